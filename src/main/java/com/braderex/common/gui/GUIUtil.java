package com.braderex.common.gui;

import com.braderex.common.debug.Debug;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;

public abstract class GUIUtil
{
	static Class containerClass;
	static Class scrollPaneClass;

	public GUIUtil()
	{
	}

	/**
	 * Return true if the right mouse button is pressed and the left one is not.
	 */
	public static boolean isRightMouseButton(MouseEvent e)
	{
		return (((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) &&
				((e.getModifiers() & InputEvent.BUTTON1_MASK) == 0));
	}

	/**
	 * Gets the highest level containing component.
	 * That is, moves all the way up to the top of the hierarchy.
	 * The root Container of the component that is returned may or
	 * may not be a content pane.
	 */
	public static Container getTopLevelContainer(Component c)
	{
		Container parent = c.getParent();
		Container p = parent;
		while (parent != null)
		{
			p = parent;
			parent = parent.getParent();
		}
		return p;
	}

	/**
	 * Useful method to help clients retrieve a containing frame from 
	 * another component.
	 */
	public static Frame getNearestContainingFrame(Component c)
	{
		if (c instanceof Frame)
			return (Frame) c;
		Container parent = c.getParent();
		while (parent != null)
		{
			if (parent instanceof Frame)
				return (Frame) parent;
			parent = parent.getParent();
		}
		return null;
	}

	/**
	 * Useful method to help clients retrieve a containing ConnexFrame from
	 * another component.
	 */
	public static ConnexFrame getNearestContainingConnexFrame(Component c)
	{
		if (c instanceof ConnexFrame)
			return (ConnexFrame) c;
		Container parent = c.getParent();
		while (parent != null)
		{
			if (parent instanceof ConnexFrame)
				return (ConnexFrame) parent;
			parent = parent.getParent();
		}
		return null;
	}

	/**
	 * Useful method to help clients retrieve a containing dialog from 
	 * another component.
	 */
	public static Dialog getNearestContainingDialog(Component c)
	{
		Container parent = c.getParent();
		while (parent != null)
		{
			if (parent instanceof Dialog)
				return (Dialog) parent;
			parent = parent.getParent();
		}
		return null;
	}
	
	/**
	 * Set the location of the given component so that the given component
	 * will be centered within the parent container relative to the parent 
	 * container's location.
	 * This may be useful if, for example, popping up dialog boxes should be centered
	 * within the frame that popped up the dialog box.
	 */
	public static void setLocationCentered(Window parent, Component child)
	{
		Dimension psize = parent.getSize();
		Dimension csize = child.getSize();
		Point parentLoc = parent.getLocation();
		int x = psize.width/2 - csize.width/2 + parentLoc.x;
		int y = psize.height/2 - csize.height/2 + parentLoc.y;

		child.setLocation(x,y);
	}

	/**
	 * Sets the component to the center of the display screen.
	 */
	public static void setLocationCentered(Component c)
	{ 
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension sz =  c.getSize();
		int y = (d.height - sz.height)/2;
		int x = (d.width - sz.width)/2;
		c.setLocation(x,y);
	}

	/**
	 * Sets the preferred width of every component within container to the
	 * largest preferred width among them.
	 */
	public static void setContentsUniformWidth(JComponent container)
	{
		int n = container.getComponentCount();
		int maxW = 0;
		for (int i = 0; i < n; i++)
		{	
			try
			{
				JComponent comp = (JComponent) container.getComponent(i);
				int width = getPreferredWidth(comp);
				if (width > maxW)
					maxW = width;
			}
			catch (Exception ex)
			{
				return;
			}
		}
		for (int i = 0; i < n; i++)
		{	
			JComponent comp = (JComponent) container.getComponent(i);
			setPreferredWidth(comp, maxW);
		}
	}

	/**
	 * Sets the preferred height of every component within container to the
	 * largest preferred height among them.
	 */
	public static void setContentsUniformHeight(JComponent container)
	{
		int n = container.getComponentCount();
		int maxW = 0;
		for (int i = 0; i < n; i++)
		{	
			try
			{
				JComponent comp = (JComponent) container.getComponent(i);
				int height = getPreferredHeight(comp);
				if (height > maxW)
					maxW = height;
			}
			catch (Exception ex)
			{
				return;
			}
		}
		for (int i = 0; i < n; i++)
		{	
			JComponent comp = (JComponent) container.getComponent(i);
			setPreferredHeight(comp, maxW);
		}
	}


	// METHODS FOR GETTING AND SETTING SIZE INFORMATION
	public static int getPreferredWidth(JComponent c)
	{
		Dimension d = c.getPreferredSize();
		return d.width;
	}

	public static void setPreferredWidth(JComponent c, int iSize)
	{
		Dimension d = c.getPreferredSize();
		d.width = iSize;
		c.setPreferredSize(d);
	}

	public static int getPreferredHeight(JComponent c)
	{
		Dimension d = c.getPreferredSize();
		return d.height;
	}

	public static void setPreferredHeight(JComponent c, int iSize)
	{
		Dimension d = c.getPreferredSize();
		d.height = iSize;
		c.setPreferredSize(d);
	}

	public static void setMaximumWidth(JComponent c, int iSize)
	{
		Dimension d = c.getMaximumSize();
		d.width = iSize;
		c.setMaximumSize(d);
	}

	public static void setMaximumHeight(JComponent c, int iSize)
	{
		Dimension d = c.getMaximumSize();
		d.height = iSize;
		c.setMaximumSize(d);
	}

	public static void setMinimumWidth(JComponent c, int iSize)
	{
		Dimension d = c.getMinimumSize();
		d.width = iSize;
		c.setMinimumSize(d);
	}

	public static void setMinimumHeight(JComponent c, int iSize)
	{
		Dimension d = c.getMinimumSize();
		d.height = iSize;
		c.setMinimumSize(d);
	}

	public static int getWidth(Component c)
	{
		Dimension d = c.getSize();
		return d.width;
	}

	public static void setWidth(Component c, int iSize)
	{
		Dimension d = c.getSize();
		d.width = iSize;
		c.setSize(d);
	}

	public static int getHeight(Component c)
	{
		Dimension d = c.getSize();
		return d.height;
	}

	public static void setHeight(Component c, int iSize)
	{
		Dimension d = c.getSize();
		d.height = iSize;
		c.setSize(d);
	}


	public static Border getDialogBorder()
	{
		return BorderFactory.createEmptyBorder(12,12,12,12);
	}

	/**
	 * Repaints the table and its headers.  Unfortunately, JTable.repaint() doesn't actually repaint 
	 * the table's headers if they are in a scrollpane.  We try to first repaint the containing 
	 * scrollpane first, then the immediate parent in the hierarchy, then finally the table itself if we can't find anything
	 * This will work if tables and headers are contained in a scrollpane/viewport; however, this may break in
	 * other cases. (such as those that erroneously use the add method instead of setViewportView)
	 */
	public static void repaintTableAndHeaders(JTable table)
	{
		Container cont = null;
		cont = getJScrollPane(table);
		if (cont != null)
			cont.repaint();
		else 
		{
			cont = SwingUtilities.getAncestorOfClass(containerClass == null ? (containerClass  = classForName("java.awt.Container")) : containerClass, table);
			if (cont != null)
				cont.repaint();
			else 
				table.repaint();
		}
	}

	/**
	 * Gets the nearest JScrollPane containing this component.
	 * 
	 * @return JScrollPane if any of this component's ancestors is a JScrollPane; 
	 * null otherwise.
	 */
	public static JScrollPane getJScrollPane(JComponent component)
	{
		return (JScrollPane) SwingUtilities.getAncestorOfClass(scrollPaneClass == null ? (scrollPaneClass  = classForName("javax.swing.JScrollPane")) : scrollPaneClass, component);
	}

	/**
	 * Prints the entire container hierarchy to System.out.
	 * Should only be used for debugging GUI problems.
	 */
	public static final void printContainerHierarchy(Component comp)
	{
		Component c = comp.getParent();
		while (c != null)
		{
			System.out.println(c.getClass().getName());
			c = c.getParent();
		}
	}

	/**
		Here are some convenience methods that provide some of the GridBagLayout power.
	*/
  public static void constrain(Container container, Component component,
                        int grid_x, int grid_y,
                        int fill, int anchor) {
	 constrain(container, component, grid_x, grid_y, fill, anchor, 0,0,0,0);
  }
	
/**
	Sets weight to 1 also, but the weight is either on the x-axis or the y-axis
	depending on whether we are fill horizontally or fill vertically.
*/
public static void constrain(Container container, Component component,
                      int grid_x, int grid_y,
                      int fill, int anchor,
							  int top, int left, int bottom, int right) {

	/* Must place weightx = 1 if we are going to fill horizontally */
	int weight_x = 0; 
	/* Must place weighty = 1 if we are going to fill vertically */
	int weight_y = 0; 
	if (fill == GridBagConstraints.BOTH) {
		weight_x = 1;
		weight_y = 1;
	} else if (fill == GridBagConstraints.HORIZONTAL) {
		weight_x = 1;
	} else if (fill == GridBagConstraints.VERTICAL) {
		weight_y = 1;
	}

	constrain(container, component,
				 grid_x, grid_y,
				 1, 1,
				 fill, anchor,
				 weight_x, weight_y,
				 top, left, bottom, right);
}

public static void constrain(Container container, Component component,
                      int grid_x, int grid_y,
                      int grid_width, int grid_height,
                      int fill, int anchor,
                      double weight_x, double weight_y) {
	constrain(container, component,
				 grid_x, grid_y,
				 grid_width, grid_height,
				 fill, anchor, weight_x, weight_y, 0, 0, 0, 0);
}

public static void constrain(Container container, Component component,
                      int grid_x, int grid_y,
                      int grid_width, int grid_height,
                      int fill, int anchor,
							int top, int left, int bottom, int right) {
	/* Must place weightx = 1 if we are going to fill horizontally */
	int weight_x = 0; 
	/* Must place weighty = 1 if we are going to fill vertically */
	int weight_y = 0; 
	if (fill == GridBagConstraints.BOTH) {
		weight_x = 1;
		weight_y = 1;
	} else if (fill == GridBagConstraints.HORIZONTAL) {
		weight_x = 1;
	} else if (fill == GridBagConstraints.VERTICAL) {
		weight_y = 1;
	}

	constrain(container, component,
				 grid_x, grid_y,
				 grid_width, grid_height,
				 fill, anchor,
				 weight_x, weight_y,
				 top, left, bottom, right);
}
	
public static void constrain(Container container, Component component,
                      int grid_x, int grid_y,
                      int grid_width, int grid_height,
                      int fill, int anchor,
                      double weight_x, double weight_y,
							 
							 int top, int left, int bottom, int right) {

		 GridBagConstraints c = new GridBagConstraints();
		 c.gridx = grid_x;
		 c.gridy = grid_y;
		 c.gridwidth = grid_width;
		 c.gridheight = grid_height;
		 c.fill = fill;
		 c.anchor = anchor;
		 c.weightx = weight_x;
		 c.weighty = weight_y;

		 if (top + bottom + left + right > 0)
			 c.insets = new Insets(top, left, bottom, right);


		 ((GridBagLayout) container.getLayout()).setConstraints(component, c);

		 container.add(component);
}

	/**
	 * Calls setEnabled(boolean) on the given Object if that method is
	 * defined in the object's class definition.  This is useful if you've
	 * got a collection of components that have a method setEnabled, yet
	 * they do not share the same superclass or implement any common
	 * interface.  Any failure is silently ignored.
	 */
	public static void setEnabled(Object o, boolean b)
	{
		if (o == null)
			return;
	 
		String name = "setEnabled";
		Method m = null;
		try
		{
			m = o.getClass().getMethod(name, new Class[] { Boolean.TYPE });
			if (m != null)
				m.invoke(o, new Object[] { new Boolean(b) });
		}
		catch (NoSuchMethodException ex)
		{
		}
		catch (IllegalAccessException ex)
		{
		}
		catch (InvocationTargetException ex)
		{
		} 
		catch (Exception ex)
		{
		}
	}
	
	public static void recursiveSetEnabled(Component component, boolean value)
	{
		component.setEnabled(value);
		if (component instanceof Container)
		{
			Container container = (Container)component;
			int imax = container.getComponentCount();
			for (int i = 0; i < imax; i++)
				recursiveSetEnabled(container.getComponent(i), value);
		} 
	}

	public static String toString(TableModelEvent ev)
	{
		return "TableModelEvent column: " + ev.getColumn() + 
			"  firstRow: " + ev.getFirstRow() + 
			"  lastRow: " + ev.getLastRow() + 
			"  type: " + ev.getType();
	}

	/**
	 * Util. method to enable display of a "tootip" next to a component that the user may want
	 * to auto-complete, such as a text-field in which a predefined object may match.
	 *
	 * @param comp a JComponent that can be examined and have its input and/or action map updated
	 */
	public static void enableAutomatedToolTip(JComponent comp)
	{
		comp.putClientProperty("automatedTipEnabled","enabled");
		// Setup a bogus KeyStroke that we will bind our custom AutomatedTipAction to.  
		// You simply can't use a tip action without also having an input map entry
		InputMap fakeInputMap = new InputMap();
		fakeInputMap.put(KeyStroke.getKeyStroke('\u0000'), "foo");

		InputMap originalInputMap = comp.getInputMap();
		if (originalInputMap != null)
		{ // if we don't do this, we can't type into the component.
			fakeInputMap.setParent(originalInputMap); // the NUL key should never be pressed
		}
		comp.setInputMap(JComponent.WHEN_FOCUSED, fakeInputMap);
		ToolTipManager.sharedInstance().registerComponent(comp );
	}

	/** 
	 * Util. method to display the tooltip for the JComponent
	 * Note that for this to work, enableAutomatedToolTip must be called first
	 */
	public static void showToolTip(JComponent comp)
	{
		Object o = comp.getClientProperty("automatedTipEnabled");
		if (o == null)
		{
			Debug.println("Tried to automate tooltip for " + comp.getClass().getName() + ", must call enableAutomatedToolTip() first");
			return;
		}
		ActionMap am = comp.getActionMap();
		if (am != null)
		{
			Action hideTipAction = am.get("hideTip");
			if (hideTipAction == null)
			{
				Debug.println("There was no hideTip Action found in ActionMap " +
							  "of component " + comp.getClass().getName() + ", can't automate tooltip.");
				return;
			}
			hideTipAction.actionPerformed(new ActionEvent(comp, 0, ""));
			Action postTipAction = am.get("postTip");
			if (postTipAction == null)
			{
				Debug.println("There was no postTip Action found in ActionMap " +
							  "of component " + comp.getClass().getName() + ", can't automate tooltip.");
				return;
			}
			postTipAction.actionPerformed(new ActionEvent(comp, 0, ""));
		}
	}

	/**
	 * Set a cancel button on a dialog. If the user presses "escape" on dialog,
	 * then the button will be pressed.
	 */
	public static void setCancelButton(JDialog dialog, final JButton cancelButton)
	{
		String CANCEL_ACTION_KEY = "esc-cancel-action";

		AbstractAction _cancelAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelButton.doClick(100);
			}
		};

