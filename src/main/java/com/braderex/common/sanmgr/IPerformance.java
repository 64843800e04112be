package com.braderex.common.sanmgr;

import com.braderex.common.coremodel.IKey;
import com.braderex.common.performance.PerformanceData;
import com.braderex.common.performance.PerformanceThresholds;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Performance access methods interface.
 *
 */
public interface IPerformance extends Remote {
    /**
     * Returns the persisted performance thresholds for a given managed element key.
     * @param sessionId
     * @param key key of managed elemented
     * @return performance thresholds
     * @throws RemoteException
     * @throws SANMgrException
     */
    public PerformanceThresholds getPersistedThresholdData(long sessionId, IKey key) throws RemoteException, SANMgrException;

    /**
     * Sets the performance thresholds for the given managed elemented key. 
     * @param sessionId
     * @param key key of managed elemented
     * @param thresholds
     * @throws RemoteException
     * @throws SANMgrException
     */
    public void setPersistedThresholdData(long sessionId, IKey key, PerformanceThresholds thresholds) throws RemoteException, SANMgrException;

    /**
     * Returns the persisted performance data.
     * @param sessionId
     * @param key key of managed element
     * @param days number of days to return data for
     * @param timeType ITypes defining the time span type for results (day, hour, etc...)
     * @return array of formatted string data
     * @throws RemoteException
     * @throws SANMgrException
     */
    public String[] getPersistedPerformanceData(long sessionId, IKey key, int days, int timeType) throws RemoteException, SANMgrException;

    /**
     * Returns hourly persisted performance data.
     * @param sessionId
     * @param key key of managed element
     * @return array of PerformanceData objects
     * @throws RemoteException
     * @throws SANMgrException
     */
    public PerformanceData[] getHourlyPersistedPerformanceData(long sessionId, IKey key) throws RemoteException, SANMgrException;
}
