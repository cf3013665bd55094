/*
 * Decodes one item record from a byte buffer: a 4-byte id, name and description strings read by
 * ProtocolCodec.decodeStr, then a 4-byte value, returning the bytes consumed.
 */
package unnamed;

public final class AtvItem
{
	public int id;
	public String name;
	public String description;
	public int value;
	private DecodeResult decoder = new DecodeResult();

	public final int decode(byte[] data, int maxLen, int pos)
	{
		if (4 > maxLen)
		{
			throw new GameException("DemoServerInterface:AtvItem Decode fail: buffer is too short");
		}
		this.id = ProtocolCodec.decodeInt(data, pos);
		int usedBytes = 4;
		// maxLen holds the bytes still available and pos the read offset, and both move together
		// so the final 4-byte check sees what is left; the result is 8 plus both strings' consumed
		// counts, e.g. 8 + 6 + 10 = 24.
		maxLen -= 4;
		pos += 4;
		this.decoder = ProtocolCodec.decodeStr(data, maxLen, pos);
		this.name = this.decoder.value;
		usedBytes += this.decoder.consumed;
		maxLen -= this.decoder.consumed;
		pos += this.decoder.consumed;
		this.decoder = ProtocolCodec.decodeStr(data, maxLen, pos);
		this.description = this.decoder.value;
		usedBytes += this.decoder.consumed;
		maxLen -= this.decoder.consumed;
		pos += this.decoder.consumed;
		if (4 > maxLen)
		{
			throw new GameException("DemoServerInterface:AtvItem Decode fail: buffer is too short");
		}
		this.value = ProtocolCodec.decodeInt(data, pos);
		usedBytes += 4;
		return usedBytes;
	}
}
