package com.dranetor.sdk.framework;

import java.security.Principal;

/**
 * A CMS session with a valid user ID, from ISessionMgr.authenticate.
 */
public interface IEnterprisePrincipal extends Principal
{
}
