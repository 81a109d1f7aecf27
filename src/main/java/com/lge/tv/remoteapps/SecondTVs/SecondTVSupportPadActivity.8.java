package com.lge.tv.remoteapps.SecondTVs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageButton;
import com.lge.tv.remoteapps.R;

@SuppressLint("HandlerLeak")
public class SecondTVSupportPadActivity extends SecondTVBaseActivity {

	//oss_mode
	ImageButton _btn_oss_4arrowpad, _btn_oss_4arrowpad_up, _btn_oss_4arrowpad_left, _btn_oss_4arrowpad_right, _btn_oss_4arrowpad_down;

	Button _btn_oss_numberpad_1,_btn_oss_numberpad_2, _btn_oss_numberpad_3, _btn_oss_numberpad_4, _btn_oss_numberpad_5, _btn_oss_numberpad_6, _btn_oss_numberpad_7, _btn_oss_numberpad_8, _btn_oss_numberpad_9, _btn_oss_numberpad_0;
	Button _btn_oss_numberpad_dashkey, _btn_oss_numberpad_enterkey;
	ImageButton _btn_oss_numberpad_red, _btn_oss_numberpad_green, _btn_oss_numberpad_yellow, _btn_oss_numberpad_blue;

	ImageButton _btn_oss_media_playpad, _btn_oss_4arrowpad_pre, _btn_oss_4arrowpad_rewind, _btn_oss_4arrowpad_forward, _btn_oss_4arrowpad_next;
	ImageButton _btn_oss_4arrowpad_stop, _btn_oss_4arrowpad_play, _btn_oss_4arrowpad_pause, _btn_oss_4arrowpad_rec;
	Button _btn_oss_qMenu, _btn_oss_back, _btn_oss_guide, _btn_oss_ok, _btn_oss_exit;

	ImageButton _btn_oss_numberpad;

	//simplelink_mode
	ImageButton _btn_simplelink_4arrowpad, _btn_simplelink_4arrowpad_up, _btn_simplelink_4arrowpad_Left, _btn_simplelink_4arrowpad_Right, _btn_simplelink_4arrowpad_Down;
	Button _btn_simplelink_4arrowpad_Home, _btn_simplelink_4arrowpad_DiscMenu;
	ImageButton _btn_simplelink_funcpad, _btn_simplelink_pre, _btn_simplelink_rewind, _btn_simplelink_forward, _btn_simplelink_next;
	ImageButton _btn_simplelink_stop, _btn_simplelink_play, _btn_simplelink_pause, _btn_simplelink_rec;
	Button _btn_simplelink_4arrowpad_Info, _btn_simplelink_4arrowpad_Popup, _btn_simplelink_4arrowpad_Ok, _btn_simplelink_4arrowpad_ContentsList, _btn_simplelink_4arrowpad_Guide, _btn_simplelink_4arrowpad_Back; //func
	ImageButton _btn_simplelink_red, _btn_simplelink_green, _btn_simplelink_yellow, _btn_simplelink_blue;


