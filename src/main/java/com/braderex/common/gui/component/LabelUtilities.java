/*
 * Lays out an icon and plain or multi-line text inside a view rectangle, and writes the resulting
 * icon, text and focus positions into rectangles supplied by the caller. Each public layout method
 * resets the icon and text rectangles and derives the side margins from the text insets and focus
 * gap. It then works out the width left for text and clips the text to fit. The multi-line method
 * can also word-wrap first and then splits the text into lines. calculateLabelRects arranges the
 * sized rectangles against each other, then shifts them all by the alignment within viewR. The
 * static marginR is reused scratch state, so layout calls must not overlap across threads.
 */
package com.braderex.common.gui.component;

import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.text.BreakIterator;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * MultiLabel 생성시 레이아웃을 잡아주는 유틸리티 클래스
 */
public class LabelUtilities implements SwingConstants
{
  /**
   * Null and empty text are both treated as no text by comparing against this, and it pads lines
   * up to the minimum line count.
   */
  private static String emptyString = "";
  /**
   * Scratch rectangle that calculateLabelRects overwrites on each call, so it needs no allocation
   * per layout.
   */
  private static Rectangle marginR  = new Rectangle( );

  /**
   * Single line의 텍스트 라벨을 생성한다.
   */
  public static String layoutSingleLineLabel ( FontMetrics fm, Icon icon,
                                               String text,
                                               Insets textMargin,
                                               int verticalAlignment,
                                               int horizontalAlignment,
                                               int verticalTextPosition,
                                               int horizontalTextPosition,
                                               Rectangle viewR,
                                               Rectangle iconR,
                                               Rectangle textR,
                                               Rectangle focusR,
                                               int focusGap, int textIconGap )
  {
    // Zeroed so that a missing icon or text stays zero-sized at the origin; calculateLabelRects
    // arranges everything in this local frame before shifting it into viewR.
    iconR.x = 0;
    iconR.y = 0;
    iconR.width = 0;
    iconR.height = 0;

    textR.x = 0;
    textR.y = 0;
    textR.width = 0;
    textR.height = 0;
    int leftTextMargin = 0;
    int rightTextMargin = 0;

    // When a focus rectangle is wanted, each side grows by focusGap + 1 to leave room for the
    // outline, e.g. left inset 2 and focusGap 1 give leftTextMargin 4.
    if ( textMargin != null )
    {
      if ( focusR != null )
      {
        leftTextMargin = textMargin.left + focusGap + 1;
        rightTextMargin = textMargin.right + focusGap + 1;
      }
      else
      {
        leftTextMargin = textMargin.left;
        rightTextMargin = textMargin.right;
      }
    }
    else if ( focusR != null )
    {
      // no text margin so compute from focus
      leftTextMargin = focusGap + 1;
      rightTextMargin = focusGap + 1;
    }

    if ( ( icon != null ) )
    {
      iconR.width = icon.getIconWidth();
      iconR.height = icon.getIconHeight();
    }

    // maximum text width
    int maxTextWidth = viewR.width;
    // Text beside the icon loses the icon width, the larger of the gap and the inner margin, and
    // the outer margin; centered text sits above or below the icon and loses only margins.
    // Example: width 100, icon 16, gap 4, no margins, LEFT gives 100 - (16 + 4 + 0) = 80.
    if ( ( icon != null ) && ( horizontalTextPosition != CENTER ) )
    {
      if ( horizontalTextPosition == LEFT )
      {
        maxTextWidth -= ( iconR.width + Math.max ( textIconGap, rightTextMargin ) + leftTextMargin );
      }
      else
      {
        maxTextWidth -= ( iconR.width + Math.max ( textIconGap, leftTextMargin ) + rightTextMargin );
      }
    }
    else
    {
      maxTextWidth -= ( leftTextMargin + rightTextMargin );
    }

    // A null result means null or empty text; hasText is then false and textR keeps zero size.
    String textLabel = createSingleLineTextLabel ( fm, text, maxTextWidth );
    if ( textLabel != null )
    {
      // Sized from the clipped label, including any ellipsis, not from the original text.
      textR.width = SwingUtilities.computeStringWidth ( fm, textLabel );
      textR.height = fm.getHeight();
    }

    // Called only after both iconR and textR are sized, because the arrangement compares their
    // widths and heights.
    calculateLabelRects ( verticalAlignment, horizontalAlignment,
        verticalTextPosition, horizontalTextPosition,
        textMargin,
        viewR, iconR, textR,
        focusR, focusGap, textIconGap,
        ( icon != null ), ( textLabel != null ) );

    return textLabel;
  }

