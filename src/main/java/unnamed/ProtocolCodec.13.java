package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static codec for message bodies. Every encode/decode takes the buffer, len as the bytes left
 * from ptr, the start offset ptr, and a Hashtable of named fields. It returns the number of bytes
 * written or read so the caller can advance. Fixed-size fields are checked against len first and
 * throw GameException when they do not fit.
 */
public class ProtocolCodec
{
	/**
	 * Layout: 4-byte big-endian instID, then a NUL-terminated UTF-8 detail. entries gets "instID"
	 * as Integer and "detail" as String.
	 */
	public static int decodeShowInstInfoSC(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		int instID = 0;
		String detail = null;
		
		DecodeResult retval = new DecodeResult();
		
		if(4> len)
			throw new GameException("DemoServerInterface:ShowInstInfoSC Decode fail: buffer is too short");
		instID = decodeInt(buf, ptr);
		len -= 4;
		ptr += 4;
		_ret_sum += 4;
		retval = decodeStr(buf, len, ptr);
		detail = retval.value;
		_ret_sum += retval.consumed;
		
		entries.put("instID", new Integer(instID));
		entries.put("detail", detail);
		return _ret_sum;
	}
	public static int encodeShowAtvInfoCS(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		// entries must hold "activityID" as an Integer. A missing key or another type fails on the
		// cast or unboxing before anything is written.
		int activityID = ((Integer)entries.get("activityID")).intValue();
		
		DecodeResult retval = new DecodeResult();
		
/* add data to buf */
		if(4> len)
			throw new GameException("DemoServerInterface:ShowAtvInfoCS Encode fail: buffer is too short");
		encodeInt(buf, activityID, ptr);
		len -= 4;
		ptr += 4;
		_ret_sum += 4;
		
		return _ret_sum;
	}
	public static int decodeDetail(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		String detail = null;
		
		DecodeResult retval = new DecodeResult();
		
		retval = decodeStr(buf, len, ptr);
		detail = retval.value;
		_ret_sum += retval.consumed;
		
		entries.put("detail", detail);
		return _ret_sum;
	}
	/**
	 * Layout: 1-byte rankType, 4-byte startIndex, 4-byte pageSize, 9 bytes in total.
	 */
	public static int encodeGetRankCS(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		// byteValue keeps only the low 8 bits, so a rankType of 300 is sent as 44.
		byte rankType = ((Integer)entries.get("rankType")).byteValue();
		int startIndex = ((Integer)entries.get("startIndex")).intValue();
		int pageSize = ((Integer)entries.get("pageSize")).intValue();
		
		DecodeResult retval = new DecodeResult();
		
/* add data to buf */
		if(1 > len)
			throw new GameException("DemoServerInterface:GetRankCS Encode fail: buffer is too short");
		buf[ptr+0] = rankType;
		len -=1;
		ptr +=1;
		_ret_sum += 1;
		if(4> len)
			throw new GameException("DemoServerInterface:GetRankCS Encode fail: buffer is too short");
		encodeInt(buf, startIndex, ptr);
		len -= 4;
		ptr += 4;
		_ret_sum += 4;
		if(4> len)
			throw new GameException("DemoServerInterface:GetRankCS Encode fail: buffer is too short");
		encodeInt(buf, pageSize, ptr);
		len -= 4;
		ptr += 4;
		_ret_sum += 4;
		
		return _ret_sum;
	}
	/**
	 * Layout: 1-byte rankType, 4-byte startIndex, count-prefixed RankInfo list, 1-byte hasNext.
	 */
	public static int decodeGetRankSC(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		byte rankType = 0;
		int startIndex = 0;
		Vector rankList = new Vector();
		byte hasNext = 0;
		
		DecodeResult retval = new DecodeResult();
		
		if(1 > len)
			throw new GameException("DemoServerInterface:GetRankSC Decode fail: buffer is too short");
		rankType = buf[ptr+0];
		len -=1;
		ptr +=1;
		_ret_sum += 1;
		if(4> len)
			throw new GameException("DemoServerInterface:GetRankSC Decode fail: buffer is too short");
		startIndex = decodeInt(buf, ptr);
		len -= 4;
		ptr += 4;
		_ret_sum += 4;
		if(1 > len)
			throw new GameException("DemoServerInterface:GetRankSC Decode fail: buffer is too short");
		// The count is read as a signed byte, so it ranges from -128 to 127 and only 0 to 127
		// produce entries.
		int rankList_count = buf[ptr];
		len -= 1;
		ptr += 1;
		_ret_sum += 1;
		rankList.removeAllElements();
		for(int j = 0;j<rankList_count;j++)
		{
			RankInfo value = new RankInfo();
			// Each element decodes from the current ptr with the remaining len. The byte count it
			// returns moves ptr on and shrinks len for the next element.
			retval.consumed = value.decode(buf, len,ptr);
			rankList.addElement(value);
			ptr += retval.consumed;
			_ret_sum += retval.consumed;
			len -= retval.consumed;
		}

		if(1 > len)
			throw new GameException("DemoServerInterface:GetRankSC Decode fail: buffer is too short");
		// This is the last field, so len is left as it is.
		hasNext = buf[ptr];
		ptr +=1;
		_ret_sum += 1;
		
		// Bytes widen with their sign, so a wire byte 0xFF is stored as Integer -1.
		entries.put("rankType", new Integer(rankType));
		entries.put("startIndex", new Integer(startIndex));
		entries.put("rankList", rankList);
		entries.put("hasNext", new Integer(hasNext));
		return _ret_sum;
	}
	public static int encodeOpenRankCS(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		int pageSize = ((Integer)entries.get("pageSize")).intValue();
		
		DecodeResult retval = new DecodeResult();
		
/* add data to buf */
		if(4> len)
			throw new GameException("DemoServerInterface:OpenRankCS Encode fail: buffer is too short");
		encodeInt(buf, pageSize, ptr);
		len -= 4;
		ptr += 4;
		_ret_sum += 4;
		
		return _ret_sum;
	}
	/**
	 * Layout: four count-prefixed RankInfo lists in the order combat, level, wealth, fight, then
	 * four one-byte flags in that same order. The flags come only after all the lists, so
	 * reordering either group shifts every later field.
	 */
	public static int decodeOpenRankSC(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		Vector combatList = new Vector();
		Vector levelList = new Vector();
		Vector wealthList = new Vector();
		Vector fightList = new Vector();
		byte hasCombatNext = 0;
		byte hasLevelNext = 0;
		byte hasWealthNext = 0;
		byte hasFightNext = 0;
		
		DecodeResult retval = new DecodeResult();
		
		if(1 > len)
			throw new GameException("DemoServerInterface:OpenRankSC Decode fail: buffer is too short");
		int combatList_count = buf[ptr];
		len -= 1;
		ptr += 1;
		_ret_sum += 1;
		combatList.removeAllElements();
		for(int j = 0;j<combatList_count;j++)
		{
			RankInfo value = new RankInfo();
			retval.consumed = value.decode(buf, len,ptr);
			combatList.addElement(value);
			ptr += retval.consumed;
			_ret_sum += retval.consumed;
			len -= retval.consumed;
		}

		if(1 > len)
			throw new GameException("DemoServerInterface:OpenRankSC Decode fail: buffer is too short");
		int levelList_count = buf[ptr];
		len -= 1;
		ptr += 1;
		_ret_sum += 1;
		levelList.removeAllElements();
		for(int j = 0;j<levelList_count;j++)
		{
			RankInfo value = new RankInfo();
			retval.consumed = value.decode(buf, len,ptr);
			levelList.addElement(value);
			ptr += retval.consumed;
			_ret_sum += retval.consumed;
			len -= retval.consumed;
		}

		if(1 > len)
			throw new GameException("DemoServerInterface:OpenRankSC Decode fail: buffer is too short");
		int wealthList_count = buf[ptr];
		len -= 1;
		ptr += 1;
		_ret_sum += 1;
		wealthList.removeAllElements();
		for(int j = 0;j<wealthList_count;j++)
		{
			RankInfo value = new RankInfo();
			retval.consumed = value.decode(buf, len,ptr);
			wealthList.addElement(value);
			ptr += retval.consumed;
			_ret_sum += retval.consumed;
			len -= retval.consumed;
		}

		if(1 > len)
			throw new GameException("DemoServerInterface:OpenRankSC Decode fail: buffer is too short");
		int fightList_count = buf[ptr];
		len -= 1;
		ptr += 1;
		_ret_sum += 1;
		fightList.removeAllElements();
		for(int j = 0;j<fightList_count;j++)
		{
			RankInfo value = new RankInfo();
			retval.consumed = value.decode(buf, len,ptr);
			fightList.addElement(value);
			ptr += retval.consumed;
			_ret_sum += retval.consumed;
			len -= retval.consumed;
		}

		if(1 > len)
			throw new GameException("DemoServerInterface:OpenRankSC Decode fail: buffer is too short");
		hasCombatNext = buf[ptr];
		ptr +=1;
		_ret_sum += 1;
		len -= 1;
		if(1 > len)
			throw new GameException("DemoServerInterface:OpenRankSC Decode fail: buffer is too short");
		hasLevelNext = buf[ptr];
		ptr +=1;
		_ret_sum += 1;
		len -= 1;
		if(1 > len)
			throw new GameException("DemoServerInterface:OpenRankSC Decode fail: buffer is too short");
		hasWealthNext = buf[ptr];
		ptr +=1;
		_ret_sum += 1;
		len -= 1;
		if(1 > len)
			throw new GameException("DemoServerInterface:OpenRankSC Decode fail: buffer is too short");
		hasFightNext = buf[ptr];
		ptr +=1;
		_ret_sum += 1;
		len -= 1;
		
		entries.put("combatList", combatList);
		entries.put("levelList", levelList);
		entries.put("wealthList", wealthList);
		entries.put("fightList", fightList);
		entries.put("hasCombatNext", new Integer(hasCombatNext));
		entries.put("hasLevelNext", new Integer(hasLevelNext));
		entries.put("hasWealthNext", new Integer(hasWealthNext));
		entries.put("hasFightNext", new Integer(hasFightNext));
		return _ret_sum;
	}
	/**
	 * Layout: 1-byte rankType, then 4-byte pageSize, 5 bytes in total.
	 */
	public static int encodeQueryRankCS(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		byte rankType = ((Integer)entries.get("rankType")).byteValue();
		int pageSize = ((Integer)entries.get("pageSize")).intValue();
		
		DecodeResult retval = new DecodeResult();
		
/* add data to buf */
		if(1 > len)
			throw new GameException("DemoServerInterface:QueryRankCS Encode fail: buffer is too short");
		buf[ptr+0] = rankType;
		len -=1;
		ptr +=1;
		_ret_sum += 1;
		if(4> len)
			throw new GameException("DemoServerInterface:QueryRankCS Encode fail: buffer is too short");
		encodeInt(buf, pageSize, ptr);
		len -= 4;
		ptr += 4;
		_ret_sum += 4;
		
		return _ret_sum;
	}
	/**
	 * The whole body is one MonsterMapInfo; the returned count is what its decode consumed.
	 */
	public static int decodeMonster(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		MonsterMapInfo monster = null;
		
		DecodeResult retval = new DecodeResult();
		
		monster = new MonsterMapInfo();
		retval.consumed = monster.decode(buf, len,ptr);
		ptr += retval.consumed;
		_ret_sum += retval.consumed;
		
		entries.put("monster", monster);
		return _ret_sum;
	}
	public static int encodeApplyArenaCS(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		int arenaID = ((Integer)entries.get("arenaID")).intValue();
		
		DecodeResult retval = new DecodeResult();
		
/* add data to buf */
		if(4> len)
			throw new GameException("DemoServerInterface:ApplyArenaCS Encode fail: buffer is too short");
		encodeInt(buf, arenaID, ptr);
		len -= 4;
		ptr += 4;
		_ret_sum += 4;
		
		return _ret_sum;
	}
	public static int decodeApplyArenaSC(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		int arenaID = 0;
		
		DecodeResult retval = new DecodeResult();
		
		if(4> len)
			throw new GameException("DemoServerInterface:ApplyArenaSC Decode fail: buffer is too short");
		arenaID = decodeInt(buf, ptr);
		len -= 4;
		ptr += 4;
		_ret_sum += 4;
		
		entries.put("arenaID", new Integer(arenaID));
		return _ret_sum;
	}
	public static int encodeEnterArenaCS(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		int arenaID = ((Integer)entries.get("arenaID")).intValue();
		
		DecodeResult retval = new DecodeResult();
		
/* add data to buf */
		if(4> len)
			throw new GameException("DemoServerInterface:EnterArenaCS Encode fail: buffer is too short");
		encodeInt(buf, arenaID, ptr);
		len -= 4;
		ptr += 4;
		_ret_sum += 4;
		
		return _ret_sum;
	}
	/**
	 * Layout: 4-byte arenaID, then the NUL-terminated msg.
	 */
	public static int decodeArenaStartNotifySC(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		int arenaID = 0;
		String msg = null;
		
		DecodeResult retval = new DecodeResult();
		
		if(4> len)
			throw new GameException("DemoServerInterface:ArenaStartNotifySC Decode fail: buffer is too short");
		arenaID = decodeInt(buf, ptr);
		len -= 4;
		ptr += 4;
		_ret_sum += 4;
		retval = decodeStr(buf, len, ptr);
		msg = retval.value;
		_ret_sum += retval.consumed;
		
		entries.put("arenaID", new Integer(arenaID));
		entries.put("msg", msg);
		return _ret_sum;
	}
	/**
	 * Layout: the playerChange string, then a count-prefixed EffectInfo list. The string's
	 * consumed includes its NUL, so ptr lands on the count byte.
	 */
	public static int decodeUpdateBuffsSC(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		String playerChange = null;
		Vector effectList = new Vector();
		
		DecodeResult retval = new DecodeResult();
		
		retval = decodeStr(buf, len, ptr);
		playerChange = retval.value;
		ptr += retval.consumed;
		_ret_sum += retval.consumed;
		len -= retval.consumed;
		if(1 > len)
			throw new GameException("DemoServerInterface:UpdateBuffsSC Decode fail: buffer is too short");
		int effectList_count = buf[ptr];
		len -= 1;
		ptr += 1;
		_ret_sum += 1;
		effectList.removeAllElements();
		for(int j = 0;j<effectList_count;j++)
		{
			EffectInfo value = new EffectInfo();
			retval.consumed = value.decode(buf, len,ptr);
			effectList.addElement(value);
			ptr += retval.consumed;
			_ret_sum += retval.consumed;
			len -= retval.consumed;
		}

		
		entries.put("playerChange", playerChange);
		entries.put("effectList", effectList);
		return _ret_sum;
	}
	public static int encodeShowMosaicCS(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		long equipID = ((Long)entries.get("equipID")).longValue();
		
		DecodeResult retval = new DecodeResult();
		
/* add data to buf */
		if(8> len)
			throw new GameException("DemoServerInterface:ShowMosaicCS Encode fail: buffer is too short");
		encodeLong(buf, equipID, ptr);
		len -= 8;
		ptr += 8;
		_ret_sum += 8;
		
		return _ret_sum;
	}
	/**
	 * Layout: 8-byte equipID, 1-byte holeNum, count-prefixed ServerItem list, then the description
	 * string. holeNum is read on its own and is not tied to the list count here.
	 */
	public static int decodeShowMosaicSC(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		long equipID = 0;
		byte holeNum = 0;
		Vector stoneList = new Vector();
		String description = null;
		
		DecodeResult retval = new DecodeResult();
		
		if(8> len)
			throw new GameException("DemoServerInterface:ShowMosaicSC Decode fail: buffer is too short");
		equipID = decodeLong(buf, ptr);
		len -= 8;
		ptr += 8;
		_ret_sum += 8;
		if(1 > len)
			throw new GameException("DemoServerInterface:ShowMosaicSC Decode fail: buffer is too short");
		holeNum = buf[ptr];
		ptr +=1;
		_ret_sum += 1;
		len -= 1;
		if(1 > len)
			throw new GameException("DemoServerInterface:ShowMosaicSC Decode fail: buffer is too short");
		int stoneList_count = buf[ptr];
		len -= 1;
		ptr += 1;
		_ret_sum += 1;
		stoneList.removeAllElements();
		for(int j = 0;j<stoneList_count;j++)
		{
			ServerItem value = new ServerItem();
			retval.consumed = value.decode(buf, len,ptr);
			stoneList.addElement(value);
			ptr += retval.consumed;
			_ret_sum += retval.consumed;
			len -= retval.consumed;
		}

		retval = decodeStr(buf, len, ptr);
		description = retval.value;
		_ret_sum += retval.consumed;
		len -= retval.consumed;
		
		entries.put("equipID", new Long(equipID));
		entries.put("holeNum", new Integer(holeNum));
		entries.put("stoneList", stoneList);
		entries.put("description", description);
		return _ret_sum;
	}
	/**
	 * Layout: 8-byte equipID, then 4-byte stoneID, 12 bytes in total.
	 */
	public static int encodeMosaicStoneCS(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		long equipID = ((Long)entries.get("equipID")).longValue();
		int stoneID = ((Integer)entries.get("stoneID")).intValue();
		
		DecodeResult retval = new DecodeResult();
		
/* add data to buf */
		if(8> len)
			throw new GameException("DemoServerInterface:MosaicStoneCS Encode fail: buffer is too short");
		encodeLong(buf, equipID, ptr);
		len -= 8;
		ptr += 8;
		_ret_sum += 8;
		if(4> len)
			throw new GameException("DemoServerInterface:MosaicStoneCS Encode fail: buffer is too short");
		encodeInt(buf, stoneID, ptr);
		len -= 4;
		ptr += 4;
		_ret_sum += 4;
		
		return _ret_sum;
	}
	public static int decodeStone(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		ServerItem stone = null;
		String description = null;
		
		DecodeResult retval = new DecodeResult();
		
		stone = new ServerItem();
		retval.consumed = stone.decode(buf, len,ptr);
		ptr += retval.consumed;
		_ret_sum += retval.consumed;
		// stone.decode consumed _ret_sum bytes while len stayed unchanged, so len - _ret_sum is
		// what remains for the description.
		retval = decodeStr(buf, len - _ret_sum + 0, ptr);
		description = retval.value;
		_ret_sum += retval.consumed;
		
		entries.put("stone", stone);
		entries.put("description", description);
		return _ret_sum;
	}
	/**
	 * Layout: 8-byte equipID, then location and comfirm at one byte each, 10 bytes in total.
	 */
	public static int encodeDemolishStoneCS(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		long equipID = ((Long)entries.get("equipID")).longValue();
		byte location = ((Integer)entries.get("location")).byteValue();
		byte comfirm = ((Integer)entries.get("comfirm")).byteValue();
		
		DecodeResult retval = new DecodeResult();
		
/* add data to buf */
		if(8> len)
			throw new GameException("DemoServerInterface:DemolishStoneCS Encode fail: buffer is too short");
		encodeLong(buf, equipID, ptr);
		len -= 8;
		ptr += 8;
		_ret_sum += 8;
		if(1 > len)
			throw new GameException("DemoServerInterface:DemolishStoneCS Encode fail: buffer is too short");
		buf[ptr+0] = location;
		len -=1;
		ptr +=1;
		_ret_sum += 1;
		if(1 > len)
			throw new GameException("DemoServerInterface:DemolishStoneCS Encode fail: buffer is too short");
		buf[ptr+0] = comfirm;
		len -=1;
		ptr +=1;
		_ret_sum += 1;
		
		return _ret_sum;
	}
	/**
	 * Layout: 1-byte location, then the description string.
	 */
	public static int decodeDemolishStoneSC(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		byte location = 0;
		String description = null;
		
		DecodeResult retval = new DecodeResult();
		
		if(1 > len)
			throw new GameException("DemoServerInterface:DemolishStoneSC Decode fail: buffer is too short");
		location = buf[ptr+0];
		len -=1;
		ptr +=1;
		_ret_sum += 1;
		retval = decodeStr(buf, len, ptr);
		description = retval.value;
		_ret_sum += retval.consumed;
		len -= retval.consumed;
		
		entries.put("location", new Integer(location));
		entries.put("description", description);
		return _ret_sum;
	}
	public static int encodeDrillEquipCS(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		long equipID = ((Long)entries.get("equipID")).longValue();
		
		DecodeResult retval = new DecodeResult();
		
/* add data to buf */
		if(8> len)
			throw new GameException("DemoServerInterface:DrillEquipCS Encode fail: buffer is too short");
		encodeLong(buf, equipID, ptr);
		len -= 8;
		ptr += 8;
		_ret_sum += 8;
		
		return _ret_sum;
	}
	public static int encodeSynthStoneCS(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		int stoneID = ((Integer)entries.get("stoneID")).intValue();
		
		DecodeResult retval = new DecodeResult();
		
/* add data to buf */
		if(4> len)
			throw new GameException("DemoServerInterface:SynthStoneCS Encode fail: buffer is too short");
		encodeInt(buf, stoneID, ptr);
		len -= 4;
		ptr += 4;
		_ret_sum += 4;
		
		return _ret_sum;
	}
	public static int encodeGetArenaApplyListCS(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		int arenaID = ((Integer)entries.get("arenaID")).intValue();
		
		DecodeResult retval = new DecodeResult();
		
/* add data to buf */
		if(4> len)
			throw new GameException("DemoServerInterface:GetArenaApplyListCS Encode fail: buffer is too short");
		encodeInt(buf, arenaID, ptr);
		len -= 4;
		ptr += 4;
		_ret_sum += 4;
		
		return _ret_sum;
	}
	/**
	 * Layout: count-prefixed ApplyInfo list xianList, count-prefixed moList, then 4-byte maxNum.
	 */
	public static int decodeGetArenaApplyListSC(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		Vector xianList = new Vector();
		Vector moList = new Vector();
		int maxNum = 0;
		
		DecodeResult retval = new DecodeResult();
		
		if(1 > len)
			throw new GameException("DemoServerInterface:GetArenaApplyListSC Decode fail: buffer is too short");
		int xianList_count = buf[ptr];
		len -= 1;
		ptr += 1;
		_ret_sum += 1;
		xianList.removeAllElements();
		for(int j = 0;j<xianList_count;j++)
		{
			ApplyInfo value = new ApplyInfo();
			retval.consumed = value.decode(buf, len,ptr);
			xianList.addElement(value);
			ptr += retval.consumed;
			_ret_sum += retval.consumed;
			len -= retval.consumed;
		}

		if(1 > len)
			throw new GameException("DemoServerInterface:GetArenaApplyListSC Decode fail: buffer is too short");
		int moList_count = buf[ptr];
		len -= 1;
		ptr += 1;
		_ret_sum += 1;
		moList.removeAllElements();
		for(int j = 0;j<moList_count;j++)
		{
			ApplyInfo value = new ApplyInfo();
			retval.consumed = value.decode(buf, len,ptr);
			moList.addElement(value);
			ptr += retval.consumed;
			_ret_sum += retval.consumed;
			len -= retval.consumed;
		}

		if(4> len)
			throw new GameException("DemoServerInterface:GetArenaApplyListSC Decode fail: buffer is too short");
		maxNum = decodeInt(buf, ptr);
		len -= 4;
		ptr += 4;
		_ret_sum += 4;
		
		entries.put("xianList", xianList);
		entries.put("moList", moList);
		entries.put("maxNum", new Integer(maxNum));
		return _ret_sum;
	}
	/**
	 * The whole body is one string, so the return is its UTF-8 length plus 1.
	 */
	public static int encodeCode(byte[] buf, int len, int ptr, Hashtable entries)
	{
		int _ret_sum = 0;
		
		String code = (String)entries.get("code");
		
		DecodeResult retval = new DecodeResult();
		
/* add data to buf */
		retval.consumed = encodeStr(buf, code, len, ptr);
		ptr += retval.consumed;
		_ret_sum += retval.consumed;
		len -= retval.consumed;
		
		return _ret_sum;
	}

