package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

/**
 * Makes logon tokens for ISessionMgr.logonWithToken.
 */
public interface ILogonTokenMgr
{
    /**
     * @param validMinutes how long the token stays valid, -1 for no limit
     * @param validNumOfLogons how many logons it allows, -1 for no limit
     */
    public String createLogonToken( int validMinutes, int validNumOfLogons ) throws SDKException;
}
