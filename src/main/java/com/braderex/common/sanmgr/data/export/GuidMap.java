package com.braderex.common.sanmgr.data.export;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Defines an entity for representing the content of an 'guidmap' file.
 * The file contains mappings of GUID identifiers to sets of file entries.
 */
public class GuidMap implements Serializable, IImmutable, IPubliclyCloneable {

    /**
     * SerialVersionUID for serialization.
     */
    static final long serialVersionUID = 1;

    /**
     * Maps GUID values to sets of GuidMapEntry objects.
     */
    private HashMap _guidMap = new HashMap();

    /**
     * Defines an entry in a GUID map, the file extension and the file size.
     * Entries are kept sorted by extension.
     */
    public static class GuidMapEntry implements IImmutable, IPubliclyCloneable, 
                                                Comparable, Serializable {

        /**
         * SerialVersionUID for serialization.
         */
        static final long serialVersionUID = 1;

        /**
         * String extension identifying file type.
         */
        private String _extension = null;

        /**
         * The size of the file as long bytes.
         */
        private long _size;

        /**
         * Create a new GuidMapEntry with the given extension and with the
         * given long size.
         * 
         * @param extension String extension for the file type.
         * @param size Long size of the file.
         */
        public GuidMapEntry(String extension, long size) {
            _extension = extension;
            _size = size;
        }

        /**
         * Return the extension.
         * 
         * @return String extension identifying file type.
         */
        public String getExtension() {
            return _extension;
        }

        /**
         * Return the long size of the file in bytes.
         * 
         * @return The size of the file as a long number of bytes.
         */
        public long getSize() {
            return _size;
        }

        /*
         * Override equals to provide identity based on the extension.
         * So, two entries with the same extension are equal, though they may
         * have different sizes.
         * @see java.lang.Object#equals(java.lang.Object)
         */
        public boolean equals(Object o) {

            // if it's the wrong class, return false.
            if (o instanceof GuidMapEntry == false) {
                return false;
            }

            GuidMapEntry e = (GuidMapEntry)o;

            // Equality uses only the extension, so a probe with size 0 matches a stored entry of
            // any size. The sets here are TreeSets, which use compareTo rather than equals, so the
            // two must agree for contains and remove to match.
            return _extension.equals(e._extension);
        }

        /*
         * Implement Comparable.compareTo to order entries by the order
         * of their performance file extensions.
         */
        public int compareTo(Object o) {

            // if it's the wrong class, return -1.
            if (! (o instanceof GuidMapEntry)) {
                return -1;
            }

            // compare the extensions
            PerformanceFileExtension ext1 = PerformanceFileExtension.getInstance(_extension);
            // An extension unknown to PerformanceFileExtension makes this return -1 and never 0,
            // so such an entry is never found equal to another through compareTo.
            if (ext1 == null) {
                return -1;
            }
            PerformanceFileExtension ext2 = 
                PerformanceFileExtension.getInstance(((GuidMapEntry)o)._extension);
            // Entries are ordered by PerformanceFileExtension's own ordering, not by the
            // alphabetical order of the extension strings.
            int res = ext1.compareTo(ext2);

            return res;
        }

        /*
         * Override clone to create a copy.
         * @see java.lang.Object#clone()
         */
        public Object clone() {
            GuidMapEntry clone = null;

            try {
                // The shallow copy is complete because the fields are an immutable String and a
                // primitive.
                clone = (GuidMapEntry)super.clone();
            } catch (CloneNotSupportedException ex) { //should never happen
                Debug.printStackTrace(Debug.CRITICAL,
                        new StringBuffer().append("Clone failure for ")
                                          .append(getClass().getName())
                                          .toString());
            }

            return clone;
        }

        /*
         * Override to print something useful.
         * @see java.lang.Object#toString()
         */
        public String toString() {
            StringBuffer sb = new StringBuffer(_extension);
            sb.append('\t');
            sb.append(_size);
            return sb.toString();
        }
    }

    /**
     * Construct an empty GuidMap, with an empty guid map.
     */
    public GuidMap() {
    }

    /**
     * Construct an GuidMap with the given map.
     * 
     * @param guidMap HashMap containing the mapping.
     */
    public GuidMap(HashMap guidMap) {
        // The map is stored, not copied, so later changes made by the caller show here. Every
        // value must be a TreeSet of GuidMapEntry, because clone casts each value to TreeSet and
        // the size methods cast to Set and GuidMapEntry.
        _guidMap = guidMap;
    }

