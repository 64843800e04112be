package com.braderex.common.performance;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;

import java.util.StringTokenizer;

/**
 * Holds one sample's per-port data as strings, each array indexed by port number from 0 to
 * portCount-1. Per port: a target guid, six comma-joined performance values, and five comma-joined
 * ten-bin distributions.
 */
public class PersistedData
{
	private int _portCount;
	private long _timestamp;
	private String [] _pd;			//performance data
	private String [] _txDis;		//tx distribution
	private String [] _rxDis;		//rx distribution
	private String [] _losDis;		//los distribution
	private String [] _oosDis;		//oos distribution
	private String [] _crcDis;		//crc distribution
	private String [] _tGuids;		//target guids

	private static final String COMMA = ",";
	private static final String sCOLON = ";";
	
	public PersistedData(int portCount, long timestamp)
	{
		_portCount = portCount;
		_timestamp = timestamp;
		_tGuids = new String [portCount];
		_pd =  new String [portCount];
		_txDis = new String [portCount];
		_rxDis = new String [portCount];
		_losDis = new String [portCount];
		_oosDis = new String [portCount];
		_crcDis = new String [portCount];
		// Every entry starts as "" so that serializing a port that was never filled never prints
		// the text "null".
		for (int i = 0; i < portCount; i++)
		{
			_tGuids[i] = "";
			_pd[i] = "";
			_txDis[i] = "";
			_rxDis[i] = "";
			_losDis[i] = "";
			_oosDis[i] = "";
			_crcDis[i] = "";
		}
	}
	
	public final long getTimestamp() { return _timestamp; }
	
	public final int getPortCount() { return _portCount; }
	
	/**
	 * This method will persist the data given by each individual parameter
	 * @param portNumber - the port number assigned to this data
	 * @param tGuid - target guid
	 * @param mbw - MB/second rate
	 * @param txT - TX Throughput rate
	 * @param rxT - RX Throughput rate
	 * @param losC - LOS Cumulative
	 * @param oosC - OOS Cumulative
	 * @param crcC - CRC Cumulative
	 * @param txD - TX Distribution bins (10)
	 * @param rxD - RX Distribution bins (10)
	 * @param losD - LOS Distribution bins (10)
	 * @param oosD - OOS Distribution bins (10)
	 * @param crcD - CRC Distribution bins (10)
	 */
	public final void PersistDataByPort(int portNumber,
									String tGuid,	
									int mbw,
									int txT,
									int rxT,
									int losC,
									int oosC,
									int crcC,
									int [] txD, 
									int [] rxD, 
									int [] losD, 
									int [] oosD, 
									int [] crcD)
	{
    	_tGuids[portNumber] = tGuid;
    	
    	// Example: 120,40,80,0,0,3 is mbw, txT, rxT, losC, oosC, crcC in that order.
    	_pd[portNumber] =  new StringBuffer().append(mbw).append(COMMA).
    									   append(txT).append(COMMA).
    									   append(rxT).append(COMMA).
    									   append(losC).append(COMMA).
    									   append(oosC).append(COMMA).
    									   append(crcC).
    									   toString();

		// Each distribution array needs at least ten entries, and only indices 0 to 9 are read.
		// Breaking at i == 9 before the comma step leaves no trailing comma, e.g.
		// 1,2,3,4,5,6,7,8,9,10. The strings start empty, so a port persisted again is replaced.
		_txDis[portNumber] = _rxDis[portNumber] = _losDis[portNumber] = _oosDis[portNumber] = _crcDis[portNumber] = "";
		for(int i=0; ; i++)
		{
    		_txDis[portNumber] = new StringBuffer().append(_txDis[portNumber]).append(txD[i]).toString();
    		_rxDis[portNumber] = new StringBuffer().append(_rxDis[portNumber]).append(rxD[i]).toString();
    		_losDis[portNumber] = new StringBuffer().append(_losDis[portNumber]).append(losD[i]).toString();
    		_oosDis[portNumber] = new StringBuffer().append(_oosDis[portNumber]).append(oosD[i]).toString();
    		_crcDis[portNumber] = new StringBuffer().append(_crcDis[portNumber]).append(crcD[i]).toString();
			if( i == 9 )
				break;
    		_txDis[portNumber] = new StringBuffer().append(_txDis[portNumber]).append(COMMA).toString();
    		_rxDis[portNumber] = new StringBuffer().append(_rxDis[portNumber]).append(COMMA).toString();
    		_losDis[portNumber] = new StringBuffer().append(_losDis[portNumber]).append(COMMA).toString();
    		_oosDis[portNumber] = new StringBuffer().append(_oosDis[portNumber]).append(COMMA).toString();
    		_crcDis[portNumber] = new StringBuffer().append(_crcDis[portNumber]).append(COMMA).toString();
		}
     return;
	}

