/*
 * Runs the screen that logs the phone's user into an account on the connected TV, and keeps the
 * entered credentials encrypted in two files under the app's private files directory. In the plain
 * login mode, onCreate asks the TV who is logged in, and on_received_login_user_info stores that
 * id and calls updateScreen, which picks the flipper child and the label of the shared
 * login/logout/remove button. tryLgLogin and tryLgLogout set a pending flag, show a progress
 * dialog, arm a 30-second timeout and send the command. handleEventFromTV routes the TV's
 * LGSmartWorld_Event packets to processFoLoginEvent, which matches each packet to the pending
 * attempt and finishes it through finishLoginStatus or finishLogoutStatus; both cancel the
 * timeout. A successful login saves the last tried credentials, and the result popup's dismissal
 * refreshes the screen.
 */
package com.lge.tv.remoteapps.MiniHomes;

import Util.PopupUtil;
import Util.StringUtil;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lge.tv.remoteapps.Base.BaseNumber;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.ReleaseInfo;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.Base.TopActivity;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.EtcUtil;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;
import com.lge.tv.remoteapps.encrypt.Encrypt;
import com.lge.tv.remoteapps.test.AutoTestActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

/**
 * Declared abstract, so only subclasses run it; they can override protected hooks such as
 * onLoginBtnClicked, processFoLoginEvent or onLoginSucceed to change how an attempt starts or
 * ends.
 */
public abstract class AccountLoginBaseActivity extends TopActivity { 

    /**
     * File names are appended to _fileBasePath. isExistLoginDataInDB looks only at the id file, so
     * the id file alone decides whether the saved-account view is shown.
     */
    protected static final String ACCOUNT_FILE = "/account.txt";
    protected static final String PW_FILE = "/pw.txt";
    
    /**
     * True from tryLgLogin until finishLoginStatus or LoginTimeoutRunnable clears it. While true,
     * processFoLoginEvent only accepts a Login event for _lastTriedLoginID.
     */
    protected boolean _isNowLoginTry = false;
    
    /**
     * Logout counterpart of _isNowLoginTry. processFoLoginEvent checks it only when no login is
     * pending.
     */
    protected boolean _isNowLogoutTry = false;
    
    /**
     * Kept in step with the id field by setExampleLoginId. While true, checkValidationForIdPw
     * fails, and the first touch on the id field clears the placeholder.
     */
    protected boolean _isExampleIdDisplay = false;
    
    /**
     * Set in onCreate before any saved-file read in this class; every account and password path is
     * built from it.
     */
    protected String _fileBasePath;
    
    protected TextView _loginLogoutGuideView;
    
    protected FrameLayout _mainLayout;

    protected EditText _loginId;
    protected EditText _loginPassword;
    protected Button _loginOrLogoutOrRemoveButton;
    
    protected Button _loginBtn;

    protected ImageButton _touchPadBtn;
    protected TextView _socialCenterGuide;

    /**
     * Id the TV last reported as logged in, or null for none. updateScreen compares it with the
     * saved id to choose between Login and Logout.
     */
    private String _tvLoginEmailInfo;

    // 로그인 없을시 보여지는 뷰와 그 외에 아이디 비밀번호가 있는 뷰와의 전환을 위한 변수객체
    ViewFlipper _viewFilpper;
    /**
     * Used to hide the soft keyboard after an attempt finishes and when the entry view is shown.
     */
    InputMethodManager imm;
    
    // 최근 시도한 로그인 id, password 저장해둠.
    protected String _lastTriedLoginID;
    /**
     * Kept so that a later TV event can be matched to this attempt, and so that onLoginSucceed can
     * save exactly the credentials that were sent.
     */
    protected String _lastTriedPassword;
    
    /**
     * Child indexes of _viewFilpper: 0 when a saved account exists, 1 when none does. updateScreen
     * and processFoLoginEvent both rely on these values.
     */
    public static int VIEW_FOR_EXIST_DATA = 0;
    public static int VIEW_FOR_EMPTY_DATA = 1;
    /**
     * Limit counted in UTF-8 bytes, not characters; textWatcher enforces it on both the id and the
     * password field.
     */
    public static final int MAX_BYTE_LENGTH = 256;
    /**
     * Matches text made only of A to Z. The filter uses it to decide whether an inserted chunk
     * should be lowercased.
     */
    public static final String ENG_UPPER_PATTERN = "^[A-Z]*$";
    
    /**
     * Detail strings that can arrive in a TV event. getErrorType compares them ignoring case, so
     * "wrong_id" maps the same as "WRONG_ID".
     */
    protected String INVALID_ID = "INVALID_ID";
    protected String WRONG_ID = "WRONG_ID";
    protected String INVALID_PASSWD = "INVALID_PASSWD";
    protected String WRONG_PASSWD = "WRONG_PASSWD";
    protected String FAIL = "FAIL";
    /**
     * finishLoginStatus treats this detail like "ok": the login counts as a success and the
     * credentials are saved.
     */
    protected String ALREADY_LOGIN = "ALREADY_LOGIN";
    
    /**
     * Codes returned by getErrorType. LOGIN_FAIL_FAIL is also the result for a null or
     * unrecognised detail.
     */
    protected final int LOGIN_FAIL_INVALID_ID = -1;
    protected final int LOGIN_FAIL_WRONG_ID = -2;
    protected final int LOGIN_FAIL_INVALID_PASSWD = -3;
    protected final int LOGIN_FAIL_WRONG_PASSWD = -4;
    protected final int LOGIN_FAIL_FAIL = -5;
    protected final int LOGIN_FAIL_UNAVAILABLE_STATE = -6;
    /**
     * Timer value passed to showTimerDialog for messages about events this screen did not start;
     * finishLoginStatus passes the same value as a literal 2.
     */
    protected final int MESSAGE_TIMEOUT = 2;
    protected final String SAMPLE_ID = "abc@mail.example";
    
