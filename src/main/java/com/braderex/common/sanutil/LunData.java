package com.braderex.common.sanutil;

import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.ICMSystem;
import com.braderex.common.coremodel.IComputerSystem;
import com.braderex.common.coremodel.IFCNode;
import com.braderex.common.coremodel.IFCPort;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.IOSVolume;
import com.braderex.common.coremodel.IPhysicalElement;
import com.braderex.common.coremodel.ISCSIController;
import com.braderex.common.coremodel.ISCSIInterface;
import com.braderex.common.coremodel.IStorageVolume;

/**
 * Built either from a storage volume alone or from a SCSI interface. With only a volume, every
 * interface-based and target-based getter returns its default.
 */
public class LunData {
	
	// ++++++++++++++++++++++++++++++++++
	// Member variables
	// ++++++++++++++++++++++++++++++++++
	private IStorageVolume _storageVolume = null;
	private ISCSIInterface _scsiInterface = null;
	private IFCNode _targetNode = null;
	private IFCPort _targetPort = null;

	private static final String BOUND = "Normal";
	private static final String TRANSITIONING = "Transitioning";
	private static final String EXPANDING = "Expanding";
	private static final String DEFRAGMENTING = "Defragmenting";
	private static final String FAULTED = "Faulted";
	
	// ++++++++++++++++++++++++++++++++++
	// Constructors
	// ++++++++++++++++++++++++++++++++++
	
	public LunData (IStorageVolume storageVolume) {
		_storageVolume = storageVolume;
	}
	
	/**
	 * The interface must be non-null. Target port and node are resolved once here, so later
	 * controller changes are not seen. Either may stay null, and the target getters then return
	 * their defaults.
	 */
	public LunData (ISCSIInterface scsiInterface) {
		_scsiInterface = scsiInterface;
		_storageVolume = _scsiInterface.getStorageVolume();
		ISCSIController targetController = _scsiInterface.getTargetController();
		if (targetController != null) {
			_targetPort = targetController.getFCPort ();
			if (_targetPort != null) {
				_targetNode = _targetPort.getNode ();
			}
		}
	}
	
	// ++++++++++++++++++++++++++++++++++
	// Public methods
	// ++++++++++++++++++++++++++++++++++

	/**
	 * Return the 'bus' used for the logical member of the container system.
	 * @return the 'bus' used for the logical member of the container system.
	 */
	public int getBusId () {
		// The returned "bus" value is the interface's initiator id.
		if (_scsiInterface != null && _scsiInterface.isInitiatorIdSet()) {
			return _scsiInterface.getInitiatorId();
		}
		return -1;
	}
	
	/**
	 * Return the target id used for the logical member of the container system.
	 * @return the target id, -1 if undefined
	 */
	public int getTargetId () {
		if (_scsiInterface != null && _scsiInterface.isTargetIdSet()) {
			return _scsiInterface.getTargetId();
		}
		return -1;
	}
	
	/**
	 * @return the Latency in milliseconds
	 */
	public long getLatency () {
		if (_scsiInterface != null && _scsiInterface.isTimingSet()) {
			return _scsiInterface.getTiming();
		}
		return 0L;
	}

	/**
	 * Return the Device Name as it appears in the applicable operating system, if it is known.
	 * @return the Device Name as it appears in the applicable operating system, if it is known.
	 */
	public String getOSDeviceName () {
		if (_scsiInterface != null && _scsiInterface.isOSDeviceNameSet()) {
			return _scsiInterface.getOSDeviceName();
		}
		return "";
	}

	/**
	 * Return the user label or the mount point/drive letter
	 * @return the user label or the mount point/drive letter
	 */
	public String getVolume () {
		// Returns the OS volume's volume label, while getVolumeLabel returns its user label.
		if (_scsiInterface != null) {
			IOSVolume volume = _scsiInterface.getOSVolume();
			if (volume != null) {
				return volume.getVolumeLabel();
			}
		}
		return "";
	}

	/**
	 * Return OS specific volume id
	 * @return OS specific volume id
	 */
	public String getVolumeLabel() {
		if (_scsiInterface != null) {
			IOSVolume volume = _scsiInterface.getOSVolume();
			if (volume != null) {
				return volume.getUserLabel();
			}
		}
		return "";
	}
	
	/**
	 * Return the path or mount point (e.g. /var)
	 * @return the path or mount point (e.g. /var)
	 */
	public String getMountPath () {
		if (_scsiInterface != null) {
			IOSVolume volume = _scsiInterface.getOSVolume();
			if (volume != null) {
				return volume.getAccessPath();
			}
		}
		return "";
	}
	
