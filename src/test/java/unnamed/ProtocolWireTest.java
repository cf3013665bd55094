/*
 * Checks the byte layout on both sides of the wire. PacketEncoder.encode writes a client frame
 * into a caller's buffer and returns its length. The frame helper builds a server frame, which
 * PacketHandler.readPackage takes off a DataInputStream. PacketDecoder.decode then parses that
 * frame into type, request id, flags and a values map. Bad begin or end tags make readPackage
 * return null, while error frames and bad lengths throw IOException carrying a code. A buffer
 * limit too short for the frame makes encode and decode throw GameException.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * The wire rules every packet rests on: a client frame as PacketEncoder writes it, and a server
 * frame as PacketHandler.readPackage takes it off the stream and PacketDecoder reads it.
 */
public class ProtocolWireTest {

    /** Server frame: 0xBBBB, total length, type, request id, flags, body, 0xEEEE. */
    private static byte[] frame(int type, int requestId, int flags, byte[] body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(0xBBBB);
        // The 15 counts both 2-byte tags, the 4-byte length, the 2-byte type, the 4-byte request
        // id and the flags byte, so a 3-byte body gives 18.
        out.writeInt(15 + body.length);
        out.writeShort(type);
        out.writeInt(requestId);
        out.writeByte(flags);
        out.write(body);
        out.writeShort(0xEEEE);
        return bytes.toByteArray();
    }

    private static byte[] readPackage(byte[] stream) throws Exception {
        // Wraps the bytes in a stream so readPackage reads them as it would from a socket.
        return PacketHandler.readPackage(new DataInputStream(new ByteArrayInputStream(stream)));
    }

    @Test
    public void clientFrameHasLengthTypeSeqFlagAndBody() {
        PacketEncoder touch = new PacketEncoder();
        touch.msgType = 74;
        touch.seqNo = 0x01020304;
        touch.params.put("tpId", new Integer(300));
        byte[] buf = new byte[64];
        assertEquals(15, touch.encode(buf, buf.length, 0));
        // Client frames carry no tags, so 15 is 11 header bytes plus a 4-byte int body. The seq
        // 0x01020304 gives 1, 2, 3, 4, and tpId 300 (0x012C) gives 1, 44.
        byte[] expected = { 0, 0, 0, 15, 0, 74, 1, 2, 3, 4, 0, 0, 0, 1, 44 };
        byte[] got = new byte[15];
        System.arraycopy(buf, 0, got, 0, 15);
        assertArrayEquals(expected, got);

        // A body written by a ProtocolCodec encoder: the code string and its NUL.
        PacketEncoder code = new PacketEncoder();
        code.msgType = 2013;
        code.params.put("code", "ab");
        // "ab" and its NUL make a 3-byte body, so the length is 11 + 3 = 14, with the body
        // starting at offset 11.
        assertEquals(14, code.encode(buf, buf.length, 0));
        assertEquals(14, buf[3]);
        assertArrayEquals(new byte[] { 'a', 'b', 0 }, new byte[] { buf[11], buf[12], buf[13] });
    }

    @Test(expected = GameException.class)
    public void clientFrameFailsWhenTheBodyDoesNotFit() {
        PacketEncoder touch = new PacketEncoder();
        touch.msgType = 74;
        touch.params.put("tpId", new Integer(1));
        // A limit of 14 is one byte short of the 15 this frame needs.
        touch.encode(new byte[64], 14, 0);
    }

    @Test
    public void serverFrameIsReadAndDecoded() throws Exception {
        byte[] sent = frame(65, 7, 0xFF, new byte[] { 'h', 'i', 0 });
        byte[] data = readPackage(sent);
        assertArrayEquals(sent, data);

        PacketDecoder decoder = new PacketDecoder();
        // decode returns the whole frame length, 15 + 3 = 18.
        assertEquals(18, decoder.decode(data, data.length, 0));
        assertEquals(65, decoder.type);
        assertEquals(7, decoder.requestId);
        // 0xFF read back as a signed byte is -1.
        assertEquals(-1, decoder.flags);
        assertEquals("hi", decoder.values.get("msg"));

        // A fixed-layout body: monster 9 follows player 12.
        data = readPackage(frame(23, 0, 0, new byte[] { 0, 0, 0, 9, 0, 0, 0, 12 }));
        assertEquals(23, decoder.decode(data, data.length, 0));
        assertEquals(new Integer(9), decoder.values.get("monsterID"));
        assertEquals(new Integer(12), decoder.values.get("playerID"));
    }

    @Test
    public void readPackageDropsFramesWithBadTags() throws Exception {
        byte[] badBegin = frame(65, 0, 0, new byte[] { 0 });
        // Breaks the first byte of the 0xBBBB start tag.
        badBegin[0] = 0x12;
        assertNull(readPackage(badBegin));

        byte[] badEnd = frame(65, 0, 0, new byte[] { 0 });
        badEnd[badEnd.length - 1] = 0;
        assertNull(readPackage(badEnd));
    }

    @Test
    public void readPackageReportsErrorFramesAndBadLengths() throws Exception {
        // 0xCCCC, a flags byte, 0xEEEE: the server's error signal carries its code.
        try {
            readPackage(new byte[] { (byte) 0xCC, (byte) 0xCC, 5, (byte) 0xEE, (byte) 0xEE });
            fail();
        } catch (IOException e) {
            assertEquals("5", e.getMessage());
        }
        try {
            // The length 7 is below the 15 bytes that the tags and header alone take, and it is
            // reported as code 99.
            readPackage(new byte[] { (byte) 0xBB, (byte) 0xBB, 0, 0, 0, 7 });
            fail();
        } catch (IOException e) {
            assertEquals("99", e.getMessage());
        }
    }

    @Test
    public void decoderRejectsShortBuffers() throws Exception {
        byte[] data = frame(23, 0, 0, new byte[] { 0, 0, 0, 9, 0, 0, 0, 12 });
        PacketDecoder decoder = new PacketDecoder();
        try {
            // The header runs tag 0-1, length 2-5, type 6-7, id 8-11, flags 12. A 12-byte limit
            // ends before the flags byte, yet the type has already been read.
            decoder.decode(data, 12, 0);
            fail();
        } catch (GameException e) {
            assertEquals(23, decoder.type);
        }
        // The body is cut after the monster id, so the player id does not fit.
        try {
            // The body starts at 13, so the monster id fills 13-16. A 17-byte limit ends there,
            // which leaves no room for the player id.
            decoder.decode(data, 17, 0);
            fail();
        } catch (GameException e) {
            assertNull(decoder.values.get("playerID"));
        }
    }
}
