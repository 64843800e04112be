package com.braderex.common.coremodel;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Application element keyed by its instance name. It holds one optional association to a zone
 * library. Both the name and the application type are fixed at construction.
 */
public class Application extends SoftwareElement implements IApplication {
	
	/*
	 * Serial Version UID used as Cookie
	 */
	static final long serialVersionUID = 1;
	
	/*
	 * Instance Name.
	 */
	private String _instanceName;
	
	/*
	 * Type of Application
	 */
	private int _applicationType = 0;
	
	/*
	 * Associations
	 */

	private Association _zoneLibrary;
	
	/**
	 * This flag is kept apart from the association itself, so "set to null" can be told from
	 * "never set". updateWithoutVerification copies the association only when the source has this
	 * flag on.
	 */
	private boolean _isZoneLibrarySet;

	/**
	 * An array of element attributes which represent the managed element
	 */
	private static final IAttribute[] _attributes = {IApplicationAttributes.ATTR_INSTANCENAME,
													 IApplicationAttributes.ATTR_ASSOC_APPLICATION_ZONELIBRARY };

	/**
	 * Retrieves a collection of attributes that define the element.
	 * The collection does not include generic attributes declared in the element superclass.
	 * @return the collection of element attributes.
	 */
	 Collection getElementAttributes()
	{
		// Starts from the superclass's collection and appends this class's two attributes after
		// it.
		Collection attributes = super.getElementAttributes();
		for(int i=0; i < _attributes.length; i++) {
			attributes.add(_attributes[i]);
		}
		return attributes;
	}

	/**
	 *   Returns element attribute value.
	 *   @param attribute The attribute.
	 *   @return The element's attribute value.
	 */
	Object getElementAttributeValue(IAttribute attribute)
			throws MEException.InvalidAttribute {

		// Attributes are compared by reference, so only the shared constants from
		// IApplicationAttributes match here.
		if (IApplicationAttributes.ATTR_INSTANCENAME == attribute) {
			return getInstanceName();
		}
		else if (IApplicationAttributes.ATTR_ASSOC_APPLICATION_ZONELIBRARY == attribute) {
			// The association is reported as its key, not as the referenced element.
			return getAssociationKey(_zoneLibrary);
		}
		else {
			return super.getElementAttributeValue(attribute);
		}
	} 

	/**
	 *   Checks if an element attribute is set.
	 *   @param attribute The attribute.
	 *   @return True if attribute is set, False otherwise.
	 */
	boolean isElementAttributeSet(IAttribute attribute) {

		if (IApplicationAttributes.ATTR_INSTANCENAME == attribute) {
			// Always reported as set, because every constructor requires a non-blank instance
			// name.
			return true;
		}
		else if (IApplicationAttributes.ATTR_ASSOC_APPLICATION_ZONELIBRARY == attribute) {
			return isZoneLibrarySet();
		}
		else {
			return super.isElementAttributeSet(attribute);
		}
	} 

    /**
     * Returns the associations of this element, including the ZoneLibrary association.
     *
     * @return the collection of associations.
     */
    public Collection getAssociations() {
    	
    	Collection associations = super.getAssociations();

		// Reads _zoneLibrary under this object's lock. It is added even when it is null.
		synchronized(this) {

	    	associations.add(_zoneLibrary);
		}
		
		return associations;
	}

    /**
     * This method will force delete all associations of this element.
     * This method is called when the element is deleted.
     *
     * It is package-private so that classes within this package have access to it.
     */
    void deleteAssociations() {
    	
    	super.deleteAssociations();

		// Only this side is dropped. The zone library is not told, and the set flag keeps its
		// value.
		_zoneLibrary = null;
	}

	/**
	 * Creates a copy as specified by the IManagedElement interface.
	 *
	 * @return an instance of Object that is a copy of this object
	 */
	public Object clone()
	{
		Application clonedObj;
		clonedObj = (Application) super.clone();

        // Replaces the association field taken over from this object with one built for the clone.
        clonedObj._zoneLibrary = cloneAssociation(clonedObj,_zoneLibrary);

    	return clonedObj;
	}

