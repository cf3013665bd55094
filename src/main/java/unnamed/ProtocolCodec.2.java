package unnamed;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static decoders for server-to-client messages. Each one takes the buffer, the number of bytes
 * left to read (size) and the start position (offset). It reads fields in a fixed wire order,
 * stores them in outValues under fixed keys, and returns how many bytes it consumed, so the caller
 * can advance its own offset by that amount. A GameException is thrown as soon as fewer bytes
 * remain than the next fixed-width field needs. outValues is only written after every field has
 * been read, so a failed decode leaves it untouched.
 */
public class ProtocolCodec {
    /**
     * Layout: a ServerItem, one location byte, a 4-byte ID, five 2-byte increments in the order
     * STR, INT, VIT, AGI, WPR, then a UTF-8 string. The fixed part after the item is 1 + 4 + 5*2 =
     * 15 bytes, so the return is the item's length plus 15 plus the string's length.
     */
    public static int decodeChangeEquipSC(byte[] buffer, int size, int offset, Hashtable outValues) {
        ServerItem equip = new ServerItem();
        DecodeResult result = new DecodeResult();
        int totalConsumedSize = 0;
        result.consumed = equip.decode(buffer, size, offset);
        totalConsumedSize += result.consumed;
        // size must shrink with every field so that the later length checks measure what is left,
        // not the whole message.
        size = size - result.consumed;
        // At least one byte must remain for the location byte.
        if (size <= 0) throw new GameException("DemoServerInterface:ChangeEquipSC Decode fail: buffer is too short");
        byte equipOutsideLocation = buffer[offset + totalConsumedSize];
        totalConsumedSize += 1;
        size = size - 1;
        if (4 > size) throw new GameException("DemoServerInterface:ChangeEquipSC Decode fail: buffer is too short");
        int equipOutsideID = decodeInt(buffer, offset + totalConsumedSize);
        totalConsumedSize += 4;
        size = size - 4;
        if (2 > size) throw new GameException("DemoServerInterface:ChangeEquipSC Decode fail: buffer is too short");
        short incSTR = decodeShort(buffer, offset + totalConsumedSize);
        totalConsumedSize += 2;
        size = size - 2;
        if (2 > size) throw new GameException("DemoServerInterface:ChangeEquipSC Decode fail: buffer is too short");
        short incINT = decodeShort(buffer, offset + totalConsumedSize);
        totalConsumedSize += 2;
        size = size - 2;
        if (2 > size) throw new GameException("DemoServerInterface:ChangeEquipSC Decode fail: buffer is too short");
        short incVIT = decodeShort(buffer, offset + totalConsumedSize);
        totalConsumedSize += 2;
        size = size - 2;
        if (2 > size) throw new GameException("DemoServerInterface:ChangeEquipSC Decode fail: buffer is too short");
        short incAGI = decodeShort(buffer, offset + totalConsumedSize);
        totalConsumedSize += 2;
        size = size - 2;
        if (2 > size) throw new GameException("DemoServerInterface:ChangeEquipSC Decode fail: buffer is too short");
        short incWPR = decodeShort(buffer, offset + totalConsumedSize);
        totalConsumedSize += 2;
        size = size - 2;
        // The string gets whatever length remains, and its consumed count comes from decodeUtf8.
        result = decodeUtf8(buffer, size, offset + totalConsumedSize);
        String playerChange = result.value;
        totalConsumedSize += result.consumed;
        outValues.put("equip", equip);
        // Byte and short fields are widened to Integer with their sign kept, so a stored value can
        // be negative.
        outValues.put("equipOutsideLocation", new Integer(equipOutsideLocation));
        outValues.put("equipOutsideID", new Integer(equipOutsideID));
        outValues.put("incSTR", new Integer(incSTR));
        outValues.put("incINT", new Integer(incINT));
        outValues.put("incVIT", new Integer(incVIT));
        outValues.put("incAGI", new Integer(incAGI));
        outValues.put("incWPR", new Integer(incWPR));
        outValues.put("playerChange", playerChange);
        return totalConsumedSize;
    }

