package com.braderex.common.event;

import com.braderex.common.CommonResourceManager;
import com.braderex.common.util.IResourceManager;

/**
* A class to represent different event categories, severities, and types and their relation with each other.
* Categories represent the event type in a plain language (used in the UI).
* Severities represent the severity of an event.
* Types represents the subcategory of an event.
*
*/
public final class EventUI {
    /**
     * Fetched once when the class loads and used for every lookup.
     */
    private static IResourceManager rm = CommonResourceManager.getInstance();

    // Localization keys for different event categories.
    private static final String _KEY_PREFIX = "eventUI.";
    private static final String _TEXT_POSTFIX = ".text";
    /**
     * Each key is the prefix, a category name and the postfix, for example
     * "eventUI.categorySNMP_TRAP.text".
     */
    public static final String NO_EVENT_CATEGORY_KEY = _KEY_PREFIX + "categoryNO_CATEGORY" + _TEXT_POSTFIX;
    public static final String SNMP_TRAP_KEY = _KEY_PREFIX + "categorySNMP_TRAP" + _TEXT_POSTFIX;
    public static final String APP_DEV_COMM_KEY = _KEY_PREFIX + "categoryAPP_DEV_COMM" + _TEXT_POSTFIX;
    public static final String INTER_APP_COMM_KEY = _KEY_PREFIX + "categoryINTER_APP_COMM" + _TEXT_POSTFIX;
    public static final String USER_ACTION_KEY = _KEY_PREFIX + "categoryUSER_ACTION" + _TEXT_POSTFIX;
    public static final String PERFORMANCE_KEY = _KEY_PREFIX + "categoryPERFORMANCE" + _TEXT_POSTFIX;
    public static final String SOFTWARE_EXCEPTION_KEY = _KEY_PREFIX + "categorySOFTWARE_EXCEPTION" + _TEXT_POSTFIX;
    public static final String USER_DEFINED_KEY = _KEY_PREFIX + "categoryUSER_DEFINED" + _TEXT_POSTFIX;
    public static final String POLICY_TRIGGER_KEY = _KEY_PREFIX + "categoryPOLICY_TRIGGER" + _TEXT_POSTFIX;
    public static final String POLICY_TRIGGERED_KEY = _KEY_PREFIX + "categoryPOLICY_TRIGGERED" + _TEXT_POSTFIX;

    // An array of strings representing different event categories.
    private static final String[] _CATEGORY_STRINGS = { NO_EVENT_CATEGORY_KEY,
                                                        SNMP_TRAP_KEY,
                                                        APP_DEV_COMM_KEY,
                                                        INTER_APP_COMM_KEY,
                                                        USER_ACTION_KEY,
                                                        PERFORMANCE_KEY,
                                                        SOFTWARE_EXCEPTION_KEY,
                                                        USER_DEFINED_KEY,
                                                        POLICY_TRIGGER_KEY,
                                                        POLICY_TRIGGERED_KEY};


    /** Event categories
     */
    public static final int NO_EVENT_CATEGORY     = 0;
    /**
     * Category values equal the EventType codes. Each is also the index of its key in
     * _CATEGORY_STRINGS, so the array order must follow these numbers, and NUMBER_OF_CATEGORIES is
     * its length.
     */
    public static final int SNMP_TRAP             = 1;
    public static final int APP_DEV_COMM          = 2;
    public static final int INTER_APP_COMM        = 3;
    public static final int USER_ACTION           = 4;
    public static final int PERFORMANCE           = 5;
    public static final int SOFTWARE_EXCEPTION    = 6;
    public static final int USER_DEFINED_EVENT    = 7;
    public static final int POLICY_TRIGGER        = 8;
    public static final int POLICY_TRIGGERED      = 9;
    public static final int NUMBER_OF_CATEGORIES  = 10;


    /** Event of type APP_DEV_COMM 
     */
    public static final int NO_EVENT_TYPE                 = 0;
    /**
     * Subtype numbers are reused across categories: 1 is MIDDLEWARE_FAILURE under APP_DEV_COMM and
     * DEVICE_ONLINE under POLICY_TRIGGER. A subtype therefore means nothing without its category.
     */
    public static final int MIDDLEWARE_FAILURE            = 1;
    public static final int SNMP_TRAP_FAILURE             = 2;
    public static final int REMOTE_CONNECTION_FAILURE     = 3;
    public static final int DISCOVERY_STATE_CHANGED       = 4;
    public static final int SNMP_TRAP_STARTED             = 5;
    
    /** Event of type POLICY_TRIGGER
     */
    public static final int DEVICE_ONLINE             = 1;
    public static final int DEVICE_OFFLINE            = 2;
    public static final int OUTOFBAND_DEVICE_ONLINE   = 3;
    public static final int OUTOFBAND_DEVICE_OFFLINE  = 4;
    public static final int INBAND_DEVICE_ONLINE      = 5;
    public static final int INBAND_DEVICE_OFFLINE     = 6;
    public static final int DEVICE_RECONCILE          = 7;
    public static final int DEVICE_MISMATCH           = 8;
    public static final int INBAND_DEVICE_CONFLICT    = 9;
    public static final int LINK_ONLINE               = 10;
    public static final int LINK_OFFLINE              = 11;
    
    /**
     * One more than the largest subtype, LINK_OFFLINE at 11.
     */
    public static final int NUMBER_OF_TYPES               = 12;

    /** Event severities
     */
    public static final int NO_EVENT_SEVERITY     = 0;
    /**
     * Severities equal the EventLevel codes, from 0 for none through 3 for INFORMATIONAL.
     * NUMBER_OF_SEVERITIES is one past the largest.
     */
    public static final int FATAL                 = 1;
    public static final int WARNING               = 2;
    public static final int INFORMATIONAL         = 3;
    public static final int NUMBER_OF_SEVERITIES  = 4;
 

    /** Get the default string representing a particular event category.
     * @param category The event category.
     * @return The default string, or null if category out of range.
     */
    public static String getCategoryString(final int category) {
        // A negative or too-large category returns null instead of throwing.
        if ( (category >= 0) && (category < _CATEGORY_STRINGS.length) ) {
            return rm.getString(_CATEGORY_STRINGS[category]);
        } else {
            return null;
        }
    }
}
