package com.braderex.common.coremodel;

/** 
 * This class provides the methods to manage and create StringKey 
 */
public class StringKey implements IKey {
    static final long serialVersionUID = 1L;

    /**
     * This tag starts the string form of every StringKey and sets it apart from other key kinds.
     */
    public static final String NAME = "S";
    
    private ElementType         _type;
    private String              _id;
    private String              _serializedValue;
    
    private StringKey() {}
    
    /** 
     * Constructs a StringKey instance with the 
     *  specified ElementType
     * @param   type      Typeobject of the StringKey instance
     */	
    public StringKey (ElementType  type){
        // The id is the empty string, not null.
        this (type,"");
    }
    
    /** 
     * Constructs a StringKey instance with the 
     *  specified ElementType and Id
     * @param   type      Type object of the StringKey instance
     * @param   id        Id object of the StringKey instance
     */
    public StringKey(ElementType type, String id){
        if(type == null){
            throw new IllegalArgumentException("StringKey: type can't be null");
        }
		
	    if(id == null){
	        throw new IllegalArgumentException("StringKey: id can't be null");
	    }
        
        _type = type;
        _id = id;
		
        // Built once because type and id never change. A type printing as "T" with id "abc" gives
        // "<S> <T> <abc>".
        _serializedValue = (new StringBuffer()).append("<").append(NAME)
                                               .append("> <")
                                               .append(_type.toString())
                                               .append("> <")
                                               .append(_id).append(">")
                                               .toString();
	}
    
    /** 
     * This method is used to get Type object of the StringKey instance and is of public access. 
     * @return Type object of StringKey instance
     */
    public ElementType getElementType(){
        return _type;
    }
    
    /**
     * This method is used to get id object of the StringKey instance and is of public access.
     * @return id object of StringKey instance
     */
    public Object getId(){
        return _id;
    }

    /** 
     * This method is used to verify whether two StringKey instances are equal or not and is of 
     * public access.
     * @param o  Reference to be compared with the StringKey instance
     * @return true if the passed variable and StringKey instance are not null and if both the 
     *         instances does have same Type and Id object, else returns false.
     */
    public boolean equals(Object o){
        if (o != null && o instanceof StringKey) {
            StringKey other = (StringKey) o;
            // The type is compared by reference, so keys match only when they hold the same
            // ElementType object and equal ids.
            return _type == other._type &&
                   _id.equals(other._id);
        }
        return false;
    }

    /** 
     * This method is used to get String value of StringKey instance and is of public access.
     * @return String value of StringKey instance.
     */
    public String toString(){
        return _serializedValue;
    }
    
    /** 
     * This method is used to get Hash Code of the StringKey instance and is of public access. 
     * The HashCode value of StringKey instance is same as that of String value
     * @return HashCode of StringKey instance
     */
    public int hashCode() {
        // The hash comes from the string form, which holds the same type and id that equals
        // compares.
        return toString().hashCode();
    }
        
}
