/*
 * Sends GET and multipart POST requests through Apache Commons HttpClient and returns the response
 * body as bytes, either wrapped in HttpResponse or decoded into a Bitmap. The public get, post and
 * getNetBitmap entry points first swap null maps for empty ones. httpGet or httpPost then builds a
 * fresh client and method for each attempt from getHttpClient and getHttpGet or getHttpPost. An
 * attempt that fails with an I/O error is retried after a pause, up to three attempts, and the
 * connection is released after every attempt. The only shared state is the cached user agent
 * string.
 */
package net.torroria.app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * 模拟HTTP Client请求，支持GET/POST/图片等
 */
public class WebClient {
	
	private final static String TAG = "WebClient";
	
	/* Retry count and interval while download failed */
	private final static int RETRY_TIME = 3;
	/**
	 * Pause between attempts. With RETRY_TIME at 3, a request that keeps failing makes three
	 * attempts and waits 500 ms twice before the last error is thrown.
	 */
	private final static long RETRY_INTERVAL = 500; // ms
	
	/**
	 * Both timeouts are in milliseconds, 20 seconds each, one for connecting and one for waiting
	 * on socket reads.
	 */
	private final static int TIMEOUT_CONNECTION = 20000;
	private final static int TIMEOUT_SOCKET = 20000;
	
	/* application agent */
	private static String appUserAgent;
	
	/**
	 * Gets the user agent of "examsite.example/Android[/RELEASE][/MODEL]".
	 * @return the user agent string
	 */
	private static String getUserAgent() {
		// Built on the first call and reused afterwards, giving for example
		// "examsite.example/Android/<release>/<model>" from the device's release and model.
		if (!StringUtils.isEmpty(appUserAgent)) {
			return appUserAgent;
		}
		
		String phoneRelease = "/" + Build.VERSION.RELEASE;
		String phoneModel = "/" + Build.MODEL;
		appUserAgent = "examsite.example/Android" + phoneRelease + phoneModel;
		
		return appUserAgent;
	}
	
