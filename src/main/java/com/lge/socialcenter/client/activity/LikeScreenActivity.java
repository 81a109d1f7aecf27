/*
 * Shows a screen capture fetched from the TV and lets the user fetch a new one or clear it.
 * onStart and the new-capture button both go through displayCaptureImage. That method clears the
 * shared static bitmap, shows a loading dialog and fetches the image on a worker thread. The
 * worker reports back through handler messages, and the handler updates the image view or the
 * message text on the main thread. The delete button clears the bitmap and shows a removal
 * message. Other classes read the current capture through getLikeScreenBitmap.
 */
package com.lge.socialcenter.client.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.socialcenter.connect.SocialCenterRequest;
import com.lge.socialcenter.util.Log;
import com.lge.socialcenter.util.ScreenUtil;
import com.lge.tv.remoteapps.R;

public class LikeScreenActivity extends SocialCenterBaseActivity implements View.OnTouchListener {
	
	private static final int HANDLER_CAPTURE_LOADING_COMPLETE = 101;
	private static final int HANDLER_SHOW_CAPTURE_IMAGE = 110;
	private static final int HANDLER_SHOW_DELETE_IMAGE_MESSAGE = 111;
	private static final int HANDLER_SHOW_FAIL_CAPTURE_IMAGE_MESSAGE = 112;
		
	private static final int DIALOG_CAPTURE_LOADING = 1;
	
	private Button btnNewCaptureImage;
	private Button btnDeleteImage;
	
	private ImageView capturedImage;
	private TextView deleteImageMsg;
	
