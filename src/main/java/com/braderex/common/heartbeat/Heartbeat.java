package com.braderex.common.heartbeat;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.sanmgr.SANMgrException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Timer;

/**
 *  <p>Title: Heartbeat</p>
 *  <p>Description:
 *  <b> <code> com.braderex.common.heartbeat.Heartbeat </code> </b>
 *     is the class that performs the automatic exchange of tokens with a <code>IPing</code>
 *     object at a regular basis via RMI.
 *  </p>
 *
 */

public class Heartbeat {

    /* debug TAG */
    private static final DebugTag _TAG = DebugTag.createDebugTag("heartbeat", null);

    /** Upper bound to legal values of heartbeat intervals. */
    public static final int MAXIMUM_PING_INTERVAL = Integer.MAX_VALUE;

    /**
     * Lower bound to heartbeat intervals; shorter heartbeats are deemed impolite
     * and probably a bad idea.
     */
    public static final int MINIMUM_PING_INTERVAL = 5000;

    private static final int    _DEFAULT_RECONNECTION_INTERVAL     = 20000;
    private static final int    _DEFAULT_PING_INTERVAL             = 10000;
    private static final int    _DEFAULT_MISSED_PINGS              = 1;
    private static final String _DEFAULT_CONNECTION_LOST_MESSAGE   = "Connection lost";
    private static final String _DEFAULT_CONNECTION_ESTABLISHED_MESSAGE   = "Connection established";

    private static final long   _PING_TASK_DELAY                   = (long)0;

    /**
     * A negative token marks a server heartbeat. Setting a token of 0 or more switches every later
     * ping to pingSession().
     */
    private long _clientToken = -1;

    /* The timer and monitor that ping the server */
    private Timer          _timer   = new Timer(Integer.MAX_VALUE, null);
    /**
     * The timer does nothing useful until monitor() attaches this listener. After that, each timer
     * tick runs one ping.
     */
    private _ServerMonitor _monitor = new _ServerMonitor();

    /* The listeners for Heartbeats and ConnectionEvents */
    private List                     _listeners    = null;

    /* The target for heartbeat pings */
    private IPing                    _pingTarget   = null;

    /* The unique ID auto increments for every ping */
    private int _pingID = 0;

    /* How many pings can be missed before we lose contact */
    private int _missedPingsForTimeout = _DEFAULT_MISSED_PINGS;

    /* How many pings have we missed? */
    private int _missedPingCount = _missedPingsForTimeout;

    /* How often should we ping? */
    private int _pingInterval = _DEFAULT_PING_INTERVAL;

    /* Have we ever been connected? */
    private boolean _everConnected = false;

    /* Are we reconnecting? */
    private volatile boolean _reconnecting = false;

    /* The name of the heartbeat for debug purposes */
    private String _name = null;

    /* Suppress stack traces of failed session pings */
    private boolean _debugSilent = false;

    /***************************************************************************
     * @JVM command line arguments
     *
     *    -Dsanavigator.heartbeat       <n>        // ping interval in milliseconds
     *
     **************************************************************************/

   /***************************************************************************
    * Public methods
    **************************************************************************/

    /**
     * Creates a heartbeat for specified heartbeat reciever.
     */
    public Heartbeat(IPing pingTarget, String name) {
        _name =  name;
        _pingTarget = pingTarget;

        /* ping interval initialized to default value is overridden by value
         * from command line if available - JVM arg braderex.heartbeat=
         */
        String pInterval = System.getProperty("braderex.heartbeat");
        // The property value is not clamped here. monitor() raises anything below
        // MINIMUM_PING_INTERVAL to 5000 ms. An unparsable value keeps the 10000 ms default.
        if(pInterval != null) {
            try {
                _pingInterval = Integer.parseInt(pInterval);
            } catch(NumberFormatException ex) {
                Debug.printStackTrace( Debug.CRITICAL, _TAG,
                    "Heartbeat " + _name + " period command line arg " +
                    "braderex.heartbeat" + " not a number: " + pInterval +
                    ", using " + _pingInterval);
            }
        }

        Debug.println( Debug.TEMPORARY, _TAG, "Heartbeat " + _name +
                       " created, initial delay " + _timer.getInitialDelay());

        // The timer starts with no action listener, so no ping happens until monitor() is called.
        _timer.start();
    }

