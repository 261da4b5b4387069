/*
 * Stand-in for CyberLink UPnP's org.cybergarage.upnp.Service (not served by any registry): a service of a
 * device's description, whose actions are called at its control URL.
 */
package org.cybergarage.upnp;

import org.cybergarage.xml.Node;

import java.net.MalformedURLException;
import java.net.URL;

public class Service {

    private final Device device;
    private final Node serviceNode;

    Service(Device device, Node serviceNode) {
        this.device = device;
        this.serviceNode = serviceNode;
    }

    public Action getAction(String name) {
        return new Action(this, name);
    }

    String getServiceType() {
        return serviceNode.getNodeValue("serviceType");
    }

    URL getControlURL() throws MalformedURLException {
        return device.absoluteURL(serviceNode.getNodeValue("controlURL"));
    }
}
