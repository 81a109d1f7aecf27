/*
 * Builds the byte packets for TV input events. Each packet is a CRC32 checksum, the connected
 * device's session, a 2-byte event type, a 4-byte body length and the body of one or two ints, all
 * little-endian. The checksum is computed over the whole packet while its own field is still zero
 * and is then written into the first four bytes.
 */
package com.lge.tv.remoteapps.networks;

import com.lge.tv.remoteapps.Base.BasePie;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class TVEventQueryParam {

    // packet layout: CRC32(4), session(4), type(2), data length(4), data
    public static final int IDX_HANDLE_TOUCH_MOVE = 2;
    /**
     * Event type codes: UDPEventSender sends type 2 with the two-int body and every other type,
     * such as 0x100 (256), with the one-int body.
     */
    public static final int IDX_HANDLE_GAME_PAD_INPUT = 0x00000100;
    
    private static final int _HEADER_CRC32_SIZE = 4;
    private static final int _HEADER_SESSION_SIZE = 4;
    private static final int _HEADER_TYPE_SIZE = 2;
    private static final int _DATA_LENGTH_SIZE = 4;
    /**
     * The header total (10 bytes) excludes the length field, so a packet is 10 + 4 + body size
     * bytes.
     */
    private static final int _HEADER_TOTAL_SIZE = _HEADER_CRC32_SIZE + _HEADER_SESSION_SIZE + _HEADER_TYPE_SIZE;
    /**
     * Little-endian applies to every multi-byte field, the checksum included.
     */
    private static ByteOrder _byteOrder = ByteOrder.LITTLE_ENDIAN;
    
    /**
     * Gives an 18-byte packet: 10 header bytes, 4 length bytes and 4 bytes for value.
     */
    public byte[] getPacket(int type, int value)
    {
        byte[] kQueryBuf = null;

        int kDataSize = 4;
        
        int kTotalPacketSize = _HEADER_TOTAL_SIZE + _DATA_LENGTH_SIZE + kDataSize; 
        ByteBuffer kBuf = ByteBuffer.allocate( kTotalPacketSize );
        kBuf.order( _byteOrder );
        //0. CRC32 Checksum
        int kCrc32 = 0;
        // Zero placeholder, so the checksum is computed over the packet with its own field
        // cleared.
        kBuf.putInt( kCrc32 );     

        //1. Header Part
        if (	BasePie.connectedDeviceUnit	!= null ) {
            kBuf.putInt( BasePie.connectedDeviceUnit.session );
        }
        kBuf.putShort( (short)type );
        // The length field holds the body size, here 4.
        kBuf.putInt( kDataSize );
        //2. Body Part
        kBuf.putInt( value );
        
        kCrc32 = makeCRC32( kBuf.array() );
        // The absolute put writes at index 0 without moving the buffer position.
        kBuf.putInt( 0, kCrc32 );
        
        kQueryBuf = kBuf.array();
         
        return kQueryBuf;
    }
        

	/**
	 * Gives a 22-byte packet whose body is value followed by extraValue, with 8 in the length
	 * field.
	 */
	public byte[] getPacket(int type, int value, int extraValue) {
        byte[] kQueryBuf = null;

        int kDataSize = 8;
        
        int kTotalPacketSize = _HEADER_TOTAL_SIZE + _DATA_LENGTH_SIZE + kDataSize; 
        ByteBuffer kBuf = ByteBuffer.allocate( kTotalPacketSize );
        kBuf.order( _byteOrder );
        //0. CRC32 Checksum
        int kCrc32 = 0;
        kBuf.putInt( kCrc32 );     

        //1. Header Part
        if (	BasePie.connectedDeviceUnit	!= null ) {
            kBuf.putInt( BasePie.connectedDeviceUnit.session );
        }
        kBuf.putShort( (short)type );
        kBuf.putInt( kDataSize );
        //2. Body Part
        kBuf.putInt( value );
        kBuf.putInt( extraValue );
        
        kCrc32 = makeCRC32( kBuf.array() );
        kBuf.putInt( 0, kCrc32 );
        
        kQueryBuf = kBuf.array();
         
        return kQueryBuf;
	}
    
    private int makeCRC32( byte[] dataBuff )
    {
	 	Checksum kCheckSum = new CRC32( );
	 	kCheckSum.update( dataBuff, 0, dataBuff.length );
	 	
	 	// CRC32 yields its 32 bits in a long; the cast keeps those bits, so the int can be
	 	// negative.
	 	return (int)kCheckSum.getValue( );
    }

}
