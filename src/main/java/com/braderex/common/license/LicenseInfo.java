/*
 * Immutable, serializable value that holds a license's dates, limits and feature flags and
 * implements ILicense with plain getters. Fields are assigned only in the constructors. The
 * default constructor leaves everything zero or false, one copies another ILicense field by field,
 * and one copies a base license and then folds a list of upgrade licenses into its port limit and
 * two feature flags. toString renders the dates in the default locale's full date format.
 */
package com.braderex.common.license;

import com.braderex.common.util.IImmutable;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LicenseInfo implements ILicense, Serializable, IImmutable
{
  static final long serialVersionUID = 0x1L;

  /**
   * Milliseconds since the epoch, since toString turns it into a Date and LicensePolicy compares
   * it with System.currentTimeMillis.
   */
  private long _expirationDate        = 0;
  private int _absExpirationDays      = 0;
  private long _generationDate        = 0;
  private int _portCountLimit         = 0;

  private boolean _isEvalLicense      = false;
  private boolean _isPrerelease       = false;
  private boolean _isLite             = false;
  private boolean _isPerformanceEnabled= false;
  private boolean _isPolicyEngineEnabled= false;
  private boolean _isPlanningEnabled=false;
  private boolean _isADSIEnabled    = false;
  private boolean _isRegistered       = false;
  private boolean _isOEM              = false;
  private int _oemCode                = 0;
  private boolean _isUpgrade         = false;
  private int _clientLimit            = 0;

  /**
   * Every field keeps its zero or false default, so this license has no ports and fails
   * LicensePolicy.isValid.
   */
  public LicenseInfo()
  {
  }

   /*
    * This is a copy constructor which creates a LicenseInfo based on the
    * contents of an existing license.
    */
  public LicenseInfo( ILicense license )
  {
    // license must be non-null. Each value is read once through the interface into a primitive
    // field, so later changes to the source are not reflected.
    _expirationDate     = license.getExpirationDate();
    _absExpirationDays  = license.getAbsExpirationDays();
    _generationDate     = license.getGenerationDate();
    _portCountLimit     = license.getPortCountLimit();
    _isEvalLicense      = license.isEvalLicense();
    _isPrerelease       = license.isPrerelease();
    _isLite				= license.isLite();
    _isPerformanceEnabled= license.isPerformanceEnabled();
    _isPolicyEngineEnabled = license.isPolicyEngineEnabled();
    _isPlanningEnabled= license.isPlanningEnabled();
    _isADSIEnabled      = license.isADSIEnabled();
    _isRegistered       = license.isRegistered();
    _isOEM              = license.isOEM();
    _clientLimit        = license.getClientLimit();
    _oemCode            = license.getOEMCode();
    _isUpgrade          = license.isUpgrade();

  }


  /*
   * This is a copy constructor which creates a LicenseInfo taking base license and applying on top of it
   * all upgrade licenses from upgradeList
   */
  public LicenseInfo( ILicense license,  ArrayList upgradeLicenseList)
  {
    // Everything except the port limit and the performance and planning flags comes from the base
    // license alone, including its upgrade flag.
    _expirationDate     = license.getExpirationDate();
    _absExpirationDays  = license.getAbsExpirationDays();
    _generationDate     = license.getGenerationDate();
    _portCountLimit     = license.getPortCountLimit();
    _isEvalLicense      = license.isEvalLicense();
    _isPrerelease       = license.isPrerelease();
    _isLite				= license.isLite();
    _isPerformanceEnabled= license.isPerformanceEnabled();
    _isPolicyEngineEnabled = license.isPolicyEngineEnabled();
    _isPlanningEnabled= license.isPlanningEnabled();
    _isADSIEnabled      = license.isADSIEnabled();
    _isRegistered       = license.isRegistered();
    _isOEM              = license.isOEM();
    _clientLimit        = license.getClientLimit();
    _oemCode            = license.getOEMCode();
    _isUpgrade          = license.isUpgrade();

     // A null list leaves the result equal to a plain copy of the base license.
     if( upgradeLicenseList != null)
     {
         for( int i=0; i< upgradeLicenseList.size(); i++)
         {
             ILicense upgradeLicense = (ILicense)upgradeLicenseList.get(i);
             // Null entries are skipped instead of failing the merge.
             if( upgradeLicense == null )
             {
                 continue;
             }
             // Port limits add up: a base of 16 ports with upgrades of 8 and 32 gives 56.
             _portCountLimit += upgradeLicense.getPortCountLimit();

             // Feature flags only turn on: an upgrade can grant performance or planning but never
             // removes them from the base.
             if( upgradeLicense.isPerformanceEnabled() )
                 _isPerformanceEnabled = true;

             if( upgradeLicense.isPlanningEnabled() )
                 _isPlanningEnabled = true;
         }
     }
  }

  public String toString()
  {
    // Leaves out the absolute expiration days and the upgrade flag.
    return "License -   generation_date: "+_getDateFormat(getGenerationDate())+"  ports: " + _portCountLimit +
      "  expiration_date: "+ _getDateFormat(getExpirationDate()) + "  clients: " + _clientLimit +
      "  lite: "+	_isLite +
      "  prerelease: " + _isPrerelease +
      "  eval: " +	_isEvalLicense +
      "  performance: " + _isPerformanceEnabled +
      "  policy: " +	_isPolicyEngineEnabled +
      "  planning: " +	_isPlanningEnabled +
      "  ADSI: " +	_isADSIEnabled +
      "  Registered: " +	_isRegistered +
      "  OEM: " +	_isOEM +
      "  OEMCode: " +	_oemCode
      ;
  }

  private String _getDateFormat(long date)
  {
      // Creates a new formatter on every call, in the default locale; a date of 0 prints the epoch
      // day in the local time zone.
      DateFormat df = DateFormat.getDateInstance(DateFormat.FULL );
      return df.format(new Date(date));
  }

  /**
   * Always NO_VERSION; this class carries no version of its own.
   */
  public int getLicenseVersion() { return NO_VERSION; }

  public long getExpirationDate() { return _expirationDate; }
  public int getAbsExpirationDays() { return _absExpirationDays; }
  public long getGenerationDate() { return _generationDate; }

  public int getPortCountLimit() { return _portCountLimit; }

  public boolean isEvalLicense() { return _isEvalLicense; }
  public boolean isPrerelease() { return _isPrerelease; }
  public boolean isLite() { return _isLite; }
  public boolean isPerformanceEnabled() { return _isPerformanceEnabled; }
  public boolean isPolicyEngineEnabled() { return _isPolicyEngineEnabled; }
  public boolean isPlanningEnabled() { return _isPlanningEnabled; }

  public boolean isRegistered() { return _isRegistered; }
  public boolean isOEM() { return _isOEM; }
  public int getOEMCode() { return _oemCode; }
  public boolean isUpgrade() { return _isUpgrade; }
  public int getClientLimit() { return _clientLimit; }
  public boolean isADSIEnabled() { return _isADSIEnabled; }
}
