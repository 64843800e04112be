package com.braderex.common.util.encoder;

import java.io.IOException;

/**
 * A subclass of IOException - thrown when the buffer being encoded
 * or decoded is exhausted.
 */
public class CEStreamExhausted extends IOException
{
}
