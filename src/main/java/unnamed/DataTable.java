/*
 * Reads a column-oriented table from a stream after the inherited node data. The stream gives a
 * column count and a row count, then for each column a name, a type string and one value per row.
 * Each row is stored in keys as an Object array indexed by column. Each column's name and type
 * pair is stored in values.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class DataTable extends DisplayNode {
	private Vector keys = new Vector();
	private Vector values = new Vector();

	public final void clearChildren() {
		if (this.values != null) {
			this.values.removeAllElements();
			this.values = null;
		}
		if (this.keys != null) {
			this.keys.removeAllElements();
			this.keys = null;
		}
		super.clearChildren();
	}

	public final void readFrom(DataInputStream in, int version) throws IOException {
		super.readFrom(in, version);
		// clearChildren sets both vectors to null, so readFrom must not run after it. Emptying the
		// vectors here makes a repeated read replace the table.
		this.values.removeAllElements();
		this.keys.removeAllElements();
		short columns = in.readShort();
		short rows = in.readShort();
		
		// All row arrays are created first because the values arrive column by column, and each
		// column fills one slot in every row.
		for (int r = 0; r < rows; r++) {
			Object[] rowArray = new Object[columns];
			this.keys.addElement(rowArray);
		}
		
		for (int i = 0; i < columns; i++) {
			Object[] columnInfo = new Object[]{in.readUTF(), in.readUTF()};
			this.values.addElement(columnInfo);
			String type = (String)columnInfo[1];
			
			for (int r = 0; r < rows; r++) {
				Object[] rowArray2 = (Object[])this.keys.elementAt(r);
				
				// A type string not matched below reads nothing for that column and leaves its
				// cells null.
				if ("String".equals(type)) {
					rowArray2[i] = in.readUTF();
				} else if ("byte".equals(type)) {
					rowArray2[i] = new Byte(in.readByte());
				} else if ("short".equals(type)) {
					rowArray2[i] = new Short(in.readShort());
				} else if ("int".equals(type)) {
					rowArray2[i] = new Integer(in.readInt());
				} else if ("boolean".equals(type)) {
					rowArray2[i] = new Boolean(in.readBoolean());
				}
			}
		}
	}
}
