package com.braderex.common.platform;

import com.braderex.common.debug.Debug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

class WindowsNTPlatform extends WindowsPlatform
{
	public String getPlatformKey() {
		return WIN_NT_ID;
	}

	public void getEnv(Properties props) {
		Process p = null;
		try {
			// The key is the text before the first '=' and the value everything after it. A line
			// without '=' continues a multi-line value and is skipped.
			p = Runtime.getRuntime().exec("cmd.exe /c set");
			BufferedReader br = new BufferedReader(
					new InputStreamReader(p.getInputStream()));

			for(String s; (s=br.readLine()) != null;) {
				int index=s.indexOf('=');
				if(index<0) continue;
				String key = s.substring(0,index);
				String value = s.substring(index+1);
				props.setProperty(key,value);
				System.out.println(key + " = " + value);
			}
		}
		catch(Exception ex) {
			Debug.printStackTrace(Debug.CRITICAL,"Failed to get environment variables",ex);
		}
		finally {
			if(p != null) {
				try { p.getOutputStream().close(); } catch(IOException e) {}
				try { p.getErrorStream().close(); } catch(IOException e) {}
				try { p.getInputStream().close(); } catch(IOException e) {}
				p.destroy();
			}
		}
	}
}
