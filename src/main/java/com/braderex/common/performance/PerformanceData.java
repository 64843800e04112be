/*
 * Holds one node's per-port performance figures: maximum bandwidth, transmit and receive
 * throughput, three error rates, one string per port in _tGuids, a sample timestamp and the node
 * key. getPerformanceDatabyManagedElement builds a record by turning each port's old and new
 * counter samples into rates in local arrays, then installs them through the update methods.
 * getString and getPerformanceData convert a record to and from a text form of ';'-separated port
 * entries. All per-port arrays share one length, fixed by the sized constructor, and every update
 * method keeps that length.
 */
package com.braderex.common.performance;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.coremodel.BigIntegerStatisticUnit;
import com.braderex.common.coremodel.IFCNode;
import com.braderex.common.coremodel.IFCPort;
import com.braderex.common.coremodel.IFCPortStatistics;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.debug.Debug;
import com.braderex.common.util.WWNDictionary;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.StringTokenizer;

/**
PerformanceData
<br>Description:  Contains performance data for the ports of a node
<br>
 */
public final class PerformanceData implements Cloneable, Serializable
{
    /**
     * Changing this value stops earlier serialized instances from deserializing into this class.
     */
    static final long serialVersionUID = 1;
    // -----------------------------------------------------------------------
    // Data - throughput and bandwidth are in kB/s
    private int []  _maxBandwidth;
    /**
     * Indexed by port number when built from a node, so a node numbering ports from one leaves
     * slot 0 unused.
     */
    private int []  _txThroughput;
    private int []  _rxThroughput;
    /**
     * Error-rate arrays hold errors per second multiplied by 10000, so 6000 means 0.6 errors per
     * second.
     */
    private int []  _losCount;
    private int []  _oosCount;
    private int []  _crcCount;
    /**
     * Milliseconds since the epoch; not part of the string form, so a record rebuilt by
     * getPerformanceData has 0 here.
     */
    private long    _timestamp;

    /**
     * Filled only by getPerformanceData and clone; getPerformanceDatabyManagedElement leaves every
     * element null.
     */
    private String [] _tGuids;
    /**
     * Set only by getPerformanceDatabyManagedElement; clone and the string form do not carry it.
     */
    private IKey      _key;

    //  It indicates the time when the data was given to the client.
    //  It is not serialized.
    private transient long _clientTimeStamp;

    /*
        Creates a Performance Data record sized to contain data for the
            given number of ports.
    */
    public PerformanceData(int portCount) {
        // All seven arrays get the same length, which the update methods later check incoming
        // arrays against.
        _maxBandwidth  = new int[portCount];
        _txThroughput  = new int[portCount];
        _rxThroughput  = new int[portCount];
        _losCount      = new int[portCount];
        _oosCount      = new int[portCount];
        _crcCount      = new int[portCount];
        _tGuids        = new String[portCount];
    }
    /**
     * Leaves every array null, so getString returns null and the update methods, toString and
     * clone need a sized record.
     */
    public PerformanceData() {
    }
    /*
        Returns maximum bandwidth for all ports of an IFC in kB/s
    */
    public int[]  getMaxBandwidth()     {
		// Returns the stored array itself, not a copy, so a caller writing into it changes this
		// record.
		return _maxBandwidth;
	}
    /*
        Returns Tx throughput for all ports of an IFC in kB/s
    */
    public int[]  getTxThroughput()     {
		return _txThroughput;
	}
    /*
        Returns Rx throughput for all ports of an IFC in kB/s
    */
    public int[]  getRxThroughput()     {
		return _rxThroughput;
	}
    /*
        Returns Loss Of Signal delta from port statistics in errors/s, scaled by 10000
    */
    public int[]  getLosCount()         {
		return _losCount;
	}
    /*
        Returns Loss Of Sync delta from port statistics in errors/s, scaled by 10000
    */
    public int[]  getOosCount()         {
		return _oosCount;
	}
    /*
        Returns Invalid Crc Count delta from port statistics in errors/s, scaled by 10000
    */
    public int[]  getCrcCount()         {
		return _crcCount;
	}
    /*
        Returns the Time stamp for the Bytes Received and Transmitted returned
            in milliseconds since midnight, January 1, 1970 UTC
    */
    public long   getTimestamp()        {
		return _timestamp;
	}
    public String[] getTargetGuids()    {
		return _tGuids;
	}
    public IKey   getKey()              {
		return _key;
	}
    public long   getClientTimeStamp()  {
		return _clientTimeStamp;
	}

