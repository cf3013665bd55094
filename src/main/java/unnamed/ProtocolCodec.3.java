package unnamed;
import java.util.Hashtable;
import java.util.Vector;

// Each reader decodes one server message from b[offset..offset+length), stores its fields
// in map and returns the number of bytes consumed.
public class ProtocolCodec {

    /**
     * The wire layout is an int taskID, three strings, a count-prefixed ItemPresent list, a
     * count-prefixed OtherPresent list, a count-prefixed string list, and one status byte. With
     * every list empty, the fixed part is 4 + 3 + 1 = 8 bytes plus the three encoded strings.
     */
    public static int readShowNpcTask(byte[] b, int length, int offset, Hashtable map) {
        Vector itemPresents = new Vector();
        Vector otherPresents = new Vector();
        Vector progressList = new Vector();
        DecodeResult rData = null;
        int total = 0;
        int remaining = length;
        int decodePos = offset;
        rData = new DecodeResult();
        int taskID;
        // This length test is what guards decodeInt, which is handed decodePos but not remaining.
        if (4 <= remaining) {
            taskID = decodeInt(b, decodePos);
            decodePos += 4;
            remaining -= 4;
            total += 4;
        } else {
            throw new GameException("DemoServerInterface:ShowNpcTaskSC Decode fail: buffer is too short");
        }
        String clew;
        {
            // decodeStr receives remaining and reports how much it consumed. No length check is
            // made here before the call, so a short buffer is left to decodeStr.
            DecodeResult result = decodeStr(b, remaining, decodePos);
            clew = result.value;
            int consumed = result.consumed;
            decodePos += consumed;
            remaining -= consumed;
            total += consumed;
        }
        String unAcceptedMissionTalk;
        {
            DecodeResult result = decodeStr(b, remaining, decodePos);
            unAcceptedMissionTalk = result.value;
            int consumed = result.consumed;
            decodePos += consumed;
            remaining -= consumed;
            total += consumed;
        }
        String rewardTalk;
        {
            DecodeResult result = decodeStr(b, remaining, decodePos);
            rewardTalk = result.value;
            int consumed = result.consumed;
            decodePos += consumed;
            remaining -= consumed;
            total += consumed;
        }
        int itemPresentsLen = 0;
        if (remaining > 0) {
            byte t = b[decodePos];
            // The count is a signed byte, so a wire value of 0x80 or more reads as negative. The
            // loop below then runs zero times and the list comes back empty, but the count byte
            // itself is still added to total.
            itemPresentsLen = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:ShowNpcTaskSC Decode fail: buffer is too short");
        }
        itemPresents.removeAllElements();
        // Each element reports its own size, so decodePos moves only as far as ItemPresent.decode
        // says. Bounds for each element are left to that call, which is given the current
        // remaining.
        for (int i = 0; i < itemPresentsLen; ++i) {
            ItemPresent v = new ItemPresent();
            rData.consumed = v.decode(b, remaining, decodePos);
            int vLength = rData.consumed;
            itemPresents.addElement(v);
            decodePos += vLength;
            remaining -= vLength;
            total += vLength;
        }
        int otherPresentsLen = 0;
        if (remaining > 0) {
            byte t = b[decodePos];
            otherPresentsLen = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:ShowNpcTaskSC Decode fail: buffer is too short");
        }
        otherPresents.removeAllElements();
        for (int i = 0; i < otherPresentsLen; ++i) {
            OtherPresent v = new OtherPresent();
            rData.consumed = v.decode(b, remaining, decodePos);
            int vLength = rData.consumed;
            otherPresents.addElement(v);
            decodePos += vLength;
            remaining -= vLength;
            total += vLength;
        }
        int progressListLen = 0;
        if (remaining > 0) {
            byte t = b[decodePos];
            progressListLen = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:ShowNpcTaskSC Decode fail: buffer is too short");
        }
        progressList.removeAllElements();
        for (int i = 0; i < progressListLen; ++i) {
            DecodeResult result = decodeStr(b, remaining, decodePos);
            String v = result.value;
            int consumed = result.consumed;
            progressList.addElement(v);
            decodePos += consumed;
            remaining -= consumed;
            total += consumed;
        }
        byte status;
        if (remaining > 0) {
            byte t = b[decodePos];
            status = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:ShowNpcTaskSC Decode fail: buffer is too short");
        }
        // Every map write comes after the last field has been read. A short buffer therefore
        // throws before map is touched, and no half-decoded message is stored. The keys do not
        // always match the locals ("taskId" against taskID), and readers of map must use the keys
        // written here.
        map.put("taskId", new Integer(taskID));
        map.put("clew", clew);
        map.put("unAcceptedMissionTalk", unAcceptedMissionTalk);
        map.put("rewardTalk", rewardTalk);
        map.put("itemPresents", itemPresents);
        map.put("otherPresents", otherPresents);
        map.put("progressList", progressList);
        // status is a signed byte and is widened with its sign, so wire values 128 to 255 appear
        // as negative Integers.
        map.put("status", new Integer(status));
        // total counts only the bytes read up to and including status. Any bytes past it inside
        // the length window are neither counted nor checked.
        return total;
    }

