package com.braderex.common.datatype;

import static org.junit.Assert.assertEquals;

import com.braderex.common.coremodel.IManagedElement;

import org.junit.Test;

public class DataTypeTest {

  /** Array types have names of their own, so the element and the array type are both found. */
  @Test
  public void arrayTypesAreFoundByNameAndValue() {
    assertEquals(DataType.ME, DataType.getDataType(IManagedElement.class.getName()));
    assertEquals(DataType.ME_ARRAY, DataType.getDataType(IManagedElement[].class.getName()));
    assertEquals(DataType.BYTE, DataType.getDataType(Byte.class.getName()));
    assertEquals(DataType.BYTE_ARRAY, DataType.getDataType(Byte[].class.getName()));
    assertEquals(DataType.BYTE_ARRAY, DataType.getDataType((Object) new Byte[] {Byte.valueOf((byte) 1)}));
  }

  /** The event type field keeps its own data type. */
  @Test
  public void eventTypeFieldType() {
    assertEquals(DataType.EVENT_TYPE, FieldNames.getDataType(FieldNames.EVENT_TYPE));
  }
}