		dialog.getRootPane().getActionMap().put(CANCEL_ACTION_KEY, _cancelAction);

		dialog.getRootPane().
			getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
			put(KeyStroke.getKeyStroke("ESCAPE"), CANCEL_ACTION_KEY);

	}

	/**
	 * Links the components so that focus moves from each one to the next,
	 * and from the last one back to the first.
	 */
	public static void setFocusRing(JComponent[] components)
	{
		if ((components == null) || (components.length <= 1))
			return;
		for (int i = 1; i < components.length; i++)
		{
			JComponent a = components[i-1];
			JComponent b = components[i];
			a.setNextFocusableComponent(b);
		}
		components[components.length-1].setNextFocusableComponent(components[0]);
	}

	/**
	 * Utility method to perform a Runnable on the AWT Event Dispatched Thread.
	 * If the current thread is the event dispatched thread, then the runnable object will
	 * be immediately called (via Runnable.run()), otherwise it will be placed on the event queue via
	 * SwingUtilities.invokeLater().
	 */
	public static void conditionalInvokeLater(Runnable runnable)
	{
		if (SwingUtilities.isEventDispatchThread())
			runnable.run();
		else
			SwingUtilities.invokeLater(runnable);
	}
	
	public static void setColumnWidth(JTable table, int columnIndex, Object sampleValue)
	{setColumnWidth(table, columnIndex, sampleValue, false);}
	
	public static void setColumnWidth(JTable table, int columnIndex, Object sampleValue, boolean setMax)
	{setColumnWidth(table, columnIndex, sampleValue, table.getColumnName(columnIndex), setMax);}

	/**
	 * Util. method to setup the optimal width for a given table's column.
	 * @param table to set column width on
	 * @param columnIndex the index of the column
	 * @param sampleValue an example object that may be used to determine
	 * what the cellrenderer will do.
	 * @param columnName the name of the column
	 * @param setMax if true, then not only will the column's min. width be set, but so will its max. width, i.e. it will be locked in.
	 */
	public static void setColumnWidth(JTable table, int columnIndex, Object sampleValue, String columnName, boolean setMax)
	{
		Component columnHeaderRenderer = table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(table, columnName, false, false, -1, columnIndex);
		
		Component columnCellRenderer = table.getCellRenderer(-1, columnIndex).getTableCellRendererComponent(table, sampleValue, false, false, -1, columnIndex);

		int width = Math.max(columnHeaderRenderer.getPreferredSize().width + 2,
							 columnCellRenderer.getPreferredSize().width + 1);

		table.getColumnModel().getColumn(columnIndex).setPreferredWidth(width);
		table.getColumnModel().getColumn(columnIndex).setMinWidth(width);
		
		if (setMax)
			table.getColumnModel().getColumn(columnIndex).setMaxWidth(width);
	}

	/**
	 * Call Class.forName and rethrow a ClassNotFoundException as a NoClassDefFoundError.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
