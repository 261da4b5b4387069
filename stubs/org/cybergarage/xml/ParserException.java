/*
 * Stand-in for CyberLink UPnP's org.cybergarage.xml.ParserException (not served by any registry).
 */
package org.cybergarage.xml;

public class ParserException extends Exception {

    public ParserException(Throwable cause) {
        super(cause);
    }
}
