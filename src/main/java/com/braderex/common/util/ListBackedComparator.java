package com.braderex.common.util;

import java.util.Comparator;
import java.util.List;

/** Implomentation of a <code>Comparator</code> (collection sorter) which sorts a collection, or an array, 
 *  in the order provided by an arbitrary collection.  The input list can be given in any order, and the
 *  input collection can be partially or fully represented in the input list.  To use: supply the backing
 *  list & use <code>Collections.sort()</code> or <code>Arrays.sort()</code> with this class' comparator.
 */
public class ListBackedComparator implements Comparator {
    private List _orderList = null;

    /** Create a <code>ListBackedComparator</code> using the input as its criteria for sorting.  Note
     *  that the order in which elements <i>appear</i> in this list determines how they sort; duplicate
     *  elements appearing later are ignored.
     *
     *  @param orderList  the list which defines the order used to sort
     */
    public ListBackedComparator(List orderList) {
        _orderList = orderList;
    }

    /** Provide an ordering to a given pair of objects based on each objects location in the backing list
     *  this <code>Comparator</code> uses.  Objects not appearing in the backing list sort <i>after</i>
     *  objects that do appear, but sort equal to one another.
     *
     *  @param o1  the first object to sort
     *
     *  @param o2  the second object to sort
     *
     *  @return  the ordering produced by this <code>Comparator</code>
     */
    public int compare(Object o1, Object o2) {
        int index1 = _orderList.indexOf(o1);
        int index2 = _orderList.indexOf(o2);

        if (index1 < 0) {
            index1 = Integer.MAX_VALUE;
        }
        if (index2 < 0) {
            index2 = Integer.MAX_VALUE;
        }
        return index1 < index2 ? -1 : index1 == index2 ? 0 : 1;
    }

    /** Identity comparison only.
     *
     *  @param  obj  object to be compared to
     *
     *  @return  <code>true</code> only if <code>obj</code> is this same <code>Comparator</code>
     */
    public boolean equals(Object obj) {
        return this == obj;
    }
}
