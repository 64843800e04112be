package com.braderex.common.util;

import com.braderex.common.debug.Debug;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Class to calculate a CRC - Cyclic Redundency Check.
 * A 16 bit check word is computed over the data and appended
 * to it. The check word is computed with a table of 256 values
 * built from the polynomial 0x8005; all additions and
 * substractions are done using eXclusive ORs. Running the
 * check over the data with the check word attached yields
 * zero if the data has not been damaged.
 */
public class CheckSum 
{
   private int [] _crcTable = null;
   private static final int CHECKSUMLENGTH = 2;
   
   /**
    * Constructs a CheckSum Object by filling in _crcTable with
    * 256 2-byte integers.
    */
   public CheckSum()
      {
      _crcTable = new int[256];
      _createCrcTable();
      }

   /**
    * Creates a 256 spaced pattern of 2-byte integers to be
    * used throughout this class as _crcTable.
    */
   private void _createCrcTable()
      {
      int poly = 0x8005;
      int crc = 0;
      
      for (int tableIndex = 0; tableIndex < 256; tableIndex++)
         {
         // replace the low byte of crc with the table index
         crc = (crc & ~0xff) + (tableIndex & 0xff);

         for ( int bitIndex = 0; bitIndex < 8; bitIndex++ )
            {
            if ( (crc & 0x0001) == 0x0001  )
               {
               crc >>= 1; // right shift one position, div by 2
                                          
               /* If the Least Significant Bit (LSB) was set,
                * XOR the current value with the polynomial
                * 0x8005. */
               crc ^= poly;
               }
            else
               {
               /* Else shift to the right once. */
               crc >>= 1;
               }
            }

         _crcTable[tableIndex] = crc;
         } 
      }

   /**
    * Calculates a CheckSum on the byte array data.
    * @param  data the byte array to get a 2 byte CheckSum for.
    * @return the byte array data with the 2 byte CheckSum appended.
    */
   
   public byte[] getCheckSum(byte[] data)
      {
      int [] crcTable = this._crcTable;
      int keySize = data.length;
      int totalSize = keySize + CHECKSUMLENGTH;
      byte [] key = new byte[totalSize];
      System.arraycopy(data, 0, key, 0, keySize);

      byte [] placeHolder = new byte[2];
      byte [] indexKey = new byte[1];
      placeHolder[0] = key[1];
      placeHolder[1] = (keySize > 0) ? key[2] : 0;
      int index = 0;
      int innerValue;

      ByteArrayInputStream byteArrayStream = null;
      BitInputStream bitInputStream = null;

      try{
         // key[0] selects the first entry of _crcTable to use.
         indexKey[0] = key[0];
         byteArrayStream = new ByteArrayInputStream(indexKey);
         bitInputStream = new BitInputStream(byteArrayStream);

         // read the first byte, to get the first indexValue.
         index = bitInputStream.readInt(8);
         }
      catch (Exception ex)
         {
         Debug.printStackTrace( Debug.CRITICAL,
            "Exception in getCheckSum " + ex );
         return key;
         }
         
      // Method of computing the checksum:
      for (int i = 0; i < keySize; i++ )
         {
         try
            {
            byteArrayStream = new ByteArrayInputStream(placeHolder);
            bitInputStream = new BitInputStream(byteArrayStream);
            int oldValue = bitInputStream.readInt(16);
            innerValue = crcTable[index];
            // assertion:  0 <= index < _crcTable.length= 256
            int newValue = (innerValue ^ oldValue);
                  
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            BufferedBitOutputStream out = new BufferedBitOutputStream( bo );
            out.writeInt(newValue, 16);
            out.close();
            placeHolder = bo.toByteArray();

            // Stop after the last byte, since no further byte is
            // available to compute the next index.
            if (i == keySize-1)
               {
               break;
               }

            indexKey[0] = placeHolder[0];
            byteArrayStream = new ByteArrayInputStream(indexKey);
            bitInputStream = new BitInputStream(byteArrayStream);

            // reads the first byte of newValue
            index = bitInputStream.readInt(8);

            // keeps the second byte of newValue, then the next
            // byte of the data, to be used on the next
            // incoming input stream.
            placeHolder[0] = placeHolder[1];
            placeHolder[1] = key[i+3];
            }   
         catch (IOException ex)
            {
            Debug.printStackTrace( Debug.CRITICAL,
               "Debug: Exception in getCheckSum " + ex );
            }
         } // end for-loop
         // placeHolder now holds the check bytes.
      key[keySize] = placeHolder[0];
      key[keySize+1] = placeHolder[1];

      return key;
      }      
      
   /**
    * Takes a byte [] key, parses it according to calls of
    * getCheckSum; if the output is zero, then the checkSum
    * succeeded.
    * @param key the CheckSum to decode to verify that the message is decodable.
    * @return true if the CheckSum decoded normally and false if it did not
    * which would suggest data had possibly been corrupted in the meantime.
    */
   public boolean checkCheckSum(byte[] key)
      {
      int [] crcTable = this._crcTable;
      int totalSize = key.length;
      int keySize = totalSize-CHECKSUMLENGTH;
      if (keySize < 1)
         {
         return false;
         }

      byte [] placeHolder = new byte[2];
      byte [] indexKey = new byte[1];
      placeHolder[0] = key[1];
      placeHolder[1] = key[2];
      int index = 0;
      int innerValue;

      ByteArrayInputStream byteArrayStream = null;
      BitInputStream bitInputStream = null;

      try{
         // key[0] selects the first entry of _crcTable to use.
         indexKey[0] = key[0];
         byteArrayStream = new ByteArrayInputStream(indexKey);
         bitInputStream = new BitInputStream(byteArrayStream);
         index = bitInputStream.readInt(8);
         }
      catch (Exception ex)
         {
         Debug.printStackTrace( Debug.CRITICAL,
            "Exception in checkCheckSum " + ex );
         return false;
         }

      for (int i = 0; i < keySize; i++ )
      {
         try
            {
            byteArrayStream = new ByteArrayInputStream(placeHolder);
            bitInputStream = new BitInputStream(byteArrayStream);
            int oldValue = bitInputStream.readInt(16);

            // assertion:  0 <= index < crcTable.length= 256
            innerValue = crcTable[index];

            int newValue = innerValue ^ oldValue;
                  
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            BufferedBitOutputStream out = new BufferedBitOutputStream( bo );
            out.writeInt(newValue, 16);
            out.close();
            placeHolder = bo.toByteArray();

            // Stop after the last byte, since no further byte is
            // available to compute the next index.
            if (i == keySize-1)
               {
               break;
               }

            indexKey[0] = placeHolder[0];
            byteArrayStream = new ByteArrayInputStream(indexKey);
            bitInputStream = new BitInputStream(byteArrayStream);

            // reads the first byte of newValue
            index = bitInputStream.readInt(8);

            // keeps the second byte of newValue, then the next
            // byte of the data, to be used on the next
            // incoming input stream.
            placeHolder[0] = placeHolder[1];
            placeHolder[1] = key[i+3];
            }   
         catch (IOException ex)
            {
            Debug.printStackTrace( Debug.CRITICAL,
               "Debug: Exception in getCheckSum " + ex );
            }
         } // end for-loop
         // placeHolder now holds the remainder, zero if the data is intact.
      
      if (placeHolder[0] == 0 && placeHolder[1] == 0)
         {
         return true;
         }

      return false;
      }
   public int getCheckSumLength()
      {
      return CheckSum.CHECKSUMLENGTH;
      }

   }
