/*
 * A PopupWindow used by both the pen and the eraser selector. It is touchable, accepts touches
 * outside itself and does not need the soft keyboard. While QuickClipSettings reports the keys
 * locked, it consumes the home, menu, back and search keys sent to its content view, and shows a
 * locked-key toast when one of them is released.
 */
package com.lge.QuickClip.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.lge.QuickClip.QuickClipSettings;
import com.lge.QuickClip.functions.QuickClipSDKReflector;
import com.lge.QuickClip.functions.QuickClipUtils;
import com.lge.tv.remoteapps.R;

public class QuickClipPopupWindow extends PopupWindow {

    private QuickClipSettings mQuickClipSettings = null;
    private Context mContext;

    public QuickClipPopupWindow(View contentView, int width, int height,
            boolean focusable, Context context) {
        super(contentView, width, height, focusable);
        mContext = context;
        mQuickClipSettings = QuickClipSettings.getInstance(mContext);

        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        setOutsideTouchable(true);
        setTouchable(true);

        // The content view has to be focusable in touch mode for the key listener to receive
        // events.
        getContentView().setFocusableInTouchMode(true);
        getContentView().setOnKeyListener(mOnKeyListener);
    }

    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (mQuickClipSettings.isKeyLocked()) {
                int action = event.getAction();
                // On key down, the four locked keys are consumed with no toast. The toast comes on
                // key up, so each press shows it once.
                if (action == KeyEvent.ACTION_DOWN) {
                    QuickClipSDKReflector.getHiddenKeyCode("KEYCODE_APP_RECENT");
                    QuickClipSDKReflector.getHiddenKeyCode("KEYCODE_APP_SWITCH");
                    QuickClipSDKReflector.getHiddenKeyCode("KEYCODE_SIM_SWITCH");
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_HOME:
                        case KeyEvent.KEYCODE_MENU:
                        case KeyEvent.KEYCODE_BACK:
                        case KeyEvent.KEYCODE_SEARCH:
                            return true;
                    }
                } else if (action == KeyEvent.ACTION_UP) {
                    QuickClipSDKReflector.getHiddenKeyCode("KEYCODE_APP_RECENT");
                    QuickClipSDKReflector.getHiddenKeyCode("KEYCODE_APP_SWITCH");
                    QuickClipSDKReflector.getHiddenKeyCode("KEYCODE_SIM_SWITCH");

                    switch (keyCode) {
						case KeyEvent.KEYCODE_HOME:
							QuickClipUtils
							        .showToast(mContext, R.string.msg_front_key_locked);
							return true;
						case KeyEvent.KEYCODE_MENU:
							QuickClipUtils
							        .showToast(mContext, R.string.msg_front_key_locked);
							return true;
						case KeyEvent.KEYCODE_BACK:
							QuickClipUtils
							        .showToast(mContext, R.string.msg_front_key_locked);
							return true;
						case KeyEvent.KEYCODE_SEARCH:
							QuickClipUtils
							        .showToast(mContext, R.string.msg_front_key_locked);
							return true;
                    }
                }
            }
            // Returning false leaves unlocked keys and all other key codes to default handling.
            return false;
        }
    };
}