	/**
	 * This method will persist the data given by each individual parameter
	 * @param portNumber - the port number
	 * @param tGuid - target guid
	 * @param apd - int array of the average performance
	 * @param bins - int array of the distributions
	 */
	public final void PersistDataByPort (int portNumber, String tGuid,
										 int [] apd, int [] bins)
	{
		// If either array is null, the port keeps its previous values.
		if(   apd == null
		   || bins == null )
		{
			return;
		}

    	// apd needs at least 6 entries and bins at least 50.
    	_tGuids[portNumber] = tGuid;
    	
    	_pd[portNumber] =  new StringBuffer().append(apd[0]).append(COMMA).
											  append(apd[1]).append(COMMA).
											  append(apd[2]).append(COMMA).
											  append(apd[3]).append(COMMA).
											  append(apd[4]).append(COMMA).
											  append(apd[5]).
											  toString();
										   
		// bins is laid out as tx 0-9, rx 10-19, los 20-29, oos 30-39, crc 40-49. This is the same
		// order getAllDistributionBinsByPort returns.
		_txDis[portNumber] = new StringBuffer().append(bins[0]).append(COMMA).
    											append(bins[1]).append(COMMA).
    											append(bins[2]).append(COMMA).
    											append(bins[3]).append(COMMA).
    											append(bins[4]).append(COMMA).
    											append(bins[5]).append(COMMA).
    											append(bins[6]).append(COMMA).
    											append(bins[7]).append(COMMA).
    											append(bins[8]).append(COMMA).
    											append(bins[9]).						   
    											toString();

		_rxDis[portNumber] = new StringBuffer().append(bins[10]).append(COMMA).
    											append(bins[11]).append(COMMA).
    											append(bins[12]).append(COMMA).
    											append(bins[13]).append(COMMA).
    											append(bins[14]).append(COMMA).
    											append(bins[15]).append(COMMA).
    											append(bins[16]).append(COMMA).
    											append(bins[17]).append(COMMA).
    											append(bins[18]).append(COMMA).
    											append(bins[19]).						   
    											toString();
											   
		_losDis[portNumber] = new StringBuffer().append(bins[20]).append(COMMA).
    											 append(bins[21]).append(COMMA).
    											 append(bins[22]).append(COMMA).
    											 append(bins[23]).append(COMMA).
    											 append(bins[24]).append(COMMA).
    											 append(bins[25]).append(COMMA).
    											 append(bins[26]).append(COMMA).
    											 append(bins[27]).append(COMMA).
    											 append(bins[28]).append(COMMA).
    											 append(bins[29]).						   
    											 toString();
											   
		_oosDis[portNumber] = new StringBuffer().append(bins[30]).append(COMMA).
    											 append(bins[31]).append(COMMA).
    											 append(bins[32]).append(COMMA).
    											 append(bins[33]).append(COMMA).
    											 append(bins[34]).append(COMMA).
    											 append(bins[35]).append(COMMA).
    											 append(bins[36]).append(COMMA).
    											 append(bins[37]).append(COMMA).
    											 append(bins[38]).append(COMMA).
    											 append(bins[39]).						   
    											 toString();
											   
		_crcDis[portNumber] = new StringBuffer().append(bins[40]).append(COMMA).
    											 append(bins[41]).append(COMMA).
    											 append(bins[42]).append(COMMA).
    											 append(bins[43]).append(COMMA).
    											 append(bins[44]).append(COMMA).
    											 append(bins[45]).append(COMMA).
    											 append(bins[46]).append(COMMA).
    											 append(bins[47]).append(COMMA).
    											 append(bins[48]).append(COMMA).
    											 append(bins[49]).						   
    											 toString();
											   
	return;
	}

