/*
 * Persists either java.util.Properties objects or IPropertyPersistable objects as properties
 * files, using the file that makePath gives for a root and key. save writes the subject out,
 * converting an IPropertyPersistable through toProperties with an empty prefix. refresh reloads an
 * existing object in place, while restore builds a new instance of the requested type. Both reads
 * leave things alone when the file is absent. Each method is synchronized on the provider and
 * closes its stream in a finally block.
 */
package com.braderex.common.persistence;

import com.braderex.common.util.IPropertyPersistable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * A Storage Provider based on Java Properties objects.
 */

public class PropertiesStorageProvider extends DefaultStorageProvider
{
	
/**
 * Constructor
 */	   
	
	public PropertiesStorageProvider()
		{
		prototype = new Class[] {persistableClass(), propertiesClass()};
		fileExtensionLowerCase = ".properties";
		}
			
/**
 *  Save properties or IPropertyPersistable.
 */		

	public synchronized void save(File root, String key, Object subject) throws Exception
		{
		FileOutputStream stream = null;
		try
			{
			File path = makePath(root, key);
			// The file is opened before the subject is converted, so a subject that is neither
			// Properties nor IPropertyPersistable fails the cast with a ClassCastException; the
			// finally block still closes the stream.
			stream = new FileOutputStream (path);
			Properties props;
			if (subject instanceof Properties) props = (Properties) subject;
			else 
				{
				props = new Properties();
				((IPropertyPersistable) subject).toProperties(props, "");
				}
			// The key becomes the header comment that store writes at the top of the file.
			props.store(stream, key);
			}
		finally { close(null, stream); }
		}
	
/**
 *  Refresh properties or IPropertyPersistable.
 */			
		
	public synchronized void refresh(File root, String key, Object refreshee) throws Exception
		{
		FileInputStream stream = null;
		try
			{
			File path = makePath(root, key);
			// When the file does not exist, the refreshee is left exactly as it was.
			if (path.exists())
				{
				stream = new FileInputStream(path);
				if (propertiesClass().isInstance(refreshee)) 
					{
					Properties subject = (Properties) refreshee;
					// Clearing first means keys missing from the file are dropped rather than kept
					// from the old contents.
					subject.clear();
					subject.load(stream);
					}
				else 
					{
					Properties props = new Properties();
					props.load(stream);
					IPropertyPersistable subject = (IPropertyPersistable) refreshee;
					subject.fromProperties(props, "");
					}
				}
			}
		finally { close(stream, null); }
		}
	
/**
 *  Restore properties or IPropertyPersistable.
 */			

	public synchronized Object restore(File root, String key, Class type) throws Exception
		{
		FileInputStream stream = null;
		try
			{
			File path = makePath(root, key);
			if (path.exists())
				{
				stream = new FileInputStream(path);
				// isAssignableFrom lets a Properties subclass be requested; newInstance needs an
				// accessible no-argument constructor on the requested type.
				if (propertiesClass().isAssignableFrom(type)) 
					{
					Properties props = (Properties) type.newInstance();
					props.load(stream);
					return props;
					}
				else 
					{
					Properties props = new Properties();
					props.load(stream);
					IPropertyPersistable subject = (IPropertyPersistable) type.newInstance();
					subject.fromProperties(props, "");
					return subject;
					}
				}
			}
		finally { close(stream, null); }
		// This is reached only when no file exists for the key, so callers must handle null.
		return null;
		}
		
/**
 *  Test.
 */				
		
	static public void main (String[] args)
		{
		PersistenceEngine engine = PersistenceEngine.getEngine();
		// A
		Test T = new Test("Mike", "one", "yesterday");
		System.out.println("T: "+T);
		engine.save("foobar", T, false);
		System.out.println("Status T save: "+engine.status("foobar"));
		Test Y = (Test) engine.restore("foobar", Test.class, false);
		System.out.println("Y: "+Y);
		System.out.println("Status Y restore: "+ engine.status("foobar"));
		// B
		T = new Test("John", "alice", "bob");
		System.out.println("T John: "+T);
		engine.refresh("foobar", T, false);
		System.out.println("T(foobar): "+T);
		System.out.println("Status T refresh: "+engine.status("foobar"));
		}

	static class Test implements IPropertyPersistable
		{
		Test() {}
		Test(String fred, String X, String Y) 
			{
			this.fred = fred;
			this.foo = new A(X, Y);
			this.bar = new A(Y, X);
			}
		A foo, bar;
		String fred;
		public void toProperties(Properties props, String prefix)
			{
			props.setProperty(prefix+".fred", fred);
			foo.toProperties(props, prefix+".foo");
			bar.toProperties(props, prefix+".bar");
			}
		public void fromProperties(Properties props, String prefix)
			{
			fred = props.getProperty(prefix+".fred");
			// A new A starts with X and Y set to "XXXX" and "YYYY", but fromProperties overwrites
			// both with getProperty, so a missing key leaves null rather than the default.
			foo = new A();
			foo.fromProperties(props, prefix+".foo");
			bar = new A();
			bar.fromProperties(props, prefix+".bar");
			}
		public String toString() 
			{ return "("+fred+" : "+foo+" : "+bar+")"; }
		static class A implements IPropertyPersistable
			{
			A() {}
			A(String X, String Y) 
				{
				this.X = X;
				this.Y = Y;
				}
			String X = "XXXX";
			String Y = "YYYY";
			public void toProperties(Properties props, String prefix)
				{
				props.setProperty(prefix+".X", X);
				props.setProperty(prefix+".Y", Y);
				}
			public void fromProperties(Properties props, String prefix)
				{
				X = props.getProperty(prefix+".X");
				Y = props.getProperty(prefix+".Y");
				}
			public String toString() 
				{ return "["+X+","+Y+"]"; }
			}
		}
		
// cached class lookups
		
	static Class classForName(String name) 
		{
		try { return Class.forName(name); }
		catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
		}

	/**
	 * The lookup is cached lazily without locking; threads that race both store the same Class
	 * object.
	 */
	static Class propertiesClass()
		{ return propertiesClass!=null ? propertiesClass : (propertiesClass=classForName("java.util.Properties")); }
	static Class propertiesClass;

	static Class persistableClass()
		{ return persistableClass!=null ? persistableClass : (persistableClass=classForName("com.braderex.common.util.IPropertyPersistable")); }
	static Class persistableClass;
		
	}
