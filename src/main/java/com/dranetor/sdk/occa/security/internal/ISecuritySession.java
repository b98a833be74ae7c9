/*
 * A logged-on CMS session that doubles as a Principal, because it is an IEnterprisePrincipal.
 * Every request about it goes through call, which SecuritySession prefixes with the session CUID.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterprisePrincipal;

/**
 * A session open on a CMS; its name is its user's.
 */
public interface ISecuritySession extends IEnterprisePrincipal
{
    public String getCMSName();

    public String getAPSName();

    public String getClusterName();

    public String getSessionCUID();

    /** False when the session was restored from its serialized form. */
    public boolean isNewSession();

    public String getSerializedSession();

    /**
     * SecuritySession returns the token in cms@id form, so logonWithToken2 can find the CMS.
     */
    public String createLogonToken( int validMinutes, int validNumOfLogons ) throws SDKException;

    /** Sends a request about this session to its CMS and returns the words of the answer. */
    public String[] call( String command, String... args ) throws SDKException;

    public void logoff() throws SDKException;
}
