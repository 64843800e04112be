/*
 * Keeps lists of open windows so they can be counted or closed together; two shared instances, one
 * stateful and one stateless, hold separate lists. A tracked window leaves its list when its
 * windowClosed event arrives, and the listener then unregisters itself.
 */
package com.braderex.common.gui;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;

public class ModelessWindowTracker {
    private static ModelessWindowTracker _statefulInstance = new ModelessWindowTracker();
    private static ModelessWindowTracker _statelessInstance = new ModelessWindowTracker();

    ArrayList _windowList = new ArrayList();

    public static ModelessWindowTracker getStatelessWindowTracker() { return _statelessInstance; }
    public static ModelessWindowTracker getStatefulWindowTracker() { return _statefulInstance; }

    public void trackWindow(final Window window) {
        _windowList.add(window);
        window.addWindowListener(new WindowAdapter() {

            public void windowClosed(WindowEvent e) {
                _windowList.remove(window);
                window.removeWindowListener(this);
            }

        });
    }

    public int getOpenWindowCount() {
        return _windowList.size();
    }

    /**
     * Removal goes through the iterator, so the loop itself empties the list; a later windowClosed
     * removal of an already removed window changes nothing.
     */
    public void closeOpenWindows() {
        Iterator it = _windowList.iterator();
        while(it.hasNext()) {
            Window window = (Window)it.next();
            window.dispose();
            it.remove();
        }
    }

}
