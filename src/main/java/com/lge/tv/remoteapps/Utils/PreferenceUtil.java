/*
 * Static getters and setters over the shared preferences of Util.BasePreferenceUtil, one key per
 * setting. The default TV is the only compound value: five keys written together in one commit and
 * read back into a new DiscoveredDeviceUnit, so the read and the write must stay in step when a
 * field is added. String and boolean settings go through setKey, while the int values are written
 * with the editor directly.
 */
package com.lge.tv.remoteapps.Utils;

import Util.BasePreferenceUtil;

import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;

/**
 * The app's saved settings (SharedPreferences through Util.BasePreferenceUtil):
 * the default TV, the phone/pad choice, terms agreement, touch pad sensitivity,
 * the TV's channel list and EPG channel map replies, the AES key and the last WOL MAC.
 */
public class PreferenceUtil extends BasePreferenceUtil
{
	private static final String KEY_ENCRYPTION_KEY = "encryption_key";
	private static final String KEY_DEFAULT_DEVICE_NAME = "default_device_name";
	private static final String KEY_DEFAULT_DEVICE_ADDR = "default_device_addr";
	private static final String KEY_DEFAULT_DEVICE_PORT = "default_device_port";
	private static final String KEY_DEFAULT_DEVICE_UUID = "default_device_uuid";
	private static final String KEY_DEFAULT_DEVICE_PAIRINGKEY = "default_device_pairingkey";
	private static final String KEY_DEFAULT_APP_TYPE_PAD = "default_app_type_pad";
	private static final String KEY_TERMS_AGREEMENT = "terms_agreement";
	private static final String KEY_TOUCHPAD_SENSITIVE = "touchpad_sensitive";
	private static final String KEY_CHANNEL_LIST_RESPONSE = "channel_list_response";
	private static final String KEY_EPG_ALL_CHANNEL_MAP_RESPONSE = "epg_all_channel_map_response";
	private static final String KEY_EPG_ERROR_CODE = "epg_error_code";
	private static final String KEY_EPG_CHANNEL_MAP = "epg_channel_map";
	private static final String KEY_EPG_DEVICE_SOURCE_TYPE = "epg_device_source_type";
	private static final String KEY_EPG_VALUE_LIST = "epg_value_list";
	private static final String KEY_LAST_WOL_MAC = "last_tried_wol_mac";

	public static String getEncryptionKey() {
		return getString(KEY_ENCRYPTION_KEY);
	}

	public static void saveEncryptionKey(String key) {
		setKey(KEY_ENCRYPTION_KEY, key);
	}

	/** The TV the user chose as default, or null when none is saved. */
	public static DiscoveredDeviceUnit getSavedDefaultDevice() {
		// A default TV needs both uuid and name; if getString gives null for either, there is no
		// default, even when an address or port is saved.
		String uuid = getString(KEY_DEFAULT_DEVICE_UUID);
		String name = getString(KEY_DEFAULT_DEVICE_NAME);
		if (uuid == null || name == null)
			return null;
		DiscoveredDeviceUnit unit = new DiscoveredDeviceUnit();
		// A missing port reads as 8080; the address and pairing key go in as getString returns
		// them, possibly null.
		unit.setInfo(name, getString(KEY_DEFAULT_DEVICE_ADDR), getPreferences().getInt(KEY_DEFAULT_DEVICE_PORT, 8080), uuid,
				getString(KEY_DEFAULT_DEVICE_PAIRINGKEY));
		return unit;
	}

