package unnamed;
import java.util.Hashtable;
import java.util.Vector;

// Decoders and encoders for NPC exchange, NPC shop, strengthening, personal and other-player info,
// and transfer lists.
public class ProtocolCodec {
    /**
     * Every method takes the whole buffer, the number of bytes usable from offset, and offset
     * itself. It returns how many bytes it read or wrote, so the caller can move on to whatever
     * follows. Fields go in wire order, and moving one shifts every field after it.
     */
    public static int decodeErrorMsg(byte buffer[], int length, int offset, Hashtable outs){
        DecodeResult result = new DecodeResult();//用于存放协议中的变长数据，如字符串。
        int consumed = 0;   //报文内容已经消耗掉的长度。

        /* 读取字符串。 */
        String loginStsString = null;
        result = decodeStr(buffer, length - consumed , offset + consumed);
        loginStsString = result.value;
        consumed += result.consumed;

        outs.put("msg", loginStsString);
        return consumed;
    }

    /**
     * Same layout as decodeErrorMsg: one string stored under "msg".
     */
    public static int decodeResultMsg(byte buffer[], int length, int offset, Hashtable outs){
        DecodeResult result = new DecodeResult();     //用于存放协议中的变长数据，如字符串。
        int consumed = 0;   //报文内容已经消耗掉的长度。

        /* 读取字符串。 */
        String loginStsString = null;
        result = decodeStr(buffer, length - consumed , offset + consumed);
        loginStsString = result.value;
        consumed += result.consumed;

        outs.put("msg", loginStsString);
        return consumed;
    }

    public static int decodeNPCExchangeRequestSC(byte buffer[], int length, int offset, Hashtable outs){
        int gold;
        int silver;
        int copper;

        Vector vector = new Vector();
        DecodeResult result = new DecodeResult();     //用于存放协议中的变长数据，如字符串。
        int consumed = 0;   //报文内容已经消耗掉的长度。

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCExchangeRequestSC Decode fail: buffer is too short");
        }
        gold = decodeInt(buffer, offset + consumed);
        consumed += 4;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCExchangeRequestSC Decode fail: buffer is too short");
        }
        silver = decodeInt(buffer, offset + consumed);
        consumed += 4;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 4 > length) {
            // Worked case: with length 10, consumed is 8 here, and 8 + 4 = 12 > 10, so the message
            // is rejected before copper is read. Every check runs before its read, so no byte past
            // offset + length is touched.
            throw new GameException("DemoServerInterface:NPCExchangeRequestSC Decode fail: buffer is too short");
        }
        copper = decodeInt(buffer, offset + consumed);
        consumed += 4;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 1 > length) {
            throw new GameException("DemoServerInterface:NPCExchangeRequestSC Decode fail: buffer is too short");
        }
        // The count is one signed byte, so a list holds 0 to 127 entries. A byte of 0x80 or above
        // reads as a negative number, the loop below runs zero times, and consumed still moves
        // past the count by 1.
        int listSize = buffer[offset + consumed];
        consumed += 1;

        vector.removeAllElements();

        for (int i = 0; i < listSize; i++) {
            // Each pass reads one string from the room left. A string that overruns is left to
            // decodeStr to reject.
            result = decodeStr(buffer, length - consumed , offset + consumed);
            vector.addElement(result.value);
            consumed += result.consumed;
        }

        // outs is written only after every field has decoded, so a GameException thrown above
        // leaves outs untouched by this call.
        outs.put("gold", new Integer(gold));
        outs.put("silver", new Integer(silver));
        outs.put("copper", new Integer(copper));

        // The vector holds the decoded Strings in wire order.
        outs.put("vector", vector);

        return consumed;
    }

    public static int encodeNPCExchangeCS(byte buffer[], int length, int offset, Hashtable ins){
        // Both values must be in ins as Integer. A missing key fails with NullPointerException on
        // intValue(), and a Long fails with ClassCastException.
        int NPCID = ((Integer)ins.get("NPCID")).intValue();
        int money = ((Integer)ins.get("money")).intValue();

        DecodeResult result = new DecodeResult();

        int consumed = 0;

/* 写数据，写之前需要判断剩余的可写入的数据长度是否足够。*/
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCExchangeCS Encode fail: buffer is too short");
        }
        encodeInt(buffer, NPCID, offset + consumed);
        consumed += 4;