    /**
     * This reads the same layout and writes the same map keys as readShowNpcTask, and only the
     * exception text differs. A change to one wire format has to be made in both.
     */
    public static int readShowAcceptedTask(byte[] b, int length, int offset, Hashtable map) {
        Vector itemPresents = new Vector();
        Vector otherPresents = new Vector();
        Vector progressList = new Vector();
        DecodeResult rData = null;
        int total = 0;
        int remaining = length;
        int decodePos = offset;
        rData = new DecodeResult();
        int taskID;
        if (4 <= remaining) {
            taskID = decodeInt(b, decodePos);
            decodePos += 4;
            remaining -= 4;
            total += 4;
        } else {
            throw new GameException("DemoServerInterface:ShowAcceptedTaskSC Decode fail: buffer is too short");
        }
        String clew;
        {
            DecodeResult result = decodeStr(b, remaining, decodePos);
            clew = result.value;
            int consumed = result.consumed;
            decodePos += consumed;
            remaining -= consumed;
            total += consumed;
        }
        String unAcceptedMissionTalk;
        {
            DecodeResult result = decodeStr(b, remaining, decodePos);
            unAcceptedMissionTalk = result.value;
            int consumed = result.consumed;
            decodePos += consumed;
            remaining -= consumed;
            total += consumed;
        }
        String rewardTalk;
        {
            DecodeResult result = decodeStr(b, remaining, decodePos);
            rewardTalk = result.value;
            int consumed = result.consumed;
            decodePos += consumed;
            remaining -= consumed;
            total += consumed;
        }
        int itemPresentsLen = 0;
        if (remaining > 0) {
            byte t = b[decodePos];
            itemPresentsLen = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:ShowAcceptedTaskSC Decode fail: buffer is too short");
        }
        itemPresents.removeAllElements();
        for (int i = 0; i < itemPresentsLen; ++i) {
            ItemPresent v = new ItemPresent();
            rData.consumed = v.decode(b, remaining, decodePos);
            int vLength = rData.consumed;
            itemPresents.addElement(v);
            decodePos += vLength;
            remaining -= vLength;
            total += vLength;
        }
        int otherPresentsLen = 0;
        if (remaining > 0) {
            byte t = b[decodePos];
            otherPresentsLen = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:ShowAcceptedTaskSC Decode fail: buffer is too short");
        }
        otherPresents.removeAllElements();
        for (int i = 0; i < otherPresentsLen; ++i) {
            OtherPresent v = new OtherPresent();
            rData.consumed = v.decode(b, remaining, decodePos);
            int vLength = rData.consumed;
            otherPresents.addElement(v);
            decodePos += vLength;
            remaining -= vLength;
            total += vLength;
        }
        int progressListLen = 0;
        if (remaining > 0) {
            byte t = b[decodePos];
            progressListLen = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:ShowAcceptedTaskSC Decode fail: buffer is too short");
        }
        progressList.removeAllElements();
        for (int i = 0; i < progressListLen; ++i) {
            DecodeResult result = decodeStr(b, remaining, decodePos);
            String v = result.value;
            int consumed = result.consumed;
            progressList.addElement(v);
            decodePos += consumed;
            remaining -= consumed;
            total += consumed;
        }
        byte status;
        if (remaining > 0) {
            byte t = b[decodePos];
            status = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:ShowAcceptedTaskSC Decode fail: buffer is too short");
        }
        map.put("taskId", new Integer(taskID));
        map.put("clew", clew);
        map.put("unAcceptedMissionTalk", unAcceptedMissionTalk);
        map.put("rewardTalk", rewardTalk);
        map.put("itemPresents", itemPresents);
        map.put("otherPresents", otherPresents);
        map.put("progressList", progressList);
        map.put("status", new Integer(status));
        return total;
    }

