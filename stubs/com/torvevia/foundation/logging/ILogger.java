package com.torvevia.foundation.logging;

/**
 * Stand-in for the logging library's logger interface: only the members this project calls.
 */
public interface ILogger
{
    boolean isDebugEnabled();

    boolean isInfoEnabled();

    void debug( String message, Throwable t );

    void info( String message );

    void info( String message, Throwable t );

    void error( String message );
}
