/*
 * Declares zoning checks and changes for an initiator and target GUID pair; each method takes a
 * list of data-path modifications and returns an int, beside four int codes numbered 0 to 3.
 */
package com.braderex.common.discovery;

import com.braderex.common.sanutil.IGuid;

import java.util.List;

public interface IZoneModifier {
	public static final int ZONING_ERROR = 0;
	public static final int ZONING_FALSE = 1;
	public static final int ZONING_TRUE = 2;
	public static final int ZONING_TRUE_NEED_REBOOT = 3;

	public int isValidDataPath(IGuid initiator, IGuid target, List dataPathModifications);

	public int setDataPathConnection(IGuid initiator, IGuid target, List dataPathModifications, boolean save);

	public int isDataPathModifiable(IGuid initiator, IGuid target, List dataPathModifications, boolean save);

}
