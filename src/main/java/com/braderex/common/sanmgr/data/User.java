/*
 * Models an account with an ID, a password held only in encrypted form, an integer role level, a
 * display name, a notification flag, semicolon-separated e-mail addresses, an EventFilter and a
 * free-form property map. equals and hashCode use only the ID, while exactlyEquals also compares
 * password, role, name, flag and filter. getUnmodifiableUser returns a subclass that wraps this
 * instance, forwards reads to it and throws from its setters. The wrapper's own inherited fields
 * stay at their defaults, so the copy constructor, copy and exactlyEquals first unwrap it to read
 * the real fields.
 */
package com.braderex.common.sanmgr.data;

import com.braderex.common.debug.Debug;
import com.braderex.common.encryption.ConnexEncryption;
import com.braderex.common.event.EventFilter;
import com.braderex.common.util.IPubliclyCloneable;
import com.braderex.common.util.StringUtil;

import java.beans.PropertyChangeEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/** 
 * The following data object represents a SAN Manager USER.
 * The unique identifier for a user is its ID.
 * Equality of SAN Manager users is defined by the equality of
 * their ID Strings.
 */
public class User implements Serializable, IPubliclyCloneable {

	// Serializable/IImmutable
	static final long serialVersionUID = 1L;

	/**
	 * The ID, Name, NotificationActive and PasswordClearText names label the change events that
	 * copy() collects.
	 */
	public static final String EMAILADDRESSES_PROPERTY = "EmailAddresses";
	public static final String EVENTFILTER_PROPERTY =
			"EventFilter"; //Type is EventFilter
	public static final String ID_PROPERTY = "ID"; //Type is String
	public static final String NAME_PROPERTY = "Name"; //Type is String
	public static final String NOTIFICATION_PROPERTY =
			"NotificationActive"; //Type is Boolean
	public static final String PASSWORD_PROPERTY =
			"PasswordClearText"; //Type is String
	public static final String PRIMARYKEY_PROPERTY =
			"PrimaryKey";
	public static final String ROLE_PROPERTY = "Role"; // Type is Integer
	public static final String USERPROPERTIES_PROPERTY =
			"UserProperties"; //Type Map<Object, Object>

	public static final int UNSET_PRIMARY_KEY = -1;

	/**
	 * Role levels stored in _role; the constructors and setRole accept any int without checking it
	 * against these.
	 */
	public static final int NONE = 0;
	public static final int BROWSE = 1;
	public static final int ADMIN = 2;
	public static final int SUPER = 3;

	private static final char _SEPARATOR = ',';

	/**
	 * Simple data object holding an encrypted password.
	 */
	public static final class Password
			implements Serializable, IPubliclyCloneable {

		//Serializable
		static final long serialVersionUID = 1L;

		/**
		 * Starts as the encryption of the empty string, never as a null cipher text.
		 */
		public Password() {
			this("");
		}

		public Password(String clearText) {
			setClearText(clearText);
		}

		/**
		 * Equal only when the stored cipher texts match as strings; no decryption happens here.
		 */
		public boolean equals(Object obj) {
			return (obj instanceof Password &&
					_cipherText.equals(((Password) obj)._cipherText));
		}

		public String toString() {
			return getCipherText();
		}

		/**
		 * @return the encrypted form of the password.
		 */
		public String getCipherText() {
			return _cipherText;
		}

		/**
		 * Decrypts with the class's fixed key on every call. If decryption throws, the error is
		 * logged and "" is returned, so a failed decryption and an empty password give the same
		 * result.
		 */
		public String getClearText() {
			try {
				return ConnexEncryption.decryptToString(_cipherText, _ENCRYPTION_KEY);
			} catch (Exception ex) {
				Debug.printStackTrace(Debug.CRITICAL, ex);
				return "";
			}
		}

		/**
		 * A null argument is stored as the encryption of "".
		 */
		public void setClearText(String clearText) {
			_cipherText = ConnexEncryption.encrypt(
					clearText == null ? "" : clearText, _ENCRYPTION_KEY);
		}

		//IPubliclyCloneable
		public Object clone() {
			// Builds a new Password by decrypting and then encrypting again, instead of copying
			// the cipher text.
			return new Password(getClearText());
		}

		private static final String _ENCRYPTION_KEY = "SEPARATOR";

		private String _cipherText = "";

	}

