/*
 * Declares password-keyed encryption over byte arrays; of the two methods, only decrypt may throw
 * a ParseException.
 */
package com.braderex.common.util;

import com.braderex.common.exception.ParseException;

/** Blind encryption - blackbox even. */
public interface IEncryptionStrategy
{
    public byte[] encrypt(byte[] inputIn, String passwordPhraseIn);

    public byte[] decrypt(byte[] inputIn, String passwordPhraseIn) throws ParseException;
}
