/*
 * Shows a Swing window that browses a snapshot of an MEService's managed elements in two tree
 * tables, one for normal and one for hibernating elements, with a side panel of sort choices and a
 * bottom row of buttons and labels. One shared frame is reached through showCoreModelBrowser. A
 * listener on the live MEService marks the snapshot stale and tallies events by type until
 * Snapshot rebuilds the tables. A separate statistics dialog polls the live service on a Timer and
 * redraws on the event thread, while main opens a chooser that loads a serialized memento into a
 * static MEService and browses it.
 */
package com.braderex.common.gui.dialog.coremodel;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.coremodel.CoreModelEvent;
import com.braderex.common.coremodel.ICoreModelListener;
import com.braderex.common.coremodel.IMEService;
import com.braderex.common.coremodel.MEService;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.gui.CommonImageManager;
import com.braderex.common.gui.FormLayout;
import com.braderex.common.gui.GUIUtil;
import com.braderex.common.gui.text.IntegerDocument;
import com.braderex.common.gui.treetable.JTreeTable;
import com.braderex.common.sanmgr.data.export.Manifest;
import com.braderex.common.util.FileUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Displays a snapshot of the coremodel; allows for periodic refresh of MEService stats
 */
public class CoreModelBrowser extends JFrame implements com.braderex.common.util.ILaunchable {
	/**
	 * Appended to the caller's prefix to form the frame title, so prefix "Host" gives "Host
	 * CoreModel Browser".
	 */
	private static final String TITLE_SUFFIX = " CoreModel Browser";
	
	/**
	 * Debug tag for this class's log output, created under the common core tag; the stats dialog
	 * logs its parse failures under it too.
	 */
	static final DebugTag _TAG = DebugTag.createDebugTag(CoreModelBrowser.class.getSimpleName(),BradeRexCommonConstants.CORE_TAG);

	
	/**
	 * 	preferred widths for the table columns
	 */
	 private static final int[] prefWidths = {
		 					200,
						 	200,
						 	200,
						 	200,
						 	200,
						 	200
	 };
	 
	/**        
	 * 	minimum widths for the table columns
	 */
	private static final int[] minWidths = { 
				 						50,
				 						40,
				 						30,
				 						30,
				 						30,
				 						30
	};
	
	/**
	 * 	max column widths
	 */
	private static final int[] maxWidths = {
					 					900,
					 					900,
					 					900,
					 					900,
					 					900,
					 					900
	};
	
	
	/**
	 * An MEService that gets populated from a Memento found in a user-selected file
	 */
	private static MEService _staticMEService = new MEService(false);
	
	/**
	 * If we were invoked from the command line, this is the frame we used for browsing
	 */
	private static JFrame _frame = null;
	
	/**
	 * Preferred pixel width applied to the whole content panel before pack(); the six preferred
	 * column widths alone add up to 1200.
	 */
	private static final int PREF_WIDTH_ON_WIDE_SCREEN = 1150;
	/**
	 * Starting point for the file chooser, replaced by each approved selection.
	 */
	static File _lastFile;
	static {
		// An absolute path for a relative dummy name is built against the working directory, and
		// FileUtil.getDirectory extracts its directory part.
		_lastFile = new File("foo");
		String dir = FileUtil.getDirectory(_lastFile.getAbsolutePath());
		// When no directory can be extracted, a fixed fallback path is used instead.
		if (dir == null) {
			dir = "D:/S3/java";
		}
		_lastFile = new File(dir);
	}
	
	/**
	 * Card names for the CardLayout in _treePanel: the intro message shows until the first
	 * Snapshot, then the tabbed tree tables.
	 */
	private static final String INTRO_CARD = "intro";
	private static final String TREE_CARD = "tree";
	
	/**
	 * Recreated with each _getTreePanel call, together with _treePanel, so both refer to the
	 * current card panel.
	 */
	private CardLayout _cardLayout = null;
	private JPanel _treePanel = null;
	private JTabbedPane _tabbedPane = null;
	
	/**
	 * The single browser frame; kept after the window is closed so later calls reuse and re-show
	 * it.
	 */
	private static CoreModelBrowser _instance = null;
	
	/**
	 * MEService being browsed
	 */
	private MEService _meService = null;
	
	
	
	/**
	 * MEService with the snapshot (memento)
	 */
	private MEService _snapshotMEService = null;
	
	/**
	 * TreeTableModel, handles TreeModel and TableModel, tracks sort and exposes methods to sort
	 * Package private
	 */
	METreeTableModel _meTreeTableModel = null;
	/**
	 * Model behind the Hibernating tab; the sort buttons act only on _meTreeTableModel, but this
	 * model is snapshotted alongside it.
	 */
	private METreeTableModel _hibernatingmeTreeTableModel = null;
	
