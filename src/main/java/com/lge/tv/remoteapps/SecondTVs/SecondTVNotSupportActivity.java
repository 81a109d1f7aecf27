/*
 * Phone remote-control screen built on SecondTVPhoneBaseActivity. init binds this layout's widgets
 * to the inherited fields and then runs the base setup. Each onResume reshapes the controls to the
 * connected TV's flags: the Japanese satellite row and relabelled keypad, hiding screen capture,
 * and icon or Korean volume and channel labels. It then starts the channel search. The top page
 * icon hides on the channel-list page, and the favorite button follows the TV buttons' enabled
 * state.
 */
package com.lge.tv.remoteapps.SecondTVs;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Views.ChannelListView;

public class SecondTVNotSupportActivity extends SecondTVPhoneBaseActivity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setBodyView( R.layout.act_second_tv_not_support );
		init();
	}
	
	/**
	 * Assigns every inherited widget field from this layout, then calls super.init() last, so the
	 * base setup runs with all fields bound.
	 */
	@Override
	protected void init() {
		// common object
		_btnFavorite = (ToggleButton) findViewById(R.id.btn_favorite);
		
		_channelList = (ChannelListView) findViewById( R.id.list_channel );
		_channelList.setOnChannelClickListener( onChannelClickListener );
		_layoutControlViewFlipper = ( ViewFlipper ) findViewById( R.id.layout_control_view_flipper );
		
		_gesture = new GestureDetector( this, new onGestureListener() );
		
		_layoutMatchChannelScroll = ( HorizontalScrollView ) findViewById( R.id.layout_match_channel_scroll );
		_layoutMatchChannel = ( LinearLayout ) findViewById( R.id.layout_match_channel );
		
		_msgOnVideo = ( TextView ) findViewById( R.id.text_msg_on_video );
		_btnVolUp = (Button) findViewById( R.id.btn_vol_up );
		_btnVolDown = (Button) findViewById( R.id.btn_vol_down );
		_textVol = (TextView) findViewById( R.id.btn_vol_text );
		
		_btnNumberPad = ( Button ) findViewById( R.id.btn_number_pad );
		_textNumberPad = (TextView) findViewById( R.id.text_btn_number_pad );
		
		_btnChUp = (Button) findViewById( R.id.btn_ch_up );
		_btnChDown = (Button) findViewById( R.id.btn_ch_down );
		_textCh = (TextView) findViewById( R.id.btn_ch_text );
		
		_btnChList = (Button) findViewById( R.id.btn_ch_list );
		
		_btnExternalInput = (Button) findViewById( R.id.btn_external_input );		
		_btnHome = (Button) findViewById( R.id.btn_home );
		_btnMyApps = ( Button ) findViewById( R.id.btn_my_apps );
		
		_btn3D = (Button) findViewById( R.id.btn_3d );
		_btnScreenCapture = (Button) findViewById( R.id.btn_screen_capture );
		_textCapture = (TextView) findViewById( R.id.btn_screen_capture_text );
		
		_channelInput = (EditText) findViewById( R.id.channel_input );
		_deleteInputChannel = (ImageView) findViewById( R.id.img_delete_input_channel );
		
		_slidingNumberpad = (SlidingDrawer) findViewById( R.id.sliding_numberpad );
		_btnNumberPadMinus = (Button) findViewById( R.id.btn_numberpad_minus );
		_btnNumberPadZero = (Button) findViewById( R.id.btn_numberpad_0 );
		_btnGoPrevChannel = (Button) findViewById( R.id.btn_numberpad_prev_channel );
		
		_btnNumberPadDelete = (ImageButton) findViewById( R.id.btn_delete_in_numberpad );
		
		super.init();	}
        
    @Override
    protected void onResume() {
        super.onResume();
        // Japanese TVs swap the free-text channel entry bar for the satellite channel row.
        if(DiscoveredDeviceUnit.isSupportingJapanTV)
        {
			findViewById( R.id.edittext_bar ).setVisibility( View.GONE );
        	findViewById( R.id.japan_satellite_ch ).setVisibility( View.VISIBLE );
	    	
	    	_textNumberPad.setText( R.string.text_player_num_JPN );
	    	// On Japanese TVs the minus, zero and previous-channel keys become the keys 10, 11 and
	    	// 12.
	    	_btnNumberPadMinus.setText( "10" );
	    	_btnNumberPadZero.setText( "11" );
	    	_btnGoPrevChannel.setText( "12" );
	    	
            // Japanese TVs always hide screen capture, whatever the capture flag says, and swap
            // the spacer views just as the branch below does.
            findViewById( R.id.screen_capture_layout ).setVisibility( View.GONE );
            TextView textEmptyView = (TextView)findViewById( R.id.to_ui_align_empty_view );
            // Each spacer lookup is null-checked, so a layout without that view is skipped.
            if(textEmptyView != null)
            	textEmptyView.setVisibility( View.GONE );
            
            textEmptyView = (TextView)findViewById( R.id.to_ui_align_empty_view_for_not_support_capture_1 );
            if(textEmptyView != null)
            	textEmptyView.setVisibility( View.VISIBLE );
            
            textEmptyView = (TextView)findViewById( R.id.to_ui_align_empty_view_for_not_support_capture_2 );
            if(textEmptyView != null)
            	textEmptyView.setVisibility( View.VISIBLE );
        }
        else
        {
        	findViewById( R.id.edittext_bar ).setVisibility( View.VISIBLE );
        	findViewById( R.id.japan_satellite_ch ).setVisibility( View.GONE );            
        }
        // Runs even after the Japanese branch, so capture is hidden if either condition holds.
        if(!DiscoveredDeviceUnit.isSupportingScreenCapture)
        {
            findViewById( R.id.screen_capture_layout ).setVisibility( View.GONE );
            TextView textEmptyView = (TextView)findViewById( R.id.to_ui_align_empty_view );
            if(textEmptyView != null)
            	textEmptyView.setVisibility( View.GONE );
            
            textEmptyView = (TextView)findViewById( R.id.to_ui_align_empty_view_for_not_support_capture_1 );
            if(textEmptyView != null)
            	textEmptyView.setVisibility( View.VISIBLE );
            
            textEmptyView = (TextView)findViewById( R.id.to_ui_align_empty_view_for_not_support_capture_2 );
            if(textEmptyView != null)
            	textEmptyView.setVisibility( View.VISIBLE );
        }
        // Label priority: the icon flag comes first, then the TV group, and the device locale only
        // when the group is null.
        if ( DiscoveredDeviceUnit.isSupportingVolIcon )
		{
			_textVol.setText( "" );
			_textVol.setBackgroundResource( R.drawable.eu_vol_icon );
			_textCh.setText( "" );
			_textCh.setBackgroundResource( R.drawable.eu_ch_icon );
		}
		else if ( BasePie.tvGroup != null )
		{
			String tmpGroup = BasePie.tvGroup;
			// Only the first two letters are compared; for example, "KR_xx" becomes "KR", while a
			// group of two letters or fewer is used whole.
			if ( tmpGroup.length() > 2 )
			{
				tmpGroup = tmpGroup.substring(0, 2);
			}
			
			// Any other group leaves the labels unchanged, and the locale is not consulted.
			if ( tmpGroup.equalsIgnoreCase( "KR" ) )
			{
				_textVol.setText( "" );
				_textVol.setText( R.string.text_vol_kor );
				_textCh.setText( "" );
				_textCh.setText( R.string.text_ch_kor );
			}
		}
		else if(getResources().getConfiguration().locale.toString().equalsIgnoreCase("ko_KR"))
		{
			_textVol.setText( "" );
			_textVol.setText( R.string.text_vol_kor );
			_textCh.setText( "" );
			_textCh.setText( R.string.text_ch_kor );
		}
        
        // Runs on every resume, after the layout has been adjusted.
        startSearchChannelList();
    }
	
	@Override
	protected void doControlLayoutPageChange(int item)
	{
		super.doControlLayoutPageChange( item );
		
		// item is a SecondTVIndex page constant; only CHANNEL_LISTVIEW_LAYOUT (1) hides the top
		// page icon.
		if(item == SecondTVIndex.CHANNEL_LISTVIEW_LAYOUT)
		{
			setTopPageIconHide();
		}else{
			showTopPageIcon();
		}
	}

	@Override
	protected void activateButtonsForTV() {
		super.activateButtonsForTV();
		// The favorite button is enabled and disabled together with the base class's TV buttons.
		_btnFavorite.setEnabled( true );
	}

	@Override
	protected void deactivateButtonsForTV() {
		super.deactivateButtonsForTV();
		_btnFavorite.setEnabled( false );
	}	
}
