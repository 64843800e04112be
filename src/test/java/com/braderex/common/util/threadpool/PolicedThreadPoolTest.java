/*
 * Runs the pool's console main on its own thread with System.in and System.out swapped for
 * in-memory streams, feeds it a scripted run of lines, and checks both the captured transcript and
 * that the thread ends once the input runs out. It then makes a fresh pool and waits for one task
 * to run, showing that workers are live again after a close.
 */
package com.braderex.common.util.threadpool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class PolicedThreadPoolTest {

    @Test
    public void consoleShowsClosesAndRestartsThePoolAndEndsWithItsInput() throws Exception {
        InputStream stdin = System.in;
        PrintStream stdout = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // The input lines are, in order: empty, "c", empty, "r", empty. The expected transcript
        // answers each with one prompt: a status line, the close, a failed status, the restart, a
        // status again, and then the exit at end of input.
        System.setIn(new ByteArrayInputStream("\nc\n\nr\n\n".getBytes()));
        System.setOut(new PrintStream(captured, true));
        Thread console = new Thread() {
            public void run() {
                PolicedThreadPool.main(new String[0]);
            }
        };
        try {
            console.start();
            // The join is bounded so that a console still blocked on input cannot hang the test;
            // the isAlive check below turns that case into a failure.
            console.join(10000);
        } finally {
            // The real streams are restored in finally, so later tests get them back even if start
            // or join throws.
            System.setIn(stdin);
            System.setOut(stdout);
        }
        assertFalse("console still reading after the end of its input", console.isAlive());
        String text = captured.toString();
        // (?s) lets .* span line breaks, and \s+ absorbs whatever line endings the console prints
        // between prompts.
        assertTrue(text, text.matches("(?s)>TaskQueue size: 0 Worker Count: 10\\s+>----->ThreadPool closed.*"
            + ">ThreadPool is closed...\\[FAIL\\]\\s+>Unit test restarted...\\[SUCCESS\\]\\s+"
            + ">TaskQueue size: 0 Worker Count: 10\\s+>EXITING unit test.*"));

        // A pool made after a close has live workers again.
        PolicedThreadPool pool = PolicedThreadPool.getInstance();
        final CountDownLatch done = new CountDownLatch(1);
        // The latch is counted down only when a worker executes this task; if none runs it within
        // five seconds, await returns false.
        pool.addTask(new ITask() {
            public void execute() {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        pool.close();
    }
}
