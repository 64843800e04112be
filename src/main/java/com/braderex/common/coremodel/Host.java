/*
 * Models a host as a managed element keyed by its instance name, holding two lists of Association
 * objects: FCNode HBAs and OSVolume local volumes. Generic attribute calls (get, is-set, update)
 * go through the attribute dispatch methods. Merges from another Host run through
 * updateWithoutVerification, which uses foldResultIntoRepository to emit AVC events and to reset
 * each FCNode's container link. The HBA link is two-way, so addHBA and removeHBA can mirror their
 * change onto the FCNode. Per-list "set" flags record whether a list carries data, and a merge
 * only takes the lists its source has marked set.
 */
package com.braderex.common.coremodel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The constructor rejects a null or blank name, so every Host has an instance name and a key
 * derived from it.
 */
public class Host extends CMSystem implements IHost {

	static final long serialVersionUID = 1L;
	
	// Attributes
	private String _instanceName = null;
	/**
	 * Holds Association wrappers around FCNode objects, not the nodes themselves; the add methods
	 * skip duplicates by Association equality.
	 */
	private List _hbas = new ArrayList();
	/**
	 * Set by adds, merges and markEverythingSet, and never cleared by removals, so an emptied list
	 * still counts as set.
	 */
	private boolean _isHBAsSet = false;
	/**
	 * Read from the source Host during a merge and passed to mergeAssociationCollections; this
	 * Host's own value matters only when it is the source.
	 */
	private ManagedElement.UpdateType _hbasUT = UpdateType.ADD;
	/**
	 * Every entry is a volume whose container is this host, because addLocalVolume throws for any
	 * other volume.
	 */
	private List _localVolumes = new ArrayList();
	private boolean _isLocalVolumesSet = false;
	
	// De-serialization. Streams that carry no _localVolumes get an empty list.
	private void readObject( ObjectInputStream stream ) throws IOException, ClassNotFoundException {
		// The check below must come after defaultReadObject, because only then does the field hold
		// what the stream carried.
		stream.defaultReadObject();
		
		// Field initializers do not run during deserialization, so a stream with no such field
		// leaves this null.
		if ( _localVolumes == null ) {
			_localVolumes = new ArrayList();
			_isLocalVolumesSet = false;
		}
	}	

    //////////////////////////////////////////////////////////////////////////////
	//
	//    Attribute Support
	//
	//////////////////////////////////////////////////////////////////////////////

    private static final IAttribute[] _attributes = {
        // Attributes
        ATTR_INSTANCENAME,
        ATTR_NUMOFHBAS,

        // Associations
        ATTR_ASSOC_HOSTTOHBA,
        ATTR_ASSOC_HOSTTOLOCALVOLUME
    };

    /**
     * Adds this class's four attributes after the superclass's attributes in the same collection.
     */
    Collection getElementAttributes() {

        Collection attributes = super.getElementAttributes();

        for (int i = 0; i < _attributes.length; i++)
            attributes.add(_attributes[i]);

        return attributes;

    }

    /**
     * The HBA count is boxed from the list size, and the association attributes are returned as
     * key arrays; any other attribute is handled by the superclass.
     */
    Object getElementAttributeValue( IAttribute attribute )
    throws MEException.InvalidAttribute {

        if ( ATTR_INSTANCENAME == attribute )
        	return getInstanceName();
        else if ( ATTR_NUMOFHBAS == attribute )
        	return new Integer( getNumOfHBAs() );
        else if ( ATTR_ASSOC_HOSTTOHBA == attribute )
        	return ManagedElement.convertAssociationsToKeyArray( _hbas );
        else if ( ATTR_ASSOC_HOSTTOLOCALVOLUME == attribute )
        	return ManagedElement.convertAssociationsToKeyArray( _localVolumes );
        else
        	return super.getElementAttributeValue( attribute );

    }

    /**
     * The instance name always reports set because the constructor guarantees it; the count and
     * the HBA association share one flag.
     */
    boolean isElementAttributeSet( IAttribute attribute )
    {

        if ( ATTR_INSTANCENAME == attribute )
			return true;
        else if ( ATTR_NUMOFHBAS == attribute )
			return isHBAsSet();
        else if ( ATTR_ASSOC_HOSTTOHBA == attribute )
			return isHBAsSet();
        else if ( ATTR_ASSOC_HOSTTOLOCALVOLUME == attribute )
			return isLocalVolumesSet();
        else
			return super.isElementAttributeSet( attribute );

    }