    public void updateMaxBandwidth(int[] data) {
        // A null or differently sized array is ignored without notice; otherwise the caller's
        // array is kept by reference, so later changes to it show here. For example, an 8-port
        // record ignores a 9-element array.
        if  ((data == null) || (_maxBandwidth.length != data.length)) return;
        _maxBandwidth = data;
    }
    public void updateTxThroughput(int[] data) {
        if  ((data == null) || (_txThroughput.length != data.length)) return;
        _txThroughput = data;
    }
    public void updateRxThroughput(int[] data) {
        if  ((data == null) || (_rxThroughput.length != data.length)) return;
        _rxThroughput = data;
    }
    public void updateLosCount(int[] data) {
        if  ((data == null) || (_losCount.length != data.length)) return;
        _losCount = data;
    }
    public void updateOosCount(int[] data) {
        if  ((data == null) || (_oosCount.length != data.length)) return;
        _oosCount = data;
    }
    public void updateCrcCount(int[] data) {
        if  ((data == null) || (_crcCount.length != data.length)) return;
        _crcCount = data;
    }
    /**
     * Returns the five rate arrays in the fixed order transmit, receive, loss of signal, loss of
     * sync, CRC; maximum bandwidth is left out and the arrays are shared, not copied.
     */
    public int[][] getArrays() {
        int[][] retArr = new int[5][];
        retArr[0] = _txThroughput;
        retArr[1] = _rxThroughput;
        retArr[2] = _losCount;
        retArr[3] = _oosCount;
        retArr[4] = _crcCount;
        return retArr;
    }
    public void updateTimestamp(long timestamp) {
        _timestamp = timestamp;
    }
    /**
     * Same rule as the numeric updates: null or a length other than the port count is ignored.
     */
    public void updateTargetGuids(String[] tGuids) {
        if  ((tGuids == null) || (_tGuids.length != tGuids.length)) return;
        _tGuids = tGuids;
    }
    /**
     * The field is transient, so after deserialization it reads 0 until set again.
     */
    public void updateClientTimeStamp(long timestamp) {
        _clientTimeStamp = timestamp;
    }

    public String toString() {
        // Build a string form of the data to print out
        StringBuffer out = new StringBuffer(_maxBandwidth.length * 50);
        out.append("maxBandwidth in kB/s\n");
        for  (int i = 0; i < _maxBandwidth.length; i++) {
            out.append((new StringBuffer().append(_maxBandwidth[i])).append("\t").toString());
        }
        out.append("\ntxThroughput in kB/s\n");
        for  (int i = 0; i < _txThroughput.length; i++) {
            out.append((new StringBuffer().append(_txThroughput[i])).append("\t").toString());
        }
        out.append("\nrxThroughput in kB/s\n");
        for  (int i = 0; i < _rxThroughput.length; i++) {
            out.append((new StringBuffer().append(_rxThroughput[i])).append("\t").toString());
        }
        out.append("\nlosCount in occurrence/s\n");
        for  (int i = 0; i < _losCount.length; i++) {
            out.append((new StringBuffer().append(_losCount[i])).append("\t").toString());
        }
        out.append("\noosCount in occurrence/s\n");
        for  (int i = 0; i < _oosCount.length; i++) {
            out.append((new StringBuffer().append(_oosCount[i])).append("\t").toString());
        }
        out.append("\ncrcCount in occurrence/s\n");
        for  (int i = 0; i < _crcCount.length; i++) {
            out.append((new StringBuffer().append(_crcCount[i])).append("\t").toString());
        }
        return out.toString();
    }
    public Object clone() {
        // The port count is taken from _maxBandwidth, so the clone has the same length for every
        // array.
        int numOfPorts = _maxBandwidth.length;

        PerformanceData theClone  = new PerformanceData(numOfPorts);
        System.arraycopy( _maxBandwidth, 0, theClone._maxBandwidth, 0, numOfPorts);
        System.arraycopy( _txThroughput, 0, theClone._txThroughput, 0, numOfPorts);
        System.arraycopy( _rxThroughput, 0, theClone._rxThroughput, 0, numOfPorts);
        System.arraycopy( _losCount    , 0, theClone._losCount    , 0, numOfPorts);
        System.arraycopy( _oosCount    , 0, theClone._oosCount    , 0, numOfPorts);
        System.arraycopy( _crcCount    , 0, theClone._crcCount    , 0, numOfPorts);
        // Arrays are copied element by element, so the clone's arrays are independent; _key and
        // _clientTimeStamp are not copied and stay null and 0 in the clone.
        theClone._timestamp = this._timestamp;
        System.arraycopy( _tGuids      , 0, theClone._tGuids      , 0, numOfPorts);

        return theClone;
    }

