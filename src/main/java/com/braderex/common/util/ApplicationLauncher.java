package com.braderex.common.util;

import com.braderex.common.debug.Debug;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

/**
 * The ApplicationLauncher allows one virtual machine to run
 * several programs.  The first launcher runs the requested class
 * and starts a listener service on a local socket; later launchers
 * find that service and hand their class name to it.
 *
 * @see com.braderex.common.debug.Debug
 */
public class ApplicationLauncher
{
	/**
	 * Name of the system property holding the socket port that the
	 * launcher uses to talk to other launchers.  The value cannot
	 * be below 0 or above 32767.
	 */
	public static final String SOCKET_PORT_PROPERTY = "braderex.launcher.port";

	/** default socket port if no property is set */
	public static final int DEFAULT_SOCKET_PORT = 29877;

	/**
	 * Multiple launcher policy.  If true, multiple applications can 
	 * be started at once.  If false, only one application can be
	 * started.
	 */
	static final boolean DEFAULT_MULTIPLE_LAUNCH_ALLOWED = false;

	/**
	 * Name of the system property holding the multiple launch policy.
	 */
	public static final String MULTIPLE_LAUNCH_POLICY_PROPERTY = "braderex.launcher.multiple";

	/** number of currently running programs */
	private static int _runningPrograms = 0;

	/** the name of the method invoked to launch a class */
	private static final String LAUNCH_METHOD_NAME = "main";

	/** are we listening for program runs? */
	private boolean _isListening = true;

	/* ************************************************
	 * constructors/initializers
	 */
	/**
	 * Default constructor is not to be overriden or publicized.
	 */
	private ApplicationLauncher()
	{
	}

	/**
	 * Returns true if we are currently accepting program run requests.
	 */
	final boolean isListening()
	{
		return _isListening;
	}

	/** Sets the listening status of this daemon. */
	private void _setListening(boolean b)
	{
		_isListening = b;
	}

	/* ************************************************
	 * features
	 */

	/**
	 * Attempt to launch an application.  If a launcher service is
	 * already listening on the socket port, the class name is sent
	 * to it (when multiple launches are allowed); otherwise the class
	 * is run here and a new service is started.
	 *
	 * @param className the name of the class that will
	 *	be run; returns without running if null.
	 */ 
	public void launch(String className)
	{
		// bail if we get a null class name
		if (className == null)
		{
			System.err.println
				("Tried to launch with null class name");
			return;
		}

		// get port
		int socketPort = getSocketPort();
		// An invalid port has already been reported, so nothing is run.
		if (socketPort < 0)
			return;

		Socket socket = null;
		InetAddress localHost = null;

		// try to create socket
		try
		{
			localHost = InetAddress.getLoopbackAddress();
			// Connecting is the probe. Success means another launcher's service already listens on
			// this port. A refused connection is the normal case for the first launcher, hence it
			// is logged as expected.
			socket = new Socket(localHost, socketPort);
		}
		catch (IOException e)
		{
			Debug.println(Debug.CRITICAL,
				"Failed to open socket on port " +
				socketPort + " on host " + localHost);
			Debug.println(Debug.CRITICAL,
				"This is expected behavior");
			Debug.printStackTrace(Debug.CRITICAL, e);
		}
		Debug.println("Trying to launch application: " + className);

		// if the socket is open, a launcher service is running
		if (socket != null)
		{
			Debug.println(Debug.CRITICAL,
				"Found ApplicationLauncher service on port "
				+ socketPort);

			// hand the class name to the running service
			if (isMultipleLaunchAllowed())
			{
				try {
					OutputStream oStream =
						socket.getOutputStream();
					// Autoflush sends the line before the socket is closed below. The service
					// receives one class name per line.
					PrintWriter pw = new PrintWriter(oStream, true);
					pw.println(className);
				}
				catch (IOException ex) {
					Debug.printStackTrace(Debug.CRITICAL, ex);
					Debug.println("Couldn't talk to service");
				}
			}
			else // fail because not allowed
			{
				System.err.println("Can't launch more than one application at a time on port " + socketPort);
				System.err.println("Won't be able to run " + className);
			}

			// close socket
			try
			{
				// The socket is closed whether or not the name was sent.
				socket.close();
			}
			catch (IOException ex)
			{
				Debug.printStackTrace(Debug.CRITICAL, ex);
			}
		}
		// otherwise, run the class here and get ready
		// to accept other launches
		else
		{
			// The class runs in its own thread, so the listener starts right after it. This
			// launcher's own program is counted as the first running program.
			runClass(className);

			// bring up daemon
			Thread listener = new ListenerThread(this);
			listener.start();
			Debug.println("Starting new ApplicationLauncher service");
		}
	}

