/*
 * Decodes one record from a byte buffer in fixed order: a type byte, a string, rank and flags
 * bytes, then three 2-byte shorts. Each fixed-width read is preceded by a check of the remaining
 * length that throws GameException when too few bytes remain. The return value is the number of
 * bytes consumed from offs.
 */
package unnamed;

public final class SecretaryData {
	public byte type;
	public String name;
	public byte rank;
	public byte flags;
	public short valueA;
	public short valueB;
	public short valueC;
	private DecodeResult decoded = new DecodeResult();

	/**
	 * For example, a name whose encoding takes 5 bytes gives a record of 1+5+1+1+2+2+2 = 14 bytes.
	 */
	public final int decode(byte[] data, int len, int offs) {
		int consumed = 0;
		if (len <= 0) {
			throw new GameException("DemoServerInterface:SecretaryData Decode fail: buffer is too short");
		} else {
			this.type = data[offs + consumed++];
			--len;
			// The string is read with whatever length remains, and its consumed count is
			// subtracted from len, so the later checks see only the bytes after it.
			this.decoded = ProtocolCodec.decodeStr(data, len, offs + consumed);
			this.name = this.decoded.value;
			consumed += this.decoded.consumed;
			len -= this.decoded.consumed;
			if (len <= 0) {
				throw new GameException("DemoServerInterface:SecretaryData Decode fail: buffer is too short");
			} else {
				this.rank = data[offs + consumed++];
				--len;
				if (len <= 0) {
					throw new GameException("DemoServerInterface:SecretaryData Decode fail: buffer is too short");
				} else {
					this.flags = data[offs + consumed++];
					--len;
					if (2 > len) {
						throw new GameException("DemoServerInterface:SecretaryData Decode fail: buffer is too short");
					} else {
						this.valueA = ProtocolCodec.decodeShort(data, offs + consumed);
						consumed += 2;
						len -= 2;
						if (2 > len) {
							throw new GameException("DemoServerInterface:SecretaryData Decode fail: buffer is too short");
						} else {
							this.valueB = ProtocolCodec.decodeShort(data, offs + consumed);
							consumed += 2;
							len -= 2;
							if (2 > len) {
								throw new GameException("DemoServerInterface:SecretaryData Decode fail: buffer is too short");
							} else {
								this.valueC = ProtocolCodec.decodeShort(data, offs + consumed);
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
