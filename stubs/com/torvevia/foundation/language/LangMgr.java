package com.torvevia.foundation.language;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the language library's manager. The installed locales are read from an install
 * file, one language tag a line, whose path the system property INSTALL_FILE names.
 */
public class LangMgr
{
    public static final String INSTALL_FILE = "com.torvevia.foundation.language.installFile";

    public static LangMgr makeLangMgr()
    {
        return new LangMgr();
    }

    /** The locales this Java runtime can handle. */
    public List<Locale> getSupportedLocales()
    {
        return Arrays.asList( Locale.getAvailableLocales() );
    }

    public List<Locale> getInstalledLocales() throws LangException
    {
        try
        {
            List<Locale> locales = new ArrayList<Locale>();
            for ( String line : Files.readAllLines( Paths.get( System.getProperty( INSTALL_FILE, "stubs/installed-locales.txt" ) ) ) )
            {
                if ( !line.isBlank() ) locales.add( Locale.forLanguageTag( line.trim() ) );
            }
            return locales;
        }
        catch ( NoSuchFileException ex )
        {
            throw new LangException.InstallLocaleFileNotFoundException( ex );
        }
        catch ( IOException ex )
        {
            throw new LangException( ex );
        }
    }
}
