package com.lge.tv.remoteapps.SecondTVs;

import Util.BasePreferenceUtil;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.lge.tv.remoteapps.R;

@SuppressLint("HandlerLeak")
public class SecondTVSupportPadActivity extends SecondTVBaseActivity {
	
	ImageButton _btnOSSMode1 = null;
	ImageButton _btnOSSMode2 = null;
	ImageButton _btnOSSMode3 = null;
	Button _btnOSSPowerOnOff = null;
	Button _btnOSSMenu = null;
	Button _btnOSSLGHOME = null;
	Button m_btnChUp = null;
	Button m_btnChDown = null;	
	
	Button _btn_simplelink_4arrowpad_DiscMenu = null;
	Button _btn_simplelink_4arrowpad_ContentsList = null;
	Button _btn_simplelink_4arrowpad_Guide = null;

	LinearLayout m_keyPadLayout = null, m_chListLayout = null;
	
	protected void SetViewMode(int nMode, int nOssKeyType, int nKeypadType, int nInputSrcIdx, String strConnectedDevice)
	{
		_curTitle = strConnectedDevice;
		_connectedDevice.setText(strConnectedDevice);
		_curOssKeyType = nOssKeyType;
		_curKeypadType = nKeypadType;
		_curInputSrcIdx = nInputSrcIdx;
		
		// Switching within the same pad group (11-14 or 21-23) skips the animation and the info popup
		Boolean bAnim = true;
		if (nMode != 1) {
			if (((_inputMode == 21) || (_inputMode == 22) || (_inputMode == 23))
					&& ((nMode == 21) || (nMode == 22) || (nMode == 23))) {
				bAnim = false;
			}		
			
			if (((_inputMode == 11) || (_inputMode == 12) || (_inputMode == 13) || (_inputMode == 14))
					&& ((nMode == 11) || (nMode == 12) || (nMode == 13) || (nMode == 14))) {
				bAnim = false;
			}
			
			if (bAnim == true && BasePreferenceUtil.getBoolean("ossinfo_dont_show_again", false) != true) {
				OSSInfoPopupDialog dlg = new OSSInfoPopupDialog(this);
				dlg.show();
			}			
		}
		
		_inputMode = nMode;
		
		if (((_inputMode < 11) || (_inputMode > 14))) {
			dimmed();
		} else {
			m_btnChUp.setEnabled(true);
			m_btnChDown.setEnabled(true);
		}
		
		onChangeOssStatus(_inputMode != 1);
	
		Animation animUp = AnimationUtils.loadAnimation(this, R.anim.slide_from_top);
		Animation animDown = AnimationUtils.loadAnimation(this, R.anim.slide_from_bottom);
		
		Animation animLeft = AnimationUtils.loadAnimation(this, R.anim.slide_from_left);
		Animation animRight = AnimationUtils.loadAnimation(this, R.anim.slide_from_right);
		
		findViewById(R.id.layout_player_left).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_player_right).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_player_title).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_player_bottom).setVisibility(View.VISIBLE);
		findViewById(R.id.top_layout_side).setVisibility(View.VISIBLE);				
		
		if (m_chListLayout != null)
			m_chListLayout.setVisibility(View.GONE);
		
		if (m_keyPadLayout != null)
			m_keyPadLayout.setVisibility(View.GONE);		
		
		switch (_inputMode) 
		{
			case 11:
				_btnOSSPowerOnOff.setText(strConnectedDevice);
				_btnOSSMenu.setText(R.string.game_pad_menu);
				Drawable imgMenu = getResources().getDrawable(R.drawable.b_oss_icon_menu);
				_btnOSSMenu.setCompoundDrawablesWithIntrinsicBounds(imgMenu, null, null, null);
				_btnOSSMode3.setImageResource(R.drawable.b_oss_icon_platpad);
				
				findViewById(R.id.widget_home_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_apps_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_3d_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_num_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_ch_list_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_external_input_btn).setVisibility(View.INVISIBLE);			
				findViewById(R.id.layout_oss_control).setVisibility(View.VISIBLE);
				_btnOSSPowerOnOff.setVisibility(View.VISIBLE);
				_btnOSSMenu.setVisibility(View.VISIBLE);
				_btnOSSLGHOME.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_oss_modebtn).setVisibility(View.VISIBLE);
				_btnOSSMode1.setVisibility(View.VISIBLE);
				_btnOSSMode2.setVisibility(View.VISIBLE);
				_btnOSSMode3.setVisibility(View.VISIBLE);				
				
				findViewById(R.id.layout_bg_oss_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_numberpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_media_playpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_funcpad).setVisibility(View.INVISIBLE);
								
				showBottomLayout(0);				
				break;
				
			case 12:
				_btnOSSPowerOnOff.setText(strConnectedDevice);
				_btnOSSMenu.setText(R.string.game_pad_menu);
				Drawable imgMenu1 = getResources().getDrawable(R.drawable.b_oss_icon_menu);
				_btnOSSMenu.setCompoundDrawablesWithIntrinsicBounds(imgMenu1, null, null, null);
				_btnOSSMode3.setImageResource(R.drawable.b_oss_icon_platpad);
				
				findViewById(R.id.widget_home_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_apps_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_3d_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_num_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_ch_list_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_external_input_btn).setVisibility(View.INVISIBLE);			
				findViewById(R.id.layout_oss_control).setVisibility(View.VISIBLE);
				_btnOSSPowerOnOff.setVisibility(View.VISIBLE);
				_btnOSSMenu.setVisibility(View.VISIBLE);
				_btnOSSLGHOME.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_oss_modebtn).setVisibility(View.VISIBLE);
				_btnOSSMode1.setVisibility(View.VISIBLE);
				_btnOSSMode2.setVisibility(View.VISIBLE);
				_btnOSSMode3.setVisibility(View.VISIBLE);
				
				findViewById(R.id.layout_bg_oss_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_numberpad).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_bg_oss_media_playpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_funcpad).setVisibility(View.INVISIBLE);		
				
				showBottomLayout(0);	
				break;				

			case 13:
				_btnOSSPowerOnOff.setText(strConnectedDevice);
				_btnOSSMenu.setText(R.string.game_pad_menu);
				Drawable imgMenu2 = getResources().getDrawable(R.drawable.b_oss_icon_menu);
				_btnOSSMenu.setCompoundDrawablesWithIntrinsicBounds(imgMenu2, null, null, null);
				_btnOSSMode3.setImageResource(R.drawable.b_oss_icon_platpad);
				
				findViewById(R.id.widget_home_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_apps_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_3d_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_num_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_ch_list_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_external_input_btn).setVisibility(View.INVISIBLE);			
				findViewById(R.id.layout_oss_control).setVisibility(View.VISIBLE);
				_btnOSSPowerOnOff.setVisibility(View.VISIBLE);
				_btnOSSMenu.setVisibility(View.VISIBLE);
				_btnOSSLGHOME.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_oss_modebtn).setVisibility(View.VISIBLE);
				_btnOSSMode1.setVisibility(View.VISIBLE);
				_btnOSSMode2.setVisibility(View.VISIBLE);
				_btnOSSMode3.setVisibility(View.VISIBLE);
				
				findViewById(R.id.layout_bg_oss_4arrowpad).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_bg_oss_numberpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_media_playpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_funcpad).setVisibility(View.INVISIBLE);		
				
				showBottomLayout(0);	

				break;
				
			case 14:
				_btnOSSPowerOnOff.setText(strConnectedDevice);
				_btnOSSMenu.setText(R.string.game_pad_menu);
				Drawable imgMenu3 = getResources().getDrawable(R.drawable.b_oss_icon_menu);
				_btnOSSMenu.setCompoundDrawablesWithIntrinsicBounds(imgMenu3, null, null, null);
				_btnOSSMode3.setImageResource(R.drawable.b_oss_icon_platpad);
				
				findViewById(R.id.widget_home_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_apps_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_3d_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_num_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_ch_list_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_external_input_btn).setVisibility(View.INVISIBLE);			
				findViewById(R.id.layout_oss_control).setVisibility(View.VISIBLE);
				_btnOSSPowerOnOff.setVisibility(View.VISIBLE);
				_btnOSSMenu.setVisibility(View.VISIBLE);
				_btnOSSLGHOME.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_oss_modebtn).setVisibility(View.VISIBLE);
				_btnOSSMode1.setVisibility(View.VISIBLE);
				_btnOSSMode2.setVisibility(View.VISIBLE);
				_btnOSSMode3.setVisibility(View.VISIBLE);
				
				findViewById(R.id.layout_bg_oss_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_numberpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_media_playpad).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_bg_simplelink_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_funcpad).setVisibility(View.INVISIBLE);		
				
				showBottomLayout(0);	
				break;
			case 21:
				_btnOSSPowerOnOff.setText(strConnectedDevice);
				_btnOSSMenu.setText(R.string.device_home);
				Drawable imgMenu4 = getResources().getDrawable(R.drawable.b_oss_icon_devicehome);
				_btnOSSMenu.setCompoundDrawablesWithIntrinsicBounds(imgMenu4, null, null, null);
				_btnOSSMode3.setImageResource(R.drawable.b_oss_icon_playcontrol);
				
				findViewById(R.id.widget_home_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_apps_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_3d_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_num_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_ch_list_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_external_input_btn).setVisibility(View.INVISIBLE);			
				findViewById(R.id.layout_oss_control).setVisibility(View.VISIBLE);
				_btnOSSPowerOnOff.setVisibility(View.VISIBLE);
				_btnOSSMenu.setVisibility(View.VISIBLE);
				_btnOSSLGHOME.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_oss_modebtn).setVisibility(View.VISIBLE);
				_btnOSSMode1.setVisibility(View.VISIBLE);
				_btnOSSMode2.setVisibility(View.INVISIBLE);
				_btnOSSMode3.setVisibility(View.VISIBLE);
				
				findViewById(R.id.layout_bg_oss_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_numberpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_media_playpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_funcpad).setVisibility(View.INVISIBLE);				
				
				showBottomLayout(0);
				
				break;

			case 22:
				_btnOSSPowerOnOff.setText(strConnectedDevice);
				_btnOSSMenu.setText(R.string.device_home);
				Drawable imgMenu5 = getResources().getDrawable(R.drawable.b_oss_icon_devicehome);
				_btnOSSMenu.setCompoundDrawablesWithIntrinsicBounds(imgMenu5, null, null, null);
				_btnOSSMode3.setImageResource(R.drawable.b_oss_icon_playcontrol);
				
				findViewById(R.id.widget_home_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_apps_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_3d_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_num_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_ch_list_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_external_input_btn).setVisibility(View.INVISIBLE);			
				findViewById(R.id.layout_oss_control).setVisibility(View.VISIBLE);
				_btnOSSPowerOnOff.setVisibility(View.VISIBLE);
				_btnOSSMenu.setVisibility(View.VISIBLE);
				_btnOSSLGHOME.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_oss_modebtn).setVisibility(View.VISIBLE);
				_btnOSSMode1.setVisibility(View.VISIBLE);
				_btnOSSMode2.setVisibility(View.INVISIBLE);
				_btnOSSMode3.setVisibility(View.VISIBLE);
				
				findViewById(R.id.layout_bg_oss_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_numberpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_media_playpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_funcpad).setVisibility(View.VISIBLE);		
				
				showBottomLayout(0);	
				break;
				
			case 23:
			{
				if (2 == _curOssKeyType)
				{
					_btn_simplelink_4arrowpad_DiscMenu.setEnabled(true);
					_btn_simplelink_4arrowpad_ContentsList.setEnabled(false);
					_btn_simplelink_4arrowpad_Guide.setEnabled(false);	
					_btn_simplelink_4arrowpad_Guide.setText(R.string.tv_guide);
					
				} else if (4 == _curOssKeyType){
					_btn_simplelink_4arrowpad_DiscMenu.setEnabled(false);
					_btn_simplelink_4arrowpad_ContentsList.setEnabled(true);
					_btn_simplelink_4arrowpad_Guide.setEnabled(true);		
					_btn_simplelink_4arrowpad_Guide.setText(R.string.tv_guide);
				} else if (3 == _curOssKeyType){
					_btn_simplelink_4arrowpad_DiscMenu.setEnabled(true);
					_btn_simplelink_4arrowpad_ContentsList.setEnabled(false);
					_btn_simplelink_4arrowpad_Guide.setEnabled(false);
					_btn_simplelink_4arrowpad_Guide.setText(R.string.simplelink_function);
				} else {
					_btn_simplelink_4arrowpad_DiscMenu.setEnabled(true);
					_btn_simplelink_4arrowpad_ContentsList.setEnabled(true);
					_btn_simplelink_4arrowpad_Guide.setEnabled(true);		
					_btn_simplelink_4arrowpad_Guide.setText(R.string.tv_guide);
				}
				_btnOSSPowerOnOff.setText(strConnectedDevice);
				_btnOSSMenu.setText(R.string.device_home);
				Drawable imgMenu6 = getResources().getDrawable(R.drawable.b_oss_icon_devicehome);
				_btnOSSMenu.setCompoundDrawablesWithIntrinsicBounds(imgMenu6, null, null, null);
				_btnOSSMode3.setImageResource(R.drawable.b_oss_icon_playcontrol);
				
				findViewById(R.id.widget_home_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_apps_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_3d_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_num_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_ch_list_btn).setVisibility(View.INVISIBLE);
				findViewById(R.id.widget_external_input_btn).setVisibility(View.INVISIBLE);			
				findViewById(R.id.layout_oss_control).setVisibility(View.VISIBLE);
				_btnOSSPowerOnOff.setVisibility(View.VISIBLE);
				_btnOSSMenu.setVisibility(View.VISIBLE);
				_btnOSSLGHOME.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_oss_modebtn).setVisibility(View.VISIBLE);
				_btnOSSMode1.setVisibility(View.VISIBLE);
				_btnOSSMode2.setVisibility(View.INVISIBLE);
				_btnOSSMode3.setVisibility(View.VISIBLE);
				
				findViewById(R.id.layout_bg_oss_4arrowpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_numberpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_oss_media_playpad).setVisibility(View.INVISIBLE);
				findViewById(R.id.layout_bg_simplelink_4arrowpad).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_bg_simplelink_funcpad).setVisibility(View.INVISIBLE);
				
				showBottomLayout(0);	
				
				break;
			}
			
			default:
				findViewById(R.id.widget_home_btn).setVisibility(View.VISIBLE);
				findViewById(R.id.widget_apps_btn).setVisibility(View.VISIBLE);
				findViewById(R.id.widget_3d_btn).setVisibility(View.VISIBLE);
				findViewById(R.id.widget_num_btn).setVisibility(View.VISIBLE);
				findViewById(R.id.widget_ch_list_btn).setVisibility(View.VISIBLE);
				findViewById(R.id.widget_external_input_btn).setVisibility(View.VISIBLE);			
				findViewById(R.id.layout_oss_control).setVisibility(View.GONE);
				showBottomLayout(1);
				break;						
		}
		
		if (bAnim == true) {			
			findViewById(R.id.layout_player_left).startAnimation(animLeft);
			findViewById(R.id.layout_player_right).startAnimation(animRight);
			findViewById(R.id.top_layout_side).startAnimation(animRight);
			findViewById(R.id.layout_player_title).startAnimation(animUp);
			findViewById(R.id.layout_player_bottom).startAnimation(animDown);
		}
	}
}
