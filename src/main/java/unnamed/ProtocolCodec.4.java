package unnamed;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static codec for one message set. Each decode method reads fields in a fixed wire order from
 * byInBuf starting at iOffset, stores them in htParams and returns the bytes consumed, not an
 * absolute offset. Each encode method writes into byteBuf starting at iOffset and returns the
 * bytes written.
 */
public class ProtocolCodec{

	/**
	 * The whole body is one string. There is no length check here, so bounds depend entirely on
	 * decodeStr. The return value is exactly what decodeStr reports as consumed.
	 */
	public static int decodeMessage(byte []byInBuf,int iAvailInputLength, int iOffset ,Hashtable htParams)
	{
		DecodeResult rstValue= new DecodeResult();
		int iConsumedOut = 0;
		String strMessage;

		rstValue=decodeStr( byInBuf, iAvailInputLength, iOffset + iConsumedOut);
		strMessage = rstValue.value;
		iConsumedOut += rstValue.consumed;

		// Hashtable rejects null values, so a null string from decodeStr would throw at this put.
		htParams.put("msg",strMessage);
		return iConsumedOut;
	}

	/**
	 * Layout: one count byte, then that many ServerItemInfo records back to back. Two records of 6
	 * bytes each return 1 + 12 = 13.
	 */
	public static int decodeDropNotify(byte []byInBuf,int iAvailInputLength, int iOffset ,Hashtable htParams)
	{
		Vector vecItemList = new Vector();
		DecodeResult rstValue;
		ServerItemInfo stElm;
		int iElmLen = 0;
		int iConsumedOut = 0;
		int cnt = 0;

		
		rstValue = new DecodeResult();

		{
			if (iAvailInputLength <= 0)
				throw new GameException("DemoServerInterface:DropNotifySC "+"Decode fail: buffer is too short");

			// The count is one signed Java byte, so counts of 0 to 127 are usable. A byte of 0x80
			// or above reads as negative and the loop below decodes no records.
			cnt = byInBuf[iOffset + iConsumedOut];
			iConsumedOut += 1;
			iAvailInputLength -= 1;

			vecItemList.removeAllElements();
			for (int i = 0; i < cnt; i++)
			{
				stElm = new ServerItemInfo();
				// Bounds checks inside a record are left to the record's own decode. This method
				// checks only the count byte. Each record gets the remaining length and its
				// absolute offset.
				rstValue.consumed = stElm.decode(byInBuf, iAvailInputLength, iOffset + iConsumedOut);
				vecItemList.addElement(stElm);

				// The cursor moves by the length the record reports, so the next record starts
				// right after it. The bytes after the list depend on every record length being
				// exact.
				iElmLen = rstValue.consumed;
				iConsumedOut += iElmLen;
				iAvailInputLength -= iElmLen;
			}
		}

		// htParams is written only after every record has decoded. A GameException from a short
		// buffer therefore leaves the caller's table unchanged.
		htParams.put("itemList",vecItemList);
		return iConsumedOut;
	}
	
	/**
	 * Same layout as decodeDropNotify, with DemoServerPacket records stored under
	 * "assignItemList".
	 */
	public static int decodeAssignItemNotify(byte []byInBuf,int iAvailInputLength, int iOffset ,Hashtable htParams)
	{
		Vector vecAssignItemList = new Vector();
		DecodeResult rstValue;
		 DemoServerPacket stElm;
		int iElmLen = 0;
		int iConsumedOut = 0;
		int cnt = 0;

		
		rstValue = new DecodeResult();

		{
			if (iAvailInputLength <= 0)
				throw new GameException("DemoServerInterface:AssignItemNotifySC "+"Decode fail: buffer is too short");

			cnt = byInBuf[iOffset + iConsumedOut];
			iConsumedOut += 1;
			iAvailInputLength -= 1;

			vecAssignItemList.removeAllElements();
			for (int i = 0; i < cnt; i++)
			{
				stElm = new DemoServerPacket();
				rstValue.consumed = stElm.decode(byInBuf, iAvailInputLength, iOffset + iConsumedOut);
				vecAssignItemList.addElement(stElm);

				iElmLen = rstValue.consumed;
				iConsumedOut += iElmLen;
				iAvailInputLength -= iElmLen;
			}
		}

		htParams.put("assignItemList",vecAssignItemList);
		return iConsumedOut;
	}
	
