/*
 * Runs the tablet home screen, which switches between sections through the inherited
 * miniHomePosition: 2 and 3 show app grids loaded from the TV, 4 and 8 show a program list and one
 * program's description, and 5 shows a media browser with four tabs. App grids load as a chain of
 * TV callbacks: showAppList asks for a count, on_receiving_total_app_count asks for the list, and
 * on_receiving_app_list starts icon loading and navigation-order loading, whose two flags together
 * close the progress dialog. Tapping an app that has sub content opens a drill-down navigator.
 * Each of its levels is kept twice, as a child view of a per-section LinearLayout and as an
 * adapter on a matching Stack, and onBackPressed unwinds both together. In the media section every
 * button, TV event and lifecycle call is routed by smartShareMode to one of four view objects,
 * while a Timer asks the TV for a slot every five seconds as long as that section is open.
 */
package com.lge.tv.remoteapps.MiniHomes;

import Util.ConverterUtil;
import Util.PopupUtil;
import Util.StringUtil;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lge.tv.remoteapps.Base.AppUnit;
import com.lge.tv.remoteapps.Base.BaseNumber;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.ReleaseInfo;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.DataManager.ImageCacheFileManager;
import com.lge.tv.remoteapps.NowAndHot.Controller.NowAndHotPadListener;
import com.lge.tv.remoteapps.NowAndHot.NowAndHotDescriptionPadView;
import com.lge.tv.remoteapps.NowAndHot.NowAndHotPadView;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.EtcUtil;
import com.lge.tv.remoteapps.Utils.LGXmlParser;
import com.lge.tv.remoteapps.Utils.LogSavedOnFile;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;
import com.lge.tv.remoteapps.Views.AppListPadAdapter;
import com.lge.tv.remoteapps.Views.DragDropGridPadView;
import com.lge.tv.remoteapps.Views.IconOneLineAdapter;
import com.lge.tv.remoteapps.Views.IconOneLineItem;
import com.lge.tv.remoteapps.navigators.CategoryOrContentOrDetailUnit;
import com.lge.tv.remoteapps.navigators.NavigationManager;
import com.lge.tv.remoteapps.navigators.NavigatorBaseAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Builds on MiniHomeBaseActivity, whose miniHomePosition, _isReseting, _icon_iterator and request
 * helpers (loadAppCount, loadAppList, getIcon, requestNavigationOrder) this class drives and
 * answers. The lint suppression covers the fixed storage path used in shareImage.
 */
@SuppressLint("SdCardPath")
public class MiniHomePadActivity extends MiniHomeBaseActivity {

	/**
	 * Left-hand section menu. Its rows come from showMenuList, and it also forwards touches to
	 * _gesture so a swipe over it can open the second-TV screen.
	 */
	private ListView _menuItemList;
	/**
	 * Grid of app units for sections 2 and 3. It supports drag reordering in edit mode and reports
	 * drops to onDropListener.
	 */
	private DragDropGridPadView _itemList;
	/**
	 * Top container, hidden as soon as the layout is bound.
	 */
	protected FrameLayout _frameLayout;

	/**
	 * Menu rows: the two fixed entries first, then any optional ones that showMenuList appends.
	 */
	private IconOneLineAdapter _menuAdapter;
	/**
	 * One adapter serves both app sections. It is emptied whenever sections 4, 5 or 8 are shown,
	 * and onBackPressed relies on that emptiness to tell those sections apart from the app
	 * sections.
	 */
	protected AppListPadAdapter _adapter;

	/**
	 * Side button that leads to the second-TV screen through goSecondTV. Its background depends on
	 * demo mode and on streaming support.
	 */
	private Button _prevActivity;
	private TextView _demoMsg;

	private ImageButton _refreshButton;
	private ImageButton _searchButton;
	private GestureDetector _gesture;
	
	/**
	 * Navigator container for section 2. Each drill-down level appends one child view, and only
	 * the last child is visible.
	 */
	private LinearLayout _cpNaviLayoutForPremium;
	/**
	 * Navigator container for section 3, kept the same way as the section 2 container.
	 */
	private LinearLayout _cpNaviLayoutForMyApps;

	/**
	 * Grid of the newest navigator level in section 2. setNaviEnv inflates a new one for each
	 * level.
	 */
	public GridView _navilistViewForPremium;
	/**
	 * Grid of the newest navigator level in section 3.
	 */
	public GridView _navilistViewForMyApps;

	/**
	 * Adapter of the current section 2 level. It always matches the top of _premiumCpAdapterStack
	 * after a push or a back step.
	 */
	private NavigatorBaseAdapter _naviadapterForPremium;
	/**
	 * Adapter of the current section 3 level, kept in step with _myAppsCpAdapterStack.
	 */
	private NavigatorBaseAdapter _naviadapterForMyApps;
	
	/**
	 * Detail page of section 2, inflated by setNaviEnvForDetailPage and used by on_thumb_loaded to
	 * place the thumbnail.
	 */
	public ScrollView _naviScrollViewForPremium;
	/**
	 * Detail page of section 3, used in the same way.
	 */
	public ScrollView _naviScrollViewForMyApps;
	
	/**
	 * Detail grids that showNaviDetailLayout puts in place of the current top level. They reuse
	 * that level's adapter.
	 */
	public GridView _naviListViewForDetailForPremium;
	public GridView _naviListViewForDetailForMyApps;
	
	/**
	 * True while the app grid is in drag-reorder mode. While it is set, item clicks do nothing and
	 * goSecondTV is ignored.
	 */
	private boolean _isEditMode = false;
	/**
	 * Set when the icon chain has run past the last item. The progress dialog closes only when
	 * this and _isFinishCpNavigationLoad are both true.
	 */
	boolean _isFinishIconLoad = false;
	/**
	 * Set when the navigation order has been answered, or when there is nothing to ask for. Each
	 * load resets it to false before it starts.
	 */
	boolean _isFinishCpNavigationLoad = false;

	/**
	 * Bottom button pages: child 0 is the default, 1 edits section 2, 2 edits section 3, and 3 is
	 * shown when every app in the list is marked deleted.
	 */
	private ViewFlipper _bottomBtnPage;
	/**
	 * Bound only in showNowAndHot outside demo mode, so it stays null until then;
	 * refreshClickListener checks it for null before using it.
	 */
	private NowAndHotPadView _layoutNowNHot;
	/**
	 * Bound in showNowAndHotDescription. Until that runs it is null, which onResume guards
	 * against.
	 */
	private NowAndHotDescriptionPadView _layoutNowNHotDescription;

	protected TextView _subTitle;
	/**
	 * Touch pad button. It is shown when a section opens and hidden while the media play controls
	 * are up.
	 */
	ImageButton touchPadButton;

	/**
	 * Time of the last back press that only showed the "press again" toast, so the next press can
	 * be compared with it. It is 0 until the first such press.
	 */
	private long _lastBackPressedTime = 0L;

	private View _smartShare_layout;
	private View _smartShare_play_layout;
	private Button _smartShare_playOnlyBtn;
	private View _smartShare_resume_layout;
	private Button _smartShare_resumeBtn;
	private Button _smartShare_playBtn;

	private ImageButton _smartShare_refreshBtn;

	private View _smartShare_selectAll_Layout;
	public CheckBox _smartShare_selectAll_btn;
	/**
	 * Title of a photo or music sub view. setSubTitle uses it only when it is non-null and
	 * non-empty, and otherwise leaves the subtitle as it was.
	 */
	public String _smartShare_subMode_title = null;

	public Button _smartShare_sort_btn;

	public RadioButton _smartShare_order_name_btn;

	public RadioButton _smartShare_order_time_btn;

	private ImageButton _smartShare_movieTab;
	private ImageButton _smartShare_photoTab;
	private ImageButton _smartShare_musicTab;
	private ImageButton _smartShare_recordTab;
	/**
	 * Current media tab. Every switch on it also resets an unexpected value to the movie tab.
	 */
	private int smartShareMode = SMARTSHARE_MOVIE_MODE;

	/**
	 * One view object per tab. Each is created once and rebound to the shared list or grid by
	 * set() every time its tab is shown.
	 */
	private SmartShareMovieView _movieView = new SmartShareMovieView();
	private SmartSharePhotoView _photoView = new SmartSharePhotoView();
	private SmartShareMusicView _musicView = new SmartShareMusicView();
	private SmartShareRecordView _recordView = new SmartShareRecordView();

	/**
	 * Tab indexes 0 to 3 used by smartShareMode and by every dispatcher switch.
	 */
	public final static int SMARTSHARE_MOVIE_MODE = 0;
	public final static int SMARTSHARE_PHOTO_MODE = 1;
	public final static int SMARTSHARE_MUSIC_MODE = 2;
	public final static int SMARTSHARE_RECORD_MODE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The body layout must be set before any findViewById below; demo mode uses its own
		// layout.
		super.onCreate(savedInstanceState);

		if (BasePie.isDemoMode) {
			setBodyView(R.layout.act_minihome_pad_demo);
		} else {
			setBodyView(R.layout.act_minihome_pad);
		}
		setTopTitle(R.string.title_minihome);

		// Fetch the top container and hide it straight away.
		_frameLayout = (FrameLayout) findViewById(R.id.top_layout);
		_frameLayout.setVisibility(View.GONE);

		_menuItemList = (ListView) findViewById(R.id.list_minihome);
		_menuAdapter = new IconOneLineAdapter(this);
		_menuItemList.setAdapter(_menuAdapter);
		_menuItemList.setOnItemClickListener(onMenuItemClickListener);

		// Item clicks launch an app or open its navigator; drops and long clicks are wired further
		// down.
		_itemList = (DragDropGridPadView) findViewById(R.id.list_apps);
		_adapter = new AppListPadAdapter(this);
		_itemList.setAdapter(_adapter);
		_itemList.setOnItemClickListener(onItemClickListener);
		
		_cpNaviLayoutForPremium = (LinearLayout) findViewById(R.id.list_content_layout_premium);
		_cpNaviLayoutForMyApps = (LinearLayout) findViewById(R.id.list_content_layout_my_apps);
		
		_prevActivity = (Button) findViewById(R.id.side_activity);
		_demoMsg = (TextView) findViewById(R.id.text_demo_msg);

