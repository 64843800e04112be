/*
 * Reads HP-UX network and environment settings by running system commands and parsing their text
 * output. subnetMask runs ifconfig for lan0, trying the full path before the bare name, and hands
 * the token after the first "netmask" to IPUtil.getIPAddressFromHexString. It returns a fixed
 * default mask when the command cannot start, reading fails, parsing fails or no mask appears.
 * getEnv runs env and copies each NAME=value line into the given Properties. Both methods release
 * the child process through closeProcess.
 */
package com.braderex.common.platform;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.ParseException;
import com.braderex.common.util.IPUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.StringTokenizer;

final class HPUXPlatform extends Platform {
  private static final String 	NETMASK_TOKEN 	= "netmask";
  private static final String	DEFAULT_NETMASK	= "255.255.255.0";

  /**
   * Get the subnet mask of this machine from the ifconfig output
   * @return A string containing the mask in the form 'xxx.xxx.xxx.xxx'
   **/
  public String subnetMask() {

    Process	process = null;

    // first try exec with the path
    try {
      process = Runtime.getRuntime().exec("/usr/sbin/ifconfig lan0");
    }
    catch (IOException ex) {
      Debug.println(ex.toString());
    }

    // if failed, try again but without the path
    if (process == null) {
      try {
        process = Runtime.getRuntime().exec("ifconfig lan0");
      }
      catch (IOException ex) {
        Debug.println(ex.toString());
      }
    }

    // Reached only when both exec attempts threw.
    if (process == null) {
      Debug.println(Debug.CRITICAL, "Can't run ifconfig process");
      return DEFAULT_NETMASK;
    }

    try {
      BufferedReader   in = new BufferedReader(
						new InputStreamReader(process.getInputStream()));
	  for(String s; (s = in.readLine()) != null;) {
	int index = s.indexOf(NETMASK_TOKEN);
	if (index < 0) {
	  continue;
	}

	StringTokenizer	tok = new StringTokenizer(
					s.substring(index + NETMASK_TOKEN.length()));

	// Whitespace splits the text after "netmask", so this first token is the mask as printed, and
	// the whole token, any prefix included, goes to the conversion.
	String subnetMask = tok.nextToken();

	// Kept so the failure message shows the token as read, because subnetMask is overwritten by
	// the conversion result.
	String hexMask = subnetMask;

	try {
	  subnetMask = IPUtil.getIPAddressFromHexString(subnetMask);
	}
	catch (ParseException ex) {
	  Debug.println(Debug.CRITICAL, "Failed to parse " + hexMask);
	  return DEFAULT_NETMASK;
	}

	// Returns on the first line holding "netmask"; the rest of the output is left unread.
	return subnetMask.trim();
      }
    }
    catch(IOException ex) {
      Debug.printStackTrace(Debug.CRITICAL, ex);
    }
    finally {
      // Also runs on the returns inside the loop, so the streams are closed and the process
      // destroyed on every path past the null check.
      closeProcess(process);
    }

    return DEFAULT_NETMASK;
  }

  /* (non-Javadoc)
   * @see com.braderex.common.platform.Platform#getEnv(java.util.Properties)
   */
  public void getEnv(Properties props) {
    Process p = null;
    try {
      p = Runtime.getRuntime().exec("/usr/bin/env");
      BufferedReader br = new BufferedReader(
					new InputStreamReader(p.getInputStream()));
      for(String s; (s = br.readLine()) != null;) {
        int index = s.indexOf('=');
        // A line without '=' is dropped, so a multi-line value keeps only its first line.
        if (index < 0) {
          continue;
        }
        String	key = s.substring(0, index);
        String	value = s.substring(index+1);
        props.setProperty(key, value);
        System.out.println(key + " = " + value);
      }

    }
    catch (Exception ex) {
      Debug.printStackTrace(Debug.CRITICAL,
			    "Failed to get environment variables", ex);
    }
    finally {
      if (p != null) {
        closeProcess(p);
      }
    }
  }

  /**
   * Each stream is closed in its own try, so a failing close does not stop the others or the final
   * destroy.
   */
  private static void closeProcess(Process p) {
    try { p.getInputStream().close(); } catch (IOException ex) { }
    try { p.getOutputStream().close(); } catch (IOException ex) { }
    try { p.getErrorStream().close(); } catch (IOException ex) { }
    p.destroy();
  }

  public void displayURLInBrowser()
  {
  }

  public static void main(String [] args) {
    Debug.quickStart();
  }

  /* (non-Javadoc)
   * @see com.braderex.common.platform.Platform#getPlatformKey()
   */
  public String getPlatformKey() {
    // The same text isHPUXPlatform looks for in os.name.
    return HPUX_ID;
  }

}
