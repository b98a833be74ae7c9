/*
 * A checked exception for every SDK failure. Each nested subclass fixes its own message, so catch
 * blocks can tell the kind of failure apart by type.
 */
package com.dranetor.sdk.exception;

/**
 * The exception of every SDK call; its nested classes tell the kinds apart.
 */
public class SDKException extends Exception
{
    public SDKException( String message, Throwable cause )
    {
        super( message, cause );
    }

    public static class FileNotFound extends SDKException
    {
        public FileNotFound( String message )
        {
            super( message, null );
        }
    }

    public static class Unexpected extends SDKException
    {
        public Unexpected()
        {
            super( "Unexpected error", null );
        }

        public Unexpected( Throwable cause )
        {
            // The message appends the cause's toString, so it names the cause's class and message
            // besides chaining the cause.
            super( "Unexpected error: " + cause, cause );
        }
    }

    public static class InvalidCMSSyntax extends SDKException
    {
        public InvalidCMSSyntax( String cms )
        {
            super( "Invalid CMS name: " + cms, null );
        }
    }

    public static class InvalidArg extends SDKException
    {
        public InvalidArg( String arg )
        {
            // Callers pass the argument's name, as SessionMgr.release passes "Principal".
            super( "Invalid argument: " + arg, null );
        }
    }
}