    /**
     * Posts LoginTimeoutRunnable and LogoutTimeoutRunnable. The finish methods remove them, so a
     * timeout fires only when no matching event arrives in time.
     */
    protected Handler _timeOutHandler = new Handler();
    
    /**
     * Read from the "socialCenterLogin" intent extra. It switches the title, back navigation,
     * button labels and what happens after a successful login.
     */
    protected boolean isSocialCenterLogin = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 키보드 show/hide 위한 InputMethodManager 객체 생성
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Must run before the saved-credential check further down, because getSavedLoginId builds
        // its path from this value.
        _fileBasePath = this.getFilesDir().getAbsolutePath();
        if (BasePie.isPad) {
            setBodyView(R.layout.act_account_login_pad);
        } else {
            setBodyView(R.layout.act_account_login);
        }
        
        // Read before the title is set, because both the title and the right-hand button depend on
        // the mode.
        isSocialCenterLogin = getIntent().getBooleanExtra("socialCenterLogin", false);
        Log.d("lg", "isSocialCenterLogin : " + isSocialCenterLogin);
        
        if (isSocialCenterLogin) {
            setTopTitle(R.string.social_center);
            setRightImageButton(R.drawable.icon_controller, onSecondTvBtnClickListener);
            
        } else {
            // Title바 설정
            setTopTitle(R.string.title_lg_login);
        }
        
        _mainLayout = (FrameLayout) findViewById(R.id.login_layout);
        // Hidden until there is something to show. In LG mode it becomes visible when the TV's
        // reply arrives; in demo and social modes it is made visible further down.
        _mainLayout.setVisibility(View.INVISIBLE);
        _loginId = (EditText) findViewById(R.id.edit_lg_magic_id);
        _loginPassword = (EditText) findViewById(R.id.edit_lg_magic_password);
        // 패스워드 엔터키 리스너 등록
        _loginPassword.setOnEditorActionListener(onPasswordClickEnterListener);
        _loginBtn = (Button) findViewById(R.id.btn_login);
        // 로그인버튼 클릭 리스너 등록
        _loginBtn.setOnClickListener(onLoginBtnClickListener);
        _socialCenterGuide = (TextView) findViewById(R.id.social_guide_text);
        
        // 아이디 비밀번호 입력을 위한 뷰와 로그인 정보가 없는 상태에서 보여지는 뷰간의 전환을 위한 변수
        _viewFilpper = (ViewFlipper) findViewById(R.id.login_view_flipper);
        
        /* 아이디 비밀번호 입력을 위한 뷰에 대한 객체 참조 */
        _loginLogoutGuideView = (TextView)findViewById(R.id.login_or_logout_guide_view); // 로그인상황 가이드 역할
        _loginOrLogoutOrRemoveButton = (Button)findViewById(R.id.btn_login_or_logout);
        _loginOrLogoutOrRemoveButton.setOnClickListener(loginOrLogoutOrDeleteClickListener);    // 로그인, 로그아웃, 삭제 버튼 공용 리스너
        _loginOrLogoutOrRemoveButton.setBackgroundResource(R.drawable.btn_loginbar);
        
        _touchPadBtn = (ImageButton) findViewById(R.id.btn_touch_panel);

