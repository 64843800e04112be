package com.braderex.common.system;

import com.braderex.common.exception.ChainedException;

/**
 * This exception is thrown when parsing a SAN file fails due to a user
 * error.
 */
public class SanFileFormatException extends ChainedException
{
   /**
    * All constructors are package-private, so only classes in this package can create it.
    */
   static final long serialVersionUID = 1L;

   /**
    * Base constructor.
    */
   SanFileFormatException()
   {
      super();
   }

   /**
    * Constructs a SanFileFormatException with a description of the error.
    * @param msg Description of the error.
    */
   SanFileFormatException(String msg)
   {
      super(msg);
   }

   /**
    * Creates a new SanFileFormatException with the specified nested
    * throwable.
    *
    * @param tbl The Throwable used to cause this SanFileFormatException.
    */
   SanFileFormatException(Throwable tbl)
   {
      super(tbl);
   }

   /**
    * Creates a new SanFileFormatException with the specified nested
    * throwable and a description of the exception.
    *
    * @param msg Description of the exception.
    * @param tbl The Throwable used to cause this SanFileFormatException.
    */
   SanFileFormatException(String msg, Throwable tbl)
   {
      // Keeps the parse failure as the cause, as SanFile does for a bad subnet line.
      super(msg, tbl);
   }
}
