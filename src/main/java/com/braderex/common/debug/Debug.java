package com.braderex.common.debug;

import com.braderex.common.exception.AssertionException;
import com.braderex.common.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is a class for printing debug messages.  It introduces the
 * notion of "level" to control which printouts actually take place.
 */
public final class Debug
{
    public static final DebugLevel FULL               = new FullDebugLevel();     /// Represent the "full" debug level.
    public static final DebugLevel MINIMAL            = new MinimalDebugLevel();  /// Represent the "minimal" debug level.
    public static final DebugLevel NONE               = new NoDebugLevel();       /// Represent the "none" debug level. This is the default level.

    private static DebugLevel      _debugLevel        = NONE;                     /// Current debug level.

    public static final DebugMessageType CRITICAL     = new CriticalMessageType();
    public static final DebugMessageType INFORMATIONAL = new InformationalMessageType();
    public static final DebugMessageType TEMPORARY    = new TemporaryMessageType();

    /**
     * PrintWriters that receive every printed message; filled by both addOutput overloads.
     */
    private static Set                   writers         = Collections.synchronizedSet(new HashSet());

    /**
     * OutputStream to the PrintWriter created for it, so removeOutput(OutputStream) can find that
     * writer.
     */
    private static HashMap               outputStreamMap = new HashMap();

    private static Set                   packages        = Collections.synchronizedSet(new HashSet());
    private static Set                   filterPackages  = Collections.synchronizedSet(new HashSet());

    /**
     * Guarded by its own monitor in write and removePackageFromCache; holds only Boolean.TRUE or
     * Boolean.FALSE.
     */
    private static Map                   cachePackages   = new HashMap();

    private static boolean               printStack      = false; // show the top level of the call stack
    private static int                   printStackSize  = 1;     // the number of stack traces to show
    private static boolean               printTag        = false; // show the DebugTag's absolute name
    private static boolean               printTagDefinition = false; // show where the DebugTag was defined
    private static boolean               printLegacyCalls   = false; // show legacy calls where an explicit tag name isn't used
    private static boolean               printAll           = false; // show all printouts, don't filter
    private static boolean               printStackTraces   = true;  // will print StackTraces when calling printStackTrace

    private static boolean               showDebugControl = true; // if true, the Debug Control is shown

    private static String                _MY_CLASS_NAME = null;

    private static boolean               _listeningToDebugTag = false;

    /**
     *  A list of the Debug tags that have been initialized with Debug tag names, used
     *  so that explicitly turning on or off a Tag will not be overridden
     *
     *  NOTE: NOT THREAD SAFE, DON'T MODIFY WITHOUT CHANGING
     */
    private static Map                  _initializedTags = new HashMap();

    /**
     * Maps a DebugTag to a file name. It is read by the DebugTag overloads of printStackTrace.
     */
    private static Map                  _stackOutputMap = new HashMap();
    private static Map                  _stackOutputPrintWriterMap = new HashMap();

    private static boolean              _enabled = false;       /// By default the Debug is off, regardless of other settings.

    private static String                _LINE_SEPARATOR = "\n"; /// Default line separator; replaced by the system's line separator in the static block below.
    /**
     *  A list of System properties that are output when the system identifier is used
     */
    final static String[] SYSTEM_PROPERTIES = new String[]
    {
        "os.name",
        "os.arch",
        "os.version",
        "user.dir",
        "user.name"
    };

    /**
     *  A list of Java properties that are output when the Java identifier is used
     */
    final static String[] JAVA_PROPERTIES = new String[]
    {
        "java.vm.name",
        "java.vm.version",
        "java.home"
    };

    /*
     *  Use the platform line separator when it is available.
     */
    static
    {
        final String lineSep = System.getProperty("line.separator");

        // "\n" is kept if the property is not set.
        if (lineSep != null)
        {
            _LINE_SEPARATOR = lineSep;
        }
    }

    /**
     *  Get a java identifier string, which is a string including java system properties.
     *  @return the identifier string
     */
    public static String getJavaIdentifier()
    {
        return _getIdentifier(JAVA_PROPERTIES);
    }

    /**
     *  Gets a system identifier string, which is a string including system properties
     *  @return the identifier string
     */
    public static String getSystemIdentifier()
    {
        return _getIdentifier(SYSTEM_PROPERTIES);
    }

    /**
     *  Builds a string of "name: value" pairs for the given system properties.
     *
     *  @param propertyA the names of the properties to include
     *  @return the identifier string
     */
    private static String _getIdentifier(final String[] propertyA)
    {
        // For {"a", "b"} the result is "a: x   b: y", with three spaces between pairs; an unset
        // property appears as "null".
        final StringBuffer sb = new StringBuffer();

        for (int i = 0, len = propertyA.length; i < len; i++)
        {
            if (i > 0)
            {
               sb.append("   ");
            }

            sb.append(propertyA[i])
            .append(": ")
            .append(System.getProperty(propertyA[i]));
        }

        return sb.toString();
    }

    /**
     *  Static utility class; not instantiated from outside.
     */
    private Debug()
    {
    }

    /**
     *  If a debug statement should be printed, this would return true
     *
     *  @param tag the debug Tag
     */
    public static boolean isPrintable(final DebugTag tag)
    {
        // Unlike print and println, this ignores printAll, so it can return false for a message
        // that print would still emit.
        return _enabled && (getLevel().isPrintable(TEMPORARY) && tag.isVisible());
    }

    /**
     *  If a debug statement should be printed, this would return true
     *  for the type, level and tag
     *
     *  @param messageType the type field of the debug message
     *  @param tag the debug Tag
     */
    public static boolean isPrintable(final DebugMessageType messageType, final DebugTag tag)
    {
        return _enabled && (getLevel().isPrintable(messageType) && tag.isVisible());
    }

    /**
     *  Report whether Debug is enabled.
     *
     *  @returns true if enabled false otherwise
     */
    public static boolean isEnabled()
    {
        return _enabled;
    }

    /**
     *  Set whether Debug is enabled. Even if Debug is enabled the
     *  messaging levels may disallow printing.
     */
    public static void setEnabled(final boolean b)
    {
        _enabled = b;
    }