    /*
        Returns this instance serialized into a string.
            @y.exclude
    */
    public String getString() {
        // A record with no arrays or zero ports has no string form and yields null.
        if  (_maxBandwidth == null) return null;
        int portCount  = _maxBandwidth.length;
        if  (portCount < 1) return null;

        int portIndex  = 0;
        StringBuffer pdString = new StringBuffer(portCount * 50);

        // Writes each port as "index,tGuid,maxBandwidth,tx,rx,los,oos,crc" and separates ports
        // with ';' but adds none after the last. For two ports this gives
        // "0,g,100,5,3,0,0,0;1,g,...". A null _tGuids entry is written as the text "null".
        while (true) {
            pdString.append(new StringBuffer().append(portIndex).append(",").toString());
            pdString.append(new StringBuffer().append(_tGuids[portIndex]).append(",").toString());
            pdString.append(new StringBuffer().append(_maxBandwidth[portIndex]).append(",").toString());
            pdString.append(new StringBuffer().append(_txThroughput[portIndex]).append(",").toString());
            pdString.append(new StringBuffer().append(_rxThroughput[portIndex]).append(",").toString());
            pdString.append(new StringBuffer().append(_losCount[portIndex]).append(",").toString());
            pdString.append(new StringBuffer().append(_oosCount[portIndex]).append(",").toString());
            pdString.append(_crcCount[portIndex]);
            portIndex += 1;
            // Breaking before the separator keeps a trailing ';' off the end of the string.
            if  (portIndex == portCount) break;
            pdString.append(";");
        }

        return pdString.toString();
    }

