package com.braderex.common.sanutil;

import com.braderex.common.debug.Debug;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static helpers that turn properties files and values into Properties, string arrays or a
 * PropertyCollection.
 */
public class PropertiesUtil {

	/**
	 * This is a convenience routine to create a Properties object from a properties file.
	 */
	public static Properties readPropertiesFromFile(String filename) throws IOException {
		FileInputStream in = null;
		try {
			in = new FileInputStream(filename);
			Properties props = new Properties();
			props.load(in);
			return props;
		} 
		catch (IOException ex) {
			// A failure to open or parse is logged and swallowed, so the caller gets null. An
			// IOException from close() still propagates, even after a successful load.
			Debug.println(Debug.CRITICAL, "PropertiesUtil has error reading the file.");
		}
		finally {
			if (in != null) {
				in.close();
			}
		}
		// Reached only when opening or loading failed.
		return null;
	}


	public static String[] getListProperty(Properties properties, String propertyName, String separator) {
		// get() is the plain Hashtable lookup, so Properties defaults are not consulted. A missing
		// name gives an empty array.
		String propertyValue = (String) properties.get(propertyName);
		return getSubStrings(propertyValue, separator);
	}


	/**
	 * Returns an array of substrings contained in the given string. The substrings are delimited by
	 * characters present in the second input string that is treated as a set of characters. This routine trims the
	 * substrings.
	 */
	public static String[] getSubStrings(final String value, final String separator) {
		if (value == null || separator == null) {
			return new String[] {};
		} 
		
		// The separator is a set of characters, and runs of separators yield no empty token. "a,
		// b,,c" split on "," gives {"a","b","c"}, but "a, ,b" gives {"a","","b"} after trimming.
		StringTokenizer tokenizer = new StringTokenizer(value, separator);
		Vector v = new Vector();
		while (tokenizer.hasMoreTokens()) {
			v.addElement(tokenizer.nextToken().trim());
		}
		String[] propertyList = new String[v.size()];
		v.copyInto(propertyList);
		return propertyList;
	}

	public static PropertyCollection getPropertyCollection(Properties properties, String scanString) {
			
		// A null or empty prefix gives null, not an empty collection.
		if((scanString == null) || (scanString.equals("")) ) {
			return null;
		}
		else {
			PropertyCollection propertyCollection = new PropertyCollection();

			int scanStringLength = scanString.length();
			
			Enumeration nameEnum = properties.propertyNames();			
			while ( nameEnum.hasMoreElements() ) {
				
				String propName = (String) nameEnum.nextElement();
				
				if (propName.startsWith(scanString) ) {
					//propertyName has the prefix so get value
					String propValue = properties.getProperty(propName);
					
					//now remove prefix and store
					String newPropName = propName.substring(scanStringLength);
					propertyCollection.setPropertyValue(newPropName, propValue );
				}
			}
			return propertyCollection;
		}
	}

	
}
