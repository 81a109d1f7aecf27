/*
 * Finds devices on the local network by broadcasting a UDP query and collecting the replies. start
 * creates the handler on the calling thread, then setUp reads the Wi-Fi details, gathers the
 * broadcast addresses and starts a worker thread. That thread sends the query to the Wi-Fi
 * broadcast address and to an address derived from each local address, schedules two more rounds,
 * then receives on the same socket until three seconds pass with no reply. Each reply, and the
 * final outcome, reaches the handler as a message; a reply that passes its CRC check is added to
 * the device list and the callback is invoked with 1.
 */
package com.lge.tv.remoteapps.DeviceScans;

import Util.SystemUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import bases.MTObject;

import com.lge.tv.remoteapps.Base.BasePie;
import com.lge.tv.remoteapps.Utils.LogSavedOnFile;
import com.lge.tv.remoteapps.networks.RODPQueryParam;
import com.lge.tv.remoteapps.networks.RODPResponseParam;
import com.lge.tv.remoteapps.networks.UDPHelper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class DeviceScanner extends MTObject {
	/**
	 * Created in start, so handleMessage runs on the thread that called start; every message from
	 * the worker threads passes through it.
	 */
	private InnerHandler _handler;
	/**
	 * Created by whichever send runs first and reused for every send and for receivePacket, so
	 * replies arrive on the port the queries left from.
	 */
	private DatagramSocket _socket;
	private String _broadcastAddr = null;
	/**
	 * Local addresses from UDPHelper; sendPacketForWifiDirect turns each one into a broadcast
	 * target.
	 */
	private ArrayList<String> _broadcastAddrList;
	/**
	 * Cleared in setUp and set by stop; once true, later send rounds are skipped and received
	 * replies are read but not reported.
	 */
	private boolean _stopReceiveFlag;
	
	/**
	 * The thread calling this needs a Looper, since the handler created here binds to it.
	 */
	public void start() {
		_handler = new InnerHandler(); //UI handler
		setUp();
	}
	
	private void setUp() {
		try {
			// The Wi-Fi MAC address is read before any packet is built because every query carries
			// it as the device UUID.
			WifiManager kWifiMngr = (WifiManager) BasePie.curActivity.getSystemService(Context.WIFI_SERVICE); //WIFI
			WifiInfo kWifiInfo = kWifiMngr.getConnectionInfo();
			BasePie.wifiMacAddr = kWifiInfo.getMacAddress(); //Wi-fi mac address
			Log.w("lg", "wifi mac addr : " + BasePie.wifiMacAddr);
			String kLocalAddr = UDPHelper.getLocalIPAddress();
			_broadcastAddrList = UDPHelper.getLocalIPAddressList();
			for(String ipAddress: _broadcastAddrList) {
				Log.e("lg", "ipaddress: " + ipAddress);
			}
			
			_stopReceiveFlag = false;
			
			_broadcastAddr = UDPHelper.getBroadcastAddress(kWifiMngr).getHostAddress();
			Log.w("lg", "local ip : " + kLocalAddr + "  broadcast ip : " + _broadcastAddr);
			// If any of these three is missing, no thread starts and no message reaches the
			// handler; the scan ends with only the file log.
			if(kLocalAddr == null || BasePie.wifiMacAddr == null || _broadcastAddr == null) {
				LogSavedOnFile.doLogSavedOnFile("kLocalAddr: " + kLocalAddr + " , wifiMacAddr : " + BasePie.wifiMacAddr + " , _broadcastAddr : " + _broadcastAddr);	
				return;
			}
			new Thread(new InnerRunnable()).start();
		} catch (Exception e) {
			Log.e("lg", "exception occurred at setUP :" + e.toString());
			LogSavedOnFile.doLogSavedOnFile("exception occurred at setUP :" + e.toString());
		}
	}
	
	private class InnerRunnable  implements Runnable {
		@Override
		public void run() {
			// The message is obtained now, but its what is set only after receiving has ended.
			Message kMsg = Message.obtain(_handler);
			int kResult = sendPacket();
			
			sendPacketForWifiDirect();
			Log.i("lg", "###discovering packet is sent. #0");
			// send 2 more packets.
			new Thread(new Runnable() {
				public void run() {
					int count = 2;
					for(int i=0; i<count; i++) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if(_stopReceiveFlag == false) {
							sendPacket();
							sendPacketForWifiDirect();
							Log.i("lg", "###discovering packet is sent. #" + (i+1));
						}
						else {
							Log.w("lg", "scan thread is stopped. so do not send discovery packet!!");
						}
					}
				}				
			}).start();

			Log.w("lg", "InnerRunnable kResult1 : " + kResult + " | RESULT_SEND_DONE : 0");
			byte[] kReceivedBuf = new byte[1024];
			// Blocks until the receive loop times out; individual replies are already reported
			// from inside receivePacket.
			kResult = receivePacket(kReceivedBuf);
			Log.w("lg", "InnerRunnable receivePacket : " + kResult + " | RESULT_RECEIVE_DONE : 0");
			// receivePacket returns -1 only when no socket exists, which becomes error 1; 0 is the
			// normal timeout end and becomes 3.
			if(kResult < 0) { 
				kMsg.what = 1;
			} else if(kResult == 0) {
				kMsg.what = 3;
			}		
			_handler.sendMessage(kMsg);
		}		
	}

	private int sendPacket() {
		Log.d("lg", "[sendPacket] _broadcastAddr: " + _broadcastAddr);
		// Same query as the addressed overload, with the MAC, service name, platform name and a
		// flag byte.
		byte[] kQueryBuf = new RODPQueryParam(BasePie.wifiMacAddr, "_lg_roap", "Android", (byte)0x01).getPacket();//use MAC address as a device UUID
		try {
			DatagramPacket kPacket = new DatagramPacket(kQueryBuf, kQueryBuf.length, InetAddress.getByName(_broadcastAddr), 9740);
			if(_socket == null)
				_socket = new DatagramSocket();
			_socket.send(kPacket);
		} catch (Exception e) {
			Log.e("lg", "send packet exception : " + e.toString());
			LogSavedOnFile.doLogSavedOnFile("send packet exception : " + e.toString());
		}
		// Returns 0 even when the send throws; failures are only logged.
		return 0;
	}
	
	/**
	 * Sends the same query as sendPacket() to a given address; sendPacketForWifiDirect calls it
	 * once for each list entry.
	 */
	private int sendPacket(String targetAddress) {
		Log.d("lg", "[sendPacket] targetAddress: " + targetAddress);
		byte[] kQueryBuf = new RODPQueryParam(BasePie.wifiMacAddr, "_lg_roap", "Android", (byte)0x01).getPacket();//use MAC address as a device UUID
		try {
			DatagramPacket kPacket = new DatagramPacket(kQueryBuf, kQueryBuf.length, InetAddress.getByName(targetAddress), 9740);
			if(_socket == null)
				_socket = new DatagramSocket();
			_socket.send(kPacket);
		} catch (Exception e) {
			Log.e("lg", "send packet exception : " + e.toString());
			LogSavedOnFile.doLogSavedOnFile("send packet exception : " + e.toString());
		}
		return 0;
	}

	/**
	 * Receives every packet into the same buf; the loop ends only on a socket timeout.
	 */
	private int receivePacket(byte[] buf) {
		int kReturn = -1;
		if(_socket != null) {
			boolean kDone = false;
			while(!kDone) {
				DatagramPacket kPacket = new DatagramPacket(buf, buf.length);
				try {
					// The 3 s timeout is set again on each pass, so the window restarts after
					// every reply: replies at 1 s and 2.5 s end the loop at about 5.5 s.
					_socket.setSoTimeout(3000);//time out
					_socket.receive(kPacket);//this method call is blocked
					Log.i("lg", "UDP socket data received!! " + kPacket.getLength() );
					// After stop, replies are still drained until the timeout, but none are parsed
					// or reported.
					if(_stopReceiveFlag == false) {
						//Response packet handling
						Message kMsg = Message.obtain(_handler);
						RODPResponseParam kResponseParam = new RODPResponseParam(kPacket);
						// A passing CRC sends 2, which adds the device; a failing one sends 1,
						// which is only logged.
						if(kResponseParam.getCRC32result()) {
							kMsg.what = 2;
							kMsg.obj = kResponseParam;
						} else {
							kMsg.what = 1;
							kMsg.obj = kResponseParam;
						}
						_handler.sendMessage(kMsg);
					}
					//continue looping
				} catch (SocketTimeoutException e) {
					Log.d("lg", "UDP receive socket timeout!");
					kDone = true;
					kReturn = 0;
				} catch (Exception e) {
					Log.e("lg", "receivePacket exception : " + e.toString());	
				}
			}
		}
		return kReturn;
	}
	
	/**
	 * Does not close the socket or interrupt a thread; an active receive loop ends at its next
	 * timeout.
	 */
	public void stop() {
		_stopReceiveFlag = true;
	}
	
	public void sendPacketForWifiDirect() { 
		Log.e("lg", "[sendPacketForWifiDirect]");
		// With a null list, no per-address packets are sent and only the state is logged.
		if(_broadcastAddrList != null) {			
			Log.d("lg", "_broadcastAddrList.size(): " +_broadcastAddrList.size());
		    for(String ipAddress: _broadcastAddrList) {
		        String broadcastAddress = UDPHelper.getCommonBroadcastAddress(ipAddress);
		        sendPacket(broadcastAddress);
		    }
		}
		else {  
			Log.d("lg", "SystemUtil.isConnectedWiFi() : " +SystemUtil.isConnectedWiFi() + " , _broadcastAddrList: " + _broadcastAddrList);
		}
	}

	private class InnerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 2 means an accepted reply, 1 an error or a failed CRC, and 3 the end of receiving by
			// timeout.
			switch(msg.what) {
			case 2: // ok
				Log.w("lg", "InnerHandler RESULT_OK : " + msg.what);
				BasePie.addDeviceToLst((RODPResponseParam) msg.obj);
				invokeCallback(1);
				break;
			case 1: //error
				Log.w("lg", "InnerHandler RESULT_ERROR : " + msg.what);
				break;
			case 3: // receive timeout
				Log.w("lg", "InnerHandler RESULT_TIMEOUT : " + msg.what);
				break;
			}
		}
	}
}