    /**
     * The wire layout is a short mapID, a byte mapNoInPak, a string pakName, a short X, a short Y,
     * a string mapName, a byte neighborDirection, and a byte mapType. That is 2 + 1 + 2 + 2 + 1 +
     * 1 = 9 fixed bytes plus two strings.
     */
    public static int readTouchTp(byte[] b, int length, int offset, Hashtable map) {
        DecodeResult rData = null;
        int total = 0;
        int remaining = length;
        int decodePos = offset;
        rData = new DecodeResult();
        short mapID;
        if (2 <= remaining) {
            mapID = decodeShort(b, decodePos);
            decodePos += 2;
            remaining -= 2;
            total += 2;
        } else {
            throw new GameException("DemoServerInterface:TouchTpSC Decode fail: buffer is too short");
        }
        byte mapNoInPak;
        if (remaining > 0) {
            byte t = b[decodePos];
            mapNoInPak = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:TouchTpSC Decode fail: buffer is too short");
        }
        String pakName;
        {
            DecodeResult result = decodeStr(b, remaining, decodePos);
            pakName = result.value;
            int consumed = result.consumed;
            decodePos += consumed;
            remaining -= consumed;
            total += consumed;
        }
        short X;
        if (2 <= remaining) {
            X = decodeShort(b, decodePos);
            decodePos += 2;
            remaining -= 2;
            total += 2;
        } else {
            throw new GameException("DemoServerInterface:TouchTpSC Decode fail: buffer is too short");
        }
        short Y;
        if (2 <= remaining) {
            Y = decodeShort(b, decodePos);
            decodePos += 2;
            remaining -= 2;
            total += 2;
        } else {
            throw new GameException("DemoServerInterface:TouchTpSC Decode fail: buffer is too short");
        }
        String mapName;
        {
            DecodeResult result = decodeStr(b, remaining, decodePos);
            mapName = result.value;
            int consumed = result.consumed;
            decodePos += consumed;
            remaining -= consumed;
            total += consumed;
        }
        byte neighborDirection;
        if (remaining > 0) {
            byte t = b[decodePos];
            neighborDirection = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:TouchTpSC Decode fail: buffer is too short");
        }
        byte mapType;
        if (remaining > 0) {
            byte t = b[decodePos];
            mapType = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:TouchTpSC Decode fail: buffer is too short");
        }
        // short and byte fields are widened with their sign, so a mapID above 32767 on the wire
        // arrives as a negative Integer.
        map.put("mapId", new Integer(mapID));
        map.put("mapNoInPak", new Integer(mapNoInPak));
        map.put("pakName", pakName);
        // X and Y go under lower-case keys, and neighborDirection goes under "direction" further
        // down.
        map.put("x", new Integer(X));
        map.put("y", new Integer(Y));
        map.put("mapName", mapName);
        map.put("direction", new Integer(neighborDirection));
        map.put("mapType", new Integer(mapType));
        return total;
    }