/* 写数据，写之前需要判断剩余的可写入的数据长度是否足够。*/
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCExchangeCS Encode fail: buffer is too short");
        }
        encodeInt(buffer, money, offset + consumed);
        consumed += 4;

        // This request is always 8 bytes, NPCID then money, so the buffer needs at least 8 bytes
        // from offset.
        return consumed;
    }

    public static int decodeNPCExchangeSC(byte buffer[], int length, int offset, Hashtable outs){
        String strMsg;
        int money;

        DecodeResult result = new DecodeResult();     //用于存放协议中的变长数据，如字符串。
        int consumed = 0;   //报文内容已经消耗掉的长度。

        /* 读取字符串。 */
        result = decodeStr(buffer, length - consumed , offset + consumed);
        // money sits right after a variable-length string, so its position depends on what
        // decodeStr consumed. If the string took 7 bytes, money is read at offset + 7 and length
        // must be at least 11.
        strMsg = result.value;
        consumed += result.consumed;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCExchangeSC Decode fail: buffer is too short");
        }
        money = decodeInt(buffer, offset + consumed);
        consumed += 4;

        outs.put("msg", strMsg);
        outs.put("money", new Integer(money));

        return consumed;
    }

    public static int encodeNPCExchangeSureCS(byte buffer[], int length, int offset, Hashtable ins){
        int NPCID = ((Integer)ins.get("NPCID")).intValue();
        int money = ((Integer)ins.get("money")).intValue();

        DecodeResult result = new DecodeResult();

        int consumed = 0;

/* 写数据，写之前需要判断剩余的可写入的数据长度是否足够。*/
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCExchangeSureCS Encode fail: buffer is too short");
        }
        encodeInt(buffer, NPCID, offset + consumed);
        consumed += 4;

/* 写数据，写之前需要判断剩余的可写入的数据长度是否足够。*/
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCExchangeSureCS Encode fail: buffer is too short");
        }
        encodeInt(buffer, money, offset + consumed);
        consumed += 4;

        // Same 8-byte layout as encodeNPCExchangeCS: NPCID then money.
        return consumed;
    }

    public static int decodeNPCExchangeSureSC(byte buffer[], int length, int offset, Hashtable outs){
        String strMsg;
        int silver;
        int copper;

        DecodeResult result = new DecodeResult();     //用于存放协议中的变长数据，如字符串。
        int consumed = 0;   //报文内容已经消耗掉的长度。

        /* 读取字符串。 */
        result = decodeStr(buffer, length - consumed , offset + consumed);
        strMsg = result.value;
        // silver and copper follow the string, so their offsets move with the string's size. The
        // string plus 8 bytes must fit in length.
        consumed += result.consumed;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCExchangeSureSC Decode fail: buffer is too short");
        }
        silver = decodeInt(buffer, offset + consumed);
        consumed += 4;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCExchangeSureSC Decode fail: buffer is too short");
        }
        copper = decodeInt(buffer, offset + consumed);
        consumed += 4;

        outs.put("msg", strMsg);
        outs.put("silver", new Integer(silver));
        outs.put("copper", new Integer(copper));

        return consumed;
    }

    public static int decodePlayerChangeMsg(byte buffer[], int length, int offset, Hashtable outs){
        String strMoney;
        String strPlayerChange;

        DecodeResult result = new DecodeResult();     //用于存放协议中的变长数据，如字符串。
        int consumed = 0;   //报文内容已经消耗掉的长度。

        /* 读取字符串。 */
        result = decodeStr(buffer, length - consumed , offset + consumed);
        strMoney = result.value;
        consumed += result.consumed;

        /* 读取字符串。 */
        result = decodeStr(buffer, length - consumed , offset + consumed);
        strPlayerChange = result.value;
        consumed += result.consumed;

        // The first string is stored under "msg", not under a money key.
        outs.put("msg", strMoney);
        outs.put("playerChange", strPlayerChange);
        return consumed;
    }

    public static int encodeNPCUserBuyCS(byte buffer[], int length, int offset, Hashtable ins){
        int NPCID = ((Integer)ins.get("NPCID")).intValue();
        int resId = ((Integer)ins.get("resId")).intValue();
        int count = ((Integer)ins.get("count")).intValue();

        DecodeResult result = new DecodeResult();

        int consumed = 0;

/* 写数据，写之前需要判断剩余的可写入的数据长度是否足够。*/
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCUserBuyCS Encode fail: buffer is too short");
        }
        encodeInt(buffer, NPCID, offset + consumed);
        consumed += 4;

