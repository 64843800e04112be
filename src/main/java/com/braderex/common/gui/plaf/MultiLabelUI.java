package com.braderex.common.gui.plaf;

import com.braderex.common.gui.component.LabelUtilities;
import com.braderex.common.gui.component.MultiLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLabelUI;

/**
 *
 * MultiLabelUI implementation
 */
public class MultiLabelUI extends MetalLabelUI {

    /**
     * Created lazily and shared, so the instance fields below are shared by every MultiLabel.
     */
    private static MultiLabelUI multiLabelUI;
    
    // storage for commonly used colors
    private Color disabledForeground = null;

    /** Defines the space between the icon and text */
    protected int defaultTextIconGap = 0;

    /** Defines if the UIDefaults have already been initialized */
    private boolean defaults_initialized;
    
    private static final String propertyPrefix = "MultiLabel.";
    
    /**
     * Constructs a new instance of <code>MultiLabelUI</code>.
     */
    public MultiLabelUI() {
        super();
    }

    /**
     * These layout scratch objects are static and overwritten by every paint and size call. Their
     * contents are valid only until the next call.
     */
    private static Rectangle iconR = new Rectangle();
    private static Rectangle _textR = new Rectangle();
    private static Rectangle viewR = new Rectangle();
    private static Insets insets = new Insets(0, 0, 0, 0);
    
    /**
     * Returns the shared instance of {@code MultiLabelUI}.
     */
    public static ComponentUI createUI(JComponent c) {
        if (multiLabelUI == null) {
            multiLabelUI = new MultiLabelUI();
        }
        return multiLabelUI;
    }

    /**
     * Return a propertyPrefix for setting the defaults
     */
    protected String getPropertyPrefix() {
        return propertyPrefix;
    }

    /**
     * Install the defaults for the MetalLabel
     * @see MetalLabelUI#uninstallDefaults
     * @param c - JLabel to set the defaults to
     */
     public void installDefaults(JLabel c) {
        String pp = getPropertyPrefix();
        MultiLabel label = (MultiLabel) c;

        // Colour and gap are read from UIManager once, for the first label installed. Later
        // installs reuse them until uninstallDefaults clears the flag. MultiLabel.textIconGap must
        // be defined as an Integer.
        if(!defaults_initialized) {
            disabledForeground = 
                UIManager.getColor(pp + "disabledForeground");
            defaultTextIconGap = ((Integer)UIManager.get(pp + "textIconGap")).intValue();
            defaults_initialized = true;
        }

        label.setIconTextGap(defaultTextIconGap);
        // A margin set by the application is kept. Only a missing margin or a UIResource margin is
        // replaced by the look-and-feel value.
        if (label.getTextMargin() == null || label.getTextMargin() instanceof UIResource) {
            label.setTextMargin(UIManager.getInsets(pp + "textMargin"));
        }

	LookAndFeel.installColorsAndFont(c, pp+"background", pp+"foreground", pp+"font");
    }

    /**
     * Clearing the flag makes the next installDefaults reload the shared colour and gap.
     */
    protected void uninstallDefaults(JLabel c) {
        super.uninstallDefaults(c);
        disabledForeground = null;
	defaults_initialized = false;
    }

    /**
     * This will paint &lt;code&gt;c&lt;/code&gt; label within &lt;code&gt; g &lt;/code&gt; Graphics object.
     * @param g Graphics object to paint to
     * @param c MultiLabel Component
     */
    public void paint(Graphics g, JComponent c) {
        MultiLabel label = (MultiLabel) c;
        FontMetrics fm = g.getFontMetrics();
        String text = label.getText();
        Icon icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();
        // Nothing is drawn when there is neither icon nor text.
        if ((icon == null) && (text == null)) {
            return;
        }

        // The view is the component minus its insets; for example, 200x50 with insets of 2 on
        // every side gives 196x46 at (2,2).
        insets = c.getInsets(insets);
        viewR.x = insets.left;
        viewR.y = insets.top;
        viewR.width = c.getWidth() - (insets.left + insets.right);
        viewR.height = c.getHeight() - (insets.top + insets.bottom);

        // Fills iconR and _textR and returns the text split into lines. A null result skips text
        // painting.
        String labelText[] = LabelUtilities.layoutMultiLineLabel(
            fm, 
            icon,
            text,
            label.getTextMargin(),
            label.getVerticalAlignment(),
            label.getHorizontalAlignment(),
            label.getVerticalTextPosition(),
            label.getHorizontalTextPosition(), 
            label.getMinimumLines(),
            label.getMaximumLines(),
            viewR, 
            iconR, 
            _textR,
            null, 
            0, 
             defaultTextIconGap, 
             label.isWrapText());

        if(icon != null) {
            icon.paintIcon(c, g, iconR.x, iconR.y);
        }
        if (labelText != null) {
            paintText(g, label, _textR, labelText);
        }
    }

