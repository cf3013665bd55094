package unnamed;

/**
 * Joins the in-game packet handlers: it creates one team, friends, chat, mail, mount and
 * gathering manager, offers each packet to them (and to the NPC service handler) until one
 * takes it, gives them the per-frame call, and keeps the help text of packet-reported
 * "info" that the screens show on key 100.
 */
public final class ItemManager {
    private TeamManager teamManager;
    private SocialManager socialManager;
    private ChatManager chatManager;
    private EmailManager mailManager;
    private MountManager mountManager;
    private CollectPointManager collectManager;
    private PacketHandler3[] handlers;
    private String info;

    public ItemManager() {
        teamManager = new TeamManager();
        socialManager = new SocialManager();
        chatManager = new ChatManager();
        mailManager = new EmailManager();
        mountManager = new MountManager();
        collectManager = new CollectPointManager();
        handlers = new PacketHandler3[] { teamManager, socialManager, chatManager, mailManager,
                mountManager, collectManager, ServerMessageHandler.getInstance() };
    }

    /**
     * The first handler that returns true consumes the packet.
     */
    public final boolean handlePacket(int cmd, byte[] data) {
        for (int i = 0; i < handlers.length; i++) {
            if (handlers[i].handlePacket(cmd, data))
                return true;
        }
        return false;
    }

    public final void update() {
        for (int i = 0; i < handlers.length; i++)
            handlers[i].onIdle();
    }

    public final void setInfo(String text) {
        info = text;
    }

    // The help text set by setInfo, under each name the screens read it by.
    public final String getInfoText() {
        return info;
    }

    public final String getText() {
        return info;
    }

    public final String getListText() {
        return info;
    }

    public final String getDescription() {
        return info;
    }

    public final String getContent() {
        return info;
    }

    public final String getDisplayText() {
        return info;
    }

    public final String getLinkText() {
        return info;
    }

    public final String getHelpText() {
        return info;
    }

    public final String getMessage() {
        return info;
    }

    public final TeamManager getTeamManager() {
        return teamManager;
    }

    public final TeamManager getTeam() {
        return teamManager;
    }

    public final TeamManager getNetwork() {
        return teamManager;
    }

    public final TeamManager getRequestManager() {
        return teamManager;
    }

    public final SocialManager getSocialManager() {
        return socialManager;
    }

    public final SocialManager getSocial() {
        return socialManager;
    }

    public final ChatManager getChatManager() {
        return chatManager;
    }

    public final ChatManager getChatLists() {
        return chatManager;
    }

    public final EmailManager getMailManager() {
        return mailManager;
    }

    public final MountManager getMountManager() {
        return mountManager;
    }

    public final MountManager getStatusPanel() {
        return mountManager;
    }

    public final CollectPointManager getCollectManager() {
        return collectManager;
    }

    public final CollectPointManager getCollector() {
        return collectManager;
    }

    public final CollectPointManager getSceneMap() {
        return collectManager;
    }
}
