package com.braderex.common.sanmgr;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.encryption.ConnexEncryption;
import com.braderex.common.exception.ParseException;
import com.braderex.common.util.IImmutable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;

/** 
* The utility class that reads the server init file, which holds 
* the server name, the user name and the encrypted password. 
* Once the init file has been used, an additional marker is 
* placed in it so that subsequent reads report that it is not 
* the first time after installation. 
*/

public final class InitFileReader
{
	/**
 	* The debug tag. 
 	*/
	private static final DebugTag _TAG = DebugTag.createDebugTag("server", null);

 	/**
 	* The marker string which will be added to the init file if 
 	* it is not the first time it is being used. 
 	*/
	private static final String _FIRST_TIME_MARKER_STRING = "-- NOT FIRST TIME --";

 	/**
 	* If this is the first time the init file has been accessed. 
 	*/
	private static boolean _firstTimeAfterInstallation = false;

 	/**
 	* If we've already determined if this is the first time. 
 	*/
	private static boolean _firstTimeDetermined = false;

 	/**
 	* The init file last read, which markInitFile marks: the default path 
 	* until readInitFile(File) reads another. 
 	*/
	private static File _initFile = new File(BradeRexCommonConstants.SERVER_INIT_FILE);
	

 	/**
 	* Private constructor. 
 	*/
	private InitFileReader()
	{
		
	}


	/**
 	* Get the init file. 
 	* @return The init file. 
 	*/
	public static File getInitFile()
	{
		// The file does not have to exist.
		return _initFile;
	}

	/**
 	* Determine, by reading the init file, whether this is the first 
 	* time the system is being started.
 	* @return if this is the first time the server has been started. 
 	* @throws IOException If there is a problem reading the init file.
 	* @throws ParseException if there is a problem parsing the init file. 
 	*/
	public static boolean isFirstTimeAfterInstallation()  
		throws IOException, ParseException
	{
		// Both catch blocks rethrow, so contents is never null by the time the return below runs.
		InitFileContents contents = null;

		try 
		{
			contents = InitFileReader.readInitFile();
		}
		catch (IOException e) 
		{
			// The failure is logged with the absolute path, then the same exception is rethrown
			// unchanged.
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failure while reading install init file " +
			 getInitFile().getAbsolutePath(), e);
			 throw e;
		}
		catch (ParseException e) 
		{
			Debug.printStackTrace(Debug.CRITICAL, _TAG, "Parse error while reading install init file " +
			 getInitFile().getAbsolutePath(), e);
			 throw e;
		}
		
