package com.braderex.common.persistence;

import com.braderex.common.debug.Debug;
import com.braderex.common.event.Event;
import com.braderex.common.event.EventType;
import com.braderex.common.log.EventLog;
import com.braderex.common.util.FileUtil;
import com.braderex.transmogrifier.IPersistenceTransmogrifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Storage Provider that keeps events in an event log file.
 */

public class BradeRexEventStorageProvider extends DefaultStorageProvider
{
	
	/**
	 * Up to two roots are cached, each paired with its open EventLog. Roots are compared by
	 * identity, so an equal File that is a different object does not match a slot.
	 */
	private File _root1 = null;
	private File _root2 = null;
	private EventLog _log1 = null;
	private EventLog _log2 = null;
	private EventLog _extraLog = null;
	
	private static final String _EVENT_LOG_NAME = "event";
	
	public static final String SAVE_KEY = "";
	private static final char _QUERY_BY_TIME_CHAR = 'T';
	private static final char _QUERY_MAX_CHAR = 'X';
	private static final char _QUERY_BY_NUMBER_CHAR = 'N';
	private static final char _CLOSE_CHAR = 'C';
	private static final char _END_LOGGING_CHAR = 'E';
	private static final char _BEGIN_LOGGING_CHAR = 'B';
	private static final char _COMMENT_LOGGING_CHAR = 'M';
	private static final char _FLUSH_CHAR = 'F';
	private static final char _NULL_CHAR = (char)0;
	private static final char _QUERY_FOR_REPORTS = 'R';
	
	private static final Event _COMMAND_EVENT = null;
	
/**
 * Constructor
 */			
			
	public BradeRexEventStorageProvider()
		{
		prototype = new Class[] {eventClass(), eventArrayClass(), eventInfoWrapperClass()};	
		fileExtensionLowerCase = ".log";
		}
		
	public void flush()
		{
		if (_log1 != null)
			{ 
			_log1.close(); }
		if (_log2 != null)
			{
			_log2.close();
			}
		}
		
	/**
	 * The end-of-log comment is written to the old log before both slots are closed and cleared;
	 * the new root then takes slot 1. A failure to find the old log is reported, not thrown.
	 */
	public void universeChanged(File oldUniverseWork, File newUniverseWork) throws IOException
		{
		EventLog log = null;
		try { log = _getEventLog(oldUniverseWork); }
		catch (Exception ex)
			{ Debug.printStackTrace(Debug.CRITICAL, "Failed to find event log for "+oldUniverseWork.getAbsolutePath()); }
		if (log != null)
			{
			log.writeEndLogComment();
			}
		if (_log1 != null)
			{
			_log1.close();
			_log1 = null;
			}
		if (_log2 != null)
			{
			_log2.close();
			_log2 = null;
			}
		_root1 = null;
		_root2 = null;
		_getEventLog(newUniverseWork);
		}
			
	File makePath(File root) throws IOException
		{
		 // A cached root answers with its open log's file. Any other root is validated and mapped
		 // to root/<className>/event.log.
		 if ((root == _root1) && (_log1 != null))
			{ return _log1.getLogFile(); }
		else if ((root == _root2) && (_log2 != null))
			{ return _log2.getLogFile(); }
		else
			{
			validate(root);
			return new File(root, className + File.separator + _EVENT_LOG_NAME + fileExtensionLowerCase);
			}
		}
				
/**
 * Saves a single event or events to the log file. EventLog is cached so 
 * the file only has to be opened once. Key can be
 * Special characters such as 'C' to close log file and 'F' to flush file.
 */		
		
