/*
 * Checks that ConnexEncryption.encrypt turns each secret, including empty, non-ASCII and long
 * ones, into text that decrypts back, and that CommunityString encode and decode round-trip too.
 */
package com.braderex.common.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braderex.common.sanutil.CommunityString;

import org.junit.Test;

public class ConnexEncryptionTest {

    @Test
    public void storedSecretsAreAlphanumericAndComeBack() throws Exception {
        String[] secrets = {"", "a", "abcd", "pässwörd 1", "a community string longer than one forty-byte line"};
        for (int i = 0; i < secrets.length; i++) {
            String stored = ConnexEncryption.encrypt(secrets[i], "SEPARATOR");
            // Stored text may hold only capital letters and the digits 2 to 7.
            assertTrue(stored, stored.matches("[A-Z2-7]*"));
            assertEquals(secrets[i], ConnexEncryption.decryptToString(stored, "SEPARATOR"));
            assertEquals(secrets[i], CommunityString.decode(CommunityString.encode(secrets[i])));
        }
    }
}