    /**
     *  Turn on or off display of the DebugUI control (GUI panel for
     *  debug control).
     *
     *  @param b
     */
    public static void setShowDebugControl(final boolean b)
    {
        showDebugControl = b;
    }

    /**
     *  Tell whether we're going to display the debug GUI.
     *
     *  @return
     */
    public static boolean isShowDebugControl()
    {
        return showDebugControl;
    }

    /**
     *  Takes a Debug tag name and a filename. Messages sent out
     *  with the given tag/tag name will also be output to the given filename.
     *
     *  @param tag the tag name
     *  @param fileName the file to output to
     */
    public static void setStackOutputFile(final DebugTag tag, final String fileName)
    {
        _stackOutputMap.put(tag, fileName);
    }

    /**
     *  return the map of tag name->filename
     *
     *  @return map of tag name to filename
     */
    public static Map getStackOutputFile()
    {
        // Returns the live map, so changes made through it affect which files printStackTrace
        // writes.
        return _stackOutputMap;
    }

    /**
     *  @param message the message to print
     */
    public final static void print(final String message)
    {
        // Every entry point checks _enabled first, so nothing else runs while Debug is off.
        if (!_enabled)
        {
            return;
        }

        // Untagged calls print only when printLegacyCalls is on, and it defaults to false. It is
        // turned on by quickStart() without a file or by a "<showlegacy=true>" line.
        if ((message != null) && getLevel().isPrintable(TEMPORARY) && printLegacyCalls)
        {
            write(TEMPORARY, DebugTag.LEGACY_TAG, message, false);
        }
    }

    /**
     *  @param messageType
     *  @param message
     */
    public final static void print(final DebugMessageType messageType, final String message)
    {
        if (!_enabled)
        {
            return;
        }

        if ((message != null) && getLevel().isPrintable(messageType) && printLegacyCalls)
        {
            write(messageType, DebugTag.LEGACY_TAG, message, false);
        }
    }

    /**
     *  @param messageType
     *  @param packageName
     *  @param message
     */
    public final static void print(final DebugMessageType messageType, final String packageName, final String message)
    {
        if (!_enabled)
        {
            return;
        }

        if ((message != null) && getLevel().isPrintable(messageType) && printLegacyCalls)
        {
            write(messageType, packageName, message, false);
        }
    }

    /**
     *  @param messageType
     *  @param tag
     *  @param message
     */
    public final static void print(final DebugMessageType messageType, final DebugTag tag, final String message)
    {
        if (!_enabled)
        {
            return;
        }

        // printAll overrides tag visibility but never the level.
        if ((message != null) && getLevel().isPrintable(messageType) && (tag.isVisible() || printAll))
        {
            write(messageType, tag, message, false);
        }
    }

    /**
     *  @param message the message to print
     */
    public final static void println(final String message)
    {
        if (!_enabled)
        {
            return;
        }

        if ((message != null) && getLevel().isPrintable(TEMPORARY) && printLegacyCalls)
        {
            final StringBuffer sb = new StringBuffer().append('{').append(message).append('}');
            write(TEMPORARY, DebugTag.LEGACY_TAG, sb.toString(), true);
        }
    }

    /**
     *  @param messageType
     *  @param message
     */
    public final static void println(final DebugMessageType messageType, final String message)
    {
        if (!_enabled)
        {
            return;
        }

        if ((message != null) && getLevel().isPrintable(messageType) && printLegacyCalls)
        {
            final StringBuffer sb = new StringBuffer().append('{').append(message).append('}');
            write(messageType, DebugTag.LEGACY_TAG, sb.toString(), true);
        }
    }

    /**
     *  @param packageName
     *  @param message
     */
    public final static void println(final String packageName, final String message)
    {
        if (!_enabled)
        {
            return;
        }

        if ((message != null) && getLevel().isPrintable(TEMPORARY) && printLegacyCalls)
        {
            write(TEMPORARY, packageName, message, true);
        }
    }

    /**
     *  @param messageType
     *  @param packageName
     *  @param message
     */
    public final static void println(final DebugMessageType messageType, final String packageName, final String message)
    {
        if (!_enabled)
        {
            return;
        }

        if ((message != null) && getLevel().isPrintable(messageType) && printLegacyCalls)
        {
            write(messageType, packageName, message, true);
        }
    }

    /**
     *  @param messageType
     *  @param tag
     *  @param message
     */
    public final static void println(final DebugMessageType messageType, final DebugTag tag, final String message)
    {
        if (!_enabled)
        {
            return;
        }

        if ((message != null) && getLevel().isPrintable(messageType) && (tag.isVisible() || printAll))
        {
            write(messageType, tag, message, true);
        }
    }

    public final static void printStackTrace()
    {
        if (!_enabled)
        {
            return;
        }

        if (getLevel().isPrintable(TEMPORARY) && (printLegacyCalls || printStackTraces))
        {
            // The casts select the package-name overload; a bare null would fit both the String
            // and the DebugTag parameter and would not compile.
            printStackTrace(TEMPORARY, (String) null, (String) null);
        }
    }

    /**
     *  @param messageType
     */
    public final static void printStackTrace(final DebugMessageType messageType)
    {
        if (!_enabled)
        {
            return;
        }

        if (getLevel().isPrintable(messageType) && (printLegacyCalls || printStackTraces))
        {
            printStackTrace(messageType, (String) null, (String) null);
        }
    }

    /**
     *  @param messageType
     *  @param message
     */
    public final static void printStackTrace(final DebugMessageType messageType, final String message)
    {
        if (!_enabled)
        {
            return;
        }

        if (getLevel().isPrintable(messageType) && (printLegacyCalls || printStackTraces))
        {
            printStackTrace(messageType, (String) null, message);
        }
    }

    /**
     *  @param messageType
     *  @param packageName
     *  @param message
     */
    public final static void printStackTrace(final DebugMessageType messageType, final String packageName, final String message)
    {
        if (!_enabled)
        {
            return;
        }

        if (getLevel().isPrintable(messageType) && (printLegacyCalls || printStackTraces))
        {
            String realMsg = message;

            // Without a message, the header names the current thread.
            if (realMsg == null)
            {
                realMsg = new StringBuffer().append("Debug stack trace for thread \"").append(Thread.currentThread().getName()).append("\"").toString();
            }

            write(messageType, packageName, new StringBuffer().append(realMsg).append(_LINE_SEPARATOR).append(StackInspector.getCallerStack("\t")).toString(), true);
        }
    }

