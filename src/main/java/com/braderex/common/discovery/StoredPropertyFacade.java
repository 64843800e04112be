/*
 * Writes and reads property collections as a java.util.Properties text file. The file holds a line
 * node=N, then for each collection i a set of lines n<i>.<key>=<value> followed by a blank line.
 * getProperties rebuilds N collections by cloning a caller-supplied template and filling in each
 * template name found in the file. Both file methods are synchronized on the class and share the
 * static noOfNodes count.
 */
package com.braderex.common.discovery;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.DataPersistenceException;
import com.braderex.common.sanutil.IPropertyCollection;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class StoredPropertyFacade {
	/**
	 * Set by whichever of saveProperties or getProperties ran last; each of them sets it before
	 * reading it.
	 */
	private static int noOfNodes=0;
	
	private StoredPropertyFacade() {}

	public static void saveEachProperty(IPropertyCollection ipc, int i, PrintWriter os) {
		/* n<i>.propertyname=propertyvalue */ 
		if (ipc == null) { 
			return; 
		} 
		
		List names = ipc.getPropertyNames(); 
		if (names == null) { 
			return; 
		} 
		
		Iterator itr = names.iterator();
		while (itr.hasNext()) {
			String sKey = (String)itr.next(); 
			if (sKey == null) { 
				continue; 
			} 
			
			String value = ipc.getPropertyValue(sKey); 
			if (value == null) { 
				continue; 
			} 
			
			// The unknown marker is stored as an empty value, so it reads back as an empty string.
			if (value.equals(ISystemComponent.UNKNOWN_PROPERTY_VALUE)) {
				os.println("n"+i+"."+escape(sKey, true)+"="+""); 
				continue; 
			} 
			os.println("n"+i+"."+escape(sKey, true)+"="+escape(value, false)); 
		} 	
	}	

	/**
	 * Escapes text so that Properties.load, which getProperties uses, reads it back unchanged.
	 */
	private static String escape(String text, boolean key) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' || ((key || i == 0) && (c == ' ' || c == '\t')) || (key && "=:#!".indexOf(c) >= 0))
				sb.append('\\').append(c);
			else if (c == '\n')
				sb.append("\\n");
			else if (c == '\r')
				sb.append("\\r");
			else if (c < 0x20 || c > 0x7e)
				sb.append(String.format("\\u%04x", new Integer(c)));
			else
				sb.append(c);
		}
		return sb.toString();
	}

	public static synchronized boolean saveProperties(Vector propVector, String filename) throws DataPersistenceException {
		noOfNodes=propVector.size();
		PrintWriter os = null;
		try {
			os = new PrintWriter(new FileOutputStream(filename));
		} 
		catch (IOException ex) {
			throw new DataPersistenceException("Failed to save persistent data", ex);
		}
		os.println("node="+noOfNodes);
		for(int i=0; i < noOfNodes; i++) {
			IPropertyCollection prop=(IPropertyCollection)propVector.elementAt(i);
			saveEachProperty(prop, i, os);
			os.println("");
		}
		os.close();
		// PrintWriter does not throw on write errors, so checkError after close is how a failed
		// write is detected.
		if (os.checkError())
			throw new DataPersistenceException("Failed to save persistent data");
		// Returns true whenever it does not throw; failing to open or write the file raises
		// DataPersistenceException.
		return true;
	}
	
	public static synchronized Vector getProperties(IPropertyCollection pc, String filename) throws DataPersistenceException {
		FileInputStream fin;
		Properties properties = new Properties();		
		try {
			fin = new FileInputStream(filename);
		} 
		catch (FileNotFoundException ex) {
			throw new DataPersistenceException("Can't find file "+filename, ex);
		}
		try {
			properties.load(fin);
		} 
		catch (IOException ex) {
			try {
				fin.close();
			} 
			catch (IOException ex2) {
				Debug.println(Debug.CRITICAL, "Problem closing PrintWriter of persistence module");
			}
			throw new DataPersistenceException("ERROR: failed to load properties from file: \"" + filename + "\":", ex);
		}
		try {
			fin.close();
		} 
		catch (IOException ex) {
			Debug.println(Debug.CRITICAL, "Problem closing input stream of persistence module");
		}
		Vector dpVector = new Vector();    		
		// Without a node line, null is returned rather than an empty vector.
		String nodeCount=(String)properties.get("node");
		if (nodeCount == null)
			return null;
		try {
			// A negative count makes the loop below run zero times, giving an empty vector.
			noOfNodes=Integer.valueOf(nodeCount).intValue();
		} 
		catch (NumberFormatException ex) {
			throw new DataPersistenceException("Node count property not in file " + filename + " is not a number: " + nodeCount);
		}
		IPropertyCollection pcTemp = (IPropertyCollection)pc.clone();
		for (int i=0; i<noOfNodes; i++) {
			IPropertyCollection pcNew = (IPropertyCollection)pcTemp.clone();
			List names=pcNew.getPropertyNames();
			Iterator itr=names.iterator();
			while(itr.hasNext()) {
				String name=(String)itr.next();
				// Only template names are looked up, as n<i>.<name>, and names missing from the
				// file keep the template's value; with node=2, for example, n0.GUID and n1.GUID
				// are read.
				String value=(String)properties.get("n" + i + "."+name);
				if (value != null)
					pcNew.setPropertyValue(name, value);
			}
			dpVector.addElement(pcNew);
		}
		return dpVector;
	} 
}
