package com.braderex.common.planning;

import com.braderex.common.CommonResourceManager;
import com.braderex.common.util.IPUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/***
 * A specific implementation of IPlanVerifierRule. This one is for
 * checking validity of a given set of properties of a node.
 * Properties are of two classes. These are:
 * 1. String properties or Integer properties. When this class of
 *    properties are to be checked, they may have an "exclude" value.
 *    i.e. a value which should be considered as a valid property
 *    even though it does not fulfill the purpose/format of the 
 *    property. 
 *    For eg: an IP address field may have a special value: "01.01.01.01"
 *            for certain devices. Another example may be of a certain
 *            string field which has to be specified mandatorily, but
 *            again naming devices is left as an option to the user.
 *    Also, re the "fulfilling of purpose": consider any property value
 *    which denotes any form of a physical quantity. For e.g. Number
 *    of drives a disk array has. This value should be a positive integer.
 *    An excluded value here could be "Unknown" although, however, it does
 *    not fulfill the "responsibility" of depicting number of drives.
 *    
 * 2. Boolean properties: these values are simple, and if TRUE denote
 *    an invalid status. False denotes a valid status.
 * Both these classes are checked by invoking the 'verify' function.
 * @see com.braderex.common.planning.IPlanVerifierRule#verify(java.util.Collection)
 */
public class ValidityVerifierRule extends IPlanVerifierRule
{
    /**
     * Resource key for an invalid-IP message text.
     */
    private static final String INVALID_IP_KEY
        = "planVerifier.invalidIP.text";
    
    private boolean _enableState = true;
    private String _id = null;
    private String _title = null;
    private String _description = null;
    private String _command = null;
    private int _type = 0;
    private int _category = 0;
    private String _errorMssg = null;
    private String _remedy = null;

    /**
     * The list of properties which are to be checked for validity status
     */
    private ArrayList _propertyList = null;
    
    /**
     * The device types for which we check for property validity
     */
    private ArrayList _forPropertyList = null;
    
    /**
     * Used in case of string properties.
     * Values which are always considered valid.
     */
    private ArrayList _excludeList = null;
    
    /**
     * Whether blank values are considered valid. Set when the
     * exclude list contains "Blank".
     */
    private boolean _excludeBlank = false;

    /*******************
     * Constructor
     *******************/
    public ValidityVerifierRule(
        ArrayList propertyList,
        ArrayList forPropertyList)
    {
        _propertyList = propertyList;
        _forPropertyList = forPropertyList;
        _excludeList = new ArrayList();
    }

    /**
     * Only the first "Blank" entry, matched case-insensitively, is taken out of the caller's list
     * and turned into _excludeBlank. Later "Blank" entries stay as literal exclude values. The
     * break keeps the removal from shifting the index mid-loop.
     */
    public ValidityVerifierRule(
        ArrayList propertyList,
        ArrayList forPropertyList,
        ArrayList excludeList)
    {
        _propertyList = propertyList;
        _forPropertyList = forPropertyList;
        _excludeList = excludeList;
        
        for (int i = 0; i < _excludeList.size(); i++) {
            String value = (String)_excludeList.get(i);
            if (value.equalsIgnoreCase("Blank")) {
                _excludeBlank = true;
                _excludeList.remove(i);
                break;
            }
        }
    }

    /**
     * Returns a single message naming the nodes whose checked properties
     * are invalid; the message is null if all are valid.
     */
    public String[] verify(Collection nodes)
    {
        // A null collection gives null. Otherwise the result is always a one-element array whose
        // element is null when every checked property is valid.
        if (nodes == null) {
            return null;
        }
        CommonResourceManager.getInstance();

        ArrayList resultList = new ArrayList();
        for (Iterator nodeIterator = nodes.iterator(); nodeIterator.hasNext(); ) {
            IPlanNode inNode = (IPlanNode)nodeIterator.next();
            // Entry i of _propertyList is checked only on nodes matching map i of
            // _forPropertyList. A node is added once for every property that fails, so it can
            // appear more than once in the message.
            for (int i = 0; i < _propertyList.size(); i++) {
                String property = (String)_propertyList.get(i);
                
                boolean isRequiredNode = false;
                if (_forPropertyList.size() > 0) {
                    HashMap map = (HashMap)_forPropertyList.get(i);
                    isRequiredNode = VerifierRuleUtil.isRequiredNode(inNode, map, -1);
                }
                if (isRequiredNode) {
                    if (!_isValidProperty(property, inNode.getProperty(property))) {
                        //Log the node to the return message
                        resultList.add(inNode);
                    }
                }
                isRequiredNode = false;
            }
        }
        String[] resultMessage = new String[1];
        if (resultList.size() > 0) {
            IPlanNode[] nodeList =
                (IPlanNode[])resultList.toArray(new IPlanNode[resultList.size()]);
            resultMessage[0] = PlanMessageFormat.format(_id, _errorMssg, _remedy, nodeList);
        }

        return resultMessage;
    }

