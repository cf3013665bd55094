package unnamed;
import java.io.UnsupportedEncodingException;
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
        AroundUserPos cn_aroundPosInfo = null;
        for (i = 0; i < aroundPosInfoLength; i++) {
            cn_aroundPosInfo = new AroundUserPos();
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
        AroundUserPos cn_aroundPosInfo = null;
        for (i = 0; i < aroundPosInfoLength; i++) {
            cn_aroundPosInfo = new AroundUserPos();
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
        AcceptedTask cn_page = null;
        for (i = 0; i < pageLength; i++) {
            cn_page = new AcceptedTask();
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

/**
 * Static decoders for server-to-client messages. Each one takes the buffer, the number of bytes
 * left to read (size) and the start position (offset). It reads fields in a fixed wire order,
 * stores them in outValues under fixed keys, and returns how many bytes it consumed, so the caller
 * can advance its own offset by that amount. A GameException is thrown as soon as fewer bytes
 * remain than the next fixed-width field needs. outValues is only written after every field has
 * been read, so a failed decode leaves it untouched.
 */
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
        result = decodeStr(buffer, size, offset + totalConsumedSize);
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
        result = decodeStr(buffer, size, offset + 9);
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
            NpcInfo npcInfoOnMap = new NpcInfo();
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
        result = decodeStr(buffer, size, offset);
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
        result = decodeStr(buffer, size - result.consumed, offset + totalConsumedSize);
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
        result = decodeStr(buffer, size, offset);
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
        result = decodeStr(buffer, size, offset);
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
        DecodeResult result = decodeStr(buffer, size, offset + globalConsumedSize);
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
            AcceptedTask taskSimpleInfo = new AcceptedTask();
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

// Each reader decodes one server message from b[offset..offset+length), stores its fields
// in map and returns the number of bytes consumed.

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

/**
 * Static codec for one message set. Each decode method reads fields in a fixed wire order from
 * byInBuf starting at iOffset, stores them in htParams and returns the bytes consumed, not an
 * absolute offset. Each encode method writes into byteBuf starting at iOffset and returns the
 * bytes written.
 */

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

/**
 * Static encoders and decoders for single messages. Each method takes a buffer, the bytes
 * available from offset onward and a Hashtable of named fields, and returns how many bytes it
 * wrote or read. The caller advances its own offset by that count. The key strings are the
 * contract with callers, so renaming one on either side breaks the pairing without any error.
 */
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

/**
 * Static codec for one game protocol. Each encode method writes its fields in a fixed order into
 * buf from offset and returns the bytes written. Each decode method reads the same order back and
 * returns the bytes consumed. In both, len is the number of bytes usable from offset. Every
 * fixed-size field is checked against len before it is touched, and a short buffer throws
 * GameException.
 */

  //TreatPlayerCS
  //Treat Player （group）
  public static int encodeTreatPlayerCS(byte[] buf, int len, int offset, Hashtable paras) {
    // paras must hold Integer values under these keys. A missing key fails on unboxing with
    // NullPointerException and any other type fails with ClassCastException, before anything is
    // written.
    int defenderID = (Integer) paras.get("defenderID");
    int skillID = (Integer) paras.get("skillID");
    DecodeResult decRes = new DecodeResult();
    int offset2 = 0;
    //encode : write data field parameters to linear array buf[]
    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:TreatPlayerCS Encode fail: buffer is too short");
    }
    // The message is 8 bytes: defenderID then skillID, 4 bytes each. If len is 4 to 7, the first
    // int is already in buf when the second check throws, so a failed encode can leave buf partly
    // written.
    ProtocolCodec.encodeInt(buf, defenderID, offset);
    offset += 4;
    offset2 += 4;
    len -= 4;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:TreatPlayerCS Encode fail: buffer is too short");
    }
    ProtocolCodec.encodeInt(buf, skillID, offset);
    offset += 4;
    offset2 += 4;
    len -= 4;

    // Returns the bytes written (8 on success), not the new offset; the caller must add it to its
    // own offset.
    return offset2;
  }

  //TreatPlayerSC
  //Treat Player（group）
  public static int decodeTreatPlayerSC(byte[] buf, int len, int offset, Hashtable paras) {
    int attackerID;
    int skillID;
    String effectSelf;
    TreatEffectInfo tEffect = new TreatEffectInfo();
    String attackerChange;
    int cdTime;
    // start is kept so the result is offset - start, the total consumed, including the
    // variable-length strings and the effect record.
    int start = offset;

    DecodeResult decRes = new DecodeResult();
    //decode : convert linear array buf[] to data field parameters
    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:TreatPlayerSC Decode fail: buffer is too short");
    }
    // Wire order is attackerID, skillID, effectSelf, tEffect, attackerChange, cdTime. Reordering
    // these steps shifts every later field.
    attackerID = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:TreatPlayerSC Decode fail: buffer is too short");
    }
    skillID = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    // effectSelf has no fixed size, so no length check comes before it. decodeStr reports its
    // length in consumed, and both offset and len advance by that amount.
    decRes = ProtocolCodec.decodeStr(buf, len, offset);
    effectSelf = decRes.value;
    offset += decRes.consumed;
    len -= decRes.consumed;

    // The DecodeResult from decodeStr is reused only to hold the count returned by tEffect.decode.
    // effectSelf was already copied out, so overwriting consumed loses nothing.
    decRes.consumed = tEffect.decode(buf, len, offset);
    offset += decRes.consumed;
    len -= decRes.consumed;

    decRes = ProtocolCodec.decodeStr(buf, len, offset);
    attackerChange = decRes.value;
    offset += decRes.consumed;
    len -= decRes.consumed;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:TreatPlayerSC Decode fail: buffer is too short");
    }
    cdTime = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    //write back parameters to hashtable paras
    paras.put("attackerID", new Integer(attackerID));
    paras.put("skillID", new Integer(skillID));
    paras.put("effectSelf", effectSelf);//使用文字描述
    paras.put("tEffect", tEffect);
    //property change
    paras.put("attackerChange", attackerChange);
    paras.put("cdTime", new Integer(cdTime));
    return offset - start;
  }

  //TreatPlayerNotifySC
  //Treat Player Notify
  public static int decodeTreatPlayerNotifySC(byte[] buf, int len, int offset, Hashtable paras) {
    int attackerID;
    int skillID;
    String effectSelf;
    TreatEffectInfo tEffect = new TreatEffectInfo();
    String attackerChange;
    // Same layout as TreatPlayerSC without the trailing 4-byte cdTime, so decoding ends after
    // attackerChange.
    int start = offset;

    DecodeResult decRes = new DecodeResult();
    //decode : convert linear array buf[] to data field parameters
    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:TreatPlayerNotifySC Decode fail: buffer is too short");
    }
    attackerID = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:TreatPlayerNotifySC Decode fail: buffer is too short");
    }
    skillID = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    decRes = ProtocolCodec.decodeStr(buf, len, offset);
    effectSelf = decRes.value;
    offset += decRes.consumed;
    len -= decRes.consumed;

    decRes.consumed = tEffect.decode(buf, len, offset);
    offset += decRes.consumed;
    len -= decRes.consumed;

    decRes = ProtocolCodec.decodeStr(buf, len, offset);
    attackerChange = decRes.value;
    offset += decRes.consumed;
    len -= decRes.consumed;

    //write back parameters to hashtable paras
    paras.put("attackerID", new Integer(attackerID));
    paras.put("skillID", new Integer(skillID));
    paras.put("effectSelf", effectSelf);//使用文字描述
    paras.put("tEffect", tEffect);
    //property change
    paras.put("attackerChange", attackerChange);
    return offset - start;
  }

  //AreaTreatSC
  //Area Treat (group)
  public static int decodeAreaTreatSC(byte[] buf, int len, int offset, Hashtable paras) {
    int attackerID;//攻击者ID
    short centerX;//中心点X坐标
    short centerY;//中心点Y坐标
    int skillID;//使用的技能
    String effectSelf;//对目标造成的效果描述
    Vector areaEffects = new Vector();
    String attackerChange;//对攻击者的属性改变描述
    int cdTime;
    // The fixed prefix is 12 bytes: attackerID (4), centerX (2), centerY (2) and skillID (4). The
    // variable-length effectSelf follows it.
    int start = offset;

    DecodeResult decRes = new DecodeResult();
    //decode : convert linear array buf[] to data field parameters
    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:AreaTreatSC Decode fail: buffer is too short");
    }
    attackerID = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;


    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:AreaTreatSC Decode fail: buffer is too short");
    }
    centerX = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:AreaTreatSC Decode fail: buffer is too short");
    }
    centerY = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:AreaTreatSC Decode fail: buffer is too short");
    }
    skillID = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    decRes = ProtocolCodec.decodeStr(buf, len, offset);
    effectSelf = decRes.value;
    offset += decRes.consumed;
    len -= decRes.consumed;

    //areaEffect
    if (len <= 0) {  //(byte) 1 byte
      throw new GameException("DemoServerInterface:AreaTreatSC Decode fail: buffer is too short");
    }
    // The effect count is one Java byte, which is signed. The loop therefore reads 0 to 127
    // entries, and count bytes 128 to 255 come out negative so the loop body does not run. A count
    // of zero still stores an empty Vector.
    byte effectSize = buf[offset];
    offset += 1;
    len -= 1;
    areaEffects.removeAllElements();
    for (int i = 0; i < effectSize; i++) {
      TreatEffectInfo tei = new TreatEffectInfo();
      // Each TreatEffectInfo decodes itself at the current offset and returns its own length.
      // Entries are packed back to back, so offset and len must advance before the next one is
      // read.
      decRes.consumed = tei.decode(buf, len, offset);
      areaEffects.addElement(tei);
      offset += decRes.consumed;
      len -= decRes.consumed;
    }

    decRes = ProtocolCodec.decodeStr(buf, len, offset);
    attackerChange = decRes.value;
    offset += decRes.consumed;
    len -= decRes.consumed;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:AreaTreatSC Decode fail: buffer is too short");
    }
    cdTime = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    //write back parameters to hashtable paras
    paras.put("attackerID", new Integer(attackerID));

    // The shorts are widened into Integer objects, so callers must read centerX and centerY as
    // Integer, not Short. A wire value of 0xFFFF arrives as Integer -1.
    paras.put("centerX", new Integer(centerX));
    paras.put("centerY", new Integer(centerY));
    paras.put("skillID", new Integer(skillID));
    paras.put("effectSelf", effectSelf);//使用文字描述
    // The key is "areaEffect" (singular). It holds a Vector of TreatEffectInfo in wire order.
    paras.put("areaEffect", areaEffects);
    //property change
    paras.put("attackerChange", attackerChange);
    paras.put("cdTime", new Integer(cdTime));
    return offset - start;
  }

  //AreaTreatNotifySC
  //Area Treat Notify
  public static int decodeAreaTreatNotifySC(byte[] buf, int len, int offset, Hashtable paras) {
    int attackerID;//攻击者ID
    short centerX;//中心点X坐标
    short centerY;//中心点Y坐标
    int skillID;//技能ID
    String effectSelf;//对目标造成的效果描述
    Vector areaEffects = new Vector();
    String attackerChange;//对攻击者的属性改变描述
    // Same layout as AreaTreatSC without the trailing cdTime.
    int start = offset;

    DecodeResult decRes = new DecodeResult();
    //decode : convert linear array buf[] to data field parameters
    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:AreaTreatNotifySC Decode fail: buffer is too short");
    }
    attackerID = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:AreaTreatNotifySC Decode fail: buffer is too short");
    }
    centerX = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:AreaTreatNotifySC Decode fail: buffer is too short");
    }
    centerY = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;


    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:AreaTreatNotifySC Decode fail: buffer is too short");
    }
    skillID = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;


    decRes = ProtocolCodec.decodeStr(buf, len, offset);
    effectSelf = decRes.value;
    offset += decRes.consumed;
    len -= decRes.consumed;


    //areaEffect
    if (len <= 0) {  //(byte) 1 byte
      throw new GameException("DemoServerInterface:AreaTreatNotifySC Decode fail: buffer is too short");
    }
    byte effectSize = buf[offset];
    offset += 1;
    len -= 1;
    areaEffects.removeAllElements();
    for (int i = 0; i < effectSize; i++) {
      TreatEffectInfo tei = new TreatEffectInfo();
      decRes.consumed = tei.decode(buf, len, offset);
      areaEffects.addElement(tei);
      offset += decRes.consumed;
      len -= decRes.consumed;
    }

    //attackerChange
    decRes = ProtocolCodec.decodeStr(buf, len, offset);
    attackerChange = decRes.value;
    offset += decRes.consumed;

    //write back parameters to hashtable paras
    paras.put("attackerID", new Integer(attackerID));
    paras.put("centerX", new Integer(centerX));
    paras.put("centerY", new Integer(centerY));
    paras.put("skillID", new Integer(skillID));
    paras.put("effectSelf", effectSelf);//使用文字描述
    paras.put("areaEffect", areaEffects);
    //property change
    paras.put("attackerChange", attackerChange);
    return offset - start;
  }

  //RemoveEffectSC
  //Remove Effect
  public static int decodeRemoveEffectSC(byte[] buf, int len, int offset, Hashtable paras) {
    // The body is a fixed 9 bytes (cid 4, effectID 4, isMonster 1), followed by the targetChange
    // string.
    int cid;
    int effectID;
    byte isMonster;
    String targetChange;
    int start = offset;

    DecodeResult decRes = new DecodeResult();
    //decode : convert linear array buf[] to data field parameters
    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:RemoveEffectSC Decode fail: buffer is too short");
    }
    cid = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;


    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:RemoveEffectSC Decode fail: buffer is too short");
    }
    effectID = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    if (len <= 0) {  //(byte) 1 byte
      throw new GameException("DemoServerInterface:RemoveEffectSC Decode fail: buffer is too short");
    }
    // isMonster is a signed byte, and it is stored widened to Integer, so a wire value of 0xFF
    // appears as -1.
    isMonster = buf[offset];
    offset += 1;
    len -= 1;

    decRes = ProtocolCodec.decodeStr(buf, len, offset);
    targetChange = decRes.value;
    offset += decRes.consumed;
    len -= decRes.consumed;

    //write back parameters to hashtable paras
    paras.put("cid", new Integer(cid));
    paras.put("effectID", new Integer(effectID));
    paras.put("isMonster", new Integer(isMonster));
    //property change
    paras.put("targetChange", targetChange);
    return offset - start;
  }

  //ChantNotifySC
  //Chant Notify 酝酿通知
  public static int decodeChantNotifySC(byte[] buf, int len, int offset, Hashtable paras) {
    int attackerID;//攻击者ID
    int skillID;//技能ID
    // The body is a fixed 8 bytes: attackerID then skillID. A successful decode always returns 8.
    int start = offset;

    DecodeResult decRes = new DecodeResult();
    //decode : convert linear array buf[] to data field parameters
    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:ChantNotifySC Decode fail: buffer is too short");
    }
    attackerID = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;


    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:ChantNotifySC Decode fail: buffer is too short");
    }
    skillID = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    //write back parameters to hashtable paras
    paras.put("attackerID", new Integer(attackerID));
    paras.put("skillID", new Integer(skillID));
    return offset - start;
  }

  //MessageSC
  //Message Notify
  public static int decodeMessageSC(byte[] buf, int len, int offset, Hashtable paras) {
    String msg;
    int start = offset;

    DecodeResult decRes = new DecodeResult();
    //decode : convert linear array buf[] to data field parameters
    decRes = ProtocolCodec.decodeStr(buf, len, offset);
    msg = decRes.value;
    offset += decRes.consumed;
    len -= decRes.consumed;

    //write back parameters to hashtable paras
    paras.put("msg", msg);
    return offset - start;
  }

  //InterruptChantSC
  //Interrupt Chant 中断酝酿
  public static int decodeInterruptChantSC(byte[] buf, int len, int offset, Hashtable paras) {
    String msg;//描述返回信息
    int skillID;//技能ID
    int start = offset;

    DecodeResult decRes = new DecodeResult();
    //decode : convert linear array buf[] to data field parameters
    decRes = ProtocolCodec.decodeStr(buf, len, offset);
    msg = decRes.value;
    offset += decRes.consumed;
    len -= decRes.consumed;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:InterruptChantSC Decode fail: buffer is too short");
    }
    skillID = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    //write back parameters to hashtable paras
    paras.put("msg", msg);
    paras.put("skillID", new Integer(skillID));
    return offset - start;
  }

  //InterruptChantNotifySC
  //Interrupt Chant Notify 中断酝酿通知
  public static int decodeInterruptChantNotifySC(byte[] buf, int len, int offset, Hashtable paras) {
    int attackerID;//攻击者ID
    // The body is a single 4-byte attackerID, so a successful decode returns 4.
    int start = offset;

    DecodeResult decRes = new DecodeResult();
    //decode : convert linear array buf[] to data field parameters
    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:InterruptChantNotifySC Decode fail: buffer is too short");
    }
    attackerID = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    //write back parameters to hashtable paras
    paras.put("attackerID", new Integer(attackerID));
    return offset - start;
  }

  //GetCharacterAttributeSC 获取战斗属性
  public static int decodeGetCharacterAttributeSC(byte[] buf, int len, int offset, Hashtable paras) {
    short STR;
    short AGI;
    short VIT;
    short WPR;
    short INT;
    short abilityPoints;
    int minATK;
    int maxATK;
    int minMATK;
    int maxMATK;
    int DEF;
    int MDEF;
    short CRI;
    short AAR;
    short SAR;
    int HIT;//命中率
    String coefficient;//自定义技能伤害系数
    byte isNewPlayer;
    // The fixed part is 46 bytes: six shorts (12), six ints (24), the three shorts CRI, AAR and
    // SAR (6), and HIT (4). The coefficient string and one isNewPlayer byte follow.
    int start = offset;

    DecodeResult decRes = new DecodeResult();
    //decode : convert linear array buf[] to data field parameters
    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    STR = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    AGI = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;


    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    VIT = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    WPR = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    INT = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    abilityPoints = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    minATK = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    maxATK = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    minMATK = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    maxMATK = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    DEF = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    MDEF = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    CRI = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    AAR = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    SAR = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    HIT = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    // coefficient is the only variable-length field. The isNewPlayer check therefore depends on
    // its consumed count being subtracted from len first.
    DecodeResult dke = ProtocolCodec.decodeStr(buf, len, offset);
    coefficient = dke.value;
    offset += dke.consumed;
    len -= dke.consumed;

    if (len <= 0) {  //(byte) 1 byte
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    // isNewPlayer is the final byte and is stored as Integer by signed widening.
    isNewPlayer = buf[offset];
    offset += 1;
    len -= 1;


    //write back parameters to hashtable paras
    paras.put("STR", new Integer(STR));
    paras.put("AGI", new Integer(AGI));
    paras.put("VIT", new Integer(VIT));
    paras.put("WPR", new Integer(WPR));
    paras.put("INT", new Integer(INT));
    paras.put("abilityPoints", new Integer(abilityPoints));

    paras.put("minATK", new Integer(minATK));
    paras.put("maxATK", new Integer(maxATK));
    paras.put("minMATK", new Integer(minMATK));
    paras.put("maxMATK", new Integer(maxMATK));
    paras.put("DEF", new Integer(DEF));
    paras.put("MDEF", new Integer(MDEF));

    paras.put("CRI", new Integer(CRI));
    paras.put("AAR", new Integer(AAR));
    paras.put("SAR", new Integer(SAR));
    paras.put("HIT", new Integer(HIT));

    paras.put("coefficient", coefficient);
    paras.put("isNewPlayer", new Integer(isNewPlayer));
    return offset - start;
  }

  //Improve Quality
  public static int encodeImproveQualityCS(byte[] buf, int len, int offset, Hashtable paras) {
    // The values are Integer in paras but are sent as 16-bit shorts. shortValue keeps only the low
    // 16 bits, so 70000 goes out as 4464 and 40000 as -25536.
    short incSTR = ((Integer) paras.get("incSTR")).shortValue();
    short incAGI = ((Integer) paras.get("incAGI")).shortValue();
    short incVIT = ((Integer) paras.get("incVIT")).shortValue();
    short incWPR = ((Integer) paras.get("incWPR")).shortValue();
    short incINT = ((Integer) paras.get("incINT")).shortValue();

    DecodeResult decRes = new DecodeResult();
    // offset2 counts the bytes written. A full encode writes five shorts and returns 10.
    int offset2 = 0;
    //encode : write data field parameters to linear array buf[]
    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:ImproveQualityCS Encode fail: buffer is too short");
    }
    // All five increments are written in the order STR, AGI, VIT, WPR, INT. A short buffer can
    // leave the earlier ones already in buf.
    ProtocolCodec.encodeShort(buf, incSTR, offset);
    offset += 2;
    offset2 += 2;
    len -= 2;


    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:ImproveQualityCS Encode fail: buffer is too short");
    }
    ProtocolCodec.encodeShort(buf, incAGI, offset);
    offset += 2;
    offset2 += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:ImproveQualityCS Encode fail: buffer is too short");
    }
    ProtocolCodec.encodeShort(buf, incVIT, offset);
    offset += 2;
    offset2 += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:ImproveQualityCS Encode fail: buffer is too short");
    }
    ProtocolCodec.encodeShort(buf, incWPR, offset);
    offset += 2;
    offset2 += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:ImproveQualityCS Encode fail: buffer is too short");
    }
    ProtocolCodec.encodeShort(buf, incINT, offset);
    offset += 2;
    offset2 += 2;
    len -= 2;

    return offset2;
  }

  //Improve Quality
  //user ability changes
  public static int decodeImproveQualitySC(byte[] buf, int len, int offset, Hashtable paras) {
    short STR;
    short AGI;
    short VIT;
    short WPR;
    short INT;
    short abilityPoints;
    int minATK;
    int maxATK;
    int minMATK;
    int maxMATK;
    int DEF;
    int MDEF;
    short CRI;
    short AAR;
    short SAR;
    int HIT;//命中率
    int hp;
    int maxHp;
    int mp;
    int maxMp;
    String coefficient;//自定义技能伤害系数
    // The fixed part is 62 bytes: the same 46 as GetCharacterAttributeSC plus hp, maxHp, mp and
    // maxMp (16), then coefficient. Unlike that message, there is no trailing isNewPlayer byte.
    int start = offset;

    DecodeResult decRes = new DecodeResult();
    //decode : convert linear array buf[] to data field parameters
    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    STR = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    AGI = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;


    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    VIT = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    WPR = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    INT = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    abilityPoints = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    minATK = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    maxATK = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    minMATK = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    maxMATK = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    DEF = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    MDEF = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    CRI = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    AAR = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    SAR = ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    HIT = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    // hp, maxHp, mp and maxMp sit between HIT and coefficient, and the sender must use the same
    // order.
    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    hp = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    maxHp = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    mp = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;

    if (4 > len) {  //(int) 4 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    maxMp = ProtocolCodec.decodeInt(buf, offset);
    offset += 4;
    len -= 4;


    DecodeResult dke = ProtocolCodec.decodeStr(buf, len, offset);
    coefficient = dke.value;
    offset += dke.consumed;
    len -= dke.consumed;

    //write back parameters to hashtable paras
    paras.put("STR", new Integer(STR));
    paras.put("AGI", new Integer(AGI));
    paras.put("VIT", new Integer(VIT));
    paras.put("WPR", new Integer(WPR));
    paras.put("INT", new Integer(INT));
    paras.put("abilityPoints", new Integer(abilityPoints));

    paras.put("minATK", new Integer(minATK));
    paras.put("maxATK", new Integer(maxATK));
    paras.put("minMATK", new Integer(minMATK));
    paras.put("maxMATK", new Integer(maxMATK));
    paras.put("DEF", new Integer(DEF));
    paras.put("MDEF", new Integer(MDEF));

    paras.put("CRI", new Integer(CRI));
    paras.put("AAR", new Integer(AAR));
    paras.put("SAR", new Integer(SAR));
    paras.put("HIT", new Integer(HIT));

    paras.put("hp", new Integer(hp));
    paras.put("maxHp", new Integer(maxHp));
    paras.put("mp", new Integer(mp));
    paras.put("maxMp", new Integer(maxMp));

    paras.put("coefficient", coefficient);
    return offset - start;
  }

// Encoders and decoders for the server message bodies.

    /**
     * Decodes the reset-ability reply into oRsParam_. The layout is six 2-byte stats, six 4-byte
     * values, three 2-byte values, five 4-byte values, then the coefficient and msg strings. The
     * fixed part is 6*2 + 6*4 + 3*2 + 5*4 = 62 bytes. Returns the bytes consumed from iOff_.
     */
    public static int decodeResetAbilityResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        // iEatedLen counts bytes read from iOff_, and iLen_ holds the bytes still available.
        // Through the fixed fields, their sum stays equal to the length passed in.
        int iEatedLen = 0;

        // Each field is checked against the remaining length before it is read, so a short body
        // throws DecodeException instead of reading beyond the declared length.
        if (2 > iLen_) {
            throw new GameException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iSTR = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        if (2 > iLen_) {
            throw new GameException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iAGI = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        if (2 > iLen_) {
            throw new GameException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iVIT = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        if (2 > iLen_) {
            throw new GameException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iWPR = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        if (2 > iLen_) {
            throw new GameException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iINT = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        if (2 > iLen_) {
            throw new GameException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iAbilityPoints = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        // The field width changes from 2 to 4 bytes here. The check size and both the advance and
        // the reduction must match the width read.
        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iMinATK = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iMaxATK = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iMinMATK = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iMaxMATK = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iDEF = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iMDEF = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (2 > iLen_) {
            throw new GameException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iCRI = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        if (2 > iLen_) {
            throw new GameException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iAAR = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        if (2 > iLen_) {
            throw new GameException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iSAR = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iHIT = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iHP = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iMaxHP = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iMP = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iMaxMP = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        oRsResult = decodeStr(oData_, iLen_, iOff_ + iEatedLen);
        iEatedLen += oRsResult.consumed;
        String szCoefficient = oRsResult.value;

        // iLen_ was not reduced after the first string, so the length left for the second string
        // is worked out here by subtracting what the first one consumed.
        oRsResult = decodeStr(oData_, iLen_ - oRsResult.consumed, iOff_ + iEatedLen);
        iEatedLen += oRsResult.consumed;
        String szMsg = oRsResult.value;

        // Results are stored only after every field has decoded, so an exception above leaves
        // oRsParam_ untouched by this call.
        oRsParam_.put("STR", new Integer(iSTR));
        oRsParam_.put("AGI", new Integer(iAGI));
        oRsParam_.put("VIT", new Integer(iVIT));
        oRsParam_.put("WPR", new Integer(iWPR));
        oRsParam_.put("INT", new Integer(iINT));
        oRsParam_.put("abilityPoints", new Integer(iAbilityPoints));
        oRsParam_.put("minATK", new Integer(iMinATK));
        oRsParam_.put("maxATK", new Integer(iMaxATK));
        oRsParam_.put("minMATK", new Integer(iMinMATK));
        oRsParam_.put("maxMATK", new Integer(iMaxMATK));
        oRsParam_.put("DEF", new Integer(iDEF));
        oRsParam_.put("MDEF", new Integer(iMDEF));
        oRsParam_.put("CRI", new Integer(iCRI));
        oRsParam_.put("AAR", new Integer(iAAR));
        oRsParam_.put("SAR", new Integer(iSAR));
        oRsParam_.put("HIT", new Integer(iHIT));
        oRsParam_.put("hp", new Integer(iHP));
        oRsParam_.put("maxHp", new Integer(iMaxHP));
        oRsParam_.put("mp", new Integer(iMP));
        oRsParam_.put("maxMp", new Integer(iMaxMP));
        // coefficient stays a String while the stats are Integer, so readers of the map must cast
        // per key.
        oRsParam_.put("coefficient", szCoefficient);
        oRsParam_.put("msg", szMsg);

        return iEatedLen;
    }

    /**
     * The layout is a 1-byte skill point value, a 1-byte tree count, that many SkillTree records,
     * then msg. "trees" is stored as a Vector of SkillTree.
     */
    public static int decodeResetSkillsResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        Vector oTrees = new Vector();
        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        if (1 > iLen_) {
            throw new GameException("DemoServerInterface:ResetSkillsSC Decode fail: buffer is too short");
        }
        // Java bytes are signed, so a raw value above 0x7F arrives here as negative. For example,
        // 0xC8 becomes -56 rather than 200.
        int iSkillPoints = (int)oData_[iOff_ + iEatedLen];
        iEatedLen += 1;
        iLen_ = iLen_ - 1;

        if (1 > iLen_) {
            throw new GameException("DemoServerInterface:ResetSkillsSC Decode fail: buffer is too short");
        }
        // This is the same signed read. A count byte of 0x80 or more is negative, so the loop
        // below runs zero times; counts up to 127 decode as written.
        int numberTree = (int)oData_[iOff_ + iEatedLen];
        iEatedLen += 1;
        iLen_ = iLen_ - 1;

        oTrees.removeAllElements();
        // Trees sit back to back. Each one decodes from the current offset with the remaining
        // length, and the offset must advance by what it consumed before the next one.
        for (int i = 0; i < numberTree; i++) {
            TreeData oTree = new TreeData();
            oRsResult.consumed = oTree.decode(oData_, iLen_, iOff_ + iEatedLen);
            oTrees.addElement(oTree);
            iEatedLen += oRsResult.consumed;
            iLen_ = iLen_ - oRsResult.consumed;
        }

        oRsResult = decodeStr(oData_, iLen_, iOff_ + iEatedLen);
        iEatedLen += oRsResult.consumed;
        String szMsg = oRsResult.value;

        oRsParam_.put("skillPoints", new Integer(iSkillPoints));
        oRsParam_.put("trees", oTrees);
        oRsParam_.put("msg", szMsg);

        return iEatedLen;
    }

    /**
     * The body is one string, stored as "info". Returns its encoded length.
     */
    public static int decodeInfoResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        String szInfo = oRsResult.value;

        oRsParam_.put("info", szInfo);

        return iEatedLen;
    }

    /**
     * Writes the "userPass" string and returns the byte count encodeStr reports.
     */
    public static int encodeUserPass(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        String szUserPass = (String)oSrcParam_.get("userPass");

        DecodeResult oRsResult = new DecodeResult();

        int ret = encodeStr(oData_, szUserPass, iLen_, iOff_);
        oRsResult.consumed = ret;

        iEatedLen += oRsResult.consumed;

        return iEatedLen;
    }

    /**
     * The body is one string, stored as "errorMsg".
     */
    public static int decodeErrorResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        String szErrorMsg = oRsResult.value;

        oRsParam_.put("errorMsg", szErrorMsg);

        return iEatedLen;
    }

    /**
     * Writes the "nickname" string and returns the byte count encodeStr reports.
     */
    public static int encodeNickname(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        String szNickname = (String)oSrcParam_.get("nickname");

        DecodeResult oRsResult = new DecodeResult();

        int ret = encodeStr(oData_, szNickname, iLen_, iOff_);
        oRsResult.consumed = ret;

        iEatedLen += oRsResult.consumed;

        return iEatedLen;
    }

    /**
     * The body is two strings back to back: nickname, then errorMsg.
     */
    public static int decodeNicknameResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        String szNickname = oRsResult.value;

        // iLen_ still holds the full length, so the second string is given that length minus what
        // the nickname consumed.
        oRsResult = decodeStr(oData_, iLen_ - oRsResult.consumed, iOff_ + iEatedLen);
        iEatedLen += oRsResult.consumed;
        String szErrorMsg = oRsResult.value;

        oRsParam_.put("nickname", szNickname);
        oRsParam_.put("errorMsg", szErrorMsg);

        return iEatedLen;
    }

    /**
     * The layout is a 4-byte cid then the nickname string, stored as "cid" and "nickname".
     */
    public static int decodeChangeNicknameNotify(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:ChangeNicknameNotifySC Decode fail: buffer is too short");
        }
        int iCharacterCID = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        oRsResult = decodeStr(oData_, iLen_, iOff_ + iEatedLen);
        iEatedLen += oRsResult.consumed;
        String szNickname = oRsResult.value;

        oRsParam_.put("cid", new Integer(iCharacterCID));
        oRsParam_.put("nickname", szNickname);

        return iEatedLen;
    }

    /**
     * Writes securityPassword and then phoneNumber back to back. This order is the wire order, and
     * the return value is the sum of both lengths.
     */
    public static int encodeSecurityPasswordAndPhone(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        String szSecurityPassword = (String)oSrcParam_.get("securityPassword");
        String szPhoneNumber = (String)oSrcParam_.get("phoneNumber");

        DecodeResult oRsResult = new DecodeResult();

        int ret = encodeStr(oData_, szSecurityPassword, iLen_, iOff_);
        oRsResult.consumed = ret;

        iEatedLen += oRsResult.consumed;

        // The phone number is written right after the password, into the capacity the password
        // left.
        ret = encodeStr(oData_, szPhoneNumber, iLen_ - oRsResult.consumed, iOff_ + iEatedLen);
        oRsResult.consumed = ret;

        iEatedLen += oRsResult.consumed;

        return iEatedLen;
    }

    /**
     * The body is one string, stored as "errorMsg".
     */
    public static int decodeErrorReply(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        String szErrorMsg = oRsResult.value;

        oRsParam_.put("errorMsg", szErrorMsg);

        return iEatedLen;
    }

    /**
     * The request body is the 4-byte task id alone, so this always returns 4 on success.
     */
    public static int encodeGetTaskPathList(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        // Auto-unboxing means a missing "taskId" entry throws NullPointerException, and a value
        // that is not an Integer throws ClassCastException.
        int iTaskId = (Integer)oSrcParam_.get("taskId");

        DecodeResult oRsResult = new DecodeResult();

        // Capacity is checked before the 4-byte id is written; a failure here is reported as
        // DecodeException.
        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:GetTaskPathListCS Encode fail: buffer is too short");
        }
        encodeInt(oData_, iTaskId, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        return iEatedLen;
    }

    /**
     * The layout is a 4-byte task id, a 1-byte path count, then that many ServerTaskPath records.
     * "pathList" is stored as a Vector of ServerTaskPath.
     */
    public static int decodeGetTaskPathListResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        Vector oPathList = new Vector();
        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:GetTaskPathListSC Decode fail: buffer is too short");
        }
        int iTaskId = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (1 > iLen_) {
            throw new GameException("DemoServerInterface:GetTaskPathListSC Decode fail: buffer is too short");
        }
        // The path count is a signed byte. Values 0x80 and above give a negative count, and no
        // paths are added.
        int numberPath = (int)oData_[iOff_ + iEatedLen];
        iEatedLen += 1;
        iLen_ = iLen_ - 1;

        oPathList.removeAllElements();
        // Each ServerTaskPath is given the remaining length, and the offset advances by what it
        // reports consumed.
        for (int i = 0; i < numberPath; i++) {
            ServerTaskPath oPath = new ServerTaskPath();
            oRsResult.consumed = oPath.decode(oData_, iLen_, iOff_ + iEatedLen);
            oPathList.addElement(oPath);
            iEatedLen += oRsResult.consumed;
            iLen_ = iLen_ - oRsResult.consumed;
        }

        oRsParam_.put("taskId", new Integer(iTaskId));
        oRsParam_.put("pathList", oPathList);

        return iEatedLen;
    }

    /**
     * The request body is the 4-byte task id alone.
     */
    public static int encodeDeleteTask(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        int iTaskId = (Integer)oSrcParam_.get("taskId");

        DecodeResult oRsResult = new DecodeResult();

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:DeleteTaskCS Encode fail: buffer is too short");
        }
        encodeInt(oData_, iTaskId, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        return iEatedLen;
    }

    /**
     * The reply body is only the 4-byte task id, with no message string.
     */
    public static int decodeDeleteTaskResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:DeleteTaskSC Decode fail: buffer is too short");
        }
        int iTaskId = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        oRsParam_.put("taskId", new Integer(iTaskId));

        return iEatedLen;
    }

    /**
     * Writes userName and then securityPassword back to back. The return value is the sum of both
     * lengths.
     */
    public static int encodeUserNameAndSecurityPassword(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        String szUserName = (String)oSrcParam_.get("userName");
        String szSecurityPassword = (String)oSrcParam_.get("securityPassword");

        DecodeResult oRsResult = new DecodeResult();

        int ret = encodeStr(oData_, szUserName, iLen_, iOff_);
        oRsResult.consumed = ret;

        iEatedLen += oRsResult.consumed;

        // The password is written right after the user name, into the capacity the name left.
        ret = encodeStr(oData_, szSecurityPassword, iLen_ - oRsResult.consumed, iOff_ + iEatedLen);
        oRsResult.consumed = ret;

        iEatedLen += oRsResult.consumed;

        return iEatedLen;
    }

    /**
     * The body is one string, stored as "msg".
     */
    public static int decodeMsgResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        String szMsg = oRsResult.value;

        oRsParam_.put("msg", szMsg);

        return iEatedLen;
    }

    /**
     * The request body is the 4-byte character id taken from "cid".
     */
    public static int encodeRemoveCharacter(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        int iCharacterCID = (Integer)oSrcParam_.get("cid");

        DecodeResult oRsResult = new DecodeResult();

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:RemoveCharacterCS Encode fail: buffer is too short");
        }
        encodeInt(oData_, iCharacterCID, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        return iEatedLen;
    }

    /**
     * The layout is a 4-byte cid then the msg string, stored as "cid" and "msg".
     */
    public static int decodeRemoveCharacterNotify(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:RemoveCharacterSC Decode fail: buffer is too short");
        }
        int iCharacterCID = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        oRsResult = decodeStr(oData_, iLen_, iOff_ + iEatedLen);
        iEatedLen += oRsResult.consumed;
        String szMsg = oRsResult.value;

        oRsParam_.put("cid", new Integer(iCharacterCID));
        oRsParam_.put("msg", szMsg);

        return iEatedLen;
    }

    /**
     * The request body is the 4-byte id taken from "memberCid".
     */
    public static int encodeTeamUpInvite(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        int iMemberCID = (Integer)oSrcParam_.get("memberCid");

        DecodeResult oRsResult = new DecodeResult();

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:TeamUPInviteCS Encode fail: buffer is too short");
        }
        encodeInt(oData_, iMemberCID, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        return iEatedLen;
    }

    /**
     * The layout is a 4-byte inviter cid, the nickname string, a 2-byte sex, a 2-byte level and a
     * 4-byte race, which is 12 fixed bytes besides the string.
     */
    public static int decodeTeamUpInviteNotify(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:TeamUPInviteNotifySC Decode fail: buffer is too short");
        }
        int iInviteCID = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        oRsResult = decodeStr(oData_, iLen_, iOff_ + iEatedLen);
        iEatedLen += oRsResult.consumed;
        // The remaining length is reduced past the string here because the fixed-width fields that
        // follow are bounds-checked against iLen_.
        iLen_ = iLen_ - oRsResult.consumed;
        String szNickname = oRsResult.value;

        if (2 > iLen_) {
            throw new GameException("DemoServerInterface:TeamUPInviteNotifySC Decode fail: buffer is too short");
        }
        int iSex = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        if (2 > iLen_) {
            throw new GameException("DemoServerInterface:TeamUPInviteNotifySC Decode fail: buffer is too short");
        }
        int iLevel = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:TeamUPInviteNotifySC Decode fail: buffer is too short");
        }
        int iRace = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        oRsParam_.put("inviteCid", new Integer(iInviteCID));
        oRsParam_.put("nickname", szNickname);
        oRsParam_.put("sex", new Integer(iSex));
        oRsParam_.put("level", new Integer(iLevel));
        oRsParam_.put("race", new Integer(iRace));

        return iEatedLen;
    }

    /**
     * The value is stored under "errorMsg" even though the local is named szMsg.
     */
    public static int decodeErrorReplyTwo(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        String szMsg = oRsResult.value;

        oRsParam_.put("errorMsg", szMsg);

        return iEatedLen;
    }

    /**
     * For requests with no body. It writes nothing and returns 0.
     */
    public static int encodeEmpty() {

        int iEatedLen = 0;

        DecodeResult oRsResult = new DecodeResult();

        return iEatedLen;
    }

    /**
     * The layout is an error string, a 1-byte count, then that many TeamPlayer records.
     */
    public static int decodeTeamGetListInfoResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        Vector oTeamList = new Vector();
        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        // Reduced here so that the count-byte check below measures what is left after the string.
        iLen_ = iLen_ - oRsResult.consumed;
        String szErrorMessage = oRsResult.value;

        if (1 > iLen_) {
            throw new GameException("DemoServerInterface:TeamGetListInfoSC Decode fail: buffer is too short");
        }
        // The player count is a signed byte. Values 0x80 and above give a negative count and an
        // empty list.
        int iNumber = (int)oData_[iOff_ + iEatedLen];
        iEatedLen += 1;
        iLen_ = iLen_ - 1;

        oTeamList.removeAllElements();
        // Each TeamPlayer is given the remaining length, and the offset advances by what it
        // reports consumed.
        for (int i = 0; i < iNumber; i++) {
            TeamPlayer oPlayer = new TeamPlayer();
            oRsResult.consumed = oPlayer.decode(oData_, iLen_, iOff_ + iEatedLen);
            oTeamList.addElement(oPlayer);
            iEatedLen += oRsResult.consumed;
            iLen_ = iLen_ - oRsResult.consumed;
        }

        oRsParam_.put("errorMsg", szErrorMessage);
        oRsParam_.put("teamList", oTeamList);

        return iEatedLen;
    }

    /**
     * The layout is a 1-byte count and that many TeamPlayer records, with no message string.
     */
    public static int decodeTeamGetListInfoNotify(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        Vector oTeamList = new Vector();
        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        if (1 > iLen_) {
            throw new GameException("DemoServerInterface:TeamGetListInfoNotifySC Decode fail: buffer is too short");
        }
        // The player count is a signed byte. Values 0x80 and above give a negative count and an
        // empty list.
        int iNumber = (int)oData_[iOff_ + iEatedLen];
        iEatedLen += 1;
        iLen_ = iLen_ - 1;

        oTeamList.removeAllElements();
        for (int i = 0; i < iNumber; i++) {
            TeamPlayer oPlayer = new TeamPlayer();
            oRsResult.consumed = oPlayer.decode(oData_, iLen_, iOff_ + iEatedLen);
            oTeamList.addElement(oPlayer);
            iEatedLen += oRsResult.consumed;
            iLen_ = iLen_ - oRsResult.consumed;
        }

        oRsParam_.put("teamList", oTeamList);

        return iEatedLen;
    }

    /**
     * The layout is a 4-byte inviter cid followed by one agree byte, 5 bytes in total.
     */
    public static int encodeTeamUpAgreest(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        int iInviteCID = (Integer)oSrcParam_.get("inviteCid");
        // Only the low 8 bits are sent, so 1 encodes as 1, 256 as 0, and -1 as 0xFF.
        byte cAgreest = (byte)((Integer)oSrcParam_.get("agreest")).intValue();

        DecodeResult oRsResult = new DecodeResult();

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:TeamUPAgreestCS Encode fail: buffer is too short");
        }
        encodeInt(oData_, iInviteCID, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        // The agree byte needs its own check, because the cid check only covered the first 4
        // bytes.
        if (1 > iLen_) {
            throw new GameException("DemoServerInterface:TeamUPAgreestCS Encode fail: buffer is too short");
        }
        oData_[iOff_ + iEatedLen] = cAgreest;
        iEatedLen += 1;
        iLen_ = iLen_ - 1;

        return iEatedLen;
    }

    /**
     * The body is one string, stored as "errorMsg".
     */
    public static int decodeErrorReplyThree(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        String szMsg = oRsResult.value;

        oRsParam_.put("errorMsg", szMsg);

        return iEatedLen;
    }

    /**
     * The layout is a msg string, a 1-byte count, then TeamPlayer records. The text is stored
     * under "msg", not "errorMsg".
     */
    public static int decodeTeamUpAgreestNotify(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        Vector oTeamList = new Vector();
        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        // Reduced here so that the count-byte check below measures what is left after the string.
        iLen_ = iLen_ - oRsResult.consumed;
        String szMsg = oRsResult.value;

        if (1 > iLen_) {
            throw new GameException("DemoServerInterface:TeamUPAgreestNotifySC Decode fail: buffer is too short");
        }
        // The player count is a signed byte. Values 0x80 and above give a negative count and an
        // empty list.
        int iNumber = (int)oData_[iOff_ + iEatedLen];
        iEatedLen += 1;
        iLen_ = iLen_ - 1;

        oTeamList.removeAllElements();
        for (int i = 0; i < iNumber; i++) {
            TeamPlayer oPlayer = new TeamPlayer();
            oRsResult.consumed = oPlayer.decode(oData_, iLen_, iOff_ + iEatedLen);
            oTeamList.addElement(oPlayer);
            iEatedLen += oRsResult.consumed;
            iLen_ = iLen_ - oRsResult.consumed;
        }

        oRsParam_.put("msg", szMsg);
        oRsParam_.put("teamList", oTeamList);

        return iEatedLen;
    }

    /**
     * The request body is the 4-byte id taken from "teamOutCid".
     */
    public static int encodeTeamOut(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        int iTeamOutCID = (Integer)oSrcParam_.get("teamOutCid");

        DecodeResult oRsResult = new DecodeResult();

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:TeamOutCS Encode fail: buffer is too short");
        }
        encodeInt(oData_, iTeamOutCID, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        return iEatedLen;
    }

    /**
     * The body is one string, stored as "errorMsg".
     */
    public static int decodeTeamOutResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        String szErrorMsg = oRsResult.value;

        oRsParam_.put("errorMsg", szErrorMsg);

        return iEatedLen;
    }

    /**
     * The layout is a 1-byte count, TeamPlayer records, then the msg string, which is the reverse
     * order of the other team replies.
     */
    public static int decodeTeamUpdateNotify(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        Vector oTeamList = new Vector();
        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        if (1 > iLen_) {
            throw new GameException("DemoServerInterface:TeamUpdateNotifySC Decode fail: buffer is too short");
        }
        // The player count is a signed byte. Values 0x80 and above give a negative count and an
        // empty list.
        int iNumber = (int)oData_[iOff_ + iEatedLen];
        iEatedLen += 1;
        iLen_ = iLen_ - 1;

        oTeamList.removeAllElements();
        for (int i = 0; i < iNumber; i++) {
            TeamPlayer oPlayer = new TeamPlayer();
            oRsResult.consumed = oPlayer.decode(oData_, iLen_, iOff_ + iEatedLen);
            oTeamList.addElement(oPlayer);
            iEatedLen += oRsResult.consumed;
            iLen_ = iLen_ - oRsResult.consumed;
        }

        // Players come before the message in this layout, so the string gets whatever length the
        // loop left.
        oRsResult = decodeStr(oData_, iLen_, iOff_ + iEatedLen);
        iEatedLen += oRsResult.consumed;
        String szMsg = oRsResult.value;

        oRsParam_.put("teamList", oTeamList);
        oRsParam_.put("msg", szMsg);

        return iEatedLen;
    }

    /**
     * The request body is the 4-byte id taken from "memberID".
     */
    public static int encodeTeamLookOverStatue(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        int iMemberID = (Integer)oSrcParam_.get("memberID");

        DecodeResult oRsResult = new DecodeResult();

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:TeamLookOverStatueCS Encode fail: buffer is too short");
        }
        encodeInt(oData_, iMemberID, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        return iEatedLen;
    }

    /**
     * The layout is an error string, a 1-byte count, then StatusInfo records. The list is stored
     * under "teamList" even though it holds StatusInfo.
     */
    public static int decodeTeamLookOverStatueResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        Vector oTeamList = new Vector();
        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        // Reduced here so that the count-byte check below measures what is left after the string.
        iLen_ = iLen_ - oRsResult.consumed;
        String szErrorMsg = oRsResult.value;

        if (1 > iLen_) {
            throw new GameException("DemoServerInterface:TeamLookOverStatueSC Decode fail: buffer is too short");
        }
        // The status count is a signed byte. Values 0x80 and above give a negative count and an
        // empty list.
        int iNumber = (int)oData_[iOff_ + iEatedLen];
        iEatedLen += 1;
        iLen_ = iLen_ - 1;

        oTeamList.removeAllElements();
        // Each StatusInfo is given the remaining length, and the offset advances by what it
        // reports consumed.
        for (int i = 0; i < iNumber; i++) {
            StatusInfo oStatus = new StatusInfo();
            oRsResult.consumed = oStatus.decode(oData_, iLen_, iOff_ + iEatedLen);
            oTeamList.addElement(oStatus);
            iEatedLen += oRsResult.consumed;
            iLen_ = iLen_ - oRsResult.consumed;
        }

        oRsParam_.put("errorMsg", szErrorMsg);
        oRsParam_.put("teamList", oTeamList);

        return iEatedLen;
    }

    /**
     * The request body is the 4-byte id taken from "memberID".
     */
    public static int encodeTeamUpDeleteMember(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        int iMemberID = (Integer)oSrcParam_.get("memberID");

        DecodeResult oRsResult = new DecodeResult();

        if (4 > iLen_) {
            throw new GameException("DemoServerInterface:TeamUpDeleteMemberCS Encode fail: buffer is too short");
        }
        encodeInt(oData_, iMemberID, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        return iEatedLen;
    }

/**
 * Static encoders and decoders for single messages. Each method takes a buffer, the bytes
 * available from the given offset, that offset, and a Hashtable of named fields. It returns the
 * bytes written or read, counted from the given offset rather than from the start of the buffer.
 */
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
		ContactInfo value = null;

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
			value = new ContactInfo();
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
		ContactInfo contact = new ContactInfo();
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
		ContactInfo value = null;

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
			value = new ContactInfo();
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
		ContactInfo contact = new ContactInfo();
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
		ContactInfo contact = new ContactInfo();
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
		ContactInfo contact = new ContactInfo();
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

/**
 * Static encoders and decoders for fixed-layout messages. Each one works on the window buf[offset
 * .. offset+length), returns the number of bytes it wrote or read, and passes values through a
 * Hashtable under fixed string keys. Field order on the wire is the order of the steps in each
 * method, so reordering steps changes the format. A short window throws GameException.
 */
    
    /**
     * Delegates the whole window to ChatInfo.decode and returns the bytes it reports, so the
     * caller can advance by exactly that amount.
     */
    public static int decodeChat(byte [] source, int length, int offset,
                Hashtable vector){
        
        ChatInfo chatInfo = new ChatInfo();
        DecodeResult result = new DecodeResult();
        
        int decodeLength = 0;
        
        result.consumed = chatInfo.decode(source, length, offset);
        
        decodeLength = decodeLength + result.consumed;
        
        // Callers read the result under the key "chat"; a value already under that key is
        // replaced.
        vector.put("chat", chatInfo);
        
        return decodeLength;
    }
    
    /**
     * Layout: one count byte, then count pairs of two 2-byte shorts, so 3 pairs take 1 + 3*4 = 13
     * bytes. The list goes into the Hashtable under "vector".
     */
    public static int decodeTalkSetList(byte [] source, int length, int offset,
                Hashtable vector){
        
        Vector<ShortPair> talkSetInfos = new Vector<ShortPair>();
        
        DecodeResult result = new DecodeResult();
        
        int decodeLength = 0;
        
        // decode num    
        if (length - decodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TGetOffOnSC Decode fail: buffer is too short");
        }
        // The count is read as a signed Java byte, so a count byte of 0x80 or more becomes
        // negative and the loop below decodes no pairs. Only counts from 0 to 127 give back that
        // many elements.
        int num = source [offset + decodeLength];
        decodeLength = decodeLength + 1;
        
        // decode talkSetInfos
        talkSetInfos.removeAllElements();
        for (int i = 0; i < num; ++ i) {
            ShortPair talkSetInfo_element = new ShortPair ();
            int offset_talkSetInfo_element = offset + decodeLength;
            int length_talkSetInfo_element = length - decodeLength;
            
            // decode first
            if (length_talkSetInfo_element < 2) {
                throw new GameException(
                        "DemoServerInterface:TTalkSet Decode fail: buffer is too short");
            }
            talkSetInfo_element.first = decodeShort (source, offset_talkSetInfo_element);
            length_talkSetInfo_element = length_talkSetInfo_element - 2;
            offset_talkSetInfo_element = offset_talkSetInfo_element + 2;
            
            // decode second
            if (length_talkSetInfo_element < 2) {
                throw new GameException(
                        "DemoServerInterface:TTalkSet Decode fail: buffer is too short");
            }
            talkSetInfo_element.second = decodeShort (source, offset_talkSetInfo_element);
            length_talkSetInfo_element = length_talkSetInfo_element - 2;
            offset_talkSetInfo_element = offset_talkSetInfo_element + 2;

            // update result
            result.consumed = 2 + 2;
            // Each pair always occupies exactly 4 bytes (two 2-byte shorts). decodeLength advances
            // by that fixed size rather than by the per-element offset locals, so those locals
            // only serve the bounds checks above.
            decodeLength += result.consumed;
            talkSetInfos.addElement(talkSetInfo_element);
        }// for
        
        vector.put("vector", (Vector)talkSetInfos);
        
        return decodeLength;
    }
    
    /**
     * Mirror of decodeTalkSetList. It expects a Vector of ShortPair under "vector" and writes one
     * size byte followed by 4 bytes per pair.
     */
    public static int encodeTalkSetList(byte [] source, int length, int offset,
                Hashtable vector){
        
        Vector<ShortPair> talkSetInfos;
        // A missing "vector" key leaves this null, and the size() call below then throws
        // NullPointerException.
        talkSetInfos = (Vector<ShortPair>)vector.get("vector");      
        DecodeResult result = new DecodeResult();
        
        int encodeLength = 0;
        
        //size
        if (length - encodeLength <= 0) {
            throw new GameException(
                        "DemoServerInterface:TSetOffOnCS Encode fail: buffersize is too short");
            }
            // Only the low 8 bits of the list size are written. The decoder reads this byte
            // signed, so a list round-trips only up to 127 entries; 200 entries would be written
            // as 0xC8 and read back as -56.
            source [offset + encodeLength + 0] = (byte)(talkSetInfos.size());
            encodeLength = encodeLength + 1;
        
       
        // Space is checked pair by pair, so a window that is too short throws partway through,
        // after the earlier pairs have already been written into buf.
        for (int i = 0; i < talkSetInfos.size (); ++i) {
            ShortPair talkSetInfo_element = (talkSetInfos
                    .elementAt(i));
            int offset_talkSetInfo_element = offset
                    + encodeLength;
            int length_talkSetInfo_element = length - encodeLength; 
       
        //encode talkSetInfo.first
        if (length_talkSetInfo_element < 2) {
            throw new GameException (
                    "DemoServerInterface:TTalkSet Encode fail: buffer is too short");
        }
        encodeShort (source, talkSetInfo_element.first, offset_talkSetInfo_element);
        length_talkSetInfo_element = length_talkSetInfo_element - 2;
        offset_talkSetInfo_element = offset_talkSetInfo_element + 2;
        
        //encode talkSetInfo.second
        if (length_talkSetInfo_element < 2) {
            throw new GameException (
                    "DemoServerInterface:TTalkSet Encode fail: buffer is too short");
        }
        encodeShort (source, talkSetInfo_element.second, offset_talkSetInfo_element);
        length_talkSetInfo_element = length_talkSetInfo_element - 2;
        offset_talkSetInfo_element = offset_talkSetInfo_element + 2;
        
        // The fixed 4-byte step per pair must match the decoder's step, or every later pair would
        // be read from the wrong position.
        result.consumed = 2 + 2;
        encodeLength = encodeLength + result.consumed;
        }
        return encodeLength;        
    }
    
    /**
     * Writes only the 4-byte type read from key "type", so the method always returns 4 on success.
     */
    public static int encodeEmailGetVectorCS(
            byte[] buf, int length, int offset, Hashtable v) {

        // CAST to value
        int type = ((Integer) v.get("type")).intValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // type
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailGetVectorCS Encode fail: buffer is too short");
        }
        encodeInt(buf, type, offset + encodeLength);
        encodeLength += 4;

        return encodeLength;
    }
    
    /**
     * Layout: 4-byte type, 1-byte count, then count EmailInfo records. The results go under "type"
     * and "vector".
     */
    public static int decodeEmailGetVectorSC(
            byte buf[], int length, int offset, Hashtable v) {

        Vector<EmailInfo> emailInfos = new Vector<EmailInfo>();

        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // type
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailGetVectorSC Decode fail: buffer is too short");
        }
        int type = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // size
        if (length - decodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:EmailGetVectorSC Decode fail: buffer is too short");
        }
        // The count byte is sign-extended, so the loop below runs only for counts from 0 to 127.
        // The 4-byte type field has already been consumed at this point, so the count sits at
        // offset + 4.
        int size = buf[offset + decodeLength];
        decodeLength += 1;

        emailInfos.removeAllElements();
        // decode email infos
        for (int i = 0; i < size; i++) {
            EmailInfo
                    email_element = new EmailInfo();
            // EmailInfo.decode gets only the bytes left after what has been read so far and
            // returns how many it used. That return value is the only thing that moves
            // decodeLength forward, so each entry starts exactly where the previous one ended.
            result.consumed = email_element.decode(buf,
                    length - decodeLength, offset + decodeLength);
            emailInfos.addElement(email_element);
            decodeLength += result.consumed;
        }

        v.put("type", new Integer(type));
        // Both keys are written together after the whole message has decoded, so a decode that
        // throws never fills in "type" or "vector".
        v.put("vector", emailInfos);

        return decodeLength;
    }
    
    /**
     * Layout: 4-byte sendToCid, then nickName, title and content, each written by encodeStr. Each
     * encodeStr call returns its own byte count, and that count places the next field.
     */
    public static int encodeEmailSendOneCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        int sendToCid = ((Integer) v.get("sendToCid")).intValue();
        String nickName = (String) v.get("nickName");
        String title = (String) v.get("title");
        String content = (String) v.get("content");

        //Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode sendToCid
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailSendOneCS Encode fail: buffer is too short");
        }
        encodeInt(buf, sendToCid, offset + encodeLength);
        encodeLength += 4;

        // Encode nickName
        result.consumed = encodeStr(buf, nickName, length-encodeLength, offset
                + encodeLength);
        encodeLength += result.consumed;

        // Encode title
        result.consumed = encodeStr(buf, title, length - encodeLength, offset
                + encodeLength);
        encodeLength += result.consumed;

        // Encode content
        result.consumed = encodeStr(buf, content, length - encodeLength, offset
                + encodeLength);
        encodeLength += result.consumed;

        return encodeLength;
    }
    
    /**
     * Reads one string and stores it under "msg"; the return value is the size encodeStr-style
     * data took as reported by decodeStr.
     */
    public static int decodeStringMessage (byte [] source, int length, int offset,
                Hashtable vector){
        
        DecodeResult result = new DecodeResult();
        
        int decodeLength = 0;
        
        // decode string
        result = decodeStr (source, length - decodeLength, offset + decodeLength);
        String emailMessage = result.value;
        decodeLength = decodeLength + result.consumed;

        vector.put("msg", emailMessage);

        return decodeLength;
    }
    
    /**
     * Same layout as encodeEmailSendOneCS, but the id is read from key "sendCid".
     */
    public static int encodeEmailSendTwoCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        int sendCid = ((Integer) v.get("sendCid")).intValue();
        String nickName = (String) v.get("nickName");
        String title = (String) v.get("title");
        String content = (String) v.get("content");

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode sendCid
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailSendTwoCS Encode fail: buffer is too short");
        }
        encodeInt(buf, sendCid, offset + encodeLength);
        encodeLength += 4;

        // Encode nickName
        result.consumed = encodeStr(buf, nickName, length - encodeLength, offset + encodeLength);
        encodeLength += result.consumed;

        // Encode title
        result.consumed = encodeStr(buf, title, length - encodeLength, offset + encodeLength);
        encodeLength += result.consumed;

        // Encode content
        result.consumed = encodeStr(buf, content, length - encodeLength, offset + encodeLength);
        encodeLength += result.consumed;

        return encodeLength;
    }
    
    /**
     * Same layout and keys as encodeEmailSendTwoCS.
     */
    public static int encodeEmailSendThreeCS(byte[] buf, int length,
            int offset, Hashtable v) {
        // Cast to values
        int sendCid = ((Integer) v.get("sendCid")).intValue();
        String nickName = (String) v.get("nickName");
        String title = (String) v.get("title");
        String content = (String) v.get("content");

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode sendCid
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailSendThreeCS Encode fail: buffer is too short");
        }
        encodeInt(buf, sendCid, offset + encodeLength);
        encodeLength += 4;

        // Encode nickName
        result.consumed = encodeStr(buf, nickName, length - encodeLength, offset + encodeLength);
        encodeLength += result.consumed;

        // Encode title
        result.consumed = encodeStr(buf, title, length - encodeLength, offset + encodeLength);
        encodeLength += result.consumed;

        // Encode content
        result.consumed = encodeStr(buf, content, length - encodeLength, offset + encodeLength);
        encodeLength += result.consumed;

        return encodeLength;
    }
    
    /**
     * Writes emailId then sendType, each as 4 bytes, for 8 bytes in total. Each write checks its
     * own space first.
     */
    public static int encodeEmailDeleteCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        int emailId = ((Integer) v.get("emailId")).intValue();
        int sendType = ((Integer) v.get("sendType")).intValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode emailId
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailDeleteCS Encode fail: buffer is too short");
        }
        encodeInt(buf, emailId, offset + encodeLength);
        encodeLength += 4;

        // Encode sendType
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailDeleteCS Encode fail: buffer is too short");
        }
        encodeInt(buf, sendType, offset + encodeLength);
        encodeLength += 4;

        return encodeLength;
    }
    
    /**
     * Layout: 4-byte emailId, 4-byte sendType, then a message string stored under "msg".
     */
    public static int decodeEmailDeleteSC(byte[] buf, int length, int offset,
            Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // emailId
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailDeleteSC Decode fail: buffer is too short");
        }
        int emailId = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // sendType
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailDeleteSC Decode fail: buffer is too short");
        }
        int sendType = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // msg
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String message = result.value;
        decodeLength += result.consumed;

        v.put("emailId", new Integer(emailId));
        v.put("sendType", new Integer(sendType));
        v.put("msg", message);

        return decodeLength;
    }
    
    /**
     * Same 8-byte layout as encodeEmailDeleteCS.
     */
    public static int encodeEmailIsReedCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        int emailId = ((Integer) v.get("emailId")).intValue();
        int sendType = ((Integer) v.get("sendType")).intValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode emailId
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailIsReedCS Encode fail: buffer is too short");
        }
        encodeInt(buf, emailId, offset + encodeLength);
        encodeLength += 4;

        // Encode sendType
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailIsReedCS Encode fail: buffer is too short");
        }
        encodeInt(buf, sendType, offset + encodeLength);
        encodeLength += 4;

        return encodeLength;
    }
    
    /**
     * Layout: emailId, four strings (nickName, title, content, sendTime), then outTime and
     * sendType as 4-byte ints. The two ints follow variable-length strings, so their offsets are
     * known only after the strings are decoded.
     */
    public static int decodeEmailIsReedSC(byte[] buf, int length, int offset,
            Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // emailId
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailIsReedSC Decode fail: buffer is too short");
        }
        int emailId = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // nickName
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String nickName = result.value;
        decodeLength += result.consumed;

        // title
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String title = result.value;
        decodeLength += result.consumed;

        // content
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String content = result.value;
        decodeLength += result.consumed;

        // sendTime
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String sendTime = result.value;
        decodeLength += result.consumed;

        // outTime
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailIsReedSC Decode fail: buffer is too short");
        }
        int outTime = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // sendType
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailIsReedSC Decode fail: buffer is too short");
        }
        int sendType = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        v.put("emailId", new Integer(emailId));
        v.put("nickName", nickName);
        v.put("title", title);
        v.put("content", content);
        v.put("sendTime", sendTime);
        v.put("outTime", new Integer(outTime));
        v.put("sendType", new Integer(sendType));

        return decodeLength;
    }
    
    /**
     * Same 8-byte layout as encodeEmailDeleteCS.
     */
    public static int encodeEmailCollectionCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        int emailId = ((Integer) v.get("emailId")).intValue();
        int sendType = ((Integer) v.get("sendType")).intValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode emailId
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailCollectionCS Encode fail: buffer is too short");
        }
        encodeInt(buf, emailId, offset + encodeLength);
        encodeLength += 4;

        // Encode sendType
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailCollectionCS Encode fail: buffer is too short");
        }
        encodeInt(buf, sendType, offset + encodeLength);
        encodeLength += 4;

        return encodeLength;
    }
    
    /**
     * The tip string comes first here, so the positions of emailId and sendType depend on its
     * length. The tip is stored under "msg".
     */
    public static int decodeEmailCollectionSC(byte[] buf, int length, int offset,
            Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // tip
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String tip = result.value;
        decodeLength += result.consumed;

        // emailId
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailCollectionSC Decode fail: buffer is too short");
        }
        int emailId = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // sendType
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailCollectionSC Decode fail: buffer is too short");
        }
        int sendType = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        v.put("msg", tip);
        v.put("emailId", new Integer(emailId));
        v.put("sendType", new Integer(sendType));

        return decodeLength;
    }
    
    /**
     * Writes sendType then deleteType, 4 bytes each.
     */
    public static int encodeEmailClearCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        int sendType = ((Integer) v.get("sendType")).intValue();
        int deleteType = ((Integer) v.get("deleteType")).intValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode sendType
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailClearCS Encode fail: buffer is too short");
        }
        encodeInt(buf, sendType, offset + encodeLength);
        encodeLength += 4;

        // Encode deleteType
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailClearCS Encode fail: buffer is too short");
        }
        encodeInt(buf, deleteType, offset + encodeLength);
        encodeLength += 4;

        return encodeLength;
    }
    
    /**
     * Layout: 4-byte type, tip string, 1-byte count, then count EmailInfo records. The results go
     * under "type", "msg" and "vector".
     */
    public static int decodeEmailClearSC(byte[] buf, int length, int offset,
            Hashtable v) {

        Vector<EmailInfo> emailInfos = new Vector<EmailInfo>();

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // type
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailClearSC Decode fail: buffer is too short");
        }
        int type = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // tip
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String tip = result.value;
        decodeLength += result.consumed;

        // Decode email infos
        if (length - decodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:EmailClearSC Decode fail: buffer is too short");
        }
        // The count is read signed, so only 0 to 127 entries are decoded. The position of this
        // byte depends on how many bytes the tip string took, so the tip must be decoded first.
        int emailInfos_size = buf[offset + decodeLength];
        decodeLength += 1;

        emailInfos.removeAllElements();
        for (int i = 0; i < emailInfos_size; i++) {
            EmailInfo info_element = new EmailInfo();
            result.consumed = info_element.decode(buf, length - decodeLength,
                    offset + decodeLength);
            decodeLength += result.consumed;

            emailInfos.addElement(info_element);
        }

        v.put("type", new Integer(type));
        v.put("msg", tip);
        v.put("vector", emailInfos);

        return decodeLength;
    }
    
    /**
     * Writes the 4-byte id read from key "inviteeID".
     */
    public static int encodeTradeInviteCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        int inviteeID = ((Integer) v.get("inviteeID")).intValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // inviteeID
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:TradeInviteCS Encode fail: buffer is too short");
        }
        encodeInt(buf, inviteeID, offset + encodeLength);
        encodeLength += 4;

        return encodeLength;
    }
    
    /**
     * Layout: 4-byte inviterID, then a message string stored under "msg".
     */
    public static int decodeTradeInviteNotifySC(byte[] buf, int length, int offset,
            Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // inviterID
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:TradeInviteNotifySC Decode fail: buffer is too short");
        }
        int inviterID = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // msg
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String msg = result.value;
        decodeLength += result.consumed;

        v.put("inviterID", new Integer(inviterID));
        v.put("msg", msg);

        return decodeLength;
    }
    
    public static int decodeStringMessageSC(byte[] buf, int length, int offset,
            Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // msg
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String msg = result.value;
        decodeLength += result.consumed;

        v.put("msg", msg);

        return decodeLength;
    }
    
    public static int encodeTradeAgreeCS(byte[] buf, int length, int offset,
            Hashtable v) {

        // Cast to values
        int inviterID = ((Integer) v.get("inviterID")).intValue();
        // Only the low 8 bits of the Integer reach the wire.
        byte isAgreest = ((Integer) v.get("isAgreest")).byteValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode inviterID
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:TradeAgreeCS Encode fail: buffer is too short");
        }
        encodeInt(buf, inviterID, offset + encodeLength);
        encodeLength += 4;

        // Encode isAgreest
        if (length - encodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TradeAgreeCS Encode fail: buffer is too short");
        }
        buf[offset + encodeLength] = isAgreest;
        encodeLength += 1;

        return encodeLength;
    }
    
    /**
     * Layout: name string, then gold, silver and copper as 4-byte ints.
     */
    public static int decodeTradeOpenNotifySC(byte[] buf, int length, int offset,
            Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // name
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String name = result.value;
        decodeLength += result.consumed;

        // gold
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:TradeOpenNotifySC Decode fail: buffer is too short");
        }
        int gold = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // silver
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:TradeOpenNotifySC Decode fail: buffer is too short");
        }
        int silver = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // copper
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:TradeOpenNotifySC Decode fail: buffer is too short");
        }
        int copper = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // The name is stored under "nameOfTarget", not "name".
        v.put("nameOfTarget", name);
        v.put("gold", new Integer(gold));
        v.put("silver", new Integer(silver));
        v.put("copper", new Integer(copper));

        return decodeLength;
    }
    
    /**
     * Layout: 8-byte itemID, then 1 count byte, for 9 bytes in total.
     */
    public static int encodeTradeAddItemCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        long itemID = ((Long) v.get("itemID")).longValue();
        // byteValue keeps only the low 8 bits of the Integer, so a count of 300 is sent as 44. A
        // missing key throws NullPointerException, and a non-Integer value throws
        // ClassCastException.
        byte count = ((Integer) v.get("count")).byteValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode itemID
        if (length - encodeLength < 8) {
            throw new GameException(
                    "DemoServerInterface:TradeAddItemCS Encode fail: buffer is too short");
        }
        encodeLong(buf, itemID, offset + encodeLength);
        encodeLength += 8;

        // Encode count
        if (length - encodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TradeAddItemCS Encode fail: buffer is too short");
        }
        buf[offset + encodeLength] = count;
        encodeLength += 1;

        return encodeLength;
    }
    
    /**
     * Layout: 1 flag byte, 1 count byte, then count ServerItem records.
     */
    public static int decodeTradeAddItemSC(byte[] buf, int length, int offset,
            Hashtable v) {

        Vector<ServerItem> updateList = new Vector<ServerItem>();

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // flag
        if (length - decodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TradeAddItemSC Decode fail: buffer is too short");
        }
        int location = buf[offset + decodeLength];
        decodeLength += 1;

        // count
        if (length - decodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TradeAddItemSC Decode fail: buffer is too short");
        }
        // The item count is a signed byte, so the loop runs only for values from 0 to 127.
        int count = buf[offset + decodeLength];
        decodeLength += 1;

        // updateLists
        updateList.removeAllElements();
        for (int i = 0; i < count; i++) {
            ServerItem updateList_element = new ServerItem();
            // Each ServerItem decodes from the remaining window and reports its own size; the
            // entries are variable-length and are read back to back.
            result.consumed = updateList_element.decode(buf, length - decodeLength, offset
                    + decodeLength);
            decodeLength += result.consumed;

            updateList.addElement(updateList_element);
        }

        // The first byte is read into location but stored under the key "flag".
        v.put("flag", new Integer(location));
        v.put("updateList", (Vector) updateList);

        return decodeLength;
    }
    
    /**
     * Writes one byte taken from key "location".
     */
    public static int encodeTradeRemoveItemCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        byte type = ((Integer) v.get("location")).byteValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode location
        if (length - encodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TradeRemoveItemCS Encode fail: buffer is too short");
        }
        buf[offset + encodeLength] = type;
        encodeLength += 1;

        return encodeLength;
    }
    
    /**
     * Reads two signed bytes stored under "flag" and "location"; values of 0x80 or more come out
     * negative.
     */
    public static int decodeTradeRemoveItemSC(byte[] buf, int length, int offset,
            Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // flag
        if (length - decodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TradeRemoveItemSC Decode fail: buffer is too short");
        }
        int flag = buf[offset + decodeLength];
        decodeLength += 1;

        // location
        if (length - decodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TradeRemoveItemSC Decode fail: buffer is too short");
        }
        int location = buf[offset + decodeLength];
        decodeLength += 1;

        v.put("flag", new Integer(flag));
        v.put("location", new Integer(location));

        return decodeLength;
    }
    
    /**
     * Same shape as decodeStringMessageSC: one string stored under "msg".
     */
    public static int decodeStringMessageOnly(byte[] buf, int length, int offset,
            Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // msg
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String msg = result.value;
        decodeLength += result.consumed;

        v.put("msg", msg);

        return decodeLength;
    }
    
    /**
     * The amount is read from key "copper" and sent as 4 bytes.
     */
    public static int encodeTradeChangeMoneyCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        int changeMoney = ((Integer) v.get("copper")).intValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // changeMoney
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:TradeChangeMoneyCS Encode fail: buffer is too short");
        }
        encodeInt(buf, changeMoney, offset + encodeLength);
        encodeLength += 4;

        return encodeLength;
    }
    
    /**
     * Reads two 4-byte ints and stores them under "copper" and "curCopper".
     */
    public static int decodeTradeChangeMoneySC(byte[] buf, int length, int offset,
            Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // copper
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:TradeChangeMoneySC Decode fail: buffer is too short");
        }
        int copper = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // curCopper
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:TradeChangeMoneySC Decode fail: buffer is too short");
        }
        int curCopper = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        v.put("copper", new Integer(copper));
        v.put("curCopper", new Integer(curCopper));

        return decodeLength;
    }
    
    /**
     * Reads a single 4-byte int into "copper".
     */
    public static int decodeTradeChangeMoneyNotifySC(byte[] buf, int length,
            int offset, Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // copper
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:TradeChangeMoneyNotifySC Decode fail: buffer is too short");
        }
        int copper = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        v.put("copper", new Integer(copper));

        return decodeLength;
    }
    
    /**
     * Sends the low 8 bits of the Integer under "lockUp" as one byte.
     */
    public static int encodeTradeLockUpCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        byte lockUp = ((Integer) v.get("lockUp")).byteValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode lockUp
        if (length - encodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TradeLockUpCS Encode fail: buffer is too short");
        }
        buf[offset + encodeLength] = lockUp;
        encodeLength += 1;

        return encodeLength;
    }
    
    /**
     * Reads two signed bytes stored under "flag" and "lockUp".
     */
    public static int decodeTradeLockUpSC(byte[] buf, int length, int offset,
            Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // flag
        if (length - decodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TradeLockUpSC Decode fail: buffer is too short");
        }
        int flag = buf[offset + decodeLength];
        decodeLength += 1;

        // lockUp
        if (length - decodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TradeLockUpSC Decode fail: buffer is too short");
        }
        int lockUp = buf[offset + decodeLength];
        decodeLength += 1;

        v.put("flag", new Integer(flag));
        v.put("lockUp", new Integer(lockUp));

        return decodeLength;
    }

