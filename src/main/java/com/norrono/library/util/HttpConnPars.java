package com.norrono.library.util;

/** Names of the HTTP headers that the downloads set and read. */
public enum HttpConnPars {
	REFERER("Referer"), LOCATION("Location");

	public final String content;

	HttpConnPars(String content) {
		this.content = content;
	}
}
