/*
 * Runs the launcher as separate JVM processes that share one local port, and checks what happens
 * to a second launch. The first process starts with no multiple-launch policy. A background thread
 * copies its output into a shared buffer, and the test waits until that buffer shows a probe line
 * and the port accepts connections. A later launch with policy "true" should make the first
 * process print a second probe line, while policy "false" is refused with a message naming the
 * port. Class names sent straight to the socket, or given on the command line, must be launchable
 * classes.
 */
package com.braderex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ApplicationLauncherTest {

    /** A launchable class for the launcher to run. */
    public static class Probe implements ILaunchable {
        public static void main(String[] args) {
            System.out.println("probe launched");
        }
    }

    /** A class with a main method that is not launchable. */
    public static class NotLaunchable {
        public static void main(String[] args) {
            System.out.println("probe launched");
        }
    }

    /**
     * Builds a command that runs the current JVM's java binary with the test class path, a local
     * address, the shared port property, the launcher class and the class to launch. Merging
     * stderr into stdout lets output() read both as one stream.
     */
    private static Process launch(int port, String multiple, String className) throws Exception {
        List cmd = new ArrayList(Arrays.asList(new String[] {
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-Dbraderex.localhost.address=127.0.0.1", "-D" + ApplicationLauncher.SOCKET_PORT_PROPERTY + "=" + port,
            "-cp", System.getProperty("java.class.path")}));
        // A null policy leaves the property unset, as for the first process.
        if (multiple != null) {
            cmd.add("-D" + ApplicationLauncher.MULTIPLE_LAUNCH_POLICY_PROPERTY + "=" + multiple);
        }
        cmd.add(ApplicationLauncher.class.getName());
        cmd.add(className);
        return new ProcessBuilder(cmd).redirectErrorStream(true).start();
    }

    /**
     * Fails if the process has not exited within 60 seconds, then reads everything it printed.
     */
    private static String output(Process p) throws Exception {
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        return new String(p.getInputStream().readAllBytes());
    }

    /**
     * Tries ports from a random start between 24000 and 31999 upwards. A port that is in use makes
     * the bind throw, so the loop moves on to the next one; the port found is free only at that
     * moment.
     */
    private static int freePort() throws Exception {
        // The launcher takes ports up to 32767 only.
        for (int port = 24000 + (int) (Math.random() * 8000); ; port++) {
            try {
                new ServerSocket(port).close();
                return port;
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Polls the buffer every 100 ms for up to 30 seconds. Splitting with limit -1 keeps trailing
     * empty pieces, so "probe launched\nprobe launched\n" gives 3 pieces, which counts as 2
     * launches.
     */
    private static void waitFor(StringBuffer out, int launches) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            if (out.toString().split("probe launched", -1).length - 1 >= launches) {
                return;
            }
        }
        throw new AssertionError("expected " + launches + " launches: " + out);
    }

    @Test
    public void secondLaunchIsHandedToTheFirstOnlyWhenMultipleLaunchesAreAllowed() throws Exception {
        int port = freePort();
        String probe = Probe.class.getName();
        final Process first = launch(port, null, probe);
        // A StringBuffer is used because the reader thread appends while the test thread reads.
        final StringBuffer out = new StringBuffer();
        // The reader ends when the first process's output stream ends, which happens after destroy
        // in the finally block.
        new Thread() {
            public void run() {
                try {
                    BufferedReader r = new BufferedReader(new InputStreamReader(first.getInputStream()));
                    for (String s; (s = r.readLine()) != null;) {
                        out.append(s).append('\n');
                    }
                } catch (Exception ex) {
                }
            }
        }.start();
        try {
            waitFor(out, 1);
            // Wait for the first launcher's service; an empty connection runs nothing.
            for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(100)) {
                try {
                    new Socket("127.0.0.1", port).close();
                    break;
                } catch (Exception ex) {
                    // Once 30 seconds pass without a successful connection, this assertion fails
                    // the test.
                    assertTrue("no launcher service", System.currentTimeMillis() < end);
                }
            }

            // With policy "true" the second launcher exits with 0, and the first process prints
            // the second probe line.
            Process second = launch(port, "true", probe);
            output(second);
            assertEquals(0, second.exitValue());
            waitFor(out, 2);

            // With policy "false" the launcher prints the refusal itself instead of passing the
            // class on.
            String refused = output(launch(port, "false", probe));
            assertTrue(refused, refused.contains("Can't launch more than one application at a time on port " + port));
            // A name handed straight to the service is checked as on the command line.
            Socket raw = new Socket("127.0.0.1", port);
            raw.getOutputStream().write((NotLaunchable.class.getName() + "\n").getBytes());
            raw.close();
            // Waits half a second for the first process to act on the name; a count still at 2
            // shows NotLaunchable was not run, even though it has a main method.
            Thread.sleep(500);
            assertEquals(out.toString(), 2, out.toString().split("probe launched", -1).length - 1);

            // String does not implement ILaunchable, so the launcher reports it and exits with
            // status 1.
            Process notLaunchable = launch(port, "true", "java.lang.String");
            assertTrue(output(notLaunchable).contains("Class java.lang.String not a launchable class."));
            assertEquals(1, notLaunchable.exitValue());
        } finally {
            // The first process keeps serving its port, so it is destroyed whether the test passes
            // or fails.
            first.destroy();
        }
    }
}