	/**
	 * Creates a copy and possibly a chain of other copies as specified by the IManagedElement interface
	 * @param clonedElements - list of cloned elements
	 * @return cloned ManagedElement object
	 */
	public ManagedElement deepClone(Map clonedElements) {   				
		// The same clonedElements map is passed on to the association clone.
		Application clonedObj = (Application) super.deepClone(clonedElements);				           
		clonedObj._zoneLibrary = deepCloneAssociation(clonedObj, 
											 		  _zoneLibrary, 
											 		  clonedElements);
		return clonedObj;
	}

	/*
	 * The following methods are implementation of abstract methods in ManagedElement
	 * Users of this Class need not call these.
	 */

	/**
	 * Force hibernates all elements associated with this element.
	 *
	 * @param elementsToBeHibernated List elements that need to be hibernated.
	 * @param createAVC boolean indicates whether we need to generate AVC events.
	 * @param fireAVC boolean indicating whether or not an attributeValueChange Event should be fired.
	 * @param modifiedElements Element whose attribute is changed after the set Operation
	 * @param avcEvents collection of {@link com.braderex.common.coremodel.AttributeValueChangeEvent} objects
	 */
	void hibernateAssociations(List elementsToBeHibernated, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents) {
				
		super.hibernateAssociations(elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);
		
		/*
		 * Hibernate ZoneLibrary
		 */

		/*
		 * If we have not yet hibernated the BradeRex Zone Library of the Fabric associated with the Zone Library of this
		 * Application, do this.
		 */
		ZoneLibrary zl = (ZoneLibrary) getZoneLibrary();
		// The Fabric's BradeRex zone library is hibernated before this application's own zone
		// library. Each step in this chain may be null, and a null step ends it.
		if (zl != null) {
			Fabric fabric = (Fabric) zl.getFabric();
			if (fabric != null) {
				ZoneLibrary sanavZL = (ZoneLibrary) fabric.getSanavZoneLibrary();
				// The contains check keeps the element from being hibernated twice. The element is
				// added before hibernate is called, so a re-entrant call through another
				// association finds it already listed.
				if (sanavZL != null && !elementsToBeHibernated.contains(sanavZL)) {
					elementsToBeHibernated.add(sanavZL);
					sanavZL.hibernate(true, elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);
				}
			}
		}

		// The own association is hibernated last, after the fabric's zone library.
		hibernateAssociation(_zoneLibrary, elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);
	}

	/**
	 * Copies attribute values from the specified element to this element.
	 *
	 * @param me the element from which to copy attribute values.
	 * @param createAVC boolean indicating whether or not an AttributeValueChangeEvent should be created upon the update
	 * @param fireAVC boolean indicating whether or not an attributeValueChange Event should be fired.
	 * @param modifiedElements Element whose attribute is changed after the set Operation
	 * @param avcEvents collection of {@link com.braderex.common.coremodel.AttributeValueChangeEvent} objects
	 * @return <code>true</code> when at least one value was changed.
	 */
	boolean updateWithoutVerification(ManagedElement me, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents) {
		
		boolean changed = false;

		Application app = (Application)me;

		// Superclass attributes are copied first. The result stays true if either part changed
		// anything.
		changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents);

		// An unset source leaves the association untouched. A source that is set with a null
		// association clears this one.
		if (app.isZoneLibrarySet() && setZoneLibrary(app._zoneLibrary, createAVC, fireAVC, modifiedElements, avcEvents))
			changed = true;

