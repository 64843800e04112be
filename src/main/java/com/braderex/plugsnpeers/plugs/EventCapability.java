package com.braderex.plugsnpeers.plugs;

import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * An event capability
 * <p>A capability for providing event notifications
 */
public final class EventCapability extends Capability implements IImmutable,Serializable
{
	static final long serialVersionUID = 1L;
    // Private Instance Variables
    //

    /**
     * The field definition for this event capability
     */
    private FieldDefinitionGroup _fieldDefinitionGroup = null;


    //
    // Constructors
    //

	/**
	 * Creates an instance of EventCapability.
	 */
	public EventCapability(FieldDefinitionGroup fieldDefinitionGroup)
	{
        // Stored as given, with no setter afterwards. A null group makes toString throw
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
        // The class name is followed directly by the definition text, with no separator.
        StringBuffer sb = new StringBuffer(this.getClass().getName());
        sb.append(getDefinition().toString());
        return sb.toString();
    }

    /**
     * Returns the event definition for this event capability
     * @return the event definition.
     */
    public FieldDefinitionGroup getDefinition()
    {
        return _fieldDefinitionGroup;
    }


    /**
     * Empty main method.
     */
	public static void main(String[] args)
	{
	}

} // EventCapability
