package com.braderex.common.performance;

/**
 * The data-type order Tx, Rx, LOS, OOS, CRC (0 to 4) documented on these methods is the order of
 * PTC.TX_INDEX through PTC.CRC_INDEX, and PTC.DATA_TYPE_COUNT 5 is the number of types.
 */
public interface IPerformanceThresholds
{
  /**
   * returns the high fatal threshold for the fabric.<br><br>
   *  This method returns the following:<br>
   *  <ul><li>Transmit BW values for all bins</li>
   *      <li>Receive BW values for all bins</li>
   *      <li>LOS values for all bins</li>
   *      <li>OOS values for all bins</li>
   *      <li>CRC values for all bins</li></ul>
   *
   * @return  threshold collection information.<br>
   *          last index: 0 for Tx, 1 for Rx, 2 for LOS, 3 for OOS, 4 for CRC
   */
  public int[][] getHighFatalThreshold();
  
  
  /**
   * returns the high warning threshold for the fabric
   *
   * @return  threshold collection information.<br>
   *          last index: 0 for Tx, 1 for Rx, 2 for LOS, 3 for OOS, 4 for CRC
   */
  public int[][] getHighWarningThreshold();
  
  
  /**
   * returns the low warning threshold for the fabric
   *
   * @return  threshold collection information.<br>
   *          last index: 0 for Tx, 1 for Rx, 2 for LOS, 3 for OOS, 4 for CRC
   */
  public int[][] getLowWarningThreshold();
  
  
  /**
   * returns the low fatal threshold for the fabric
   *
   * @return  threshold collection information.<br>
   *          last index: 0 for Tx, 1 for Rx, 2 for LOS, 3 for OOS, 4 for CRC
   */
  public int[][] getLowFatalThreshold();
  
  
  /**
   * This method retreives the averaging time for the fabric
   *
   * @return  threshold collection information.
   */
  public int[][] getAveragingTime();
  
    
  /**
   * This method sets the high fatal threshold for the fabric<P>
   *  The data sent must contain all thresholds for all the systemComponents<P>
   *
   * @param  data to set in current model
   *         The contract is as follows:<br>
   *         	 Index [0] [] is Transmit traffic <br>
   *           Index [1] [] is Receive traffic <br>
   *           Index [2] [] is Loss of Signal errors <br>
   *           Index [3] [] is Out Of Sync errors <br>
   *           Index [4] [] is CRC <br>
   */
  public void setHighFatalThreshold(int[][] data);
  
  
  /**
   * This method sets the high Warning threshold for the fabric<P>
   *  The data sent must contain all thresholds for all the systemComponents<P>
   *
   * @param  data to set in current model
   *         The contract is as follows:<br>
   *         	 Index [0] [] is Transmit traffic <br>
   *           Index [1] [] is Receive traffic <br>
   *           Index [2] [] is Loss of Signal errors <br>
   *           Index [3] [] is Out Of Sync errors <br>
   *           Index [4] [] is CRC <br>
   */
  public void setHighWarningThreshold(int[][] data);
  
  
  /**
   * This method sets the low Warning threshold for the fabric<P>
   *  The data sent must contain all thresholds for all the systemComponents<P>
   *
   * @param  data to set in current model
   *         The contract is as follows:<br>
   *         	 Index [0] [] is Transmit traffic <br>
   *           Index [1] [] is Receive traffic <br>
   *           Index [2] [] is Loss of Signal errors <br>
   *           Index [3] [] is Out Of Sync errors <br>
   *           Index [4] [] is CRC <br>
   */
  public void setLowWarningThreshold(int[][] data);
  
  
  /**
   * This method sets the low Fatal threshold for the fabric<P>
   *  The data sent must contain all thresholds for all the systemComponents<P>
   *
   * @param  data to set in current model
   *         The contract is as follows:<br>
   *         	 Index [0] [] is Transmit traffic <br>
   *           Index [1] [] is Receive traffic <br>
   *           Index [2] [] is Loss of Signal errors <br>
   *           Index [3] [] is Out Of Sync errors <br>
   *           Index [4] [] is CRC <br>
   */
  public void setLowFatalThreshold(int[][] data);
  
  
  /**
   * This method sets the averaging time for the fabric<P>
   *  The data sent must contain all the averaging times<P>
   *
   * @param data to set in current model
   */
  public void setAveragingTime(int[][] data);
  
  
  /**
   * This method retreives the active flags of the high fatal threshold
   */
  public boolean[][] getActiveHighFatalThreshold();
  
  
  /**
   * This method retreives the active flags of the high warning threshold
   */
  public boolean[][] getActiveHighWarningThreshold();
  
  
  /**
   * This method retreives the active flags of the low warning threshold
   */
  public boolean[][] getActiveLowWarningThreshold();
  
  
  /**
   * This method retreives the active flags of the low fatal threshold
   */
  public boolean[][] getActiveLowFatalThreshold();
 
    
   /**
   * This method sets the active flags of the high Fatal threshold for the fabric<P>
   *  The data sent must contain all thresholds for all the systemComponents<P>
   *
   * @param data to set in current model
   */
  public void setActiveHighFatalThreshold(boolean[][] data);
  
     /**
   * This method sets the active flags of the high Warning threshold for the fabric<P>
   *  The data sent must contain all thresholds for all the systemComponents<P>
   *
   * @param data to set in current model
   */
  public void setActiveHighWarningThreshold(boolean[][] data);
  
     /**
   * This method sets the active flags of the low Warning threshold for the fabric<P>
   *  The data sent must contain all thresholds for all the systemComponents<P>
   *
   * @param data to set in current model
   */
  public void setActiveLowWarningThreshold(boolean[][] data);
  
     /**
   * This method sets the active flags of the low Fatal threshold for the fabric<P>
   *  The data sent must contain all thresholds for all the systemComponents<P>
   *
   * @param data to set in current model
   */
  public void setActiveLowFatalThreshold(boolean[][] data);
  
  
  /**
   * returns the string reperesentation of Performance Thresholds in the context of the fabric/switch
   */
  public String toString();


  /**
   * sets the PeformanceThresholdsdata from the string object passed
   */
  public void fromString(String data);


  /**
   * Returns the Performance Threshold for a DataType for a Particular port
   */
  public int getValue(int dataType, int portIndex, int bindex);


  /**
   * Returns the active flag of the Performance Threshold for a DataType for a Particular port
   */
  public boolean getActiveValue(int dataType, int portIndex, int bindex);


    /**
   * sets the Performance Threshold for a DataType for a Particular port
   */
  public void setValue(int dataType, int portIndex, int bindex, int value);


  /**
   * sets the active flag of the Performance Threshold for a DataType for a Particular port
   */
  public void setActiveValue(int dataType, int portIndex, int bindex, boolean value);
    

  /**
   * returns the PortCount from the PerformanceThresholds object
   */
  public int getPortCount();


  /**
   * intitializes the PerformanceThresholds object
   */
  public void initThresholdsQueue(int dataType, int portCount);
  
}
