/*
 * Part of the stand-in TV (see Tv.java): its pointer and game pad, which the app's touch pad and game pad drive.
 * CursorVisible shows or hides its pointer; finger moves come as UDP packets to its port 7070 (little-endian: CRC32 of
 * the packet with the CRC as 0, session, type 2, data length 8, dx, dy), which it takes only with a right CRC and the
 * paired session, and moves the pointer (state "pointer": x,y on its screen); HandleTouchClick clicks there,
 * HandleTouchWheel scrolls, DragMode holds; HandleGamepadInput presses and releases game pad buttons. pointer() is
 * the TV's own pointer coming up (its magic remote moved), which it tells the app with CursorVisible.
 */
package tv;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;

public class Touch {
	static final int PORT = 7070, WIDTH = 1920, HEIGHT = 1080;

	static void install(Tv tv) {
		tv.events.put("CursorVisible", r -> {
			tv.print("pointer " + ("true".equals(r.get("value")) ? "shown" : "hidden") + " (" + r.get("mode") + ")");
			Remote.set(tv, "pointer.shown", r.get("value"));
			return Remote.ok(null);
		});
		tv.events.put("DragMode", r -> {
			tv.print("drag " + ("true".equals(r.get("value")) ? "held" : "released") + " at " + pointer(tv));
			return Remote.ok(null);
		});
		tv.commands.put("HandleTouchClick", r -> {
			tv.print("click (" + r.get("value") + ") at " + pointer(tv));
			return Remote.ok(null);
		});
		tv.commands.put("HandleTouchWheel", r -> {
			tv.print("wheel " + r.get("value"));
			return Remote.ok(null);
		});
		tv.commands.put("HandleGamepadInput", r -> {
			String press = r.get("press");
			tv.print("game pad button " + r.get("value") + (press == null ? "" : "true".equals(press) ? " pressed" : " released"));
			return Remote.ok(null);
		});
		DatagramSocket[] socket = new DatagramSocket[1];
		tv.onStart.add(() -> {
			try {
				socket[0] = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(tv.address()), PORT));
			} catch (IOException e) {
				throw new IllegalStateException("the TV's pointer port " + PORT + ": " + e);
			}
			Thread t = new Thread(() -> receive(tv, socket[0]), "tv-pointer");
			t.setDaemon(true);
			t.start();
		});
		tv.onStop.add(() -> {
			if (socket[0] != null)
				socket[0].close();
		});
	}

	/** Where its pointer is: x,y on its screen (the middle until it moves). */
	public static String pointer(Tv tv) {
		String p = Remote.get(tv, "pointer");
		return p != null ? p : WIDTH / 2 + "," + HEIGHT / 2;
	}

	/** Its pointer comes up on its own (its magic remote moved): it tells the app. */
	public static void pointer(Tv tv, boolean shown) {
		Remote.set(tv, "pointer.shown", String.valueOf(shown));
		tv.sendEvent("CursorVisible", "value", String.valueOf(shown));
	}

	private static void receive(Tv tv, DatagramSocket socket) {
		byte[] buf = new byte[256];
		while (!socket.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				socket.receive(packet);
				move(tv, ByteBuffer.wrap(packet.getData(), 0, packet.getLength()).slice().order(ByteOrder.LITTLE_ENDIAN));
			} catch (IOException e) {
				if (!socket.isClosed())
					tv.print("pointer port: " + e);
			}
		}
	}

	static void move(Tv tv, ByteBuffer b) {
		if (b.limit() < 14) {
			tv.print("pointer packet too short: " + b.limit() + " bytes");
			return;
		}
		int crc = b.getInt(0);
		byte[] checked = new byte[b.limit()];
		b.get(0, checked);
		checked[0] = checked[1] = checked[2] = checked[3] = 0;
		CRC32 c = new CRC32();
		c.update(checked);
		int session = b.getInt(4), type = b.getShort(8), length = b.getInt(10);
		if ((int) c.getValue() != crc || session != tv.session() || length != b.limit() - 14) {
			tv.print("pointer packet refused (" + ((int) c.getValue() != crc ? "CRC" : session != tv.session() ? "session " + session : "length") + ")");
			return;
		}
		if (type != 2 || length != 8) {
			tv.print("pointer packet of type " + type + " ignored");
			return;
		}
		int dx = b.getInt(14), dy = b.getInt(18);
		String[] p = pointer(tv).split(",");
		int x = Math.max(0, Math.min(WIDTH - 1, Integer.parseInt(p[0]) + dx)), y = Math.max(0, Math.min(HEIGHT - 1, Integer.parseInt(p[1]) + dy));
		Remote.set(tv, "pointer", x + "," + y);
		tv.print("pointer moved dx " + dx + " dy " + dy + " to " + x + "," + y);
	}
}
