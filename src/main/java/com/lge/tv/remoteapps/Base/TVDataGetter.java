/*
 * Fetches data from the TV over HTTP on background threads and hands each result to the callback
 * registered by the caller, on the main thread. Every request method starts its own thread and
 * runs a blocking GET through HttpRequestHandler with a URL built by URLMaker. It then posts a
 * Message to InnerDataHandler, whose what code selects the result type. The handler turns timeout
 * and connection-error strings into messages for the current activity's handler and passes
 * everything else to invokeCallback. Requests run independently, so results may arrive in any
 * order.
 */
package com.lge.tv.remoteapps.Base;

import Networks.HttpRequestHandler;
import Networks.NetworkResponse;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import bases.MTObject;

import com.lge.tv.remoteapps.Utils.URLMaker;


@SuppressLint("HandlerLeak")
public class TVDataGetter extends MTObject {

	private InnerDataHandler _handler;

	/**
	 * Result type codes travel in Message.what and serve as case labels in handleMessage, so they
	 * must stay compile-time constants; several request methods write the literal values 0 to 3
	 * directly, so a change here has to be mirrored there.
	 */
	protected final int	_RESULT_TYPE_STRING = 0;
	protected final int _RESULT_TYPE_BITMAP = 1;
	protected final int _RESULT_TYPE_REMOTE_BITMAP = 2;
	protected final int _RESULT_TYPE_CAPTURE_RESULT = 3;
	protected final int _RESULT_TYPE_SEARCH = 4;

	/**
	 * The callback is registered first; the handler is bound to the main looper explicitly, so the
	 * getter can be built on any thread.
	 */
	public TVDataGetter(Object $caller, String $method) {
		super();
		registerCallback($caller, $method);
		_handler = new InnerDataHandler();
	}

