package com.braderex.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * Provides operations to read binary data from an inputstream
 * on a per bit basis. No clean way to support this provided
 * by the java.io package.
 */
public class BitInputStream
  extends FilterInputStream
   {
   /** Holds the current byte being read */
   private int _byte = 0;

   /** Specifies the current bit being read from _byte */
   private int _byteIndex = -1;

   /**
    * Creates a new input stream to read bits from the given input stream.
    * It reads the data from the stream a byte at a time.
    * @param in the input stream to filter on bits.
    */
   public BitInputStream( InputStream in )
      {
      super(in);
      }

   /**
    * Reads a bit compressed short from the stream.
    * @param bits the number of bits to read.
    * @return a two byte, short read from the stream.
    */
   public short readShort( int bits )
      throws IOException
      {
      return (short)(readLong( bits));
      }

   /**
    * Reads a bit compressed int from the stream.
    * @param bits the number of bits to read.
    * @return a four byte, int read from the stream.
    */
   public int readInt( int bits )
      throws IOException
      {
      return (int)(readLong( bits));
      }

   /**
    * Reads a bit compressed long from the stream.
    * @param bits the number of bits to read.
    * @return an eight byte, long read from the stream.
    */
   public long readLong( int bits )
      throws IOException
      {
      long v = 0;
      for (int i = 0; i < bits; ++i) {
         if ((_byteIndex >= 8) || (_byteIndex < 0)) {
            _byte = super.read();
            if (_byte < 0) {
               throw new EOFException("BitInputStream attempted to read past end of data.");
            }
            _byteIndex = 0;
            }
         long bitValue = (_byte & (1L<<_byteIndex))>>>_byteIndex;
         
         v |= (bitValue << i);
         _byteIndex++;
      }
      return v;
      }

   /**
    * Reads a boolean value from the stream.
    */
   public boolean readBoolean()
      throws IOException
      {
      // Read the bit as a long and determine truth based on that value
      long bit = readLong(1);
      return (bit == 1L);
      }

   /**
    * A test method, which uses this class and its opposite on a
    * constructed bit set. It prints out the amount of bytes 
    * without bit compression first, then the amount of bytes with
    * bit compression, and finally the data read in to signify a
    * successful round trip.
    * @param args the arguments of a command line call
    */
   static public void main(String[] args)
      {
      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      BufferedBitOutputStream out = new BufferedBitOutputStream( bo );
      
      // Initialize values to write
      int smallInt     = 33;
      int mediumInt    = 5;
      int largeInt     = 11;
      long shortLong   = 7;
      long timestamp   = new Date().getTime();
      
      int smallBits    = 7;
      int mediumBits   = 7;
      int largeBits    = 5;
      int shortLongBits= 6;
      int timestampBits= 64;
      boolean trueFlag = true;
      boolean falseFlag = false;
      // Initialize values under which to read data
      int l1, l2, l3;
      long l4, l5;
      boolean t1, t2;

      try {
         out.writeInt( smallInt, smallBits);
         out.writeInt( mediumInt, mediumBits);
         out.writeInt( largeInt, largeBits);
         out.writeLong( shortLong, shortLongBits);
         out.writeLong( timestamp, timestampBits);
         out.writeBoolean( trueFlag );
         out.writeBoolean( falseFlag );    
         out.close();
         }
      catch (IOException ex) { ex.printStackTrace(); }
      byte[] buffer = bo.toByteArray();

      // The number of bytes without bit compression would be
      // 4+4+4+8+8+1+1
      System.err.println("Without bit compression this data would be 30 bytes");
      System.err.println("Bit Buffer size: "+buffer.length+" bytes");
         
      ByteArrayInputStream bi = new ByteArrayInputStream( buffer );
      BitInputStream in = new BitInputStream( bi );

      l1 = l2 = l3 = 0;
      l4 = l5 = 0L;
      t1 = t2 = false;
         
      try {
         l1 = in.readInt( smallBits);
         l2 = in.readInt( mediumBits);
         l3 = in.readInt( largeBits);
         l4 = in.readLong( shortLongBits);
         l5 = in.readLong( timestampBits);
         t1 = in.readBoolean();
         t2 = in.readBoolean();
         in.close();
         }
      catch (IOException ex) { ex.printStackTrace(); }

      System.err.println("l1: "+l1);
      System.err.println("l2: "+l2);
      System.err.println("l3: "+l3);
      System.err.println("l4: "+l4);
      System.err.println("l5: "+l5);
      System.err.println("f1: "+t1);
      System.err.println("f2: "+t2);
      }
    
    
   }