  /**
   * Multiple line의 텍스트 라벨을 생성한다.
   */
  public static String[] layoutMultiLineLabel ( FontMetrics fm, Icon icon,
                                                String text,
                                                Insets textMargin,
                                                int verticalAlignment,
                                                int horizontalAlignment,
                                                int verticalTextPosition,
                                                int horizontalTextPosition,
                                                int minimumLineCount, int maximumLineCount,
                                                Rectangle viewR,
                                                Rectangle iconR,
                                                Rectangle textR,
                                                Rectangle focusR,
                                                int focusGap, int textIconGap,
                                                boolean wrapText )
  {
    // The same reset, margin and width steps as the single-line layout, so both methods give text
    // the same room.
    iconR.x = 0;
    iconR.y = 0;
    iconR.width = 0;
    iconR.height = 0;

    textR.x = 0;
    textR.y = 0;
    textR.width = 0;
    textR.height = 0;
    int leftTextMargin = 0;
    int rightTextMargin = 0;

    if ( textMargin != null )
    {
      if ( focusR != null )
      {
        leftTextMargin = textMargin.left + focusGap + 1;
        rightTextMargin = textMargin.right + focusGap + 1;
      }
      else
      {
        leftTextMargin = textMargin.left;
        rightTextMargin = textMargin.right;
      }
    }
    else if ( focusR != null )
    {
      // no text margin so compute from focus
      leftTextMargin = focusGap + 1;
      rightTextMargin = focusGap + 1;
    }

    if ( ( icon != null ) )
    {
      iconR.width = icon.getIconWidth();
      iconR.height = icon.getIconHeight();
    }

    // maximum text width
    int maxTextWidth = viewR.width;
    if ( ( icon != null ) && ( horizontalTextPosition != CENTER ) )
    {
      if ( horizontalTextPosition == LEFT )
      {
        maxTextWidth -= ( iconR.width + Math.max ( textIconGap, rightTextMargin ) + leftTextMargin );
      }
      else
      {
        maxTextWidth -= ( iconR.width + Math.max ( textIconGap, leftTextMargin ) + rightTextMargin );
      }
    }
    else
    {
      maxTextWidth -= ( leftTextMargin + rightTextMargin );
    }

    // Wrapping inserts newlines before the split, so each wrapped line becomes an array entry; a
    // single word wider than maxTextWidth still overflows and is clipped with an ellipsis later.
    if ( wrapText == true )
    {
      text = _wrapText ( fm, text, maxTextWidth, maximumLineCount );
    }

    // Null when the text is null or empty; otherwise the array holds lines already padded or
    // truncated to the line-count limits and clipped to maxTextWidth.
    String[] textLabel = createMultiLineTextLabel ( fm, text, maxTextWidth,
        minimumLineCount, maximumLineCount );

    if ( textLabel != null )
    {
      textR.width = computeTextLabelWidth ( fm, textLabel );
      // Blank padding lines count toward the height, so minimumLineCount reserves vertical space
      // even for short text.
      textR.height = computeTextLabelHeight ( fm, textLabel );
    }

    calculateLabelRects ( verticalAlignment, horizontalAlignment,
        verticalTextPosition, horizontalTextPosition,
        textMargin,
        viewR, iconR, textR,
        focusR, focusGap, textIconGap,
        ( icon != null ), ( textLabel != null ) );

    return textLabel;
  }

