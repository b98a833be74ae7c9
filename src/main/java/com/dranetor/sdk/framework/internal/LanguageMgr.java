/*
 * Wraps one shared LangMgr behind ILanguageMgr. makeLanguageMgr builds the single LanguageMgr on
 * its first call, and its constructor creates the LangMgr that every method then reads. Lookups of
 * installed locales turn failures in the language layer into SDKException subtypes.
 * getEffectiveInstalledLocale matches a requested locale against the installed list, with en_US as
 * the fallback.
 */
package com.dranetor.sdk.framework.internal;

import com.torvevia.foundation.language.LangException;
import com.torvevia.foundation.language.LangMgr;
import com.torvevia.foundation.language.LocaleHelper;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.ILanguageMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class LanguageMgr implements ILanguageMgr
{
    private static final ILogger LOG = LoggerManager.getLogger( "com.dranetor.sdk.framework.internal.LanguageMgr" );

    private static ILanguageMgr m_singleton = null;
    /**
     * Static, yet assigned in the constructor. It is set only once, because makeLanguageMgr builds
     * at most one instance while holding the class lock.
     */
    private static LangMgr m_langMgr = null;

    /** Private constructor */
    private LanguageMgr()
    {
        m_langMgr = LangMgr.makeLangMgr();
    }

    /**
     * Object factory.
     */
    public static synchronized ILanguageMgr makeLanguageMgr()
    {
        // Lazy creation under the synchronized factory, so concurrent first callers all receive
        // the same instance.
        if ( m_singleton == null ) m_singleton = new LanguageMgr();

        return m_singleton;
    }

    /**
     * Get supported locales.
     */
    synchronized public List getSupportedLocales()
    {
        return m_langMgr.getSupportedLocales();
    }

    /**
     * Get installed locales.
     */
    public List getInstalledLocales() throws SDKException
    {
        try
        {
            return m_langMgr.getInstalledLocales();
        }
        catch ( LangException.InstallLocaleFileNotFoundException ex )
        {
            if ( LOG.isDebugEnabled() ) LOG.debug( "LanguageMgr.getInstalledLocales() error ", ex );

            // A missing install locale file becomes FileNotFound, carrying the message of the
            // exception's cause. Any other LangException is wrapped as Unexpected in the next
            // handler.
            throw new SDKException.FileNotFound( ex.getCause().getMessage() );
        }
        catch ( LangException ex )
        {
            throw new SDKException.Unexpected( ex );
        }
    }

    /**
     * Get the effective locale which accords to installed locale list.
     */
    public Locale getEffectiveInstalledLocale( Locale locale ) throws SDKException
    {
        ArrayList<String> fallbackList = new ArrayList<String>(1);
        fallbackList.add( "en_US" );
        Locale loc = LocaleHelper.getEffectiveLocale( getInstalledLocales(), locale, fallbackList );
        // A null result from LocaleHelper is logged and raised as Unexpected instead of being
        // returned, so callers get either a non-null locale or an exception.
        if ( null == loc )
        {
            LOG.error( "getEffectiveInstalledLocale(): Could not obtain locale." );
            throw new SDKException.Unexpected(); 
        }
        return loc;
    }
}
