/*
 * Sends TV input events over UDP from a background thread started by the constructor. send()
 * stores the newest event under a lock, and the thread polls that single slot, copies it, marks it
 * empty and sends the matching TVEventQueryParam packet to the connected device on port 7070. An
 * event not yet picked up is overwritten by the next send, so only the latest one goes out.
 */
package com.lge.tv.remoteapps.networks;

import android.util.Log;

import bases.MTObject;

import com.lge.tv.remoteapps.Base.BasePie;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDPEventSender extends MTObject{

	private volatile boolean _canLoop;
	/**
	 * -1 marks an empty slot; volatile lets the polling thread see new events without taking the
	 * lock.
	 */
	private volatile int _type = -1; // read by the sender thread
	/**
	 * value and extraValue are read and written only while holding the lock on this object.
	 */
	private int value;
	private int extraValue;

	private static final int _TV_EVENT_PORT = 7070;
	
	private Thread _thread;
	
	/**
	 * The sender thread starts at once, so each instance owns one thread.
	 */
	public UDPEventSender(){
		
		_thread = new Thread(new InnerRunnable());
		
		startThread();
	}
	
	private void startThread(){
		Log.i("lg", "thread started==============");
		_canLoop = true;
		_thread.start();
	}
	
	public void send(int type, int value) {
		synchronized (this) {
			this.value = value;
			_type = type;
		}
	}

	/**
	 * The lock is reentrant, so the nested send() call does not block; extraValue is only put in
	 * the packet for the touch-move type.
	 */
	public void send(int type, int value, int extraValue) {
		synchronized (this) {
			this.extraValue = extraValue;
			send(type, value);
		}
	}

	
	/**
	 * Clearing the flag ends the loop at its next check; the socket is then closed in the thread's
	 * finally block.
	 */
	public void stop(){
		_canLoop = false;
		_thread.interrupt();
		_thread = null;
	}
	

	private class InnerRunnable implements Runnable{

		@Override
		public void run() {
			
			// The device is checked once at start; if none is connected the thread ends and
			// nothing this instance is given is ever sent.
			if ( BasePie.connectedDeviceUnit == null ) {
				return;
			}
			
			DatagramSocket kSocket = null;
			TVEventQueryParam kParam = new TVEventQueryParam();
			
			InetAddress kHostAddr = null;
			
			try{
				// The host is resolved once; if that fails the outer catch ends the thread.
				kHostAddr = InetAddress.getByName(BasePie.connectedDeviceUnit.hostAddr);
				while(_canLoop){
					
					// A cheap check without the lock, then a copy under the lock and a reset to
					// -1, so each stored event is sent at most once.
					if ( _type > -1 ) {
						int kType, kValue, kExtraValue;
						synchronized (UDPEventSender.this) {
							kType = _type;
							kValue = value;
							kExtraValue = extraValue;
							_type = -1;
						}
						try{
							
							byte[] kQueryBuf = null;
							switch (kType) {
							case TVEventQueryParam.IDX_HANDLE_TOUCH_MOVE:
								kQueryBuf = kParam.getPacket(kType, kValue, kExtraValue);
								break;
							default:
								kQueryBuf = kParam.getPacket(kType, kValue);
								break;
							}
							
							DatagramPacket kPacket = new DatagramPacket( kQueryBuf, kQueryBuf.length, kHostAddr, _TV_EVENT_PORT );
							// The socket is created on the first send and reused until the thread
							// ends.
							if (	kSocket	== null ) {
								kSocket = new DatagramSocket( );							
							}
							kSocket.send(kPacket);
						} catch (Exception e) {
							Log.i( "lg", "send packet exception : " + e.toString() );
						}
					}
					
				}
			}catch( Exception e ){
				_canLoop =false;
				Log.i("lg", "Exception at UDPSender run \t"+ e.toString() );
			}finally{	
				if (	kSocket	!= null ) {
					try{					 
						kSocket.close( );					 
					} catch (Exception e){}
				}
			}	
			Log.d("lg", "UDP Sender Thread is terminated!");
		}		
	}//end inner runnable class

}
