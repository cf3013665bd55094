package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * Reads a small .pak, written by the test next to the test classes, through GameDataTable.load
 * and FixedSizeBox. Images stay undecoded (mode 0), so no device is needed.
 */
public class GameDataTableTest {

    private static byte[] pak() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        out.write(new byte[] { 0, 0, 0 });
        out.writeByte(1); // the kind byte (getType)
        out.write(new byte[] { 0, 0 });
        out.writeUTF("");
        out.writeByte(0);
        out.writeByte(5); // tables 0..4
        out.writeShort(1); // table 0: one image of 4 bytes
        out.writeShort(4);
        out.write(new byte[] { 9, 8, 7, 6 });
        out.writeShort(2); // table 1: a 3x4 sprite cut at (1,2) from image 0, and an empty item
        out.writeInt(0 << 24 | 1 << 12 | 2);
        out.writeInt(0 << 22 | 3 << 11 | 4);
        out.writeInt(-1);
        out.writeInt(-1);
        out.writeShort(1); // table 2: a layer with flags 7 and item 0 at (5, -6)
        out.writeByte(7);
        out.writeShort(1);
        out.writeInt((5 + 1024) << 21 | (-6 + 1024) << 10 | 0);
        out.writeByte(0);
        out.writeShort(1); // table 3: one step of 2 ticks showing layer 0
        out.writeShort(1);
        out.writeShort(2 << 10 | 0);
        out.writeShort(1); // table 4: a sprite with action 0
        out.writeShort(1);
        out.writeShort(0);
        return bytes.toByteArray();
    }

    @Test
    public void readsTablesAndIndexedSpriteItems() throws Exception {
        File dir = new File(GameDataTableTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File file = new File(dir, "h4_test.pak");
        FileOutputStream out = new FileOutputStream(file);
        out.write(pak());
        out.close();
        try {
            GameDataTable table = GameDataTable.load("/h4_test.pak", false);
            table.reload();
            assertEquals(1, table.getType());

            SpriteItem item = table.getItem(0, 0);
            assertEquals(3, item.getWidth());
            assertEquals(4, item.getHeight());
            assertNull(table.getItem(0, 1).sprite);

            TileLayer layer = (TileLayer) table.getEntry(2, 0);
            assertSame(item, layer.children[0]);
            assertEquals(5, layer.getOffsets()[0][0]);
            assertEquals(-6, layer.getOffsets()[0][1]);
            assertEquals(7, layer.flags);

            ActionSprite sprite = (ActionSprite) table.getEntry(4, 0);
            assertSame(layer, sprite.getFrame(0, 0));
            assertEquals(2, ((FrameResource) sprite.children[0]).data[0]);

            ImageResFile image = (ImageResFile) table.getEntry(0, 0);
            assertFalse(image.hasData());
            table.loadChunks(sprite);
            assertTrue(image.hasData());
        } finally {
            file.delete();
        }
    }

    @Test
    public void missingPakGivesNull() {
        assertNull(GameDataTable.load("/h4_missing.pak", false));
    }
}