    /*
       Returns the contents of a string as a PerformanceData instance.
            @y.exclude
    */
    public static PerformanceData getPerformanceData(String s) {
        // Reverses getString; timestamp, key and client timestamp are not in the text, so they
        // stay 0 or null.
        if  (s == null) return null;

        int portCount;
        int portIndex;
        String pdByPort = null;
        StringTokenizer st = new StringTokenizer(s, ";");
        // StringTokenizer skips empty tokens, so "" or ";;" gives a count of 0 and a null result.
        portCount = st.countTokens();
        if  (portCount < 1) return null;

        portIndex = 0;
        PerformanceData pd = new PerformanceData(portCount);
        while  (st.hasMoreTokens()) {
            pdByPort = st.nextToken();
            StringTokenizer nst = new StringTokenizer(pdByPort, ",");
            try {
                // The leading number in each entry picks the slot, not the entry's position; a
                // repeated index overwrites, and slots never named keep 0 and null.
                portIndex         = Integer.parseInt(nst.nextToken());
                pd._tGuids[portIndex]        = nst.nextToken();
                pd._maxBandwidth[portIndex]  = Integer.parseInt(nst.nextToken());
                pd._txThroughput[portIndex]  = Integer.parseInt(nst.nextToken());
                pd._rxThroughput[portIndex]  = Integer.parseInt(nst.nextToken());
                pd._losCount[portIndex]      = Integer.parseInt(nst.nextToken());
                pd._oosCount[portIndex]      = Integer.parseInt(nst.nextToken());
                pd._crcCount[portIndex]      = Integer.parseInt(nst.nextToken());
            }  catch  (Exception e)  {
                Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG, "", e);
                return null;
            }
        }
        return pd;
    }

    /**
        Gets a PerformanceData record based upon the parent node's
            IKey.
        This will produce a data structure containing only interpreted and calculated stats.

        @param node A valid IFCNode for which to get perf data
        @return A PerformanceData for the node
    */
    public static PerformanceData getPerformanceDatabyManagedElement(IFCNode node)
    {
        // Expects a non-null node; a node whose port array is empty still yields a record, with
        // timestamp from the current time.
        IKey key = node.getKey();
        IFCPort [] ports = node.getPorts();
        int portCount = ports.length;
        int arraySize, i;
        long ts;
        long secElapsed = 0;         // seconds elapsed between measurements
        long value = 0;              // difference between two values in a calculation
        BigInteger nValue = null;
        BigInteger oValue = null;
        BigIntegerStatisticUnit stat = null;
        IFCPortStatistics perf = null;
        IFCPort port = null;
        int index = 0;
        //  If the node numbers its ports from one, allocate an extra
        //  zero-element in the arrays.  Port numbers are also checked
        //  against the array range below.
        if  (WWNDictionary.startsAtOne(node.getNodeWWN()))
            arraySize = portCount + 1;
        else
            arraySize = portCount;
            
        //  A node with 140 ports gets four extra array elements.
        if  (portCount == 140)
        	arraySize += 4;

        // The arrays allocated here are replaced at the end by the local arrays, which the update
        // methods accept because both use arraySize.
        PerformanceData pd = new PerformanceData(arraySize);
        pd._key = key;
        
        //  The timestamp is taken from the first port's statistics.
		try  {
			// The timestamp comes from the newest update time of the first port's transmitted-byte
			// counter; any failure, such as missing statistics or no ports at all, leaves 0, which
			// later becomes the current time.
			ts = ((IFCPortStatistics)ports[0].getStatistics()).getBytesTransmitted().newUpdateTime();
		}
		catch  (Exception e)  {
			Debug.println(Debug.INFORMATIONAL,
					BradeRexCommonConstants.PERFORMANCE_TAG,
						"PerformanceData: Failed to get timestamp from port statistics of " +
						node.getIPAddresses()[0]);
			ts  = 0;
		}
		
        // Rate arrays start at 0 and bandwidth at -1, so a slot with no matching port or no
        // statistics reads -1 bandwidth and 0 rates.
        int [] mbw = new int [arraySize];
        int [] tt  = new int [arraySize];
        int [] rt  = new int [arraySize];
        int [] cc  = new int [arraySize];
        int [] lc  = new int [arraySize];
        int [] oc  = new int [arraySize];
        for  (i = 0; i < arraySize; i++)
            mbw[i] = -1;

        for  (i = 0; i < portCount; i++) {

            port = ports[i];
            // The port number, not the loop position, picks the slot; with arraySize 17 numbers 0
            // to 16 are accepted.
            index = port.getPortNumber();
            if  ((index < 0) || (index >= arraySize)) {
                Debug.println(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG,
                    "PerformanceData: " + node.getIPAddresses()[0] +
                    " encounted invalid port number: " + index);
                // An out-of-range port is logged and skipped, leaving its would-be slot untouched.
                continue;
            }
            perf = (IFCPortStatistics)port.getStatistics();
            //  detect a lack of performance stats
            if  (perf == null) continue;

            //  max bandwidth falls back from speed to max speed
            if      (port.isSpeedSet())     mbw[index] = (int) (port.getSpeed());
            else if (port.isMaxSpeedSet())  mbw[index] = (int)(port.getMaxSpeed());
            else    mbw[index] = -1;

            // Transmit rate in kB/s: byte delta divided by 1024, then by whole seconds. Example:
            // 2,048,000 bytes over 2000 ms gives 2000 kB over 2 s, so 1000. If either sample is
            // null the slot keeps 0, whereas a missing counter gives -1.
            if (perf.isBytesTransmittedSet())  {
                stat   = perf.getBytesTransmitted();
                nValue = stat.newData();
                oValue = stat.oldData();
                if  (nValue != null && oValue != null) {
                    // longValue keeps only the low 64 bits of each BigInteger before subtracting.
                    value = nValue.longValue() - oValue.longValue();
                    // Integer division truncates milliseconds to whole seconds, so 2500 ms counts
                    // as 2 s and 900 ms as 0.
                    secElapsed = (stat.newUpdateTime() - stat.oldUpdateTime()) / 1000;
                    if  (secElapsed < 0)   {
                        tt[index] = -1;
                        Debug.println(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG,
                            "PerformanceData: " + node.getIPAddresses()[0] +
                            " port " + index + " TxThr has negative secElapsed:\t"+
                            secElapsed);
                    }
                    else {
                        // Raising 0 seconds to 1 avoids division by zero when both samples fall
                        // within the same second.
                        if  (secElapsed == 0)
                            secElapsed = 1;
                        // A counter that went down gives a negative delta, which is reported as -1
                        // instead of a rate.
                        if (value < 0)
                            tt[index] = -1;
                        else tt[index] = (int)(value / 1024 / secElapsed);
                    }
                }
            }
            else
                tt[index] = -1;

            // Receive rate uses the same delta, seconds and -1 rules as transmit, on the
            // received-byte counter.
            if (perf.isBytesReceivedSet())  {
                stat   = perf.getBytesReceived();
                nValue = stat.newData();
                oValue = stat.oldData();
                if  (nValue != null && oValue != null) {
                    value = nValue.longValue() - oValue.longValue();
                    secElapsed = (stat.newUpdateTime() - stat.oldUpdateTime()) / 1000;
                    if  (secElapsed < 0)   {
                        rt[index] = -1;
                        Debug.println(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG,
                            "PerformanceData: " + node.getIPAddresses()[0] +
                            " port " + index + " RxThr has negative secElapsed:\t"+
                            secElapsed);
                    }
                    else {
                        if  (secElapsed == 0)
                            secElapsed = 1;
                        if (value < 0)
                            rt[index] = -1;
                        else rt[index] = (int)(value / 1024 / secElapsed);
					}
                }
            }
            else
                rt[index] = -1;

            // CRC rate keeps fractional errors by scaling: delta times 10000 over seconds, so 3
            // errors in 5 s gives 30000 / 5 = 6000.
            if (perf.isCRCErrorsSet())     {
                stat   = perf.getCRCErrors();
                nValue = stat.newData();
                oValue = stat.oldData();
                if  (nValue != null && oValue != null) {
                    value = nValue.longValue() - oValue.longValue();
                    secElapsed = (stat.newUpdateTime() - stat.oldUpdateTime()) / 1000;
                    if  (secElapsed < 0)   {
                        cc[index] = -1;
                        Debug.println(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG,
                            "PerformanceData: " + node.getIPAddresses()[0] +
                            " port " + index + " CRCr has negative secElapsed:\t"+
                            secElapsed);
                    }
                    else {
                        if  (secElapsed == 0)
                            secElapsed = 1;
                        if (value < 0)
                            cc[index] = -1;
                        else cc[index] = (int)(value * 10000 / secElapsed);
					}
                }
            }
            else
                cc[index] = -1;

            // Loss-of-signal rate follows the CRC scaling and -1 rules.
            if (perf.isLossOfSignalCounterSet()) {
                stat   = perf.getLossOfSignalCounter();
                nValue = stat.newData();
                oValue = stat.oldData();
                if  (nValue != null && oValue != null) {
                    value = nValue.longValue() - oValue.longValue();
                    secElapsed = (stat.newUpdateTime() - stat.oldUpdateTime()) / 1000;
                    if  (secElapsed < 0)   {
                        lc[index] = -1;
                        Debug.println(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG,
                            "PerformanceData: " + node.getIPAddresses()[0] +
                            " port " + index + " LOSr has negative secElapsed:\t"+
                            secElapsed);
                    }
                    else {
                        if  (secElapsed == 0)
                            secElapsed = 1;
                        if (value < 0)
                            lc[index] = -1;
                        else lc[index] = (int)(value * 10000 / secElapsed);
					}
                }
            }
            else
                lc[index] = -1;

            // Loss-of-sync rate follows the CRC scaling and -1 rules.
            if (perf.isLossOfSyncCounterSet()) {
                stat   = perf.getLossOfSyncCounter();
                nValue = stat.newData();
                oValue = stat.oldData();
                if  (nValue != null && oValue != null) {
                    value = nValue.longValue() - oValue.longValue();
                    secElapsed = (stat.newUpdateTime() - stat.oldUpdateTime()) / 1000;
                    if  (secElapsed < 0)   {
                        oc[index] = -1;
                        Debug.println(Debug.CRITICAL, BradeRexCommonConstants.PERFORMANCE_TAG,
                            "PerformanceData: " + node.getIPAddresses()[0] +
                            " port " + index + " OOSr has negative secElapsed:\t"+
                            secElapsed);
                    }
                    else {
                        if  (secElapsed == 0)
                            secElapsed = 1;
                        if (value < 0)
                            oc[index] = -1;
                        else oc[index] = (int)(value * 10000 / secElapsed);
                    }
                }
            }
            else
                oc[index] = -1;

        }

		// A zero timestamp from the first port is replaced by the time of this call.
		if (ts == 0)
			pd.updateTimestamp(System.currentTimeMillis());
		else
			pd.updateTimestamp(ts);

        // Each local array has arraySize elements, matching the record, so every update here is
        // accepted; the CRC, loss-of-signal and loss-of-sync arrays land in their own fields
        // despite the different local names.
        pd.updateMaxBandwidth(mbw);
        pd.updateTxThroughput(tt);
        pd.updateRxThroughput(rt);
        pd.updateCrcCount(cc);
        pd.updateLosCount(lc);
        pd.updateOosCount(oc);

        return pd;
    }

}
