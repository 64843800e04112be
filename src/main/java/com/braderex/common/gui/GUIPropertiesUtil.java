package com.braderex.common.gui;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.common.exception.ParseException;
import com.braderex.common.gui.treetable.SortableTreeTable;
import com.braderex.common.util.ClassMap;
import com.braderex.common.util.ConnexStringTokenizer;
import com.braderex.common.util.IPropertyPersistable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 This class implements convenience methods to persist the layout on GUI elements into
 {@link java.util.Properties} objects.
 */
public final class GUIPropertiesUtil
{
 private static final String TABLE_TAG = ".table.";
 /**
  * The method names under which the static overloads in this class are looked up by reflection;
  * renaming either set of overloads stops the container walk from reaching them.
  */
 private static final String TO_METHOD = "toProperties";
 private static final String FROM_METHOD = "fromProperties";

 /**
  Persist the layout of the specified JTable into the specified
  {@link java.util.Properties} object. Properties will be stored in convenient key=value
  pairs, with the strings "column" and "sort" added onto the provided <code>key</code>
  variable for each component. The values are read back by
  {@link #fromProperties(JTable,Properties,String)}.

  @param table The table to be persisted.
  @param properties The properties object to persist the layout into.
  @param key The key that will identify all the properties for this particular table.
  */
 public static void toProperties(JTable table, Properties properties, String key)
 {
  int i, colN = table.getColumnCount(), index;
  String fullKey, keyPrefix = key + TABLE_TAG;
  // save the width of each column, and its position in the group
  for (i = 0; i < colN; i++)
  {
   // column position saved by modeling index
   fullKey = keyPrefix + "column." + i;
   // The key is the view position and the value is the model index shown there. A view order of
   // model columns [2,0,1] stores column.0=2, column.1=0 and column.2=1.
   properties.setProperty(fullKey, "" + table.convertColumnIndexToModel(i));
   // now the width
   fullKey = keyPrefix + "column.width." + i;
   // get the index of ith column's model, then get the width corresponding to that index
   index = table.convertColumnIndexToView(i);
   // convertColumnIndexToView returns -1 for a model column not in the view, and that column's
   // width is not written.
   if (index >= 0)
    properties.setProperty(fullKey, String.valueOf(table.getColumnModel().getColumn(
     table.convertColumnIndexToView(i)).getWidth()));
  }
  // save the sort
  {
   TableModel model = table.getModel();
   // The sort is saved only when the model is a TableSorter that reports a non-null memento.
   if (model instanceof TableSorter)
   {
    TableSorter ts = (TableSorter)model;
    IPropertyPersistable sort;
    if ((sort = ts.getSortMemento()) != null)
    {
     fullKey = keyPrefix + "sort";
     sort.toProperties(properties, fullKey);
    }
   }
  }
 }

 /**
  Restore the layout of the specified JTable using the data inside the
  specified {@link java.util.Properties} object.

  @param table The table to be restored.
  @param properties The properties object holding the layout.
  @param key The key that identifies all of the properties for this particular table.
  */
 public static void fromProperties(JTable table, Properties properties, String key)
 {
  int i, colN = table.getColumnCount(), index, modelIndex, len;
  String fullKey, value, keyPrefix = key + TABLE_TAG;
  List /*Integer*/ positionList = new ArrayList();
  // restore width of columns
  for (i = 0; i < colN; i++)
  {
   fullKey = keyPrefix + "column." + i;
   value = properties.getProperty(fullKey);
   // A missing key adds nothing, so the list stays compact. An unparsable value becomes model
   // index 0.
   if (value != null)
    positionList.add(new Integer(_stringToInt(value)));
   // now the width
   fullKey = keyPrefix + "column.width." + i;
   value = properties.getProperty(fullKey);
   if (value != null)
   {
    index = table.convertColumnIndexToView(i);
    // Widths are restored by model index, so they apply wherever the column ends up after the
    // moves below.
    if (index >= 0)
     table.getColumnModel().getColumn(index).setPreferredWidth(_stringToInt(value));
   }
  }
  // move the columns to their saved positions
  len = positionList.size();
  // Moving in ascending target order keeps earlier placements intact, because moveColumn(index, i)
  // only shifts columns at positions i and beyond. For saved order [2,0,1], model 2 goes to view
  // 0, then model 0 to view 1, and model 1 ends at view 2.
  for (i = 0; i < len; i++)
  {
   modelIndex = ((Integer)positionList.get(i)).intValue();
   index = table.convertColumnIndexToView(modelIndex);
   if (index >= 0)
    table.moveColumn(index, i);
  }
  // restore the sort
  {
   TableModel model = table.getModel();
   if (model instanceof TableSorter)
   {
    TableSorter ts = (TableSorter)model;
    TableSorter.SortMemento sort = new TableSorter.SortMemento();
    fullKey = keyPrefix + "sort";
    try
    {
     // A memento that fails to parse or apply is logged, and the table keeps its current sort.
     sort.fromProperties(properties, fullKey);
     ts.sort(sort);
    }
    catch (ParseException ex)
    {
     Debug.printStackTrace(Debug.CRITICAL, "Failed to restore sort memento", ex);
    }
    catch (IllegalParameterException ex)
    {
     Debug.printStackTrace(Debug.CRITICAL, "Failed to restore sort on table", ex);
    }
   }
  }
  // Repaint after both the column moves and the re-sort so the header matches the body.
  GUIUtil.repaintTableAndHeaders(table);
 }

