/*
 * Loads a class by name with Class.forName, which also initializes the class.
 */
package com.dranetor.celib.classloader;

public final class ClassLoaderHelper
{
    public static Class loadClass( String name ) throws ClassNotFoundException
    {
        return Class.forName( name );
    }
}
