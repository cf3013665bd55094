/*
 * Keeps the friend and blacklist vectors in step with server responses. onNotify turns UI actions
 * into outgoing requests. handlePacket decodes each response with PacketDecoder and, when its
 * flags byte is 0, adds, removes or replaces contacts and shows the server's message. Each list
 * change goes through sortContacts and then sends command 6202 for friends or 6201 for the
 * blacklist. The response IDs are written in hex and equal the request numbers in decimal: 0x015F
 * is 351 and 0x0164 is 356.
 */
package unnamed;

import java.util.Vector;

/**
 * 社交关系管理器类
 * 管理玩家的好友列表和黑名单关系，处理好友添加、删除、黑名单操作等功能
 * 继承自PacketHandler3，用于处理网络数据包和通知事件
 */
public final class SocialManager extends PacketHandler3 {
    /**
     * 好友列表向量
     * 存储当前玩家的所有好友联系人信息
     */
    private Vector friends = new Vector();

    /**
     * 黑名单向量
     * 存储当前玩家的所有黑名单联系人信息
     */
    private Vector blacklist = new Vector();

    /**
     * 主游戏屏幕实例
     * 用于显示消息提示
     */
    private MmoGameScreen tips = MmoGameScreen.getInstance();

    /**
     * Static, so shared by all instances; setContactState stores here the last contact it marked
     * offline.
     */
    public static ContactInfo selected = null;