    /**
     *  @param messageType
     *  @param tag
     *  @param message
     */
    public final static void printStackTrace(final DebugMessageType messageType, final DebugTag tag, final String message)
    {
        if (!_enabled)
        {
            return;
        }

        String realMsg = message;

        if (realMsg == null)
        {
            realMsg = new StringBuffer().append("Debug stack trace for thread \"").append(Thread.currentThread().getName()).append("\"").toString();
        }

        final String trace = new StringBuffer().append(realMsg).append(_LINE_SEPARATOR).append(StackInspector.getCallerStack("\tat ")).toString();

        // The stack output file is written before the level and visibility checks, so it is
        // written whenever Debug is enabled. Each trace is appended to it. Write errors are ignored.
        _appendToStackOutputFile(messageType, tag, trace);

        // printStackTraces defaults to true, so by default stack traces print even for tags that
        // are not visible.
        if (getLevel().isPrintable(messageType) && (tag.isVisible() || printAll || printStackTraces))
        {
            write(messageType, tag, trace, true);
        }
    }

    /**
     *  Appends a formatted trace to the file that setStackOutputFile named for the tag, if any.
     */
    private static void _appendToStackOutputFile(final DebugMessageType messageType, final DebugTag tag, final String trace)
    {
        final String fileName = (String) _stackOutputMap.get(tag);

        if (fileName != null)
        {
            try
            {
                final PrintWriter pw = new PrintWriter(new FileOutputStream(fileName, true));
                printToWriter(pw, messageType.formatMessage(trace), true);
                pw.close();
            }
            catch (final Exception ex)
            {
            }
        }
    }

    /**
     *  @param messageType
     *  @param throwable
     */
    public final static void printStackTrace(final DebugMessageType messageType, final Throwable throwable)
    {
        if (!_enabled)
        {
            return;
        }

        if (getLevel().isPrintable(messageType) && (printLegacyCalls || printStackTraces))
        {
            // With a Throwable as the third argument, only the (type, String, Throwable) overload
            // fits the null.
            printStackTrace(messageType, null, throwable);
        }
    }

    /**
     *  @param messageType
     *  @param message
     *  @param throwable
     */
    public final static void printStackTrace(final DebugMessageType messageType, final String message, final Throwable throwable)
    {
        if (!_enabled)
        {
            return;
        }

        if (getLevel().isPrintable(messageType) && (printLegacyCalls || printStackTraces))
        {
            // A null message becomes "{null}" because StringBuffer appends "null". The tag
            // overload therefore always gets a non-null message, and its "Debug: " prefix is never
            // used on this path.
            final StringBuffer sb = new StringBuffer().append('{').append(message).append('}');
            printStackTrace(messageType, DebugTag.LEGACY_TAG, sb.toString(), throwable);
        }
    }

    /**
     *  @param messageType
     *  @param packageName
     *  @param message
     *  @param throwable
     */
    public final static void printStackTrace(final DebugMessageType messageType, final String packageName, final String message,
        final Throwable throwable)
    {
        if (!_enabled)
        {
            return;
        }

        // A null throwable prints nothing.
        if (getLevel().isPrintable(messageType) && (throwable != null) && (printLegacyCalls || printStackTraces))
        {
            final PrintStringWriter pw = new PrintStringWriter();
            throwable.printStackTrace(pw);

            String logMsg = message;

            if (logMsg != null)
            {
                logMsg = new StringBuffer().append(logMsg).append(": ").append(pw.toString()).toString();
            }
            else
            {
                logMsg = new StringBuffer().append("Legacy Debug: ").append(pw.toString()).toString();
            }

            write(messageType, packageName, logMsg, true);
        }
    }

    /**
     *  @param messageType
     *  @param tag
     *  @param message
     *  @param throwable
     */
    public final static void printStackTrace(final DebugMessageType messageType, final DebugTag tag, final String message, final Throwable throwable)
    {
        if (!_enabled)
        {
            return;
        }

        String logMsg = message;

        if (throwable != null)
        {
            final PrintStringWriter pw = new PrintStringWriter();
            throwable.printStackTrace(pw);
            // The separator divides the throwable's own trace from the stack of the code that
            // printed it.
            pw.println("(((((((((((((((((Printed At)))))))))))))))))");
            pw.print(StackInspector.getCallerStack());

            if (logMsg != null)
            {
                logMsg = new StringBuffer().append(logMsg).append(": ").append(pw.toString()).toString();
            }
            else
            {
                logMsg = new StringBuffer().append("Debug: ").append(pw.toString()).toString();
            }
        }

        // As above, the file gets the same text, the throwable's trace included.
        _appendToStackOutputFile(messageType, tag, logMsg);

        if (getLevel().isPrintable(messageType) && (throwable != null) && (tag.isVisible() || printAll || printStackTraces))
        {
            write(messageType, tag, logMsg, true);
        }
    }

