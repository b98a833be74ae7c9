package com.dranetor.sdk.framework;

import com.torvevia.sdk.cluster.IClusterInformation;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.ISecurityInfoMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;

import java.util.Locale;

/**
 * <p>
 * Represents an enterprise session.
 * </p>
 * <p>
 * This is the main server-side object. Once logged onto a server, this object handles interaction with the
 * BOE server system. Uses of this object:
 * </p>
 * <ul>
 * <li>Gets service providers (e.g. ISecurityInfoMgr)</li>
 * <li>Gets services (e.g. IInfoStore)</li>
 * </ul>
 * <p>
 * Following are examples of how to obtain other services:
 * </p>
 * 
 * <pre>
 *       try
 *       {
 *           //Get the userInfo
 *           IUserInfo info = es.getUserInfo();
 *           IInfoStore is = (IInfoStore)es.getService(&quot;&quot;,&quot;InfoStore&quot;);
 * 
 *       }
 *       catch (Exception ex)
 *       {
 *       //handle exception
 *        }
 * </pre>
 */
public interface IEnterpriseSession {
	/**
	 * <p>
	 * Retrieves the name of the APS.
	 * </p>
	 * <p>
	 * This information is often needed when issuing a logon command.
	 * </p>
	 * 
	 * @return APS name
	 */
	public String getAPSName();

	/**
	 * <p>
	 * Returns the name of the CMS.
	 * </p>
	 * <p>
	 * This information is often needed when issuing a logon command.
	 * </p>
	 * <p>
	 * <b>Here is a usage example:</b>
	 * </p>
	 * <br>
	 * 
	 * <pre>
	 * 				IEnterpriseSession enterpriseSession = sessionMgr.logon(el, password, cms, auth);
	 * 				System.out.println(enterpriseSession.getCMSName());			
	 * </pre>
	 * 
	 * @return CMS name
	 */
	public String getCMSName();

	/**
	 * <p>
	 * Returns the version number of the enterprise system.
	 * </p>
	 * 
	 * @return An integer representing the enterprise version
	 * @throws SDKException
	 *             SDKException
	 */
	public int getEnterpriseVersion() throws SDKException;

	/**
	 * <p>
	 * Returns the version of the enterprise system.
	 * </p>
	 * 
	 * @return An enterprise version
	 * @throws SDKException
	 *             SDKException
	 */
	public EnterpriseVersion getEnterpriseVersionEx() throws SDKException;

	/**
	 * <p> Returns the version number of the current servers. <p>
	 * 
	 * @return An integer representing the server version
	 * @throws SDKException
	 *             SDKException
	 */
	public int getAPSVersion() throws SDKException;

	/**
	 * <p>
	 * Retrieves the NetBIOS names of all servers in the system if standalone returns machine name.
	 * </p>
	 * <p>
	 * <b>Here is a usage example:</b>
	 * </p>
	 * 
	 * <pre>
	 *  IEnterpriseSession enterpriseSession = sessionMgr.logon(el, password, cms, auth);	
	 *  String[] netbiosNames = enterpriseSession.getClusterMembers();	
	 *  for (int i=0;i&lt;netbiosNames.length;i++)	
	 *   {				
	 *   	System.out.println(&quot;Server &quot; + (i+1) + &quot; has the name: &quot; + netbiosNames[i]);				 
	 *   }
	 * </pre>
	 * 
	 * @return String array of names
	 * @throws SDKException
	 *             SDKException
	 */
	public String[] getClusterMembers() throws SDKException;

	/**
	 * <p>
	 * Retrieves the NetBIOS names of all active servers in the system if standalone returns machine name.
	 * </p>
	 * <p>
	 * <b>Here is a usage example:</b>
	 * </p>
	 * 
	 * <pre>
	 *  IEnterpriseSession enterpriseSession = sessionMgr.logon(el, password, cms, auth);	
	 *  String[] netbiosNames = enterpriseSession.getActiveClusterMembers();	
	 *  for (int i=0;i&lt;netbiosNames.length;i++)	
	 *   {				
	 *   	System.out.println(&quot;Server &quot; + (i+1) + &quot; has the name: &quot; + netbiosNames[i]);				 
	 *   }
	 * </pre>
	 * 
	 * @return An array of strings containing active server names
	 * @throws SDKException
	 *             SDKException
	 */
	public String[] getActiveClusterMembers() throws SDKException;