    /**
     * Fixed positions: cid at +0..+3, location at +4, ID at +5..+8, string from +9. If decodeUtf8
     * reports 6 bytes consumed, the return is 4 + 1 + 4 + 6 = 15.
     */
    public static int decodeChangeEquipNotifySC(byte[] buffer, int size, int offset, Hashtable outValues) {
        DecodeResult result = new DecodeResult();
        int totalConsumedSize = 0;
        if (4 > size)
            throw new GameException("DemoServerInterface:ChangeEquipNotifySC Decode fail: buffer is too short");
        int cid = decodeInt(buffer, offset);
        size = size - 4;
        if (size <= 0)
            throw new GameException("DemoServerInterface:ChangeEquipNotifySC Decode fail: buffer is too short");
        // Offsets here are written as constants rather than a running total, so a new field before
        // the string means changing 4, 5, 9 and the sum at the end together.
        byte equipOutsideLocation = buffer[offset + 4];
        size = size - 1;
        if (4 > size)
            throw new GameException("DemoServerInterface:ChangeEquipNotifySC Decode fail: buffer is too short");
        int equipOutsideID = decodeInt(buffer, offset + 5);
        size = size - 4;
        result = decodeUtf8(buffer, size, offset + 9);
        String playerChange = result.value;
        totalConsumedSize += 4 + 1 + 4 + result.consumed;
        outValues.put("cid", new Integer(cid));
        outValues.put("equipOutsideLocation", new Integer(equipOutsideLocation));
        outValues.put("equipOutsideID", new Integer(equipOutsideID));
        outValues.put("playerChange", playerChange);
        return totalConsumedSize;
    }

    /**
     * Field order: monster count and entries, a 4-byte cpTime, collection-point count and entries,
     * NPC count and entries, then tp count and 8-byte entries. Each section starts where the
     * previous one ended, so the order must match the sender exactly.
     */
    public static int decodeLoadMapDataSC(byte[] buffer, int size, int offset, Hashtable outValues) {
        Vector monsterInfoOnMap = new Vector();
        Vector cpList = new Vector();
        Vector npcList = new Vector();
        Vector tpList = new Vector();
        DecodeResult eItem = new DecodeResult();
        int globalConsumedSize = 0;
        if (size <= 0)
            throw new GameException("DemoServerInterface:LoadMapDataSC Decode fail: buffer is too short");
        // Counts are signed Java bytes. Values 0x80 and above read as negative and the loop runs
        // zero times, so a list holds at most 127 entries.
        byte monsterInfoOnMapCollectionSize = buffer[offset];
        globalConsumedSize += 1;
        size = size - 1;
        monsterInfoOnMap.removeAllElements();
        for (int i = 0; i < monsterInfoOnMapCollectionSize; i++) {
            MonsterMapInfo monsterMapInfo = new MonsterMapInfo();
            // Entry length is variable and comes back from decode. Both the running offset and the
            // remaining size move by it.
            eItem.consumed = monsterMapInfo.decode(buffer, size, offset + globalConsumedSize);
            monsterInfoOnMap.addElement(monsterMapInfo);
            globalConsumedSize += eItem.consumed;
            size = size - eItem.consumed;
        }
        if (4 > size)
            throw new GameException("DemoServerInterface:LoadMapDataSC Decode fail: buffer is too short");
        int cpTime = decodeInt(buffer, offset + globalConsumedSize);
        globalConsumedSize += 4;
        size = size - 4;
        if (size <= 0)
            throw new GameException("DemoServerInterface:LoadMapDataSC Decode fail: buffer is too short");
        byte cpListCollectionSize = buffer[offset + globalConsumedSize];
        globalConsumedSize += 1;
        size = size - 1;
        cpList.removeAllElements();
        for (int i = 0; i < cpListCollectionSize; i++) {
            CollectionPoint collectionPoint = new CollectionPoint();
            eItem.consumed = collectionPoint.decode(buffer, size, offset + globalConsumedSize);
            cpList.addElement(collectionPoint);
            globalConsumedSize += eItem.consumed;
            size = size - eItem.consumed;
        }
        if (size <= 0)
            throw new GameException("DemoServerInterface:LoadMapDataSC Decode fail: buffer is too short");
        byte npcListCollectionSize = buffer[offset + globalConsumedSize];
        globalConsumedSize += 1;
        size = size - 1;
        npcList.removeAllElements();
        for (int i = 0; i < npcListCollectionSize; i++) {
            NpcInfoOnMap npcInfoOnMap = new NpcInfoOnMap();
            eItem.consumed = npcInfoOnMap.decode(buffer, size, offset + globalConsumedSize);
            npcList.addElement(npcInfoOnMap);
            globalConsumedSize += eItem.consumed;
            size = size - eItem.consumed;
        }
        if (size <= 0)
            throw new GameException("DemoServerInterface:LoadMapDataSC Decode fail: buffer is too short");
        byte tpListCollectionSize = buffer[offset + globalConsumedSize];
        globalConsumedSize += 1;
        size = size - 1;
        tpList.removeAllElements();
        // Tp entries are decoded inline as skillId (4), cooldown (2) and power (2), 8 bytes each.
        // A count of 3 consumes 1 + 3*8 = 25 bytes for this section.
        for (int i = 0; i < tpListCollectionSize; i++) {
            SkillData tpInfoOnMap = new SkillData();
            int offsetDelta = 0;
            int sizeDelta = 0;
            // offsetDelta places each read within the entry. sizeDelta tracks how much of the
            // remaining size the entry has used so far, for the length checks.
            if (4 > size - sizeDelta)
                throw new GameException("DemoServerInterface:TpInfoOnMap Decode fail: buffer is too short");
            tpInfoOnMap.skillId = decodeInt(buffer, offset + globalConsumedSize + offsetDelta);
            offsetDelta += 4;
            sizeDelta += 4;
            if (2 > size - sizeDelta)
                throw new GameException("DemoServerInterface:TpInfoOnMap Decode fail: buffer is too short");
            tpInfoOnMap.cooldown = decodeShort(buffer, offset + globalConsumedSize + offsetDelta);
            offsetDelta += 2;
            sizeDelta += 2;
            if (2 > size - sizeDelta)
                throw new GameException("DemoServerInterface:TpInfoOnMap Decode fail: buffer is too short");
            tpInfoOnMap.power = decodeShort(buffer, offset + globalConsumedSize + offsetDelta);
            offsetDelta += 2;
            // The entry's whole width, 8, is what the outer counters advance by.
            eItem.consumed = offsetDelta;
            tpList.addElement(tpInfoOnMap);
            globalConsumedSize += eItem.consumed;
            size = size - eItem.consumed;
        }
        outValues.put("monsterInfoOnMap", monsterInfoOnMap);
        outValues.put("cpTime", new Integer(cpTime));
        outValues.put("cpList", cpList);
        outValues.put("npcList", npcList);
        outValues.put("tpList", tpList);
        return globalConsumedSize;
    }

