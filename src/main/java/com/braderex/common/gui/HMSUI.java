package com.braderex.common.gui;

import com.braderex.common.CommonResourceManager;
import com.braderex.common.debug.Debug;
import com.braderex.common.util.IResourceManager;

import javax.swing.JComboBox;

/** Provides standard GUI representation for hours, minutes, seconds. **/

public final class HMSUI
{
	/**
	 * These codes are indexes into UNIT_MULTIPLIER and also the positions of the entries in
	 * getHMSComboBox, so the three orders must stay the same.
	 */
	public final static int SECONDS = 0;
	public final static int MINUTES = 1;
	public final static int HOURS = 2;
	private HMSUI() {}


	/** 
	 * This class provides an interface where the calling class can
	 * use one of the constants defined in this class to convert
	 * between hours, minutes and seconds and seconds.
	 */
	/* The constants SECONDS, MINUTES, and HOURS correspond to
		 a value that can be used to access the *indexes* below.

	INDEXES [0, 1, 2]
		UNIT_MULTIPLIER [1, 60, 3600]

	 		We can use the conversion factors as follows:

		 seconds = timeValue * (time units multiplier)
		 
		 For example:

	 seconds = 5 * UNIT_MULTIPLIER[MINUTES]
	 seconds = 5 * UNIT_MULTIPLIER[1] 
	 seconds = 5 * 60 = 300

		 If we had a value of 5 hours, then:

	 seconds = 5 * UNIT_MULTIPLIER[HOURS]
	 seconds = 5 * UNIT_MULTIPLIER[2] 
	 seconds = 5 * 3600	= 18000

About indexes and time units

The order of the INDEXES MUST correspond to the order of the MULTIPLIERS 
                for proper conversion

For example, if you changed UNIT_MULTIPLIER
to something like:

int[] UNIT_MULTIPLIER = {60, 1, 3600};

or changed the order of the strings in getHMSComboBox
to something like:
			
Object[] timeUnitStrings =
            {
			 rm.getString("hmsui.hours.text"),
			 rm.getString("hmsui.minutes.text"),
			 rm.getString("hmsui.seconds.text")
            };
they would be out of sync

*/
	public final static int[] UNIT_MULTIPLIER = {1, 60, 3600};
	/**
	 * Shared by every call; the unit labels come from this manager.
	 */
	private static IResourceManager rm = CommonResourceManager.getInstance();

	private static final String _KEY_PREFIX = "hmsui.";
	private static final String _TEXT_POSTFIX = ".text";
	
	/**
	 * These resolve to keys such as "hmsui.seconds.text", the names listed in the note above.
	 */
	private static final String SECONDS_KEY = _KEY_PREFIX + "seconds" + _TEXT_POSTFIX;
	private static final String MINUTES_KEY = _KEY_PREFIX + "minutes" + _TEXT_POSTFIX;
	private static final String HOURS_KEY = _KEY_PREFIX + "hours" + _TEXT_POSTFIX;

	/**
	 * Convert a time value in hms format to an equivalent time in seconds.  
	 * Returns -1 for an unrecognized unit code.
	 */
	public static int getTime(int timeValue, int unitCode)
	{
		// Out-of-range codes are logged and yield -1, which callers cannot tell apart from a real
		// result of -1.
		if ((unitCode < 0) || (unitCode >= UNIT_MULTIPLIER.length))
		{
			Debug.printStackTrace(Debug.CRITICAL, "Unrecognized unit code: " + unitCode);
			return -1;
		}
		// For example, 5 with MINUTES gives 5 * 60 = 300. The product is an int, so values above
		// about 596,523 hours exceed the int range and wrap.
		return timeValue*UNIT_MULTIPLIER[unitCode];
	}

	/**
	 * Convert an equivalent time in seconds into the hms format.  
	 * Note that this may cause truncation of precision; for example, if 
	 * you pass in 150 seconds, this will return 2 minutes, not 2.5 minutes
	 */
	public static int getTimeValue(int time, int unitCode)
	{
		if ((unitCode < 0) || (unitCode >= UNIT_MULTIPLIER.length))
		{
			Debug.printStackTrace(Debug.CRITICAL, "Unrecognized unit code: " + unitCode);
			return -1;
		}
		// Integer division truncates toward zero, so 150 with MINUTES gives 2 and -90 gives -1.
		return time/UNIT_MULTIPLIER[unitCode];
	}

	/**
	 * Return a JComboBox that can be used to display hours, minutes and seconds as units
	 * of time.
	 */
	public static JComboBox getHMSComboBox()
	{
		// Entries are seconds, minutes, hours, in unit-code order, so the selected index can be
		// used directly as a unit code.
		return new JComboBox(new String[] { rm.getString(SECONDS_KEY), 
														rm.getString(MINUTES_KEY), 
														rm.getString(HOURS_KEY) }
			);
	}
	
	/**
	 * The JComboBox and other such widgets simply store human-readable objects 
	 * that index into some set of related data--the  original setup for this idea 
	 * with JList and JTable was that
	 * the index into the row or column object would index into the the same location in 
	 * some set of related parallel objects.
	 *
	 * Hence, when it comes back to looking up which index into the
	 * parallel set of objects, we need a conversion--we could make our JComboBox
	 * (or whatever) return objects that don't need conversion, but in this application
	 * simply returning the index works fine.
	 *
	 * @see #unitCodeToComboBoxIndex(int time)
	 */
	public static int comboBoxIndexToUnitCode(int index)
	{
		// This is the identity only because the combo box lists units in unit-code order.
		return index;
	}
	
	/**
	 * @see #comboBoxIndexToUnitCode(int)
	 */
	public static int unitCodeToComboBoxIndex(int time)
	{
		// This is the inverse of comboBoxIndexToUnitCode and is also the identity.
		return time;
	}
}