        // Demo mode sends nothing to the TV. It shows the placeholder id in the empty-data view,
        // disables input, hides the right button and overlays a dim layer.
        if (BasePie.isDemoMode) {
            setExampleLoginId(true);
            _mainLayout.setVisibility(View.VISIBLE);
            
            _loginId.setEnabled(false);
            _loginPassword.setEnabled(false);
            _loginBtn.setEnabled(false);
            
            TextView demoText = (TextView) findViewById(R.id.demo_text);
            demoText.setVisibility(View.VISIBLE);
            
            _touchPadBtn.setVisibility(View.VISIBLE);
            _touchPadBtn.setOnClickListener(touchPadButtonClickListener);
            
            _viewFilpper.setDisplayedChild(VIEW_FOR_EMPTY_DATA);
            
            setRightImageButtonHide();
            
            TextView dimLayout = (TextView) findViewById(R.id.login_demo_dim_layout);
            dimLayout.setVisibility(View.VISIBLE);
        } else {
            /* 터치패드 사용 */
            _touchPadBtn.setOnClickListener(touchPadButtonClickListener);
            
            // 저장된 정보가 없으면 예시 아이디가 나타나도록 하는 부분.
            if (getSavedLoginId() == null && getSavedLoginPw() == null) {
                setExampleLoginId(true);
            }
            
            // In LG mode the screen state waits for the TV's reply. In social mode the TV id is
            // cleared and updateScreen decides from the saved data alone.
            if (!isSocialCenterLogin) {
                getCurrentTvLoginStatus(); // 현재 TV 로그인 상태 얻기
                
            } else {
                _socialCenterGuide.setVisibility(View.VISIBLE);
                _mainLayout.setVisibility(View.VISIBLE);
                
                setTvLoginEmailInfo(null);
                updateScreen();
            }

            /* 아이디 입력 생성 */
            _loginId.setOnTouchListener(loginIdTouchListener);
            // setFilters replaces the field's filter array with just the lowercase filter. The
            // password field gets only the byte-length watcher, so its case is kept.
            InputFilter[] filters = new InputFilter[1];
            filters[0] = filter;
            _loginId.setFilters(filters);
            _loginId.addTextChangedListener(textWatcher); 
            
            // 비밀번호 입력에도 최대 바이트 길이 제한 적용
            _loginPassword.addTextChangedListener(textWatcher); 
        }
    }
    
    /**
     * Back is routed by mode to another screen instead of simply finishing this one.
     */
    @Override
    public void onBackPressed() {
        goBackActivity();
    }
    
    /**
     * Compiles a new Pattern on every call, and the filter calls it once per inserted chunk of
     * text.
     */
    public Pattern getEngUpperCasePattern() {
        final Pattern pattern = Pattern.compile( ENG_UPPER_PATTERN );
        return pattern;
    }
    
    protected void goBackActivity() {
        if(isSocialCenterLogin) {
            showMinihomeActivity();
            
        } else {
            showSecondTvActivity();
        }
    }
    
    /**
     * After re-pairing, the TV's login state may have changed, so LG mode asks for it again.
     * Social mode does not show the TV account, so it skips the request.
     */
    protected void onPairingSucceed() {
        super.onPairingSucceed();
        Log.i("lg", "onPairingSucceed in LoginBaseActivity: " + getClass().getName());
        
        if(!isSocialCenterLogin) { // 계정 정보 보여지는 부분은 LG 로그인 부분만 처리.
            getCurrentTvLoginStatus(); // 현재 TV 로그인 상태 얻기
        }
    }
    
    // 기본 계정 설정 및 제거
    protected void setExampleLoginId(boolean doExampleDisplay) {
        Log.e("lg", "[setExampleLoginId] $doExampleDisplay: " + doExampleDisplay);
        
        if(doExampleDisplay) {
            _isExampleIdDisplay = true;
            _loginId.setText(SAMPLE_ID);
        } else {
            _isExampleIdDisplay = false;
            _loginId.setText(null);
        }
    }

    // for check login id(or 'Guest') at current use
    public void getCurrentTvLoginStatus() {
        // The progress dialog stays up until on_received_login_user_info closes it.
        PopupUtil.showProgressDialog(this,
                getResources().getString(R.string.now_loading),
                R.drawable.ic_loading_progress);

        // The string passed here is the name of the public method on_received_login_user_info
        // below, which receives the reply.
        TVDataGetter tvDataGetter = new TVDataGetter(this,
                "on_received_login_user_info");
        tvDataGetter.requestData("user_info");
    }

    // 현재 로그인 상태. 
    public void on_received_login_user_info(String result) {
        // The progress dialog is closed and the layout shown even when the reply is null. In that
        // case updateScreen is not called, and the flipper keeps whatever child it had.
        PopupUtil.closeProgressDialog();
        _mainLayout.setVisibility(View.VISIBLE);
        if (result == null) {
            Log.e("lg", "[on_received_login_user_info] $result is null!");
            return;
        }

        LGNodePacket lgNodePacket = ResponseXmlParser.parseEnvelopeXml(result);
        // Walks envelope → data → id. A missing id text leaves the TV account as null, so
        // updateScreen offers Login.
        String id = lgNodePacket.getLGNodePacketWithName("data").getLGNodePacketWithName("id").getTextValue();
        Log.e("lg","id: "+id);
        if(id==null) {
            setTvLoginEmailInfo(null);
        } else {
            setTvLoginEmailInfo(id);
        }
        
        updateScreen();
    }
    
    protected void setLoginInfo(String id, String password) {
        _loginId.setText(id);
        _loginPassword.setText(password);
    }
    
    /**
     * Only the id file is consulted. A saved password without an id counts as no saved account.
     */
    protected boolean isExistLoginDataInDB() {
        String id = this.getSavedLoginId();
        
        boolean isExist = StringUtil.isNull(id) ? false : true;
        return isExist;
    }
    
    /*
     * 화면에 표시된 내용을 갱신하는 메서드.
     * 로그인 정보가 없을 경우와 로그인 정보가 있는 경우에 대한 화면의 변경.
     */
    protected void updateScreen() {
        // Example: saved "a@x" and TV id "a@x" in LG mode gives the Logout label; TV id null or
        // "b@x" gives Login. Social mode always shows Login.
        boolean isExistLoginDataInDB = isExistLoginDataInDB();
        
        Log.d("lg", "[updateScreen] isExistLoginDataInDB: " + isExistLoginDataInDB);
        
        if (isExistLoginDataInDB) {
            String tvLoginId = this.getTvLoginEmailInfo();
            String phoneSavedLoginId = this.getSavedLoginId();
            
            // 저장된 계정 정보가 있는 view 가 보여지도록 하는 메서드.
            _viewFilpper.setDisplayedChild(VIEW_FOR_EXIST_DATA);
            
            // 저장된 로그인 계정 표시
            TextView loginIdTextView = (TextView) findViewById(R.id.login_id_by_saved_data);
            loginIdTextView.setText(phoneSavedLoginId);
            
            // Restores the normal background, which deleteLoginInfoClickListener may have swapped
            // for the delete style.
            _loginOrLogoutOrRemoveButton.setBackgroundResource(R.drawable.btn_loginbar);
            
            if(isSocialCenterLogin) {
                _loginOrLogoutOrRemoveButton.setText(R.string.mini_lg_magic_login);
                _loginLogoutGuideView.setText(R.string.login_simple_login);

            } else {
                if( phoneSavedLoginId.equals(tvLoginId) ) {
                    // 서버에서 받은 tv 에서 사용되는 로그인 id 와 휴대폰의 로그인 id 가 일치할 때.
                    _loginOrLogoutOrRemoveButton.setText(R.string.mini_lg_magic_logout);
    
                    _loginLogoutGuideView.setText(R.string.login_simple_logout);
                } else {
                    _loginOrLogoutOrRemoveButton.setText(R.string.mini_lg_magic_login);
                    _loginLogoutGuideView.setText(R.string.login_simple_login);
                }
                
                // The delete icon, which switches the main button into remove mode, is offered
                // only in LG mode. Pad and phone layouts use different drawables.
                if(BasePie.isPad){
                	setRightImageButton(R.drawable.b_icon_login_del, deleteLoginInfoClickListener);
                } else {
                	setRightImageButton(R.drawable.icon_login_del, deleteLoginInfoClickListener);
                }
            }
        } else {
            //로그인 가능 화면
            _viewFilpper.setDisplayedChild(VIEW_FOR_EMPTY_DATA);
            
            if(!isSocialCenterLogin) {
                setRightImageButtonHide();
            }
            
            imm.hideSoftInputFromWindow(_loginId.getWindowToken(), 0);  // 이 후 IME 숨김
        }
    }

    /**
     * 터치패드를 보여준다.
     */
    View.OnClickListener touchPadButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showTouchPad(true);
        }
    };

    /**
     * 예시 아이디가 보여지고 있으면 터치 시 지운다.
     */
    View.OnTouchListener loginIdTouchListener = new View.OnTouchListener() {    
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if( _isExampleIdDisplay ) {//SAMPLE_ID 가 보여지고 있다면,
                 setExampleLoginId(false); // 없앴유~
            }
            
            return false;
        }
    };
    
    View.OnClickListener loginOrLogoutOrDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The action is chosen by comparing the button's current text with string resources.
            // The label set by updateScreen or deleteLoginInfoClickListener therefore acts as the
            // button's state.
            Button button = (Button)v;
        
            if(button.getText().toString().equals(getResources().getString(R.string.mini_lg_magic_login))) {
                // 로그인 버튼일 경우
                tryLgLogin(getSavedLoginId(), getSavedLoginPw());
                
            } else if(button.getText().toString().equals(getResources().getString(R.string.mini_lg_magic_logout))) {
                tryLgLogout();
                
            } else if(button.getText().toString().equals(getResources().getString(R.string.login_remove_button))) {
                // Removal is local only: it deletes both files, puts the placeholder back and
                // clears the password. updateScreen then finds no saved id and shows the entry
                // view.
                tryAccountRemove();

                setExampleLoginId(true);
                _loginPassword.setText(null); // 비밀번호는 지움
                updateScreen(); // 화면 갱신
            }
        }
    };
    
    // 저장된 로그인 정보 삭제 버튼으로 전환하기 위한 리스너
    View.OnClickListener deleteLoginInfoClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only changes the main button's label and background to remove mode. Nothing is
            // deleted until that button is pressed.
            if(!isSocialCenterLogin){
                _loginOrLogoutOrRemoveButton.setText(getResources().getString(R.string.login_remove_button));
                _loginOrLogoutOrRemoveButton.setBackgroundResource(R.drawable.btn_login_del);
                
                setRightImageButtonHide();
            }
        }
    };

    /**
     * 유효성(id,pw check)을 확인하고, 결과에 따른 후 처리를 진행한다.
     */
    private View.OnClickListener onLoginBtnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if(!ReleaseInfo._isReleaseMode){ // 릴리즈 모드가 아닐 때만...
                String idStr = _loginId.getText().toString();
                String pwdStr = _loginPassword.getText().toString();
	            // 아래는 테스트용 페이지로 이동하기 위한 custom 소스임
	            if( idStr!=null && pwdStr!=null && idStr.equals("aaa") && pwdStr.equals("lge123") ) {
	            	PopupUtil.showToast(BasePie.curActivity, "loading Auto Test Menu....");
	                startActivity(AutoTestActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                return;
	            }
            }

            boolean isValid = checkValidationForIdPw();

            if( isValid == false ) {
                showInvalidInputMessagedialog();
            }
            else{
                onLoginBtnClicked();
            }
        }
    };

    /**
     * Hook that reads both fields at the moment of the click. Subclasses can override it to start
     * the attempt another way.
     */
    protected void onLoginBtnClicked() {
        tryLgLogin( _loginId.getText().toString(), _loginPassword.getText().toString() );
    }

    /**
     * 입력한 id, password가 유효하지 않을 경우 유저에게 경고메시지를
     * 보여준다.
     */
    public void showInvalidInputMessagedialog() {
        EtcUtil.showCommonPopupView(this, getResources().getString(R.string.login_invalid_input), getResources().getString(R.string.btn_ok));
    }

    /**
     * id, password의 유효성체크를 진행한다.
     * 
     * Returns :
     * 1) true : 유효함.
     * 2) false : 유효하지 않음.
     */
    public boolean checkValidationForIdPw() {
        // Example: placeholder shown with password "p" → false; id "x" with an empty password →
        // false; id "x" with password "p" and no placeholder → true.
        boolean isValid = true;
        
        String loginString = _loginId.getText().toString();
        String pwString = _loginPassword.getText().toString();
        
        if(_isExampleIdDisplay) { // default로 표시된 SAMPLE_ID 는 유효하지 않다.
            isValid = false;
        }
        if(loginString!=null && pwString!=null) { 
            if (loginString.length() <= 0 || pwString.length() <= 0) {
                isValid = false;
            }
        } else {
            isValid = false;
        }
        
        return isValid;
    }
    
    /**
     * Dispatches a login/logout event from the TV. A pending login accepts only a Login event
     * whose id equals _lastTriedLoginID. A pending logout accepts any Logout event. With nothing
     * pending, the event is only reported when the saved-account view is showing.
     */
    protected void processFoLoginEvent(LGNodePacket kPacket) {
        String kAction = kPacket.getLGNodePacketWithName("action").getTextValue();
        String kDetail = kPacket.getLGNodePacketWithName("detail").getTextValue();// fail_code 표시
        String loginId = kPacket.getLGNodePacketWithName("id").getTextValue();
        
        Log.d("lg", "kAction: " + kAction);
        Log.d("lg", "kDetail: " + kDetail);
        Log.d("lg", "kId: " + loginId);
        
        boolean isLoginEvent = false;
        
        if( kAction.equalsIgnoreCase("Login") ) {
            isLoginEvent = true;
        }
        
        if(_isNowLoginTry) {
            if(isLoginEvent == false) {
                Log.w("lg", "now trying login. but receive logout event. so ignore!");
            } else {
                // Example: trying "a@x" but the event says "b@x". The event is ignored, and the
                // progress dialog stays until a matching event or the 30-second timeout.
                if(_lastTriedLoginID.equals(loginId))
                    finishLoginStatus(kDetail, loginId);
                else {
                    Log.w("lg", "now trying login. but receive another account login event. so ignore! now trying account: [" + _lastTriedLoginID + "] , receivedAccount: [" + loginId +"]");
                }
            }
        } else if(_isNowLogoutTry) {
            if(!isLoginEvent) { // logout event 를 기다리는 상황이던 때에 logout event 가 왔나...
                // loginId 는 검사안함.
                finishLogoutStatus(kDetail);
            } else { // logout event 가 기다려지는 상황인데 login event 가 왔을 때
                Log.w("lg", "now trying logout. but receive login event. so ignore!");
            }
        } else {
            // Reached when this screen started nothing. While the entry view is up, outside events
            // are not shown.
            int index = _viewFilpper.getDisplayedChild();
            Log.d("lg", "_viewFilpper.getDisplayedChild() : " + index);
            
            if( index == VIEW_FOR_EMPTY_DATA) { // 현재 로그인 대기하고 있는 상황.
                Log.i("lg", "current view does not show any popup.");
            } else {
                // 로그인을 막 시도한 상황이 아님.
                showLoginLogoutEventMessage(isLoginEvent, kDetail, loginId);
            }
        }
    }

    protected void finishLoginStatus(String kDetail, String loginId) {
        // The pending flag and the timeout are cleared before any popup, so a late timeout cannot
        // report failure after this result.
        PopupUtil.closeProgressDialog();
        
        Log.d("lg", "[finishLoginStatus] removeCallbacks");

        _isNowLoginTry = false; // 발송한 TimeOut 메시지를 지운다.
        _timeOutHandler.removeCallbacks( LoginTimeoutRunnable );
        
        imm.hideSoftInputFromWindow(_loginId.getWindowToken(), 0);  // 이 후 IME 숨김
        

        // Success means a detail of "ok" or ALREADY_LOGIN, ignoring case; a null detail counts as
        // a failure.
        if(kDetail==null || (!( kDetail.equalsIgnoreCase("ok") || kDetail.equalsIgnoreCase(ALREADY_LOGIN) ) ))  { // 로그인 실패로 판단됨
            int errorType = getErrorType(kDetail);
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_text_view, null);
            TextView text = (TextView) linearLayout.findViewById(R.id.common_text_view);
            text.setText(getErrorGuideStatement(errorType, true)); // isLoginTry = true
            
            // Every failure type shows its guide text in an OK dialog with the same listener,
            // which clears the password field when pressed.
            if( errorType == LOGIN_FAIL_INVALID_ID || errorType == LOGIN_FAIL_WRONG_ID || errorType == LOGIN_FAIL_INVALID_PASSWD || errorType == LOGIN_FAIL_WRONG_PASSWD ) {
                PopupUtil.showSetViewDialog(this, linearLayout, getResources().getString(R.string.btn_ok), onLoginWrongPasswordFailClickListener);
            } else if(errorType == LOGIN_FAIL_UNAVAILABLE_STATE) {
                PopupUtil.showSetViewDialog(this, linearLayout, getResources().getString(R.string.btn_ok), onLoginWrongPasswordFailClickListener);
                
            } else { // LOGIN_FAIL_FAIL 를 포함한 모든 경우
                PopupUtil.showSetViewDialog(this, linearLayout, getResources().getString(R.string.btn_ok), onLoginWrongPasswordFailClickListener);
            }
            
        } else {  // 로그인 성공으로 판단됨
            // Saves the credentials that were sent, records the TV id, then shows a timed popup.
            // Its dismissal either opens the social center or refreshes the screen.
            onLoginSucceed(loginId);
            
            setTvLoginEmailInfo(loginId);

            // 메시지 표시
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_text_view, null);
            TextView text = (TextView) linearLayout.findViewById(R.id.common_text_view);
            text.setText( new StringBuilder().append(getResources().getString(R.string.login_success)).append("\n").append(loginId).toString() );
            PopupUtil.showTimerDialog(this, linearLayout, null, null, msgPopupDismissListenerForMyTrying, null, 2, false);
        }
    }
    
    protected void finishLogoutStatus(String kDetail) {
        PopupUtil.closeProgressDialog();
        
        Log.d("lg", "[finishLogoutStatus] removeCallbacks");
        
        _isNowLogoutTry = false;
        // Cancels the pending LogoutTimeoutRunnable so it cannot show a failure popup after this
        // result.
        _timeOutHandler.removeCallbacks( LogoutTimeoutRunnable );
        
        imm.hideSoftInputFromWindow(_loginId.getWindowToken(), 0);  // 이 후 IME 숨김
        
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_text_view, null);
        TextView text = (TextView) linearLayout.findViewById(R.id.common_text_view);
        
        // Only "ok" counts as logged out, which clears the TV id so the refresh after dismissal
        // offers Login. Any other detail, including null, shows the logout error text.
        if(  kDetail!=null && kDetail.equalsIgnoreCase("ok")  ) { // 현재 logout 한 상태
            setTvLoginEmailInfo(null);
            text.setText(getResources().getString(R.string.logout_success));
            PopupUtil.showTimerDialog(this, linearLayout, null, null, msgPopupDismissListener, null, 2, false);
        } else {
            int errorType = getErrorType(kDetail);
            text.setText(getErrorGuideStatement(errorType, false)); // isLoginTry = false
            PopupUtil.showSetViewDialog(this, linearLayout, getResources().getString(R.string.btn_ok), onLogoutFailClickListener);
        }
    }
    
    /**
     * Reports a login or logout that this screen did not start. Only an "ok" detail produces a
     * message; failures are dropped. Any open popup is closed first, so the new one replaces it.
     */
    protected void showLoginLogoutEventMessage(boolean isLoginEvent, String kDetail, String loginId) {
        Log.d("lg", "[showLoginLogoutEventMessage]");

        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_text_view, null);
        TextView text = (TextView) linearLayout.findViewById(R.id.common_text_view);
        
        if(isLoginEvent) {
            if( kDetail!=null && kDetail.equalsIgnoreCase("ok") ) {
                // Stored before the popup so that the refresh on dismissal compares the saved id
                // against the new TV account.
                setTvLoginEmailInfo( loginId ); // TV 로그인 id 저장.
                PopupUtil.closeDialog();

                text.setText( new StringBuilder().append(getResources().getString(R.string.login_success)).append("\n").append(loginId).toString() );
                PopupUtil.showTimerDialog(this, linearLayout, null, null, msgPopupDismissListener, null, MESSAGE_TIMEOUT, false);
            }
        } else { // kAction == "Logout"
            if( kDetail!=null && kDetail.equalsIgnoreCase("ok")  ) {
                setTvLoginEmailInfo(null);

                PopupUtil.closeDialog();

                text.setText(getResources().getString(R.string.logout_success));
                
                PopupUtil.showTimerDialog(this, linearLayout, null, null, msgPopupDismissListener, null, MESSAGE_TIMEOUT, false);
            }
        }
    }
    
    @Override
    public synchronized void handleEventFromTV(String result) {
        Log.w("lg", "1) handleEventFromTV");
        
        try {
            LGNodePacket kPacket = ResponseXmlParser.parseEventXml(result);
            String kName = kPacket.getLGNodePacketWithName("name").getTextValue();
            
            if(kName==null) {
                Log.e("lg", "cannot get name field. so return : "+result);
                // Outside release mode, a packet without a name is also shown as a toast with the
                // raw text.
                if( ReleaseInfo._isReleaseMode == false )
                    PopupUtil.showToast(this, "cannot get Name field. $result: " + result);
                return;
            }
            
            if( kName.equalsIgnoreCase("LGSmartWorld_Event") ) { // 현재 웹로그인 부분만 eventProcess 가 진행됨.
                processFoLoginEvent(kPacket);
            
            } else {
                super.handleEventFromTV(result);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        Log.w("lg", "2) handleEventFromTV");
    }
    
    protected int getErrorType(String errorString) {
        // Starts at LOGIN_FAIL_FAIL, so null and unknown details keep it. Example: "wrong_passwd"
        // → -4, "UNAVAILABLE_STATE" → -6, "XYZ" → -5.
        int errorType = LOGIN_FAIL_FAIL;
        if(errorString==null) {
            Log.e("lg","[getErrorType] errorString is null");
            
        } else if(errorString.equalsIgnoreCase(INVALID_ID)) {
            errorType = LOGIN_FAIL_INVALID_ID;
           
        } else if(errorString.equalsIgnoreCase(WRONG_ID)) {
            errorType = LOGIN_FAIL_WRONG_ID;
            
        } else if(errorString.equalsIgnoreCase(INVALID_PASSWD)) {
            errorType = LOGIN_FAIL_INVALID_PASSWD;
            
        } else if(errorString.equalsIgnoreCase(WRONG_PASSWD)){
            errorType = LOGIN_FAIL_WRONG_PASSWD;
            
        } else if(errorString.equalsIgnoreCase("UNAVAILABLE_STATE")){
            errorType = LOGIN_FAIL_UNAVAILABLE_STATE;
            
        } else if(errorString.equalsIgnoreCase(FAIL)){
            errorType = LOGIN_FAIL_FAIL;
        }
        
        return errorType;
    }
    
    /**
     * Builds a two-line message. For logout, only UNAVAILABLE_STATE gets its own text. For login,
     * the four id and password codes share the account-info text, and FAIL and unknown codes share
     * the retry text.
     */
    protected String getErrorGuideStatement(int errorType, boolean isLoginTry) {
        String guideString;
        
        if(!isLoginTry) {	// 로그아웃 !!
            if(errorType == LOGIN_FAIL_UNAVAILABLE_STATE) {
                guideString = new StringBuilder().append(getResources().getString(R.string.logout_unavaiable)).append("\n").append( getResources().getString(R.string.msg_change_TV_state) ).toString();
                
            } else { // LOGIN_FAIL_FAIL 를 포함한 모든 경우
                guideString = new StringBuilder().append( getResources().getString(R.string.logout_fail_msg_1) ).append("\n").append( getResources().getString(R.string.msg_try_again) ).toString();
            }
            
        } else {			//로그인 !!!
            switch(errorType) {
                case LOGIN_FAIL_INVALID_ID :
                    guideString = new StringBuilder().append( getResources().getString(R.string.login_account_info_error_1) ).append("\n").append( getResources().getString(R.string.login_account_info_error_2) ).toString();
                    break;
                    
                case LOGIN_FAIL_WRONG_ID:
                    guideString = new StringBuilder().append( getResources().getString(R.string.login_account_info_error_1) ).append("\n").append( getResources().getString(R.string.login_account_info_error_2) ).toString();
                    break;
                    
                case LOGIN_FAIL_INVALID_PASSWD:
                    guideString = new StringBuilder().append( getResources().getString(R.string.login_account_info_error_1) ).append("\n").append( getResources().getString(R.string.login_account_info_error_2) ).toString();
                    break;
                    
                case LOGIN_FAIL_WRONG_PASSWD:
                    guideString = new StringBuilder().append( getResources().getString(R.string.login_account_info_error_1) ).append("\n").append( getResources().getString(R.string.login_account_info_error_2) ).toString();
                    break;
                    
                case LOGIN_FAIL_FAIL:
                    guideString = new StringBuilder().append( getResources().getString(R.string.login_fail_msg_1) ).append("\n").append( getResources().getString(R.string.msg_try_again) ).toString();
                    break;
                    
                case LOGIN_FAIL_UNAVAILABLE_STATE:
                    guideString = new StringBuilder().append( getResources().getString(R.string.login_unavaiable) ).append("\n").append( getResources().getString(R.string.msg_change_TV_state) ).toString();
                    break;
                    
                default :
                    guideString = new StringBuilder().append( getResources().getString(R.string.login_fail_msg_1) ).append("\n").append( getResources().getString(R.string.msg_try_again) ).toString();
                    break;
            }
            
        }
        
        return guideString;
    }
    
    // LG 계정 로그인 시도
    public void tryLgLogin(String id, String pw) {
        // Sends the usage log entry only in LG mode.
        if(!isSocialCenterLogin)
            sendLogEvent(BaseNumber.LogId.LOGIN);
        
        // The flag is set before the command is sent, so a fast reply is already matched as this
        // attempt.
        _isNowLoginTry = true;
        
        PopupUtil.showProgressDialog(this, getResources().getString(R.string.now_loading), R.drawable.ic_loading_progress );
        
        // Timeout of 30000 ms; finishLoginStatus removes it when a matching event arrives.
        _timeOutHandler.postDelayed( LoginTimeoutRunnable, 30000L );
        
        _lastTriedLoginID = id; // 서버에 로그인을 시도한 id
        _lastTriedPassword = pw; // 서버에 로그인을 시도한 password
        
        TVController tvController = new TVController();
        // The id, password and action word each go through EtcUtil.getEncryptMessage before the
        // command is sent.
        tvController.cmdLoginToLGMagic( true, EtcUtil.getEncryptMessage(id), EtcUtil.getEncryptMessage(pw), EtcUtil.getEncryptMessage("Login") ); // 데이타 암호화
    }
    
    // 로그아웃
    public void tryLgLogout() {
        // Logout also logs under the LOGIN log id, and only in LG mode.
        if(!isSocialCenterLogin)
            sendLogEvent(BaseNumber.LogId.LOGIN);
        
        _isNowLogoutTry = true;
        
        PopupUtil.showProgressDialog(this, getResources().getString(R.string.now_loading), R.drawable.ic_loading_progress );
        
        _timeOutHandler.postDelayed( LogoutTimeoutRunnable, 30000L );
        
        (new TVController()).cmdLoginToLGMagic( false, null, null, "Logout" );
    }
    
    /**
     * Sends the sign-up command only; no pending flag, timeout or progress dialog is involved.
     */
    public void tryLgSingUp() {
        (new TVController()).cmdLgSignUp();
    }

    public void tryAccountRemove() {
        removeSavedLoginInfo();
    }
    
    public void setTvLoginEmailInfo(String email) {
        Log.d("lg", "[setTvLoginEmailInfo] $email: [" + email + "]");
        
        _tvLoginEmailInfo = email;
    }
    
    public String getTvLoginEmailInfo() {
        return _tvLoginEmailInfo;
    }

    /**
     * Fires 30 seconds after tryLgLogin if finishLoginStatus did not run first. Clearing the flag
     * makes a late event fall into the not-pending branch of processFoLoginEvent. The popup is
     * shown on BasePie.curActivity.
     */
    Runnable LoginTimeoutRunnable = new Runnable() {
        public void run() {
            _isNowLoginTry = false;
            PopupUtil.closeProgressDialog();
            EtcUtil.showCommonPopupView(BasePie.curActivity, new StringBuilder().append(getResources().getString(R.string.login_fail_msg_1)).append("\n").append( getResources().getString( R.string.msg_try_again ) ).toString(), getResources().getString(R.string.btn_ok));
        }
    };
    
    /**
     * Logout counterpart of LoginTimeoutRunnable, with the same generic failure message.
     */
    Runnable LogoutTimeoutRunnable = new Runnable() {
        public void run() {
            _isNowLogoutTry = false;
            PopupUtil.closeProgressDialog();
            EtcUtil.showCommonPopupView(BasePie.curActivity, new StringBuilder().append(getResources().getString(R.string.login_fail_msg_1)).append("\n").append( getResources().getString( R.string.msg_try_again ) ).toString(), getResources().getString(R.string.btn_ok));
        }
    };
    
    /**
     * Saves only when both values are non-empty. Logging in with the saved credentials rewrites
     * the same files.
     */
    protected void onLoginSucceed(String loginId) {
        if( _lastTriedLoginID!=null && _lastTriedPassword!=null ) {
            if( _lastTriedLoginID.length()>=1 && _lastTriedPassword.length()>=1 ) {
                saveLoginInfo(_lastTriedLoginID, _lastTriedPassword);
            }
        } else {
            Log.e("lg","[onLoginSucceed] error!. so return! _lastTriedLoginID : " + _lastTriedLoginID + " , _lastTriedPassword : " + (_lastTriedPassword == null ? "null" : "****"));
        }
    }
    
    protected void onLoginFailed() {
        PopupUtil.closeProgressDialog();
        EtcUtil.showCommonPopupView(BasePie.curActivity, new StringBuilder().append(getResources().getString(R.string.login_fail_msg_1)).append("\n").append( getResources().getString( R.string.msg_try_again ) ).toString(), getResources().getString(R.string.btn_ok));
        return;
    }

    //로그인 정보를 기기내부에 저장.
    public void saveLoginInfo(String id, String pw) {
        if(id!=null && pw!=null) {
            // 데이터 암호화
            byte[] encodedIdByte = Encrypt.getInst().encryptOrDecrypt(id.getBytes(), true);
            byte[] encodedPwByte = Encrypt.getInst().encryptOrDecrypt(pw.getBytes(), true);
            
            EtcUtil.SaveByteDataToFile(_fileBasePath + AccountLoginBaseActivity.ACCOUNT_FILE, encodedIdByte);
            EtcUtil.SaveByteDataToFile(_fileBasePath + AccountLoginBaseActivity.PW_FILE, encodedPwByte);
            
        } else {
            Log.e("lg", "[saveLoginInfo] wrong param! id: " + id + " , pw: " + (pw == null ? "null" : "****"));
        }
    }

    // 기기내부에 저장된 로그인 아이디 가져오기
    public String getSavedLoginId() {
        String s = null;
        try {
            byte[] savedData =  EtcUtil.GetByteDataFromFile(_fileBasePath + AccountLoginBaseActivity.ACCOUNT_FILE);
            
            // 데이터 복호화
            byte[] decodedData = Encrypt.getInst().encryptOrDecrypt(savedData, false);
            
            if(decodedData!=null) {
                s = new String(decodedData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
    // 기기내부에 저장된 로그인 비밀번호 가져오기
    public String getSavedLoginPw() {
        String s = null;
        try {
            byte[] savedData =  EtcUtil.GetByteDataFromFile(_fileBasePath + AccountLoginBaseActivity.PW_FILE);
            // 데이터 복호화
            byte[] decodedData = Encrypt.getInst().encryptOrDecrypt(savedData, false);
            if(decodedData!=null) {
                s = new String(decodedData);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Deletes whichever of the two files exists, so calling it with nothing saved does nothing.
     */
    public void removeSavedLoginInfo() {
        Log.d("lg", "[removeSavedLoginInfo]");
        
        File f = new File(_fileBasePath + ACCOUNT_FILE);
        
        if (f.exists()) {
            f.delete();
        }

        f = new File(_fileBasePath + PW_FILE);
        if (f.exists()) {
            f.delete();
        }
    }
    
    /**
     * The keyboard's Done action repeats the login button's check and start, without the test
     * shortcut. It returns false in every case, so the default editor action still runs.
     */
    private TextView.OnEditorActionListener onPasswordClickEnterListener = new TextView.OnEditorActionListener() {  
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.e("lg", "actionId: " + actionId);
            
            if(event!=null) {
                Log.e("lg", "event: "+event.getKeyCode() + " , action: "+event.getAction());
            }
            
            if ( actionId == EditorInfo.IME_ACTION_DONE ) {
                boolean isValid = checkValidationForIdPw();

                if( isValid == false ) {
                    showInvalidInputMessagedialog();
                    
                } else{
                    onLoginBtnClicked();
                }

                return false;
            }

            return false;
        }
    };
    
    /**
     * Shared by the id and password fields. Example: 255 ASCII bytes plus "é" (2 bytes) is 257 >
     * 256, so the last character is removed, leaving 255.
     */
    TextWatcher textWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { // 2
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { // 1
            // NOTE!!! don't do input filter setting here!!
            // cursor will disappear after setting filter here
        }
        
        @Override
        public void afterTextChanged(Editable s) { // 3
            if( s==null ) { 
                Log.e("lg", "s is null!. so return!");
                return;
            }
            
            String fullText = s.toString();
            
            if(fullText==null) {
                Log.e("lg", "fullText is null!. so return!");
                return;
            }
            
            byte[] text = null;
            try {
                text = fullText.getBytes("UTF8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            
            if(text==null) {
                Log.e("lg", "text is null!. so return!");
                return;
            }
            
            // The limit counts UTF-8 bytes, so multi-byte characters fill it sooner than the
            // visible length suggests.
            int length = text.length;
            Log.e("lg", "length : " + length);
            
            // 최대 바이트 길이를 넘으면 마지막 글자를 지운다.
            if( length > MAX_BYTE_LENGTH ) { 
                Log.w("lg", "1) " + s.toString());
                // Removes the last character of the whole text, not the one just typed. The delete
                // edits s again, which runs this watcher again until the text fits.
                s.delete(s.length()-1, s.length());
                Log.w("lg", "2) " + s.toString());
            }
        }
    };

    // 이메일 입력부분에서 영문 대문자로 입력할 때 자동으로 소문자로 변경해 주는 filter.
    InputFilter filter = new InputFilter() { 
        @Override 
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            if( source == null ) {
                Log.e("lg", "source is null. so return null!");
                return null;
            }
            
            // An empty source, such as a deletion, is accepted unchanged.
            if( source.length()<=0) {
                Log.e("lg", "source.length() is "+source.length()+" . so return null!");
                return null;
            }
            
            Log.d("lg", "source : "+source+" , source.length() : " + source.length() + " , start: "+start+" , end: "+end);
            
            final Pattern pattern = getEngUpperCasePattern();
            
            if( pattern.matcher(source).matches() == true) { // 대문자 체크를 하는 case 에 설정한 패턴과 일치한다는 것은 대문자라는 것!!!
                Log.d("lg", "match! it is upper case. so convert to LowerCase! " );
                
                return source.toString().toLowerCase();
            } else {
                Log.d("lg", "NOT match!. so maintain char! ");
            }
            
            return null; 
        } 
    }; 

    /**
     * Social mode shows no options menu; LG mode uses the superclass menu.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.i("lg", "onCreateOptionsMenu");
        if( isSocialCenterLogin ) {
            Log.i("lg", "isSocialCenterLogin is true. so ignore!");
            return false;
        }
            
        return super.onCreateOptionsMenu(menu);
    }

    DialogInterface.OnClickListener onLoginFailClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            return;
        }
    };

    /**
     * Used for every login failure dialog in finishLoginStatus; pressing OK clears the password so
     * the user types it again.
     */
    DialogInterface.OnClickListener onLoginWrongPasswordFailClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            _loginPassword.setText(null);
            
            return;
        }
    };

    DialogInterface.OnClickListener onLogoutFailClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            return;
        }
    };
    
    DialogInterface.OnClickListener onLoginFailOkClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            return;
        }
    };
    
    /**
     * 팝업창이 닫히면 화면을 갱신한다.
     */
    DialogInterface.OnDismissListener msgPopupDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            Log.d("lg", "msgPopupDismissListener");
            updateScreen();
        }
    };
    
    /**
     * Used only after this screen's own successful login. Social mode moves on to the social
     * center with the id that was sent; LG mode refreshes.
     */
    DialogInterface.OnDismissListener msgPopupDismissListenerForMyTrying = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            Log.d("lg", "msgPopupDismissListenerForMyTrying");
            
            if(isSocialCenterLogin) {
                showSocialCenterActivity(_lastTriedLoginID);
                
            } else {
                updateScreen();
            }
        }
    };
    
    /**
     * Closes the popup that PopupUtil currently has open.
     */
    DialogInterface.OnClickListener onOkClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            PopupUtil.closeDialog();
        }
    };
}