    /**
     * One count byte, then 8-byte entries of id (4), column (2) and row (2), stored as ItemSlot
     * objects. A count of 2 returns 1 + 16 = 17.
     */
    public static int decodeMonsterPosNotifySC(byte[] buffer, int size, int offset, Hashtable outValues) {
        Vector posList = new Vector();
        DecodeResult eItem = new DecodeResult();
        int globalConsumedSize = 0;
        if (size <= 0)
            throw new GameException("DemoServerInterface:MonsterPosNotifySC Decode fail: buffer is too short");
        byte posListCollectionSize = buffer[offset];
        globalConsumedSize += 1;
        size = size - 1;
        posList.removeAllElements();
        for (int i = 0; i < posListCollectionSize; i++) {
            ItemSlot itemSlot = new ItemSlot();
            int offsetDelta = 0;
            int sizeDelta = 0;
            if (4 > size - sizeDelta)
                throw new GameException("DemoServerInterface:MonsterPos Decode fail: buffer is too short");
            itemSlot.id = decodeInt(buffer, offset + globalConsumedSize + offsetDelta);
            offsetDelta += 4;
            sizeDelta += 4;
            if (2 > size - sizeDelta)
                throw new GameException("DemoServerInterface:MonsterPos Decode fail: buffer is too short");
            itemSlot.column = decodeShort(buffer, offset + globalConsumedSize + offsetDelta);
            offsetDelta += 2;
            sizeDelta += 2;
            if (2 > size - sizeDelta)
                throw new GameException("DemoServerInterface:MonsterPos Decode fail: buffer is too short");
            itemSlot.row = decodeShort(buffer, offset + globalConsumedSize + offsetDelta);
            offsetDelta += 2;
            eItem.consumed = offsetDelta;
            posList.addElement(itemSlot);
            globalConsumedSize += eItem.consumed;
            size = size - eItem.consumed;
        }
        outValues.put("posList", posList);
        return globalConsumedSize;
    }

