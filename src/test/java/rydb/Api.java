package rydb;

import android.app.Activity;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.interfaces.HttpRequestCallback;
import com.norrono.rydb.util.HttpRequestHelper;

import java.lang.reflect.Field;

/** Sends requests to the server as the app does, for a test acting as another device of the user. */
public final class Api {

	private Api() {
	}

	/** The reply's data, or the message of a refusal. */
	public static String send(HttpParamsEntity entity) {
		String[] reply = new String[1];
		HttpRequestHelper.sendRequest(entity, new HttpRequestCallback() {
			@Override
			public void onRequestSuccess(String data, int requestCode) {
				reply[0] = data;
			}

			@Override
			public void onRequestFail(String message, int errorCode, int requestCode) {
				reply[0] = message;
			}
		}, 0, null);
		Await.until(() -> reply[0] != null);
		return reply[0];
	}

	/** Reports the order that a pay screen last created (its orderId and transId) as paid, once more. */
	public static String reportPaid(Activity screen) throws ReflectiveOperationException {
		HttpParamsEntity entity = new HttpParamsEntity();
		entity.setApi("bonuspoint.pay_success");
		entity.setOrder_num(field(screen, "orderId"));
		entity.setTransid(field(screen, "transId"));
		entity.setToken(Accounts.token());
		return send(entity);
	}

	private static String field(Object owner, String name) throws ReflectiveOperationException {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (String) field.get(owner);
	}
}
