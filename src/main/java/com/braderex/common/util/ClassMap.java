package com.braderex.common.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * A map keyed by classes, whose get answers for a class the entry of its nearest superclass that
 * has one.
 */
public class ClassMap
   extends HashMap
{
   static final long serialVersionUID = 1L;

   /**
    * Maps the first parameter type of each static method of the holder with the given name to
    * that method.
    */
   public static ClassMap reflectClassMap(Class holder, String methodName)
   {
      ClassMap map = new ClassMap();
      Method[] methods = holder.getMethods();
      for (int i = 0; i < methods.length; i++)
      {
         Method method = methods[i];
         if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
             && method.getParameterTypes().length > 0)
         {
            map.put(method.getParameterTypes()[0], method);
         }
      }
      return map;
   }

   /**
    * The entry for the class itself, or else for its nearest superclass; null if none has one.
    */
   public Object get(Class clazz)
   {
      for (Class c = clazz; c != null; c = c.getSuperclass())
      {
         Object value = super.get(c);
         if (value != null)
            return value;
      }
      return null;
   }
}
