package com.braderex.common.coremodel;

/**
 * A Logical Unit on a SCSI Target Port.
 */
public interface ILun extends ILunAttributes, IStorageExtent
{
	/**
	 * These are the codes returned by getLunDeviceType(). All of them fit in 5 bits, 0 to 31, and
	 * DEVICE_UNKNOWN takes the top value. Zero is a real type, disk, so a zero value does not mean
	 * unset; check isLunDeviceTypeSet() instead.
	 */
	public static final byte DEVICE_DIRECT_ACCESS = 0;            // Disk device
	public static final byte DEVICE_SEQUENTIAL_ACCESS = 1;        // Tape device
	public static final byte DEVICE_PRINTER = 2;
	public static final byte DEVICE_PROCESSOR = 3;
	public static final byte DEVICE_WRITE_ONCE = 4;
	public static final byte DEVICE_CD_ROM = 5;
	public static final byte DEVICE_SCANNER = 6;
	public static final byte DEVICE_OPTICAL_MEMORY = 7;
	/**
	 * A medium changer is the loader mechanism itself, separate from the tape or disc LUNs it
	 * serves.
	 */
	public static final byte DEVICE_MEDIUM_CHANGER = 8;			// Medium changer (e.g. Jukebox itself, DVD itself etc.)
	public static final byte DEVICE_COMMUNICATIONS = 9;
    /**
     * The numbering jumps from 9 to 12, so 10 and 11 have no constant, and neither do 14 to 30. A
     * reported value may therefore match none of these.
     */
    public static final byte DEVICE_STORAGE_ARRAY_CONTROLLER = 12; // The SCSI-3 defined "Storage Array Controller Device
                                                                    // is used to provide access to a
                                                                    // controller in a SCSI Storage Array
    public static final byte DEVICE_ENCLOSURE_SERVICES = 13;        // The SCSI-3 defined "Enclosure Services
                                                                    // used to provide access to control functions in a SCSI enclosure

    public static final byte DEVICE_UNKNOWN = 31;                   // The device type is unknown

   /**
     * The device type as returned by the connected device.
     *
     * @see  ILun#DEVICE_DIRECT_ACCESS
     * @see  ILun#DEVICE_SEQUENTIAL_ACCESS
     * @see  ILun#DEVICE_PRINTER
     * @see  ILun#DEVICE_PROCESSOR
     * @see  ILun#DEVICE_WRITE_ONCE
     * @see  ILun#DEVICE_CD_ROM
     * @see  ILun#DEVICE_SCANNER
     * @see  ILun#DEVICE_OPTICAL_MEMORY
     * @see  ILun#DEVICE_MEDIUM_CHANGER
     * @see  ILun#DEVICE_COMMUNICATIONS
     * @see  ILun#DEVICE_STORAGE_ARRAY_CONTROLLER
     * @see  ILun#DEVICE_ENCLOSURE_SERVICES
     * @see  ILun#DEVICE_UNKNOWN
     * @return device type, one of the DEVICE_* constants of ILun
     */
    byte getLunDeviceType();

    /**
     * Checks if LunDeviceType is set or not.
     *
     * @return true is LunDeviceType is set; false is LunDeviceType is not set.
     */
    boolean isLunDeviceTypeSet();

    /**
     * The Logical Block Address of this part of the LUN
     *
     * @return Logical Block Address
     */
    long getLogicalBlockAddress();

    /**
     * Checks if LBA is set or not.
     *
     * @return true is LBA is set; false is LBA is not set.
     */
    boolean isLogicalBlockAddressSet();

	/**
	 * blocksize in bytes
	 *
	 * @return blocksize
	 */
	long getBlockSize();

    /**
     * Checks if BlockSize is set or not.
     *
     * @return true is BlockSize is set; false is BlockSize is not set.
     */
    boolean isBlockSizeSet();

	/**
	 * total LUN size
	 *
	 * @return total size in bytes
	 */
	long getTotalSize();

    /**
     * Checks if Totalsize is set or not.
     *
     * @return true is Totalsize is set; false is Totalsize is not set.
     */
    boolean isTotalSizeSet();

}