    /**
     * One count byte followed by that many CollectionPoint entries. A count of zero returns 1.
     */
    public static int decodeCollectionPointFlushNotifySC(byte[] buffer, int size, int offset, Hashtable outValues) {
        Vector flushList = new Vector();
        DecodeResult eItem = new DecodeResult();
        int globalConsumedSize = 0;
        if (size <= 0)
            throw new GameException("DemoServerInterface:CollectionPointFlushNotifySC Decode fail: buffer is too short");
        byte flushListCollectionSize = buffer[offset];
        globalConsumedSize += 1;
        size = size - 1;
        flushList.removeAllElements();
        for (int i = 0; i < flushListCollectionSize; i++) {
            CollectionPoint collectionPoint = new CollectionPoint();
            eItem.consumed = collectionPoint.decode(buffer, size, offset + globalConsumedSize);
            flushList.addElement(collectionPoint);
            globalConsumedSize += eItem.consumed;
            size = size - eItem.consumed;
        }
        outValues.put("flushList", flushList);
        return globalConsumedSize;
    }

    /**
     * A 4-byte cpID, then a count byte and that many ServerItemInfo entries. The smallest possible
     * return is 5.
     */
    public static int decodeCollectSC(byte[] buffer, int size, int offset, Hashtable outValues) {
        Vector list = new Vector();
        DecodeResult eItem = new DecodeResult();
        int globalConsumedSize = 0;
        if (4 > size)
            throw new GameException("DemoServerInterface:CollectSC Decode fail: buffer is too short");
        int cpID = decodeInt(buffer, offset + globalConsumedSize);
        globalConsumedSize += 4;
        size = size - 4;
        if (size <= 0) throw new GameException("DemoServerInterface:CollectSC Decode fail: buffer is too short");
        byte listCollectionSize = buffer[offset + globalConsumedSize];
        globalConsumedSize += 1;
        size = size - 1;
        list.removeAllElements();
        for (int i = 0; i < listCollectionSize; i++) {
            ServerItemInfo serverItemInfo = new ServerItemInfo();
            eItem.consumed = serverItemInfo.decode(buffer, size, offset + globalConsumedSize);
            list.addElement(serverItemInfo);
            globalConsumedSize += eItem.consumed;
            size = size - eItem.consumed;
        }
        outValues.put("cpID", new Integer(cpID));
        outValues.put("list", list);
        return globalConsumedSize;
    }

    /**
     * The whole body is one UTF-8 string, and the return is whatever decodeUtf8 reports consumed.
     */
    public static int decodeErrorText(byte[] buffer, int size, int offset, Hashtable outValues) {
        DecodeResult result = new DecodeResult();
        int totalConsumedSize = 0;
        result = decodeUtf8(buffer, size, offset);
        String errorMsg = result.value;
        totalConsumedSize += result.consumed;
        outValues.put("errorMsg", errorMsg);
        return totalConsumedSize;
    }

    /**
     * Only the 4-byte cpID is read. Any later bytes are left to the caller, and the return is
     * always 4.
     */
    public static int decodeCollectNotifySC(byte[] buffer, int size, int offset, Hashtable outValues) {
        DecodeResult result = new DecodeResult();
        int totalConsumedSize = 0;
        if (4 > size)
            throw new GameException("DemoServerInterface:CollectNotifySC Decode fail: buffer is too short");
        int cpID = decodeInt(buffer, offset);
        totalConsumedSize += 4;
        outValues.put("cpID", new Integer(cpID));
        return totalConsumedSize;
    }

    /**
     * A ServerInfo followed by a UTF-8 string.
     */
    public static int decodeCharacterInfoResult(byte[] buffer, int size, int offset, Hashtable outValues) {
        ServerInfo cInfo = new ServerInfo();
        DecodeResult result = new DecodeResult();
        int totalConsumedSize = 0;
        result.consumed = cInfo.decode(buffer, size, offset);
        totalConsumedSize += result.consumed;
        // The remaining length is taken from result.consumed before result is reassigned to the
        // string's result, so these lines must keep this order.
        result = decodeUtf8(buffer, size - result.consumed, offset + totalConsumedSize);
        String errorMsg = result.value;
        totalConsumedSize += result.consumed;
        outValues.put("cInfo", cInfo);
        outValues.put("errorMsg", errorMsg);
        return totalConsumedSize;
    }

