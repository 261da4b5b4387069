/*
 * Eagerly created singleton holding one DlnaTransport, so every caller shares the same current
 * media item.
 */
package com.elvatro.dlna.control;

public class DlnaFactory {
	private static final DlnaFactory instance = new DlnaFactory();

	private final DlnaTransport transport = new DlnaTransport();

	private DlnaFactory() {
	}

	public static DlnaFactory getInstance() {
		return instance;
	}

	public DlnaTransport getTransport() {
		return transport;
	}
}
