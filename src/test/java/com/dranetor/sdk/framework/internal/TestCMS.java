/*
 * Starts a CMS server for tests on a free loopback port, serving it on a daemon thread.
 */
package com.dranetor.sdk.framework.internal;

import cms.CMSServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

final class TestCMS
{
    /** Starts the CMS stand-in with the data under stubs/ on a free loopback port; returns its name. */
    static String start() throws IOException
    {
        // The socket is bound before the thread starts, so its port is already known and early
        // connections queue in the backlog.
        ServerSocket socket = new ServerSocket( 0, 50, InetAddress.getLoopbackAddress() );
        CMSServer cms = new CMSServer( CMSServer.load( "stubs/cms.properties" ) );
        Thread thread = new Thread( () -> cms.serve( socket ) );
        thread.setDaemon( true );
        thread.start();
        return "localhost:" + socket.getLocalPort();
    }
}