    /**
     * Two 4-byte ints, cid then areaID, so the return is always 8.
     */
    public static int decodeAutoCharacterIDSC(byte[] buffer, int size, int offset, Hashtable outValues) {
        DecodeResult result = new DecodeResult();
        int totalConsumedSize = 0;
        if (4 > size)
            throw new GameException("DemoServerInterface:AutoCharacterIDSC Decode fail: buffer is too short");
        int cid = decodeInt(buffer, offset);
        size = size - 4;
        totalConsumedSize += 4;
        if (4 > size)
            throw new GameException("DemoServerInterface:AutoCharacterIDSC Decode fail: buffer is too short");
        int areaID = decodeInt(buffer, offset + totalConsumedSize);
        totalConsumedSize += 4;
        outValues.put("cid", new Integer(cid));
        outValues.put("areaID", new Integer(areaID));
        return totalConsumedSize;
    }

    /**
     * A UTF-8 name, a 2-byte sliceNum, then a 4-byte pakSize. The return is the name's length plus
     * 6.
     */
    public static int decodeGetPakInfoSC(byte[] buffer, int size, int offset, Hashtable outValues) {
        DecodeResult result = new DecodeResult();
        int totalConsumedSize = 0;
        result = decodeUtf8(buffer, size, offset);
        String pakName = result.value;
        totalConsumedSize += result.consumed;
        size = size - result.consumed;
        if (2 > size)
            throw new GameException("DemoServerInterface:GetPakInfoSC Decode fail: buffer is too short");
        short sliceNum = decodeShort(buffer, offset + totalConsumedSize);
        totalConsumedSize += 2;
        size = size - 2;
        if (4 > size)
            throw new GameException("DemoServerInterface:GetPakInfoSC Decode fail: buffer is too short");
        int pakSize = decodeInt(buffer, offset + totalConsumedSize);
        totalConsumedSize += 4;
        outValues.put("pakName", pakName);
        outValues.put("sliceNum", new Integer(sliceNum));
        outValues.put("pakSize", new Integer(pakSize));
        return totalConsumedSize;
    }

    /**
     * A UTF-8 name, a 2-byte sliceNo, a 2-byte sliceLen, then sliceLen raw bytes copied into a new
     * array. The return is the name's length + 4 + sliceLen; with a 10-byte name and a 512-byte
     * slice that is 526.
     */
    public static int decodeGetPakSliceSC(byte[] buffer, int size, int offset, Hashtable outValues) {
        DecodeResult result = new DecodeResult();
        int totalConsumedSize = 0;
        result = decodeUtf8(buffer, size, offset);
        String pakName = result.value;
        totalConsumedSize += result.consumed;
        size = size - result.consumed;
        if (2 > size)
            throw new GameException("DemoServerInterface:GetPakSliceSC Decode fail: buffer is too short");
        short sliceNo = decodeShort(buffer, offset + totalConsumedSize);
        totalConsumedSize += 2;
        size = size - 2;
        if (2 > size)
            throw new GameException("DemoServerInterface:GetPakSliceSC Decode fail: buffersize is too short");
        short sliceLen = decodeShort(buffer, offset + totalConsumedSize);
        totalConsumedSize += 2;
        size = size - 2;
        // The copy loop reads sliceLen bytes, so all of them must lie within the remaining size.
        // sliceLen is a signed short, so one slice holds at most 32767 bytes.
        if (sliceLen > size)
            throw new GameException("DemoServerInterface:GetPakSliceSC Decode fail: buffer is too short");
        byte slice[] = new byte[sliceLen];
        for (int i = 0; i < sliceLen; i++) {
            slice[i] = buffer[offset + totalConsumedSize];
            totalConsumedSize += 1;
        }
        outValues.put("pakName", pakName);
        outValues.put("sliceNo", new Integer(sliceNo));
        // sliceLen itself is not put in outValues; the array's length carries it.
        outValues.put("slice", slice);
        return totalConsumedSize;
    }

