package com.norrono.library.util;

import cz.msebera.android.httpclient.Header;

import java.io.InputStream;

/** Reads the body of a download that HttpTool.getRequestContent opened. */
public interface HttpCallback {
	Object contentReceived(Header[] headers, long contentLength, InputStream in) throws Exception;
}
