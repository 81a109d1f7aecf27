/*
 * Drives a paged list of music items shared from a TV, grouped by title, album, artist or genre,
 * and lets the user check songs and send them to play. A load starts in
 * GetSmartShareAudiosListData, which empties the list and sends a create-DB command tagged with a
 * fresh m_nCmdKey. The DB-ready event carrying that key triggers a query for the first page, and
 * on_received_SmartShareAudiosListData parses the reply into MusicListData rows. A trailing
 * TYPE_MORE row marks that more pages may exist, and scrolling it into view asks for the next page
 * under the same key. m_nViewMode is shared by the adapter, parser and query code and picks the
 * table, row type, index offsets and which host-activity controls show; set must run first because
 * every other method uses the list, adapter and resources it stores.
 */
package com.lge.tv.remoteapps.MiniHomes;

import Util.PopupUtil;
import Util.UiUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.tv.remoteapps.Base.App;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.TVController;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.SmartShare.SmartSharePopupDialog;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;

import java.util.ArrayList;

/**
 * Casts its context to MiniHomePadActivity to update the subtitle, sort, order and select-all
 * controls, so the context passed to set must be that activity; it swaps between a flat song list,
 * album, artist or genre group lists, and a song list under each chosen group.
 */
@SuppressLint("HandlerLeak")
public class SmartShareMusicView implements AbsListView.OnScrollListener {
	/**
	 * Group indexes into mGroupTypeName, which also gives the popup its entries, so popup
	 * positions follow these values.
	 */
	private static final int GROUP_TITLE = 0;
	private static final int GROUP_ALBUM = 1;
	private static final int GROUP_ARTIST = 2;
	private static final int GROUP_GENRE = 3;

	/**
	 * Each *_MAIN mode lists groups and each *_SUB mode lists the songs of one group picked from
	 * its main mode; backpress steps from a sub mode back to its main mode.
	 */
	public static final int MODE_MUSIC_ALL = 0;
	public static final int MODE_ALBUM_MAIN = 1;
	public static final int MODE_ALBUM_SUB = 2;
	public static final int MODE_ARTIST_MAIN = 3;
	public static final int MODE_ARTIST_SUB = 4;
	public static final int MODE_GENRE_MAIN = 5;
	public static final int MODE_GENRE_SUB = 6;

	/**
	 * Sort orders used only by the flat song list; GetSmartShareAudiosListData sends "time" or
	 * "name" from this there and always "name" in any other mode.
	 */
	public static final int ORDER_TIME = 0;
	public static final int ORDER_NAME = 1;

