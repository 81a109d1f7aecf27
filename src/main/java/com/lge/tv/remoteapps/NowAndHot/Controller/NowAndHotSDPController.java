/*
 * Builds Now & Hot requests to an SDP server and hands the raw server response to a listener. Each
 * public request method writes its parameters and a menu key into static BasePie fields, then
 * calls one shared builder. The builder copies the selected device's stored SDP credentials and
 * headers and posts through SDPRequestHandler. The reply arrives in nowAndHotHandler, which
 * forwards a success to OnRequestEndListener or shows a dialog.
 */
package com.lge.tv.remoteapps.NowAndHot.Controller;

import Util.PopupUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lge.socialcenter.util.Log;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.LogSavedOnFile;
import com.lge.tv.remoteapps.db.SDPInfoListTable;
import com.lge.tv.remoteapps.networks.SDPRequestHandler;
import com.lge.tv.remoteapps.params.SDPParamsBase;
import com.lge.tv.remoteapps.params.SDPParamsNowNHot;

import java.util.ArrayList;
import java.util.Map;

public class NowAndHotSDPController {
	private SDPRequestHandler m_SDPRequestHandler;
	private Context _context;
	/**
	 * The entries are joined with '#' into param_values; an empty list yields an empty string.
	 */
	private ArrayList<String> m_arNowNHot = new ArrayList<String>();

	private OnRequestEndListener onRequestEndListener;

	public NowAndHotSDPController(Context $context, OnRequestEndListener $listener) {
		this._context = $context;
		// nowAndHotHandler is a field initializer, and initializers run before the constructor
		// body, so it already exists here.
		this.m_SDPRequestHandler = new SDPRequestHandler(_context, nowAndHotHandler);
		this.onRequestEndListener = $listener;
	}

	/**
	 * nReqID goes to PostData unchanged; callers pass 6 for list menus, 7 for a description and 8
	 * for pin-up. This reads BasePie.selectedDeviceUnit, which must be set or this throws.
	 */
	private void getNowNHotDataFromSDPServer(int nReqID) {
		SDPInfoListTable tblSDPInfoList = SDPInfoListTable.getInst(_context);
		SDPParamsBase sdpParamBase =
			tblSDPInfoList.findSDPInfoByUuid(BasePie.selectedDeviceUnit.uuid);

		Log.w("NowNHot", " BasePie SelectedDevice uuid = "
				+ BasePie.selectedDeviceUnit.uuid);

		// When no SDP entry is stored for the device, the request is dropped and the open progress
		// dialog is replaced by an error dialog.
		if (sdpParamBase != null) {
			SDPParamsNowNHot sdpParamNowNHot = new SDPParamsNowNHot();

			sdpParamNowNHot.m_strSDPURL = sdpParamBase.m_strSDPURL;
			sdpParamNowNHot.m_strDeviceUUID = sdpParamBase.m_strDeviceUUID;
			sdpParamNowNHot.m_strPhoneUUID = sdpParamBase.m_strPhoneUUID;
			sdpParamNowNHot.m_strDeviceSecret = sdpParamBase.m_strDeviceSecret;
			sdpParamNowNHot.m_strSessionID = sdpParamBase.m_strSessionID;

			// Only String-valued headers are copied; values of any other type are skipped.
			for (Map.Entry<String, ?> entry : sdpParamBase.getHeder().entrySet()) {
				if (entry.getValue() instanceof String)
					sdpParamNowNHot.addHeader(entry.getKey(), (String)entry.getValue());
			}

			// This is reset before joining so that the length check below sees an empty string.
			sdpParamNowNHot.param_values = "";

			// Join the list entries with '#'
			for (int i = 0; i < m_arNowNHot.size(); i++) {
				// The first entry is taken as-is, so there is no leading separator: ["a","b","c"]
				// gives "a#b#c".
				sdpParamNowNHot.param_values
						= (sdpParamNowNHot.param_values.length() == 0) ? m_arNowNHot.get(i) : sdpParamNowNHot.param_values
						+ "#" + m_arNowNHot.get(i);
			}

			Log.d("sendLogEvent", "params:" + sdpParamNowNHot.param_values);

			m_SDPRequestHandler.PostData(nReqID, sdpParamNowNHot);
		} else {
			PopupUtil.closeProgressDialog();
			PopupUtil.showErrorDialog(_context, "", _context.getResources().getString(R.string.nownhot_sdp_error));
		}
	}