	/**
	 * Label that holds count of elements
	 */
	private JLabel _elementCountLabel = null;
	
	private JLabel _snapshotTimeLabel = null;
	
	/*
	 * 	Panel that has a tree
	 */
	private JPanel _treeCardPanel = null;
	
	
	/*
	 * 	Panel with buttons
	 */
	private JPanel _buttonPanel = null;
	
	/**
	 * Snapshot button
	 */
	private JButton _snapshotButton = null;
	
	/**
	 * Button group for sorting
	 */
	private ButtonGroup _sortTypeButtonGroup = null;
	/**
	 * Every SortButton added by _addSortButton, so _setSortButtonSelection can find the button
	 * matching the model's current sort type.
	 */
	private Collection _sortButtons = new ArrayList();
	
	/**
	 * Dialog to display stats on MEService
	 */
	private MEStatsDialog _statsDialog = null;
	
	/**
	 * CoreModelListener; marks the snapshot as stale and counts events by type
	 */
	private ModelListener _modelListener = null;
	
	
	/**
	 * Prefix for display when showing trees or searches
	 */
	private String _titlePrefix = null;
	
	/**
	 * Icons for the Snapshot button: the stale one is shown from construction and after any model
	 * event, the in-sync one after each snapshot.
	 */
	private Icon inSyncIcon = CommonImageManager.getInstance().getIcon("debug/core-model-browserGr_trans.gif");
	private Icon outSyncIcon = CommonImageManager.getInstance().getIcon("debug/Stale-core-Gr_trans.gif");
	
	/**
	 * The same two pictures as frame icon images, switched together with the button icons.
	 */
	private Image inSyncImage = CommonImageManager.getInstance().getImage("debug/core-model-browserGr_trans.gif");
	private Image outSyncImage = CommonImageManager.getInstance().getImage("debug/Stale-core-Gr_trans.gif");
	
	/**
	 * Registered on the live MEService while the browser is open; it only touches the button icon,
	 * frame icon and event tally, leaving the snapshot itself unchanged until Snapshot is pressed.
	 */
	private class ModelListener implements ICoreModelListener {
	     public void coreModelChanged(CoreModelEvent event) {
	         _snapshotButton.setIcon(outSyncIcon);
	         setIconImage(outSyncImage);
	         // The event type is used directly as an index, so it must lie in 0..11, the size of
	         // _coreModelEventCountA.
	         _coreModelEventCountA[event.getType()]++;
	     }
	     
	     /**
	      * Batch form: one stale marking for the whole collection, then one tally per event; every
	      * element must be a CoreModelEvent or the cast fails.
	      */
	     public void coreModelChanged(Collection events) {
	         _snapshotButton.setIcon(outSyncIcon);
	         setIconImage(outSyncImage);
	         Iterator iter = events.iterator();
	         while (iter.hasNext()) {
	             _coreModelEventCountA[((CoreModelEvent)iter.next()).getType()]++;
	         }
	     }
	 }
	
   private static JButton buttonTemplate = new JButton("OFF");
	static {
	    // Zero margins on the shared template button set up in this static block.
	    buttonTemplate.setMargin(new Insets(0, 0, 0, 0));
	}
    
	/**
	 * Handles the Snapshot button: switches to the tree card, stamps the time, snapshots both
	 * models and marks the view in sync.
	 */
	private class SnapshotListener implements ActionListener {
	    SnapshotListener() {
	        
	    }
	    public void actionPerformed(ActionEvent ev) {
	        _cardLayout.show(_treePanel, TREE_CARD);
	        _getSnapshotTimeLabel();                                               // Update the snapshot time
	        // The snapshot returned by the normal model supplies the element count; the
	        // hibernating model's snapshot result is not kept here.
	        _snapshotMEService = _meTreeTableModel.snapshot();
	        _hibernatingmeTreeTableModel.snapshot();
	        // Counts only the normal snapshot's elements, matching the label's tooltip about
	        // non-hibernating elements.
	        int count = _snapshotMEService.getManagedElements().size();
	        _getCoreModelCountLabel(count);
	        Debug.println(Debug.INFORMATIONAL, _TAG, "Reloaded the Core Model - " + count + " elements");
	        _snapshotButton.setIcon(inSyncIcon);
	        setIconImage(inSyncImage);
	        _buttonPanel.repaint();
	        // Re-selects the radio button for the model's sort type so the side panel matches the
	        // table.
	        _setSortButtonSelection();
	    }
	}
	
