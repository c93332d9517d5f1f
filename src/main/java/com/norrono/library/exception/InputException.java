package com.norrono.library.exception;

/** An input that a form refuses. */
public class InputException extends Exception {

	public InputException(String message) {
		super(message);
	}
}
