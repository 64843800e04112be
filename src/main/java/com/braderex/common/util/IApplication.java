/*
 * Declares what an application gives its loader: hooks called before, during and after execution
 * with a properties object, plus access to its own properties, ini file name, defaults template
 * and startup port address.
 */
package com.braderex.common.util;

import java.util.Properties;

public interface IApplication
{
    public void preExecuteOn(Properties p);

    public void executeOn(Properties p, String[] args) throws Exception;

    public void postExecuteOn(Properties p);

    public boolean canShutdownOrb();

    public String[][] getDefaultPropertiesTemplate();

    public String getIniFilename();

    public String startupPortAddress(Properties p);

    public Properties getApplicationProperties();

    public Integer getIntegerProperty(String key);

    public Long getLongProperty(String key);

    public void saveApplicationProperties();
}