	public void requestDataForNavigation(final String $page, final String $cpid, final String[] $keyArr,
			final String[] $valueArr) {
		Log.d("lg", "requestDataForNavigation");

		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpRequestHandler hr = new HttpRequestHandler();
				NetworkResponse response = hr.requestGet(URLMaker.getFullUrlForNavigation($page, $cpid, $keyArr,
						$valueArr)); // http request
				// Unlike the other string requests, this one builds its own message instead of
				// going through intermediateResult; a null response is dropped here, so the
				// callback is never called for it.
				if (response == null) return;
				Message KMsg = _handler.obtainMessage();
				KMsg.what = 0;
				KMsg.obj = response.msg;
				// arg1 carries the response's instance id, which handleMessage compares with the
				// current activity's hashCode before forwarding an error; arg2 is copied onto the
				// CONNECTION_ERROR message sent to the activity.
				KMsg.arg1 = response.prevInstanceId;
				KMsg.arg2 = 239;
				_handler.sendMessage(KMsg);

			}
		}).start();
	}

	public void requestDataForAutoPairing(final String ipAddress, final int port) {

		Log.d("lg", "[requestDataForAutoPairing] ipAddress: " + ipAddress + " , port: " + port);

		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpRequestHandler hr = new HttpRequestHandler();
				NetworkResponse response = hr.requestGet(URLMaker.getFullUrlForAutoPairing(ipAddress, port)); // http
																												// request
				_handler.intermediateResult(response, 0);
			}
		}).start();
	}

	public void requestData(final String $target) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpRequestHandler hr = new HttpRequestHandler();
				NetworkResponse response = hr.requestGet(URLMaker.getFullUrlForData($target)); // http
																								// request
				_handler.intermediateResult(response, 0);
			}
		}).start();
	}

	public void requestData(final String $target, final String[] $keyArr, final String[] $valueArr) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpRequestHandler hr = new HttpRequestHandler();
				NetworkResponse response = hr.requestGet(URLMaker.getFullUrlForData($target, $keyArr, $valueArr)); // http
																													// request
				_handler.intermediateResult(response, 0);
			}
		}).start();
	}

	public void requestDataForSearch(final String $target, final String[] $keyArr, final String[] $valueArr) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpRequestHandler hr = new HttpRequestHandler();
				// Same URL as the keyed requestData, but tagged as a search result so
				// handleMessage applies the search error rules.
				NetworkResponse response = hr.requestGet(URLMaker.getFullUrlForData($target, $keyArr, $valueArr)); // http
																													// request
				_handler.intermediateResult(response, _RESULT_TYPE_SEARCH);
			}
		}).start();
	}

	public void requestImage(final String $target, final String[] $keyArr, final String[] $valueArr,
			final String $contentType) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpRequestHandler hr = new HttpRequestHandler();
				BitmapDrawable KResult = hr.requestGetImage(URLMaker.getFullUrlForData($target, $keyArr, $valueArr),
						$contentType); // http
										// request
				Message KMsg = _handler.obtainMessage();
				// Posted even when the image is null, so the callback must accept a null drawable.
				KMsg.what = 1;
				KMsg.obj = KResult;
				_handler.sendMessage(KMsg);
			}
		}).start();
	}

	public void requestCaptureImage(final String $target, final String[] $keyArr, final String[] $valueArr,
			final String $contentType) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpRequestHandler hr = new HttpRequestHandler();
				CaptureReturnUnit KResult = hr.requestGetCaptureImage(URLMaker.getFullUrlForData($target, $keyArr,
						$valueArr), $contentType); // http request
				Message KMsg = _handler.obtainMessage();
				KMsg.what = 3;
				KMsg.obj = KResult;
				_handler.sendMessage(KMsg);
			}
		}).start();
	}

	public void requestRemoteImage(final String $url, final int $arg1, final boolean $isScaling) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// RemoteImage 를 가져옴
				HttpRequestHandler hr = new HttpRequestHandler();
				BitmapDrawable KResult = hr.requestGetRemoteImage($url, $isScaling); // http
																				// request
				Message KMsg = _handler.obtainMessage();
				KMsg.what = 2;
				KMsg.obj = KResult;
				// arg1 and the URL in the bundle are handed back to the callback with the image,
				// unchanged from the call.
				KMsg.arg1 = $arg1;
				Bundle bundle = new Bundle();
				bundle.putString("url", $url);
				KMsg.setData(bundle);

				_handler.sendMessage(KMsg);
			}
		}).start();
	}

	public class InnerDataHandler extends Handler {

		public InnerDataHandler() {
			// Bound to the main looper, so handleMessage and every callback run on the UI thread
			// whichever thread posted the message.
			super(Looper.getMainLooper());
		}

		/**
		 * 결과를 받아 나이스하게 만들어서 핸들러를 거치도록 한다.
		 * 
		 * @param $response
		 * @param type
		 */
		protected void intermediateResult(NetworkResponse $response, int type) {
			BasePie.showLogWithClassNameLineNumeAndMsg(new Throwable().fillInStackTrace(), "intermediateResult: "
					+ $response);
			// A null response produces no message, so neither a callback nor an error reaches
			// anyone.
			if ($response != null) {
				Message KMsg = obtainMessage();
				KMsg.obj = $response.msg;
				KMsg.arg1 = $response.prevInstanceId;
				KMsg.what = type;
				sendMessage(KMsg);
			}
		}

		@Override
		public void handleMessage(Message $msg) {

			// Messages arriving while no activity is current, or while its handler is null, are
			// discarded, plain results included, so the callback is not called.
			if (BasePie.curActivity == null) {
				Log.e("lg", "BasePie.curActivity is null!! so return!");
			} else if ((((LGBaseActivity) BasePie.curActivity).handler) == null) {
				Log.e("lg", "BasePie.curActivity.handler is null!! so return!");
			} else {
				String kResult;

				int prevActivityId = $msg.arg1;

				switch ($msg.what) {
				case _RESULT_TYPE_BITMAP:
					invokeCallback((BitmapDrawable) $msg.obj);
					break;
				case _RESULT_TYPE_REMOTE_BITMAP:
					// 서버에서 받은 이미지 데이터를 BitMapDrawable 형태로 넘겨준다.
					Log.e("lg", "_RESULT_TYPE_REMOTE_BITMAP.." + $msg.getData().getString("url"));
					invokeCallback((BitmapDrawable) $msg.obj, $msg.arg1, $msg.getData().getString("url"));
					break;
				case _RESULT_TYPE_STRING:
					kResult = (String) $msg.obj;

					// A null string skips both error checks and reaches the callback as null.
					if (kResult != null) {
						// Timeout 인 경우 메세지 처리
						try {
							// Case-insensitive test of the first 15 characters against
							// "TIMEOUT_ERROR: ", so "timeout_error: read" matches; a match goes to
							// the activity as what 101 and ends the case, so the callback is never
							// called for it.
							if (kResult.regionMatches(true, 0, "TIMEOUT_ERROR: ", 0, "TIMEOUT_ERROR: ".length())) {
								// timeout

								Message msg = Message.obtain();
								msg.obj = kResult;
								msg.what = 101;

								// Forwarded only when the current activity's hashCode equals arg1;
								// a response carrying id 123 that arrives after the user moved to
								// an activity hashing to 456 is logged and ignored.
								if (BasePie.curActivity != null && BasePie.curActivity.hashCode() != prevActivityId) {
									Log.w("lg", "Timeout occur! but activity is NOT same. so ignore! BasePie.curActivity.hashCode(): "
											+ BasePie.curActivity.hashCode() + " , prevActivityId: " + prevActivityId);
								} else {

									if (BasePie.curActivity != null) {

										Log.d("lg", "BasePie.curActivity.hashCode(): " + BasePie.curActivity.hashCode()
												+ " , prevActivityId: " + prevActivityId);
										((LGBaseActivity) BasePie.curActivity).handler.sendMessage(msg);
									}
								}
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							// An exception here also ends the case without calling the callback.
							break;
						}

						// CONNECTION ERROR인 경우 메세지 처리
						try {
							// Same handling for the 18-character "CONNECTION_ERROR: " prefix, sent
							// as what 102 with the incoming arg2 attached.
							if (kResult.regionMatches(true, 0, "CONNECTION_ERROR: ", 0, "CONNECTION_ERROR: ".length())) {
								Message msg = Message.obtain();
								msg.obj = kResult;
								msg.arg2 = $msg.arg2;
								msg.what = 102;

								if (BasePie.curActivity != null && BasePie.curActivity.hashCode() != prevActivityId) {
									Log.w("lg", "Timeout occur! but activity is NOT same. so ignore! BasePie.curActivity.hashCode(): "
											+ BasePie.curActivity.hashCode() + " , prevActivityId: " + prevActivityId);
								} else {

									if (BasePie.curActivity != null) {
										Log.d("lg", "BasePie.curActivity.hashCode(): " + BasePie.curActivity.hashCode()
												+ " , prevActivityId: " + prevActivityId);
										((LGBaseActivity) BasePie.curActivity).handler.sendMessage(msg);
									}
								}
								break;
							}

						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
					}

					// 정상인 경우만
					invokeCallback((String) $msg.obj);

					break;
				case _RESULT_TYPE_CAPTURE_RESULT:
					invokeCallback((CaptureReturnUnit) $msg.obj);
					break;
				case _RESULT_TYPE_SEARCH:
					kResult = (String) $msg.obj;
					if (kResult != null) {
						// CONNECTION ERROR인 경우 메세지 처리
						try {
							// Search counts only connection errors whose text lacks
							// "SocketTimeoutException"; those, and any "TIMEOUT_ERROR: " string,
							// go to the callback as normal data, and this what 102 carries no
							// arg2.
							if (kResult.regionMatches(true, 0, "CONNECTION_ERROR: ", 0, "CONNECTION_ERROR: ".length())
									&& !kResult.contains("SocketTimeoutException")) {
								Message msg = Message.obtain();
								msg.obj = kResult;
								msg.what = 102;

								if (BasePie.curActivity != null && BasePie.curActivity.hashCode() != prevActivityId) {
									Log.w("lg", "Timeout occur! but activity is NOT same. so ignore! BasePie.curActivity.hashCode(): "
											+ BasePie.curActivity.hashCode() + " , prevActivityId: " + prevActivityId);
								} else {

									if (BasePie.curActivity != null) {
										((LGBaseActivity) BasePie.curActivity).handler.sendMessage(msg);
									}
								}
								break;
							} else {
								invokeCallback((String) $msg.obj);
								break;
							}

						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
					}
					// Reached only when the string is null, since every non-null path above
					// breaks.
					invokeCallback((String) $msg.obj);
					break;
				}
			}
		}
	}
}
