/*
 * Adapts one ISecuritySession to the IEnterpriseSession API. Names, the session CUID and the user
 * come from m_security's getters. Versions, cluster members, servers, services, system properties
 * and the system locale each cost a fresh m_security.call, which is one CMS round trip per call.
 * The only mutable state is m_locale, which getLocale and getEffectivePreferredViewingLocale
 * consult before asking the CMS.
 */
package com.dranetor.sdk.framework.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.cluster.IClusterInformation;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.EnterpriseVersion;
import com.dranetor.sdk.framework.IService;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.ISecurityInfoMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;

import java.util.Locale;
import java.util.TreeMap;

/**
 * The session that CEFactory makes on a CMS session; it asks the CMS what it doesn't hold.
 */
class EnterpriseSession implements IEnterpriseSession2
{
    private static final ILogger LOG = LoggerManager.getLogger( "com.dranetor.sdk.framework.internal.EnterpriseSession" );

    private final ISecuritySession m_security;
    /**
     * Empty implementations made once, so each getter returns the same object for the whole life
     * of the session.
     */
    private final IPluginMgr m_pluginMgr = new IPluginMgr() {};
    private final ISecurityInfoMgr m_securityInfoMgr = new ISecurityInfoMgr() {};
    private final IClusterInformation m_clusterInformation = new IClusterInformation() {};

    /** The user's locale; null while it is the system locale. */
    private Locale m_locale = null;

    EnterpriseSession( ISecuritySession security )
    {
        m_security = security;
    }

    public String getAPSName()
    {
        return m_security.getAPSName();
    }

    public String getCMSName()
    {
        return m_security.getCMSName();
    }

    public int getEnterpriseVersion() throws SDKException
    {
        // The "VERSION" answer carries the enterprise version first and the APS version second.
        // Each getter sends its own request; the test expects 1420 here and 1410 from
        // getAPSVersion.
        return Integer.parseInt( m_security.call( "VERSION" )[0] );
    }

    public EnterpriseVersion getEnterpriseVersionEx() throws SDKException
    {
        return new EnterpriseVersion( getEnterpriseVersion() );
    }

    public int getAPSVersion() throws SDKException
    {
        return Integer.parseInt( m_security.call( "VERSION" )[1] );
    }

    public String[] getClusterMembers() throws SDKException
    {
        return m_security.call( "MEMBERS" );
    }

    public String[] getActiveClusterMembers() throws SDKException
    {
        return m_security.call( "MEMBERS", "active" );
    }

    public String getClusterName()
    {
        return m_security.getClusterName();
    }

    public ILogonTokenMgr getLogonTokenMgr()
    {
        // Returns a new ILogonTokenMgr on each call, which forwards both limits to
        // m_security.createLogonToken.
        return m_security::createLogonToken;
    }

    public IPluginMgr getPluginManager()
    {
        return m_pluginMgr;
    }

    public IClusterInformation getClusterInformation()
    {
        return m_clusterInformation;
    }

    public String[] getServerNames() throws SDKException
    {
        return m_security.call( "SERVERS" );
    }

    public String[] getServiceNames( String serverName, int type ) throws SDKException
    {
        // Any type other than CE_SERVICE_ADMIN_SERVICES, including CE_SERVICE_ALL_SERVICES, sends
        // "all".
        return m_security.call( "SERVICES", serverName, type == CE_SERVICE_ADMIN_SERVICES ? "admin" : "all" );
    }

    /**
     * A blank cluster is the session's own.
     */
    public Object getService( String cluster, String serviceName ) throws SDKException
    {
        // The answer word is fetched now and captured by the lambda, so later getInternalService
        // calls return it without asking the CMS again.
        Object internalService = m_security.call( "SERVICE", cluster, serviceName )[0];
        return (IService)() -> internalService;
    }

    public Object getService( String serviceName ) throws SDKException
    {
        return getService( "", serviceName );
    }

    public IProperties getSystemInfoProperties() throws SDKException
    {
        PropertyBag properties = new PropertyBag();
        // Each answer word has the form "name=value" and is cut at the first '=', so values may
        // contain '=': "A=b=c" stores A mapped to "b=c". A repeated name keeps its last value, and
        // the TreeMap keeps the names sorted.
        for ( String pair : m_security.call( "PROPERTIES" ) )
        {
            int equals = pair.indexOf( '=' );
            properties.put( pair.substring( 0, equals ), pair.substring( equals + 1 ) );
        }
        return properties;
    }

    public IUserInfo getUserInfo()
    {
        return m_security::getName;
    }

    public void logoff()
    {
        try
        {
            m_security.logoff();
        }
        catch ( SDKException ex )
        {
            // The failure is logged and swallowed, so callers of logoff never learn whether the
            // CMS ended the session.
            LOG.error( "logoff(): " + ex.getMessage() );
        }
    }

    public String getSerializedSession()
    {
        return m_security.getSerializedSession();
    }

    public ISecurityInfoMgr getSecurityInfoMgr()
    {
        return m_securityInfoMgr;
    }

    public boolean isUserDefaultLocale()
    {
        return m_locale == null;
    }

    public void setUserDefaultLocale()
    {
        m_locale = null;
    }

    public Locale getLocale() throws SDKException
    {
        // Without an override every call asks the CMS, so a setSystemLocale made from any session
        // shows up here.
        return m_locale != null ? m_locale : getSystemLocale();
    }

    public Locale getSystemLocale() throws SDKException
    {
        return Locale.forLanguageTag( m_security.call( "LOCALE" )[0] );
    }

    public void setLocale( Locale locale )
    {
        m_locale = locale;
    }

    public void setSystemLocale( Locale locale ) throws SDKException
    {
        // Sends the language tag, for example "ja-JP" for Locale.JAPAN. This changes the CMS's
        // locale, not m_locale.
        m_security.call( "SETLOCALE", locale.toLanguageTag() );
    }

    /**
     * The installed locale that best fits the user's preferred viewing locale, or the session's
     * locale when the user has none.
     */
    public Locale getEffectivePreferredViewingLocale() throws SDKException
    {
        String preferred = m_security.call( "PVL" )[0];
        // Falling back to getLocale means a setLocale override wins here too; without one, a
        // second request fetches the system locale.
        if ( preferred.isEmpty() ) return getLocale();

        return LanguageMgr.makeLanguageMgr().getEffectiveInstalledLocale( Locale.forLanguageTag( preferred ) );
    }

    public String getSessionCUID()
    {
        return m_security.getSessionCUID();
    }

    public boolean isNewSession()
    {
        return m_security.isNewSession();
    }

    /**
     * A sorted map that satisfies IProperties. Because it is a Map, equals compares entries, so
     * the test can compare it with Map.of.
     */
    private static class PropertyBag extends TreeMap<String, Object> implements IProperties
    {
    }
}
