/*
 * Supplies the shared drag-and-drop, gesture and TV-request logic for mini-TV screens.
 * dispatchTouchEvent sees every touch first: it records the press, moves a floating snapshot added
 * through WindowManager, and on release hit-tests the drop zone and calls the subclass's
 * selectDevice. Horizontal flings change channel in fullscreen or open the second-TV screen.
 * Current-channel replies rebuild BasePie.mainTVSourceUnit and call changeSrc when the input type
 * differs from before.
 */
package com.lge.tv.remoteapps.MiniTVs;

import Util.StringUtil;
import Util.UiUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.ChannelItem;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.Base.TopActivity;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Views.MiniTVExternalDeviceUnit;

abstract public class MiniTVBaseActivity extends TopActivity {

    protected ImageView _dragView;
    /**
     * Position of the last ACTION_DOWN; makeDragView places the snapshot relative to it.
     */
    private Point _touchPos = new Point();
    /**
     * Set to the dragged view's full width and height, so the snapshot's bottom-right corner
     * follows the finger.
     */
    private Point _touchOffset = new Point();
    protected GestureDetector _gesture;
    private WindowManager _windowManager;
    private WindowManager.LayoutParams _windowParams;
    protected View _layoutDropZone;
    protected MiniTVExternalDeviceUnit _dragUnit;
    protected TextView _topText, _bottomText, _title;
    public boolean _fullscreen = false;
    public boolean isExternalInputSource = true; // 외부 입력 소스일 경우. 사용자 채널 추가, 채널 전환, 채널리스트 안보이게 하기 위해 필요

    /**
     * Indexed by iconSetup; index 0 serves both types "0" and "1".
     */
    protected int list[] = {R.drawable.icon_antenna, R.drawable.icon_antenna, R.drawable.icon_comp_01, R.drawable.icon_av,
                            R.drawable.icon_hdmi, R.drawable.icon_smartbox};

    /**
     * Static, so one baseline is shared by every instance of these screens.
     */
    protected static String prevInputSourceType = null;

    protected TextView _msgOnVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTopPageIcon(1, 3);

        _gesture = new GestureDetector(this, new onGestureListener());

        _windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        _windowParams = new WindowManager.LayoutParams();
        // Top-left gravity makes x and y plain offsets from the top-left corner, and the
        // translucent format keeps the snapshot's transparent pixels.
        _windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        _windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        _windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        _windowParams.format = PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void goSecondTV() {
        showSecondTvActivity();

        // Applied right after the start request, so the new screen slides in from the right.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    protected void getDeviceList() {
        new TVDataGetter(this, "on_received_device_list").requestData("inputsrc_list", null, null);
    }

    protected void getStriming(String pCode) {
        on_received_streaming("aaa");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (_fullscreen) _gesture.onTouchEvent(event); // the full-screen video takes the touches before onTouchEvent

        // Every touch passes through here before any child, so the drag can be tracked even while
        // the grid holds the gesture. The event is then always forwarded to super.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            _touchPos.set(x, y);
            break;
        case MotionEvent.ACTION_UP:
            onDropView(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            onDragView(x, y);
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture drops the drag image without selecting anything.
            doRemoveDragView();
            break;
        default:
            break;
        }

        return super.dispatchTouchEvent(event);
    }

    protected void makeDragView(View view) {
        view.setDrawingCacheEnabled(true);
        // The bitmap is copied before the cache is disabled, because disabling it discards the
        // cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        ImageView image = new ImageView(this);
        image.setBackgroundResource(R.drawable.bg_app_drag);
        image.setImageBitmap(bitmap);

        _touchOffset.x = view.getWidth();
        _touchOffset.y = view.getHeight();
        // Example: a press at (300, 500) on a 120 by 140 cell puts the snapshot at (180, 360).
        _windowParams.x = _touchPos.x - _touchOffset.x;
        _windowParams.y = _touchPos.y - _touchOffset.y;
        _windowManager.addView(image, _windowParams);

        _dragView = image;

    }

    private void onDragView(int x, int y) {
        if (_dragView != null) {
            _windowParams.x = x - _touchOffset.x;
            _windowParams.y = y - _touchOffset.y;
            _windowManager.updateViewLayout(_dragView, _windowParams);
            // Called on every move, which keeps the grid disabled until the drop.
            setListDragMode(false);
        }
    }

