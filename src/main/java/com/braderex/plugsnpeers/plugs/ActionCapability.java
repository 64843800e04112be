package com.braderex.plugsnpeers.plugs;

import com.braderex.common.datatype.DataType;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * "Capability" class for supporting management of Actions
 * <p>Instances are created through this class's static factory methods
 */
public final class ActionCapability extends Capability implements IImmutable,Serializable
{
	/**
	 * Fixed serial id. Changing it stops previously serialized instances from deserializing.
	 */
	static final long serialVersionUID = 1L;

    //
    // Static Constants
    //

    /**
     * Action category value for capability for monitoring an action.
     */
    public static final String MONITOR_ACTION_CATEGORY = "Action Monitoring";

    /**
     * Action definition name for monitoring an action
     */
    public static final String MONITOR_ACTION_DEFINITION_NAME = "MonitorAction";

    /**
     * Action definition description for monitoring an action
     */
    public static final String MONITOR_ACTION_DESCRIPTION = "Monitor status of an action";

    /**
     * Field name of the ID field in a monitor action capability
     */
    public static final String MONITOR_ACTION_ID_FIELDNAME = "ID";


    /**
     * Action category value for capability for cancelling an action.
     */
    public static final String CANCEL_ACTION_CATEGORY = "Cancel Action";

    /**
     * Action definition name for cancelling an action
     */
    public static final String CANCEL_ACTION_DEFINITION_NAME = "CancelAction";

    /**
     * Action definition description for cancelling an action
     */
    public static final String CANCEL_ACTION_DESCRIPTION = "Cancel an action";

    /**
     * Field name of the ID field in a cancel action capability
     */
    public static final String CANCEL_ACTION_ID_FIELDNAME = "ID";



    //
    // Private Instance Variables
    //

    /**
     * The action category.
     */
    private String _category = null;

    /**
     * The field definition for this action capability
     */
    private FieldDefinitionGroup _fieldDefinitionGroup = null;



    //
	// Static Initializers/Constructors
	//
	static
	{
	    // static initialization of Monitor Action field definition
        FieldDefinition fd = null;
        // The monitor and cancel groups are built once, at class load, and shared by every
        // instance the factory methods create.
        List l = null;


        // The field's description reuses the group description. The ID field is a LONG with no
        // further setting.
        fd = new FieldDefinition(MONITOR_ACTION_ID_FIELDNAME, MONITOR_ACTION_DESCRIPTION, DataType.LONG, null);

        l = new ArrayList();
        l.add(fd);

        _monitorActionDefinition = new FieldDefinitionGroup(MONITOR_ACTION_DEFINITION_NAME, MONITOR_ACTION_DESCRIPTION, l);


	    // static initialization of Cancel Action field definition
        fd = new FieldDefinition(CANCEL_ACTION_ID_FIELDNAME, CANCEL_ACTION_DESCRIPTION, DataType.LONG, null);

        // A new list, so the cancel group is not handed the same list object the monitor group
        // received.
        l = new ArrayList();
        l.add(fd);

        _cancelActionDefinition = new FieldDefinitionGroup(CANCEL_ACTION_DEFINITION_NAME, CANCEL_ACTION_DESCRIPTION, l);
	}




    //
    // Constructors
    //

	/**
	 * Creates an instance of ActionCapability.
	 * <p>The static factory methods of this class create the standard instances.
	 */
	public ActionCapability(String category, FieldDefinitionGroup fieldDefinitionGroup)
	{
        // record settings
        _category = category;
        // Both values are stored as given, with no null check. With a null group, toString throws
        // NullPointerException.
        _fieldDefinitionGroup = fieldDefinitionGroup;
	}



    //
    // Override of Object Methods
    //

    /**
     * Returns a string representation of this object.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer(this.getClass().getName());
        // The class name is followed directly by the definition text, with no separator.
        sb.append(getDefinition().toString());
        return sb.toString();
    }

    /**
     * Returns the category of this action capability
     * @return the action category.
     */
    public String getCategory()
    {
        return _category;
    }

    /**
     * Returns the action definition for this action capability
     * @return the action definition.
     */
    public FieldDefinitionGroup getDefinition()
    {
        return _fieldDefinitionGroup;
    }



    //
    // Access to static Definitions
    //

    // Monitor Status Definition
    private static final FieldDefinitionGroup _monitorActionDefinition;

    /** Returns <a href="FieldDefinitionGroup.html">FieldDefinitionGroup</a> for monitoring the status of actions */
    public static final FieldDefinitionGroup getMonitorActionDefinition()
    {
        return _monitorActionDefinition;
    }

    /**
     * Each call returns a new instance, but all of them share the one static monitor definition
     * group.
     */
    public static ActionCapability getMonitorActionCapability()
    {
        return new ActionCapability(MONITOR_ACTION_CATEGORY, getMonitorActionDefinition());
    }

    // Cancel Action Definition
    private static final FieldDefinitionGroup _cancelActionDefinition;

    /** Returns <a href="FieldDefinitionGroup.html">FieldDefinitionGroup</a> for cancelling actions */
    public static final FieldDefinitionGroup getCancelActionDefinition()
    {
        return _cancelActionDefinition;
    }

    /**
     * As with monitor, the instances are new each time but the definition group is shared.
     */
    public static ActionCapability getCancelActionCapability()
    {
        return new ActionCapability(CANCEL_ACTION_CATEGORY, getCancelActionDefinition());
    }


} // ActionCapability
