package com.dranetor.sdk.occa.security;

/**
 * The session's security information manager.
 */
public interface ISecurityInfoMgr
{
}
