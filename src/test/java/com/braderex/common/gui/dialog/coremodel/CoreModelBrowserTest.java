/*
 * Builds a small fabric model and round-trips it through Java serialization, the way a saved model
 * is reopened. It then checks how METreeTableModel shows that model in a JTreeTable: first grouped
 * by element type, then expanded down to an attribute value, then regrouped by name. Two further
 * tests check that SortType comes back from serialization as the same constant, and that a removed
 * tree-model listener hears nothing from a later sort. flush waits on the event thread so that
 * queued model events reach the table before rows are counted.
 */
package com.braderex.common.gui.dialog.coremodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.IMEService;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.coremodel.test;
import com.braderex.common.gui.treetable.JTreeTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.Test;

/**
 * A saved two-switch MEService shown in the browser's tree table, expanded and sorted.
 */
public class CoreModelBrowserTest {

    /** A two-switch model, saved and read back as the browser's File open does. */
    private static MEService savedTwoSwitchModel() throws Exception {
        // Gathers the fabric, each switch node, and whatever test.addMEAssociations adds for that
        // node, all as one managed-element collection.
        Collection elements = new ArrayList();
        Fabric fabric = new Fabric("fabric1");
        elements.add(fabric);
        for (int id = 1; id <= 2; id++) {
            FCNode node = test.createFCNode(fabric, id, FCNode.FCNodeType.SWITCH, 4);
            elements.add(node);
            test.addMEAssociations(node, elements);
        }
        MEService saved = new MEService(false);
        saved.updateManagedElements(elements);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // Only the memento is written. It is read back into a separate, fresh service through
        // refresh, so the browser sees the reloaded copy and not the one built above.
        out.writeObject(saved.getMemento());
        out.close();
        MEService read = new MEService(false);
        read.refresh((IMEService.IMemento) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
        return read;
    }

    /**
     * Runs an empty task on the event thread and waits for it, so every event queued before it has
     * been handled.
     */
    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    }

    /**
     * Scans the visible rows for the one whose last path component prints as name. It throws
     * AssertionError instead of returning -1, so a missing row fails the test with the name in the
     * message.
     */
    private static int rowNamed(JTreeTable table, String name) {
        for (int row = 0; row < table.getRowCount(); row++) {
            if (table.getTree().getPathForRow(row).getLastPathComponent().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " is not shown");
    }

    @Test
    public void savedModelIsShownExpandedAndSorted() throws Exception {
        METreeTableModel model = new METreeTableModel(savedTwoSwitchModel(), SortType.ELEMENT_TYPE, false);
        // snapshot runs before any rows are read. The listener test below shows it fires exactly
        // one treeStructureChanged event.
        model.snapshot();
        JTreeTable table = new JTreeTable();
        table.setTreeTableModel(model);
        flush();
        // The root and one row per element type: Fabric, FCPort, FCSwitch, PhysicalElement.
        assertEquals(5, table.getRowCount());
        assertEquals("Core Model", table.getTree().getPathForRow(0).getLastPathComponent().toString());
        // Column 1 of a type-group row holds the count of elements in that group.
        assertEquals("# elements: 2", table.getValueAt(rowNamed(table, "FCSwitch"), 1));

        // Expanding the FCSwitch group adds its two switch rows, taking the count from 5 to 7.
        table.getTree().expandRow(rowNamed(table, "FCSwitch"));
        assertEquals(7, table.getRowCount());
        int switchRow = rowNamed(table, "FC SWITCH1");
        assertEquals("ET: FCSwitch", table.getValueAt(switchRow, 2));
        table.getTree().expandRow(switchRow);
        // Path down to the value is switch row, then its Attributes row, then the Name row; column
        // 2 shows the value.
        table.getTree().expandRow(rowNamed(table, "Attributes"));
        assertEquals("Value: FC SWITCH1", table.getValueAt(rowNamed(table, "Name"), 2));

        // Sorted by name, the top level lists the 13 elements themselves, FABRIC1 first.
        model.sort(SortType.NAME);
        // The count of exactly root plus 13 shows that the regrouped top level comes back with no
        // expanded rows left over from the type view.
        flush();
        assertEquals(14, table.getRowCount());
        assertEquals("FABRIC1", table.getTree().getPathForRow(1).getLastPathComponent().toString());
    }

    @Test
    public void sortTypeReadBackIsTheSameInstance() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(SortType.LABEL);
        out.close();
        Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Reference equality is asserted, so code that compares sort types with == still works on
        // a value loaded from a saved file.
        assertTrue(read == SortType.LABEL);
    }

    @Test
    public void removedListenerHearsNoMore() throws Exception {
        METreeTableModel model = new METreeTableModel(savedTwoSwitchModel(), SortType.ELEMENT_TYPE, false);
        final int[] heard = new int[1];
        TreeModelListener listener = new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) { }
            public void treeNodesInserted(TreeModelEvent e) { }
            public void treeNodesRemoved(TreeModelEvent e) { }
            public void treeStructureChanged(TreeModelEvent e) { heard[0]++; }
        };
        model.addTreeModelListener(listener);
        model.snapshot();
        // The snapshot above is heard once; the sort below runs after removal and must not raise
        // the count, yet it still changes the sort type.
        model.removeTreeModelListener(listener);
        model.sort(SortType.KEY);
        assertEquals(1, heard[0]);
        assertTrue(model.getSortType() == SortType.KEY);
    }
}
