package com.lge.tv.remoteapps.SecondTVs;
import Util.PopupUtil;
import Util.StringUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.ChannelItem;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Views.StreamingVideoView;
import com.lge.tv.remoteapps.db.ChannelTable;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class SecondTVSupportPadActivity extends SecondTVBaseActivity {
	// Channel List Layout
	LinearLayout m_chListLayout = null;
	LinearLayout m_chListContainer = null;
	boolean m_bDisplayMyCh = true;
	boolean m_bFullScreen = false;
	
	TextView _programTitle;
	ImageView m_btnMyChOnoff;
	
	private StreamingVideoView _videoview;
	
	LinearLayout m_keyPadLayout = null;
	
	ArrayList<ChannelItem> m_channelInfoList = null;
	ArrayList<ChannelItem> m_autoCompleteList = null;
	ChannelTable m_dbChTable = null;
	
	int m_controlable = 0;
	private boolean _isInit = true;
	
	// Toggles the favorite state of the given channel and updates its star icon
	private class ImgCheckBox
    {
        ImageView mImgBox = null;
        ChannelItem mChInfo = null;

        ImgCheckBox(ImageView img, ChannelItem info)
        {
            mImgBox = img;
            mChInfo = info;
            if(info != null)
            {
                boolean check = m_dbChTable.isFavoriteChannel(mChInfo);
                if (check)
                {
                    mImgBox.setImageResource(R.drawable.b_icon_star_n);
                    m_dbChTable.deleteItem(mChInfo);
                }
                else
                {
                    mImgBox.setImageResource(R.drawable.b_icon_star_s);
                    m_dbChTable.addFavoriteCh(mChInfo);
                }
            }
        }
    }
	
	private void hideWidget()
	{
		Animation aniPadout = AnimationUtils.loadAnimation(this,
				R.anim.pad_out);
		
		findViewById(R.id.layout_player_left).setVisibility(View.GONE);
		findViewById(R.id.layout_player_right).setVisibility(View.GONE);
		findViewById(R.id.layout_player_title).setVisibility(View.GONE);
		findViewById(R.id.layout_player_bottom).setVisibility(View.GONE);
		findViewById(R.id.top_layout_side).setVisibility(View.GONE);
		
		findViewById(R.id.layout_player_left).startAnimation(aniPadout);
		findViewById(R.id.layout_player_right).startAnimation(aniPadout);
		findViewById(R.id.layout_player_title).startAnimation(aniPadout);
		findViewById(R.id.layout_player_bottom).startAnimation(aniPadout);
		findViewById(R.id.top_layout_side).startAnimation(aniPadout);
		
		setAllViewInvisible();
		
		m_bFullScreen = true;
		m_videoHandler.sendEmptyMessageDelayed(80, 700);
	}
	
	@Override
	public void on_received_all_ch_list(String xml)
	{
		super.on_received_all_ch_list(xml);
		m_channelInfoList = BasePie.allChannelItemLst;
		Log.i("lg", "all ch's count : " + BasePie.allChannelItemLst.size());
	}
	
	@Override
	public void on_received_cur_channel(String xml)
	{
		super.on_received_cur_channel(xml);
		if(BasePie.connectedDeviceUnit == null)
			return;
		
		ChannelItem kItem = BasePie.connectedDeviceUnit.curChannel;
		String programName = kItem.getProgName();
		m_controlable = kItem.getInputSourceType();
		
		if (DiscoveredDeviceUnit.isSupportingOtherSourceStreaming && DiscoveredDeviceUnit.tvVersion < 3.0)
		{
			if(kItem.getInputSourceType() == 0 || kItem.getInputSourceType() == 1)
			{
				m_controlable = 0; 
			}
			else if(kItem.getInputSourceType() == 6 && DiscoveredDeviceUnit.tvVersion < 3.0f)
			{
				m_controlable = 6;
			}
			else
			{
				m_controlable = 1;
			}
		}

		if (DiscoveredDeviceUnit.isSupportingJapanTV)
		{
			switch (Integer.parseInt(kItem.srcIndex))
			{
			case 7:
				setSrcIdx = "7";
				findViewById(R.id.satellite_ch_js).setBackgroundResource(R.drawable.btn_japan_ch);
				findViewById(R.id.satellite_ch_bs).setBackgroundResource(R.drawable.btn_broadcast_s);
				findViewById(R.id.satellite_ch_cs).setBackgroundResource(R.drawable.btn_japan_ch);
				break;
			case 8:
				setSrcIdx = "8";
				isCS1 = true;
				findViewById(R.id.satellite_ch_js).setBackgroundResource(R.drawable.btn_japan_ch);
				findViewById(R.id.satellite_ch_bs).setBackgroundResource(R.drawable.btn_japan_ch);
				findViewById(R.id.satellite_ch_cs).setBackgroundResource(R.drawable.btn_broadcast_s);
				break;
			case 9:
				setSrcIdx = "9";
				isCS1 = false;
				findViewById(R.id.satellite_ch_js).setBackgroundResource(R.drawable.btn_japan_ch);
				findViewById(R.id.satellite_ch_bs).setBackgroundResource(R.drawable.btn_japan_ch);
				findViewById(R.id.satellite_ch_cs).setBackgroundResource(R.drawable.btn_broadcast_s);
				break;
			default:
				setSrcIdx = "6";
				findViewById(R.id.satellite_ch_js).setBackgroundResource(R.drawable.btn_broadcast_s);
				findViewById(R.id.satellite_ch_bs).setBackgroundResource(R.drawable.btn_japan_ch);
				findViewById(R.id.satellite_ch_cs).setBackgroundResource(R.drawable.btn_japan_ch);
				break;
			}
		}

		String kTitle;
		if( m_controlable == 0 )
		{
			if ( StringUtil.isNull(programName) )
				kTitle = kItem.toChString();
			else
				kTitle = kItem.toChString() + " " + kItem.getProgName();
			if(kItem.toChString().equalsIgnoreCase("unknown"))
			{
				kTitle = "";
				m_btnMyChOnoff.setVisibility(View.INVISIBLE);
			}
			else
				m_btnMyChOnoff.setVisibility(View.VISIBLE);
		}
		else
		{
			if ( StringUtil.isNull(kItem.getInputSourceLabel()) )
				kTitle = kItem.getInputSourceName();
			else
				kTitle = kItem.getInputSourceName() + " - " + kItem.getInputSourceLabel();
		}
		
		_programTitle.setText(kTitle);
		dimmed();
		dimmed_vol();
		
		boolean check = m_dbChTable.isFavoriteChannel(kItem);
        if (check == true)
			m_btnMyChOnoff.setImageResource(R.drawable.b_icon_star_s);
		else
			m_btnMyChOnoff.setImageResource(R.drawable.b_icon_star_n);
	}
	
	private void showChListLayout()
	{
		_isInit = true;
		// Tab
		TextView btnMyCh = (TextView) findViewById(R.id.btn_player_my_ch);
		TextView btnAllCh = (TextView) findViewById(R.id.btn_player_all_ch);
		// ChannelList
		if(m_chListLayout == null) {
			m_chListLayout = (LinearLayout) findViewById(R.id.layout_player_bottom_ch_list);
			HorizontalScrollView scrollview = (HorizontalScrollView) findViewById(R.id.scrollview_player_ch_list);
			m_chListContainer = new LinearLayout(this);
			LinearLayout.LayoutParams paramsContainer = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);
			m_chListContainer.setLayoutParams(paramsContainer);
			m_chListContainer.setOrientation(LinearLayout.HORIZONTAL);

			
			btnMyCh.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(!m_bDisplayMyCh) {
						m_bDisplayMyCh = true;
						m_chListContainer.removeAllViews();
						inflateChListLayout(m_bDisplayMyCh);
						showChListHeader(0);
					}
				}
			});
	
			btnAllCh.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(m_bDisplayMyCh) {
						m_bDisplayMyCh = false;
						m_chListContainer.removeAllViews();
						inflateChListLayout(m_bDisplayMyCh);
						showChListHeader(1);
					}
				}
			});
			
			scrollview.addView(m_chListContainer);
		} else {
			if (m_chListLayout.isShown()){
				return;
			}
		}
		
		m_chListContainer.removeAllViews();
		// create dynamic layout
		inflateChListLayout(m_bDisplayMyCh);
		
		// show list
		Animation aniDown = AnimationUtils.loadAnimation(this,
				R.anim.slide_from_bottom);
		if(m_bDisplayMyCh)
			showChListHeader(0);
		else
			showChListHeader(1);
		m_chListLayout.setVisibility(View.VISIBLE);
		m_chListLayout.setAnimation(aniDown);
	}
	
	private void hideChListLayout()
	{
		if(m_chListLayout != null) {
			if (m_chListLayout.isShown())
				m_chListLayout.setVisibility(View.GONE);
		}
	}
	
	private void showChListHeader(int mode) {
		TextView myChView = (TextView) findViewById(R.id.btn_player_my_ch);
		TextView allChView = (TextView) findViewById(R.id.btn_player_all_ch);
		ImageView chTabLine = (ImageView) findViewById(R.id.btn_player_ch_tab_line);
		FrameLayout parent = (FrameLayout) m_chListLayout.getChildAt(0);
		
		if(mode == 0) {
			myChView.setBackgroundResource(R.drawable.b_tab_ch_list_01_s);
			allChView.setBackgroundResource(R.drawable.b_tab_con_n);
			parent.removeAllViews();
			parent.addView(allChView);
			parent.addView(chTabLine);
			parent.addView(myChView);
		} else if(mode == 1) {
			myChView.setBackgroundResource(R.drawable.b_tab_con_n);
			allChView.setBackgroundResource(R.drawable.b_tab_ch_list_02_s);
			parent.removeAllViews();
			parent.addView(myChView);
			parent.addView(chTabLine);
			parent.addView(allChView);
		}
	}
	
	private void inflateChListLayout(boolean MyCh) {
		// create dynamic layout
		if(m_chListContainer.getChildCount() != 0) return;
		if(BasePie.connectedDeviceUnit == null) return;
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "LG Display_JP.ttf");
		
		LinearLayout layout = null;
		LinearLayout.LayoutParams paramsLayout;
		int row = 4;
		int col = 0;
		for (int i = 0; i < m_channelInfoList.size(); i++) {
			if( row >= 4 ) {
				if(layout != null)
					m_chListContainer.addView(layout);
				
				layout = new LinearLayout(this);
				paramsLayout = new LinearLayout.LayoutParams(319, LinearLayout.LayoutParams.MATCH_PARENT);
				layout.setLayoutParams(paramsLayout);
				layout.setOrientation(LinearLayout.VERTICAL);
				row = 0;
				col++;
			}

			// Ui Component
			ChListItemLayout itemLayout = (ChListItemLayout) ((LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
							R.layout.item_ch_list, null);
			ImageView image1 = (ImageView) itemLayout.getChildAt(0);
			ImageView image2 = (ImageView) itemLayout.getChildAt(1);
			TextView text = (TextView) itemLayout.getChildAt(2);
			if( DiscoveredDeviceUnit.isSupportingJapanTV )
				text.setTypeface(typeFace);
			
			ChannelItem info = m_channelInfoList.get(i);
			itemLayout.setChInfo(info);
			
			itemLayout.setGravity(Gravity.LEFT);
			itemLayout.setBackgroundColor(Color.argb(0x50, 0x00, 0x00, 0x00));

			// check favorite channel
			boolean check = m_dbChTable.isFavoriteChannel(info);
			if (check)
                image1.setImageResource(R.drawable.b_icon_star_s);
            else
                image1.setImageResource(R.drawable.b_icon_star_n);
			image1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    new ImgCheckBox(image1, info);
                    if(info.equalCheck(BasePie.connectedDeviceUnit.curChannel))
                    {
                        boolean check = m_dbChTable.isFavoriteChannel(info);
                        if (check == true)
                            m_btnMyChOnoff.setImageResource(R.drawable.b_icon_star_s);
                        else
                            m_btnMyChOnoff.setImageResource(R.drawable.b_icon_star_n);
                    }
                }
            });
			
			// set logo
			image2.setImageResource(BasePie.getChTypeResId(info));

			itemLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ChannelItem info = ((ChListItemLayout) v).getChInfo();
					if(info == null) return;
					
					if(!info.equalCheck(BasePie.connectedDeviceUnit.curChannel))
						new TVController().cmdChangeChannel(info.major, info.minor, info.srcIndex, info.physicalNum);
				}
			});
			
			if(MyCh) {
				boolean bFavoriteChannel = m_dbChTable.isFavoriteChannel(info);
				if( !bFavoriteChannel ) continue;
			}
			
			// text
			text.setText(info.toChString());
			text.setSingleLine();
			text.setEllipsize(TextUtils.TruncateAt.END);
			if( (row+col) % 2 == 1)
				itemLayout.setBackgroundResource(R.drawable.btn_ch_list_o_m);
			else
				itemLayout.setBackgroundResource(R.drawable.btn_ch_list);
			layout.addView(itemLayout);
			row++;
		}
		
		if(layout != null)
			m_chListContainer.addView(layout);
		
		// no favorite channels on first display: fall back to the full channel list
		if(m_chListContainer.getChildCount() == 1 && layout.getChildCount() == 0 && m_bDisplayMyCh && _isInit) {
			showChListHeader(1);
			m_bDisplayMyCh = false;
			m_chListContainer.removeAllViews();
			inflateChListLayout(m_bDisplayMyCh);
		}
		
		_isInit = false;
	}

	private void showNumKeypad()
	{
		if(m_keyPadLayout == null)
		{
			m_keyPadLayout = (LinearLayout) findViewById(R.id.layout_player_bottom_keypad);
			m_keyPadLayout.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					return true;
				}
			});

			// set listener
			findViewById(R.id.btn_player_num_back).setOnClickListener(m_keypadClickListener);
			findViewById(R.id.btn_player_channel_del_all).setOnClickListener(m_keypadClickListener);
			findViewById(R.id.btn_player_channel_del).setOnClickListener(m_keypadClickListener);
			findViewById(R.id.btn_player_channel_confirm).setOnClickListener(m_keypadClickListener);
			
	        ((EditText) findViewById(R.id.edit_player_channel)).addTextChangedListener(new ChInputTextWatcher());
	        
			// initialize members
			if(m_autoCompleteList == null)
				m_autoCompleteList = new ArrayList<ChannelItem>();
		}
		else
		{
			if(m_keyPadLayout.isShown())
				return;
		}
		
		Animation aniDown = AnimationUtils.loadAnimation(this, R.anim.slide_from_bottom);

		findViewById(R.id.layout_player_bottom_keypad).startAnimation(aniDown);
		m_keyPadLayout.setVisibility(View.VISIBLE);
	}
	
	private void hideNumKeypad()
	{
		findViewById(R.id.scrollview_player_auto_complete_list).setVisibility(View.INVISIBLE);
		((EditText) findViewById(R.id.edit_player_channel)).setText("");
		findViewById(R.id.btn_player_channel_del_all).setVisibility(View.GONE);
		
		if(m_keyPadLayout != null)
		{
			if(m_keyPadLayout.isShown())
				m_keyPadLayout.setVisibility(View.GONE);
		}
	}
	
	private void setVideoHandler()
	{
		if(BasePie.connectedDeviceUnit != null) {
			m_videoHandler = new Handler()
			{ 
				@Override
				public void handleMessage(Message msg)
				{
					if(msg.what == 84)
					{
						PopupUtil.showMessageDialog(SecondTVSupportPadActivity.this, "", getText(R.string.tv_off),
    							onByeByePopupFinishBtnListener, getText(R.string.btn_finish), onByeByePopupOkBtnListener, getText(R.string.btn_ok));
					}
					else if(msg.what == 80) {
						final View view = findViewById(R.id.layout_all);
	                    ViewTreeObserver observer = view.getViewTreeObserver();
	                    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							
							@SuppressWarnings("deprecation")
							@Override
							public void onGlobalLayout() {
								view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								_videoview._videoview.setDimension(view.getLeft(), view.getRight(), view.getTop(), view.getBottom());
								RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(
										-1,-1);
								paramsLayout.leftMargin = 0;
								paramsLayout.rightMargin = 0;
								paramsLayout.bottomMargin = 0;
								_videoview.setLayoutParams(paramsLayout);
							}
	                    });
					}
				}
			};
		}
	}

    private DialogInterface.OnClickListener onByeByePopupOkBtnListener = new DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface dialog, int which) {
        	showDeviceScanActivity();
        }
    };

    private DialogInterface.OnClickListener onByeByePopupFinishBtnListener = new DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface dialog, int which) {
        	onBackPressed();
        }
    };
    
}
