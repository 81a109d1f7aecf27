/*
 * Runs a small HTTP server on the phone that receives event messages pushed by the TV and forwards
 * them to the current activity's handler. getInst creates one shared instance. Once start is
 * called, its daemon thread binds a ServerSocket to _MOBILE_SERVER_PORT and accepts connections
 * until an accept fails. Each connection goes to a new daemon worker thread, which serves one
 * request through a lazily built HttpService. stop closes the sockets, which ends the accept loop,
 * and the server thread then clears _instance so a later getInst builds a fresh server.
 * getAvailablePortNumber and setTcpServerPortNumber choose the port, which the thread reads only
 * when it binds.
 */
package com.lge.tv.remoteapps.networks;

import Util.PopupUtil;

import android.os.Message;
import android.util.Log;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Base.LGBaseActivity;
import com.lge.tv.remoteapps.Base.ReleaseInfo;
import com.lge.tv.remoteapps.Utils.ContentMaker;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpServerConnection;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseServer;
import org.apache.http.util.EntityUtils;

public class MobileServer
{
	private static volatile MobileServer _instance = null; // its server thread clears it
	/**
	 * Upper bound on how many ports getAvailablePortNumber probes, counted from the default port.
	 */
	public static final int _MAX_TRY_COUNT = 100;
	public static final int _DEFAULT_MOBILE_SERVER_PORT = 8080;
	private Thread _thread;

	/**
	 * Assigned by the server thread and closed from other threads by stop; kClientSocket holds
	 * only the most recently accepted connection.
	 */
	ServerSocket kServerSocket = null;
	Socket kClientSocket = null;

	/**
	 * Read by the server thread at bind time, so a change affects only a server started
	 * afterwards.
	 */
	public volatile static int _MOBILE_SERVER_PORT = _DEFAULT_MOBILE_SERVER_PORT;
	
	private MobileServer()
	{
		Log.e("lg", "MobileServer instance is created!!!");
		// The thread is created here but launched only by start; being a daemon, it does not keep
		// the process alive.
		_thread = new Thread(new InnerRunnable());
		_thread.setDaemon(true);
	}

	/**
     * MobileServer를 생성 & 리턴한다.
     *
     * @return MobileServer 인스턴스
     */
    public static synchronized MobileServer getInst()
    {
        if (_instance == null)
        {
        	_instance = new MobileServer();
        }

        return _instance;
    }

    public static  synchronized boolean isExistInst()
    {
    	return (_instance != null);
    }
    
    public void start()
    {
    	// A Thread can run only once, so calling start again on the same instance does nothing;
    	// running a new server needs a new instance from getInst after the old thread has cleared
    	// _instance.
    	if (_thread.getState() == Thread.State.NEW)
    		_thread.start();
    }
    
    public synchronized void stop()
    {
		// Closing the server socket makes the blocked accept in the server thread throw, which
		// ends its loop and runs its cleanup. Closing kClientSocket affects only the last accepted
		// connection; each worker shuts down its own connection.
		Log.e("lg", "mobile server stop!!!!!");
    	try 
		{
    		try 
    		{
    			if(kServerSocket != null)
    			{
	    			kServerSocket.close();
					kServerSocket = null;
    			}
    			else
    			{
    				Log.e("lg", "kServerSocket is NULL!!");
    			}
			}
    		catch (Exception e) 
    		{
				e.printStackTrace();
			}
		} 
    	finally 
		{
			// Tries again only if the socket is still non-null, as happens when the first close
			// threw.
			try 
			{
				if(kServerSocket != null)
				{
	    			kServerSocket.close();
	    			kServerSocket = null;
				}
			} 
    		catch (Exception ee) 
    		{
				ee.printStackTrace();
			}
		}
		
    	try 
    	{
    		try 
    		{
    			if(kClientSocket != null)
    			{
	    			kClientSocket.close();
					kClientSocket = null;
    			}
    			else
    			{
    				Log.e("lg", "kClientSocket is NULL!!");
    			}
			}
    		catch (Exception e) 
    		{
				e.printStackTrace();
			}
		}
    	finally 
		{
			try 
			{
				if(kClientSocket != null)
				{
	    			kClientSocket.close();
	    			kClientSocket = null;
				}
			} 
    		catch (Exception ee) 
    		{
				ee.printStackTrace();
			}
		}
    }

