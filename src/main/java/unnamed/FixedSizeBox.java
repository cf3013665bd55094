package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * A buff entry held by BuffList (id, icon item and light effect), and the static access to
 * resource files: .pak files from the jar or sent by the server, and RMS records.
 */
public class FixedSizeBox {
    /** Matched by BuffList.removeById. */
    public int entryId;
    /** Icon id shown in the buff bar (ItemSlot3). */
    public int itemId;
    /** Light effect played while the buff lasts. */
    public int effectId;

    public FixedSizeBox(int entryId, int itemId, int effectId) {
        this.entryId = entryId;
        this.itemId = itemId;
        this.effectId = effectId;
    }

    /**
     * A buff sent by the server: its type is the entry id and its value the icon id.
     */
    public FixedSizeBox(EffectInfo info) {
        this(info.effectType, info.effectValue, info.effectId);
    }

    /**
     * The whole resource as a fully read stream: from the jar, else from the data the server sent
     * in this session, else from the copy saved in RMS. Returns null when there is none, and then
     * asks the server for it once.
     */
    public static InputStream openStream(String name) {
        byte[] data = null;
        InputStream in = FixedSizeBox.class.getResourceAsStream(name);
        if (in != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                data = out.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        // The server's paks are asked for, cached and saved without the leading "/".
        String key = name.startsWith("/") ? name.substring(1) : name;
        if (data == null) {
            data = ResourceCache.getInstance().getData(key);
        }
        if (data == null) {
            byte[][] records = load(key);
            if (records != null && records.length > 0) {
                data = records[0];
            }
        }
        if (data == null) {
            ResourceCache cache = ResourceCache.getInstance();
            if (!cache.hasRequest(key)) {
                cache.addRequest(key);
            }
            return null;
        }
        return new ByteArrayInputStream(data);
    }

    /**
     * The image bytes of entries fileIds[i] of the pak's image table, in the order of fileIds
     * (null where the pak or the entry is missing). table is the table holding the images; it
     * is always the first one (0).
     */
    public static byte[][] readChunks(int[] fileIds, String pakName, int table) {
        byte[][] chunks = new byte[fileIds.length][];
        InputStream in = openStream(pakName);
        if (in == null) {
            return chunks;
        }

        DataInputStream data = new DataInputStream(in);
        try {
            // Header as GameDataTable.load and readFrom read it.
            data.readInt();
            data.skipBytes(3);
            data.readByte();
            data.skipBytes(2);
            data.readUTF();
            data.readByte();
            if (data.readByte() <= table) {
                return chunks;
            }

            short size = data.readShort();
            int i;
            for (i = 0; i < size; ++i) {
                int len = data.readUnsignedShort();
                if (len == 65535) {
                    len = data.readInt();
                }

                int j;
                boolean wanted = false;
                int first = 0;
                for (j = 0; j < fileIds.length; ++j) {
                    if (fileIds[j] == i) {
                        if (!wanted) {
                            chunks[j] = new byte[len];
                            data.readFully(chunks[j]);
                            wanted = true;
                            first = j;
                        } else {
                            chunks[j] = chunks[first];
                        }
                    }
                }

                if (!wanted) {
                    data.skipBytes(len);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                data.close();
            } catch (IOException e) {
            }
        }
        return chunks;
    }

    /**
     * The images of entries ids[i] of the pak's image table; null where one is missing.
     */
    public static Image[] loadImages(int[] ids, String pakName) {
        byte[][] chunks = readChunks(ids, pakName, 0);
        Image[] images = new Image[ids.length];
        int i;
        for (i = 0; i < ids.length; ++i) {
            if (chunks[i] != null) {
                images[i] = Image.createImage(chunks[i], 0, chunks[i].length);
            }
        }
        return images;
    }

    /**
     * Replaces the record store of this name with one record per element.
     */
    public static void save(String name, byte[][] records) {
        RecordStore store = null;
        try {
            try {
                RecordStore.deleteRecordStore(name);
            } catch (Exception e) {
            }

            store = RecordStore.openRecordStore(name, true);
            int i;
            for (i = 0; i < records.length; ++i) {
                int len = records[i] == null ? 0 : records[i].length;
                store.addRecord(records[i], 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The records of the store of this name in the order saved, or null when there is no store.
     */
    public static byte[][] load(String name) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, false);
            byte[][] records = new byte[store.getNumRecords()][];
            int i;
            for (i = 0; i < records.length; ++i) {
                records[i] = store.getRecord(i + 1);
            }
            return records;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
    }
}
