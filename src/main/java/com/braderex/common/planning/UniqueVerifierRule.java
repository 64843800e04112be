/*
 * Reports plan nodes that share property values, as a plan verifier rule that returns one
 * formatted message per violation. verify runs once for each name in _propertyList, and
 * _propertyNameList picks the check: with more than one entry, nodes are first grouped by all of
 * those properties, and with one entry, "network" groups by value and "DeviceType" looks for
 * repeated port numbers. Every message is built by PlanMessageFormat from _id, _errorMssg and
 * _remedy, so those setters must be called before verify for the messages to carry text.
 */
package com.braderex.common.planning;

import com.braderex.common.CommonResourceManager;
import com.braderex.common.util.IResourceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class UniqueVerifierRule extends IPlanVerifierRule
{
    /**
     * Starts true; only setEnabled changes it.
     */
    private boolean     _enableState = true;
    private String      _id = null;
    private String      _title = null;
    private String      _description = null;
    private String      _command = null;
    private int         _type =  0;
    private int         _category =  0;
    private String      _errorMssg = null;
    private String      _remedy = null;
    /**
     * Names of the properties whose shared values are reported; verify loops over it, so it must
     * not be null.
     */
    private ArrayList   _propertyList = null;
    /**
     * Selects the check in _getViolationsList; it must hold at least one entry, because a
     * single-entry list is read with get(0).
     */
    private ArrayList   _propertyNameList = null;

    private static final String DUPLICATE_PROPERTY_KEY = "planVerifier.duplicateIP.text";
    private static final String DUPLICATE_PROPERTY_MULTIPLE_KEY = "planVerifier.duplicateIP.text";

    public UniqueVerifierRule(ArrayList propertyList, ArrayList propertyNameList)
    {
        this._propertyList = propertyList;
        this._propertyNameList = propertyNameList;
    }

    /**
     * Null input gives null rather than an empty array; otherwise the result is the violations for
     * every entry of _propertyList, one after another.
     */
    public String[] verify(Collection inNodes)
    {
        if(inNodes == null) return null;
        ArrayList resultList = new ArrayList();
        for(int i=0; i<this._propertyList.size(); i++)
        {
            String propertyName = (String)this._propertyList.get(i);
            resultList.addAll(_getViolationsList(inNodes, propertyName));
        }
        String[] violations = (String[])resultList.toArray(new String[resultList.size()]);
        return violations;
    }

    private ArrayList _getViolationsList(Collection inNodes, String propertyName)
    {
        ArrayList resultList = new ArrayList();
        IResourceManager rm = CommonResourceManager.getInstance();
	// With two or more names every entry is a grouping key; with exactly one, an entry other than
	// "network" (any case) or "DeviceType" (exact case) gives an empty list.
	if(this._propertyNameList.size() > 1)
        {
            ArrayList properties = this._propertyNameList;
            resultList = this._getMultiplePropViolationList(inNodes, properties, propertyName);
        }
        else
        {
            String prop = (String)this._propertyNameList.get(0);
            if(prop.equalsIgnoreCase("network"))
                resultList = _getNodeViolationsList(inNodes, propertyName); 
            else if(prop.equals("DeviceType"))
                resultList = _getDeviceViolationsList(inNodes, propertyName);
        }
        return resultList;
    }

    /**
     * Finds groups of nodes that agree on every name in propName, then passes each group to
     * _getNodeViolationsList, which reports only the propertyName values shared by two or more
     * nodes in that group.
     */
    private ArrayList _getMultiplePropViolationList(Collection inNodes, ArrayList propName, String propertyName)
    {
        ArrayList resultList = new ArrayList();
        IPlanNode [] nodes = new IPlanNode[inNodes.size()];
        inNodes.toArray(nodes);
        ArrayList checkedPropMaps = new ArrayList();
        for(int i=0; i<nodes.length; i++)
        {
            ArrayList identicalPropNodeList = new ArrayList();
            HashMap propMap = new HashMap();
            boolean violationDetected = false;
            // Records this node's key values so that a later node with the same key skips the
            // whole scan.
            for(int k=0; k<propName.size(); k++)
            {
                String property = (String)propName.get(k);
                propMap.put(property, nodes[i].getProperty(property));
            }
            // Match is tested with _compare, so a null in either map counts as equal; a node whose
            // key values are all null matches the first checked map and is never scanned itself.
            if(!_isPropMapChecked(checkedPropMaps, propMap))
            {
                for(int j=0; j<nodes.length; j++)
                {
                    boolean foundNode = true;
                    // Example: with names [A, B], node i {A=1, B=2} matches node j {A=1, B=null}
                    // because the null compares as equal, but not node k {A=1, B=3}.
                    if(i != j)
                    {
                        for(int k=0; k<propName.size(); k++)
                        {
                            String property = (String)propName.get(k);
                            Object nodeValue1 = nodes[i].getProperty(property);
                            Object nodeValue2 = nodes[j].getProperty(property);
                            boolean result = this._compare(nodeValue1, nodeValue2);
                            if(!result)
                                foundNode = false;
                        }
                        if(foundNode)
                        {
                            identicalPropNodeList.add(nodes[j]);
                            violationDetected = true;
                        }
                    }
                }
                if(violationDetected)
                {
                    // Node i goes in last and only when it had a match, so a node with no partner
                    // never produces a message.
                    identicalPropNodeList.add(nodes[i]);
                    ArrayList list = _getNodeViolationsList(identicalPropNodeList, propertyName);
                    for(int listSize = 0; listSize<list.size(); listSize++)
                    {
                        resultList.add(list.get(listSize));
                    }
                }

                // The map is recorded even when nothing matched, so any node with an equal key is
                // not scanned again.
                checkedPropMaps.add(propMap);
             }    
        }
        return resultList;
    }

    /**
     * Null on either side counts as a match, so missing values never keep two nodes apart.
     */
    private boolean _compare(Object value1, Object value2)
    {
        if((value1 == null) || (value2 == null))
            return true;
        else
            return value1.equals(value2);
    }

    /**
     * True when every key of some checked map compares equal to propMap under _compare; the keys
     * come from the checked map, so both maps must hold the same names.
     */
    private boolean _isPropMapChecked(ArrayList checkedPropMaps, HashMap propMap)
    {
        for(int i=0; i<checkedPropMaps.size(); i++)
        {
            HashMap checkedMap = (HashMap)checkedPropMaps.get(i);
            boolean result  = true;
            Iterator iter = checkedMap.keySet().iterator();
            while(iter.hasNext())
            {
                Object property = iter.next();
                if(!this._compare(checkedMap.get(property), propMap.get(property)))
                    result = false;
            }
            if(result)
                return true;
        }
        return false;
    }

    /**
     * Marks a node when two different positions in its port collection have the same getNumber();
     * all marked nodes go into one message, and none gives an empty list.
     */
    private ArrayList _getDeviceViolationsList(Collection inNodes, String propertyName)
    {
        ArrayList nodeList = new ArrayList();
        Iterator iter = inNodes.iterator();
	while(iter.hasNext())
	{
            IPlanNode node = (IPlanNode)iter.next();
            IPlanPort [] ports = new IPlanPort[node.getPorts().size()];
            node.getPorts().toArray(ports);
            boolean violation = false;
            for(int i=0; i<ports.length; i++)
            {
                for(int j=0; j<ports.length; j++)
                {
                    if((i != j) && (ports[i].getNumber() == ports[j].getNumber()))
                    {
                        violation = true;
                        break;
                    }
                }
            }
            if(violation)
                nodeList.add(node);
            // Reset before the next node; the flag is also declared inside the loop.
            violation = false;
	}

        ArrayList list = new ArrayList();
	if(nodeList.size() > 0)
	{
            IPlanNode [] nodes = (IPlanNode[])nodeList.toArray(new IPlanNode[nodeList.size()]); 
            String resultMessage = PlanMessageFormat.format(this._id, this._errorMssg, this._remedy, nodes);
            list.add(resultMessage);
        }
        return list; 
    }
                           

    /**
     * Collects each distinct non-empty value of propertyName, then lists the nodes holding it;
     * values held by only one node are dropped. Example: values "x", "x", "", "y" give one message
     * naming the two "x" nodes.
     */
    private ArrayList _getNodeViolationsList(Collection inNodes, String propertyName)
    {
        ArrayList resultList = new ArrayList();
        String propertyValue = null;
        // A set, so a value shared by several nodes is reported once and not once per node.
        HashSet validProperties = new HashSet();

        Iterator iter = inNodes.iterator();
 	while(iter.hasNext())
	{
            IPlanNode node = (IPlanNode)iter.next();
            propertyValue = node.getPropertyValue(propertyName);
            if(_isValidProperty(propertyName, propertyValue))
		validProperties.add(propertyValue);
            }
            
            iter = validProperties.iterator();
            while(iter.hasNext())
            {
                propertyValue = (String)iter.next();
                IPlanNode [] planNodes = _getDevicesWithProperty(inNodes, propertyName, propertyValue);
                if((planNodes != null) && (planNodes.length >= 2))
                {
                    String resultMessage = PlanMessageFormat.format(this._id, this._errorMssg, this._remedy, planNodes);
                    resultList.add(resultMessage);
                }
            }
            return resultList;
    }
            
    /**
     * Null for a null value; otherwise nodes whose value equals propertyValue exactly and
     * case-sensitively, possibly none.
     */
    private IPlanNode[] _getDevicesWithProperty(Collection inNodes, String propertyName, String propertyValue)
    {
        if(propertyValue == null)
            return null;
        ArrayList nodes = new ArrayList();
	String nodePropertyValue = null;
        Iterator iter = inNodes.iterator();
        while(iter.hasNext())
	{
            IPlanNode node = (IPlanNode)iter.next();
            nodePropertyValue= node.getPropertyValue(propertyName);
	    
            if((nodePropertyValue != null) && (nodePropertyValue.equals(propertyValue)))
		nodes.add(node);
            }
	    return (IPlanNode[])nodes.toArray(new IPlanNode[nodes.size()]);
    }

    /**
     * Decided by the value alone: null and the empty string are rejected, anything else, even
     * whitespace, is accepted.
     */
    private boolean _isValidProperty(String propertyName, String propertyValue)
    {
        if((propertyValue != null) && !(propertyValue.equals("")))
            return true;
        else
            return false;
    }

    public String getID()
    {
	return this._id;
    }

    public void setID(String id)
    {
        this._id = id;
    }

    public String getTitle()
    {
        return this._title;
    }

    public void setTitle(String title)
    {
	this._title = title;
    }

    public String getDescription()
    {
	return this._description;
    }

    public void setDescription(String description)
    {
	this._description = description;
    }

    public String getCommand()
    {
        return this._command;
    }

    public void setCommand(String command)
    {
	this._command = command;
    }

    public int getType()
    {
        return this._type;
    }

    public void setType(int type)
    {
	this._type = type;
    }

    public void setEnabled(boolean status)
    {
        this._enableState = status;
    }

    public boolean isEnabled()
    {
	return _enableState;
    }

    public void setErrorMessage(String mssg)
    {
        this._errorMssg = mssg;
    }

    public String getErrorMessage()
    {
	return this._errorMssg;
    }

    public void setRemedy(String remedy)
    {
	this._remedy = remedy;
    }

    public String getRemedy()
    {
	return this._remedy;
    }

    public int getCategory()
    {
        return this._category;
    }

    public void setCategory(int category)
    {
	this._category = category;
    }

    /**
     * Writes to standard output; title, command, type, category and enabled state are not printed,
     * and a null list is left out.
     */
    public void printRuleDetails()
    {
	System.out.println("UniqueVerifierRule");
        System.out.println("Id: " + this._id);
	System.out.println("Description: " + this._description);
	System.out.println("ErrorMessage: " + this._errorMssg);
	System.out.println("Remedy: " + this._remedy);

	if(this._propertyList != null)
	{
            System.out.println("PropertyList");
	    for(int i=0; i<this._propertyList.size(); i++)
	    {
	        String property = (String)this._propertyList.get(i);
		System.out.println(property);
	    }
	}

	if(this._propertyNameList != null)
	{
            System.out.println("PropertyNameList");
	    for(int i=0; i<this._propertyNameList.size(); i++)
	    {
	        String property = (String)this._propertyNameList.get(i);
		System.out.println(property);
	    }
    }
  }
}