    /**
     * Merges another element, which must be a Host or the cast throws, into this one. The result
     * is true if the superclass or either list changed.
     */
    boolean updateWithoutVerification(	ManagedElement me,
										boolean createAVC,
										boolean fireAVC,
										Collection modifiedElements,
										Collection avcEvents
    ) {
    	
    	boolean changed = false;
    	Host h = (Host)me;
    	
        changed = super.updateWithoutVerification(	me,
													createAVC,
													fireAVC,
													modifiedElements,
													avcEvents
        );


        if ( h.isHBAsSet() ) {
        	
        	// Marked set as soon as the source supplies HBAs, even when the merge turns out to
        	// change nothing.
        	markHBAsSet( true );

        	// For NumOfHBAs attribute
        	int oldNumOfHBAs = getNumOfHBAs();

        	MergeResult result = mergeAssociationCollections( h._hbasUT, _hbas, h._hbas );
        	if ( result.isChanged() ) {

        		changed = true;
        		// Fold associations, AVC, and consolidation into my repository
        		foldResultIntoRepository(	result,
        									oldNumOfHBAs,
											createAVC,
											fireAVC,
											modifiedElements,
											avcEvents
        		);

        	}

        }
        
		if ( h.isLocalVolumesSet() ) {

			markLocalVolumesSet( true );

			// Local volumes use the overload without an update type and need no container
			// bookkeeping, only an AVC event.
			MergeResult result = mergeAssociationCollections( _localVolumes, h._localVolumes );

			if ( result.isChanged() ) {

				changed = true;

				if ( createAVC ) {
					MergeResult avcResult = new MergeResult( result, _localVolumes );
					attributeUpdated(	fireAVC,
										avcEvents,
										ATTR_ASSOC_HOSTTOLOCALVOLUME,
										null,
										avcResult
					);
				}

			}
		
		}

        return changed;

    }

    /**
     * Instance name, HBA count and local volumes are read-only here and throw NotPermitted; only
     * the HBA association can be written, with its value merged as FCHBA elements.
     */
    boolean updateWithoutVerification(	IAttribute attribute,
										Object value,
										boolean mayBeDynamic,
										boolean createAVC,
										boolean fireAVC, 
										Collection modifiedElements,
										Collection avcEvents
    )
	throws MEException.InvalidAttribute,
           MEException.NotPermitted,
           MEException.InvalidAttributeValue {

    	boolean changed = false;

        if ( ATTR_INSTANCENAME == attribute )
        	throw new MEException.NotPermitted( attribute );
        else if ( ATTR_ASSOC_HOSTTOLOCALVOLUME == attribute )
            throw new MEException.NotPermitted( attribute );
        else if ( ATTR_NUMOFHBAS == attribute )
            throw new MEException.NotPermitted( attribute );
        else if ( ATTR_ASSOC_HOSTTOHBA == attribute ) {

        	int oldNumOfHBAs = getNumOfHBAs();

        	// Merge
        	MergeResult result = updateAssociationsAttribute(	attribute,
        														_hbas,
														   		value,
														   		null,
														   		ElementType.FCHBA
        	);

        	// Marked set after a successful merge even if unchanged; if the merge throws, the flag
        	// is left as it was.
        	markHBAsSet( true );

        	if ( result.isChanged() ) {

        		changed = true;

        		// Fold associations, AVC, and consolidation into my repository
        		foldResultIntoRepository(	result,
											oldNumOfHBAs,
											createAVC,
											fireAVC,
											modifiedElements,
											avcEvents
        		);

        	}

        } else
            changed = super.updateWithoutVerification(	attribute,
														value,
														mayBeDynamic,
														createAVC,
														fireAVC, 
														modifiedElements,
														avcEvents
            );           

        return changed;

    }
    
