package com.braderex.common.platform;

import com.braderex.common.debug.Debug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.StringTokenizer;

final class LinuxPlatform extends Platform
{
	private static final String	DEFAULT_NETMASK	= "255.255.255.0";

	/**
	 * Get the subnet mask of this machine from the ifconfig output
	 * @return A string containing the mask in the form 'xxx.xxx.xxx.xxx',
	 *         or null if ifconfig could not be run
	 **/
	public String subnetMask()
	{
		Process process=null;

		// first try exec with the path
		try {
			process=Runtime.getRuntime().exec("/sbin/ifconfig -a");
		} catch(IOException ex) {
			Debug.println(ex.toString());
		}

		// if failed, try again but without the path
		if(process==null) {
			try {
				process=Runtime.getRuntime().exec("ifconfig -a");
			} catch(IOException ex) {
				Debug.println(ex.toString());
			}
		}

		// Returns null rather than the default when neither command could be started, as the
		// Javadoc states, so callers must handle null.
		if(process==null) {
			return null;
		}

		BufferedReader in=new BufferedReader(new InputStreamReader(process.getInputStream()));
		String mask;
		try {
			mask=readSubnetMask(in);
		} finally {
			process.destroy();
			try {
				in.close();
			} catch(IOException ex) {
				Debug.println(ex.toString());
			}
		}

		// Reached with null when no line holds a mask with a broadcast address, or reading fails.
		return (mask==null) ? DEFAULT_NETMASK : mask;
	}

	/**
	 * Read the mask from ifconfig output: older versions write "Mask:255.255.255.0",
	 * net-tools 2 writes "netmask 255.255.255.0".
	 * @return the mask of the first interface with a broadcast address, or null if none
	 **/
	static String readSubnetMask(BufferedReader in)
	{
		StringBuffer sb=new StringBuffer();

		try {
			// Snip through, appending output to a string as we go.
			// Do this because if we have trouble parsing interface info we want to print
			// out the entire ifconfig dump for inspection by software developer.
			for(String s; (s=in.readLine())!=null;) {
				sb.append(s);

				// The loopback line has no broadcast field, and its mask is not the subnet's.
				if((s.indexOf("Mask")<0 && s.indexOf("netmask")<0) || (s.indexOf("Bcast")<0 && s.indexOf("broadcast")<0)) {
					continue;
				}

				// The mask is the token after its name.
				for(StringTokenizer tok=new StringTokenizer(s," \t:"); tok.hasMoreTokens();) {
					String name=tok.nextToken();

					if((name.equals("Mask") || name.equals("netmask")) && tok.hasMoreTokens()) {
						String mask=tok.nextToken().trim();

						Debug.println(Debug.INFORMATIONAL,"Subnet mask determined to be: "+mask+" from ifconfig -a output:\n"+sb.toString());
						return mask;
					}
				}
			}
		} catch(IOException ex) {
			Debug.println(Debug.TEMPORARY,"Having trouble parsing output from ifconfig -a:\n"+sb.toString());
			Debug.println(ex.toString());
		}

		return null;
	}

	/* (non-Javadoc)
	 * @see com.braderex.common.platform.Platform#getEnv(java.util.Properties)
	 */
	public void getEnv(Properties props) {
		try {
			Process p=Runtime.getRuntime().exec("/usr/bin/env");
			BufferedReader br=new BufferedReader(new InputStreamReader(p.getInputStream()));

			try {
				for(String s; (s=br.readLine())!=null;) {
					// A line without '=' continues a multi-line value. It is skipped so that
					// the entries after it are still read.
					int index=s.indexOf('=');
					if(index<0) {
						continue;
					}
					String key=s.substring(0,index);
					String value=s.substring(index+1);
					props.setProperty(key,value);
					System.out.println(key+" = "+value);
				}
			} finally {
				p.destroy();
				br.close();
			}
		}
		catch(Exception ex) {
			Debug.printStackTrace(Debug.CRITICAL,"Failed to get environment variables",ex);
		}
	}

	public void displayURLInBrowser() {
	}

	public String getPlatformKey() {
		return LINUX_ID;
	}
}