    /**
     * Return the HashMap containing the mapping from GUID keys to sets of
     * GuidMapEntry objects.
     * 
     * @return HashMap containing the mapping.
     */
    public HashMap getGuidMap() {
        // Returns the live map, so changes made through it alter this object.
        return _guidMap;
    }

    /**
     * Return the entire size of the guid map as the sum of all sizes of the
     * entries in all the sets in the map.
     * 
     * @return long containing the size in bytes of the object as represented in the map.
     */
    public long getSize() {
        // add sizes of each file (entries) for each key (guid) in the guid map
        long size = 0;
        // An empty map, or a guid with an empty set, adds 0.
        Iterator i = _guidMap.values().iterator();
        while (i.hasNext()) {
            Iterator j = ((Set)i.next()).iterator();
            while (j.hasNext()) {
                GuidMapEntry entry = (GuidMapEntry)j.next();
                size += entry.getSize();
            }
        }
        return size;
    }

    /**
     * Return the summed sizes of all files for a given guid identified by key.
     * 
     * @return long containing the summed sizes of all GuidMapEntry objects
     * in the set constructed from the given key from the guid map.
     */
    public long getSize(String key) {
        // return summed sizes of all performance data files
        long size = 0;
        // A missing key yields a null set here, and the size is then 0.
        Set set = (Set)_guidMap.get(key);
        if (set == null) {
            return size;
        }
        Iterator i = set.iterator();
        while (i.hasNext()) {
            GuidMapEntry entry = (GuidMapEntry)i.next();
            size += entry.getSize();
        }
        return size;
    }