    /**
     * Emits the count and association AVC events when requested, then removes this host as
     * container from deleted HBAs and sets it on added ones. Each FCNode whose container changed
     * is added to modifiedElements.
     */
    private void foldResultIntoRepository(	MergeResult result,
											int oldNumOfHBAs,
											boolean createAVC,
											boolean fireAVC,
											Collection modifiedElements,
											Collection avcEvents
    ) {

		// NumOfHBAs attribute AVC
		if ( createAVC ) {
			attributeUpdated(	fireAVC,
								avcEvents,
								ATTR_NUMOFHBAS,
								new Integer( oldNumOfHBAs ),
								new Integer( getNumOfHBAs() )
			);
			// The association event carries a MergeResult built from the merge result and the
			// current list.
			MergeResult avcResult = new MergeResult( result, _hbas );
			attributeUpdated(	fireAVC,
								avcEvents,
								ATTR_ASSOC_HOSTTOHBA,
								null,
								avcResult
			);
		}

		// Containers
		if ( result.hasDeleted() ) {
			// Deleted links are handled before added ones, so one FCNode's container change is
			// finished before the next begins.
			Iterator i = result.getDeleted().iterator();
			while ( i.hasNext() ) {
				Association a = (Association)i.next();
				FCNode hba = (FCNode)a.getReference();  
				if ( hba.removeContainer(	this,
											createAVC,
											fireAVC,
											avcEvents
				) ) {
					addToModifiedElements( modifiedElements, hba );
				}
			}
		}
		if ( result.hasAdded() ) {
			Iterator i = result.getAdded().iterator();
			while ( i.hasNext() ) {
				Association a = (Association)i.next();
				FCNode hba = (FCNode)a.getReference();  
				// Each referenced element is cast to FCNode and asked to take this host as
				// container; only a true return adds it to modifiedElements.
				if ( hba.setContainer(	this,
										false,
										createAVC,
										fireAVC,
										modifiedElements,
										avcEvents
				) ) {
					addToModifiedElements( modifiedElements, hba );
				}
			}
		}

    }

    ///////////////////////////////////////////////////////////////////////
	//
	//    Hibernation Support
	//
	///////////////////////////////////////////////////////////////////////

    public Collection getAssociations() {

    	Collection associations;

        associations = super.getAssociations();

        // Both lists are copied while holding this object's monitor, after the superclass's
        // associations.
        synchronized ( this ) {
        	associations.addAll( _hbas );
        	associations.addAll( _localVolumes );
        }
        
        return associations;

    }

	/**
	 * Swaps in new empty lists and leaves both set flags unchanged.
	 */
	void deleteAssociations() {

		super.deleteAssociations();

		// Drop _hbas
		_hbas = new ArrayList();

		// Drop _localVolumes
		_localVolumes = new ArrayList();

	}
    
	/**
	 * For HBAs, this host is removed as container from each non-null FCNode, but the list itself
	 * is kept. For local volumes, the list is detached and handed to hibernateAssociation.
	 */
	void hibernateAssociations(
		List elementsToBeHibernated,
		boolean createAVC,
		boolean fireAVC, 
		Collection modifiedElements,
		Collection avcEvents
	) {

		super.hibernateAssociations(
			elementsToBeHibernated,
			createAVC,
			fireAVC, 
			modifiedElements,
			avcEvents
		);

		for (int i = 0; i < _hbas.size(); i++) {

			Association a = (Association) _hbas.get(i);
			FCNode hba = (FCNode) a.getReference();

			if ( hba != null ) {

				// Containers
				if ( hba.removeContainer(	this,
											createAVC,
											fireAVC,
											avcEvents
				) ) {

					addToModifiedElements( modifiedElements, hba );

				}

			}
		}
		
		// Hibernate _localVolumes
		List oldVolumes = _localVolumes;
		// The field is replaced before hibernateAssociation runs, so this host already has no
		// local volumes while the old list is processed.
		_localVolumes = new ArrayList();
		hibernateAssociation(	oldVolumes,
								elementsToBeHibernated,
								createAVC,
								fireAVC,
								modifiedElements,
								avcEvents
		);

	}

	///////////////////////////////////////////////////////////////////////
	//
	//  Clone support
	//
	///////////////////////////////////////////////////////////////////////
    
