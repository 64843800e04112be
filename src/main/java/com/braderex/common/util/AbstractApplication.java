package com.braderex.common.util;

import com.braderex.common.debug.Debug;
import com.braderex.common.persistence.PersistenceEngine;

import java.util.Properties;

/**
 * This superclass holds the Properties object and related
 * properties methods.  The properties are loaded and saved through
 * the PersistenceEngine.  Subclasses must supply the name and
 * header of the property file.
 */
public abstract class AbstractApplication 
{
    private Properties _applicationProperties; // basic configuration

    /**
     * Subclasses have to define a file name for property storage.
     *
     * @return the name of the file where properties are saved
     */
    protected abstract String getPropertyFileName();
    /**
     * Subclasses have to define a file header for property file.
     *
     * @return the file header comment
     */
    protected abstract String getPropertyFileHeader();

    /**
     * Get the global configuration properties, restoring them
     * from the property file on first use.
     *
     * @return the Properties object for this application
     */
    public Properties getApplicationProperties() 
    {
        // Restored only once. Later calls return the same object, so changes made to it are what
        // saveApplicationProperties writes back.
        if (_applicationProperties == null)
        {
            _applicationProperties =
                (Properties) PersistenceEngine.getEngine().restore(
                    getPropertyFileName(),
                    Properties.class,
                    false);
            // An empty Properties stands in when restore yields null, so callers always get an
            // object to read and fill.
            if (_applicationProperties == null) // property file not available
                _applicationProperties = new Properties();
        }

        return _applicationProperties;
    }

    /**
     * Store the global configuration properties. The 
     * properties file is defined by the overriding getPropertyFileName()
     * method.
     */
    public void saveApplicationProperties() 
    {
        // Nothing has been loaded before the first get call, so saving then leaves the stored file
        // untouched.
        if (_applicationProperties == null)
            return;

        PersistenceEngine.getEngine().save(
            getPropertyFileName(),
            _applicationProperties, false);
        Debug.println(Debug.INFORMATIONAL,
            "Saved property file "+getPropertyFileName());
    }

    /**
     * Get a property and try to parse it as an Integer.
     *
     * @return null if the property is not available or does not parse
     */
    public Integer getIntegerProperty(String propertyName) 
    {
        if (getApplicationProperties() == null)
            return null;

        String svalue = getApplicationProperties().getProperty(propertyName);
        if (svalue == null)
            return null;
        int ivalue = 0;
        try {
            // parseInt accepts only an optional sign and digits. "42" gives 42, while " 42", "4.2"
            // or "3000000000" give null, the same as a missing property.
            ivalue = Integer.parseInt(svalue);
        }
        catch (NumberFormatException ex) {
            Debug.println(Debug.INFORMATIONAL,
                "Property "+propertyName+" not an int: "+svalue);
            return null;
        }
        return new Integer(ivalue);
    }

    /**
     * Get a property and try to parse it as a Long.
     *
     * @return null if the property is not available or does not parse
     */
    public Long getLongProperty(String propertyName) 
    {
        if (getApplicationProperties() == null)
            return null;

        String svalue = getApplicationProperties().getProperty(propertyName);
        if (svalue == null)
            return null;
        long ivalue = 0;
        try {
            // Values beyond the int range, such as "3000000000", parse here. Anything that is not
            // a plain signed number still gives null.
            ivalue = Long.parseLong(svalue);
        }
        catch (NumberFormatException ex) {
            Debug.println(Debug.INFORMATIONAL,
                "Property "+propertyName+" not a long: "+svalue);
            return null;
        }
        return new Long(ivalue);
    }
}
