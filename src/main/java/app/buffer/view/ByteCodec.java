package app.buffer.view;

import array.view.ArrayAccess;
import app.arrays.dynamic.BitConverter;
import array.base.ByteArray;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;

/**
 * byte codec for encoding and decoding bytes in data path
 */
public final class ByteCodec {
	
	/**
	 * <p>write an integer value to a bytes object at the specified index </p>
	 * <p>该方法的基本作用是实现int型转成byte型并写入指定缓存</p>
	 * <p><b>note</b></p>
	 * <ul>	<li>索引为ofs的字节会得到MSB byte</li>
	 * 		<li>索引为(ofs+1)的字节会得到(MSB-1) byte </li>
	 * 		<li>索引为(ofs+2)的字节会得到(MSB-2) byte </li>
	 * 		<li>索引为(ofs+3)的字节会得到LSB byte </li>
	 * </ul>
	 * 
	 * @param val    the value to write as a unsigned int(4 bytes)
	 * @param bytes  the bytes buffer
	 * @param ofs    the offset to write the value
	 * @example
	 * <pre>
	 * 		int val = 0x12345678;
	 *      byte bytes[] = new byte[4];
	 *	    ByteCodec.writeInt(val,bytes,0);
	 *      =>
	 *        bytes = {0x12,0x34,0x56,0x78};
	 * </pre>
	 */
	public static void writeInt(int val ,ArrayAccess<Byte> bytes,int ofs) {// big-endian
		
		// Flat storage is written directly through its backing byte[]. Other storage goes through
		// the ByteArray layout at the same offsets.
		if(bytes.isFlat()) {
			writeInt(val,(byte[])bytes.getArray(),ofs);
		}
		else {
			ByteArray byteArray = (ByteArray)bytes.getLayout();
			
			byteArray.setByte(ofs   , (byte)((val >>> 24) ));
			byteArray.setByte(ofs + 1, (byte)((val >> 16) ));
			byteArray.setByte(ofs + 2, (byte)((val >> 8 ) ));
			byteArray.setByte(ofs + 3, (byte)((val )) );
		}
	} 
	
	/**
	 * read bytes as an int
	 *  
	 * @param bytes , a byte array containing int bytes
	 * @param ofs    offset
	 * @return the int value
	 */
	public static int readInt(ArrayAccess<Byte> bytes,int ofs){
		if(bytes == null) throw new ArgumentNullException("bytes");
		// At least four bytes must follow ofs, e.g. ofs 6 needs a length of 10 or more.
		if((ofs < 0) || ((ofs+4) > bytes.length()))
			throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
		
		// Masking with 0xff stops sign extension. Without it, byte 0x80 would become 0xFFFFFF80
		// and wipe the higher bytes.
		return ((bytes.get(ofs  )).byteValue() & 0xff) << 24 |
					 ((bytes.get(ofs+1)).byteValue() & 0xff) << 16 |
					 ((bytes.get(ofs+2)).byteValue() & 0xff) << 8  |
					 ((bytes.get(ofs+3)).byteValue() & 0xff);
	}
	/**
	 * encode a short (16-bits or 2 bytes) in a byte array
	 * @param val the value to write(must be a 16-bits positive integer)
	 * 
	 * @return a byte array and must have a 2 length
	 */
	public static byte[] encodeShort(int val) {
		// Only the low 16 bits are kept, e.g. 0x1234 gives {0x12, 0x34} and 0x51234 gives the
		// same.
		return new byte[] { (byte)(val >> 8),(byte)val };
	}

	/**
	 *
	 * @param bytes the bytes array to read from
	 * @param ofs the start offset
	 * @return a long (64-bits)
	 */
	public static long readLong(byte[] bytes,int ofs) {
		if(bytes == null) throw new ArgumentNullException("bytes");
		if((ofs < 0) || ((ofs+8) > bytes.length))
			throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
		
		// 0xFFL widens each byte to long before shifting. An int shifted by 56 would shift by 24,
		// since int shift counts use only 5 bits.
		return ((bytes[ofs  ] & 0xFFl) << 56) |
				 ((bytes[ofs+1] & 0xFFl) << 48) |
				 ((bytes[ofs+2] & 0xFFl) << 40) |
				 ((bytes[ofs+3] & 0xFFl) << 32) |
				 ((bytes[ofs+4] & 0xFFl) << 24) |
				 ((bytes[ofs+5] & 0xFFl) << 16) |
				 ((bytes[ofs+6] & 0xFFl) << 8 ) |
				 ((bytes[ofs + 7] & 0xFFl));
	}