    /**
     * The wire layout is a byte curBar, a byte directionKey, then a count byte and that many
     * FastKeyData entries, so at least 3 bytes are needed.
     */
    public static int readLoadQuickBar(byte[] b, int length, int offset, Hashtable map) {
        Vector keys = new Vector();
        DecodeResult rData = null;
        int total = 0;
        int remaining = length;
        int decodePos = offset;
        rData = new DecodeResult();
        byte curBar;
        if (remaining > 0) {
            byte t = b[decodePos];
            curBar = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:LoadQuickBarSC Decode fail: buffer is too short");
        }
        byte directionKey;
        if (remaining > 0) {
            byte t = b[decodePos];
            directionKey = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:LoadQuickBarSC Decode fail: buffer is too short");
        }
        int keysLen = 0;
        if (remaining > 0) {
            byte t = b[decodePos];
            keysLen = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:LoadQuickBarSC Decode fail: buffer is too short");
        }
        keys.removeAllElements();
        // A negative or zero keysLen leaves keys empty. Each FastKeyData checks its own bounds
        // against remaining.
        for (int i = 0; i < keysLen; ++i) {
            FastKeyData v = new FastKeyData();
            rData.consumed = v.decode(b, remaining, decodePos);
            int vLength = rData.consumed;
            keys.addElement(v);
            decodePos += vLength;
            remaining -= vLength;
            total += vLength;
        }
        map.put("curBar", new Integer(curBar));
        map.put("directionKey", new Integer(directionKey));
        map.put("keys", keys);
        return total;
    }

    /**
     * The whole message is one FastKeyData. All length checks are left to FastKeyData.decode, and
     * the return value is whatever it reports.
     */
    public static int readQuickBarKey(byte[] b, int length, int offset, Hashtable map) {
        FastKeyData key = new FastKeyData();
        DecodeResult rData = null;
        int total = 0;
        int remaining = length;
        int decodePos = offset;
        rData = new DecodeResult();
        rData.consumed = key.decode(b, remaining, decodePos);
        int keyLength = rData.consumed;
        decodePos += keyLength;
        remaining -= keyLength;
        total += keyLength;
        map.put("key", key);
        return total;
    }

    /**
     * The wire layout is a 4-byte resID followed by one string.
     */
    public static int readFastKeyInfo(byte[] b, int length, int offset, Hashtable map) {
        DecodeResult rData = null;
        int total = 0;
        int remaining = length;
        int decodePos = offset;
        rData = new DecodeResult();
        int resID;
        if (4 <= remaining) {
            resID = decodeInt(b, decodePos);
            decodePos += 4;
            remaining -= 4;
            total += 4;
        } else {
            throw new GameException("DemoServerInterface:GetFastKeyInfoSC Decode fail: buffer is too short");
        }
        String info;
        {
            DecodeResult result = decodeStr(b, remaining, decodePos);
            info = result.value;
            int consumed = result.consumed;
            decodePos += consumed;
            remaining -= consumed;
            total += consumed;
        }
        map.put("resID", new Integer(resID));
        map.put("info", info);
        return total;
    }

    /**
     * The message is a single msg string. An empty buffer is handled by decodeStr alone, since
     * nothing is checked here.
     */
    public static int readMessage(byte[] b, int length, int offset, Hashtable map) {
        DecodeResult rData = null;
        int total = 0;
        int remaining = length;
        int decodePos = offset;
        rData = new DecodeResult();
        String msg;
        {
            DecodeResult result = decodeStr(b, remaining, decodePos);
            msg = result.value;
            int consumed = result.consumed;
            decodePos += consumed;
            remaining -= consumed;
            total += consumed;
        }
        map.put("msg", msg);
        return total;
    }

