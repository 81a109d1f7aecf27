/*
 * Sends XML bodies by POST through one HTTP client shared by the whole process and returns the
 * reply text. Failures come back as prefixed error strings, not exceptions. getInst creates the
 * instance lazily. requestPost is synchronized, so posts through it run one at a time. A pooled
 * connection manager lets a connection be reused between posts when the caller passes a keep-alive
 * Connection policy.
 */
package Networks;

import android.util.Log;

import com.lge.tv.remoteapps.Utils.EtcUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/** The Keep-Alive twin of HttpRequestHandler: one client whose connection stays open between posts. */
public class HttpRequestHandlerUnik
{
  private static HttpRequestHandlerUnik _inst = null;
  private DefaultHttpClient _client;

  private HttpRequestHandlerUnik()
  {
    HttpParams params = new BasicHttpParams();
    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    HttpProtocolParams.setContentCharset(params, "UTF-8");
    // Connect and read timeouts are both 6000 ms. A connect timeout gives TIMEOUT_ERROR, while a
    // read timeout is not a ConnectTimeoutException and falls through to CONNECTION_ERROR.
    HttpConnectionParams.setConnectionTimeout(params, 6000);
    HttpConnectionParams.setSoTimeout(params, 6000);
    _client = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
  }

  public static synchronized HttpRequestHandlerUnik getInst()
  {
    if (_inst == null) _inst = new HttpRequestHandlerUnik();
    return _inst;
  }

  public synchronized String requestPost(String hostAddress, String xml, String connPolicy)
  {
    String resultString;
    try
    {
      HttpPost request = new HttpPost(hostAddress);
      request.setHeader("Content-Type", "application/atom+xml");
      // connPolicy goes into the Connection header exactly as given, for example "Keep-Alive" or
      // "close".
      request.setHeader("Connection", connPolicy);
      request.setEntity(new StringEntity(xml, "UTF-8"));
      HttpResponse httpResponse = _client.execute(request);
      BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
      resultString = EtcUtil.convertReaderToString(reader);
      // Closing the fully read content stream releases the connection back to the pool for the
      // next post.
      reader.close();
    }
    catch (ConnectTimeoutException e)
    {
      resultString = "TIMEOUT_ERROR: " + e.toString();
    }
    catch (Exception e)
    {
      resultString = "CONNECTION_ERROR: " + e.toString();
    }
    // A reply that starts with TIMEOUT_ERROR or CONNECTION_ERROR marks a failure; any other text
    // is the server's body.
    Log.i("lg", "RESULT(POST Keep-Alive): " + resultString);
    return resultString;
  }
}
