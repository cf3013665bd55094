/*
 * Decodes a task path record. Each fixed field is checked against the remaining length and a
 * GameException is thrown on a short buffer. Read positions are computed directly from offset
 * while totalLength shrinks, and only the remaining length is passed to the string decoder.
 */
package unnamed;

/**
 * Wire layout: short x, short y, int map id, then a string. Returns the bytes consumed, 8 plus
 * the string.
 */
public final class ServerTaskPath
{
	public short	     x;
	public short	     y;
	public int		     mapId;
	public String	     info;
	private DecodeResult result;

	public ServerTaskPath()
	{
		result = new DecodeResult();
	}

	public final int decode(byte[] data, int totalLength, int offset)
	{
		if(2 <= totalLength)
		{
			x = ProtocolCodec.decodeShort(data, offset);
			totalLength -= 2;
		}
		else
		{
			throw new GameException("DemoServerInterface:TaskPath Decode fail: buffer is too short");
		}
		if(2 <= totalLength)
		{
			y = ProtocolCodec.decodeShort(data, 2 + offset);
			totalLength -= 2;
		}
		else
		{
			throw new GameException("DemoServerInterface:TaskPath Decode fail: buffer is too short");
		}
		if(4 <= totalLength)
		{
			mapId = ProtocolCodec.decodeInt(data, 4 + offset);
			totalLength -= 4;
		}
		else
		{
			throw new GameException("DemoServerInterface:TaskPath Decode fail: buffer is too short");
		}
		result = ProtocolCodec.decodeStr(data, totalLength, 8 + offset);
		info = result.value;
		// E.g. a string decoder reporting 6 consumed bytes makes the result 14.
		return 8 + result.consumed;
	}
}
