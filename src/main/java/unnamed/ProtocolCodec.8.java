package unnamed;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static encoders and decoders for single messages. Each method takes a buffer, the bytes
 * available from the given offset, that offset, and a Hashtable of named fields. It returns the
 * bytes written or read, counted from the given offset rather than from the start of the buffer.
 */
public class ProtocolCodec {
	/**
	 * This reply carries only a string; the return value is the string's encoded length as
	 * reported by decodeStr.
	 */
	public static int decodeTeamUpMoveCaptainCSReply(byte[] decodeBuffer,
			int DecodeLen, int DecodeOffset, Hashtable params) {
		DecodeResult decodeResult = new DecodeResult();
		int decodeOffset = 0;
		String errorMsg = null;

		decodeResult = decodeStr(decodeBuffer, DecodeLen, DecodeOffset);
		errorMsg = decodeResult.value;
		decodeOffset = decodeOffset + decodeResult.consumed;

		params.put("errorMsg", errorMsg);

		return decodeOffset;
	}

	/**
	 * Writes memberID as 4 bytes at bufferOffset and returns 4. bufferLen is the space available
	 * from bufferOffset.
	 */
	public static int encodeTeamUpMoveCaptainCS(byte[] buffer, int bufferLen,
			int bufferOffset, Hashtable params) {
		int encodeOffset = 0;
		int memberID = ((Integer) params.get("memberID")).intValue();
		DecodeResult decodeResult = new DecodeResult();

		if (4 > bufferLen) {
			throw new GameException(
					"DemoServerInterface:TeamUpMoveCaptainCS Encode fail: buffer is too short");
		}
		encodeInt(buffer, memberID, bufferOffset);
		encodeOffset += 4;
		bufferLen -= 4;
		return encodeOffset;
	}

	/**
	 * Layout: the errorMsg string, then a count byte and that many TeamPlayer entries. The results
	 * are stored under "errorMsg" and "teamList".
	 */
	public static int decodeTeamUpMoveCaptainSC(byte[] decodeBuffer,
			int DecodeLen, int DecodeOffset, Hashtable params) {
		Vector vct = new Vector();
		DecodeResult decodeResult = new DecodeResult();
		int decodeOffset = 0;
		String retultMsg = null;
		byte count = 0;
		TeamPlayer value = null;

		decodeResult = decodeStr(decodeBuffer, DecodeLen, DecodeOffset);
		retultMsg = decodeResult.value;
		decodeOffset = decodeOffset + decodeResult.consumed;
		// DecodeLen shrinks with each field, so the list check below measures only what remains
		// after the string.
		DecodeLen = DecodeLen - decodeResult.consumed;

		// List Decode
		if (DecodeLen <= 0) {
			throw new GameException(
					"DemoServerInterface:TeamUpMoveCaptainSC Decode fail: buffer is too short");
		}
		// The element count is one signed byte, so a list holds at most 127 entries. A count byte
		// of 0x80 or more reads as negative, and the loop then decodes nothing.
		count = decodeBuffer[DecodeOffset + decodeOffset];
		decodeOffset++;
		DecodeLen--;
		vct.removeAllElements();
		for (int index = 0; index < count; index++) {
			value = new TeamPlayer();
			// Each element decoder gets the remaining length and the absolute position, and its
			// return value advances both. Elements must therefore be decoded in wire order, one
			// after the other.
			decodeResult.consumed = value.decode(decodeBuffer, DecodeLen,
					DecodeOffset + decodeOffset);
			vct.addElement(value);
			decodeOffset += decodeResult.consumed;
			DecodeLen -= decodeResult.consumed;
		}

		params.put("errorMsg", retultMsg);
		params.put("teamList", vct);

		return decodeOffset;
	}

	/**
	 * Three 4-byte ints in the order teamID, captainID, askForID: needs 12 bytes and returns 12.
	 */
	public static int encodeTeamUpAskForCS(byte[] buffer, int bufferLen,
			int bufferOffset, Hashtable params) {
		int encodeOffset = 0;
		int teamID = ((Integer) params.get("teamID")).intValue();
		int captainID = ((Integer) params.get("captainID")).intValue();
		int askForID = ((Integer) params.get("askForID")).intValue();
		DecodeResult decodeResult = new DecodeResult();

		if (4 > bufferLen) {
			throw new GameException(
					"DemoServerInterface:TeamUpAskForCS Encode fail: buffer is too short");
		}
		encodeInt(buffer, teamID, bufferOffset);
		encodeOffset += 4;
		bufferLen -= 4;
		// Each check compares against the space left after the fields already written, so a
		// 10-byte buffer fails here before captainID is written.
		if (4 > bufferLen) {
			throw new GameException(
					"DemoServerInterface:TeamUpAskForCS Encode fail: buffer is too short");
		}
		encodeInt(buffer, captainID, bufferOffset + encodeOffset);
		encodeOffset += 4;
		bufferLen -= 4;
		if (4 > bufferLen) {
			throw new GameException(
					"DemoServerInterface:TeamUpAskForCS Encode fail: buffer is too short");
		}
		encodeInt(buffer, askForID, bufferOffset + encodeOffset);
		encodeOffset += 4;
		bufferLen -= 4;
		return encodeOffset;
	}