    /**
     *  @param messageType
     *  @param packageName
     *  @param message
     *  @param newLine
     */
    private static void write(final DebugMessageType messageType, final String packageName, final String message, final boolean newLine)
    {
        // With no allowed packages and printAll off, package-addressed messages are dropped before
        // any cache work.
        if (!getPackages().isEmpty() || printAll)
        {
            String realPackageName = packageName;

            if (realPackageName == null)
            {
                // A null package name is matched and cached as "legacy".
                realPackageName = "legacy";
            }

            Boolean b = null;

            // first check cache
            synchronized (cachePackages)
            {
                b = (Boolean) cachePackages.get(realPackageName);

                if (b == null)
                {
                    // Filters win over allows: a package prints only if it is under some allowed
                    // package and under no filter package.
                    if (packageAllowed(realPackageName) && !packageFiltered(realPackageName))
                    {
                        b = Boolean.TRUE;
                    }
                    else
                    {
                        b = Boolean.FALSE;
                    }

                    cachePackages.put(realPackageName, b);
                }
            }

            // Package-addressed messages are wrapped in braces here, before formatting.
            final StringBuffer sb = new StringBuffer().append('{').append(message).append('}');

            // The identity comparison holds because the cache only ever stores Boolean.TRUE or
            // Boolean.FALSE. printAll bypasses both lists.
            if ((b == Boolean.TRUE) || printAll)
            {
                if (printTagDefinition)
                {
                    // Each prefix is inserted at index 0, so the last one inserted comes first.
                    // With both flags on, the output reads "[legacy tag name-pkg][caller
                    // line]{msg}".
                    sb.insert(0, ']').insert(0, StackInspector.getFirstLineInStackTraceNotFromThisClass(_getMyClassName())).insert(0, '[');
                }

                if (printTag)
                {
                    sb.insert(0, ']').insert(0, realPackageName).insert(0, '-').insert(0, DebugTag.LEGACY_TAG.getAbsoluteName()).insert(0, '[');
                }

                printToWriters(messageType.formatMessage(sb.toString()), newLine);
            }
        }
    }

    /**
     *  @param messageType
     *  @param tag
     *  @param message
     *  @param newLine
     */
    private static void write(final DebugMessageType messageType, final DebugTag tag, final String message, final boolean newLine)
    {
        final StringBuffer sb = new StringBuffer(message);

        // A size of 0 or less adds no stack lines even when printStack is on. Size 1 adds a single
        // "\tat" line; larger sizes add one line for each caller frame returned.
        if (printStack && (printStackSize > 0))
        {
            if (printStackSize > 1)
            {
                sb.append('\n');

                final String[] stack = StackInspector.getFirstLinesInStackTraceNotFromThisClass(_getMyClassName(), printStackSize);

                for (int i = 0; i < stack.length; i++)
                {
                    sb.append('\t').append("at ").append(stack[i]).append('\n');
                }
            }
            else
            {
                sb.append('\n').append('\t').append("at ");
                sb.append(StackInspector.getFirstLineInStackTraceNotFromThisClass(_getMyClassName())).append('\n');
            }
        }

        if (printTagDefinition)
        {
            sb.insert(0, "] ").insert(0, tag.getDefinitionStackLine()).insert(0, '[');
        }

        // The tag name is inserted after the definition prefix at index 0, so it appears first:
        // "[tag name] [definition line] msg".
        if (printTag)
        {
            sb.insert(0, "] ").insert(0, tag.getAbsoluteName()).insert(0, '[');
        }

        printToWriters(messageType.formatMessage(sb.toString()), newLine);
    }

    /**
     *  @param packageName the package to check against the allowed packages
     */
    public static boolean packageAllowed(final String packageName)
    {
        return isSubpackage(getPackages(), packageName);
    }

    public static boolean packageFiltered(final String packageName)
    {
        return isSubpackage(getFilterPackages(), packageName);
    }

    private static boolean isSubpackage(final Set packageList, final String packageName)
    {
        boolean allowed = false;

        for (final Iterator packages = packageList.iterator(); packages.hasNext();)
        {
            if (isSubpackage(packageName, (String) packages.next()))
            {
                allowed = true;

                break;
            }
        }

        return allowed;
    }

    /************************************************************************
     *   Takes a full package path (including class name) as first argument
     *      and the package path of the wanted package as the second argument
     */
    private static final boolean isSubpackage(String sub, final String sup)
    {
        // The identity check also covers the case where both are null.
        if (sub == sup)
        {
            return true;
        }

        if ((sub == null) || (sup == null))
        {
            return false;
        }

        // sup must stand at the start of sub, so "x.com.a" is not under "com.a".
        final int index = sub.indexOf(sup);

        if (index != 0)
        {
            return false;
        }

        // This is reached only after sub was found to start with sup, so equal lengths mean the
        // two strings are equal.
        if (sub.length() == sup.length())
        {
            return true;
        }

        // An empty sup is found at index 0 of any string and matches every package, which is how
        // addPackage("") in quickStart allows all output.
        if (_isStringEmpty(sup))
        {
            return true;
        }

        // The dot is looked for at index sup.length(), counted from the start of sub, so a match
        // means sup is a prefix ending at a package boundary. For example, sub "com.a.b.C" with
        // sup "com.a" gives charAt(5) == '.', which is true, while sub "com.ab.C" gives 'b', which
        // is false.
        return (sub.charAt(sup.length()) == '.');
    }

    /**
     *  Get the current level.
     *
     *  @return DebugLevel object.
     */
    public final static DebugLevel getLevel()
    {
        return _debugLevel;
    }

    /**
     *  Set the current level.  Debug level controls which type of messages
     *  will be printed (whereas package controls whose messages will be
     *  printed).  Levels currently are implemented as NONE, MINIMAL, and
     *  FULL;  see subclasses of DebugLevel.
     *
     *  @param debugLevel debug level to set, e.g. Debug.FULL or Debug.MINIMAL
     */
    public final static void setLevel(final DebugLevel debugLevel)
    {
        _debugLevel = debugLevel;
    }

    /**
     *  Set the current debug level.  Debug level controls which type of messages
     *  will be printed (whereas package controls whose messages will be
     *  printed).  Levels currently are implemented as NONE, MINIMAL, and
     *  FULL;  see subclasses of DebugLevel.
     *
     *  @param debugLevel the name of the debug level to set
     *
     *  @see com.braderex.common.debug.DebugLevel
     */
    public final static void setLevel(String debugLevel)
    {
        // A null name throws NullPointerException. Names are case-insensitive, and the error
        // message shows the upper-cased form.
        debugLevel = debugLevel.toUpperCase();

        if (debugLevel.equals("NONE"))
        {
            setLevel(Debug.NONE);
        }
        else if (debugLevel.equals("MINIMAL"))
        {
            setLevel(Debug.MINIMAL);
        }
        else if (debugLevel.equals("FULL"))
        {
            setLevel(Debug.FULL);
        }
        else
        {
            throw new IllegalArgumentException("Invalid debug level \"" + debugLevel + "\". Debug level must be FULL, MINIMAL, or NONE.");
        }
    }

