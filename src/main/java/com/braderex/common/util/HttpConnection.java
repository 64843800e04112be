package com.braderex.common.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

/** Uses a static map of HttpPing objects to test for Internet Access.
* <code>getConnectionAvailability(url, timeout)</code>
* returns a status for the URL requested. If the status has not
* yet been determined, a background thread tries to open the URL.
* With a timeout of 0 the method returns <code>CONNECTION_POLL_PENDING</code>
* without waiting. Otherwise it waits up to the timeout: if the URL could be
* opened, <code>CONNECTION_AVAILABLE</code> is returned, else
* <code>CONNECTION_NOT_AVAILABLE</code>.
*/
public class HttpConnection
{

    /** Web url. static to make affording alternatives easier. */
    public static String BRADEREX_WEB_URL = "http://www.vendor.example/";

    public static String BRADEREX_IBM_REGISTRATION_URL = "http://www.vendor.example/cgi-bin/sendkey_extend_app_ibm.pl";

    public static String BRADEREX_MAUI_REGISTRATION_URL = "http://www.vendor.example/cgi-bin/sendkey_extend_app_maui.pl";

    /**
    Registration URL used by httpPostToBraderex.
     */
    public static String BRADEREX_REGISTRATION_URL = "http://www.vendor.example/app/DownReplyApp";

    /** The system property braderex.web.host (host or host:port) points the addresses above at
     * another web server. */
    static
    {
        String host = System.getProperty("braderex.web.host");
        if (host != null)
        {
            BRADEREX_WEB_URL = BRADEREX_WEB_URL.replace("www.vendor.example", host);
            BRADEREX_IBM_REGISTRATION_URL = BRADEREX_IBM_REGISTRATION_URL.replace("www.vendor.example", host);
            BRADEREX_MAUI_REGISTRATION_URL = BRADEREX_MAUI_REGISTRATION_URL.replace("www.vendor.example", host);
            BRADEREX_REGISTRATION_URL = BRADEREX_REGISTRATION_URL.replace("www.vendor.example", host);
        }
    }

    /**
     Status constant indicating that a poll for a URL has not completed.
     */
    public static int CONNECTION_NOT_POLLED = 0;

    /**
     Status constant indicating that the method is in the process of
     resolving the URL.
     */
    public static int CONNECTION_POLL_PENDING = 1;

    /**
     Status constant indicating that the URL could not be located at
     the time of the last poll. The URL does not exist or the server
     is not responding.
     */
    public static int CONNECTION_NOT_AVAILABLE = 2;

    /**
     Status constant indicating that the method was able to validate
     URL.
     */
    public static int CONNECTION_AVAILABLE = 3;

    /**
     * Holds one HttpPing per URL string for the life of the class. Access is guarded by
     * synchronizing on the map itself.
     */
    private static HashMap s_connectionStatus = new HashMap();


    private static int DEFAULT_CONNECTION_POLL_TIMEOUT = 10000;
    //10 second timeout, the time used to test for connectivity should be small.

    static class HttpPing
        implements Runnable
    {

        int m_status = CONNECTION_NOT_POLLED;

        String m_webUrl;

        HttpPing(String webUrl)
        {
            m_webUrl = webUrl;
        }

        /**
         * Only the first call starts the poll thread. A timeout of 0 returns
         * CONNECTION_POLL_PENDING at once; a positive timeout waits up to that many milliseconds,
         * and -1 waits until the poll ends.
         */
        public synchronized int getStatus(int timeout)
        {
            if (m_status == CONNECTION_NOT_POLLED)
            {
                Thread thread = new Thread(this);
                thread.start();
                m_status = CONNECTION_POLL_PENDING;
            }

            if (m_status == CONNECTION_POLL_PENDING &&
                (timeout == -1 || timeout > 0))
            {
                try
                {
                    // Woken by notifyAll in run. If still pending afterwards, the status becomes
                    // NOT_AVAILABLE, though a late result from run still replaces it.
                    wait(timeout == -1 ? 0 : timeout);
                    if (m_status == CONNECTION_POLL_PENDING)
                        m_status = CONNECTION_NOT_AVAILABLE;
                }
                catch (InterruptedException ie)
                {
                    //
                    // Realistically, this can only happen at shutdown, so we
                    // don't want to wait around
                    //
                    m_status = CONNECTION_NOT_AVAILABLE;
                }
            }
            return m_status;
        }

        /**
         * Opening the stream at all counts as available; any exception, a malformed URL included,
         * counts as not available.
         */
        public void run()
        {
            int status;
            long time = 0;

            try
            {
                time = System.currentTimeMillis();
                URL url = new URL(m_webUrl);
                url.openStream().close();
                status = CONNECTION_AVAILABLE;
            }
            catch (Exception e)
            {
                status = CONNECTION_NOT_AVAILABLE;
            }

            // Status is set under the same lock getStatus waits on, so waiting callers see it when
            // woken.
            synchronized (this)
            {
                m_status = status;
                notifyAll();
            }
        }
    }

