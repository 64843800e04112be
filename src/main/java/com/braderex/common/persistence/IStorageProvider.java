package com.braderex.common.persistence;

import java.io.File;

/**
 * A simple interface to allow for pluggable implentations of StorageProvider... Implements: persist, restore<br>
 *<br>
 * Serialization! Well, not exactly. The object isn't going to have to be serializable, tho it probably will<br>
 *
 */
public interface IStorageProvider
{
    /**
     * Return a list of classes this guy says he does...
     *
     */
    Class[] whatDoYouDo();

    /**
     * Force a refresh from the store
     *
     */
    //TODO fix this... remove from interface... can't fully generalize store
    void refresh( File pPath, String EOK, Object pPojoType ) throws Exception;

    /**
     * Restore a POJO... For example, an E-Discovery instance
     *
     */
    Object restore( File pPath, String EOK, Class pPojoType ) throws Exception;
    /**
     * Persist a POJO as a key/value pair tested by EOK, where EOK asserts the data is exposure-of-type eoktype<br>
     *<br>
     * Note: does it make any more sense to store restore logic in the Endpoint implementations? Def yes; in fact, it may
     * be disadvantaged in the JDO scenario... so....
     *
     */
    void save( File pPath, String EOK, Object subject ) throws Exception;
    /**
     * Remove the POJO persisted under EOK
     *
     */
    void remove( File pPath, String EOK, Class eoktype ) throws Exception;

    /**
     * Copy the instance... There really isn't a way for me to express this WRT Exceptions :/
     *
     */
    void copy( File pFromPath, File pToPath ) throws Exception;

    /**
     * Tells a provider the store root moved from pOldPath to pNewPath; DefaultStorageProvider
     * ignores it and keeps its files where they are.
     */
    void universeChanged( File pOldPath, File pNewPath ) throws Exception;
}