    /**
     * The wire layout is a count byte followed by that many SkillInfo entries. A count of 0 still
     * consumes one byte and stores an empty list.
     */
    public static int readSkillList(byte[] b, int length, int offset, Hashtable map) {
        Vector skillList = new Vector();
        DecodeResult rData = null;
        int total = 0;
        int remaining = length;
        int decodePos = offset;
        rData = new DecodeResult();
        int skillListLen = 0;
        if (remaining > 0) {
            byte t = b[decodePos];
            skillListLen = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:GetSkillListSC Decode fail: buffer is too short");
        }
        skillList.removeAllElements();
        for (int i = 0; i < skillListLen; ++i) {
            SkillInfo v = new SkillInfo();
            rData.consumed = v.decode(b, remaining, decodePos);
            int vLength = rData.consumed;
            skillList.addElement(v);
            decodePos += vLength;
            remaining -= vLength;
            total += vLength;
        }
        map.put("skillList", skillList);
        return total;
    }

    /**
     * The wire layout is a count byte, that many 4-byte ints, then the effectTarget and
     * playerChange strings. With no ints, the fixed part is 1 byte plus the two strings.
     */
    public static int readAddBuff(byte[] b, int length, int offset, Hashtable map) {
        Vector removeEffectList = new Vector();
        DecodeResult rData = null;
        int total = 0;
        int remaining = length;
        int decodePos = offset;
        rData = new DecodeResult();
        int removeEffectListLen = 0;
        if (remaining > 0) {
            byte t = b[decodePos];
            removeEffectListLen = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:AddBuffSC Decode fail: buffer is too short");
        }
        removeEffectList.removeAllElements();
        // The whole int array is checked once, before the loop. For example, a count of 3 needs 3
        // × 4 = 12 bytes left after the count byte. A negative count gives a negative product,
        // passes the check, and the loop adds nothing.
        if (removeEffectListLen * 4 <= remaining) {
            for (int i = 0; i < removeEffectListLen; ++i) {
                int v = decodeInt(b, decodePos);
                decodePos += 4;
                removeEffectList.addElement(new Integer(v));
                total += 4;
                remaining -= 4;

            }
        } else {
            throw new GameException("DemoServerInterface:AddBuffSC Decode fail: buffer is too short");
        }
        String effectTarget;
        {
            DecodeResult result = decodeStr(b, remaining, decodePos);
            effectTarget = result.value;
            int consumed = result.consumed;
            decodePos += consumed;
            remaining -= consumed;
            total += consumed;
        }
        String playerChange;
        {
            DecodeResult result = decodeStr(b, remaining, decodePos);
            playerChange = result.value;
            int consumed = result.consumed;
            decodePos += consumed;
            remaining -= consumed;
            total += consumed;
        }
        map.put("removeEffectList", removeEffectList);
        map.put("effectTarget", effectTarget);
        map.put("playerChange", playerChange);
        return total;
    }

    /**
     * This matches readAddBuff with a leading 4-byte playerID, which is stored under "playerID".
     * The fixed part is 4 + 1 = 5 bytes plus 4 per removed effect and the two strings.
     */
    public static int readAddBuffNotify(byte[] b, int length, int offset, Hashtable map) {
        Vector removeEffectList = new Vector();
        DecodeResult rData = null;
        int total = 0;
        int remaining = length;
        int decodePos = offset;
        rData = new DecodeResult();
        int playerID;
        if (4 <= remaining) {
            playerID = decodeInt(b, decodePos);
            decodePos += 4;
            remaining -= 4;
            total += 4;

        } else {
            throw new GameException("DemoServerInterface:AddBuffNotifySC Decode fail: buffer is too short");
        }
        int removeEffectListLen = 0;
        if (remaining > 0) {
            byte t = b[decodePos];
            removeEffectListLen = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:AddBuffNotifySC Decode fail: buffer is too short");
        }
        removeEffectList.removeAllElements();
        // This is the same up-front check as in readAddBuff: count × 4 bytes must remain before
        // any int is read.
        if (removeEffectListLen * 4 <= remaining) {
            for (int i = 0; i < removeEffectListLen; ++i) {
                int v = decodeInt(b, decodePos);
                decodePos += 4;
                removeEffectList.addElement(new Integer(v));
                total += 4;
                remaining -= 4;

            }
        } else {
            throw new GameException("DemoServerInterface:AddBuffNotifySC Decode fail: buffer is too short");
        }
        String effectTarget;
        {
            DecodeResult result = decodeStr(b, remaining, decodePos);
            effectTarget = result.value;
            int consumed = result.consumed;
            decodePos += consumed;
            remaining -= consumed;
            total += consumed;
        }
        String playerChange;
        {
            DecodeResult result = decodeStr(b, remaining, decodePos);
            playerChange = result.value;
            int consumed = result.consumed;
            decodePos += consumed;
            remaining -= consumed;
            total += consumed;
        }
        map.put("playerID", new Integer(playerID));
        map.put("removeEffectList", removeEffectList);
        map.put("effectTarget", effectTarget);
        map.put("playerChange", playerChange);
        return total;
    }

