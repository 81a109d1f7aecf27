/*
 * Sends SDP REST requests off the caller's thread and posts each reply to the constructor's
 * Handler. request() builds the URL with makeUrl() on the caller's thread, then starts a worker
 * thread. The worker opens an HttpURLConnection, registers it in m_connections so stopAsyncTask()
 * can disconnect it, and reads the body with readAll(). Then, holding m_syncObj, it compares the
 * generation it captured at start with the current one, and only if they match does it fill the
 * search lists and post the Message.
 */
package com.lge.tv.remoteapps.networks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Utils.PreferenceUtil;
import com.lge.tv.remoteapps.params.SDPParamsBase;
import com.lge.tv.remoteapps.params.SDPParamsDeviceLogging;
import com.lge.tv.remoteapps.params.SDPParamsNowNHot;
import com.lge.tv.remoteapps.params.SDPParamsSearch;
import com.lge.tv.remoteapps.parser.SDPModelBase;
import com.lge.tv.remoteapps.parser.SDPModelCategory;
import com.lge.tv.remoteapps.parser.SDPParserSearch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * Client of LG's SDP content server. Each request runs on its own thread and its reply is posted to the
 * handler as Message{what = request code, arg1 = RES_SUCCESS (1) or RES_FAILURE (-1), arg2 = HTTP status
 * (0 when none came back), obj = the reply body (or the error text)}.
 * <p>
 * URL: p.m_strSDPURL (the TV's X-SDP-URL; without it the request fails) + SDP_SERVER_REST + path, parameters in the
 * query string (for POST too), headers from p.getHeder():
 * <pre>
 * 0 A001  GET  secure/authentication.xml
 * 1,2,3 S002 GET search/searchResult.xml?query&amp;category&amp;startindex&amp;maxresults&amp;version (lists filled by SDPParserSearch)
 * 4 G001  GET  log/deviceLog.xml
 * 5 L002  POST log/deviceBatch.xml?code&amp;param_values
 * 6 H001  POST nownhot/&lt;BasePie.NOW_N_HOT_TARGET_URL_MENU&gt;/list.xml?index&amp;max&amp;ibis_device_source_type&amp;ibis_valuelist&amp;ibis_channel_mapid
 * 7 H002  POST nownhot/&lt;BasePie.NOW_N_HOT_TARGET_URL_MENU&gt;/item_detail.xml?item_id&amp;type
 * 8 H003  POST pinup/&lt;BasePie.NOW_N_HOT_IS_PIN_UP&gt;/set_pinup.xml?item_id&amp;type
 * 9 F001  GET  secure/remoteapp/pairing.xml, 10 F004 GET secure/remoteapp/password.xml
 * </pre>
 */
public class SDPRequestHandler extends SDPRequestBase {

	/** Held while a reply is parsed into the caller's lists and by the callers while they read them. */
	public static final Object m_syncObj = new Object();

	/**
	 * Connect and read timeouts in milliseconds; they apply separately, the read one to each
	 * blocking read, so a slow reply can take longer than 10 s in total.
	 */
	private static final int TIMEOUT = 10000;

	private Handler m_handler;
	/** Bumped by stopAsyncTask(): replies of requests started before are dropped. */
	private volatile int m_generation = 0;
	/**
	 * Connections still in use, guarded by its own monitor because worker threads add and remove
	 * entries while stopAsyncTask() iterates them.
	 */
	private final ArrayList<HttpURLConnection> m_connections = new ArrayList<HttpURLConnection>();

	public SDPRequestHandler(Context context, Handler handler) {
		m_handler = handler;
	}

	public void GetData(int reqId, SDPParamsBase params) {
		request(reqId, params, false, null, null);
	}

	public void GetData(int reqId, SDPParamsSearch params, ArrayList<SDPModelCategory> categories, ArrayList<SDPModelBase> results) {
		request(reqId, params, false, categories, results);
	}

	public void PostData(int reqId, SDPParamsBase params) {
		request(reqId, params, true, null, null);
	}

	/** Cancels the requests under way: their replies are not posted. */
	public void stopAsyncTask() {
		// The bump comes before the disconnects, so a worker that fails because its connection was
		// cut already sees the new generation and drops its error instead of posting it.
		m_generation++;
		synchronized (m_connections) {
			for (HttpURLConnection conn : m_connections)
				conn.disconnect();
			m_connections.clear();
		}
	}

	/** Cancels the requests under way (the callers go on with new requests on the same handler). */
	public void exit() {
		stopAsyncTask();
	}

	private void request(final int reqId, final SDPParamsBase params, final boolean isPost,
			final ArrayList<SDPModelCategory> categories, final ArrayList<SDPModelBase> results) {
		// Captured on the caller's thread, so any stopAsyncTask() after this call cancels the
		// request: for example, 3 is captured, a stop makes m_generation 4, and the reply is
		// dropped.
		final int generation = m_generation;
		// Built before the thread starts, so the BasePie and preference values are read at call
		// time; a ClassCastException for mismatched params is thrown here, out of
		// GetData/PostData.
		final String url = makeUrl(reqId, params);
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				int result = RES_FAILURE;
				String body;
				HttpURLConnection conn = null;
				try {
					// Checked inside the worker so that a missing address reaches the handler like
					// any other failure, with RES_FAILURE and status 0.
					if (TextUtils.isEmpty(params.m_strSDPURL))
						throw new IOException("no SDP server address (the TV's tv_header gave none)");
					Log.i("lg", "[SDP] " + (isPost ? "POST " : "GET ") + url);
					conn = (HttpURLConnection) new URL(url).openConnection();
					synchronized (m_connections) {
						m_connections.add(conn);
					}
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod(isPost ? "POST" : "GET");
					if (params.getHeder() != null) {
						for (Map.Entry<String, String> header : params.getHeder().entrySet())
							conn.setRequestProperty(header.getKey(), header.getValue());
					}
					if (isPost) {
						conn.setDoOutput(true);
						// POST carries no body because all parameters are in the query string; a
						// fixed length of 0 and closing the stream send an empty request body.
						conn.setFixedLengthStreamingMode(0);
						conn.getOutputStream().close();
					}
					status = conn.getResponseCode();
					// getErrorStream() may return null; the body is then empty and becomes "HTTP
					// <status>" below, for example "HTTP 404".
					InputStream in = (status >= 200 && status < 300) ? conn.getInputStream() : conn.getErrorStream();
					body = (in == null) ? "" : readAll(in);
					if (status >= 200 && status < 300)
						result = RES_SUCCESS;
					else if (TextUtils.isEmpty(body))
						body = "HTTP " + status;
				} catch (Exception e) {
					// Any exception, including one caused by a disconnect from stopAsyncTask(),
					// leaves result as RES_FAILURE with the exception text as body; status keeps
					// any code already read.
					Log.e("lg", "[SDP] request " + reqId + " failed: " + e.toString());
					body = e.toString();
				} finally {
					if (conn != null) {
						synchronized (m_connections) {
							// Removed before disconnecting so that the list holds only connections
							// a stop still needs to cut.
							m_connections.remove(conn);
						}
						conn.disconnect();
					}
				}
				Log.i("lg", "[SDP] reply " + reqId + " (" + status + "): " + body);

				// Callers that lock m_syncObj while reading categories and results never see them
				// half filled by the parser.
				synchronized (m_syncObj) {
					Handler handler = m_handler;
					if (generation != m_generation || handler == null) {
						Log.w("lg", "[SDP] request " + reqId + " was stopped. so ignore the reply.");
						return;
					}
					// Only the search overload passes lists, and they are filled on this worker
					// before the message is posted, so the handler finds them ready.
					if (result == RES_SUCCESS && categories != null && results != null)
						new SDPParserSearch().setData(body, new Object[] { categories, results }, reqId);
					// The Message is set as what = reqId, arg1 = result, arg2 = HTTP status, obj =
					// body.
					Message msg = handler.obtainMessage(reqId, result, status, body);
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	private String makeUrl(int reqId, SDPParamsBase params) {
		String base = params.m_strSDPURL == null ? "" : params.m_strSDPURL;
		StringBuilder sb = new StringBuilder(base);
		if (!base.endsWith("/"))
			sb.append('/');
		sb.append(SDP_SERVER_REST);

		switch (reqId) {
		case REQ_SDP_A001:
			sb.append(SDP_REST_URL_A001);
			break;
		case REQ_SDP_S002_01:
		case REQ_SDP_S002_02:
		case REQ_SDP_S002_MORE_LIST: {
			// All three search ids require SDPParamsSearch; any other params type fails the cast
			// on the caller's thread.
			SDPParamsSearch p = (SDPParamsSearch) params;
			sb.append(SDP_REST_URL_S002);
			appendParam(sb, SDPParamsSearch.PARAM_KEY_QUERY, p.query);
			appendParam(sb, SDPParamsSearch.PARAM_KEY_CATEGORY, p.category);
			appendParam(sb, SDPParamsSearch.PARAM_KEY_START_INDEX, p.startindex);
			appendParam(sb, SDPParamsSearch.PARAM_KEY_MAX_RESULTS, p.maxresults);
			appendParam(sb, SDPParamsSearch.PARAM_KEY_VERSION, p.version);
			break;
		}
		case REQ_SDP_G001:
			sb.append(SDP_REST_URL_G001);
			break;
		case REQ_SDP_L002: {
			SDPParamsDeviceLogging p = (SDPParamsDeviceLogging) params;
			sb.append(SDP_REST_URL_L002);
			appendParam(sb, SDPParamsDeviceLogging.PARAM_KEY_CODE, p.code);
			appendParam(sb, SDPParamsDeviceLogging.PARAM_KEY_PARAM_VALUES, p.param_values);
			break;
		}
		case REQ_SDP_H001:
			sb.append(SDP_REST_URL_H001_0).append(BasePie.NOW_N_HOT_TARGET_URL_MENU).append(SDP_REST_URL_H001_2);
			appendParam(sb, SDPParamsNowNHot.PARAM_INDEX, BasePie.NOW_N_HOT_REQUEST_INDEX);
			appendParam(sb, SDPParamsNowNHot.PARAM_MAX, BasePie.NOW_N_HOT_REQUEST_MAX);
			// The TV's saved EPG info takes precedence; a null or empty preference falls back to
			// the SDPParamsNowNHot default, and the same holds for the value list and channel map.
			appendParam(sb, SDPParamsNowNHot.PARAM_DEVICE_SRC,
					orDefault(PreferenceUtil.getTvEPGInfoDeviceSourceType(), SDPParamsNowNHot.param_device_source));
			appendParam(sb, SDPParamsNowNHot.PARAM_VALUE_LIST,
					orDefault(PreferenceUtil.getTvEPGInfoValueList(), SDPParamsNowNHot.param_value_list));
			appendParam(sb, SDPParamsNowNHot.PARAM_CHANNEL_MAP,
					orDefault(PreferenceUtil.getTvEPGInfoChannelMap(), SDPParamsNowNHot.param_channel_map));
			break;
		case REQ_SDP_H002:
			sb.append(SDP_REST_URL_H001_0).append(BasePie.NOW_N_HOT_TARGET_URL_MENU).append(SDP_REST_URL_H002);
			appendParam(sb, SDPParamsNowNHot.PARAM_ITEM_ID, BasePie.NOW_N_HOT_DETAIL_ID);
			appendParam(sb, SDPParamsNowNHot.PARAM_TYPE, BasePie.NOW_N_HOT_DETAIL_TYPE);
			break;
		case REQ_SDP_H003:
			sb.append(SDP_REST_URL_H003).append(BasePie.NOW_N_HOT_IS_PIN_UP).append(SDP_REST_URL_H003_2);
			appendParam(sb, SDPParamsNowNHot.PARAM_ITEM_ID, BasePie.NOW_N_HOT_DETAIL_ID);
			appendParam(sb, SDPParamsNowNHot.PARAM_TYPE, BasePie.NOW_N_HOT_DETAIL_TYPE);
			break;
		case REQ_SDP_F001:
			sb.append(SDP_REST_URL_F001);
			break;
		case REQ_SDP_F004:
			sb.append(SDP_REST_URL_F004);
			break;
		default:
			// An unknown id only logs, so the request is still sent to the bare REST base URL.
			Log.e("lg", "[SDP] unknown request " + reqId);
		}
		return sb.toString();
	}

	private static String readAll(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[4096];
			int n;
			// The loop ends at -1 (end of stream); read() on a non-empty buffer blocks until at
			// least one char, so 0 does not occur.
			while ((n = reader.read(buf)) > 0)
				sb.append(buf, 0, n);
			return sb.toString();
		} finally {
			reader.close();
		}
	}

	private static String orDefault(String value, String def) {
		return TextUtils.isEmpty(value) ? def : value;
	}

	private static void appendParam(StringBuilder sb, String key, String value) {
		// The first parameter gets '?' and later ones '&', for example ?query=a&category=b; the
		// whole builder is searched, so a '?' already in the base URL makes the first one '&'.
		sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(key).append('=');
		try {
			// A null value is sent as an empty "key="; URLEncoder uses form encoding, so a space
			// becomes '+'.
			sb.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			sb.append(value);
		}
	}
}
