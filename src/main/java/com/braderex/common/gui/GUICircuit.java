package com.braderex.common.gui;

import java.awt.Component;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Action;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * GUICircuit implements a means to connect two or more GUI switches in a series/
 * parallel configuration.
 * 
 * NOTE: This class is not thread-safe. Implementations of IGUICircuitElement
 * should be thread-safe, however.
 */
public final class GUICircuit {
    /** Connects two or more GUI switches in a series configuration. */
    public static final boolean SERIES = true;
    /** Connects two or more GUI switches in a parallel configuration. */
    public static final boolean PARALLEL = !SERIES;

    private static final boolean _DEFAULT_CONFIGURATION = SERIES;
    
    private boolean _isSeries = SERIES;
    private boolean _masterBreaker = true;
    private Set _switches = new HashSet();
    private HashSet _componentWeakReferences = new HashSet();
    private HashSet _actionWeakReferences = new HashSet();
    private GUICircuitElementListener _circuitListener = null;
    
    /**
     * Creates a new GUICircuit.
     */
    public GUICircuit() {
        this(_DEFAULT_CONFIGURATION);
    }
    
    /**
     * Creates a new GUICircuit having the specified configuration.
     * @param configuration The configuraton.
     */
    public GUICircuit(boolean configuration) {
        _isSeries = configuration;
    }

    /**
     * Returns true if the GUICircuit is enables.
     * @return True if the GUICircuit is enables.
     */
    public final boolean isMasterBreakerEnabled() {
        return _masterBreaker;
    }
    
    /**
     * Sets the Master Breaker for this GUICircuit.
     * @param enabled Sets the Master Breaker for this GUICircuit.
     */
    public final void setMasterBreakerEnabled(boolean enabled) {
        _masterBreaker = enabled;
    }

    /**
     * Returns the Set of Components in this GUICircuit.
     * @return The Set of Components in this GUICircuit.
     */
    public Set getComponents() {
        // The set is copied under the lock and the copy is iterated, so references can be removed
        // from the live set without disturbing the loop.
        Set refs = new HashSet();
        synchronized(this) {
            refs = (Set)_componentWeakReferences.clone();
        }
        Set components = new HashSet();
        for (Iterator itr = refs.iterator(); itr.hasNext();) {
            WeakReference w = (WeakReference)itr.next();
            Component component = (Component)w.get();
            // References whose component has been collected are pruned here, on read, rather than
            // when they are cleared.
            if (component == null)
                _componentWeakReferences.remove(w);
            else
                components.add(component);
        }
        return components;
    }
    
    /**
     * Returns the Set of Actions in this GUICircuit.
     * @return The Set of Actions in this GUICircuit.
     */
    public Set getActions() {
        Set refs = new HashSet();
        
        synchronized(this) {
            refs = (Set)_actionWeakReferences.clone();
        }

        Set actions = new HashSet();
        for (Iterator itr = refs.iterator(); itr.hasNext();) {
            WeakReference w = (WeakReference)itr.next();
            Action action = (Action)w.get();
            if (action == null)
                _actionWeakReferences.remove(w);
            else
                actions.add(action);
        }
        return actions;
    }
        
    /**
     * Adds the specified IGUICircuitElement to this GUICircuit.
     * @param e The IGUICircuitElement to add.
     * @return True if the IGUICircuitElement was added.
     */
    public boolean add(IGUICircuitElement e) {
        boolean added = _switches.add(e);
        if (added) {
            // The listener is attached only when the element is newly added, so adding an element
            // twice does not register it twice.
            e.addChangeListener(_getCircuitListener());
        }
        return added;        
    }
    
    /**
     * Adds the specified Component to this GUICircuit.
     * @param c The Component to add.
     * @return True if the Component was added.
     */
    public boolean add(Component c) {
        // The component is held weakly, so the circuit does not keep it alive. Its enabled state
        // is only applied on the next switch change, not when it is added.
        return _componentWeakReferences.add(new WeakReference(c));
    }

    /**
     * Adds the specified Action to this GUICircuit.
     * @param a The Action to add.
     * @return True if the Action was added.
     */
    public boolean add(Action a) {
        return _actionWeakReferences.add(new WeakReference(a));
    }
        
    /**
     * Removes the specified IGUICircuitElement from this GUICircuit.
     * @param e The IGUICircuitElement to remove.
     * @return True if the IGUICircuitElement was removed.
     */
    public boolean remove(IGUICircuitElement e) {
        boolean removed = _switches.remove(e);
        if (removed) {
            e.removeChangeListener(_getCircuitListener());
        }
        return removed;
    }

    /**
     * A single lazily created listener is shared, so removeChangeListener receives the same
     * instance that addChangeListener was given.
     */
    private GUICircuitElementListener _getCircuitListener() {
        if (_circuitListener == null)
            _circuitListener = new GUICircuitElementListener();
        return _circuitListener;
    }
    
    private class GUICircuitElementListener implements ChangeListener {
        public void stateChanged(ChangeEvent ev) {
            boolean bOn = false;
            boolean bOff = false;
            
            // Every switch is scanned on each change, and the result is applied to all components
            // and actions.
            for (Iterator itr = _switches.iterator(); itr.hasNext();) {
                IGUICircuitElement e = (IGUICircuitElement)itr.next();
                if (e.isEnabled())
                    bOn = true;
                else
                    bOff = true;
            }

            // With the master breaker off the circuit is off. Otherwise, in series the circuit is on
            // only if no switch is off. In parallel it is on if any switch is on. With no switches,
            // series yields true and parallel yields false.
            boolean enabled = _masterBreaker && (_isSeries ? !bOff : bOn);

            Component c;
            
            Set s = getComponents();
            for (Iterator itr = s.iterator(); itr.hasNext();) {
                c = (Component)itr.next();
                c.setEnabled(enabled);
            }
            s = getActions();
            for (Iterator itr = s.iterator(); itr.hasNext();) {
                Action a = (Action)itr.next();
                a.setEnabled(enabled);
            }
        }
    }
}
