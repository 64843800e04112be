/*
 * Subclass of the Swing option pane that adds no members of its own.
 */
package com.braderex.common.gui.dialog;

import javax.swing.JOptionPane;

public class ConnexOptionPane extends JOptionPane
{
}