    /**
     * The Session token for this client - Note some IPing objects may not
     * need/authenticate session tokens and can legally have token of <= -1;
     * this is the case for the server ping
     */
    public void setClientToken(long tok) {
        // A token of 0 or more turns this into a session heartbeat, which calls pingSession() and
        // never reconnects on its own.
        _clientToken = tok;
    }

    /**
     * Return this client's session token
     */
    public long getClientToken(long tok)
    {
        return _clientToken;
    }

    /**
     * Observers register listeners to be notified of Heartbeat ticks.
     */
    public synchronized void addHeartbeatListener(IHeartbeatListener l) {
        if( _listeners == null) {
            _listeners = new ArrayList();
        }

        // A listener is registered at most once, so it receives each notification once.
        if ( !_listeners.contains(l) ) {
            _listeners.add(l);
        }
    }

    /**
     * Observers unregister here.
     */
    public synchronized void removeHeartbeatListener(IHeartbeatListener l) {
        if( _listeners == null){
            return;
        }

        _listeners.remove(l);
    }

    /**
     * Start the heartbeat up again at the current period.
     */
    public  synchronized void monitor() {
        monitor(_pingInterval);
    }

    /**
     * If this state is on then the heartbeat will not print stack traces for
     * failed session pings. This is handy when you know the server is killed and
     * don't want to fill the logs with unimportant errors.
     *
     */
    public boolean isDebugSilent() {
        return _debugSilent;
    }

    public void setDebugSilent(boolean b) {
        _debugSilent = b;
    }

    /**
     * Start the heartbeat up again at period specified.
     */
    public synchronized void monitor(int i) {

        // Intervals below the minimum are raised; for example, 1000 becomes 5000 ms.
        if(i > Integer.MAX_VALUE) {
            i = Integer.MAX_VALUE;
        } else if(i < MINIMUM_PING_INTERVAL) {
            i = MINIMUM_PING_INTERVAL;
        }
        _pingInterval = i;

        /* Don't monitor more than once */
        if(isMonitoring() )  {
            // Detaching first keeps the monitor from being added to the timer twice, which would
            // ping twice per tick.
            endMonitor();
        }

        _timer.addActionListener(_monitor);
        _monitor.isMonitoring = true;

	/*
	 * Apply the interval to the timer and restart it so the new delay
	 * takes effect.
	 */

        _timer.setDelay(_pingInterval);
        // A zero initial delay fires the first ping as soon as the timer restarts, then every
        // _pingInterval ms after that.
        _timer.setInitialDelay(0);
        _timer.setRepeats(true);
	_timer.stop();
        _timer.start();

    }

    /**
     * Turn off the heartbeat monitor for now.
     */
    public synchronized void endMonitor() {

        // The listener is removed only when it was attached, which keeps the flag and the timer's
        // listener list in step.
        if (_monitor.isMonitoring) {
            _timer.removeActionListener(_monitor);
        }

        _timer.stop();
        _monitor.isMonitoring = false;
    }

    /**
     * Is the heartbeat currently moniotoring the server?
     */
    public boolean isMonitoring() {
        return _monitor.isMonitoring;
    }

    /**
     * Reconnect in a separate thread.
     */
    public synchronized void reconnect(boolean wasInContact) {

        // Repeated misses during a running reconnect return here, so only one reconnect thread
        // exists at a time.
        if(isReconnecting()) {
            return;
        }

        // stop the heartbeat thread
        endMonitor();
        // The successful ping that restores contact clears this. Until then
        // isReconnecting() stays true.
        _reconnecting = true;


        // this thread tries to ping and increase time as necessary
        Thread t  = new Thread(new _ReconnectMonitor(wasInContact));
        t.start();
    }

    /**
     * Is the heartbeat in the process of reconnecting?
     */
    public boolean isReconnecting() {
        return _reconnecting;
    }

    /**
     * Get the current ping ID.
     */
    synchronized private int _getPingID() {
        return _pingID;
    }

    /**
     * Get the new ping ID.
     */
    synchronized private int _incrementPingID() {
        // At Integer.MAX_VALUE the ID resets to -1, so the increment yields 0 instead of
        // overflowing to a negative value.
        if ( _pingID >= Integer.MAX_VALUE) {
            _pingID = -1;
        }

        return ++_pingID;
    }