	/**
	 * Gets the socket port from the system property named by
	 * SOCKET_PORT_PROPERTY, defaulting to a built in port.
	 *
	 * @return socket port the ApplicationLauncher listens on, or -1
	 * 	   if invalid socket port (warning will also be printed)
	 */
	static int getSocketPort()
	{
		int port = DEFAULT_SOCKET_PORT;
		String s = System.getProperty(SOCKET_PORT_PROPERTY);
		if (s != null)
		{
			try { port = Integer.parseInt(s); }
			catch (NumberFormatException ex)
			{
				Debug.println(Debug.CRITICAL,
					"Specified port " + s +
					" is not a number.");
				port = -1;
			}
			// This also catches the -1 set on a parse failure. Only a set property is checked; the
			// default port is used as is.
			if ((port < 0) || (port > 32767))
			{
				Debug.println(Debug.CRITICAL,
					"Specified port " + s +
					" is not in range [0, 32767].");
				return -1;
			}
		}
		return port;
	}

	/**
	 * Gets the multiple launch policy from the system property
	 * MULTIPLE_LAUNCH_POLICY_PROPERTY.  Returns false if the
	 * property is not set.
	 */
	private static boolean isMultipleLaunchAllowed()
	{
		boolean b = false;
		String s = System.getProperty(MULTIPLE_LAUNCH_POLICY_PROPERTY);
		if (s != null)
		{
			b = StringUtil.isTrue(s);
		}
		return b;
	}

	/**
	 * Run the main method of the specified class in a new thread
	 * and count it as a running program.
	 *
	 * @param className name of the class containing the
	 * 	main method
	 */ 
	public static synchronized void runClass(String className)
	{
		Debug.println("Running class " + className);

	// nothing to run
	if (className == null)
		return;

	// start a thread that invokes the main method
	Thread thread = new Thread("ApplicationLauncher Thread")
	{
		public void run() {
			try {
				Debug.println("Running main method of class " + className);
				// main must be public and static and take a String[]. It is always called with an
				// empty array, and the object argument to invoke is ignored for a static method.
				Class clazz = Class.forName(className);
				Class[] argsTypes = {String[].class};
				Object[] args = {new String[0]};
				java.lang.reflect.Method method =
					clazz.getMethod(LAUNCH_METHOD_NAME,
					argsTypes);
				method.invoke(clazz, args);
			}
			catch (ClassNotFoundException e)
			{
				Debug.printStackTrace(Debug.CRITICAL, e);
				System.err.println("Can't find class " + className);
			}
			catch (NoSuchMethodException e)
			{
				Debug.printStackTrace(Debug.CRITICAL, e);
				System.out.println("Class " + className +
					" does not contain method "+
					LAUNCH_METHOD_NAME);
			}
			catch (IllegalAccessException e)
			{
				Debug.printStackTrace(Debug.CRITICAL, e);
				System.out.println("Can't access launch method of class "
					+ className);
			}
			catch (java.lang.reflect.InvocationTargetException e)
			{
				Debug.printStackTrace(Debug.CRITICAL, e);
				System.out.println("Can't execute launch method of class "
					+ className);
				// The target exception is the one thrown by main itself.
				System.out.println(e.getTargetException().getMessage());
			}

		}
	};
	thread.start();
	// A program is counted when its thread starts, not when main returns. Each program must call
	// programQuit once for the count to reach zero.
	_runningPrograms++;
	}

	/** a program can call this to indicate that it is finished. */
	public static synchronized void programQuit()
	{
		_runningPrograms--;
		// Reaching zero ends the whole virtual machine, including the listener thread and any
		// other running threads.
		if (_runningPrograms <= 0)
		{
			Debug.println("No more running programs, ApplicationLauncher exiting");
			System.exit(0);
		}
	}

	/**
	 * Entry point: launches the ILaunchable class named by the
	 * first argument.
	 */
	public static void main(String[] args)
	{
		if (args.length < 1)
		{
			System.err.println
				("No launchable class specified.");
			System.err.println
				("Usage: java ApplicationLauncher <className>");
			// Usage errors and unknown or unlaunchable classes all exit with status 1.
			System.exit(1);
		}

		// get class name
		String className = args[0];

		// make sure class implements ILaunchable
		Class clazz = null;
		try { clazz = Class.forName(className); }
		catch (ClassNotFoundException ex)
		{
			System.err.println
				("Class " + className + " not found." +
				"  Failed to launch application.");
			System.exit(1);
		}
		// The listener of a running launcher checks a class handed to it in the same way.
		if (!ILaunchable.class.isAssignableFrom(clazz))
		{
			System.err.println
				("Class " + className + " not a launchable class.");
			System.exit(1);
		}

		// make an applicationlauncher object
		ApplicationLauncher l = new ApplicationLauncher();

		// hand off to a running service or run the class here
		l.launch(className);
	}
}