    protected void paintText(Graphics g, MultiLabel label, 
                             Rectangle _textR,
                             String[] labelText) {
        if (label.isEnabled()) {
            g.setColor(label.getForeground());
        } else {
            g.setColor(disabledForeground);
        }
        int textAlignment = label.getTextAlignment();
        FontMetrics fm = g.getFontMetrics();
        // The first baseline is the text top plus the ascent. Each further line moves down by the
        // font height.
        int textOffset = _textR.y + fm.getAscent();
        
        // A single line is drawn at the left edge of the text rectangle whatever the alignment.
        if (labelText.length == 1) {
            g.drawString(labelText[0], _textR.x, textOffset);
            return;
        }
        
        // CENTER offsets each line by half the unused width; a 60 px line in a 100 px box starts
        // 20 px in. Any alignment other than LEFT or CENTER is drawn right-aligned.
        if (textAlignment == SwingConstants.LEFT) {
            for (int i = 0; i < labelText.length; i++) {
                g.drawString(labelText[i], _textR.x, textOffset);
                textOffset += fm.getHeight();
            }
        } else if (textAlignment == SwingConstants.CENTER) {
            for (int i = 0; i < labelText.length; i++) {
                final int textWidth = 
                    SwingUtilities.computeStringWidth(fm, labelText[i]);
                g.drawString(labelText[i], _textR.x + (_textR.width - textWidth)/2, textOffset);
                textOffset += fm.getHeight();
            }
        } else {
            for (int i = 0; i < labelText.length; i++) {
                final int textWidth = 
                    SwingUtilities.computeStringWidth(fm, labelText[i]);
                g.drawString(labelText[i], _textR.x + (_textR.width - textWidth), textOffset);
                textOffset += fm.getHeight();
            }
        }
    }
    
    /**
     * This will create Dimension object of preferred size
     * for painting &lt;code&gt; c &lt;/code&gt; JLabel component.
     * This will take into account both Icon and String of label.
     * This size will cover both size of text and it's icon
     * plus the gap between them with respect of label's margin
     * and insets.
     * @param c JLabel component
     * @return preferred size Dimension for &lt;code&gt; c &lt;/code&gt; component
     */
    public Dimension getPreferredSize(JComponent c) {
        MultiLabel label = (MultiLabel) c;
        Insets textMargin = label.getTextMargin();
        // No Graphics is available here, so the label's own font is measured through its toolkit.
        FontMetrics fm = label.getToolkit().getFontMetrics(label.getFont());
        Icon icon = label.getIcon();
        String text = label.getText();

        insets = c.getInsets(insets);
        int dx = insets.left + insets.right;
        int dy = insets.top + insets.bottom;
        // Only the extents matter below, since the size is taken from the union of rectangles, not
        // their position.
        viewR.x = dx;
        viewR.y = dy;
        // Wrapping is bounded by the label's maximum width. Short.MAX_VALUE leaves the height
        // effectively unbounded.
        viewR.width = label.getMaximumWidth();
	viewR.height = Short.MAX_VALUE;

        LabelUtilities.layoutMultiLineLabel(
            fm, 
            icon,
            text,
            textMargin,
            label.getVerticalAlignment(),
            label.getHorizontalAlignment(),
            label.getVerticalTextPosition(),
            label.getHorizontalTextPosition(),
            label.getMinimumLines(),
            label.getMaximumLines(),
            viewR, 
            iconR, 
            _textR, 
            null,
            0, 
            defaultTextIconGap, 
            label.isWrapText());

        // ensure text margin is included when the text area isn't empty
        if( (_textR.width > 0) && (textMargin != null) ){
            // Grows the text rectangle outward; margins of 3 left and 3 right turn width 80 at x
            // 10 into width 86 at x 7.
            _textR.x -= textMargin.left;
            _textR.y -= textMargin.top;
            _textR.width += (textMargin.left + textMargin.right);
            _textR.height += (textMargin.top + textMargin.bottom);
        }

        // The size is the union of the icon and text rectangles; an icon spanning 0..16 and text
        // spanning 20..120 give width 120.
        int x1 = Math.min(iconR.x, _textR.x);
        int x2 = Math.max(iconR.x + iconR.width, _textR.x + _textR.width);
        int y1 = Math.min(iconR.y, _textR.y);
        int y2 = Math.max(iconR.y + iconR.height, _textR.y + _textR.height);
        Dimension labelSize = new Dimension(x2 - x1, y2 - y1);

        // The insets are added back because the layout area excluded them.
        labelSize.width += dx;
        labelSize.height += dy;
        return labelSize;
    }
}
