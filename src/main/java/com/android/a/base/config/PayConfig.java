/*
 * Reads the pay_config.json asset on each load: every entry under payPoints becomes a PayPoint
 * keyed by its number, and the whole JSON is kept so the string getters look up their key on each
 * call, giving an empty string when it is absent. getPayPoints hands out the live map itself,
 * which stays empty until a load succeeds.
 */
package com.android.a.base.config;

import android.content.Context;

import com.android.a.base.log.Logger;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

public class PayConfig {
	private static final PayConfig instance = new PayConfig();
	private final Map<String, PayPoint> payPoints = new HashMap<String, PayPoint>();
	private JSONObject config = new JSONObject();
	private String appId;

	public static PayConfig getInstance() {
		return instance;
	}

	public void load(Context context, String aid) {
		payPoints.clear();
		try (InputStream in = context.getAssets().open("pay_config.json")) {
			// The \A delimiter makes next() return the whole stream as one token.
			config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			JSONObject points = config.getJSONObject("payPoints");
			for (Iterator<String> it = points.keys(); it.hasNext();) {
				String num = it.next();
				JSONObject p = points.getJSONObject(num);
				payPoints.put(num, new PayPoint(p.getString("productName"), p.getString("price"), p.getString("orderDesc")));
			}
		} catch (Exception e) {
			Logger.log("PayConfig", e);
			// A failure part way through would leave some points in the map; clearing makes a bad
			// file yield none, though config keeps the last JSON that parsed.
			payPoints.clear();
		}
		// Example: aid "777" gives 777, while null or "" gives the file's appId, or "" if the file
		// has none.
		appId = aid != null && aid.length() > 0 ? aid : config.optString("appId");
	}

	public Map<String, PayPoint> getPayPoints() {
		return payPoints;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppSecret() {
		return config.optString("appSecret");
	}

	public String getMerchantId() {
		return config.optString("merchantId");
	}

	public String getChannelId() {
		return config.optString("channelId");
	}

	public String getCpChannelId() {
		return config.optString("cpChannelId");
	}

	public String getSdkChannelId() {
		return config.optString("sdkChannelId");
	}

	public String getPayType() {
		return config.optString("payType");
	}

	public String getGameType() {
		return config.optString("gameType");
	}

	public String getShowUIKey() {
		return config.optString("showUIKey");
	}

	public String getExtraInfo() {
		return config.optString("extraInfo");
	}
}
