/*
 * Holds the descriptive strings of a physical component (manufacturer, model, serial numbers,
 * versions and similar) and its links: the logical elements it realizes, the element that contains
 * it, and the elements it contains. Each string field has a companion flag that records whether it
 * was explicitly assigned, even to an unchanged value, and the element-to-element merge copies
 * only flagged fields. Generic access by attribute descriptor goes through one if-chain per
 * operation: reading values, testing flags and updating a single attribute each map a descriptor
 * to its typed method and defer to the superclass otherwise. When createAVC is true, setters hand
 * old and new values to attributeUpdated, and merged realization changes are mirrored onto the
 * LogicalElement side.
 */
package com.braderex.common.coremodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 Represents the <code>PhysicalElement</code> class of the core model.
*/
public class PhysicalElement extends ManagedElement implements IPhysicalElement
{
  static final long serialVersionUID = 1L;
  /**
   * Has no "is set" flag: isElementAttributeSet reports the instance name as always set, and it is
   * assigned only once, through the constructor, because it also forms the element key.
   */
  private String _instanceName;
  private String _manufacturer;
  private boolean _isManufacturerSet = false;
  private String _manufacturerInband;
  private boolean _isManufacturerInbandSet = false;
  private String _model;
  private boolean _isModelSet = false;
  private String _modelInband;
  private boolean _isModelInbandSet = false;
  private String _sku;
  private boolean _isSKUSet = false;
  private String _serialNumber;
  /**
   * Unlike its neighbours this flag has no initializer, but a boolean field still starts as false,
   * so it behaves the same way.
   */
  private boolean _isSerialNumberSet;
  private String _serialNumberInband;
  private boolean _isSerialNumberInbandSet;
  private String _version;
  private boolean _isVersionSet = false;
  private String _partNumber;
  private boolean _isPartNumberSet = false;
  private String _manufactureDate;
  private boolean _isManufactureDateSet = false;
  private String _tag;
  private boolean _isTagSet = false;
  private String _driverVersion;
  private boolean _isDriverVersionSet = false;
  private String _optionRomVersion;
  private boolean _isOptionRomVersionSet = false;
  private String _firmwareVersion;
  private boolean _isFirmwareVersionSet = false;
  private String _firmwareVersionInband;
  private boolean _isFirmwareVersionInbandSet = false;
  private String _driverName;
  private boolean _isDriverNameSet = false;
  private String _vendorId;
  private boolean _isVendorIdSet = false;
  /**
   * Holds Association entries whose references are LogicalElement instances; the merge code casts
   * them back to LogicalElement to update the reverse side.
   */
  private Collection _realizations = new ArrayList();
  private boolean _isRealizationsSet = false;
  /**
   * Null means no container; getContainer then returns null instead of calling getReference.
   */
  private Association _container = null;
  private boolean _isContainerSet = false;
  /**
   * Child elements that named this one as their container; entries are added by the child's
   * constructor through addContained and removed when a child moves to another container.
   */
  private Collection _contained = new ArrayList();
  private boolean _isContainedSet = false;

  /**
   * Descriptors exposed by getElementAttributes and matched by identity in the dispatch methods
   * below: 19 entries, with realizations listed but neither container nor contained, so those two
   * links are never reachable through the generic attribute methods.
   */
  private static final IAttribute[] _attributes = { IPhysicalElementAttributes.ATTR_INSTANCENAME, IPhysicalElementAttributes.ATTR_MANUFACTURER, IPhysicalElementAttributes.ATTR_MANUFACTURER_INBAND, IPhysicalElementAttributes.ATTR_MODEL, IPhysicalElementAttributes.ATTR_MODEL_INBAND, IPhysicalElementAttributes.ATTR_SKU, IPhysicalElementAttributes.ATTR_SERIALNUMBER, IPhysicalElementAttributes.ATTR_SERIALNUMBER_INBAND, IPhysicalElementAttributes.ATTR_VERSION, IPhysicalElementAttributes.ATTR_PARTNUMBER, IPhysicalElementAttributes.ATTR_MANUFACTUREDATE, IPhysicalElementAttributes.ATTR_TAG, IPhysicalElementAttributes.ATTR_ASSOC_REALIZATIONS, IPhysicalElementAttributes.ATTR_DRIVERVERSION, IPhysicalElementAttributes.ATTR_OPTIONROMVERSION, IPhysicalElementAttributes.ATTR_FIRMWAREVERSION, IPhysicalElementAttributes.ATTR_FIRMWAREVERSION_INBAND, IPhysicalElementAttributes.ATTR_DRIVERNAME, IPhysicalElementAttributes.ATTR_VENDORID };

  /**
   * Extends the superclass list instead of replacing it, so callers see inherited attributes
   * followed by this class's 19 descriptors in array order.
   */
  Collection getElementAttributes() 
  {
    Collection attributes = super.getElementAttributes();
    for (int i=0; i < _attributes.length; i++)
      attributes.add(_attributes[i]);

    return attributes;
  }

  /**
   * Descriptors are compared with ==, so a caller must pass the shared constants from
   * IPhysicalElementAttributes; an equal but distinct descriptor object would fall through to the
   * superclass, which decides what happens to unknown attributes.
   */
  public Object getElementAttributeValue(IAttribute attribute) 
    throws MEException.InvalidAttribute 
  {
    if (IPhysicalElementAttributes.ATTR_INSTANCENAME == attribute)
      {
        return getInstanceName();
      }
    else if (IPhysicalElementAttributes.ATTR_MANUFACTURER == attribute)
      {
        return getManufacturer();
      }
    else if (IPhysicalElementAttributes.ATTR_MANUFACTURER_INBAND == attribute)
      {
        return getManufacturerInband();
      }
    else if (IPhysicalElementAttributes.ATTR_MODEL == attribute)
      {
        return getModel();
      }
    else if (IPhysicalElementAttributes.ATTR_MODEL_INBAND == attribute)
      {
        return getModelInband();
      }
    else if (IPhysicalElementAttributes.ATTR_SKU == attribute)
      {
        return getSKU();
      }
    else if (IPhysicalElementAttributes.ATTR_SERIALNUMBER == attribute)
      {
        return getSerialNumber();
      }
    else if (IPhysicalElementAttributes.ATTR_SERIALNUMBER_INBAND == attribute)
      {
        return getSerialNumberInband();
      }
    else if (IPhysicalElementAttributes.ATTR_VERSION == attribute)
      {
        return getVersion();
      }
    else if (IPhysicalElementAttributes.ATTR_PARTNUMBER == attribute)
      {
        return getPartNumber();
      }
    else if (IPhysicalElementAttributes.ATTR_MANUFACTUREDATE == attribute)
      {
        return getManufactureDate();
      }
    else if (IPhysicalElementAttributes.ATTR_TAG == attribute)
      {
        return getTag();
      }
    else if (IPhysicalElementAttributes.ATTR_DRIVERVERSION == attribute)
      {
        return getDriverVersion();
      }
    else if (IPhysicalElementAttributes.ATTR_OPTIONROMVERSION == attribute)
      {
        return getOptionRomVersion();
      }
    else if (IPhysicalElementAttributes.ATTR_FIRMWAREVERSION == attribute)
      {
        return getFirmwareVersion();
      }
    else if (IPhysicalElementAttributes.ATTR_FIRMWAREVERSION_INBAND == attribute)
      {
        return getFirmwareVersionInband();
      }
    else if (IPhysicalElementAttributes.ATTR_DRIVERNAME == attribute)
      {
        return getDriverName();
      }
    else if (IPhysicalElementAttributes.ATTR_VENDORID == attribute)
      {
        return getVendorId();
      }
    else if (IPhysicalElementAttributes.ATTR_ASSOC_REALIZATIONS == attribute)
      {
        // Realizations are not returned as element objects but converted to an array of their
        // keys, so a generic reader receives identifiers it can send elsewhere without holding
        // live references.
        return convertAssociationsToKeyArray(_realizations);
      }

    return super.getElementAttributeValue(attribute);
  }
  
