package unnamed;
import java.util.Hashtable;
import java.util.Vector;


/**
 * Static encoders and decoders for single messages. Each method takes a buffer, the bytes
 * available from offset onward and a Hashtable of named fields, and returns how many bytes it
 * wrote or read. The caller advances its own offset by that count. The key strings are the
 * contract with callers, so renaming one on either side breaks the pairing without any error.
 */
public class ProtocolCodec {
	/**
	 * Reads a MountInfo followed by one speed byte. The MountInfo decoder gets the whole remaining
	 * size and reports how much it used. The speed byte is located only through that reported
	 * count.
	 */
	public static int decodeCurRidingInfo(byte[] buff, int buffSize,
			int offset, Hashtable vars) {
		MountInfo mountInfo = new MountInfo();
		int nspeedOfPlayer = 0;
		int totalBytes = 0;
		DecodeResult decodeResult = new DecodeResult();
		decodeResult.consumed = mountInfo.decode(buff, buffSize,
				offset + totalBytes);
		totalBytes += decodeResult.consumed;
		buffSize -= decodeResult.consumed;
		// At least one byte must remain after the MountInfo for the speed field.
		if (buffSize <= 0)
			throw new GameException(
					"DemoServerInterface:GetCurRidingInfoSC Decode fail: buffer is too short");
		// A Java byte is signed, so the cast sign-extends: a wire value of 0xC8 (200) arrives as
		// -56. The same holds for every single-byte field in this class.
		nspeedOfPlayer = (int) buff[offset + totalBytes];
		totalBytes++;
		buffSize--;
		// Fields are stored only after every read has succeeded, so a thrown GameException leaves
		// vars untouched. Every decoder here follows this order.
		vars.put("mountInfo", mountInfo);
		vars.put("speedOfPlayer", new Integer(nspeedOfPlayer));
		return totalBytes;
	}

	/**
	 * Writes strength then satiety as two shorts, 4 bytes in all. A missing key throws
	 * NullPointerException, and a value that is not an Integer throws ClassCastException.
	 */
	public static int encodeReportMountStrength(byte[] buffer, int bufferLen,
			int offset, Hashtable vars) {
		// shortValue keeps only the low 16 bits, so 70000 is sent as 4464 (70000 - 65536).
		short wstrength = ((Integer) vars.get("strength")).shortValue();
		short wsatiety = ((Integer) vars.get("satiety")).shortValue();
		DecodeResult ret = new DecodeResult();
		int totalBytes = 0;
		// bufferLen is the room left after offset, not the array length. Each check compares
		// against what remains after the previous field.
		if (2 > bufferLen)
			throw new GameException(
					"DemoServerInterface:ReportMountStrengthCS Encode fail: buffer is too short");
		ProtocolCodec.encodeShort(buffer, wstrength, offset + totalBytes);
		totalBytes += 2;
		bufferLen = bufferLen - 2;
		if (2 > bufferLen)
			throw new GameException(
					"DemoServerInterface:ReportMountStrengthCS Encode fail: buffer is too short");
		ProtocolCodec.encodeShort(buffer, wsatiety, offset + totalBytes);
		totalBytes += 2;
		bufferLen = bufferLen - 2;
		return totalBytes;
	}

	/**
	 * Layout is strength and satiety as shorts, then speed and status as single bytes, then a
	 * string. That gives 6 fixed bytes before the string.
	 */
	public static int decodeReportMountStrength(byte[] buff, int buffSize,
			int offset, Hashtable vars) {
		short wstrength = 0;
		short wsatiety = 0;
		int nspeedOfPlayer = 0;
		int nstatus = 0;
		String sconsumeItem = "";
		int totalBytes = 0;
		DecodeResult decodeResult = new DecodeResult();
		if (2 > buffSize)
			throw new GameException(
					"DemoServerInterface:ReportMountStrengthSC Decode fail: buffer is too short");
		wstrength = ProtocolCodec.decodeShort(buff, offset + totalBytes);
		totalBytes += 2;
		buffSize -= 2;
		if (2 > buffSize)
			throw new GameException(
					"DemoServerInterface:ReportMountStrengthSC Decode fail: buffer is too short");
		wsatiety = ProtocolCodec.decodeShort(buff, offset + totalBytes);
		totalBytes += 2;
		buffSize -= 2;
		if (buffSize <= 0)
			throw new GameException(
					"DemoServerInterface:ReportMountStrengthSC Decode fail: buffer is too short");
		nspeedOfPlayer = (int) buff[offset + totalBytes];
		totalBytes++;
		buffSize--;
		if (buffSize <= 0)
			throw new GameException(
					"DemoServerInterface:ReportMountStrengthSC Decode fail: buffer is too short");
		nstatus = (int) buff[offset + totalBytes];
		totalBytes++;
		buffSize--;
		// No size check comes before the string. Its bounds handling and the count it consumes
		// both come from decodeStr.
		decodeResult = ProtocolCodec.decodeStr(buff, buffSize, offset
				+ totalBytes);
		sconsumeItem = decodeResult.value;
		totalBytes += decodeResult.consumed;
		buffSize -= decodeResult.consumed;
		// Shorts are widened with their sign, so a wire value of 0x8000 is stored as -32768.
		vars.put("strength", new Integer(wstrength));
		vars.put("satiety", new Integer(wsatiety));
		vars.put("speedOfPlayer", new Integer(nspeedOfPlayer));
		vars.put("status", new Integer(nstatus));
		vars.put("consumeItem", sconsumeItem);
		return totalBytes;
	}

