/*
 * Round-trips policies and time triggers through their property-string form. Each test builds
 * objects, writes them with toPropertyString and reads them back with fromPropertyString. It then
 * compares either the rewritten string or single values. The cases are typed action fields, every
 * schedule type, a missing last-modifying user, a trigger line stripped of its first entry, and
 * action text full of commas, parentheses, braces and percent sequences.
 */
package com.braderex.common.policyengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.braderex.common.datatype.DataType;
import com.braderex.common.event.FieldDefinition;
import com.braderex.common.event.FieldDefinitionGroup;
import com.braderex.common.event.EventLevel;
import com.braderex.common.exception.ParseException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PolicyInfoTest {

  /** A time-triggered policy with actions reads back to the same property string. */
  @Test
  public void policyRoundTripJob() throws Exception {
    // The field values are typed, an Integer, a String and an EventLevel, so the read side must
    // rebuild each value with its own type, not leave it as text.
    List fields = new ArrayList();
    fields.add(new FieldDefinition("Duration", "Seconds to sound", DataType.INTEGER, Integer.valueOf(3)));
    fields.add(new FieldDefinition("FileName", "Audio file name", DataType.STRING, "F400Hz.au"));
    fields.add(new FieldDefinition("Level", "Least level", DataType.EVENT_LEVEL, EventLevel.WARNING));
    List actions = new ArrayList();
    actions.add(new FieldDefinitionGroup("Alarm", "Sound an alarm", fields));
    // An action with an empty field list checks that a group with no fields is written and read
    // back without breaking the groups around it.
    actions.add(new FieldDefinitionGroup("Nothing", "No fields", new ArrayList()));
    TriggerInfo trigger = new TriggerInfo(TriggerType.TIME, new TimeBasedTriggerInfo(4, 9, 30, 2));
    PolicyInfo policy = new PolicyInfo("admin", true, false, null, Integer.valueOf(7), "Policy I", "Group 1",
                                       "Weekly alarm", trigger, actions);

    String line = policy.toPropertyString();
    PolicyInfo back = PolicyInfo.fromPropertyString(line);
    // Comparing the rewritten string checks every field at once. Any change in order, escaping or
    // formatting on the way back would show up here.
    assertEquals(line, back.toPropertyString());
    // TriggerType.TIME must be written as 0. An index above zero means trigger_type is not the
    // first key in the policy string.
    assertTrue(line, line.indexOf("trigger_type=0,") > 0);
    assertEquals(TriggerType.TIME, back.getTriggerInfo().getTriggerType());
    FieldDefinitionGroup alarm = (FieldDefinitionGroup) back.getFieldDefinitionGroupList().get(0);
    // The Duration value must come back as the Integer 3, not the text "3", so parsing has to use
    // the field's DataType.
    assertEquals(Integer.valueOf(3), alarm.getFieldDefinition("Duration").getValue());
    assertEquals(EventLevel.WARNING, alarm.getFieldDefinition("Level").getValue());
  }

  /** Every schedule type reads back to the same string, with the month and day under their own keys. */
  @Test
  public void timeTriggerRoundTrips() throws Exception {
    // Seven flags, one per entry the schedule takes for this type; the test only needs them to
    // survive the round trip.
    boolean[] days = {false, true, false, true, false, false, false};
    TimeBasedTriggerInfo[] triggers = {
      new TimeBasedTriggerInfo(1, 14, 25, 3, 21, 2002),
      new TimeBasedTriggerInfo(2, 26),
      new TimeBasedTriggerInfo(3, 16, 28, days),
      new TimeBasedTriggerInfo(4, 8, 5, 6),
      new TimeBasedTriggerInfo(5, 23, 59, 31),
    };
    // Each schedule type, 1 through 5, is written, parsed and rewritten, and must produce the
    // identical string.
    for (int i = 0; i < triggers.length; i++) {
      String line = triggers[i].toPropertyString();
      assertEquals(line, TimeBasedTriggerInfo.fromPropertyString(line).toPropertyString());
    }
    String oneTime = triggers[0].toPropertyString();
    // The surrounding commas require these keys to sit in the middle of the string, neither first
    // nor last.
    assertTrue(oneTime, oneTime.indexOf(",month=3,day=21,year=2002,") > 0);
  }

  @Test
  public void aPolicyWithNoUserReadsBackWithNoUser() throws Exception {
    TriggerInfo trigger = new TriggerInfo(TriggerType.TIME, new TimeBasedTriggerInfo(2, 15));
    PolicyInfo policy = new PolicyInfo(null, true, true, null, Integer.valueOf(8), "Policy II", "Group 1",
                                       "Hourly", trigger, new ArrayList());
    // A null user must read back as null, so the writer and reader must agree on how an absent
    // value is written.
    assertNull(PolicyInfo.fromPropertyString(policy.toPropertyString()).getUserIDLastModified());
  }

  @Test
  public void aTriggerLineWithoutScheduleTypeIsAParseError() throws Exception {
    String line = new TimeBasedTriggerInfo(2, 15).toPropertyString();
    try {
      // Drops everything up to and including the first comma, which this test takes to be the
      // schedule type. The rest is valid trigger text, so the parse error can only come from the
      // missing leading entry.
      TimeBasedTriggerInfo.fromPropertyString(line.substring(line.indexOf(',') + 1));
      fail("read a trigger without a schedule type");
    } catch (ParseException expected) {
    }
  }

  @Test
  public void actionTextWithSeparatorsAndParenthesesReadsBack() throws Exception {
    List fields = new ArrayList();
    // The value mixes a real comma with a literal "%2C", braces and parentheses. It must come back
    // exactly, so percent text in the data cannot be decoded as if it were an escape.
    fields.add(new FieldDefinition("Message", "Text (sent once), then kept", DataType.STRING, "50%2C off, {now} (today)"));
    List actions = new ArrayList();
    actions.add(new FieldDefinitionGroup("Mail", "Mail the operator, (once)", fields));
    PolicyInfo policy = new PolicyInfo("admin", true, false, null, Integer.valueOf(9), "Policy III", "Group 1",
                                       "Mail", new TriggerInfo(TriggerType.TIME, new TimeBasedTriggerInfo(2, 15)), actions);
    FieldDefinitionGroup mail = (FieldDefinitionGroup)
        PolicyInfo.fromPropertyString(policy.toPropertyString()).getFieldDefinitionGroupList().get(0);
    // Both the group description and the field description hold separators, so both levels of the
    // format are checked.
    assertEquals("Mail the operator, (once)", mail.getDescription());
    assertEquals("Text (sent once), then kept", mail.getFieldDefinition("Message").getDescription());
    assertEquals("50%2C off, {now} (today)", mail.getFieldDefinition("Message").getValue());
  }
}
