/*
 * Integration tests that log on through CrystalEnterprise.getSessionMgr to a CMS started once by
 * TestCMS.start; every logon uses the name that call returns. Each test checks that an
 * EnterpriseSession getter turns the CMS's answer words into the expected value. All tests share
 * the CMS, so state that one test sets there, such as the system locale, is visible to later ones.
 */
package com.dranetor.sdk.framework.internal;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.IService;
import com.dranetor.sdk.framework.ISessionMgr;

import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EnterpriseSessionTest
{
    private static String s_cms;
    private static ISessionMgr s_sessionMgr;

    @BeforeAll
    static void startCMS() throws Exception
    {
        s_cms = TestCMS.start();
        s_sessionMgr = CrystalEnterprise.getSessionMgr();
    }

    private static IEnterpriseSession logon( String user, String password ) throws SDKException
    {
        return s_sessionMgr.logon( user, password, s_cms, "secEnterprise" );
    }

    @Test
    void sessionAndClusterFacts() throws Exception
    {
        IEnterpriseSession session = logon( "guest", "guest1" );

        assertEquals( "cms1.example", session.getAPSName() );
        assertEquals( s_cms, session.getCMSName() );
        assertEquals( "@example", session.getClusterName() );
        assertArrayEquals( new String[] { "cms1.example", "cms2.example" }, session.getClusterMembers() );
        assertArrayEquals( new String[] { "cms1.example" }, session.getActiveClusterMembers() );
        assertArrayEquals( new String[] { "cms1.example", "jobs1.example" }, session.getServerNames() );
        assertArrayEquals( new String[] { "InfoStore", "SecurityService", "AuditService" }, session.getServiceNames( "cms1.example", IEnterpriseSession.CE_SERVICE_ALL_SERVICES ) );
        assertArrayEquals( new String[] { "SecurityService", "AuditService" }, session.getServiceNames( "cms1.example", IEnterpriseSession.CE_SERVICE_ADMIN_SERVICES ) );
        // getSystemInfoProperties returns a TreeMap, and Map equality compares entries only, so
        // Map.of with the same pairs matches.
        assertEquals( Map.of( "SI_SYSTEM_NAME", "EXAMPLE", "SI_TIMEZONE", "UTC" ), session.getSystemInfoProperties() );
    }

    @Test
    void versions() throws Exception
    {
        IEnterpriseSession session = logon( "guest", "guest1" );

        // 1420 is the first word of the VERSION answer and 1410 the second; getMajor gives 1420 /
        // 100 = 14.
        assertEquals( 1420, session.getEnterpriseVersion() );
        assertTrue( session.getEnterpriseVersion() >= IEnterpriseSession.CeEnterpriseVersion.VERSION14_0 );
        assertEquals( 14, session.getEnterpriseVersionEx().getMajor() );
        assertEquals( 1410, session.getAPSVersion() );
    }

    @Test
    void userAndSessionCUID() throws Exception
    {
        IEnterpriseSession session = logon( "Administrator", "Secret1" );

        assertEquals( "Administrator", session.getUserInfo().getUserName() );
        // Two logons of the same user must get distinct session CUIDs.
        assertNotEquals( session.getSessionCUID(), logon( "Administrator", "Secret1" ).getSessionCUID() );
    }

    @Test
    void locales() throws Exception
    {
        IEnterpriseSession session = logon( "guest", "guest1" );
        assertTrue( session.isUserDefaultLocale() );
        // A fresh session has no override, so getLocale asks the CMS for its system locale.
        assertEquals( Locale.US, session.getLocale() );

        session.setLocale( Locale.GERMANY );
        assertFalse( session.isUserDefaultLocale() );
        // For guest the test expects the override itself, which is the result of the path taken
        // when the preferred locale is empty.
        assertEquals( Locale.GERMANY, session.getEffectivePreferredViewingLocale() );
        session.setUserDefaultLocale();
        session.setSystemLocale( Locale.JAPAN );
        assertEquals( Locale.JAPAN, session.getLocale() );
        // A new session also sees JAPAN, which shows that setSystemLocale changed the CMS and not
        // just this session.
        assertEquals( Locale.JAPAN, logon( "guest", "guest1" ).getSystemLocale() );

        // Administrator's preferred locale goes through getEffectiveInstalledLocale and must come
        // out as FRANCE.
        assertEquals( Locale.FRANCE, logon( "Administrator", "Secret1" ).getEffectivePreferredViewingLocale() );
    }

    @Test
    void servicesOfTheCluster() throws Exception
    {
        IEnterpriseSession session = logon( "guest", "guest1" );

        // The one-argument form asks with a blank cluster; the answers are server/service strings
        // wrapped in IService.
        assertEquals( "jobs1.example/FEMService", ( (IService)session.getService( "FEMService" ) ).getInternalService() );
        assertEquals( "cms1.example/InfoStore", ( (IService)session.getService( "@example", "InfoStore" ) ).getInternalService() );
        assertThrows( SDKException.class, () -> session.getService( "NoSuchService" ) );
        // An unknown service or cluster name makes the CMS refuse, which surfaces as SDKException.
        assertThrows( SDKException.class, () -> session.getService( "@elsewhere", "InfoStore" ) );
    }

    @Test
    void logoffEndsTheSessionOnTheCMS() throws Exception
    {
        IEnterpriseSession session = logon( "guest", "guest1" );
        String serialized = session.getSerializedSession();

        session.logoff();
        // logoff swallows errors, so the check is that restoring the serialized session fails
        // afterwards.
        assertThrows( SDKException.class, () -> s_sessionMgr.getSession( serialized ) );
    }
}
