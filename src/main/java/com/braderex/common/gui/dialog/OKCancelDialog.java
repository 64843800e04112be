package com.braderex.common.gui.dialog;

import com.braderex.common.CommonResourceManager;
import com.braderex.common.gui.GUIUtil;
import com.braderex.common.gui.SquareLayout;
import com.braderex.common.util.IResourceManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/***********************************************************
 * A dialog with an OK and a Cancel button.
 */

public abstract class OKCancelDialog extends ConnexDialog {
    

    //__________________________________________________________________
    // locale-localized constants

    
    private static final String _KEY_PREFIX = "okCancelDialog.";
    
    private static final String _TITLE_KEY = _KEY_PREFIX + "title";

    // tail end of keys into the ResourceManager to get text versions of button labels
    private static final String _TEXT_POSTFIX = ".text";
    private static final String OKTEXT_KEY = _KEY_PREFIX + "okText";
    private static final String CANCELTEXT_KEY = _KEY_PREFIX + "cancelText";
    private static final String HELPTEXT_KEY = _KEY_PREFIX + "helpText";
    

    //__________________________________________________________________
    // public final static integers

    public final static int CANCEL_OPTION = 0;
    /**
     * APPROVE_OPTION is stored only when OK is pressed and performOKAction() returns true.
     * USER_OPTION is never stored by this class; it reaches getStatus() only through a subclass
     * calling setStatus().
     */
    public final static int APPROVE_OPTION = 1;
    public final static int USER_OPTION = 2;

    //__________________________________________________________________
    // private member data

    private int _status = CANCEL_OPTION;
    /**
     * _okButton and _cancelButton stay null when the matching label passed to the constructor is
     * null, and the getters below then return null.
     */
    private JButton _okButton = null;
    private JButton _cancelButton = null;
    private JButton _helpButton = null;
    private String helpText;
    private JPanel _buttonPanel = null;
    private JPanel _clientPanel = null;
    /**
     * Static initializers run in textual order, so rm has to stay above the three label strings
     * that read from it. The labels are looked up once per class load and shared by every instance
     * built with the default labels.
     */
    private static IResourceManager rm = CommonResourceManager.getInstance();
    private static String okStr = rm.getString(OKTEXT_KEY + _TEXT_POSTFIX);
    private static String cancelStr = rm.getString(CANCELTEXT_KEY + _TEXT_POSTFIX);
    private static String helpStr = rm.getString(HELPTEXT_KEY + _TEXT_POSTFIX);
    

    /***********************************************************
     * Construct a new modal OKCancelDialog.
     *
     * @param parent the parent as a Frame.
     * @param title the dialog's title.
     */
    public OKCancelDialog(Frame parent,
                          String title) {
        // The default labels are passed, so with non-null lookups this form builds both an OK and
        // a Cancel button.
        this(parent, title, true, okStr, cancelStr, helpStr);
    }
    

    /***********************************************************
     * Construct a new modal OKCancelDialog.
     *
     * @param parent the parent as a Dialog.
     * @param title the dialog's title.
     */
    public OKCancelDialog(Dialog parent,
                          String title) {
        this(parent, title, true);
    }
    

    /**
     * Construct an OKCancelDialog with a Dialog parent, the given modality and the default button
     * labels.
     */
    public OKCancelDialog (Dialog parent,
                           String title,
                           boolean modal) {
        this(parent, title, modal, okStr, cancelStr, helpStr);
    }
    
    
    /***********************************************************
     * Construct an OKCancelDialog of the specified modality.
     *
     * @param parent the parent as an Frame.
     * @param title the dialog's title.
     * @param modal true to be modal; false to not be modal.
     */
    public OKCancelDialog (Frame parent,
                           String title,
                           boolean modal) {
        this(parent, title, modal, okStr, cancelStr, helpStr);

    }

    /***********************************************************
     * Construct an OKCancelDialog specifying the label for OK, Cancel
     * and Help buttons.
     *
     * @param parent the parent as an Frame.
     * @param title the dialog's title.
     * @param modal true to be modal; false to not be modal.
     * @param okText the label for the OK button.
     * @param cancelText the label for the Cancel button.
     * @param helpText the label for the Help Button.
     */
    public OKCancelDialog (Frame parent,
                           String title,
                           boolean modal,
                           String okText,
                           String cancelText,
                           String helpText) {
        super(parent, title, modal);
        // _init calls the overridable button hooks while this constructor is still running. An
        // overriding hook therefore runs before the subclass's field initializers and constructor
        // body, and any subclass field it reads still holds its default value.
        _init(okText, cancelText, helpText);
    }
    