	/**
	 * Writes the mount ID as one 4-byte int and nothing else.
	 */
	public static int encodeReleaseMount(byte[] buffer, int bufferLen,
			int offset, Hashtable vars) {
		int nmountID = ((Integer) vars.get("mountID")).intValue();
		DecodeResult ret = new DecodeResult();
		int totalBytes = 0;
		if (4 > bufferLen)
			throw new GameException(
					"DemoServerInterface:ReleaseMountCS Encode fail: buffer is too short");
		ProtocolCodec.encodeInt(buffer, nmountID, offset + totalBytes);
		totalBytes += 4;
		bufferLen = bufferLen - 4;
		return totalBytes;
	}

	public static int decodeReleaseMount(byte[] buff, int buffSize,
			int offset, Hashtable vars) {
		int nmountID = 0;
		int totalBytes = 0;
		DecodeResult decodeResult = new DecodeResult();
		if (4 > buffSize)
			throw new GameException(
					"DemoServerInterface:ReleaseMountSC Decode fail: buffer is too short");
		nmountID = ProtocolCodec.decodeInt(buff, offset + totalBytes);
		totalBytes += 4;
		buffSize -= 4;
		vars.put("mountID", new Integer(nmountID));
		return totalBytes;
	}

	/**
	 * Fixed 12-byte layout: an int ID, two bytes, two shorts, then two bytes (4+1+1+2+2+1+1).
	 */
	public static int decodeUpdateMountEquipDurability(byte[] buff,
			int buffSize, int offset, Hashtable vars) {
		int nmountID = 0;
		int nequipType = 0;
		int nspeed = 0;
		short wstrengthLimit = 0;
		short wstrength = 0;
		int nstrengthRecoveryRate = 0;
		int ndurability = 0;
		int totalBytes = 0;
		DecodeResult decodeResult = new DecodeResult();
		if (4 > buffSize)
			throw new GameException(
					"DemoServerInterface:UpdateDurabilityOfMountEquipSC Decode fail: buffer is too short");
		nmountID = ProtocolCodec.decodeInt(buff, offset + totalBytes);
		totalBytes += 4;
		buffSize -= 4;
		// A single-byte field needs only one remaining byte, hence the <= 0 test rather than a
		// size compare.
		if (buffSize <= 0)
			throw new GameException(
					"DemoServerInterface:UpdateDurabilityOfMountEquipSC Decode fail: buffer is too short");
		nequipType = (int) buff[offset + totalBytes];
		totalBytes++;
		buffSize--;
		if (buffSize <= 0)
			throw new GameException(
					"DemoServerInterface:UpdateDurabilityOfMountEquipSC Decode fail: buffer is too short");
		nspeed = (int) buff[offset + totalBytes];
		totalBytes++;
		buffSize--;
		if (2 > buffSize)
			throw new GameException(
					"DemoServerInterface:UpdateDurabilityOfMountEquipSC Decode fail: buffer is too short");
		wstrengthLimit = ProtocolCodec.decodeShort(buff, offset + totalBytes);
		totalBytes += 2;
		buffSize -= 2;
		if (2 > buffSize)
			throw new GameException(
					"DemoServerInterface:UpdateDurabilityOfMountEquipSC Decode fail: buffer is too short");
		wstrength = ProtocolCodec.decodeShort(buff, offset + totalBytes);
		totalBytes += 2;
		buffSize -= 2;
		if (buffSize <= 0)
			throw new GameException(
					"DemoServerInterface:UpdateDurabilityOfMountEquipSC Decode fail: buffer is too short");
		nstrengthRecoveryRate = (int) buff[offset + totalBytes];
		totalBytes++;
		buffSize--;
		if (buffSize <= 0)
			throw new GameException(
					"DemoServerInterface:UpdateDurabilityOfMountEquipSC Decode fail: buffer is too short");
		ndurability = (int) buff[offset + totalBytes];
		totalBytes++;
		buffSize--;
		vars.put("mountID", new Integer(nmountID));
		vars.put("equipType", new Integer(nequipType));
		vars.put("speed", new Integer(nspeed));
		vars.put("strengthLimit", new Integer(wstrengthLimit));
		vars.put("strength", new Integer(wstrength));
		vars.put("strengthRecoveryRate", new Integer(nstrengthRecoveryRate));
		vars.put("durability", new Integer(ndurability));
		return totalBytes;
	}