  /**
   * Answers whether an attribute was explicitly assigned rather than whether it is non-null; a
   * field set to null through its setter still reports true here.
   */
  boolean isElementAttributeSet(IAttribute attribute)
  {
    // The instance name is fixed by the constructor and has no flag of its own, so it always
    // counts as set.
    if (IPhysicalElementAttributes.ATTR_INSTANCENAME == attribute) return true;
    else if (IPhysicalElementAttributes.ATTR_MANUFACTURER == attribute)
      {
        return isManufacturerSet();
      }
    else if (IPhysicalElementAttributes.ATTR_MANUFACTURER_INBAND == attribute)
      {
        return isManufacturerInbandSet();
      }
    else if (IPhysicalElementAttributes.ATTR_MODEL == attribute)
      {
        return isModelSet();
      }
    else if (IPhysicalElementAttributes.ATTR_MODEL_INBAND == attribute)
      {
        return isModelInbandSet();
      }
    else if (IPhysicalElementAttributes.ATTR_SKU == attribute)
      {
        return isSKUSet();
      }
    else if (IPhysicalElementAttributes.ATTR_SERIALNUMBER == attribute)
      {
        return isSerialNumberSet();
      }
    else if (IPhysicalElementAttributes.ATTR_SERIALNUMBER_INBAND == attribute)
      {
        return isSerialNumberInbandSet();
      }
    else if (IPhysicalElementAttributes.ATTR_VERSION == attribute)
      {
        return isVersionSet();
      }
    else if (IPhysicalElementAttributes.ATTR_PARTNUMBER == attribute)
      {
        return isPartNumberSet();
      }
    else if (IPhysicalElementAttributes.ATTR_MANUFACTUREDATE == attribute)
      {
        return isManufactureDateSet();
      }
    else if (IPhysicalElementAttributes.ATTR_TAG == attribute)
      {
        return isTagSet();
      }
    else if (IPhysicalElementAttributes.ATTR_DRIVERVERSION == attribute)
      {
        return isDriverVersionSet();
      }
    else if (IPhysicalElementAttributes.ATTR_OPTIONROMVERSION == attribute)
      {
        return isOptionRomVersionSet();
      }
    else if (IPhysicalElementAttributes.ATTR_FIRMWAREVERSION == attribute)
      {
        return isFirmwareVersionSet();
      }
    else if (IPhysicalElementAttributes.ATTR_FIRMWAREVERSION_INBAND == attribute)
      {
        return isFirmwareVersionInbandSet();
      }
    else if (IPhysicalElementAttributes.ATTR_DRIVERNAME == attribute)
      {
        return isDriverNameSet();
      }
    else if (IPhysicalElementAttributes.ATTR_VENDORID == attribute)
      {
        return isVendorIdSet();
      }
    else if (IPhysicalElementAttributes.ATTR_ASSOC_REALIZATIONS == attribute)
      {
        return isRealizationsSet();
      }

    return super.isElementAttributeSet(attribute);
  }

  /**
   * Merges another element into this one: only fields whose flags are true on the source are
   * copied, so a sparsely populated update leaves untouched fields alone. The argument must be a
   * PhysicalElement because it is cast directly. Returns true if the superclass merge or any
   * field, realization, container or contained merge reported a change.
   */
  boolean updateWithoutVerification(ManagedElement me, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents) 
  {
    boolean changed = false;
    PhysicalElement pe = (PhysicalElement)me;

    // Inherited fields are merged first; their result is kept so one unchanged subclass field
    // cannot hide a change made higher up.
    boolean superChanged = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents); 
    if (superChanged)
      changed = true;

