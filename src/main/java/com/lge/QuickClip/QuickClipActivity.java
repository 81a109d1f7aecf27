/*
 * Runs one full-screen memo screen: a captured screen image is the background, a drawing layer
 * sits over it, and toolbar buttons handle pen, eraser, undo, redo, clear-all, save, share,
 * minimize and maximize. onCreate inflates the layout, and initQuickClip wires the views into the
 * shared QuickClipSettings singleton and adds a drawing surface view. Each onResume registers a
 * broadcast receiver, looks at the task beneath this one, sets orientation and the slice area from
 * the static system dimensions and rotation, restores pen choices and the drawing bitmap from
 * default SharedPreferences, and posts one-time toasts; onPause writes those choices back and
 * closes popups. Save and share clicks post messages to Handlers, which call saveImage; share then
 * starts ACTION_SEND aimed at the chosen package. mIsLaunched is true only from creation to the
 * end of the first onResume, so several steps run once.
 */
package com.lge.QuickClip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lge.QuickClip.functions.QuickClipExceptions;
import com.lge.QuickClip.functions.QuickClipSDKReflector;
import com.lge.QuickClip.functions.QuickClipUtils;
import com.lge.QuickClip.ui.QuickClipDrawingSurfaceView;
import com.lge.QuickClip.ui.QuickClipDrawingView;
import com.lge.QuickClip.ui.QuickClipDropDownSelectorShare;
import com.lge.QuickClip.ui.QuickClipEraserSelector;
import com.lge.QuickClip.ui.QuickClipPen;
import com.lge.QuickClip.ui.QuickClipPenSelector;
import com.lge.QuickClip.ui.QuickClipPopupWindow;
import com.lge.QuickClip.ui.QuickClipPreview;
import com.lge.QuickClip.ui.QuickClipPreviewOfEraser;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/***
 * As a QuickClipActivity class, all of app functions are loaded.
 */
public class QuickClipActivity extends Activity {
    /**
     * Bundle key under which onSaveInstanceState stores mIsKeyLocked.
     */
    private static final String SAVEINSTANCE_KEY_KEYLOCK_STATE = "QUICKCLIP_KEYLOCK_STATE";

    /**
     * Bundle key for toolbar visibility; onRestoreInstanceState passes the stored value to
     * mDrawingView.toolbarChanged to show or hide the header again.
     */
    private static final String SAVEINSTANCE_TOOLBAR_VISIBLE = "QUICKCKIP_TOOLBAR_VISIBLE";
    private static final String SAVEINSTANCE_KEY_KEEP_BG = "QUICKCLIP_KEEP_BG";

    /**
     * Preference set to true when the user ticks the box in the clear-all dialog and confirms;
     * once true, clear-all runs at once without the dialog.
     */
    private static final String SHAREDPREFERENCE_KEY_IS_CLEAR_ALL_POPUP = "QUICKCLIP_IS_CLEAR_ALL_POPUP";
    /**
     * Pen type that onResume falls back to on the first resume when the stored selected type is
     * the eraser (5); the default is 2.
     */
    private static final String SHAREDPREFERENCE_KEY_LAST_PEN_TYPE = "QUICKCLIP_LAST_PEN_TYPE";
    private static final String SHAREDPREFERENCE_KEY_LAST_PEN_COLOR_IDX = "QUICKCLIP_LAST_PEN_COLOR_IDX";
    /**
     * Written in onPause from mNeedToClearDrawing, and as false by saveDrawing and
     * returnToQuickMemoFromOverlay. Its default is true. onResume reads it only when not launched
     * from outside: false reloads the saved temp drawing file, and true starts a blank bitmap.
     */
    public static final String SHAREDPREFERENCE_KEY_KEEP_DRAWING_MODE = "QUICKCLIP_KEEP_DRAWING_MODE";
    /**
     * Selected pen type, saved in onPause and read in onResume with a default of 2; value 5 means
     * the eraser.
     */
    private static final String SHAREDPREFERENCE_KEY_SELECTED_PEN_TYPE = "QUICKCLIP_SELECTED_PEN_TYPE";
    /**
     * Selected colour index, saved in onPause and read in onResume with a default of 4.
     */
    private static final String SHAREDPREFERENCE_KEY_SELECTED_PEN_COLOR_IDX = "QUICKCLIP_SELECTED_PEN_COLOR_IDX";
    /**
     * Round-tripped through mIsSignatureEnabled, with a default of true.
     */
    private static final String SHAREDPREFERENCE_KEY_IS_SIGNATURE_ENABLED = "QUICKCLIP_IS_SIGNATURE_ENABLED";

    /**
     * Extra name for the string list sent back by a background app and forwarded unchanged in the
     * share intent.
     */
    private static final String NAME_BG_APP_INFO = "BG_APP_INFO";

    /**
     * When the top activity of the task beneath belongs to one of these packages, getBGAppInfo
     * broadcasts an info request to that package.
     */
    private static final String[] APPS_TO_HAVE_INFO = {"com.lge.streamingplayer", "com.android.browser"};

    /**
     * Exact activity class names. If the top activity of the task beneath matches one of them,
     * getBGAppInfo sets mCannotBeCaptured and shows mMemoBG.
     */
    private static final String[] SECURITY_CLASS = {"com.lgcns.mobileoffice.email.EmailListActivity",
        "com.lgcns.mobileoffice.email.EmailReadActivity",
        "com.lgcns.mobileoffice.email.EmailWriteActivity",
        "com.lgcns.mobileoffice.approval.ApprovalListActivity",
        "com.lgcns.mobileoffice.approval.ApprovalReadActivity",
        "com.lgcns.mobileoffice.approval.EmailWriteActivity",
        "com.thinkfree.unipaper.UniPaperViewerActivity",
        "com.thinkfree.unipaper.UniPaperActivationActivity",
        "com.nttdocomo.android.schedulememo.activity.CameraControlActivity",
        "com.nttdocomo.android.schedulememo.QuickPhotoMemoActivity",
        "com.nttdocomo.android.ictrw.activity.BarcodeActivity"};

    // QuickClip.
    private QuickClipSettings mQuickClipSettings = null;

    // Main layout
    private FrameLayout mMainLayout = null;
    /**
     * Made visible when capture is denied; the same view is also stored in a static field of
     * QuickClipDrawingSurfaceView.
     */
    private RelativeLayout mMemoBG = null;

    // Background image holder.
    private ImageView _bgImageView;

    // URI
    private Uri _fileUri;

    // Drawing view.
    private QuickClipDrawingView mDrawingView = null;

    // Toolbars, buttons and popups.
    private RelativeLayout mHeader = null;
    /**
     * Used only to measure the header height handed to QuickClipSettings.
     */
    private RelativeLayout mToolbar = null;

    private ImageView mMaximumButton = null;
    private ImageView mMinimizeButton = null;

    private ImageView mShareButton = null;

    private ImageView mUndoButton = null;
    private ImageView mRedoButton = null;

    private ImageView _saveButton;
    private View mPenButton = null;
    private View mEraserButton = null;

    private ImageView _eraseAllBtn;

    private QuickClipDropDownSelectorShare mShareSelector;
    private QuickClipPopupWindow mSharePopupWindow;

    private QuickClipPenSelector mPenSelector;
    private QuickClipEraserSelector mEraserPopup;

    /**
     * Screen size normalized in onResume so that width and height match the requested orientation
     * before the slice area is set.
     */
    private int width, height;

    // For Save.
    private ArrayList<Uri> mShareUriArrayList = new ArrayList<Uri>();;
    /**
     * Request type 1 saves append their file paths here, and type 2 saves append their scanned
     * URIs to mShareUriArrayList above; nothing shown reads either list back.
     */
    private ArrayList<String> mSavePathArrayList = new ArrayList<String>();;