	/**
	 * Layout: one count byte, then MountInfo records, then three single bytes for curSize, maxSize
	 * and criticalSatiety. The trailing bytes start wherever the last record ends, so their order
	 * must match the sender.
	 */
	public static int decodeGetMountList(byte[] byInBuf, int iAvailInputLength, int iOffset, Hashtable htParams)
	{
		Vector vecMountList = new Vector();
		DecodeResult rstValue;
		MountInfo stElm;
		int iElmLen = 0;
		int iConsumedOut = 0;
		int cnt = 0;
		int value = 0;
		int curSize = 0;
		int maxSize = 0;
		int criticalSatiety = 0;

		
		rstValue = new DecodeResult();

		{
			if (iAvailInputLength <= 0)
				throw new GameException("DemoServerInterface:GetMountListSC "+"Decode fail: buffer is too short");

			cnt = byInBuf[iOffset + iConsumedOut];
			iConsumedOut += 1;
			iAvailInputLength -= 1;

			vecMountList.removeAllElements();
			for (int i = 0; i < cnt; i++)
			{
				stElm = new MountInfo();
				rstValue.consumed = stElm.decode(byInBuf, iAvailInputLength, iOffset + iConsumedOut);
				vecMountList.addElement(stElm);

				iElmLen = rstValue.consumed;
				iConsumedOut += iElmLen;
				iAvailInputLength -= iElmLen;
			}
		}

		// Decode field: curSize
		if (iAvailInputLength <= 0)
			throw new GameException("DemoServerInterface:GetMountListSC "+"Decode fail: buffer is too short");

		// Single-byte fields are sign-extended. A byte of 0xFF gives -1, so only 0 to 127 come out
		// as positive.
		value = byInBuf[iOffset + iConsumedOut];
		curSize = value;
		iConsumedOut++;
		iAvailInputLength--;

		// Decode field: maxSize
		if (iAvailInputLength <= 0)
			throw new GameException("DemoServerInterface:GetMountListSC "+"Decode fail: buffer is too short");

		value = byInBuf[iOffset + iConsumedOut];
		maxSize = value;
		iConsumedOut++;
		iAvailInputLength--;

		// Decode field: criticalSatiety
		if (iAvailInputLength <= 0)
			throw new GameException("DemoServerInterface:GetMountListSC "+"Decode fail: buffer is too short");

		value = byInBuf[iOffset + iConsumedOut];
		criticalSatiety = value;
		iConsumedOut++;
		iAvailInputLength--;

		htParams.put("list",vecMountList);
		// Every trailing field is checked before it is read, so a buffer that ends right after the
		// list throws instead of reading past it.
		htParams.put("curSize",new Integer(curSize));
		htParams.put("maxSize",new Integer(maxSize));
		htParams.put("criticalSatiety",new Integer(criticalSatiety));

		return iConsumedOut;
	}
	
	/**
	 * Unlike the other list messages, a 4-byte mountID comes before the count byte.
	 */
	public static int decodeGetMountEquip(byte []byInBuf,int iAvailInputLength, int iOffset ,Hashtable htParams)
	{
		Vector vecEquip = new Vector();
		DecodeResult rstValue;
		MountEquipInfo stElm;
		int iElmLen = 0;
		int iConsumedOut = 0;
		int cnt = 0;
		int mountID = 0;

		
		rstValue = new DecodeResult();

		{
			// An int needs 4 bytes, so this check is 4 > length rather than length <= 0.
			if (4 > iAvailInputLength)
				throw new GameException("DemoServerInterface:GetMountEquipSC "+"Decode fail: buffer is too short");

			mountID = decodeInt(byInBuf, iOffset + iConsumedOut);
			iConsumedOut += 4;
			iAvailInputLength -= 4;
		}

		{
			if (iAvailInputLength <= 0)
				throw new GameException("DemoServerInterface:GetMountEquipSC "+"Decode fail: buffer is too short");

			cnt = byInBuf[iOffset + iConsumedOut];
			iConsumedOut += 1;
			iAvailInputLength -= 1;

			vecEquip.removeAllElements();
			for (int i = 0; i < cnt; i++)
			{
				stElm = new MountEquipInfo();
				rstValue.consumed = stElm.decode(byInBuf, iAvailInputLength, iOffset + iConsumedOut);
				vecEquip.addElement(stElm);

				iElmLen = rstValue.consumed;
				iConsumedOut += iElmLen;
				iAvailInputLength -= iElmLen;
			}
		}

		htParams.put("mountID",new Integer(mountID));
		htParams.put("equips",vecEquip);

		return iConsumedOut;
	}
	
	/**
	 * The trailing size byte is a separate field from the count byte. It is not checked against
	 * the number of records.
	 */
	public static int decodeGetMountItemList(byte []byInBuf,int iAvailInputLength, int iOffset ,Hashtable htParams)
	{
		Vector vecList = new Vector();
		DecodeResult rstValue;
		MountEquipInfo stElm;
		int iElmLen = 0;
		int iConsumedOut = 0;
		int cnt = 0;
		int size = 0;

		
		rstValue = new DecodeResult();

		{
			if (iAvailInputLength <= 0)
				throw new GameException("DemoServerInterface:GetMountItemListSC "+"Decode fail: buffer is too short");

			cnt = byInBuf[iOffset + iConsumedOut];
			iConsumedOut += 1;
			iAvailInputLength -= 1;

			vecList.removeAllElements();
			for (int i = 0; i < cnt; i++)
			{
				stElm = new MountEquipInfo();
				rstValue.consumed = stElm.decode(byInBuf, iAvailInputLength, iOffset + iConsumedOut);
				vecList.addElement(stElm);

				iElmLen = rstValue.consumed;
				iConsumedOut += iElmLen;
				iAvailInputLength -= iElmLen;
			}
		}

		if (iAvailInputLength <= 0)
			throw new GameException("DemoServerInterface:GetMountItemListSC "+"Decode fail: buffer is too short");

		size = byInBuf[iOffset + iConsumedOut];
		iConsumedOut += 1;
		iAvailInputLength -= 1;

		htParams.put("list",vecList);
		htParams.put("size",new Integer(size));

		return iConsumedOut;
	}
	
