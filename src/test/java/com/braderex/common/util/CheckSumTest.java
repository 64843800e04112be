/*
 * Checks that CheckSum keys made from data of length 1 to 6 pass their own check and fail once a
 * byte is changed. It also checks that empty data and one- or two-byte keys are handled without an
 * index error.
 */
package com.braderex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheckSumTest {

    @Test
    public void checkPassesOnIntactDataOfAnyLengthAndFailsOnDamage() {
        CheckSum checkSum = new CheckSum();
        for (int length = 1; length <= 6; length++) {
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                // The bytes differ by position, for example 11, 48 and 85 for length 3.
                data[i] = (byte) (37 * i + 11);
            }
            byte[] key = checkSum.getCheckSum(data);
            assertTrue("length " + length, checkSum.checkCheckSum(key));
            // Flipping bit 2 of the first key byte must make the check fail.
            key[0] ^= 4;
            assertFalse("length " + length, checkSum.checkCheckSum(key));
        }
    }

    @Test
    public void emptyDataAndShortKeysGiveNoIndexError() {
        CheckSum checkSum = new CheckSum();
        // Empty data still yields a two-byte key.
        assertEquals(2, checkSum.getCheckSum(new byte[0]).length);
        assertFalse(checkSum.checkCheckSum(new byte[] {1, 2}));
        assertFalse(checkSum.checkCheckSum(new byte[] {1}));
    }
}
