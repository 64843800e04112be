package com.braderex.common.platform;

import com.braderex.common.debug.Debug;
import com.braderex.common.util.IPUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Reads the mask of the first non-loopback interface from ifconfig -a. The mask is printed in hex
 * and converted before it is returned.
 */
final class SunPlatform extends Platform
{
	private static final String	NETMASK_TOKEN = "netmask";
	private static final String	DEFAULT_NETMASK	="255.255.255.0";

	/**
	 * Get the subnet mask of this machine from the ifconfig output
	 *
	 * @return A string containing the mask in the form 'xxx.xxx.xxx.xxx'
	 */
	public String subnetMask()
	{
		Process process = null;

		// first try exec with the path
		try {
			process=Runtime.getRuntime().exec("/usr/sbin/ifconfig -a");
		}
		catch (IOException ex) {
			Debug.println(ex.toString());
		}

		// if failed, try again but without the path
		if (process == null) {
			try {
				process = Runtime.getRuntime().exec("ifconfig -a");
			} catch(IOException ex) {
				Debug.println(ex.toString());
			}
		}

		if (process == null) {
			Debug.println(Debug.CRITICAL, "Can't run ifconfig process");
			return DEFAULT_NETMASK;
		}

		// Collect the ifconfig output so it can be logged for inspection
		StringBuffer  sb=new StringBuffer();

		try {
			BufferedReader in = new BufferedReader(
					new InputStreamReader(process.getInputStream()));

			for(String s; (s=in.readLine()) != null;) {
				sb.append(s);

				// An interface header line other than loopback; the netmask is on the next line
				if(s.indexOf("flags")>=0 && s.indexOf("LOOPBACK")<0) {

					// Consumes the line after the header. This line is never tested as a header
					// itself, so a header directly following another is passed over.
					String line = in.readLine();
					sb.append(line);

					if(line != null && line.indexOf(NETMASK_TOKEN) >= 0) {
						int index = line.indexOf(NETMASK_TOKEN);
						// The token must not start the line, because the mask is taken by position
						// rather than found by searching.
						if(index > 0) {
							StringTokenizer tok=new StringTokenizer(line);

							// The netmask address is the fourth token
							String subnetMask=tok.nextToken();
							subnetMask=tok.nextToken();
							subnetMask=tok.nextToken();
							subnetMask=tok.nextToken().trim();

							try {
								String mask=IPUtil.getIPAddressFromHexString(subnetMask);
								Debug.println(Debug.INFORMATIONAL,"Subnet mask determined to be: "+mask+" from ifconfig -a output:\n"+sb.toString());
								return mask;
							} catch(Exception ex) {
								// A parse failure only logs; scanning continues with the next
								// interface.
								Debug.printStackTrace(Debug.INFORMATIONAL,"Failed to parse subnet mask from hex string: "+subnetMask+" from line "+line,ex);
							}
						} else {
							Debug.println(Debug.TEMPORARY,"Having trouble parsing output from ifconfig -a:\n"+sb.toString());
						}
					}
				}
			}
		}
		catch(IOException ex) {
			Debug.println(ex.toString());
			Debug.println(Debug.TEMPORARY,"Having trouble parsing output from ifconfig -a:\n"+sb.toString());
		}
		finally {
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

			for(String s; (s=br.readLine()) != null;) {
				int index=s.indexOf('=');
				if (index < 0) continue;
				String key = s.substring(0,index);
				String value = s.substring(index+1);
				props.setProperty(key, value);
				System.out.println(key + " = " + value);
			}
			br.close();
			p.waitFor();
		}
		catch(Exception ex) {
			Debug.printStackTrace(Debug.CRITICAL,
					"Failed to get environment variables", ex);
		}
		finally {
			if (p != null) p.destroy();
		}
	}

	public void displayURLInBrowser()
	{
	}

	public String getPlatformKey()
	{
		return SUN_ID;
	}

}