    public static int getConnectionAvailability(String webUrl,
                                                int timeout)
    {
        HttpPing status;
        // Lookup and insert share one lock so concurrent callers get the same HttpPing. getStatus
        // runs outside it, so waiting on one URL does not block others.
        synchronized (s_connectionStatus)
        {
            status = (HttpPing) s_connectionStatus.get(webUrl);
            if (status == null)
            {
                status = new HttpPing(webUrl);
                s_connectionStatus.put(webUrl, status);
            }
        }
        return status.getStatus(timeout);
    }

    /** Kick off an asynchronous check for connectivity. */
    public static void startConnectionPoll()
    {
        // A timeout of 0 only starts the poll and never waits.
        getConnectionAvailability(BRADEREX_WEB_URL, 0);
    }

    /** Uses a timeout to eventually give up and return false if we can't make contact with our website. */
    public static boolean isConnectionAvailable()
    {
        // Waits up to 10 seconds, and only while the poll is still pending.
        return getConnectionAvailability(BRADEREX_WEB_URL,
                                         DEFAULT_CONNECTION_POLL_TIMEOUT) == CONNECTION_AVAILABLE;
    }

    /** create a urlencoded string of name value pairs from this properties object.*/
    private static String encodeForHttpPost(Properties props)
    {
        if(props == null) return null;

        StringBuffer sb = new StringBuffer(128);

        // Pair order follows the Properties hash enumeration, not insertion order; '&' goes only
        // between pairs.
        Enumeration enumeration = props.keys();
        while(enumeration.hasMoreElements())
        {
            String key = (String)enumeration.nextElement();
            String value = props.getProperty(key);
            // This URLEncoder.encode overload uses the platform default charset.
            sb.append(URLEncoder.encode(key));
            sb.append('=');
            sb.append(URLEncoder.encode(value));
            if(enumeration.hasMoreElements())
                sb.append('&');
        }

        return sb.toString();
    }

    public static int httpPostToBraderex(Properties postParameters)
    {
        postParameters.getProperty("type");
        //here is where we tack on the version of the application.
        postParameters.setProperty("version","53");

        return httpPost(BRADEREX_REGISTRATION_URL,postParameters);
    }

    /** Post the parameters to the given URL and return the "status" property of the response,
     * or -1 on failure.
     */
    public static int httpPost(String webUrl, Properties postParameters)
    {
        // -1 signals both null arguments and any failure, including a response without a numeric
        // "status".
        if(webUrl == null || postParameters == null)
            return -1;

        try
        {
            String postString = encodeForHttpPost(postParameters);

            URL url = new URL(webUrl);
            HttpURLConnection  con = (HttpURLConnection)url.openConnection();
            // Enabling output makes HttpURLConnection send a POST.
            con.setDoOutput(true);
            PrintWriter writer = new PrintWriter(con.getOutputStream());
            writer.print(postString);
            // Closing the writer sends the body before the response is read.
            writer.close();
            Properties props = new Properties();
            // The response body is parsed in Properties format, key=value per line.
            InputStream in = con.getInputStream();
            try
            {
                props.load(in);
            }
            finally
            {
                in.close();
            }
            String status = props.getProperty("status");
            return Integer.parseInt(status);
        }
        catch(Exception e)
        {
            return -1;
        }

    }


    /**
     * For testing if quick connection startup is necessary, writes
     * result to file ConnectivityResult.dat whether it's 1 or 0.
     */
    public static void main(String[] args)
    {
        try
        {
            PrintStream os =
                new PrintStream(new FileOutputStream("ConnectivityResult.dat"));
            boolean available =
                HttpConnection.isConnectionAvailable();
            if (available)
                os.println("1");
            else
                os.println("0");

            os.close();
        }
        catch (IOException ioe) {}

        // Exits with 0 whether or not the result file could be written.
        System.exit(0);
    }

}