	/**
	 * <p>
	 * Returns the name of the cluster.
	 * </p>
	 * <p>
	 * <b>Here is a usage example:</b>
	 * </p>
	 * <br>
	 * 
	 * <pre>
	 * IEnterpriseSession enterpriseSession = sessionMgr.logon(el, password, cms, auth);
	 * System.out.println(&quot;The cluster name is: &quot; + enterpriseSession.getClusterName());
	 * </pre>
	 * 
	 * @return String clusterName
	 */
	public String getClusterName();

	/**
	 * <p>
	 * Returns an ILogonTokenMgr service provider. This object is used to manage logon tokens.
	 * </p>
	 * <p>
	 * <b>Here is a usage example:</b>
	 * </p>
	 * <br>
	 * 
	 * <pre>
	 *       try
	 *       {
	 *           IEnterpriseSession enterpriseSession = sessionMgr.logon(el, password, cms, auth);
	 *           ILogonTokenMgr mgr = enterpriseSession.getLogonTokenMgr();
	 *           String logonToken = mgr.createLogonToken(-1,12);
	 *           enterpriseSession = sessionMgr.logonWithToken(logonToken);
	 *           System.out.println(enterpriseSession.getAPSName());
	 *       }
	 *       catch(SDKException ex)
	 *       {
	 *            //do something
	 *       }
	 * </pre>
	 * 
	 * @return ILogonTokenMgr object
	 * @throws SDKException
	 *             SDKException
	 */
	public ILogonTokenMgr getLogonTokenMgr() throws SDKException;

	/**
	 * <p>
	 * Returns an IPluginMgr service provider. This object is used to manage plugins.
	 * </p>
	 * 
	 * @return IPluginMgr object
	 * @throws SDKException
	 *             SDKException
	 */
	public IPluginMgr getPluginManager() throws SDKException;

	/**
	 * 
	 * Get object which provides information about the cluster environment.
	 * 
	 * @return IClusterInformation cluster information
	 * @throws SDKException
	 *             SDKException
	 */
	public IClusterInformation getClusterInformation() throws SDKException;

	/**
	 * <p>
	 * Returns names of all servers running in the deployment.
	 * </p>
	 * 
	 * @return An array of strings
	 * @throws SDKException
	 *             SDKException
	 */
	public String[] getServerNames() throws SDKException;

	/**
	 * @param serverName
	 *            name
	 * @param type
	 *            service type
	 * @return Returns all instances of a particular services installed on the machine.
	 * @throws SDKException
	 *             SDKException
	 */
	public String[] getServiceNames(String serverName, int type) throws SDKException;

	/**
	 * <p>
	 * Returns the named service running in the current session.
	 * </p>
	 * <p>
	 * Here is a usage example:
	 * </p>
	 * 
	 * <pre>
	 *       try
	 *       {			
	 *           //logon
	 *           IEnterpriseSession enterpriseSession = sessionMgr.logon(el, password, cms, auth);            
	 *           //Generic code to get the service used when name of the service is not 
	 *           // defined in the SDK 
	 *           IService srv = (IService) enterpriseSession.getService(&quot;InfoStore&quot;,&quot;FEMService&quot;);            
	 *           //handle the Service,                    
	 *           Object obj = srv.getInternalService();   
	 *       }
	 *       catch (Exception ex)
	 *       {
	 *            ex.printStackTrace();
	 *       }
	 * </pre>
	 * 
	 * @param cluster
	 *            cluster name
	 * @param serviceName
	 *            service name
	 * @throws SDKException
	 *             SDKException
	 * @return service
	 */
	public Object getService(String cluster, String serviceName) throws SDKException;

	/**
	 * <p>
	 * Returns the named service.
	 * </p>
	 * 
	 * @param serviceName
	 *            service name
	 * @throws SDKException
	 *             SDKException
	 * @return service
	 */
	public Object getService(String serviceName) throws SDKException;

