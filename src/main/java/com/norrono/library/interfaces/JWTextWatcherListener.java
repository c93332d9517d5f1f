package com.norrono.library.interfaces;

/** Told by BaseTextWatcher whether the text is within its limits. */
public interface JWTextWatcherListener {
	void onCallback(boolean isOverLimit);
}
