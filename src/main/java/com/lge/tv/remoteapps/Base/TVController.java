/*
 * Sends commands and status events to a connected TV over HTTP and routes each reply back to the
 * thread that built this object. Each command method posts from a fresh worker thread, building
 * the body with ContentMaker and the address with URLMaker, and most hand the result to one of two
 * Handlers. InnerHandler drops replies meant for a replaced activity and forwards timeout and
 * connection errors to the current activity's handler. It also reacts to unauthorized or
 * terms-of-use packets, and otherwise passes the raw reply to the registered callback.
 * SimpleHandler serves the Keep-Alive requests, and SendAliveEventThread polls the TV and rates
 * the network speed.
 */
package com.lge.tv.remoteapps.Base;

import Networks.HttpRequestHandler;
import Networks.HttpRequestHandlerUnik;
import Networks.NetworkResponse;

import Util.PopupUtil;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import bases.MTObject;

import com.lge.tv.remoteapps.SecondTVs.SecondTVBaseActivity;
import com.lge.tv.remoteapps.Utils.ContentMaker;
import com.lge.tv.remoteapps.Utils.LogSavedOnFile;
import com.lge.tv.remoteapps.Utils.ResponseXmlParser;
import com.lge.tv.remoteapps.Utils.URLMaker;
import com.lge.tv.remoteapps.networks.MobileServer;
import com.lge.tv.remoteapps.params.ParamsPlaySDPContent;

import java.util.HashMap;

/**
 * Both handlers are created by field initializers with the no-argument Handler constructor. An
 * instance must therefore be built on a thread that has a Looper, and every reply is then handled
 * on that thread. Command methods return at once, and their outcome arrives only through the
 * handlers.
 */
@SuppressLint("HandlerLeak")
public class TVController extends MTObject {
    /**
     * Round-trip limit in milliseconds for one alive request; a reply slower than this counts as a
     * bad network.
     */
    private static final int NETWORK_CHECK_TIME_INTERVAL = 1000;
    /**
     * Pause in milliseconds before each alive request, so requests go out at most once per two
     * seconds plus the time the request itself takes.
     */
    private static final int ALIVE_SIGNAL_TIME_INTERVAL = 2000;
    
    /**
     * Loop that keeps telling the TV the app is alive while authorized, reports network speed to
     * SecondTVBaseActivity and feeds replies into InnerHandler. It has no stop flag and ends only
     * when interrupted or when any other exception escapes the loop.
     */
    public class SendAliveEventThread extends Thread {
        @Override
        public void run() {
            try {
                while (true) {
                    // Sleeping first means the first alive request goes out two seconds after
                    // start, and an interrupt during the sleep ends the thread through the
                    // InterruptedException branch.
                    Thread.sleep(ALIVE_SIGNAL_TIME_INTERVAL);
                    
                    // While not authorized the loop keeps sleeping and checking without sending
                    // anything.
                    if (!BasePie.isAuthorized) 
                        continue;

		    // Start of the round-trip measurement; it brackets only the blocking requestPost call.
		    long sendTime = System.currentTimeMillis();

                    // The reply carries prevInstanceId, which is compared below with the hash code
                    // of the current activity. A reply for another activity is dropped before any
                    // network rating or delivery.
                    NetworkResponse result =
                            new HttpRequestHandler().requestPost(
                                    URLMaker.getFullUrlForEvent(), ContentMaker
                                            .getContentFor2ndTVState("alive"), false);
                    // 같은 액티비티에서 수행된것이 아니면 쌩깐다.
                    if(BasePie.curActivity != null && BasePie.curActivity.hashCode() != result.prevInstanceId ) {
                        Log.w("lg", "activity is different . so ignore! BasePie.curActivity: "+BasePie.curActivity );
                        continue;
			}

		    long receiveTime = System.currentTimeMillis();

		    // Network quality is reported only when the static handler exists. Example: sent at
		    // 10000 ms and received at 11500 ms gives 1500 > 1000, so BAD_NETWORK; a round trip of
		    // exactly 1000 ms still counts as GOOD_NETWORK.
		    if (SecondTVBaseActivity.m_networkHandler != null) {
			if ((receiveTime - sendTime) > NETWORK_CHECK_TIME_INTERVAL) {
			    SecondTVBaseActivity.m_networkHandler.sendEmptyMessage(BAD_NETWORK);
			} else {
			    SecondTVBaseActivity.m_networkHandler.sendEmptyMessage(GOOD_NETWORK);
			}
		    }
		    
		    // timeout 이면서 popup 이 허용되지 않은 경우는 결과를 전달하지 않음.
		    if(result.isNetworkTimeout && result.isAllowTimeoutPopup == false) {
                        // The network rating has already been sent at this point, so a suppressed
                        // timeout still updates the network state even though the reply itself
                        // goes no further.
                        Log.d("lg" , "timeout occur! but ignore show popup.");
                    	continue;
                    }

                    // Hands the reply to InnerHandler, which re-posts it to its own Looper thread
                    // with the activity id in arg1.
                    _handler.intermediateResult(result);
                }   
                
            } catch (InterruptedException e) {
                // Interruption is the normal way to stop this thread; the while loop has no other
                // exit.
                Log.d("lg", "SendAliveEventThread get InterruptedException!");
            } catch (Exception e) {
                // Any other exception also leaves the loop, so one failed iteration stops all
                // further alive requests until a new thread is created and started.
                Log.w("lg", "SendAliveEventThread get Exception: " + e.getMessage());
            }

            Log.i("lg", "SendAliveEventThread is terminated!");
        }
    }

