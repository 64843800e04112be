/*
 * Shows a tree of choices as a single drop-down menu whose label is the current selection, and
 * reports each pick as an ActionEvent whose source is the panel itself. The constructor turns
 * nested Maps and Lists into _Menu submenus and _MenuItem leaves through addToMenu, and each node
 * keeps its data and a link to its parent. When a leaf is chosen, actionPerformed follows those
 * parent links up to the root to build the root-to-leaf data list, stores it as the selection,
 * relabels the root menu and re-fires the event. Callers can also set the selection directly with
 * a List, or with a Map from ContextType to item key.
 */
package com.braderex.common.gui;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.macroengine.ContextType;
import com.braderex.common.util.ListBackedComparator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * <tt>MultiPopupMenu</tt> class provides an combo-box that has a level of 
 * subtree popups in a treee like format. Selecting from the combo box populates 
 * all the nodes from the root to the selected leaf.  Each selection fires 
 * an <tt>ActionEvent</tt> to the registered listeners.
 *
 * The MultiPopupMenu is <i>not</i> thread-safe and should be used on the
 * Swing event dispatcher thread.
 */
public class MultiPopupMenu extends JPanel implements ActionListener
{
  // --------------------
  // Instance Data Members
  // --------------------

    private Set    _menuIndex           = new HashSet();

    private JMenuBar _menuBar           = new JMenuBar();
    private JButton  _button            = null;
    // JMenuItem holder
    private JMenuItem _mainMenuItem     = null;
    // Top level extended menu hierarchy
    private _Menu   _mainMenu           = new _Menu(this);
    /**
     * Current selection as a root-to-leaf list of node data, root menu excluded; null until a
     * selection is first set.
     */
    private List    _value              = null;

    // Lazily resolved ActionListener class used as listener list key
    static Class actionListenerClass;

    /**
     * The first read may compute a default selection. If the root menu has no children,
     * setDefaultSelection stores nothing, so this can still return null.
     */
    public Object getSelectedValue()
      {
        // The check is lazy, so a panel built with null data still gets a selection on first read
        // once items exist.
        if ( _value == null)
          {
            setDefaultSelection();
          }
        return _value;
      } 

    /**
     * Provides a List or Map of items - a List sets the menu text to 
     * the last item in that list, a Map selects the path of each entry.
     * If passed an non-handled data object, the default selection is used.
     */
    public void setSelectedValue(Object selectedValue)
      {
        // A null argument fails every instanceof test and falls through to the default selection.
        if ( selectedValue instanceof List )
          {
            _value = (List)selectedValue;
            if( _value != null && !_value.isEmpty() )
              {
                // The root menu label shows only the leaf, the last element: for ["woah", "Bob"]
                // the label becomes "Bob". An empty list is stored but leaves the label unchanged.
                _mainMenu.setText(_value.get(_value.size()-1).toString());
              }
          }
        else if ( selectedValue instanceof Map )
          {
            Map m = (Map)selectedValue;
            Iterator iter = m.keySet().iterator();
            while( iter.hasNext() )
              {
                Object key = iter.next();
                // Each entry replaces the whole selection, so with several entries the last one
                // iterated wins.
                setSelectedPath( key, m.get(key) );
              }
          }
        else
          {
            setDefaultSelection();
          }
      }
    /**
     * By default the selection is set to the first item in the list in the 
     * MultiPopupMenu
     */
    public void setDefaultSelection()
      {
        // Only a top-level submenu whose data is a ContextType contributes, plus its first child
        // if that child is a leaf. Otherwise the stored path is empty.
        List selectionPath = new ArrayList();
        if ( _mainMenu.getMenuComponentCount() > 0 )
          {
            // With getSampleData3 the first child is the "stub" submenu. TreeMap order puts "stub"
            // before "woah", and its String data is not a ContextType, so the stored path is
            // empty.
            Component compTopLevelMenu  = _mainMenu.getMenuComponent(0);
            if ( compTopLevelMenu instanceof _Menu )
              {
                _Menu topLevelMenu = (_Menu)compTopLevelMenu;
                if ( topLevelMenu.getData() instanceof ContextType )
                  {
                    ContextType Context = (ContextType)topLevelMenu.getData();
                    selectionPath.add(topLevelMenu.getData());

                    if ( topLevelMenu.getMenuComponentCount() > 0 )
                      {
                        Component compTopLevelMenuItem = topLevelMenu.getMenuComponent(0);
                        if ( compTopLevelMenuItem instanceof _MenuItem )
                          {
                            _MenuItem topLevelMenuItem = (_MenuItem)compTopLevelMenuItem;
                            selectionPath.add(topLevelMenuItem.getData());
                          }
                      }
                  }
              }
          // This runs only when the root has children, so an empty root leaves _value untouched.
          setSelectedValue( selectionPath );
          }

      }

