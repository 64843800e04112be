/*
 * Static helpers for mail: they clean, split, join and check semicolon- or comma-separated address
 * lists, send mail through a named SMTP host, and resolve host names and IPs with InetAddress.
 * Every send path ends in the InetAddress overload of send. That overload builds a Session whose
 * mail.host is the server, puts the text body and then one part per File into a MimeMultipart, and
 * calls Transport.send. sendIndividual calls it once for each recipient and collects the addresses
 * that fail. The String overload of send joins all recipients with toCSV and sends a single
 * message. The class holds no state, so calls may come in any order.
 */
package com.braderex.common.util;

import com.braderex.common.exception.SANMailException;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.ParseException;

/** 
 * email related utility functions 
 */
public class EmailUtil {

    /**
     * The delimiter set for StringTokenizer: either ';' or ',' splits an address list, and a run
     * of delimiters such as ";;" gives no empty tokens.
     */
    public static final String EMAIL_SEP = ";,";
    public static final char SEMI_CHAR    = ';';
    public static final char COMMA_CHAR   = ',';

/**************************************************************************/
    /** returns the index within chars of the first char that occurs in str,
     * or -1 if there is none */
    /**************************************************************************/

    public static int indexOfAny(String str, String chars) {

        // The result is a position in chars, not in str: for str "a b" and chars " \t" it returns
        // 0, because the space is chars[0]. Callers only test it for >= 0, so only found or not
        // found matters; an empty chars gives -1.
        try {
            for (int i=0; i<chars.length(); i++)  {
                if (str.indexOf(chars.charAt(i)) >= 0) return i;
            }
        }
        catch (StringIndexOutOfBoundsException ioe) { 
            return -1;
        }

        return -1;

    }


/**************************************************************************/
    /** constructing a new mail address string without duplicate.  Same mail address
     * maybe appeared more once due to carelessness on the input side. */
    /**************************************************************************/

    public static String copyWithoutDuplicate(String input) throws ParseException {

        // A null input comes back as null rather than as an empty string.
        if (input == null) return null;

        String s = copyWithoutAnyChar(input,"\n \t\r");

        // Input that was only whitespace comes back as the empty string.
        if (s.length() == 0) return s;

        ArrayList al = new ArrayList();
    
        // Duplicates are found with String.equals through contains, so "A@x" and "a@x" both stay,
        // and the first occurrence keeps its place: "a@x;b@y,a@x" gives [a@x, b@y].
        StringTokenizer st = new StringTokenizer(s,EMAIL_SEP);
        while (st.hasMoreTokens()) {
            String item = st.nextToken();
            if (!al.contains(item)) {
                al.add(item);
            }
        }

        // The output is always joined with ';', whatever separators the input used, so the example
        // above becomes "a@x;b@y".
        return toSSV(al);
        
    }

/**************************************************************************/
    /** construct a same string without any presence of chars in the second
     * parameter. */
    /**************************************************************************/

    public static String copyWithoutAnyChar(String input, String chars) {

        if (input == null) return null;
        // When there is nothing to remove, a new copy of the input is returned.
        if (chars == null || chars.length() == 0) return new String(input);

        StringBuffer sb = new StringBuffer();
        try {
            for (int i=0; i<input.length(); i++) {
                // Each character is kept only if it does not appear in chars, so the cost is about
                // the input length times the length of chars.
                if (chars.indexOf(input.charAt(i)) < 0) sb.append(input.charAt(i));
            }
        }
        catch (StringIndexOutOfBoundsException ioe) { 
            ioe.printStackTrace();
        }

        return sb.toString();

    }

/**************************************************************************/
    /** test if input is a valid email address */
    /**************************************************************************/

    public static boolean isValidEmailAddress(String emailAddr) {

        if (emailAddr == null) return false;
        
        try {
            InternetAddress.parse(emailAddr,true);
        }
        catch (AddressException ade) {
            return false;
        }

        return true;
       
    }

/**************************************************************************/
    /** test if input is a valid email address */
    /**************************************************************************/

