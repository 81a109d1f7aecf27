/*
 * Drives the streamed TV picture through a loop of request, poll and play. start() sends the
 * streaming command, a daemon thread polls the stream URL until it answers 200, and the
 * main-looper handler then gives that URL to the video view. Poll results, player errors, TV
 * events and TV state reports all arrive as message ids on that one handler, and
 * handleVideoMessage decides whether to play, poll again, re-request after a delay or show a
 * message. The _isStarted flag gates most of these steps, so replies that arrive after stop() do
 * nothing. stopPlayback() clears queued retries and the poll thread before anything new is
 * scheduled.
 */
package com.lge.tv.remoteapps.Views;

import Util.StringUtil;
import Util.UiUtil;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BaseNumber;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.BaseString;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.SecondTVs.SecondTVBaseActivity;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The TV's live picture on the 2nd TV and mini TV screens.
 * start() asks the TV to stream (2ndTVStreaming: the TV's own picture, or the input
 * BasePie.streamingSourceUnit when the mini TV chose one), waits until the stream URL
 * answers and plays it in MyVideoView; stop() ends it. Messages are shown over the picture.
 */
public class StreamingVideoView extends RelativeLayout
{
	/**
	 * Public and static, so every instance shares it. It is set true when the player is prepared
	 * and false on error, completion or stopPlayback. The BAD_NETWORK message is shown only while
	 * it is true.
	 */
	public static boolean isStreamStart = false;

	public MyVideoView _videoview;
	private ImageView _progressImage;
	private TextView _msgOnVideo;

	private Handler _handler;
	/**
	 * The current URL poll. Each startCheckFile() replaces it and interrupts the old one, and
	 * stopPlayback() interrupts it and clears it.
	 */
	private Thread _checkFileThread;
	/**
	 * Keep-alive thread from TVController. start() creates it only while this field is null, so
	 * repeated start() calls reuse one thread. stop() interrupts it and clears it.
	 */
	private Thread _aliveThread;
	/**
	 * True from start() until stop(). Delayed messages and the TV's reply check it, so a queued
	 * retry cannot restart streaming after stop().
	 */
	private boolean _isStarted = false;
	/**
	 * Set only when the bad-network warning is shown, so GOOD_NETWORK hides that warning and no
	 * other message. showMsgOnVideo resets it because a newer message replaces the text.
	 */
	private boolean _isBadNetworkMsg = false;

	public StreamingVideoView(Context context)
	{
		super(context);
		init(context);
	}

