/*
 * Decodes one skill record from a byte buffer into public fields, reading fixed-width numbers
 * through ProtocolCodec and three length-prefixed byte lists into Vectors. decode takes the
 * buffer, the bytes still available and the start offset, and returns how many bytes it consumed
 * so a caller can move on to the next record. Every field is preceded by a check against
 * remaining, and any shortfall throws GameException while keeping the fields already read. The
 * shared count field holds each list's length while that list is being read.
 */
package unnamed;

import java.util.Vector;

public final class SkillInfo {
   public int skillId;
   public short cost;
   public short range;
   public Vector effectBytes = new Vector<>();
   public byte tier;
   public byte level;
   public byte castTime;
   public byte cooldown;
   public byte iconIndex;
   public byte flags;
   public short power;
   public byte target;
   public Vector requirementBytes = new Vector<>();
   public byte maxLevel;
   public short extra;
   private Vector extraBytes = new Vector<>();
   private int count;

   public SkillInfo() {
      new DecodeResult();
   }

   /**
    * pos counts bytes consumed from offset and remaining shrinks with it. Layout: int id, short
    * cost, 2 skipped bytes, short range, a count byte and that many effect bytes, six single
    * bytes, short power, byte target, counted requirement bytes, byte maxLevel, short extra, then
    * counted extra bytes.
    */
   public final int decode(byte[] buffer, int remaining, int offset) {
      int pos = 0;
      // Example: a record with all three lists empty needs 4+2+2+2+1+6+2+1+1+1+2+1 = 25 bytes, and
      // decode returns 25.
      if (4 > remaining) {
         throw new GameException("DemoServerInterface:SkillInfo Decode fail: buffer is too short");
      } else {
         this.skillId = ProtocolCodec.decodeInt(buffer, offset + pos);
         pos += 4;
         remaining -= 4;
         if (2 > remaining) {
            throw new GameException("DemoServerInterface:SkillInfo Decode fail: buffer is too short");
         } else {
            this.cost = ProtocolCodec.decodeShort(buffer, offset + pos);
            pos += 2;
            remaining -= 2;
            if (2 > remaining) {
               throw new GameException("DemoServerInterface:SkillInfo Decode fail: buffer is too short");
            } else {
               // two bytes that are skipped
               pos += 2;
               remaining -= 2;
               if (2 > remaining) {
                  throw new GameException("DemoServerInterface:SkillInfo Decode fail: buffer is too short");
               } else {
                  this.range = ProtocolCodec.decodeShort(buffer, offset + pos);
                  pos += 2;
                  remaining -= 2;
                  if (remaining <= 0) {
                     throw new GameException("DemoServerInterface:SkillInfo Decode fail: buffer is too short");
                  } else {
                     // The count byte is signed, so values above 127 read as negative and the loop
                     // reads nothing; a count larger than the bytes left fails the check below.
                     this.count = buffer[offset + pos];
                     ++pos;
                     --remaining;
                     // Each list is emptied before refilling, so decoding into a reused instance
                     // replaces its contents instead of appending.
                     this.effectBytes.removeAllElements();
                     if (this.count > remaining) {
                        throw new GameException("DemoServerInterface:SkillInfo Decode fail: buffer is too short");
                     } else {
                        // Each byte is boxed as a Byte because Vector holds only objects.
                        for(int i = 0; i < this.count; ++i) {
                           Vector list = this.effectBytes;
                           byte value = buffer[pos + offset];
                           list.addElement(new Byte(value));
                           ++pos;
                           --remaining;
                        }

                        if (remaining <= 0) {
                           throw new GameException("DemoServerInterface:SkillInfo Decode fail: buffer is too short");
                        } else {
                           this.tier = buffer[pos + offset];
                           ++pos;
                           // The pre-decrement folds the consumption of the byte just read into
                           // the check that the next one exists.
                           if (--remaining <= 0) {
                              throw new GameException("DemoServerInterface:SkillInfo Decode fail: buffer is too short");
                           } else {
                              this.level = buffer[pos + offset];
                              ++pos;
                              if (--remaining <= 0) {
                                 throw new GameException("DemoServerInterface:SkillInfo Decode fail: buffer is too short");
                              } else {
                                 this.castTime = buffer[pos + offset];
                                 ++pos;
                                 if (--remaining <= 0) {
                                    throw new GameException("DemoServerInterface:SkillInfo Decode fail: buffer is too short");
                                 } else {
                                    this.cooldown = buffer[pos + offset];
                                    ++pos;
                                    if (--remaining <= 0) {
                                       throw new GameException("DemoServerInterface:SkillInfo Decode fail: buffer is too short");
                                    } else {
                                       this.iconIndex = buffer[pos + offset];
                                       ++pos;
                                       if (--remaining <= 0) {
                                          throw new GameException("DemoServerInterface:SkillInfo Decode fail: buffer is too short");
                                       } else {
                                          this.flags = buffer[pos + offset];
                                          ++pos;
                                          --remaining;
                                          // power is a short, so this check demands two bytes
                                          // rather than one.
                                          if (2 > remaining) {
                                             throw new GameException("DemoServerInterface:SkillInfo Decode fail: buffer is too short");
                                          } else {
                                             this.power = ProtocolCodec.decodeShort(buffer, offset + pos);
                                             pos += 2;
                                             remaining -= 2;
                                             if (remaining <= 0) {
                                                throw new GameException("DemoServerInterface:SkillInfo Decode fail: buffer is too short");
                                             } else {
                                                this.target = buffer[pos + offset];
                                                ++pos;
                                                if (--remaining <= 0) {
                                                   throw new GameException("DemoServerInterface:SkillInfo Decode fail: buffer is too short");
                                                } else {
                                                   this.count = buffer[pos + offset];
                                                   ++pos;
                                                   --remaining;
                                                   this.requirementBytes.removeAllElements();
                                                   // Same guard as for the effect list: a requirement
                                                   // count above the bytes left throws before any of
                                                   // them is read.
                                                   if (this.count > remaining) {
                                                      throw new GameException("DemoServerInterface:SkillInfo Decode fail: buffer is too short");
                                                   } else {
                                                      for(int i = 0; i < this.count; ++i) {
                                                         Vector list = this.requirementBytes;
                                                         byte value = buffer[pos + offset];
                                                         list.addElement(new Byte(value));
                                                         ++pos;
                                                         --remaining;
                                                      }

                                                      if (remaining <= 0) {
                                                         throw new GameException("DemoServerInterface:SkillInfo Decode fail: buffer is too short");
                                                      } else {
                                                         this.maxLevel = buffer[pos + offset];
                                                         ++pos;
                                                         // extra is a short, so at least two bytes must
                                                         // follow maxLevel.
                                                         if (2 > --remaining) {
                                                            throw new GameException("DemoServerInterface:SkillInfo Decode fail: buffer is too short");
                                                         } else {
                                                            this.extra = ProtocolCodec.decodeShort(buffer, offset + pos);
                                                            pos += 2;
                                                            remaining -= 2;
                                                            if (remaining <= 0) {
                                                               throw new GameException("DemoServerInterface:SkillInfo Decode fail: buffer is too short");
                                                            } else {
                                                               this.count = buffer[pos + offset];
                                                               ++pos;
                                                               --remaining;
                                                               this.extraBytes.removeAllElements();
                                                               if (this.count > remaining) {
                                                                  throw new GameException("DemoServerInterface:SkillInfo Decode fail: buffer is too short");
                                                               } else {
                                                                  // pos advances by one per byte, so the returned
                                                                  // total covers the extra list as well.
                                                                  for(int i = 0; i < this.count; ++i) {
                                                                     Vector list = this.extraBytes;
                                                                     byte value = buffer[pos + offset];
                                                                     list.addElement(new Byte(value));
                                                                     ++pos;
                                                                  }

                                                                  // Returns the number of bytes consumed, not the end
                                                                  // index; the next record starts at offset plus this
                                                                  // value.
                                                                  return pos;
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }
}
