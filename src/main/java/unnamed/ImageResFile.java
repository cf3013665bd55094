/*
 * Holds one image resource by id. The encoded bytes are read from a stream (version 1) or set
 * directly, and are decoded lazily into an Image on the first getImage call. The successful decode
 * drops the bytes and takes a reference itself. Callers balance addRef and releaseRef, and when
 * the count returns to zero clearChildren drops both the bytes and the image.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageResFile extends DisplayNode {

    private byte[] imageData;

    private Image image;
    
    private final int fileId;
    /** 引用计数 */
    private int refCount;

    public final void clearChildren() {
        this.image = null;
        this.imageData = null;
        super.clearChildren();
        System.out.println("ResFile释放!");
    }

    public ImageResFile(int fileId) {
        this.fileId = fileId;
        this.image = null;
    }

    public final int getFileId() {
        return this.fileId;
    }

    public final void setImageData(byte[] data) {
        this.imageData = data;
    }

    public final boolean hasData() {
        // true while either the undecoded bytes or the decoded image is held.
        if (this.imageData == null && this.image == null) {
            return false;
        }
        return true;
    }

    public final void addRef() {
        this.refCount++;
    }

    public final void releaseRef() {
        // A release with no outstanding reference is ignored, so the count never goes negative.
        if (this.refCount <= 0) {
            return;
        }
        this.refCount--;
        if (this.refCount == 0) {
            this.clearChildren();
            System.out.println("free fileID:" + this.fileId);
        }
    }

    public final Image getImage() {
        if (this.image == null && this.imageData != null) {
            try {
                // If decoding throws, imageData is not cleared, so the next call tries again and
                // this call returns null.
                this.image = Image.createImage(this.imageData, 0, this.imageData.length);
                this.imageData = null;
                this.image.getWidth();
                this.image.getHeight();
                // The decode holds a reference of its own, so the image survives until releaseRef
                // has been called once more than the callers' addRef calls.
                this.addRef();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return this.image;
    }

    public final void readFrom(DataInputStream stream, int version) throws IOException {
        super.readFrom(stream, version);
        if (version == 1) {
            this.imageData = (byte[]) GameDataTable.readArray(stream, 0, 3);
        } else {
            // Other versions skip the payload instead of keeping it. Its length is an unsigned
            // short, and 65535 marks a following int holding the real length.
            int n = stream.readUnsignedShort();
            if (n == 65535) {
                n = stream.readInt();
            }

            while (n > 0) {
                int skipped = (int) stream.skip((long)n);
                // skip may return zero without reaching the end. Reading one byte guarantees
                // progress, and throws EOFException if the stream really ended.
                if (skipped <= 0) {
                    stream.readByte();
                    skipped = 1;
                }
                n -= skipped;
            }
        }
    }
}
