/*
 * Checks a collection of plan nodes against a count limit and returns the error messages for the
 * nodes that break it. verify picks each node that matches a source property map. With no
 * destination list it compares the node's NumberOfDrives property against the limit. Otherwise it
 * counts the neighbours reached through the node's ports that match the destination maps, and
 * compares that count against the limit or against the node's PortCount. _compare decides each
 * breach from the operator code. Nodes whose count property does not parse go into two instance
 * lists; verify clears them at the start and reports each list as one message.
 */
package com.braderex.common.planning;

import com.braderex.common.debug.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
* <B>CapacityVerifierRule.java</B><BR>
* Rule object for the capacity verifier.
 *
 */
public class CapacityVerifierRule extends IPlanVerifierRule
{
    private boolean _enableState = true;
    private String _id = null;
    private String _title = null;
    private String _description = null;
    private String _command = null;
    private int _type = 0;
    private int _category = 0;
    private String _errorMssg = null;
    private String _remedy = null;
    private ArrayList _srcList = null;
    private ArrayList _dstList = null;
    /**
     * Operator code read by _compare; the values 4 to 9 select the relation, and any other value
     * never gives a breach.
     */
    private int _operator = 0;
    /**
     * Limit for the comparison; the value 1000 makes _isCountViolation use the node's own
     * PortCount property instead.
     */
    private int _count = 0;

    public CapacityVerifierRule(ArrayList srcList, ArrayList dstList,
        int oper, int count)
    {
        // The lists are swapped only when both are given, so the maps passed as dstList pick the
        // nodes whose ports verify walks, and the maps passed as srcList match the nodes at the
        // other ends. When either list is null they keep their places, and a null dstList selects
        // the drive count check in verify.
        if (srcList != null && dstList != null)
        {
        	// flipping the source and destination list
        	_srcList = dstList;
        	_dstList = srcList;
        } else {
          _srcList = srcList;
          _dstList = dstList;
        }
        _operator = oper;
        _count = count;
    }

    public String[] verify(Collection inNodes)
    {
        if (inNodes == null)
        {
            return null;
        }

        ArrayList resultList = new ArrayList();
        ArrayList nodeList = new ArrayList();
        // These lists are instance state filled by the helper methods, so they are emptied here to
        // keep nodes from an earlier call out of this call's messages.
        _incorrectPortList.clear();
        _incorrectJBODList.clear();

        // Once set, isSingle stays true for the rest of the call, so breaching nodes found after
        // that point go into nodeList for one combined message instead of a message each.
        boolean isSingle = false;

        // get all the src entries
        for (int i = 0; i < _srcList.size(); i++)
        {
            HashMap srcPropertyMap = (HashMap)_srcList.get(i);

            Iterator nodeIterator = inNodes.iterator();
            while (nodeIterator.hasNext())
            {
                IPlanNode srcNode = (IPlanNode)nodeIterator.next();

                boolean compareResult =
                VerifierRuleUtil.isRequiredNode(srcNode,srcPropertyMap,-1);
                // A node that matches more than one source map is checked once per map, so it can
                // be reported more than once.
                if (compareResult)
                {
                	if(_dstList == null)
                	{
                		// Drive check example: NumberOfDrives "12" with _count 8 and operator 9
                		// gives 12 > 8, so the node is a breach; an unparsable value puts the node
                		// in _incorrectJBODList and does not count as a breach.
                		if(_isDriveCountViolation(srcNode))
                		{
                			isSingle = true;
                        	nodeList.add(srcNode);
                        }
                	}
                	else
                	{
                		// walk and find all the the connections
                		int groupDeviceCount = 0;
                		// An empty destination list makes every neighbour count and switches to a
                		// single combined message.
                		if (_dstList.size() == 0)
                		{
                    		isSingle = true;
                		}
                		Iterator srcPortIterator = srcNode.getPorts().iterator();
                		while (srcPortIterator.hasNext())
                		{
                    		IPlanPort dstPort = (IPlanPort)srcPortIterator.next();
                    		IPlanNode dstNode = dstPort.getOtherNode();
                    		// check for dst
                    		
                    		if (_dstList.size() == 0)
                    		{
                    			// no destination object
                    			groupDeviceCount++;
                    		} else {
                            	// A neighbour adds one for every destination map it matches, so a
                            	// neighbour that matches two maps counts twice.
                            	for (int j = 0; j < _dstList.size(); j++) 
                            	{
                            		HashMap dstPropertyMap = (HashMap)_dstList.get(j);
                            		// check for dst node property, if exists
                                	Iterator dstIterator = dstPropertyMap.keySet().iterator();
                                	boolean dstCompareResult = VerifierRuleUtil.
                                	isRequiredNode(dstNode,dstPropertyMap,-1);
                                	if (dstCompareResult)
                                	{
                                		groupDeviceCount++;
                                	}
                            	}
                            }
                		}
                		
                		// Example: with _count 1000, PortCount "4", operator 9 and six matching
                		// neighbours, 6 > 4 gives a breach.
                		if (_isCountViolation(groupDeviceCount, srcNode))
                		{
		                   if(isSingle)
		                   {
		                        nodeList.add(srcNode);
		                   } else { 
		                   		String resultMessage =
								PlanMessageFormat.format(_id, _errorMssg, _remedy,
		                	                                    srcNode);
		                		resultList.add(resultMessage);
		                   }
		                } 
                	}         
                }
            }
        }

        // nodeList is only filled while isSingle is true, so this block joins those nodes into one
        // message.
        if (isSingle && nodeList.size() > 0)
        {
            IPlanNode []nodes = (IPlanNode [])nodeList.toArray(
                new IPlanNode[nodeList.size()]);

            String resultMessage =
                PlanMessageFormat.format(_id, _errorMssg, _remedy, nodes);
            resultList.add(resultMessage);
        }

        //Port Count
        if (_incorrectPortList.size() > 0)
        {
            // Every node with a missing or unparsable PortCount shares this one message, built
            // from the fixed port texts whatever the operator.
            IPlanNode [] nodes = (IPlanNode [])_incorrectPortList.toArray(
                new IPlanNode[_incorrectPortList.size()]);
            String resultMessage =
                PlanMessageFormat.format(_id, _portMessage, _portRemedy, nodes);
            resultList.add(resultMessage);
        }

        //Number of Drives
        if (_incorrectJBODList.size() > 0)
        {
            IPlanNode [] nodes = (IPlanNode [])_incorrectJBODList.toArray(
                new IPlanNode[_incorrectJBODList.size()]);
            String resultMessage =
                PlanMessageFormat.format(_id, _jbodMessage, _jbodRemedy, nodes);
            resultList.add(resultMessage);
        }


        // Once inNodes is non-null, an empty array rather than null comes back when nothing breaks
        // the rule.
        return (String [])resultList.toArray(new String[resultList.size()]);
    }

