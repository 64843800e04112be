package com.braderex.common.gui;

import java.io.File;

/**
 * Accepts every file, whatever extensions are set.
 */
class AllFilesFilter extends SuffixFileFilter {

    public boolean accept(File file) {
        return(true);
    }

    public String getDescription() {
        if (_description == null) {
            // The "(*.*)" pattern appears only when the base class lists extensions in
            // descriptions.
            return(super.isExtensionListInDescription() ? "All Files (*.*)" : "All Files");
        }
        else {
            return(super.getDescription());
        }
    }

    // Override this base class method, all files means "*", any appended
    // extension is incorrect.
    public void addExtension(String extension) {
    }

}
