package com.braderex.common.util;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.ParseException;

import java.awt.Rectangle;
import java.util.Properties;
import java.util.StringTokenizer;

/** Utility methods for working with a <code>java.util.Properties</code> object.
 *  Provide automatic parsing capabilities, and protect against cases where values do not exist
 */
public final class PropertiesUtil {

    public static final int DEFAULT_INT_VALUE = -1;
    public static final boolean DEFAULT_BOOLEAN_VALUE = false;

    /** Returns the integer for a given key, using the default failure value
     *  of <code>PropertiesUtil.DEFAULT_INT_VALUE</code>
     *
     *  @param  properties object to parse
     *
     *  @param  key  specifies the property in which to look for the integer to parse
     *
     *  @return   the parsed integer
     */
    public static final int getInt(Properties properties, String key) {
        return getInt(properties, key, DEFAULT_INT_VALUE);
    } // end getInt


    /** Returns the integer for a given key, using the input value returning if
     *  the value for the given key does not exist.
     *
     *  @param  properties object to parse
     *
     *  @param  key  specifies the property in which to look for the integer to parse
     *
     *  @param  defaultValue value to return if key does not exist
     *
     *  @return   the parsed integer
     */
    public static final int getInt(Properties properties, String key, int defaultValue) {
        return getInt(properties, key, defaultValue, null);
    } // end getInt


    /** Returns the integer for a given key, using the input value returning if
     *  the value for the given key does not exist.
     *
     *  @param  properties object to parse
     *
     *  @param  key  specifies the property in which to look for the integer to parse
     *
     *  @param  defaultValue value to return if key does not exist
     *
     *  @param  failureMessagePrefix prefix of the message to write to the debug output before
     *  returning the default failure value.  No message is printed if this value is null
     *
     *  @return   the parsed integer
     */
    public static final int getInt(Properties properties, String key, int defaultValue, String failureMessagePrefix) {
        String s = properties.getProperty(key);
        if (s == null) return defaultValue;
        int i = defaultValue;
        try {
            i = Integer.parseInt(s);
        } catch (Exception ex) {
            if (failureMessagePrefix != null) {
                Debug.println(failureMessagePrefix + " " + s + " - using: " + defaultValue);
            }
        }
        return i;
    } // end getInt


    /** Returns the boolean for a given key, using the default failure value
     *  of <code>PropertiesUtil.DEFAULT_BOOLEAN_VALUE</code>
     *
     *  @param  properties object to parse
     *
     *  @param  key  specifies the property in which to look for the boolean to parse
     *
     *  @return   the parsed boolean
     */
    public static final boolean getBoolean(Properties properties, String key) {
        return getBoolean(properties, key, DEFAULT_BOOLEAN_VALUE);
    } // end getBoolean


    /** Returns the boolean for a given key, using the input value returning if
     *  the value for the given key does not exist.
     *
     *  @param  properties object to parse
     *
     *  @param  key  specifies the property in which to look for the boolean to parse
     *
     *  @param  defaultValue value to return if key does not exist
     *
     *  @return  boolean contained in the property associated with the given key, or the default value
     */
    public static final boolean getBoolean(Properties properties, String key, boolean defaultValue) {
        String s = properties.getProperty(key);
        if (s == null) return defaultValue;

        return (defaultValue ? (!StringUtil.isFalse(s)) : StringUtil.isTrue(s));
    } // end getBoolean


    /** Parse the input <code>String</code> into an instance of <code>java.awt.Rectangle</code>
     *
     *  @param s the <code>String</code> to parse
     *
     *  @return  a <code>Rectangle</code>
     *
     *  @exception ParseException if parsing the string fails, or if there
     *     are the wrong number of data items,
     *     or if they are not all integers
     */
    public static final Rectangle getRectangle(String s) throws ParseException {
        // parse integers from comma delimited string
        if (StringUtil.isStringEmpty(s)) return null;

        StringTokenizer st = new StringTokenizer(s, ",");
        if (!st.hasMoreTokens()) {
            throw new ParseException("String does not parse into a Rectangle: " + s);
        }
        String token = null;
        int x, y, w, h;
        try {
            token = st.nextToken();
            x = Integer.parseInt(token.trim());

            token = st.nextToken();
            y = Integer.parseInt(token.trim());

            token = st.nextToken();
            w = Integer.parseInt(token.trim());

            token = st.nextToken();
            h = Integer.parseInt(token.trim());
        } catch (Exception ex) {
            throw new ParseException("String does not parse into a Rectangle: " + s + " - failed on token: " + token);
        }
        if (st.hasMoreTokens()) {
            throw new ParseException("String does not parse into a Rectangle: " + s);
        }
        return new Rectangle(x, y, w, h);
    } // end getRectangle
}  // end PropertiesUtil