    /**
     *   Add an output stream to the debug output.
     *   NOTE: if you pass in System.out, then the Debug writes there
     *              but so do System.out.print()  and  System.out.println()
     *              even if they are NOT wrapped with a Debug statement.
     *
     *  @param stream OutputStream to add to the debug stream set
     */
    public final static void addOutput(final OutputStream stream)
    {
        // The map is keyed by stream, so adding the same stream twice registers one writer. The
        // writer autoflushes on println.
        if (!getOutputStreamMap().keySet().contains(stream))
        {
            final PrintWriter writer = new PrintWriter(stream, true);

            getOutputStreamMap().put(stream, writer);
            getWriters().add(writer);
        }
    }

    /**
     *  Add a writer to the debug output.
     *
     *  @param stream PrintWriter to add to the stream to the list (Set)
     */
    public final static void addOutput(final PrintWriter stream)
    {
        // Writers added directly are not recorded in the stream map; only
        // removeOutput(PrintWriter) removes them.
        getWriters().add(stream);
    }

    /**
     *  Remove an output PrintWriter.
     *
     *  @param stream PrintWriter to remove to the list (Set)
     */
    public final static void removeOutput(final PrintWriter stream)
    {
        getWriters().remove(stream);
    }

    /**
     *  Remove an output OutputStream.
     *
     *  @param stream OutputStream to remove from the list (Set)
     */
    public final static void removeOutput(final OutputStream stream)
    {
        // Only streams registered through addOutput(OutputStream) are found; any other stream is
        // ignored.
        final PrintWriter writer = (PrintWriter) getOutputStreamMap().get(stream);

        if (writer != null)
        {
            getWriters().remove(writer);
            getOutputStreamMap().remove(stream);
        }
    }

    /**
     *  @param packageName
     */
    private static void removePackageFromCache(final String packageName)
    {
        synchronized (cachePackages)
        {
            final Iterator itr = cachePackages.keySet().iterator();

            while (itr.hasNext())
            {
                final String pkg = (String) itr.next();

                // This is a plain prefix match: changing "com.a" also drops cached "com.ab" and
                // "com.a.b", which are recomputed on next use. Changing "" clears the whole cache.
                if (pkg.startsWith(packageName))
                {
                    itr.remove();
                }
            }
        }
    }

    /**
     *  Allow outputting of notices from this specific package.
     *
     *  @param packageName name of package to add to filter
     */
    public final static void addPackage(final String packageName)
    {
        // The cache is cleared before the set changes; the other package and filter mutators
        // follow the same order.
        removePackageFromCache(packageName);
        getPackages().add(packageName);
    }

    /**
     *  Remove package from the list of packages allow to output.
     *
     *  @param packageName package name to exclude
     */
    public final static void removePackage(final String packageName)
    {
        removePackageFromCache(packageName);
        getPackages().remove(packageName);
    }

    /**
     *  Exclude notices from this package from the debug output.
     *
     *  @param packageName name of package to add to the exclusion list
     */
    public final static void addFilterPackage(final String packageName)
    {
        removePackageFromCache(packageName);
        getFilterPackages().add(packageName);
    }

    /**
     *  Remove package name from filter package list.
     *
     *  @param packageName name of package to remove from exclusion list
     */
    public final static void removeFilterPackage(final String packageName)
    {
        removePackageFromCache(packageName);
        getFilterPackages().remove(packageName);
    }

    /**
     * Re-reads tag states when a DebugTag change is signalled. Any failure is ignored, so a
     * notification never throws from here.
     */
    private static class _TagListener implements ChangeListener
    {
        private File _debugINIFile = null;

        _TagListener(final File debugINIFile)
        {
            _debugINIFile = debugINIFile;
        }

        public void stateChanged(final ChangeEvent ev)
        {
            try
            {
                Debug.readFilterFileTagStates(_debugINIFile.getPath());
            }
            catch (final Exception ex)
            {
            }
        }
    }

    /**
     * Lets the next filter file set tag states again for tags it has already set.
     */
    public static void resetInitializationMap()
    {
        _initializedTags = new HashMap();
    }

    /**
     *  Read the legacy-style Debug initialization file, which tells the Debug
     *  package what packages to include or exclude and what type of messages
     *  to print.
     *
     *   @param filterFilename file specification for filter FILE to process
     */
    public static void readFilterFile(final String filterFilename) throws FileNotFoundException, IOException
    {
        readFilterFile(filterFilename, false);
    }

    public static void readFilterFileTagStates(final String filterFilename) throws FileNotFoundException, IOException
    {
        readFilterFile(filterFilename, true);
    }

