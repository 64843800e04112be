package com.braderex.common.util;

import java.util.Collection;
import java.util.HashMap;

/**
 * A map from keys to collections. The collection for a key is made on first use by
 * createCollection, so getCollection never returns null.
 */
public abstract class CollectionMap
   extends HashMap
{
   static final long serialVersionUID = 1L;

   public abstract Collection createCollection();

   public Collection getCollection( Object key )
   {
      Collection collection = (Collection) super.get( key );
      if ( collection == null )
      {
         collection = createCollection();
         put( key, collection );
      }
      return collection;
   }
}
