/*
 * Keeps the core model: active managed elements and hibernating ones in two key-indexed maps,
 * three expiration-ordered validity queues, and an index of FCHBA elements by node WWN. An
 * incoming element collection is verified, deep-copied by serialization and run through guessing.
 * New elements are then added, queued and possibly given a guessed host, and existing ones are
 * updated and re-queued. Every change becomes CoreModelEvents for registered listeners and AVC
 * events for the AVC processor, then one closing event; removal, hibernation and clearing follow
 * the same pattern and are spooled while updateLock is held, to be replayed in order by
 * updateUnLock. Expiration checks drain the queues from the earliest time to mark elements offline
 * or report them missing. State is saved and restored through a memento holding both maps as
 * serialized bytes, on a timer when persistent, and Migrator rewrites a persisted memento through
 * a throwaway service.
 */
package com.braderex.common.coremodel;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.coremodel.parser.KeyParser;
import com.braderex.common.coremodel.parser.ParseException;
import com.braderex.common.coremodel.parser.UnrecognisedDataException;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugState;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventType;
import com.braderex.common.event.Field;
import com.braderex.common.persistence.IUniverseChangeListener;
import com.braderex.common.persistence.PersistenceEngine;
import com.braderex.common.util.StringComparator;
import com.braderex.transmogrifier.IPersistenceTransmogrifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

/**
 * Holds the core model's managed elements and notifies listeners of changes.
 */
public class MEService implements IMEService, IUniverseChangeListener {
    /**
     * Debug tag for the service's messages other than the expiration traces, which go through
     * E_TAG.
     */
    private static final DebugTag _TAG = BradeRexCommonConstants.CORE_TAG;

    /**
     * Initial capacity of the three maps that _clearMaps creates; the maps that _refresh installs
     * come from the memento or from default constructors instead.
     */
    private static final int _MAP_SIZE = 256;

    public static final int INITIAL_SERIALIZED_BUFFER_SIZE = 8192;

    private static final int _INITIAL_HASH_SIZE = 256;

    /**
     * The four MISSING_EVENT constants make up each Event that checkForExpiredElements builds for
     * an expired element, with the element's key stored under the KEY field.
     */
    public static final String MISSING_EVENT_NAME = "Managed Element Missing";
    public static final String MISSING_EVENT_FIELD_KEY = "KEY";
    public static final String MISSING_EVENT_DESC = "Managed element service found an elements history record to be expired";
    public static final EventType MISSING_EVENT_TYPE = EventType.APP_DEV_COMM;

    /**
     * Every instance starts a daemon Timer here, snapshots and migration copies included;
     * universeOpened cancels it and, when persistent, schedules _PersistingTask on a new Timer,
     * because a cancelled Timer can never schedule again.
     */
    private Timer _timer = new Timer(true);
    private String _version = null;
    /**
     * Only a persistent service reads the two persistence system properties, saves on the timer,
     * and saves on universeClosing and universeExporting.
     */
    private boolean _persistent = false;
    /**
     * Used as both the first delay and the period of the _PersistingTask schedule; the constructor
     * can override it from a property given in seconds.
     */
    private int _persistentInterval = 60000; // in milliseconds
    /**
     * Threshold that _PersistingTask compares the modification count against; at the default 0,
     * every timer tick persists.
     */
    private int _minUpdatedElementsForPersistence = 0;
    /**
     * Grows by the number of modified elements in updateManagedElements, setAttribute and
     * hibernate, and by the number removed in hibernateAll; _PersistingTask resets it to 0 just
     * before it persists.
     */
    private int _elementsUpdatedSinceLastPersistence = 0;
    /**
     * Pre-incremented for each CoreModelEvent created and for each memento taken, so numbers
     * handed out by one service strictly increase.
     */
    private long _sequence = 0L; // will use as a global rev for the tree
    // contents
    private int _lifetimeUpdates;
    /**
     * Grows together with _lifetimeUpdates, once for each updateManagedElements call that runs
     * rather than spools.
     */
    private transient int _updatesThisSession = 0;

    /**
     * Child tag for expiration traces; the constructor switches it off, and _showClue is only
     * called when Debug reports the tag as printable at INFORMATIONAL.
     */
    private DebugTag E_TAG = DebugTag.createDebugTag("EXP", _TAG);

    /**
     * Active elements keyed by IKey. Most access goes through _synchronizedMap, which wraps this
     * same object; _migrateFrom30, mirrorManagedElements and toString use the map directly.
     */
    private HashMap _managedElements = null;
    /**
     * Hibernated elements keyed by IKey; getManagedElement searches it only on request, and
     * _processNewElements takes an element out of it when that element is reported again.
     */
    private HashMap _hibernatingManagedElements = null;

    /**
     * Node WWN mapped to the list of FCHBA elements seen with that WWN; _autoAssignServer reads it
     * to decide when to guess a host, and _refresh rebuilds it from the restored elements.
     */
    private HashMap _hbasMap = null;

    /**
     * Wrappers over the two maps. Whenever a map object is replaced, as _refresh does, the
     * wrappers must be rebuilt, or the accessors would keep serving the old maps.
     */
    private transient Map _synchronizedMap = null;
    private transient Map _synchronizedHibernatingMap = null;

    /**
     * A HashSet, so an equal listener is registered at most once; the fire methods copy it to an
     * array before calling out.
     */
    private transient Set _coreModelListeners = new HashSet();
    /**
     * Holds the AVC listener registrations and delivers AVC events to them.
     */
    private transient AVCProcessor _avcProcessor = new AVCProcessor();

    // Validity queues are ordered by expiration time, earliest first
    private transient SortedSet _validityQueue = null;
    /**
     * Hold only elements whose contribution came from an in-band or out-of-band plug respectively,
     * or that were restored with that online flag set; each queue orders by its own expiration
     * time.
     */
    private transient SortedSet _inBandValidityQueue = null;
    private transient SortedSet _outOfBandValidityQueue = null;

    /**
     * Spooled operations while the update lock is held. Each entry is one of the tag strings
     * below, followed by that operation's arguments, and _unspoolUpdateWorkQueue replays the
     * entries in order.
     */
    private LinkedList _updateWorkQ = new LinkedList();
    /**
     * Set by updateLock and cleared by updateUnLock. While it is set, clearModel,
     * updateManagedElements, removeManagedElement, hibernate and hibernateAll spool their work
     * instead of acting.
     */
    private boolean _updateLocked = false;

    /**
     * Replay compares these tags by reference, so the spool methods must add these exact fields.
     */
    private final String _updateCLEAR = "CLEAR";
    private final String _updateHIBERNATEALL = "HIBERNATEALL";
    private final String _updateHIBERNATE = "HIBERNATE";
    private final String _updateREMOVE = "REMOVE ELEMENT";
    private final String _updateMANAGEDELEMENTS = "UPDATE MANAGED ELEMENTS";

    /**
     * True between _beginUpdate and _endUpdate; while it is set, _fireClosingEvent sends nothing,
     * so a batch ends with a single closing event.
     */
    private boolean _updating;

