/*
 * Carries one model change: an array of nodes, an array of edges, or a property change given as
 * object, key, old value and new value. Any field a constructor does not set stays null.
 */
package com.braderex.common.planning;

import java.util.EventObject;

public class PlanModelEvent extends EventObject {
	/**
	 * Added and removed nodes share this field, so getAddedNodes and getRemovedNodes return the
	 * same array; the callback that receives the event tells which applies.
	 */
	private IPlanNode[] _changedNodes;
	private IPlanEdge[] _changedEdges;
	private Object _changedObject;
	private Object _propertyKey;
	private Object _oldValue;
	private Object _newValue;

	public PlanModelEvent(Object source) {
		super(source);
	}

	public PlanModelEvent(Object source, IPlanNode[] addedNode) {
		super(source);
		_changedNodes = addedNode;
	}

	public PlanModelEvent(Object source, IPlanEdge[] addedEdge) {
		super(source);
		_changedEdges = addedEdge;
	}

	public PlanModelEvent(Object source, Object changedObject, Object propertyName, Object oldValue, Object newValue) {
		super(source);
		_changedObject = changedObject;
		_propertyKey = propertyName;
		_oldValue = oldValue;
		_newValue = newValue;
	}

	public Object getChangedObject() {
		return (_changedObject);
	}

	public Object getPropertyKey() {
		return (_propertyKey);
	}

	public Object getOldValue() {
		return (_oldValue);
	}

	public Object getNewValue() {
		return (_newValue);
	}

	public IPlanNode[] getAddedNodes() {
		return (_changedNodes);
	}

	public IPlanNode[] getRemovedNodes() {
		return (_changedNodes);
	}

	public IPlanEdge[] getAddedEdges() {
		return (_changedEdges);
	}

	public IPlanEdge[] getRemovedEdges() {
		return (_changedEdges);
	}
}