	public Object clone() {

		// The superclass copy still shares both lists, so each is replaced with a new list of
		// equal size filled by cloneAssociations for the clone.
		Host clonedObj = (Host)super.clone();
		
		// Clone _hbas
		clonedObj._hbas = new ArrayList( _hbas.size() );
		ManagedElement.cloneAssociations(
			clonedObj,
			clonedObj._hbas,
			_hbas
		);
		
		// Clone _localVolumes
		clonedObj._localVolumes = new ArrayList( _localVolumes.size() );
		ManagedElement.cloneAssociations(
			clonedObj,
			clonedObj._localVolumes,
			_localVolumes
		);

		return clonedObj;

	}

	/**
	 * Like clone, but each list is rebuilt through deepCloneAssociations, and the clonedElements
	 * map is passed to every call.
	 */
	public ManagedElement deepClone( Map clonedElements ) {
		
		Host clonedObj = (Host)super.deepClone( clonedElements );
		
		// Clone _hbas
		clonedObj._hbas = new ArrayList( _hbas.size() );
		ManagedElement.deepCloneAssociations(
			clonedObj,
			clonedObj._hbas,
			_hbas,
			clonedElements
		);

		// Clone _localVolumes
		clonedObj._localVolumes = new ArrayList( _localVolumes.size() );
		ManagedElement.deepCloneAssociations(
			clonedObj,
			clonedObj._localVolumes,
			_localVolumes,
			clonedElements
		);

		return clonedObj;

	}

	public void markEverythingSet( boolean flag ) {
		
		super.markEverythingSet( flag );

		// Sets both list flags along with the superclass's, after the superclass's flags.
		markHBAsSet( flag );
		markLocalVolumesSet( flag );

	}

	///////////////////////////////////////////////////////////////////////
	//
	//  Public interface
	//
	///////////////////////////////////////////////////////////////////////

	public Host( String instanceName ) {
		// Uses a null MEService.
		this( null, instanceName );
	}

    public Host (MEService meService, String instanceName ) {

    	super( meService, ElementType.HOST );
        // Sets the name and the key together; an IllegalArgumentException stops construction.
        setInstanceName( instanceName );

    }

    // Getters
    
    public String getInstanceName() {

    	return _instanceName;

    }

    // Setters
    
    private void setInstanceName( String instanceName ) throws IllegalArgumentException {
    	
    	// Because of trim, a name such as "   " is rejected, but an accepted name is stored
    	// untrimmed, so " h1 " keeps its spaces in the key.
    	if ( instanceName == null || instanceName.trim().equals("") ) {
            throw new IllegalArgumentException("instanceName is null");
        } else {
        	_instanceName = instanceName;
            setKey( createKey( _instanceName ) );
        }
        
    }

    // Attributes of HBAs
    
	public int getNumOfHBAs() {
		// This count is also the value of the NumOfHBAs attribute.
		return _hbas.size();
	}

	/**
	 * The interface class is looked up on first call and cached in a static field for later
	 * conversions.
	 */
	public IFCNode[] getHBAs() {
		return (IFCNode[])ManagedElement.convertAssociationsToMEArray(
			(ifcNodeClass == null
				? (ifcNodeClass = loadClass("com.braderex.common.coremodel.IFCNode"))
				: ifcNodeClass
			),
			_hbas
		);
	}

	/*
	 * 
	 * FCNode and Host have twoWay associations. Therefore, the association must be
	 * carefully kept synchronized.
	 * 
	 * For this reason, the default addHBA methods (without an avcEvents argument) is
	 * not fully recursive. This is so that this method can be called to synchronize
	 * the two-way association.
	 *  
	 */
	public boolean addHBA( FCNode hba, boolean twoWay ) {

		// A duplicate returns false without touching the flag or the FCNode.
		if ( _hbas.contains( new Association( hba ) ) ) return false;

		_hbas.add( new Association( hba ) );
		markHBAsSet( true );

		if ( twoWay ) {
			// With twoWay, the FCNode records this host as its container.
			hba.setContainer( this, false );
		}

		return true;

	}

