package com.braderex.common.log;

import com.braderex.common.debug.Debug;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventLevel;
import com.braderex.common.event.EventType;
import com.braderex.common.gui.IListTableRow;
import com.braderex.common.sanutil.IPAddress;
import com.braderex.common.util.DateUtil;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.text.DateFormat;
import java.util.Date;

/**
 * An immutable interface to an IEvent object.
 */
public class UIEvent implements IListTableRow, IPubliclyCloneable, IImmutable  {

  /**
   * The number of columns in this table row.
   */
  public static final int COLUMN_COUNT = 8;
  /**
   * Level of the event.
   */
  private EventLevel _level = null;
  /**
   * Source of the event.
   */
  private String _source = null;
  /**
   * Type of the event.
   */
  private EventType _type = null;
  /**
   * The event description.
   */
  private String _description = null;
  /**
   * The time the event occurred.
   */
  private Long _eventTime = null;
  /**
   * The source IP.
   */
  private String _ip = null;
  /**
   * The source IP as an object.
   */
  private IPAddress _ipObject = null;
  /** The source's node WWN */
  private String _WWN = null;
  /** The source's port WWN */
  private String _portWWN = null;

  /**
   * Cache the object array for performance.
   */
  private Object[] _objectArray;

  /**
   * Kept so getEvent returns the event this row was built from.
   */
  private Event _event = null;

  /**
   * Constructs a UIEvent object .
   * @param ev the event associated with this object.
   */
  public UIEvent(Event ev) {
    _event = ev;
    try {
      // Any exception here is only logged. Fields after the failing one stay null, and the column
      // array is not built.
      _level = (EventLevel)ev.getValue("Level");
      _source = (String)ev.getValue("Source");
      _type = (EventType)ev.getValue("Type");
      _description = ev.getDescription();
      _eventTime = new Long(ev.getTimeStamp());
      _ip = (String)ev.getValue("IP");
      if (_ip != null) {
        try {
          // An unparsable IP keeps the string in _ip but leaves _ipObject and column 5 null.
          _ipObject = IPAddress.valueOf(_ip);
        }
        catch (Exception ex) {
         // an unparsable IP leaves the IP object unset
        }
      }
      _WWN = (String)ev.getValue("WWN");
      _portWWN = (String)ev.getValue("PortWwn");

      // cache the array
      _setObjectArray();
    }
    catch (Exception ex) {
     Debug.printStackTrace(Debug.CRITICAL, ex);
    }
  }

  /**
   * Returns the level of this event.
   * @return the level of this event.
   */
  public final EventLevel getLevel() {
    return _level;
  }

  /**
   * Returns the source node for this event.
   * @return the source for this event.
   */
  public final String getSource() {
    return _source;
  }

  /**
   * Returns the event type for this event.
   * @return the type for this event.
   */
  public final EventType getType() {
    return _type;
  }

  /**
   * Returns the description for this event.
   * @return the description for this event.
   */
  public final String getDescription() {
    return _description;
  }

  /**
   * Returns the time this event occurred.
   * @return the time this event occurred.
   */
  public final long getEventTime() {
    return _eventTime.longValue();
  }

  /**
   * Returns the IP address of the source node.
   * @return the IP address of the source node.
   */
  public final String getIP() {
    return _ip;
  }

  /**
   * Returns the node WWN of the source node.
   * @return the node WWN of the source node.
   */
  public final String getNodeWWN() {
    return _WWN;
  }

  /**
   * Returns the port WWN of the source node.
   * @return the port WWN of the source node.
   */
  public final String getPortWWN() {
    return _portWWN;
  }

  /**
   * Sets the object array.
   */
  private void _setObjectArray() {
    // Column order: level, source, type text, description, time string, IP object, node WWN, port
    // WWN. It must stay within COLUMN_COUNT.
    _objectArray = new Object[COLUMN_COUNT];
    _objectArray[0] = _level;
    _objectArray[1] = _source;
    if (_type != null) {
      _objectArray[2] = _type.toString();
    }
    _objectArray[3] = _description;
    if (_eventTime != null) {
      // The time column holds the string from DateUtil, not the Long.
      _objectArray[4] = DateUtil.toSortableString(_eventTime.longValue());
    }
    _objectArray[5] = _ipObject;
    _objectArray[6] = _WWN;
    _objectArray[7] = _portWWN;
  }

  /**
   * Returns a copy of this object.
   * @return a cloned object.
   */
  public Object clone() {
    UIEvent clone = null;
    try {
      clone = (UIEvent)super.clone();
    }
    catch (CloneNotSupportedException ex) {
      // not expected
    }
    if (_ipObject != null) {
      clone._ipObject = (IPAddress)_ipObject.clone();
    }
    // A clone would otherwise share this object's array; rebuilding it also picks up the cloned IP
    // object.
    clone._setObjectArray();
    return clone;
  }

  /**
   * Returns the object at index columnIndex.
   * @param columnIndex the column to return. Begins at 0.
   */
   public Object getColumnValue(int columnIndex) {
     // Valid indexes are 0 to COLUMN_COUNT - 1; any other index throws.
     return _objectArray[columnIndex];
   }

   /**
    * Returns the base event for this object.
    * @return the base event for this object.
    */
    public Event getEvent() {
      return _event;
    }

  /**
   * Returns a readable summary of this event.
   */
  public String toString() {
    DateFormat df = DateFormat.getDateTimeInstance();
    StringBuffer sb = new StringBuffer(getClass().getName());
    sb.append(':')
    .append(df.format(new Date(getEventTime())));
    sb.append(':').append(getLevel());
    sb.append(':').append(getSource());
    sb.append(':').append(getType());
    sb.append(':').append(getDescription());
    sb.append(':').append(getIP());
    return sb.toString();
  }
}