	/**
	 * Reads one byte only. A current size above 127 on the wire decodes as a negative number.
	 */
	public static int decodeExpandMountColumn(byte[] buff, int buffSize,
			int offset, Hashtable vars) {
		int ncurSize = 0;
		int totalBytes = 0;
		DecodeResult decodeResult = new DecodeResult();
		if (buffSize <= 0)
			throw new GameException(
					"DemoServerInterface:ExpandMountColumnSC Decode fail: buffer is too short");
		ncurSize = (int) buff[offset + totalBytes];
		totalBytes++;
		buffSize--;
		vars.put("curSize", new Integer(ncurSize));
		return totalBytes;
	}

	/**
	 * Fixed 8-byte layout: an int ID followed by four single bytes.
	 */
	public static int decodeMountEquipFailure(byte[] buff, int buffSize,
			int offset, Hashtable vars) {
		int nmountID = 0;
		int ntype = 0;
		int ndurability = 0;
		int nstatus = 0;
		int nspeedOfPlayer = 0;
		int totalBytes = 0;
		DecodeResult decodeResult = new DecodeResult();
		if (4 > buffSize)
			throw new GameException(
					"DemoServerInterface:MountEquipFailureSC Decode fail: buffer is too short");
		nmountID = ProtocolCodec.decodeInt(buff, offset + totalBytes);
		totalBytes += 4;
		buffSize -= 4;
		if (buffSize <= 0)
			throw new GameException(
					"DemoServerInterface:MountEquipFailureSC Decode fail: buffer is too short");
		ntype = (int) buff[offset + totalBytes];
		totalBytes++;
		buffSize--;
		if (buffSize <= 0)
			throw new GameException(
					"DemoServerInterface:MountEquipFailureSC Decode fail: buffer is too short");
		ndurability = (int) buff[offset + totalBytes];
		totalBytes++;
		buffSize--;
		if (buffSize <= 0)
			throw new GameException(
					"DemoServerInterface:MountEquipFailureSC Decode fail: buffer is too short");
		nstatus = (int) buff[offset + totalBytes];
		totalBytes++;
		buffSize--;
		if (buffSize <= 0)
			throw new GameException(
					"DemoServerInterface:MountEquipFailureSC Decode fail: buffer is too short");
		nspeedOfPlayer = (int) buff[offset + totalBytes];
		totalBytes++;
		buffSize--;
		vars.put("mountID", new Integer(nmountID));
		vars.put("type", new Integer(ntype));
		vars.put("durability", new Integer(ndurability));
		vars.put("status", new Integer(nstatus));
		vars.put("speedOfPlayer", new Integer(nspeedOfPlayer));
		return totalBytes;
	}

	/**
	 * Reads three strings back to back, each starting where the previous one ended. There is no
	 * check here, so any short-buffer failure comes from decodeStr.
	 */
	public static int decodeLoginResult(byte[] buff, int buffSize, int offset,
			Hashtable vars) {
		DecodeResult decodeResult = new DecodeResult();
		String suserName = "";
		String suserPass = "";
		String serrorMsg = "";
		int totalBytes = 0;
		decodeResult = ProtocolCodec.decodeStr(buff, buffSize, offset
				+ totalBytes);
		suserName = decodeResult.value;
		totalBytes += decodeResult.consumed;
		buffSize = buffSize - decodeResult.consumed;
		decodeResult = ProtocolCodec.decodeStr(buff, buffSize, offset
				+ totalBytes);
		suserPass = decodeResult.value;
		totalBytes += decodeResult.consumed;
		buffSize = buffSize - decodeResult.consumed;
		decodeResult = ProtocolCodec.decodeStr(buff, buffSize, offset
				+ totalBytes);
		serrorMsg = decodeResult.value;
		totalBytes += decodeResult.consumed;
		buffSize = buffSize - decodeResult.consumed;
		vars.put("userName", suserName);
		vars.put("userPass", suserPass);
		vars.put("errorMsg", serrorMsg);
		return totalBytes;
	}

