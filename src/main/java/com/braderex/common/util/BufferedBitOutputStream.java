package com.braderex.common.util;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Provides operations to write data to an outputstream
 * on a per bit basis. No clean way to support this provided
 * by the java.io package.<p>
 *
 * Bits are collected into a byte and the byte is written once it
 * is full; a partially filled byte is only written on flush.
 */
public class BufferedBitOutputStream
  extends FilterOutputStream
   {
   /** Specifies an internal storage device prior to writing. */
   private ByteArrayOutputStream _buffer;
   
   /** Holds the current byte being written */
   private int _byte = 0;
   
   /** Specifies the current bit being written to _byte */
   private int _byteIndex = 0;
   
   /** Specifies the bit value to use for a set boolean. */
   static final int BOOLEAN_TRUE = 1;
   
   /**
    * Creates an output stream to write bits to the specified
    * underlying output stream.
    * @param out the underlying output stream.
    */
   public BufferedBitOutputStream( OutputStream out )
      {
      super(out);
      _buffer = new ByteArrayOutputStream();
      }

   /**
    * Creates an output stream to write bits to the specified
    * underlying output stream.
    * @param out the underlying output stream.
    * @param size the initial size of the internal buffer.
    */
   public BufferedBitOutputStream( OutputStream out, int size )
      {
      super(out);
      _buffer = new ByteArrayOutputStream( size );
      }

   /**
    * Writes out the buffer data to the underlying output stream.
    * @throws IOException
    */
   public void flush()
      throws IOException
      {
      if (_byteIndex > 0) {
         super.write(_byte);
         _byte = 0;
         _byteIndex = 0;
      }
      super.write(_buffer.toByteArray());
      }
   
   /**
    * Writes an 8bit byte to the bit stream. This is the same
    * as writing an 8bit integer bit compressed value so that
    * it writes 8bits and 8 bits only.
    * @param b the byte to write.
    */
   public void write( int b )
      throws IOException
      {
      writeInt( b, 8 );
      }
   
   /**
    * Writes a bit compressed short to the stream.
    * @param v the two byte, short to write to the stream.
    * @param bits the number of bits to write.
    */
   public void writeShort( short v, int bits )
      throws IOException
      {
      writeLong( (long)v, bits);
      }
   
   /**
    * Writes a bit compressed int to the stream.
    * @param v the four byte, int to write to the stream.
    * @param bits the number of bits to write.
    */
   public void writeInt( int v, int bits )
      throws IOException
      {
      writeLong( (long)v, bits);
      }

   /**
    * Writes a bit compressed long to the stream.
    * @param v the eight byte, long to write to the stream.
    * @param bits the number of bits to write.
    */
   public void writeLong( long v, int bits)
      throws IOException
      {
      // Clear all bits above the requested number of bits; the
      // unsigned shift keeps the sign bit from filling them with 1's.
      int shift = 64 - bits;
      v = (v << shift) >>> shift;
      for (int i = 0; i < bits; ++i) {
         // Extract bit i of v as 0 or 1
         int bitInt = (int)((v & (1L << i)) >>> i);
         
         _byte |= bitInt << _byteIndex;
         ++_byteIndex;
         
         if (_byteIndex >= 8) {
            super.write(_byte);
            _byte = 0;
            _byteIndex = 0;
            }
         }
      }

   /**
    * Writes a boolean value to the stream.
    */
   public void writeBoolean( boolean b )
      throws IOException
      {

      // Write out a bit representing true or false.  
      long value = (b ? BOOLEAN_TRUE : 0);
      writeLong(value, 1);
      }
   }