 public static void toProperties(SortableTreeTable table, Properties properties, String key)
 {
  table.toProperties(properties, key);
 }

 public static void fromProperties(SortableTreeTable table, Properties properties, String key)
 {
  table.fromProperties(properties, key);
 }

 public static void toProperties(JSplitPane sp, Properties properties, String key)
 {
  String fullKey;
  int location;

  fullKey = key + ".splitpane.dividerlocation";
  location = sp.getDividerLocation();
  properties.setProperty(fullKey, String.valueOf(location));

  fullKey = key + ".splitpane.lastdividerlocation";
  location = sp.getLastDividerLocation();
  properties.setProperty(fullKey, String.valueOf(location));
 }

 public static void fromProperties(JSplitPane sp, Properties properties, String key)
 {
  String fullKey, value;

  fullKey = key + ".splitpane.dividerlocation";
  value = properties.getProperty(fullKey);
  // A missing key leaves the divider alone. A non-numeric value becomes 0.
  if (value != null)
   sp.setDividerLocation(_stringToInt(value));

  fullKey = key + ".splitpane.lastdividerlocation";
  value = properties.getProperty(fullKey);
  if (value != null)
   sp.setLastDividerLocation(_stringToInt(value));
 }

 public static void toProperties(JTabbedPane tp, Properties properties, String key)
 {
  String fullKey = key + ".tabbedpane.selection";
  properties.setProperty(fullKey, String.valueOf(tp.getSelectedIndex()));
 }

 public static void fromProperties(JTabbedPane tp, Properties properties, String key)
 {
  String fullKey, value;
  int selection;

  fullKey = key + ".tabbedpane.selection";
  value = properties.getProperty(fullKey);
  if (value != null)
  {
   try
   {
    selection = _stringToInt(value);
    // An index outside the current tab count is ignored, as is a tab whose component is disabled.
    // Any other exception is logged, and the selection stays as it was.
    if (selection < 0 || selection >= tp.getTabCount())
     return;
    int index = _stringToInt(value);
    if (tp.getComponentAt(index).isEnabled())
     tp.setSelectedIndex(index);
   }
   catch (Exception ex)
   {
    Debug.println(Debug.CRITICAL, "Could not restore tab selection");
   }
  }
 }

 public static void toProperties(Window wind, Properties properties, String keyPrefix)
 {
  boundsToProperties(wind, properties, keyPrefix);
 }

 /**
  * Width and height are clipped to the primary screen size, but x and y are stored unchanged. A
  * 2000x900 window on a 1920x1080 screen is stored as "x,y,1920,900".
  */
 public static void boundsToProperties(Component component, Properties properties, String keyPrefix)
 {
  Rectangle bounds = component.getBounds();
  int padding = 0; // subtracted from the screen size when clipping
  int width = bounds.width;
  int height = bounds.height;
  // clip window size if larger than primary screen
  Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
  if (width > d.width)
   width = d.width - padding;
  if (height > d.height)
   height = d.height - padding;
  bounds = new Rectangle(bounds.x, bounds.y, width, height);

  String fullKey = keyPrefix + ".component.bounds";
  String value = "" + bounds.x + ',' + bounds.y + ',' + bounds.width + ',' + bounds.height;
  properties.setProperty(fullKey, value);
 }

