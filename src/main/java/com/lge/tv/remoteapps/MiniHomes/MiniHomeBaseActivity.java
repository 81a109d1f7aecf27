/*
 * Base screen for the mini-home app lists. It fetches the app count and then the app list from the
 * TV, merges that list with the copy stored in the database, caches app icons as PNG files in the
 * app's files directory, and requests navigation order data per cpid. Each TVDataGetter request is
 * given the name of the callback method that receives its response. The static miniHomePosition is
 * shared by every subclass and is sent as the list type. In demo mode, lists are built from
 * bundled drawables instead of TV data.
 */
package com.lge.tv.remoteapps.MiniHomes;

import Util.ConverterUtil;
import Util.PopupUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lge.tv.remoteapps.Base.AppUnit;
import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.LGNodePacket;
import com.lge.tv.remoteapps.Base.TVDataGetter;
import com.lge.tv.remoteapps.Base.TopActivity;
import com.lge.tv.remoteapps.R;
import com.lge.tv.remoteapps.Utils.LogSavedOnFile;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;
import com.lge.tv.remoteapps.db.AppListTable;
import com.lge.tv.remoteapps.navigators.NaviOrderUnit;
import com.lge.tv.remoteapps.navigators.NavigationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

public abstract class MiniHomeBaseActivity extends TopActivity {
	
	abstract protected void loadIcon(int $type, String $bmpName);
	abstract protected void showAppList(int $type);
	
	protected AppListTable _appTable;
	/**
	 * Static, so one value is shared by all mini-home screens; MyAppsActivity sets it to 3. It is
	 * sent as "type" in count and list requests, used as the database key in getFinalAppList, and
	 * getDemoList() treats 3 as my-apps and any other value as premium.
	 */
	public static int miniHomePosition = 2;
	protected int _order_iterator;
	protected int _icon_iterator;
	/**
	 * Character length after which requestNavigationOrder sends the batch it has built so far.
	 */
	private final int NAVI_ORDER_LENGTH = 150;
	
	private static final String ICON_EXT = ".png";
	
	protected int[] _icons = 
		{
			R.drawable.ic_premium, R.drawable.ic_my_apps, R.drawable.ic_null, R.drawable.ic_null, R.drawable.ic_null, R.drawable.ic_null
		};
	
	protected int[] _titles = 
		{
			R.string.mini_premium, R.string.mini_my_apps
		};
	
	protected int[] _extentedMiniHomeTitles =
		{
			R.string.mini_premium, R.string.mini_my_apps, R.string.now_hot, R.string.smart_tv, R.string.tv_guide, R.string.social_center
		};
		
	/**
	 * Has 14 entries, so premium demo units get auids "0" to "13".
	 */
	private int [] _demoIcons_premium = 
		{
			R.drawable.c_apps_icon_00, 	R.drawable.c_apps_icon_01,	R.drawable.c_apps_icon_02, 
			R.drawable.c_apps_icon_03, 	R.drawable.c_apps_icon_12, 	R.drawable.c_apps_icon_04,
			R.drawable.c_apps_icon_05, 	R.drawable.c_apps_icon_06,	R.drawable.c_apps_icon_07,
			R.drawable.c_apps_icon_13, 	R.drawable.c_apps_icon_08, 	R.drawable.c_apps_icon_09,
			R.drawable.c_apps_icon_10, 	R.drawable.c_apps_icon_11
		};
	
	private int [] _demoIcons_myapps = 
		{
			R.drawable.icon_dual_play, 	R.drawable.icon_gallery, 	R.drawable.icon_home, 
			R.drawable.icon_input, 		R.drawable.icon_internet, 	R.drawable.icon_music, 
			R.drawable.icon_q_menu, 	R.drawable.icon_rec, 		R.drawable.icon_recent, 
			R.drawable.icon_search_app,	R.drawable.icon_settings, 	R.drawable.icon_simplink,
			R.drawable.icon_smart_share,R.drawable.icon_smart_world
		};
	protected ArrayList<AppUnit> _listFromTV = new ArrayList<AppUnit>();
	