    /**
     * 处理网络数据包
     * 根据数据包命令ID处理不同的社交关系操作
     *
     * @param nCmdId 数据包命令ID
     * @param data   数据包数据内容
     * @return 如果数据包已处理返回true，否则返回false
     */
    public final boolean handlePacket(int nCmdId, byte[] data) {
        // A non-zero flags byte still counts as handled: the packet is consumed and no list
        // changes.
        boolean nResult = false;

        switch (nCmdId) {
            case 0x015F:// 添加好友响应
                PacketDecoder decoder = new PacketDecoder();
                decoder.decode(data, data.length, 0);
                byte dresult = decoder.flags;
                if (dresult == 0) {
                    System.out.println("******************* SocialRelationManager 添加好友成功*********************");

                    // Adds the contact to friends. When mustRemoveFromBlackBook is 0, the same id
                    // is also dropped from the blacklist, so this path sends a 6202 and, if that
                    // id was blacklisted, a 6201.
                    addFriend((ContactInfo) decoder.values.get("contact"));
                    tips.showMessage(6, (String) decoder.values.get("msg"));
                    int mustRemoveFromBlackBook = ((Integer) decoder.values.get("mustRemoveFromBlackBook")).intValue();
                    if (mustRemoveFromBlackBook == 0) {
                        removeBlacklist(((ContactInfo) decoder.values.get("contact")).id);
                    }
                }
                nResult = true;
                break;
            // Same handling as 0x015F; only the logging differs.
            case 0x0161:// 通过名字添加好友响应
                System.out.println("************* 天使好友通过名字*************");
                decoder = new PacketDecoder();
                decoder.decode(data, data.length, 0);
                dresult = decoder.flags;
                if (dresult == 0) {
                    addFriend((ContactInfo) decoder.values.get("contact"));
                    tips.showMessage(6, (String) decoder.values.get("msg"));
                    int mustRemoveFromBlackBook = ((Integer) decoder.values.get("mustRemoveFromBlackBook")).intValue();
                    if (mustRemoveFromBlackBook == 0) {
                        removeBlacklist(((ContactInfo) decoder.values.get("contact")).id);
                    }
                }
                nResult = true;
                break;

            case 0x0163:// 删除好友
                decoder = new PacketDecoder();
                decoder.decode(data, data.length, 0);
                dresult = decoder.flags;
                if (dresult == 0) {
                    removeFriend(((Integer) decoder.values.get("otherID")).intValue());
                    tips.showMessage(6, (String) decoder.values.get("msg"));
                }
                nResult = true;
                break;

            case 0x0164:// 读取好友列表响应
                decoder = new PacketDecoder();
                decoder.decode(data, data.length, 0);
                dresult = decoder.flags;
                if (dresult == 0) {
                    if (decoder.values.get("vector") != null) {
                        // Replaces the whole friend list with the decoded vector. A missing vector
                        // keeps the current list and sends no notification.
                        friends = (Vector) decoder.values.get("vector");
                        System.out.println("*********好友列表长度********" + friends.size());
                        sortContacts(friends, 0);
                        System.out.println("*********好友列表长度********" + friends.size());
                        PacketHandler3.sendCommand(6202, (byte) 0);
                    }
                }
                nResult = true;
                break;

            case 0x0166:// 删除黑名单
                decoder = new PacketDecoder();
                decoder.decode(data, data.length, 0);
                dresult = decoder.flags;
                if (dresult == 0) {
                    System.out.println("**********删除黑名单************");
                    removeBlacklist(((Integer) decoder.values.get("otherID")).intValue());
                    tips.showMessage(6, (String) decoder.values.get("msg"));
                }
                nResult = true;
                break;

            case 0x0167:// 添加黑名单响应
                decoder = new PacketDecoder();
                decoder.decode(data, data.length, 0);
                dresult = decoder.flags;
                if (dresult == 0) {
                    System.out.println("*********  添加黑名单成功  **********");
                    addBlacklist((ContactInfo) decoder.values.get("contact"));
                    tips.showMessage(6, (String) decoder.values.get("msg"));
                    // Mirror of the friend case: when mustRemoveFromFriend is 0, the contact is
                    // also taken off the friend list.
                    int mustRemoveFromFriend = ((Integer) decoder.values.get("mustRemoveFromFriend")).intValue();
                    if (mustRemoveFromFriend == 0) {
                        removeFriend(((ContactInfo) decoder.values.get("contact")).id);
                    }
                }
                nResult = true;
                break;


            // Handled the same way as 0x0167.
            case 0x0168:// 添加黑名单
                decoder = new PacketDecoder();
                decoder.decode(data, data.length, 0);
                dresult = decoder.flags;
                if (dresult == 0) {
                    addBlacklist((ContactInfo) decoder.values.get("contact"));
                    tips.showMessage(6, (String) decoder.values.get("msg"));
                    int mustRemoveFromFriend = ((Integer) decoder.values.get("mustRemoveFromFriend")).intValue();
                    if (mustRemoveFromFriend == 0) {
                        removeFriend(((ContactInfo) decoder.values.get("contact")).id);
                    }
                }
                nResult = true;
                break;

            case 0x0169:// 读取黑名单响应
                decoder = new PacketDecoder();
                decoder.decode(data, data.length, 0);
                dresult = decoder.flags;
                if (dresult == 0) {
                    if (decoder.values.get("vector") != null) {
                        // Blacklist counterpart of 0x0164, notifying with 6201.
                        blacklist = (Vector) decoder.values.get("vector");
                        sortContacts(blacklist, 1);
                        PacketHandler3.sendCommand(6201, (byte) 0);
                    }
                }
                nResult = true;
                break;

            case 0x016B:// 发送聊天信息返回结果
                decoder = new PacketDecoder();
                decoder.decode(data, data.length, 0);
                dresult = decoder.flags;
                if (dresult == 0) {
                    // Shows resultMsg instead of msg and changes no list.
                    tips.showMessage(6, (String) decoder.values.get("resultMsg"));
                }
                nResult = true;
                break;
            // Acknowledged with no action.
            case 0x016D:
                nResult = true;
                break;
            case 0x016E:// 对方不在线通知
                System.out.println("*************  对方不在线通知 ***********");
                // Unlike the other cases, there is no flags check, and nResult stays false, so
                // this packet is reported as not handled after the contact is marked offline.
                decoder = new PacketDecoder();
                decoder.decode(data, data.length, 0);
                tips.showMessage(6, (String) decoder.values.get("resultMsg"));

                int otherID = ((Integer) decoder.values.get("otherCid")).intValue();
                int type = ((Integer) decoder.values.get("type")).intValue();

                System.out.println("*************  对方不在线通知ID" + otherID + " ***********");
                System.out.println("*************  对方不在线通知type" + type + " ***********");
                // Here type 1 selects the friend list and type 0 the blacklist, the reverse of
                // sortContacts' type codes.
                setContactState(otherID, type);

                break;
        }
        return nResult;
    }