	/*
	 * 
	 * FCNode and Host have twoWay associations. Therefore, the association must be
	 * carefully kept synchronized. In this method we create the association on
	 * Host -> FCNode only. We do not call back into FCNode -> Host.
	 * AVC events are created for this Host only.
	 * 
	 */
	boolean addHBA(	FCNode hba,
					boolean createAVC,
					boolean fireAVC, 
					Collection avcEvents
	) {

		Association a = new Association( hba );
		
		// Unlike the public overload, the flag is set before the duplicate check, so even a
		// duplicate add marks HBAs set.
		markHBAsSet( true );

		if ( _hbas.contains( a ) ) return false;

		int oldNumOfHBAs = getNumOfHBAs();
	
		// Add the new key to the array
		_hbas.add( a );

		// AVC for number of HBAs and HBA association
		if ( createAVC ) {

			attributeUpdated(	fireAVC,
								avcEvents,
								ATTR_NUMOFHBAS,
								new Integer( oldNumOfHBAs ),
								new Integer( getNumOfHBAs() )
			);
			// Builds the association event from a copy of the new list plus the added key.
			MergeResult result = new MergeResult();
			result.setNewValueClone( _hbas, true );
			result.addAdded( hba.getKey() );
    		attributeUpdated(	fireAVC,
								avcEvents,
								ATTR_ASSOC_HOSTTOHBA,
								null,
								result
    		);

		}
		
		return true;

	}

	/**
	 * Removes without creating any AVC events.
	 */
	public boolean removeHBA( FCNode hba, boolean twoWay ) {
		
		return removeHBA( hba, twoWay, false, false, null );
		
	}

	boolean removeHBA(
		FCNode hba,
		boolean twoWay,
		boolean createAVC,
		boolean fireAVC, 
		Collection avcEvents
	) {

		boolean found = false;
		Association a = null;

		Iterator i = _hbas.iterator();
		// Matches an Association against the FCNode with equals; the loop stops at the first
		// match, leaving it in a.
		while ( i.hasNext() ) {
			a = (Association)i.next();
			if ( a.equals( hba ) ) {
				found = true;
				break;
			}
		}
		
		if ( found ) {

			int oldNumOfHBAs = getNumOfHBAs();

			// Removed only after the old count is read, so the count event shows, for example, 3
			// to 2.
			_hbas.remove( a );
			
			// AVC for number of HBAs and HBA association
			if ( createAVC ) {

				attributeUpdated(	fireAVC,
									avcEvents,
									ATTR_NUMOFHBAS,
									new Integer( oldNumOfHBAs ),
									new Integer( getNumOfHBAs() )
				);
				MergeResult result = new MergeResult();
				result.setNewValueClone( _hbas, true );
				result.addDeleted( a.getKey() );
	    		attributeUpdated(	fireAVC,
									avcEvents,
									ATTR_ASSOC_HOSTTOHBA,
									null,
									result
	    		);
	    		
			}

			// The FCNode side is updated after this host's events, and only when twoWay is set.
			if ( twoWay ) {
				((FCNode)a.getReference()).removeContainer(
					this,
					createAVC,
					fireAVC,
					avcEvents
				);
			}
			
			return true;

		} else {
			return false;
		}

	}
    
    public boolean isHBAsSet() {
		return _isHBAsSet;
	}

	public void markHBAsSet( boolean flag ) {
		_isHBAsSet = flag;
	}

	/**
	 * Applies only when this Host is later merged into another one.
	 */
	public void setHBAsUT( UpdateType type ) {
        this._hbasUT = type;
    }

	public UpdateType getHBAsUT() {
        return _hbasUT ;
    }

    // Getters - Local Volumes 
    
	public int getNumOfLocalVolumes() {
		return _localVolumes.size();
	}

	public IOSVolume[] getLocalVolumes() {
		return (IOSVolume[])ManagedElement.convertAssociationsToMEArray(
			(osVolumeClass == null
				? (osVolumeClass = loadClass("com.braderex.common.coremodel.IOSVolume"))
				: osVolumeClass
			),
			_localVolumes
		);
	}

	/**
	 * Scans in list order and returns the first volume with an equal label, skipping null
	 * references; returns null when none match.
	 */
	public IOSVolume getLocalVolume( String volumeLabel ) {
		for ( int i=0; i < _localVolumes.size(); i++ ) {
			OSVolume ov = (OSVolume)((Association)_localVolumes.get( i )).getReference();
			if ( ov != null && ov.getVolumeLabel().equals( volumeLabel ) ) return ov;
		}
		return null;
	}

