package com.lge.tv.remoteapps.SecondTVs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.ChannelItem;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.db.ChannelTable;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class SecondTVSupportPadActivity extends SecondTVBaseActivity {
	ArrayList<ChannelItem> m_channelInfoList = null;
	ArrayList<ChannelItem> m_autoCompleteList = null;
	LinearLayout m_autoComplContainer = null;
	ChannelTable m_dbChTable = null;
	
	private class ChInputTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			if(BasePie.connectedDeviceUnit == null) return;
			
			// 자동완성 채널 메뉴 표시
			EditText channelText = (EditText) findViewById(R.id.edit_player_channel);
			m_autoCompleteList.clear();
			if(m_autoComplContainer != null)
				m_autoComplContainer.removeAllViews();
			String compareString = s.toString();
			
			// 검색 내용이 없는 경우
			if(channelText.length() == 0){
				findViewById(R.id.scrollview_player_auto_complete_list).setVisibility(View.INVISIBLE);		
				findViewById(R.id.btn_player_channel_del_all).setVisibility(View.GONE);
				return;
			}else if(channelText.length() >= 1){
				findViewById(R.id.btn_player_channel_del_all).setVisibility(View.VISIBLE);
			}
			
			// 일부 요청된 검색내용이 포함된 채널 검색 
			for (int i=0; i < m_channelInfoList.size() ; i++){
				String searchString = m_channelInfoList.get(i).displayMajor;
				if(!m_channelInfoList.get(i).displayMinor.equals("-1")) {
					searchString += "-" + m_channelInfoList.get(i).displayMinor;
				}
				if(searchString.length() < compareString.length())
					continue;
				String searched = searchString.substring(0, compareString.length());
				if (searched.equals(compareString)) 
					m_autoCompleteList.add(m_channelInfoList.get(i));
			}
			
			// 검색 결과 채널이 없는 경우
			if(m_autoCompleteList.size() == 0)
				return;
			
			// 검색 결과 채널이 있는 경우
			HorizontalScrollView listView = (HorizontalScrollView) 
					findViewById(R.id.scrollview_player_auto_complete_list);
			
			// 자동완성 채널 표시 
			if(m_autoCompleteList.size() == 0)
				listView.setVisibility(View.INVISIBLE);
			else {
				listView.setVisibility(View.VISIBLE);
				// 자동완성 채널을 보여줄 리스트 뷰 생성
				// 전달된 배열 리스트의 값에 따라 리스트 생성 -> String
				listView.removeAllViews();
				m_autoComplContainer = new LinearLayout(SecondTVSupportPadActivity.this);
				LayoutParams params_container = new LayoutParams(LayoutParams.MATCH_PARENT, 
						LayoutParams.MATCH_PARENT, 0f);
				params_container.leftMargin = 0;
				params_container.rightMargin = 0;
				params_container.topMargin = 0;
				params_container.bottomMargin = 0;
				m_autoComplContainer.setLayoutParams(params_container);
				m_autoComplContainer.setOrientation(LinearLayout.HORIZONTAL);
				// 리스트 아이템 생성 및 이벤트 처리
				LayoutInflater inf = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				for(int i=0; i < m_autoCompleteList.size(); i++) {
					RelativeLayout item_layout = (RelativeLayout) inf.inflate(R.layout.item_auto_complete, null);
					ImageView chInfo = (ImageView) item_layout.getChildAt(0);
					TextView chNum = (TextView) item_layout.getChildAt(1);
					TextView chName = (TextView) item_layout.getChildAt(2);
					if(i == 0) item_layout.setBackgroundResource(R.drawable.c_btn_ch_preset_f);
					ChannelItem curItem = m_autoCompleteList.get(i);
					
					String nameStr =curItem.displayMajor;
					if(!(curItem.displayMinor.equals("") || curItem.displayMinor.equals("65535") || 
							curItem.displayMinor.equals("-1")))
						nameStr += "-"+ curItem.displayMinor;
					String infoStr = curItem.chName;
					chInfo.setImageResource(BasePie.getChTypeResId(curItem));
					chNum.setText(nameStr);
					chName.setText(infoStr);
					item_layout.setOnTouchListener(new View.OnTouchListener(){
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							Log.e("lgonTouch", "lgonTouch ====== "+ event.getAction() + " ///// "+v.isPressed());
							if(!v.equals(m_autoComplContainer.getChildAt(0))) {
								switch(event.getAction()){
								case MotionEvent.ACTION_DOWN: 
									m_autoComplContainer.getChildAt(0).setBackgroundResource(R.drawable.c_btn_ch_preset_n);									
									v.setBackgroundResource(R.drawable.c_btn_ch_preset_f);	break;
								case MotionEvent.ACTION_MOVE: 
									m_autoComplContainer.getChildAt(0).setBackgroundResource(R.drawable.c_btn_ch_preset_n);									
									v.setBackgroundResource(R.drawable.c_btn_ch_preset_f);	break;
								case MotionEvent.ACTION_UP: 
									v.setBackgroundResource(R.drawable.btn_ch_preset);		break;
								case MotionEvent.ACTION_CANCEL: 
									m_autoComplContainer.getChildAt(0).setBackgroundResource(R.drawable.c_btn_ch_preset_f);
									v.setBackgroundResource(R.drawable.btn_ch_preset);		break;
								}
							}
							return false;
						}});	
					item_layout.setOnClickListener(new View.OnClickListener() {							
						@Override
						public void onClick(View v) {
							ChannelItem curItem = null;
							for (int i=0 ; i<m_autoComplContainer.getChildCount(); i++) {								
								View tempItem = m_autoComplContainer.getChildAt(i);
								if(tempItem == v) {
									curItem = m_autoCompleteList.get(i);
									break;
								}
							}		
							if (curItem != null) {
								if (!curItem.equalCheck(BasePie.connectedDeviceUnit.curChannel)) {
									TVController msg = new TVController();
									msg.cmdChangeChannel(curItem.major ,curItem.minor, curItem.srcIndex,curItem.physicalNum);
								}
							}
							findViewById(R.id.scrollview_player_auto_complete_list).setVisibility(View.INVISIBLE);
							EditText edit = (EditText) findViewById(R.id.edit_player_channel);
							edit.setText("");
							findViewById(R.id.btn_player_channel_del_all).setVisibility(View.GONE);

						}
					});
					m_autoComplContainer.addView(item_layout);
				}
				listView.addView(m_autoComplContainer);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(BasePie.connectedDeviceUnit == null || BasePie.connectedDeviceUnit.curChannel == null) return;
			
			// EditText, 채널 최대 길이 제한
			EditText channelText = (EditText) findViewById(R.id.edit_player_channel);
			if(BasePie.connectedDeviceUnit.curChannel.displayMinor.equals("-1")){
				if(s.length() > 4){
					channelText.setText("");
					findViewById(R.id.btn_player_channel_del_all).setVisibility(View.GONE);
				}
				return;
			}
			if(s.toString().matches(".*-.*")){
				if(s.length() > (s.toString().indexOf("-") + 4)){
					channelText.setText("");
					findViewById(R.id.btn_player_channel_del_all).setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
	}
	
	/**
	 * 즐겨찾는 채널 체크박스 이미지에 대한 저장 객체
	 */
	private class ImgCheckBox {
		ImageView mImgBox = null;
		ChannelItem mChInfo = null;
		
		ImgCheckBox(ImageView img, ChannelItem info) {
			mImgBox = img;
			mChInfo = info;
			// 즐겨찾는 채널이면 해제하고, 아니면 즐겨찾기에 추가
			if (info == null)
				return;
			boolean check = m_dbChTable.isFavoriteChannel(mChInfo);
			if (check) {
				mImgBox.setImageResource(R.drawable.b_icon_star_n);
				m_dbChTable.deleteItem(mChInfo);
			} else {
				mImgBox.setImageResource(R.drawable.b_icon_star_s);
				m_dbChTable.addFavoriteCh(mChInfo);
			}
		}
	}

}