 public static void fromProperties(Window wind, Properties properties, String keyPrefix)
 {
  boundsFromProperties(wind, properties, keyPrefix);
 }

 public static void boundsFromProperties(Component component, Properties properties, String keyPrefix)
 {
  String fullKey = keyPrefix + ".component.bounds";
  String value = properties.getProperty(fullKey);
  if (value == null)
   return;
  // All four comma-separated values must be present and numeric. Unlike the other readers, a bad
  // value here leaves the bounds untouched instead of becoming 0.
  ConnexStringTokenizer st = new ConnexStringTokenizer(value, ',');
  try
  {
   String token = st.nextToken();
   int x = Integer.parseInt(token);
   token = st.nextToken();
   int y = Integer.parseInt(token);
   token = st.nextToken();
   int width = Integer.parseInt(token);
   token = st.nextToken();
   int height = Integer.parseInt(token);

   component.setBounds(new Rectangle(x, y, width, height));
  }
  catch (java.util.NoSuchElementException ex)
  {
   Debug.println(Debug.CRITICAL, "Failed to parse component bounds");
  }
  catch (NumberFormatException ex)
  {
   Debug.println(Debug.CRITICAL, "Failed to parse component bounds");
  }
 }

 public static void toProperties(JDialog dialog, Properties properties, String key)
 {
  _dialogOrFrameToProperties(dialog, properties, key);
 }

 public static void toProperties(JFrame frame, Properties properties, String key)
 {
  _dialogOrFrameToProperties(frame, properties, key);
 }

 /**
  Convenience method to persist the layout from a container that contains JSplitPanes, JTabbedPanes,
  JTables, or SortableTreeTables.

  @param comp container from which to grab GUI layout info
  @param properties object to store layout info
  @param key prefix to key persistence location within the Properties object
  */
 private static void _dialogOrFrameToProperties(Component comp, Properties properties, String key)
 {
  // The Class reference is looked up on first use and cached. The handlers found are invoked
  // statically with (component, properties, key), so every overload must keep that shape.
  ClassMap map = ClassMap.reflectClassMap((guiPropertiesUtilClass != null) ? guiPropertiesUtilClass : (guiPropertiesUtilClass = classForName("com.braderex.common.gui.GUIPropertiesUtil")), TO_METHOD);
  Object handler;
  Method method;
  // Dispatch is keyed on Window rather than the runtime class, so dialogs and frames have their
  // bounds handled by the Window overload. Without that handler nothing is done, not even the
  // recursion.
  if ((handler = map.get(windowClass != null ? windowClass : (windowClass = classForName("java.awt.Window")))) != null)
  {
   method = (Method)handler;
   try
   {
    method.invoke(null, new Object[] {comp, properties, key});
   }
   catch (java.lang.reflect.InvocationTargetException ex)
   {
    ex.printStackTrace();
   }
   catch (IllegalAccessException ex)
   {
    ex.printStackTrace();
   }
  }
  else
   return;
  // now go recursive on container
  Container container = (Container)comp;
  Component[] children = container.getComponents();
  int i, len = children.length;
  // Child keys are the parent key plus the child's position, so the third child of the first child
  // of "main" is "main.0.2". Adding, removing or reordering children shifts every later key.
  key += '.';
  for (i = 0; i < len; i++)
  {
   String localKey = key + i;
   comp = children[i];
   _recursiveContainerToProperties(comp, properties, localKey, map);
  }
 }

 private static void _recursiveContainerToProperties(Component comp, Properties properties, String key, ClassMap map)
 {
  Object handler;
  Method method;
  if ((handler = map.get(comp.getClass())) != null)
  {
   method = (Method)handler;
   try
   {
    method.invoke(null, new Object[] {comp, properties, key});
   }
   catch (java.lang.reflect.InvocationTargetException ex)
   {
    ex.printStackTrace();
   }
   catch (IllegalAccessException ex)
   {
    ex.printStackTrace();
   }
  }
  // Any container is descended into whether or not it had a handler, so a handled component's own
  // children are visited as well.
  if (comp instanceof Container)
  {
   // do recursion
   Container container = (Container)comp;
   Component[] children = container.getComponents();
   int i, len = children.length;
   key += '.';
   for (i = 0; i < len; i++)
   {   
    String localKey = key + i;
    comp = children[i];
    _recursiveContainerToProperties(comp, properties, localKey, map);
   }
  }
 }

