package com.braderex.common.util;

import java.util.NoSuchElementException;

/**
 * Splits a string at a single separator character. Unlike java.util.StringTokenizer, empty fields
 * are kept: "a,,b" gives "a", null, "b". Reading past the last field throws
 * NoSuchElementException.
 */
public class ConnexStringTokenizer
{
    private String _string;
    private char _separator;
    private int _position = 0;

    public ConnexStringTokenizer(String string, char separator)
    {
        _string = string;
        _separator = separator;
    }

    /**
     * Returns the next field, or null for an empty one.
     */
    public String nextToken()
    {
        if (_position > _string.length())
            throw new NoSuchElementException();
        int end = _string.indexOf(_separator, _position);
        if (end < 0)
            end = _string.length();
        String token = _string.substring(_position, end);
        _position = end + 1;
        return (token.length() == 0) ? null : token;
    }

    /**
     * Returns everything not yet read, separators included, or null when nothing is left.
     */
    public String rest()
    {
        if (_position > _string.length())
            return null;
        String rest = _string.substring(_position);
        _position = _string.length() + 1;
        return rest;
    }
}