	/**
	 * Static, so one capture is shared by all instances and read by getLikeScreenBitmap; null
	 * means nothing is loaded, whether the capture is in progress, failed or was deleted.
	 */
	private static Bitmap likeCapturedBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_popularnow_like_screen);
		
		btnNewCaptureImage = (Button) findViewById(R.id.btn_popularnowLike_newCaptureImage);
		btnNewCaptureImage.setOnTouchListener(this);
		btnDeleteImage = (Button) findViewById(R.id.btn_popularnowLike_deleteImage);
		btnDeleteImage.setOnTouchListener(this);
		
		capturedImage = (ImageView) findViewById(R.id.likeScreen);
		deleteImageMsg = (TextView) findViewById(R.id.deleteImageText);
		
		_btnTouchPanel = (ImageButton) findViewById(R.id.btn_show_touch_panel);
		Log.e("SocialCenterMobile", "_btnTouchPanel:" + _btnTouchPanel);
		if (_btnTouchPanel != null)
			_btnTouchPanel.setOnClickListener(onTouchPadClickListener);
	}
	
	protected void onStart() {
		super.onStart();
		// The show message sent next is handled only after displayCaptureImage has cleared the
		// bitmap, so it normally shows an empty image and hides the message text while the capture
		// loads.
		capturedImage.post(new Runnable() {
			public void run() {
				displayCaptureImage(R.id.btn_popularnowLike_newCaptureImage);
				handler.sendEmptyMessage(HANDLER_SHOW_CAPTURE_IMAGE);
			}
		});
	}
	
	private void displayCaptureImage(final int btnId) {
		switch (btnId) {
		case R.id.btn_popularnowLike_newCaptureImage:
			// Clearing first means both the view and getLikeScreenBitmap report no image until the
			// new capture arrives.
			likeCapturedBitmap = null;
			capturedImage.setImageBitmap(likeCapturedBitmap);
			showDialog(DIALOG_CAPTURE_LOADING);
			// The network request runs off the main thread, and the result comes back only through
			// handler messages.
			new Thread(new Runnable() {
				public void run() {
					try {
						likeCapturedBitmap = SocialCenterRequest.TvRequest.requestCapturedImage();
					} catch (Exception e) {
						Log.w("SocialCenterMobile", e);
					}		
					// Null covers both a request that returned null and one that threw, so both
					// end with the failure text.
					if (likeCapturedBitmap == null) {
						removeDialog(DIALOG_CAPTURE_LOADING);
						handler.sendEmptyMessage(HANDLER_SHOW_FAIL_CAPTURE_IMAGE_MESSAGE);
					} else {
						handler.sendEmptyMessage(HANDLER_CAPTURE_LOADING_COMPLETE);
					}	
				}
			}).start();
			break;
		case R.id.btn_popularnowLike_deleteImage:
			// Only the field is cleared here; the visible change comes from
			// HANDLER_SHOW_DELETE_IMAGE_MESSAGE, which onTouch sends.
			likeCapturedBitmap = null;
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()) {
		case R.id.btn_popularnowLike_newCaptureImage:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				btnNewCaptureImage.setBackgroundResource(R.drawable.sc_screen_bottom_btn_pre);
				// This message is handled after this callback returns, so it sees the bitmap
				// already cleared by displayCaptureImage below.
				handler.sendEmptyMessage(HANDLER_SHOW_CAPTURE_IMAGE);
				displayCaptureImage(R.id.btn_popularnowLike_newCaptureImage);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				btnNewCaptureImage.setBackgroundResource(R.drawable.sc_screen_bottom_btn_nor);
			}
			break;
		case R.id.btn_popularnowLike_deleteImage:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				btnDeleteImage.setBackgroundResource(R.drawable.sc_screen_bottom_btn_pre);
				handler.sendEmptyMessage(HANDLER_SHOW_DELETE_IMAGE_MESSAGE);
				displayCaptureImage(R.id.btn_popularnowLike_deleteImage);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				btnDeleteImage.setBackgroundResource(R.drawable.sc_screen_bottom_btn_nor);
			}
			break;
		}	
		return false;
	}
	
	public static Bitmap getLikeScreenBitmap() {
		return likeCapturedBitmap;
	}
	
	/**
	 * Built with no Looper argument while the activity is being created on the main thread, so
	 * messages sent from the capture thread are handled on the main thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			// On success the image is shown before the loading dialog is removed.
			case HANDLER_CAPTURE_LOADING_COMPLETE:
				showCaptureImage();
				removeDialog(DIALOG_CAPTURE_LOADING);
				break;
			case HANDLER_SHOW_CAPTURE_IMAGE:
				showCaptureImage();
				break;
			case HANDLER_SHOW_DELETE_IMAGE_MESSAGE:
				showDeleteImageDialog();
				break;
			case HANDLER_SHOW_FAIL_CAPTURE_IMAGE_MESSAGE:
				showFailCaptureImageDialog();
				break;
			}
		}
	};
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlgLoad = null;
		switch(id) {
		case DIALOG_CAPTURE_LOADING:
			dlgLoad = new Dialog(this);
			dlgLoad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dlgLoad.setContentView(R.layout.sc_like_capture_loading_dlg);
			WindowManager.LayoutParams lp = dlgLoad.getWindow().getAttributes();
			lp.verticalMargin = 0;
			lp.gravity = Gravity.TOP;
			// The dialog is pinned to the top of the window, just below the header area of the
			// main layout.
			final View loView = findViewById(R.id.likeScreenMainLayout);
			final Dialog dialog = dlgLoad;
			final View dlgViewOut = dlgLoad.findViewById(R.id.likeCaptureDlgOutLL);
			final View dlgViewIn = dlgLoad.findViewById(R.id.likeCaptureDlgInLL);
			final int topImageHeight = getResources().getDrawable(R.drawable.sc_bg_socialcenter_top)
					.getMinimumHeight();
			final LikeScreenActivity activity = this;
			loView.post(new Runnable() {
				public void run() {
					// Example: a top image with minimum height 50, layout top padding 10, a status
					// bar of 25 and an outer bottom padding of 5 give y = 50+10+25+5+1 = 91. On
					// SDK 11 to 13 the status bar is left out, giving 66.
					int tabhostHeight = topImageHeight + loView.getPaddingTop();
					int dlgStartY;
					if ((Build.VERSION.SDK_INT > 10) && (Build.VERSION.SDK_INT < 14)) //HONEYCOMB: 11
						dlgStartY = tabhostHeight;
					else
						dlgStartY = tabhostHeight + ScreenUtil.getStatusBarHeight(activity);
					WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
					lp.gravity = Gravity.TOP;
					lp.y = dlgStartY + dlgViewOut.getPaddingBottom() + 1;
					
					dialog.getWindow().setAttributes(lp);
					// Width comes from the inner layout's params, and height adds the outer
					// layout's bottom padding to the inner height.
					dialog.getWindow().setLayout(dlgViewIn.getLayoutParams().width,
							dlgViewIn.getLayoutParams().height + dlgViewOut.getPaddingBottom());
				}
			});
			//loading 시작
			final ImageView ivload = (ImageView) dlgLoad.findViewById(R.id.ivLoadingSpin);
			// Posted so the frame animation starts only after the dialog's view has been attached
			// and can run.
			ivload.post(new Runnable() {
				public void run() {
					AnimationDrawable ad = (AnimationDrawable) ivload.getBackground();
					ad.start();
				}
			});
			break;
		default:
			dlgLoad = super.onCreateDialog(id);
			break;
		}
		return dlgLoad;
	}
	
	/**
	 * Visibility is set only when it differs from the target, so the image is shown and the
	 * message text hidden.
	 */
	private void showCaptureImage() {
		runOnUiThread(new Runnable() {
			public void run() {
				capturedImage.setImageBitmap(likeCapturedBitmap);
				capturedImage.setAdjustViewBounds(true);
				capturedImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
				if (capturedImage.getVisibility() != View.VISIBLE)
					capturedImage.setVisibility(View.VISIBLE);
				if (deleteImageMsg.getVisibility() != View.INVISIBLE)
					deleteImageMsg.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	/**
	 * The failure path and the delete path share one text view and differ only in the string
	 * shown.
	 */
	private void showDeleteImageDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (capturedImage.getVisibility() != View.INVISIBLE)
					capturedImage.setVisibility(View.INVISIBLE);
				deleteImageMsg.setText(getString(R.string.popularnow_like_screen_removeImage));
				if (deleteImageMsg.getVisibility() != View.VISIBLE)
					deleteImageMsg.setVisibility(View.VISIBLE);
			}
		});
	}
	
	private void showFailCaptureImageDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (capturedImage.getVisibility() != View.INVISIBLE)
					capturedImage.setVisibility(View.INVISIBLE);
				deleteImageMsg.setText(getString(R.string.popularnow_like_screen_fail_captureImage));
				if (deleteImageMsg.getVisibility() != View.VISIBLE)
					deleteImageMsg.setVisibility(View.VISIBLE);
			}
		});
	}
}
