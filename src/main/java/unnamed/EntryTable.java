/*
 * Reads a count-prefixed table from a stream, keeping one EmptyStub per entry while each entry's
 * five ints are read and discarded; clear drops the array.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class EntryTable
{
	private EmptyStub[] entries;

	public final void clear()
	{
		if (this.entries != null)
		{
			for (int i = 0; i < this.entries.length; i++)
			{
				this.entries[i] = null;
			}
			this.entries = null;
			return;
		}
	}

	public final void read(DataInputStream dataIn) throws IOException
	{
		this.entries = null;
		int count;
		// A count of zero or less leaves entries null; count 2 consumes 4 + 2 × 20 = 44 bytes.
		if ((count = dataIn.readInt()) > 0)
		{
			this.entries = new EmptyStub[count];
			for (int i = 0; i < count; i++)
			{
				this.entries[i] = new EmptyStub();
				EmptyStub entry = this.entries[i];
				DataInputStream reader = dataIn;
				EmptyStub self = entry;
				reader.readInt();
				reader.readInt();
				reader.readInt();
				reader.readInt();
				reader.readInt();
			}
			return;
		}
	}
}