    /**
     * Count the missed ping in the heartbeat.
     */
    private void _missedPing() {

        /*** missed a heartbeat ***/
        boolean wasInContact = isInContact();
        // The miss is counted before contact is checked again. wasInContact and isInContact()
        // therefore differ exactly when this miss crossed the threshold.
        ++_missedPingCount;

        if(isInContact()) {
            Debug.println( Debug.CRITICAL, _TAG, "Another ping missed " +
                           "for " + _name + ", yet somehow contact remains, " +
                           "total missed " + _missedPingCount +
                           " heartbeats - " + Debug.getDebugTimestamp() +
                           " around ping " + _getPingID());

        } else if ( wasInContact && !isInContact()){
            /* connection lost */
            Debug.println( Debug.CRITICAL, _TAG, "Connection Lost for " + _name +
                           ", missed " + _missedPingCount + " heartbeats - " +
                           Debug.getDebugTimestamp() + " around ping " +
                           _getPingID());
            // Listeners hear of the loss before the timer stops. Only server heartbeats go on to
            // reconnect.
            _fireConnectionLost();
            endMonitor();
            if( !_isSessionHeartbeat() ) {
              /* Servers (non session heartbeats) must reconnect when lost */
              reconnect(wasInContact);
            }

        } else if ( _isSessionHeartbeat()  ) {
            /* Session heartbeat should never try to reconnect; it only reports
             * the lost connection and stops monitoring.
             */
            Debug.println( Debug.CRITICAL, _TAG, "Session heartbeat " + _name +
                           " missed ping and was not in contact, total missed " +
                           _missedPingCount + " heartbeats - " +
                           Debug.getDebugTimestamp() + " around ping " +
                           _getPingID());

            // This is reached when a session heartbeat was already out of contact, for example
            // when its first ping fails. It reports the loss again and stops, with no reconnect.
            _fireConnectionLost();
            endMonitor();

        } else if (_everConnected) {

          Debug.println( Debug.CRITICAL, _TAG, "Another ping missed for " +
                           _name + ", connection still lost, total missed " +
                           _missedPingCount + " heartbeats - " +
                           Debug.getDebugTimestamp() + " around ping " +
                           _getPingID());
            // reconnect() returns at once while a reconnect thread is running, which is the case
            // when that thread's own ping fails.
            reconnect(wasInContact);

        } else {

          Debug.println( Debug.INFORMATIONAL, _TAG, "Hey, " + _name +
                         " finds no server here");
            // Before any contact, a missed ping starts the reconnect loop, which uses the shorter
            // no-contact wait times.
            reconnect(wasInContact);
        }
    }

    /**
     * Reset the missed ping counter for the heartbeat.
     */
    private void _gotPing() {

        /*** got heartbeat ***/
        _missedPingCount = 0;

    }


    /**
     * Check to see if the heartbead is still doing well and talking to the server.
     */
    public boolean isInContact() {
        // With the default threshold of 1, a single miss loses contact. The count starts equal to
        // the threshold, so a new heartbeat is out of contact until its first successful ping
        // fires ESTABLISHED.
        return (_missedPingCount < _missedPingsForTimeout);
    }

    /**
     * Try to defibrillate the heart because we believe that the server is
     * alive but the user needs so update his connection. So first ping it
     * then the listeners will be notified of our state and take action.
     */
    public void defibrillate() {
        // This runs on the caller's thread and waits while a timer or reconnect ping holds the
        // lock.
        _ping();
    }

