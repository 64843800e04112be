/*
 * Declares the operations of a policy engine callable through Java RMI: adding, updating, removing
 * and activating policies singly or by list, two methods returning an int policy ID, listing
 * policies, setting the engine's active flag, and reading or writing its interval information.
 * Every method takes a session ID as its first argument and declares both RemoteException and
 * SANMgrException, so a caller must handle transport failures and engine-side failures separately.
 */
package com.braderex.common.policyengine;

import com.braderex.common.sanmgr.SANMgrException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Because this extends Remote, any argument or result that is not itself remote is passed by
 * serialization, so PolicyInfo, PolicyIntervalInfo and list contents reach the other side as
 * copies.
 */
public interface IRemotePolicyEngine extends Remote 
{
  public void removePolicy(long sessionID, int id) throws RemoteException, 
                                                          SANMgrException;

  public void removePolicies(long sessionID, List idList)
                      throws RemoteException, 
                             SANMgrException;
  public void updatePolicy(long sessionID, PolicyInfo pi)
                      throws RemoteException, 
                             SANMgrException;
  public void addPolicy( long sessionID, PolicyInfo pi )
               throws RemoteException, SANMgrException;

  public void addPolicies( long sessionID, List policies )
               throws RemoteException, SANMgrException;

  public void setPoliciesActive(long sessionID, List idList)
                      throws RemoteException, 
                             SANMgrException;

  public int getNextPolicyID( long sessionID )
           throws RemoteException, SANMgrException;

  public int peekNextPolicyID( long sessionID )
           throws RemoteException, SANMgrException;

  public List getPolicies( long sessionID ) 
          throws RemoteException, SANMgrException;

  public void setPolicyEngineActive(long sessionID, boolean isActive)
                      throws RemoteException, SANMgrException;

   /**
   * Sets the policy interval information.
   * @param pii the new interval information
   **/
  public void setPolicyIntervalInfo(long sessionID,
                                    PolicyIntervalInfo pii
                                   ) 
           throws RemoteException, SANMgrException;
  /**
   * Returns the policy interval information.
   *
   * @return
   * The policy interval information.
   */

  public PolicyIntervalInfo getPolicyIntervalInfo(long sessionID)
           throws RemoteException, SANMgrException;

}
