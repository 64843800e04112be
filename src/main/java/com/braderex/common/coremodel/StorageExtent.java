package com.braderex.common.coremodel;

/**
 *  Base class of the storage extent managed elements.
 */
public abstract class StorageExtent extends LogicalDevice
                                    implements IStorageExtent {

    static final long           serialVersionUID = 1L;
    
    /**
     * Passes no MEService; the other constructor takes one explicitly.
     */
    StorageExtent(ElementType t){
        super(t);
    }
    
    StorageExtent(MEService meService, ElementType t) {
        super(meService, t);
    }
}
