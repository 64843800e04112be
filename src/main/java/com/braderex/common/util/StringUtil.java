package com.braderex.common.util;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class StringUtil
 * This class provides some string related functionality
 *
 */
public final class StringUtil
{
   public static boolean isStringEmpty(String s)
   {
      // Whitespace-only strings count as empty, as does null.
      if (s == null || s.trim().equals(""))
         return true;
      else
         return false;
   }

   public static boolean isTrue(String string)
   {
      // Accepts "true" in any case with surrounding whitespace, such as " TRUE ". null is neither
      // true nor false.
      return (string != null) && (string.trim().compareToIgnoreCase(_TRUE) == 0);
   }

   public static boolean isFalse(String string)
   {
      return (string != null) && (string.trim().compareToIgnoreCase(_FALSE) == 0);
   }

   /**
    * This method helps to return the phrases (characters secured within double quotes
    * in InputString ) and words  present in the inputString as elements in a List Object.
    * <pre>
    * For Example:
    *    for inputString          = "\"def ghi\" jkl morgan \"T.    Halvorsen\""
    *    list returned contains   "def ghi", "jkl", "morgan", "T.    Halvorsen".
    * </pre>
    * In the list returned words are maintained in the order in which inputString contains
    * words/phrases with respect to each other.
    * <pre>
    * For Example:
    * for inputString = "abc \"def ghi\" jkl morgan \"T.    Halvorsen\""
    * list returned contains   "abc", "def ghi", "jkl", "morgan", "T.    Halvorsen".
    * </pre>
    * This method does not allow nested phrases in the inputString like "abc \"def \"ghi\" jkl\"".
    *
    * @param inputString to decompose to a set of words and phrases
    * @return List returns list of word/phrases in order/sequence present in inputString
    */
   public static List getStringList(String inputString)
   {
      //The inputString is prefixed with a space because the StringTokenizer skips an empty
      //leading token when the inputString begins with '"', which would shift the phrase/word parity.
      inputString = " " + inputString;
      // Quote characters act as delimiters and are dropped. An unmatched last quote makes the rest
      // of the string a single phrase.
      StringTokenizer st = new StringTokenizer(inputString, "\"");
      List stringList = new ArrayList();
      int i = 0;
      List tempList;

      while (st.hasMoreTokens())
      {
         String s = st.nextToken().trim();
         if (i % 2 == 0) // text outside quotes is split into words, quoted text is kept as a phrase
         {
            tempList = _getStringList(s);
            stringList.addAll(tempList);
         }
         else
         {
            stringList.add(s);
         }

         i++;
      }

      return stringList;
   }

   private static List _getStringList(String inputString)
   {
      List stringList = new ArrayList();
      inputString = inputString.trim();
      if (inputString.length() == 0)
         return stringList;

      // Splits on space, tab, newline, carriage return and form feed. Blank input gives an empty
      // list.
      StringTokenizer st = new StringTokenizer(inputString);
      String s;

      while (st.hasMoreTokens())
      {
         s = st.nextToken().trim();
         stringList.add(s);
      }

      return stringList;
   }

   /**
    * This method takes a string as an input, finds all the occurances of <code>
    * oldChar</code> in the string and replaces them with a <code>newChar</code>
    * It then returns the modified string.
    *
    */
   public static String charSubstitution(String string, char oldchar, char newchar)
   {
      // if oldChar is not present in string then returns the same string.
      if (string.indexOf(oldchar) < 0)
         return string;

      // Reached only when oldchar occurs. string must not be null, since indexOf above
      // dereferences it.
      StringBuffer buff = new StringBuffer(string);
      int sizeOfBuff = buff.length();
      for (int i = 0; i < sizeOfBuff; i++)
      {
         if (buff.charAt(i) == oldchar)
         {
            buff.setCharAt(i, newchar);
         }
      }

      return new String(buff);
   }

   public static String toLowerCase(String string)
   {
      if (string == null)
         return null;
      return string.toLowerCase();
   }

   /*
    * This function takes a string as an input and filters its backslashes.
    * Without reverse filtering, single backslashes are doubled and double
    * backslashes are kept as they are.
    * With reverse filtering (isReverseFilter set to true), double backslashes
    * are replaced with a single backslash and other backslashes are kept.
    */
   public static String filterBackSlashes(String str, boolean isReverseFilter)
   {
      // Forward mode turns a\b into a\\b and keeps a\\b. Reverse mode turns a\\b into a\b and
      // keeps a\b. A single trailing backslash is copied once in both modes.
      if (str == null)
         return null;
      StringBuffer buff = new StringBuffer();
      int size = str.length();
      for (int i = 0; i < size; )
      {
         char ch = str.charAt(i);
         // A backslash also consumes the following character, so a run of three is read as one
         // pair plus a lone backslash.
         if (ch == '\\')
         {
            if (i < size - 1)
            {
               char ch2 = str.charAt(i + 1);
               if (ch2 != '\\')
                  buff.append(ch);
               if (!isReverseFilter)
                  buff.append(ch);
               buff.append(ch2);
               i += 2;
            }
            else
            {
               buff.append(ch);
               i++;
            }
         }
         else
         {
            buff.append(ch);
            i++;
         }
      }
      return buff.toString();
   }

