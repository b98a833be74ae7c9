/*
 * Maps debug to java.util.logging FINE, info to INFO and error to SEVERE, making a new wrapper on
 * each getLogger call.
 */
package com.torvevia.foundation.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the logging library's logger factory: hands each call on to java.util.logging.
 */
public final class LoggerManager
{
    public static ILogger getLogger( String name )
    {
        return new JulLogger( Logger.getLogger( name ) );
    }

    private static final class JulLogger implements ILogger
    {
        private final Logger m_logger;

        JulLogger( Logger logger )
        {
            m_logger = logger;
        }

        public boolean isDebugEnabled()
        {
            return m_logger.isLoggable( Level.FINE );
        }

        public boolean isInfoEnabled()
        {
            return m_logger.isLoggable( Level.INFO );
        }

        public void debug( String message, Throwable t )
        {
            m_logger.log( Level.FINE, message, t );
        }

        public void info( String message )
        {
            m_logger.info( message );
        }

        public void info( String message, Throwable t )
        {
            m_logger.log( Level.INFO, message, t );
        }

        public void error( String message )
        {
            m_logger.severe( message );
        }
    }
}
