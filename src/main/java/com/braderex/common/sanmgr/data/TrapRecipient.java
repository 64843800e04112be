/*
 * Describes one destination for forwarded traps: an address, port, description and active flag,
 * all of which can be set. It converts to and from the comma-separated text form
 * address,port,active,description, which toString also returns, and it exposes description,
 * address and port as table columns. clone() is a field-by-field copy, and each field is a String
 * or a primitive.
 */
package com.braderex.common.sanmgr.data;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.ParseException;
import com.braderex.common.gui.IListTableRow;
import com.braderex.common.sanutil.IPAddress;
import com.braderex.common.util.ConnexStringTokenizer;
import com.braderex.common.util.IPropertyCapable;
import com.braderex.common.util.IPubliclyCloneable;
import com.braderex.common.util.StringUtil;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.NoSuchElementException;

public class TrapRecipient
    implements Serializable, IPubliclyCloneable, IPropertyCapable, IListTableRow {


    //Serializable
    static final long serialVersionUID = 1L;
    
    private String _address = "";
    private int _port = 0;
    private boolean _active = false;
    private String _description = "";

    /**
     * Defaults are an empty address and description, port 0 and inactive.
     */
    public TrapRecipient() {}

    public TrapRecipient(
        String address, int port, String description, boolean active) {

        _address = address;
        _port = port;
        _description = description;
        _active = active;
    }

    /* IPubliclyCloneable -------------------------------------------------- */
    public Object clone() {
        TrapRecipient result = null;
        try {
            result = (TrapRecipient)super.clone();
        } catch (CloneNotSupportedException ex) {
            Debug.printStackTrace(
                Debug.CRITICAL,
                "Clone failure for " + getClass().getName());
        }

        return result;
    }

    /**
    * @see com.braderex.common.gui.IListTableRow
    */
    public Object getColumnValue(int columnIndex) {
        // Column 0 is the description, column 1 the address passed through IPAddress.valueOf, and
        // column 2 the port as an Integer; the active flag has no column, and any other index
        // yields null.
        switch (columnIndex) {
            case 0: return getDescription();
            case 1: return IPAddress.valueOf(getAddress());
            case 2: return new Integer(getPort());
            default: return null;
        }
    }

    public final String getAddress() {
        return _address;
    }

    public final void setAddress(String address) {
        _address = address;
    }

    public final int getPort() {
        return _port;
    }

    public final void setPort(int port) {
        _port = port;
    }

    public final String getDescription() {
        return _description;
    }

    public final void setDescription(String description) {
        _description = description;
    }

    public final boolean isActive() {
        return _active;
    }

    public final void setActive(boolean active) {
        _active = active;
    }

    /**
     * Resolves the stored address with InetAddress.getByName, which may perform a name lookup and
     * throws UnknownHostException when it cannot resolve it.
     */
    public InetAddress getInetAddress() throws UnknownHostException {
        return InetAddress.getByName(_address);
    }

    public String toString() { return toPropertyString(); }


    /**
    * @see com.braderex.common.util.IPropertyCapable
    */
    public String toPropertyString() {
        // A null address becomes an empty field, but StringBuffer appends a null description as
        // the text "null". Example: address "host1", port 162, active, description "lab, rack 2"
        // gives "host1,162,true,lab, rack 2".
        StringBuffer sb = new StringBuffer(
            (_address == null ? "" : _address));
        sb.append(',').append(String.valueOf(_port));
        sb.append(',').append(String.valueOf(_active));
        sb.append(',').append(_description);
        return sb.toString();
    }

    /**
    * @see com.braderex.common.util.IPropertyCapable
    */
    public void fromPropertyString(String propertyString)
        throws ParseException {
        // Empty fields are kept, and the description is the rest of the string, commas and all.
        ConnexStringTokenizer st = new ConnexStringTokenizer(propertyString, ',');
        try {
            // Fields are assigned as they are parsed, so a failure on a later token leaves the
            // address already replaced while the remaining fields keep their old values.
            String address = st.nextToken();
            _address = (address == null ? "" : address);
            // Because empty fields are kept, input such as "host1,,true,x" hands "" to parseInt,
            // which throws and lands in the NumberFormatException branch.
            _port = Integer.parseInt(st.nextToken());
            _active = StringUtil.isTrue(st.nextToken());
            String description = st.rest();
            _description = (description == null ? "" : description);
        } catch (NoSuchElementException ex) {
            Debug.println(
                Debug.INFORMATIONAL,
                "Invalid string for constructing TrapRecipient: " +
                propertyString);
            throw new ParseException("Failed to parse representation of TrapRecipient", ex);
        } catch (NumberFormatException ex) {
            Debug.println(
                Debug.INFORMATIONAL,
                "Invalid string for constructing TrapRecipient: " +
                propertyString);
            throw new ParseException("Failed to parse representation of TrapRecipient", ex);
        }
    }
    

}
