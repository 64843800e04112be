package com.braderex.common.gui;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * This is a reusable custom popup menu class.
 * Besides JPopupMenu, menu item selection changes according to keystrokes are
 * possible.
 * Up/down cursor keys move the selection in the menu. Wherever the down-cursor
 * "wraps" to the top of the menu
 * again, it will scan the contents for the first enabled item. In the same manner,
 * disabled items are skipped
 * when wrapping with the up-cursor key. In this class, no provisions are made for
 * separators, those may need to be hidden.
 */
public class AccessiblePopupMenu extends JPopupMenu implements KeyListener,
    Runnable, PopupMenuListener {

    public AccessiblePopupMenu() {
        // The menu listens to its own keys, so it only reacts while it holds focus.
        addKeyListener(this);
        setSelectionModel(new PopupSelectionModel(this));
        addPopupMenuListener(this);
    }

    /**
     * Triggers the "doClick()" method on one of the JMenuItems if it is
     * "armed". Usually only one item will thus be selected because there probably
     * won't be more than one "armed" menu item.
     *
     */
    public void doClick() {
        // Only MenuElement children are returned, so separators never reach the cast below.
        MenuElement [] elements = getSubElements();

        int size = elements.length;

        for (int i = 0; i < size; i++) {
            JMenuItem item = (JMenuItem) elements[i];

            // Only the first armed item is clicked.
            if (item.isArmed()) {
                item.doClick();
                return;
            }
        }
    }

    /**
     * Moves the currently selected menu item in the popup
     * menu down by one.
     */
    public void selectNextItem() {
        // With nothing armed the search starts at index 0. For example, with three enabled
        // items and none armed, Down selects index 0.
        int previousItemIndex = getSubElements().length - 1;
        MenuElement [] elements = getSubElements();
        int size = elements.length;

        // Scan the popup menu contents, if an item is "armed", fields will be set accordingly
        for (int i = 0; i < size; i++) {
            JMenuItem item = (JMenuItem) elements[i];

            if (item.isArmed()) {
                previousItemIndex = i;
                item.setArmed(false);

                break;
            }
        }

        int newIndex = previousItemIndex;

        // Walks forward with wraparound and stops back at the start. With size 4 and previous 3,
        // it checks 0, 1 and 2. If nothing else is enabled, the previous item is armed again.
        for (int i = (previousItemIndex + 1) % size; i != previousItemIndex;
                i = (i + 1) % size) {
            JMenuItem item = (JMenuItem) elements[i];

            if (item.isEnabled()) {
                newIndex = i;

                break;
            }
        }

        JMenuItem newItem = (JMenuItem) elements[newIndex];
        // Translate the element index into the index the JPopupMenu expects.
        int translatedIndex = getComponentIndex(newItem);
        JMenuItem menuItem = (JMenuItem) getComponent(translatedIndex);
        setSelected(menuItem);
        menuItem.setArmed(true);
    }

    /**
     * Moves the currently selected menu item in the popup
     * menu up by one.
     */
    public void selectPreviousItem() {
        int previousItemIndex = 0;
        MenuElement [] elements = getSubElements();
        int size = elements.length;

        // Scan the popup menu contents, if an item is "armed", fields will be set accordingly
        for (int i = 0; i < size; i++) {
            JMenuItem item = (JMenuItem) elements[i];

            if (item.isArmed()) {
                previousItemIndex = i;
                item.setArmed(false);

                break;
            }
        }

        int newIndex = previousItemIndex;

        // Walks backward with wraparound. With size 4 and previous 0, it checks 3, 2 and 1.
        for (int i = previousItemIndex == 0 ? size - 1 : previousItemIndex - 1;
                i != previousItemIndex; i = (i == 0) ? size - 1 : i - 1) {
            JMenuItem item = (JMenuItem) elements[i];

            if (item.isEnabled()) {
                newIndex = i;

                break;
            }
        }

        JMenuItem newItem = (JMenuItem) elements[newIndex];

        // Translate the element index into the index the JPopupMenu expects.
        int translatedIndex = getComponentIndex(newItem);
        JMenuItem menuItem = (JMenuItem) getComponent(translatedIndex);
        setSelected(menuItem);
        menuItem.setArmed(true);
    }

    public void show(Component invoker, int x, int y) {
        // Pre-clear all selections to avoid initial "just" right-clicked menu item to be selected
        clearSelections();
        super.show(invoker, x, y);

        // Put the focus request in the event dispatch queue in order for the popup
        // paint to be finished.
        SwingUtilities.invokeLater(this);
    }

    // Just to set focus on popup for popup paint to finish first
    public void run() {
        // Focus is what routes the arrow, Enter, Space and Escape keys to keyPressed.
        requestFocus();
    }

    public void clearSelections() {
        MenuElement [] elements = getSubElements();

        for (int i = 0; i < elements.length; i++) {
            JMenuItem item = (JMenuItem) elements[i];
            item.setArmed(false);
        }
    }


    /**
     * Select items and execute rows on key selection.
     *
     * @param evt the key event
     */
    public void keyPressed(KeyEvent evt) {
        int shift = 0;

        switch (evt.getKeyCode()) {
            case KeyEvent.VK_UP:
                selectPreviousItem();

                break;

            case KeyEvent.VK_DOWN:
                selectNextItem();

                break;

            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_SPACE:
                // The click happens before hiding, so the action runs while the menu is still
                // visible.
                doClick();
                setVisible(false);

                break;

            case KeyEvent.VK_ESCAPE:
                setVisible(false);

                break;

            default:
                break;
        }
    }

    public void keyReleased(KeyEvent evt) {

    }

    public void keyTyped(KeyEvent evt) {

    }

    /**
     * Class to handle popup menu selection
     */
    private static class PopupSelectionModel extends DefaultSingleSelectionModel {
        private final AccessiblePopupMenu owner;

        /**
         * Constructor for the PopupSelectionModel object
         *
         * @param owner PopupMenu popupMenu
         */
        private PopupSelectionModel(AccessiblePopupMenu owner) {
            this.owner = owner;
        }

        /**
         * Sets the selected index by delegating to the default model.
         *
         * @param index int index
         */
        public void setSelectedIndex(int index) {
            super.setSelectedIndex(index);
        }
    }

    /**
     * Does nothing
     *
     * @param e PopupMenuEvent PopupMenuEvent
     */
    public void popupMenuCanceled(PopupMenuEvent e) {

    }

    /**
     * Returns the focus to the invoker of the popup menu.
     *
     * @param e PopupMenuEvent PopupMenuEvent
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
       // Runs on every hide, including Escape and after a click.
       getInvoker().requestFocus();
    }

    /**
     * Does nothing
     *
     * @param e PopupMenuEvent PopupMenuEvent
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

    }
}
