/*
 * Sends Wake-on-LAN packets. makeMagicPacketByte builds the magic packet from a MAC string, and
 * sendWolPacket sends any byte array to a host and port through one shared UDP socket, reporting
 * success as a boolean.
 */
package com.lge.tv.remoteapps.networks;

import Util.ConverterUtil;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

public class WOLUtil {

	/**
	 * Created on first send and kept for later calls; the synchronized method guards this lazy
	 * setup.
	 */
	static DatagramSocket _wolUdpSocket = null;

	/**
	 * Returns true only when the send returns without an exception; null arguments give false
	 * without sending.
	 */
	static synchronized public boolean sendWolPacket( String targetAddress, int targetPort, byte[] data ) {
		boolean result = false;
		
		if (targetAddress == null || data == null ) {
			Log.e("lg", "invalid params. targetAddress: "+targetAddress+" , data: " + data );
			return result;
		}
		Log.d("lg", "[sendWolPacket] data.length: " + data.length );
		try {
			DatagramPacket kPacket = new DatagramPacket( data, data.length, InetAddress.getByName( targetAddress ), targetPort );			
			if (	_wolUdpSocket	== null ){
				_wolUdpSocket	= new DatagramSocket();//local binding
			}
			Log.d("lg", "1) send ready" );
			_wolUdpSocket.send(kPacket);
			Log.d("lg", "2) send done" );
			result = true;
		} catch( Exception e ) {
			Log.e( "lg", "send packet exception : " + e.toString() );
		}
				
		return result;
	}

	
	static public byte[] makeMagicPacketByte(String mac) {
		
		Log.d("lg", "[makeMagicPacketByte] mac: " + mac );
		
		byte[] result	= null;
		if ( mac	== null ) {
			Log.e("lg", "mac is null. so return null!");
			return result;
		}
		
		// The MAC must be 12 characters, hex digits with no separators such as "001122AABBCC"; a
		// form with colons (17 characters) is rejected.
		if ( mac.length() != 12 ) {
			Log.e("lg", "mac length is invalid! so return null! . mac.length: " + mac.length());
			return result;
		}

		byte[] header = { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff }; 
		
		// 102 bytes: six 0xFF bytes, then the 6-byte address repeated 16 times.
		ByteBuffer bb = ByteBuffer.allocate( 6 + 16 * 6 );

		bb.put(header);
		Log.e("lg", "==> " + bb.array().length);

		byte[] macData = ConverterUtil.hexaToByteArray(mac);
		

		for (int i = 0; i < 16; i++) {
			bb.put(macData);
		}
		
		result	= bb.array();
		return result;
	}

}
