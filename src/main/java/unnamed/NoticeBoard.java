/*
 * Queues ChatBubble notices and shows at most two at a time, only while the game screen's scene
 * state is 2. addNotices turns each ServerItemInfo's price, name and count into a bubble.
 * updateNotices advances the first bubble's level each call, advances the second as well once the
 * first passes 20, and drops bubbles that report full. paintNotices draws those same one or two
 * bubbles.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class NoticeBoard {
	private Vector notices = new Vector();
	/**
	 * Computed once when the class loads, from the game screen's height less four text lines, 12
	 * pixels and the bottom bar. MmoGameScreen.getInstance() must therefore return a screen before
	 * this class is first used.
	 */
	public static final int contentWidth = MmoGameScreen.getInstance().getHeight2() - TextBlock.getHeightForLines(4) - 12 - MmoGameScreen.getInstance().bottomBar.getHeight2();

	public final void addNotice(int level, String name, int itemType) {
		ChatBubble bubble;
		if ((bubble = new ChatBubble(level, name, itemType)) != null) {
			notices.addElement(bubble);
		}
	}

	public final void addNotices(Vector boardItems) {
		if (boardItems == null || boardItems.size() <= 0) {
			return;
		}
		for (int i = 0; i < boardItems.size(); i++) {
			ServerItemInfo info = (ServerItemInfo)boardItems.elementAt(i);
			this.addNotice(info.itemPrice, info.itemName, info.itemCount);
		}
	}

	public final void updateNotices() {
		if (MmoGameScreen.getInstance() == null) {
			return;
		}
		if (MmoGameScreen.getInstance().getSceneState() != 2) {
			return;
		}
		// Only the first two bubbles advance. The second starts once the first passes level 20, so
		// the two overlap in time.
		if (this.notices.size() > 1) {
			ChatBubble first;
			(first = (ChatBubble)this.notices.elementAt(0)).increaseLevel();
			if (first.getLevel() > 20) {
				ChatBubble second;
				(second = (ChatBubble)this.notices.elementAt(1)).increaseLevel();
			}
		} else if (this.notices.size() > 0) {
			ChatBubble first;
			(first = (ChatBubble)this.notices.elementAt(0)).increaseLevel();
		}
		// Walks backward so that removing a bubble does not skip the one after it.
		for (int i = this.notices.size() - 1; i >= 0; --i) {
			ChatBubble chatBubble;
			if ((chatBubble = (ChatBubble)this.notices.elementAt(i)).isFull()) {
				this.notices.removeElement(chatBubble);
			}
		}
	}

	public final void paintNotices(Graphics graphics, int y) {
		if (MmoGameScreen.getInstance() == null) {
			return;
		}
		if (MmoGameScreen.getInstance().getSceneState() != 2) {
			return;
		}
		// When the second bubble is active, it is drawn at y and the first is drawn one row height
		// plus 2 pixels higher, so the older notice sits on top.
		if (this.notices.size() > 1) {
			if (((ChatBubble)this.notices.elementAt(0)).getLevel() > 20) {
				ChatBubble second;
				(second = (ChatBubble)this.notices.elementAt(1)).draw(graphics, y);
				y -= second.getRowHeight() + 2;
			}
			ChatBubble first;
			(first = (ChatBubble)this.notices.elementAt(0)).draw(graphics, y);
			return;
		}
		if (this.notices.size() > 0) {
			ChatBubble first;
			(first = (ChatBubble)this.notices.elementAt(0)).draw(graphics, y);
		}
	}
}
