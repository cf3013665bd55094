/*
 * Holds one record's id, tag, name, value, level and extra text, with no behaviour.
 */
package unnamed;

public final class ServerRecord
{
	public int	   recordId;
	public String  recordTag;
	public String  recordName;
	public String  recordValue;
	public int	   recordLevel;
	public String  recordExtra;

	public ServerRecord()
	{
	}
}
