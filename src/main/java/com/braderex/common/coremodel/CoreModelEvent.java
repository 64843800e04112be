package com.braderex.common.coremodel;

import com.braderex.common.util.IImmutable;

import java.io.Serializable;
import java.util.EventObject;

/**
 * An event which indicates that an element in the CoreModel has been modified.
 */
public class CoreModelEvent extends EventObject implements Serializable, IImmutable {

	/**
	 * Serial Version UID used as Cookie
	 */
	static final long serialVersionUID = 1;

	/**
	 * The CoreModel changed its state. 
	 */
	public static final int CORE_MODEL_CHANGED =  0;

	/**
	 * A deletion of a managed element has occurred.
	 */
    public static final int DELETE       = 1;

	/**
	 * An insertion of a managed element has occurred.
	 */
    public static final int INSERT       = 2;

	/**
	 * An update of a managed element has occurred.
	 */
    public static final int UPDATE       = 3;

	/**
	 * Bye-for-now event type.
	 */
    public static final int BYE_FOR_NOW   = 4;

	/**
	 * Discovery changed event type (0).
	 */
    public static final int DISCOVERY_CHANGED_0    = 5;

	/**
	 * Discovery changed event type (1).
	 */
    public static final int DISCOVERY_CHANGED_1    = 6;


	//
	// Instance members.
	//

	/**
	 * The type of change detected in the managed element, one of the static final ints defined in
	 * this class.
	 */
	private int _eventType;

	/**
	 * The managed element that changed.
	 */
	private ManagedElement _managedElement = null;

	/**
	 * The sequence number that was assigned to this event upon initial generation.
	 */
	private long _sequence;

	//
	// Constructors.
	//

	/**
	 * Public constructor.
	 * @param source the object on which the event occurred.
	 * @param eventType one of the event types declared in this class.
	 * @param managedElement the ManagedElement that was involved in the change.
	 * @param sequence the sequence number that was assigned to this event upon initial generation.
	 */
	public CoreModelEvent(Object source, int eventType, ManagedElement managedElement, long sequence) {
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
		_eventType = eventType;
		_managedElement = managedElement;
		// The sequence is stored as given. This class never assigns or checks it.
		_sequence = sequence;			
	}

	//
	// Public methods.
	//

	/**
	 * Returns the sequence number that was assigned to this event upon initial generation.
	 * @return the sequence number.
	 */
	public long getSequence() {
		return _sequence;
	}

	/**
	 * Returns the type of this event.
	 * @return the type of this event.
	 */
	public int getType() {
		return _eventType;
	}

	/**
	 * Returns the ManagedElement that changed.
	 * @return the ManagedElement that changed.
	 */
	public ManagedElement getManagedElement() {
		return _managedElement;
	}

	/**
	 * Get the debug string associated with the type.
	 */
	private String _getDebugTypeString() {
		String s = null;
		// Only the first four types are named. BYE_FOR_NOW and both DISCOVERY_CHANGED types leave
		// s null, which toString prints as "null".
		switch (_eventType) {
		case CORE_MODEL_CHANGED:
			s = "CORE_MODEL_CHANGED";
			break;
		case DELETE:
			s = "DELETE";
			break;
		case INSERT:
			s = "INSERT";
			break;
		case UPDATE:
			s = "UPDATE";
			break;
		}
		return s;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer(getClass().getName());
		sb.append("  type: ").append(_getDebugTypeString());
		sb.append("  element key: ");
		if (_managedElement == null) {
			sb.append("None");
		}
		else {
			// A null element prints "None". A non-null element must have a non-null key.
			sb.append(_managedElement.getKey().toString());
		}
		return sb.toString();
	}
}
