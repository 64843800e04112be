/*
 * Produces simulated switch performance samples on a Swing timer and writes them into the shared
 * PerformanceModel instead of real device polling. createInstance puts the model into fake-data
 * mode, which installs a fresh sample map, and registerSwitch adds keys to that map. Each tick
 * walks every key in the map, appends one 33-port sample, records the new sample's index as the
 * key's buffer position, and notifies the model's listeners. The tick then re-arms the timer with
 * a random delay. deleteInstance stops the timer and leaves fake-data mode, which replaces the map
 * again and drops the generated lists.
 */
package com.braderex.common.performance.clientmodel;

import com.braderex.common.debug.Debug;
import com.braderex.common.performance.PerformanceData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Timer;

public class PerformanceDataGenerator
    implements ActionListener
{
    /**
     * Fires actionPerformed on the Swing event thread. The first tick comes 1000 ms after
     * construction; later ticks use the random delay set at the end of each tick.
     */
    private Timer  _timer ;
    final int PORT_COUNT = 33;
    
    /**
     * The single generator; it is null until createInstance runs and again after deleteInstance.
     */
    private static PerformanceDataGenerator _instance   = null;

    private PerformanceDataGenerator()
    {
        super();
        _timer = new Timer(1000,this);
        _timer.start();
    }

    /**
     * Returns the current generator without creating one, so callers must handle null.
     */
    public  static  PerformanceDataGenerator getInstanceEvenIfNull()
    {
        return _instance;
    }
    
    /**
     * Only the first call creates the generator and switches the model to fake-data mode. Later
     * calls return the same object and leave the mode untouched.
     */
    public  static  PerformanceDataGenerator createInstance()
    {
        if ( _instance == null )
        {
            _instance = new PerformanceDataGenerator();
            PerformanceModel performanceModel = PerformanceModel.getInstance();
            performanceModel.setFakeDataMode( true );
        }
        return _instance;
    }
    
    /**
     * Can be called when no generator exists: the timer is stopped only if there is one, but
     * fake-data mode is turned off in either case. The model discards its sample map only when the
     * mode actually changes.
     */
    public  static  void deleteInstance()
    {
        if ( _instance != null )
        {
            _instance._timer.stop();
        }
        PerformanceModel performanceModel = PerformanceModel.getInstance();
        performanceModel.setFakeDataMode( false );
        _instance = null;
    }
    
    /**
     * Adds an empty sample list so the next tick starts generating for this key; a key already
     * present keeps its list. No position is stored here, so the model reports -1 for the key
     * until the first tick.
     */
    public  void registerSwitch( Object inKey )
    {
        HashMap performanceDataHashMap = PerformanceModel.getInstance().getPerformanceHashMap();
        if ( performanceDataHashMap.containsKey( inKey ) == false )
        {
            ArrayList newList = new ArrayList(50);
            performanceDataHashMap.put( inKey, newList );
        }
    }

    public  void actionPerformed( ActionEvent inEvent )
    {
        PerformanceModel performanceModel = PerformanceModel.getInstance();
        HashMap performanceDataHashMap = performanceModel.getPerformanceHashMap();
        HashMap circularBufferPositions = performanceModel.getCircularBufferPositions();
        
        Set set = performanceDataHashMap.keySet();
        Iterator iterator = set.iterator();
        Object key = null;
        while ( iterator.hasNext() )
        {
            key = iterator.next();
            ArrayList performanceDataList = (ArrayList)performanceDataHashMap.get( key );
            int listSize = performanceDataList.size();
            int [] previousTransmitThruput = null;
            int [] previousReceiveThruput  = null;
            // With an earlier sample, its throughput arrays seed a random walk; a key with an
            // empty list gets uniform random values instead.
            if ( listSize > 0 )
            {
                PerformanceData previousPerformanceData = (PerformanceData)performanceDataList.get( listSize - 1 );
                previousTransmitThruput = previousPerformanceData.getTxThroughput();
                previousReceiveThruput = previousPerformanceData.getRxThroughput();
            }
            PerformanceData performanceData = new PerformanceData( PORT_COUNT );
            int [] maxBandwidth = new int[PORT_COUNT];
            int [] transmitThruput = new int[PORT_COUNT];
            int [] receiveThruput = new int[PORT_COUNT];
            int [] lossOfSignalCount = new int[PORT_COUNT];
            int [] outOfSyncCount = new int[PORT_COUNT];
            int [] crcCount = new int[PORT_COUNT];
            for ( int portIndex = 0; portIndex < PORT_COUNT; portIndex++ )
            {
                maxBandwidth[portIndex] = 1000000;
                if ( previousTransmitThruput == null )
                {
                    // The cast truncates, giving a first value from 0 to 999999.
                    transmitThruput[portIndex] = (int)( 1000000.0 * Math.random() );
                } else if (portIndex < transmitThruput.length && 
                           portIndex < previousTransmitThruput.length ) {
                    // Moves by up to 100000 either way from the previous value, then clamps to
                    // 0..1000000. For example, previous 950000 plus 80000 gives 1030000, which is
                    // stored as 1000000.
                    transmitThruput[portIndex] = (int)( previousTransmitThruput[portIndex] + 200000.0 * ( Math.random() - 0.5 ) );
                    if ( transmitThruput[portIndex] < 0 ) {
                        transmitThruput[portIndex] = 0;
                    } else if ( transmitThruput[portIndex] > 1000000 ) {
                        transmitThruput[portIndex] = 1000000;
                    }        
                } else {
                    // This branch is reached only when the previous sample holds fewer ports than
                    // PORT_COUNT. The value then stays 0 from array initialisation.
                    Debug.println(Debug.CRITICAL, "portIndex too large in PerformanceDataGenerator.actionPerformed() STEP 1");
                    Debug.println(Debug.CRITICAL, "portIndex is: " + portIndex + " and the array sizes are: " + transmitThruput.length + " and " + previousTransmitThruput.length);
                }
 
                if ( previousReceiveThruput == null )
                {
                    receiveThruput[portIndex] = (int)( 1000000.0 * Math.random() );
                } else if (portIndex < receiveThruput.length && 
                           portIndex < previousReceiveThruput.length ) {
                    receiveThruput[portIndex] = (int)( previousReceiveThruput[portIndex] + 200000.0 * ( Math.random() - 0.5 ) );
                    if ( receiveThruput[portIndex] < 0 ) {
                        receiveThruput[portIndex] = 0;
                    } else if ( receiveThruput[portIndex] > 1000000 ) {
                        receiveThruput[portIndex] = 1000000;
                    } 
                } else {
                    Debug.println(Debug.CRITICAL, "portIndex too large in PerformanceDataGenerator.actionPerformed() STEP 2");
                    Debug.println(Debug.CRITICAL, "portIndex is: " + portIndex + " and the array sizes are: " + receiveThruput.length + " and " + previousReceiveThruput.length);
                }   
                
                // Error counts are drawn independently every tick, each from 0 to 4.
                lossOfSignalCount[portIndex] = (int)( 5.0 * Math.random() );
                outOfSyncCount[portIndex] = (int)( 5.0 * Math.random() );
                crcCount[portIndex] = (int)( 5.0 * Math.random() );
            }
 
            performanceData.updateMaxBandwidth( maxBandwidth );
            performanceData.updateTxThroughput( transmitThruput );
            performanceData.updateRxThroughput( receiveThruput );
            performanceData.updateLosCount( lossOfSignalCount );
            performanceData.updateOosCount( outOfSyncCount );
            performanceData.updateCrcCount( crcCount );
            performanceData.updateTimestamp( System.currentTimeMillis() );
            
            // The list is only appended to, so it grows by one entry per key per tick.
            performanceDataList.add( performanceData );
            
            // listSize was read before the add, so it is the index of the new sample: a list that
            // held 3 samples gets position 3.
            circularBufferPositions.put( key, new Integer( listSize ) );
            performanceModel._notifySwitchPerformanceListeners( key );
        }
        
        // restart uses the initial delay, so each tick schedules the next one 3000 to 7000 ms
        // later instead of repeating every 1000 ms.
        int delay = (int)( 3000.0 + 4000.0 * Math.random() );
        _timer.setInitialDelay( delay );
        _timer.restart();
    }   
}