	/**
	 * Shared between ModelListener, which writes it, and the stats report, which reads it; the
	 * report shows only the first five slots.
	 */
	int[] _coreModelEventCountA = new int[12];     // counts of CoreModelEvents, indexed by event type
	
	/**
	 * Radio button bound to one SortType; clicking it re-sorts the normal table's model through
	 * the owning browser.
	 */
	static class SortButton extends JRadioButton {
		SortType _sortType = null;
		final CoreModelBrowser browser;
		SortButton(CoreModelBrowser browser, String text, String toolTipText, SortType sortType, ButtonGroup bg) {
			super(text);
			this.browser = browser;
			_sortType = sortType;
			setToolTipText(toolTipText);
			addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent ev) {
		            // Reads browser._meTreeTableModel at click time, so after _setMEService
		            // rebuilds the models the button sorts the new one.
		            browser._meTreeTableModel.sort(_sortType);
	            }
			});
			// Joins the shared group so selecting one sort button clears the others.
			bg.add(this);
		}
		
		SortType getSortType() {
			return _sortType;
		}
	};

	/**
	 * Singleton access
	 * @param meService
	 */
	public static void showCoreModelBrowser(String titlePrefix, IMEService meService) {
		// The first call builds the frame and starts listening to meService; later calls switch
		// the existing frame to the new service, which rebuilds its tables and returns it to the
		// intro card.
		if (_instance == null) {
			_instance = new CoreModelBrowser(titlePrefix, meService);
		} else {
			_instance._setMEService(meService);
		}

		// Also re-shows a frame that was closed or hidden earlier.
		_instance.setVisible(true);

	}
	
	/**
	 * Order matters: _getTreePanel creates _meTreeTableModel and the card layout before the sort
	 * and button panels, and _getButtonPanel creates _snapshotButton before any ModelListener can
	 * set its icon.
	 */
	private CoreModelBrowser(String titlePrefix, IMEService meService) {
		super(titlePrefix + TITLE_SUFFIX);
		_titlePrefix = titlePrefix;
		_meService  = (MEService)meService;
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Closing the window stops listening and stops stats polling; with DISPOSE_ON_CLOSE the
		// frame is released but _instance still refers to it for reuse.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				_meService.removeCoreModelListener(_modelListener);
				if (_statsDialog != null) {
					_statsDialog.shutdown();
				}
			}
		});
		JPanel pan = new JPanel(new BorderLayout());
		_treeCardPanel = new JPanel(new BorderLayout());
		_treeCardPanel.add(_getTreePanel(), BorderLayout.CENTER);
		pan.add(_treeCardPanel, BorderLayout.CENTER);
		
		
		JPanel sortPanel = _getSortPanel();
		pan.add(sortPanel, BorderLayout.EAST);
		_buttonPanel = _getButtonPanel();
		pan.add(_buttonPanel, BorderLayout.SOUTH);
		setContentPane(pan);
		
		GUIUtil.setPreferredWidth(pan, PREF_WIDTH_ON_WIDE_SCREEN);
		
		pack();
		// Starts with the stale image since no snapshot has been taken yet.
		setIconImage(outSyncImage);
		
		ddxDataToControls();
		// The listener is attached last, after every widget it updates exists.
		_modelListener = new ModelListener();
	     meService.addCoreModelListener(_modelListener);
	}
	
	/**
	 * The event tally in _coreModelEventCountA is not reset here, so counts keep accumulating
	 * across services.
	 */
	private void _setMEService(IMEService meService) {
		// Browse the given MEService and listen to it; Close stopped the listening.
		_meService.removeCoreModelListener(_modelListener);
		_meService = (MEService)meService;
		_meService.addCoreModelListener(_modelListener);

		// Dispose of the SNM
		_snapshotMEService = null;
		
		// Rebuild the tree and set the card to the intro panel
		_treeCardPanel.removeAll();
		// _getTreePanel reads the sort types of the current models before replacing them, so each
		// new model keeps its tab's previous sort order.
		_treeCardPanel.add(_getTreePanel(), BorderLayout.CENTER);
		_cardLayout.show(_treePanel, INTRO_CARD);
		// validate and repaint are needed because components were swapped inside a visible
		// container.
		_treeCardPanel.validate();
		_treeCardPanel.repaint();

		// Update the SortType
		_setSortButtonSelection();
	}
	
	/**
	 * Selects the button whose SortType is identical to the normal model's; if none matches, the
	 * group's selection is left as it was.
	 */
	private void _setSortButtonSelection() {
		SortType st = _meTreeTableModel.getSortType();
		Iterator iter = _sortButtons.iterator();
		while (iter.hasNext()) {
			SortButton sb = (SortButton)iter.next();
			if (sb.getSortType() == st) {
				sb.setSelected(true);
			}
		}
	}
	
	
	
	/**
	 * Builds a fresh card panel and two fresh models bound to _meService, index 0 for the Normal
	 * tab and index 1 for the Hibernating tab; each new model takes the sort type of the model it
	 * replaces, or ELEMENT_TYPE on the first build.
	 */
	private JPanel _getTreePanel() {
		_cardLayout = new CardLayout();
		_treePanel = new JPanel(_cardLayout);
		JPanel pan = _treePanel;
		pan.add(new JLabel("This panel will display a snapshot of the coremodel.  Hit the Snapshot button to take a snapshot."), INTRO_CARD);

		JPanel mainPanel = new JPanel(new BorderLayout());

		_tabbedPane = new JTabbedPane();
		for (int i=0; i<2; i++) {
			boolean hibernating = i==1;
			JTreeTable tt = new JTreeTable();
			SortType st = SortType.ELEMENT_TYPE;
			String tabText = null;
			if (hibernating) {
				if (_hibernatingmeTreeTableModel != null) {
					st = _hibernatingmeTreeTableModel.getSortType();
				}
				_hibernatingmeTreeTableModel = new METreeTableModel(_meService, st, hibernating);
				tt.setTreeTableModel(_hibernatingmeTreeTableModel);
				tabText = "Hibernating";
				
			} else {
				if (_meTreeTableModel != null) {
					st = _meTreeTableModel.getSortType();
				}
				_meTreeTableModel = new METreeTableModel(_meService, st, hibernating);
				tt.setTreeTableModel(_meTreeTableModel);
				tabText = "Normal";
			}
			
			
			// All three width arrays hold six entries, one per column.
			tt.setColumnSizes(prefWidths, minWidths, maxWidths);
			// With auto-resize off, columns keep these widths and the scroll pane scrolls sideways
			// instead of squeezing them.
			tt.setAutoResizeMode(JTreeTable.AUTO_RESIZE_OFF);

			tt.setShowGrid(true);
			tt.setShowHorizontalLines(false);
			tt.setIntercellSpacing(new Dimension(2,0));
			// Table-level sorting is turned off; ordering comes from the model through the side
			// panel buttons.
			tt.setSortable(false);
			tt.getTree().setCellRenderer(new BrowserTreeCellRenderer(this));
			JScrollPane sp = new JScrollPane(tt);
			_tabbedPane.addTab(tabText, sp);
		}
		
		pan.add(_tabbedPane, TREE_CARD);

		return pan;
	}
	
	/**
	 * Builds the Snapshot, MEService Details and Close buttons, then the two status labels;
	 * uniform width is applied before the labels are added, so only the buttons are equalized.
	 */
	private JPanel _getButtonPanel() {
		JPanel pan = new JPanel();
		JButton button = null;
		String tip = null;
		
		_snapshotButton = new JButton("Snapshot", outSyncIcon);
		button = _snapshotButton;
		tip = "Gets a snapshot of the Core Model and reloads this table";
		button.setToolTipText(tip);
		pan.add(button);
		button.addActionListener(new SnapshotListener());
		
		button = new JButton("MEService Details");
		tip = "Live information about MEService itself (not the snapshot)";
		button.setToolTipText(tip);
		pan.add(button);
		button.addActionListener(new ActionListener() {
	         public void actionPerformed(ActionEvent ev) {
	             // The dialog is created once and reused; its service is reassigned on each press
	             // so it reports on the service currently browsed.
	             if (_statsDialog == null) {
	                 _statsDialog = new MEStatsDialog(CoreModelBrowser.this, CoreModelBrowser.this, _meService, _titlePrefix);
	             }
	             _statsDialog._meService = _meService;
	             _statsDialog.show();
	         }
	     });
		
		button = new JButton("Close");
		tip = "Close this dialog";
		button.setToolTipText(tip);
		pan.add(button);
		button.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent ev) {
            // Close only hides the frame, unlike the window close box which disposes it; both
            // detach the listener and stop polling.
            setVisible(false);
        		_meService.removeCoreModelListener(_modelListener);
        		
        		if (_statsDialog != null) {
        		    _statsDialog.shutdown();
        		}
         }
      });
		
		// Make the buttons all the same size
		GUIUtil.setContentsUniformWidth(pan);

		// The labels are created here with their initial texts; later calls to the same getters
		// only update the text.
		pan.add(_getCoreModelCountLabel(0));
		pan.add(_getSnapshotTimeLabel());
		/*
		 * 	Make the labels the same height
		 */
		GUIUtil.setContentsUniformHeight(pan);
		return pan;
	}
	
	/**
	 * Lazily creates the label, padded with spaces so the packed width leaves room for larger
	 * counts; later calls replace the text, so 1234 gives "  ManagedElement count: 1234".
	 */
	private JLabel _getCoreModelCountLabel(int i) {
		String s = "  ManagedElement count: " + i;
		if (_elementCountLabel == null) {
			_elementCountLabel = new JLabel(s + "          ");      // Pad the initial text
		} else {
			_elementCountLabel.setText(s);
		}
		_elementCountLabel.setToolTipText("Number of non-hibernating elements in CoreModel");
		return _elementCountLabel;
	}
	
	/**
	 * The first call creates the placeholder label; every later call stamps the current debug
	 * timestamp, which is why SnapshotListener calls it only for that effect.
	 */
	private JLabel _getSnapshotTimeLabel() {
		if (_snapshotTimeLabel == null) {
			_snapshotTimeLabel = new JLabel("  Snapshot at: <none>                                  ");
		} else {
			_snapshotTimeLabel.setText("  Snapshot at: " + Debug.getDebugTimestamp());
		}
		
		return _snapshotTimeLabel;
	}
	
	private JPanel _getSortPanel() {
		JPanel pan = new JPanel();
		// One-column form layout for the stack of radio buttons.
		FormLayout lm = new FormLayout(1);
		lm.setColumnWeight(0, 1);
		lm.setFillForColumn(0, 3);
		pan.setLayout(lm);
		_sortTypeButtonGroup = new ButtonGroup();
		ButtonGroup bg = _sortTypeButtonGroup;
		JRadioButton rb = null;
		String tip = null;
		
		// Sort by ET
		_addSortButton(pan, new SortButton(this, "By Type", "Sort top level by ElementType", SortType.ELEMENT_TYPE, bg));
		_addSortButton(pan, new SortButton(this, "By Key", "Sort top level by IKey.toString()", SortType.KEY, bg));
		_addSortButton(pan, new SortButton(this, "By Label", "Sort top level by Label", SortType.LABEL, bg));
		_addSortButton(pan, new SortButton(this, "By Name", "Sort top level by Name", SortType.NAME, bg));
		_addSortButton(pan, new SortButton(this, "By First Discovery", "Sort top level by first discovery time", SortType.FIRST_DISCOVERY, bg));
		_addSortButton(pan, new SortButton(this, "By Expiration", "Sort top level by expiration", SortType.EXPIRATION, bg));

		
		pan.setBorder(BorderFactory.createTitledBorder("Sort"));
		pan.setToolTipText("Note that sorting will redraw the tree, you will lose your place");
		return pan;
	}
	
	/**
	 * Records the button for later selection syncing and adds it to the panel in call order.
	 */
	private void _addSortButton(JPanel pan, SortButton button) {
		_sortButtons.add(button);
		pan.add(button);
	}
	
	/**
	 * Hook with an empty body; the constructor calls it after pack().
	 */
	protected void ddxDataToControls() {
	}
	
	protected void ddxControlsToData() {
	}
	
	/**
	 * Renders each tree node with the text from toString(), which also serves as its tooltip.
	 */
	private static class BrowserTreeCellRenderer extends DefaultTreeCellRenderer {
		private final CoreModelBrowser browser;

		private BrowserTreeCellRenderer(CoreModelBrowser browser) {
			this.browser = browser;
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			// The super call sets selection colors and default icons; only the text and tooltip
			// are overridden afterwards.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			String s = getElementLabel(value);
			setText(s);
			setToolTipText(s);
			return this;
		}

		private Icon getElementIcon(Object object) {
			return null;
		}

		private String getElementLabel(Object value) {
			return value.toString();
		}

	}
	
	/**
	 * Non-modal dialog of live MEService statistics, refreshed by a TimerTask every
	 * _visiblePollingPeriod seconds while polling is on.
	 */
	static class MEStatsDialog extends JDialog {
	    JPanel _reportPanel = null;
	    MEService _meService = null;
	    /**
	     * One Timer per dialog; tasks are cancelled and replaced but the Timer itself is kept.
	     */
	    private Timer _timer = new Timer();
	    private static final int DEFAULT_POLLING_PERIOD_VISIBLE = 6;
	    /**
	     * Period in seconds; 0 or less means no polling.
	     */
	    int _visiblePollingPeriod = DEFAULT_POLLING_PERIOD_VISIBLE;
	    JTextField _tf = new JTextField(4);
	    private _MEServiceMonitor _task = null;
	    /**
	     * Lets updateReport pack the dialog only for the first report, so later reports keep the
	     * user's size.
	     */
	    boolean _firstTime = true;
	    final CoreModelBrowser browser;

	    MEStatsDialog(CoreModelBrowser browser, Frame owner, MEService meService, String name) {
	    super(owner, name + " MEService Statistics", false);
	        this.browser = browser;
	        _meService = meService;
	        JPanel pan = new JPanel(new BorderLayout());
	        
	        JPanel buttonPan = new JPanel(new FlowLayout(FlowLayout.CENTER));
	        JButton button = new JButton("Close");
	        button.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent ev) {
	                setVisible(false);
	                // Hiding cancels the running task; the stored period stays, so show() restarts
	                // polling.
	                poll(0);
	            }
	        });
	        buttonPan.add(button);
	        buttonPan.add(new JLabel("   "));
	        JLabel label = new JLabel("Polling Period: ");
	        String tip = "Fetch fresh stats on MEService at this interval - in SECONDS";
	        label.setToolTipText(tip);
	        buttonPan.add(label);
	        
	        _tf.setToolTipText(tip);
	        _tf.setDocument(new IntegerDocument());
	        _tf.setText(String.valueOf(_visiblePollingPeriod));
	        buttonPan.add(_tf);
	        // Text that fails to parse, such as an empty field, is logged and the field is reset
	        // to the last good period.
	        ActionListener al = new ActionListener() {
	            public void actionPerformed(ActionEvent ev) {
	                String oritinalText = _tf.getText();
	                String s = oritinalText;
	                if (s == null) {
	                    s = "";
	                }
	                s = s.trim();
	                try {
	                    int period = Integer.parseInt(s);
	                    _visiblePollingPeriod = period;     // no sanity checks.    if 0, turn off
	                    _tf.setText(String.valueOf(_visiblePollingPeriod));
	                    // Applying a period restarts polling at once: entering 10 cancels the old
	                    // task and schedules reports every 10000 ms starting now, while 0 only
	                    // cancels.
	                    poll(period);
	                } catch (Exception ex) {
	                    Debug.printStackTrace(Debug.INFORMATIONAL, CoreModelBrowser._TAG, "Error getting polling period from text: " + oritinalText);
	                    _tf.setText(String.valueOf(_visiblePollingPeriod)); 
	                }
	            }
	        };
	        _tf.addActionListener(al);
	        pan.add(buttonPan, BorderLayout.SOUTH);

	        _reportPanel = new JPanel(new BorderLayout());
	        pan.add(_reportPanel, BorderLayout.CENTER);
	        
	        getContentPane().add(pan);
	    }
	    
	    /**
	     * Displayed on the report panel
	     */
	    final void _setReportPanelToolTip() {
	        // Relies on updateReport having added the report as component 0 of _reportPanel.
	        String tip = "These stats updated every " + _visiblePollingPeriod + " seconds";
	        ((JComponent)_reportPanel.getComponent(0)).setToolTipText(tip);
	    }
	    
	    void updateReport() {
	        // Rebuild the report on the event dispatch thread
	        SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
	                _reportPanel.removeAll();
	                // Reads the shared event counts directly; a fresh report component is built on
	                // each call.
	                _reportPanel.add(_getMEServiceReport(_meService, browser._coreModelEventCountA));
	                _reportPanel.validate();
	                if (_firstTime) {
	                    pack();                 // Size the dialog the first time only
	                }
	                _reportPanel.repaint();
	                _firstTime = false;
	                
	                _setReportPanelToolTip();
	            }
	        });
	    }
	    
	    /**
	     * This starts a polling thread if seconds > 0
	     * @param seconds
	     */
	    void poll(int seconds) {
	        // Any previous task is cancelled first, so this dialog has at most one polling task
	        // scheduled.
	        if (_task != null) {
	            _task.cancel();
	        }

	        if (seconds > 0) {
	            _task = new _MEServiceMonitor(browser, this);
	            // The first run is immediate (delay 0), then every seconds*1000 ms, so 6 gives
	            // 6000 ms.
	            _timer.schedule(_task, 0, seconds * 1000);
	        }
	    }
	    
	    /**
	     * Builds a report right away so the dialog is not empty, then resumes polling at the
	     * stored period.
	     */
	    public void show() {
	        updateReport();
	        super.show();
	        poll(_visiblePollingPeriod);    // turn it on if it wasn't left on before
	    }
	    
	    /**
	     * Stops the current task only; the period and the Timer stay, so a later show() resumes
	     * polling.
	     */
	    void shutdown() {
	        if (_task != null) {
	            _task.cancel();
	        }
	    }
	}

	/**
	 * Used to show the MEService counts & stats
	 */
	private static class _MEServiceMonitor extends TimerTask {
       private MEStatsDialog _dialog = null;
       private final CoreModelBrowser browser;
       
       _MEServiceMonitor(CoreModelBrowser browser, MEStatsDialog dialog) {
           this.browser = browser;
           _dialog = dialog;
       }
       
	    /**
	     * Runs on the Timer thread; updateReport hands the Swing work to the event thread.
	     */
	    public void run() {
	    	if (_dialog != null) {
	    	    _dialog.updateReport();
	    	}
	    }
	}
	
	/**
	 * Builds a panel of three read-only text areas: service counters at the top, listener event
	 * tallies in the middle and the collection time at the bottom; listenerStats needs at least
	 * five entries.
	 */
	static JComponent _getMEServiceReport(MEService meService, int[] listenerStats) {         // 0=changed 1=delete 2=insert 3=update 4=bye for now
        // A null service yields a single label instead of the panel.
        if (meService == null) {
            return new JLabel("null MEService");
        }
        
        JTextArea ta = null;
        StringBuffer sb = null;
        String tip = null;
        
        JPanel pan = new JPanel(new BorderLayout());
        ta = new JTextArea();
        sb = new StringBuffer();
        
        sb.append("Total number of managed elements: ").append(meService.getManagedElements().size()).append('\n');
        sb.append("CoreModel listeners: ").append(meService.getCoreModelListenerCount()).append('\n');
        sb.append("AVC any type listeners: ").append(meService.getAnyAVCListenerCount()).append('\n');
        sb.append("ElementType listeners: ").append(meService.getElementTypeListenerCount()).append('\n');
        sb.append("ManagedElement listeners: ").append(meService.getManagedElementListenerCount()).append('\n');
        sb.append("Specific AVC listeners: ").append(meService.getAttributeListenerCount()).append('\n');
        sb.append("Lifetime updates: ").append(meService.getLifetimeUpdateCount()).append('\n');
        sb.append("Session updates: ").append(meService.getSessionUpdateCount()).append('\n');
        sb.append("Sequence: ").append(meService.getSequence()).append('\n');
        
        ta.setText(sb.toString());
        ta.setEditable(false);
        ta.setBorder(BorderFactory.createTitledBorder("MEService"));
        tip = "Stats from the MEService";
        ta.setToolTipText(tip);
        GUIUtil.setPreferredWidth(ta, 255);
        pan.add(ta, BorderLayout.NORTH);
        
        ta = new JTextArea();
        sb = new StringBuffer();
        sb.append("Changed: ").append(String.valueOf(listenerStats[0])).append('\n');
        sb.append("Delete: ").append(String.valueOf(listenerStats[1])).append('\n');
        sb.append("Insert: ").append(String.valueOf(listenerStats[2])).append('\n');
        sb.append("Update: ").append(String.valueOf(listenerStats[3])).append('\n');
        sb.append("ByeForNow: ").append(String.valueOf(listenerStats[4]));
        ta.setText(sb.toString());
        ta.setEditable(false);
        ta.setBorder(BorderFactory.createCompoundBorder(
                                                        BorderFactory.createEmptyBorder(0, 0, 5, 0),
                                                        BorderFactory.createTitledBorder("CoreModelListener")
        ));
        
        tip = "Stats from a test CoreModelListener, shows counts if different types of CoreModelEvents";
        ta.setToolTipText(tip);
        pan.add(ta, BorderLayout.CENTER);
        
        ta = new JTextArea();
        sb = new StringBuffer();
        sb.append("Stats at: ").append(Debug.getDebugTimestamp());
        ta.setText(sb.toString());
        ta.setEditable(false);
        ta.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        tip = "Time last stats were collected";
        ta.setToolTipText(tip);
        pan.add(ta, BorderLayout.SOUTH);
        
        return pan;
	}
	
	/**
	 * Accepts either a .zip export, whose memento bytes come through Manifest, or a file named
	 * exactly MEService.ser holding a serialized memento. On success the static MEService is
	 * refreshed from the memento and the browser frame shows it, titled with the file path; each
	 * failure is printed and ends the attempt without changing any window.
	 */
	private static void _browseFile(File file) {
		System.out.println("Attempting to browse " + file.getAbsolutePath());
		
		String ext = FileUtil.getExtension(file.getAbsolutePath());
		// Failing to build a Manifest from the file ends the attempt before the memento bytes are
		// read.
		if ("zip".equals(ext)) {
			
			Manifest manifest = null;
			try {
				manifest = new Manifest(file);
			} catch (Exception ex) {
				Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to read Manifest for " + file.getAbsolutePath(), ex);
				return;
			}
			
			byte[] bA = null;
			try {
				
				bA = Manifest.getMEServiceMemento(file);
			} catch (Exception ex) {		
				Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to get memento from Manifest of " + file.getAbsolutePath(), ex);
				return;
			}
			
			ObjectInputStream oi = null;
			try {
				oi = new ObjectInputStream(new ByteArrayInputStream(bA));
			} catch (Exception ex) {
				Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to construct ObjectInputStream on byte array of length " + bA.length, ex);

				
				return;
			}
			
			Object o = null;
			try {
				o = oi.readObject();
				
			} catch (Exception ex) {
				Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to read memento from byte array of lengh " + bA.length, ex);
				return;
			}
			
			// Only an IMEService.IMemento can refresh the service; any other deserialized class is
			// rejected.
			if (! (o instanceof IMEService.IMemento)) {
				Debug.printStackTrace(Debug.CRITICAL, _TAG, "Deserialized object is not an IMemento, it is a " + o.getClass().getName());
				return;
			}

			try {
				// The same static MEService is refreshed for every file, so browsing a second file
				// replaces the first file's contents in the shared frame.
				_staticMEService.refresh((IMEService.IMemento)o);
			} catch (Exception ex) {
				Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to refresh from memento in file " + file.getAbsolutePath(), ex);
				return;
			}
			
			CoreModelBrowser.showCoreModelBrowser(file.getAbsolutePath(), _staticMEService);
			
			return;
			
		} else if (! "ser".equals(ext)) {
			System.out.println("Can only browse .ser files");
			return;
		}
		
		// The name check is exact and case-sensitive.
		if (! "MEService.ser".equals(file.getName())) {
			System.out.println("This is a serialized file but of the wrong kind of object, not MEService.ser");
			return;
		}
		
		ObjectInputStream is = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			is = new ObjectInputStream(fis);
		} catch (Exception ex) {
			System.out.println("Failed to construct ObjectInputStream on: " + file.getAbsolutePath());
			ex.printStackTrace();
			// Only the file stream needs closing here, since the object stream was never created.
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception closeEx) {
				}
			}
			return;
		}
		
		Object o = null;
		try {
			o = is.readObject();
		} catch (Exception ex) {
			System.out.println("Failed to deserialize this file: " + file.getAbsolutePath());
			ex.printStackTrace();
			return;
		} finally {
			try {
				is.close();
			} catch (Exception closeEx) {
			}
		}
		
		if (! (o instanceof IMEService.IMemento)) {
			System.out.println("Wrong class in serialized file: " + file.getAbsolutePath() + "   class there is: " + o.getClass().getName());
			(new Exception()).printStackTrace();
			return;
		}

		try {
			_staticMEService.refresh((IMEService.IMemento)o);
		} catch (Exception ex) {
			System.out.println("Failed to refresh MEService from memento,   memento class is: " + o.getClass().getName());
			ex.printStackTrace();
			return;
		}
		
		CoreModelBrowser.showCoreModelBrowser(file.getAbsolutePath(), _staticMEService);
	}
	
	private static JPanel _getBrowsePanel() {
		JPanel pan = new JPanel(new BorderLayout());
		pan.add(new JLabel("Press button to browse to a CoreModel file for inspection"), BorderLayout.NORTH);
		JButton button = new JButton("Browse");
		button.addActionListener(new ActionListener() {
	         public void actionPerformed(ActionEvent ev) {
	             File file = _getFile();
	             if (file != null) {
	                 _browseFile(file);
	             }
	         }
		});
		pan.add(button, BorderLayout.CENTER);

		return pan;
	}

	/**
	 * Opens the chooser in the last used location, parented on the command-line frame; cancel
	 * returns null and leaves _lastFile unchanged.
	 */
	private static File _getFile() {
		JFileChooser chooser = new JFileChooser(_lastFile);

		int i = chooser.showOpenDialog(_frame);
		if (i== JFileChooser.APPROVE_OPTION) {
			_lastFile = chooser.getSelectedFile();
			return _lastFile;
		}

		return null;
	}

	/**
	 * For command line invocation, just fire up the tree table with nothing, let user select a file
	 * @param args
	 */
	public static void main(String[] args) {
		
		// Kept in _frame so the file chooser can use it as its parent.
		_frame = new JFrame();
		
		_frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				Window w = e.getWindow();
				w.setVisible(false);
				w.dispose(); 
				// Closing this frame ends the whole process, including any open browser frame.
				System.exit(0);
			}
		});
		
		_frame.getContentPane().setLayout(new BorderLayout());
		_frame.getContentPane().add(_getBrowsePanel(),BorderLayout.CENTER);
		
		_frame.setTitle("CoreModelBrowser");
		_frame.pack();
		// setSize after pack fixes the launcher at 400 by 250 pixels whatever the packed size was.
		_frame.setSize(400, 250);
		_frame.setVisible(true);
	}
	
	
}