	/**
	 * write the low 32 bits of a long in the bytes array
	 * @param val the value to write 为32bit的值
	 * @param bytes the target array 
	 * @param ofs index to write
	 */
	public static void writeLowInt(long val, byte[] bytes, int ofs) {
		// Bits above 32 are dropped, e.g. 0x100000001L writes 00 00 00 01. No bounds check is
		// made, so a bad ofs throws ArrayIndexOutOfBoundsException.
		bytes[ofs  ] = (byte)((val >> 24) & 0xFFL);
		bytes[ofs+1] = (byte)((val >> 16) & 0xFFL);
		bytes[ofs+2] = (byte)((val >> 8) & 0xFFL);
		bytes[ofs+3] = (byte)((val ) & 0xFFL);
	}

	/**
	 * 将Short类型转成byte类型 ，然后写入缓存 
	 *
	 * @param val   short值
	 * @param bytes 目标缓存
	 * @param ofs   索引
	 */
	public static void writeShort(short val, byte[] bytes, int ofs) {
		// High byte first, e.g. 0x1234 writes 12 34.
		bytes[ofs] = (byte) (val >> 8);
		bytes[ofs + 1] = (byte) val;
	}

	public static void writeInt(int val , byte[] bytes, int ofs) {// big-endian
		bytes[ofs] = (byte) (val >>> 24);
		bytes[ofs + 1] = (byte) (val >> 16);
		bytes[ofs + 2] = (byte) (val >> 8);
		bytes[ofs + 3] = (byte) (val);
	}
	/**
	 * 一个整数值转成字节数组，该方法的基本作用是int转成byte类型
	 *
	 * @param val the int to convert
	 * @return byte[]
	 */
	public static byte[] intToBytes(int val ) {

		return new byte[]{(byte)((val >>> 24)), (byte)((val >> 16)),
				(byte)((val >> 8)),(byte)val
		};
	}
	
	/**
	 * 获取最低32位的字节数组。
	 *
	 * @param val 为64bit的值,取其中的最低32位
	 * @return byte[] 
	 */
	public static byte[] lowIntToBytes(long val) {
		return new byte[] {
				(byte) ((val >> 24) & 0xFFL),
				(byte) ((val >> 16) & 0xFFL),
				(byte) ((val >> 8) & 0xFFL),
				(byte) ((val ) & 0xFFL) };
	}

	/**
	 * 读取字节中的一个float值
	 *
	 * @param bytes 为要读取四个字节的字节数组
	 * @param ofs 四个字节的第一个字节(或MSByte)的索引
	 * @return float
	 */
	public static float readFloat(byte[] bytes,int ofs){
		if(bytes == null) throw new ArgumentNullException("bytes");
		if((ofs < 0) || ((ofs+4) > bytes.length))
			throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
		
		// Byte order is whatever BitConverter.INSTANCE uses.
		return BitConverter.INSTANCE.readFloat(bytes,ofs);
	}
	
	/**
	 * 将长整型转成字节
	 *
	 * @param val the val
	 * @return byte[] 返回8个字节
	 */
	public static byte[] longToBytes(long val){

		return new byte[]{
				(byte) ((val >>56) & 0xFFL),
				(byte) ((val >> 48) & 0xFFL),
				(byte) ((val >> 40) & 0xFFL),
				(byte) ((val >> 32) & 0xFFl),
				(byte) ((val >> 24) & 0xFFL),
				(byte) ((val >> 16) & 0xFFL),
				(byte) ((val >> 8) & 0xFFL),
				(byte) ((val ) & 0xFFL)
		};
	}
	/**
	 * 将短整型转成2个字节。
	 *
	 * @param val 要转换的值
	 * @return byte[]
	 */
	public static byte[] shortToBytes(short val)
	{
		return new byte[]{(byte)(val >> 8),(byte)val};
	}
	
	/**
	 * 从字节数组中读取一个短整型（16位）的值.
	 *
	 * @param bytes the bytes to read from
	 * @param ofs   the start offset
	 * @return short值(16位)
	 */
	public static short readShort(byte[] bytes,int ofs){
		if(bytes == null) throw new ArgumentNullException("bytes");
		if((ofs < 0) || ((ofs+2) > bytes.length))
			throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
		
		// The cast keeps the sign, so FF FE reads as -2.
		return (short)(((bytes[ofs] & 0xff) << 8) |
								 (bytes[ofs + 1] & 0xff));
	}

