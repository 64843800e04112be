package com.braderex.common.gui;

import java.awt.Color;

/**
 * GUI Design Guidelines for the ConnexTender application.
 * This interface contains the constants which describes the
 * application's GUI Design Guidelines.
 */
public interface DesignGuidelines {

    /**
     * Padding for the top edge of a panel showing a panel of components.
     */
    static final int PANEL_BORDER_TOP        = 12;
    /**
     * Padding for the bottom edge of a panel showing a panel of components.
     */
    static final int PANEL_BORDER_BOTTOM     = 12;
    /**
     * Padding for the left edge of a panel showing a panel of components.
     */
    static final int PANEL_BORDER_LEFT       = 12;
    /**
     * Padding for the right edge of a panel showing a panel of components.
     */
    static final int PANEL_BORDER_RIGHT      = 12;

    /**
     * Default spacing between adjacent components within a container.
     */
    static final int COMPONENT_GAP        = 5;

    /**
     * Spacing between group of components.
     */
    static final int COMPONENT_GROUP_GAP   = 11;

    /**
     * Spacing used for dialog buttons.
     */
    static final int DIALOG_BUTTON_GAP        = 17;
    
    /**
     * Background Highlight color of the selected cell in a Table.
     */
    static final Color TABLE_SELECTED_CELL_COLOR   = new Color(204, 204, 255);

    /**
     * Background Highlight color of the selected cell in an Unfocused Table.
     */
    static final Color TABLE_UNFOCUSED_SELECTED_CELL_COLOR   = new Color(235, 235, 235);
    /**
     * Default Color of the Table Grid.
     */
    static final Color TABLE_GRID_COLOR   = new Color(204, 204, 255);

    /**
     * Color of the TabbedPane background.
     */
    static final Color TAB_BACKGROUND = new Color(204, 204, 204);

    /**
     * Color of non-editable text components (text field, text area)
     * i.e. disabled or grayed out text components.
     */
    static final Color NON_EDITABLE_TEXT_COMPONENT_BACKGROUND = TAB_BACKGROUND;
}
