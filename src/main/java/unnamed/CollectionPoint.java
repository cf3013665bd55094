/*
 * Decodes one collection point record from a byte buffer, in this order: a 4-byte int X, a 4-byte
 * int Y, a name string read by ProtocolCodec.decodeStr, a 2-byte short level and a 2-byte short
 * count. The caller passes the record's start index and the valid length counted from there. It
 * gets back the number of bytes consumed, so it can step to the next record.
 */
package unnamed;

/**
 * 
 * 功能：一个单独的采集点，包含坐标和采集点中心的名称
 */

public final class CollectionPoint {
	/**
	 * 采集点的X坐标
	 */
	public int pointX;

	/**
	 * 采集点的Y坐标
	 */
	public int pointY;

	/**
	 * 采集点中心的名称
	 */
	public String name;

	/**
	 * 对该采集点的采集对象的等级要求
	 */
	public short level;

	/**
	 * 当前采集点总的可采集的个数
	 */
	public short count;

	/**
	 * 名称字段的解码结果
	 */
	private DecodeResult nameBlock = new DecodeResult();

	/**
	 * 解码，将传入的序列化到本机字节流中的某一部分解码为CollectionPoint对象
	 * 
	 * @param buffer
	 *            存儲序列化的字节流的數組
	 * @param buffSize
	 *            有效的数据长度
	 * @param start
	 *            开始读取的位置
	 * @return 本次解码读取的字节数
	 */
	public int decode(byte[] buffer, int buffSize, int start) {
		// offset counts bytes read from start and becomes the return value. buffSizeLeft shrinks
		// by the same amounts, so buffSize means the bytes valid from start, not the whole array
		// length.
		int offset = 0;
		int buffSizeLeft = buffSize;

		/**
		 * 所需长度
		 */
		int needLength = 4;
		// Each fixed-width read is preceded by a check like this one, which throws GameException
		// rather than reading beyond the valid length.
		if (needLength > buffSizeLeft) {
			throw new GameException("DemoServerInterface:CollectionPoint "
					+ "Decode fail: buffer is too short");
		}
		this.pointX = ProtocolCodec.decodeInt(buffer, start + offset);
		buffSizeLeft -= 4;
		offset += 4;

		/**
		 * 所需长度
		 */
		needLength = 4;
		if (needLength > buffSizeLeft) {
			throw new GameException("DemoServerInterface:CollectionPoint "
					+ "Decode fail: buffer is too short");
		}
		this.pointY = ProtocolCodec.decodeInt(buffer, start + offset);
		buffSizeLeft -= 4;
		offset += 4;

		// The string decoder is given the remaining length and reports its own consumed size,
		// which advances both counters so the short fields that follow are read after the name.
		this.nameBlock = ProtocolCodec.decodeStr(buffer, buffSizeLeft, start + offset);
		this.name = this.nameBlock.value;
		offset += this.nameBlock.consumed;
		buffSizeLeft -= this.nameBlock.consumed;

		/**
		 * 所需长度
		 */
		needLength = 2;
		if (needLength > buffSizeLeft) {
			throw new GameException("DemoServerInterface:CollectionPoint "
					+ "Decode fail: buffer is too short");
		}
		this.level = ProtocolCodec.decodeShort(buffer, start + offset);
		buffSizeLeft -= 2;
		offset += 2;

		/**
		 * 所需长度
		 */
		needLength = 2;
		if (needLength > buffSizeLeft) {
			throw new GameException("DemoServerInterface:CollectionPoint "
					+ "Decode fail: buffer is too short");
		}
		this.count = ProtocolCodec.decodeShort(buffer, start + offset);
		// buffSizeLeft is not reduced here because nothing further is read.
		offset += 2;

		// For example, a name that consumes 10 bytes gives 4 + 4 + 10 + 2 + 2 = 22.
		return offset;
	}
}
