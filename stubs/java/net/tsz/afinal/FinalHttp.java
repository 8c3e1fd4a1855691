// Stand-in for the afinal library (net.tsz.afinal), written from the app's callers.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProxySelector;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.util.EntityUtils;

/**
 * HTTP client of the app: each request runs on a background thread through Apache HttpClient,
 * and its callback is called on the main thread. get/post hand the response body as a String,
 * download writes the body to a file and hands back that File. A status of 300 or more (after
 * redirects) fails with that status as errorNo; a network or file error fails with errorNo 0.
 */
public class FinalHttp {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "FinalHttp");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final CloseableHttpClient httpClient;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private CookieStore cookieStore = new BasicCookieStore();
	private int timeout = 10 * 1000;
	private String charset = "utf-8";

	public FinalHttp() {
		// Only plain http is registered: the app's URLs are all http, and HttpClient's own TLS
		// factory clashes with the org.apache.http classes that android.jar still carries.
		Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory> create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory())
				.build();
		PoolingHttpClientConnectionManager connManager = new PoolingHttpClientConnectionManager(registry);
		connManager.setDefaultMaxPerRoute(10);
		connManager.setMaxTotal(20);
		httpClient = HttpClients.custom()
				.setConnectionManager(connManager)
				// Honours the JVM's proxy settings (http.proxyHost/http.proxyPort).
				.setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()))
				.build();
	}

	/**
	 * Adds a header sent with every later request.
	 */
	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/**
	 * Charset of the posted form fields, and of response bodies that do not name one.
	 */
	public void configCharset(String charset) {
		this.charset = charset;
	}

	/**
	 * The store that later requests take their cookies from and put received cookies in.
	 */
	public void configCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}

	/**
	 * Connect and read timeout of later requests, in milliseconds.
	 */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void get(String url, AjaxCallBack<?> callBack) {
		sendText(new HttpGet(url), callBack);
	}

	public void post(String url, AjaxCallBack<?> callBack) {
		sendText(new HttpPost(url), callBack);
	}

	/**
	 * Posts the params as a form (multipart when they hold a file).
	 */
	public void post(String url, AjaxParams params, AjaxCallBack<?> callBack) {
		HttpPost post = new HttpPost(url);
		if (params != null) {
			try {
				post.setEntity(params.getEntity(charset));
			} catch (IOException e) {
				fail(new Handler(Looper.getMainLooper()), callBack, e, 0, e.getMessage());
				return;
			}
		}
		sendText(post, callBack);
	}

	/**
	 * Posts the entity as the body, with contentType as its Content-Type when not null.
	 */
	public void post(String url, HttpEntity entity, String contentType, AjaxCallBack<?> callBack) {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		if (contentType != null)
			post.setHeader("Content-Type", contentType);
		sendText(post, callBack);
	}

	/**
	 * Saves the body of url to the file target (creating its folder), calling onLoading as it
	 * arrives. With isResume an existing file is continued from its length when the server
	 * answers the range request with 206, and written anew otherwise.
	 */
	public void download(String url, String target, final boolean isResume,
			final AjaxCallBack<File> callBack) {
		final HttpGet get = new HttpGet(url);
		final HttpClientContext context = prepare(get);
		final File file = new File(target);
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					long start = isResume && file.isFile() ? file.length() : 0;
					if (start > 0)
						get.setHeader("Range", "bytes=" + start + "-");
					CloseableHttpResponse response = httpClient.execute(get, context);
					try {
						StatusLine status = response.getStatusLine();
						if (status.getStatusCode() >= 300) {
							EntityUtils.consume(response.getEntity());
							throw new HttpResponseException(status.getStatusCode(),
									status.getReasonPhrase());
						}
						if (status.getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT)
							start = 0;
						if (file.getParentFile() != null)
							file.getParentFile().mkdirs();
						HttpEntity entity = response.getEntity();
						long length = entity == null ? -1 : entity.getContentLength();
						final long count = length < 0 ? -1 : start + length;
						long current = start;
						OutputStream out = new FileOutputStream(file, start > 0);
						try {
							if (entity != null) {
								InputStream in = entity.getContent();
								try {
									byte[] buffer = new byte[8192];
									int n;
									while ((n = in.read(buffer)) != -1) {
										out.write(buffer, 0, n);
										current += n;
										final long done = current;
										handler.post(new Runnable() {
											@Override
											public void run() {
												callBack.onLoading(count, done);
											}
										});
									}
								} finally {
									in.close();
								}
							}
						} finally {
							out.close();
						}
					} finally {
						response.close();
					}
					succeed(handler, callBack, file);
				} catch (HttpResponseException e) {
					fail(handler, callBack, e, e.getStatusCode(), e.getMessage());
				} catch (Exception e) {
					fail(handler, callBack, e, 0, e.getMessage());
				}
			}
		});
	}

	/**
	 * Runs the request in the background and hands its body as a String to the callback.
	 */
	private void sendText(final HttpRequestBase request, final AjaxCallBack<?> callBack) {
		final HttpClientContext context = prepare(request);
		final String charset = this.charset;
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String text;
					CloseableHttpResponse response = httpClient.execute(request, context);
					try {
						StatusLine status = response.getStatusLine();
						if (status.getStatusCode() >= 300) {
							EntityUtils.consume(response.getEntity());
							throw new HttpResponseException(status.getStatusCode(),
									status.getReasonPhrase());
						}
						HttpEntity entity = response.getEntity();
						text = entity == null ? "" : EntityUtils.toString(entity, charset);
					} finally {
						response.close();
					}
					succeed(handler, callBack, text);
				} catch (HttpResponseException e) {
					fail(handler, callBack, e, e.getStatusCode(), e.getMessage());
				} catch (Exception e) {
					fail(handler, callBack, e, 0, e.getMessage());
				}
			}
		});
	}

	/**
	 * Puts this client's headers and timeout on the request, and returns a context that uses
	 * the configured cookie store.
	 */
	private HttpClientContext prepare(HttpRequestBase request) {
		for (Map.Entry<String, String> header : headers.entrySet())
			request.addHeader(header.getKey(), header.getValue());
		request.setConfig(RequestConfig.custom()
				.setConnectTimeout(timeout)
				.setSocketTimeout(timeout)
				.setConnectionRequestTimeout(timeout)
				.build());
		HttpClientContext context = HttpClientContext.create();
		context.setCookieStore(cookieStore);
		return context;
	}

	@SuppressWarnings("unchecked")
	private static void succeed(Handler handler, final AjaxCallBack<?> callBack, final Object result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				((AjaxCallBack<Object>) callBack).onSuccess(result);
			}
		});
	}

	private static void fail(Handler handler, final AjaxCallBack<?> callBack, final Throwable t,
			final int errorNo, final String strMsg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
