/*
 * Shows the detail entries of the selected content, requested through TVDataGetter in pages of 12,
 * as a list, or as a single detail page when the reply reports exactly one entry. loadNaviList
 * requests a page. on_received_navigation_list_data turns the reply into units, takes each
 * thumbnail from its cache file or fetches it through loadThumbnail and on_thumb_loaded, and
 * appends a dummy row while more pages remain. getView draws the rows and, when the dummy row is
 * bound, requests the next page; lastIndex and _pageIdxToLoad track that pending request. In the
 * single-entry case showDetailPage fills the detail layout, fetches the large image once through
 * loadNoScalingThumbnail, and wires exeAppListener to send an execute-app command through
 * TVController.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.ReleaseInfo;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.MiniHomes.MiniHomePadActivity;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.LGXmlParser;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NavigatorDetailAdapter extends NavigatorBaseAdapter {
	/**
	 * Name of the reply node that holds totalSize and the contentDetail entries.
	 */
	private static final String _CONTENT_DETAIL_LIST = "contentDetailList";
	/**
	 * Page size sent as count; a reply of exactly this many entries is also what lets a dummy row
	 * be added for the next page.
	 */
	private static final int _COUNT_PER_PAGE = 12;
	/**
	 * View type ids returned by getItemViewType; _ONE_PAGE_TYPE's value 1 is also compared against
	 * _totalSize, so a total of exactly one entry selects the detail page.
	 */
	private static final int _LIST_TYPE 		= 0;
	private static final int _ONE_PAGE_TYPE	    = 1;
	/**
	 * -1 until the first reply sets it from totalSize; it is not read again once it is at least 1.
	 */
	private int  			_totalSize 			= -1;
	/**
	 * Incremented as each request is sent and decremented when a next-page request fails.
	 */
	private int        	    _pageIdxToLoad      = 0; // 0부터 시작
	/**
	 * Set when the large detail image is requested and cleared only by populate, so that image is
	 * requested at most once per populate.
	 */
	private boolean         _isRequestBitmap    = false;
	private ImageView 		detailImageView;
	/**
	 * Large detail image once loaded; showDetailPage reuses it on later redraws instead of
	 * requesting it again.
	 */
	private BitmapDrawable  _detailBitmap;
	/**
	 * Entry shown on the detail page; set by showDetailPage before exeAppListener is attached, and
	 * read when that listener fires.
	 */
	CategoryOrContentOrDetailUnit _detailUnitInfo;
	public NavigatorDetailAdapter(Context $context) {
		super($context);
	}
	
	
	@Override
	public void populate() {
		super.populate();
		// Clearing the image state makes the detail page fetch its image again after repopulating.
		_detailBitmap =null;
		_isRequestBitmap    = false;
		// Items already loaded are redisplayed without a new request; otherwise the first page is
		// fetched.
		if (_items != null && _items.size() > 0) {
			changeItemsDataSet();
		} else {
			loadNaviList();
		}
	}
	
	public void loadNaviList(){
		// startindex is 1-based: page 0 starts at 1, page 1 at 13, page 2 at 25. The page index
		// advances before the reply arrives.
		int kStartCount = (_pageIdxToLoad* _COUNT_PER_PAGE) + 1;
		_pageIdxToLoad ++;
		
		TVDataGetter kGetter = new TVDataGetter(this,"on_received_navigation_list_data");
		CategoryOrContentOrDetailUnit kLastSelectedUnit =NavigationManager.getInst().lastSelectedUnit;
		String kContentId = null;
		// contentid is sent as null when no unit has been selected.
		if(kLastSelectedUnit!=null){
			kContentId = kLastSelectedUnit.contentId;
		}
		String[] keyArr;
		String[] ValueArr;
		// The category parameter leads the request only when NavigationManager has a non-empty
		// one; each value array must stay in step with its key array.
		if(NavigationManager.getInst().getCategoryIdAndLevelParam()!=null&&NavigationManager.getInst().getCategoryIdAndLevelParam().length()>0){
			
			keyArr= new String[]{"category","count","startindex","contentid"};
			ValueArr = new String[]{NavigationManager.getInst().getCategoryIdAndLevelParam(), ConverterUtil.intToString(_COUNT_PER_PAGE),ConverterUtil.intToString(kStartCount),kContentId};
		}else{
			keyArr= new String[]{"count","startindex","contentid"};
			ValueArr = new String[]{ConverterUtil.intToString(_COUNT_PER_PAGE),ConverterUtil.intToString(kStartCount),kContentId};
		}
		
		
		// The reply comes back to on_received_navigation_list_data, the method named in the
		// getter's constructor.
		kGetter.requestDataForNavigation("contentDetail", NavigationManager.getInst().getCpId(),
				keyArr , ValueArr);
	}
	
	/**
	 * Makes showDetailPage call showNaviDetailLayout only on the first draw of the detail page on
	 * a MiniHomePadActivity.
	 */
	boolean isAlreadyShowDetailPage = false;
	
	@Override
	public void on_received_navigation_list_data(String $result) {
		super.on_received_navigation_list_data($result);
		
		// A null packet takes the error branch below.
		LGNodePacket kTopPacket = ResponseXmlParser.parseNavigationXml($result);
		Log.d("lg","==> " + $result);
		
		if (kTopPacket != null) {
			// A page requested from the dummy row replaces it: the dummy sits at lastIndex and is
			// removed before the new entries are appended from that position.
			if (lastIndex >0) {
				CategoryOrContentOrDetailUnit unit = (CategoryOrContentOrDetailUnit) getItem(lastIndex);
				if(unit!=null){
					if(unit.isDummyItem){
						removeItem(lastIndex);
					}
				}
			}

			LGNodePacket kDetailListPacket = kTopPacket.getLGNodePacketWithName(_CONTENT_DETAIL_LIST);

			// totalSize is read only while it is unknown; later pages reuse the first value.
			if (_totalSize < 1) {
				String kTotalCntStr    = kDetailListPacket.getLGNodePacketWithName("totalSize").getTextValue();
				_totalSize = ConverterUtil.stringToInt(kTotalCntStr);
			}

			ArrayList<LGNodePacket> kDetailPacketLst = kDetailListPacket.getLGNodePacketList("contentDetail");


			for (LGNodePacket kContentPacket : kDetailPacketLst) {
				CategoryOrContentOrDetailUnit kUnit    = new CategoryOrContentOrDetailUnit(2,kContentPacket);

				
				
				try {
					// Server-relative thumbnail paths get the shared prefix, e.g. "/a.png" becomes
					// the prefix followed by "/a.png". An empty thumb makes substring throw, which
					// is caught and leaves thumb unchanged.
					if (kUnit.thumb!= null&&kUnit.thumb.substring(0, 1).equals("/")) {
						kUnit.thumb = NavigationManager._prefixThumbUrl+kUnit.thumb;
					}
					

				} catch (Exception e) {
					e.printStackTrace();
				}

				
				
				
				// The unit is added first so that getCount() - 1 below is its position, which the
				// thumbnail callback uses to find it.
				addItem(kUnit);
				boolean isAdult = NavigationManager.isAdultContent(kUnit.age);
				// Adult entries never get a file path or a download; getView shows a fixed
				// placeholder for them.
				if (isAdult) {
					kUnit.filePath = null;
				}else{
					String filePath = NavigationManager.getCpNavigationFilePath("cp_images",kUnit.thumb);
					File file = new File(filePath);
					// Thumbnails are cached as files under cp_images: a missing file is
					// downloaded, an empty one is deleted and downloaded again, and only a
					// non-empty file is used directly.
					if(!file.isFile()){
						loadThumbnail(getCount() - 1, kUnit.thumb);

					}else{
						if(file.length()<=0){
							Log.e("lg","[on_received_navigation_list_data] file.length is "+file.length() +" , so remove it!.");
							file.delete();
							loadThumbnail(getCount() - 1, kUnit.thumb);
						}else{
							kUnit.filePath = filePath;
						}
					}
				}

				Log.d("lg","kUnit : "+kUnit.title);
			}

			// placeholder row that triggers loading of the next page
			if(kDetailPacketLst.size() == _COUNT_PER_PAGE && _items.size() < _totalSize){
				CategoryOrContentOrDetailUnit dummyUnit = new CategoryOrContentOrDetailUnit();
				dummyUnit.isDummyItem = true;
				addItem(dummyUnit);
			}
			changeItemsDataSet();
		}else{

			// lastIndex of -1 means the request did not come from the dummy row, e.g. the first
			// page, so the failure is reported by a toast; release mode leaves out the request
			// message and raw reply.
			if(lastIndex == -1){
				if(!ReleaseInfo._isReleaseMode){
					PopupUtil.showToast(BasePie.curActivity, BasePie.curActivity.getResources().getString(R.string.cp_navi_fail_to_get_data_1)+ "\n"+BasePie.curActivity.getResources().getString(R.string.cp_navi_fail_to_get_data_2)+"\n"+HttpRequestHandler.lastRequestMessage + "\n"+ $result);
				}else{
					PopupUtil.showToast(BasePie.curActivity, BasePie.curActivity.getResources().getString(R.string.cp_navi_fail_to_get_data_1)+ "\n"+BasePie.curActivity.getResources().getString(R.string.cp_navi_fail_to_get_data_2));
				}
			}else{
				// A failed next-page request turns the dummy row into an error row through the
				// views getView last bound to it.
				if(dummyTextView!=null){
					dummyTextView.setText("");
					dummyTextView.invalidate();
				}
				if(dummyImageView!=null){
					dummyImageView.setAnimation(null);
					if(BasePie.isPad){
						dummyImageView.setImageResource(R.drawable.b_icon_error);
						dummyImageView.setBackgroundResource(R.drawable.b_frame_error);
					}else{
						dummyImageView.setImageResource(R.drawable.icon_error);
						dummyImageView.setBackgroundResource(R.drawable.frame_error);
					}
					dummyImageView.setScaleType(ImageView.ScaleType.CENTER);
					dummyImageView.invalidate();
				}
				// Stepping the page back and clearing lastIndex lets the next getView of the dummy
				// row request the same page again.
				_pageIdxToLoad--;
				lastIndex = -1;
			}
		}

		// The progress dialog is closed on both success and failure.
		PopupUtil.closeProgressDialog();
		
		
	}
	
	@Override
	protected void changeItemsDataSet() {
		super.changeItemsDataSet();
		// The base update is followed by notifyDataSetChanged so the list redraws.
		notifyDataSetChanged();
		
	}
	
	/**
	 * The position travels with the request and comes back to on_thumb_loaded to find the unit.
	 */
	private void loadThumbnail(int $position, String $url) {
		TVDataGetter kGetter = new TVDataGetter(this, "on_thumb_loaded");
		kGetter.requestRemoteImage($url, $position,true);
	}
	
	/**
	 * A null drawable is only logged, so the row keeps its loading icon. Otherwise the bitmap is
	 * written to the cache file named from the url unless that file already exists; if the write
	 * fails the unit keeps a null filePath and stays in the loading state. On success the unit
	 * gets the path and the list redraws, and getView then decodes the image from that file.
	 */
	public void on_thumb_loaded(BitmapDrawable $drawable, int $position,String $url) {
		if ($drawable == null) {
			Log.e("lg", $url +" is invalid!, bitmapDrawable is null!!");
		} else {

			CategoryOrContentOrDetailUnit kUnit   = (CategoryOrContentOrDetailUnit) getItem($position);


			String filePath = NavigationManager.getCpNavigationFilePath("cp_images",$url);

			File file = new File(filePath);
			if(!file.isFile()){
				Log.d("lg",filePath+"is not exist! $url: "+$url);
				boolean isSuccess =	UiUtil.writeFileFromBitmap($drawable.getBitmap(), filePath);
				if(!isSuccess){
					Log.e("lg","[on_thumb_loaded] UiUtil.writeFileFromBitmap return false. filePath: "+filePath);
					return;
				}
			}else{
				Log.i("lg",filePath+"is already exist! $url: "+$url);
			}
			kUnit.filePath			  	  = filePath;
			
			notifyDataSetChanged();
		}

	}

	
	@Override
	public int getViewTypeCount() {
		Log.d("lg","getViewTypeCount");
		// One type for list rows and one for the detail page, matching the two values
		// getItemViewType returns.
		return 2;
	}


	@Override
	public int getItemViewType(int position) {
		Log.d("lg","getItemViewType. _totalSize:"+_totalSize);
		// Every position gets the detail-page type when totalSize is 1, so recycled views of list
		// rows are not handed to the detail page.
		return !(_totalSize == _ONE_PAGE_TYPE) ?  _LIST_TYPE : _ONE_PAGE_TYPE;
	}
	
	/**
	 * Title and icon views of the dummy row from its latest bind; the error branch of
	 * on_received_navigation_list_data draws into them.
	 */
	private ImageView dummyImageView;
	private TextView dummyTextView;
	@Override
	public  View getView(int $index, View $convertView, ViewGroup $parent) {
		View kConvertView = null;
		// A total of exactly one entry shows the detail page instead of a list row, whatever the
		// index.
		if (_totalSize == _ONE_PAGE_TYPE) {
			kConvertView    = showDetailPage($convertView);
			
		}else{
			// Pads and phones inflate different row layouts; a recycled view is reused as it is.
			if ($convertView == null) {
				if(BasePie.isPad){
					kConvertView = _inflater.inflate(R.layout.list_item_cp_content_pad, null);
				}else{
					kConvertView = _inflater.inflate(R.layout.list_item_image_icon_one_line, null);
				}
			} else {
				kConvertView = $convertView;
			}

			CategoryOrContentOrDetailUnit kUnit  = (CategoryOrContentOrDetailUnit) _items.get($index);
			

			if (kUnit == null) {
				return null;
			}


			ImageView kIcon = (ImageView) kConvertView.findViewById(R.id.item_icon);

			if(!kUnit.isDummyItem){
				// Icon choice: adult placeholder, the cached file once a path is set, or a loading
				// icon until on_thumb_loaded sets the path.
				WeakReference<ImageView> weakRef = new WeakReference<ImageView>(kIcon);
				boolean isAdult = NavigationManager.isAdultContent(kUnit.age);
				if (isAdult) {
					if (weakRef != null) {
						ImageView imgView = weakRef.get();
						if (imgView != null) {
							imgView.setImageDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.bg_default_adult));
						}else{
							Log.d("lg","imgView: "+imgView);
						}
						imgView.setAnimation(null);
						imgView.setScaleType(ImageView.ScaleType.FIT_XY);
					}


				} else {
					if (null != kUnit.filePath) {
						Log.d("lg", "kUnit.filePath: "+kUnit.filePath);
						 // The file is decoded on every bind; if decoding returns null the
						 // recycled view keeps whatever image it had.
						 Bitmap bitmap = BitmapFactory.decodeFile(kUnit.filePath);
						if (weakRef != null&&bitmap!=null) {
							ImageView imgView = weakRef.get();
							if (imgView != null) {
								imgView.setImageDrawable(new BitmapDrawable(bitmap));
								imgView.setAnimation(null);
								imgView.setScaleType(ImageView.ScaleType.FIT_XY);
							}else{
								Log.d("lg","imgView: "+imgView);
							}
						}else{
							Log.d("lg","weakRef: "+weakRef +" , bitmap : "+bitmap);
						}

					} else {
						if (weakRef != null) {
							ImageView imgView = weakRef.get();
							if (imgView != null) {
								if(BasePie.isPad){
									imgView.setImageDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.b_icon_loading));
								}else{
									imgView.setImageDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.icon_loading));
								}
								imgView.setAnimation(null);
							}else{
								Log.d("lg","imgView: "+imgView);
							}
						}else{
							Log.d("lg","weakRef is null");
						}
					}
				}

				TextView kTitleView = (TextView) kConvertView.findViewById(R.id.item_title);
				kTitleView.setText(kUnit.title);
				
			}else{
				TextView kTitleView = (TextView) kConvertView.findViewById(R.id.item_title);
				kTitleView.setText("");
				kIcon = (ImageView) kConvertView.findViewById(R.id.item_icon);
				if(BasePie.isPad){
					kIcon.setImageResource(R.drawable.b_ic_loading_01);
				}else{
					kIcon.setImageResource(R.drawable.ic_loading_01);
				}
				kIcon.setScaleType(ImageView.ScaleType.CENTER);
				
				// Kept so that a failed page can mark this row as an error.
				dummyTextView = kTitleView;
				dummyImageView = kIcon;

				dummyImageView.setAnimation(UiUtil.getRotateAnimation(1));
				// Only the dummy at the last position triggers a request, once the total is known
				// and not yet reached, and not again for the same index while its request is
				// pending; getLastPageIndex caps the page index that may be requested.
				if(lastIndex!=$index&&($index >= getCount() - 1) && _totalSize > -1 && getCount() < _totalSize){

					int kLastPageIdx = getLastPageIndex(_totalSize,_COUNT_PER_PAGE);
					Log.i("lg", "kLastpageindex "+"===========================" +kLastPageIdx);
					if(kLastPageIdx>=_pageIdxToLoad){
						// Recording the index makes the reply remove this dummy row and stops
						// redraws from repeating the request.
						lastIndex = $index;
						loadNaviList();
					}
				}

			}


		}




		if(!BasePie.isPad){

			// Phone rows alternate even and odd backgrounds; pad rows keep the layout's own
			// background.
			if( $index % 2 == 0){
				kConvertView.setBackgroundResource(R.drawable.sel_cp_navi_item_even);
			}else{
				kConvertView.setBackgroundResource(R.drawable.sel_cp_navi_item_odd);
			}
		}

		return kConvertView;
	
	
	}

	/**
	 * Position of the dummy row whose page request is pending, or -1 when none is pending or the
	 * last one failed.
	 */
	int lastIndex = -1;

	/**
	 * Sends cmdExecuteApp with the app id, the app name after convertSpecialKeyToReset, and the
	 * content id and age of _detailUnitInfo, then shows a loading dialog.
	 */
	View.OnClickListener exeAppListener = new View.OnClickListener() {

		@Override
		public void onClick(View $v) {
			TVController kController = new TVController();
			
			kController.cmdExecuteApp(NavigationManager.getInst().getAuid(),
					  LGXmlParser.convertSpecialKeyToReset(NavigationManager.getInst().getAppName()), _detailUnitInfo.contentId,_detailUnitInfo.age);

			PopupUtil.showProgressDialog(BasePie.curActivity,
					BasePie.curActivity.getResources().getString(R.string.now_loading),30.0F,
					R.drawable.ic_loading_progress);
		}
	};
	
	
	private View showDetailPage(View $view) {
		Log.d("lg", "showDetailPage");
		View kConvertView= null;
		// The detail page always shows the first item, which is the only entry when totalSize is
		// 1.
		CategoryOrContentOrDetailUnit kUnit   = (CategoryOrContentOrDetailUnit) _items.get(0);

		if (kUnit == null) {
			Log.e("lg","kUnit is null!!");
			return null;
		}else{
			_detailUnitInfo = kUnit;
		}
		
		if(BasePie.isPad){

			// On a pad outside MiniHomePadActivity only the layout is inflated or reused; no
			// image, detail info or listener is set.
			if(!(BasePie.curActivity instanceof MiniHomePadActivity)){
				Log.e("lg","BasePie.curActivity is not MiniHomePadActivity! "+BasePie.curActivity.getClass().getName());
				if ($view == null) {
					kConvertView = _inflater.inflate(R.layout.act_navigator_detail_pad, null);
				} else {
					kConvertView = $view;
				}
			}else{
				MiniHomePadActivity miniHomePadActivity = ((MiniHomePadActivity)BasePie.curActivity);
		
				if(!isAlreadyShowDetailPage){
					miniHomePadActivity.showNaviDetailLayout();
				}

				isAlreadyShowDetailPage = true;



				if ($view == null) {
					kConvertView = _inflater.inflate(R.layout.act_navigator_detail_pad, null);
				} else {
					kConvertView = $view;
				}


				ImageView kIcon = (ImageView)kConvertView.findViewById(R.id.thumbnail_in_detail);
				kIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);


				
				boolean isAdult = NavigationManager.isAdultContent(kUnit.age);
				if (isAdult) {
					kIcon.setImageDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.bg_default_adult_detail));

				}else{
					// The large image is requested only while none is cached; detailImageView
					// records which view on_no_scaling_thumb_loaded fills.
					if(_detailBitmap==null){
						WeakReference<ImageView> weakRef = new WeakReference<ImageView>(kIcon);
						if (weakRef != null) {
							ImageView imgView = weakRef.get();


							if (imgView != null) {
								if(BasePie.isPad){
									imgView.setImageDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.b_icon_loading));
								}else{
									imgView.setImageDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.icon_loading_detail));
								}
								detailImageView = imgView;
								loadNoScalingThumbnail(0,kUnit.thumb );
							}else{
								Log.d("lg","imgView: "+imgView);
							}
						}else{
							Log.e("lg","weakRef is null");
						}
						
					}else{
						WeakReference<ImageView> weakRef = new WeakReference<ImageView>(kIcon);
						if (weakRef != null) {
							ImageView imgView = weakRef.get();

							if (imgView != null) {
								imgView.setImageDrawable(_detailBitmap);
							}else{
								Log.d("lg","imgView: "+imgView);
							}
						}else{
							Log.e("lg","weakRef is null");
						}
						
					}
		
				}
				LinearLayout detailLayout=(LinearLayout)kConvertView.findViewById(R.id.detail_info_layout);
				NavigationManager.getDetailInfo(kUnit,detailLayout);
				Button showInTv = (Button) kConvertView.findViewById(R.id.btn_show_in_detail);
				showInTv.setOnClickListener(exeAppListener);
				// Adult entries on a TV of version 3.0 or later swap the button for the adult-auth
				// layout, which runs the same listener; older versions keep the button.
				if(isAdult){
					if(DiscoveredDeviceUnit.tvVersion<3.0){
					
					}else{
						showInTv.setVisibility(View.GONE);
						LinearLayout layout= (LinearLayout) kConvertView.findViewById(R.id.layout_adult_auth);
						layout.setVisibility(View.VISIBLE);
						layout.setOnClickListener(exeAppListener);
					}


				}
			}
		}else{

			// The phone path fills the layout the same way as the pad path, without the activity
			// check or showNaviDetailLayout.
			if ($view == null) {
				kConvertView = _inflater.inflate(R.layout.act_navigator_detail, null);
			} else {
				kConvertView = $view;
			}

			ImageView kIcon = (ImageView)kConvertView.findViewById(R.id.thumbnail_in_detail);
			kIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);



			boolean isAdult = NavigationManager.isAdultContent(kUnit.age);
			if (isAdult) {
				kIcon.setImageDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.bg_default_adult_detail));

			}else{
				if(_detailBitmap==null){
					WeakReference<ImageView> weakRef = new WeakReference<ImageView>(kIcon);
					if (weakRef != null) {
						ImageView imgView = weakRef.get();


						if (imgView != null) {
							if(BasePie.isPad){
								imgView.setImageDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.b_icon_loading));
							}else{
								imgView.setImageDrawable(BasePie.curActivity.getResources().getDrawable(R.drawable.icon_loading_detail));
							}
							detailImageView = imgView;
							loadNoScalingThumbnail(0,kUnit.thumb );
						}else{
							Log.e("lg","imgView: "+imgView);
						}
					}else{
						Log.e("lg","weakRef is null");
					}
					
				}else{
					WeakReference<ImageView> weakRef = new WeakReference<ImageView>(kIcon);
					if (weakRef != null) {
						ImageView imgView = weakRef.get();

						if (imgView != null) {
							imgView.setImageDrawable(_detailBitmap);
						}else{
							Log.e("lg","imgView: "+imgView);
						}
					}else{
						Log.e("lg","weakRef is null");
					}

				}

			}
			LinearLayout detailLayout=(LinearLayout)kConvertView.findViewById(R.id.detail_info_layout);
			NavigationManager.getDetailInfo(kUnit,detailLayout);
			Button showInTv = (Button) kConvertView.findViewById(R.id.btn_show_in_detail);
			showInTv.setOnClickListener(exeAppListener);
			if(isAdult){
				if(DiscoveredDeviceUnit.tvVersion<3.0){
				
				}else{
					showInTv.setVisibility(View.GONE);
					LinearLayout layout= (LinearLayout) kConvertView.findViewById(R.id.layout_adult_auth);
					layout.setVisibility(View.VISIBLE);
					layout.setOnClickListener(exeAppListener);
				}


			}

		}
		
		return kConvertView;
	
	}
	
	
	private void loadNoScalingThumbnail(int $position, String $url) {
		// The flag is not cleared by the callback, even when the drawable is null. The position
		// argument is not used: 0 is sent, and false is passed where loadThumbnail passes true.
		if( _isRequestBitmap){
			Log.d("lg","_isRequestBitmap is true. so ignore!");
		
		}else{
			_isRequestBitmap = true;
			TVDataGetter kGetter = new TVDataGetter(this, "on_no_scaling_thumb_loaded");
			kGetter.requestRemoteImage($url, 0,false);
		}
	}

	public void on_no_scaling_thumb_loaded(BitmapDrawable $drawable, int $position,String $url) {
		Log.d("lg","on_no_scaling_thumb_loaded : "+$drawable);
		if ($drawable == null) {
			Log.e("lg", $url +" is invalid!, bitmapDrawable is null!!");
		} else {

			if(BasePie.isPad){
				// On a pad, detailImageView is assigned only under MiniHomePadActivity, so any
				// other activity skips the update.
				if(!(BasePie.curActivity instanceof MiniHomePadActivity)){
					Log.e("lg","curActivity is not miniHomePad. so return!");
					return;
				}
			}
			Log.e("lg","==> "+$drawable.getBitmap().getHeight() +" , width: "+$drawable.getBitmap().getWidth());
			
			detailImageView.setImageDrawable($drawable);
			detailImageView.invalidate();
			// Caching the drawable lets later getView calls show it without a new request.
			_detailBitmap =$drawable; 
			notifyDataSetChanged();

		}
	}
	
	

}
