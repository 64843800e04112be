/*
 * Declares a serializable source of Swing icons looked up by file name.
 */
package com.braderex.common.util;

import java.io.Serializable;

import javax.swing.Icon;

public interface IImageManager  extends Serializable
{
    public Icon getIcon(String fileName);
}
