/*
 * Runs the tablet mini TV screen: a grid lists the TV's input sources, and picking one flips a
 * ViewFlipper to a streaming video page, starts the stream and asks the TV for its current input.
 * The TV's replies and events come back through the on_received_* callbacks and handleEventFromTV,
 * which refresh the grid, the title, the favorite star and the page. BasePie's static fields carry
 * the chosen source, the demo flag and the connected device between these steps. viewChange is the
 * one routine that switches every control between list mode and video mode, driven by _fullscreen
 * and the inherited isExternalInputSource flag. ChannelTable stores favorite channels and is open
 * from onCreate to onDestroy.
 */
package com.lge.tv.remoteapps.MiniTVs;

import Util.StringUtil;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.ChannelItem;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;
import com.lge.tv.remoteapps.Views.MiniTVExternalDeviceAdapter;
import com.lge.tv.remoteapps.Views.MiniTVExternalDeviceUnit;
import com.lge.tv.remoteapps.Views.StreamingVideoView;
import com.lge.tv.remoteapps.db.ChannelTable;

import java.util.ArrayList;

public class MiniTVPadActivity extends MiniTVBaseActivity
{
    private LinearLayout        _allLayout;

    private GridView            _listDevice;
    private MiniTVExternalDeviceAdapter _adapter;
    /**
     * Set to the shared BasePie.InputItemLst each time a device list arrives, and walked to build
     * the grid entries.
     */
    ArrayList<MiniTVExternalDeviceUnit> _inputList;

    private ViewFlipper         _switcher;
    private StreamingVideoView  _video;

    private ImageView           _image;
    private ImageView           _favorite;

    private Button              _list;
    private Button              _chDown;
    private Button              _chUp;

    /**
     * True while the video page is shown; every path back to the list clears it before calling
     * viewChange.
     */
    private boolean             _fullscreen;

    int m_controlable = 0;
    /**
     * Opened in onCreate and closed in onDestroy; the star logic uses it to read and flip a
     * channel's favorite state.
     */
    ChannelTable m_dbChTable = null;

    //==============================================================================================
    // override functions.
    //==============================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setBodyView(R.layout.act_mini_tv_pad);
        setTopTitle(R.string.title_mini_tv);
        
        
        // Outside demo mode, the main TV's source type at startup is kept so that a ChannelChanged
        // event can tell whether the type has since changed.
        if (!BasePie.isDemoMode) {
            prevInputSourceType = BasePie.mainTVSourceUnit._type;
        }

        _allLayout  = (LinearLayout) findViewById(R.id.mini_tv_pad_main);

    // list view
        _adapter = new MiniTVExternalDeviceAdapter(this);
        _listDevice = (GridView) findViewById(R.id.grid_external_device);
        
        
        _listDevice.setAdapter(_adapter);
        // The listeners read the _adapter field when a click happens, so they still work after
        // later methods swap in a fresh adapter.
        _listDevice.setOnItemClickListener(onDeviClickListener);
        _listDevice.setOnItemLongClickListener(onDeviceLongClickListener);

        _topText = (TextView)findViewById(R.id.top_text);
        _bottomText = (TextView)findViewById(R.id.bottom_text);

        _msgOnVideo = (TextView) findViewById(R.id.text_msg_on_video);

