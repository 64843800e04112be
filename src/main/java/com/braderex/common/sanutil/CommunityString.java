package com.braderex.common.sanutil;

import com.braderex.common.encryption.ConnexEncryption;
import com.braderex.common.exception.ParseException;
import com.braderex.common.util.BasicEncryption;
import com.braderex.common.util.IEncryptionStrategy;
import com.braderex.common.util.encoder.AlphaNumericCharacterDecoder;
import com.braderex.common.util.encoder.AlphaNumericCharacterEncoder;
import com.braderex.common.util.encoder.ICharacterDecoder;
import com.braderex.common.util.encoder.ICharacterEncoder;

/**
 * Holds only static helpers; encode and decode must keep using the same key, or encoded strings
 * can no longer be decoded.
 */
public final class CommunityString
{
	//-- Constants for Basic Encryption
	private static final ICharacterEncoder _ENCODER = new AlphaNumericCharacterEncoder();
	private static final ICharacterDecoder _DECODER = new AlphaNumericCharacterDecoder();
	private static final IEncryptionStrategy _ENCRYPTOR = new BasicEncryption();
	private static final String _ENCODING = "utf-8";

	private static final String _KEY = "latin";

	//-- Do not allow instantiation
	private CommunityString(String communityString)
	{
	}

	/**
	 * Encodes a community string
	 *
	 * @param communityString
	 *
	 * @return the encoded community string
	 */
	public static String encode(String communityString)
	{
		// Whatever this returns can be read back only by decode with the same _KEY.
		return ConnexEncryption.encrypt(communityString, _KEY);
	}

	/**
	 * Decodes a community string
	 *
	 * @param encryptedString
	 *
	 * @return the decoded string
	 *
	 * @throws com.braderex.common.exception.ParseException
	 */
	public static String decode(String encryptedString) throws ParseException
	{
		// Throws ParseException when the input cannot be decrypted.
		return ConnexEncryption.decryptToString(encryptedString, _KEY);
	}
}
