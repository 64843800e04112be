package com.braderex.common.gui;

/**
 * Singleton IImageManager for the common image resources.
 * Extends ImageManager
 *
 * @see ImageManager
 */
public class CommonImageManager extends ImageManager {

    /**
     * The files for this manager are in this path, relative to the classloader.
     */
    public static final String RESOURCE_PATH = "/com/braderex/images/";


    private static CommonImageManager _instance = null;

    /**
     * Get the current instance reference to the singleton manager.
     *
     * @return The instance reference.
     */
    public static IImageManager getInstance() {
        // Created on the first call and returned on every later one.
        if (_instance == null) {
            _instance =  new CommonImageManager();
        }

        return(_instance);
    }

    private CommonImageManager() {
        // File names given to this manager are looked up under RESOURCE_PATH, e.g.
        // "animations/busywindow.gif".
        super(RESOURCE_PATH);
    }
}