    /**
     * Returns whether the given property value is valid or not,
     * depending on the exclude list specified in the rule.
     */
    private boolean _isValidProperty(String property, Object value) {
        boolean result = false;
        // A Boolean flag is valid only when it is not true; an unset (null) value is a flag that
        // is not raised.
        if (value == null || value instanceof Boolean) {
            if (value != null && ((Boolean)value).booleanValue()) {
                return false;
            }
            else {
                return true;
            }
        }

        // Any value that is not a Boolean is handled as a String from here on.
        String propertyValue = (String)value;
        
        // The empty string is blank. It passes only if the exclude list contained "Blank".
        if (propertyValue.equals("")) {
            if (_excludeBlank == true) {
                return true;
            }
            else {
                return false;
            }
        }

        //Check for exclude value first.
        for (int i = 0; i < _excludeList.size(); i++) {
            String str = (String)_excludeList.get(i);
            if (str.equals(propertyValue)) {
                return true;
            }
        }
        
        // The value must parse to a positive int. "3" passes, while "0", "-2" and "abc" fail,
        // because a parse failure gives -1.
        if (property.equals("NumberOfDrives")) {
            int count = _parseToInt(propertyValue);
            if (count > 0) {
                return true;
            }
            else {
                return false;
            }
        }

        if (property.equals("IPAddress")) {
            if (IPUtil.isValidIP(propertyValue) == false) {
                return false;
            }
            return true;
        }
        
        // Any other non-blank property passes without a format check.
        return true;
    }
    
    /**
     * The implementation of all the "get/set" methods is straightforward, and
     * need no explanation.
     */
    public String getID()
    {
        return _id;
    }

    public void setID(String id)
    {
        _id = id;
    }

    public String getTitle()
    {
        return _title;
    }

    public void setTitle(String title)
    {
        _title = title;
    }

    public String getDescription()
    {
        return _description;
    }

    public void setDescription(String description)
    {
        _description = description;
    }

    public String getCommand()
    {
        return _command;
    }

    public void setCommand(String command)
    {
        _command = command;
    }

    public int getType()
    {
        return _type;
    }

    public void setType(int type)
    {
        _type = type;
    }

    public void setEnabled(boolean status)
    {
        _enableState = status;
    }

    public boolean isEnabled()
    {
        return _enableState;
    }

    public void setErrorMessage(String mssg)
    {
        _errorMssg = mssg;
    }

    public String getErrorMessage()
    {
        return _errorMssg;
    }

    public void setRemedy(String remedy)
    {
        _remedy = remedy;
    }

    public String getRemedy()
    {
        return _remedy;
    }

    public int getCategory() {
        return _category;
    }

    public void setCategory(int category) {
        _category = category;
    }

    public void printRuleDetails() {
        System.out.println("ValidityVerifierRule");
        if (_propertyList != null) {
            System.out.println("PropertyList: ");
            for (int i = 0; i < _propertyList.size(); i++)
                System.out.println((String)_propertyList.get(i));
        }

        if (_forPropertyList != null) {
            System.out.println("ForPropertyList: ");
            for (int i = 0; i < _forPropertyList.size(); i++)
                System.out.println(_forPropertyList.get(i));
        }

        System.out.println("Id: " + _id);
        System.out.println("Description: " + _description);

        System.out.println("Error Mssg: " + _errorMssg);
        System.out.println("Remedy: " + _remedy);
    }
    
    /**
     * Returns -1 for text that is not an int, so -1 cannot be told apart from a literal "-1".
     */
    private int _parseToInt(String str) {
        int value = -1;
        try {
            value = Integer.parseInt(str);
        }
        catch (NumberFormatException ex) {}
        return value;
    }
}
