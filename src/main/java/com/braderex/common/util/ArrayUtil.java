package com.braderex.common.util;

import java.lang.reflect.Array;
import java.util.Collection;

/**
 * A collection of static methods to provide extra array
 * utilities not in java.util.Arrays.
 */
public class ArrayUtil
   {
   /**
    * Returns a concatenated Object array of the parameters.  Both
    * parameters must be arrays.
    *
    * @param a1 the first object array to concatenate.
    * @param a2 the second object array to concatenate.
    * @return the concatenated object array.
    * @exception IllegalArgumentException thrown if either array is null
    * or the first parameter is not an array
    */
   static public Object concat( Object a1, Object a2 )
      {
      if ( (a1 == null) || (a2 == null) ) throw new IllegalArgumentException();
      Class cls = a1.getClass().getComponentType();
      if ( cls == null ) {
         throw new IllegalArgumentException();
         }
      
      int length1 = Array.getLength( a1 );
      int length2 = Array.getLength( a2 );
      Object out = Array.newInstance( cls, length1 + length2 );
      System.arraycopy( a1, 0, out, 0, length1 );
      System.arraycopy( a2, 0, out, length1, length2 );
      return out;
      }
   /**
    * Returns a copy of the given Object array.
    *
    * @param oa the Object array to make a copy of.
    * @return the copy of the Object array.
    */
   static public Object[] copy( Object[] oa )
      {
      int length = oa.length;
      Object[] arry = (Object[])Array.newInstance( oa.getClass().getComponentType(), length );
      System.arraycopy( oa, 0, arry, 0, length );
      return arry;
      }
   /**
    * Provides the given Collection in Object array format.
    *
    * @param col the Collection to create a new Object array from.
    * @param cls specifies the class to create the array from.
    * @return the Object array initialized from the elements in the collection.
    */
   static public Object toArray( Collection col, Class cls )
      {
      Object[] arry = (Object[])Array.newInstance( cls, col.size() );
      col.toArray( arry );
      return (Object)arry;
      }
   /**
    * Adds a new Object item to the given array.  It must be an 
    * Object array.
    *
    * @param oa the Object array to copy from.
    * @param o the new object to add.
    * @return the new Object array containing the new object.
    */
   static public Object[] add( Object[] oa, Object o )
      {
      Object[] arry =
         (Object[])Array.newInstance( oa.getClass().getComponentType(), oa.length + 1 );
      System.arraycopy( oa, 0, arry, 0, oa.length );
      arry[oa.length] = o;
      return arry;
      }
   }
