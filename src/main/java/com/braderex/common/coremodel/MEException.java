package com.braderex.common.coremodel;

/**
 * The Managed Element Exception may be used to signify a managed element
 * problem, whether the problem is a programming error (e.g. supplying an
 * invalid property name, which is a programming error), a operational error
 * (e.g. an error communicating with the Switch) or something else.
 * 
 */
public class MEException
    extends Exception
{

    public MEException()
    {
        super();
    }

    /**
     * @param s java.lang.String
     */
    public MEException(String s)
    {
        super(s);
    }


    /**
     * When an attribute is not valid on a given managed element, this exception will be
     * thrown. 
     */
    public static class InvalidAttribute extends MEException
    {
		private	IAttribute _attribute;

        /**
         * InvalidAttribute constructor 
         * @param attribute the attribute that is invalid.
         */
        public InvalidAttribute(IAttribute attribute) 
        {
            // The attribute's toString() becomes the message, so a null attribute throws
            // NullPointerException here.
            super(attribute.toString());
            _attribute = attribute;
        }

        /**
         * InvalidAttribute constructor
         * @param attribute the attribute that is invalid.
         * @param msg the message to be included with the exception
         */
        public InvalidAttribute(String msg, IAttribute attribute) 
        {
            // This form does not dereference the attribute, so it accepts a null attribute.
            super(msg);
            _attribute = attribute;
        }

		/**
		 * Gets the invalid attribute.
		 *
		 * @return	the attribute that is not valid.
		 */
		public	IAttribute getAttribute()
		{
		    return _attribute;
		}
    }



    /**
     * When an update of an attribute is not permitted, this exception will be
     * thrown.
     */
    public static class NotPermitted extends MEException
    {
		private	IAttribute _attribute;

        /**
         * NotPermitted constructor 
         * @param attribute the attribute that may not be updated.
         */
        public NotPermitted(IAttribute attribute) 
        {
            // The attribute's toString() becomes the message, so a null attribute throws
            // NullPointerException here.
            super(attribute.toString());
            _attribute = attribute;
        }

        /**
         * NotPermitted constructor 
         * @param msg the message to be included with the exception
         * @param attribute the attribute that may not be updated.
         */
        public NotPermitted(String msg, IAttribute attribute) 
        {
            // This form does not dereference the attribute, so it accepts a null attribute.
            super(msg);
            _attribute = attribute;
        }

		/**
		 * Gets the not permitted attribute.
		 *
		 * @return	the attribute that is not permitted.
		 */
		public	IAttribute getAttribute()
		{
		    return _attribute;
		}
    }

    /**
     * When an key is not valid on a given managed element, this exception will be
     * thrown. 
     */
    public static class InvalidKey extends MEException
    {
        private IKey _key;

       /**
         * InvalidKey constructor 
         * @param k the key that is invalid.
         */
        public InvalidKey(IKey k) 
        {
            // The key's toString() becomes the message, so a null key throws NullPointerException
            // here.
            super(k.toString());
            _key = k;
        }

        /**
         * InvalidKey constructor
         * @param msg the message to be included with the exception
         * @param k the key that is invalid.
         */
        public InvalidKey(String msg, IKey k) 
        {
            super(msg);
            _key = k;
        }

		/**
		 * Gets the invalid key.
		 *
		 * @return	the key that is not valid.
		 */
		public	IKey getKey()
		{
		    return _key;
		}
    }

    /**
     * Thrown when there is an invalid attribute value.
     */
    public static class InvalidAttributeValue extends MEException
    {
        /**
         * Exception due to an incompatible value.
         */
        public static final int INCOMPATIBLE_VALUE = 1;
        /**
         * Exception due to one managed element not existing.
         */
        public static final int ME_NOT_EXISTS = 2;
        /**
         * Exception due to one managed element not the right class.
         */
        public static final int INVALID_ME = 3;

		private	IAttribute 	_attribute;
		private	Object		_value;
	    /**
	     * Meant to hold one of INCOMPATIBLE_VALUE, ME_NOT_EXISTS or INVALID_ME. The constructors
	     * do not check it.
	     */
	    private int			_type;

        /**
         * InvalidAttributeValue constructor  
         * @param attribute the attribute that is invalid.
         * @param value the invalid attribute value.
         */
        public InvalidAttributeValue(IAttribute attribute, Object value) 
        {
        	// The two-argument form always reports INCOMPATIBLE_VALUE.
        	this (attribute, value, INCOMPATIBLE_VALUE);
        }

        /**
         * InvalidAttributeValue constructor 
         * @param attribute the attribute that is invalid
         * @param value the invalid attribute value.
         * @param type the type of problem that is causing this attribute value to be invalid.
         */
        public InvalidAttributeValue(IAttribute attribute, Object value, int type) 
        {
            // The attribute's toString() becomes the message, so a null attribute throws
            // NullPointerException. The value may be null.
            super(attribute.toString());
            _attribute = attribute;
            _value     = value;
            _type      = type;
        }

        /**
         * InvalidAttributeValue constructor 
         * @param msg       the message to be included with the exception
         * @param attribute the attribute that is invalid
         * @param value     the invalid attribute value.
         * @param type      the type of problem that is causing this attribute value to be invalid.
         */
        public InvalidAttributeValue(String msg, IAttribute attribute, Object value, int type) 
        {
            // The caller's message is used unchanged, so the attribute may be null here.
            super(msg);
            _attribute   = attribute;
            _value       = value;
            _type        = type;
        }

		/**
		 * Gets the attribute with the invalid value.
		 *
		 * @return	the attribute that has an invalid value
		 */
		public	IAttribute getAttribute()
		{
		    return _attribute;
		}

		/**
		 * Gets the invalid attribute value.
		 *
		 * @return	the invalid value
		 */
		public	Object getValue()
		{
		    return _value;
		}

		/**
		 * Gets the type of invalid <code>_value</code> likely representing the
		 * reason for the invalid <code>_value</code>
		 *
		 * @return	the type of problem
		 */
		public	int getType()
		{
		    return _type;
		}
    }
}
