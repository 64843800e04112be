package com.braderex.common.license;

/**
 * Listener callback that is handed the new ILicense through licenseChanged.
 */
public interface ILicenseObserver
{
  public void licenseChanged(ILicense newLicense);
}
