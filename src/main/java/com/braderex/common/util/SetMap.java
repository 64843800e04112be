package com.braderex.common.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Gets you a Set field when you call get( key ).
 *
 */
public class SetMap
   extends CollectionMap
{
   public Set get( Object key )
   {
      // The cast holds as long as the collections come from createCollection below.
      return (Set) getCollection( key );
   }
   public Collection createCollection()
   {
      return new HashSet();
   }
}