    /**
     * Same layout as the monster section of decodeLoadMapDataSC: a count byte, then MonsterMapInfo
     * entries.
     */
    public static int decodeMonsterReviveNotifySC(byte[] buffer, int size, int offset, Hashtable outValues) {
        Vector monsterList = new Vector();
        DecodeResult eItem = new DecodeResult();
        int globalConsumedSize = 0;
        if (size <= 0)
            throw new GameException("DemoServerInterface:MonsterReviveNotifySC Decode fail: buffer is too short");
        byte monsterListCollectionSize = buffer[offset];
        globalConsumedSize += 1;
        size = size - 1;
        monsterList.removeAllElements();
        for (int i = 0; i < monsterListCollectionSize; i++) {
            MonsterMapInfo monsterMapInfo = new MonsterMapInfo();
            eItem.consumed = monsterMapInfo.decode(buffer, size, offset + globalConsumedSize);
            monsterList.addElement(monsterMapInfo);
            globalConsumedSize += eItem.consumed;
            size = size - eItem.consumed;
        }
        outValues.put("monsterList", monsterList);
        return globalConsumedSize;
    }

    /**
     * Only a 4-byte monsterID, so the return is always 4.
     */
    public static int decodeMonsterGoneNotifySC(byte[] buffer, int size, int offset, Hashtable outValues) {
        DecodeResult result = new DecodeResult();
        int totalConsumedSize = 0;
        if (4 > size)
            throw new GameException("DemoServerInterface:MonsterGoneNotifySC Decode fail: buffer is too short");
        int monsterID = decodeInt(buffer, offset);
        totalConsumedSize += 4;
        outValues.put("monsterID", new Integer(monsterID));
        return totalConsumedSize;
    }

    /**
     * A count byte and ServerInfo entries, then a second single byte, then a UTF-8 string.
     */
    public static int decodeGetCharacterListSC(byte[] buffer, int size, int offset, Hashtable outValues) {
        Vector list = new Vector();
        DecodeResult eItem = new DecodeResult();
        int globalConsumedSize = 0;
        if (size <= 0)
            throw new GameException("DemoServerInterface:GetCharacterListSC Decode fail: buffer is too short");
        byte listCollectionSize = buffer[offset];
        globalConsumedSize += 1;
        size = size - 1;
        list.removeAllElements();
        for (int i = 0; i < listCollectionSize; i++) {
            ServerInfo serverInfo = new ServerInfo();
            eItem.consumed = serverInfo.decode(buffer, size, offset + globalConsumedSize);
            list.addElement(serverInfo);
            globalConsumedSize += eItem.consumed;
            size = size - eItem.consumed;
        }
        if (size <= 0)
            throw new GameException("DemoServerInterface:GetCharacterListSC Decode fail: buffer is too short");
        // This byte is stored under the key "size" and is separate from the local remaining-length
        // variable of the same name. It is not used as a loop bound here.
        byte size1 = buffer[offset + globalConsumedSize];
        globalConsumedSize += 1;
        size = size - 1;
        DecodeResult result = decodeUtf8(buffer, size, offset + globalConsumedSize);
        String errorMsg = result.value;
        globalConsumedSize += result.consumed;
        outValues.put("list", list);
        outValues.put("size", new Integer(size1));
        outValues.put("errorMsg", errorMsg);
        return globalConsumedSize;
    }

    /**
     * A single 4-byte taskID, so the return is always 4. This is the same layout as
     * decodeFinishTaskSC.
     */
    public static int decodeAcceptTaskSC(byte[] buffer, int size, int offset, Hashtable outValues) {
        DecodeResult result = new DecodeResult();
        int totalConsumedSize = 0;
        if (4 > size)
            throw new GameException("DemoServerInterface:AcceptTaskSC Decode fail: buffer is too short");
        int taskID = decodeInt(buffer, offset);
        totalConsumedSize += 4;
        outValues.put("taskID", new Integer(taskID));
        return totalConsumedSize;
    }

    public static int decodeFinishTaskSC(byte[] buffer, int size, int offset, Hashtable outValues) {
        DecodeResult result = new DecodeResult();
        int totalConsumedSize = 0;
        if (4 > size)
            throw new GameException("DemoServerInterface:FinishTaskSC Decode fail: buffer is too short");
        int taskID = decodeInt(buffer, offset);
        totalConsumedSize += 4;
        outValues.put("taskID", new Integer(taskID));
        return totalConsumedSize;
    }

