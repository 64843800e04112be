/*
 * Implements all six listener callbacks as empty methods, so a subclass overrides only the events
 * it needs.
 */
package com.braderex.common.planning;

public class PlanModelAdapter implements IPlanModelListener {
	public void nodesAdded(PlanModelEvent event) {
	}

	public void nodesRemoved(PlanModelEvent event) {
	}

	public void edgesAdded(PlanModelEvent event) {
	}

	public void edgesRemoved(PlanModelEvent event) {
	}

	public void structureChanged(PlanModelEvent event) {
	}
	public void propertyChanged(PlanModelEvent event) {
	}
}
