package com.braderex.common.coremodeladapter;

import com.braderex.common.coremodel.Host;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.sanutil.DeviceTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The HBAServerAssociations class builds lists of HBA Server Associations using
 * HBA and Server objects contained within the ManagedDeviceManager.
 */

public class HBAServerAssociations {


    private ArrayList _unmappedHBAs = null;        //List of HBA not associated with a Server
    private ArrayList _hosts = null;               //List of Server keys
    private ArrayList _hostAssocations = new ArrayList();     //List of Servers with HBAs

    /**
     * Creates a new HBAServerAssociations from all HBAs and hosts known
     * to the ManagedDeviceManager.
     */
    public HBAServerAssociations() {
        //Build a list of all discovered HBAs in the design
        ManagedDeviceList mDeviceList = ManagedDeviceManager.
                                        getInstance().getSanDeviceList();
        // 2713 is the HBA device type
        _unmappedHBAs = new ArrayList(mDeviceList.
                                      getManagedDeviceKeysOfType(DeviceTypes.HBA_TYPE));
        //Build a list of all hosts in the design (2728 is the Host device type)
        _hosts = new ArrayList(mDeviceList.
                               getManagedDeviceKeysOfType(DeviceTypes.HBAHOST_TYPE));

        //Build a list of HBAs for all host with HBAs
        Iterator iter = _hosts.iterator();
        // Every host key of type 2728 must map to a ManagedDevice whose element is a Host, or the
        // lookups and cast below throw.
        while (iter.hasNext()) {
            IKey hostKey = (IKey) iter.next();
            ManagedDevice md = mDeviceList.getManagedDevice(hostKey);
            int numHBAs = md.getNumHBAs();
            // A host with zero HBAs also passes this test and still gets a HostGroup, with an
            // empty list.
            if (numHBAs >= 0) {
                ArrayList hbaKeys = new ArrayList(md.getHBAKeys());
                Host h = (Host)md.getManagedElement();
                String name = "No Name";
                if( h.isLabelSet() )
                {
                    name = h.getLabel();
                }
                //Place a list of all host with hbas in the _hostAssociations
                _hostAssocations.add(new HostGroup(h, hostKey, hbaKeys));
                //Remove all host HBAs from the un-mapped hbas list
                for (Object hbaKey : hbaKeys) {
                    // ArrayList.remove drops one matching key per call. HBAs attached to no host
                    // are what remain in the unmapped list.
                    _unmappedHBAs.remove(hbaKey);
                }
            }
        }
    }
	//Create the list of hosts and hbas with the information provided.
	public HBAServerAssociations(Collection HBAs, Collection hosts)
	{
		ManagedDeviceList mDeviceList = ManagedDeviceManager.
										getInstance().getSanDeviceList();
		// Both collections are copied, so later changes to them do not reach this object. Each
		// host key must be an IKey with a ManagedDevice.
		_unmappedHBAs = new ArrayList(HBAs);
		_hosts = new ArrayList(hosts);
		//Build a list of HBAs for all host with HBAs
		for (Object hostKey : _hosts) {
			ManagedDevice md = mDeviceList.getManagedDevice((IKey)hostKey);
			int numHBAs = md.getNumHBAs();
			if (numHBAs >= 0) {
				ArrayList hbaKeys = new ArrayList(md.getHBAKeys());
				Host h = (Host)md.getManagedElement();
				String name = "No Name";
				if( h.isLabelSet() )
				{
					name = h.getLabel();
				}
				//Place a list of all host with hbas in the _hostAssociations
				_hostAssocations.add(new HostGroup(h, (IKey)hostKey, hbaKeys));
				//Remove all host HBAs from the un-mapped hbas list
				for (Object hbaKey : hbaKeys) {
					_unmappedHBAs.remove(hbaKey);
				}
			}
		}
	}

	/**
	 *  Create the list of hosts and hbas with the information provided.  This method assumes that
	 * the ordering is consistat between the ArrayLists
	 * @param unmappedHBAs
	 * @param hosts
	 * @param hbas
	 */
    public HBAServerAssociations( ArrayList unmappedHBAs, ArrayList hosts, ArrayList hbas ) {


        // Shallow copy: the list is new, but it holds the same key objects.
        _unmappedHBAs = (ArrayList)unmappedHBAs.clone();

        _hosts = new ArrayList();
        Host host;
        ArrayList hbasList;
        // hbas.get(i) must be the ArrayList of HBA keys for hosts.get(i), so hbas needs at least
        // as many entries as hosts.
        for( int i = 0; i < hosts.size(); i++ )
        {
            host = (Host)hosts.get(i);
            IKey hostKey = host.getKey();
            _hosts.add( hostKey );

            hbasList = (ArrayList)hbas.get(i);

            _hostAssocations.add( new HostGroup(host, hostKey, (ArrayList)hbasList.clone() ) );
        }
    }

    /**
     * Returns an ArrayList of unmapped HBA keys.
     * @return An ArrayList of unmapped HBA keys
     */
    public ArrayList getUnMappedHBAs() {
        return _unmappedHBAs;
    }

    /**
     * Returns an ArrayList of host keys.
     * @return An ArrayList of host keys
     */
    public ArrayList getHosts() {
        return _hosts;
    }

    /**
     * Returns an ArrayList of hba keys for the host.
     * @param hostKey The host key to get a list of hba keys
     * @return An ArrayList of hba keys for the host.
     */
    public ArrayList getHostHBAs(Object hostKey) {
        HostGroup h;
        for (int i = 0; i < _hostAssocations.size(); i++) {
            h = (HostGroup)_hostAssocations.get(i);
            // Keys are matched by reference, not equals, so callers must pass the key object
            // stored here. The stored list itself is returned, and null if no host matches.
            if (h._hostKey == hostKey) {
                return h._hbaKeys;
            }
        }
        return null;
    }

    /**
     * Returns a Host object associated with the hostKey.
     * @param hostKey The host key to return a Host object
     * @return A Host object associated with the hostKey
     */
    public Host getHost(Object hostKey) {
        HostGroup h;
        for (int i = 0; i < _hostAssocations.size(); i++) {
            h = (HostGroup)_hostAssocations.get(i);
            // Matched by reference like getHostHBAs; returns null if no host matches.
            if (h._hostKey == hostKey) {
                return h._host;
            }
        }
        return null;
    }

    /**
     * The HostGroup is a host with a list of HBAs.
     */
    private class HostGroup {
        Host _host;             // A host object
        IKey _hostKey;           // The host key
        ArrayList _hbaKeys;     // A list of HBA's for a host
        String _hostName;

        public HostGroup(Host host, IKey hostKey, ArrayList hbaKeys) {
            _host = host;
            _hostKey = hostKey;
            _hbaKeys = hbaKeys;
        }
    }

}
