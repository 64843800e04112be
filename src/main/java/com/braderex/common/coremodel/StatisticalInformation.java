/*
 * Base for managed elements that carry statistics about another managed element, held as one
 * association set through setStatisticsFor. That association is appended to the inherited
 * association list. On both shallow and deep cloning it is replaced in the copy by the result of
 * cloneAssociation or deepCloneAssociation. Updates, association deletion and the set-flags method
 * defer to ManagedElement.
 */
package com.braderex.common.coremodel;

import java.util.Collection;
import java.util.Map;

public abstract class StatisticalInformation extends ManagedElement 
                                             implements IStatisticalInformation{
    static final long  serialVersionUID = 1L;
    
    /**
     * Stays null until setStatisticsFor runs; getStatisticsFor dereferences it, so the setter must
     * be called first.
     */
    private Association _statisticsFor = null;
    
    public Collection getAssociations(){
        Collection associations = super.getAssociations();
        // The lock covers only the read of this field; the superclass collection is gathered
        // before it.
        synchronized(this){
            associations.add(_statisticsFor);
        }
        
        return associations;
    }
    void deleteAssociations(){
        super.deleteAssociations();
    }
    
    boolean updateWithoutVerification(ManagedElement me, 
                                      boolean createAVC, boolean fireAVC, 
                                      Collection modifiedElements, 
                                      Collection avcEvents){
        boolean changed = false;
        // The cast throws ClassCastException if me is not a StatisticalInformation; this class
        // compares no fields of its own.
        StatisticalInformation si = (StatisticalInformation) me;
        
        changed = super.updateWithoutVerification(me, createAVC, fireAVC, 
                                                  modifiedElements, avcEvents);
        return changed;
    }
    
    public Object clone(){
        StatisticalInformation clonedObj = 
                                      (StatisticalInformation) super.clone();
        clonedObj._statisticsFor = cloneAssociation(clonedObj, _statisticsFor);
        return clonedObj; 
    }
    
    public ManagedElement deepClone(Map clonedElements){
        StatisticalInformation clonedObj = 
                       (StatisticalInformation) super.deepClone(clonedElements);
        clonedObj._statisticsFor = deepCloneAssociation(clonedObj, 
                                                        _statisticsFor, 
                                                        clonedElements);
        return clonedObj; 
    }    
    
    public void markEverythingSet(boolean flag){
        super.markEverythingSet(flag);
    }
    
    // construction
    StatisticalInformation(ElementType t){
        // A null MEService is passed on to the superclass.
        this(null, t);
    }
    
    StatisticalInformation(MEService meService, ElementType t){
        super(meService, t);
    }
    
    public IManagedElement getStatisticsFor(){
        return _statisticsFor.getReference();
    }
    
    void setStatisticsFor(ManagedElement me)
                                        throws IllegalArgumentException{
        // Rejects null so the association always wraps an element.
        if(me == null) 
            throw new IllegalArgumentException("Managed Element is null");
        _statisticsFor = new Association(me);
    }
}
