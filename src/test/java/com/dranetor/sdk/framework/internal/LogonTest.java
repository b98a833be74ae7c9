/*
 * Tests each way SessionMgr logs a user on (password, Kerberos credential, logon token, trusted
 * principal, authenticated principal, serialized session, the internal logons) and the SOCKS proxy
 * setting. All of them run against one CMS server that TestCMS starts once for the class on a
 * loopback port. Every test shares that server and the single global session manager, so sessions,
 * tokens and proxy settings that one test leaves behind are seen by the next. For that reason the
 * SOCKS test restores its setting in a finally block.
 */
package com.dranetor.sdk.framework.internal;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterprisePrincipal;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.security.Principal;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LogonTest
{
    /**
     * Name of the shared server as "localhost:port", passed as the CMS argument of every logon.
     */
    private static String s_cms;
    /**
     * Held as the internal class rather than ISessionMgr; the cast throws ClassCastException if
     * getSessionMgr returns any other implementation.
     */
    private static SessionMgr s_sessionMgr;

    /**
     * Static and run once before any test, so the whole class shares one server; its serving
     * thread is a daemon and does not keep the JVM alive after the tests.
     */
    @BeforeAll
    static void startCMS() throws Exception
    {
        s_cms = TestCMS.start();
        s_sessionMgr = (SessionMgr)CrystalEnterprise.getSessionMgr();
    }

    /**
     * Reduces a session to its user name, so each logon path can be checked with a single
     * assertEquals.
     */
    private static String userOf( IEnterpriseSession session ) throws SDKException
    {
        return session.getUserInfo().getUserName();
    }

    @Test
    void passwordLogon() throws Exception
    {
        // Both the plain logon and logonEx, which takes a fresh logon info, must open a session
        // for the user who logged on.
        assertEquals( "Administrator", userOf( s_sessionMgr.logon( "Administrator", "Secret1", s_cms, "secEnterprise" ) ) );
        assertEquals( "guest", userOf( s_sessionMgr.logonEx( "guest", "guest1", s_cms, "secEnterprise", s_sessionMgr.createLogonInfo() ) ) );

        // A CMS name of one space must fail with the specific InvalidCMSSyntax subtype. A wrong
        // password only has to fail with some SDKException whose message carries the "Logon
        // failed" reason.
        assertThrows( SDKException.InvalidCMSSyntax.class, () -> s_sessionMgr.logon( "guest", "guest1", " ", "secEnterprise" ) );
        SDKException refused = assertThrows( SDKException.class, () -> s_sessionMgr.logon( "guest", "wrong", s_cms, "secEnterprise" ) );
        assertTrue( refused.getMessage().contains( "Logon failed" ) );
    }

    @Test
    void kerberosLogonTrustsTheCredentialOfAKerberosUser() throws Exception
    {
        // The credential carries nothing but a name, yet logon under secKerberos must accept it,
        // with and without a logon info. The same credential under secEnterprise must be refused.
        assertEquals( "jdoe@EXAMPLE.COM", userOf( s_sessionMgr.logon( credential( "jdoe@EXAMPLE.COM" ), GSSManager.getInstance(), s_cms, "secKerberos" ) ) );
        assertEquals( "jdoe@EXAMPLE.COM", userOf( s_sessionMgr.logon( credential( "jdoe@EXAMPLE.COM" ), GSSManager.getInstance(), s_cms, "secKerberos", s_sessionMgr.createLogonInfo() ) ) );
        assertThrows( SDKException.class, () -> s_sessionMgr.logon( credential( "jdoe@EXAMPLE.COM" ), GSSManager.getInstance(), s_cms, "secEnterprise" ) );
    }

    /**
     * Builds a GSSCredential without any Kerberos login: a dynamic proxy whose getName returns the
     * GSSName built from name, while every other method returns null. Code under test may
     * therefore call only getName. Calling a method with a primitive result, such as
     * getRemainingLifetime, would throw NullPointerException, because the proxy cannot unbox null.
     */
    private static GSSCredential credential( String name ) throws Exception
    {
        GSSName gssName = GSSManager.getInstance().createName( name, GSSName.NT_USER_NAME );
        return (GSSCredential)Proxy.newProxyInstance( GSSCredential.class.getClassLoader(), new Class[] { GSSCredential.class },
            ( proxy, method, args ) -> method.getName().equals( "getName" ) ? gssName : null );
    }

    @Test
    void logonTokenCountsDownItsLogons() throws Exception
    {
        IEnterpriseSession session = s_sessionMgr.logon( "guest", "guest1", s_cms, "secEnterprise" );
        // The assertions read the arguments as (minutes, logons). A count of 1 must allow exactly
        // one logon: the first logonWithToken succeeds and the next attempt with the same token
        // throws.
        String once = session.getLogonTokenMgr().createLogonToken( -1, 1 );
        assertEquals( "guest", userOf( s_sessionMgr.logonWithToken( once ) ) );
        assertThrows( SDKException.class, () -> s_sessionMgr.logonWithTokenEx( once, null ) );

        // A logon count of -1 must not run out, so this token still works after the logon below
        // and a second one.
        String unlimited = session.getLogonTokenMgr().createLogonToken( -1, -1 );
        assertEquals( "guest", userOf( s_sessionMgr.logonWithTokenEx( unlimited, null ) ) );
        // Replaces everything before the last '@' with "elsewhere" and passes the CMS explicitly.
        // For example, "x@id" becomes "elsewhere@id". Logon must then use the given CMS and
        // identify the token only by the part from '@' on.
        assertEquals( "guest", userOf( s_sessionMgr.logonWithToken( "elsewhere" + unlimited.substring( unlimited.lastIndexOf( '@' ) ), s_cms ) ) );
        // A token created with 0 as its first argument must not allow even a single logon.
        assertThrows( SDKException.class, () -> s_sessionMgr.logonWithToken( session.getLogonTokenMgr().createLogonToken( 0, -1 ) ) );
    }

    @Test
    void trustedPrincipalLogon() throws Exception
    {
        // A trusted principal that names its CMS must log on, with or without a logon info. One
        // created without a CMS must fail as InvalidCMSSyntax once logon is attempted.
        assertEquals( "guest", userOf( s_sessionMgr.logon( s_sessionMgr.createTrustedPrincipal( "guest", "guest1", s_cms ) ) ) );
        assertEquals( "guest", userOf( s_sessionMgr.logon( s_sessionMgr.createTrustedPrincipalEx( "guest", "guest1", s_cms, "secEnterprise" ), s_sessionMgr.createLogonInfo() ) ) );
        assertThrows( SDKException.InvalidCMSSyntax.class, () -> s_sessionMgr.logon( s_sessionMgr.createTrustedPrincipal( "guest", "guest1" ) ) );
        // A Principal that the manager did not create (a lambda works, since getName is the
        // interface's only abstract method) must be refused as InvalidArg.
        Principal other = () -> "guest";
        assertThrows( SDKException.InvalidArg.class, () -> s_sessionMgr.logon( other ) );
    }

    @Test
    void authenticatedPrincipalBecomesASessionUntilReleased() throws Exception
    {
        IEnterprisePrincipal principal = s_sessionMgr.authenticate( "guest", "guest1", s_cms, "secEnterprise", 0 );
        IEnterpriseSession session = s_sessionMgr.logon( principal );
        assertEquals( "guest", userOf( session ) );

        // Releasing the principal must also end the session made from it. Restoring that session
        // afterwards must throw; either the serializing step or getSession may be the one that
        // fails.
        s_sessionMgr.release( principal );
        assertThrows( SDKException.class, () -> s_sessionMgr.getSession( session.getSerializedSession() ) );
    }

    @Test
    void serializedSessionIsRestored() throws Exception
    {
        IEnterpriseSession session = s_sessionMgr.logon( "guest", "guest1", s_cms, "secEnterprise" );
        IEnterpriseSession restored = ((ISessionMgr)s_sessionMgr).getSession( session.getSerializedSession() );

        // Only the session returned by logon counts as new. Restoring it from its serialized form
        // must give a session that is not new but has the same CUID.
        assertTrue( session.isNewSession() );
        assertFalse( restored.isNewSession() );
        assertEquals( session.getSessionCUID(), restored.getSessionCUID() );
    }

    @Test
    void internalLogonsAndCMSVersion() throws Exception
    {
        assertEquals( "guest", userOf( s_sessionMgr.logonToSpecificCMS( "guest", "guest1", s_cms, "secEnterprise", null ) ) );
        // Acceptance is decided by the ticket text after '@': SAPTICKET1 is expected to log guest
        // on, while FORGED must be refused.
        assertEquals( "guest", userOf( s_sessionMgr.logonWithSAPLogonToken( s_cms + "@SAPTICKET1", null ) ) );
        assertThrows( SDKException.class, () -> s_sessionMgr.logonWithSAPLogonToken( s_cms + "@FORGED", null ) );
        assertEquals( 14, s_sessionMgr.getCMSMajorVersion( s_cms ) );
    }

    @Test
    void socksProxyCarriesLaterConnections() throws Exception
    {
        // Binds an ephemeral port and closes it at once, leaving a port where almost certainly
        // nothing listens. A logon through a SOCKS proxy on that port must fail, with the
        // IOException kept as the cause.
        ServerSocket closed = new ServerSocket( 0 );
        closed.close();
        s_sessionMgr.setSOCKSURI( "socks://localhost:" + closed.getLocalPort() );
        try
        {
            SDKException unreachable = assertThrows( SDKException.class, () -> s_sessionMgr.logon( "guest", "guest1", s_cms, "secEnterprise" ) );
            assertInstanceOf( IOException.class, unreachable.getCause() );
        }
        finally
        {
            // Reset even when an assertion fails, because later tests share s_sessionMgr and would
            // otherwise connect through the dead proxy.
            s_sessionMgr.setSOCKSURI( null );
        }
        // Proves that setting the URI to null really removes the proxy for later connections.
        assertEquals( "guest", userOf( s_sessionMgr.logon( "guest", "guest1", s_cms, "secEnterprise" ) ) );
    }
}
