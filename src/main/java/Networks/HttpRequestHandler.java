/*
 * Sends HTTP POST and GET requests and wraps the reply text, or an error string, in a
 * NetworkResponse tagged with the hash code of the activity current when the call started.
 * requestPost and requestGet each build a fresh client through getHttpClient, while the two
 * header-based image fetches reuse the client made in the constructor, and requestGetRemoteImage
 * uses HttpURLConnection instead. Both text requests return null without sending anything while
 * BasePie.shouldShowByebyePopup is set. Failures are caught, not thrown: text calls report them
 * through a TIMEOUT_ERROR or CONNECTION_ERROR prefix and the isNetworkTimeout flag, image calls by
 * returning null.
 */
package Networks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.CaptureReturnUnit;
import com.lge.tv.remoteapps.Utils.EtcUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpRequestHandler 
{
  /**
   * Used only to number log lines; being static, both counters are shared by every handler
   * instance.
   */
  private static int postReqIndex = 0;
  private static int getReqIndex = 0;
  /**
   * Built once in the constructor and used by requestGetImage and requestGetCaptureImage; it is
   * the only client that closeConnections acts on.
   */
  private DefaultHttpClient _client;
  
  /**
   * Static, so it holds the URL of the latest GET that got past the popup check, whichever
   * instance sent it.
   */
  public static String lastRequestMessage;
  
  public HttpRequestHandler() 
  {
    HttpParams params = new BasicHttpParams();
    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    HttpProtocolParams.setContentCharset(params, "UTF-8");
    _client = new DefaultHttpClient(params);
  }
  
  /**
   * Returns a new client with the same HTTP/1.1 and UTF-8 settings on every call, so requestPost
   * and requestGet do not share a connection pool with _client.
   */
  private DefaultHttpClient getHttpClient() 
  {
    HttpParams params = new BasicHttpParams();
    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    HttpProtocolParams.setContentCharset(params, "UTF-8");
    DefaultHttpClient client = new DefaultHttpClient(params);
    return client;
  }
  
  /**
   * Closes only connections of _client whose keep-alive time has run out; connections still valid
   * stay pooled.
   */
  private void closeConnections() 
  {
    if (_client != null)
      _client.getConnectionManager().closeExpiredConnections();
  }

  private static int IMAGE_THUMB_REQ_WIDTH = 200;
  private static int IMAGE_THUMB_REQ_HEIGHT = 100;
  /**
   * Uses a "Close" connection header and 6000 ms for both the connect and the read timeout.
   */
  public NetworkResponse requestPost(String hostAddress, String xml, boolean isAllowTimeoutPopup)
  {
    return requestPost(hostAddress, xml, "Close", isAllowTimeoutPopup, 6000);
  }
  
  public NetworkResponse requestPost(String hostAddress, String xml, boolean isAllowTimeoutPopup, int timeout)
  {
    return requestPost(hostAddress, xml, "Close", isAllowTimeoutPopup, timeout);
  }
  
  /**
   * Posts xml as a UTF-8 atom+xml body and reads the whole reply into msg. The result is null only
   * when the byebye popup flag is set; otherwise a NetworkResponse always comes back, even on
   * failure.
   */
  public NetworkResponse requestPost(String hostAddress, String xml, String connPolicy, boolean isAllowTimeoutPopup, int timeout)
  {
    // Stays 0 when no activity is current, so prevInstanceId is 0 in that case.
    int currentActivityId = 0;
    if(BasePie.curActivity != null)  
      currentActivityId = BasePie.curActivity.hashCode();
    
    // Incremented before the popup check, so a skipped request still uses up an index.
    postReqIndex++;
    Log.i("lg", postReqIndex + ") requestPostWithIdCheck(POST): " + hostAddress + ", " + xml + "\n" + "BasePie.shouldShowByebyePopup: " + BasePie.shouldShowByebyePopup + "\n\n\n");
    
    if(BasePie.shouldShowByebyePopup) return null;
    NetworkResponse response = null;
    String resultString = "";
    
    boolean connectionError = false;
    
    BufferedReader reader = null;
    
    try 
    {
      // Set data
      HttpPost request = new HttpPost(hostAddress);
      request.setHeader("Content-Type", "application/atom+xml");
      // With "Close" the server is asked to drop the connection after replying.
      request.setHeader("Connection", connPolicy);
      StringEntity data = new StringEntity(xml, "UTF-8");
      request.setEntity(data);
      
      // Timeouts go on this request's own params, not on the client, and HttpClient reads 0 as no
      // limit; 6000 means six seconds to connect and six seconds of silence while reading.
      HttpParams httpParameters = request.getParams();
      HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
      HttpConnectionParams.setSoTimeout(httpParameters, timeout);
      
      // Make request
      HttpResponse httpResponse;
      httpResponse = getHttpClient().execute(request);
      
      // InputStreamReader decodes with the platform default charset, not the UTF-8 set on the
      // client. A reply with no entity throws here and ends up as CONNECTION_ERROR.
      reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
      resultString = EtcUtil.convertReaderToString(reader);
      Log.i("lg", postReqIndex + ") RESULT(POST): " + resultString);
    }
    catch(TimeoutException e)
    { 
      resultString = "TIMEOUT_ERROR: " + e.toString();
      connectionError = true;
      
      Log.e("lg", postReqIndex + ") RESULT(POST): " + resultString);
    }
    catch(ConnectTimeoutException e)
    {
      // Only a failed connect lands here; a read that times out throws SocketTimeoutException,
      // which falls to the generic catch and is labelled CONNECTION_ERROR, though isNetworkTimeout
      // is true either way.
      resultString = "TIMEOUT_ERROR: " + e.toString();
      connectionError = true;
      
      Log.e("lg", postReqIndex + ") RESULT(POST): " + resultString);
    }
    catch(Exception e)
    {
      // HTTP error statuses do not throw, so an error page body becomes msg with isNetworkTimeout
      // false.
      resultString = "CONNECTION_ERROR: " + e.toString();
      connectionError = true;
      Log.e("lg", postReqIndex + ") RESULT(POST): " + resultString);
    }
    finally
    {
      try
      {
        // Closing the reader also closes the entity stream under it.
        if(reader != null) reader.close();
      }
      catch (IOException e) 
      {
        Log.e("lg", "Exception HttpRequestHandler.requestPost.finally.try ============ " + e.toString());
      }
    }
    closeConnections();
    
    response = new NetworkResponse();
    response.msg = resultString;
    response.prevInstanceId = currentActivityId;
    response.isNetworkTimeout = connectionError;
    response.isAllowTimeoutPopup = isAllowTimeoutPopup;
    
    return response;
  }

  /**
   * Same flow as requestPost with a fixed 6000 ms timeout and "Close" header, but
   * isAllowTimeoutPopup is always true.
   */
  public NetworkResponse requestGet(String url)
  {
    getReqIndex++;
    boolean isConnectionError = false;
    BufferedReader reader = null;
    int currentActivityId = 0;
    String resultString = "";
    
    if(BasePie.curActivity != null)  
      currentActivityId = BasePie.curActivity.hashCode();
    Log.i("lg", "[" + getReqIndex + "] REQUEST(GET):  " + url + "\n" + "BasePie.shouldShowByebyePopup: " + BasePie.shouldShowByebyePopup + "\n\n\n");
    try 
    {
      // Unlike requestPost this check is inside try, so finally still runs before null is
      // returned, and lastRequestMessage is left unchanged.
      if(BasePie.shouldShowByebyePopup) return null;
      lastRequestMessage = url;
      HttpGet request = new HttpGet();
      // new URI rejects illegal characters, so a URL such as one containing a raw space throws
      // URISyntaxException and is reported as CONNECTION_ERROR.
      request.setURI(new URI(url));
      request.setHeader("Connection", "Close");
      HttpParams httpParameters = request.getParams();
      HttpConnectionParams.setConnectionTimeout(httpParameters, 6000);
      HttpConnectionParams.setSoTimeout(httpParameters, 6000);
      
      HttpResponse httpResponse;
      httpResponse = getHttpClient().execute(request);
      
      reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
      resultString = EtcUtil.convertReaderToString(reader);
      Log.i("lg", "[" + getReqIndex + "] RESULT(GET): " + resultString);
    }
    catch (TimeoutException e)
    { 
      resultString = "TIMEOUT_ERROR: " + e.toString();
      isConnectionError = true;
      Log.e("lg", "[" + getReqIndex + "] RESULT(GET): " + resultString);
    }
    catch (ConnectTimeoutException e)
    {
      resultString = "TIMEOUT_ERROR: " + e.toString();
      isConnectionError = true;
      Log.e("lg", getReqIndex + ") RESULT(GET): " + resultString);
    }
    catch (Exception e)
    {
      resultString = "CONNECTION_ERROR: " + e.toString();
      isConnectionError = true;
      Log.e("lg", "[" + getReqIndex + "] RESULT(GET): " + resultString);
    }
    finally
    {
      try
      {
        if(reader != null)
        {
          reader.close();
        }
      }
      catch (IOException e) 
      {
        Log.e("lg", "Exception HttpRequestHandler.requestGet.finally.try ============ " + e.toString());
      }
    }
    closeConnections();
    NetworkResponse response = new NetworkResponse();
    response.msg = resultString;
    response.prevInstanceId = currentActivityId;
    response.isNetworkTimeout = isConnectionError;
    response.isAllowTimeoutPopup = true;
    return response;
  }
  
  /**
   * Downloads a picture with the shared _client and returns null on any failure or when the bytes
   * are not a decodable image.
   */
  public BitmapDrawable requestGetImage(String url, String contentType)
  {
    Log.i("lg", "requestGetImage host Address ================ " + url);
    
    InputStream is = null;
    BitmapDrawable ret = null;
    
    try
    {
      HttpGet request = new HttpGet();
      request.setURI(new URI(url));
      request.setHeader("Connection", "Close");
      request.setHeader("Content-Type", contentType);
      
      HttpParams httpParameters = request.getParams();
      HttpConnectionParams.setConnectionTimeout(httpParameters, 6000);
      HttpConnectionParams.setSoTimeout(httpParameters, 6000);
      
      HttpResponse httpResponse = _client.execute(request);
      HttpEntity entity = httpResponse.getEntity();
      // Reads the whole body into memory before decoding.
      BufferedHttpEntity httpEntity = new BufferedHttpEntity(entity);
  
      is = httpEntity.getContent();
      // decodeStream returns null for data it cannot decode, which leaves ret null.
      Bitmap bmp = BitmapFactory.decodeStream(is);
      if(bmp != null)
      {
        ret = new BitmapDrawable(bmp);
      }
    }
    catch (Exception e)
    {
      Log.e("lg", "Exception HttpRequestHandler.requestGetImage.try ============ " + e.toString());
    }
    finally
    {
      try
      {
        if(is != null) is.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    closeConnections();
    return ret;
  }
  
  /**
   * Returns a unit holding the drawable and true when the reply content type contains "image/",
   * the text and false for "text/plain", and null for any other type or on failure. The drawable
   * inside can be null if decoding fails.
   */
  public CaptureReturnUnit requestGetCaptureImage(String url, String contentType)
  {
    Log.i("lg", "requestGetImage host Address ================ " + url);
    
    InputStream is = null;
    BitmapDrawable imageRet = null;
    CaptureReturnUnit chk = null;
    String ret = null;
    
    try
    {
      HttpGet request = new HttpGet();
      request.setURI(new URI(url));
      request.setHeader("Connection", "Close");
      request.setHeader("Content-Type", contentType);
      
      HttpParams httpParameters = request.getParams();
      HttpConnectionParams.setConnectionTimeout(httpParameters, 6000);
      HttpConnectionParams.setSoTimeout(httpParameters, 6000);
      
      HttpResponse httpResponse = _client.execute(request);
      HttpEntity entity = httpResponse.getEntity();
      BufferedHttpEntity httpEntity = new BufferedHttpEntity(entity);
      
      // getContentType returns a Header whose toString holds name and value, e.g. "Content-Type:
      // image/png", so the match works on the value. A reply with no Content-Type header throws
      // here and the method returns null.
      if(httpEntity.getContentType().toString().contains("image/"))
      {
        is = httpEntity.getContent();
        Bitmap bmp = BitmapFactory.decodeStream(is);
        if(bmp != null)
        {
          imageRet = new BitmapDrawable(bmp);
        }
        
        chk = new CaptureReturnUnit(imageRet, null, true);
      }
      else if(httpEntity.getContentType().toString().contains("text/plain"))
      {
        BufferedReader reader = new BufferedReader( new InputStreamReader( httpEntity.getContent()));
        ret = EtcUtil.convertReaderToString(reader);
        
        chk = new CaptureReturnUnit(null, ret, false);
      }
    }
    catch (Exception e)
    {
      Log.e("lg", "Exception HttpRequestHandler.requestGetImage.try ============ " + e.toString());
    }
    finally
    {
      try
      {
        if(is != null) is.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    closeConnections();
    return chk;
  }
  
  /**
   * Uses HttpURLConnection with no connect or read timeout set, and never calls closeConnections.
   */
  public BitmapDrawable requestGetRemoteImage(String url, boolean withScaling)
  {
    BitmapDrawable ret = null;
    
    InputStream is = null;
    try
    {
      URL urlForImage = new URL(url);
      HttpURLConnection conn = (HttpURLConnection) urlForImage.openConnection();
      conn.setDoInput(true);
      conn.connect();
      is = conn.getInputStream();
      
      // The sampling options come from the byte length the server reports, which is -1 when it
      // sends none.
      BitmapFactory.Options option = EtcUtil.getBitmapOptions(conn.getContentLength());
      Log.d("lg", "url: " + url + " , getContentLength(): " + conn.getContentLength() + " , options.inSampleSize: " + option.inSampleSize);
      
      // A null decode with withScaling set throws in createScaledBitmap, is logged by the catch,
      // and the method returns null.
      Bitmap remoteBmp = BitmapFactory.decodeStream(is, null, option);
      if(withScaling)
      {
        Bitmap b;
        // Pads get 200x130 and other devices 150x100 with no aspect ratio kept and no filtering,
        // so a 400x400 image becomes 150x100 on a phone.
        if(BasePie.isPad)
        {
          b = Bitmap.createScaledBitmap(remoteBmp, 200, 130, false);
        }
        else
        {
          b = Bitmap.createScaledBitmap(remoteBmp, 150, 100, false);
        }
        remoteBmp.recycle();
        
        if(b != null)
        {
          ret = new BitmapDrawable(b);
        }
        else
        {
          Log.e("lg", "kBitmap is null!: url : " + url);
        }
      }
      else
      {
        if(remoteBmp != null)
        {
          ret = new BitmapDrawable(remoteBmp);
        }
      }
    }
    catch (Exception e) 
    {
      Log.e("lg", "NavigationDetailActivity showThumbnail.error == " + e.toString() + " , $url: " + url);
    }
    finally
    {
      try 
      {
        if(is != null) is.close();
      } 
      catch (IOException e) 
      {
        Log.e("lg", "ioException.. $url: " + url + " , " + e.toString());
      }
    }
    
    Log.d("lg", "url: " + url);
    return ret;
  }

  /**
   * When either side exceeds the requested size, divides the shorter side by its requested size,
   * rounds, then multiplies by 4. For 800x400 with 200x100: width is greater, round(400/100)=4,
   * times 4 gives 16. For 150x300: round(150/200)=1, times 4 gives 4. An image within both limits
   * gives 1.
   */
  private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
  {
    // Raw height and width of image
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;
    
    if (height > reqHeight || width > reqWidth)
    {
      if (width > height)
      {
          inSampleSize = Math.round((float)height / (float)reqHeight);
      }
      else
      {
          inSampleSize = Math.round((float)width / (float)reqWidth);
      }
      inSampleSize = inSampleSize * 4;
    }
    
    return inSampleSize;
  }
}
