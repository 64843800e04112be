package com.braderex.common.gui;

import com.braderex.common.CommonResourceManager;
import com.braderex.common.util.IResourceManager;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

/**
 * An empty window that can be displayed while an action is taking place that requires
 * the user to wait for it to complete.
 * Includes a label that can have a busy icon or text message set on it.
 */
public class BusyWindow extends JDialog {

    private JLabel busyLabel = new JLabel();
    private Border labelBorder;

    private Runnable executeOnShow;

    /**
     * Shared by all busy windows for the title text.
     */
    private static IResourceManager resourceManager = CommonResourceManager.getInstance();

    /**
     * Constructor
     *
     * @param owner Frame frame
     */
    public BusyWindow(Frame owner) {
        super(owner);
        jbInit();
    }

    /**
     * Constructor
     *
     * @param owner Dialog dialog
     */
    public BusyWindow(Dialog owner) {
        super(owner);
        jbInit();
    }

    /**
     * A text message to display to the user
     *
     * @param s String string
     */
    public void setBusyMessage(String s) {
        busyLabel.setText(s);

        /**
         * If com.braderex.busyAnimations is specified at the
         * command line when running the application,
         * the animated GIF will be displayed.
         */
        if (System.getProperty("com.braderex.busyAnimations") !=
            null) {
            // When the system property is set, every new message also swaps in the animated icon.
            setBusyIcon(CommonImageManager.getInstance().getIcon("animations/busywindow.gif"));
        }
    }

    /**
     * An icon object to display to the user
     *
     * @param icon Icon icon
     */
    public void setBusyIcon(Icon icon) {
        busyLabel.setIcon(icon);
    }

    /**
     * A Runnable object to execute when the window is displayed
     *
     * @param r Runnable runnable
     */
    public void setExecuteOnShow(Runnable r) {
        // Must be set before show(). When it is null, the window opens and then closes itself.
        executeOnShow = r;
    }

    /**
     * Pack and center come before the blocking super.show(). The work starts when the modal
     * dialog has opened, so its closing can't come before the dialog is up.
     */
    public void show() {
        pack();
        GUIUtil.setLocationCentered(getOwner(), this);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Deferred onto the event queue; jbInit leaves the dialog resizable until then.
                setResizable(false);
            }
        });

        // define runnable which will:
        // make call specified through setExecuteOnShow
        // and then close BusyWindow

        final Runnable executeCode = new Runnable(){
            public void run() {
                try {

                    // execute code that is set via executeOnShow
                    if (executeOnShow != null) {
                        executeOnShow.run();
                    }
                } finally {
                    // always close busy window, also on failure

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            dispose();
                        }
                    });
                }
            }
        };

        // run previous defined code once the window is open, so the close comes after it

        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                removeWindowListener(this);

                // call 'real' code inside separate thread
                Thread th = new Thread(executeCode);
                th.start();
            }
        });

        super.show();
    }

    private void jbInit() {

        labelBorder = BorderFactory.createEmptyBorder( 16, 16, 16, 16 );

        busyLabel.setBorder(labelBorder);
        busyLabel.setForeground(UIManager.getColor("windowText"));
        getContentPane().add(busyLabel, BorderLayout.CENTER);

        setTitle(resourceManager.getString("common.message.title.text"));

        // Modal, so show() blocks its caller until the worker disposes the window.
        setModal(true);
        setResizable(true);

        /**
         * Should not be able to dispose this window while
         * processing is going on...
         *
         */
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }

}
