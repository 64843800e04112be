package com.braderex.common.sanutil;

import com.braderex.common.util.IPubliclyCloneable;

public abstract interface IGuid extends IPubliclyCloneable {
	/**
	 * Test if two GUID objects are equal
	 * @param guid Guid object
	 * @return true if the given guid equals the current guid
	 */
	public abstract boolean equals (IGuid guid);
}
