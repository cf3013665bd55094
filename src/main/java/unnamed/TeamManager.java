/*
 * Client party state driven from two sides. handlePacket decodes team packets 301–317, updates the
 * in-team flag, member and applicant lists, inviter and leader flag, shows server messages, and
 * posts UI commands 6050–6055 through sendCommand. handleCommand turns UI commands 6000–6005 into
 * outgoing team requests. Shown messages follow one format: the first character must be a digit,
 * parsed as the message type, and the rest is the text. A GroupScreen panel is built anew on each
 * openPanel and is removed from its owner on disband or error.
 */
package unnamed;

import java.util.Vector;

public final class TeamManager extends PacketHandler3
{
    /**
     * Counts 0..20 while in a team and wraps to 0 after passing 20; it is not read anywhere else
     * in this class.
     */
    private int tickCount = 0;
    private boolean inTeam = false;
    /**
     * Set only by refreshMembers; each openPanel passes it to the new panel.
     */
    private boolean leader = false;
    private Vector applicants;
    /**
     * TeamPlayer entries, replaced whole by packets 304, 308, 310 and 315.
     */
    private Vector members;
    private String leaderName;
    private String errorMsg;
    /**
     * Cid from the last invitation (302); command 6003 replies to this cid.
     */
    private int inviterCid;

    private GroupScreen teamPanel;

    public TeamManager() {
        applicants = new Vector();
        members = new Vector();
    }

