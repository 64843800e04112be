/*
 * Defines a fixed set of shared TagType instances, each pairing an integer code with the exact
 * text that marks it in the policy property format. Because the constructor is private, only the
 * public static fields below create instances; each one keeps its code and text unchanged, and
 * clone hands back the same object. Most instances name policy keys and sections, while FS, IFS,
 * EQ and the bracket, brace and parenthesis instances are the punctuation of that format.
 * TimeBasedTriggerInfo builds a property line by joining getTag results such as HOUR, EQ and FS,
 * and parses one by splitting on FS and EQ and matching each key against getTag with equals.
 */
package com.braderex.common.policyengine;

import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
 * This TagType class abstracts the types of tags that is used in Policy in the
 * Policy Engine. A policy typically has two sections: the Policy Header and Policy 
 * Body. Policy header contains all the tags that is described in the H 
 * declaration plus those tags described in the definition section. For 
 * example, if TagType.POLICY_NAME, then in the property file the line
 * for the tag would be something like:
 *      H.policy_name=...
 * Policy Body contains all the tags that defines the TRIGGER, ACTION, and FIELD 
 * section of a the policy. The FIELD section does not have a corresponding 
 * definitional section. For example if TagType.FIELD_NAME, then the corresponding 
 * line in a property file might be something like:
 *      2.2.1.11=field_name=String,
 */

public class TagType implements Serializable, IImmutable, IPubliclyCloneable
{
    
    /**
     * Changing this value stops objects serialized under the old value from being read back,
     * because Java serialization compares it on deserialization.
     */
    static final long serialVersionUID = 1L;
    
    // private integer constants that each corresponds to an object of TagType
    private static final int _SCHEDULE_TYPE_TAG                = 0;        
    /**
     * Codes 0 through 32 name the policy keys and sections, one per instance below and in the same
     * order; getType returns the code, and nothing here checks that two instances do not share a
     * code.
     */
    private static final int _HOUR_TAG                         = 1;     
    private static final int _MINUTE_TAG                       = 2;     
    private static final int _MONTH_TAG                        = 3;
    private static final int _DAY_TAG                          = 4;
    private static final int _YEAR_TAG                         = 5;
    private static final int _MINUTE_AFTER_HOUR_TAG            = 6;   
    private static final int _SELECTED_DAY_ARRAY_TAG           = 7;
    private static final int _DAY_OF_WEEK_TAG                  = 8;
    private static final int _DAY_OF_MONTH_TAG                 = 9;
    private static final int _USER_ID_LAST_MODIFIED_TAG        = 10;
    private static final int _TIME_LAST_MODIFIED_TAG           = 11;
    private static final int _POLICY_ID_TAG                    = 12;      
    private static final int _POLICY_NAME_TAG                  = 13;
    private static final int _POLICY_GROUP_TAG                 = 14;
    private static final int _POLICY_DESCRIPTION_TAG           = 15;
    private static final int _POLICY_ACTIVE_TAG                = 16;
    private static final int _POLICY_LOG_FLAG_TAG              = 17;
    private static final int _POLICY_LOCK_TAG                  = 18;
    private static final int _HEADING_TAG                      = 19;
    private static final int _TRIGGER_TAG                      = 20;
    private static final int _TRIGGER_TYPE_TAG                 = 21;
    private static final int _TRIGGER_OBJECT_TAG               = 22;
    private static final int _ACTION_LIST_TAG                  = 23;   
    private static final int _ACTION_TAG                       = 24;
    private static final int _FIELD_DEF_GROUP_NAME_TAG         = 25;
    private static final int _FIELD_DEF_GROUP_DESCRIPTION_TAG  = 26;
    private static final int _FIELD_LIST_TAG                   = 27;   
    private static final int _FIELD_TAG                        = 28;
    private static final int _FIELD_NAME_TAG                   = 29;
    private static final int _FIELD_DESCRIPTION_TAG            = 30;
    private static final int _FIELD_TYPE_CODE_TAG              = 31;
    private static final int _FIELD_VALUE_TAG                  = 32;

    
    // used for parsing property format
    private static final int _FS_TAG                           = 33;
    /**
     * The punctuation codes continue at 33, so they never overlap the key codes 0 to 32.
     */
    private static final int _IFS_TAG                          = 34;
    private static final int _EQ_TAG                           = 35;
    private static final int _LBRACKET_TAG                     = 36;
    private static final int _RBRACKET_TAG                     = 37;
    private static final int _LBRACE_TAG                       = 38;
    private static final int _RBRACE_TAG                       = 39;
    private static final int _LPAREN_TAG                       = 40;
    private static final int _RPAREN_TAG                       = 41;
    