/* 写数据，写之前需要判断剩余的可写入的数据长度是否足够。*/
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCUserBuyCS Encode fail: buffer is too short");
        }
        encodeInt(buffer, resId, offset + consumed);
        consumed += 4;

/* 写数据，写之前需要判断剩余的可写入的数据长度是否足够。*/
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCUserBuyCS Encode fail: buffer is too short");
        }
        encodeInt(buffer, count, offset + consumed);
        consumed += 4;

        // Always 12 bytes, written as NPCID, resId, count in that order.
        return consumed;
    }

    public static int decodeNPCUserBuySC(byte buffer[], int length, int offset, Hashtable outs){
        int silver;
        int copper;

        DecodeResult result = new DecodeResult();     //用于存放协议中的变长数据，如字符串。
        int consumed = 0;   //报文内容已经消耗掉的长度。

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCUserBuySC Decode fail: buffer is too short");
        }
        // Fixed 8 bytes: silver then copper.
        silver = decodeInt(buffer, offset + consumed);
        consumed += 4;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCUserBuySC Decode fail: buffer is too short");
        }
        copper = decodeInt(buffer, offset + consumed);
        consumed += 4;

        outs.put("silver", new Integer(silver));
        outs.put("copper", new Integer(copper));

        return consumed;
    }

    public static int encodeNPCUserSellCS(byte buffer[], int length, int offset, Hashtable ins){
        // itemID must be stored as a Long and count as an Integer. Swapping the types throws
        // ClassCastException before anything is written.
        long itemID = ((Long)ins.get("itemID")).longValue();
        int count = ((Integer)ins.get("count")).intValue();

        DecodeResult result = new DecodeResult();

        int consumed = 0;

/* 写数据，写之前需要判断剩余的可写入的数据长度是否足够。*/
        if (consumed + 8 > length) {
            throw new GameException("DemoServerInterface:NPCUserSellCS Encode fail: buffer is too short");
        }
        encodeLong(buffer, itemID, offset + consumed);
        consumed += 8;

/* 写数据，写之前需要判断剩余的可写入的数据长度是否足够。*/
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCUserSellCS Encode fail: buffer is too short");
        }
        encodeInt(buffer, count, offset + consumed);
        consumed += 4;

        // Always 12 bytes: the 8-byte itemID, then the 4-byte count.
        return consumed;
    }

    public static int decodeNPCUserSellSC(byte buffer[], int length, int offset, Hashtable outs){
        int silver;
        int copper;

        DecodeResult result = new DecodeResult();     //用于存放协议中的变长数据，如字符串。
        int consumed = 0;   //报文内容已经消耗掉的长度。

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCUserSellSC Decode fail: buffer is too short");
        }
        // Fixed 8 bytes: silver then copper, the same layout as decodeNPCUserBuySC.
        silver = decodeInt(buffer, offset + consumed);
        consumed += 4;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCUserSellSC Decode fail: buffer is too short");
        }
        copper = decodeInt(buffer, offset + consumed);
        consumed += 4;

        outs.put("silver", new Integer(silver));
        outs.put("copper", new Integer(copper));

        return consumed;
    }

    public static int decodeNPCStoreSC(byte buffer[], int length, int offset, Hashtable outs){
        int npcID;
        int gold;
        int silver;
        int copper;
        Vector vector = new Vector();

        ShopItem objStoreItem;

        DecodeResult result = new DecodeResult();     //用于存放协议中的变长数据，如字符串。
        int consumed = 0;   //报文内容已经消耗掉的长度。

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCStoreSC Decode fail: buffer is too short");
        }
        // A fixed 17-byte header (four ints plus the count byte) comes before the items.
        npcID = decodeInt(buffer, offset + consumed);
        consumed += 4;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCStoreSC Decode fail: buffer is too short");
        }
        gold = decodeInt(buffer, offset + consumed);
        consumed += 4;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCStoreSC Decode fail: buffer is too short");
        }
        silver = decodeInt(buffer, offset + consumed);
        consumed += 4;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCStoreSC Decode fail: buffer is too short");
        }
        copper = decodeInt(buffer, offset + consumed);
        consumed += 4;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 1 > length) {
            throw new GameException("DemoServerInterface:NPCStoreSC Decode fail: buffer is too short");
        }
        // The count is a signed byte as above: 0 to 127 shop items, and a byte of 0x80 or more
        // gives an empty list.
        int listSize = buffer[offset + consumed];
        consumed += 1;

        vector.removeAllElements();

        for (int i = 0; i < listSize; i++) {
            objStoreItem = new ShopItem();
            // length - consumed is the room left from offset + consumed, not the size of the whole
            // message. Whatever decode returns is added to consumed, so it has to equal the bytes
            // the item actually read. Any other value misaligns the next item and the total
            // returned.
            result.consumed = objStoreItem.decode(buffer, length - consumed , offset + consumed);

            vector.addElement(objStoreItem);

            consumed += result.consumed;
        }

        outs.put("npcID", new Integer(npcID));
        outs.put("gold", new Integer(gold));
        outs.put("silver", new Integer(silver));
        outs.put("copper", new Integer(copper));
        outs.put("list", vector);

        return consumed;
    }

    public static int decodeGetPathInfoOfTaskListSC(byte buffer[], int length, int offset, Hashtable outs){
        Vector vector = new Vector();

        PathInfoOfTask objPathInfoOfTask;

        DecodeResult result = new DecodeResult();     //用于存放协议中的变长数据，如字符串。
        int consumed = 0;   //报文内容已经消耗掉的长度。

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 1 > length) {
            throw new GameException("DemoServerInterface:GetPathInfoOfTaskListSC Decode fail: buffer is too short");
        }
        // The count is a signed byte: 0 to 127 entries, and 0x80 or more gives an empty list.
        int listSize = buffer[offset + consumed];
        consumed += 1;

        vector.removeAllElements();

        for (int i = 0; i < listSize; i++) {
            objPathInfoOfTask = new PathInfoOfTask();
            result.consumed = objPathInfoOfTask.decode(buffer, length - consumed , offset + consumed);

            vector.addElement(objPathInfoOfTask);

            consumed += result.consumed;
        }

        outs.put("list", vector);

        return consumed;
    }

    public static int encodeFollowCS(byte buffer[], int length, int offset, Hashtable ins){
        int beFollower = ((Integer)ins.get("beFollower")).intValue();

        DecodeResult result = new DecodeResult();

        int consumed = 0;

/* 写数据，写之前需要判断剩余的可写入的数据长度是否足够。*/
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:FollowCS Encode fail: buffer is too short");
        }
        // One 4-byte int, so length must be at least 4.
        encodeInt(buffer, beFollower, offset + consumed);
        consumed += 4;

        return consumed;
    }

    /**
     * Equipment items come first, so where both strings start depends on how many bytes the items
     * took.
     */
    public static int decodePersonalInfoSC(byte buffer[], int length, int offset, Hashtable outs){
        Vector equipList = new Vector();
        String signature;
        String otherInfo;

        ServerItem equip;

        DecodeResult result = new DecodeResult();     //用于存放协议中的变长数据，如字符串。
        int consumed = 0;   //报文内容已经消耗掉的长度。

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 1 > length) {
            throw new GameException("DemoServerInterface:PersonalInfoSC Decode fail: buffer is too short");
        }
        // The count is a signed byte, so the equipment list holds 0 to 127 items.
        int listSize = buffer[offset + consumed];
        consumed += 1;

        equipList.removeAllElements();

        for (int i = 0; i < listSize; i++) {
            equip = new ServerItem();
            result.consumed = equip.decode(buffer, length - consumed , offset + consumed);

            equipList.addElement(equip);

            consumed += result.consumed;
        }

        /* 读取字符串。 */
        result = decodeStr(buffer, length - consumed , offset + consumed);
        signature = result.value;
        consumed += result.consumed;

        /* 读取字符串。 */
        result = decodeStr(buffer, length - consumed , offset + consumed);
        otherInfo = result.value;
        consumed += result.consumed;

        outs.put("equipList", equipList);
        outs.put("signature", signature);
        outs.put("otherInfo", otherInfo);

        return consumed;
    }

    public static int encodeOtherPersonalInfoCS(byte buffer[], int length, int offset, Hashtable ins){
        int otherID = ((Integer)ins.get("otherID")).intValue();

        DecodeResult result = new DecodeResult();

        int consumed = 0;

/* 写数据，写之前需要判断剩余的可写入的数据长度是否足够。*/
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:OtherPersonalInfoCS Encode fail: buffer is too short");
        }
        // One 4-byte int, so length must be at least 4.
        encodeInt(buffer, otherID, offset + consumed);
        consumed += 4;

        return consumed;
    }

    /**
     * Wire order: item count and items, signature, otherInfo, int count and 4-byte ints, nickname,
     * 1-byte sex, 2-byte level, 1-byte race. The trailing fixed fields come after several variable
     * parts, so their position is known only after those are decoded.
     */
    public static int decodeOtherPersonalInfoSC(byte buffer[], int length, int offset, Hashtable outs){
        Vector equipList = new Vector();
        String signature;
        String otherInfo;
        Vector equipOutside = new Vector();
        String nickname;
        int sex;
        int level;
        int race;

        ServerItem equip;

        DecodeResult result = new DecodeResult();     //用于存放协议中的变长数据，如字符串。
        int consumed = 0;   //报文内容已经消耗掉的长度。

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 1 > length) {
            throw new GameException("DemoServerInterface:OtherPersonalInfoSC Decode fail: buffer is too short");
        }
        // Same signed count byte as in decodePersonalInfoSC.
        int listSize = buffer[offset + consumed];
        consumed += 1;

        equipList.removeAllElements();

        for (int i = 0; i < listSize; i++) {
            equip = new ServerItem();
            result.consumed = equip.decode(buffer, length - consumed , offset + consumed);

            equipList.addElement(equip);

            consumed += result.consumed;
        }

        /* 读取字符串。 */
        result = decodeStr(buffer, length - consumed , offset + consumed);
        signature = result.value;
        consumed += result.consumed;

        /* 读取字符串。 */
        result = decodeStr(buffer, length - consumed , offset + consumed);
        otherInfo = result.value;
        consumed += result.consumed;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 1 > length) {
            throw new GameException("DemoServerInterface:OtherPersonalInfoSC Decode fail: buffer is too short");
        }
        // This count is also a signed byte. The check below covers all entries at once: for
        // example, 3 entries need 3 * 4 = 12 bytes after consumed. A negative count makes the
        // product negative, so it passes the check and the loop adds nothing.
        int iequipOutside = buffer[offset + consumed];
        consumed += 1;

        equipOutside.removeAllElements();

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + iequipOutside * 4 > length) {
            throw new GameException("DemoServerInterface:OtherPersonalInfoSC Decode fail: buffer is too short");
        }

        // No check inside the loop, because the combined check above already guaranteed
        // iequipOutside * 4 bytes.
        for (int i = 0; i < iequipOutside; i++) {
            int iequipOutsideInt;
            iequipOutsideInt = decodeInt(buffer, offset + consumed);
            equipOutside.addElement(new Integer(iequipOutsideInt));
            consumed += 4;
        }

        /* 读取字符串。 */
        result = decodeStr(buffer, length - consumed , offset + consumed);
        nickname = result.value;
        consumed += result.consumed;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 1 > length) {
            throw new GameException("DemoServerInterface:OtherPersonalInfoSC Decode fail: buffer is too short");
        }
        // sex is a raw signed byte: 0x01 gives 1 but 0xC8 gives -56, so only 0 to 127 come out
        // non-negative.
        sex = buffer[offset + consumed];
        consumed += 1;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 2 > length) {
            throw new GameException("DemoServerInterface:OtherPersonalInfoSC Decode fail: buffer is too short");
        }
        // level takes 2 bytes on the wire but is stored as an Integer. The consumed += 2 must
        // match the width decodeShort reads.
        level = decodeShort(buffer, offset + consumed);
        consumed += 2;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 1 > length) {
            throw new GameException("DemoServerInterface:OtherPersonalInfoSC Decode fail: buffer is too short");
        }
        // race is a raw signed byte as well, with the same 0 to 127 non-negative range as sex.
        race = buffer[offset + consumed];
        consumed += 1;

        outs.put("equipList", equipList);
        outs.put("signature", signature);
        outs.put("otherInfo", otherInfo);
        outs.put("equipOutside", equipOutside);
        outs.put("nickname", nickname);
        outs.put("sex", new Integer(sex));
        outs.put("level", new Integer(level));
        outs.put("race", new Integer(race));

        return consumed;
    }

    public static int encodeSignature(byte buffer[], int length, int offset, Hashtable ins){
        // The size written depends on the string. encodeStr is given the room left, length -
        // consumed, and its returned count is the whole result.
        String signature = (String)ins.get("signature");

        DecodeResult result = new DecodeResult();

        int consumed = 0;

/* 写字符串。*/
	result.consumed = encodeStr(buffer , signature, length - consumed, offset + consumed);
	consumed = consumed + result.consumed;
        return consumed;
    }

    /**
     * Fixed size: four 1-byte levels, then four 4-byte ints, 20 bytes in all.
     */
    public static int decodeNPCStrengEquipShowSC(byte buffer[], int length, int offset, Hashtable outs){
        int level1;
        int level2;
        int level3;
        int level4;
        int gold;
        int silver;
        int copper;
        int refineStoneID;

        DecodeResult result = new DecodeResult();     //用于存放协议中的变长数据，如字符串。
        int consumed = 0;   //报文内容已经消耗掉的长度。

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 1 > length) {
            throw new GameException("DemoServerInterface:NPCStrengEquipShowSC Decode fail: buffer is too short");
        }
        // Each of the four levels is one signed byte taken straight from the buffer, so values
        // range from -128 to 127 with no sign adjustment.
        level1 = buffer[offset + consumed];
        consumed += 1;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 1 > length) {
            throw new GameException("DemoServerInterface:NPCStrengEquipShowSC Decode fail: buffer is too short");
        }
        level2 = buffer[offset + consumed];
        consumed += 1;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 1 > length) {
            throw new GameException("DemoServerInterface:NPCStrengEquipShowSC Decode fail: buffer is too short");
        }
        level3 = buffer[offset + consumed];
        consumed += 1;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 1 > length) {
            throw new GameException("DemoServerInterface:NPCStrengEquipShowSC Decode fail: buffer is too short");
        }
        level4 = buffer[offset + consumed];
        consumed += 1;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCStrengEquipShowSC Decode fail: buffer is too short");
        }
        gold = decodeInt(buffer, offset + consumed);
        consumed += 4;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCStrengEquipShowSC Decode fail: buffer is too short");
        }
        silver = decodeInt(buffer, offset + consumed);
        consumed += 4;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCStrengEquipShowSC Decode fail: buffer is too short");
        }
        copper = decodeInt(buffer, offset + consumed);
        consumed += 4;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCStrengEquipShowSC Decode fail: buffer is too short");
        }
        refineStoneID = decodeInt(buffer, offset + consumed);
        consumed += 4;

        outs.put("level1", new Integer(level1));
        outs.put("level2", new Integer(level2));
        outs.put("level3", new Integer(level3));
        outs.put("level4", new Integer(level4));
        outs.put("gold", new Integer(gold));
        outs.put("silver", new Integer(silver));
        outs.put("copper", new Integer(copper));
        outs.put("refineStoneID", new Integer(refineStoneID));

        return consumed;
    }

    public static int encodeNPCStrengAddCS(byte buffer[], int length, int offset, Hashtable ins){
        long itemID = ((Long)ins.get("itemID")).longValue();

        DecodeResult result = new DecodeResult();

        int consumed = 0;

/* 写数据，写之前需要判断剩余的可写入的数据长度是否足够。*/
        if (consumed + 8 > length) {
            throw new GameException("DemoServerInterface:NPCStrengAddCS Encode fail: buffer is too short");
        }
        encodeLong(buffer, itemID, offset + consumed);
        // Always 8 bytes: only the itemID.
        consumed += 8;

        return consumed;
    }

    /**
     * Fixed size of 13 bytes: 8-byte itemID, 4-byte costCopper, 1-byte strengLevel.
     */
    public static int decodeNPCStrengAddSC(byte buffer[], int length, int offset, Hashtable outs){
        long itemID;
        int costCopper;
        int strengLevel;

        DecodeResult result = new DecodeResult();     //用于存放协议中的变长数据，如字符串。
        int consumed = 0;   //报文内容已经消耗掉的长度。

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 8 > length) {
            throw new GameException("DemoServerInterface:NPCStrengAddSC Decode fail: buffer is too short");
        }
        // Stored as Long, so it matches the (Long) cast the encoders apply to itemID and can be
        // passed back as is.
        itemID = decodeLong(buffer, offset + consumed);
        consumed += 8;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCStrengAddSC Decode fail: buffer is too short");
        }
        costCopper = decodeInt(buffer, offset + consumed);
        consumed += 4;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 1 > length) {
            throw new GameException("DemoServerInterface:NPCStrengAddSC Decode fail: buffer is too short");
        }
        // strengLevel is a single signed byte; 0x80 and above read as negative.
        strengLevel = buffer[offset + consumed];
        consumed += 1;

        outs.put("itemID", new Long(itemID));
        outs.put("costCopper", new Integer(costCopper));
        outs.put("strengLevel", new Integer(strengLevel));

        return consumed;
    }

    public static int encodeNPCStrengEquipCS(byte buffer[], int length, int offset, Hashtable ins){
        long itemID = ((Long)ins.get("itemID")).longValue();
        int stoneID = ((Integer)ins.get("stoneID")).intValue();

        DecodeResult result = new DecodeResult();

        int consumed = 0;

/* 写数据，写之前需要判断剩余的可写入的数据长度是否足够。*/
        if (consumed + 8 > length) {
            throw new GameException("DemoServerInterface:NPCStrengEquipCS Encode fail: buffer is too short");
        }
        encodeLong(buffer, itemID, offset + consumed);
        consumed += 8;

/* 写数据，写之前需要判断剩余的可写入的数据长度是否足够。*/
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCStrengEquipCS Encode fail: buffer is too short");
        }
        encodeInt(buffer, stoneID, offset + consumed);
        consumed += 4;

        // Always 12 bytes: 8-byte itemID, then 4-byte stoneID.
        return consumed;
    }

    /**
     * 13 fixed bytes, then msg, then costCopper. costCopper's position depends on how long the
     * string was.
     */
    public static int decodeNPCStrengEquipSC(byte buffer[], int length, int offset, Hashtable outs){
        long itemID;
        int strengLevel;
        int copper;
        String msg;
        int costCopper;

        DecodeResult result = new DecodeResult();     //用于存放协议中的变长数据，如字符串。
        int consumed = 0;   //报文内容已经消耗掉的长度。

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 8 > length) {
            throw new GameException("DemoServerInterface:NPCStrengEquipSC Decode fail: buffer is too short");
        }
        // Stored as Long for the same reason as in decodeNPCStrengAddSC.
        itemID = decodeLong(buffer, offset + consumed);
        consumed += 8;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 1 > length) {
            throw new GameException("DemoServerInterface:NPCStrengEquipSC Decode fail: buffer is too short");
        }
        // strengLevel is one signed byte here too, read between the 8-byte itemID and the 4-byte
        // copper.
        strengLevel = buffer[offset + consumed];
        consumed += 1;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCStrengEquipSC Decode fail: buffer is too short");
        }
        copper = decodeInt(buffer, offset + consumed);
        consumed += 4;

        /* 读取字符串。 */
        result = decodeStr(buffer, length - consumed , offset + consumed);
        msg = result.value;
        consumed += result.consumed;

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 4 > length) {
            throw new GameException("DemoServerInterface:NPCStrengEquipSC Decode fail: buffer is too short");
        }
        costCopper = decodeInt(buffer, offset + consumed);
        consumed += 4;

        outs.put("itemID", new Long(itemID));
        outs.put("strengLevel", new Integer(strengLevel));
        outs.put("copper", new Integer(copper));
        outs.put("msg", msg);
        outs.put("costCopper", new Integer(costCopper));

        return consumed;
    }

    public static int decodeNPCTransferShowSC(byte buffer[], int length, int offset, Hashtable outs){
        Vector vector = new Vector();

        TransferShowItem objTransferItem;

        DecodeResult result = new DecodeResult();     //用于存放协议中的变长数据，如字符串。
        int consumed = 0;   //报文内容已经消耗掉的长度。

        /* 读取数据，如果已读取的数据长>length, 则抛出异常。 */
        if (consumed + 1 > length) {
            throw new GameException("DemoServerInterface:NPCTransferShowSC Decode fail: buffer is too short");
        }
        // The count is a signed byte: 0 to 127 entries, and 0x80 or more gives an empty list.
        int listSize = buffer[offset + consumed];
        consumed += 1;

        vector.removeAllElements();

        for (int i = 0; i < listSize; i++) {
            objTransferItem = new TransferShowItem();
            result.consumed = objTransferItem.decode(buffer, length - consumed , offset + consumed);

            vector.addElement(objTransferItem);

            consumed += result.consumed;
        }

        outs.put("list", vector);

        return consumed;
    }

}
