package com.braderex.common.gui;

/**
 * This specialization of ImageManager is set up to load images
 * from a particular location in the Jar file.
 *
 * @see      com.braderex.common.gui.ImageManager
 */
public class BradeRexImageManager extends ImageManager
{

  /**
   * Passed to ImageManager as the base for resource lookups such as
   * "widgets/menuwidget_arrow.gif".
   */
  public static final String RESOURCE_PATH = 
  "/com/braderex/images/";

  /**
   * Singleton factory method.
   */
  public static IImageManager getInstance()
  {
    // Created on the first call and reused afterwards. There is no synchronization, so first use
    // should come from one thread.
    if (_instance == null)
    {
      _instance = new BradeRexImageManager();
    }
    return _instance;
  }

  // ----------------------------
  // Private data members
  // ----------------------------

  // Single instance of the class
  private static BradeRexImageManager _instance = null;

  // Private constructor (only called by getInstance)
  private BradeRexImageManager()
  {
    super(RESOURCE_PATH);
  }

}
