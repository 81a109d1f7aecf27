/*
 * Shows a content provider's content list as a paged list, fetching 12 rows per request and
 * appending more pages as the user scrolls to the end. loadNaviList sends a request whose reply
 * arrives in on_received_navigation_list_data. That method parses the XML, adds one unit per
 * content entry, starts a thumbnail download for each row with no usable cached image, and appends
 * a dummy "loading" row while more pages remain. When getView renders that dummy row, it requests
 * the next page. on_thumb_loaded writes each downloaded image to the cache file and refreshes the
 * list. lastIndex, _pageIdxToLoad and _totalSize are shared between the request, callback and
 * render paths and must stay in step.
 */
package com.lge.tv.remoteapps.navigators;

import Networks.HttpRequestHandler;

import Util.ConverterUtil;
import Util.PopupUtil;
import Util.UiUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.ReleaseInfo;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NavigatorContentAdapter extends NavigatorBaseAdapter{
	 /**
	  * Total item count reported by the first page reply; -1 until a reply sets it, and it is read
	  * only while it is below 1.
	  */
	 private int 				 _totalSize=-1;
	 /**
	  * Zero-based index of the next page to request; incremented before each request and
	  * decremented again when a dummy-triggered request fails.
	  */
	 private int 				 _pageIdxToLoad=0;
	 private final static int	 _COUNT_PER_PAGE = 12;
	 
	 public NavigatorContentAdapter(Context c) {
		super(c) ;
	 }
	 
	 @Override
	 public void populate(){
		super.populate();
		lastIndex = -1;
		 
		if(_items!=null && _items.size()>0){
			changeItemsDataSet();
		}else{ 
			loadNaviList();
		}
	}
	 
	public void loadNaviList(){
		// The server's startindex is 1-based: page 0 gives 1, page 1 gives 13, page 2 gives 25.
		int kStartCount =  _pageIdxToLoad * _COUNT_PER_PAGE + 1;
		Log.w("lg", "NavigatorContentAdapter.populate() " +
			"_pageIdxToLoad: " + _pageIdxToLoad + 
			" , kStartCount : " + kStartCount );
	   
			// Advanced before the reply arrives, so a second getView call cannot request the same
			// page again.
			_pageIdxToLoad++;
	 	TVDataGetter kGetter = new TVDataGetter(this, "on_received_navigation_list_data");		
	 	String[] keyArr = null;
		String[] ValueArr = null;
		Log.d("lg", "NavigationManager.getInst().getCategoryIdAndLevelParam(): " + 
						NavigationManager.getInst().getCategoryIdAndLevelParam());
				 
		// The category parameter is sent only when NavigationManager has a non-empty value;
		// otherwise only count and startindex go out.
		if(NavigationManager.getInst().getCategoryIdAndLevelParam() == null 
			|| NavigationManager.getInst().getCategoryIdAndLevelParam().length() <= 0){
			keyArr = new String[]{ "count", "startindex"};
			ValueArr = new String[]{
				 ConverterUtil.intToString(_COUNT_PER_PAGE),
				 ConverterUtil.intToString(kStartCount)
			};
		} else{
			keyArr = new String[]{ "category", "count", "startindex"};
			ValueArr = new String[]{
					NavigationManager.getInst().getCategoryIdAndLevelParam(),
					 ConverterUtil.intToString(_COUNT_PER_PAGE),
					 ConverterUtil.intToString(kStartCount)
			};
		 }
	  
		// The reply is delivered to on_received_navigation_list_data, the callback name given to
		// this getter.
		kGetter.requestDataForNavigation("content", NavigationManager.getInst().getCpId(), keyArr, ValueArr); 
	   
	}  
	 
	@Override
	public void on_received_navigation_list_data(String data){
		 super.on_received_navigation_list_data(data);
		 
		 LGNodePacket kTopPacket = ResponseXmlParser.parseNavigationXml(data); 
		 
		 // A null parse result means the request failed or the reply was malformed, and the else
		 // branch handles it.
		 if(kTopPacket != null){			 
			 // When lastIndex holds the dummy row that triggered this load, that row is removed
			 // first so new rows follow the real items and the dummy can be re-added at the end.
			 if(lastIndex > 0){
				 CategoryOrContentOrDetailUnit unit = (CategoryOrContentOrDetailUnit)getItem(lastIndex);
				 if(unit != null && unit.isDummyItem)
					 removeItem(lastIndex);
			 }
			 
			 LGNodePacket kContentListPacket = kTopPacket.getLGNodePacketWithName("contentList");
			 Log.d("lg", "1) _totalSize : " + _totalSize );
						 
			 // totalSize is read from the first successful reply only; later pages keep that
			 // value.
			 if(_totalSize < 1 ){
				 String kTotalCntStr = 
					kContentListPacket.getLGNodePacketWithName("totalSize").getTextValue();
				 _totalSize = ConverterUtil.stringToInt(kTotalCntStr); 
			 }
			 
			 ArrayList<LGNodePacket> kContentPacketLst = kContentListPacket.getLGNodePacketList("content");
			 Log.d("lg", "kContentPacketLst.size: " + kContentPacketLst.size());
			
			 for(LGNodePacket kContentPacket : kContentPacketLst){ 
				 CategoryOrContentOrDetailUnit kUnit = new CategoryOrContentOrDetailUnit(
		 				1, kContentPacket);
				 
				 // A thumb path starting with "/" is relative and gets the provider's URL prefix;
				 // an empty thumb makes substring throw, which is caught and only logged.
				 try{
					 if(kUnit.thumb != null){
						 if(kUnit.thumb.substring(0, 1).equals("/")){
							 kUnit.thumb  = NavigationManager._prefixThumbUrl + kUnit.thumb ;
						 }	 
					 }
				 }catch(Exception kSex){
					 kSex.printStackTrace();
				 }
				 	
				 addItem(kUnit);
				 // Captured right after addItem so the async thumbnail callback can find this row
				 // by position.
				 final int unitPositionInItems = getCount() -1 ;
				 
				 final boolean isAdult = NavigationManager.isAdultContent(kUnit.age);
				 
				 // Adult rows never get a cached file path; getView shows the adult placeholder
				 // for them instead.
				 if(isAdult){
					 kUnit.filePath = null;
				 }else{
					 String filePath = NavigationManager.getCpNavigationFilePath("cp_images",  kUnit.thumb) ;
					 File file = new File(filePath);
					 // A missing cache file triggers a download, and filePath stays null, so
					 // getView shows the loading icon until on_thumb_loaded fills it in.
					 if(!file.isFile()){
						loadThumbnail(unitPositionInItems, kUnit.thumb);	
					 }else{
						 // A zero-length cache file is deleted before a new download, because
						 // on_thumb_loaded skips writing when the file already exists.
						 if( file.length() <= 0 ){
							 Log.e("lg","[on_received_navigation_list_data] file.length is " + file.length()
							 + " , so remove it!.");
							 
							 file.delete();
							 loadThumbnail(unitPositionInItems, kUnit.thumb);
						 }else{
							 kUnit.filePath = filePath;
						 }
					 }
				 }
				 
				 Log.d("lg", "kUnit : " + kUnit.title);
				
			 }
			 
			 //1) 아이템 갯수가 총 갯수보다 작으면, 더미아이템을 추가한다.
			 //2) 아이템 갯수가 12가 아닌경우, 즉 한페이지가 꽉차지 않았다면, 더미 아이템을 추가하지 않는다.
			 
			 if(kContentPacketLst.size() == _COUNT_PER_PAGE && _items.size() < _totalSize) {  
				 // With a total of 30, pages 1 and 2 return 12 rows each, and after 12 and 24
				 // items a dummy is added; page 3 returns 6 rows, so no dummy is added.
				 CategoryOrContentOrDetailUnit dummyUnit = new CategoryOrContentOrDetailUnit();
				 dummyUnit.isDummyItem = true;
				 addItem(dummyUnit);
			 }
			

			 changeItemsDataSet();
			 
		 }else{
			 
			 // lastIndex is -1 for a first load, so a toast is shown; debug builds also show the
			 // last request message and the raw reply.
			 if(lastIndex == -1){
				 if(!ReleaseInfo._isReleaseMode){
					PopupUtil.showToast(BasePie.curActivity,
						BasePie.curActivity.getResources().getString(R.string.cp_navi_fail_to_get_data_1) +"\n"+
						BasePie.curActivity.getResources().getString(R.string.cp_navi_fail_to_get_data_2) +"\n"+
						HttpRequestHandler.lastRequestMessage +"\n"+
						data
					 );
				 }else{
					 PopupUtil.showToast(BasePie.curActivity,				
						BasePie.curActivity.getResources().getString(R.string.cp_navi_fail_to_get_data_1) +"\n"+
						BasePie.curActivity.getResources().getString(R.string.cp_navi_fail_to_get_data_2) 
					 );
				 }
			 }else{
				 // On a failed follow-up page, the spinning dummy row that getView saved is
				 // switched to an error icon.
				 if(dummyTextView != null) {
					 dummyTextView.setText("");
					 dummyTextView.invalidate();
				 }
				 
				 if(dummyImageView != null) {
					 dummyImageView.setAnimation(null);
					 if(BasePie.isPad){
						 dummyImageView.setImageResource(R.drawable.b_icon_error);
						 dummyImageView.setBackgroundResource(R.drawable.b_frame_error);
					 }
					 else{
						 dummyImageView.setImageResource(R.drawable.icon_error);
						 dummyImageView.setBackgroundResource(R.drawable.frame_error);
					 }
					 dummyImageView.setScaleType(ImageView.ScaleType.CENTER);
					 dummyImageView.invalidate();
				 }
				 
				// Undoing the early increment and clearing lastIndex lets the next render of the
				// dummy row request the same page again.
				_pageIdxToLoad--;
				lastIndex = -1;
			 }
			 
			 PopupUtil.closeProgressDialog();
		 }
	 }
	
	/**
	 * Requests the image at the given URL; the reply goes to on_thumb_loaded with the row position
	 * passed through.
	 */
	private void loadThumbnail(int  o_unitPositionInItems,  String o_thumbnailUrlStr){
		TVDataGetter kGetter = new TVDataGetter(this, "on_thumb_loaded");		
		kGetter.requestRemoteImage(o_thumbnailUrlStr, o_unitPositionInItems, true); 
	}
	
	/**
	 * Runs when a thumbnail download finishes: a null drawable only logs, otherwise the bitmap is
	 * cached to disk and the row is pointed at that file.
	 */
	public void on_thumb_loaded(BitmapDrawable o_drawable, int 
		o_unitPositionInItems, String o_thumbnailUrlStr){
	 
		if(o_drawable == null){
			Log.e("lg", o_thumbnailUrlStr + " is invalid!, bitmapDrawable is null!!");
		}else{
			CategoryOrContentOrDetailUnit kUnit = (CategoryOrContentOrDetailUnit) getItem(o_unitPositionInItems);
		 	String filePath = NavigationManager.getCpNavigationFilePath(
		 			"cp_images",  o_thumbnailUrlStr) ;
		 	
			File file = new File(filePath);
			
			// Writes the file only if it is absent; a write failure returns early, leaving
			// filePath null and the row on its loading icon.
			if(!file.isFile()){
				Log.d("lg", filePath + "is not exist! $url: " + o_thumbnailUrlStr);
				boolean isSuccess = UiUtil.writeFileFromBitmap(o_drawable.getBitmap(), filePath);
				if(!isSuccess){
					Log.e("lg","[on_thumb_loaded] UiUtil.writeFileFromBitmap return false. filePath: " +filePath);
					return;
				}
			}else{
				Log.i("lg", filePath + "is already exist! $url: " + o_thumbnailUrlStr);
			}
			
			// getView reads the image back from this path with BitmapFactory, not from the
			// drawable passed in here.
			kUnit.filePath = filePath;
			notifyDataSetChanged();	 
		}
	}

	/**
	 * Position of the dummy row whose render started the pending page load, or -1 when no
	 * follow-up load is pending.
	 */
	int lastIndex = -1;
	/**
	 * The last dummy row views bound by getView, kept so a failed page load can show an error on
	 * them.
	 */
	private TextView dummyTextView;
	private ImageView dummyImageView;

	@Override
	protected void changeItemsDataSet() {
		super.changeItemsDataSet();
		notifyDataSetChanged();
	}
	
	/**
	 * Binds a row from _items: real rows show a title plus an adult placeholder, a cached image or
	 * a loading icon, and the dummy row shows a spinner and may request the next page.
	 */
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		Log.d("lg", "index: " + index);
		if(convertView == null)		{
			if(BasePie.isPad)
				convertView = _inflater.inflate(R.layout.list_item_cp_content_pad, null);
			else
				convertView = _inflater.inflate(R.layout.list_item_image_icon_one_line, null);
		}
		
		CategoryOrContentOrDetailUnit kUnit = (CategoryOrContentOrDetailUnit) _items.get(index); 
		
		// Real rows clear any spinner animation left on a recycled view and use FIT_XY.
		if(!kUnit.isDummyItem){
			
			ImageView kIcon;
			
			if(BasePie.isPad){ 
				if(kUnit != null)
				{
	                TextView kTitleView = (TextView)convertView.findViewById(R.id.item_title);
	    			kTitleView.setText(kUnit.title);
				}
				
				kIcon = (ImageView)convertView.findViewById(R.id.item_icon);
				
			}else{
				if(kUnit != null)
				{
					TextView kTitleView = (TextView)convertView.findViewById(R.id.item_title);
	    			kTitleView.setText(kUnit.title);
				}
				
				kIcon = (ImageView)convertView.findViewById(R.id.item_icon);			
			} 
			
			kIcon.setAnimation(null);
			kIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			
			final boolean isAdult = NavigationManager.isAdultContent(kUnit.age);
			if(isAdult){
				final WeakReference<ImageView> weakRef = new WeakReference<ImageView>(kIcon);
				if(weakRef != null){
					ImageView imgView = (ImageView) weakRef.get();
					if(imgView != null){
						imgView.setImageDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.bg_default_adult));
					}else{
						Log.d("lg", "imgView: " + imgView);
					}
				}
			}else{
				final WeakReference<ImageView> weakRef = new WeakReference<ImageView>(kIcon);
				// The cached file is decoded on every bind; if decoding returns null, the icon is
				// not updated.
				if(kUnit.filePath != null){
					Log.d("lg", "kUnit.filePath: " + kUnit.filePath);
					final Bitmap bitmap = BitmapFactory.decodeFile(kUnit.filePath);
					
					if(weakRef != null && bitmap != null){
						ImageView imgView = (ImageView) weakRef.get();
						if(imgView != null){
							imgView.setImageDrawable(new BitmapDrawable(bitmap));
						}else{
							Log.d("lg", "imgView: " + imgView);
						}
					}else{
						Log.d("lg", "weakRef: " + weakRef + " , bitmap : " + bitmap);
					}
					
					
				}else{
					if(weakRef != null){
						ImageView imgView = (ImageView) weakRef.get();
						if(imgView != null){
						 
								if(BasePie.isPad)
									imgView.setImageDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.b_icon_loading));
								else{
									imgView.setImageDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.icon_loading));
								}
						}else{
							Log.d("lg", "imgView: " + imgView);
						}
					}else{
						Log.e("lg","weakRef is null");
					}
				}
			 }
		}else{
			// Dummy row: clears the title, shows a centred spinning loading icon and remembers
			// these views for error display.
			TextView kTitleView = (TextView)convertView.findViewById(R.id.item_title);
			kTitleView.setText("");
			
			ImageView kIcon = (ImageView)convertView.findViewById(R.id.item_icon);
			if(BasePie.isPad)
				kIcon.setImageResource(R.drawable.b_ic_loading_01);
			else
				kIcon.setImageResource(R.drawable.ic_loading_01);
			
			kIcon.setScaleType(ImageView.ScaleType.CENTER);
			
			dummyTextView = kTitleView;
			dummyImageView = kIcon;
			
			kIcon.setAnimation(UiUtil.getRotateAnimation(1));
			
			Log.d("lg", "lastIndex : " + lastIndex +
				" , $index : " + index +
				" , getCount(): " + getCount() +
				" , _totalSize: " + _totalSize
			);
			
			// The next page loads only once per dummy position, only when this is the last row,
			// and only while the total is known and not yet exceeded. With a total of 30 and 13
			// rows (12 plus a dummy), index 12 passes all the checks and page 1 is requested.
			if(lastIndex != index &&
				index >= (getCount()-1) && 
				(_totalSize > -1) &&
				getCount() <= _totalSize ) {
				
				int kLastPageIdx = getLastPageIndex(_totalSize, _COUNT_PER_PAGE);
				
				Log.i("lg", "$index : " + index +
					" , getCount() : " + getCount() +
					" , _totalSize: " + _totalSize +
					", kLastPageIdx: " + kLastPageIdx +
					" , _pageIdxToLoad: " + _pageIdxToLoad
				);
				
				// Stops requests past the last page that getLastPageIndex computes from the total
				// and page size.
				if(kLastPageIdx >= _pageIdxToLoad){
					lastIndex = index;
					loadNaviList();
				}
			}
		}
		
		// Phone rows alternate even and odd backgrounds by position; pad rows keep their layout's
		// own background.
		if(!BasePie.isPad){
			if(index%2 == 0){
				convertView.setBackgroundResource(R.drawable.sel_cp_navi_item_even); 
			}else{
				convertView.setBackgroundResource(R.drawable.sel_cp_navi_item_odd);
			}
		}
		
		
		return convertView;
	} 
	
}