    public static boolean isValidEmailAddress2(String emailAddr) {

        if (emailAddr == null) return false;
        
        // Any space, tab, CR or LF rejects the address before the other checks run.
        int p = indexOfAny(emailAddr," \t\r\n");
        if (p >= 0) return false;

        if (!isValidEmailAddress(emailAddr)) return false;

        StringTokenizer st = new StringTokenizer(emailAddr,"@");
        if (st.countTokens() != 2) return false;

        String name   = st.nextToken();
        String system = st.nextToken();
        char c;
        int dotCount = 0, dotPos = 0;

        int namelen = name.length();
        int systemlen = system.length();

        // In the local part a dot may not come first or last, and two dots may not sit side by
        // side. For "a..b", the dot at i=1 sets dotPos=1; the dot at i=2 makes dotCount 2 with i-1
        // == dotPos, so the method returns false.
        for (int i=0; i<namelen; i++) {
            c = name.charAt(i);
            switch (c) {
              case '.' :
                if (i == 0 || i == namelen-1) return false;
                dotCount++;
                if (dotCount > 1 && (i-1) == dotPos) return false;
                dotPos = i;
            }
        }

        // The counters are reset so that the domain part gets the same dot checks from a clean
        // start.
        dotCount = 0;
        dotPos = 0;

        // A domain shorter than 2 characters is rejected before its dots are checked.
        if (systemlen < 2) return false;

        for (int i=0; i<systemlen; i++) {
            c = system.charAt(i);
            switch (c) {
              case '.' :
                if (i == 0 || i == systemlen-1) return false;
                dotCount++;
                if (dotCount > 1 && (i-1) == dotPos) return false;
                dotPos = i;
            }
        }

        if (dotCount == 0) return false;

        return true;

    }

/**************************************************************************/
    /** check if a string contains white spaces or other stuff */
    /**************************************************************************/

    public static boolean isContainWhiteSpace(String inS, boolean trimOrNot) {
        // When trimOrNot is true, leading and trailing whitespace is dropped first, so only
        // whitespace inside the string counts. In that case inS must not be null, because trim()
        // is called on it.
        if (trimOrNot) {
            return isContainWhiteSpace(inS.trim());
        }
        else {
            return isContainWhiteSpace(inS);
        }
    }


/**************************************************************************/
    /** check if a string contains white spaces or other stuff */
    /**************************************************************************/

    public static boolean isContainWhiteSpace(String inS) {
        // A null string counts as having no whitespace.
        if (inS == null) return false;

        int p = indexOfAny(inS," \t\r\n");
        if (p >= 0) return true;
        return false;
    }


/**************************************************************************/
    /** find out if a list of emails in string form is valid */
    /**************************************************************************/

    public static boolean isValidEmailAddresses(String emailAddrs) {
        if (emailAddrs == null) return false;
        
        // Each token is checked with isValidEmailAddress and is not trimmed. Input that is empty
        // or only separators gives no tokens, so "" returns true.
        StringTokenizer st = new StringTokenizer(emailAddrs,EMAIL_SEP);
        while(st.hasMoreTokens()) {
            String s = st.nextToken();
            if (!isValidEmailAddress(s)) {
                return false;
            }
        }

        return true;
    }


/**************************************************************************/
    /** 
     * @param emailAddrs email addresses separated by ; or ,
     * split and add the trimmed, non-empty entries to a list
     */
    /**************************************************************************/

    public static List toListOfEmailString(String emailAddrs) {

        // Null input gives null; any other input gives a list, which may be empty.
        if (emailAddrs == null) return null;

        // Only CR and LF are removed here. Spaces at the ends of an entry go with the trim below,
        // while spaces inside an entry stay.
        String s = copyWithoutAnyChar(emailAddrs, "\n\r");

        StringTokenizer st = new StringTokenizer(s,EMAIL_SEP);
        ArrayList l = new ArrayList();

        while(st.hasMoreTokens()) {
            String ss = st.nextToken();
            if (ss != null) {
                String address = ss.trim();
                // Entries that are blank after trimming are dropped: "a@x; ;b@y" gives [a@x, b@y].
                if (address.length() != 0) {
                    l.add(address);
                }
            }
        }

        return l;

    }

/**************************************************************************/
    /** get string in semi-colon separated character format from a list of 
     * strings */
    /**************************************************************************/

