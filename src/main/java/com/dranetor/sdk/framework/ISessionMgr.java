package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;

import java.security.Principal;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

/**
 * <p>
 * Manages the logons.
 * </p>
 * <p>
 * This interface lets you:
 * </p>
 * <ul>
 * <li>Create an instance of IEnterpriseSession</li>
 * <li>Do authentication</li>
 * </ul>
 * <p>
 * To get an ISessionMgr instance, call the CrystalEnterprise.<b>getSessionMgr</b>() method.
 * </p>
 * <p>
 * Here is a usage example:
 * </p>
 * 
 * <pre>
 * 
 *       String userName, passwrod, authType, CMSName;
 *       IEnterpriseSession enterpriseSession;  
 *       try
 *       {
 *           ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
 *           enterpriseSession = sessionMgr.logon(userName, passwrod, CMSName, authType);
 *    
 *                                        
 *       }
 *       catch (Exception ex)
 *       {
 *           //handle error
 *       }
 * </pre>
 */
public interface ISessionMgr {
   
    /**
     * <p> Returns the installed auth plugin names. </p>
     * 
     * <p> User has option to use this method to find out installed so that to decide which logon method to call.
     * </p>
     * 
     * @return A string array of installed auth names.
     */
    public String[] getInstalledAuthIDs();
    
    /**
     * Logs on with a user name, password, CMS name and authentication type. It returns a session
     * that has to be released with IEnterpriseSession.logoff.
     */
    public IEnterpriseSession logon(String strBOEUserName, String strPassword, String strCMSName, String strAuthType) throws SDKException;
    
    
    /**
     * The credential and manager are the standard Java GSS-API types from org.ietf.jgss.
     */
    public IEnterpriseSession logon(GSSCredential userCreds,
                                    GSSManager  manager,
                                    String servername,
                                    String   authPlugin) throws SDKException;
                                       
    /**
     * Same as the four-argument form, plus logon information from createLogonInfo.
     */
    public IEnterpriseSession logon(GSSCredential userCreds,
                                    GSSManager  manager,
                                    String      servername,
                                    String   authPlugin, IEnterpriseLogonInformation logonInfo_)
        throws SDKException;                                       
                                       
   public IEnterpriseSession logonEx(String strBOEUserName, String strPassword, String strCMSName, String strAuthType, IEnterpriseLogonInformation logonInfo) throws SDKException;

   /**
    * The token can come from ILogonTokenMgr.createLogonToken, as in the
    * IEnterpriseSession.getLogonTokenMgr example.
    */
   public IEnterpriseSession logonWithToken(String token) throws SDKException;

   public IEnterpriseSession logonWithToken(String token, String cmsName) throws SDKException;

   public IEnterpriseSession logonWithTokenEx(String token, IEnterpriseLogonInformation logonInfo) throws SDKException;

   public IEnterpriseSession logonWithTokenEx(String token, String cmsName, IEnterpriseLogonInformation logonInfo_) throws SDKException;
    
   public String nameFromProgID(String progID_);
   public void setSOCKSURI(String strURI);

   /**
    * Takes the string produced by IEnterpriseSession.getSerializedSession.
    */
   public IEnterpriseSession getSession(String serializedStringSession) throws SDKException;

    public IEnterprisePrincipal authenticate(String userName, String password, String cmsName, String authPluginName, int flags) throws SDKException;

    /**
     * Takes the same kind of java.security.Principal that the logon(Principal) overloads accept.
     */
    public void release(Principal sessionWithValidUserID) throws SDKException;

    public IEnterpriseSession logon(Principal sessionWithValidUserID) throws SDKException;
    public IEnterpriseSession logon(Principal sessionWithValidUserID, IEnterpriseLogonInformation logonInfo) throws SDKException;

    /**
     * The two-argument form takes no CMS name.
     */
    public ITrustedPrincipal createTrustedPrincipal(String userName, String password) throws SDKException;
    public ITrustedPrincipal createTrustedPrincipal(String userName, String password, String cmsName) throws SDKException;

    /**
     * Creates the logon information object that the Ex and logonInfo overloads accept.
     */
    public IEnterpriseLogonInformation createLogonInfo();

    /**
     * Returns the instance of LanguageMgr used by this object.
     */
    public ILanguageMgr getLanguageMgr();

}
