/*
 * Parses a JSON body and writes one warning line naming the chat partner, command and timeout, or
 * an error line if the body cannot be read.
 */
package com.belnelia.ffk.connectdevice.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belnelia.util.log.Logger;

import org.jivesoftware.smack.chat2.Chat;

/**
 * 处理盒子通过XMPP回报的命令超时消息，如 {"command":"install","timeout":30}，记录超时的命令
 */
public class TimeoutCommandHandler {
    private static final String TAG = "TimeoutCommandHandler";

    public static void handle(Chat chat, String body) {
        try {
            // Throws a RuntimeException for invalid JSON, a null body or a body that is not an
            // object; the catch below takes it, so no parse failure escapes to the caller.
            JsonObject json = new JsonParser().parse(body).getAsJsonObject();
            // A missing key becomes an empty string rather than an error.
            String command = json.has("command") ? json.get("command").getAsString() : "";
            String timeout = json.has("timeout") ? json.get("timeout").getAsString() : "";
            Logger.warn("【" + TAG + "】" + (chat == null ? "" : chat.getXmppAddressOfChatPartner())
                    + " command " + command + " timeout " + timeout);
        } catch (RuntimeException e) {
            Logger.error(TAG, "bad timeout command: " + body);
        }
    }
}
