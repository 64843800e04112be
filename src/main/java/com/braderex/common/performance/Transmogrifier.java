package com.braderex.common.performance;

import com.braderex.common.util.FileUtil;
import com.braderex.transmogrifier.IDirectoryTransmogrifier;

import java.io.File;

public class Transmogrifier implements IDirectoryTransmogrifier {
	//-----------------------------------------------------------------------
	// METHODS
	//-----------------------------------------------------------------------
	public boolean isServer () { return true; }

	public boolean isClient () { return false; }

	public boolean transmogrify (File oldInstallationDir, File newInstallationDir) {
		// Both paths are relative to their installation root, so the same subtree is copied from
		// the old installation into the new one. FileUtil.copy answers null or its error.
		String error = FileUtil.copy(new File(oldInstallationDir, "Server/Data/Performance"),
            				  new File(newInstallationDir, "Server/Data/Performance"));
		if (error != null) {
			System.out.println("\tFailed to copy Server/Data/Performance: " + error);
			return false;
		}
    
		System.out.println("\tCopied: Server/Data/Performance");
		return true;
	}

	public String toString () { return this.getClass().getName() + ": Migrate performance data"; }
}