    /**
     * Returns true for every team packet it decodes, and false for 81, 82 and unknown ids.
     */
    public final boolean handlePacket(int packetId, byte[] data)
    {

        switch (packetId)
        {
            case 81:
            case 82:
                return false;

            // With flag −1 the message is shown without an empty check, so that path needs a
            // non-empty errorMsg. Other flags show it only when non-empty.
            case 301:
                PacketDecoder decoder301;
                (decoder301 = new PacketDecoder()).decode(data, data.length, 0);

                byte flag30x;
                if((flag30x = decoder301.flags) == -1) {
                    this.errorMsg = (String)decoder301.values.get("errorMsg");
                    MmoGameScreen.getInstance().showMessage(Integer.parseInt(String.valueOf(this.errorMsg.charAt(0))), this.errorMsg.substring(1));
                }
                else {
                    this.errorMsg = (String)decoder301.values.get("errorMsg");
                    if(this.errorMsg != null && this.errorMsg.length() > 0)
                        MmoGameScreen.getInstance().showMessage(Integer.parseInt(String.valueOf(this.errorMsg.charAt(0))), this.errorMsg.substring(1));
                }
                return true;

            // An invitation stores the inviter's nickname and cid and posts 6052. A flag other
            // than 0 is only logged.
            case 302:
                PacketDecoder decoder302;
                (decoder302 = new PacketDecoder()).decode(data, data.length, 0);

                if(decoder302.values == null) {
                    System.out.println("scTable 为空");
                }
                else {
                    byte flag302 = decoder302.flags;
                    if(flag302 == 0) {
                        this.leaderName = (String)decoder302.values.get("nickname");
                        this.inviterCid = (Integer)decoder302.values.get("inviteCid");
                        PacketHandler3.sendCommand(6052, (byte) 0);
                    }
                    else {
                        System.out.println("****  CTeamManager 邀请出错！ ****");
                    }
                }
                return true;

            // Both branches do the same thing: the message is shown when non-empty, whatever the
            // flag.
            case 303:
                PacketDecoder decoder303;
                (decoder303 = new PacketDecoder()).decode(data, data.length, 0);

                byte flag303;
                if((flag303 = decoder303.flags) == 0) {
                    this.errorMsg = (String)decoder303.values.get("errorMsg");
                    if(this.errorMsg != null && this.errorMsg.length() > 0)
                        MmoGameScreen.getInstance().showMessage(Integer.parseInt(String.valueOf(this.errorMsg.charAt(0))), this.errorMsg.substring(1));
                }
                else {
                    this.errorMsg = (String)decoder303.values.get("errorMsg");
                    if(this.errorMsg != null && this.errorMsg.length() > 0)
                        MmoGameScreen.getInstance().showMessage(Integer.parseInt(String.valueOf(this.errorMsg.charAt(0))), this.errorMsg.substring(1));
                }
                return true;

            // On flag 0 the text comes from "msg", not "errorMsg". The member list is replaced,
            // refreshed and marked as in team, and 6051 is posted. The size log needs "teamList"
            // to be present.
            case 304:
                PacketDecoder decoder304;
                (decoder304 = new PacketDecoder()).decode(data, data.length, 0);

                byte flag304;
                if((flag304 = decoder304.flags) == 0) {
                    this.errorMsg = (String)decoder304.values.get("msg");
                    if(this.errorMsg != null && this.errorMsg.length() > 0)
                        MmoGameScreen.getInstance().showMessage(Integer.parseInt(String.valueOf(this.errorMsg.charAt(0))), this.errorMsg.substring(1));
                    this.members = (Vector)decoder304.values.get("teamList");
                    System.out.println((new StringBuffer()).append("***************** CTeamManager handle_TeamUPAgreestNotify teamMemberList*****************").append(this.members.size()).toString());

                    this.refreshMembers();
                    this.inTeam = true;
                    PacketHandler3.sendCommand(6051, (byte) 0);
                }
                else {
                    System.out.println("****  CTeamManager 邀请不成功！ ****");
                }
                return true;

            // Flag −1 keeps the message unshown and posts 6050. Any other flag goes through
            // showError, which also leaves the team.
            case 305:
                PacketDecoder decoder305;
                (decoder305 = new PacketDecoder()).decode(data, data.length, 0);

                byte flag305;
                if((flag305 = decoder305.flags) == -1) {
                    this.errorMsg = (String)decoder305.values.get("errorMsg");
                    PacketHandler3.sendCommand(6050, (byte) 0);
                }
                else {
                    this.errorMsg = (String)decoder305.values.get("errorMsg");
                    this.showError(this.errorMsg);
                }
                return true;

            // Disband uses a fixed message of type 6, so the empty check always passes; the team
            // state and panel are cleared.
            case 307:
                PacketDecoder decoder307;
                (decoder307 = new PacketDecoder()).decode(data, data.length, 0);

                this.errorMsg = "6" + "队伍解散！";
                this.inTeam = false;
                this.members.removeAllElements();
                this.closePanel();
                if(this.errorMsg != null && this.errorMsg.length() > 0)
                    MmoGameScreen.getInstance().showMessage(Integer.parseInt(String.valueOf(this.errorMsg.charAt(0))), this.errorMsg.substring(1));
                return true;

            // Any non-negative flag refreshes the list, posts 6053 then 6051, and shows "msg".
            // Negative flags are ignored but still return true.
            case 308:
                PacketDecoder decoder308;
                (decoder308 = new PacketDecoder()).decode(data, data.length, 0);

                byte flag308;
                if((flag308 = decoder308.flags) >= 0) {
                    this.members = (Vector)decoder308.values.get("teamList");
                    System.out.println((new StringBuffer()).append("****************CTeamManager handle_TeamUpdateNotify teamMemberList****************").append(this.members.size()).toString());

                    this.refreshMembers();
                    PacketHandler3.sendCommand(6053, (byte) 0);
                    PacketHandler3.sendCommand(6051, (byte) 0);
                    this.errorMsg = (String)decoder308.values.get("msg");
                    if(this.errorMsg != null && this.errorMsg.length() > 0)
                        MmoGameScreen.getInstance().showMessage(Integer.parseInt(String.valueOf(this.errorMsg.charAt(0))), this.errorMsg.substring(1));
                    return true;
                }
                return true;

            // Here flag 0 ends the team through showError and −1 posts 6050; other flags do
            // nothing.
            case 309:
                PacketDecoder decoder309;
                (decoder309 = new PacketDecoder()).decode(data, data.length, 0);

                byte flag309;
                if((flag309 = decoder309.flags) == 0) {
                    this.errorMsg = (String)decoder309.values.get("errorMsg");
                    this.showError(this.errorMsg);
                }
                else if(flag309 == -1) {
                    this.errorMsg = (String)decoder309.values.get("errorMsg");
                    PacketHandler3.sendCommand(6050, (byte) 0);
                }
                return true;

            // Flag −1 posts 6050. Flag 0 shows the message, replaces and refreshes the list, then
            // posts 6053 and 6051. Other flags are ignored.
            case 310:
                PacketDecoder decoder310;
                (decoder310 = new PacketDecoder()).decode(data, data.length, 0);

                byte flag310;
                if((flag310 = decoder310.flags) == -1) {
                    this.errorMsg = (String)decoder310.values.get("errorMsg");
                    PacketHandler3.sendCommand(6050, (byte) 0);
                }
                else if(flag310 == 0) {
                    this.errorMsg = (String)decoder310.values.get("errorMsg");
                    if(this.errorMsg != null && this.errorMsg.length() > 0)
                        MmoGameScreen.getInstance().showMessage(Integer.parseInt(String.valueOf(this.errorMsg.charAt(0))), this.errorMsg.substring(1));
                    this.members = (Vector)decoder310.values.get("teamList");
                    System.out.println((new StringBuffer()).append("****************CTeamManager handle_TeamUpdateNotify teamMemberList****************").append(this.members.size()).toString());

                    this.refreshMembers();
                    PacketHandler3.sendCommand(6053, (byte) 0);
                    PacketHandler3.sendCommand(6051, (byte) 0);
                }
                return true;

            // The list is replaced only for flag 0 with a non-empty list. Otherwise the old
            // members stay and nothing is posted.
            case 315:
                PacketDecoder decoder315;
                (decoder315 = new PacketDecoder()).decode(data, data.length, 0);

                Vector v315;
                byte flag315;
                if((flag315 = decoder315.flags) == 0)
                    if((v315 = (Vector)decoder315.values.get("teamList")) != null && v315.size() > 0) {
                        this.members = v315;
                        this.refreshMembers();
                        PacketHandler3.sendCommand(6055, (byte) 0);
                        PacketHandler3.sendCommand(6051, (byte) 0);
                    }
                return true;

            // A successful reply stores the applicant list, which getApplicants exposes, and posts
            // 6054.
            case 317:
                PacketDecoder decoder317;
                (decoder317 = new PacketDecoder()).decode(data, data.length, 0);

                byte flag317;
                if((flag317 = decoder317.flags) == -1) {
                    this.errorMsg = (String)decoder317.values.get("errorMsg");
                    PacketHandler3.sendCommand(6050, (byte) 0);
                }
                else {
                    this.applicants = (Vector)decoder317.values.get("teamList");
                    PacketHandler3.sendCommand(6054, (byte) 0);
                }
                return true;

            default:
                return false;
        }
    }

