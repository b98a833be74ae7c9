package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ITrustedPrincipal;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;

/**
 * Declares no supertype; it only adds logon operations alongside those of ISessionMgr.
 */
public interface IInternalSessionMgr
{
    public ITrustedPrincipal createTrustedPrincipalEx(final String userName, final String password) throws SDKException;

    public ITrustedPrincipal createTrustedPrincipalEx(final String userName, final String password, final String cmsName) throws SDKException;

    /**
     * Each overload adds one argument to the previous one: first the CMS name, then the
     * authentication type.
     */
    public ITrustedPrincipal createTrustedPrincipalEx(final String userName_, final String password_, final String cmsName_, final String authType_) throws SDKException;

    /**
     * Takes a CMS name and returns only its major version, as an int.
     */
    public int getCMSMajorVersion(String cms) throws SDKException;


    /**
     * @param samlToken
     * @param logonInfo
     * @return generic IEnterprisesession
     * @throws SDKException when exception happens
     */
    public IEnterpriseSession logonWithSAPLogonToken(String samlToken, IEnterpriseLogonInformation logonInfo) throws SDKException;


    /**
     * Bind the user with the given cms instead of using the AUTOLOGIN token
     * @param userName
     * @param password
     * @param cmsName
     * @param authPlugin_
     * @param logonInfo
     * @return IEnterpriseSession
     * @throws SDKException
     */
    public IEnterpriseSession logonToSpecificCMS(String userName, String password, String cmsName, String authPlugin_, IEnterpriseLogonInformation logonInfo) throws SDKException;

}