    /**
     * Stops the running server through LGBaseActivity, then probes ports upward from the default
     * by opening and at once closing a ServerSocket, returning the first port that binds. When
     * tryCount (portNumber minus the default) reaches _MAX_TRY_COUNT, the search stops and the
     * default port is returned.
     */
    public static int getAvailablePortNumber()
    {
    	LGBaseActivity.stopMobileServer();
    	
    	int portNumber = _DEFAULT_MOBILE_SERVER_PORT - 1;
    	int tryCount = 0;
    	
    	ServerSocket kServerSocket = null;
    	
    	while(true)
    	{
	    	portNumber++;
    		tryCount = portNumber - _DEFAULT_MOBILE_SERVER_PORT;

	    	try 
	    	{
	    		if(tryCount >= _MAX_TRY_COUNT)
	    		{
	    			Log.e("lg", "too many port cannot bound!. check phone network resource!!");
	    			break;
	    		}
	    		
				kServerSocket = new ServerSocket(portNumber);
				if(kServerSocket != null)
				{
					boolean isBinded = kServerSocket.isBound();
					if(isBinded)		
					{
						Log.e("lg", "found available port!! " + portNumber);
						kServerSocket.close();
						kServerSocket = null;
						return portNumber;
					}
					else
					{
						Log.e("lg", "bound fail. so try portNumber++!. failed port: "+ portNumber);
						kServerSocket.close();
						kServerSocket = null;
					}
				}
				portNumber++;
			} 
	    	catch (IOException e) 
	    	{
	    		// A port already in use ends up here, and the loop moves on to the next port.
	    		Log.e("lg", "[getAvailablePortNumber] IOException: " + e.getMessage());
			}
			finally 
	    	{
				if(kServerSocket != null)
				{
					try 
					{
						kServerSocket.close();
					} 
					catch (Exception e) 
					{
						portNumber = _DEFAULT_MOBILE_SERVER_PORT;
						e.printStackTrace();
					}
				}
			}
		}
		
		return _DEFAULT_MOBILE_SERVER_PORT;
    }

    /**
     * Sets only the static port; a running server keeps the socket it has already bound.
     */
    public static synchronized void setTcpServerPortNumber(int serverPortNumber)
    {
    	_MOBILE_SERVER_PORT = serverPortNumber;
    }
    
    /**
     * 스레드 작업을 담당하는 클래스.
     *
     */        
    private class InnerRunnable implements Runnable 
	{
        /**
         * Both are built on first use and then reused for every connection this thread accepts.
         */
        private BasicHttpParams _params = null;
        private HttpService _httpService = null;

        /**
         * {@inheritDoc}
         */
        public void run() 
        {
    		Log.i("lg", "mobile server start!!!");

        	// Starts from null so the finally block closes only sockets opened in this run.
        	kClientSocket = null;
			kServerSocket = null;
		
        	try 
    		{
				try 
				{
					kServerSocket = new ServerSocket(_MOBILE_SERVER_PORT);

					Log.e("lg\t", "kServerSocket.isBound() : " + kServerSocket.isBound() +" , _MOBILE_SERVER_PORT: " + _MOBILE_SERVER_PORT);
				} 
				catch (final IOException e) 
				{
					// Outside release mode the bind failure is shown as a toast on the UI thread.
					// kServerSocket then stays null, so the first accept below throws and control
					// passes to the outer catch and the finally block.
					if(!ReleaseInfo._isReleaseMode)
					{
    					BasePie.curActivity.runOnUiThread(new Runnable()
    					{
    						@Override
    						public void run() 
    						{
    							PopupUtil.showToast(BasePie.curActivity, "if this message is showing, please inform to developer\n"+e.toString());
    						}
    					});
					}
				}

    			// MobileServer는 무제한 수신 대기 상태 -> 사용 종료시에만 메모리에서 해제된다.
				while (true) 
				{
    				try 
    				{
    					// Blocks until the TV connects; when stop closes the server socket, the
    					// resulting IOException breaks the loop.
    					kClientSocket = kServerSocket.accept();
    					
    					Log.d("lg", kClientSocket.getInetAddress().toString()
    							+ ":" + kClientSocket.getPort() + " send msg to phone:" + MobileServer._MOBILE_SERVER_PORT);
    					
    					DefaultHttpServerConnection kConnection = new DefaultHttpServerConnection();
    					// The connection takes the 5-second read timeout and the other settings
    					// from getParams.
    					kConnection.bind(kClientSocket, getParams());
    					
    					try
    					{
    						// Giving each connection its own daemon thread keeps a slow client
    						// from blocking further accepts; if the worker cannot be created, the
    						// failure is logged and accepting continues.
    						InnerWorkerThread kWorkerThread = new InnerWorkerThread(getHttpService(), kConnection);
    						kWorkerThread.setDaemon(true);
    						kWorkerThread.start();
    					}
    					catch(Exception ex)
    					{
        					Log.e("lg", "MobileServer.InnerRunnable.run.try.while.try.exception =========== " +  ex.toString());
    					}
    				} 				
    				catch (final IOException e) 
    				{
    					Log.e("lg", "MobileServer.IOException =========== " +  e.toString());
    					
    					break;
    				}
    			}
			}
			catch (Exception ex)
			{
				Log.e("lg", "MobileServer.InnerRunnable.run.try.exception =========== " +  ex.toString());
			}
			finally
			{
				try
				{
            		Log.e("lg", "mobile server close. port: " + _MOBILE_SERVER_PORT); 

					// Clearing the singleton lets getInst create a new server whose thread can be
					// started.
					_instance = null;
        			if(kServerSocket != null)
        				kServerSocket.close();

        			if(kClientSocket != null)
    					kClientSocket.close();

        			kClientSocket = null;
        			kServerSocket = null;
        			
        			Log.i("lg", "Mobile Server: Close Done.");
    			}
				catch(Exception streamEx)
				{
					Log.e("lg", "mobile server error: "+ streamEx.getMessage());
				}
			}
        }