	/**
	 * Every field gets a non-null value, including an EventFilter built with false.
	 */
	public User() {
		_id = "";
		Password = new Password();
		_role = NONE;
		_name = "";
		_notificationActive = false;
		_emailAddress = "";
		_eventFilter = new EventFilter(false);
	}

	public User(String id,
			String clearPassword,
			int role,
			String name,
			boolean notificationActive,
			String emailAddress,
			EventFilter eventFilter) {
		_id = id;
		Password = new Password(clearPassword);
		_role = role;
		_name = name;
		_notificationActive = notificationActive;
		_emailAddress = emailAddress;
		_eventFilter = eventFilter;
		// Unlike setEventFilter, this stores the given filter without cloning it; a null filter is
		// replaced by a new EventFilter(false).
		if (_eventFilter == null) {
			_eventFilter = new EventFilter(false);
		}
	}

	/**
	 * Copy constructor; user properties are not copied.
	 */
	public User(User user) {
		// A wrapper's own fields hold only the no-arg defaults, so the fields are read from the
		// wrapped user instead.
		if (user instanceof UnmodifiableUser) {
			user = ((UnmodifiableUser) user)._user;
		}
		_id = user._id;
		// The Password and EventFilter objects are shared with the source, not copied, and
		// _userProperties stays the empty map from its initializer.
		Password = user.Password;
		_role = user._role;
		_name = user._name;
		_notificationActive = user._notificationActive;
		_emailAddress = user._emailAddress;
		_eventFilter = user._eventFilter;
	}

	public String getID() {
		return _id;
	}

	public void setID(String id) {
		_id = id;
	}

	public String getPasswordClearText() {
		return Password.getClearText();
	}

	public String getPasswordCipherText() {
		return Password.getCipherText();
	}

	public void setPassword(String clearText) {
		Password = new Password(clearText);
	}

	public int getRole() {
		return _role;
	}

	public void setRole(int role) {
		_role = role;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public boolean isNotificationActive() {
		return _notificationActive;
	}

	public void setNotificationActive(boolean b) {
		_notificationActive = b;
	}

	/**
	 * Splits on ';', drops tokens that StringUtil.isStringEmpty reports as empty and trims the
	 * rest; a null address gives an empty list. Example: "a@x; b@y;" yields ["a@x", "b@y"].
	 */
	public List getEmailAddresses() {
		String s = _string(getEmailAddress());
		StringTokenizer st = new StringTokenizer(s, ";");
		List addresses = new ArrayList();
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (!StringUtil.isStringEmpty(token)) {
				addresses.add(token.trim());
			}
		}

		return addresses;
	}

	public String getEmailAddress() {
		return _emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		_emailAddress = emailAddress;
	}

	public EventFilter getEventFilter() {
		return _eventFilter;
	}

	/**
	 * Passed in EventFilter is defensively cloned.
	 */
	public void setEventFilter(EventFilter ef) {
		// ef must not be null, since clone() is called on it.
		_eventFilter = (EventFilter) ef.clone();
	}

	public Object getUserProperty(final Serializable key) {
		return _userProperties.get(key);
	}

	public Map getUserProperties() {
		// This is a read-only view over the live map, so later putUserProperty calls show through
		// it.
		return Collections.unmodifiableMap(_userProperties);
	}

	public void putUserProperty(Serializable key, Serializable value) {
		_userProperties.put(key, value);
	}

	private void _firePropertyChanged(String propertyName,
			Object oldValue,
			Object newValue) {
	}

	private void _firePropertyChanged(List propertyChangeEvents) {
	}

	/* IPubliclyCloneable */
	public Object clone() {
		User clone = null;

		try {
			// super.clone copies fields shallowly. The EventFilter and the property map are then
			// replaced by copies, and HashMap.clone shares the keys and values. The Password
			// instance stays shared; setPassword assigns a new Password rather than editing the
			// old one.
			clone = (User) super.clone();
			clone._eventFilter = (EventFilter) getEventFilter().clone();
			clone._userProperties = (HashMap) _userProperties.clone();
		} catch (CloneNotSupportedException ex) {
			Debug.printStackTrace(
					Debug.CRITICAL,
					"Clone failure for " + getClass().getName());
		}

		return clone;
	}

