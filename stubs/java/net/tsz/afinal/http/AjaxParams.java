// Stand-in for the afinal library (net.tsz.afinal), written from the app's callers.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form fields of a post. Sent url-encoded, or as multipart/form-data once a file is put.
 */
public class AjaxParams {

	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	/**
	 * Sets a text field; a null value leaves the field out.
	 */
	public void put(String key, String value) {
		if (key != null && value != null)
			urlParams.put(key, value);
	}

	/**
	 * Sets a file field, sent with the file's name as a multipart part.
	 */
	public void put(String key, File file) throws FileNotFoundException {
		if (!file.isFile())
			throw new FileNotFoundException(file.getPath());
		if (key != null)
			fileParams.put(key, file);
	}

	/**
	 * The request body, with the text fields encoded in the given charset (used by FinalHttp).
	 */
	public HttpEntity getEntity(String charset) throws UnsupportedEncodingException {
		if (fileParams.isEmpty()) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : urlParams.entrySet())
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			return new UrlEncodedFormEntity(pairs, charset);
		}
		Charset cs = Charset.forName(charset);
		MultipartEntityBuilder builder = MultipartEntityBuilder.create()
				.setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
				.setCharset(cs);
		ContentType text = ContentType.create("text/plain", cs);
		for (Map.Entry<String, String> entry : urlParams.entrySet())
			builder.addTextBody(entry.getKey(), entry.getValue(), text);
		for (Map.Entry<String, File> entry : fileParams.entrySet())
			builder.addBinaryBody(entry.getKey(), entry.getValue(),
					ContentType.DEFAULT_BINARY, entry.getValue().getName());
		return builder.build();
	}
}
