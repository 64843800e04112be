/*
 * Keeps a capped most-recent-first list of entered texts and shows it as the drop-down of an
 * editable combo box. Each accepted text goes through addElement, which moves it to the front,
 * trims the list and rebuilds a fresh model, sorted when a comparator is set. Pressing Enter in
 * the editor also notifies this class's own listeners, while ordinary combo box action events only
 * record the text. A suspend flag stops the action events that model changes fire from feeding
 * back into the history, and the list and selection can be saved to and restored from Properties.
 */
package com.braderex.common.gui.component;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.ParseException;
import com.braderex.common.util.CollectionsUtil;
import com.braderex.common.util.IPropertyPersistable;
import com.braderex.common.util.PropertyCapableString;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * An editable drop-down list that keeps a history of the most recently
 * entered items, limited by setHistoryLength.
 */
public class ComboBoxWithHistory
  extends JComboBox
  implements ITextLikeComponent, KeyListener, IPropertyPersistable
{
  public static final int DEFAULT_CAPACITY = 10;
  public static String ACTION_COMMAND = "Selected Item";
  
  /**
   * Listeners go into a separate set instead of JComboBox's list, so they hear only Enter-key
   * selections from _itemSelected; a listener added twice is notified once.
   */
  public void addActionListener(ActionListener al)
  {
    _listeners.add(al);
  }
  
  public void removeActionListener(ActionListener al)
  {
    _listeners.remove(al);
  }
  
  private int _capacity = DEFAULT_CAPACITY;
  
  /**
   * Set while the model is replaced or reselected, because those changes fire combo box action
   * events that would otherwise call _itemSelected and re-enter addElement.
   */
  private boolean _suspendListeners = false;
  
  /**
   * Index 0 is the newest entry; this order is kept even when the comparator sorts the displayed
   * list.
   */
  private List/*<PropertyCapableString>*/ _mruItems = new ArrayList();

  private Comparator _comparator = null;
  
  private Set _listeners = new HashSet();
  
  public ComboBoxWithHistory()
  {
    setEditable(true);
    
    _init();
  }
  
  private void _init()
  {
    // Binds Enter in the editor text field to a selection that also notifies this class's
    // listeners.
    _getEditorComponent().getActionMap().put(
      "enter", 
      new AbstractAction()
      {
        public void actionPerformed(ActionEvent ev)
        {
          _itemSelected(true);
        }
      });
    _getEditorComponent().getInputMap().put(
      KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
      "enter");
    
    // Registered on JComboBox itself, so picking from the list records the text without notifying
    // this class's listeners.
    super.addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent ev)
        {
          _itemSelected(false);
        }
      });
    
    setFont(getFont().deriveFont(Font.PLAIN));
    ((JLabel)getRenderer()).setFont(getFont().deriveFont(Font.PLAIN));
    setMaximumRowCount(DEFAULT_CAPACITY);
  }
  
  /**
   * Takes effect at the next rebuild; it does not resort the current list.
   */
  public void setComparator(Comparator comparator)
  {
    _comparator = comparator;
  }
  
  private void _addActionListener()
  {
    addActionListener(
      new ActionListener()
      {
        public void actionPerformed(ActionEvent ev)
        {
          Debug.println("action command: " + ev.getActionCommand());
          addElement(getText());
        }
      });
  }
  
  public int getHistoryLength()
  {
    return _capacity;
  }
  /**
   * Trims from the tail, keeping the first length entries: with 10 items and length 3, index 3 is
   * removed until 3 remain.
   */
  public void setHistoryLength(int length)
  {
    _capacity = length;
    while (getDefaultComboBoxModel().getSize() > length)
      getDefaultComboBoxModel().removeElementAt(length);
    while (_mruItems.size() > length)
      _mruItems.remove(length);
  }
  
  /**
   * Ignored while suspended and for null or empty text; the notification's action command is the
   * text itself.
   */
  final void _itemSelected(boolean notifyActionListeners)
  {
    if (_suspendListeners)
      return;
    // This is called by _getEditorComponent().getActionMap().put("enter"
    // or from ActionListener added, that is ActionEvent.
    String text = getText();
    if (text == null || text.length() <= 0)
      return;
    
    addElement(text);
    if (notifyActionListeners)
    {
      // Only notify listeners for the enter key action
      ActionEvent ev = new ActionEvent(
        ComboBoxWithHistory.this, 
        0, 
        getText());

      Debug.println("Notifying " + _listeners.size() + " listeners of selection: " + getText());
      Iterator iter = this._listeners.iterator();
      while (iter.hasNext())
      {
        ActionListener al = (ActionListener)iter.next();
        al.actionPerformed(ev);
      }
    }
  }
  
  /**
   * Drops every entry whose text equals element, then inserts it at the front and trims. With
   * capacity 3 and [b, a, c], adding a gives [a, b, c], and then adding d gives [d, a, b].
   */
  public void addElement(String element)
  {
    if (element == null || element.length() == 0)
      return;
    _suspendListeners = true;
    
    Iterator iter = _mruItems.iterator();
    while(iter.hasNext())
    {
      String item = iter.next().toString();
      if (item.toString().equals(element))
        iter.remove(); // TODO: better to not re-insert if at top 
        // of MRU already (to avoid extra removal and addition of items)
    }
    _mruItems.add(0, new PropertyCapableString(element));
    while (_mruItems.size() > _capacity)
      _mruItems.remove(_capacity);
    
    _rebuildComboBoxList();
    
    getDefaultComboBoxModel().setSelectedItem(element);
    _suspendListeners = false;
  }
  
  private void _rebuildComboBoxList()
  {
    // Saves and restores the flag rather than clearing it, so a rebuild nested inside addElement
    // or fromProperties leaves suspension in force.
    boolean originalSuspendListeners = _suspendListeners;
    _suspendListeners = true;
    
    Object selectedItem = getDefaultComboBoxModel().getSelectedItem();
 
    // Sorts a copy, so the comparator never reorders the history itself.
    List items = new ArrayList();
    CollectionsUtil.copy(_mruItems, items);
    if (_comparator != null)
      Collections.sort(items, _comparator);
    
    setModel(new DefaultComboBoxModel(new Vector(items)));
    
    if (selectedItem != null)
      getDefaultComboBoxModel().setSelectedItem(selectedItem);
    
    _suspendListeners = originalSuspendListeners;
  }
  
  /**
   * The cast fails if a model other than a DefaultComboBoxModel has been set.
   */
  public DefaultComboBoxModel getDefaultComboBoxModel()
  {
    return (DefaultComboBoxModel)this.getModel();
  }
  
  public void clearTextField()
  {
    _getEditorComponent().setText("");
  }
  
  private JTextField _getEditorComponent()
  {
    return (JTextField)getEditor().getEditorComponent(); 
  }
  
  public void setText(String text)
  {
    setSelectedItem(text);
  }
  
  public String getText()
  {
    // The editor item is whatever was picked, a PropertyCapableString from the history, or typed text.
    Object item = getEditor().getItem();
    return (item == null) ? null : item.toString(); 
  }
  
  public JComponent getComponent()
  {
    return this;
  }

  public void setForeground(Color c)
  {
    // Colour the editor component when there is one
    if (getEditor() == null || getEditor().getEditorComponent() == null)
      super.setForeground(c);
    else
      getEditor().getEditorComponent().setForeground(c);

  }
  
  public void keyTyped(KeyEvent e)
  {
  }
  
  public void keyPressed(KeyEvent e)
  {
  }
  
  public void keyReleased(KeyEvent e)
  {
  }

  public void toProperties(Properties properties, String keyPrefix) {
    // _mruItems is a list of PropertyCapableStrings
    CollectionsUtil.toProperties(_mruItems, properties, keyPrefix);
    String selectedText = getText();
    properties.put(keyPrefix + ".selected", selectedText);
  }

  public void fromProperties(Properties properties, String keyPrefix) throws ParseException {
    // The finally block turns listeners back on even when parsing throws.
    _suspendListeners = true;
    try {
      // _mruItems is a list of PropertyCapableStrings
      CollectionsUtil.fromProperties(_mruItems, properties, keyPrefix, new PropertyCapableString());
      _rebuildComboBoxList();
      String selectedText = (String)properties.get(keyPrefix + ".selected");
      if (selectedText != null && selectedText.length() > 0)
      {
        setText(selectedText);
      
        getDefaultComboBoxModel().setSelectedItem(selectedText);
        // addElement moves the restored selection to the front of the history and reselects it.
        addElement(selectedText); // Puts the selected text at the top of the list
      }
    
    } finally {
      _suspendListeners = false;
    }
  }
}