    if (pe.isManufacturerSet())
      {
        // Goes through the full setter, so an equal value still marks the local flag but does not
        // count as a change or create an event.
        if (setManufacturer(pe.getManufacturer(), createAVC, fireAVC, avcEvents))
          changed = true;
      }
    if (pe.isManufacturerInbandSet())
      {
        if (setManufacturerInband(pe.getManufacturerInband(), createAVC, fireAVC, avcEvents))
          changed = true;
      }
    if (pe.isModelSet())
      {
        if (setModel(pe.getModel(), createAVC, fireAVC, avcEvents))
          changed = true;
      }
    if (pe.isModelInbandSet())
      {
        if (setModelInband(pe.getModelInband(), createAVC, fireAVC, avcEvents))
          changed = true;
      }
    if (pe.isSerialNumberSet())
      {
        if (setSerialNumber(pe.getSerialNumber(), createAVC, fireAVC, avcEvents))
          changed = true;
      }
    if (pe.isSerialNumberInbandSet())
      {
        if (setSerialNumberInband(pe.getSerialNumberInband(), createAVC, fireAVC, avcEvents))
          changed = true;
      }
    if (pe.isSKUSet())
      {
        if (setSKU(pe.getSKU(), createAVC, fireAVC, avcEvents))
          changed = true;
      }
    if (pe.isVersionSet())
      {
        if (setVersion(pe.getVersion(), createAVC, fireAVC, avcEvents))
          changed = true;
      }
    if (pe.isPartNumberSet())
      {
        if (setPartNumber(pe.getPartNumber(), createAVC, fireAVC, avcEvents))
          changed = true;
      }
    if (pe.isManufactureDateSet())
      {
        if (setManufactureDate(pe.getManufactureDate(), createAVC, fireAVC, avcEvents))
          changed = true;
      }
    if (pe.isTagSet())
      {
        if (setTag(pe.getTag(), createAVC, fireAVC, avcEvents))
          changed = true;
      }
    if (pe.isDriverVersionSet())
      {
        if (setDriverVersion(pe.getDriverVersion(), createAVC, fireAVC, avcEvents))
          changed = true;
      }
    if (pe.isOptionRomVersionSet())
      {
        if (setOptionRomVersion(pe.getOptionRomVersion(), createAVC, fireAVC, avcEvents))
          changed = true;
      }
    if (pe.isFirmwareVersionSet())
      {
        if (setFirmwareVersion(pe.getFirmwareVersion(), createAVC, fireAVC, avcEvents))
          changed = true;
      }
    if (pe.isFirmwareVersionInbandSet())
      {
        if (setFirmwareVersionInband(pe.getFirmwareVersionInband(), createAVC, fireAVC, avcEvents))
          changed = true;
      }
    if (pe.isDriverNameSet())
      {
        if (setDriverName(pe.getDriverName(), createAVC, fireAVC, avcEvents))
          changed = true;
      }
    if (pe.isVendorIdSet())
      {
        if (setVendorId(pe.getVendorId(), createAVC, fireAVC, avcEvents))
          changed = true;
      }
    if (pe.isRealizationsSet())
      {
	// The merge result records which associations were added and which deleted; both sets drive
	// the reverse-side updates below and, when requested, the change event.
	MergeResult result = mergeAssociationCollections(_realizations, pe._realizations);

        if (result.isChanged())
          {
            changed = true;

            if (createAVC)
              {
                // The event is built from the merge result together with the resulting realization
                // list, so listeners see both the delta and the new full value.
                MergeResult avcResult = new MergeResult(result, _realizations);
		attributeUpdated(fireAVC, avcEvents, IPhysicalElementAttributes.ATTR_ASSOC_REALIZATIONS, null, avcResult);
              }

            // Keep the reverse side of the realization association in step
            if (result.hasDeleted())
              {
                Iterator deletedIterator = result.getDeleted().iterator();
                while (deletedIterator.hasNext())
                  {
                    Association association = (Association)deletedIterator.next();
                    // Each deleted association referred to a LogicalElement, which is told to drop
                    // this element; it joins modifiedElements only when that call reports a
                    // change, so the same list is not flooded with untouched objects.
                    LogicalElement le = (LogicalElement)association.getReference();

                    if (le.removeRealizedBy(this, false, createAVC, fireAVC, avcEvents))
                      {
                        addToModifiedElements(modifiedElements, le);
                      }
	          }
              }

            // No hasAdded check is made here, so getAdded must return an empty collection rather
            // than null when nothing was added.
            Iterator addedIterator = result.getAdded().iterator();
            while (addedIterator.hasNext())
              {
                Association association = (Association)addedIterator.next();
                LogicalElement le = (LogicalElement)association.getReference();

                // addRealization also calls addRealizedBy(this, false) for the reverse side; here
                // the extra flags carry the event settings through to the logical element.
                if (le.addRealizedBy(this, false, createAVC, fireAVC, avcEvents))
                  {
                    addToModifiedElements(modifiedElements, le);
                  }
              }
          }
      }
    if (pe.isContainerSet())
      {
        // Uses the Association overload of setContainer, which compares and copies the link but
        // neither edits any container's contained list nor sets the container flag.
        if (setContainer(pe._container))
          changed = true;
      }
    if (pe.isContainedSet())
      {
	// Contained links are merged only for the change result: no event is created and no child
	// element is touched.
	MergeResult result = mergeAssociationCollections(_contained, pe._contained);

        if (result.isChanged())
          changed = true;
      }

