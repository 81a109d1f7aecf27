package com.lge.tv.remoteapps.networks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RODPResponseParamTest {

	/** A TV's reply in the mirror layout of the query: header (crc, version, length), uuid, model, ports. */
	private static byte[] reply(String uuid, String model, String proto, int port) {
		// Each string has its 4-byte length before it. There is also one 4-byte port count, and
		// one 4-byte port number after the proto name.
		int dataLength = 4 + uuid.length() + 4 + model.length() + 4 + 4 + proto.length() + 4;
		ByteBuffer buf = ByteBuffer.allocate(RODPQueryParam.DATA_HEADER_SIZE + dataLength);
		// The CRC is 0 for now: it covers only the data after the header, so it is filled in once
		// that data is written.
		buf.putInt(0).put((byte) 1).putInt(dataLength);
		buf.putInt(uuid.length()).put(uuid.getBytes());
		buf.putInt(model.length()).put(model.getBytes());
		// 1 is the number of ports that follow.
		buf.putInt(1).putInt(proto.length()).put(proto.getBytes()).putInt(port);
		// The array backs the buffer, so the CRC written at index 0 below shows in bytes.
		byte[] bytes = buf.array();
		CRC32 crc = new CRC32();
		crc.update(bytes, RODPQueryParam.DATA_HEADER_SIZE, dataLength);
		buf.putInt(0, (int) crc.getValue());
		return bytes;
	}

	private static RODPResponseParam receive(byte[] bytes, int offset, int length) throws Exception {
		return new RODPResponseParam(new DatagramPacket(bytes, offset, length, InetAddress.getByName("192.168.0.7"), 9740));
	}

	@Test
	public void replyToTheQueryGivesModelUuidPortAndHost() throws Exception {
		// the reply carries its CRC the way the query does: over every byte after the 9-byte header
		byte[] query = new RODPQueryParam("aa:bb:cc:dd:ee:ff", "_lg_roap", "Android", (byte) 1).getPacket();
		byte[] answer = reply("2b6c2a4e-1f7e-4b73-9d4a-5c8e6f0a1b2c", "tv.47LM7600-UA", "_lg_roap", 8080);
		assertEquals(ByteBuffer.wrap(query).getInt(5), query.length - RODPQueryParam.DATA_HEADER_SIZE);
		assertEquals(ByteBuffer.wrap(answer).getInt(5), answer.length - RODPQueryParam.DATA_HEADER_SIZE);

		// received at an offset of a bigger buffer, as DeviceScanner's 1024-byte buffer does
		byte[] big = new byte[1024];
		// Placed at offset 3, so the parser has to start at the packet's offset, not at 0.
		System.arraycopy(answer, 0, big, 3, answer.length);
		RODPResponseParam param = receive(big, 3, answer.length);

		assertTrue(param.getCRC32result());
		assertEquals("tv.47LM7600-UA", param.getModelName());
		assertEquals("2b6c2a4e-1f7e-4b73-9d4a-5c8e6f0a1b2c", param.getUUID());
		assertEquals("192.168.0.7", param.getHostIP());
		assertEquals(1, param.getPortInfo().size());
		assertEquals(8080, param.getPortInfo().get(0).getportNumber());
	}

	@Test
	public void corruptedOrCutReplyFailsTheCheck() throws Exception {
		byte[] answer = reply("uuid-1", "tv.42LM6200", "_lg_roap", 8080);
		// One flipped bit inside the data: the CRC no longer matches.
		answer[answer.length - 6] ^= 0x01;
		assertFalse(receive(answer, 0, answer.length).getCRC32result());

		byte[] cut = reply("uuid-1", "tv.42LM6200", "_lg_roap", 8080);
		// Two bytes short of what the length field promises.
		assertFalse(receive(cut, 0, cut.length - 2).getCRC32result());

		// the phone's own query (another layout) is not taken for a TV
		byte[] query = new RODPQueryParam("aa:bb:cc:dd:ee:ff", "_lg_roap", "Android", (byte) 1).getPacket();
		assertFalse(receive(query, 0, query.length).getCRC32result());
	}
}
