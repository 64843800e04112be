package com.braderex.common.license;

/**
 * This class is used for enforcing policy on the license.
 */

public final class LicensePolicy
{

  /**
   * Checks whether the license is valid.
   * @return True if the license is valid and false otherwise.
   */
   public static boolean isValid(ILicense license)
  {
    // The license cannot be null.
    if( license == null )
    {
      return false;
    }
    
    // The license cannot be expired.
    if( isExpired(license) )
    {
      return false;
    }

    // The license must support a positive number of ports.
    if( license.getPortCountLimit() <= 0 )
    {
      // This rejects zero-port licenses such as a default LicenseInfo.
      return false;
    }

    return true;
  }
  
  /**
   * Checks whether the license is expired.
   * @return True if the license is not currently valid (e.g. expired), 
   *   false if the license is currently valid.
   */
  public static boolean isExpired(ILicense license)
  {
    // The license cannot be null.
    if( license == null )
    {
      return true;
    }
    
    // We only consider evaluation licenses as being potentially expired.
    if( !license.isEvalLicense() )
    {
      // Non-eval licenses never expire, whatever their expiration date.
      return false;
    }
    
    // Still valid at the exact expiration millisecond; expired only after it.
    return System.currentTimeMillis() > license.getExpirationDate();
  }
  
}
