/*
 * Builds a discovery query and checks its bytes field by field. ByteBuffer reads big-endian ints.
 * The layout is a 4-byte CRC32, a 1-byte version, and a 4-byte data length. After that come the
 * 17-character address and two length-prefixed strings.
 */
package com.lge.tv.remoteapps.networks;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.util.zip.CRC32;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RODPQueryParamTest {
	@Test
	public void discoveryQueryHasTheLayoutAndCrcTheTvReads() {
		byte[] packet = new RODPQueryParam("aa:bb:cc:dd:ee:ff", "_lg_roap", "Android", (byte) 1).getPacket();
		ByteBuffer buf = ByteBuffer.wrap(packet);
		// Here that is 49 bytes: the 9-byte header plus 40 data bytes.
		assertEquals(4 + 1 + 4 + 17 + 4 + 8 + 4 + 7, packet.length);
		CRC32 crc = new CRC32();
		// The CRC covers only the data, the 40 bytes from offset 9 on.
		crc.update(packet, 9, packet.length - 9);
		// The unsigned 32-bit CRC is stored as its low 32 bits, so the cast int is compared.
		assertEquals((int) crc.getValue(), buf.getInt());
		assertEquals(1, buf.get());
		assertEquals(packet.length - 9, buf.getInt());
		// The address has no length prefix. It fills offsets 9 to 25 directly.
		assertEquals("aa:bb:cc:dd:ee:ff", new String(packet, 9, 17));
		buf.position(26);
		assertEquals(8, buf.getInt());
		assertEquals("_lg_roap", new String(packet, 30, 8));
		buf.position(38);
		assertEquals(7, buf.getInt());
		assertEquals("Android", new String(packet, 42, 7));
	}
}
