package com.braderex.common.coremodel;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Managed Element <em><b>ElementType.FCLINK</b></em>.
 */
public
class FCLink extends FCConnection implements IFCLink
{
    static final long serialVersionUID = 1L;

    /**
     * _origPort is the first end point of the link.
     */
    private Association _origPort;

    /**
     * _termPort is the second end point of the link.
     */
    private Association _termPort;


    /**
     * Whether the terminating port attribute is configured.
     */
    private boolean _isTerminatingPortSet = false;


    /**
     * attribute definition.
     */
    private static final IAttribute []
        _attributes = { IFCLinkAttributes.ATTR_ASSOC_TERMINATINGPORT };


    //-------------------------------------------------------------------------
    //                  ManagedElement Specific Method(s)
    //-------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    Collection
    getElementAttributes ()
    {
        Collection attributes = super.getElementAttributes();

        // Only the terminating port is added as an attribute. The originating port is fixed at
        // construction and forms part of the key.
        for (int i = 0; i < _attributes.length; i++) {
            attributes.add(_attributes[i]);
        }

        return (attributes);
    }


    /**
     * {@inheritDoc}
     */
    Object
    getElementAttributeValue(IAttribute  attribute)
        throws MEException.InvalidAttribute
    {
        if (IFCLinkAttributes.ATTR_ASSOC_TERMINATINGPORT == attribute) {
            return ManagedElement.getAssociationKey(_termPort);
        }
        else {
            return super.getElementAttributeValue(attribute);
        }
    }


    /**
     * {@inheritDoc}
     */
    boolean
    isElementAttributeSet (IAttribute  attribute)
    {
        // This reports the configured flag, not whether _termPort is non-null.
        if (IFCLinkAttributes.ATTR_ASSOC_TERMINATINGPORT == attribute) {
            return(isTerminatingPortSet());
        }
        else {
            return super.isElementAttributeSet(attribute);
        }
    }


    /**
     * {@inheritDoc}
     */
    public Collection
    getAssociations ()
    {
        Collection associations = super.getAssociations();

        // Both end-point fields are read under this object's monitor, so the two associations are
        // added as one pair. The terminating association may be null.
        synchronized (this) {
            associations.add(_origPort);
            associations.add(_termPort);
        }

        return associations;

      }


    /**
     * See base class definition.
     * In addition, this method should remove the associations held.
     */
    void
    deleteAssociations ()
    {
        super.deleteAssociations();

        // Only the terminating end is cleared. getOriginatingPort dereferences _origPort without a
        // null check, so clearing it too would make that call throw.
        _termPort = null;

    }


    /**
     * See base class definition.
     * In addition, this method calls link class specific method.
     */
    void
    hibernateAssociations ( List        elementsToBeHibernated,
                            boolean     createAVC,
                            boolean     fireAVC,
                            Collection  modifiedElements,
                            Collection  avcEvents )
    {
        super.hibernateAssociations(elementsToBeHibernated,
                                    createAVC,
                                    fireAVC,
                                    modifiedElements,
                                    avcEvents);

        // Ports are informed only after the superclass has handled its own associations.
        _preHibernationInformPorts(
                                elementsToBeHibernated,
                                createAVC,
                                fireAVC,
                                modifiedElements,
                                avcEvents);

    }


    /**
     * See base class definition.
     * In addition, this method will update FCLink specific attribute values.
     * This method should be called with a lock on MEService.
     *
     * @modifiedElements  This method may add elements to the list.This list will have
     *      those elements, whose
     *          o Association keys got updated by their peers.
     *          o Associaton, due to merge.and  pointing to elements which
     *          would be hibernated.
     */
    boolean
    updateWithoutVerification ( ManagedElement  me,
                                boolean         createAVC,
                                boolean         fireAVC,
                                Collection      modifiedElements,
                                Collection      avcEvents )
    {
        boolean changed = false;
        // Only another FCLink may be merged here; any other element type fails this cast with a
        // ClassCastException.
        FCLink  fl      = (FCLink) me;

        // Update FCConnection class specific attribute values.
        changed = super.updateWithoutVerification(  me,
                                                    createAVC,
                                                    fireAVC,
                                                    modifiedElements,
                                                    avcEvents);


        // Terminating Port.
        if (fl.isTerminatingPortSet()
            && setTerminatingPort(fl._termPort,
                                    createAVC,
                                    fireAVC,
                                    modifiedElements,
                                    avcEvents ) )
        {
            changed = true;
        }


        return (changed);
    }