	public static int decodeTeamUpAskForCSReply(byte[] decodeBuffer,
			int DecodeLen, int DecodeOffset, Hashtable params) {
		DecodeResult decodeResult = new DecodeResult();
		int decodeOffset = 0;
		String errorMsg = null;

		decodeResult = decodeStr(decodeBuffer, DecodeLen, DecodeOffset);
		errorMsg = decodeResult.value;
		decodeOffset = decodeOffset + decodeResult.consumed;

		params.put("errorMsg", errorMsg);

		return decodeOffset;
	}

	/**
	 * Layout: teamID, captainID and askForID at 4 bytes each, the nickname string, sex and level
	 * as 2-byte shorts, then race as a 4-byte int. The total is 20 plus the nickname's encoded
	 * length; a 9-byte nickname gives 29.
	 */
	public static int decodeTeamUpAskForNotifySC(byte[] decodeBuffer,
			int DecodeLen, int DecodeOffset, Hashtable params) {
		DecodeResult decodeResult = new DecodeResult();
		int decodeOffset = 0;
		int teamID = 0;
		int captainID = 0;
		int askForID = 0;
		String nickname = null;
		short sex = 0;
		short level = 0;
		int race = 0;

		// teamID
		if (4 > DecodeLen) {
			throw new GameException(
					"DemoServerInterface:TeamUpAskForNotifySC Decode fail: buffer is too short");
		}
		// The first field is read at DecodeOffset itself, because decodeOffset is still 0.
		teamID = decodeInt(decodeBuffer, DecodeOffset);
		decodeOffset += 4;
		DecodeLen -= 4;
		// captainID
		if (4 > DecodeLen) {
			throw new GameException(
					"DemoServerInterface:TeamUpAskForNotifySC Decode fail: buffer is too short");
		}
		captainID = decodeInt(decodeBuffer, DecodeOffset + decodeOffset);
		decodeOffset += 4;
		DecodeLen -= 4;
		// askForID
		if (4 > DecodeLen) {
			throw new GameException(
					"DemoServerInterface:TeamUpAskForNotifySC Decode fail: buffer is too short");
		}
		askForID = decodeInt(decodeBuffer, DecodeOffset + decodeOffset);
		decodeOffset += 4;
		DecodeLen -= 4;

		decodeResult = decodeStr(decodeBuffer, DecodeLen, DecodeOffset
				+ decodeOffset);
		nickname = decodeResult.value;
		decodeOffset = decodeOffset + decodeResult.consumed;
		DecodeLen = DecodeLen - decodeResult.consumed;

		// sex
		if (2 > DecodeLen) {
			throw new GameException(
					"DemoServerInterface:TeamUpAskForNotifySC Decode fail: buffer is too short");
		}
		sex = decodeShort(decodeBuffer, DecodeOffset + decodeOffset);
		decodeOffset += 2;
		DecodeLen -= 2;
		// level
		if (2 > DecodeLen) {
			throw new GameException(
					"DemoServerInterface:TeamUpAskForNotifySC Decode fail: buffer is too short");
		}
		level = decodeShort(decodeBuffer, DecodeOffset + decodeOffset);
		decodeOffset += 2;
		DecodeLen -= 2;
		// race
		if (4 > DecodeLen) {
			throw new GameException(
					"DemoServerInterface:TeamUpAskForNotifySC Decode fail: buffer is too short");
		}
		race = decodeInt(decodeBuffer, DecodeOffset + decodeOffset);
		decodeOffset += 4;
		DecodeLen -= 4;

		// Every number is boxed as Integer, whatever its wire width, so readers must cast all of
		// them to Integer. Hashtable rejects null values, so a null nickname would throw at its
		// put.
		params.put("teamID", new Integer(teamID));
		params.put("captainID", new Integer(captainID));
		params.put("askForID", new Integer(askForID));
		params.put("nickname", nickname);
		params.put("sex", new Integer(sex));
		params.put("level", new Integer(level));
		params.put("race", new Integer(race));

		return decodeOffset;
	}

	public static int encodeFriendAddByIDCS(byte[] buffer, int bufferLen,
			int bufferOffset, Hashtable params) {
		int encodeOffset = 0;
		// Callers must put the id under "otherID", as the black-book and friend-delete encoders
		// also expect, not under "otherCid".
		int otherCID = ((Integer) params.get("otherID")).intValue();
		DecodeResult decodeResult = new DecodeResult();

		if (4 > bufferLen) {
			throw new GameException(
					"DemoServerInterface:FriendAddByIDCS Encode fail: buffer is too short");
		}
		encodeInt(buffer, otherCID, bufferOffset);
		encodeOffset += 4;
		bufferLen -= 4;
		return encodeOffset;
	}

