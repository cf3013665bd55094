/*
 * Queues groups of timed text messages and shows them one group at a time. addGroup appends a
 * group, updateMessages ticks the head group and drops finished messages and emptied groups, and
 * paint draws the group last taken as current. Update and paint do nothing unless a game screen
 * exists and its scene state is 2.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MessageBoard
{

    /**
     * Worked example: with contentWidth 200 and a small-font height of 15, this is 200 - 20 - 15 -
     * 5 = 160.
     */
    public static final int contentHeight = NoticeBoard.contentWidth - 20 - MainCanvas.smallFont.getHeight() - 5;
    private Vector messageGroups;

    private Vector currentGroup;

    public MessageBoard()
    {
        messageGroups = new Vector();
        currentGroup = new Vector();
    }

    public final void addGroup(Vector vector)
    {
        // A null or empty input adds nothing, so this method never queues an empty group.
        if(vector == null || vector.size() <= 0)
            return;
        Vector timedMessageGroup = new Vector();
        if(vector != null && vector.size() > 0)
        {
            for(int i = 0; i < vector.size(); i++)
            {
                String s = (String)vector.elementAt(i);
                TimedMessage timedMessage = new TimedMessage(s);
                if(timedMessage != null)
                    timedMessageGroup.addElement(timedMessage);
            }

        }
        messageGroups.addElement(timedMessageGroup);
    }

    public final void updateMessages()
    {
        if(MmoGameScreen.getInstance() == null)
            return;
        if(MmoGameScreen.getInstance().getSceneState() != 2)
            return;
        if(messageGroups.size() > 0)
        {
            // Only the head group advances; later groups wait untouched until every message in the
            // head has finished.
            currentGroup = (Vector)messageGroups.elementAt(0);
            for(int i = 0; i < currentGroup.size(); i++)
            {
                TimedMessage timedMessage = (TimedMessage)currentGroup.elementAt(i);
                timedMessage.tick();
            }

            // Walks backwards so that removing an element never shifts an unvisited one past the
            // loop.
            for(int j = currentGroup.size() - 1; j >= 0; j--)
            {
                TimedMessage timedMessage1 = (TimedMessage)currentGroup.elementAt(j);
                if(timedMessage1.isFinished())
                    currentGroup.removeElement(timedMessage1);
            }

            // currentGroup still points at the emptied vector, so paint draws nothing until the
            // next update takes the new head.
            if(currentGroup.size() <= 0)
                messageGroups.removeElement(currentGroup);
        }
    }

    public final void paint(Graphics g, int i)
    {
        if(MmoGameScreen.getInstance() == null)
            return;
        if(MmoGameScreen.getInstance().getSceneState() != 2)
            return;
        for(int j = 0; j < currentGroup.size(); j++)
        {
            TimedMessage timedMessage = (TimedMessage)currentGroup.elementAt(j);
            timedMessage.paint(g, i);
            // Lines stack upward: with font height 12 and i = 300, messages draw at 300, 286 and
            // 272.
            i -= MainCanvas.smallFont.getHeight() + 2;
        }

    }
}
