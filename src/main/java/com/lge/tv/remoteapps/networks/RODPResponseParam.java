package com.lge.tv.remoteapps.networks;

import android.util.Log;

import com.lge.tv.remoteapps.Base.BaseNumber;

import java.net.DatagramPacket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * The TV's reply to the discovery query (RODPQueryParam), received on the query's UDP socket.
 * It is the plain mirror of the query, big-endian (BaseNumber.BYTE_ORDER), strings in ASCII:
 * <pre>
 * offset 0  crc32      int   CRC32 of every byte after the 9-byte header (offset 9 to the end)
 *        4  version    byte  1
 *        5  dataLength int   count of the bytes after the header
 *        9  uuidLength int, then the TV's UUID
 *           modelLength int, then the model name ("tv.&lt;model&gt;", e.g. "tv.47LM7600-UA")
 *           portCount  int, then per port: protoLength int, protocol name ("_lg_roap"), port int (e.g. 8080)
 * </pre>
 * The host IP is the packet's source address. getCRC32result() is false when the CRC, the data length or
 * the layout does not check out.
 */
public class RODPResponseParam {

	private boolean crc32result = false;
	private String modelName;
	private String hostIP;
	private String uuid;
	private List<PortInfo> portInfo = new ArrayList<PortInfo>();

	public static class PortInfo {
		private final String protocolName;
		private final int portNumber;

		public PortInfo(String protocolName, int portNumber) {
			this.protocolName = protocolName;
			this.portNumber = portNumber;
		}

		public int getportNumber() {
			return portNumber;
		}
	}

	public RODPResponseParam(DatagramPacket packet) {
		if (packet.getAddress() != null)
			hostIP = packet.getAddress().getHostAddress();
		try {
			ByteBuffer buffer = ByteBuffer.wrap(packet.getData(), packet.getOffset(), packet.getLength()).slice();
			buffer.order(BaseNumber.BYTE_ORDER);
			int length = packet.getLength();

			int crc32 = buffer.getInt();
			buffer.get(); // version
			int dataLength = buffer.getInt();
			if (dataLength != length - RODPQueryParam.DATA_HEADER_SIZE) {
				Log.e("lg", "RODPResponseParam: data length " + dataLength + " but received " + length);
				return;
			}
			CRC32 crc = new CRC32();
			crc.update(packet.getData(), packet.getOffset() + RODPQueryParam.DATA_HEADER_SIZE, dataLength);
			if ((int) crc.getValue() != crc32) {
				Log.e("lg", "RODPResponseParam: CRC32 mismatch");
				return;
			}

			uuid = getString(buffer);
			modelName = getString(buffer);
			int portCount = buffer.getInt();
			for (int i = 0; i < portCount; i++) {
				String protocolName = getString(buffer);
				portInfo.add(new PortInfo(protocolName, buffer.getInt()));
			}
			crc32result = true;
		} catch (RuntimeException e) {
			Log.e("lg", "RODPResponseParam: malformed reply " + e.toString());
		}
	}

	private static String getString(ByteBuffer buffer) {
		int length = buffer.getInt();
		if (length < 0 || length > buffer.remaining())
			throw new IllegalArgumentException("bad string length " + length);
		byte[] bytes = new byte[length];
		buffer.get(bytes);
		return new String(bytes);
	}

	public boolean getCRC32result() {
		return crc32result;
	}

	public String getModelName() {
		return modelName;
	}

	public String getHostIP() {
		return hostIP;
	}

	public String getUUID() {
		return uuid;
	}

	public List<PortInfo> getPortInfo() {
		return portInfo;
	}
}