    /**
     * Ping the server and evaluate the contact
     * Check to see if ping is part of a real heartbeat or if the reconnect
     * methods are trying to reconnect to this server.
     */
    synchronized final boolean _ping() {

        boolean pingSuccess = false;

        // A missing target counts as neither a success nor a miss, so the missed count is left
        // unchanged.
        if( _pingTarget == null) {
          Debug.println( Debug.INFORMATIONAL, _TAG, "Time to ping but there " +
                         "is no target");
            return false;
        }

        try {
            // This is captured before pinging so that a change from lost to in contact can be
            // detected below.
            boolean wasConnected = isInContact();
            _incrementPingID();
            HeartbeatData hd = null;

            /* Session and server heartbeats */
            if( _isSessionHeartbeat() ) {

                /* session heartbeats */
                hd=_pingTarget.pingSession(_clientToken);

            } else {

                /* server heartbeats */
                hd=_pingTarget.pingServer();
            }

            /* listeners can use the heartbeat data */
            _fireHeartbeat(hd);

            // This reset runs after the listeners. A listener that throws from heartbeat() skips
            // it and falls into the generic catch, so the ping counts as missed.
            _gotPing();
            if ( !wasConnected && isInContact()){
                // This restarts the periodic timer, which a loss or reconnect() had stopped, at
                // the current _pingInterval.
                _reconnecting = false;
                monitor();
                _fireConnectionEstablished();
            }
            pingSuccess = true;
        } catch(SANMgrException e) {

            // A session whose token was removed on the server fails here. It counts as a missed
            // ping either way; _debugSilent only hides the trace.
            if( _isSessionHeartbeat() ) {

              if (!_debugSilent) {

                // sessions end when a user logs out and its token is removed from the
                // server. If sessions are ending and pings are gone bad then it's bad
                Debug.printStackTrace( Debug.CRITICAL, _TAG, "SANMgrException "+
                                       "during ping(), may indicate that the "+
                                       "server has terminated our session", e);
                }

            }

            _missedPing();

        } catch (RemoteException e) {

            if( _isSessionHeartbeat() ) {

              if (!_debugSilent) {

                // session pings should most likely work or we loose contact
                Debug.printStackTrace( Debug.CRITICAL, _TAG, "RemoteException "+
                                       "during ping(), may indicate trouble "+
                                       "communicating with server", e);
                }

            }

            _missedPing();

        } catch (Exception e) {
            // This is logged even when _debugSilent is set.
            Debug.printStackTrace( Debug.CRITICAL, _TAG, "This is an unusual " +
                                   "exception during a heartbeat", e);
            _missedPing();
        }
        return pingSuccess;
    }

    /**
     * Is this a server or a session heartbeat?
     */
    private boolean _isSessionHeartbeat() {
        // This decides both which IPing method is called and whether a loss triggers a reconnect.
        return _clientToken >= 0;
    }

    /**
     * Notify listeners of a hearbeat.
     */
    private void _fireHeartbeat(HeartbeatData hd) {

        List v;
        synchronized(this) {
            if(_listeners == null || _listeners.size() == 0) {
                return;
            }

            // Listeners are notified from a copy, so a callback may add or remove listeners
            // without disturbing the iteration.
            v = (List)((ArrayList)_listeners).clone();
        }

        Iterator it = v.iterator();

        while ( it.hasNext() ) {

            IHeartbeatListener l = (IHeartbeatListener)it.next();
            l.heartbeat(hd);
        }
    }

    /**
     * Notify listeners that the connection has been established.
     */
    private void _fireConnectionEstablished() {

        List v;
        synchronized(this) {
            if(_listeners == null || _listeners.size() == 0) {
                return;
            }

            v = (List)((ArrayList)_listeners).clone();
        }

        // All listeners of this change share one event object.
        ConnectionEvent ev = new ConnectionEvent(this, ConnectionEvent.ESTABLISHED,
                                                 _DEFAULT_CONNECTION_ESTABLISHED_MESSAGE);
        Iterator it = v.iterator();

        while ( it.hasNext() ) {

            IHeartbeatListener l = (IHeartbeatListener)it.next();

            l.connectionChanged(ev);
        }
    }

    private void _fireConnectionLost() {

        List v;
        synchronized(this) {
            if(_listeners == null || _listeners.size() == 0) {
                return;
            }

            v = (List)((ArrayList)_listeners).clone();
        }

        ConnectionEvent ev = new ConnectionEvent(this, ConnectionEvent.LOST,
                                                 _DEFAULT_CONNECTION_LOST_MESSAGE);
        Iterator it = v.iterator();

        while ( it.hasNext() ) {

            IHeartbeatListener l = (IHeartbeatListener)it.next();
            l.connectionChanged(ev);
        }
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer("Heartbeat - missed pings: ");
      sb.append(_missedPingCount);

      return sb.toString();
    }

