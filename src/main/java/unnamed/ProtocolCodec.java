package unnamed;
import java.util.Hashtable;
import java.util.Vector;

public class ProtocolCodec {

    /**
     * Width in bytes of one encoded int. The list decoders use it to check a whole block of ints
     * at once before reading any of them.
     */
    protected static final int _I_SIZE_ = 4;

    public ProtocolCodec() {
        new PacketEncoder();
        new PacketDecoder();
    }

    /**
     * Decodes the ReportPos reply, which is only the 8-byte time field. It returns the bytes
     * consumed, always 8 on success; with fewer than 8 bytes it throws and leaves table untouched.
     */
    public static int decodeReportPos(byte[] buffer, int bufferSize, int offset, Hashtable table) {
        /*
         *      long/* time 当前时间;
         */
        /** 用来保存解码的返回值 **/
        DecodeResult rs = new DecodeResult();
        int baseOffset = 0;
        long time /* time */;
        //处理变量 time
        if (8 <= bufferSize) {
            time = decodeLong(buffer, offset);
            bufferSize -= 8;
            offset += 8;
            baseOffset += 8;
            // The 8-byte time is stored boxed as Long, while all the narrower numeric fields in
            // this class are stored as Integer.
            table.put("time", new Long(time));
        } else {
            throw new GameException("DemoServerInterface:ReportPosSC Decode fail: buffer is too short");
        }
        return baseOffset;
    }

    /**
     * Decodes two length-prefixed strings in this order: playerChange, then errorMsg. The return
     * value is the sum of both decodeStr lengths, counted from offset.
     */
    public static int decodePlayerChangeError(byte[] buffer, int bufferSize, int offset, Hashtable table) {
        /*
         *      String/* playerChange 结算账户信息;
         *      String/* errorMsg 错误信息提示;
         */
        /** 用来保存解码的返回值 **/
        DecodeResult rs = new DecodeResult();
        int baseOffset = 0;
        String playerChange /* playerChange */;
        String errorMsg /* errorMsg */;
        //处理变量 playerChange
        rs = decodeStr(buffer, bufferSize, offset);
        playerChange = rs.value;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        baseOffset += rs.consumed;
        //处理变量 errorMsg
        rs = decodeStr(buffer, bufferSize, offset);
        errorMsg = rs.value;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        baseOffset += rs.consumed;
        table.put("playerChange", playerChange);
        table.put("errorMsg", errorMsg);
        return baseOffset;
    }

    /**
     * The fields are read in wire order, and changing that order breaks every message from the
     * server. The fixed-size fields take 9 bytes (1+2+1+2+2+1), plus three strings. On any short
     * read it throws before table is written, so a failed decode adds no keys.
     */
    public static int decodeReviveToSafePoint(byte[] buffer, int bufferSize, int offset, Hashtable table) {
        /*
         *      byte/* isInSameMap 是否同地图;
         *      short/* mapID 地图ID;
         *      byte/* mapNoInPak 地图序号;
         *      String/* pakName 包名;
         *      short/* posX X;
         *      short/* posY Y;
         *      String/* playerChange 结算账户信息;
         *      String/* mapName 地图名;
         *      byte/* mapType 地图类型;
         */
        /** 用来保存解码的返回值 **/
        DecodeResult rs = new DecodeResult();
        int baseOffset = 0;
        byte isInSameMap /* isInSameMap */;
        short mapID /* mapID */;
        byte mapNoInPak /* mapNoInPak */;
        String pakName /* pakName */;
        short posX /* posX */;
        short posY /* posY */;
        String playerChange /* playerChange */;
        String mapName /* mapName */;
        byte mapType /* mapType */;
        //处理变量 isInSameMap
        if (0 < bufferSize) {
            isInSameMap = buffer[offset];
            bufferSize -= 1;
            offset += 1;
            baseOffset += 1;
        } else {
            // All short-buffer failures in this method raise GameException with this message, so
            // the caller cannot tell from the message which field ran out.
            throw new GameException("DemoServerInterface:ReviveToSafePointSC Decode fail: buffer is too short");
        }
        //处理变量 mapID
        if (2 <= bufferSize) {
            mapID = decodeShort(buffer, offset);
            bufferSize -= 2;
            offset += 2;
            baseOffset += 2;
        } else {
            throw new GameException("DemoServerInterface:ReviveToSafePointSC Decode fail: buffer is too short");
        }
        //处理变量 mapNoInPak
        if (0 < bufferSize) {
            mapNoInPak = buffer[offset];
            bufferSize -= 1;
            offset += 1;
            baseOffset += 1;
        } else {
            throw new GameException("DemoServerInterface:ReviveToSafePointSC Decode fail: buffer is too short");
        }
        //处理变量 pakName
        rs = decodeStr(buffer, bufferSize, offset);
        pakName = rs.value;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        baseOffset += rs.consumed;
        //处理变量 posX
        if (2 <= bufferSize) {
            posX = decodeShort(buffer, offset);
            bufferSize -= 2;
            offset += 2;
            baseOffset += 2;
        } else {
            throw new GameException("DemoServerInterface:ReviveToSafePointSC Decode fail: buffer is too short");
        }
        //处理变量 posY
        if (2 <= bufferSize) {
            posY = decodeShort(buffer, offset);
            bufferSize -= 2;
            offset += 2;
            baseOffset += 2;
        } else {
            throw new GameException("DemoServerInterface:ReviveToSafePointSC Decode fail: buffer is too short");
        }
        //处理变量 playerChange
        rs = decodeStr(buffer, bufferSize, offset);
        playerChange = rs.value;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        baseOffset += rs.consumed;
        //处理变量 mapName
        rs = decodeStr(buffer, bufferSize, offset);
        mapName = rs.value;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        baseOffset += rs.consumed;
        //处理变量 mapType
        if (0 < bufferSize) {
            mapType = buffer[offset];
            bufferSize -= 1;
            offset += 1;
            baseOffset += 1;
        } else {
            throw new GameException("DemoServerInterface:ReviveToSafePointSC Decode fail: buffer is too short");
        }
        // Byte and short fields are stored as Integer with sign extension: a wire byte 0xFF
        // becomes -1, and a short 0x8000 becomes -32768.
        table.put("isInSameMap", new Integer(isInSameMap));
        table.put("mapID", new Integer(mapID));
        table.put("mapNoInPak", new Integer(mapNoInPak));
        table.put("pakName", pakName);
        table.put("posX", new Integer(posX));
        table.put("posY", new Integer(posY));
        table.put("playerChange", playerChange);
        table.put("mapName", mapName);
        table.put("mapType", new Integer(mapType));
        return baseOffset;
    }