    /**
     * The whole message is one MountInfo, and its size and bounds come from MountInfo.decode.
     */
    public static int readMount(byte[] b, int length, int offset, Hashtable map) {
        MountInfo mount = new MountInfo();
        DecodeResult rData = null;
        int total = 0;
        int remaining = length;
        int decodePos = offset;
        rData = new DecodeResult();
        rData.consumed = mount.decode(b, remaining, decodePos);
        int mountLength = rData.consumed;
        decodePos += mountLength;
        remaining -= mountLength;
        total += mountLength;
        map.put("mount", mount);
        return total;
    }

    /**
     * This has the same shape as readMessage, but the string is stored under "info".
     */
    public static int readInfo(byte[] b, int length, int offset, Hashtable map) {
        DecodeResult rData = null;
        int total = 0;
        int remaining = length;
        int decodePos = offset;
        rData = new DecodeResult();
        String info;
        {
            DecodeResult result = decodeStr(b, remaining, decodePos);
            info = result.value;
            int consumed = result.consumed;
            decodePos += consumed;
            remaining -= consumed;
            total += consumed;
        }
        map.put("info", info);
        return total;
    }

    /**
     * The wire layout is isNewPlayer, skillPoints, a count byte, and that many TreeData entries,
     * so at least 3 bytes are needed.
     */
    public static int readSkillTree(byte[] b, int length, int offset, Hashtable map) {
        Vector trees = new Vector();
        DecodeResult rData = null;
        int total = 0;
        int remaining = length;
        int decodePos = offset;
        rData = new DecodeResult();
        byte isNewPlayer;
        if (remaining > 0) {
            byte t = b[decodePos];
            isNewPlayer = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:GetSkillTreeSC Decode fail: buffer is too short");
        }
        byte skillPoints;
        if (remaining > 0) {
            byte t = b[decodePos];
            skillPoints = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:GetSkillTreeSC Decode fail: buffer is too short");
        }
        int treesLen = 0;
        if (remaining > 0) {
            byte t = b[decodePos];
            treesLen = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:GetSkillTreeSC Decode fail: buffer is too short");
        }
        trees.removeAllElements();
        for (int i = 0; i < treesLen; ++i) {
            TreeData v = new TreeData();
            rData.consumed = v.decode(b, remaining, decodePos);
            int vLength = rData.consumed;
            trees.addElement(v);
            decodePos += vLength;
            remaining -= vLength;
            total += vLength;
        }
        // isNewPlayer is passed on as a raw Integer, not a boolean, and callers compare its
        // number.
        map.put("isNewPlayer", new Integer(isNewPlayer));
        map.put("skillPoints", new Integer(skillPoints));
        map.put("trees", trees);
        return total;
    }

