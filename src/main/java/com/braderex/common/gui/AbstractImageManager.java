/*
 * Base for image managers that keeps one PropertyChangeSupport, with this object as the event
 * source, and routes listener registration to it. Subclasses supply image, icon and resource
 * lookup by file name and reach the support through getPropChangeSupport when they fire events.
 */
package com.braderex.common.gui;

import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;

import javax.swing.Icon;

public abstract class AbstractImageManager implements IImageManager {

    /**
     * Returns the PropertyChangeSupport that was initialized during the
     * instantiation of this object.
     *
     * @return The PropertyChangeSupport instance.
     */
    protected final PropertyChangeSupport getPropChangeSupport() {
        return _propChangeSup;
    }


    /**
     * Made during construction of this base class, so subclass constructors and methods can use it
     * without a null check.
     */
    private PropertyChangeSupport _propChangeSup =
            new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        _propChangeSup.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        _propChangeSup.removePropertyChangeListener(pcl);
    }

    public abstract Image getImage(String fileName);
    public abstract Icon getIcon(String fileName);
    public abstract URL getResource(String fileName);

}
