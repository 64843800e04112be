package com.braderex.common.log;

import com.braderex.common.datatype.DataType;
import com.braderex.common.event.Event;
import com.braderex.common.event.Field;
import com.braderex.common.util.DateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Takes string log entries and recreates IEvents.
 */
public class EventFormatter {

  /**
   * The order of this list fixes the column order of the special fields in every formatted line,
   * so reordering or adding entries changes the line format.
   */
  static final List specialFieldList = new ArrayList();
  static {
    specialFieldList.add("Source");
    specialFieldList.add("IP");
    specialFieldList.add("WWN");
    specialFieldList.add("PortWwn");
  }

  /**
   * formats an IEvent to tab-delimited members
   * @param e
   */
  public static String toString(Event e) {

    StringBuffer sb = new StringBuffer();
    sb.append(e.getDefinitionName()).append("\t");
    sb.append(e.getType().getCode()).append("\t");
    sb.append(e.getLevel().getCode()).append("\t");
    sb.append(e.getDescription()).append("\t");
    sb.append(e.getTimeStamp()).append("\t");
    sb.append(DateUtil.toSortableString(e.getTimeStamp())).append("\t");

    StringBuffer sb2 = new StringBuffer();

    // first add the "special" fields (source, IP, WWN, port WWN)
    Iterator iter = specialFieldList.iterator();
    // Each special field always takes one column, left empty when the event lacks it, so these
    // columns keep fixed positions.
    while (iter.hasNext()) {
      Object value = e.getValue(iter.next().toString());
      String s = (value == null) ? "" : value.toString();
      sb.append(s).append("\t");
    }

    // add the rest of the fields
    List fields = e.getFields();
    for (int i=0; i< fields.size(); i++) {
      Field field = (Field)fields.get(i);
      // Special fields were already written in their fixed columns, so they are not repeated as
      // name/value pairs. A field without a value has no type code and is left out, as if absent.
      if (!specialFieldList.contains(field.NAME) && field.VALUE != null) {
        DataType ft = DataType.getDataType(field.VALUE);
        sb.append(field.NAME).append("\t").append(field.VALUE).append("\t");
        sb2.append("\t").append(ft.getCode());
      }
    }
    // After "%" comes one tab-led type code per extra field, in the same order as the pairs; two
    // extra fields give "%" then two tab-led codes.
    sb.append("%").append(sb2.toString());
    return sb.toString();
  }

  /**
   * Takes a tab-delimited string representation of an event and parses it back into an Event.
   * @param string  tab-delimited event string representation 
   * @return Event representation of event string
   */
  public static Event fromString(String string) throws ParseException {
    EventParser eventParser = EventParser.factory(string);
    Event e = eventParser.parse();
    return e;
  }
}
