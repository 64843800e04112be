package com.braderex.common.coremodel;

/**
 * A key scoped by a parent key.
 */
public class ScopedKey implements IKey {
	
	static final long serialVersionUID = 1L;
	
	private IKey _primaryKey;
	private IKey _scope;
	private String _serializedValue;
	
	/**
	 * Construct a ScopedKey
	 * @param primary
	 * @param scope
	 */
	public ScopedKey(IKey primary, IKey scope) {
		// Both parts are required, and either one being null throws.
		if (primary==null || scope==null) {
			throw new IllegalArgumentException("primary and scope are null");
		}
		_primaryKey = primary;
		_scope = scope;
		// Precomputed once: scope "a" with primary "b" gives "{a.b}". hashCode is derived from
		// this string.
		_serializedValue = "{" + _scope.toString() + "." + _primaryKey.toString() + "}";
	}

	/* (non-Javadoc)
	 * @see com.braderex.common.coremodel.IKey#getElementType()
	 */
	public ElementType getElementType() {
		return _primaryKey.getElementType();
	}

	/* (non-Javadoc)
	 * @see com.braderex.common.coremodel.IKey#getId()
	 */
	public Object getId() {
		// A scoped key is its own id.
		return this;
	}
	
	/* (non-Javadoc)
	 * @see com.braderex.common.coremodel.IKey#equals(java.lang.Object)
	 */
	public boolean equals(Object o) {
		if (o!=null && o instanceof ScopedKey) {
			ScopedKey other = (ScopedKey)o;
			if (this._scope.equals(other._scope) && this._primaryKey.equals(other._primaryKey)) {
				return true;
			}
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.braderex.common.coremodel.IKey#toString()
	 */
	public String toString() {
		return _serializedValue;
	}
	
	/* (non-Javadoc)
	 * @see com.braderex.common.coremodel.IKey#hashCode()
	 */
	public int hashCode() {
		return toString().hashCode();
	}
}