    /**
     * Holds the most recently loaded toolbar slide animation.
     */
    private Animation anim = null;

    /**
     * When true, back and the listed front keys show a "keys locked" toast instead of acting; also
     * stored in the instance bundle.
     */
    private boolean mIsKeyLocked = false;
    /**
     * Set to true after a share intent is started. onPause stores it as the keep-drawing
     * preference, so the next resume starts with a blank drawing. It is forced to false whenever
     * storage was reported unavailable.
     */
    private boolean mNeedToClearDrawing = false;

    /**
     * Gates the steps in onResume that must run only on the first resume after creation:
     * orientation lock, slice area, fresh bitmap when launched from outside, pen fallback and the
     * intro toast.
     */
    private boolean mIsLaunched = false;

    /**
     * Set only by getBGAppInfo and never cleared, so it stays true for the rest of this instance.
     * The first resume then shows the capture-denied toast instead of the intro toast.
     */
    private boolean mCannotBeCaptured = false;

    /**
     * Reset to false on every resume and set to true when the user confirms the no-storage dialog;
     * while true, clear-all and onPause force mNeedToClearDrawing to false.
     */
    private boolean mIsNoAvailableStorage = false;

    /**
     * Loaded in onResume and saved in onPause under the signature preference.
     */
    private boolean mIsSignatureEnabled = true;

    /**
     * These three dialogs are dismissed and nulled together by checkAllDailogPopup before the
     * no-storage dialog is shown.
     */
    private AlertDialog mEndDialog = null;
    private AlertDialog mInternalMemoryFullDialog = null;
    private AlertDialog mNoAvailableStorageDialog = null;

    /**
     * Obtained in onCreate and used only by getBGAppInfo to read the running tasks.
     */
    private ActivityManager mActivityManager = null;

    /**
     * Dismissed and nulled in onResume and onPause when it is showing.
     */
    private AlertDialog mOverlayGuidePopup = null;

    /**
     * True when the background app was asked for info and its reply has not come back without a
     * list; share forwards mBGAppInfoList only while this is true and the keep-background setting
     * is on.
     */
    private boolean mIsBGAppHaveInfo = false;

    /**
     * Set by the back key, the leave hint, the finish broadcast and saveImage; saveDrawing uses it
     * to pick between the full drawing bitmap and the background bitmap.
     */
    private boolean mIsUserLeaveAction = false;

