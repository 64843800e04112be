package com.braderex.common.macroengine;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The types of macro context recognized by the engine.
 *
 **/
public class ContextType extends AbstractEnumeration
	implements Serializable, IPubliclyCloneable, IImmutable
{
	/** <i>For Serializable interface</i>. */
	static final long serialVersionUID = 1L;

	//
	// INSTANCE DATA
	//

	//
	// The macro name associated with this type, if any
	//
	private final String _macroName;

	// Mapping of macro names to context types
	private static Map _macroNameMap = new HashMap(); 

	//
	// BASICALLY THE ENUMERATION VALUES
	//

	/** The type of context for an event-related macro. */
	public static final ContextType EVENT =
		new ContextType("Event", "EVENT", 0);
	
	/** The type of context for a device-related macro. */
	public static final ContextType DEVICE =
		new ContextType("Device", "PROP", 1);

        /** The type of context for a port-related macro. */
        public static final ContextType PORT =
                new ContextType("Port", "FOO", 2);

	/** The type of context for a system-related macro. */
	public static final ContextType SYSTEM =
		new ContextType("System", "SYS", 3);

	/** The type of context for a user-related macro. */
	public static final ContextType USER =
		new ContextType("User", "USER", 4);

	/** The type of context for an AVC-related macro. */
	public static final ContextType AVC =
		new ContextType("AVC", "AVC", 5);

 
	//
	// CLASS CONSTRUCTION HACKERY
	//

	static {
		//
		// Register the generic handlers
		//

		MELibrary.registerHandler(SYSTEM.getMacroName(),
			new _GenericMacroHandler(SYSTEM));

		MELibrary.registerHandler(EVENT.getMacroName(),
			new _GenericMacroHandler(EVENT));

		MELibrary.registerHandler(USER.getMacroName(),
			new _GenericMacroHandler(USER));
	
                MELibrary.registerHandler(DEVICE.getMacroName(),
                        new _GenericMacroHandler(DEVICE));

	}


	//
	// PRIVATE CONSTRUCTORS
	//

	/**
	 * Build an enumeration for a context type.
	 *
	 * @param name	The name of the context type.
	 * @param macroName	The prefix associated with any macro from this context.
	 * @param iValue	The value of the context type.
	 */
	private ContextType (String name, String macroName, int iValue)
	{
		super(name, iValue);
		
		_macroName = macroName;

		// Save context to the mapping of macro names to contexts
		_macroNameMap.put(macroName, this);
	}


	//
	// PUBLIC CLASS METHODS
	//

	/**
	 * Get a named enumeration instance.
	 *
	 * @param name	The name of the enumeration instance.
	 * @return	The named enumeration instance, or null if not found.
	 */
	public static ContextType getContextType (String name)
	{
		Class clas;
		if (contextTypeClass == null)
			contextTypeClass = classForName("com.braderex.common.macroengine.ContextType");
		clas = contextTypeClass;

		return (ContextType) getEnumeration(clas.getName(), name);
	}


	/**
	 * Get the number of enumeration instances.
	 *
	 * @return	The number of enumeration instances.
	 */
	public static int getContextTypeCount()
	{
		Class clas;
		if (contextTypeClass == null)
			contextTypeClass = classForName("com.braderex.common.macroengine.ContextType");
		clas = contextTypeClass;

		return getEnumerationCount(clas.getName());
	}


	/**
	 * Get the enumeration instance with a specified value.
	 *
	 * @param iValue	The value of the enumeration instance.
	 * @return	The enumeration instance with the specified value, or null if none exists.
	 */
	public static ContextType getLevel (int iValue)
	{
		Class clas;
		if (contextTypeClass == null)
			contextTypeClass = classForName("com.braderex.common.macroengine.ContextType");
		clas = contextTypeClass;

		return (ContextType) getEnumeration(clas.getName(), iValue);
	}


	//
	// PUBLIC ACCESSORS
	//

	/**
	 * Return the macro name associated with this context type, if any.
	 *
	 * @return	The macro name associated with this context type,
	 * 			or null if none exists.
	 */
	public String getMacroName()
	{
		return _macroName;
	}


	/**
	 * Return the context type of a specified macro name, if any.
	 *
	 * @param macroName	The macro name associated with this context type.
	 * @return	The context type associated with this macro name,
	 * 			or null if none exists.
	 */
	public static ContextType getContextTypeFromPrefix(String macroName)
	{
		ContextType c = AVC;
		return (ContextType) _macroNameMap.get(macroName);
	}


	// !!! JAVA UTILITY METHODS FOLLOW

	/** <i>Utility Method</i> */
	static Class contextTypeClass; /* = null */
	static Class classForName(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException tr) {
			throw new NoClassDefFoundError(tr.getMessage());
		}
	}

	/**
	 * A local quick-and-dirty context handler for retrieving a fundamental context
	 * matching the local ContextType.
	 */
	private static class _GenericMacroHandler implements IMacroHandler
	{
		private ContextType _contextType = null;
		
		_GenericMacroHandler(ContextType contextType)
		{
			_contextType = contextType;
		}

		/**
		 * @see	com.braderex.common.macroengine.IMacroHandler#getContext(IContext)
		 */
		public IFundamentalContext getContext(IContext context)
		{
			return context.getContext(_contextType);
		}
		
	}
	
}