    /**
     * Returns a new, unstarted thread on each call. The caller must start it and later interrupt
     * it, and two started threads run two independent alive loops.
     */
    public Thread getSendAliveThread() {
        return new SendAliveEventThread();
    }
    
    /**
     * The target and method name go to registerCallback from MTObject; InnerHandler later passes
     * successful raw replies to invokeCallback.
     */
    public TVController(Object $target, String $method) {
        registerCallback($target, $method);
    }

    /**
     * No callback is registered by this constructor.
     */
    public TVController() {
    }
    
    /**
     * Receives NetworkResponse results from most commands, from the alive thread and from
     * handleSCResult.
     */
    protected InnerHandler          _handler = new InnerHandler();
    /**
     * Receives the plain strings returned by the Keep-Alive requests of cmdInputText and
     * cmdScrollWheel.
     */
    protected SimpleHandler         _simpleHandler = new SimpleHandler();
    
    /**
     * Moves replies from worker threads onto this handler's Looper thread and dispatches them to
     * the current activity or to the registered callback.
     */
    class InnerHandler extends Handler {
        /**
         * Called from worker threads. Only the reply text and the id of the activity that was
         * current for the request are carried over, and a null response is dropped.
         */
        protected void intermediateResult(final NetworkResponse $response) {
            if ($response == null) return;
            Message kMsg = obtainMessage();
            kMsg.obj = $response.msg;
            kMsg.arg1 = $response.prevInstanceId;
            // sendMessage only queues the message, so handleMessage runs later on the Looper
            // thread, not on the calling worker thread.
            sendMessage(kMsg);
        }