   /***************************************************************************
    * Inner classes
    **************************************************************************/
    class _ServerMonitor implements ActionListener {
        boolean isMonitoring = false;
        public void actionPerformed(final ActionEvent ev) {
            // Each tick pings on its own thread so a slow RMI call does not block the Swing event
            // thread. _ping() is synchronized, so overlapping ticks wait their turn.
            Thread t = new Thread() {
               public void run() {
                   _ping();
               }
            };

            t.start();
        }
    }

    /**
     * Gently and politely try to reconnect the heartbeat to the server.
     */
    private class _ReconnectMonitor implements Runnable {

        private TimeAlgorithm _timeAlgorithm    = null;
        private boolean       _wasInContact     = false;
        private int           _cumulativeTime   = 0;
        private int           _try              = 0;

        /**
         * Don't wait too long or aggressively.
         */
        _ReconnectMonitor(boolean wasInContact) {
            _wasInContact = wasInContact;
            _timeAlgorithm = new TimeAlgorithm(_wasInContact);
        }

        /**
         * Try to ping and let the world know it feels better.
         */
        public void run() {

            // _ping returns true if successful
            while( !_ping() ) {

                // The loop has no limit on tries and ends only when a ping succeeds. That ping
                // restarts the timer through monitor().
                int interval = _timeAlgorithm.getTimeIntervalInSeconds();
                Debug.println( Debug.CRITICAL, _TAG, "Heartbeat " + _name +
                               " _ReconnectMonitor missed a ping(), " +
                               "will wait " + interval + " seconds and try again");

                try {
                    // Intervals are in seconds, so 8 becomes 8000 ms. An interrupted sleep still
                    // adds the full interval to _cumulativeTime.
                    Thread.currentThread().sleep(interval * 1000);
                } catch (Exception e) {
                    Debug.printStackTrace( Debug.CRITICAL, _TAG, "Trouble " +
                      "sleeping while waiting to reconnect Heartbeat, count = " +
                      _timeAlgorithm.getCount());
                }

                _cumulativeTime += interval;
                ++_try;
            }

            if ( _try == 0 ) {

                Debug.println( Debug.INFORMATIONAL, _TAG, "Heartbeat "  + _name +
                               " found server right away");
            } else {

                Debug.println( Debug.INFORMATIONAL, _TAG, "Looks like Heartbeat " +
                               _name + " found server after waiting " +
                               _cumulativeTime + " seconds and " + _try + " tries");
            }

            // The flag was already cleared, under the heartbeat's lock, by the successful ping
            // that restarted monitoring.
        }
    } /** End of Inner Class **/


    /**
     *   Static class checks how much time to wait prior to attempting to
     *   reconnect. Starts off aggressively and waits longer and longer as
     *   it goes.
     */
    public static class TimeAlgorithm {

        //time intervals (in seconds) used to wait between pings
        public int CONTACT_TIMES[]    = new int []{8,8,8,8,8,10,10,10,10,20,20,30,30};
        /**
         * With contact, the first 13 waits total 180 s (5x8, 4x10, 2x20, 2x30), then 30 s each.
         * Without contact, the first waits are 6x8 = 48 s, then 30 s each.
         */
        public int NO_CONTACT_TIMES[] = new int []{8,8,8,8,8,8,30};

        private int     _index      = -1;
        private int     _count      = 0;
        private boolean _wasInContact = false;

        TimeAlgorithm(boolean wasInContact) {
            _wasInContact = wasInContact;
        }

        /** *
         * Use the next wait interval. If the current interval is already the
     *   last interval then return it again and again as our best waiting time.
         * @return The interval in seconds that we should wait before trying again.
         */
        public int getTimeIntervalInSeconds() {
            int timeA[] = _wasInContact ? CONTACT_TIMES : NO_CONTACT_TIMES;

            // Past the last entry the final value repeats and neither _index nor _count advances,
            // so getCount() never exceeds the array length.
            if ( _index + 1 >= timeA.length) {
                return timeA[timeA.length-1];
            }

            ++_index;
            ++_count;

            return timeA[_index];
        }

        public int getCount() {
            return _count;
        }
    } /** end of inner class TimeAlgorithm **/


} /** End of Heartbeat **/