		return contents.isFirstTimeAfterInstallation();
	}

	/**
 	* Read the init data.
 	* @pre The init file is assumed to exist. 
 	* @return The result of the init file. 
 	* @throws ParseException if there is a problem parsing the file. 
 	* @throws IOException if there is an Io problem.
 	*/
	public static InitFileContents readInitFile() throws IOException, ParseException
	{
		// This reads the same path that getInitFile returns.
		return readInitFile(getInitFile());
	}

	/**
 	* Read the init data.
 	* @pre The init file is assumed to exist. 
 	* @param file the init file.
 	* @return The result of the init file. 
 	* @throws ParseException if there is a problem parsing the file. 
 	* @throws IOException if there is an Io problem.
 	*/
	public static InitFileContents readInitFile(File file) throws IOException, ParseException
	{
	
		// Expected layout: server name, user id, encrypted password, then optional blank lines and
		// an optional marker line. The file is read whole, and closed, before any line is looked
		// at, so no failure below leaves it open.
		BufferedReader reader = new BufferedReader(new StringReader(new String(Files.readAllBytes(file.toPath()))));
		_initFile = file;

		// The server name is not validated. An empty file fails below on the missing id.
		String serverName = reader.readLine();

		String id = reader.readLine();
		
		// The id must contain at least one non-whitespace character. A null id means the file
		// ended before the second line.
		if (id == null || id.length() < 1 || id.trim().equals(""))
		{
			reader.close();
			throw new ParseException("init file has no id");
		}

		String encryptedPW = null;
		String clearPW = "";

		try
		{
			encryptedPW = reader.readLine();
			// The password is decrypted here only to check it. The returned contents keep the
			// encrypted form.
			clearPW = InitFileContents.decryptPassword(encryptedPW);
			if (clearPW == null)
			{
				// A null result counts as missing, but an empty password is accepted.
				throw new ParseException("init file has no pw, not even an empty one");
			}
		}
		catch (ParseException e)
		{
			reader.close();
			// Any ParseException, including the one thrown just above, is replaced by one that
			// quotes the encrypted text.
			throw new ParseException("Bad password - trying to decrypt init password: " +
			 encryptedPW);
		}
		catch (Exception e)
		{
			// Any other decryption failure also becomes a ParseException, so callers only see the
			// two declared types.
			reader.close();
			throw new ParseException("Bad encrypted init password: " + encryptedPW );
		}

		// Only the first non-blank line after the password is checked. Anything after it is
		// ignored.
		String marker = reader.readLine();

		// skip blank lines before the marker
		while (marker != null && marker.trim().equals(""))
		{
			marker = reader.readLine();
		}

		reader.close();

		// The comparison is exact and untrimmed. This literal and _FIRST_TIME_MARKER_STRING must
		// stay identical.
		if (marker != null && !marker.equals("-- NOT FIRST TIME --"))
		{
			throw new ParseException("Bad first time marker present: " + marker);
		}

		// It is the first time exactly when no non-blank line follows the password.
		return new InitFileContents(serverName, id, encryptedPW, marker == null);
	}

	/**
 	* Marks an init file so that on subsequent reads 
 	* it is marked as not being the first time. 
 	* @throws IOException if there is a problem writing to the file. 
 	* @throws ParseException if there is a problem.
 	*/
	public static void markInitFile() throws IOException, ParseException
	{
		// The marker is appended only when it is absent, so repeated calls never add duplicates.
		// This re-reads and re-validates the file.
		if (isFirstTimeAfterInstallation())
		{

			BufferedWriter writer = null;

			try
			{
				// The true flag opens the file in append mode, so the existing lines are kept.
				writer = new BufferedWriter(new FileWriter(getInitFile(), true));

				// The leading newline puts the marker on its own line even if the last line has no
				// terminator. Any blank line this creates is skipped by the reader.
				writer.newLine();

				writer.write(_FIRST_TIME_MARKER_STRING);
				writer.newLine();

				writer.flush();
				writer.close();
				// Clearing the writer stops the finally block from closing it a second time.
				writer = null;
			}
			catch (Exception e)
			{
				// in debug mode a read-only init file is only reported
				if (System.getProperty("debug") != null)
				{
					// Only the presence of the debug property is tested; any value counts.
					Debug.println(Debug.CRITICAL, _TAG, "Unable to write a marker " +
				 		"in the " + getInitFile().getPath() + 
				 		". Most likely the file is in read-only mode.");
				}
				else
				{
					throw new IOException("Unable to write a marker in the server init file " +
				 		getInitFile().getAbsolutePath() +
				 		". Most likely the file is in read-only mode. " + e.getMessage());	
				}		 		
			}
			finally 
			{
				try 
				{
					if (writer != null) 
					{
						writer.close();
					}
				}
				catch (Exception e2) // so outer exceptions are what we'll see
				{}
			}
		}
	}
	
	
	/**
 	* Represents the contents of the init file. 
 	*/
	public static class InitFileContents implements IImmutable
	{
		/**
 		* The key used to decrypt the password.
 		*/
		private static final String _ENCRYPTION_KEY = "SEPARATOR";

		/**
 		* Server name. 
 		*/
		private String _serverName = null;

		/**
 		* User name.
 		*/
		private String _userName = null;

		/**
 		* The encrypted password.
 		*/
		private String _encryptedPassword = null;

		/**
 		* Is this the first time the file has been looked at?
 		*/
		private boolean _firstTimeAfterInstallation = false;


		/**
 		* The constructor. 
 		* @param serverName The sever name.
 		* @param userName The user name.
 		* @param encryptedPassword The password.
 		* @param firstTimeAfterInstallation Is this the first time the 
 		* file has been accessed.
 		*/
		InitFileContents(String serverName, 
						 String userName,
	 					 String encryptedPassword, 
	 					 boolean firstTimeAfterInstallation)
	 	{
	 		_serverName = serverName;
	 		_userName = userName;
	 		_encryptedPassword = encryptedPassword;
	 		_firstTimeAfterInstallation = firstTimeAfterInstallation;
	 	}

	 	/**
 		* Decrypt a password. 
 		* @param encryptedPassword the encrypted password. 
 		* @return The decrypted password.
 		* @throws ParseException if there is a problem.
 		*/
		public static String decryptPassword(String encryptedPassword) throws ParseException
		{
			// Every init file is decrypted with this one fixed key.
			return ConnexEncryption.decryptToString(encryptedPassword, _ENCRYPTION_KEY);
		}

	 	/**
 		* Get the server name. 
 		* @return The server name.
 		*/

	 	public String getServerName()
	 	{
	 		return _serverName;
	 	}

	 	/**
 		* Get the user name. 
 		* @return The user name.
 		*/
	 	public String getUserName()
	 	{
	 		return _userName;
	 	}

	 	/**
 		* Get the encrypted password. 
 		* @return The encrypted password. 
 		* @see #decryptPassword(String)
 		*/
	 	public String getEncryptedPassword()
	 	{
	 		return _encryptedPassword;
	 	}

	 	/**
 		* Is this the first time? 
 		* @return Is this the first time.
 		*/
		public boolean isFirstTimeAfterInstallation()
		{
			return _firstTimeAfterInstallation;
		}

		/**
 		* The representation of this class. 
 		* @return The string representation of the class.
 		*/
		public String toString()
		{
			// The password is deliberately left out of the string form.
			StringBuffer sb = new StringBuffer("Server name: ");

			sb.append(_serverName);
			sb.append("   user name: ").append(_userName);

			return sb.toString();
		}
	}

	/**
 	* The main test method. Reads the init file and reports three times 
 	* whether this is the first time after installation. 
 	* @param args the args.
 	* @throws Exception any exception.
 	*/
	public static void main(String[] args) throws Exception
	{
		// This prints the decrypted password. Nothing here writes the marker, so the three reports
		// agree unless the file changes between reads.
		InitFileContents contents = InitFileReader.readInitFile();

		System.out.println("Server: " + contents.getServerName());
		System.out.println("Admin: " + contents.getUserName());
		System.out.println("Passwd: " + InitFileContents.decryptPassword(
		 contents.getEncryptedPassword()));

		if (InitFileReader.isFirstTimeAfterInstallation())
		{
			System.out.println("This is the first time after installation");
		}
		else
		{
			System.out.println("This is not the first time");
		}

		contents = InitFileReader.readInitFile();

		if (InitFileReader.isFirstTimeAfterInstallation())
		{
			System.out.println("This is the first time after installation");
		}
		else
		{
			System.out.println("This is not the first time");
		}
		contents = InitFileReader.readInitFile();

		if (InitFileReader.isFirstTimeAfterInstallation())
		{
			System.out.println("This is the first time after installation");
		}
		else
		{
			System.out.println("This is not the first time");
		}
	}

}