    /**
     * The fixed part is 1 + 1 + 4 + 5 × 2 = 16 bytes before the playerChange string.
     */
    public static int readUnloadEquip(byte[] b, int length, int offset, Hashtable map) {
        DecodeResult rData = null;
        int total = 0;
        int remaining = length;
        int decodePos = offset;
        rData = new DecodeResult();
        byte location;
        if (remaining > 0) {
            byte t = b[decodePos];
            location = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:UnloadEquipSC Decode fail: buffer is too short");
        }
        byte equipOutsideLocation;
        if (remaining > 0) {
            byte t = b[decodePos];
            equipOutsideLocation = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:UnloadEquipSC Decode fail: buffer is too short");
        }
        int equipOutsideID;
        if (4 <= remaining) {
            equipOutsideID = decodeInt(b, decodePos);
            decodePos += 4;
            remaining -= 4;
            total += 4;

        } else {
            throw new GameException("DemoServerInterface:UnloadEquipSC Decode fail: buffer is too short");
        }
        // The five stat deltas are signed shorts, each checked for 2 bytes in turn. A buffer that
        // ends partway through throws after the earlier ones were read but before map is written.
        short incSTR;
        if (2 <= remaining) {
            incSTR = decodeShort(b, decodePos);
            decodePos += 2;
            remaining -= 2;
            total += 2;

        } else {
            throw new GameException("DemoServerInterface:UnloadEquipSC Decode fail: buffer is too short");
        }
        short incINT;
        if (2 <= remaining) {
            incINT = decodeShort(b, decodePos);
            decodePos += 2;
            remaining -= 2;
            total += 2;

        } else {
            throw new GameException("DemoServerInterface:UnloadEquipSC Decode fail: buffer is too short");
        }
        short incVIT;
        if (2 <= remaining) {
            incVIT = decodeShort(b, decodePos);
            decodePos += 2;
            remaining -= 2;
            total += 2;

        } else {
            throw new GameException("DemoServerInterface:UnloadEquipSC Decode fail: buffer is too short");
        }
        short incAGI;
        if (2 <= remaining) {
            incAGI = decodeShort(b, decodePos);
            decodePos += 2;
            remaining -= 2;
            total += 2;

        } else {
            throw new GameException("DemoServerInterface:UnloadEquipSC Decode fail: buffer is too short");
        }
        short incWPR;
        if (2 <= remaining) {
            incWPR = decodeShort(b, decodePos);
            decodePos += 2;
            remaining -= 2;
            total += 2;

        } else {
            throw new GameException("DemoServerInterface:UnloadEquipSC Decode fail: buffer is too short");
        }
        String playerChange;
        {
            DecodeResult result = decodeStr(b, remaining, decodePos);
            playerChange = result.value;
            int consumed = result.consumed;
            decodePos += consumed;
            remaining -= consumed;
            total += consumed;
        }
        map.put("location", new Integer(location));
        map.put("equipOutsideLocation", new Integer(equipOutsideLocation));
        map.put("equipOutsideID", new Integer(equipOutsideID));
        map.put("incSTR", new Integer(incSTR));
        map.put("incINT", new Integer(incINT));
        map.put("incVIT", new Integer(incVIT));
        map.put("incAGI", new Integer(incAGI));
        map.put("incWPR", new Integer(incWPR));
        map.put("playerChange", playerChange);
        return total;
    }

