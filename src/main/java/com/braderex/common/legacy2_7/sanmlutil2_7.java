/*
 * Turns a discovery-settings XML document into a DiscoveryInfo. getDiscoveryInfo finds the text of
 * a DS element under the first UD element and splits it on ':'. It hands single fields to
 * _extractIPInfo (a ';'-separated address list), to _extractTimingInfo (three comma-separated
 * integers), and to sanmlutil.extractHBAInfoStrings with HBA_Connection.fromParamString2_7 (HBA
 * connections), and reads three other fields as flags. The helpers report bad input by logging and
 * then returning null or skipping the entry, and getDiscoveryInfo turns any exception into a
 * logged null result.
 */
package com.braderex.common.legacy2_7;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.exception.ParseException;
import com.braderex.common.sanmgr.data.DiscoveryInfo;
import com.braderex.common.sanmgr.data.DiscoveryTimingInfo;
import com.braderex.common.sanmgr.data.HBAInfo;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.util.sanmlutil;
import com.braderex.plugsnpeers.plugs.HBA_Connection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class sanmlutil2_7
{

    /**
     * Debug tag used by most of the log calls in this class.
     */
    private static DebugTag SANML_TAG = DebugTag.createDebugTag("sanmlutil", null);

    /**
     * Private constructor, so the class cannot be instantiated from outside and offers only static
     * methods.
     */
    private sanmlutil2_7() { }


    /**
     * Returns null when doc is null, has no UD element, has no non-empty text inside a DS child of
     * the first UD, or throws while parsing. Otherwise it parses the first non-empty text found
     * and returns at once, so later DS elements are ignored. domainUniverse is passed through
     * unchanged to the DiscoveryInfo.
     */
    public static DiscoveryInfo getDiscoveryInfo(Document doc, List domainUniverse)
    {
      try
      {
        if (doc != null)
        {
            // Only the first UD element in document order is used.
            NodeList nl = doc.getElementsByTagName("UD");

            if (nl.getLength() > 0) // make sure there's a UD node

            {
                Node n = nl.item(0);
                if (n == null)
                    return null;

                NodeList nl2  = n.getChildNodes(); // DS
                for (int i = 0; i < nl2.getLength();i++)
                {
                    Node di = nl2.item(i);
                    if (di == null)
                        continue;
                    // The type check skips non-element children such as whitespace text between
                    // tags.
                    if ( (di.getNodeType() == Node.ELEMENT_NODE) && (di.getNodeName().equals("DS")) )
                    {
                        NodeList nl1 = di.getChildNodes();
                        for (int j = 0; j < nl1.getLength(); j++)
                        {
                            Node child = nl1.item(j);
                            if (child == null)
                                continue;

                            // Only text children carry the settings string; nested elements inside
                            // DS are ignored.
                            if (child.getNodeType() == Node.TEXT_NODE)
                            {
                                String str = child.getNodeValue();
                                if (!str.equals(""))
                                {
                                    // Delimiters come back as tokens so that every ':' can be
                                    // counted. l indexes all tokens, delimiters included, and k is
                                    // a running correction that lets the fixed offsets below (5,
                                    // 8, 10, 13, 16) line up with the real token positions.
                                    StringTokenizer st = new StringTokenizer(str,":", true);
                                    // Sized to hold every token; each entry is read only in the
                                    // pass that stores it.
                                    String [] tokens = new String[st.countTokens() + 1];

                                    boolean hbaenabled = false;
                                    boolean oobenabled = false;
                                    boolean persistperformance = false;
                                    ArrayList ll = null;
                                    DiscoveryTimingInfo dtinfo = null;
                                    HBAInfo hbinfo = null;
                                    List hbinfoStrings = null;
                                    // Trace for 'a:b:c:d:e:f:g': a sits at l=0 (addresses), and b
                                    // at l=2 raises k to 0. After the next ':' k is -1, so c at
                                    // l=4 matches 5+k (timing). d at l=6 matches 8-2 (HBA) and
                                    // raises k. e, f and g at l=8, 10 and 12 match 10+k, 13+k and
                                    // 16+k with k at -2, -3 and -4.
                                    int k = 0;
                                    int l = 0;
                                    while (st.hasMoreTokens())
                                    {
                                        tokens[l] = st.nextToken();

                                        if (tokens[l].equals(":"))
                                        {
                                            // Each delimiter lowers k by one, cancelling the extra
                                            // index it takes up in l.
                                            --k;
                                        }
                                        else if (l==0)
                                        {
                                           // The first field holds the address list.
                                           ll = _extractIPInfo(tokens[l]);
                                        }
                                        else if (l == 2)
                                        {
                                            // The token at index 2 is not stored; it only raises k
                                            // by one.
                                            ++k;
                                        }
                                        else if (l ==(5 + k))
                                        {
                                            dtinfo = _extractTimingInfo(tokens[l]);

                                            if (dtinfo == null)
                                                Debug.println(Debug.INFORMATIONAL, SANML_TAG, "sanmlutil: timing info is null");
                                        }
                                        else if (l == (8 + k))
                                        {
                                            // '{}' marks an empty HBA list and leaves hbinfo null;
                                            // k is raised in both cases.
                                            if (!tokens[l].equals("{}"))
                                            {
                                                hbinfoStrings = sanmlutil.extractHBAInfoStrings(tokens[l]);
                                                List hbaConnections  = new ArrayList();
                                                Iterator iter = hbinfoStrings.iterator();
                                                while( iter.hasNext() )
                                                {
                                                    String hbaBuf = (String)iter.next();
                                                    HBA_Connection hc = new HBA_Connection();
                                                    // The return value of fromParamString2_7 replaces
                                                    // the fresh instance, and that result is what gets
                                                    // added.
                                                    hc = hc.fromParamString2_7(hbaBuf);
                                                    hbaConnections.add(hc);
                                                }
                                                hbinfo = new HBAInfo(hbaConnections);
                                            }
                                            ++k;
                                        }
                                        else if (l == (10 + k))
                                        {
                                            // check if hba is enabled
                                            if (!tokens[l].equals("") && !tokens[l].equals("false"))
                                                hbaenabled = true;
                                            else
                                                hbaenabled = false;
                                        }
                                        else if (l == (13 +  k))
                                        {
                                            // check if out of band is enabled
                                            if (!tokens[l].equals("") && !tokens[l].equals("false"))
                                                oobenabled = true;
                                            else
                                                oobenabled = false;
                                        }
                                        else if (l == (16 + k))
                                        {
                                            // Like the two flags above, any value other than
                                            // 'false' turns performance persistence on, and a
                                            // missing field leaves it false.
                                            if (!tokens[l].equals("") && !tokens[l].equals("false"))
                                                persistperformance = true;
                                            else
                                                persistperformance = false;
                                        }
                                        // l advances for every token, delimiters included.
                                        ++l;
                                    }


                                    // Fields that never matched stay null or false here, so a
                                    // string with fewer fields still yields a DiscoveryInfo.
                                    DiscoveryInfo dinfo = new DiscoveryInfo(domainUniverse, ll, dtinfo, hbinfo,
                                                                            oobenabled, hbaenabled);
                                    dinfo.setPerformancePersistence(persistperformance);


                                    return dinfo;
                                }
                            }
                        }
                    }
                }
                return null;
            }
        }
      }
      catch (Exception e)
      {
        // Any exception while parsing, including one from the HBA helpers, is logged here, and the
        // method then falls through to return null.
        Debug.println(Debug.INFORMATIONAL, SANML_TAG,"getDiscoveryInfo failed");
      }

      return null;
    }

    // private helper functions
    private static DiscoveryTimingInfo _extractTimingInfo(String str)
    {
      // Expects exactly three comma-separated integers in the order SNMP timeout, polling delay,
      // polling delay unit code; '30,5,2' builds DiscoveryTimingInfo(30, 5, 2). Any other count,
      // or a part that is not an integer, is logged and yields null, as does an empty string.
      if (!str.equals(""))
      {
          StringTokenizer st = new StringTokenizer(str, ",");

          int tokencount = st.countTokens();
          if (tokencount != 3)
          {
              Debug.println(Debug.CRITICAL, "_extractTimingInfo: Invalid number of parameters");
              return null;
          }

          if (tokencount == 3)
          {
              try
              {
                  int snmptimeout = Integer.parseInt(st.nextToken());
                  int pollingdelay = Integer.parseInt(st.nextToken());
                  int pollingdelayunitcode = Integer.parseInt(st.nextToken());

                  DiscoveryTimingInfo dti = new DiscoveryTimingInfo(snmptimeout,
                                                                    pollingdelay,
                                                                    pollingdelayunitcode);
                  return dti;
              }
              catch (NumberFormatException nfe)
              {  Debug.println(Debug.CRITICAL, SANML_TAG, nfe.toString());  }
          }

      }
      return null;
    }

    /**
     * Splits on ';' and parses each piece with SimpleIPAddrItem2_7.fromPropertyString. Pieces that
     * throw ParseException are logged and dropped, so two entries with one malformed give a
     * one-element list. An empty string returns null, while a string made only of bad entries
     * returns an empty list.
     */
    private static ArrayList _extractIPInfo(String ipstr)
    {
        if (!ipstr.equals(""))
        {
            StringTokenizer st = new StringTokenizer (ipstr,";");
            ArrayList l = new ArrayList();

            while (st.hasMoreTokens())
            {
                String str = st.nextToken();
                SimpleIPAddrItem s = null;
                try
                {
                    s = SimpleIPAddrItem2_7.fromPropertyString(str);
                    l.add(s);
                }
                catch (ParseException pe)
                {
                    Debug.println(pe.toString());
                }
            }
            return l;
        }
        return null;
    }
}
