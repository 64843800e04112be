package com.braderex.common.license;

/**
 * Read-only view of a license's dates, limits and feature flags. LicenseInfo implements it, and
 * LicensePolicy judges validity from isEvalLicense, getExpirationDate (compared with
 * System.currentTimeMillis) and getPortCountLimit.
 */
public interface ILicense
{
  static final public int NO_VERSION = 0;

  static final public int MAX_EXPIRATION = 512;

  public int getLicenseVersion();
  public long getExpirationDate();

  public int getAbsExpirationDays();
  public long getGenerationDate();

  public int getPortCountLimit();
  public int getClientLimit();

  public boolean isEvalLicense();
  public boolean isPrerelease();

  public boolean isLite();

  public boolean isPerformanceEnabled();

  public boolean isPolicyEngineEnabled();
  public boolean isPlanningEnabled();

  public boolean isADSIEnabled();

  public boolean isRegistered();
  public boolean isUpgrade();
  public boolean isOEM();
  public int getOEMCode();

  static final public int ONLY_LOCAL_CLIENT = 0;

}