	public void copy(User user) {
		if (user instanceof UnmodifiableUser) {
			user = ((UnmodifiableUser) user)._user;
		}
		List propertyChangeEvents = new ArrayList();

		//Track changes to ID, Name, NotificationActive and Password
		if (_id != null && !_id.equals(user._id)) {
			String oldValue = _id;
			_id = user._id;
			propertyChangeEvents.add(
					new PropertyChangeEvent(this, ID_PROPERTY, oldValue, _id));
		}
		if (_name != null && !_name.equals(user._name)) {
			String oldValue = _name;
			_name = user._name;
			propertyChangeEvents.add(
					new PropertyChangeEvent(this, NAME_PROPERTY, oldValue, _name));
		}
		if (_notificationActive != user._notificationActive) {
			Boolean oldValue = Boolean.valueOf(_notificationActive);
			_notificationActive = user._notificationActive;
			propertyChangeEvents.add(
					new PropertyChangeEvent(
							this,
							NOTIFICATION_PROPERTY,
							oldValue,
							Boolean.valueOf(_notificationActive)));
		}
		// Passwords are compared by cipher text; when they differ, the event records both clear
		// texts.
		if (Password != null && !Password.equals(user.Password)) {
			String oldValue = Password.getClearText();
			Password = new Password(user.getPasswordClearText());
			propertyChangeEvents.add(
					new PropertyChangeEvent(
							this,
							PASSWORD_PROPERTY,
							oldValue,
							Password.getClearText()));
		}
		//Mutable as well
		Password = user.Password;
		// After tracking, every remaining field is taken from the source: the Password and
		// EventFilter by shared reference, and the property map as a shallow copy.
		_role = user._role;
		_name = user._name;
		_notificationActive = user._notificationActive;
		_emailAddress = user._emailAddress;
		_eventFilter = user._eventFilter;
		_userProperties = (HashMap) user._userProperties.clone();

		if (propertyChangeEvents.size() > 0) {
		}
	}

	/**
	 * Joins ID, role, name, each e-mail address and the flag with commas. Example: ID "u1", role
	 * 2, name "Ops", addresses "a;b", notification on gives "u1,2,Ops,a,b,true".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(getID());
		sb.append(_SEPARATOR).append(getRole());
		sb.append(_SEPARATOR).append(getName());
		Iterator iter = getEmailAddresses().iterator();
		while (iter.hasNext()) {
			sb.append(_SEPARATOR).append(iter.next().toString());
		}

		sb.append(_SEPARATOR).append(isNotificationActive());
		return sb.toString();
	}

	public boolean equals(Object o) {
		//Two users are equal iff their IDs are equal
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}

		try {
			// An object of another class makes this cast throw, which is logged and yields false.
			// An UnmodifiableUser argument still compares correctly because its getID reads the
			// wrapped user.
			User u = (User) o;
			return getID().equals(u.getID());
		} catch (Exception ex) {
			Debug.printStackTrace(
					Debug.CRITICAL,
					"Tried to compare a user to a " + o.getClass().getName());
		}

		return false;
	}

	public int hashCode() {
		//Equal users have equal IDs
		String id = getID();
		// Hashes the ID alone, so users that are equal by ID share a hash; a null ID gives 0.
		return id == null ? 0 : id.hashCode();
	}

	/**
	 * Tests for exact equality of two User objects, comparing ID,
	 * password, role, name, notification flag and event filter.
	 */
	public boolean exactlyEquals(Object o) {
		// Only the argument is unwrapped here; when a wrapper is the receiver, its own override
		// forwards the call to the wrapped user.
		if (o instanceof UnmodifiableUser) {
			o = ((UnmodifiableUser) o)._user;
		}
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}

		try {
			User u = (User) o;
			// E-mail addresses and user properties are not compared; a null field on this side
			// throws, and that exception is caught and yields false.
			return _id.equals(u._id) &&
					Password.equals(u.Password) &&
					_role == u._role &&
					_name.equals(u._name) &&
					_notificationActive == u._notificationActive &&
					_eventFilter.equals(u._eventFilter);
		} catch (Exception ex) {
			Debug.printStackTrace(
					Debug.CRITICAL,
					"Tried to compare a user to a " + o.getClass().getName());
		}