	/** Saves the default TV; null forgets it. */
	public static void saveDefaultDevice(DiscoveredDeviceUnit unit) {
		if (unit == null) {
			// All five keys are removed in one commit, so they change together.
			getPreferences().edit().remove(KEY_DEFAULT_DEVICE_NAME).remove(KEY_DEFAULT_DEVICE_ADDR).remove(KEY_DEFAULT_DEVICE_PORT)
					.remove(KEY_DEFAULT_DEVICE_UUID).remove(KEY_DEFAULT_DEVICE_PAIRINGKEY).commit();
			return;
		}
		// The same five keys that getSavedDefaultDevice reads, written in one commit.
		getPreferences().edit().putString(KEY_DEFAULT_DEVICE_NAME, unit.name).putString(KEY_DEFAULT_DEVICE_ADDR, unit.hostAddr)
				.putInt(KEY_DEFAULT_DEVICE_PORT, unit.port).putString(KEY_DEFAULT_DEVICE_UUID, unit.uuid)
				.putString(KEY_DEFAULT_DEVICE_PAIRINGKEY, unit.pairingKey).commit();
	}

	public static void saveDefaultAppType(boolean isPad) {
		setKey(KEY_DEFAULT_APP_TYPE_PAD, isPad);
	}

	/** The saved phone/pad choice (true = pad), or defValue when none was saved. */
	public static boolean getDefaultAppType(boolean defValue) {
		return getBoolean(KEY_DEFAULT_APP_TYPE_PAD, defValue);
	}

	public static boolean getTermsAgrrment() {
		// Nothing saved means not agreed.
		return getBoolean(KEY_TERMS_AGREEMENT, false);
	}

	public static void setTermsAgreement(boolean agree) {
		setKey(KEY_TERMS_AGREEMENT, agree);
	}

	public static int getTouchPadSensitive() {
		// Sensitivity is 1 when none has been saved.
		return getPreferences().getInt(KEY_TOUCHPAD_SENSITIVE, 1);
	}

	public static void setTouchPadSensitive(int sensitive) {
		getPreferences().edit().putInt(KEY_TOUCHPAD_SENSITIVE, sensitive).commit();
	}

	public static String getChannelListResponse() {
		return getString(KEY_CHANNEL_LIST_RESPONSE);
	}

	public static void setChannelListResponse(String xml) {
		// Stored as the raw reply text; nothing here checks or parses it.
		setKey(KEY_CHANNEL_LIST_RESPONSE, xml);
	}

	public static String getTvEPGInfoAllChannelMapResponse() {
		return getString(KEY_EPG_ALL_CHANNEL_MAP_RESPONSE);
	}

	public static void setTvEPGInfoAllChannelMapResponse(String xml) {
		// Kept as the raw reply, like the channel list, and replaced by each call.
		setKey(KEY_EPG_ALL_CHANNEL_MAP_RESPONSE, xml);
	}

	public static String getTvEPGInfoErrorCode() {
		return getString(KEY_EPG_ERROR_CODE);
	}

	public static void setTvEPGInfoErrorCode(String code) {
		setKey(KEY_EPG_ERROR_CODE, code);
	}

	public static String getTvEPGInfoChannelMap() {
		return getString(KEY_EPG_CHANNEL_MAP);
	}

	public static void setTvEPGInfoChannelMap(String channelMap) {
		setKey(KEY_EPG_CHANNEL_MAP, channelMap);
	}

	public static String getTvEPGInfoDeviceSourceType() {
		return getString(KEY_EPG_DEVICE_SOURCE_TYPE);
	}

	public static void setTvEPGInfoDeviceSourceType(String deviceSourceType) {
		setKey(KEY_EPG_DEVICE_SOURCE_TYPE, deviceSourceType);
	}

	public static String getTvEPGInfoValueList() {
		return getString(KEY_EPG_VALUE_LIST);
	}

	public static void setTvEPGInfoValueList(String valueList) {
		setKey(KEY_EPG_VALUE_LIST, valueList);
	}

	public static String getLastTriedWOLMacAddress() {
		return getString(KEY_LAST_WOL_MAC);
	}

	public static void setLastTriedWOLMacAddress(String mac) {
		// Each call replaces the previously stored MAC.
		setKey(KEY_LAST_WOL_MAC, mac);
	}
}
