/*
 * Fixed field lengths and byte offsets for an HBA record buffer; each offset is the previous
 * offset plus the previous field's length, so the fields lie back to back from offset 0.
 */
package com.braderex.common.discovery;

public interface IDiscoveryConstants {
	public static final int HBA_COUNT_LEN 					= 1;
	public static final int HBA_NUM_LEN 					= 1;
	public static final int HBA_MFR_LEN 					= 1;
	public static final int HBA_STATE_LEN 					= 1;
	public static final int HBA_WWN_LEN 					= 16;
	public static final int HBA_NAME_LEN 					= 20;
	public static final int HBA_MFR_NAME_LEN 				= 24;
	public static final int HBA_DRIVER_VERSION_LEN 			= 54;
	
	public static final int HBA_COUNT_OFFSET 				= 0;
	public static final int HBA_NUM_OFFSET 					= HBA_COUNT_OFFSET + HBA_COUNT_LEN;
	public static final int HBA_MFR_OFFSET 					= HBA_NUM_OFFSET + HBA_NUM_LEN;
	public static final int HBA_STATE_OFFSET 				= HBA_MFR_OFFSET + HBA_MFR_LEN;
	/**
	 * Worked from the lengths above: count at 0, number at 1, manufacturer at 2 and state at 3, so
	 * the node WWN starts at 4, the port WWN at 20 and the name at 36.
	 */
	public static final int HBA_NODE_WWN_OFFSET 			= HBA_STATE_OFFSET + HBA_STATE_LEN;
	public static final int HBA_PORT_WWN_OFFSET 			= HBA_NODE_WWN_OFFSET + HBA_WWN_LEN;
	public static final int HBA_NAME_OFFSET 				= HBA_PORT_WWN_OFFSET + HBA_WWN_LEN;
	public static final int HBA_MFR_NAME_OFFSET 			= HBA_NAME_OFFSET + HBA_NAME_LEN;
	public static final int HBA_DRIVER_VERSION_OFFSET 		= HBA_MFR_NAME_OFFSET + HBA_MFR_NAME_LEN;

	public static final int HBA_BUFFER_LENGTH 				= 93;
	
}
