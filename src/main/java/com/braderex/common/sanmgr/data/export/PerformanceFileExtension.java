package com.braderex.common.sanmgr.data.export;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Type-safe enumeration of performance file extensions, ordered by ordinal position.
 */
public final class PerformanceFileExtension implements Comparable, Serializable
{
    static final long serialVersionUID = 1;

    /**
     * Exact, case-sensitive match on the extension text; returns null for any other string,
     * including null.
     */
    public static PerformanceFileExtension getInstance(String extension) {
        Iterator iter = _allExtensions.iterator();
        for(PerformanceFileExtension candidate = null; iter.hasNext(); ) {
            candidate = (PerformanceFileExtension) iter.next();
            if(candidate.toString().equals(extension)) {
                return candidate;
            }

        }
        return null;

    }

// Export Element File Extension enum
    
    // Must be initialized before the members below, whose constructors register in it
	private static List _allExtensions = new ArrayList();

// Members
    public static final PerformanceFileExtension HR = new PerformanceFileExtension("hr",  0);  	// Hour Performance data
    public static final PerformanceFileExtension DAY = new PerformanceFileExtension("day", 1);  // Day Performance data
    public static final PerformanceFileExtension WK = new PerformanceFileExtension("wk", 2);   // Week Performance data
    public static final PerformanceFileExtension MO = new PerformanceFileExtension("mo", 3);   // Month Performance data
    public static final PerformanceFileExtension YR = new PerformanceFileExtension("yr", 4);   // Year Performance data
    public static final PerformanceFileExtension MAX = new PerformanceFileExtension("max", 5); // Max Performance data
    
// Constructor
    private PerformanceFileExtension(String extension, int ordinalPosition) {
        _extension = extension;
        _ordinalPosition = ordinalPosition;
		// Each constant registers itself during class initialization; sorting keeps the list in
		// ordinal order, HR first.
		_allExtensions.add(this);
		Collections.sort(_allExtensions);
        
    }

//Member Variables
	private final String _extension;
	private final int _ordinalPosition;

// Object and Comparable methods
    public String toString() {
        return _extension;
    }
    
    /**
     * Ordinals run 0 to 5, so the subtraction cannot overflow; non-instances always yield -1.
     */
    public int compareTo(Object o) {
        if(!(o instanceof PerformanceFileExtension))
            return -1;
        else
            return _ordinalPosition - ((PerformanceFileExtension) o)._ordinalPosition;

    }

}
