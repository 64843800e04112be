/*
 * Checks how plan nodes selected by property maps are connected and returns one message for each
 * offending group. The constructor used decides the mode: the two-list constructor turns on
 * network mode, which verify hands to _checkAttachRuleViolations. The other constructors lead
 * verify through the source, destination and through maps to a matching VerifierRuleUtil search.
 * Each search returns node arrays that _addToMessageList turns into messages in the shared
 * _messageList. verify resets that list at the start of each call and returns it as an array, or
 * null when no message was made.
 */
package com.braderex.common.planning;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
* <B>ConnectionVerifierRule.java</B><BR>
* Rule object for the connection verifier.
 *
 */
public class ConnectionVerifierRule extends IPlanVerifierRule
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
    private ArrayList _thruList = null;
    /**
     * Only matters when destination maps are given and there are no through maps; true selects
     * findNotConnectedPairs.
     */
    private boolean _connect = false;
    /**
     * Set only by the two-list constructor, and it sends verify to _checkAttachRuleViolations.
     */
    private boolean _checkNetwork = false;
    /**
     * Collects the messages of the current verify call; it stays null until the first message, and
     * that null is what verify returns when there is no violation.
     */
    private ArrayList _messageList = null;
    private static final String INVALID_CONNECTION_KEY = 
			    "planVerifier.invalidTapeConnection.text";


    /**
     * Leaves _srcList null, so verify on an instance built this way returns null.
     */
    public ConnectionVerifierRule()
    {
    }

    public ConnectionVerifierRule(ArrayList srcList, ArrayList dstList,
        ArrayList thruList, boolean connect)
    {
        _srcList = srcList;
        _dstList = dstList;
        _thruList = thruList;
        _connect = connect;
    }

    public ConnectionVerifierRule(ArrayList srcList, ArrayList dstList,
        boolean connect)
    {
        _srcList = srcList;
        _dstList = dstList;
        _connect = connect;
    }

    public ConnectionVerifierRule(ArrayList srcList, ArrayList dstList)
    {
        _srcList = srcList;
        _dstList = dstList;
        _checkNetwork = true;
    }

    /**
     * With no destination list and no through list, verify uses findLikeConnectedPairs, so connect
     * has no effect on results here.
     */
    public ConnectionVerifierRule(ArrayList srcList, boolean connect)
    {
        _srcList = srcList;
        _connect = connect;
    }

    /**
     * Gathers the node list of each source map that finds nodes. At the first destination map that
     * finds any node, one message naming all gathered lists is added and the search stops. No
     * message is made if no source map or no destination map finds a node.
     */
    private void _checkAttachRuleViolations(Collection inNodes)
    {
	Iterator srcListIterator = _srcList.iterator();
	ArrayList nodeList = new ArrayList();
	ArrayList list = null;

	while (srcListIterator.hasNext())
	{
		HashMap srcPropertyList = (HashMap)srcListIterator.next();

		list = null;
		list = VerifierRuleUtil.findNodes(
					inNodes, srcPropertyList);

		if (list.size() > 0)
		{
	    		nodeList.add(list);
		}
	}

	if (nodeList.size() > 0)
	{
	    Iterator dstListIterator = _dstList.iterator();

	    ArrayList dstList = new ArrayList();

	    while (dstListIterator.hasNext())
	    {
	    	HashMap dstPropertyList = (HashMap)dstListIterator.next();
		dstList = VerifierRuleUtil.findNodes(
			    inNodes, dstPropertyList);

		if (dstList.size() > 0)
		{
			// nodeList holds one node list per matching source map, not single nodes, and is
			// passed to the formatter as it is.
			String result =
			PlanMessageFormat.format(_id, _errorMssg, _remedy, nodeList);
			if (_messageList == null)
			{
				_messageList = new ArrayList();
			}
			_messageList.add(result);
			// At most one message is added per call in this mode.
			break;
		}
	    }
	}
    }

    public String[] verify(Collection inNodes)
    {
        if (inNodes == null)
        {
            return null;
        }

        if (_srcList == null)
        {
            return null;
        }

	// Cleared here because the helpers append to this instance list; without the reset, an earlier
	// call's messages would be returned again.
	_messageList = null;

        ArrayList resultList = new ArrayList();
	ArrayList messageList = new ArrayList();

	ArrayList result = null;


        if (_checkNetwork != true)
        {
            for (Iterator srcListIterator = _srcList.iterator();
                srcListIterator.hasNext();)
            {
                HashMap srcPropertyList = (HashMap)srcListIterator.next();

                // Search choice per source map: with destination maps, each destination map is
                // paired with each through map, or used alone when there are none. Without
                // destination maps, the through maps are searched with a null destination, and
                // with neither the like-connected search is used. Searches multiply: 2 source maps
                // and 3 destination maps with no through maps run 6 searches.
                if (_dstList != null && _dstList.size() != 0)
                {
                    Iterator dstListIterator = _dstList.iterator();
                    while (dstListIterator.hasNext())
                    {
                        HashMap dstPropertyList = (HashMap)dstListIterator.next();
                        if (_thruList != null && _thruList.size() != 0)
                        {
		    	    Iterator thruListIterator = _thruList.iterator();
		    	    while (thruListIterator.hasNext())
		    	    {
				HashMap thruPropertyList = (HashMap)thruListIterator.next();

	    			result = VerifierRuleUtil.findConnectedPairs(
						 inNodes, srcPropertyList,
						 dstPropertyList, thruPropertyList);

		    		_addToMessageList(result);
		    	    }
                        } else {
		    	    // When _connect is true, the pairs from findNotConnectedPairs are reported;
		    	    // when false, those from findConnectedPairs.
		    	    if (_connect)
		    	    {
		        	result = VerifierRuleUtil.findNotConnectedPairs(
						 inNodes, srcPropertyList,
						 dstPropertyList);
		    	    } else {
		        	result = VerifierRuleUtil.findConnectedPairs(
						 inNodes, srcPropertyList,
						 dstPropertyList);
		    	    }
		    	    _addToMessageList(result);
		    	}
                    }
                } else {
		    if (_thruList != null && _thruList.size() > 0)
		    {
		        Iterator thruListIterator = _thruList.iterator();
		        while (thruListIterator.hasNext())
		        {
			    HashMap thruPropertyList = (HashMap)thruListIterator.next();
		            result = VerifierRuleUtil.findConnectedPairs(
							inNodes, srcPropertyList,
							null, thruPropertyList);
		    	    _addToMessageList(result);
		        }
		    } else {
		    	result = VerifierRuleUtil.findLikeConnectedPairs(
							inNodes, srcPropertyList);
		    	_addToMessageList(result);
		    }
                }
            }
        } else {
	    _checkAttachRuleViolations(inNodes);
        }

	// Null rather than an empty array when no search produced a message.
	if (_messageList == null)
	{
	    return null;
	}

       return (String [])_messageList.toArray(new String[_messageList.size()]);
    }

    /**
     * Each element of resultList is one IPlanNode array and becomes one message with that array as
     * its nodes; a null list adds nothing.
     */
    private void _addToMessageList(ArrayList resultList)
    {
	String result = null;
	IPlanNode [] nodeList = null;

	if (resultList != null)
	{
	    for (int i = 0; i < resultList.size(); i++)
	    {
	        nodeList = (IPlanNode [])resultList.get(i);
		result =
	    	PlanMessageFormat.format(_id, _errorMssg, _remedy,
							nodeList);

	    	// The list is created only on the first message, which keeps _messageList null for a
	    	// clean run.
	    	if (_messageList == null)
	    	{
			_messageList = new ArrayList();
	    	}

	    	_messageList.add(result);
	    }
	}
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
        System.out.println("ConnectionVerifierRule");
        if (_srcList != null)
        {
            System.out.println("SrcList");
            for (int i = 0; i < _srcList.size(); i++)
            {
                HashMap propertyMap = (HashMap)_srcList.get(i);
                System.out.println(propertyMap);
            }
        }

        if (_dstList != null)
        {
            System.out.println("DstList");
            for (int i = 0; i < _dstList.size(); i++)
            {
                HashMap propertyMap = (HashMap)_dstList.get(i);
                System.out.println(propertyMap);
            }
        }

        if (_thruList != null)
        {
            System.out.println("ThruList");
            for (int i = 0; i < _thruList.size(); i++)
            {
                HashMap propertyMap = (HashMap)_thruList.get(i);
                System.out.println(propertyMap);
            }
        }

        System.out.println("Id: " + _id);
        System.out.println("Description: " + _description);
        System.out.println("ErrorMssg: " + _errorMssg);
        System.out.println("Remedy: " + _remedy);
    }

}