	/**
	 * Fixed 5 bytes: a 4-byte cid, then one speed byte. The speed is stored under "speed", not the
	 * "speedOfPlayer" key the other messages use.
	 */
	public static int decodeUpdateSpeed(byte []byInBuf,int iAvailInputLength, int iOffset ,Hashtable htParams)
	{
		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;
		int cid;
		int speedOfPlayer;

		if (4 > iAvailInputLength)
			throw new GameException("DemoServerInterface:UpdateSpeedSC "+"Decode fail: buffer is too short");

		cid = decodeInt(byInBuf, iOffset + iConsumedOut);
		iConsumedOut += 4;
		iAvailInputLength -= 4;

		if (iAvailInputLength <= 0)
			throw new GameException("DemoServerInterface:UpdateSpeedSC "+"Decode fail: buffer is too short");

		speedOfPlayer = byInBuf[iOffset + iConsumedOut];
		iConsumedOut++;
		iAvailInputLength--;

		htParams.put("cid",new Integer(cid));
		htParams.put("speed",new Integer(speedOfPlayer));

		return iConsumedOut;
	}
	
	/**
	 * Layout: a 4-byte mountID, one MountEquipInfo record, a status byte and a speed byte. The
	 * minimum size is 6 bytes plus the record.
	 */
	public static int decodeChangeMountEquip(byte [] byInBuf, int iAvailInputLength, int iOffset, Hashtable htParams)
	{
		MountEquipInfo stEquip = new MountEquipInfo();
		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;

		int mountID;
		int value = 0;
		int status;
		int speedOfPlayer;

		// Decode field: mountID
		if (4 > iAvailInputLength)
			throw new GameException("DemoServerInterface:ChangeMountEquipSC "+"Decode fail: buffer is too short");

		value = decodeInt(byInBuf, iOffset + iConsumedOut);
		mountID = value;
		iConsumedOut += 4;
		iAvailInputLength -= 4;

		// Decode field: equip
		rstValue.consumed = stEquip.decode( byInBuf, iAvailInputLength,iOffset+iConsumedOut);
		// The record decode has no length check ahead of it. The cursor and remaining length move
		// by whatever the record reports.
		iConsumedOut += rstValue.consumed;
		iAvailInputLength -= rstValue.consumed;

		// Decode field: status
		if (iAvailInputLength <= 0)
			throw new GameException("DemoServerInterface:ChangeMountEquipSC "+"Decode fail: buffer is too short");

		value = byInBuf[iOffset + iConsumedOut];
		status = value;
		iConsumedOut++;
		iAvailInputLength--;

		// Decode field: speedOfPlayer
		if (iAvailInputLength <= 0)
			throw new GameException("DemoServerInterface:ChangeMountEquipSC "+"Decode fail: buffer is too short");

		value = byInBuf[iOffset + iConsumedOut];
		speedOfPlayer = value;
		iConsumedOut++;
		iAvailInputLength--;

		htParams.put("mountID",new Integer(mountID));
		htParams.put("equip",stEquip);
		htParams.put("status",new Integer(status));
		htParams.put("speedOfPlayer",new Integer(speedOfPlayer));

		return iConsumedOut;
	}
	
	/**
	 * Fixed 10 bytes: mountID (4), resID (4), status (1), speedOfPlayer (1).
	 */
	public static int decodeEquipMountFood(byte [] byInBuf, int iAvailInputLength, int iOffset, Hashtable htParams)
	{
		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;
		int mountID;
		int resID;
		int value = 0;
		int status;
		int speedOfPlayer;

		if (4 > iAvailInputLength)
			throw new GameException("DemoServerInterface:EquipMountFoodSC "+"Decode fail: buffer is too short");

		mountID = decodeInt(byInBuf, iOffset + iConsumedOut);
		iConsumedOut += 4;
		iAvailInputLength -= 4;

		if (4 > iAvailInputLength)
			throw new GameException("DemoServerInterface:EquipMountFoodSC "+"Decode fail: buffer is too short");

		resID = decodeInt(byInBuf, iOffset + iConsumedOut);
		iConsumedOut += 4;
		iAvailInputLength -= 4;

		if (iAvailInputLength <= 0)
			throw new GameException("DemoServerInterface:EquipMountFoodSC "+"Decode fail: buffer is too short");

		value = byInBuf[iOffset + iConsumedOut];
		status = value;
		iConsumedOut++;
		iAvailInputLength--;

		if (iAvailInputLength <= 0)
			throw new GameException("DemoServerInterface:EquipMountFoodSC "+"Decode fail: buffer is too short");

		value = byInBuf[iOffset + iConsumedOut];
		speedOfPlayer = value;
		iConsumedOut++;
		iAvailInputLength--;

		htParams.put("mountID",new Integer(mountID));
		htParams.put("resID",new Integer(resID));
		htParams.put("status",new Integer(status));
		htParams.put("speedOfPlayer",new Integer(speedOfPlayer));

		return iConsumedOut;
	}