	public IOSVolume getLocalVolumeForOSDevice( String osDeviceName ) {
		for ( int i=0; i < _localVolumes.size(); i++ ) {
			OSVolume ov = (OSVolume)((Association)_localVolumes.get( i )).getReference();
			// Returns the first volume for which hasOSDeviceName is true.
			if ( ov != null && ov.hasOSDeviceName( osDeviceName ) ) return ov;
		}
		return null;
	}

	// Setters - Local Volumes
	
    public boolean addLocalVolume( OSVolume localVolume ) throws IllegalArgumentException {

		// Precondition: the volume's container must equal this host, or an
		// IllegalArgumentException is thrown.
		if ( equals( localVolume.getContainer() ) == false )
			throw new IllegalArgumentException( "This localVolume does not belong to me" );

		// A duplicate returns false and leaves the set flag unchanged.
		if ( _localVolumes.contains( new Association( localVolume ) ) ) return false;

		_localVolumes.add( new Association( localVolume ) );
		markLocalVolumesSet( true );

		return true;

	}

	public boolean removeLocalVolume( OSVolume localVolume ) {
		
    	return removeLocalVolume( localVolume, false, false, null );

	}

	boolean removeLocalVolume(
		OSVolume localVolume,
		boolean createAVC,
		boolean fireAVC,
		Collection avcEvents
	) {

		Association a = null;
		boolean found = false;

		// Removes through the iterator during the scan, so the list is not modified while it is
		// being iterated.
		Iterator i = _localVolumes.iterator();
		while ( i.hasNext() ) {
			a = (Association)i.next();
			if ( a.equals( localVolume ) ) {
				found = true;
				i.remove();
				break;
			}
		}
		
		if ( found ) {

			// The event's new value is a copy of the list with the entry already removed; there is
			// no count event for volumes.
			if ( createAVC ) {
				MergeResult result = new MergeResult();
				result.setNewValueClone( _localVolumes, true );
				result.addDeleted( a.getKey() );
	    		attributeUpdated(	fireAVC,
									avcEvents,
									ATTR_ASSOC_HOSTTOLOCALVOLUME,
									null,
									result
	    		);
			}
			
			return true;

		} else {
			return false;
		}

	}

    public OSVolume createLocalVolume( String volumeLabel ) {

    	// The volume is built with this host as its container, so the ownership check in
    	// addLocalVolume passes.
    	OSVolume ov = new OSVolume( _getMEService(), this, volumeLabel );
    	addLocalVolume( ov );
    	// Returns the first volume with this label, which is an existing one if the label was
    	// already present.
    	return ((OSVolume)getLocalVolume( volumeLabel ));

    }

    public boolean isLocalVolumesSet() {
		return _isLocalVolumesSet;
	}

	public void markLocalVolumesSet( boolean flag ) {
		_isLocalVolumesSet = flag;
	}

	// Key creation
	
	public static IKey createKey( String instanceName ) {

        // The key combines the HOST element type with the instance name.
        return new StringKey( ElementType.HOST, instanceName );

    }

    public static void main(String[] args) {
        
        // Builds a host and three FCNodes, each with port "1", without linking them together.
        new Host( "Host1" );
        System.out.println( "Created new Host ME" );

        FCNode fn1 = new FCNode( "123.456" );
        fn1.addPort( "1" );

        FCNode fn2 = new FCNode( "567.890" );
        fn2.addPort( "1" );

        FCNode fn3 = new FCNode( "231.432" );
        fn3.addPort( "1" );

    }

	// Lazily resolves the element interface classes used for array conversion
	static Class loadClass( String className ) {
		
		try {
			// A missing class is rethrown as NoClassDefFoundError, so callers see no checked
			// exception.
			return Class.forName( className );
		} catch ( ClassNotFoundException e ) {
			throw new NoClassDefFoundError( e.getMessage() );
		}
		
	}

	/**
	 * Filled on first use by getHBAs and getLocalVolumes.
	 */
	static Class ifcNodeClass = null;
	static Class osVolumeClass = null;

}
