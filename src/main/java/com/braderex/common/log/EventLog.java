package com.braderex.common.log;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.event.Event;
import com.braderex.common.persistence.BradeRexEventStorageProvider;
import com.braderex.common.reports.ReportGeneratorUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Provides log capabilities.  Supports saving and reading of many
 * events as text lines.
 */
public class EventLog implements IEventLog {


  /**
   * The file this EventLog writes to.
   */
  private File _logFile = null;

  /**
   * Kept so the writer can reopen the same file in append mode.
   */
  private String _logFileAbsolutePath = null;

  /**
   * True while the log file is open for writing.
   */
  private boolean _logIsOpenForWriting = false;

  private PrintWriter _writer = null;

  /**
   * Written as the first line the first time the file is opened for writing, then cleared so it
   * appears once.
   */
  private String _firstComment = null;

  /**
   * Construct an Eventlog associated with the given File.
   */
  public EventLog(File logFile) {
    if (logFile == null) {
      Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Tried to create EventLog with null File");
      return;
    }
    _logFileAbsolutePath = logFile.getAbsolutePath();
    // Rebuilt from the absolute path so the stored File and the stored path always name the same
    // file.
    _logFile = new File(_logFileAbsolutePath);
    String s = "Begin Logging - ";
    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
    s += df.format(new Date());
    _firstComment = s;
  }

  /**
   * Closes the log file, renames it and notes the rename in the log.
   */
  public synchronized void renameFile(File newLogFile) {
    if (newLogFile == null) {
      Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Tried to rename EventLog with null File");
      return;
    }
    // The writer is closed before the rename; the comment below reopens the log at the new path in
    // append mode.
    _closeForWriting();
    if (!_logFile.renameTo(newLogFile)) {
      Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Couldn't rename log file " + _logFileAbsolutePath + " to " + newLogFile.getAbsolutePath());
      return;
    }

    _logFileAbsolutePath = newLogFile.getAbsolutePath();
    _logFile = new File(_logFileAbsolutePath);

    String s = "Rename Log to " + _logFileAbsolutePath + " - ";
    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
    s += df.format(new Date());
    writeComment(s);
  }

  public final File getLogFile() {
    return _logFile;
  }

  /**
   * Called to tell this IEventLog that an Event has occurred.
   *
   * @param event the Event that occurred.
   */
  public synchronized void eventOccurred(Event event) {
    _println(event.toString());
  }

  /**
   * Called to tell this IEventListener that multiple Events have occurred.
   * The list should contain Event objects.
   */
  public synchronized void eventsOccurred(List events) {
    // A failure on one event is logged and the remaining events are still written.
    for (Iterator iter = events.iterator(); iter.hasNext();) {
      try {
        _println(((Event)iter.next()).toString());
      } catch (Exception ex) {
        Debug.printStackTrace(Debug.CRITICAL, ex);
      }
    }
  }

  /**
   * Another signature for eventsOccurred.
   */
  public synchronized void eventsOccurred(Event[] events) {
    int length = events.length;
    for (int i=0; i<length; i++) {
      try {
        _println(events[i].toString());
      } catch (Exception ex) {
        Debug.printStackTrace(Debug.CRITICAL, ex);
      }
    }
  }

  public synchronized void writeComment(String comment) {
    _println("# " + comment);
  }

  public synchronized void writeEndLogComment() {
    String s = "End Logging - ";
    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
    s += df.format(new Date());
    writeComment(s);
  }

  /**
   * Prints the line provided to the log file.
   */
  private void _println(String s) {
    // The log is opened lazily; after a close or any read, the next write reopens it. If opening
    // fails, the line is dropped.
    if (!_logIsOpenForWriting) {
      try {
        _writer = _openLogFileForWriting();
      }
      catch (Exception ex) {
        Debug.printStackTrace(Debug.CRITICAL, ex);
        Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Couldn't open log file " + _logFileAbsolutePath + "  Lost an event");
        return;
      }
    }
    _writer.println(s);
  }

