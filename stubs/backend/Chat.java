/*
 * The back end's side of the chat server (XMPP, through Smack): it registers its own account in-band, logs in and
 * joins the red-packet room res@conference.<domain>. It pushes to a phone, whose account is its device id, chat
 * messages in the IDFProtocolData form that the app's XmppManager.handleMessage reads (action "message", the
 * time in ms, cmd 4 and the param of a user message, or another cmd and the param of a system message), and posts
 * the room's lines {"type":1|2,"money":fen,"des":text}. Without a reachable server it logs so and pushes nothing.
 */
package backend;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;
import org.jxmpp.jid.parts.Resourcepart;

import java.net.InetAddress;

import static backend.Store.rec;

class Chat {

    /** The back end's account, password, resource and nickname in the room. */
    private static final String NAME = "backend";

    private AbstractXMPPConnection connection;
    private MultiUserChat room;
    private String domain;

    /** Logs in to the server (after leaving any earlier one); on failure logs and stays offline. */
    synchronized void connect(String host, int port, String domain) {
        disconnect();
        try {
            connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).setXmppDomain(domain)
                    .setHostAddress(InetAddress.getByName(host)).setPort(port).setResource(NAME).build());
            connection.connect();
            AccountManager accounts = AccountManager.getInstance(connection);
            accounts.sensitiveOperationOverInsecureConnection(true);
            try {
                accounts.createAccount(Localpart.from(NAME), NAME);
            } catch (XMPPException.XMPPErrorException registered) {
                // registered at an earlier start
            }
            connection.login(NAME, NAME);
            room = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.entityBareFrom("res@conference." + domain));
            room.join(Resourcepart.from(NAME));
            this.domain = domain;
            System.out.println("backend: chat as " + connection.getUser() + " at " + host + ":" + port);
        } catch (Exception e) {
            System.out.println("backend: no chat server at " + host + ":" + port + " (" + e + "), nothing is pushed");
            disconnect();
        }
    }

    synchronized void disconnect() {
        if (connection != null && connection.isConnected()) {
            connection.disconnect();
        }
        connection = null;
        room = null;
    }

    /** Sends a message of action "message" to the phone; false when offline. */
    synchronized boolean push(String deviceId, int cmd, String param, long time) {
        if (room == null) {
            return false;
        }
        try {
            Message m = new Message(JidCreate.entityBareFrom(deviceId + "@" + domain),
                    BackendServer.GSON.toJson(rec("cmd", cmd, "timestamp", time, "param", param, "action", "message")));
            m.setType(Message.Type.chat);
            connection.sendStanza(m);
            System.out.println("backend: pushed to " + deviceId + ": " + param);
            return true;
        } catch (Exception e) {
            System.out.println("backend: push to " + deviceId + " failed: " + e);
            return false;
        }
    }

    /** Posts a line in the red-packet room: type 1 a red packet drawn, 2 a withdrawal; money in fen. */
    synchronized void post(int type, long money, String des) {
        try {
            if (room != null) {
                room.sendMessage(BackendServer.GSON.toJson(rec("type", type, "money", money, "des", des)));
            }
        } catch (Exception e) {
            System.out.println("backend: room line failed: " + e);
        }
    }
}
