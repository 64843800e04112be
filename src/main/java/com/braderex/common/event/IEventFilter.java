package com.braderex.common.event;


/**
 * This interface decides whether an {@link Event} passes a filter.
 *
 * @see Event
 */
public interface IEventFilter
{
	/** Returns 'true' if the given Event meets the requirements of
	 * this instance.
     */
	public boolean eventPasses(Event event);

}