    /**
     * The wire layout is skillID, nodeID, lv, meetPrecondition, a count byte, that many raw bytes,
     * and index. The minimum is 4 + 4 + 1 + 1 + 1 + 1 = 12 bytes, reached when the count is 0.
     */
    public static int readLearnActiveSkill(byte[] b, int length, int offset, Hashtable map) {
        Vector nodes = new Vector();
        DecodeResult rData = null;
        int total = 0;
        int remaining = length;
        int decodePos = offset;
        rData = new DecodeResult();
        int skillID;
        if (4 <= remaining) {
            skillID = decodeInt(b, decodePos);
            decodePos += 4;
            remaining -= 4;
            total += 4;

        } else {
            throw new GameException("DemoServerInterface:LearnActiveSkillSC Decode fail: buffer is too short");
        }
        int nodeID;
        if (4 <= remaining) {
            nodeID = decodeInt(b, decodePos);
            decodePos += 4;
            remaining -= 4;
            total += 4;

        } else {
            throw new GameException("DemoServerInterface:LearnActiveSkillSC Decode fail: buffer is too short");
        }
        byte lv;
        if (remaining > 0) {
            byte t = b[decodePos];
            lv = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:LearnActiveSkillSC Decode fail: buffer is too short");
        }
        byte meetPrecondition;
        if (remaining > 0) {
            byte t = b[decodePos];
            meetPrecondition = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:LearnActiveSkillSC Decode fail: buffer is too short");
        }
        int nodesLen = 0;
        if (remaining > 0) {
            byte t = b[decodePos];
            nodesLen = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:LearnActiveSkillSC Decode fail: buffer is too short");
        }
        nodes.removeAllElements();
        // One check covers all node bytes at one byte per node. A count of 5 needs 5 bytes left,
        // and the index byte after them needs one more.
        if (nodesLen <= remaining) {
            for (int i = 0; i < nodesLen; ++i) {
                byte v = b[decodePos];
                // nodes holds Byte objects, unlike the other byte fields, which go into map as
                // Integer.
                nodes.addElement(new Byte(v));
                decodePos++;
                total++;
                remaining--;
            }
        } else {
            throw new GameException("DemoServerInterface:LearnActiveSkillSC Decode fail: buffer is too short");
        }
        byte index;
        if (remaining > 0) {
            byte t = b[decodePos];
            index = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:LearnActiveSkillSC Decode fail: buffer is too short");
        }
        map.put("skillID", new Integer(skillID));
        map.put("nodeID", new Integer(nodeID));
        map.put("lv", new Integer(lv));
        map.put("meetPrecondition", new Integer(meetPrecondition));
        map.put("nodes", nodes);
        map.put("index", new Integer(index));
        return total;
    }

    /**
     * This matches readLearnActiveSkill without skillID and with a trailing playerChange string.
     * The fixed part is 4 + 1 + 1 + 1 + 1 = 8 bytes plus the node bytes and the string.
     */
    public static int readLearnPassiveSkill(byte[] b, int length, int offset, Hashtable map) {
        Vector nodes = new Vector();
        DecodeResult rData = null;
        int total = 0;
        int remaining = length;
        int decodePos = offset;
        rData = new DecodeResult();
        int nodeID;
        if (4 <= remaining) {
            nodeID = decodeInt(b, decodePos);
            decodePos += 4;
            remaining -= 4;
            total += 4;

        } else {
            throw new GameException("DemoServerInterface:LearnPassiveSkillSC Decode fail: buffer is too short");
        }
        byte lv;
        if (remaining > 0) {
            byte t = b[decodePos];
            lv = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:LearnPassiveSkillSC Decode fail: buffer is too short");
        }
        byte meetPrecondition;
        if (remaining > 0) {
            byte t = b[decodePos];
            meetPrecondition = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:LearnPassiveSkillSC Decode fail: buffer is too short");
        }
        int nodesLen = 0;
        if (remaining > 0) {
            byte t = b[decodePos];
            nodesLen = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:LearnPassiveSkillSC Decode fail: buffer is too short");
        }
        nodes.removeAllElements();
        // As in readLearnActiveSkill, a negative nodesLen passes this check and leaves nodes
        // empty.
        if (nodesLen <= remaining) {
            for (int i = 0; i < nodesLen; ++i) {
                byte v = b[decodePos];
                nodes.addElement(new Byte(v));
                decodePos++;
                total++;
                remaining--;
            }
        } else {
            throw new GameException("DemoServerInterface:LearnPassiveSkillSC Decode fail: buffer is too short");
        }
        byte index;
        if (remaining > 0) {
            byte t = b[decodePos];
            index = t;
            decodePos++;
            remaining--;
            total++;
        } else {
            throw new GameException("DemoServerInterface:LearnPassiveSkillSC Decode fail: buffer is too short");
        }
        String playerChange;
        {
            DecodeResult result = decodeStr(b, remaining, decodePos);
            playerChange = result.value;
            int consumed = result.consumed;
            decodePos += consumed;
            remaining -= consumed;
            total += consumed;
        }
        map.put("nodeID", new Integer(nodeID));
        map.put("lv", new Integer(lv));
        map.put("meetPrecondition", new Integer(meetPrecondition));
        map.put("nodes", nodes);
        map.put("index", new Integer(index));
        map.put("playerChange", playerChange);
        return total;
    }

}
