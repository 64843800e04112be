package com.braderex.common.platform;

import com.braderex.common.debug.Debug;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Properties;

/**
 * The platform object defines a virtual class to provide some
 * platform-specific functionality.  The factory method
 * 'getPlatform' returns an object appropriately defined for
 * the platform the SW runs on.
 */

public abstract class Platform
{
	static final String LINUX_ID = "Linux";
	static final String SUN_ID = "SunOS";
	static final String WIN_ID = "Windows";
	static final String WIN_NT_ID = "Windows NT";
	static final String WIN_2K_ID = "Windows 2000";
	static final String WIN_98_ID = "Windows 98";

	public final static String HPUX_ID = "HP-UX";
	public final static String AIX_ID = "AIX";

	public final static String UNKNOWN_PLATFORM = "UnknownPlatform";

	/**
	 * This is the platform Singleton object
	 **/
	private static Platform _platform = null;

	/**
	 * Delegate 'new' to factory to enable to lazy instantiation
	 * of 'platform'
	 **/
	public static Platform getPlatform() throws UnknownPlatformException
	{
		// Built on first use and then kept. A failed detection is not stored, so every later call
		// tries again.
		if (_platform==null)
			_platform = _getPlatform();

		return _platform;
	}

	private static Platform _getPlatform() throws UnknownPlatformException
	{
		// Each test is a substring match on os.name, so order matters: the NT, 98 and 2000 tests
		// must come before the generic Windows test, which matches every Windows name.
		if (isLinuxPlatform())
			return new LinuxPlatform();
		else if (isSunPlatform())
			return new SunPlatform();
		else if (isNTPlatform())
			return new WindowsNTPlatform();
		else if (isW98Platform())
			return new Windows98Platform();
		else if (isW2KPlatform())
			return new Windows2000Platform();
		else if (isWindowsPlatform())
			return new WindowsPlatform();
		else if (isHPUXPlatform())
			return new HPUXPlatform();
		else if (isAIXPlatform())
			return new AIXPlatform();

		Debug.println("Failed to determine the platform: " +
			      System.getProperty("os.name"));

		// Thrown only when os.name is null or matches none of the IDs above.
		throw new UnknownPlatformException
		  ("Failed to determine the platform");
	}

	/**
	 * answer true if the SW is running on a Windows platform
	 **/
	public static boolean isWindowsPlatform()
	{
		String os = System.getProperty("os.name");
		return (os != null && os.indexOf(WIN_ID) >= 0);
	}

	/**
	 * answer true if the SW is running on Windows NT
	 **/
	public static boolean isNTPlatform()
	{
		String os = System.getProperty("os.name");
		return (os != null && os.indexOf(WIN_NT_ID) >= 0);
	}

	/**
	 * answer true if the SW is running on Windows 98
	 **/
	public static boolean isW98Platform()
	{
		String os = System.getProperty("os.name");
		return (os != null && os.indexOf(WIN_98_ID) >= 0);
	}

	/**
	 * answer true if the SW is running on Windows 2000
	 **/
	public static boolean isW2KPlatform()
	{
		String os = System.getProperty("os.name");
		return (os != null && os.indexOf(WIN_2K_ID) >= 0);
	}

	/**
	 * answer true if the SW is running on a Linux platform
	 **/
	public static boolean isLinuxPlatform()
	{
		String os = System.getProperty("os.name");
		return (os != null && os.indexOf(LINUX_ID) >= 0);
	}

	/**
	 * Answer true if the SW is running on a Sun platform
	 **/
	public static boolean isSunPlatform()
	{
		String os = System.getProperty("os.name");
		return (os != null && os.indexOf(SUN_ID) >= 0);
	}

	/**
	 * Answer true if the SW is running on a HPUX platform
	 */
	public static boolean isHPUXPlatform()
	{
		String os = System.getProperty("os.name");
		return (os != null && os.indexOf(HPUX_ID) >= 0);
	}

	/**
	 * Answer true if the SW is running on a AIX
	 */
	public static boolean isAIXPlatform()
	{
		String os = System.getProperty("os.name");
		return (os != null && os.indexOf(AIX_ID) >= 0);
	}

	/**
	 * This is true if it is Sun, Linux, HP-UX or AIX
	 **/
	public static boolean isUnixPlatform()
	{
		// Windows variants are never included, since none of these tests matches a Windows name.
		return (isSunPlatform() || isLinuxPlatform() || isHPUXPlatform() || isAIXPlatform());
	}

	public abstract String getPlatformKey();
	public abstract String subnetMask();
	public String getHostAddress()
	{
		String localhostIP = null;
		try {
			localhostIP = InetAddress.getLocalHost().getHostAddress();
		}
		catch (Exception ex) {
			Debug.printStackTrace(Debug.CRITICAL, "Platform::getHostAddress could not get host address for this platform: " + Debug.getSystemIdentifier());
			// Falls back to the loopback address so callers always get a non-null string.
			localhostIP = "127.0.0.1";
		}
		return localhostIP;
	}
	public abstract void getEnv(Properties props);
	public abstract void displayURLInBrowser();

  private static void pause() {
    try {
      System.out.println("Press <Enter>..");
      System.out.flush();
      // Blocks until input arrives. The following skip discards whatever is still buffered, such
      // as the line terminator, so later reads start fresh.
      System.in.read();

      //Clear any extra implicit inputs of java after the read
      System.in.skip(System.in.available());
    } catch (IOException ex) {
    }

  }
	public static void main(String [] args)
        {
          try
	  {
            // An unknown platform ends main silently, without printing a mask.
            String mask=getPlatform().subnetMask();
            System.out.println("Your subnet mask is: "+mask);

            pause();
          } catch (UnknownPlatformException ex) { }
        }

}
