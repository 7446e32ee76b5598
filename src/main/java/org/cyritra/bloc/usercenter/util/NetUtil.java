/*
 * Sends form-encoded POST requests with the Apache HttpClient and turns the replies into
 * JSONObjects, and also holds helpers for connectivity checks, request signing and packing or
 * unpacking signed payloads. doRequest checks isConnected, builds unsigned pairs and sends them
 * once through executeRequestForString. doRequestSign gathers pairs and signs them in
 * buildSignedParams with signAuthReqParams2, then postForJson calls postWithRetry and
 * readStreamToString before parsing. Both paths get a new client from getHttpClient on every call,
 * and that client is null when no network is connected. No mutable state is shared between calls.
 */
package org.cyritra.bloc.usercenter.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class NetUtil {
	public static final String CHAR_CODE = "UTF-8";
	/**
	 * Charset.forName runs once at class load; UTF-8 is a charset every Java platform must
	 * support, so it does not throw here.
	 */
	public static final Charset CHARSET = Charset.forName(CHAR_CODE); 
	
	/**
	 * buildSignedParams adds the signature under this name, and signAuthReqParams removes this key
	 * before signing.
	 */
	public static final String K_SIGN = "sign"; 
	public static final String K_APPKEY = "appkey ";
	
	/**
	 * Sends the request once on a new client and returns the whole body of a 200 reply as a
	 * string. It returns null when there is no connected network, when the status is not 200, or
	 * on a protocol or IO error, and those errors also show the poor-network toast.
	 */
	private static String executeRequestForString(Context ctx, HttpUriRequest request, int retryNumber) throws TimeoutException {
		String resStr = null;
		HttpClient httpClient = getHttpClient(ctx);
		if (null == httpClient) {
			return resStr;
		}

		BufferedReader reader = null;
		InputStream inputStream = null;
		try {
			HttpResponse httpResponse = httpClient.execute(request);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity resEntity = httpResponse.getEntity();
				inputStream = resEntity.getContent();
				reader = new BufferedReader(new InputStreamReader(inputStream));
				StringBuilder sb = new StringBuilder();
				String line = null;
				// readLine drops line terminators, so a multi-line body comes back joined with no
				// separator.
				while (null != (line = reader.readLine())) {
					sb.append(line);
				}
				resStr = sb.toString();
			}
		} catch (ClientProtocolException e) {
			toastOnMainThread(ctx);
		} catch (IOException e) {
			toastOnMainThread(ctx);
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The client exists only for this call, so its connection manager is shut down here
			// after the streams close, even when execute threw.
			httpClient.getConnectionManager().shutdown();
		}

		return resStr;
	}
	
	/** A request runs on a worker thread, which has no looper to show a toast on. */
	private static void toastOnMainThread(final Context ctx) {
		// The handler is bound to the main looper, so the toast runs on the UI thread whichever
		// thread makes this call.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ctx, ResConstants.ZZStr.CA_POOR_NETWORK_STATU.str(), 1000).show();
			}
		});
	}

	/**
	 * Reads the whole stream, joining lines with no separator, and closes both the reader and the
	 * stream. It returns null for a null stream or any read failure; an empty stream gives "".
	 */
	private static String readStreamToString(InputStream in) {
		String resStr = null;
		if (null != in) {
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line = null;
			try {
				while (null != (line = reader.readLine())) {
					sb.append(line);
				}
				resStr = sb.toString();
			} catch (Exception e) {
				// a failed read yields null
			} finally {
				if (null != reader) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (null != in) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return resStr;
	}
	
	/**
	 * The sign pair comes first in the list, followed by each map entry in HashMap iteration
	 * order, so the order of the form fields is not fixed.
	 */
	private static List<BasicNameValuePair> buildSignedParams(HashMap<String, String> paramsMap) {
		final List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		 
		String appKey = "APP_SECRET_PLACEHOLDER";
		if (null != appKey) { 
			// Only the map entries are signed; the sign pair goes into the list and not the map,
			// so it never signs itself.
			String sign = signAuthReqParams2(paramsMap, appKey);
			paramsList.add(new BasicNameValuePair(K_SIGN, sign));
		}
		for (Map.Entry<String, String> item : paramsMap.entrySet()) {
			paramsList.add(new BasicNameValuePair(item.getKey(), item.getValue()));
		}
		return paramsList;
	}
	
	/**
	 * Logs the URL and the parameter names, posts through postWithRetry and parses the body. It
	 * returns null when no 200 body arrives or an exception escapes, and an empty JSONObject when
	 * the body is not valid JSON, so a caller can tell no reply from a bad reply.
	 */
	private static JSONObject postForJson(Context context, String url, List<BasicNameValuePair> paramsList, int retryNumber) {
		JSONObject jobj = null;
		try {
			JARLog.i("url:", url );
			// only the names are logged; the values may hold credentials, tokens and the signature
			for(BasicNameValuePair pair : paramsList != null ? paramsList : Collections.<BasicNameValuePair>emptyList())
			{
				JARLog.i("request:", "name:"+pair.getName());
			}
			
			
			// The stream returned here is closed by readStreamToString.
			InputStream inputStream = postWithRetry(context, url, paramsList, retryNumber);
			if (null != inputStream) {
				final String json = readStreamToString(inputStream);
				JARLog.i("json", json);
				try {
					jobj = new JSONObject(json);
				} catch (JSONException e) {
					jobj = new JSONObject();
					e.printStackTrace();
				}
			}
		} catch (Exception e) { 
			JARLog.d("exception:", e.toString() );
			e.printStackTrace();
		}
		return jobj;
	}

	
	/**
	 * Posts up to retryNumber times on one client and returns the content stream of the first 200
	 * reply, which the caller must read and close. A non-200 status and a protocol or IO error
	 * each count as a failed attempt and are followed by a 2 s wait. For example, retryNumber 3
	 * with three failures gives three attempts and about 6 s of sleeping on top of the timeouts,
	 * then null; with 0 or less nothing is sent.
	 */
	private static InputStream postWithRetry(Context context, String url, List<BasicNameValuePair> paramsList, int retryNumber) {
		InputStream inputStream = null;
		HttpClient httpClient = getHttpClient(context);
		if (null == httpClient) {
			return inputStream;
		}

		HttpPost post = new HttpPost(url);
		if (null != paramsList) {
			try {
				// If the encoding is rejected, the post is sent with no body.
				post.setEntity(new UrlEncodedFormEntity(paramsList, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				JARLog.d("exception:", "UnsupportedEncodingException" );
			}
		}
		for (int i = 0; i < retryNumber; ++i) {
			String err = null;
			try {
				HttpResponse httpResponse = httpClient.execute(post); 
				final int status = httpResponse.getStatusLine().getStatusCode();
				JARLog.i("status == ", ""+status);
				if (status == HttpStatus.SC_OK) {
					HttpEntity resEntity = httpResponse.getEntity();
					inputStream = resEntity.getContent();
					return inputStream;
				}
			} catch (ClientProtocolException e) {
				err = e.getMessage();
				JARLog.d("exception:", err );
			} catch (IOException e) {
				err = e.getMessage();
				JARLog.d("exception:", err );
			}
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				// Restoring the interrupt flag lets the caller see the interruption; the loop
				// stops and null is returned.
				Thread.currentThread().interrupt();
				break;
			}
		}
		return inputStream;
	}
	/**
	 * Posts k1/v1 and the arg pairs to svc, unsigned, in a single attempt, and parses the reply.
	 * It returns null when offline, when the send fails, on a non-200 status or on a body that is
	 * not JSON. arg is read as key, value, key, value; an odd length throws inside the try and
	 * also ends in null.
	 */
	public static JSONObject doRequest(Context ctx, String svc, String key, int retryNumber, String k1, String v1, String... arg){
		
		if (NetUtil.isConnected(ctx)) {
			try {
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				// A null k1 or v1 drops the first pair; a repeated key keeps the later value
				// because every pair goes through the HashMap.
				if (null != k1 && null != v1) {
					paramsMap.put(k1, v1);
				}
				if (null != arg && arg.length > 0) {
					for (int i = 0; i < arg.length; i += 2) {
						paramsMap.put(arg[i], arg[i + 1]);
					}
				}
				List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
				for (Map.Entry<String, String> item : paramsMap.entrySet()) {
					paramsList.add(new BasicNameValuePair(item.getKey(),
							item.getValue()));
				}
				
				HttpPost post = new HttpPost(svc);
				JARLog.i("url is ==", svc);
				// Only the key set is logged, not the values.
				JARLog.i("request", paramsMap.keySet()+"");
				 
				try {
					post.setEntity(new UrlEncodedFormEntity(paramsList, "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String result = NetUtil.executeRequestForString(ctx, post, retryNumber);
				if (null != result) {
					JSONObject json = new JSONObject(result);
					JARLog.d("result", json + "");
					return json;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			JARLog.e("http error", "net is none");
		}
		return null;
	}
	
	/**
	 * Reads arg as key/value pairs (a repeated key keeps the later value), signs them and posts
	 * them through postForJson. With no pairs the list stays null, so the POST goes out with no
	 * body and no sign. This loop is outside any try, so an odd-length arg throws
	 * ArrayIndexOutOfBoundsException to the caller.
	 */
	public static JSONObject doRequestSign(Context ctx, String url, int retryNumber, String... arg){
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		if (null != arg && arg.length > 0) {
			for (int i = 0; i < arg.length; i += 2) {
				paramsMap.put(arg[i], arg[i + 1]);
			}
		}
		List<BasicNameValuePair> paramsList = null;
		if (paramsMap.size() > 0) {
			paramsList = buildSignedParams(paramsMap);
		}
		return postForJson(ctx, url, paramsList, retryNumber);
	}
	
	
	

	
	/**
	 * Returns null with no active network. For a type name containing "mobile", in any case, it
	 * returns the APN from getExtraInfo, or a fixed name when that is null; otherwise it returns
	 * the type name itself.
	 */
	public static String getCurrentNetworkTypeName(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = connectivity.getActiveNetworkInfo();
		if (null == netinfo) {
			return null;
		}
		String typename = netinfo.getTypeName();
		if (typename.toLowerCase(Locale.ROOT).contains("mobile")) {
			String apn = netinfo.getExtraInfo();
			if (null == apn) {
				apn = "ChinaTelecom";
			}
			return apn;
		}
		return typename;
	}
	
	/**
	 * Returns a new client on every call, or null when no active network is connected. For the
	 * three listed WAP APNs (matched ignoring case) it sends traffic through a fixed HTTP proxy on
	 * port 80, with a 100 KB socket buffer and redirects on. Every other network gets a default
	 * client, and both cases use 10 s connect and read timeouts.
	 */
	public static HttpClient getHttpClient(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return null;
		}

		HttpClient httpClient = null;
		String apn = info.getExtraInfo();
		if (apn != null && ("cmwap".equalsIgnoreCase(apn) || "3gwap".equalsIgnoreCase(apn) || "uniwap".equalsIgnoreCase(apn))) {
			HttpParams p = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(p, 1000 * 10);
			HttpConnectionParams.setSoTimeout(p, 1000 * 10);

			HttpConnectionParams.setSocketBufferSize(p, 100 * 1024);
			HttpClientParams.setRedirecting(p, true);
			HttpHost proxy = new HttpHost("10.0.0.172", 80);
			p.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			
			httpClient = new DefaultHttpClient(p);
			
		} else {
			httpClient = new DefaultHttpClient();
			HttpParams p = httpClient.getParams();
			p.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 1000 * 10);
			p.setParameter(CoreConnectionPNames.SO_TIMEOUT, 1000 * 10);
		}
		return httpClient;
	}
	
	/**
	 * This only reflects the system's view of the active network, not whether any server can be
	 * reached.
	 */
	public static boolean isConnected(Context context){
		ConnectivityManager conn= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}else
			return true;
	}
	
	/**
	 * Stores each key with the string form optString gives its value, so nested objects and arrays
	 * come back as JSON text; keys whose optString result is null are skipped.
	 */
	public static Map json2map(JSONObject json){
		Map<String, String> map = new HashMap<String, String>();
        for (Iterator iter = json.keys(); iter.hasNext();) {
                String key = String.valueOf(iter.next());
                String value = (key == null ? null : json.optString(key, null));
                if (key != null && value != null){
                	map.put(key, value);
                }
        }
        return map;
	}
	
	/**
	 * Keys must be Strings or the cast throws, and that is not caught. A JSONException stops
	 * copying at that entry, because the catch is outside the loop, and the entries already put
	 * are returned.
	 */
	public static JSONObject map2json(Map map) {
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry item : ((Set<Map.Entry>) map.entrySet())) {
				json.put((String) item.getKey(), item.getValue());
			}
		} catch (JSONException e) {
		    e.printStackTrace(); 
		}
		return json;
	}
	
	/**
	 * Turns the map into JSON, then UTF-8 bytes, then Base64Encrypt output. It returns a pair
	 * whose name is that encoded text and whose value is the SignUtil signature of the same bytes,
	 * or null if any step throws.
	 */
	public static BasicNameValuePair packReqParams(Map paramsMap) {
		try { 
			 // 将请求消息转换为Json格式。
			JSONObject jsonObj = map2json(paramsMap); 
			// 将该Json数据String化，并将里面的数据用Base64加密的方式加密。
			byte[] data = Base64Encrypt.encode(jsonObj.toString().getBytes(CHAR_CODE));
			// 将密码消息变为String。
			String dataStr = new String(data);
			// 生成验证签名。
			String sign = SignUtil.genSign_PkReq(data);  
			return new BasicNameValuePair(dataStr, sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Shows a dialog offering network settings, with NetSettingsClickListener on the positive
	 * button and NetCancelClickListener on the negative one; the context must be able to host a
	 * dialog, such as an Activity.
	 */
	public static void setNetworkMethod(final Context context) {  
        //提示对话框  
        AlertDialog.Builder builder=new AlertDialog.Builder(context).setTitle("网络设置提示") 
        .setMessage("网络连接不可用,是否进行设置?") 
        .setPositiveButton("设置", new NetSettingsClickListener(context)).setNegativeButton("取消", new NetCancelClickListener()); 
        builder.show(); 
    } 

	/**
	 * Sorts the keys, leaves out sign, and joins only the non-empty values with '&', without their
	 * keys, before signing with privateKey. Example: {b:"2", a:"1", c:""} gives "1&2". The keys
	 * must be mutually comparable Strings.
	 */
	public static String signAuthReqParams(Map paramsMap, String privateKey) {
		List keys = new ArrayList(paramsMap.keySet());
		keys.remove(K_SIGN);
		Collections.sort(keys);

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keys.size(); i++) {
			String param = (String) paramsMap.get(keys.get(i));
			if (null != param && param.length() > 0) { 
				if (sb.length() > 0) {
					sb.append('&');
				} 
				sb.append(param);
			}
		}
		 
		return SignUtil.genSign_AuthSign(sb.toString(), privateKey);
	}
	/**
	 * Appends "key=value&" for each non-empty value in sorted key order, then privateKey, and
	 * returns the MD5 from EncryptUtil.getMD5Str. Example: {b:"2", a:"1"} with key K hashes
	 * "a=1&b=2&K". Unlike signAuthReqParams, a key named sign is not removed.
	 */
	public static String signAuthReqParams2(Map paramsMap, String privateKey) {
		List keys = new ArrayList(paramsMap.keySet());
		Collections.sort(keys);

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.get(i);
			String param = (String) paramsMap.get(key);
			if (null != param && param.length() > 0) { 
				if (sb.length() > 0) { 
					sb.append(key);sb.append("=");sb.append(param);sb.append('&');
				} 
				else{
					sb.append(key);sb.append("=");sb.append(param);sb.append('&');
				}
			}
		} 
		// With no non-empty values the hashed text is privateKey alone.
		sb.append(privateKey);
		return EncryptUtil.getMD5Str(sb.toString());
	}
	  
	/**
	 * Compares sign, ignoring case, with the SignUtil response signature of dataStr's UTF-8 bytes.
	 * Only on a match does it decode them with Base64Encrypt and parse JSON; a mismatch, a null
	 * sign or any exception gives null.
	 */
	public static JSONObject unpackRespParams(String dataStr, String sign) {
		// 将消息转换为数组。
		try {
			byte[] data;
			data = dataStr.getBytes(CHAR_CODE);
			// 验证签名是否可以通过，以保证消息没有被破坏。
			String expectedSign = SignUtil.genSign_PkResp(data);
			if (expectedSign.equalsIgnoreCase(sign)) {
				// 如果验证通过，对消息进行Base64解密。
				data = Base64Encrypt.decode(data); 
				return new JSONObject(new String(data));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
