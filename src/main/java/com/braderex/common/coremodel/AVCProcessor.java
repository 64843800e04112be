/*
 * Routes attribute value change events to listeners registered at four scopes: any change, one
 * attribute on any element, one managed element key, and one element type. The key and type scopes
 * can each be narrowed to a single attribute through a MapToListeners. Registration, removal and
 * firing all synchronize on the processor, and listeners are called while that lock is held, so a
 * listener can re-enter to remove itself. A listener registered at several matching scopes
 * receives the same event once per scope.
 */
package com.braderex.common.coremodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * TODO review synchronization model as this is an easy place for recursive locking
 */
class AVCProcessor
{
    private Map _etMap = new HashMap(); // ElementType to MapToListeners
    private Map _meMap = new HashMap(); // IKey to MapToListeners
    /**
     * Attribute to the list of listeners that want that attribute's changes on every element.
     */
    private Map _attributeToListenersMap = new HashMap();
    private List _anyAVCListeners = new ArrayList(); // none signifies any attribute

    public int getAnyAVCListenerCount()
    {
        return _anyAVCListeners.size();
    }
    
    /**
     * These three map-based counts give the number of distinct keys with an entry, not the number
     * of listeners, and removeAVCListener never deletes entries, so they do not drop after
     * removal.
     */
    public int getElementTypeListenerCount()
    {
        return _etMap.size();
    }
    
    public int getManagedElementListenerCount()
    {
        return _meMap.size();
    }
    
    public int getAttributeListenerCount()
    {
        return _attributeToListenersMap.size();
    }
    
    /**
     * Returns the per-key registry, creating and storing an empty one only when create is true;
     * fireAVCEvent passes false so events for unregistered keys add nothing.
     */
    private MapToListeners getListeners(IKey key, boolean create)
    {
        MapToListeners listeners = (MapToListeners)_meMap.get(key);
        if ((listeners == null) && (create))
        {
            // Non-atomic desired
            listeners = new MapToListeners();
            _meMap.put(key, listeners);
        }
        
        return listeners;
    }
    
    private MapToListeners getListeners(ElementType et, boolean create)
    {
        MapToListeners listeners = (MapToListeners)_etMap.get(et);
        if ((listeners == null) && (create))
        {
            // Non-atomic desired
            listeners = new MapToListeners();
            _etMap.put(et, listeners);
        }
        
        return listeners;
    }
    
    synchronized void addAVCListener(IAVCListener listener, IAttribute attribute, IKey key)
    {
        if (listener == null)
        {
            throw new IllegalArgumentException("listener is null");
        }
        
        // A null key makes the registration element-wide by handing off to the attribute-only
        // overload.
        if (key == null)
        {
            addAVCListener(listener, attribute);
        }
        else
        {
            this.getListeners(key, true).addListener(listener, attribute);
        }
    }
    
    synchronized void addAVCListener(IAVCListener listener, IAttribute attribute, ElementType type)
    {
        if (listener == null)
        {
            throw new IllegalArgumentException("listener is null");
        }

        // As with a null key, a null type registers the listener for changes on every element.
        if (type == null)
        {
            addAVCListener(listener, attribute);
        }
        else
        {
            this.getListeners(type, true).addListener(listener, attribute);
        }
    }
    
    synchronized void addAVCListener(IAVCListener listener, IAttribute attribute)
    {
        if (listener == null)
        {
            throw new IllegalArgumentException("listener is null");
        }

        // The contains checks below use equals, so registering an equal listener twice for the
        // same scope still yields one call per event.
        if (attribute == null)
        {
            // Listen to any attribute change
            if (!_anyAVCListeners.contains(listener))
            {
                _anyAVCListeners.add(listener);
            }
        }
        else
        {
            List list = (List)_attributeToListenersMap.get(attribute);
            if (list == null)
            {
                list = new ArrayList();
                _attributeToListenersMap.put(attribute, list);
            }
            
            if (!list.contains(listener))
            {
                list.add(listener);
            }
        }
    }

    /**
     * The null attribute means every attribute change on elements of this type is delivered.
     */
    synchronized void addAVCListener(IAVCListener listener, ElementType type)
    {
        addAVCListener(listener, null, type);
    }

    /**
     * The null attribute means every attribute change on this one element is delivered.
     */
    synchronized void addAVCListener(IAVCListener listener, IKey key)
    {
        addAVCListener(listener, null, key);
    }    