    /**
     * Reads a 4-byte playerID followed by one string. It returns 4 plus the string's encoded
     * length.
     */
    public static int decodePlayerReviveNotify(byte[] buffer, int bufferSize, int offset, Hashtable table) {
        /*
         *      int/* playerID user ID;
         *      String/* playerChange 结算账户信息;
         */
        /** 用来保存解码的返回值 **/
        DecodeResult rs = new DecodeResult();
        int baseOffset = 0;
        int playerID /* playerID */;
        String playerChange /* playerChange */;
        //处理变量 playerID
        if (4 <= bufferSize) {
            playerID = decodeInt(buffer, offset);
            bufferSize -= 4;
            offset += 4;
            baseOffset += 4;
        } else {
            throw new GameException("DemoServerInterface:PlayerReviveNotifySC Decode fail: buffer is too short");
        }
        //处理变量 playerChange
        rs = decodeStr(buffer, bufferSize, offset);
        playerChange = rs.value;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        baseOffset += rs.consumed;
        table.put("playerID", new Integer(playerID));
        table.put("playerChange", playerChange);
        return baseOffset;
    }

    /**
     * Reads a single string, msg. It returns exactly the length that decodeStr consumed.
     */
    public static int decodeMsg(byte[] buffer, int bufferSize, int offset, Hashtable table) {
        /*
         *      String/* msg 说话内容;
         */
        /** 用来保存解码的返回值 **/
        DecodeResult rs = new DecodeResult();
        int baseOffset = 0;
        String msg /* msg */;
        //处理变量 msg
        rs = decodeStr(buffer, bufferSize, offset);
        msg = rs.value;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        baseOffset += rs.consumed;
        table.put("msg", msg);
        return baseOffset;
    }

    /**
     * Wire order: posX, posY, direction, mapId, pakName, mapNoInPak, mapName, errorMsg. The fixed
     * fields take 8 bytes, plus three strings. The key here is "mapId", while ReviveToSafePoint
     * uses "mapID", so readers must use the key of the message they handle.
     */
    public static int decodeGetMyPos(byte[] buffer, int bufferSize, int offset, Hashtable table) {
        /*
         *      short/* posX 玩家x坐标;
         *      short/* posY 玩家y坐标;
         *      byte/* direction 玩家方向;
         *      short/* mapId 地图id;
         *      String/* pakName pak名;
         *      byte/* mapNoInPak 地图号;
         *      String/* mapName 地图名;
         *      String/* errorMsg 错误消息;
         */
        /** 用来保存解码的返回值 **/
        DecodeResult rs = new DecodeResult();
        int baseOffset = 0;
        short posX /* posX */;
        short posY /* posY */;
        byte direction /* direction */;
        short mapId /* mapId */;
        String pakName /* pakName */;
        byte mapNoInPak /* mapNoInPak */;
        String mapName /* mapName */;
        String errorMsg /* errorMsg */;
        //处理变量 posX
        if (2 <= bufferSize) {
            posX = decodeShort(buffer, offset);
            bufferSize -= 2;
            offset += 2;
            baseOffset += 2;
        } else {
            throw new GameException("DemoServerInterface:GetMyPosSC Decode fail: buffer is too short");
        }
        //处理变量 posY
        if (2 <= bufferSize) {
            posY = decodeShort(buffer, offset);
            bufferSize -= 2;
            offset += 2;
            baseOffset += 2;
        } else {
            throw new GameException("DemoServerInterface:GetMyPosSC Decode fail: buffer is too short");
        }
        //处理变量 direction
        if (0 < bufferSize) {
            direction = buffer[offset];
            bufferSize -= 1;
            offset += 1;
            baseOffset += 1;
        } else {
            throw new GameException("DemoServerInterface:GetMyPosSC Decode fail: buffer is too short");
        }
        //处理变量 mapId
        if (2 <= bufferSize) {
            mapId = decodeShort(buffer, offset);
            bufferSize -= 2;
            offset += 2;
            baseOffset += 2;
        } else {
            throw new GameException("DemoServerInterface:GetMyPosSC Decode fail: buffer is too short");
        }
        //处理变量 pakName
        rs = decodeStr(buffer, bufferSize, offset);
        pakName = rs.value;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        baseOffset += rs.consumed;
        //处理变量 mapNoInPak
        if (0 < bufferSize) {
            mapNoInPak = buffer[offset];
            bufferSize -= 1;
            offset += 1;
            baseOffset += 1;

        } else {
            throw new GameException("DemoServerInterface:GetMyPosSC Decode fail: buffer is too short");
        }
        //处理变量 mapName
        rs = decodeStr(buffer, bufferSize, offset);
        mapName = rs.value;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        baseOffset += rs.consumed;
        //处理变量 errorMsg
        rs = decodeStr(buffer, bufferSize, offset);
        errorMsg = rs.value;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        baseOffset += rs.consumed;
        table.put("posX", new Integer(posX));
        table.put("posY", new Integer(posY));
        table.put("direction", new Integer(direction));
        table.put("mapId", new Integer(mapId));
        table.put("pakName", pakName);
        table.put("mapNoInPak", new Integer(mapNoInPak));
        table.put("mapName", mapName);
        table.put("errorMsg", errorMsg);
        return baseOffset;
    }