  /**
   * Close the log file
   */
  public synchronized void close() {
    _closeForWriting();
  }
  /**
   * Closes the log file to flush and enable reading.
   */
  private void _closeForWriting() {
    // Does nothing when the log is not open, so it can be called repeatedly.
    if (_logIsOpenForWriting) {
      _writer.close();
      _logIsOpenForWriting = false;
    }
  }



  /**
   * Opens the log file for random access reads.  If open for writing, closes it first.
   */
  private synchronized RandomAccessFile _openLogFileForRandomAccess() throws FileNotFoundException, IOException {
    RandomAccessFile br = null;
    // The writer is closed first so buffered lines reach the file before it is read.
    _closeForWriting();
    try {
      br = new RandomAccessFile(_logFile, "r");
    }
    catch (FileNotFoundException ex) {
      _logIsOpenForWriting = false;
      throw ex;
    }

    return br;
  }

  /**
   * Opens the log file for reading.
   */
  private synchronized BufferedReader _openLogFileForReading() throws FileNotFoundException, IOException {
    BufferedReader br = null;
    _closeForWriting();
    try {
      br = new BufferedReader(new InputStreamReader(new FileInputStream(_logFile), "UTF8"));
    }
    catch (FileNotFoundException ex) {
      _logIsOpenForWriting = false;
      throw ex;
    }

    return br;
  }


