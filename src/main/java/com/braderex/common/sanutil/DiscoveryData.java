package com.braderex.common.sanutil;

import java.util.List;

/**
 *  Holds status for a single device returned via discovery
 */
public class DiscoveryData
{
  /**
   * Kept as a Long, so it can be null when the Long constructors are used.
   */
  private Long _discoverySequence;		//value of current discovery
  private int _nPortCount;				//number of ports for device
  private List _data;					//data for device
  /**
   * Stays false unless one of the four-argument constructors sets it.
   */
  private boolean _doNotPostEvent = false;
     
  /**
   * Constructor
   *
   * @param discoverySequence	the discovery sequence number
   * @param nPortCount			the number of ports for the device
   * @param data				the data for the device
   */
  public DiscoveryData(Long discoverySequence,int nPortCount,List data)
  {
    _discoverySequence = discoverySequence;
    // The list is stored by reference, not copied; getData returns that same list.
    _data = data;
    _nPortCount = nPortCount;
  }
  
  /** 
   * Constructor
   *
   * @param discoverySequence	the discovery sequence number
   * @param nPortCount			the number of ports for the device
   * @param data				the data for the device
   */
  public DiscoveryData(long discoverySequence,int nPortCount,List data)
  {	  
    // The primitive overloads box the sequence and delegate to the Long versions.
    this(new Long(discoverySequence),nPortCount,data);
  }
  
  /**
   * Constructor
   *
   * @param discoverySequence 	the discovery sequence number
   * @param nPortCount			the number of ports for the device
   * @param data				the data for the device
   * @param doNotPostEvent		whether to post an event for this discovery data
   */ 
  public DiscoveryData(long discoverySequence,int nPortCount,List data,
				       boolean doNotPostEvent)
  {
  
	this(new Long(discoverySequence),nPortCount, data, doNotPostEvent);
	    
  }
  
  /** 
   * Constructor
   *
   * @param discoverySequence 	the discovery sequence number
   * @param nPortCount			the number of ports for the device
   * @param data				the data for the device
   * @param doNotPostEvent		whether to post an event for this discovery data
   */
  public DiscoveryData(Long discoverySequence,int nPortCount,List data,
		       boolean doNotPostEvent)
    {
     	// All constructors end up in the three-argument Long constructor; the flag is assigned
     	// after that call returns.
     	this (discoverySequence, nPortCount, data);
     	_doNotPostEvent = doNotPostEvent;
    }

  /**
   * Returns the data for this discovery item
   *
   * @return the data
   */
  public final List getData()
  {
    return _data;
  }
  
  /**
   * Returns the discoverySequence for this discovery item
   *
   * @return the disovery sequence
   */
  public final Long getDiscoverySequence()
  {
    return _discoverySequence;
  }
  
  /**
   * Returns the number of ports for this discovery item
   *
   * @return the number of ports
   */
  public final int getPortCount()
  {
    return _nPortCount;
  }
  
  /**
   * Returns whether an event should be posted for this discovery item
   * @return <code>true</code> if we should NOT post an update,<br>
   *		   <code>false</code> otherwise.
   */	
  public final boolean getDoNotPostEvent()
    {
      // true means no event should be posted.
      return _doNotPostEvent;
    }
}
