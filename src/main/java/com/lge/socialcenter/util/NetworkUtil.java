/*
 * Network helpers for the app: they read the local address, check connectivity and send HTTP GET,
 * POST and PUT requests with Apache HttpClient. Every request helper builds a request and hands it
 * to execute. execute chooses an SSL or plain client, applies the 15-second timeout, adds the TV's
 * headers to gateway requests and turns failures toward the current TV address into TV-specific
 * exceptions. It reads and writes shared state on the SocialCenterClient singleton: TV version,
 * headers, current IP, and the turned-off and disconnected flags. The string helpers decode the
 * body as UTF-8 and return "" when the response has no entity.
 */
package com.lge.socialcenter.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import com.lge.socialcenter.client.SocialCenterClient;
import com.lge.socialcenter.client.exception.TVDisconnectException;
import com.lge.socialcenter.client.exception.TVTurnOffException;
import com.lge.socialcenter.connect.ConnectionManager;
import com.lge.socialcenter.connect.CustomSSLSocketFactory;
import com.lge.socialcenter.connect.type.TVVersion;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class NetworkUtil {
	/**
	 * Log tag used by every log call in this class.
	 */
	public static final String TAG = "SocialCenterMobile";

	/**
	 * 15000 ms, applied by setTimeout on each execute call to both the connect timeout and the
	 * socket read timeout.
	 */
	public static final int CONNECTION_TIME_OUT = 15 * 1000;

	/**
	 * Get IPv4 address from first non-loopback interface
	 * 
	 * @return address or null
	 */
	public static String getLocalIpAddress() {
		// Walks interfaces and their addresses in enumeration order and returns the first match,
		// so with several active interfaces the result depends on that order.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (inetAddress instanceof Inet6Address)
						continue;
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
		    // A failure while listing interfaces is logged and falls through to null, the same
		    // result as when no address qualifies.
		    Log.w(TAG, ex);
		}
		return null;
	}

    public static String getLocalIpAddressByAP(WifiManager myWifiManager) {
        WifiInfo myWifiInfo = myWifiManager.getConnectionInfo();
        String sRet = "";
        if (myWifiInfo == null) {
            return sRet;
        }
        
        int ip;
        try {
            ip = myWifiInfo.getIpAddress();
            sRet = Formatter.formatIpAddress(ip);
        } catch (Exception e) {
            //We Failed WifiInfo
        }
                
        return sRet;
    }

    /**
     * A non-null device ID from TelephonyManager counts as a phone; a null ID gives false.
     */
    public static boolean isPhone(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        final String device_id = telephonyManager.getDeviceId();
        if(device_id== null) return false;
        else return true;
    }

	
	/**
	 * Asks ConnectivityManager for the Wi-Fi network entry and returns only its connected state,
	 * without checking whether the network reaches any server.
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return ni.isConnected();
	}
    /**
     * Same check for mobile data; isNetworkConnected does not call it.
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return ni.isConnected();
    }

    /**
     * Uses the same device-ID test as isPhone to choose a check. Without an ID, a successful DNS
     * lookup of a fixed host counts as connected. With an ID, only Wi-Fi counts, so a phone on
     * mobile data alone gets false.
     */
    public static boolean isNetworkConnected(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        final String device_id = telephonyManager.getDeviceId();
        if(device_id== null)
        {
            // The lookup blocks until DNS answers or fails; only UnknownHostException maps to
            // false.
            try{
                InetAddress[] addrs=InetAddress.getAllByName("www.tvmaker.example");
                for (int i=0; i<addrs.length;i++){
                    String s=addrs[i].getHostName();
                }
                // Reaching here means at least one address resolved.
                return true;
            }catch (UnknownHostException e){
                return false;
            }
        }
        else
            return isWifiConnected(context);
    }

    /**
     * Gives the connect and read timeouts the same value and turns off Expect: 100-continue, so
     * request bodies go out without waiting for an interim reply.
     */
    private static void setTimeout(HttpClient httpclient, int milisec) {
        httpclient.getParams().setParameter(HttpProtocolParams.USE_EXPECT_CONTINUE, false);
        httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, milisec);
        httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, milisec);        
    }

    /**
     * Every public request helper funnels through here, so the TV turn-off, disconnect and
     * gateway-header rules apply to all of them.
     */
    public static HttpResponse execute(HttpUriRequest req, boolean isSSL) throws IOException {
        HttpResponse resp = null;
        HttpClient httpclient;
        // Each call builds its own client, so timeouts and connection state are not shared between
        // requests.
        if (isSSL) {
            httpclient = CustomSSLSocketFactory.getNewHttpClient();
        } else {
            httpclient = new DefaultHttpClient();
        }
        setTimeout(httpclient, CONNECTION_TIME_OUT);
        
        // Asks the server to close the connection after the response, which suits a client used
        // for a single request.
        req.setHeader("Connection", "Close");
        //add Headers for SNS GateWay Server
        if (SocialCenterClient.getInstace().getTvVersion().getValue() >= TVVersion.NETCAST4_INIT.getValue() &&
            SocialCenterClient.getInstace().getTVHeaders() != null) {
            // Gateway headers are added only for NETCAST4_INIT or later TVs that have headers, and
            // only when the URL contains the gateway server name.
            String req_url = req.getURI().toString();
            //Only SNS GateWay Request 
            if (req_url.contains(ConnectionManager.GATEWAY_SERVER_NAME)) {
                Log.i(TAG, "set Headers to SNSGateWay");
                req.setHeaders(SocialCenterClient.getInstace().getTVHeaders());
                // Each header name and value is logged at debug level to trace gateway calls.
                Header[] headers = req.getAllHeaders();
                for(Header header : headers) {
                    Log.d(TAG, "header:" + header.getName() + ", header.value:" + header.getValue());
                }
            }
        }
        try {
        	// When the TV is flagged as off and the URL contains the current TV IP, the request is
        	// refused before any traffic. TVTurnOffException lands in the IOException handler
        	// below, which rethrows it unchanged because the URL matches.
        	if (SocialCenterClient.getInstace().isTVTurnOff()) {
        		String req_url = req.getURI().toString();
        		if (req_url.contains(SocialCenterClient.getInstace().getCurIp())) {
        			throw new TVTurnOffException();        			
        		}
        	}
            resp = httpclient.execute(req);
        } catch (RuntimeException e) {
            throw new IOException(e.getMessage()); 
        } catch (IOException e) {
            Log.e(TAG, "exception mag:" + e.getMessage(), e);
            Log.w(TAG, e);
            
            // For the current TV address, any I/O failure other than a turn-off marks the TV
            // disconnected on the singleton and surfaces as TVDisconnectException carrying only
            // the message. Failures to other hosts propagate unchanged.
            String req_url = req.getURI().toString();
            if (req_url.contains(SocialCenterClient.getInstace().getCurIp())) {
            	if (e instanceof TVTurnOffException) {
            		throw e;            		
            	} else {
	                SocialCenterClient.getInstace().setTVDisconnected(true);
	                throw new TVDisconnectException(e.getMessage());
            	}
            } else {
                throw e;
            }
        }
        return resp;
    }

	/**
	 * The status code is not checked, so an error response body comes back as ordinary text. The
	 * body is decoded as UTF-8 whatever charset the response declares.
	 */
	public static String httpGet(String getURL, boolean isSSL) throws IOException {		
	    HttpGet reqGet = new HttpGet(getURL);
	    Log.i(TAG, "SEND" + ((isSSL)?"[SSL]:":"[No SSL]:") + getURL);
	    String result = "";
	    HttpResponse resGet = execute(reqGet, isSSL);
        if (resGet != null) {
            HttpEntity entityGet = resGet.getEntity();
            if (entityGet != null) {
                result = EntityUtils.toString(entityGet, "UTF-8");
            }
        }

        Log.i(TAG, "RESPONSE:" + result);
        return result;
	}

	/**
	 * Pairs are form-encoded in UTF-8 and appended after "?". For example, q="a b" and n=1 give
	 * postURL?q=a+b&n=1. A URL that already has a query would get a second "?".
	 */
	public static String httpGet(String postURL, List<BasicNameValuePair> basicNameValuePairs, boolean isSSL)
			throws IOException {
		UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(basicNameValuePairs, HTTP.UTF_8);
        String postURLExt = postURL + "?" + EntityUtils.toString(encodedFormEntity);
        return httpGet(postURLExt, isSSL);
	}
	
    /**
     * Catches every exception, logs it and returns null, as it also does for non-200 responses. On
     * success the caller receives the open content stream and is responsible for closing it.
     */
    public static InputStream HttpGetInputStream(String postURL, List<BasicNameValuePair> basicNameValuePairs, boolean isSSL) {
        InputStream is = null;
        try {
            String postURLExt = postURL;
            // A null or empty list leaves the URL unchanged.
            if (basicNameValuePairs != null && basicNameValuePairs.size() > 0) {
                UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(basicNameValuePairs, HTTP.UTF_8);
                postURLExt = postURLExt + "?" + EntityUtils.toString(encodedFormEntity);
            }
            Log.i(TAG, "SEND" + ((isSSL)?"[SSL]:":"[No SSL]:") + postURLExt);
            HttpGet reqGet = new HttpGet(postURLExt);
            HttpResponse resGet = execute(reqGet, isSSL);
            // Only status 200 yields a stream; any other status returns null.
            if (resGet.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            	HttpEntity entityGet = resGet.getEntity();
            	if (entityGet != null) {
                    Log.i(TAG, "contentType:" + entityGet.getContentType().getValue());
    	            is = entityGet.getContent();            
    	            if(is == null) {
    	            	return null;
    	            }
    	        }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception Happen!!" + e.getMessage());
            Log.w(TAG, e);
        }
        return is;
    }

    /**
     * Returns the decoded bitmap, or null on every failure path: non-200 status, missing entity,
     * non-image content type, undecodable bytes or any exception.
     */
    public static Bitmap httpGetImage(String postURL, List<BasicNameValuePair> basicNameValuePairs, boolean isSSL) {
        Bitmap ret = null;
        InputStream is = null;
        try {
            String postURLExt = postURL;
            if (basicNameValuePairs != null && basicNameValuePairs.size() > 0) {
                UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(basicNameValuePairs, HTTP.UTF_8);
                postURLExt = postURLExt + "?" + EntityUtils.toString(encodedFormEntity);
            }
            Log.i(TAG, "SEND" + ((isSSL)?"[SSL]:":"[No SSL]:") + postURLExt);
            HttpGet reqGet = new HttpGet(postURLExt);
            HttpResponse resGet = execute(reqGet, isSSL);
            if(resGet == null) return null;
            if (resGet.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            	HttpEntity entityGet = resGet.getEntity();
            	if(entityGet == null) return null;
            	
                // Matches "image/" anywhere in the header, so "image/png" passes while "text/html"
                // is logged and rejected.
                if (entityGet.getContentType().getValue().indexOf("image/") == -1) {
                    Log.e(TAG, "contentType is not image :" + entityGet.getContentType().getValue());
                    return null ;
                }
                
                is = entityGet.getContent();            
                if(is == null) {
                    return null;
                }

                // decodeStream returns null for bytes it cannot decode, and that null becomes the
                // result.
                Bitmap img = BitmapFactory.decodeStream(is);
                ret = img;
                is.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception Happen!!" + e.getMessage());
            Log.w(TAG, e);
        } finally {
            // Closes the stream on early returns and exceptions as well; close errors are ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    
                }
            }        
        }
        return ret;
    }

	/**
	 * The caller's contentType becomes the request header, and the xml string is sent as a UTF-8
	 * body.
	 */
	public static String httpPost(String postURL, String contentType, String xml, boolean isSSL) throws IOException {
        StringEntity se = new StringEntity(xml, "UTF-8");
        se.setContentType("text/" + "xml");
        
        HttpPost reqPOST = new HttpPost(postURL);
        reqPOST.setHeader("Content-Type", contentType);
        reqPOST.setEntity(se);

        // StringEntity is repeatable, so reading it here for the log leaves the body intact for
        // sending.
        Log.i(TAG, "SEND" + ((isSSL)?"[SSL]:":"[No SSL]:") + postURL + EntityUtils.toString(se));
        String result = "";
        HttpResponse resPOST = execute(reqPOST, isSSL);
        if (resPOST != null) {
            HttpEntity entity = resPOST.getEntity();

            /*******************************************************************
             * Reading the responseBody
             ******************************************************************/
            if (entity != null) {
                result = EntityUtils.toString(entity, "UTF-8");
            }
        }

        Log.i(TAG, "RESPONSE:" + result);
        return result;
    }

	/**
	 * Sends the pairs as a UTF-8 form-encoded body. The response is read the same way as in the
	 * XML variant.
	 */
	public static String httpPost(String postURL, List<BasicNameValuePair> basicNameValuePairs, boolean isSSL)
			throws IOException {
		HttpPost reqPOST = new HttpPost(postURL);

		/*******************************************************************
		 * Post parameters in the Http request body
		 ******************************************************************/
		HttpEntity entity = new UrlEncodedFormEntity(basicNameValuePairs, HTTP.UTF_8);
		reqPOST.setEntity(entity);
		
		// UrlEncodedFormEntity is a StringEntity, so logging its content does not consume the
		// body.
		Log.i(TAG, "SEND" + ((isSSL)?"[SSL]:":"[No SSL]:") + postURL + EntityUtils.toString(entity));
		String result = "";
		HttpResponse resPOST = execute(reqPOST, isSSL);
		if (resPOST != null) {
	        entity = resPOST.getEntity();
	
			/*******************************************************************
			 * Reading the responseBody
			 ******************************************************************/
			if (entity != null) {
				result = EntityUtils.toString(entity, "UTF-8");
			}
		}
		Log.i(TAG, "RESPONSE:" + result);
		return result;
	}

    /**
     * Builds a multipart body with three parts: the file as "image" with type image/jpeg, plus
     * "locale" and "lgappsid" text parts.
     */
    public static String httpPost(String postURL, File uploadFile, String locale, String sdpId, boolean isSSL) throws IOException {
        HttpPost reqPOST = new HttpPost(postURL);
        
        /*******************************************************************
         * Make MultiPart File Entity In the Http
         ******************************************************************/
        MultipartEntity reqEntity = new MultipartEntity();
        // For File parameters
        FileBody bin = new FileBody(uploadFile, "image/jpeg");

        reqEntity.addPart("image", bin);
        reqEntity.addPart("locale", new StringBody(locale));
        reqEntity.addPart("lgappsid", new StringBody(sdpId));
        reqPOST.setEntity(reqEntity);

        Log.i(TAG, "SEND" + ((isSSL)?"[SSL]:":"[No SSL]:") + postURL);
        String rest = "";
        HttpResponse resPOST = execute(reqPOST, isSSL);
        if (resPOST != null) {
            HttpEntity entity = resPOST.getEntity();
    
            /*******************************************************************
             * Reading the responseBody
             ******************************************************************/
            if (entity != null) {
                rest = EntityUtils.toString(entity, "UTF-8");
            }
        }
        Log.i(TAG, "RESPONSE:" + rest);
        return rest;
    }

    /**
     * Success means any 2xx status: 204 gives true, 302 or 404 gives false. The body is read only
     * for logging.
     */
    public static boolean httpPut(String putURL, List<BasicNameValuePair> basicNameValuePairs, boolean isSSL)
            throws IOException {
        HttpPut reqPut = new HttpPut(putURL);

        HttpEntity reqEntityPUT = new UrlEncodedFormEntity(basicNameValuePairs, "UTF-8");
        reqPut.setEntity(reqEntityPUT);

        String rest = "";
        HttpResponse resPUT = execute(reqPut, isSSL);
        if (resPUT != null) {
            HttpEntity entity = resPUT.getEntity();
    
            if (entity != null) {
                rest = EntityUtils.toString(entity, "UTF-8");
            }
        }
        Log.i(TAG, "RESPONSE:" + rest);
        // Success cannot be judged without a response, so a missing one gives false.
        if (resPUT == null) {
            return false;
        }
        // SC_OK is 200 and SC_MULTIPLE_CHOICES is 300, so the range is 200 to 299.
        int status = resPUT.getStatusLine().getStatusCode();
        return status >= HttpStatus.SC_OK && status < HttpStatus.SC_MULTIPLE_CHOICES;
    }
}
