/*
 * Opens the debug control window on the event thread, finds it among the visible frames, and
 * presses its buttons there. It saves the current debug level and tag state to a temporary .ini
 * file, changes them, and reads them back. The test is skipped when no display is available.
 */
package com.braderex.common.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugState;
import com.braderex.common.debug.DebugTag;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The debug control window saves its levels and tags to an .ini file and reads them back.
 * It needs a display (.ci/run starts Xvfb).
 */
public class DebugFrameTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Finds a button by its exact label; a missing label fails the test with an AssertionError
     * naming it.
     */
    private static AbstractButton button(Frame frame, String text) {
        List buttons = DialogsTest.find(frame, AbstractButton.class, new ArrayList());
        for (Iterator iter = buttons.iterator(); iter.hasNext();) {
            AbstractButton b = (AbstractButton) iter.next();
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static void click(final AbstractButton button) throws Exception {
        // The click runs on the event thread, and invokeAndWait returns only after the click's
        // action listeners have finished, so the assertions see their effects.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { button.doClick(0); } });
    }

    @Test
    public void savedIniIsReadBackFromItsFolder() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // The file lies outside the working folder, so only its full path finds it.
        final File ini = folder.newFile("debug.ini");
        DebugTag tag = DebugTag.createDebugTag("debugFrameTest", null);
        // These values are what Save .ini must store and Read .ini must restore.
        Debug.setLevel(Debug.MINIMAL);
        tag.setDebugState(DebugState.OFF);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { DebugFrame.showDebugControl("Test", ini); } });
        Frame frame = null;
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            // The last visible DebugFrame found is the one the buttons are looked up in.
            if (frames[i] instanceof DebugFrame && frames[i].isVisible()) {
                frame = frames[i];
            }
        }
        click(button(frame, "Save .ini"));
        assertTrue(ini.length() > 0);

        // Changed away from the saved values so that the read is seen to restore them.
        Debug.setLevel(Debug.FULL);
        tag.setDebugState(DebugState.ON);
        click(button(frame, "Read .ini"));
        assertEquals(Debug.MINIMAL, Debug.getLevel());
        assertEquals(DebugState.OFF, tag.getDebugState());
        // The radio button for the level must follow the restored level too.
        assertTrue(((JRadioButton) button(frame, "MINIMAL")).isSelected());

        // An empty stack size is taken as 1, not thrown on the event thread.
        final JTextField stackSize = (JTextField) DialogsTest.find(frame, JTextField.class, new ArrayList()).get(0);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            stackSize.setText("");
            stackSize.postActionEvent();
        } });
        assertEquals(1, Debug.getStackSize());
        // Disposed so the window does not outlive the test.
        frame.dispose();
    }
}
