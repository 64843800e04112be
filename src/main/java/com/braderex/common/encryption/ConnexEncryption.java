package com.braderex.common.encryption;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.ParseException;
import com.braderex.common.util.BasicEncryption;
import com.braderex.common.util.encoder.AlphaNumericCharacterDecoder;
import com.braderex.common.util.encoder.AlphaNumericCharacterEncoder;
import com.braderex.common.util.encoder.ICharacterDecoder;
import com.braderex.common.util.encoder.ICharacterEncoder;

import java.io.UnsupportedEncodingException;

public class ConnexEncryption
{
    private static final String _ENCODING = "utf-8";

    // Converts the encrypted byte array to and from alphanumeric text
    private static final ICharacterEncoder _ENCODER = new AlphaNumericCharacterEncoder();
    private static final ICharacterDecoder _DECODER = new AlphaNumericCharacterDecoder();

    // Prevents instantiation
    private ConnexEncryption() {}

    /**
     * Encrypts the clear text with the given key and encodes the
     * result as alphanumeric text.
     */
    public static String encrypt(String clearText, String key)
    {
        BasicEncryption basicEncryption = new BasicEncryption();
        String result = null;

        if (clearText == null)
        {
            Debug.println("Cannot Encrypt Null String");
            return clearText;
        }

        try
        {
            byte[] encryptedBuffer = basicEncryption.encrypt(clearText.getBytes(_ENCODING), key);
            result = _ENCODER.encode(encryptedBuffer);
        }
        catch (Exception ex)
        {
            Debug.printStackTrace(Debug.CRITICAL, ex);
        }

        return result;
    }

    /**
     * Handles decrypting a string that was previously encrypted by
     * encrypt(String clearText, String key)
     */
    public static String decryptToString(String cipherText, String key) throws com.braderex.common.exception.ParseException
    {
        if (cipherText == null)
            return null;

        BasicEncryption basicEncryption = new BasicEncryption();

        byte[] encryptedBuffer = _DECODER.decode(cipherText);

        byte[] decryptedBuffer = basicEncryption.decrypt(encryptedBuffer, key);

        String clearText = null;
        try
        {
            clearText = new String(decryptedBuffer, _ENCODING);
        }
        catch (UnsupportedEncodingException ex)
        {
            Debug.printStackTrace(Debug.CRITICAL,
                "Unsupported encoding in decryptToString: " + _ENCODING, ex);
        }

        return clearText;
    }

    /**
     * Decodes the bytes as a UTF-8 string. The key is not used and
     * no encryption is applied.
     */
    public static String encrypt(byte[] clearText, String key)
    {
        String result = null;

        if (clearText == null)
        {
            Debug.println("Cannot Encrypt Null String");
            return result;
        }

        try
        {
            result = new String(clearText, _ENCODING);
        }
        catch (UnsupportedEncodingException ex)
        {
            Debug.printStackTrace(Debug.CRITICAL, "If we see this we are in trouble", ex);
        }

        return result;
    }

    /**
     * Returns the UTF-8 bytes of the text. The key is not used and
     * no decryption is applied.
     */
    public static final byte[] decrypt(String cipherText, String key)
    {
        byte[] clearBytes = null;

        if (cipherText == null)
        {
            Debug.println("Cannot Decrypt Null String");
            return clearBytes;
        }

        try
        {
            clearBytes = cipherText.getBytes(_ENCODING);
        }
        catch (UnsupportedEncodingException ex)
        {
            Debug.printStackTrace(Debug.CRITICAL, "If we see this we are in trouble", ex);
        }

        return clearBytes;
    }
}
