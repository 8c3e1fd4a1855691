/*
 * Static helpers grouped by topic: the empty and format checks run precompiled regular
 * expressions, string2MD5 hashes UTF-8 bytes, and clearHtml and encodingtoStr rewrite text by
 * regex. The share helpers keep per-screen state: configPlatforms or setShareContent must run
 * before setPlatform, which reads the link and title they stored for that Activity. getVideoBitmap
 * first resolves a file path through getVideoPath, then asks the platform for a thumbnail.
 */
package com.dordaren.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.dordaren.b2b.util.UriUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类：判空、手机号/邮箱校验、MD5、HTML清理，以及分享和视频的辅助方法
 */
public class StringUtils {

	/**
	 * Anchored with ^ and $ and used with matches(), so surrounding spaces or a leading +86 make
	 * the check fail; 13912345678 passes, 12912345678 fails on its second digit.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/**
	 * Removes everything from a < to the next >, so plain text with a < followed later by a >
	 * loses that span too.
	 */
	private static final Pattern HTML_TAG = Pattern.compile("<[^>]*>");
	/**
	 * Matches a backslash, the letter u and exactly four hex digits; group 1 holds the hex code.
	 */
	private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

	/**
	 * What each screen shares, set by configPlatforms/setShareContent and sent by setPlatform.
	 */
	private static final Map<Activity, ShareContent> shareContents = new WeakHashMap<Activity, ShareContent>();

	/**
	 * Only the link and title are kept; the image passed to setShareContent is not stored.
	 */
	private static class ShareContent {
		String url;
		String title;
	}

	/**
	 * null or "" is empty; blanks are not.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 手机号码：1开头的11位数字，第二位为3-9
	 */
	public static boolean isMobile(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}

	/**
	 * 32位小写十六进制的MD5（UTF-8字节）
	 */
	public static String string2MD5(String str) {
		try {
			// str.getBytes is called directly, so a null input throws NullPointerException.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending, so byte -1 prints as
				// ff, and %02x pads 10 to 0a, giving 32 characters from 16 bytes.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are available on every Java platform, so these catches only turn
			// checked exceptions into unchecked ones.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 去掉HTML标签，只留文字；null原样返回
	 */
	public static String clearHtml(String str) {
		if (str == null) {
			return null;
		}
		return HTML_TAG.matcher(str).replaceAll("");
	}

	/**
	 * 把\\uXXXX形式的转义（如服务器JSON里的中文）还原成字符，其余文字不变
	 */
	public static String encodingtoStr(String str) {
		Matcher matcher = UNICODE_ESCAPE.matcher(str);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			char c = (char) Integer.parseInt(matcher.group(1), 16);
			// quoteReplacement keeps a decoded backslash or $ from being read as an escape or
			// group reference by appendReplacement.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
		}
		// appendTail copies the text after the last escape; with no escape found, the whole input
		// comes back unchanged.
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 设置分享的平台与链接：分享的链接为 api_server_url/share.php?type=类型&id=编号
	 */
	public static void configPlatforms(Activity activity, String type, int id) {
		// Creates the screen's entry if needed and replaces only its url, keeping any title set
		// earlier.
		shareContent(activity).url = shareUrl(type, id);
	}

	/**
	 * 设置分享内容。The system share sheet carries text only, so the picture is not sent.
	 */
	public static void setShareContent(Activity activity, String image, String title, String type, int id) {
		ShareContent content = shareContent(activity);
		content.url = shareUrl(type, id);
		content.title = title;
	}

	/**
	 * 打开分享面板：the system share sheet with the title and link this screen set up. Nothing
	 * opens before they are set.
	 */
	public static void setPlatform(Activity activity) {
		// Uses get rather than shareContent, so no entry is created; if neither setup method ran
		// for this Activity, nothing opens.
		ShareContent content = shareContents.get(activity);
		if (content == null) {
			return;
		}
		// A screen set up only by configPlatforms has no title, so an empty one is used and the
		// shared text begins with a line break.
		String title = content.title == null ? "" : content.title;
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, title + "\n" + content.url);
		activity.startActivity(Intent.createChooser(send, "分享"));
	}

	/**
	 * Returns the Activity's entry, creating it on first use; the WeakHashMap lets an Activity's
	 * entry be dropped once nothing else references that Activity.
	 */
	private static ShareContent shareContent(Activity activity) {
		ShareContent content = shareContents.get(activity);
		if (content == null) {
			content = new ShareContent();
			shareContents.put(activity, content);
		}
		return content;
	}

	private static String shareUrl(String type, int id) {
		// For example, type thread and id 5 give share.php?type=thread&id=5, which buildAPIUrl
		// then turns into the full link.
		return UriUtils.buildAPIUrl("share.php?type=" + type + "&id=" + id);
	}

	/**
	 * 视频文件路径：file:// 直接取路径，content:// 从媒体库查询
	 */
	public static String getVideoPath(Context context, Uri uri) {
		// The comparison is case-sensitive; every other scheme goes to the content resolver query.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Video.Media.DATA }, null, null, null);
		// query may return null, and an empty cursor leaves path null; a cursor that was obtained
		// is closed either way.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * 视频缩略图（取自视频画面）；取不到时为null
	 */
	@SuppressWarnings("deprecation")
	public static Bitmap getVideoBitmap(Context context, Uri uri) {
		String path = getVideoPath(context, uri);
		// A path that cannot be resolved yields null here instead of being passed to
		// createVideoThumbnail.
		if (path == null) {
			return null;
		}
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}
}
