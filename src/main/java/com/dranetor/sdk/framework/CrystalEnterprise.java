package com.dranetor.sdk.framework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.internal.CEFactory;
import com.sap.tracelog.Scope;

import java.lang.reflect.Method;

/**
 * <p>Static entry point to the SDK.</p> <p>It provides access to the global session manager, which is used
 * for logging on.</p> <p><b>Here is a usage example: </b></p> <pre> IEnterpriseSession es; try {
 * ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr(); es = sessionMgr.logon(
 * userName,password,cmsName,authType ); } catch (SDKException ex) { // handle error  } </pre>
 */
public class CrystalEnterprise {

	/**
	 * Holds the UTF-8 Charset, looked up by reflection in the second static block; it stays null
	 * if that lookup fails, because the failure is only logged.
	 */
	static private Object s_UTF8;

	//
	// --- getSessionMgr method ---
	//
	private static ISessionMgr m_mgr;

	/**
	 * <p> Gets an instance of an ISessionMgr object. </p> <p> This method returns the global session manager
	 * used for login services. There is only one session manager, created on first use. </p> <p>
	 * <b>Here is a usage example: </b> </p>
	 *
	 * <pre> ISessionMgr sessionMgr = CrystalEnterprise.<b>getSessionMgr</b>(); IEnterpriseSession appSession; try {
	 * appSession = sessionMgr.logon(userName,password,cmsName,authType); } catch(SDKException ex) { // handle
	 * exception } </pre>
	 *
	 * @return ISessionMgr instance
	 * @throws SDKException
	 *             SDKException
	 */
	public static synchronized final ISessionMgr getSessionMgr() throws SDKException {
		// Outside the logging control flow the call goes through the tracing advice.
		if (LoggingContextAspect.ajc$cflowCounter$0.isValid()) {
			return getSessionMgrBody();
		}
		return (ISessionMgr)getSessionMgrAdvice(LoggingContextAspect.aspectOf(), null, getSessionMgrJoinPoint);
	}
	
	private static final ISessionMgr getSessionMgrBody() {
		// The counter makes isValid() true for calls made from inside this body, so they skip the
		// tracing advice; the finally block decrements it even when makeSessionMgr throws.
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		
		try {
			if (m_mgr == null) {
				// Callers hold the class lock, so the lazy creation is not raced.
				m_mgr = CEFactory.getFactory().makeSessionMgr();
			}
	
			return m_mgr;
		} finally {
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}

	/**
	 * Set once by the static initializer; read only when the call goes through the advice.
	 */
	private static org.aspectj.lang.JoinPoint.StaticPart getSessionMgrJoinPoint;
	private static final ILogger LOG;
	
	/**
	 * Initializes the join point of getSessionMgr and the logger.
	 */
	static {
		try {
			org.aspectj.runtime.reflect.Factory factory = 
				new org.aspectj.runtime.reflect.Factory(
					"CrystalEnterprise.java",
					Class.forName("com.dranetor.sdk.framework.CrystalEnterprise")
				);
			getSessionMgrJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig("39-getSessionMgr-com.dranetor.sdk.framework.CrystalEnterprise---com.dranetor.sdk.exception.SDKException:-com.dranetor.sdk.framework.ISessionMgr-"),
				120
			);
			LOG = LoggerManager.getLogger("com.dranetor.sdk.framework.CrystalEnterprise");
		} catch (Throwable t) {
			// Throws the original throwable unwrapped, so the class fails to initialize with the
			// real cause.
			throw rethrow(t);
		}
	}

	static {
		// This block must stay below the one assigning LOG: static blocks run in textual order,
		// and the catch below uses LOG.
		try {
			Class clazz = ClassLoaderHelper.loadClass("java.nio.charset.Charset");
			Method method = clazz.getMethod("forName", String.class);
			s_UTF8 = method.invoke(null, "UTF-8");
		} catch (Throwable t) {
			if (LOG.isInfoEnabled()) {
				LOG.info("Error encountered for java.nio.charset.Charset.forName(\"UTF-8\")", t);
			}
		}
	}

	private static final Object getSessionMgrAdvice(LoggingContextAspect aspectInstance, org.aspectj.runtime.internal.AroundClosure closureObject, org.aspectj.lang.JoinPoint.StaticPart joinPointStaticPart) {
		
		String strSimpleClassName = joinPointStaticPart.getSignature().getDeclaringTypeName();

		// Remove package from classname
		int nIndex = strSimpleClassName.lastIndexOf('.');
		// A name with no dot is used as is. For example,
		// "com.dranetor.sdk.framework.CrystalEnterprise" becomes "CrystalEnterprise".
		if(nIndex != -1) {
			strSimpleClassName = strSimpleClassName.substring(nIndex+1);
		}
	
		String strMethodName = joinPointStaticPart.getSignature().getName();
		
		BooleanHolder setBySDK = new BooleanHolder();
		// push fills setBySDK, and the same holder goes back to pop so the two calls stay paired,
		// including when the body throws.
		Scope.Scoper scoper = TraceHelper.push(strSimpleClassName, strMethodName, setBySDK);
			try {
				return getSessionMgrBody();
			} finally {
				TraceHelper.pop(scoper, setBySDK);
			}
	}

	/**
	 * Throws the given throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased at run time, so nothing is converted. The RuntimeException return
		// type only lets callers write "throw rethrow(t)"; the method never returns.
		throw (T) thrown;
	}
}