	/**
	 * The destination map is written before the source map. Swapping the two writes swaps their
	 * meaning for the receiver, since both are plain shorts.
	 */
	public static int encodeFindPath(byte[] buffer, int bufferLen, int offset,
			Hashtable vars) {
		short wdestMapID = ((Integer) vars.get("destMapID")).shortValue();
		short wsrcMapID = ((Integer) vars.get("srcMapID")).shortValue();
		DecodeResult ret = new DecodeResult();
		int totalBytes = 0;
		if (2 > bufferLen)
			throw new GameException(
					"DemoServerInterface:FindPathCS Encode fail: buffer is too short");
		ProtocolCodec.encodeShort(buffer, wdestMapID, offset + totalBytes);
		totalBytes += 2;
		bufferLen = bufferLen - 2;
		if (2 > bufferLen)
			throw new GameException(
					"DemoServerInterface:FindPathCS Encode fail: buffer is too short");
		ProtocolCodec.encodeShort(buffer, wsrcMapID, offset + totalBytes);
		totalBytes += 2;
		bufferLen = bufferLen - 2;
		return totalBytes;
	}

	/**
	 * Fixed 8 bytes: an int tpID, then two shorts for destX and destY.
	 */
	public static int decodeFindPath(byte[] buff, int buffSize, int offset,
			Hashtable vars) {
		int ntpID = 0;
		short wdestX = 0;
		short wdestY = 0;
		int totalBytes = 0;
		DecodeResult decodeResult = new DecodeResult();
		if (4 > buffSize)
			throw new GameException(
					"DemoServerInterface:FindPathSC Decode fail: buffer is too short");
		ntpID = ProtocolCodec.decodeInt(buff, offset + totalBytes);
		totalBytes += 4;
		buffSize -= 4;
		if (2 > buffSize)
			throw new GameException(
					"DemoServerInterface:FindPathSC Decode fail: buffer is too short");
		wdestX = ProtocolCodec.decodeShort(buff, offset + totalBytes);
		totalBytes += 2;
		buffSize -= 2;
		if (2 > buffSize)
			throw new GameException(
					"DemoServerInterface:FindPathSC Decode fail: buffer is too short");
		wdestY = ProtocolCodec.decodeShort(buff, offset + totalBytes);
		totalBytes += 2;
		buffSize -= 2;
		vars.put("tpID", new Integer(ntpID));
		vars.put("destX", new Integer(wdestX));
		vars.put("destY", new Integer(wdestY));
		return totalBytes;
	}

	/**
	 * Writes the defender ID then the skill ID as two 4-byte ints, 8 bytes in all.
	 */
	public static int encodeAttackPlayer(byte[] buffer, int bufferLen,
			int offset, Hashtable vars) {
		int ndefenderID = ((Integer) vars.get("defenderID")).intValue();
		int nskillID = ((Integer) vars.get("skillID")).intValue();
		DecodeResult ret = new DecodeResult();
		int totalBytes = 0;
		if (4 > bufferLen)
			throw new GameException(
					"DemoServerInterface:AttackPlayerCS Encode fail: buffer is too short");
		ProtocolCodec.encodeInt(buffer, ndefenderID, offset + totalBytes);
		totalBytes += 4;
		bufferLen = bufferLen - 4;
		if (4 > bufferLen)
			throw new GameException(
					"DemoServerInterface:AttackPlayerCS Encode fail: buffer is too short");
		ProtocolCodec.encodeInt(buffer, nskillID, offset + totalBytes);
		totalBytes += 4;
		bufferLen = bufferLen - 4;
		return totalBytes;
	}

