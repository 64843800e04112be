/*
 * Windows 2000 variant of WindowsPlatform that keeps the inherited ipconfig-based subnetMask. It
 * reads the environment from the output of "cmd.exe /c set" into the given Properties and prints
 * each pair.
 */
package com.braderex.common.platform;

import com.braderex.common.debug.Debug;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Properties;

class Windows2000Platform extends WindowsPlatform {

	public String getPlatformKey() {
		return WIN_2K_ID;
	}

	public void getEnv(Properties props) {
		Process p = null;
		try {
			// Each output line is expected as NAME=value. A line without '=' continues a
			// multi-line value and is skipped.
			p = Runtime.getRuntime().exec("cmd.exe /c set");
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
			Debug.printStackTrace(Debug.CRITICAL,
					"Failed to get environment variables", ex);
		}
		finally {
			if(p != null) {
				// The three closes share one try, so a failure in one skips the closes after it,
				// but destroy still runs.
				try {
					p.getInputStream().close();
					p.getOutputStream().close();
					p.getErrorStream().close();
				}
				catch(Exception ignored) {
				}
				p.destroy();
			}
		}
	}

}
