/*
 * A scrollable list of check boxes. Each value in the given Vector is wrapped in a CheckableItem
 * that holds a checked flag, and the list model stores those wrappers. A mouse release over a row
 * flips that row's flag and repaints, and one shared JCheckBox draws every row. setCheckedItems
 * rewrites the flags from an array of values matched by their string form, and getCheckedItems
 * returns the values that are still checked, in list order.
 */
package com.braderex.common.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

public class CheckList extends JPanel {

    JList _list = null;
    private DefaultListModel _listModel = new DefaultListModel();

    public CheckList() {
        this(new Vector(0));
    }

    public CheckList(Vector listData) {
        createCheckListData(listData);

        _list = new JList(_listModel);
        _list.setCellRenderer(new CheckListRenderer());
        _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        _list.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                // locationToIndex gives the nearest row even when the click lands below the last
                // one. The bounds check that follows keeps a click in empty space from toggling
                // the last item.
                int index = _list.locationToIndex(e.getPoint());
                // no item under the mouse, e.g. in an empty list
                if (index < 0 || !_list.getCellBounds(index, index).contains(e.getPoint())) {
                    return;
                }
                CheckableItem item = (CheckableItem) _list.getModel()
                    .getElementAt(index);
                // Only the item's flag changes and the model fires no event, so the repaint below
                // is what shows the new state.
                item.setSelected(!item.isSelected());

                CheckList.this.repaint();
            }
        });

        setLayout(new BorderLayout());
        add(new JScrollPane(_list));
    }

    public void setCheckedItems(Object[] items) {
        // A null array leaves every flag as it was, while an empty array unchecks all items.
        if (items == null) {
            return;
        }

        // reset checkbox all items are unselected
        for (int i = 0; i < _listModel.size(); i++) {
            CheckableItem item = (CheckableItem)_listModel.get(i);
            item.setSelected(false);
        }

        // and just need select needed items
        for (int i = 0; i < items.length; i++) {
            checkItem(items[i]);
        }
    }

    /**
     * Checks only the first item whose string form equals that of the given value. A value with no
     * match is ignored, and a null value throws NullPointerException when toString is called on
     * it.
     */
    private void checkItem(Object newItem) {
        for (int i = 0; i < _listModel.size(); i++) {
            CheckableItem item = (CheckableItem)_listModel.get(i);

            // Comparison is made by 'string' representation
            if (item.getValue().toString().equals(newItem.toString())) {
                item.setSelected(true);
                return;
            }
        }
    }

    public Object[] getCheckedItems() {
        List resultList = new ArrayList();

        for (int i = 0; i < _listModel.size(); i++) {
            CheckableItem item = (CheckableItem) _listModel.get(i);

            if (item.isSelected()) {
                resultList.add(item.getValue());
            }

        }

        return resultList.toArray(new Object[resultList.size()]);
    }

    public void setFont(Font f) {
        super.setFont(f);

        // _list is still null while the JPanel constructor runs, and that constructor may call
        // setFont before this class assigns the field.
        if (_list != null) {
            _list.setFont(f);
        }
    }

    private void createCheckListData(Vector listData) {
        for (int i = 0; i < listData.size(); i++) {
            _listModel.addElement(new CheckableItem(listData.get(i)));
        }
    }

    static class CheckableItem {
        private Object _value;
        private boolean _selected;

        public CheckableItem(Object value) {
            _value = value;
            // New items start checked, so on a fresh list getCheckedItems returns every value.
            _selected = true;
        }

        public void setSelected(boolean b) {
            _selected = b;
        }

        public boolean isSelected() {
            return _selected;
        }

        public Object getValue() {
            return _value;
        }

        public String toString() {
            return _value.toString();
        }
    }

    private static class CheckListRenderer extends JCheckBox implements
        ListCellRenderer {

        public CheckListRenderer() {
        }

        /**
         * The one check box is reused for every row, so each call resets enabled, checked, font
         * and text from the list and the item. isSelected and hasFocus are not used, so selected
         * rows look the same as the others.
         */
        public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean hasFocus) {
            setEnabled(list.isEnabled());
            setSelected(((CheckableItem) value).isSelected());
            setFont(list.getFont());
            setText(value.toString());
            return this;
        }
    }

}
