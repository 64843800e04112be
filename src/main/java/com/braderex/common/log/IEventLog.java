package com.braderex.common.log;

import com.braderex.common.event.IEventListener;

import java.util.List;

/**
 * A collection of Events saved to a store.
 */
public interface IEventLog extends IEventListener {

  /**
   * Returns up to a maximum number of events in a List.
   * @return a <b>non-null</b> List of all events in the store up to max events;
   * an empty List will be returned instead of null.
   */
  public List getAllEntries();

  /**
   * Return up to the numberEvents last entries. Returned list contains events in stored order.
   * @param numberEvents The maximum number of events to return.
   * @return <b>non-null</b> List of up to numberEvents events.
   */
  public List getLastEntries(int numberEvents);
}