  /**
   * Label의 실제 위치를 계산한다.
   */
  private static void calculateLabelRects ( int verticalAlignment,
                                            int horizontalAlignment,
                                            int verticalTextPosition,
                                            int horizontalTextPosition,
                                            Insets textMargin,
                                            Rectangle viewR,
                                            Rectangle iconR,
                                            Rectangle textR,
                                            Rectangle focusR,
                                            int focusGap,
                                            int textIconGap,
                                            boolean hasIcon,
                                            boolean hasText )
  {
    // Derived the same way as in the layout methods, with top and bottom added, so that widths
    // here match the room the text was clipped to.
    int topTextMargin = 0;
    int leftTextMargin = 0;
    int rightTextMargin = 0;
    int bottomTextMargin = 0;

    if ( textMargin != null )
    {
      if ( focusR != null )
      {
        topTextMargin = textMargin.top + focusGap + 1;
        leftTextMargin = textMargin.left + focusGap + 1;
        rightTextMargin = textMargin.right + focusGap + 1;
        bottomTextMargin = textMargin.bottom + focusGap + 1;
      }
      else
      {
        topTextMargin = textMargin.top;
        leftTextMargin = textMargin.left;
        rightTextMargin = textMargin.right;
        bottomTextMargin = textMargin.bottom;
      }
    }
    else if ( focusR != null ) // no text margin so compute from focus
    {
      topTextMargin = focusGap + 1;
      leftTextMargin = focusGap + 1;
      rightTextMargin = focusGap + 1;
      bottomTextMargin = focusGap + 1;
    }

    // component가 icon, text, icon과 text를 둘다 가지고 있는 일반적인
    // 경우에만 reposition을 한다.
    if ( hasIcon && hasText )
    {
      // total width/height of the text+margin
      int xTextWidth = textR.width + ( leftTextMargin + rightTextMargin );
      int xTextHeight = textR.height + ( topTextMargin + bottomTextMargin );

      // Only the narrower of icon and text moves. Example: a 40-wide icon and 20-wide text without
      // margins give textR.x = (40 - 20) / 2 = 10; with 60-wide text, iconR.x = (60 - 40) / 2 = 10
      // instead.
      if ( horizontalTextPosition == CENTER ) // Text is centered horizontally with Icon
      {
        // 좀 더 넓은 것을 기준으로 정렬한다.
        if ( iconR.width > xTextWidth )
        {
          textR.x = ( iconR.width - textR.width ) / 2;
        }
        else
        {
          textR.x = leftTextMargin;
          iconR.x = ( xTextWidth - iconR.width ) / 2;
        }
      }
      else if ( horizontalTextPosition == LEFT ) // Text placed to the left of icon
      {
        textR.x = leftTextMargin;
        // The icon starts after the text's right edge plus the larger of the gap and the right
        // margin.
        iconR.x = textR.x + textR.width + Math.max ( textIconGap, rightTextMargin );
      }
      else
      {
        // text placed to the right of icon.
        textR.x = iconR.width + Math.max ( textIconGap, leftTextMargin );
      }

      // Any value other than BOTTOM, CENTER or TOP leaves textR.y at 0 here.
      if ( verticalTextPosition == BOTTOM ) // Text is placed below the Icon
      {
        if ( horizontalTextPosition == CENTER ) // Text placed below icon, centered
        {
          textR.y = iconR.height + Math.max ( textIconGap, topTextMargin );
        }
        else // Text is placed at the bottom beside the Icon
        {
          // icon 높이가 텍스트 전체 높이(text와 margin)보다 클때
          if ( iconR.height > xTextHeight )
          {
            // Aligns the text bottom with the icon bottom, minus the bottom margin. Example: icon
            // 32, text 16, no margin gives y = 16.
            textR.y = iconR.height - textR.height - bottomTextMargin;
          }
          else
          {
            textR.y = topTextMargin;
            // Otherwise the icon moves down so its bottom meets the bottom of the text block,
            // margins included.
            iconR.y = xTextHeight - iconR.height;
          }
        }
      }
      else if ( verticalTextPosition == CENTER ) // Text is vertically centered
      {
        // left & right의 경우는 vertical center이다.
        if ( iconR.height > xTextHeight )
        {
          // Example: icon 30 high and text 16 high give textR.y = 7.
          textR.y = ( iconR.height - textR.height ) / 2;
        }
        else
        {
          textR.y = topTextMargin;
          iconR.y = ( xTextHeight - iconR.height ) / 2;
        }
      }
      else if ( verticalTextPosition == TOP ) // Text is placed at the top
      {
        // The icon moves below the text only when centered horizontally; beside the text, both
        // tops stay level.
        textR.y = topTextMargin;
        if ( horizontalTextPosition == CENTER ) // Text placed above icon, horizontally centered
        {
          iconR.y = textR.y + textR.height + Math.max ( textIconGap, bottomTextMargin );
        }
      }
    }

    // add on the focus area
    if ( focusR != null )
    {
      // Used only for an icon-only label; text focus uses the text margins, which already include
      // focusGap + 1.
      int focusMargin = focusGap + 1;

      if ( hasText ) // use text
      {
        // Encloses the text and its margins, so the outline sits in the space the margins
        // reserved.
        focusR.x = textR.x - leftTextMargin;
        focusR.y = textR.y - topTextMargin;
        focusR.width = textR.width + ( leftTextMargin + rightTextMargin );
        focusR.height = textR.height + ( topTextMargin + bottomTextMargin );
      }
      else
      {
        focusR.x = iconR.x - focusMargin;
        focusR.y = iconR.y - focusMargin;
        focusR.width = iconR.width + 2 * focusMargin;
        focusR.height = iconR.height + 2 * focusMargin;
      }
    }

    // Bounding box of everything drawn. Alignment moves this box as a whole, which keeps the icon,
    // text and focus positions fixed relative to each other.
    Rectangle labelR = null;

    if ( focusR != null )
    {
      if ( hasIcon && hasText )
      {
        labelR = iconR.union ( focusR );
      }
      else
      {
        // labelR may be the same object as focusR or iconR. That does no harm, because dx and dy
        // are read before any rectangle is shifted.
        labelR = focusR;
      }
    }
    else
    {
      if ( hasText )
      {
        if ( textMargin != null )
        {
          // Adjust the text rectangle to include the margin.
          marginR.setBounds ( textR );
          // Without focus, the box still takes in the text insets, so alignment treats the margin
          // as part of the label.
          marginR.x = marginR.x - textMargin.left;
          marginR.y = marginR.y - textMargin.top;
          marginR.width = marginR.width + textMargin.left + textMargin.right;
          marginR.height = marginR.height + textMargin.top + textMargin.bottom;
          labelR = iconR.union ( marginR );
        }
        else
        {
          labelR = iconR.union ( textR );
        }
      }
      else
      {
        labelR = iconR;
      }
    }

    // Example: CENTER with viewR.y 0, viewR.height 50, labelR.y 0 and labelR.height 20 gives dy =
    // 15.
    int dy = 0;
    if ( verticalAlignment == TOP )
    {
      dy = viewR.y - labelR.y;
    }
    else if ( verticalAlignment == CENTER )
    {
      dy = viewR.y - labelR.y + ( viewR.height - labelR.height ) / 2;
    }
    else
    { // BOTTOM
      // Reached by any value other than TOP or CENTER.
      dy = viewR.y - ( labelR.y + labelR.height ) + viewR.height;
    }

    int dx = 0;
    if ( horizontalAlignment == RIGHT )
    {
      dx = viewR.x - ( labelR.x + labelR.width ) + viewR.width;
    }
    else if ( horizontalAlignment == CENTER )
    {
      dx = viewR.x - labelR.x + ( viewR.width - labelR.width ) / 2;
    }
    else
    { // LEFT
      // Reached by any value other than RIGHT or CENTER.
      dx = viewR.x - labelR.x;
    }

    // The shift comes last, so the arrangement above stays the same and only moves into viewR.
    iconR.x += dx;
    iconR.y += dy;
    textR.x += dx;
    textR.y += dy;

    if ( focusR != null )
    {
      // Only moved; its size was fixed above.
      focusR.x += dx;
      focusR.y += dy;
    }
  }