    /**
     * Reads a short element count, that many PosInfo records, then a 2-byte mapId. The mapId check
     * runs against the bytes left after all the records, so an over-long record makes this check
     * fail.
     */
    public static int decodeAroundUserPosNotify(byte[] buffer, int bufferSize, int offset, Hashtable table) {
        /*
         *      Vector/* aroundPosInfo 玩家信息;
         *      short/* mapId 地图id;
         */
        /** 用来保存解码的返回值 **/
        Vector aroundPosInfo/* aroundPosInfo */ = new Vector();
        ;
        DecodeResult rs = new DecodeResult();
        int baseOffset = 0;
        short mapId /* mapId */;
        int i = 0;
        //处理变量 aroundPosInfo
        short aroundPosInfoLength;
        if (2 <= bufferSize) {
            // This count is a signed 16-bit value, unlike the byte counts in other messages. The
            // loop runs only for 1 to 32767, and a negative value leaves the list empty.
            aroundPosInfoLength = decodeShort(buffer, offset);
            bufferSize -= 2;
            offset += 2;
            baseOffset += 2;
        } else {
            throw new GameException("DemoServerInterface:AroundUserPosNotifySC Decode fail: buffersize is too short");
        }
        aroundPosInfo.removeAllElements();
        PosInfo cn_aroundPosInfo = null;
        for (i = 0; i < aroundPosInfoLength; i++) {
            cn_aroundPosInfo = new PosInfo();
            // Each PosInfo reports how many bytes it used. That count moves offset forward and
            // shrinks bufferSize, so the next element starts right after this one and sees only
            // the bytes that remain.
            rs.consumed = cn_aroundPosInfo.decode(buffer, bufferSize, offset);
            aroundPosInfo.addElement(cn_aroundPosInfo);
            baseOffset += rs.consumed;
            bufferSize -= rs.consumed;
            offset += rs.consumed;
        }

        //处理变量 mapId
        if (2 <= bufferSize) {
            mapId = decodeShort(buffer, offset);
            bufferSize -= 2;
            offset += 2;
            baseOffset += 2;
        } else {
            throw new GameException("DemoServerInterface:AroundUserPosNotifySC Decode fail: buffer is too short");
        }
        // The vector is stored as built here, and the same object is what readers of
        // "aroundPosInfo" get.
        table.put("aroundPosInfo", aroundPosInfo);
        table.put("mapId", new Integer(mapId));
        return baseOffset;
    }

    /**
     * Same list layout as AroundUserPosNotify, but with no trailing mapId. The return value is 2
     * plus the bytes taken by all PosInfo records.
     */
    public static int decodeLoadAroundUserPos(byte[] buffer, int bufferSize, int offset, Hashtable table) {
        /*
         *      Vector/* aroundPosInfo 玩家信息;
         */
        /** 用来保存解码的返回值 **/
        Vector aroundPosInfo/* aroundPosInfo */ = new Vector();
        ;
        DecodeResult rs = new DecodeResult();
        int baseOffset = 0;
        int i = 0;
        //处理变量 aroundPosInfo
        short aroundPosInfoLength;
        if (2 <= bufferSize) {
            aroundPosInfoLength = decodeShort(buffer, offset);
            bufferSize -= 2;
            offset += 2;
            baseOffset += 2;
        } else {
            throw new GameException("DemoServerInterface:LoadAroundUserPosSC Decode fail: buffersize is too short");
        }
        aroundPosInfo.removeAllElements();
        PosInfo cn_aroundPosInfo = null;
        for (i = 0; i < aroundPosInfoLength; i++) {
            cn_aroundPosInfo = new PosInfo();
            rs.consumed = cn_aroundPosInfo.decode(buffer, bufferSize, offset);
            aroundPosInfo.addElement(cn_aroundPosInfo);
            baseOffset += rs.consumed;
            bufferSize -= rs.consumed;
            offset += rs.consumed;
        }

        table.put("aroundPosInfo", aroundPosInfo);
        return baseOffset;
    }

