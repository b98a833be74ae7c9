package com.torvevia.foundation.language;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the language library's locale helper.
 */
public final class LocaleHelper
{
    /**
     * Returns the installed locale equal to the given one, else the first installed locale of its
     * language, else the first installed fallback (names such as "en_US"); null when none is
     * installed.
     */
    public static Locale getEffectiveLocale( List installed, Locale locale, List<String> fallback )
    {
        if ( installed.contains( locale ) ) return locale;
        for ( Object each : installed )
        {
            if ( ( (Locale)each ).getLanguage().equals( locale.getLanguage() ) ) return (Locale)each;
        }
        for ( String name : fallback )
        {
            Locale each = Locale.forLanguageTag( name.replace( '_', '-' ) );
            if ( installed.contains( each ) ) return each;
        }
        return null;
    }
}