	public synchronized void  save(File root, String key, Object subject) throws Exception
		{
		EventLog log = _getEventLog(root);
		// trivial cases...
		if ((key != null) && (key.length() > 0))
			{
			// Command keys are ignored when no log slot is available for this root.
			if (log == null) return;
			char command = _NULL_CHAR;
			if (key.length() == 1) command = key.charAt(0);
			if (command == _CLOSE_CHAR)
				{
				// Both logs are closed but stay cached in their slots.
				if (_log1 != null) _log1.close();
				if (_log2 != null) _log2.close();
				}
			else if (command == _BEGIN_LOGGING_CHAR)
				{
				// nothing to do
				}
			else if (command == _END_LOGGING_CHAR)
				{
				log.writeEndLogComment();
				}
			else if (command == _FLUSH_CHAR)
				{
				// flush() closes both logs; they stay cached.
				flush();
				}
			else if (command == _COMMENT_LOGGING_CHAR)
				{
				if (key.length() > 1)
					{
					String s = key.substring(1, key.length());
					log.writeComment(s);
					}
				}
			else throw new IllegalArgumentException("Passed illegal key to "+getClass().getName()+"::save() : "+key);
			return;
			}
		// regular save case...
		if (log == null) Debug.printStackTrace(Debug.CRITICAL, "Got a null EventLog for root "+root.getAbsolutePath());
		else
			{
			// Any subject that is not an Event is cast to Event[], so other types throw
			// ClassCastException.
			if (subject instanceof Event)
				{
				log.eventOccurred((Event) subject);
				}
			else log.eventsOccurred((Event[]) subject);
			}
		}

/**
 * Restores a single event or events from persistent storage.
 * Also see getQueryByTimeKey(), getQueryByNumberKey(), getQueryForReports().
 */			
		
	public synchronized Object restore(File root, String key, Class type) throws Exception
		{
		if ((key != null) && (key.length() >= 1))
			{
			List entries = null;
			// "N<count>" returns the last entries, e.g. getQueryByNumberKey(5) gives "N5". A
			// non-numeric count throws NumberFormatException.
			if (key.charAt(0) == _QUERY_BY_NUMBER_CHAR)
				{
				EventLog log = _getEventLog(root);
				int number = Integer.parseInt(key.substring(1, key.length()));
				entries = log.getLastEntries(number);				
				}
			else if (key.charAt(0) == _QUERY_BY_TIME_CHAR)
				{
				long time = 0;
				int max = Integer.MAX_VALUE;
				// "T<time>X<max>" caps the results, e.g. "T1000X50" gives time 1000 and max 50.
				// Plain "T1000" keeps max at Integer.MAX_VALUE. Index 0 holds 'T', so any X found
				// lies at index 1 or later.
				int index = key.indexOf(_QUERY_MAX_CHAR);
				if (index > 0)
					{
					String s = key.substring(1, index);
					time = Long.parseLong(s);
					if (key.length() > index)
						{ s = key.substring(index + 1, key.length()); }
					s = key.substring(index + 1);
					max = Integer.parseInt(s);
					}
				else time = Long.parseLong(key.substring(1, key.length()));
				EventLog log = _getEventLog(root);
				entries = log.getEntriesSince(time, max);
				}	
			else if (key.charAt(0) == _QUERY_FOR_REPORTS)
				{ if (key.length() > 1)
					{ String s = key.substring(1, key.length());
					return _getEventLog(root).getEventInfoForReports(Long.parseLong(s)); } }
			if (entries == null) return new Event[0];
			// Every list element must be an Event, or the cast throws ClassCastException.
			int size = entries.size();
			Event[] eventA = new Event[size];
			int index = 0;				
			Iterator iter = entries.iterator();
			while (iter.hasNext())
				{
				Event event = (Event) iter.next();
				eventA[index] = event;
				index++;
				}
			return eventA;
			}
		else return new Event[0];	
		}
	
/**
 * Convienience method that returns the key for a query by time.
 * 
 * @param time -> time in milliseconds since Jan 1 1970.
 * @return key usable by restore().
 */	
	
	public static String getQueryByTimeKey(long time)
		{
		return _QUERY_BY_TIME_CHAR + String.valueOf(time);
		}
		
/**
 * Convienience method that returns the key for a query by time. But this one has a max
 * number of entries to be fetched.
 * 
 * @param time -> time in milliseconds since Jan 1 1970.
 * @param maxResults -> max number of results.
 * @return key usable by restore().
 */	

	public static String getQueryByTimeKey(long time, int maxResults)
		{
		StringBuffer sb = new StringBuffer();
		sb.append(_QUERY_BY_TIME_CHAR);
		sb.append(String.valueOf(time));
		sb.append(_QUERY_MAX_CHAR);
		sb.append(String.valueOf(maxResults));
		return sb.toString();
		}
	
/**
 * Convienience method that returns the key for a query by number.
 * 
 * @param number -> number of results to return
 * @return key usable by restore().
 */		
		
