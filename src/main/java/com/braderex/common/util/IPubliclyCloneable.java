package com.braderex.common.util;

/**
 * A <tt>Cloneable</tt> whose clone method is public.
 */

public interface IPubliclyCloneable extends Cloneable {
   /**
    * Creates a copy of this object..
    */
   public Object clone();
}