    /**
     * Builds a two-level path: the top-level submenu whose data is the same ContextType instance
     * (compared by identity), then every leaf under it whose data has the same toString as
     * score_scansKey. A treeKey that is not a ContextType changes nothing. A ContextType with no
     * match stores an empty list. score_scansKey must be non-null once a matching submenu has leaf
     * children.
     */
    public void setSelectedPath( Object treeKey, Object score_scansKey )
      {
        List selectionPath = new ArrayList();
        if ( treeKey instanceof ContextType )
          {
            ContextType contextType = (ContextType)treeKey;
            //Step 1: Find topLevelMenu
            //Cycle through all our children looking for _Menu of ContextType
            for ( int i = 0; i < _mainMenu.getMenuComponentCount(); i++ )
              {
                Component compTopLevelMenu  = _mainMenu.getMenuComponent(i);
                if ( compTopLevelMenu instanceof _Menu )
                  {
                    _Menu topLevelMenu = (_Menu)compTopLevelMenu;
                    if ( topLevelMenu.getData() instanceof ContextType )
                      {
                        ContextType topLevelContext = (ContextType)topLevelMenu.getData();
                        if ( topLevelContext == contextType )
                          {
                            selectionPath.add(topLevelMenu.getData());

                            //Step 2: Find topLevelMenuItem
                            for ( int j = 0; j < topLevelMenu.getMenuComponentCount(); j++ )
                              {
                                Component compTopLevelMenuItem = topLevelMenu.getMenuComponent(j);
                                if ( compTopLevelMenuItem instanceof _MenuItem )
                                  {
                                    _MenuItem topLevelMenuItem = (_MenuItem)compTopLevelMenuItem;
                                    Object topLevelMenuItemData = topLevelMenuItem.getData();
                                    // Leaves are matched by text, not by equals, so keys of
                                    // different types with the same string form all match and are
                                    // all appended.
                                    if ( topLevelMenuItemData.toString().equals(score_scansKey.toString()) )
                                      {
                                        selectionPath.add(topLevelMenuItem.getData());
                                      }
                                  }
                              }
                          }
                      }
                  }
              }
          setSelectedValue( selectionPath );
          }

      }

    /**
     * Walks parent links from the chosen node to the root, inserting each node's data at the front
     * so the result reads root to leaf. For leaf "Bob" under submenu "woah", the result is
     * ["woah", "Bob"].
     */
    private List getSelectionPath(_IMenuItem selectedItem)
      {
        List itemPath = new ArrayList();
        if ( selectedItem == null )
          {
            return null;
          }
        while ( selectedItem != null )
          {
            // The root _Menu has null data and no parent; it ends the walk but is left out of the
            // path.
            if (selectedItem != _mainMenu ) //Skip root menu
              {
                itemPath.add(0, selectedItem.getData());
              }
        
              selectedItem = selectedItem.getParentMenu();
          }

      return itemPath;
      }

  // -------------------
  // Constructors
  // -------------------

    public MultiPopupMenu()
    {
      this(null);
    }

    public MultiPopupMenu( Object data )
    {
      // Layout mine and add a label
      setLayout(new GridBagLayout());
      // The label is created only to borrow the platform's default label background for the root
      // menu.
      JLabel label = new JLabel();

      _mainMenu.setHorizontalTextPosition(SwingConstants.LEFT);
      _mainMenu.setHorizontalAlignment(SwingConstants.LEFT);
      _mainMenu.setBackground(label.getBackground());

      // The bar wraps the root menu and computes its size from the widest and tallest item in the
      // tree.
      ComboMenuBar menu = new ComboMenuBar(this, _mainMenu);

      GUIUtil.constrain(this, menu, 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.WEST, 1.0, 1.0, 0, 0, 0, 0);

      if( data != null )
        {
          // The tree must be built before setDefaultSelection, which reads the root's first child.
          addToMenu( _mainMenu, data);
          setDefaultSelection();
        }
      else
        {
          Debug.println(Debug.INFORMATIONAL, 
                        BradeRexCommonConstants.COMMON_GUI_TAG,
                       "Received null in MultiPopupMenu");
        }
    }