    // private string constants which corresponds to each constant integer 
    private static final String _SCHEDULE_TYPE_LABEL                = "schedule_type";        
    /**
     * These labels are the literal keys written before EQ and matched with String.equals, which is
     * case-sensitive, when a line is parsed. Renaming one changes the format: a stored line with
     * the old key then matches no branch in TimeBasedTriggerInfo.fromPropertyString and its value
     * is silently skipped. For schedule_type, the type then stays 0 and parsing throws
     * ParseException.
     */
    private static final String _HOUR_LABEL                         = "hour";     
    private static final String _MINUTE_LABEL                       = "minute";      
    private static final String _MONTH_LABEL                        = "month";
    private static final String _DAY_LABEL                          = "day";
    private static final String _YEAR_LABEL                         = "year";
    private static final String _MINUTE_AFTER_HOUR_LABEL            = "minute_after_hour";
    /**
     * The key written and read for the list of selected days is day_array, which differs from the
     * name of the SELECTED_DAY_ARRAY instance.
     */
    private static final String _SELECTED_DAY_ARRAY_LABEL           = "day_array";
    private static final String _DAY_OF_WEEK_LABEL                  = "day_of_week";
    private static final String _DAY_OF_MONTH_LABEL                 = "day_of_month";
    private static final String _USER_ID_LAST_MODIFIED_LABEL        = "user_id_last_modified";
    private static final String _TIME_LAST_MODIFIED_LABEL           = "time_last_modified";
    private static final String _POLICY_ID_LABEL                    = "policy_id";      
    private static final String _POLICY_NAME_LABEL                  = "policy_name";
    private static final String _POLICY_GROUP_LABEL                 = "policy_group";
    private static final String _POLICY_DESCRIPTION_LABEL           = "policy_description";
    /**
     * These three policy flags use short keys without the policy_ prefix that the other policy
     * labels carry.
     */
    private static final String _POLICY_ACTIVE_LABEL                = "active";
    private static final String _POLICY_LOG_FLAG_LABEL              = "log_flag";
    private static final String _POLICY_LOCK_LABEL                  = "lock";
    private static final String _HEADING_LABEL                      = "HEADING";
    private static final String _TRIGGER_LABEL                      = "TRIGGER";
    private static final String _TRIGGER_TYPE_LABEL                 = "trigger_type";
    private static final String _TRIGGER_OBJECT_LABEL               = "TRIGGER_OBJECT";
    private static final String _ACTION_LIST_LABEL                  = "ACTION_LIST";
    private static final String _ACTION_LABEL                       = "ACTION";
    private static final String _FIELD_DEF_GROUP_NAME_LABEL         = "fd_group_name";
    private static final String _FIELD_DEF_GROUP_DESCRIPTION_LABEL  = "fd_group_description";
    private static final String _FIELD_LIST_LABEL                   = "FIELD_LIST";   
    private static final String _FIELD_LABEL                        = "FIELD";
    private static final String _FIELD_NAME_LABEL                   = "field_name";
    private static final String _FIELD_DESCRIPTION_LABEL            = "field_description";
    private static final String _FIELD_TYPE_CODE_LABEL              = "field_type_code";
    private static final String _FIELD_VALUE_LABEL                  = "field_value";

    // used for parsing property format
    private static final String _FS_LABEL                      = ",";
    private static final String _IFS_LABEL                     = " ";
    private static final String _EQ_LABEL                      = "=";
    private static final String _LBRACKET_LABEL                = "[";
    private static final String _RBRACKET_LABEL                = "]";
    private static final String _LBRACE_LABEL                  = "{";
    private static final String _RBRACE_LABEL                  = "}";
    private static final String _LPAREN_LABEL                  = "(";
    private static final String _RPAREN_LABEL                  = ")";

    // instance variables
    private int _type;                   
    /**
     * Set only in the constructor and returned as-is by getTag, so it is the exact text a caller
     * finds in or writes to a property line.
     */
    private String _tag = null;          // For TagType object instance, the
                                         // private string which corresponds
                                         // to integer 
    
