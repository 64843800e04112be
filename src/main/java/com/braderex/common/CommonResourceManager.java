package com.braderex.common;

import com.braderex.common.util.DefaultResourceManager;
import com.braderex.common.util.IResourceManager;

public class CommonResourceManager extends DefaultResourceManager implements IResourceManager
{
	private static final String _RESOURCE_BUNDLE_NAME = "resources.BradeRexCommon";
	
	private static IResourceManager _instance = null;
	
	private CommonResourceManager() {
		super(_RESOURCE_BUNDLE_NAME);
	}
	
	/**
	 * Lazily creates the single instance bound to the BradeRexCommon bundle; the private
	 * constructor leaves this as the only way in.
	 */
	public static IResourceManager getInstance() {
		if (_instance == null) {
			_instance = new CommonResourceManager();
		}
		return _instance;
	}
	
}