	/**
	 * Fixed 7 bytes: mountID (4), then resType, status and speedOfPlayer at one signed byte each.
	 */
	public static int decodeUnloadMountEquip(byte [] byInBuf, int iAvailInputLength, int iOffset, Hashtable htParams)
	{
		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;
		int mountID;
		int resType;
		int value = 0;
		int status;
		int speedOfPlayer;

		if (4 > iAvailInputLength)
			throw new GameException("DemoServerInterface:UnloadMountEquipSC "+"Decode fail: buffer is too short");

		mountID = decodeInt(byInBuf, iOffset + iConsumedOut);
		iConsumedOut += 4;
		iAvailInputLength -= 4;

		if (iAvailInputLength <= 0)
			throw new GameException("DemoServerInterface:UnloadMountEquipSC "+"Decode fail: buffer is too short");

		value = byInBuf[iOffset + iConsumedOut];
		resType = value;
		iConsumedOut++;
		iAvailInputLength--;

		if (iAvailInputLength <= 0)
			throw new GameException("DemoServerInterface:UnloadMountEquipSC "+"Decode fail: buffer is too short");

		value = byInBuf[iOffset + iConsumedOut];
		status = value;
		iConsumedOut++;
		iAvailInputLength--;

		if (iAvailInputLength <= 0)
			throw new GameException("DemoServerInterface:UnloadMountEquipSC "+"Decode fail: buffer is too short");

		value = byInBuf[iOffset + iConsumedOut];
		speedOfPlayer = value;
		iConsumedOut++;
		iAvailInputLength--;

		htParams.put("mountID",new Integer(mountID));
		htParams.put("resType",new Integer(resType));
		htParams.put("status",new Integer(status));
		htParams.put("speedOfPlayer",new Integer(speedOfPlayer));

		return iConsumedOut;
	}
	
		/**
		 * Fixed 4 bytes. Any bytes after mountID are left for the caller.
		 */
		public static int decodeUnloadMountFood(byte [] byInBuf, int iAvailInputLength, int iOffset, Hashtable htParams)
	{
		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;
		int mountID;

		// Decode field: mountID
		if (4 > iAvailInputLength)
			throw new GameException("DemoServerInterface:UnloadMountFoodSC "+"Decode fail: buffer is too short");

		mountID = decodeInt(byInBuf, iOffset + iConsumedOut);
		iConsumedOut += 4;
		iAvailInputLength -= 4;

		htParams.put("mountID",new Integer(mountID));

		return iConsumedOut;
	}

		/**
		 * The key must be present and hold an Integer. A missing key throws NullPointerException
		 * and another type throws ClassCastException. Both happen before any byte is written.
		 * Writes 4 bytes.
		 */
		public static int encodeUnloadMountFood(byte [] byteBuf, int iBufferSize, int iOffset, Hashtable htParams)
	{
		int mountID;

		mountID = ((Integer) htParams.get("mountID")).intValue();

		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;

		// Encode message: mountID
		if (4 > iBufferSize - iConsumedOut)
			throw new GameException("DemoServerInterface:" + "UnloadMountFoodCS Encode fail: buffer is too short");

		// iConsumedOut is still 0, so the check above amounts to needing 4 bytes of iBufferSize.
		encodeInt(byteBuf, mountID,iOffset + iConsumedOut);
		iConsumedOut += 4;
		return iConsumedOut;
	}

		/**
		 * Writes 9 bytes: mountID (4), resID (4), location (1). These are the first three fields
		 * decodeFeed reads back. All three keys are read before anything is written.
		 */
		public static int encodeFeed(byte [] byteBuf, int iBufferSize, int iOffset, Hashtable htParams)
	{
		int mountID;
		int resID;
		int location;
		int value = 0;

		mountID = ((Integer) htParams.get("mountID")).intValue();
		resID = ((Integer) htParams.get("resID")).intValue();
		location = ((Integer) htParams.get("location")).intValue();

		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;

		// Encode message: mountID
		if (4 > iBufferSize - iConsumedOut)
			throw new GameException("DemoServerInterface:" + "FeedCS Encode fail: buffer is too short");

		encodeInt(byteBuf, mountID,iOffset + iConsumedOut);
		iConsumedOut += 4;

		// Encode message: resID
		if (4 > iBufferSize - iConsumedOut)
			throw new GameException("DemoServerInterface:" + "FeedCS Encode fail: buffer is too short");

		// If this check fails, mountID has already been written to byteBuf. A failed encode can
		// leave a partly filled buffer.
		encodeInt(byteBuf, resID,iOffset + iConsumedOut);
		iConsumedOut += 4;

		// Encode message: location
		if (1 > iBufferSize - iConsumedOut)
			throw new GameException("DemoServerInterface:" + "FeedCS Encode fail: buffer is too short");

		value = location;
		// The cast keeps only the low 8 bits. A location of 300 (0x12C) is sent as 44, and 200 is
		// sent as 0xC8, which decodeFeed reads back as -56.
		byteBuf[iOffset + iConsumedOut] = (byte)value;
		iConsumedOut += 1;
		return iConsumedOut;
	}

