/*
 * Declares six callbacks, each given a PlanModelEvent: node and edge additions and removals,
 * structure changes and property changes.
 */
package com.braderex.common.planning;

import java.util.EventListener;

public interface IPlanModelListener extends EventListener
{
	public void nodesAdded(PlanModelEvent event);
	public void nodesRemoved(PlanModelEvent event);
	public void edgesAdded(PlanModelEvent event);
	public void edgesRemoved(PlanModelEvent event);
	public void structureChanged(PlanModelEvent event);
	public void propertyChanged(PlanModelEvent event);
}
