package com.braderex.common.debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * The MemoryTrackingThread polls the memory usage in
 * the Java runtime, appending it to a file.
 */

public class MemoryTrackingThread implements Runnable {
	private String _filename;
	private int counter = 0;
	private int _pollingDelay = 1000;

	/**
	 * Constructor.
	 *
	 * @param filename The filename to write to.  It will be deleted
	 *             if it already exists.
	 * @param inPollingDelay The polling interval in milliseconds.
	 */

	public MemoryTrackingThread(String filename, int inPollingDelay) {
		_filename = filename;
		File file = new File(_filename);
		_pollingDelay = inPollingDelay;

		try {
			// Deleting first makes each run start empty. A failure is only logged, and polling
			// still goes ahead.
			file.delete();
			file.createNewFile();
		} catch (Exception exc) {
			Debug.println("MemoryTrackingThread: Failed to create file \""
				      + _filename + "\": " + exc);
		}
	} // MemoryTrackingThread()

	/**
	 * Runnable interface.
	 */
	public void run() {
		while (true) {
			try {
				// An interrupt is swallowed and the loop has no exit, so this runs until the JVM
				// stops.
				Thread.sleep(_pollingDelay);
			} catch (Exception exc) {
			}

			printOneLine();
		}
	} // run()

	private void printOneLine() {
		PrintStream out = null;

		try {
			// The file is reopened in append mode on every poll.
			out = new PrintStream(new FileOutputStream(_filename, true));

			// Collect values
			long currentTime = System.currentTimeMillis();
			Runtime rt = Runtime.getRuntime();
			long freeMemory = rt.freeMemory();
			long totalMemory = rt.totalMemory();

			// Print values
			counter++;
			// Tab-separated: sample number, used bytes, total bytes, epoch milliseconds. Total
			// 64000000 with free 24000000 logs 40000000 used.
			out.println(counter + "\t" + (totalMemory - freeMemory) + "\t" + totalMemory + "\t" + currentTime);
			out.close();
		} catch (Exception exc) {
			Debug.println("MemoryTrackingThread: Failed to write to file \""
				      + _filename + "\": " + exc);
		}
	} // printOneLine()
} // class MemoryTrackingThread