  /**
   * Single line text label를 생성한다.
   */
  private static String createSingleLineTextLabel ( FontMetrics fm, String text,
                                                    int maxTextWidth )
  {
    // Null or empty text returns null, which the callers read as having no text.
    if ( ( text != null ) && ( text.equals ( emptyString ) == false ) )
    {
      // Characters get the width left after the ellipsis. Example: maxTextWidth 50 and an ellipsis
      // 9 wide leave 41.
      if ( SwingUtilities.computeStringWidth ( fm, text ) > maxTextWidth )
      {
        String clipText = "...";
        int clipWidth = SwingUtilities.computeStringWidth ( fm, clipText );
        int nchars = getMaxTextChars ( fm, text,
            maxTextWidth - clipWidth );
        if ( nchars > 0 )
        {
          text = new StringBuffer ( ).append ( text.substring ( 0, nchars ) ).append ( clipText ).toString ( );
        }
        else
        {
          // If no character fits, only the ellipsis remains, even if it is wider than
          // maxTextWidth.
          text = clipText;
        }
      }
    }
    else
    {
      return null;
    }

    return text;
  }

  /**
   * Multiple line text label를 생성한다.
   */
  private static String[] createMultiLineTextLabel ( FontMetrics fm, String text,
                                                     int maxTextWidth,
                                                     int minimumLineCount, int maximumLineCount )
  {
    if ( ( text != null ) && ( text.equals ( emptyString ) == false ) )
    {
      String clipText = "...";
      int clipWidth = SwingUtilities.computeStringWidth ( fm, clipText );

      // Each line is clipped on its own, so one long line does not shorten the others.
      String[] textLabel = splitString ( text, minimumLineCount, maximumLineCount );

      for ( int i = 0; i < textLabel.length; i++ )
      {
        if ( SwingUtilities.computeStringWidth ( fm, textLabel[ i ] ) > maxTextWidth )
        {
          int nchars = getMaxTextChars ( fm, textLabel[ i ],
              ( maxTextWidth - clipWidth ) );
          if ( nchars > 0 )
          {
            textLabel[ i ] = new StringBuffer ( ).append
                ( textLabel[ i ].substring ( 0, nchars ) ).append ( clipText ).toString ( );
          }
          else
          {
            textLabel[ i ] = clipText;
          }
        }
      }

      return textLabel;
    }

    return null;
  }