    /**
     * 处理网络通知事件
     * 根据不同的操作类型向服务器发送相应的请求数据包
     *
     * @param key 操作类型标识
     * @param i   整数参数
     * @param s   字符串参数
     */
    public final void onNotify(final int key, final int i, final String s) {
        System.out.println("************ SocialRelationManager actNotify **********" + key);
        String operatorName = s;
        // Keys 0, 2, 4, 5, 8 and 9 send a request with the id in i, keys 1 and 6 send the name in
        // s, and keys 3 and 7 fetch whole lists; any other key sends nothing.
        switch (key) {
            case 0:
                // 通过Cid加好友
                int operatorCid = i;
                PacketHandler.sendRequest351(operatorCid);
                break;
            case 1:
                // 通过nickname加好友
                operatorName = s;
                PacketHandler.sendNickName353(operatorName);
                break;
            case 2:
                // 删除联系人好友
                operatorCid = i;
                PacketHandler.sendRequest355(operatorCid);
                break;
            case 3:
                // 读取好友列表
                PacketHandler.sendRequest356();
                break;
            case 4:
                // 删除黑名单好友
                operatorCid = i;
                PacketHandler.sendRequest358(operatorCid);
                break;
            case 5:
                // 通过Cid加黑名单好友
                operatorCid = i;
                PacketHandler.sendRequest359(operatorCid);
                break;
            case 6:
                // 通过nickname加黑名单好友
                operatorName = s;
                PacketHandler.sendNickName360(operatorName);
                break;
            case 7:
                // 读取黑名单列表
                PacketHandler.sendRequest361();
                break;
            case 8:
                // 发送聊天信息
                operatorCid = i;
                PacketHandler.sendRequest363(operatorCid);
                break;
            case 9:
                operatorCid = i;
                PacketHandler.sendRequest365(operatorCid);
                break;
        }

    }

    /**
     * 联系人排序方法
     * 按在线状态对联系人列表进行排序，在线联系人排在前面
     *
     * @param contacts 联系人向量列表
     * @param type     联系人类型（0为好友，1为黑名单）
     */
    private void sortContacts(Vector contacts, int type) {
        // A list of zero or one contact is left as it is and not replaced.
        if (contacts == null || contacts.size() <= 1)
            return;

        // Builds a new Vector instead of reordering in place: status 0 contacts come first, then
        // status -1, each group keeping its order, so statuses [-1, 0, 0, -1] for A, B, C, D
        // become B, C, A, D. A contact with any other status is not copied into the result.
        Vector sorted = new Vector();
        ContactInfo contact;
        int i;

        // 首先添加在线联系人（状态为0）
        for (i = 0; i < contacts.size(); ++i) {
            contact = (ContactInfo) contacts.elementAt(i);
            if (contact.status == 0)
                sorted.addElement(contact);
        }

        // 然后添加离线联系人（状态为-1）
        for (i = 0; i < contacts.size(); ++i) {
            contact = (ContactInfo) contacts.elementAt(i);
            if (contact.status == -1)
                sorted.addElement(contact);
        }

        // 根据类型更新相应的联系人列表
        if (type == 0) {
            friends = sorted;
        } else {
            blacklist = sorted;
        }
    }