	/**
	 * Get the state of the LUN
	 * @return the state of the LUN, null if undefined
	 */
	public Byte getState () {
		if (_storageVolume != null && _storageVolume.isLunStateSet()) {
			// A Byte wrapper is returned so that an unset state can be reported as null.
			return new Byte(_storageVolume.getLunState());
		}
		return null;
	}
	
	
	/**
	 * Get the string representation of the state of the LUN
	 * @return the state of the LUN as a string
	 */
	public String getStateString () {
		byte state;
		if (_storageVolume != null && _storageVolume.isLunStateSet()) {
			state = _storageVolume.getLunState();
			// 5 maps to "Normal", 1 to Expanding, 2 to Defragmenting, 3 to Faulted and 4 to
			// Transitioning. Any other value, or an unset state, gives "".
			if (state == 5)
				return BOUND;
			else if (state == 2)
				return DEFRAGMENTING;
			else if (state == 1)
				return EXPANDING;
			else if (state == 3)
				return FAULTED;
			else if (state == 4)
				return TRANSITIONING;
		}
		return "";
	}
	
	/**
	 * Get the assignment state of the LUN
	 * @return the assignment state of the LUN, -1 if undefined
	 */
	public int getAssigned () {
		if (_storageVolume != null && _storageVolume.isAssignedSet()) {
			return _storageVolume.getAssigned();
		}
		return -1;
	}
	
	/**
	 * Get the assignment state as a string
	 * @return assignment as a string
	 */
	public String getAssignedString () {
		int i;
		
		if (_storageVolume != null && _storageVolume.isAssignedSet()) {
			i = _storageVolume.getAssigned();
			// Values other than 1, 2 and 3 fall through to "". "Bound" here is assignment text,
			// separate from the state text "Normal" held in BOUND.
			switch (i) {
				case 1:
					return "Masked";
				case 2:
					return "Bound";
				case 3:
					return "Unbound";

				default:
			}
		}
		return "";
	}
	
	/**
	 * Get the name associated with the LUN. Returns label, if it exists, else returns name
	 * @return the name associated with the LUN
	 */
	public String getName () {
		// The label takes precedence over the name, and "" is returned when neither is set.
		if (_storageVolume != null) {
			if (_storageVolume.isLabelSet()) {
				return _storageVolume.getLabel();
			} else if (_storageVolume.isNameSet()) {
				return _storageVolume.getName();
			}
		}
		return "";
	}

	
	/**
	 * Get the lun id of the LUN
	 * @return the lun id of the LUN
	 */
	public int getLunId () {
		// Reads the storage volume's id, while getHostLunId reads the interface's id. Both give 0
		// when unset, so 0 does not tell unset apart from LUN 0.
		if (_storageVolume != null && _storageVolume.isLunIdSet()) {
			return _storageVolume.getLunId();
		}
		return 0;
	}
	
	/**
	 * Get the offset of the LUN relative to when it first appeared on the host
	 * @return the offset of the LUN
	 */
	public int getHostLunId () {
		int lunId=0;
		if (_scsiInterface != null && _scsiInterface.isLunIdSet()) {
			lunId = _scsiInterface.getLunId();			
		}
		return lunId;
	}
	
	/**
	 * Get the unique id. For storage array volumes, this is different
	 * from the guid and represent the unique identifier assigned by the array,
	 * and can be displayed to the user
	 * @return the unique id of the LUN
	 */
	public String getUniqueId () {
		if (_storageVolume != null) {
			// Unlike most getters here, this is not guarded by a set flag and returns whatever the
			// volume holds.
			return _storageVolume.getUniqueId();
		}
		return "";
	}
	
	
	/**
	 * Get the raid type of the LUN
	 * @return the raid type of the LUN, as a string
	 */
	public String getRaidType () {
		if (_storageVolume != null && _storageVolume.isRAIDTypeSet()) {
			return _storageVolume.getRAIDType();
		}
		return "";
	}
		
	/**
	 * Get the total size of the LUN in GB
	 * @return the total size of the LUN in GB
	 */
	public float getTotalSize () {
		if (_storageVolume != null && _storageVolume.isTotalSizeSet()) {
			return _convertToGB(_storageVolume.getTotalSize());
		}
		return 0f;
	}

	
	/**
	 * Get the block size of the LUN.
	 * @return the block size  of the LUN
	 */	
	public long getBlockSize() {
		if (_storageVolume != null && _storageVolume.isBlockSizeSet()) {
			return _storageVolume.getBlockSize();
		}
		return 0l;
		
	}
	
	
	/**
	 * Get the number of hot spares of the LUN
	 * @return the number of hot spares of the LUN
	 */
	public int getHotSpares() {
		if (_storageVolume != null && _storageVolume.isHotSparesSet()) {
			return _storageVolume.getHotSpares();
		}
		return 0;
	}
	
		
	
	/**
	 * Get the number of disks in the LUN
	 * @return the number of disks of the LUN
	 */	
	
	public int getDiskCount() {
		if (_storageVolume != null) {
			// This is not guarded by a set flag either.
			return _storageVolume.getNumOfDisks();
		}
		return 0;
	}
	
	/**
	 * Get the key of the storage volume
	 * @return the key of the storage volume
	 */
	public IKey getStorageVolumeKey () {
		if (_storageVolume != null) {
			return _storageVolume.getKey();			
		}
		return null;
	}
	