	/**
	 * Layout is the attacker and skill IDs, a string, one InjureEffectPacket, another string, a
	 * one-byte count followed by that many 4-byte IDs, and a trailing int cdTime.
	 */
	public static int decodeSingleAttack(byte[] buff, int buffSize, int offset,
			Hashtable vars) {
		int nattackerID = 0;
		int nskillID = 0;
		String seffectSelf = "";
		InjureEffectPacket injureEffect = new InjureEffectPacket();
		String sattackerChange = "";
		int ndeathListCount = 0;
		int ncdTime = 0;
		Vector vDeathList = new Vector();
		int totalBytes = 0;
		DecodeResult decodeResult = new DecodeResult();
		if (4 > buffSize)
			throw new GameException(
					"DemoServerInterface:SingleAttackSC Decode fail: buffer is too short");
		nattackerID = ProtocolCodec.decodeInt(buff, offset + totalBytes);
		totalBytes += 4;
		buffSize -= 4;
		if (4 > buffSize)
			throw new GameException(
					"DemoServerInterface:SingleAttackSC Decode fail: buffer is too short");
		nskillID = ProtocolCodec.decodeInt(buff, offset + totalBytes);
		totalBytes += 4;
		buffSize -= 4;
		decodeResult = ProtocolCodec.decodeStr(buff, buffSize, offset
				+ totalBytes);
		seffectSelf = decodeResult.value;
		totalBytes += decodeResult.consumed;
		buffSize -= decodeResult.consumed;
		// The packet reports its own length. Only the consumed field of decodeResult is used here,
		// and the next decodeStr replaces the whole object.
		decodeResult.consumed = injureEffect.decode(buff, buffSize,
				offset + totalBytes);
		totalBytes += decodeResult.consumed;
		buffSize -= decodeResult.consumed;
		decodeResult = ProtocolCodec.decodeStr(buff, buffSize, offset
				+ totalBytes);
		sattackerChange = decodeResult.value;
		totalBytes += decodeResult.consumed;
		buffSize -= decodeResult.consumed;
		if (buffSize <= 0)
			throw new GameException(
					"DemoServerInterface:SingleAttackSC Decode fail: buffer is too short");
		// The count is a signed byte, so values 128..255 read as negative. A negative count passes
		// the size check below and makes the loop run zero times, which yields an empty list.
		ndeathListCount = (int) buff[offset + totalBytes];
		totalBytes++;
		buffSize--;
		vDeathList.removeAllElements();
		// Each listed ID takes 4 bytes, so a count of 3 needs 12 bytes left.
		if (ndeathListCount * 4 > buffSize)
			throw new GameException(
					"DemoServerInterface:SingleAttackSC Decode fail: buffer is too short");
		Integer deathID = null;
		for (int curIndex = 0; curIndex < ndeathListCount; curIndex++) {
			deathID = new Integer(ProtocolCodec.decodeInt(buff, offset
					+ totalBytes));
			vDeathList.addElement(deathID);
			totalBytes += 4;
			buffSize -= 4;
		}
		// cdTime follows the list, so this check uses the size left after the loop's subtractions.
		if (4 > buffSize)
			throw new GameException(
					"DemoServerInterface:SingleAttackSC Decode fail: buffer is too short");
		ncdTime = ProtocolCodec.decodeInt(buff, offset + totalBytes);
		totalBytes += 4;
		buffSize -= 4;
		vars.put("attackerID", new Integer(nattackerID));
		vars.put("skillID", new Integer(nskillID));
		vars.put("effectSelf", seffectSelf);
		// The packet is stored under "iEffect", not under the variable's name.
		vars.put("iEffect", injureEffect);
		vars.put("attackerChange", sattackerChange);
		vars.put("deathList", vDeathList);
		vars.put("cdTime", new Integer(ncdTime));
		return totalBytes;
	}

	/**
	 * Same layout as decodeSingleAttack without the trailing cdTime. The returned count ends right
	 * after the death list.
	 */
	public static int decodeSingleAttackNotify(byte[] buff, int buffSize,
			int offset, Hashtable vars) {
		int nattackerID = 0;
		int nskillID = 0;
		String seffectSelf = "";
		InjureEffectPacket injureEffect = new InjureEffectPacket();
		String sattackerChange = "";
		int ndeathListCount = 0;
		Vector vDeathList = new Vector();
		int totalBytes = 0;
		DecodeResult decodeResult = new DecodeResult();
		if (4 > buffSize)
			throw new GameException(
					"DemoServerInterface:SingleAttackNotifySC Decode fail: buffer is too short");
		nattackerID = ProtocolCodec.decodeInt(buff, offset + totalBytes);
		totalBytes += 4;
		buffSize -= 4;
		if (4 > buffSize)
			throw new GameException(
					"DemoServerInterface:SingleAttackNotifySC Decode fail: buffer is too short");
		nskillID = ProtocolCodec.decodeInt(buff, offset + totalBytes);
		totalBytes += 4;
		buffSize -= 4;
		decodeResult = ProtocolCodec.decodeStr(buff, buffSize, offset
				+ totalBytes);
		seffectSelf = decodeResult.value;
		totalBytes += decodeResult.consumed;
		buffSize -= decodeResult.consumed;
		decodeResult.consumed = injureEffect.decode(buff, buffSize,
				offset + totalBytes);
		totalBytes += decodeResult.consumed;
		buffSize -= decodeResult.consumed;
		decodeResult = ProtocolCodec.decodeStr(buff, buffSize, offset
				+ totalBytes);
		sattackerChange = decodeResult.value;
		totalBytes += decodeResult.consumed;
		buffSize -= decodeResult.consumed;
		if (buffSize <= 0)
			throw new GameException(
					"DemoServerInterface:SingleAttackNotifySC Decode fail: buffer is too short");
		ndeathListCount = (int) buff[offset + totalBytes];
		totalBytes++;
		buffSize--;
		vDeathList.removeAllElements();
		if (ndeathListCount * 4 > buffSize)
			throw new GameException(
					"DemoServerInterface:SingleAttackNotifySC Decode fail: buffer is too short");
		Integer deathID = null;
		for (int curIndex = 0; curIndex < ndeathListCount; curIndex++) {
			deathID = new Integer(ProtocolCodec.decodeInt(buff, offset
					+ totalBytes));
			vDeathList.addElement(deathID);
			totalBytes += 4;
		}
		vars.put("attackerID", new Integer(nattackerID));
		vars.put("skillID", new Integer(nskillID));
		vars.put("effectSelf", seffectSelf);
		vars.put("iEffect", injureEffect);
		vars.put("attackerChange", sattackerChange);
		vars.put("deathList", vDeathList);
		return totalBytes;
	}

