package com.braderex.common.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Utility for handling a common data structure - key-to-list mappings */
public class ListMap {
    private Map map;

    /** Creates a <code>ListMap</code> with a default initial capacity */
    public ListMap() {
        map = new HashMap();
    }

    /** Creates a <code>ListMap</code> with a given initial capacity
     *
     *  @param initialCapacity  the initial capacity of the underlying map - note that is this number allocates
     *                          <i>key</i> capacity, where each key itself stores arbitrarily many items
     */
    public ListMap(int initialCapacity) {
        map = new HashMap(initialCapacity);
    }

    /** Get the list for a given key - if none is found, lazily creates a new, empty list and adds it to the map.
     *
     *  @param key  the key in the map holding the list wanted
     *
     *  @return  the list associated with the key
     */
    public List get(Object key) {
        List result = (List) map.get(key);
        if (result == null) {
            result = new ArrayList();
            map.put(key, result);
        }
        return result;
    }

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    /** Add an item to the list for a given key
     *
     *  @param key  the key which selects the list to add to
     *
     *  @param item  an item to add to the list
     */
    public void add(Object key, Object item) {
        List list = get(key);
        list.add(item);
    }

    /** Add an array of items to the list associated with a given key
     *
     *  @param key  the key which selects the list to add to
     *
     *  @param items  the array of values to add
     */
    public void addAll(Object key, Object[] items) {
        addAll(key, Arrays.asList(items));
    }

    /** Add the contents of the given collection to the list associated with a given key
     *
     *  @param key  the key which selects the list to add to
     *
     *  @param collection  the collection of values to add
     */
    public void addAll(Object key, Collection collection) {
        List list = get(key);
        list.addAll(collection);
    }

    /** Exposure of the keys which resolve to lists in this <code>ListMap<code>.
     *
     *  @return  the set of keys in this <code>ListMap</code>
     */
    public Set getKeys() {
        return map.keySet();
    }
}
