/*
 * Keeps, per device key, a 50-slot ring of the latest performance samples, and notifies registered
 * ActionListeners when a switch sample is stored or generated. The singleton's constructor
 * subscribes to device events with message 8. Each such event is moved onto the Swing event
 * thread; for a switch or HBA device, its current data is read and written into that key's ring at
 * the next position. Samples whose timestamp lies within one second of the last one accepted for
 * the key are skipped. In fake-data mode, device events are ignored, and PerformanceDataGenerator
 * fills the same maps through the package-private getters.
 */
package com.braderex.common.performance.clientmodel;

import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.IFCPort;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.ISCSIController;
import com.braderex.common.coremodel.ISCSIInterface;
import com.braderex.common.coremodeladapter.DeviceEvent;
import com.braderex.common.coremodeladapter.DeviceListManager;
import com.braderex.common.coremodeladapter.DeviceListener;
import com.braderex.common.coremodeladapter.DeviceListenerManager;
import com.braderex.common.coremodeladapter.IDeviceListenerHandler;
import com.braderex.common.coremodeladapter.ManagedDevice;
import com.braderex.common.coremodeladapter.ManagedDeviceManager;
import com.braderex.common.debug.Debug;
import com.braderex.common.performance.InBandPerformanceData;
import com.braderex.common.performance.PerformanceData;
import com.braderex.common.sanutil.DeviceTypes;
import com.braderex.common.sanutil.LunPortData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public class PerformanceModel
{
    /**
     * Created lazily by getInstance and not reset by cleanUp.
     */
    private static PerformanceModel _instance   = null;
    /**
     * While this is true, device events store nothing and samples come only from the generator.
     */
    private boolean                 _fakeDataMode;
    /**
     * Maps each key to the index of its newest sample; -1 appears only between creating a list and
     * storing its first sample.
     */
    private HashMap                 _circularBufferPositions = new HashMap(CIRCULAR_BUFFER_SIZE);
    /**
     * Maps each key to the device timestamp of its last accepted sample; used to drop repeats that
     * arrive within 1000 ms.
     */
    private HashMap                 _timeStamps  = new HashMap(CIRCULAR_BUFFER_SIZE);
    /**
     * Maps each key to an ArrayList of samples. For real devices each list grows to at most 50
     * entries, which are then reused in ring order.
     */
    private HashMap                 _performanceDataHashMap = new HashMap(CIRCULAR_BUFFER_SIZE);
    private Collection              _switchPerformanceListeners;
    
    private static final int CIRCULAR_BUFFER_SIZE = 50;
    private static final int _DEVICE_COUNT = 50;

    private PerformanceModel()
    {
        super();
        _fakeDataMode = false;
        _switchPerformanceListeners = new ArrayList();
        _initDeviceDataModel();
    }
    
    /**
     * Registers one listener for message 8 with a null key. The wrapper defers handling to the
     * Swing event thread, so ring updates and listener calls happen there.
     */
    private void _initDeviceDataModel() 
    {
        DeviceListenerManager _gInstance = DeviceListenerManager.getInstance();
        Object theKey = null;
        int    theMessage = 8;
        final _MyDeviceListenerHandler listenerHandler = new _MyDeviceListenerHandler();
        final IDeviceListenerHandler listenerHandlerWrapper = new _MyDeviceListenerHandlerWrapper( listenerHandler );
        DeviceListener listener = new DeviceListener( theKey, theMessage,listenerHandlerWrapper);
        _gInstance.addDeviceListener( listener,theKey,theMessage );
    }    

    /**
     * Drops all samples, positions and timestamps by replacing the maps; listeners and the
     * fake-data flag are kept. References obtained earlier from the getters still point at the old
     * maps.
     */
    public void cleanUp() 
    {
        _performanceDataHashMap = new HashMap(CIRCULAR_BUFFER_SIZE);
        _circularBufferPositions = new HashMap(CIRCULAR_BUFFER_SIZE);
        _timeStamps =  new HashMap(CIRCULAR_BUFFER_SIZE);
    }   
    
    /**
     * Returns the index of the newest sample for the key, or -1 with an informational log when the
     * key has no position.
     */
    public  int getCurrentPositionInCircularBuffer( Object inKey )
    {
        Integer position = (Integer)_circularBufferPositions.get( inKey );
        if ( position == null )
        {
            Debug.println(Debug.INFORMATIONAL, "null position in circular buffer for key: " + inKey);
            return -1;
        }
        else
        {
            return position.intValue();
        }
    }

    /**
     * Setting the same mode again does nothing. A change discards every sample list by installing
     * a fresh map; positions and timestamps are not reset here.
     */
    final void setFakeDataMode(boolean inFakeDataMode)
    {
        if ( _fakeDataMode == inFakeDataMode )
        {
            return;
        }
        _performanceDataHashMap = null;
        _performanceDataHashMap = new HashMap(CIRCULAR_BUFFER_SIZE);
        _fakeDataMode = inFakeDataMode;
    }

    final public boolean isFakeDataMode()
    {
        return _fakeDataMode;
    }

    /**
     * The first call creates the model, which also registers the device listener.
     */
    public static PerformanceModel getInstance()
    {
        if ( _instance == null )
        {
            _instance = new PerformanceModel();
        }
        return _instance;
    }
        
    public void addSwitchPerformanceListener(ActionListener inListener)
    {
        _switchPerformanceListeners.add( inListener );
    }

    public void removeSwitchPerformanceListener(ActionListener inListener)
    {
        _switchPerformanceListeners.remove( inListener );
    }    
    
    /**
     * Reads the device's current data for the key and stores it in the next ring slot. It runs for
     * each message-8 event on the Swing thread.
     */
    private void _cumulatePerformanceData( Object inKey ) 
    {
        PerformanceModel performanceModel = PerformanceModel.getInstance();
        if ( performanceModel.isFakeDataMode() == true ) {
            return;
        }    
        ManagedDevice managedDevice = DeviceListManager.getInstance().getManagedDeviceList().getManagedDevice( inKey );
        // Unknown keys are logged and skipped, and nothing is stored for them.
        if(managedDevice == null)
        {
            Debug.println( Debug.CRITICAL, "CANNOT FIND A MANAGED DEVICE FOR A GIVEN KEY, PerformanceModel CANNOT CUMULATE DATA FOR THE KEY " + inKey);
            
            return;    
        }
    
        int deviceType = managedDevice.getDeviceType();
    
        if( deviceType == DeviceTypes.SWITCH_TYPE)
        {
            // switch data is stored locally, per device key
            PerformanceData performanceData = managedDevice.getManagedDevicePerformanceData();
            // A switch that has no sample yet is skipped without logging.
            if ( performanceData == null ) {
                return;
            }
            long newTimeStamp = performanceData.getTimestamp();
            // protection against more frequent polls than 1/Second - do nothing when TS are smaller than 1 second
            if ( _isDifferentTimeStamp ( newTimeStamp, inKey ) == false ) {
                return;
            }
                   
            // The timestamp is recorded before the bandwidth check below. A sample that is then
            // not stored still blocks another one arriving within the next second.
            _timeStamps.put(inKey, new Long(newTimeStamp));

            // Only samples with more than one max-bandwidth entry are stored and announced to
            // listeners.
            if(performanceData != null && performanceData.getMaxBandwidth().length > 1)
            {
                //put timestamp on this data for clients ...
                performanceData.updateClientTimeStamp(System.currentTimeMillis() );

                ArrayList hourlyCircularBuffer = getHourlyPerformanceCircularBuffer( inKey );
                if ( hourlyCircularBuffer == null ) {
                    hourlyCircularBuffer = new ArrayList( CIRCULAR_BUFFER_SIZE );
                    _performanceDataHashMap.put( inKey, hourlyCircularBuffer );
                    // Starting at -1 lets the increment below place the first sample at index 0.
                    _circularBufferPositions.put( inKey, new Integer( -1) );
                }
                // increase the position in circular buffer        
                int positionInCircularBuffer = ( (Integer)_circularBufferPositions.get( inKey ) ).intValue();
                ++positionInCircularBuffer;
                // Wraps after the last slot: position 49 becomes 50, is reset to 0, and the oldest
                // sample there is overwritten.
                if ( positionInCircularBuffer == CIRCULAR_BUFFER_SIZE ) {
                    positionInCircularBuffer = 0;
                }
                _circularBufferPositions.put( inKey, new Integer( positionInCircularBuffer ) );
                // While the list is shorter than the position, the sample is appended, and any gap
                // is filled with the same object. Once the list holds 50 entries, slots are
                // replaced in place.
                if((positionInCircularBuffer >= (new Integer(hourlyCircularBuffer.size())).intValue() )){
                    int currentSize = hourlyCircularBuffer.size();
                    for (int index = currentSize; index <= positionInCircularBuffer; index++)
                    {
                        hourlyCircularBuffer.add(performanceData);
                    }
                } else {
                    hourlyCircularBuffer.set( positionInCircularBuffer, performanceData );
                }

                // notify listeners about the new performance data
                _notifySwitchPerformanceListeners( inKey );
            }
        }
        else if( deviceType == DeviceTypes.HBA_TYPE)
        {
            // the data that is there belongs to the host
            InBandPerformanceData inBandPerformanceData = null;
            managedDevice.getPropertyCollection();

            IManagedElement me = managedDevice.getManagedElement();       

            IFCPort[] ports = null;
            ISCSIInterface[] scsiInterfaces = null;
            List scsiList = new ArrayList();

            // Gathers every SCSI interface reached through the node's ports and their SCSI
            // controllers. Ports that were never set, or that have no controller, contribute
            // nothing.
            if (me instanceof FCNode) {

                FCNode meNode = (FCNode)me;
                if (meNode.isPortsSet()) {
                    ports = meNode.getPorts();
                }

                if (ports != null) {
                    for(int i = 0; i < ports.length; i++){
                        ISCSIController controller = ports[i].getSCSIController();
                        if (controller != null) {

                            ISCSIInterface[] interfaces = controller.getAccessedStorage();

                            if (interfaces != null) {
                                for (int k = 0; k < interfaces.length; k++) {
                                    scsiList.add(interfaces[k]);
                                }
                            }
                        }
                    }
                }
                // Turn it into an array of ISCSIInterface
                scsiInterfaces = (ISCSIInterface[])scsiList.toArray(new ISCSIInterface[scsiList.size()]);

                // For HBA devices, duplicate filtering uses the SCSI timestamp of the first
                // interface.
                if ( scsiInterfaces != null  &&  scsiInterfaces.length > 0 ) {

                    LunPortData lunData =  new LunPortData(scsiInterfaces[0]);
                    long newTimeStamp = lunData.getSCSITimestamp();
                    // protection against more frequent polls than 1/Second - do nothing when TS are smaller than 1 second
                    if ( _isDifferentTimeStamp ( newTimeStamp, inKey ) == false ) {
                        return;
                    }
                    _timeStamps.put(inKey, new Long(newTimeStamp));

                    inBandPerformanceData = new InBandPerformanceData(scsiInterfaces.length);

                    // populate the array -> get Count of all LUNs
                    int lunCount = scsiInterfaces.length;

                    if (lunCount > 0){
                        // Row 0 holds each interface's OS LUN id and row 1 its SCSI timing cast to
                        // int, one column per interface in list order.
                        int[][] lunLatencyArray = new int[2][lunCount];
                        int lunIndex =  0;
                        // After the loop, tsValue holds the last interface's timestamp, which
                        // becomes the sample's timestamp.
                        long tsValue = 0L;
                        for (int i = 0; i < scsiInterfaces.length; i++)
                        {
                            // get needed data from the Array of LunPortData objects
                            lunData = new LunPortData(scsiInterfaces[i]);
                            tsValue = lunData.getSCSITimestamp();

                            lunLatencyArray[0][lunIndex] = lunData.getOsIdLun();
                            lunLatencyArray[1][lunIndex] = (int)lunData.getSCSITiming();
                            lunIndex++;
                        }
                        // here is the place to set the array
                        inBandPerformanceData.updateInBandData(0, lunLatencyArray);
                        // and the timestamp
                        inBandPerformanceData.updateTimestamp(tsValue);
                    }
                }
            }

            // HBA samples go through the same ring steps as switch samples, but no listeners are
            // notified for them.
            if (inBandPerformanceData != null) {

                //put timestamp on this data for clients ...
                inBandPerformanceData.updateClientTimeStamp(System.currentTimeMillis() );

                ArrayList hourlyCircularBuffer = getHourlyPerformanceCircularBuffer( inKey );
                if ( hourlyCircularBuffer == null ) {
                    hourlyCircularBuffer = new ArrayList( CIRCULAR_BUFFER_SIZE );
                    _performanceDataHashMap.put( inKey, hourlyCircularBuffer );
                    _circularBufferPositions.put( inKey, new Integer( -1) );
                }
                // increase the position in circular buffer        
                int positionInCircularBuffer = ( (Integer)_circularBufferPositions.get( inKey ) ).intValue();
                ++positionInCircularBuffer;
                if ( positionInCircularBuffer == CIRCULAR_BUFFER_SIZE ) {
                    positionInCircularBuffer = 0;
                }
                _circularBufferPositions.put( inKey, new Integer( positionInCircularBuffer ) );
                if ( positionInCircularBuffer >= hourlyCircularBuffer.size() ) {
                    int currentSize = hourlyCircularBuffer.size();
                    for (int index = currentSize; index <= positionInCircularBuffer; index++)
                    {
                        hourlyCircularBuffer.add(inBandPerformanceData);
                    }

                } else {
                    hourlyCircularBuffer.set( positionInCircularBuffer, inBandPerformanceData );
                }
            }
        }
    }
    
    /**
     * Listeners receive the device key as the event source, id 0 and an empty command, for each
     * new switch sample, real or generated.
     */
    void _notifySwitchPerformanceListeners( Object inKey )
    {
        ActionEvent              actionEvent             = null;
        actionEvent = new ActionEvent( inKey, 0, "" );
        // Listeners run in registration order on the calling thread. A listener must not add or
        // remove listeners from inside actionPerformed, because the ArrayList iterator would then
        // throw ConcurrentModificationException.
        Iterator                        iterator                        = _switchPerformanceListeners.iterator();
        while( iterator.hasNext() )
        {
            ActionListener                  actionListener          = (ActionListener)iterator.next();
            actionListener.actionPerformed( actionEvent );
        }
    }

    /**
     * Returns true when the key has no stored timestamp, or when the new one differs from it by at
     * least 1000 ms in either direction. For example, old 10000 and new 10800 give false, while
     * new 11000 gives true.
     */
    private boolean _isDifferentTimeStamp  (long inNewTimeStamp, Object inKey) 
    {
        long oldTimeStamp;
        if (_timeStamps.get(inKey) != null) {
            oldTimeStamp = ( (Long)_timeStamps.get(inKey) ).longValue();    
            if ( Math.abs( inNewTimeStamp - oldTimeStamp ) < 1000 ) {
                return false;
            }
        }          
        return true;    
    }
    
    /**
     * Returns the live list for the key, or null when there is none. After wrapping, list order no
     * longer matches arrival order, so readers need getCurrentPositionInCircularBuffer to find the
     * newest entry.
     */
    public ArrayList getHourlyPerformanceCircularBuffer( Object inKey )
    {
        return (ArrayList)_performanceDataHashMap.get( inKey );
    }
    
    /**
     * Returns the live map so the generator can add lists in place; cleanUp and mode changes
     * replace it.
     */
    HashMap getPerformanceHashMap()
    {
        return _performanceDataHashMap;
    }
    
    HashMap getCircularBufferPositions()
    {
        return _circularBufferPositions;
    }
    
    /**
     * Defers each event to the Swing event thread with invokeLater. _cumulatePerformanceData and
     * the listener notifications therefore run there, not on the thread that raised the event.
     */
    private  class _MyDeviceListenerHandlerWrapper implements IDeviceListenerHandler
    {
        private _MyDeviceListenerHandler _delegate;

        public _MyDeviceListenerHandlerWrapper( _MyDeviceListenerHandler delegate )
        {
            _delegate = delegate;
        }

        public void handleDeviceEvent( final DeviceEvent event )
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    _delegate.handleDeviceEvent( event );
                }
            });
        }
    }

    /**
     * Acts only on events of type 8, the same message the listener was registered for, and stores
     * data for the event's device key.
     */
    private class _MyDeviceListenerHandler  
    {

        private   void _MyDeviceListenerHandler()
        {
        }
    
        public void handleDeviceEvent(  final DeviceEvent event )
        {
            if ( event.getEventType() == 8 ) 
            {
                ManagedDeviceManager.getInstance().getGraph();
                _cumulatePerformanceData(event.getEventDeviceKey());
            }
        }
       
    }   

}
