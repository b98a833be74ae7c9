/*
 * EnterpriseSession supplies this interface as a method reference to the security session's
 * getName.
 */
package com.dranetor.sdk.occa.security;

/**
 * The owner of a session.
 */
public interface IUserInfo
{
    public String getUserName();
}