  /**
   * Label width내에 들어갈 수 있는 최대 character 수를 계산.
   */
  private static int getMaxTextChars ( FontMetrics fm, String text, int maxTextWidth )
  {
    // A fast pass sums single-character widths to find where the prefix first exceeds the limit. A
    // second pass measures whole prefixes from that point until one is too wide, and nchars - 1 is
    // the last prefix length that fit. Example: "abcd" at 10 per char with limit 25 stops at 3 and
    // returns 2. A negative limit returns -1, which callers treat as ellipsis only.
    int nchars = 0;
    int totalWidth = 0;

    // character 단위 증가로 추정
    for ( nchars = 0; nchars < text.length ( ); nchars++ )
    {
      totalWidth += fm.charWidth ( text.charAt ( nchars ) );
      if ( totalWidth > maxTextWidth )
      {
        break;
      }
    }

    // string width 로 재계산
    for ( ; nchars < text.length ( ); nchars++ )
    {
      if ( SwingUtilities.computeStringWidth ( fm, text.substring ( 0, nchars ) ) > maxTextWidth )
      {
        break;
      }
    }

    // 루프 특성상 한문자 더 셈.
    return nchars - 1;
  }

  /**
   * Multiple line label의 total width를 계산한다.
   */
  private static int computeTextLabelWidth ( FontMetrics fm, String[] textLabel )
  {
    // The widest line sets the width, because every line shares the same textR.
    int maxTextWidth = 0;

    for ( int i = 0; i < textLabel.length; i++ )
    {
      maxTextWidth =
          Math.max ( maxTextWidth, SwingUtilities.computeStringWidth ( fm, textLabel[ i ] ) );
    }

    return maxTextWidth;
  }

  /**
   * Multiple line label의 total height를 계산한다.
   */
  private static int computeTextLabelHeight ( FontMetrics fm, String[] textLabel )
  {
    return textLabel.length * fm.getHeight ( );
  }