    /**
     * Reads the persistence settings only when persistent, then creates the empty maps and queues;
     * a failure while creating them is logged rather than thrown.
     */
    public MEService(boolean persistent) {
        // Expiration tracing stays off unless E_TAG is re-enabled through Debug.
        E_TAG.setDebugState(DebugState.OFF);
        _persistent = persistent;
        if (persistent) {
            String prop = System.getProperty("braderex.coremodel.persistence.interval");
            if ((prop != null) && (prop.length() > 0)) {
                try {
                    int value = Integer.valueOf(prop).intValue();
                    // Accepted range is 1 to 24*60*60 = 86400 seconds, kept in milliseconds. A
                    // value out of range or badly formed keeps the default 60000 milliseconds.
                    int max = 24 * 60 * 60;
                    if (value > 0 && value <= max) {
                        // For example, 300 becomes 300000 milliseconds; the maximum of 86400 keeps
                        // the product, 86400000, well within int range.
                        _persistentInterval = value * 1000;
                    } else {
                        Debug.println(Debug.INFORMATIONAL, _TAG, "WARNING: bad value in property: braderex.coremodel.persistence.interval: " 
                          + value + ". The valid value is between 1 and " + max);
                    }
                } catch (NumberFormatException nfe) {
                    Debug.println(Debug.INFORMATIONAL, _TAG, "WARNING: bad format in property: braderex.coremodel.persistence.interval (" + "\"" + prop + "\")");
                }
            }
            // A count of 0 or more sets the minimum number of modified elements between timed
            // saves; negative values and non-numbers keep 0.
            prop = System.getProperty("braderex.coremodel.persistence.modifications");
            if ((prop != null) && (prop.length() > 0)) {
                try {
                    int value = Integer.valueOf(prop).intValue();
                    if (value >= 0) {
                        _minUpdatedElementsForPersistence = value;
                    } else {
                         Debug.println(Debug.INFORMATIONAL, _TAG, "WARNING: bad value in property: braderex.coremodel.persistence.modifications: " 
                      + value + ". The valid value should be positive.");
                    }
                } catch (NumberFormatException nfe) {
                    Debug.println(Debug.INFORMATIONAL, _TAG, "WARNING: bad format in property: braderex.coremodel.persistence.modifications (" + "\"" + prop + "\")");
                }
            }
        }
        Debug.println(Debug.TEMPORARY, _TAG, "Created MEService - persistent: " + persistent);

        try {
            // _managedElements is still null here, so this call creates the maps, queues and
            // wrappers rather than clearing them.
            _clearMaps(true);
        } catch (Exception ex) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to restore MEService", ex);
        }
    }

    public String getVersion() {
        return _version;
    }

    public void setVersion(String version) {
        _version = version;
    }

    /**
     * Appends under the HBA's node WWN, creating the list on first use; only _refresh calls it, so
     * no host guessing happens on this path.
     */
    private synchronized void _addToHbasMap(FCNode hba) {
        List hbas = (List) _hbasMap.get(hba.getNodeWWN());
        if (hbas == null) {
            hbas = new ArrayList();
            _hbasMap.put(hba.getNodeWWN(), hbas);
        }

        hbas.add(hba);
    }

    /**
     * When the WWN has no list there is nothing to remove; a list is kept even after it becomes
     * empty.
     */
    private synchronized void _removeFromHbasMap(FCNode hba) {
        List hbas = (List) _hbasMap.get(hba.getNodeWWN());
        if (hbas == null) {
            return;
        }

        hbas.remove(hba);
        return;
    }

    /**
     * Looks up only FCHBA entries; other element types in the list are ignored.
     */
    private synchronized void _removeFromHbasMap(List deletedElements) {
        for (int i = 0; i < deletedElements.size(); i++) {
            ManagedElement me = (ManagedElement) deletedElements.get(i);
            if (me.getElementType() == ElementType.FCHBA) {
                _removeFromHbasMap((FCNode) me);
            }
        }
    }

    /**
     * Records a newly added HBA under its node WWN and may guess a host for it; the HBA itself
     * ends up appended to the WWN list exactly once on every path. If the new HBA has no container
     * and an earlier HBA with the same WWN also has none, a host holding copies of both is
     * guessed. If the earlier HBA instead sits in a HOST whose instance name is the WWN, the new
     * HBA gets a host of its own. Guessed hosts and copies are appended to newGuessedElements,
     * which updateManagedElements then adds as new elements.
     */
    private void _autoAssignServer(FCNode hba, List newGuessedElements) {
        Debug.println(Debug.INFORMATIONAL, _TAG, "***********_autoAssign: wwn: " + hba.getNodeWWN() + " HBA: " + hba);
        List hbas = (List) _hbasMap.get(hba.getNodeWWN());
        if (hbas == null) {
            //No other hba's encountered with this wwn 
            //so far because the containment list doesnt exist
            Debug.println(Debug.INFORMATIONAL, _TAG, "**********_autoAssign: Creating a new list");
            hbas = new ArrayList();
            _hbasMap.put(hba.getNodeWWN(), hbas);
            Debug.println(Debug.INFORMATIONAL, _TAG, "***********_autoAssign: Adding hba");
            hbas.add(hba);
        } else {
            Debug.println(Debug.INFORMATIONAL, _TAG, "*********_autoAssign: A list already exists");
            //Have encountered hba's with the same wwn so far 
            //and now waiting for a container
            if (hba.isContainerSet()) {
                Debug.println(Debug.INFORMATIONAL, _TAG, "******_autoAssign: new hba has container set. Adding hba");
                //new hba has a container set
                hbas.add(hba);
            } else {
                // Both guessing branches break, so only the first qualifying HBA in the list is
                // acted on; HBAs with a container of another type, or in a HOST with a different
                // instance name, are passed over.
                for (int i = 0; i < hbas.size(); i++) {
                    FCNode existingHba = (FCNode) hbas.get(i);
                    if (!existingHba.isContainerSet()) {
                        Debug.println(Debug.INFORMATIONAL, _TAG, "*******_autoAssign: Found another hba without a container: " + existingHba);
                        //Found another hba with the same wwn without a container
                        //Create a host for this
                        Host h = new Host(hba.getNodeWWN());
                        // The host name prefers the label, then the name, then the WWN, and blank
                        // strings count as unset; for example, a blank label with the name "hba0"
                        // gives "Host For hba0".
                        String name = null;
                        name = hba.getLabel();
                        if (name == null || name.trim().equals("")) {
                            name = hba.getName();
                        }
                        if (name == null || name.trim().equals("")) {
                            name = hba.getNodeWWN();
                        }

                        name = "Host For " + name;
                        h.setLabel(name);
                        h.setName(name);

                        // Fresh FCNode objects built from the WWN and instance name go into the
                        // host and the guessed list; the incoming HBA and the existing HBA objects
                        // are not attached to the host.
                        FCNode hbaCopy = new FCNode(hba.getNodeWWN(), hba.getInstanceName(), FCNode.FCNodeType.HBA);
                        h.addHBA(hbaCopy, true);
                        FCNode c2 = new FCNode(existingHba.getNodeWWN(), existingHba.getInstanceName(), FCNode.FCNodeType.HBA);
                        h.addHBA(c2, true);

                        newGuessedElements.add(h);
                        newGuessedElements.add(hbaCopy);
                        newGuessedElements.add(c2);

                        break;
                    } else {
                        //an existing hba with a container set
                        ManagedElement container = (ManagedElement) existingHba.getContainer();
                        if (container != null) {
                            if (container.getElementType() == ElementType.HOST) {
                                if (((Host) container).getInstanceName().equals(hba.getNodeWWN())) {
                                    Debug.println(Debug.INFORMATIONAL, _TAG, "**********_autoAssign: Found another hba with the dummy container: " + container);
                                    //A dummy container exists that has been assigned to another hba with the same
                                    //wwn
                                    //Create a host for the hba that has just come in
                                    Host h = new Host(hba.getNodeWWN());
                                    FCNode hbaCopy = new FCNode(hba.getNodeWWN(), hba.getInstanceName(), FCNode.FCNodeType.HBA);
                                    h.addHBA(hbaCopy, true);

                                    newGuessedElements.add(h);
                                    newGuessedElements.add(hbaCopy);

                                    break;
                                }
                            }
                        }
                    }
                }
                Debug.println(Debug.INFORMATIONAL, _TAG, "*********_autoAssign: adding hba to the list");
                hbas.add(hba);
            }
        }
    }

    /**
     * Removes each element from all three queues. TreeSet finds entries through
     * ValidityComparator, so removal only succeeds while the element still has the expiration
     * times it was inserted with.
     */
    private void _removeFromValidityQueues(List elements) {
        for (int i = 0; i < elements.size(); i++) {
            ManagedElement me = (ManagedElement) elements.get(i);
            _validityQueue.remove(me);
            _inBandValidityQueue.remove(me);
            _outOfBandValidityQueue.remove(me);
        }
    }

    /**
     * Empties all three queues without touching the maps.
     */
    private void _clearValidityQueues() {
        _validityQueue.clear();
        _inBandValidityQueue.clear();
        _outOfBandValidityQueue.clear();
    }

    /**
     *  Creates the maps and validity queues on first use, otherwise clears them.
     *  The hibernating elements are only cleared when requested.
     */
    private void _clearMaps(boolean includeHibernatingElements) {
        if (_managedElements == null) {
            _managedElements = new HashMap(_MAP_SIZE);
            _hibernatingManagedElements = new HashMap(_MAP_SIZE);
            _hbasMap = new HashMap(_MAP_SIZE);
            _synchronizedMap = Collections.synchronizedMap(_managedElements);
            _synchronizedHibernatingMap = Collections.synchronizedMap(_hibernatingManagedElements);
            _validityQueue = new TreeSet(new ValidityComparator());
            _inBandValidityQueue = new TreeSet(new ValidityComparator(true));
            _outOfBandValidityQueue = new TreeSet(new ValidityComparator(false));
        } else {
            // The existing maps are cleared rather than replaced, so the synchronized wrappers
            // keep pointing at the live maps.
            _managedElements.clear();
            _hbasMap.clear();
            if (includeHibernatingElements) {
                _hibernatingManagedElements.clear();
            }
            _clearValidityQueues();
        }
    }

    /**
     * Replaces the whole model with the memento's contents; a null or non-MEServiceMemento
     * argument raises IllegalArgumentException before anything changes.
     */
    public synchronized void refresh(IMemento imemento) throws IOException, ClassNotFoundException {
        if (imemento == null) {
            throw new IllegalArgumentException("Tried to refresh from null Memento");
        }

        if (!(imemento instanceof MEServiceMemento)) {
            throw new IllegalArgumentException("Not my Memento!");
        }

        MEServiceMemento memento = (MEServiceMemento) imemento;
        _refresh(memento);
    }

    /**
     * Rebuilds the model from the memento persisted under the name MEService, or empties the model
     * when nothing was saved or the service is not persistent.
     */
    public synchronized void refresh() throws PersistenceEngine.PersistenceException, IOException, ClassNotFoundException {
        // ensure the clearing of the model propogates.
        boolean fired = _fireCoreModelChanged(new CoreModelEvent(this, 0, null, ++_sequence));
        _fireClosingEvent(fired);

        if (_persistent) {
            MEServiceMemento memento = (MEServiceMemento) PersistenceEngine.getEngine().restore("MEService", MEServiceMemento.class, true);
            if (memento == null) {
                // A null restore together with an error status is rethrown, leaving the current
                // maps untouched; a null restore with no error means nothing has been saved yet.
                PersistenceEngine.PersistenceException ex = PersistenceEngine.getEngine().status("MEService");
                if (ex != null) {
                    throw ex;
                }

                _clearMaps(true);
                Debug.println(Debug.TEMPORARY, _TAG, "Did not find memento for MEService, starting fresh");
            } else {
                _refresh(memento);
            }
        } else {
            _clearMaps(true);
            Debug.println(Debug.TEMPORARY, _TAG, "Refreshing non-persistent MEService, starting fresh");
        }
    }

    /**
     * Builds new queues and a new WWN index and swaps them in at the end, replacing the old
     * objects rather than clearing them.
     */
    private synchronized void _refresh(MEServiceMemento memento) throws IOException, ClassNotFoundException {
        TreeSet vSet = new TreeSet(new ValidityComparator());
        TreeSet inBandVSet = new TreeSet(new ValidityComparator(true));
        TreeSet outOfBandVSet = new TreeSet(new ValidityComparator(false));

        _hbasMap = new HashMap();

        List coreModelEvents = new ArrayList();

        if (memento != null) {
            // The memento deserializes a fresh map on each call, so the restored elements are
            // never the objects held by the service the memento was taken from.
            _managedElements = memento.getManagedElementMap();

            // initialize the service reference and run validation
            Iterator itr = _managedElements.values().iterator();
            while (itr.hasNext()) {
                ManagedElement me = (ManagedElement) itr.next();
                // Each restored element is pointed at this service before its event is built.
                me.setMEService(this);
                // Emits one type 2 event per restored element, each carrying a clone; type 2 is
                // the same event type that _addManagedElement uses for additions.
                coreModelEvents.add(new CoreModelEvent(this, 2, (ManagedElement) me.clone(), ++_sequence));

                if (me.getElementType() == ElementType.FCHBA) {
                    _addToHbasMap((FCNode) me);
                }

                // Every element joins the main queue but at most one band queue; the in-band queue
                // wins when both online flags are set.
                vSet.add(me);

                if (me.isInBandOnlineSet()) {
                    inBandVSet.add(me);
                } else if (me.isOutOfBandOnlineSet()) {
                    outOfBandVSet.add(me);
                }
            }

            _hibernatingManagedElements = memento.getHibernatingManagedElementMap();
            itr = _hibernatingManagedElements.values().iterator();
            while (itr.hasNext()) {
                ManagedElement me = (ManagedElement) itr.next();
                me.setMEService(this);
            }
        } else {
            // Both callers pass a non-null memento. If null arrives anyway, the active map becomes
            // empty and the hibernating map keeps its previous contents.
            Debug.printStackTrace(Debug.CRITICAL, _TAG, "Tried to refresh MEService with null memento");
            _managedElements = new HashMap();
        }

        // The wrappers are rebuilt because both map objects were just replaced.
        _synchronizedMap = Collections.synchronizedMap(_managedElements);
        _synchronizedHibernatingMap = Collections.synchronizedMap(_hibernatingManagedElements);
        _validityQueue = vSet;
        _inBandValidityQueue = inBandVSet;
        _outOfBandValidityQueue = outOfBandVSet;

        // An empty memento fires nothing, not even a closing event.
        if (coreModelEvents.size() > 0) {
            boolean fired = _fireCoreModelChanged(coreModelEvents);
            _fireClosingEvent(fired);
        }

        Debug.println(Debug.TEMPORARY, _TAG, "Just restored MEService from memento, # of managed elements: " + _managedElements.size() + " # of hibernating elements: " + _hibernatingManagedElements.size());
    }

    /**
     * Serializes both maps at once and uses up one sequence number; the memento records the value
     * after the increment.
     */
    public synchronized MEServiceMemento getMemento() {
        return new MEServiceMemento(_managedElements, _hibernatingManagedElements, ++_sequence);
    }

    /**
     * The copy is non-persistent and built from a memento, so it shares no element objects with
     * this service. A failed memento or refresh is only logged, and the snapshot is still
     * returned.
     */
    public synchronized IMEService snapshot() {
        IMEService snapshot = new MEService(false); // do not allow the
        // snapshot to be persistent.
        try {
            IMemento memento = getMemento();
            snapshot.refresh(memento);
        } catch (Exception ex) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG, "failed snapshot", ex);
        }

        return snapshot;

    }

    private Map _getManagedElementMap() {
        return _synchronizedMap;
    }

    private Map _getHibernatingManagedElementMap() {
        return _synchronizedHibernatingMap;
    }

    public IManagedElement getManagedElement(IKey key) {
        return getManagedElement(key, false);
    }

    /**
     * Searches the active map first and consults the hibernating map only on request and only on a
     * miss, so an active element wins over a hibernating one with the same key.
     */
    public IManagedElement getManagedElement(IKey key, boolean checkHibernatingElements) {
        IManagedElement elem = null;

        elem = (IManagedElement) _getManagedElementMap().get(key);
        if (elem == null && checkHibernatingElements) {
            elem = (IManagedElement) _getHibernatingManagedElementMap().get(key);
        }
        return elem;
    }

    /**
     * Performs the same lookup and casts the result to ManagedElement, for code that needs the
     * concrete class.
     */
    public ManagedElement _getConcreteManagedElement(IKey key) {
        return _getConcreteManagedElement(key, false);
    }

    public ManagedElement _getConcreteManagedElement(IKey key, boolean checkHibernatingElements) {
        return (ManagedElement) getManagedElement(key, checkHibernatingElements);
    }

    public int size() {
        return size(false);
    }

    /**
     * When hibernating elements are included, the two maps are counted separately and the counts
     * added, so a key present in both is counted twice.
     */
    public int size(boolean includeHibernatingElements) {
        if (includeHibernatingElements) {
            return _getManagedElementMap().size() + _getHibernatingManagedElementMap().size();
        }
        return _getManagedElementMap().size();
    }

    public int hibernatingSize() {
        return _getHibernatingManagedElementMap().size();
    }

    /**
     * Returns a read-only live view over the active map's values, not a copy, so later changes to
     * the model show through it.
     */
    public synchronized Collection getManagedElements() {
        Collection elems = null;

        elems = Collections.unmodifiableCollection(_getManagedElementMap().values());
        return elems;
    }

    /**
     * Filters into a fresh list by getElementType, skipping null values; the returned list belongs
     * to the caller.
     */
    public synchronized List getManagedElementsByElementType(ElementType et) {
        Collection elems = getManagedElements();
        ArrayList list = new ArrayList();
        Iterator iter = elems.iterator();
        while (iter.hasNext()) {
            IManagedElement me = (IManagedElement) iter.next();
            if (me == null) {
                continue;
            }

            if (me.getElementType() == et) {
                list.add(me);
            }
        }

        return list;
    }

    /**
     * Matches on the key's element type rather than on getElementType, the same test _preProcess
     * uses for FC nodes.
     */
    public synchronized List getFCNodes() {
        Collection elems = getManagedElements();
        ArrayList list = new ArrayList();
        Iterator iter = elems.iterator();
        while (iter.hasNext()) {
            IManagedElement me = (IManagedElement) iter.next();
            if (me == null) {
                continue;
            }

            if (me.getKey().getElementType() == ElementType.FCNODE) {
                list.add(me);
            }
        }

        return list;
    }

    /**
     * Returns a read-only live view of the hibernating values, in the same way as
     * getManagedElements.
     */
    public synchronized Collection getHibernatingManagedElements() {
        Collection elems = null;

        elems = Collections.unmodifiableCollection(_getHibernatingManagedElementMap().values());
        return elems;
    }

    /**
     * Clears the active elements but keeps the hibernating ones.
     */
    public synchronized void clearModel() {
        clearModel(false);
    }

    /**
     * Notification of a change in the Discovered state of this repository.
     */
    public synchronized void discoveryChanged(int sort) {
        Debug.println(Debug.TEMPORARY, _TAG, "Yo! Gus! " + sort);
        // A sort of 0 fires an event of type 5 and any other value fires type 6;
        // mirrorManagedElements turns those two types back into calls with 0 and 1. No closing
        // event follows.
        _fireCoreModelChanged(new CoreModelEvent(this, sort == 0 ? 5 : 6, null, ++_sequence));
    }

    /**
     * While the update lock is held, the request is spooled for updateUnLock. Otherwise the maps
     * and queues are emptied, listeners receive a type 0 event, and a closing event follows if
     * that event reached any listener.
     */
    public synchronized void clearModel(boolean includeHibernatingElements) {
        if (_updateLocked) {
            _spoolClear(includeHibernatingElements);
        } else {
            _clearMaps(includeHibernatingElements);

            boolean fired = _fireCoreModelChanged(new CoreModelEvent(this, 0, null, ++_sequence));
            _fireClosingEvent(fired);

            Debug.println(Debug.TEMPORARY, _TAG, "Cleared core model");
        }
    }

    /**
     * Returns false and logs for a null listener or for one already registered; duplicates are
     * detected by equals in the HashSet.
     */
    public synchronized boolean addCoreModelListener(ICoreModelListener listener) {
        if (listener == null) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG, "Tried to add a null ICoreModelListener");
            return false;
        }
        boolean b = _coreModelListeners.add(listener);
        if (!b) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG, "AddListener already registered: " + listener);
        }
        return b;
    }

    /**
     * Returns whether the listener was registered; a null listener is logged and gives false.
     */
    public synchronized boolean removeCoreModelListener(ICoreModelListener listener) {
        if (listener == null) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG, "Tried to remove a null ICoreModelListener");
            return false;
        }
        return _coreModelListeners.remove(listener);
    }

    /**
     * Each AVC registration is delegated to AVCProcessor; the overloads differ only in how they
     * scope the listener, by key, element type, attribute, or an attribute paired with a key or
     * type.
     */
    public synchronized void addAVCListener(IAVCListener listener, IAttribute attribute, IKey key) {
        _avcProcessor.addAVCListener(listener, attribute, key);
    }

    public synchronized void addAVCListener(IAVCListener listener, IAttribute attribute, ElementType type) {
        _avcProcessor.addAVCListener(listener, attribute, type);
    }

    public synchronized void addAVCListener(IAVCListener listener, IAttribute attribute) {
        _avcProcessor.addAVCListener(listener, attribute);
    }

    public synchronized void addAVCListener(IAVCListener listener, ElementType type) {
        _avcProcessor.addAVCListener(listener, type);
    }

    public synchronized void addAVCListener(IAVCListener listener, IKey key) {
        _avcProcessor.addAVCListener(listener, key);
    }

    public synchronized void removeAVCListener(IAVCListener listener) {
        _avcProcessor.removeAVCListener(listener);
    }

    /**
     * Walks the active hosts and logs each null HBA slot together with the host's pretty print;
     * nothing is changed.
     */
    private void _sanityCheck() {
        Collection c = getManagedElements();
        Iterator iter = c.iterator();
        while (iter.hasNext()) {
            IManagedElement me = (IManagedElement) iter.next();

            if (me.getElementType() == ElementType.HOST) {
                Host h = (Host) me;
                List l = new ArrayList();
                if (h.isHBAsSet()) {
                    if (h.getHBAs().length > 0) {
                        IFCNode[] nodes = h.getHBAs();
                        for (int i = 0; i < nodes.length; i++) {
                            if (nodes[i] == null) {
                                Debug.println(Debug.INFORMATIONAL, _TAG, "The node is NUll " + i);
                                Debug.println(Debug.INFORMATIONAL, _TAG, h.prettyPrint("Contains null node", false, null));
                            }
                        }
                    }
                }
            }
        }
    }
	
	/**
	 * Applies events produced elsewhere to this service's active map and passes them on to local
	 * listeners. Events are handled in order, and any element an event carries is first pointed at
	 * this service. Only the active map changes; the queues, the WWN index and the hibernating map
	 * are left alone.
	 */
	public synchronized void mirrorManagedElements(Collection coreModelEvents, Collection avcEvents) {
		Debug.println(Debug.TEMPORARY, _TAG, "******CLIENT SIDE MIRRORING*****");
		
		//first fire the core model events
		List forwardedEvents = new ArrayList();
		Iterator iter = coreModelEvents.iterator();
		while (iter.hasNext()) {
			CoreModelEvent ev = (CoreModelEvent)iter.next();
			ManagedElement elem = ev.getManagedElement();
			
			if (elem != null) {
				elem.setMEService(this);
			}
			
			// A type 0 event empties the map and drops the events gathered so far, so listeners
			// see only the clear and what follows it: the sequence add A, clear, add B forwards
			// clear and add B.
			if (ev.getType() == 0) {
				//If the event was a clear model event then 
				//we need to clear the mirror and start anew
				forwardedEvents = new ArrayList();
				_managedElements.clear();	
			} else if (ev.getType() == 1) {
				//If the event was a remove element event then
				//Remove the element from the mirror and forward the event
				_managedElements.remove(elem.getKey());
			} else if ((ev.getType() == 2) || (ev.getType() == 3)){
				//If the even was an update or add element event then update the mirror
				//Lets not worry about the attribute changes now
				if ((_managedElements == null) || (elem == null) || (elem.getKey() == null)) {
					Debug.println(Debug.CRITICAL, _TAG, "Null while mirroring: " + elem);
				}
				// A clone of the event's element is stored rather than the element itself.
				_managedElements.put(elem.getKey(), (ManagedElement)elem.clone());
			} else if (ev.getType() == 5) {
				//Call discovery changed
				discoveryChanged(0);
				continue;
			} else if (ev.getType() == 6) {
				//Call discovery changed
				discoveryChanged(1);	
				continue;
			} else {
				// An event of unknown type is logged but still forwarded.
				Debug.printStackTrace(Debug.CRITICAL, _TAG, "What type of CoreModelEvent is this: " + ev);
			}
			forwardedEvents.add(ev);
		}
		
		// Core model events go out before any AVC event. The closing event follows only when the
		// core model events reached a listener, because AVC events alone do not set fired here.
		boolean fired = _fireCoreModelChanged(forwardedEvents);

		//Now start taking care of the avc's
		Iterator it = avcEvents.iterator();
		while (it.hasNext()) {
			AVCEvent event = (AVCEvent)it.next();
			_avcProcessor.fireAVCEvent(event);
		}
		
		_fireClosingEvent(fired);
	}

    public synchronized void updateManagedElements(Collection meCollection) throws MalformedCoreModelNetworkException {
        updateManagedElements(meCollection, null);
    }

    /**
     * Guesses a host for an HBA that has more than one port and no container. The host is named as
     * in _autoAssignServer but built with this service, and it receives the HBA itself rather than
     * a copy.
     */
    private final void _hostForMultiPortHBA(FCNode hba, boolean twoWay, Collection newGuessedElements) {
        if (hba.getNumOfPorts() > 1) {
            if (hba.getContainer() == null) {
                Debug.println(Debug.CRITICAL, _TAG, "Creating host for a multiport hba " + hba);
                Host h = new Host(this, hba.getNodeWWN());

                String name = null;
                name = hba.getLabel();
                if (name == null || name.trim().equals("")) {
                    name = hba.getName();
                }
                if (name == null || name.trim().equals("")) {
                    name = hba.getNodeWWN();
                }

                name = "Host For " + name;
                h.setLabel(name);
                h.setName(name);

                h.addHBA(hba, twoWay);
                newGuessedElements.add(h);
            }
        }
    }

    /**
     * Runs the guessers only for FC nodes, ports and fabrics whose key is not yet in the active
     * model, collecting their output in newGuessedElements; elements already present, or of other
     * types, are skipped.
     */
    private final void _preProcess(Collection elements, List newGuessedElements) {
        //If we are seeing an FCNode, an FCPort or an 
        //FCFabric then guess first
        Iterator iter = elements.iterator();
        while (iter.hasNext()) {
            ManagedElement newElem = (ManagedElement) iter.next();
			
			if ((newElem.getKey().getElementType() != ElementType.FCNODE) &&
				(newElem.getElementType() != ElementType.FCPORT) &&
				(newElem.getElementType() != ElementType.FCFABRIC)) {
				//I am only concerned with FC objects right now
				//If we get a requirement for other elements then
				//we need to continue this process for the unresolved 
				//targets of the association elements....
				continue;
			}
			
            ManagedElement coreElem = _getConcreteManagedElement(newElem.getKey());
            if (coreElem != null) {
                continue;
            }
            if (newElem.getKey().getElementType() == ElementType.FCNODE) {
                Guesser.guess((FCNode) newElem, newGuessedElements);
            }
            if (newElem.getElementType() == ElementType.FCPORT) {
                Guesser.guess((FCPort) newElem, newGuessedElements);
            }
            if (newElem.getElementType() == ElementType.FCFABRIC) {
                //Set the default name of the fabric to be the same
                //as the fabric name
                if (!newElem.isNameSet()) {
                    newElem.setName(((Fabric) newElem).getFabricName());
                }
                if (!newElem.isLabelSet()) {
                    newElem.setLabel(((Fabric) newElem).getFabricName());
                }
            }
        }
    }

    private final void _postProcess(List modifiedElements, List avcEvents, List newGuessedElements) {
    }

    /**
     * Adds each element whose key is absent from both maps, or whose stored element is
     * hibernating, and removes each added element from elements, so the later existing-element
     * pass sees only keys already in the model. contributionTime rises by one per added element
     * and the next free value is returned: starting at T, three additions get T, T+1 and T+2, and
     * T+3 comes back.
     */
    private final long _processNewElements(Collection elements, CMPlug plug, long contributionTime, long currentTime, List coreModelEvents, List newGuessedElements) {
        //Now handle all the new elements first
        Iterator iter = elements.iterator();
        ManagedElement newElem = null;
        ManagedElement coreElem = null;
        while (iter.hasNext()) {
            newElem = (ManagedElement) iter.next();
            coreElem = _getConcreteManagedElement(newElem.getKey(), true);
            if ((coreElem == null) || coreElem.isHibernate()) {
                // A hibernating match is taken out of the hibernating map, the incoming element is
                // updated from it, and the incoming element then takes its place in the active
                // map.
                if (coreElem != null) {
                    _unHibernate(coreElem);
                    newElem.updateFromHibernatingElement(coreElem);
                }
                newElem.useAssociationKeys(this);
                // ensure disco history and online flag set
                newElem.newlyDiscovered(plug, contributionTime++, currentTime);
                // The type 2 event carries a clone made after the element is stored.
                coreModelEvents.add(_addManagedElement(newElem));
                synchronized (_validityQueue) {
                    _validityQueue.add(newElem);
                    if (Debug.isPrintable(Debug.INFORMATIONAL, E_TAG)) {
                        _showClue('N', newElem, 0L);
                    }
                }
                // With a null plug, as for guessed elements, the element joins only the main
                // queue.
                if (plug != null) {
                    if (plug.isInBand()) {
                        synchronized (_inBandValidityQueue) {
                            _inBandValidityQueue.add(newElem);
                        }
                    } else if (plug.isOutOfBand()) {
                        synchronized (_outOfBandValidityQueue) {
                            _outOfBandValidityQueue.add(newElem);
                        }
                    }
                }

                // If its an HBA, put it into the hbas map for autonhbatching
                if (newElem.getElementType() == ElementType.FCHBA) {
                    // Only FCHBA elements feed the WWN index, and any host guessed there is
                    // appended to newGuessedElements.
                    _autoAssignServer((FCNode) newElem, newGuessedElements);
                }

                // Removing from elements needs an iterator that supports remove;
                // updateManagedElements passes its own serialized copy and a local list.
                iter.remove();
            }
        }
        return contributionTime;
    }

    /**
     * Feeds each remaining element into the active element with the same key through update,
     * collecting each changed element once in modifiedElements and the resulting AVC events in
     * avcEvents. Contributions are numbered as in _processNewElements, and the next free time is
     * returned.
     */
    private final long _processExistingElements(Collection elements, CMPlug plug, long contributionTime, long currentTime, List modifiedElements, List avcEvents) {
        //now handle all the existing modified elements
        Iterator iter = elements.iterator();
        while (iter.hasNext()) {
            ManagedElement newElem = (ManagedElement) iter.next();
            ManagedElement coreElem = _getConcreteManagedElement(newElem.getKey());
            newElem.useAssociationKeys(this);

            Debug.sanavAssert(coreElem != null, "Core model element " + newElem.getKey() + " was validated to be in the model, now it is not!!");
            if (coreElem != null) {
                // dispose of the soon to be out of date expiration time

                synchronized (_validityQueue) {
                    // The element leaves its queues before update and rejoins them after it, since
                    // update may change its expiration times and the TreeSet can only find it
                    // under the times it was inserted with.
                    _validityQueue.remove(coreElem);
                }

                // Only the band queue of the reporting plug is touched; if the element also sits
                // in the other band queue, it stays there.
                if (plug != null) {
                    if (plug.isInBand()) {
                        synchronized (_inBandValidityQueue) {
                            _inBandValidityQueue.remove(coreElem);
                        }
                    } else if (plug.isOutOfBand()) {
                        synchronized (_outOfBandValidityQueue) {
                            _outOfBandValidityQueue.remove(coreElem);
                        }
                    }
                }

                // update may also list related elements in modifiedElements, so coreElem is added
                // only when it is not already there.
                if (coreElem.update(plug, contributionTime++, currentTime, newElem, true, false, modifiedElements, avcEvents)) {
                    if (!modifiedElements.contains(coreElem)) {
                        modifiedElements.add(coreElem);
                    }
                }

                synchronized (_validityQueue) {
                    _validityQueue.add(coreElem);
                    if (Debug.isPrintable(Debug.INFORMATIONAL, E_TAG)) {
                        _showClue('U', coreElem, 0L);
                    }
                }

                if (plug != null) {
                    if (plug.isInBand()) {
                        synchronized (_inBandValidityQueue) {
                            _inBandValidityQueue.add(coreElem);
                        }
                    } else if (plug.isOutOfBand()) {
                        synchronized (_outOfBandValidityQueue) {
                            _outOfBandValidityQueue.add(coreElem);
                        }
                    }
                }
            }
        }
        return contributionTime;
    }

    /**
     * Logs elements whose DiscoveryHistory refers to a different element object; nothing is
     * changed.
     */
    private void _historySanityCheck(String idStr, ManagedElement me) {
        if (((DiscoveryHistory) me.getHistory()).getME() != me) {
            Debug.println(Debug.INFORMATIONAL, _TAG, idStr + " " + me);
        }
    }

    private void _historySanityCheck(String idStr, Collection elements) {
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            ManagedElement me = (ManagedElement) iter.next();
            if (((DiscoveryHistory) me.getHistory()).getME() != me) {
                Debug.println(Debug.INFORMATIONAL, _TAG, idStr + " " + me);
            }
        }
    }

    /**
     * Merges a plug's report into the model in a fixed order. The collection is verified, copied,
     * and spooled if the lock is held. It is then pre-processed for guesses, new reported and new
     * guessed elements are added, and existing ones are updated last. Listeners receive the
     * addition events, then the modification events, then the AVC events, then one closing event.
     */
    public synchronized void updateManagedElements(Collection meCollection, CMPlug plug) throws MalformedCoreModelNetworkException {
        Debug.println(Debug.TEMPORARY, _TAG, "updateManagedElements, meCollection: " + meCollection.size());

        // Verification runs on the caller's objects and removes any null entries from the caller's
        // collection.
        if (!_verifyWellFormedModelCollection(meCollection, this)) {
            throw new MalformedCoreModelNetworkException("Found unresolved references in collection of core model elements");
        }
        

        Collection oldCollection = meCollection;
        
       	// The model keeps only serialized deep copies, never the caller's objects. If copying
       	// fails, the result is null and the update is refused.
       	meCollection =  _cloneElements(meCollection);
       	if (meCollection == null) {
       	    throw new MalformedCoreModelNetworkException("Could not copy the collection of core model elements");
       	}
       	
        // The size comparison only produces diagnostics, logging each original element that has no
        // equal in the copy; the update continues with the copy either way.
        if (meCollection.size() != oldCollection.size()) {
        	Debug.println(Debug.CRITICAL, _TAG, "updateManagedElements: cloned size " + meCollection.size() + " is different from the given size " + oldCollection.size());
            Debug.println(Debug.INFORMATIONAL, _TAG, "######## Tell Pat: sizes are not equal: " +
                    meCollection.size() + " " + oldCollection.size());
            //Lets start debugging this issue
            Iterator iter = oldCollection.iterator();
            while (iter.hasNext()) {
                ManagedElement me = (ManagedElement) iter.next();
                
                int foundMultiple = 0;
                
                Iterator iter2 = meCollection.iterator();
                while (iter2.hasNext()) {
					ManagedElement me2 = (ManagedElement)iter2.next();
					
					if (me == me2) {
	                    Debug.println(Debug.INFORMATIONAL, _TAG, "####### Tell Pat: same reference:\n" +
                                me.prettyPrint("\tsame ref", false, null));
					}
					
	                if (me.equals(me2)) {
						++foundMultiple;
	                }
				}

                if (foundMultiple == 0) {
                    Debug.println(Debug.INFORMATIONAL, _TAG, "###### Tell Pat: found missing:\n" +
                        me.prettyPrint("\tmissing", false, null));
                }
            }
        }

        
        // The copy is spooled, not the caller's collection, so the caller changing its objects
        // afterwards cannot affect the replay.
        if (_updateLocked) {
            _spoolUpdateManagedElements(meCollection, plug);
            return;
        }
        
        //Ensure someway to check for Ordered ness of Core Model Listeners
        _lifetimeUpdates++;
        _updatesThisSession++;

        List newGuessedElements = new ArrayList();

        _preProcess(meCollection, newGuessedElements);

        // contributionTime starts at the clock and grows by one per element handled, while
        // currentTime stays fixed for the whole update.
        long contributionTime = System.currentTimeMillis();
        long currentTime = contributionTime;

        List coreModelEvents = new ArrayList();
        contributionTime = _processNewElements(meCollection, plug, contributionTime, currentTime, coreModelEvents, newGuessedElements);
        // Guessed elements are added with no plug, so they join only the main queue.
        contributionTime = _processNewElements(newGuessedElements, null, contributionTime, currentTime, coreModelEvents, null);

        List modifiedElements = new ArrayList();
        List avcEvents = new ArrayList();

        //Now handle all the already present elements that just 
        //got some fresh snapshot
        contributionTime = _processExistingElements(meCollection, plug, contributionTime, currentTime, modifiedElements, avcEvents);

        //Now handle all the already existing guessed elements
        contributionTime = _processExistingElements(newGuessedElements, null, contributionTime, currentTime, modifiedElements, avcEvents);
        
        //Clean up the guesses list now
        newGuessedElements.clear();
 
        Debug.println(Debug.CRITICAL, _TAG, "updateManagedElements, modifiedElements: " + modifiedElements.size());

        // Only modified elements count toward the timed-save threshold; additions do not.
        _elementsUpdatedSinceLastPersistence += modifiedElements.size();
        for (int i = 0; i < modifiedElements.size(); i++) {
            ManagedElement elem = (ManagedElement) modifiedElements.get(i);
            // Modification events use type 3 with a clone and are appended after the type 2
            // addition events.
            coreModelEvents.add(new CoreModelEvent(this, 3, (ManagedElement) elem.clone(), ++_sequence));
        }

        Debug.println(Debug.CRITICAL, _TAG, "updateManagedElements, coreModelEvents: " + coreModelEvents.size());
        
        boolean fired = _fireCoreModelChanged(coreModelEvents);

        Debug.println(Debug.CRITICAL, _TAG, "updateManagedElements, avcEvents: " + avcEvents.size());
        
        if (avcEvents.size() > 0) {
            for (int i = 0; i < avcEvents.size(); i++) {
                _avcProcessor.fireAVCEvent((AVCEvent) avcEvents.get(i));
            }
            // Any AVC event counts as a change for the closing event, even when no core model
            // event reached a listener.
            fired = true;
        }

        _fireClosingEvent(fired);
    }

	/**
	 * Deep-copies the whole collection in one serialization round trip, so objects shared between
	 * elements stay shared inside the copy, while none is shared with the original. IO and
	 * class-loading failures give null; other exceptions pass to the caller.
	 */
	private Collection _cloneElements(Collection meCollection) {
		// Deep copy of the collection through serialization
		try {
            ByteArrayOutputStream bOutStm = new ByteArrayOutputStream();
            ObjectOutputStream ostm = new ObjectOutputStream(bOutStm);
            ostm.writeObject(meCollection);
            ostm.flush();
            ostm.close();
            ByteArrayInputStream bInStm = new ByteArrayInputStream(bOutStm.toByteArray());
            ObjectInputStream istm = new ObjectInputStream(bInStm);

			Collection clonedCollection = (Collection)istm.readObject();

            istm.close();

            return clonedCollection;
        } catch (IOException ex) {
            Debug.println(Debug.CRITICAL, _TAG, "Exception while cloning the elements " + ex);
        } catch (ClassNotFoundException ex) {
            Debug.println(Debug.CRITICAL, _TAG, "Exception while cloning the elements " + ex);
        }
		return null;
	}

	/**
	 * Returns false when an element already carries a service reference, or when an association
	 * points to a key found neither in the collection nor in the active model. For example, a port
	 * associated with node key K passes if K is in the same collection or already active, and
	 * fails otherwise; hibernating elements do not count.
	 */
	private boolean _verifyWellFormedModelCollection(Collection meCollection, IMEService meService) {
        Map meKeys = new HashMap();
        Iterator iter = meCollection.iterator();
        while (iter.hasNext()) {
            ManagedElement me = (ManagedElement) iter.next();
            // Each null entry is logged with a full dump of the collection and then removed
            // through the iterator, so the caller's collection loses it.
            if (me == null) {
                Debug.println(Debug.CRITICAL, _TAG, "One or more null references are present in the managed element collection from a plug. The collection size is: " + meCollection.size());
                Debug.println(Debug.CRITICAL, _TAG, "The collection contents are as follows:");
                int i = 0;
                for (Iterator iter2 = meCollection.iterator(); iter2.hasNext(); ) {
					ManagedElement me1 = (ManagedElement)iter2.next();
					i++;
					if (me1 == null) {
						Debug.println(Debug.CRITICAL, _TAG, "(" + i + ") NULL MANAGED ELEMENT");
					} else {
						Debug.println(Debug.CRITICAL, _TAG, "(" + i + ") " + me1);
					}
                }
                iter.remove();
            } else if (me.getMEService() != null) {
				Debug.println(Debug.INFORMATIONAL, _TAG, "??? Tell Pat: Encountered a prior repository element posing as a new element: \n" +
					me.prettyPrint("\tInvalid New Element", false, null));
				Debug.println(Debug.CRITICAL, _TAG, "????????Encountered a prior repository element posing as a new element: \n" +
					me.prettyPrint("\tInvalid New Element", false, null));
				return false;
			} else {
                meKeys.put(me.getKey(), me);
            }
        }

        // check for unresolved refs
        iter = meCollection.iterator();
        while (iter.hasNext()) {
            ManagedElement me = (ManagedElement) iter.next();
            Iterator iter2 = me.getAssociations().iterator();
            while (iter2.hasNext()) {
                ManagedElement.Association a = (ManagedElement.Association) iter2.next();
                // Null associations are skipped rather than counted as unresolved.
                if (a == null) {
                    continue;
                }
                if ((meKeys.get(a.getKey()) == null) && (meService.getManagedElement(a.getKey()) == null)) {
                    Debug.println(Debug.CRITICAL, _TAG, "????????Failed to resolve managed object reference to key " + a.getKey() + " from " + me);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Removes an active element, drops it from the queues and the WWN index, and fires a type 1
     * event with a clone followed by a closing event. A key that is unknown, or only hibernating,
     * does nothing; while the update lock is held the key is spooled instead.
     */
    public synchronized void removeManagedElement(IKey key) {
        if (_updateLocked) {
            _spoolRemoveManagedElement(key);
            return;
        }

        ManagedElement me = (ManagedElement) _getManagedElementMap().remove(key);
        if (me == null) {
            return;
        }
        _removeFromValidityQueues(Collections.singletonList(me));
        if (me.getElementType() == ElementType.FCHBA) {
            _removeFromHbasMap((FCNode) me);
        }

        boolean fired = _fireCoreModelChanged(new CoreModelEvent(this, 1, (ManagedElement) me.clone(), ++_sequence));
        _fireClosingEvent(fired);
    }

    /**
     * Takes every element whose expiration time is strictly earlier than time off each queue, and
     * marks it offline on that axis. The service monitor is held, and each queue is locked as
     * well. Always returns null; missing-element events are only built by
     * checkForExpiredElements.
     */
    public synchronized List markExpiredElements(long time) {
        List missingEvents = null;

        List coreModelEvents = new ArrayList();
        List avcEvents = new ArrayList();

        // online/offline mostly
        synchronized (_validityQueue) {
            // The queue is sorted earliest first, so the loop stops at the first element that has
            // not expired, and an expiration equal to time counts as not expired. With time 1000
            // and expirations 900, 1000 and 1200, only the 900 element is taken.
            while (!_validityQueue.isEmpty()) {
                ManagedElement elem = (ManagedElement) _validityQueue.first();
                long expire = elem.getHistory().getExpirationTime();
                if (expire >= time) {
                    break;
                }
                // The element is removed before setFoundMissing, so the TreeSet still finds it
                // under the expiration time it was sorted by, whatever the history change does to
                // that time.
                _validityQueue.remove(elem);

                if (Debug.isPrintable(Debug.INFORMATIONAL, E_TAG)) {
                    _showClue('X', elem, time);
                }

                ((DiscoveryHistory) elem.getHistory()).setFoundMissing(time);

                // ensure proper in/out-of-band setting goes with this.
                if (elem.setOnline(false, true, false, avcEvents)) {
                    coreModelEvents.add(new CoreModelEvent(this, 3, (ManagedElement) elem.clone(), ++_sequence));
                }
            }
        }

        // The band queues are drained independently, by their own expiration times; an element
        // taken off the main queue may stay in a band queue, and the reverse.
        synchronized (_outOfBandValidityQueue) {
            while (!_outOfBandValidityQueue.isEmpty()) {
                ManagedElement elem = (ManagedElement) _outOfBandValidityQueue.first();
                long expire = elem.getHistory().getOutOfBandExpirationTime();
                if (expire >= time) {
                    break;
                }
                _outOfBandValidityQueue.remove(elem);

                // ensure proper in/out-of-band setting goes with this.
                if (elem.setOutOfBandOnline(false, true, false, avcEvents)) {
                    coreModelEvents.add(new CoreModelEvent(this, 3, (ManagedElement) elem.clone(), ++_sequence));
                }
            }
        }

        synchronized (_inBandValidityQueue) {
            while (!_inBandValidityQueue.isEmpty()) {
                ManagedElement elem = (ManagedElement) _inBandValidityQueue.first();
                long expire = elem.getHistory().getInBandExpirationTime();
                if (expire >= time) {
                    break;
                }
                _inBandValidityQueue.remove(elem);

                // ensure proper in/out-of-band setting goes with this.
                if (elem.setInBandOnline(false, true, false, avcEvents)) {
                    coreModelEvents.add(new CoreModelEvent(this, 3, (ManagedElement) elem.clone(), ++_sequence));
                }
            }
        }

        Debug.println(Debug.TEMPORARY, _TAG, "markExpiredElements, coreModelEvents: " + coreModelEvents.size());

        // Firing follows the order used in updateManagedElements: core model events, then AVC
        // events, then a closing event if either went out.
        boolean fired = _fireCoreModelChanged(coreModelEvents);

        Debug.println(Debug.TEMPORARY, _TAG, "markExpiredElements, avcEvents: " + avcEvents.size());
        
        if (avcEvents.size() > 0) {
            for (int i = 0; i < avcEvents.size(); i++) {
				_avcProcessor.fireAVCEvent((AVCEvent) avcEvents.get(i));
            }
            fired = true;
        }

        _fireClosingEvent(fired);

        return missingEvents;
    }

    /**
     * Takes expired elements off the main queue only and marks their history missing, but neither
     * changes online state nor notifies listeners. Returns one missing-element Event per expired
     * element, or null when none expired. For a given time, whichever of this method and
     * markExpiredElements runs first consumes the main-queue entries.
     */
    public synchronized List checkForExpiredElements(long time) {
        ArrayList missingEvents = null;
        synchronized (_validityQueue) {
            if (!_validityQueue.isEmpty()) {
                while (!_validityQueue.isEmpty()) {
                    ManagedElement elem = (ManagedElement) _validityQueue.first();
                    long expire = elem.getHistory().getExpirationTime();
                    if (expire >= time) {
                        break;
                    }
                    _validityQueue.remove(elem);

                    ((DiscoveryHistory) elem.getHistory()).setFoundMissing(time);

                    if (missingEvents == null) {
                        missingEvents = new ArrayList();
                    }

                    // TODO: Come up with a standard format for this event.
                    missingEvents.add(new Event(MISSING_EVENT_TYPE, MISSING_EVENT_NAME, MISSING_EVENT_DESC, Collections.singletonList(new Field(MISSING_EVENT_FIELD_KEY, elem.getKey())), time));
                }
            }
        }
        
        return missingEvents;
    }

    /**
     * Exposes the live main queue, not a copy.
     */
    public SortedSet test_getValidityQueue() {
        return _validityQueue;
    }

    /**
     * Drops the entry from the hibernating map only; the caller puts the replacement into the
     * active map.
     */
    private void _unHibernate(ManagedElement me) {
        _getHibernatingManagedElementMap().remove(me.getKey());
        Debug.println(Debug.TEMPORARY, _TAG, "Unhibernated " + me + ". Hibernating elements size: " + hibernatingSize());
    }

    /**
     * Moves the active element out by key, into the hibernating map when save is set, and records
     * a type 1 event with a clone when createEvent is set; the caller cleans up the queues and the
     * WWN index.
     */
    private void _hibernateWithoutVerification(IKey key, boolean save, boolean createEvent, Collection events) {
        Map map = _getManagedElementMap();
        ManagedElement hiberME = (ManagedElement) map.remove(key);
        if (save) {
            Map hiberMap = _getHibernatingManagedElementMap();
            hiberMap.put(hiberME.getKey(), hiberME);
        }
        if (createEvent) {
            events.add(new CoreModelEvent(this, 1, (ManagedElement) hiberME.clone(), ++_sequence));
        }
    }

    /**
     * Keys are gathered first and hibernated afterwards, because hibernate removes entries from
     * the map being walked, which would break the iteration; fabric and zone elements stay active
     * even when offline.
     */
    private void _hibernateOffline() {
        Iterator iter = _getManagedElementMap().values().iterator();
        ManagedElement me = null;
        ArrayList goners = new ArrayList();
        while (iter.hasNext()) {
            me = (ManagedElement) iter.next();
            if (!me.isOnline()) {
                ElementType t = me.getElementType();
                if ((t != ElementType.FCFABRIC) && (t != ElementType.FCZONELIBRARY) && (t != ElementType.FCZONE) && (t != ElementType.FCZONEALIAS) && (t != ElementType.FCZONESET)) {
                    goners.add(me.getKey());
                }
            }
        }

        iter = goners.iterator();
        while (iter.hasNext()) {
            IKey key = (IKey) iter.next();
            // Each key goes through hibernate(IKey), which fires its own events, and its own
            // closing event unless a batch is open.
            hibernate(key);
        }
    }

    /**
     * The batch flag stops each per-key call from sending a closing event; _endUpdate then sends
     * one at the end, even when nothing changed, and the finally block resets the flag if a key
     * fails.
     */
    public synchronized void hibernate(Collection keys) {
        _beginUpdate();
        try {
	        Iterator it = keys.iterator();
	        while (it.hasNext()) {
	        	IKey key = (IKey)it.next();
                hibernate(key);
		    }
        } finally {
        	_endUpdate();
        }        
    }

    /**
     * Hibernates one active element and whatever me.hibernate adds to the list. A null key
     * hibernates every offline element instead, and an unknown key does nothing. Ports, physical
     * elements, plugs and port statistics are refused as the starting element.
     */
    public synchronized void hibernate(IKey meKey) {
        if (_updateLocked) {
            _spoolHibernate(meKey);
            return;
        }
        
        if (meKey == null) {
            _hibernateOffline();
            return;
        }

        ManagedElement me = _getConcreteManagedElement(meKey);
		if (me != null) {
        	ElementType type = me.getElementType();
        	if ((type == ElementType.FCPORT) || 
        		(type == ElementType.PHYSICALELEMENT) || 
        		(type == ElementType.PLUG) ||
        		(type == ElementType.FCPORTSTATISTICS)) {
				Debug.println(Debug.CRITICAL, _TAG, "ME " + me + " can not be hibernated.");
				return;
        	}
	
	        List elementsToBeHibernated = new ArrayList();
	        List modifiedElements = new ArrayList();
	        List avcEvents = new ArrayList();
			
			elementsToBeHibernated.add(me);
	        
	        // me.hibernate receives a list already holding me and may append related elements,
	        // modified elements and AVC events; the loop below handles every element the list then
	        // holds.
	        me.hibernate(true, elementsToBeHibernated, true, false, modifiedElements, avcEvents);
	        
	        List coreModelEvents = new ArrayList();
	
			List deletedElements = new ArrayList();
	
			
			// The type decides whether an element is kept for later unhibernation or dropped. Plug
			// and port statistics appear in the delete list because they can arrive as related
			// elements, even though they are refused as the starting element.
			for (int i=0; i < elementsToBeHibernated.size(); i++) {
				me = (ManagedElement)elementsToBeHibernated.get(i);
				type = me.getElementType();
				
				if (type == ElementType.FCFABRIC) {
					Fabric f = (Fabric)me;
					// A fabric with a zone library stays live, with its associations deleted (as in
					// hibernateAll). Only fabrics without one move to the hibernating map.
					if (!f.isSanavZoneLibrarySet() || (f.getSanavZoneLibrary() == null)) {
						_hibernateWithoutVerification(me.getKey(), true, true, coreModelEvents);
						deletedElements.add(me);	
					} else {
						f.live();
						f.addToModifiedElements(modifiedElements, f);
					}
				} else if ((type == ElementType.FCZONELIBRARY) ||
						   (type == ElementType.FCZONE) ||
					       (type == ElementType.FCZONESET) ||
						   (type == ElementType.FCPORTSTATISTICS) ||
						   (type == ElementType.FCZONEALIAS) ||
						   (type == ElementType.PLUG) ||
						   (type == ElementType.FCLINK) ||
						   (type == ElementType.FCLOOP) ||
						   (type == ElementType.SCSIINTERFACE) ||
						   (type == ElementType.UNITACCESS) ||
						   (type == ElementType.SCSICONTROLLER) ||
						   (type == ElementType.OSVOLUME)) {
					//Just delete these objects
					_hibernateWithoutVerification(me.getKey(), false, true, coreModelEvents);
					deletedElements.add(me);	
				} else {
					_hibernateWithoutVerification(me.getKey(), true, true, coreModelEvents);
					deletedElements.add(me);	
				}
			}
			
			_elementsUpdatedSinceLastPersistence += modifiedElements.size();
	        for (int i = 0; i < modifiedElements.size(); i++) {
	            ManagedElement elem = (ManagedElement) modifiedElements.get(i);
	            // Deleted elements get only their type 1 event, without a modification event as
	            // well.
	            if (!deletedElements.contains(elem)) {
					coreModelEvents.add(new CoreModelEvent(this, 3, (ManagedElement) elem.clone(), ++_sequence));
	            }
	        }
	
			// Cleanup of the queues and the WWN index covers saved and deleted elements alike, but
			// not fabrics kept live.
			_removeFromValidityQueues(deletedElements);
			_removeFromHbasMap(deletedElements);
			
			Debug.println(Debug.TEMPORARY, _TAG, "hibernate, coreModelEvents: " + coreModelEvents.size());
			
			boolean fired = _fireCoreModelChanged(coreModelEvents);
			
			Debug.println(Debug.TEMPORARY, _TAG, "hibernate, avcEvents: " + avcEvents.size());
	        if (avcEvents.size() > 0) {
	            for (int i = 0; i < avcEvents.size(); i++) {
					_avcProcessor.fireAVCEvent((AVCEvent) avcEvents.get(i));
	            }
	            fired = true;
	        }

        	_fireClosingEvent(fired);    
    	}
    }

    /**
     * Empties the active model except fabrics that have a zone library and zone-type elements that
     * are not discovered. Kept fabrics lose their associations, discovered zone elements and the
     * listed helper types are deleted, and every other element is hibernated and saved.
     */
    public synchronized void hibernateAll() {
        if (_updateLocked) {
            _spoolHibernateAll();
            return;
        }

        ManagedElement me = null;
        Map hiberMap = _getHibernatingManagedElementMap();
        Collection elements = _getManagedElementMap().values();
        Iterator iter = null;
        // initialSize minus the size afterwards is the number of elements removed, which is the
        // amount the timed-save counter grows by.
        int initialSize = elements.size();
        iter = elements.iterator();
        List deletedElements = new ArrayList();
        while (iter.hasNext()) {
            me = (ManagedElement) iter.next();

            // Keep fabrics if they have an associated zone library
            ElementType type = me.getElementType();
            if (type == ElementType.FCFABRIC) {
                if (((Fabric) me).getSanavZoneLibrary() != null) {
                    me.deleteAssociations();
                    continue;
                }

                // Removal goes through the iterator of the values view, which keeps this iteration
                // valid.
                iter.remove();
                deletedElements.add(me);
            } else if (type == ElementType.FCZONELIBRARY) {
                ZoneLibrary zl = (ZoneLibrary) me;
                if (zl.isDiscovered()) {
                    iter.remove();
                    deletedElements.add(me);
                }
            } else if (type == ElementType.FCZONE) {
                Zone zone = (Zone) me;
                if (zone.isDiscovered()) {
                    iter.remove();
                    deletedElements.add(me);
                }
            } else if (type == ElementType.FCZONESET) {
                ZoneSet zoneSet = (ZoneSet) me;
                if (zoneSet.isDiscovered()) {
                    iter.remove();
                    deletedElements.add(me);
                }
            } else if (type == ElementType.FCZONEALIAS) {
                ZoneAlias alias = (ZoneAlias) me;
                if (alias.isDiscovered()) {
                    iter.remove();
                    deletedElements.add(me);
                }
            } else if ((type == ElementType.FCPORTSTATISTICS) || (type == ElementType.PLUG) || (type == ElementType.FCLINK) || (type == ElementType.FCLOOP) || (type == ElementType.SCSICONTROLLER) || (type == ElementType.SCSIINTERFACE) || (type == ElementType.UNITACCESS) || (type == ElementType.OSVOLUME)) {
                //Just delete these objects
                iter.remove();
                deletedElements.add(me);
            } else {
                iter.remove();
                deletedElements.add(me);

                me.hibernate();
                // put replaces any hibernating element with the same key.
                hiberMap.put(me.getKey(), me);
            }
        }

        elements = _getManagedElementMap().values();
        _elementsUpdatedSinceLastPersistence += (initialSize - elements.size());

        _removeFromValidityQueues(deletedElements);
        _removeFromHbasMap(deletedElements);
		
		boolean fired = false;
        // Survivors are re-announced after a type 0 event. With a kept fabric F and an
        // undiscovered zone Y, listeners get clear, add F, add Y, then the closing event; with no
        // survivors, only the clear event is sent.
        if (elements.size() > 0) {
            List coreModelEvents = new ArrayList();
            coreModelEvents.add(new CoreModelEvent(this, 0, null, ++_sequence));
            Iterator iter2 = elements.iterator();
            while (iter2.hasNext()) {
                ManagedElement existingME = (ManagedElement) iter2.next();
                coreModelEvents.add(new CoreModelEvent(this, 2, (ManagedElement) existingME.clone(), ++_sequence));
            }
			fired = _fireCoreModelChanged(coreModelEvents); 
        }
        else{
        fired = _fireCoreModelChanged(new CoreModelEvent(this, 0, null, ++_sequence));
        }
        _fireClosingEvent(fired);

        Debug.println(Debug.TEMPORARY, _TAG, "Hibernated core model. Hibernating elements size: " + hiberMap.size());
    }

    /**
     * Stores the element, replacing any entry with the same key, and returns a type 2 event whose
     * clone is taken after the store.
     */
    private CoreModelEvent _addManagedElement(ManagedElement me) {
        _getManagedElementMap().put(me.getKey(), me);
        return new CoreModelEvent(this, 2, (ManagedElement) me.clone(), ++_sequence);
    }

    /**
     * Opens a batch; closing events are held back until _endUpdate.
     */
    private void _beginUpdate() {
        _updating = true;
    }

    /**
     * Clears the flag first and then always requests a closing event, so a batch ends with one
     * closing event even if nothing changed.
     */
    private void _endUpdate() {
        _updating = false;
        _fireClosingEvent(true);
    }

    // Fires the closing event of a change unless a batched update is in progress
    private void _fireClosingEvent(boolean fired) {
        // The closing event has type 4 and carries no element.
        if (fired && !_updating) {
            _fireCoreModelChanged(new CoreModelEvent(this, 4, null, ++_sequence));
        }
    }

    /**
     * Delivers the whole batch to each listener in one call. The listener set is copied to an
     * array first, so a listener may add or remove listeners during the call without breaking the
     * loop. A listener's exception is logged and the remaining listeners still run. Returns true
     * whenever there was at least one listener and at least one event, whatever the listeners did.
     */
    private boolean _fireCoreModelChanged(Collection events) {

        Debug.println(Debug.TEMPORARY, _TAG, "_fireCoreModelChanged[], _coreModelListeners: " + _coreModelListeners.size());

        if ((_coreModelListeners.size() != 0) && (events.size() != 0)) {
            Object[] listeners = _coreModelListeners.toArray();
            int len = listeners.length;
            for (int i = 0; i < len; ++i) {
                try {
                    ICoreModelListener l = (ICoreModelListener) listeners[i];
                    Debug.println(Debug.TEMPORARY, _TAG, "_fireCoreModelChanged, Listener: " + l.getClass().getName());
                    l.coreModelChanged(events);
                } catch (Exception ex) {
                    Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failure during coreModelChanged() call to listener", ex);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Same as the batch form for a single event; a null event is not delivered and gives false.
     */
    private boolean _fireCoreModelChanged(CoreModelEvent event) {

        Debug.println(Debug.TEMPORARY, _TAG, "_fireCoreModelChanged, _coreModelListeners: " + _coreModelListeners.size());

        if ((_coreModelListeners.size() != 0) && (event != null)) {
            Object[] listeners = _coreModelListeners.toArray();
            int len = listeners.length;
            for (int i = 0; i < len; ++i) {
                try {
                    ICoreModelListener l = (ICoreModelListener) listeners[i];
                    Debug.println(Debug.TEMPORARY, _TAG, "_fireCoreModelChanged, Listener: " + l.getClass().getName());
                    l.coreModelChanged(event);
                } catch (Exception ex) {
                    Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failure during coreModelChanged() call to listener", ex);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Writes one trace line, "EXP <id> <key> @ <expiration>", appending " d <time minus
     * expiration>" when a time is given; without a history the expiration shows as "0000000". For
     * time 1000 and expiration 900, the tail reads "900 d 100".
     */
    private void _showClue(char id, ManagedElement elem, long time) {
        String key = "EXP " + id + " " + elem.getKey() + " @ ";

        IDiscoveryHistory hist = elem.getHistory();
        String exp = "0000000";
        if (hist != null) {
            long eTime = hist.getExpirationTime();
            exp = String.valueOf(eTime);
            if (time != 0L) {
                exp = exp + " d " + (time - eTime);
            }
        }

        Debug.println(Debug.INFORMATIONAL, E_TAG, key + exp);
    }

    /**
     * Stops further timed saves before the final one. Any failure of that final save is logged.
     */
    public void universeClosing() {
        if (_persistent) {
            _timer.cancel();
            try {
                persist();
            } catch (Exception ex) {
                Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to persist MEService on universeClosing()", ex);
            }
        }
    }

    /**
     * The old timer is cancelled before refresh, so no timed save runs during the restore. A
     * refresh failure is only logged, and the new timer still starts; unlike the timer created
     * with the field, this Timer is not a daemon.
     */
    public void universeOpened() {
        if (_persistent) {
            _timer.cancel();
        }

        try {
            refresh();
        } catch (Exception ex) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to refresh MEService on universeOpened()", ex);
        }

        if (_persistent) {
            _timer = new Timer();
            // The first timed save comes one interval after opening and then every interval after
            // that, subject to the threshold check in _PersistingTask.
            _timer.schedule(new _PersistingTask(this), _persistentInterval, _persistentInterval);
        }
    }

    /**
     * Saves without the threshold check, and any failure is dropped.
     */
    public void universeExporting() {
        if (_persistent) {
            try {
                persist();
            } catch (Exception ex) {
                // failures are ignored on export
            }
        }
    }

    /**
     * After the save, the engine's status for MEService is checked and any exception it holds is
     * thrown.
     */
    public synchronized void persist() throws PersistenceEngine.PersistenceException {
        MEServiceMemento memento = getMemento();
        
        PersistenceEngine.getEngine().save("MEService", memento, true);

        PersistenceEngine.PersistenceException ex = PersistenceEngine.getEngine().status("MEService");
        if (ex != null) {
            throw ex;
        }
    }

    /**
     * Sets an attribute of a managed element and fires core model and AVC events as required.
     * 
     * @param key the key of the managed element
     * @param attribute the identity of the modified attribute
     * @param value the (new) value of the modified attribute
     * @exception MEException.InvalidKey the given managed element key was found to be invalid
     * @exception MEException.InvalidAttribute the given attribute was found to be invalid for the managed element
     * @exception MEException.InvalidAttributeValue the given attribute value was found to be invalid for the managed element attribute
     * @exception MEException.NotPermitted "set attribute" requests are not legal on this attribute/element
     */
    public synchronized void setAttribute(IKey key, IAttribute attribute, Object value, boolean mayBeDynamic) throws MEException.InvalidKey, MEException.InvalidAttribute, MEException.InvalidAttributeValue, MEException.NotPermitted {
        // Only active elements can be set; a hibernating key raises InvalidKey, just like an
        // unknown one.
        ManagedElement me = _getConcreteManagedElement(key);
        if (me == null) {
            throw new MEException.InvalidKey(key);
        }
        ArrayList modifiedElements = new ArrayList();
        ArrayList avcEvents = new ArrayList();

        // The plug argument is null. update's result decides whether this element is added, and
        // update may also append other changed elements; each listed element then yields a type 3
        // event with a clone.
        if (me.update(null, attribute, value, mayBeDynamic, true, false, modifiedElements, avcEvents)) {
            modifiedElements.add(me);
        }

        Debug.println(Debug.TEMPORARY, _TAG, "setAttribute, modifiedElements: " + modifiedElements.size());
        
        List coreModelEvents = new ArrayList();
        _elementsUpdatedSinceLastPersistence += modifiedElements.size();
        for (Iterator iter = modifiedElements.iterator(); iter.hasNext();) {
            ManagedElement elem = (ManagedElement) iter.next();
            coreModelEvents.add(new CoreModelEvent(this, 3, (ManagedElement) elem.clone(), ++_sequence));
        }

        Debug.println(Debug.TEMPORARY, _TAG, "setAttribute, coreModelEvents: " + coreModelEvents.size());
        
        boolean fired = _fireCoreModelChanged(coreModelEvents);

        Debug.println(Debug.TEMPORARY, _TAG, "setAttribute, avcEvents: " + avcEvents.size());
        
        if (avcEvents.size() > 0) {
            for (int i = 0; i < avcEvents.size(); i++) {
				_avcProcessor.fireAVCEvent((AVCEvent) avcEvents.get(i));
            }
            fired = true;
        }

        _fireClosingEvent(fired);
    }

    /**
     * Waits until the flag is clear and then sets it. Waiting releases the service monitor, so
     * other synchronized calls keep running and spool in the meantime. The lock is a plain flag,
     * not tied to a thread and not reentrant, so the holder must call updateUnLock before calling
     * updateLock again.
     */
    public synchronized void updateLock() throws InterruptedException {
        while (_updateLocked) {
            wait();
        }
        _updateLocked = true;
    }

    public synchronized void updateUnLock() {
        // The flag is cleared before the replay, so each replayed call acts at once instead of
        // spooling itself again. The monitor stays held through the replay, and notifyAll wakes
        // waiting lockers only after it.
        _updateLocked = false;
        _unspoolUpdateWorkQueue();
        notifyAll();
    }

    /**
     * Each spool method appends a tag and then its arguments; for example, removing K and then
     * clearing with hibernating elements gives REMOVE ELEMENT, K, CLEAR, true.
     */
    private void _spoolRemoveManagedElement(IKey key) {
        _updateWorkQ.add(_updateREMOVE);
        _updateWorkQ.add(key);
    }

    /**
     * Three entries are added: the tag, the copied collection and the plug, which may be null.
     */
    private void _spoolUpdateManagedElements(Collection elements, CMPlug plug) {
        _updateWorkQ.add(_updateMANAGEDELEMENTS);
        _updateWorkQ.add(elements);
        _updateWorkQ.add(plug);
    }

    /**
     * The flag is boxed because the queue holds objects.
     */
    private void _spoolClear(boolean includeHibernatingElements) {
        _updateWorkQ.add(_updateCLEAR);
        _updateWorkQ.add(new Boolean(includeHibernatingElements));
    }

    private void _spoolHibernateAll() {
        _updateWorkQ.add(_updateHIBERNATEALL);
    }

    private void _spoolHibernate(IKey key) {
        _updateWorkQ.add(_updateHIBERNATE);
        _updateWorkQ.add(key);
    }

    /**
     * Consumes tag-and-argument groups in FIFO order and calls the matching public method for
     * each; the lock flag is already clear, so each call acts immediately.
     */
    private void _unspoolUpdateWorkQueue() {
        while (!_updateWorkQ.isEmpty()) {

            Object task = _updateWorkQ.removeFirst();

            if (task == _updateREMOVE) {
                IKey key = (IKey) _updateWorkQ.removeFirst();
                removeManagedElement(key);
            } else if (task == _updateMANAGEDELEMENTS) {
                Collection elements = (Collection) _updateWorkQ.removeFirst();
                CMPlug plug = (CMPlug) _updateWorkQ.removeFirst();
                // A replayed update that fails verification is dropped silently, since no caller
                // is waiting for its exception.
                try {
                    updateManagedElements(elements, plug);
                } catch (MalformedCoreModelNetworkException someEx) {
                    // no opportunity to handle this.
                }
            } else if (task == _updateCLEAR) {
                Boolean includeHibernatingElements = (Boolean) _updateWorkQ.removeFirst();
                clearModel(includeHibernatingElements.booleanValue());
            } else if (task == _updateHIBERNATEALL) {
                hibernateAll();
            } else if (task == _updateHIBERNATE) {
                IKey key = (IKey) _updateWorkQ.removeFirst();
                hibernate(key);
            } else {
                Debug.println(Debug.CRITICAL, _TAG, "Update unspooled a " + task);
            }
        }
    }

    /**
     * Lists only active elements, one pretty-printed entry per line.
     */
    public synchronized String toString() {
        StringBuffer sb = new StringBuffer("Core model contains " + _managedElements.size() + " elements: \n");
        Set keys = _managedElements.keySet();
        for (Iterator iter = keys.iterator(); iter.hasNext();) {
            Object key = iter.next();
            ManagedElement me = (ManagedElement) _managedElements.get(key);
            if (me == null) {
                Debug.printStackTrace(Debug.CRITICAL, _TAG, "key has associated null managed element: " + key);
            }
            sb.append(me.prettyPrint("  ", false, (Collection) null)).append('\n');
        }
        return sb.toString();
    }

    /**
     * Parsing is delegated to KeyParser, and parse failures surface as the declared exceptions.
     */
    public static IKey stringToKey(String keyString) throws ParseException, UnrecognisedDataException.InvalidKeyTypeName, UnrecognisedDataException.InvalidElementTypeName {
        return KeyParser.parse(keyString);
    }

    public List getManagedElementsByIP(String ip) {
        return getManagedElementsByIP(ip, null);
    }

    /**
     * Matches each entry of the IPADDRESSES attribute against ip by exact string equality. A null
     * type matches every element type, and an element is added once even if several addresses
     * match. Elements without the attribute, or rejecting it, are skipped.
     */
    public synchronized List getManagedElementsByIP(String ip, ElementType type) {
        List retList = new ArrayList();
        Collection all = getManagedElements();
        for (Iterator iter = all.iterator(); iter.hasNext();) {
            IManagedElement me = (IManagedElement) iter.next();
            if (type != null) {
                if (me.getElementType() != type) {
                    continue;
                }
            }
            if (me.isAttributeSet(Attribute.IPADDRESSES)) {
                try {
                    String addresses[] = (String[]) me.getAttributeValue(Attribute.IPADDRESSES);
                    for (int i = 0; i < addresses.length; i++) {
                        if (addresses[i].equals(ip)) {
                            retList.add(me);
                            break;
                        }
                    }
                } catch (MEException.InvalidAttribute ex) {
                    continue;
                }
            }
        }
        return retList;
    }
    
    /**
     * Copies only the attributes set on src, so attributes unset there keep whatever dest already
     * holds.
     */
    private void _copyPhysicalElementAttributes(PhysicalElement src, PhysicalElement dest) {
        if (src.isDriverNameSet()) {
            dest.setDriverName(src.getDriverName());
        }
    	
        if (src.isDriverVersionSet()) {
            dest.setDriverVersion(src.getDriverVersion());
        }
    	
        if (src.isFirmwareVersionInbandSet()) {
            dest.setFirmwareVersionInband(src.getFirmwareVersionInband());
        }
    	
        if (src.isFirmwareVersionSet()) {
            dest.setFirmwareVersion(src.getFirmwareVersion());
        }
    	
        if (src.isManufactureDateSet()) {
            dest.setManufactureDate(src.getManufactureDate());
        }
    	
        if (src.isManufacturerInbandSet()) {
            dest.setManufacturerInband(src.getManufacturerInband());
        }
    	
        if (src.isManufacturerSet()) {
            dest.setManufacturer(src.getManufacturer());
        }
    	
        if (src.isModelInbandSet()) {
            dest.setModelInband(src.getModelInband());
        }
    	
        if (src.isModelSet()) {
            dest.setModel(src.getModel());
        }
    	
        if (src.isOptionRomVersionSet()) {
            dest.setOptionRomVersion(src.getOptionRomVersion());
        }
    	
        if (src.isPartNumberSet()) {
            dest.setPartNumber(src.getPartNumber());
        }
    	
        if (src.isSerialNumberInbandSet()) {
            dest.setSerialNumberInband(src.getSerialNumberInband());
        }
    	
        if (src.isSerialNumberSet()) {
            dest.setSerialNumber(src.getSerialNumber());
        }

        if (src.isSKUSet()) {
            dest.setSKU(src.getSKU());
        }

        if (src.isTagSet()) {
            dest.setTag(src.getTag());
        }
    	
        if (src.isVendorIdSet()) {
            dest.setVendorId(src.getVendorId());
        }
    	
        if (src.isVersionSet()) {
            dest.setVersion(src.getVersion());
        }
    }
    
    /**
     * Moves the six attributes that are set on the old lun onto the new storage volume, again
     * skipping unset ones.
     */
    private void _copyStorageVolumeAttributes(SCSILun lun, StorageVolume sv) {
        if (lun.isBlockSizeSet()) {
            sv.setBlockSize(lun.getBlockSize());
        }
        if (lun.isLabelSet()) {
            sv.setLabel(lun.getLabel());
        }
        if (lun.isLogicalBlockAddressSet()) {
            sv.setLogicalBlockAddress(lun.getLogicalBlockAddress());
        }
        if (lun.isLunDeviceTypeSet()) {
            sv.setLunDeviceType(lun.getLunDeviceType());
        }
        if (lun.isNameSet()) {
            sv.setName(lun.getName());
        }
        if (lun.isTotalSizeSet()) {
            sv.setTotalSize(lun.getTotalSize());
        }
    }

	/**
	 * Builds replacement elements for one FCSCSIBridge: a ComputerSystem keyed by the bridge
	 * node's WWN and holding a fresh FCNode, one SCSIController per old controller, and per old
	 * lun a StorageVolume with its SCSIInterface. New objects go into newElements, and the keys of
	 * the old controllers, targets, luns and their physical elements go into deletedElements. A
	 * bridge without a node adds nothing, so it is simply dropped.
	 */
	private void _migrateFrom30FCSCSIBridge(ManagedElement me, List newElements, List deletedElements) {
		FCSCSIBridge bridge = (FCSCSIBridge)me;
		FCNode node = (FCNode)bridge.getNode();
		if (node == null) {
            Debug.println(Debug.INFORMATIONAL, _TAG, "Discarding and not replacing FCSCSIBridge object: " + me);
			return;
		}
		
		ComputerSystem sys = new ComputerSystem(node.getNodeWWN());
        Debug.println(Debug.INFORMATIONAL, _TAG, "Discarding FCSCSIBridge object: " + me +
            " and replacing it with " + sys);
		newElements.add(sys);
        Debug.println(Debug.INFORMATIONAL, _TAG, "Setting the node " + node + " container to " + sys);
		// A fresh node with the same WWN replaces the old one, so the new system does not take
		// over the old node object.
		node = new FCNode(node.getNodeWWN());
		sys.setNode(node, true);
		newElements.add(node);
		
		if (bridge.isMaxNumOfPortsSet()) {
            Debug.println(Debug.INFORMATIONAL, _TAG, 
                "Copying the maximum number of ports " + bridge.getMaxNumOfPorts() + " into " + sys);
			sys.setMaxNumOfPorts(bridge.getMaxNumOfPorts());
		}
		
		ISCSIController[] controllers = bridge.getSCSIControllers();
		for (int i=0; i < controllers.length; i++) {
			SCSIController oldController = (SCSIController)controllers[i];

			deletedElements.add(oldController.getKey());
			
			int busId = oldController.getControllerId();
		
			// The bus id, in string form, is passed to the new controller; bus 2 gives "2".
			SCSIController controller = sys.createSCSIController(busId + "", true);
			newElements.add(controller);
            Debug.println(Debug.INFORMATIONAL, _TAG, 
                "Replacing old controller " + oldController + " with new controller " + controller);
		
			SCSITarget[] targets = oldController.getTargets();
			for (int t=0; t < targets.length; t++) {
				SCSITarget target = targets[t];
				deletedElements.add(target.getKey());
				
				int targetId = target.getTargetId();
				
				ISCSILun[] luns = target.getLuns();
				for (int l=0; l < luns.length; l++) {
					SCSILun lun = (SCSILun)luns[l];
					
					deletedElements.add(lun.getKey());
					
					int lunId = lun.getLunId();
					
					// The volume's unique name is built from the node WWN and the old lun's bus,
					// target and lun ids.
					StorageVolume sv = new StorageVolume(StorageVolume.createFakeUniqueName(node.getNodeWWN(), busId, targetId, lunId));
					newElements.add(sv);
					
					SCSIInterface intfc = controller.createAccessedStorage(sv);
					newElements.add(intfc);
					
					// The interface keeps the old addressing: the bus id becomes the initiator id,
					// and the target and lun ids carry over.
					intfc.setInitiatorId(busId);
					intfc.setTargetId(targetId);
					intfc.setLunId(lunId);
		
					Debug.println(Debug.INFORMATIONAL, _TAG, 
						"Replacing old target " + target + " and old lun " + lun + 
						" with storage volume " + sv + " and interface " + intfc);
					
					IPhysicalElement[] pes = lun.getRealizedBy();
					// Only a lun realized by exactly one physical element gets a replacement
					// physical element; with none or several, the old ones are not put on the
					// delete list.
					if (pes.length == 1) {
						PhysicalElement oldPE = (PhysicalElement)pes[0];
						deletedElements.add(oldPE.getKey());
						
						PhysicalElement pe = sv.addRealizedBy(sv.getKey().toString());
						newElements.add(pe);
						
		                Debug.println(Debug.INFORMATIONAL, _TAG, 
							"Replacing old lun's PE " + oldPE + " with the new storage volumes PE " + pe);
		
						_copyPhysicalElementAttributes(oldPE, pe);
					}
					
					_copyStorageVolumeAttributes(lun, sv);
				}
			}
		}
	}
	
	/**
	 * Deletes the old keys first, then runs an update with the new elements. Afterwards, the
	 * elements that were not in the model before the update receive the discovery history and
	 * online status of the reference element.
	 */
	private void _applyMigration(ManagedElement referenceElement, ArrayList modifiedElements, ArrayList deletedElements) {
		for (int j=0; j < deletedElements.size(); j++) {
            Debug.println(Debug.INFORMATIONAL, _TAG, "Deleting: " + deletedElements.get(j));
			removeManagedElement((IKey)deletedElements.get(j));
		}
		
		//Find out the new elements
		ArrayList newElements = new ArrayList();
		// New keys are recorded before the update, because afterwards every element is present and
		// new ones could no longer be told apart.
		for (int k=0; k < modifiedElements.size(); k++) {
			ManagedElement modifiedME = (ManagedElement)modifiedElements.get(k); 
			if (getManagedElement(modifiedME.getKey()) == null) {
				newElements.add(modifiedME.getKey());	
			}
		}
		
		try {
			// updateManagedElements copies the list, so the elements looked up below are the
			// model's copies, not the objects in modifiedElements.
			updateManagedElements(modifiedElements);
		} catch (MalformedCoreModelNetworkException ex) {
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Unexpected exception", ex);
		}
		
		if (referenceElement != null) {
			for (int k=0; k < newElements.size(); k++) {
				ManagedElement me = (ManagedElement)getManagedElement((IKey)newElements.get(k));
				if (me == null) {
                    Debug.println(Debug.CRITICAL, "Missing new element " + newElements.get(k) + 
                        " from repository");
				} else {
					me.copyDiscoveryHistory(referenceElement);
					me.copyOnlineStatus(referenceElement);
				}
			}
		}
	}
	
	/**
	 * Only Migrator calls this, on a service it created; it works directly on the active HashMap,
	 * without the update lock and without events for the elements it drops.
	 */
	private void _migrateFrom30() {
		ArrayList toBeProcessed = new ArrayList();
		// FCPLUN elements are dropped and FCSCSIBRIDGE elements are taken out for processing in a
		// single pass; removing through the iterator keeps the iteration valid.
		for (Iterator iter = _managedElements.values().iterator(); iter.hasNext();) {
			ManagedElement me = (ManagedElement)iter.next();
			ElementType type = me.getElementType();
			
			if (type == ElementType.FCPLUN) {
                Debug.println(Debug.INFORMATIONAL, _TAG, 
                    "Discarding FCPLun object: " + me);
				iter.remove();
			} else if (type == ElementType.FCSCSIBRIDGE) {
				iter.remove();
				toBeProcessed.add(me);
			}
		}
		
		//Here if we come across FCSCSIBridge, we need to create a new ComputerSystem and then 
		//Correct the references beneath FCSCSIBridge
		ArrayList modifiedElements = new ArrayList();
		ArrayList deletedElements = new ArrayList();

		// Both lists are cleared for each bridge, so each _applyMigration sees only that bridge's
		// elements and copies that bridge's history.
		for (int i=0; i < toBeProcessed.size(); i++) {
			ManagedElement me = (ManagedElement)toBeProcessed.get(i);
			ElementType type = me.getElementType();
		
			if (type == ElementType.FCSCSIBRIDGE) {
				modifiedElements.clear();
				deletedElements.clear();

				_migrateFrom30FCSCSIBridge(me, modifiedElements, deletedElements);
				_applyMigration(me, modifiedElements, deletedElements);
			}
		}
		
		//Discard SCSI controllers without a container or still contained
		//by an FCSCSIBridge, and all SCSI targets and luns
		for (Iterator iter = _managedElements.values().iterator(); iter.hasNext();) {
			ManagedElement me = (ManagedElement)iter.next();
			ElementType type = me.getElementType();
			
			if (type == ElementType.SCSICONTROLLER) {
				SCSIController controller = (SCSIController)me;
				ManagedElement container = (ManagedElement)controller.getContainer();
				if ((container != null) && (container.getElementType() != ElementType.FCSCSIBRIDGE)) {
                    continue;	
				}
                Debug.println(Debug.INFORMATIONAL, _TAG, 
                    "Discarding object: " + me);
				iter.remove();
			} else if ((type == ElementType.SCSITARGET) ||
					   (type == ElementType.SCSILUN)) {
                Debug.println(Debug.INFORMATIONAL, _TAG, 
                    "Discarding object: " + me);
				iter.remove();
			}
		}
		return;
	}
	
    /**
     * Both update counters grow together, once per updateManagedElements call that runs rather
     * than spools.
     */
    public int getLifetimeUpdateCount() {
        return _lifetimeUpdates;
    }

    public int getSessionUpdateCount() {
        return _updatesThisSession;
    }

    /**
     * The listener counts come from AVCProcessor, one count per registration kind.
     */
    public int getAnyAVCListenerCount() {
        return _avcProcessor.getAnyAVCListenerCount();
    }

    public int getElementTypeListenerCount() {
        return _avcProcessor.getElementTypeListenerCount();
    }

    public int getManagedElementListenerCount() {
        return _avcProcessor.getManagedElementListenerCount();
    }

    public int getAttributeListenerCount() {
        return _avcProcessor.getAttributeListenerCount();
    }

    public int getCoreModelListenerCount() {
        return _coreModelListeners.size();
    }
    
    /**
     * The last sequence number handed out, or 0 before any event or memento.
     */
    public long getSequence() {
        return _sequence;
    }

    /**
     * A single switch node with no ports.
     */
    public static Collection getTestModelIsolatedSwitchNoPorts() {
        List meCollection = new ArrayList();

        // create a test switch
        String wwn = "wwn";

        FCNode switchNode = new FCNode(wwn, FCNode.FCNodeType.SWITCH);
        meCollection.add(switchNode);

        return meCollection;
    }

    /**
     * One switch "wwn" followed by eight ports, "wwn:0" to "wwn:7": nine elements in all.
     */
    public static Collection getTestModelIsolatedSwitch() {
        List meCollection = new ArrayList();

        // create a test switch
        String wwn = "wwn";

        FCNode switchNode = new FCNode(wwn, FCNode.FCNodeType.SWITCH);
        meCollection.add(switchNode);

        for (int i = 0; i < 8; i++) {
            String portWWN = wwn + ":" + i;
            FCPort fcp = switchNode.addPort(portWWN);
            meCollection.add(fcp);
        }

        return meCollection;
    }

    /**
     * Two such switches, "wwnA" and "wwnB", each followed by its eight ports: eighteen elements in
     * all.
     */
    public static Collection getTestModelSwitchPair() {
        List meCollection = new ArrayList();

        // create a test switch
        String wwn = "wwnA";
        FCNode switchNode = new FCNode(wwn, FCNode.FCNodeType.SWITCH);
        meCollection.add(switchNode);

        for (int i = 0; i < 8; i++) {
            String portWWN = wwn + ":" + i;
            FCPort fcp = switchNode.addPort(portWWN);
            meCollection.add(fcp);
        }

        // create another test switch
        wwn = "wwnB";
        FCNode switchNodeB = new FCNode(wwn, FCNode.FCNodeType.SWITCH);
        meCollection.add(switchNodeB);

        for (int i = 0; i < 8; i++) {
            String portWWN = wwn + ":" + i;
            FCPort fcp = switchNodeB.addPort(portWWN);
            meCollection.add(fcp);
        }

        return meCollection;
    }

    /**
     * Eight ports built against a switch node that is left out of the collection, for exercising
     * the unresolved-reference check.
     */
    public static Collection getTestModel__MalformedElementCollection() {
        List meCollection = new ArrayList();

        // create a test switch
        String wwn = "wwn";

        FCNode switchNode = new FCNode(wwn, FCNode.FCNodeType.SWITCH);

        for (int i = 0; i < 8; i++) {
            FCPort fcp = new FCPort(switchNode, wwn + ":" + i);
            switchNode.addPort(fcp);

            // note that switchNode not added to the returned result.
            meCollection.add(fcp);
        }

        return meCollection;
    }

    /**
     * Quick test cases
     */
    public static void main(String[] args) {
        Debug.quickStart();

        MEService meService = new MEService(false);
        Collection meCollection = getTestModelIsolatedSwitch();
        try {
            // The second call passes the same objects again. The model holds only copies, so
            // verification passes again, and with every key now present, the existing-element path
            // runs.
            meService.updateManagedElements(meCollection);
            meService.updateManagedElements(meCollection);
            Debug.println(Debug.INFORMATIONAL, _TAG, meService.toString());
        } catch (Exception ex) {
            Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to update managed element collection", ex);
        }
    }

    /**
     * Logs each event it hears; the batch form hands each event to the single-event form.
     */
    private class _TestListener implements ICoreModelListener {
        public void coreModelChanged(Collection events) {
            Debug.println(Debug.TEMPORARY, _TAG, "core model test listener received collection of CoreModelEvents, size: " + events.size());
            for (Iterator iter = events.iterator(); iter.hasNext();) {
                CoreModelEvent ev = (CoreModelEvent) iter.next();
                coreModelChanged(ev);
            }
        }

        public void coreModelChanged(CoreModelEvent ev) {
            Debug.println(Debug.TEMPORARY, _TAG, "Test Listener heard: " + ev.toString());
        }
    }

    private class _IPValueListener implements IAVCListener {
        public void avc(IAVCListener.IAVCEvent event) {
            if (event.getAttribute() == Attribute.IPADDRESSES) {
                IKey me = event.getME();
                int idx = ((Integer) event.getOldValue()).intValue();
            }
        }
    }

    /**
     * Orders elements by earliest expiration first, using the plain, in-band or out-of-band time
     * chosen at construction. Equal times fall back to key order through StringComparator, so
     * different elements with the same time both stay in a TreeSet.
     */
    private static class ValidityComparator implements Comparator {
        private static final int EXPIRATION_TYPE = 1;

        private static final int INBANDEXPIRATION_TYPE = 2;
        private static final int OUTOFBANDEXPIRATION_TYPE = 3;

        private int _type;

        ValidityComparator() {
            _type = EXPIRATION_TYPE;
        }

        ValidityComparator(boolean inband) {
            if (inband) {
                _type = INBANDEXPIRATION_TYPE;
            } else {
                _type = OUTOFBANDEXPIRATION_TYPE;
            }
        }

        public int compare(Object A, Object B) {
            try {
                ManagedElement meA = (ManagedElement) A;
                ManagedElement meB = (ManagedElement) B;
                long timeA = 0L;
                long timeB = 0L;
                if (_type == EXPIRATION_TYPE) {
                    timeA = meA.getHistory().getExpirationTime();
                    timeB = meB.getHistory().getExpirationTime();
                } else if (_type == INBANDEXPIRATION_TYPE) {
                    timeA = meA.getHistory().getInBandExpirationTime();
                    timeB = meB.getHistory().getInBandExpirationTime();
                } else if (_type == OUTOFBANDEXPIRATION_TYPE) {
                    timeA = meA.getHistory().getOutOfBandExpirationTime();
                    timeB = meB.getHistory().getOutOfBandExpirationTime();
                }
                if (timeA < timeB) {
                    return -1;
                } else if (timeA > timeB) {
                    return 1;
                } else if (timeA == Long.MAX_VALUE) {
                    return 0;
                } else if (meA.getKey().equals(meB.getKey())) {
                    return 0;
                } else {
                    return StringComparator.getInstance().compare(meA.getKey(), meB.getKey());
                }
            } catch (Exception ex) {
                // Any exception is logged and the pair is treated as equal, so a TreeSet sees the
                // two as the same entry.
                Debug.printStackTrace(Debug.CRITICAL, _TAG, "Validity comparator choked: ", ex);

                return 0;
            }
        }
    }

    /**
     * Saves on a timer tick once the configured number of modifications has accumulated; with a
     * minimum of 5 and 3 counted, the tick is skipped and the count kept. The count is reset
     * before persist is called, so after a failed save, counting starts again from zero.
     */
    private static class _PersistingTask extends TimerTask {
        private final MEService service;

        _PersistingTask(MEService service) {
            this.service = service;
        }

        public void run() {
          try {
            if (service._elementsUpdatedSinceLastPersistence >= service._minUpdatedElementsForPersistence) {
              service._elementsUpdatedSinceLastPersistence = 0;
              service.persist();
            }
          } catch (Exception e) {
              // Failures are logged inside the task, so the Timer keeps running for later ticks.
              Debug.println(Debug.CRITICAL, _TAG, "Failed to persist coremodel: " + e);
          }
        }
    }

    /**
     * Implementation of {@link com.braderex.common.coremodel.IMEService.IMemento}. This class encapsulates an MEService object concrete state in a serialized form for persistence. Additionally, transactional
     * information (e.g. the sequence number) is also encapsulated.
     */
    public static class MEServiceMemento implements IMEService.IMemento, Serializable {
        static final long serialVersionUID = 1L;

        /**
         * The two maps are held as separate serialized byte arrays, so each can be read back on
         * its own, and every read produces fresh objects.
         */
        private byte[] _serializedElements;
        private byte[] _hibernatingSerializedElements;
        private long _sequence;

        /**
         * Both maps are serialized at once, so later model changes do not reach the memento. If
         * this fails, the failure is logged and a RuntimeException is thrown.
         */
        MEServiceMemento(HashMap managedElementMap, HashMap hibernatingManagedElementMap, long sequence) {
            try {
                _sequence = sequence;

                // serialize the managed elements map
                ByteArrayOutputStream stm = new ByteArrayOutputStream();
                ObjectOutputStream ostm = new ObjectOutputStream(stm);
                ostm.writeObject(managedElementMap);
                ostm.flush();
                ostm.close();
                _serializedElements = stm.toByteArray();

                // serialize the hibernating elements map
                stm = new ByteArrayOutputStream();
                ostm = new ObjectOutputStream(stm);
                ostm.writeObject(hibernatingManagedElementMap);
                ostm.flush();
                ostm.close();
                _hibernatingSerializedElements = stm.toByteArray();
            } catch (Exception ex) {
                Debug.printStackTrace(Debug.CRITICAL, _TAG, "Could not cons a memento!", ex);
                throw new RuntimeException("Could not cons a memento", ex);
            }
        }

        /**
         * Deserializes a new map on each call; errors propagate to the caller, unlike for the
         * hibernating map.
         */
        public HashMap getManagedElementMap() throws IOException, ClassNotFoundException {
            Object obj = null;
            ByteArrayInputStream stm = new ByteArrayInputStream(_serializedElements);
            ObjectInputStream istm = new ObjectInputStream(stm);
            obj = istm.readObject();
            istm.close();
            return (HashMap) obj;
        }

        /**
         * Any failure is logged and yields an empty map, so a damaged hibernating part does not
         * stop a restore.
         */
        public HashMap getHibernatingManagedElementMap() throws IOException {
            Object obj = null;
            try {
                ByteArrayInputStream stm = new ByteArrayInputStream(_hibernatingSerializedElements);
                ObjectInputStream istm = new ObjectInputStream(stm);
                obj = istm.readObject();
                istm.close();
                return (HashMap) obj;
            } catch (ClassCastException ex) {
                // obj is non-null here, since it was the cast that failed.
                String message = "Failed to deserialize hibernating elements in core model memento, serialized byte array contained a " + obj.getClass().getName();
                Debug.printStackTrace(Debug.CRITICAL, _TAG, message, ex);
            } catch (Exception ex) {
                Debug.printStackTrace(Debug.CRITICAL, _TAG, "Could not recover a memento!", ex);
            }

            return new HashMap();
        }

        public long getSequence() {
            return _sequence;
        }
    }

    /**
     * Handles migration of the persisted core model
     */
    public static class Migrator implements IPersistenceTransmogrifier {

        /**
         * Holds the memento read in universeOpened, which after migration is written back in
         * universeClosing; it stays null when nothing was found.
         */
        private MEServiceMemento _memento = null;

        /**
         * Writes back only if a memento was read, then checks the engine status as persist does.
         */
        public void universeClosing() throws PersistenceEngine.PersistenceException {
        	if (_memento != null) {
				PersistenceEngine.getEngine().save("MEService", _memento, true);
				PersistenceEngine.PersistenceException ex = PersistenceEngine.getEngine().status("MEService");
				if (ex != null) {
					throw ex;
				}
        	}
        }

        /**
         * When no memento is found, an error status is thrown, and otherwise the absence is only
         * logged and migration does nothing. IO and class-loading errors from the migration are
         * wrapped in PersistenceException.
         */
        public void universeOpened() throws PersistenceEngine.PersistenceException {
            _memento = (MEServiceMemento) PersistenceEngine.getEngine().restore("MEService", MEServiceMemento.class, true);
            if (_memento == null) {
                PersistenceEngine.PersistenceException ex = PersistenceEngine.getEngine().status("MEService");
                Debug.println(Debug.CRITICAL, _TAG, "Did not find memento for MEService, migration not possible");
                if (ex != null) {
                    throw ex;
                }
            }
            
            try {
				_migrateMemento();
            } catch (IOException e) {
                Debug.println(Debug.CRITICAL, _TAG, "IO Exception during core model migration: " + e);
                throw new PersistenceEngine.PersistenceException("IO Exception during core model migration", e);
            } catch (ClassNotFoundException e) {
                Debug.println(Debug.CRITICAL, _TAG, "Class Not Found Exception during core model migration: " + e);
                throw new PersistenceEngine.PersistenceException("Class Not Found Exception during core model migration", e);
            }
        }

        public void universeExporting() throws PersistenceEngine.PersistenceException {
        }

        private void _migrate() {
        }
        
        /**
         * Loads the memento into a throwaway non-persistent service, rewrites it with
         * _migrateFrom30, and replaces the memento with one taken from the result; the throwaway
         * service has no listeners, so its events reach nobody.
         */
        private void _migrateMemento() throws IOException, ClassNotFoundException {
			if (_memento != null) {
				MEService service = new MEService(false);
				service.refresh(_memento);
				
				service._migrateFrom30();
				
				_memento = service.getMemento();
			}
		}

    }

}