	public static String getQueryByNumberKey(int number)
		{
		return _QUERY_BY_NUMBER_CHAR + String.valueOf(number);
		}
	
/**
 * Convienience method that returns the key for the reports query.
 * 
 * @param time -> time to start
 * @return key usable by restore().
 */			
		
	public static String getQueryForReports(long time)
		{
		return _QUERY_FOR_REPORTS + String.valueOf(time);
		}
		
/**
 * Convienience method that returns the key for a close command,
 * which closes the log files.
 * 
 * @return key usable by save().
 */				
		
	public static String getCloseKey()
		{
		// Appending "" turns the char into a one-character String.
		return _CLOSE_CHAR + "";
		}
		
/**
 * Convienience method that returns the key for a flush command.
 * 
 * @return key usable by save().
 */				
		
	public static String getFlushKey()
		{
		return _FLUSH_CHAR + "";
		}
	
/**
 * Convienience method that returns the key for a begin logging command.
 * 
 * @return key usable by save().
 */				
		
	public static String getBeginLoggingKey()
		{
		return _BEGIN_LOGGING_CHAR + "";
		}
	
/**
 * Convienience method that returns the key for a end logging command.
 * 
 * @return key usable by save().
 */				
		
	public static String getEndLoggingKey()
		{
		return _END_LOGGING_CHAR + "";
		}
	
/**
 * Convienience method that returns the key for writing a comment
 * into the log.
 * 
 * @param commentMessage -> comment to write
 * @return key usable by save().
 */				
		
	public static String getLogCommentKey(String commentMessage)
		{
		return _COMMENT_LOGGING_CHAR + commentMessage;
		}
		
/**
 * Method for obtaining a command event.
 * 
 * @return event used for commands.
 */	
	
	public static Event getCommandEvent()
		{ return new Event(EventType.NO_EVENT_TYPE, BradeRexEventStorageProvider.class.getName(),
			"WooHoo", null); }
	
	/**
	 * At most two distinct roots get a cached log. A third root while both slots are taken gets a
	 * log of its own that is not cached and is closed when the next such log is opened (a null
	 * root gets none); slots are only freed by universeChanged.
	 */
	private EventLog _getEventLog(File root) throws IOException
		{
		EventLog log = null;
		if (root == _root1) log = _log1;
		else if (root == _root2) log = _log2;
		else if (_root1 == null)
			{ _root1 = root;
			if (_log1 != null) { _log1.close(); }
			_log1 = new EventLog(makePath(root));
			log = _log1; }
		else if (_root2 == null)
			{ _root2 = root;
			if (_log2 != null) { _log2.close(); }
			_log2 = new EventLog(makePath(root));
			log = _log2; }
		else if (root != null)
			{ if (_extraLog != null) { _extraLog.close(); }
			_extraLog = new EventLog(makePath(root));
			log = _extraLog; }
		return log; //  can return null
		}
		
	//------------------------------------------------------------------------ Transmogrifier methods
	
	/**
	 * Returns the log files of both cached roots (null where a root is not set).
	 */
	
	private File[] getFiles()
		{ try
			{ return new File[] { _root1 != null ? makePath(_root1) : null,
				_root2 != null ? makePath(_root2) : null }; }
		catch (IOException ex)
			{ return new File[0]; }
		}
		
	/**
	 * Test.
	 */
	 
	public static void main(String[] args) throws FileNotFoundException, IOException, ClassNotFoundException
		{
		PersistenceEngine engine = PersistenceEngine.getEngine();
		Debug.quickStart();
		String uName = "TestUniverse";
		engine.setUniversePointer(uName);
		System.out.println("Universe Root is "+engine.getUniverseRoot());

		long start = System.currentTimeMillis();
		Event[] eventA = (Event[]) engine.restore(getQueryByTimeKey(2), eventArrayClass(), true);
		long end = System.currentTimeMillis();
		int len = eventA.length;
		System.out.println("Number of retrieved events: "+len);
		System.out.println("Millis per event: "+((double)(end-start)/len));
		
		File objfile = new File("ObjTest.obj");
		start = System.currentTimeMillis();
		ObjectOutputStream outstm = new ObjectOutputStream(new FileOutputStream(objfile));
		outstm.writeInt(len);
		for (int i = 0; i < eventA.length; ++i)
			{ Event event = eventA[i];
			outstm.writeObject(event); }
		outstm.close();
		end = System.currentTimeMillis();
		System.out.println("Number of written events: "+len);
		System.out.println("Millis per event: "+((double)(end-start)/len));

		ObjectInputStream instm = new ObjectInputStream(new FileInputStream(objfile));
		List list = new ArrayList(700);			
		start = System.currentTimeMillis();
		len = instm.readInt();
		for (int i = 0; i < len; ++i)
			{ Object obj = instm.readObject();
			list.add(obj); }
		end = System.currentTimeMillis();	
		len = list.size();	
		System.out.println("Number of read events: "+len);
		System.out.println("Millis per event: "+((double)(end-start)/len));

		}
		