    /**
     * See base class definition.
     * In addition, this method will update FCLink specific attribute values.
     * This method should be called with a lock on MEService.
     *
     * @modifiedElements  This method may add elements to the list.This list will have
     *      those elements, whose
     *          o Association keys got updated by their peers.
     *          o Associaton, due to merge.and  pointing to elements which
     *          would be hibernated.
     */
    boolean
    updateWithoutVerification ( IAttribute  attribute,
                                Object      value,
                                boolean     mayBeDynamic,
                                boolean     createAVC,
                                boolean     fireAVC,
                                Collection  modifiedElements,
                                Collection  avcEvents)
        throws
            MEException.InvalidAttribute,
            MEException.NotPermitted,
            MEException.InvalidAttributeValue
    {
        boolean changed = false;

        // The terminating port cannot be changed through the generic attribute path; it changes
        // only by merging another FCLink or through setTerminatingPort.
        if (IFCLinkAttributes.ATTR_ASSOC_TERMINATINGPORT == attribute) {
            throw(new MEException.NotPermitted(attribute));
        }
        else {
            // Handle supeclass attribute.
            changed = super.updateWithoutVerification(  attribute,
                                                        value,
                                                        mayBeDynamic,
                                                        createAVC,
                                                        fireAVC,
                                                        modifiedElements,
                                                        avcEvents);
        }

        return(changed);
    }


    /**
     * See interface definition.
     */
    public Object
    clone ()
    {
        // super.clone leaves the clone pointing at this object's Association instances, so both
        // ends are rebound to the clone.
        FCLink clonedObj = (FCLink) super.clone();

        // Originating Port.
        clonedObj._origPort = cloneAssociation(  clonedObj,
                                                 this._origPort);

        // Terminating Port.
        clonedObj._termPort = cloneAssociation(  clonedObj,
                                                 this._termPort);

        return clonedObj;
    }


    /**
     * See base class definition.
     * In addition to this, it consider class specific aspects.
     */
    public ManagedElement
    deepClone ( Map  clonedElements )
    {
        // The same clonedElements map is passed to each association, as it was to the superclass
        // call.
        FCLink clonedObj = (FCLink) super.deepClone(clonedElements);

        // Originating Port.
        clonedObj._origPort = deepCloneAssociation(  clonedObj,
                                                     this._origPort,
                                                     clonedElements);

        // Terminating Port.
        clonedObj._termPort = deepCloneAssociation(  clonedObj,
                                                     this._termPort,
                                                     clonedElements);

        return clonedObj;
    }


    /**
     * See base class definition.
     * In addition to this, it consider class specific aspects.
     */
    public void
    markEverythingSet ( boolean  isEverythingSet )
    {
        // The terminating port flag follows the same value as the superclass attributes, so a
        // fully set element also reports the port as configured.
        super.markEverythingSet(isEverythingSet);

        // Terminating Port attribute
        markTerminatingPortSet(isEverythingSet);

    }



    //--------------------------------------------------------------
    //                  FCLink Specific Method(s) 
    //--------------------------------------------------------------

    /**
     * Constructs an FCLink without a terminating port.
     *
     * @param origPort  the origin port of the parent connection
     */
    public
    FCLink(FCPort  origPort)
    {
        this(origPort, null);
    }


    /**
     * Constructs an FCLink between the given ports.
     *
     * @param origPort  the origin port of the parent connection
     * @param termPort  the terminating port of the parent connection
     */
    public
    FCLink(FCPort  origPort, FCPort  termPort)
    {
        this(null, origPort, termPort);
    }


    /**
     * Constructs an FCLink hosted by the given MEService.
     *
     * @param meService    the hosting MEService for this element
     * @param origPort     the origin port of the parent connection
     * @param termPort     the terminating port of the parent connection
     */
    public
    FCLink(MEService  meService, FCPort  origPort, FCPort  termPort)
    {
        super(meService, ElementType.FCLINK);
        
        // A null originating port is rejected before any association is created, so _origPort is
        // never null after construction.
        if (origPort == null) {
            throw(new IllegalArgumentException("Originating port is null"));
        }
        
        _origPort = new Association(origPort);

        setTerminatingPort(termPort);

        // The key is built last because createKey reads the originating port through _origPort,
        // which must already be set.
        setKey(createKey(getOriginatingPort()));
    }


