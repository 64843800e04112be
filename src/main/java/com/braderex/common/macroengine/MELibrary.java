package com.braderex.common.macroengine;

import com.braderex.common.datatype.DataType;
import com.braderex.common.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Utility class for MacroEngine.
 *
 */
public final class MELibrary
{
	//
	// MEMBER DATA
	//


	/**
	 * Internal mapping of macro names to handlers.
	 */
	private static HashMap _handlerMap = new HashMap();


	//
	// STATIC CONSTRUCTION
	//

	static {
		// Register all built-in handlers
		_handlerMap.put(MEC.TIME, new TimeHandler());
		_handlerMap.put(MEC.FILE, new FileHandler());
		_handlerMap.put(MEC.EXEC, new ExecHandler());
		_handlerMap.put(MEC.LAUNCH, new LaunchHandler());

		// ContextType's static block registers the EVENT, PROP, SYS and USER handlers; loading it
		// here makes them known before the first lookup.
		ContextType.getContextTypeCount();
	}


	//
	// PUBLIC STATIC METHODS
	//

	/**
	 * Return the handler registered under a specified context name.
	 *
	 * @param macroName	The name of the requested handler.
	 * @return	The handler registered under that name, or null if none exists.
	 */
	public static IMacroHandler findHandler(String macroName)
	{
		if (macroName == null)
			return null;

		return (IMacroHandler) _handlerMap.get(macroName);
	}


	/**
	 * Register a handler under a specified name.
	 *
	 * @param macroName	The name under which the handler is to be registered.
	 * @param handler	The handler to register.
	 */
	public static synchronized void registerHandler(String macroName, IMacroHandler handler)
	{
		if ((macroName != null) && (handler != null))
			_handlerMap.put(macroName, handler);
	}


	/**
	 * Get a list of all known handler names.
	 *
	 * @return	The list of all handler names.
	 */
	public static synchronized Collection getRegisteredHandlers()
	{
		return _handlerMap.keySet();
	}


	//
	// HANDLER LIBRARY
	//


	/**
	 * Implementation of ${TIME}.
	 */
	public static class TimeHandler implements IMacroHandler
	{
		//
		// MEMBER DATA
		//

		public static final String RAW            = "raw";
		public static final String HH_MM_SS       = "hh:mm:ss";
		public static final String MM_DD_HH_MM_SS = "MM/dd hh:mm:ss";
		public static final String USER_DEFINED   = "<User-Defined>";
	
		public static final String[] PARAMS = {
			MM_DD_HH_MM_SS, HH_MM_SS, RAW, USER_DEFINED
		};

		private static final IFundamentalContext _context = new IFundamentalContext() {
			/**
			 * @see com.braderex.common.macroengine.IFundamentalContext#getValue(String)
			 */
			public Object getValue (String param)
			{
				Object o = null;

				if ((param == null) || (param.trim().length() < 1)) {
					o = (new Date()).toString();

				} else if (param.equals(RAW)) {
					o = String.valueOf(System.currentTimeMillis());

				} else {
					try {
						SimpleDateFormat formatter = new SimpleDateFormat(param);
						o = formatter.format(new Date());

					} catch (IllegalArgumentException iae) {
						o = ("[ TIME ERROR: Illegal date format pattern \"" +
							param + "\" ]");
					}

    			}
        		
        		return o;
 			}

			public DataType getType(String name) { return null; }
			
		};


		/**
		 * @see	com.braderex.common.macroengine.IMacroHandler#getContext(IContext)
		 */
		public IFundamentalContext getContext (IContext context)
		{
			return _context;
		}
	}


	/**
	 * Implementation of ${EXEC}.
	 */
	private static class ExecHandler implements IMacroHandler
	{
		//
		// MEMBER DATA
		//

		private static final IFundamentalContext _context = new IFundamentalContext() {
			/**
			 * @see com.braderex.common.macroengine.IFundamentalContext#getValue(String)
			 */
			public Object getValue (String param)
			{
				if (param == null) {
					return "[ EXEC ERROR: No command specified ]";
				}

				try {
					List l = StringUtil.parseParameters(param);

					String[] command = new String[l.size()];

					for (int i = 0; i < l.size(); i++) {
						command[i] = (String) l.get(i);
					}

					Process p = Runtime.getRuntime().exec(command);

					try {

					BufferedReader br = new BufferedReader(
						new InputStreamReader(p.getInputStream(), "UTF-8")
					);

					StringBuffer sb = new StringBuffer();
        			char[] buf = new char[1024];
					int count = 0;
					int blocking = 0;

					do {
						if (br.ready()) {
							while ((count = br.read(buf)) != -1) {
            					sb.append(buf, 0, count);
        					}

							return sb.toString();
						}

						Thread.sleep(1000);

					} while (++blocking < 10);

					return "[ EXEC ERROR: \"" + param +
						"\" did not generate any output ]";
					} finally {
						p.destroy();
					}
        		 
				} catch (IOException ioe) {
					return "[ EXEC ERROR: Could not find executable \"" +
						param + "\" ]";

				} catch (Exception e) {
					return "[ EXEC ERROR: " + e + " ]";
				}
			}

			public DataType getType(String name) { return null; }
			
		};


		/**
		 * @see	com.braderex.common.macroengine.IMacroHandler#getContext(IContext)
		 */
		public IFundamentalContext getContext (IContext context)
		{
			return _context;
		}
	}




	/**
	 * Implementation of ${LAUNCH}.
	 */
	private static class LaunchHandler implements IMacroHandler
	{
		//
		// MEMBER DATA
		//

		private static final IFundamentalContext _context = new IFundamentalContext() {
			/**
			 * @see com.braderex.common.macroengine.IFundamentalContext#getValue(String)
			 */
			public Object getValue (String param)
			{
				return null;
			}

			public DataType getType(String name) { return null; }
		
		};


		/**
		 * @see	com.braderex.common.macroengine.IMacroHandler#getContext(IContext)
		 */
		public IFundamentalContext getContext (IContext context)
		{
			return _context;
		}
	}


	/**
	 * Implementation of ${FILE}.
	 */
	private static class FileHandler implements IMacroHandler
	{
		//
		// MEMBER DATA
		//

		private static final IFundamentalContext _context = new IFundamentalContext() {
			/**
			 * @see com.braderex.common.macroengine.IFundamentalContext#getValue(String)
			 */
			public Object getValue (String fileName)
			{
				if (fileName == null)
					return null;

				Object o = null;

				try {
					File file = new File(fileName);
					StringBuffer sb = new StringBuffer();
        			char[] buf = new char[1024];
					BufferedReader br = null;
					int count = 0;

					if (!file.exists())
						return "[ FILE ERROR: \"" + file + "\" does not exist ]";

					br = new BufferedReader(new InputStreamReader(
						new FileInputStream(file), "UTF-8")
					);

					try {
        			while ((count = br.read(buf)) != -1) {
            			sb.append(buf, 0, count);
        			}
					} finally {
						br.close();
					}

					o = sb.toString();

				} catch (Exception e) {
					o = "[ FILE ERROR: " + e + " ]";
				}

				return o;
			}

			public DataType getType(String name) { return null; }
			
		};


		/**
		 * @see	com.braderex.common.macroengine.IMacroHandler#getContext(IContext)
		 */
		public IFundamentalContext getContext (IContext context)
		{
			return _context;
		}
	}

}
