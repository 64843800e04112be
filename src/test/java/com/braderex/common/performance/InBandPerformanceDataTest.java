/*
 * Checks that InBandPerformanceData.extractInBandData reads per-LUN timings from a system
 * component's port and SCSI property collections into one row per LUN.
 */
package com.braderex.common.performance;

import static org.junit.Assert.assertArrayEquals;

import com.braderex.common.discovery.ISystemComponent;
import com.braderex.common.sanutil.PropertyCollection;

import java.lang.reflect.Proxy;

import org.junit.Test;

public class InBandPerformanceDataTest
{
  @Test
  public void aLunMissingItsTimingDoesNotTakeThePreviousLuns()
  {
    final PropertyCollection port = new PropertyCollection();
    port.setPropertyValue("NOL", "3");
    final PropertyCollection scsi = new PropertyCollection();
    scsi.setPropertyValue("S_LUN0", "0");
    scsi.setPropertyValue("S_TIM0", "1.5");
    scsi.setPropertyValue("S_LUN1", "1");
    scsi.setPropertyValue("S_LUN2", "2");
    scsi.setPropertyValue("S_TIM2", "0.25");
    // The server's system component, answering only the two collections the data is read from.
    ISystemComponent component = (ISystemComponent) Proxy.newProxyInstance(
        ISystemComponent.class.getClassLoader(), new Class[] {ISystemComponent.class},
        (proxy, method, args) -> method.getName().equals("getPortPropertiesCollection") ? port
            : method.getName().equals("getSCSIAttributesPropertiesCollection") ? scsi : null);

    InBandPerformanceData data = new InBandPerformanceData();
    data.extractInBandData(component);
    // NOL gives three rows, and S_TIM values are scaled by a million (1.5 becomes 1500000, 0.25
    // becomes 250000). LUN 1 has no S_TIM1, so it gets IBPC.inbandGetFailed instead of LUN 0's
    // 1500000.
    assertArrayEquals(new int[][] {{1500000}, {IBPC.inbandGetFailed}, {250000}}, data.getInBandData());
  }
}