	public static int encodeFriendAddByNameCS(byte[] buffer, int bufferLen,
			int bufferOffset, Hashtable params) {
		int encodeOffset = 0;
		String nickName = ((String) params.get("nickName"));
		DecodeResult decodeResult = new DecodeResult();

		// Encoding, any length check and the byte count come entirely from encodeStr; this method
		// returns whatever it reports.
		decodeResult.consumed = ProtocolCodec.encodeStr(buffer, nickName, bufferLen,
				bufferOffset);

		encodeOffset = encodeOffset + decodeResult.consumed;

		return encodeOffset;
	}

	/**
	 * Layout: a count byte followed by that many Contact entries, stored under "vector", the same
	 * layout as FriendUpdateSC.
	 */
	public static int decodeBlackBookUpdateSC(byte[] decodeBuffer,
			int DecodeLen, int DecodeOffset, Hashtable params) {
		Vector vct = new Vector();
		DecodeResult decodeResult = new DecodeResult();
		int decodeOffset = 0;
		byte count = 0;
		Contact value = null;

		// List Decode
		if (DecodeLen <= 0) {
			throw new GameException(
					"DemoServerInterface:BlackBookUpdateSC Decode fail: buffer is too short");
		}
		// At most 127 contacts; a count byte of 0x80 or more yields an empty vector.
		count = decodeBuffer[DecodeOffset + decodeOffset];
		decodeOffset++;
		DecodeLen--;
		vct.removeAllElements();
		for (int index = 0; index < count; index++) {
			value = new Contact();
			decodeResult.consumed = value.decode(decodeBuffer, DecodeLen,
					DecodeOffset + decodeOffset);
			vct.addElement(value);
			decodeOffset += decodeResult.consumed;
			DecodeLen -= decodeResult.consumed;
		}

		params.put("vector", vct);

		return decodeOffset;
	}

	/**
	 * Layout: a flag byte, then a Contact, then the msg string. The Contact has no length test of
	 * its own here; its decode receives the remaining DecodeLen.
	 */
	public static int decodeBlackBookAddByIDSC(byte[] decodeBuffer,
			int DecodeLen, int DecodeOffset, Hashtable params) {
		Contact contact = new Contact();
		DecodeResult decodeResult = new DecodeResult();
		int decodeOffset = 0;
		byte mustRemoveFromFriend = 0;
		String msg = null;

		// mustRemoveFromFriend
		if (DecodeLen <= 0) {
			throw new GameException(
					"DemoServerInterface:BlackBookAddByIDSC Decode fail: buffer is too short");
		}
		mustRemoveFromFriend = decodeBuffer[DecodeOffset + decodeOffset];
		decodeOffset++;
		DecodeLen--;

		// contact
		decodeResult.consumed = contact.decode(decodeBuffer, DecodeLen,
				DecodeOffset + decodeOffset);
		decodeOffset += decodeResult.consumed;
		DecodeLen -= decodeResult.consumed;

		// msg
		decodeResult = decodeStr(decodeBuffer, DecodeLen, DecodeOffset
				+ decodeOffset);
		msg = decodeResult.value;
		decodeOffset = decodeOffset + decodeResult.consumed;
		DecodeLen = DecodeLen - decodeResult.consumed;

		// The raw flag byte is stored as a signed Integer, so values of 0x80 and above arrive
		// negative.
		params.put("mustRemoveFromFriend", new Integer(mustRemoveFromFriend));
		params.put("contact", contact);
		params.put("msg", msg);

		return decodeOffset;
	}

	public static int encodeBlackBookDeleteCS(byte[] buffer, int bufferLen,
			int bufferOffset, Hashtable params) {
		int encodeOffset = 0;
		int otherCID = ((Integer) params.get("otherID")).intValue();
		DecodeResult decodeResult = new DecodeResult();

		if (4 > bufferLen) {
			throw new GameException(
					"DemoServerInterface:BlackBookDeleteCS Encode fail: buffer is too short");
		}
		encodeInt(buffer, otherCID, bufferOffset);
		encodeOffset += 4;
		bufferLen -= 4;
		return encodeOffset;
	}

	/**
	 * Layout: otherID as 4 bytes, then the msg string; returns 4 plus the string's encoded length.
	 */
	public static int decodeBlackBookDeleteSC(byte[] decodeBuffer, int DecodeLen,
			int DecodeOffset, Hashtable params) {
		DecodeResult decodeResult = new DecodeResult();
		int decodeOffset = 0;
		int otherID = 0;
		String msg = null;

		// otherID
		if (4 > DecodeLen) {
			throw new GameException(
					"DemoServerInterface:BlackBookDeleteSC Decode fail: buffer is too short");
		}
		otherID = decodeInt(decodeBuffer, DecodeOffset);
		decodeOffset += 4;
		DecodeLen -= 4;

		// msg
		decodeResult = decodeStr(decodeBuffer, DecodeLen, DecodeOffset
				+ decodeOffset);
		msg = decodeResult.value;
		decodeOffset = decodeOffset + decodeResult.consumed;
		DecodeLen = DecodeLen - decodeResult.consumed;

		params.put("otherID", new Integer(otherID));
		params.put("msg", msg);

		return decodeOffset;
	}

