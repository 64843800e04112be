/*
 * Reports runs of connected plan nodes that all match one property map and are longer than a
 * limit. For each map, verify takes the like-connected pairs found by VerifierRuleUtil. _joinPairs
 * merges pairs that share nodes into runs, and each run above the limit becomes one message
 * holding its nodes.
 */
package com.braderex.common.planning;

import com.braderex.common.CommonResourceManager;
import com.braderex.common.util.IResourceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
* <B>CascadingVerifierRule.java</B><BR>
* Rule object for cascadign the verifier.
 *
 */
public class CascadingVerifierRule extends IPlanVerifierRule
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
    private ArrayList _propertyList = null;
    /**
     * A run is reported only when its size is strictly greater than this value, so with 0 every
     * run is reported.
     */
    private int _cascadeLimit = 0;

    private static final String DUPLICATE_PROPERTY_KEY =
    "planVerifier.duplicateIP.text";

    private static final String DUPLICATE_PROPERTY_MULTIPLE_KEY =
    "planVerifier.duplicateIP.text";


    /**
     * propertyList holds property maps; a run of more than limit connected nodes that match
     * one map breaks the rule.
     */
    public CascadingVerifierRule(ArrayList propertyList, int limit)
    {
        _propertyList = propertyList;
        _cascadeLimit = limit;
    }

    /**
     * Returns null for a null collection. Otherwise it returns one message for each run of more
     * than the limit connected nodes that match one property map.
     */
    public String[] verify(Collection inNodes)
    {
        if (inNodes == null)
        {
            return null;
        }

        IResourceManager resourceManager =
                CommonResourceManager.getInstance();

        ArrayList resultList = new ArrayList();

        // Runs are built separately for each map, so a node that matches two maps can appear in
        // the messages of both.
        for (int i = 0; i < _propertyList.size(); i++)
        {
            HashMap propertyName = (HashMap)_propertyList.get(i);
            // Each element of the pair list is cast to an IPlanNode array in _joinPairs, and the
            // first two entries are the connected nodes.
            ArrayList runs = _joinPairs(VerifierRuleUtil.findLikeConnectedPairs(inNodes, propertyName));
            for (int j = 0; j < runs.size(); j++)
            {
                ArrayList run = (ArrayList)runs.get(j);
                // Example: with limit 3, the pairs (A,B), (C,D) and (B,C) join into one run of
                // four nodes, which gives one message.
                if (run.size() > _cascadeLimit)
                {
                    IPlanNode [] nodes = (IPlanNode [])run.toArray(new IPlanNode[run.size()]);
                    resultList.add(PlanMessageFormat.format(_id, _errorMssg, _remedy, nodes));
                }
            }
        }

        return (String [])resultList.toArray(new String[resultList.size()]);
    }

    /**
     * Joins pairs of connected nodes into runs: each run holds the nodes that the pairs connect,
     * directly or through other nodes of the run.
     */
    private static ArrayList _joinPairs(ArrayList pairs)
    {
        ArrayList runs = new ArrayList();
        for (int i = 0; i < pairs.size(); i++)
        {
            IPlanNode [] pair = (IPlanNode [])pairs.get(i);
            ArrayList joined = new ArrayList();
            // Runs are walked from the end so that removing run j leaves the indexes still to be
            // visited unchanged. Every run that shares a node with the pair is folded into joined,
            // which merges the runs the pair bridges. For example, with runs [A,B] and [C,D], the
            // pair (B,C) yields the single run [C,D,A,B].
            for (int j = runs.size() - 1; j >= 0; j--)
            {
                ArrayList run = (ArrayList)runs.get(j);
                if (run.contains(pair[0]) || run.contains(pair[1]))
                {
                    joined.addAll(run);
                    runs.remove(j);
                }
            }
            for (int k = 0; k < pair.length; k++)
            {
                // The contains check keeps each node only once in a run, even when a pair node
                // already sits in a merged run.
                if (!joined.contains(pair[k]))
                {
                    joined.add(pair[k]);
                }
            }
            // The merged run replaces every run it absorbed, so no two runs ever share a node.
            runs.add(joined);
        }
        return runs;
    }

    /**
     * The single-node form looks for no runs and always returns null.
     */
    public String[] verify(IPlanNode inNode)
    {
	return null;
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
	System.out.println("CascadingVerifierRule");
	if (_propertyList != null)
	{
	    System.out.println("PropertyList");
	    for (int i = 0; i < _propertyList.size(); i++)
	    {
		HashMap property = (HashMap)_propertyList.get(i);
		System.out.println(property);
	    }
	}

	System.out.println("Id: " + _id);
	System.out.println("Limit: " + _cascadeLimit);
	System.out.println("Description: " + _description);
	System.out.println("Remedy: " + _remedy);

    }

}