	/**
	 * Get the key of the container's parent
	 * @return the key of the container's parent
	 */
	public IKey getContainerKey () {
		if (_storageVolume != null && _storageVolume.isContainerSet()) {
			ICMSystem container = _storageVolume.getContainer();
			// The cast is done only for computer-system containers; any other container type gives
			// null.
			if (container != null && container.getElementType() == ElementType.COMPUTERSYSTEM) {
				IComputerSystem storageSystem = (IComputerSystem) container;
				IFCNode fcNode = storageSystem.getNode();
				if ( fcNode != null) {
					return fcNode.getKey();
				}
			}
		}
		return null;
	}

	/**
	 * Get the wwn of the port associated with the LUN
	 * @return the wwn of the port associated with the LUN
	 */
	public String getTargetPortWwn () {
		if (_targetPort != null) {
			return _targetPort.getPortWWN();
		}
		return "";
	}
	
	/**
	 * Get the target number of the Lun
	 * @return the target number of the Lun
	 */
	public short getTargetNumber () {
		if (_targetPort != null && _targetPort.isPortNumberSet()) {
			return _targetPort.getPortNumber();
		}
		return -1;
	}
	
	public String getTargetPortLabel () {
		if (_targetPort != null) {
			if (_targetPort.isLabelSet()) {
				return _targetPort.getLabel();
			} else if (_targetPort.isNameSet()) {
				return _targetPort.getName();
			}
		}
		return "";
	}
	
	public String getTargetPortName () {
		if (_targetNode != null) {
			return _targetPort.getPortWWN();
		}
		return "";
	}

	public String getTargetLabel () {
		if (_targetNode != null) {
			if (_targetNode.isLabelSet()) {
				return _targetNode.getLabel();
			} else if (_targetNode.isNameSet()) {
				return _targetNode.getName();
			}
		}
		return "";
	}
	
	public String getTargetNodeName () {
		if (_targetNode != null) {
			return _targetNode.getNodeWWN();
		}
		return "";
	}
	
	public String getVendor () {
		if (_targetNode != null) {
			IPhysicalElement[] physicalElements = getPhysicalElements (_targetNode);
			
			if (physicalElements != null && physicalElements.length > 0) {
				// Only the first physical element is consulted, and the configured manufacturer
				// takes precedence over the inband one.
				if (physicalElements[0].isManufacturerSet()) {
					return physicalElements[0].getManufacturer();
				} else if (physicalElements[0].isManufacturerInbandSet()) {
					return physicalElements[0].getManufacturerInband();				}	
			}	
		}
		return "";

	}
	
	public String getProductId () {
		if (_targetNode != null) {
			IPhysicalElement[] physicalElements = getPhysicalElements (_targetNode);
			
			if (physicalElements != null && physicalElements.length > 0) {
				// Same precedence as getVendor: the configured model over the inband model, first
				// element only.
				if (physicalElements[0].isModelSet()) {
					return physicalElements[0].getModel();
				} else if (physicalElements[0].isModelInbandSet()) {
					return physicalElements[0].getModelInband();				}	
			}	
		}
		return "";
	}

	// ++++++++++++++++++++++++++++++++++
	// Private methods
	// ++++++++++++++++++++++++++++++++++
	
	/**
	 * Util method to change the LUN size to GB
	 * @return the LUN size in GB
	 */
	private float _convertToGB(long value) {
		//Changing from Bytes to MB.
		long conversionFactor = 1024*1024;	// LUN sizes are stored in bytes
		// Integer division truncates to whole MB before the GB step, so sizes under 1 MB become 0.
		// For 1,610,612,736 bytes: 1536 MB, and 1536/1024 = 1.5 GB.
		long sizeMB = value/conversionFactor;
		//Changing from MB to GB and rounding off to 3 decimal points.
		return round( ((float)sizeMB)/1024,3);
	}
	
	/**
	 * Util method to round off a number to the given number of decimal places
	 * @return returns the floating point number after rounding it.
	 */
	private float round(float num, int precision) {
        // Round the float
        float shift = (float) Math.pow(10, precision);
        // With precision 3, 1.2346 becomes 1234.6, rounds to 1235 and returns 1.235, subject to
        // float binary error.
        num *= shift;
        num = Math.round(num);
        num /= shift;
        return num;
	}
	
	/**
	 * Util method to get the array of IPhysicalElement associated with a node
	 * @return the array of IPhysicalElement associated with a node
	 */
	private IPhysicalElement[] getPhysicalElements (IFCNode targetNode) {
		IPhysicalElement[] physicalElements = null;
		// A set container takes precedence: its realizedBy is used even when absent, and the
		// node's own is then not consulted. Returns null when nothing is found.
		if (targetNode.isContainerSet()) {		
			ICMSystem cmSystem = targetNode.getContainer();
			if (cmSystem != null && cmSystem.isRealizedBySet()) {
				physicalElements = cmSystem.getRealizedBy();
			}
		} else {
			if (targetNode.isRealizedBySet()) {
				physicalElements = targetNode.getRealizedBy();
			}
		}
		return physicalElements;
	}
}