    /***
     * The listener that is fired when the toolbar is changed. With this
     * listener, we can show or hide the toolbar.
     */
    private QuickClipDrawingView.OnToolBarChangedListener mOnToolbarChangedListener = new QuickClipDrawingView.OnToolBarChangedListener() {
        // The settings flag is updated before the visibility change in both branches. Hiding
        // slides the header up and leaves the minimize button as it is; showing also restores the
        // minimize button.
        @Override
        public void onToolBarChanged(boolean isShowed) {
            if (isShowed) {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.toolbar_down);
                mHeader.startAnimation(anim);
                mQuickClipSettings.setToolbarVisible(isShowed);
                mHeader.setVisibility(View.VISIBLE);
                mMinimizeButton.setVisibility(View.VISIBLE);
            } else {
                anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.toolbar_up);
                mHeader.startAnimation(anim);
                mQuickClipSettings.setToolbarVisible(isShowed);
                mHeader.setVisibility(View.GONE);
            }
        }
    };

    /***
     * The listener that is used for clicking button in specific views such as
     * maximum button, minimum button, and so on. It makes it fire every button.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // If the surface view's draw thread is running, it is stopped first and its last X and Y
        // are passed to the drawing view with argument 1. This way every toolbar button acts only
        // after that hand-off.
        @Override
        public void onClick(View v) {
            if (mDrawingView != null && mDrawingView.mSurfaceView != null
                    && mDrawingView.mSurfaceView.mEnable && mDrawingView.mSurfaceView.mOnThread) {
                mDrawingView.mSurfaceView.terminateDrawThread();
                mDrawingView.onDrawingForSurfaceView(null, 1, mDrawingView.mSurfaceView.mX,
                        mDrawingView.mSurfaceView.mY);
                // For the eraser, the surface view's animation is dropped and it is made
                // transparent and then opaque again after a delay.
                if (v.getId() == R.id.eraserButton) {
                    mDrawingView.mSurfaceView.mAnim = null;
                    mDrawingView.mSurfaceView.setTransparencyAndDelayedSetOpaque();
                }
            }

            // The erase-all button has its own listener, so its id is not handled here; any other
            // id falls through the switch with no effect.
            switch (v.getId()) {
                case R.id.maximumButton:
                    onMaximumButtonClick();
                    break;

                case R.id.undoButton:
                    onUndo();
                    break;

                case R.id.redoButton:
                    onRedo();
                    break;

                case R.id.saveButton:
                    onSaveButtonClick();
                    break;

                case R.id.shareButton:
                    onShareButtonClick(v);
                    break;

                case R.id.eraserButton:
                    onEreaserButtonClick(v);
                    break;

                case R.id.penButton:
                    onPenButtonClick(v, true);
                    break;

                case R.id.minimizeButton:
                    onMinimizeButtonClick();
                    break;
            }
        }
    };

    /***
     * An off listener for dismissing eraser or pen.
     */
    private PopupWindow.OnDismissListener mPenEraseBGSelctorDismissListener = new PopupWindow.OnDismissListener() {

        // Shared by the pen and eraser popups: those popups hide the minimize button while they
        // are open, and this brings it back on dismiss.
        @Override
        public void onDismiss() {
            mMinimizeButton.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Expects msg.what as the save request type (2 from onShareClickListener) and msg.obj as the
     * target package name. Posting through the handler lets the header, maximize button and
     * surface view hidden by onShare be processed before the save runs.
     */
    private Handler mShareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mQuickClipSettings.setIsSliceAreaSaved(true);

            // Private save; on success the returned value is the media-scanned content URI string,
            // not a file path.
            String path = saveImage(msg.what, true);

            Log.w("QuickClipActivity.mShareHandler.new Handler() {...} | handleMessage()", " : "
                    + path);

            // Save or scan failed. Only the minimize button is restored here, and saveImage
            // already re-showed the toolbar through toolbarChanged(true).
            if (path == null) {
                mMinimizeButton.setVisibility(View.VISIBLE);
                return;
            }

            Intent intent = new Intent();
            // setPackage limits the ACTION_SEND to the one app picked in the share selector.
            intent.setPackage((String)msg.obj);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/jpeg");

            CharSequence time = DateFormat.format("yyyy-MM-dd kk:mm", Calendar.getInstance()
                    .getTimeInMillis());
            intent.putExtra(Intent.EXTRA_SUBJECT, time.toString());
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
            intent.putExtra("fromActivity", "QuickClip");

            // The lock matters because the broadcast receiver can replace mBGAppInfoList; the list
            // is attached only when the background app reported info and the keep-background
            // setting is on.
            synchronized (mBGAppInfoLock) {
                if ((mIsBGAppHaveInfo) && (mQuickClipSettings.isKeepBackground())
                        && (mBGAppInfoList != null)) {
                    intent.putExtra(NAME_BG_APP_INFO, mBGAppInfoList);
                }
            }

            // Both branches start a new task. A launch from outside adds SINGLE_TOP, and otherwise
            // CLEAR_TOP is used.
            if (QuickClipReceiver.mIsFromOutSide.get() == true) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);

            QuickClipUtils.cancelToast(getApplicationContext());

            // Recorded so onPause stores true in the keep-drawing preference, and the next
            // onResume starts from a blank bitmap instead of the temp file.
            mNeedToClearDrawing = true;

            super.handleMessage(msg);
        }
    };

    /**
     * Sent by onSaveButtonClick with what 2 and an empty-string obj, which this handler does not
     * read; the save is public (isPrivate false).
     */
    private Handler mSaveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mQuickClipSettings.setIsSliceAreaSaved(true);

            String path = saveImage(msg.what, false);

            Log.w("QuickClipActivity.mSaveHandler.new Handler() {...} | handleMessage()", " : "
                    + path);

            // Failure path: brings back every view onSaveButtonClick hid, so the user can keep
            // drawing or try again.
            if (path == null) {
                mMinimizeButton.setVisibility(View.VISIBLE);
                mHeader.setVisibility(View.VISIBLE);
                mMaximumButton.setVisibility(View.VISIBLE);

                mDrawingView.mSurfaceView.setVisibility(View.VISIBLE);
                return;
            }

            QuickClipUtils.showToast(QuickClipActivity.this,
                    getString(R.string.msg_saved_to_gallery));

            // On success the activity finishes 1000 ms after the saved-to-gallery toast is shown,
            // through a new Handler on the main looper.
            Runnable kRunnable = new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            };
            Handler handler;
            handler = new Handler();
            handler.postDelayed(kRunnable, 1000);

            super.handleMessage(msg);
        }
    };

    /**
     * Clears the whole drawing, asking first unless the user opted out earlier.
     */
    private View.OnClickListener mEraseAllClickistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            final SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());

            // The dialog appears only while the opt-out preference is false, which is its default.
            if (!pref.getBoolean(SHAREDPREFERENCE_KEY_IS_CLEAR_ALL_POPUP, false)) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.popup_clear_all,
                        null);

                // The checkbox listener only plays a click sound; its checked state is read when
                // Yes is pressed.
                final CheckBox alwaysAskCheckBox = (CheckBox)layout.findViewById(R.id.checknoxAlwayAsk);
                alwaysAskCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                        alwaysAskCheckBox.playSoundEffect(SoundEffectConstants.CLICK);
                    }
                });

                AlertDialog.Builder builder = new AlertDialog.Builder(QuickClipActivity.this);
                builder.setView(layout);
                builder.setTitle(getResources().getString(R.string.qmemo_clear_all_text));
                builder.setMessage(R.string.quickmemo_clear_all_popup_message);
                // No has an empty handler, so the drawing is untouched and the dialog simply
                // closes.
                builder.setNegativeButton(
                        getResources().getString(R.string.sp_no_text_NORMAL),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        });
                builder.setPositiveButton(
                        getResources().getString(R.string.sp_yes_text_NORMAL),
                        new DialogInterface.OnClickListener() {
                            @SuppressLint("NewApi")
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // The opt-out is stored only on Yes, so ticking the box and
                                // pressing No keeps asking next time.
                                if (alwaysAskCheckBox.isChecked()) {
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putBoolean(SHAREDPREFERENCE_KEY_IS_CLEAR_ALL_POPUP, true);
                                    editor.apply();
                                }

                                // Same clear sequence as the no-dialog branch: drop the clear flag
                                // if storage is unavailable, clear and redraw the view, close the
                                // eraser popup, then return to the pen.
                                if (mIsNoAvailableStorage) {
                                    mNeedToClearDrawing = false;
                                }
                                if (mDrawingView != null) {
                                    mDrawingView.clearView();
                                    mDrawingView.invalidate();
                                }
                                if (mEraserPopup != null) {
                                    mEraserPopup.dismiss();
                                }
                                // With isRealTouch false: if the pen is already selected, this
                                // opens the pen selector. Otherwise it switches from the eraser to
                                // the pen, using getLastPenTypeExcepSlice and the last colour
                                // index.
                                onPenButtonClick(mPenButton, false);
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                if (mIsNoAvailableStorage) {
                    mNeedToClearDrawing = false;
                }
                if (mDrawingView != null) {
                    mDrawingView.clearView();
                    mDrawingView.invalidate();
                }
                if (mEraserPopup != null) {
                    mEraserPopup.dismiss();
                }
                onPenButtonClick(mPenButton, false);
            }

        }
    };

    /**
     * Replaced wholesale by the receiver and read by the share handler, always under
     * mBGAppInfoLock.
     */
    private ArrayList<String> mBGAppInfoList = new ArrayList<String>();
    private final Object mBGAppInfoLock = new Object();
    /**
     * Registered in onResume, unregistered in onPause and in returnToQuickMemoFromOverlay; the
     * HDMI and display-state actions it is registered for have no branch here.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @SuppressWarnings("deprecation")
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Reply to the request sent by getBGAppInfo. A missing list extra stores null and
            // clears mIsBGAppHaveInfo, so share sends no info.
            if (action.equals("com.lge.QuickClip.ACTION_SEND_APP_INFO")) {
                synchronized (mBGAppInfoLock) {
                    mBGAppInfoList = intent.getStringArrayListExtra(NAME_BG_APP_INFO);
                    if (mBGAppInfoList == null) {
                        mIsBGAppHaveInfo = false;
                    }
                }
            } else if (action.equals("com.lge.QuickClip.action.internal.FINISH_QUICKCLIP")) {
                // Marked as a user leave before finishing, which is the flag saveDrawing uses to
                // choose the full drawing bitmap.
                mIsUserLeaveAction = true;
                finish();
            } else if ("com.lge.QuickClip.action.internal.RETURN_TO_QUICKMEMO".equals(action)) {
                returnToQuickMemoFromOverlay();
            }
        }
    };

    /**
     * Chooses the pad layout when BasePie.isPad is set; every view id looked up in initQuickClip
     * must exist in both layouts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);

        if (BasePie.isPad) {
            setContentView(R.layout.main_pad);
        } else {
            setContentView(R.layout.main);
        }

        initQuickClip();
    }

    /**
     * Basic initialization codes.
     */
    private void initQuickClip() {
        // Stays true until the end of the first onResume.
        mIsLaunched = true;
        // We can access a singleton instance of QuickClipSettings class.
        mQuickClipSettings = QuickClipSettings.getInstance(getApplicationContext());

        // Main layout
        mMainLayout = (FrameLayout)findViewById(R.id.mainLayout);
        // Views are stored in the settings singleton so other classes can reach them; the drawing
        // view and header are assigned again further down.
        mQuickClipSettings.mMainLayout = mMainLayout;

        // Memo BG layout
        mMemoBG = (RelativeLayout)findViewById(R.id.memoBG);
        // When QuickClipUtils.checkModelNamePrada() is true, the memo background gets a colour
        // from resources instead of its layout value.
        if (QuickClipUtils.checkModelNamePrada()) {
            mMemoBG.setBackgroundColor(getResources().getColor(R.color.wake_up_text_color));
        }

        // Setting the image view to specific image
        _bgImageView = (ImageView)findViewById(R.id.img_background);

        // Below version 3.0 the background is loaded from the "sns_image_uri" string extra, and
        // failures while setting it are only logged. Otherwise the bitmap in BasePie.captureImage
        // is shown. saveImage always writes BasePie.captureImage.
        if (DiscoveredDeviceUnit.tvVersion < 3.0) {
            _fileUri = Uri.parse(this.getIntent().getExtras().getString("sns_image_uri"));
            Log.w("QuickClip", " _file Uri is = " + _fileUri.toString());
            try {
                _bgImageView.setImageURI(_fileUri);
            } catch (Exception e) {
                Log.w("QuickClip", "error : " + e);
            }
        } else {
            _bgImageView.setImageBitmap(BasePie.captureImage);
        }

        // Drawing view
        mDrawingView = (QuickClipDrawingView)findViewById(R.id.drawingView);
        mDrawingView.setOnToolBarChangedListener(mOnToolbarChangedListener);
        mQuickClipSettings.mDrawingView = mDrawingView;

        // Headers
        mHeader = (RelativeLayout)findViewById(R.id.header);
        mQuickClipSettings.mHeader = mHeader;

        // Toolbar
        mToolbar = (RelativeLayout)findViewById(R.id.toolbar);
        // measure(0, 0) uses unspecified size specs, so the toolbar reports its natural height
        // before any layout pass, and the header height is known at once.
        mToolbar.measure(0, 0);
        mQuickClipSettings.setHeaderHeight(mToolbar.getMeasuredHeight());

        // Undo
        mUndoButton = (ImageView)findViewById(R.id.undoButton);
        // Undo and redo start disabled; the same instances are registered in QuickClipSettings.
        mUndoButton.setOnClickListener(mOnClickListener);
        mUndoButton.setEnabled(false);
        mQuickClipSettings.setUndoButton(mUndoButton);

        // Redo
        mRedoButton = (ImageView)findViewById(R.id.redoButton);
        mRedoButton.setOnClickListener(mOnClickListener);
        mRedoButton.setEnabled(false);
        mQuickClipSettings.setRedoButton(mRedoButton);

        // Erase All
        _eraseAllBtn = (ImageView)findViewById(R.id.eraseAllButton);
        // Uses the confirming listener instead of the shared click switch.
        _eraseAllBtn.setOnClickListener(mEraseAllClickistener);

        // Minimize
        mMinimizeButton = (ImageView)findViewById(R.id.minimizeButton);
        mMinimizeButton.setOnClickListener(mOnClickListener);

        // Maximum
        mMaximumButton = (ImageView)findViewById(R.id.maximumButton);
        mMaximumButton.setOnClickListener(mOnClickListener);

        // Share
        mShareButton = (ImageView)findViewById(R.id.shareButton);
        mShareButton.setOnClickListener(mOnClickListener);

        // Save
        _saveButton = (ImageView)findViewById(R.id.saveButton);
        _saveButton.setOnClickListener(mOnClickListener);

        // Pen
        mPenButton = findViewById(R.id.penButton);
        mPenButton.setOnClickListener(mOnClickListener);

        // Eraser
        mEraserButton = findViewById(R.id.eraserButton);
        mEraserButton.setOnClickListener(mOnClickListener);

        // set the instances.
        mQuickClipSettings.mDrawingView = mDrawingView;
        mQuickClipSettings.mHeader = mHeader;

        // The surface view is built in code, gets the drawing view and memo background through
        // static fields, and is inserted at index 2 of the drawing view's parent FrameLayout. That
        // parent must already hold at least two children, or addView throws
        // IndexOutOfBoundsException.
        QuickClipDrawingSurfaceView mSurfaceView = new QuickClipDrawingSurfaceView(this);
        QuickClipDrawingSurfaceView.mDrawingView = mDrawingView;
        QuickClipDrawingSurfaceView.mMemoBG = mMemoBG;
        mDrawingView.mSurfaceView = mSurfaceView;
        ((FrameLayout)mDrawingView.getParent()).addView(mSurfaceView, 2);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Re-applies the toolbar visibility saved by onSaveInstanceState before the framework
        // restores view state.
        mDrawingView.toolbarChanged(savedInstanceState.getBoolean(SAVEINSTANCE_TOOLBAR_VISIBLE));
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Flag is set to true here and back to false in onPause.
        QuickClipReceiver.mIsEnabledQuickClip.set(true);
        if (mQuickClipSettings.isKeyLocked()) {
            QuickClipSDKReflector.setWindowAttrs(getWindow(), true);
        }

        // The two app-info and finish actions plus the overlay-return action are the only ones
        // onReceive handles.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lge.QuickClip.action.internal.FINISH_QUICKCLIP");
        intentFilter.addAction("com.lge.QuickClip.ACTION_SEND_APP_INFO");

        intentFilter.addAction("android.intent.action.HDMI_PLUGGED");
        intentFilter.addAction("com.lge.systemservice.core.wfdmanager.WFD_STATE_CHANGED");

        registerReceiver(mBroadcastReceiver, intentFilter);

        // Cleared on every resume, so the no-storage state only lasts until the user leaves and
        // comes back.
        mIsNoAvailableStorage = false;

        // getBGAppInfo reads index 1 of the running tasks. With fewer than two tasks that throws,
        // is logged here, and leaves the capture flags as they were.
        try {
            getBGAppInfo();
        } catch (IndexOutOfBoundsException e) {
            Log.d("QuickMemo", "" + e.getMessage());
        }

        // The window background is rebuilt from the settings bitmap on each resume.
        Drawable d = new BitmapDrawable(getResources(), mQuickClipSettings.mQuickClipBG);
        mMainLayout.setBackgroundDrawable(d);

        // Pads are always landscape. If the stored size is portrait, for example 800 by 1280, it
        // becomes width 1280 and height 800, and the static fields are rewritten so later bitmap
        // creation uses the landscape size.
        if (BasePie.isPad) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            if (QuickClipSettings.SYSTEM_HEIGHT < QuickClipSettings.SYSTEM_WIDTH) {
                width = QuickClipSettings.SYSTEM_WIDTH;
                height = QuickClipSettings.SYSTEM_HEIGHT;
            } else {
                width = QuickClipSettings.SYSTEM_HEIGHT;
                height = QuickClipSettings.SYSTEM_WIDTH;
                QuickClipSettings.SYSTEM_WIDTH = width;
                QuickClipSettings.SYSTEM_HEIGHT = height;
            }
            mQuickClipSettings.setSliceArea(new RectF(0.0f, 0.0f, width, height));
        } else {
            // Rotation 0 locks to portrait, and 1 and 3 to sensor landscape, but only on the first
            // resume. Any other value, including 2, locks to the current orientation with NOSENSOR
            // on every resume.
            switch (QuickClipSettings.ROTATION) {
                case 0:
                    if (mIsLaunched) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        // Portrait needs height above width. A stored 1920 by 1080 becomes width
                        // 1080 and height 1920, and the swap is written back to the statics.
                        if (QuickClipSettings.SYSTEM_HEIGHT > QuickClipSettings.SYSTEM_WIDTH) {
                            width = QuickClipSettings.SYSTEM_WIDTH;
                            height = QuickClipSettings.SYSTEM_HEIGHT;
                        } else {
                            width = QuickClipSettings.SYSTEM_HEIGHT;
                            height = QuickClipSettings.SYSTEM_WIDTH;
                            QuickClipSettings.SYSTEM_WIDTH = width;
                            QuickClipSettings.SYSTEM_HEIGHT = height;
                        }
                        mQuickClipSettings.setSliceArea(new RectF(0.0f, 0.0f, width, height));
                    }
                    break;
                case 1:
                    if (mIsLaunched) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        if (QuickClipSettings.SYSTEM_HEIGHT < QuickClipSettings.SYSTEM_WIDTH) {
                            width = QuickClipSettings.SYSTEM_WIDTH;
                            height = QuickClipSettings.SYSTEM_HEIGHT;
                        } else {
                            width = QuickClipSettings.SYSTEM_HEIGHT;
                            height = QuickClipSettings.SYSTEM_WIDTH;
                            QuickClipSettings.SYSTEM_WIDTH = width;
                            QuickClipSettings.SYSTEM_HEIGHT = height;
                        }
                        mQuickClipSettings.setSliceArea(new RectF(0.0f, 0.0f, width, height));
                    }
                    break;
                case 3: {
                    if (mIsLaunched) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        if (QuickClipSettings.SYSTEM_HEIGHT < QuickClipSettings.SYSTEM_WIDTH) {
                            width = QuickClipSettings.SYSTEM_WIDTH;
                            height = QuickClipSettings.SYSTEM_HEIGHT;
                        } else {
                            width = QuickClipSettings.SYSTEM_HEIGHT;
                            height = QuickClipSettings.SYSTEM_WIDTH;
                            QuickClipSettings.SYSTEM_WIDTH = width;
                            QuickClipSettings.SYSTEM_HEIGHT = height;
                        }
                        mQuickClipSettings.setSliceArea(new RectF(0.0f, 0.0f, width, height));
                    }
                    break;
                }
                default:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                    break;
            }
        }

        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // Defaults 2 and 4 apply to both the selected and the last pen values when nothing is
        // stored yet.
        int selectedPenType = pref.getInt(SHAREDPREFERENCE_KEY_SELECTED_PEN_TYPE,
                2);
        int selectedPenColorIdx = pref.getInt(SHAREDPREFERENCE_KEY_SELECTED_PEN_COLOR_IDX,
                4);

        int lastPenType = pref.getInt(SHAREDPREFERENCE_KEY_LAST_PEN_TYPE,
                2);
        int lastPenColorIdx = pref.getInt(SHAREDPREFERENCE_KEY_LAST_PEN_COLOR_IDX,
                4);

        // Launched from outside, the drawing starts blank only on the first resume, so later
        // resumes keep what was drawn.
        if (QuickClipReceiver.mIsFromOutSide.get() == true) {
            if (mIsLaunched) {
                Bitmap temp = Bitmap.createBitmap(QuickClipSettings.SYSTEM_WIDTH,
                        QuickClipSettings.SYSTEM_HEIGHT, Bitmap.Config.ARGB_8888);
                mDrawingView.setBitmap(temp);
            }
        } else {
            // Keep-drawing false reloads the temp drawing file, rotated back to the current
            // orientation, or starts blank if the file can't be decoded. True, the default, starts
            // blank on every resume.
            if (pref.getBoolean(SHAREDPREFERENCE_KEY_KEEP_DRAWING_MODE, true) == false) {

                Bitmap tempBitmap = BitmapFactory.decodeFile(QuickClipUtils.DATA_PATH + File.separator
                        + "_temp_drawing");
                if (tempBitmap != null) {
                    Bitmap drawingBitmap = rotateSavedDrawing(tempBitmap);
                    mDrawingView.setBitmap(drawingBitmap);
                } else {
                    Bitmap temp = Bitmap.createBitmap(QuickClipSettings.SYSTEM_WIDTH,
                            QuickClipSettings.SYSTEM_HEIGHT, Bitmap.Config.ARGB_8888);
                    mDrawingView.setBitmap(temp);
                }
            } else {
                Bitmap temp = Bitmap.createBitmap(QuickClipSettings.SYSTEM_WIDTH,
                        QuickClipSettings.SYSTEM_HEIGHT, Bitmap.Config.ARGB_8888);
                mDrawingView.setBitmap(temp);
            }
        }

        // Defaults to enabled when never stored.
        mIsSignatureEnabled = pref.getBoolean(SHAREDPREFERENCE_KEY_IS_SIGNATURE_ENABLED, true);

        // Pen type 5 is the eraser.
        if (mIsLaunched) {
            // On first launch a stored eraser selection is replaced by the last pen and colour, so
            // the app opens with a pen; on later resumes the eraser is kept.
            if (selectedPenType == 5) {
                mQuickClipSettings.setSelectedPenType(lastPenType);
                mQuickClipSettings.setSelectedColorIndex(lastPenColorIdx);
            } else {
                mQuickClipSettings.setSelectedPenType(selectedPenType);
                mQuickClipSettings.setSelectedColorIndex(selectedPenColorIdx);
            }

        } else {
            mQuickClipSettings.setSelectedPenType(selectedPenType);
            mQuickClipSettings.setSelectedColorIndex(selectedPenColorIdx);
        }

        // The pen preview never shows the eraser; while the eraser is selected it shows the last
        // pen type and colour instead.
        if (mPenButton instanceof QuickClipPreview) {
            QuickClipPreview preview = (QuickClipPreview)mPenButton;

            if (mQuickClipSettings.getSelectedPenType() == 5) {
                preview.setPen(mQuickClipSettings.getLastPenType());
                preview.setColorIndex(mQuickClipSettings.getLastPenColorIndex());
            } else {
                preview.setPen(mQuickClipSettings.getSelectedPenType());
                preview.setColorIndex(mQuickClipSettings.getSelectedColorIndex());
            }

            mQuickClipSettings.setSelectedPenView(preview);
        }

        if (mEraserButton instanceof QuickClipPreviewOfEraser) {
            QuickClipPreviewOfEraser eraser = (QuickClipPreviewOfEraser)mEraserButton;

            // The eraser preview is always drawn as type 5.
            eraser.setEraser(5);
        }

        // Button selection mirrors the selected type, so onPenButtonClick and onEreaserButtonClick
        // can use isSelected to tell "open popup" from "switch tool".
        if (mQuickClipSettings.getSelectedPenType() != 5) {
            mPenButton.setSelected(true);
            mEraserButton.setSelected(false);
        } else {
            mEraserButton.setSelected(true);
            mPenButton.setSelected(false);
        }

        // Theme id is found by name through reflection; any Error or Exception leaves -1 and the
        // theme is left unchanged.
        int themeId = -1;
        try {
            themeId = QuickClipSDKReflector.getResId("Theme_LGE_White", getApplicationContext());
        } catch (Error e) {
            Log.d("QuickMemo", "" + e.getMessage());
        } catch (Exception e) {
            Log.d("QuickMemo", "" + e.getMessage());
        }

        if (themeId != -1) {
            setTheme(themeId);
        }
        mDrawingView.invalidate();

        // First resume only: missing external storage wins over capture denial. If neither
        // applies, the intro message is set as the layout's content description and shown as a
        // toast after 500 ms.
        if (mIsLaunched) {
            // check storage
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                QuickClipUtils.showToast(getApplicationContext(),
                        R.string.msg_no_available_external_storage);
            } else if (mCannotBeCaptured) {
                QuickClipUtils.showToast(getApplicationContext(),
                        R.string.sp_capture_denied_NORMAL);
            } else {
                Runnable mIntroRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mMainLayout.setContentDescription(getResources().getString(
                                R.string.qmemo_intro_msg));
                        QuickClipUtils.showToast(getApplicationContext(), R.string.qmemo_intro_msg);
                    }
                };

                new Handler().postDelayed(mIntroRunnable, 500);
            }
        }

        // Posted so the checks of three packages' install state run after onResume returns; the
        // results go into QuickClipSettings.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int appState = QuickClipUtils.getAppState("com.lge.Notebook",
                        getApplicationContext());
                mQuickClipSettings.setNotebookExist(appState);

                appState = QuickClipUtils.getAppState("com.android.gallery3d",
                        getApplicationContext());
                mQuickClipSettings.setGalleryExist(appState);

                appState = QuickClipUtils.getAppState("com.lge.mobileprint",
                        getApplicationContext());
                mQuickClipSettings.setMobilePrintExist(appState);
            }
        });

        // if there is not enough internal memory, show a popup
        try {
            // Overlay Guide popup for HDMI out, WIFI Display
            if (mOverlayGuidePopup != null) {
                if (mOverlayGuidePopup.isShowing()) {
                    mOverlayGuidePopup.dismiss();
                    mOverlayGuidePopup = null;
                }
            }
            QuickClipUtils.checkInternalStorage();
        } catch (QuickClipExceptions.NoAvailableInternalStorageException e) {
            checkAllDailogPopup();
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setTitle(getString(R.string.sp_title_not_enough_storage_NORMAL));
            alertBuilder.setMessage(getString(R.string.quickmemo_not_enough_space_internal_stroage));
            alertBuilder.setPositiveButton(getString(R.string.text_confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            mIsNoAvailableStorage = true;
                        }
                    });
            mNoAvailableStorageDialog = alertBuilder.create();
            mNoAvailableStorageDialog.show();
        }

        // With the "fromCamera" extra on first launch, the pending delayed opaque step is
        // cancelled and run now, so the surface view is opaque at once.
        if (mIsLaunched && getIntent().getBooleanExtra("fromCamera", false)) {
            // Make the surface view opaque immediately.
            if (mDrawingView != null && mDrawingView.mSurfaceView != null) {
                mDrawingView.mSurfaceView.removeCallbacks(mDrawingView.mSurfaceView.mSurfaceSetOpaqueRunnable);
                mDrawingView.mSurfaceView.mSurfaceSetOpaqueRunnable.run();
            }
            mDrawingView.invalidate();

        }

        // Sticky, so a receiver registered later still sees that the memo screen is active;
        // onPause sends the same action with false.
        Intent QMemoResumeIntent = new Intent("com.lge.QuickClip.action.ACTION_QMEMO");
        QMemoResumeIntent.putExtra("started", true);
        sendStickyBroadcast(QMemoResumeIntent);

        // Asks floating windows of this package to go low-profile; onPause sends the matching exit
        // action.
        final Intent floatingHideIntent = new Intent("com.lge.intent.action.FLOATING_WINDOW_ENTER_LOWPROFILE");
        floatingHideIntent.putExtra("hide", true);
        floatingHideIntent.putExtra("package", getPackageName());
        sendBroadcast(floatingHideIntent);

        // From here on, resumes skip the one-time steps above.
        mIsLaunched = false;

        super.onResume();
    }

    /**
     * getRunningTasks(2) lists the most recent tasks first, so index 0 is this task and index 1 is
     * the app beneath it. A matching class name sets the capture-denied state. Only when capture
     * is allowed is a matching package sent an info request, whose reply arrives through the
     * receiver.
     */
    private void getBGAppInfo() throws IndexOutOfBoundsException{
        List<ActivityManager.RunningTaskInfo> info = mActivityManager.getRunningTasks(2);

        ActivityManager.RunningTaskInfo runningTaskInfo = info.get(1);
        String bgAppPackageName = runningTaskInfo.topActivity.getPackageName().toString();

        String className = runningTaskInfo.topActivity.getClassName().toString();

        for (String current : SECURITY_CLASS) {
            if (className.equals(current)) {
                mCannotBeCaptured = true;
                mMemoBG.setVisibility(View.VISIBLE);
            }
        }

        if (!mCannotBeCaptured) {
            for (String current : APPS_TO_HAVE_INFO) {
                if (bgAppPackageName.equals(current)) {
                    mIsBGAppHaveInfo = true;
                    Intent infoIntent = new Intent("com.lge.QuickClip.ACTION_REQ_APP_INFO");
                    infoIntent.setPackage(current);
                    sendBroadcast(infoIntent);
                }
            }
        }
     }

    /**
     * Undoes the rotation saveDrawing applies. Rotation 1 uses 270°, 2 uses 180°, 3 uses 90°, and
     * 0 or any other value none. For example, rotation 1 saved at 90° and loaded at 270° gives
     * 360°, the original orientation. The result is always a new mutable ARGB_8888 copy, and
     * orgBitmap is not recycled.
     */
    public static Bitmap rotateSavedDrawing(Bitmap orgBitmap) {
        Matrix matrix = new Matrix();

        Bitmap rotatedBitmap;
        switch (QuickClipSettings.ROTATION) {
            case 0:
                rotatedBitmap = orgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                break;

            case 1: {
                float degree = 270f;
                matrix.postRotate(degree);
                rotatedBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(),
                        orgBitmap.getHeight(), matrix, false);
                rotatedBitmap = rotatedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                break;
            }
            case 2: {
                float degree = 180f;
                matrix.postRotate(degree);
                rotatedBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(),
                        orgBitmap.getHeight(), matrix, false);
                rotatedBitmap = rotatedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                break;
            }
            case 3: {
                float degree = 90f;
                matrix.postRotate(degree);
                rotatedBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(),
                        orgBitmap.getHeight(), matrix, false);
                rotatedBitmap = rotatedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                break;
            }
            default:
                rotatedBitmap = orgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                break;
        }

        return rotatedBitmap;
    }

    @Override
    public void onBackPressed() {
        // While keys are locked, back shows a toast instead of leaving; an IllegalStateException
        // from the default back handling is printed and swallowed.
        if (mIsKeyLocked) {
            QuickClipUtils.showToast(getApplicationContext(), R.string.msg_front_key_locked);
        } else {
            try {
              super.onBackPressed();
            } catch (IllegalStateException ie) {
              ie.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The special key code is looked up by reflection under two names, with -1 meaning neither
        // exists; when it is pressed, the surface view's thread is stopped and exit is called
        // before normal key handling.
        int quickClipKeyCode = QuickClipSDKReflector.getHiddenKeyCode("KEYCODE_QUICKCLIP");
        if (quickClipKeyCode == -1) {
            quickClipKeyCode = QuickClipSDKReflector.getHiddenKeyCode("KEYCODE_KEY_QUICKCLIP");
        }

        if (quickClipKeyCode != -1) {
            if (keyCode == quickClipKeyCode) {
                if (mDrawingView.mSurfaceView != null) {
                    mDrawingView.mSurfaceView.terminateDrawThread();
                    mDrawingView.mSurfaceView.exit(null);
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;

        // Locked: the recent-apps, app-switch and SIM-switch codes (when present) and menu, home,
        // back and search are consumed with a toast; all other keys go to the default handler.
        if (mIsKeyLocked) {
            int recentAppKeyCode = QuickClipSDKReflector.getHiddenKeyCode("KEYCODE_APP_RECENT");
            int appSwitchKeyCode = QuickClipSDKReflector.getHiddenKeyCode("KEYCODE_APP_SWITCH");

            int simSwitchKeyCode = QuickClipSDKReflector.getHiddenKeyCode("KEYCODE_SIM_SWITCH");

            if (recentAppKeyCode != -1 && keyCode == recentAppKeyCode) {
                QuickClipUtils.showToast(getApplicationContext(), R.string.msg_front_key_locked);
                handled = true;
            } else if (appSwitchKeyCode != -1 && keyCode == appSwitchKeyCode) {
                QuickClipUtils.showToast(getApplicationContext(), R.string.msg_front_key_locked);
                handled = true;
            } else if (simSwitchKeyCode != -1 && keyCode == simSwitchKeyCode) {
                QuickClipUtils.showToast(getApplicationContext(), R.string.msg_front_key_locked);
                handled = true;
            } else {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MENU:
                    case KeyEvent.KEYCODE_HOME:
                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_SEARCH:
                        QuickClipUtils.showToast(getApplicationContext(),
                                R.string.msg_front_key_locked);
                        handled = true;
                        break;

                    default:
                        handled = super.onKeyUp(keyCode, event);
                        break;
                    // Other hard buttons are handled by normal code.
                }
            }
        } else {
            // Unlocked: back is recorded as a user leave and then handled normally.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mIsUserLeaveAction = true;
            }
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onUserLeaveHint() {
        // Called when the user leaves by home or a similar action, which counts as a user leave
        // for saveDrawing.
        mIsUserLeaveAction = true;
        super.onUserLeaveHint();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    protected void onPause() {

        try {
            // Wrapped in try because returnToQuickMemoFromOverlay may already have unregistered
            // the receiver, and a second unregister throws.
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            Log.d("QuickMemo", "" + e.getMessage());
        }

        // if Storage is not enough, ignore.
        if (mIsNoAvailableStorage) {
            mNeedToClearDrawing = false;
        }

        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();

        // Persists the current pen type and colour and the last colour index for the next
        // onResume.
        editor.putInt(SHAREDPREFERENCE_KEY_SELECTED_PEN_TYPE,
                mQuickClipSettings.getSelectedPenType());
        editor.putInt(SHAREDPREFERENCE_KEY_SELECTED_PEN_COLOR_IDX,
                mQuickClipSettings.getSelectedColorIndex());
        editor.putInt(SHAREDPREFERENCE_KEY_LAST_PEN_COLOR_IDX,
                mQuickClipSettings.getLastPenColorIndex());

        // The keep-drawing preference is left alone for outside launches, since onResume ignores
        // it on that path.
        if (QuickClipReceiver.mIsFromOutSide.get() != true) {
            editor.putBoolean(SHAREDPREFERENCE_KEY_KEEP_DRAWING_MODE, mNeedToClearDrawing);
        }

        editor.putBoolean(SHAREDPREFERENCE_KEY_IS_SIGNATURE_ENABLED, mIsSignatureEnabled);

        editor.apply();

        // close popups
        if (mPenSelector != null) {
            mPenSelector.dismiss();
            mPenSelector = null;
        }
        if (mEraserPopup != null) {
            mEraserPopup.dismiss();
            mEraserPopup = null;
        }
        if (mShareSelector != null) {
            mShareSelector.dismiss();
            mShareSelector = null;
        }

        // Overlay Guide popup for HDMI out, WIFI Display
        if (mOverlayGuidePopup != null) {
            if (mOverlayGuidePopup.isShowing()) {
                mOverlayGuidePopup.dismiss();
                mOverlayGuidePopup = null;
            }
        }

        // Restored because an open pen or eraser popup hides it.
        mMinimizeButton.setVisibility(View.VISIBLE);

        QuickClipReceiver.mIsEnabledQuickClip.set(false);

        if (mInternalMemoryFullDialog != null && mInternalMemoryFullDialog.isShowing()) {
            mInternalMemoryFullDialog.dismiss();
            mInternalMemoryFullDialog = null;
        }

        Intent QMemoPauseIntent = new Intent("com.lge.QuickClip.action.ACTION_QMEMO");
        QMemoPauseIntent.putExtra("started", false);
        sendStickyBroadcast(QMemoPauseIntent);

        final Intent floatingShowIntent = new Intent("com.lge.intent.action.FLOATING_WINDOW_EXIT_LOWPROFILE");
        floatingShowIntent.putExtra("package", getPackageName());
        sendBroadcast(floatingShowIntent);

        super.onPause();
    }

    /**
     * Takes the whole drawing when the user is leaving, otherwise the background bitmap. It copies
     * it, recycles the source and rotates the copy by 90° per rotation step (rotation 3 gives
     * 270°). It then saves the copy as request type 3 and recycles it. A missing or recycled
     * source, or a null file name, stores keep-drawing as false.
     */
    @SuppressLint("NewApi")
    private void saveDrawing() throws NullPointerException, IOException,
            QuickClipExceptions.NullFilePathException, QuickClipExceptions.NoAvailableStorageException,
            QuickClipExceptions.NoAvailableExternalStorageException,
            QuickClipExceptions.NoAvailableInternalStorageException, QuickClipExceptions.NullBitmapException {

        Bitmap temp;
        if (mIsUserLeaveAction) {
            temp = mDrawingView.getBitmap();
        } else {
            temp = mDrawingView.getBGBitmap();
        }

        if ((temp != null) && !(temp.isRecycled())) {
            Bitmap drawingBitmap = temp.copy(Bitmap.Config.ARGB_8888, true);

            if (temp != null && !(temp.isRecycled())) {
                temp.recycle();
            }

            Matrix m = new Matrix();

            float degree;
            switch (QuickClipSettings.ROTATION) {
                case 0:
                    degree = 0f;
                    break;
                case 1:
                    degree = 90f;
                    break;
                case 2:
                    degree = 180f;
                    break;
                case 3:
                    degree = 270f;
                    break;
                default:
                    degree = 0f;
                    break;
            }

            m.postRotate(degree);
            drawingBitmap = Bitmap.createBitmap(drawingBitmap, 0, 0, drawingBitmap.getWidth(),
                    drawingBitmap.getHeight(), m, false);

            QuickClipUtils.checkBitmapDirty(getApplicationContext(), drawingBitmap);

            String path = QuickClipUtils
                    .getNewFileName(getApplicationContext(),
                            3, 0L, false);
            if (path == null) {
                mNeedToClearDrawing = false;
                SharedPreferences pref = PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean(SHAREDPREFERENCE_KEY_KEEP_DRAWING_MODE, mNeedToClearDrawing);
                editor.apply();
            } else {

                QuickClipUtils.saveImageFiles(this,
                        drawingBitmap,
                        path,
                        3,
                        null,
                        false);
            }

            if (drawingBitmap != null && !(drawingBitmap.isRecycled())) {
                drawingBitmap.recycle();
            }
        } else {
            mNeedToClearDrawing = false;
            SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(SHAREDPREFERENCE_KEY_KEEP_DRAWING_MODE, mNeedToClearDrawing);
            editor.apply();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the toolbar flag is read back, in onRestoreInstanceState.
        outState.putBoolean(SAVEINSTANCE_TOOLBAR_VISIBLE, mQuickClipSettings.isToolbarVisible());
        outState.putBoolean(SAVEINSTANCE_KEY_KEEP_BG, mQuickClipSettings.isKeepBackground());
        outState.putBoolean(SAVEINSTANCE_KEY_KEYLOCK_STATE, mIsKeyLocked);

        super.onSaveInstanceState(outState);
    }

    private void onUndo() {
        mDrawingView.undo();
    }

    private void onRedo() {
        mDrawingView.redo();
    }

    /**
     * Hides the toolbar and shows the floating maximize button; onMaximumButtonClick reverses
     * both.
     */
    private void onMinimizeButtonClick() {
        mDrawingView.toolbarChanged(false);

        mMaximumButton.setVisibility(View.VISIBLE);
    }

    private void onMaximumButtonClick() {
        mDrawingView.toolbarChanged(true);

        mMaximumButton.setVisibility(View.GONE);
    }

    /**
     * Hides the header, maximize button and surface view, and cancels the pending opaque step
     * before posting what 2 to mSaveHandler. Because the message runs after this click returns,
     * the hiding takes effect first; the failure path restores it.
     */
    private void onSaveButtonClick() {
        mHeader.setVisibility(View.GONE);
        mMaximumButton.setVisibility(View.GONE);

        if (mDrawingView.mSurfaceView != null) {
            mDrawingView.mSurfaceView.setVisibility(View.GONE);
        }

        if (mDrawingView.mSurfaceView != null) {
            mDrawingView.mSurfaceView.removeCallbacks(mDrawingView.mSurfaceView.mSurfaceSetOpaqueRunnable);
        }
        Message msg = mSaveHandler.obtainMessage();
        msg.obj = "";
        msg.what = 2;

        mSaveHandler.sendMessage(msg);
    }

    private void onShareButtonClick(View v) {
        // A second click only clears the selected state. The first click builds the selector
        // lazily and sets a dismiss listener that clears the state again.
        if (mShareButton.isSelected()) {
            mShareButton.setSelected(false);
        } else {
            mShareButton.setSelected(true);
            if (mShareSelector == null) {
                mShareSelector = new QuickClipDropDownSelectorShare(this, v);
                mSharePopupWindow = mShareSelector.onCreatePopupWindow();
            }

            mSharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mShareButton.setSelected(false);
                }
            });

            mShareSelector.show();
        }
    }

    /**
     * Receives the package chosen in the share selector, closes the selector, and shares as
     * request type 2 only when the slice area passes isValidCropArea.
     */
    public void onShareClickListener(String packageName) {
        mShareSelector.dismiss();

        if (!isValidCropArea()) {
            QuickClipUtils.showToast(getApplicationContext(), R.string.msg_fail_to_share_no_area);
        } else {
            onShare(2, packageName);
        }
    }

    /**
     * Same UI hiding as a save, then posts the request type and package to mShareHandler.
     */
    private void onShare(int requestType, String packageName) {
        mHeader.setVisibility(View.GONE);
        mMaximumButton.setVisibility(View.GONE);

        if (mDrawingView.mSurfaceView != null) {
            mDrawingView.mSurfaceView.setVisibility(View.GONE);
        }

        if (mDrawingView.mSurfaceView != null) {
            mDrawingView.mSurfaceView.removeCallbacks(mDrawingView.mSurfaceView.mSurfaceSetOpaqueRunnable);
        }

        Message msg = mShareHandler.obtainMessage();
        msg.obj = packageName;
        msg.what = requestType;
        mShareHandler.sendMessage(msg);
    }

    /**
     * Marks a user leave, checks storage, and gets a new private or public file name for the
     * request type. It writes BasePie.captureImage there. Type 1 scans the file and records its
     * path. Type 2 returns the scanned URI string, or null if the scan gives no URI. Any exception
     * returns null. The toolbar is always shown again in finally.
     */
    private String saveImage(int requestType, boolean isPrivate) {
        String path = null;
        try {
            mIsUserLeaveAction = true;

            QuickClipUtils.checkStorage();

            if (isPrivate == false) {
                path = QuickClipUtils.getNewFileName(
                        getApplicationContext(),
                        requestType,
                        0L,
                        false);
            } else {
                path = QuickClipUtils.getNewFileName(
                        getApplicationContext(),
                        requestType,
                        0L,
                        true);
            }

            Log.w("QuickClipActivity | saveImage()", "path : " + path);

            path = QuickClipUtils.saveImageFiles(this,
                    BasePie.captureImage,
                    path,
                    requestType,
                    null,
                    isPrivate);

            if (requestType == 1) {
                QuickClipUtils.scanMedia(this, path);
                mSavePathArrayList.add(path);

            } else if (requestType == 2) {

                Uri uri = QuickClipUtils.scanMedia(this, path);

                if (uri == null) {
                    path = null;
                } else {
                    path = uri.toString();
                    mShareUriArrayList.add(uri);
                }
            }
        } catch (Exception e) {
            Log.w("QuickClipActivity | saveImage()", " : " + e.toString());
            path = null;
        } finally {
            mDrawingView.toolbarChanged(true);
        }
        if (path == null) {
            return null;
        }
        return path;
    }

    /**
     * Each side is reduced by 0.5 and truncated toward zero. A width of 1.4 gives 0.9, then 0, and
     * is rejected; 1.5 gives 1.0, then 1, and passes. So any span under 1.5 in either direction
     * fails, as does a zero width() or height().
     */
    private boolean isValidCropArea() {
        if (((int)(mQuickClipSettings.getSliceArea().right
                - mQuickClipSettings.getSliceArea().left - 0.5f) <= 0)
                || ((int)(mQuickClipSettings.getSliceArea().bottom
                        - mQuickClipSettings.getSliceArea().top - 0.5f) <= 0)
                || (int)(mQuickClipSettings.getSliceArea().width()) == 0
                || (int)(mQuickClipSettings.getSliceArea().height()) == 0) {
            return false;
        }

        return true;
    }

    /**
     * Pen already selected: opens the selector, built once with the type and colour current then,
     * and hides minimize until dismissal. Otherwise it selects the pen and restores the last pen
     * type and colour. A real touch uses getLastPenType, and a programmatic call uses
     * getLastPenTypeExcepSlice.
     */
    private void onPenButtonClick(View v, boolean isRealTouch) {
        if (mPenButton.isSelected()) {
            // Open window to change pen style.
            if (mPenSelector == null) {
                mPenSelector = new QuickClipPenSelector(
                        this,
                        v,
                        mQuickClipSettings.getSelectedPenType(),
                        mQuickClipSettings.getSelectedColorIndex());

            }

            mMinimizeButton.setVisibility(View.GONE);
            mPenSelector.show();
            mPenSelector.setOnDismissListener(mPenEraseBGSelctorDismissListener);
        } else {
            mPenButton.setSelected(true);
            mEraserButton.setSelected(false);

            if (isRealTouch) {
                mQuickClipSettings.setSelectedPenType(mQuickClipSettings.getLastPenType());
            } else {
                mQuickClipSettings.setSelectedPenType(mQuickClipSettings.getLastPenTypeExcepSlice());
            }
            mQuickClipSettings.setSelectedColorIndex(mQuickClipSettings.getLastPenColorIndex());
        }
    }

    /**
     * Eraser already selected: opens its popup and hides minimize until dismissal. Otherwise it
     * switches to type 5 with QuickClipPen.ERASER_COLOR_INDEX, the value onResume treats as the
     * eraser.
     */
    private void onEreaserButtonClick(View v) {
        if (mEraserButton.isSelected()) {
            if (mEraserPopup == null) {
                mEraserPopup = new QuickClipEraserSelector(this, v);
            }

            mMinimizeButton.setVisibility(View.GONE);
            mEraserPopup.show();
            mEraserPopup.setOnDismissListener(mPenEraseBGSelctorDismissListener);
        } else {
            mPenButton.setSelected(false);
            mEraserButton.setSelected(true);
            mQuickClipSettings.setSelectedPenType(5);
            mQuickClipSettings.setSelectedColorIndex(QuickClipPen.ERASER_COLOR_INDEX);
        }
    }

    @SuppressLint("NewApi")
    private void returnToQuickMemoFromOverlay() {
        try {
            if (QuickClipUtils.isIncomingCall(getApplicationContext())) {
                String incomingCallString = getApplicationContext().getResources().getString(
                        R.string.quickmemo_not_available_during_incoming_call);
                QuickClipUtils.showToast(getApplicationContext(), incomingCallString);
            } else if (QuickClipUtils.isOutgoingCall(getApplicationContext())) {
                String outgoingCallString = getApplicationContext().getResources().getString(
                        R.string.quickmemo_not_available_during_outgoing_call);
                QuickClipUtils.showToast(getApplicationContext(), outgoingCallString);
            } else {
                try {
                    unregisterReceiver(mBroadcastReceiver);
                } catch (Exception e) {
                    Log.d("QuickMemo", "" + e.getMessage());
                }
                QuickClipSettings.ROTATION = QuickClipSettings.ROTATION_BEFORE_OVERLAY;
                // discard drawings
                SharedPreferences pref = PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean(SHAREDPREFERENCE_KEY_KEEP_DRAWING_MODE, false);
                editor.apply();
                QuickClipUtils.showToast(getApplicationContext(),
                        R.string.qmemo_overlay_will_be_close);
            }
        } catch (NoSuchMethodError e) {
            Log.d("QuickMemo", "" + e.getMessage());
        }
    }

    /**
     * Each of the three dialogs is dismissed and nulled only when it exists and is showing.
     */
    private void checkAllDailogPopup() {
        if (mEndDialog != null && mEndDialog.isShowing()) {
            mEndDialog.dismiss();
            mEndDialog = null;
        }

        if (mInternalMemoryFullDialog != null && mInternalMemoryFullDialog.isShowing()) {
            mInternalMemoryFullDialog.dismiss();
            mInternalMemoryFullDialog = null;
        }

        if (mNoAvailableStorageDialog != null && mNoAvailableStorageDialog.isShowing()) {
            mNoAvailableStorageDialog.dismiss();
            mNoAvailableStorageDialog = null;
        }
    }

    /**
     * A life cycle method. Recycles the resources of the view hierarchy.
     */
    @Override
    protected void onDestroy() {
        // Recycles resources across the whole window view tree through
        // QuickClipUtils.recursiveRecycle, then requests garbage collection before the framework
        // teardown.
        QuickClipUtils.recursiveRecycle(getWindow().getDecorView());

        System.gc();

        super.onDestroy();
    }

}