	/**
	 * Same layout as BlackBookDeleteSC: otherID as 4 bytes, then msg.
	 */
	public static int decodeFriendDeleteSC(byte[] decodeBuffer, int DecodeLen,
			int DecodeOffset, Hashtable params) {
		DecodeResult decodeResult = new DecodeResult();
		int decodeOffset = 0;
		int otherID = 0;
		String msg = null;

		// otherID
		if (4 > DecodeLen) {
			throw new GameException(
					"DemoServerInterface:FriendDeleteSC Decode fail: buffer is too short");
		}
		otherID = decodeInt(decodeBuffer, DecodeOffset);
		decodeOffset += 4;
		DecodeLen -= 4;

		// msg
		decodeResult = decodeStr(decodeBuffer, DecodeLen, DecodeOffset
				+ decodeOffset);
		msg = decodeResult.value;
		decodeOffset = decodeOffset + decodeResult.consumed;
		DecodeLen = DecodeLen - decodeResult.consumed;

		params.put("otherID", new Integer(otherID));
		params.put("msg", msg);

		return decodeOffset;
	}

	public static int encodeFriendDeleteCS(byte[] buffer, int bufferLen,
			int bufferOffset, Hashtable params) {
		int encodeOffset = 0;
		int otherCID = ((Integer) params.get("otherID")).intValue();
		DecodeResult decodeResult = new DecodeResult();

		if (4 > bufferLen) {
			throw new GameException(
					"DemoServerInterface:FriendDeleteCS Encode fail: buffer is too short");
		}
		encodeInt(buffer, otherCID, bufferOffset);
		encodeOffset += 4;
		bufferLen -= 4;
		return encodeOffset;
	}

	public static int decodeFriendUpdateSC(byte[] decodeBuffer, int DecodeLen,
			int DecodeOffset, Hashtable params) {
		Vector vct = new Vector();
		DecodeResult decodeResult = new DecodeResult();
		int decodeOffset = 0;
		byte count = 0;
		Contact value = null;

		// List Decode
		if (DecodeLen <= 0) {
			throw new GameException(
					"DemoServerInterface:FriendUpdateSC Decode fail: buffer is too short");
		}
		// Same signed count as the black-book list, so at most 127 contacts are decoded.
		count = decodeBuffer[DecodeOffset + decodeOffset];
		decodeOffset++;
		DecodeLen--;
		vct.removeAllElements();
		for (int index = 0; index < count; index++) {
			value = new Contact();
			decodeResult.consumed = value.decode(decodeBuffer, DecodeLen,
					DecodeOffset + decodeOffset);
			vct.addElement(value);
			decodeOffset += decodeResult.consumed;
			DecodeLen -= decodeResult.consumed;
		}

		params.put("vector", vct);

		return decodeOffset;
	}

	/**
	 * Layout: otherCid as 4 bytes, then the result string.
	 */
	public static int decodeQueryPositionSC(byte[] decodeBuffer, int DecodeLen,
			int DecodeOffset, Hashtable params) {
		DecodeResult decodeResult = new DecodeResult();
		int decodeOffset = 0;
		int otherCid = 0;
		String resultMsg = null;

		// otherCid
		if (4 > DecodeLen) {
			throw new GameException(
					"DemoServerInterface:QueryPositionSC Decode fail: buffer is too short");
		}
		otherCid = decodeInt(decodeBuffer, DecodeOffset);
		decodeOffset += 4;
		DecodeLen -= 4;

		// ResultMsg
		decodeResult = decodeStr(decodeBuffer, DecodeLen, DecodeOffset
				+ decodeOffset);
		resultMsg = decodeResult.value;
		decodeOffset = decodeOffset + decodeResult.consumed;
		DecodeLen = DecodeLen - decodeResult.consumed;

		params.put("otherCid", new Integer(otherCid));
		params.put("resultMsg", resultMsg);

		return decodeOffset;
	}

	public static int encodeQueryPositionCS(byte[] buffer, int bufferLen,
			int bufferOffset, Hashtable params) {
		int encodeOffset = 0;
		// This encoder reads "otherCid", unlike the friend and black-book encoders, which read
		// "otherID".
		int otherCid = ((Integer) params.get("otherCid")).intValue();
		DecodeResult decodeResult = new DecodeResult();

		if (4 > bufferLen) {
			throw new GameException(
					"DemoServerInterface:QueryPositionCS Encode fail: buffer is too short");
		}
		encodeInt(buffer, otherCid, bufferOffset);
		encodeOffset += 4;
		bufferLen -= 4;
		return encodeOffset;
	}

