package com.braderex.common.discovery;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * This is an RMI remote interface, so every method must declare RemoteException.
 */
public interface IDeviceDeleteService extends Remote {
	/**
	 * set the data of the DeleteMonitoringDialog
	 * 
	 * @param List of lists. internal lists contain the following:
	 * 1st entry of each internal list is a String representing the device name, 2nd entry of each internal list is the IGuid of the device
	 * @throws RemoteException
	 */
	public void setDeleteDevice(List targetList) throws java.rmi.RemoteException  ;

}