        private BasicHttpParams getParams() 
        {
            if (_params == null) 
            {
                _params = new BasicHttpParams();
                // SO_TIMEOUT of 5000 ms limits how long a worker waits while reading a request,
                // and TCP_NODELAY sends the short replies without buffering delay.
                _params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 5000)
						.setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 8 * 1024).setBooleanParameter(
								CoreConnectionPNames.STALE_CONNECTION_CHECK, false).setBooleanParameter(
								CoreConnectionPNames.TCP_NODELAY, true).setParameter(CoreProtocolPNames.ORIGIN_SERVER,
								"HttpComponents/1.1");
            }

            return _params;
        }

        /**
         * HttpService 객체를 생성 & 가져온다.
         *
         * @return HttpService
         */
        private HttpService getHttpService() 
        {
            if (_httpService == null) 
            {
                BasicHttpProcessor kHttpProcessor = new BasicHttpProcessor();

                kHttpProcessor.addInterceptor(new ResponseServer());
                kHttpProcessor.addInterceptor(new ResponseContent());
                kHttpProcessor.addInterceptor(new ResponseConnControl());

                HttpRequestHandlerRegistry kRegistry = new HttpRequestHandlerRegistry();
                // The wildcard pattern routes every request URI to the same handler.
                kRegistry.register("*", new InnerRequestHandler());

                _httpService = new HttpService(kHttpProcessor, new DefaultConnectionReuseStrategy(),
                        new DefaultHttpResponseFactory());
                _httpService.setHandlerResolver(kRegistry);
            }

            return _httpService;
        }
    }

    /**
     * TV에서 받은 이벤트를 HttpRequestHandler에서 직접 Handler에 보냄.
     *
     */        
    private class InnerRequestHandler implements HttpRequestHandler 
	{
		public void handle(
                final HttpRequest request,
                HttpResponse response,
				final HttpContext context) throws HttpException, IOException 
		{
            // Only requests that carry a body, such as POST, are processed; any other request
            // leaves the response without an entity.
            if (request instanceof HttpEntityEnclosingRequest) 
            {
                HttpEntity kEntity = ((HttpEntityEnclosingRequest) request).getEntity();
                byte[] kContentByteArr = EntityUtils.toByteArray(kEntity);

                // The bytes are decoded with the platform default charset.
                String message = new String(kContentByteArr);
                Log.i("lg", "Mobile Server received msg from TV : " + message);

                // The event name comes from the name node of the parsed XML. A byebye event,
                // matched in any letter case, sets a flag on BasePie before the message is
                // forwarded.
                String eventName = ResponseXmlParser.parseEventXml(message).getLGNodePacketWithName("name").getTextValue();
                
                if(eventName.equalsIgnoreCase("byebye"))
                {
                	BasePie.shouldShowByebyePopup = true;
                }
                
                // The raw XML goes in obj with what = 1 and is posted to the current activity's
                // handler, so the event is processed on that handler's thread rather than on this
                // worker thread.
                Message kMessage = Message.obtain();
                kMessage.what = 1;
                kMessage.obj = message;

                ((LGBaseActivity)BasePie.curActivity).handler.sendMessage(kMessage);

                // The body is produced only when HttpService writes the response, as UTF-8 text
                // supplied by ContentMaker.
                EntityTemplate kBody = new EntityTemplate(new ContentProducer() 
                {
                    public void writeTo(final OutputStream outStream) throws IOException 
                    {
                        OutputStreamWriter kWriter = new OutputStreamWriter(outStream, "UTF-8");

                        kWriter.write(ContentMaker.getContentForResponseOK());
                        kWriter.flush();
                    }

                });

                kBody.setContentType("application/atom+xml; charset=UTF-8");

                response.setEntity(kBody);
            }
        }
    }

    /**
     * 서비스에 들어온 요청을 처리하기 위한 클래스.
     *
     */        
    private class InnerWorkerThread extends Thread
	{

        private final HttpService _httpservice;
        private final HttpServerConnection _conn;

        public InnerWorkerThread(
                final HttpService httpservice,
                final HttpServerConnection conn) 
        {
            super();
            this._httpservice = httpservice;
            this._conn = conn;
        }

        /**
         * Serves exactly one request on the connection and then shuts it down in the finally
         * block, whether handling succeeded or threw.
         */
        public void run() 
        {
            HttpContext kHttpContext = new BasicHttpContext(null);

            try 
            {
                // Skips handling if the thread was interrupted or the connection is already
                // closed; Thread.interrupted also clears the interrupt flag.
                if (!Thread.interrupted() && this._conn.isOpen())
                {
                    this._httpservice.handleRequest(this._conn, kHttpContext);
                }
            } 
            catch (Exception ex)
            {
        		Log.e("lg", "exception:InnerWorkerThread.run.try==========" +  ex.toString());
            }
            finally
            {
                try
                {
                    this._conn.shutdown();
                }
                catch (IOException ignore) 
                {

                }
            }
        }

    }
}