		return changed;
	}

	/**
	 * Sets the value of a single attribute. Copies nothing, but marks attribute
	 * value as set. 
	 *
	 * @param attribute The attribute.
	 * @param value The value to be copied.
	 * @param mayBeDynamic flag which allows to check if the attribute on a default value
	 * @param createAVC true when attributeValueChangeEvent should be created
	 * @param fireAVC true when attributeValueChangeEvent should be fired
	 * @param modifiedElements Element whose attribute is changed after the set Operation
	 * @param avcEvents collection of {@link com.braderex.common.coremodel.AttributeValueChangeEvent} objects
	 * @return <code>true</code> if the value has changed.
	 */
	boolean updateWithoutVerification(IAttribute attribute, Object value, boolean mayBeDynamic,
			boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
				throws MEException.InvalidAttribute, MEException.NotPermitted, MEException.InvalidAttributeValue {
		
		boolean changed = false;
		
		// Instance name is the element key and cannot be changed through this generic path.
		if (IApplicationAttributes.ATTR_INSTANCENAME == attribute) {
			throw new MEException.NotPermitted(attribute);
		}
		else if (IApplicationAttributes.ATTR_ASSOC_APPLICATION_ZONELIBRARY == attribute) {
			// The zone library association is changed only through setZoneLibrary, never through
			// the generic attribute path.
			throw new MEException.NotPermitted(attribute);
		}
		else {
			changed = super.updateWithoutVerification(attribute, value, mayBeDynamic, createAVC, fireAVC, modifiedElements, avcEvents);
		}

		return changed;
	}

	/**
	 * Sets/Resets flags on any or all of the non-static attributes. Attributes set by the constructor
	 * should not be reset by this method.
	 *
	 * @param flag the set/reset flag
	 */
	public void markEverythingSet(boolean flag) {

		super.markEverythingSet(flag);
		markZoneLibrarySet(flag);
	}
	
	/**
	 * Instantiates a default Application instance with a specified instance name.
	 *
	 * @param instanceName the instance name
	 * @param applicationType the type of this Application as one of ApplicationType {@link com.braderex.common.coremodel.ApplicationType}
	 */
	public Application(String instanceName, int applicationType) {
		this(null, instanceName, applicationType);
	}

	/**
	 * Instantiates a default Application instance with a specified instance name.
	 *
	 * @param instanceName the instance name
	 * @param applicationType the type of this Application as one of ApplicationType {@link com.braderex.common.coremodel.ApplicationType}
	 * @param online A flag indicating whether or not this was received from online source.
	 *               The other option is that it was received from a persisted image.
	 */
	public Application(String instanceName, int applicationType, boolean online ) {
		this(null, instanceName, applicationType);
		// The online flag is applied after the main constructor has set the name, the key and the
		// type.
		setOnline(online);
	}

	/**
	 * Instantiates a default Application instance with a specified instance name.
	 *
	 * @param meService the ManagedElementService
	 * @param instanceName the instance name
	 * @param applicationType the type of this Application as one of ApplicationType {@link com.braderex.common.coremodel.ApplicationType}
	 */
	public Application(MEService meService, String instanceName, int applicationType) {
		
		super(meService, ElementType.APPLICATION);
		// Must come after super. This call both validates the name and sets the element key from
		// it.
		setInstanceName(instanceName);
		setApplicationType(applicationType);
	}

	/**
	 * Gets the instance name.
	 * This method implements a method from the IApplication interface.
	 *
	 * @return the instance name
	 * @see com.braderex.common.coremodel.IApplication#getInstanceName
	 */
	public String getInstanceName() {
		return _instanceName;
	} 

	/**
	 * Tells us of the type of this Application.
	 * This method implements a method from the IApplication interface.
	 *
	 * @return Type of this Application as per {@link com.braderex.common.coremodel.ApplicationType}
	 * @see com.braderex.common.coremodel.IApplication#getApplicationType
	 */
	public int getApplicationType() {
		return _applicationType;
	}

	/**
	 * Sets the instance name.
	 * This method is private as the attribute <code>instanceName</code> is not mutable.
	 *
	 * @param instanceName The instance name.
	 */
	private void setInstanceName(String instanceName) {
		// Rejects null, empty and whitespace-only names, so "  " throws. A valid name is stored
		// and keyed without trimming, so " a" and "a" give different keys.
		if (instanceName == null || instanceName.trim().equals("")) {
			throw new IllegalArgumentException("InstanceName is null");
		}
		_instanceName = instanceName;
		setKey(createKey(instanceName));
	}

	/**
	 * Sets the type of this Application.
	 * This method is private as the attribute <code>applicationType</code> is not mutable.
	 *
	 * @param applicationType Type of this Application as per {@link com.braderex.common.coremodel.ApplicationType}
	 */
	private void setApplicationType(int applicationType) {
		// Only types 1, 2 and 3 are accepted. The field's initial 0 never survives construction.
		switch (applicationType) {
			case 1:
			case 2:
			case 3:
				_applicationType = applicationType;
				break;
		    default:
			   throw new IllegalArgumentException("Incorrect application type: " +
					    							applicationType);
		}
	}

	/**
	 * Sets the ZoneLibrary Association.
	 * This method implements a method from the IApplication interface.
	 *
	 * @param zoneLibrary The ZoneLibrary.
	 * @param twoWay true indicates that a two way assoc should be established new Assoc.
	 * @see com.braderex.common.coremodel.IApplication#setZoneLibrary
	 */
	public void setZoneLibrary(ZoneLibrary zoneLibrary, boolean twoWay) {
		
		// The set flag is turned on even for null, so passing null counts as an explicit clear.
		markZoneLibrarySet(true);
		if(zoneLibrary != null) {
			_zoneLibrary = new Association(zoneLibrary);
			if (twoWay) {
		        // The false argument stops the zone library from calling back into this method,
		        // which would loop.
		        zoneLibrary.setApplication(this, false);
		    }
		}
		else {
			_zoneLibrary = null;
		}
		
	}

	/**
	 * <b>DO NOT USE THIS METHOD UNLESS YOU KNOW WHAT YOU ARE DOING!!!!</b>
	 * This method sets the Association where at least one of the managed references
	 * is null. Used during the update of a Managed element from the passed element to this.
	 *
	 * @param zoneLibrary The ZoneLibrary.
	 * @param createAVC boolean indicating whether AttributeValueChange events created.
	 * @param fireAVC boolean indicates whether or not an attributeValueChange Event should be fired.
	 * @param modifiedElements Element whose attribute is changed after the set Operation
	 * @param avcEvents collection of {@link com.braderex.common.coremodel.AttributeValueChangeEvent} objects
	 * @return <code>true</code> when the Association is changed.
	 */
	private boolean setZoneLibrary(Association zoneLibrary, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents) {
		boolean changed = false;

		markZoneLibrarySet(true);
		// Same instance, or two nulls, count as no change. Otherwise Association.equals decides.
		if (_zoneLibrary != zoneLibrary && (_zoneLibrary == null || !_zoneLibrary.equals(zoneLibrary))) {
			changed = true;
			Association oldZoneLibrary = _zoneLibrary;
			if(zoneLibrary == null) {
				_zoneLibrary = null;
			}
			else {
				// Wraps the source's association in a new Association instead of sharing the
				// source's object.
				_zoneLibrary = new Association(zoneLibrary);
			}
			// The event is recorded after the field is updated and carries the old and new
			// association keys.
			if (createAVC) {
			    attributeUpdated(fireAVC,
			    				 avcEvents,
			    			     IApplicationAttributes.ATTR_ASSOC_APPLICATION_ZONELIBRARY,
			    			     getAssociationKey(oldZoneLibrary),
			    			     getAssociationKey(_zoneLibrary));
			}
			// Only the previous zone library is told to drop this application. It is listed as
			// modified only when it reports a removal. The new zone library is not told here.
			if (oldZoneLibrary != null) {
				ZoneLibrary zl = (ZoneLibrary) oldZoneLibrary.getReference();
				if (zl != null) {
					if (zl.removeApplication(this, createAVC, fireAVC, avcEvents)) {
						addToModifiedElements(modifiedElements, zl);
					}
				}
			}
		}
		
		return changed;
	}

	/**
	 * This method is intended to be called by the ZoneLibrary as part of disassociating
	 * an existing ZoneLibrary from the current Application
	 *
	 * @param zl the ZoneLibrary to be removed.
	 * @param createAVC boolean indicating whether AttributeValueChange events created.
	 * @param fireAVC boolean indicates whether or not an attributeValueChange Event should be fired.
	 * @param avcEvents collection of {@link com.braderex.common.coremodel.AttributeValueChangeEvent} objects
	 * @return boolean <code>true</code> when the zoneLibrary was found and removed.
	 */
	boolean removeZoneLibrary(ZoneLibrary zl, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		
		/*
		 * If the Application is managing the ZoneLibrary
		 */
		if (_zoneLibrary != null && _zoneLibrary.equals(zl)) {
			// The set flag is left on, and the zone library itself is not called back.
			ManagedElement.Association oldZoneLibrary = _zoneLibrary;
			_zoneLibrary = null;
			if (createAVC) {
				attributeUpdated(fireAVC,
								 avcEvents,
								 IApplicationAttributes.ATTR_ASSOC_APPLICATION_ZONELIBRARY,
								 getAssociationKey(oldZoneLibrary),
								 null);
			}
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Retrieves the ZoneLibrary associated with the current Application.
	 *
	 * @return the ZoneLibrary.
	 */
	public IZoneLibrary getZoneLibrary() {
		// Returns null when there is no association. getReference may also yield null, so callers
		// must handle both cases.
		if(_zoneLibrary == null ) return null;
		return (IZoneLibrary)_zoneLibrary.getReference();
	}

    /**
     * Returns a flag indicating if the association named [ASSOC_APPLICATION_ZONELIBRARY] reference is set.
     * @return <code>true</code> - if the association is set, <code>false</code> otherwise.
     */
    public boolean isZoneLibrarySet() {
        return _isZoneLibrarySet;
    }
   
	/**
	 * Sets/Resets the flag indicating if the association named [ASSOC_APPLICATION_ZONELIBRARY] reference is set.
	 * has been set.
	 * @param flag - true: set, false: reset.
	 */
	public void markZoneLibrarySet(boolean flag) {
		_isZoneLibrarySet = flag;
	}
	
	/**
	 * This method is called as part of disassociating
	 * an existing ZoneLibrary from the current Application
	 *
	 * @param zl the ZoneLibrary to be forgotten.
	 * @param createAVC boolean indicating whether AttributeValueChange events created.
	 * @param fireAVC boolean indicates whether or not an attributeValueChange Event should be fired.
	 * @param avcEvents collection of {@link com.braderex.common.coremodel.AttributeValueChangeEvent} objects
	 * @return boolean <code>true</code> when the ZoneLibrary was found and forgotten
	 */
	boolean forgetZoneLibrary(ZoneLibrary zl, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		
		/*
		 * If the Application is managing the ZoneLibrary
		 */
		if (_zoneLibrary != null && _zoneLibrary.equals(zl)) {
			// Behaves the same as removeZoneLibrary: it clears only this side and leaves the set
			// flag on.
			ManagedElement.Association oldZoneLibrary = _zoneLibrary;
			_zoneLibrary = null;
			if (createAVC) {
				attributeUpdated(fireAVC,
								 avcEvents,
								 IApplicationAttributes.ATTR_ASSOC_APPLICATION_ZONELIBRARY,
								 getAssociationKey(oldZoneLibrary),
								 null);
			}
			return true;
		}
		else {
			return false;
		}
	}
		
	/**
	 * Create a key object from a specified InstanceName.
	 *
	 * @param instanceName The InstanceName.
	 * @return A new object of type IKey.
	 */
	public static IKey createKey(String instanceName) {
		// The key is built from the element type and name only. Two applications with the same
		// name share a key whatever their type.
		return new StringKey(ElementType.APPLICATION, instanceName);
	}
	
}
