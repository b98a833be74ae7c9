/*
 * Tests the global session manager: the tracing around CrystalEnterprise.getSessionMgr, the
 * authentication IDs it reports, and its language manager. The language manager reads installed
 * locales from the file named by the LangMgr.INSTALL_FILE system property. These tests change
 * JVM-wide state, namely a logger's level and handlers and that system property, and the last test
 * clears the property again when it finishes.
 */
package com.dranetor.sdk.framework.internal;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.ILanguageMgr;
import com.dranetor.sdk.framework.ISessionMgr;
import com.sap.tracelog.Scope;
import com.torvevia.foundation.language.LangMgr;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class SessionMgrTest
{
    @Test
    void getSessionMgrReturnsTheGlobalManagerThroughTheTracingAdvice() throws Exception
    {
        List<String> traced = new ArrayList<String>();
        // The logger name must match the one TraceHelper logs to, and the level is lowered to FINE
        // so that its enter and exit messages reach the handler.
        Logger trace = Logger.getLogger( "com.torvevia.sdk.utils.internal.TraceHelper" );
        trace.setLevel( Level.FINE );
        trace.addHandler( new Handler()
        {
            public void publish( LogRecord record ) { traced.add( record.getMessage() ); }
            public void flush() {}
            public void close() {}
        } );
        ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();

        assertSame( sessionMgr, CrystalEnterprise.getSessionMgr() );
        // Each of the two calls must be wrapped in its own enter/exit pair rather than nested.
        // After the second exit, no trace scope may remain open on this thread.
        assertEquals( List.of( "enter CrystalEnterprise.getSessionMgr", "exit", "enter CrystalEnterprise.getSessionMgr", "exit" ), traced );
        assertNull( Scope.current() );
    }

    @Test
    void installedAuthIDsComeFromTheGlobalManager() throws Exception
    {
        String[] authIDs = CrystalEnterprise.getSessionMgr().getInstalledAuthIDs();

        assertArrayEquals( new String[] { "secEnterprise", "secKerberos", "secLDAP" }, authIDs );
        // A separately constructed SessionMgr2 must report the same IDs as the global manager.
        assertArrayEquals( authIDs, new SessionMgr2().getInstalledAuthIDs() );
        assertEquals( "secKerberos", CrystalEnterprise.getSessionMgr().nameFromProgID( "Auth.Kerberos" ) );
    }

    @Test
    void languageMgrReadsTheInstallFile() throws Exception
    {
        ILanguageMgr languageMgr = CrystalEnterprise.getSessionMgr().getLanguageMgr();

        assertTrue( languageMgr.getSupportedLocales().contains( Locale.US ) );
        assertEquals( List.of( Locale.US, Locale.FRANCE, Locale.GERMANY ), languageMgr.getInstalledLocales() );
        // CANADA_FRENCH is not installed, so the installed locale with the same language, FRANCE,
        // is expected. JAPAN has no installed locale of its language, so the result falls back to
        // US.
        assertEquals( Locale.FRANCE, languageMgr.getEffectiveInstalledLocale( Locale.CANADA_FRENCH ) );
        assertEquals( Locale.US, languageMgr.getEffectiveInstalledLocale( Locale.JAPAN ) );
    }

    @Test
    void languageMgrReportsAMissingInstallFileAndAMissingFallback() throws Exception
    {
        ILanguageMgr languageMgr = CrystalEnterprise.getSessionMgr().getLanguageMgr();
        Path installFile = Files.createTempFile( "installed", ".txt" );
        try
        {
            // Points the property at a path that does not exist (the temporary file's name plus
            // ".missing"). The error must be FileNotFound, with exactly that path as its message.
            System.setProperty( LangMgr.INSTALL_FILE, installFile + ".missing" );
            SDKException missing = assertThrows( SDKException.FileNotFound.class, () -> languageMgr.getInstalledLocales() );
            assertEquals( installFile + ".missing", missing.getMessage() );

            // With only de-DE installed, JAPAN matches neither exactly nor by language, and the
            // test expects the fallback to fail as well, reported as Unexpected.
            Files.writeString( installFile, "de-DE\n" );
            System.setProperty( LangMgr.INSTALL_FILE, installFile.toString() );
            assertThrows( SDKException.Unexpected.class, () -> languageMgr.getEffectiveInstalledLocale( Locale.JAPAN ) );
        }
        finally
        {
            // The same languageMgr is used before and after the property changes, so the test
            // relies on the path being looked up on each call. Clearing the property lets other
            // tests read the default file again.
            System.clearProperty( LangMgr.INSTALL_FILE );
            Files.delete( installFile );
        }
    }
}
