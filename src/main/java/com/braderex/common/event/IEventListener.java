package com.braderex.common.event;

import java.util.List;

/**
 * This interface lets an 'observer' of Event activity
 * in the Event Manager be notified of events.
 *
 * @see Event
 */
public interface IEventListener
{
	/** Invoked when an {@link Event} occurs, in order for the listener to do
     * whatever it needs to do with it.
	 */
	public void eventOccurred(Event event);

	/** A batch form of {@link #eventOccurred(Event) eventOccured} that
     * takes a {@link List} of Event instances.
	 */
	public void eventsOccurred(List events);

}
