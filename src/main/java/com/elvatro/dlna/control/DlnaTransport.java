/*
 * Mutable holder for the metadata string of the item being cast; the play command reads it.
 */
package com.elvatro.dlna.control;

/**
 * 当前投屏的媒体项(DIDL-Lite 描述)
 */
public class DlnaTransport {
	private String mediaItem;

	public String getMediaItem() {
		return mediaItem;
	}

	public void setMediaItem(String mediaItem) {
		this.mediaItem = mediaItem;
	}
}
