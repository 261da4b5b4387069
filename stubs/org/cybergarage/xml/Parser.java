/*
 * Stand-in for CyberLink UPnP's org.cybergarage.xml.Parser (not served by any registry): reads an XML
 * document from a URL (namespace-aware, as UPnP descriptions are) and gives its root element.
 */
package org.cybergarage.xml;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class Parser {

    public Node parse(URL url) throws ParserException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            InputStream in = url.openStream();
            try {
                return new Node(factory.newDocumentBuilder().parse(in).getDocumentElement());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new ParserException(e);
        }
    }
}
