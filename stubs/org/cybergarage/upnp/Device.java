/*
 * Stand-in for CyberLink UPnP's org.cybergarage.upnp.Device (not served by any registry): a UPnP device
 * made from its description document, which org.jupnp's UDA 1.0 descriptor binder reads into a jupnp
 * RemoteDevice (type, friendly name and the rest of the description), and the location and HTTP port
 * where it was found.
 */
package org.cybergarage.upnp;

import org.cybergarage.xml.Node;
import org.jupnp.binding.xml.UDA10DeviceDescriptorBinderImpl;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteDeviceIdentity;
import org.jupnp.model.types.UDN;

import java.net.URL;

public class Device {

    private final RemoteDevice remoteDevice;
    private String location;
    private int httpPort;

    public Device(Node rootNode, Node deviceNode) {
        try {
            RemoteDevice undescribed = new RemoteDevice(new RemoteDeviceIdentity(
                    new UDN("undescribed"), 1800, new URL("http://127.0.0.1/"), null, null));
            remoteDevice = new UDA10DeviceDescriptorBinderImpl().describe(undescribed,
                    rootNode.getElement().getOwnerDocument());
        } catch (Exception e) {
            throw new IllegalArgumentException("not a UPnP device description", e);
        }
    }

    public String getFriendlyName() {
        return remoteDevice.getDetails().getFriendlyName();
    }

    public String getDeviceType() {
        return remoteDevice.getType().toString();
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setHTTPPort(int port) {
        httpPort = port;
    }
}