// Decoders and encoders for NPC exchange, NPC shop, strengthening, personal and other-player info,
// and transfer lists.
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

        ItemRecord objStoreItem;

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
            objStoreItem = new ItemRecord();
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

        TransferMessage objTransferItem;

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
            objTransferItem = new TransferMessage();
            result.consumed = objTransferItem.decode(buffer, length - consumed , offset + consumed);

            vector.addElement(objTransferItem);

            consumed += result.consumed;
        }

        outs.put("list", vector);

        return consumed;
    }

// Game protocol codec class, each function can Encode or Decode one protocol message,
// and finally return incremented length.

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
			result.consumed = tmpPlaceData.decode(buffer, bufferSize,offset + increasedOff);
			list.addElement(tmpPlaceData);
			bufferSize -= result.consumed;
			increasedOff += result.consumed;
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
			result.consumed = tmpStatusInfo.decode(buffer, bufferSize,offset + increasedOff);
			list.addElement(tmpStatusInfo);
			bufferSize -= result.consumed;
			increasedOff += result.consumed;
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
		bufferSize -= result.consumed;
		increasedOff += result.consumed;

		// Decode playerChange.
		result = decodeStr(buffer, bufferSize,offset + increasedOff);
		String playerChange = result.value;
		bufferSize -= result.consumed;
		increasedOff += result.consumed;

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
			level = decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:LevelUpNotifySC Decode fail: buffer is too short");
		}

		// Decode playerChange.
		result = decodeStr(buffer, bufferSize,offset + increasedOff);
		String playerChange = result.value;
		bufferSize -= result.consumed;
		increasedOff += result.consumed;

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
			bufferSize -= result.consumed;
			increasedOff += result.consumed;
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
			StatusRecord tmpNpcStatus = new StatusRecord();
			int npcOffset = offset + increasedOff;
			// The remaining size is copied and checked field by field, so the outer bufferSize and
			// increasedOff are reduced together by 5, and only after both fields fit.
			int npcBufferSize = bufferSize;

			// Decode NpcStatus id.
			if ( 4 <= npcBufferSize ){

				tmpNpcStatus.id = decodeInt(buffer, npcOffset);
				npcBufferSize -= 4;
			}else{

				throw new GameException("DemoServerInterface:NpcStatus Decode fail: buffer is too short");
			}

			// Decode NpcStatus status.
			if ( 1 <= npcBufferSize ){

				// The status byte sits right after the 4-byte id, so each NpcStatus entry is a
				// fixed 5 bytes. It is read at npcOffset + 4 rather than through increasedOff,
				// which moves only once the whole entry has been read.
				tmpNpcStatus.state = buffer[npcOffset + 4];
			}else{

				throw new GameException("DemoServerInterface:NpcStatus Decode fail: buffer is too short");
			}

			result.consumed = 5;
			npcUpdateList.addElement(tmpNpcStatus);
			// 5 is the 4-byte id plus the 1-byte status, as read above.
			bufferSize -= result.consumed;
			increasedOff += result.consumed;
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
			result.consumed = tmpTaskFinishMessage.decode(buffer, bufferSize,offset + increasedOff);
			taskFinishList.addElement(tmpTaskFinishMessage);
			bufferSize -= result.consumed;
			increasedOff += result.consumed;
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
			result.consumed = tmpServerItem.decode(buffer, bufferSize,offset + increasedOff);
			pack.addElement(tmpServerItem);
			bufferSize -= result.consumed;
			increasedOff += result.consumed;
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
			result.consumed = tmpServerItem.decode(buffer, bufferSize,offset + increasedOff);
			newItems.addElement(tmpServerItem);
			bufferSize -= result.consumed;
			increasedOff += result.consumed;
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
		result.consumed = newItem.decode(buffer, bufferSize,offset + increasedOff);
		bufferSize -= result.consumed;
		increasedOff += result.consumed;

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
		bufferSize -= result.consumed;
		increasedOff += result.consumed;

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
			result.consumed = tmpServerItem.decode(buffer, bufferSize,offset + increasedOff);
			equipList.addElement(tmpServerItem);
			bufferSize -= result.consumed;
			increasedOff += result.consumed;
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

			incAGI = decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode incINT.
		if ( 2 <= bufferSize ){

			incINT = decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode incSTR.
		if ( 2 <= bufferSize ){

			incSTR = decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode incVIT.
		if ( 2 <= bufferSize ){

			incVIT = decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode incWPR.
		if ( 2 <= bufferSize ){

			incWPR = decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode STR.
		if ( 2 <= bufferSize ){

			STR = decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode AGI.
		if ( 2 <= bufferSize ){

			AGI = decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode VIT.
		if ( 2 <= bufferSize ){

			VIT = decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode WPR.
		if ( 2 <= bufferSize ){

			WPR = decodeShort(buffer, offset + increasedOff);
			bufferSize -= 2;
			increasedOff +=2;
		}else{

			throw new GameException("DemoServerInterface:OpenMyPackSC Decode fail: buffer is too short");
		}

		// Decode INT.
		if ( 2 <= bufferSize ){

			INT = decodeShort(buffer, offset + increasedOff);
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
			result.consumed = tmpShopCategoryData.decode(buffer, bufferSize,offset + increasedOff);
			categorys.addElement(tmpShopCategoryData);
			bufferSize -= result.consumed;
			increasedOff += result.consumed;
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

// This file is an excerpt of the class ProtocolCodec. It holds the encode and decode handlers
// for shop, secretary, charge-up, instance and activity messages. Members declared elsewhere
// that this part uses:
//   public static int decodeInt(byte[] buf, int offset)
//   public static void encodeInt(byte[] buf, int value, int offset)
//   public static DecodeResult decodeStr(byte[] buf, int remaining, int offset)
//   public static int encodeStr(byte[] buf, String text, int remaining, int offset)
//   public static short decodeShort(byte[] buf, int offset)

	/**
	 * Decodes a single int32 gold. oldsize is the number of bytes readable from start. The method
	 * returns 4, or throws GameException when fewer than 4 bytes remain.
	 */
	public static int decodeShopBuySC(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 gold
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:ShopBuySC Decode fail: buffer is too short");
			int gold=decodeInt(buf,start);
			table.put("gold",new Integer(gold));
			allconsume+=result.consumed;

		return allconsume;
	}

	/**
	 * Writes resID as one int32. The table must map "resID" to an Integer: a missing key gives a
	 * NullPointerException at intValue, and another type gives a ClassCastException.
	 */
	public static int encodeShopAddFavoritesCS(byte[]buf,int oldsize,int start,Hashtable table){
		int resID=((Integer)(table.get("resID"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 resID
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:ShopAddFavoritesCS Encode fail: buffer is too short");
			// This is the only field, so start is not moved. The caller advances by the returned
			// 4.
			encodeInt(buf, resID, start);
			allconsume+=result.consumed;
			size-=result.consumed;

		return allconsume;
	}

	public static int encodeShopRemoveFavoritesCS(byte[]buf,int oldsize,int start,Hashtable table){
		int resID=((Integer)(table.get("resID"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 resID
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:ShopRemoveFavoritesCS Encode fail: buffer is too short");
			encodeInt(buf, resID, start);
			allconsume+=result.consumed;
			size-=result.consumed;

		return allconsume;
	}

	/**
	 * Layout is one count byte followed by that many ShopItem records, each of variable length. A
	 * count of 0 gives an empty Vector and a total of 1 byte.
	 */
	public static int decodeShopFavoritesSC(byte[]buf,int oldsize,int start,Hashtable table){
		Vector favorites=new Vector();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;

		//int8 count	
		result.consumed=1;
		if(result.consumed>size)
			throw new GameException("DemoServerInterface:ShopFavoritesSC Decode fail: buffer is too short");	
		// The count is a signed byte, so a wire value of 0x80 or above reads as negative and the
		// loop adds no items.
		byte count=buf[start]; 
		start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	

		favorites.removeAllElements();
		for(int i=0;i<count;i++)
		{	ItemRecord tmp_ls_ShopItem=new ItemRecord();
			// Each item is given the bytes left after the earlier items, and its returned length
			// moves start on to the next record.
			result.consumed=tmp_ls_ShopItem.decode(buf,size,start);
			favorites.addElement(tmp_ls_ShopItem);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
		}

		// The table is written only after every read has succeeded, so a thrown GameException
		// leaves the table unchanged. Every decoder here follows this order.
		table.put("favorites",favorites);
		return allconsume;
	}

	/**
	 * Same layout as ShopFavoritesSC: one count byte, then ShopItem records, stored under
	 * "lastBuy".
	 */
	public static int decodeShopLastBuySC(byte[]buf,int oldsize,int start,Hashtable table){
		Vector lastBuy=new Vector();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;

		//int8 count	
		result.consumed=1;
		if(result.consumed>size)
			throw new GameException("DemoServerInterface:ShopLastBuySC Decode fail: buffer is too short");	
		byte count=buf[start]; 
		start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	

		lastBuy.removeAllElements();
		for(int i=0;i<count;i++)
		{	ItemRecord tmp_ls_ShopItem=new ItemRecord();
			result.consumed=tmp_ls_ShopItem.decode(buf,size,start);
			lastBuy.addElement(tmp_ls_ShopItem);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
		}

		table.put("lastBuy",lastBuy);
		return allconsume;
	}

	/**
	 * Writes resID as one int32. The request is 4 bytes in total.
	 */
	public static int encodeShopReadItemInfoCS(byte[]buf,int oldsize,int start,Hashtable table){
		int resID=((Integer)(table.get("resID"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 resID
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:ShopReadItemInfoCS Encode fail: buffer is too short");
			encodeInt(buf, resID, start);
			allconsume+=result.consumed;
			size-=result.consumed;

		return allconsume;
	}

	/**
	 * Layout is an int32 resID followed by a string. The string starts 4 bytes after start.
	 */
	public static int decodeShopReadItemInfoSC(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 resID
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:ShopReadItemInfoSC Decode fail: buffer is too short");
			int resID=decodeInt(buf,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	
//STRING info 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String info=result.value; 
			table.put("resID",new Integer(resID));
			table.put("info",info);
		return allconsume;
	}

	/**
	 * Decodes one string stored under "warning". StatusMessage, NoticeMessage and ErrorMessage
	 * have the same shape but store the string under "msg".
	 */
	public static int decodeWarning(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//STRING warning 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String warning=result.value; 
			table.put("warning",warning);
		return allconsume;
	}

	/**
	 * Writes eight int32 values in a fixed order, then the series string. The fixed part is 8 × 4
	 * = 32 bytes, so the total is 32 plus what encodeStr writes. All nine keys must be present,
	 * with Integer values for the eight numbers.
	 */
	public static int encodeLogoutCS(byte[]buf,int oldsize,int start,Hashtable table){
		int minTime=((Integer)(table.get("minTime"))).intValue();
		int maxTime=((Integer)(table.get("maxTime"))).intValue();
		int avgTime=((Integer)(table.get("avgTime"))).intValue();
		int runTime=((Integer)(table.get("runTime"))).intValue();
		int exCount=((Integer)(table.get("exCount"))).intValue();
		int minFPS=((Integer)(table.get("minFPS"))).intValue();
		int maxFPS=((Integer)(table.get("maxFPS"))).intValue();
		int avgFPS=((Integer)(table.get("avgFPS"))).intValue();
		String series=(String)table.get("series");
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 minTime
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:LogoutCS Encode fail: buffer is too short");
			// Each int field checks its own 4 bytes against the shrinking size. A buffer of 20
			// bytes therefore fails at the sixth field, after five fields have already been
			// written into buf.
			encodeInt(buf, minTime, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int32 maxTime
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:LogoutCS Encode fail: buffer is too short");
			encodeInt(buf, maxTime, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int32 avgTime
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:LogoutCS Encode fail: buffer is too short");
			encodeInt(buf, avgTime, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int32 runTime
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:LogoutCS Encode fail: buffer is too short");
			encodeInt(buf, runTime, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int32 exCount
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:LogoutCS Encode fail: buffer is too short");
			encodeInt(buf, exCount, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int32 minFPS
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:LogoutCS Encode fail: buffer is too short");
			encodeInt(buf, minFPS, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int32 maxFPS
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:LogoutCS Encode fail: buffer is too short");
			encodeInt(buf, maxFPS, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int32 avgFPS
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:LogoutCS Encode fail: buffer is too short");
			encodeInt(buf, avgFPS, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//STRING series
			result.consumed=encodeStr(buf, series, size,start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
		return allconsume;
	}

	/**
	 * Layout is one count byte, then that many SecretaryData records, stored under "list".
	 */
	public static int decodeOpenSecretarySC(byte[]buf,int oldsize,int start,Hashtable table){
		Vector list=new Vector();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;

		//int8 count	
		result.consumed=1;
		if(result.consumed>size)
			throw new GameException("DemoServerInterface:OpenSecretarySC Decode fail: buffer is too short");	
		byte count=buf[start]; 
		start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	

		list.removeAllElements();
		for(int i=0;i<count;i++)
		{	SecretaryData tmp_ls_SecretaryData=new SecretaryData();
			result.consumed=tmp_ls_SecretaryData.decode(buf,size,start);
			list.addElement(tmp_ls_SecretaryData);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
		}

		table.put("list",list);
		return allconsume;
	}

	public static int decodeStatusMessage(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//STRING msg 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String msg=result.value; 
			table.put("msg",msg);
		return allconsume;
	}

	/**
	 * Two strings are read back to back. curStep begins where script ended, so swapping the two
	 * reads would misparse both.
	 */
	public static int decodeScriptStep(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//STRING script 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String script=result.value; 
//STRING curStep 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String curStep=result.value; 
			table.put("script",script);
			table.put("curStep",curStep);
		return allconsume;
	}

	/**
	 * Writes the event as one int32, 4 bytes in total.
	 */
	public static int encodeDoEventCS(byte[]buf,int oldsize,int start,Hashtable table){
		int event=((Integer)(table.get("event"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 event
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:DoEventCS Encode fail: buffer is too short");
			encodeInt(buf, event, start);
			allconsume+=result.consumed;
			size-=result.consumed;

		return allconsume;
	}

	/**
	 * Three shorts, 6 bytes in total. Each is widened from a signed short, so the stored Integers
	 * range from -32768 to 32767.
	 */
	public static int decodeGoToNotifySC(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//short mapID 
			result.consumed=2;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:GoToNotifySC Decode fail: buffer is too short");
			int mapID=decodeShort(buf,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
//short posX 
			result.consumed=2;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:GoToNotifySC Decode fail: buffer is too short");
			int posX=decodeShort(buf,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
//short posY 
			result.consumed=2;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:GoToNotifySC Decode fail: buffer is too short");
			int posY=decodeShort(buf,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
			table.put("mapID",new Integer(mapID));
			table.put("posX",new Integer(posX));
			table.put("posY",new Integer(posY));
		return allconsume;
	}

	/**
	 * The body is the info string only. The return value is exactly what encodeStr reports.
	 */
	public static int encodeInfo(byte[]buf,int oldsize,int start,Hashtable table){
		String info=(String)table.get("info");
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//STRING info
			result.consumed=encodeStr(buf, info, size,start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
		return allconsume;
	}

	public static int decodeNoticeMessage(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//STRING msg 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String msg=result.value; 
			table.put("msg",msg);
		return allconsume;
	}

	/**
	 * Body size for messages that carry no fields: nothing is read or written.
	 */
	public static int emptySize(){
		new DecodeResult();
		return 0;
	}

	public static int decodeErrorMessage(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//STRING msg 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String msg=result.value; 
			table.put("msg",msg);
		return allconsume;
	}

	/**
	 * Layout is int8 type, string time, int32 dataIndex, int8 dataSize. That is 1 + 4 + 1 = 6
	 * fixed bytes plus the encoded string.
	 */
	public static int encodeQueryChargeUpRecordCS(byte[]buf,int oldsize,int start,Hashtable table){
		// The byte cast keeps only the low 8 bits. For example, an Integer of 300 is sent as 44.
		byte type=(byte)((Integer)(table.get("type"))).intValue();
		String time=(String)table.get("time");
		int dataIndex=((Integer)(table.get("dataIndex"))).intValue();
		byte dataSize=(byte)((Integer)(table.get("dataSize"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int8 type
		result.consumed=1;
		if(result.consumed>size) 
			throw new GameException("DemoServerInterface:QueryChargeUpRecordCS Encode fail: buffer is too short");
			// The cast check runs after the size check, so a full buffer throws before buf is
			// touched for this field.
			buf[start]=type;
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//STRING time
			result.consumed=encodeStr(buf, time, size,start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int32 dataIndex
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:QueryChargeUpRecordCS Encode fail: buffer is too short");
			encodeInt(buf, dataIndex, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int8 dataSize
		result.consumed=1;
		if(result.consumed>size) 
			throw new GameException("DemoServerInterface:QueryChargeUpRecordCS Encode fail: buffer is too short");
			buf[start]=dataSize;
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;

		return allconsume;
	}

	/**
	 * Layout is int8 type, string time, int32 dataIndex, an int8 count, that many strings, then a
	 * string msg. The record count comes from the wire, not from any dataSize sent in the request.
	 */
	public static int decodeQueryChargeUpRecordSC(byte[]buf,int oldsize,int start,Hashtable table){
		Vector data=new Vector();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int8 type 
			result.consumed=1;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:QueryChargeUpRecordSC Decode fail: buffer is too short");
			byte type=buf[start];
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
//STRING time 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String time=result.value; 
//int32 dataIndex 
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:QueryChargeUpRecordSC Decode fail: buffer is too short");
			int dataIndex=decodeInt(buf,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	
		//int8 count	
		result.consumed=1;
		if(result.consumed>size)
			throw new GameException("DemoServerInterface:QueryChargeUpRecordSC Decode fail: buffer is too short");	
		// This count is also a signed byte. A value of 0x80 or above reads as negative, leaves
		// data empty, and decoding moves straight on to msg.
		byte count=buf[start]; 
		start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	

		String tmp_ls_String=null;
		data.removeAllElements();
		for(int i=0;i<count;i++)
		{	result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			tmp_ls_String=result.value; data.addElement(tmp_ls_String);
		}

//STRING msg 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String msg=result.value; 
			// type is stored from a signed byte, so a wire value of 0xFF comes back as -1.
			table.put("type",new Integer(type));
			table.put("time",time);
			table.put("dataIndex",new Integer(dataIndex));
			table.put("data",data);
			table.put("msg",msg);
		return allconsume;
	}

	/**
	 * Same fields as QueryChargeUpRecordCS with queryType appended last. That is 7 fixed bytes
	 * plus the encoded string.
	 */
	public static int encodeQueryDetailReqCS(byte[]buf,int oldsize,int start,Hashtable table){
		byte type=(byte)((Integer)(table.get("type"))).intValue();
		String time=(String)table.get("time");
		int dataIndex=((Integer)(table.get("dataIndex"))).intValue();
		byte dataSize=(byte)((Integer)(table.get("dataSize"))).intValue();
		byte queryType=(byte)((Integer)(table.get("queryType"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int8 type
		result.consumed=1;
		if(result.consumed>size) 
			throw new GameException("DemoServerInterface:QueryDetailReqCS Encode fail: buffer is too short");
			buf[start]=type;
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//STRING time
			result.consumed=encodeStr(buf, time, size,start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int32 dataIndex
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:QueryDetailReqCS Encode fail: buffer is too short");
			encodeInt(buf, dataIndex, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int8 dataSize
		result.consumed=1;
		if(result.consumed>size) 
			throw new GameException("DemoServerInterface:QueryDetailReqCS Encode fail: buffer is too short");
			buf[start]=dataSize;
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int8 queryType
		result.consumed=1;
		if(result.consumed>size) 
			throw new GameException("DemoServerInterface:QueryDetailReqCS Encode fail: buffer is too short");
			buf[start]=queryType;
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;

		return allconsume;
	}

	/**
	 * queryType sits between dataIndex and the count byte. This order differs from the request,
	 * which places dataSize there and queryType at the end.
	 */
	public static int decodeQueryDetailReqSC(byte[]buf,int oldsize,int start,Hashtable table){
		Vector data=new Vector();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int8 type 
			result.consumed=1;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:QueryDetailReqSC Decode fail: buffer is too short");
			byte type=buf[start];
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
//STRING time 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String time=result.value; 
//int32 dataIndex 
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:QueryDetailReqSC Decode fail: buffer is too short");
			int dataIndex=decodeInt(buf,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	
//int8 queryType 
			result.consumed=1;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:QueryDetailReqSC Decode fail: buffer is too short");
			// queryType is stored signed, like type.
			byte queryType=buf[start];
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	
		//int8 count	
		result.consumed=1;
		if(result.consumed>size)
			throw new GameException("DemoServerInterface:QueryDetailReqSC Decode fail: buffer is too short");	
		byte count=buf[start]; 
		start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	

		String tmp_ls_String=null;
		data.removeAllElements();
		for(int i=0;i<count;i++)
		{	result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			tmp_ls_String=result.value; data.addElement(tmp_ls_String);
		}

//STRING msg 
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String msg=result.value; 
			table.put("type",new Integer(type));
			table.put("time",time);
			table.put("dataIndex",new Integer(dataIndex));
			table.put("queryType",new Integer(queryType));
			table.put("data",data);
			table.put("msg",msg);
		return allconsume;
	}

	/**
	 * Writes instID as one int32, 4 bytes in total.
	 */
	public static int encodeEnterInstCS(byte[]buf,int oldsize,int start,Hashtable table){
		int instID=((Integer)(table.get("instID"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 instID
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:EnterInstCS Encode fail: buffer is too short");
			encodeInt(buf, instID, start);
			allconsume+=result.consumed;
			size-=result.consumed;

		return allconsume;
	}

	/**
	 * Layout is int32 instID then int8 useitem, 5 bytes in total. useitem keeps only its low 8
	 * bits.
	 */
	public static int encodeEnterSingleInstCS(byte[]buf,int oldsize,int start,Hashtable table){
		int instID=((Integer)(table.get("instID"))).intValue();
		byte useitem=(byte)((Integer)(table.get("useitem"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 instID
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:EnterSingleInstCS Encode fail: buffer is too short");
			encodeInt(buf, instID, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int8 useitem
		result.consumed=1;
		if(result.consumed>size) 
			throw new GameException("DemoServerInterface:EnterSingleInstCS Encode fail: buffer is too short");
			buf[start]=useitem;
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;

		return allconsume;
	}

	/**
	 * Same 5-byte layout as EnterSingleInstCS.
	 */
	public static int encodeCreateTeamInstCS(byte[]buf,int oldsize,int start,Hashtable table){
		int instID=((Integer)(table.get("instID"))).intValue();
		byte useitem=(byte)((Integer)(table.get("useitem"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 instID
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:CreateTeamInstCS Encode fail: buffer is too short");
			encodeInt(buf, instID, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int8 useitem
		result.consumed=1;
		if(result.consumed>size) 
			throw new GameException("DemoServerInterface:CreateTeamInstCS Encode fail: buffer is too short");
			buf[start]=useitem;
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;

		return allconsume;
	}

	/**
	 * Same 5-byte layout as EnterSingleInstCS.
	 */
	public static int encodeEnterTeamInstCS(byte[]buf,int oldsize,int start,Hashtable table){
		int instID=((Integer)(table.get("instID"))).intValue();
		byte useitem=(byte)((Integer)(table.get("useitem"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 instID
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:EnterTeamInstCS Encode fail: buffer is too short");
			encodeInt(buf, instID, start);
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;
//int8 useitem
		result.consumed=1;
		if(result.consumed>size) 
			throw new GameException("DemoServerInterface:EnterTeamInstCS Encode fail: buffer is too short");
			buf[start]=useitem;
			allconsume+=result.consumed;
			size-=result.consumed;
			start+=result.consumed;

		return allconsume;
	}

	/**
	 * Layout is a string msg, a short length, then that many raw bytes of requestData.
	 */
	public static int decodeConfirmBoxSC(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//string msg
			result=decodeStr(buf,size,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;		
			String msg=result.value;
//short Length
			result.consumed=2;
			if(result.consumed>size)
				throw new GameException("DemoServerInterface:ConfirmBoxSC Decode fail: buffersize is too short");
			// The length is taken from a signed short.
			int dataLength=decodeShort(buf, start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
//byte[Length] requestData
			if(dataLength>size) 
				throw new GameException("DemoServerInterface:ConfirmBoxSC Decode fail: buffer is too short");
			// The bytes are copied into a new array, so later changes to buf do not affect the
			// stored requestData. size is not reduced in this loop because nothing is read after
			// it.
			byte[] requestData=new byte[dataLength];
			for(int i=0;i<dataLength;i++){ requestData[i]=buf[start]; start++;allconsume++;} 
			table.put("msg",msg);
			table.put("requestData",requestData);
		return allconsume;
	}

	/**
	 * Decodes a single int32 time, 4 bytes.
	 */
	public static int decodeInstTimeNotifySC(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 time 
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:InstTimeNotifySC Decode fail: buffer is too short");
			int time=decodeInt(buf,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	
			table.put("time",new Integer(time));
		return allconsume;
	}

	/**
	 * Same 4-byte layout as InstTimeNotifySC.
	 */
	public static int decodeOutTeamTimeNotifySC(byte[]buf,int oldsize,int start,Hashtable table){
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 time 
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:OutTeamTimeNotifySC Decode fail: buffer is too short");
			int time=decodeInt(buf,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	
			table.put("time",new Integer(time));
		return allconsume;
	}

	/**
	 * Three counted lists follow one another (AtvItem, InstItemInfo, ArenaItem), then an int32
	 * curArenaID. Each list has its own signed count byte, and every read depends on the total
	 * length of everything before it. The minimum message is 3 count bytes + 4 = 7 bytes.
	 */
	public static int decodeOpenActivityInterfaceSC(byte[]buf,int oldsize,int start,Hashtable table){
		Vector atvList=new Vector();
		Vector instList=new Vector();
		Vector arenaList=new Vector();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;

		//int8 count	
		result.consumed=1;
		if(result.consumed>size)
			throw new GameException("DemoServerInterface:OpenActivityInterfaceSC Decode fail: buffer is too short");	
		byte count=buf[start]; 
		start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	

		atvList.removeAllElements();
		for(int i=0;i<count;i++)
		{	AtvItem tmp_ls_AtvItem=new AtvItem();
			result.consumed=tmp_ls_AtvItem.decode(buf,size,start);
			atvList.addElement(tmp_ls_AtvItem);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
		}

		//int8 count	
		result.consumed=1;
		if(result.consumed>size)
			throw new GameException("DemoServerInterface:OpenActivityInterfaceSC Decode fail: buffer is too short");	
		// The second count byte follows the last AtvItem. If an AtvItem decode reports a wrong
		// length, this byte is read from the wrong place.
		byte instCount=(buf)[start]; 
		start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	

		instList.removeAllElements();
		for(int i=0;i<instCount;i++)
		{	InstItemInfo tmp_ls_InstItemInfo=new InstItemInfo();
			result.consumed=tmp_ls_InstItemInfo.decode(buf,size,start);
			instList.addElement(tmp_ls_InstItemInfo);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
		}

		//int8 count	
		result.consumed=1;
		if(result.consumed>size)
			throw new GameException("DemoServerInterface:OpenActivityInterfaceSC Decode fail: buffer is too short");	
		// The third count byte follows the last InstItemInfo.
		byte arenaCount=(buf)[start]; 
		start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	

		arenaList.removeAllElements();
		for(int i=0;i<arenaCount;i++)
		{	ArenaItem tmp_ls_ArenaItem=new ArenaItem();
			result.consumed=tmp_ls_ArenaItem.decode(buf,size,start);
			arenaList.addElement(tmp_ls_ArenaItem);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;
		}

//int32 curArenaID 
			result.consumed=4;
			// curArenaID is checked against what remains after all three lists.
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:OpenActivityInterfaceSC Decode fail: buffer is too short");
			int curArenaID=decodeInt(buf,start);
			start+=result.consumed;allconsume+=result.consumed;size-=result.consumed;	
			table.put("atvList",atvList);
			table.put("instList",instList);
			table.put("arenaList",arenaList);
			table.put("curArenaID",new Integer(curArenaID));
		return allconsume;
	}

	/**
	 * Writes instID as one int32, 4 bytes in total.
	 */
	public static int encodeShowInstInfoCS(byte[]buf,int oldsize,int start,Hashtable table){
		int instID=((Integer)(table.get("instID"))).intValue();
		DecodeResult result=new DecodeResult();
		int allconsume=0;
		int size=oldsize;
//int32 instID
			result.consumed=4;
			if(result.consumed>size) 
				throw new GameException("DemoServerInterface:ShowInstInfoCS Encode fail: buffer is too short");
			encodeInt(buf, instID, start);
			allconsume+=result.consumed;
			size-=result.consumed;

		return allconsume;
	}

/**
 * Static codec for message bodies. Every encode/decode takes the buffer, len as the bytes left
 * from ptr, the start offset ptr, and a Hashtable of named fields. It returns the number of bytes
 * written or read so the caller can advance. Fixed-size fields are checked against len first and
 * throw GameException when they do not fit.
 */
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