    /**
     * Layout: 12 fixed bytes (int, short, short, int), then effectSelf, a byte-counted list of
     * InjureEffectPacket, attackerChange, and a byte-counted list of 4-byte ints. Table keys are
     * written only after every field has been read.
     */
    public static int decodeMonsterAreaAttackNotify(byte[] buffer, int bufferSize, int offset, Hashtable table) {
        /*
         *      int/* attackerID 攻击码;
         *      short/* centerX 中心点X;
         *      short/* centerY 中心点Y;
         *      int/* targetLightID 施放给自己的效果ID;
         *      String/* effectSelf 施放给自己的效果;
         *      Vector/* areaEffect 区域攻击每个目标效果;
         *      String/* attackerChange 攻击人结算账户;
         *      Vector/* deathList 死亡列表信息;
         */
        /** 用来保存解码的返回值 **/
        Vector areaEffect/* areaEffect */ = new Vector();
        ;
        Vector deathList/* deathList */ = new Vector();
        ;
        DecodeResult rs = new DecodeResult();
        int baseOffset = 0;
        int attackerID /* attackerID */;
        short centerX /* centerX */;
        short centerY /* centerY */;
        int targetLightID /* targetLightID */;
        String effectSelf /* effectSelf */;
        String attackerChange /* attackerChange */;
        int i = 0;
        //处理变量 attackerID
        if (4 <= bufferSize) {
            attackerID = decodeInt(buffer, offset);
            bufferSize -= 4;
            offset += 4;
            baseOffset += 4;
        } else {
            throw new GameException("DemoServerInterface:MonsterAreaAttackNotifySC Decode fail: buffer is too short");
        }
        //处理变量 centerX
        if (2 <= bufferSize) {
            centerX = decodeShort(buffer, offset);
            bufferSize -= 2;
            offset += 2;
            baseOffset += 2;
        } else {
            throw new GameException("DemoServerInterface:MonsterAreaAttackNotifySC Decode fail: buffer is too short");
        }
        //处理变量 centerY
        if (2 <= bufferSize) {
            centerY = decodeShort(buffer, offset);
            bufferSize -= 2;
            offset += 2;
            baseOffset += 2;
        } else {
            throw new GameException("DemoServerInterface:MonsterAreaAttackNotifySC Decode fail: buffer is too short");
        }
        //处理变量 targetLightID
        if (4 <= bufferSize) {
            targetLightID = decodeInt(buffer, offset);
            bufferSize -= 4;
            offset += 4;
            baseOffset += 4;
        } else {
            throw new GameException("DemoServerInterface:MonsterAreaAttackNotifySC Decode fail: buffer is too short");
        }
        //处理变量 effectSelf
        rs = decodeStr(buffer, bufferSize, offset);
        effectSelf = rs.value;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        baseOffset += rs.consumed;
        //处理变量 areaEffect
        byte areaEffectLength;
        if (0 < bufferSize) {
            // The element count is a single signed byte. The loop runs only for values 1 to 127;
            // for 0 or a negative byte the list stays empty.
            areaEffectLength = buffer[offset];
            bufferSize -= 1;
            offset += 1;
            baseOffset += 1;
        } else {
            throw new GameException("DemoServerInterface:MonsterAreaAttackNotifySC Decode fail: buffer is too short");
        }
        areaEffect.removeAllElements();
        InjureEffectPacket cn_areaEffect = null;
        for (i = 0; i < areaEffectLength; i++) {
            cn_areaEffect = new InjureEffectPacket();
            rs.consumed = cn_areaEffect.decode(buffer, bufferSize, offset);
            areaEffect.addElement(cn_areaEffect);
            baseOffset += rs.consumed;
            bufferSize -= rs.consumed;
            offset += rs.consumed;
        }
        //处理变量 attackerChange
        rs = decodeStr(buffer, bufferSize, offset);
        attackerChange = rs.value;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        baseOffset += rs.consumed;
        //处理变量 deathList
        byte deathListLength;
        if (0 < bufferSize) {
            deathListLength = buffer[offset];
            bufferSize -= 1;
            offset += 1;
            baseOffset += 1;
        } else {
            throw new GameException("DemoServerInterface:MonsterAreaAttackNotifySC Decode fail: buffer is too short");
        }
        deathList.removeAllElements();
        int cn_deathList = 0;
        // The whole deathList block is checked once, before the loop. For example, 3 entries need
        // 3 * 4 = 12 bytes, so a short buffer throws before any entry is added.
        if (deathListLength * _I_SIZE_ <= bufferSize) {
            for (i = 0; i < deathListLength; i++) {
                cn_deathList = decodeInt(buffer, offset);
                deathList.addElement(new Integer(cn_deathList));
                offset += _I_SIZE_;
                baseOffset += _I_SIZE_;
            }
        } else {
            throw new GameException("DemoServerInterface:MonsterAreaAttackNotifySC Decode fail: buffer is too short");
        }

        table.put("attackerID", new Integer(attackerID));
        table.put("centerX", new Integer(centerX));
        table.put("centerY", new Integer(centerY));
        table.put("targetLightID", new Integer(targetLightID));
        table.put("effectSelf", effectSelf);
        table.put("areaEffect", areaEffect);
        table.put("attackerChange", attackerChange);
        table.put("deathList", deathList);
        return baseOffset;
    }

