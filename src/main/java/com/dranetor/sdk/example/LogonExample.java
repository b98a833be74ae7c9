/*
 * Runs the whole logon cycle from the command line: a password logon, a token made from that
 * session, a second logon with the token, then logoff of both sessions in reverse order.
 */
package com.dranetor.sdk.example;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;

/**
 * Usage: LogonExample userName password cmsName authType. Logs on, prints the session's facts,
 * makes a logon token, logs on again with it, and logs off both sessions.
 */
public class LogonExample
{
    public static void main( String[] args ) throws SDKException
    {
        ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
        // The arguments arrive in logon's order: user name, password, CMS name, auth type. With
        // fewer than four, ArrayIndexOutOfBoundsException is thrown before any request is made.
        IEnterpriseSession session = sessionMgr.logon( args[0], args[1], args[2], args[3] );
        System.out.println( "APS: " + session.getAPSName() + ", CMS: " + session.getCMSName() + ", user: " + session.getUserInfo().getUserName() );

        // No time limit and a single logon, which is enough for the one logonWithToken below.
        String token = session.getLogonTokenMgr().createLogonToken( -1, 1 );
        IEnterpriseSession tokenSession = sessionMgr.logonWithToken( token );
        System.out.println( "Logged on again with a logon token as " + tokenSession.getUserInfo().getUserName() );

        tokenSession.logoff();
        session.logoff();
    }
}
