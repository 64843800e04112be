package com.braderex.common.system;

import com.braderex.common.exception.DataPersistenceException;
import com.braderex.common.sanutil.IPropertyCollection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observer;

/**
 * Interface for retrieving static properties and statistics
 * for any object in the SAN Model.  Objects are uniquely identified
 * through a Guid (global unique id).
 * <p>
 * Implementations of this interface may use the Guid as needed to
 * find both fixed and dynamic information about a given object.
 *
 */
public interface IPropertyFacade {

   /**
    * Returns an Iterator of Guid objects used as keys into the
    * IPropertyFacade. This is used for object enumeration.
    */
   public Iterator getKeys();

   /**
    * Returns an IPropertyCollection containing all of the static as well as the
    * dynamic properties for the system component identified by the <code>Guid</code>
    * passed as the input parameter.  If an invalid <code>Guid</code> is encountered,
    * <code>null</code> will be returned in it's place.
    */
   public IPropertyCollection getPropertyCollection(Object key);

   /**
    * Returns an ArrayList of all <code>IPropertyCollection</code> objects found within
    * this object.
    */
   public ArrayList getAllPropertyCollections();

   /**
    * Persists all of the static properties and statistics for the object identified
    * by the <code>Guid</code> (first parameter) of the fixedpropName (second
    * paramater) with the value (third parameter).
    */
   public void setProperty(Object key, String propertyName, String value) throws DataPersistenceException;

   /**
    * Persists the property collection (second parameter) for the object identified
    * by the <code>Guid</code> (first parameter).
    */
   public void setPropertyCollection(Object key, IPropertyCollection pc) throws DataPersistenceException;

   /**
    * Registers a single Observer object
    */
   public void addObserver(Observer observer);

   /**
    * Deletes a single Observer object
    */
   public void deleteObserver(Observer observer);
}