        @Override
        public void handleMessage(Message $msg) {
        	// A reply that arrives while no activity is current is dropped without parsing, so the
        	// callback is not invoked either.
        	if(BasePie.curActivity==null) {
        		Log.e("lg", "BasePie.curActivity is null!! so return!");
        		return;
        	}
        	
        	// handler could be null when activity is finished.
        	if(((LGBaseActivity) BasePie.curActivity).handler==null) {
        		Log.e("lg", "BasePie.curActivity.handler is null!! so return!");
        		return;
        	}

        	// obj holds the reply text copied from NetworkResponse.msg; a null text skips both
        	// prefix tests and goes straight to the parser.
        	String kResult = (String) $msg.obj;
        	// Hash code of the activity that was current when the request was made; it is used to
        	// drop error replies meant for an activity that has since been replaced.
        	int prevActivityId = $msg.arg1;

            // start: timeout error handle.
            if (kResult != null) {
                // Any exception while testing or forwarding the error prefix drops the reply
                // entirely, so it is neither parsed nor passed to the callback.
                try {
                    // Case-insensitive prefix test over the first 15 characters: "timeout_error:
                    // read timed out" matches, while "TIMEOUT_ERROR:x" without the space does not.
                    if (kResult.regionMatches(true, 0, "TIMEOUT_ERROR: ", 0, "TIMEOUT_ERROR: ".length())) {
                    	Message msg = Message.obtain();
                    	msg.obj = kResult;
                    	// what 101 marks a timeout result for the activity's handler, and the full
                    	// reply text travels with it in obj.
                    	msg.what = 101;
                    	if(BasePie.curActivity==null) {
                    		Log.e("lg", "BasePie.curActivity is null!. so return!");
                    		return;
                    	}
                    	if(((LGBaseActivity) BasePie.curActivity).handler==null) {
                    		Log.e("lg", "BasePie.curActivity.handler is null!. so return!");
                    		return;
                    	}
                    	
                    	// Only the activity that issued the request receives the timeout message;
                    	// for any other activity the reply is dropped and not parsed.
                    	if(BasePie.curActivity.hashCode() != prevActivityId) {
                        	Log.w("lg", "Timeout occur! but activity is NOT same. so ignore! BasePie.curActivity.hashCode(): "+BasePie.curActivity.hashCode()+" , prevActivityId: "+prevActivityId);
                        	return;
                        }else {
                        	Log.d("lg", "BasePie.curActivity.hashCode(): "+BasePie.curActivity.hashCode()+" , prevActivityId: "+prevActivityId);
                        }
                    	((LGBaseActivity) BasePie.curActivity).handler.sendMessage(msg);
                        // Returning here keeps a timeout reply away from the XML parser and the
                        // callback.
                        return;
                    }
                } catch(Exception e) {
                	e.printStackTrace();
                	return;
                }
                
                try {
	                // Same prefix test and forwarding as for timeouts, applied to replies that
	                // begin with CONNECTION_ERROR: in any letter case; these go out with what 102.
	                if (kResult.regionMatches(true, 0, "CONNECTION_ERROR: ", 0, "CONNECTION_ERROR: ".length())) {
	                	Message msg = Message.obtain();
	                	msg.obj = kResult;
	                	msg.what = 102;
	                	if(BasePie.curActivity==null) {
	                		Log.e("lg", "BasePie.curActivity is null!. so return!");
	                		return;
	                	}
	                	if(((LGBaseActivity) BasePie.curActivity).handler==null) {
	                		Log.e("lg", "BasePie.curActivity.handler is null!. so return!");
	                		return;
	                	}
	                	
	                	// The same activity-id check applies, so a connection error for a replaced
	                	// activity is dropped.
	                	if(BasePie.curActivity.hashCode() != prevActivityId) {
	                    	Log.w("lg", "Timeout occur! but activity is NOT same. so ignore! BasePie.curActivity.hashCode(): "+BasePie.curActivity.hashCode()+" , prevActivityId: "+prevActivityId);
	                    	return;
	                    }else {
	                    	Log.d("lg", "BasePie.curActivity.hashCode(): "+BasePie.curActivity.hashCode()+" , prevActivityId: "+prevActivityId);
	                    }
	                    ((LGBaseActivity) BasePie.curActivity).handler.sendMessage(msg);
	                    return;
	                }
                } catch(Exception e) {
                	e.printStackTrace();
                	return;
                }
            }
            // end:   timeout error handle.

            LGNodePacket kPacket = ResponseXmlParser.parseEnvelopeXml(kResult);

            // When parsing yields null, the reply is written to logcat and to the log file and
            // goes nowhere else.
            if (kPacket == null) {
                Log.e("lg", "parseEnvelopeXml's result is NULL! result: " + kResult);
                LogSavedOnFile.doLogSavedOnFile("parseEnvelopeXml's result is NULL! result: " + kResult);
            } else {
                BasePie.showLogWithClassNameLineNumeAndMsg(new Throwable().fillInStackTrace(), "isUnauthorized");
                // Unauthorized is tested before the terms-of-use refusal. Both hooks get the
                // requesting activity's id rather than the current one.
                if (kPacket.isUnauthorized()) {
                    // activity가 null일경우 처리함.
                    if(BasePie.curActivity != null)
                        BasePie.curActivity.doSomeOnReceivingUnauthorized(prevActivityId);
                } 
                else if (kPacket.disagreeTermsOfUse()) {
                    // activity가 null일경우 처리함.
                    if(BasePie.curActivity != null)
                        BasePie.curActivity.doSomeOnReceivingDisagreeTermsOfUse(prevActivityId);
                } else {
                    // Only replies that parsed and are neither unauthorized nor a terms refusal
                    // reach the callback, and it receives the raw reply string, not the parsed
                    // packet.
                    invokeCallback(kResult);
                }
            }
        }
    }

    // -- simple thread --------------------------------------------------------------------
    class SimpleHandler extends Handler {
        /**
         * Unlike InnerHandler, a null result is still queued, and no activity id travels with it.
         */
        protected void intermediateResult(final String $result) {
            Message kMsg = obtainMessage();
            kMsg.obj = $result;
            sendMessage(kMsg);
        }