	/**
	 * This method will persist all of the data for a port from the
	 * ;-delimited String that is passed in.
	 * format:
	 * 			the concatenated data as follows:
	 * 				portN   -- integer port number
	 * 				tguidN -- String guid
	 * 				pdN 	 -- performance data
	 * 				txN     -- tx distribution, comma-concatenated String representing integer values
	 * 				rxN 	 -- rx distribution, comma-concatenated String representing integer values
	 * 				losN 	 -- los distribution, comma-concatenated String representing integer values
	 * 				oosN 	 -- oos distribution, comma-concatenated String representing integer values
	 * 				crcN 	 -- crc distribution, comma-concatenated String representing integer values
	 * 				where 'N' is the integer value assigned to the portnumber
	 * 				and the pdN has the following format:  "MB/sec,TXT,RXT,LOS,OOS,CRC"
	 * 				where "TXT" is Tx Throughput
	 * 				and "RXT" is Rx Throughput
	 * @param dataByPort - the String previously composed using getPersisteddataByPort method.
	 */
	public final void PersistDataByPort (String dataByPort)
	{
		if (dataByPort == null)
		{
			return;
		}
		
		// Fields are read in the order port;guid;pd;tx;rx;los;oos;crc.
		StringTokenizer st = new StringTokenizer(dataByPort, sCOLON);
		String portNum;
		int portNumber;
		try
		{
			portNum = st.nextToken();
			portNumber = Integer.parseInt(portNum);
			// All fields are read before any is stored, so a short or bad string changes nothing.
			String [] fields = new String [7];
			for (int i = 0; i < fields.length; i++)
			{
				fields[i] = st.nextToken();
			}
			_tGuids[portNumber] = fields[0];
			_pd[portNumber] = fields[1];
			_txDis[portNumber] = fields[2];
			_rxDis[portNumber] = fields[3];
			_losDis[portNumber] = fields[4];
			_oosDis[portNumber] = fields[5];
			_crcDis[portNumber] = fields[6];
		}
		catch (Exception e)
		{
			Debug.printStackTrace(Debug.CRITICAL, e);
		}
	}

	/**
	 * Returns the String that represents all of the data for the particular port.
	 * See description of PersistDataByPort (String) method for more information
	 * on format.
	 * @param portNumber - the port for which to return data
	 * @return the concatenated String representing all data for the port
	 */
	public final String getPersistedDataByPort (int portNumber)
	{
		// Example output: 3;guid;120,40,80,0,0,3;tx bins;rx bins;los bins;oos bins;crc bins.
		StringBuffer data = new StringBuffer(200);

		data.append(portNumber).append(sCOLON);	//position 0 in String
		// If the port is out of range, the error is logged and null is returned. Callers treat
		// that null as a gap.
		try
		{
			data.append(_tGuids[portNumber]).append(sCOLON);
			data.append(_pd[portNumber]).append(sCOLON);
			data.append(_txDis[portNumber]).append(sCOLON);
			data.append(_rxDis[portNumber]).append(sCOLON);
			data.append(_losDis[portNumber]).append(sCOLON);
			data.append(_oosDis[portNumber]).append(sCOLON);
			data.append(_crcDis[portNumber]);
		}
		catch (Exception e)
		{
			Debug.printStackTrace(Debug.CRITICAL, e);
			return null;
		}
		return data.toString();
	}
	
