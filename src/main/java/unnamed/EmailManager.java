/*
 * Keeps the client's system-mail and player-mail lists in step with the server. handlePacket
 * routes mail replies to decoders that replace, re-sort or update the two Vectors. Each decoder
 * then raises UI command 6301 for system mail or 6305 for player mail, and shows any server "msg".
 * onActNotify goes the other way: it turns UI actions into outgoing mail requests. Each reply's
 * sendType or type is 0 for system mail and 2 for player mail. currentMail holds the last mail
 * read in full.
 */
package unnamed;

import java.util.Vector;

public final class EmailManager extends PacketHandler3 {

    /**
     * Mail entries with sendType 0, as EmailInfo. The list is replaced whole by list replies and
     * re-sorted into a new Vector, so callers should re-read it through the getter rather than
     * keep a reference.
     */
    private Vector systemMails;
    /**
     * Same as systemMails but for sendType 2.
     */
    private Vector playerMails;
    /**
     * Detail of the last mail opened, filled by handleMailByProtoId. It is reused, not replaced,
     * on each read.
     */
    private ServerRecord currentMail;
    private MmoGameScreen mmoGameScreen;

    public EmailManager() {
        // 初始化容器
        systemMails = new Vector();
        playerMails = new Vector();
        mmoGameScreen = MmoGameScreen.getInstance();
        currentMail = new ServerRecord();
    }

    /**
     * Returns true for the six mail commands it decodes and false otherwise, so the caller can
     * offer other commands to other handlers.
     */
    public final boolean handlePacket(int cmd, byte[] data) {
        final byte[] finalData = data;
        switch (cmd) {
            case 456:
                this.handleMailTypeList(finalData);
                return true;

            case 458:
                this.handleMailGetByType(finalData);
                return true;

            case 457:
                this.handleMailByProtoId(finalData);
                return true;

            case 451:
                this.handleMailMessage(finalData);
                return true;

            case 454:
                this.handleMailDeleteGoods(finalData);
                return true;

            case 455:
                this.handleMailDelete(finalData);
                return true;

            default:
                return false;
        }
    }

    /**
     * paramInt1 selects the action. For read (1), fetch (2) and return (4), paramInt2 is the mail
     * type and paramInt3 the mail id. Delete (3 and 7) passes paramInt3 and paramInt4 on
     * unchanged. Cases 5 and 6 request the full system (0) or player (2) list. Any other action is
     * ignored.
     */
    public final void onActNotify(int paramInt1, int paramInt2, int paramInt3, int paramInt4, ServerRecord paramServerRecord) {
        System.out.println("************ emailManager actNotify **********" + paramInt1);
        switch (paramInt1) {
            case 0:
                ServerRecord localServerRecord1 = paramServerRecord;
                System.out.println("  emailmanager   发送那个邮件啊啊啊");
                PacketHandler.sendMail(localServerRecord1);

                return;
            case 7:
            case 3:
                PacketHandler.sendMailDelete(paramInt3, paramInt4);
                return;
            case 5:
                int sendType = 0;
                PacketHandler.sendMailType(sendType);
                return;
            case 6:
                sendType = 2;
                PacketHandler.sendMailType(sendType);
                return;
            case 1:
                int id2 = paramInt3;
                int sendType2 = paramInt2;
                PacketHandler.sendMailRead(sendType2, id2);
                return;
            case 2:
                int id3 = paramInt3;
                int sendType3 = paramInt2;
                PacketHandler.sendMailFetch(sendType3, id3);
                return;
            case 4:
                int id4 = paramInt3;
                int sendType4 = paramInt2;
                PacketHandler.sendMailReturn(sendType4, id4);
                return;
        }
    }

    /**
     * On success (flags 0), removes the mail from the list named by sendType and refreshes that
     * list's view. Types other than 0 and 2 change nothing. The server msg is shown whatever the
     * outcome.
     */
    private void handleMailDeleteGoods(byte[] data) {
        PacketDecoder decoder = new PacketDecoder();
        decoder.decode(data, data.length, 0);
        String str;

        byte errCode = decoder.flags;
        if (errCode == 0) {
            int id = ((Integer) decoder.values.get("emailId")).intValue();
            int sendType = ((Integer) decoder.values.get("sendType")).intValue();
            switch (sendType) {
                case 0:
                    removeMailById(id, systemMails);
                    sendCommand(6301, (byte) 0);
                    break;
                case 2:
                    removeMailById(id, playerMails);
                    sendCommand(6305, (byte) 0);
                    break;
                default:
                    break;
            }
        }
        if ((str = (String) decoder.values.get("msg")) != null && str.length() > 0) {
            mmoGameScreen.showMessage(6, str);
        }
    }