    public static String toSSV(List toAddrs) throws ParseException  {
        // Joins with ';' through toAnySV, so the same null rule applies.
        return toAnySV(toAddrs,SEMI_CHAR);
    }


/**************************************************************************/
    /** get string in comma separated character format from a list of strings */
    /**************************************************************************/

    public static String toCSV(List toAddrs) throws ParseException {
        // Joins with ',', the form that InternetAddress.parse splits back into addresses.
        return toAnySV(toAddrs,COMMA_CHAR);
    }


/**************************************************************************/
    /** helper function to get string in Any delimeter separated format */
    /**************************************************************************/

    public static String toAnySV(List toAddrs, char c) throws ParseException {
        // Entries are joined in iteration order, with c between them and none at either end: [a,
        // b, c] with ';' gives "a;b;c", and an empty list gives "". A null element throws
        // ParseException and the partly built string is discarded.
        StringBuffer sb = new StringBuffer();
        int count = 0;

        for (Iterator itr = toAddrs.iterator(); itr.hasNext();) {
            String toaddr = (String) itr.next();
            if (toaddr == null) {
                throw new ParseException("EmailUtil.toAnySV(): null value");
            }
            // The count only marks the first element, which gets no leading separator.
            if (count == 0) {
                sb.append(toaddr);
            }
            else {
                sb.append(c).append(toaddr);
            }
            count++;
        }

        return sb.toString();

    }

/**************************************************************************/
    /**
     * Send email to individually specified recipients. 
     */
    /**************************************************************************/

    public static void sendIndividual( 
        String              mailServer,
        List                toAddrs,
        String              fromAddr,
        String              subject,
        String              messageText,
        List                atts)
            throws SANMailException {

        // These checks match the ones in the low-level send, so a bad argument fails before any
        // recipient is mailed.
        String methodName = "EmailUtil.sendIndividual(): ";
        if (mailServer == null) {
            throw new SANMailException(methodName+"Mail server not set");
        }

        if (toAddrs == null || toAddrs.size() == 0) {
            throw new SANMailException(methodName+"To address list not set");
        }
            
        if (subject == null || subject.length() == 0) {
            throw new SANMailException(methodName+"invalid subject format");
        }
    
        // The message needs either non-empty text or at least one attachment.
        if ((messageText == null || messageText.length() == 0) && 
            (atts == null || atts.size() == 0 )) {
            throw new SANMailException(methodName+"empty messages text and no attachements");
        }


        InternetAddress internetFromAddr = null;
        // A null fromAddr leaves the From header unset; a malformed one fails before any message
        // is sent.
        if (fromAddr != null) {
            try {
                internetFromAddr = new InternetAddress(fromAddr);
            }
            catch (AddressException ae) {
                throw new SANMailException(methodName+
                        "invalid from address format",
                        ae);
            }
        }

        String address = null;
        String failedAddresses = null;

        // One message goes to each list entry. Each entry is parsed on its own and the server name
        // is resolved again on every pass.
        for ( int i=0; i<toAddrs.size(); i++ ) {

            address = (String)toAddrs.get(i);


            // A host or address error ends the loop at once, and recipients earlier in the list
            // have already been sent their mail. A SANMailException from sending only records the
            // address, and the loop goes on.
            try {
                send (
                      InetAddress.getByName( mailServer ),
                      InternetAddress.parse(address),
                      internetFromAddr, 
                      subject,
                      messageText,
                      atts);
            }
            catch (UnknownHostException uhe) {
                throw new SANMailException(methodName+"invalid from address format", uhe);
            }
            catch (AddressException ae) {
                throw new SANMailException(methodName+"invalid from address format", ae);
            }
            catch (ParseException pe) {
                throw new SANMailException(methodName+"invalid from address format", pe);
            }
            catch (SANMailException e) {
                if ( failedAddresses == null ) {
                    failedAddresses = address;
                }
                else {
                    // Failed addresses build up as "a@x, b@y" for the final message.
                    failedAddresses = failedAddresses +", "+address;
                }
            }
        }

        // One exception names every recipient that failed, after all of them have been tried;
        // recipients that succeeded still got their mail.
        if ( failedAddresses != null ) {
            throw new SANMailException(methodName+"failed to send to "+failedAddresses+"\n");
        }
    }


/**************************************************************************/
    /**
     * Send email - basic API, each message will be sent in one single email.
     */
    /**************************************************************************/