	/**
	 * Fixed 13 bytes: mountID (4), resID (4), location (1), remainNum (2), status (1),
	 * speedOfPlayer (1).
	 */
	public static int decodeFeed(byte [] byInBuf, int iAvailInputLength, int iOffset, Hashtable htParams)
	{
		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;

		int mountID;
		int resID;
		int location;
		short remainNum = 0;
		int value = 0;
		int status;
		int speedOfPlayer;

		// Decode field: mountID
		if (4 > iAvailInputLength)
			throw new GameException("DemoServerInterface:FeedSC "+"Decode fail: buffer is too short");

		value = decodeInt(byInBuf, iOffset + iConsumedOut);
		mountID = value;
		iConsumedOut += 4;
		iAvailInputLength -= 4;

		// Decode field: resID
		if (4 > iAvailInputLength)
			throw new GameException("DemoServerInterface:FeedSC "+"Decode fail: buffer is too short");

		value = decodeInt(byInBuf, iOffset + iConsumedOut);
		resID = value;
		iConsumedOut += 4;
		iAvailInputLength -= 4;

		// Decode field: location
		if (iAvailInputLength <= 0)
			throw new GameException("DemoServerInterface:FeedSC "+"Decode fail: buffer is too short");

		value = byInBuf[iOffset + iConsumedOut];
		location = value;
		iConsumedOut++;
		iAvailInputLength--;

		// Decode field: remainNum
		if (2 > iAvailInputLength)
			throw new GameException("DemoServerInterface:FeedSC "+"Decode fail: buffer is too short");

		// remainNum is a short, so the stored Integer stays within -32768 to 32767.
		remainNum = decodeShort(byInBuf, iOffset + iConsumedOut);
		iConsumedOut += 2;
		iAvailInputLength -= 2;

		// Decode field: status
		if (iAvailInputLength <= 0)
			throw new GameException("DemoServerInterface:FeedSC "+"Decode fail: buffer is too short");

		value = byInBuf[iOffset + iConsumedOut];
		status = value;
		iConsumedOut++;
		iAvailInputLength--;

		// Decode field: speedOfPlayer
		if (iAvailInputLength <= 0)
			throw new GameException("DemoServerInterface:FeedSC "+"Decode fail: buffer is too short");

		value = byInBuf[iOffset + iConsumedOut];
		speedOfPlayer = value;
		iConsumedOut++;
		iAvailInputLength--;

		htParams.put("mountID",new Integer(mountID));
		htParams.put("resID",new Integer(resID));
		htParams.put("location",new Integer(location));
		htParams.put("remainNum",new Integer(remainNum));
		htParams.put("status",new Integer(status));
		htParams.put("speedOfPlayer",new Integer(speedOfPlayer));

		return iConsumedOut;
	}

		/**
		 * Same 4-byte layout as encodeUnloadMountFood. Only the exception text differs.
		 */
		public static int encodeStrengthRecovery(byte [] byteBuf, int iBufferSize, int iOffset, Hashtable htParams)
	{
		int mountID;

		mountID = ((Integer) htParams.get("mountID")).intValue();

		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;

		// Encode message: mountID
		if (4 > iBufferSize - iConsumedOut)
			throw new GameException("DemoServerInterface:" + "StrengthRecoveryCS Encode fail: buffer is too short");

		encodeInt(byteBuf, mountID,iOffset + iConsumedOut);
		iConsumedOut += 4;
		return iConsumedOut;
	}

		/**
		 * Same 4-byte layout as encodeStrengthRecovery.
		 */
		public static int encodeSatietyRecovery(byte [] byteBuf, int iBufferSize, int iOffset, Hashtable htParams)
	{
		int mountID;

		mountID = ((Integer) htParams.get("mountID")).intValue();

		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;

		// Encode message: mountID
		if (4 > iBufferSize - iConsumedOut)
			throw new GameException("DemoServerInterface:" + "SatietyRecoveryCS Encode fail: buffer is too short");

		encodeInt(byteBuf, mountID,iOffset + iConsumedOut);
		iConsumedOut += 4;
		return iConsumedOut;
	}

		/**
		 * Layout: one count byte, then FastKeyData records, with nothing after the list.
		 */
		public static int decodeGetFastKeySelections(byte []byInBuf,int iAvailInputLength, int iOffset ,Hashtable htParams)
	{
		Vector vecList = new Vector();
		DecodeResult rstValue;
		FastKeyData stElm;
		int iElmLen = 0;
		int iConsumedOut = 0;
		int cnt = 0;

		rstValue = new DecodeResult();

		{
			if (iAvailInputLength <= 0)
				throw new GameException("DemoServerInterface:GetFastKeySelectionsSC "+"Decode fail: buffer is too short");

			cnt = byInBuf[iOffset + iConsumedOut];
			iConsumedOut += 1;
			iAvailInputLength -= 1;

			vecList.removeAllElements();
			for (int i = 0; i < cnt; i++)
			{
				stElm = new FastKeyData();
				rstValue.consumed = stElm.decode(byInBuf, iAvailInputLength, iOffset + iConsumedOut);
				vecList.addElement(stElm);

				iElmLen = rstValue.consumed;
				iConsumedOut += iElmLen;
				iAvailInputLength -= iElmLen;
			}
		}

		htParams.put("list",vecList);

		return iConsumedOut;
	}

