/*
 * Exercises the threaded message plumbing: a SynchronizedDeque used directly, a MessageDispatcher
 * subclass that delivers posted messages, a DefaultListenerList firing a listener method through a
 * ListenerDispatcher, and an EventManager forwarding single and batched events. Each asynchronous
 * test waits on a CountDownLatch for up to 5 seconds before checking, then shuts down what it
 * started.
 */
package com.braderex.common.util.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braderex.common.event.Event;
import com.braderex.common.event.EventType;
import com.braderex.common.event.IEventListener;
import com.braderex.common.eventsystem.EventManager;
import com.braderex.common.util.MessageDispatcher;
import com.braderex.common.util.SynchronizedDeque;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventListener;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class DispatchTest {

    public interface Greeter extends EventListener {
        void greet(String name);
    }

    @Test
    public void dequeIsDoubleEndedAndAClosedOneStopsBlocking() {
        // All five puts into a deque made with 2 stay, so the argument does not cap its size.
        SynchronizedDeque dq = new SynchronizedDeque(2);
        for (int i = 0; i < 5; i++) {
            dq.putLast(Integer.valueOf(i));
        }
        // putFirst goes in front, so the blocking remove returns it at once; removeLast then gives
        // 4, leaving 0 to 3.
        dq.putFirst(Integer.valueOf(-1));
        assertEquals(Integer.valueOf(-1), dq.blockingRemoveFirst());
        assertEquals(Integer.valueOf(4), dq.removeLast());
        assertEquals(4, dq.size());
        SynchronizedDeque empty = new SynchronizedDeque();
        // Once closed, an empty deque returns null instead of blocking.
        empty.close();
        assertNull(empty.blockingRemoveFirst());
    }

    @Test
    public void dispatcherGetsTheQueuedMessagesInOrder() throws Exception {
        final List got = new ArrayList();
        final CountDownLatch done = new CountDownLatch(3);
        MessageDispatcher dispatcher = new MessageDispatcher("test dispatcher") {
            protected void dispatchMessage(Object message) {
                got.add(message);
                done.countDown();
            }
        };
        // A message posted before startup is kept and still delivered first.
        dispatcher.postMessage("one");
        dispatcher.startup();
        dispatcher.postMessage("two");
        dispatcher.postMessage("three");
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("[one, two, three]", got.toString());
        dispatcher.shutdown();
    }

    @Test
    public void listenerListCallsItsListenersThroughTheDispatcher() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final String[] greeted = new String[1];
        // The list is typed to Greeter; fire invokes greet with the given arguments on each
        // listener through the dispatcher.
        DefaultListenerList list = new DefaultListenerList(Greeter.class);
        ListenerDispatcher dispatcher = new ListenerDispatcher();
        list.setListenerDispatcher(dispatcher);
        list.add(new Greeter() {
            public void greet(String name) {
                greeted[0] = name;
                done.countDown();
            }
        });
        // The dispatcher is started after the listener is added and before firing.
        dispatcher.startup();
        list.fire(Greeter.class.getMethod("greet", new Class[] {String.class}), new Object[] {"world"});
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("world", greeted[0]);
        dispatcher.shutdown();
    }

    @Test
    public void eventManagerDeliversEventsToItsListeners() throws Exception {
        final List got = new ArrayList();
        final CountDownLatch done = new CountDownLatch(2);
        EventManager manager = new EventManager();
        manager.addEventListener(new IEventListener() {
            public void eventOccurred(Event event) {
                got.add(event);
                done.countDown();
            }

            public void eventsOccurred(List events) {
                got.addAll(events);
                done.countDown();
            }
        });
        manager.startup();
        Event one = new Event(EventType.NO_EVENT_TYPE, "test", "one", new ArrayList());
        Event two = new Event(EventType.NO_EVENT_TYPE, "test", "two", new ArrayList());
        manager.eventOccurred(one);
        // The batch holds one event; the latch counts once per call, so both calls must arrive.
        manager.eventsOccurred(Collections.singletonList(two));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(2, got.size());
        // Compared by identity, so the listener receives the very event objects, in the order they
        // were sent.
        assertTrue(got.get(0) == one && got.get(1) == two);
        manager.shutdown();
    }
}
