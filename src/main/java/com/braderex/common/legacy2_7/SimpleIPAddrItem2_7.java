package com.braderex.common.legacy2_7;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.common.exception.ParseException;
import com.braderex.common.sanutil.CommunityString;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.util.ConnexStringTokenizer;
import com.braderex.common.util.StringUtil;

import java.util.NoSuchElementException;

/**
 * A utility class for producing instances of
 * SimpleIPAddrItem using subnet descriptions from 2.7
 * IPAddrItem data structures.
 */
public class SimpleIPAddrItem2_7 {
    
    /**
     * Should not be instantiated.
     */
    private SimpleIPAddrItem2_7() {}
    
    /**
     * Receives a string in 2.7 propertystring format and
     * converts it to a SimpleIPAddrItem
     * @param propertyString string describing SimpleIPAddrItem
     * using old register IP address items.
     * @return equivalent SimpleIPAddrItem
     * @throws ParseException if propertyString is incorrectly formatted.
     */
    public static SimpleIPAddrItem fromPropertyString(final String propertyString) throws ParseException {
        SimpleIPAddrItem item = new SimpleIPAddrItem();
        
        // Comma-separated fields, in order: ip, mask, entire-subnet flag, broadcast flag, vendor
        // id, read community, write community. Everything left over is taken as the description.
        ConnexStringTokenizer st = new ConnexStringTokenizer(propertyString, ',');
        String ip = null;
        String mask = null;
        String subnetString = null;
        String broadcastString = null;
        String readString = null;
        String writeString = null;
        String vendorIDString = null;
        String description = null;
        
        boolean subnet = false;
        boolean used = false;
        boolean broadcast = false;
        boolean promiscuous = false;
        boolean throwingException = false;
        try {
            ip = st.nextToken();  
            mask = st.nextToken();
            subnetString = st.nextToken();
            broadcastString = st.nextToken();
            
            vendorIDString = st.nextToken();
            
            readString = st.nextToken();
            // A present but null token becomes an empty string, so decode below is still called
            // for it.
            if ( readString == null )
            {
                readString = "";
            }
            
            writeString = st.nextToken();
            if ( writeString == null )
            {
                writeString = "";
            }
            
            description = st.rest();
        } catch (NoSuchElementException ex) {
            
            // A string that reaches at least the broadcast field is accepted
            // as an older format; the finally block fills in the item.
            if ( broadcastString != null )
            {
                
                // IF the domain is missing the domain type, then it will only have
                // description and readCommunity
                if ( writeString == null )
                {
                    // With exactly six fields, the sixth is moved from read community to
                    // description, and the item gets no read community.
                    Debug.println(Debug.INFORMATIONAL, "Converting 1.0 domain to 1.5 domain: " + propertyString);
                    description = readString;
                    readString = null;
                }
                else
                {
                  // The finally block still runs and fills in this same item before it is
                  // returned.
                  return item;
                }
            }
            else
            {     
            // Too few fields to be any known format
            throwingException = true;
            Debug.println(Debug.INFORMATIONAL, "Invalid string for constructing SimpleIPAddrItem: " + propertyString);
            // The finally block runs before this exception propagates. throwingException keeps
            // that block from replacing this ParseException with its own.
            throw new ParseException("Failed to parse SimpleIPAddrItem from: " + propertyString, ex);
            }            
        } finally {

            try {
                item.setIP(ip);
                item.setSubnetMask(mask);
            } catch (IllegalParameterException ex) {            
                Debug.println(Debug.INFORMATIONAL, "Invalid string for constructing SimpleIPAddrItem: " + propertyString);

                // A bad ip or mask is rethrown only when no ParseException is already on its way
                // out. Otherwise it is just logged and the remaining fields are still set.
                if (! throwingException) {
                    throw new ParseException("Failed to parse representation of SimpleIPAddrItem from: " + propertyString, ex);
                }
            }

            item.setDescription(description);
            
            subnet = StringUtil.isTrue(subnetString);
            item.setEntireSubnet(subnet);            
                        
            broadcast = StringUtil.isTrue(broadcastString);
            item.setBroadcast(broadcast);
            
            // If there is an actual value parsed, then use it for vendor
            // id; otherwise fall back to the default vendor id
            int vendorID;
            try
            {
                vendorID = Integer.parseInt( vendorIDString );
            }
            catch ( NumberFormatException nfe )
            {
                // A missing or non-numeric vendor field falls back to 2925.
                vendorID = 2925;
            }

            item.setServerVendorID( vendorID );
            
            if (readString != null) {
                item.setReadCommunityString(CommunityString.decode(readString) );
            }
            
            if (writeString != null) {
                item.setWriteCommunityString(CommunityString.decode(writeString));
            }
                       
            item.setEntireSubnet(subnet);
        }
                
        return item;
    }
    
}
