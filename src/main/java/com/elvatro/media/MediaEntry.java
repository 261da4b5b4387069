/*
 * Wraps either a container or an item under one id. The constructor used sets fromItem, and only
 * item entries carry a URL.
 */
package com.elvatro.media;

import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.Item;

public class MediaEntry {

	private String id;

	private String url;

	private Container container;

	private boolean fromItem = false;

	private Item item;

	public MediaEntry(String id, Container container) {
		this.id = id;
		this.container = container;

		this.url = null;
		this.fromItem = false;
	}

	public MediaEntry(String id, Item item, String url) {
		this.id = id;
		this.item = item;

		this.url = url;
		this.fromItem = true;
	}

	public Container getContainer() {
		return container;
	}

	public String getUrl() {
		// Container entries always return null here, as do item entries built with a null URL.
		if (fromItem && url != null) {
			return url;
		} else {
			return null;
		}
	}

	public String getId() {
		return id;
	}

	public Item getItem() {
		return item;
	}

	public boolean isFromItem() {
		return fromItem;
	}

}