   public static String getTimeStampString()
   {
      // Local time as MM_dd_yyyy_HHmmss. Calendar.MONTH is zero-based, hence the +1.
      StringBuffer buff = new StringBuffer();
      Calendar calendar = Calendar.getInstance();
      StringUtil.appendTwoDigit(buff, calendar.get(Calendar.MONTH) + 1);
      buff.append("_");
      StringUtil.appendTwoDigit(buff, calendar.get(Calendar.DAY_OF_MONTH));
      buff.append("_");
      buff.append(calendar.get(Calendar.YEAR));
      buff.append("_");
      StringUtil.appendTwoDigit(buff, calendar.get(Calendar.HOUR_OF_DAY));
      StringUtil.appendTwoDigit(buff, calendar.get(Calendar.MINUTE));
      StringUtil.appendTwoDigit(buff, calendar.get(Calendar.SECOND));
      return buff.toString();
   }

   private static void appendTwoDigit(StringBuffer buff, int value)
   {
      // Only 0..9 gets a leading zero; larger values are appended unchanged.
      if (value >= 0 && value < 10)
      {
         buff.append("0");
      }
      buff.append(value);
   }

   public static void unitTest()
   {
      String s = "\"def ghi\" jkl morgan \"T.    Halvorsen\"";
      System.out.println("Original string: " + s);
      System.out.println("Tokens: ");
      List stringList = StringUtil.getStringList(s);
      int sizeOfList = stringList.size();
      for (int i = 0; i < sizeOfList; i++)
      {
         System.out.println(stringList.get(i));
      }
   }

   public static String[] getTokenStrings(String string, String token)
   {
      if (string == null || token == null)
      {
         return new String[0];
      }

      // token is a set of delimiter characters, not a substring: ",;" splits on either character.
      // Adjacent delimiters produce no empty entries.
      StringTokenizer tokenizer = new StringTokenizer(string, token);

      Vector tokenV = new Vector();
      while (tokenizer.hasMoreTokens())
      {
         tokenV.add(tokenizer.nextToken());
      }

      String[] tokens = new String[tokenV.size()];
      tokenV.copyInto(tokens);

      return tokens;
   }

   public static String[] stringArrayFromCollection(Collection c)
   {
      if (c == null)
         return null;

      int i = 0;
      int len = c.size();
      if (len < 0)
         return null;
      String[] sA = new String[len];
      for (Iterator iter = c.iterator(); iter.hasNext();)
      {
         // Elements must not be null, since toString is called on each.
         sA[i] = iter.next().toString();
         i++;
      }
      return sA;
   }

   /**
    * Converts a string to an integer. If the string does not represent
    * an integer null will be returned.
    * @param inString the supposed integer as a string
    * @return the integer
    */
   public static Integer getInteger(String inString)
   {
      try {
         // No trimming is done: " 5" and null both give null.
         return Integer.valueOf(inString);
      } catch (Exception e) {}
      return null;
   }

   /**
    * Collapses each run of consecutive spaces into a single space.
    * @param inString the string to deflate
    * @return the deflated string, or null if inString is null
    */
   public static String deflateBlanks(String inString)
   {
      if (inString == null) return null;
      StringBuffer buffer = new StringBuffer();
      int length = inString.length();
      // Starting from a non-space keeps a single leading space. Only ' ' is collapsed and tabs are
      // untouched, so "  a   b" gives " a b".
      char previousChar = 'a';
      for (int i=0; i<length; i++)
      {
         char ch = inString.charAt(i);
         if (ch != ' ' || (previousChar != ' '))
            buffer.append(ch);
         previousChar = ch;
      }
      return buffer.toString();
   }


   /**
    * Checks to see if password string has correct characters, no
    * more than valid number of characters and not beyond the valid
    * range of printable ascii characters (' ' through '~')
    */

   public static boolean isValidPassword(String passwd)
   {
       // An empty password is valid. Otherwise it may have at most 127 characters, each between '
       // ' (32) and '~' (126).
       if (passwd == null        ||
           passwd.length() > MAX_PASSWORD_LENGTH)
           return false;

       if (passwd.equals(""))
           return true;

       char[] allChars = passwd.toCharArray();
       for (int i = 0; i < allChars.length; i++)
       {
           char thisChar = allChars[i];

           if (thisChar < ASCII_SPACE || thisChar > ASCII_TILDA)
               return false;
       }

       return true;
   }


