package com.braderex.common.gui.treetable;

import com.braderex.common.gui.CommonImageManager;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * This class is responsible for rendering the header cells of a SortableTreeTable,
 * using the header's colors and font and showing an icon for the
 * sort direction of the primary and secondary sort columns.
 */
public class SortableTreeTableHeaderRenderer extends DefaultTableCellRenderer { 

	/** Icon to draw if primary sort direction is ascending. */
    private static final Icon PRIMARY_UP_ICON = CommonImageManager.getInstance().getIcon("widgets/SortUP.gif");

    /** Icon to draw if primary sort direction is descending. */
    private static final Icon PRIMARY_DOWN_ICON = CommonImageManager.getInstance().getIcon("widgets/SortDN.gif");

    /** Icon to draw if secondary sort direction is ascending. */
    private static final Icon SECONDARY_UP_ICON = CommonImageManager.getInstance().getIcon("widgets/Sort1UP.gif");

    /** Icon to draw if secondary sort direction is descending. */
    private static final Icon SECONDARY_DOWN_ICON = CommonImageManager.getInstance().getIcon("widgets/Sort1DN.gif");
    
    /**
     * Default constructor for the SortableTreeTableHeaderRenderer, provides the 
     * left orientation for the labels and the header cell border.
     */
    public SortableTreeTableHeaderRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.LEFT);
        setHorizontalTextPosition(SwingConstants.LEFT);
        // The empty border with insets of -1 trims one pixel on each side from the look-and-feel
        // header border's padding.
        setBorder(BorderFactory.createCompoundBorder(UIManager.getBorder("TableHeader.cellBorder"), BorderFactory.createEmptyBorder(-1, -1, -1, -1)));
    }

    /**
     * Returns the customized Component (JLabel) used to render the cell.
     * <p>
     * Sets the Icon to the primary or secondary ascending or descending sort icon, based
     * on what column is currently being sorted, if any.
     * 
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // With a null table, the colors and icon from the previous call are left unchanged.
        if (table != null) {
            JTableHeader header = table.getTableHeader();
            if (header != null) {
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(header.getFont());
            }
            // This renderer works only on a SortableTreeTable; any other JTable throws
            // ClassCastException. The column is a view index, which the table converts itself.
            SortableTreeTable tt = (SortableTreeTable) table;
            // Set the icon
            if (tt.isPrimary(column)) {
                setIcon(tt.isAscending(column) ? PRIMARY_UP_ICON : PRIMARY_DOWN_ICON);
            } else if (tt.isSecondary(column)) {
                setIcon(tt.isAscending(column) ? SECONDARY_UP_ICON : SECONDARY_DOWN_ICON);
            } else {
                // This one instance paints every header cell, so the icon must be cleared for
                // unsorted columns.
                setIcon(null);
            }
        }
        // A null value renders as empty text.
        setText((value == null) ? "" : value.toString());
        return this;
    }
}
