/*
 * A singleton whose makeSecurityMgr returns a new SecurityMgr each time, each with its own proxy
 * setting.
 */
package com.dranetor.sdk.occa.security.internal;

public class SecurityFactory
{
    private static final SecurityFactory s_factory = new SecurityFactory();

    public static SecurityFactory getFactory()
    {
        return s_factory;
    }

    public ISecurityMgr2 makeSecurityMgr()
    {
        return new SecurityMgr();
    }
}