    return changed;
  }

  /**
   * Updates one attribute from a generic value; every string attribute is cast to String, so any
   * other value type ends in a ClassCastException. mayBeDynamic is used only when the attribute
   * falls through to the superclass.
   */
  boolean updateWithoutVerification(IAttribute attribute, Object value, boolean mayBeDynamic, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    throws MEException.InvalidAttribute, 
           MEException.NotPermitted,
           MEException.InvalidAttributeValue
  {
    boolean changed = false;

    if (IPhysicalElementAttributes.ATTR_MANUFACTURER == attribute)
      {
        if (setManufacturer((String)value, createAVC, fireAVC, avcEvents))
          changed = true;
      }
    else if (IPhysicalElementAttributes.ATTR_MANUFACTURER_INBAND == attribute)
      {
        if (setManufacturerInband((String)value, createAVC, fireAVC, avcEvents))
          changed = true;
      }
    else if (IPhysicalElementAttributes.ATTR_MODEL == attribute)
      {
        if (setModel((String)value, createAVC, fireAVC, avcEvents))
          changed = true;
      }
    else if (IPhysicalElementAttributes.ATTR_MODEL_INBAND == attribute)
      {
        if (setModelInband((String)value, createAVC, fireAVC, avcEvents))
          changed = true;
      }
    else if (IPhysicalElementAttributes.ATTR_SERIALNUMBER == attribute)
      {
        if (setSerialNumber((String)value, createAVC, fireAVC, avcEvents))
          changed = true;
      }
    else if (IPhysicalElementAttributes.ATTR_SERIALNUMBER_INBAND == attribute)
      {
        if (setSerialNumberInband((String)value, createAVC, fireAVC, avcEvents))
          changed = true;
      }
    else if (IPhysicalElementAttributes.ATTR_SKU == attribute)
      {
        if (setSKU((String)value, createAVC, fireAVC, avcEvents))
          changed = true;
      }
    else if (IPhysicalElementAttributes.ATTR_INSTANCENAME == attribute)
      {
        // The instance name is part of the element key, so changing it through the generic path is
        // refused.
        throw new MEException.NotPermitted(attribute);
      }
    else if (IPhysicalElementAttributes.ATTR_VERSION == attribute)
      {
        if (setVersion((String)value, createAVC, fireAVC, avcEvents))
          changed = true;
      }
    else if (IPhysicalElementAttributes.ATTR_PARTNUMBER == attribute)
      {
        if (setPartNumber((String)value, createAVC, fireAVC, avcEvents))
          changed = true;
      }
    else if (IPhysicalElementAttributes.ATTR_MANUFACTUREDATE == attribute)
      {
        if (setManufactureDate((String)value, createAVC, fireAVC, avcEvents))
          changed = true;
      }
    else if (IPhysicalElementAttributes.ATTR_TAG == attribute)
      {
        if (setTag((String)value, createAVC, fireAVC, avcEvents))
          changed = true;
      }
    else if (IPhysicalElementAttributes.ATTR_DRIVERVERSION == attribute)
      {
        if (setDriverVersion((String)value, createAVC, fireAVC, avcEvents))
          changed = true;
      }
    else if (IPhysicalElementAttributes.ATTR_OPTIONROMVERSION == attribute)
      {
        if (setOptionRomVersion((String)value, createAVC, fireAVC, avcEvents))
          changed = true;
      }
    else if (IPhysicalElementAttributes.ATTR_FIRMWAREVERSION == attribute)
      {
        if (setFirmwareVersion((String)value, createAVC, fireAVC, avcEvents))
          changed = true;
      }
    else if (IPhysicalElementAttributes.ATTR_FIRMWAREVERSION_INBAND == attribute)
      {
        if (setFirmwareVersionInband((String)value, createAVC, fireAVC, avcEvents))
          changed = true;
      }
    else if (IPhysicalElementAttributes.ATTR_DRIVERNAME == attribute)
      {
        if (setDriverName((String)value, createAVC, fireAVC, avcEvents))
          changed = true;
      }
    else if (IPhysicalElementAttributes.ATTR_VENDORID == attribute)
      {
        if (setVendorId((String)value, createAVC, fireAVC, avcEvents))
          changed = true;
      }
    else if (IPhysicalElementAttributes.ATTR_ASSOC_REALIZATIONS == attribute)
      throw new MEException.NotPermitted(attribute);
    else
      {
        boolean superChanged = super.updateWithoutVerification(attribute, value, mayBeDynamic, createAVC, fireAVC, modifiedElements, avcEvents); 
        if (superChanged)
          changed = true;
      }

    return changed;
  }


  /**
   * The superclass result is extended in place; the appends are done under this element's lock so
   * a concurrent change of the lists does not interfere mid-copy. _container is added even when it
   * is null.
   */
  public Collection getAssociations() 
  {
    Collection associations = super.getAssociations();
    synchronized (this)
      {
        associations.addAll(_realizations);
        associations.add(_container);
        associations.addAll(_contained);
      }

    return associations;
  }

  /**
   * Assigns fresh lists instead of clearing the existing ones and leaves every "is set" flag as it
   * was.
   */
  void deleteAssociations()
  {
    super.deleteAssociations();
    _realizations = new ArrayList();
    _container = null;
    _contained = new ArrayList();
  }
  
  /**
   * After the superclass copy the clone receives its own lists, each filled with associations
   * rebuilt for the clone, so later adds or removes on either object do not show up in the other.
   */
  public Object clone()
  {
    PhysicalElement clonedObj = (PhysicalElement)super.clone();

    // Presizing the list to the source size avoids regrowth while cloneAssociations fills it.
    clonedObj._realizations = new ArrayList (_realizations.size());
    cloneAssociations(clonedObj, clonedObj._realizations, _realizations);

    clonedObj._contained = new ArrayList (_contained.size());
    cloneAssociations(clonedObj, clonedObj._contained, _contained);

    clonedObj._container = cloneAssociation(clonedObj, _container);

    return clonedObj;
  }

  /**
   * The clonedElements map is passed to every association copy, presumably so referenced elements
   * already cloned during this deep copy are reused rather than cloned again.
   */
  public ManagedElement deepClone(Map clonedElements)
  {
    PhysicalElement clonedObj = (PhysicalElement)super.deepClone(clonedElements);

    clonedObj._realizations = new ArrayList (_realizations.size());
    deepCloneAssociations(clonedObj, clonedObj._realizations, _realizations, clonedElements);

    clonedObj._contained = new ArrayList (_contained.size());
    deepCloneAssociations(clonedObj, clonedObj._contained, _contained, clonedElements);

    clonedObj._container = deepCloneAssociation(clonedObj, _container, clonedElements);

    return clonedObj;
  }

  /**
   * Sets or clears every flag in one call, including container and contained; the instance name
   * has no flag to change.
   */
  public void markEverythingSet(boolean flag)
  {
    super.markEverythingSet(flag);

    markSerialNumberSet(flag);
    markSerialNumberInbandSet(flag);
    markManufacturerSet(flag);
    markManufacturerInbandSet(flag);
    markModelSet(flag);
    markModelInbandSet(flag);
    markSKUSet(flag);
    markVersionSet(flag);
    markPartNumberSet(flag);
    markManufactureDateSet(flag);
    markTagSet(flag);
    markDriverVersionSet(flag);
    markOptionRomVersionSet(flag);
    markFirmwareVersionSet(flag);
    markFirmwareVersionInbandSet(flag);
    markDriverNameSet(flag);
    markVendorIdSet(flag);
    markRealizationsSet(flag);
    markContainerSet(flag);
    markContainedSet(flag);
  }

  /**
   * The name is assigned first, which also sets the element key, so the element is keyed before
   * setContainer adds it to the container's contained list. With a null container no parent is
   * touched, yet the container flag still becomes true.
   */
  public PhysicalElement(PhysicalElement container, String instanceName)
  {
    super(ElementType.PHYSICALELEMENT);
    setInstanceName(instanceName);
    setContainer(container);
  }

  /**
   * Converts the stored associations into an array typed as ILogicalElement, so the cast on the
   * result matches the class passed in.
   */
  public ILogicalElement[] getRealizations()
  {
    Object retObject = 
      convertAssociationsToMEArray(ILogicalElement.class, _realizations);
    return (ILogicalElement[])retObject;
  }

  /**
   * Shortcut that links only this side: the logical element is not told it is realized by this
   * one.
   */
  public boolean addRealization(LogicalElement le)
  {
    return addRealization(le, false);
  }

  public boolean addRealization(LogicalElement le, boolean twoWay)
  {
    return addRealization(le, twoWay, false, false, null);
  }

  /**
   * Duplicates are detected by comparing a new Association with stored ones, and a duplicate
   * returns false without touching the flag or events. On success the event carries a copy of the
   * updated list plus the added key; twoWay then links the logical element back, and the flag is
   * marked last.
   */
  boolean addRealization(LogicalElement le, boolean twoWay, boolean createAVC, boolean fireAVC, Collection avcEvents)
  {
    Association a = new Association(le);
    if (_realizations.contains(a))
      {
        return false;
      }

    _realizations.add(a);
    if (createAVC)
      {
        MergeResult result = new MergeResult();
        result.setNewValueClone(_realizations, true);
        result.addAdded(a.getKey());
        attributeUpdated(fireAVC, avcEvents, IPhysicalElementAttributes.ATTR_ASSOC_REALIZATIONS, null, result);
      }

    // The second argument is false, which keeps the reverse call from linking back into this list
    // again.
    if (twoWay) le.addRealizedBy(this, false);

    markRealizationsSet(true);
    return true;
  }

  public boolean removeRealization(LogicalElement le)
  {
    return removeRealization(le, false);
  }

  public boolean removeRealization(LogicalElement le, boolean twoWay)
  {
    return removeRealization(le, twoWay, false, false, null);
  }

  /**
   * Returns false for null or for an element not in the list; removal does not reset the
   * realizations flag.
   */
  boolean removeRealization(LogicalElement le, boolean twoWay, boolean createAVC, boolean fireAVC, Collection avcEvents)
  {
    if (le == null)
      {
        return false;
      }

    Association a = null;
    boolean found = false;
    Iterator iterator = _realizations.iterator();
    while (iterator.hasNext())
    {
      a = (Association)iterator.next();
      // Compares the stored Association with the LogicalElement itself, relying on
      // Association.equals accepting an element, so the search can match without building a new
      // Association first.
      if (a.equals(le))
        {
          found = true;
          break;
        }
    }

    if (found)
      {
        // Removes the matched association object found in the loop, not a newly built one, so the
        // exact entry is dropped.
        _realizations.remove(a);

        if (createAVC)
          {
            MergeResult result = new MergeResult();
            result.setNewValueClone(_realizations, true);
            result.addDeleted(a.getKey());
            attributeUpdated(fireAVC, avcEvents, IPhysicalElementAttributes.ATTR_ASSOC_REALIZATIONS, null, result);
          }

        if (twoWay)
          {
            // The reference comes from the removed association rather than from le, and
            // removeRealizedBy is called in its one-argument form without any event settings.
            LogicalElement element = (LogicalElement)(a.getReference());
            element.removeRealizedBy(this);
          }

        return true;
      }

    return false;
  }

  public boolean isRealizationsSet()
  {
    return _isRealizationsSet;
  }

  public void markRealizationsSet(boolean flag)
  {
    _isRealizationsSet = flag;
  }

  public IPhysicalElement getContainer()
  {
    if (_container == null)
      return null;
    else
      return (IPhysicalElement)_container.getReference();
  }

  /**
   * Moves this element between containers: returns early if already linked to the same one,
   * otherwise leaves the old container's contained list, joins the new one and marks the flag. For
   * example, moving from p1 to p2 removes this from p1's list and adds it to p2's; moving to null
   * leaves no container, and the flag is still set.
   */
  private void setContainer(PhysicalElement container)
  {
    // The early return also skips markContainerSet, so relinking the same container does not flag
    // the field.
    if (_container != null && _container.equals(container))
      return;

    if (_container != null)
      {
        ((PhysicalElement)_container.getReference()).removeContained(this);
      }

    if (container == null)
      _container = null;
    else
      {
        _container = new Association(container);
        container.addContained(this);
      }

    markContainerSet(true);
  }

  /**
   * Merge-only variant comparing associations: two null links, or the same association object,
   * return false at once; a null local link or one not equal to the source is replaced by a new
   * Association built from the source.
   */
  private boolean setContainer(Association container)
  {
    boolean changed = false;

    if (_container == container)
      return changed;

    if (_container == null || !_container.equals(container))
      {
        changed = true;

        if (container == null)
          _container = null;
        else
          {
            _container = new Association(container);
          }
      }

    return changed;
  }

  public boolean isContainerSet()
  {
    return _isContainerSet;
  }

  public void markContainerSet(boolean flag)
  {
    _isContainerSet = flag;
  }

  public IPhysicalElement[] getContainedElements()
  {
    return (IPhysicalElement[])convertAssociationsToMEArray(IPhysicalElement.class, _contained);
  }

  /**
   * Duplicate children are refused with false and the flag stays as it was; a new child is
   * appended and flags the contained list as set.
   */
  public boolean addContained(PhysicalElement contained)
  {
    if (_contained.contains(new Association(contained)))
      return false;

    _contained.add(new Association(contained));

    markContainedSet(true);
    return true;
  }

  /**
   * Counterpart used when a child leaves; returns false when the child is absent and does not
   * change the contained flag either way.
   */
  private boolean removeContained(PhysicalElement contained)
  {
    if (_contained.contains(new Association(contained)))
      {
        _contained.remove(new Association(contained));
      }
    else
      return false;

    return true;
  }

  public boolean isContainedSet()
  {
    return _isContainedSet;
  }

  public void markContainedSet(boolean flag)
  {
    _isContainedSet = flag;
  }

  public String getInstanceName()
  {
    return _instanceName;
  }

  /**
   * Always returns true; the key is rebuilt from the element type and the name, so two elements
   * with the same name produce equal keys.
   */
  private boolean setInstanceName(String instanceName)
  {
    _instanceName = instanceName;
    setKey(new StringKey(ElementType.PHYSICALELEMENT, instanceName));
    return true;
  }

  public String getManufacturer()
  {
    return _manufacturer;
  }

  /**
   * Convenience overload: no event is created, so callers outside a tracked update change the
   * value silently.
   */
  public boolean setManufacturer(String manufacturer)
  {
    return setManufacturer(manufacturer, false, false, null);
  }

  /**
   * The flag is set before any comparison, so even an unchanged value counts as explicitly
   * assigned for later merges. Example: with "A" stored, passing another String "A" fails == but
   * passes equals, returning false with no event; passing "B" stores it and, if createAVC is true,
   * reports old "A" and new "B".
   */
  public boolean setManufacturer(String manufacturer, boolean createAVC, boolean fireAVC, Collection avcEvents)
  {
    boolean changed = false;

    markManufacturerSet(true);

    // Catches both the same reference and the case where both values are null, returning false
    // before equals could be called on null.
    if (_manufacturer == manufacturer)
      return changed;

    // A null current value with a non-null argument counts as changed; a non-null current value
    // with a null argument also counts, because equals(null) is false.
    if (_manufacturer == null || !_manufacturer.equals(manufacturer))
      {
        changed = true;
        String oldValue = _manufacturer;

        _manufacturer = manufacturer;
        if (createAVC)
          {
            attributeUpdated(fireAVC, avcEvents, IPhysicalElementAttributes.ATTR_MANUFACTURER, oldValue, _manufacturer);
          }
      }

    return changed;
  }

  public boolean isManufacturerSet()
  {
    return _isManufacturerSet;
  }

  public void markManufacturerSet(boolean flag)
  {
    _isManufacturerSet = flag;
  }

  public String getManufacturerInband()
  {
    return _manufacturerInband;
  }

  /**
   * Event-free overload, matching the other single-argument setters.
   */
  public boolean setManufacturerInband(String manufacturerInband)
  {
    return setManufacturerInband(manufacturerInband, false, false, null);
  }

  /**
   * Same flag-first compare-then-assign pattern as setManufacturer; changing to null from "x"
   * returns true and, with createAVC, reports old "x" and new null.
   */
  public boolean setManufacturerInband(String manufacturerInband, boolean createAVC, boolean fireAVC, Collection avcEvents)
  {
    boolean changed = false;

    markManufacturerInbandSet(true);

    if (_manufacturerInband == manufacturerInband)
      return changed;

    if (_manufacturerInband == null || !_manufacturerInband.equals(manufacturerInband))
      {
        changed = true;
        String oldValue = _manufacturerInband;

        _manufacturerInband = manufacturerInband;
        if (createAVC)
          {
            attributeUpdated(fireAVC, avcEvents, IPhysicalElementAttributes.ATTR_MANUFACTURER_INBAND, oldValue, _manufacturerInband);
          }
      }

    return changed;
  }

  public boolean isManufacturerInbandSet()
  {
    return _isManufacturerInbandSet;
  }

  public void markManufacturerInbandSet(boolean flag)
  {
    _isManufacturerInbandSet = flag;
  }

  public String getModel()
  {
    return _model;
  }

  public boolean setModel(String model)
  {
    return setModel(model, false, false, null);
  }

  /**
   * Returns false both when the value is unchanged and when nothing was ever stored and null is
   * passed, since null == null.
   */
  public boolean setModel(String model, boolean createAVC, boolean fireAVC, Collection avcEvents)
  {
    boolean changed = false;

    markModelSet(true);

    if (_model == model)
      return changed;

    if (_model == null || !_model.equals(model))
      {
        changed = true;
        String oldValue = _model;

        _model = model;
        if (createAVC)
          {
            attributeUpdated(fireAVC, avcEvents, IPhysicalElementAttributes.ATTR_MODEL, oldValue, _model);
          }
      }

    return changed;
  }

  public boolean isModelSet()
  {
    return _isModelSet;
  }

  public void markModelSet(boolean flag)
  {
    _isModelSet = flag;
  }

  public String getModelInband()
  {
    return _modelInband;
  }

  public boolean setModelInband(String modelInband)
  {
    return setModelInband(modelInband, false, false, null);
  }

  /**
   * Only the result of the equality test decides whether an event is built, and fireAVC with
   * avcEvents are forwarded untouched to attributeUpdated.
   */
  public boolean setModelInband(String modelInband, boolean createAVC, boolean fireAVC, Collection avcEvents)
  {
    boolean changed = false;

    markModelInbandSet(true);

    if (_modelInband == modelInband)
      return changed;

    if (_modelInband == null || !_modelInband.equals(modelInband))
      {
        changed = true;
        String oldValue = _modelInband;

        _modelInband = modelInband;
        if (createAVC)
          {
            attributeUpdated(fireAVC, avcEvents, IPhysicalElementAttributes.ATTR_MODEL_INBAND, oldValue, _modelInband);
          }
      }

    return changed;
  }

  public boolean isModelInbandSet()
  {
    return _isModelInbandSet;
  }

  public void markModelInbandSet(boolean flag)
  {
    _isModelInbandSet = flag;
  }

  public String getSKU()
  {
    return _sku;
  }

  public boolean setSKU(String sku)
  {
    return setSKU(sku, false, false, null);
  }

  /**
   * Example: _sku null and "sk1" passed gives changed true, old value null and new value "sk1".
   */
  public boolean setSKU(String sku, boolean createAVC, boolean fireAVC, Collection avcEvents)
  {
    boolean changed = false;

    markSKUSet(true);

    if (_sku == sku)
      return changed;

    if (_sku == null || !_sku.equals(sku))
      {
        changed = true;
        String oldValue = _sku;

        _sku = sku;
        if (createAVC)
          {
            attributeUpdated(fireAVC, avcEvents, IPhysicalElementAttributes.ATTR_SKU, oldValue, _sku);
          }
      }

    return changed;
  }

  public boolean isSKUSet()
  {
    return _isSKUSet;
  }

  public void markSKUSet(boolean flag)
  {
    _isSKUSet = flag;
  }

  public String getSerialNumber()
  {
    return _serialNumber;
  }

  public boolean setSerialNumber(String serialNumber)
  {
    return setSerialNumber(serialNumber, false, false, null);
  }

  /**
   * The flag from this setter is what lets updateWithoutVerification copy the serial number into
   * another element; a value placed some other way would not be merged.
   */
  public boolean setSerialNumber(String serialNumber, boolean createAVC, boolean fireAVC, Collection avcEvents)
  {
    boolean changed = false;

    markSerialNumberSet(true);

    if (_serialNumber == serialNumber)
      return changed;

    if (_serialNumber == null || !_serialNumber.equals(serialNumber))
      {
        changed = true;
        String oldValue = _serialNumber;

        _serialNumber = serialNumber;
        if (createAVC)
          {
            attributeUpdated(fireAVC, avcEvents, IPhysicalElementAttributes.ATTR_SERIALNUMBER, oldValue, _serialNumber);
          }
      }

    return changed;
  }

  public boolean isSerialNumberSet()
  {
    return _isSerialNumberSet;
  }

  public void markSerialNumberSet(boolean flag)
  {
    _isSerialNumberSet = flag;
  }

  public String getSerialNumberInband()
  {
    return _serialNumberInband;
  }

  public boolean setSerialNumberInband(String serialNumberInband)
  {
    return setSerialNumberInband(serialNumberInband, false, false, null);
  }

  /**
   * The old value is captured before assignment so the event can report both sides of the change.
   */
  public boolean setSerialNumberInband(String serialNumberInband, boolean createAVC, boolean fireAVC, Collection avcEvents)
  {
    boolean changed = false;

    markSerialNumberInbandSet(true);

    if (_serialNumberInband == serialNumberInband)
      return changed;

    if (_serialNumberInband == null || !_serialNumberInband.equals(serialNumberInband))
      {
        changed = true;
        String oldValue = _serialNumberInband;

        _serialNumberInband = serialNumberInband;
        if (createAVC)
          {
            attributeUpdated(fireAVC, avcEvents, IPhysicalElementAttributes.ATTR_SERIALNUMBER_INBAND, oldValue, _serialNumberInband);
          }
      }

    return changed;
  }

  public boolean isSerialNumberInbandSet()
  {
    return _isSerialNumberInbandSet;
  }

  public void markSerialNumberInbandSet(boolean flag)
  {
    _isSerialNumberInbandSet = flag;
  }

  public String getVersion()
  {
    return _version;
  }

  public boolean setVersion(String version)
  {
    return setVersion(version, false, false, null);
  }

  /**
   * Example: with "v1" stored, passing "v2" returns true; calling again with "v2" returns false
   * yet leaves the flag true.
   */
  public boolean setVersion(String version, boolean createAVC, boolean fireAVC, Collection avcEvents)
  {
    boolean changed = false;

    markVersionSet(true);

    if (_version == version)
      return changed;

    if (_version == null || !_version.equals(version))
      {
        changed = true;
        String oldValue = _version;

        _version = version;
        if (createAVC)
          {
            attributeUpdated(fireAVC, avcEvents, IPhysicalElementAttributes.ATTR_VERSION, oldValue, _version);
          }
      }

    return changed;
  }

  public boolean isVersionSet()
  {
    return _isVersionSet;
  }

  public void markVersionSet(boolean flag)
  {
    _isVersionSet = flag;
  }

  public String getPartNumber()
  {
    return _partNumber;
  }

  public boolean setPartNumber(String partNumber)
  {
    return setPartNumber(partNumber, false, false, null);
  }

  /**
   * Follows the same rules; callers that only need the flag without a value change can use
   * markPartNumberSet instead.
   */
  public boolean setPartNumber(String partNumber, boolean createAVC, boolean fireAVC, Collection avcEvents)
  {
    boolean changed = false;

    markPartNumberSet(true);

    if (_partNumber == partNumber)
      return changed;

    if (_partNumber == null || !_partNumber.equals(partNumber))
      {
        changed = true;
        String oldValue = _partNumber;

        _partNumber = partNumber;
        if (createAVC)
          {
            attributeUpdated(fireAVC, avcEvents, IPhysicalElementAttributes.ATTR_PARTNUMBER, oldValue, _partNumber);
          }
      }

    return changed;
  }

  public boolean isPartNumberSet()
  {
    return _isPartNumberSet;
  }

  public void markPartNumberSet(boolean flag)
  {
    _isPartNumberSet = flag;
  }

  public String getManufactureDate()
  {
    return _manufactureDate;
  }

  public boolean setManufactureDate(String manufactureDate)
  {
    return setManufactureDate(manufactureDate, false, false, null);
  }

  /**
   * The date is kept as a plain string; no parsing or format check is applied, so any text is
   * accepted.
   */
  public boolean setManufactureDate(String manufactureDate, boolean createAVC, boolean fireAVC, Collection avcEvents)
  {
    boolean changed = false;

    markManufactureDateSet(true);

    if (_manufactureDate == manufactureDate)
      return changed;

    if (_manufactureDate == null || !_manufactureDate.equals(manufactureDate))
      {
        changed = true;
        String oldValue = _manufactureDate;

        _manufactureDate = manufactureDate;
        if (createAVC)
          {
            attributeUpdated(fireAVC, avcEvents, IPhysicalElementAttributes.ATTR_MANUFACTUREDATE, oldValue, _manufactureDate);
          }
      }

    return changed;
  }

  public boolean isManufactureDateSet()
  {
    return _isManufactureDateSet;
  }

  public void markManufactureDateSet(boolean flag)
  {
    _isManufactureDateSet = flag;
  }

  public String getTag()
  {
    return _tag;
  }

  public boolean setTag(String tag)
  {
    return setTag(tag, false, false, null);
  }

  /**
   * Assigning null to a stored tag still returns true and reports the old tag with a null new
   * value.
   */
  public boolean setTag(String tag, boolean createAVC, boolean fireAVC, Collection avcEvents)
  {
    boolean changed = false;

    markTagSet(true);

    if (_tag == tag)
      return changed;

    if (_tag == null || !_tag.equals(tag))
      {
        changed = true;
        String oldValue = _tag;

        _tag = tag;
        if (createAVC)
          {
            attributeUpdated(fireAVC, avcEvents, IPhysicalElementAttributes.ATTR_TAG, oldValue, _tag);
          }
      }

    return changed;
  }

  public boolean isTagSet()
  {
    return _isTagSet;
  }

  public void markTagSet(boolean flag)
  {
    _isTagSet = flag;
  }

  public String getDriverVersion()
  {
    return _driverVersion;
  }

  public boolean setDriverVersion(String driverVersion)
  {
    return setDriverVersion(driverVersion, false, false, null);
  }

  /**
   * Returns true only when the stored string actually changes, which is what callers sum into the
   * overall changed result.
   */
  public boolean setDriverVersion(String driverVersion, boolean createAVC, boolean fireAVC, Collection avcEvents)
  {
    boolean changed = false;

    markDriverVersionSet(true);

    if (_driverVersion == driverVersion)
      return changed;

    if (_driverVersion == null || !_driverVersion.equals(driverVersion))
      {
        changed = true;
        String oldValue = _driverVersion;

        _driverVersion = driverVersion;
        if (createAVC)
          {
            attributeUpdated(fireAVC, avcEvents, IPhysicalElementAttributes.ATTR_DRIVERVERSION, oldValue, _driverVersion);
          }
      }

    return changed;
  }

  public boolean isDriverVersionSet()
  {
    return _isDriverVersionSet;
  }

  public void markDriverVersionSet(boolean flag)
  {
    _isDriverVersionSet = flag;
  }

  public String getOptionRomVersion()
  {
    return _optionRomVersion;
  }

  public boolean setOptionRomVersion(String optionRomVersion)
  {
    return setOptionRomVersion(optionRomVersion, false, false, null);
  }

  /**
   * Shares the flag-first behaviour, so a merge from an element that explicitly set this value
   * overwrites it here even with null.
   */
  public boolean setOptionRomVersion(String optionRomVersion, boolean createAVC, boolean fireAVC, Collection avcEvents)
  {
    boolean changed = false;

    markOptionRomVersionSet(true);

    if (_optionRomVersion == optionRomVersion)
      return changed;

    if (_optionRomVersion == null || !_optionRomVersion.equals(optionRomVersion))
      {
        changed = true;
        String oldValue = _optionRomVersion;

        _optionRomVersion = optionRomVersion;
        if (createAVC)
          {
            attributeUpdated(fireAVC, avcEvents, IPhysicalElementAttributes.ATTR_OPTIONROMVERSION, oldValue, _optionRomVersion);
          }
      }

    return changed;
  }

  public boolean isOptionRomVersionSet()
  {
    return _isOptionRomVersionSet;
  }

  public void markOptionRomVersionSet(boolean flag)
  {
    _isOptionRomVersionSet = flag;
  }

  public String getFirmwareVersion()
  {
    return _firmwareVersion;
  }

  public boolean setFirmwareVersion(String firmwareVersion)
  {
    return setFirmwareVersion(firmwareVersion, false, false, null);
  }

  /**
   * The event, when requested, names ATTR_FIRMWAREVERSION and carries the value held before this
   * call.
   */
  public boolean setFirmwareVersion(String firmwareVersion, boolean createAVC, boolean fireAVC, Collection avcEvents)
  {
    boolean changed = false;

    markFirmwareVersionSet(true);

    if (_firmwareVersion == firmwareVersion)
      return changed;

    if (_firmwareVersion == null || !_firmwareVersion.equals(firmwareVersion))
      {
        changed = true;
        String oldValue = _firmwareVersion;

        _firmwareVersion = firmwareVersion;
        if (createAVC)
          {
            attributeUpdated(fireAVC, avcEvents, IPhysicalElementAttributes.ATTR_FIRMWAREVERSION, oldValue, _firmwareVersion);
          }
      }

    return changed;
  }

  public boolean isFirmwareVersionSet()
  {
    return _isFirmwareVersionSet;
  }

  public void markFirmwareVersionSet(boolean flag)
  {
    _isFirmwareVersionSet = flag;
  }

  public String getFirmwareVersionInband()
  {
    return _firmwareVersionInband;
  }

  public boolean setFirmwareVersionInband(String firmwareVersionInband)
  {
    return setFirmwareVersionInband(firmwareVersionInband, false, false, null);
  }

  /**
   * Example: stored "f1", argument "f1" in a distinct String object: no change, no event, flag
   * true.
   */
  public boolean setFirmwareVersionInband(String firmwareVersionInband, boolean createAVC, boolean fireAVC, Collection avcEvents)
  {
    boolean changed = false;

    markFirmwareVersionInbandSet(true);

    if (_firmwareVersionInband == firmwareVersionInband)
      return changed;

    if (_firmwareVersionInband == null || !_firmwareVersionInband.equals(firmwareVersionInband))
      {
        changed = true;
        String oldValue = _firmwareVersionInband;

        _firmwareVersionInband = firmwareVersionInband;
        if (createAVC)
          {
            attributeUpdated(fireAVC, avcEvents, IPhysicalElementAttributes.ATTR_FIRMWAREVERSION_INBAND, oldValue, _firmwareVersionInband);
          }
      }

    return changed;
  }

  public boolean isFirmwareVersionInbandSet()
  {
    return _isFirmwareVersionInbandSet;
  }

  public void markFirmwareVersionInbandSet(boolean flag)
  {
    _isFirmwareVersionInbandSet = flag;
  }

  public String getDriverName()
  {
    return _driverName;
  }

  public boolean setDriverName(String driverName)
  {
    return setDriverName(driverName, false, false, null);
  }

  /**
   * Same contract as the other setters: true only on an actual value change, with the flag set
   * regardless.
   */
  public boolean setDriverName(String driverName, boolean createAVC, boolean fireAVC, Collection avcEvents)
  {
    boolean changed = false;

    markDriverNameSet(true);

    if (_driverName == driverName)
      return changed;

    if (_driverName == null || !_driverName.equals(driverName))
      {
        changed = true;
        String oldValue = _driverName;

        _driverName = driverName;
        if (createAVC)
          {
            attributeUpdated(fireAVC, avcEvents, IPhysicalElementAttributes.ATTR_DRIVERNAME, oldValue, _driverName);
          }
      }

    return changed;
  }

  public boolean isDriverNameSet()
  {
    return _isDriverNameSet;
  }

  public void markDriverNameSet(boolean flag)
  {
    _isDriverNameSet = flag;
  }

  public String getVendorId()
  {
    return _vendorId;
  }

  public boolean setVendorId(String vendorId)
  {
    return setVendorId(vendorId, false, false, null);
  }

  /**
   * The final setter in the same pattern; updateWithoutVerification calls it for ATTR_VENDORID
   * after the cast to String.
   */
  public boolean setVendorId(String vendorId, boolean createAVC, boolean fireAVC, Collection avcEvents)
  {
    boolean changed = false;

    markVendorIdSet(true);

    if (_vendorId == vendorId)
      return changed;

    if (_vendorId == null || !_vendorId.equals(vendorId))
      {
        changed = true;
        String oldValue = _vendorId;

        _vendorId = vendorId;
        if (createAVC)
          {
            attributeUpdated(fireAVC, avcEvents, IPhysicalElementAttributes.ATTR_VENDORID, oldValue, _vendorId);
          }
      }

    return changed;
  }

  public boolean isVendorIdSet()
  {
    return _isVendorIdSet;
  }

  public void markVendorIdSet(boolean flag)
  {
    _isVendorIdSet = flag;
  }

  /**
   * Builds two small hierarchies, p3 inside p1 and p4 inside p2, prints both roots, then runs
   * update with p2 as the source and prints again so the merged values can be compared by eye.
   */
  public static void main(String args[])
  {
    PhysicalElement p1 = new PhysicalElement(null, "sn1");
    p1.setManufacturerInband("m1");
    p1.setModelInband("mo1");
    p1.setSKU("sk1");
    p1.setVersion("v1");
    p1.setPartNumber("pn1");
    p1.setManufactureDate("md1");
    p1.setVendorId("t1");

    PhysicalElement p2 = new PhysicalElement(null, "sn2");
    p2.setManufacturerInband("m2");
    p2.setModelInband("mo2");
    p2.setSKU("sk2");
    p2.setVersion("v2");
    p2.setPartNumber("pn2");
    p2.setManufactureDate("md2");
    p2.setVendorId("t2");

    // Passing p1 as container adds p3 to p1's contained list through the constructor's
    // setContainer call.
    PhysicalElement p3 = new PhysicalElement(p1, "sn3");
    p3.setManufacturerInband("m3");
    p3.setModelInband("mo3");
    p3.setSKU("sk3");
    p3.setVersion("v3");
    p3.setPartNumber("pn3");
    p3.setManufactureDate("md3");
    p3.setVendorId("t3");

    PhysicalElement p4 = new PhysicalElement(p2, "sn4");
    p4.setManufacturerInband("m4");
    p4.setModelInband("mo4");
    p4.setSKU("sk4");
    p4.setVersion("v4");
    p4.setPartNumber("pn4");
    p4.setManufactureDate("md4");
    p4.setVendorId("dv4");

    System.out.println(p1.prettyPrint(true));
    System.out.println(p2.prettyPrint(true));

    System.out.println("Updating p1 with p2");
    // p2's container flag is true from its constructor even though its container is null, so any
    // container merge from p2 would see a flagged null link.
    p1.update(p2);

    System.out.println(p1.prettyPrint(true));
    System.out.println(p2.prettyPrint(true));
  }

}
