/*
 * Turns each logon variant into one request through open, which wraps the answer words in a
 * SecuritySession. SecuritySession sends its later requests back through call, so the proxy set by
 * setSOCKSURI applies to every session this manager made. Token, ticket and serialized-session
 * strings are split at their last '@' into a CMS name and an id.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;

/**
 * The SDK's client side of the CMS. Each request opens a connection to the CMS (port 6400 when
 * its name has none), sends one line of tab-separated words and reads one line back: "OK" and
 * the words of the answer, or "ERR" and the reason the CMS refused.
 */
class SecurityMgr implements ISecurityMgr2
{
    private static final int DEFAULT_PORT = 6400;

    private Proxy m_proxy = Proxy.NO_PROXY;

    public ISecuritySession userLogon2( String user, String password, String apsName, String cmsName, String authType, IEnterpriseLogonInformation logonInfo ) throws SDKException
    {
        return open( cmsName, true, "LOGON", user, password, authType );
    }

    public ISecuritySession userLogon2( GSSCredential userCreds, GSSManager manager, String apsName, String cmsName, String authType ) throws SDKException
    {
        return userLogon2( userCreds, manager, apsName, cmsName, authType, null );
    }

    public ISecuritySession userLogon2( GSSCredential userCreds, GSSManager manager, String apsName, String cmsName, String authType, IEnterpriseLogonInformation logonInfo ) throws SDKException
    {
        try
        {
            // Only the credential's principal name is sent, as the request's second word. A
            // GSSException while reading it becomes SDKException.
            return open( cmsName, true, "KERBEROS", userCreds.getName().toString(), authType );
        }
        catch ( GSSException ex )
        {
            throw new SDKException( "Cannot read the Kerberos credential: " + ex.getMessage(), ex );
        }
    }

    public ISecuritySession logonWithToken2( String token, IEnterpriseLogonInformation logonInfo ) throws SDKException
    {
        return logonWithToken2( token, null, logonInfo );
    }

    public ISecuritySession logonWithToken2( String token, String cmsName, IEnterpriseLogonInformation logonInfo ) throws SDKException
    {
        String[] cmsAndID = split( token );
        // A given cmsName replaces the token's CMS part, but the id still comes from the token.
        return open( cmsName != null ? cmsName : cmsAndID[0], true, "TOKEN", cmsAndID[1] );
    }

    public ISecuritySession logonWithSAPLogonToken2( String ticket, IEnterpriseLogonInformation logonInfo ) throws SDKException
    {
        String[] cmsAndID = split( ticket );
        return open( cmsAndID[0], true, "SAP", cmsAndID[1] );
    }

    public ISecuritySession getSession2( String serializedSession ) throws SDKException
    {
        String[] cmsAndID = split( serializedSession );
        return open( cmsAndID[0], false, "SESSION", cmsAndID[1] );
    }

    public int getEnterpriseVersion( String cmsName ) throws SDKException
    {
        return Integer.parseInt( call( cmsName, "VERSION" )[0] );
    }

    public void setSOCKSURI( String uri )
    {
        // The URI must carry both a host and a port: URI.getPort gives -1 when none is written,
        // and InetSocketAddress rejects -1.
        m_proxy = uri == null ? Proxy.NO_PROXY
            : new Proxy( Proxy.Type.SOCKS, new InetSocketAddress( URI.create( uri ).getHost(), URI.create( uri ).getPort() ) );
    }

    private static String[] split( String cmsAndID )
    {
        // Splitting at the last '@' lets the CMS part contain '@' while the id may not:
        // "host:6401@T42" gives ["host:6401", "T42"]. A string with no '@' makes substring throw
        // StringIndexOutOfBoundsException.
        int at = cmsAndID.lastIndexOf( '@' );
        return new String[] { cmsAndID.substring( 0, at ), cmsAndID.substring( at + 1 ) };
    }

    private ISecuritySession open( String cmsName, boolean isNew, String... request ) throws SDKException
    {
        return new SecuritySession( this, cmsName, isNew, call( cmsName, request ) );
    }

    String[] call( String cmsName, String... request ) throws SDKException
    {
        // The last ':' marks the port: "host:6401" connects to port 6401 and "host" to
        // DEFAULT_PORT. A non-numeric port throws NumberFormatException, which is not wrapped.
        int colon = cmsName.lastIndexOf( ':' );
        String reply;
        // Closing the socket at the end of the block also closes both streams, so each connection
        // carries exactly one request.
        try ( Socket socket = new Socket( m_proxy ) )
        {
            socket.connect( colon < 0 ? new InetSocketAddress( cmsName, DEFAULT_PORT )
                : new InetSocketAddress( cmsName.substring( 0, colon ), Integer.parseInt( cmsName.substring( colon + 1 ) ) ) );
            Writer out = new OutputStreamWriter( socket.getOutputStream(), StandardCharsets.UTF_8 );
            out.write( String.join( "\t", request ) + "\n" );
            out.flush();
            // Only the first reply line is read. readLine gives null when the CMS closes without
            // answering; that null becomes an IOException so it ends in the same SDKException.
            reply = new BufferedReader( new InputStreamReader( socket.getInputStream(), StandardCharsets.UTF_8 ) ).readLine();
            if ( reply == null ) throw new IOException( "no answer" );
        }
        catch ( IOException ex )
        {
            throw new SDKException( "Cannot reach the CMS " + cmsName + ": " + ex.getMessage(), ex );
        }
        // The -1 limit keeps trailing empty words, so "OK\t" yields the answer [""] rather than an
        // empty array.
        String[] words = reply.split( "\t", -1 );
        if ( !"OK".equals( words[0] ) ) throw new SDKException( "The CMS " + cmsName + " refused: " + words[1], null );
        // Drops the status word; a bare "OK" gives an empty array.
        return Arrays.copyOfRange( words, 1, words.length );
    }
}
