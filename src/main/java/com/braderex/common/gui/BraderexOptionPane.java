/*
 * Shows fixed, localized message dialogs through static methods that need no instance. Each method
 * looks up its message text and the shared title in one resource manager by key, then opens a
 * JOptionPane message dialog over the given parent. The methods differ only in the message key and
 * the dialog's message type, and they share no state other than the resource manager and the key
 * constants.
 */
package com.braderex.common.gui;

import com.braderex.common.CommonResourceManager;
import com.braderex.common.gui.dialog.ConnexOptionPane;
import com.braderex.common.util.IResourceManager;

import java.awt.Component;

import javax.swing.JOptionPane;

public class BraderexOptionPane extends ConnexOptionPane {

    /**
     * Fetched once when the class loads and reused by every method, so every lookup goes through
     * whatever instance CommonResourceManager returns at that moment.
     */
    private static IResourceManager _rm = CommonResourceManager.getInstance();
    
    /**
     * Every dialog here uses this one title key, so changing its text changes the title of all of
     * them.
     */
    private static final String MESSAGE_TITLE_KEY = "common.message.title.text";
	
	/**
	 * The message keys below are passed to getString exactly as written, so each must match its
	 * resource entry character for character, including the .text or .txt suffix.
	 */
	private static final String OPERATION_FAILED_KEY = "failDialog.operationFailed.text";
	private static final String CONNECTION_LOST_KEY = "failDialog.connectionLost.text";
	private static final String NO_CONNECTION_KEY = "failDialog.noConnection.text";
	
	private static final String INVALID_NAME_KEY = "failDialog.invalidName.text";
    private static final String INVALID_PLANNING_LICENSE_KEY = "failDialog.invalidPlanningLicense.text";
    private static final String NO_LICENSE_KEY = "failDialog.noLicense.txt";
    
    private static final String FAILED_LOGIN = "failDialog.failedLogin.txt";
    private static final String INVALID_ACCESS = "failDialog.invalidAccess.txt";
    private static final String NO_NAME_KEY = "failDialog.noName.text";
    private static final String PERMISSION_DENIED_KEY = "failDialog.permissionDenied.text";
    private static final String CLIENT_LIMIT_EXCEEDED_KEY = "failDialog.clientLimitExceeded.text";
    private static final String NO_TEMPLATE_SELECTED_KEY = "failDialog.noTemplateSelected.text";
    private static final String GENERATE_REPORTS_FAILED_KEY = "failDialog.generateFailed.text";   
    private static final String ZOOM_OUT_OF_BOUNDS_KEY = "failDialog.zoomOutOfBounds.text";
	
	/**
	 * JOptionPane.showMessageDialog is modal, so each of these methods blocks its caller until the
	 * user closes the dialog; a null parent makes Swing place it over a default frame.
	 */
	public static void showOperationFailedMessage(Component parent) {
        JOptionPane.showMessageDialog(parent, _rm.getString(OPERATION_FAILED_KEY), _rm.getString(MESSAGE_TITLE_KEY), 
        		JOptionPane.ERROR_MESSAGE);
	}
	
	public static void showConnectionLostMessage(Component parent) {
        JOptionPane.showMessageDialog(parent, _rm.getString(CONNECTION_LOST_KEY), _rm.getString(MESSAGE_TITLE_KEY), 
                JOptionPane.ERROR_MESSAGE);
	}
	
	public static void showPermissionDeniedMessage(Component parent) {
        JOptionPane.showMessageDialog(parent, _rm.getString(PERMISSION_DENIED_KEY), _rm.getString(MESSAGE_TITLE_KEY), 
                JOptionPane.ERROR_MESSAGE);
	}
	
	public static void showClientLimitExceedMessage(Component parent) {
        JOptionPane.showMessageDialog(parent, _rm.getString(CLIENT_LIMIT_EXCEEDED_KEY), _rm.getString(MESSAGE_TITLE_KEY), 
                JOptionPane.ERROR_MESSAGE);
	}
	
	public static void showNotConnectedMessage(Component parent) {
        JOptionPane.showMessageDialog(parent, _rm.getString(NO_CONNECTION_KEY), _rm.getString(MESSAGE_TITLE_KEY), 
                JOptionPane.ERROR_MESSAGE);
	}
	
	public static void showNotValidPlanningLicense(Component parent) {
        JOptionPane.showMessageDialog(parent, _rm.getString(INVALID_PLANNING_LICENSE_KEY), _rm.getString(MESSAGE_TITLE_KEY), 
                JOptionPane.ERROR_MESSAGE);
	}
    
    public static void showNoLicense(Component parent) {
        JOptionPane.showMessageDialog(parent, _rm.getString(NO_LICENSE_KEY), _rm.getString(MESSAGE_TITLE_KEY), 
                JOptionPane.ERROR_MESSAGE);
    }
	
	public static void showInvalidNameMessage(Component parent) {
        JOptionPane.showMessageDialog(parent, _rm.getString(INVALID_NAME_KEY), _rm.getString(MESSAGE_TITLE_KEY), 
                JOptionPane.ERROR_MESSAGE);
	}
	
    public static void showFailedLoginMessage(Component parent) {
        JOptionPane.showMessageDialog(parent, _rm.getString(FAILED_LOGIN), _rm.getString(MESSAGE_TITLE_KEY), 
                JOptionPane.ERROR_MESSAGE);
    }

    public static void showInvalidAccessMessage(Component parent) {
        JOptionPane.showMessageDialog(parent, _rm.getString(INVALID_ACCESS), _rm.getString(MESSAGE_TITLE_KEY), 
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Uses WARNING_MESSAGE rather than ERROR_MESSAGE, so this dialog and the no-template dialog
     * below show a warning icon.
     */
    public static void showNoNameMessage(Component parent) {
        JOptionPane.showMessageDialog(parent, _rm.getString(NO_NAME_KEY), _rm.getString(MESSAGE_TITLE_KEY), 
                JOptionPane.WARNING_MESSAGE);
    }

    public static void showNoTemplateSelectedMessage(Component parent) {
        JOptionPane.showMessageDialog(parent, _rm.getString(NO_TEMPLATE_SELECTED_KEY), _rm.getString(MESSAGE_TITLE_KEY), 
                JOptionPane.WARNING_MESSAGE);
    }
    
    /**
     * Uses INFORMATION_MESSAGE even though the message reports a failure, so its icon differs from
     * the other failure dialogs.
     */
    public static void showGenerateReportsFailedMessage(Component parent) {
        JOptionPane.showMessageDialog(parent, _rm.getString(GENERATE_REPORTS_FAILED_KEY), _rm.getString(MESSAGE_TITLE_KEY), 
                JOptionPane.INFORMATION_MESSAGE);
    }
 
    /**
     * Uses the same error style as most of the methods above; only the key differs.
     */
    public static void showZoomOutOfBoundsMessage(Component parent) {
        JOptionPane.showMessageDialog(parent, _rm.getString(ZOOM_OUT_OF_BOUNDS_KEY), _rm.getString(MESSAGE_TITLE_KEY), 
                JOptionPane.ERROR_MESSAGE);
    }
}
