package com.braderex.common.debug;

import java.util.StringTokenizer;

/**
 * This class provides access to stack information for gentlemen/women who like
 * to drive cars without seatbelts. All methods of this class are static.
 */

public class StackInspector {

    /**
     * Both names are filled lazily by _getMyPackageName and _getMyClassName.
     */
    private static String _MY_PACKAGE_NAME = null;
    private static String _MY_CLASS_NAME = null;
    /**
     * Scans for a caller see at most this many frames. getFirstLineInStackTrace and
     * getLineInStackTrace index into these entries directly.
     */
    private static final int _STACK_TRACE_CUTOFF =
            16; // to avoid looking through useless lines

    private StackInspector() {}

    /**
     * Return the stack backtrace as a string.
     */
    public static String getStack() {
        // The result starts with the "java.lang.Throwable" header line, followed by one "\tat ..."
        // line per frame.
        PrintStringWriter pw = new PrintStringWriter(Integer.MAX_VALUE);
        new Throwable().printStackTrace(pw);
        return pw.toString();
    } // getStack()

    /**
     * Return the stack backtrace as a string.
     *
     * @param stackDepth the maximum number of stack lines to return. Should
     * be at least 2.
     */
    private static String getStack(int stackDepth) {
        // The limit counts the header line too, since it is written with println. stackDepth 2
        // gives the header and one frame.
        PrintStringWriter pw = new PrintStringWriter(stackDepth);
        new Throwable().printStackTrace(pw);
        return pw.toString();
    } // getStack()

    /**
     * Return an array of strings, representing each frame/line from the
     * stack trace.
     */
    public static String[] getStackArray() {
        return getStackArray(Integer.MAX_VALUE);
    } // getStackArray()

    /**
     * Return an array of strings, representing each frame/line from the
     * stack trace. There will be no more than stackDepth lines.
     *
     * @param stackDepth The maximum number of lines in the stack.  This
     * should be at least 2.
     */
    public static String[] getStackArray(int stackDepth) {
        // Skipping 3 drops the header, the getStack frame and the _getStackArray frame, so entry 0
        // is this method's own frame and entry 1 its caller.
        return _getStackArray(3, stackDepth);
    } // getStackArray()

    /**
     * Return an array of strings, representing each frame/line from the
     * stack trace.
     *
     * @param skipLines The number of leading stack lines to skip. skipLines
     * must be >= 0.
     * @param maximumLines the maximum number of stack lines to return. Should
     * be at least 1.
     */
    private static String[] _getStackArray(int skipLines, int maximumLines) {
        if (skipLines < 0) {
            throw new IllegalArgumentException("skipLines must be >= 0.");
        }

        String stack;
        int stackDepth = Integer.MAX_VALUE;
        // Avoids int overflow: maximumLines 5 with skipLines 3 asks for 8 lines, while
        // Integer.MAX_VALUE leaves the depth unbounded instead of wrapping negative.
        if (maximumLines < (stackDepth - skipLines)) {
            stackDepth = maximumLines + skipLines;
        }

        stack = getStack(stackDepth);
        // Split on \n only. The trim() below also strips a trailing \r where the line separator is
        // \r\n.
        StringTokenizer tokenizer = new StringTokenizer(stack, "\n");

        // Skip the first line, which describes the Throwable itself.
        tokenizer.nextToken();

        // Now skip the specified amount.
        --skipLines;

        String token;
        // The header already consumed counts as one of skipLines. countTokens covers only the
        // frame lines left, skipped ones included.
        int tokenCount = tokenizer.countTokens();

        // If we're out of line at this point, return an empty array.
        if (tokenCount <= skipLines) {
            return new String[0];
        }

        String[] array = new String[tokenCount - skipLines];
        int index = 0;

        // Parse each line, cleaning it up (remove the leading 'at ').
        while (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();

            if (skipLines == 0) {
                // Frame lines read "\tat " plus the frame. Dropping three characters removes the
                // tab and "at", and trim() removes the remaining space.
                array[index++] = token.substring(3, token.length()).trim();
                // Pesky 'at ' ==> 3 characters.
            } else {
                skipLines--;
            }

        } // while getting tokens
        return array;

    } // _getStackArray()

