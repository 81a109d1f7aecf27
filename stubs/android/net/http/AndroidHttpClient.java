/*
 * Stand-in for android.net.http.AndroidHttpClient, which SDK 35 no longer has and no registry serves.
 * Only the members the app calls; the work is handed on to Apache HttpClient.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public final class AndroidHttpClient
{
	private final CloseableHttpClient _client;

	private AndroidHttpClient(String userAgent)
	{
		_client = HttpClients.custom().setUserAgent(userAgent).build();
	}

	public static AndroidHttpClient newInstance(String userAgent)
	{
		return new AndroidHttpClient(userAgent);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException
	{
		return _client.execute(request);
	}

	public void close()
	{
		try
		{
			_client.close();
		}
		catch (IOException ignore)
		{
		}
	}
}
