package com.braderex.common.coremodel;

/**
 * Host
 */
public interface IHost extends IHostAttributes, ICMSystem
{
    String getInstanceName();

    /**
     * The count and the getHBAs() array are guarded together by isHBAsSet(), so read neither
     * before that returns true.
     */
    int getNumOfHBAs();

    IFCNode[] getHBAs();

    /**
     * Checks if numOfHBAs and HBAs is set or not
     *
     * @return true if numOfHBAs and HBAs is set or false if not
     */
    boolean isHBAsSet();
    
    /**
     * Guarded with getLocalVolumes() by isLocalVolumesSet(). Single volumes are found by name
     * through getLocalVolume or getLocalVolumeForOSDevice.
     */
    int getNumOfLocalVolumes();
    
    IOSVolume[] getLocalVolumes();
    
    /**
     * Checks if numOfLocalVolumes and LocalVolumes is set or not
     *
     * @return true if numOfLocalVolumes and LocalVolumes is set or false if not
     */
    boolean isLocalVolumesSet();

    /**
     * Find a local LUN by canonical name of device
     * 
     * @param canonicalName canonical name, e.g. 'c0d0s0' or 'Q:'
     * @return IOSVolume object
     */
    IOSVolume getLocalVolume(String canonicalName);
    
    /**
     * Find a local LUN by name of device (which can be c0d0s0, c0d0s1;
     * which will be a single physical device spread onto different local volumes)
     * 
     * @param deviceName device name, e.g. 'c0d0'
     * @return IOSVolume object
     */
    IOSVolume getLocalVolumeForOSDevice(String deviceName);
}
