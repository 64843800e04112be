package com.braderex.transmogrifier;

import java.io.File;

/**
 * Carries files from an old installation's folder into the new one.
 */
public interface IDirectoryTransmogrifier
{
    /** Whether it migrates a server installation. */
    public boolean isServer();

    /** Whether it migrates a client installation. */
    public boolean isClient();

    /**
     * Copies its data from the old installation to the new one, and answers whether that worked.
     */
    public boolean transmogrify(File oldInstallationDir, File newInstallationDir);
}
