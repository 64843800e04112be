package com.braderex.common.coremodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Results object for the net elements merge method. It contains the new value of the set after the
 * merge along with the members that were deleted during the merge and the new members that were
 * added.
 */
public class MergeResult implements Serializable {
	/**
	 * Stays null until a setter or the copying constructor supplies a value. In that case toString
	 * prints "null value" for it.
	 */
	private Collection _newValue = null;

	private List _deleted = new ArrayList();

	private List _added = new ArrayList();

	public MergeResult() {
	}

	/**
	 * Every entry of newValue and of other's deleted and added lists must be a
	 * ManagedElement.Association, or the cast throws ClassCastException. Each entry is stored as
	 * its key in a fresh list. A null newValue leaves the new value null.
	 */
	public MergeResult(MergeResult other, Collection newValue) {
		_newValue = cloneCollection(newValue, true);
		_deleted = cloneCollection(other._deleted, true);
		_added = cloneCollection(other._added, true);
	}

	/**
	 * Is anything changed, either deleted from or added too?
	 */
	public boolean isChanged() {
		return (_deleted.size() > 0) || (_added.size() > 0);
	}

	/**
	 * Copies the collection into a new list. When replaceAssociations is set, each entry is taken
	 * to be an Association and is replaced by its key.
	 */
	private List cloneCollection(Collection c, boolean replaceAssociations) {
		// A null source yields null, not an empty list.
		if (c == null) {
			return null;
		}

		List l = new ArrayList(c.size());

		if (replaceAssociations) {
			for (Iterator iter = c.iterator(); iter.hasNext();) {
				ManagedElement.Association a = (ManagedElement.Association) iter.next();

				l.add(a.getKey());
			}

			return l;
		}

		for (Iterator iter = c.iterator(); iter.hasNext();) {
			l.add(iter.next());
		}

		return l;
	}

	/**
	 * Keeps the caller's collection itself, so later changes to it show through getNewValue.
	 * setNewValueClone stores a copy instead.
	 */
	void setNewValue(Collection c) {
		_newValue = c;
	}

	void setNewValueClone(Collection c) {
		setNewValueClone(c, false);
	}

	void setNewValueClone(Collection c, boolean replaceAssociations) {
		_newValue = cloneCollection(c, replaceAssociations);
	}

	/**
	 * Add an object to the deleted set.
	 * 
	 * @param o
	 *            - the object to be added to the deleted set.
	 */
	void addDeleted(Object o) {
		_deleted.add(o);
	}

	/**
	 * Add a collection of objects to the deleted set.
	 * 
	 * @param c
	 *            - the objects to be added to the deleted set.
	 */
	void addDeleted(Collection c) {
		_deleted.addAll(c);
	}

	/**
	 * Add an object to the added set.
	 * 
	 * @param o
	 *            - the object to be added to the added set.
	 */
	void addAdded(Object o) {
		_added.add(o);
	}

	/**
	 * Add a collection of objects to the added set.
	 * 
	 * @param c
	 *            - the objects to be added to the added set.
	 */
	void addAdded(Collection c) {
		_added.addAll(c);
	}

	/**
	 * Returns true if deleted set has at least one entry.
	 */
	public boolean hasDeleted() {
		return _deleted.size() > 0;
	}

	/**
	 * Returns updated value of the collection after the merge.
	 */
	public Collection getNewValue() {
		return _newValue;
	}

	/**
	 * Returns list of objects deleted by the merge.
	 */
	public List getDeleted() {
		// Returns the live list, not a copy, so caller changes alter this result.
		return _deleted;
	}

	/**
	 * Returns true if added set has at least one entry.
	 */
	public boolean hasAdded() {
		return _added.size() > 0;
	}

	/**
	 * Returns list of objects added by the merge.
	 */
	public List getAdded() {
		return _added;
	}

	/**
	 * Every element is followed by a comma, including the last: elements a and b give "a,b,".
	 */
	private void toStringBuffer(Collection c, StringBuffer buf) {
		if (c != null) {
			for (Iterator iter = c.iterator(); iter.hasNext();) {
				buf.append(iter.next()).append(",");
			}
		} else {
			buf.append("null value");
		}
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();

		buf.append("{ NewValue: {");
		toStringBuffer(_newValue, buf);
		buf.append("}");

		buf.append("{ Deleted: {");
		toStringBuffer(_deleted, buf);
		buf.append("}");

		buf.append("{ Added: {");
		toStringBuffer(_added, buf);
		buf.append("}");

		return buf.toString();
	}
}
