package com.braderex.common.platform;

import com.braderex.common.debug.Debug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;

class WindowsPlatform extends Platform
{
	private static final String	DEFAULT_NETMASK = "255.255.255.0";

	/**
	 * Convert an absolute path to a complete URL string for Windoze
	 * @param absolutePath the absolute path to convert
	 * @return the URL String or NULL if absolutePath is NULL
	 **/
	public static String absoluteWindowsPathToFileSpec(String absolutePath) throws NoSuchElementException
	{
		if(absolutePath==null) {
			return null;
		}

		StringTokenizer st=new StringTokenizer(absolutePath,":/");
		String drive=st.nextToken();
		String url="file://"+drive+":";

		while(st.hasMoreTokens()) {
			url=url+"\\"+st.nextToken();
		}

		return url;
	}

	/**
	 * Leaves props unchanged; the Windows subclasses override this.
	 */
	public void getEnv(Properties props) {

	}

	/**
	 * Get the first non-zero subnet mask reported by ipconfig
	 * @return A string containing the mask in the form 'xxx.xxx.xxx.xxx'
	 **/
	public String subnetMask()
	{
		try {
			Process process = Runtime.getRuntime().exec("ipconfig");
			BufferedReader in = new BufferedReader(
					new InputStreamReader(process.getInputStream()));

			String subnetMask = null;

			try {
				for (String s; (s=in.readLine()) != null;) {

					if (s.indexOf("Subnet") >= 0) {
						StringTokenizer tok=new StringTokenizer(s,":");
						subnetMask=tok.nextToken();
						subnetMask=tok.nextToken().trim();

						if(subnetMask!=null && !subnetMask.equals("0.0.0.0")) {
							return subnetMask.trim();
						}
					}
				}
			}
			finally {
				try {
					in.close();
				}
				catch (IOException closeEx) {
					Debug.println("Failed to close ipconfig output");
				}
				process.destroy();
			}
		}
		catch (IOException ex) {
			Debug.println("Failed to exec ipconfig");
		}

		Debug.println("Resorting to default subnet mask: "+DEFAULT_NETMASK);
		return DEFAULT_NETMASK;
	}

	public void displayURLInBrowser() {
	}

	public String getPlatformKey() {
		return WIN_ID;
	}
}
