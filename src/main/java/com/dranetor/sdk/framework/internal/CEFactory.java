/*
 * An eagerly built singleton that creates the package-private SessionMgr and EnterpriseSession.
 * Code outside the package reaches them only through their interfaces.
 */
package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

public class CEFactory
{
    private static final CEFactory s_factory = new CEFactory();

    public static CEFactory getFactory()
    {
        return s_factory;
    }

    /**
     * Makes the global session manager; CrystalEnterprise.getSessionMgr calls it once.
     */
    public ISessionMgr makeSessionMgr()
    {
        try
        {
            return new SessionMgr();
        }
        catch ( SDKException ex )
        {
            // Turns the checked SDKException, for example from an unreadable
            // authplugins.properties, into an unchecked one, so callers need not declare it.
            throw new IllegalStateException( ex );
        }
    }

    public IEnterpriseSession makeSession( ISecuritySession session )
    {
        return new EnterpriseSession( session );
    }
}
