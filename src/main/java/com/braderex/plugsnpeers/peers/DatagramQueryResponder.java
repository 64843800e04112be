/*
 * Answers UDP queries on one port. Each datagram is decoded as UTF-8 lines, and each line goes to
 * an IQueryResponder. The replies are joined and sent back to the sender's address and port. The
 * constructor binds the socket, and run calls receive in a loop until quitFlag is set, then closes
 * the socket. The socket timeout makes receive return now and then, so the loop can check the
 * flag. Without a responder, a default one echoes each line with the prefix ECHO>>, and it sets
 * the flag when a line starts with the quit marker.
 */
package com.braderex.plugsnpeers.peers;

import com.braderex.common.debug.Debug;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class DatagramQueryResponder implements Runnable {

    public interface IQueryResponder
    {
        public String response(String query);
    }

    /**
     * port holds the bound local port, or a negative code from openSocket.
     */
    int port, timeout;
    IQueryResponder responder;
    /**
     * Volatile, so a quit() from another thread is seen by the run loop.
     */
    volatile boolean quitFlag;
    DatagramSocket socket;

    public DatagramQueryResponder( IQueryResponder QR, int port, int timeout )
    {
        this.responder = (QR!=null)?QR:new IQueryResponder(){ public String response(String query)
        {
            if ((query!=null) && query.startsWith("\u00a1QUIT"))
                quit();

            return "ECHO>>"+query;
        }};

        this.timeout = timeout;
        // timeout must be assigned before this call, because openSocket applies it to the new
        // socket.
        this.port = openSocket( port );
    }


    public int getPort()
    {
        return this.port;
    }

    public void run()
    {
        // A negative port means binding failed, so the loop is skipped and the thread ends at
        // once.
        if (port > 0)
        while (!quitFlag)
        {
            // A timeout with nothing to read is expected; the loop simply checks quitFlag again.
            try { receive(); }
            catch (InterruptedIOException iioe) { } //Timed-out and nothing to read
            catch (Exception e) {
                // Any other failure stops the responder.
                Debug.printStackTrace(Debug.CRITICAL, "DQR: ", e);
                quit();
            }
        }

        if (socket!=null) socket.close();

        Debug.println( "Datagram Query Responder finished: "+Thread.currentThread().getName() );
    }

    protected void receive() throws IOException
    {
        byte[] bufferIn = new byte[4096];
        DatagramPacket request = new DatagramPacket(bufferIn, bufferIn.length);

        socket.receive( request );

        Debug.println("Received! (from "+request.getAddress().getHostAddress()+":"+request.getPort()+") ["+request.getLength()+"]" );

        // Only the received length is decoded, not the whole 4096-byte buffer.
        BufferedReader in = new BufferedReader( new InputStreamReader( new ByteArrayInputStream(bufferIn, 0, request.getLength()), "utf-8" ) );

        String s, output = "";
        // Replies are joined with no separator, and readLine strips line endings, so a two-line
        // query gets both answers back to back.
        while ((s = in.readLine()) != null)
            output += responder.response( s );
        in.close();

        byte[] out = output.toString().getBytes("utf-8");
        DatagramPacket response = new DatagramPacket(out, out.length, request.getAddress(), request.getPort());
        socket.send(response);
    }

    protected void quit()
    {
        quitFlag = true;
    }

    /**
     * Returns the socket's actual local port, so a p of 0 gets a free one. It returns -1 if the
     * port is already taken and -3 on any other error.
     */
    private int openSocket( int p )
    {
        try
        {
            this.socket = new DatagramSocket(p);
            this.socket.setSoTimeout(timeout);
            return this.socket.getLocalPort();
        }
        catch (BindException be)
        {
            Debug.println(Debug.INFORMATIONAL,"DatagramQueryResponder did not bind "+p);
            return -1;
        }
        catch (Exception e)
        {
            Debug.printStackTrace(Debug.CRITICAL, "Ouch! Can't open a port! ", e);
            return -3;
        }
    }

    /**
     * Runs the default echo responder on port 4033 for 2000 × 5 = 10000 ms, then sets the quit
     * flag. The thread may take up to one more 2000 ms timeout to notice.
     */
    public static void main( String[] args )
	{
        int sleep = 2000;
        Debug.quickStart();
        DatagramQueryResponder DQR = new DatagramQueryResponder(null, 4033, sleep);
        new Thread( DQR ).start();
        try { Thread.sleep(sleep*5); } catch( Exception e1) {}
        DQR.quit();
	}

}