    /**
     * This method is for getting the port number.
     * @param dataByPort - input String representing persisted performance data
     * @return an int which represents the port number.  Will return -1 if fails.
     */
    public static int getPortNumber(String dataByPort)
    {
    	if (dataByPort == null)
    	{
    		return -1;
    	}
    	
    	StringTokenizer st = new StringTokenizer(dataByPort, sCOLON);
    	String portNum;
    	int portNumber;
    	try
    	{
    		portNum = st.nextToken();
    		portNumber = Integer.parseInt(portNum);
    	}
    	catch (Exception e)
		{
    		Debug.printStackTrace(Debug.CRITICAL, e);
    		return -1;
		}
    	return portNumber;
    }

    /**
     * This method is for getting the timestamp.
     * @param dataByPortWithTimestamp - input String representing persisted performance data
     * @return a long which represents the long time stamp value of the data.
     *         Will return -1 if fails.
     */
    public static long getTimestamp(String dataByPortWithTimestamp)
    {
    	if (dataByPortWithTimestamp == null)
    	{
    		return -1;
    	}
    	
    	// Only the first ';' field is parsed, so the input must begin with the timestamp rather
    	// than the port number.
    	StringTokenizer st = new StringTokenizer(dataByPortWithTimestamp, sCOLON);
    	String timestamp;
    	long longTimestamp;
    	try
    	{
    		timestamp = st.nextToken();
    		longTimestamp = Long.parseLong(timestamp);
    	}
    	catch (Exception e)
		{
    		Debug.printStackTrace(Debug.CRITICAL, e);
    		return -1;
		}
    	return longTimestamp;
    }

    public static String getTargetGuidByPort (String dataByPort)
    {
    	if (dataByPort == null)
    	{
    		return "nc";
    	}
    	
    	StringTokenizer st = new StringTokenizer(dataByPort, sCOLON);
    	// Returns "nc" when there is no field after the port number.
    	if (st.countTokens() < 2)		//if no target
    	{
    		return "nc";
    	}
    	st.nextToken(); //eliminate the portNumber from String
		return st.nextToken();
    }

    public static int [] getAllPerformanceDataByPort (String dataByPort)
    {
    	if (dataByPort == null)
    	{
    		return null;
    	}
    	
    	StringTokenizer st = new StringTokenizer(dataByPort, sCOLON);
    	int [] apd = null;
    	try
    	{
    		st.nextToken(); //eliminate the portNumber from String
    		st.nextToken(); //eliminate the target GUID from the String
    		
    		// At most six values are read. Any extra values are ignored, and missing ones stay 0.
    		StringTokenizer pd = new StringTokenizer(st.nextToken(), COMMA);
    		apd = new int [6];
    		int i = 0;
    		while (pd.hasMoreTokens() && i != 6)
    		{
    			apd[i++] = Integer.parseInt(pd.nextToken());
    		}
    		// Any parse error returns null, which _arrayAdd skips as a gap.
    		return apd;
    	}
    	catch (Exception e)
		{
    		Debug.printStackTrace(Debug.CRITICAL, e);
    		return null;
		}
    }
    
