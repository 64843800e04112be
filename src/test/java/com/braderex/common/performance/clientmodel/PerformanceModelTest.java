/*
 * Checks that PerformanceDataGenerator feeds PerformanceModel samples for a registered switch and
 * notifies listeners, and that a deleted generator adds nothing more. Both objects are shared
 * singletons, so each test undoes what it sets up.
 */
package com.braderex.common.performance.clientmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.braderex.common.performance.PerformanceData;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class PerformanceModelTest
{
  @Test
  public void listenerReceivesGeneratedSamplesForARegisteredSwitch() throws Exception
  {
    final BlockingQueue sources = new ArrayBlockingQueue(100);
    PerformanceModel model = PerformanceModel.getInstance();
    PerformanceDataGenerator generator = PerformanceDataGenerator.createInstance();
    // Each notification's source is the switch name, queued so the test thread can wait for it.
    ActionListener listener = e -> sources.add(e.getSource());
    model.addSwitchPerformanceListener(listener);
    try {
      generator.registerSwitch("switch-1");
      // poll returns null if nothing arrives within five seconds, which fails the assertion.
      assertEquals("switch-1", sources.poll(5, TimeUnit.SECONDS));

      ArrayList samples = model.getHourlyPerformanceCircularBuffer("switch-1");
      // After the first sample, the circular buffer position is still 0.
      assertEquals(0, model.getCurrentPositionInCircularBuffer("switch-1"));
      PerformanceData sample = (PerformanceData) samples.get(0);
      assertEquals(33, sample.getTxThroughput().length);
      assertNotNull(sample.getString());
    } finally {
      // Cleanup runs in finally so the singletons don't go on feeding later tests.
      model.removeSwitchPerformanceListener(listener);
      PerformanceDataGenerator.deleteInstance();
    }
  }

  @Test
  public void deletedGeneratorAddsNoSamplesToRealData() throws Exception
  {
    PerformanceDataGenerator.createInstance();
    PerformanceDataGenerator.deleteInstance();
    ArrayList samples = new ArrayList();
    PerformanceModel.getInstance().getPerformanceHashMap().put("switch-2", samples);
    try {
      // This gives a generator that kept running time to add samples to the list.
      Thread.sleep(1500);
      assertEquals(0, samples.size());
    } finally {
      PerformanceModel.getInstance().getPerformanceHashMap().remove("switch-2");
    }
  }
}
