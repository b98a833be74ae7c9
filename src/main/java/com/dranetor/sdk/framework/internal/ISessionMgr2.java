/*
 * Declares the logons that yield an IEnterpriseSession2: by user and password at a named CMS, by
 * logon token, by GSS credential through an APS, or by Principal. Each is paired with an overload
 * that also takes IEnterpriseLogonInformation. It also restores a session from its serialized
 * string, lists the installed auth IDs and makes logon information.
 */
package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;

import java.security.Principal;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

public interface ISessionMgr2
{
    /**
     * SessionMgr answers from authplugins.properties, ordered by progID.
     */
    public String[] getInstalledAuthIDs() throws SDKException;

    public IEnterpriseLogonInformation createLogonInfo() throws SDKException;

    /**
     * The test passes getSerializedSession's string here and expects the call to fail after
     * logoff.
     */
    public IEnterpriseSession2 getSession( String serializedSessionString ) throws SDKException;

    public IEnterpriseSession2 logon( String user, String pass, String cms, String auth ) throws SDKException;

    public IEnterpriseSession2 logon( String user, String pass, String cms, String auth, IEnterpriseLogonInformation logonInfo ) throws SDKException;

    public IEnterpriseSession2 logonWithToken( String token ) throws SDKException;

    public IEnterpriseSession2 logonWithToken( String token, IEnterpriseLogonInformation logonInfo ) throws SDKException;

    public IEnterpriseSession2 logon( GSSCredential userCreds, GSSManager manager, String aps, String auth ) throws SDKException;

    public IEnterpriseSession2 logon( GSSCredential userCreds, GSSManager manager, String aps, String auth, IEnterpriseLogonInformation logonInfo ) throws SDKException;

    public IEnterpriseSession2 logon( Principal principal ) throws SDKException;

    public IEnterpriseSession2 logon( Principal principal, IEnterpriseLogonInformation logonInfo ) throws SDKException;
}
