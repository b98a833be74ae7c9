package com.torvevia.foundation.language;

/**
 * Stand-in for the language library's exception.
 */
public class LangException extends Exception
{
    public LangException( Throwable cause )
    {
        super( cause );
    }

    /** The install file is missing; the cause carries its message. */
    public static class InstallLocaleFileNotFoundException extends LangException
    {
        public InstallLocaleFileNotFoundException( Throwable cause )
        {
            super( cause );
        }
    }
}