	/**
	 * Gets a instance of {@link HttpClient} for common usage.
	 * @return HttpClient
	 */
	private static HttpClient getHttpClient() {
		// A new client is made for every attempt, so cookies and connections are not shared
		// between requests.
		HttpClient httpClient = new HttpClient();
		httpClient.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
		// The library's default retry handler may retry transport failures inside one
		// executeMethod call, on top of the retry loop in httpGet and httpPost.
		httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler());
		// set timeout
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(TIMEOUT_CONNECTION);
		httpClient.getHttpConnectionManager().getParams().setSoTimeout(TIMEOUT_SOCKET);
		httpClient.getParams().setContentCharset("UTF-8");
		// go through the proxy that the standard Java properties name, as a device's proxy does
		String proxyHost = System.getProperty("http.proxyHost");
		// A proxy is used only when http.proxyHost is set; its port comes from http.proxyPort and
		// falls back to 80.
		if (StringUtils.isNotEmpty(proxyHost)) {
			httpClient.getHostConfiguration().setProxy(proxyHost, Integer.getInteger("http.proxyPort", 80));
		}
		return httpClient;
	}
	
	/**
	 * @return HttpGet
	 */
	private static GetMethod getHttpGet(String url){
		GetMethod httpGet = new GetMethod(url);
		httpGet.getParams().setSoTimeout(TIMEOUT_SOCKET);
		// Every GET sends URLs.HOST as its Host header, whatever host the url names, along with
		// the shared user agent; getHttpPost does the same for POST.
		httpGet.setRequestHeader("Host", URLs.HOST);
		httpGet.setRequestHeader("Connection","Keep-Alive");
		httpGet.setRequestHeader("User-Agent", getUserAgent());
		return httpGet;
	}
	
	/**
	 * @return HttpPost
	 */
	private static PostMethod getHttpPost(String url){
		PostMethod httpPost = new PostMethod(url);
		httpPost.getParams().setSoTimeout(TIMEOUT_SOCKET);
		httpPost.setRequestHeader("Host", URLs.HOST);
		httpPost.setRequestHeader("Connection","Keep-Alive");
		httpPost.setRequestHeader("User-Agent", getUserAgent());
		return httpPost;
	}
	
	/**
	 * 生成url
	 * @param url
	 * @param params
	 * @return url地址
	 */
	private static String makeURL(String url, Map<String, Object> params) {
		// The parameters are appended as a query string to a url that may already have one.
		StringBuilder urls = new StringBuilder(url);
		if (urls.indexOf("?") < 0) {
			urls.append('?');
		}
		
		// Each value is turned into text with String.valueOf, so null becomes "null", and is then
		// UTF-8 form-encoded, where a space becomes "+"; pairs follow the map's key iteration
		// order.
		for (final String name : params.keySet()) {
			urls.append('&');
			urls.append(name);
			urls.append('=');
			try {
				urls.append(URLEncoder.encode(String.valueOf(params.get(name)), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// If UTF-8 were unsupported, the raw value is appended without encoding.
				urls.append(String.valueOf(params.get(name)));
			}
		}
	
		// Every pair starts with '&', so the first one right after '?' is repaired here. "/a" with
		// {x=1, y="b c"} gives "/a?&x=1&y=b+c" and then "/a?x=1&y=b+c". "/a?z=1" gives
		// "/a?z=1&x=1&y=b+c". An empty map leaves "/a?".
		return urls.toString().replace("?&", "?");
	}

	/**
	 * get请求URL
	 * @param url
	 * @param params
	 * @throws AppException
	 */
	public static byte[] httpGet(String url, Map<String, Object> params) throws AppException {
		// time counts failed attempts; the loop ends either by break on a 200 response or by
		// throwing on the third failure.
		int time = 0;
		byte[] responseData = null;
		
		String urlWithParams = makeURL(url, params);
		
        HttpClient httpClient = null;
        GetMethod httpGet = null;
        do {
            try{
            	httpClient = getHttpClient();
            	httpGet = getHttpGet(urlWithParams);
            	int statusCose  = httpClient.executeMethod(httpGet);
            	Logger.getLog(WebClient.class).d("URL:%s, StatusCode: %d", urlWithParams, statusCose);
                //check response finished
                if (statusCose != HttpStatus.SC_OK) {
                	// Any status other than 200 ends the attempt with AppException.http carrying
                	// the code.
                	throw AppException.http(statusCose);
                }
                // get outputStream
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                InputStream input = httpGet.getResponseBodyAsStream();
                // Copies the body one byte at a time until read returns -1, the end of the stream.
                for(int c = input.read(); c != -1; c = input.read())
                    baos.write(c);
                responseData = baos.toByteArray();
                baos.close();
				break;
            } catch (HttpException e) {
                // The pre-increment means failures 1 and 2 pause and retry, while failure 3
                // throws, wrapped by AppException.error.
                if (++time >= RETRY_TIME) {
                    e.printStackTrace();
                    throw AppException.error(e);
                }
                // 发生网络错误，尝试重新连接
                try {
                    // An interrupt during the pause is swallowed, and the next attempt starts at
                    // once.
                    Thread.sleep(RETRY_INTERVAL);
                } catch (InterruptedException e1) { /* ignore */ }
                continue;
            } catch (IOException e) {
                if (++time >= RETRY_TIME) {
                	e.printStackTrace();
                    throw AppException.error(e);
                }
                // 发生网络错误，尝试重新连接
                ThreadUtils.sleep(RETRY_INTERVAL);
                continue;
			} finally {
                // 释放连接
                if (httpGet != null) httpGet.releaseConnection();
            }
        } while (time < RETRY_TIME);
        
        // Reached only through break, since the third failure throws first, so responseData holds
        // the body of the successful attempt.
        return responseData;
    }
	
	/**
	 * post请求URL
	 * @param url
	 * @param params
	 * @param files
	 * @throws AppException
	 */
	public static byte[] httpPost(String url, Map<String, Object> params, Map<String, File> files) throws AppException {
		int time = 0;
		byte[] responseData = null;
        // 这里处理request
        PostMethod httpPost = null;
        //Request all parts in one
        Part[] parts = new Part[(params == null ? 0 : params.size()) + (files == null ? 0 : files.size())];
        // parts is sized for every param and file up front; k is the next free slot.
        int k = 0;
        if(params != null){
        	for (final String name : params.keySet()) {
			    // Values are turned into text with String.valueOf and sent as UTF-8 text parts.
			    parts[k++] = new StringPart(name, String.valueOf(params.get(name)), "UTF-8");
			}
        }
        if ((files != null)) {
            for (String file : files.keySet()) {
                try {
					parts[k++] = new FilePart(file, files.get(file));
				} catch (FileNotFoundException e) {
					// A file that cannot be opened gives its slot back, so the next part
					// overwrites it. For example, two params and two files with one file missing
					// leave k at 3, and the array is then cut from 4 to 3.
					k--;
					e.printStackTrace();
				}
            }
        }
        // drop the slots of files that could not be opened
        if (k < parts.length) {
            parts = Arrays.copyOf(parts, k);
        }
        do {
            try{
	            HttpClient httpClient = getHttpClient();
	            httpPost = getHttpPost(url);
				// The same parts array is reused by each retry, wrapped in a fresh multipart
				// entity bound to that attempt's method.
				httpPost.setRequestEntity(new MultipartRequestEntity(parts, httpPost.getParams()));
                int statusCose  = httpClient.executeMethod(httpPost);
                if (statusCose != HttpStatus.SC_OK) {
                    throw AppException.http(statusCose);
                }
                
                // get outputStream
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                InputStream input = httpPost.getResponseBodyAsStream();
                for(int c = input.read(); c != -1; c = input.read())
                    baos.write(c);
                responseData = baos.toByteArray();
                baos.close();
				break;
            } catch (HttpException e) {
                // Counts failures the same way as httpGet: three attempts at most, with a 500 ms
                // pause through ThreadUtils between them.
                ++time;
                if ( time >= RETRY_TIME) {
                	e.printStackTrace();
                    throw AppException.error(e);
                }
                // 发生网络错误，尝试重新连接
                ThreadUtils.sleep(RETRY_INTERVAL);
                continue;
            } catch (IOException e) {
                ++time;
                if ( time >= RETRY_TIME) {
                	e.printStackTrace();
                    throw AppException.error(e);
                }
                // 发生网络错误，尝试重新连接
                ThreadUtils.sleep(RETRY_INTERVAL);
                continue;
			} finally {
                // 释放连接
                if (httpPost != null) httpPost.releaseConnection();
            }
        } while (time < RETRY_TIME);
        
        return responseData;
    }
	
	/**
	 * Turns a null map into the immutable empty map, so makeURL and the part-building loops can
	 * iterate without a null check; any other map is returned unchanged.
	 */
	static <K, T> Map<K, T> checkParams(Map<K, T> map) {
		if (map == null) {
			return Collections.emptyMap();
		}
		
		return map;
	}

	public static HttpResponse get(String url, Map<String, Object> params) {
        // Wraps the bytes from httpGet in an HttpResponse; an AppException after the last attempt
        // reaches the caller.
        return new HttpResponse(httpGet(url, checkParams(params)));
    }
	
	public static HttpResponse post(String url, Map<String, Object> params, Map<String, File> files) {
        // Both maps may be null; an empty files map sends a multipart body made only of text
        // parts.
        return new HttpResponse(httpPost(url, checkParams(params), 
				checkParams(files)));
    }
	
	public static Bitmap getNetBitmap(String url, Map<String, Object> params) throws AppException {
        byte[] data = httpGet(url, checkParams(params));
        
        // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
