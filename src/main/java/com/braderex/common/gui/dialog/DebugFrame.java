/*
 * Builds a Swing window that edits the global Debug settings: three radio buttons set the level,
 * checkboxes are bound by reflection to Debug's static isX/setX pairs, a field sets the stack
 * size, and a tree of tri-state buttons sets each DebugTag's state. One instance is created lazily
 * by showDebugControl and kept in a static field. When a DebugTag static change event arrives, a
 * background thread waits two seconds and then has the Swing event thread rebuild the tag panel; a
 * volatile flag merges bursts of events into one rebuild. The Save and Read buttons write the
 * current settings to the .ini file or reload them from it. Closing runs an optional command and
 * then disposes the window.
 */
package com.braderex.common.gui.dialog;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.CodeTimer;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugState;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.gui.CommonImageManager;
import com.braderex.common.gui.FormLayout;
import com.braderex.common.gui.GUIUtil;
import com.braderex.common.util.ICommand;
import com.braderex.common.util.StringComparator;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is capable of destroying itself if closed or it can run invisible, following along with the app
 *
 */


public class DebugFrame extends JFrame implements com.braderex.common.util.ILaunchable {

	/**
	 * Tag under which this window logs its own failures.
	 */
	final static DebugTag _TAG = DebugTag.DEFAULT_TAG;

	private static final String TITLE_SUFFIX = " Debug Control";
	/**
	 * Appended once for each ancestor of a tag, so deeper tags are indented further in the tag
	 * list.
	 */
	private static final String _indent = " +--"; // has leading space

	/**
	 * Holds every DebugBooleanCheckBox built in _getDebugCheckBoxPanel, so _setCheckBoxState can
	 * refresh them all from Debug.
	 */
	private List _debugCheckBoxes = new ArrayList();

	private JRadioButton _criticalRB = null;
	private JRadioButton _minimalRB = null;
	private JRadioButton _noneRB = null;
	private JPanel _tagPanelContainer = null;
	private String _packages[] = null;
	private ICommand _command = null; // executed when the window closes

	/**
	 * Must not be null: the button panel reads its absolute path for tooltips while the
	 * constructor runs.
	 */
	File _debugINIFile = null;
	JTextField _stackSizeTF = null;
	
    /**
     * Keyed by the tag's absolute name, so rebuilding the tag panel reuses each tag's existing
     * button instead of creating and registering a new one.
     */
    private Map _tagButtonMap = new HashMap();

	/**
	 * public entry point creates instance for the first time
	 */
	public static void showDebugControl(String titlePrefix, String debugINIFileName) {
		// Wraps the name in a File and delegates to the File overload.
		showDebugControl(titlePrefix, new File(debugINIFileName));
	}

	/**
	 * Once set, it is never cleared, so later calls show the same window again even after closing
	 * has disposed it.
	 */
	private static DebugFrame _instance = null;

	/**
	 * Only the title prefix and file from the first call take effect; later calls just make the
	 * existing window visible.
	 */
	public static void showDebugControl(String titlePrefix, File debugINIFile) {
		if (_instance == null) {
			_instance = new DebugFrame(titlePrefix, debugINIFile);
		}
		_instance.setVisible(true);
	}

	private DebugFrame(String titlePrefix, File debugINIFile) {
        this(titlePrefix, debugINIFile, null);
    }