	public static void send (
        String              mailServer,
        List                toAddrs, 
        String              fromAddr, 
        String              subject, 
        String              messageText, 
        List                atts)
            throws SANMailException
    {

        String methodName = "EmailUtil.send(): ";
	    if (mailServer == null) {
            throw new SANMailException(methodName+"Mail server not set");
        }

        if (toAddrs == null || toAddrs.size() == 0)  {
            throw new SANMailException(methodName+"To address list not set");
        }
		
        if (subject == null || subject.length() == 0) {
            throw new SANMailException(methodName+"invalid subject format");
        }
		
        // This check rejects only when atts is non-null and empty. With atts null and no text it
        // passes here, and the low-level send rejects it with the same message.
        if (
            (messageText == null || messageText.length()==0) && 
            (atts != null && atts.size() == 0)) {
            throw new SANMailException(methodName+"empty messages text and no attachements");
        }


        InternetAddress internetFromAddr = null;
        if (fromAddr != null) {
            try {
                internetFromAddr = new InternetAddress(fromAddr);
            }
            catch (AddressException ae) {
                throw new SANMailException(methodName+"invalid from address format",ae);
            }
        }

        try {

            // toCSV joins the list into "a@x,b@y", which InternetAddress.parse turns back into an
            // array, so one message carries every recipient in To. A null entry makes toCSV throw
            // ParseException, which is caught below.
            send(
                 InetAddress.getByName(mailServer), 
                 InternetAddress.parse(toCSV(toAddrs)), 
                 internetFromAddr,
                 subject,
                 messageText,
                 atts);

        }
        catch (UnknownHostException uhe) {
            throw new SANMailException(methodName+"invalid from address format", uhe);
        }
        catch (AddressException ae) {
            throw new SANMailException(methodName+"invalid from address format", ae);
        }
        catch (ParseException pe) {
            throw new SANMailException(methodName+"invalid from address format", pe);
        }

    }






