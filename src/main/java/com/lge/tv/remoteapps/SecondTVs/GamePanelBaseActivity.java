/*
 * Runs a touch game pad screen that turns finger positions over on-screen arrow and function keys
 * into press and release commands for the connected TV. Once the screen is in landscape, the key
 * views' screen rectangles are measured into one of two lists, basic or full mode, and the touch
 * listener hit-tests every pointer against the current list, only setting a temporary pressed flag
 * on each key. A background loop reads those flags every 30 ms and, for each key whose flag
 * differs from the last state sent, posts a message to a main-thread handler that shows the key
 * pressed, vibrates or beeps on press, and sends the gamepad command. onResume starts that loop, a
 * one-shot position-measuring thread and a network reachability checker; onPause interrupts and
 * drops all three so the next resume starts fresh ones. Switching modes flips the function-key
 * panel and re-measures the keys for the new list.
 */
package com.lge.tv.remoteapps.SecondTVs;

import Networks.NetworkInfo;

import Util.PopupUtil;
import Util.SystemTool;
import Util.SystemUtil;
import Util.UiUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TopActivity;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Views.ViewInfo;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class GamePanelBaseActivity extends TopActivity {
    /**
     * The key loop sleeps this many ms between passes, so a changed flag is picked up on the next
     * pass; KEY_SEND_INTERVAL works out to 30 + 180 = 210 ms.
     */
    static final int KEY_SEND_SLEEP_TIME = 30;
    static final int KEY_SEND_INTERVAL = KEY_SEND_SLEEP_TIME + 180;

    /**
     * Delay between landscape checks in ButtonPositionGetterThread, which keeps polling at this
     * rate until the screen is landscape.
     */
    static final int POSITION_GETTER_INTERVAL = 300;

    Button _modeButton;
    Button _menuButton;
    Button _exitButton;
    LinearLayout _leftLayout;
    RelativeLayout _rightLayout;
    ViewFlipper _functionKeyFlipper;

    /**
     * Background area; it is put into both lists so that a touch starting on it is still found as
     * the touched view and hit-tested against the keys.
     */
    ViewInfo imageLayout;

    ViewInfo _upKey;
    ViewInfo _downKey;
    ViewInfo _leftKey;
    ViewInfo _rightKey;
    ViewInfo _enterKey;

    ViewInfo _upFuncKey;
    ViewInfo _downFuncKey;
    ViewInfo _leftFuncKey;
    ViewInfo _rightFuncKey;
    /**
     * Chooses which list the touch listener, the key loop and getViewByKeyValue use; only
     * changeGamePadMode changes it, and true matches flipper child 0.
     */
    boolean _isBasicMode = true;

    /**
     * Created on the first beep and then reused, so its volume stays at the value read that first
     * time.
     */
    private ToneGenerator _toneGenerator;

    /**
     * Press feedback: a 100 ms vibration when the ringer is in vibrate mode, otherwise a short
     * beep on the system stream at ten times the ring volume, so a ring volume of 5 gives 50. Any
     * exception is printed and swallowed, so the caller still goes on to send the key command.
     */
    private void startVibrate() {
        try {
            AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            int mode = audioManager.getRingerMode();

            if (mode == AudioManager.RINGER_MODE_VIBRATE) {
                SystemTool.vibrate(GamePanelBaseActivity.this, 100);
            } else {
                int vol = audioManager.getStreamVolume(AudioManager.STREAM_RING) * 10;

                if (_toneGenerator == null) {
                    _toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, vol);
                }
                _toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Three layouts are possible (pads passing isGPad, other pads, phones); each must supply
        // the same view ids looked up below, with the same view types for the casts.
        if (BasePie.isPad) {
            if (BasePie.isGPad()) {
                setBodyView(R.layout.act_game_panel_pad_lgv500);
            } else {
                setBodyView(R.layout.act_game_panel_pad);
            }
        } else {
            setBodyView(R.layout.act_game_panel);
        }

        setTopTitle(getResources().getString(R.string.game_pad_title));

        // get basic or full mode buttons
        _basicModeViewList = new ArrayList<ViewInfo>();
        // Both lists start empty and only getButtonPosition fills them, so touches are ignored
        // until the first measurement has run.
        _fullModeViewList = new ArrayList<ViewInfo>();

        imageLayout = (ViewInfo) findViewById(R.id.image_layout2);
        _upKey = (ViewInfo) findViewById(R.id.up_key);
        _downKey = (ViewInfo) findViewById(R.id.down_key);
        _leftKey = (ViewInfo) findViewById(R.id.left_key);
        _rightKey = (ViewInfo) findViewById(R.id.right_key);
        _enterKey = (ViewInfo) findViewById(R.id.enter_key);

        _functionKeyFlipper = (ViewFlipper) findViewById(R.id.layout_control_view_flipper);
        _upFuncKey = (ViewInfo) findViewById(R.id.up_function_key);
        _downFuncKey = (ViewInfo) findViewById(R.id.down_function_key);
        _leftFuncKey = (ViewInfo) findViewById(R.id.left_function_key);
        _rightFuncKey = (ViewInfo) findViewById(R.id.right_function_key);

        _modeButton = (Button) findViewById(R.id.basic_full_button);
        _menuButton = (Button) findViewById(R.id.menu_button);
        _exitButton = (Button) findViewById(R.id.exit_button);

        _leftLayout = (LinearLayout) findViewById(R.id.left_layout);
        _rightLayout = (RelativeLayout) findViewById(R.id.right_layout);

        // Key values must be set before any touch, because the key loop sends getKeyValue() and
        // the handler maps it back to a view with getViewByKeyValue.
        setViewAndKeyValue();

        // Every key and the background share one listener; it finds the touched entry by view id
        // in the current list.
        imageLayout.setOnTouchListener(_touchListener);

        _upKey.setOnTouchListener(_touchListener);
        _downKey.setOnTouchListener(_touchListener);
        _leftKey.setOnTouchListener(_touchListener);
        _rightKey.setOnTouchListener(_touchListener);
        _enterKey.setOnTouchListener(_touchListener);

        _upFuncKey.setOnTouchListener(_touchListener);
        _downFuncKey.setOnTouchListener(_touchListener);
        _leftFuncKey.setOnTouchListener(_touchListener);
        _rightFuncKey.setOnTouchListener(_touchListener);

        // The mode button reacts on touch down rather than on click.
        _modeButton.setOnTouchListener(_modeTouchListener);

        _menuButton.setOnClickListener(buttonClickListener);
        _exitButton.setOnClickListener(buttonClickListener);

        // showMsgOnVideo relies on this view, so it cannot be used before onCreate has finished.
        _msgOnVideo = (TextView) findViewById(R.id.text_msg_on_video);
    }

    protected OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Each thread is created only when its field is null, so a repeated resume without a pause
        // does not start duplicates. The loading dialog shown with the position thread is closed
        // by that thread once it has measured the keys in landscape.
        if (_reachableCheckThread == null) {
            Log.i("lg", "_reachableCheckThread create!!");
            _reachableCheckThread = new HostReachableCheckThread();
            _reachableCheckThread.setDaemon(true);
            _reachableCheckThread.start();
        }

        if (_keySendThread == null) {
            Log.i("lg", "_keySendThread create!!");
            _keySendThread = new KeySendThread();
            _keySendThread.setDaemon(true);
            _keySendThread.start();
        }

        if (_buttonPositionGetterThread == null) {
            Log.i("lg", "_buttonPositionGetterThread create!!");
            _buttonPositionGetterThread = new ButtonPositionGetterThread();
            _buttonPositionGetterThread.setDaemon(true);
            _buttonPositionGetterThread.start();

            PopupUtil.showProgressDialog(BasePie.curActivity,
                    getResources().getString(R.string.loading),
                    R.drawable.ic_loading_progress);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Interrupting wakes each thread from its sleep and ends its loop; the fields are nulled
        // so onResume creates new threads, since a Thread object can be started only once.
        if (_reachableCheckThread != null) {
            Log.i("lg", "_reachableCheckThread will be interrupt!!");
            _reachableCheckThread.interrupt();
            _reachableCheckThread = null;
        }

        if (_keySendThread != null) {
            Log.i("lg", "_keySendThread will be interrupt!!");
            _keySendThread.interrupt();
            _keySendThread = null;
        }

        if (_buttonPositionGetterThread != null) {
            Log.i("lg", "_buttonPositionGetterThread will be interrupt!!");
            _buttonPositionGetterThread.interrupt();
            _buttonPositionGetterThread = null;
        }
    }

    private HostReachableCheckThread _reachableCheckThread;
    /**
     * One probe every 3 s, each waiting at most 100 ms for a reply.
     */
    private final int REACHABLE_CHECK_INTERVAL = 3000;
    private final int REACHABLE_TIMEOUT_MS = 100;

    /**
     * Probes the connected TV's host address every REACHABLE_CHECK_INTERVAL ms and shows a
     * bad-network toast each time a probe fails. It returns at once in demo mode, skips probes
     * while not authorized, and ends on an interrupt or any other exception.
     */
    public class HostReachableCheckThread extends Thread {
        @Override
        public void run() {

            if (BasePie.isDemoMode) {
                return;
            }

            try {
                while (true) {
                    Thread.sleep(REACHABLE_CHECK_INTERVAL);

                    if (BasePie.isAuthorized == false) {
                        Log.w("lg",
                                "isAuthorized is false. so HostReachableCheckThread will not send check packet!");
                        continue;
                    }

                    if (BasePie.connectedDeviceUnit != null) {
                        boolean ret = NetworkInfo.checkReachable(
                                BasePie.connectedDeviceUnit.hostAddr,
                                REACHABLE_TIMEOUT_MS);
                        if (ret == false) {
                            // The toast is built and shown on the UI thread, not on this
                            // background thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PopupUtil.showToast(BasePie.curActivity,
                                            getResources().getString(
                                                    R.string.bad_network_touch_pad));
                                }
                            });
                        }
                    }
                }
            } catch (InterruptedException e) {
                Log.w("lg", "HostReachableCheckThread get InterruptedException: "
                        + e.getMessage());
            } catch (Exception e) {
                Log.w("lg", "HostReachableCheckThread get Exception: "
                        + e.getMessage());
            }
            Log.i("lg", "HostReachableCheckThread is terminated!");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Back closes the screen with the same slide-down animation used by the other exits.
        overridePendingTransition(R.anim.slide_from_top,
                R.anim.slide_to_bottom);
    }

    /**
     * Values 1 to 8 are what the TV receives through cmdHandleGamepadInput. The enter key and the
     * down function key both use 7; they never sit in the same list, and getViewByKeyValue picks
     * between them by _isBasicMode.
     */
    void setViewAndKeyValue() {
        _upKey.setKeyValue(1);
        _downKey.setKeyValue(2);
        _leftKey.setKeyValue(3);
        _rightKey.setKeyValue(4);

        _upFuncKey.setKeyValue(5);
        _downFuncKey.setKeyValue(7);
        _leftFuncKey.setKeyValue(8);
        _rightFuncKey.setKeyValue(6);

        _enterKey.setKeyValue(7);
    }

    /**
     * Reverse of setViewAndKeyValue, used by keySendHandler to find the view to show as pressed.
     * Value 7 gives the enter key in basic mode and the down function key in full mode; values
     * outside 1 to 8 give null.
     */
    ViewInfo getViewByKeyValue(int keyValue) {
        ViewInfo targetView = null;

        switch (keyValue) {
            case 1:
                targetView = _upKey;
                break;
            case 2:
                targetView = _downKey;
                break;
            case 3:
                targetView = _leftKey;
                break;
            case 4:
                targetView = _rightKey;
                break;
            case 5:
                targetView = _upFuncKey;
                break;
            case 6:
                targetView = _rightFuncKey;
                break;
            case 7:
                if (_isBasicMode) {
                    targetView = _enterKey;
                } else {
                    targetView = _downFuncKey;
                }
                break;
            case 8:
                targetView = _leftFuncKey;
                break;
        }

        return targetView;
    }

    private TextView _msgOnVideo;

    /**
     * Shows text over the screen and hides it after duration through UiUtil; a call made while the
     * text is still visible is dropped, not queued.
     */
    protected void showMsgOnVideo(CharSequence text, int duration) {
        if (_msgOnVideo.getVisibility() == View.VISIBLE) {
            Log.w("lg", "_msgOnVideo is already visible. so ignore!");
        } else {
            _msgOnVideo.setVisibility(View.VISIBLE);
            if (BasePie.isPad) {
                _msgOnVideo.setTextSize(30);
            }
            _msgOnVideo.setText(text);
            UiUtil.hideViewWithDuration(_msgOnVideo, duration);
        }
    }

    /**
     * Puts the key value in arg1 and the pressed flag as 1 or 0 in arg2, then hands the message to
     * keySendHandler so the view update and feedback run on the main thread rather than on
     * KeySendThread. Example: releasing the right key sends arg1 = 4, arg2 = 0.
     */
    protected void sendHandleGameKeyEvent(final int value,
            final boolean isPressed) {
        Message msg = new Message();
        msg.arg1 = value;

        if (isPressed) {
            msg.arg2 = 1;
        } else {
            msg.arg2 = 0;
        }

        keySendHandler.sendMessage(msg);
    }

    /**
     * Created while the activity is constructed, so with no Looper given it is bound to the main
     * thread's Looper. A press shows the view pressed, gives feedback, then sends the value with
     * true; a release clears the pressed look and sends false with no feedback.
     */
    Handler keySendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int payloadValue = msg.arg1;
            int isPressedValue = msg.arg2;

            ViewInfo targetView = getViewByKeyValue(payloadValue);
            if (isPressedValue == 0) {
                Log.w("lg", "[keySendHandler] $value: " + payloadValue
                        + " , $isPressed: " + isPressedValue);
                targetView.setPressed(false);
                new TVController().cmdHandleGamepadInput(payloadValue,
                        false);
            } else {
                Log.d("lg", "[keySendHandler] $value: " + payloadValue
                        + " , $isPressed: " + isPressedValue
                        + " , targetView: " + targetView);
                targetView.setPressed(true);
                startVibrate();
                new TVController().cmdHandleGamepadInput(payloadValue, true);
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        Log.i("lg", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    protected OnClickListener onShowTouchPadListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {

            Log.w("lg", "onShowTouchPadListener");

            // Closes this screen with the slide-down animation, then calls showTouchPad(true).
            finish();
            overridePendingTransition(R.anim.slide_from_top,
                    R.anim.slide_to_bottom);
            showTouchPad(true);
        }
    };

    /**
     * Ignored in demo mode. Menu sends gamepad value 9, which no on-screen key uses; exit asks for
     * confirmation through cancelListener and finishListener. Any other view shows the loading
     * dialog, and the mode button also toggles the mode.
     */
    OnClickListener buttonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!BasePie.isDemoMode) {
                if (v.getId() == _menuButton.getId()) {
                    new TVController().cmdHandleGamepadInput(9);
                } else if (v.getId() == _exitButton.getId()) {
                    Resources res = BasePie.curActivity.getResources();
                    PopupUtil.showMessageDialog(
                            BasePie.curActivity,
                            null,
                            setPopupViewMsg(res
                                    .getString(R.string.game_pad_exit_msg)),
                            cancelListener,
                            res.getString(R.string.btn_cancel),
                            finishListener,
                            res.getString(R.string.btn_finish));
                } else {
                    PopupUtil.showProgressDialog(BasePie.curActivity,
                            getResources()
                                    .getString(R.string.loading),
                            R.drawable.ic_loading_progress);

                    if (v.getId() == _modeButton.getId()) {
                        changeGamePadMode();
                    }
                }
            }
        }
    };

    /**
     * Toggles the mode on touch down and returns false, leaving the event to the button's own
     * handling.
     */
    OnTouchListener _modeTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                PopupUtil.showProgressDialog(BasePie.curActivity,
                        getResources()
                                .getString(R.string.loading),
                        R.drawable.ic_loading_progress);
                changeGamePadMode();
            }

            return false;
        }
    };

    /**
     * Each call switches the flipper to the other child and sets the mode button background to
     * match, using the b_ drawables on pads. The flag changes at once, so touches and the key loop
     * move to the other list right away; if that list has not been measured yet it is empty and
     * touches are ignored.
     */
    protected void changeGamePadMode() {
        int curIndex = _functionKeyFlipper.getDisplayedChild();

        if (curIndex == 0) {
            _isBasicMode = false;
            _functionKeyFlipper.setDisplayedChild(1);
            if (BasePie.isPad) {
                _modeButton.setBackgroundResource(R.drawable.b_bg_opt_on);
            } else {
                _modeButton.setBackgroundResource(R.drawable.bg_opt_on);
            }
        } else {
            _isBasicMode = true;
            _functionKeyFlipper.setDisplayedChild(0);
            if (BasePie.isPad) {
                _modeButton.setBackgroundResource(R.drawable.b_bg_opt_off);
            } else {
                _modeButton.setBackgroundResource(R.drawable.bg_opt_off);
            }
        }

        // A second later the caller's loading dialog is closed and, in landscape only, the keys
        // are measured into the list for the new mode; in portrait nothing is measured.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isLandScape = SystemUtil.isLandscape();
                Log.d("lg", "isLandScape : " + isLandScape);

                if (isLandScape == false) {
                    Log.d("lg",
                            "isLandScape is false. so do not need to get view's rect pixel.");
                    PopupUtil.closeProgressDialog();
                } else {
                    PopupUtil.closeProgressDialog();
                    getButtonPosition(_isBasicMode);
                }
            }
        }, 1000);
    }

    // 키 배열 리스트를 만들자. 키 배열 리스트는 두종류를 만들되, 단지 두 리스트를 다루는 케이스만 존재한다.

    ArrayList<ViewInfo> _basicModeViewList;
    /**
     * Entries are added once and never removed; KeySendThread walks a list while holding its
     * monitor, which addToViewList also takes before adding.
     */
    ArrayList<ViewInfo> _fullModeViewList;

    /**
     * Adds view to the basic or full list unless that same object is already in it, so measuring
     * again after mode switches adds no duplicates. Returns false only if the chosen list has not
     * been created.
     */
    boolean addToViewList(boolean isBasic, ViewInfo view) {
        ArrayList<ViewInfo> targetList;

        if (isBasic) {
            targetList = _basicModeViewList;
        } else {
            targetList = _fullModeViewList;
        }

        if (targetList == null) {
            Log.e("lg", "targetList is null!!");
            return false;
        }

        synchronized (targetList) {
            int index = targetList.indexOf(view);

            if (index == -1) {
                targetList.add(view);
            }
        }

        return true;
    }

    /**
     * Stores each key's on-screen rectangle on it with setBound, in left, right, top, bottom
     * order, and adds it to the list for the given mode. The four direction keys and the
     * background are measured in both modes; basic mode adds the enter key, full mode the four
     * function keys. One Rect is reused, so each setBound must follow its own getGlobalVisibleRect
     * call; the visibility result is only logged.
     */
    void getButtonPosition(boolean isBasicMode) {
        Rect r = new Rect();
        boolean res;

        res = _upKey.getGlobalVisibleRect(r);
        _upKey.setBound(r.left, r.right, r.top, r.bottom);
        addToViewList(isBasicMode, _upKey);
        Log.d("lg", "_upKey: " + res + " , x: " + r.left + " , right: " + r.right);

        res = _downKey.getGlobalVisibleRect(r);
        _downKey.setBound(r.left, r.right, r.top, r.bottom);
        addToViewList(isBasicMode, _downKey);
        Log.d("lg", "_downKey: " + res + " , x: " + r.left + " , right: " + r.right);

        res = _leftKey.getGlobalVisibleRect(r);
        _leftKey.setBound(r.left, r.right, r.top, r.bottom);
        addToViewList(isBasicMode, _leftKey);
        Log.d("lg", "_leftKey: " + res + " , left: " + r.left + " , right: "
                + r.right + ", top " + r.top + ", bottom " + r.bottom);

        res = _rightKey.getGlobalVisibleRect(r);
        _rightKey.setBound(r.left, r.right, r.top, r.bottom);
        addToViewList(isBasicMode, _rightKey);
        Log.d("lg", "_rightKey" + res + " , x: " + r.left + " , right: "
                + r.right + ", top " + r.top);

        res = imageLayout.getGlobalVisibleRect(r);
        imageLayout.setBound(r.left, r.right, r.top, r.bottom);
        // setInvalidButton is applied to the background entry after its bounds are set; it is
        // still added so that touches starting on it are found.
        imageLayout.setInvalidButton();
        addToViewList(isBasicMode, imageLayout);
        Log.d("lg", "imageLayout: " + res + " , x: " + r.left + " , right: "
                + r.right + ", top " + r.top);

        if (isBasicMode) {
            res = _enterKey.getGlobalVisibleRect(r);
            _enterKey.setBound(r.left, r.right, r.top, r.bottom);
            addToViewList(isBasicMode, _enterKey);
            Log.d("lg", "_enterKey" + res + " , left: " + r.left + " , right: "
                    + r.right + ", top " + r.top + ", bottom " + r.bottom);
        } else {
            res = _leftFuncKey.getGlobalVisibleRect(r);
            _leftFuncKey.setBound(r.left, r.right, r.top, r.bottom);
            addToViewList(isBasicMode, _leftFuncKey);
            Log.d("lg", "_leftFuncKey" + res + " , left: " + r.left + " , right: "
                    + r.right + ", top " + r.top + ", bottom " + r.bottom);

            res = _rightFuncKey.getGlobalVisibleRect(r);
            _rightFuncKey.setBound(r.left, r.right, r.top, r.bottom);
            addToViewList(isBasicMode, _rightFuncKey);
            Log.d("lg", "_rightFuncKey" + res + " , left: " + r.left + " , right: "
                    + r.right + ", top " + r.top + ", bottom " + r.bottom);

            res = _upFuncKey.getGlobalVisibleRect(r);
            _upFuncKey.setBound(r.left, r.right, r.top, r.bottom);
            addToViewList(isBasicMode, _upFuncKey);
            Log.d("lg", "_upFuncKey" + res + " , left: " + r.left + " , right: "
                    + r.right + ", top " + r.top + ", bottom " + r.bottom);

            res = _downFuncKey.getGlobalVisibleRect(r);
            _downFuncKey.setBound(r.left, r.right, r.top, r.bottom);
            addToViewList(isBasicMode, _downFuncKey);
            Log.d("lg", "_downFuncKey" + res + " , left: " + r.left + " , right: "
                    + r.right + ", top " + r.top + ", bottom " + r.bottom);
        }
    }

    private ButtonPositionGetterThread _buttonPositionGetterThread;

    /**
     * Checks every POSITION_GETTER_INTERVAL ms until the screen is landscape, then posts a
     * measurement of the current mode's keys one second later, which also closes the loading
     * dialog, and ends. An interrupt from onPause ends it without measuring, and in portrait it
     * keeps checking.
     */
    protected class ButtonPositionGetterThread extends Thread {
        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(POSITION_GETTER_INTERVAL);

                    boolean isLandScape = SystemUtil.isLandscape();
                    Log.d("lg", "isLandScape : " + isLandScape);

                    if (isLandScape == false) {
                        Log.e("lg",
                                "isLandScape is false. so do not need to get view's rect pixel.");
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getButtonPosition(_isBasicMode);

                                PopupUtil.closeProgressDialog();
                            }
                        }, 1000);
                        // The thread leaves after the first landscape check, so it measures once;
                        // later measurements come from changeGamePadMode.
                        break;
                    }
                } catch (InterruptedException e) {
                    Log.d("lg", "ButtonPositionGetterThread get InterruptedException!");
                    break;
                }
            }
            Log.i("lg", "ButtonPositionGetterThread is terminated!");
        }
    }

    /**
     * Rebuilds the temporary pressed flags of the current list on each event: every flag is
     * cleared, the entry for the view that got the event is found by id, and each pointer is
     * hit-tested against every entry. It only sets flags; KeySendThread turns changes into TV
     * commands.
     */
    OnTouchListener _touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (BasePie.isDemoMode) {
                return false;
            }
            final int action = event.getAction();
            final int actionCode = action & MotionEvent.ACTION_MASK;
            ViewInfo touchedView = null;
            ArrayList<ViewInfo> targetList;

            if (_isBasicMode) {
                targetList = _basicModeViewList;
            } else {
                targetList = _fullModeViewList;
            }

            for (ViewInfo button : targetList) {
                button.setTempPressedState(false);
            }

            for (ViewInfo button : targetList) {
                if (button.getId() == view.getId()) {
                    touchedView = button;
                    break;
                }
            }

            if (touchedView == null) {
                Log.e("lg", "target is null ");
                return false;
            }

            // Index of the pointer that caused this event, used below to release the key under a
            // lifting finger.
            int actionIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

            // When the last finger lifts, all flags stay cleared, so every held key is released on
            // the next pass of the key loop.
            if (event.getPointerCount() == 1
                    && (actionCode == MotionEvent.ACTION_POINTER_UP || actionCode == MotionEvent.ACTION_UP)) {
                for (ViewInfo button : targetList) {
                    button.setTempPressedState(false);
                }
                Log.i("lg", "last button is up. so all button is not pressed!");
                return false;
            }

            if (event.getPointerCount() >= 1) {
                for (int j = 0; j < event.getPointerCount(); j++) {
                    // Pointer coordinates are relative to the view that got the event; adding that
                    // view's stored rect left and top puts them in the screen coordinates that
                    // setBound stored. Example: a touch at x 40 on a view whose left is 600 is
                    // tested at 640.
                    float currentTouchRawX = event.getX(j)
                            + touchedView.getRectLeft();
                    float currentTouchRawY = event.getY(j)
                            + touchedView.getRectTop();

                    for (ViewInfo button : targetList) {
                        boolean isInbound = button.isInbound(currentTouchRawX,
                                currentTouchRawY);
                        if (isInbound) {
                            // Other fingers keep their keys pressed; the finger causing a
                            // pointer-up releases its key, while on down or move it presses it.
                            // Example: with fingers on up and right, lifting the second finger
                            // (index 1) leaves only up flagged.
                            if (j != actionIndex) {
                                button.setTempPressedState(true);
                            } else if (actionCode == MotionEvent.ACTION_POINTER_UP
                                    || actionCode == MotionEvent.ACTION_UP) {
                                button.setTempPressedState(false);
                            } else {
                                button.setTempPressedState(true);
                            }
                        }
                    }
                }
            }

            return false;
        }
    };

    // isPressed 값이 현재 상태와 다른 경우에만 보낸다.
    boolean checkSendEnable(ViewInfo viewInfo, boolean isPressed) {
        // The state compared here is what sendKeyValueToTv last passed to setState for this view.
        if (viewInfo.getIsPressedState() != isPressed) {
            return true;
        }

        return false;
    }

    /**
     * Sends only changes: setState records the new state before the message is posted, so later
     * passes of the key loop see no difference and send nothing. Example: holding the up key sends
     * (1, pressed) once, and lifting sends (1, released) once. In demo mode nothing is recorded or
     * sent.
     */
    void sendKeyValueToTv(ViewInfo viewInfo, boolean isPressed) {
        boolean isEnable = checkSendEnable(viewInfo, isPressed);

        if (BasePie.isDemoMode) {
            return;
        }

        if (isEnable) {
            viewInfo.setState(isPressed);
            sendHandleGameKeyEvent(viewInfo.getKeyValue(), isPressed);
        }
    }

    /**
     * Does nothing; the game pad stays open.
     */
    DialogInterface.OnClickListener cancelListener =
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            };

    /**
     * Sends KEY_EXIT_CODE as a plain key through cmdHandleKeyInput rather than as a gamepad value,
     * then closes this screen with the slide-down animation and calls showTouchPad(true).
     */
    DialogInterface.OnClickListener finishListener =
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    final int KEY_EXIT_CODE = 412;

                    new TVController().cmdHandleKeyInput(KEY_EXIT_CODE);


                    finish();

                    overridePendingTransition(R.anim.slide_from_top,
                            R.anim.slide_to_bottom);

                    showTouchPad(true);
                }
            };

    /**
     * True when view is one of the nine key views; the background area and the mode, menu and exit
     * buttons give false.
     */
    boolean btnTouch(View view) {
        return view.getId() == _leftKey.getId()
                || view.getId() == _rightKey.getId()
                || view.getId() == _upKey.getId()
                || view.getId() == _downKey.getId()
                || view.getId() == _enterKey.getId()
                || view.getId() == _upFuncKey.getId()
                || view.getId() == _downFuncKey.getId()
                || view.getId() == _leftFuncKey.getId()
                || view.getId() == _rightFuncKey.getId();
    }

    private KeySendThread _keySendThread;

    /**
     * Every KEY_SEND_SLEEP_TIME ms, walks the current mode's list under its lock and passes each
     * entry's temporary pressed flag to sendKeyValueToTv, which sends only changes; entries with a
     * negative key value are skipped. The list is picked again on each pass, so a mode switch
     * takes effect on the next pass, and an interrupt during the sleep ends the loop.
     */
    protected class KeySendThread extends Thread {
        @Override
        public void run() {
            while (true) {
                ArrayList<ViewInfo> targetList;

                if (_isBasicMode) {
                    targetList = _basicModeViewList;
                } else {
                    targetList = _fullModeViewList;
                }

                synchronized (targetList) {
                    for (ViewInfo viewInfo : targetList) {
                        if (viewInfo.getKeyValue() >= 0) {
                            sendKeyValueToTv(viewInfo,
                                    viewInfo.getTempPressedState());
                        }
                    }
                }

                try {
                    Thread.sleep(KEY_SEND_SLEEP_TIME);
                } catch (InterruptedException e) {
                    Log.d("lg", "CheckFileThread get InterruptedException!");
                    break;
                }
            }
            Log.i("lg", "KeySendThread is terminated!");
        }
    }
}