        /**
         * Uses the same order as InnerHandler: error prefixes first, then parsing. It has no
         * activity-id filter and never invokes the registered callback.
         */
        @Override
        public void handleMessage(Message $msg) {
        	String kResult = (String) $msg.obj;
        
        	// start: timeout error handle.
            if (kResult != null) {
                try {
                	// Timeout replies go to the current activity's handler with what 101,
                	// whichever activity sent the request, since no id is available on this path.
                	if (kResult.regionMatches(true, 0, "TIMEOUT_ERROR: ", 0, "TIMEOUT_ERROR: ".length())) {
                		Message msg = Message.obtain();
                		msg.obj = kResult;
                		msg.what = 101;
                		if(BasePie.curActivity==null) {
                    		Log.e("lg", "BasePie.curActivity is null!. so return!");
                    		return;
                    	}
                		if(((LGBaseActivity) BasePie.curActivity).handler==null) {
                    		Log.e("lg", "BasePie.curActivity.handler is null!. so return!");
                    		return;
                    	}
                		
                		((LGBaseActivity) BasePie.curActivity).handler.sendMessage(msg);
                		return;
                	}
                } catch(Exception e) {
                	e.printStackTrace();
                	return;
                }
                
                try {
	                // Connection errors go out with what 102, again to whichever activity is
	                // current.
	                if (kResult.regionMatches(true, 0, "CONNECTION_ERROR: ", 0, "CONNECTION_ERROR: ".length())) {
	                	Message msg = Message.obtain();
	                	msg.obj = kResult;
	                	msg.what = 102;
	                	if(BasePie.curActivity==null) {
	                		Log.e("lg", "BasePie.curActivity is null!. so return!");
	                		return;
	                	}
	                	if(((LGBaseActivity) BasePie.curActivity).handler==null) {
	                		Log.e("lg", "BasePie.curActivity.handler is null!. so return!");
	                		return;
	                	}
	                	
	                	((LGBaseActivity) BasePie.curActivity).handler.sendMessage(msg);
	                	return;
	                }
                } catch(Exception e) {
                	e.printStackTrace();
                	return;
                }
            }
            // end:   timeout error handle.
            
            LGNodePacket kPacket = ResponseXmlParser.parseEnvelopeXml(kResult);
            if (kPacket == null) {
                Log.e("lg", "parseEnvelopeXml's result is NULL! result: " + kResult);
                LogSavedOnFile.doLogSavedOnFile("parseEnvelopeXml's result is NULL! result: " + kResult);
                
                // Outside release mode, an unparsable reply is also shown as a toast on the
                // current activity.
                if (!ReleaseInfo._isReleaseMode) {
                    PopupUtil.showToast(BasePie.curActivity,"this message should never be shown! kResult: " + kResult);
                }
            } else {
                BasePie.showLogWithClassNameLineNumeAndMsg(new Throwable().fillInStackTrace(), "isUnauthorized");
                if (kPacket.isUnauthorized()) {
                    // activity가 null일경우 처리함.
                	if(BasePie.curActivity==null) {
                		Log.e("lg", "BasePie.curActivity is null!. so return!");
                		return;
                	}
                	
                	// No requesting id exists on this path, so the unauthorized hook is called
                	// with 0.
                	BasePie.curActivity.doSomeOnReceivingUnauthorized(0);
                }else {
                	// Any other parsed reply is only logged, so Keep-Alive replies never reach the
                	// registered callback.
                	Log.e("lg", "==>" + kPacket.getTextValue());
                }
            }
        }
    }

    /**
     * Like every boolean command here, it returns true as soon as the worker thread is started, so
     * the return value says nothing about whether the request succeeded.
     */
    public boolean cmdShowPairingKey() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                NetworkResponse result =
                        new HttpRequestHandler().requestPost(URLMaker.getFullUrlForAuth(),
                                ContentMaker.getContentForAuthKeyReq(), true);