    /**
     * getBytes(String) declares the checked UnsupportedEncodingException. Every Java platform must
     * support UTF-8, so the catch branch exists to satisfy the compiler.
     */
    private static byte[] encodeUtf8(String s)
    {
        byte[] bytes;
        try
        {
            bytes = s.getBytes("UTF-8");
        }
        catch(UnsupportedEncodingException e)
        {
            bytes = s.getBytes();
        }
        return bytes;
    }

    /**
     * Decodes exactly length bytes starting at ptr, with the same checked-exception pairing as
     * encodeUtf8.
     */
    private static String decodeUtf8(byte[] bs, int ptr, int length)
    {
        String s;
        try
        {
            s = new String(bs, ptr, length, "UTF-8");
        }
        catch(UnsupportedEncodingException e)
        {
            s = new String(bs, ptr, length);
        }
        return s;
    }

	/**
	 * Writes s as UTF-8 followed by one NUL and returns bytes written, terminator included.
	 * "héllo" takes 6 UTF-8 bytes plus 1, so 7. Null and the empty string both become the single
	 * byte 0, so either one decodes back as "".
	 */
	public static int encodeStr(byte[] buf, String s, int len, int ptr)
	{
		byte[] bytes;
		if( s == null || s.length() == 0)
		{
			buf[ptr] ='\0';
			return 1;
		}
		bytes = encodeUtf8(s);
		// The extra 1 reserves room for the terminator. len is what remains from ptr, not the
		// array length.
		if(bytes.length + 1 > len)
			throw new GameException("DemoServerInterface:encode_str fail: buffersize is too short"); 
		System.arraycopy(bytes, 0, buf, ptr, bytes.length);
		int retval = bytes.length;
		buf[ptr + retval] = '\0';
		
		retval += 1;
		return retval;
	}
	/**
	 * Scans at most len bytes from ptr for the first NUL. The text before it becomes value, and
	 * consumed counts the NUL too, so "ab" followed by 0 gives value "ab" and consumed 3. A lone 0
	 * byte gives "" with consumed 1, never null.
	 */
	public static DecodeResult decodeStr(byte[] buf, int len, int ptr)
	{
		DecodeResult retval = new DecodeResult();
		retval.consumed = 0;
        for(int i= 0;i< len;i++)
			if( buf[ptr+i] == '\0')
			{
				retval.consumed = i;
				break;
			}
		if( retval.consumed + 1 > len )
			throw new GameException("DemoServerInterface:decode_str fail: buffersize is too short"); 
		retval.value = decodeUtf8(buf, ptr, retval.consumed);
		retval.consumed += 1;
		return retval;
	}
         	/**
         	 * Big-endian, most significant byte at ptr, so 300 writes 00 00 01 2C. There is no
         	 * bounds check here; callers test len before calling.
         	 */
         	public static void encodeInt(byte[] buf, int value, int ptr)
        {
                byte b0 = (byte)(value>>24);  
                byte b1 = (byte)((value>>16)&0xff);  
                byte b2 = (byte)((value>>8)&0xff);  
                byte b3 = (byte)(value&0xff);
                buf[ptr]   = b0;  
                buf[ptr+1] = b1;   
                buf[ptr+2] = b2;   
                buf[ptr+3] = b3;   
                
        }
	public static void encodeShort(byte[] buf, short value, int ptr)
	{
	        byte b0 = (byte)((value>>8)&0xff);  
	        byte b1 = (byte)(value&0xff);
	        buf[ptr]   = b0;  
	        buf[ptr+1] = b1;   
	}
	/**
	 * Writes the long big-endian into buf[ptr..ptr+7]. Each mask keeps one byte, and the cast to
	 * byte drops any sign bits left by the arithmetic shift. There is no bounds check; callers
	 * test len first.
	 */
	public static void encodeLong(byte[] buf, long value, int ptr)
	{
	        byte b0 = (byte)((value&0xff00000000000000L)>>56);  
	        byte b1 = (byte)((value&0xff000000000000L)>>48);  
	        byte b2 = (byte)((value&0xff0000000000L)>>40);  
	        byte b3 = (byte)((value&0xff00000000L)>>32);  
	        byte b4 = (byte)((value&0xff000000L)>>24);  
	        byte b5 = (byte)((value&0xff0000)>>16);  
	        byte b6 = (byte)((value&0xff00)>>8);  
	        byte b7 = (byte)(value&0xff);
	        buf[ptr]   = b0;  
	        buf[ptr+1] = b1;   
	        buf[ptr+2] = b2;   
	        buf[ptr+3] = b3;  
	        buf[ptr+4] = b4;  
	        buf[ptr+5] = b5;  
	        buf[ptr+6] = b6;  
	        buf[ptr+7] = b7;
	}
	public static int decodeInt(byte[] buf, int ptr)
	{
		int retval;
		int b0 = (buf[ptr] & 0xff);
		int b1 = (buf[ptr+1] & 0xff);
		int b2 = (buf[ptr+2] & 0xff);
		int b3 = (buf[ptr+3] & 0xff);
		// Big-endian, so bytes 00 00 01 2C give 300. Each byte is masked to 0..255 first so a high
		// bit in a lower byte cannot sign-extend. b0 shifted by 24 supplies the sign, so FF FF FF
		// FE gives -2.
		retval = (b0<<24)+(b1<<16)+(b2<<8)+b3;
		return retval;
	}
	public static short decodeShort(byte[] buf, int ptr)
	{
		short retval;
		int b0 = (buf[ptr] & 0xff);
		int b1 = (buf[ptr+1] & 0xff);
		// The cast back to short restores the sign, so FF FE gives -2 rather than 65534.
		retval = (short)((b0<<8)+b1);
		return retval;
	}
	/**
	 * Big-endian 8-byte read, the inverse of encodeLong. Masking bytes 5 to 7 with the int 0xff is
	 * enough, since each is 0..255 before widening to long.
	 */
	public static long decodeLong(byte[] buf, int ptr)
	{
		long retval;
		long b0 = (buf[ptr] & 0xffL);
		long b1 = (buf[ptr+1] & 0xffL);
		long b2 = (buf[ptr+2] & 0xffL);
		long b3 = (buf[ptr+3] & 0xffL);
		long b4 = (buf[ptr+4] & 0xffL);
		long b5 = (buf[ptr+5] & 0xff);
		long b6 = (buf[ptr+6] & 0xff);
		long b7 = (buf[ptr+7] & 0xff);
		retval = (b0<<56)+(b1<<48)+(b2<<40)+(b3<<32)+(b4<<24)+(b5<<16)+(b6<<8)+b7;
		return retval;
	}
}
