/*
 * Runs one API request off the UI thread and hands its JSON reply to an HttpRequestCallback on the
 * UI thread. doInBackground adds appkey, ver and a crc to the parameter map. In the "preload" and
 * "load" modes it first tries the RequestHeaders store under that crc, and otherwise calls
 * HttpTool for a GET, a file POST or a plain POST. onPostExecute parses the reply and routes it to
 * onRequestSuccess, onRequestFail or a system dialog. A fresh successful reply in a cacheable mode
 * is stored, and its save time goes into the "cache" preferences, which the next run reads to
 * judge whether the stored reply is still fresh.
 */
package com.norrono.library.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.norrono.library.ExitApplication;
import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;
import com.norrono.library.http.RequestHeaders;
import com.norrono.library.interfaces.HttpRequestCallback;

import java.util.Map;

import org.json.JSONObject;

public class BaseAsynvTask extends AsyncTask<String, Integer, Object> {

	/**
	 * The endpoint comes from the system property named by HttpValue.API_PROPERTY, else the
	 * default; a GET appends its query string to this field itself.
	 */
	private String mUrl = System.getProperty(HttpValue.API_PROPERTY, "https://api.service.example/rest");
	private Map<String, String> mMap = null;
	private Map<String, String> fileMap = null;
	private HttpRequestCallback mCallback = null;
	private int type = 0;
	private Context mContext = null;
	private boolean isHasFile = false;
	// APP唯一标识
	private String appKey = "YOUR_APP_KEY";
	/**
	 * Reply store keyed by crc; when null, nothing is read from or written to it.
	 */
	private RequestHeaders mCache = null;
	/**
	 * Freshness window in seconds: a stored reply is reused while its age in ms divided by 1000 is
	 * below this value, so 0 never reuses.
	 */
	private int saveTime = 0;
	private String loadType = null;
	/**
	 * Signature of the parameter map, also the key in the reply store and in the "cache"
	 * preferences; it stays null when mMap is null.
	 */
	private String crc = null;
	/**
	 * Set when doInBackground returns a stored reply, so onPostExecute neither stores it again nor
	 * refreshes its timestamp.
	 */
	private boolean fromCache = false;

	/**
	 * Only this constructor sets a store and a save time, so tasks made with the other two always
	 * go to the network.
	 */
	public BaseAsynvTask(Map<String, String> map,
			HttpRequestCallback callBack, int type, String loadType,
			int saveTime, RequestHeaders cache) {
		this.mMap = map;
		this.mCallback = callBack;
		this.type = type;
		this.loadType = loadType;
		this.saveTime = saveTime;
		this.mCache = cache;
	}

	public BaseAsynvTask(Map<String, String> map,
			HttpRequestCallback callBack, int type) {
		this.mMap = map;
		this.mCallback = callBack;
		this.type = type;
	}

	/**
	 * Used for uploads; the file POST is chosen only when isHasFile is true and execute receives
	 * at least two params.
	 */
	public BaseAsynvTask(Map<String, String> map,
			HttpRequestCallback callBack, int type, boolean isHasFile,
			Map<String, String> fileMap, String loadType) {
		this.mMap = map;
		this.mCallback = callBack;
		this.type = type;
		this.isHasFile = isHasFile;
		this.fileMap = fileMap;
		this.loadType = loadType;
	}