    /*
     * @return the FCPort element hosting the originating end of this FCLink
     * connection.
     */
    public IFCPort
    getOriginatingPort()
    {
        return (IFCPort) _origPort.getReference();
    }


    /*
     * @return the FCPort element hosting the terminating end of this FCLink
     * connection, null if not fully connected.
     */
    public IFCPort
    getTerminatingPort()
    {
        if (_termPort == null) {
            return(null);
        }

        return (IFCPort) _termPort.getReference();
    }


    /**
     * Returns the FCPort element hosting the terminating end of this FCLink
     * connection or null if fullyConnected is true and the link is not
     * a fully connected link.
     * @param  fullyConnected  indicates whether to check to make sure the link
     *                         is fully connected.
     * @return the FCPort element hosting the terminating end of this FCLink
     * connection
     */
    public IFCPort
    getTerminatingPort(boolean fullyConnected)
    {
        IFCPort target = getTerminatingPort();
        
        // With fullyConnected set, the port is returned only if it also holds a point-to-point
        // connection back to the originating port, so a one-way link yields null. Without it, the
        // recorded port is returned as is.
        if ((target != null && fullyConnected)) 
        {
            // Verify that a mutual link exists
            if (target.hasPtPConnection(getOriginatingPort()))
                return (target);
            else
                return null;
        }

        return (target);
    }


    /**
     * Set FCLink's second end point.
     *
     * @param termPort  new second end point for this FCLink.
     *
     * @return true if port has changed, false otherwise.
     */
    boolean
    setTerminatingPort(FCPort  termPort)
    {
        // When the association already equals the given port, nothing is replaced and the set flag
        // keeps its current value.
        if (_termPort != null && _termPort.equals(termPort)) {
            return false;
        }

        if (_termPort != null) {
            // TBD: log message
        }

        // From here the port counts as configured even when termPort is null, as it is for the
        // single-port constructor.
        _termPort = new Association(termPort);
        markTerminatingPortSet(true);

        return true;
      
    }
    


    /**
     * This method would let you know, whether the attribute is configured with
     * a value or not.
     *
     * @return  true or false depending on whether the attribute is configured.
     */
    public boolean
    isTerminatingPortSet ()
    {
        return(_isTerminatingPortSet);
    }


    /**
     * This method can be used to mark the terminating port attribute to be
     * configured or not.
     *
     * @param value    true if the terminating port is configured, false otherwise.
     */
    public void
    markTerminatingPortSet (boolean  value)
    {
        _isTerminatingPortSet = value;
    }

    /**
     * Updates FCLink's second end point from the given association.
     * 
     * @param termPort - new second end point for this FCLink
     * @param createAVC - if true, generate AVC event for attribute change.
     * @param fireAVC - if true, fire the AVC event.
     * @param modifiedElements - list of changed elements
     * @param avcEvents - list of AVC events
     * @return true if FCLink has changed, false otherwise.
     */
    private boolean
    setTerminatingPort(Association  termPort, boolean  createAVC, boolean  fireAVC,
            Collection  modifiedElements, Collection  avcEvents)
    {
        // The set flag is raised before the equality test, so a merge from a source that had the
        // port set leaves this link marked set even when the value is unchanged.
        boolean changed      = false;
        
        // Original port is never null, so no need to check for the null case.

        markTerminatingPortSet(true);

        // The identity test covers both sides being null, and equals covers equal associations, so
        // neither case counts as a change or raises an AVC event.
        if ((_termPort == termPort) || 
            (_termPort != null && _termPort.equals(termPort)))
        {
            return(changed);
        }

        changed = true;

        if (_termPort != null) {
            // TBD: log message
        }

        // The old association is kept so the AVC event can report both the previous and the new
        // association keys after the field is replaced.
        Association oldTermPort = _termPort;

        if (termPort == null) 
            _termPort = null;

        else 
        {
            // The incoming association belongs to the source element, so a new Association is
            // built around it rather than sharing the source's instance.
            _termPort = new Association(termPort); 
        }

        if (createAVC) {
            // Process  attribute modification.
            attributeUpdated(   
                fireAVC, avcEvents,
                IFCLinkAttributes.ATTR_ASSOC_TERMINATINGPORT,
                ManagedElement.getAssociationKey(oldTermPort),
                ManagedElement.getAssociationKey(_termPort));
        }
        return(changed);
    }
    

