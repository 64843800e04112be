/*
 * Records which host bus adapters on one server reach a storage device: the server name plus a
 * duplicate-free list of node/port WWN pairs. Names and WWNs are upper-cased on entry, so inputs
 * that differ only in case are stored as the same value. Identity rests on the server name alone,
 * and isThisForPort scans the pairs to tell whether a given FC port belongs to this server.
 */
package com.braderex.common.coremodel;

import com.braderex.common.util.IImmutable;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * This class is used to hold all the information related to the HBAs for this 
 * storage device on a host.
 *
 */
public class StorageDeviceHostInfo implements Cloneable, Serializable {
    static final long               serialVersionUID = 1L;

    private String 			_serverName;
    private ArrayList		_hbas = new ArrayList();
    
    
    public StorageDeviceHostInfo(String serverName){
        if(serverName == null) {
            throw new IllegalArgumentException("server Name can't be null");
        }
        // Upper-casing makes "host1" and "HOST1" the same server for equals and hashCode.
        _serverName = serverName.toUpperCase();
    }
    
    public Object clone(){
        try {
            StorageDeviceHostInfo other = (StorageDeviceHostInfo) super.clone();
            // Copies the list but not its HBA entries; the two objects share HBA instances, whose
            // fields are set only in their constructor.
            other._hbas = (ArrayList) _hbas.clone();
            return other;
        } catch (CloneNotSupportedException cnse){
        	
        }
    	return null;
    }

    public HBA[] getHBAs(){
    	// Returns a new array on each call, so changing it leaves the list untouched.
    	return (HBA[])_hbas.toArray(new HBA[0]);
    }
    
    public String getServerName(){
    	return _serverName;    	
    }
    
    public void addHBA(String nodeWWN, String portWWN){
    	HBA h = new HBA(nodeWWN, portWWN);
    	// The duplicate check uses HBA.equals on the upper-cased WWNs, so adding ("a","b") after
    	// ("A","B") does nothing.
    	if(_hbas.contains(h))
        	return;
        
        _hbas.add(h);
    }
    
    public boolean isThisForPort(IFCPort port){
    	if(port == null)
    		return false;
    	
    	// The port's WWNs are not upper-cased here, so they match only if they are already in
    	// upper case.
    	String nodeWWN = port.getNode().getNodeWWN();
        String portWWN = port.getPortWWN();
        for(int i = 0; i < _hbas.size(); ++i)
        	if(((HBA)_hbas.get(i)).isThisForPort(nodeWWN, portWWN)) 
        		return true;
        
        return false;
    }
    
    public boolean equals(Object o){
        if (o instanceof StorageDeviceHostInfo) {
            StorageDeviceHostInfo other = (StorageDeviceHostInfo) o;
            // HBAs are ignored: two infos for the same server are equal whatever adapters they
            // list.
            return other._serverName.equals(_serverName);
        }
        return false;
    }
    
    public String toString(){
    	StringBuffer buf = new StringBuffer("{StorageDeviceHostInfo: server="); 
    	buf.append(_serverName);
    	// Each pair is appended as NODE:PORT with no separator, e.g. server h1 with HBA (a,b)
    	// gives "{StorageDeviceHostInfo: server=H1A:B}".
    	for(int i = 0; i < _hbas.size(); ++i)
    		((HBA)_hbas.get(i)).toString(buf);
    	buf.append("}");
    	return buf.toString();
    }
    
    public int hashCode() {
        return _serverName.hashCode();
    }
    
    public static class HBA implements Cloneable, Serializable, IImmutable {
    	static final long               serialVersionUID = 1L;
        
    	private String _nodeWWN;
    	private String _portWWN;
    	
    	public HBA(String nodeWWN, String portWWN){
    		if(nodeWWN == null){
    			throw new IllegalArgumentException("node WWN can't be null");
    		}
    		_nodeWWN = nodeWWN.toUpperCase();
    		if(portWWN == null){
    			throw new IllegalArgumentException("port WWN can't be null");
    		}
    		_portWWN = portWWN.toUpperCase();
    	}
    	
    	public Object clone(){
    		try {
    			return super.clone();
    		}catch (CloneNotSupportedException cnse){
        	
    		}
    		return null;
    	}
    	
    	public String getNodeWWN(){
    		return _nodeWWN;
    	}
    	
    	public String getPortWWN(){
    		return _portWWN;
    	}
    	
    	public boolean equals(Object o){
    		if (o instanceof HBA) {
    			HBA other = (HBA) o;
    			return other._nodeWWN.equals(_nodeWWN) && other._portWWN.equals(_portWWN);
    		}
    		return false;    
    	}
    	
    	public boolean isThisForPort(String nodeWWN, String portWWN){
    		return _nodeWWN.equals(nodeWWN) && _portWWN.equals(portWWN);
    	}
    	
    	/**
    	 * Appends to the caller's buffer and returns the whole buffer's text, not just this pair.
    	 */
    	public String toString(StringBuffer buf){
    		buf.append(_nodeWWN);
    		buf.append(":");
    		buf.append(_portWWN);
    		return buf.toString();
    	}
    	
    	public String toString(){
    		return toString(new StringBuffer());
    	}
    	
    	public int hashCode() {
    		// Hashes the NODE:PORT text, so HBAs that are equal get equal hashes.
    		return toString().hashCode();
    	}
    	
    }
}
