/*
 * Holds two successive readings of a statistic, each with its update time, so the previous value
 * can be compared with the current one. All constructors route through _setData, the only writer
 * of the fields, which rejects a null current value. The chaining constructor shifts an earlier
 * unit's current reading into the previous slot, linking each reading to the one before.
 */
package com.braderex.common.coremodel;

import com.braderex.common.util.IImmutable;

import java.io.Serializable;

/* Instances of this class are only meant for read-only access.
 */
public abstract class StatisticUnit implements IImmutable, Serializable{
    static final long               serialVersionUID = 1L;
    
    private        Object           _oldData;
    private        long             _oldUpdateTime;
    private        Object           _newData;
    private        long             _newUpdateTime;
        
    StatisticUnit(Object newData, long newUpdateTime) {
        _setData(null, -1, newData, newUpdateTime);
    }
    
    StatisticUnit(Object newData, long newUpdateTime, StatisticUnit oldUnit) {
        // A null oldUnit is treated as a first reading: no previous data, and a previous time of
        // -1.
        if(oldUnit == null) {
            _setData(null, -1, newData, newUpdateTime);
        } else {
            // Only the old unit's current reading carries over, so a unit never holds more than
            // two points.
            _setData(oldUnit._newData, oldUnit._newUpdateTime, 
                     newData, newUpdateTime);
        }
    }
    
    StatisticUnit(Object oldData, long oldUpdateTime, 
                  Object newData, long newUpdateTime){
        _setData(oldData, oldUpdateTime, newData, newUpdateTime);
    }
    
    private void _setData(Object oldData, long oldUpdateTime, 
                          Object newData, long newUpdateTime){
        if(newData == null)
            throw new IllegalArgumentException("StatisticUnit: new data point" +
                                               " can't be null");
        _oldData       = oldData;
        _oldUpdateTime = oldUpdateTime;
        _newData       = newData;
        _newUpdateTime = newUpdateTime;   
    }
    
    Object _oldData(){
        return _oldData;
    }
    
    public long oldUpdateTime(){
        return _oldUpdateTime;
    }
    
    Object _newData(){
        return _newData;
    }
    
    public long newUpdateTime(){
        return _newUpdateTime;
    }
    
    public String toString(){
        // Example: old null at -1 and new 5 at 100 prints "{ <null> <-1> <5> <100> }".
        return new StringBuffer().append("{ <").append(_oldData).append(">")
                                 .append(" <").append(_oldUpdateTime).append(">")
                                 .append(" <").append(_newData).append(">")
                                 .append(" <").append(_newUpdateTime).append(">")
                                 .append(" }")
                                 .toString();
    }
}
