package com.braderex.common.coremodel;

/**
 * Describes the interface for Volumes (Logical Disk)
 *
 * @see ManagedElement
 */
public interface IOSVolume extends IOSVolumeAttributes, IStorageExtent
{

    /**
     * Get the {@link ICMSystem} containing the
     * <code>OSVolume</code>
     *
     * @return ICMSystem that contains the <code>OSVolume</code>;
     *          null if not defined
     */
    public ICMSystem getContainer();

    /**
     * User label assigned to the disk.
     *
     * @return String for the disk's user label; empty string if not set.
     */
    public String getVolumeLabel();

    /**
     * User label of the disk for display/GUI.
     *
     * @return String for the disk's user label; empty string if not set.
     */
    public String getUserLabel();

    /**
     * Identifies if the User Label has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isUserLabelSet();

    /**
     * Get the name of the file system the LogicalDisk represents.
     *
     * @return String for the file system name; empty string if not set.
     */
    public String getFileSystemName();

    /**
     * Identifies if the File System Name has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isFileSystemNameSet();

    /**
     * Access path is an OS specific storage access path.
     *
     * @return String for the access path; empty string if not set.
     */
    public String getAccessPath();

    /**
     * Identifies if the Access Path has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isAccessPathSet();

    /**
     * Returns the list of OS Device names, associated with the OSVolume.
     * Device names can be the "\Device\HardDiskVolumex" on Windows systems.
     *
     * @return String[] An array of OS Device names
     */
    public String[] getOSDeviceNames();

    /**
     * Identifies if the OSDeviceNames has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean isOSDeviceNamesSet();

    /**
     * Identifies if the OSDeviceName value in the parameter has been set
     *
     * @return  boolean true if set, otherwise false
     */
    public boolean hasOSDeviceName(String value);
}
