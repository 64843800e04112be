/*
 * Checks custom Swing widgets by building real components and reading back positions, sizes,
 * enabled states and computed values, without painting anything. Layouts are driven with setSize
 * and doLayout, circuits by switching GUISwitch instances shared between them, and input widgets
 * by calling the methods a user action would reach. Each test method builds everything it uses.
 */
package com.braderex.common.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braderex.common.gui.chart.LinearScale;
import com.braderex.common.gui.component.ComboBoxWithHistory;
import com.braderex.common.gui.component.LineSeparator;
import com.braderex.common.gui.component.MultiLabel;
import com.braderex.common.gui.component.SplitToggleButton;
import com.braderex.common.gui.plaf.LineSeparatorUI;
import com.braderex.common.gui.plaf.MultiLabelUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.junit.Test;

/**
 * Layouts, look, circuits and input widgets.
 */
public class WidgetsTest {

    @Test
    public void layoutsPlaceRowsApartAndButtonsAlike() {
        // Two columns with 5-pixel gaps, so the components fill rows a|b, e|f, then h alone; e's
        // row holds no tall label, yet h must still start below it.
        JPanel form = new JPanel(new FormLayout(2, 5, 5, true, false));
        JLabel second = new JLabel("e");
        JLabel third = new JLabel("<html>h<br>i<br>j</html>");
        form.add(new JLabel("a"));
        form.add(new JLabel("<html>b<br>c<br>d</html>"));
        form.add(second);
        form.add(new JLabel("f"));
        form.add(third);
        // The panel is sized before doLayout because the layout works from the panel's current
        // size.
        form.setSize(form.getPreferredSize());
        form.doLayout();
        // In uniform mode every row is as tall as the tallest, and each starts below the last.
        assertTrue(third.getY() >= second.getY() + second.getHeight());

        // Both buttons get the same size, and right alignment pushes them to the right edge once
        // the panel is 100 pixels wider than preferred.
        SquareLayout square = new SquareLayout(SwingConstants.HORIZONTAL, 5, true, true);
        square.setHorizontalAlignment(SwingConstants.RIGHT);
        JPanel buttons = new JPanel(square);
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        buttons.add(ok);
        buttons.add(cancel);
        Dimension preferred = buttons.getPreferredSize();
        buttons.setSize(preferred.width + 100, preferred.height);
        buttons.doLayout();
        assertEquals(cancel.getSize(), ok.getSize());
        // The 5 passed as the gap separates OK from Cancel.
        assertEquals(ok.getX() + ok.getWidth() + 5, cancel.getX());
        assertEquals(buttons.getWidth(), cancel.getX() + cancel.getWidth());
    }

    @Test
    public void formSpansSubletsAndEmptyScalesWork() {
        FormLayout layout = new FormLayout(2);
        // The first span covers both columns of row 0 and the second covers one cell of row 1;
        // both are accepted.
        assertTrue(layout.addSpan(new Rectangle(0, 0, 2, 1)));
        assertTrue(layout.addSpan(new Rectangle(0, 1, 1, 1)));
        assertEquals(2, layout.getSpans().size());

        // A filled sublet declared over rows the form does not reach yet.
        FormLayout rows = new FormLayout(1);
        rows.addSublet(0, 0, 2, false, FormLayout.VERTICAL);
        JPanel form = new JPanel(rows);
        JLabel sublet = new JLabel("sublet");
        form.add(sublet);
        form.add(new JLabel("field"));
        form.setSize(form.getPreferredSize());
        form.doLayout();
        assertTrue(sublet.getHeight() > 0);

        // An all-zero data set still gives finite ticks.
        LinearScale empty = new LinearScale(400, 0);
        // With no range, the minor interval must still be above zero and below the 400 passed in.
        assertTrue(empty.getMinorTickInterval() > 0 && empty.getMinorTickInterval() < 400);
    }

    @Test
    public void ownLookIsRegistered() {
        MultiLabel label = new MultiLabel("first line\nsecond line");
        assertTrue(label.getUI() instanceof MultiLabelUI);
        // The newline splits the text into two lines, so the label is taller than a one-line
        // JLabel.
        assertTrue(label.getPreferredSize().height > new JLabel("first line").getPreferredSize().height);
        assertTrue(new LineSeparator().getUI() instanceof LineSeparatorUI);
        assertEquals(2, new LineSeparator().getPreferredSize().height);
    }

    @Test
    public void circuitsEnableTheirComponents() {
        GUISwitch a = new GUISwitch();
        GUISwitch b = new GUISwitch();
        Component series = new JButton();
        Component parallel = new JButton();
        // A series circuit disables its component as soon as one switch is off; a parallel one
        // keeps it enabled until both are off.
        GUICircuit s = new GUICircuit(GUICircuit.SERIES);
        GUICircuit p = new GUICircuit(GUICircuit.PARALLEL);
        // Each switch is added to both circuits, so one setEnabled call affects both of them.
        s.add(a);
        s.add(b);
        s.add(series);
        p.add(a);
        p.add(b);
        p.add(parallel);
        a.setEnabled(false);
        assertFalse(series.isEnabled());
        assertTrue(parallel.isEnabled());
        b.setEnabled(false);
        assertFalse(parallel.isEnabled());
    }

    @Test
    public void inputWidgetsAnswer() {
        final int[] actions = new int[1];
        SplitToggleButton toggle = new SplitToggleButton();
        toggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { actions[0]++; }
        });
        // A key press before any mouse press toggles the button.
        toggle.doClick(0);
        assertTrue(toggle.isSelected());
        assertEquals(1, actions[0]);

        ComboBoxWithHistory history = new ComboBoxWithHistory();
        history.addElement("10.0.0.1");
        history.addElement("10.0.0.2");
        history.setSelectedItem(history.getDefaultComboBoxModel().getElementAt(1));
        assertEquals("10.0.0.1", history.getText());
        assertEquals("10.0.0.1", history.getDefaultComboBoxModel().getElementAt(0).toString());

        // 20 pixels at 4 pixels a unit: minor ticks every 5 units, major every 10.
        LinearScale scale = new LinearScale(4f);
        assertEquals(20f, scale.getMinorTickInterval(), 0.001f);
        assertEquals(40f, scale.getMajorTickInterval(), 0.001f);
    }

    @Test
    public void fileFiltersNameTheirExtensions() {
        SuffixFileFilter plans = new SuffixFileFilter();
        // The description is set through the field directly; getDescription appends the extensions
        // lower-cased, in the order they were added.
        plans._description = "Plans";
        plans.addExtension("xml");
        plans.addExtension("SAN");
        assertEquals("Plans (*.xml, *.san)", plans.getDescription());
        // Matching ignores case, so .San is accepted.
        assertTrue(plans.accept(new File("fabric.San")));
        assertFalse(plans.accept(new File("fabric.txt")));
        AllFilesFilter all = new AllFilesFilter();
        all.addExtension("xml");
        // AllFilesFilter keeps its own description and accepts a .txt file even though only xml
        // was added.
        assertEquals("All Files (*.*)", all.getDescription());
        assertTrue(all.accept(new File("fabric.txt")));
    }
}
