/*
 * Builds a binary query packet. A 9-byte header holds a CRC32, a version byte and the data length.
 * It is followed by the MAC address bytes and the length-prefixed protocol and model names, all
 * written in BaseNumber.BYTE_ORDER. The constructor assembles the packet once and getPacket
 * returns the finished array.
 */
package com.lge.tv.remoteapps.networks;

import com.lge.tv.remoteapps.Base.BaseNumber;

import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class RODPQueryParam {
	public static final int DATA_CRC32_SIZE	   = 4; //Byte
	public static final int DATA_VERSION_SIZE = 1; //Byte
	public static final int DATA_LENGTH_SIZE   = 4; //Byte
	public static final int DATA_HEADER_SIZE  = DATA_CRC32_SIZE + DATA_VERSION_SIZE + DATA_LENGTH_SIZE; //Byte
	/**
	 * The MAC string must encode to exactly 17 bytes; a longer one makes put throw
	 * BufferOverflowException, and a shorter one leaves zero bytes at the end.
	 */
	public static final int DATA_MAC_ADDR_SIZE = 17; //Byte
	public static final int DATA_PROTO_NAME_LENGTH_SIZE = 4; //Byte
	public static final int DATA_MODEL_NAME_LENGTH_SZIE = 4; //Byte

	
	private byte[] packet;
	
	public RODPQueryParam(final String macAddr, final String protoName, final String modelName, final byte version) {
		packet = null;
		

		final byte[] macaddr = macAddr.getBytes();
		final byte[] protoname = protoName.getBytes();
		final byte[] modelname = modelName.getBytes();
		Integer protoLeng = protoname.length;
		Integer modelLeng = modelname.length;

		// Example: protocol "AB" and model "XYZ" give 2+17+4+3+4 = 30 data bytes and a 39-byte
		// packet.
		final int dataLength =  protoLeng + DATA_MAC_ADDR_SIZE + DATA_PROTO_NAME_LENGTH_SIZE + modelLeng + DATA_MODEL_NAME_LENGTH_SZIE;
		final int fullLength = DATA_HEADER_SIZE + dataLength;
		int crc32 = 0;
		final ByteBuffer buffer = ByteBuffer.allocate(fullLength);
		buffer.order(BaseNumber.BYTE_ORDER);

		
		// The zero reserves the CRC slot until the rest of the packet is written.
		buffer.putInt(crc32);
		buffer.put(version);
		buffer.putInt(dataLength);

		buffer.put(macaddr);
		buffer.putInt(protoLeng);
		buffer.put(protoname);
		buffer.putInt(modelLeng);
		buffer.put(modelname);

		// fullLength - dataLength equals the 9-byte header, so the checksum covers only the data
		// that follows it.
		crc32 = makeCRC32(buffer.array(), fullLength - dataLength);
		
		// This absolute put overwrites offset 0 without moving the buffer position.
		buffer.putInt(0, crc32);
		
		packet = buffer.array();
	}
	
	private int makeCRC32(final byte[] data, final int pos) {
    	final Checksum crc = new CRC32();
    	crc.update(data, pos, data.length - pos);
    	
        // The unsigned 32-bit checksum is narrowed to an int, which keeps its bit pattern.
        return (int) crc.getValue();
    }

    public byte[] getPacket() {
        return packet;
    }
}
