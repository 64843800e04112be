package com.braderex.common.coremodel;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Interface to the MEService.  It is the interface to the CoreModel.
 * All access to the CoreModel will be through this interface.
 *
 */
public interface IMEService extends Serializable
{

    /**
     * Return the version of the MEService instance.
     *
     * @return  the current version of the MEService instance
     */
    public String getVersion();

    /**
     * Get the ManagedElement with the given Key,
     * returns null if not found.
     *
     * @param   key key for the managed element
     * @return  IManagedElement  the ManagedElement with the given Key
     *
     */
    public IManagedElement getManagedElement(IKey key);

    /**
     * Returns all the ManagedElements containing the IP Address passed as a parameter.
     *
     * @param  ip  the ip address for which the search needs to be done
     * @return  List of the ManagedElements containing the IP Address passed as a parameter
     *
     */
    public List getManagedElementsByIP(String ip);

    /**
     * Returns all the ManagedElements of the given {@link ElementType}
     * containing the IP Address passed as a parameter.
     *
     * @param  ip  the ip address for which the search needs to be done
     * @return  List of the ManagedElements of the given {@link ElementType}
     * containing the IP Address passed as a parameter.
     *
     */
    public List getManagedElementsByIP(String ip,
                                       ElementType elementType);

    /**
     * Return a list of Managed Elements for a given {@link ElementType}.
     *
     * @param elementType  element type
     *
     * @return list of Managed Elements for a given {@link ElementType}.
     */
    public List getManagedElementsByElementType(ElementType elementType);

    /**
     * Return a list of FC Managed Elements.
     *
     * @return list of FC Managed Elements.
     */
    public List getFCNodes();

    /**
     * Return a collection of all the Managed Elements.
     *
     * @return collection of all the Managed Elements.
     */
    public Collection getManagedElements();

    /**
     * Clear the CoreModel.
     */
    public void clearModel();

    /**
     * Adds the IAVCListener as listener for events of the specified type
     * for ManagedElements with the specified IKey.
     *
     * @param l       AVCListener to add
     * @param attribute  attribute type
     * @param key     key of the managed element
     */
    public void addAVCListener(IAVCListener l,
                               IAttribute attribute,
                               IKey key);

    /**
     * Adds the IAVCListener as listener for events of the specified type
     * for managed elements with an element type of the input element type.
     *
     * @param l       AVCListener to add
     * @param attribute  attribute type
     * @param elementType  element type
     */
    public void addAVCListener(IAVCListener l,
                               IAttribute attribute,
                               ElementType elementType);

    /**
     * Adds the IAVCListener as listener for events of the specified type
     * for the entire model.
     *
     * @param l     the AVCListener to add
     * @param attribute the Attribute to be monitored
     */
    public void addAVCListener(IAVCListener l,
                               IAttribute attribute);

    /**
     * Adds the IAVCListener as listener for events related to managed elements
     * of the specified element type.
     *
     * @param l     the AVCListener to add
     * @param elementType  element type
     */
    public void addAVCListener(IAVCListener l,
                               ElementType elementType);

    /**
     * Adds the IAVCListener as listener for events related to attributes of a
     * managed element with the specified IKey
     *
     * @param l     the AVCListener to add
     * @param key   key of the managed element
     */
    public void addAVCListener(IAVCListener l,
                               IKey key);

    /**
     * Removes listener as listener on all events for all ManagedElements.
     *
     * @param  l for the listener
     */
    public void removeAVCListener(IAVCListener l);

    /**
     * Add a listener for changes to ManagedElements.
     *
     * @param l  the listener for changes to the ManagedElements
     * @return true if success
     */
    public boolean addCoreModelListener(ICoreModelListener l);

    /**
     * Removes the specified listener.
     *
     * @param l  the listener for changes to the ManagedElements
     * @return   true for success
     */
    public boolean removeCoreModelListener(ICoreModelListener l);

    /**
     * Updates or adds the ManagedElements in the list (parameter).
     *
     * @param  list  list of the ManagedElements to be updated or added
     */
    public void updateManagedElements(Collection list)
        throws MalformedCoreModelNetworkException;

    /**
     *  Updates the ManagedElements from the collection input parameter.
     *
     * @param list      Collection of ManagedElements to be updated or added
     * @param provider  CMPlug associated with the input ManagedElements
     */
    public void updateManagedElements(Collection list,
                                      CMPlug provider)
        throws MalformedCoreModelNetworkException;

    /**
     * Lock the CoreModel for concurrent access control.
     */
    public void updateLock()
        throws InterruptedException;

    /**
     * Unlock the CoreModel from concurrent access control.
     */
    public void updateUnLock()
        throws IOException,
               ClassNotFoundException;

    /**
     * Removes the ManagedElement from the list.
     *
     * @param key of the ManagedElement to be removed
     */
    public void removeManagedElement(IKey key);

    /**
     * Hibernate the ManagedElement with the given IKey.
     *
     * @param key  key for the managed element that is to be hibernated
     */
    public void hibernate(IKey key);

    /**
     * Hibernate the ManagedElements contained in the Collection.
     *
     * @param keys The Keys for the ManagedElements that are to be hibernated
     */
    public void hibernate(Collection keys);

    /**
     * Set the input attribute value.
     *
     * @param key       managed element key
     * @param attribute attribute to be set
     * @param value     value to be set
     * @param andCheckpoint  whether the change is to be checkpointed
     */
    public void setAttribute(IKey key,
                             IAttribute attribute,
                             Object value,
                             boolean andCheckpoint)
        throws MEException.InvalidKey,
               MEException.InvalidAttribute,
               MEException.InvalidAttributeValue,
               MEException.NotPermitted;

    /**
     * Refresh the model.
     *
     * @param memento  memento for backup refresh
     */
    public void refresh(IMemento memento)
        throws IOException, ClassNotFoundException;

    /**
     * Take a snapshot of the model.
     *
     * @return the snapshot of the model.
     */
    public IMEService snapshot();

    /**
     * Mirrors the managedElements list in another list.
     *
     * @param list  list in which the managedElements list
     * is to be mirrored
     * @param providers collection
     */
    public void mirrorManagedElements(Collection list,
                                      Collection providers);

    /**
     *  Memento of the model state.
     */
    public interface IMemento
    {
        /**
         * Get a sequence reference to this IMemento.
         *
         * @return the sequence number of this memento
         */
        public long getSequence();
    }
}
