/*
 * Sorts a managed element into display groups by its element type: whether it is drawn as a
 * device, and whether it carries performance data. Both static methods only read the element and
 * share just a debug tag and a logging flag. Storage volumes are the one case where the answer
 * depends on the element's own state rather than its type alone.
 */
package com.braderex.common.coremodeladapter;

import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.IStorageVolume;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;

/**
 * Utilities for classifying managed elements
 */
public class ManagedDeviceUtil
{
	private static final DebugTag _TAG = DebugTag.createDebugTag("CoreModelAdapterUtil", null);
    /**
     * Private and never assigned in this class, so it stays false and every log call below stays
     * silent unless this line is edited.
     */
    private static boolean debugTrue = false;

	/**
	 * Check whether the managed element is treated as a device
	 * @param me the managed element
	 * @return true if the element is a device type
	 */
	public static boolean isMEElementDeviceType(IManagedElement me)
	{
		// The element must be non-null, since its type is read without a check. Ports and links
		// are tested first and are never devices.
		if (me.getElementType() == ElementType.FCPORT || me.getElementType() == ElementType.FCLINK)
		{
			return false;
		}
		else if (me.getElementType() == ElementType.FCLOOP)
        {
            if (debugTrue) Debug.println(Debug.INFORMATIONAL, _TAG, "Got a FCLoop:" + me);
			return true;
        }
		else if (me.getElementType() == ElementType.HOST)
        {
            if (debugTrue) Debug.println(Debug.INFORMATIONAL, _TAG, "Got a Host:" + me);
			return true;
        }
        else if (me.getElementType() == ElementType.FCFABRIC)
        {
            if (debugTrue) Debug.println(Debug.INFORMATIONAL, _TAG, "Got a Fabric:" + me);
			return true;
        }
        else if (me.getElementType() == ElementType.APPLICATION)
        {
            if (debugTrue) Debug.println(Debug.INFORMATIONAL, _TAG, "Got a Application:" + me);
			return true;
        }
        else if (me.getElementType() == ElementType.STORAGEVOLUME)
        {
            if (debugTrue) Debug.println(Debug.INFORMATIONAL, _TAG, "Got a Storage Volume:" + me);
			// The cast relies on every STORAGEVOLUME element implementing IStorageVolume, or a
			// ClassCastException is thrown. A volume counts as a device only while it is connected
			// to a bridge.
			return ((IStorageVolume)me).isConnectedToBridge();
        }
		else if (me.getElementType() == ElementType.FCPORTSTATISTICS)
        {
            // No return here, so port statistics fall through to the final false and are left to
            // the performance check.
            if (debugTrue) Debug.println(Debug.INFORMATIONAL, _TAG, "Got a FCPortStatistics:" + me);

        }
        else if (me.getElementType() == ElementType.FCSWITCH)
        {
            if (debugTrue) Debug.println(Debug.INFORMATIONAL, _TAG, "Got a Switch me:" + me);
                return true;
        }
        else if (me.getElementType() == ElementType.FCHBA)
        {
            if (debugTrue) Debug.println(Debug.INFORMATIONAL, _TAG, "Got a HBA me:" + me);
            return true;
        }
        else if (me.getElementType() == ElementType.FCHUB)
        {
            if (debugTrue) Debug.println(Debug.INFORMATIONAL, _TAG, "Got a HUB me:" + me);
                return true;
        }
        else if (me.getElementType() == ElementType.FCSTORAGE)
        {
            if (debugTrue) Debug.println(Debug.INFORMATIONAL, _TAG, "Got a Storage me:" + me);
			return true;
        }
        else if (me.getElementType() == ElementType.FCBRIDGE)
        {
            if (debugTrue) Debug.println(Debug.INFORMATIONAL, _TAG, "Got a Bridge me:" + me);
			return true;
        }
        else if (me.getElementType() == ElementType.FCNAS)
        {
            if (debugTrue) Debug.println(Debug.INFORMATIONAL, _TAG, "Got a FCNas me:" + me);
			return true;
        }
        else if (me.getElementType() == ElementType.FCTAPE)
        {
            if (debugTrue) Debug.println(Debug.INFORMATIONAL, _TAG, "Got a TAPE me:" + me);
			return true;
        }
        else if (me.getElementType() == ElementType.FCIPGATEWAY)
        {
            if (debugTrue) Debug.println(Debug.INFORMATIONAL, _TAG, "Got a FCIPGATEWAY me:" + me);
			return true;
        }
        else if (me.getElementType() == ElementType.FCNODE)
        {
            // A node of no more specific type is still accepted as a device.
            if (debugTrue) Debug.println(Debug.INFORMATIONAL, _TAG, "!!!!!!!!!!!!!!!!!!!Got an UNIDENTIFIED FCNode(" + me.getElementType() + "): " + me);
			return true;
        }
        // Any type not listed above, for example SCSIINTERFACE, ends here as not a device.
        return false;
	}
		
	/**
	 * Check whether the managed element is a performance type
	 * @param me the managed element
	 * @return true if the element is a performance type
	 */
	public static boolean isMEElementPerformanceType(IManagedElement me)
	{
		// Both accepted types return false from the device check, so no element type is both a
		// device and a performance type.
		if (me.getElementType() == ElementType.FCPORTSTATISTICS 
            || me.getElementType() == ElementType.SCSIINTERFACE)
		{
			return true;
		}
		return false;
	}
}
