/*
 * Loads app build properties from the bundled sc.properties asset and queries the TV and the
 * social network gateway to fill the shared SocialCenterClient state. updateProperties(Context)
 * copies the asset into the system properties and then into the public static fields.
 * updateTVProperties works out the TV version and fetches the gateway address, locale, language,
 * 3D support and channel map, updateTVHeaders builds the gateway request headers, and
 * updateSNSGWProperties fetches the refresh interval. Each of the three Context-taking loaders
 * runs once until setDefault() clears its flag, which SocialCenterClient.reset() does, and
 * updateTVHeaders depends on the version updateTVProperties stores.
 */
package com.lge.socialcenter.client;

import android.content.Context;
import android.content.res.AssetManager;

import com.lge.socialcenter.connect.ConnectionManager;
import com.lge.socialcenter.connect.SocialCenterRequest;
import com.lge.socialcenter.connect.type.SessionInfo;
import com.lge.tv.remoteapps.Base.TVLocale;
import com.lge.socialcenter.connect.type.TVVersion;
import com.lge.socialcenter.dialog.WifiDisconnectedDialog;
import com.lge.socialcenter.test.DebugMode;
import com.lge.socialcenter.util.Log;
import com.lge.tv.remoteapps.Base.DiscoveredDeviceUnit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class SocialCenterProperties {
	
	//Property Key
	private	static final String PROPERTY_APP_VERSION = "app_version";
	private static final String PROPERTY_REVISION_NUMBER = "revision_number";
	private static final String PROPERTY_BUILD_DATE = "date";
	private static final String PROPERTY_RELEASE_TV_VERSION = "tv_version"; 
	private static final String PROPERTY_LOG_DISABLE = "log_enable";
	
	//Property Value
	public static String APP_VERSION = "";
	public static String REVISION_NUMBER = "";
	public static String BUILD_DATE = "";
	public static String TV_RELEASE_VERSION = "";
	public static boolean LOG_ENABLE = false;
		
	/**
	 * Once-only guards for the three loaders; each is set at the start of its loader, so a failed
	 * attempt is not retried until setDefault().
	 */
	private static boolean isTVSet = false;
	private static boolean isSNSGWSet = false;
	private static boolean isSet = false;
	
	
	public static void setDefault() {
		isTVSet = false;
		isSNSGWSet = false;
		isSet = false;
	}
	
	public static void updateProperties(Context context) {
		// A null context or an earlier run skips everything. A read failure is only logged, and
		// the fields are still refreshed from whatever system properties exist, so a missing key
		// leaves its public field null.
		if (null != context && !isSet) {
			isSet = true;
			
			AssetManager.AssetInputStream ais = null;
			try {
				ais = (AssetManager.AssetInputStream)context.getResources().getAssets().open("sc.properties");
				Properties properties = new Properties();
				properties.load(ais);
				// Copies every key into the JVM-wide system properties, where updateProperties()
				// reads them back.
				System.getProperties().putAll(properties);
			} catch (Exception e) {
				Log.w(SocialCenterClient.TAG, e);
			} finally {
				if (null != ais) {
					try{
						ais.close();
					} catch (Exception e) {}
				}
			}
			
			updateProperties();
            
            DebugMode.updateProperties(context);
		}
	}
	
	private static void updateProperties() {
					
		APP_VERSION = System.getProperty(PROPERTY_APP_VERSION);
		REVISION_NUMBER = System.getProperty(PROPERTY_REVISION_NUMBER);
		BUILD_DATE =System.getProperty(PROPERTY_BUILD_DATE);
		TV_RELEASE_VERSION = System.getProperty(PROPERTY_RELEASE_TV_VERSION);
		try {
			// parseBoolean returns false for null or for anything other than "true" in any letter
			// case, so a missing key leaves logging off.
			LOG_ENABLE = Boolean.parseBoolean(System.getProperty(PROPERTY_LOG_DISABLE));			
		} catch (Exception e) {
		}
	}
	
	
	public static void updateTVProperties(Context context) {
		if (null != context && !isTVSet) {
			isTVSet = true;
			
			String version = null;
			TVVersion tvVersion = TVVersion.DEFAULT;
			
			try {
				// A non-empty release version from sc.properties takes precedence over asking the
				// TV; otherwise the version comes from the gateway request.
				if(null != TV_RELEASE_VERSION && 0 != TV_RELEASE_VERSION.length()) {
					version = TV_RELEASE_VERSION;
				} else {
					version = SocialCenterRequest.TvRequest.requestTvVersionBySNSGW();
				}

				// Maps "1.0" to DEFAULT, "2.0" to NETCAST3_1Q, "3.0" to NETCAST3_2Q and "4.0" to
				// NETCAST4_INIT; any other string, such as "2.5", also ends at DEFAULT.
				if (version.equals("1.0")) {
					tvVersion = TVVersion.DEFAULT;
				} else if (version.equals("2.0")) {
					tvVersion = TVVersion.NETCAST3_1Q;
				} else if (version.equals("3.0")) {
					tvVersion = TVVersion.NETCAST3_2Q;
				} else if (version.equals("4.0")) {
					tvVersion = TVVersion.NETCAST4_INIT;
				} else {
					tvVersion = TVVersion.DEFAULT;
				}
				Log.e(SocialCenterClient.TAG, "tv release version:" + TV_RELEASE_VERSION + ", version:" + version + ", tvVersion:" + tvVersion);
			} catch (IOException e) {
				WifiDisconnectedDialog.displayNetworkError(e);
				return;
			}

			// A DEFAULT result asks the TV for its update version instead. Only when the client
			// still holds DEFAULT and that answer is "1.0" is the version raised to NETCAST3_1Q;
			// otherwise this branch leaves the client's stored version untouched.
			if (null == tvVersion || tvVersion == TVVersion.DEFAULT) {
				try {
					version = SocialCenterRequest.TvRequest.requestTvUpdateVersion();
				} catch (IOException e) {
					WifiDisconnectedDialog.displayNetworkError(e);
					return;
				}
				
				if((SocialCenterClient.getInstace().getTvVersion() == TVVersion.DEFAULT)
					&& (version.equals("1.0"))) {
					SocialCenterClient.getInstace().setTvVersion(TVVersion.NETCAST3_1Q);
					Log.e(SocialCenterClient.TAG, "reset version:"+ version +", tvVersion:"+SocialCenterClient.getInstace().getTvVersion());
				}
			} else {
				SocialCenterClient.getInstace().setTvVersion(tvVersion);
			}

			// The gateway address, locale and language are each applied only when the TV returned
			// a non-null value; an IOException from any request skips all the later ones.
			try {
				String addr = SocialCenterRequest.TvRequest.requestTvSnsGWAddr();
				if (addr != null) {
					ConnectionManager.setGateWayAddress(addr);
				}
	
				TVLocale tvLocale = SocialCenterRequest.TvRequest.requestTvLocale();
				if (tvLocale != null) {
					SocialCenterClient.getInstace().setTVCountryCode(tvLocale.countryCode);
					// An empty group code is replaced by the country code, so a TV reporting
					// country "DE" with no group gets group "DE".
					if (0 == tvLocale.countryGroupCode.length()) {
						Log.e(SocialCenterClient.TAG, "country group code is not set. set to contryCode:" + tvLocale.countryCode);
						tvLocale.countryGroupCode =tvLocale.countryCode;
					}
					SocialCenterClient.getInstace().setTVCountryGroupCode(tvLocale.countryGroupCode);
					Log.d(SocialCenterClient.TAG, "contryCode:" + tvLocale.countryCode + ", GroupCode:" + tvLocale.countryGroupCode);
				}
				
				String tvLanguage = SocialCenterRequest.TvRequest.requestTvLanguage();
				if( tvLanguage != null ) {
					SocialCenterClient.getInstace().setTVLanguageCode(tvLanguage);
				}
				
				// 3D support is taken from the discovery result, not from a TV request.
				SocialCenterClient.getInstace().setSupport3D(DiscoveredDeviceUnit.isSupporting3DState);

				// The channel map is requested only from NETCAST3_2Q onward in getValue order,
				// using the version just stored in the client above.
				if (SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST3_2Q.getValue()) {
					String channelMap = SocialCenterRequest.TvRequest.requestTvChannelMap();
					if (channelMap != null) {
						SocialCenterClient.getInstace().setTVChannelMap(channelMap);
					}
				}
				
			} catch (IOException e) {
				WifiDisconnectedDialog.displayNetworkError(e);
			}
		}
	}
	
	/**
	 * Headers are built only for NETCAST4_INIT or later; older versions and a null session info
	 * leave the client's existing headers unchanged. Unlike the loaders, this has no once-only
	 * flag and rebuilds the headers on every call.
	 */
	public static void updateTVHeaders() {
		if(SocialCenterClient.getInstace().getTvVersion().getValue() < TVVersion.NETCAST4_INIT.getValue()) {
			return;
		}

        SessionInfo sessionInfo;
        try {
        	sessionInfo = SocialCenterRequest.TvRequest.requestTvHeader();
            if (sessionInfo == null) {
                return;
            }
        } catch (IOException e) {
            WifiDisconnectedDialog.displayNetworkError(e);
            return;
        }

        ArrayList<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("X-Svc-cookie", sessionInfo.x_svc_cookie));
        headers.add(new BasicHeader("X-Authentication", sessionInfo.x_authentication));
        headers.add(new BasicHeader("X-Device-ID", sessionInfo.x_device_id));
        headers.add(new BasicHeader("X-Device-Product", sessionInfo.x_device_product));
        headers.add(new BasicHeader("X-Device-Platform", sessionInfo.x_device_platform));
        headers.add(new BasicHeader("X-Device-Model", sessionInfo.x_device_model));
        headers.add(new BasicHeader("X-Device-Eco-Info", sessionInfo.x_device_eco_info));
        headers.add(new BasicHeader("X-Device-Country", sessionInfo.x_device_country));
        headers.add(new BasicHeader("X-Device-Country-Group", sessionInfo.x_device_country_group));
        headers.add(new BasicHeader("X-Device-Language", sessionInfo.x_device_language));
        headers.add(new BasicHeader("X-Device-Netcast-Platform-Version", sessionInfo.x_device_netcast_platform_version));
        headers.add(new BasicHeader("X-Device-Publish-Flag", sessionInfo.x_device_publish_flag));
        // The login session header is added, and the session stored on the client, only when the
        // TV supplied a non-empty value, so the array holds 12 or 13 headers.
        if(null != sessionInfo.x_login_session && 0 != sessionInfo.x_login_session.length()) {
        	headers.add(new BasicHeader("X-Login-Session", sessionInfo.x_login_session));
        	SocialCenterClient.getInstace().setTVLoginSession(sessionInfo.x_login_session);
        }
        SocialCenterClient.getInstace().setTVHeaders(headers.toArray(new Header[0]));
        Log.i(SocialCenterClient.TAG, "set session info:" + sessionInfo);
	}

	public static void updateSNSGWProperties(Context context) {
		if(null != context && !isSNSGWSet) {
			isSNSGWSet = true;
			
			// Starts at 0, so a failed request, bad JSON or a missing key stores 0, which
			// getRefreshIntervalMinute turns into 3.
			int refreshInvervalMinute = 0;			

			try {
				String json_string = SocialCenterRequest.SNSGWRequest.operationInfo();
				JSONObject jobj = new JSONObject(json_string);
				if (jobj.has("refresh_interval")) {
					// The interval arrives as a string, so "5" gives 5 minutes; a non-numeric
					// value throws, is logged, and leaves 0.
					refreshInvervalMinute = Integer.parseInt(jobj.getString("refresh_interval"));
				}
			} catch (Exception e) {
				Log.w(SocialCenterClient.TAG, e);
			}

			SocialCenterClient.getInstace().setRefreshIntervalMinute(refreshInvervalMinute);
		}
	}
}