    /**
     * Returns the package name from the passed-in line.
     */
    private static String _getPackageFromStackTraceLine(String stackTraceLine) {
        // Expects a frame such as "com.x.Y.m(Y.java:10)". Cutting at "(" gives "com.x.Y.m", then
        // at the last dot "com.x.Y", then "com.x". A line without "(", or without a dot before it,
        // makes substring throw.
        int index = stackTraceLine.indexOf("(");

        // Get rid of annoying line number stuff.
        stackTraceLine = stackTraceLine.substring(0, index);

        // Now, get the class name.
        int index1 = stackTraceLine.lastIndexOf(".");

        stackTraceLine = stackTraceLine.substring(0, index1);

        // Now, get the package name.
        int index2 = stackTraceLine.lastIndexOf(".");

        // A frame like "Y.m(Y.java:10)" leaves "Y" with no dot.
        if (index2 < 0) {
            // Hm, must be a default package.
            return "";
        }

        return stackTraceLine.substring(0, index2);

    }
    // _getPackageFromStackTraceLine()

    /**
     * Returns the Class name from the passed-in line.
     */
    private static String _getClassFromStackTraceLine(String stackTraceLine) {
        // Strip the stack trace line of its (File.java:line)
        int index = stackTraceLine.indexOf("(");

        stackTraceLine = stackTraceLine.substring(0, index);

        // Now, get the class name.
        int index1 = stackTraceLine.lastIndexOf(".");

        return stackTraceLine.substring(0, index1);
    } // _getClassFromStackTraceLine()

    /**
     * Returns the name of the package that holds the method which called
     * this method.
     */
    public static String getCallerPackageName() {
        // Entry 0 is getStackArray, entry 1 this method, so entry 2 is its caller.
        String[] stackArray = getStackArray(3);
        return _getPackageFromStackTraceLine(stackArray[2]);
    } // getCallerPackageName()

    /**
     * Compare the callee's package name to successive ancestors'. When
     * they're different, return that package name.
     */
    static String getFirstPackageInStackTraceOutsideThisPackage() {
        // Only the first 16 frames are searched. The prefix test on the package name also matches
        // its subpackages.
        String[] stackArray = getStackArray(_STACK_TRACE_CUTOFF);

        for (int i = 0; i < stackArray.length; i++) {
            if (!stackArray[i].startsWith(_getMyPackageName())) {
                return _getPackageFromStackTraceLine(stackArray[i]);
            }
        }

        // Package name not found in stack trace.
        return "";
    } // getFirstPackageInStackTraceOutsideThisPackage()

    /**
     * Compare the callee's class name to successive ancestors'. The first line
     * to return a different class' name is returned.  This allows, if called from
     * a method, that method to call <method> but <method> to call a private method,
     * all in the same class.
     *
     * @param clazz The class name of the caller.
     * @return the first line in the stack trace that originates from a different
     * classes than clazz or this class.
     */
    static String getFirstLineInStackTraceNotFromThisClass(String clazz) {
        String[] stackArray = getStackArray(_STACK_TRACE_CUTOFF);

        for (int i = 0; i < stackArray.length; i++) {
            // The prefix test also skips nested classes such as clazz + "$Inner". Returns "" if
            // all scanned frames match.
            if (!stackArray[i].startsWith(clazz) &&
                !stackArray[i].startsWith(_getMyClassName())) {
                return stackArray[i];
            }
        }
        return "";
    } // getFirstLineInStackTraceNotFromThisClass()

    /**
     * Compare the callee's class name to successive ancestors'. The first line
     * to return a different class' name is returned.  This allows, if called from
     * a method, that method to call <method> but <method> to call a private method,
     * all in the same class.
     * <p>
     * Unlike getFirstLineInStackTraceNotFromThisClass(), this returns an
     * array of the
     * next numLines lines.  The array is of shorter length if there are not
     * numLines left in the stack.
     * (If there are no lines not from this class, the array will be empty.)
     *<p>
     * @param clazz The class name of the caller.
     * @param numLines The number of lines of the returned array.
     * @return an array of the next numLines lines in the stack trace
     * that originate from a different classes than clazz or this class.
     * The array length will be the
     * minimum of numLines and the number of remaining lines in the array.
     * If there are no non-matching lines, the array length will be zero.
     */
    static String[] getFirstLinesInStackTraceNotFromThisClass(String clazz,
            int numLines) {
        String[] stackArray = getStackArray(_STACK_TRACE_CUTOFF);

        for (int i = 0; i < stackArray.length; i++) {
            if (!stackArray[i].startsWith(clazz) &&
                !stackArray[i].startsWith(_getMyClassName())) {

                // Return an array.
                int n = Math.min(numLines, stackArray.length - i);
                String[] subStack = new String[n];
                System.arraycopy(stackArray, i, subStack, 0, n);
                return subStack;
            } // returning a non-empty array
        }

        return new String[0];
    } // getFirstLinesInStackTraceNotFromThisClass()