 public static void fromProperties(JDialog dialog, Properties properties, String key)
 {
  _dialogOrFrameFromProperties(dialog, properties, key);
 }

 public static void fromProperties(JFrame frame, Properties properties, String key)
 {
  _dialogOrFrameFromProperties(frame, properties, key);
 }

 /**
  Convenience method to restore the layout into a container that contains JSplitPanes, JTabbedPanes,
  JTables, or SortableTreeTables.

  @param comp container to receive GUI layout info
  @param properties object holding the layout info
  @param key prefix to key persistence location within Properties object
  */
 private static void _dialogOrFrameFromProperties(Component comp, Properties properties, String key)
 {
  ClassMap map = ClassMap.reflectClassMap((guiPropertiesUtilClass != null) ? guiPropertiesUtilClass : (guiPropertiesUtilClass = classForName("com.braderex.common.gui.GUIPropertiesUtil")), FROM_METHOD);
  Object handler;
  Method method;
  if ((handler = map.get(windowClass != null ? windowClass : (windowClass = classForName("java.awt.Window")))) != null)
  {
   method = (Method)handler;
   try
   {
    method.invoke(null, new Object[] {comp, properties, key});
   }
   catch (java.lang.reflect.InvocationTargetException ex)
   {
    ex.printStackTrace();
   }
   catch (IllegalAccessException ex)
   {
    ex.printStackTrace();
   }
  }
  else
   return;
  // now go recursive on container
  Container container = (Container)comp;
  Component[] children = container.getComponents();
  int i, len = children.length;
  key += '.';
  for (i = 0; i < len; i++)
  {
   String localKey = key + i;
   comp = children[i];
   _recursiveContainerFromProperties(comp, properties, localKey, map);
  }
 }

 private static void _recursiveContainerFromProperties(Component comp, Properties properties, String key, ClassMap map)
 {
  Object handler;
  Method method;
  if ((handler = map.get(comp.getClass())) != null)
  {
   method = (Method)handler;
   try
   {
    method.invoke(null, new Object[] {comp, properties, key});
   }
   catch (java.lang.reflect.InvocationTargetException ex)
   {
    ex.printStackTrace();
   }
   catch (IllegalAccessException ex)
   {
    ex.printStackTrace();
   }
  }
  if (comp instanceof Container)
  {
   // do recursion
   Container container = (Container)comp;
   Component[] children = container.getComponents();
   int i, len = children.length;
   key += '.';
   for (i = 0; i < len; i++)
   {
    String localKey = key + i;
    comp = children[i];
    _recursiveContainerFromProperties(comp, properties, localKey, map);
   }
  }
 }

 /**
  * The container itself is not handled, only its children and their descendants, keyed from key +
  * ".0".
  */
 public static void containerToProperties(Container container, Properties properties, String key)
 {
  ClassMap map = ClassMap.reflectClassMap((guiPropertiesUtilClass != null) ? guiPropertiesUtilClass : (guiPropertiesUtilClass = classForName("com.braderex.common.gui.GUIPropertiesUtil")), TO_METHOD);

  Component[] children = container.getComponents();
  int i, len = children.length;
  key += '.';
  for (i = 0; i < len; i++)
  {
   String localKey = key + i;
   Component comp = children[i];
   _recursiveContainerToProperties(comp, properties, localKey, map);
  }
 }

 public static void containerFromProperties(Container container, Properties properties, String key)
 {
  ClassMap map = ClassMap.reflectClassMap((guiPropertiesUtilClass != null) ? guiPropertiesUtilClass : (guiPropertiesUtilClass = classForName("com.braderex.common.gui.GUIPropertiesUtil")), FROM_METHOD);

  Component[] children = container.getComponents();
  int i, len = children.length;
  key += '.';
  for (i = 0; i < len; i++)
  {
   String localKey = key + i;
   Component comp = children[i];
   _recursiveContainerFromProperties(comp, properties, localKey, map);
  }
 }

 // Helper method to convert String to integer; returns 0 if the string cannot be parsed.
 private static final int _stringToInt(String s)
 {
  int i = 0;
  try
  {
   i = Integer.parseInt(s);
  }
  catch (NumberFormatException ex)
  {}
  return i;
 }

 // class lookup backing the cached Class references below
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

 /**
  * These are filled lazily without locking. Concurrent first use only repeats a lookup that yields
  * the same Class.
  */
 static Class guiPropertiesUtilClass, windowClass;
}
