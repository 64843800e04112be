/*
 * Holds per-port alarm limits for five data types. These are high fatal, high warning, low warning
 * and low fatal values, each with an active flag, plus one averaging time per cell. Every table is
 * a [port][dataType] array that _initData allocates, with high limits at Integer.MAX_VALUE and low
 * limits at 0. Callers read and write either whole tables, through the getters and synchronized
 * setters, or single cells, through getValue, setValue and the active-flag pair, which use
 * condition codes 1 to 5. toString and fromString move the whole state to and from a delimited
 * text form, and fromString reallocates every table to the port count it reads.
 */
package com.braderex.common.performance;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.util.StringUtil;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * Implements IPerformanceThresholds and Serializable; all nine tables, _portCount and _DT_ARRAY
 * are instance fields, so they are part of the serialized state.
 */
public class PerformanceThresholds
   implements IPerformanceThresholds, Serializable
{
    static final long serialVersionUID = 1;
   
   /**
    * Indexed [port][dataType], with dataType running 0 to 4 in the order of _DT_ARRAY; null while
    * the port count is 0.
    */
   private int[][]      _highFatalThreshold;
   private int[][]      _highWarningThreshold;
   private int[][]      _lowWarningThreshold;
   private int[][]      _lowFatalThreshold;
   /**
    * Active flags parallel the four value tables cell for cell, and toString writes each flag
    * right after its value.
    */
   private boolean[][]  _activeHighFatalThreshold;
   private boolean[][]  _activeHighWarningThreshold;
   private boolean[][]  _activeLowWarningThreshold;
   private boolean[][]  _activeLowFatalThreshold;
   /**
    * Averaging time per cell; it has no active flag and stays 0 after _initData because Java
    * zero-fills new int arrays.
    */
   private int [][]	_averagingTime;
      
   /**
    * Number of rows in every table; the constructors clamp it so it is never negative.
    */
   private int _portCount = 0;
   /**
    * One port token of the text form splits on '|' into six groups: the port number, the four
    * threshold groups and the averaging times.
    */
   private final int     _NUMBER_OF_GROUP_PER_PORT = 6;
   /**
    * Five data-type labels. Its length is the bound the cell accessors check dataType against, and
    * toPrettyPrintString prints them as column names. The tables are sized with a literal 5, so
    * the two must stay equal.
    */
   private String[]     _DT_ARRAY = {"TX","RX","LOS","OOS","CRC"};

   //--------------------------------------------------------------------------
   // Constructors
   //--------------------------------------------------------------------------

   public PerformanceThresholds(int portCount)
   {
      // Negative counts are clamped to 0, which gives an empty object with every table null.
      if (portCount > 0) {
         _portCount = portCount;
      } else {
         _portCount = 0;
      }
      if (_portCount == 0) 
      {
         _highFatalThreshold = null;
         _highWarningThreshold = null;
         _lowWarningThreshold = null;
         _lowFatalThreshold = null;
		 _averagingTime = null;
         _activeHighFatalThreshold = null;
         _activeHighWarningThreshold = null;
         _activeLowWarningThreshold = null;
         _activeLowFatalThreshold = null;
        
      } else 
      {
        	 // Only a positive count reaches _initData, so its error branch is never taken from
        	 // here.
        	 _initData(portCount);
      }
   }

   /**
    * Empty object with no rows; fromString is the shown way to give it rows afterwards.
    */
   public PerformanceThresholds()
   {
      _portCount = 0;
      _highFatalThreshold = null;
      _highWarningThreshold = null;
      _lowWarningThreshold = null;
      _lowFatalThreshold = null;
	  _averagingTime = null;
      _activeHighFatalThreshold = null;
      _activeHighWarningThreshold = null;
      _activeLowWarningThreshold = null;
      _activeLowFatalThreshold = null;
   }

   /**
    * Allocates all nine tables afresh, replacing any earlier ones, and loads defaults that leave
    * every threshold inactive.
    */
   private void _initData(int portCount) 
   {
      // With a count of 0 or less it only logs a stack trace and returns, so the previous tables,
      // possibly null, stay in place.
      if (portCount <= 0)
      {
         Debug.printStackTrace(
            Debug.CRITICAL,
            (new StringBuffer()).append("portCount is negative or null in PerformanceThresholds._initData(), portCount = ").append(portCount).toString());
         return;
      }
 
      // Every row has five columns, one per data type.
      _highFatalThreshold = new int[portCount][5];
      _highWarningThreshold = new int[portCount][5];
      _lowWarningThreshold = new int[portCount][5];
      _lowFatalThreshold = new int[portCount][5];
	  _averagingTime = new int[portCount][5];
      _activeHighFatalThreshold = new boolean[portCount][5];
      _activeHighWarningThreshold = new boolean[portCount][5];
      _activeLowWarningThreshold = new boolean[portCount][5];
      _activeLowFatalThreshold = new boolean[portCount][5];
          
      //Defaults values
      for (int p=0; p<portCount; p++) 
      {
         // High limits default to Integer.MAX_VALUE and low limits to 0, the widest band an int
         // allows.
         _highFatalThreshold[p][0] = Integer.MAX_VALUE;
         _highFatalThreshold[p][1] = Integer.MAX_VALUE;
         _highFatalThreshold[p][2] = Integer.MAX_VALUE;
         _highFatalThreshold[p][3] = Integer.MAX_VALUE;
         _highFatalThreshold[p][4] = Integer.MAX_VALUE;

         _highWarningThreshold[p][0] = Integer.MAX_VALUE;
         _highWarningThreshold[p][1] = Integer.MAX_VALUE;
         _highWarningThreshold[p][2] = Integer.MAX_VALUE;
         _highWarningThreshold[p][3] = Integer.MAX_VALUE;
         _highWarningThreshold[p][4] = Integer.MAX_VALUE;

         _lowWarningThreshold[p][0] = 0;
         _lowWarningThreshold[p][1] = 0;
         _lowWarningThreshold[p][2] = 0;
         _lowWarningThreshold[p][3] = 0;
         _lowWarningThreshold[p][4] = 0;

         _lowFatalThreshold[p][0] = 0;
         _lowFatalThreshold[p][1] = 0;
         _lowFatalThreshold[p][2] = 0;
         _lowFatalThreshold[p][3] = 0;
         _lowFatalThreshold[p][4] = 0;
      }
 
      // Default values: Active threshold is false.
      for (int p=0; p<portCount; p++) 
      {
         // Explicitly sets what new boolean arrays already hold.
         for (int t=0; t<5; t++) 
         {
            _activeHighFatalThreshold[p][t] = false;
            _activeHighWarningThreshold[p][t] = false;
            _activeLowWarningThreshold[p][t] = false;
            _activeLowFatalThreshold[p][t] = false;
         }
      }

   }

   /**
    * Human-readable dump of the four value tables only; active flags and averaging times are not
    * printed. For port 2, index 1 of the high fatal table comes out as 'HF[2][RX] = value'.
    */
   public String toPrettyPrintString()
   {
      StringBuffer out = new StringBuffer(10000);
      
      out.append("Peformance threshold\n");
      // With _portCount 0 the loop is skipped and only the header line is returned, so the null
      // tables are never read.
      for (int p=0; p<_portCount; p++) 
      {
         for (int t=0; t<5; t++) 
         {
            out.append((new StringBuffer()).append("HF[").append(p).append("][").append(_DT_ARRAY[t]).append("] = ").append(_highFatalThreshold[p][t]).append("\n").toString());
         }

         for (int t=0; t<5; t++) 
         {
            out.append((new StringBuffer()).append("HW[").append(p).append("][").append(_DT_ARRAY[t]).append("] = ").append(_highWarningThreshold[p][t]).append("\n").toString());
         }

         for (int t=0; t<5; t++) 
         {
            out.append((new StringBuffer()).append("LW[").append(p).append("][").append(_DT_ARRAY[t]).append("] = ").append(_lowWarningThreshold[p][t]).append("\n").toString());
         }

         for (int t=0; t<5; t++) 
         {
            out.append((new StringBuffer()).append("LF[").append(p).append("][").append(_DT_ARRAY[t]).append("] = ").append(_lowFatalThreshold[p][t]).append("\n").toString());
         }
      }

      return out.toString();

   }

   //--------------------------------------------------------------------------
   // Accesors
   //--------------------------------------------------------------------------

   public final int[][] getHighFatalThreshold()
   {
      // Getters return the live table itself, so a caller writing into it changes this object
      // without taking the lock the setters use.
      return _highFatalThreshold;
   }

   public final int[][] getHighWarningThreshold()
   {
      return _highWarningThreshold;
   }

   public final int[][] getLowWarningThreshold()
   {
      return _lowWarningThreshold;
   }

   public final int[][] getLowFatalThreshold()
   {
      return _lowFatalThreshold;
   }
   
   public final int[][] getAveragingTime()
   {
      return _averagingTime;
   }

   /**
    * Bulk setters copy only when both arrays exist and have the same number of ports; otherwise
    * they return silently. System.arraycopy on a two-dimensional array copies row references, so
    * afterwards this object and the caller share the same rows, and row lengths are not checked.
    */
   public final synchronized void setHighFatalThreshold(int[][] inHighFatalThreshold)
   {

      if (inHighFatalThreshold == null || _highFatalThreshold == null || 
         inHighFatalThreshold.length != _highFatalThreshold.length)
         return;

      System.arraycopy(inHighFatalThreshold,0,_highFatalThreshold,0,_highFatalThreshold.length);
   }

   public final synchronized void setHighWarningThreshold(int[][] inHighWarningThreshold)
   {
      if (inHighWarningThreshold == null || _highWarningThreshold == null || 
         inHighWarningThreshold.length != _highWarningThreshold.length)
         return;

      System.arraycopy(inHighWarningThreshold,0,_highWarningThreshold,0,_highWarningThreshold.length);
   }

   public final synchronized void setLowWarningThreshold(int[][] inLowWarningThreshold)
   {
      if (inLowWarningThreshold == null || _lowWarningThreshold == null || 
         inLowWarningThreshold.length != _lowWarningThreshold.length)
         return;

      System.arraycopy(inLowWarningThreshold,0,_lowWarningThreshold,0,_lowWarningThreshold.length);
   }

   public final synchronized void setLowFatalThreshold(int[][] inLowFatalThreshold)
   {
      if (inLowFatalThreshold == null || _lowFatalThreshold == null || 
         inLowFatalThreshold.length != _lowFatalThreshold.length)
         return;

      System.arraycopy(inLowFatalThreshold,0,_lowFatalThreshold,0,_lowFatalThreshold.length);
   }

   public final synchronized void setAveragingTime(int[][] inAveragingTime)
   {
      if (inAveragingTime == null || _averagingTime == null || inAveragingTime.length != _averagingTime.length)
         return;

      System.arraycopy(inAveragingTime,0,_averagingTime,0,_averagingTime.length);
   }

   /**
    * Same live-array behaviour as the value getters.
    */
   public final boolean[][] getActiveHighFatalThreshold()
   {
      return _activeHighFatalThreshold;
   }

   public final boolean[][] getActiveHighWarningThreshold()
   {
      return _activeHighWarningThreshold;
   }

   public final boolean[][] getActiveLowWarningThreshold()
   {
      return _activeLowWarningThreshold;
   }

   public final boolean[][] getActiveLowFatalThreshold()
   {
      return _activeLowFatalThreshold;
   }

   /**
    * Same guard and row-sharing copy as setHighFatalThreshold, applied to the active flags.
    */
   public final synchronized void setActiveHighFatalThreshold(boolean[][] inActiveHighFatalThreshold)
   {

      if (inActiveHighFatalThreshold == null || _activeHighFatalThreshold == null ||
          inActiveHighFatalThreshold.length != _activeHighFatalThreshold.length)
         return;

      System.arraycopy(inActiveHighFatalThreshold,0,_activeHighFatalThreshold,0,_activeHighFatalThreshold.length);
   }

   public final synchronized void setActiveHighWarningThreshold(boolean[][] inActiveHighWarningThreshold)
   {
      if (inActiveHighWarningThreshold == null || _activeHighWarningThreshold == null ||
          inActiveHighWarningThreshold.length != _activeHighWarningThreshold.length)
         return;

      System.arraycopy(inActiveHighWarningThreshold,0,_activeHighWarningThreshold,0,_activeHighWarningThreshold.length);
   }

   public final synchronized void setActiveLowWarningThreshold(boolean[][] inActiveLowWarningThreshold)
   {
      if (inActiveLowWarningThreshold == null || _activeLowWarningThreshold == null ||
          inActiveLowWarningThreshold.length != _activeLowWarningThreshold.length)
         return;

      System.arraycopy(inActiveLowWarningThreshold,0,_activeLowWarningThreshold,0,_activeLowWarningThreshold.length);
   }

   public final synchronized void setActiveLowFatalThreshold(boolean[][] inActiveLowFatalThreshold)
   {
      if (inActiveLowFatalThreshold == null || _activeLowFatalThreshold == null ||
          inActiveLowFatalThreshold.length != _activeLowFatalThreshold.length)
         return;

      System.arraycopy(inActiveLowFatalThreshold,0,_activeLowFatalThreshold,0,_activeLowFatalThreshold.length);
   }

   
   /**
    * Writes every table as the text fromString reads. Each port gives its number, four
    * '|'-terminated groups of five '(value flag)' pairs separated by commas, then five
    * comma-separated averaging times, and ports are joined by ';'. A default port 0 begins
    * '0|(2147483647 false),' and ends '|0,0,0,0,0'.
    */
   public String toString()
   {
      StringBuffer out = new StringBuffer(10000);
      
      for (int p=0; p<_portCount; p++) 
      {
         // The row index is written as the port number, which fromString later uses to choose the
         // row.
         out.append((new StringBuffer()).append(p).append("|").toString());
         
         for (int t=0; t<5; t++) 
         {
            out.append('(').append(_highFatalThreshold[p][t]).append(' ');
            out.append(String.valueOf(_activeHighFatalThreshold[p][t])).append(')');
            // The last pair of each group takes '|' instead of ',' so the groups stay separable.
            if (t == 4)
               out.append("|");           
            else
               out.append(',');     
         }

         for (int t=0; t<5; t++) 
         {
            out.append('(').append(_highWarningThreshold[p][t]).append(' ');
            out.append(String.valueOf(_activeHighWarningThreshold[p][t])).append(')');
            if (t == 4)
               out.append("|");           
            else
               out.append(',');          
         }

         for (int t=0; t<5; t++) 
         {
            out.append('(').append(_lowWarningThreshold[p][t]).append(' ');
            out.append(String.valueOf(_activeLowWarningThreshold[p][t])).append(')');
           if (t == 4)
              out.append("|");           
           else
              out.append(',');          
         }

         for (int t=0; t<5; t++) 
         {
            out.append('(').append(_lowFatalThreshold[p][t]).append(' ');
            out.append(String.valueOf(_activeLowFatalThreshold[p][t])).append(')');
           if (t == 4)
              out.append("|");           
           else
              out.append(',');          
         }
	     
         // averaging times
         for (int t=0; t<5; t++) 
         {
            // Averaging times get no trailing '|', which keeps each port token at exactly six '|'
            // groups.
            if (t == 4)
            {
               out.append(_averagingTime[p][t]);
            }
            else
            {
               out.append((new StringBuffer()).append(_averagingTime[p][t]).append(",").toString());
            } 
         }

         // No ';' follows the last port, so the tokenizer in fromString counts exactly _portCount
         // tokens.
         if(p!=(_portCount-1))
         {
         	out.append(";");
         }
      }

      return out.toString();
   }

   /**
    * Rebuilds the whole object from toString output; a null argument leaves it untouched.
    */
   public synchronized void fromString(String tdString)
   {
      if (tdString == null)
         return;
  
      StringTokenizer st = new StringTokenizer(tdString,";");
      // The port count becomes the number of ';' tokens, and _initData resets every table to
      // defaults before parsing, so cells missing from the text keep their defaults. An empty
      // string gives 0, and _initData then leaves the previous tables in place.
      _portCount= st.countTokens();
      _initData(_portCount);
      
		String s1 = null;
		String s2 = null;
		String s3 = null;
		String s4 = null;
		String s5 = null;
		StringTokenizer st1 = null;
		StringTokenizer st2 = null;
		StringTokenizer st3 = null;
		StringTokenizer st4 = null;
		StringTokenizer st5 = null;

	  for (int i = 0; (i < _portCount) && st.hasMoreTokens(); ++i)
	  {
	  	String s = st.nextToken();
	  	StringTokenizer stPort = new StringTokenizer(s, "|");
	  	// A port token that does not split into six groups is logged and skipped, so that row
	  	// keeps its defaults.
	  	if(stPort.countTokens() != _NUMBER_OF_GROUP_PER_PORT)
	  	{

	  	   Debug.println(Debug.CRITICAL,BradeRexCommonConstants.PERFORMANCE_TAG,
	  	   				(new StringBuffer()).append("PerformanceThresholds: missing data, found ").append(stPort.countTokens()).append(" groups").toString());
		   // missing data
	  	   continue;
	  	}

	  	String portString = stPort.nextToken();
	  	// The row comes from the parsed port number, not the loop index, so ports may appear in
	  	// any order. A number outside 0 to _portCount-1 throws ArrayIndexOutOfBoundsException, and
	  	// a non-number throws NumberFormatException.
	  	int port = Integer.parseInt(portString);
	  	
			// High fatal
		String hcString = stPort.nextToken();
		StringTokenizer stHF = new StringTokenizer(hcString, ",");
		// A wrong item count is only logged. With fewer than five items the nextToken calls below
		// throw NoSuchElementException, and extra items are ignored.
		if(stHF.countTokens() != 5)
		{
			Debug.println(Debug.CRITICAL,BradeRexCommonConstants.PERFORMANCE_TAG,
						(new StringBuffer()).append("PerformanceThresholds: missing date type count for High Fatal, expected 6 but got ").append(stHF.countTokens()).toString());
		}

		s1 = stHF.nextToken();
		s2 = stHF.nextToken();
		s3 = stHF.nextToken();
		s4 = stHF.nextToken();
		s5 = stHF.nextToken();
		
		// substring drops the first and last characters, the parentheses toString wrote, and the
		// rest splits on a space into value and flag. For example '(12 true)' becomes '12 true',
		// which yields 12 and the result of StringUtil.isTrue on 'true'.
		st1 = new StringTokenizer(s1.substring(1,s1.length()-1), " ");
		st2 = new StringTokenizer(s2.substring(1,s2.length()-1), " ");
		st3 = new StringTokenizer(s3.substring(1,s3.length()-1), " ");
		st4 = new StringTokenizer(s4.substring(1,s4.length()-1), " ");
		st5 = new StringTokenizer(s5.substring(1,s5.length()-1), " ");
		
		_highFatalThreshold[port][0] = Integer.parseInt(st1.nextToken());
		_activeHighFatalThreshold[port][0] = StringUtil.isTrue(st1.nextToken());
		_highFatalThreshold[port][1] = Integer.parseInt(st2.nextToken());
		_activeHighFatalThreshold[port][1] = StringUtil.isTrue(st2.nextToken());
		_highFatalThreshold[port][2] = Integer.parseInt(st3.nextToken());
		_activeHighFatalThreshold[port][2] = StringUtil.isTrue(st3.nextToken());
		_highFatalThreshold[port][3] = Integer.parseInt(st4.nextToken());
		_activeHighFatalThreshold[port][3] = StringUtil.isTrue(st4.nextToken());
		_highFatalThreshold[port][4] = Integer.parseInt(st5.nextToken());
		_activeHighFatalThreshold[port][4] = StringUtil.isTrue(st5.nextToken());
   
		// High Warning
	  	String hwString = stPort.nextToken();
		// Same parsing as the high fatal group, written into the high warning tables.
		StringTokenizer stHW = new StringTokenizer(hwString, ",");
		if(stHW.countTokens() != 5)
		{
			Debug.println(Debug.CRITICAL,BradeRexCommonConstants.PERFORMANCE_TAG,
						(new StringBuffer()).append("PerformanceThresholds: missing date type count for High Warning, expected 6 but got ").append(stHW.countTokens()).toString());
		}
		s1 = stHW.nextToken();
		s2 = stHW.nextToken();
		s3 = stHW.nextToken();
		s4 = stHW.nextToken();
		s5 = stHW.nextToken();
		st1 = new StringTokenizer(s1.substring(1,s1.length()-1), " ");
		st2 = new StringTokenizer(s2.substring(1,s2.length()-1), " ");
		st3 = new StringTokenizer(s3.substring(1,s3.length()-1), " ");
		st4 = new StringTokenizer(s4.substring(1,s4.length()-1), " ");
		st5 = new StringTokenizer(s5.substring(1,s5.length()-1), " ");

		_highWarningThreshold[port][0] = Integer.parseInt(st1.nextToken());
		_activeHighWarningThreshold[port][0] = StringUtil.isTrue(st1.nextToken());
		_highWarningThreshold[port][1] = Integer.parseInt(st2.nextToken());
		_activeHighWarningThreshold[port][1] = StringUtil.isTrue(st2.nextToken());
		_highWarningThreshold[port][2] = Integer.parseInt(st3.nextToken());
		_activeHighWarningThreshold[port][2] = StringUtil.isTrue(st3.nextToken());
		_highWarningThreshold[port][3] = Integer.parseInt(st4.nextToken());
		_activeHighWarningThreshold[port][3] = StringUtil.isTrue(st4.nextToken());
		_highWarningThreshold[port][4] = Integer.parseInt(st5.nextToken());
		_activeHighWarningThreshold[port][4] = StringUtil.isTrue(st5.nextToken());

		// Low Warning
		String lwString = stPort.nextToken();
		// Same parsing again, written into the low warning tables.
		StringTokenizer stLW = new StringTokenizer(lwString, ",");
		if(stLW.countTokens() != 5)
		{
			Debug.println(Debug.CRITICAL,BradeRexCommonConstants.PERFORMANCE_TAG,
						(new StringBuffer()).append("PerformanceThresholds: missing date type count for Low Warning, expected 6 but got ").append(stLW.countTokens()).toString());
		}

		s1 = stLW.nextToken();
		s2 = stLW.nextToken();
		s3 = stLW.nextToken();
		s4 = stLW.nextToken();
	 	s5 = stLW.nextToken();
	  	st1 = new StringTokenizer(s1.substring(1,s1.length()-1), " ");
		st2 = new StringTokenizer(s2.substring(1,s2.length()-1), " ");
		st3 = new StringTokenizer(s3.substring(1,s3.length()-1), " ");
		st4 = new StringTokenizer(s4.substring(1,s4.length()-1), " ");
		st5 = new StringTokenizer(s5.substring(1,s5.length()-1), " ");

		_lowWarningThreshold[port][0] = Integer.parseInt(st1.nextToken());
		_activeLowWarningThreshold[port][0] = StringUtil.isTrue(st1.nextToken());
		_lowWarningThreshold[port][1] = Integer.parseInt(st2.nextToken());
		_activeLowWarningThreshold[port][1] = StringUtil.isTrue(st2.nextToken());
		_lowWarningThreshold[port][2] = Integer.parseInt(st3.nextToken());
		_activeLowWarningThreshold[port][2] = StringUtil.isTrue(st3.nextToken());
		_lowWarningThreshold[port][3] = Integer.parseInt(st4.nextToken());
		_activeLowWarningThreshold[port][3] = StringUtil.isTrue(st4.nextToken());
		_lowWarningThreshold[port][4] = Integer.parseInt(st5.nextToken());
		_activeLowWarningThreshold[port][4] = StringUtil.isTrue(st5.nextToken());
      
      // Low fatal
		String lcString = stPort.nextToken();
		// Same parsing once more, written into the low fatal tables.
		StringTokenizer stLF = new StringTokenizer(lcString, ",");
		if(stLF.countTokens() != 5)
		{
			Debug.println(Debug.CRITICAL,BradeRexCommonConstants.PERFORMANCE_TAG,
							(new StringBuffer()).append("PerformanceThresholds: missing date type count for Low Fatal, expected 6 but got ").append(stLF.countTokens()).toString());
		}
		
		s1 = stLF.nextToken();
		s2 = stLF.nextToken();
		s3 = stLF.nextToken();
		s4 = stLF.nextToken();
		s5 = stLF.nextToken();
		
		st1 = new StringTokenizer(s1.substring(1,s1.length()-1), " ");
		st2 = new StringTokenizer(s2.substring(1,s2.length()-1), " ");
		st3 = new StringTokenizer(s3.substring(1,s3.length()-1), " ");
		st4 = new StringTokenizer(s4.substring(1,s4.length()-1), " ");
		st5 = new StringTokenizer(s5.substring(1,s5.length()-1), " ");

		_lowFatalThreshold[port][0] = Integer.parseInt(st1.nextToken());
		_activeLowFatalThreshold[port][0] = StringUtil.isTrue(st1.nextToken());
		_lowFatalThreshold[port][1] = Integer.parseInt(st2.nextToken());
		_activeLowFatalThreshold[port][1] = StringUtil.isTrue(st2.nextToken());
		_lowFatalThreshold[port][2] = Integer.parseInt(st3.nextToken());
		_activeLowFatalThreshold[port][2] = StringUtil.isTrue(st3.nextToken());
		_lowFatalThreshold[port][3] = Integer.parseInt(st4.nextToken());
		_activeLowFatalThreshold[port][3] = StringUtil.isTrue(st4.nextToken());
		_lowFatalThreshold[port][4] = Integer.parseInt(st5.nextToken());
		_activeLowFatalThreshold[port][4] = StringUtil.isTrue(st5.nextToken());
		// Average
		String avgString = stPort.nextToken();
		// Averaging times are bare integers with no parentheses or flag, so each item is parsed
		// directly.
		StringTokenizer stAVG = new StringTokenizer(avgString, ",");
		if(stAVG.countTokens() != 5)
		{
			Debug.println(Debug.CRITICAL,(new StringBuffer()).append("PerformanceThresholds: missing date type count for average, expected 5 but got ").append(stAVG.countTokens()).toString());
		}
		_averagingTime[port][0] = Integer.parseInt(stAVG.nextToken());
		_averagingTime[port][1] = Integer.parseInt(stAVG.nextToken());
		_averagingTime[port][2] = Integer.parseInt(stAVG.nextToken());
		_averagingTime[port][3] = Integer.parseInt(stAVG.nextToken());
		_averagingTime[port][4] = Integer.parseInt(stAVG.nextToken());
     } // end for
   }

  	/**
   		Helper routine to get a value out of the specified 2D arrays with validation
   		of the values first.
     	@param condition the threshold condition (1=HF, 2=HW, 3=LW, 4=LF, 5=averaging time)
     	@param port the port for which to retrieve the value
     	@param dateType the data type index
     	@return the corresponding value or -1 if there was an error
 	*/
	public int getValue(int condition , int port , int dateType)
	{
		  //Validate arguments
		  if(condition>5||port>=_portCount||dateType>= _DT_ARRAY.length)
		  {
			 // Only upper bounds are checked. With _portCount 0 any non-negative port returns
			 // here, so the null tables are never touched, and a condition of 0 or less passes and
			 // falls to the default -1 below.
			 return -1;
		  }
		  
		  //Based on the condition type, we get a different value
		  switch(condition)
		  {
			  // Reads through the getters, so it sees whatever table the last _initData or bulk
			  // setter left; getValue(2, 0, 4) returns _highWarningThreshold[0][4],
			  // Integer.MAX_VALUE by default.
			  case 1:
				  return getHighFatalThreshold()[port][dateType];	    
			  case 2:
				  return getHighWarningThreshold()[port][dateType];
			  case 3:
				  return  getLowWarningThreshold()[port][dateType];
			  case 4:
				  return getLowFatalThreshold()[port][dateType];
			  case 5:
				  return getAveragingTime()[port][dateType];
			  default:
				  return -1;
		  }
	}

  /**
   	Helper method that makes code easier to write to retrieve the value of an active
   	threshold without having to verify all the arguments
   	@param condition the threshold condition (1=HF, 2=HW, 3=LW, 4=LF)
   	@param port the port for which to retrieve the value
   	@param dateType the data type index
   	@return boolean value of the threshold
  */
  	public boolean getActiveValue(int condition , int port , int dateType)
  	{
	  //Validate arguments
	  if(condition>4||port>=_portCount||dateType>=_DT_ARRAY.length)
	  {
		  // Condition 5 is rejected here because averaging times have no active flag, and an empty
		  // object returns false for any non-negative port.
		  return false;
	  }
	  
	  //Based on the condition type, we get a different value
	  switch(condition)
	  { 
		  // A condition of 0 or less passes the check above and lands on the default false.
		  case 1:
			  return getActiveHighFatalThreshold()[port][dateType];	    
		  case 2:
			  return getActiveHighWarningThreshold()[port][dateType];
		  case 3:
			  return  getActiveLowWarningThreshold()[port][dateType];
		  case 4:
			  return getActiveLowFatalThreshold()[port][dateType];
	      default:
              return false;
	  }
  }
  
  /**
   Helper method to set a value in the corresponding threshold
   @param condition the threshold condition (1=HF, 2=HW, 3=LW, 4=LF, 5=averaging time)
   @param port the port for which to set the value
   @param dateType the data type index
   @param value value of the threshold which is to be set.
 */
  public void setValue(int condition , int port , int dateType , int value)
  {
	  //Validate arguments
	  if(condition>5||port>=_portCount||dateType>=_DT_ARRAY.length)
	  {
		  // Out-of-range arguments are ignored without any message.
		  return;
	  }
	  
	  //Based on the condition type, we set a different value
	  switch(condition)
	  { 
	  case 1:
		  // The lock is an array object rather than this, so these single-cell writes are not
		  // ordered against the synchronized bulk setters or fromString.
		  synchronized (_highFatalThreshold) 
		  {
			  _highFatalThreshold[port][dateType] = value;
		  }
		  break;
	  case 2:
		  synchronized (_highWarningThreshold) 
		  {
			  _highWarningThreshold[port][dateType] = value;
		  }
		  break;
	  case 3:
		  synchronized (_lowWarningThreshold) 
		  {
			  _lowWarningThreshold[port][dateType] = value;
		  }
		  break;
	  case 4:
		  synchronized (_lowFatalThreshold) 
		  {
			  _lowFatalThreshold[port][dateType] = value;
		  }
		  break;
	  // Condition 5 writes the averaging time of the cell.
	  case 5:
		  synchronized (_lowFatalThreshold) 
		  {
			  _averagingTime[port][dateType] = value;
		  }
		  break;
	  default:
		  return;
	  }
  }
  
  /**
   Helper method to set the active flag of the corresponding threshold
   @param condition the threshold condition (1=HF, 2=HW, 3=LW, 4=LF)
   @param port the port for which to set the value
   @param dateType the data type index
   @param active whether the threshold is active.
 */
  public void setActiveValue(int condition , int port , int dateType , boolean active)
  {
	  //Validate arguments
	  if(condition>5||port>=_portCount||dateType>=_DT_ARRAY.length)
	  {
		  // Condition 5 passes this check but reaches the default branch, so it changes nothing.
		  return;
	  }

	  //Based on the condition type, we set a different value
	  switch(condition)
	  { 
	  case 1:
		  // Each flag write is guarded by the lock of the matching value table, not of the flag
		  // table.
		  synchronized (_highFatalThreshold) 
		  {
			  _activeHighFatalThreshold[port][dateType] = active;    
		  }
		  break;
	  case 2:
		  synchronized (_highWarningThreshold) 
		  {
			  _activeHighWarningThreshold[port][dateType] = active;
		  }
		  break;
	  case 3:
		  synchronized (_lowWarningThreshold) 
		  {
			  _activeLowWarningThreshold[port][dateType] = active;
		  }
		  break;
	  case 4:
		  synchronized (_lowFatalThreshold) 
		  {
			  _activeLowFatalThreshold[port][dateType] = active;
		  }
		  break;
	  default:
		  return;
	  }
  }
  
  /**
	Returns the portCount for these thresholds.
	
	@return this objects portCount
*/
public int getPortCount() {
	return _portCount;
  }

	// use this method sparly!
	public void _initAllArraysToValue(int v)
	{
    	// Sets every value table and averaging time to v for all ports and leaves the active flags
    	// as they are; with _portCount 0 it does nothing.
    	for (int p=0; p<_portCount; p++)
      	{
     		for (int t=0; t<5; t++) 
     		{
	            _highFatalThreshold[p][t] = v;
	            _highWarningThreshold[p][t] = v;
	            _lowWarningThreshold[p][t] = v;
	            _lowFatalThreshold[p][t] = v;
		        _averagingTime[p][t] = v;
	         }
	    } 
	}

	/**
		Helper method to set all values of one threshold condition for every port.
		@param condType the type of condition to set, where 1=HF, 2=HW, 3=LW and 4=LF
		@param value value to set.
	*/
	public void initThresholdsQueue (int condType, int value){
			   
	  //Perform initialization regardless of the active field
	  switch(condType)
	  { 
	  // Writes the same value into all five data types of every port for the chosen condition.
	  // Codes other than 1 to 4 match no case and change nothing, and active flags and averaging
	  // times are left untouched.
	  case 1:
		  for (int p=0; p<_portCount; p++) 				
		  {
		      _highFatalThreshold[p][0] = value;
	    	 _highFatalThreshold[p][1] = value;
		  	 _highFatalThreshold[p][2] = value;
	    	 _highFatalThreshold[p][3] = value;
	    	 _highFatalThreshold[p][4] = value;
		  }
		  break; 
	   case 2:
		   for (int p=0; p<_portCount; p++) 				
		   {
		     	 _highWarningThreshold[p][0] = value;
		    	 _highWarningThreshold[p][1] = value;
		    	 _highWarningThreshold[p][2] = value;
		    	 _highWarningThreshold[p][3] = value;
		    	 _highWarningThreshold[p][4] = value;
		   }
		   break;
	   case 3:
		   for (int p=0; p<_portCount; p++) 				
		   {
				 _lowWarningThreshold[p][0] = value;
		    	_lowWarningThreshold[p][1] = value;
			   _lowWarningThreshold[p][2] = value;
			   _lowWarningThreshold[p][3] = value;
			   _lowWarningThreshold[p][4] = value;
	
		   }
		  break;
		case 4:
		   for (int p=0; p<_portCount; p++) 				
		   {
		      _lowFatalThreshold[p][0] = value;
		      _lowFatalThreshold[p][1] = value;
		      _lowFatalThreshold[p][2] = value;
		      _lowFatalThreshold[p][3] = value;
		 	  _lowFatalThreshold[p][4] = value;
		
		   } 
	  }
	}
	 
	 /**
	  * Builds 16 ports, sets every value to 10 and prints the pretty dump, so each of its 320
	  * value lines (16 ports times 4 tables times 5 types) ends in '= 10'.
	  */
	 public static void main(String args[])
	 {
	 	PerformanceThresholds pt = new PerformanceThresholds(16);
	 	pt._initAllArraysToValue(10);
	 	
	 	System.out.println(pt.toPrettyPrintString());
	 }
	 
	 
}