    /**
     * Return the top line in the stack trace that contains the calling method.
     */
    public static String getFirstLineInStackTrace() {
        String[] stackArray = getStackArray(_STACK_TRACE_CUTOFF);
        // Entry 0 is getStackArray and entry 1 this method, so entry 2 is its caller.
        return stackArray[2];
    } // getFirstLineInStackTrace()

    /**
     * Return the a line in the stack trace that
     * contains the calling method, as specified by skipLines.
     */
    public static String getLineInStackTrace(int skipLines) {
        String[] stackArray = getStackArray(_STACK_TRACE_CUTOFF);
        // Same layout: skipLines counts frames above the caller. With at most 16 entries,
        // skipLines above 13, or a shallower stack, throws ArrayIndexOutOfBoundsException.
        return stackArray[2+skipLines];
    } // getLineInStackTrace()


    /**
     * Return the stack trace leading up to and including the caller
     * into the debug package.  The first line is the one that
     * contains the calling method.
     * The lines are prepended with '\tat ' and terminated with a newline.
     */
    public static String getCallerStack() {
        return getCallerStack("\tat ");
    } // getCallerStack()

    /**
     * Return the stack trace leading up to and including the caller
     * into the debug package.  The first line is the one that
     * contains the calling method.
     * The lines are prepended with the passed-in value.  The lines are
     * terminated with a newline.
     */
    public static String getCallerStack(String prefix) {
        final String debugPackage = "com.braderex.common.debug";
        StringBuffer stackString = new StringBuffer();
        // Every frame from the debug package is dropped wherever it appears, not only the leading
        // ones; other frames keep their order.
        String[] stackArray = getStackArray(Integer.MAX_VALUE);

        // A null prefix is treated as none.
        if (prefix == null) {
            prefix = "";
        }

        for (int i = 0; i < stackArray.length; i++) {
            if (!stackArray[i].startsWith(debugPackage)) {
                stackString.append(prefix);
                stackString.append(stackArray[i]);
                stackString.append('\n');
            }
        }
        return stackString.toString();
    } // getCallerStack()

    /**
     * This method returns the package name of this classs. It's cached locally
     * because it doesn't change.
     */
    private static String _getMyPackageName() {
        // Cached after first use, so later calls do not walk the stack.
        if (_MY_PACKAGE_NAME == null) {
            _MY_PACKAGE_NAME = getCallerPackageName();
        }
        return _MY_PACKAGE_NAME;
    } // _getMyPackageName()

    /**
     * This method returns the class name of this class. It's cached locally
     * because it doesn't change.
     */
    private static String _getMyClassName() {
        if (_MY_CLASS_NAME == null) {
            _MY_CLASS_NAME = (new StackInspector()).getClass().getName();
        }
        return _MY_CLASS_NAME;
    } // _getMyClassName()

    public static void main(String argv[]) {

        System.out.println(getStack());

        String[] array = getStackArray();
        for (int i = 0; i < array.length; i++) {
            System.out.println(array[i]);
        }

        StackInspector si = new StackInspector();
        System.out.println("");
        System.out.println("***" + si.getClass().getName());
        System.out.println("***" +
                           StackInspector.getFirstLineInStackTraceNotFromThisClass(si.getClass().
                getName()));
        System.out.println("");

        System.out.println(getCallerStack("xxx"));

        System.out.println(getCallerPackageName());
        System.out.println(getFirstPackageInStackTraceOutsideThisPackage());

        array = getStackArray(2);
        for (int i = 0; i < array.length; i++) {
            System.out.println(array[i]);
        }

    } // main()

} // class StackInspector