	/**
	 * <p>
	 * Returns a bag of name-value pairs representing the current system properties.
	 * </p>
	 * 
	 * @return An IProperties object
	 * @throws SDKException
	 *             SDKException
	 */
	public IProperties getSystemInfoProperties() throws SDKException;

	/**
	 * <p>
	 * Gets information on the owner of the current session.
	 * </p>
	 * <p>
	 * <b>Here is a usage example:</b>
	 * </p>
	 * <br>
	 * 
	 * <pre>
	 *    IEnterpriseSession enterpriseSession = sessionMgr.<b>logon</b>("UserName","Password","CMSSystem","Auth"); System.out.println(enterpriseSession.getUserInfo().getUserName());
	 * </pre>
	 * 
	 * @return IUserInfo object
	 * @throws SDKException
	 *             SDKException
	 */
	public IUserInfo getUserInfo() throws SDKException;

	/**
	 * 
	 * <p>
	 * Logs off a session and releases any resources associated with the session. You must always call logoff
	 * or you will leak resources.
	 * </p>
	 */
	public void logoff();

	/**
	 * <p>
	 * Serializes the Enterprise session.
	 * </p>
	 * <p>
	 * The serialized string can later be passed to ISessionMgr.getSession to obtain a session again.
	 * </p>
	 * 
	 * @return Serialized session
	 * @throws SDKException
	 *             SDKException
	 */
	String getSerializedSession() throws SDKException;

	/**
	 * @return ISecurityInfoMgr
	 * @throws SDKException
	 *             SDKException
	 */
	public ISecurityInfoMgr getSecurityInfoMgr() throws SDKException;

	/**
	 * <p>
	 * Determines if the default locale is used for the current user.
	 * </p>
	 * 
	 * @return boolean value
	 * @throws SDKException
	 *             SDKException
	 */
	public boolean isUserDefaultLocale() throws SDKException;

	/**
	 * Sets the user's locale to the default locale.
	 * 
	 * @exception SDKException
	 *                SDKException
	 */
	public void setUserDefaultLocale() throws SDKException;

	/**
	 * Returns the locale used for the session.
	 */
	public Locale getLocale() throws SDKException;

	/**
	 * Returns the system locale
	 */
	public Locale getSystemLocale() throws SDKException;

	/**
	 * Sets the locale for the session.
	 */
	public void setLocale(Locale locale) throws SDKException;

	/**
	 * Sets the system default locale.
	 */
	public void setSystemLocale(Locale locale) throws SDKException;

	/**
	 * Returns the effective preferred viewing locale for the session.
	 */
	public Locale getEffectivePreferredViewingLocale() throws SDKException;

	/**
	 * Returns the CUID of this session.
	 */
	public String getSessionCUID() throws SDKException;

	/**
	 * For some internal use.
	 * 
	 * @return boolean isNewSession
	 */
	public boolean isNewSession();

	/**
	 * These are compile-time constants, so callers inline the values; changing one means
	 * recompiling every caller.
	 */
	public static final int CE_SERVICE_ALL_SERVICES = 0;
	public static final int CE_SERVICE_ADMIN_SERVICES = 1;

	/**
	 * Enterprise version numbers.
	 */
	public interface CeEnterpriseVersion {
		/**
		 * Each value is the release number times 100. For example, 8.5 is 850, 11.5 is 1150 and
		 * 14.0 is 1400. The values therefore compare in release order: a test like ">=
		 * VERSION12_0" takes both 12.0 and 14.0. There is no constant between 1200 and 1400. All
		 * of these are inlined into callers like the other constants.
		 */
		public static final int VERSION8_0 = 800, VERSION8_5 =850, VERSION9_0 = 900,
			VERSION10_0 = 1000, VERSION11_0 = 1100, 
			VERSION11_5 = 1150, 
			VERSION12_0 = 1200, VERSION14_0 = 1400;
	}

	/**
	 * Same value as CeEnterpriseVersion.VERSION8_5, but declared as a separate constant; changing
	 * one does not change the other.
	 */
	public static final int CE_APS_VERSION_850 = 850;
}
