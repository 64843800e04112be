/*
 * Groups string constants used as keys for stored preference values, such as database preferences,
 * last mode and last view.
 */
package com.braderex.common.sanmgr.data;

/**
 * Strings pertaining to user properties
 */
public class UserPropertyKeys {
    public static final String DATABASE_PREFS="dbPrefs";
    public static final String LAST_MODE = "lastMode";
    public static final String LAST_VIEW_NAME = "lastPlanName";
}
