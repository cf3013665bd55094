/*
 * Decodes one arena entry from a byte buffer in a fixed field order: name string, 4-byte id,
 * 2-byte rank, 1-byte flag, description string, 1-byte type, 4-byte score and 4-byte cost. Strings
 * go through ProtocolCodec.decodeStr, and its consumed count advances the offset. Each fixed-size
 * field is checked against the remaining length before it is read.
 */
package unnamed;

/**
 * 竞技场项目类
 * 存储竞技场中单个项目的数据，
 * 包括名称、ID、等级、标志、描述、类型、积分和费用
 */
public final class ArenaItem {

	/**
	 * 活动名称
	 */
	public String name;

	/**
	 * 活动ID
	 */
	public int id;

	/**
	 * 活动等级
	 */
	public short rank;

	/**
	 * 活动标志位
	 */
	public byte flag;

	/**
	 * 活动描述信息
	 */
	public String description;

	/**
	 * 活动类型标识
	 */
	public byte type;

	/**
	 * 活动积分
	 */
	public int score;

	/**
	 * 活动费用
	 */
	public int cost;

	/**
	 * 解码结果缓存
	 * 用于协议解码过程的临时数据存储
	 */
	private DecodeResult reader = new DecodeResult();

	/**
	 * 解码竞技场项目数据
	 * 从字节数组中解析竞技场项目的所有属性信息
	 *
	 * @param buffer       数据缓冲区
	 * @param bufferLength 可读数据长度
	 * @param startOffset  开始读取的偏移量
	 * @return 已读取的字节数
	 * @throws GameException 当缓冲区长度不足时抛出异常
	 */
	public final int decode(byte[] buffer, int bufferLength, int startOffset) {
		// 初始化当前偏移量和剩余可读数据长度
		int currentOffset = 0;
		// bufferLength is treated as the number of readable bytes starting at startOffset.
		// remainingBytes counts down from it, so each check compares against the bytes still left,
		// not against the array size.
		int remainingBytes = bufferLength;

		// 解码活动名称字符串
		this.reader = ProtocolCodec.decodeStr(buffer, bufferLength, startOffset);
		this.name = this.reader.value;
		currentOffset = 0 + this.reader.consumed;
		remainingBytes = bufferLength - this.reader.consumed;

		// 检查缓冲区是否足够解码活动ID（需要4字节）
		if (4 > remainingBytes)
			throw new GameException("DemoServerInterface:ArenaItem Decode fail: buffer is too short");

		// 解码活动ID
		this.id = ProtocolCodec.decodeInt(buffer, startOffset + currentOffset);
		currentOffset += 4;
		remainingBytes -= 4;

		// 检查缓冲区是否足够解码活动等级（需要2字节）
		if (2 > remainingBytes)
			throw new GameException("DemoServerInterface:ArenaItem Decode fail: buffer is too short");

		// 解码活动等级
		this.rank = ProtocolCodec.decodeShort(buffer, startOffset + currentOffset);
		currentOffset += 2;
		remainingBytes -= 2;

		// 检查缓冲区是否足够解码活动标志位（需要1字节）
		if (remainingBytes <= 0)
			throw new GameException("DemoServerInterface:ArenaItem Decode fail: buffer is too short");

		// 解码活动标志位
		this.flag = buffer[startOffset + currentOffset];
		currentOffset++;
		remainingBytes--;

		// 解码活动描述信息字符串
		this.reader = ProtocolCodec.decodeStr(buffer, remainingBytes, startOffset + currentOffset);
		this.description = this.reader.value;
		currentOffset += this.reader.consumed;
		remainingBytes -= this.reader.consumed;

		// 检查缓冲区是否足够解码活动类型
		if (remainingBytes <= 0)
			throw new GameException("DemoServerInterface:ArenaItem Decode fail: buffer is too short");

		// 解码活动类型标识
		this.type = buffer[startOffset + currentOffset];
		currentOffset++;
		remainingBytes--;

		// 检查缓冲区是否足够解码活动积分（需要4字节）
		if (4 > remainingBytes) {
			// A short field throws GameException after the fields before it have already been
			// written to this object.
			throw new GameException("DemoServerInterface:ArenaItem Decode fail: buffer is too short");
		} else {
			// 解码活动积分
			this.score = ProtocolCodec.decodeInt(buffer, startOffset + currentOffset);
			currentOffset += 4;
			remainingBytes -= 4;

			// 检查缓冲区是否足够解码活动费用（需要4字节）
			if (4 > remainingBytes)
				throw new GameException("DemoServerInterface:ArenaItem Decode fail: buffer is too short");

			// 解码活动费用
			this.cost = ProtocolCodec.decodeInt(buffer, startOffset + currentOffset);
			// The result counts bytes consumed, not an absolute position: with a 6-byte name and a
			// 10-byte description it is 6+4+2+1+10+1+4+4 = 32, and startOffset plus that value is
			// the byte after this entry.
			currentOffset += 4;

			// 返回处理完成后的偏移量
			return currentOffset;
		}
	}
}
