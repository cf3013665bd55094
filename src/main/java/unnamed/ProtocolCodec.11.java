package unnamed;
import java.util.Hashtable;
import java.util.Vector;

// Game protocol codec class, each function can Encode or Decode one protocol message,
// and finally return incremented length.
public class ProtocolCodec {

 	/*
		NPCTransferCS encoding function,
		Return incremental length
	 */
	public static int encodeNpcTransferCS (byte[] buffer, int bufferSize, int offset, Hashtable table)
	{

		int increasedOff = 0;
		// The table must hold Integer values under these keys. A missing key or a value of another
		// type fails with a NullPointerException or ClassCastException before anything is written.
		int npcID = ( (Integer)table.get("npcID")).intValue();
		// shortValue keeps only the low 16 bits, so a mapID of 40000 is sent as -25536.
		short mapID = ( (Integer)table.get("mapID")).shortValue();
		int confirm = ( (Integer)table.get("confirm")).intValue();

		DecodeResult result = new DecodeResult();

		// Encode npcID.
		if ( 4 <= bufferSize ){

			encodeInt(buffer, npcID, offset);
			bufferSize -= 4;
			increasedOff += 4;
		}else{

			// A throw at the first field leaves buffer untouched. A throw at a later field leaves
			// the earlier fields already written.
			throw new GameException("DemoServerInterface:NPCTransferCS Encode fail: buffer is too short");
		}

		// Encode mapID.
		if ( 2 <= bufferSize ){

			encodeShort(buffer, mapID, offset + increasedOff);
			bufferSize -= 2;
			increasedOff += 2;
		}else{

			throw new GameException("DemoServerInterface:NPCTransferCS Encode fail: buffer is too short");
		}

		// Encode confirm.
		if ( 1 <= bufferSize ){

			// Only the low 8 bits are sent, so a confirm of 300 goes out as 44.
			buffer[offset + increasedOff] = (byte)confirm;
			bufferSize -= 1;
			increasedOff += 1;
		}else{

			throw new GameException("DemoServerInterface:NPCTransferCS Encode fail: buffer is too short");
		}

		// On success this is 7 (4 + 2 + 1), and the caller advances its own offset by it.
		return increasedOff;
	}
	/*
		ShowWorldMapSC decoding function,
		Return incremental length
	 */
	public static int decodeShowWorldMapSC (byte[] buffer, int bufferSize, int offset, Hashtable table )
	{

		int increasedOff = 0;
		Vector list = new Vector();

		DecodeResult result = new DecodeResult();

		// Decode size.
		int size;
		if ( 1 <= bufferSize ){

			// The count is a signed byte, so it ranges from -128 to 127. Any byte of 0x80 or above
			// comes out negative, and the loop below then adds no elements.
			size = (int)buffer[offset + increasedOff];
			increasedOff += 1;
			bufferSize -= 1;
		}else{

			throw new GameException("DemoServerInterface:ShowWorldMapSC Decode fail: buffer is too short");
		}

		// Decode list.
		list.removeAllElements();
		for( int i = 0; i < size; i++ )
		{
			PlaceData tmpPlaceData = new PlaceData();
			// The nested decoder returns the bytes it consumed. Both bufferSize and increasedOff
			// must move by exactly that amount, or the next element starts at the wrong byte.
			result.length = tmpPlaceData.decode_unnamed(buffer, bufferSize,offset + increasedOff);
			list.addElement(tmpPlaceData);
			bufferSize -= result.length;
			increasedOff += result.length;
		}

		table.put("list", list );

		return increasedOff;
	}
	/*
		WorldTransferCS encoding function,
		Return incremental length
	 */
	public static int encodeWorldTransferCS (byte[] buffer, int bufferSize, int offset, Hashtable table)
	{

		int increasedOff = 0;
		// The value is narrowed to 16 bits as in encodeNpcTransferCS, so 40000 is sent as -25536.
		short mapID = ( (Integer)table.get("mapID")).shortValue();

		DecodeResult result = new DecodeResult();

		// Encode mapID.
		if ( 2 <= bufferSize ){

			encodeShort(buffer, mapID, offset + increasedOff);
			bufferSize -= 2;
			increasedOff += 2;
		}else{

			throw new GameException("DemoServerInterface:WorldTransferCS Encode fail: buffer is too short");
		}

		return increasedOff;
	}
	/*
		ShowEffectListSC decoding function,
		Return incremental length
	 */
	public static int decodeShowEffectListSC (byte[] buffer, int bufferSize, int offset, Hashtable table )
	{

		int increasedOff = 0;
		Vector list = new Vector();

		DecodeResult result = new DecodeResult();

		// Decode size.
		int size;
		if ( 1 <= bufferSize ){

			// The count is a signed byte, as in decodeShowWorldMapSC, so a negative value yields
			// an empty list.
			size = (int)buffer[offset + increasedOff];
			increasedOff += 1;
			bufferSize -= 1;
		}else{

			throw new GameException("DemoServerInterface:ShowEffectListSC Decode fail: buffer is too short");
		}

		// Decode list.
		list.removeAllElements();
		for( int i = 0; i < size; i++ )
		{
			StatusInfo tmpStatusInfo = new StatusInfo();
			result.length = tmpStatusInfo.decode_unnamed(buffer, bufferSize,offset + increasedOff);
			list.addElement(tmpStatusInfo);
			bufferSize -= result.length;
			increasedOff += result.length;
		}

		table.put("list", list );

		return increasedOff;
	}
	/*
		AddExpSC decoding function,
		Return incremental length
	 */
	public static int decodeAddExpSC (byte[] buffer, int bufferSize, int offset, Hashtable table )
	{

		int increasedOff = 0;
		DecodeResult result = new DecodeResult();

		// Decode addExp.
		result = decodeStr(buffer, bufferSize,offset + increasedOff);
		String addExp = result.value;
		bufferSize -= result.length;
		increasedOff += result.length;

		// Decode playerChange.
		result = decodeStr(buffer, bufferSize,offset + increasedOff);
		String playerChange = result.value;
		bufferSize -= result.length;
		increasedOff += result.length;

		table.put("addExp", addExp );
		table.put("playerChange", playerChange );

		return increasedOff;
	}
	/*
		LevelUpNotifySC decoding function,
		Return incremental length
	 */
	public static int decodeLevelUpNotifySC (byte[] buffer, int bufferSize, int offset, Hashtable table )
	{

		int increasedOff = 0;
		int playerID;
		short level;
		DecodeResult result = new DecodeResult();

		// Decode playerID.
		if ( 4 <= bufferSize ){

			playerID = decodeInt(buffer, offset + increasedOff);
			bufferSize -= 4;
			increasedOff +=4;
		}else{

			throw new GameException("DemoServerInterface:LevelUpNotifySC Decode fail: buffer is too short");
		}

		// Decode level.
		if ( 2 <= bufferSize ){

			// level is kept as a 16-bit value and widened to Integer when stored, keeping its
			// sign.
			level = (short)decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:LevelUpNotifySC Decode fail: buffer is too short");
		}

		// Decode playerChange.
		result = decodeStr(buffer, bufferSize,offset + increasedOff);
		String playerChange = result.value;
		bufferSize -= result.length;
		increasedOff += result.length;

		// Values are put only after every read has succeeded, so a short buffer leaves table
		// without any key of this message.
		table.put("playerID", new Integer(playerID) );
		table.put("level", new Integer(level) );
		table.put("playerChange", playerChange );

		return increasedOff;
	}
	/*
		TaskProgressNotifySC decoding function,
		Return incremental length
	 */
	public static int decodeTaskProgressNotifySC (byte[] buffer, int bufferSize, int offset, Hashtable table )
	{

		int increasedOff = 0;
		Vector list = new Vector();
		int taskID;

		DecodeResult result = new DecodeResult();

		// Decode taskID.
		if ( 4 <= bufferSize ){

			// taskID comes first, then a 1-byte signed count, then that many strings.
			taskID = decodeInt(buffer, offset + increasedOff);
			bufferSize -= 4;
			increasedOff +=4;
		}else{

			throw new GameException("DemoServerInterface:TaskProgressNotifySC Decode fail: buffer is too short");
		}

		// Decode size.
		int size;
		if ( 1 <= bufferSize ){

			size = (int)buffer[offset + increasedOff];
			increasedOff += 1;
			bufferSize -= 1;
		}else{

			throw new GameException("DemoServerInterface:TaskProgressNotifySC Decode fail: buffer is too short");
		}

		// Decode progressList.
		list.removeAllElements();
		for( int i = 0; i < size; i++ )
		{
			result = decodeStr(buffer, bufferSize,offset + increasedOff);
			list.addElement(result.value);
			bufferSize -= result.length;
			increasedOff += result.length;
		}

		table.put("taskID", new Integer(taskID) );
		table.put("progressList", list );

		return increasedOff;
	}
	/*
		TaskChangeNotifySC decoding function,
		Return incremental length
	 */
	public static int decodeTaskChangeNotifySC (byte[] buffer, int bufferSize, int offset, Hashtable table )
	{

		int increasedOff = 0;
		Vector taskRevertList = new Vector();

		Vector npcUpdateList = new Vector();

		Vector taskFinishList = new Vector();

		DecodeResult result = new DecodeResult();

		// Decode size.
		int size;
		if ( 1 <= bufferSize ){

			// Each of the three lists in this message has its own 1-byte signed count, read right
			// before the list it covers.
			size = (int)buffer[offset + increasedOff];
			increasedOff += 1;
			bufferSize -= 1;
		}else{

			throw new GameException("DemoServerInterface:TaskChangeNotifySC Decode fail: buffer is too short");
		}

		// Decode taskRevertList.
		taskRevertList.removeAllElements();
		// The whole array is checked before any element is read. With size 3 the list needs 12
		// bytes, so the reads in the loop need no check of their own. A negative size also passes
		// this test and leaves the list empty.
		if(bufferSize >= size*4 ){
			for( int i = 0; i < size; i++ )
			{
				int tmpInt = decodeInt(buffer, offset + increasedOff);
				taskRevertList.addElement(new Integer(tmpInt));
				bufferSize -= 4;
				increasedOff +=4;
			}
		}else{

			throw new GameException("DemoServerInterface:TaskChangeNotifySC Decode fail: buffer is too short");
		}
		

		// Decode size.
		if ( 1 <= bufferSize ){

			size = (int)buffer[offset + increasedOff];
			increasedOff += 1;
			bufferSize -= 1;
		}else{

			throw new GameException("DemoServerInterface:TaskChangeNotifySC Decode fail: buffer is too short");
		}

		// Decode npcUpdateList.
		npcUpdateList.removeAllElements();
		for( int i = 0; i < size; i++ )
		{
			NpcStatus tmpNpcStatus = new NpcStatus();
			int npcOffset = offset + increasedOff;
			// The remaining size is copied and checked field by field, so the outer bufferSize and
			// increasedOff are reduced together by 5, and only after both fields fit.
			int npcBufferSize = bufferSize;

			// Decode NpcStatus id.
			if ( 4 <= npcBufferSize ){

				tmpNpcStatus.npcId = decodeInt(buffer, npcOffset);
				npcBufferSize -= 4;
			}else{

				throw new GameException("DemoServerInterface:NpcStatus Decode fail: buffer is too short");
			}

			// Decode NpcStatus status.
			if ( 1 <= npcBufferSize ){

				// The status byte sits right after the 4-byte id, so each NpcStatus entry is a
				// fixed 5 bytes. It is read at npcOffset + 4 rather than through increasedOff,
				// which moves only once the whole entry has been read.
				tmpNpcStatus.status = buffer[npcOffset + 4];
			}else{

				throw new GameException("DemoServerInterface:NpcStatus Decode fail: buffer is too short");
			}

			result.length = 5;
			npcUpdateList.addElement(tmpNpcStatus);
			// 5 is the 4-byte id plus the 1-byte status, as read above.
			bufferSize -= result.length;
			increasedOff += result.length;
		}

		// Decode size.
		if ( 1 <= bufferSize ){

			size = (int)buffer[offset + increasedOff];
			increasedOff += 1;
			bufferSize -= 1;
		}else{

			throw new GameException("DemoServerInterface:TaskChangeNotifySC Decode fail: buffer is too short");
		}

		// Decode taskFinishList.
		taskFinishList.removeAllElements();
		for( int i = 0; i < size; i++ )
		{
			TaskFinishMessage tmpTaskFinishMessage = new TaskFinishMessage();
			result.length = tmpTaskFinishMessage.decode_unnamed(buffer, bufferSize,offset + increasedOff);
			taskFinishList.addElement(tmpTaskFinishMessage);
			bufferSize -= result.length;
			increasedOff += result.length;
		}

		table.put("taskRevertList", taskRevertList );
		table.put("npcUpdateList", npcUpdateList );
		table.put("taskFinishList", taskFinishList );

		return increasedOff;
	}
	/*
		GetMyPackSC decoding function,
		Return incremental length
	 */
	public static int decodeGetMyPackSC (byte[] buffer, int bufferSize, int offset, Hashtable table )
	{

		int increasedOff = 0;
		Vector pack = new Vector();
		int packsSize;

		DecodeResult result = new DecodeResult();

		// Decode size.
		int size;
		if ( 2 <= bufferSize ){

			// This list has a 2-byte count, unlike the 1-byte counts of the map, effect and task
			// lists.
			size = decodeShort(buffer, offset + increasedOff);
			increasedOff += 2;
			bufferSize -= 2;
		}else{

			throw new GameException("DemoServerInterface:GetMyPackSC Decode fail: buffersize is too short");
		}

		// Decode pack.
		pack.removeAllElements();
		for( int i = 0; i < size; i++ )
		{
			ServerItem tmpServerItem = new ServerItem();
			result.length = tmpServerItem.decode_unnamed(buffer, bufferSize,offset + increasedOff);
			pack.addElement(tmpServerItem);
			bufferSize -= result.length;
			increasedOff += result.length;
		}

		// Decode packsSize.
		if ( 2 <= bufferSize ){

			// The pack size follows the item list, so it can only be found after every item has
			// been decoded.
			packsSize = decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:GetMyPackSC Decode fail: buffer is too short");
		}

		table.put("pack", pack );
		// The value is stored under the key "packSize", the same key decodeResizePackSC writes.
		table.put("packSize", new Integer(packsSize) );

		return increasedOff;
	}
	/*
		RemoveItemSC decoding function,
		Return incremental length
	 */
	public static int decodeRemoveItemSC (byte[] buffer, int bufferSize, int offset, Hashtable table )
	{

		int increasedOff = 0;
		DecodeResult result = new DecodeResult();

		// Decode itemId.
		if ( 8 <= bufferSize ){

			// 8 bytes are consumed, and the key is put only when they are present.
			long itemId = decodeLong(buffer, offset + increasedOff);
			bufferSize -= 8;
			increasedOff +=8;
			table.put("itemId", new Long(itemId) );
		}else{

			throw new GameException("DemoServerInterface:RemoveItemSC Decode fail: buffer is too short");
		}

		return increasedOff;
	}
	/*
		UpdateItemSC decoding function,
		Return incremental length
	 */
	public static int decodeUpdateItemSC (byte[] buffer, int bufferSize, int offset, Hashtable table )
	{

		int increasedOff = 0;
		long itemId;
		int num;
		DecodeResult result = new DecodeResult();

		// Decode itemId.
		if ( 8 <= bufferSize ){

			itemId = decodeLong(buffer, offset + increasedOff);
			bufferSize -= 8;
			increasedOff +=8;
		}else{

			throw new GameException("DemoServerInterface:UpdateItemSC Decode fail: buffer is too short");
		}

		// Decode num.
		if ( 1 <= bufferSize ){

			// num is a signed byte, so 0x80 and above read as negative counts.
			num = (int)buffer[offset + increasedOff];
			bufferSize -= 1;
			increasedOff +=1;
		}else{

			throw new GameException("DemoServerInterface:UpdateItemSC Decode fail: buffer is too short");
		}

		table.put("itemId", new Long(itemId) );
		table.put("num", new Integer(num) );

		return increasedOff;
	}
	/*
		AddItemsSC decoding function,
		Return incremental length
	 */
	public static int decodeAddItemsSC (byte[] buffer, int bufferSize, int offset, Hashtable table )
	{

		int increasedOff = 0;
		Vector newItems = new Vector();

		DecodeResult result = new DecodeResult();

		// Decode size.
		int size;
		if ( 2 <= bufferSize ){

			// The count is 2 bytes wide here, as in decodeGetMyPackSC.
			size = decodeShort(buffer, offset + increasedOff);
			increasedOff += 2;
			bufferSize -= 2;
		}else{

			throw new GameException("DemoServerInterface:AddItemsSC Decode fail: buffersize is too short");
		}

		// Decode newItems.
		newItems.removeAllElements();
		for( int i = 0; i < size; i++ )
		{
			ServerItem tmpServerItem = new ServerItem();
			result.length = tmpServerItem.decode_unnamed(buffer, bufferSize,offset + increasedOff);
			newItems.addElement(tmpServerItem);
			bufferSize -= result.length;
			increasedOff += result.length;
		}

		table.put("newItems", newItems );

		return increasedOff;
	}
	/*
		NewItemSC decoding function,
		Return incremental length
	 */
	public static int decodeNewItemSC (byte[] buffer, int bufferSize, int offset, Hashtable table )
	{

		int increasedOff = 0;
		DecodeResult result = new DecodeResult();

		// Decode newItem.
		ServerItem newItem = new ServerItem();
		result.length = newItem.decode_unnamed(buffer, bufferSize,offset + increasedOff);
		bufferSize -= result.length;
		increasedOff += result.length;

		table.put("newItem", newItem );

		return increasedOff;
	}
	/*
		ResizePackSC decoding function,
		Return incremental length
	 */
	public static int decodeResizePackSC (byte[] buffer, int bufferSize, int offset, Hashtable table )
	{

		int increasedOff = 0;
		DecodeResult result = new DecodeResult();

		// Decode packsSize.
		if ( 2 <= bufferSize ){

			int packsSize = decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
			table.put("packSize", new Integer(packsSize) );
		}else{

			throw new GameException("DemoServerInterface:ResizePackSC Decode fail: buffer is too short");
		}

		return increasedOff;
	}
	/*
		UseItemCS encoding function,
		Return incremental length
	 */
	public static int encodeUseItemCS (byte[] buffer, int bufferSize, int offset, Hashtable table)
	{

		int increasedOff = 0;
		// This encoder reads the key "itemId", while the discard, detail and move encoders read
		// "itemID". In every case the value must be a Long.
		long itemID = ( (Long)table.get("itemId")).longValue();

		DecodeResult result = new DecodeResult();

		// Encode itemID.
		if ( 8 <= bufferSize ){

			encodeLong(buffer, itemID, offset + increasedOff);
			bufferSize -= 8;
			increasedOff += 8;
		}else{

			throw new GameException("DemoServerInterface:UseItemCS Encode fail: buffer is too short");
		}

		return increasedOff;
	}
	/*
		UseItemSC decoding function,
		Return incremental length
	 */
	public static int decodeUseItemSC (byte[] buffer, int bufferSize, int offset, Hashtable table )
	{

		int increasedOff = 0;
		int resID;
		int CD;
		DecodeResult result = new DecodeResult();

		// Decode resID.
		if ( 4 <= bufferSize ){

			resID = decodeInt(buffer, offset + increasedOff);
			bufferSize -= 4;
			increasedOff +=4;
		}else{

			throw new GameException("DemoServerInterface:UseItemSC Decode fail: buffer is too short");
		}

		// Decode CD.
		if ( 4 <= bufferSize ){

			CD = decodeInt(buffer, offset + increasedOff);
			bufferSize -= 4;
			increasedOff +=4;
		}else{

			throw new GameException("DemoServerInterface:UseItemSC Decode fail: buffer is too short");
		}

		// Decode tips.
		result = decodeStr(buffer, bufferSize,offset + increasedOff);
		String tips = result.value;
		bufferSize -= result.length;
		increasedOff += result.length;

		// The values are stored under "resId" and "CD", whose case differs from the local names.
		table.put("resId", new Integer(resID) );
		table.put("CD", new Integer(CD) );
		table.put("tips", tips );

		return increasedOff;
	}
	/*
		OpenMyPackSC decoding function,
		Return incremental length
	 */
	public static int decodeOpenMyPackSC (byte[] buffer, int bufferSize, int offset, Hashtable table )
	{

		int increasedOff = 0;
		Vector equipList = new Vector();
		int isNewPlayer;
		int equipSize;
		int gold;
		int silver;
		int copper;
		short incAGI;
		short incINT;
		short incSTR;
		short incVIT;
		short incWPR;
		short STR;
		short AGI;
		short VIT;
		short WPR;
		short INT;

		DecodeResult result = new DecodeResult();

		// Decode isNewPlayer.
		if ( 1 <= bufferSize ){

			// isNewPlayer and equipSize are each one signed byte, so an equipSize above 127 reads
			// as negative and gives an empty equipList.
			isNewPlayer = (int)buffer[offset + increasedOff];
			bufferSize -= 1;
			increasedOff +=1;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode equipSize.
		if ( 1 <= bufferSize ){

			equipSize = (int)buffer[offset + increasedOff];
			bufferSize -= 1;
			increasedOff +=1;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode equipList.
		equipList.removeAllElements();
		for( int i = 0; i < equipSize; i++ )
		{
			ServerItem tmpServerItem = new ServerItem();
			result.length = tmpServerItem.decode_unnamed(buffer, bufferSize,offset + increasedOff);
			equipList.addElement(tmpServerItem);
			bufferSize -= result.length;
			increasedOff += result.length;
		}

		// Decode gold.
		if ( 4 <= bufferSize ){

			// After the equipment list comes a fixed 32-byte tail: three 4-byte currency ints,
			// then ten 2-byte stats in the order incAGI, incINT, incSTR, incVIT, incWPR, STR, AGI,
			// VIT, WPR, INT. The reads must follow this order.
			gold = decodeInt(buffer, offset + increasedOff);
			bufferSize -= 4;
			increasedOff +=4;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode silver.
		if ( 4 <= bufferSize ){

			silver = decodeInt(buffer, offset + increasedOff);
			bufferSize -= 4;
			increasedOff +=4;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode copper.
		if ( 4 <= bufferSize ){

			copper = decodeInt(buffer, offset + increasedOff);
			bufferSize -= 4;
			increasedOff +=4;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode incAGI.
		if ( 2 <= bufferSize ){

			incAGI = (short)decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode incINT.
		if ( 2 <= bufferSize ){

			incINT = (short)decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode incSTR.
		if ( 2 <= bufferSize ){

			incSTR = (short)decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode incVIT.
		if ( 2 <= bufferSize ){

			incVIT = (short)decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode incWPR.
		if ( 2 <= bufferSize ){

			incWPR = (short)decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode STR.
		if ( 2 <= bufferSize ){

			STR = (short)decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode AGI.
		if ( 2 <= bufferSize ){

			AGI = (short)decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode VIT.
		if ( 2 <= bufferSize ){

			VIT = (short)decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode WPR.
		if ( 2 <= bufferSize ){

			WPR = (short)decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode INT.
		if ( 2 <= bufferSize ){

			INT = (short)decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		table.put("isNewPlayer", new Integer(isNewPlayer) );
		table.put("equipList", equipList );
		table.put("gold", new Integer(gold) );
		table.put("silver", new Integer(silver) );
		table.put("copper", new Integer(copper) );
		// The 16-bit stats are widened to Integer and keep their sign.
		table.put("incAGI", new Integer(incAGI) );
		table.put("incINT", new Integer(incINT) );
		table.put("incSTR", new Integer(incSTR) );
		table.put("incVIT", new Integer(incVIT) );
		table.put("incWPR", new Integer(incWPR) );
		table.put("STR", new Integer(STR) );
		table.put("AGI", new Integer(AGI) );
		table.put("VIT", new Integer(VIT) );
		table.put("WPR", new Integer(WPR) );
		table.put("INT", new Integer(INT) );

		return increasedOff;
	}
	/*
		LoadCDSC decoding function,
		Return incremental length
	 */
	public static int decodeLoadCDSC (byte[] buffer, int bufferSize, int offset, Hashtable table )
	{

		int increasedOff = 0;
		DecodeResult result = new DecodeResult();

		// Decode arraySize.
		int arraySize;
		if ( 2 <= bufferSize ){

			arraySize = decodeShort(buffer, offset + increasedOff);
			increasedOff += 2;
			bufferSize -= 2;
		}else{

			throw new GameException("DemoServerInterface:LoadCDSC Decode fail: buffersize is too short");
		}

		// Decode arrayOfResID.
		int [] arrayOfResID;
		// A negative 2-byte count is refused here, before the array is allocated. A count of 3
		// needs 12 bytes.
		if (arraySize >= 0 && bufferSize >= arraySize*4 ){
		arrayOfResID = new int[arraySize];
		for( int i = 0; i < arraySize; i++ )
		{
		arrayOfResID[i] = decodeInt(buffer, offset + increasedOff);
		bufferSize -= 4;
		increasedOff +=4;
		}
		}else{

			throw new GameException("DemoServerInterface:LoadCDSC Decode fail: buffer is too short");
		}

		// Decode arraySize.
		int arraySize2;
		if ( 2 <= bufferSize ){

			arraySize2 = decodeShort(buffer, offset + increasedOff);
			increasedOff += 2;
			bufferSize -= 2;
		}else{

			throw new GameException("DemoServerInterface:LoadCDSC Decode fail: buffersize is too short");
		}

		// Decode arrayOfCdTime.
		int [] arrayOfCdTime;
		// The second count is read on its own and checked by the same rule. Nothing here compares
		// it with arraySize.
		if (arraySize2 >= 0 && bufferSize >= arraySize2*4 ){
		arrayOfCdTime = new int[arraySize2];
		for( int i = 0; i < arraySize2; i++ )
		{
		arrayOfCdTime[i] = decodeInt(buffer, offset + increasedOff);
		bufferSize -= 4;
		increasedOff +=4;
		}
		}else{

			throw new GameException("DemoServerInterface:LoadCDSC Decode fail: buffer is too short");
		}

		// These values are stored as int arrays, not as Vectors like the list fields of the other
		// decoders.
		table.put("arrayOfResID", arrayOfResID);
		table.put("arrayOfCdTime", arrayOfCdTime);

		return increasedOff;
	}
	/*
		DiscardItemCS encoding function,
		Return incremental length
	 */
	public static int encodeDiscardItemCS (byte[] buffer, int bufferSize, int offset, Hashtable table)
	{

		int increasedOff = 0;
		// The key is "itemID", with a capital D, holding a Long. removeNum must be an Integer.
		long itemID = ( (Long)table.get("itemID")).longValue();
		int removeNum = ( (Integer)table.get("removeNum")).intValue();

		DecodeResult result = new DecodeResult();

		// Encode itemID.
		if ( 8 <= bufferSize ){

			encodeLong(buffer, itemID, offset + increasedOff);
			bufferSize -= 8;
			increasedOff += 8;
		}else{

			throw new GameException("DemoServerInterface:DiscardItemCS Encode fail: buffer is too short");
		}

		// Encode removeNum.
		if ( 1 <= bufferSize ){

			// Only the low 8 bits of removeNum are sent, so 300 goes out as 44.
			buffer[offset + increasedOff] = (byte)removeNum;
			bufferSize -= 1;
			increasedOff += 1;
		}else{

			throw new GameException("DemoServerInterface:DiscardItemCS Encode fail: buffer is too short");
		}

		return increasedOff;
	}
	/*
		ShowObjDetailCS encoding function,
		Return incremental length
	 */
	public static int encodeShowObjDetailCS (byte[] buffer, int bufferSize, int offset, Hashtable table)
	{

		int increasedOff = 0;
		long itemID = ( (Long)table.get("itemID")).longValue();

		DecodeResult result = new DecodeResult();

		// Encode itemID.
		if ( 8 <= bufferSize ){

			encodeLong(buffer, itemID, offset + increasedOff);
			bufferSize -= 8;
			increasedOff += 8;
		}else{

			throw new GameException("DemoServerInterface:ShowObjDetailCS Encode fail: buffer is too short");
		}

		return increasedOff;
	}
	/*
		ShowResDetailCS encoding function,
		Return incremental length
	 */
	public static int encodeShowResDetailCS (byte[] buffer, int bufferSize, int offset, Hashtable table)
	{

		int increasedOff = 0;
		int resID = ( (Integer)table.get("resID")).intValue();

		DecodeResult result = new DecodeResult();

		// Encode resID.
		if ( 4 <= bufferSize ){

			encodeInt(buffer, resID, offset + increasedOff);
			bufferSize -= 4;
			increasedOff += 4;
		}else{

			throw new GameException("DemoServerInterface:ShowResDetailCS Encode fail: buffer is too short");
		}

		return increasedOff;
	}
	/*
		ShowEffectDetailCS encoding function,
		Return incremental length
	 */
	public static int encodeShowEffectDetailCS (byte[] buffer, int bufferSize, int offset, Hashtable table)
	{

		int increasedOff = 0;
		// The key is lower case "cid", though the field is named CID.
		int CID = ( (Integer)table.get("cid")).intValue();
		int effectID = ( (Integer)table.get("effectID")).intValue();

		DecodeResult result = new DecodeResult();

		// Encode CID.
		if ( 4 <= bufferSize ){

			// CID is written before effectID, and the pair always takes 8 bytes.
			encodeInt(buffer, CID, offset + increasedOff);
			bufferSize -= 4;
			increasedOff += 4;
		}else{

			throw new GameException("DemoServerInterface:ShowEffectDetailCS Encode fail: buffer is too short");
		}

		// Encode effectID.
		if ( 4 <= bufferSize ){

			encodeInt(buffer, effectID, offset + increasedOff);
			bufferSize -= 4;
			increasedOff += 4;
		}else{

			throw new GameException("DemoServerInterface:ShowEffectDetailCS Encode fail: buffer is too short");
		}

		return increasedOff;
	}
	/*
		MoveItemCS encoding function,
		Return incremental length
	 */
	public static int encodeMoveItemCS (byte[] buffer, int bufferSize, int offset, Hashtable table)
	{

		int increasedOff = 0;
		long itemID = ( (Long)table.get("itemID")).longValue();
		// location is narrowed to 16 bits, so values outside -32768 to 32767 wrap.
		short location = ( (Integer)table.get("location")).shortValue();

		DecodeResult result = new DecodeResult();

		// Encode itemID.
		if ( 8 <= bufferSize ){

			// itemID takes 8 bytes and location 2, so this message is always 10 bytes.
			encodeLong(buffer, itemID, offset + increasedOff);
			bufferSize -= 8;
			increasedOff += 8;
		}else{

			throw new GameException("DemoServerInterface:MoveItemCS Encode fail: buffer is too short");
		}

		// Encode location.
		if ( 2 <= bufferSize ){

			encodeShort(buffer, location, offset + increasedOff);
			bufferSize -= 2;
			increasedOff += 2;
		}else{

			throw new GameException("DemoServerInterface:MoveItemCS Encode fail: buffer is too short");
		}

		return increasedOff;
	}
	/*
		ShopSC decoding function,
		Return incremental length
	 */
	public static int decodeShopSC (byte[] buffer, int bufferSize, int offset, Hashtable table )
	{

		int increasedOff = 0;
		Vector categorys = new Vector();
		int gold;
		int silver;
		int copper;

		DecodeResult result = new DecodeResult();

		// Decode size.
		int size;
		if ( 1 <= bufferSize ){

			// The category count is a signed byte, so at most 127 categories can be read.
			size = (int)buffer[offset + increasedOff];
			increasedOff += 1;
			bufferSize -= 1;
		}else{

			throw new GameException("DemoServerInterface:ShopSC Decode fail: buffer is too short");
		}

		// Decode categorys.
		categorys.removeAllElements();
		for( int i = 0; i < size; i++ )
		{
			ShopCategoryData tmpShopCategoryData = new ShopCategoryData();
			result.length = tmpShopCategoryData.decode_unnamed(buffer, bufferSize,offset + increasedOff);
			categorys.addElement(tmpShopCategoryData);
			bufferSize -= result.length;
			increasedOff += result.length;
		}

		// Decode gold.
		if ( 4 <= bufferSize ){

			// The shop message ends with 12 fixed bytes of currency (gold, silver, copper) after
			// the categories.
			gold = decodeInt(buffer, offset + increasedOff);
			bufferSize -= 4;
			increasedOff +=4;
		}else{

			throw new GameException("DemoServerInterface:ShopSC Decode fail: buffer is too short");
		}

		// Decode silver.
		if ( 4 <= bufferSize ){

			silver = decodeInt(buffer, offset + increasedOff);
			bufferSize -= 4;
			increasedOff +=4;
		}else{

			throw new GameException("DemoServerInterface:ShopSC Decode fail: buffer is too short");
		}

		// Decode copper.
		if ( 4 <= bufferSize ){

			copper = decodeInt(buffer, offset + increasedOff);
			bufferSize -= 4;
			increasedOff +=4;
		}else{

			throw new GameException("DemoServerInterface:ShopSC Decode fail: buffer is too short");
		}

		table.put("categorys", categorys );
		table.put("gold", new Integer(gold) );
		table.put("silver", new Integer(silver) );
		table.put("copper", new Integer(copper) );

		return increasedOff;
	}
	/*
		ShopBuyCS encoding function,
		Return incremental length
	 */
	public static int encodeShopBuyCS (byte[] buffer, int bufferSize, int offset, Hashtable table)
	{

		int increasedOff = 0;
		// The key read is "resID", as in encodeShowResDetailCS.
		int resId = ( (Integer)table.get("resID")).intValue();

		DecodeResult result = new DecodeResult();

		// Encode resId.
		if ( 4 <= bufferSize ){

			encodeInt(buffer, resId, offset + increasedOff);
			bufferSize -= 4;
			increasedOff += 4;
		}else{

			throw new GameException("DemoServerInterface:ShopBuyCS Encode fail: buffer is too short");
		}

		return increasedOff;
	}
} // end of class ProtocolCodec
