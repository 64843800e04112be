/*
 * Checks the debug package from outside: an ini file that sets the level, the output file, tag
 * states and a save-stacks file; how filtered packages match; naming the caller from the stack;
 * and CodeTimer's lap, stop and elapsed counts. Tests that swap System.out put it back in a
 * finally block, and the filter test removes the package it adds, so no test leaves its setting to
 * the others.
 */
package com.braderex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braderex.common.debug.CodeTimer;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.debug.StackInspector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.Test;

public class DebugTest {

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void iniFileSetsLevelTagsAndOutputFile() throws Exception {
        File dir = Files.createTempDirectory("debug").toFile();
        File out = new File(dir, "out.txt");
        File stacks = new File(dir, "stacks.txt");
        File ini = new File(dir, "debug.ini");
        FileWriter w = new FileWriter(ini);
        // The ini text sets level full and sends output to the out file. A leading plus makes tag
        // j19.on visible and a leading minus hides j19.off. It also names the stacks file for
        // traces of j19.on.
        w.write("<level=full>\n<output=" + out.getPath() + ">\n+j19.on\n-j19.off\n<savestacks=j19.on," + stacks.getPath() + ">\n");
        w.close();

        PrintStream stdout = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // The capturing stream is in place only while quickStart runs, yet lines printed later are
        // expected in it, so Debug is expected to keep the stream it found at start-up.
        System.setOut(new PrintStream(captured, true));
        try {
            Debug.quickStart(ini.getPath());
        } finally {
            System.setOut(stdout);
        }
        // The tags are made after the file was read: their states come from re-reading it, by
        // its path, not by a name in the working directory.
        DebugTag on = DebugTag.getDebugTag("j19.on");
        DebugTag off = DebugTag.createDebugTag("j19.off", null);
        assertTrue(on.isVisible());
        assertFalse(off.isVisible());

        Debug.println(Debug.INFORMATIONAL, on, "shown");
        Debug.println(Debug.CRITICAL, off, "hidden");
        Debug.printStackTrace(Debug.CRITICAL, on, "first trace");
        Debug.printStackTrace(Debug.CRITICAL, on, "second trace", new IllegalStateException("boom"));

        String text = captured.toString();
        // A printed line is expected between <<-- and ->>, on the console and in the output file
        // alike.
        assertTrue(text, text.contains("<<--shown->>"));
        assertFalse(text, text.contains("hidden"));
        text = read(out);
        assertTrue(text, text.contains("<<--shown->>"));
        assertFalse(text, text.contains("hidden"));
        // Both traces are kept in the save-stacks file, each with its stack.
        text = read(stacks);
        // The first trace has no exception, so the stack kept for it is the caller's, which names
        // this test method.
        assertTrue(text, text.contains("first trace") && text.contains("DebugTest.iniFileSetsLevelTagsAndOutputFile"));
        assertTrue(text, text.contains("second trace") && text.contains("IllegalStateException: boom"));
    }

    @Test
    public void packageFilterMatchesOnlyAtPackageBoundaries() {
        Debug.addFilterPackage("com.a");
        assertTrue(Debug.packageFiltered("com.a"));
        assertTrue(Debug.packageFiltered("com.a.B"));
        // The filter matches the package itself and names below it at a dot, but neither a longer
        // segment such as com.ab nor a name that only contains com.a further in.
        assertFalse(Debug.packageFiltered("com.ab.C"));
        assertFalse(Debug.packageFiltered("x.com.a.B"));
        Debug.removeFilterPackage("com.a");
    }

    @Test
    public void stackInspectorNamesTheCallersPackage() {
        assertEquals("com.braderex.common", StackInspector.getCallerPackageName());
        // The first stack line is expected as class name, a dot and the method name, then a
        // parenthesised position, which the pattern cuts off.
        assertEquals(getClass().getName() + ".stackInspectorNamesTheCallersPackage",
                     StackInspector.getFirstLineInStackTrace().replaceAll("\\(.*", ""));
    }

    @Test
    public void codeTimerPrintsLapsAndStopsCounting() throws Exception {
        StringWriter sw = new StringWriter();
        CodeTimer ct = new CodeTimer("T", new PrintWriter(sw, true));
        Thread.sleep(50);
        ct.printLapTime("lap");
        ct.stop();
        long elapsed = ct.getElapsedTime();
        assertTrue(elapsed >= 50);
        Thread.sleep(50);
        // Once stopped, the elapsed time is frozen: another 50 ms of sleep leaves it unchanged.
        assertEquals(elapsed, ct.getElapsedTime());
        assertTrue(sw.toString(), sw.toString().matches("(?s)Timer T started\\s+Timer T lap time: \\d+ms - lap\\s+Timer T stopped\\s+"));
    }

    @Test
    public void lapTimeOfAStoppedTimerIsCountedOnce() throws Exception {
        CodeTimer ct = new CodeTimer("L", new PrintWriter(new StringWriter(), true));
        Thread.sleep(50);
        ct.stop();
        assertTrue(ct.getLapTime() >= 50);
        Thread.sleep(20);
        // The first read after stop counts the lap up to stop; the second gives 0 even though 20
        // ms more have passed.
        assertEquals(0, ct.getLapTime());
    }
}
