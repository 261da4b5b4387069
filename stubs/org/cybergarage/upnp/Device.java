/*
 * Stand-in for CyberLink UPnP's org.cybergarage.upnp.Device (not served by any registry): a UPnP device
 * as its description document tells it (type, friendly name, UDN, services), with the location of that
 * document and the HTTP port where it was found. Relative URLs of its services resolve against the
 * description's URLBase, else its location.
 */
package org.cybergarage.upnp;

import org.cybergarage.xml.Node;

import java.net.MalformedURLException;
import java.net.URL;

public class Device {

    private final Node rootNode;
    private final Node deviceNode;
    private String location;
    private int httpPort;

    public Device(Node rootNode, Node deviceNode) {
        this.rootNode = rootNode;
        this.deviceNode = deviceNode;
    }

    public String getFriendlyName() {
        return deviceNode.getNodeValue("friendlyName");
    }

    public String getDeviceType() {
        return deviceNode.getNodeValue("deviceType");
    }

    public String getUDN() {
        return deviceNode.getNodeValue("UDN");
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

    public Service getService(String serviceType) {
        Node list = deviceNode.getNode("serviceList");
        for (int i = 0; list != null && i < list.getNNodes(); i++) {
            Node service = list.getNode(i);
            if (serviceType.equals(service.getNodeValue("serviceType"))) {
                return new Service(this, service);
            }
        }
        return null;
    }

    URL absoluteURL(String path) throws MalformedURLException {
        String base = rootNode.getNodeValue("URLBase");
        return new URL(new URL(base.isEmpty() ? location : base), path);
    }
}