    /**
     * FCLinks needs to hibernate ports also, when they go away.
     *
     *  @param elementsToBeHibernated  this method must add ports to this set.
     */
    private void
    _preHibernationInformPorts(List        elementsToBeHibernated,
                               boolean     createAVC,
                               boolean     fireAVC,
                               Collection  modifiedElements,
                               Collection  avcEvents)
    {
        FCPort  termPort = (FCPort) getTerminatingPort();
        FCPort  origPort = (FCPort) getOriginatingPort();


        // The originating port is told to drop this link first; it is added to modifiedElements
        // only when forgetConnection reports that it changed.
        if (origPort != null) {
            // Inform origPort
            if (origPort.forgetConnection(  this,
                                            createAVC,
                                            fireAVC,
                                            avcEvents))
                {
                addToModifiedElements(  modifiedElements,
                                        origPort);
            }
            // Links have a one level membership to the ports they referenced 
            // therefore when they are deleted they need to inform the ports
            // their notion of membership and unfinality.  The ports then need
            // to let the rest of the membership know about the change in
            // membership.  Those entities may need to be updated if they hold
            // a membership that can change based on FCLink membership;
            // for exmaple those entities that need to know if they have
            // Endpoints.  This check and addition to elmentsToBeHibernated
            // can propagate that information.
            if (termPort != null) 
                termPort.forgetEndPoint(origPort,
                                         elementsToBeHibernated,
                                         createAVC,
                                         fireAVC,
                                         modifiedElements,
                                         avcEvents);


        }
    }


    //--------------------------------------------------------------
    //                  Miscellaneous methods 
    //--------------------------------------------------------------
    /**
     * Returns a string describing this link.
     *
     * @return the String format of this FCLink
     */
    public String
    toString()
    {
        // A missing terminating port prints as "null", for example {FCLINK: <p1> <null> }.
        return new StringBuffer()
            .append("{FCLINK: <")
            .append(getOriginatingPort())
            .append("> <")
            .append(getTerminatingPort())
            .append("> }")
            .toString();
    }


    /**
     * create IKey given the originating port key.
     *
     * @param origPort  originating port instance.
     *
     * @return key for fclink instance.
     */
    public
    static IKey
    createKey(IFCPort  origPort)
    {
        // The key depends only on the originating port. It is a ScopedKey of
        // StringKey(ElementType.FCLINK) scoped by that port's key, so two links from the same
        // originating port get equal keys.
        if (origPort == null) {
            throw(new IllegalArgumentException ("attachedPort is null"));
        }

        return (new ScopedKey(new StringKey(ElementType.FCLINK),
                                    origPort.getKey()));
    }


    /**
     * Private data structure binding port keys.  Supports equality operation.
     */
    private static
    class KeyObject {

        private final IKey _origKey;
        private final IKey _termKey;

        public KeyObject(IKey origKey, IKey termKey) {
            if ((origKey == null) && (termKey == null)) {
                throw(new IllegalArgumentException ("Both keys are null"));
            }

            _origKey = origKey;
            _termKey = termKey;
        }

        public boolean equals(Object obj) {
            if ((obj == null) || !(obj instanceof KeyObject)) {
                return(false);
            }

            KeyObject temp = (KeyObject) obj;

            // With one key null, the other key matches if it equals either end of the other
            // object. For example, (null, A) equals (A, X) and also (X, A).
            if (_origKey == null) {
                return(_termKey.equals(temp._termKey) ||
                        _termKey.equals(temp._origKey));
            }
            else if (_termKey == null) {
                return(_origKey.equals(temp._termKey) ||
                        _origKey.equals(temp._origKey));
            }
            else if ((_origKey.equals(temp._origKey) &&
                            _termKey.equals(temp._termKey)) ||
                    (_origKey.equals(temp._termKey) &&
                        _termKey.equals(temp._origKey))) {
                return(true);
            }
            else {
                return(false);
            }
        }

    }

}
