package com.braderex.common.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

/**
* Validates and submits data for license requests.
*/
public
class LicenseRegistration
{
	public static String[] INVALID_EMAIL_DOMAINS = {"YAHOO.COM","HOTMAIL.COM","INAME.COM"};

	/**
	* Returns true if the passed-in data is neither null, "null"
	* nor blank.
	*/
	public static
	boolean validateString(String data)
	{
		if (data == null)
		{
			return false; //invalid
		}
		if (data.equals("null"))
		{
			return false; //invalid
		}
		data = data.trim();
		if (data.length() < 1)
		{
			return false; //invalid
		}
		else
		{
			return true; //valid
		}
	}

	/**
	* Returns an array of ints validating the respective data fields. Zero
	* means the field is ok, -1 means invalid.
	*/
	public static
	int[] validateData(String name, String company, String email, String phone)
	{
		// Each slot starts at 0 and only ever becomes -1, so every check runs and a later check
		// cannot undo an earlier failure.
		int[] result = new int[4];
		if (!validateString(name))
		{
			result[0] = -1;
		}
		if (!validateString(company))
		{
			result[1] = -1;
		}
		if (!validateString(email))
		{
			result[2] = -1;
		}
		int index = (email == null) ? -1 : email.indexOf('@');
		if ((index < 0) || (email.lastIndexOf('.') < index))
		{
			result[2] = -1;
		}

		//test it against the blacklist

		String upperCaseEMail = (email == null) ? "" : email.toUpperCase();

		for(int i = INVALID_EMAIL_DOMAINS.length; i-- > 0;)
		{
			// Matched by upper-cased suffix, so any address ending in a listed domain is rejected,
			// subdomains included.
			if(upperCaseEMail.endsWith(INVALID_EMAIL_DOMAINS[i]))
			{
				result[2] = -1;
			}
		}

		if (!validateString(phone))
		{
			result[3] = -1;
		}
		char[] data = (phone == null) ? new char[0] : phone.toCharArray();
		for(int i=data.length;i-- > 0;)
		{
			char ch = data[i];
			// A phone may hold only digits, spaces and the characters - ( ) . so a '+' fails.
			if ( ((ch < '0') || (ch > '9')) && (ch != '-') && (ch != '(') && (ch != ')') && (ch != '.') && (ch != ' ') )
			{
				result[3] = -1;
			}
		}
		return result;
	}

	/**
	*
	* This method validates the data found in the arguments, and writes the
	* results to a file called "ValidationResults.dat". If the data is valid,
	* it also posts it and writes the result to "ProcessingResult.dat".
	*/
	public static
	void processRegistrationInfo(String name, String company, String email, String phone, int type)
	{
		int[] result = validateData(name, company, email, phone);
		PrintStream os = null;
		try
		{
			// Written to the working directory, replacing any earlier file; I/O errors are
			// ignored.
			os = new PrintStream(new FileOutputStream("ValidationResults.dat"));
			for (int i = 0; i < result.length; i++)
			{
				os.println(result[i]);
			}
			os.close();
		}
		catch (IOException e)
		{
		}
		// Posts only when all four fields passed.
		if ((result[0] == 0) && (result[1] == 0) && (result[2] == 0) && (result[3] == 0))
		{
			//data is valid and can now be posted
			Properties properties = new Properties();
			properties.setProperty("name", name);
			properties.setProperty("company", company);
			properties.setProperty("email", email);
			properties.setProperty("phone", phone);
			String typeString = "" + type;
			properties.setProperty("type", typeString);
			int postResult =  HttpConnection.httpPostToBraderex(properties);
			try
			{
				os = new PrintStream(new FileOutputStream("ProcessingResult.dat"));
				os.println(postResult);
				os.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	public static
	void main(String[] args)
	{
		//args[0] = name
		//args[1] = company
		//args[2] = email
		//args[3] = phone
		//args[4] = type
		processRegistrationInfo(args[0], args[1], args[2], args[3], Integer.parseInt(args[4]));
	}
}