	@Override
	protected Object doInBackground(String... params) {
		String res = null;
		// The top activity supplies the context for the "cache" preferences, for HttpTool and for
		// the error strings in onPostExecute; before the first activity (the application's start-up
		// preloads) the application does.
		mContext = ExitApplication.getInstance().getTopActivity();
		if (mContext == null) {
			mContext = RuYiApplication.getAppContext();
		}
		try {
			if (mMap != null) {
				mMap.put("appkey", appKey);
				mMap.put("ver", "1.0");
				// The crc is taken over a map that already holds appkey and ver but not crc
				// itself.
				crc = HttpTool.getCrc(mMap);
				mMap.put("crc", crc);
			}
			if (!TextUtils.isEmpty(loadType)
					&& ("preload".equals(loadType) || "load".equals(loadType))) {
				// A missing timestamp reads as 0, which makes the entry stale. Example: saved 90
				// 000 ms ago with saveTime 120 gives 90 < 120, so the stored reply is used.
				long lastSaveTime = mContext.getSharedPreferences("cache",
						Context.MODE_PRIVATE).getLong(crc, 0);
				long nowTime = System.currentTimeMillis();
				if (mCache != null && (nowTime - lastSaveTime) / 1000 < saveTime) {
					res = mCache.getAsString(crc);
				} else {
					res = null;
					if (mCache != null) {
						mCache.remove(crc);
					}
				}
				// An empty stored string counts as a miss, and the request goes to the network.
				if (!TextUtils.isEmpty(res)) {
					fromCache = true;
					return res;
				}
				res = fromNetwork(res, params);
			} else {
				res = fromNetwork(res, params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * The res argument is only overwritten. params[0] equal to "get" in any case sends a GET with
	 * the map as query string; otherwise it sends a file POST when isHasFile is set and a second
	 * param exists, else a form POST of mMap.
	 */
	private String fromNetwork(String res, String[] params) throws Exception {
		if (params != null && params.length > 0
				&& "get".equalsIgnoreCase(params[0])) {
			mUrl += "?" + HttpTool.getMapAppendUrl(mMap);
			res = HttpTool.getRequest(this.mContext, mUrl);
		} else {
			if (params != null && params.length > 1 && isHasFile) {
				res = HttpTool.postAvatarRequest(this.mContext, fileMap,
						isHasFile, mUrl, mMap);
			} else {
				res = HttpTool.postRequest(this.mContext, mUrl, this.mMap);
			}
		}
		return res;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result != null) {
			try {
				String data = result.toString();
				JSONObject jsonObj = new JSONObject(data);
				// A reply without an "error" key, or one that is not JSON, is reported as
				// connectError with code 0.
				if (jsonObj.has("error")) {
					int code = Util.getInt(jsonObj.getInt("error"));
					if (code == 0) {
						// If "data" is not an object, getJSONObject throws and onRequestSuccess
						// receives an empty string; without a "data" key the "message" string is
						// delivered instead.
						if (jsonObj.has("data")) {
							try {
								JSONObject obj = jsonObj.getJSONObject("data");
								if (obj != null) {
									// Only a network reply that succeeded with a data object is
									// stored whole, together with the current time under the crc
									// key that doInBackground checks.
									if (!TextUtils.isEmpty(loadType)
											&& ("preload".equals(loadType) || "load"
													.equals(loadType))
											&& mCache != null && !fromCache) {
										mCache.put(crc, result.toString(),
												saveTime);
										mContext.getSharedPreferences("cache",
												Context.MODE_PRIVATE).edit()
												.putLong(crc,
														System.currentTimeMillis())
												.commit();
									}
									if (this.mCallback != null) {
										this.mCallback.onRequestSuccess(obj
												.toString(), type);
									}
								} else {
									if (this.mCallback != null) {
										this.mCallback.onRequestSuccess("",
												type);
									}
								}

							} catch (Exception e) {
								if (this.mCallback != null) {
									this.mCallback.onRequestSuccess("", type);
								}
							}
						} else {
							String msg = Util.getString(jsonObj
									.getString("message"));
							if (this.mCallback != null) {
								this.mCallback.onRequestSuccess(msg, type);
							}
						}
					} else {
						String msg = Util.getString(jsonObj
								.getString("message"));
						// SYSTEMERROR only shows the dialog and calls no callback; LOGINAGAIN and
						// every other code call onRequestFail with the server code.
						if (code == Constant.SYSTEMERROR) {
							Util.showSystemRemainDialog(msg);
						} else if (code == Constant.LOGINAGAIN) {
							if (this.mCallback != null) {
								this.mCallback.onRequestFail(msg, code, type);
							}
						} else {
							if (this.mCallback != null) {
								this.mCallback.onRequestFail(msg, code, type);
							}
						}
					}
				} else {
					if (this.mCallback != null) {
						this.mCallback.onRequestFail(
								mContext.getString(R.string.connectError), 0,
								type);
					}
				}
			} catch (Exception e) {
				if (this.mCallback != null) {
					this.mCallback.onRequestFail(
							mContext.getString(R.string.connectError), 0, type);
				}
			}
		} else {
			// A null result from a failed network call fails with code 0.
			if (this.mCallback != null) {
				this.mCallback.onRequestFail(
						mContext.getString(R.string.connectError), 0, type);
			}
		}
	}

	/**
	 * Returns true only when the reply's "error" value is 0; a non-zero code also calls
	 * onRequestFail, and an unparsable reply returns false without a callback.
	 */
	private boolean isSuccess(Object result) {
		boolean flag = false;
		try {
			JSONObject jsonObj = new JSONObject(result.toString());
			if (jsonObj.has("error")) {
				int code = Util.getInt(jsonObj.getString("error"));
				if (code == 0) {
					flag = true;
				} else {
					String msg = Util
							.getString(jsonObj.getString("message"));
					if (this.mCallback != null) {
						this.mCallback.onRequestFail(msg, code, type);
					}
				}
			}
		} catch (Exception e) {

		}
		return flag;
	}

}