    /**
     * Maps UI command ids to requests. Most send arg2 as the target; 6003 pairs the stored
     * inviterCid with arg3, and 6004 takes no argument. arg1 is not used, and unknown ids are
     * ignored.
     */
    public final void handleCommand(int cmdType, int arg1, int arg2, int arg3)
    {

        switch (cmdType)
        {
            case 6000:
                System.out.println("***********发送组队申请**********");
                PacketHandler.sendTeamCreate(0, arg2);
                return;

            case 6001: // 移交队长
                System.out.println("************** CTeammanager 移交队长sendmsg ***************");
                PacketHandler.sendTeamKickMember(arg2);
                return;

            case 6002: // 删除队员
                System.out.println("************** CTeammanager 删除队员sendmsg ***************");
                PacketHandler.sendTeamMember(arg2);
                return;

            case 6003:
                PacketHandler.sendTeamInvite(this.inviterCid, arg3);
                return;

            case 6004: // 离开队伍
                System.out.println("************** CTeammanager 离开队伍sendmsg ***************");
                PacketHandler.sendTeamLeave();
                return;

            case 6005:
                PacketHandler.sendTeamKick(arg2);
                return;
        }
    }

    /**
     * Always builds a new panel with the current leader flag and fills it with the current
     * members. The previous panel reference is simply replaced.
     */
    public final void openPanel(UiComponent parent)
    {
        if(teamPanel == null)
            teamPanel = new GroupScreen(parent, leader);
        else {
            teamPanel = null;
            teamPanel = new GroupScreen(parent, leader);
        }
        teamPanel.showMembers(members);
    }

    /**
     * The reference is kept after removal, so a later call removes the same panel again.
     */
    private void closePanel()
    {
        if(teamPanel != null)
            teamPanel.owner16.removeSubComponent(teamPanel);
    }

    /**
     * Shows the message when non-empty, then resets the team: not in team, members emptied, panel
     * removed.
     */
    private void showError(String msg)
    {
        errorMsg = msg;
        if(errorMsg != null && errorMsg.length() > 0)
            MmoGameScreen.getInstance().showMessage(Integer.parseInt(String.valueOf(errorMsg.charAt(0))), errorMsg.substring(1));
        inTeam = false;
        members.removeAllElements();
        closePanel();
    }

    public final void onIdle()
    {

        if(this.inTeam) {
            this.tickCount++;
            if(this.tickCount > 20)
                this.tickCount = 0;
        }
    }

    /**
     * Needs the hero to exist, and a non-empty list sets inTeam. The first member whose hp field
     * is 0 decides the leader flag: true if that member's id is the hero's role id, false
     * otherwise. If no member has hp 0, the flag is left unchanged. Example: members A (hp 50) and
     * B (hp 0), with the hero being B, set leader to true.
     */
    private void refreshMembers()
    {

        if(MmoGameScreen.getInstance().hero == null)
            return;
        if(this.members != null && this.members.size() > 0) {
            this.inTeam = true;
            int count = this.members.size();
            for(int i = 0; i < count; i++) {
                TeamPlayer tmp;
                if((tmp = (TeamPlayer)this.members.elementAt(i)).hp == 0) {
                    if(MmoGameScreen.getInstance().hero.getRoleId() == tmp.id) {
                        this.leader = true;
                        if(this.teamPanel != null)
                            return;
                    } else
                        this.leader = false;
                    return;
                }
            }

        }
    }

    public final boolean isInTeam()
    {
        return inTeam;
    }

    /**
     * These getters return the live Vector fields, so later packets replace or change what callers
     * see.
     */
    public final Vector getApplicants()
    {
        return applicants;
    }

    public final boolean isLeader()
    {
        return leader;
    }

    public final String getErrorMsg()
    {
        return errorMsg;
    }

    public final Vector getMembers()
    {
        return members;
    }

    public final String getLeaderName()
    {
        return leaderName;
    }
}
