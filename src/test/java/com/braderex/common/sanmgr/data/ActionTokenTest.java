/*
 * Checks that ActionTokens built with a null first argument are equal and share a hash code even
 * when their other three values differ, as the equals and hashCode contract requires of equal
 * objects.
 */
package com.braderex.common.sanmgr.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ActionTokenTest {

    @Test
    public void tokensWithoutAnIdAreEqualAndHashAlike() {
        ActionToken a = new ActionToken(null, 1, 2, 3L);
        ActionToken b = new ActionToken(null, 4, 5, 6L);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
    }
}
