/*
 * Holds one policy's header fields, its trigger and an ordered list of action field-definition
 * groups, and converts the policy to and from a single-line tagged property string.
 * toPropertyString writes three sections: a heading of nine name-value pairs, a trigger section
 * holding the type code and the trigger's own string in parentheses, and a bracketed list of
 * actions. fromPropertyString cuts those three sections out by tag position and rebuilds the
 * object through the full constructor. Interval, maximum execution time and client data are not
 * written to that string, so a round trip does not carry them. Cloning is shallow.
 */
package com.braderex.common.policyengine;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.datatype.DataType;
import com.braderex.common.debug.Debug;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.common.exception.ParseException;
import com.braderex.common.util.IPubliclyCloneable;
import com.braderex.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class PolicyInfo implements Serializable, IPubliclyCloneable {
    static final long           serialVersionUID     = 1L;

    /**
     * Caller-owned value that is neither written by toPropertyString nor deep-copied by clone.
     */
    private Object _clientData = null;

    private String _userIDLastModified  = null;
    private long   _timeLastModified    = 0;
    private PolicyIntervalInfo _interval = null;
    /**
     * Defaults to 1 and, like the interval, is reachable only through the accessors below; neither
     * value appears in the property string.
     */
    private int _maxExecutionTime = 1;
    private Integer _id;
    private boolean _active             = false;
    private boolean _logFlag            = true;
    private String _lock               = null;
    private String _name               = null;
    private String _group              = null;
    private String _description        = null;

    private TriggerInfo _triggerInfo          = null;
    private List   _fieldDefinitionGroupList = null; //element: FieldDefinitionGroup

    /**
     * Must equal the number of pairs toPropertyString writes in the heading: nine, from user ID
     * through description. fromPropertyString rejects any heading whose token count differs.
     */
    public static int HEADER_ITEM_COUNT = 9;//number of items in the header portion

    /**
     * Leaves the trigger, the action list and the modification time unset (null, null and 0).
     */
    public PolicyInfo(String userIDLastModified, Integer id){
        _userIDLastModified = userIDLastModified;
        _id = id;
    }

    /**
     * Stamps the modification time with the current clock, so code restoring a stored policy must
     * overwrite it afterwards, as fromPropertyString does. The given list is kept by reference,
     * and a null list becomes an empty one so the action loop in toPropertyString has something to
     * iterate.
     */
    public PolicyInfo(String userIDLastModified, boolean active, boolean logFlag,
                      String lock, Integer id, String name, String group, String description,
                      TriggerInfo triggerInfo, List fieldDefinitionGroupList) {
        _userIDLastModified  = userIDLastModified;
        _timeLastModified    = System.currentTimeMillis();
        _active       = active;
        _logFlag      = logFlag;
        _lock         = lock;
        _id    = id;
        _name         = name;
        _group        = group;
        _description  = description;
        _triggerInfo  = triggerInfo;

        if (fieldDefinitionGroupList != null) {
            _fieldDefinitionGroupList = fieldDefinitionGroupList;
        } else {
            _fieldDefinitionGroupList = new ArrayList();
        }
    }

    public Object getClientData() {
        return _clientData;
    }

    public void setClientData(Object clientData) {
        _clientData = clientData;
    }

    public String getUserIDLastModified() {
        return _userIDLastModified;
    }

    public void setUserIDLastModified(String userIDLastModified) {
        _userIDLastModified = userIDLastModified;
    }

    public long getTimeLastModified() {
        return _timeLastModified;
    }

    public void setTimeLastModified(long timeLastModified) {
        _timeLastModified = timeLastModified;
    }

    public PolicyIntervalInfo getPolicyIntervalInfo() {
        return _interval;
    }

    /**
     * Replaces the stored interval; this overload takes an argument and returns nothing.
     */
    public void getPolicyIntervalInfo(PolicyIntervalInfo interval) {
        _interval = interval;
    }

    public int getMaxExecutionTime(){
        return _maxExecutionTime;
    }

    public void getMaxExecutionTime(int maxExecutionTime){
        _maxExecutionTime = maxExecutionTime;
    }

    public void setID(Integer id) {
        _id = id;
    }

    public Integer getID() {
        return _id;
    }

    public boolean getActive() {
        return _active;
    }

    public void setActive(boolean active) {
        _active = active;
    }

    public boolean getLogFlag() {
        return _logFlag;
    }

    public void setLogFlag(boolean logFlag) {
        _logFlag = logFlag;
    }

    public String getLock() {
        return _lock;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getGroup() {
        return _group;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
    }

    public TriggerInfo getTriggerInfo() {
        return _triggerInfo;
    }

    /**
     * Returns the live list, so changes made through it alter what toPropertyString writes.
     */
    public List getFieldDefinitionGroupList(){
        return _fieldDefinitionGroupList;
    }

    public void setFieldDefinitionGroupList(List fieldDefinitionGroupList){
        _fieldDefinitionGroupList = fieldDefinitionGroupList;
    }

    /**
     * Requires a non-null ID, trigger info and action list. StringBuffer appends a null string as
     * the text null, and fromPropertyString maps that text back to null for user, lock, name,
     * group and description.
     */
    public String toPropertyString() {
        StringBuffer sb = new StringBuffer(TagType.HEADING.getTag()).append(TagType.LBRACE.getTag());

        //Policy Header Tags
        sb.append(TagType.USER_ID_LAST_MODIFIED.getTag()).append(TagType.EQ.getTag()).append(getUserIDLastModified()).append(TagType.FS.getTag());
        sb.append(TagType.TIME_LAST_MODIFIED.getTag()).append(TagType.EQ.getTag()).append(getTimeLastModified()).append(TagType.FS.getTag());
        sb.append(TagType.POLICY_ACTIVE.getTag()).append(TagType.EQ.getTag()).append(getActive()).append(TagType.FS.getTag());
        sb.append(TagType.POLICY_LOG_FLAG.getTag()).append(TagType.EQ.getTag()).append(getLogFlag()).append(TagType.FS.getTag());
        sb.append(TagType.POLICY_LOCK.getTag()).append(TagType.EQ.getTag()).append(getLock()).append(TagType.FS.getTag());
        sb.append(TagType.POLICY_ID.getTag()).append(TagType.EQ.getTag()).append(getID().toString()).append(TagType.FS.getTag());
        sb.append(TagType.POLICY_NAME.getTag()).append(TagType.EQ.getTag()).append(getName()).append(TagType.FS.getTag());
        sb.append(TagType.POLICY_GROUP.getTag()).append(TagType.EQ.getTag()).append(getGroup()).append(TagType.FS.getTag());
        // The description closes the heading with RBRACE before the FS, which is where
        // fromPropertyString ends the heading section.
        sb.append(TagType.POLICY_DESCRIPTION.getTag()).append(TagType.EQ.getTag()).append(getDescription()).append(TagType.RBRACE.getTag()).append(TagType.FS.getTag());

        //1 Trigger Tag
        sb.append(TagType.TRIGGER.getTag()).append(TagType.LBRACE.getTag()).append(TagType.TRIGGER_TYPE.getTag()).append(TagType.EQ.getTag()).append(getTriggerInfo().getTriggerType().getTypeCode()).append(TagType.FS.getTag());
        // The parser takes the trigger string up to the first RPAREN, so that string must not
        // contain one itself.
        sb.append(TagType.TRIGGER_OBJECT.getTag()).append(TagType.LPAREN.getTag()).append(getTriggerInfo().toPropertyString()).append(TagType.RPAREN.getTag()).append(TagType.RBRACE.getTag()).append(TagType.FS.getTag());

        //n Action Tags
        sb.append(TagType.ACTION_LIST.getTag()).append(TagType.LBRACE.getTag()).append(TagType.LBRACKET.getTag());
        // Groups are written in list order, separated by FS, with no separator after the last; an
        // empty list yields only the brackets inside the braces.
        for (int i= 0; i< _fieldDefinitionGroupList.size(); i++){
            FieldDefinitionGroup fdg = (FieldDefinitionGroup) _fieldDefinitionGroupList.get(i);
            sb.append(TagType.ACTION.getTag()).append(TagType.LPAREN.getTag());
            sb.append(fdg.toPropertyString());
            sb.append(TagType.RPAREN.getTag());
            if (i < (_fieldDefinitionGroupList.size()-1)){
                sb.append(TagType.FS.getTag());
            }
        }
        sb.append(TagType.RBRACKET.getTag()).append(TagType.RBRACE.getTag());

        return sb.toString();
    }

    /**
     * Returns null when a header or trigger-type field is malformed, or when the trigger object or
     * an action raises ParseException. A missing section or a non-numeric number throws a runtime exception
     * instead.
     */
    public static PolicyInfo fromPropertyString(String line){
        String headingPart = null;
        int triggerType = 0;
        String triggerPart = null;
        String triggerObjectString = null;

        String actionListPart = null;
        PolicyInfo policyInfo = null;

        // Find the heading part
        int headPartStartIndex = line.indexOf(TagType.HEADING.getTag())+TagType.HEADING.getTag().length()+1;
        int headPartEndIndex = line.indexOf(TagType.RBRACE.getTag(), headPartStartIndex);

        // Find trigger part
        int triggerPartStartIndex = line.indexOf(TagType.TRIGGER.getTag())+TagType.TRIGGER.getTag().length()+1;
        int triggerPartEndIndex = line.indexOf(TagType.RBRACE.getTag(), triggerPartStartIndex);

        // Find action list part
        int actionListPartStartIndex = line.indexOf(TagType.ACTION_LIST.getTag())+TagType.ACTION_LIST.getTag().length()+1;
        // Group strings must not contain RBRACE; this section begins with LBRACKET and ends with
        // RBRACKET.
        int actionListPartEndIndex = line.indexOf(TagType.RBRACE.getTag(), actionListPartStartIndex);

        // Get all parts.
        headingPart = line.substring(headPartStartIndex, headPartEndIndex);
        triggerPart = line.substring(triggerPartStartIndex, triggerPartEndIndex);

        int triggerObjectStartIndex;
        int triggerObjectEndIndex;
        String vt = null;

        // Find trigger type
        vt = triggerPart.substring(0, triggerPart.indexOf(TagType.FS.getTag()));
        StringTokenizer stttype = new StringTokenizer(vt, TagType.EQ.getTag());
        if ( stttype.countTokens() != 2 ){
            Debug.println(Debug.CRITICAL, new StringBuffer("PolicyInfo.fromPropertyString(): wrong varbind value: ").append(vt).toString());
            return policyInfo;
        }
        stttype.nextToken();
        String vttype = stttype.nextToken();
        triggerType = Integer.parseInt(vttype);


        // Find type-based trigger object
        triggerObjectStartIndex = triggerPart.indexOf(TagType.TRIGGER_OBJECT.getTag())+TagType.TRIGGER_OBJECT.getTag().length()+1;
        triggerObjectEndIndex = triggerPart.indexOf(TagType.RPAREN.getTag(), triggerObjectStartIndex);
        triggerObjectString = triggerPart.substring(triggerObjectStartIndex, triggerObjectEndIndex);


        actionListPart = line.substring(actionListPartStartIndex, actionListPartEndIndex);

        /*-----------------------------------
         Parse the heading policy part
         -----------------------------------*/
        String userIDLastModified  = null;
        long   timeLastModified    = 0;
        // These are the values used when the heading lacks a pair; active is true here although
        // the field default is false.
        boolean active       = true;
        boolean logFlag      = true;
        String  lock         = null;
        Integer id    = null;
        String  name         = null;
        String  group        = null;
        String  description  = null;

        // StringTokenizer treats each character of the FS tag as a delimiter and skips empty
        // tokens. A value containing an FS character therefore produces more than nine tokens, and
        // the heading is rejected.
        StringTokenizer st1 = new StringTokenizer(headingPart, TagType.FS.getTag());
        if ( st1.countTokens() != HEADER_ITEM_COUNT ){
            Debug.println(Debug.CRITICAL,
                          new StringBuffer("PolicyInfo.fromPropertyString(): expecting ")
                          .append(HEADER_ITEM_COUNT).append(" varbinds got ").append(st1.countTokens()).toString());
            return policyInfo;
        }

        while (st1.hasMoreTokens()){
            StringTokenizer stsub = new StringTokenizer(st1.nextToken(), TagType.EQ.getTag());
            // An empty value fails this check. For example, a policy named with the empty string
            // serialises as the name tag followed by EQ alone, which gives one token instead of
            // two.
            if ( stsub.countTokens() != 2 ){
                Debug.println(Debug.CRITICAL,
                              new StringBuffer("PolicyInfo.fromPropertyString(): expecting 2 varbinds got ")
                              .append(stsub.countTokens()).toString());
                return policyInfo;
            }

            String n = stsub.nextToken();
            String v = stsub.nextToken();

            // Names must match exactly. A pair with an unrecognised name is ignored but still
            // counts toward the nine.
            if ( TagType.USER_ID_LAST_MODIFIED.getTag().equals(n) ){
                userIDLastModified = "null".equals(v) ? null : v;
            }
            else if ( TagType.TIME_LAST_MODIFIED.getTag().equals(n) ){
                timeLastModified = Long.parseLong(v);
            }
            else if ( TagType.POLICY_ACTIVE.getTag().equals(n) ){
                active = StringUtil.isTrue(v);
            }
            else if ( TagType.POLICY_LOG_FLAG.getTag().equals(n) ){
                logFlag = StringUtil.isTrue(v);
            }
            else if ( TagType.POLICY_LOCK.getTag().equals(n) ){
                lock = "null".equals(v) ? null : v;
            }
            else if ( TagType.POLICY_ID.getTag().equals(n) ){
                id = new Integer(v);
            }
            else if ( TagType.POLICY_NAME.getTag().equals(n) ){
                name = "null".equals(v) ? null : v;
            }
            else if ( TagType.POLICY_DESCRIPTION.getTag().equals(n) ){
                description = "null".equals(v) ? null : v;
            }
            else if ( TagType.POLICY_GROUP.getTag().equals(n) ){
                group = "null".equals(v) ? null : v;
            }
        }


        /*---------------------------------
          Parse type-based trigger object
          ---------------------------------*/
        ITriggerDetails triggerObject = null;
        List fieldDefinitionGroupList = new ArrayList();
        // A ParseException from the trigger or from any action discards everything parsed so far.
        try {
            // Only the TIME code builds a trigger object; every other code leaves triggerObject
            // null.
            if ( triggerType == TriggerType.TIME.getTypeCode() ){
               triggerObject = TimeBasedTriggerInfo.fromPropertyString(triggerObjectString);
            }
            else if ( triggerType == TriggerType.EVENT.getTypeCode() ){
                Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.POLICY_TAG, "%%%STUB%%%");
            }
            else if ( triggerType == TriggerType.PROPERTY.getTypeCode() ){
                Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.POLICY_TAG, "%%%STUB%%%");
            }

            // Each action is ACTION LPAREN group RPAREN; a group ends at the last RPAREN before the next action starts.
            String actionTag = TagType.ACTION.getTag() + TagType.LPAREN.getTag();
            // Worked trace: if the second action tag starts at index 40, the first pass searches
            // backwards from 39 for the RPAREN that closes the first group and takes the text
            // between. The last pass gets next = -1, so its search starts just before the final
            // RBRACKET. An empty list makes indexOf return -1, and the loop never runs.
            for (int start = actionListPart.indexOf(actionTag); start >= 0; ) {
                // Searching from start + 1 skips the tag the current action begins with.
                int next = actionListPart.indexOf(actionTag, start + 1);
                int end = actionListPart.lastIndexOf(TagType.RPAREN.getTag(), ((next < 0) ? actionListPart.lastIndexOf(TagType.RBRACKET.getTag()) : next) - 1);
                fieldDefinitionGroupList.add(FieldDefinitionGroup.fromPropertyString(actionListPart.substring(start + actionTag.length(), end)));
                start = next;
            }
        }
        catch ( ParseException pe){
            pe.printStackTrace();
            return policyInfo;
        }

        // The TriggerInfo is built from the code even when triggerObject is null.
        TriggerInfo triggerInfo = new TriggerInfo(TriggerType.getTriggerType(triggerType), triggerObject);

        policyInfo = new PolicyInfo(userIDLastModified, active, logFlag,
                                    lock, id, name, group, description,
                                    triggerInfo, fieldDefinitionGroupList);
        // Replaces the current time stamped by the constructor with the stored time.
        policyInfo.setTimeLastModified(timeLastModified);

        return policyInfo;
    }

    /**
     * Shallow copy via Object.clone, so the action list, trigger info and client data are shared
     * with the original. Returns null if Object.clone throws CloneNotSupportedException.
     */
    public Object clone() {
        PolicyInfo theClone = null;

        try {
            theClone = (PolicyInfo) super.clone();
        }
        catch ( CloneNotSupportedException ex) {
        }

        return theClone;
    }

    /**
     * Round-trip demo: builds a time-triggered policy with two action groups and prints its
     * property string. It then parses that string back and prints the result's string so the two
     * lines can be compared.
     */
    public static void main(String[] args) {
        String  name         = "Policy I";
        String  group        = "Group 1";
        String  description  = "Snap Shoot and Email";
        TimeBasedTriggerInfo timeBasedTriggerInfo = new TimeBasedTriggerInfo(2, 5);
        TriggerInfo triggerInfo = new TriggerInfo(TriggerType.TIME, timeBasedTriggerInfo);

        List fieldDefinitionGroupList = new ArrayList();

        List flist = new ArrayList();
        FieldDefinition f1 = new FieldDefinition("Duration", "Duration of ..", DataType.INTEGER, new Integer(3));
        FieldDefinition f2 = new FieldDefinition("FileName", "Audio file name", DataType.STRING, "F400Hz.au");
        flist.add(f1);
        flist.add(f2);
        FieldDefinitionGroup fieldDefinitionGroup = new FieldDefinitionGroup("Audiable Alarm", "Make a audiable sound at 400Hz frequency", flist);
        fieldDefinitionGroupList.add(fieldDefinitionGroup);

        List flist2 = new ArrayList();
        FieldDefinition f3 = new FieldDefinition("ZoneSet", "Name of the zone set", DataType.STRING, "ZONE1");
        FieldDefinition f4 = new FieldDefinition("Activation", "true for yes and false for no", DataType.STRING, "true");
        flist2.add(f3);
        flist2.add(f4);
        FieldDefinitionGroup fieldDefinitionGroup2 = new FieldDefinitionGroup("ZoneAction", "Active this Zone Set", flist2);
        fieldDefinitionGroupList.add(fieldDefinitionGroup2);

        PolicyInfo policyInfo = new PolicyInfo("admin", true, true,
                                               null, new Integer(1), name, group, description,
                                               triggerInfo, fieldDefinitionGroupList);
        policyInfo.setTimeLastModified(System.currentTimeMillis());
        System.out.println(policyInfo.toPropertyString());

        PolicyInfo newPolicyInfo = fromPropertyString(policyInfo.toPropertyString());
        System.out.println(newPolicyInfo.toPropertyString());
    }
}
