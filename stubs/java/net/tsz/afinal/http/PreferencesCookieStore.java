// Stand-in for the afinal library (net.tsz.afinal), written from the app's callers.
package net.tsz.afinal.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.ClientCookie;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A CookieStore that keeps its cookies in the app's default SharedPreferences, so that they
 * survive a restart. Each cookie is one preference (key "cookie_" + name;domain;path, value the
 * cookie as JSON); clearing the default preferences therefore clears the stored cookies.
 */
public class PreferencesCookieStore implements CookieStore {

	private static final String KEY_PREFIX = "cookie_";

	/**
	 * Cookie attributes kept with each cookie, as the cookie specs read them when matching.
	 */
	private static final String[] ATTRS = { ClientCookie.VERSION_ATTR, ClientCookie.PATH_ATTR,
			ClientCookie.DOMAIN_ATTR, ClientCookie.MAX_AGE_ATTR, ClientCookie.SECURE_ATTR,
			ClientCookie.COMMENT_ATTR, ClientCookie.EXPIRES_ATTR, ClientCookie.PORT_ATTR,
			ClientCookie.COMMENTURL_ATTR, ClientCookie.DISCARD_ATTR };

	private final SharedPreferences prefs;
	private final Map<String, Cookie> cookies = new LinkedHashMap<String, Cookie>();

	/**
	 * Loads the cookies stored by earlier instances.
	 */
	public PreferencesCookieStore(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			if (entry.getKey().startsWith(KEY_PREFIX) && entry.getValue() instanceof String) {
				cookies.put(entry.getKey(), decode((String) entry.getValue()));
			}
		}
	}

	/**
	 * Stores the cookie, replacing one of the same name, domain and path; an expired cookie
	 * only removes that one.
	 */
	@Override
	public synchronized void addCookie(Cookie cookie) {
		String key = KEY_PREFIX + cookie.getName() + ";" + cookie.getDomain() + ";"
				+ cookie.getPath();
		SharedPreferences.Editor editor = prefs.edit();
		if (cookie.isExpired(new Date())) {
			cookies.remove(key);
			editor.remove(key);
		} else {
			cookies.put(key, cookie);
			editor.putString(key, encode(cookie));
		}
		editor.commit();
	}

	/**
	 * A new list of the stored cookies.
	 */
	@Override
	public synchronized List<Cookie> getCookies() {
		return new ArrayList<Cookie>(cookies.values());
	}

	@Override
	public synchronized boolean clearExpired(Date date) {
		boolean removed = false;
		SharedPreferences.Editor editor = prefs.edit();
		for (Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Cookie> entry = it.next();
			if (entry.getValue().isExpired(date)) {
				it.remove();
				editor.remove(entry.getKey());
				removed = true;
			}
		}
		if (removed)
			editor.commit();
		return removed;
	}

	@Override
	public synchronized void clear() {
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : cookies.keySet())
			editor.remove(key);
		editor.commit();
		cookies.clear();
	}

	private static String encode(Cookie cookie) {
		try {
			JSONObject json = new JSONObject();
			json.put("name", cookie.getName());
			json.put("value", cookie.getValue());
			json.put("domain", cookie.getDomain());
			json.put("path", cookie.getPath());
			json.put("comment", cookie.getComment());
			json.put("secure", cookie.isSecure());
			json.put("version", cookie.getVersion());
			if (cookie.getExpiryDate() != null)
				json.put("expiry", cookie.getExpiryDate().getTime());
			if (cookie instanceof ClientCookie) {
				JSONObject attrs = new JSONObject();
				for (String attr : ATTRS) {
					if (((ClientCookie) cookie).containsAttribute(attr)) {
						String value = ((ClientCookie) cookie).getAttribute(attr);
						attrs.put(attr, value == null ? JSONObject.NULL : value);
					}
				}
				json.put("attrs", attrs);
			}
			return json.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	private static Cookie decode(String str) {
		try {
			JSONObject json = new JSONObject(str);
			BasicClientCookie cookie = new BasicClientCookie(json.getString("name"),
					json.optString("value", null));
			cookie.setDomain(json.optString("domain", null));
			cookie.setPath(json.optString("path", null));
			cookie.setComment(json.optString("comment", null));
			cookie.setSecure(json.optBoolean("secure"));
			cookie.setVersion(json.optInt("version"));
			if (json.has("expiry"))
				cookie.setExpiryDate(new Date(json.getLong("expiry")));
			JSONObject attrs = json.optJSONObject("attrs");
			if (attrs != null) {
				for (Iterator<String> it = attrs.keys(); it.hasNext();) {
					String attr = it.next();
					cookie.setAttribute(attr, attrs.isNull(attr) ? null : attrs.getString(attr));
				}
			}
			return cookie;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
