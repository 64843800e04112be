package com.braderex.common.coremodeladapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The managed devices of a SAN, keyed by their core-model keys, with the keys of the devices that
 * belong to no fabric.
 */
public class ManagedDeviceList extends HashMap {
    static final long serialVersionUID = 1L;

    private List _otherDeviceKeys = new ArrayList();

    public ManagedDevice getManagedDevice(Object key) {
        return (ManagedDevice) get(key);
    }

    /**
     * The keys of the devices of the given device type.
     */
    public List getManagedDeviceKeysOfType(int deviceType) {
        List keys = new ArrayList();
        for (Iterator iter = entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            ManagedDevice md = (ManagedDevice) entry.getValue();
            if (md != null && md.getDeviceType() == deviceType) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }

    public Set getManagedDeviceKeys() {
        return keySet();
    }

    public List getOtherDeviceKeys() {
        return _otherDeviceKeys;
    }

    public void setOtherDeviceKeys(List otherDeviceKeys) {
        _otherDeviceKeys = otherDeviceKeys;
    }

    /**
     * A list of the same devices, with its own map and list of other keys.
     */
    public Object clone() {
        ManagedDeviceList clone = (ManagedDeviceList) super.clone();
        clone._otherDeviceKeys = (_otherDeviceKeys == null) ? null : new ArrayList(_otherDeviceKeys);
        return clone;
    }
}