    /**
     * Removes this listener from any calls until this listener adds itself again.
     * @param listener the listener to remove
     */
    synchronized void removeAVCListener(IAVCListener listener)
    {
        MapToListeners listeners;
        // Walks every scope, including the per-attribute lists nested in each MapToListeners, so
        // one call clears all of the listener's registrations; only lists shrink, map entries
        // stay.
        Iterator i = _etMap.keySet().iterator();
        while (i.hasNext())
        {
            Object key = i.next();
            listeners = (MapToListeners)_etMap.get(key);
            listeners.removeListener(listener);
        }
        
        i = _meMap.keySet().iterator();
        while (i.hasNext())
        {
            Object key = i.next();
            listeners = (MapToListeners)_meMap.get(key);
            listeners.removeListener(listener);
        }

        i = _attributeToListenersMap.keySet().iterator();
        while (i.hasNext())
        {
            Object key = i.next();
            List list = (List)_attributeToListenersMap.get(key);
            list.remove(listener);
        }
        
        _anyAVCListeners.remove(listener);
    }

    /**
     * Walks by index rather than an iterator so a listener may remove itself during avc() without
     * a ConcurrentModificationException.
     */
    private static void _fireAVCEvent(List listeners, AVCEvent avcEvent) {
        for (int i = 0; i < listeners.size(); i++)
        {
            IAVCListener listener = (IAVCListener)listeners.get(i);
            listener.avc(avcEvent);
            // If the listener removed itself, the next entry now sits at this index.
            if ((i >= listeners.size()) || (listeners.get(i) != listener))
            {
                // With [A, B, C], A removing itself at i=0 leaves B at index 0, so i drops to -1
                // and the loop increment brings it back to 0 to call B. With [A] alone, the size
                // check catches it and the loop then ends.
                i--;
            }
        }
    }
    
    /**
     * Invokes each listener that applies to this event.
     * The attribute value change event.
     */
     synchronized void fireAVCEvent(AVCEvent avcEvent)
     {
        // Any attributes, any managed element
        _fireAVCEvent(_anyAVCListeners, avcEvent);
          
        // MEs of interest to any attribute
        MapToListeners listeners = getListeners(avcEvent.getME(), false);
        // Null when nothing was registered for this key; delivery order is any-change listeners,
        // then this element's, then its type's, then the global per-attribute ones.
        if (listeners != null)
        {
            listeners.fireAVCEvent(avcEvent);
        }
      
        // Element types of interest
        listeners = getListeners(avcEvent.getMEType(), false);
        if (listeners != null)
        {
            listeners.fireAVCEvent(avcEvent);
        }
      
        /* Any ME of interest to specified Attribute */
        List list = (List)_attributeToListenersMap.get(avcEvent.getAttribute());
        // Attributes are matched as HashMap keys, so delivery depends on IAttribute's equals and
        // hashCode.
        if (list != null)
        {
            _fireAVCEvent(list, avcEvent);
        }
    }
    
    /**
     * Listeners scoped to one key or element type, split into any-attribute and per-attribute
     * lists; it has no locking of its own, and every caller here runs inside the processor's
     * synchronized methods.
     */
    private static class MapToListeners
    {
        List _anyAVCListeners = new ArrayList(); // none signifies any attribute
        Map _attributeToListenersMap = new HashMap();

        void addListener(IAVCListener listener, IAttribute attribute)
        {
            if (attribute == null)
            {
                // Listen to any attribute change
                if (!_anyAVCListeners.contains(listener))
                {
                    _anyAVCListeners.add(listener);
                }
            }
            else
            {
                List list = (List)_attributeToListenersMap.get(attribute);
                if (list == null)
                {
                    list = new ArrayList();
                    _attributeToListenersMap.put(attribute, list);
                }
            
                if (!list.contains(listener))
                {
                    list.add(listener);
                }
            }
        }    
        
        /**
         * Within one scope, any-attribute listeners are called before those registered for the
         * event's attribute.
         */
        void fireAVCEvent(AVCEvent avcEvent)
        {
        // Any attributes
            _fireAVCEvent(_anyAVCListeners, avcEvent);
      
            /* Listeners of the specified Attribute */
            List list = (List)_attributeToListenersMap.get(avcEvent.getAttribute());
            if (list != null)
            {
                _fireAVCEvent(list, avcEvent);
            }
        }
        
        /**
         * Removes the listener from every list but keeps the attribute keys, even when a list ends
         * up empty.
         */
        void removeListener(IAVCListener listener)
        {
            _anyAVCListeners.remove(listener);

            Iterator i = _attributeToListenersMap.keySet().iterator();
            while (i.hasNext())
            {
                Object key = i.next();
                List list = (List)_attributeToListenersMap.get(key);
                list.remove(listener);
            }
        }
    }
}
