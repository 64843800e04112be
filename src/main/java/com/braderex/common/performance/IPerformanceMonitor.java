package com.braderex.common.performance;

/**
 * This interface provides the implementations with the capability of obtaining
 * and/or handling Performance-related data, such as port statistics and 
 * threshold information.
 */
public interface IPerformanceMonitor
{
  /**
   * Returns the latest performance data.
   *
   * @return  object with the latest performance data information, or null
   *    if none exists.
   */
  public PerformanceData           getPerformanceData();
	


  /**
   * Returns the performance data files handler.
   *
   * @return  IDataFiles instance
   */

  public IDataFiles                        getDataFiles();



  /**
   * Returns an instance of this performance threshold data collection
   *
   * @return  object with the threshold information for the fabric
   */
  public PerformanceThresholds         getPerformanceThresholds();


   /**
   * This method sets the persisted fabric threshold data collection.
   *
   * @param  data  object with the persisted threshold data.
   */
   public void       setPersistedThresholdData(PerformanceThresholds data);

}
