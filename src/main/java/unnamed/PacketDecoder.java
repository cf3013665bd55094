/*
 * Decodes one server frame from a byte array into public fields and a Hashtable. decode first
 * rebases the array so the frame begins at index 0. It then checks a 13-byte header against the
 * caller's remainingSize count, reading the type from bytes 6-7, requestId from bytes 8-11 and
 * flags from byte 12. The type picks one ProtocolCodec routine, which parses the body from byte 13
 * into values and reports how many bytes it used. Last, a 2-byte trailer must fit, and the return
 * value is header plus body plus trailer.
 */
package unnamed;

import java.util.Hashtable;

/**
 * An instance keeps the results of its most recent decode call in public fields that callers read
 * afterwards. Nothing resets them between calls, so reusing one instance means each call
 * overwrites type, requestId and flags, while values only gains or replaces entries.
 */
public final class PacketDecoder {
  /**
   * Message type read from frame bytes 6-7 through ProtocolCodec.decodeShort. It is the only input
   * to the body switch. Any value without a case label, including any negative short, leaves the
   * body unread.
   */
  public short type;
  /**
   * Read from frame bytes 8-11 through ProtocolCodec.decodeInt. It is set only after the 4-byte
   * check passes, so a frame rejected at that check keeps the previous call's requestId.
   */
  public int requestId;
  /**
   * Raw header byte 12, stored without conversion. Because Java bytes are signed, a wire value of
   * 0x80 or above reads here as a negative number, for example 0xFF as -1.
   */
  public byte flags;
  /**
   * Receives the parsed body fields from whichever ProtocolCodec routine the type selects. decode
   * adds to this table but never clears it, so keys written by an earlier frame remain visible
   * unless the new frame's decoder overwrites them.
   */
  public Hashtable values = new Hashtable();
  /**
   * Body byte count returned by the last ProtocolCodec routine that ran. When the type reaches the
   * default branch this is not assigned, so it still holds the previous frame's body length.
   */
  private int length;
  
  public PacketDecoder() {
    new DecodeResult();
  }
  
