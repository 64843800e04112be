/*
 * Runs Scheduler's loop on its own thread named "scheduler" and adds one-time tasks that record
 * their due time and actual run time in a shared list. The tests check that tasks run in due order
 * within a short window, and that after setRunning(false) one more add is followed by the thread
 * ending without running that task. They also check that a throwing task does not end the loop,
 * and that a head added while the loop reads the old head's time is not missed.
 */
package com.braderex.common.util.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SchedulerTest {

    /** A one-time task that notes when it ran. */
    static class Task implements ISchedule {
        final long due;
        final List ran;

        Task(long due, List ran) {
            this.due = due;
            this.ran = ran;
        }

        public long getNextExecutionTime() { return due; }
        public void updateNextExecutionTime() {}
        public int getScheduleType() { return ONE_TIME_TYPE; }

        public void execute() {
            synchronized (ran) {
                ran.add(new long[] {due, System.currentTimeMillis()});
            }
        }
    }

    @Test
    public void tasksRunEachAtItsTimeUntilTheSchedulerIsStopped() throws Exception {
        Scheduler scheduler = new Scheduler();
        Thread thread = new Thread(scheduler, "scheduler");
        thread.start();
        List ran = new ArrayList();
        long now = System.currentTimeMillis();
        // Due under a second apart, the later one added first.
        assertTrue(scheduler.addSched(new Task(now + 1400, ran)));
        assertTrue(scheduler.addSched(new Task(now + 700, ran)));
        assertEquals(2, scheduler.getSize());

        // After 2 seconds both due times have passed.
        Thread.sleep(2000);
        assertTrue(scheduler.isRunning());
        assertEquals(2, ran.size());
        for (int i = 0; i < 2; i++) {
            long[] run = (long[]) ran.get(i);
            // The entries are in due order: now+700 first, then now+1400, that is 700 times (i+1).
            assertEquals(now + 700 * (i + 1), run[0]);
            // Each task ran no earlier than its due time and less than 400 ms late.
            assertTrue(run[1] >= run[0] && run[1] < run[0] + 400);
        }

        scheduler.setRunning(false);
        // The add after stopping is followed by the thread ending within 5 seconds, and this task
        // never runs, so the count stays 2.
        scheduler.addSched(new Task(System.currentTimeMillis() + 300, ran));
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertEquals(2, ran.size());
    }

    @Test
    public void aFailingTaskDoesNotStopTheLaterOnes() throws Exception {
        Scheduler scheduler = new Scheduler();
        Thread thread = new Thread(scheduler, "scheduler");
        thread.start();
        List ran = new ArrayList();
        long now = System.currentTimeMillis();
        // The first task throws; the second still runs 300 ms later and the thread stays alive.
        scheduler.addSched(new Task(now + 300, ran) {
            public void execute() {
                throw new IllegalStateException("task failed");
            }
        });
        scheduler.addSched(new Task(now + 600, ran));

        Thread.sleep(1200);
        assertEquals(1, ran.size());
        assertTrue(thread.isAlive());
        scheduler.setRunning(false);
        // A task due now is added, and the join allows the thread up to 5 seconds to end.
        scheduler.addSched(new Task(System.currentTimeMillis(), ran));
        thread.join(5000);
    }

    @Test
    public void aHeadAddedWhileTheLoopReadsTheOldHeadRunsOnTime() throws Exception {
        Scheduler scheduler = new Scheduler();
        Thread thread = new Thread(scheduler, "scheduler");
        thread.start();
        List ran = new ArrayList();
        final long now = System.currentTimeMillis();
        // The loop reads this head's time slowly, so the next add comes between read and wait.
        scheduler.addSched(new Task(now + 1000, ran) {
            public long getNextExecutionTime() {
                // Only the scheduler thread is slowed, so the test thread's later add is not held
                // up.
                if (Thread.currentThread().getName().equals("scheduler")) {
                    try { Thread.sleep(100); } catch (InterruptedException e) { }
                }
                return due;
            }
        });
        // After 30 ms the loop is partway through its 100 ms read of this head, so the next add
        // lands inside that read.
        Thread.sleep(30);
        scheduler.addSched(new Task(now + 200, ran));

        // At about 630 ms the new head due at 200 must have run, while the old one due at 1000 has
        // not yet.
        Thread.sleep(600);
        assertEquals(1, ran.size());
        scheduler.setRunning(false);
        // Due time 0 has already passed; the add is followed by the join, which waits up to 5
        // seconds for the thread to end.
        scheduler.addSched(new Task(0, ran));
        thread.join(5000);
    }
}
