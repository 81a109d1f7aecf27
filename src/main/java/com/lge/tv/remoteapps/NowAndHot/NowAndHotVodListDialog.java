/*
 * Dialog that parses a VOD list from the XML given at construction and shows it in a list. On a
 * tap it copies the chosen item's launch details into BasePie fields and asks TVController to play
 * it. Parsing waits until onCreate, so the list is filled when the dialog is first shown. The
 * cancel button and each tap on an item close the dialog.
 */
package com.lge.tv.remoteapps.NowAndHot;

import Util.PopupUtil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.NowAndHot.Controller.NowAndHotXmlParser;
import com.lge.tv.remoteapps.NowAndHot.Controller.VodList.VodListAdapter;
import com.lge.tv.remoteapps.NowAndHot.Controller.VodList.VodListUnit;
import com.lge.tv.remoteapps.R;

import java.util.ArrayList;

public class NowAndHotVodListDialog extends Dialog {

    private Context _context;
    private String _contentXML;
    private ListView _vodList;
    private VodListAdapter _adapter; // custom adapter for VOD list
    private Button _btnCancel;
    private ArrayList<VodListUnit> _items;

    public NowAndHotVodListDialog(Context context,  String contentXML) {
        super(context, android.R.style.Theme_Dialog);
        // Color 0 is fully transparent, so only the layout's own drawing shows around the content.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        
        _context = context;
        _contentXML = contentXML;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_now_hot_vod_list);
        
        _vodList = (ListView)findViewById(R.id.listview_vod_list);
        _adapter = new VodListAdapter(_context);
        _vodList.setAdapter(_adapter);
        _vodList.setOnItemClickListener(onListItemClickListener);
        
        _btnCancel = (Button)findViewById(R.id.btn_cancel);
        _btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        
        
        // The same list is kept in _items, so click positions index the rows the adapter shows.
        _items = NowAndHotXmlParser.parserVODListXML(_contentXML);
        _adapter.putItems(_items);
    }

    /**
     * Launch fields depend on exec_type. SVC sets exec type 1 and contents exec type 20, SAPP sets
     * 1 and 40, and any other type sets 2, with app type S and contents exec type 40. Example: an
     * item of another type with plex_flag true puts its item_id in VOD_CONT_SEARCH_ID and leaves
     * VOD_ITEM_ID empty.
     */
    private AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {

            
            // The item is looked up by row position in the list parsed during onCreate.
            VodListUnit Item = _items.get(position);
            Log.w("NowNHot", "vod info:::" + "exec.app_id:" + Item.exec_app_id + "  Item.id:"+Item.item_id + " exec.type:"+Item.exec_type + " exec.flag:"+Item.plex_flag);


            if(Item.exec_type.equals("SVC")){
                BasePie.VOD_EXEC_APP_ID = Item.exec_app_id;
                BasePie.VOD_EXEC_ID = Item.exec_id;
                BasePie.VOD_EXEC_TYPE = "1";
                BasePie.VOD_APP_TYPE = "";
                BasePie.VOD_CONTS_EXEC_TYPE = "20";
                BasePie.VOD_CONT_SEARCH_ID = "";
                BasePie.VOD_ITEM_ID = Item.item_id;
            }else if(Item.exec_type.equals("SAPP")){
                BasePie.VOD_EXEC_APP_ID = Item.exec_app_id;
                BasePie.VOD_EXEC_ID = Item.exec_id;
                BasePie.VOD_EXEC_TYPE = "1";
                BasePie.VOD_APP_TYPE = "";
                BasePie.VOD_CONTS_EXEC_TYPE = "40";
                BasePie.VOD_CONT_SEARCH_ID = "";            
                BasePie.VOD_ITEM_ID = Item.item_id;
            }else{
                BasePie.VOD_EXEC_APP_ID = Item.exec_app_id;
                BasePie.VOD_EXEC_ID = Item.exec_id;
                BasePie.VOD_EXEC_TYPE = "2";
                BasePie.VOD_APP_TYPE = "S";
                
                if(Item.plex_flag){
                    BasePie.VOD_CONT_SEARCH_ID = Item.item_id;
                    BasePie.VOD_ITEM_ID = "";
                }else{
                    BasePie.VOD_CONT_SEARCH_ID = "";
                    BasePie.VOD_ITEM_ID = Item.item_id;
                }
                
                BasePie.VOD_CONTS_EXEC_TYPE = "40";
            }
            
            // The plex flag is written as Y or N for every type, not only the last branch.
            if( Item.plex_flag){
                BasePie.VOD_PLEX_FLAG ="Y";
            }else{
                BasePie.VOD_PLEX_FLAG ="N";
            }
            
            PopupUtil.showProgressDialog( BasePie.curActivity, _context.getText(R.string.now_loading), R.drawable.ic_loading_progress);
            // The play command follows the BasePie assignments above, so they must come first. The
            // dialog closes without waiting for the reply.
            new TVController(this, "on_received_succeed").cmdPlaySDPContentNowNHot();
            
            NowAndHotVodListDialog.this.dismiss();
        }
    };
        
    /**
     * Reply handler named in the TVController call; it only logs the response.
     */
    public void on_received_succeed(String response) {
        Log.w("shakej", "on_receive_vod_info_play:" + response);
    }
}
