/*
 * Decodes one item record from a byte buffer: a string via ProtocolCodec, then a 2-byte count,
 * then a 4-byte price. totalLength is the number of bytes available from offset. The method
 * returns the bytes consumed (string length plus 6) and throws a GameException when fewer than 6
 * remain after the string.
 */
package unnamed;

public final class ServerItemInfo
{
	public String	     itemName;
	public short	     itemCount;
	public int		     itemPrice;
	private DecodeResult result;

	public ServerItemInfo()
	{
		result = new DecodeResult();
	}

	public final int decode(byte[] data, int totalLength, int offset)
	{
		result = ProtocolCodec.decodeStr(data, totalLength, offset);
		itemName = result.value;
		int offset0 = 0 + result.consumed;
		totalLength -= result.consumed;
		if(2 <= totalLength)
		{
			itemCount = ProtocolCodec.decodeShort(data, offset + offset0);
			offset0 += 2;
			totalLength -= 2;
		}
		else
		{
			throw new GameException("DemoServerInterface:ItemInfo Decode fail: buffer is too short");
		}
		if(4 <= totalLength)
		{
			itemPrice = ProtocolCodec.decodeInt(data, offset + offset0);
			offset0 += 4;
			totalLength -= 4;
			return offset0;
		}
		else
		{
			throw new GameException("DemoServerInterface:ItemInfo Decode fail: buffer is too short");
		}
	}
}