	/**
	 * Same layout as the ID variant: flag byte, Contact, msg. The flag is stored under
	 * "mustRemoveFromBlackBook".
	 */
	public static int decodeFriendAddByNameSC(byte[] decodeBuffer,
			int DecodeLen, int DecodeOffset, Hashtable params) {
		Contact contact = new Contact();
		DecodeResult decodeResult = new DecodeResult();
		int decodeOffset = 0;
		byte mustRemoveFromBlackBook = 0;
		String msg = null;

		// mustRemoveFromBlackBook
		if (DecodeLen <= 0) {
			throw new GameException(
					"DemoServerInterface:FriendAddByNameSC Decode fail: buffer is too short");
		}
		mustRemoveFromBlackBook = decodeBuffer[DecodeOffset + decodeOffset];
		decodeOffset++;
		DecodeLen--;

		// contact
		decodeResult.consumed = contact.decode(decodeBuffer, DecodeLen, DecodeOffset
				+ decodeOffset);
		decodeOffset += decodeResult.consumed;
		DecodeLen -= decodeResult.consumed;

		// msg
		decodeResult = decodeStr(decodeBuffer, DecodeLen, DecodeOffset
				+ decodeOffset);
		msg = decodeResult.value;
		decodeOffset = decodeOffset + decodeResult.consumed;
		DecodeLen = DecodeLen - decodeResult.consumed;

		params.put("mustRemoveFromBlackBook",
				new Integer(mustRemoveFromBlackBook));
		params.put("contact", contact);
		params.put("msg", msg);

		return decodeOffset;
	}

	public static int decodeFriendAddByIDSC(byte[] decodeBuffer, int DecodeLen,
			int DecodeOffset, Hashtable params) {
		Contact contact = new Contact();
		DecodeResult decodeResult = new DecodeResult();
		int decodeOffset = 0;
		byte mustRemoveFromBlackBook = 0;
		String msg = null;

		// mustRemoveFromBlackBook
		if (DecodeLen <= 0) {
			throw new GameException(
					"DemoServerInterface:FriendAddByIDSC Decode fail: buffer is too short");
		}
		mustRemoveFromBlackBook = decodeBuffer[DecodeOffset + decodeOffset];
		decodeOffset++;
		DecodeLen--;

		// contact
		decodeResult.consumed = contact.decode(decodeBuffer, DecodeLen, DecodeOffset
				+ decodeOffset);
		decodeOffset += decodeResult.consumed;
		DecodeLen -= decodeResult.consumed;

		// msg
		decodeResult = decodeStr(decodeBuffer, DecodeLen, DecodeOffset
				+ decodeOffset);
		msg = decodeResult.value;
		decodeOffset = decodeOffset + decodeResult.consumed;
		DecodeLen = DecodeLen - decodeResult.consumed;

		params.put("mustRemoveFromBlackBook",
				new Integer(mustRemoveFromBlackBook));
		params.put("contact", contact);
		params.put("msg", msg);

		return decodeOffset;
	}

	public static int encodeBlackBookAddByIDCS(byte[] buffer, int bufferLen,
			int bufferOffset, Hashtable params) {
		int encodeOffset = 0;
		int otherCID = ((Integer) params.get("otherID")).intValue();
		DecodeResult decodeResult = new DecodeResult();

		if (4 > bufferLen) {
			throw new GameException(
					"DemoServerInterface:BlackBookAddByIDCS Encode fail: buffer is too short");
		}
		encodeInt(buffer, otherCID, bufferOffset);
		encodeOffset += 4;
		bufferLen -= 4;
		return encodeOffset;
	}

	/**
	 * Layout: otherCid as 4 bytes, a count byte with that many ServerItem entries, the nickName
	 * string, sex as 1 byte, level as 2 bytes, race as 1 byte. The fixed part is 9 bytes plus the
	 * list and the string.
	 */
	public static int decodeQuerySplayerInfoSC(byte[] decodeBuffer,
			int DecodeLen, int DecodeOffset, Hashtable params) {
		Vector vct = new Vector();
		DecodeResult decodeResult = new DecodeResult();
		int decodeOffset = 0;
		int otherCid = 0;
		byte count = 0;
		ServerItem serverItem = null;
		String nickName = null;
		byte sex = 0;
		short level = 0;
		byte race = 0;

		// otherCid
		if (4 > DecodeLen) {
			throw new GameException(
					"DemoServerInterface:QuerySplayerInfoSC Decode fail: buffer is too short");
		}
		otherCid = decodeInt(decodeBuffer, DecodeOffset);
		decodeOffset += 4;
		DecodeLen -= 4;
		// vector
		// List Decode
		if (DecodeLen <= 0) {
			throw new GameException(
					"DemoServerInterface:QuerySplayerInfoSC Decode fail: buffer is too short");
		}
		// Signed count as in the other lists: at most 127 ServerItem entries, and none when the
		// byte is 0x80 or above.
		count = decodeBuffer[DecodeOffset + decodeOffset];
		decodeOffset++;
		DecodeLen--;
		vct.removeAllElements();
		for (int index = 0; index < count; index++) {
			serverItem = new ServerItem();
			decodeResult.consumed = serverItem.decode(decodeBuffer, DecodeLen,
					DecodeOffset + decodeOffset);
			vct.addElement(serverItem);
			decodeOffset += decodeResult.consumed;
			DecodeLen -= decodeResult.consumed;
		}
		// nickName
		decodeResult = decodeStr(decodeBuffer, DecodeLen, DecodeOffset
				+ decodeOffset);
		nickName = decodeResult.value;
		decodeOffset = decodeOffset + decodeResult.consumed;
		DecodeLen = DecodeLen - decodeResult.consumed;

		// sex
		if (DecodeLen <= 0) {
			throw new GameException(
					"DemoServerInterface:QuerySplayerInfoSC Decode fail: buffer is too short");
		}
		// sex and race are single signed bytes here, so 0xFF is stored as Integer -1.
		sex = decodeBuffer[DecodeOffset + decodeOffset];
		decodeOffset++;
		DecodeLen--;
		// level
		if (2 > DecodeLen) {
			throw new GameException(
					"DemoServerInterface:QuerySplayerInfoSC Decode fail: buffer is too short");
		}
		level = decodeShort(decodeBuffer, DecodeOffset + decodeOffset);
		decodeOffset += 2;
		DecodeLen -= 2;
		// race
		if (DecodeLen <= 0) {
			throw new GameException(
					"DemoServerInterface:QuerySplayerInfoSC Decode fail: buffer is too short");
		}
		race = decodeBuffer[DecodeOffset + decodeOffset];
		decodeOffset++;
		DecodeLen--;

		params.put("otherCid", new Integer(otherCid));
		params.put("vector", vct);
		params.put("nickName", nickName);
		params.put("sex", new Integer(sex));
		params.put("level", new Integer(level));
		params.put("race", new Integer(race));

		return decodeOffset;
	}