	/**
	 * Writes the monster ID then the skill ID, 8 bytes.
	 */
	public static int encodeAttackMonster(byte[] buffer, int bufferLen,
			int offset, Hashtable vars) {
		int nmonsterID = ((Integer) vars.get("monsterID")).intValue();
		int nskillID = ((Integer) vars.get("skillID")).intValue();
		DecodeResult ret = new DecodeResult();
		int totalBytes = 0;
		if (4 > bufferLen)
			throw new GameException(
					"DemoServerInterface:AttackMonsterCS Encode fail: buffer is too short");
		ProtocolCodec.encodeInt(buffer, nmonsterID, offset + totalBytes);
		totalBytes += 4;
		bufferLen = bufferLen - 4;
		if (4 > bufferLen)
			throw new GameException(
					"DemoServerInterface:AttackMonsterCS Encode fail: buffer is too short");
		ProtocolCodec.encodeInt(buffer, nskillID, offset + totalBytes);
		totalBytes += 4;
		bufferLen = bufferLen - 4;
		return totalBytes;
	}

	/**
	 * Writes the skill ID as an int, then centerX and centerY as shorts, 8 bytes in all.
	 * Coordinates outside the short range lose their high bits.
	 */
	public static int encodeAreaAttack(byte[] buffer, int bufferLen,
			int offset, Hashtable vars) {
		int nskillID = ((Integer) vars.get("skillID")).intValue();
		short wcenterX = ((Integer) vars.get("centerX")).shortValue();
		short wcenterY = ((Integer) vars.get("centerY")).shortValue();
		DecodeResult ret = new DecodeResult();
		int totalBytes = 0;
		if (4 > bufferLen)
			throw new GameException(
					"DemoServerInterface:AreaAttackCS Encode fail: buffer is too short");
		ProtocolCodec.encodeInt(buffer, nskillID, offset + totalBytes);
		totalBytes += 4;
		bufferLen = bufferLen - 4;
		if (2 > bufferLen)
			throw new GameException(
					"DemoServerInterface:AreaAttackCS Encode fail: buffer is too short");
		ProtocolCodec.encodeShort(buffer, wcenterX, offset + totalBytes);
		totalBytes += 2;
		bufferLen = bufferLen - 2;
		if (2 > bufferLen)
			throw new GameException(
					"DemoServerInterface:AreaAttackCS Encode fail: buffer is too short");
		ProtocolCodec.encodeShort(buffer, wcenterY, offset + totalBytes);
		totalBytes += 2;
		bufferLen = bufferLen - 2;
		return totalBytes;
	}

