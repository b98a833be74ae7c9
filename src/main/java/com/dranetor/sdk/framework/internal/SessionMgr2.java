/*
 * Turns logon requests into IEnterpriseSession2 objects. Each password, token, GSS and
 * serialized-session call goes through the ISecurityMgr2 obtained in the constructor, and the
 * resulting ISecuritySession is wrapped by makeIEnterpriseSession2 through CEFactory. The shorter
 * overloads pass a null IEnterpriseLogonInformation to the longer ones. A trusted-principal logon
 * is turned into a password logon. getInstalledAuthIDs and createLogonInfo bypass the security
 * manager and forward to the global manager from CrystalEnterprise.
 */
package com.dranetor.sdk.framework.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;
import com.dranetor.sdk.occa.security.internal.ISecurityMgr2;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityFactory;

import java.security.Principal;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

public  class SessionMgr2 implements ISessionMgr2
{
    private static final ILogger LOG =
        LoggerManager.getLogger( "com.dranetor.sdk.framework.internal.SessionMgr2" );

    /**
     * Set once per instance by the constructor and shared by every logon and getSession call.
     */
    ISecurityMgr2 _securityMgr2 = null;
    
    SessionMgr2() throws SDKException
    {
        _securityMgr2 = SecurityFactory.getFactory().makeSecurityMgr();
    }


    /* (non-Javadoc)
     * @see com.dranetor.sdk.framework.internal.ISessionMgr2#getInstalledAuthIDs()
     */
    public String[] getInstalledAuthIDs() throws SDKException
    {
        // Forwards to the process-wide session manager, which CrystalEnterprise creates on first
        // use, rather than to _securityMgr2.
        return CrystalEnterprise.getSessionMgr().getInstalledAuthIDs();
    }
    
    /* (non-Javadoc)
     * @see com.dranetor.sdk.framework.ISessionMgr#createLogonInfo()
     */
    public IEnterpriseLogonInformation createLogonInfo() throws SDKException {
        return CrystalEnterprise.getSessionMgr().createLogonInfo();
    }    
       
    public IEnterpriseSession2 getSession(String serializedSessionString) throws SDKException
    {
        ISecuritySession ss = _securityMgr2.getSession2( serializedSessionString );
        return makeIEnterpriseSession2(ss);
    }

    public IEnterpriseSession2 logon( String user, String pass, String cms, String auth ) throws SDKException
    {        
        return logon( user, pass, cms, auth, null );
    }

   
	public IEnterpriseSession2 logon( String user, String pass, String cms, String auth, IEnterpriseLogonInformation logonInfo ) throws SDKException
   {
       if ( LOG.isInfoEnabled() )
           LOG.info( "logon(): user=" + user + ",cms=" + cms + ",auth=" + auth );

       // Null, empty or whitespace-only CMS names, such as "  ", fail with InvalidCMSSyntax before
       // any security call. The name is then passed to userLogon2 in two argument positions.
       if ( cms == null || cms.trim().length() == 0 )
           throw new SDKException.InvalidCMSSyntax( cms );

       ISecuritySession ss = _securityMgr2.userLogon2( user, pass, cms, cms, auth, logonInfo );
       
       return makeIEnterpriseSession2(ss);  
   }
    
	public IEnterpriseSession2 logonWithToken(String token) throws SDKException
    {
        return logonWithToken( token, null );
    }
	    
    public IEnterpriseSession2 logonWithToken(String token, IEnterpriseLogonInformation logonInfo) throws SDKException
    {
        if ( LOG.isInfoEnabled() )
            LOG.info( "logonWithToken()" );
        
         
        // The token is passed on without a local check. The one-argument overload arrives here
        // with logonInfo set to null.
        ISecuritySession ss = _securityMgr2.logonWithToken2( token, logonInfo );

        return makeIEnterpriseSession2(ss);
    }

    public IEnterpriseSession2 logon(GSSCredential userCreds, GSSManager manager, String aps, String auth)
        throws SDKException
    {
        return logon( userCreds, manager, aps, auth, null );
    }

    public IEnterpriseSession2 logon(GSSCredential userCreds,
                                    GSSManager manager,
                                    String aps,
                                    String auth,
                                    IEnterpriseLogonInformation logonInfo)
        throws SDKException
    {
        if ( LOG.isInfoEnabled() )
            LOG.info( "aps=" + aps + ",auth=" + auth );

        // The same blank-name check as the password logon, applied to the aps argument, which is
        // then passed twice to userLogon2.
        if ( aps == null || aps.trim().length() == 0 )
            throw new SDKException.InvalidCMSSyntax( aps );

        ISecuritySession ss = null;
              
        // A null logonInfo selects the five-argument userLogon2 instead of passing null through.
        // The password logon, by contrast, always forwards logonInfo as given.
        if ( logonInfo == null )
            ss = _securityMgr2.userLogon2( userCreds, manager, aps, aps, auth );
        else
            ss = _securityMgr2.userLogon2( userCreds, manager, aps, aps, auth, logonInfo );
        
        return makeIEnterpriseSession2(ss);
    }

    public IEnterpriseSession2 logon(Principal principal) throws SDKException
    {
        return logon(principal, null);
    }
    
    public IEnterpriseSession2 logon(Principal principal, IEnterpriseLogonInformation logonInfo) throws SDKException
    {
        // Only TrustedPrincipal instances are accepted. Null or any other Principal implementation
        // fails with InvalidArg before its details are read.
        if ( principal == null || !(principal instanceof TrustedPrincipal) )
        {
            LOG.info("Principal is either null or not trusted principal");
            throw new SDKException.InvalidArg( "Principal" );
        }
        TrustedPrincipal trustedPrincipal = (TrustedPrincipal)principal;
        if ( LOG.isInfoEnabled() )
            LOG.info( "logon(): trusted user = " + trustedPrincipal.getName() + ",cms = " + trustedPrincipal.getCMSName() );

        // Reuses the password logon with the fixed auth type secEnterprise, so the blank-CMS check
        // also applies to the principal's CMS name.
        return logon( trustedPrincipal.getName(), trustedPrincipal.getPassword(),
            trustedPrincipal.getCMSName(), "secEnterprise", logonInfo );
            
    }

    IEnterpriseSession2 makeIEnterpriseSession2(ISecuritySession logon) throws SDKException {
        IEnterpriseSession session = CEFactory.getFactory().makeSession(logon);
        // The cast requires CEFactory's session to implement IEnterpriseSession2; otherwise a
        // ClassCastException is raised here.
        return (IEnterpriseSession2)session;
    }

}