    private void onDropView(int x, int y) {
        // Runs on every ACTION_UP, with or without a drag, so the grid is always re-enabled.
        setListDragMode(true);

        int addHeight;
        int addWidth;

        // The drop zone's bounds are relative to its parent. Fixed header heights plus a margin
        // are added so they can be compared with the window touch coordinates; tablets and phones
        // use different headers and margins.
        if( BasePie.isPad ){
            addHeight = _layoutPageIcon.getHeight() + _topLayoutAll.getHeight() + _topText.getHeight() + 40;
            addWidth = 50;
        } else{
            addHeight = _layoutPageIcon.getHeight() + _topLayout.getHeight() + _topText.getHeight() + 100;
            addWidth = 20;
        }

        if (_dragView != null) {
            doRemoveDragView();
            if (_dragUnit != null && _layoutDropZone != null) {

                System.out.println("_layoutDropZone.getLeft() : " + _layoutDropZone.getLeft() + " _layoutDropZone.getRight() : " + _layoutDropZone.getRight() + " _layoutDropZone.getTop() : " + _layoutDropZone.getTop() + " _layoutDropZone.getBottom() : " + _layoutDropZone.getBottom() + " :: " + _layoutDropZone.getWidth() + " :: " + _layoutDropZone.getHeight());
                System.out.println("x : " + x + " y : " + y);

                // Example on a phone: page icons 60, header 80 and top text 40 give addHeight 280.
                // A zone spanning 0 to 300 then accepts y from 280 to 580 inclusive, and x from
                // left+20 to right+20.
                if( (_layoutDropZone.getLeft()+addWidth) <= x && (_layoutDropZone.getRight()+addWidth) >= x && (_layoutDropZone.getTop()+addHeight) <= y && (_layoutDropZone.getBottom()+addHeight) >= y) {
                    selectDevice(_dragUnit);
                }
            }
        }
    }

    private void doRemoveDragView() {
        // Does nothing when no drag image exists, so both cancel and drop can call it.
        if (_dragView != null) {
            _windowManager.removeView(_dragView);
            _dragView = null;
        }
    }

    public final class onGestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings that travel more than 250 px vertically are ignored. A horizontal one needs
            // more than 120 px of travel and a horizontal speed above 200 px per second.
            final float distance = Math.abs(e1.getY() - e2.getY());
            if (distance > 250) {
                return false;
            } else {

                if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) { // 왼쪽으로.

                    // 전체화면인 상태에서 왼쪽 방향 휠링 => 채널 업 & in adpatview, isExternalInputSource 가 false 일 때 채널업 가능
                    if (_fullscreen && !isExternalInputSource) {
                        // Returning true marks the fling as handled.
                        sendCmdToTv(1);
                        return true;
                    }
                    // 전체화면이 아니거나 외부 입력일 경우 왼쪽으로 휠링 => TVtap 으로 이동
                    else {
                        // The switch happens, but the method still returns false below.
                        goSecondTV();
                    }

                }
                else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) { // 오른쪽으로.

                    // 전체화면인 상태에서 오른쪽 방향 휠링 => 채널 다운 & in adpatview, isExternalInputSource 가 false 일 때 채널다운 가능
                    if (_fullscreen && !isExternalInputSource) {
                        sendCmdToTv(2);
                        return true;
                    }
                    // 전체화면이 아니거나 외부 입력일 경우 => 왼쪽에 다른 tap 이 없기 때문에 아무 동작하지 않도록 한다.
                }

                return false;
            }
        }
    }

    abstract protected void setListDragMode(boolean canDrag);

    abstract protected void selectDevice(MiniTVExternalDeviceUnit unit);

    public int iconSetup(MiniTVExternalDeviceUnit unit) {

        int iconId;

        // Types "0" and "1" share the antenna icon, and "2" to "4" map to their own entries. Any
        // other type, including "5", gets list[5].
        if (unit._type.equals("0") || unit._type.equals("1")) {
            iconId = list[0];
        } else if (unit._type.equals("2")) {
            iconId = list[2];
        } else if (unit._type.equals("3")) {
            iconId = list[3];
        } else if (unit._type.equals("4")) {
            iconId = list[4];
        } else {
            iconId = list[5];
        }

        return iconId;
    }

    abstract public void on_received_device_list(String result);

    abstract public void on_received_streaming(String result);
    abstract protected void changeSrc();


    protected void getCurrentChannel() {
        // The reply goes to on_received_cur_channel.
        new TVDataGetter(this,"on_received_cur_channel").requestData("cur_channel");
    }

    public void on_received_cur_channel(String result) {
        // Stores the type held before this reply, so the check below can detect a change of input
        // source.
        prevInputSourceType = BasePie.mainTVSourceUnit._type;

        ChannelItem kCurChannelItem = BasePie.getCurChannelItemWithResult(result);

        Log.w("lg", "SecondTVBaseActivity.on_received_cur_channel.kCurChannelItem==  major:"+kCurChannelItem.major + "  minor:" + kCurChannelItem.minor+ ", 프로그램 : " + kCurChannelItem.getProgName());

        // 채널 정보 설정
        BasePie.mainTVSourceUnit = new MiniTVExternalDeviceUnit( -1, kCurChannelItem.inputName, kCurChannelItem.inputIdx, Integer.toString( kCurChannelItem.inputSourceType), null );

        // Example: type "1" before and "4" now calls changeSrc; equal types leave the screen as it
        // is.
        if(!prevInputSourceType.equals(BasePie.mainTVSourceUnit._type)) { // 변경됨
            changeSrc();
        }
    }

    public void showMsgOnVideo( String str, int duration ) {
        // A message that StringUtil.isNull rejects hides the label. Any other message is shown,
        // and it is auto-hidden only when duration is positive.
        if ( StringUtil.isNull(str) ) {
            _msgOnVideo.setVisibility(View.GONE);

        } else {
            _msgOnVideo.setVisibility(View.VISIBLE);
            _msgOnVideo.setText( str );

            if ( duration > 0 ) {
                UiUtil.hideViewWithDuration( _msgOnVideo, duration);
            }
        }
    }

}