		/**
		 * Writes 6 bytes in wire order bar, key, resID. bar and key keep only their low 8 bits.
		 */
		public static int encodeSetFastKey(byte[] byteBuf, int iBufferSize, int iOffset, Hashtable htParams)
	{
		int resID;
		int key;
		int value = 0;
		int bar;

		bar = ((Integer) htParams.get("bar")).intValue();
		key = ((Integer) htParams.get("key")).intValue();
		resID = ((Integer) htParams.get("resID")).intValue();

		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;

		// Encode message: bar
		if (1 > iBufferSize - iConsumedOut)
			throw new GameException("DemoServerInterface:" + "SetFastKeyCS Encode fail: buffer is too short");

		value = bar;
		byteBuf[iOffset + iConsumedOut] = (byte)value;
		iConsumedOut += 1;

		// Encode message: key
		if (1 > iBufferSize - iConsumedOut)
			throw new GameException("DemoServerInterface:" + "SetFastKeyCS Encode fail: buffer is too short");

		value = key;
		byteBuf[iOffset + iConsumedOut] = (byte)value;
		iConsumedOut += 1;

		// Encode message: resID
		if (4 > iBufferSize - iConsumedOut)
			throw new GameException("DemoServerInterface:" + "SetFastKeyCS Encode fail: buffer is too short");

		encodeInt(byteBuf, resID, iOffset + iConsumedOut);
		iConsumedOut += 4;

		return iConsumedOut;
	}

		/**
		 * Writes one byte. Only the low 8 bits of directionKey are kept.
		 */
		public static int encodeSetDirectionKey(byte [] byteBuf, int iBufferSize, int iOffset, Hashtable htParams)
	{
		int directionKey;
		int value = 0;

		directionKey = ((Integer) htParams.get("directionKey")).intValue();

		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;

		if (1 > iBufferSize - iConsumedOut)
			throw new GameException("DemoServerInterface:" + "SetDirectionKeyCS Encode fail: buffer is too short");

		value = directionKey;
		byteBuf[iOffset + iConsumedOut] = (byte)value;
		iConsumedOut += 1;

		return iConsumedOut;
	}

		/**
		 * Writes one byte. Only the low 8 bits of curBar are kept.
		 */
		public static int encodeSetCurBar(byte [] byteBuf, int iBufferSize, int iOffset, Hashtable htParams)
	{
		int curBar;
		int value = 0;

		curBar = ((Integer) htParams.get("curBar")).intValue();

		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;

		if (1 > iBufferSize - iConsumedOut)
			throw new GameException("DemoServerInterface:" + "SetCurBarCS Encode fail: buffer is too short");

		value = curBar;
		byteBuf[iOffset + iConsumedOut] = (byte)value;
		iConsumedOut += 1;

		return iConsumedOut;
	}

		/**
		 * Fixed 1 byte: the signed speedOfPlayer.
		 */
		public static int decodeDismount(byte [] byInBuf, int iAvailInputLength, int iOffset, Hashtable htParams)
	{
		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;
		int value = 0;
		int speedOfPlayer;

		// Decode field: speedOfPlayer
		if (iAvailInputLength <= 0)
			throw new GameException("DemoServerInterface:DismountSC "+"Decode fail: buffer is too short");

		value = byInBuf[iOffset + iConsumedOut];
		speedOfPlayer = value;
		iConsumedOut++;
		iAvailInputLength--;

		htParams.put("speedOfPlayer",new Integer(speedOfPlayer));

		return iConsumedOut;
	}

		/**
		 * Fixed 5 bytes: a 4-byte cid, then the speedOfPlayer byte.
		 */
		public static int decodeDismountNotify(byte [] byInBuf, int iAvailInputLength, int iOffset, Hashtable htParams)
	{
		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;
		int cid;
		int value = 0;
		int speedOfPlayer;

		// Decode field: cid
		if (4 > iAvailInputLength)
			throw new GameException("DemoServerInterface:DismountNotifySC "+"Decode fail: buffer is too short");

		value = decodeInt(byInBuf, iOffset + iConsumedOut);
		cid = value;
		iConsumedOut += 4;
		iAvailInputLength -= 4;

		// Decode field: speedOfPlayer
		if (iAvailInputLength <= 0)
			throw new GameException("DemoServerInterface:DismountNotifySC "+"Decode fail: buffer is too short");

		value = byInBuf[iOffset + iConsumedOut];
		speedOfPlayer = value;
		iConsumedOut++;
		iAvailInputLength--;

		htParams.put("cid",new Integer(cid));
		htParams.put("speedOfPlayer",new Integer(speedOfPlayer));

		return iConsumedOut;
	}

		/**
		 * Writes the 4-byte mountID that decodeRide's reply is keyed to.
		 */
		public static int encodeRide(byte [] byteBuf, int iBufferSize, int iOffset, Hashtable htParams)
	{
		int mountID;

		mountID = ((Integer) htParams.get("mountID")).intValue();

		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;

		if (4 > iBufferSize - iConsumedOut)
			throw new GameException("DemoServerInterface:" + "RideCS Encode fail: buffer is too short");

		encodeInt(byteBuf, mountID,iOffset + iConsumedOut);
		iConsumedOut += 4;

		return iConsumedOut;
	}

