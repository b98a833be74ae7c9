/*
 * Holds the words of one logon answer plus the CMS name. Each later request goes through its
 * SecurityMgr with the session CUID as the request's second word.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;

class SecuritySession implements ISecuritySession
{
    private final SecurityMgr m_securityMgr;
    private final String m_cmsName;
    private final boolean m_isNew;
    /** The CMS's answer to the logon: session CUID, user name, APS name, cluster name. */
    private final String[] m_logon;

    SecuritySession( SecurityMgr securityMgr, String cmsName, boolean isNew, String[] logon )
    {
        m_securityMgr = securityMgr;
        m_cmsName = cmsName;
        m_isNew = isNew;
        m_logon = logon;
    }

    public String getName()
    {
        return m_logon[1];
    }

    public String getCMSName()
    {
        return m_cmsName;
    }

    public String getAPSName()
    {
        return m_logon[2];
    }

    public String getClusterName()
    {
        return m_logon[3];
    }

    public String getSessionCUID()
    {
        return m_logon[0];
    }

    public boolean isNewSession()
    {
        return m_isNew;
    }

    public String getSerializedSession()
    {
        // SecurityMgr.getSession2 splits this cms@CUID form back apart to restore the session.
        return m_cmsName + "@" + m_logon[0];
    }

    public String createLogonToken( int validMinutes, int validNumOfLogons ) throws SDKException
    {
        // The CMS name is prefixed to the token id from the CMS, so logonWithToken2 can tell where
        // to log on.
        return m_cmsName + "@" + call( "MKTOKEN", String.valueOf( validMinutes ), String.valueOf( validNumOfLogons ) )[0];
    }

    public String[] call( String command, String... args ) throws SDKException
    {
        // The request has two slots ahead of args: call("SERVICES", "srv", "all") sends SERVICES,
        // the CUID, srv and all.
        String[] request = new String[args.length + 2];
        request[0] = command;
        request[1] = m_logon[0];
        System.arraycopy( args, 0, request, 2, args.length );
        return m_securityMgr.call( m_cmsName, request );
    }

    public void logoff() throws SDKException
    {
        // The answer words are ignored; only a refusal or a lost connection surfaces, as
        // SDKException.
        call( "LOGOFF" );
    }
}