    /**
     *  Read the legacy-style Debug initialization file, which tells the Debug
     *  package what packages to include or exclude and what type of messages
     *  to print.
     *
     *  @param filterFilename file specification for filter FILE to process
     *  @param justTags       if true will only initialize DebugTag state and inclusive/exclusive legacy package filters
     */
    public static void readFilterFile(final String filterFilename, final boolean justTags) throws FileNotFoundException, IOException
    {
        final File file = new File(filterFilename);

        // A missing file fails here, before any listener is registered.
        if (!file.exists())
        {
            throw new FileNotFoundException("Could not find Debug initialization file: " + filterFilename);
        }

        // Only one listener is ever registered, bound to the first file read here. It re-reads tag
        // states from that file whenever DebugTag notifies its static listeners.
        if (!_listeningToDebugTag)
        {
            _listeningToDebugTag = true;
            DebugTag.addStaticTagChangeListener(new _TagListener(file));
        }

        BufferedReader br = null;

        br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF8"));

        try
        {
        String line = null;
        StringTokenizer tokenizer = null;

        for (line = br.readLine(); line != null; line = br.readLine())
        {
            if (!line.startsWith("#") && !StringUtil.isStringEmpty(line))
            {
                // Only the first whitespace-separated token of a line is read, and the rest of the
                // line is ignored, so values cannot contain spaces. "<output=my file.txt>" yields
                // "<output=my", which has no '>' and is skipped.
                tokenizer = new StringTokenizer(line);

                final String token = tokenizer.nextToken();

                // "+name" allows the package and turns the tag ON. A bare "+" adds the empty
                // package, which allows every package. Both "+" and "-" lines take effect even
                // when justTags is true.
                if (token.indexOf("+") == 0)
                {
                    final String tag = token.substring(1, token.length());
                    addPackage(tag);

                    final DebugTag dt = DebugTag.getDebugTag(tag);

                    if (dt != null)
                    {
                        // A tag's state is set only the first time the tag appears in any filter
                        // file. Later "+" or "-" lines for it still change the package sets but
                        // not the tag state, until resetInitializationMap clears this record.
                        if (_initializedTags.get(dt) == null)
                        {
                            _initializedTags.put(dt, Boolean.TRUE);
                            dt.setDebugState(DebugState.ON);
                        }
                    }
                }
                else if (token.indexOf("-") == 0)
                {
                    // "-name" adds a filter package and turns the tag OFF.
                    final String tag = token.substring(1, token.length());
                    addFilterPackage(tag);

                    final DebugTag dt = DebugTag.getDebugTag(tag);

                    if (dt != null)
                    {
                        if (_initializedTags.get(dt) == null)
                        {
                            _initializedTags.put(dt, Boolean.TRUE);
                            dt.setDebugState(DebugState.OFF);
                        }
                    }
                }
                else if (token.indexOf("<") == 0)
                {
                    // With justTags, every '<' directive is skipped and only "+" and "-" lines
                    // apply.
                    if (!justTags)
                    {
                        final String upcaseToken = token.toUpperCase();

                        // Keys are matched with indexOf on the upper-cased token, so the first
                        // branch whose key appears anywhere after the leading '<' wins. Any
                        // directive with "LEVEL" before its '=' lands here.
                        final int levelIndex = upcaseToken.indexOf("LEVEL");

                        if ((levelIndex > 0) && ((upcaseToken.indexOf("=") < 0) || (levelIndex < upcaseToken.indexOf("="))))
                        {
                            // The value is the text between the first '=' and the first '>', so
                            // "<level=full>" gives "FULL". A directive lacking either character,
                            // or with '>' before '=', is skipped without a message.
                            final int index1 = upcaseToken.indexOf("=");
                            final int index2 = upcaseToken.indexOf(">");

                            if ((index1 > 0) && (index1 < index2))
                            {
                                final String level = upcaseToken.substring(index1+1, index2);

                                if (level.equals("FULL"))
                                {
                                    setLevel(Debug.FULL);
                                }
                                else if (level.equals("MINIMAL"))
                                {
                                    setLevel(Debug.MINIMAL);
                                }
                                else if (level.equals("NONE"))
                                {
                                    setLevel(Debug.NONE);
                                }
                                else
                                {
                                    System.err.println("Debug level not recognized: " + level);
                                }
                            }
                        }
                        else if (upcaseToken.indexOf("SHOWDEBUGCONTROL") > 0)
                        {
                            final int index1 = upcaseToken.indexOf("=");
                            final int index2 = upcaseToken.indexOf(">");

                            if ((index1 > 0) && (index1 < index2))
                            {
                                final String state = upcaseToken.substring(index1+1, index2);
                                setShowDebugControl(StringUtil.isTrue(state));
                            }
                        }
                        else if (upcaseToken.indexOf("OUTPUT") > 0)
                        {
                            final int index1 = upcaseToken.indexOf("=");
                            final int index2 = upcaseToken.indexOf(">");

                            if ((index1 > 0) && (index1 < index2))
                            {
                                // The name is cut from the original token rather than the
                                // upper-cased one, so the output file name keeps its case.
                                final String outputFileName = token.substring(index1+1, index2);
                                final FileOutputStream fos = new FileOutputStream(outputFileName);
                                addOutput(fos);
                            }
                        }
                        else if (upcaseToken.indexOf("SHOWALLSTACKTRACES") > 0)
                        {
                            final int index1 = upcaseToken.indexOf("=");
                            final int index2 = upcaseToken.indexOf(">");

                            if ((index1 > 0) && (index1 < index2))
                            {
                                final String state = upcaseToken.substring(index1+1, index2);

                                setShowAllStackTraces(StringUtil.isTrue(state));
                            }
                        }
                        else if (upcaseToken.indexOf("SHOWALL") > 0)
                        {
                            // SHOWALLSTACKTRACES is tested above this branch because "SHOWALL" is
                            // a substring of it. Keep longer keys above their prefixes when adding
                            // directives.
                            final int index1 = upcaseToken.indexOf("=");
                            final int index2 = upcaseToken.indexOf(">");

                            if ((index1 > 0) && (index1 < index2))
                            {
                                final String state = upcaseToken.substring(index1+1, index2);
                                setShowAll(StringUtil.isTrue(state));
                            }
                        }
                        else if (upcaseToken.indexOf("SHOWLEGACY") > 0)
                        {
                            final int index1 = upcaseToken.indexOf("=");
                            final int index2 = upcaseToken.indexOf(">");

                            if ((index1 > 0) && (index1 < index2))
                            {
                                final String state = upcaseToken.substring(index1+1, index2);

                                setShowLegacyCalls(StringUtil.isTrue(state));
                            }
                        }
                        else if (upcaseToken.indexOf("SHOWTAGDEF") > 0)
                        {
                            final int index1 = upcaseToken.indexOf("=");
                            final int index2 = upcaseToken.indexOf(">");

                            if ((index1 > 0) && (index1 < index2))
                            {
                                final String state = upcaseToken.substring(index1+1, index2);
                                setShowTagDefinition(StringUtil.isTrue(state));
                            }
                        }
                        else if (upcaseToken.indexOf("SHOWTAG") > 0)
                        {
                            // The same ordering rule applies here: SHOWTAGDEF must stay above
                            // SHOWTAG.
                            final int index1 = upcaseToken.indexOf("=");
                            final int index2 = upcaseToken.indexOf(">");

                            if ((index1 > 0) && (index1 < index2))
                            {
                                final String state = upcaseToken.substring(index1+1, index2);
                                setShowTag(StringUtil.isTrue(state));
                            }
                        }
                        else if (upcaseToken.indexOf("SHOWSTACK") > 0)
                        {
                            final int index1 = upcaseToken.indexOf("=");
                            final int index2 = upcaseToken.indexOf(">");

                            if ((index1 > 0) && (index1 < index2))
                            {
                                final String state = upcaseToken.substring(index1+1, index2);
                                setShowStack(StringUtil.isTrue(state));
                            }
                        }
                        else if (upcaseToken.indexOf("STACKSIZE") > 0)
                        {
                            final int index1 = upcaseToken.indexOf("=");
                            final int index2 = upcaseToken.indexOf(">");

                            if ((index1 > 0) && (index1 < index2))
                            {
                                final String s = upcaseToken.substring(index1+1, index2);

                                try
                                {
                                    // A non-numeric size is reported on System.err and the current
                                    // size is kept.
                                    final int siz = Integer.parseInt(s);
                                    setStackSize(siz);
                                }
                                catch (final Exception ex)
                                {
                                    System.err.println("Illegal stack size argument: " + s);
                                }
                            }
                        }
                        else if (upcaseToken.indexOf("SAVESTACKS") > 0)
                        {
                            // Positions and value come from the original token, so the tag name
                            // and file name keep their case.
                            final int index1 = token.indexOf("=");
                            final int index2 = token.indexOf(">");

                            if ((index1 > 0) && (index1 < index2))
                            {
                                final String s = token.substring(index1+1, index2);
                                // "<savestacks=a.b,out.txt>" gives tag "a.b" and file "out.txt".
                                // Without a second part fileName stays null, and that entry then
                                // causes no file to be written.
                                final StringTokenizer st = new StringTokenizer(s, ",");
                                String tagName = null;

                                if (st.hasMoreElements())
                                {
                                    tagName = st.nextToken();
                                }

                                String fileName = null;

                                if (st.hasMoreElements())
                                {
                                    fileName = st.nextToken();
                                }

                                DebugTag tag = DebugTag.getDebugTag(tagName);

                                // An unknown tag name is created here, so the file mapping has a
                                // tag to key on.
                                if (tag == null)
                                {
                                    tag = DebugTag.createDebugTag(tagName, null);
                                }

                                setStackOutputFile(tag, fileName);
                            }
                        }
                        else
                        {
                            // Unknown directives are reported and skipped; reading goes on with
                            // the next line.
                            System.err.println("Unrecognized syntax for debug initialization: " + token);
                        }
                    }
                }
                else if (token.indexOf("#") == 0)
                {
                    continue;
                }
                else
                {
                    System.err.println("Debug skipped token (wrong syntax): " + token);
                }
            }
        }
        }
        finally
        {
            br.close();
        }
    }