		/**
		 * Layout: one MountInfo record, then a speedOfPlayer byte. The record does its own bounds
		 * checks.
		 */
		public static int decodeRide(byte [] byInBuf, int iAvailInputLength, int iOffset, Hashtable htParams)
	{
		MountInfo stMount = new MountInfo();
		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;

		int value = 0;
		int speedOfPlayer;

		// Decode field: mountInfo
		rstValue.consumed = stMount.decode( byInBuf, iAvailInputLength,iOffset+iConsumedOut);
		iConsumedOut += rstValue.consumed;
		iAvailInputLength -= rstValue.consumed;

		// Decode field: speedOfPlayer
		if (iAvailInputLength <= 0)
			throw new GameException("DemoServerInterface:RideSC "+"Decode fail: buffer is too short");

		value = byInBuf[iOffset + iConsumedOut];
		speedOfPlayer = value;
		iConsumedOut++;
		iAvailInputLength--;

		htParams.put("mountInfo",stMount);
		htParams.put("speedOfPlayer",new Integer(speedOfPlayer));

		return iConsumedOut;
	}

		/**
		 * Fixed 9 bytes: cid (4), animdID (4), speedOfPlayer (1). The key "animdID" is spelled as
		 * callers must read it.
		 */
		public static int decodeRideNotify(byte [] byInBuf, int iAvailInputLength, int iOffset, Hashtable htParams)
	{
		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;
		int cid;
		int animdID;
		int value = 0;
		int speedOfPlayer;

		// Decode field: cid
		if (4 > iAvailInputLength)
			throw new GameException("DemoServerInterface:RideNotifySC "+"Decode fail: buffer is too short");

		value = decodeInt(byInBuf, iOffset + iConsumedOut);
		cid = value;
		iConsumedOut += 4;
		iAvailInputLength -= 4;

		// Decode field: animdID
		if (4 > iAvailInputLength)
			throw new GameException("DemoServerInterface:RideNotifySC "+"Decode fail: buffer is too short");

		value = decodeInt(byInBuf, iOffset + iConsumedOut);
		animdID = value;
		iConsumedOut += 4;
		iAvailInputLength -= 4;

		// Decode field: speedOfPlayer
		if (iAvailInputLength <= 0)
			throw new GameException("DemoServerInterface:RideNotifySC "+"Decode fail: buffer is too short");

		value = byInBuf[iOffset + iConsumedOut];
		speedOfPlayer = value;
		iConsumedOut++;
		iAvailInputLength--;

		htParams.put("cid",new Integer(cid));
		htParams.put("animdID",new Integer(animdID));
		htParams.put("speedOfPlayer",new Integer(speedOfPlayer));

		return iConsumedOut;
	}
	
	/**
	 * Layout: kofRange, centerX and centerY as 2-byte shorts, a 4-byte inviterID, then a string.
	 * That is 10 fixed bytes before the string.
	 */
	public static int decodeKofAccept(byte [] byInBuf, int iAvailInputLength, int iOffset, Hashtable htParams)
	{
		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;
		int kofRange;
		int centerX;
		int centerY;
		int inviterID;
		String strMsg;

		int value = 0;

		// Decode field: kofRange
		if (2 > iAvailInputLength)
			throw new GameException("DemoServerInterface:KOFAcceptSC "+"Decode fail: buffer is too short");

		// shortValue is reused for all three shorts. Each is sign-extended into an int, so it
		// ranges from -32768 to 32767.
		short shortValue = decodeShort(byInBuf, iOffset + iConsumedOut);
		kofRange = shortValue;
		iConsumedOut += 2;
		iAvailInputLength -= 2;

		// Decode field: centerX
		if (2 > iAvailInputLength)
			throw new GameException("DemoServerInterface:KOFAcceptSC "+"Decode fail: buffer is too short");

		shortValue = decodeShort(byInBuf, iOffset + iConsumedOut);
		centerX = shortValue;
		iConsumedOut += 2;
		iAvailInputLength -= 2;

		// Decode field: centerY
		if (2 > iAvailInputLength)
			throw new GameException("DemoServerInterface:KOFAcceptSC "+"Decode fail: buffer is too short");

		shortValue = decodeShort(byInBuf, iOffset + iConsumedOut);
		centerY = shortValue;
		iConsumedOut += 2;
		iAvailInputLength -= 2;

		// Decode field: inviterID
		if (4 > iAvailInputLength)
			throw new GameException("DemoServerInterface:KOFAcceptSC "+"Decode fail: buffer is too short");

		value = decodeInt(byInBuf, iOffset + iConsumedOut);
		inviterID = value;
		iConsumedOut += 4;
		iAvailInputLength -= 4;

		// Decode field: msg
		rstValue =  decodeStr(byInBuf, iAvailInputLength, iOffset+iConsumedOut);
		// rstValue is replaced by decodeStr's own result. consumed here covers the whole string
		// field.
		strMsg = rstValue.value;
		iConsumedOut += rstValue.consumed;
		iAvailInputLength -= rstValue.consumed;

		htParams.put("kofRange",new Integer(kofRange));
		htParams.put("centerX",new Integer(centerX));
		htParams.put("centerY",new Integer(centerY));
		htParams.put("inviterID",new Integer(inviterID));
		htParams.put("msg",strMsg);

		return iConsumedOut;
	}
	