   /**
    * Generate a unique name given a base string and a format string
    *
    * @param baseName
    * @param format (message format)
    * @param existingNames (Set)
    * @return uniqueName
    */
   public static String generateUniqueName(String baseName, String format, Set existingNames)
   {
      // existingNames must not be null. When baseName is taken, numbering starts at 2: "Port" with
      // format "Port {0}" tries "Port 2", then "Port 3", until a free name is found.
      if (!existingNames.contains(baseName))
         return baseName;

      int number = 1;
      String label = null;

      do
      {
         label = MessageFormat.format(format, new Integer(++number));

      } while (existingNames.contains(label));

      return label;
   }


   /**
    * Parse a string of parameters and return a list.
    * The escape charactor is '\'.  Single pair of '"' will be
    * treated as the same as if the '"' are not present.
    *
    * @param String s, the string containing the parameters
    * @return List, a list of parameters (String)
    */
   public static List parseParameters(String s)
   {
       // Example: a "b c" d\ e gives [a, b c, d e]. Spaces split only outside quotes, and a
       // backslash makes the next character literal. Quoted text is kept untrimmed, and an empty
       // pair "" adds nothing.
       int    index          = 0;
       int    len            = 0;
       boolean quote          = false;
       boolean escape         = false;
       String par            = null;

       List l = new ArrayList();
       if (s == null || (len = s.length()) == 0)
           return l;

       char c;
       StringBuffer sb = new StringBuffer();

       System.out.println (s);

       do
       {
           // An unclosed quote is kept by putting '"' back at the start of the last parameter, so
           // a "b gives [a, "b]. A trailing lone backslash is dropped.
           if (index >= len)
           {
               // close string if open
               if (quote)
                  sb.insert(0, '\"');
               // pick up last substring
               par = sb.toString().trim();
               if (par != null && par.length() > 0)
                  l.add(par);

               break;
           }

           c = s.charAt(index);
           index++;

           if (escape)
           {
               sb.append(c);
               escape = false;
               continue;
           }

           if (c == '\\')
           {
               escape = true;
               continue;
           }

           if (c == '\"')
           {
               if (quote)
               {
                   quote = false;
                   par = sb.toString();
                   if (par != null && par.length() > 0)
                       l.add(par);
                   sb = new StringBuffer();
               }
               else
                  quote = true;

               continue;
           }

           if (!quote && c == ' ')
           {
               par = sb.toString().trim();
               if (par != null && par.length() > 0)
                  l.add(par);
               sb = new StringBuffer();

               continue;
           }

           sb.append(c);

       } while (true);

       return l;
   }

   /**
    * Extracts the first dotted IPv4 address found in S, e.g. " IP Address of Port:  1.2.3.4"
    * gives "1.2.3.4". If none is found, S is returned unchanged.
    */
   public static String ipPart (String S)
   {
      try {
         NumberFormat f;
         f = NumberFormat.getNumberInstance();
         f.setParseIntegerOnly(true);
         f.setGroupingUsed(false);
         ParsePosition pp= new ParsePosition(0);
         for (int i = 0; i<S.length()-6;i++)
         {
            if (S.charAt(i) >= '0' && S.charAt(i) <= '9')
            {
               pp.setIndex(i);
               Long nums[]= new Long[4];
               int j;
               for (j=0; j<3; j++)
               {
                  nums[j] = (Long)f.parse(S,pp);
                  i = pp.getIndex();
                  // Each of the first three octets must be 0..255 and be followed by '.'.
                  if (nums[j] == null || nums[j]> 255 || nums[j]<0 || S.charAt(i)!='.')
                     break;
                  i++;
                  pp.setIndex(i);
               }
               if ( j==3)
               {
                  nums[3] = (Long)f.parse(S,pp);
                  if ( nums[3] != null && nums[3] <= 255 && nums[3]>= 0)
                  {
                     S = nums[0].toString();
                     for (j=1;j<4;j++)
                        S = S+"."+nums[j];
                     return S;
                  }
               }
            }
         }
      } catch (Exception X) { }
      return S;
   }

   public static void main( String[] args )
   {
       if (args == null || args.length != 1)
           return;

       // put a 0 in the passwd file if valid.
       if (isValidPassword(args[0]))
       {
           try
           {
               // Writes '0' to passwd.txt in the working directory, only for a valid password;
               // otherwise no file is written.
               PrintWriter toFile = new PrintWriter( new FileOutputStream ("passwd.txt") );
               toFile.println('0');
               toFile.close ();
           }
           catch (Exception e) {}

           return;
       }
       else // not valid password
           return;
   }

   private static final String _TRUE =
       String.valueOf(true);
   private static final String _FALSE =
       String.valueOf(false);


   public static final String COPYRIGHT = "\u00A9";
   public static final String REGISTERED_TM = "\u00AE";
   public static String LINE_SEPARATOR  = "\n";

   private static int MAX_PASSWORD_LENGTH =    127;
   private static int ASCII_SPACE         =     32;
   private static int ASCII_TILDA         =    126;

   static
   {
      // "\n" stays only if the property is absent.
      String s = System.getProperty("line.separator");
      if (s != null)
         LINE_SEPARATOR = s;
   }

   private StringUtil()
   {
   }
}
