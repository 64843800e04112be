package com.braderex.common.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Variation of a <code>PrintWriter</code> which maintains a history of its
 *  most recent messages and can notify listeners whenever a message has been
 *  added.
 */
public class LogPrintWriter extends PrintWriter {
    private List _messages;
    private int _maxSize;
    private Collection _listeners;
    private static final DateFormat _dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);

    /** Create a <code>LogPrintWriter</code> which keeps a history of
     *  some given size.  This class is not actually a stream; rather, a
     *  default <code>ByteArrayOutputStream</code> is simply used to please
     *  the constructor of the superclass.
     *
     *  @param maxSize  the maximum number of messages to save
     */
    public LogPrintWriter(int maxSize) {
        super(new ByteArrayOutputStream());
        _maxSize = Math.max(0, maxSize);
        if (_maxSize < 0) {
            return;
        }
        _messages = new ArrayList(maxSize);
    }

    /** Override print method to provide custom functionality.
     *
     *  @param s  a message to add to the history
     */
    public void print(String s) {
        StringBuffer sb = new StringBuffer(_dateFormat.format(new Date()));
        sb.append(' ').append(s);
        _messages.add(0, sb.toString());
        if (_messages.size() > _maxSize) {
            _messages.remove(_maxSize);  // leaves log at exactly maxsize
        }
        _fireStateChanged();
    }

    /** Overridden method to provide custom functionality.
     *
     *  @param s  a message to add to the history
     */
    public void println(String s) {
        print(s);
    }

    /** Add a <code>ChangeListener</code> to this <code>LogPrintWriter</code>
     *
     *  @param l  the listener to add
     */
    public void addChangeListener(ChangeListener l) {
        if (_listeners == null) {
            _listeners = new HashSet();
        }
        _listeners.add(l);
    }

    /** Remove a <code>ChangeListener</code> from this <code>LogPrintWriter</code>
     *
     *  @param l  the listener to remove
     *
     *  @return  <code>true</code> if the listener was present
     */
    public boolean removeChangeListener(ChangeListener l) {
        if (_listeners == null) {
            return false;
        }
        return _listeners.remove(l);
    }

    /** The history of messages recorded by this <code>LogPrintWriter</code>.
     *
     *  @return  an <i>unmodifiable</i> list of the logged messages, most recent message first
     */
    public List getMessages() {
        return Collections.unmodifiableList(_messages);
    }

    private void _fireStateChanged() {
        if (_listeners == null) {
            return;
        }

        ChangeEvent ev = new ChangeEvent(this);
        Iterator itr = _listeners.iterator();
        while (itr.hasNext()) {
            ((ChangeListener) itr.next()).stateChanged(ev);
        }
    }
}
