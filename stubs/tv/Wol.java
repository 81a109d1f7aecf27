/*
 * Part of the stand-in TV (see Tv.java): its network card's wake-on-LAN. It listens for magic packets
 * (6 x 0xFF, then a MAC 16 times) on UDP wol.port, prints the MAC each one is for, and says whether it is
 * its own (the setting mac), which would wake it.
 */
package tv;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Collections;

class Wol {
	static void install(Tv tv) {
		DatagramSocket[] open = new DatagramSocket[1];
		tv.onStart.add(() -> {
			DatagramSocket socket = open[0] = new DatagramSocket(null);
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(Integer.parseInt(tv.setting("wol.port"))));
			Thread t = new Thread(() -> listen(tv, socket), "tv-wol");
			t.setDaemon(true);
			t.start();
		});
		tv.onStop.add(() -> {
			if (open[0] != null)
				open[0].close();
		});
	}

	private static void listen(Tv tv, DatagramSocket socket) {
		byte[] buf = new byte[256];
		while (!socket.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				socket.receive(p);
				String mac = macOf(p.getData(), p.getLength());
				if (mac == null)
					continue;
				tv.record(new Tv.Request("wol", mac, Collections.<String, String>emptyMap(), p.getAddress().getHostAddress()));
				tv.print("wake-on-LAN for " + mac + (mac.equalsIgnoreCase(tv.setting("mac")) ? ": its own MAC, it wakes up" : ": not its MAC"));
			} catch (IOException e) {
				if (!socket.isClosed())
					tv.print("wake-on-LAN: " + e);
			}
		}
	}

	/** The MAC ("aa:bb:cc:dd:ee:ff") of a magic packet, or null when it is not one. */
	static String macOf(byte[] b, int length) {
		if (length != 102)
			return null;
		for (int i = 0; i < 6; i++)
			if (b[i] != (byte) 0xff)
				return null;
		for (int i = 12; i < 102; i++)
			if (b[i] != b[6 + i % 6])
				return null;
		StringBuilder mac = new StringBuilder();
		for (int i = 6; i < 12; i++)
			mac.append(i > 6 ? ":" : "").append(String.format("%02x", b[i]));
		return mac.toString();
	}
}
