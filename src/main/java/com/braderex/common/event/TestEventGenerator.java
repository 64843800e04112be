package com.braderex.common.event;

import com.braderex.common.debug.Debug;
import com.braderex.common.eventsystem.IEventManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Generates test events and hands them to an {@link IEventManager}.
 * Call {@link TestEventGenerator#shutdown() shutdown()} when it
 * needs to go away.
 *
 * <p>Internally, an instance of {@link Timer}
 * fires a {@link TimerTask} to generate the events.
 *
 *
 * @see Event
 * @see IEventListener
 */
public class TestEventGenerator
{
    // Data members ............................................................

    private static final int _DEFAULT_EVENT_INTERVAL = 3*1000;

    /**
     * The millis to delay before the timer fires the first time.
     */
    private static final int _DEFAULT_EVENT_DELAY = 3*1000;

    private IEventManager _eventManager = null;

    /**
     * Each instance starts its own Timer thread when it is created. That thread is non-daemon and
     * keeps the JVM running until shutdown() cancels the timer.
     */
    private Timer _timer = new Timer();
    private TimerTask _timerTask = null;


    // Construction......................................................................

    /**
     * Constructs a new TestEventGenerator.
     * <br><br>
     * The sole argument is
     * the {@link IEventManager} into which
     * new Events are fired as they are generated.
     **/
    public TestEventGenerator(IEventManager eventManager)
    {
        this(eventManager, _DEFAULT_EVENT_INTERVAL);
    }

    /**
     * Constructs a new TestEventGenerator.
     * <br><br>
     * The two arguments are
     * the {@link IEventManager},
     * and the interval (in millis) between timer firings.
     */
    public TestEventGenerator(IEventManager eventManager, int eventInterval)
    {
        _eventManager = eventManager;
        _timerTask = new _EventTimerTask(this);
        // The first run comes 3000 ms after construction, whatever the interval. Later runs are
        // spaced eventInterval ms after the previous one (fixed delay). eventInterval must be
        // positive, or schedule() throws IllegalArgumentException.
        _timer.schedule(   _timerTask
                        , _DEFAULT_EVENT_DELAY
                        , eventInterval);
    }


    /**
     * Shuts down the event generator, by
     * killing the timer set up in the constructor to
     * call the timer task that generates the events.
     **/
    public synchronized void shutdown()
    {
        if (_timerTask != null)
        {   try {   _timerTask.cancel();
                    // Cancelling the Timer ends its thread. Calling shutdown() again does nothing
                    // further.
                    _timer.cancel();
            }
            catch (java.lang.IllegalStateException isex)
            {
                // Ignored.
            }
        }
    }


    /**
     * Returns the test events to fire; currently a stub that
     * returns an empty list.
     * @return the list
     */
private List _generateEvents()
{
Debug.printStackTrace(Debug.CRITICAL, "%%%STUB%%% _generateEvents");
List l = new ArrayList();

return l;
}

    // Behavior ......................................................................

    /**
     * Fires the generated events into the event manager.
     */
    private static class _EventTimerTask extends TimerTask
    {
        /**
         * A static nested class with an explicit reference, so the task reads the generator's
         * members through it.
         */
        private final TestEventGenerator generator;

        private _EventTimerTask(TestEventGenerator generator)
        {
            this.generator = generator;
        }


        public void run()
        {
            // Fire a few test Events in the queue.
            if (generator._eventManager != null)
            {
                List events = generator._generateEvents();

                Iterator iter = events.iterator();
                while (iter.hasNext())
                {
                    Object item = iter.next();
                    // Every item must be an Event. An exception thrown out of run() ends the Timer
                    // thread, so no later runs happen.
                    Event ev = (Event)item;
                    generator._eventManager.eventOccurred(ev);
                }
            }
        }
    }


    
    
    // The end .........................................................................
}