	/**
	 * 读取一个无符号短整型
	 *
	 * @param bytes the bytes array
	 * @param ofs   the starting offset
	 * @return value
	 */
	public static int readUnsignedShort(byte[] bytes, int ofs) {
		if (bytes == null)
			throw new ArgumentNullException("bytes");
		if ((ofs < 0) || ((ofs + 2) > bytes.length))
			throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");

		// No cast to short, so FF FE reads as 65534, within 0 to 65535.
		return (
				((bytes[ofs] & 0xff) << 8) |
						(bytes[ofs + 1] & 0xff)
		);
	}
	
	/**
	 * 从一个浮点数值中生产一个数组,返回的字节数组大小总是4
	 *
	 * @param val float型数据
	 * @return 返回byte[]
	 */
	public static byte[] floatToBytes(float val){
		byte[] bytes = new byte[4];
		BitConverter.INSTANCE.writeFloat(val,bytes,0);
		return bytes;
	}
	

	public static int readInt(byte[] bytes,int ofs){ 
		if(bytes == null) throw new ArgumentNullException("bytes");
		if((ofs < 0) || ((ofs+4) > bytes.length))
			throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");

		return ((bytes[ofs] & 0xff) << 24) |
				((bytes[ofs + 1] & 0xff) << 16) |
				((bytes[ofs + 2] & 0xff) << 8) |
				(bytes[ofs + 3] & 0xff);
	}

	/**
	 * 读取字节数组中的一个无符号整数值。
	 * 
	 * @param bytes
	 *            要从中读取的字节[]
	 * @param ofs
	 *            读取初始字节位置.
	 * @return a 64-bits positive integer(a long)
	 */
	public static long readUnsignedInt(byte[] bytes, int ofs) {
		if (bytes == null)
			throw new ArgumentNullException("bytes");
		if ((ofs < 0) || ((ofs + 4) > bytes.length))
			throw new ArgumentOutOfRangeException("index",
					String.format("The index %d falls outside the bytes array (length : %d).", ofs + 4, bytes.length));

		// The int may be negative. Masking with 0xFFFFFFFFL maps it into 0 to 4294967295, e.g. FF
		// FF FF FF gives 4294967295, not -1.
		long result = (long) (((bytes[ofs] & 0xff) << 24) | ((bytes[ofs + 1] & 0xff) << 16) | ((bytes[ofs + 2] & 0xff) << 8) | (bytes[ofs + 3] & 0xff));

		// interpreted as a 64-bits values
		return result & 0xFFFFFFFFl;
	}

	public static double readDouble(byte[] bytes, int ofs) {
		if (bytes == null)
			throw new ArgumentNullException("bytes");
		if ((ofs < 0) || ((ofs + 4) > bytes.length))
			throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");

		// Byte order is whatever BitConverter.INSTANCE uses.
		return BitConverter.INSTANCE.readDouble(bytes, ofs);
	}

	/**
     * 将一个双精度值写进byte array.
     * note 该方法的基本作用是将double类型转成长度为8的byte数组
     * 
     * the output value occupies 8 bytes
	 * @param val double value
	 * @return byte[]
	 */
	public static byte[] doubleToBytes(double val){
		byte[] bytes = new byte[8];
		BitConverter.INSTANCE.writeDouble(val,bytes,0);
		return bytes;
	}

	/**
	 * 将一个整数的低16位写进byte array.
	 *
	 * @param val   int
	 * @param bytes the bytes to write
	 * @param ofs   int
	 */
	public static void writeShortFromInt(int val, byte[] bytes, int ofs) {
		// Only the low 16 bits are written, e.g. 0x12345 writes 23 45.
		bytes[ofs] = (byte) (val >> 8);
		bytes[ofs + 1] = (byte) val;
	}

	public static int readUInt16(byte[] bytes, int ofs) {
		return readUnsignedShort(bytes, ofs);
	}

	public static long readUInt32(byte[] bytes, int ofs) {
		return readUnsignedInt(bytes, ofs);
	}

	public static short toInt16(byte[] bytes, int ofs) {
		return readShort(bytes, ofs);
	}
}
