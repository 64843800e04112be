package com.braderex.common.performance;

/**
 * This interface provides the definition of properties and methods that need
 * to be present in implementation purposed to handle one server on the
 * corresponding backend system only..
 *
 */
public interface ISanergyPerformanceMonitor
{
  /**
   * A long -1, the same value as the int PC.snmpGetFailed, marking a failed SNMP get.
   */
  public static final long snmpGetFailed = -1;
  
  /**
   * Returns an instance of this performance data collection for one server
   *
   * @return  object with the latest performance data information.
   */
  public SanergyPerformanceData getPerformanceData();
}
