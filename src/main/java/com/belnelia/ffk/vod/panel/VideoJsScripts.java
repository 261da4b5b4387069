/*
 * Builds "javascript:" URL strings, each of which defines a start function and calls it
 * immediately. The inject script adds a script element to the page head only while sk_Video is
 * undefined or null. The other scripts call one sk_Video method with a play position, and a
 * negative position is clamped to 0, so -5 becomes 0.
 */
package com.belnelia.ffk.vod.panel;

public class VideoJsScripts {

  protected static final String getInjectScript() {
    String scripts = new StringBuilder("javascript:")
        .append(" function start(){\n")
        .append(
            "if(typeof sk_Video==\"undefined\"||sk_Video==null)\n{\t" + "var oHead = document.getElementsByTagName('HEAD').item(0);\n    " + "var oScript = document" + ".createElement(\"script\"); " + "\n    oScript.type = \"text/javascript\";\n    oScript" + ".src = \"" + "http://android_asset/sk_video.js" + "\";\n    oHead.appendChild(oScript);\n}")
        .append("\n} start();")
        .toString();
    return scripts;
  }

  protected static final String getPlayScript(int playPosition) {
    // The clamped position is inserted as an integer literal, so the script never receives a
    // negative index.
    playPosition = playPosition < 0 ? 0 : playPosition;
    String scripts = new StringBuilder()
        .append("javascript: function start(){\n")
        .append(" sk_Video.getPlayVideo(")
        .append(playPosition)
        .append(")} start();").toString();
    return scripts;
  }

  protected static final String getRePlayScript(int playPosition) {
    playPosition = playPosition < 0 ? 0 : playPosition;
    String scripts = new StringBuilder()
        .append("javascript: function start(){\n")
        .append(" sk_Video.getRePlayVideo(")
        .append(playPosition)
        .append(")} start();").toString();
    return scripts;
  }

  protected static final String getStopScript(int playPosition) {
    playPosition = playPosition < 0 ? 0 : playPosition;
    String scripts = new StringBuilder()
        .append("javascript: function start(){\n")
        .append(" sk_Video.getStopVideo(")
        .append(playPosition)
        .append(")} start();").toString();
    return scripts;
  }

  protected static final String getVideoToTvScript(int playPosition) {
    playPosition = playPosition < 0 ? 0 : playPosition;
    String scripts = new StringBuilder()
        .append("javascript: function start(){\n")
        .append(" sk_Video.getVideoToTV(")
        .append(playPosition)
        .append(")} start();").toString();
    return scripts;

  }

}