	public StreamingVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.view_streaming_video, this, true);
		_videoview = (MyVideoView) findViewById(R.id.streaming_video);
		_progressImage = (ImageView) findViewById(R.id.streaming_progress);
		_msgOnVideo = (TextView) findViewById(R.id.streaming_msg);

		// Bound to the main looper so that messages posted from the poll thread update views on
		// the UI thread.
		_handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				handleVideoMessage(msg.what);
			}
		};

		_videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				Log.i("lg", "StreamingVideoView : video prepared");
				isStreamStart = true;
				showProgressImage(false);
				_msgOnVideo.setVisibility(View.GONE);
				_videoview.start();
			}
		});
		_videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e("lg", "StreamingVideoView : video error " + what + ", " + extra);
				isStreamStart = false;
				// Returning true marks the error as handled, so the player does not also fire its
				// completion callback. The URL is polled again after STREAM_DURATION milliseconds.
				_handler.sendEmptyMessageDelayed(SecondTVBaseActivity.RETRY_TO_PLAY_VIDEO, BaseNumber.STREAM_DURATION);
				return true;
			}
		});
		_videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// a live stream that ends has lost its segments: play it again
				isStreamStart = false;
				_handler.sendEmptyMessage(SecondTVBaseActivity.RETRY_TO_PLAY_VIDEO);
			}
		});
	}

	/** Asks the TV to stream and plays the stream once its URL answers. */
	public void start()
	{
		Log.i("lg", "StreamingVideoView.start()");
		// With no connected TV nothing is requested, and the message hides after 2 seconds.
		if (BasePie.connectedDeviceUnit == null) {
			showMsgOnVideo(getContext().getString(R.string.please_connect), 2);
			return;
		}
		// Clears any earlier run's poll thread and queued retries first, so calling start() twice
		// never leaves two polls or stale retries behind.
		stopPlayback();
		_isStarted = true;
		setVisibility(View.VISIBLE);
		// Publishes this handler in the static SecondTVBaseActivity.m_networkHandler. stop()
		// clears it only if it still holds this handler, so a later registration by another view
		// is kept.
		SecondTVBaseActivity.m_networkHandler = _handler;

		if (_aliveThread == null) {
			_aliveThread = new TVController().getSendAliveThread();
			_aliveThread.setDaemon(true);
			_aliveThread.start();
		}
		requestStreaming();
	}

	/** Stops the picture and tells the TV to stop streaming. */
	public void stop()
	{
		Log.i("lg", "StreamingVideoView.stop()");
		stopPlayback();
		if (_aliveThread != null) {
			_aliveThread.interrupt();
			_aliveThread = null;
		}
		if (SecondTVBaseActivity.m_networkHandler == _handler) {
			SecondTVBaseActivity.m_networkHandler = null;
		}
		if (_isStarted && BasePie.connectedDeviceUnit != null) {
			// The off command is sent only when a run was active and a TV is still connected, so a
			// stop() without a start() sends nothing.
			new TVController().cmdControlStream("off", String.valueOf(BaseNumber.STREAM_DURATION), String.valueOf(BaseNumber.STREAM_FILE_NUM));
		}
		_isStarted = false;
	}

	private void stopPlayback()
	{
		// Removes every message id that leads back into polling or playing, so a delayed retry
		// queued before the stop cannot fire afterwards. State messages such as NO_SIGNAL are not
		// in this list.
		for (int what : new int[] { SecondTVBaseActivity.RETRY_STREAMING, SecondTVBaseActivity.RETRY_STREAMING_SUB,
				SecondTVBaseActivity.RETRY_TO_PLAY_VIDEO, SecondTVBaseActivity.FIND_FILE_SUCCESS, SecondTVBaseActivity.FIND_FILE_FAIL }) {
			_handler.removeMessages(what);
		}
		if (_checkFileThread != null) {
			_checkFileThread.interrupt();
			_checkFileThread = null;
		}
		isStreamStart = false;
		_videoview.stopPlayback();
		showProgressImage(false);
	}

	private void requestStreaming()
	{
		showProgressImage(true);
		String kDuration = String.valueOf(BaseNumber.STREAM_DURATION);
		String kFileNum = String.valueOf(BaseNumber.STREAM_FILE_NUM);
		TVController kController = new TVController(this, "on_received_streaming_result");
		// An input is named only when mirroring is off and the chosen source unit has an index;
		// otherwise the command carries no input.
		if (!BasePie.mirroringMode && BasePie.streamingSourceUnit != null && !StringUtil.isNull(BasePie.streamingSourceUnit._idx)) {
			kController.cmdControlStream("on", kDuration, kFileNum, BasePie.streamingSourceUnit._idx);
		} else {
			kController.cmdControlStream("on", kDuration, kFileNum);
		}
		// Polling starts at once without waiting for the TV's reply, so the reply handler only has
		// to act on failure.
		startCheckFile();
	}

	public void on_received_streaming_result(String result)
	{
		// A reply that arrives after stop() is ignored.
		if (!_isStarted) return;
		LGNodePacket kPacket = ResponseXmlParser.parseEnvelopeXml(result);
		// On an unparsable or failed reply, playback stops and the TV-state message shows for 2
		// seconds. The command is then sent again after STREAMING_RETRY_TIME, and _isStarted stays
		// true so that retry goes ahead.
		if (kPacket == null || !kPacket.isSucceed()) {
			Log.e("lg", "StreamingVideoView : 2ndTVStreaming failed. " + result);
			stopPlayback();
			showMsgOnVideo(getContext().getString(R.string.msg_change_TV_state), 2);
			_handler.sendEmptyMessageDelayed(SecondTVBaseActivity.RETRY_STREAMING, SecondTVBaseActivity.STREAMING_RETRY_TIME);
		}
	}

	// waits until the stream URL answers 200
	private void startCheckFile()
	{
		if (_checkFileThread != null) _checkFileThread.interrupt();
		_checkFileThread = new Thread() {
			@Override
			public void run() {
				int i = 0;
				// Each round makes one HTTP check and then sleeps RETRY_TIME_CHECK_FILE ms. The
				// counter is tested after the check, so with RETRY_COUNT_CHECK_FILE = 3 the loop
				// checks 5 times (i = 0 to 4) before it posts FIND_FILE_FAIL.
				while (!isInterrupted()) {
					if (isStreamFileReady()) {
						_handler.sendEmptyMessage(SecondTVBaseActivity.FIND_FILE_SUCCESS);
						break;
					}
					if (i++ > SecondTVBaseActivity.RETRY_COUNT_CHECK_FILE) {
						_handler.sendEmptyMessage(SecondTVBaseActivity.FIND_FILE_FAIL);
						break;
					}
					try {
						Thread.sleep(SecondTVBaseActivity.RETRY_TIME_CHECK_FILE);
					} catch (InterruptedException e) {
						// An interrupt during the sleep ends the loop without posting a result.
						break;
					}
				}
				Log.i("lg", "StreamingVideoView check file thread is terminated! count: " + i);
			}
		};
		_checkFileThread.setDaemon(true);
		_checkFileThread.start();
	}

	private boolean isStreamFileReady()
	{
		// The URL is read again on every check. A null URL counts as not ready, so polling goes on
		// until the count runs out.
		String kUrl = BaseString.getStreamURL();
		if (kUrl == null) return false;
		HttpURLConnection kConn = null;
		try {
			kConn = (HttpURLConnection) new URL(kUrl).openConnection();
			// Both timeouts are four poll intervals long, which bounds how long one unanswered
			// check can hold up the loop.
			kConn.setConnectTimeout(SecondTVBaseActivity.RETRY_TIME_CHECK_FILE * 4);
			kConn.setReadTimeout(SecondTVBaseActivity.RETRY_TIME_CHECK_FILE * 4);
			// Only a final status of 200 counts as ready; any other status and any exception mean
			// not ready.
			return kConn.getResponseCode() == 200;
		} catch (Exception e) {
			return false;
		} finally {
			if (kConn != null) kConn.disconnect();
		}
	}

	private void handleVideoMessage(int what)
	{
		Log.d("lg", "StreamingVideoView message : " + what);
		Context ctx = getContext();
		switch (what) {
		case SecondTVBaseActivity.FIND_FILE_SUCCESS:
			if (!_isStarted) return;
			// Setting the URI makes the view prepare the stream. The prepared listener then starts
			// playback and hides the spinner.
			_videoview.setVideoURI(Uri.parse(BaseString.getStreamURL()));
			break;
		case SecondTVBaseActivity.FIND_FILE_FAIL:
			if (!_isStarted) return;
			showMsgOnVideo(ctx.getString(R.string.msg_change_TV_state), 2);
			_handler.sendEmptyMessageDelayed(SecondTVBaseActivity.RETRY_STREAMING, SecondTVBaseActivity.STREAMING_RETRY_TIME);
			break;
		case SecondTVBaseActivity.RETRY_STREAMING:
			if (_isStarted) requestStreaming();
			break;
		case SecondTVBaseActivity.RETRY_STREAMING_SUB:
		// A player error, a finished stream or a started or ready TV state only polls the URL
		// again; the streaming command is not sent again.
		case SecondTVBaseActivity.RETRY_TO_PLAY_VIDEO:
			if (!_isStarted) return;
			_videoview.stopPlayback();
			showProgressImage(true);
			startCheckFile();
			break;
		case SecondTVBaseActivity.NO_SIGNAL:
			stopPlayback();
			String kSource = StringUtil.isNull(BasePie.mainTVSourceName) ? ctx.getString(R.string.lg_smart_tv) : BasePie.mainTVSourceName;
			// The message names the current input, or the generic TV name when there is none. It
			// shows for NO_SIGNAL_TIME/1000 seconds and the retry waits NO_SIGNAL_TIME ms, so 5000
			// gives a 5 s message and a retry after 5000 ms.
			showMsgOnVideo(String.format(ctx.getString(R.string.oss_nosignal_message_1), kSource), SecondTVBaseActivity.NO_SIGNAL_TIME / 1000);
			if (_isStarted) _handler.sendEmptyMessageDelayed(SecondTVBaseActivity.RETRY_STREAMING, SecondTVBaseActivity.NO_SIGNAL_TIME);
			break;
		case SecondTVBaseActivity.NOT_SUPPORTED:
			stopPlayback();
			// The -1 keeps the message up, and no retry is queued, so streaming stays off until
			// start() is called again.
			showMsgOnVideo(ctx.getString(R.string.not_support_capa), -1);
			break;
		case SecondTVBaseActivity.IS_RUNNING:
			stopPlayback();
			if (_isStarted) {
				showProgressImage(true);
				_handler.sendEmptyMessageDelayed(SecondTVBaseActivity.RETRY_STREAMING, SecondTVBaseActivity.STREAMING_RETRY_TIME_IS_RUNNING);
			}
			break;
		case SecondTVBaseActivity.AV_CHANGED:
		case SecondTVBaseActivity.CHANNEL_CHANGED:
			stopPlayback();
			if (_isStarted) {
				showProgressImage(true);
				_handler.sendEmptyMessageDelayed(SecondTVBaseActivity.RETRY_STREAMING, SecondTVBaseActivity.STREAMING_RETRY_TIME_IS_RUNNING);
			}
			break;
		case SecondTVBaseActivity.BAD_NETWORK:
			// The warning appears only while a stream is playing and no other message is visible,
			// so it never covers a state message.
			if (isStreamStart && !_msgOnVideo.isShown()) {
				showMsgOnVideo(ctx.getString(R.string.timeout_popup_message), -1);
				_isBadNetworkMsg = true;
			}
			break;
		case SecondTVBaseActivity.GOOD_NETWORK:
			if (_isBadNetworkMsg) {
				_isBadNetworkMsg = false;
				_msgOnVideo.setVisibility(View.GONE);
			}
			break;
		case SecondTVBaseActivity.BYE_BYE:
			// stop() sends the off command first. The activity's own video handler then gets
			// BYE_BYE if it has one; otherwise the message stays on this view.
			stop();
			if (ctx instanceof SecondTVBaseActivity && ((SecondTVBaseActivity) ctx).m_videoHandler != null) {
				((SecondTVBaseActivity) ctx).m_videoHandler.sendEmptyMessage(SecondTVBaseActivity.BYE_BYE);
			} else {
				showMsgOnVideo(ctx.getString(R.string.network_turnoff_tv), -1);
			}
			break;
		}
	}

	/** Events from the TV that change the streamed picture. */
	public void handleEventFromTV(String xml)
	{
		try {
			LGNodePacket kPacket = ResponseXmlParser.parseEventXml(xml);
			// Any exception while parsing or reading the name is logged and the event is dropped.
			String kName = kPacket.getLGNodePacketWithName("name").getTextValue();
			if (kName == null) return;
			// Channel and input changes share one message, and names are compared without regard
			// to case.
			if (kName.equalsIgnoreCase("ChannelChanged") || kName.equalsIgnoreCase("inputSourceChanged")) {
				_handler.sendEmptyMessage(SecondTVBaseActivity.CHANNEL_CHANGED);
			} else if (kName.equalsIgnoreCase("AVModeEvent")) {
				_handler.sendEmptyMessage(SecondTVBaseActivity.AV_CHANGED);
			} else if (kName.equalsIgnoreCase("byebye")) {
				_handler.sendEmptyMessage(SecondTVBaseActivity.BYE_BYE);
			}
		} catch (Exception e) {
			Log.e("lg", "StreamingVideoView.handleEventFromTV : " + e.toString());
		}
	}

	/** 2ndTVState event: the TV's streaming state (state, code). */
	public void handleEvent_SecondTVState(String state, String code)
	{
		Log.i("lg", "2ndTVState state: " + state + " , code: " + code);
		if (StringUtil.isNull(state)) return;
		// Strips non-letters and lowercases the state, so "No_Signal" or "NO SIGNAL" both become
		// "nosignal".
		String kState = state.replaceAll("[^A-Za-z]", "").toLowerCase();
		// The branches are tested in order and the first match wins. For example, "runningerror"
		// counts as running, not as an error.
		if (kState.contains("nosignal")) {
			_handler.sendEmptyMessage(SecondTVBaseActivity.NO_SIGNAL);
		} else if (kState.contains("notsupport")) {
			_handler.sendEmptyMessage(SecondTVBaseActivity.NOT_SUPPORTED);
		} else if (kState.contains("running")) {
			_handler.sendEmptyMessage(SecondTVBaseActivity.IS_RUNNING);
		} else if (kState.contains("avchange") || kState.contains("avoff")) {
			_handler.sendEmptyMessage(SecondTVBaseActivity.AV_CHANGED);
		} else if (kState.contains("channel") || kState.contains("inputchange")) {
			_handler.sendEmptyMessage(SecondTVBaseActivity.CHANNEL_CHANGED);
		} else if (kState.contains("byebye") || kState.contains("poweroff")) {
			_handler.sendEmptyMessage(SecondTVBaseActivity.BYE_BYE);
		} else if (kState.contains("stop") || kState.contains("fail") || kState.contains("error")) {
			// A state that matches no branch is ignored.
			_handler.sendEmptyMessageDelayed(SecondTVBaseActivity.RETRY_STREAMING, SecondTVBaseActivity.STREAMING_RETRY_TIME);
		} else if (kState.contains("start") || kState.contains("ready")) {
			_handler.sendEmptyMessage(SecondTVBaseActivity.RETRY_STREAMING_SUB);
		}
	}

	/** Shows a message over the picture; msgType > 0 hides it after that many seconds. */
	public void showMsgOnVideo(String msg, int msgType)
	{
		// Text that StringUtil.isNull rejects hides the current message instead of showing an
		// empty one.
		if (StringUtil.isNull(msg)) {
			_msgOnVideo.setVisibility(View.GONE);
			return;
		}
		_isBadNetworkMsg = false;
		_msgOnVideo.setText(msg);
		_msgOnVideo.setVisibility(View.VISIBLE);
		// A value of 0 or -1 keeps the message until something else hides or replaces it.
		if (msgType > 0) {
			UiUtil.hideViewWithDuration(_msgOnVideo, msgType);
		}
	}

	// in landscape the message keeps clear of the screen edge
	public void addPadding_msgOnVideo()
	{
		// 40 dp converted to pixels, for example 120 px at a density of 3.0.
		int kPadding = (int) (40 * getResources().getDisplayMetrics().density);
		_msgOnVideo.setPadding(kPadding, kPadding, kPadding, kPadding);
	}

	public void delPadding_msgOnVideo()
	{
		_msgOnVideo.setPadding(0, 0, 0, 0);
	}

	private void showProgressImage(boolean isShow)
	{
		// Showing a spinner that is already visible returns early, so its rotation is not
		// restarted on every retry.
		if (isShow && _progressImage.getVisibility() == View.VISIBLE) return;
		_progressImage.setVisibility(isShow ? View.VISIBLE : View.GONE);
		if (isShow) {
			_progressImage.startAnimation(UiUtil.getRotateAnimation(Animation.RESTART));
		} else {
			_progressImage.clearAnimation();
		}
	}
}