	/**
	 * Same layout as decodeKofAccept, but the int is stored as "inviteeID". Callers must use that
	 * key, not "inviterID".
	 */
	public static int decodeKofAcceptNotify(byte [] byInBuf, int iAvailInputLength, int iOffset, Hashtable htParams)
	{
		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;
		int kofRange;
		int centerX;
		int centerY;
		int inviteeID;
		String strMsg;

		int value = 0;

		// Decode field: kofRange
		if (2 > iAvailInputLength)
			throw new GameException("DemoServerInterface:KOFAcceptNotifySC "+"Decode fail: buffer is too short");

		short shortValue = decodeShort(byInBuf, iOffset + iConsumedOut);
		kofRange = shortValue;
		iConsumedOut += 2;
		iAvailInputLength -= 2;

		// Decode field: centerX
		if (2 > iAvailInputLength)
			throw new GameException("DemoServerInterface:KOFAcceptNotifySC "+"Decode fail: buffer is too short");

		shortValue = decodeShort(byInBuf, iOffset + iConsumedOut);
		centerX = shortValue;
		iConsumedOut += 2;
		iAvailInputLength -= 2;

		// Decode field: centerY
		if (2 > iAvailInputLength)
			throw new GameException("DemoServerInterface:KOFAcceptNotifySC "+"Decode fail: buffer is too short");

		shortValue = decodeShort(byInBuf, iOffset + iConsumedOut);
		centerY = shortValue;
		iConsumedOut += 2;
		iAvailInputLength -= 2;

		// Decode field: inviteeID
		if (4 > iAvailInputLength)
			throw new GameException("DemoServerInterface:KOFAcceptNotifySC "+"Decode fail: buffer is too short");

		value = decodeInt(byInBuf, iOffset + iConsumedOut);
		inviteeID = value;
		iConsumedOut += 4;
		iAvailInputLength -= 4;

		// Decode field: msg
		rstValue =  decodeStr(byInBuf, iAvailInputLength, iOffset+iConsumedOut);
		strMsg = rstValue.value;
		iConsumedOut += rstValue.consumed;
		iAvailInputLength -= rstValue.consumed;

		htParams.put("kofRange",new Integer(kofRange));
		htParams.put("centerX",new Integer(centerX));
		htParams.put("centerY",new Integer(centerY));
		htParams.put("inviteeID",new Integer(inviteeID));
		htParams.put("msg",strMsg);

		return iConsumedOut;
	}
	
	/**
	 * Layout: loser (4), relation (1), copper (4), then a string. That is 9 fixed bytes before the
	 * string.
	 */
	public static int decodeKofWinnerNotify(byte [] byInBuf, int iAvailInputLength, int iOffset, Hashtable htParams)
	{
		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;
		int loser;
		int relation;
		String strMsg;
		int copper;

		int value = 0;

		// Decode field: loser
		if (4 > iAvailInputLength)
			throw new GameException("DemoServerInterface:KOFWinnerNotifySC "+"Decode fail: buffer is too short");

		value = decodeInt(byInBuf, iOffset + iConsumedOut);
		loser = value;
		iConsumedOut += 4;
		iAvailInputLength -= 4;

		// Decode field: relation
		if (iAvailInputLength <= 0)
			throw new GameException("DemoServerInterface:KOFWinnerNotifySC "+"Decode fail: buffer is too short");

		value = byInBuf[iOffset + iConsumedOut];
		relation = value;
		iConsumedOut++;
		iAvailInputLength--;

		// Decode field: copper
		if (4 > iAvailInputLength)
			throw new GameException("DemoServerInterface:KOFWinnerNotifySC "+"Decode fail: buffer is too short");

		value = decodeInt(byInBuf, iOffset + iConsumedOut);
		copper = value;
		iConsumedOut += 4;
		iAvailInputLength -= 4;

		// Decode field: msg
		rstValue =  decodeStr(byInBuf, iAvailInputLength, iOffset+iConsumedOut);
		strMsg = rstValue.value;
		iConsumedOut += rstValue.consumed;
		iAvailInputLength -= rstValue.consumed;

		htParams.put("loser",new Integer(loser));
		htParams.put("relation",new Integer(relation));
		htParams.put("copper",new Integer(copper));
		htParams.put("msg",strMsg);

		return iConsumedOut;
	}
	
	/**
	 * Layout: winner (4), relation (1), then a string. That is 5 fixed bytes before the string.
	 */
	public static int decodeKofLoserNotify(byte [] byInBuf, int iAvailInputLength, int iOffset, Hashtable htParams)
	{
		DecodeResult rstValue = new DecodeResult();
		int iConsumedOut = 0;
		int winner;
		int relation;
		String strMsg;

		int value = 0;

		// Decode field: winner
		if (4 > iAvailInputLength)
			throw new GameException("DemoServerInterface:KOFLoserNotifySC "+"Decode fail: buffer is too short");

		value = decodeInt(byInBuf, iOffset + iConsumedOut);
		winner = value;
		iConsumedOut += 4;
		iAvailInputLength -= 4;

		// Decode field: relation
		if (iAvailInputLength <= 0)
			throw new GameException("DemoServerInterface:KOFLoserNotifySC "+"Decode fail: buffer is too short");

		value = byInBuf[iOffset + iConsumedOut];
		relation = value;
		iConsumedOut++;
		iAvailInputLength--;

		// Decode field: msg
		rstValue =  decodeStr(byInBuf, iAvailInputLength, iOffset+iConsumedOut);
		strMsg = rstValue.value;
		iConsumedOut += rstValue.consumed;
		iAvailInputLength -= rstValue.consumed;

		htParams.put("winner",new Integer(winner));
		htParams.put("relation",new Integer(relation));
		htParams.put("msg",strMsg);

		return iConsumedOut;
	}

}
