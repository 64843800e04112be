/*
 * Copies a LUN's SCSI timing, timestamp and LUN id once, at construction, into fields that the
 * getters then return; any value the interface does not set stays zero.
 */
package com.braderex.common.sanutil;

import com.braderex.common.coremodel.ISCSIInterface;
import com.braderex.common.coremodel.IStorageVolume;

public class LunPortData {

	private int _lunId = 0;
	private long _timing = 0;
	private long _timeStamp = 0;
	
	public LunPortData (ISCSIInterface scsiInterface) {
		if (scsiInterface.isTimingSet()) {
			_timing = scsiInterface.getTiming ();			
		}
		if (scsiInterface.isTimestampSet()) {
			_timeStamp = scsiInterface.getTimestamp();			
		}
		// The LUN id comes from the storage volume, not the interface; with no volume it stays
		// zero.
		IStorageVolume storageVolume = scsiInterface.getStorageVolume ();
		if (storageVolume != null && storageVolume.isLunIdSet()) {
			_lunId = storageVolume.getLunId();
		}
	}
	
	public int getOsIdLun () {
		return _lunId;
	}

	public long getSCSITimestamp () {
		return _timeStamp;
	}
	
	public long getSCSITiming () {
		return _timing;
	}
}