	/**
	 * The list requests differ only in the menu code. They share static BasePie fields, so a later
	 * call overwrites an earlier call's index, max and menu.
	 */
	public void getNowOnTvData(String $index, String $max) {
		BasePie.NOW_N_HOT_REQUEST_INDEX = $index;
		BasePie.NOW_N_HOT_REQUEST_MAX = $max;
		BasePie.NOW_N_HOT_TARGET_URL_MENU = "MEBI100";
		getNowNHotDataFromSDPServer(6);
	}

	public void getTvShowVodData(String $index, String $max) {
		BasePie.NOW_N_HOT_REQUEST_INDEX = $index;
		BasePie.NOW_N_HOT_REQUEST_MAX = $max;
		BasePie.NOW_N_HOT_TARGET_URL_MENU = "MEBI200";
		getNowNHotDataFromSDPServer(6);
	}

	public void getMovieVodData(String $index, String $max) {
		BasePie.NOW_N_HOT_REQUEST_INDEX = $index;
		BasePie.NOW_N_HOT_REQUEST_MAX = $max;
		BasePie.NOW_N_HOT_TARGET_URL_MENU = "MEBI300";
		getNowNHotDataFromSDPServer(6);
	}

	public void getRecommendData(String $index, String $max) {
		BasePie.NOW_N_HOT_REQUEST_INDEX = $index;
		BasePie.NOW_N_HOT_REQUEST_MAX = $max;
		BasePie.NOW_N_HOT_TARGET_URL_MENU = "MEBI400";
		getNowNHotDataFromSDPServer(6);
	}

	public void getPinUpData(String $index, String $max) {
		BasePie.NOW_N_HOT_REQUEST_INDEX = $index;
		BasePie.NOW_N_HOT_REQUEST_MAX = $max;
		BasePie.NOW_N_HOT_TARGET_URL_MENU = "MEBI500";
		getNowNHotDataFromSDPServer(6);
	}

	/**
	 * This sets the detail id and type and leaves the index and max from earlier list calls
	 * untouched.
	 */
	public void getDescriptionInfo(String $programId, String $type) {
		BasePie.NOW_N_HOT_DETAIL_ID = $programId;
		BasePie.NOW_N_HOT_DETAIL_TYPE = $type;
		BasePie.NOW_N_HOT_TARGET_URL_MENU = "description";
		getNowNHotDataFromSDPServer(7);
	}

	public void getRequestPinUp(String $isPinUp, String $programId, String $type) {
		BasePie.NOW_N_HOT_DETAIL_TYPE = $type;
		BasePie.NOW_N_HOT_DETAIL_ID = $programId;
		BasePie.NOW_N_HOT_IS_PIN_UP = $isPinUp;
		BasePie.NOW_N_HOT_TARGET_URL_MENU = "pin_up";
		getNowNHotDataFromSDPServer(8);
	}

	/**
	 * It is created with the no-argument Handler constructor, so messages run on the looper of the
	 * thread that builds this controller.
	 */
	private Handler nowAndHotHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String kResultXML = (String) msg.obj;
			if (!TextUtils.isEmpty(kResultXML)) {
				// An arg1 of 1 means success and -1 means the text is an error message to show;
				// non-empty text with any other arg1 is ignored.
				if (msg.arg1 == 1) {
					on_receive_server_response(kResultXML);
				} else if (msg.arg1 == -1) {
					PopupUtil.closeProgressDialog();
					PopupUtil.showMessageDialog(_context,
							_context.getString(R.string.app_name), ""
									+ kResultXML, _context.getString(
									android.R.string.ok), null);
				}
			} else {
				// Null or empty response text is treated as a failure whatever arg1 holds.
				LogSavedOnFile.doLogSavedOnFile("Now&Hot handleMessage is NULL");
				Log.e("lg", "Now&Hot handleMessage is NULL");
				PopupUtil.closeProgressDialog();
				PopupUtil.showErrorDialog(_context, "", _context.getResources().getString(R.string.nownhot_sdp_error));
			}
		}
	};

	/**
	 * Without a listener, the successful response is discarded.
	 */
	protected void on_receive_server_response(String $resultXml) {
		if (onRequestEndListener != null) {
			onRequestEndListener.onRequestEnd($resultXml);
		}
	}
}
