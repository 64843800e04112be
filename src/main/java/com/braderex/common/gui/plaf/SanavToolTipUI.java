/*
 * Tool tip delegate that can describe its component's shortcut as text, such as "Ctrl-S" or
 * "Alt-F". One instance is shared by all tool tips, yet installUI stores the tip in a field, so
 * getAcceleratorString reports on the tip installed most recently. The delimiter comes from the
 * MenuItem.acceleratorDelimiter default and falls back to "-".
 */
package com.braderex.common.gui.plaf;

import com.braderex.common.CommonResourceManager;
import com.braderex.common.util.IResourceManager;

import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolTipUI;

public class SanavToolTipUI extends MetalToolTipUI {
    private JToolTip tip;
    private String acceleratorDelimiter;
    private static SanavToolTipUI sharedInstance = new SanavToolTipUI();

    private static IResourceManager rm = CommonResourceManager.getInstance();
    
    public SanavToolTipUI() {
        super();
    }
    
    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }
    
    public void installUI(JComponent c) {
        super.installUI(c);
        tip = (JToolTip)c;
        acceleratorDelimiter = UIManager.getString("MenuItem.acceleratorDelimiter");
        if (acceleratorDelimiter == null) { acceleratorDelimiter = "-"; }    
    }
    
    public String getAcceleratorString() {
	JComponent comp = tip.getComponent();
	if(comp == null) {
	    return "";
	}
	// Only bindings active while the window has focus are searched, and the first key bound to the
	// action name "accelerator" is the one used.
	InputMap im = comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
	KeyStroke[] keys = im.allKeys();  
	String controlKeyStr = "";
	if (keys == null) {
	    return "";
	}
	for (int i = 0; i < keys.length; i++) {
	    int mod = keys[i].getModifiers();
	    Object actionKey = im.get(keys[i]);
	    if ("accelerator".equals(actionKey)) {
		String modStr = KeyEvent.getKeyModifiersText(mod);
		// Without modifiers no delimiter is added, so a bare F5 gives just its key text.
		controlKeyStr = ("".equals(modStr))? 
                    "" : modStr + acceleratorDelimiter;
		// adds key
		controlKeyStr += getKeyText(keys[i].getKeyCode());
		break;
	    }
	}
	// When no accelerator is found, a menu item's mnemonic is shown as Alt plus the delimiter and
	// the mnemonic character.
	if(controlKeyStr.equals("") && comp instanceof JMenuItem) {
	    final int mnemonic = ((JMenuItem)comp).getMnemonic();
	    if (mnemonic != 0) {
		controlKeyStr = "Alt" + acceleratorDelimiter + (char)mnemonic;
	    }
	}
	return controlKeyStr;
    }  
    
    public static String getKeyText(int keyCode) {
	switch (keyCode) {
	// Codes 37 to 40 are KeyEvent.VK_LEFT, VK_UP, VK_RIGHT and VK_DOWN, whose names come from the
	// resource manager; other codes use KeyEvent.getKeyText.
	case 37: return rm.getString("AWT.left");
	case 38: return rm.getString("AWT.up");
	case 39: return rm.getString("AWT.right");
	case 40: return rm.getString("AWT.down");
	default: return KeyEvent.getKeyText(keyCode);
	}
    }    
}
