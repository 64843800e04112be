/*
 * Tests the rule expression tree. Relational nodes, built through SupportedTypesAndOperators or
 * directly from value nodes, are evaluated against a Values context, joined with AND, OR and NOT,
 * and printed in rule and indented forms. Values serves both as a device context of current values
 * and as an AVC context of old values and changed names, so the change operators can be checked
 * too. Time windows are set relative to the current clock so their result does not depend on when
 * the test runs. Types whose codes lie past the operator matrix are expected to be refused or
 * built without it.
 */
package com.braderex.common.treenodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.braderex.common.coremodel.IKey;
import com.braderex.common.datatype.DataType;
import com.braderex.common.datatype.Operator;
import com.braderex.common.event.EventLevel;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.common.macroengine.ContextType;
import com.braderex.common.macroengine.IAVCFundamentalContext;
import com.braderex.common.macroengine.IContext;
import com.braderex.common.macroengine.IFundamentalContext;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class ExpressionTreeTest {

  /** A device context of named values, and an AVC context of old values and changed names. */
  static class Values implements IAVCFundamentalContext, IContext {
    /**
     * Current values by attribute name; both the device view and the AVC view read from here.
     */
    final Map values = new HashMap();
    final Map oldValues = new HashMap();
    /**
     * Holds the names passed to change; attributeChanged is true only for these.
     */
    final Set changed = new HashSet();

    Values put(String name, Object value) { values.put(name, value); return this; }
    Values change(String name, Object oldValue, Object newValue) {
      oldValues.put(name, oldValue);
      values.put(name, newValue);
      changed.add(name);
      return this;
    }
    public Object getValue(String name) { return values.get(name); }
    public DataType getType(String name) { return DataType.getDataType(values.get(name)); }
    public Object getOldValue(String name) { return oldValues.get(name); }
    public boolean attributeChanged(String name) { return changed.contains(name); }
    public IKey getKey() { return null; }
    public IFundamentalContext getContext(ContextType type) {
      // One object answers both the DEVICE and AVC context types; any other type gets null.
      return (type == ContextType.DEVICE || type == ContextType.AVC) ? this : null;
    }
  }

  private static Values device() {
    // One value each of string, integer, double, long and event level, for the type-mixing tests.
    return new Values().put("Name", "Switch-7").put("PortCount", Integer.valueOf(16))
        .put("Load", Double.valueOf(0.85)).put("Uptime", Long.valueOf(5000000000L))
        .put("Level", EventLevel.FATAL);
  }

  private static RelationalOperatorNode node(Operator op, String name, DataType dt, Object value)
      throws IllegalParameterException {
    return SupportedTypesAndOperators.getRelationalOperatorNode(op, name, ContextType.DEVICE, dt, value);
  }

  /** String, integer, double and date conditions joined with AND, OR and NOT. */
  @Test
  public void expressionTreeJob() throws Exception {
    Values ctx = device();
    LogicalExpressionNode name = node(Operator.STARTSWITH, "Name", DataType.STRING, "Switch");
    LogicalExpressionNode ports = node(Operator.GE, "PortCount", DataType.INTEGER, Integer.valueOf(32));
    // Load is 0.85, so Load > 1 is false even though the node is typed INTEGER.
    LogicalExpressionNode load = node(Operator.GT, "Load", DataType.INTEGER, Integer.valueOf(1));
    int hour = new GregorianCalendar().get(Calendar.HOUR_OF_DAY);
    // A daily window from the start of the previous hour to the end of the next, so now always
    // lies inside; the modulo keeps hours in 0 to 23. At 00:30 it runs from 23:00 to 01:59.
    LogicalExpressionNode now = new DoubleDateNode(true, 1, (hour + 23) % 24, 0, 1, (hour + 1) % 24, 59);

    LogicalExpressionNode tree = new OrNode(new AndNode(name, new NotNode(load)), new AndNode(ports, now));
    // Name matches and Load > 1 is false, so the left AND decides. The right AND fails because
    // PortCount 16 is below 32.
    assertTrue(tree.getValue(ctx));
    assertTrue(new AndNode(name, now).getValue(ctx));
    assertFalse(new AndNode(tree, new NotNode(name)).getValue(ctx));
    assertFalse(new AndNode(ports, now).getValue(ctx));
    // Each node is parenthesised in the rule form. STARTSWITH prints as BEGINSWITH, and NOT wraps
    // its operand as !(...).
    assertEquals("(((Name BEGINSWITH Switch) && !((Load > 1))) || ((PortCount >= 32) && "
        + now.toRuleString() + "))", tree.toRuleString());
    // The indented form must match exactly, including the blank line before ||. The first
    // relational node prints in rule form, while the others print operand, operator and value on
    // separate lines.
    assertEquals("(Name BEGINSWITH Switch)  &&\n"
        + "        Load\n      GT\n        1\n    !\n\n"
        + "||\n"
        + "      PortCount\n    GE\n      32\n  &&\n    " + now + "\n", tree.toString(0));
  }

  /** Each operator built through SupportedTypesAndOperators gives its own result and name. */
  @Test
  public void eachOperatorsResult() throws Exception {
    // Each row gives the operator, attribute, type, literal and expected result against the device
    // context. STRINGEQUALS is expected true for switch-7 against Switch-7, so the string equality
    // operators ignore case.
    Object[][] cases = {
      {Operator.EQ, "PortCount", DataType.INTEGER, Integer.valueOf(16), Boolean.TRUE},
      {Operator.NE, "PortCount", DataType.INTEGER, Integer.valueOf(16), Boolean.FALSE},
      {Operator.LT, "PortCount", DataType.INTEGER, Integer.valueOf(17), Boolean.TRUE},
      {Operator.LE, "PortCount", DataType.INTEGER, Integer.valueOf(15), Boolean.FALSE},
      {Operator.GT, "PortCount", DataType.INTEGER, Integer.valueOf(15), Boolean.TRUE},
      {Operator.GE, "PortCount", DataType.INTEGER, Integer.valueOf(17), Boolean.FALSE},
      {Operator.STRINGEQUALS, "Name", DataType.STRING, "switch-7", Boolean.TRUE},
      {Operator.STRINGNOTEQUALS, "Name", DataType.STRING, "switch-7", Boolean.FALSE},
      {Operator.STRINGNOTEQUALS, "Name", DataType.STRING, "Switch-8", Boolean.TRUE},
      {Operator.CONTAINS, "Name", DataType.STRING, "ch-", Boolean.TRUE},
      {Operator.NOTCONTAINS, "Name", DataType.STRING, "ch-", Boolean.FALSE},
      {Operator.STARTSWITH, "Name", DataType.STRING, "Swi", Boolean.TRUE},
      {Operator.ENDSWITH, "Name", DataType.STRING, "-8", Boolean.FALSE},
      {Operator.OBJECTEQUALS, "Level", DataType.EVENT_LEVEL, EventLevel.FATAL, Boolean.TRUE},
      {Operator.OBJECTNOTEQUALS, "Level", DataType.EVENT_LEVEL, EventLevel.FATAL, Boolean.FALSE},
      {Operator.OBJECTNOTEQUALS, "Level", DataType.EVENT_LEVEL, EventLevel.WARNING, Boolean.TRUE},
    };
    Values ctx = device();
    for (int i = 0; i < cases.length; i++) {
      RelationalOperatorNode n = node((Operator) cases[i][0], (String) cases[i][1], (DataType) cases[i][2], cases[i][3]);
      // The rule string names the failing row in the assertion message.
      assertEquals(n.toRuleString(), ((Boolean) cases[i][4]).booleanValue(), n.getValue(ctx));
    }
    assertEquals("(Name StringNotEQ switch-7)", node(Operator.STRINGNOTEQUALS, "Name", DataType.STRING, "switch-7").toRuleString());
    assertEquals("ObjectNotEQ", node(Operator.OBJECTNOTEQUALS, "Level", DataType.EVENT_LEVEL, EventLevel.FATAL).toString());
  }

  /** A LONG compares with another LONG and with a DOUBLE. */
  @Test
  public void longComparesWithLongAndDouble() throws Exception {
    // Uptime is 5000000000, beyond int range. It should be greater than and unequal to Other's 7,
    // and greater than Load's double 0.85.
    Values ctx = device().put("Other", Long.valueOf(7L));
    AttributeValueNode uptime = new AttributeValueNode("Uptime", ContextType.DEVICE);
    assertTrue(new GreaterThanNode(uptime, new AttributeValueNode("Other", ContextType.DEVICE)).getValue(ctx));
    assertFalse(new EqualNode(uptime, new AttributeValueNode("Other", ContextType.DEVICE)).getValue(ctx));
    assertTrue(new GreaterThanNode(uptime, new AttributeValueNode("Load", ContextType.DEVICE)).getValue(ctx));
  }

  /** A DOUBLE compares with a LONG on its right, and a missing value differs from a present one. */
  @Test
  public void doubleWithLongAndMissingObjects() throws Exception {
    Values ctx = device();
    AttributeValueNode load = new AttributeValueNode("Load", ContextType.DEVICE);
    // The same mixed comparison with the double on the left: 0.85 is less than 5000000000.
    assertTrue(new LessThanNode(load, new AttributeValueNode("Uptime", ContextType.DEVICE)).getValue(ctx));
    AttributeValueNode missing = new AttributeValueNode("Missing", ContextType.DEVICE);
    // The missing attribute yields null, which is expected to count as unequal to FATAL rather
    // than fail.
    assertTrue(new ObjectNotEqualsNode(missing, new AttributeValueNode("Level", ContextType.DEVICE)).getValue(ctx));
  }

  /** CHANGEDFROM and CHANGEDTO match a null old or new value only against a null target. */
  @Test
  public void changeOperators() throws Exception {
    // Status changes from null to Online, and Label from A to null, so both a null old value and a
    // null new value are under test.
    Values ctx = device().change("Status", null, "Online").change("Label", "A", null);
    PropertyValueNode status = new PropertyValueNode("Status");
    PropertyValueNode label = new PropertyValueNode("Label");
    assertTrue(new ChangedNode(status).getValue(ctx));
    assertFalse(new ChangedNode(new PropertyValueNode("Name")).getValue(ctx));
    // Status's old value is null, so a non-null target cannot match CHANGEDFROM. Its new value
    // Online does match CHANGEDTO.
    assertFalse(new ChangedFromNode(status, new StringLiteralValueNode("Offline")).getValue(ctx));
    assertTrue(new ChangedToNode(status, new StringLiteralValueNode("Online")).getValue(ctx));
    assertTrue(new ChangedFromNode(label, new StringLiteralValueNode("A")).getValue(ctx));
    // Label's new value is null, so CHANGEDTO B is false, while its old value A matches
    // CHANGEDFROM.
    assertFalse(new ChangedToNode(label, new StringLiteralValueNode("B")).getValue(ctx));
    // Built by operator and type as well; an enumeration type gets no equality node.
    ctx.change("Level", EventLevel.WARNING, EventLevel.FATAL);
    // Level changed from WARNING to FATAL, so CHANGEDFROM WARNING built for EVENT_LEVEL is
    // expected to be true.
    assertTrue(node(Operator.CHANGEDFROM, "Level", DataType.EVENT_LEVEL, EventLevel.WARNING).getValue(ctx));
  }

  /** High, sparse codes give no index error: such types are refused cleanly, change operators are built. */
  @Test
  public void sparseCodesAreRefused() throws Exception {
    // These types get an empty operator list rather than an index error.
    assertTrue(SupportedTypesAndOperators.getOperators(DataType.BIGINTEGER).isEmpty());
    assertTrue(SupportedTypesAndOperators.getOperators(DataType.ILICENSE).isEmpty());
    try {
      SupportedTypesAndOperators.getScalarExpressionNode(DataType.BIGINTEGER, BigInteger.ONE);
      fail("BIGINTEGER has no value node");
    } catch (IllegalParameterException expected) {
      // no value node for this type
    }
    Operator[] change = {Operator.CHANGED, Operator.CHANGEDFROM, Operator.CHANGEDTO};
    for (int i = 0; i < change.length; i++) {
      // built without the matrix, whose rows stop below these codes
      assertEquals(change[i], node(change[i], "Name", DataType.STRING, "x")._operator);
    }
  }

  /** Daily and weekly windows, including those that wrap past midnight or the week's end. */
  @Test
  public void timeWindows() throws Exception {
    GregorianCalendar now = new GregorianCalendar();
    int hour = now.get(Calendar.HOUR_OF_DAY);
    int minute = now.get(Calendar.MINUTE);
    int day = now.get(Calendar.DAY_OF_WEEK);
    // This window runs from two hours ahead to one hour ahead, so it wraps past midnight and
    // covers all but the next hour. At 10:15 it runs from 12:15 to 11:15 the next day, so now is
    // inside.
    DoubleDateNode wrapping = new DoubleDateNode(true, 1, (hour + 2) % 24, minute, 1, (hour + 1) % 24, minute);
    // This window runs from one hour ahead to two hours ahead, which now never reaches. At 10:15
    // it is 11:15 to 12:15; at 23:15 it is 00:15 to 01:15.
    DoubleDateNode ahead = new DoubleDateNode(true, 1, (hour + 1) % 24, minute, 1, (hour + 2) % 24, minute);
    assertTrue(wrapping.getValue(null));
    assertFalse(ahead.getValue(null));
    // BetweenTheTimeNode is expected to give the same result as the window it wraps.
    assertTrue(new BetweenTheTimeNode(wrapping).getValue(null));
    assertFalse(new BetweenTheTimeNode(ahead).getValue(null));
    // The weekly window below covers the whole week up to today 23:59, so at 23:59 now sits on its
    // end and the check is skipped. With Calendar's day numbering, day % 7 + 1 turns Saturday 7
    // into Sunday 1.
    if (hour != 23 || minute != 59) {
      // From tomorrow 00:00 round to today 23:59: wraps past the week's end unless today ends it.
      assertTrue(new DoubleDateNode(false, day % 7 + 1, 0, 0, day, 23, 59).getValue(null));
    }
    // The weekly rule string lists the from and to day, hour and minute as name=value pairs.
    assertEquals("from_day=2,from_hour=8,from_minute=5,to_day=3,to_hour=10,to_minute=6",
        new DoubleDateNode(false, 2, 8, 5, 3, 10, 6).toRuleString());
  }
}
