/*
 * Reads a property collection whose keys are strings and finds LUN entries by their "S_" key
 * prefix. getPrefix takes the segment of the first such key that runs from just before the last
 * 'A' through the last 'L'. getLun31VendorName appends that segment and an index from 0 to 31 to
 * the vendor and product keys, and joins the first pair whose values are both non-empty.
 * hasSCSIProperties only reports whether any "S_" key exists.
 */
package com.braderex.common.discovery.snia.hbaapi;

import com.braderex.common.debug.Debug;
import com.braderex.common.sanutil.IPropertyCollection;

import java.util.Iterator;
import java.util.List;

public class SHALunUtil
{
   /**
    * getPrefix starts its cut one character before the last occurrence of this letter, so the
    * letter must sit at position 2 or later for a name to qualify.
    */
   private static final char _LUN_START_MARKER     = 'A';

   private static final char _LUN_END_MARKER = 'L';

   private static final char _SEPARATOR = '_';

   /** maximum LUN number supported */
   private static final int _LUN_NUMBER_MAX = 255;

   /**
    * Only names whose first two characters equal this are examined, so each name must be at least
    * two characters long.
    */
   private static final String _LUN_PREFIX = "S_";

   // Prevent instantiation
   private SHALunUtil() {}

   /**
    * Returns the prefix used in the property collection.
    * @param pc LUN property collection
    * @return String
    */
   public static final String getPrefix(IPropertyCollection pc)
   {
      // This stays null when pc is null or no name starts with "S_". It becomes "" when such names
      // exist but none yields a segment.
      String lunPrefix = null;
      if(pc == null)
      {
         Debug.println("***LUNPropertyUtil passed null property collection");
      }

      if (pc == null)
        return lunPrefix;


      List names = pc.getPropertyNames();
      int itrIndex= 0;
      int index1 = -1;
      int index2 = -1;
      Iterator itr = names.iterator();
      while(itr.hasNext())
      {
         // The element itself is discarded. The name is read by position through itrIndex, which
         // advances in step at the end of the loop.
         itr.next();
         String name = (String) names.get(itrIndex);
         if(name.substring(0,2).equals(_LUN_PREFIX))
         {
            index1 = name.lastIndexOf(_LUN_START_MARKER);
            index1--;
            index2 = name.lastIndexOf(_LUN_END_MARKER);
            // For "S_VN_A3L5", the last 'A' is at 5, so index1 is 4, and the last 'L' is at 7,
            // which gives "_A3L". With no 'A', index1 is -2 and the name is skipped.
            if(index1 > 0 && index2 > 0)
            {
               lunPrefix = name.substring(index1,index2+1);
               break;
            }
            else
            {
               // no markers in this name; keep looking
               lunPrefix = "";
            }
         }
         itrIndex++;
      }
       return lunPrefix;
   }

   public static final String getLun31VendorName(IPropertyCollection pc)
   {
      String lunName = null;
      String prefix = getPrefix(pc);

      if (prefix != null)
      {
         String vendorName = null;
         String productName = null;
         // Indices 0 through 31 inclusive are tried, 32 in all. A null prefix skips the loop and
         // null is returned; an empty prefix yields keys such as "S_VN0".
         for(int index = 0; index <= 31; index++)
         {
            vendorName = pc.getPropertyValue(SHAPropertyKeys.SHA_SCSI_VENDORNAME + prefix +index);
            productName = pc.getPropertyValue(SHAPropertyKeys.SHA_SCSI_PRODUCTID + prefix + index);
           if (vendorName != null && vendorName.length() != 0 && productName != null && productName.length() != 0)
           {
              lunName = vendorName + productName;
              break;
           }
         }
      }
      return lunName;
   }

   public static boolean hasSCSIProperties(IPropertyCollection pc)
   {
      if(pc == null)
      {
        return false;
      }

      List names = pc.getPropertyNames();
      int itrIndex= 0;
      Iterator itr = names.iterator();
      while(itr.hasNext())
      {
         String name = (String) itr.next();
         if(name.substring(0,2).equals(_LUN_PREFIX))
         {
            return true;
         }
         itrIndex++;
      }

      return false;
   }
}
