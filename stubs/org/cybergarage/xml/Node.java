/*
 * Stand-in for CyberLink UPnP's org.cybergarage.xml.Node (not served by any registry): an element of a
 * parsed XML document (held as a DOM element): its child elements, found by name or position, and the
 * text of a named child.
 */
package org.cybergarage.xml;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

public class Node {

    private final List<Node> children = new ArrayList<Node>();
    private final String name;
    private final String value;

    public Node(Element element) {
        name = element.getLocalName() != null ? element.getLocalName() : element.getNodeName();
        value = element.getTextContent().trim();
        for (org.w3c.dom.Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                children.add(new Node((Element) child));
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getNNodes() {
        return children.size();
    }

    public Node getNode(int index) {
        return children.get(index);
    }

    public Node getNode(String name) {
        for (Node child : children) {
            if (child.name.equals(name)) {
                return child;
            }
        }
        return null;
    }

    public String getNodeValue(String name) {
        Node child = getNode(name);
        return child == null ? "" : child.value;
    }
}
