/*
 * Tests LicensePolicy's validity and expiry rules, and how LicenseInfo merges a base licence with
 * a list of upgrade licences. TestLicense lets each test set ports, expiry, the evaluation flag
 * and the performance, planning and upgrade flags, while its other getters return fixed values.
 */
package com.braderex.common.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class LicensePolicyTest
{
  /**
   * A licence built here among the tests alone, to reach the policy's branches.
   */
  static class TestLicense implements ILicense
  {
    /**
     * Package-visible so tests can set flags after construction, as the merge test does.
     */
    int ports;
    long expiration;
    boolean eval, performance, planning, upgrade;

    TestLicense(int ports, boolean eval, long expiration)
    {
      this.ports = ports;
      this.eval = eval;
      this.expiration = expiration;
    }

    public int getLicenseVersion() { return NO_VERSION; }
    public long getExpirationDate() { return expiration; }
    public int getAbsExpirationDays() { return 0; }
    public long getGenerationDate() { return 0; }
    public int getPortCountLimit() { return ports; }
    public int getClientLimit() { return 0; }
    public boolean isEvalLicense() { return eval; }
    public boolean isPrerelease() { return false; }
    public boolean isLite() { return false; }
    public boolean isPerformanceEnabled() { return performance; }
    public boolean isPolicyEngineEnabled() { return false; }
    public boolean isPlanningEnabled() { return planning; }
    public boolean isADSIEnabled() { return false; }
    public boolean isRegistered() { return false; }
    public boolean isUpgrade() { return upgrade; }
    public boolean isOEM() { return false; }
    public int getOEMCode() { return 0; }
  }

  @Test
  public void rejectsNoLicenceAnExpiredEvaluationAndZeroPorts()
  {
    long now = System.currentTimeMillis();
    assertFalse(LicensePolicy.isValid(null));
    // An evaluation licence that ended a minute ago is both invalid and expired.
    assertFalse(LicensePolicy.isValid(new TestLicense(64, true, now - 60000)));
    assertTrue(LicensePolicy.isExpired(new TestLicense(64, true, now - 60000)));
    // Zero ports makes a full licence invalid even though its date does not count against it.
    assertFalse(LicensePolicy.isValid(new TestLicense(0, false, 0)));
    // A LicenseInfo built with no licence is expected to be invalid.
    assertFalse(LicensePolicy.isValid(new LicenseInfo()));
    // An evaluation licence before its date, and a full licence whatever its date, are in force.
    assertTrue(LicensePolicy.isValid(new TestLicense(64, true, now + 3600000)));
    assertTrue(LicensePolicy.isValid(new TestLicense(64, false, now - 60000)));
  }

  @Test
  public void mergedLicenceAddsUpgradesPortsAndFlagsAndKeepsUpgrade()
  {
    TestLicense base = new TestLicense(64, false, 0);
    base.upgrade = true;
    TestLicense first = new TestLicense(32, false, 0);
    first.performance = true;
    TestLicense second = new TestLicense(16, false, 0);
    second.planning = true;
    ArrayList upgrades = new ArrayList();
    upgrades.add(first);
    // The null entry sits between real upgrades; the merge must skip it and still count the
    // upgrade after it.
    upgrades.add(null);
    upgrades.add(second);

    LicenseInfo merged = new LicenseInfo(base, upgrades);
    // 64 from the base plus 32 and 16 from the two upgrades gives 112.
    assertEquals(112, merged.getPortCountLimit());
    assertTrue(merged.isPerformanceEnabled());
    assertTrue(merged.isPlanningEnabled());
    // The base's upgrade flag survives the merge, and also survives wrapping with no upgrade list.
    assertTrue(merged.isUpgrade());
    assertTrue(new LicenseInfo(base).isUpgrade());
    // A null upgrade list leaves the base's 64 ports unchanged.
    assertEquals(64, new LicenseInfo(base, null).getPortCountLimit());
  }
}
