/*
 * Base class for managed elements. Each element holds a fixed set of string attributes, each
 * paired with an "is set" flag, plus online flags for in-band and out-of-band presence, one
 * statistics association, a discovery history and a live or hibernate state. Generic attribute
 * access through getAttributes and getAttributeValue is dispatched by comparing against the
 * IManagedElementAttributes constants and then calling the typed getters and setters. Updates
 * enter through update(...) and reach updateWithoutVerification, which copies only the attributes
 * marked set on the source, queues AVCEvent objects in a caller-supplied collection when createAVC
 * is true, and reports whether anything changed. An association holds either a direct element
 * reference or, once an MEService is present, a key that is resolved through that service.
 * Equality and hashing rest entirely on the element key, so a key must be assigned before elements
 * are compared or stored in hash collections.
 */
package com.braderex.common.coremodel;

import com.braderex.common.debug.Debug;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ManagedElement implements IManagedElement, IPubliclyCloneable {
  static final long serialVersionUID = 1L;

  static final boolean EARLY_VALIDITY_CHECK = false;
 
  /**
   * Current element type; setElementType can change it, while _discoveredType keeps the type given
   * at construction.
   */
  private ElementType _type;

  private String _name;
  /**
   * Each value field is paired with a set flag that separates "never assigned" from "assigned
   * null"; merges copy a field only when its flag is true on the source.
   */
  private boolean  _isNameSet;
  /**
   * Starts at LOW, so the first incoming name marked set always passes the gte check in
   * updateWithoutVerification.
   */
  private Confidence _nameConfidence = Confidence.LOW;

  private String  _description;
  private boolean _isDescriptionSet = false;

  private String  _label;
  private boolean _isLabelSet = false;

  // online indicates presence in IN_BAND or OUT_OF_BAND
  private boolean _online = true;
  // Tells whether the element is present (live) in the In-Band.  
  private boolean _inBandOnline = false;
  /**
   * Becomes true on any call to setInBandOnline, even one that leaves the value unchanged.
   */
  private boolean _isInBandOnlineSet = false;
  // Tells whether the element is present (live) in the Out-Of-Band.
  private boolean _outOfBandOnline = false;
  private boolean _isOutOfBandOnlineSet = false;

  private String _cost;
  private boolean _isCostSet;

  private String _location;
  private boolean _isLocationSet;

  private String _comments;
  private boolean _isCommentsSet;

  private String _text1;
  private boolean _isText1Set;

  private String _text2;
  private boolean _isText2Set;

  private String _text3;
  private boolean _isText3Set;

  private String _text4;
  private boolean _isText4Set;

  /**
   * Null means no statistics element is associated; deleteAssociations also nulls it during
   * hibernation.
   */
  private Association   _statistics;
  private boolean       _isStatisticsSet = false;



  private ElementType _discoveredType;

  /**
   * Bound to this element; clones replace it with a cloned history rebound via changeME, and
   * unHibernate replaces it with a fresh one.
   */
  private DiscoveryHistory _history = new DiscoveryHistory(this);

  /**
   * 1 means live and 2 means hibernate; setMEState rejects any other value.
   */
  private int _meState;

  /**
   * Null here makes new associations hold direct references; once set, newly built associations
   * hold keys instead.
   */
  private transient MEService _meService = null;
  
  // transient because we don't strive to persist listeners
  private transient List _anyAVCListeners = new ArrayList();
  private transient Map _nameToListener = new HashMap();

  /**
   * Identity of the element: equals, hashCode, toString, AVC events and association keys all read
   * it.
   */
  private IKey _key;

  /**
   * Fixed element-level attribute list; its order sets the order of getAttributes and
   * getAttributeValues output.
   */
  private static final IAttribute[] _attributes = {
      IManagedElementAttributes.ATTR_ELEMENTTYPE,
      IManagedElementAttributes.ATTR_NAME,
      IManagedElementAttributes.ATTR_DESCRIPTION,
      IManagedElementAttributes.ATTR_LABEL,
      IManagedElementAttributes.ATTR_ONLINE,
      IManagedElementAttributes.ATTR_INBANDONLINE,
      IManagedElementAttributes.ATTR_OUTOFBANDONLINE,
      IManagedElementAttributes.ATTR_COST,
      IManagedElementAttributes.ATTR_LOCATION,
      IManagedElementAttributes.ATTR_COMMENTS,
      IManagedElementAttributes.ATTR_TEXT1,
      IManagedElementAttributes.ATTR_TEXT2,
      IManagedElementAttributes.ATTR_TEXT3,
      IManagedElementAttributes.ATTR_TEXT4,
      IManagedElementAttributes.ATTR_ASSOC_STATISTICS,
    };

  Collection getElementAttributes() {
      // A fresh mutable list is built on each call so that getAttributes can append dynamic
      // attributes without touching the static array.
      Collection attributes = new ArrayList();

      for (int i=0; i<_attributes.length; i++) {
          attributes.add(_attributes[i]);
      }
 
      return attributes;
  }

  Object getElementAttributeValue(IAttribute attribute) throws MEException.InvalidAttribute {
     // Matching uses reference identity (==), so callers must pass the shared constant instances.
     // Boolean attributes are boxed, statistics is reported as the associated element's key (null
     // when there is no association), and an unknown attribute throws with the type name.
     if (IManagedElementAttributes.ATTR_ELEMENTTYPE == attribute) {
        return getElementType();
     } else if (IManagedElementAttributes.ATTR_NAME == attribute) {
        return getName();
     } else if (IManagedElementAttributes.ATTR_DESCRIPTION == attribute) {
        return getDescription();
     } else if (IManagedElementAttributes.ATTR_LABEL == attribute) {
        return getLabel();
     } else if (IManagedElementAttributes.ATTR_ONLINE == attribute) {
        return new Boolean(isOnline());
     } else if (IManagedElementAttributes.ATTR_INBANDONLINE == attribute) {
        return new Boolean(isInBandOnline());
     } else if (IManagedElementAttributes.ATTR_OUTOFBANDONLINE == attribute) {
        return new Boolean(isOutOfBandOnline());
     } else if (IManagedElementAttributes.ATTR_COST == attribute) {
        return getCost();
     } else if (IManagedElementAttributes.ATTR_LOCATION == attribute) {
        return getLocation();
     } else if (IManagedElementAttributes.ATTR_COMMENTS == attribute) {
        return getComments();
     } else if (IManagedElementAttributes.ATTR_TEXT1 == attribute) {
        return getText1();
     } else if (IManagedElementAttributes.ATTR_TEXT2 == attribute) {
        return getText2();
     } else if (IManagedElementAttributes.ATTR_TEXT3 == attribute) {
        return getText3();
     } else if (IManagedElementAttributes.ATTR_TEXT4 == attribute) {
        return getText4();
     } else if (IManagedElementAttributes.ATTR_ASSOC_STATISTICS == attribute) {
        return getAssociationKey(_statistics);
     } else {
         throw new MEException.InvalidAttribute(
                 "Attribute "+attribute+" is not in "+getElementType().getName(),
                 attribute);
     }
  }

  boolean isElementAttributeSet(IAttribute attribute) {
     // ElementType and Online report set unconditionally: the type is non-null from construction,
     // and online has a default of true and no set flag.
     if (IManagedElementAttributes.ATTR_ELEMENTTYPE == attribute) {
        return true;
     } else if (IManagedElementAttributes.ATTR_NAME == attribute) {
        return isNameSet();
     } else if (IManagedElementAttributes.ATTR_DESCRIPTION == attribute) {
        return isDescriptionSet();
     } else if (IManagedElementAttributes.ATTR_LABEL == attribute) {
        return isLabelSet();
     } else if (IManagedElementAttributes.ATTR_ONLINE == attribute) {
        return true;
     } else if (IManagedElementAttributes.ATTR_INBANDONLINE == attribute) {
        return isInBandOnlineSet();
     } else if (IManagedElementAttributes.ATTR_OUTOFBANDONLINE == attribute) {
         return isOutOfBandOnlineSet();
     } else if (IManagedElementAttributes.ATTR_ASSOC_STATISTICS == attribute) {
         return isStatisticsSet();
     } else if (IManagedElementAttributes.ATTR_COST == attribute) {
         return isCostSet();
     } else if (IManagedElementAttributes.ATTR_LOCATION == attribute) {
         return isLocationSet();
     } else if (IManagedElementAttributes.ATTR_COMMENTS == attribute) {
         return isCommentsSet();
     } else if (IManagedElementAttributes.ATTR_TEXT1 == attribute) {
         return isText1Set();
     } else if (IManagedElementAttributes.ATTR_TEXT2 == attribute) {
         return isText2Set();
     } else if (IManagedElementAttributes.ATTR_TEXT3 == attribute) {
         return isText3Set();
     } else if (IManagedElementAttributes.ATTR_TEXT4 == attribute) {
         return isText4Set();
     } else {
         // Unknown attributes yield false here rather than throwing, unlike
         // getElementAttributeValue.
         return false;
     }
  }

  public Collection getAssociations() {
      // Builds a new list holding the single statistics association, which may be null;
      // useAssociationKeys and prettyPrint check each entry for null.
      Collection associations = new ArrayList();

    associations.add(_statistics);

    return associations;
    }

  void deleteAssociations() {
    // Remove the current reference to associations so that GC can do its thing.
    _statistics = null;
  }

  void hibernateAssociations(List elementsToBeHibernated, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents) {
    // The shared elementsToBeHibernated list is passed through so that elements already listed are
    // not visited again.
    hibernateAssociation(_statistics,elementsToBeHibernated,createAVC,fireAVC, modifiedElements, avcEvents);
  }

  /**
   * Name is copied only when the source marks it set and its confidence is at least ours, and the
   * source confidence is adopted first. Example: ours HIGH, source LOW keeps our name; ours LOW,
   * source MEDIUM replaces both. Other fields are copied whenever set on the source, and unset
   * source fields never clear ours.
   */
  boolean updateWithoutVerification(ManagedElement me, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents) {
        // We assume that the ME class and the key are the same for me and this.

        boolean changed = false;

        // live() both tests and switches the state, so a hibernated element becomes live just by
        // being updated, and this alone makes the result true.
        if (live()) {
            // If the MEState was hibernate then we are changed because we are coming live now.
            changed = true;
        }

        if (me.isNameSet() &&
               me.getNameConfidence().gte(this.getNameConfidence())) {
          // Confidence is stored even when setName then reports no change, so an identical name at
          // higher confidence still raises the stored level.
          this._nameConfidence = me._nameConfidence;
           if(setName(me.getName(), createAVC, fireAVC, avcEvents)) {
               changed = true;
             }
        }

        if (me.isDescriptionSet()) {
            if (setDescription(me.getDescription(), createAVC, fireAVC, avcEvents)) changed = true;
        }
        if (me.isLabelSet()) {
            if (setLabel(me.getLabel(), createAVC, fireAVC, avcEvents)) changed = true;
        }
        if (me.isCostSet()) {
            if (setCost(me.getCost(), createAVC, fireAVC, avcEvents)) changed = true;
        }
        if (me.isLocationSet()) {
            if (setLocation(me.getLocation(), createAVC, fireAVC, avcEvents)) changed = true;
        }
        if (me.isCommentsSet()) {
            if (setComments(me.getComments(), createAVC, fireAVC, avcEvents)) changed = true;
        }
        if (me.isText1Set()) {
            if (setText1(me.getText1(), createAVC, fireAVC, avcEvents)) changed = true;
        }
        if (me.isText2Set()) {
            if (setText2(me.getText2(), createAVC, fireAVC, avcEvents)) changed = true;
        }
        if (me.isText3Set()) {
            if (setText3(me.getText3(), createAVC, fireAVC, avcEvents)) changed = true;
        }
        if (me.isText4Set()) {
            if (setText4(me.getText4(), createAVC, fireAVC, avcEvents)) changed = true;
        }
        if (me.isStatisticsSet()) {
            // The source's raw Association is passed; setStatistics wraps it in a new Association
            // bound to this element.
            if (setStatistics(me._statistics, createAVC, fireAVC, avcEvents)) changed = true;
        }

        return changed;
    }


    /**
     * Only the ten string attributes are writable here, and value is cast to String, so a value of
     * another type would raise ClassCastException; update(plug, attribute, ...) checks
     * isCompatible first. Type, online flags and statistics throw NotPermitted.
     */
    boolean updateWithoutVerification(IAttribute attribute, Object value, boolean mayBeDynamic, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents) throws MEException.InvalidAttribute, MEException.NotPermitted, MEException.InvalidAttributeValue {
      boolean changed = false;

      if (IManagedElementAttributes.ATTR_DESCRIPTION == attribute) {
        if (setDescription((String)value, createAVC, fireAVC, avcEvents)) changed = true;
      } else if (IManagedElementAttributes.ATTR_LABEL == attribute) {
        if (setLabel((String)value, createAVC, fireAVC, avcEvents)) changed = true;
      } else if (IManagedElementAttributes.ATTR_NAME == attribute) {
        if (setName((String)value, createAVC, fireAVC, avcEvents)) changed = true;
      } else if (IManagedElementAttributes.ATTR_COST == attribute) {
        if (setCost((String)value, createAVC, fireAVC, avcEvents)) changed = true;
      } else if (IManagedElementAttributes.ATTR_LOCATION == attribute) {
        if (setLocation((String)value, createAVC, fireAVC, avcEvents)) changed = true;
      } else if (IManagedElementAttributes.ATTR_COMMENTS == attribute) {
        if (setComments((String)value, createAVC, fireAVC, avcEvents)) changed = true;
      } else if (IManagedElementAttributes.ATTR_TEXT1 == attribute) {
        if (setText1((String)value, createAVC, fireAVC, avcEvents)) changed = true;
      } else if (IManagedElementAttributes.ATTR_TEXT2 == attribute) {
        if (setText2((String)value, createAVC, fireAVC, avcEvents)) changed = true;
      } else if (IManagedElementAttributes.ATTR_TEXT3 == attribute) {
        if (setText3((String)value, createAVC, fireAVC, avcEvents)) changed = true;
      } else if (IManagedElementAttributes.ATTR_TEXT4 == attribute) {
        if (setText4((String)value, createAVC, fireAVC, avcEvents)) changed = true;
      } else {
        // Standard ManagedElement attributes
        if (IManagedElementAttributes.ATTR_ELEMENTTYPE == attribute) {
            throw new MEException.NotPermitted(attribute);
        } else if (IManagedElementAttributes.ATTR_ONLINE == attribute) {
            throw new MEException.NotPermitted(attribute);
        } else if (IManagedElementAttributes.ATTR_INBANDONLINE == attribute) {
            throw new MEException.NotPermitted(attribute);
        } else if (IManagedElementAttributes.ATTR_OUTOFBANDONLINE == attribute) {
            throw new MEException.NotPermitted(attribute);
        } else if (IManagedElementAttributes.ATTR_ASSOC_STATISTICS == attribute) {
            throw new MEException.NotPermitted(attribute);
        } else {
            // So we have a possible dynamic attribute that is
            // not set by this class.
            if (! mayBeDynamic) {
                throw new MEException.InvalidAttribute(attribute);
            }
        }
      }

      return changed;
    }

    /**
     * Fills gaps only: a field is copied when it is unset here and set on the hibernating copy, so
     * values already set are never overwritten. The plain setters raise no AVC events, and
     * statistics, online flags and history are left as they are.
     */
    boolean updateFromHibernatingElement(ManagedElement hiberCopy) {
        boolean changed = false;

        if ((! isNameSet()) && hiberCopy.isNameSet()) {
            if (setName(hiberCopy.getName()))
                changed = true;
        }

        if ((! isDescriptionSet()) && hiberCopy.isDescriptionSet()) {
            if (setDescription(hiberCopy.getDescription()))
                changed = true;
        }

        if ((! isLabelSet()) && hiberCopy.isLabelSet()) {
            if (setLabel(hiberCopy.getLabel()))
                changed = true;
        }

        if ((! isCostSet()) && hiberCopy.isCostSet()) {
            if (setCost(hiberCopy.getCost()))
                changed = true;
        }

        if ((! isLocationSet()) && hiberCopy.isLocationSet()) {
            if (setLocation(hiberCopy.getLocation()))
                changed = true;
        }

        if ((! isCommentsSet()) && hiberCopy.isCommentsSet()) {
            if (setComments(hiberCopy.getComments()))
                changed = true;
        }

        if ((! isText1Set()) && hiberCopy.isText1Set()) {
            if (setText1(hiberCopy.getText1()))
                changed = true;
        }

        if ((! isText2Set()) && hiberCopy.isText2Set()) {
            if (setText2(hiberCopy.getText2()))
                changed = true;
        }

        if ((! isText3Set()) && hiberCopy.isText3Set()) {
            if (setText3(hiberCopy.getText3()))
                changed = true;
        }

        if ((! isText4Set()) && hiberCopy.isText4Set()) {
            if (setText4(hiberCopy.getText4()))
                changed = true;
        }

        // Don't update the history.

        return changed;
    }


  /**
   * Clone this ManagedElement together with the elements it is associated
   * with. If an element has been encountered before, the one already in the
   * clonedElements map gets used.
   *
   * @param clonedElements keyed by the IKey and returns the corresponding ManagedElement.
   */
  public ManagedElement deepClone(Map clonedElements) {
      ManagedElement clonedObj;

      try {
          // super.clone() gives a shallow copy whose string fields, flags, key, type and service
          // are shared with the original.
          clonedObj = (ManagedElement) super.clone();

          // The clone is registered before its associations are cloned, so a cycle that leads back
          // here finds the clone in the map and does not recurse without end.
          clonedElements.put(this.getKey(),clonedObj);

          // Only the statistics association is deep cloned here. The history is cloned and rebound
          // to the clone.
          clonedObj._statistics = deepCloneAssociation(clonedObj, _statistics, clonedElements);

          // The history is cloned and then rebound, so the clone's history points at the clone
          // rather than the original.
          clonedObj._history = (DiscoveryHistory)_history.clone();
          clonedObj._history.changeME(clonedObj);

          // These containers are replaced because a shallow clone would share them with the
          // original.
          clonedObj._anyAVCListeners = new ArrayList();
          clonedObj._nameToListener = new HashMap();

          return clonedObj;
      } catch (CloneNotSupportedException cnse) {
          // Returns null instead of propagating the exception; callers must handle a null clone.
          return null;
      }
  }

  /**
   * Clone this ManagedElement. Associations are copied, not the
   * elements they refer to; the discovery history is cloned.
   */
  public Object clone() {
      ManagedElement clonedObj;

      try {
          clonedObj = (ManagedElement) super.clone();

          // super.clone() copies primitive values, so every isXXXSet boolean is cloned.

          clonedObj._statistics = cloneAssociation(clonedObj, _statistics);

          clonedObj._history = (DiscoveryHistory)_history.clone();
          clonedObj._history.changeME(clonedObj);

          // Presently, we are not cloning the listeners on this class.
          clonedObj._anyAVCListeners = new ArrayList();
          clonedObj._nameToListener = new HashMap();

          return clonedObj;
      } catch (CloneNotSupportedException cnse) {
          return null;
      }
  }

      /**
       * Covers every attribute with a set flag except in-band and out-of-band online, which have
       * their own package-level markers.
       */
      public void markEverythingSet(boolean flag) {
          markNameSet(flag);
          
          markDescriptionSet(flag);
          markLabelSet(flag);
          markCostSet(flag);
          markLocationSet(flag);
          markCommentsSet(flag);
          markText1Set(flag);
          markText2Set(flag);
          markText3Set(flag);
          markText4Set(flag);

          markStatisticsSet(flag);
      }

  ManagedElement(ElementType t) {
      // A null service means associations created for this element hold direct references until
      // useAssociationKeys is called.
      this(null,t);
  }

  ManagedElement(MEService meService, ElementType t) {
    // The order is service first, then both type fields, then the live state, then all set flags
    // cleared, so a new element reports no attribute set until a setter runs.
    _meService = meService;

    setElementType(t);
    setDiscoveredElementType(t);

    // 1 = live
    setMEState(1);
    markEverythingSet(false);
 }

    public final ElementType getElementType() {
      return _type;
    }

    // package-protected and final
    final boolean setElementType(ElementType t) {
       // This form records no AVC event.
       return setElementType(t,false,false,null);
    }

    final boolean setElementType(ElementType t, boolean createAVC, boolean fireAVC, Collection avcEvents) {

    if( t == null )
      throw new IllegalArgumentException("ElementType can't be null");

      boolean changed = false;

    // Types are compared by identity; when createAVC is true the event carries the old and new
    // type objects.
    if(_type != t) {
        changed = true;

          ElementType oldValue = _type;

      _type = t;

          if (createAVC) {
              attributeUpdated(fireAVC, avcEvents, IManagedElementAttributes.ATTR_ELEMENTTYPE, oldValue, _type);
          }
      }

      return changed;
    }

    // package-protected and final
    final void setDiscoveredElementType(ElementType t) {
    if( t == null )
      throw new IllegalArgumentException("ElementType can't be null");

    // Overwrites without change detection or event.
    _discoveredType = t;
    }

    public ElementType getDiscoveredElementType() {
    return _discoveredType;
    }

  public String getName() {
    return _name;
  }

  public boolean setName(String name, Confidence conf) {
    // Confidence is recorded before the name, so it changes even when the name does not.
    setNameConfidence(conf);
    return setName(name);
  }

  public boolean setName(String name) {
    return setName(name, false, false, null);
  }

  boolean setName(String name, boolean createAVC, boolean fireAVC, Collection avcEvents) {
      boolean changed = false;
    // The set flag becomes true even when the value is unchanged, so a later merge will copy this
    // attribute.
    markNameSet(true);
    // A change requires different references and then either a null old value or a failed equals.
    // Example: old "a" and a new equal "a" is no change; null to null is no change; "a" to null is
    // a change.
    if ((_name != name)
        && ((_name == null) || (! _name.equals(name)))) {
        changed = true;
    String oldName = _name;
    _name = name;
          if (createAVC) {
              // avcEvents may be null, in which case attributeUpdated drops the event.
              attributeUpdated(fireAVC, avcEvents, IManagedElementAttributes.ATTR_NAME, oldName, _name);
          }
    }
      return changed;
  }

  public boolean isNameSet() {
      return _isNameSet;
  }
  
  public void markNameSet(boolean flag) {
      _isNameSet = flag;
  }
  
  public void setNameConfidence(Confidence conf) {
    _nameConfidence = conf;
  }
  
  public Confidence getNameConfidence() {
    return _nameConfidence;
  }
  
  public String getDescription() {
    return _description;
  }
  
  public boolean setDescription(String description) {
    return setDescription(description, false, false, null);
  }
  
  public boolean setDescription(String description, boolean createAVC, boolean fireAVC, Collection avcEvents) {
      boolean changed = false;
    // As with the name, the flag is marked before the comparison.
    markDescriptionSet(true);
    if ((_description != description)
        && ((_description == null) || (! _description.equals(description)))) {
        changed = true;
            
        String oldDescription = _description;
        _description = description;
          if (createAVC) {
              attributeUpdated(fireAVC, avcEvents, IManagedElementAttributes.ATTR_DESCRIPTION, oldDescription, _description);
          }
    }
      return changed;
  }

  public boolean isDescriptionSet() {
      return _isDescriptionSet;
  }
  
  public void markDescriptionSet(boolean flag) {
      _isDescriptionSet = flag;
  }
  
  public String getLabel() {
    return _label;
  }
  
  public boolean setLabel(String label) {
    return setLabel(label, false, false, null);
  }
  
  public boolean setLabel(String label, boolean createAVC, boolean fireAVC, Collection avcEvents) {
      boolean changed = false;
    if ((_label != label)
        && ((_label == null) || (! _label.equals(label)))) {
        changed = true;
            
        String oldLabel = _label;
        _label = label;
          if (createAVC) {
              attributeUpdated(fireAVC, avcEvents, IManagedElementAttributes.ATTR_LABEL, oldLabel, _label);
          }
    }
      // Here the flag is marked after the comparison; either way it ends true whether or not the
      // value changed.
      markLabelSet(true);
      return changed;
  }

  public boolean isLabelSet() {
      return _isLabelSet;
  }
  
  public void markLabelSet(boolean flag) {
      _isLabelSet = flag;
  }
  
  public String getCost() {
    return _cost;
  }
  
  public boolean setCost(String cost) {
    return setCost(cost, false, false, null);
  }
  
  /**
   * Cost, location, comments and text1 to text4 follow the same pattern: null-safe equals test,
   * event only when createAVC, set flag marked true, and a result telling whether the stored value
   * changed.
   */
  public boolean setCost(String cost, boolean createAVC, boolean fireAVC, Collection avcEvents) {
      boolean changed = false;
    if ((_cost != cost)
        && ((_cost == null) || (! _cost.equals(cost)))) {
        changed = true;
            
        String oldCost = _cost;
        _cost = cost;
  
          if (createAVC) {
              attributeUpdated(fireAVC, avcEvents, IManagedElementAttributes.ATTR_COST, oldCost, _cost);
          }
    }
  
      // Marking happens even on an unchanged value, so an explicit write of the same string still
      // counts as set.
      markCostSet(true);
      return changed;
  }

  public boolean isCostSet() {
      return _isCostSet;
  }
  
  public void markCostSet(boolean flag) {
      _isCostSet = flag;
  }
  
  public String getLocation() {
    return _location;
  }
  
  public boolean setLocation(String location) {
    return setLocation(location, false, false, null);
  }
  
  /**
   * Same null-safe comparison as setCost; the old value is captured before assignment for the
   * event.
   */
  public boolean setLocation(String location, boolean createAVC, boolean fireAVC, Collection avcEvents) {
      boolean changed = false;
    if ((_location != location)
        && ((_location == null) || (! _location.equals(location)))) {
        changed = true;
  
        String oldLocation = _location;
        _location = location;
        if (createAVC) {
            attributeUpdated(fireAVC, avcEvents, IManagedElementAttributes.ATTR_LOCATION, oldLocation, _location);
        }
    }
  
      markLocationSet(true);
      return changed;
  }

  public boolean isLocationSet() {
      return _isLocationSet;
  }
  
  public void markLocationSet(boolean flag) {
      _isLocationSet = flag;
  }
  
  public String getComments() {
    return _comments;
  }
  
  public boolean setComments(String comments) {
    return setComments(comments, false, false, null);
  }
  
  /**
   * Same pattern: returns true only when the stored comments string actually changes.
   */
  public boolean setComments(String comments, boolean createAVC, boolean fireAVC, Collection avcEvents) {
      boolean changed = false;
    if ((_comments != comments)
        && ((_comments == null) || (! _comments.equals(comments)))) {
        changed = true;
  
        String oldComments = _comments;
        _comments = comments;
        if (createAVC) {
            attributeUpdated(fireAVC, avcEvents, IManagedElementAttributes.ATTR_COMMENTS, oldComments, _comments);
        }
    }
  
      markCommentsSet(true);
      return changed;
  }

  public boolean isCommentsSet() {
      return _isCommentsSet;
  }

  public void markCommentsSet(boolean flag) {
      _isCommentsSet = flag;
  }

  public String getText1() {
    return _text1;
  }

  public boolean setText1(String text1) {
    return setText1(text1,false,false, null);
  }

  /**
   * Same pattern for text1; an explicit null stored over a non-null value counts as a change and
   * marks the field set.
   */
  public boolean setText1(String text1, boolean createAVC, boolean fireAVC, Collection avcEvents) {
      boolean changed = false;
    if ((_text1 != text1)
        && ((_text1 == null) || (! _text1.equals(text1)))) {
        changed = true;
            
        String oldText1 = _text1;
        _text1 = text1;
          if (createAVC) {
              attributeUpdated(fireAVC, avcEvents, IManagedElementAttributes.ATTR_TEXT1, oldText1, _text1);
          }
    }
      markText1Set(true);
      return changed;
  }

  public boolean isText1Set() {
      return _isText1Set;
  }
  
  public void markText1Set(boolean flag) {
      _isText1Set = flag;
  }
  
  public String getText2() {
    return _text2;
  }
  
  public boolean setText2(String text2) {
    return setText2(text2,false,false, null);
  }
  
  /**
   * Same pattern for text2.
   */
  public boolean setText2(String text2, boolean createAVC, boolean fireAVC, Collection avcEvents) {
      boolean changed = false;
    if ((_text2 != text2)
        && ((_text2 == null) || (! _text2.equals(text2)))) {
        changed = true;
            
        String oldText2 = _text2;
        _text2 = text2;
          if (createAVC) {
              attributeUpdated(fireAVC, avcEvents, IManagedElementAttributes.ATTR_TEXT2, oldText2, _text2);
          }
    }
  
      markText2Set(true);
      return changed;
  }

  public boolean isText2Set() {
      return _isText2Set;
  }

  public void markText2Set(boolean flag) {
      _isText2Set = flag;
  }

  public String getText3() {
    return _text3;
  }

  public boolean setText3(String text3) {
    return setText3(text3,false,false, null);
  }

  /**
   * Same pattern for text3.
   */
  public boolean setText3(String text3, boolean createAVC, boolean fireAVC, Collection avcEvents) {
      boolean changed = false;
    if ((_text3 != text3)
        && ((_text3 == null) || (! _text3.equals(text3)))) {
        changed = true;
            
        String oldText3 = _text3;
        _text3 = text3;
          if (createAVC) {
              attributeUpdated(fireAVC, avcEvents, IManagedElementAttributes.ATTR_TEXT3, oldText3, _text3);
          }
    }
  
      markText3Set(true);
      return changed;
  }

  public boolean isText3Set() {
      return _isText3Set;
  }
  
  public void markText3Set(boolean flag) {
      _isText3Set = flag;
  }
  
  public String getText4() {
    return _text4;
  }
  
  public boolean setText4(String text4) {
    return setText4(text4,false,false, null);
  }
  
  /**
   * Same pattern for text4.
   */
  public boolean setText4(String text4, boolean createAVC, boolean fireAVC, Collection avcEvents) {
      boolean changed = false;
    if ((_text4 != text4)
        && ((_text4 == null) || (! _text4.equals(text4)))) {
        changed = true;
            
        String oldText4 = _text4;
        _text4 = text4;
          if (createAVC) {
              attributeUpdated(fireAVC, avcEvents, IManagedElementAttributes.ATTR_TEXT4, oldText4, _text4);
          }
    }
  
      markText4Set(true);
      return changed;
  }
  
  public boolean isText4Set() {
      return _isText4Set;
  }
  
  public void markText4Set(boolean flag) {
      _isText4Set = flag;
  }

  public final boolean isOnline() {
      // Defaults to true and has no set flag, so it is always reported as set.
      return _online;
  }
  
  final boolean setOnline(boolean flag) {
      return setOnline(flag, false, false, null);
  }
  
  final boolean setOnline(boolean flag, boolean createAVC, boolean fireAVC, Collection avcEvents) {
    // Returns false with no event when unchanged; because the flag flipped, the event's old value
    // is derived as the negation of the new one.
    if(_online == flag) {
        return false;
    }
    _online = flag;
  
      if (createAVC) {
          attributeUpdated(fireAVC, avcEvents, IManagedElementAttributes.ATTR_ONLINE, new Boolean(! _online), new Boolean(_online));
      }
  
      return true;
  }

  public final boolean isInBandOnline() {
      return _inBandOnline;
  }
  
  final boolean setInBandOnline(boolean flag) {
      return setInBandOnline(flag, false, false, null);
  }

  final boolean setInBandOnline(boolean flag, boolean createAVC, boolean fireAVC, Collection avcEvents) {
      // The set flag is marked before the equality test, so a call with the current value returns
      // false but still marks the attribute set.
      markInBandOnlineSet(true);
    if(_inBandOnline == flag) {
        return false;
    }
    _inBandOnline = flag;
  
      if (createAVC) {
          attributeUpdated(fireAVC, avcEvents, IManagedElementAttributes.ATTR_INBANDONLINE, new Boolean(! _inBandOnline), new Boolean(_inBandOnline));
      }
  
      return true;
  }

  final void markInBandOnlineSet(boolean flag) {
      _isInBandOnlineSet = flag;
  }

  public final boolean isInBandOnlineSet() {
      return _isInBandOnlineSet;
  }
  
  public final boolean isOutOfBandOnline() {
      return _outOfBandOnline;
  }
  
  final boolean setOutOfBandOnline(boolean flag) {
      return setOutOfBandOnline(flag, false, false, null);
  }
  
  final boolean setOutOfBandOnline(boolean flag, boolean createAVC, boolean fireAVC, Collection avcEvents) {
      // Same rule as setInBandOnline: marked set first, then a false result when unchanged.
      markOutOfBandOnlineSet(true);
    if(_outOfBandOnline == flag) {
        return false;
    }
    _outOfBandOnline = flag;
  
      if (createAVC) {
          attributeUpdated(fireAVC, avcEvents, IManagedElementAttributes.ATTR_OUTOFBANDONLINE, new Boolean(! _outOfBandOnline), new Boolean(_outOfBandOnline));
      }
  
      return true;
  }

  final void markOutOfBandOnlineSet(boolean flag) {
      _isOutOfBandOnlineSet = flag;
  }

  public final boolean isOutOfBandOnlineSet() {
      return _isOutOfBandOnlineSet;
  }
  
  public IStatisticalInformation getStatistics() {
      // A key-holding association resolves through the MEService on every call, so the result
      // reflects what the service holds now.
      if (_statistics == null) return null;
      
      return (IStatisticalInformation)_statistics.getReference();
    }

  void setStatistics(StatisticalInformation statistics) {
      // Marks set and wraps the element with no change detection or event; the new Association
      // stores a key or a reference depending on whether a service is present at this moment.
      markStatisticsSet(true);
    if(statistics != null)
      _statistics = new Association(statistics);
    else
      _statistics = null;
  }

    private boolean setStatistics(Association statistics, boolean createAVC, boolean fireAVC, Collection avcEvents) {
     boolean changed = false;
    // Comparison uses Association.equals, which is key-based, so two holders for the same key
    // count as equal. Events carry the old and new keys rather than the elements. This overload
    // leaves the set flag as it is.
    if ((_statistics != statistics)
        && ((_statistics == null) || (! _statistics.equals(statistics)))) {
            changed = true;
            
            IKey oldValue = getAssociationKey(_statistics);
        
        if(statistics == null) 
        _statistics = null;
        else
        _statistics = new Association(statistics);
        
          if (createAVC) {
              attributeUpdated(fireAVC, avcEvents, IManagedElementAttributes.ATTR_ASSOC_STATISTICS, oldValue, getAssociationKey(_statistics));
          }
      }
        return changed;
    }

  public boolean isStatisticsSet() {
      return _isStatisticsSet;
  }

  public void markStatisticsSet(boolean flag) {
      _isStatisticsSet = flag;
  }

  public final IMEService getMEService() {
      return _meService;
  }

  // Returns the MEService with its concrete type.
  final MEService _getMEService() {
      // Same field as getMEService, typed as the concrete MEService for package use such as key
      // resolution.
      return _meService;
  }

  // package-protected and final
  final void setMEService(MEService meService) {
      // Null is rejected; an existing service is replaced without checks.
      if (meService == null) {
        throw new IllegalArgumentException("meService is null");
      } else {
        _meService = meService;
      }
  }

    public final IDiscoveryHistory getHistory() {
      return _history;
    }

    public final boolean isValid() {
      // An element is valid while its history holds a contribution that has not expired.
      return _history.doesUnexpiredContributionExists();
    }
    
  public final IKey getKey() {
      return _key;
  }

  void setKey(IKey key) {
      // equals and hashCode read the key, so changing it while the element sits in a hash-based
      // collection would strand it there.
      _key = key;
  }

  final boolean areAssociationsKeys() {
      // Associations hold keys whenever we have an MEService object.
      return _meService != null;
  }

  final void hibernateAssociation(List associations, List elementsToBeHibernated, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents) {
      // Null or empty lists are a no-op.
      if ((associations == null) || (associations.size() <= 0)) {
          return;
      }

      for (int i=0; i<associations.size(); i++) {
          hibernateAssociation((Association)associations.get(i), elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);
      }
  }

  final void hibernateAssociation(Association a, List elementsToBeHibernated, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents) {
      if (a != null) {
          ManagedElement ref = a.getReference();
          // Each referenced element is added to the shared list before recursing, so an element
          // already listed is skipped and cycles stop. The list must be non-null whenever a
          // non-null association is reached.
          if ((ref != null) && (! elementsToBeHibernated.contains(ref))) {
              elementsToBeHibernated.add(ref);
              ref.hibernate(true,elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);
          }
      }
  }

  final boolean hibernate() {
      // No propagation, so the null list is never read.
      return hibernate(false, null, false, false, null, null);
  }

  final boolean hibernate(boolean propagate, List elementsToBeHibernated, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents) {
      // Returns false if already hibernating. With propagate, associated elements are hibernated
      // first; only then are the associations dropped and the state set to 2.
      if (isHibernate()) {
        return false;
      }

      if (propagate) {
        hibernateAssociations(elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);
      }

    // Deleting the references so that the entire reference tree can be garbage
    // collected.
    deleteAssociations();
      // 2 = hibernate
      setMEState(2);

    return true;
  }

  final void unHibernate() {
  // Come live again and start with a fresh history.
        live();
        _history = new DiscoveryHistory(this);
  }

  // package-protected and final
  final boolean live() {
    // Returns whether the state actually switched, which updateWithoutVerification uses as a
    // change signal.
    if (isLive()) {
        return false;
    }
    
      setMEState(1);
      return true;
  }

  public final boolean isHibernate() {
    return _meState == 2;
  }

  public final boolean isLive() {
    return _meState == 1;
  }

  public final int getMEState() {
      return _meState;
  }

  private void setMEState(int state) {
    // Only 1 (live) and 2 (hibernate) are accepted; anything else throws.
    switch (state) {
      case 1:
      case 2:
          _meState = state;
          break;
      default:
          throw new IllegalArgumentException("Invalid MEState: "+state);
    }
  }

  public final void managedElementDeleted() {
      Debug.printStackTrace(com.braderex.common.debug.Debug.CRITICAL,"%%%STUB%%% managedElementDeleted()");
  }

  public final IAttribute[] getAttributes() {
      // Element attributes come first, then dynamic ones (none in this class). toArray with a
      // zero-length array returns a new array of the right size.
      Collection attrs = getElementAttributes();
      IAttribute[] dynAttrs = getDynamicAttributes();
      for (int i=0; i<dynAttrs.length; i++) {
          attrs.add(dynAttrs[i]);
      }

      return (IAttribute[]) attrs.toArray(new IAttribute[0]);
  }

  public final Object getAttributeValue(IAttribute attribute) throws MEException.InvalidAttribute {
      // isDynamicAttribute returns false here, so every lookup reaches getElementAttributeValue.
      if (isDynamicAttribute(attribute)) {
          return getDynamicAttributeValue(attribute);
      } else {
          return getElementAttributeValue(attribute);
      }
  }

  public final Object getAttributeValue(IAttribute attribute, int index) throws MEException.InvalidAttribute {
      // Null is rejected before the dynamic check; in this class the indexed element path then
      // throws either InvalidAttribute or IndexOutOfBoundsException.
      if (attribute == null) {
          throw new MEException.InvalidAttribute("Attribute is null",attribute);
      }

      if (isDynamicAttribute(attribute)) {
          throw new IndexOutOfBoundsException("Attribute "+attribute+" is a dynamic attribute in this element and hence scalar.");
      } else {
          return getElementAttributeValue(attribute,index);
      }
  }

  /**
   * Produces one AttributeValue per attribute in getAttributes order; unset attributes yield NOT
   * SET entries rather than being omitted.
   */
  public final List getAttributeValues() {
    List valueList = new ArrayList();

    IAttribute[] attrs = getAttributes();
    for (int i=0; i<attrs.length; i++) {
        IAttribute attr = attrs[i];

        AttributeValue av = null;
        if (isAttributeSet(attr)) {
            Object attrValue = null;

            try {
                attrValue = getAttributeValue(attr);
            } catch (MEException.InvalidAttribute ia) {
              // On this failure the entry is still built as set, holding a null value.
              System.out.println("Unexpected exception in AttributeValueIterator.next: "+ia);
            }

            av = new AttributeValue(attr,attrValue);
        } else {
            av = new AttributeValue(attr);
        }
        valueList.add(av);
        
    }

      return valueList;
    }

  final void attributeUpdated(boolean fireAVC, Collection avcEvents, IAttribute attribute,
                              Object oldValue,
                              Object newValue) {

      // The event is tagged with this element's key; with a null collection it is built and
      // discarded.
      AVCEvent event = new AVCEvent(this.getKey(), attribute, oldValue, newValue);
      if (avcEvents != null)
      avcEvents.add(event);
  }

    public final boolean hasAttribute(IAttribute attribute) {
        // Element attributes are checked first; each check builds a fresh list and uses contains,
        // and therefore equals.
        if (isElementAttribute(attribute)) {
            return true;
        }

        if (isDynamicAttribute(attribute)) {
            return true;
        }

        return false;
    }

    public final boolean isAttributeSet(IAttribute attribute) {
        // Dynamic attributes would count as set unconditionally; otherwise only element attributes
        // can be set.
        if (isDynamicAttribute(attribute)) {
            return true;
        }

        if (! isElementAttribute(attribute)) {
            return false;
        } else {
            return isElementAttributeSet(attribute);
        }
    }

    private boolean isDynamicAttribute(IAttribute attribute) {
        // This class has no dynamic attributes: false for every argument.
        return false;
    }

  private IAttribute[] getDynamicAttributes() {
        // Empty array, so getAttributes returns only the element attributes.
        return new IAttribute[] { };
  }

    private Object getDynamicAttributeValue(IAttribute attribute) throws MEException.InvalidAttribute {
        // Always throws, since no dynamic attribute exists here.
        throw new MEException.InvalidAttribute(attribute);
  }

    private boolean isElementAttribute(IAttribute attribute) {
        // Membership uses Collection.contains, and so equals, unlike the identity comparisons in
        // getElementAttributeValue.
        Collection attributes = getElementAttributes();
        return attributes.contains(attribute);
    }

    /**
     * Default implementation that will just raise the InvalidAttribute
     * or IndexOutOfBoundsException exception.
     */
    Object getElementAttributeValue(IAttribute attribute, int index) throws MEException.InvalidAttribute, IndexOutOfBoundsException {
      // An unknown attribute throws InvalidAttribute; a known one throws IndexOutOfBoundsException
      // because none of these attributes is indexed.
      if (! isElementAttribute(attribute)) {
        throw new MEException.InvalidAttribute(attribute);
      } else {
        throw new IndexOutOfBoundsException("Attribute "+attribute+" in "+getElementType().getName()+" is not scalar.");
      }
    }


  public boolean equals(Object o) {
      // Equality is by key alone, across subclasses, so elements of different subclasses with
      // equal keys are equal. This element must have a non-null key.
      if ((o != null) && (o instanceof ManagedElement)) {
          return getKey().equals(((ManagedElement)o).getKey());
      } else {
          return false;
      }
  }

  public int hashCode() {
      // Derived from the key to stay consistent with equals.
      return getKey().hashCode();
  }

  public String toString() {
    // Needs both a type and a key, printed as "type: key".
    return getElementType().toString()+": "+getKey().toString();
  }

  // Switches all associations of this element to key-based associations.
  public final synchronized void useAssociationKeys(MEService meService) {
      // Throws only when both the argument and the current service are null; an existing service
      // is kept and the argument ignored.
      if ((meService == null) && (getMEService() == null)) {
          throw new IllegalArgumentException("meService is null");
      } 

      if (getMEService() == null) {
          setMEService(meService);
      }

      // Now use the key-based associations
      Collection associations = getAssociations();

      Association a = null;
      Iterator i = associations.iterator();
      // Each non-null association switches to key storage; holders already storing keys are
      // unchanged.
      while (i.hasNext()) {
          a = (Association) i.next();

          if (a != null) {
              a.useKey();
          }
      }
  }

  /**
   * Sets whatever is set in me on this object. Nothing in this
   * object gets unset.
   *
   * @return true if any attributes (including associations) were modified,
   * false otherwise
   */  
   public final boolean update(ManagedElement me) throws MERuntimeException.DifferentME {
       // A static update: null plug, no events, no modified-elements tracking, but a null-plug
       // contribution is still added to the history.
       return update(null, 0, 0, me, false, false, null, null);
       }

  public final boolean update(ManagedElement me, Collection modifiedElements) throws MERuntimeException.DifferentME {
    // As above, passing modifiedElements through to the merge.
    return update(null,0,0,me,false,false, modifiedElements, null);
    }

  final void addToModifiedElements(Collection modifiedElements, ManagedElement me) {
    if(modifiedElements == null)
      return;

    // Duplicates are suppressed with contains, so order of first insertion is kept.
    if(!modifiedElements.contains(me))
      modifiedElements.add(me);
  }

    final void newlyDiscovered(CMPlug plug, long contributionTime, long currentTime) {
        // Records the contribution and marks online flags without events and without the key check
        // that update performs; a plug reporting both bands sets both flags here.
        _history.addContribution(plug, contributionTime);

      if(plug != null) {
          if (currentTime <= 0) {
              currentTime = System.currentTimeMillis();
          }

        setOnline(true);
        if(plug.isInBand()) {
            setInBandOnline(true);
          }
        if(plug.isOutOfBand())
            setOutOfBandOnline(true);
          }
      }

  /**
   * plug is the plug from the discovery service through which we got a chance to verify that this
   * me is online. The contribution is added to the history of this object.
   *
   * @param plug can be null if we are updating the ME from somewhere other than a CM.
   */
  public final boolean update(CMPlug plug, long contributionTime, long currentTime, ManagedElement me, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents) throws MERuntimeException.DifferentME {
      // A mismatched key throws before the history or any attribute is touched.
      if (! getKey().equals(me.getKey())) {
          throw new MERuntimeException.DifferentME("I am "+getKey()+". I can't be updated with "+me.getKey());
      }

        boolean changed = false;
        
        // Add the contribution to the DiscoveryHistory. A null plug allows for a static update.
        _history.addContribution(plug, contributionTime);

        if(plug != null) {
            if (currentTime <= 0) {
                currentTime = System.currentTimeMillis();
          }
  
            if (setOnline(true, createAVC, fireAVC, avcEvents)) changed = true;
            // In-band takes precedence: a plug reporting both bands marks only in-band online on
            // this path.
            if(plug.isInBand()) {
                if (setInBandOnline(true, createAVC,fireAVC,avcEvents)) changed = true;
            }
            else if (plug.isOutOfBand()) {
                if (setOutOfBandOnline(true, createAVC,fireAVC,avcEvents)) changed = true;
      }
    }

        // The attribute merge runs whether or not a plug was given.
        if(updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents)) changed = true;

        return changed;
}

    public final boolean update(CMPlug plug, IAttribute attribute, Object value, boolean mayBeDynamic, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents) throws MEException.InvalidAttribute, MEException.InvalidAttributeValue, MEException.NotPermitted  {
        // The value is checked against the attribute before the unchecked String casts in
        // updateWithoutVerification; an incompatible value throws InvalidAttributeValue.
        if (attribute.isCompatible(value)) {
            return updateWithoutVerification(attribute, value, mayBeDynamic, createAVC, fireAVC, modifiedElements, avcEvents);
      } else {
        throw new MEException.InvalidAttributeValue(attribute, value);
      }
    }
    
  static Association deepCloneAssociation(ManagedElement clonedObj, Association a, Map clonedElements) {
    if(a == null)
      return null;

      // The map is keyed by element key; if a clone already exists it is reused, otherwise the
      // referenced element is deep-cloned and registers itself in the map.
      ManagedElement me = (ManagedElement)clonedElements.get(a.getKey());
      if (me == null) {
          me = a.getReference().deepClone(clonedElements);
      }

         // Built as an inner instance of the clone, so it stores a key or a reference according to
         // the clone's service.
         return clonedObj.new Association(me);
  }

    static Association cloneAssociation(ManagedElement clonedObj, Association a) {
    if(a == null)
      return null;

      // The copy keeps the original's key or reference unchanged, but is bound to clonedObj, so
      // later key resolution uses the clone's service.
      return clonedObj.new Association(a);
  }

  static void deepCloneAssociations(ManagedElement clonedObj, Collection dest, Collection src, Map clonedElements) {
    // Appends one deep-cloned holder per source entry in iteration order; null entries stay null.
    for(Iterator i = src.iterator(); i.hasNext() ; ) {
      
      Association a = (Association)i.next();
      Association clonedA = deepCloneAssociation(clonedObj, a, clonedElements);
      dest.add(clonedA);
    }
  }

  static void cloneAssociations(ManagedElement clonedObj, Collection dest, Collection src) {
    for(Iterator i = src.iterator(); i.hasNext() ; ) {
      
      Association a = (Association)i.next();
      // Each entry is copied through the Association copy constructor, bound to clonedObj.
      Association clonedA = clonedObj.new Association(a);
      dest.add(clonedA);
    }
  }

  // package-protected and final
  final void copyDiscoveryHistory(ManagedElement fromME) {
    // Delegates the copy to DiscoveryHistory.
    _history.copy(fromME._history);
  }

  // package-protected and final
  final void copyOnlineStatus(ManagedElement fromME) {
    // The five online fields are copied directly, with no change detection or events.
    this._online = fromME._online;
    this._inBandOnline = fromME._inBandOnline;
    this._isInBandOnlineSet = fromME._isInBandOnlineSet;
    this._outOfBandOnline = fromME._outOfBandOnline;
    this._isOutOfBandOnlineSet = fromME._isOutOfBandOnlineSet;
  }

  public String prettyPrint() {
    return prettyPrint(false);
  }

  public String prettyPrint(boolean recursive) {    
    return prettyPrint("",recursive, null);
  }

  public static final String prettyPrintAttributeValue(Object av) {
    String op = "";

      // Arrays and collections render as "[a, b, ]" with a trailing separator; collection items
      // recurse, array items use string concatenation. Example: a two-element Integer array of 1
      // and 2 gives "[1, 2, ]", and null gives "null".
      if ((av != null) && av.getClass().isArray()) {
      op += '['; 

          int length = Array.getLength(av);
          for (int i=0; i<length; i++) {
         op +=  Array.get(av,i) + ", ";
      }
      op += ']'; 
    } else {
      if (av instanceof Collection) {
        Collection c = (Collection)av;
        op += '['; 
        for(Iterator i = c.iterator(); i.hasNext() ; ) {
          op += prettyPrintAttributeValue(i.next()) + ", ";
        }
        op += ']'; 
      } else {
        op += av;
      }
    }

    return op;
  }

  public String prettyPrint(String leftSpace, boolean recursive, Collection alreadyPrint) {
    String op = "";
  
    // The visited list is created lazily on the first recursive call and shared down the
    // recursion.
    if(recursive && alreadyPrint == null)
      alreadyPrint = new ArrayList();

    op += leftSpace+"ME: "+getElementType()+"\n";
    op += leftSpace+"Key: "+getKey()+"\n";
    op += leftSpace+"ATTRIBUTES:\n";
    for(Iterator i = getAttributeValues().iterator(); i.hasNext() ; ) {
      AttributeValue av = (AttributeValue)i.next();
      op += leftSpace+'\t'+av+"\n";
    }
    op += "\n";
    op += leftSpace+"ASSOCIATIONS:\n";
    for(Iterator i = getAssociations().iterator() ; i.hasNext() ; ) {
      Association a = (Association)i.next();
      op += leftSpace+"\t"+a+"\n";
    }

    if(recursive) {
      // This element is added before its associations are followed, so a reference back to it
      // prints "ALREADY PRINTED" instead of recursing again; nested elements use the same
      // leftSpace.
      alreadyPrint.add(this);
      for(Iterator i = getAssociations().iterator() ; i.hasNext() ; ) {
        op += "\n\n";
        Association a = (Association)i.next();
        if(a == null)
          op += "NULL ASSOCIATION\n";
        else {
          ManagedElement ref = a.getReference();
          if(ref == null)
            op += "NULL REFERENCE\n";
          else {
            if(alreadyPrint.contains(ref))
              op += "ALREADY PRINTED: "+ref.getKey();
            else
              op += ref.prettyPrint(leftSpace,recursive, alreadyPrint);
          }
        }
      }
    }

    return op;
  }

  /**
   * Replaces the contents of dest with the associations in src.
   */
  final MergeResult mergeAssociationCollections(Collection dest, Collection src) {
     // Replacement semantics, with added entries wrapped as new associations bound to this
     // element.
     return mergeCollections(UpdateType.REPLACE,dest,src,true);
  }

  final MergeResult mergeAssociationCollections(UpdateType ut, Collection dest, Collection src) {
     return mergeCollections(ut, dest,src,true);
  }

  final MergeResult mergeCollections(Collection dest, Collection src) {
     // Replacement semantics with plain values, no association wrapping.
     return mergeCollections(UpdateType.REPLACE,dest,src,false);
  }

  /**
   * ADD only appends src items missing from dest. Any other type replaces: dest items absent from
   * src are removed, then missing src items are added. Example: dest {A,B}, src {B,C}; REPLACE
   * deletes A and adds C, while ADD adds C and leaves {A,B,C}.
   */
  final MergeResult mergeCollections(UpdateType ut, Collection dest, Collection src, boolean associations) {
    
    MergeResult result = new MergeResult();

    if(ut == UpdateType.ADD) {
      for(Iterator i = src.iterator() ; i.hasNext(); ) {
        Object o = i.next();
    if(!dest.contains(o)) {
          if(associations) {
            // Added associations are copied so that dest never shares holder objects with src.
            o = new Association((Association)o);
          }
      result.addAdded(o);
      dest.add(o);
        }
      }
      return result;
      }

    for(Iterator i = dest.iterator() ; i.hasNext(); ) {
      Object o = i.next();
    if(!src.contains(o)) { 
      result.addDeleted(o);
      // Removal goes through the iterator to avoid ConcurrentModificationException while walking
      // dest.
      i.remove();
    }
    }

    for(Iterator i = src.iterator() ; i.hasNext(); ) {
      Object o = i.next();
    if(!dest.contains(o)) {
        if(associations) {
          o = new Association((Association)o);
        }
          result.addAdded(o);
          dest.add(o);
        }
    }

    return result;
  }

  /**
   * A copy-type of the above method for arrays
   */
  final MergeResult mergeCollections(Collection dest, Object[] src, boolean associations) {
    
    // Always replacement semantics; each dest item is matched by a linear scan of src with
    // src[i].equals.
    MergeResult result = new MergeResult();

    for(Iterator iter = dest.iterator(); iter.hasNext(); ) {
          Object o = iter.next();
          
          int i;
          for(i=0 ;i<src.length ; i++)
            if(src[i].equals(o))
              break;
           
          // Reaching the end of the scan means the item is absent from src, so it is recorded as
          // deleted.
          if(i >= src.length) {
            result.addDeleted(o);
            iter.remove();
          }
        }

    for(int i=0 ;i<src.length ; i++) {
      Object o = src[i];
      if(!dest.contains(o)) {
          if(associations) {
            o = new Association((Association)o);
          }
           result.addAdded(o);
           dest.add(o);
        }
      }

      return result;
  }

  /**
   * Removes the deleted elements from dest and adds the added elements
   * that are not already there.
   */
  final MergeResult mergeCollections(Collection dest, Collection added, Collection deleted, boolean associations) {
    
    // Deletions are applied before additions, so an item in both lists ends up present; if it was
    // already in dest it is recorded as both deleted and added.
    MergeResult result = new MergeResult();

    for(Iterator i = deleted.iterator() ; i.hasNext(); ) {
      Object o = i.next();
    if(dest.contains(o)) { 
      result.addDeleted(o);
      dest.remove(o);
    }
    }

    for(Iterator i = added.iterator() ; i.hasNext(); ) {
      Object o = i.next();
    if(!dest.contains(o)) {
            if(associations) {
              o = new Association((Association)o);
            }
            result.addAdded(o);
            dest.add(o);
        }
    }

      return result;
  }

  /**
   * Either we are getting the two parts MergeResult OR the present
   * value of the attribute is fully replaced by the other's value.
   */
  final MergeResult updateAttribute(Collection presentValue, Object toBeSetValue) {
    
    // A MergeResult with a new value replaces the collection; one without applies its added and
    // deleted parts; any other value must be an Object[] and replaces.
    MergeResult result = null;
    if(toBeSetValue instanceof MergeResult) {
      MergeResult other = (MergeResult)toBeSetValue;
      if(other.getNewValue() != null)
        result = mergeCollections(UpdateType.REPLACE, presentValue, other.getNewValue(), false);
      else
        result = mergeCollections(presentValue, other.getAdded(), other.getDeleted(), false);
    }
    else
      result = mergeCollections(presentValue,(Object[])toBeSetValue,false);

    return result;
  }

  final MergeResult updateAssociationsAttribute(IAttribute attribute, Collection presentValue, Object toBeSetValue, Class clazz, ElementType expectedType) throws MEException.NotPermitted, MEException.InvalidAttributeValue {
    
    MergeResult result = null;

    // Keys are resolved through the service, so without one this update is not permitted.
    if(_getMEService() == null)
      throw new MEException.NotPermitted(attribute);
 
    if(toBeSetValue instanceof MergeResult) {
      MergeResult other = (MergeResult)toBeSetValue;
      if(other.getNewValue() != null) {
        Collection associations = convertKeysToAssociations(attribute, other.getNewValue(), clazz, expectedType);
        result = mergeCollections(UpdateType.REPLACE, presentValue, associations, true);
      }
      else {
        // Both lists are converted before merging, so an invalid key throws before presentValue is
        // modified.
        Collection adds = convertKeysToAssociations(attribute, other.getAdded(), clazz, expectedType);
        Collection deletes = convertKeysToAssociations(attribute, other.getDeleted(), clazz, expectedType);
        result = mergeCollections(presentValue, adds, deletes, true);
      }
    }
    else {// It is an IKey[] - which will always be a new value replacing the old one
      // Every key must be resolvable before the merge starts, so a failure leaves presentValue as
      // it was.
      Collection associations = convertKeysToAssociations(attribute,(IKey[])toBeSetValue, clazz, expectedType);
      result = mergeCollections(UpdateType.REPLACE, presentValue, associations, true);
    }

    return result;
  }

  /**
   * @param elementType can be null if the values can be of any type
   */
  final Collection convertKeysToAssociations(IAttribute attribute, Collection keys, Class clazz, ElementType elementType) throws MEException.InvalidAttributeValue {
    // Each key must resolve through the service (failure code 2) and match the class and type when
    // given (failure code 3); type is compared by identity.
    ArrayList associations = new ArrayList(keys.size());
    if(keys.size() == 0)
      return associations;
      
    for(Iterator iter = keys.iterator() ; iter.hasNext(); ) {
      IKey k = (IKey)iter.next();
      ManagedElement me = (ManagedElement)_getMEService().getManagedElement(k);
      if(me == null)
        throw new MEException.InvalidAttributeValue(attribute, k, 2);
      if(clazz != null && ! clazz.isInstance(me))
        throw new MEException.InvalidAttributeValue(attribute, k, 3);
      if(elementType != null && me.getElementType() != elementType)
        throw new MEException.InvalidAttributeValue(attribute, k, 3);
      associations.add(new Association(me));
    }
    return associations;
  }

  /**
   * @param elementType can be null if the values can be of any type
   */
  final Collection convertKeysToAssociations(IAttribute attribute, IKey[] keys, Class clazz, ElementType elementType) throws MEException.InvalidAttributeValue {
    // Array form of the same checks, producing associations in key order.
    ArrayList associations = new ArrayList(keys.length);
    if(keys.length == 0)
      return associations;

    for(int i=0 ; i<keys.length ; i++) {
      ManagedElement me = (ManagedElement)_getMEService().getManagedElement(keys[i]);
      if(me == null)
        throw new MEException.InvalidAttributeValue(attribute, keys[i], 2);
      if(clazz != null && ! clazz.isInstance(me))
        throw new MEException.InvalidAttributeValue(attribute, keys[i], 3);
      if(elementType != null && me.getElementType() != elementType)
        throw new MEException.InvalidAttributeValue(attribute, keys[i], 3);
      associations.add(new Association(me));
    }
    return associations;
  }

  /**
   * @param elementType can be null if the value can be of any type
   */
  final Association convertKeyToAssociation(IAttribute attribute, IKey key, Class clazz, ElementType elementType) throws MEException.InvalidAttributeValue {
    // A null key yields a null association rather than an exception.
    if(key == null)
      return null;

    ManagedElement me = (ManagedElement)_getMEService().getManagedElement(key);
    if(me == null)
      throw new MEException.InvalidAttributeValue(attribute, key, 2);
    if(clazz != null && ! clazz.isInstance(me))
      throw new MEException.InvalidAttributeValue(attribute, key, 3);
    if(elementType != null && me.getElementType() != elementType)
      throw new MEException.InvalidAttributeValue(attribute, key, 3);
    return new Association(me);
  }

  /**
   * The associations collection is expected to contain elements as
   * Association objects.
   */
  static final Object convertAssociationsToMEArray(Class meClass, Collection associations) {
    // Builds an array of the given element class and fills it with each association's resolved
    // element, in iteration order.
    if(meClass == null || associations == null)
      throw new IllegalArgumentException("Arguments are null");
    Object array = Array.newInstance(meClass,associations.size());

    int index=0;
    for(Iterator i=associations.iterator() ; i.hasNext() ;) {
      Association a = (Association)i.next();
      Array.set(array, index++, a.getReference());
    }
    
    return array;
  }

  static final IKey[] convertAssociationsToKeyArray(Collection associations) {
    // Keys follow the collection's iteration order.
    IKey[] keys = new IKey[associations.size()];

    int index=0;
    for(Iterator i=associations.iterator() ; i.hasNext() ;) {
      Association a = (Association)i.next();
      keys[index++] = a.getKey();
    }
    
    return keys;
  }

  static final IKey getAssociationKey(Association a) {
    // Null-safe: no association means a null key, which setStatistics uses for event values.
    if(a == null)
      return null;
    return a.getKey();
  }

  // Defining as non-static inner class because it will then have
  // access to our method that gets the MEService.
  class Association implements Serializable {
    static final long serialVersionUID = 1L;

    // Holds either a reference or a key; a key is resolved
    // through the MEService.
    ManagedElement _reference = null;
    IKey _key = null;

    /**
     * Copies whichever of key or reference the source holds, whatever the outer element's service
     * state; the copy belongs to this outer instance.
     */
    Association(Association a) {
      this._reference = a._reference;
      this._key = a._key;
    }

    Association(ManagedElement reference) {
      // The storage form is fixed here from the outer element's service at construction time;
      // useKey is the only later conversion.
      if(reference == null)
        throw new IllegalArgumentException("reference is null");
      if(areAssociationsKeys())
        _key = reference.getKey();
      else
        _reference = reference;
    }

    ManagedElement getReference() {
      if(_reference != null)
        return _reference;

      // Resolves the key through the outer element's service on every call; the result may be null
      // if the service does not hold the element.
      return (ManagedElement)getMEService().getManagedElement(_key);
    }

    IKey getKey() {
      // Reference-holding associations report the referenced element's current key.
      if(_key == null)
        return _reference.getKey();

      return _key;
    }

    void useKey() {
      // One-way conversion from reference to key; a holder already storing a key is left as it is.
      if(_reference != null) {
        _key = _reference.getKey();
        _reference = null;
      }
    }

    public boolean equals(Object o) {
      if(o == null)
        return false;

      // A key-holding association compares against the other association's key, an
      // element's key, or the object itself taken as a key.
      if(_key != null) {
        // we are an association holding a key
        Object oKey = null;

        if(o instanceof Association) {
          oKey = ((Association)o).getKey();
        }
        else if(o instanceof ManagedElement) {
          oKey = ((ManagedElement)o).getKey();
        }
        else
          oKey = o; // hope that it will be the key
        // Example: holding key K, this is true for another association with key K, an element with
        // key K, or K itself.
        return _key.equals(oKey);
      }
      else {
        // we are an association holding a reference
        if(o instanceof Association) {
          // A reference-holding association compares its element's key with the other's key.
          return _reference.getKey().equals(((Association)o).getKey());
        }
        else if(o instanceof ManagedElement) {
          return _reference.equals(o);
        }
        else if(o instanceof IKey) {
          return (_reference.getKey().equals(o));
        }
      }

      // Reached only by a reference-holding association when o is not an Association, element or
      // key; ManagedElement.equals then returns false.
      return _reference.equals(o);
    }

    @Override
    public String toString() {
      String ret = "";
      // Shows which storage form the holder uses along with the key.
      if(_reference != null)
        ret += "Reference. Key = "+_reference.getKey();
      else
        ret += "Key. Key = "+_key;

      return ret;
    }
  }

  /**
   * An immutable pair of attribute and value; the set flag tells an unset attribute apart from one
   * set to null.
   */
  public static class AttributeValue implements IManagedElement.IAttributeValue {
      private IAttribute _attribute;
      private boolean _set;
      private Object _value;

      public AttributeValue(IAttribute attribute) {
          _attribute = attribute;
          _set = false;
            _value = null;
      }

      public AttributeValue(IAttribute attribute, Object value) {
            _attribute = attribute;
            _set = true;
            _value = value;
      }
  
      public IAttribute getAttribute() {
          return _attribute;
      }
  
      public boolean isSet() {
          return _set;
      }

      public Object getValue() {
          return _value;
        }

      public String toString() {
          if (isSet()) {
              return "{"+_attribute+" : "+ManagedElement.prettyPrintAttributeValue(_value)+"}";
          } else {
              return "{"+_attribute+" : NOT SET}";
            }
        }
  }

    /**
     * Describes the kind of update required: ADD/REPLACE of attribute
     */

    public static final class UpdateType
                              implements Serializable, Cloneable {
      static final long serialVersionUID = 1l;
    
      private static final int _ADD = 1;
      private static final int _REPLACE = 2;
  
      private int _type;
    
      private UpdateType(int type) {
        _type = type;
        }
  
      /**
       * Deserialization is resolved to the shared ADD or REPLACE instance, so identity checks such
       * as ut == UpdateType.ADD keep working; an unknown code throws InvalidObjectException.
       */
      private Object readResolve() throws ObjectStreamException {
        switch (_type) {
          case _ADD:
            return ADD;
          case _REPLACE:
            return REPLACE;
          default :
            throw new InvalidObjectException(
              "Type " + _type + " is not recognized in class " +
              this.getClass().getName());
          }
        }
  
      public static final UpdateType ADD = new UpdateType(_ADD);
      public static final UpdateType REPLACE = new UpdateType(_REPLACE);
      }


    /**
     * Three ordered levels: LOW < MEDIUM < HIGH, backed by levels 1 to 3.
     */
    public static final class Confidence implements Serializable, Cloneable, Comparable {
        static final long serialVersionUID = 1L;

		private static final int _LOW = 1;
		private static final int _MEDIUM = 2;
		private static final int _HIGH = 3;

		private int _level;
	
		private Confidence(int level) {
    		_level = level;
	    }

		/**
		 * Deserialized values resolve to the shared instances so identity comparisons hold;
		 * unknown levels throw.
		 */
		private Object readResolve() throws ObjectStreamException {
			switch (_level) {
				case _LOW: return LOW;
				case _MEDIUM: return MEDIUM;
	            case _HIGH: return HIGH;
				default : 
					throw new InvalidObjectException(
			        	"Level " + _level + " is not recognized in class " +
						this.getClass().getName());
			}
		}

		public int compareTo(Object o) {
			// The argument is cast, so a non-Confidence argument throws ClassCastException.
			Confidence other = (Confidence )o;

            if (_level == other._level) {
            	return 0;
            } else if (_level < other._level) {
            	return -1;
            } else {
            	return 1;
            }
        }

        public boolean lte(Confidence other) {
        	return (_level <= other._level);
        }

        /**
         * Inclusive: equal levels give true, so an incoming name with the same confidence replaces
         * the stored one in updateWithoutVerification.
         */
        public boolean gte(Confidence other) {
        	return (_level >= other._level);
        }

        public static final Confidence LOW = new Confidence(_LOW);
        public static final Confidence MEDIUM = new Confidence(_MEDIUM);
        public static final Confidence HIGH = new Confidence(_HIGH);
	}

    public static void main(String[] args) {
    }
}