    /**
     *  Write a string to all the PrintWriters that are currently registered
     *  for debug purposes.
     *
     *  @param message the string to print
     */
    private static void printToWriters(final String message, final boolean newLine)
    {
        // Writers are visited in hash-set order, so no order between outputs is kept.
        synchronized (getWriters())
        {
            final Iterator writers = getWriters().iterator();

            while (writers.hasNext())
            {
                final java.io.PrintWriter writer = (java.io.PrintWriter) writers.next();

                if (newLine)
                {
                    writer.println(message);
                }
                else
                {
                    writer.print(message);
                }

                // Each writer is flushed after every message, so output appears at once even on
                // writers without autoflush.
                writer.flush();
            }
        }
    }

    private static void printToWriter(final PrintWriter pw, final String message, final boolean newLine)
    {
        if (newLine)
        {
            pw.println(message);
        }
        else
        {
            pw.print(message);
        }

        pw.flush();
    }

    private static HashMap getOutputStreamMap()
    {
        return outputStreamMap;
    }

    private static Set getWriters()
    {
        return writers;
    }

    private static Set getPackages()
    {
        return packages;
    }

    private static Set getFilterPackages()
    {
        return filterPackages;
    }

    /**
     * Exact string match, unlike packageAllowed, which also accepts subpackages.
     */
    public static boolean packagesContain(final String packageName)
    {
        boolean retval = false;
        final Collection c = getPackages();

        for (Iterator itr = c.iterator(); itr.hasNext();)
        {
            if (((String) itr.next()).equals(packageName))
            {
                retval = true;

                break;
            }
        }

        return retval;
    }

    /**
     * Exact string match, unlike packageFiltered.
     */
    public static boolean packageFiltersContain(final String packageName)
    {
        boolean retval = false;
        final Collection c = getFilterPackages();

        for (Iterator itr = c.iterator(); itr.hasNext();)
        {
            if (((String) itr.next()).equals(packageName))
            {
                retval = true;

                break;
            }
        }

        return retval;
    }

    private static boolean _assert = true;
    private static IAssertHandler _assertStrategy = null;

    public static void setAssertEnabled(final boolean b)
    {
        _assert = b;
    }

    /**
     * Does nothing while Debug is disabled, and always returns true whatever the outcome.
     */
    public static boolean sanavAssert(final boolean expression) throws AssertionException
    {
        if (_enabled && _assert && !expression)
        {
            _getAssertHandler().assertFailed();
        }

        return true;
    }

    /**
     *  Extended version of assert that takes additional string
        that will be printed/handled if the assert fails.
     *
     *  @param expression
     *  @param message
     *  @return
     */
    public static boolean sanavAssert(final boolean expression, final String message) throws AssertionException
    {
        // Unlike the one-argument form, this does not check _enabled, so failures are reported
        // while Debug is disabled too.
        if (_assert && !expression)
        {
            _getAssertHandler().assertFailed(message);
        }

        return true;
    }

    /**
     *  If you just want a quick way to get going, call this method.  It sets Debug
     *  for printing FULL level messages as TEMPORARY type to standard output.
     *  Overrides all previous settings.
     */
    public final static void quickStart()
    {
        quickStart(null);
    }