  /**
   * Opens the log file for writing.
   */
  private synchronized PrintWriter _openLogFileForWriting() throws FileNotFoundException, IOException {
    // A second open while one writer is active would leave two writers on the file.
    if (_logIsOpenForWriting) {
      throw new IOException("Log is already open");
    }
    if (_logFile == null) {
      throw new FileNotFoundException("The log file name is not set");
    }
    try {
      // Append mode keeps earlier entries; autoflush makes every println flush. UTF-8 matches the
      // readers.
      _writer =
      new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(_logFileAbsolutePath, true), "UTF8")), true);
    }
    catch (FileNotFoundException ex) {
      _logIsOpenForWriting = false;
      throw ex;
    }
    // Set before the first comment is written, because writeComment goes through _println, which
    // would otherwise try to open the file again.
    _logIsOpenForWriting = true;

    if (_firstComment != null) {
      writeComment(_firstComment);
      _firstComment = null;
    }
    return _writer;
  }

  /**
   * Returns a list of all entries in the log file.
   * First opens the log file and then closes it.
   * Returns an empty list if no entries exist.
   * @return a list of all entries in the log file.
   */
  public synchronized List getAllEntries() {
    // Reads roughly the last 2000 lines at most.
    return getAllEntries(2000);
  }

  /**
   * Returns a list of all entries in the log file.
   * First opens the log file and then closes it.
   * Returns an empty list if no entries exist.
   * @return a list of all entries in the log file.
   */
  public synchronized List getAllEntries(int maxLines) {
    List entries = new ArrayList();
    BufferedReader r = null;
    String line = null;
    long fileLen = _logFile.length();
    int averageEventLen = 256; //Todo: the average length
    // Byte budget from an estimated line length; 2000 lines give 256 * 2000 = 512000 bytes. Larger
    // files are read only from the tail, so older entries are left out. A long, so a large
    // maxLines such as Integer.MAX_VALUE does not overflow.
    long numBytes = (long) averageEventLen * maxLines;
    if (fileLen > numBytes) {
      byte[] bytesBuf = new byte[(int) numBytes];
      RandomAccessFile raf = null;

      try {
        raf = _openLogFileForRandomAccess();
        long skipBytes = fileLen - numBytes;
        raf.seek (skipBytes);
        // The seek can land mid-line, so that remainder is discarded. The buffer keeps its full
        // size, and any unfilled tail stays zero bytes.
        raf.readLine(); //May have half line so skip
        int bytesRead = raf.read(bytesBuf);
        raf.close();
        Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "RandomAccessFile read  " + bytesRead + " bytes from end of log file " + _logFile.getName());
        r = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytesBuf), "UTF8"));
      } catch (Exception ex) {
        Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Failed to open log for reading: " + _logFile.getPath());
        if (raf != null) {
          try {
            raf.close();
          } catch (IOException ex2) { }
        }
        return entries;
      }

    } else {
      try {
        r = _openLogFileForReading();
      } catch (Exception ex) {
        Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Failed to open log for reading: " + _logFile.getPath());
        return entries;
      }
    }

    try {
      line = r.readLine();
    } catch (IOException ex) {
      Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Failed to read a line in log " + _logFile.getPath());
      line = null;
    }

    try {
      while (line != null) {
        // Lines starting with NUL come from the unfilled zero tail of the buffer.
        if ((line.charAt(0) != '#') &&
                (line.charAt(0) != 0)) { //Skip comments and unfilled buffer bytes.
          try {
            Event ev = EventFormatter.fromString(line);
            if (ev == null)
              Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Ignoring event: " + line);
            else {
              entries.add(ev);
              // Progress is logged for entries 1 to 9, then every tenth below 100, then every
              // hundredth above 100; the number shown is the zero-based index.
              if (entries.size() < 10 || (entries.size() < 100 && entries.size()%10 == 1) ||
                      (entries.size() > 100 && entries.size()%100 == 1))
                Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.LOG_TAG, "Collected entry " + String.valueOf(entries.size()-1));
            }
          } catch (Exception ex) {
              Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Failed to parse event: " + line);
              Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Ignoring it");
          }
        }
        try {
          line = r.readLine();
        } catch (IOException ex) {
          Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Failed to read a line in log " + _logFile.getPath());
          line = null;
        }
      }
    } catch (Exception ex) {
      Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Failed to parse log " + _logFile.getPath());
      Debug.printStackTrace(Debug.CRITICAL, ex);
    }

    try {
      r.close();
    } catch (IOException ex) { Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Failed to close log reader"); }

    Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Total number of collected events: " + String.valueOf(entries.size()));

    return entries;
  }

  /**
   * Returns a list of the last numberEvents on the log file. Less than this may be returned
   * if log has less. May return all event log contents if it contains less than numberEvents
   * entries. Returned list will be in order stored.
   */
  public synchronized List getLastEntries(int numberEvents) {
    // e.g. 5 requested and 8 parsed: entries at indices 3 to 7 are returned, oldest first.
    List l = getAllEntries(numberEvents);
    List entries = new ArrayList();
    numberEvents = Math.min(numberEvents, l.size());
    for (int i = l.size() - numberEvents; i < l.size(); i++) {
      entries.add(l.get(i));
    }
    return entries;
  }

  public synchronized List getEntriesSince(long time, int maxEntries) {
    List all = getLastEntries(maxEntries);
    List entries = new ArrayList();
    // getLastEntries returns at most maxEntries; of those, the ones stamped at or after time are
    // kept, in stored order.
    for (int i = 0; i < all.size(); i++) {
      if (((Event) all.get(i)).getTimeStamp() >= time) {
        entries.add(all.get(i));
      }
    }
    return entries;
  }


 /**
  * Reads the log backwards in blocks until an event older than the given time is found,
  * and collects the event information for reports.
  * Returns null if the log cannot be opened.
  */
 public synchronized BradeRexEventStorageProvider.EventInfoForReportsWrapper getEventInfoForReports(long time) {
    // Parsed events are handed to the map in batches of this size, which bounds the list's length.
    int MAX_SIZE = 600;

    int readLineCount = 512;
    List entries = new ArrayList(MAX_SIZE);
    HashMap eventMap = new HashMap();
    BufferedReader r = null;
    String line = null;
    long fileLen = _logFile.length();
    int averageEventLen = 256; //Todo: the average length
    // Each pass steps back 512 * 256 = 131072 bytes from the end of the file.
    int numBytes = averageEventLen * readLineCount;
    boolean continueToRead= true;
    int offset = 0;
    int partialBytes = 0;
    while (continueToRead) {
      RandomAccessFile raf = null;
      List block = new ArrayList();
      try {
        raf = _openLogFileForRandomAccess();
        long skipBytes = 0;

        offset += numBytes;

        // Once the step reaches the start of the file, this pass reads from offset 0 and is the
        // last one.
        if (offset >= fileLen) {
          continueToRead = false;
        } else {
          skipBytes = fileLen - offset;
        }

        if (skipBytes != 0) {
          raf.seek (skipBytes);
        }

        String partialLine = null;

        if (skipBytes!=0) {
          partialLine = raf.readLine(); //May have half line so skip
        }

        int byteCount = 0;

        if (partialLine!=null) {
          byteCount = (int) (raf.getFilePointer() - skipBytes);
        }

        // The buffer also covers the partial line skipped in the previous, later block, so no line
        // is lost between blocks. e.g. 131072 + 40 previous - 30 current = 131082 bytes. The last
        // pass reads only up to where the previous one began, so no line is read twice.
        int blockBytes = continueToRead ? numBytes : (int) (fileLen - offset + numBytes);
        byte[] bytesBuf = new byte[blockBytes + partialBytes - byteCount];

        partialBytes = byteCount;

        int bytesRead = raf.read(bytesBuf);

        raf.close();
        Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "RandomAccessFile read  " + bytesRead + " bytes from end of log file " + _logFile.getName());
        r = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytesBuf), "UTF8"));
      } catch (Exception ex) {
        Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Failed to open log for reading: " + _logFile.getPath());
        // Returns null if the file cannot be opened or read, and events collected so far are
        // dropped.
        if (raf != null) {
          try {
            raf.close();
          } catch (IOException ex2) { }
        }
        return null;
      }

      try {
        line = r.readLine();
      } catch (IOException ex) {
        Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Failed to read a line in log " + _logFile.getPath());
        line = null;
      }

      try {
        while (line != null) {
          // Skips comments and the zero-filled tail, as in getAllEntries.
          if ((line.charAt(0) != '#') && (line.charAt(0) != 0)) {
            try {
              Event ev = EventFormatter.fromString(line);
              if (ev == null)
                Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Ignoring event: " + line);
              else
                block.add(ev);
            } catch (Exception ex) {
              Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Failed to parse event: " + line);
              Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Ignoring it");
            }
          }

          try {
            line = r.readLine();
          } catch (IOException ex) {
            Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Failed to read a line in log " + _logFile.getPath());
            line = null;
          }
        }
      } catch (Exception ex) {
        Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Failed to parse log " + _logFile.getPath());
        Debug.printStackTrace(Debug.CRITICAL, ex);
      }
      try {
        r.close();
      } catch (IOException ex) { Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "Failed to close log reader"); }

      // Lines within a block run oldest first, but blocks run backwards, so each block is handed on
      // from its last line: OpStatusInfo sees every event newest first. The first event older than
      // time is still added before reading stops.
      for (int i = block.size() - 1; i >= 0; i--) {
        Event ev = (Event) block.get(i);
        entries.add(ev);

        if (entries.size() == MAX_SIZE) {
          ReportGeneratorUtil.addEventsToMap(entries, eventMap);
          entries = new ArrayList(MAX_SIZE);
        }

        if (ev.getTimeStamp() < time) {
          // The cleared flag ends the block loop.
          continueToRead = false;
          break;
        }
      }
    }

    // Adds the last batch, which holds fewer than MAX_SIZE events.
    ReportGeneratorUtil.addEventsToMap(entries, eventMap);

    Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "IGNORE THIS: EventMap " + eventMap);

    List eventInfoList = new ArrayList();
    Iterator iter = eventMap.keySet().iterator();
    while(iter.hasNext()) {
      eventInfoList.add(eventMap.get(iter.next()));
    }
    Debug.println(Debug.CRITICAL, BradeRexCommonConstants.LOG_TAG, "IGNORE THIS: ListSize " + eventInfoList.size());
    return new BradeRexEventStorageProvider.EventInfoForReportsWrapper(eventInfoList);
  }

  public void finalize() throws Throwable {
    close();
    super.finalize();
  }
}