    /***********************************************************
     * Construct an OKCancelDialog specifying the label for OK, Cancel
     * and Help buttons.
     *
     * @param parent the parent as a Dialog.
     * @param title the dialog's title.
     * @param modal true to be modal; false to not be modal.
     * @param okText the label for the OK button.
     * @param cancelText the label for the Cancel button.
     * @param helpText the label for the Help Button.
     */
    public OKCancelDialog (Dialog parent,
                           String title,
                           boolean modal,
                           String okText,
                           String cancelText,
                           String helpText) {
        super(parent, title, modal);
        _init(okText, cancelText, helpText);
    }


    /**
     * Build the glass pane that setBusy() shows over the dialog. It is transparent, so the dialog
     * stays visible beneath it, but it stops input from reaching the controls.
     */
    private JPanel _createGlassPane() {
        JPanel glassPane = new JPanel() {
            // Returning true asks Swing to hand focus-traversal keys such as Tab to this pane
            // instead of moving focus. They then reach the key listener below and are consumed
            // too.
            public boolean isManagingFocus() {
                return true;
            }
        };
        glassPane.setOpaque(false);
        // An empty listener is enough. A component with a mouse listener becomes the target for
        // clicks over it, so clicks stop here instead of reaching the buttons underneath.
        glassPane.addMouseListener(new MouseAdapter(){});
        glassPane.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // swallow the event.
                e.consume();
            }
        });

        return glassPane;
    }


    /***********************************************************
     * Finish initialization.
     *
     * @param okText the label for the OK button.
     * @param cancelText the label for the Cancel button.
     * @param helpText the label for the Help Button.
     */
    private void _init(String okText, String cancelText, String helpText) {
        // Prepare the glass pane.
        setGlassPane(_createGlassPane());

        int align = SwingConstants.CENTER;
        SquareLayout sl = new SquareLayout(SwingConstants.HORIZONTAL, 5,
                                           true, true);
        sl.setHorizontalAlignment(align);
        _buttonPanel = new JPanel(sl);
        // A null okText means no OK button. The preOK hook is skipped, the dialog has no default
        // button, and disableOK() and enableOK() must not be called.
        if (okText != null) {
            _okButton = new JButton(okText);
            _okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e){
                    // When performOKAction() vetoes, the dialog stays open and the status is left
                    // unchanged.
                    if (performOKAction()) {
                        close(APPROVE_OPTION);
                    }
                    else {
                        okValidationFailed();
                    }
                }
            });
            // The left-to-right button order comes from the call order here: preOK hook, OK,
            // preCancel hook, Cancel, postCancel hook.
            preOKButtonHook(_buttonPanel);
            _buttonPanel.add(_okButton);
        }

        // Unlike preOKButtonHook, this hook runs whether or not the neighbouring button exists.
        preCancelButtonHook(_buttonPanel);
        // A null cancelText means no Cancel button, and disableCancel() must not be called then.
        if (cancelText != null) {
            _cancelButton = new JButton(cancelText);
            _cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e){
                    if (performCancelAction()) {
                        close(CANCEL_OPTION);
                    }
                    else {
                        // The subclass vetoed the close action
                        cancelValidationFailed();
                        return;
                    }
                }
            });
            _buttonPanel.add(_cancelButton);
            
            // Register the Cancel button as the dialog's cancel button
            setCancelButton(_cancelButton);
        }

        postCancelButtonHook(_buttonPanel);


        if (helpText != null) {
            this.helpText = helpText;
        }

        // This is called after all three hooks, so any buttons the hooks added are already in the
        // panel.
        GUIUtil.setContentsUniformWidth(_buttonPanel);

        // Create a client panel for the dialog
        _clientPanel = new JPanel(new BorderLayout());
        
        // Lay out the client panel above the button panel; only the
        // client panel grows vertically.
        JPanel pan = new JPanel();
        pan.setLayout(new GridBagLayout());
        constrain(pan, _clientPanel,
                    0, 0, 1, 1,
                    GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST,
                    1.0, 1.0,
                    0, 0, 0, 0);
        // A y weight of 0 keeps the button row at its preferred height when the dialog is resized.
        // HORIZONTAL fill stretches the row across the full width, so its centred alignment
        // applies.
        constrain(pan, _buttonPanel, 
                    0, 1, 1, 1, 
                    GridBagConstraints.HORIZONTAL, 
                    GridBagConstraints.SOUTH, 
                    1.0, 0.0,
                    0, 0, 0, 0);

        setContent(pan);
    }


    /***********************************************************
     * This is used in place of ConnexDialog's setHelpId() method
     * and does nothing.
     *
     * @param helpId the new help Id.
     */
    public void setHelpId(String helpId) {
    }
    

    /***********************************************************
     * Display the dialog.
     */
    public void show() {
        // initialize the return status.
        _status = CANCEL_OPTION;

        // Make OK the default button
        getRootPane().setDefaultButton(_okButton);

        // Resetting on every show keeps a reused dialog from reporting its previous result. For a
        // modal dialog, super.show() returns only once the dialog is hidden, so getStatus() read
        // right after it gives this showing's outcome.
        super.show();
    }


    /***********************************************************
     * Close the dialog with request status CANCEL_OPTION or
     * APPROVE_OPTION, clearing the busy state first.
     *
     * @param status CANCEL_OPTION or APPROVE_OPTION.
     */
    protected void close(int status) {
        // In case the user clicked OK/Cancel while the status was busy,
        // we take care of that.
        setBusy(false);
            
        // Set the newly user-selected status
        _status = status;
        // The status is stored before close(), so anything that runs as the dialog closes already
        // sees the new value.
        close();
    }


    //_________________________________________________________
    // Methods for customized behavior

    
    /***********************************************************
     * Optionally hook to put extra buttons to the left of the
     * OK button.
     *
     * @param buttonPanel the button panel, which should be added to
     * if this method is overridden.
     */
    protected void preOKButtonHook(JPanel buttonPanel) {
        // no-op
    }
    

    /***********************************************************
     * Optionally hook to put extra buttons between the Ok and
     * Cancel buttons.
     *
     * @param buttonPanel the button panel, which should be added to
     * if this method is overridden.
     */
    protected void preCancelButtonHook(JPanel buttonPanel) {
        // no-op
    }


    /***********************************************************
     * Optionally hook to put extra buttons to the right of the
     * Cancel button.
     *
     * @param buttonPanel the button panel, which should be added to
     * if this method is overridden.
     */
    protected void postCancelButtonHook(JPanel buttonPanel) {
        // no-op
    }

    
    /***********************************************************
     * Optionally hook to perform any action the user implements
     * when the OK button is pressed.  Perform data-transfer
     * control-to-data here.
     *
     * @return false if you want to veto the closing of
     * the dialog; otherwise true.
     */
    protected boolean performOKAction() {
        // An override that returns true without calling this implementation skips
        // ddxControlsToData(), and the data set is then not updated from the controls.
        ddxControlsToData();
        return true;
    }

    
    /***********************************************************
     * Called when OK is pressed but performOKAction() has
     * returned false, cancelling the closing of the
     * dialog.  This gives the user an opportunity to
     * take corrective action.  The default implementation
     * does nothing.
     */
    protected void okValidationFailed() {
        // no-op
    }


    /***********************************************************
     * Optionally hook to perform any action the user implements
     * when the Cancel button is pressed.
     *
     * @return false if you want to veto the unconditional closing of
     * the dialog; otherwise return true.
     */
    protected boolean performCancelAction() {
         // The default never vetoes, so Cancel always closes with CANCEL_OPTION.
         return true;
    }
    

    /***********************************************************
     * Called when Cancel is pressed but performCancelAction() has
     * returned false, cancelling the unconditional closing of the
     * dialog.
     */
    protected void cancelValidationFailed() {
        // no-op
    }
    

    //_________________________________________________________
    // Methods for interrogating dialog state, client panel, and buttons


    /***********************************************************
     * Return the dialog's return status as integer value.
     *
     * @return the request status, CANCEL_OPTION or APPROVE_OPTION.
     * If a specified USER_OPTION it will be whatever
     * the dialog sets it to.
     */
    public final int getStatus() {
	return(this._status);
    }

    
    /***********************************************************
     * Allow a subclass to set the status via an integer.
     *
     * @param status CANCEL_OPTION, APPROVE_OPTION, or USER_OPTION.
     */
    final protected void setStatus(int status) {
        // Any int is stored unchecked. A value set before show() is overwritten, because show()
        // resets the status to CANCEL_OPTION.
        this._status = status;
    }
      

    /***********************************************************
     * Return the button panel.
     *
     * @return the button panel.
     */
    public final JPanel getButtonPanel() {
        return(_buttonPanel);
    }

    
    /***********************************************************
     * Return the client panel for putting a dialog window in with.
     * The dialog shares the client panel with a button panel
     * below it.
     *
     * @return the client panel.
     */
    public final JPanel getClientPanel() {
        return(_clientPanel);
    }


    /***********************************************************
     * Set the client component of the dialog.
     *
     * @param component whatever component you want to put in the 
     *  client area, probably a container of other components.
     */
    public void setClientContent(Component component) {
        // This form always packs, resizing the dialog to the new content's preferred size.
        setClientContent(component, true);
    }


    /***********************************************************
     * Set the client component of the dialog.
     *
     * @param component whatever component you want to put in the 
     *  client area, probably a container of other components.
     * @param pack true if the dialog should be packed.
     */
    public void setClientContent(Component component, boolean pack) {
        // The client panel holds one component at a time; whatever was there before is removed.
        _clientPanel.removeAll();
        _clientPanel.add(component, BorderLayout.CENTER);
        if (pack) {
            pack();
        }
    }


    /***********************************************************
     * Return the default button for the window.
     *
     * @return the default button.
     */
    public final JButton getDefaultButton() {
        // This returns the same button as getOKButton(). show() installs that button as the root
        // pane's default, so it is null when there is no OK button.
        return(_okButton);
    }


    /***********************************************************
     * Return the OK button for the window.
     *
     * @return the OK button.
     */
    public final JButton getOKButton() {
        return(_okButton);
    }


    /***********************************************************
     * Return the Cancel button for the window.
     *
     * @return the Cancel button.
     */
    public final JButton getCancelButton() {
        return(_cancelButton);
    }


    /***********************************************************
     * Return the Help button for the window.
     *
     * @return the Help button.
     */
    public final JButton getHelpButton() {
        return(_helpButton);
    }


    //_________________________________________________________
    // abstract methods to be implemented by derived classes

    /***********************************************************
     * Update fields in the dialog from the data set.
     */
    protected abstract void ddxDataToControls();


    /***********************************************************
     * Called by performOKAction() to update the data set
     * from the controls inside the dialog.
     */
    protected abstract void ddxControlsToData();


    //_________________________________________________________
    // public utility methods


    /***********************************************************
     * Add an OK and Cancel button to the currently defined tab order, so
     * that focus traversal from the first to the last component of the
     * window goes (first ->) ok -> cancel (-> last).
     *
     * @param before the JComponent immediately before the
     * OK/Cancel buttons in Tab order.
     * @param after the component immediately after the OK/Cancel components
     * in Tab order.
     */
    public void addButtonsToFocusLoop(JComponent before,
                                      JComponent after) {

        // Nothing is relinked when there is no OK button; otherwise before must be non-null. comp
        // always tracks the last button linked so far, so after is attached to whichever button
        // comes last. With OK and Cancel, the chain is before, OK, Cancel, after.
        JComponent comp = getOKButton();
        if (comp == null) {
            return;
        }
        before.setNextFocusableComponent(comp);
        JComponent nextComp = getCancelButton();

        if (nextComp != null) {
            comp.setNextFocusableComponent(nextComp);
            comp = nextComp;
        }

        nextComp = getHelpButton();
        if (nextComp != null) {
            comp.setNextFocusableComponent(nextComp);
            comp = nextComp;
        }

        comp.setNextFocusableComponent(after);
    }


    /***********************************************************
     * Method to use GridBagLayout constraints to put components into
     * a container.  This method does not set a fixed minimum size,
     * maximum size, or preferred size, but merely makes use of the
     * computed minimum size from the internals of the
     * java.awt.Component and its subclasses.
     *
     * @param container the container we are adding components to.
     * @param component the component to add to the container.
     * @param grid_x x position in grid.  First cell in x is given
     *  number zero.
     * @param grid_y y position in grid.  First cell in y is given
     *  number zero.
     * @param grid_width number of horizontal grid spaces.  1 = 
     *  width of one cell.  If this is the last component and more 
     *  are going to be added to this row, set the
     *  value to GridBagConstraints.REMAINDER.
     * @param grid_height number of vertical grid spaces.  1 = 
     *  height of one cell.  If this is the last component and more 
     *  are going to be added to this column, set the
     *  value to GridBagConstraints.REMAINDER.
     * @param fill how to fill the component.  Choose from NONE,
     *  HORIZONTAL, VERTICAL, or BOTH as static members of
     *  GridBagConstraints.
     * @param anchor where to place the component in the cell.
     * @param weight_x how much space to take up in x for this
     *  component.
     * @param weight_y how much space to take up in y for this
     *  component.
     * @param top the top inset of the component, in pixels.
     * @param left the left inset of the component, in pixels.
     * @param bottom the bottom inset of the component, in pixels.
     * @param right the right inset of the component, in pixels.
     * If all insets add up to 0, no insets are specified at all.
     */
    private void constrain(Container container, Component component,
                           int grid_x, int grid_y,
                           int grid_width, int grid_height,
                           int fill, int anchor,
                           double weight_x, double weight_y,
                           int top, int left,
                           int bottom, int right) {
        
        // The container's layout must be a GridBagLayout, or the cast below throws
        // ClassCastException.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = grid_x;
        c.gridy = grid_y;
        c.gridwidth = grid_width;
        c.gridheight = grid_height;
        c.fill = fill;
        c.anchor = anchor;
        c.weightx = weight_x;
        c.weighty = weight_y;
        // Only a positive sum sets insets; otherwise the default zero insets stay. Mixed values
        // that sum to zero or less, such as top 2 and left -2, are dropped as well.
        if (top + bottom + left + right > 0) {
            c.insets = new Insets(top, left, bottom, right);
        }

        // associate the constraint with the component
        ((GridBagLayout)container.getLayout()).setConstraints(component, c);

        // add the component
        container.add(component);
    }


    /***********************************************************
     * Disable the Cancel button.
     */
    public void disableCancel() {
        // This requires a Cancel button, and there is none when cancelText was null.
        _cancelButton.setEnabled(false);
    }


    /***********************************************************
     * Disable the OK button.
     */
    public void disableOK() {
        // This requires an OK button, and there is none when okText was null.
        _okButton.setEnabled(false);
    }


    /***********************************************************
     * Enable the OK button.
     */
    public void enableOK() {
        _okButton.setEnabled(true);
    }


    /***********************************************************
     * Set or clear the busy state of the dialog.  While busy, the
     * glass pane is shown with a wait cursor, swallows mouse and
     * key input, and the dialog cannot be closed from the window
     * frame.  Clearing the busy state restores the previous
     * focus owner.
     *
     * @param flag true to make the dialog busy; false to clear it.
     */
    public void setBusy(boolean flag) {
        // The previous focus owner is kept as a root pane client property so the clearing call can
        // restore it. close(int) clears busy on every close, so the false branch also runs when
        // the dialog was never busy. It then re-requests focus on the last saved owner, if any,
        // and sets DISPOSE_ON_CLOSE.
        if (flag) {
            // Turn glass pane on.
            getGlassPane().setVisible(true);

            // Get the focus owner, then give the glass pane focus.
            getRootPane().putClientProperty("focusOwner", getFocusOwner());
            // The glass pane takes focus so that key presses reach its consuming listener rather
            // than the saved focus owner.
            getGlassPane().requestFocus();
            getGlassPane().setCursor(Cursor.
                                  getPredefinedCursor(Cursor.WAIT_CURSOR));
            // While busy, closing from the window frame is ignored; the false branch restores
            // DISPOSE_ON_CLOSE.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        }
        else {
            // Reset the cursor
            getGlassPane().setCursor(Cursor.getDefaultCursor());

            // Turn the glass pane off.
            getGlassPane().setVisible(false);

            // Restore the focus.
            Object c = getRootPane().getClientProperty("focusOwner");
            // The instanceof test also skips null, as when busy was never set or no component had
            // focus.
            if (c instanceof Component) {
                ((Component)c).requestFocus();
            }
            
            // Allow the user to close the dialog
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        }
    }

}
