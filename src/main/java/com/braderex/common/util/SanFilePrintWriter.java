package com.braderex.common.util;

import com.braderex.common.debug.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * This class simplifies the procedure for writing a BradeRex text file.
 * This includes writing a correct SAN file header and footer, as well as calculating a checksum of the contents 
 * of the file. The static methods isValid... can be called to check the sanity and checksum of an file.  
 */
public class SanFilePrintWriter
{
	/**
	 * Constructor - sets up the print writer and prints the file header.
	 * @param file is the file to write to
	 * @throws IOException if error opening the file
	 */
	public SanFilePrintWriter(File file) throws IOException
	{
		// FileWriter truncates an existing file. The header is written before any content, so it
		// is always the first line.
		printWriter = new PrintWriter(new FileWriter(file));
		printHeader();
	}

	/**
	 * Writes a file header to the SAN file
	 */
	private void printHeader()
	{
		// The header goes straight to the writer and adds nothing to the checksum. Validation
		// expects this exact text on line one.
		printWriter.println(SAN_FILE_HEADER);
		printWriter.println("# version " + SAN_FILE_VERSION);
		printWriter.println("#");
		printWriter.println("# Printed from BradeRex " + new Date());
		printWriter.println("#");
	}

	/**
	 * Print a blank line to the SAN file
	 */
	public void println()
	{
		printWriter.println();
	}
	/**
	 * Writes a string to the file and adds it to the checksum
	 * 
	 * @param string - string to write
	 */
	public void println(String string)
	{
		// The sum is per character, so a line split across print calls totals the same as one
		// println. The exception is a later piece that starts with '#'.
		checksum += checksumValue(string);
		printWriter.println(string);
	}

	/**
	 * Writes a string to the file without a trailing new line and adds it to the checksum
	 * 
	 * @param string - string to write
	 */
	public void print(String string)
	{
		checksum += checksumValue(string);
		printWriter.print(string);
	}
	
	/**
	 * Adds the checksum and the file footer and then closes the file
	 */
	public void close()
	{
		// The checksum line begins with '#', so on reading back it adds 0. The stored value then
		// matches the sum of the content lines alone.
		printWriter.println();
		printWriter.println(CHECKSUM_PREFIX + checksum);
		printWriter.println();
		try
		{
			printWriter.close();
		}
		catch (Exception e)
		{
			Debug.println("ERROR: SanFilePrintWriter.close(): failed to close PrintWriter");
		}
	}
	
	/**
	 * Check if the given file if a valid SAN file. This involve reading and checksumming the contents of the file.
	 * The checksum is stored in the file and the SAN header is checked.
	 * @param file the file to check
	 * @return true if valid file
	 */
	public static boolean isValidSanFile(File file)
	{
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(file));
			int computedChecksum = 0;
			Integer fetchedChecksum = null;
			
			String s2;
			try
			{
				s2 = in.readLine();
			}
			catch (IOException e)
			{
				in.close();
				return false;
			}
			if (s2 == null || !s2.equals(SAN_FILE_HEADER))
			{
				// not valid san file
				try { in.close(); } catch (Exception e) { }
				return false;
			}
			String s;
			try
			{
				// Every line after the header is summed with the same rule used when writing. If
				// several checksum lines occur, the last one is used.
				while ((s = in.readLine()) != null)
				{
					computedChecksum += checksumValue(s);
					if (s.startsWith(CHECKSUM_PREFIX))
					{
						String checksumStr = s.substring(CHECKSUM_PREFIX.length()).trim();
						try
						{
							fetchedChecksum = Integer.valueOf(checksumStr);
						}
						catch (NumberFormatException e)
						{
							Debug.println("ERROR: Invalid checksum format (" + checksumStr + ") in file \"" + file.getAbsolutePath() + "\"");
							in.close();
							return false;
						}
					}
				}
			}
			catch (IOException e)
			{
				in.close();
				return false;
			}
			in.close();
			
			// A file with no checksum line is invalid.
			if (fetchedChecksum == null)
				return false;
			else if (computedChecksum != fetchedChecksum.intValue())
			{
				Debug.println("Checksum check failed, " +
						"computed=" + computedChecksum + ", " +
						"fetched=" + fetchedChecksum);
				return false;
			}
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Checks if the given file is a valid test file
	 * @param file the file to check
	 * @return true if valid test file
	 */
	public static boolean isValidSanTestFile(File file)
	{
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(file));
			String s1;
			String s2;
			try
			{
				s1 = in.readLine();
				s2 = in.readLine();
			}
			catch (IOException e)
			{
				in.close();
				return false;
			}
			// Only the two header lines are checked; no checksum is verified.
			if (s1 != null && s1.equals(SAN_FILE_HEADER) &&
					s2 != null && s2.equals(SAN_TEST_FILE_HEADER))
			{
				in.close();
				return true;
			}
			in.close();
			return false;
		}
		catch (IOException e)
		{
			return false;
		}
	}
	
	/**
	 * Computes a checksum of a string. The checksum is the sum of all letters, digits, spaces and tabs
	 * in the string; comment lines (starting with '#') count as 0.
	 * 
	 * @param string which string to checksum
	 * @return the checksum
	 */
	private static int checksumValue(String string)
	{
		// Any line starting with '#' counts 0, including the header, version and checksum lines.
		// Otherwise only letters, digits, space characters and tabs add their char value, so "ab
		// 1" gives 97+98+32+49 = 276. The int sum may wrap, identically when writing and reading.
		if (string == null || string.startsWith("#"))
			return 0;
		int checksumValue = 0;

		int length = string.length();
		for (int i = 0; i < length; i++)
		{
			char ch = string.charAt(i);			
			if (Character.isLetterOrDigit(ch) || Character.isSpaceChar(ch) || ch == '\t')
				checksumValue += (int) ch;
		}
		return checksumValue;
	}

	private PrintWriter printWriter;

	private int checksum;
	private static final String CHECKSUM_PREFIX = "# checksum=";
	private static final String SAN_FILE_HEADER = "# BradeRex data file";
	private static final String SAN_TEST_FILE_HEADER = "# test";
	private static final String SAN_FILE_VERSION = "0.9";
}
