/*
 * Network address helpers: one finds the subnet broadcast address from Wi-Fi DHCP data, one builds
 * a broadcast string by replacing the last octet of an IP string with 255, and two list or pick
 * local interface addresses. None of them hold state.
 */
package com.lge.tv.remoteapps.networks;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

public class UDPHelper {

	/**
	 * <pre>
	 * get Broadcast Address 
	 * </pre>
	 * 
	 * @param   wifiMngr 	
	 * @return  InetAddress
	 * @exception IOException
	 */
	public static InetAddress getBroadcastAddress(WifiManager wifiMngr) throws IOException {

		DhcpInfo kDhcp = wifiMngr.getDhcpInfo();
		int kBroadcast = (kDhcp.ipAddress & kDhcp.netmask) | ~kDhcp.netmask;
		byte[] kQuadByteArr = new byte[4];		
		for (int k = 0; k < 4; k++){
			// The lowest byte of the int becomes the first address byte, so the int is read with
			// its first octet in the low bits.
			kQuadByteArr[k] = (byte)((kBroadcast >> k * 8) & 0xFF);
		}		
		return InetAddress.getByAddress(kQuadByteArr);
	}
	

	/**
	 * <pre>
	 * make common Broadcast Address from Local IP Address.
	 * </pre>
	 * @param   ipAddress 	
	 * @return  broacast address
	 */
	public static String getCommonBroadcastAddress(String ipAddress){

		// A null input gives null.
		if ( ipAddress == null ) {
			Log.e( "lg", "[getCommonBroadcastAddress] ipAddress is null!!! " );
			return null;
		}				
		
		//xxx.xxx.xxx.yyy   => xxx.xxx.xxx.255  
		
		String kStrBroadcast = null;		
		int i = ipAddress.lastIndexOf( "." );
		Log.e( "lg", "ipAddress: " + ipAddress + ", index : " + i );
		kStrBroadcast = ipAddress.substring(0, i + 1 );
		kStrBroadcast = kStrBroadcast + 255;		
		
		return kStrBroadcast;
	}
	
    
    /**
     * Returns the first non-loopback address of the first interface whose name does not contain
     * "usb", which may be IPv6; returns null if none is found or the interface list throws.
     */
    public static String getLocalIPAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    if (!inetAddress.isLoopbackAddress() && (!intf.getName().contains("usb"))) {
                    	return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    /**
     * Collects every non-loopback IPv4 address from all interfaces, USB ones included; the list is
     * empty if none are found or on a SocketException.
     */
    public static ArrayList<String> getLocalIPAddressList() {
    	
    	ArrayList<String> ipAddressList = new ArrayList<String>();
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if ( !inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                    	ipAddressList.add( inetAddress.getHostAddress().toString() );
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return ipAddressList;
    }

}
