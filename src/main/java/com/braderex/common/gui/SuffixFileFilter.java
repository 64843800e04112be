package com.braderex.common.gui;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that accepts folders and the files whose name ends with one of its
 * extensions, for example ".xml".
 */
public class SuffixFileFilter extends FileFilter {

    /**
     * The description shown in the file chooser, without the list of extensions.
     */
    protected String _description = null;

    private List _extensions = new ArrayList();

    /**
     * Adds an extension, given without its dot ("xml"); case is ignored.
     */
    public void addExtension(String extension) {
        _extensions.add(extension.toLowerCase());
    }

    /**
     * Whether getDescription appends the list of extensions.
     */
    public boolean isExtensionListInDescription() {
        return true;
    }

    public boolean accept(File file) {
        if (file.isDirectory()) {
            return(true);
        }
        String name = file.getName().toLowerCase();
        for (int i = 0; i < _extensions.size(); i++) {
            if (name.endsWith("." + _extensions.get(i))) {
                return(true);
            }
        }
        return(false);
    }

    /**
     * Returns the description followed by the extensions, for example "Plans (*.xml, *.san)".
     */
    public String getDescription() {
        String description = (_description == null) ? "" : _description;
        if (!isExtensionListInDescription() || _extensions.isEmpty()) {
            return(description);
        }
        StringBuffer sb = new StringBuffer(description).append(" (");
        for (int i = 0; i < _extensions.size(); i++) {
            sb.append(i > 0 ? ", *." : "*.").append(_extensions.get(i));
        }
        return(sb.append(')').toString().trim());
    }
}
