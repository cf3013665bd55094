/*
 * Holds two entry tables and two int states that readFrom loads from a stream, and frees the
 * tables in release. readFrom reads a fixed sequence and keeps only the two states and the tables,
 * so its read order must match the stream's layout exactly.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class UnitResource extends OptionBase {

    private int stateA;
    private int stateB;
    private EntryTable listA;
    private EntryTable listB;
    private static final int[] COPY_INDEX = new int[]{0, 1, 2};
    private static final String[] RES_LABEL = new String[]{"NPC", "\u89d2\u8272", "\u73a9\u5bb6"};
    private static final int[] CHARGE_INDEX = new int[]{0, 1};
    private static final String[] CHARGE_LABEL = new String[]{"\u654c\u4eba", "\u540c\u76df"};

    public void release() {
        if (listB != null) {
            listB.clear();
            listB = null;
        }

        if (listA != null) {
            listA.clear();
            listA = null;
        }

        super.release();
        System.out.println("UnitRes\u91ca\u653e\uff01");
    }

    public UnitResource() {
        stateA = 2;
        stateB = 3;
        stateA = 0;
        stateB = 0;
        listA = new EntryTable();
        listB = new EntryTable();
    }

    public void readFrom(DataInputStream in) throws IOException {
        // The first three ints, the string and the next int are read only to advance the stream.
        in.readInt();
        in.readInt();
        in.readInt();
        in.readUTF();
        in.readInt();
        stateA = in.readInt();
        stateB = in.readInt();
        // One int is skipped between the states and the tables, and one trailing byte is skipped
        // after them.
        in.readInt();
        listA.read(in);
        listB.read(in);
        in.readByte();
        System.out.println(new StringBuffer("UnitRes intput = ").append(stateA).append("|").append(stateB).toString());
    }
}
