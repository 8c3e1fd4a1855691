/*
 * Builds request URLs from the api_server_url setting, URL-encodes and decodes strings as UTF-8,
 * and assembles a Baidu static-map image URL with one marker.
 */
package com.dordaren.b2b.util;

import android.util.Log;

import com.dordaren.b2b.B2BApp;
import com.dordaren.base.util.ContextProperties;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UriUtils {
	private static ContextProperties config = B2BApp.getInstance().getContextConfig();
	
	public static String buildAPIUrl(String resource){
		// Example: resource "threads" gives <api_server_url>/threads; String.valueOf turns a null
		// setting into the text null instead of throwing.
		return new StringBuilder(String.valueOf(config.getProperty("api_server_url"))).append("/").append(resource).toString();
	}

	public static String buildAPIUrl(String resource,Object resourceId){
		return new StringBuilder(String.valueOf(config.getProperty("api_server_url"))).append("/").append(resource).append("/").append(resourceId).toString();
	}
	
	public static String decode(String str){
		try{
			str = URLDecoder.decode(str, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			Log.e(UriUtils.class.getName(), "decode err", e);
		}
		return str;
	}
	
	public static String encode(String str){
		try{
			// Form encoding: "a b&c" becomes "a+b%26c".
			str = URLEncoder.encode(str, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			Log.e(UriUtils.class.getName(), "encode err", e);
		}
		return str;
	}

	public static String buildCommunityMapStaticImageUrl(String pt,String title){
		// Only the title is encoded; pt goes in as given, both as the map centre and as the marker
		// position, with colour 0xff0000 (red).
		title = encode(title);
		String url = "http://api.map.baidu.com/staticimage?center="+pt+"&width=400&height=200&zoom=16&markers="+title+"|"+pt+"&markerStyles=l,,0xff0000";
		Log.v("BUILD BAIDU STATIC IMAGE:", url);
		return url;
	}
}