    /**
     * Only relays the server's message. Nothing in the mail lists changes.
     */
    private void handleMailMessage(byte[] data) {
        PacketDecoder decoder = new PacketDecoder();
        decoder.decode(data, data.length, 0);

        String msg = null;
        if ((msg = (String) decoder.values.get("msg")) != null && msg.length() > 0) {
            mmoGameScreen.showMessage(6, msg);
        }
    }

    /**
     * Unlike handleMailDeleteGoods, this keeps the entry and sets its isDeleted to 0. It does not
     * check flags, so sendType and emailId are read even on failure. The message is shown before
     * they are read.
     */
    private void handleMailDelete(byte[] data) {
        PacketDecoder decoder = new PacketDecoder();
        decoder.decode(data, data.length, 0);
        String msg;

        if ((msg = (String) decoder.values.get("msg")) != null && msg.length() > 0) {
            mmoGameScreen.showMessage(6, msg);
        }

        int sendType = ((Integer) decoder.values.get("sendType")).intValue();
        int id = ((Integer) decoder.values.get("emailId")).intValue();
        switch (sendType) {
            case 0:
                for (int i = 0; i < systemMails.size(); i++) {
                    EmailInfo emailInfo = (EmailInfo) systemMails.elementAt(i);
                    if (emailInfo.id == id) {
                        emailInfo.isDeleted = 0;

                        break;
                    }

                }

                sendCommand(6301, (byte) 0);

                break;
            case 2:
                for (int i = 0; i < playerMails.size(); i++) {
                    EmailInfo emailInfo = (EmailInfo) playerMails.elementAt(i);
                    if (emailInfo.id == id) {
                        emailInfo.isDeleted = 0;

                        break;
                    }

                }

                sendCommand(6305, (byte) 0);

                break;
            default:
                break;
        }
    }

    /**
     * On success, copies the full mail into currentMail. It then clears isLocked on the matching
     * list entry and re-sorts that list, so the mail just read moves behind all entries still at
     * 1.
     */
    private void handleMailByProtoId(byte[] data) {
        PacketDecoder decoder = new PacketDecoder();
        decoder.decode(data, data.length, 0);
        byte errCode = decoder.flags;

        if (errCode == 0) {
            if (currentMail == null) {
                currentMail = new ServerRecord();
            }

            currentMail.recordExtra = ((String) decoder.values.get("content"));
            currentMail.recordId = ((Integer) decoder.values.get("emailId")).intValue();
            currentMail.recordName = ((String) decoder.values.get("nickName"));
            currentMail.recordLevel = ((Integer) decoder.values.get("outTime")).intValue();
            currentMail.recordValue = ((String) decoder.values.get("title"));
            currentMail.recordTag = ((String) decoder.values.get("sendTime"));

            int emailType = ((Integer) decoder.values.get("sendType")).intValue();
            switch (emailType) {
                case 0:
                    for (int i = 0; i < systemMails.size(); i++) {
                        EmailInfo emailInfo = (EmailInfo) systemMails.elementAt(i);
                        if (emailInfo.id == currentMail.recordId) {
                            emailInfo.isLocked = 0;

                            break;
                        }

                    }

                    sortMails(emailType);

                    sendCommand(6301, (byte) 0);

                    break;
                case 2:
                    for (int i = 0; i < playerMails.size(); i++) {
                        EmailInfo emailInfo = (EmailInfo) playerMails.elementAt(i);
                        if (emailInfo.id == currentMail.recordId) {
                            emailInfo.isLocked = 0;

                            break;
                        }

                    }

                    sortMails(emailType);

                    sendCommand(6305, (byte) 0);

                    break;
                default:
                    break;
            }
        }

        // Sent even when flags is non-zero, so the detail view is told to refresh after every
        // reply.
        sendCommand(6302, (byte) 0);
    }