	// -------------------------------------------------------------------------- cached class lookups
		
	static Class classForName(String name) 
		{
		try { return Class.forName(name); }
		catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
		}

	static Class eventClass()
		{ return eventClass!=null ? eventClass : (eventClass=classForName("com.braderex.common.event.Event")); }
	static Class eventClass;

	static Class eventArrayClass()
		{ return eventArrayClass!=null ? eventArrayClass : (eventArrayClass=classForName("[Lcom.braderex.common.event.Event;")); }
	static Class eventArrayClass;

	static Class eventInfoWrapperClass()
		{ return eventInfoWrapperClass!=null ? eventInfoWrapperClass : (eventInfoWrapperClass=classForName("com.braderex.common.persistence.BradeRexEventStorageProvider$EventInfoForReportsWrapper")); }
	static Class eventInfoWrapperClass;
	
	public static class EventInfoForReportsWrapper
		{
		List _infoList = null;
		public EventInfoForReportsWrapper(List list) { _infoList = list; }
		public List getInfoList() { return _infoList; }
		}
		
	public static class Transmogrifier implements IPersistenceTransmogrifier
		{
		public void universeExporting()
			{
			}
	
		public void universeOpened()
			{
			// open the event logs of both universes
			PersistenceEngine.getEngine().restore(getQueryByNumberKey(1), eventArrayClass(), false);
			PersistenceEngine.getEngine().restore(getQueryByNumberKey(1), eventArrayClass(), true);
			
			// prepare to copy from..
			fromFiles = ((BradeRexEventStorageProvider)PersistenceEngine.getEngine().findProvider(eventClass())).getFiles();
			}
	
		/**
		 * universeOpened must have run first, since fromFiles is only set there.
		 */
		public void universeClosing()
			{
			// open the event logs of both universes
			PersistenceEngine.getEngine().restore(getQueryByNumberKey(1), eventArrayClass(), false);
			PersistenceEngine.getEngine().restore(getQueryByNumberKey(1), eventArrayClass(), true);
	
			// prepare to copy to..
			File[] toFiles = ((BradeRexEventStorageProvider)PersistenceEngine.getEngine().findProvider(eventClass())).getFiles();
	
			// do the copy..
			if (fromFiles.length != toFiles.length) throw new IllegalArgumentException("File lists don't match!"); 
			for (int i = 0; i < fromFiles.length; ++i) 
				{ File to = toFiles[i];
				File from = fromFiles[i];
				// Missing source logs are skipped; a present source with no destination is an
				// error.
				if ((from == null) || (!from.isFile())) continue;
				if (to == null) throw new IllegalArgumentException("Destination file is null! "+to);
				// Any existing destination is deleted before copying. FileUtil.copy reports
				// failure as a non-null message, which is thrown.
				to.delete();
				String err = FileUtil.copy(from, to);
				if (err != null) throw new IllegalArgumentException(err);
				} 
			}
		
		static Class classForName(String name) 
			{
			try { return Class.forName(name); }
			catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
			}

		static Class eventClass()
			{ return eventClass!=null ? eventClass : (eventClass=classForName("com.braderex.common.event.Event")); }
		static Class eventClass;	
		
		static Class eventArrayClass()
			{ return eventArrayClass!=null ? eventArrayClass : (eventArrayClass=classForName("[Lcom.braderex.common.event.Event;")); }
		static Class eventArrayClass;
		
		File[] fromFiles;
		}

	}
