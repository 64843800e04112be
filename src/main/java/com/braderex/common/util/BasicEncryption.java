package com.braderex.common.util;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.ParseException;

/**
 * This class provides a strategy to perform a simple
 * byte encryption for obscure data.
 * <p>
 * The bytes are first swapped endpoint-to-endpoint, then rotated so
 * that the first key.hashCode() % length bytes move to the end.
 */
public class BasicEncryption
   implements IEncryptionStrategy
   {
   /**
    * Encrypts the given byte buffer. Simply obscures the data
    * using byte swapping and rotation. This code assumes that
    * the data is not sensitive like passwords.
    *
    * @param byteArray the array of bytes to encrypt
    * @param key the string to be used to perform encryption
    * @return the encrypted byte array
    */
   public byte[] encrypt( byte[] byteArray, String key )
      {
      byte[] encryptedWOLicenseVersion = null;
      
      encryptedWOLicenseVersion = _encrypt( byteArray, key );

      return encryptedWOLicenseVersion;
      }

    /**
     * Performs the encryption for encrypt.
     */
    private byte[] _encrypt( byte[] byteArray, String key )
        {
        if (byteArray == null)
            {
            return null;
            }

        int arrayLength = byteArray.length;

        int hashValue = key.hashCode();
        int numberOfShift = 0;

        // a byte array of length 0 does not need to
        // be encrypted.
        if (arrayLength == 0)
            {
            return byteArray;
            }
        numberOfShift = hashValue % arrayLength;
        if (numberOfShift < 0)
            {
            numberOfShift += arrayLength;
            }
        byte[] shiftArray = new byte[arrayLength];

        // first, swap the bytes
        shiftArray = _swapBytes( byteArray, arrayLength );

        // then rotate the bytes
        byte[] rotateArray = new byte[arrayLength];
        byte[] firstArray = new byte[numberOfShift];
        int theRest = arrayLength - numberOfShift;
        byte[] secondArray = new byte[theRest];

        // chops off the beginning of the array
        System.arraycopy(shiftArray, 0, firstArray, 0, numberOfShift);
        int shiftRight = numberOfShift;
        // chops off the last array
        System.arraycopy(shiftArray, shiftRight, secondArray, 0, theRest);

        System.arraycopy( secondArray, 0, rotateArray, 0, theRest );
        System.arraycopy( firstArray, 0, rotateArray, theRest, numberOfShift );

            return rotateArray;
        }

      /**
       * Decrypts the given byte buffer.
       *
       * @param byteArray the array of bytes to decrypt
       * @param key the string to be used to perform decryption
       * @return the decrypted byte array
       */
      public byte[] decrypt( byte[] byteArray, String key )
         throws ParseException
         {
         byte[] decryptedWOLicenseVersion = null;

         decryptedWOLicenseVersion = _decrypt( byteArray, key );
         return decryptedWOLicenseVersion;
         }

    /**
    * Performs the decryption for decrypt.
    */
    private byte[] _decrypt( byte[] byteArray, String key )
        throws ParseException
        {
        if (byteArray == null)
            {
            throw new ParseException("Tried to decrypt null byte buffer");
            }

        // a byte array of length 0 does not need to
        // be decrypted.
        if (byteArray.length == 0)
            {
            return new byte[0];
            }
        int arrayLength = byteArray.length;

        int hashValue = key.hashCode();
        int numberOfShiftRight = hashValue % arrayLength;
        if (numberOfShiftRight < 0)
            {
            numberOfShiftRight += arrayLength;
            }
        int numberOfShiftLeft = arrayLength - numberOfShiftRight;

        // first, rotate the bytes back
        byte[] rotateArray = new byte[arrayLength];
        byte[] firstArray = new byte[numberOfShiftLeft];
        byte[] secondArray = new byte[numberOfShiftRight];

        // chops off the beginning of the array
        System.arraycopy(byteArray, 0, firstArray, 0, numberOfShiftLeft);
        // chops off the end of the array
        int secondeArrayIndex = numberOfShiftLeft;
        System.arraycopy(byteArray, secondeArrayIndex, secondArray, 0, numberOfShiftRight);

        System.arraycopy( secondArray, 0, rotateArray, 0, numberOfShiftRight );
        System.arraycopy( firstArray, 0, rotateArray, numberOfShiftRight, numberOfShiftLeft );

            // second, swap the bytes
            byte[] shiftArray = new byte[arrayLength];
            shiftArray = _swapBytes( rotateArray, arrayLength );
            return shiftArray;
        }

    /**
    * Exchanges the first and last bytes, the second and second
    * to the last bytes, etc.
    *
    * @param byteArray the array of bytes to swap
    * @param arrayLength the length of the array
    * @return the new byte array with the swapped bytes.
    */
    private byte[] _swapBytes( byte[] byteArray, int arrayLength )
            {

            if (arrayLength < 0)
                {
                Debug.println("arrayLength is negative");
                    return null;
                }

            byte [] shiftArray = new byte[arrayLength];
            int foreByte = 0;
            int innerNumber = 0;
            if (arrayLength % 2 == 0)
                {
                // when arrayLength is even, this algrithm works
                for (int i = arrayLength/2; i < arrayLength; i++)
                    {
                    foreByte = i - 2*(innerNumber++) - 1;
                    shiftArray[i] = byteArray[foreByte];
                    shiftArray[foreByte] = byteArray[i];
                    }
                }
            else if (arrayLength % 2 == 1)
                {
                // when arrayLength is odd, this algorithm will work.
                // we need to leave the middle byte flat, but
                // the innerNumber should start at the next one.
                innerNumber = 1;
                for (int i = (arrayLength+1)/2; i < arrayLength;
                    i++)
                    {
                    foreByte = i - 2*(innerNumber++);
                    shiftArray[i] = byteArray[foreByte];
                    shiftArray[foreByte] = byteArray[i];
                    }
                // put the byte that was unchanged in the shiftArray
                shiftArray[ (arrayLength - 1)/2] =
                    byteArray[ (arrayLength - 1)/2];
                }
            else return shiftArray;

            return shiftArray;
            }

   }
