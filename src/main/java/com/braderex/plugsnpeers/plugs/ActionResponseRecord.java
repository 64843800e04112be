package com.braderex.plugsnpeers.plugs;

import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/**
 * Immutable class to use as action response message passed between objects
 * <p>Use constructor to instantiate
 */
public final class ActionResponseRecord implements Serializable, IImmutable
{
	/**
	 * Fixed serial id. The record is passed between objects, so changing it breaks deserialization
	 * of existing streams.
	 */
	static final long serialVersionUID = 1L;
    //
    // Private Instance Variables
    //

    /** The ID for this action. */
    private Long _ID = null;

    /** Indicates if the action can be cancelled or not. */
    private boolean _cancellable;

    /** The message for this action */
    private String _message = null;



    //
    // Constructors
    //

    /**
     * Constructor:  Instantiates <code>ActionResponseRecord</code>.
     */
    public ActionResponseRecord(Long ID, String message, boolean cancellable)
    {
        // No validation. The ID may be null, and there are no setters, so the values never change
        // after construction.
        _ID = ID;
        _message = message;
        _cancellable = cancellable;
    }



    //
    // Public Instance Methods
    //

    /**
     * Gets the ID associated with this action
     * @return the ID associated with this action 
     */
    public Long getID()
    {
        return _ID;
    }

    /**
     * Gets whether this action is cancellable or not
     * @return whether this action is cancellable or not 
     */
    public boolean isCancellable()
    {
        return _cancellable;
    }

    /**
     * Gets the message for this action
     * @return the message for this action 
     */
    public String getMessage()
    {
        return _message;
    }


} // ActionResponseRecord
