/*
 * Stand-in for CyberLink UPnP's org.cybergarage.xml.Node (not served by any registry): an element of a
 * parsed XML document (held as a DOM element), whose child elements are found by name.
 */
package org.cybergarage.xml;

import org.w3c.dom.Element;

public class Node {

    private final Element element;

    public Node(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }

    public Node getNode(String name) {
        for (org.w3c.dom.Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && name.equals(child.getLocalName() != null ? child.getLocalName() : child.getNodeName())) {
                return new Node((Element) child);
            }
        }
        return null;
    }
}