    /**
     * For messages with no body: nothing is read, and 0 bytes are reported consumed.
     */
    public static int decodeEmpty() {
        DecodeResult result = new DecodeResult();
        return 0;
    }

    /**
     * A single 4-byte monsterID, so the return is always 4.
     */
    public static int decodeUnlockMonsterSC(byte[] buffer, int size, int offset, Hashtable outValues) {
        DecodeResult result = new DecodeResult();
        int totalConsumedSize = 0;
        if (4 > size)
            throw new GameException("DemoServerInterface:UnlockMonsterSC Decode fail: buffer is too short");
        int monsterID = decodeInt(buffer, offset);
        totalConsumedSize += 4;
        outValues.put("monsterID", new Integer(monsterID));
        return totalConsumedSize;
    }

    /**
     * monsterID then playerID, 4 bytes each, so the return is always 8.
     */
    public static int decodeLockMonsterSC(byte[] buffer, int size, int offset, Hashtable outValues) {
        DecodeResult result = new DecodeResult();
        int totalConsumedSize = 0;
        if (4 > size)
            throw new GameException("DemoServerInterface:LockMonsterSC Decode fail: buffer is too short");
        int monsterID = decodeInt(buffer, offset);
        size = size - 4;
        totalConsumedSize += 4;
        if (4 > size)
            throw new GameException("DemoServerInterface:LockMonsterSC Decode fail: buffer is too short");
        int playerID = decodeInt(buffer, offset + totalConsumedSize);
        totalConsumedSize += 4;
        outValues.put("monsterID", new Integer(monsterID));
        outValues.put("playerID", new Integer(playerID));
        return totalConsumedSize;
    }

    /**
     * A 4-byte npcId, then a count byte and TaskSimpleInfo entries, then a count byte and
     * OptionInfo entries. With both counts zero the return is 4 + 1 + 1 = 6.
     */
    public static int decodeGetNpcOpListSC(byte[] buffer, int size, int offset, Hashtable outValues) {
        Vector taskList = new Vector();
        Vector npcOpList = new Vector();
        DecodeResult eItem = new DecodeResult();
        int globalConsumedSize = 0;
        if (4 > size)
            throw new GameException("DemoServerInterface:GetNpcOpListSC Decode fail: buffer is too short");
        int npcId = decodeInt(buffer, offset + globalConsumedSize);
        globalConsumedSize += 4;
        size = size - 4;
        if (size <= 0)
            throw new GameException("DemoServerInterface:GetNpcOpListSC Decode fail: buffer is too short");
        byte taskListCollectionSize = buffer[offset + globalConsumedSize];
        globalConsumedSize += 1;
        size = size - 1;
        taskList.removeAllElements();
        for (int i = 0; i < taskListCollectionSize; i++) {
            TaskSimpleInfo taskSimpleInfo = new TaskSimpleInfo();
            eItem.consumed = taskSimpleInfo.decode(buffer, size, offset + globalConsumedSize);
            taskList.addElement(taskSimpleInfo);
            globalConsumedSize += eItem.consumed;
            size = size - eItem.consumed;
        }
        // The second count byte sits right after the last task entry, so it can only be found once
        // all task entries are decoded.
        if (size <= 0)
            throw new GameException("DemoServerInterface:GetNpcOpListSC Decode fail: buffer is too short");
        byte npcOpListCollectionSize = buffer[offset + globalConsumedSize];
        globalConsumedSize += 1;
        size = size - 1;
        npcOpList.removeAllElements();
        for (int i = 0; i < npcOpListCollectionSize; i++) {
            OptionInfo optionInfo = new OptionInfo();
            eItem.consumed = optionInfo.decode(buffer, size, offset + globalConsumedSize);
            npcOpList.addElement(optionInfo);
            globalConsumedSize += eItem.consumed;
            size = size - eItem.consumed;
        }
        outValues.put("npcId", new Integer(npcId));
        outValues.put("taskList", taskList);
        outValues.put("npcOpList", npcOpList);
        return globalConsumedSize;
    }

}
