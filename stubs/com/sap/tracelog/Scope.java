package com.sap.tracelog;

/**
 * Stand-in for the trace library's Scope: one named trace scope open at a time on each thread.
 */
public final class Scope
{
    private static final ThreadLocal<String> s_current = new ThreadLocal<String>();

    /** The name of the scope open on this thread, or null. */
    public static String current()
    {
        return s_current.get();
    }

    public static Scoper open( String name )
    {
        s_current.set( name );
        return new Scoper( name );
    }

    /** Closes the scope it opened. */
    public static final class Scoper
    {
        private final String m_name;

        private Scoper( String name )
        {
            m_name = name;
        }

        public void close()
        {
            if ( m_name.equals( s_current.get() ) ) s_current.remove();
        }
    }
}
