package unnamed;

import java.util.Hashtable;

/**
 * An instance holds the outcome of the latest decode call: a 13-byte header, a body whose layout
 * depends on type, and a 2-byte trailer. Nothing is reset between calls.
 */
public final class PacketDecoder {
  /**
   * Message type, taken from header bytes 6 and 7, which selects the body decoder. It is a signed
   * short, so any code the switch does not list, including negative ones, takes the default branch
   * with no body.
   */
  public short type;
  /**
   * Taken from header bytes 8 through 11.
   */
  public int requestId;
  /**
   * Header byte 12, kept as a signed Java byte, so values from 128 up read back negative.
   */
  public byte flags;
  /**
   * Filled by the per-type body decoders. decode does not clear it, so keys put there by an
   * earlier packet stay in the table when the same instance decodes another packet, unless
   * something else removes them.
   */
  public Hashtable values = new Hashtable();
  /**
   * Body length reported by the last body decoder that ran. The default branch does not assign it,
   * so after an unlisted type it still holds the previous packet's body length.
   */
  private int length;
  
  public PacketDecoder() {
    new DecodeResult();
  }
  
  /**
   * Decodes one frame and returns the number of bytes it spans: 13 header bytes, plus the body
   * length reported by the type's decoder, plus 2 trailer bytes. remainingSize is the count of
   * bytes the caller treats as available, and each step checks it before consuming. A frame with a
   * 20-byte body returns 35, and a frame of an unlisted type returns 15. Every shortfall throws
   * GameException with the same message, so the message alone does not say which step failed.
   * Fields assigned before the throw keep their new values and later ones keep the old. For
   * example, with remainingSize 9, type is updated but requestId and flags are not.
   */
  public final int decode(byte[] rawData, int remainingSize, int offset) {
    int result = 0;
    
    // The header is read at fixed positions; the body always starts at byte 13.
    if (2 > remainingSize) {
      throw new GameException("DemoServerInterface:packs Decode fail: buffer is too short");
    }
    // Bytes 0 and 1 are only counted here; no field is taken from them.
    result += 2;
    remainingSize -= 2;
    
    if (4 > remainingSize) {
      throw new GameException("DemoServerInterface:packs Decode fail: buffer is too short");
    }
    // Bytes 2 through 5 are likewise counted but not read.
    result += 4;
    remainingSize -= 4;
    
    if (2 > remainingSize) {
      throw new GameException("DemoServerInterface:packs Decode fail: buffer is too short");
    }
    // The read comes after the check, so a frame with fewer than 8 counted bytes never reaches
    // readShort.
    type = ProtocolCodec.readShort(rawData, 6);
    result += 2;
    remainingSize -= 2;
    
    if (4 > remainingSize) {
      throw new GameException("DemoServerInterface:packs Decode fail: buffer is too short");
    }
    // At this point 4 bytes must remain after the first 8, so at least 12 bytes are counted before
    // requestId is taken.
    requestId = ProtocolCodec.readInt(rawData, 8);
    result += 4;
    remainingSize -= 4;
    
    // Same test as 1 > remainingSize: exactly one byte is needed for flags.
    if (remainingSize <= 0) {
      throw new GameException("DemoServerInterface:packs Decode fail: buffer is too short");
    }
    flags = rawData[12];
    // result is now 2 + 4 + 2 + 4 + 1 = 13, the body offset passed to every decoder below.
    result++;
    remainingSize--;
    
    // Every case passes the remaining count, body offset 13 and the values table, then stores the
    // returned length. Setting result to 13 + length instead of adding to it gives the same total
    // only because the header steps above sum to exactly 13. A change to the header layout must
    // change both literal 13s in every case. If a decoder reports a length that leaves fewer than
    // 2 bytes, including a length larger than what was available, the trailer check below throws.
    switch (type) {
    case 1: {
      length = ProtocolCodec.decodePacketType1(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 2: {
      length = ProtocolCodec.decodePacketType2(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 3: {
      length = ProtocolCodec.decodePacketType3(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 5: {
      length = ProtocolCodec.decodePacketType5(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 6: {
      length = ProtocolCodec.decodePacketType6(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 7: {
      length = ProtocolCodec.decodePacketType7(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 8: {
      length = ProtocolCodec.decodePacketType8(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 12: {
      length = ProtocolCodec.decodePacketType12(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 13: {
      length = ProtocolCodec.decodePacketType13(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 14: {
      length = ProtocolCodec.decodePacketType14(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 15: {
      length = ProtocolCodec.decodePacketType15(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    // Type 21 is given neither the buffer nor the values table. Its return value alone is taken as
    // the body length, and no body bytes are examined on this path.
    case 21: {
      length = ProtocolCodec.decodePacketType21();
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 22: {
      length = ProtocolCodec.decodePacketType22(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 23: {
      length = ProtocolCodec.decodePacketType23(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 24: {
      length = ProtocolCodec.decodePacketType24(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 25: {
      length = ProtocolCodec.decodePacketType25(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 27: {
      length = ProtocolCodec.decodePacketType27(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 28: {
      length = ProtocolCodec.decodePacketType28(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 29: {
      length = ProtocolCodec.decodePacketType29(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 30: {
      length = ProtocolCodec.decodePacketType30(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 51: {
      length = ProtocolCodec.decodePacketType51(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 52: {
      length = ProtocolCodec.decodePacketType52(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 53: {
      length = ProtocolCodec.decodePacketType53(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 61: {
      length = ProtocolCodec.decodePacketType61(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 62: {
      length = ProtocolCodec.decodePacketType62(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 63: {
      length = ProtocolCodec.decodePacketType63(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 64: {
      length = ProtocolCodec.decodePacketType64(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 65: {
      length = ProtocolCodec.decodePacketType65(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 71: {
      length = ProtocolCodec.decodePacketType71(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 72: {
      length = ProtocolCodec.decodePacketType72(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 73: {
      length = ProtocolCodec.decodePacketType73(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 74: {
      length = ProtocolCodec.decodePacketType74(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 75: {
      length = ProtocolCodec.decodePacketType75(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 76: {
      length = ProtocolCodec.decodePacketType76(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 77: {
      length = ProtocolCodec.decodePacketType77(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 78: {
      length = ProtocolCodec.decodePacketType78(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 91: {
      length = ProtocolCodec.decodePacketType91(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 92: {
      length = ProtocolCodec.decodePacketType92(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 95: {
      length = ProtocolCodec.decodePacketType95(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 96: {
      length = ProtocolCodec.decodePacketType96(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 98: {
      length = ProtocolCodec.decodePacketType98(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 101: {
      length = ProtocolCodec.decodePacketType101(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 102: {
      length = ProtocolCodec.decodePacketType102(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 104: {
      length = ProtocolCodec.decodePacketType104(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 106: {
      length = ProtocolCodec.decodePacketType106(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 107: {
      length = ProtocolCodec.decodePacketType107(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 108: {
      length = ProtocolCodec.decodePacketType108(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 111: {
      length = ProtocolCodec.decodePacketType111(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 112: {
      length = ProtocolCodec.decodePacketType112(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 113: {
      length = ProtocolCodec.decodePacketType113(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 114: {
      length = ProtocolCodec.decodePacketType114(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 115: {
      length = ProtocolCodec.decodePacketType115(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 116: {
      length = ProtocolCodec.decodePacketType116(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 117: {
      length = ProtocolCodec.decodePacketType117(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 118: {
      length = ProtocolCodec.decodePacketType118(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 119: {
      length = ProtocolCodec.decodePacketType119(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 120: {
      length = ProtocolCodec.decodePacketType120(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 121: {
      length = ProtocolCodec.decodePacketType121(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 122: {
      length = ProtocolCodec.decodePacketType122(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 123: {
      length = ProtocolCodec.decodePacketType123(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 141: {
      length = ProtocolCodec.decodePacketType141(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 142: {
      length = ProtocolCodec.decodePacketType142(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 145: {
      length = ProtocolCodec.decodePacketType145(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 146: {
      length = ProtocolCodec.decodePacketType146(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 153: {
      length = ProtocolCodec.decodePacketType153(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 154: {
      length = ProtocolCodec.decodePacketType154(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 155: {
      length = ProtocolCodec.decodePacketType155(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 156: {
      length = ProtocolCodec.decodePacketType156(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 157: {
      length = ProtocolCodec.decodePacketType157(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 158: {
      length = ProtocolCodec.decodePacketType158(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 159: {
      length = ProtocolCodec.decodePacketType159(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 160: {
      length = ProtocolCodec.decodePacketType160(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 161: {
      length = ProtocolCodec.decodePacketType161(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 162: {
      length = ProtocolCodec.decodePacketType162(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 163: {
      length = ProtocolCodec.decodePacketType163(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 164: {
      length = ProtocolCodec.decodePacketType164(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 165: {
      length = ProtocolCodec.decodePacketType165(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 182: {
      length = ProtocolCodec.decodePacketType182(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 183: {
      length = ProtocolCodec.decodePacketType183(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 184: {
      length = ProtocolCodec.decodePacketType184(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 186: {
      length = ProtocolCodec.decodePacketType186(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 187: {
      length = ProtocolCodec.decodePacketType187(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 201: {
      length = ProtocolCodec.decodePacketType201(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 202: {
      length = ProtocolCodec.decodePacketType202(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 213: {
      length = ProtocolCodec.decodePacketType213(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 251: {
      length = ProtocolCodec.decodePacketType251(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 252: {
      length = ProtocolCodec.decodePacketType252(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 262: {
      length = ProtocolCodec.decodePacketType262(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 263: {
      length = ProtocolCodec.decodePacketType263(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 264: {
      length = ProtocolCodec.decodePacketType264(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 265: {
      length = ProtocolCodec.decodePacketType265(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 267: {
      length = ProtocolCodec.decodePacketType267(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 268: {
      length = ProtocolCodec.decodePacketType268(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 271: {
      length = ProtocolCodec.decodePacketType271(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 272: {
      length = ProtocolCodec.decodePacketType272(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 273: {
      length = ProtocolCodec.decodePacketType273(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 274: {
      length = ProtocolCodec.decodePacketType274(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 301: {
      length = ProtocolCodec.decodePacketType301(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 302: {
      length = ProtocolCodec.decodePacketType302(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 303: {
      length = ProtocolCodec.decodePacketType303(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 304: {
      length = ProtocolCodec.decodePacketType304(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 305: {
      length = ProtocolCodec.decodePacketType305(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 308: {
      length = ProtocolCodec.decodePacketType308(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 309: {
      length = ProtocolCodec.decodePacketType309(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 310: {
      length = ProtocolCodec.decodePacketType310(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 311: {
      length = ProtocolCodec.decodePacketType311(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 312: {
      length = ProtocolCodec.decodePacketType312(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 315: {
      length = ProtocolCodec.decodePacketType315(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 316: {
      length = ProtocolCodec.decodePacketType316(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 317: {
      length = ProtocolCodec.decodePacketType317(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 351: {
      length = ProtocolCodec.decodePacketType351(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 353: {
      length = ProtocolCodec.decodePacketType353(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 355: {
      length = ProtocolCodec.decodePacketType355(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 356: {
      length = ProtocolCodec.decodePacketType356(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 358: {
      length = ProtocolCodec.decodePacketType358(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 359: {
      length = ProtocolCodec.decodePacketType359(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 360: {
      length = ProtocolCodec.decodePacketType360(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 361: {
      length = ProtocolCodec.decodePacketType361(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 363: {
      length = ProtocolCodec.decodePacketType363(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 365: {
      length = ProtocolCodec.decodePacketType365(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 366: {
      length = ProtocolCodec.decodePacketType366(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 412: {
      length = ProtocolCodec.decodePacketType412(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 414: {
      length = ProtocolCodec.decodePacketType414(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 451: {
      length = ProtocolCodec.decodePacketType451(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 454: {
      length = ProtocolCodec.decodePacketType454(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 455: {
      length = ProtocolCodec.decodePacketType455(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 456: {
      length = ProtocolCodec.decodePacketType456(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 457: {
      length = ProtocolCodec.decodePacketType457(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 458: {
      length = ProtocolCodec.decodePacketType458(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 601: {
      length = ProtocolCodec.decodePacketType601(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 602: {
      length = ProtocolCodec.decodePacketType602(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 603: {
      length = ProtocolCodec.decodePacketType603(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 661: {
      length = ProtocolCodec.decodePacketType661(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 663: {
      length = ProtocolCodec.decodePacketType663(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 664: {
      length = ProtocolCodec.decodePacketType664(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 665: {
      length = ProtocolCodec.decodePacketType665(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 668: {
      length = ProtocolCodec.decodePacketType668(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 670: {
      length = ProtocolCodec.decodePacketType670(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 671: {
      length = ProtocolCodec.decodePacketType671(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 672: {
      length = ProtocolCodec.decodePacketType672(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 673: {
      length = ProtocolCodec.decodePacketType673(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 674: {
      length = ProtocolCodec.decodePacketType674(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 675: {
      length = ProtocolCodec.decodePacketType675(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 676: {
      length = ProtocolCodec.decodePacketType676(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 679: {
      length = ProtocolCodec.decodePacketType679(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 680: {
      length = ProtocolCodec.decodePacketType680(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 701: {
      length = ProtocolCodec.decodePacketType701(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 703: {
      length = ProtocolCodec.decodePacketType703(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 704: {
      length = ProtocolCodec.decodePacketType704(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 705: {
      length = ProtocolCodec.decodePacketType705(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 707: {
      length = ProtocolCodec.decodePacketType707(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 708: {
      length = ProtocolCodec.decodePacketType708(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 709: {
      length = ProtocolCodec.decodePacketType709(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 710: {
      length = ProtocolCodec.decodePacketType710(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 721: {
      length = ProtocolCodec.decodePacketType721(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 722: {
      length = ProtocolCodec.decodePacketType722(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 723: {
      length = ProtocolCodec.decodePacketType723(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 724: {
      length = ProtocolCodec.decodePacketType724(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 731: {
      length = ProtocolCodec.decodePacketType731(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 732: {
      length = ProtocolCodec.decodePacketType732(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 733: {
      length = ProtocolCodec.decodePacketType733(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 734: {
      length = ProtocolCodec.decodePacketType734(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 735: {
      length = ProtocolCodec.decodePacketType735(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 736: {
      length = ProtocolCodec.decodePacketType736(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 737: {
      length = ProtocolCodec.decodePacketType737(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 739: {
      length = ProtocolCodec.decodePacketType739(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 743: {
      length = ProtocolCodec.decodePacketType743(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 744: {
      length = ProtocolCodec.decodePacketType744(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 745: {
      length = ProtocolCodec.decodePacketType745(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 783: {
      length = ProtocolCodec.decodePacketType783(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 785: {
      length = ProtocolCodec.decodePacketType785(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 786: {
      length = ProtocolCodec.decodePacketType786(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 787: {
      length = ProtocolCodec.decodePacketType787(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 789: {
      length = ProtocolCodec.decodePacketType789(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 790: {
      length = ProtocolCodec.decodePacketType790(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 801: {
      length = ProtocolCodec.decodePacketType801(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 802: {
      length = ProtocolCodec.decodePacketType802(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 806: {
      length = ProtocolCodec.decodePacketType806(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 807: {
      length = ProtocolCodec.decodePacketType807(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 808: {
      length = ProtocolCodec.decodePacketType808(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 902: {
      length = ProtocolCodec.decodePacketType902(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 903: {
      length = ProtocolCodec.decodePacketType903(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 905: {
      length = ProtocolCodec.decodePacketType905(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 906: {
      length = ProtocolCodec.decodePacketType906(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 907: {
      length = ProtocolCodec.decodePacketType907(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 908: {
      length = ProtocolCodec.decodePacketType908(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 909: {
      length = ProtocolCodec.decodePacketType909(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 910: {
      length = ProtocolCodec.decodePacketType910(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 911: {
      length = ProtocolCodec.decodePacketType911(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1001: {
      length = ProtocolCodec.decodePacketType1001(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1003: {
      length = ProtocolCodec.decodePacketType1003(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1004: {
      length = ProtocolCodec.decodePacketType1004(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1005: {
      length = ProtocolCodec.decodePacketType1005(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1006: {
      length = ProtocolCodec.decodePacketType1006(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1007: {
      length = ProtocolCodec.decodePacketType1007(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1103: {
      length = ProtocolCodec.decodePacketType1103(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1104: {
      length = ProtocolCodec.decodePacketType1104(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1105: {
      length = ProtocolCodec.decodePacketType1105(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1106: {
      length = ProtocolCodec.decodePacketType1106(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1107: {
      length = ProtocolCodec.decodePacketType1107(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1108: {
      length = ProtocolCodec.decodePacketType1108(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 1110: {
      length = ProtocolCodec.decodePacketType1110(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 2000: {
      length = ProtocolCodec.decodePacketType2000(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 2001: {
      length = ProtocolCodec.decodePacketType2001(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 2004: {
      length = ProtocolCodec.decodePacketType2004(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 2006: {
      length = ProtocolCodec.decodePacketType2006(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 2007: {
      length = ProtocolCodec.decodePacketType2007(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 2008: {
      length = ProtocolCodec.decodePacketType2008(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 2009: {
      length = ProtocolCodec.decodePacketType2009(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    case 2012: {
      length = ProtocolCodec.decodePacketType2012(rawData, remainingSize, 13, values);
      result = 13 + length;
      remainingSize -= length;
      break;
    }
    // Unlisted types are not rejected. The frame is treated as header plus trailer with no body,
    // result stays 13, and length and values keep whatever earlier calls left in them.
    default:
      break;
    }
    
    // The 2 trailer bytes only have to be counted as present; their contents are never read.
    if (2 > remainingSize) {
      throw new GameException("DemoServerInterface:packs Decode fail: buffer is too short");
    }
    // Example: a body length of 20 gives 13 + 20 + 2 = 35.
    result += 2;
    return(result);
  }
}