    // constructor, private, used in static declaration of the tag types.
    private TagType(int type, String tag) 
    { 
        // No validation happens here; uniqueness of codes and labels rests entirely on the static
        // declarations below.
        _type = type; 
        _tag = tag; 
    }

    /**
     * Get the integer type of the tag.
     */
    public int getType()
    {
        // The code is fixed at construction, so comparing codes tells instances apart even after
        // deserialization, which creates new objects rather than reusing these static ones.
        return _type; 
    }
    
    /**
     * Get the tag string of this TagType object.  The tag of the 
     * TagType is the corresponding tag in a Policy property file.
     */
    public String getTag()
    {
        // TimeBasedTriggerInfo both concatenates these strings to build a property line and
        // compares incoming keys against them, so the same text serves writing and parsing.
        return _tag; 
    }
    
    /**
     *  Returns me, since TagTypes are immutable.
     */
    public Object clone()
    {
        // No copy is made, so a.clone() == a; this holds because _type and _tag are assigned only
        // in the constructor.
        return this;
    }
    
    
    /*************************************************************
     *  Distinct tag types that occurs in policies.              *
     *************************************************************/
    public static TagType SCHEDULE_TYPE               = 
        new TagType(_SCHEDULE_TYPE_TAG, _SCHEDULE_TYPE_LABEL);
        
    /**
     * With SCHEDULE_TYPE, this instance and the eight after it are the ten keys that
     * TimeBasedTriggerInfo.toPropertyString writes, in this same order, for every schedule type.
     */
    public static TagType HOUR                        = 
        new TagType(_HOUR_TAG, _HOUR_LABEL);
        
    public static TagType MINUTE                      = 
        new TagType(_MINUTE_TAG, _MINUTE_LABEL);
        
    public static TagType MONTH                       = 
        new TagType(_MONTH_TAG, _MONTH_LABEL);
        
    public static TagType DAY                         = 
        new TagType(_DAY_TAG, _DAY_LABEL);
        
    public static TagType YEAR                        = 
        new TagType(_YEAR_TAG, _YEAR_LABEL );
        
    /**
     * minute_after_hour is written for every schedule type, but fromPropertyString passes the
     * parsed value on only when building an hourly trigger.
     */
    public static TagType MINUTE_AFTER_HOUR           = 
        new TagType(_MINUTE_AFTER_HOUR_TAG, _MINUTE_AFTER_HOUR_LABEL);
    
    /**
     * The value for this key is a bracketed, space-separated list of seven true or false words,
     * index 0 first.
     */
    public static TagType SELECTED_DAY_ARRAY          = 
        new TagType(_SELECTED_DAY_ARRAY_TAG, _SELECTED_DAY_ARRAY_LABEL);
    
    public static TagType DAY_OF_WEEK                 = 
        new TagType(_DAY_OF_WEEK_TAG, _DAY_OF_WEEK_LABEL);
        
    public static TagType DAY_OF_MONTH                = 
        new TagType(_DAY_OF_MONTH_TAG, _DAY_OF_MONTH_LABEL);
        
    public static TagType USER_ID_LAST_MODIFIED       = 
        new TagType(_USER_ID_LAST_MODIFIED_TAG, _USER_ID_LAST_MODIFIED_LABEL);
     
    public static TagType TIME_LAST_MODIFIED          = 
        new TagType(_TIME_LAST_MODIFIED_TAG, _TIME_LAST_MODIFIED_LABEL);
        
    public static TagType POLICY_ID                   = 
        new TagType(_POLICY_ID_TAG, _POLICY_ID_LABEL);
        
    public static TagType POLICY_NAME                 = 
        new TagType(_POLICY_NAME_TAG, _POLICY_NAME_LABEL);
        
    public static TagType POLICY_GROUP                = 
        new TagType(_POLICY_GROUP_TAG, _POLICY_GROUP_LABEL);
        
    public static TagType POLICY_DESCRIPTION          = 
        new TagType(_POLICY_DESCRIPTION_TAG, _POLICY_DESCRIPTION_LABEL);
    
    public static TagType POLICY_ACTIVE               = 
        new TagType(_POLICY_ACTIVE_TAG, _POLICY_ACTIVE_LABEL);
        