	protected View.OnClickListener onTouchPadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showTouchPad(true);
		}
	};
	
	
	// -------------------------------------------------------------------------------
	// UI
	// -------------------------------------------------------------------------------
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_appTable = AppListTable.getInst(this);
		setTopPageIcon(2, 2);
	}
	
	/**
	 * Demo mode: 5 shows smart share and 4 shows now-and-hot; any other type shows a demo list. On
	 * a pad the smart-share disabled overlay is hidden and the type is passed on; on a phone the
	 * type is ignored. Live mode: 3 or below goes to showAppList, 4 and 5 go to their screens, and
	 * values above 5 do nothing.
	 */
	protected void showWhichList(int $type) {
		if (BasePie.isDemoMode) {
			if($type == 5)
				showSmartShare();
			else if($type == 4)
				showNowAndHot();
			else {
				if(BasePie.isPad) {
					findViewById(R.id.smartshare_disable_layout).setVisibility(View.INVISIBLE);
					showDemoPadAppList($type);
				}
				else
					showDemoAppList();
			}
		}
		else {
			if($type <= 3)
				showAppList($type);
			else if($type == 4)
				showNowAndHot();
			else if($type == 5)
				showSmartShare();
		}
	}
	
	/**
	 * Empty hooks; subclasses that support these screens override them.
	 */
	protected void showNowAndHotDescription(String $programId, String $contentType) {}
	
	protected void showNowAndHot() {
	}
	
	protected void showSmartShare() {
	}
	
	abstract protected void showDemoPadAppList(int type);
	abstract protected void showDemoAppList();
	
	/**
	 * Picks the icon set by the static miniHomePosition. Each unit's auid is its index and its
	 * name is the localized label plus a 1-based number, so index 0 becomes "<label> 1".
	 */
	protected ArrayList<AppUnit> getDemoList() {
		ArrayList<AppUnit> demoList = new ArrayList<AppUnit>();
		if (miniHomePosition == 3) {
			String name = getResources().getString(R.string.demo_my_app_list);
			for (int i = 0; i < _demoIcons_myapps.length; i++) {
				AppUnit unit = new AppUnit(i + "", _demoIcons_myapps[i], name + " " + (i + 1), false);
				demoList.add(unit);
			}
			
			return demoList;
		}
		else {
			String name = getResources().getString(R.string.demo_premium_app_list);
			for (int i = 0; i < _demoIcons_premium.length; i++) {
				AppUnit unit = new AppUnit(i + "", _demoIcons_premium[i], name + " " + (i + 1), false);
				demoList.add(unit);
			}
			
			return demoList;
		}
	}
	
	/**
	 * Same as getDemoList(), but keyed by $type: only 3 gives the my-apps set.
	 */
	protected ArrayList<AppUnit> getDemoList(int $type) {
		ArrayList<AppUnit> demoList = new ArrayList<AppUnit>();
		
		if($type == 3){
			String name = getResources().getString(R.string.demo_my_app_list);
			for (int i = 0; i < _demoIcons_myapps.length; i++) {
				AppUnit unit = new AppUnit(i + "", _demoIcons_myapps[i], name + " " + (i + 1), false);
				demoList.add(unit);
			}
			
			return demoList;
		}
		else {
			String name = getResources().getString(R.string.demo_premium_app_list);
			for (int i = 0; i < _demoIcons_premium.length; i++) {
				AppUnit unit = new AppUnit(i + "", _demoIcons_premium[i], name + " " + (i + 1), false);
				demoList.add(unit);
			}
			
			return demoList;
		}
	}
	
	
	// -------------------------------------------------------------------------------
	// App List
	// -------------------------------------------------------------------------------
	
	protected void loadAppCount() {
		TVDataGetter kGetter = new TVDataGetter(this, "on_receiving_total_app_count");
		// The response goes to on_receiving_total_app_count.
		kGetter.requestData("appnum_get", new String[] {"type"}, new String[] {ConverterUtil.intToString(miniHomePosition)});
	}

	public abstract void on_receiving_total_app_count(String $result);
	
	/**
	 * Returns -1 (and shows a toast) when the response can't be parsed, -2 when the envelope
	 * reports failure, and otherwise the number read from data/number. On success it expects both
	 * nodes to be present.
	 */
	protected int getReceivingTotalAppCount(String $result) {
		int result;
		LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml($result);
		if (kTopPacket == null) {
			PopupUtil.showToast(this, "packet is null");
			result = -1;
		}
		else {
			if (kTopPacket.isSucceed()) {
				LGNodePacket kDataPacket = kTopPacket.getLGNodePacketWithName("data");
				LGNodePacket kNumberPacket = kDataPacket.getLGNodePacketWithName("number");
				result = ConverterUtil.stringToInt(kNumberPacket.getTextValue());
				Log.i("lg", "getReceivingTotalAppCount   " + result);
			} else
				result = -2;
		}
		return result;
	}
	
	public abstract void on_receiving_app_list(String $result);

	protected void loadAppList(int $count) {
		Log.i("lg", "loadAppList");
		TVDataGetter kGetter = new TVDataGetter(this, "on_receiving_app_list");
		// Asks for up to $count entries, starting at index 0, for the current miniHomePosition
		// type.
		kGetter.requestData("applist_get", new String[] { "type", "index", "number" }, new String[] { ConverterUtil.intToString(miniHomePosition), "0", ConverterUtil.intToString($count) });
	}
	
	/**
	 * When true, the next successful getReceivingAppList skips the database merge and clears the
	 * flag, so it affects one response only.
	 */
	protected boolean _isReseting = false;
	/**
	 * appList holds the list to show; isDiff is true when getFinalAppList had to build a merged
	 * order.
	 */
	protected class AppListInfo {
		ArrayList<AppUnit> appList;
		boolean isDiff;
	}
	/**
	 * Returns null when the response can't be parsed or reports failure.
	 */
	protected AppListInfo getReceivingAppList(String $result) {
		
		AppListInfo kResult = null;
		LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml($result);
		if (kTopPacket == null) {
			kResult = null;
		} 
		else if (kTopPacket.isSucceed()) 
		{
			ArrayList<LGNodePacket> kDataPacketLst = kTopPacket.getLGNodePacketList("data");
			ArrayList<AppUnit> list = new ArrayList<AppUnit>();
			for (LGNodePacket kDataPacket:kDataPacketLst) {
				String kAuid = kDataPacket.getLGNodePacketWithName("auid").getTextValue();
				String kName = kDataPacket.getLGNodePacketWithName("name").getTextValue();
				String kCpId = kDataPacket.getLGNodePacketWithName("cpid").getTextValue();
				String isAdult = kDataPacket.getLGNodePacketWithName("adult").getTextValue();
	
				Log.d("lg", "kAuid: " + kAuid + "   , kName: " + kName + "   , kCpId: " + kCpId + " , isAdult: " + isAdult);
				
				
				// Missing name and auid get placeholder values, so later code that compares units
				// by auid and name, or builds icon file names from them, gets non-null strings.
				if (kName == null) {
					Log.e("lg", "kName is null. so rename to unknown");
					kName = "unknown";
				}
				
				if (kAuid == null) {
					Log.e("lg", "kAuid is null. so rename to 00");
					kAuid = "00";
				}
				
				AppUnit appUnit = new AppUnit(kAuid, kName, kCpId);
				// Only the text "true", in any case, marks an app as adult; a missing node leaves
				// the flag false.
				if( (isAdult != null) && (isAdult.equalsIgnoreCase("true")) && appUnit != null) {
					appUnit.isAdultApp = true;
				}
				list.add(appUnit);
			}
			
			// _isReseting is checked only after the whole response has been parsed.
			if(_isReseting == false) {
				kResult = getFinalAppList(list);
			}
			else {
				kResult = new AppListInfo();
 
				
				kResult.isDiff = false;
				kResult.appList = list;
				_isReseting = false;
			}
			
			
			
			return kResult;
		}
		return null;
	}
	/**
	 * If the database list for miniHomePosition has the same size and every element equals the
	 * received one, the received list is returned with isDiff false. Two empty lists also take
	 * this path. Otherwise the order is rebuilt and isDiff is set to true.
	 */
	public AppListInfo getFinalAppList(ArrayList<AppUnit> $items) {
		
		AppListInfo kResult = new AppListInfo();
		kResult.isDiff = false;
		
		ArrayList<AppUnit> targetList = new ArrayList<AppUnit>();
		ArrayList<AppUnit> listInDB = _appTable.getAllArrayList(miniHomePosition);
		
		int count = listInDB.size();
		boolean isSame = true;
		
		if (listInDB.size() == $items.size()) {		
			for (int i = 0; i < count; i++) {
				if(listInDB.get(i).equals($items.get(i)) == false) { 
					isSame = false;
					break;
				}
			}
			
			if (isSame) {
				kResult.appList = $items;
				kResult.isDiff = false;
				return kResult;
			}
		}
		
		ArrayList<AppUnit> tempList = new ArrayList<AppUnit>();
		boolean isNeedToKeepOrder = true;
		if(isNeedToKeepOrder == false) {
			for (AppUnit dbUnit : listInDB) {
				if (dbUnit.isDeleted == true) {
					Log.d("lg", "found deleted list in DB");
					for (AppUnit currUnit : $items) {
						if (dbUnit.auid.equals(currUnit.auid) && dbUnit.name.equals(currUnit.name))	{ 
							currUnit.isDeleted = true; 
						}
					}
				}
			}
			
			for (AppUnit currUnit : $items) {
				if (currUnit.isDeleted == false) { 
					targetList.add(currUnit); 
				} else {
					tempList.add(currUnit);
				}
			}
			
			Log.d("lg", "tempList.size(): " + tempList.size() );
			
			if (tempList.size() >= 1 ) {
				for (AppUnit tempUnit : tempList) {
					Log.d("lg", "del unit info => " + tempUnit.name);
					targetList.add(tempUnit);
				}
			}
		}
		else {
			// keep the stored order for apps still present, then append new apps and finally the deleted ones
			// flags: 0 = only in DB, 1 = in both lists, 2 = new from TV
			
			for (AppUnit uu : listInDB) {
				uu.positionFlag = 0;
			}
			
			for (AppUnit currUnit : $items) {
				currUnit.positionFlag = 2;
			}
			
			// Units are matched on both auid and name. Each database unit matches at most one
			// received unit because of the break. Units left at flag 0, which exist only in the
			// database, are dropped from the result.
			for (AppUnit dbUnit : listInDB) {
				for (AppUnit currUnit : $items) {
					if (dbUnit.auid.equals(currUnit.auid) && dbUnit.name.equals(currUnit.name))	{
						currUnit.positionFlag = 1;
						dbUnit.positionFlag = 1;
						break;
					}
				}
			}
			
			// The database objects are kept, not the received ones, so the stored order and
			// isDeleted state carry over. Example: database [A, B(deleted), C] and TV [C, B, D]
			// give A flag 0, B and C flag 1, and D flag 2. C goes to the result and B goes to
			// tempList, then D is added, then B, giving [C, D, B].
			for (AppUnit dbUnit : listInDB) {
				if (dbUnit.positionFlag == 1) {
					if (dbUnit.isDeleted == false) { 
						targetList.add(dbUnit); 
					} else {
						tempList.add(dbUnit);
					}					
				}
			}
			
			for (AppUnit currUnit : $items) {
				if (currUnit.positionFlag == 2) {
					 targetList.add(currUnit);
				}
			}
			
			for (AppUnit tempUnit : tempList) {
				targetList.add(tempUnit);
			}
			
		}
		
		kResult.appList = targetList;
		kResult.isDiff = true;
		
		return kResult;
	}

	/**
	 * Joins cpids with ";" and sends a request as soon as the string passes 150 characters, so a
	 * batch can run past the limit by its last cpid. Whatever is left is sent after the loop. An
	 * empty list sends nothing. Every batch is answered through on_received_navigation_order.
	 */
	protected void requestNavigationOrder(ArrayList<String> $cpid) {
		
		StringBuilder sb = new StringBuilder();
		String separator = "";
		
		for (String cpid : $cpid) {
			
			Log.e("lg", "cpid: " + cpid);
			
			sb.append(separator);
			separator = ";"; 
			sb.append(cpid);
			
			if (sb.length() > NAVI_ORDER_LENGTH) {
				// request
				TVDataGetter kGetter = new TVDataGetter(this, "on_received_navigation_order");
				kGetter.requestDataForNavigation("order", sb.toString(), null, null);
				
				sb = new StringBuilder();
				// The separator is reset so the next batch does not start with ";".
				separator = "";
			}
		}
		
		
		if (sb.length() != 0) {
			TVDataGetter kGetter = new TVDataGetter(this, "on_received_navigation_order");
			kGetter.requestDataForNavigation("order", sb.toString(), null, null);
		}
		
	}
	
	public abstract void on_received_navigation_order(String $result);
	
	 /**
		 * parsing the response xml for navigation order
		 * and adding the existing category/content/detail navigation units to the matching AppUnit
		 */
	protected ArrayList<AppUnit> parseNavigationOrder(String $result, ArrayList<AppUnit> $appList) {
		// Returns null when the XML can't be parsed. The result follows the order of the cp
		// entries in the response. It holds the same AppUnit objects from $appList, which gain
		// navigation units here. A cpid that appears twice adds its units twice.
		ArrayList <AppUnit> kResult = new ArrayList<AppUnit>();
		LGNodePacket kNavigationPacket = ResponseXmlParser.parseNavigationXml($result);
		if(kNavigationPacket == null)
			return null;
		ArrayList<LGNodePacket> kTopPacketList = kNavigationPacket.getLGNodePacketList("cp");
		
		// 1) how many top
		Log.d("lg", "parseNavigationOrder. 1) kTopPacketList.size() : " + kTopPacketList.size());
		
		// 2) loop
		String kExist;
		int detailCount = 0;
		for(LGNodePacket kTopPacket:kTopPacketList) {
			
			LGNodePacket kCpidPacket = kTopPacket.getLGNodePacketWithName("cpid");
			
			String kCpid = kCpidPacket.getTextValue();
			
			AppUnit kAppUnit = getAppUnitByCpId($appList, kCpid);
			
			if (kAppUnit == null) {
				Log.e("lg", "parseNavigationOrder. kAppUnit is null. so continue");
				continue;
			} 
			
			// 2-1) category
			LGNodePacket kCategoryPacket = kTopPacket.getLGNodePacketWithName("category");
			// Expects category/exist to be present. Units 0, 1 and 2 are added in category,
			// content, detail order.
			kExist = kCategoryPacket.getLGNodePacketWithName("exist").getTextValue();			
			if( kExist != null && kExist.equalsIgnoreCase("true") ) {
				kAppUnit.addNavigationUnit(new NaviOrderUnit(0));
			}
			
			// 2-2) content
			LGNodePacket kContentPacket = kTopPacket.getLGNodePacketWithName("content");
			kExist = kContentPacket.getLGNodePacketWithName("exist").getTextValue();			
			if( kExist != null && kExist.equalsIgnoreCase("true")) {
				kAppUnit.addNavigationUnit(new NaviOrderUnit(1));
			}
			
			// 2-3) detail
			LGNodePacket kDetailPacket = kTopPacket.getLGNodePacketWithName("detail");
			kExist = kDetailPacket.getLGNodePacketWithName("exist").getTextValue();		
			if( kExist != null && kExist.equalsIgnoreCase("true")) {
				kAppUnit.addNavigationUnit(new NaviOrderUnit(2));
				detailCount++;
			}
			
			kResult.add(kAppUnit);
		}
		
		Log.d("lg", "parseNavigationOrder. 2) detailCount : " + detailCount);
		
		return kResult;
	}
	
	/**
	 * 특정 cpId 를 가진 AppUnit 를 얻는다.
	 */
	private AppUnit getAppUnitByCpId(ArrayList<AppUnit> $appList, String $cpid) {
		// Returns the first unit whose cpid matches, ignoring case. Units with a null cpid are
		// skipped, and null is returned when nothing matches.
		AppUnit kResult = null;
		
		for (AppUnit kAppUnit : $appList) {
			if( kAppUnit.cpid != null && kAppUnit.cpid.equalsIgnoreCase($cpid) ) {
				kResult = kAppUnit;
				break;
			}
		}
		
		return kResult;
	}

	
	/**
	 * The file name is <filesDir>/<auid>_<name without spaces>.png; for example, auid "12" and
	 * name "My App" give "12_MyApp.png". This must match the name saveIconImage writes. If no such
	 * file exists, the icon is requested from the TV and the response goes to the callback named
	 * by $method.
	 */
	protected void getIcon(String $method, AppUnit $unit) {
		// image file path
		String filePath = getFilesDir() + "/" + $unit.auid;
		
		if ( $unit.name != null) 
			filePath = filePath + "_" + $unit.name.replace(" ", "") + ICON_EXT;
		else
			filePath = filePath + ICON_EXT;

		File file = new File(filePath);
		
		// is file exist
		if (isInsideFilesDir(file) && file.exists()) {
			showStoredIconImage(filePath);
		}
		else {
			// network
			TVDataGetter kDataGetter = new TVDataGetter(this, $method);
			kDataGetter.requestImage("appicon_get", new String[] { "auid", "appname" }, new String[] { $unit.auid, $unit.name }, "image/png");
		}
	}
	
	// -------------------------------------------------------------------------------
	// Image
	// -------------------------------------------------------------------------------
	
	protected BitmapDrawable getStoredIconImage(String $filePath) {
		Log.i("lg", "getStoredIconImage : " + $filePath);
		// BitmapFactory.decodeFile returns null when the file can't be decoded.
		Bitmap bitmap = BitmapFactory.decodeFile($filePath);
		return new BitmapDrawable(bitmap);
	}

	protected abstract void showStoredIconImage(String $filePath);
	
	protected void saveIconImage(BitmapDrawable $bmp, AppUnit $unit) {
		
		if ($bmp != null) {
			final Bitmap bitmap = $bmp.getBitmap();
			try {
				String filePath = getFilesDir() + "/" + $unit.auid;
				if ( $unit.name != null) 
					filePath = filePath + "_" + $unit.name.replace(" ", "") + ICON_EXT;
				else
					filePath = filePath + ICON_EXT; 
				
				// Spaces are stripped from the whole path here, not just from the name.
				File kTargetFile = new File(filePath.replace(" ", ""));
				// Paths that resolve outside the files directory are not written.
				if (!isInsideFilesDir(kTargetFile)) {
					Log.e("lg", "icon path is outside of files dir : " + filePath);
					return;
				}
				
				FileOutputStream kOutputStream = new FileOutputStream(kTargetFile);
				// PNG is lossless, so the quality value of 100 has no effect. If the bitmap is
				// null, an empty file is still created.
				if (bitmap != null)
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, kOutputStream);
				
				kOutputStream.flush();
				kOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} else {
			LogSavedOnFile.doLogSavedOnFile("bitmap image(icon) is null!!!");
			Log.e("lg", "bitmap image(icon) is null!!!");
		}
	}
	
	/**
	 * Compares canonical paths and appends the separator. This means the files directory itself,
	 * and any sibling whose name merely starts the same way, are rejected. Any IOException counts
	 * as outside.
	 */
	private boolean isInsideFilesDir(File $file) {
		try {
			String kBase = getFilesDir().getCanonicalPath();
			String kTarget = $file.getCanonicalPath();
			return kTarget.startsWith(kBase + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Deletes every .png file in the files directory, whatever list type it belongs to.
	 */
	protected void removeIconImage() {
		File kFolder = this.getFilesDir();
		
		FilenameFilter kFileNameFilter = new FilenameFilter() { 
		     public boolean accept(File dir, String filename) 
		     { 
		        return filename.endsWith(ICON_EXT);  
		     } 
		};
		
		File kFiles[]  = kFolder.listFiles(kFileNameFilter);
		
		for (File file : kFiles)
			file.delete();
	}
	
	
	// -------------------------------------------------------------------------------
	// Database
	// -------------------------------------------------------------------------------
	
	protected void saveListInfoToDB(int $type, ArrayList<AppUnit> $items) {
		_appTable.deleteAndInsertByType($type, $items);
	}

	/**
	 * True only when at least one non-null unit exists and every non-null unit is deleted. An
	 * empty list, or one containing only nulls, gives false.
	 */
	protected boolean isAllDeleted(ArrayList<AppUnit> appList) {
		
		int nonDeletedCount = 0, deletedCount = 0;
		for (AppUnit unit : appList) {
			if (unit != null) {
				if (unit.isDeleted == true) {
					deletedCount++;
				} else {
					nonDeletedCount++;
				}				
			}
		}
		
		if (deletedCount > 0 && nonDeletedCount == 0) {
			return true;
		}
		
		return false;
	}
	
	// -------------------------------------------------------------------------------
	// Handle Response Result from TVDataGetter
	// -------------------------------------------------------------------------------
	
	abstract public void setAppInfo(AppUnit $appUnit);
	
	protected void loadCommonAppInfo(String $auid) {
		// The response goes to on_received_commonAppInfo.
		TVDataGetter kGetter = new TVDataGetter(this, "on_received_commonAppInfo");
		String[] keys = { "type", "auid" };
		String[] values = {String.valueOf(1), $auid};
		kGetter.requestData("common_info", keys, values);
//		type: 1 => 설치된 앱 상세정보 요청, 2=> plex 접두 경로 연결 요청
	}
		
	/**
	 * If several data entries arrive, only the last one's fields are kept. An AppUnit is passed to
	 * setAppInfo only when auid is present. Afterwards, a non-adult app with a cpid gets its own
	 * navigation-order request; cpid stays null when the response failed.
	 */
	public void on_received_commonAppInfo(String $result) { 
		Log.d("lg", "[on_received_commonAppInfo] $result: " + $result);
		LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml($result);
		String auid=null, name=null, cpid=null, adult=null;
		if (kTopPacket == null) {
			Log.e("lg", "kTopPacket is null! $result: " + $result);
		} 
		else 
		{
			if (kTopPacket.isSucceed()) 
			{
				ArrayList<LGNodePacket> kDataPacketLst = kTopPacket.getLGNodePacketList("data");
				
				AppUnit appUnit = null; 
				for (LGNodePacket kDataPacket:kDataPacketLst) {
					auid = kDataPacket.getLGNodePacketWithName("auid").getTextValue();
					name = kDataPacket.getLGNodePacketWithName("name").getTextValue();
					cpid = kDataPacket.getLGNodePacketWithName("cpid").getTextValue();
					adult = kDataPacket.getLGNodePacketWithName("adult").getTextValue();
					kDataPacket.getLGNodePacketWithName("icon_name").getTextValue();
				}
				
				if (auid != null) {
					appUnit = new AppUnit(auid, name, cpid);
					
					if( (adult != null) && (adult.equalsIgnoreCase("true")) ) {
						appUnit.isAdultApp = true;
					}
				}
				
				if(appUnit != null) {
					setAppInfo(appUnit);
				}
			}
		}
		
		if (cpid != null) {
			boolean isAdult = false;
			if( (adult != null) && (adult.equalsIgnoreCase("true")) ) {
				isAdult = true;
			}
			
			if (isAdult == false ) {
				// 특정 cpid 에 대해서 navigation order 요청을 한다.
				loadNavigationOrderForOneItem(cpid);					
			}
		}
	}
	
	/**
	 * 단일 cpId 에 대해서 요청한다.
	 */
	protected void loadNavigationOrderForOneItem(String $cpId) {
		// A null or empty cpid is logged and no request is sent.
		if ($cpId != null && $cpId.length() > 0) {
			Log.i("lg", "loadNavigationOrderForOneItem . $cpId : " + $cpId);
			TVDataGetter kGetter = new TVDataGetter(this, "on_received_navigation_order");
			kGetter.requestDataForNavigation("order", $cpId, null, null);
		} else {
			Log.e("lg", "$cpId : " + $cpId + " , so return!");
		}
		
	}
	
	protected void loadPlexAppPrefixUrl() {
		Log.d("lg", "[loadPlexAppPrefixUrl]");
		// Sends type 2 to common_info; the response goes to on_received_plexAppPrefixUrl.
		TVDataGetter kGetter = new TVDataGetter(this, "on_received_plexAppPrefixUrl");
		String[] keys = new String[2];
		keys[0] = "type";
		String[] values = new String[2];
		values[0] = String.valueOf(2);
		kGetter.requestData("common_info", keys, values);
	}
		
	/**
	 * Keeps the url from the last data entry. Once the envelope parses, the static prefix is
	 * overwritten even on failure, in which case it becomes null. An unparseable response leaves
	 * it unchanged.
	 */
	public void on_received_plexAppPrefixUrl(String $result) { 
		Log.d("lg", "[on_received_plexAppPrefixUrl] $result: " + $result);
		LGNodePacket kTopPacket = ResponseXmlParser.parseEnvelopeXml($result);
		String url = null;
		if (kTopPacket == null) {
			Log.e("lg", "kTopPacket is null! $result: " + $result);
		} else {
			if (kTopPacket.isSucceed()) 
			{
				ArrayList<LGNodePacket> kDataPacketLst = kTopPacket.getLGNodePacketList("data");
				for (LGNodePacket kDataPacket:kDataPacketLst) {
					url = kDataPacket.getLGNodePacketWithName("url").getTextValue();
				}
			}
			
			// NavigationManager._prefixThumbUrl is static, so the new value applies to every
			// screen that reads it.
			NavigationManager._prefixThumbUrl = url;
			Log.d("lg", "NavigationManager._prefixThumbUrl: " + NavigationManager._prefixThumbUrl);
		}
	}
	
}