	/**
	 * Optional detector fed every touch on the list once setGestureDetector installs
	 * _gestureListener; while it is null the listener reports touches as unhandled.
	 */
	protected GestureDetector _gestureDetector = null;
	protected View.OnTouchListener _gestureListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return _gestureDetector != null ? _gestureDetector.onTouchEvent(event) : false;
		}
	};

	private String[] mGroupTypeName;
	private Context m_Parent;
	private Resources m_Resources;

	private int m_nCurOrderType = ORDER_TIME;
	private int m_nCurGroupType = GROUP_TITLE;
	/**
	 * One-based position of the group opened in a sub mode, set by the adapter's onClick as
	 * position + 1 and reset to 0 by the main modes; it is sent with the create-DB command.
	 */
	private int m_nCurGroupIndex = 0;

	/**
	 * Backing list of the adapter; the adapter's add, remove and clear change this same list, so
	 * the image handler and selectAllItem can read rows from it directly.
	 */
	private ArrayList<MusicListData> m_ListData;
	public MusicListAdapter m_Adapter;

	private SmartSharePopupDialog popup_dlg;

	private ListView m_ListView;
	/**
	 * Mirrors the activity's select-all check box; it is cleared on each reply and recomputed on
	 * each row toggle.
	 */
	private boolean m_bSelectAll;
	/**
	 * Starts at -1 so the first SetViewMode(MODE_MUSIC_ALL) call in set always runs its branch.
	 */
	private int m_nViewMode = -1;

	/**
	 * Page size for each items query and the threshold for adding the more row.
	 */
	private int m_nRequest_Count;

	/**
	 * Key naming the current server-side list; it starts as the bare class name and is replaced on
	 * each non-demo load, and the DB-ready check, paging queries and play all send or compare it.
	 */
	private String m_nCmdKey = this.getClass().getSimpleName().toString();
	/**
	 * Counter folded into each command key, kept within 0 to 100.
	 */
	private int m_nCmdCnt = 0;

	/**
	 * Set when a load was skipped because the slot was not gained, so the GAINED slot notice can
	 * run it again.
	 */
	private Boolean m_bNeedGain = false;
	/**
	 * Consecutive non-gained slot notices; the third and every later one show the failure toast.
	 */
	private int m_nNoGainCount = 0;
	/**
	 * True while a load or page query is in flight; GetNextSmartShareAudiosListData sends nothing
	 * while it is set, and replies, failures, resume and UpdateView clear it.
	 */
	private Boolean m_bRequestWorking = false;

	/**
	 * Must follow set, since it attaches the listener to the list view stored there.
	 */
	public void setGestureDetector(GestureDetector $detector) {
		_gestureDetector = $detector;
		m_ListView.setOnTouchListener(_gestureListener);
	}

	/**
	 * Wires the list view to a new adapter over an empty backing list, registers this object for
	 * scroll events, loads the group names from resources and builds the group popup; it sends no
	 * data request itself.
	 */
	void set(Context context, ListView list, Resources res, int reqitem_cnt) {
		m_Parent = context;
		m_ListView = list;
		m_Resources = res;

		// Zero or a negative count falls back to pages of 10.
		if (reqitem_cnt <= 0)
			reqitem_cnt = 10;

		m_bSelectAll = false;
		m_nRequest_Count = reqitem_cnt;
		m_ListData = new ArrayList<MusicListData>();
		m_Adapter = new MusicListAdapter(m_Parent, R.layout.list_item_smartshare_musiclist_pad, m_ListData);
		m_ListView.setBackgroundColor(m_Resources.getColor(R.color.color_f3f1ed));
		m_ListView.setAdapter(m_Adapter);
		m_ListView.setOnScrollListener(this);

		mGroupTypeName = new String[4];
		mGroupTypeName[GROUP_TITLE] = m_Resources.getText(R.string.group_title).toString();
		mGroupTypeName[GROUP_ALBUM] = m_Resources.getText(R.string.group_album).toString();
		mGroupTypeName[GROUP_ARTIST] = m_Resources.getText(R.string.group_artist).toString();
		mGroupTypeName[GROUP_GENRE] = m_Resources.getText(R.string.group_genre).toString();

		m_nCurGroupType = GROUP_TITLE;

		// Handles a pick in the group popup: the clicked row's view id is taken as the group
		// index, and only a change of group switches to that group's main mode (or the flat list
		// for titles), relabels the sort button and reloads; picking the current group just closes
		// the popup.
		AdapterView.OnItemClickListener _selectItem_listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				int position = view.getId();
				popup_dlg.setSelItemIdx(position);
				if (position != m_nCurGroupType) {
					m_nCurGroupType = position;
					if (m_nCurGroupType == GROUP_TITLE) {
						SetViewMode(MODE_MUSIC_ALL, null);
					} else if (m_nCurGroupType == GROUP_ALBUM) {
						SetViewMode(MODE_ALBUM_MAIN, null);
					} else if (m_nCurGroupType == GROUP_ARTIST) {
						SetViewMode(MODE_ARTIST_MAIN, null);
					} else {
						SetViewMode(MODE_GENRE_MAIN, null);
					}

					((MiniHomePadActivity) m_Parent)._smartShare_sort_btn.setText(mGroupTypeName[m_nCurGroupType]);
					popup_dlg.dismiss();
					GetSmartShareAudiosListData(false);
				}
				popup_dlg.dismiss();
			}
		};

		// The close button only dismisses the popup; the group stays as it was.
		View.OnClickListener _close_btnlistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup_dlg.dismiss();
			}
		};

		// The popup opens with the current group, GROUP_TITLE at this point, marked as selected.
		popup_dlg = new SmartSharePopupDialog(m_Parent, m_Resources.getText(R.string.detail_select).toString(), null,
				mGroupTypeName, m_nCurGroupType, _selectItem_listener, _close_btnlistener);

		SetViewMode(MODE_MUSIC_ALL, null);
	}

	void show() {
	}

	void hide() {
	}

	/**
	 * Clears a possibly stale in-flight flag so paging can run again, and points the shared image
	 * loader's callback at this view's handler so its messages reach mCallbackHandler.
	 */
	void resume() {
		m_bRequestWorking = false;
		App.m_imageLoader.setCallback(mCallbackHandler);
	}

	void popup_show() {
		if (popup_dlg != null)
			popup_dlg.show();
	}

	/**
	 * Returns 0 after stepping from a sub mode back to its main mode and reloading that group
	 * list, and 1 in the flat list or any main mode, leaving the back press to the caller.
	 */
	int backpress() {
		if (MODE_ALBUM_SUB == m_nViewMode) {
			SetViewMode(MODE_ALBUM_MAIN, null);
			GetSmartShareAudiosListData(false);
		} else if (MODE_ARTIST_SUB == m_nViewMode) {
			SetViewMode(MODE_ARTIST_MAIN, null);
			GetSmartShareAudiosListData(false);
		} else if (MODE_GENRE_SUB == m_nViewMode) {
			SetViewMode(MODE_GENRE_MAIN, null);
			GetSmartShareAudiosListData(false);
		} else {
			return 1;
		}
		return 0;
	}

	int getViewMode() {
		return m_nViewMode;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Checks only when the scroll state changes: if the last visible row is the TYPE_MORE
	 * placeholder, the next page is requested; e.g. with 10 songs plus the placeholder at position
	 * 10, stopping with row 10 visible asks for the following page.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int position = view.getLastVisiblePosition();
		// Guards against a -1 position and an index past the end of the adapter.
		if (position >= 0 && m_Adapter.getCount() > position) {
			MusicListData temp = m_Adapter.getItem(position);
			if (temp != null && MusicListData.TYPE_MORE == temp.getType()) {
				GetNextSmartShareAudiosListData(m_nRequest_Count);
			}
		}
	}

	/**
	 * Applies a mode change and syncs the activity's subtitle, select-all enablement and order
	 * buttons; calling it with the current mode does nothing, so callers that need fresh data call
	 * GetSmartShareAudiosListData separately. Main modes reset m_nCurGroupIndex to 0, while sub
	 * modes leave it for the caller to set after this returns.
	 */
	private void SetViewMode(int mode, String title) {
		if (m_nViewMode != mode) {
			m_nViewMode = mode;
			switch (mode) {
			// In the flat list select-all and both order buttons are usable, since only this mode
			// sends the chosen sort order.
			case MODE_MUSIC_ALL:
				((MiniHomePadActivity) m_Parent)._smartShare_subMode_title = "";
				((MiniHomePadActivity) m_Parent).setSubTitle();
				((MiniHomePadActivity) m_Parent)._smartShare_selectAll_btn.setEnabled(true);
				m_nCurGroupType = GROUP_TITLE;
				m_nCurGroupIndex = 0;
				((MiniHomePadActivity) m_Parent)._smartShare_order_name_btn.setVisibility(View.VISIBLE);
				((MiniHomePadActivity) m_Parent)._smartShare_order_time_btn.setVisibility(View.VISIBLE);
				break;
			// Group lists disable select-all because their rows are groups, not songs;
			// selectAllItem and onClick make the same split.
			case MODE_ALBUM_MAIN:
				((MiniHomePadActivity) m_Parent)._smartShare_subMode_title = "";
				((MiniHomePadActivity) m_Parent).setSubTitle();
				((MiniHomePadActivity) m_Parent)._smartShare_selectAll_btn.setEnabled(false);
				m_nCurGroupType = GROUP_ALBUM;
				m_nCurGroupIndex = 0;
				((MiniHomePadActivity) m_Parent)._smartShare_order_name_btn.setVisibility(View.GONE);
				((MiniHomePadActivity) m_Parent)._smartShare_order_time_btn.setVisibility(View.GONE);
				break;
			// A sub mode shows the chosen group's name as the subtitle and allows selection again;
			// m_nCurGroupType stays on the parent group so the sort button label still matches.
			case MODE_ALBUM_SUB:
				((MiniHomePadActivity) m_Parent)._smartShare_subMode_title = title;
				((MiniHomePadActivity) m_Parent).setSubTitle();
				((MiniHomePadActivity) m_Parent)._smartShare_selectAll_btn.setEnabled(true);
				m_nCurGroupType = GROUP_ALBUM;
				((MiniHomePadActivity) m_Parent)._smartShare_order_name_btn.setVisibility(View.GONE);
				((MiniHomePadActivity) m_Parent)._smartShare_order_time_btn.setVisibility(View.GONE);
				break;
			case MODE_ARTIST_MAIN:
				((MiniHomePadActivity) m_Parent)._smartShare_subMode_title = "";
				((MiniHomePadActivity) m_Parent).setSubTitle();
				((MiniHomePadActivity) m_Parent)._smartShare_selectAll_btn.setEnabled(false);
				m_nCurGroupType = GROUP_ARTIST;
				m_nCurGroupIndex = 0;
				((MiniHomePadActivity) m_Parent)._smartShare_order_name_btn.setVisibility(View.GONE);
				((MiniHomePadActivity) m_Parent)._smartShare_order_time_btn.setVisibility(View.GONE);
				break;
			case MODE_ARTIST_SUB:
				((MiniHomePadActivity) m_Parent)._smartShare_subMode_title = title;
				((MiniHomePadActivity) m_Parent).setSubTitle();
				((MiniHomePadActivity) m_Parent)._smartShare_selectAll_btn.setEnabled(true);
				m_nCurGroupType = GROUP_ARTIST;
				((MiniHomePadActivity) m_Parent)._smartShare_order_name_btn.setVisibility(View.GONE);
				((MiniHomePadActivity) m_Parent)._smartShare_order_time_btn.setVisibility(View.GONE);
				break;
			case MODE_GENRE_MAIN:
				((MiniHomePadActivity) m_Parent)._smartShare_subMode_title = "";
				((MiniHomePadActivity) m_Parent).setSubTitle();
				((MiniHomePadActivity) m_Parent)._smartShare_selectAll_btn.setEnabled(false);
				m_nCurGroupType = GROUP_GENRE;
				m_nCurGroupIndex = 0;
				((MiniHomePadActivity) m_Parent)._smartShare_order_name_btn.setVisibility(View.GONE);
				((MiniHomePadActivity) m_Parent)._smartShare_order_time_btn.setVisibility(View.GONE);
				break;
			case MODE_GENRE_SUB:
				((MiniHomePadActivity) m_Parent)._smartShare_subMode_title = title;
				((MiniHomePadActivity) m_Parent).setSubTitle();
				((MiniHomePadActivity) m_Parent)._smartShare_selectAll_btn.setEnabled(true);
				m_nCurGroupType = GROUP_GENRE;
				((MiniHomePadActivity) m_Parent)._smartShare_order_name_btn.setVisibility(View.GONE);
				((MiniHomePadActivity) m_Parent)._smartShare_order_time_btn.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * One list row: a song, an album, artist or genre group, or the TYPE_MORE placeholder; for
	 * group rows fileName holds the group name and numOfItem its adjusted count.
	 */
	class MusicListData {
		static final int TYPE_ITEM = 0;
		static final int TYPE_MORE = 1;
		static final int TYPE_ALBUM_ITEM = 2;
		static final int TYPE_SINGER_ITEM = 3;
		static final int TYPE_GENRE_ITEM = 4;

		String fileName;
		String thumbnail_url;
		String creation_date;
		String singer;
		String genre;
		String duration;
		String year;
		String album;
		String numOfItem;
		/**
		 * bChecked is unboxed by toggle and by the adapter, and every row built in this class
		 * starts with false.
		 */
		Boolean bDownloadingThumbnail;
		Boolean bChecked;
		int nType;

		/**
		 * Field-by-field copy of another row, sharing its string references.
		 */
		public MusicListData(MusicListData data) {
			this.fileName = null;
			this.thumbnail_url = null;
			this.creation_date = null;
			this.singer = null;
			this.genre = null;
			this.duration = null;
			this.year = null;
			this.album = null;
			this.numOfItem = null;

			this.fileName = data.fileName;
			this.thumbnail_url = data.thumbnail_url;
			this.creation_date = data.creation_date;
			this.singer = data.singer;
			this.genre = data.genre;
			this.duration = data.duration;
			this.year = data.year;
			this.album = data.album;
			this.numOfItem = data.numOfItem;
			this.bDownloadingThumbnail = data.bDownloadingThumbnail;
			this.bChecked = data.bChecked;
			this.nType = data.nType;
		}

		public MusicListData(String fileName, String thumbnail_url, String creation_date, String singer, String genre,
				String duration, String year, String album, String numOfItem, Boolean bDownloadingThumbnail,
				Boolean bChecked, int nType) {
			this.fileName = null;
			this.thumbnail_url = null;
			this.creation_date = null;
			this.singer = null;
			this.genre = null;
			this.duration = null;
			this.year = null;
			this.album = null;
			this.numOfItem = null;

			this.fileName = fileName;
			this.thumbnail_url = thumbnail_url;
			this.creation_date = creation_date;
			this.singer = singer;
			this.genre = genre;
			this.duration = duration;
			this.year = year;
			this.album = album;
			this.numOfItem = numOfItem;
			this.bDownloadingThumbnail = bDownloadingThumbnail;
			this.bChecked = bChecked;
			this.nType = nType;
		}

		public String getFileName() {
			return this.fileName;
		}

		public String getThumbnail_Url() {
			return this.thumbnail_url;
		}

		public void setThumbnail_Url(String url) {
			this.thumbnail_url = url;
		}

		public String getCreateDate() {
			return this.creation_date;
		}

		public String getSinger() {
			return this.singer;
		}

		public String getGenre() {
			return this.genre;
		}

		public String getDuration() {
			return this.duration;
		}

		public String getYear() {
			return this.year;
		}

		public String getAlbum() {
			return this.album;
		}

		public String getNumOfItem() {
			return this.numOfItem;
		}

		public Boolean isDownloadingThumbnail() {
			return this.bDownloadingThumbnail;
		}

		public void setDownloadingThumbnail(Boolean set) {
			this.bDownloadingThumbnail = set;
		}

		public Boolean isChecked() {
			return this.bChecked;
		}

		public void setChecked(Boolean set) {
			this.bChecked = set;
		}

		public void toggle() {
			bChecked = !bChecked;
		}

		public int getType() {
			return this.nType;
		}

		public void setType(int set) {
			this.nType = set;
		}
	}

	/**
	 * Binds rows to two layouts, list_item_smartshare_musiclist_pad for songs and groups and
	 * footer_item_progress with a spinning indicator for the TYPE_MORE row; it also handles taps
	 * on rows and counts checked songs in checkedItemCnt.
	 */
	public class MusicListAdapter extends ArrayAdapter<MusicListData> implements View.OnClickListener {
		private ArrayList<MusicListData> item;
		private LayoutInflater mInflater;
		/**
		 * Scratch reference to the row being bound or tapped, overwritten by each getView and
		 * onClick.
		 */
		private MusicListData temp;
		/**
		 * Number of checked song rows; onClick moves it by one per toggle, selectAllItem and play
		 * set it outright, and removeAllSmartShareAudiosListData zeroes it.
		 */
		public int checkedItemCnt = 0;

		public MusicListAdapter(Context context, int textViewResourceId, ArrayList<MusicListData> item) {
			super(context, textViewResourceId, item);
			this.item = item;
			this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			checkedItemCnt = 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views may come from either layout, so ViewHolder.m_nType records which one
			// a view holds, and a mismatch inflates a fresh view of the needed kind instead of
			// reusing it.
			temp = item.get(position);

			if (temp != null) {
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					if (MusicListData.TYPE_MORE != temp.getType()) {
						convertView = mInflater.inflate(R.layout.list_item_smartshare_musiclist_pad, parent, false);
						holder.m_ivImage = (ImageView) convertView.findViewById(R.id.musiclist_Thumnail);
						holder.m_tvItemFileName = (TextView) convertView.findViewById(R.id.musiclist_songtitle);
						holder.m_tvItemSinger = (TextView) convertView.findViewById(R.id.musiclist_artist);
						holder.m_tvItemDuration = (TextView) convertView.findViewById(R.id.musiclist_duration);
						holder.m_tvItemYear = (TextView) convertView.findViewById(R.id.musiclist_year);
						holder.m_tvItemGenre = (TextView) convertView.findViewById(R.id.musiclist_genre);
						holder.m_cbSelect = (CheckBox) convertView.findViewById(R.id.musiclist_checkbtn);
						holder.m_nType = temp.getType();
					} else {
						convertView = mInflater.inflate(R.layout.footer_item_progress, parent, false);
						holder.m_ivImage = null;
						holder.m_tvItemFileName = null;
						holder.m_tvItemSinger = null;
						holder.m_tvItemDuration = null;
						holder.m_tvItemYear = null;
						holder.m_tvItemGenre = null;
						holder.m_cbSelect = null;
						holder.m_nType = MusicListData.TYPE_MORE;
						// The spinner animation starts as soon as the footer is inflated.
						convertView.findViewById(R.id.footer_progress).startAnimation(
								UiUtil.getRotateAnimation(1));
					}
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
					// A reused footer with a data row to show gets the item layout inflated; a
					// reused footer for another TYPE_MORE row is kept as it is.
					if (holder.m_nType == MusicListData.TYPE_MORE) {
						if (MusicListData.TYPE_MORE != temp.getType()) {
							holder = new ViewHolder();
							convertView = mInflater.inflate(R.layout.list_item_smartshare_musiclist_pad, parent, false);
							holder.m_ivImage = (ImageView) convertView.findViewById(R.id.musiclist_Thumnail);
							holder.m_tvItemFileName = (TextView) convertView.findViewById(R.id.musiclist_songtitle);
							holder.m_tvItemSinger = (TextView) convertView.findViewById(R.id.musiclist_artist);
							holder.m_tvItemDuration = (TextView) convertView.findViewById(R.id.musiclist_duration);
							holder.m_tvItemYear = (TextView) convertView.findViewById(R.id.musiclist_year);
							holder.m_tvItemGenre = (TextView) convertView.findViewById(R.id.musiclist_genre);
							holder.m_cbSelect = (CheckBox) convertView.findViewById(R.id.musiclist_checkbtn);
							holder.m_nType = temp.getType();
							convertView.setTag(holder);
						}
					} else {
						// A reused item view for a data row gets its thumbnail background reset,
						// since an earlier bind may have set a demo icon or the default thumbnail.
						if (MusicListData.TYPE_MORE != temp.getType()) {
							holder.m_ivImage.setBackgroundResource(R.drawable.bg_smartshare_thumbnail_music);
						} else {
							holder = new ViewHolder();
							convertView = mInflater.inflate(R.layout.footer_item_progress, parent, false);
							holder.m_ivImage = null;
							holder.m_tvItemFileName = null;
							holder.m_tvItemSinger = null;
							holder.m_tvItemDuration = null;
							holder.m_tvItemYear = null;
							holder.m_tvItemGenre = null;
							holder.m_cbSelect = null;
							holder.m_nType = MusicListData.TYPE_MORE;
							convertView.findViewById(R.id.footer_progress).startAnimation(
									UiUtil.getRotateAnimation(1));
							convertView.setTag(holder);
						}
					}
				}

				// the row id carries the list position for onClick
				convertView.setId(position);
				convertView.setOnClickListener(this);

				// Checked rows get white text on the pressed background; unchecked rows alternate
				// backgrounds by position parity, e.g. row 0 color_e2e0dc and row 1 color_f3f1ed,
				// and the check box is set to match either way.
				if (MusicListData.TYPE_MORE != temp.getType()) {
					if (temp.isChecked()) {
						holder.m_tvItemFileName.setTextColor(m_Resources.getColor(R.color.white));
						holder.m_tvItemSinger.setTextColor(m_Resources.getColor(R.color.white));
						holder.m_tvItemDuration.setTextColor(m_Resources.getColor(R.color.white));
						holder.m_tvItemYear.setTextColor(m_Resources.getColor(R.color.white));
						holder.m_tvItemGenre.setTextColor(m_Resources.getColor(R.color.white));
						convertView.setBackgroundResource(R.drawable.smartshare_list_press_bg);
						holder.m_cbSelect.setChecked(true);
					} else {
						if (position % 2 == 0) {
							holder.m_tvItemFileName.setTextColor(m_Resources.getColor(R.color.color_484848));
							holder.m_tvItemSinger.setTextColor(m_Resources.getColor(R.color.color_808080));
							holder.m_tvItemDuration.setTextColor(m_Resources.getColor(R.color.color_808080));
							holder.m_tvItemYear.setTextColor(m_Resources.getColor(R.color.color_808080));
							holder.m_tvItemGenre.setTextColor(m_Resources.getColor(R.color.color_808080));
							convertView.setBackgroundColor(m_Resources.getColor(R.color.color_e2e0dc));
							holder.m_cbSelect.setChecked(false);
						} else {
							holder.m_tvItemFileName.setTextColor(m_Resources.getColor(R.color.color_484848));
							holder.m_tvItemSinger.setTextColor(m_Resources.getColor(R.color.color_808080));
							holder.m_tvItemDuration.setTextColor(m_Resources.getColor(R.color.color_808080));
							holder.m_tvItemYear.setTextColor(m_Resources.getColor(R.color.color_808080));
							holder.m_tvItemGenre.setTextColor(m_Resources.getColor(R.color.color_808080));
							convertView.setBackgroundColor(m_Resources.getColor(R.color.color_f3f1ed));
							holder.m_cbSelect.setChecked(false);
						}
					}

					// Each row-type branch below writes every one of the five text views, because
					// a recycled view may have shown another type before.
					try {
						if (temp.getType() == MusicListData.TYPE_ITEM) {
							// Only songs show the check box; group rows use INVISIBLE so the
							// layout keeps its space.
							holder.m_cbSelect.setVisibility(View.VISIBLE);

							String fileName = temp.getFileName();
							if (fileName == null) {
								fileName = "";
							}
							holder.m_tvItemFileName.setText(fileName);

							String singerName = temp.getSinger();
							if (singerName == null) {
								singerName = "";
							}
							holder.m_tvItemSinger.setText(singerName);

							Boolean bDur = false;
							Boolean bYear = false;
							Boolean bGenre = false;

							// The parser turns a missing, zero or unparsable duration into
							// "00:00", so that value hides the field here.
							String duration = temp.getDuration();
							if (duration == null || duration.equalsIgnoreCase("00:00")) {
								holder.m_tvItemDuration.setVisibility(View.GONE);
							} else {
								holder.m_tvItemDuration.setText(duration);
								holder.m_tvItemDuration.setVisibility(View.VISIBLE);
								bDur = true;
							}

							String tmpYear = temp.getYear();
							int nYear = 0;
							// Integer.decode reads a leading 0 as octal and 0x or # as hex, and
							// unparsable text leaves 0, which hides the year; e.g. "2010" shows
							// 2010 and "99" shows 0099 through %04d.
							if (tmpYear != null) {
								try {
									if (tmpYear.length() > 0) {
										nYear = Integer.decode(tmpYear);
									}
								} catch (NumberFormatException e) {
								}
							}

							if (nYear != 0) {
								tmpYear = String.format("%04d", nYear);
								holder.m_tvItemYear.setText(tmpYear);

								// The year divider shows only when a duration precedes it, and the
								// genre divider below when either does; e.g. no duration, year
								// 2010 and a genre give a genre divider but no year divider.
								if (bDur) {
									convertView.findViewById(R.id.musiclist_year_divider).setVisibility(View.VISIBLE);
								} else {
									convertView.findViewById(R.id.musiclist_year_divider).setVisibility(View.GONE);
								}

								holder.m_tvItemYear.setVisibility(View.VISIBLE);
								bYear = true;
							} else {
								convertView.findViewById(R.id.musiclist_year_divider).setVisibility(View.GONE);
								holder.m_tvItemYear.setVisibility(View.GONE);
							}

							String genre = temp.getGenre();
							if (genre == null || genre.length() <= 0) {
								convertView.findViewById(R.id.musiclist_genre_divider).setVisibility(View.GONE);
								holder.m_tvItemGenre.setVisibility(View.GONE);
							} else {
								holder.m_tvItemGenre.setText(genre);
								holder.m_tvItemGenre.setVisibility(View.VISIBLE);

								if (bDur || bYear) {
									convertView.findViewById(R.id.musiclist_genre_divider).setVisibility(View.VISIBLE);
								} else {
									convertView.findViewById(R.id.musiclist_genre_divider).setVisibility(View.GONE);
								}

								bGenre = true;
							}
						} else if (MusicListData.TYPE_ALBUM_ITEM == temp.getType()) {
							holder.m_cbSelect.setVisibility(View.INVISIBLE);

							String albumName = temp.getFileName();
							if (albumName == null) {
								albumName = "";
							}
							holder.m_tvItemFileName.setText(albumName);

							String num = temp.getNumOfItem();
							if (num == null) {
								num = "";
							}
							holder.m_tvItemSinger.setText(num);

							holder.m_tvItemDuration.setText("");

							String tmpYear = temp.getYear();
							int nYear = 0;
							if (tmpYear != null) {
								try {
									if (tmpYear.length() > 0) {
										nYear = Integer.decode(tmpYear);
									}
								} catch (NumberFormatException e) {
								}
							}

							if (nYear != 0) {
								tmpYear = String.format("%04d", nYear);
								holder.m_tvItemYear.setText(tmpYear);
								holder.m_tvItemYear.setVisibility(View.VISIBLE);
							} else {
								holder.m_tvItemYear.setVisibility(View.GONE);
							}

							holder.m_tvItemGenre.setText("");

							convertView.findViewById(R.id.musiclist_year_divider).setVisibility(View.GONE);
							convertView.findViewById(R.id.musiclist_genre_divider).setVisibility(View.GONE);
						} else if (MusicListData.TYPE_SINGER_ITEM == temp.getType()) {
							holder.m_cbSelect.setVisibility(View.INVISIBLE);

							String singerName = temp.getFileName();
							if (singerName == null) {
								singerName = "";
							}
							holder.m_tvItemFileName.setText(singerName);

							String num = temp.getNumOfItem();
							if (num == null) {
								num = "";
							}
							holder.m_tvItemSinger.setText(num);

							holder.m_tvItemDuration.setText("");
							holder.m_tvItemYear.setText("");
							holder.m_tvItemGenre.setText("");

							convertView.findViewById(R.id.musiclist_year_divider).setVisibility(View.GONE);
							convertView.findViewById(R.id.musiclist_genre_divider).setVisibility(View.GONE);
						} else if (MusicListData.TYPE_GENRE_ITEM == temp.getType()) {
							holder.m_cbSelect.setVisibility(View.INVISIBLE);

							String genre = temp.getFileName();
							if (genre == null) {
								genre = "";
							}
							holder.m_tvItemFileName.setText(genre);

							String num = temp.getNumOfItem();
							if (num == null) {
								num = "";
							}
							holder.m_tvItemSinger.setText(num);

							holder.m_tvItemDuration.setText("");
							holder.m_tvItemYear.setText("");
							holder.m_tvItemGenre.setText("");

							convertView.findViewById(R.id.musiclist_year_divider).setVisibility(View.GONE);
							convertView.findViewById(R.id.musiclist_genre_divider).setVisibility(View.GONE);
						}

						// The tag is reset on each bind so a row without a URL does not keep a
						// recycled view's earlier URL; it is set below only when a URL is loaded
						// into this view.
						holder.m_ivImage.setTag(null);
						holder.m_ivImage.setImageDrawable(null);
						holder.m_ivImage.setPadding(1, 1, 1, 5);

						// Demo mode shows a fixed icon per view mode instead of loading
						// thumbnails.
						if (BasePie.isDemoMode) {
							if (m_nViewMode == MODE_MUSIC_ALL) {
								holder.m_ivImage.setBackgroundResource(R.drawable.c_apps_icon_01);
							} else if (MODE_ARTIST_MAIN == m_nViewMode) {
								holder.m_ivImage.setBackgroundResource(R.drawable.c_apps_icon_02);
							} else if (MODE_GENRE_MAIN == m_nViewMode) {
								holder.m_ivImage.setBackgroundResource(R.drawable.c_apps_icon_03);
							} else if (MODE_ALBUM_MAIN == m_nViewMode) {
								holder.m_ivImage.setBackgroundResource(R.drawable.c_apps_icon_04);
							} else {
								holder.m_ivImage.setBackgroundResource(R.drawable.c_apps_icon_01);
							}
						} else {
							// Otherwise the thumbnail is requested through the shared image loader
							// at 100 by 100, or the default song background is used when the row
							// has no URL; mCallbackHandler can later clear a URL so the next bind
							// takes this default branch.
							if (temp.getThumbnail_Url() != null) {
								holder.m_ivImage.setTag(temp.getThumbnail_Url());
								App.m_imageLoader.displayImage(temp.getThumbnail_Url(), holder.m_ivImage, position,
										100, 100, true);
							} else {
								holder.m_ivImage.setBackgroundResource(R.drawable.bg_song_thumb_default);
							}
						}
					} catch (OutOfMemoryError e) {
						Log.e("OutOfMemory", "SmartShare Music list adapter Out of Memory!!!!!!!!!! e = " + e);
						System.gc();
						return getView(position, convertView, parent);
					} catch (Exception e) {
						Log.e("Exception", "SmartShare Music list adapter Exception!!!!!!!!!! e = " + e);
						return convertView;
					}
				} else {
					if (position % 2 == 0) {
						convertView.setBackgroundColor(m_Resources.getColor(R.color.color_e2e0dc));
					} else {
						convertView.setBackgroundColor(m_Resources.getColor(R.color.color_f3f1ed));
					}
				}
			}

			convertView.setId(position);
			convertView.setOnClickListener(this);

			return convertView;
		}

		/**
		 * Caches a row's child views; all of them are null in a footer holder, and m_nType tells
		 * getView which layout the view carries.
		 */
		public class ViewHolder {
			private ImageView m_ivImage;
			private TextView m_tvItemFileName, m_tvItemSinger, m_tvItemDuration, m_tvItemYear, m_tvItemGenre;
			private CheckBox m_cbSelect;
			public int m_nType;
		}

		/**
		 * Reads the tapped row's list position from the view id set in getView. In a main mode the
		 * tap opens that group: switch to the sub mode titled with the group name, store position
		 * + 1 as the group index (the third album, position 2, gives 3) and reload. In other modes
		 * a song row's check toggles and the select-all box is recomputed.
		 */
		@Override
		public void onClick(View v) {
			int position = v.getId();
			temp = item.get(position);
			if (MODE_ALBUM_MAIN == m_nViewMode) {
				SetViewMode(MODE_ALBUM_SUB, temp.getFileName());
				m_nCurGroupIndex = position + 1;
				GetSmartShareAudiosListData(false);
			} else if (MODE_ARTIST_MAIN == m_nViewMode) {
				SetViewMode(MODE_ARTIST_SUB, temp.getFileName());
				m_nCurGroupIndex = position + 1;
				GetSmartShareAudiosListData(false);
			} else if (MODE_GENRE_MAIN == m_nViewMode) {
				SetViewMode(MODE_GENRE_SUB, temp.getFileName());
				m_nCurGroupIndex = position + 1;
				GetSmartShareAudiosListData(false);
			} else {
				if (temp != null && temp.getType() == MusicListData.TYPE_ITEM) {
					if (temp.isChecked()) {
						checkedItemCnt--;
					} else {
						checkedItemCnt++;
					}

					temp.toggle();
					m_Adapter.notifyDataSetChanged();
				}
				// Select-all turns on only when every loaded song is checked, with the trailing
				// placeholder left out of the total: 10 songs plus the more row give total 10, so
				// 10 checked turns it on and 9 turns it off. An empty list yields -1 and stays
				// off.
				int cnt = checkedItemCnt;

				if (m_Adapter.getCount() > 0)
					temp = item.get(item.size() - 1);
				else
					temp = null;

				int total;
				if (temp == null || MusicListData.TYPE_MORE == temp.getType())
					total = m_Adapter.getCount() - 1;
				else
					total = m_Adapter.getCount();

				if (total == 0 || total != cnt) {
					m_bSelectAll = false;
					((MiniHomePadActivity) m_Parent)._smartShare_selectAll_btn.setChecked(false);
				} else {
					m_bSelectAll = true;
					((MiniHomePadActivity) m_Parent)._smartShare_selectAll_btn.setChecked(true);
				}

				((MiniHomePadActivity) m_Parent).UpdateTVActionBtnView();
			}
		}
	};

	/**
	 * Builds a page request by table type: start is the 1-based index after the loaded rows, not
	 * counting a trailing more row, and one higher in sub modes. E.g. 10 songs plus the more row
	 * in MODE_GENRE_SUB: count 11 gives 12, the more row lowers it to 11 and the sub-mode shift
	 * raises it to 12.
	 */
	protected void querySmartShareContentsListData(String $tableType, int count, String $callback_method) {
		int start = m_Adapter.getCount() + 1;

		if (start > 1)
			if (MusicListData.TYPE_MORE == m_Adapter.getItem(start - 2).getType())
				start--;
		if (m_nViewMode == MODE_ALBUM_SUB || m_nViewMode == MODE_ARTIST_SUB || m_nViewMode == MODE_GENRE_SUB)
			start++;

		TVDataGetter kGetter = new TVDataGetter(this, $callback_method);

		String[] key = { "tableType", "start", "count", null };
		String[] value = new String[key.length];
		value[0] = $tableType;
		value[1] = String.valueOf(start);
		value[2] = String.valueOf(count);
		value[3] = null;

		kGetter.requestData("smartShareItems", key, value);
	}

	/**
	 * Same start arithmetic as querySmartShareContentsListData, but it addresses the list built
	 * under a command key; paging and the DB-ready event use this form, and the reply goes to the
	 * method named by $callback_method.
	 */
	protected void querySmartShareContentsListDataByCommandKey(String $commandKey, int count, String $callback_method) {
		int start = m_Adapter.getCount() + 1;

		if (start > 1)
			if (MusicListData.TYPE_MORE == m_Adapter.getItem(start - 2).getType())
				start--;
		if (m_nViewMode == MODE_ALBUM_SUB || m_nViewMode == MODE_ARTIST_SUB || m_nViewMode == MODE_GENRE_SUB)
			start++;

		TVDataGetter kGetter = new TVDataGetter(this, $callback_method);

		String[] key = { "commandKey", "start", "count", null };
		String[] value = new String[key.length];
		value[0] = $commandKey;
		value[1] = String.valueOf(start);
		value[2] = String.valueOf(count);
		value[3] = null;

		kGetter.requestData("smartShareItems", key, value);
	}

	/**
	 * Starts a fresh load for the current mode. Without a gained slot it only sets m_bNeedGain and
	 * returns, so the GAINED slot notice can retry. Otherwise it shows a progress dialog with a
	 * 30.f timeout that names progressDialogTimeout, marks a request in flight and empties the
	 * list first, so the first page starts at index 1, or 2 in sub modes.
	 */
	protected void GetSmartShareAudiosListData(Boolean bOutDateDB) { // Get first items
		Log.d("RemoteApp", "[GetSmartShareAudiosListData]");
		if ((!((MiniHomePadActivity) m_Parent).isGainedSmartShareSlotState())) {
			m_bNeedGain = true;
			return;
		} else
			m_bNeedGain = false;

		try {
			// An outdated-DB rebuild shows its own message; handleEvent_SmartShareDBIsOutdated is
			// the caller passing true.
			if (bOutDateDB) {
				PopupUtil.showProgressDialog(m_Parent, m_Resources.getText(R.string.smartshare_db_outdate_message),
						30.f, this, "progressDialogTimeout", R.drawable.ic_loading_progress);
			} else {
				PopupUtil.showProgressDialog(m_Parent, m_Resources.getText(R.string.loading), 30.f, this,
						"progressDialogTimeout", R.drawable.ic_loading_progress);
			}
		} catch (OutOfMemoryError e) {
			Log.e("OutOfMemory", "GetSmartShareAudiosListData() Drawable Resource Out of Memory!!!!!!!!!! e = " + e);
			System.gc();
		}

		m_bRequestWorking = true;

		removeAllSmartShareAudiosListData();

		// Demo mode parses the built-in sample reply at once instead of contacting the TV.
		if (BasePie.isDemoMode) {
			on_received_SmartShareAudiosListData(m_test_xml_result);
		} else {
			// Main and sub modes of a group share one table; only the flat list sends the chosen
			// sort.
			String tableType;
			if (m_nViewMode == MODE_MUSIC_ALL) {
				tableType = "music_all";
			} else if (m_nViewMode == MODE_ALBUM_MAIN || m_nViewMode == MODE_ALBUM_SUB) {
				tableType = "music_album";
			} else if (m_nViewMode == MODE_ARTIST_MAIN || m_nViewMode == MODE_ARTIST_SUB) {
				tableType = "music_artist";
			} else
				tableType = "music_genre";

			String $sortType;
			if (m_nViewMode == MODE_MUSIC_ALL) {
				if (m_nCurOrderType == ORDER_TIME)
					$sortType = "time";
				else
					$sortType = "name";
			} else
				$sortType = "name";

			// A new key per load, e.g. "SmartShareMusicView_0042_007" for random 42 and counter 7,
			// lets handleEvent_SmartShareDBIsReady match its own event; the random part is 0 to
			// 999 and the counter cycles 0 to 100.
			int key = (int) (Math.random() * 1000);
			m_nCmdKey = String.format("%s_%04d_%03d", this.getClass().getSimpleName().toString(), key, m_nCmdCnt);

			m_nCmdCnt++;
			if (m_nCmdCnt > 100)
				m_nCmdCnt = 0;

			// The create-DB command carries table, sort, group index and key; the DB-ready event
			// carrying this key continues the load.
			TVController kController = new TVController();
			kController.cmdSmartShareCreateDB(tableType, $sortType, m_nCurGroupIndex, m_nCmdKey);
		}
	}

	/**
	 * Requests the next page under the current key after the slot check; the count argument is
	 * only logged, since the query always uses m_nRequest_Count. m_bRequestWorking stops repeated
	 * scroll events from sending overlapping queries.
	 */
	protected void GetNextSmartShareAudiosListData(int count) {
		Log.d("RemoteApp", "[GetNextSmartShareAudiosListData] :startIdx(" + m_Adapter.getCount() + ") :count(" + count
				+ ")");

		if (!((MiniHomePadActivity) m_Parent).isGainedSmartShareSlotState())
			return;

		if (!m_bRequestWorking) {
			m_bRequestWorking = true;

			if (BasePie.isDemoMode) {
				on_received_SmartShareAudiosListData(m_test_xml_result);
			} else {
				querySmartShareContentsListDataByCommandKey(m_nCmdKey, m_nRequest_Count,
						"on_received_SmartShareAudiosListData");
			}
		}
	}

	/**
	 * Continues a load when the TV reports its DB is built: an "ok" detail with the current key
	 * queries the first page. A count of zero or less, unparsable text included, ends the load
	 * with a no-contents toast, while a missing or empty count skips that check. Any other detail
	 * or key closes the progress dialog, clears the in-flight flag and shows the failure toast.
	 */
	protected void handleEvent_SmartShareDBIsReady(String $detail, String $cmdkey, String $numOfItems) {
		if ($detail.equalsIgnoreCase("ok") && $cmdkey.equalsIgnoreCase(m_nCmdKey)) {

			if ($numOfItems != null && $numOfItems.length() > 0) {
				int nCnt = 0;
				try {
					nCnt = Integer.decode($numOfItems);
				} catch (NumberFormatException e) {

				}

				if (nCnt <= 0) {
					PopupUtil.closeProgressDialog();
					Toast.makeText(m_Parent, m_Resources.getText(R.string.smartshare_nocontents), Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			querySmartShareContentsListDataByCommandKey(m_nCmdKey, m_nRequest_Count,
					"on_received_SmartShareAudiosListData");
		} else {
			PopupUtil.closeProgressDialog();
			m_bRequestWorking = false;
			PopupUtil.showToast(
					m_Parent,
					m_Resources.getString(R.string.cp_navi_fail_to_get_data_1) + "\n"
							+ m_Resources.getString(R.string.cp_navi_fail_to_get_data_2));
		}
	}

	/**
	 * An outdated DB triggers a full reload that shows the outdated-DB message.
	 */
	protected void handleEvent_SmartShareDBIsOutdated() {
		GetSmartShareAudiosListData(true);
	}

	/**
	 * GAINED resets the failure count and runs a load deferred by GetSmartShareAudiosListData,
	 * RETURNED and FULL change nothing, and any other detail counts toward failure; from the third
	 * in a row onward each one closes the progress dialog and shows the failure toast until a
	 * GAINED resets the count.
	 */
	protected void handleEvent_SmartShareSlotNotice_Callback(String $detail) {
		if ($detail.equalsIgnoreCase("GAINED")) {
			m_nNoGainCount = 0;
			if (m_bNeedGain) {
				m_bNeedGain = false;
				GetSmartShareAudiosListData(false);
			}
		} else if ($detail.equalsIgnoreCase("RETURNED") || $detail.equalsIgnoreCase("FULL")) {

		} else {
			m_nNoGainCount++;
			if (m_nNoGainCount >= 3) {
				PopupUtil.closeProgressDialog();
				PopupUtil.showToast(
						m_Parent,
						m_Resources.getString(R.string.cp_navi_fail_to_get_data_1) + "\n"
								+ m_Resources.getString(R.string.cp_navi_fail_to_get_data_2));
			}
		}
	}

	/**
	 * Receives messages from the shared image loader once resume or UpdateView registers it. For
	 * what 20205 with a URL string in obj, every row whose thumbnail URL equals it ignoring case
	 * loses its URL, so the redraw shows the default thumbnail for those rows.
	 */
	private Handler mCallbackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 20205:
				String thumbUrl = (String) msg.obj;

				int cnt = m_ListData.size();
				for (int i = 0; i < cnt; i++) {
					if (m_ListData.get(i) != null && m_ListData.get(i).getThumbnail_Url() != null
							&& m_ListData.get(i).getThumbnail_Url().equalsIgnoreCase(thumbUrl)) {
						m_ListData.get(i).setThumbnail_Url(null);
					}
				}

				m_Adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Parses a reply envelope and appends rows for the current mode, then adds a TYPE_MORE row
	 * when the page came back full. A null or failed envelope ends the load with the failure
	 * toast; in every outcome the in-flight flag is cleared and the progress dialog closed.
	 */
	public void on_received_SmartShareAudiosListData(String $result) { // Item view listup
		Log.d("lg", "[on_received_SmartShareAudiosListData] $result: " + $result);
		m_bSelectAll = false;
		((MiniHomePadActivity) m_Parent)._smartShare_selectAll_btn.setChecked(false);

		LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml($result);
		if (kTopPacket == null) {
			Log.e("lg", "kTopPacket is null! $result: " + $result);
			PopupUtil.closeProgressDialog();
			m_bRequestWorking = false;
			PopupUtil
					.showToast(
							m_Parent,
							m_Resources.getString(R.string.cp_navi_fail_to_get_data_1)
									+ "\n"
									+ m_Resources.getString(R.string.cp_navi_fail_to_get_data_2));
			return;
		}

		// An existing placeholder is dropped first so new rows follow the last real row; a new one
		// is added at the end when the page is full.
		int count = m_Adapter.getCount();

		if (count > 0 && MusicListData.TYPE_MORE == m_Adapter.getItem(count - 1).getType()) {
			m_Adapter.remove(m_Adapter.getItem(count - 1));
		}

		int nItemCnt = 0;
		int nAddCnt = 0;
		String fileName = null;
		String thumbnailUrl = null;
		String creationDate = null;
		String singer = null;
		String genre = null;
		String duration = null;
		String year = null;
		String album = null;
		String numOfItem = null;

		// Rows from main modes become group rows, while the flat list and sub modes give song
		// rows, the only rows that can be checked.
		int itemType;
		if (m_nViewMode == MODE_ALBUM_MAIN) {
			itemType = MusicListData.TYPE_ALBUM_ITEM;
		} else if (m_nViewMode == MODE_ARTIST_MAIN) {
			itemType = MusicListData.TYPE_SINGER_ITEM;
		} else if (m_nViewMode == MODE_GENRE_MAIN) {
			itemType = MusicListData.TYPE_GENRE_ITEM;
		} else
			itemType = MusicListData.TYPE_ITEM;

		if (!kTopPacket.isSucceed()) {
			PopupUtil.closeProgressDialog();
			m_bRequestWorking = false;
			PopupUtil
					.showToast(
							m_Parent,
							m_Resources.getString(R.string.cp_navi_fail_to_get_data_1)
									+ "\n"
									+ m_Resources.getString(R.string.cp_navi_fail_to_get_data_2));
			return;
		}
		// Replies carry data entries either grouped under dataList elements or directly under the
		// envelope; both paths build rows the same way.
		ArrayList<LGNodePacket> kDataPacketLst = kTopPacket.getLGNodePacketList("dataList");
		if (kDataPacketLst.size() <= 0) {
			ArrayList<LGNodePacket> kSubDataPacketLst = kTopPacket.getLGNodePacketList("data");

			for (LGNodePacket kSubDataPacket : kSubDataPacketLst) {
				fileName = kSubDataPacket.getLGNodePacketWithName("fileName").getTextValue();
				thumbnailUrl = kSubDataPacket.getLGNodePacketWithName("thumbnailUrl").getTextValue();
				if (thumbnailUrl != null && ((thumbnailUrl.indexOf("HTTPS:") == 0 || thumbnailUrl.indexOf("https:") == 0) || 
						(thumbnailUrl.indexOf("HTTP:") == 0 || thumbnailUrl.indexOf("http:") == 0))) {

				} else
					thumbnailUrl = null;

				creationDate = kSubDataPacket.getLGNodePacketWithName("creationDate").getTextValue();

				// The value is divided by 1000 into seconds and shown as mm:ss or, above an hour,
				// hh:mm:ss: "225000" gives 225 seconds and "03:45", and "3723000" gives 3723
				// seconds and "01:02:03". Empty, zero or unparsable input gives "00:00".
				duration = kSubDataPacket.getLGNodePacketWithName("duration").getTextValue();
				if (duration != null && duration.length() > 0) {
					int nTime = 0;
					try {
						nTime = Integer.decode(duration);
					} catch (NumberFormatException e) {

					}

					if (nTime > 0) {
						nTime = nTime / 1000;
					}

					
					if (nTime > (60 * 60)) {
						int tmp = nTime % (60 * 60);
						duration = String.format("%02d:%02d:%02d", nTime / (60 * 60), tmp / 60, tmp % 60);
						
					} else if (nTime > 0) {
						duration = String.format("%02d:%02d", nTime / 60, nTime % 60);
						
					} else
						duration = "00:00";
				} else
					duration = "00:00";

				numOfItem = kSubDataPacket.getLGNodePacketWithName("numOfItem").getTextValue();

				singer = kSubDataPacket.getLGNodePacketWithName("singer").getTextValue();
				genre = kSubDataPacket.getLGNodePacketWithName("genre").getTextValue();
				album = kSubDataPacket.getLGNodePacketWithName("album").getTextValue();

				// Only the first four characters are kept, e.g. "20101231" becomes "2010"; getView
				// later parses and pads it.
				year = kSubDataPacket.getLGNodePacketWithName("year").getTextValue();
				if (year != null && year.length() >= 4) {
					year = (String) year.subSequence(0, 4);
				}

				// The reported count is lowered by one and floored at 0: "5" shows 4, and "0",
				// empty or unparsable text shows 0.
				int nCnt;
				if (numOfItem != null && numOfItem.length() > 0) {
					nCnt = 0;
					try {
						nCnt = Integer.decode(numOfItem);
					} catch (NumberFormatException e) {

					}

					nCnt = nCnt - 1;
					if (nCnt < 0)
						nCnt = 0;
					numOfItem = Integer.toString(nCnt);
				} else {
					numOfItem = "0";
				}

				// A ".." entry counts toward the page size but never becomes a row.
				if (!fileName.equalsIgnoreCase("..")) {
					MusicListData temp = new MusicListData(fileName, thumbnailUrl, creationDate, singer, genre,
							duration, year, album, numOfItem, false, false, itemType);
					m_Adapter.add(temp);
					nAddCnt++;
				}

				nItemCnt++;
			}

		} else {
			for (LGNodePacket kDataPacket : kDataPacketLst) {
				ArrayList<LGNodePacket> kSubDataPacketLst = kDataPacket.getLGNodePacketList("data");

				for (LGNodePacket kSubDataPacket : kSubDataPacketLst) {
					fileName = kSubDataPacket.getLGNodePacketWithName("fileName").getTextValue();
					thumbnailUrl = kSubDataPacket.getLGNodePacketWithName("thumbnailUrl").getTextValue();
					if (thumbnailUrl != null && ((thumbnailUrl.indexOf("HTTPS:") == 0 || thumbnailUrl.indexOf("https:") == 0) || 
							(thumbnailUrl.indexOf("HTTP:") == 0 || thumbnailUrl.indexOf("http:") == 0))) {

					} else
						thumbnailUrl = null;

					creationDate = kSubDataPacket.getLGNodePacketWithName("creationDate").getTextValue();

					duration = kSubDataPacket.getLGNodePacketWithName("duration").getTextValue();
					if (duration != null && duration.length() > 0) {
						int nTime = 0;
						try {
							nTime = Integer.decode(duration);
						} catch (NumberFormatException e) {

						}

						if (nTime > 0) {
							nTime = nTime / 1000;
						}

						if (nTime > (60 * 60)) {
							int tmp = nTime % (60 * 60);
							duration = String.format("%02d:%02d:%02d", nTime / (60 * 60), tmp / 60, tmp % 60);
						} else if (nTime > 0) {
							duration = String.format("%02d:%02d", nTime / 60, nTime % 60);
						} else
							duration = "00:00";
					} else {
						duration = "00:00";
					}
					numOfItem = kSubDataPacket.getLGNodePacketWithName("numOfItem").getTextValue();

					singer = kSubDataPacket.getLGNodePacketWithName("singer").getTextValue();
					genre = kSubDataPacket.getLGNodePacketWithName("genre").getTextValue();
					album = kSubDataPacket.getLGNodePacketWithName("album").getTextValue();

					year = kSubDataPacket.getLGNodePacketWithName("year").getTextValue();
					if (year != null && year.length() >= 4) {
						year = (String) year.subSequence(0, 4);
					}

					int nCnt;
					if (numOfItem != null && numOfItem.length() > 0) {
						nCnt = 0;
						try {
							nCnt = Integer.decode(numOfItem);
						} catch (NumberFormatException e) {

						}

						nCnt = nCnt - 1;
						if (nCnt < 0)
							nCnt = 0;
						numOfItem = Integer.toString(nCnt);
					} else {
						numOfItem = "0";
					}

					if (!fileName.equalsIgnoreCase("..")) {
						MusicListData temp = new MusicListData(fileName, thumbnailUrl, creationDate, singer, genre,
								duration, year, album, numOfItem, false, false, itemType);
						m_Adapter.add(temp);
						nAddCnt++;
					}

					nItemCnt++;
				}
			}
		}

		// A full page, at least m_nRequest_Count entries with ".." included, gets a placeholder
		// row copying the last entry's fields; e.g. 10 entries of 10 add it and 7 of 10 do not,
		// which ends paging.
		if (nItemCnt >= m_nRequest_Count) {
			MusicListData temp = new MusicListData(fileName, thumbnailUrl, creationDate, singer, genre, duration, year,
					album, numOfItem, false, false, MusicListData.TYPE_MORE);
			m_Adapter.add(temp);
		}
		PopupUtil.closeProgressDialog();
		m_bRequestWorking = false;

		m_Adapter.notifyDataSetChanged();

		// Scrolls to the top only when the list holds just this reply's rows plus one, e.g. a
		// first page of 10 added rows with its placeholder gives 11; later pages leave the scroll
		// position alone.
		if (nAddCnt + 1 == m_Adapter.getCount()) {
			m_ListView.setSelection(0);
		}
	}

	/**
	 * Empties the adapter and its backing list, zeroes the checked count and lets the activity
	 * refresh its action buttons for the now empty selection.
	 */
	public void removeAllSmartShareAudiosListData() {
		m_Adapter.clear();
		m_Adapter.checkedItemCnt = 0;
		m_Adapter.notifyDataSetChanged();
		((MiniHomePadActivity) m_Parent).UpdateTVActionBtnView();
	}

	/**
	 * Sample reply fed to the parser in demo mode: nine data entries under one dataList, so with a
	 * page size of 10 no placeholder row follows.
	 */
	String m_test_xml_result = "<?xml version=\"1.0\"?><envelope><ROAPError>200</ROAPError><ROAPErrorDetail>message</ROAPErrorDetail><dataList name=\"smart_share_musics\">"
			+ "<data><fileName>file name 1</fileName><thumbnailUrl>http://thumbs.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/ag230101-1-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><title>title 1</title><artist>artist</artist><genre>genre</genre><duration>duration</duration><year>year</year><album>album</album></data>"
			+ "<data><fileName>file name 2</fileName><thumbnailUrl>http://thumbs.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-1-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><title>title 2</title><artist>artist</artist><genre>genre</genre><duration>duration</duration><year>year</year><album>album</album></data>"
			+ "<data><fileName>file name 3</fileName><thumbnailUrl>http://thumbs.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-2-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><title>title 3</title><artist>artist</artist><genre>genre</genre><duration>duration</duration><year>year</year><album>album</album></data>"
			+ "<data><fileName>file name 4</fileName><thumbnailUrl>http://thumbs.example:8800/WebService/MobileAppImageE/MjM=/MjAxMA==/01/01/image/01-06-%EB%B0%94%EB%8B%A4-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><title>title 4</title><artist>artist</artist><genre>genre</genre><duration>duration</duration><year>year</year><album>album</album></data>"
			+ "<data><fileName>file name 5</fileName><thumbnailUrl>http://thumbs.example:8800/WebService/MobileAppImageE/MjM=/MjAxMA==/01/01/image/01-06-1-%EB%B0%94%EB%8B%A4.jpg</thumbnailUrl><creationDate>creation date</creationDate><title>title 5</title><artist>artist</artist><genre>genre</genre><duration>duration</duration><year>year</year><album>album</album></data>"
			+ "<data><fileName>file name 6</fileName><thumbnailUrl>http://thumbs.example:8800/WebService/MobileAppImageE/MjM=/MjAxMA==/01/01/image/g01-06-%EB%B0%94%EB%8B%A4-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><title>title 6</title><artist>artist</artist><genre>genre</genre><duration>duration</duration><year>year</year><album>album</album></data>"
			+ "<data><fileName>file name 7</fileName><thumbnailUrl>http://thumbs.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/ag230101-1-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><title>title 7</title><artist>artist</artist><genre>genre</genre><duration>duration</duration><year>year</year><album>album</album></data>"
			+ "<data><fileName>file name 8</fileName><thumbnailUrl>http://thumbs.example:8800/WebService/MobileAppGroupImageE/MjM=/MjAxMA==/01/01/image/as230101-1-2-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><title>title 8</title><artist>artist</artist><genre>genre</genre><duration>duration</duration><year>year</year><album>album</album></data>"
			+ "<data><fileName>file name 9</fileName><thumbnailUrl>http://thumbs.example:8800/WebService/MobileAppImageE/MjM=/MjAxMA==/01/01/image/01-06-%EB%B0%94%EB%8B%A4-1.jpg</thumbnailUrl><creationDate>creation date</creationDate><title>title 9</title><artist>artist</artist><genre>genre</genre><duration>duration</duration><year>year</year><album>album</album></data>"
			+ "</dataList></envelope>";

	/**
	 * Checks or unchecks every song row, and does nothing in a main mode, whose group rows cannot
	 * be selected. checkedItemCnt becomes the number of song rows when selecting and 0 when
	 * clearing, and the select-all box and action buttons update only if at least one song row
	 * exists.
	 */
	protected void selectAllItem(boolean bSelect) {

		if (MODE_ALBUM_MAIN == m_nViewMode || MODE_ARTIST_MAIN == m_nViewMode || MODE_GENRE_MAIN == m_nViewMode)
			return;

		if (bSelect) {
			int total = m_Adapter.getCount();
			int count = 0;
			for (int i = 0; i < total; i++) {
				MusicListData temp = m_ListData.get(i);
				if (temp != null && temp.getType() == MusicListData.TYPE_ITEM) {
					temp.setChecked(true);
					count++;
				}
			}

			if (bSelect)
				m_Adapter.checkedItemCnt = count;
			else
				m_Adapter.checkedItemCnt = 0;

			if (count > 0) {
				m_Adapter.notifyDataSetChanged();
				m_bSelectAll = bSelect;
				((MiniHomePadActivity) m_Parent)._smartShare_selectAll_btn.setChecked(bSelect);
				((MiniHomePadActivity) m_Parent).UpdateTVActionBtnView();
			}
		} else {
			int total = m_Adapter.getCount();
			int count = 0;
			for (int i = 0; i < total; i++) {
				MusicListData temp = m_ListData.get(i);
				if (temp != null && temp.getType() == MusicListData.TYPE_ITEM) {
					temp.setChecked(false);
					count++;
				}
			}

			if (bSelect)
				m_Adapter.checkedItemCnt = count;
			else
				m_Adapter.checkedItemCnt = 0;

			if (count > 0) {
				m_Adapter.notifyDataSetChanged();
				m_bSelectAll = bSelect;
				((MiniHomePadActivity) m_Parent)._smartShare_selectAll_btn.setChecked(bSelect);
				((MiniHomePadActivity) m_Parent).UpdateTVActionBtnView();
			}
		}
	}

	/**
	 * Returns to the flat song list and reloads it: re-registers the image-loader handler, clears
	 * the in-flight flag, checks the order button matching m_nCurOrderType, relabels the group
	 * button and syncs the popup's selection with m_nCurGroupType before loading.
	 */
	public void UpdateView() {
		m_bRequestWorking = false;
		App.m_imageLoader.setCallback(mCallbackHandler);

		// Does nothing if the flat list is already showing, so group type and index keep their
		// current values in that case.
		SetViewMode(MODE_MUSIC_ALL, null);
		if (m_nCurOrderType == ORDER_TIME) {
			if (m_nViewMode == MODE_MUSIC_ALL) {
				((MiniHomePadActivity) m_Parent)._smartShare_order_time_btn.setChecked(true);
			} else {
				((MiniHomePadActivity) m_Parent)._smartShare_order_time_btn.setVisibility(View.GONE);
				((MiniHomePadActivity) m_Parent)._smartShare_order_name_btn.setVisibility(View.GONE);
			}
		} else {
			if (m_nViewMode == MODE_MUSIC_ALL) {
				((MiniHomePadActivity) m_Parent)._smartShare_order_name_btn.setChecked(true);
			} else {
				((MiniHomePadActivity) m_Parent)._smartShare_order_time_btn.setVisibility(View.GONE);
				((MiniHomePadActivity) m_Parent)._smartShare_order_name_btn.setVisibility(View.GONE);
			}
		}

		if (m_nCurGroupType == GROUP_TITLE) {
			((MiniHomePadActivity) m_Parent)._smartShare_sort_btn.setText(mGroupTypeName[GROUP_TITLE]);
			popup_dlg.setSelItemIdx(GROUP_TITLE);
		} else if (m_nCurGroupType == GROUP_ALBUM) {
			((MiniHomePadActivity) m_Parent)._smartShare_sort_btn.setText(mGroupTypeName[GROUP_ALBUM]);
			popup_dlg.setSelItemIdx(GROUP_ALBUM);
		} else if (m_nCurGroupType == GROUP_ARTIST) {
			((MiniHomePadActivity) m_Parent)._smartShare_sort_btn.setText(mGroupTypeName[GROUP_ARTIST]);
			popup_dlg.setSelItemIdx(GROUP_ARTIST);
		} else {
			((MiniHomePadActivity) m_Parent)._smartShare_sort_btn.setText(mGroupTypeName[GROUP_GENRE]);
			popup_dlg.setSelItemIdx(GROUP_GENRE);
		}
		GetSmartShareAudiosListData(false);
	}

	/**
	 * Passed by name, with this object, to the progress dialog in GetSmartShareAudiosListData; it
	 * only shows the failure toast and leaves m_bRequestWorking as it is.
	 */
	public void progressDialogTimeout() {
		PopupUtil.showToast(m_Parent, m_Resources.getString(R.string.cp_navi_fail_to_get_data_1) + "\n"
				+ m_Resources.getString(R.string.cp_navi_fail_to_get_data_2));
	}

	/**
	 * Reloads the current mode from scratch under a new command key.
	 */
	public void refresh() {
		GetSmartShareAudiosListData(false);
	}

	public boolean isSelectAll() {
		return m_bSelectAll;
	}

	/**
	 * Stores the order and reloads; the order only reaches the TV in the flat list, since other
	 * modes always sort by name.
	 */
	public void orderChange(int nOrderType) {
		m_nCurOrderType = nOrderType;
		GetSmartShareAudiosListData(false);
	}

	/**
	 * Sends checked songs to the TV by their positions in the list built under m_nCmdKey,
	 * recounting checkedItemCnt from the rows first. Positions are 1-based in the flat list and
	 * one higher in other modes, matching the paging start offset: the third row (i = 2) sends 3
	 * in MODE_MUSIC_ALL and 4 in a sub mode.
	 */
	public void play() {
		if (BasePie.isDemoMode) {

		} else {
			int cnt = 0;
			for (int i = 0; i < m_Adapter.getCount(); i++) {
				MusicListData temp = m_Adapter.getItem(i);
				// Only song rows can ever be checked, so group rows and the placeholder never
				// count here.
				if (temp.isChecked()) {
					cnt++;
				}
			}

			m_Adapter.checkedItemCnt = cnt;
			if (cnt > 0) {
				int idx = 0;
				int[] indexArr = new int[cnt];
				for (int i = 0; i < m_Adapter.getCount(); i++) {
					MusicListData temp = m_Adapter.getItem(i);
					if (temp.isChecked()) {
						if (m_nViewMode == MODE_MUSIC_ALL)
							indexArr[idx++] = (i + 1);
						else
							indexArr[idx++] = (i + 2);
					}
				}

				TVController kController = new TVController();
				kController.cmdSmartSharePlayByCommandKey(m_nCmdKey, indexArr, false);
			}
		}
	}
}