	/**
	 * Order matters: _getDebugCheckBoxPanel creates _stackSizeTF before _setCheckBoxState reads
	 * it, and pack runs before ddxDataToControls selects the current level.
	 */
	private DebugFrame(String titlePrefix, File debugINIFile, ICommand closingCommand) {
		super(titlePrefix + TITLE_SUFFIX);
		_debugINIFile = debugINIFile;
		_command = closingCommand;
		// Closing from the title bar goes through _close, so the closing command runs the same way
		// as with the Close button.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				_close();
			}
		});

		_tagPanelContainer = new JPanel(new BorderLayout());

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel pan = new JPanel(new BorderLayout());

        // Holds only the tags that exist now; tags created later are added by the rebuild that
        // _TagListener schedules.
        _tagPanelContainer.add(_getTagPanel(), BorderLayout.CENTER);
        pan.add(_tagPanelContainer, BorderLayout.CENTER);

		// Right panel contains debug level panel and checkboxes
		JPanel levelpan = new JPanel();
		FormLayout lm = new FormLayout(1);
		lm.setColumnWeight(0, 1);
		lm.setFillForColumn(0, 3);
		levelpan.setLayout(lm);
		levelpan.setBorder(BorderFactory.createTitledBorder("Debug Level"));
		// The group keeps the three level buttons mutually exclusive; each one applies its level
		// to Debug as soon as it is clicked.
		ButtonGroup group = new ButtonGroup();
		_criticalRB = new JRadioButton("FULL");
		_criticalRB.addActionListener(new javax.swing.AbstractAction() {
			public void actionPerformed(ActionEvent ev) {
				Debug.setLevel(Debug.FULL);
			}
		});
		_criticalRB.setToolTipText("Show Debug messages of all severities");
		levelpan.add(_criticalRB);
		group.add(_criticalRB);
		_minimalRB = new JRadioButton("MINIMAL");
		_minimalRB.addActionListener(new javax.swing.AbstractAction() {
			public void actionPerformed(ActionEvent ev) {
				Debug.setLevel(Debug.MINIMAL);
			}
		});
		_minimalRB.setToolTipText("Show only CRITICAL and TEMPORARY severity messages");
		levelpan.add(_minimalRB);
		group.add(_minimalRB);
		_noneRB = new JRadioButton("NONE");
		_noneRB.addActionListener(new javax.swing.AbstractAction() {
			public void actionPerformed(ActionEvent ev) {
				Debug.setLevel(Debug.NONE);
			}
		});
		_noneRB.setToolTipText("Do not show any Debug messages");
		levelpan.add(_noneRB);
		group.add(_noneRB);

        // create the right panel that contains debug level, checkboxes

        JPanel rightPan = new JPanel(new BorderLayout());
        rightPan.add(levelpan, BorderLayout.NORTH);
        // This call also creates and fills the stack size field.
        rightPan.add(_getDebugCheckBoxPanel(), BorderLayout.SOUTH);

		pan.add(rightPan, BorderLayout.EAST);

		// Buttons at bottom

		pan.add(_getButtonPanel(), BorderLayout.SOUTH);

		setContentPane(pan);
		GUIUtil.setPreferredWidth(pan, 360);
		pack();
		// Selects the radio button that matches the level Debug already has.
		ddxDataToControls();

		this.setIconImage(CommonImageManager.getInstance().getImage("debug/DebugPink.gif"));

        // Tag creation events from DebugTag reach _TagListener, which schedules a delayed rebuild
        // of the tag panel.
        DebugTag.addStaticTagChangeListener(new _TagListener());

		_setCheckBoxState();
	}


    /**
     * Counts the ancestors by walking getParent until null, then adds that many copies of _indent
     * before the name; a tag with a parent and a grandparent (which has no parent) gets level 2
     * and shows as " +-- +--name".
     */
    private static String _getDisplayString(DebugTag debugTag) {
        // figure out indent level
        int level = 0;
        DebugTag parent = debugTag.getParent();
        while (parent != null) {
            ++level;
            parent = parent.getParent();
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < level; ++i) {
            sb.append(_indent);
        }
        sb.append(debugTag.getName());
        return sb.toString();
    }

    private JPanel _getDebugCheckBoxPanel() {
		JPanel pan = new JPanel();
		FormLayout lm = new FormLayout(1);
		lm.setColumnWeight(0, 1);
		lm.setFillForColumn(0, 3);
		pan.setLayout(lm);

		// Each label below must match a static setX(boolean) and isX() pair on Debug, because the
		// checkbox finds its methods by prefixing "set" and "is" to this text.
		DebugBooleanCheckBox cb = null;
		cb = new DebugBooleanCheckBox(this, "ShowAll");
		cb.setToolTipText("Shows all debug output regardless of tag");
		pan.add(cb);
		_debugCheckBoxes.add(cb);

        cb = new DebugBooleanCheckBox(this, "ShowAllStackTraces");
		cb.setToolTipText("Shows all stack traces regardless of tag");
		pan.add(cb);
		_debugCheckBoxes.add(cb);

		cb = new DebugBooleanCheckBox(this, "ShowDebugControl");
		cb.setToolTipText("False -> Server will not show control");
		pan.add(cb);
		_debugCheckBoxes.add(cb);

		cb = new DebugBooleanCheckBox(this, "ShowTag");
		cb.setToolTipText("Messages will show the DebugTag name");
		pan.add(cb);
		_debugCheckBoxes.add(cb);

		cb = new DebugBooleanCheckBox(this, "ShowTagDefinition");
		cb.setToolTipText("Messages will show the DebugTag definition, the line of origin");
		pan.add(cb);
		_debugCheckBoxes.add(cb);

		cb = new DebugBooleanCheckBox(this, "ShowLegacyCalls");
		cb.setToolTipText("Show old-style Debug lines without DebugTag, using package format");
		pan.add(cb);
		_debugCheckBoxes.add(cb);

		cb = new DebugBooleanCheckBox(this, "ShowStack");
		cb.setToolTipText("Shows the first N lines of stack trace of the Debug call");
		pan.add(cb);
		_debugCheckBoxes.add(cb);

		// stack size
		JPanel subpan = new JPanel(new BorderLayout());
		_stackSizeTF = new JTextField(2);
		// Limits the field to two digits of integer input; pressing Enter fires the action, which
		// applies the value through _setStackSize.
		_stackSizeTF.setDocument(new com.braderex.common.gui.text.IntegerDocument(2));
		_stackSizeTF.addActionListener(new javax.swing.AbstractAction() {
			public void actionPerformed(ActionEvent ev) {
				_setStackSize();
			}
		});
		subpan.add(_stackSizeTF, BorderLayout.WEST);
		_stackSizeTF.setText(String.valueOf(Debug.getStackSize()));
		JLabel label = new JLabel("Stack Size");
		subpan.add(label, BorderLayout.CENTER);

		String tip = "Number of stack lines to show if you show them";
		_stackSizeTF.setToolTipText(tip);
		label.setToolTipText(tip);
		pan.add(subpan);

		_setCheckBoxState();
		return pan;
	}

	/**
	 * Pulls the current values from Debug into every checkbox and the stack size field; it runs
	 * during construction and again after the .ini file is read.
	 */
	final void _setCheckBoxState() {
		Iterator iter = _debugCheckBoxes.iterator();
		while (iter.hasNext()) {
			DebugBooleanCheckBox cb = (DebugBooleanCheckBox) iter.next();
			cb.setButtonState();
		}
		_stackSizeTF.setText(String.valueOf(Debug.getStackSize()));
	}

	/**
	 * Returns the radio button for the current level, or null when the level is none of FULL,
	 * MINIMAL or NONE.
	 */
	public JRadioButton getDebugLevelButton() {
		if (Debug.getLevel() == Debug.FULL) {
			return _criticalRB;
		} else if (Debug.getLevel() == Debug.MINIMAL) {
			return _minimalRB;
		} else if (Debug.getLevel() == Debug.NONE) {
			return _noneRB;
		} else {
			return null;
		}
	}

	/**
	 * Sorts a tag named "default" first and "legacy" next, and orders all other tags by
	 * StringComparator on their names; for example, [zeta, legacy, default] puts default first,
	 * then legacy, then zeta.
	 */
	private class TagComparator implements Comparator {
		private StringComparator _stringComparator = new StringComparator();
		public int compare(Object o1, Object o2) {
			DebugTag t1 = (DebugTag) o1;
			DebugTag t2 = (DebugTag) o2;
			if ("default".equals(t1.getName())) return -1;
			if ("default".equals(t2.getName())) return 1;
			if ("legacy".equals(t1.getName())) return -1;
			if ("legacy".equals(t2.getName())) return 1;
			return _stringComparator.compare(t1.getName(), t2.getName());
		}
		public boolean equals(Object obj) {
			return false;
		}
	}

	/**
	 * Lists ROOT first, then each top-level tag in sorted order, each followed depth-first by its
	 * descendants; children keep the order getChildren returns and are not sorted.
	 */
	private JPanel _getTagPanel() {
        Collection allTagsCollection = DebugTag.getDebugTags(); // all tags deep

		// get top-level tags
        List topLevelTags = new ArrayList();
        Iterator iter = allTagsCollection.iterator();
        while (iter.hasNext()) {
            DebugTag t = (DebugTag) iter.next();
            // A top-level tag is one whose parent has no parent, that is, a direct child of the
            // root; the root itself and deeper tags are skipped here, and deeper tags are reached
            // through recursion.
            if (t.getParent() != null && t.getParent().getParent() == null) {
                topLevelTags.add(t);
            }
        }

        Collections.sort(topLevelTags, new TagComparator());

		JPanel pkgpan = new JPanel();
		// Two columns, a state button then the indented name label, with column 1 taking the extra
		// width; the two header labels fill the first row.
		FormLayout lm = new FormLayout(2);
		lm.setColumnWeight(1, 1);
		lm.setFillForColumn(1, 3);
		pkgpan.setLayout(lm);

		pkgpan.add(new JLabel("State"));
		pkgpan.add(new JLabel("Tag Name"));

        _addTagToPanel(DebugTag.ROOT, pkgpan);

		Iterator itr = topLevelTags.iterator();
		while (itr.hasNext()) {
            DebugTag tag = (DebugTag) itr.next();

            _addTagToPanel(tag, pkgpan);

            _recursiveAddChildren(pkgpan, tag);
		}

		JPanel p = new JPanel(new BorderLayout());
		p.add(pkgpan, BorderLayout.CENTER);
		JScrollPane sp = new JScrollPane(p);
		// The tag list grows downward, so only vertical scrolling is offered, and the vertical bar
		// is always shown.
		sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		JPanel outerPan = new JPanel(new BorderLayout());
		outerPan.setBorder(BorderFactory.createTitledBorder("Tags"));
		outerPan.add(sp, BorderLayout.CENTER);

		return outerPan;
	}

    /**
     * Looks up an existing button by absolute name before creating one, while the label is rebuilt
     * each time; the label's tooltip shows the line where the tag was defined.
     */
    private void _addTagToPanel(DebugTag tag, JPanel panel) {
        TagButton button = (TagButton) _tagButtonMap.get(tag.getAbsoluteName());
        if (button == null) {
            button = new TagButton(DebugFrame.this, tag);
            _tagButtonMap.put(tag.getAbsoluteName(), button);
        }
        panel.add(button);
        JLabel label = new JLabel(_getDisplayString(tag));
        label.setToolTipText(tag.getDefinitionStackLine());
        panel.add(label);
    }

    private void _recursiveAddChildren(JPanel pan, DebugTag tag) {
		List children = tag.getChildren();
		// A null child list marks a leaf.
		if (children == null) return;
		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			DebugTag childTag = (DebugTag) iter.next();

            _addTagToPanel(childTag, pan);
			_recursiveAddChildren(pan, childTag);
		}
	}

	private JPanel _getButtonPanel() {
        JPanel pan = new JPanel();

		JButton button = new JButton("Add Output...");
		button.addActionListener(new javax.swing.AbstractAction() {
			public void actionPerformed(ActionEvent ev) {
				// Commits any pending control values first; ddxControlsToData does nothing in this
				// class.
				ddxControlsToData();
				// The dialog is given this frame's owner, cast to Frame, as its parent.
				DebugOutputDialog dialog = new DebugOutputDialog((Frame) DebugFrame.this.getOwner());
				dialog.show();
			}
		});
		button.setToolTipText("Adds another destination output stream");
		pan.add(button);

		button = new JButton("Save .ini");
		button.addActionListener(new javax.swing.AbstractAction() {
			public void actionPerformed(ActionEvent ev) {
				_saveDebugINIFile();
			}
		});
		button.setToolTipText(_debugINIFile.getAbsolutePath());
		pan.add(button);


		button = new JButton("Read .ini");
		button.addActionListener(new javax.swing.AbstractAction() {
			public void actionPerformed(ActionEvent ev) {

				// This clears the existing arguments

                Debug.resetInitializationMap();

				try {

                    Iterator iter = DebugTag.getDebugTags().iterator();
                    while (iter.hasNext()) {
                        DebugTag tag = (DebugTag) iter.next();
                        tag.setDebugState(DebugState.UNSPECIFIED);
                    }

					if (_debugINIFile != null) {
						// When no file is set, only the reset above takes effect.
						Debug.readFilterFile(_debugINIFile.getAbsolutePath()); // can throw
					}
					// The level, the checkboxes and stack size are refreshed here. The tag
					// buttons update through their own change listeners.
					ddxDataToControls();
					_setCheckBoxState();
					validate();
					repaint();
				} catch (Exception ex) {
					// Any failure while reading is logged at CRITICAL severity, and the controls
					// are left as they were.
					Debug.printStackTrace(Debug.CRITICAL, _TAG,
						"Failed to restore Debug settings from " + _debugINIFile.getAbsolutePath(), ex);
				}
			}
		});
		button.setToolTipText("Restores state from " + _debugINIFile.getAbsolutePath());
		pan.add(button);

		button = new JButton("Close");
		button.addActionListener(new javax.swing.AbstractAction() {
			public void actionPerformed(ActionEvent ev) {
				_close();
			}
		});
		button.setToolTipText("Close this control panel");
		pan.add(button);

		return pan;
	}

	/**
	 * Copies the Debug level into the radio buttons; any other level leaves the current selection
	 * unchanged.
	 */
	protected void ddxDataToControls() {
		if (Debug.getLevel() == Debug.FULL) {
			_criticalRB.setSelected(true);
		} else if (Debug.getLevel() == Debug.MINIMAL) {
			_minimalRB.setSelected(true);
		} else if (Debug.getLevel() == Debug.NONE) {
			_noneRB.setSelected(true);
		}
	}

	/**
	 * Hook for moving control values into Debug; the controls here write through immediately, so
	 * there is nothing to do.
	 */
	protected void ddxControlsToData() {
		// None
	}

	/**
	 * Runs the optional closing command before disposing; it is called both from windowClosing and
	 * from the Close button.
	 */
	final void _close() {
		// execute command
		if (_command != null) {
			_command.execute();
		}
		dispose();
	}

    /**
     * Runs on its own thread: it sleeps two seconds so that a burst of tag creations leads to a
     * single rebuild, then swaps in a new tag panel on the Swing event thread.
     */
    private class _TagRefreshRunnable implements Runnable {
        public void run() {
            try {
                Thread.currentThread().sleep(2000); // allow more to accumulate
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {
                            // The flag is cleared before the rebuild, so a tag created while the
                            // panel is being rebuilt schedules another refresh.
                            _tagRefreshQueued = false;
                            _tagPanelContainer.removeAll();
                            // The new panel reuses the buttons from _tagButtonMap and builds fresh
                            // labels, so new tags appear in their sorted, indented place.
                            _tagPanelContainer.add(_getTagPanel(), BorderLayout.CENTER);
                            validate();
                            repaint();
                        } catch (Exception ex){/*ignore.*/}
                    }
                });
            } catch (Exception ex) {
                Debug.printStackTrace(Debug.CRITICAL, _TAG, "Error while sleeping waiting on DebugTag panel refresh", ex);
            }
        }
    }

    /**
     * Written by the listener on whatever thread fires the tag event and read by the event thread,
     * so it is volatile.
     */
    private volatile boolean _tagRefreshQueued = false;

    private class _TagListener implements ChangeListener {
        public void stateChanged(ChangeEvent ev) {
            // a new Tag was just created, rebuild the Tag panel in 2 sec
            if (! _tagRefreshQueued) {
                _tagRefreshQueued = true;
                Thread t = new Thread(new _TagRefreshRunnable(), "DebugFrame-rebuildTagPanel");
                t.start();
            }
        }
    }

	/**
	 * Parses the field and falls back to 1 when the text is null or not a number, then writes the
	 * value back and applies it to Debug; for example, "" gives 1 and "07" gives 7.
	 */
	private void _setStackSize() {
		String s = _stackSizeTF.getText();
		if (s == null) s = "1";

		int siz = 1;
		try {
			siz = Integer.parseInt(s);
		} catch (Exception ex) {
			siz = 1;
		}
		_stackSizeTF.setText(String.valueOf(siz));
		Debug.setStackSize(siz);
	}

	/**
	 * Commits the stack size field first, so a value typed without pressing Enter is still saved.
	 * A missing file is written only if the user agrees to create it; a read-only file is deleted
	 * and rewritten only if the user agrees, and a failed delete shows a message and skips the
	 * write.
	 */
	final void _saveDebugINIFile() {
		_setStackSize();
		boolean writeFile = true;

		// See if file to save already exists
		if (! _debugINIFile.exists()) {
			String message = "File " + _debugINIFile.getAbsolutePath() + " does not exist, create?";
			int result = JOptionPane.showConfirmDialog(this, message, "Save Debug .ini", JOptionPane.YES_NO_OPTION);
			if (result != JOptionPane.YES_OPTION) writeFile = false;

		} else if (! _debugINIFile.canWrite()) {
			String message = "File " + _debugINIFile.getAbsolutePath() + " is not writable, overwrite?";
			int result = JOptionPane.showConfirmDialog(this, message, "Save Debug .ini", JOptionPane.YES_NO_OPTION);
			if (result == JOptionPane.YES_OPTION) {
				if (! _debugINIFile.delete()) {
					message = "Could not delete " + _debugINIFile.getAbsolutePath();
					JOptionPane.showMessageDialog(this, message);
					writeFile = false;
				}
			} else {
				writeFile = false;
			}
		}

		if (writeFile) {
			PrintWriter pw = null;
			try {
				// FileOutputStream creates the file or truncates an existing one; if it cannot be
				// opened, the error is logged and nothing is written.
				pw = new PrintWriter(new FileOutputStream(_debugINIFile));
			} catch (Exception ex) {
				Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to open debug ini file: " + _debugINIFile.getAbsolutePath(), ex);
				return;
			}

			pw.println("# syntax inside <> brackets is case-insensitive");
			pw.println("");
			// write level
			StringBuffer sb = new StringBuffer("<level=");
			if (Debug.getLevel() == Debug.FULL) {
				sb.append("full");
			} else if (Debug.getLevel() == Debug.MINIMAL) {
				sb.append("minimal");
			} else if (Debug.getLevel() == Debug.NONE) {
				sb.append("none");
			}
			sb.append(">");
			pw.println(sb.toString());

			// show all
			sb = new StringBuffer("<showall=");
			// Boolean options are written as true or false, for example "<showall=true>".
			sb.append(Debug.isShowAll());
			sb.append(">");
			pw.println(sb.toString());

            // show all stack traces
            sb = new StringBuffer("<showallstacktraces=");
            sb.append(Debug.isShowAllStackTraces());
            sb.append(">");
            pw.println(sb.toString());

			// show debug control
			sb = new StringBuffer("<showdebugcontrol=");
			sb.append(Debug.isShowDebugControl());
			sb.append(">");
			pw.println(sb.toString());

			// showtag
			sb = new StringBuffer("<showtag=");
			sb.append(Debug.isShowTag());
			sb.append(">");
			pw.println(sb.toString());

			// show tag definition
			sb = new StringBuffer("<showtagdef=");
			sb.append(Debug.isShowTagDefinition());
			sb.append(">");
			pw.println(sb.toString());

			// showlegacy
			sb = new StringBuffer("<showlegacy=");
			sb.append(Debug.isShowLegacyCalls());
			sb.append(">");
			pw.println(sb.toString());

			// showstack
			sb = new StringBuffer("<showstack=");
			sb.append(Debug.isShowStack());
			sb.append(">");
			pw.println(sb.toString());

			// stack size
			sb = new StringBuffer("<stacksize=");
			sb.append(Debug.getStackSize());
			sb.append(">");
			pw.println(sb.toString());

			// Include one blank line after debug settings before packages
			pw.println("");

            // write tag on/off directives
            Iterator iter = DebugTag.getDebugTags().iterator();
            while(iter.hasNext()) {
                DebugTag tag = (DebugTag) iter.next();
                if (tag.getDebugState() == DebugState.ON) {
                    sb = new StringBuffer("+");
                    sb.append(tag.getAbsoluteName());
                    pw.println(sb.toString());
                } else if (tag.getDebugState() == DebugState.OFF) {
                    sb = new StringBuffer("-");
                    sb.append(tag.getAbsoluteName());
                    pw.println(sb.toString());
                }
            }

			// Closing the writer flushes the buffered lines to the file.
			pw.close();
		}
	}

	/**
	 * Test driver: it creates three nested tags, starts Debug from debug.ini and opens the window.
	 * After four seconds it creates lateTag so the delayed panel rebuild can be seen, then prints
	 * one message per second from each tag at a different severity, plus a call without a tag, and
	 * never ends.
	 */
	public static void main(String args[]) {
		DebugTag _testTag1 = DebugTag.createDebugTag("animal", null);
		DebugTag _testTag2 = DebugTag.createDebugTag("dog", _testTag1);
		DebugTag _testTag3 = DebugTag.createDebugTag("poodle", _testTag2);
		String iniFileName = "debug.ini";

		try {
			Debug.quickStart(iniFileName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		System.out.println("" + BradeRexCommonConstants.POLICY_TAG);

		CodeTimer ct = new CodeTimer("DebugFrameTimer");
		DebugFrame.showDebugControl("DebugFrame test driver", iniFileName);
		ct.printElapsedTime("Finished showing dialog");


        // create a new tag after four seconds
        try {
            Thread.currentThread().sleep(4000);
            DebugTag.createDebugTag("lateTag", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        int i = 0;
		while (true) {
			try {
				Thread.currentThread().sleep(1000);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Debug.println(Debug.CRITICAL, _testTag1, "I'm an animal " + i);
			Debug.println(Debug.TEMPORARY, _testTag2, "I'm a dog " + i);
			Debug.println(Debug.INFORMATIONAL, _testTag3, "I'm a poodle " + i);
			Debug.println("I'm a legacy call " + i);
			++i;
		}
	}

	// ********************* checkbox for boolean debug properties *****************
	private static class DebugBooleanCheckBox extends javax.swing.JCheckBox implements ActionListener {
        /**
         * Checkbox bound to one boolean property of Debug by name: it calls the matching setter
         * when clicked and reads the matching isX method when refreshed.
         */
        private final DebugFrame frame;
        private final Object[] _ARGS = new Object[0];
		private String _debugPropertyName = null;
		private Method _setMethod = null;
		private Method _isMethod = null;

		/**
		 * For "ShowTag" it looks up setShowTag(boolean) and isShowTag(); if either lookup fails,
		 * the error is logged and sanavAssert(false, ...) is called.
		 */
		DebugBooleanCheckBox(DebugFrame frame, String debugPropertyName) {
            this.frame = frame;
			_debugPropertyName = debugPropertyName;
			String methodName = "set" + _debugPropertyName;
			try {
				_setMethod = getDebugClass().getMethod(methodName, new Class[]{boolean.class});
			} catch (Exception ex) {
				String message = "Debug checkbox failed to find its corresponding Debug method: " + methodName;
				Debug.printStackTrace(Debug.CRITICAL, DebugFrame._TAG, message, ex);
				Debug.sanavAssert(false, message);
			}

			// set up isDebugProperty
			methodName = "is" + _debugPropertyName;
			try {
				// A null parameter-type array asks for the no-argument method.
				_isMethod = getDebugClass().getMethod(methodName, null);
			} catch (Exception ex) {
				String message = "Debug checkbox failed to find its corresponding Debug method: " + methodName;
				Debug.printStackTrace(Debug.CRITICAL, DebugFrame._TAG, message, ex);
				Debug.sanavAssert(false, message);
			}
			setText(_debugPropertyName);
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent ev) {
			try {
				boolean b = isSelected();
				// Pushes the checkbox state into Debug; the methods are static, so the Class
				// object passed as the receiver is ignored by invoke.
				_setMethod.invoke(getDebugClass(), new Object[]{new Boolean(b)});
			} catch (Exception ex) {
				String message = "Debug checkbox failed to call its corresponding Debug method: " + _setMethod.getName();
				Debug.printStackTrace(Debug.CRITICAL, DebugFrame._TAG, message, ex);
				Debug.sanavAssert(false, message);
			}
		}

		/**
		 * set state of button based on state in Debug class
		 */
		public void setButtonState() {
			// Reads the current value through the isX method and selects the checkbox to match;
			// the boxed Boolean result is unwrapped before use.
			try {
				isSelected();
				Object o = _isMethod.invoke(getDebugClass(), null);
				Boolean selected = (Boolean) o;
				setSelected(selected.booleanValue());
			} catch (Exception ex) {
				String message = "Debug checkbox failed to call its corresponding Debug method: " + _setMethod.getName();
				Debug.printStackTrace(Debug.CRITICAL, DebugFrame._TAG, message, ex);
				Debug.sanavAssert(false, message);
			}
		}

		/**
		 * Resolves the Debug class by name on each call; classForName turns a
		 * ClassNotFoundException into a NoClassDefFoundError.
		 */
		final static Class getDebugClass() {
			return classForName("com.braderex.common.debug.Debug");
		}
		static Class classForName(String name) {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
	}

	// ************************** DebugFrame.TagButton *******************

    private static JButton buttonTemplate = new JButton("OFF");
    static {
        // A zero-margin button labelled "OFF" whose preferred size is given to every TagButton, so
        // all state buttons have the same width whatever label they show.
        buttonTemplate.setMargin(new Insets(0, 0, 0, 0));
    }

	/**
	 * Tri-state button for one tag: each click moves the tag from ON to OFF, from OFF to
	 * UNSPECIFIED, and from UNSPECIFIED back to ON. It also follows changes to the tag made
	 * elsewhere through its change listener.
	 */
	private static class TagButton extends JButton implements ActionListener, ChangeListener {
		// tristate button -- On, Off, or Unspecified (inherits from parent)
        private final DebugFrame frame;
        private DebugTag _tag = null;

		TagButton(DebugFrame frame, DebugTag tag) {
			super("");
            this.frame = frame;
			// Uses the constructor argument because _tag has not been assigned yet.
			_setText(tag.getDebugState());
			_tag = tag;
			addActionListener(this);
            setPreferredSize(buttonTemplate.getPreferredSize());
            setMargin(new Insets(0, 0, 0, 0));
            // Any non-null tooltip registers the button with Swing's tooltip manager; the text
            // actually shown comes from the getToolTipText override.
            setToolTipText("foo");

            tag.addTagChangeListener(this); // catch anybody else changing this tag
		}

        /**
         * Shows the state the tag inherits, which is what applies while its own state is
         * UNSPECIFIED.
         */
        public String getToolTipText() {
            StringBuffer sb = new StringBuffer("Inherited state: ");
            sb.append(_tag.getInheritedDebugState().getName());
            return sb.toString();
        }
        
        /**
         * ON and OFF show their state names; any other state, including UNSPECIFIED, shows " - ".
         */
        private void _setText(DebugState debugState) {
			if (debugState == DebugState.ON) {
				setText(debugState.getName());
			} else if (debugState == DebugState.OFF) {
				setText(debugState.getName());
			} else {
				setText(" - ");
            }
		}

        /**
         * Keeps the label in step when the tag is changed elsewhere, for example when Read .ini
         * resets every tag.
         */
        public void stateChanged(ChangeEvent ev) {
            _setText(_tag.getDebugState());
        }

		public void actionPerformed(ActionEvent ev) {
			DebugState debugState = _tag.getDebugState();
			if (debugState == DebugState.ON) {
				// go to off
				_tag.setDebugState(DebugState.OFF);
			} else if (debugState == DebugState.OFF) {
				// go to unspecified
				_tag.setDebugState(DebugState.UNSPECIFIED);
			} else { // unspecified
				// go to on
				_tag.setDebugState(DebugState.ON);
			}
			// Sets the label from the tag's state as read back after the change.
			_setText(_tag.getDebugState());
		}
    }
}
