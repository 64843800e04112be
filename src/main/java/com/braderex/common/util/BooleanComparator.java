package com.braderex.common.util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A simple class for comparing two Boolean objects within
 * a Collection object.
 */
public class BooleanComparator
   implements Comparator, Serializable, IPubliclyCloneable
   {
   static final long serialVersionUID = 1;
   
   /**
    * Specifies the one instance of this class. All clients should
    * use this instance.
    */
   static private BooleanComparator _instance = null;
   
   /**
    * Provide the one instance of BooleanComparator.
    * @return the one instance of BooleanComparator.
    */
   static public BooleanComparator getInstance()
      {
      if (_instance == null) {
         _instance = new BooleanComparator();
         }
      return _instance;
      }
    
   /**
    * Returns this instance, since the comparator holds no state.
    * @return this instance of BooleanComparator.
    */
   public Object clone()
      {
      return this;
      }
      
   /**
    * Compares a Boolean based on whether the two values are true or false.
    * True sorts before false, and null sorts to the end.
    *
    * @param o1 the first of the two Boolean objects to compare.
    * @param o2 the second of the two Boolean objects to compare.
    * @return a negative number, zero or a positive number as the first
    * argument sorts before, equal to or after the second.
    */
   public int compare( Object o1, Object o2 )
      {
      if (o2 == null) return (o1 == null) ? 0 : -1;
      if (o1 == null) return 1;

      Boolean b1 = (Boolean) o1;
      Boolean b2 = (Boolean) o2;

      // The default, false sorts to the end (order is true, false)
      if (b1)
         {
         if (!b2) return -1;  // First element comes before second
         }
      else
         {
         if (b2) return 1;  // First element comes after second
         }

      return 0;
      }
   public boolean equals(Object obj)
      {
      if (obj == null || getClass() != obj.getClass()) return false;
      
      return true;
      }
   public int hashCode()
      {
      return getClass().hashCode();
      }
   }