        _image = (ImageView) findViewById(R.id.mini_tv_image);
        _favorite = (ImageView) findViewById(R.id.mini_tv_favorite);
        _favorite.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	onClickMyChOnoff();
            }
        });

        _title = (TextView) findViewById(R.id.mini_tv_current_info);

        _list = (Button) findViewById(R.id.mini_tv_list);
        _list.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Page 0 of the flipper is the device grid; the stream is stopped before the
                // controls switch back to list mode.
                _switcher.setDisplayedChild(0);
                _video.stop();
                _fullscreen = false;
                viewChange(_fullscreen);
            }
        });
       
        
        _chDown = (Button) findViewById(R.id.ch_down);
        _chDown.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendCmdToTv(2);  // CHDOWN
				
			}
		});
        
        _chUp = (Button) findViewById(R.id.ch_up);
        _chUp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendCmdToTv(1);  // CHUP
				
			}
		});
        
        
        m_dbChTable = new ChannelTable(this);

        _switcher = (ViewFlipper) findViewById(R.id.switcher_drop_zone);
        // The preview image is handed to the inherited _layoutDropZone field.
        _layoutDropZone = _image;

        _video = (StreamingVideoView) findViewById(R.id.streaming_video_view);


        // These 40-pixel side margins match the ones viewChange gives the main layout in list
        // mode.
        FrameLayout.LayoutParams topparamsLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        topparamsLayout.leftMargin = 40;
        topparamsLayout.rightMargin = 40;
        findViewById(R.id.top_layout).setLayoutParams(topparamsLayout);

        // getTVData
        if (!BasePie.isDemoMode)
        {
            getDeviceList();
        }
        else
        {
            getDemoDeviceList();
        }

    }
    
    @Override
    public void onPause()
	{
        super.onPause();
        // Stopping here means no stream keeps playing while the activity is in the background.
        _video.stop();
    }
    
    @Override
    protected void onDestroy() {
    	Log.d("lg", "onDestroy : " + getClass().getName());
    	
    	if(m_dbChTable != null){
    		m_dbChTable.close();
    	}
    	
    	super.onDestroy();
    }
        
    //==============================================================================================
    // data callback methods.
    //==============================================================================================
    @Override
    public void on_received_device_list(String result)
    {
        // A new adapter on every reply means a second or later list never stacks on top of the
        // entries from an earlier one.
        _adapter = new MiniTVExternalDeviceAdapter(this);
        _listDevice.setAdapter(_adapter);
        Log.e("lgweeeeeeeeee", "on_received_device_list" + result);
        // The loop below walks BasePie.InputItemLst, which is read right after this call.
        BasePie.createInputItemList(result);
        _inputList = new ArrayList<MiniTVExternalDeviceUnit>();
 
        _inputList = BasePie.InputItemLst;

   
        for (int i = 0; i <_inputList.size(); i++) {
			
        	MiniTVExternalDeviceUnit kUnit = new MiniTVExternalDeviceUnit(_inputList.get(i)._id,
            		 _inputList.get(i)._name,
            		 _inputList.get(i)._idx,
            		 _inputList.get(i)._type,
            		 _inputList.get(i)._label);
            kUnit.icon = iconSetup(kUnit);
        	  // Copies each input into a grid unit with its icon, but leaves out the source the
        	  // main TV is showing now, matched by name. For example, if mainTVSourceName is
        	  // "HDMI1", the "HDMI1" entry is not added.
        	  if (!_inputList.get(i)._name.equals(BasePie.mainTVSourceName))
              {  
        		  _adapter.addItem(kUnit);
              }
		}
        _adapter.notifyDataSetChanged();
    }
    private void getDemoDeviceList()
    {
        _adapter = new MiniTVExternalDeviceAdapter(this);
        _listDevice.setAdapter(_adapter);
        // Builds five units, i = 1 to 5. Each has id i, name "device" + i, index and type given as
        // the string of i, and a null label.
        for (int i = 1; i < 6; i++)
        {
            MiniTVExternalDeviceUnit kUnit = new MiniTVExternalDeviceUnit(i,
                                                                          "device" + i,
                                                                          Integer.toString(i),
                                                                          Integer.toString(i),
                                                                          null);
            kUnit.icon = iconSetup(kUnit);
            _adapter.addItem(kUnit);
        }

        _adapter.notifyDataSetChanged();
    }

    //==============================================================================================
    // gesture
    //==============================================================================================
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The gesture detector sees every touch first; the base class still decides the return
        // value.
        _gesture.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    //==============================================================================================
    // override functions.
    //==============================================================================================
    @Override
    public void on_received_streaming(String result)
    {
        // Page 1 is the video page.
        _switcher.setDisplayedChild(1);
    }

    //==============================================================================================
    // methods
    //==============================================================================================
    @Override
    protected void setListDragMode(boolean canDrag)
    {
        // The grid is enabled only while dragging from it is allowed.
        _listDevice.setEnabled(canDrag);
    }

    @Override
    protected void selectDevice(MiniTVExternalDeviceUnit unit)
    {

        // In demo mode there is no stream, so only a message is shown over the video area.
        if (!BasePie.isDemoMode)
        {
        	
            Log.w("lg", "선택 된 기기 : " + unit._name);
            
            // The choice is stored in BasePie because the reply callback and the video click
            // listener read it later, for the title and for the source type.
            BasePie.streamingSourceUnit = unit;
            BasePie.mirroringMode       = false;

            _switcher.setDisplayedChild(1);
            _fullscreen = true;
            
            // Types "0" and "1" count as non-external, so viewChange shows the channel buttons and
            // the star. Any other type, for example "5", hides them.
            if( BasePie.streamingSourceUnit._type.equals("0") || BasePie.streamingSourceUnit._type.equals("1") ){
            	isExternalInputSource = false;
            }else {
            	isExternalInputSource = true;
            }
            viewChange(_fullscreen);

            // The listener is attached on each selection; a tap on the video then toggles the
            // overlay controls.
            _video.setOnClickListener(onVideoViewClickListener);

            _video.start();
            
            // The reply fills in the title and the favorite star for the new stream.
            getCurInputSrc();
        }
        else
        {
            showMsgOnVideo(getString(R.string.please_connect), 2);
        }
    }


    private void getCurInputSrc()
    {
        // The string names the method below that receives the reply, so the two must match.
        TVDataGetter kTVDataGetter = new TVDataGetter(this,
                                                      "on_received_cur_input_src");
        kTVDataGetter.requestData("cur_inputsrc",null,null);
    }
    /**
     * A null result is ignored. Otherwise the envelope is parsed and, only if it reports success,
     * the TV's input name is stored and the title and star are updated.
     */
    public void on_received_cur_input_src(String result)
    {
        if (result != null)
        {
            try
            {
            	
            	LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml(result);

                if (kTopPacket.isSucceed())
                {
                    String kInputSrc = kTopPacket.getLGNodePacketWithName("data")
                                                 .getLGNodePacketWithName("inputSourceName")
                                                 .getTextValue();
                    // If no name comes back, the earlier mainTVSourceName is kept.
                    if (!StringUtil.isNull(kInputSrc))
                    {
                    	BasePie.mainTVSourceName = kInputSrc;
                    }
                    // Without a connected device there is no current channel to show, so the title
                    // and star stay as they are.
                    if (BasePie.connectedDeviceUnit != null)
                    {
                    	ChannelItem kItem = BasePie.connectedDeviceUnit.curChannel;        
                         
                    	  // The title shows the name of the selected streaming source, not the
                    	  // input name just received.
                    	  _title.setText(BasePie.streamingSourceUnit._name);
                    	  
                    	  // A filled star means the current channel is already saved as a
                    	  // favorite.
                    	  boolean check = m_dbChTable.isFavoriteChannel(kItem);
                     	 if (check) {
                          _favorite.setImageResource(R.drawable.b_icon_star_s);
                     	 }
                     	 else{
                     		_favorite.setImageResource(R.drawable.b_icon_star_n);
                     	 } 
                    }
                     
                }
            }
            catch (Exception e)
            {
                // A missing node or a parse error lands here; it is logged and the screen is left
                // as it was.
                Log.e("lg", "Exception MiniTVPadActivity.on_received_cur_input_src.try =========" + e.toString());
            }
        }
    }
    
    /**
     * Handles a tap on the star, and does nothing without a connected device. The star is first
     * set to the opposite of the stored state, then ImgCheckBox flips the database entry and sets
     * the same image again. So a favorite ends up removed with an empty star, and a non-favorite
     * ends up added with a filled star.
     */
    private void onClickMyChOnoff()
  	{
      	
      	if(BasePie.connectedDeviceUnit != null){
      		
            boolean check = m_dbChTable.isFavoriteChannel(BasePie.connectedDeviceUnit.curChannel);
            
           	 if (check) {
                    _favorite.setImageResource(R.drawable.b_icon_star_n);
               	 }
               	 else{
               		_favorite.setImageResource(R.drawable.b_icon_star_s);
               	 }
      		 
      		new ImgCheckBox(_favorite, BasePie.connectedDeviceUnit.curChannel);
      	}
  		
  	}

    
    // 즐겨찾기에서 필요한 함수
  	private class ImgCheckBox{
  		ImageView mImgBox = null;
  		ChannelItem mChInfo = null;
  		ImgCheckBox( ImageView img, ChannelItem info )
  		{
  			mImgBox = img;
  			mChInfo = info;
  			
  			if (info != null){
  				boolean check = m_dbChTable.isFavoriteChannel(mChInfo);
  				
  				
	      		 // The state is read once, then the opposite action is taken, so each new object
	      		 // makes exactly one add or delete.
	      		 if (check) {
              	 mImgBox.setImageResource(R.drawable.b_icon_star_n);
                 m_dbChTable.deleteItem(mChInfo);
         	 }
         	 else{
         		mImgBox.setImageResource(R.drawable.b_icon_star_s);
                 m_dbChTable.addFavoriteCh(mChInfo);
         	 }
             
  			}		
  		}
  	}
    //==============================================================================================
    // event
    //==============================================================================================
    protected void viewChange(boolean fullscreen)
    {
        _topLayout.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        _layoutPageIcon.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        _listDevice.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        _topText.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        _bottomText.setVisibility(fullscreen ? View.GONE : View.VISIBLE);

        _image.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        _favorite.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
        _title.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
        _list.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
        
        // For external sources this overrides the star setting above and keeps the star and
        // channel buttons hidden in both modes.
        if (!isExternalInputSource) {
        	  _favorite.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
              _chDown.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
              _chUp.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
		}else {
			_favorite.setVisibility(View.GONE);
	        _chDown.setVisibility(View.GONE);
	        _chUp.setVisibility(View.GONE);
		}
      
        

        _video.setVisibility(fullscreen ? View.VISIBLE : View.GONE);

        // Video mode uses the whole screen with no margins; list mode restores margins of 40 on
        // the sides and 20 at the bottom.
        if (fullscreen)
        {
          LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
        		                                                                 LinearLayout.LayoutParams.FILL_PARENT);
          paramsLayout.leftMargin = 0;
		  paramsLayout.rightMargin=0;
		  paramsLayout.bottomMargin=0;
          _allLayout.setLayoutParams(paramsLayout);
        }
        else
        {
           LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                                                                   LinearLayout.LayoutParams.FILL_PARENT);

           paramsLayout.leftMargin = 40;
		   paramsLayout.rightMargin = 40;
		   paramsLayout.bottomMargin = 20;
           _allLayout.setLayoutParams(paramsLayout);
        }

    }

    //==============================================================================================
    //
    //==============================================================================================
    @Override
    public void handleEventFromTV(String result)
    {
        try
        {
            // The event's name node picks the branch. If parsing fails or a node is missing, the
            // exception is caught and the event is dropped.
            LGNodePacket kPacket = ResponseXmlParser.parseEventXml(result);

            String kName = kPacket.getLGNodePacketWithName("name").getTextValue();

            if (kName != null)
            {
                // The second-TV state and code go straight to the video view.
                if (kName.equalsIgnoreCase("2ndTVState"))
                {
                    String kState   = kPacket.getNodePacketWithName("state").getTextValue();
                    String kCode    = kPacket.getNodePacketWithName("code").getTextValue();
                    handleEvent_SecondTVState(kState, kCode);
                }
                else if (kName.equalsIgnoreCase("ChannelChanged"))
                {
                    // A channel change refreshes the input name, the grid and the current channel.
                    getCurInputSrc();
                    getDeviceList();
                    getCurrentChannel();

                    // If the main TV's source type no longer matches the type kept at startup, the
                    // stream is stopped, the screen goes back to list mode, and the event is
                    // passed to the video view.
                    if (!prevInputSourceType.equals(BasePie.mainTVSourceUnit._type))
                    {
                        _video.stop();
                        _fullscreen = false;
                        viewChange(_fullscreen);

                        _video.handleEventFromTV(result);
                    }
                }
                else
                {
                    // Event names not handled here go to the base class.
                    super.handleEventFromTV(result);
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    private void handleEvent_SecondTVState(String state, String code)
    {
        _video.handleEvent_SecondTVState(state, code);
    }

    @Override
    public void onBackPressed() {

        // From the video page, Back first returns to the grid; only a Back press on the grid
        // leaves the activity.
        if (_switcher.getDisplayedChild() > 0)
        {
            _switcher.setDisplayedChild(0);
            
            _video.stop();
            _fullscreen = false;
            viewChange(_fullscreen);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void changeSrc()
    {
        // After a source change, the stream is stopped and the grid emptied. The message is shown
        // only if the video page was open.
        _switcher.setDisplayedChild(0);
        _video.stop();

        if (_fullscreen)
        {
            _fullscreen = false;
            viewChange(_fullscreen);
            showMsgOnVideo(getString(R.string.input_source_changed), 2);
        }

        // AdapterView does not support removeAllViews(); clear the list with a fresh adapter
        _adapter = new MiniTVExternalDeviceAdapter(this);
        _listDevice.setAdapter(_adapter);
        _adapter.notifyDataSetChanged();
    }

    //==============================================================================================
    // listener
    //==============================================================================================
    protected View.OnClickListener onVideoViewClickListener   = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // A hidden title means the overlay controls are hidden now, so this tap shows them; a
            // visible title means the tap hides them.
            boolean miniScreen = (_title.getVisibility() != View.VISIBLE);

            // Type "1" always counts as non-external. Type "0" counts as non-external only on a
            // tap that shows the controls; on a tap that hides them it is marked external, which
            // also hides the star and channel buttons.
            if( (miniScreen && BasePie.streamingSourceUnit._type.equals("0")) ||
                 BasePie.streamingSourceUnit._type.equals("1") ){
            	isExternalInputSource = false;
			}else {
				isExternalInputSource = true;
			}
            
            _title.setVisibility(miniScreen ? View.VISIBLE : View.GONE);
            _list.setVisibility(miniScreen ? View.VISIBLE : View.GONE);
            
            if (!isExternalInputSource) {
            	  _favorite.setVisibility(miniScreen ? View.VISIBLE : View.GONE);
                  _chDown.setVisibility(miniScreen ? View.VISIBLE : View.GONE);
                  _chUp.setVisibility(miniScreen ? View.VISIBLE : View.GONE);
    		}else {
    			_favorite.setVisibility(View.GONE);
    	        _chDown.setVisibility(View.GONE);
    	        _chUp.setVisibility(View.GONE);
    		}
            
        }
    };

    private AdapterView.OnItemClickListener onDeviClickListener          = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,  long id)
        {
            // The position indexes the current adapter, so the unit comes from the list now on
            // screen.
            MiniTVExternalDeviceUnit kUnit = (MiniTVExternalDeviceUnit)_adapter.getItem(position);
            selectDevice(kUnit);
        }
    };

    private AdapterView.OnItemLongClickListener onDeviceLongClickListener = new AdapterView.OnItemLongClickListener()
    {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
        {
            Log.w("lg", "길게 선택 : " + position);
            // The pressed unit is kept for the inherited drag logic before the drag view is built
            // from the pressed cell.
            _dragUnit = (MiniTVExternalDeviceUnit)_adapter.getItem(position);

            makeDragView(view);

            // Returning false reports the long click as not consumed.
            return false;
        }
    };


	
}