    public static int [] getAllDistributionBinsByPort (String dataByPort)
    {
    	if (dataByPort == null)
    	{
    		return null;
    	}
    	
    	StringTokenizer st = new StringTokenizer(dataByPort, sCOLON);
    	int [] bins = null;
    	try
    	{
    		st.nextToken(); //eliminate the portNumber from String
    		st.nextToken(); //eliminate the target GUID from the String
    		st.nextToken(); //eliminate the performance data from the String
    		
    		bins = new int [50];
    		int i = 0;
   			// The 50 bins are filled across the remaining fields in order, stopping at 50. Short
   			// input leaves the trailing bins at 0.
   			while (st.hasMoreTokens() && i != 50)
   			{
   				StringTokenizer dis = new StringTokenizer(st.nextToken(), COMMA);
   				while (dis.hasMoreTokens() && i != 50)
   				{
   					bins[i++] = Integer.parseInt(dis.nextToken());
   				}
   			}
    		return bins;
    	}
    	catch (Exception e)
		{
    		Debug.printStackTrace(Debug.CRITICAL, e);
    		return null;
		}
    }
    
//1. Assume that all PersistedData entries have the same portcount
//2. Performance data is average for each port
//3. Distribution bin values are summed for each port
    public static PersistedData consolidatePoints (PersistedData [] pts)
    {
    	// Returns null for a null or empty array.
    	if(   (pts == null)
    	   || (pts.length == 0) )
    	{
    		return null;
    	}
    	
        // A single point is returned as is. It is the same instance, not a copy.
        if( pts.length == 1 )
    	{
    		return pts[0];
    	}

    	// A point with fewer ports gives null data for the missing ports, and _arrayAdd skips
    	// those as gaps.
    	int portCount = pts[0].getPortCount();
    	int ptCount = pts.length;
   		// The result takes the last point's timestamp, so pts is expected oldest first.
   		PersistedData newPt = new PersistedData(portCount, pts[ptCount-1].getTimestamp());	//latest timestamp

		String allDataByPort = null;
    	String tGuid = null;	//last target guid in list
   		// apd is reused for every port. This works because PersistDataByPort turns it into a
   		// string before the next port resets it.
   		int [] apd = new int [6];
   		int [] bins = null;
    	for (int i = 0; i < portCount; i++)
    	{
    		bins = new int[50];
    			
    		for (int k = 0; k < 6; k++)
    		{
    			// -1 marks "no value yet" so that the first real value replaces it instead of
    			// being added to it.
    			apd[k] = -1;		// -1 is a flag for nc
    		}
    		// collect data in order to calculate averages
    		for(int j = 0; j < ptCount; j++)
    		{
    				allDataByPort = pts[j].getPersistedDataByPort(i);
					apd = _arrayAdd(apd,getAllPerformanceDataByPort(allDataByPort));
					bins = _arrayAdd(bins,getAllDistributionBinsByPort(allDataByPort));
    		}
   			// The guid comes from the last point's data for this port.
   			tGuid = getTargetGuidByPort(allDataByPort);
   			// The sum is divided by the total point count, gaps included. For example, 100 plus a
   			// gap over two points gives 50.
   			apd = _arrayAverage(apd, ptCount);
   			newPt.PersistDataByPort(i, tGuid, apd, bins);
    	}
     	return newPt;
    }
    
    /*If one element is nc, the other element is kept
     * If both contain values, the 2 elements are added
     */
    private static int [] _arrayAdd(int [] arrayA, int [] arrayB)
    {
    	// A null arrayB is a gap, and arrayA is returned untouched. arrayA is changed in place and
    	// returned.
    	if(arrayB == null)		// indicates a gap
    	{
    		return arrayA;
    	}
    	int size;
    	if( (size = arrayA.length) != arrayB.length)
    	{
    		Debug.println(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, 
    			"PersistedData::_arrayAdd() tried to add 2 arrays with different sizes!!!");
    		return null;
    	}
    	for(int i = 0; i < size; i++)
    	{
    		// A -1 in arrayB means no value, so arrayA's entry is kept.
    		if( arrayB[i] != -1 )
    		{
    			if( arrayA[i] == -1)
    			{
    				arrayA[i] = arrayB[i];
    			}
    			else
    			{
    				arrayA[i] += arrayB[i];
    				// A wrap past Integer.MAX_VALUE shows up as a negative sum and is clamped.
    				// Example: 2000000000 + 500000000 gives Integer.MAX_VALUE.
    				if( arrayA[i] < 0 )
    				{
    					arrayA[i] = Integer.MAX_VALUE;
    				}
    			}
    		}
    	}
    	return arrayA;
    }
    
    private static int [] _arrayAverage(int [] arrayA, int ptCount)
    {
    	if( arrayA == null) return null;
    	for( int i = 0; i < arrayA.length; i++ )
    	{
    		// -1 entries stay as no-value markers. Integer division truncates, e.g. 7 / 2 = 3.
    		if( arrayA[i] != -1 )
    		{
    			arrayA[i] /= ptCount;
    		}
    	}
    	return arrayA;
    }
}
