/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.braderex.common.gui.treetable;

class JTreeTable$1
{
}
