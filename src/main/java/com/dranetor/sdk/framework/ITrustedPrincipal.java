package com.dranetor.sdk.framework;

import java.security.Principal;

/**
 * A principal from ISessionMgr.createTrustedPrincipal, for logon(Principal).
 */
public interface ITrustedPrincipal extends Principal
{
}