		// A streaming-capable TV, or demo mode, gets one side button style; other TVs get the
		// other.
		if (BasePie.isDemoMode) {
			_prevActivity.setBackgroundResource(R.drawable.b_l9_side);
		} else {
			if (DiscoveredDeviceUnit.isSupportingTVStreaming) {
				_prevActivity.setBackgroundResource(R.drawable.b_l9_side);
			} else {
				_prevActivity.setBackgroundResource(R.drawable.b_mtk_side);
			}
		}
		_prevActivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goSecondTV();
			}
		});
		_itemList.setOnDropListener(onDropListener);

		_bottomBtnPage = (ViewFlipper) findViewById(R.id.page_bottom_button);
		// Long-press editing is enabled only for a real TV. Demo mode keeps the bottom pages as
		// the layout defines them until the refresh branch below hides them.
		if (!BasePie.isDemoMode) {
			_itemList.setOnItemLongClickListener(onItemLongClickListener);
			_bottomBtnPage.setVisibility(View.GONE);
		}

		_refreshButton = (ImageButton) findViewById(R.id.refresh_button);
		// In demo mode refresh is disabled and shown with its dimmed icon, and the demo message
		// view is made visible.
		if (BasePie.isDemoMode) {
			_refreshButton.setEnabled(false);
			_refreshButton.setImageResource(R.drawable.b_icon_refresh_d);
			_bottomBtnPage.setVisibility(View.GONE);
			_demoMsg.setVisibility(View.VISIBLE);
		} else {
			_refreshButton.setOnClickListener(refreshClickListener);
		}

		_searchButton = (ImageButton) findViewById(R.id.search_button);
		// Search is always offered in demo mode. On a real TV it is offered only when the TV
		// reports search support; otherwise the button is removed from layout.
		if (BasePie.isDemoMode) {
			_searchButton.setEnabled(true);
			_searchButton.setVisibility(View.VISIBLE);
			_searchButton.setOnClickListener(searchClickListener);
		} else {
			if (DiscoveredDeviceUnit.isSupportingSDPSearch) {
				_searchButton.setEnabled(true);
				_searchButton.setVisibility(View.VISIBLE);
				_searchButton.setOnClickListener(searchClickListener);
			} else {
				_searchButton.setEnabled(false);
				_searchButton.setVisibility(View.GONE);
			}
		}

		touchPadButton = (ImageButton) findViewById(R.id.touch_pad);
		touchPadButton.setOnClickListener(onTouchPadClickListener);
		
		// One detector is shared by the activity, the app grid, the menu and the media views, so a
		// swipe from anywhere reaches onGestureListener.
		_gesture = new GestureDetector(this, new onGestureListener());
		_subTitle = (TextView) findViewById(R.id.top_2nd_title);
		_itemList.setGestureDetector(_gesture);

		// Returning false lets the list still scroll and click after the detector has seen the
		// event.
		_menuItemList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				_gesture.onTouchEvent(event);
				return false;
			}
		});

		// Navigator state is cleared when the activity is created, so a new activity starts with
		// no stacked levels.
		if(DiscoveredDeviceUnit.isSupportingContentNavigation){
			_premiumCpAdapterStack.clear();
			_myAppsCpAdapterStack.clear();
			NavigationManager.initManager();
		}
		
		// Binds the media tab, play, sort and order views and creates mTVCntller. showSmartShare
		// and the slot timer rely on these, so this must run before any section is shown.
		setSmartShareLayout();

		_isReseting = false;
		// Opens the section stored in miniHomePosition, then fills the menu.
		showWhichList(miniHomePosition);
		showMenuList();
	}

	/**
	 * Returns true only when the TV supports content navigation and NavigationManager reports an
	 * active navigator. On false the app-grid path is taken.
	 */
	public boolean checkContentNavigationView(){
		boolean needNaviView= false;
		if(DiscoveredDeviceUnit.isSupportingContentNavigation){
			needNaviView = NavigationManager.getInst().checkNavigationActive();
			Log.d("lg", "[checkContentNavigationView] needNaviView: " + needNaviView);						
		}
		return needNaviView;
	}
	
	// 액션바의 서브타이틀영역의 xx메뉴 타이틀설정(현재 메뉴에 따른..)
	public void setSubTitle() {
		// Chooses the subtitle from miniHomePosition. Positions 4 and 8 share one title, and any
		// unknown position falls back to the section 2 title.
		if (miniHomePosition == 2) {
			_subTitle.setText(R.string.title_premium);
		} else if (miniHomePosition == 3) {
			_subTitle.setText(R.string.title_my_apps);
		} else if (miniHomePosition == 4) {
			_subTitle.setText(R.string.now_hot);
		} else if (miniHomePosition == 8) {
			_subTitle.setText(R.string.now_hot);
		} else if (miniHomePosition == 5) {
			// The movie and record tabs always show the plain media title. Photo shows the
			// sub-view title in its view mode 1, and music in its view modes 2, 4 and 6.
			if (smartShareMode == SMARTSHARE_MOVIE_MODE || smartShareMode == SMARTSHARE_RECORD_MODE) {
				_subTitle.setText(R.string.smartshare);
			} else if (smartShareMode == SMARTSHARE_PHOTO_MODE) {
				int kViewMode = _photoView.getViewMode();
				if (1 == kViewMode) {
					if (_smartShare_subMode_title != null && _smartShare_subMode_title.length() > 0) {
						_subTitle.setText(_smartShare_subMode_title);
					}
				} else {
					_subTitle.setText(R.string.smartshare);
				}
			} else {
				int kViewMode = _musicView.getViewMode();
				if (2 == kViewMode || 4 == kViewMode || 6 == kViewMode) {
					if (_smartShare_subMode_title != null && _smartShare_subMode_title.length() > 0) {
						_subTitle.setText(_smartShare_subMode_title);
					}
				} else {
					_subTitle.setText(R.string.smartshare);
				}
			}
		} else {
			_subTitle.setText(R.string.title_premium);
		}
	}

	/**
	 * Unlike setSubTitle, this gives positions 4 and 8 the section 2 title, because they fall into
	 * the final else.
	 */
	public String getSubTitle() {
		if (miniHomePosition == 2) {
			return getResources().getString(R.string.title_premium);
		} else if (miniHomePosition == 3) {
			return getResources().getString(R.string.title_my_apps);
		} else if (miniHomePosition == 5) {
			return getResources().getString(R.string.smartshare);
		} else {
			return getResources().getString(R.string.title_premium);
		}
	}

	/**
	 * Parallel arrays for the two fixed menu rows. Their length, 2, is also the bound that
	 * onMenuItemClickListener uses to tell fixed rows from optional ones.
	 */
	private int[] _icons = { R.drawable.b_ic_premium, R.drawable.b_ic_my_apps, };
	private int[] _titles = { R.string.mini_premium, R.string.mini_my_apps, };
	/**
	 * Adapters of the navigator levels, one stack per section. setNaviEnv and
	 * setNaviEnvForDetailPage push, and setNaviEnvForBack pops.
	 */
	private Stack<NavigatorBaseAdapter> _premiumCpAdapterStack = new Stack<NavigatorBaseAdapter>();
	private Stack<NavigatorBaseAdapter> _myAppsCpAdapterStack = new Stack<NavigatorBaseAdapter>();
	
	/**
	 * Rebuilds the menu from scratch: the fixed rows first, then optional rows whose conditions
	 * hold, in a fixed order.
	 */
	private void showMenuList() {
		_menuAdapter.clear();
		int len = _titles.length;
		for (int i = 0; i < len; i++) {
			_menuAdapter.addItem(_icons[i], getText(_titles[i]));
		}

		// The program-list row needs demo mode, or TV support together with
		// BasePie.isSupportOnNow. It also needs a two-letter locale and one of the four listed
		// group codes; for example group "GB" with locale "GB" adds the row.
		if (BasePie.isDemoMode || (DiscoveredDeviceUnit.isSupportingNowAndHot && BasePie.isSupportOnNow)) {
			String tvContryGroupCode = BasePie.tvGroup;
			String countryCode = BasePie.tvLocale;
			Log.d("lg", "tvContryGroupCode : " + tvContryGroupCode + " , countryCode: " + countryCode);

			// When either code is missing no row is added. Outside release mode a debug toast is
			// shown as well.
			if (tvContryGroupCode == null || countryCode == null) {
				if (!ReleaseInfo._isReleaseMode) {
					PopupUtil.showToast(this, "it must not be shown! tvContryGroupCode: " + tvContryGroupCode + " , countryCode : " + countryCode);
				}
			} else {
				if (countryCode.length() == 2) {
					if (tvContryGroupCode.equalsIgnoreCase("US") ||
						tvContryGroupCode.equalsIgnoreCase("KR") || 
						tvContryGroupCode.equalsIgnoreCase("GB") || 
						tvContryGroupCode.equalsIgnoreCase("ES") ) {
						_menuAdapter.addItem(R.drawable.b_ic_now_hot, getText(R.string.now_hot));							
					}
				}
			}
		}

		// The media row appears in demo mode or when the TV supports it.
		if (BasePie.isDemoMode || DiscoveredDeviceUnit.isSupportingSmartShare) {
			_menuAdapter.addItem(R.drawable.b_ic_smartshare, getText(R.string.smartshare));
		}
		// The mall row is never added in demo mode. Otherwise it needs both mall flags.
		if (!BasePie.isDemoMode) {
			if (DiscoveredDeviceUnit.isSupportingMall && DiscoveredDeviceUnit.isSupportingMall_locale) {
				_menuAdapter.addItem(R.drawable.b_ic_accessory_mall, getText(R.string.smart_mall));
			}  
		}
		_menuAdapter.notifyDataSetChanged();

	}

	private AdapterView.OnItemClickListener onMenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long rid) {
			Log.d("lg", "miniHomePosition : " + miniHomePosition + " , rid: " + rid);
			boolean isSamePositionClick = false;
			IconOneLineItem temp = (IconOneLineItem) _menuAdapter.getItem(position);
			// A click on the section already shown does nothing, which avoids reloading the
			// current list.
			if (miniHomePosition == 2 && rid == 0) {
				isSamePositionClick = true;
			} else if (miniHomePosition == 3 && rid == 1) {
				isSamePositionClick = true;
			} else if (temp.getTitle().equalsIgnoreCase(getText(R.string.now_hot).toString())) {
				if (miniHomePosition == 4) {
					isSamePositionClick = true;
				}
			} else if (temp.getTitle().equalsIgnoreCase(getText(R.string.smartshare).toString())) {
				if (miniHomePosition == 5) {
					isSamePositionClick = true;
				}
			} else if (temp.getTitle().equalsIgnoreCase(getText(R.string.smart_mall).toString())) {
				TVController controller = new TVController();
				controller.cmdSmartMall();
				PopupUtil.showProgressDialog(BasePie.curActivity, BasePie.curActivity.getResources().getString(R.string.now_loading), 30F, R.drawable.ic_loading_progress);
			}

			if (isSamePositionClick) {
				Log.d("lg", "isSamePositionClick is true. so ignore!");
			} else {
				// Before switching, both navigator containers are hidden and the app grid layout
				// is shown again.
				_isReseting = false;
				_cpNaviLayoutForPremium.setVisibility(View.GONE);
				_cpNaviLayoutForMyApps.setVisibility(View.GONE);

				findViewById(R.id.list_apps_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_smartshare).setVisibility(View.GONE);
				if (!BasePie.isDemoMode) {
					findViewById(R.id.layout_now_hot).setVisibility(View.GONE);
					findViewById(R.id.layout_now_hot_description).setVisibility(View.GONE);
				}

				// For example rid 1 gives section 3. Rows beyond the fixed ones hide the app grid
				// layout with INVISIBLE, and onBackPressed later sees that through
				// isAppListVisible.
				if (_titles.length > rid) {
					switch ((int) rid) {
					case 0:
						showWhichList(2);
						break;
					case 1:
						showWhichList(3);
						break;
					}
				} else {
					if (temp.getTitle().equalsIgnoreCase(getText(R.string.now_hot).toString())) {
						findViewById(R.id.list_apps_layout).setVisibility(View.INVISIBLE);
						showWhichList(4);
					} else if (temp.getTitle().equalsIgnoreCase(getText(R.string.smartshare).toString())) {
						findViewById(R.id.list_apps_layout).setVisibility(View.INVISIBLE);
						showWhichList(5);
					} else {
						Log.e("lg", "it must not be print!!");
					}
				}

			}
		}
	};

	/**
	 * Opens the second-TV screen with a slide animation, unless edit mode is on.
	 */
	private void goSecondTV() {
		if (_isEditMode) {
			Log.d("lg", "_isEditMode is true. so goSecondTV is ignore!");
		} else {
			showSecondTvActivity();
			overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
		}
	}

	/**
	 * Feeds every touch to the swipe detector before normal handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		_gesture.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	/**
	 * In demo mode, finishes and returns to the welcome screen. Otherwise the press is resolved in
	 * order: a media sub view may consume it, position 8 steps back to 4, an open navigator steps
	 * back one level, and only at the top level does a second timed press end the app.
	 */
	@Override
	public void onBackPressed() {
		if (BasePie.isDemoMode) {
			finish();
			showWelcomeActivity();
		} else {
			boolean notShowPopup = false;
			// A visible app grid means no navigator is open, so this press may end the app.
			if (isAppListVisible()) {
				Log.i("lg", "onBackPressed. app terminate!");
				// The photo and music views handle the press first. Only when backpress returns 1
				// does the code go on to the exit check; any other result means the view consumed
				// the press.
				if (miniHomePosition == 5) {
					switch (smartShareMode) {
					case SMARTSHARE_MOVIE_MODE:
					case SMARTSHARE_RECORD_MODE:
						break;
					case SMARTSHARE_PHOTO_MODE:
						int kViewMode = _photoView.backpress();
						if (1 == kViewMode) {
							break;
						} else {
							return;
						}
					case SMARTSHARE_MUSIC_MODE:
						int kViewMode2 = _musicView.backpress();
						if (1 == kViewMode2) {
							break;
						} else {
							return;
						}

					default:
						smartShareMode = SMARTSHARE_MOVIE_MODE;
						break;
					}
				}else if(miniHomePosition == 8){
					miniHomePosition = 4;
					_layoutNowNHotDescription.setVisibility(View.INVISIBLE);
					_layoutNowNHot.setVisibility(View.VISIBLE);
					_refreshButton.setVisibility(View.VISIBLE);
					notShowPopup = true;
				}
				if(!notShowPopup){
					// A first press stores its time and shows a toast. A later press for which
					// EtcUtil accepts _lastBackPressedTime clears cached image files and finishes
					// the activity.
					boolean isEnableTime = EtcUtil.isEnableTimeAppTerminate(_lastBackPressedTime);
					if(isEnableTime){
						ImageCacheFileManager.checkAndRemoveFiles();
						PopupUtil.cancelToast();
						shouldTerminate = true;
						super.onBackPressed();
					}else{
						_lastBackPressedTime  = System.currentTimeMillis();  
						PopupUtil.cancelToast();
						PopupUtil.showToast(this, getResources().getString(R.string.app_terminate_timeout));
					}
				}
			} else {
				// The grid is hidden here either because a navigator is open in section 2 or 3, or
				// because the menu hid it for sections 4, 5 and 8. isLastPage decides whether to
				// leave the navigator entirely.
				if(NavigationManager.getInst().isLastPage()){
					Log.i("lg", "onBackPressed. navi end. goto mini home!");
					_cpNaviLayoutForPremium.setVisibility(View.GONE);
					_cpNaviLayoutForMyApps.setVisibility(View.GONE);
					
					findViewById(R.id.list_apps_layout).setVisibility(View.VISIBLE);
					// Leaving the navigator resets its category level, so the next app opens at
					// the first level.
					NavigationManager.getInst().InitCategoryLevel();
					if(miniHomePosition!= 8){
						_refreshButton.setVisibility(View.VISIBLE);	
					}					
					// The adapter is empty in sections 4, 5 and 8, because their show methods
					// clear it. For section 2 or 3 an empty adapter is reloaded through
					// showAppList, and a non-empty one is simply shown again.
					if(_adapter == null || _adapter.isEmpty()){
						// Section 5 repeats the sub-view and timed-exit checks from above and
						// returns before setSubTitle.
						if (miniHomePosition == 5) {
							_refreshButton.setVisibility(View.INVISIBLE);
							switch (smartShareMode) {
							case SMARTSHARE_MOVIE_MODE:
							case SMARTSHARE_RECORD_MODE:
								break;
							case SMARTSHARE_PHOTO_MODE:
								int kViewMode = _photoView.backpress();
								if (1 == kViewMode) {
									break;
								} else {
									return;
								}
							case SMARTSHARE_MUSIC_MODE:
								int kViewMode2 = _musicView.backpress();
								if (1 == kViewMode2) {
									break;
								} else {
									return;
								}

							default:
								smartShareMode = SMARTSHARE_MOVIE_MODE;
								break;
							}
							boolean isEnableTime = EtcUtil.isEnableTimeAppTerminate(_lastBackPressedTime);
							if(isEnableTime){
								ImageCacheFileManager.checkAndRemoveFiles();
								PopupUtil.cancelToast();
								shouldTerminate = true;
								super.onBackPressed();
							}else{
								_lastBackPressedTime  = System.currentTimeMillis();  
								PopupUtil.cancelToast();
								PopupUtil.showToast(this, getResources().getString(R.string.app_terminate_timeout));
							}
							return;
							
						}
						// Position 8 goes back to the program list; otherwise the app list is
						// reloaded.
						if(miniHomePosition == 8){
							miniHomePosition = 4;
							_layoutNowNHotDescription.setVisibility(View.INVISIBLE);
							_layoutNowNHot.setVisibility(View.VISIBLE);
							_refreshButton.setVisibility(View.VISIBLE);
						}else{
							showAppList(miniHomePosition);
						}
					}
					
					setSubTitle();
				}else{
					// One level back: goPrev updates the navigator state, then the top child view
					// and the top adapter are removed together.
					Log.i("lg", "onBackPressed. navi back! CurrentType(): " + NavigationManager.getInst().getCurrentType() + " , CurrentCategoryLevel : " + NavigationManager.getInst().getCurrentCategoryLevel());
					NavigationManager.getInst().goPrev();
					LinearLayout targetLayout = null;
					if (miniHomePosition == 2) {
						targetLayout = _cpNaviLayoutForPremium;
					} else if (miniHomePosition == 3) {
						targetLayout = _cpNaviLayoutForMyApps;
					}
					// Example: an app was opened (1 child), then a category was chosen (2
					// children). Back removes child 1 and shows child 0 again, which the click had
					// hidden, and setNaviEnvForBack then pops so that adapter 1 is on top.
					if(miniHomePosition== 2 ){
						Log.d("lg", "_cpNaviLayoutForPremium.getChildCount(): " + _cpNaviLayoutForPremium.getChildCount());
						targetLayout.setVisibility(View.VISIBLE);
						targetLayout.removeViewAt(_cpNaviLayoutForPremium.getChildCount()-1);
						targetLayout.getChildAt(_cpNaviLayoutForPremium.getChildCount()-1).setVisibility(View.VISIBLE);
					}else if(miniHomePosition== 3){
						Log.d("lg", "_cpNaviLayoutForMyApps.getChildCount(): " + _cpNaviLayoutForMyApps.getChildCount());
						targetLayout.setVisibility(View.VISIBLE);
						targetLayout.removeViewAt(_cpNaviLayoutForMyApps.getChildCount()-1);
						targetLayout.getChildAt(_cpNaviLayoutForMyApps.getChildCount()-1).setVisibility(View.VISIBLE);
					}else if (miniHomePosition == 5) {
						switch (smartShareMode) {
						case SMARTSHARE_MOVIE_MODE:
						case SMARTSHARE_RECORD_MODE:
							break;
						case SMARTSHARE_PHOTO_MODE:
							int kViewMode = _photoView.backpress();
							if (1 == kViewMode) {
								break;
							} else {
								return;
							}
						case SMARTSHARE_MUSIC_MODE:
							int kViewMode2 = _musicView.backpress();
							if (1 == kViewMode2) {
								break;
							} else {
								return;
							}

						default:
							smartShareMode = SMARTSHARE_MOVIE_MODE;
							break;
						}

						boolean isEnableTime = EtcUtil.isEnableTimeAppTerminate(_lastBackPressedTime);
						if(isEnableTime){
							ImageCacheFileManager.checkAndRemoveFiles();
							PopupUtil.cancelToast();
							shouldTerminate = true;
							super.onBackPressed();
						}else{
							_lastBackPressedTime  = System.currentTimeMillis();  
							PopupUtil.cancelToast();
							PopupUtil.showToast(this, getResources().getString(R.string.app_terminate_timeout));
						}
						return;
						
					}
					// Keeps the adapter stack in step with the child view that was just removed.
					setNaviEnvForBack();
				}
			}
		}
	}

	/**
	 * The layout's visibility is the state onBackPressed uses to tell an open grid from a
	 * navigator or from another section.
	 */
	boolean isAppListVisible() {
		return (findViewById(R.id.list_apps_layout).getVisibility() == View.VISIBLE);
	}

	private View.OnClickListener refreshClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Position 4 reloads whichever of the four program tabs is selected (0 to 3). Any
			// other number does nothing, and every other section reloads the app list.
			if(miniHomePosition== 4){
				if(_layoutNowNHot != null){
					int kViewNumber = _layoutNowNHot.getSelectedViewNumber();
					if(kViewNumber == 0){
						_layoutNowNHot.showNowOnTvList();
					}else if(kViewNumber == 1){
						_layoutNowNHot.showTvShowVodList();
					}else if(kViewNumber == 2){
						_layoutNowNHot.showMovieVodList();	
					}else if(kViewNumber == 3){
						_layoutNowNHot.showForYouList(); 
					}					
				}
			}else{
				showAppList(miniHomePosition);
				setSubTitle();				
			}
		}
	};

	/**
	 * Opens the search screen. It is wired only when search is offered.
	 */
	private View.OnClickListener searchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showSearchPadActivity();
		}
	};

	/**
	 * Sends a share intent for a PNG at a fixed storage path through the system chooser. A chooser
	 * is always shown, even if one app could handle the intent.
	 */
	public void shareImage() {
		String path = "/sdcard/icon/3D.png";
		File file = new File(path);

		Uri mSaveImageUri = Uri.fromFile(file);
			
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/png");
		shareIntent.putExtra(Intent.EXTRA_STREAM, mSaveImageUri);
		
		startActivity(Intent.createChooser(shareIntent, "Choose"));
	
	}

	/**
	 * Left empty; the tablet screen uses showDemoPadAppList instead.
	 */
	@Override
	protected void showDemoAppList() {
	}

	/**
	 * Demo version of showAppList: it sets the position and subtitle, and for sections up to 3
	 * fills the grid with getDemoList. Sections 2 and 3 also show a connect hint.
	 */
	@Override
	protected void showDemoPadAppList(int $type) {
		miniHomePosition = $type;
		setSubTitle();
		if ($type <= 3) {
			_refreshButton.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_smartshare).setVisibility(View.GONE);
			findViewById(R.id.layout_now_hot).setVisibility(View.GONE);
			_itemList.setVisibility(View.VISIBLE);
			_adapter.setList(getDemoList($type));
			_adapter.notifyDataSetChanged();
		}
		if ($type == 2) {
			showDemoMsg(getString(R.string.please_connect_premium_1) + "\n" + getString(R.string.please_connect_premium_2) + "\n\n(" + getString(R.string.please_connect_diff_model) + ")");
		} else if ($type == 3) {
			showDemoMsg(getString(R.string.please_connect_myapp_1) + "\n" + getString(R.string.please_connect_myapp_2) + "\n\n(" + getString(R.string.please_connect_diff_model) + ")");
		}

	}

	/**
	 * Acts only for sections up to 3; other values only update miniHomePosition. _prevType
	 * remembers the section being left.
	 */
	@Override
	protected void showAppList(int $type) {
		int _prevType = miniHomePosition;
		miniHomePosition = $type;
		if ($type <= 3) {
			_refreshButton.setVisibility(View.VISIBLE);
			// Leaving the media section hides it and stops the slot timer, which also releases the
			// slot on the TV.
			findViewById(R.id.layout_smartshare).setVisibility(View.INVISIBLE);
			endSmartShareSlotRequestTimer();

			boolean isActive = checkContentNavigationView();

			// If a navigator is still active, the grid stays hidden and the navigator of the newly
			// chosen section is shown. The previous section's container is hidden, and the adapter
			// is emptied so onBackPressed will reload it after the navigator closes.
			if(isActive){
				findViewById(R.id.list_apps_layout).setVisibility(View.GONE);

				if (_prevType == 2) {
					_cpNaviLayoutForPremium.setVisibility(View.GONE);
				} else if (_prevType == 3) {
					_cpNaviLayoutForMyApps.setVisibility(View.GONE);
				}
				if (miniHomePosition == 2) {
					_cpNaviLayoutForPremium.setVisibility(View.VISIBLE);
				} else if (miniHomePosition == 3) {
					_cpNaviLayoutForMyApps.setVisibility(View.VISIBLE);
				}
				setNaviEnvForChangeSubMenu();
				_adapter.removeAll();
				_adapter.notifyDataSetChanged();
				_refreshButton.setVisibility(View.INVISIBLE);
			}else{
				// Normal load: the grid is emptied and edit mode is left before the count request
				// starts the callback chain that ends in on_receiving_app_list.
				setSubTitle();
				_adapter.removeAll();
				_adapter.notifyDataSetChanged();
				setEditMode(false, -1, null);
				if(DiscoveredDeviceUnit.isSupportingContentNavigation){
					loadPlexAppPrefixUrl();	
				}
				// The dialog stays open until both icon and navigation-order loading report done.
				PopupUtil.showProgressDialog(BasePie.curActivity, getText(R.string.reading_minihome_app_list), R.drawable.ic_loading_progress);
				loadAppCount();
			}
		}
	}
	
	// 전체 APP수 응답을 처리하는 함수
	@Override
	public void on_receiving_total_app_count(String $result) {
		// Null means no usable answer. A count of 0 shows a "no data" toast, a negative count
		// opens the timeout dialog with exit and device-scan choices, and a positive count
		// requests that many apps.
		if ($result == null) {
			PopupUtil.closeProgressDialog();
			PopupUtil.showToast(this, "null app count");
			LogSavedOnFile.doLogSavedOnFile("null app count");
		} else {
			int kCnt = getReceivingTotalAppCount($result);

			if(kCnt == 0){
				PopupUtil.closeProgressDialog();
				PopupUtil.showToast(this, getResources().getString(R.string.cp_navi_no_data));
			}else{
				if(kCnt<0){
					PopupUtil.closeProgressDialog();
					LogSavedOnFile.doLogSavedOnFile("##zero app count## : " + $result);
					PopupUtil.showMessageDialog(this, null, setPopupViewMsg(getResources().getString(R.string.timeout_popup_message)) ,  onExitClickListener, getResources().getString(R.string.timeout_popup_exit),onDeviceScanClickListener,getResources().getString(R.string.timeout_popup_device_scan));
				}else{
					loadAppList(kCnt);	
				}					
			}
		}
	}
	
	// 전체 APP 정보 응답을 처리하는 함수
	@Override
	public void on_receiving_app_list(String $result) {
		// Fills the grid, refreshes the bottom buttons and, when there is at least one app, starts
		// both follow-up loads. With zero apps neither load starts, so nothing here closes the
		// dialog.
		Log.i("lg", "on_receiving_app_list " + $result);
		if ($result == null) {
			PopupUtil.closeProgressDialog();
			PopupUtil.showToast(this, "null app list");
			LogSavedOnFile.doLogSavedOnFile("null app list");
		} else {
			AppListInfo appListInfo = getReceivingAppList($result);
			if(appListInfo == null){
				PopupUtil.closeProgressDialog();
				PopupUtil.showToast(this, "null appListInfo");
				LogSavedOnFile.doLogSavedOnFile("null appListInfo" + $result);
			}else{
				_adapter.setList(appListInfo.appList);
				rearrangeEditButtons(appListInfo.appList);
				_adapter.notifyDataSetChanged();
				
				int count = _adapter.getTotalCount();
				if (count > 0) {
					// Without navigation support the order part counts as done at once, so only
					// the icon chain decides when the dialog closes.
					if(DiscoveredDeviceUnit.isSupportingContentNavigation){
						_isFinishCpNavigationLoad = false;
						loadNavigationOrder();
					}else{
						_isFinishCpNavigationLoad = true;
					}					
					
					// Icon loading walks the list from index 0, one request at a time, through
					// on_received_icon_image.
					_isFinishIconLoad = false;
					// [icon api]
					loadIcon(0, "on_received_icon_image");
				}
			}			
		}
	}

	/**
	 * Asks for navigation order only for apps that have a cpid and are not adult apps. If none
	 * qualify, the order step is marked done here, since no answer will come.
	 */
	protected void loadNavigationOrder(){
		Log.d("lg", "loadNavigationOrder");
		int kLen = _adapter.getTotalCount();
		AppUnit kItem;
		ArrayList<String> kCpIds = new ArrayList<String>(); 
		for(int i=0; i<kLen; i++){
			kItem = (AppUnit) _adapter.getItem(i);
			if(!StringUtil.isNull(kItem.cpid) && !kItem.isAdultApp){
				kCpIds.add(kItem.cpid);
			}
			Log.d("lg", "req CP: " + kItem.cpid);
		}
		if(kCpIds.size() == 0){
			_isFinishCpNavigationLoad = true;
			if(_isFinishCpNavigationLoad && _isFinishIconLoad){
				PopupUtil.closeProgressDialog();	
			}
		}else{
			requestNavigationOrder(kCpIds);			
		}
	}

	@Override
	public void on_received_navigation_order(String $result) {
		Log.d("lg", "on_received_navigation_order");
		ArrayList<AppUnit> kList = _adapter.getList();
		parseNavigationOrder($result, kList);
		_isFinishCpNavigationLoad = true;
		if(_isFinishCpNavigationLoad && _isFinishIconLoad){
			PopupUtil.closeProgressDialog();	
		}
		
		_adapter.notifyDataSetChanged();
	}

	// [icon api]
	@Override
	protected void loadIcon(int $idx, String $method) {
		// The end condition of the icon chain: an index at or past the item count marks icons
		// done. Otherwise _icon_iterator is set so the callback knows which item its bitmap
		// belongs to.
		if (_adapter.getTotalCount() <= $idx) {
			Log.d("lg", "last adapter item. close progress dialog");
			_isFinishIconLoad = true;
			if(_isFinishCpNavigationLoad && _isFinishIconLoad){
				PopupUtil.closeProgressDialog();	
			}
		} else {
			_icon_iterator = $idx;
			AppUnit kUnit = (AppUnit) _adapter.getItem(_icon_iterator);
			getIcon( $method, kUnit);
		}
	}

	// [icon api] iteration
	public void on_received_icon_image(BitmapDrawable $bmp) {
		// A null bitmap leaves the placeholder icon. A loaded one is also saved for reuse. The
		// chain moves on in both cases, so one failed icon does not stop the others.
		if ($bmp != null) {
			_adapter.setItemIcon(_icon_iterator, $bmp);
			AppUnit unit = (AppUnit) _adapter.getItem(_icon_iterator);
			saveIconImage($bmp, unit);
		} 
		loadIcon(_icon_iterator + 1, "on_received_icon_image");
	}

	// [icon api] no iteration
	public void on_received_icon_image_no_iteration(BitmapDrawable $bmp) {
		// Sets the icon of the item at _icon_iterator and does not request the next one.
		Log.d("lg", "[on_received_icon_image_no_iteration]");
		if ($bmp != null) {
			_adapter.setItemIcon(_icon_iterator, $bmp);
		} else {
			LogSavedOnFile.doLogSavedOnFile("bitmap image(icon) is null(2)!!!");
			Log.e("lg", "bitmap image(icon) is null(2)!!!");
		}
	}
	
	/**
	 * Path for an icon already on disk: it sets the stored image and moves to the next index, just
	 * as a downloaded icon does.
	 */
	@Override
	protected void showStoredIconImage(String $filePath) {
		_adapter.setItemIcon(_icon_iterator, getStoredIconImage($filePath));
		loadIcon(_icon_iterator + 1, "on_received_icon_image");
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long rid) {
			if (!BasePie.isDemoMode) {
				if (!_isEditMode) {
					AppUnit kItem;
					kItem = (AppUnit) _adapter.getItem(position);
					if(!kItem.isDeleted){
						Log.w("lg", "아이템클릭 | 앱 id : " + kItem.auid + " | 이름 : " + kItem.name);
						// An app with sub content opens a navigator and does not launch. Its name
						// becomes the root title, the section container is cleared, and setNaviEnv
						// adds the first level.
						if (DiscoveredDeviceUnit.isSupportingContentNavigation && kItem.hasSubContent()) {
							Log.d("lg", "onItemClickListener. CP navigation exe! auid: " + kItem.auid + " , name : " + kItem.name);	
							NavigationManager.getInst().init(kItem.getNavigationOrderLst(), kItem);
							findViewById(R.id.list_apps_layout).setVisibility(View.GONE);
							_refreshButton.setVisibility(View.INVISIBLE);								
							CategoryOrContentOrDetailUnit kUnit = new CategoryOrContentOrDetailUnit();
							kUnit.title = kItem.name;
							NavigationManager.getInst().setLastSelectedUnit(kUnit);
							NavigationManager.getInst().setInitTitle(kUnit.title);
							if(miniHomePosition == 2){
								_cpNaviLayoutForPremium.setVisibility(View.VISIBLE);
								_cpNaviLayoutForPremium.removeAllViews();
							}else if(miniHomePosition == 3){
								_cpNaviLayoutForMyApps.setVisibility(View.VISIBLE);
								_cpNaviLayoutForMyApps.removeAllViews();
							}
							setNaviEnv();
						} else {
							// Other apps are launched on the TV by auid, and a 30-second loading
							// dialog is shown.
							new TVController().cmdExecuteApp(kItem.auid, LGXmlParser.convertSpecialKeyToReset(kItem.name), null);
							PopupUtil.showProgressDialog(BasePie.curActivity, BasePie.curActivity.getResources().getString(R.string.now_loading), 30F, R.drawable.ic_loading_progress);
						}						
					}

				}
			}
		}
	};

	private AdapterView.OnItemClickListener onNaviItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long rid) {
			// Uses the adapter and container of the current section. The order type of the level
			// shown before the click decides the step.
			CategoryOrContentOrDetailUnit kUnit = null;
			LinearLayout targetLayout = null;
			if (miniHomePosition == 2) {
				kUnit = (CategoryOrContentOrDetailUnit) _naviadapterForPremium.getItem(position);
				targetLayout = _cpNaviLayoutForPremium;
			} else if (miniHomePosition == 3) {
				kUnit = (CategoryOrContentOrDetailUnit) _naviadapterForMyApps.getItem(position);
				targetLayout = _cpNaviLayoutForMyApps;
			}

			NavigationManager.getInst().setSelectedCellUnit(kUnit);
			NavigationManager kMngr = NavigationManager.getInst();
			kMngr.setLastSelectedUnit(kUnit);
			
			int kType = kMngr.getOrderTypeWithOrderIndex(kMngr.getCurrentOrderIndex());
			Log.d("lg", "onNaviItemClickListener. 현재 화면의 (클릭하기 전) 의 상태정보: kType : " + kType + " , getOrderIndex: " + kMngr.getOrderIndex() + " , getCurrentCategoryLevel: " +kMngr.getCurrentCategoryLevel());							

			switch(kType){
			// Type 0: the chosen category is recorded for the current level, and the next category
			// level is used if there is one, otherwise the next order. The current grid is hidden
			// and a new level is stacked on top.
			case 0:
				kMngr.addSelectedCategoryUnitWithLevelToLst(kMngr.getCurrentCategoryLevel(), kUnit);
				if(kMngr.hasNextCategory(kUnit.id)){
					Log.d("lg", "call hasNextCategory");
					kMngr.nextCategory();
				}else{
					Log.d("lg", "donot hasNextCategory, so call next Order");
					kMngr.nextOrder();
				}
				Log.d("lg", "targetLayout.getChildCount() : " + targetLayout.getChildCount());
				targetLayout.getChildAt(targetLayout.getChildCount()-1).setVisibility(View.GONE);
				setNaviEnv();
				break;
			// Type 1: always moves to the next order and stacks a new grid.
			case 1:
				kMngr.nextOrder();
				Log.d("lg", "targetLayout.getChildCount() : " + targetLayout.getChildCount());
				targetLayout.getChildAt(targetLayout.getChildCount()-1).setVisibility(View.GONE);
				setNaviEnv();	
				break;				
			// Type 2: stacks a detail page instead of a grid, sets the title and fills it with the
			// unit's details. The show button launches the content.
			case 2:
				kMngr.nextCategory();
				targetLayout.getChildAt(targetLayout.getChildCount()-1).setVisibility(View.GONE);
				setNaviEnvForDetailPage();
				findViewById(R.id.list_apps_layout).setVisibility(View.GONE);
				String kTitle = NavigationManager.getInst().getCurrentTitle();
				_subTitle.setText(kTitle);
				ScrollView scrollView = null;
				if(miniHomePosition == 2){
					scrollView = _naviScrollViewForPremium;
				}else if(miniHomePosition == 3){
					scrollView = _naviScrollViewForMyApps;
				}
				if(scrollView != null){
					NavigationManager.getDetailInfo(kUnit, (LinearLayout)scrollView.findViewById(R.id.layout_view_in_detail_pad));
					Button kShowBtn = (Button)scrollView.findViewById(R.id.btn_show_in_detail_pad);
					kShowBtn.setOnClickListener(onShowBtnClickListener);					
				}
				// Adult content gets a placeholder image and no thumbnail request. On TV version
				// 3.0 and later the show button is also replaced by the adult-auth layout, which
				// uses the same click handler.
				boolean isAdult = NavigationManager.isAdultContent(kUnit.age);
				if(isAdult){
					if(DiscoveredDeviceUnit.tvVersion < 3.0){
						on_thumb_loaded((BitmapDrawable)BasePie.curActivity.getResources().getDrawable(R.drawable.bg_default_adult_detail), 0, null);	
					}else{
						on_thumb_loaded((BitmapDrawable)BasePie.curActivity.getResources().getDrawable(R.drawable.bg_default_adult_detail), 0, null);
						// TV 3.0 이상에서는 보기 버튼 대신 성인 인증 레이아웃을 보여준다.
						((Button)scrollView.findViewById(R.id.btn_show_in_detail_pad)).setVisibility(View.GONE);
						LinearLayout layout = (LinearLayout) findViewById(R.id.layout_adult_auth);
						layout.setVisibility(View.VISIBLE);
						layout.setOnClickListener(onShowBtnClickListener);
					}					
				}else{
					loadThumbnail(NavigationManager.getInst().getLastSelectedUnit().thumb);
				}
				break;
			default:
				Log.e("lg", "it must not be shown!");				
			}
		}
	};

	/**
	 * Requests a remote image; the answer comes back to on_thumb_loaded by name.
	 */
	private void loadThumbnail(String url) {
		TVDataGetter kGetter = new TVDataGetter(this, "on_thumb_loaded");
		kGetter.requestRemoteImage(url,0,false);				
	}

	/**
	 * Puts the thumbnail into the detail page of the current section. A null drawable, or a
	 * section other than 2 or 3, leaves the page unchanged.
	 */
	public void on_thumb_loaded(BitmapDrawable $drawable, int $uselessInt, String url) {
		Log.i("lg", "on_thumb_loaded============================= $drawable: " + $drawable);
		if ($drawable != null) {
			ScrollView view = null;
			if(miniHomePosition == 2){
				view = _naviScrollViewForPremium;
			}else if(miniHomePosition == 3){
				view = _naviScrollViewForMyApps;
			}
			if(view != null){
				ImageView kIV = (ImageView)view.findViewById(R.id.thumbnail_in_detail_pad);
				kIV.setImageDrawable($drawable);			
				kIV.setScaleType(ImageView.ScaleType.FIT_CENTER);				
			}
		}
	}

	/**
	 * Launches the navigator's app on the TV with the content id of the last selected unit, so the
	 * TV opens straight at that item.
	 */
	private View.OnClickListener onShowBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.i("lg", "show button is Clicked===========================");
			new TVController().cmdExecuteApp(NavigationManager.getInst().getAuid(), LGXmlParser.convertSpecialKeyToReset(NavigationManager.getInst().getAppName()), NavigationManager.getInst().getLastSelectedUnit().contentId);
			PopupUtil.showProgressDialog(BasePie.curActivity, BasePie.curActivity.getResources().getString(R.string.now_loading), 30F, R.drawable.ic_loading_progress);
		}
	};	
	
	/**
	 * Thin wrapper around NavigationManager that logs which type was requested.
	 */
	private NavigatorBaseAdapter getNavigatorAdapter(int $depth) {
		NavigatorBaseAdapter adapter = NavigationManager.getInst().getCurrentNavigatorAdapter($depth);
		Log.d("lg", "create  NavigatorBaseAdapter for " + $depth + " order");
		return adapter;
	}

	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rid) {
			setEditMode(true, position, view);
			setSubTitle();
			if (miniHomePosition == 2) {
				_subTitle.setText(R.string.edit_mini_premium);
			} else if (miniHomePosition == 3) {
				_subTitle.setText(R.string.edit_mini_my_apps);
			}
			return true;
		}
	};

	/**
	 * Keeps the refresh button, drag mode, adapter edit state and bottom page in step. Only
	 * section 3 puts the adapter in edit mode; section 2 always turns it off.
	 */
	private void setEditMode(boolean $isEditMode, int $position, View $view) {
		Log.i("lg", "setEditMode call, $isEditMode: " + $isEditMode + " , $position : " + $position);
		if ($isEditMode) {
			_refreshButton.setVisibility(View.GONE);
		} else {
			_refreshButton.setVisibility(View.VISIBLE);
		}
		_isEditMode = $isEditMode;
		_itemList.setDragMode($isEditMode, $position, $view);

		if (miniHomePosition == 3) {
			_adapter.setEditMode($isEditMode);
		} else if (miniHomePosition == 2) {
			_adapter.setEditMode(false);
		}

		// Edit page 1 is for section 2 and page 2 for section 3.
		if ($isEditMode) {
				_bottomBtnPage.setVisibility(View.VISIBLE);
			if (miniHomePosition == 2) {
				_bottomBtnPage.setDisplayedChild(1);
			} else if (miniHomePosition == 3) {
				_bottomBtnPage.setDisplayedChild(2);
			}
			_adapter.notifyDataSetChanged();
		} else {
			// Leaving edit mode re-attaches the long-press listener, hides the bottom page and
			// resets it to page 0.
			if (!BasePie.isDemoMode) {
				_itemList.setOnItemLongClickListener(onItemLongClickListener);
				_bottomBtnPage.setVisibility(View.GONE);
				_bottomBtnPage.setDisplayedChild(0);
			}
		}
	}

	private DragDropGridPadView.OnDropListener onDropListener = new DragDropGridPadView.OnDropListener() {
		@Override
		public void drop(int from, int to) {
			// A drop onto an item marked deleted is cancelled. Otherwise the item moves: for
			// example from 4 to 1, removing index 4 and inserting it at 1 shifts the old items 1
			// to 3 down by one.
			Log.i("lg", "drop from: " + from + " , to: " + to);
			
			AppUnit checkItem = (AppUnit) _adapter.getItem(to); 
			if(checkItem != null){
				Log.i("lg", "checkItem.isDeleted : " + checkItem.isDeleted );
				if(checkItem.isDeleted){
					return;				
				}	
			}else{
				Log.e("lg", "checkItem is null!");				
			}
			AppUnit item = _adapter.removeItemAt(from);
			_adapter.addItemAt(to, item);
			_adapter.notifyDataSetChanged();
		}
	};

	/**
	 * _isReseting must be set before showAppList so the load knows this is a reset. showAppList
	 * leaves edit mode, so edit mode is entered again afterwards.
	 */
	public void onEditResetBtnClicked(View $view) {
		Log.i("lg", "onEditResetBtnClicked");
		_isReseting = true;
		showAppList(miniHomePosition);
		setEditMode(true, -1, null);
	}

	/**
	 * Leaves edit mode, lets the adapter reorder the list, stores the result for this section and
	 * refreshes the buttons from the reordered list.
	 */
	public void onEditDoneBtnClicked(View $view) {
		setEditMode(false, -1, null);
		ArrayList<AppUnit> target = _adapter.rearrangeList(_adapter.getList());
		_adapter.removeAll();
		_adapter.setList(target);
		saveListInfoToDB(miniHomePosition, _adapter.getList());
		_adapter.notifyDataSetChanged();
		setSubTitle();
		rearrangeEditButtons(target);
		
	}

	/**
	 * Enters edit mode with no dragged item, then shows the edit title of the section.
	 */
	public void onEditModeClicked(View $view) {
		setEditMode(true, -1, null);
		setSubTitle();
		if (miniHomePosition == 2) {
			_subTitle.setText(R.string.edit_mini_premium);
		} else if (miniHomePosition == 3) {
			_subTitle.setText(R.string.edit_mini_my_apps);
		}
	}

	/**
	 * Applies an app add or delete pushed by the TV. It only changes the grid when the packet's
	 * type equals miniHomePosition, and it does nothing when the action or auid is missing.
	 */
	@Override
	protected void handleEvent_App_Change(LGNodePacket $packet) {
		Log.d("lg", "handleEvent_App_Change()");
		String kAction = $packet.getLGNodePacketWithName("action").getTextValue();
		if (kAction != null) {
			String kAppType = $packet.getLGNodePacketWithName("type").getTextValue();
			int kAppTypeIdx = ConverterUtil.stringToInt(kAppType);
			String kAuid = $packet.getLGNodePacketWithName("auid").getTextValue();
			if (kAuid != null) {
				String kName = $packet.getLGNodePacketWithName("appname").getTextValue();
				Log.d("lg", "handleEvent_App_Change, kAppTypeIdx : " + kAppTypeIdx + "   , _type: " + miniHomePosition);
				boolean needLoadIcon = false;
				// Any action other than "add" counts as a delete.
				if (kAction.equalsIgnoreCase("add")) {
					if (kAppTypeIdx == miniHomePosition) {
						Log.d("lg", "handleEvent_App_Change, ADD : " + kName);
						_adapter.addItem(kAuid, R.drawable.ic_launcher, kName);
						needLoadIcon = true;
					}
				} else {
					if (kAppTypeIdx == miniHomePosition) {
						Log.d("lg", "handleEvent_App_Change, DEL : " + kAuid);
						_adapter.deleteItem(kAuid);
					}
				}

				// The list is reordered and the buttons refreshed whenever an auid is present,
				// even if the type matched no section.
				ArrayList<AppUnit> target = _adapter.rearrangeList(_adapter.getList());
				Log.d("lg", "_adapter.getList().size(): " + _adapter.getList().size());
				Log.d("lg", "target.size(): " + target.size());
				_adapter.setList(target);
				_adapter.notifyDataSetChanged();
				rearrangeEditButtons(target);
				
				// A newly added app gets its common app info, then an icon request for index 0
				// through the callback that does not move on to further items.
				if(needLoadIcon){
					if(DiscoveredDeviceUnit.isSupportingContentNavigation){
						loadCommonAppInfo(kAuid);
					}
					loadIcon(0, "on_received_icon_image_no_iteration");					
				}
			}
		}
	}

	/**
	 * The subtitle follows the navigator's current title.
	 */
	public void setCpSubTitle(){
		_subTitle.setText(NavigationManager.getInst().getCurrentTitle());
	}

	/**
	 * Adds one grid level for the current section: a new grid with the adapter of the current
	 * type, pushed on the section stack and appended as the last child. The adapter is populated
	 * only after both, so it fills a view that is already attached.
	 */
	public void setNaviEnv(){
		Log.d("lg", "[setNaviEnv]");		
		setCpSubTitle();					
		if(miniHomePosition== 2 ){
			Log.d("lg", "_premiumCpAdapterStack.size: " + _premiumCpAdapterStack.size());					
			_navilistViewForPremium = (GridView)getLayoutInflater().inflate(R.layout.cp_navi_gridview_pad, null);
			_naviadapterForPremium = getNavigatorAdapter(NavigationManager.getInst().getCurrentType());
			_navilistViewForPremium.setAdapter(_naviadapterForPremium);
			_navilistViewForPremium.setOnItemClickListener(onNaviItemClickListener);	
			_premiumCpAdapterStack.push(_naviadapterForPremium);
			_cpNaviLayoutForPremium.addView(_navilistViewForPremium);
			_naviadapterForPremium.populate();		
		}else if(miniHomePosition== 3){
			_navilistViewForMyApps = (GridView)getLayoutInflater().inflate(R.layout.cp_navi_gridview_pad, null);
			_naviadapterForMyApps = getNavigatorAdapter(NavigationManager.getInst().getCurrentType());
			_navilistViewForMyApps.setAdapter(_naviadapterForMyApps);
			_navilistViewForMyApps.setOnItemClickListener(onNaviItemClickListener);				
			_myAppsCpAdapterStack.push(_naviadapterForMyApps);
			_cpNaviLayoutForMyApps.addView(_navilistViewForMyApps);
			_naviadapterForMyApps.populate();		
		}	
	}	
	/**
	 * Adds a detail page as the top child. The current adapter is pushed again so that the stack
	 * and the child count stay equal, and the next back step pops the right entry.
	 */
	public void setNaviEnvForDetailPage(){
		Log.d("lg", "[setNaviEnvForDetailPage]");	
		if(miniHomePosition== 2 ){	
			_premiumCpAdapterStack.push(_naviadapterForPremium);
			_naviScrollViewForPremium = (ScrollView)getLayoutInflater().inflate(R.layout.cp_navi_detail_scrollview_pad, null);
		}else if(miniHomePosition== 3){
			_myAppsCpAdapterStack.push(_naviadapterForMyApps);
			_naviScrollViewForMyApps = (ScrollView)getLayoutInflater().inflate(R.layout.cp_navi_detail_scrollview_pad, null);	
		}

		if (miniHomePosition == 2) {
			_cpNaviLayoutForPremium.addView(_naviScrollViewForPremium);
			_cpNaviLayoutForPremium.invalidate();
		} else if (miniHomePosition == 3) {
			_cpNaviLayoutForMyApps.addView(_naviScrollViewForMyApps);
			_cpNaviLayoutForMyApps.invalidate();
		}
	}	
	/**
	 * Only the subtitle changes when switching sections while a navigator is active.
	 */
	public void setNaviEnvForChangeSubMenu(){
		Log.d("lg", "[setNaviEnvForChangeSubMenu]");		
		setCpSubTitle();
	}	
	/**
	 * Drops the top adapter and makes the next one current. It must follow the removal of the
	 * matching child view in onBackPressed.
	 */
	public void setNaviEnvForBack(){
		Log.d("lg", "[setNaviEnvForBack]");						
		setCpSubTitle();
		if(miniHomePosition == 2){
			Log.d("lg","1) _premiumCpAdapterStack.size: " + _premiumCpAdapterStack.size());
			_premiumCpAdapterStack.pop();
			_naviadapterForPremium = _premiumCpAdapterStack.peek();
			if(_naviadapterForPremium == null){
				Log.e("lg","_naviadapterForPremium is null!!!");	
			}
		}else if(miniHomePosition == 3){
			_myAppsCpAdapterStack.pop();
			_naviadapterForMyApps = _myAppsCpAdapterStack.peek();
			if(_naviadapterForMyApps == null){
				Log.e("lg","_naviadapterForMyApps is null!!!");	
			}
		}
	}
	
	/**
	 * Replaces the top child of the section container with a detail grid that uses the current
	 * adapter, and hides the level grid so only the new one shows.
	 */
	public void showNaviDetailLayout(){
		Log.d("lg", "[showNaviDetailLayout]");		
		if(miniHomePosition == 2){
			Log.d("lg", "_cpNaviLayout.removeViewAt: " + (_cpNaviLayoutForPremium.getChildCount()-1));
			_cpNaviLayoutForPremium.removeViewAt(_cpNaviLayoutForPremium.getChildCount()-1);
			_naviListViewForDetailForPremium = (GridView)getLayoutInflater().inflate(R.layout.cp_navi_detail_gridview_pad, null);
			if(_navilistViewForPremium != null){
				_navilistViewForPremium.setVisibility(View.GONE);
			}
			_naviListViewForDetailForPremium.setAdapter(_naviadapterForPremium);
			_cpNaviLayoutForPremium.addView(_naviListViewForDetailForPremium);
			_naviListViewForDetailForPremium.invalidate();
			Log.d("lg", "_cpNaviLayoutForPremium.getChildCount : " + _cpNaviLayoutForPremium.getChildCount());
		}else if(miniHomePosition == 3){
			Log.d("lg", "_cpNaviLayout.removeViewAt: " + (_cpNaviLayoutForMyApps.getChildCount()-1));
			_cpNaviLayoutForMyApps.removeViewAt(_cpNaviLayoutForMyApps.getChildCount()-1);
			_naviListViewForDetailForMyApps = (GridView)getLayoutInflater().inflate(R.layout.cp_navi_detail_gridview_pad, null);
			if(_navilistViewForMyApps != null){
				_navilistViewForMyApps.setVisibility(View.GONE);	
			}
			_naviListViewForDetailForMyApps.setAdapter(_naviadapterForMyApps);
			_cpNaviLayoutForMyApps.addView(_naviListViewForDetailForMyApps);
			_naviListViewForDetailForMyApps.invalidate();
			
		}
	}

	/**
	 * Picks the bottom page: the edit page while editing, page 3 when every app is marked deleted,
	 * and no page otherwise.
	 */
	protected void rearrangeEditButtons(ArrayList<AppUnit> appList){
		boolean isAllDeleted = isAllDeleted(appList);
		Log.d("lg", "isAllDeleted : " + isAllDeleted + " , _isEditMode : " + _isEditMode);
		
		if(_isEditMode){
				_bottomBtnPage.setVisibility(View.VISIBLE);
			if (miniHomePosition == 2) {
				_bottomBtnPage.setDisplayedChild(1);
			} else if (miniHomePosition == 3) {
				_bottomBtnPage.setDisplayedChild(2);
			}
		}else if(isAllDeleted){
			Log.d("lg", "EDIT_MODE_EMPTY");
			_bottomBtnPage.setVisibility(View.VISIBLE);
			_bottomBtnPage.setDisplayedChild(3);
		}else{
			Log.d("lg", "not EDIT_MODE_EMPTY");
			_bottomBtnPage.setVisibility(View.GONE);						
		}
	}

	@Override
	public void setAppInfo(AppUnit $appUnit) {
		Log.d("lg", "[setAppInfo]");
		if(_adapter == null){
			Log.e("lg", "[setAppInfo] _adapter is null! so return");
			return;
		} 
		if($appUnit != null){
			ArrayList<AppUnit> kList = _adapter.getList();
			for(AppUnit unit : kList){
				if(!StringUtil.isNull(unit.auid)){
					Log.d("lg", "unit.auid: " + unit.auid + " , $appUnit.auid: " + $appUnit.auid);		
					if($appUnit.auid.equals(unit.auid)){
						if($appUnit.cpid != null){
							unit.cpid = $appUnit.cpid;	
						}
						unit.isAdultApp = $appUnit.isAdultApp;
						
						Log.d("lg", "app info changed! name: " + unit.name + " , cpid : " +unit.cpid + " , unit.isAdultApp: " + unit.isAdultApp);
					}
				}
			}			
			_adapter.notifyDataSetChanged();
		}else{
			Log.e("lg", "[setAppInfo] $appUnit is null! so return");
		}
	}

	/**
	 * An empty or null text hides the message. On a tablet the text size depends on whether
	 * BasePie.isGPad reports true, and otherwise scales with display density.
	 */
	public void showDemoMsg(String $str) {
		if (StringUtil.isNull($str)) {
			_demoMsg.setVisibility(View.GONE);
		} else {
			_demoMsg.setVisibility(View.VISIBLE);
			if (BasePie.isPad) {
				Log.i("================>", "size: " + getBaseContext().getResources().getDisplayMetrics().density);
				if (BasePie.isGPad()) {
					_demoMsg.setTextSize(14F);
				} else {
					_demoMsg.setTextSize(20F * getBaseContext().getResources().getDisplayMetrics().density);
				}
			}
			_demoMsg.setText($str);
		}
	}

	/**
	 * Switches to position 4: it empties the app grid, hides any open navigator, then shows the
	 * program view or, in demo mode, the disabled overlay and a hint.
	 */
	@Override
	public void showNowAndHot() {
		miniHomePosition = 4;
		touchPadButton.setVisibility(View.VISIBLE);
		setSubTitle();
		_adapter.removeAll();
		_adapter.notifyDataSetChanged();
		boolean isActive = checkContentNavigationView();

		if(isActive){
			_cpNaviLayoutForPremium.setVisibility(View.GONE);
			_cpNaviLayoutForMyApps.setVisibility(View.GONE);
			setNaviEnvForChangeSubMenu();
		}
		
		if (BasePie.isDemoMode) {
			findViewById(R.id.smartshare_disable_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_now_hot).setVisibility(View.VISIBLE);
			showDemoMsg(getString(R.string.please_connect_nownhot_1) + "\n" + getString(R.string.please_connect_nownhot_2) + "\n\n(" + getString(R.string.please_connect_diff_model) + ")");
		}else{
			_layoutNowNHot = (NowAndHotPadView)findViewById(R.id.layout_now_hot);
			_layoutNowNHot.setVisibility(View.VISIBLE);
			_layoutNowNHot.setNowAndHotPadListener(nowAndHotPadListener);
		}
	}

	
	/**
	 * Lets the program view open a description, which moves to position 8.
	 */
	private NowAndHotPadListener nowAndHotPadListener = new NowAndHotPadListener() {
		@Override
		public void showDescription(String $programId, String $contentType) {
			showNowAndHotDescription($programId, $contentType);	
		}
	};

	
	@Override
	protected void showNowAndHotDescription(String $programId, String $contentType){
		miniHomePosition = 8;
		_refreshButton.setVisibility(View.INVISIBLE);
		touchPadButton.setVisibility(View.VISIBLE);
		setSubTitle();  
		_adapter.removeAll();
		_adapter.notifyDataSetChanged(); 
		boolean isActive = checkContentNavigationView();
		if(isActive){
			_cpNaviLayoutForPremium.setVisibility(View.GONE);
			_cpNaviLayoutForMyApps.setVisibility(View.GONE);
			setNaviEnvForChangeSubMenu();
		}
		if(_layoutNowNHot != null){
			_layoutNowNHot.setVisibility(View.INVISIBLE);
		}
		 
		_layoutNowNHotDescription  = (NowAndHotDescriptionPadView)findViewById(R.id.layout_now_hot_description);
		_layoutNowNHotDescription.setView($programId, $contentType);
		
		_layoutNowNHotDescription.setVisibility(View.VISIBLE);
	}

	/**
	 * Disables the watch-on-TV button of the description view.
	 */
	@Override
	protected void setEnableTvShowButton(boolean $flag){
		_layoutNowNHotDescription.setTVSeeButtonEnable(false);
	}
	/**
	 * Passes the channel numbers on to the description view, which decides the button state.
	 */
	@Override
	protected void setEnableTvShowButton(String $major, String $minor){
		_layoutNowNHotDescription.setEnableTvShowButton($major	,$minor);
	}

	/**
	 * Switches to position 5: it empties the grid, hides any navigator, then starts slot polling
	 * on a real TV or shows the disabled overlay in demo mode.
	 */
	@Override
	public void showSmartShare() {
		miniHomePosition = 5;
		_refreshButton.setVisibility(View.INVISIBLE);
		touchPadButton.setVisibility(View.VISIBLE);
		setSubTitle();
		_adapter.removeAll();
		_adapter.notifyDataSetChanged();
		boolean isActive = checkContentNavigationView();
		if(isActive){
			_cpNaviLayoutForPremium.setVisibility(View.GONE);
			_cpNaviLayoutForMyApps.setVisibility(View.GONE);
			setNaviEnvForChangeSubMenu();
		}
		findViewById(R.id.layout_smartshare).setVisibility(View.VISIBLE);

		if (!BasePie.isDemoMode) {
			startSmartShareSlotRequestTimer();
		} else {
			findViewById(R.id.smartshare_disable_layout).setVisibility(View.VISIBLE);

			// The overlay forwards touches to the swipe detector, so swipes still work in demo
			// mode.
			findViewById(R.id.smartshare_disable_layout).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					_gesture.onTouchEvent(event);
					return false;
				}
			});
			showDemoMsg(getString(R.string.please_connect_smartshare_1) + "\n" + getString(R.string.please_connect_smartshare_2) + "\n\n(" + getString(R.string.please_connect_diff_model) + ")");
		}

		// Binds the current tab's view to the shared list or grid. The default deliberately falls
		// through into the movie case after resetting the mode.
		switch (smartShareMode) {
		default:
			// unknown mode falls back to the movie tab
			smartShareMode = SMARTSHARE_MOVIE_MODE;
		case SMARTSHARE_MOVIE_MODE:
			sendLogEvent(BaseNumber.LogId.SMARTSHARE_VIDEO);
			findViewById(R.id.smartshare_listview).setVisibility(View.VISIBLE);
			findViewById(R.id.smartshare_gridview).setVisibility(View.INVISIBLE);
			_smartShare_sort_btn.setVisibility(View.INVISIBLE);
			_smartShare_order_name_btn.setVisibility(View.VISIBLE);
			_smartShare_order_time_btn.setVisibility(View.VISIBLE);
			_movieView.set(this, (ListView) findViewById(R.id.smartshare_listview), this.getResources(), 10);
			_movieView.setGestureDetector(_gesture);
			_movieView.UpdateView();

			break;
		case SMARTSHARE_PHOTO_MODE:
			sendLogEvent(BaseNumber.LogId.SMARTSHARE_PHOTO);
			findViewById(R.id.smartshare_listview).setVisibility(View.INVISIBLE);
			findViewById(R.id.smartshare_gridview).setVisibility(View.VISIBLE);
			_smartShare_sort_btn.setVisibility(View.VISIBLE);
			_smartShare_order_name_btn.setVisibility(View.VISIBLE);
			_smartShare_order_time_btn.setVisibility(View.VISIBLE);
			Display display = getWindowManager().getDefaultDisplay();
			// The photo grid gets a left space of two thirds of the screen width less 130; for
			// example width 1200 gives 400, then 800, then 670.
			int leftspace = (int) (display.getWidth() / 3);
			leftspace = leftspace * 2;
			leftspace = leftspace - 130;
			_photoView.set(this, (GridView) findViewById(R.id.smartshare_gridview), this.getResources(), 16,
					leftspace);
			_photoView.setGestureDetector(_gesture);
			_photoView.UpdateView();

			break;
		case SMARTSHARE_MUSIC_MODE:
			sendLogEvent(BaseNumber.LogId.SMARTSHARE_MUSIC);
			findViewById(R.id.smartshare_listview).setVisibility(View.VISIBLE);
			findViewById(R.id.smartshare_gridview).setVisibility(View.INVISIBLE);
			_smartShare_sort_btn.setVisibility(View.VISIBLE);
			_smartShare_order_name_btn.setVisibility(View.VISIBLE);
			_smartShare_order_time_btn.setVisibility(View.VISIBLE);
			_musicView.set(this, (ListView) findViewById(R.id.smartshare_listview), this.getResources(), 10);
			_musicView.setGestureDetector(_gesture);
			_musicView.UpdateView();

			break;

		case SMARTSHARE_RECORD_MODE:
			sendLogEvent(BaseNumber.LogId.SMARTSHARE_RECORD);			
			findViewById(R.id.smartshare_listview).setVisibility(View.VISIBLE);
			findViewById(R.id.smartshare_gridview).setVisibility(View.INVISIBLE);
			_smartShare_sort_btn.setVisibility(View.INVISIBLE);
			_smartShare_order_name_btn.setVisibility(View.VISIBLE);
			_smartShare_order_time_btn.setVisibility(View.VISIBLE);
			_recordView.set(this, (ListView) findViewById(R.id.smartshare_listview), this.getResources(), 10);
			_recordView.setGestureDetector(_gesture);
			_recordView.UpdateView();
			break;
		}
	}

	// handle TV's event
	@Override
	public void handleEventFromTV(String $result) {
		// The base class sees every event first. Only the four media events are handled here, and
		// only at position 5. Parse errors are swallowed so one bad packet cannot stop the screen.
		super.handleEventFromTV($result);
		try {
			LGNodePacket kPacket = ResponseXmlParser.parseEventXml($result);
			String kName = kPacket.getLGNodePacketWithName("name").getTextValue();
			if (kName == null) {
				Log.e("lg", "[error] kName is null. so return!");
			} else {
				if (kName.equalsIgnoreCase("SmartShareDBIsReady")) {
					if (miniHomePosition == 5) {
						String kDetail = kPacket.getLGNodePacketWithName("detail").getTextValue();
						String kCmdKey = kPacket.getLGNodePacketWithName("commandKey").getTextValue();
						String kNumOfItems = kPacket.getLGNodePacketWithName("numOfItems").getTextValue();
						handleEvent_SmartShareDBIsReady(kDetail, kCmdKey, kNumOfItems);
					}
				} else if (kName.equalsIgnoreCase("SmartShareDBIsOutdated")) {
					if (miniHomePosition == 5) {
						handleEvent_SmartShareDBIsOutdated();
					}
				} else if (kName.equalsIgnoreCase("SmartSharePlayItemsNotice")) {
					if (miniHomePosition == 5) {
						String kDetail = kPacket.getLGNodePacketWithName("detail").getTextValue();
						handleEvent_SmartSharePlayItems_Callback(kDetail);
					}
				} else if (kName.equalsIgnoreCase("SmartShareSlotNotice")) {
					if (miniHomePosition == 5) {
						String kDetail = kPacket.getLGNodePacketWithName("detail").getTextValue();
						handleEvent_SmartShareSlotNotice_Callback(kDetail);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Passes the ready notice to the current tab's view.
	 */
	protected void handleEvent_SmartShareDBIsReady(String $detail, String $cmdkey, String $numOfItems) {
		switch (smartShareMode) {
		case SMARTSHARE_MOVIE_MODE:
			_movieView.handleEvent_SmartShareDBIsReady($detail, $cmdkey, $numOfItems);
			break;
		case SMARTSHARE_PHOTO_MODE:
			_photoView.handleEvent_SmartShareDBIsReady($detail, $cmdkey, $numOfItems);
			break;
		case SMARTSHARE_MUSIC_MODE:
			_musicView.handleEvent_SmartShareDBIsReady($detail, $cmdkey, $numOfItems);
			break;
		case SMARTSHARE_RECORD_MODE:
			_recordView.handleEvent_SmartShareDBIsReady($detail, $cmdkey, $numOfItems);
			break;
		default:
			smartShareMode = SMARTSHARE_MOVIE_MODE;
			_movieView.handleEvent_SmartShareDBIsReady($detail, $cmdkey, $numOfItems);
			break;
		}
	}

	/**
	 * Tells the current tab's view that its data is outdated.
	 */
	protected void handleEvent_SmartShareDBIsOutdated() {
		switch (smartShareMode) {
		case SMARTSHARE_MOVIE_MODE:
			_movieView.handleEvent_SmartShareDBIsOutdated();
			break;
		case SMARTSHARE_PHOTO_MODE:
			_photoView.handleEvent_SmartShareDBIsOutdated();
			break;
		case SMARTSHARE_MUSIC_MODE:
			_musicView.handleEvent_SmartShareDBIsOutdated();
			break;
		case SMARTSHARE_RECORD_MODE:
			_recordView.handleEvent_SmartShareDBIsOutdated();
			break;
		default:
			smartShareMode = SMARTSHARE_MOVIE_MODE;
			_movieView.handleEvent_SmartShareDBIsOutdated();
			break;
		}
	}

	/**
	 * On "ok" the selection of the current tab is cleared, and the touch pad is shown. The movie
	 * and record tabs also update the play position of their first selected item before clearing.
	 * The other details show a matching popup, and a null detail does nothing.
	 */
	protected void handleEvent_SmartSharePlayItems_Callback(String $detail) {
		if ($detail != null) {
			if ($detail.equalsIgnoreCase("ok")) {
				//success
				
				switch (smartShareMode) {
				case SMARTSHARE_MOVIE_MODE:
					_movieView.firstSelectItemPlayPositionUpdateForce();
					_movieView.selectAllItem(false);
					break;
				case SMARTSHARE_PHOTO_MODE:
					_photoView.selectAllItem(false);
					break;
				case SMARTSHARE_MUSIC_MODE:
					_musicView.selectAllItem(false);
					break;
				case SMARTSHARE_RECORD_MODE:
					_recordView.firstSelectItemPlayPositionUpdateForce();
					_recordView.selectAllItem(false);
					break;
				default:
					smartShareMode = SMARTSHARE_MOVIE_MODE;
					_movieView.firstSelectItemPlayPositionUpdateForce();
					_movieView.selectAllItem(false);
					break;
				}
				
				showTouchPad(true);
			}else if ($detail.equalsIgnoreCase("UNAVAILABLE_STATE")){
				EtcUtil.showCommonPopupView(this, getResources().getString(R.string.app_execute_unavailable_1) + "\n" +getResources().getString(R.string.app_execute_unavailable_2), getResources().getString(R.string.btn_ok));
			}else if ($detail.equalsIgnoreCase("IPMODE")){
				EtcUtil.showCommonPopupView(this, getResources().getString(R.string.minihome_u_plus_tv) , getResources().getString(R.string.btn_ok));
			}else {
				// fail
				EtcUtil.showCommonPopupView(this, getResources().getString(R.string.app_execute_fail) , getResources().getString(R.string.btn_ok));
			}
		}
	}

	/**
	 * The state is stored before anything else, so isGainedSmartShareSlotState sees it. "FULL"
	 * stops polling and shows a message; any other state goes to the current tab's view.
	 */
	protected void handleEvent_SmartShareSlotNotice_Callback(String $detail) {
		setSmartShareSlotState($detail);
		if ($detail.equalsIgnoreCase("FULL")) {
			PopupMsg_SmartShareStateFull();
		} else {
			switch (smartShareMode) {
			case SMARTSHARE_MOVIE_MODE:
				_movieView.handleEvent_SmartShareSlotNotice_Callback($detail);
				break;
			case SMARTSHARE_PHOTO_MODE:
				_photoView.handleEvent_SmartShareSlotNotice_Callback($detail);
				break;
			case SMARTSHARE_MUSIC_MODE:
				_musicView.handleEvent_SmartShareSlotNotice_Callback($detail);
				break;
			case SMARTSHARE_RECORD_MODE:
				_recordView.handleEvent_SmartShareSlotNotice_Callback($detail);
				break;
			default:
				smartShareMode = SMARTSHARE_MOVIE_MODE;
				
				_movieView.handleEvent_SmartShareSlotNotice_Callback($detail);
				break;
			}
		}
	}

	/**
	 * Demo mode always counts as having the slot. Otherwise only the stored state "GAINED" counts.
	 */
	protected Boolean isGainedSmartShareSlotState() {
		if (BasePie.isDemoMode) {
			return true;
		} else {
			return getSmartShareSlotState().equalsIgnoreCase("GAINED");
		}
	}

	/**
	 * Runs on the Timer's own thread and asks the TV for the slot through mTVCntller. The answer
	 * arrives in OnCmdSendResult.
	 */
	class getSlotRequestTask extends TimerTask {
		@Override
		public void run() {
			mTVCntller.cmdSmartShareSlotRequest(true);
		}
	}

	/**
	 * Last slot state from the TV. "ERROR" means none, and stopping the timer resets it to that.
	 */
	protected String mSlotState = "ERROR";
	/**
	 * Non-null only while polling runs; the null check keeps a second start from creating a second
	 * timer.
	 */
	protected Timer mSlotRequestTimer = null;

	public void startSmartShareSlotRequestTimer() {
		if (mSlotRequestTimer == null) {
			mSlotRequestTimer = new Timer();
			getSlotRequestTask mtask = new getSlotRequestTask();
			// The first request goes out after 500 ms, then one every 5000 ms.
			mSlotRequestTimer.schedule(mtask, 500, 5000);
		}
	}

	public void setSmartShareSlotState(String $state) {
		mSlotState = $state;
	}

	public String getSmartShareSlotState() {
		return mSlotState;
	}

	/**
	 * Stops polling if it runs, then always tells the TV to release the slot and resets the state.
	 */
	protected void endSmartShareSlotRequestTimer() {
		if(mSlotRequestTimer != null){
			mSlotRequestTimer.cancel();	
		}	
		mSlotRequestTimer = null;
		new TVController().cmdSmartShareSlotRequest(false);
		mSlotState = "ERROR";
	}

	/**
	 * Controller whose command results come back to OnCmdSendResult by name. It is created in
	 * setSmartShareLayout, before the timer can use it.
	 */
	public TVController mTVCntller = null;
	
	/**
	 * A ROAP error "400" stops polling without sending a release, and resets the state.
	 */
	public void OnCmdSendResult(String $result) {
		LGNodePacket kPacket = ResponseXmlParser.parseEnvelopeXml($result);
		if(kPacket != null){
			if(kPacket.getROAPError().equalsIgnoreCase("400")){
				if (mSlotRequestTimer != null) {
					mSlotRequestTimer.cancel();
				}
				mSlotRequestTimer = null;
				mSlotState = "ERROR";	
			}	
		}
	}
	
	@Override
	protected void onPause() {
		// Polling stops when the screen is paused; onResume starts it again for position 5.
		if (!BasePie.isDemoMode) {
			endSmartShareSlotRequestTimer();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back at position 5 on a real TV, polling restarts and the current tab's view resumes.
		// Position 8 re-enables the watch-on-TV button instead.
		if (miniHomePosition == 5) {
			if (!BasePie.isDemoMode) {
				startSmartShareSlotRequestTimer();

				switch (smartShareMode) {
				case SMARTSHARE_MOVIE_MODE:
					_movieView.resume();
					break;
				case SMARTSHARE_PHOTO_MODE:
					_photoView.resume();
					break;
				case SMARTSHARE_MUSIC_MODE:
					_musicView.resume();
					break;
				case SMARTSHARE_RECORD_MODE:
					_recordView.resume();
					break;
				default:
					smartShareMode = SMARTSHARE_MOVIE_MODE;
					_movieView.resume();
					break;
				}
			}
		}
		else if (miniHomePosition == 8){
			if(_layoutNowNHotDescription != null){
				_layoutNowNHotDescription.activateTvSeeButton();
			}	
		}
	}

	/**
	 * Wires every media control once: four tabs with the movie tab selected, the play and resume
	 * buttons, refresh, select-all, sort and the two order radios. The play and resume bars start
	 * hidden.
	 */
	private void setSmartShareLayout() {
		mTVCntller = new TVController(this, "OnCmdSendResult");
		_smartShare_movieTab = (ImageButton) findViewById(R.id.smartshare_tabbtn_movie);
		_smartShare_photoTab = (ImageButton) findViewById(R.id.smartshare_tabbtn_photo);
		_smartShare_musicTab = (ImageButton) findViewById(R.id.smartshare_tabbtn_music);
		_smartShare_recordTab = (ImageButton) findViewById(R.id.smartshare_tabbtn_record);

		_smartShare_movieTab.setBackgroundResource(R.drawable.b_smartshare_tab_bg);
		_smartShare_photoTab.setBackgroundResource(R.drawable.b_smartshare_tab_bg_normal);
		_smartShare_musicTab.setBackgroundResource(R.drawable.b_smartshare_tab_bg_normal);
		_smartShare_recordTab.setBackgroundResource(R.drawable.b_smartshare_tab_bg_normal);

		_smartShare_movieTab.setImageResource(R.drawable.b_tab_icon_movie);
		_smartShare_photoTab.setImageResource(R.drawable.b_tab_icon_photo);
		_smartShare_musicTab.setImageResource(R.drawable.b_tab_icon_music);
		_smartShare_recordTab.setImageResource(R.drawable.b_tab_icon_rec);

		_smartShare_movieTab.setSelected(true);
		_smartShare_photoTab.setSelected(false);
		_smartShare_musicTab.setSelected(false);
		_smartShare_recordTab.setSelected(false);

		_smartShare_movieTab.setOnClickListener(onSmartShareTabBtnClickListener);
		_smartShare_photoTab.setOnClickListener(onSmartShareTabBtnClickListener);
		_smartShare_musicTab.setOnClickListener(onSmartShareTabBtnClickListener);
		_smartShare_recordTab.setOnClickListener(onSmartShareTabBtnClickListener);

		_smartShare_layout = (View) findViewById(R.id.smartshare_layout_control);

		_smartShare_play_layout = (View) findViewById(R.id.smartshare_layout_play_control);
		_smartShare_playOnlyBtn = (Button) findViewById(R.id.smartshare_playButton);
		_smartShare_resume_layout = (View) findViewById(R.id.smartshare_layout_resume_control);
		_smartShare_resumeBtn = (Button) findViewById(R.id.smartshare_resumeButton);
		_smartShare_playBtn = (Button) findViewById(R.id.smartshare_playButton2);
		_smartShare_playOnlyBtn.setOnClickListener(onTVActionBtnClickListener);
		_smartShare_resumeBtn.setOnClickListener(onTVResumeBtnClickListener);
		_smartShare_playBtn.setOnClickListener(onTVActionBtnClickListener);

		_smartShare_refreshBtn = (ImageButton) findViewById(R.id.smartshare_btn_toolbar_refresh);
		_smartShare_refreshBtn.setOnClickListener(onRefreshBtnClickListener);

		_smartShare_play_layout.setVisibility(View.GONE);
		_smartShare_resume_layout.setVisibility(View.GONE);

		_smartShare_selectAll_Layout = (View) findViewById(R.id.smartshare_layout_select_all);
		_smartShare_selectAll_btn = (CheckBox) findViewById(R.id.smartshare_btn_select_all);
		_smartShare_selectAll_Layout.setOnClickListener(onSelectAllBtnClickListener);
		_smartShare_selectAll_btn.setOnClickListener(onSelectAllBtnClickListener);

		_smartShare_sort_btn = (Button) findViewById(R.id.smartshare_btn_toolbar_sort);
		_smartShare_sort_btn.setOnClickListener(onSortBtnClickListener);
		_smartShare_order_time_btn = (RadioButton) findViewById(R.id.smartshare_radio_ordering_date);
		_smartShare_order_name_btn = (RadioButton) findViewById(R.id.smartshare_radio_ordering_name);

		_smartShare_order_time_btn.setOnClickListener(onOrderTimeBtnClickListener);
		_smartShare_order_name_btn.setOnClickListener(onOrderNameBtnClickListener);
	}

	/**
	 * Shows or hides the play controls from the number of checked items in the current tab. With
	 * none checked, the bars go away and the touch pad comes back.
	 */
	public void UpdateTVActionBtnView() {
		int nCnt;
		switch (smartShareMode) {
		case SMARTSHARE_MOVIE_MODE:
			nCnt = _movieView.m_Adapter.checkedItemCnt;
			break;
		case SMARTSHARE_PHOTO_MODE:
			nCnt = _photoView.m_Adapter.checkedItemCnt;
			break;
		case SMARTSHARE_MUSIC_MODE:
			nCnt = _musicView.m_Adapter.checkedItemCnt;
			break;
		case SMARTSHARE_RECORD_MODE:
			nCnt = _recordView.m_Adapter.checkedItemCnt;
			break;
		default:
			smartShareMode = SMARTSHARE_MOVIE_MODE;
			nCnt = _movieView.m_Adapter.checkedItemCnt;
			break;
		}

		if (nCnt <= 0) {
			_smartShare_play_layout.setAnimation(null);
			_smartShare_play_layout.setVisibility(View.GONE);
			_smartShare_resume_layout.setVisibility(View.GONE);
			_smartShare_layout.setVisibility(View.GONE);
			touchPadButton.setVisibility(View.VISIBLE);
		} else {
			// When neither bar is already showing, the play bar slides up first and the full
			// controls appear when the animation ends. Otherwise they are shown at once. The touch
			// pad is hidden in both cases.
			if (_smartShare_resume_layout.isShown() == false && _smartShare_play_layout.isShown() == false) {
				_smartShare_play_layout.setVisibility(View.VISIBLE);
				Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.smartshare_ani_slide_from_bottom);
				_smartShare_play_layout.startAnimation(slideUp);
				slideUp.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						_smartShare_resume_layout.setVisibility(View.INVISIBLE);
						_smartShare_play_layout.setVisibility(View.VISIBLE);
						_smartShare_layout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
				
			} else {
				_smartShare_resume_layout.setVisibility(View.INVISIBLE);
				_smartShare_play_layout.setVisibility(View.VISIBLE);
				_smartShare_layout.setVisibility(View.VISIBLE);
			}
			touchPadButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Stops polling and releases the slot before telling the user that the TV has no free slot.
	 * The dialog's listeners do nothing.
	 */
	public void PopupMsg_SmartShareStateFull() {
		endSmartShareSlotRequestTimer();
		PopupUtil.showMessageDialogWithCancelListener(this, null, getResources().getString(R.string.smartshare_full_message), onNoGainedClickListener,
				getResources().getString(R.string.btn_ok), null, null, onNoGainedCancelListener);
	}
	
	/**
	 * Switching to a tab sets the mode, the selected state and background of each tab, and the
	 * list or grid, then rebinds that tab's view. Tapping the tab already shown does nothing.
	 */
	private View.OnClickListener onSmartShareTabBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (v.equals(_smartShare_movieTab)) {
				if (smartShareMode != SMARTSHARE_MOVIE_MODE) {
					smartShareMode = SMARTSHARE_MOVIE_MODE;
					_smartShare_movieTab.setSelected(true);
					_smartShare_photoTab.setSelected(false);
					_smartShare_musicTab.setSelected(false);
					_smartShare_recordTab.setSelected(false);

					_smartShare_movieTab.setBackgroundResource(R.drawable.b_smartshare_tab_bg);
					_smartShare_photoTab.setBackgroundResource(R.drawable.b_smartshare_tab_bg_normal);
					_smartShare_musicTab.setBackgroundResource(R.drawable.b_smartshare_tab_bg_normal);
					_smartShare_recordTab.setBackgroundResource(R.drawable.b_smartshare_tab_bg_normal);

					findViewById(R.id.smartshare_listview).setVisibility(View.VISIBLE);
					findViewById(R.id.smartshare_gridview).setVisibility(View.INVISIBLE);

					_smartShare_sort_btn.setVisibility(View.INVISIBLE);
					_smartShare_order_name_btn.setVisibility(View.VISIBLE);
					_smartShare_order_time_btn.setVisibility(View.VISIBLE);
					_movieView.set(MiniHomePadActivity.this, (ListView) findViewById(R.id.smartshare_listview), MiniHomePadActivity.this.getResources(), 10);
					_movieView.setGestureDetector(_gesture);
					_movieView.UpdateView();

				}
			} else if (v.equals(_smartShare_photoTab)) {
				if (smartShareMode != SMARTSHARE_PHOTO_MODE) {
					smartShareMode = SMARTSHARE_PHOTO_MODE;
					_smartShare_movieTab.setSelected(false);
					_smartShare_photoTab.setSelected(true);
					_smartShare_musicTab.setSelected(false);
					_smartShare_recordTab.setSelected(false);

					_smartShare_movieTab.setBackgroundResource(R.drawable.b_smartshare_tab_bg_normal);
					_smartShare_photoTab.setBackgroundResource(R.drawable.b_smartshare_tab_bg);
					_smartShare_musicTab.setBackgroundResource(R.drawable.b_smartshare_tab_bg_normal);
					_smartShare_recordTab.setBackgroundResource(R.drawable.b_smartshare_tab_bg_normal);

					findViewById(R.id.smartshare_listview).setVisibility(View.INVISIBLE);
					findViewById(R.id.smartshare_gridview).setVisibility(View.VISIBLE);

					_smartShare_sort_btn.setVisibility(View.VISIBLE);
					_smartShare_order_name_btn.setVisibility(View.VISIBLE);
					_smartShare_order_time_btn.setVisibility(View.VISIBLE);
					
					// Same left-space calculation as in showSmartShare, so both paths give the
					// photo grid the same layout.
					Display display = getWindowManager().getDefaultDisplay();
					int leftspace = (int) (display.getWidth() / 3);
					leftspace = leftspace * 2;
					leftspace = leftspace - 130;
					_photoView.set(MiniHomePadActivity.this, (GridView) findViewById(R.id.smartshare_gridview), MiniHomePadActivity.this.getResources(), 16, leftspace);
					_photoView.setGestureDetector(_gesture);
					_photoView.UpdateView();

				}
			} else if (v.equals(_smartShare_musicTab)) {
				if (smartShareMode != SMARTSHARE_MUSIC_MODE) {
					smartShareMode = SMARTSHARE_MUSIC_MODE;
					_smartShare_movieTab.setSelected(false);
					_smartShare_photoTab.setSelected(false);
					_smartShare_musicTab.setSelected(true);
					_smartShare_recordTab.setSelected(false);

					_smartShare_movieTab.setBackgroundResource(R.drawable.b_smartshare_tab_bg_normal);
					_smartShare_photoTab.setBackgroundResource(R.drawable.b_smartshare_tab_bg_normal);
					_smartShare_musicTab.setBackgroundResource(R.drawable.b_smartshare_tab_bg);
					_smartShare_recordTab.setBackgroundResource(R.drawable.b_smartshare_tab_bg_normal);

					findViewById(R.id.smartshare_listview).setVisibility(View.VISIBLE);
					findViewById(R.id.smartshare_gridview).setVisibility(View.INVISIBLE);

					_smartShare_sort_btn.setVisibility(View.VISIBLE);
					_smartShare_order_name_btn.setVisibility(View.VISIBLE);
					_smartShare_order_time_btn.setVisibility(View.VISIBLE);
					
					_musicView.set(MiniHomePadActivity.this, (ListView) findViewById(R.id.smartshare_listview), MiniHomePadActivity.this.getResources(), 10);
					_musicView.setGestureDetector(_gesture);
					_musicView.UpdateView();

				}
			} else if (v.equals(_smartShare_recordTab)) {
				if (smartShareMode != SMARTSHARE_RECORD_MODE) {
					smartShareMode = SMARTSHARE_RECORD_MODE;
					_smartShare_movieTab.setSelected(false);
					_smartShare_photoTab.setSelected(false);
					_smartShare_musicTab.setSelected(false);
					_smartShare_recordTab.setSelected(true);

					_smartShare_movieTab.setBackgroundResource(R.drawable.b_smartshare_tab_bg_normal);
					_smartShare_photoTab.setBackgroundResource(R.drawable.b_smartshare_tab_bg_normal);
					_smartShare_musicTab.setBackgroundResource(R.drawable.b_smartshare_tab_bg_normal);
					_smartShare_recordTab.setBackgroundResource(R.drawable.b_smartshare_tab_bg);

					findViewById(R.id.smartshare_listview).setVisibility(View.VISIBLE);
					findViewById(R.id.smartshare_gridview).setVisibility(View.INVISIBLE);

					_smartShare_sort_btn.setVisibility(View.INVISIBLE);
					_smartShare_order_name_btn.setVisibility(View.VISIBLE);
					_smartShare_order_time_btn.setVisibility(View.VISIBLE);
					
					_recordView.set(MiniHomePadActivity.this, (ListView) findViewById(R.id.smartshare_listview), MiniHomePadActivity.this.getResources(), 10);
					_recordView.setGestureDetector(_gesture);
					_recordView.UpdateView();

				}
			}
		}
	};

	/**
	 * Empty handlers for the slot-full dialog; closing it has no further effect.
	 */
	protected DialogInterface.OnClickListener onNoGainedClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	};

	protected DialogInterface.OnCancelListener onNoGainedCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};
	
	/**
	 * Play, shared by both play buttons, goes to the current tab's view.
	 */
	private View.OnClickListener onTVActionBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (smartShareMode) {
			case SMARTSHARE_MOVIE_MODE:
				_movieView.play();
				break;
			case SMARTSHARE_RECORD_MODE:
				_recordView.play();
				break;
			case SMARTSHARE_PHOTO_MODE:
				_photoView.play();
				break;
			case SMARTSHARE_MUSIC_MODE:
				_musicView.play();
				break;
			default:
				smartShareMode = SMARTSHARE_MOVIE_MODE;
				_movieView.play();
				break;
			}
		}
	};

	/**
	 * Resume play exists only for the movie and record tabs; for photo and music the button does
	 * nothing.
	 */
	private View.OnClickListener onTVResumeBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (smartShareMode) {
			case SMARTSHARE_MOVIE_MODE:
				_movieView.resumeplay();
				break;
			case SMARTSHARE_RECORD_MODE:
				_recordView.resumeplay();
				break;
			case SMARTSHARE_PHOTO_MODE:
				break;
			case SMARTSHARE_MUSIC_MODE:
				break;
			default:
				smartShareMode = SMARTSHARE_MOVIE_MODE;
				_movieView.resumeplay();
				break;
			}
		}
	};

	/**
	 * Toggles select-all in the current tab: everything is selected unless everything already is.
	 */
	private View.OnClickListener onSelectAllBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (smartShareMode) {
			case SMARTSHARE_MOVIE_MODE:
				_movieView.selectAllItem(_movieView.isSelectAll() ? false : true);
				break;
			case SMARTSHARE_PHOTO_MODE:
				_photoView.selectAllItem(_photoView.isSelectAll() ? false : true);
				break;
			case SMARTSHARE_MUSIC_MODE:
				_musicView.selectAllItem(_musicView.isSelectAll() ? false : true);
				break;
			case SMARTSHARE_RECORD_MODE:
				_recordView.selectAllItem(_recordView.isSelectAll() ? false : true);
				break;
			default:
				smartShareMode = SMARTSHARE_MOVIE_MODE;
				_movieView.selectAllItem(_movieView.isSelectAll() ? false : true);
				break;
			}
		}
	};

	/**
	 * Reloads the current tab's content.
	 */
	private View.OnClickListener onRefreshBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (smartShareMode) {
			case SMARTSHARE_MOVIE_MODE:
				_movieView.refresh();
				break;
			case SMARTSHARE_RECORD_MODE:
				_recordView.refresh();
				break;
			case SMARTSHARE_PHOTO_MODE:
				_photoView.refresh();
				break;
			case SMARTSHARE_MUSIC_MODE:
				_musicView.refresh();
				break;
			default:
				smartShareMode = SMARTSHARE_MOVIE_MODE;
				_movieView.refresh();
				break;
			}
		}
	};

	/**
	 * The sort popup exists only for the photo and music tabs.
	 */
	private View.OnClickListener onSortBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (smartShareMode) {
			case SMARTSHARE_MOVIE_MODE:
				break;
			case SMARTSHARE_RECORD_MODE:
				break;
			case SMARTSHARE_PHOTO_MODE:
				_photoView.popup_show();
				break;
			case SMARTSHARE_MUSIC_MODE:
				_musicView.popup_show();
				break;
			default:
				smartShareMode = SMARTSHARE_MOVIE_MODE;
				break;
			}
		}
	};

	/**
	 * Order 0 is sent by the time radio and 1 by the name radio, to whichever tab is current.
	 */
	private View.OnClickListener onOrderTimeBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (smartShareMode) {
			case SMARTSHARE_MOVIE_MODE:
				_movieView.orderChange(0);
				break;
			case SMARTSHARE_RECORD_MODE:
				_recordView.orderChange(0);
				break;
			case SMARTSHARE_PHOTO_MODE:
				_photoView.orderChange(0);
				break;
			case SMARTSHARE_MUSIC_MODE:
				_musicView.orderChange(0);
				break;
			default:
				smartShareMode = SMARTSHARE_MOVIE_MODE;
				_movieView.orderChange(0);
				break;
			}
		}
	};

	/**
	 * Name ordering uses 1 for every tab.
	 */
	private View.OnClickListener onOrderNameBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (smartShareMode) {
			case SMARTSHARE_MOVIE_MODE:
				_movieView.orderChange(1);
				break;
			case SMARTSHARE_RECORD_MODE:
				_recordView.orderChange(1);
				break;
			case SMARTSHARE_PHOTO_MODE:
				_photoView.orderChange(1);
				break;
			case SMARTSHARE_MUSIC_MODE:
				_musicView.orderChange(1);
				break;
			default:
				smartShareMode = SMARTSHARE_MOVIE_MODE;
				_movieView.orderChange(1);
				break;
			}
		}
	};
	
	/**
	 * Treats a left-to-right swipe as a request for the second-TV screen; every other fling is
	 * only logged or ignored. Returning false leaves the event to other handlers.
	 */
	private final class onGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			Log.d("lg", "onFling");
			// With no start event, a fling with |vy| under 250 and vx over 200 counts. Otherwise
			// flings that move more than 250 px vertically are ignored, and a horizontal move over
			// 120 px at |vx| over 200 counts; for example x 100 to 300 at vx 400 goes to the
			// second screen.
			if (e1 == null) {
				if (Math.abs(velocityY) < 250f) {
					if (velocityX > 200) {
						goSecondTV();
					}
				}
			} else if (Math.abs(e1.getY() - e2.getY()) > 250) {
				// mostly vertical fling: ignored
			} else if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
				// A right-to-left swipe is only logged.
				Log.w("lg", "오른쪽에서 왼쪽으로 swipe");
			} else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
				Log.w("lg", "왼쪽에서 오른쪽으로 swipe");
				goSecondTV();
			}
			return false;
		}
	}

}