	public static void send (
        InetAddress         mailServer,
        InternetAddress[]   toAddrs, 
        InternetAddress     fromAddr, 
        String              subject, 
        String              messageText, 
        List                atts)
            throws SANMailException  {

        String methodName = "EmailUtil.send(): ";
        if (mailServer == null) {
            throw new SANMailException(methodName+"Mail server not set");
        }

        if (toAddrs == null || toAddrs.length == 0) {
            throw new SANMailException(methodName+"To address list not set");
        }
            
        if (subject == null || subject.length() == 0) {
            throw new SANMailException(methodName+"invalid subject format");
        }
	
        if ((messageText == null || messageText.length() == 0) && 
             (atts == null || atts.size() == 0 ))
        {
            throw new SANMailException(methodName+"empty messages text and no attachements");
        }
	

        Properties properties = new Properties();

        // JavaMail uses mail.host as the default host for its transport. The name comes from the
        // InetAddress, which for an IP literal means a reverse lookup.
        properties.setProperty("mail.host", mailServer.getHostName());

        // create a new mail session for the given host
        Session session = Session.getInstance(properties, null);

        // collect the message parts in  multipart object
        MimeMultipart mp = new MimeMultipart ();
        MimeMessage message = new MimeMessage(session);

        try {

            // When fromAddr is null, no From header is set here.
            if (fromAddr != null) {
                message.setFrom(fromAddr);
            }
            message.setRecipients(Message.RecipientType.TO, toAddrs);
            if (subject != null) {
                message.setSubject(subject);
            }

            // The text part is always the first part; null text becomes "", so a mail with only
            // attachments still has a body part.
            MimeBodyPart mpBody = new MimeBodyPart();
            if (messageText != null ) {
                mpBody.setText(messageText);
            }
            else {
                mpBody.setText("");
            }

            mp.addBodyPart(mpBody);


        }
        catch (MessagingException me) {
            throw new SANMailException("EmailUtil.send():", me);
        }


        // attach the files
        int count = 0;
        StringBuffer failedFiles = new StringBuffer();

        if (atts != null) {
            for (Iterator itr = atts.iterator(); itr.hasNext();) {

                // Each element must be a File: null entries are skipped, and any other type fails
                // the cast with ClassCastException.
                File f = (File) itr.next();

                if (f == null) continue;

                try {

                    FileDataSource fds=new FileDataSource(f.getAbsolutePath());

                    MimeBodyPart mpb = new MimeBodyPart();

                    mpb.setDataHandler(new DataHandler(fds));
                    // The attachment name is the file's last path segment, taken from the
                    // FileDataSource.
                    mpb.setFileName(fds.getName());

                    mp.addBodyPart(mpb);

                }
                catch (MessagingException me) {
                    // A MessagingException on any attachment stops the send before anything has
                    // been sent.
                    throw new SANMailException(methodName, me);
                }
                 
            }
        }

        try {
            // The content is set only after all parts have been added; Transport.send saves the
            // message changes and delivers through mail.host.
            message.setContent(mp);
            Transport.send(message);
        }
        catch (MessagingException me) {
            throw new SANMailException(methodName, me);
        }
		
	}

    
	/**
	 * Returns the name of this machine
	 */
	public static String getLocalHostName()   throws SANMailException {

		String localHostName = null;

        try {
		    // An UnknownHostException is wrapped, so callers handle only SANMailException.
		    localHostName = InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException uhe) {
            throw new SANMailException("EmailUtil.getHostName():", uhe);
        }

		return localHostName;
	}


	/**
	 * Returns the IP address of this machine
	 */
	public static String getLocalHostIP( )  throws SANMailException {
		
		return IPUtil.getHostAddress();
        
	}


	/**
	 * Returns the name of this machine that is represented by the passed in address string
	 */
	public static String getHostNameFromIP(String ip)  throws SANMailException {
		String hostName = null;

        try {

		    // getByName takes either a host name or an IP literal. For an unresolvable name
		    // getByName throws, but a failed reverse lookup returns the IP text instead of
		    // throwing.
		    hostName = InetAddress.getByName(ip).getHostName();

        }
        catch (UnknownHostException uhe) {
            throw new SANMailException("EmailUtil.getHostName():", uhe);
        }


		return hostName;
	}

	/**
	* Returns the ip of the machine associated to the passed in hostName
	**/
	public static String getHostIPFromName(String name)  throws SANMailException {
		String hostIP = null;
        try {
            // A forward lookup; the result is the text form of the first address that the name
            // resolves to.
            hostIP = InetAddress.getByName(name).getHostAddress();

        }
        catch (UnknownHostException uhe) {
            throw new SANMailException("EmailUtil.getHostName():", uhe);
        }
        return hostIP;
	}


	/**
	* Returns whether or not the passed in string refers to a real host
	**/
	public static boolean isValidHost(String name)  throws SANMailException {
		try {
			// Only whether the name resolves is checked. A null or empty name resolves to the
			// loopback address and so counts as valid.
			InetAddress.getByName(name);
        }
        catch (UnknownHostException uhe) {
            return false;
        }

		return true;
	}

    public static void main(String args[]) {
    }

}