    /**
     * Replaces the whole list for the given type and sorts it. A null vector or a failure flag
     * leaves the old list as it was, and no message is shown here.
     */
    private void handleMailGetByType(byte[] data) {
        PacketDecoder decoder = new PacketDecoder();
        decoder.decode(data, data.length, 0);

        byte errCode = decoder.flags;
        if (errCode == 0) {
            System.out.println("*********  handle 获取邮件列表协议  **********");
            int type = ((Integer) decoder.values.get("type")).intValue();
            Vector vec = (Vector) decoder.values.get("vector");
            if (vec != null) {
                switch (type) {
                    case 0:
                        systemMails = vec;

                        sortMails(type);
                        sendCommand(6301, (byte) 0);

                        break;
                    case 2:
                        playerMails = vec;

                        sortMails(type);

                        sendCommand(6305, (byte) 0);

                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Like handleMailGetByType but without sorting. A null vector returns at once, which also
     * skips showing msg. Flags other than 0 still show msg.
     */
    private void handleMailTypeList(byte[] data) {
        PacketDecoder decoder = new PacketDecoder();
        decoder.decode(data, data.length, 0);
        Vector vec = null;

        byte errCode = decoder.flags;
        if (errCode == 0) {
            int type = ((Integer) decoder.values.get("type")).intValue();
            if ((vec = (Vector) decoder.values.get("vector")) == null) {
                System.out.println("handle_EmailClear 系统邮件 v==null" + type);
                return;
            }
            System.out.println("handle_EmailClear 系统邮件 v!=null" + type);

            switch (type) {
                case 0:
                    systemMails = vec;
                    sendCommand(6301, (byte) 0);
                    System.out.println("handle_EmailClear 系统邮件" + vec.size());
                    break;
                case 2:
                    playerMails = vec;

                    sendCommand(6305, (byte) 0);

                    System.out.println("handle_EmailClear 玩家邮件" + vec.size());
                    break;
                default:
                    break;
            }
        }

        String msg;
        if ((msg = (String) decoder.values.get("msg")) != null && msg.length() > 0) {
            mmoGameScreen.showMessage(6, msg);
        }
    }

    /**
     * Removes only the first entry with the given id. A null list or an id that is not found is a
     * no-op.
     */
    private static void removeMailById(int paramInt, Vector paramVector) {
        int i = 0;
        if (paramVector == null) {
            return;
        }
        EmailInfo localEmailInfo1 = new EmailInfo();
        i = 0;
        while (i < paramVector.size()) {
            if ((localEmailInfo1 = (EmailInfo) paramVector.elementAt(i)).id == paramInt) {
                paramVector.removeElement(localEmailInfo1);
                return;
            }
            i++;
        }
    }

    /**
     * Rebuilds the list in two passes: first every entry with isLocked 1, then every entry with
     * isLocked 0, each keeping its order. Example: [A:0, B:1, C:0, D:1] becomes [B, D, A, C].
     * Entries with any other isLocked value are not copied into the new list. An empty or null
     * list is left untouched.
     */
    private void sortMails(int mailType) {
        Vector sortedVec = new Vector();
        EmailInfo emailInfo = new EmailInfo();
        switch (mailType) {
            case 0:
                if (systemMails != null) {
                    if (systemMails.size() <= 0) {
                        break;
                    }
                    sortedVec = new Vector(systemMails.size());

                    for (int i = 0; i < systemMails.size(); i++) {
                        emailInfo = (EmailInfo) systemMails.elementAt(i);
                        if (emailInfo.isLocked == 1) {
                            sortedVec.addElement(emailInfo);
                        }

                    }
                    for (int i = 0; i < systemMails.size(); i++) {
                        emailInfo = (EmailInfo) systemMails.elementAt(i);
                        if (emailInfo.isLocked == 0) {
                            sortedVec.addElement(emailInfo);
                        }

                    }

                    systemMails = sortedVec;
                }

                break;
            // Type 1 has no list and is ignored.
            case 1:
                break;
            case 2:
                if (playerMails != null) {
                    if (playerMails.size() <= 0) {
                        break;
                    }

                    System.out.println(playerMails.size());
                    sortedVec = new Vector(playerMails.size());

                    for (int i = 0; i < playerMails.size(); i++) {
                        emailInfo = (EmailInfo) playerMails.elementAt(i);
                        if (emailInfo.isLocked == 1) {
                            sortedVec.addElement(emailInfo);
                        }

                    }
                    for (int i = 0; i < playerMails.size(); i++) {
                        emailInfo = (EmailInfo) playerMails.elementAt(i);
                        if (emailInfo.isLocked == 0) {
                            sortedVec.addElement(emailInfo);
                        }

                    }

                    playerMails = sortedVec;
                }

                break;
            default:
                break;
        }
    }

    /**
     * Returns the live Vector, not a copy, and it is replaced after the next list reply or sort.
     */
    public final Vector getSystemMails() {
        return systemMails;
    }

    public final Vector getPlayerMails() {
        return playerMails;
    }

    public final ServerRecord getCurrentMail() {
        return currentMail;
    }
}
