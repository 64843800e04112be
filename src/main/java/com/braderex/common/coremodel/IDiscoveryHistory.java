package com.braderex.common.coremodel;

import java.io.Serializable;

public interface IDiscoveryHistory extends Serializable {

    public interface IRecord extends Serializable {

        /**
         * 
         * @return The contributor that sent this discovery.
         * @see ICMPlug
         * 
         */
        ICMPlug getContributor();
        /**
         * 
         * The time that the discovery associated with this record
         * was sent.
         * 
         * @return The contribution time for the discovery associated with this record
         * 
         */
        long getContributionTime();
        /**
         * 
         * The time that this discovery will expire.
         * 
         * @return The expiration time for this discovery.
         * @see IDiscoveryHistory#getExpirationTime
         * 
         */
        long getExpirationTime();
        
    }

    /**
     * This is half of Long.MAX_VALUE, so adding it to a time that is at most the same half cannot
     * overflow long. For example, 2^62 - 1 + 2^62 - 1 still fits.
     */
    public long GOOD_FOREVER_POLLING_INTERVAL = Long.MAX_VALUE / 2;

    /**
     * 
     * @return The entire discovery history of this element.
     * 
     */
    IRecord[] getContributions();
    
    /**
     * 
     * @return The latest contribution for this element.
     * @see #getContributions
     * 
     */
    IRecord getLatestContribution();

    /**
     * 
     * @return All of the unexpired contributions for this element.
     * @see #getContributions
     * @see IRecord#getExpirationTime
     * 
     */
    IRecord[] getUnexpiredContributions();
    
    /**
     * True when getUnexpiredContributions would return at least one record.
     */
    boolean doesUnexpiredContributionExists();
    
    /**
     * 
     * @return The latest expiration time for this element.
     * @see IRecord#getExpirationTime
     * 
     */
    long getExpirationTime();
    
    
    /**
     * In-band and out-of-band contributions expire separately, so each mode has its own time.
     */
    long getInBandExpirationTime();
    long getOutOfBandExpirationTime();

    /**
     * 
     * The first time that this element was discovered.
     * 
     * @return The first discovery time.
     * 
     */
    long getFirstDiscovery();

    /**
     * 
     * The time of the last re-discovery.
     * 
     * @return The re-discovery time.
     * 
     */
    long getReDiscovery();

    /**
     * 
     * The time this element was found missing.
     * 
     * @return The time this element was found missing.
     * 
     */
    long getFoundMissing();

}