		return false;
	}

	private String _string(String s) {
		return s == null ? "" : s;
	}

	//Mutable/User
	private String _id = "";
	private Password Password = null;
	private int _role = NONE;
	private String _name = "";
	private boolean _notificationActive = false;
	private String _emailAddress = null;
	private EventFilter _eventFilter = null;
	/**
	 * Only callers set and read the contents; the copy constructor does not carry them over.
	 */
	private HashMap _userProperties = new HashMap(); //User-interpreted

	/**
	 * @return an unmodifiable view of this User
	 */
	public User getUnmodifiableUser() {
		// The view reads through to this object, so later changes here are visible through it.
		return new UnmodifiableUser(this);
	}

	/**
	 * The superclass no-arg constructor runs first, so the inherited fields hold defaults and each
	 * overridden getter forwards to _user. Methods that are not overridden, such as hashCode and
	 * getUnmodifiableUser, run on the wrapper itself; hashCode still reflects the wrapped ID
	 * because it calls the overridden getID.
	 */
	static class UnmodifiableUser extends User {

		private User _user = null;

		UnmodifiableUser(User user) {
			_user = user;
		}

		public boolean equals(Object o) {
			return _user.equals(o);
		}

		public boolean exactlyEquals(Object o) {
			return _user.exactlyEquals(o);
		}

		public List getEmailAddresses() {
			return _user.getEmailAddresses();
		}

		public String getEmailAddress() {
			return _user.getEmailAddress();
		}

		public boolean isNotificationActive() {
			return _user.isNotificationActive();
		}

		public EventFilter getEventFilter() {
			return _user.getEventFilter();
		}

		public Map getUserProperties() {
			return _user.getUserProperties();
		}

		/**
		 * Clones the wrapped user and wraps the clone, so the copy stays read-only.
		 */
		public Object clone() {
			return new UnmodifiableUser((User) _user.clone());
		}

		public String getID() {
			return _user.getID();
		}

		public String getName() {
			return _user.getName();
		}

		public String getPasswordCipherText() {
			return _user.getPasswordCipherText();
		}

		public String getPasswordClearText() {
			return _user.getPasswordClearText();
		}

		public int getRole() {
			return _user.getRole();
		}

		public Object getUserProperty(Serializable key) {
			return _user.getUserProperty(key);
		}

		public String toString() {
			return _user.toString();
		}

		/**
		 * Calls that would change data throw UnsupportedOperationException and leave the wrapped
		 * user untouched.
		 */
		public void copy(User user) {
			throw new UnsupportedOperationException(
					"Can't call copy() on UnmodifiableUser");
		}

		public void fromPropertyString(String s) {
			throw new UnsupportedOperationException(
					"Can't call fromPropertyString() on UnmodifiableUser");
		}

		public void putUserProperty(Serializable key, Serializable value) {
			throw new UnsupportedOperationException(
					"Can't call putUserProperty() on UnmodifiableUser");
		}

		public void setEmailAddress(String address) {
			throw new UnsupportedOperationException(
					"Can't call setEmailAddress() on UnmodifiableUser");
		}

		public void setEventFilter(EventFilter ef) {
			throw new UnsupportedOperationException(
					"Can't call setEventFilter() on UnmodifiableUser");
		}

		public void setID(String id) {
			throw new UnsupportedOperationException(
					"Can't call setID() on UnmodifiableUser");
		}

		public void setName(String name) {
			throw new UnsupportedOperationException(
					"Can't call setName() on UnmodifiableUser");
		}

		public void setNotificationActive(boolean b) {
			throw new UnsupportedOperationException(
					"Can't call setNotificationActive() on UnmodifiableUser");
		}

		public void setPassword(String password) {
			throw new UnsupportedOperationException(
					"Can't call setPassword() on UnmodifiableUser");
		}

		public void setRole(int role) {
			throw new UnsupportedOperationException(
					"Can't call setRole() on UnmodifiableUser");
		}
	}

}
