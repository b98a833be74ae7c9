package com.dranetor.sdk.occa.security;

/**
 * Logon information from ISessionMgr.createLogonInfo.
 */
public interface IEnterpriseLogonInformation
{
}