  /**
   * 텍스트를 단어 단위로 최대 line 수까지 wrapping한다.
   */
  private static String _wrapText ( FontMetrics fm, String text, int maxTextWidth, int maxLineCount )
  {
    // Null or blank text is returned unchanged, so splitting and clipping still see the original.
    if ( ( text == null ) || ( text.trim ( ).length ( ) == 0 ) )
    {
      return text;
    }

    StringBuffer strbuf = new StringBuffer ( text.length ( ) );
    // Word boundaries come out as separate segments: words, runs of whitespace and punctuation.
    BreakIterator wordIterator = BreakIterator.getWordInstance ( );

    wordIterator.setText ( text );

    int startWord;
    int next;
    String word;
    int wordLength;
    int lineLength = 0;
    // The count starts at 1 for the first line; it is compared with maxLineCount before each wrap.
    int lineCount = 1;

    for ( startWord = wordIterator.first ( );
          ( next = wordIterator.next ( ) ) != BreakIterator.DONE; startWord = next )
    {
      word = text.substring ( startWord, next );
      wordLength = SwingUtilities.computeStringWidth ( fm, word );

      // An explicit newline starts a new line and resets its measured width.
      if ( word.equals ( "\n" ) )
      {
        // newline character
        lineCount++;
        strbuf.append ( word );
        lineLength = 0;
      }
      else if ( lineLength == 0 )
      {
        // the first word on the line
        if ( word.trim ( ).length ( ) != 0 )
        {
          // Whitespace at the start of a line is dropped; a line begins with its first non-blank
          // segment.
          strbuf.append ( word );
          lineLength = wordLength;
        }
      }
      else if ( ( ( lineLength + wordLength > maxTextWidth )
          && ( lineCount < maxLineCount )
        )
      )
      {
        // Wrapping stops once maxLineCount lines exist; later segments append to the last line,
        // which is then clipped. Example: width 50 with "aaaa"(40), " "(5), "bbb"(30) gives "aaaa
        // \nbbb".
        if ( word.trim ( ).length ( ) != 0 )
        {
          strbuf.append ( '\n' );
          strbuf.append ( word );
          lineLength = wordLength;
        }
        else
        {
          // whitespace
          strbuf.append ( '\n' );
          // Whitespace that would overflow becomes the line break itself and is not written.
          lineLength = 0;
        }

        lineCount++;
      }
      else
      {
        strbuf.append ( word );
        lineLength += wordLength;
      }
    }

    return new String ( strbuf );
  }

  /**
   * String 을 newline 단위로 split 한다.
   */
  private static String[] splitString ( String text, int minimumLineCount, int maximumLineCount )
  {
    int beginIndex = 0;
    // Sized by countLines, so a trailing newline gives no extra empty slot.
    String[] lines = new String[ countLines ( text ) ];

    int i = 0;
    int indexOf;

    while ( ( indexOf = text.indexOf ( '\n', beginIndex ) ) != -1 )
    {
      lines[ i ] = text.substring ( beginIndex, indexOf );
      beginIndex = indexOf + 1;
      i++;
    }

    // Collect the last line
    if ( text.length ( ) == 0 )
    {
      // Empty text yields a single empty line.
      lines[ 0 ] = text;
    }
    else if ( text.charAt ( text.length ( ) - 1 ) != '\n' )
    {
      // Adds the last segment only when the text does not end with a newline.
      lines[ lines.length - 1 ] = text.substring ( beginIndex, text.length ( ) );
    }

    // A negative maximum gives null instead of an array.
    if ( maximumLineCount < 0 )
    {
      return null;
    }

    String[] nlines;

    // Truncation to the maximum is checked first; padding with empty strings happens only when the
    // text has fewer lines than the minimum.
    if ( lines.length > maximumLineCount )
    {
      nlines = new String[ maximumLineCount ];
      System.arraycopy ( lines, 0, nlines, 0, maximumLineCount );
      lines = nlines;
    }
    else if ( lines.length < minimumLineCount )
    {
      nlines = new String[ minimumLineCount ];
      System.arraycopy ( lines, 0, nlines, 0, lines.length );

      for ( int k = lines.length; k < nlines.length; k++ )
      {
        nlines[ k ] = emptyString;
      }

      return nlines;
    }

    return lines;
  }

  /**
   * String 의 line 수를 계산한다.
   */
  private static int countLines ( String text )
  {
    int lineCount = 0;

    // Each newline ends one line. Example: "a\nb" counts 1 here and 2 after the final step; "a\n"
    // stays 1.
    for ( int index = 0; ( index = text.indexOf ( '\n', index ) ) != -1; index++ )
    {
      lineCount++;
    }

    // Don't count a bogus final line if the text ends with a '\n'
    if ( ( text.length ( ) == 0 ) || ( text.charAt ( text.length ( ) - 1 ) != '\n' ) )
    {
      // Counts the unterminated last line, and makes empty text one line.
      lineCount++;
    }

    return lineCount;
  }
}
