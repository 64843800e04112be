/*
 * Models a SCSI logical unit addressed by a numeric LUN id under an SCSITarget. The constructor
 * fixes the target and id and derives the element's key from them. The id never changes
 * afterwards: the generic attribute update rejects it, and a merge copies none of this class's own
 * fields. Hibernation removes the LUN from its target.
 */
package com.braderex.common.coremodel;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SCSILun extends Lun implements ISCSILun {

    /** Serialization */
    static final long serialVersionUID = 1L;

    /**
     * Assigned once in setTarget and never changed afterwards. It has no set flag, so
     * isElementAttributeSet reports it as set.
     */
    private int _lunId;

    private Association _target;

    public static final IAttribute[] _attributes = { 
        ISCSILunAttributes_deprecated.ATTR_LUNID
    };

    /* for IElement */

    Collection getElementAttributes() {
        Collection attributes = super.getElementAttributes();
        for (int i = 0; i < _attributes.length; i++) {
            attributes.add(_attributes[i]);
        }

        return attributes;
    }

    Object getElementAttributeValue(IAttribute attribute)
        throws MEException.InvalidAttribute
    {
        // Matched by identity against the constant; the int id is boxed for the generic attribute
        // interface.
        if (ISCSILunAttributes_deprecated.ATTR_LUNID == attribute) {
            return new Integer(getLunId());
        } else {
            return super.getElementAttributeValue(attribute);
        }
    }

    boolean isElementAttributeSet(IAttribute attribute)
    {
        if (ISCSILunAttributes_deprecated.ATTR_LUNID == attribute) {
            return true;
        } else {
            return super.isElementAttributeSet(attribute);
        }
    }

    boolean updateWithoutVerification(ManagedElement me,
        boolean createAVC, boolean fireAVC,
        Collection modifiedElements,
        Collection avcEvents)
    {
        boolean changed = false;

        // The cast requires an SCSILun, otherwise ClassCastException is thrown. Only superclass
        // fields are merged; the LUN id and target are not copied.
        SCSILun sl = (SCSILun) me;

        changed = super.updateWithoutVerification(me,
            createAVC, fireAVC, modifiedElements, avcEvents);

        return changed;
    }


    boolean updateWithoutVerification(IAttribute attribute, Object value, 
        boolean mayBeDynamic,
        boolean createAVC,
        boolean fireAVC, Collection modifiedElements, 
        Collection avcEvents)
        throws MEException.InvalidAttribute,
        MEException.NotPermitted,
        MEException.InvalidAttributeValue
    {
        boolean changed = false;

        if (ISCSILunAttributes_deprecated.ATTR_LUNID == attribute) {
            // The LUN id can only be given at construction, so the generic update refuses it.
            throw new MEException.NotPermitted(attribute);
        } else {
            changed = super.updateWithoutVerification(attribute, value,
                mayBeDynamic, createAVC, fireAVC,
                modifiedElements, avcEvents);
        }

        return changed;
    }

    public Collection getAssociations()
    {
        Collection associations = super.getAssociations();

        // Adds the target association under this object's monitor; _target is non-null after
        // construction.
        synchronized (this) {
            associations.add(_target);
        }

        return associations;
    }

    void deleteAssociations()
    {
        super.deleteAssociations();
    }

    void hibernateAssociations(List elementsToBeHibernated,
        boolean createAVC,
        boolean fireAVC,
        Collection modifiedElements,
        Collection avcEvents)
    {
        // Superclass hibernation runs first, then the LUN is removed from its target. The target
        // is added to modifiedElements only if removeLun reports a change.
        super.hibernateAssociations(elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);
        SCSITarget target = (SCSITarget) getTarget();
        if (target != null) {
            if (target.removeLun(this, createAVC, fireAVC, avcEvents)) {
                addToModifiedElements(modifiedElements, target);
            }
        }
    }

    public Object clone()
    {
        SCSILun clonedObj = (SCSILun) super.clone();

        clonedObj._target = cloneAssociation(clonedObj, _target);

        return clonedObj;
    }

    public ManagedElement deepClone(Map clonedElements)
    {
        SCSILun clonedObj = (SCSILun) super.deepClone(clonedElements);

        clonedObj._target = deepCloneAssociation(clonedObj, _target, clonedElements);

        return clonedObj;
    }

    public void markEverythingSet(boolean flag) {
        // Only superclass flags exist to mark, since the LUN id has no flag.
        super.markEverythingSet(flag);

    }

	
    public SCSILun(SCSITarget target, int lunId)
    {
        this(null, target, lunId);
    }


    public SCSILun(MEService meService, SCSITarget target, int lunId)
    {
        super(meService, ElementType.SCSILUN);

        setTarget(target, lunId);
    }

    private void setTarget(SCSITarget target, int lunId) {
        // Rejects a null target, then stores the association and the id and sets the key. The key
        // is computed from the same target and id, so the three always agree.
        if (target == null) {
            throw new IllegalArgumentException("Target is null");
        }
        _target = new Association(target);
        _lunId = lunId;
        setKey(createKey(target, lunId));
    }

    public ISCSITarget getTarget() {
        return (ISCSITarget) _target.getReference();
    }

    public int getLunId() {
        return _lunId;
    }

    public static IKey createKey(SCSITarget target, int lunId)
    {
        // Keys the LUN by its id as text, scoped under the target's key. Example: LUN 3 on a
        // target with key T gives ScopedKey(StringKey(SCSILUN, "3"), T). Requires a non-null
        // target.
        return new ScopedKey(new StringKey(ElementType.SCSILUN, "" + lunId), target.getKey());
    }

}
