/*
 * Decodes one NPC entry for a map in wire order. The order is id, template id, name, x and y,
 * facing and status bytes, dialog and title strings, a count-prefixed list of bytes, then a level
 * byte. Fixed-width fields are checked against remaining before use, strings go through
 * ProtocolCodec.decodeStr, and a short buffer throws GameException. Fields are overwritten in
 * place and the list is cleared on each call, so one object can decode successive entries.
 */
package unnamed;

import java.util.Vector;

public final class NpcInfo {
    public byte status;
    private int count;

    public int npcId;
    public int templateId;
    public byte level;

    public short posX;
    public short posY;
    public byte facing;

    public String name;
    public String title;
    public String dialog;
    public Vector extras = new Vector();
    private DecodeResult parsedString = new DecodeResult();

    /**
     * Returns the bytes consumed: the fixed parts total 16 plus count, and the three strings add
     * their consumed sizes. With count 2, that is 18 + string bytes.
     */
    public final int decode(byte[] data, int remaining, int pos) {
        int start = pos;
        if (4 > remaining) {
            throw new GameException("DemoServerInterface:NpcInfoOnMap Decode fail: buffer is too short");
        }
        this.npcId = ProtocolCodec.decodeInt(data, pos);
        pos += 4;
        remaining -= 4;
        if (4 > remaining) {
            throw new GameException("DemoServerInterface:NpcInfoOnMap Decode fail: buffer is too short");
        }
        this.templateId = ProtocolCodec.decodeInt(data, pos);
        pos += 4;
        remaining -= 4;
        this.parsedString = ProtocolCodec.decodeStr(data, remaining, pos);
        this.name = this.parsedString.value;
        pos += this.parsedString.consumed;
        remaining -= this.parsedString.consumed;
        if (2 > remaining) {
            throw new GameException("DemoServerInterface:NpcInfoOnMap Decode fail: buffer is too short");
        }
        this.posX = ProtocolCodec.decodeShort(data, pos);
        pos += 2;
        remaining -= 2;
        if (2 > remaining) {
            throw new GameException("DemoServerInterface:NpcInfoOnMap Decode fail: buffer is too short");
        }
        this.posY = ProtocolCodec.decodeShort(data, pos);
        pos += 2;
        remaining -= 2;
        if (0 >= remaining) {
            throw new GameException("DemoServerInterface:NpcInfoOnMap Decode fail: buffer is too short");
        }
        this.facing = data[pos++];
        remaining--;
        if (0 >= remaining) {
            throw new GameException("DemoServerInterface:NpcInfoOnMap Decode fail: buffer is too short");
        }
        this.status = data[pos++];
        remaining--;
        this.parsedString = ProtocolCodec.decodeStr(data, remaining, pos);
        this.dialog = this.parsedString.value;
        pos += this.parsedString.consumed;
        remaining -= this.parsedString.consumed;
        this.parsedString = ProtocolCodec.decodeStr(data, remaining, pos);
        this.title = this.parsedString.value;
        pos += this.parsedString.consumed;
        remaining -= this.parsedString.consumed;
        if (0 >= remaining) {
            throw new GameException("DemoServerInterface:NpcInfoOnMap Decode fail: buffer is too short");
        }
        // The count is a signed byte, so a value above 127 becomes negative and the loop adds
        // nothing.
        this.count = data[pos++];
        remaining--;
        // The list is cleared before the bounds check, so a decode that fails here leaves extras
        // empty.
        this.extras.removeAllElements();
        if (this.count > remaining) {
            throw new GameException("DemoServerInterface:NpcInfoOnMap Decode fail: buffer is too short");
        }
        for (int index = 0; index < this.count; index++) {
            // Each byte is boxed into a Byte because Vector holds objects.
            this.extras.addElement(new Byte(data[pos++]));
            remaining--;
        }
        if (0 >= remaining) {
            throw new GameException("DemoServerInterface:NpcInfoOnMap Decode fail: buffer is too short");
        }
        // The level byte follows the list, so it is read only after all count bytes.
        this.level = data[pos++];
        remaining--;
        return pos - start;
    }
}