    /**
     *  If  you want  a quick  way to  get going  with an INI  file, this
        method is what you want. It sets Debug for printing FULL level
        messages as TEMPORARY type to standard output.  These settings can be
        overridden with the  values in the INI  file if they  are included
        there.
     *
     *  @param debugINIFileName
     */
    public final static void quickStart(final String debugINIFileName)
    {
        // Output goes to System.out, and addPackage("") allows every package for package-addressed
        // messages.
        addOutput(System.out);
        addPackage("");
        setLevel(FULL);
        setEnabled(true);
        setAssertEnabled(true);
        DebugTag.ROOT.setDebugState(DebugState.ON);

        // A file name that does not exist is ignored silently. Read errors go to System.out, and
        // the defaults set above stay.
        if (debugINIFileName != null)
        {
            final File file = new File(debugINIFileName);

            if (file.exists())
            {
                try
                {
                    readFilterFile(debugINIFileName);
                    Debug.println(Debug.INFORMATIONAL, DebugTag.DEFAULT_TAG, "Debug initialized with file " + file.getAbsolutePath());
                }
                catch (final Exception ex)
                {
                    System.out.println("Error with Debug ini file: " + debugINIFileName + "  " + ex.getMessage());
                }
            }
        }
        else
        {
            // Legacy calls are turned on only for a start without a file name; with a file they
            // stay as the file sets them.
            setShowLegacyCalls(true);
        }
    }

    /**
     *  Return a PrintWriter that is associated with Debug.  That is, it
     *  can be used just like a regular PrintWriter for printing messages.
     *  All output has this class and method applied by default for you,
     *  so you should select this method in certain situations where you
     *  need to provide a "real" PrintWriter that will wind up contributing
     *  to Debug output.  This PrintWriter is given the DebugPrintWriter.DEFAULT_TAG
     *  by a call to this method.
     *
     *  @see com.braderex.common.debug.DebugPrintWriter
     */
    public final static PrintWriter getPrintWriter()
    {
        final PrintWriter printWriter = new DebugPrintWriter();

        return printWriter;
    }

    /**
     *  Return a PrintWriter that is associated with Debug.  That is, it
     *  can be used just like a regular PrintWriter for printing messages.
     *  You should select this method in certain situations where you
     *  need to provide a "real" PrintWriter that will wind up contributing
     *  to Debug output.
     *
     *  @param tag the DebugTag to associate with this printWriter
     *
     *  @see com.braderex.common.debug.DebugPrintWriter
     */
    public final static PrintWriter getPrintWriter(final DebugTag tag)
    {
        final PrintWriter printWriter = new DebugPrintWriter(tag);

        return printWriter;
    }

    /**
     * Blank strings count as empty because the value is trimmed first.
     */
    private static boolean _isStringEmpty(String s)
    {
        if ((s == null) || s.trim().equals(""))
        {
            return true;
        }

        return false;
    }

    /**
     *  Whether we should output the top level of the call stack.
     *
     *  @return true to show stacks false to not show
     */
    public static boolean isShowStack()
    {
        return printStack;
    }

    /**
     *  Set whether to show the call stack in Debug messages.
     *
     *  @param whether to show or not to show the stack
     */
    public static void setShowStack(final boolean b)
    {
        printStack = b;
    }

    /**
     *  Get the current number of stack lines that Debug will show
     *  in it output.
     *
     *  @return int
     */
    public static int getStackSize()
    {
        return printStackSize;
    }

    /**
     *  Set the allowed number of stack lines that messages from Debug
     *  can show.
     *
     *  @param stackSize the numbar of stack lines to show
     */
    public static void setStackSize(final int stackSize)
    {
        printStackSize = stackSize;
    }

    /**
     *  Whether Debug will show the fully qualified Debug Tag name before all messages
     *
     *  @return true if Debug shows all Debug Tags false not
     */
    public static boolean isShowTag()
    {
        return printTag;
    }

    /**
     *  Set whether or not to show Debug Tags in output messages.
     *
     *  @param whether or not Debug should show Tags
     */
    public static void setShowTag(final boolean b)
    {
        printTag = b;
    }

    public static void setShowAll(final boolean b)
    {
        printAll = b;
    }

    public static boolean isShowAll()
    {
        return printAll;
    }

    public static void setShowAllStackTraces(final boolean b)
    {
        printStackTraces = b;
    }

    public static boolean isShowAllStackTraces()
    {
        return printStackTraces;
    }

    public static void setShowLegacyCalls(final boolean b)
    {
        printLegacyCalls = b;
    }

    public static boolean isShowLegacyCalls()
    {
        return printLegacyCalls;
    }

    /**
     *  Tell whether Debug should show the file and line number where the
     *  DebugTag associated with this message was defined.
     *
     *  @returns true if definitions show false not
     */
    public static boolean isShowTagDefinition()
    {
        return printTagDefinition;
    }

    /**
     *  Tell Debug to show where each DebugTag was defined.
     *
     *  @param shouldShowDefinition
     */
    public static void setShowTagDefinition(final boolean shouldShowDefinition)
    {
        printTagDefinition = shouldShowDefinition;
    }

    private static String _getMyClassName()
    {
        // Computed once. It is used to skip this class's own frames when finding the calling line.
        if (_MY_CLASS_NAME == null)
        {
            _MY_CLASS_NAME = (new Debug()).getClass().getName();
        }

        return _MY_CLASS_NAME;
    }

    /**
     *  Set the strategy for handling assertions. The action taken
     *  by Debug if an assert fails is dependent on the implementation
     *  set via this method.
     *
     *  @param strategy the new assert strategy handler
     */
    public static void setAssertHandler(final IAssertHandler strategy)
    {
        _assertStrategy = strategy;
    }

    private static IAssertHandler _getAssertHandler()
    {
        // If none was set, the default handler is created on the first failed assertion.
        if (_assertStrategy == null)
        {
            _assertStrategy = _getDefaultAssertHandler();
        }

        return _assertStrategy;
    }

    private static IAssertHandler _getDefaultAssertHandler()
    {
        return new DefaultAssertionHandler();
    }

    /**
     *  Provide an easy standard way to get Debug timestamps.
     *
     *  @return a string representation of the timestamp
     */
    public static String getDebugTimestamp()
    {
        Date d = new Date();

        // Short date and long time in the default locale, with a new format built on each call.
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG).format(d);
    }

    /**
     *  Provide an easy standard way to get Debug timestamps.
     *
     *  @return  a string representing the timestamp
     */
    public static String getDebugTimestamp(final long l)
    {
        Date d = new Date(l);

        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG).format(d);
    }
}
