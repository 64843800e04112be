/*
 * Gives verifier rules a common type with integer codes in three non-overlapping groups: rule
 * types 1 to 3, comparison operators 4 to 9 and categories 10 to 12. The accessors here are
 * placeholders, so a subclass must override both the getter and the setter of any attribute it
 * keeps.
 */
package com.braderex.common.planning;

import java.io.Serializable;
import java.util.Collection;

/**
 * Base class for plan verifier rules. The default implementations report no
 * violations and hold no state; subclasses override what they need.
 */
public abstract class IPlanVerifierRule implements Serializable, Cloneable {
	//Type of Rule
	public static final int CONNECTION_VALIDATION = 1;
	public static final int PROPERTY_VALIDATION  = 2;
	public static final int CAPACITY_CONTROL = 3;
	//Operators
	public static final int GREATER = 4;
	public static final int GREATER_EQUALS = 5;
	public static final int EQUALS = 6;
	public static final int NOT_EQUALS = 7;
	public static final int LESS = 8;
	public static final int LESS_EQUALS = 9;
	//Category
	public static final int NETWORK = 10;
	public static final int FABRIC = 11;
	public static final int ZONE = 12;
	
	public static final String BLANK = "Blank"; //a blank string flag. DO NOT USE a space character!

	/**
	 * An empty array, never null, means the node passed, so callers can loop over the result
	 * without a null check.
	 */
	public String[] verify(IPlanNode inNode) {
		return new String[0];
	}
	
	public String[] verify(Collection nodes) {
		return new String[0];	
	}
	
	public String getID() {
		return new String();
	}
	
	public void setID(String id) {
	}
	
	public String getTitle() {
		return new String();
	}
	
	public void setTitle(String title) {
	}
	
	public String getDescription() {
		return new String();
	}
	
	public void setDescription(String desc) {
	}
	
	public String getCommand() {
		return new String();
	}
	
	public void setCommand(String command) {
	}
	
	/**
	 * Zero matches none of the type or category constants, so a rule that has not overridden this
	 * falls in no group.
	 */
	public int getType() {
		return 0;
	}
	
	public void setType(int type) {
	}
	
	public void setEnabled(boolean status) {
	}
	
	public boolean isEnabled() {
		return true;
	}
	
	public void setErrorMessage(String mssg) {
	}
	
	public String getErrorMessage() {
		return new String();
	}
	
	public void setRemedy(String remedy) {
	}
	
	public String getRemedy() {
		return new String();
	}
	
	public int getCategory() {
		return 0;
	}
	
	public void setCategory(int category) {
	}
	
	/**
	 * Object.clone copies fields shallowly. Because this class implements Cloneable, the catch
	 * cannot trigger and the result is never null.
	 */
	public Object clone() {
		Object clone = null;
		try {
			clone = super.clone();
		}
		catch (CloneNotSupportedException cnse) {
		}
		return clone;
	}

	public void printRuleDetails() {
	}
}
