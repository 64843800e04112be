package com.braderex.common.util;

import java.awt.Rectangle;

/**
 * Util class for shape transformations and modifications.
 *
 */
public class ShapeUtil
{
   /**
    * Adjusts the given rectangle's x and y members to make it
    * fit within a given containing rectangle with given border.
    * However, if the given pin rectangle is larger than the containing rectangle, its
    * upper left corner will be placed at the upper left corner's containing rectangle.
    * <p>
    * If the width of the containing rectangle is greater than
    * the width of the rectangle to be pinned, and the left side
    * of the pin rectangle would otherwise stick out outside the left
    * side of the containing rect, then the rectangle would be pinned so the left
    * side of the pin rect is at the left side of the containing rect.
    * <p>
    * The same is true for the vertical case.
    *
    * @param inPinRect rectangle to adjust
    * @param inContainingRect rectangle to fit into
    * @param inBorder border to keep inside the containing rectangle
    */
   public static void pinRectangle(Rectangle inPinRect, Rectangle inContainingRect, int inBorder)
   {
      if (inPinRect == null)
      {
         return;
      }

      if (inContainingRect == null)
      {
         return;
      }

      Rectangle containingRect = inContainingRect;

      if (inBorder != 0)
      {
         // The clone keeps the caller's containing rectangle unchanged. grow(-b, -b) moves each
         // side inward by b.
         containingRect = (Rectangle) containingRect.clone();
         containingRect.grow(-inBorder, -inBorder);
      }

      // The containment test uses the shrunk rectangle, so a rectangle overlapping the border is
      // moved too.
      if (!containingRect.contains(inPinRect))
      {
         // Right and bottom edges are fixed before left and top, so an oversized rectangle ends
         // with its left or top edge on the inner edge. Example: with inner range 10..90 and x=85,
         // width 20 gives x=70, while width 100 gives x=-10 and then 10.
         if (inPinRect.x + inPinRect.width > containingRect.x + containingRect.width)
         {
            inPinRect.x -= (inPinRect.x + inPinRect.width) - (containingRect.x + containingRect.width);
         }

         if (inPinRect.x < containingRect.x)
         {
            inPinRect.x = containingRect.x;
         }

         if (inPinRect.y + inPinRect.height > containingRect.y + containingRect.height)
         {
            inPinRect.y -= (inPinRect.y + inPinRect.height) - (containingRect.y + containingRect.height);
         }

         if (inPinRect.y < containingRect.y)
         {
            inPinRect.y = containingRect.y;
         }
      }
   }
}