    /**
     * A missing, empty or unparsable PortCount records the node and returns false, so that node
     * gets only the invalid-port message and never the rule's own message.
     */
    private boolean _isCountViolation(int deviceCount, IPlanNode srcNode)
    {
        int value = 0;
        // 1000 means the limit is taken from the node's own port count
        if (_count == 1000)
        {
            String count =
                (String)srcNode.getProperty("PortCount");
            if (count == null || count.length() <= 0)
            {
                _incorrectPortList.add(srcNode);
                return false;
            } else {
		value = _parseToInt(count);
		
		// -1 is the parse-failure value from _parseToInt, so a PortCount of "-1" is treated as
		// invalid as well.
		if(value == -1)
		{
		    _incorrectPortList.add(srcNode);
		    return false;
		}
	    }
        } else {
            value = _count;
        }
        
        return _compare(deviceCount, value);

    }

    /**
     * The node's own parsed NumberOfDrives, not a neighbour count, is compared against _count with
     * the same operator rules.
     */
    private boolean _isDriveCountViolation(IPlanNode srcNode)
    {
        int value = 0;
        value = _parseToInt(srcNode.
                            getPropertyValue("NumberOfDrives"));
        if(value == -1)
        {
            _incorrectJBODList.add(srcNode);
            return false;
        }

        return _compare(value, _count);
    }

    /**
     * Returns true when deviceCount breaks the relation the operator code demands: GREATER (4)
     * reports <=, GREATER_EQUALS (5) <, EQUALS (6) !=, NOT_EQUALS (7) ==, LESS (8) >= and
     * LESS_EQUALS (9) >. Any other code gives false. For example, operator 8 with deviceCount 3
     * and value 2 returns true.
     */
    private boolean _compare(int deviceCount, int value)
    {
	 	if (_operator == 4)
	 	{
			if (deviceCount <= value)
	 		{
			    return true;
	 		}
	 	} else if (_operator == 5)
	 	{
			if (deviceCount < value)
	 		{
			    return true;
	 		}
	 	} else if (_operator == 6)
	 	{
		 	if (deviceCount != value)
	 		{
			    return true;
	 		}
	 	} else if (_operator == 7)
	 	{
		 	if (deviceCount == value)
	 		{
			    return true;
	 		}
	 	} else if (_operator == 8)
	 	{
		 	if (deviceCount >= value)
	 		{
			    return true;
	 		}
	 	} else if (_operator == 9)  
             	{
                	if (deviceCount > value)
                	{
			    return true;
                	}
             	}
	 	return false;
    }

    // setter and getter methods for the title, description and command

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

    // enabled and disabled state
    public void setEnabled(boolean status)
    {
        _enableState = status;
    }

    public boolean isEnabled()
    {
        return _enableState;
    }

    // error message and remedy for the rule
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

    public int getCategory()
    {
        return _category;
    }

    public void setCategory(int category)
    {
        _category = category;
    }


    public void printRuleDetails()
    {
        System.out.println("CapacityVerifierRule");
        if (_srcList != null)
        {
            System.out.println("SrcList");
            for (int i = 0; i < _srcList.size(); i++)
            {
                HashMap property = (HashMap)_srcList.get(i);
                System.out.println(property);
            }
        }

        if (_dstList != null)
        {
            System.out.println("DstList");
            for (int i = 0; i < _dstList.size(); i++)
            {
                HashMap property = (HashMap)_dstList.get(i);
                System.out.println(property);
            }
        }

        System.out.println("Count: " + _count);
        System.out.println("Id: " + _id);
        System.out.println("Description: " + _description);
        System.out.println("Remedy: " + _remedy);

    }


    // nodes with invalid port count or drive count and their messages
    private ArrayList _incorrectPortList = new ArrayList();

    private String _portMessage =
        "An invalid Port Count was found for the following devices: {0}";

    private String _portRemedy =
        "The Port Count property field must contain a positive integer";

    private ArrayList _incorrectJBODList = new ArrayList();

    private String _jbodMessage =
        "An invalid Number of Drives was found for the following devices: {0}";

    private String _jbodRemedy =
        "The Number of Drives property field must contain a positive integer";


    // private methods for this class
    private int _parseToInt(String value)
    {
	 // -1 is returned whenever parsing throws; a null value also ends here, since Integer.parseInt
	 // throws NumberFormatException for null.
	 int count = -1;
         try
         {
             count =  Integer.parseInt(value);
         } catch (NumberFormatException ex)
         {
            // eat the exception for now
	    Debug.println("NumberFormatException ..Eaten intentionally");
         } catch (Throwable e)
         {
         }
         return count;
    }
}
