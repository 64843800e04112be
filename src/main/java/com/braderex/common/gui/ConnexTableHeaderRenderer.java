/*
 * Draws each table header cell as a small JList whose rows are the header text split on newlines,
 * with a sort arrow beside the last row. When the table's model is a TableSorter, each call picks
 * one of five prebuilt labels by asking the sorter whether the model column is the primary or
 * secondary sort column and whether it is ascending. The chosen label is kept in _activeLabel,
 * given the header's colours and font and the cell text, and then returned. The same label
 * instances serve every column.
 */
package com.braderex.common.gui;

import java.awt.Component;
import java.awt.Insets;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * ConnexTableHeaderRenderer adds a two-level sort arrow to the table header.
 */
public class ConnexTableHeaderRenderer implements TableCellRenderer {
    public static final int NORMAL      = 0;
    public static final int ASCENDING   = 1;
    public static final int DESCENDING  = 2;

    public static final boolean PRIMARY    = true;
    public static final boolean SECONDARY  = !PRIMARY;


    /**
     * The icons are loaded once, when the class is initialised, and every renderer instance shares
     * them.
     */
    private static final Icon _primaryUpIcon   = CommonImageManager.getInstance().getIcon("widgets/SortUP.gif");
    private static final Icon _primaryDnIcon   = CommonImageManager.getInstance().getIcon("widgets/SortDN.gif");
    private static final Icon _secondaryUpIcon = CommonImageManager.getInstance().getIcon("widgets/Sort1UP.gif");
    private static final Icon _secondaryDnIcon = CommonImageManager.getInstance().getIcon("widgets/Sort1DN.gif");

    /**
     * All five labels are updated because any one of them may be returned on a later call.
     */
    public void setEnabled(boolean b) {
        _normalLabel.setEnabled(b);
        _upLabel.setEnabled(b);
        _dnLabel.setEnabled(b);
        _secondaryUpLabel.setEnabled(b);
        _secondaryDnLabel.setEnabled(b);
    }

    /**
     * There is one prebuilt label per sort display state, and only the normal label has no icon.
     */
    private ColumnHeader _normalLabel        = new ColumnHeader(SwingConstants.LEFT);
    private ColumnHeader _upLabel            = new ColumnHeader(_primaryUpIcon, SwingConstants.LEFT, SwingConstants.LEFT);
    private ColumnHeader _dnLabel            = new ColumnHeader(_primaryDnIcon, SwingConstants.LEFT, SwingConstants.LEFT);
    private ColumnHeader _secondaryUpLabel   = new ColumnHeader(_secondaryUpIcon, SwingConstants.LEFT, SwingConstants.LEFT);
    private ColumnHeader _secondaryDnLabel   = new ColumnHeader(_secondaryDnIcon, SwingConstants.LEFT, SwingConstants.LEFT);
    private ColumnHeader _activeLabel        = _normalLabel;


    public ConnexTableHeaderRenderer() {
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        if (table != null) {
            if (table.getModel() instanceof TableSorter) {
                // The sorter is queried by model index, so the view index is converted first,
                // because the user may have reordered the columns.
                column = table.convertColumnIndexToModel(column);
                TableSorter ts = (TableSorter)table.getModel();

                // Primary is tested before secondary, so a column that is both shows the primary
                // arrow.
                if (ts.isPrimaryColumn(column))
                    _activeLabel = ts.isAscending(column)? _upLabel : _dnLabel;
                else if (ts.isSecondaryColumn(column))
                    _activeLabel = ts.isAscending(column) ? _secondaryUpLabel : _secondaryDnLabel;
                else
                    _activeLabel = _normalLabel;
            }

            JTableHeader header = table.getTableHeader();
            if (header != null) {
                // The same label serves every column, so its colours and font are reapplied on
                // each call.
                _activeLabel.setForeground(header.getForeground());
                _activeLabel.setBackground(header.getBackground());
                _activeLabel.setFont(header.getFont());
            }
        }

        // A null value becomes empty text, which setText turns into an empty list.
        String text = (value == null) ? "" : value.toString();
        _activeLabel.setText(text);
        return _activeLabel;
    }
    

    static class ColumnHeader extends JList {
        Icon _image = null;

        public Insets getInsets() {
            // The insets are a fixed 1 pixel on every side, whatever the border reports.
            return new Insets(1, 1, 1, 1);
        }

        public ColumnHeader(Icon image, final int horizontalAlignment, final int horizontalTextPosition) {
            _image = image;
            setOpaque(true);
            setForeground(UIManager.getColor("TableHeader.foreground"));
            setBackground(UIManager.getColor("TableHeader.background"));
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setCellRenderer(new DefaultListCellRenderer() {
                {  // Instance Initializer Block:
                    setHorizontalAlignment(horizontalAlignment);
                    setHorizontalTextPosition(horizontalTextPosition);
                    // These are left null so the cell takes its colours and font from its parent,
                    // the list.
                    setForeground(null);
                    setBackground(null);
                    setFont(null);
                    setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
                }

                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    setText((String)value);
                    // Only the last row gets the icon. For example, "Last\nPrice" yields two rows,
                    // and the arrow sits beside "Price".
                    setIcon(((index + 1) == list.getModel().getSize()) ? _image : null);
                    return this;
                }
            });
        }

        public ColumnHeader(final int horizontalAlignment) {
            this(null, horizontalAlignment, SwingConstants.LEFT);
        }

        public void setText(String text) {
            String delimiter = "\n";
            Vector v = new Vector();
            StringTokenizer st = new StringTokenizer(text, delimiter);
            // StringTokenizer skips empty tokens, so a leading newline would otherwise be lost.
            // "\nQty" becomes [" ", "Qty"], while a blank line in the middle, as in "A\n\nB",
            // still collapses to two rows.
            if (text.startsWith(delimiter)) { v.add(" "); }
            while (st.hasMoreTokens()) { v.add(st.nextToken()); }
            setListData(v);
        }
    }
}