  /**
   * rawData holds the frame starting at offset, and remainingSize is the caller's count of bytes
   * available from there. Every bounds check uses that count, not rawData.length. The return value
   * is the whole frame length: 13 + body + 2. Example: remainingSize 30 and a body decoder
   * returning 10 leaves 30 - 13 - 10 = 7, which covers the 2-byte trailer, so decode returns 25.
   */
  public final int decode(byte[] rawData, int remainingSize, int offset) {
    // Running count of frame bytes consumed. It reaches 13 after the header, is then set to 13
    // plus the body length, and gets 2 more for the trailer.
    int result = 0;
    // Copies the tail of the array so the frame starts at index 0, because every read below uses
    // fixed positions (6, 8, 12, 13). Example: offset 5 on a 40-byte array gives a 35-byte frame
    // in which the original index 11 becomes index 6. With offset 0 the caller's array is used
    // directly and no copy is made. An offset past the end gives a negative length, and Java
    // throws NegativeArraySizeException on the allocation.
    if (offset != 0) {
      byte[] frame = new byte[rawData.length - offset];
      System.arraycopy(rawData, offset, frame, 0, frame.length);
      // From here on rawData refers to the rebased copy when offset was nonzero. The caller's
      // array is left unchanged.
      rawData = frame;
    }
    
    // The header is read at fixed positions from offset; the body always starts 13 bytes in.
    if (2 > remainingSize) {
      // Every stage throws the same GameException text, so a caller catching it cannot tell which
      // field ran short. Each stage requires remainingSize to cover the field before counting it.
      throw new GameException("DemoServerInterface:packs Decode fail: buffer is too short");
    }
    // Frame bytes 0-1 are counted and skipped here; their content is never read or stored.
    result += 2;
    // remainingSize goes down in step with result, so their sum stays equal to the starting
    // remainingSize until the body decoder runs.
    remainingSize -= 2;
    
    // Bytes 2-5 are four more counted but unread bytes. Together with the two before, they put the
    // type at index 6.
    if (4 > remainingSize) {
      throw new GameException("DemoServerInterface:packs Decode fail: buffer is too short");
    }
    // result is now 6, which matches the index passed to decodeShort below.
    result += 4;
    remainingSize -= 4;
    
    if (2 > remainingSize) {
      throw new GameException("DemoServerInterface:packs Decode fail: buffer is too short");
    }
    // The read comes after the check, so a frame with fewer than 8 counted bytes never reaches
    // decodeShort.
    type = ProtocolCodec.decodeShort(rawData, 6);
    // result is now 8, the index where requestId starts.
    result += 2;
    remainingSize -= 2;
    
    if (4 > remainingSize) {
      throw new GameException("DemoServerInterface:packs Decode fail: buffer is too short");
    }
    // The four bytes at indices 8-11 fit only because the check above found at least 4 remaining.
    // For example, remainingSize 12 at entry leaves exactly 4 here, which passes, but then leaves
    // 0 for the flags byte.
    requestId = ProtocolCodec.decodeInt(rawData, 8);
    result += 4;
    remainingSize -= 4;
    
    // Same test as 1 > remainingSize: one byte is needed for flags. A starting remainingSize of 12
    // fails here, so a frame must count at least 13 bytes, and at least 15 once the trailer is
    // included.
    if (remainingSize <= 0) {
      throw new GameException("DemoServerInterface:packs Decode fail: buffer is too short");
    }
    // Index 12 is the last header byte. The value is a plain array read, with no ProtocolCodec
    // call.
    flags = rawData[12];
    // result is now 13, the header size. The same 13 is the body start passed to every decoder
    // below, and the base used when result is reassigned.
    result++;
    remainingSize--;
    
    // Each case passes the decoder the post-header remainingSize, the fixed body start 13 and the
    // values table. It stores the returned byte count in length. Setting result = 13 + length
    // equals adding length to the current 13. Case labels are not contiguous: any type between
    // them (for example 4, 9-11 or 16-20) falls to default.
    switch (type) {
    case 1: {
      // Example: remainingSize 30 at entry is 17 here. If decodeLogin returns 10, result becomes
      // 23 and remainingSize 7.
      length = ProtocolCodec.decodeLogin(rawData, remainingSize, 13, values);
      result = 13 + length;
      // The returned length is trusted as is. If a decoder reports more bytes than remainingSize
      // held, the subtraction goes negative and the trailer check at the end throws instead of
      // returning.
      remainingSize -= length;
      break;
    }
    case 2: {
      length = ProtocolCodec.decodeErrorMsg(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 3: {
      length = ProtocolCodec.decodeUserNamePass(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 5: {
      length = ProtocolCodec.decodeLoginResult(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 6: {
      length = ProtocolCodec.decodeAutoCharacterIDSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 7: {
      length = ProtocolCodec.decodeErrorReply(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 8: {
      length = ProtocolCodec.decodeMsgResult(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 12: {
      length = ProtocolCodec.decodeGetCharacterListSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 13: {
      length = ProtocolCodec.decodeCharacterInfoResult(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 14: {
      length = ProtocolCodec.decodeRemoveCharacterNotify(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 15: {
      length = ProtocolCodec.decodeErrorResult(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 21: {
      // This case takes no buffer arguments, so nothing in the body is parsed or added to values,
      // and the body size is whatever decodeEmpty returns. If that is 0, result stays 13 and the
      // frame totals 15 bytes.
      length = ProtocolCodec.decodeEmpty();
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 22: {
      length = ProtocolCodec.decodeUnlockMonsterSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 23: {
      length = ProtocolCodec.decodeLockMonsterSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 24: {
      length = ProtocolCodec.decodeMonsterPosNotifySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    // Type 26 has no label between 25 and 27, so a frame of that type takes the default branch and
    // returns 15 without parsing a body.
    case 25: {
      length = ProtocolCodec.decodeMonsterReviveNotifySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 27: {
      length = ProtocolCodec.decodeMonsterAreaAttackNotify(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 28: {
      length = ProtocolCodec.decodeMonsterAttackNotify(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    // The decoder here is named by its routine alone. Like every other case, it receives the
    // post-header count and reads from index 13.
    case 29: {
      length = ProtocolCodec.decodeMonster(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 30: {
      length = ProtocolCodec.decodeMonsterGoneNotifySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 51: {
      length = ProtocolCodec.decodePlayerReviveNotify(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 52: {
      length = ProtocolCodec.decodePlayerChangeError(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 53: {
      length = ProtocolCodec.decodeReviveToSafePoint(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    // Types 61 through 65 have consecutive labels, each routed to its own decoder. Type 60 and
    // type 66 both fall to default.
    case 61: {
      length = ProtocolCodec.decodeReportPos(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 62: {
      length = ProtocolCodec.decodeAroundUserPosNotify(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 63: {
      length = ProtocolCodec.decodeLoadAroundUserPos(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 64: {
      length = ProtocolCodec.decodeGetMyPos(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 65: {
      length = ProtocolCodec.decodeMsg(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 71: {
      length = ProtocolCodec.decodeLoadMapDataSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 72: {
      length = ProtocolCodec.decodeGetPakInfoSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 73: {
      length = ProtocolCodec.decodeGetPakSliceSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 74: {
      // Some routines use a read prefix instead of decode. The call shape is the same: buffer,
      // remaining count, start 13, table, and a byte-count return.
      length = ProtocolCodec.readTouchTp(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 75: {
      length = ProtocolCodec.decodeCollectionPointFlushNotifySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 76: {
      length = ProtocolCodec.decodeCollectSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 77: {
      length = ProtocolCodec.decodeCollectNotifySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 78: {
      length = ProtocolCodec.decodeErrorText(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 91: {
      length = ProtocolCodec.decodeGetFastKeySelections(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 92: {
      length = ProtocolCodec.readFastKeyInfo(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 95: {
      length = ProtocolCodec.readLoadQuickBar(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 96: {
      length = ProtocolCodec.decodeLoadCDSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 98: {
      length = ProtocolCodec.readQuickBarKey(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 101: {
      length = ProtocolCodec.decodeChangeMountEquip(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 102: {
      length = ProtocolCodec.decodeUnloadMountEquip(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 104: {
      // Type 104 and type 120 below both call decodeFeed, so the two types parse the same body
      // layout into values.
      length = ProtocolCodec.decodeFeed(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 106: {
      length = ProtocolCodec.decodeGetMountList(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 107: {
      length = ProtocolCodec.decodeGetMountEquip(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 108: {
      length = ProtocolCodec.decodeGetMountItemList(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 111: {
      length = ProtocolCodec.decodeDismount(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 112: {
      length = ProtocolCodec.decodeRide(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 113: {
      length = ProtocolCodec.decodeCurRidingInfo(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 114: {
      length = ProtocolCodec.decodeUpdateMountEquipDurability(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 115: {
      length = ProtocolCodec.decodeReportMountStrength(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 116: {
      length = ProtocolCodec.decodeReleaseMount(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 117: {
      length = ProtocolCodec.decodeRideNotify(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 118: {
      length = ProtocolCodec.decodeDismountNotify(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 119: {
      length = ProtocolCodec.decodeExpandMountColumn(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 120: {
      // Same decoder as case 104. A change to decodeFeed affects both types.
      length = ProtocolCodec.decodeFeed(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 121: {
      // Type 121 and type 123 share decodeMountEquipFailure, so both types expect the same body
      // layout.
      length = ProtocolCodec.decodeMountEquipFailure(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 122: {
      length = ProtocolCodec.decodeUpdateSpeed(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 123: {
      // Same decoder as case 121. Keep the two types aligned if the body format of either one
      // changes.
      length = ProtocolCodec.decodeMountEquipFailure(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 141: {
      length = ProtocolCodec.readSkillList(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 142: {
      length = ProtocolCodec.readSkillTree(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 145: {
      length = ProtocolCodec.readLearnActiveSkill(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 146: {
      length = ProtocolCodec.readLearnPassiveSkill(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    // Types 147-152 have no labels and fall to default, while 153-165 are all handled here in
    // sequence.
    case 153: {
      length = ProtocolCodec.decodeSingleAttack(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 154: {
      length = ProtocolCodec.decodeSingleAttackNotify(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 155: {
      length = ProtocolCodec.decodeTreatPlayerSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 156: {
      length = ProtocolCodec.decodeTreatPlayerNotifySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 157: {
      length = ProtocolCodec.decodeAreaAttack(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 158: {
      length = ProtocolCodec.decodeAreaAttackNotify(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 159: {
      length = ProtocolCodec.decodeAreaTreatSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 160: {
      length = ProtocolCodec.decodeAreaTreatNotifySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 161: {
      length = ProtocolCodec.decodeMessageSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 162: {
      length = ProtocolCodec.decodeRemoveEffectSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 163: {
      length = ProtocolCodec.decodeChantNotifySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 164: {
      length = ProtocolCodec.decodeInterruptChantSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 165: {
      length = ProtocolCodec.decodeInterruptChantNotifySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    // Type 185 is absent between 184 and 186, so it is treated like any other unknown type and
    // returns 15.
    case 182: {
      length = ProtocolCodec.decodeMessage(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 183: {
      length = ProtocolCodec.decodeKofAccept(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 184: {
      length = ProtocolCodec.decodeKofAcceptNotify(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 186: {
      length = ProtocolCodec.decodeKofWinnerNotify(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 187: {
      length = ProtocolCodec.decodeKofLoserNotify(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 201: {
      length = ProtocolCodec.decodeDropNotify(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 202: {
      length = ProtocolCodec.decodeAssignItemNotify(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 213: {
      length = ProtocolCodec.decodeShowWorldMapSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 251: {
      length = ProtocolCodec.decodeAddExpSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 252: {
      length = ProtocolCodec.decodeLevelUpNotifySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 262: {
      length = ProtocolCodec.decodeGetCharacterAttributeSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 263: {
      length = ProtocolCodec.decodeImproveQualitySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 264: {
      length = ProtocolCodec.decodeInfoResult(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 265: {
      length = ProtocolCodec.decodeGetMyInfo(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 267: {
      length = ProtocolCodec.decodeResetAbilityResult(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 268: {
      length = ProtocolCodec.decodeResetSkillsResult(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 271: {
      length = ProtocolCodec.decodeGetEquipOutside(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 272: {
      length = ProtocolCodec.decodeShowEffectListSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 273: {
      length = ProtocolCodec.decodeOtherPersonalInfoSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 274: {
      length = ProtocolCodec.decodePersonalInfoSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    // Types 301-317 have gaps at 306, 307, 313 and 314; frames of those types skip the body.
    case 301: {
      length = ProtocolCodec.decodeErrorReplyTwo(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 302: {
      length = ProtocolCodec.decodeTeamUpInviteNotify(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 303: {
      length = ProtocolCodec.decodeErrorReplyThree(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 304: {
      length = ProtocolCodec.decodeTeamUpAgreestNotify(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 305: {
      length = ProtocolCodec.decodeTeamOutResult(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 308: {
      length = ProtocolCodec.decodeTeamUpdateNotify(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 309: {
      length = ProtocolCodec.decodeTeamUpMoveCaptainCSReply(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 310: {
      length = ProtocolCodec.decodeTeamUpMoveCaptainSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 311: {
      length = ProtocolCodec.decodeTeamUpAskForCSReply(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 312: {
      length = ProtocolCodec.decodeTeamUpAskForNotifySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 315: {
      length = ProtocolCodec.decodeTeamGetListInfoResult(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 316: {
      length = ProtocolCodec.decodeTeamGetListInfoNotify(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 317: {
      length = ProtocolCodec.decodeTeamLookOverStatueResult(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 351: {
      length = ProtocolCodec.decodeFriendAddByIDSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 353: {
      length = ProtocolCodec.decodeFriendAddByNameSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 355: {
      length = ProtocolCodec.decodeFriendDeleteSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 356: {
      length = ProtocolCodec.decodeFriendUpdateSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 358: {
      length = ProtocolCodec.decodeBlackBookDeleteSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 359: {
      length = ProtocolCodec.decodeBlackBookAddByIDSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 360: {
      length = ProtocolCodec.decodeBlackBookAddByNameSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 361: {
      length = ProtocolCodec.decodeBlackBookUpdateSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 363: {
      length = ProtocolCodec.decodeQueryPositionSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 365: {
      length = ProtocolCodec.decodeQuerySplayerInfoSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 366: {
      length = ProtocolCodec.decodeFriendOffOnLineSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    // Type 412 uses decodeChat and 414 uses decodeTalkSetList; type 413 between them has no case.
    case 412: {
      length = ProtocolCodec.decodeChat(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 414: {
      length = ProtocolCodec.decodeTalkSetList(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 451: {
      length = ProtocolCodec.decodeStringMessage(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 454: {
      length = ProtocolCodec.decodeEmailDeleteSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 455: {
      length = ProtocolCodec.decodeEmailCollectionSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 456: {
      length = ProtocolCodec.decodeEmailClearSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 457: {
      length = ProtocolCodec.decodeEmailIsReedSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 458: {
      length = ProtocolCodec.decodeEmailGetVectorSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 601: {
      length = ProtocolCodec.decodeGetPathInfoOfTaskListSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 602: {
      length = ProtocolCodec.decodeGetTaskPathListResult(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 603: {
      length = ProtocolCodec.decodeFindPath(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 661: {
      length = ProtocolCodec.decodeGetNpcOpListSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 663: {
      length = ProtocolCodec.decodeNPCStrengEquipShowSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 664: {
      length = ProtocolCodec.decodeNPCStrengAddSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 665: {
      length = ProtocolCodec.decodeNPCStrengEquipSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 668: {
      length = ProtocolCodec.decodeNPCTransferShowSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 670: {
      length = ProtocolCodec.decodeNPCExchangeRequestSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 671: {
      length = ProtocolCodec.decodeNPCExchangeSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 672: {
      length = ProtocolCodec.decodePlayerChangeMsg(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 673: {
      length = ProtocolCodec.decodeNPCUserBuySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 674: {
      length = ProtocolCodec.decodeNPCUserSellSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 675: {
      length = ProtocolCodec.decodeNPCStoreSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 676: {
      length = ProtocolCodec.decodeNPCExchangeSureSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 679: {
      length = ProtocolCodec.decodeNicknameResult(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 680: {
      length = ProtocolCodec.decodeChangeNicknameNotify(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 701: {
      length = ProtocolCodec.decodeGetAcceptedTaskList(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 703: {
      length = ProtocolCodec.decodeAcceptTaskSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 704: {
      length = ProtocolCodec.decodeFinishTaskSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 705: {
      length = ProtocolCodec.decodeDeleteTaskResult(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 707: {
      length = ProtocolCodec.readShowNpcTask(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 708: {
      length = ProtocolCodec.readShowAcceptedTask(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 709: {
      length = ProtocolCodec.decodeTaskProgressNotifySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 710: {
      length = ProtocolCodec.decodeTaskChangeNotifySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 721: {
      length = ProtocolCodec.decodeChangeEquipSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 722: {
      length = ProtocolCodec.readUnloadEquip(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 723: {
      length = ProtocolCodec.decodeChangeEquipNotifySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 724: {
      length = ProtocolCodec.decodeWarning(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 731: {
      length = ProtocolCodec.decodeGetMyPackSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 732: {
      length = ProtocolCodec.decodeRemoveItemSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 733: {
      length = ProtocolCodec.decodeUpdateItemSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 734: {
      length = ProtocolCodec.decodeAddItemsSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 735: {
      length = ProtocolCodec.decodeNewItemSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 736: {
      length = ProtocolCodec.decodeResizePackSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 737: {
      length = ProtocolCodec.decodeOpenMyPackSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 739: {
      length = ProtocolCodec.decodeUseItemSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 743: {
      length = ProtocolCodec.decodeErrorMsg2(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 744: {
      length = ProtocolCodec.readAddBuff(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 745: {
      length = ProtocolCodec.readAddBuffNotify(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 783: {
      length = ProtocolCodec.readInfo(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    // Type 785 here and type 789 below share decodeStatusMessage, so both read the same body
    // layout.
    case 785: {
      length = ProtocolCodec.decodeStatusMessage(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 786: {
      length = ProtocolCodec.readMessage(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 787: {
      length = ProtocolCodec.decodeResultMsg(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 789: {
      // Same decoder as case 785. Types 788 and 784 stay unhandled, and both go to default.
      length = ProtocolCodec.decodeStatusMessage(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 790: {
      length = ProtocolCodec.decodeOpenSecretarySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 801: {
      length = ProtocolCodec.decodeShopSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 802: {
      length = ProtocolCodec.decodeShopBuySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 806: {
      length = ProtocolCodec.decodeShopFavoritesSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 807: {
      length = ProtocolCodec.decodeShopLastBuySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 808: {
      length = ProtocolCodec.decodeShopReadItemInfoSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 902: {
      length = ProtocolCodec.decodeTradeInviteNotifySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 903: {
      length = ProtocolCodec.decodeStringMessageSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 905: {
      length = ProtocolCodec.decodeTradeOpenNotifySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 906: {
      length = ProtocolCodec.decodeTradeAddItemSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 907: {
      length = ProtocolCodec.decodeTradeRemoveItemSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 908: {
      length = ProtocolCodec.decodeStringMessageOnly(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 909: {
      length = ProtocolCodec.decodeTradeChangeMoneySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 910: {
      length = ProtocolCodec.decodeTradeChangeMoneyNotifySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 911: {
      length = ProtocolCodec.decodeTradeLockUpSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    // Types 1001-1007 omit 1002, which falls to default with a 15-byte result.
    case 1001: {
      length = ProtocolCodec.decodeScriptStep(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1003: {
      length = ProtocolCodec.decodeGoToNotifySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1004: {
      length = ProtocolCodec.decodeNoticeMessage(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1005: {
      length = ProtocolCodec.decodeErrorMessage(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1006: {
      length = ProtocolCodec.decodeQueryChargeUpRecordSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1007: {
      length = ProtocolCodec.decodeQueryDetailReqSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1103: {
      length = ProtocolCodec.decodeInstTimeNotifySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1104: {
      length = ProtocolCodec.decodeOutTeamTimeNotifySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1105: {
      length = ProtocolCodec.decodeOpenActivityInterfaceSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1106: {
      length = ProtocolCodec.decodeShowInstInfoSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1107: {
      length = ProtocolCodec.decodeOpenRankSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1108: {
      length = ProtocolCodec.decodeGetRankSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1110: {
      length = ProtocolCodec.decodeDetail(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 2000: {
      length = ProtocolCodec.decodeConfirmBoxSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 2001: {
      length = ProtocolCodec.decodeApplyArenaSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 2004: {
      length = ProtocolCodec.decodeArenaStartNotifySC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 2006: {
      length = ProtocolCodec.decodeUpdateBuffsSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 2007: {
      length = ProtocolCodec.decodeStone(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 2008: {
      length = ProtocolCodec.decodeShowMosaicSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 2009: {
      length = ProtocolCodec.decodeDemolishStoneSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    // This is the highest type handled; anything above 2012 reaches default.
    case 2012: {
      length = ProtocolCodec.decodeGetArenaApplyListSC(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    // For an unknown type, nothing is added to values, length keeps its old value and
    // remainingSize still counts the whole body. The trailer check then only needs 2 bytes
    // anywhere after the header, and the method returns 13 + 2 = 15 whatever the real body size
    // is.
    default:
      break;
    }
    
    // The 2 trailer bytes after the body are counted but not read. Example: 30 at entry, minus 13
    // for the header and 10 for the body, leaves 7, which passes. With a body of 16, only 1 would
    // be left and this check throws.
    if (2 > remainingSize) {
      throw new GameException("DemoServerInterface:packs Decode fail: buffer is too short");
    }
    // result is now the full frame length, so a caller working through a stream can add it to its
    // own offset to reach the next frame.
    result += 2;
    // The returned count does not include offset: it measures bytes from the start of the rebased
    // frame.
    return(result);
  }
}
