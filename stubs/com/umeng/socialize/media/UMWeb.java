/*
 * Stand-in for UMeng share's com.umeng.socialize.media.UMWeb (not served by any registry): a web page to
 * share. The app only passes it on to ShareAction.withMedia, so it has no members of its own.
 */
package com.umeng.socialize.media;

public class UMWeb {
}
