/*
 * Stand-in for CyberLink UPnP's org.cybergarage.upnp.Action (not served by any registry): a UPnP action.
 * postControlAction sends it with the argument values set, in the order set, as a SOAP request to the
 * service's control URL; on a 200 answer the output arguments of the response can be read by name.
 */
package org.cybergarage.upnp;

import org.cybergarage.xml.Node;
import org.cybergarage.xml.Parser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Action {

    private final Service service;
    private final String name;
    private final Map<String, String> arguments = new LinkedHashMap<String, String>();
    private final Map<String, String> results = new HashMap<String, String>();

    Action(Service service, String name) {
        this.service = service;
        this.name = name;
    }

    /**
     * The library drops a value for an argument that the service description does not name, but
     * this stub stores any name and sends it.
     */
    public void setArgumentValue(String argument, String value) {
        arguments.put(argument, value);
    }

    /**
     * An unknown name gives null here, where the library gives an empty string.
     */
    public String getArgumentValue(String argument) {
        return results.containsKey(argument) ? results.get(argument) : arguments.get(argument);
    }

    public boolean postControlAction() {
        String type = service.getServiceType();
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:" + name
                + " xmlns:u=\"" + type + "\">");
        // Arguments go out in the order they were set, where the library follows the order of the
        // service description.
        for (Map.Entry<String, String> argument : arguments.entrySet()) {
            body.append('<').append(argument.getKey()).append('>').append(escape(argument.getValue()))
                    .append("</").append(argument.getKey()).append('>');
        }
        body.append("</u:").append(name).append("></s:Body></s:Envelope>");
        try {
            HttpURLConnection connection = (HttpURLConnection) service.getControlURL().openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            connection.setRequestProperty("SOAPACTION", "\"" + type + "#" + name + "\"");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return false;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            Node response = new Parser().parse(answer.toString("UTF-8")).getNode("Body").getNode(name + "Response");
            for (int i = 0; response != null && i < response.getNNodes(); i++) {
                results.put(response.getNode(i).getName(), response.getNode(i).getValue());
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String escape(String value) {
        return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