                _handler.intermediateResult(result);
            }
        }).start();

        return true;
    }
 
    /**
     * Uses the same auth address and reply path as cmdShowPairingKey, with the cancel request
     * body.
     */
    public boolean cmdCancelShowPairingKey() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                NetworkResponse result =
                        new HttpRequestHandler().requestPost(URLMaker.getFullUrlForAuth(),
                                ContentMaker.getContentForCancelAuthKeyReq(), true);

                _handler.intermediateResult(result);
            }
        }).start();

        return true;
    }
 
    /**
     * The reply goes through InnerHandler, so one that parses as unauthorized reaches
     * doSomeOnReceivingUnauthorized on the current activity.
     */
    public boolean cmdAuthorizeWithPairingKey(final String $pairingKey, boolean $isCheckId) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                
                NetworkResponse result = null;
                // The port is read on the worker thread when the thread runs, not when this method
                // is called.
                int port = MobileServer.getAvailablePortNumber();
                String content;
                // Only a port other than 8080 is written into the request body; with 8080 the
                // one-argument form without a port is used.
                if (port != 8080) {
                    content= ContentMaker.getContentForAuthReq($pairingKey, port);
                } else {
                    content= ContentMaker.getContentForAuthReq($pairingKey);                	
                }
        
                result =
                        new HttpRequestHandler().requestPost(URLMaker.getFullUrlForAuth(),
                        		content, false);

                _handler.intermediateResult(result);
            }
        }).start();

        return true;
    }
    
    /**
     * The reply is discarded, so neither handler sees it and no error reaches any activity.
     */
    public boolean cmdSendLogEvent(final String $state, final int $index) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                new HttpRequestHandler().requestPost(
                                URLMaker.getFullUrlForEvent(),
                        ContentMaker.getContentForSendLog($state, $index), true);
            }
        }).start();

        return true;
    }
 
    /**
     * The reply is discarded as well, so no timeout or connection message results from this call.
     */
    public boolean cmdByeBye() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new HttpRequestHandler().requestPost(
                                URLMaker.getFullUrlForEvent(),
                        ContentMaker.getContentForByeBye() , false);
            }
        }).start();

        return true;
    }
 
    /**
     * Cursor and drag commands post to the event address, while key, channel and app commands
     * below use the command address.
     */
    public boolean cmdChangeCursorVisible(final boolean $vis) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // A visible cursor sends mode TouchDown and a hidden one sends Auto, alongside the
                // flag itself.
                String mode = "Auto"; 
                if ($vis) mode = "TouchDown"; 
            	NetworkResponse result =
				new HttpRequestHandler().requestPost(URLMaker.getFullUrlForEvent(),
						ContentMaker.getContentForCursorVisible($vis, mode), true);
            	_handler.intermediateResult(result);
            }
        }).start();

        return true;
    }
 
    /**
     * The drag flag goes into the body unchanged, and the reply takes the usual InnerHandler path.
     */
    public boolean cmdSetDragMode(final boolean $drag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            	NetworkResponse result =
				new HttpRequestHandler().requestPost(URLMaker.getFullUrlForEvent(),
						ContentMaker.getContentForDragMode($drag), true);
            	_handler.intermediateResult(result);
            }
        }).start();

        return true;
    }
 

    // Text edit Event Packet 처리 (Keep-Alive 사용).
    public boolean cmdInputText(final String $state, final String $inputTxt) {
        // Uses the shared HttpRequestHandlerUnik instance with a Keep-Alive connection; its String
        // reply goes to SimpleHandler, so no activity-id check applies.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String kResult =
                        HttpRequestHandlerUnik.getInst()
                                .requestPost(URLMaker.getFullUrlForEvent(),
                                        ContentMaker.getContentForTextEdited($state, $inputTxt),
                                        "Keep-Alive");
                _simpleHandler.intermediateResult(kResult);
            }
        }).start();

        return true;
    }

    /**
     * Status is requested through the event address; a parsed reply that is not unauthorized or a
     * terms refusal reaches the callback.
     */
    public boolean cmdRequestManualRecordStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
            	NetworkResponse result =
	            new HttpRequestHandler().requestPost(URLMaker.getFullUrlForEvent(),
	                    ContentMaker.getContentForManualRecordStatus(), false);
            	_handler.intermediateResult(result);
            }
        }).start();

        return true;
    }

    /**
     * This four-argument form adds the input index to the streaming body; the three-argument
     * overload below omits it.
     */
    public boolean cmdControlStream(final String $startOrStop, final String $duration, final String $fileNum, final String $inputIdx) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            	NetworkResponse result =
				new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
						ContentMaker.getContentFor2ndTVStreaming($startOrStop, $duration, $fileNum, $inputIdx), true);
            	_handler.intermediateResult(result);
            }
        }).start();

    	return true;
    }

    public boolean cmdControlStream(final String $startOrStop, final String $duration, final String $fileNum) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            	NetworkResponse result =
				new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
						ContentMaker.getContentFor2ndTVStreaming($startOrStop, $duration, $fileNum), true);
            	_handler.intermediateResult(result);
            }
        }).start();

    	return true;
    }

    public boolean cmdHandleTouchClick(final int $keyIdx) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            	NetworkResponse result =
 				new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
						ContentMaker.getContentForHandleTouchClick($keyIdx), true);
            	_handler.intermediateResult(result);
            }
        }).start();

        return true;
    }

    /**
     * Returns nothing. The reply is logged through NetworkResponse.toString before it goes to
     * InnerHandler.
     */
    public void cmdHandleManualRecordSet(final String $recordingTitle, final String $channelNumber, final String $recordingDate, final String $recordingStartTime, final String $recordingEndTime, final String $recordDescription) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetworkResponse result =
                        new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
                                ContentMaker.getContentForManualRecord($recordingTitle, $channelNumber, $recordingDate,
                                        $recordingStartTime, $recordingEndTime, $recordDescription), true);
                Log.w("TVController", "response====" + result.toString());
                _handler.intermediateResult(result);
            }
        }).start();
    }

    /**
     * Same log-then-forward flow as cmdHandleManualRecordSet, with the reserved id added to the
     * body.
     */
    public void cmdHandleManualRecordUpdateSet(final String $recordingTitle, final String $channelNumber, final String $recordingDate, final String $recordingStartTime, final String $recordingEndTime, final String $recordingDescription, final String $reservedId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetworkResponse result =
                        new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
                                ContentMaker.getContentForManualUpdateRecord($recordingTitle, $channelNumber, $recordingDate,
                                        $recordingStartTime, $recordingEndTime, $recordingDescription, $reservedId), true);
                Log.w("TVController", "response====" + result.toString());
                _handler.intermediateResult(result);
            }
        }).start();
    }

    /**
     * Sends only the reserve id, using the same log-then-forward flow.
     */
    public void cmdHandleManualRecordDeleteSet(final String $reserveId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetworkResponse result =
                        new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
                                ContentMaker.getContentForManualDeleteRecord($reserveId), true);
                Log.w("TVController", "response====" + result.toString());
                _handler.intermediateResult(result);
            }
        }).start();
    }

    public boolean cmdScrollWheel(final String $dir) {
    	// wheel의 event는 Keep-Alive 방식으로 전송함.
        new Thread(new Runnable() {
            @Override
            public void run() {
            	// Wheel events share the Keep-Alive path of cmdInputText but post to the command
            	// address.
            	String kResult =
				    HttpRequestHandlerUnik.getInst()
				        .requestPost(URLMaker.getFullUrlForCommand(),
				        ContentMaker.getContentForHandleTouchWheel($dir), "Keep-Alive");
				_simpleHandler.intermediateResult(kResult);
            }
        }).start();

        return true;
    }
    
    /**
     * Parsing happens on the caller's thread before any thread starts. A non-numeric value such as
     * "7-1" throws NumberFormatException here and nothing is sent, while "7" becomes 7.
     */
    public boolean cmdChangeChannel(final String $major, final String $minor,
            final String $srcIndex, final String $physicalNum) {
        return cmdChangeChannel(Integer.parseInt($major), Integer.parseInt($minor),
                Integer.parseInt($srcIndex), Integer.parseInt($physicalNum));
    }

    /**
     * Major, minor, source index and physical number go unchanged into the channel-change body.
     */
    public boolean cmdChangeChannel(final int $major, final int $minor, final int $srcIndex,
            final int $physicalNum) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            	NetworkResponse result =
            	new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
            			ContentMaker.getContentForHandleChannelChange($major, $minor, $srcIndex,
                        $physicalNum), true);
            	_handler.intermediateResult(result);
            }
        }).start();
        return true;
    }

    /**
     * Delegates with an empty string as the content age.
     */
    public boolean cmdExecuteApp(final String $auid, final String $appName, final String $contentId) {
        return cmdExecuteApp($auid, $appName, $contentId, "");
    }

    public boolean cmdExecuteApp(final String $auid, final String $appName, final String $contentId, final String $contentAge) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // avMode is set to on before the request is sent, so it stays on even when the
                // request fails or times out.
                if( BasePie.connectedDeviceUnit != null ){
                    BasePie.connectedDeviceUnit.avMode = "on";
                }            	
                
                NetworkResponse result = new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
                		ContentMaker.getContentForAppExecute($auid, $appName, $contentId, $contentAge), true);

                _handler.intermediateResult(result);
            }
        }).start();

        return true;
    }

    /**
     * App id and name go into the terminate body; the reply goes through InnerHandler.
     */
    public boolean cmdTerminateApp(final String $auid, final String $appName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            	NetworkResponse result =
				new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
						ContentMaker.getContentForAppTerminate($auid, $appName), true);
            	_handler.intermediateResult(result);
            }
        }).start();

        return true;
    }

    /**
     * Selects the input by a string; cmdChangeInputSourceEx selects it by numeric type and index
     * instead.
     */
    public boolean cmdChangeInputSource(final String $input) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetworkResponse result =
                        new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
                                ContentMaker.getContentForChangeInputSource($input), true);
                _handler.intermediateResult(result);
            }
        }).start();

        return true;
    }

    public boolean cmdChangeInputSourceEx(final int $insrcType, final int $insrcIdx) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetworkResponse result =
                        new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
                                ContentMaker.getContentForChangeInputSourceEx($insrcType,
                                        $insrcIdx), true);

                _handler.intermediateResult(result);
            }
        }).start();

        return true;
    }

    /**
     * Each key press starts its own thread, so presses sent in quick succession may reach the TV,
     * and their replies the handler, in any order.
     */
    public boolean cmdHandleKeyInput(final int $key) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            	NetworkResponse result =
				new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
						ContentMaker.getContentForHandleKeyInput($key), true);
            	_handler.intermediateResult(result);
            }
        }).start();
        
        return true;
    }

    /**
     * Sends a press or release state with the key; the overload below sends the key without a
     * state.
     */
    public boolean cmdHandleGamepadInput(final int $key, final boolean $isPressed) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            	NetworkResponse result =
				new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
						ContentMaker.getContentForHandleGamepadInput($key, $isPressed), true);
            	_handler.intermediateResult(result);
            }
        }).start();

        return true;
    }
    public boolean cmdHandleGamepadInput(final int $key) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            	NetworkResponse result =
				new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
						ContentMaker.getContentForHandleGamepadInput($key), true);
                _handler.intermediateResult(result);
            }
        }).start();

        return true;
    }

    /**
     * All five integers are passed to ContentMaker in the order they are received.
     */
    public boolean cmdHandleOssKeyInput(final int $key, final int $mode, final int $osstype, final int $keypadtype, final int $inputsourceidx) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            	NetworkResponse result =
				new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
						ContentMaker.getContentForHandleOssKeyInput($key, $mode, 
                						$osstype, $keypadtype, $inputsourceidx), true);
				_handler.intermediateResult(result);
            }
        }).start();

        return true;
    }

    public boolean cmdLoginToLGMagic(final boolean $isEncrypt, final String $id, final String $pwd, final String $command) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            	// ContentMaker takes the command before the id and password, so the argument order
            	// differs from this method's parameters.
            	NetworkResponse result =
				new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
						ContentMaker.getContentForLoginToLGMagic($isEncrypt, 
						$command, $id, $pwd), true);
            	_handler.intermediateResult(result);
            }
        }).start();

        return true;
    }

    /**
     * Sends a request with no parameters; the reply takes the usual InnerHandler path.
     */
    public boolean cmdLgSignUp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
            	NetworkResponse result =
				new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
						ContentMaker.getContentForSignUp(), true);

            	_handler.intermediateResult(result);
            }
        }).start();

        return true;
    }
    
    public boolean cmdSmartMall() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // As in cmdExecuteApp, avMode is switched on before the request and regardless of
                // its outcome.
                if( BasePie.connectedDeviceUnit != null ){
                    BasePie.connectedDeviceUnit.avMode = "on";
                } 
            	
                NetworkResponse result =
				new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
						ContentMaker.getSmartMall(), true);

                _handler.intermediateResult(result);
            }
        }).start();

        return true;
    }
    
    /**
     * The given mode is sent with the fixed first argument "all".
     */
    public boolean cmdToggleAVMode(final String $mode) {      
        new Thread(new Runnable() {
            @Override
            public void run() {
            	NetworkResponse result =
                        new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
                                ContentMaker.getContentForAVMode("all", $mode), true);

                _handler.intermediateResult(result);
            }
        }).start();

        return true;
    }
    
    /**
     * Table type, sort type, item index and command key are passed to ContentMaker unchanged.
     */
    public boolean cmdSmartShareCreateDB(final String $tableType, final String $sortType, final int $itemIdx, final String $commandKey) {      
        new Thread(new Runnable() {
            @Override
            public void run() {
            	NetworkResponse result =
                        new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
                                ContentMaker.getContentForCreateSmartShareDB($tableType, $sortType, $itemIdx, $commandKey), true);

                _handler.intermediateResult(result);
            }
        }).start();

        return true;
    }    

    public boolean cmdSmartShareSortDB(final String $tableType, final String $sortType, final String $commandKey) {      
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetworkResponse result =
                        new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
                                ContentMaker.getContentForSortSmartShareDB($tableType, $sortType, $commandKey), true);

                _handler.intermediateResult(result);
            }
        }).start();

        return true;
    }  
    
    /**
     * The index array is not copied here, so any change the caller makes before the worker thread
     * builds the body is what gets sent.
     */
    public boolean cmdSmartSharePlay(final String $tableType, final int[] $itemIdices) {      
        new Thread(new Runnable() {
            @Override
            public void run() {
            	NetworkResponse result =
				new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
						ContentMaker.getContentForPlaySmartShareItems($tableType, $itemIdices), true);

            	_handler.intermediateResult(result);
            }
        }).start();

        return true;
    }

    /**
     * resume is a boxed Boolean handed to ContentMaker unchanged.
     */
    public boolean cmdSmartSharePlayByCommandKey(final String $commandKey, final int[] $itemIdices, final Boolean $resume) {      
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetworkResponse result =
                        new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
                                ContentMaker.getContentForPlaySmartShareItemsByCommandKey($commandKey, $itemIdices, $resume), true);

                _handler.intermediateResult(result);
            }
        }).start();

        return true;
    }
    
    
    /**
     * A timed-out reply is only logged and never reaches InnerHandler, so no timeout message
     * reaches the activity for a slot request.
     */
    public boolean cmdSmartShareSlotRequest(final Boolean $bGain) {      
        new Thread(new Runnable() {
            @Override
            public void run() {
            	try{
	                NetworkResponse result =
	                        new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
	                                ContentMaker.getContentForSmartShareSlotRequest($bGain), false);
	                // timeout 안날 시
	            	if(result.isNetworkTimeout==false)
	            		_handler.intermediateResult(result);
	            	else
	                	Log.d("RemoteApp","SlotRequest TIMEOUT, CONNECTION ERROR");
            	} catch(OutOfMemoryError e) {
            		// On OutOfMemoryError a garbage collection is requested and the reply is
            		// dropped; the thread then ends.
            		System.gc();
            	}
            }
        }).start();

        return true;
    }
    
    /**
     * The uuid, pairing key and app id are placed into the request body as given.
     */
    public boolean cmdSavePairingInformation(final String $uuid, final String $pairingkey, final String $appid) {      
        new Thread(new Runnable() {
            @Override
            public void run() {
            	NetworkResponse result =
            	new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
            			ContentMaker.getContentForSavePairingInformation($uuid, $pairingkey, $appid) , true );
            	
            	_handler.intermediateResult(result);
            }
        }).start();

        return true;
    }
    
    /**
     * The params object is read on the worker thread when the body is built, not when this method
     * is called.
     */
    public boolean cmdPlaySDPContentAfterSearch(final ParamsPlaySDPContent params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetworkResponse result =
                        new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
                                ContentMaker.getContentForPlaySDPContentAfterSearch(params), true);
                _handler.intermediateResult(result);
            }
        }).start();

        return true;
    }
    
    /**
     * Takes no parameters; the body comes entirely from ContentMaker.
     */
    public boolean cmdPlaySDPContentNowNHot() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetworkResponse result =
                        new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
                                ContentMaker.getContentForPlaySDPContentNowNHot(), true);
                _handler.intermediateResult(result);
            }
        }).start();

        return true;
    }
    
    /**
     * The popup flag only goes into the request body; it does not change how the reply is handled
     * here.
     */
    public boolean cmdStartRecordingNow(final String $sourceIndex, final String $physicalNum, final String $majorNum, final String $minorNum, final String $endTime, final boolean $popUpEnable) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetworkResponse result =
                        new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
                                ContentMaker.getContentForStartRecordingNow($sourceIndex, $physicalNum, $majorNum, $minorNum, $endTime, $popUpEnable), true);
            	_handler.intermediateResult(result);
            }
        }).start();

        return true;
    }

    /**
     * The map is not copied here either, so entries changed before the worker thread builds the
     * body are what get sent.
     */
    public boolean cmdPlayLocalContentAfterSearch(final HashMap<String, String> mapParams) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetworkResponse result =
                        new HttpRequestHandler().requestPost(URLMaker.getFullUrlForCommand(),
                                ContentMaker.getContentForPlayLocalContentAfterSearch(mapParams), true);
                _handler.intermediateResult(result);
            }
        }).start();

        return true;
    }

    // 외부에서 받은 응답을 handler로 전달함.
    public void handleSCResult(NetworkResponse response) {
        // Feeds a response obtained elsewhere into the same InnerHandler pipeline with its own
        // prevInstanceId; a null response is ignored.
        _handler.intermediateResult(response);
    }
    
    /**
     * what codes the alive thread sends to SecondTVBaseActivity.m_networkHandler for a round trip
     * over or within the one-second limit.
     */
    private static final int BAD_NETWORK = 0x52;
    private static final int GOOD_NETWORK = 0x51;
}
