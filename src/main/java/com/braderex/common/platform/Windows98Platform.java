/*
 * Windows 98 variant of WindowsPlatform that keeps the inherited ipconfig subnetMask. It fills the
 * given Properties from "command.com /c set" output, one key per NAME=value line, and prints each
 * pair.
 */
package com.braderex.common.platform;

import com.braderex.common.debug.Debug;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Properties;

class Windows98Platform extends WindowsPlatform
{
	public String getPlatformKey() {
		return WIN_98_ID;
	}

	public void getEnv(Properties props) {
		Process p = null;
		try {
			// Lines are split at the first '=', so values may themselves contain '='. A line
			// lacking one continues a multi-line value and is skipped.
			p = Runtime.getRuntime().exec("command.com /c set");
			BufferedReader br = new BufferedReader(
					new InputStreamReader(p.getInputStream()));

			for(String s; (s=br.readLine()) != null;) {
				int index=s.indexOf('=');
				if(index<0) continue;
				String key = s.substring(0,index);
				String value = s.substring(index+1);
				props.setProperty(key, value);
				System.out.println(key + " = " + value);
			}
		}
		catch(Exception ex) {
			Debug.printStackTrace(Debug.CRITICAL,"Failed to get environment variables",ex);
		}
		finally {
			if(p != null) {
				closeQuietly(p.getInputStream());
				closeQuietly(p.getOutputStream());
				closeQuietly(p.getErrorStream());
				p.destroy();
			}
		}
	}

	/**
	 * Swallows the IOException, so each of the three stream closes in getEnv is tried and destroy
	 * is reached even when one close fails.
	 */
	private static void closeQuietly(java.io.Closeable c) {
		try {
			c.close();
		}
		catch(java.io.IOException e) {
		}
	}
}
