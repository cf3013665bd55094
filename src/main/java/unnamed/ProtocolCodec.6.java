package unnamed;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static codec for one game protocol. Each encode method writes its fields in a fixed order into
 * buf from offset and returns the bytes written. Each decode method reads the same order back and
 * returns the bytes consumed. In both, len is the number of bytes usable from offset. Every
 * fixed-size field is checked against len before it is touched, and a short buffer throws
 * GameException.
 */
public class ProtocolCodec {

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
    STR = (short) ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    AGI = (short) ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;


    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    VIT = (short) ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    WPR = (short) ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    INT = (short) ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    abilityPoints = (short) ProtocolCodec.decodeShort(buf, offset);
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
    CRI = (short) ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    AAR = (short) ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:GetCharacterAttributeSC Decode fail: buffer is too short");
    }
    SAR = (short) ProtocolCodec.decodeShort(buf, offset);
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
    STR = (short) ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    AGI = (short) ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;


    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    VIT = (short) ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    WPR = (short) ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    INT = (short) ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    abilityPoints = (short) ProtocolCodec.decodeShort(buf, offset);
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
    CRI = (short) ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    AAR = (short) ProtocolCodec.decodeShort(buf, offset);
    offset += 2;
    len -= 2;

    if (2 > len) {  //(short) 2 bytes
      throw new GameException("DemoServerInterface:ImproveQualitySC Decode fail: buffer is too short");
    }
    SAR = (short) ProtocolCodec.decodeShort(buf, offset);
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
}
