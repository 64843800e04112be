package com.braderex.common.coremodel;

/**
 * Attributes unique to LogicalDisks
 *
 */
public interface IOSVolumeAttributes
{
    /**
     * Inverted form of GROUP_MEMBERS for getting the ManagedElement
     * which is associated to the LogicalDisk via the GROUP_MEMBERS.
     */
    public final static IAttribute ATTR_ASSOC_OSVOLUME_CONTAINER =
        Attribute.ASSOC_OSVOLUME_CONTAINER;

    /** User label assigned to the disk */
    public static final IAttribute ATTR_VOLUMELABEL =
        Attribute.VOLUMELABEL;

    /** User label of a device for display/gUI purposes. */
    public static final IAttribute ATTR_USERLABEL =
        Attribute.USERLABEL;

    /**
     * Indication of the file system the LogicalDisk is representing,
     * like NTFS, ext, etc.
     */
    public static final IAttribute ATTR_FILESYSTEMNAME =
        Attribute.FILESYSTEMNAME;

    /**
     * Access path by which the storage is accessible on which this
     * logical disk is presented.  This is OS specific information.
     */
    public static final IAttribute ATTR_ACCESSPATH =
        Attribute.ACCESSPATH;

    /** Array of the OS Devices associated with this OSVolume */
    public static final IAttribute ATTR_OSDEVICENAMES =
        Attribute.OSDEVICENAMES;

}
