package com.braderex.common.coremodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A storage volume keyed by its instance name. Each plain attribute has a companion set flag, so a
 * merge copies only what the source reported. Links to the container, unit access entries and
 * exposures are held as ManagedElement.Association wrappers.
 */
public class StorageVolume
extends StorageExtent 
    implements IStorageVolume
{
    static final long serialVersionUID = 1L;

    private String _uniqueId;
    private String _instanceName;
    /**
     * Value fields start at 0 or null. The matching flag, not the value, says whether the
     * attribute was reported.
     */
    private long _logicalBlockAddress;
    private			boolean	_isLogicalBlockAddressSet;
    private long _blockSize;
    private			boolean	_isBlockSizeSet;
    private long _totalSize;
    private			boolean	_isTotalSizeSet;
    private byte _lunDeviceType;
    private			boolean	_isLunDeviceTypeSet		= false;
    private String _raidType;
    private			boolean	_isRAIDTypeSet			= false;
    private int _numOfDisks;
    private			boolean	_isNumOfDisksSet		= false;
    private int _lunId;
    private			boolean	_isLunIdSet				= false;
    private int _hotSpares;
    private			boolean	_isHotSparesSet			= false;
    private byte _lunState;
    private			boolean	_isLunStateSet			= false;

    private ManagedElement.Association _container		= null; 
    private boolean _isContainerSet						= false;
    /**
     * Both lists hold ManagedElement.Association entries. The add methods keep each referenced
     * element at most once.
     */
    private List _unitAccess							= new ArrayList(); 
    private boolean _isUnitAccessSet;
    private List _exposures								= new ArrayList();
    private boolean _isExposuresSet;
            
    /**
     * Lists every attribute handled by getElementAttributeValue and isElementAttributeSet.
     * getElementAttributes appends these after the superclass's attributes.
     */
    private static final IAttribute[] _attributes = {
        IStorageVolumeAttributes.ATTR_ASSOC_STORAGEVOLUME_CONTAINER,
        IStorageVolumeAttributes.ATTR_ASSOC_UNITACCESS,

        IStorageVolumeAttributes.ATTR_LUNUNIQUEID,    
        IStorageVolumeAttributes.ATTR_LUNID,
        IStorageVolumeAttributes.ATTR_INSTANCENAME,    
        IStorageVolumeAttributes.ATTR_LUNDEVICETYPE,
        IStorageVolumeAttributes.ATTR_LOGICALBLOCKADDRESS,
        IStorageVolumeAttributes.ATTR_BLOCKSIZE,
        IStorageVolumeAttributes.ATTR_TOTALSIZE,
        IStorageVolumeAttributes.ATTR_RAIDTYPE,
        IStorageVolumeAttributes.ATTR_NUMOFDISKS,
        IStorageVolumeAttributes.ATTR_HOTSPARES,

        IStorageVolumeAttributes.ATTR_ASSOC_STORAGEVOLUME_EXPOSURES,
        IStorageVolumeAttributes.ATTR_LUNSTATE,
      };
    
    /**
 * <code> getElementAttributes() </code> returns all attributes in class
 *     
 * @return Collection
 */
    Collection getElementAttributes() {
	// Superclass attributes come first; this class's are appended in the order of _attributes.
	Collection attributes = super.getElementAttributes();
		
	for (int i = 0; i < _attributes.length; ++i) {
	    attributes.add(_attributes[i]);
	}
	
	return attributes;
    }

    /**
 * <code>getElementAttributeValue(IAttribute attribute)</code> returns value for attribute of this unit
 * 
 * @param attribute
 * @return Object
 * @throws MEException.InvalidAttribute
 */
    Object getElementAttributeValue(IAttribute attribute) throws MEException.InvalidAttribute {
	// Attributes are matched by identity, so callers must pass the shared constants; anything
	// unmatched goes to the superclass. Numeric values are boxed. An attribute never set returns
	// its initial 0 or null, so use isElementAttributeSet to tell the two apart.
	if(IStorageVolumeAttributes.ATTR_LUNUNIQUEID == attribute){
	    return getUniqueId(); // required attrs
	} else if(IStorageVolumeAttributes.ATTR_LUNID == attribute){
	    return new Integer(getLunId());

	} else if(IStorageVolumeAttributes.ATTR_INSTANCENAME == attribute){
	    return getInstanceName(); // required attrs

	} else if(IStorageVolumeAttributes.ATTR_LUNDEVICETYPE == attribute){
	    return new Byte(getLunDeviceType()); 

	} else if(IStorageVolumeAttributes.ATTR_LOGICALBLOCKADDRESS == attribute){
	    return new Long(getLogicalBlockAddress());
    
	} else if(IStorageVolumeAttributes.ATTR_BLOCKSIZE == attribute){
	    return new Long(getBlockSize());
	} else if(IStorageVolumeAttributes.ATTR_TOTALSIZE == attribute){
	    return new Long(getTotalSize());
	} else if(IStorageVolumeAttributes.ATTR_RAIDTYPE == attribute){
	    return getRAIDType();
	} else if(IStorageVolumeAttributes.ATTR_NUMOFDISKS == attribute){
	    return new Integer(getNumOfDisks());
	} else if(IStorageVolumeAttributes.ATTR_HOTSPARES == attribute){
	    return new Integer(getHotSpares());
	} else if(IStorageVolumeAttributes.ATTR_ASSOC_STORAGEVOLUME_CONTAINER == attribute){
	    // Associations are returned as keys, not as elements.
	    return ManagedElement.getAssociationKey(_container); 

	} else if(IStorageVolumeAttributes.ATTR_ASSOC_UNITACCESS == attribute){
	    return ManagedElement.convertAssociationsToKeyArray(_unitAccess); 

	} else if(IStorageVolumeAttributes.ATTR_ASSOC_STORAGEVOLUME_EXPOSURES == attribute){
	    return ManagedElement.convertAssociationsToKeyArray(_exposures); 

	} else if(IStorageVolumeAttributes.ATTR_LUNSTATE == attribute){
	    return new Byte(getLunState());

	}else{
	    return super.getElementAttributeValue(attribute);
	}
    }
        
    /**
 * <code>isElementAttributeSet(IAttribute attribute)</code> returns whether the attribute is set or not
 * 
 * @param attribute
 * @return boolean
 */
    boolean isElementAttributeSet(IAttribute attribute) 
    {
	// Unique id and instance name are always reported set, since every constructor assigns both.
	if(IStorageVolumeAttributes.ATTR_LUNUNIQUEID == attribute){
	    return true;
	} else if(IStorageVolumeAttributes.ATTR_INSTANCENAME == attribute){
	    return true;
	} else if(IStorageVolumeAttributes.ATTR_ASSOC_STORAGEVOLUME_CONTAINER == attribute){
	    return isContainerSet(); 

	} else if(IStorageVolumeAttributes.ATTR_ASSOC_STORAGEVOLUME_EXPOSURES == attribute){
	    return isExposuresSet();

	} else if(IStorageVolumeAttributes.ATTR_ASSOC_UNITACCESS == attribute){
	    return isUnitAccessSet(); 

	} else if(IStorageVolumeAttributes.ATTR_LUNID == attribute){
	    return isLunIdSet(); 

	} else if(IStorageVolumeAttributes.ATTR_LUNDEVICETYPE == attribute){
	    return isLunDeviceTypeSet(); 
	} else if(IStorageVolumeAttributes.ATTR_LOGICALBLOCKADDRESS == attribute){
	    return isLogicalBlockAddressSet();

	} else if(IStorageVolumeAttributes.ATTR_BLOCKSIZE == attribute){
	    return isBlockSizeSet();
	} else if(IStorageVolumeAttributes.ATTR_TOTALSIZE == attribute){
	    return isTotalSizeSet();
	} else if(IStorageVolumeAttributes.ATTR_RAIDTYPE == attribute){
	    return isRAIDTypeSet();
	} else if(IStorageVolumeAttributes.ATTR_NUMOFDISKS == attribute){
	    return isNumOfDisksSet();
	} else if(IStorageVolumeAttributes.ATTR_HOTSPARES == attribute){
	    return isHotSparesSet();
	} else if(IStorageVolumeAttributes.ATTR_LUNSTATE == attribute){
	    return isLunStateSet();

	}else{
	    return super.isElementAttributeSet(attribute);
	}
    }

    /**
    *  <code>getAssociations()</code> returns associations of this unit 
    * 
    * @return Collection
    */
    public Collection getAssociations() {
	Collection associations = super.getAssociations();
	
	associations.add(_container);    
	associations.addAll(_unitAccess);
	associations.addAll(_exposures);
	
	return associations;
    }

    /**
 * <code>deleteAssociations()</code> deletes the associations of this unit 
 */
    void deleteAssociations() {
	// The lists are replaced, not cleared, so anyone still holding an old list keeps its entries.
	// Set flags stay as they were.
	super.deleteAssociations();

	_container					= null;
	_unitAccess					= new ArrayList();
	_exposures					= new ArrayList();
    }
    
    /**
 * <code>Object clone()</code> returns clone of this unit
 * 
 * @return Object
 */
    public Object clone() {
	// Each association is rebuilt against clonedObj into new lists. The copy therefore shares no
	// list with this object, and its associations belong to the copy.
	StorageVolume clonedObj = (StorageVolume)super.clone();
	clonedObj._container		= ManagedElement.cloneAssociation(clonedObj,
								       _container);
	// clone _unitAccess
	clonedObj._unitAccess		= 
  	    new ArrayList(_unitAccess.size());
	ManagedElement.cloneAssociations(clonedObj,
					 clonedObj._unitAccess,
					  _unitAccess);

	// clone _exposures
	clonedObj._exposures		= new ArrayList(_exposures.size());
	ManagedElement.cloneAssociations(clonedObj, 
					   clonedObj._exposures,
					  _exposures);

	return clonedObj;
    }

    /**
 * <code>ManagedElement deepClone(Map clonedElements)</code> returns clone of this object 
 * @param clonedElements
 * @return ManagedElement
 */
    public ManagedElement deepClone(Map clonedElements) {
	StorageVolume clonedObj = (StorageVolume)super.deepClone(clonedElements);

	clonedObj._container		= ManagedElement.deepCloneAssociation(clonedObj, 
									    _container, 
									    clonedElements);


	return clonedObj;
    }

    /**
 * <code> hibernateAssociations(List elementsToBeHibernated, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)</code>
 * 
 * @param elementsToBeHibernated
 * @param createAVC
 * @param fireAVC
 * @param modifiedElements
 * @param avcEvents
 */
    void hibernateAssociations(List elementsToBeHibernated, 
				 boolean createAVC,
				 boolean fireAVC, 
				 Collection modifiedElements, 
				 Collection avcEvents) {
	List oldAssociations;

	// Superclass associations are handled first. Then the container link is dropped, so a
	// ComputerSystem container can remove this volume before the unit access and exposure lists
	// are handed over.
	super.hibernateAssociations(elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);

	// detach from the container first
	_preHibernationRemoveContainer(createAVC, fireAVC, modifiedElements, avcEvents);

	// Each list is swapped for an empty one before hibernateAssociation walks the old entries. The
	// walk therefore never iterates the live field, and this volume holds no entries afterwards.
	oldAssociations		    = _unitAccess;
	_unitAccess		    = new ArrayList();
	hibernateAssociation(oldAssociations, elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);

	oldAssociations		    = _exposures;
	_exposures		    = new ArrayList();
	hibernateAssociation(oldAssociations, elementsToBeHibernated, createAVC, fireAVC,  modifiedElements, avcEvents);

    }
    
/**
 * <code>updateWithoutVerification(ManagedElement me,boolean createAVC, boolean fireAVC,Collection modifiedElements,Collection avcEvents)</code> 
 * @param me
 * @param createAVC
 * @param fireAVC
 * @param modifiedElements
 * @param avcEvents
 * @return boolean
 */
    boolean updateWithoutVerification(ManagedElement me,boolean  createAVC, boolean  fireAVC,Collection  modifiedElements,Collection  avcEvents){
	
	// other must be a StorageVolume, or the cast throws ClassCastException. Only attributes
	// flagged as set on other are copied, so an unreported value on other never overwrites one
	// here. Unique id and instance name are never merged, because the instance name fixes the key.
	// Returns true if the superclass or any attribute here changed.
	boolean changed = false;
	
	StorageVolume other	= (StorageVolume)me;
	
	//call super.
	changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents);

	// _unitAccess
	if (other.isUnitAccessSet()) {
	    // The flag is raised even if the merge changes nothing. List events carry a MergeResult
	    // built over the merged list, not separate old and new values.
	    markUnitAccessSet(true);
	    MergeResult result = mergeAssociationCollections(_unitAccess, other._unitAccess);
	    if (result.isChanged()) {
		changed = true; 
		if (createAVC) {
		    MergeResult avcResult = new MergeResult(result, _unitAccess);
		    attributeUpdated(fireAVC, avcEvents, IStorageVolumeAttributes.ATTR_ASSOC_UNITACCESS, null, avcResult);
		}
	    }
	}

	// _exposures
	if (other.isExposuresSet()) {
	    markExposuresSet(true);
	    MergeResult result = mergeAssociationCollections(_exposures, other._exposures);
	    if (result.isChanged()) {
		changed = true; 
		if (createAVC) {
		    MergeResult avcResult = new MergeResult(result, _exposures);
		    attributeUpdated(fireAVC, avcEvents, IStorageVolumeAttributes.ATTR_ASSOC_STORAGEVOLUME_EXPOSURES, null, avcResult);
		}
	    }
	}

	// _container
	if (other.isContainerSet()) {
	    // The container goes through the association overload, which also unlinks the old
	    // container and links the new one.
	    if (setContainer(other._container, createAVC, fireAVC, modifiedElements, avcEvents)) {
		changed = true; 
	    }
	}
	// _lunDeviceType
	if (other.isLunDeviceTypeSet()) {
	    if (setLunDeviceType(other._lunDeviceType, createAVC, fireAVC, avcEvents)) {
		changed = true; 
	    }
	}
	// _logicalBlockAddress
	if (other.isLogicalBlockAddressSet()) {
	    if (setLogicalBlockAddress(other._logicalBlockAddress, createAVC, fireAVC, avcEvents)) {
		changed = true; 
	    }
	}
	// _blockSize
	if (other.isBlockSizeSet()) {
	    if (setBlockSize(other._blockSize, createAVC, fireAVC, avcEvents)) {
		changed = true; 
	    }
	}
	// _totalSize
	if (other.isTotalSizeSet()) {
	    if (setTotalSize(other._totalSize, createAVC, fireAVC, avcEvents)) {
		changed = true; 
	    }
	}
	// _raidType
	if (other.isRAIDTypeSet()) {
	    if (setRAIDType(other._raidType, createAVC, fireAVC, avcEvents)) {
		changed = true; 
	    }
	}
	// _numOfDisks
	if (other.isNumOfDisksSet()) {
	    if (setNumOfDisks(other._numOfDisks, createAVC, fireAVC, avcEvents)) {
		changed = true; 
	    }
	}
	// _lunId
	if (other.isLunIdSet()) {
	    if (setLunId(other._lunId, createAVC, fireAVC, avcEvents)) {
		changed = true; 
	    }
	}
	// _hotSpares
	if (other.isHotSparesSet()) {
	    if (setHotSpares(other._hotSpares, createAVC, fireAVC, avcEvents)) {
		changed = true; 
	    }
	}
	// _lunState
	if (other.isLunStateSet()) {
	    if (setLunState(other._lunState, createAVC, fireAVC, avcEvents)) {
		changed = true; 
	    }
	}

	return changed;
    }

    boolean updateWithoutVerification(IAttribute attribute, 
						Object value, 
						boolean  mayBeDynamic, 
						boolean  createAVC, 
						boolean  fireAVC, 
						Collection  modifiedElements, 
						Collection  avcEvents)
    throws MEException.InvalidAttribute, MEException.NotPermitted, 
        MEException.InvalidAttributeValue 
    {
	// Every attribute of this class is refused with NotPermitted, including those with public
	// setters. They change only through those setters or a merge. Other attributes go to the
	// superclass, the only place value and mayBeDynamic are used.
	boolean changed = false;
    
	if (IStorageVolumeAttributes.ATTR_ASSOC_STORAGEVOLUME_CONTAINER == attribute) {
		throw new MEException.NotPermitted(attribute);

	}else if (IStorageVolumeAttributes.ATTR_ASSOC_UNITACCESS == attribute){
		throw new MEException.NotPermitted(attribute);

	}else if (IStorageVolumeAttributes.ATTR_ASSOC_STORAGEVOLUME_EXPOSURES == attribute){
		throw new MEException.NotPermitted(attribute);

	}else if(IStorageVolumeAttributes.ATTR_LUNUNIQUEID == attribute){
		throw new MEException.NotPermitted(attribute);

	}else if(IStorageVolumeAttributes.ATTR_LUNID == attribute){
		throw new MEException.NotPermitted(attribute);

	}else if(IStorageVolumeAttributes.ATTR_INSTANCENAME == attribute){
		throw new MEException.NotPermitted(attribute);

	}else if(IStorageVolumeAttributes.ATTR_LOGICALBLOCKADDRESS == attribute){
		throw new MEException.NotPermitted(attribute);
    
	}else if(IStorageVolumeAttributes.ATTR_BLOCKSIZE == attribute){
		throw new MEException.NotPermitted(attribute);

	}else if(IStorageVolumeAttributes.ATTR_TOTALSIZE == attribute){
		throw new MEException.NotPermitted(attribute);

	}else if(IStorageVolumeAttributes.ATTR_LUNDEVICETYPE == attribute){
		throw new MEException.NotPermitted(attribute);

	}else if(IStorageVolumeAttributes.ATTR_RAIDTYPE == attribute){
		throw new MEException.NotPermitted(attribute);

	}else if(IStorageVolumeAttributes.ATTR_NUMOFDISKS == attribute){
		throw new MEException.NotPermitted(attribute);

	}else if(IStorageVolumeAttributes.ATTR_LUNSTATE == attribute){
		throw new MEException.NotPermitted(attribute);

	}else if(IStorageVolumeAttributes.ATTR_HOTSPARES == attribute){
		throw new MEException.NotPermitted(attribute);

	}else{

	    changed = super.updateWithoutVerification(attribute,
						      value, 
						      mayBeDynamic, 
						      createAVC, 
						      fireAVC, 
						      modifiedElements, 
						      avcEvents);
	}

	return changed;
    }


    /**********************************************************************************/
    /*																				  */
    /*	constructors and creators													  */
    /*																				  */
    /**********************************************************************************/
    
    /**
 * <code> markEverythingSet(boolean isSet)</code> marks everything in this storage volume as set
 * @param isSet
 */
    public void markEverythingSet(boolean isSet){
	// Unique id and instance name have no flags, and isElementAttributeSet always reports them
	// set.
	super.markEverythingSet(isSet);
	markLunIdSet(isSet);
	markContainerSet(isSet);
	markUnitAccessSet(isSet);
	markLunDeviceTypeSet(isSet);
	markLogicalBlockAddressSet(isSet);
	markBlockSizeSet(isSet);
	markTotalSizeSet(isSet);
	markRAIDTypeSet(isSet);
	markNumOfDisksSet(isSet);
	markHotSparesSet(isSet);
	markExposuresSet(isSet);
	// 0 is no lun state and would be refused by a merge, so an unset state stays unset.
	markLunStateSet(isSet && _validateLunState(_lunState));
    }

    /**
 * <code>StorageVolume (String uniqueId)</code> 
 * @param uniqueId
 */
    public StorageVolume(String uniqueId) {
	// The unique id doubles as the instance name, so it also becomes the key. No MEService is
	// attached.
	this(null, uniqueId, uniqueId);
    }
        
    /**
 * <code>StorageVolume (String uniqueId, String instanceName)</code> 
 * @param uniqueId
 * @param instanceName
 */
    public StorageVolume(String uniqueId, String instanceName) {
	this(null, uniqueId, instanceName);
    }
        
    /**
 * <code>StorageVolume (MEService meService, String uniqueId, String instanceName)</code> 
 * @param meService
 * @param uniqueId
 * @param instanceName
 */
    public StorageVolume(MEService meService, String uniqueId, String instanceName) {
	super(meService, ElementType.STORAGEVOLUME);
	// Setting the instance name also sets the key.
	setInstanceName(instanceName);
	setUniqueId(uniqueId);
    }

    /**********************************************************************************/
    /*																				  */
    /*	Attributes accessor/mutator routines										  */
    /*																				  */
    /**********************************************************************************/

    /**
 * <code> getInstanceName()</code> returns instanceName
 * 
 * @return String
 */
     public String getInstanceName() {
	return _instanceName;
    }
    
    /**
 * <code> setInstanceName(String instanceName)</code> sets instance name
 * 
 * @param instanceName
 */
     private void setInstanceName(String instanceName) {
	_instanceName	= instanceName;
	// The key comes from the instance name alone, with no part from the unique id. Both setters
	// are private, so key and unique id are fixed once constructed.
	setKey(createKey(instanceName));
    }    

    /**
 * <code> getUniqueId()</code> returns unique id
 * 
 * @return String - unique id
 */
    public String getUniqueId() {
	return _uniqueId;
    }        
    
    /**
 * <code> setUniqueId(String uniqueId)</code> sets unique id
 * 
 * @param uniqueId
 */
    private void setUniqueId(String uniqueId) {
	_uniqueId 		= uniqueId;
    }

    /**
 * <code> getLunDeviceType()</code> returns lun device type
 * 
 * @return byte - lun device type
 */
    public byte getLunDeviceType() {
	return _lunDeviceType;
    }        
    
    /**
 * <code> setLunDeviceType(byte lunDeviceType))</code> set lun device type
 * 
 * @param lunDeviceType
 */
    public boolean setLunDeviceType(byte lunDeviceType){
	return setLunDeviceType(lunDeviceType, false, false, null);
    }
    
    public boolean setLunDeviceType(
					byte lunDeviceType,
					boolean createAVC,
					boolean fireAVC,
					Collection avcEvents
					){
	boolean changed = false;
	// Unlike the other numeric setters, an unset flag alone counts as a change. The first call
	// therefore returns true and records an event even when the value equals the initial 0.
	if (!isLunDeviceTypeSet() || _lunDeviceType != lunDeviceType) {
	    changed = true;
	    markLunDeviceTypeSet(true);

	    byte oldValue = _lunDeviceType;
	    _lunDeviceType = lunDeviceType;
	    if (createAVC){
	    attributeUpdated(
			     fireAVC, 
			     avcEvents, 
			     IStorageVolumeAttributes.ATTR_LUNDEVICETYPE, 
			     new Byte(oldValue),
			     new Byte(_lunDeviceType));
	    }
	}
		
	return changed;
		
    }

    /**
 * <code> isLunDeviceTypeSet()</code> returns the flag to indicate if lunDeviceType attribute is set or not.
 * 
 * @return boolean - indicates if lunDeviceType attribute is set or not.
 */
    public boolean isLunDeviceTypeSet() {
	return _isLunDeviceTypeSet;
    }
    
    /**
 * <code> markLunDeviceTypeSet(boolean isLunDeviceTypeSet)</code> sets the flag to indicate if lunDeviceType attribute is set or not
 * 
 * @param isLunDeviceTypeSet
 */
    public void markLunDeviceTypeSet(boolean isLunDeviceTypeSet) {
	_isLunDeviceTypeSet = isLunDeviceTypeSet;
    }    

    /**
 * <code> getLogicalBlockAddress()</code> returns logicalBlockAddress
 * 
 * @return long
 */
     public long getLogicalBlockAddress() {
	return _logicalBlockAddress;
    }
    
    /**
 * <code> setLogicalBlockAddress(long logicalBlockAddress)</code> sets logical block address
 * 
 * @param logicalBlockAddress
 */
     public boolean setLogicalBlockAddress(long logicalBlockAddress) {
	return setLogicalBlockAddress(logicalBlockAddress, false, false, null);
     }
    
     public boolean setLogicalBlockAddress(
					       long logicalBlockAddress,
					       boolean createAVC,
					       boolean fireAVC,
					       Collection avcEvents
					       ) {
	boolean changed = false;
	// The flag is raised before the comparison, so a value equal to the current one still marks
	// the attribute set. On a fresh object, setting 0 marks it set but returns false and records
	// no event.
	markLogicalBlockAddressSet(true);

	if (_logicalBlockAddress != logicalBlockAddress) {
	    changed = true;

	    long oldValue = _logicalBlockAddress;
	    _logicalBlockAddress = logicalBlockAddress;
	    if (createAVC){
		attributeUpdated(
				 fireAVC, 
				 avcEvents, 
				 IStorageVolumeAttributes.ATTR_LOGICALBLOCKADDRESS, 
				 new Long(oldValue),
				 new Long(_logicalBlockAddress));
	    }
	}

	return changed;
    }

    /**
 * <code> isLogicalBlockAddressSet()</code> returns the flag to indicate whether the attribute logicalBlockAddress is set or not  
 * @return boolean
 */
    public boolean isLogicalBlockAddressSet() {
	return _isLogicalBlockAddressSet;
    }
    
    /**
 * <code> markLogicalBlockAddressSet(boolean isLogicalBlockAddressSet)</code> sets the flag to indicate whether
 *     *             attribute logicalBlockAddress is set or not
 * 
 * @param isLogicalBlockAddressSet
 */
    public void markLogicalBlockAddressSet(boolean isLogicalBlockAddressSet) {
	_isLogicalBlockAddressSet = isLogicalBlockAddressSet;
    }    

    /**
 * <code> getBlockSize()</code> returns BlockSize
 * 
 * @return long
 */
     public long getBlockSize() {
	return _blockSize;
    }
    
    /**
 * <code> setBlockSize(long BlockSize)</code> sets BlockSize
 * 
 * @param BlockSize
 */
     public boolean setBlockSize(long BlockSize)
     {
	return setBlockSize(BlockSize, false, false, null);
     }
    
     public boolean setBlockSize(
				     long blockSize,
				     boolean createAVC,
				     boolean fireAVC,
				     Collection avcEvents
				     )
     {
	 boolean changed = false;
	 // Same rule as setLogicalBlockAddress: the flag is raised first, and a change and event
	 // happen only when the value differs.
	 markBlockSizeSet(true);
	 if (_blockSize != blockSize) {
	     changed = true;
	     long oldValue = _blockSize;
	     _blockSize = blockSize;
	     if (createAVC){
		 attributeUpdated(
				  fireAVC, 
				  avcEvents,
				  IStorageVolumeAttributes.ATTR_BLOCKSIZE, 
				  new Long(oldValue),
				  new Long(_blockSize));
	     }
	 }
	 
	 return changed;
      }

    /**
 * <code> isBlockSizeSet()</code> returns the flag to indicate whether the attribute BlockSize is set or not  
 * @return boolean
 */
    public boolean isBlockSizeSet() {
	return _isBlockSizeSet;
    }
    
    /**
 * <code> markBlockSizeSet(boolean isBlockSizeSet)</code> sets the flag to indicate whether
 *     *             attribute BlockSize is set or not
 * 
 * @param isBlockSizeSet
 */
    public void markBlockSizeSet(boolean isBlockSizeSet) {
	_isBlockSizeSet = isBlockSizeSet;
    }    

   /**
 * <code> getTotalSize()</code> returns TotalSize
 * 
 * @return long
 */
     public long getTotalSize() {
	return _totalSize;
    }
    
    /**
 * <code> setTotalSize(long TotalSize)</code> sets TotalSize
 * 
 * @param TotalSize
 */
     public boolean setTotalSize(long TotalSize)
     {
	return setTotalSize(TotalSize, false, false, null);
     }
    
     public boolean setTotalSize(
				     long TotalSize,
				     boolean createAVC,
				     boolean fireAVC,
				     Collection avcEvents
				     )
     {
	 boolean changed = false;
	 // Same rule as setLogicalBlockAddress: the flag is raised first, and a change and event
	 // happen only when the value differs.
	 markTotalSizeSet(true);
	 if (_totalSize != TotalSize) {
	     changed = true;
	     long oldValue = _totalSize;
	     _totalSize = TotalSize;
	     if (createAVC){
		 attributeUpdated(
				  fireAVC, 
				  avcEvents,
				  IStorageVolumeAttributes.ATTR_TOTALSIZE, 
				  new Long(oldValue),
				  new Long(_totalSize));
	     }
	 }
	 
	 return changed;
      }

    /**
 * <code> isTotalSizeSet()</code> returns the flag to indicate whether the attribute TotalSize is set or not  
 * @return boolean
 */
    public boolean isTotalSizeSet() {
	return _isTotalSizeSet;
    }
    
    /**
 * <code> markTotalSizeSet(boolean isTotalSizeSet)</code> sets the flag to indicate whether
 *     *             attribute TotalSize is set or not
 * 
 * @param isTotalSizeSet
 */
    public void markTotalSizeSet(boolean isTotalSizeSet) {
	_isTotalSizeSet = isTotalSizeSet;
    }    
   
    /**
 * <code> getRAIDType()</code> returns RAIDType
 * 
 * @return String
 */
     public String getRAIDType() {
	return _raidType;
    }
    
    /**
 * <code> setRAIDType(String raidType)</code> sets RAIDType
 * 
 * @param raidType
 */
     public boolean setRAIDType(String raidType)
     {
	return setRAIDType(raidType, false, false, null);
     }
    
     boolean setRAIDType(
				     String raidType,
				     boolean createAVC,
				     boolean fireAVC,
				     Collection avcEvents
				     )
     {
	 boolean changed = false;
	 markRAIDTypeSet(true);
	 // The identity test covers two nulls. Otherwise a null current value, or one not equal to
	 // raidType, is a change. Null to non-null and non-null to null both count.
	 if (_raidType != raidType &&
	     (_raidType == null ||
	      _raidType.equals(raidType) == false)) {
	     changed = true;
	     String oldRAIDType = _raidType;
	     _raidType = raidType;
	     if (createAVC){
		 attributeUpdated(
				  fireAVC, 
				  avcEvents,
				  IStorageVolumeAttributes.ATTR_RAIDTYPE, 
				  oldRAIDType,
				  _raidType);
	     }
	 }
	 
	 return changed;
      }

    /**
 * <code> isRAIDTypeSet()</code> returns the flag to indicate whether the attribute RAIDType is set or not  
 * @return boolean
 */
    public boolean isRAIDTypeSet() {
	return _isRAIDTypeSet;
    }
    
    /**
 * <code> markRAIDTypeSet(boolean isRAIDTypeSet)</code> sets the flag to indicate whether
 *     *             attribute RAIDType is set or not
 * 
 * @param isRAIDTypeSet
 */
    public void markRAIDTypeSet(boolean isRAIDTypeSet) {
	_isRAIDTypeSet = isRAIDTypeSet;
    }    
   
    /**
 *  public int getNumOfDisks()
	@param: void
	@return: int
*/
    public  int getNumOfDisks()
    {
	return _numOfDisks;
    }
	
    /**
 *   public boolean setNumOfDisks(int numOfDisks)
	@param: int numOfDisks
	@return: boolean
*/
    public boolean setNumOfDisks(int numOfDisks)
    {
	return setNumOfDisks(numOfDisks, false, false, null);		
    }

    boolean setNumOfDisks(int numOfDisks,
					 boolean createAVC,
					 boolean fireAVC,
					 Collection avcEvents
					 )
    {
	boolean changed = false;

	// Same rule as setLogicalBlockAddress: the flag is raised first, and a change and event happen
	// only when the value differs.
	markNumOfDisksSet(true);
	if (_numOfDisks != numOfDisks) {
	    changed = true;
			
	    int oldNumOfDisks = _numOfDisks;
	    _numOfDisks = numOfDisks;
	    if (createAVC){
		attributeUpdated(
				 fireAVC, 
				 avcEvents,
				 IStorageVolumeAttributes.ATTR_NUMOFDISKS, 
				 new Integer(oldNumOfDisks),
				 new Integer(_numOfDisks));
	    }
	}
		
	return changed;
    }
	
    /**
 *  public boolean isNumOfDisksSet()
	@param: void
	@return: boolean
*/
    public boolean isNumOfDisksSet()
    {
	return _isNumOfDisksSet;
    }

    /**
 *   public void markNumOfDisksSet(boolean isNumOfDisksSet)
	@param: boolean isNumOfDisksSet
	@return: void
*/
    public void markNumOfDisksSet(boolean isNumOfDisksSet)
    {
	_isNumOfDisksSet = isNumOfDisksSet;
    }
	
    /**
 *  public int getHotSpares()
	@param: void
	@return: int
*/
    public  int getHotSpares()
    {
	return _hotSpares;
    }
	
    /**
 *   public boolean setHotSpares(int hotSpares)
	@param: int hotSpares
	@return: boolean
*/
    public boolean setHotSpares(int hotSpares)
    {
	return setHotSpares(hotSpares, false, false, null);		
    }

    public boolean setHotSpares(int hotSpares,
						boolean createAVC,
						boolean fireAVC,
						Collection avcEvents
						)
    {
	boolean changed = false;

	// Same rule as setLogicalBlockAddress: the flag is raised first, and a change and event happen
	// only when the value differs.
	markHotSparesSet(true);
	if (_hotSpares != hotSpares) {
	    changed = true;
			
	    int oldhotSpares = _hotSpares;
	    _hotSpares = hotSpares;
	    if (createAVC){
		attributeUpdated(
				 fireAVC, 
				 avcEvents,
				 IStorageVolumeAttributes.ATTR_HOTSPARES, 
				 new Integer(oldhotSpares),
				 new Integer(_hotSpares));
	    }
	}
		
	return changed;
    }
	
    /**
 *  public boolean isHotSparesSet()
	@param: void
	@return: boolean
*/
    public boolean isHotSparesSet()
    {
	return _isHotSparesSet;
    }

    /**
 *   public void markHotSparesSet(boolean isHotSparesSet)
	@param: boolean isHotSparesSet
	@return: void
*/
    public void markHotSparesSet(boolean isHotSparesSet)
    {
	_isHotSparesSet = isHotSparesSet;
    }
	
    /**
 * <code> getContainer()</code> returns container
 * 
 * @return ICMSystem - container
 */
    public ICMSystem getContainer() {
	// Returns null when no container is linked.
	if (_container == null) {
	    return null;
	} else {
	    return (ICMSystem)_container.getReference();
	}
    }        

    /**
     * Only ComputerSystem containers are told. For any other CMSystem nothing is called and the
     * container is not added to modifiedElements. A ComputerSystem is added only when its own add
     * or remove reported a change.
     */
    private void _informContainer(CMSystem container,	
				  boolean remove, 
				  boolean createAVC, boolean fireAVC, 
				  Collection modifiedElements, Collection avcEvents)
    {
	boolean changed = false;
	ElementType elementType 	= container.getElementType();
	if(elementType == ElementType.COMPUTERSYSTEM){
	    ComputerSystem stSys = (ComputerSystem)container;
	    if (remove) {
		changed = stSys.removeStorageVolume(this, false, createAVC, fireAVC, avcEvents);
	    } else {
		changed = stSys.addStorageVolume(this, createAVC, fireAVC, avcEvents);
	    }
	}

	if (changed) {
	    addToModifiedElements(modifiedElements, container);
	}
    }
    /**
 * <code> setContainer(CMSystem container, boolean twoWay)</code> sets container
 * 
 * @param container
 * @param twoWay
 */
    public  boolean setContainer(CMSystem  container, boolean twoWay)
    {
	return setContainer(container, twoWay, false, false, null, null);
    }

    /**
     * Order matters here. The event is recorded first. Then the old container is told to drop this
     * volume. Then, only when twoWay is true, the new container is told to add it. With twoWay
     * false the new container is not told at all. With a null container only the old one is
     * informed.
     */
    boolean setContainer(CMSystem  container,
			       boolean twoWay, 
			       boolean createAVC, boolean fireAVC, 
			       Collection modifiedElements, Collection avcEvents)
    {
	// The set flag is raised even when nothing changes and the method returns false.
	markContainerSet(true);

	if ((container == null && _container == null) ||
	    (_container != null &&  _container.equals(container))) {
	    return false;
	}
 
	ManagedElement.Association oldContainer = _container;
	if (container == null) {
	    _container = null;
	} else {
	    _container = new ManagedElement.Association(container);
	}

	if (createAVC){
	    attributeUpdated(
			     fireAVC, 
			     avcEvents,
			     IStorageVolumeAttributes.ATTR_ASSOC_STORAGEVOLUME_CONTAINER, 
			     ManagedElement.getAssociationKey(oldContainer), 
			     ManagedElement.getAssociationKey(_container));
	}

	if (oldContainer != null) {
	    _informContainer((CMSystem)oldContainer.getReference(),true,
			     createAVC, fireAVC, modifiedElements, avcEvents);
	}

	if (twoWay && _container != null) {
	    _informContainer(container, false, 
			     createAVC, fireAVC, modifiedElements, avcEvents);
	}
	
	return true;
    }


    /**
 * <code> setContainer(Association container)</code> sets container
 * 
 * @param container
 */
    private boolean setContainer(ManagedElement.Association container,
				 boolean createAVC, boolean fireAVC, 
				 Collection modifiedElements, Collection avcEvents)    {
	// This overload is used by the merge path. Unlike the public overload, it always informs the
	// new container, so both sides end up linked. The identity test catches two nulls; otherwise a
	// null current association or an unequal one counts as a change.
	boolean changed = false;
	markContainerSet(true);

	if (_container != container &&
	    (_container == null ||
	     _container.equals(container) == false)) {
	    changed = true;
	    ManagedElement.Association oldContainer = _container;
	    if (container == null) {
		_container = null;
	    } else {
		_container = new ManagedElement.Association(container);
	    }

	    if (createAVC){
		attributeUpdated(
				 fireAVC, 
				 avcEvents,
				 IStorageVolumeAttributes.ATTR_ASSOC_STORAGEVOLUME_CONTAINER, 
				 ManagedElement.getAssociationKey(oldContainer), 
				 ManagedElement.getAssociationKey(_container));
	    }
	    // unlink from old stSys
	    if (oldContainer != null) {
		_informContainer((CMSystem)oldContainer.getReference(),true, createAVC, fireAVC, modifiedElements, avcEvents);
	    }

	    // link to new stSys
	    if (_container != null) {
		_informContainer((CMSystem)_container.getReference(), false,createAVC, fireAVC, modifiedElements, avcEvents);
	    }
	}
	return changed;
    }
   /**
*removeContainer()
	@param: CMSystem cMSys
	@return: boolean
	@summary: removes the CMSystem and sets the _container to null
*/
    boolean removeContainer(CMSystem cMSys,boolean createAVC, boolean fireAVC, Collection avcEvents)
    {

	// This clears the link on this side only. cMSys is not called back and the set flag is not
	// touched. It returns false when there is no container or the container does not equal cMSys.
	if(_container != null && _container.equals(cMSys)){
	    ManagedElement.Association oldCMSys = _container;
	    _container = null;

	    if (createAVC){
		attributeUpdated(
				 fireAVC, 
				 avcEvents,
				 IStorageVolumeAttributes.ATTR_ASSOC_STORAGEVOLUME_CONTAINER, 
				 ManagedElement.getAssociationKey(oldCMSys),
				 null);
	    }
	    return true;
	}
	return false;
    }

    private void _preHibernationRemoveContainer(boolean createAVC,
						boolean fireAVC, 
						Collection modifiedElements, 
						Collection avcEvents)
    {
	// The field is cleared before the container is told. If the container calls back into
	// removeContainer for this volume, it finds no container and returns false. The container set
	// flag is left as it was.
	ManagedElement.Association oldContainer = _container;
	_container = null;
	if (oldContainer != null) {
	    _informContainer((CMSystem)oldContainer.getReference(),true, createAVC, fireAVC, modifiedElements, avcEvents);
	}
    }
	
    /**
 * <code> isContainerSet()</code> returns the flag to indicate whether the attribute container is set or not  
 * @return boolean
 */
    public boolean isContainerSet() {
	return _isContainerSet;
    }

    /**
 * <code> markContainerSet(boolean isContainerSet)</code> sets the flag to indicate whether
 *     *             attribute container is set or not
 * 
 * @param isContainerSet
 */
    public void markContainerSet(boolean isContainerSet) {
	_isContainerSet = isContainerSet;
    }    

    /**
 * <code> getLunId()</code> returns lunId
 * 
 * @return int
 */
    public int getLunId() {
	return _lunId;
    }        
    
    /**
 * <code> setLunId(int lunId)</code> sets lunId
 * 
 * @param lunId
 */
    public boolean setLunId(int lunId)
    {
	return setLunId(lunId, false, false, null);
    }

    boolean setLunId(int lunId,
			   boolean createAVC,
			   boolean fireAVC,
			   Collection avcEvents
			   )
    {
	boolean changed = false;
	// Same rule as setLogicalBlockAddress: the flag is raised first, and a change and event happen
	// only when the value differs.
	markLunIdSet(true);

	if (_lunId != lunId) {
	    changed = true;
			
	    int oldLunId = _lunId;
	    _lunId = lunId;
	    if (createAVC){
		attributeUpdated(
				 fireAVC, 
				 avcEvents,
				 IStorageVolumeAttributes.ATTR_LUNID, 
				 new Integer(oldLunId),
				 new Integer(_lunId));
	    }
	}
		
	return changed;
    }


    /**
 * <code> isLunIdSet()</code> returns the flag to indicate whether the attribute LunId attribute is set or not
 * 
 * @return boolean
 */
    public boolean isLunIdSet() {
	return _isLunIdSet;
    }
    
    /**
 * <code> markLunIdSet(boolean isLunIdSet)</code> sets the flag to indicate the LunId attribute is set or not
 * 
 * @param isLunIdSet
 */
    public void markLunIdSet(boolean isLunIdSet) {
	_isLunIdSet = isLunIdSet;
    }    
  
    /**
 *  public int getNumOfUnitAccess()
	@param: void
	@return: int
*/
    public int getNumOfUnitAccess()
    {
	return _unitAccess.size();
    }
	
    /**
 *  public IUnitAccess [] getUnitAccess()
	@param: void
	@return: IUnitAccess[]
*/
    public IUnitAccess [] getUnitAccess()
    {
	return (IUnitAccess [])ManagedElement.convertAssociationsToMEArray(IUnitAccess.class, _unitAccess);
    }

    /**
 *   public IUnitAccess getUnitAccess(IKey key)
	@param: IKey key
	@return: IUnitAccess
*/
    public IUnitAccess getUnitAccess(IKey key)
    {
	UnitAccess access;
	// Linear scan in list order. Returns the first entry whose key equals key, or null when none
	// does.
	for(int i=0;i<_unitAccess.size();i++){
	    access = (UnitAccess)((ManagedElement.Association)_unitAccess.get(i)).getReference();
	    if(access.getKey().equals(key)){
		return access;
	    }
	}
	return null;
    }
       
    /**
 *   public boolean addUnitAccess(UnitAccess unitAccess)
	@param: UnitAccess unitAccess
	@return: boolean
*/
    public boolean addUnitAccess(UnitAccess unitAccess) throws IllegalArgumentException
    {
	// Precondition: unitAccess must name this volume, else IllegalArgumentException is thrown. A
	// duplicate, judged by Association equality, returns false and leaves the set flag alone. No
	// event is recorded when adding.
	UnitAccess access = unitAccess;

	// check end point for unit access
	if (!equals(access.getStorageVolume())) {
	    throw new IllegalArgumentException("This unitAccess does not belong to me");
	}

	if(_unitAccess.contains(new ManagedElement.Association(unitAccess))){
	    // Unit access is already in list
	    return false;
	}
		
	_unitAccess.add(new ManagedElement.Association(unitAccess));
		
	markUnitAccessSet(true);
	return true;

    }
	
    /**
 *   public boolean removeUnitAccess(UnitAccess unitAccess)
	@param: UnitAccess unitAccess
	@return: boolean
*/
   public boolean removeUnitAccess(UnitAccess unitAccess) {
	return removeUnitAccess(unitAccess, false, false, null);
    }


    boolean removeUnitAccess(UnitAccess unitAccess,
				   boolean createAVC,
				   boolean fireAVC,
				   Collection avcEvents
				   )
    {
	ManagedElement.Association association = null;
	boolean								found		= false;
	    // Only the first matching entry is removed. After the loop, association holds the removed
	    // entry, whose key goes into the event. The event's new value is a clone of the list after
	    // removal. The set flag is not changed.
	    for (Iterator iterator = _unitAccess.iterator();iterator.hasNext(); ) {
		association = (ManagedElement.Association)iterator.next();
		if (association.equals(unitAccess)) {
		    found = true;
		    iterator.remove();
		    break;
		}
	    }

	    if (found && createAVC) {
		MergeResult result = new MergeResult();
		result.setNewValueClone(_unitAccess, true);
		result.addDeleted(association.getKey());
		attributeUpdated(fireAVC, avcEvents, 
				 IStorageVolumeAttributes.ATTR_ASSOC_UNITACCESS, 
				 null, result);
	    }
	
	    return found;
	}
	
    /**
 *  public boolean isUnitAccessSet()
	@param: void
	@return: boolean
*/
    public boolean isUnitAccessSet()
    {
	return _isUnitAccessSet;
    }

    /**
 *   public void markUnitAccessSet(boolean isUnitAccessSet)
	@param: boolean isUnitAccessSet
	@return: void
*/
    public void markUnitAccessSet(boolean isUnitAccessSet)
    {
	_isUnitAccessSet = isUnitAccessSet;
    }
	
    /**
 * <code> getLunState()</code> returns lun state
 * 
 * @return byte - lun state
 */
    public byte getLunState() {
	return _lunState;
    }        
    
    /**
 * <code> setLunState(byte lunState))</code> set lun state
 * 
 * @param lunState
 */
    public boolean setLunState(byte lunState){
	return setLunState(lunState, false, false, null);
    }

    // valid lun states are 1 through 5
    private boolean _validateLunState(byte lunState) {
	return lunState == 1 ||
	    lunState == 2 ||
	    lunState == 3 ||
	    lunState == 4 ||
	    lunState == 5;
    }

    boolean setLunState(
				byte lunState,
				boolean createAVC,
				boolean fireAVC,
				Collection avcEvents
				){
	// Validation comes before any state change. A value outside 1 to 5 throws
	// IllegalArgumentException and leaves both value and flag untouched. Before any successful
	// set, getLunState returns 0, which is not a valid state.
	if (!_validateLunState(lunState)) {
	    throw new IllegalArgumentException("Lun state is not one of the valid states: " + lunState);
	}

	boolean changed = false;
	markLunStateSet(true);
	if (_lunState != lunState) {
	    changed = true;

	    byte oldLunState = _lunState;
	    _lunState = lunState;
	    if (createAVC){
		attributeUpdated(fireAVC, avcEvents, IStorageVolumeAttributes.ATTR_LUNSTATE, 
				 new Byte(oldLunState),
				 new Byte(_lunState));
	    }
	}
		
	return changed;
		
    }

    /**
 * <code> isLunStateSet()</code> returns the flag to indicate if lunState attribute is set or not.
 * 
 * @return boolean - indicates if lunState attribute is set or not.
 */
    public boolean isLunStateSet() {
	return _isLunStateSet;
    }
    
    /**
 * <code> markLunStateSet(boolean isLunStateSet)</code> sets the flag to indicate if lunState attribute is set or not
 * 
 * @param isLunStateSet
 */
    public void markLunStateSet(boolean isLunStateSet) {
	_isLunStateSet = isLunStateSet;
    }    

    /**
 * <code> getAssigned()</code> returns assigned: 1 if exposed or masked to a host port,
 * 2 if it only has unit access entries, 3 otherwise
 * 
 * @return int
 */
    public int getAssigned(){
	// Any exposure returns 1 without checking ports. Otherwise a unit access entry with a non-null
	// host port WWN returns 1, and null references are skipped. Example: no exposures and two unit
	// access entries without a WWN give 2; no entries at all give 3.
	if(_exposures.size()>0){
	    return 1;
	}else{
	    for(int i=0;i<_unitAccess.size();i++){

		IUnitAccess access = (IUnitAccess)((ManagedElement.Association)_unitAccess.get(i)).getReference();
		if(access!= null){
		    if(access.getHostPortWWN() != null){
			return 1;
		    }
		}
	    }
	}
	if(_unitAccess.size()>0){
	    return 2;
	}else{
	    return 3;
	}
		
    }

    /**
 *  public boolean isAssignedSet()
	@param: void
	@return: boolean
*/
    public boolean isAssignedSet()
    {
	// always return true.
	return true;
    }	
  
    /**
* getPermittedPortSet()
    @summary: gets the permitted set of ports
    @return List
*/
    public List getPermittedPortSet()
    {
	// Collects ports reached through each unit access controller, in first-seen order, with
	// duplicates dropped by equals. Null links along the way are skipped, and the list is empty
	// when nothing is reached.
	List ports = new ArrayList();
	UnitAccess access;
	ISCSIController controller;
	IFCPort port;

	for(int i=0;i<_unitAccess.size();i++){
	    access = (UnitAccess)((ManagedElement.Association)_unitAccess.get(i)).getReference();
	    if(access!=null){
		controller = access.getController();
		if(controller!=null){
		    port = controller.getFCPort();
		    if(port!=null){
			if(!ports.contains(port)){
			    ports.add(port);
			}
		    }
		}
	    }
	}

	return ports;
    }


    /**
* getExposedPortSet()
    @summary: gets the ports of the exposures' target controllers
    @return List
*/
    public List getExposedPortSet()
    {
	// Same walk as getPermittedPortSet, but through each exposure's target controller.
	List retPorts = new ArrayList();

	ISCSIInterface intfc;
	IFCPort port;
	ISCSIController controller;
	for(int i=0;i<_exposures.size();i++){
	    intfc = (ISCSIInterface) ((ManagedElement.Association)_exposures.get(i)).getReference();

	    if(intfc!=null){
		controller = intfc.getTargetController();
		if(controller!=null){
		    port= controller.getFCPort();
		    if(port!=null){
			if(!retPorts.contains(port)){
			    retPorts.add(port);
			}
		    }
		}
	    }
	}

	return retPorts;
	
    }

   /**
* getBoundPortSet()
    @summary: gets the bound ports
    @return List
*/
    public List getBoundPortSet()
    {
	// Returns the union, with permitted ports first and no duplicates. Example: permitted [A, B]
	// and exposed [B, C] give [A, B, C]. When one side is empty, the other list is returned as
	// built.
	List permitted = getPermittedPortSet();
	List exposed = getExposedPortSet();
	if(permitted.size()==0){
	    return exposed;
	}
	if(exposed.size()==0){
	    return permitted;
	}
	for(int i=0;i<exposed.size();i++){
	    if(!permitted.contains(exposed.get(i))){
		permitted.add(exposed.get(i));
	    }
	}

	return permitted;
    }
  
    /**
 *  public int getNumOfExposures()
	@param: void
	@return: int
*/
    public int getNumOfExposures()
    {
	return _exposures.size();
    }
	
    /**
 *  public ISCSIInterface [] getExposures()
	@param: void
	@return: ISCSIInterface []
*/
    public ISCSIInterface [] getExposures()
    {
	return (ISCSIInterface [])ManagedElement.convertAssociationsToMEArray(ISCSIInterface.class, _exposures);
    }

    /**
 *   public ISCSIInterface getExposures(IKey key)
	@param: IKey key
	@return: ISCSIInterface
*/
    public ISCSIInterface getExposures(IKey key)
    {
	SCSIInterface exposure;
	// Returns the first exposure whose key equals key, or null when none does.
	for(int i=0;i<_exposures.size();i++){
	    exposure = (SCSIInterface)((ManagedElement.Association)_exposures.get(i)).getReference();
	    if(exposure.getKey().equals(key)){
		return exposure;
	    }
	}
	return null;
    }
       
    /**
 *   boolean addExposure(SCSIInterface sCSIInterface)
	@param: SCSIInterface sCSIInterface
	@return: boolean
*/
    boolean addExposure(SCSIInterface sCSIInterface) throws IllegalArgumentException {
	// check endpoint
	if (!equals(sCSIInterface.getStorageVolume())) {
	    throw new IllegalArgumentException("This SCSIInterface does not belong to me");
	}

	// Same rules as addUnitAccess. The interface must name this volume, and a duplicate returns
	// false with no change and no event.
	if(_exposures.contains(new ManagedElement.Association(sCSIInterface))){
	    // Exposure is already in list
	    return false;
	}
		
	_exposures.add(new ManagedElement.Association(sCSIInterface));
		
	markExposuresSet(true);
	return true;

    }
	
    /**
 *   boolean removeExposure(SCSIInterface sCSIInterface, boolean createAVC, boolean fireAVC, Collection avcEvents)
	@param: SCSIInterface sCSIInterface
	@return: boolean
*/
    boolean removeExposure(SCSIInterface sCSIInterface,
				 boolean createAVC,	boolean fireAVC, Collection avcEvents)
    {
	ManagedElement.Association association = null;
	boolean								found		= false;

	    // Same as removeUnitAccess: the first match is removed, and the event carries the
	    // post-removal list clone and the removed key.
	    for (Iterator iterator = _exposures.iterator();iterator.hasNext(); ) {
		association = (ManagedElement.Association)iterator.next();
		if (association.equals(sCSIInterface)) {
		    found = true;
		    iterator.remove();
		    break;
		}
	    }

	    if (found && createAVC) {
		MergeResult result = new MergeResult();
		result.setNewValueClone(_exposures, true);
		result.addDeleted(association.getKey());
		attributeUpdated(fireAVC, avcEvents, 
				 IStorageVolumeAttributes.ATTR_ASSOC_STORAGEVOLUME_EXPOSURES, null, result);
	    }
	
	    return found;
	}
	
    /**
 *  public boolean isExposuresSet()
	@param: void
	@return: boolean
*/
    public boolean isExposuresSet()
    {
	return _isExposuresSet;
    }

    /**
 *   public void markExposuresSet(boolean isExposuresSet)
	@param: boolean isExposuresSet
	@return: void
*/
    public void markExposuresSet(boolean isExposuresSet)
    {
	_isExposuresSet = isExposuresSet;
    }

    /**
 * isConnectedToBridge()
    @summary: returns true if any exposure's controller belongs to an FC-SCSI bridge
    @return boolean
*/
    public boolean isConnectedToBridge()
    {
	ISCSIInterface intfc;
	ISCSIController controller;
	IManagedElement container;
	IComputerSystem sys;

	// This uses each interface's controller, not the target controller that getExposedPortSet
	// reads. Null links, and containers that are not ComputerSystems, are skipped. The first
	// bridge found returns true.
	for(int i=0;i<_exposures.size();i++){
	    intfc = (ISCSIInterface)((ManagedElement.Association)_exposures.get(i)).getReference();
	    if(intfc == null){
		continue;
	    }
	    controller = intfc.getController();
	    if(controller == null){
		continue;
	    }
	    container = controller.getContainer();
	    if(container == null || container.getElementType()!=ElementType.COMPUTERSYSTEM){
		continue;
	    }
	    sys = (IComputerSystem)container;
	    if(sys.isFCSCSIBridge()){
				
		return true;
	    }
	}
	return false;
    }
    
    /**********************************************************************************/
    /*																				  */
    /*	Utility and Framework Methods												  */
    /*																				  */
    /**********************************************************************************/
    
    /**
*   <code> createKey(String instanceName)</code> 
*   @param: instanceName
*/
    public static IKey createKey(String instanceName) {
	// The key is the element type plus the instance name; the unique id is not part of it.
	return new StringKey(ElementType.STORAGEVOLUME, instanceName);
    }
   
    /**
*   <code> createFakeUniqueName(String nodeWWN, int bus, int target, int lun)</code> 
*   @param: nodeWWN
*   @param: bus
*   @param: target
*   @param: lun
*/
    public static String createFakeUniqueName(String nodeWWN, int bus, int target, int lun) {
	// Joins the parts with underscores: node WWN "N", bus 0, target 1 and lun 2 give "N_0_1_2". A
	// null node WWN is appended as the text null.
	StringBuffer retStrBuf = new StringBuffer();
	retStrBuf.append(nodeWWN); 
	retStrBuf.append("_");
	retStrBuf.append(bus);
	retStrBuf.append("_");
	retStrBuf.append(target);
	retStrBuf.append("_");
	retStrBuf.append(lun);

	return retStrBuf.toString();
    }

}
