package com.braderex.common.encryption;

import com.braderex.common.exception.ParseException;

public interface IEncryptionStrategy
{
    /**
     * Converts the byte array to a String using the given key.
     */
    public abstract String encrypt(byte[] clearText, String key);

    /**
     * Encrypts the clear text using the given key.
     */
    public abstract String encrypt(String clearText, String key);
    
    public abstract byte[] decrypt(String cipherText, String key) throws com.braderex.common.exception.ParseException;
}
