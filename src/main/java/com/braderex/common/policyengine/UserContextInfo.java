package com.braderex.common.policyengine;

import com.braderex.common.datatype.DataType;

import java.util.HashMap;
import java.util.Map;

/**
 * Information about events associated with the User
 * <br> Use this class to provide access to all supported event data
 * Used by Event Policy
 *
  */
public class UserContextInfo
{

    /**
     * Property to retrieve the # of client for this user
     */
    public static final String NUMBER_OF_SESSIONS = "Clients For This User";

    /**
     * Property to retrieve name of the user
     */
    public static final String ID = "ID";

    /**
     * Property to retrieve the role of the user
     */
    public static final String ROLE = "Role";

    /**
     * Property to retrieve the status of the user
     */
    public static final String STATUS = "Status";

    /**
     * Property to retrieve the e-mail address of the user
     */
    public static final String EMAIL_ADDRESS = "Email Address";

    /**
     * List of properties associated with User Context
     */
    public static final String[] PROPERTY_NAMES =
        {
        ID, ROLE, 
        NUMBER_OF_SESSIONS,
        };

    /**
     * Return the DataType for the specified User Context
     */
    public static DataType getType(String name)
    {
        // Returns null for any name without an entry, including STATUS.
        return (DataType)_dataTypeMap.get(name);
    }

    ////////  Private  ////////

    private UserContextInfo()
    {

    }

    /**
     * Keys are the property names above. EMAIL_ADDRESS has a type but is not in PROPERTY_NAMES,
     * and STATUS has neither.
     */
    private static final Map _dataTypeMap = new HashMap();

    // map property name to DataType
    static
    {
        _dataTypeMap.put(ID, DataType.STRING);
        _dataTypeMap.put(EMAIL_ADDRESS, DataType.STRING);
        _dataTypeMap.put(ROLE, DataType.USER_ROLE_TYPE);
        _dataTypeMap.put(NUMBER_OF_SESSIONS, DataType.INTEGER);
    }

}