	public static int encodeBlackBookAddByNameCS(byte[] buffer, int bufferLen,
			int bufferOffset, Hashtable params) {
		int encodeOffset = 0;
		String nickName = ((String) params.get("nickName"));
		DecodeResult decodeResult = new DecodeResult();

		decodeResult.consumed = ProtocolCodec.encodeStr(buffer, nickName, bufferLen,
				bufferOffset);

		encodeOffset = encodeOffset + decodeResult.consumed;

		return encodeOffset;
	}

	/**
	 * Same layout as BlackBookAddByIDSC; the flag is stored under "mustRemoveFromFriend".
	 */
	public static int decodeBlackBookAddByNameSC(byte[] decodeBuffer,
			int DecodeLen, int DecodeOffset, Hashtable params) {
		Contact contact = new Contact();
		DecodeResult decodeResult = new DecodeResult();
		int decodeOffset = 0;
		byte mustRemoveFromFriend = 0;
		String msg = null;

		// mustRemoveFromFriend
		if (DecodeLen <= 0) {
			throw new GameException(
					"DemoServerInterface:BlackBookAddByNameSC Decode fail: buffer is too short");
		}
		mustRemoveFromFriend = decodeBuffer[DecodeOffset + decodeOffset];
		decodeOffset++;
		DecodeLen--;

		// contact
		decodeResult.consumed = contact.decode(decodeBuffer, DecodeLen, DecodeOffset
				+ decodeOffset);
		decodeOffset += decodeResult.consumed;
		DecodeLen -= decodeResult.consumed;

		// msg
		decodeResult = decodeStr(decodeBuffer, DecodeLen, DecodeOffset
				+ decodeOffset);
		msg = decodeResult.value;
		decodeOffset = decodeOffset + decodeResult.consumed;
		DecodeLen = DecodeLen - decodeResult.consumed;

		params.put("mustRemoveFromFriend",
				new Integer(mustRemoveFromFriend));
		params.put("contact", contact);
		params.put("msg", msg);

		return decodeOffset;
	}

	/**
	 * Layout: otherCid as 4 bytes, type as one signed byte, then resultMsg. The total is 5 plus
	 * the string length.
	 */
	public static int decodeFriendOffOnLineSC(byte[] decodeBuffer,
			int DecodeLen, int DecodeOffset, Hashtable params) {
		DecodeResult decodeResult = new DecodeResult();
		int decodeOffset = 0;
		int otherCid = 0;
		byte type = 0;
		String resultMsg = null;

		// otherCid
		if (4 > DecodeLen) {
			throw new GameException(
					"DemoServerInterface:FriendOffOnLineSC Decode fail: buffer is too short");
		}
		otherCid = decodeInt(decodeBuffer, DecodeOffset);
		decodeOffset += 4;
		DecodeLen -= 4;

		// type
		if (DecodeLen <= 0) {
			throw new GameException(
					"DemoServerInterface:FriendOffOnLineSC Decode fail: buffer is too short");
		}
		type = decodeBuffer[DecodeOffset + decodeOffset];
		decodeOffset++;
		DecodeLen--;

		// ResultMsg
		decodeResult = decodeStr(decodeBuffer, DecodeLen, DecodeOffset
				+ decodeOffset);
		resultMsg = decodeResult.value;
		decodeOffset = decodeOffset + decodeResult.consumed;
		DecodeLen = DecodeLen - decodeResult.consumed;

		params.put("otherCid", new Integer(otherCid));
		// type is widened from a signed byte, so 0xFF arrives as -1.
		params.put("type", new Integer(type));
		params.put("resultMsg", resultMsg);

		return decodeOffset;
	}

