package com.braderex.common.util;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;

/**
 * StringComparator
 *
 */
public class StringComparator implements Comparator, Serializable, IPubliclyCloneable
{
   static final long serialVersionUID = 1;

  /**
   * Returns an instance of the singleton String comparator.
   *
   * @return the shared comparator
   */
   public static StringComparator getInstance()
   {
      if (_instance == null)
      {
         _instance = new StringComparator();
      }

      return _instance;
   }

   /**
    * Constructor
    */
   public StringComparator()
   {
      // Uses a Collator for the default locale at construction.
      _collator = Collator.getInstance();
   }

   /**
    * @see IPubliclyCloneable#clone()
    */
   public Object clone()
   {
      // Returns this same instance rather than a copy.
      return this;
   }

   /**
    * @see Comparator#compare(java.lang.Object, java.lang.Object)
    */
   public int compare(Object object1, Object object2)
   {
      // null and blank (after trim) values sort after everything else. Two nulls or two blanks
      // compare as equal.
      if (object2 == null)
         return object1 == null ? 0 : -1;
      else if (object1 == null)
         return 1;

      String s1 = object1.toString().trim();
      String s2 = object2.toString().trim();

      if (s2.length() < 1)
         return s1.length() < 1 ? 0 : -1;

      if (s1.length() < 1)
         return 1;

      return _collator.compare(s1, s2);
   }

   public boolean equals(Object object)
   {
      // Any two StringComparator instances are equal.
      if (object == null || getClass() != object.getClass())
         return false;
      return true;
   }

   public int hashCode()
   {
      return getClass().hashCode();
   }


   private static StringComparator _instance = null;
   private Collator _collator = null;
}
