package com.braderex.common.coremodel;

import java.util.Collection;

/** 
 * 
 * <p />A listener for events of type <code>CoreModelEvent</code>.
 * 
 * <p />Methods on this interface should return quickly.
 * 
 */

public interface ICoreModelListener {

    /**
     * 
     * Pass along this event for a single update.
     * 
     * @param event The event for an update operation.
     * @see CoreModelEvent
     * 
     */
    public void coreModelChanged( CoreModelEvent event );

    /**
     * 
     * Pass along these events for a batch update.
     * 
     * @param event The collection of events as the result of an update.
     * @see CoreModelEvent
     * 
     */
    public void coreModelChanged( Collection event );

}