	public static int encodeQuerySplayerInfoCS(byte[] buffer, int bufferLen,
			int bufferOffset, Hashtable params) {
		int encodeOffset = 0;
		int otherCid = ((Integer) params.get("otherCid")).intValue();
		DecodeResult decodeResult = new DecodeResult();

		if (4 > bufferLen) {
			throw new GameException(
					"DemoServerInterface:QuerySplayerInfoCS Encode fail: buffer is too short");
		}
		encodeInt(buffer, otherCid, bufferOffset);
		encodeOffset += 4;
		bufferLen -= 4;
		return encodeOffset;
	}

	public static int encodeTPrivacyCS(byte[] buffer, int bufferLen,
			int bufferOffset, Hashtable params) {
		int encodeOffset = 0;

		String sendtNickName = ((String) params.get("sendtNickName"));
		String msg = ((String) params.get("msg"));
		// "label" must hold a Long; an Integer under that key fails the cast with
		// ClassCastException. A missing key ends in NullPointerException on unboxing, as with
		// every params lookup here.
		long label = ((Long) params.get("label")).longValue();
		// byteValue keeps only the low 8 bits of the Integer, so 300 is sent as 44 and 200 as -56.
		byte insertIndex = ((Integer) params.get("insertIndex")).byteValue();
		byte labelType = ((Integer) params.get("labelType")).byteValue();
		DecodeResult decodeResult = new DecodeResult();

		// sendtNickName

		decodeResult.consumed = ProtocolCodec.encodeStr(buffer, sendtNickName, bufferLen,
				bufferOffset);

		encodeOffset = encodeOffset + decodeResult.consumed;
		// This encoder advances bufferOffset itself, so later writes use bufferOffset alone.
		// Adding encodeOffset as well, as the fixed-size encoders do, would skip bytes.
		bufferOffset += decodeResult.consumed;
		bufferLen = bufferLen - decodeResult.consumed;

		// msg

		decodeResult.consumed = ProtocolCodec.encodeStr(buffer, msg, bufferLen,
				bufferOffset);

		encodeOffset = encodeOffset + decodeResult.consumed;
		bufferOffset += decodeResult.consumed;
		bufferLen = bufferLen - decodeResult.consumed;

		// After the two strings come an 8-byte label, then insertIndex and labelType at one byte
		// each. The method returns the two string lengths plus 10; strings of 6 and 12 encoded
		// bytes give 28.
		if (8 > bufferLen) {
			throw new GameException(
					"DemoServerInterface:TPrivacyCS Encode fail: buffer is too short");
		}
		encodeLong(buffer, label, bufferOffset);
		bufferOffset += 8;
		encodeOffset += 8;
		bufferLen -= 8;
		// One byte must remain for insertIndex, so at least 2 bytes must be left after the label
		// for the method to finish.
		if (bufferLen <= 0) {
			throw new GameException(
					"DemoServerInterface:TPrivacyCS Encode fail: buffer is too short");
		}
		buffer[bufferOffset++] = insertIndex;
		encodeOffset++;
		// The decrement comes before the test, so after insertIndex at least one byte must still
		// remain for labelType. A buffer exactly one byte short throws here, before anything is
		// written at that position.
		if (--bufferLen <= 0) {
			throw new GameException(
					"DemoServerInterface:TPrivacyCS Encode fail: buffer is too short");
		}
		buffer[bufferOffset] = labelType;
		encodeOffset++;
		return encodeOffset;
	}

	/**
	 * Same layout as TPrivacyCS without the nickname: msg, an 8-byte label, insertIndex,
	 * labelType. It returns the msg length plus 10.
	 */
	public static int encodeTTeamCS(byte[] buffer, int bufferLen,
			int bufferOffset, Hashtable params) {
		int encodeOffset = 0;

		String msg = ((String) params.get("msg"));
		long label = ((Long) params.get("label")).longValue();
		byte insertIndex = ((Integer) params.get("insertIndex")).byteValue();
		// As in TPrivacyCS, only the low 8 bits of each Integer are sent.
		byte labelType = ((Integer) params.get("labelType")).byteValue();
		DecodeResult decodeResult = new DecodeResult();

		// msg

		decodeResult.consumed = ProtocolCodec.encodeStr(buffer, msg, bufferLen,
				bufferOffset);

		encodeOffset = encodeOffset + decodeResult.consumed;
		bufferOffset += decodeResult.consumed;
		bufferLen = bufferLen - decodeResult.consumed;

		if (8 > bufferLen) {
			throw new GameException(
					"DemoServerInterface:TTeamCS Encode fail: buffer is too short");
		}
		encodeLong(buffer, label, bufferOffset);
		bufferOffset += 8;
		encodeOffset += 8;
		bufferLen -= 8;
		if (bufferLen <= 0) {
			throw new GameException(
					"DemoServerInterface:TTeamCS Encode fail: buffer is too short");
		}
		buffer[bufferOffset++] = insertIndex;
		encodeOffset++;
		// The pre-decrement requires one byte left for labelType after insertIndex is written.
		if (--bufferLen <= 0) {
			throw new GameException(
					"DemoServerInterface:TTeamCS Encode fail: buffer is too short");
		}
		buffer[bufferOffset] = labelType;
		encodeOffset++;
		return encodeOffset;
	}