	private void setOSSButtonID(){
		//btn_id_set- ids to btns
		_btn_oss_4arrowpad = (ImageButton)findViewById(R.id.btn_oss_4arrowpad);
		_btn_oss_numberpad = (ImageButton)findViewById(R.id.btn_oss_numberpad);
		_btn_oss_media_playpad = (ImageButton)findViewById(R.id.btn_oss_media_playpad);
		_btn_oss_qMenu = (Button)findViewById(R.id.btn_oss_qMenu);
		_btn_oss_guide = (Button)findViewById(R.id.btn_oss_guide);
		_btn_oss_ok = (Button)findViewById(R.id.btn_oss_ok);
		_btn_oss_back = (Button)findViewById(R.id.btn_oss_back);
		_btn_oss_exit = (Button)findViewById(R.id.btn_oss_exit);

		_btn_oss_4arrowpad_up = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_up);
		_btn_oss_4arrowpad_left = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_left);
		_btn_oss_4arrowpad_right = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_right);
		_btn_oss_4arrowpad_down = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_down);

		_btn_oss_numberpad_1 = (Button)findViewById(R.id.btn_oss_numberpad_1);
		_btn_oss_numberpad_2 = (Button)findViewById(R.id.btn_oss_numberpad_2);
		_btn_oss_numberpad_3 = (Button)findViewById(R.id.btn_oss_numberpad_3);
		_btn_oss_numberpad_4 = (Button)findViewById(R.id.btn_oss_numberpad_4);
		_btn_oss_numberpad_5 = (Button)findViewById(R.id.btn_oss_numberpad_5);
		_btn_oss_numberpad_6 = (Button)findViewById(R.id.btn_oss_numberpad_6);
		_btn_oss_numberpad_7 = (Button)findViewById(R.id.btn_oss_numberpad_7);
		_btn_oss_numberpad_8 = (Button)findViewById(R.id.btn_oss_numberpad_8);
		_btn_oss_numberpad_9 = (Button)findViewById(R.id.btn_oss_numberpad_9);
		_btn_oss_numberpad_0 = (Button)findViewById(R.id.btn_oss_numberpad_0);
		_btn_oss_numberpad_dashkey = (Button)findViewById(R.id.btn_oss_numberpad_dashkey);
		_btn_oss_numberpad_enterkey = (Button)findViewById(R.id.btn_oss_numberpad_enterkey);
		_btn_oss_numberpad_red = (ImageButton)findViewById(R.id.btn_oss_numberpad_red);
		_btn_oss_numberpad_green = (ImageButton)findViewById(R.id.btn_oss_numberpad_green);
		_btn_oss_numberpad_yellow = (ImageButton)findViewById(R.id.btn_oss_numberpad_yellow);
		_btn_oss_numberpad_blue = (ImageButton)findViewById(R.id.btn_oss_numberpad_blue);

		_btn_oss_4arrowpad_pre = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_pre);
		_btn_oss_4arrowpad_rewind = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_rewind);
		_btn_oss_4arrowpad_forward = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_forward);
		_btn_oss_4arrowpad_next = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_next);
		_btn_oss_4arrowpad_stop = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_stop);
		_btn_oss_4arrowpad_play = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_play);
		_btn_oss_4arrowpad_pause = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_pause);
		_btn_oss_4arrowpad_rec = (ImageButton)findViewById(R.id.btn_oss_4arrowpad_rec);




		_btn_oss_4arrowpad.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_media_playpad.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_qMenu.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_guide.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_ok.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_back.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_exit.setOnClickListener(onBtnOSSModeClickListener);

		_btn_oss_4arrowpad_up.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_4arrowpad_left.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_4arrowpad_right.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_4arrowpad_down.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_1.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_2.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_3.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_4.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_5.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_6.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_7.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_8.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_9.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_0.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_dashkey.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_enterkey.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_red.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_green.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_yellow.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_numberpad_blue.setOnClickListener(onBtnOSSModeClickListener);

		_btn_oss_4arrowpad_pre.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_4arrowpad_rewind.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_4arrowpad_forward.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_4arrowpad_next.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_4arrowpad_stop.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_4arrowpad_play.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_4arrowpad_pause.setOnClickListener(onBtnOSSModeClickListener);
		_btn_oss_4arrowpad_rec.setOnClickListener(onBtnOSSModeClickListener);
	}

	private void setSimpleLinkButtonID(){
		//btn_id_set- ids to btns
		_btn_simplelink_4arrowpad = (ImageButton)findViewById(R.id.btn_simplelink_4arrowpad);
		_btn_simplelink_funcpad = (ImageButton)findViewById(R.id.btn_simplelink_funcpad);
		_btn_simplelink_4arrowpad_Home = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Home);
		_btn_simplelink_4arrowpad_DiscMenu = (Button)findViewById(R.id.btn_simplelink_4arrowpad_DiscMenu);
		_btn_simplelink_4arrowpad_Info = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Info);
		_btn_simplelink_4arrowpad_Popup = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Popup);
		_btn_simplelink_4arrowpad_Ok = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Ok);
		_btn_simplelink_4arrowpad_ContentsList = (Button)findViewById(R.id.btn_simplelink_4arrowpad_ContentsList);
		_btn_simplelink_4arrowpad_Guide = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Guide);
		_btn_simplelink_4arrowpad_Back = (Button)findViewById(R.id.btn_simplelink_4arrowpad_Back);

		_btn_simplelink_4arrowpad_up = (ImageButton)findViewById(R.id.btn_simplelink_4arrowpad_up);
		_btn_simplelink_4arrowpad_Left = (ImageButton)findViewById(R.id.btn_simplelink_4arrowpad_Left);
		_btn_simplelink_4arrowpad_Right = (ImageButton)findViewById(R.id.btn_simplelink_4arrowpad_Right);
		_btn_simplelink_4arrowpad_Down = (ImageButton)findViewById(R.id.btn_simplelink_4arrowpad_Down);

		_btn_simplelink_pre = (ImageButton)findViewById(R.id.btn_simplelink_pre);
		_btn_simplelink_rewind = (ImageButton)findViewById(R.id.btn_simplelink_rewind);
		_btn_simplelink_forward = (ImageButton)findViewById(R.id.btn_simplelink_forward);
		_btn_simplelink_next = (ImageButton)findViewById(R.id.btn_simplelink_next);
		_btn_simplelink_stop = (ImageButton)findViewById(R.id.btn_simplelink_stop);
		_btn_simplelink_play = (ImageButton)findViewById(R.id.btn_simplelink_play);
		_btn_simplelink_pause = (ImageButton)findViewById(R.id.btn_simplelink_pause);
		_btn_simplelink_rec = (ImageButton)findViewById(R.id.btn_simplelink_rec);

		_btn_simplelink_red = (ImageButton)findViewById(R.id.btn_simplelink_red);
		_btn_simplelink_green = (ImageButton)findViewById(R.id.btn_simplelink_green);
		_btn_simplelink_yellow = (ImageButton)findViewById(R.id.btn_simplelink_yellow);
		_btn_simplelink_blue = (ImageButton)findViewById(R.id.btn_simplelink_blue);




		_btn_simplelink_4arrowpad.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_funcpad.setOnClickListener(onBtnSimplelinkModeClickListener);

		_btn_simplelink_4arrowpad_Home.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_4arrowpad_DiscMenu.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_4arrowpad_Info.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_4arrowpad_Popup.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_4arrowpad_Ok.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_4arrowpad_ContentsList.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_4arrowpad_Guide.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_4arrowpad_Back.setOnClickListener(onBtnSimplelinkModeClickListener);

		_btn_simplelink_4arrowpad_up.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_4arrowpad_Left.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_4arrowpad_Right.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_4arrowpad_Down.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_pre.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_rewind.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_forward.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_next.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_stop.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_play.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_pause.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_rec.setOnClickListener(onBtnSimplelinkModeClickListener);

		_btn_simplelink_red.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_green.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_yellow.setOnClickListener(onBtnSimplelinkModeClickListener);
		_btn_simplelink_blue.setOnClickListener(onBtnSimplelinkModeClickListener);
	}

	public void inputSourceChangeFailMsgPopup(){
		OssMsgPopupDialog dlg = new OssMsgPopupDialog(SecondTVSupportPadActivity.this, getText(R.string.oss_change_inputsource_fail_msg).toString());
		dlg.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1004: the finished activity asks to go back to the mini home screen
		if (resultCode == 1004) {
			showMinihomeActivity();
			overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
		}
	}

}
