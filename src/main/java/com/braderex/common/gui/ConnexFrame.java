/*
 * A JFrame whose window state is saved to and restored from Properties, with a wait cursor shown
 * on the glass pane. Saving goes entirely through a WindowWatcher made at construction. Restoring
 * first applies GUIPropertiesUtil.fromProperties and then reads the frame state under the prefix
 * plus a dot. setWaitCursor and restoreCursor do their work directly on the event dispatch thread,
 * or queue it there when called from another thread, and they are meant to be used in pairs.
 */
package com.braderex.common.gui;

import com.braderex.common.util.IPropertyPersistable;
import com.braderex.common.util.StringUtil;

import java.awt.Cursor;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Frame whose window state can be persisted to and restored from properties,
 * with support for a wait cursor.
 */
public class ConnexFrame extends JFrame implements IPropertyPersistable {
    private WindowWatcher _windowWatcher = null;


    public ConnexFrame() {
        super();
        _init();
    }


    public ConnexFrame(String title) {
        super(title);
        _init();
    }


    private void _init() {
        _windowWatcher = new WindowWatcher(this);
    }


    public boolean isMaximized() {
        return(_windowWatcher.isMaximized());
    }


    public void toProperties(Properties properties, String keyPrefix) {
        _windowWatcher.toProperties(properties, keyPrefix);
    }


    public void fromProperties(Properties properties, String keyPrefix) {
        GUIPropertiesUtil.fromProperties(this, properties, keyPrefix);

        // The dot is added only after the shared helper has received the bare prefix. The keys
        // read here therefore become prefix.component.window.state and
        // prefix.component.window.maximized.
        keyPrefix += '.';

        String key = keyPrefix + "component.window.state";
        int i = _getIntProperty(properties, key);

        // A missing or non-numeric value gives -1 and leaves the current state as it is. A stored
        // 1, for example, would apply Frame.ICONIFIED.
        if (i >= 0) {
            setState(i);
        }

        key = keyPrefix + "component.window.maximized";
        String value = properties.getProperty(key);

        if (value != null && StringUtil.isTrue(value)) {
        }
    }


    private int _getIntProperty(Properties properties, String key) {
        int i = -1;

        String value = properties.getProperty(key);

        try {
            // parseInt also throws NumberFormatException for null, so an absent key ends up as -1
            // too.
            i = Integer.parseInt(value);
        }
        catch (NumberFormatException ex) {
            return(-1);
        }

        return(i);
    }


    /**
     * Sets a wait (hour glass standard java application) cursor. This cursor remains on
     * the application until restoreCursor gets called. It is not intended to be nested.
     */
    public void setWaitCursor() {
        if (SwingUtilities.isEventDispatchThread()) {
            _setWaitCursor();
        }
        else {
            SwingUtilities.invokeLater(new _SetWaitCursor());
        }
    }


    private class _SetWaitCursor implements Runnable {
        public synchronized void run() {
            _setWaitCursor();
        }
    }


    private void _setWaitCursor() {
        // The glass pane covers the whole content area, so showing it with the wait cursor puts
        // that cursor over the entire frame. Hiding it in _restoreCursor brings back the
        // components' own cursors.
        getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        getGlassPane().setVisible(true);
    }


    /**
     * Exits the current wait cursor state.
     *
     * @see #setWaitCursor
     */
    public void restoreCursor() {
        if (SwingUtilities.isEventDispatchThread()) {
            _restoreCursor();
        }
        else {
            SwingUtilities.invokeLater(new _RestoreCursor());
        }
    }


    private class _RestoreCursor implements Runnable {
        public synchronized void run() {
            _restoreCursor();
        }
    }


    private void _restoreCursor() {
        getGlassPane().setVisible(false);
    }

}