	/**
	 * Like decodeSingleAttack, but a centre point comes before the skill ID and a counted list of
	 * effect packets takes the place of the single one.
	 */
	public static int decodeAreaAttack(byte[] buff, int buffSize, int offset,
			Hashtable vars) {
		int nattackerID = 0;
		short wcenterX = 0;
		short wcenterY = 0;
		int nskillID = 0;
		String seffectSelf = "";
		int nareaEffectCount = 0;
		Vector vareaEffect = new Vector();
		String sattackerChange = "";
		int ndeathListCount = 0;
		Vector vDeathList = new Vector();
		int ncdTime = 0;
		int totalBytes = 0;
		DecodeResult decodeResult = new DecodeResult();
		if (4 > buffSize)
			throw new GameException(
					"DemoServerInterface:AreaAttackSC Decode fail: buffer is too short");
		nattackerID = ProtocolCodec.decodeInt(buff, offset + totalBytes);
		totalBytes += 4;
		buffSize -= 4;
		if (2 > buffSize)
			throw new GameException(
					"DemoServerInterface:AreaAttackSC Decode fail: buffer is too short");
		wcenterX = ProtocolCodec.decodeShort(buff, offset + totalBytes);
		totalBytes += 2;
		buffSize -= 2;
		if (2 > buffSize)
			throw new GameException(
					"DemoServerInterface:AreaAttackSC Decode fail: buffer is too short");
		wcenterY = ProtocolCodec.decodeShort(buff, offset + totalBytes);
		totalBytes += 2;
		buffSize -= 2;
		if (4 > buffSize)
			throw new GameException(
					"DemoServerInterface:AreaAttackSC Decode fail: buffer is too short");
		nskillID = ProtocolCodec.decodeInt(buff, offset + totalBytes);
		totalBytes += 4;
		buffSize -= 4;
		decodeResult = ProtocolCodec.decodeStr(buff, buffSize, offset
				+ totalBytes);
		seffectSelf = decodeResult.value;
		totalBytes += decodeResult.consumed;
		buffSize -= decodeResult.consumed;
		if (buffSize <= 0)
			throw new GameException(
					"DemoServerInterface:AreaAttackSC Decode fail: buffer is too short");
		// The count is a signed byte, as elsewhere, so a negative value skips the loop. There is
		// no up-front size check for this list because a packet's length is known only after
		// decoding it.
		nareaEffectCount = (int) buff[offset + totalBytes];
		totalBytes++;
		buffSize--;
		vareaEffect.removeAllElements();
		InjureEffectPacket areaEffectItem = null;
		for (int curIndex = 0; curIndex < nareaEffectCount; curIndex++) {
			areaEffectItem = new InjureEffectPacket();
			// Each item's length comes from its own decode, so the offset advances item by item.
			decodeResult.consumed = areaEffectItem.decode(buff,
					buffSize, offset + totalBytes);
			vareaEffect.addElement(areaEffectItem);
			totalBytes += decodeResult.consumed;
			buffSize -= decodeResult.consumed;
		}
		decodeResult = ProtocolCodec.decodeStr(buff, buffSize, offset
				+ totalBytes);
		sattackerChange = decodeResult.value;
		totalBytes += decodeResult.consumed;
		buffSize -= decodeResult.consumed;
		if (buffSize <= 0)
			throw new GameException(
					"DemoServerInterface:AreaAttackSC Decode fail: buffer is too short");
		ndeathListCount = (int) buff[offset + totalBytes];
		totalBytes++;
		buffSize--;
		vDeathList.removeAllElements();
		if (ndeathListCount * 4 > buffSize)
			throw new GameException(
					"DemoServerInterface:AreaAttackSC Decode fail: buffer is too short");
		Integer deathID = null;
		for (int curIndex = 0; curIndex < ndeathListCount; curIndex++) {
			deathID = new Integer(ProtocolCodec.decodeInt(buff, offset
					+ totalBytes));
			vDeathList.addElement(deathID);
			totalBytes += 4;
			buffSize -= 4;
		}
		if (4 > buffSize)
			throw new GameException(
					"DemoServerInterface:AreaAttackSC Decode fail: buffer is too short");
		ncdTime = ProtocolCodec.decodeInt(buff, offset + totalBytes);
		totalBytes += 4;
		buffSize -= 4;
		vars.put("attackerID", new Integer(nattackerID));
		vars.put("centerX", new Integer(wcenterX));
		vars.put("centerY", new Integer(wcenterY));
		vars.put("skillID", new Integer(nskillID));
		vars.put("effectSelf", seffectSelf);
		vars.put("areaEffect", vareaEffect);
		vars.put("attackerChange", sattackerChange);
		vars.put("deathList", vDeathList);
		vars.put("cdTime", new Integer(ncdTime));
		return totalBytes;
	}