    /**
     * Like MonsterAreaAttackNotify but with a single InjureEffectPacket and no centre point. The 8
     * fixed bytes come first, then the strings, the nested packet and the death list, in that
     * order.
     */
    public static int decodeMonsterAttackNotify(byte[] buffer, int bufferSize, int offset, Hashtable table) {
        /*
         *      int/* attackerID 攻击码;
         *      int/* targetLightID 施放给自己的效果ID;
         *      String/* effectSelf 施放给自己的效果;
         *      InjureEffectPacket/* iEffect 对目标效果;
         *      String/* attackerChange 攻击人结算账户;
         *      Vector/* deathList 死亡列表序号;
         */
        /** 用来保存解码的返回值 **/
        InjureEffectPacket iEffect/* iEffect */ = new InjureEffectPacket();
        ;
        Vector deathList/* deathList */ = new Vector();
        ;
        DecodeResult rs = new DecodeResult();
        int baseOffset = 0;
        int attackerID /* attackerID */;
        int targetLightID /* targetLightID */;
        String effectSelf /* effectSelf */;
        String attackerChange /* attackerChange */;
        int i = 0;
        //处理变量 attackerID
        if (4 <= bufferSize) {
            attackerID = decodeInt(buffer, offset);
            bufferSize -= 4;
            offset += 4;
            baseOffset += 4;
        } else {
            throw new GameException("DemoServerInterface:MonsterAttackNotifySC Decode fail: buffer is too short");
        }
        //处理变量 targetLightID
        if (4 <= bufferSize) {
            targetLightID = decodeInt(buffer, offset);
            bufferSize -= 4;
            offset += 4;
            baseOffset += 4;
        } else {
            throw new GameException("DemoServerInterface:MonsterAttackNotifySC Decode fail: buffer is too short");
        }
        //处理变量 effectSelf
        rs = decodeStr(buffer, bufferSize, offset);
        effectSelf = rs.value;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        baseOffset += rs.consumed;
        //处理变量 iEffect
        rs.consumed = iEffect.decode(buffer, bufferSize, offset);
        baseOffset += rs.consumed;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        //处理变量 attackerChange
        rs = decodeStr(buffer, bufferSize, offset);
        attackerChange = rs.value;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        baseOffset += rs.consumed;
        //处理变量 deathList
        byte deathListLength;
        if (0 < bufferSize) {
            deathListLength = buffer[offset];
            bufferSize -= 1;
            offset += 1;
            baseOffset += 1;
        } else {
            throw new GameException("DemoServerInterface:MonsterAttackNotifySC Decode fail: buffer is too short");
        }
        deathList.removeAllElements();
        int cn_deathList = 0;
        // The deathList block is checked as a whole: a count of 2 needs 8 bytes after the count
        // byte, or decoding fails before any entry is read.
        if (deathListLength * _I_SIZE_ <= bufferSize) {
            for (i = 0; i < deathListLength; i++) {
                cn_deathList = decodeInt(buffer, offset);
                deathList.addElement(new Integer(cn_deathList));
                offset += _I_SIZE_;
                baseOffset += _I_SIZE_;
            }
        } else {
            throw new GameException("DemoServerInterface:MonsterAttackNotifySC Decode fail: buffer is too short");
        }

        table.put("attackerID", new Integer(attackerID));
        table.put("targetLightID", new Integer(targetLightID));
        table.put("effectSelf", effectSelf);
        table.put("iEffect", iEffect);
        table.put("attackerChange", attackerChange);
        table.put("deathList", deathList);
        return baseOffset;
    }

