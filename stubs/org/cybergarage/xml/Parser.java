/*
 * Stand-in for CyberLink UPnP's org.cybergarage.xml.Parser (not served by any registry): reads an XML
 * document from a URL or a string (namespace-aware, as UPnP documents are) and gives its root element.
 */
package org.cybergarage.xml;

import org.xml.sax.InputSource;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class Parser {

    public Node parse(URL url) throws ParserException {
        try {
            InputStream in = url.openStream();
            try {
                return parse(new InputSource(in));
            } finally {
                in.close();
            }
        } catch (ParserException e) {
            throw e;
        } catch (Exception e) {
            throw new ParserException(e);
        }
    }

    public Node parse(String xml) throws ParserException {
        return parse(new InputSource(new StringReader(xml)));
    }

    private Node parse(InputSource source) throws ParserException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return new Node(factory.newDocumentBuilder().parse(source).getDocumentElement());
        } catch (Exception e) {
            throw new ParserException(e);
        }
    }
}
