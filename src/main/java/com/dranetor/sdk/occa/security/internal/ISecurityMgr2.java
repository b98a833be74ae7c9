/*
 * Low-level logon entry points, each returning an ISecuritySession: by password, by GSS
 * credential, by logon token, by the ticket of logonWithSAPLogonToken2, or by restoring a
 * serialized session. getEnterpriseVersion and setSOCKSURI work without a session.
 * SecurityFactory.makeSecurityMgr returns a SecurityMgr.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

/**
 * Opens sessions on a CMS. A CMS is named host[:port]; a logon token, a SAP logon ticket and a
 * serialized session are each of the form cms@id.
 */
public interface ISecurityMgr2
{
    public ISecuritySession userLogon2( String user, String password, String apsName, String cmsName, String authType, IEnterpriseLogonInformation logonInfo ) throws SDKException;

    /**
     * In SecurityMgr this is the next overload with null logon information.
     */
    public ISecuritySession userLogon2( GSSCredential userCreds, GSSManager manager, String apsName, String cmsName, String authType ) throws SDKException;

    public ISecuritySession userLogon2( GSSCredential userCreds, GSSManager manager, String apsName, String cmsName, String authType, IEnterpriseLogonInformation logonInfo ) throws SDKException;

    public ISecuritySession logonWithToken2( String token, IEnterpriseLogonInformation logonInfo ) throws SDKException;

    /** Logs on at cmsName instead of the token's CMS, unless cmsName is null. */
    public ISecuritySession logonWithToken2( String token, String cmsName, IEnterpriseLogonInformation logonInfo ) throws SDKException;

    public ISecuritySession logonWithSAPLogonToken2( String ticket, IEnterpriseLogonInformation logonInfo ) throws SDKException;

    /**
     * Takes the cms@id string from getSerializedSession; in SecurityMgr the session it returns
     * reports isNewSession as false.
     */
    public ISecuritySession getSession2( String serializedSession ) throws SDKException;

    /**
     * The number is the release times 100, which is the form EnterpriseVersion expects.
     */
    public int getEnterpriseVersion( String cmsName ) throws SDKException;

    /** Sends later CMS connections through the SOCKS proxy socks://host:port; null for none. */
    public void setSOCKSURI( String uri );
}
