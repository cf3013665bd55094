/*
 * Decodes one fixed-order record from a byte buffer: kind and level bytes, a 4-byte int, a 2-byte
 * short, two flag bytes, a string, then a final short. Before each fixed-width read it checks the
 * remaining length and throws GameException when too few bytes remain. The string is read by
 * ProtocolCodec.decodeStr with no check made here.
 */
package unnamed;

public final class FastKeyData {
	public byte kind;
	public byte level;
	public int code;
	public short count;
	public byte flagA;
	public byte flagB;
	public String key;
	public short span;
	private DecodeResult decoded = new DecodeResult();

	/**
	 * Returns the number of bytes consumed from offs, where len is the count available from offs
	 * on. For example, a key whose encoding takes 3 bytes gives 1+1+4+2+1+1+3+2 = 15.
	 */
	public final int decode(byte[] data, int len, int offs) {
		int consumed = 0;
		if (len <= 0) {
			throw new GameException("DemoServerInterface:FastKey Decode fail: buffer is too short");
		} else {
			this.kind = data[offs + consumed++];
			--len;
			if (len <= 0) {
				throw new GameException("DemoServerInterface:FastKey Decode fail: buffer is too short");
			} else {
				this.level = data[offs + consumed++];
				--len;
				if (4 > len) {
					throw new GameException("DemoServerInterface:FastKey Decode fail: buffer is too short");
				} else {
					this.code = ProtocolCodec.decodeInt(data, offs + consumed);
					consumed += 4;
					len -= 4;
					if (2 > len) {
						throw new GameException("DemoServerInterface:FastKey Decode fail: buffer is too short");
					} else {
						this.count = ProtocolCodec.decodeShort(data, offs + consumed);
						consumed += 2;
						len -= 2;
						if (len <= 0) {
							throw new GameException("DemoServerInterface:FastKey Decode fail: buffer is too short");
						} else {
							this.flagA = data[offs + consumed++];
							--len;
							if (len <= 0) {
								throw new GameException("DemoServerInterface:FastKey Decode fail: buffer is too short");
							} else {
								this.flagB = data[offs + consumed++];
								--len;
								// The string's consumed count advances both the offset and the
								// remaining length, so the final short is read directly after the
								// string.
								this.decoded = ProtocolCodec.decodeStr(data, len, offs + consumed);
								this.key = this.decoded.value;
								consumed += this.decoded.consumed;
								len -= this.decoded.consumed;
								if (2 > len) {
									throw new GameException("DemoServerInterface:FastKey Decode fail: buffer is too short");
								} else {
									this.span = ProtocolCodec.decodeShort(data, offs + consumed);
									consumed += 2;
									return consumed;
								}
							}
						}
					}
				}
			}
		}
	}
}