    /**
     * Return the GuidMapEntry for the given key and extension, if defined.
     * 
     * @param key String key for the file in the guidmap.
     * @param extension String extension of the file in the guidmap.
     * 
     * @return GuidMapEntry for the given values or null if not defined,
     * must check for null on return!
     */
    public GuidMapEntry getEntry(String key, String extension) {
        if (PerformanceFileExtension.getInstance(extension) == null) {
            return null;
        }
        Set set = (Set)_guidMap.get(key);
        if (set == null) {
            return null;
        }
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            GuidMapEntry entry = (GuidMapEntry)iter.next();
            // Matches the exact stored string. The first addFile takes that string from the
            // extension instance's toString, not from the caller's text.
            if (entry.getExtension().equals(extension)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Return whether or not the set of files identified by the given key
     * contains the given file (identified by GuidMapEntry by extension).
     * 
     * @param key String key for the file in the guidmap.
     * @param extension String extension of the file in the guidmap.
     * 
     * @return boolean true if the entry specified is contained in the given set.
     */
    public boolean containsFile(String key, String extension) {
        // if it is not in the enum it cannot be in the map
        if (PerformanceFileExtension.getInstance(extension) == null) {
            return false;
        }
        // get set of extensions for given guid
        Set set = (Set)_guidMap.get(key);
        if (set == null) {
            return false;
        }
        // construct a 'fake' entry and return set's answer to contains()
        return set.contains(new GuidMapEntry(PerformanceFileExtension.getInstance(extension).toString(), 0));
    }

    /**
     * Add an entry for the supplied key, with the given extension.
     * 
     * This is added to an existing set, or if a set with that key does not yet
     * exist, it is created and added to.  This avoids writing that code over
     * in one or more client(s).
     * 
     * If an entry with that extension already exists, the set is left unchanged.
     * 
     * Warning: The passed in extension should NOT include the '.'.
     * 
     * @param key String for the key of the set of names.
     * @param extension String for the extension (filename extension without . that goes with key).
     * @param size Long size of the file in bytes.
     */
    public void addFile(String key, String extension, long size) {
        // Unknown extensions are dropped and nothing is reported.
        if (PerformanceFileExtension.getInstance(extension) == null) {
            return;
        }
        Set set = (Set)_guidMap.get(key);
        if (set == null) {
            // A TreeSet keeps each guid's entries in extension order, which getFileNames relies
            // on. It also lets clone cast every value to TreeSet.
            set = new TreeSet();
            _guidMap.put(key, set);
        }

        // The stored extension is the extension instance's string form. TreeSet.add does not
        // replace an equal element, so a second add with the same extension keeps the first size:
        // adding sizes 10 and then 20 leaves 10.
        set.add(new GuidMapEntry(PerformanceFileExtension.getInstance(extension).toString(), size));
    }

    /**
     * Add an entry for the supplied key, with the given GuidMapEntry object.
     * 
     * This is added to an existing set, or if a set with that key does not yet
     * exist, it is created and added to.  This avoids writing that code over
     * in one or more client(s).
     * 
     * If an entry with that extension already exists, the set is left unchanged.
     * 
     * @param key String for the key of the set of names.
     * @param entry GuidMapEntry which contains the extension to add.
     */
    public void addFile(String key, GuidMapEntry entry) {
        // Unlike the other addFile, this one does not check the extension. The entry's compareTo
        // alone decides whether it counts as a duplicate.
        Set set = (Set)_guidMap.get(key);
        if (set == null) {
            set = new TreeSet();
            _guidMap.put(key, set);
        }

        set.add(entry);
    }

    /**
     * Remove the GuidMapEntry for a given guid and extension pair, and return
     * true if it existed.
     * 
     * @param guid String key for the file in the guidmap.
     * @param extension String extension of the file in the guidmap.
     * 
     * @return boolean indicating whether the entry existed.
     */
    public boolean removeFile(String guid, String extension) {
        if (PerformanceFileExtension.getInstance(extension) == null) {
            return false;
        }
        Set set = (Set)_guidMap.get(guid);
        if (set == null) {
            return false;
        }
        // The probe's size of 0 does not matter, because matching uses only the extension.
        // Removing the last entry leaves the guid mapped to an empty set. getSize(guid) then
        // returns 0, and getFileNames lists nothing for that guid.
        return set.remove(new GuidMapEntry(PerformanceFileExtension.getInstance(extension).toString(), 0));
    }

    /**
     * Return an ordered list of the file names that this guidmap represents.
     * 
     * @return List of file names sorted by guid, then by extension.
     */
    public List getFileNames() {
        List guidList = new ArrayList();

        // gather guids and use them to find the files (entries)
        Set guids = _guidMap.keySet();
        Iterator iter = guids.iterator();
        List guidNameList = new ArrayList();
        while (iter.hasNext()) { //convert object to String
            // The lookup below uses this string, so it finds a set only for keys that are Strings.
            // For any other key, the null check skips it.
            guidNameList.add(iter.next().toString());
        }
        // Sorting the guids gives the same order on every call, unlike HashMap iteration.
        Collections.sort(guidNameList);
        iter = guidNameList.iterator();
        while (iter.hasNext()) { //for each guid
            String guid = iter.next().toString();
            Set entries = (Set)_guidMap.get(guid);
            // for entries in a set for guid, add them to the list
            if (entries != null) {
                Iterator iter2 = entries.iterator();
                while (iter2.hasNext()) { //for each extension in that set
                    GuidMapEntry entry = (GuidMapEntry)iter2.next();
                    // Example: guid "abc" with an entry whose extension is "ext" yields "abc.ext".
                    // Names follow guid order, and within one guid they follow extension order.
                    guidList.add(new StringBuffer(guid).append(".")
                                                           .append(entry.getExtension())
                                                           .toString());
                }
            }
        }

        return guidList;
    }

    /*
     * Override clone to copy the map and its sets.
     * @see java.lang.Object#clone()
     */
    public Object clone() {
        GuidMap clone = null;

        try {
            clone = (GuidMap)super.clone();
            // shallow copy of the map
            clone._guidMap = (HashMap)_guidMap.clone();
            // the hashmap clone is shallow - clone the TreeSets
            Iterator i = clone._guidMap.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry entry = (Map.Entry)i.next();
                // Each value must be a TreeSet or this cast fails. Cloning every set means that
                // adding to or removing from a set in the copy leaves the original untouched. The
                // GuidMapEntry objects are still shared, and they have no setters.
                TreeSet set = (TreeSet)entry.getValue();
                // Map.Entry.setValue may be used during iteration because it does not change the
                // map's structure.
                entry.setValue(set.clone());
            }
        } catch (CloneNotSupportedException ex) { //should never happen
            Debug.printStackTrace(Debug.CRITICAL,
                    new StringBuffer().append("Clone failure for ")
                                      .append(getClass().getName())
                                      .toString());
        }

        // If super.clone fails, the failure is only logged and null is returned.
        return clone;
    }

    /*
     * Override toString to display value.
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(this.getClass().getName());
        sb.append(BradeRexCommonConstants.LINE_SEPARATOR);

        // The order follows HashMap iteration and is not sorted, unlike getFileNames.
        Set keySet = getGuidMap().keySet();
        Iterator iter = keySet.iterator();
        while (iter.hasNext()) {
            Object item = iter.next();
            Object value = _guidMap.get(item);
            sb.append(item.toString())
            .append(": ")
            .append(value.toString());
            sb.append(BradeRexCommonConstants.LINE_SEPARATOR);
        }
        
        return sb.toString();
    }
}
