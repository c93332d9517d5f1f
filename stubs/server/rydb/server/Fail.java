// Part of the stand-in for the app's back-end server (see ApiServer).
package rydb.server;

/** A refused request: the error code of the reply and the message the app shows. */
final class Fail extends RuntimeException {

	final int code;

	Fail(int code, String message) {
		super(message);
		this.code = code;
	}

	Fail(String message) {
		this(1, message);
	}
}
