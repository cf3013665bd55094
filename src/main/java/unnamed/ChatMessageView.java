/*
 * Shows chat messages as wrapped, selectable rows in a list pane, with one pane per type byte from
 * 1 to 4. The constructor loads the matching stored list from the item manager's chat lists and
 * replays it through addMessage, which also takes later messages and puts their rows at the top.
 * Selecting a row opens a ChatActionMenu, packet 414 opens a ChannelSettingsScreen, and action 100
 * pops up a centered rich-text panel.
 */
package unnamed;

import java.util.Vector;

public final class ChatMessageView extends ChatBaseView {

    /**
     * Channel filter: 1 accepts every message, and any other value accepts only messages whose
     * getIconType() equals it.
     */
    private final byte chatType;
    private Catalog messageList;

    public ChatMessageView(byte type) {
        super("");
        borderColor = 1574687;
        chatType = type;
        content = ItemPainter2.INSTANCE;
        // Rows live in this private Catalog rather than in the shared chat lists, so removing rows
        // here leaves the stored messages unchanged.
        setDataSource(messageList = new Catalog());
        Catalog catalog = null;
        // A type outside 1 to 4 sets no label and loads no history, which leaves an empty list.
        switch (chatType) {
            case 1:
                setLabel("\u7efc\u5408");
                catalog = MmoGameScreen.getInstance().getItemManager().getChatLists().getAllMessages();
                break;
            case 2:
                setLabel("\u79c1\u804a");
                catalog = MmoGameScreen.getInstance().getItemManager().getChatLists().getChannelTwo();
                break;
            case 3:
                setLabel("\u961f\u4f0d");
                catalog = MmoGameScreen.getInstance().getItemManager().getChatLists().getChannelThree();
                break;
            case 4:
                setLabel("\u7cfb\u7edf");
                catalog = MmoGameScreen.getInstance().getItemManager().getChatLists().getChannelFour();
                break;
        }

        if (catalog != null) {
            for (int i = 0; i < catalog.size(); ++i) {
                // add is false here, so replaying history only inserts rows and removes none.
                addMessage((ChatMessage) catalog.get(i), false);
            }
        }
    }

    /**
     * 把消息转换成聊天内容显示
     */
    public void addMessage(ChatMessage msg, boolean add) {
        if (!(msg == null || messageList == null)) {
            if ((chatType != 1 && chatType != msg.getIconType())) {
                return;
            }

            // New rows go in at index 0, so the end of the list holds the oldest message. When add
            // is true, that message's getLineCount() rows are dropped from the end before the new
            // rows are inserted.
            if (add) {
                BaseItem lastItem = (LabeledOption) messageList.get(messageList.size() - 1);

                for (int line = 0; line < lastItem.getLineCount(); ++line) {
                    messageList.removeAt(messageList.size() - 1);
                }
            }

            StringBuffer chitchat = new StringBuffer();
            chitchat.append(msg.name);
            String[] wrapped = TextRender.wrapText(MainCanvas.smallFont, chitchat.toString(), '\n', getInnerWidth());
            // StringBuffer does not override hashCode, so this identity hash gives each message
            // its own key, shared by all of its rows.
            int hashCode = chitchat.hashCode();

            for (int line = wrapped.length - 1; line >= 0; --line) {
                messageList.insert(0, new LabeledOption(wrapped[line], hashCode, wrapped.length, line, msg));
            }

            // Unless the first row is selected, the selection moves down one item (key -2) so it
            // stays near the row it was on before the insert.
            if (contentView.getSelectedIndex() != 0) {
                contentView.handleKey(-2);
            }
        }
    }

    public void onObject(Object obj) {
        if (obj != null && obj instanceof LabeledOption) {
            LabeledOption opts;
            // Both branches pass the option's command. A tap on anything that is not a
            // LabeledOption opens the menu with null.
            if ((opts = (LabeledOption) obj).command == null) {
                new ChatActionMenu(parent, null);
                return;
            } else {
                new ChatActionMenu(parent, opts.command);
                return;
            }
        } else {
            new ChatActionMenu(parent, null);
        }
    }

    public void onFailure(Object value) {
    }

    public void onByteValue(byte value) {
    }

    public void onBoolean(boolean value) {
    }

    public boolean isActive() {
        return false;
    }

    public void onEnter() {
        super.onEnter();
        // Entering selects the first row of the content view.
        if (contentView != null) {
            contentView.setSelectedIndex(0);
        }
    }

    public boolean handleEvent(PacketDecoder packet) {
        if (super.handleEvent(packet)) {
            return true;
        } else if (packet.type == 414) {
            Vector vector;
            vector = (Vector) packet.values.get("vector");
            new ChannelSettingsScreen(parent, vector);
            return true;
        } else {
            return false;
        }
    }

    public boolean handleAction(int action) {
        if (action == 100) {
            String displayText = MmoGameScreen.getInstance().getItemManager().getDisplayText();
            RichText text = RichText.parse(displayText);
            UiComponent pop = new ItemListPanel2(parent, null, text);
            // Centers the popup; '-' binds tighter than '>>', so a 240-wide parent and a 200-wide
            // popup give x = 20.
            pop.setPosition(parent.getWidth2() - pop.getWidth2() >> 1, parent.getHeight2() - pop.getHeight2() >> 1);
            return true;
        } else {
            return false;
        }
    }
}