	/**
	 * Same layout and checks as TTeamCS: msg, 8-byte label, two single bytes.
	 */
	public static int encodeTRaceCS(byte[] buffer, int bufferLen,
			int bufferOffset, Hashtable params) {
		int encodeOffset = 0;

		String msg = ((String) params.get("msg"));
		long label = ((Long) params.get("label")).longValue();
		byte insertIndex = ((Integer) params.get("insertIndex")).byteValue();
		byte labelType = ((Integer) params.get("labelType")).byteValue();
		DecodeResult decodeResult = new DecodeResult();

		// msg

		decodeResult.consumed = ProtocolCodec.encodeStr(buffer, msg, bufferLen,
				bufferOffset);

		encodeOffset = encodeOffset + decodeResult.consumed;
		bufferOffset += decodeResult.consumed;
		bufferLen = bufferLen - decodeResult.consumed;

		if (8 > bufferLen) {
			throw new GameException(
					"DemoServerInterface:TRaceCS Encode fail: buffer is too short");
		}
		encodeLong(buffer, label, bufferOffset);
		bufferOffset += 8;
		encodeOffset += 8;
		bufferLen -= 8;
		if (bufferLen <= 0) {
			throw new GameException(
					"DemoServerInterface:TRaceCS Encode fail: buffer is too short");
		}
		buffer[bufferOffset++] = insertIndex;
		encodeOffset++;
		if (--bufferLen <= 0) {
			throw new GameException(
					"DemoServerInterface:TRaceCS Encode fail: buffer is too short");
		}
		buffer[bufferOffset] = labelType;
		encodeOffset++;
		return encodeOffset;
	}

	/**
	 * Same layout and checks as TTeamCS: msg, 8-byte label, two single bytes.
	 */
	public static int encodeTWorldCS(byte[] buffer, int bufferLen,
			int bufferOffset, Hashtable params) {
		int encodeOffset = 0;

		String msg = ((String) params.get("msg"));
		long label = ((Long) params.get("label")).longValue();
		byte insertIndex = ((Integer) params.get("insertIndex")).byteValue();
		byte labelType = ((Integer) params.get("labelType")).byteValue();
		DecodeResult decodeResult = new DecodeResult();

		// msg

		decodeResult.consumed = ProtocolCodec.encodeStr(buffer, msg, bufferLen,
				bufferOffset);

		encodeOffset = encodeOffset + decodeResult.consumed;
		bufferOffset += decodeResult.consumed;
		bufferLen = bufferLen - decodeResult.consumed;

		if (8 > bufferLen) {
			throw new GameException(
					"DemoServerInterface:TWorldCS Encode fail: buffer is too short");
		}
		encodeLong(buffer, label, bufferOffset);
		bufferOffset += 8;
		encodeOffset += 8;
		bufferLen -= 8;
		if (bufferLen <= 0) {
			throw new GameException(
					"DemoServerInterface:TWorldCS Encode fail: buffer is too short");
		}
		buffer[bufferOffset++] = insertIndex;
		encodeOffset++;
		if (--bufferLen <= 0) {
			throw new GameException(
					"DemoServerInterface:TWorldCS Encode fail: buffer is too short");
		}
		buffer[bufferOffset] = labelType;
		encodeOffset++;
		return encodeOffset;
	}

	/**
	 * Same layout and checks as TTeamCS: msg, 8-byte label, two single bytes.
	 */
	public static int encodeTSceneCS(byte[] buffer, int bufferLen,
			int bufferOffset, Hashtable params) {
		int encodeOffset = 0;

		String msg = ((String) params.get("msg"));
		long label = ((Long) params.get("label")).longValue();
		byte insertIndex = ((Integer) params.get("insertIndex")).byteValue();
		byte labelType = ((Integer) params.get("labelType")).byteValue();
		DecodeResult decodeResult = new DecodeResult();

		// msg

		decodeResult.consumed = ProtocolCodec.encodeStr(buffer, msg, bufferLen,
				bufferOffset);

		encodeOffset = encodeOffset + decodeResult.consumed;
		bufferOffset += decodeResult.consumed;
		bufferLen = bufferLen - decodeResult.consumed;

		if (8 > bufferLen) {
			throw new GameException(
					"DemoServerInterface:TSceneCS Encode fail: buffer is too short");
		}
		encodeLong(buffer, label, bufferOffset);
		bufferOffset += 8;
		encodeOffset += 8;
		bufferLen -= 8;
		if (bufferLen <= 0) {
			throw new GameException(
					"DemoServerInterface:TSceneCS Encode fail: buffer is too short");
		}
		buffer[bufferOffset++] = insertIndex;
		encodeOffset++;
		if (--bufferLen <= 0) {
			throw new GameException(
					"DemoServerInterface:TSceneCS Encode fail: buffer is too short");
		}
		buffer[bufferOffset] = labelType;
		encodeOffset++;
		return encodeOffset;
	}

}
