/*
 * Stand-in for CyberLink UPnP's org.cybergarage.upnp.UPnP (not served by any registry): gives the XML
 * parser for device descriptions.
 */
package org.cybergarage.upnp;

import org.cybergarage.xml.Parser;

public class UPnP {

    private static final Parser parser = new Parser();

    public static Parser getXMLParser() {
        return parser;
    }
}
