package unnamed;

/**
 * 服务器条目实体
 * 继承自BaseItem基础类
 */
public final class ServerEntry extends BaseItem {

	/**
	 * 角色名称
	 */
	public String roleName;

	public int slot;

	/**
	 * 主机名/服务器地址
	 */
	public String hostName;

	/**
	 * 服务器标识ID
	 */
	public int serverId;

	/**
	 * 构造函数
	 * 创建服务器条目实例并调用父类构造函数
	 *
	 * @param width 条目宽度
	 */
	public ServerEntry(int width) {
		// Every entry passes the width with fixed arguments 1 and 0 to BaseItem.
		super(width, 1, 0);
	}
}