    /**
     * A fixed-size message of 40 bytes: six ints (24 bytes), one short level (2 bytes) and five
     * shorts (10 bytes), in the listed order. Each field is checked on its own, so a 39-byte
     * buffer fails only at maxINT and no keys are written.
     */
    public static int decodeGetMyInfo(byte[] buffer, int bufferSize, int offset, Hashtable table) {
        /*
         *      int/* totalExp 角色总经验;
         *      short/* level 等级;
         *      int/* curExp 当前经验;
         *      int/* uplevelExp 升级经验;
         *      int/* hp 当前hp;
         *      int/* mp 当前mp;
         *      int/* maxHp 最大hp;
         *      int/* maxMp 最大mp;
         *      short/* maxSTR 最大力量;
         *      short/* maxAGI 最大敏捷;
         *      short/* maxVIT 最大体质;
         *      short/* maxWPR 最大魔力;
         *      short/* maxINT 最大智力;
         */
        /** 用来保存解码的返回值 **/
        DecodeResult rs = new DecodeResult();
        int baseOffset = 0;
        int totalExp /* totalExp */;
        short level /* level */;
        int curExp /* curExp */;
        int uplevelExp /* uplevelExp */;
        int hp /* hp */;
        int mp /* mp */;
        int maxHp /* maxHp */;
        int maxMp /* maxMp */;
        short maxSTR /* maxSTR */;
        short maxAGI /* maxAGI */;
        short maxVIT /* maxVIT */;
        short maxWPR /* maxWPR */;
        short maxINT /* maxINT */;
        //处理变量 totalExp
        if (4 <= bufferSize) {
            totalExp = decodeInt(buffer, offset);
            bufferSize -= 4;
            offset += 4;
            baseOffset += 4;
        } else {
            throw new GameException("DemoServerInterface:GetMyInfoSC Decode fail: buffer is too short");
        }
        //处理变量 level
        if (2 <= bufferSize) {
            level = decodeShort(buffer, offset);
            bufferSize -= 2;
            offset += 2;
            baseOffset += 2;
        } else {
            throw new GameException("DemoServerInterface:GetMyInfoSC Decode fail: buffer is too short");
        }
        //处理变量 curExp
        if (4 <= bufferSize) {
            curExp = decodeInt(buffer, offset);
            bufferSize -= 4;
            offset += 4;
            baseOffset += 4;
        } else {
            throw new GameException("DemoServerInterface:GetMyInfoSC Decode fail: buffer is too short");
        }
        //处理变量 uplevelExp
        if (4 <= bufferSize) {
            uplevelExp = decodeInt(buffer, offset);
            bufferSize -= 4;
            offset += 4;
            baseOffset += 4;
        } else {
            throw new GameException("DemoServerInterface:GetMyInfoSC Decode fail: buffer is too short");
        }
        //处理变量 hp
        if (4 <= bufferSize) {
            hp = decodeInt(buffer, offset);
            bufferSize -= 4;
            offset += 4;
            baseOffset += 4;
        } else {
            throw new GameException("DemoServerInterface:GetMyInfoSC Decode fail: buffer is too short");
        }
        //处理变量 mp
        if (4 <= bufferSize) {
            mp = decodeInt(buffer, offset);
            bufferSize -= 4;
            offset += 4;
            baseOffset += 4;
        } else {
            throw new GameException("DemoServerInterface:GetMyInfoSC Decode fail: buffer is too short");
        }
        //处理变量 maxHp
        if (4 <= bufferSize) {
            maxHp = decodeInt(buffer, offset);
            bufferSize -= 4;
            offset += 4;
            baseOffset += 4;
        } else {
            throw new GameException("DemoServerInterface:GetMyInfoSC Decode fail: buffer is too short");
        }
        //处理变量 maxMp
        if (4 <= bufferSize) {
            maxMp = decodeInt(buffer, offset);
            bufferSize -= 4;
            offset += 4;
            baseOffset += 4;
        } else {
            throw new GameException("DemoServerInterface:GetMyInfoSC Decode fail: buffer is too short");
        }
        //处理变量 maxSTR
        if (2 <= bufferSize) {
            maxSTR = decodeShort(buffer, offset);
            bufferSize -= 2;
            offset += 2;
            baseOffset += 2;
        } else {
            throw new GameException("DemoServerInterface:GetMyInfoSC Decode fail: buffer is too short");
        }
        //处理变量 maxAGI
        if (2 <= bufferSize) {
            maxAGI = decodeShort(buffer, offset);
            bufferSize -= 2;
            offset += 2;
            baseOffset += 2;
        } else {
            throw new GameException("DemoServerInterface:GetMyInfoSC Decode fail: buffer is too short");
        }
        //处理变量 maxVIT
        if (2 <= bufferSize) {
            maxVIT = decodeShort(buffer, offset);
            bufferSize -= 2;
            offset += 2;
            baseOffset += 2;
        } else {
            throw new GameException("DemoServerInterface:GetMyInfoSC Decode fail: buffer is too short");
        }
        //处理变量 maxWPR
        if (2 <= bufferSize) {
            maxWPR = decodeShort(buffer, offset);
            bufferSize -= 2;
            offset += 2;
            baseOffset += 2;
        } else {
            throw new GameException("DemoServerInterface:GetMyInfoSC Decode fail: buffer is too short");
        }
        //处理变量 maxINT
        if (2 <= bufferSize) {
            maxINT = decodeShort(buffer, offset);
            bufferSize -= 2;
            offset += 2;
            baseOffset += 2;
        } else {
            throw new GameException("DemoServerInterface:GetMyInfoSC Decode fail: buffer is too short");
        }
        table.put("totalExp", new Integer(totalExp));
        table.put("level", new Integer(level));
        table.put("curExp", new Integer(curExp));
        table.put("uplevelExp", new Integer(uplevelExp));
        table.put("hp", new Integer(hp));
        table.put("mp", new Integer(mp));
        table.put("maxHp", new Integer(maxHp));
        table.put("maxMp", new Integer(maxMp));
        table.put("maxSTR", new Integer(maxSTR));
        table.put("maxAGI", new Integer(maxAGI));
        table.put("maxVIT", new Integer(maxVIT));
        table.put("maxWPR", new Integer(maxWPR));
        table.put("maxINT", new Integer(maxINT));
        return baseOffset;
    }