    /**
     * 添加好友到列表
     *
     * @param friend 要添加的好友联系人信息
     */
    private void addFriend(ContactInfo friend) {
        if (friends == null)
            return;

        // Appends without checking for an entry with the same id, so a repeated add response
        // leaves two copies.
        friends.addElement(friend);
        sortContacts(friends, 0);
        // 发送好友列表更新通知
        PacketHandler3.sendCommand(6202, (byte) 0);
    }

    /**
     * 添加联系人到黑名单
     *
     * @param contact 要添加到黑名单的联系人信息
     */
    private void addBlacklist(ContactInfo contact) {
        if (blacklist == null)
            return;

        blacklist.addElement(contact);
        sortContacts(blacklist, 1);
        // 发送黑名单更新通知
        PacketHandler3.sendCommand(6201, (byte) 0);
    }

    /**
     * 从好友列表中删除指定ID的好友
     *
     * @param contactId 要删除的好友ID
     */
    private void removeFriend(int contactId) {
        // An empty list returns at once and sends no notification.
        if (friends == null || friends.size() <= 0)
            return;

        // 查找并删除指定ID的好友
        for (int i = 0; i < friends.size(); ++i) {
            ContactInfo contact = (ContactInfo) friends.elementAt(i);
            if (contact.id == contactId) {
                friends.removeElementAt(i);
                sortContacts(friends, 0);
                // 发送好友列表更新通知
                PacketHandler3.sendCommand(6202, (byte) 0);
                return;
            }
        }
    }

    /**
     * 从黑名单中删除指定ID的联系人
     *
     * @param contactId 要删除的联系人ID
     */
    private void removeBlacklist(int contactId) {
        if (blacklist == null || blacklist.size() <= 0)
            return;

        // 查找并删除指定ID的黑名单联系人
        for (int i = 0; i < blacklist.size(); ++i) {
            ContactInfo contact = (ContactInfo) blacklist.elementAt(i);
            if (contact.id == contactId) {
                blacklist.removeElementAt(i);
                sortContacts(blacklist, 1);
                // 发送黑名单更新通知
                PacketHandler3.sendCommand(6201, (byte) 0);
                return;
            }
        }
    }

    /**
     * 设置联系人状态
     * 将指定联系人标记为离线
     *
     * @param id   联系人ID
     * @param type 联系人类型（0为黑名单，1为好友）
     */
    private void setContactState(int id, int type) {
        // For each matching id, sets status to -1 so sortContacts places it after online contacts,
        // records it in selected, then re-sorts and notifies.
        if (type == 0) {
            // 处理黑名单中的联系人状态
            if (blacklist == null)
                return;

            for (int i = 0; i < blacklist.size(); i++) {
                ContactInfo contact = (ContactInfo) blacklist.elementAt(i);
                if (contact.id == id) {// 找到联系人ID并修改状态
                    selected = contact;
                    contact.status = -1;
                    // 重新排序并发送更新通知
                    sortContacts(blacklist, 1);
                    PacketHandler3.sendCommand(6201, (byte) 0);
                }
            }
        } else if (type == 1) {
            // 处理好友列表中的联系人状态
            if (friends == null)
                return;

            for (int i = 0; i < friends.size(); i++) {
                ContactInfo contact = (ContactInfo) friends.elementAt(i);
                if (contact.id == id) {
                    // 找到联系人ID并修改状态
                    selected=contact;
                    contact.status = -1;
                    // 重新排序并发送更新通知
                    sortContacts(friends, 0);
                    PacketHandler3.sendCommand(6202, (byte) 0);
                }
            }
        }

    }

    /**
     * 获取好友列表
     *
     * @return 好友列表向量
     */
    public final Vector getFriends() {
        // Returns the live Vector. sortContacts replaces it whenever the list holds two or more
        // contacts, so a reference kept by a caller can go stale after the next update.
        return friends;
    }

    /**
     * 获取黑名单列表
     *
     * @return 黑名单列表向量
     */
    public final Vector getBlacklist() {
        return blacklist;
    }
}
