/*
 * Runs a loopback server that answers one tab-separated request line per connection, using the
 * loaded properties data and the sessions and logon tokens it keeps in memory. main loads the data
 * file, binds the port and calls serve, which keeps accepting connections until the socket closes.
 * answer first handles the logon requests, which need no session. For any other request it looks
 * up the session ID given as the second word. A successful logon goes through open, which stores a
 * new session and answers as a SESSION request would.
 */
package cms;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Stand-in for the Central Management Server (CMS), the host the SDK logs on to; it is not
 * rebuilt here. It keeps users, sessions and logon tokens, and answers from one data file
 * (stubs/cms.properties) and from what its callers did. It listens on loopback only and takes one
 * request a connection: a line of tab-separated words, answered by a line, "OK" and the words of
 * the answer, or "ERR" and the reason.
 *
 * Usage: java cms.CMSServer port dataFile
 */
public class CMSServer
{
    private final Properties m_data;
    /** user name by session ID */
    private final Map<String, String> m_sessions = new HashMap<String, String>();
    private final Map<String, Token> m_tokens = new HashMap<String, Token>();
    private String m_systemLocale;

    public CMSServer( Properties data )
    {
        m_data = data;
        m_systemLocale = data.getProperty( "locale" );
    }

    public static void main( String[] args ) throws IOException
    {
        ServerSocket socket = new ServerSocket( Integer.parseInt( args[0] ), 50, InetAddress.getLoopbackAddress() );
        System.out.println( "CMS stand-in listening on " + socket.getLocalSocketAddress() );
        new CMSServer( load( args[1] ) ).serve( socket );
    }

    public static Properties load( String dataFile ) throws IOException
    {
        Properties data = new Properties();
        try ( Reader in = Files.newBufferedReader( Paths.get( dataFile ) ) )
        {
            data.load( in );
        }
        return data;
    }

    public void serve( ServerSocket socket )
    {
        while ( !socket.isClosed() )
        {
            try ( Socket client = socket.accept() )
            {
                String request = new BufferedReader( new InputStreamReader( client.getInputStream(), StandardCharsets.UTF_8 ) ).readLine();
                if ( request == null ) continue;
                Writer out = new OutputStreamWriter( client.getOutputStream(), StandardCharsets.UTF_8 );
                out.write( answer( request.split( "\t", -1 ) ) + "\n" );
                out.flush();
            }
            catch ( IOException ex )
            {
                System.err.println( "CMS stand-in: " + ex );
            }
        }
    }

    private String answer( String[] w )
    {
        switch ( w[0] )
        {
        case "LOGON":
            String[] user = user( w[1] );
            return user != null && user[0].equals( w[2] ) && user[1].equals( w[3] ) ? open( w[1] ) : "ERR\tLogon failed for " + w[1];
        case "KERBEROS":
            user = user( w[1] );
            return user != null && user[1].equals( w[2] ) && has( "kerberos", w[2] ) ? open( w[1] ) : "ERR\tNo Kerberos user " + w[1];
        case "TOKEN":
            Token token = m_tokens.get( w[1] );
            if ( token == null || token.m_logons == 0 || System.currentTimeMillis() >= token.m_expires ) return "ERR\tLogon token not valid";
            if ( token.m_logons > 0 ) token.m_logons--;
            return open( token.m_user );
        case "SAP":
            String name = m_data.getProperty( "ticket." + w[1] );
            return name != null ? open( name ) : "ERR\tSAP logon ticket not accepted";
        case "VERSION":
            return ok( m_data.getProperty( "version" ), m_data.getProperty( "apsversion" ) );
        }
        String userName = m_sessions.get( w[1] );
        if ( userName == null ) return "ERR\tNo session " + w[1];
        switch ( w[0] )
        {
        case "SESSION":
            return ok( w[1], userName, m_data.getProperty( "name" ), m_data.getProperty( "cluster" ) );
        case "LOGOFF":
            m_sessions.remove( w[1] );
            return ok();
        case "MKTOKEN":
            Token token = new Token();
            token.m_user = userName;
            token.m_expires = w[2].equals( "-1" ) ? Long.MAX_VALUE : System.currentTimeMillis() + 60000L * Integer.parseInt( w[2] );
            token.m_logons = Integer.parseInt( w[3] );
            String tokenID = UUID.randomUUID().toString();
            m_tokens.put( tokenID, token );
            return ok( tokenID );
        case "MEMBERS":
            return ok( list( w.length > 2 ? "active" : "members" ) );
        case "SERVERS":
            return ok( list( "servers" ) );
        case "SERVICES":
            return ok( list( ( w[3].equals( "admin" ) ? "admin." : "services." ) + w[2] ) );
        case "SERVICE":
            if ( !w[2].isEmpty() && !w[2].equals( m_data.getProperty( "cluster" ) ) ) return "ERR\tUnknown cluster " + w[2];
            for ( String server : list( "servers" ) )
            {
                if ( has( "services." + server, w[3] ) ) return ok( server + "/" + w[3] );
            }
            return "ERR\tNo server runs " + w[3];
        case "PROPERTIES":
            return ok( m_data.stringPropertyNames().stream().filter( key -> key.startsWith( "property." ) ).sorted()
                .map( key -> key.substring( 9 ) + "=" + m_data.getProperty( key ) ).toArray( String[]::new ) );
        case "LOCALE":
            return ok( m_systemLocale );
        case "SETLOCALE":
            m_systemLocale = w[2];
            return ok();
        case "PVL":
            return ok( user( userName )[2] );
        }
        return "ERR\tUnknown request " + w[0];
    }

    /** The user's password, auth plug-in and preferred viewing locale, or null. */
    private String[] user( String name )
    {
        String user = m_data.getProperty( "user." + name );
        return user == null ? null : user.split( ",", -1 );
    }

    private String open( String userName )
    {
        String sessionID = UUID.randomUUID().toString();
        m_sessions.put( sessionID, userName );
        return answer( new String[] { "SESSION", sessionID } );
    }

    private String[] list( String key )
    {
        String value = m_data.getProperty( key, "" );
        return value.isEmpty() ? new String[0] : value.split( "," );
    }

    private boolean has( String key, String value )
    {
        return Arrays.asList( list( key ) ).contains( value );
    }

    private static String ok( String... words )
    {
        StringBuilder answer = new StringBuilder( "OK" );
        for ( String word : words ) answer.append( '\t' ).append( word );
        return answer.toString();
    }

    private static class Token
    {
        String m_user;
        long m_expires;
        int m_logons;
    }
}