    public static TagType POLICY_LOG_FLAG             = 
        new TagType(_POLICY_LOG_FLAG_TAG, _POLICY_LOG_FLAG_LABEL);
        
    public static TagType POLICY_LOCK                 = 
        new TagType(_POLICY_LOCK_TAG, _POLICY_LOCK_LABEL);
        
    public static TagType HEADING                     =
        new TagType(_HEADING_TAG, _HEADING_LABEL);
    
    public static TagType TRIGGER                     =
        new TagType(_TRIGGER_TAG, _TRIGGER_LABEL);
    
    public static TagType TRIGGER_TYPE                =
        new TagType(_TRIGGER_TYPE_TAG, _TRIGGER_TYPE_LABEL);     
    
    public static TagType TRIGGER_OBJECT              =
        new TagType(_TRIGGER_OBJECT_TAG, _TRIGGER_OBJECT_LABEL);
    
    public static TagType ACTION_LIST                 =
        new TagType(_ACTION_LIST_TAG, _ACTION_LIST_LABEL);
    
    public static TagType ACTION                      =
        new TagType(_ACTION_TAG, _ACTION_LABEL);
    
    public static TagType FIELD_DEF_GROUP_NAME        = 
        new TagType(_FIELD_DEF_GROUP_NAME_TAG, _FIELD_DEF_GROUP_NAME_LABEL);
        
    public static TagType FIELD_DEF_GROUP_DESCRIPTION =
        new TagType(_FIELD_DEF_GROUP_DESCRIPTION_TAG,
                    _FIELD_DEF_GROUP_DESCRIPTION_LABEL);

    public static TagType FIELD_LIST                  =
        new TagType(_FIELD_LIST_TAG, _FIELD_LIST_LABEL);
        
    public static TagType FIELD                       =
        new TagType(_FIELD_TAG, _FIELD_LABEL);
    
    public static TagType FIELD_NAME                  = 
        new TagType(_FIELD_NAME_TAG, _FIELD_NAME_LABEL);
    
    public static TagType FIELD_DESCRIPTION           = 
        new TagType(_FIELD_DESCRIPTION_TAG, _FIELD_DESCRIPTION_LABEL);
        
    public static TagType FIELD_TYPE_CODE             = 
        new TagType(_FIELD_TYPE_CODE_TAG, _FIELD_TYPE_CODE_LABEL);
    
    public static TagType FIELD_VALUE                 = 
        new TagType(_FIELD_VALUE_TAG, _FIELD_VALUE_LABEL);
    
    /****************************************
     *  Used for parsing property strings   *
     ****************************************/
    
    public static TagType FS                          = 
        new TagType(_FS_TAG, _FS_LABEL );
    
    /**
     * A space, not FS, separates the day flags, so splitting a line on "," keeps "day_array=[true
     * false false false false false false]" in one token; EQ then splits off the key, the brackets
     * are stripped, and splitting on this space yields the seven flags.
     */
    public static TagType IFS                         = 
        new TagType(_IFS_TAG, _IFS_LABEL);
    
    /**
     * The parser splits each pair on this character and requires exactly two pieces, so "hour="
     * (one piece) or a value that itself contains "=" (three pieces) raises ParseException.
     */
    public static TagType EQ                          =
        new TagType(_EQ_TAG, _EQ_LABEL);
    
    /**
     * When parsing, the first and last characters of the day_array value are removed without being
     * compared to LBRACKET and RBRACKET, so the list must be wrapped by exactly one character on
     * each side.
     */
    public static TagType LBRACKET                    =
        new TagType(_LBRACKET_TAG, _LBRACKET_LABEL);
        
    public static TagType RBRACKET                    =
        new TagType(_RBRACKET_TAG, _RBRACKET_LABEL);
    
    public static TagType LBRACE                      =
        new TagType(_LBRACE_TAG, _LBRACE_LABEL);
    
    public static TagType RBRACE                      =
        new TagType(_RBRACE_TAG, _RBRACE_LABEL);
    
    public static TagType LPAREN                      =
        new TagType(_LPAREN_TAG, _LPAREN_LABEL);
    
    public static TagType RPAREN                      =
        new TagType(_RPAREN_TAG, _RPAREN_LABEL);
}