    /**
     * The page list is preceded by a one-byte count. Each TaskSimpleInfo decodes itself and
     * reports its own length.
     */
    public static int decodeGetAcceptedTaskList(byte[] buffer, int bufferSize, int offset, Hashtable table) {
        /*
         *      Vector/* page 任务列表;
         */
        /** 用来保存解码的返回值 **/
        Vector page/* page */ = new Vector();
        ;
        DecodeResult rs = new DecodeResult();
        int baseOffset = 0;
        int i = 0;
        //处理变量 page
        byte pageLength;
        if (0 < bufferSize) {
            // Task count is one signed byte, so the loop runs for at most 127 entries. A value of
            // 0 or a negative byte gives an empty page vector.
            pageLength = buffer[offset];
            bufferSize -= 1;
            offset += 1;
            baseOffset += 1;
        } else {
            throw new GameException("DemoServerInterface:GetAcceptedTaskListSC Decode fail: buffer is too short");
        }
        page.removeAllElements();
        TaskSimpleInfo cn_page = null;
        for (i = 0; i < pageLength; i++) {
            cn_page = new TaskSimpleInfo();
            rs.consumed = cn_page.decode(buffer, bufferSize, offset);
            page.addElement(cn_page);
            baseOffset += rs.consumed;
            bufferSize -= rs.consumed;
            offset += rs.consumed;
        }

        table.put("page", page);
        return baseOffset;
    }

    /**
     * Three strings in fixed order: userName, userPass, errorMsg. Swapping the reads would file
     * each value under the wrong key.
     */
    public static int decodeUserNamePass(byte[] buffer, int bufferSize, int offset, Hashtable table) {
        /*
         *      String/* userName 用户名;
         *      String/* userPass 用户密码;
         *      String/* errorMsg 错误信息;
         */
        /** 用来保存解码的返回值 **/
        DecodeResult rs = new DecodeResult();
        int baseOffset = 0;
        String userName /* userName */;
        String userPass /* userPass */;
        String errorMsg /* errorMsg */;
        //处理变量 userName
        rs = decodeStr(buffer, bufferSize, offset);
        userName = rs.value;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        baseOffset += rs.consumed;
        //处理变量 userPass
        rs = decodeStr(buffer, bufferSize, offset);
        userPass = rs.value;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        baseOffset += rs.consumed;
        //处理变量 errorMsg
        rs = decodeStr(buffer, bufferSize, offset);
        errorMsg = rs.value;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        baseOffset += rs.consumed;
        table.put("userName", userName);
        table.put("userPass", userPass);
        table.put("errorMsg", errorMsg);
        return baseOffset;
    }

    /**
     * errorMsg, then a byte-counted ServerInfo list, then a single byte size. The size byte is
     * checked against what remains after the list, so a list that uses up the buffer makes it
     * throw.
     */
    public static int decodeLogin(byte[] buffer, int bufferSize, int offset, Hashtable table) {
        /*
         *      String/* errorMsg 错误信息;
         *      Vector/* list 服务器列表;
         *      byte/* size 人物列表;
         */
        /** 用来保存解码的返回值 **/
        Vector list/* list */ = new Vector();
        ;
        DecodeResult rs = new DecodeResult();
        int baseOffset = 0;
        String errorMsg /* errorMsg */;
        byte size /* size */;
        int i = 0;
        //处理变量 errorMsg
        rs = decodeStr(buffer, bufferSize, offset);
        errorMsg = rs.value;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        baseOffset += rs.consumed;
        //处理变量 list
        byte listLength;
        if (0 < bufferSize) {
            listLength = buffer[offset];
            bufferSize -= 1;
            offset += 1;
            baseOffset += 1;
        } else {
            throw new GameException("DemoServerInterface:LoginSC Decode fail: buffer is too short");
        }
        list.removeAllElements();
        ServerInfo cn_list = null;
        for (i = 0; i < listLength; i++) {
            cn_list = new ServerInfo();
            rs.consumed = cn_list.decode(buffer, bufferSize, offset);
            list.addElement(cn_list);
            baseOffset += rs.consumed;
            bufferSize -= rs.consumed;
            offset += rs.consumed;
        }

        //处理变量 size
        if (0 < bufferSize) {
            size = buffer[offset];
            bufferSize -= 1;
            offset += 1;
            baseOffset += 1;
        } else {
            throw new GameException("DemoServerInterface:LoginSC Decode fail: buffer is too short");
        }
        table.put("errorMsg", errorMsg);
        table.put("list", list);
        // size is a signed byte widened to Integer, so a wire value 0x80 is stored as -128.
        table.put("size", new Integer(size));
        return baseOffset;
    }

