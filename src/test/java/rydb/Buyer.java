package rydb;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.rydb.util.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** An account on the server (made by a QQ login named after openid) that buys shares, as another device of a user would. */
public final class Buyer {

	public final String token;
	public final String mid;

	public Buyer(String openid) throws JSONException {
		HttpParamsEntity login = new HttpParamsEntity();
		login.setApi("passportTP.th");
		login.setPlatform("qq");
		login.setOpenid(openid);
		login.setNickname(openid);
		JSONObject reply = new JSONObject(Api.send(login));
		token = reply.getString("token");
		mid = reply.getString("mid");
	}

	/** Stores the account where the app keeps its login. */
	public Buyer signIn() {
		SpUtil.putString2(RuntimeEnvironment.getApplication(), "token_key", "token_key", token);
		SpUtil.putString2(RuntimeEnvironment.getApplication(), "mid", "mid", mid);
		return this;
	}

	/** Buys shares of a phase with coins; the server's reply. */
	public String buy(String phase, int shares) {
		HttpParamsEntity buy = new HttpParamsEntity();
		buy.setApi("duobao.shopping");
		buy.setToken(token);
		buy.setIds(phase);
		buy.setNum(String.valueOf(shares));
		buy.setType("1");
		return Api.send(buy);
	}
}
