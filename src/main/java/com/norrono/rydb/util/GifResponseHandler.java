/*
 * Loads a GIF from an HTTP response into a GifImageView. Decodable data replaces the image and
 * hides the loading view; undecodable data or a failed request hides the GIF view and shows the
 * loading view instead.
 */
package com.norrono.rydb.util;

import android.view.View;

import java.io.IOException;

import cz.msebera.android.httpclient.Header;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

final class GifResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    final GifImageView gifView;
    final View loadingView;

    GifResponseHandler(GifImageView gifView, View loadingView) {
        this.gifView = gifView;
        this.loadingView = loadingView;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        GifDrawable drawable = null;
        try {
            // A decode error is printed and leaves drawable null, so the else branch handles it
            // the same way as a failed request.
            drawable = new GifDrawable(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (drawable != null) {
            gifView.setImageDrawable(drawable);
            loadingView.setVisibility(View.GONE);
        } else {
            gifView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        gifView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }
}
