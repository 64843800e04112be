package com.braderex.common.util;

import com.braderex.common.coremodel.IKey;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;

import java.util.Comparator;

/** sort delegate for events */
public class EventComparator implements Comparator {

    private int _compareMode;
    public static final int SORT_NONE = 3;
    public static final int SORT_TIME = 4;
    public static final int SORT_SEVERITY = 5;
    public static final int SORT_SOURCE = 6;
    public static final int SORT_DESC = 7;
    public static final int SORT_WWN = 8;
    public static final int SORT_KEY = 9;

/**************************************************************************/
    /** initialize with a condition */
    /**************************************************************************/

    public EventComparator(int compareMode) {
        // SORT_NONE falls back to time order. Any unlisted mode leaves diff at 0, so every pair
        // compares equal.
        if (compareMode == SORT_NONE) {
            compareMode = SORT_TIME;
        }
        _compareMode = compareMode;
    }

/**************************************************************************/
    /** get comparemode of this comparator */
    /**************************************************************************/

    public final int getCompareMode() {
        return _compareMode;
    }
    
/**************************************************************************/
    /** return a value indicating the order of 2 objects */
    /**************************************************************************/

    public int compare(Object obj1, Object obj2) {
        /**
         * returned value:
         * >0, obj1 is greater than  obj2
         * <0, obj1 is less than  obj2
         * =0, obj1 is equal to  obj2
         */
        long diff = 0;
        int level1;
        int level2;

        // Both arguments must be Events, or a ClassCastException is thrown.
        Event ev1 = (Event)obj1;
        Event ev2 = (Event)obj2;

        switch(_compareMode) {
            case SORT_TIME :
            {
                // Later timestamps sort first. diff is a long so the timestamp difference is not
                // truncated.
                diff = ev2.getTimeStamp() - ev1.getTimeStamp();
                break;
            }
            case SORT_SEVERITY:
            {
                // "Level" values are EventLevels; the more severe level, which has the lower code
                // (FATAL 1, WARNING 2, INFORMATIONAL 3), sorts first. If either is missing, time
                // decides.
                Object o1 = ev1.getValue("Level");
                Object o2 = ev2.getValue("Level");
                if (o1 != null && o2 != null) {
                    level1 = ((EventLevel)o1).getCode();
                    level2 = ((EventLevel)o2).getCode();
                    //sort event with higer severity first
                    diff = level1 - level2;
                }

                if (diff == 0) {
                    // same severity, sorting on time
                    diff = diff = ev2.getTimeStamp() - ev1.getTimeStamp();
                }

                break;
            }
            case SORT_SOURCE: 
            {
                // Sources are compared ascending, ignoring case. If either source is missing, time
                // decides.
                if (ev1.getValue("Source") != null &&
                    ev2.getValue("Source") != null) {
                    String source1 = (String)ev1.getValue("Source");
                    String source2 = (String)ev2.getValue("Source");
                    diff = source1.compareToIgnoreCase(source2);
                }

                if (diff == 0) {
                    // same source, sorting on time, later event first
                    diff = ev2.getTimeStamp() - ev1.getTimeStamp();
                }

                break;
            }
            case SORT_DESC:
            {
                if (ev1.getDescription() != null &&
                    ev2.getDescription() != null) {
                    diff = ev1.getDescription().compareToIgnoreCase(ev2.getDescription());
                }

                if (diff == 0) {
                    diff = ev2.getTimeStamp() - ev1.getTimeStamp();
                }

                break;
            }
            case SORT_WWN:                   
            {
                String wwn1 = (String)ev1.getValue("WWN");
                String wwn2 = (String)ev2.getValue("WWN");

                // Events without a WWN sort after events that have one.
                if (wwn1 == null && wwn2 != null) {
                    diff = 1;
                    
                } else if (wwn1 != null&& wwn2 == null) {
                    diff = -1;
                 
                } else if (wwn1 != null && wwn2 != null) {
                    //alphabatical order, ignoring case
                    diff = wwn1.compareToIgnoreCase(wwn2); 
                }

                if (diff == 0) {
                    // same wwn, sorting on time, later event first
                    diff = ev2.getTimeStamp() - ev1.getTimeStamp();
                }
                
                break;
            }
            case SORT_KEY: 
            {
                IKey key1 = (IKey)ev1.getValue("Key".toString());
                IKey key2 = (IKey)ev2.getValue("Key".toString());

                // Events without a key sort last. Keys are compared by their toString, ignoring
                // case.
                if (key1 == null && key2 != null) {
                    diff = 1;
                    
                } else if (key1 != null && key2 == null) {
                    diff = -1;
                 
                } else if (key1 != null && key2 != null) {
                    //alphabatical order, ignoring case
                    diff = key1.toString().compareToIgnoreCase(key2.toString()); 
                }

                if (diff == 0) {
                    // same key, sorting on time, later event first
                    diff = ev2.getTimeStamp() - ev1.getTimeStamp();
                }
                
                break;
            }
        }
        // Reducing diff to its sign avoids casting a long difference to int.
        if (diff > 0) {
            return 1;
        } else if (diff < 0) {
            return -1;
        }
        return 0;
    }
}
