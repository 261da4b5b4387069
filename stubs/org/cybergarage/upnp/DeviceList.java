/*
 * Stand-in for CyberLink UPnP's org.cybergarage.upnp.DeviceList (not served by any registry): a list of
 * devices.
 */
package org.cybergarage.upnp;

import java.util.Vector;

public class DeviceList extends Vector<Device> {

    public Device getDevice(int n) {
        return get(n);
    }
}