	/**
	 * Same layout as decodeAreaAttack without the trailing cdTime.
	 */
	public static int decodeAreaAttackNotify(byte[] buff, int buffSize,
			int offset, Hashtable vars) {
		int nattackerID = 0;
		short wcenterX = 0;
		short wcenterY = 0;
		int nskillID = 0;
		String seffectSelf = "";
		int nareaEffectCount = 0;
		Vector vareaEffect = new Vector();
		String sattackerChange = "";
		int ndeathListCount = 0;
		Vector vDeathList = new Vector();
		int totalBytes = 0;
		DecodeResult decodeResult = new DecodeResult();
		if (4 > buffSize)
			throw new GameException(
					"DemoServerInterface:AreaAttackNotifySC Decode fail: buffer is too short");
		nattackerID = ProtocolCodec.decodeInt(buff, offset + totalBytes);
		totalBytes += 4;
		buffSize -= 4;
		if (2 > buffSize)
			throw new GameException(
					"DemoServerInterface:AreaAttackNotifySC Decode fail: buffer is too short");
		wcenterX = ProtocolCodec.decodeShort(buff, offset + totalBytes);
		totalBytes += 2;
		buffSize -= 2;
		if (2 > buffSize)
			throw new GameException(
					"DemoServerInterface:AreaAttackNotifySC Decode fail: buffer is too short");
		wcenterY = ProtocolCodec.decodeShort(buff, offset + totalBytes);
		totalBytes += 2;
		buffSize -= 2;
		if (4 > buffSize)
			throw new GameException(
					"DemoServerInterface:AreaAttackNotifySC Decode fail: buffer is too short");
		nskillID = ProtocolCodec.decodeInt(buff, offset + totalBytes);
		totalBytes += 4;
		buffSize -= 4;
		decodeResult = ProtocolCodec.decodeStr(buff, buffSize, offset
				+ totalBytes);
		seffectSelf = decodeResult.value;
		totalBytes += decodeResult.consumed;
		buffSize -= decodeResult.consumed;
		if (buffSize <= 0)
			throw new GameException(
					"DemoServerInterface:AreaAttackNotifySC Decode fail: buffer is too short");
		nareaEffectCount = (int) buff[offset + totalBytes];
		totalBytes++;
		buffSize--;
		vareaEffect.removeAllElements();
		InjureEffectPacket areaEffectItem = null;
		for (int curIndex = 0; curIndex < nareaEffectCount; curIndex++) {
			areaEffectItem = new InjureEffectPacket();
			decodeResult.consumed = areaEffectItem.decode(buff,
					buffSize, offset + totalBytes);
			vareaEffect.addElement(areaEffectItem);
			totalBytes += decodeResult.consumed;
			buffSize -= decodeResult.consumed;
		}
		decodeResult = ProtocolCodec.decodeStr(buff, buffSize, offset
				+ totalBytes);
		sattackerChange = decodeResult.value;
		totalBytes += decodeResult.consumed;
		buffSize -= decodeResult.consumed;
		if (buffSize <= 0)
			throw new GameException(
					"DemoServerInterface:AreaAttackNotifySC Decode fail: buffer is too short");
		ndeathListCount = (int) buff[offset + totalBytes];
		totalBytes++;
		buffSize--;
		vDeathList.removeAllElements();
		if (ndeathListCount * 4 > buffSize)
			throw new GameException(
					"DemoServerInterface:AreaAttackNotifySC Decode fail: buffer is too short");
		Integer deathID = null;
		for (int curIndex = 0; curIndex < ndeathListCount; curIndex++) {
			deathID = new Integer(ProtocolCodec.decodeInt(buff, offset
					+ totalBytes));
			vDeathList.addElement(deathID);
			totalBytes += 4;
		}
		vars.put("attackerID", new Integer(nattackerID));
		vars.put("centerX", new Integer(wcenterX));
		vars.put("centerY", new Integer(wcenterY));
		vars.put("skillID", new Integer(nskillID));
		vars.put("effectSelf", seffectSelf);
		vars.put("areaEffect", vareaEffect);
		vars.put("attackerChange", sattackerChange);
		vars.put("deathList", vDeathList);
		return totalBytes;
	}

	/**
	 * Same layout as encodeAreaAttack: an int skill ID then two shorts, 8 bytes.
	 */
	public static int encodeAreaTreat(byte[] buffer, int bufferLen, int offset,
			Hashtable vars) {
		int nskillID = ((Integer) vars.get("skillID")).intValue();
		short wcenterX = ((Integer) vars.get("centerX")).shortValue();
		short wcenterY = ((Integer) vars.get("centerY")).shortValue();
		DecodeResult ret = new DecodeResult();
		int totalBytes = 0;
		if (4 > bufferLen)
			throw new GameException(
					"DemoServerInterface:AreaTreatCS Encode fail: buffer is too short");
		ProtocolCodec.encodeInt(buffer, nskillID, offset + totalBytes);
		totalBytes += 4;
		bufferLen = bufferLen - 4;
		if (2 > bufferLen)
			throw new GameException(
					"DemoServerInterface:AreaTreatCS Encode fail: buffer is too short");
		ProtocolCodec.encodeShort(buffer, wcenterX, offset + totalBytes);
		totalBytes += 2;
		bufferLen = bufferLen - 2;
		if (2 > bufferLen)
			throw new GameException(
					"DemoServerInterface:AreaTreatCS Encode fail: buffer is too short");
		ProtocolCodec.encodeShort(buffer, wcenterY, offset + totalBytes);
		totalBytes += 2;
		bufferLen = bufferLen - 2;
		return totalBytes;
	}

}