    /**
     * Reads a single errorMsg string and returns its encoded length.
     */
    public static int decodeErrorMsg2(byte[] buffer, int bufferSize, int offset, Hashtable table) {
        /*
         *      String/* errorMsg 错误信息;
         */
        /** 用来保存解码的返回值 **/
        DecodeResult rs = new DecodeResult();
        int baseOffset = 0;
        String errorMsg /* errorMsg */;
        //处理变量 errorMsg
        rs = decodeStr(buffer, bufferSize, offset);
        errorMsg = rs.value;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        baseOffset += rs.consumed;
        table.put("errorMsg", errorMsg);
        return baseOffset;
    }

    /**
     * Layout: a byte count with 4-byte equipment ints, then nickname, a 2-byte level, race byte,
     * playerChange, relation byte, and a byte-counted EffectInfo list. Every key goes into table
     * only after the last EffectInfo has been decoded.
     */
    public static int decodeGetEquipOutside(byte[] buffer, int bufferSize, int offset, Hashtable table) {
        /*
         *      Vector/* equipOutside 位置上的装备;
         *      String/* nickname 昵称;
         *      short/* level 等级;
         *      byte/* race 种族;
         *      String/* playerChange 结算各帐户;
         *      byte/* relation 对主角的关系;
         *      Vector/* effectList 效果列表;
         */
        /** 用来保存解码的返回值 **/
        Vector equipOutside/* equipOutside */ = new Vector();
        ;
        Vector effectList/* effectList */ = new Vector();
        ;
        DecodeResult rs = new DecodeResult();
        int baseOffset = 0;
        String nickname /* nickname */;
        short level /* level */;
        byte race /* race */;
        String playerChange /* playerChange */;
        byte relation /* relation */;
        int i = 0;
        //处理变量 equipOutside
        byte equipOutsideLength;
        if (0 < bufferSize) {
            equipOutsideLength = buffer[offset];
            bufferSize -= 1;
            offset += 1;
            baseOffset += 1;
        } else {
            throw new GameException("DemoServerInterface:GetEquipOutsideSC Decode fail: buffer is too short");
        }
        equipOutside.removeAllElements();
        int cn_equipOutside = 0;
        // Same bulk check as for deathList: 5 equipment ids need 5 * 4 = 20 bytes. Each iteration
        // also takes 4 from bufferSize, so the string and byte checks that follow use only what is
        // left.
        if (equipOutsideLength * _I_SIZE_ <= bufferSize) {
            for (i = 0; i < equipOutsideLength; i++) {
                cn_equipOutside = decodeInt(buffer, offset);
                equipOutside.addElement(new Integer(cn_equipOutside));
                offset += _I_SIZE_;
                baseOffset += _I_SIZE_;
                bufferSize -= _I_SIZE_;
            }
        } else {
            throw new GameException("DemoServerInterface:GetEquipOutsideSC Decode fail: buffer is too short");
        }
        //处理变量 nickname
        rs = decodeStr(buffer, bufferSize, offset);
        nickname = rs.value;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        baseOffset += rs.consumed;
        //处理变量 level
        if (2 <= bufferSize) {
            level = decodeShort(buffer, offset);
            bufferSize -= 2;
            offset += 2;
            baseOffset += 2;
        } else {
            throw new GameException("DemoServerInterface:GetEquipOutsideSC Decode fail: buffer is too short");
        }
        //处理变量 race
        if (0 < bufferSize) {
            race = buffer[offset];
            bufferSize -= 1;
            offset += 1;
            baseOffset += 1;
        } else {
            throw new GameException("DemoServerInterface:GetEquipOutsideSC Decode fail: buffer is too short");
        }
        //处理变量 playerChange
        rs = decodeStr(buffer, bufferSize, offset);
        playerChange = rs.value;
        bufferSize -= rs.consumed;
        offset += rs.consumed;
        baseOffset += rs.consumed;
        //处理变量 relation
        if (0 < bufferSize) {
            relation = buffer[offset];
            bufferSize -= 1;
            offset += 1;
            baseOffset += 1;
        } else {
            throw new GameException("DemoServerInterface:GetEquipOutsideSC Decode fail: buffer is too short");
        }
        //处理变量 effectList
        byte effectListLength;
        if (0 < bufferSize) {
            effectListLength = buffer[offset];
            bufferSize -= 1;
            offset += 1;
            baseOffset += 1;
        } else {
            throw new GameException("DemoServerInterface:GetEquipOutsideSC Decode fail: buffer is too short");
        }
        effectList.removeAllElements();
        EffectInfo cn_effectList = null;
        for (i = 0; i < effectListLength; i++) {
            cn_effectList = new EffectInfo();
            // Each EffectInfo sees only the bytes that remain. Its reported length moves the
            // offset to the next element.
            rs.consumed = cn_effectList.decode(buffer, bufferSize, offset);
            effectList.addElement(cn_effectList);
            baseOffset += rs.consumed;
            bufferSize -= rs.consumed;
            offset += rs.consumed;
        }
        table.put("equipOutside", equipOutside);
        table.put("nickname", nickname);
        table.put("level", new Integer(level));
        table.put("race", new Integer(race));
        table.put("playerChange", playerChange);
        table.put("relation", new Integer(relation));
        table.put("effectList", effectList);
        return baseOffset;
    }

}
