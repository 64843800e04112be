/*
 * Reads AIX network and environment settings by running system commands and parsing their text
 * output. subnetMask runs ifconfig for en0, first by full path and then by bare name, and takes
 * the token after the first "netmask" it finds. It falls back to a fixed default mask when the
 * command cannot start, its output cannot be read or parsed, or no mask appears. getEnv runs env
 * and copies each NAME=value line into the given Properties. Instances come from Platform's
 * factory, which can pick this class when os.name contains "AIX".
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

final class AIXPlatform extends Platform {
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
      process = Runtime.getRuntime().exec("/etc/ifconfig en0");
    }
    catch (IOException ex) {
      Debug.println(ex.toString());
    }

    // if failed, try again but without the path
    if (process == null) {
      try {
        process = Runtime.getRuntime().exec("ifconfig en0");
      }
      catch (IOException ex) {
        Debug.println(ex.toString());
      }
    }

    // Reached only when both exec attempts threw, so there is no output to parse.
    if (process == null) {
      Debug.println(Debug.CRITICAL, "Can't run ifconfig process");
      return DEFAULT_NETMASK;
    }

    try {
      BufferedReader   	in = new BufferedReader(
						new InputStreamReader(process.getInputStream()));
      for(String s; (s = in.readLine()) != null;) {
	int index = s.indexOf(NETMASK_TOKEN);
	if (index < 0) {
	  continue;
	}

	// The tokenizer splits on whitespace, so the first token is the text right after "netmask": a
	// line holding " netmask 0xffffff00 broadcast" yields "0xffffff00".
	StringTokenizer	tok = new StringTokenizer(
					s.substring(index + NETMASK_TOKEN.length()));

	String subnetMask = tok.nextToken();
	String hexMask = null;

	// Everything up to and including the first "x" is dropped, so "0xffffff00" becomes "ffffff00",
	// while a mask with no "x" is passed on whole.
	if (subnetMask.indexOf("x") >= 0) {
	  hexMask = subnetMask.substring(subnetMask.indexOf("x") + 1);
	}
	else {
	  hexMask = subnetMask;
	}

	try {
	  subnetMask = IPUtil.getIPAddressFromHexString(hexMask);
	}
	catch (ParseException ex) {
	  Debug.println(Debug.CRITICAL, "Failed to parse " + hexMask);
	  return DEFAULT_NETMASK;
	}

	// Only the first line holding "netmask" is used, and the rest of the output is never read.
	return subnetMask.trim();
      }
    }
    catch(IOException ex) {
      Debug.printStackTrace(Debug.CRITICAL, ex);
    }
    finally {
      // Runs on every path past the null check, including the returns inside the loop, so the
      // child process is destroyed however the method exits.
      process.destroy();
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
      String lastKey = null;
      for(String s; (s = br.readLine()) != null;) {
        int index = s.indexOf('=');
        if (index < 0) {
          // A line with no '=' is appended to the previous value after a newline: "A=1" followed
          // by "2" leaves A as "1\n2". Such lines before the first '=' line are dropped.
          if (lastKey != null) {
            props.setProperty(lastKey, props.getProperty(lastKey) + "\n" + s);
          }
          continue;
        }
        String	key = s.substring(0, index);
        String	value = s.substring(index+1);
        props.setProperty(key, value);
        System.out.println(key + " = " + value);
        lastKey = key;
      }

    }
    catch (Exception ex) {
      Debug.printStackTrace(Debug.CRITICAL,
			    "Failed to get environment variables", ex);
    }
    finally {
      if (p != null) {
        p.destroy();
      }
    }
  }

  public void displayURLInBrowser()
  {
  }

  public static void main(String [] args) {
    Debug.quickStart();

    AIXPlatform pf = new AIXPlatform();
    Debug.println(pf.subnetMask());

  }
  /* (non-Javadoc)
   * @see com.braderex.common.platform.Platform#getPlatformKey()
   */
  public String getPlatformKey() {
    return AIX_ID;
  }

}
