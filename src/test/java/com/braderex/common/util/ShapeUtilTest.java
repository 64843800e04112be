/*
 * Checks that pinRectangle moves a rectangle sticking out past the right edge back inside the
 * bounds, leaving the margin clear.
 */
package com.braderex.common.util;

import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;

import org.junit.Test;

public class ShapeUtilTest {

    @Test
    public void pinnedRectangleKeepsClearOfTheBorder() {
        // The right edge at 100 lies within 10 of the border, so the rectangle moves left until
        // its right edge is 90, giving x 85; y stays 10.
        Rectangle r = new Rectangle(95, 10, 5, 5);
        ShapeUtil.pinRectangle(r, new Rectangle(0, 0, 100, 100), 10);
        assertTrue(r.toString(), r.x == 85 && r.y == 10);
    }
}
