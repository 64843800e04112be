/*
 * Exercises Swing dialogs and windows on a live display: an OK/Cancel dialog cancelled through its
 * Escape binding, a message dialog shown three times under one key, a dialog owned by another
 * dialog and closed from the title bar, and a busy window followed by a splash screen that goes
 * away by itself. Each test gets a fresh owner frame from setUp, and tearDown disposes it.
 * Event-thread work goes through invokeAndWait. An empty invokeAndWait serves as a barrier, so
 * that events queued earlier finish before assertions read component state.
 */
package com.braderex.common.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braderex.common.gui.BusyWindow;
import com.braderex.common.gui.SplashScreen;
import com.braderex.common.gui.component.MultiLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * Dialogs and windows. They need a display (.ci/run starts Xvfb).
 */
public class DialogsTest {
    /**
     * Owner frame for the test's dialogs. It stays null when setUp's assumption skips the test,
     * which is why tearDown checks it.
     */
    private JFrame _owner;

    @Before
    public void setUp() {
        // On a headless JVM this throws an assumption failure before the frame is built, so JUnit
        // reports the test as skipped rather than failed.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        _owner = new JFrame("owner");
    }

    @After
    public void tearDown() {
        if (_owner != null) {
            _owner.dispose();
        }
    }

    /**
     * Collects, depth first, every descendant of container that is an instance of type. A
     * component's own match is added before any matches inside it, so results follow layout order,
     * which is what lets tests index the OK button as 0 and Cancel as 1. It returns found so
     * callers can pass a new list inline.
     */
    static List find(Container container, Class type, List found) {
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (type.isInstance(components[i])) {
                found.add(components[i]);
            }
            // Only containers have children to search; other components end the recursion.
            if (components[i] instanceof Container) {
                find((Container) components[i], type, found);
            }
        }
        return found;
    }

    @Test
    public void okCancelDialogShowsItsButtonsAndEscapeCancels() throws Exception {
        // The data-exchange hooks are left empty because the test only looks at the button row and
        // the Escape binding.
        final OKCancelDialog dialog = new OKCancelDialog(_owner, "Zone", false) {
            protected void ddxDataToControls() { }
            protected void ddxControlsToData() { }
        };
        // invokeAndWait blocks until show has run on the event thread, so the content pane is
        // built before find walks it.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { dialog.show(); } });
        List buttons = find(dialog.getContentPane(), AbstractButton.class, new ArrayList());
        assertEquals("OK", ((AbstractButton) buttons.get(0)).getText());
        assertEquals("Cancel", ((AbstractButton) buttons.get(1)).getText());

        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            JRootPane root = dialog.getRootPane();
            // Fetches the action the root pane binds to Escape in its window-wide input map and
            // calls it directly, as a key press would, without needing focus or a real key event.
            Object key = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke("ESCAPE"));
            root.getActionMap().get(key).actionPerformed(new ActionEvent(root, 0, "escape"));
        } });
        // The Escape action is expected both to hide the dialog and to record CANCEL_OPTION as its
        // status.
        assertFalse(dialog.isVisible());
        assertEquals(OKCancelDialog.CANCEL_OPTION, dialog.getStatus());
    }

    @Test
    public void repeatedMessageShowsItsCount() throws Exception {
        MessageDialog dialog = null;
        // The same key is passed three times, so one dialog is expected to count the repeats; only
        // the last returned reference is kept.
        for (int i = 0; i < 3; i++) {
            dialog = MessageDialog.showMessageDialog(_owner, "Port", "Port 3 went offline", true, "port3", JOptionPane.WARNING_MESSAGE);
        }
        // Lets event-thread work queued by the three calls finish before the label's text is read.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
        MultiLabel status = (MultiLabel) find(dialog.getContentPane(), MultiLabel.class, new ArrayList()).get(0);
        assertTrue(status.getText(), status.getText().startsWith("# Instances: 3\nFirst: "));
        // Requires more than twice a single-line label's height, so the newline in the text must
        // really break the MultiLabel onto separate lines.
        assertTrue(status.getPreferredSize().height > new JLabel("x").getPreferredSize().height * 2);
        dialog.dispose();
    }

    @Test
    public void dialogOwnedDialogsReachTheirFrameAndCloseFromTheTitleBar() throws Exception {
        JDialog parent = new JDialog(_owner);
        final boolean[] closed = new boolean[1];
        final OKCancelDialog child = new OKCancelDialog(parent, "Zone", false) {
            protected void ddxDataToControls() { }
            protected void ddxControlsToData() { }
            public void close() { closed[0] = true; super.close(); }
        };
        // getOwnerFrame is expected to walk up past the owning dialog to the frame above it.
        assertTrue(child.getOwnerFrame() == _owner);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            // WINDOW_CLOSING is the event the title-bar close button produces. Dispatching it on
            // the event thread handles it before invokeAndWait returns, so the flag can be checked
            // right after.
            child.dispatchEvent(new WindowEvent(child, WindowEvent.WINDOW_CLOSING));
        } });
        assertTrue(closed[0]);
        parent.dispose();
    }

    @Test
    public void busyWindowRunsItsTaskAndSplashScreenTimesOut() throws Exception {
        final boolean[] ran = new boolean[1];
        BusyWindow busy = new BusyWindow(_owner);
        busy.setBusyMessage("Working");
        busy.setExecuteOnShow(new Runnable() {
            public void run() { ran[0] = true; }
        });
        busy.show();                                    // modal: returns once the window closes
        assertTrue(ran[0]);
        // Lets work still queued from closing the busy window run before checking that it was
        // disposed.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
        assertFalse(busy.isDisplayable());

        final SplashScreen[] splash = new SplashScreen[1];
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            JPanel panel = new JPanel();
            panel.add(new JLabel("splash"));
            // The test expects this splash screen to be showing right after construction and gone
            // once the 1500 ms sleep below has passed.
            splash[0] = new SplashScreen(panel, 300);
        } });
        assertTrue(splash[0].isShowing());
        Thread.sleep(1500);
        assertFalse(splash[0].isShowing());
    }
}
