package com.braderex.common.coremodel;

import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/** 
 * 
 * <p />A listener for changes (attribute level changes, associations being created, and deleted)
 * that occur in the core model.
 * 
 * <p />Methods on this interface should return quickly.
 * 
 */

public interface IAVCListener {

	/**
	 * An event names its element by key and type instead of holding the element. This lets it stay
	 * Serializable and immutable.
	 */
	public interface IAVCEvent extends Serializable, IImmutable {

        /**
         * 
         * The <code>Key</code> of the <code>IManagedElement</code> that this event corresponds to. 
         * 
         * @return This event's <code>Key</code>.
         * 
         */
		IKey getME();

		/**
		 * 
		 * The type of the element corresponding to <code>getME</code>.
		 * 
		 * @return This element's type.
		 */
		ElementType getMEType();
        
        /**
         * 
         * The <code>IAttribute</code> corresponding to this event.
         * 
         * @return This event's attribute.
         * 
         */
        IAttribute getAttribute();
        /**
         * 
         * The old value of this attribute. This will be <code>null</code> for association events.
         * 
         * @return The old value before update.
         * 
         */
        Object getOldValue();
        /**
         * 
         * The new value of this attribute.
         * 
         * @return The new value after update.
         * 
         */
        Object getNewValue();

	}

    /**
     * 
     * Fires notifications on changes to repository.
     * 
     * An event will be fired for attributes updated, associations created, and associations 
     * deleted. For association events <code>oldValue</code> will be <code>null</code>.
     * 
     * @param event The entity being passed to listeners.
     * 
     */
	public void avc( IAVCEvent event );

}
