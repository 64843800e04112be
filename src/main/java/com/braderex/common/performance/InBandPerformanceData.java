package com.braderex.common.performance;

import com.braderex.common.discovery.ISystemComponent;
import com.braderex.common.sanutil.IPropertyCollection;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class represents the performance information retrieved
 * from a server (Sanegy probe). 
 * 
 */
public class InBandPerformanceData
  implements Cloneable, Serializable
{
  //*************************************************************************
  //***                               PROPERTIES                          ***
  //*************************************************************************
  /**
   * Serial Version Unique Identifier, to be updated each time the file structure
   * is modified.
   */
  static final long serialVersionUID = 1;

  
  
  /**
   * Performance data being managed by this object.
   * The Latency values are integers which hold LUNS
   */
  private int[][] _data;
  
  
  /**
   * Indicates the server timestamp at the moment of the retrieval.
   */
  private long _timestamp;

  
  /**
   * Indicates the client timestamp at the moment of the retrieval.  This is 
   * used to indicate the timeframe for the management agent's consumption of
   * the information
   */
  private transient long _clientTimeStamp;
  


  /**
   * Constructor.
   *
   */
  public InBandPerformanceData()
  {
  }
  
  
  /**
   * Constructor.  Initializes the LUN data.
   *
   * @param  lunCount  number of LUNs expected.
   */
  public InBandPerformanceData(int lunCount)
  {
    // Every cell starts as IBPC.inbandGetFailed (-1), so a LUN with no reading differs from a real
    // 0; a negative lunCount throws NegativeArraySizeException.
    _data = new int[lunCount][IBPC.DATA_TYPE_COUNT];  //sets in-band data to inbandGetFailed
    int i, j;
    for (i = 0; i < lunCount; i++) {
      for (j = 0; j < IBPC.DATA_TYPE_COUNT; j++)
	_data[i][j] = IBPC.inbandGetFailed;
    }
  }


  /**
   * Gets the "server" timestamp of this Port Statistics tracker.
   *
   * @return timestamp of this element.
   */
  public final long getTimestamp()
  {
    return _timestamp;
  }


  /**
   * Sets value of "server" timestamp when data was gathered for the Port 
   * Statistics tracker.
   *
   * @param  value  new value of timestamp.
   */
  public final void updateTimestamp(long value)
  {
    _timestamp = value;
  }


 /**
   * Gets the "client" timestamp of this Port Stat.
   *
   * @return  timestamp of this element.
   */
  public final long getClientTimeStamp()
  {
    return _clientTimeStamp;
  }


  /**
   * Sets value of "client" timestamp when data was obtained by the client.
   *
   * @param  value  new value of timestamp.
   */
  public final void updateClientTimeStamp(long value)
  {
    _clientTimeStamp = value;
  }


  /**
   * Gets the number of LUNs in which this drive's data is split.
   *
   * @return  LUN count for this drive.
   */
  public final int getLUNCount()
  {
    // The no-argument constructor leaves _data null, which reads as zero LUNs.
    if (_data == null)
      return 0;

    return _data.length;
  }
  
    
  /**
   * Gets the Latency data for the current Port Stat.  This 
   * information is contained in one 2D-array with the first
   * index being the LUN, and the second one being the data type
   * index.  The purpose of returning a cloned array is to avoid
   * invalidating this object all the times information is lost
   * or replaced.
   * 
   * @return  READ-ONLY 2D array with the Latency data for this drive.
   */
  public final int[][] getInBandData()
  {
    if (_data == null)
      return null;

    // A copy, so callers cannot change this object's data through it.
    int lunCount = _data.length;
    int[][] theClone = new int[lunCount][IBPC.DATA_TYPE_COUNT];
    for (int i = 0; i < lunCount; i++)
      for (int j = 0; j < IBPC.DATA_TYPE_COUNT; j++)
        theClone[i][j] = _data[i][j];

    return theClone;
  }

  /**
   * Gets the Latency data for the current Port Stat.  This 
   * information is contained in one 2D-array with the first
   * index being the LUN, and the second one being the data type
   * index.  Unlike getInBandData(), the internal array is
   * returned directly, without cloning.
   * 
   * @return  2D array with the Latency data for this drive.
   */
  public final int[][] getInBandDataBad()
  {
    // Returns the internal array itself; writes through it change this object.
    return _data;
  }


  /**
   * Updates the LUN data given the information given from the LUN array.
   * All existing values are reset before the new ones are assigned.
   *
   * @param  dataIndex  data type index to assign the values to.
   * @param  data  information to assign to given LUN: data[0] holds the
   *         LUN numbers, data[1] the matching values.
   */
  public void updateInBandData(int dataIndex, int[][] data)
  {
    // Requires data[1] at least as long as data[0], and _data already allocated; extractInBandData
    // allocates it before calling.
    if (data == null)
      return;
      
    // Rows are indexed by LUN number, not position, so numbers need not be contiguous: LUN numbers
    // {0, 5} need 6 rows.
    int maxLUNNumber = 0;
    for (int i = 0; i < data[0].length; i++) {          //obtain max LUN
      if (data[0][i] > maxLUNNumber)
        maxLUNNumber = data[0][i];
    }

    int lunCount = maxLUNNumber + 1;

    int newLunCount = (lunCount > _data.length) ? lunCount : _data.length;
    // The array only grows; it is never shrunk to fewer LUNs.
    if (newLunCount > _data.length) {
      _data = new int[newLunCount][IBPC.DATA_TYPE_COUNT];
    }

    // Every row and every data type is reset, not only dataIndex, so LUNs absent from data lose
    // their earlier values.
    for (int i = 0; i < newLunCount; i++)
      for (int j = 0; j < IBPC.DATA_TYPE_COUNT; j++)
        _data[i][j] = IBPC.inbandGetFailed;

    int lunPos = 0;
    for (int i = 0; i < data[0].length; i++) {          //assign to LUN
      lunPos = data[0][i];
      // A negative LUN number throws ArrayIndexOutOfBoundsException.
      _data[lunPos][dataIndex] = data[1][i];
    }
  }


  /** 
   * Extract the data from a server (Sanegy probe) system component and update the in-band structure.
   * Note the LUN count is obtained from the port property "NOL".
   * For each LUN the SCSI attributes hold the LUN number ("S_LUN...") and
   * the timing in seconds ("S_TIM..."), which is converted to microseconds.
   *
   * @param   sc  system component with new data information.
   */
  public void extractInBandData(ISystemComponent sc)
  {
    //----- extract Port Inband Data
    IPropertyCollection pcPort = sc.getPortPropertiesCollection();
    // Each missing source sets _data to null, discarding any earlier readings.
    if (pcPort == null){
       _data = null;
        System.err.println("Port PropertiesCollection is NULL!!");
        return;
    }
    
    String lunValue = pcPort.getPropertyValue("NOL");
    if (lunValue == null)   {
        _data = null;            
        System.err.println("Port PropertiesCollection doesn't contain LUNCOUNT!!");
        return;
    }
    // A non-numeric "NOL" value throws NumberFormatException.
    int lunCount = Integer.parseInt(lunValue);

    //----- extract Inband SCSI information
    IPropertyCollection pcScsi = sc.getSCSIAttributesPropertiesCollection();
	
    if (pcScsi == null) {
        _data = null;
        System.err.println("SCSI Attributes PropertiesCollection is NULL!!");
        return;
    }
        
    List names = pcScsi.getPropertyNames();

    if (names == null || names.size() == 0) {
        _data = null;
        System.err.println("SCSI Attributes PropertiesCollection contains no properties!!");
        return;
    }

    String lunPrefix = "";

    //get the stripped prefix from the property names so we can match the properties
    Iterator itr = names.iterator();
    String name = null, value = null;
    int index1 = 0, index2 = 0;
        
    while (itr.hasNext()) {
        name = itr.next().toString();

        if ( name.substring(0, 2).equals("S_") ) {
            // The prefix runs from one character before the last 'A' to the last 'L' inclusive;
            // every "S_" name is scanned and the last one giving both positions sets it.
            index1 = name.lastIndexOf('A') - 1;  //start one char before the last 'A'
            index2 = name.lastIndexOf('L');       //position of the last 'L'
 
            if ( (index1 > 0) && (index2 > 0) )
                lunPrefix = name.substring(index1, index2 + 1);  //include the last 'L'
        }
    }
 
    //lunLatencyArray[0][0] = LUN0; lunLatencyArray[1][0] = LUN0 Latency for a command
    //lunLatencyArray[0][1] = LUN1; lunLatencyArray[1][1] = LUN1 Latency
    //    ...                              ...                   ...
    //lunLatencyArray[0][n] = LUN n; lunLatencyArray[1][n] = LUN n Latency
    //for each latency value, the timing is converted to microsecs (e.g. 11.4161 secs become 11416100 microsecs)
    int[][] lunLatencyArray = new int[2][lunCount]; 
    int lunNumber = 0;
    int lunTiming = IBPC.inbandGetFailed;  //no in-band value for now 
    StringBuffer nameBuffer = null;
    int index = 0;
    
    // Property names are "S_LUN" or "S_TIM" plus prefix plus index, for index 0 to lunCount - 1.
    for (index = 0; index < lunCount; index++) {
        // A LUN missing a property takes its position as number and no timing, not the previous LUN's.
        lunNumber = index;
        lunTiming = IBPC.inbandGetFailed;
        nameBuffer = new StringBuffer();
        nameBuffer.append("S_LUN");
	nameBuffer.append(lunPrefix);
        nameBuffer.append(index);

	value = pcScsi.getPropertyValue(nameBuffer.toString());

        if (value != null)
            lunNumber = Integer.parseInt(value);

        nameBuffer = new StringBuffer();
	nameBuffer.append("S_TIM");
    	nameBuffer.append(lunPrefix);
	nameBuffer.append(index);

	value = pcScsi.getPropertyValue(nameBuffer.toString());
	// Seconds become microseconds, truncated: "11.4161" gives 11416100. The cast clamps, so
	// timings above about 2147 s store 2147483647.
	if (value != null)
            lunTiming = (int) (Double.parseDouble(value) * 1000000);  //convert time to microsecs
	
	lunLatencyArray[0][index] = lunNumber;
	lunLatencyArray[1][index] = lunTiming;
    }

    //only update the in band data if the information is available.  Ignore it otherwise so it doesn't 
    //overwrite the current in-band information.
    if (index != 0) {
	    // With no earlier data, rows are sized by the LUN number read last plus one;
	    // updateInBandData grows the array if another LUN number is larger.
	    if (_data == null) {
		lunCount = lunLatencyArray[0][lunCount-1];
		_data = new int[lunCount + 1][IBPC.DATA_TYPE_COUNT];
		for (int i = 0; i < (lunCount + 1); i++)
			   for (int j = 0; j < IBPC.DATA_TYPE_COUNT; j++){
		        	   _data[i][j] = IBPC.inbandGetFailed;
	        	}
	    }

	    updateInBandData(IBPC.LATENCY_INDEX, lunLatencyArray);
    }
  }
  
  /**
   * Displays all In-band Performance Data (IBPD) for the given drive.
   *
   * @return  object representation in String form.
   */
  public String toString()
  {
    StringBuffer out = new StringBuffer(50);
    
    if (_data == null) {
      return "No InBandPeformanceData to be displayed";
    }

    int lunCount = _data.length;
    out.append("\nCurrent In-Band info:\n");
    for (int i = 0; i < lunCount; i++) {
      out.append("LUN").append(i).append(":\t");
      for (int j = 0; j < IBPC.DATA_TYPE_COUNT; j++) {
        out.append(_data[i][j]).append('\t'); 
      }
      out.append('\n');
    }
    out.append('\n');
    
    return out.toString();
  }
  
  
  /**
   * Creates a deep clone of the current InbandData.
   * Performance data's long values are primitives.
   * 
   * @return  deep clone of data.
   */
  public Object clone()
  {
    // With no data, null is returned instead of a copy. _clientTimeStamp is transient and not
    // copied, so the clone's is 0.
    if (_data == null)
      return null;

    InBandPerformanceData theClone = new InBandPerformanceData();
    theClone._timestamp = _timestamp;
    theClone._data = getInBandData();

    return theClone;    
  }


  /**
   * Returns String format representing In-Band Performance Data for persistency purposes
   *
   * @return  encoded data, or null if there is no data.
   */
  public String getString()
  {  
    if (_data == null)
      return null;

    int lunCount = _data.length;
    int typeCount = IBPC.DATA_TYPE_COUNT;
    // Format is "lun,value;lun,value" using the row position as LUN: rows holding 145 and -1 give
    // "0,145;1,-1". Only the return inside the loop ends it.
    StringBuffer pdString = new StringBuffer(10 * lunCount);

    for (int lunIndex = 0; ; ) {
      pdString.append(lunIndex).append(IBPC.COMMA);
      for (int typeIndex = 0; typeIndex < typeCount; ) {
        pdString.append(_data[lunIndex][typeIndex]);

        if (++typeIndex == typeCount) {
          if (++lunIndex == lunCount)
            return pdString.toString();

          pdString.append(IBPC.SEMICOLON);
          break;
        }

        pdString.append(IBPC.COMMA);
      }
    }
  }


  /**
   * Parses a String of encoded In-Band Performance Data.
   * The string to be decoded has the following format:
   *
   *    lun1,data1;lun2,data2 ... 
   *
   * e.g.
   * 		0,145;1,56;2,334    
   * 
   *
   * @param  s  String object containing In-Band Performance Data info.
   */
  public static InBandPerformanceData getInBandPerformanceData(String s)
  {
    if (s == null)
      return null;
      
    String pdByLUN = null;
    // Rows are allocated from the count of ';' entries but filled by the LUN number in each entry,
    // so numbers must lie from 0 to entries - 1, as getString writes them.
    StringTokenizer st = new StringTokenizer(s,  IBPC.SEMICOLON);
    int lunCount = st.countTokens();
    // An empty string has no entries and gives null.
    if (lunCount < 1)
      return null;
      
    int lunIndex = 0;
    InBandPerformanceData pd = new InBandPerformanceData(lunCount);
    while (st.hasMoreTokens()) {
      pdByLUN = st.nextToken();
      StringTokenizer nst = new StringTokenizer(pdByLUN, IBPC.COMMA);
      // An entry without exactly one LUN plus DATA_TYPE_COUNT values rejects the whole string.
      // Timestamps are not in the format and stay 0.
      if (nst.countTokens() != IBPC.DATA_TYPE_COUNT + 1) {   //LUN index plus data types
        System.err.println("Cannot obtain correct number of In-Band types from file");
        return null;
      }

      lunIndex = Integer.parseInt(nst.nextToken());
      for (int i = 0; i < IBPC.DATA_TYPE_COUNT; i++) {
	  	pd._data[lunIndex][i] = Integer.parseInt(nst.nextToken());
      }
    }  

    return pd;
  }
  
  
  
}
