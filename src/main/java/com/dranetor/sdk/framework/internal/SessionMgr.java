/*
 * Loads the auth plug-in table once at construction. It then forwards every logon variant to
 * _securityMgr2, wrapping the resulting ISecuritySession with makeIEnterpriseSession2 or chaining
 * to another overload. Principals come in two kinds. The ISecuritySession that authenticate
 * returns is turned straight into a session by logon and ended by release. The TrustedPrincipal
 * that createTrustedPrincipal builds is left to the inherited logon.
 */
package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterprisePrincipal;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ILanguageMgr;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.framework.ITrustedPrincipal;
import com.dranetor.sdk.framework.EnterpriseVersion;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.io.IOException;
import java.io.InputStream;
import java.security.Principal;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The global session manager that CEFactory makes. It adds to the logons of SessionMgr2 the
 * installed auth plug-ins, read from authplugins.properties, and the rest of ISessionMgr and
 * IInternalSessionMgr.
 */
class SessionMgr extends SessionMgr2 implements ISessionMgr, IInternalSessionMgr
{
    /** auth ID by progID */
    private final Map<String, String> m_authPlugins = new TreeMap<String, String>();

    SessionMgr() throws SDKException
    {
        Properties plugins = new Properties();
        try ( InputStream in = SessionMgr.class.getResourceAsStream( "authplugins.properties" ) )
        {
            // load reads key=value lines, where each key is a progID and its value an auth ID. A
            // failed read becomes SDKException.Unexpected, which CEFactory.makeSessionMgr turns
            // into IllegalStateException.
            plugins.load( in );
        }
        catch ( IOException ex )
        {
            throw new SDKException.Unexpected( ex );
        }
        // Copying into the TreeMap sorts by progID, so the auth IDs come out in progID order:
        // a.prog=secB and b.prog=secA give [secB, secA].
        for ( String progID : plugins.stringPropertyNames() ) m_authPlugins.put( progID, plugins.getProperty( progID ) );
    }

    public String[] getInstalledAuthIDs()
    {
        // Values may repeat, and every repeat appears; the array is new on each call.
        return m_authPlugins.values().toArray( new String[0] );
    }

    public String nameFromProgID( String progID_ )
    {
        // Returns null when the progID is not in the table.
        return m_authPlugins.get( progID_ );
    }

    public IEnterpriseLogonInformation createLogonInfo()
    {
        return new IEnterpriseLogonInformation() {};
    }

    public ILanguageMgr getLanguageMgr()
    {
        return LanguageMgr.makeLanguageMgr();
    }

    public void setSOCKSURI( String strURI )
    {
        _securityMgr2.setSOCKSURI( strURI );
    }

    public IEnterpriseSession logonEx( String strBOEUserName, String strPassword, String strCMSName, String strAuthType, IEnterpriseLogonInformation logonInfo ) throws SDKException
    {
        return logon( strBOEUserName, strPassword, strCMSName, strAuthType, logonInfo );
    }

    public IEnterpriseSession logonToSpecificCMS( String userName, String password, String cmsName, String authPlugin_, IEnterpriseLogonInformation logonInfo ) throws SDKException
    {
        return logon( userName, password, cmsName, authPlugin_, logonInfo );
    }

    public IEnterpriseSession logonWithToken( String token, String cmsName ) throws SDKException
    {
        // Passes no logon information. A non-null cmsName sends the logon to that CMS instead of
        // the one inside the token.
        return logonWithTokenEx( token, cmsName, null );
    }

    public IEnterpriseSession logonWithTokenEx( String token, IEnterpriseLogonInformation logonInfo ) throws SDKException
    {
        // Uses the CMS inside the token, unlike the three-argument form.
        return logonWithToken( token, logonInfo );
    }

    public IEnterpriseSession logonWithTokenEx( String token, String cmsName, IEnterpriseLogonInformation logonInfo_ ) throws SDKException
    {
        return makeIEnterpriseSession2( _securityMgr2.logonWithToken2( token, cmsName, logonInfo_ ) );
    }

    public IEnterpriseSession logonWithSAPLogonToken( String samlToken, IEnterpriseLogonInformation logonInfo ) throws SDKException
    {
        return makeIEnterpriseSession2( _securityMgr2.logonWithSAPLogonToken2( samlToken, logonInfo ) );
    }

    public IEnterprisePrincipal authenticate( String userName, String password, String cmsName, String authPluginName, int flags ) throws SDKException
    {
        // The returned ISecuritySession is itself an IEnterprisePrincipal. Hand it to
        // logon(Principal) to get a session, or to release to end it.
        return _securityMgr2.userLogon2( userName, password, cmsName, cmsName, authPluginName, null );
    }

    /**
     * Also takes the principal that authenticate returns, and makes its CMS session a session.
     */
    public IEnterpriseSession2 logon( Principal principal, IEnterpriseLogonInformation logonInfo ) throws SDKException
    {
        // An ISecuritySession is already logged on, so it goes straight to makeIEnterpriseSession2
        // instead of the inherited logon.
        if ( principal instanceof ISecuritySession ) return makeIEnterpriseSession2( (ISecuritySession)principal );

        return super.logon( principal, logonInfo );
    }

    public void release( Principal sessionWithValidUserID ) throws SDKException
    {
        // Anything else, including a TrustedPrincipal, is refused with InvalidArg; the cast below
        // relies on this check.
        if ( !( sessionWithValidUserID instanceof ISecuritySession ) ) throw new SDKException.InvalidArg( "Principal" );

        ( (ISecuritySession)sessionWithValidUserID ).logoff();
    }

    public ITrustedPrincipal createTrustedPrincipal( String userName, String password )
    {
        // The two-argument forms pass a null CMS name.
        return createTrustedPrincipalEx( userName, password, null );
    }

    public ITrustedPrincipal createTrustedPrincipal( String userName, String password, String cmsName )
    {
        return createTrustedPrincipalEx( userName, password, cmsName );
    }

    public ITrustedPrincipal createTrustedPrincipalEx( String userName, String password )
    {
        return createTrustedPrincipalEx( userName, password, null );
    }

    public ITrustedPrincipal createTrustedPrincipalEx( String userName, String password, String cmsName )
    {
        return new TrustedPrincipal( userName, password, cmsName );
    }

    /**
     * The auth type is not kept: logon(Principal) logs trusted principals on with secEnterprise.
     */
    public ITrustedPrincipal createTrustedPrincipalEx( String userName_, String password_, String cmsName_, String authType_ )
    {
        return createTrustedPrincipalEx( userName_, password_, cmsName_ );
    }

    public int getCMSMajorVersion( String cms ) throws SDKException
    {
        // Needs no session, because the version comes straight from the named CMS; 1420 gives
        // major version 14.
        return new EnterpriseVersion( _securityMgr2.getEnterpriseVersion( cms ) ).getMajor();
    }
}