    /**
     * The null check covers calls made before field initializers have assigned _mainMenu, such as
     * from the JPanel superclass constructor.
     */
    public void setFont(Font f)
    {
      super.setFont(f);
      if( _mainMenu != null )
        {
          _mainMenu.setFont(f);
        }
    }



    /**
     * Recursively mirrors data into menus. A Map key with a null value becomes a leaf, and one
     * with a non-null value becomes a submenu filled from that value. Each List element becomes a
     * leaf. Any other object becomes a single leaf. Order follows the collection's iteration
     * order. topLevelMenu must be a _Menu because each child records it as its parent through a
     * cast.
     */
    private void addToMenu( JMenu topLevelMenu, Object item)
    {
      if( item != null )
        {
          if( item instanceof Map )
            {
              // Go through map and add all submenus
              Map m = (Map)item;
              Iterator iter = m.keySet().iterator();
              while( iter.hasNext() )
                {
                  Object key = iter.next();
                  Object newitem = m.get(key);
                  if( newitem == null )
                    {
                      _MenuItem mi = new _MenuItem(this, key, (_Menu)topLevelMenu);
                      // Only leaves get this panel as listener, so choosing a submenu never
                      // changes the selection.
                      mi.addActionListener(this);
                      topLevelMenu.add(mi);
                    }
                  else
                    {
                      _Menu menu = new _Menu(this, key, (_Menu)topLevelMenu);
                      topLevelMenu.add(menu);
                      addToMenu( menu, newitem );
                    }
                }
            }
          else if ( item instanceof List ) 
            {
              List valueList = (List)item;
              Iterator iter = valueList.iterator();
              while( iter.hasNext() )
                {
                  Object next = iter.next();
                  if( next != null )
                    {
                      _MenuItem mi = new _MenuItem(this, next, (_Menu)topLevelMenu);
                      mi.addActionListener(this);
                      topLevelMenu.add(mi);
                    }
                  else
                    {
                      // Null list elements are logged and skipped, so that list yields fewer
                      // leaves.
                      Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.COMMON_GUI_TAG, "Who is passing null data elements?");
                    }
                }
            } 
          else if ( item == null )
            {
              Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.COMMON_GUI_TAG, "Who is passing null data elements?");
            }
          else
            {
              // menu item is a leaf
              JMenuItem mi = new _MenuItem(this, item, (_Menu)topLevelMenu);
              topLevelMenu.add(mi);
              mi.addActionListener(this);
            }
        }
      else
        {
          Debug.printStackTrace( Debug.CRITICAL, 
                                 BradeRexCommonConstants.COMMON_GUI_TAG,
                                 "Why did we get a null value here?");
        }
    }

    /**
     * The source is a _MenuItem, because addToMenu registers this listener only on leaves. The
     * panel stores the new path before it forwards the event, so listeners that call
     * getSelectedValue see the new choice. The action command and modifiers carry over unchanged.
     */
    public void actionPerformed( ActionEvent ev )
      {
        _IMenuItem selectedItem = (_IMenuItem)ev.getSource();
        setSelectedValue( getSelectionPath(selectedItem) );
        Debug.println( Debug.TEMPORARY,
                       BradeRexCommonConstants.COMMON_GUI_TAG,
                       "Just selected: "+getSelectedValue());
        // Forward event as own 
        fireActionPerformed( new ActionEvent(this,
                                             ActionEvent.ACTION_PERFORMED,
                                             ev.getActionCommand(),
                                             ev.getModifiers()) );
      }
  

    /**
     * Debug helper: one element per line after a header line, or a fixed marker for a null list.
     */
    public static String toString( List items )
      {
        if ( items == null )
          {
            return "NO ITEMS";
          }

        StringBuffer sb = new StringBuffer("Items: \n");
        Iterator iterItems = items.iterator();
        while ( iterItems.hasNext() )
          {
            sb.append( iterItems.next().toString() ).append('\n');
          }

        return sb.toString();
      }

  // --------------
  // For testing
  // --------------

    public static void main( String args[] )
      {
        // Standalone test driver that shows the menu built from getSampleData3 in a small frame.
        Debug.quickStart( "client_debug.ini" );

        // Create frame and pop it up
        JFrame f = new JFrame("Test driver for MultiPopupMenu");
        f.addWindowListener(new WindowAdapter()
                            {
                              public void windowClosing(WindowEvent evt)
                                {
                                  System.exit(0);
                                }
                            } );


        f.getContentPane().add(new MultiPopupMenu( getSampleData3() ));

          f.setSize(new Dimension(300, 60));

          f.setVisible(true);


      }

      /**
       * Pairs keys.get(i) with values.get(i) into a TreeMap ordered by a ListBackedComparator
       * built from the key list. The arguments must be two non-null lists of equal length. If the
       * comparator treats two keys as equal, the later value replaces the earlier one.
       */
      public static Map getMap(List keys, List values)
          {
            if ( keys == null )
              {
                throw new IllegalArgumentException("Passed null keys List");
              }
            if ( values == null )
              {
                throw new IllegalArgumentException("Passed null values List");
              }
            if ( keys.size() != values.size() )
              {
                throw new IllegalArgumentException("keys List has length "+keys.size()+" and values List has length "+values.size());
              }
            Map m = new TreeMap( new ListBackedComparator(keys) );
            int len = keys.size();
            for ( int i=0; i<len; i++ )
              {
                Object key = keys.get(i);
                Object value = values.get(i);
                m.put(key, value);
              }
            return m;
          }

  // -----------------
  // ActionListener glue.
  // -----------------

    /*
     * The listener class key is looked up lazily on first use.
     */
  public void addActionListener(ActionListener l) 
  {
        // The ActionListener class object is cached in a static field on first use. It serves as
        // the type key in JComponent's listenerList.
        listenerList.add((actionListenerClass==null?(actionListenerClass = classForName("java.awt.event.ActionListener")):actionListenerClass), l);
    }

  /**
   * Removes the given ActionListener from the notification
   * list.
   */
  public void removeActionListener(ActionListener l)
  {
        listenerList.remove((actionListenerClass==null?(actionListenerClass = classForName("java.awt.event.ActionListener")):actionListenerClass), l);
    }

  /*
   * Dispatches the given ActionEvent to the listeners.
   */
  protected void fireActionPerformed(ActionEvent e)
  {
    // EventListenerList stores flat [type, listener] pairs. Stepping back by two from the end
    // notifies the most recently added listener first.
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length-2; i>=0; i-=2) 
      {
        if (listeners[i]==(actionListenerClass==null?(actionListenerClass = classForName("java.awt.event.ActionListener")):actionListenerClass)) 
          {
            ((ActionListener)listeners[i+1]).actionPerformed(e);
          }
      }
  }

  // -----------------
  // Testing
  // -----------------

    public static Object getSampleData2()
      {
        // Sample data with shared sub-maps and lists: the same lastList and l1 objects appear
        // under several keys, so their leaves are built again under each parent.
        Map l1 = new TreeMap();
        Map l2 = new TreeMap();
        Map l3 = new TreeMap();
        List lastList = new ArrayList();
        lastList.add("Level");
        lastList.add("Source");
        lastList.add("Type");
        lastList.add("Description");
        lastList.add("Time");
        lastList.add("IP Address");
        lastList.add("Node Name");
        lastList.add("Port Name");
        l3.put("menu8", lastList);
        l2.put("menu8",l3);
        l1.put("menu 1", l2);
        l1.put("menu 2", lastList);
        l1.put("menu 3", lastList);
        l1.put("menu 4", lastList);
        l1.put("menu 5", lastList);
        l1.put("menu 6", l2);
        Map m = new TreeMap();
        m.put("Event", lastList);
        m.put("Device Common", l1);
        m.put("Device Port", l1);
        m.put("Device Adapter", l1);
        m.put("Device Other", l1);
        m.put("Connection", lastList);
        m.put("BradeRex System", lastList);
        m.put("User", lastList);

        return m;
      }


    /**
     * Builds a root with submenu "stub", holding leaf "stubby item", and submenu "woah", holding
     * the null-valued... rather the "Bob" and "Fred" submenus that each hold one leaf.
     */
    public static Object getSampleData3()
      {
        Map l1 = new TreeMap();
        Map l2 = new TreeMap();
        l2.put("Bob","HI");
        l2.put("Fred","You");
        l1.put("woah", l2);
        l1.put("stub", "stubby item");
        return l1;
      }

  // -----------------
  // utility
  // -----------------

  static Class classForName(String className) {
        // A failed lookup is rethrown as NoClassDefFoundError, so callers need not handle a
        // checked exception.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

  // -----------------
  // Classes
  // -----------------


    /**
     * A menu which displays an arrow pointing down - that's it.
     */
    public static class ComboMenu extends JMenu
    {
        /**
         * Set only by the no-argument constructor, which is the only one that enables painting, so
         * paintComponent never reaches a null icon.
         */
        Icon 		arrowIcon = null;
        private boolean _paint = false;

        public ComboMenu( )
        {
           // The no-argument form, used by the root _Menu, draws the arrow. Menus built with text,
           // which covers all submenus, skip it.
           super("");
           _paint = true;
           arrowIcon = BradeRexImageManager.getInstance().getIcon("widgets/menuwidget_arrow.gif");
           setHorizontalTextPosition(SwingConstants.LEFT);
           setBorder(null);
        }

        public ComboMenu(String text)
        { 
          super(text);
        }

        /**
         * Draws the arrow flush right and about centered, raised by 10 pixels, with both
         * coordinates clamped at 0. For width 100, height 30 and an 12x8 icon: x = 88 and y =
         * max(0, 11 - 10) = 1.
         */
        public void paintComponent(Graphics g)
        {
           super.paintComponent(g);
           if( !_paint )
             {
               return;
             }

            Dimension d = getPreferredSize();
            Dimension d1 = getSize();

            int width = d1.width;
            // The taller of preferred and actual height is used, so the arrow stays placed even
            // when the bar is squeezed.
            int height = 0;
            if( d.height > d1.height )
              {
                height = d.height;
              }
            else
              {
                height = d1.height;
              }

            int x = Math.max(0, width - arrowIcon.getIconWidth());
            int y = Math.max(0, ((height - arrowIcon.getIconHeight()) / 2) - 10);
            arrowIcon.paintIcon(this, g, x, y);
        }
  }

  /**
   * A menubar which displays an arrow pointing down - that's it.
   * This uses a single menu.
   */

  public static class ComboMenuBar extends JMenuBar
  {
    /**
     * Holds the root menu whose text is reported as the selected item.
     */
    JMenu       menu;
    Dimension	preferredSize;
    private final MultiPopupMenu owner;

    public ComboMenuBar(MultiPopupMenu owner, JMenu menu)
    {
      this.owner = owner;
      this.menu = menu;
      // Temporarily use the menu background as selection color while the
      // menu's UI is updated, then restore the previous value
      Color c = UIManager.getColor("Menu.selectionBackground");
      // Setting the selection color to the normal background before updateUI makes the installed
      // UI show no highlight when the menu opens. Restoring it afterwards keeps other menus
      // unaffected, so the order of these three calls matters.
      UIManager.put("Menu.selectionBackground", UIManager.getColor("Menu.background"));
      menu.updateUI();
      UIManager.put("Menu.selectionBackground", c);

      setLayout(new GridBagLayout());
      GUIUtil.constrain(this, menu, 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.WEST, 1.0, 1.0, 0, 0, 0, 0);
    }

    /**
     * Returns the root menu's label, which setSelectedValue sets to the last element of the
     * selection path.
     */
    public String getSelectedItem()
    {
      return menu.getText();
    }

    /**
     * Overrides the computed size. Passing null clears the cache, so the next getPreferredSize
     * recomputes it.
     */
    public void setPreferredSize(Dimension d)
    {
      preferredSize = d;
    }

    public Dimension getPreferredSize()
    {
      // Computed once and cached; later changes to the items do not resize the bar unless
      // setPreferredSize(null) is called. For items of 80x20 and a nested 120x18 with top and
      // bottom margins of 2, the result is 120x24.
      if ( preferredSize == null )
        {
          super.getPreferredSize();
          
          //  Width = max width of all menu items, height = max height of all
          //  menu items plus the menu margins; submenus are traversed recursively
          
          Dimension menuD = getItemSize(menu);
          Insets margin = menu.getMargin();
          Dimension retD = new Dimension(menuD.width, margin.top+margin.bottom+ menuD.height);
          // The root menu gets the same size so that it fills the bar.
          menu.setPreferredSize(retD);
          preferredSize = retD;
        }
      return preferredSize;
    }

    /**
     * Takes the maximum width and maximum height over all items, descending into submenus rather
     * than using the submenus' own sizes. JMenu.getItem returns null for components that are not
     * menu items, and those count as 0x0.
     */
    private Dimension getItemSize(JMenu menu)
    {
      Dimension d = new Dimension(0, 0);
      int n = menu.getItemCount();
      for(int i=0; i<n; i++)
        {
          JMenuItem item = menu.getItem(i);
          Dimension itemD;
          if( item instanceof JMenu )
            {
              itemD = getItemSize((JMenu)item);
            }
          else if( item != null )
            {
              itemD = item.getPreferredSize();
            }
          else
            {
              itemD = new Dimension(0, 0);
            }
          d.width = Math.max( d.width, itemD.width );
          d.height = Math.max( d.height, itemD.height );
        }
      return d;
    }

  }

  // Interface to a menu item or a menu
  private interface _IMenuItem
  {
    /**
     * Shared by leaves and submenus, so getSelectionPath can climb the tree without knowing which
     * kind of node it holds.
     */
    public Object getData();
    public _Menu getParentMenu();
  }

  private static class _MenuItem extends JMenuItem implements _IMenuItem
  {
    private Object _data;
    private _Menu _parent;
    private final MultiPopupMenu owner;

    _MenuItem(MultiPopupMenu owner, Object data, _Menu parent)
    {
      // The item text is the data's toString, and a fixed placeholder stands in for null data.
      super( data==null?"%%%NULL DATA%%%":data.toString() );
      this.owner = owner;
      _data = null;
      _parent = null;
      _data = data;
      _parent = parent;
    }

    public _Menu getParentMenu()
    {
      return _parent;
    }

    public Object getData()
    {
      return _data;
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer("_MenuItem  ");
      sb.append("data: ").append(_data.toString());
      sb.append("  parent: "+(_parent == null ? "null" : _parent.toString()));
      return sb.toString();
    }
  }


  private static class _Menu extends ComboMenu implements _IMenuItem
  {
    private Object _data;
    private _Menu _parent;
    private final MultiPopupMenu owner;

    /**
     * The implicit call to ComboMenu() gives the root an empty label and the drawn arrow. Null
     * data and a null parent mark it as the top of the tree for getSelectionPath.
     */
    _Menu(MultiPopupMenu owner)                 // For root node
    {
      this.owner = owner;
      _data = null;
      _parent = null;
    }

    _Menu(MultiPopupMenu owner, Object data, _Menu parent)
    {
      // Submenus use the text constructor, so they show their key and no arrow.
      super( data==null?"%%%NULL DATA%%%":data.toString() );
      this.owner = owner;
      _data = null;
      _parent = null;
      _data = data;
      _parent = parent;
    }

    public _Menu getParentMenu()
    {
      return _parent;
    }

    public Object getData()
    {
      return _data;
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer("_Menu  ");
      // The root menu has no data
      sb.append("data: ").append(String.valueOf(_data));
      sb.append("  parent: "+(_parent == null ? "null" : _parent.toString()));
      return sb.toString();
    }
  }

  /**
   * Tree node structure.
   */
  public class SelectionNode
  {
    /**
     * Simple data node with a parent link; toString shows the data or a placeholder for null.
     */
    private Object        _data   = null;
    private SelectionNode _parent = null;

    SelectionNode(Object data)
    {
      this(data, null);
    }

    SelectionNode(Object data, SelectionNode parent)
    {
      _data   = data;
      _parent = parent;
    }

    Object getData()
    {
      return _data;
    }
    public String toString()
    {
      return _data==null?"%%%NULL DATA%%%":_data.toString();
    }
  }

}
