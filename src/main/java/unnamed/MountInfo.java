/*
 * Reads one mount record from a byte array into public fields, in a fixed order: two ints, a
 * string taken through ProtocolCodec.decodeStr, three single bytes, four shorts and six single
 * bytes. Before each read, decode checks a running count of bytes left and throws GameException if
 * too few remain. It returns the number of bytes consumed from offset.
 */
package unnamed;

public final class MountInfo {
	public int mountId;
	public int ownerId;
	public String name;
	public byte rideType;
   public byte rideStage;
   public byte rideFlag;
	public short speed;
	public short stamina;
	public short maxStamina;
	public short hunger;
	public byte skillA;
	public byte skillB;
	public byte skillC;
	public byte skillD;
	public byte skillE;
	public byte skillF;
	
	/**
	 * Replaced on every decode call; its consumed count is what moves the cursor past the name.
	 */
	private DecodeResult nameResult = new DecodeResult();

	/**
	 * count is the number of readable bytes starting at offset, not the array length, and offset
	 * is added to every index. Fields read before a failed check keep their new values.
	 */
	public final int decode(final byte[] data, final int count, final int offset) {
		if (4 > count) {
			throw new GameException("DemoServerInterface:MountInfo Decode fail: buffer is too short");
		}

		this.mountId = ProtocolCodec.decodeInt(data, offset);
		int i = 4;
		// i counts bytes consumed and evailuate counts bytes still available; every read must move
		// both, or later checks test the wrong amount.
		int evailuate = count - i;
		if (4 > evailuate) {
			throw new GameException("DemoServerInterface:MountInfo Decode fail: buffer is too short");
		}

		this.ownerId = ProtocolCodec.decodeInt(data, offset + i);
		i += 4;
		evailuate -= 4;
		// decodeStr is given the remaining count rather than the original count.
		this.nameResult = ProtocolCodec.decodeStr(data, evailuate, offset + i);
		this.name = this.nameResult.value;
		i += this.nameResult.consumed;
		evailuate -= this.nameResult.consumed;

		// A single-byte field needs at least one byte left, hence the test against zero.
		if (0 >= evailuate) {
			throw new GameException("DemoServerInterface:MountInfo Decode fail: buffer is too short");
		}

          int i2 = i;

		this.rideType = data[offset + i2++];
		--evailuate;
		
		if (0 >= evailuate) {
			throw new GameException("DemoServerInterface:MountInfo Decode fail: buffer is too short");
		}

		this.rideStage = data[offset + i2++];
		--evailuate;
		
		if (0 >= evailuate) {
			throw new GameException("DemoServerInterface:MountInfo Decode fail: buffer is too short");
		}
		this.rideFlag = data[offset + i2++];

		--evailuate;
		if (2 > evailuate) {
			throw new GameException("DemoServerInterface:MountInfo Decode fail: buffer is too short");
		}


		this.speed = ProtocolCodec.decodeShort(data, offset + i2);
		i2 += 2;
		evailuate -= 2;
		if (2 > evailuate) {
			throw new GameException("DemoServerInterface:MountInfo Decode fail: buffer is too short");
		}

		this.stamina = ProtocolCodec.decodeShort(data, offset + i2);
		i2 += 2;
		evailuate -= 2;
		if (2 > evailuate) {
			throw new GameException("DemoServerInterface:MountInfo Decode fail: buffer is too short");
		}

		this.maxStamina = ProtocolCodec.decodeShort(data, offset + i2);
		i2 += 2;
		evailuate -= 2;
		if (2 > evailuate) {
			throw new GameException("DemoServerInterface:MountInfo Decode fail: buffer is too short");
		}

		this.hunger = ProtocolCodec.decodeShort(data, offset + i2);
		i2 += 2;
		evailuate -= 2;
		
		if (0 >= evailuate) {
			throw new GameException("DemoServerInterface:MountInfo Decode fail: buffer is too short");
          }
		this.skillA = data[offset + i2++];
		
		--evailuate;
		if (0 >= evailuate) {
			throw new GameException("DemoServerInterface:MountInfo Decode fail: buffer is too short");
		}

		this.skillB = data[offset + i2++];

		--evailuate;
		if (0 >= evailuate) {
			throw new GameException("DemoServerInterface:MountInfo Decode fail: buffer is too short");
		}

		this.skillC = data[offset + i2++];

		--evailuate;
		if (0 >= evailuate) {
			throw new GameException("DemoServerInterface:MountInfo Decode fail: buffer is too short");
		}

		this.skillD = data[offset + i2++];
		
		--evailuate;
		if (0 >= evailuate) {
			throw new GameException("DemoServerInterface:MountInfo Decode fail: buffer is too short");
		}

		this.skillE = data[offset + i2++];

		--evailuate;
		if (0 >= evailuate) {
			throw new GameException("DemoServerInterface:MountInfo Decode fail: buffer is too short");
		}

		this.skillF = data[offset + i2++];

          // With a name taking N bytes, the total is 4 + 4 + N + 3 + 8 + 6 = 25 + N. A 5-byte name
          // returns 30, and count must be at least that.
          return i2;
	}
}
