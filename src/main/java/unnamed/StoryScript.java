/*
 * Runs a small state machine parsed from a text script. parse builds named nodes, each with a
 * source label, an enabled flag and an optional command, key-jump map and parameter list.
 * currentKey names the active node; it starts unset, and only step and stepIf assign it. A node
 * reacts only to UiComponents whose path equals its label: matching runs its ActionCommand, and
 * isAvailable uses the key map to jump to another node. Moving to the key End sets ended instead
 * of changing the node.
 */
package unnamed;

public final class StoryScript
{
    private String currentKey;
    private ObjectMap nodes = new ObjectMap();
    /**
     * Set when a step targets End; no method here clears it.
     */
    public boolean ended = false;

    private StoryScript()
    {
    }

    /**
     * A null key does nothing. An unknown key is ignored and leaves the current node in place.
     */
    public final void step(String nextKey)
    {
        if (nextKey == null)
            return;

        if (nextKey.equals("End"))
        {
            ended = true;
            return;
        }

        ItemSlot5 node;
        if ((node = (ItemSlot5)this.nodes.get(nextKey)) == null)
            return;

        this.currentKey = node.name;
    }

    /**
     * Runs the current node's command only when the source's path equals that node's label; the
     * current node does not change.
     */
    public final void onEvent(UiComponent source)
    {
        if (source == null)
            return;

        ItemSlot5 node = (ItemSlot5)nodes.get(currentKey);
        if (node != null && node.label.equals(source.getPath()))
        {
            if (node.icon != null)
            {
                node.icon.execute(this);
            }
        }
    }

    /**
     * Unlike step, this moves only when the source's path matches the target node's label, and the
     * target's command runs right after the move. End still sets ended whatever the source is,
     * once both arguments are non-null.
     */
    public final void stepIf(String nextKey, UiComponent source)
    {
        if (nextKey == null || source == null)
            return;

        if (nextKey.equals("End"))
        {
            ended = true;
            return;
        }

        ItemSlot5 node = (ItemSlot5)this.nodes.get(nextKey);
        if (node != null && node.label.equals(source.getPath()))
        {
            this.currentKey = node.name;
            if (node.icon != null)
            {
                node.icon.execute(this);
            }
        }
    }

    /**
     * Looks only at the current node: it is returned when its label equals key, and null is
     * returned otherwise, even if another node carries that label.
     */
    public final ItemSlot5 findNode(String key)
    {
        if (key == null)
            return null;

        ItemSlot5 node = (ItemSlot5)this.nodes.get(this.currentKey);
        if (node != null && node.label.equals(key))
            return node;

        return null;
    }

    /**
     * point.x is used as the key code looked up in the current node's key map. A node with a map
     * is available only when the key has no entry there.
     */
    public final boolean isAvailable(Point3 point, UiComponent buttonSource)
    {
        if (point == null || buttonSource == null || this.currentKey == null)
            return false;

        ItemSlot5 node = (ItemSlot5) this.nodes.get(this.currentKey);
        if (node == null)
            return false;

        // 触发事件源不对，不可用
        String eventPath = buttonSource.getPath();
        if (!node.label.equals(eventPath))
            return false;

        // 存在跳转映射
        if (node.map != null && node.map.size() > 0)
        {
            // Example: with the map {-6 to n2}, point.x of -6 steps to n2 and returns false, while
            // -7 falls through and returns true. An entry without a target name returns false
            // without moving.
            NamedValue jumpItem = (NamedValue) node.map.get(point.x);
            if (jumpItem != null)
            {
                // 跳转到映射的下一个节点
                if (jumpItem.name != null)
                {
                    this.step(jumpItem.name);
                }
                return false; // 跳转节点不可用，状态已转移
            }
        }
        else
        {
            // 无跳转映射且已设置标志，视为不可用
            if (node.enabled) return false;
        }

        return true; // 可用
    }

    public static StoryScript parse(String text)
    {
        // Returns null for null or empty text, and also when no entry yields a node.
        if (text == null || text.length() == 0)
            return null;

        StoryScript result = new StoryScript();
        // Entries are separated by '&' and fields within an entry by '#'. Empty entries and
        // entries with fewer than three fields are skipped.
        String[] entries = TextRender.splitText(text, '&');

        for (int i = 0; i < entries.length; ++i)
        {
            String entry;
            ItemSlot5 node = null;
            if ((entry = entries[i]) != null && entry.length() != 0)
            {
                String[] parts;
                if ((parts = TextRender.splitText(entry, '#')).length >= 3)
                {
                    // Any third field other than 0 counts as enabled. The node is built from the
                    // first three fields and stored under its name.
                    boolean enabled = !parts[2].equals("0");
                    node = new ItemSlot5(parts[0], parts[1], enabled);

                    for (int j = 3; j < parts.length; ++j)
                    {
                        // Fields from the fourth on are handled by their first letter; letters
                        // other than E, K and P are ignored. A later field with the same letter
                        // overwrites the earlier one's result on the node.
                        switch (parts[j].charAt(0))
                        {
                            case 'E':
                                String eventSpec = parts[j];
                                ActionCommand command = null;
                                if (eventSpec != null && eventSpec.length() != 0)
                                {
                                    String eventBody;
                                    // substring(2) drops the letter and the character after it,
                                    // and the rest is split on '@' into the command's arguments.
                                    // Example: E:a@b gives the arguments a and b.
                                    String[] commandArgs = TextRender.splitText(eventBody = eventSpec.substring(2, eventSpec.length()), '@');
                                    command = new ActionCommand(commandArgs);
                                }
                                node.icon = command;
                                break;

                            case 'K':
                                String keySpec = parts[j];
                                IntHashtable keyMap = null;
                                if (keySpec != null && keySpec.length() != 0)
                                {
                                    String keyBody;
                                    // The body is a comma-separated list of name or name$target
                                    // entries, stored keyed by the resulting key code.
                                    String[] keyEntries = TextRender.splitText(keyBody = keySpec.substring(2, keySpec.length()), ',');
                                    keyMap = new IntHashtable();

                                    for (int k = 0; k < keyEntries.length; ++k)
                                    {
                                        String[] keyParts = TextRender.splitText(keyEntries[k], '$');
                                        String keyName;
                                        // L, R, F, l, r, u and d map to negative key codes;
                                        // digits, S and J map to the character codes of the digit,
                                        // '*' and '#'; P maps to 999. Any other name gives 0.
                                        int keyCode = (keyName = keyParts[0]).equals("L") ? -6 :
                                                keyName.equals("R") ? -7 :
                                                        keyName.equals("F") ? -5 :
                                                                keyName.equals("l") ? -3 :
                                                                        keyName.equals("r") ? -4 :
                                                                                keyName.equals("u") ? -1 :
                                                                                        keyName.equals("d") ? -2 :
                                                                                                keyName.equals("0") ? (int)'0' :
                                                                                                        keyName.equals("1") ? (int)'1' :
                                                                                                                keyName.equals("2") ? (int)'2' :
                                                                                                                        keyName.equals("3") ? (int)'3' :
                                                                                                                                keyName.equals("4") ? (int)'4' :
                                                                                                                                        keyName.equals("5") ? (int)'5' :
                                                                                                                                                keyName.equals("6") ? (int)'6' :
                                                                                                                                                        keyName.equals("7") ? (int)'7' :
                                                                                                                                                                keyName.equals("8") ? (int)'8' :
                                                                                                                                                                        keyName.equals("9") ? (int)'9' :
                                                                                                                                                                                keyName.equals("S") ? (int)'*' :
                                                                                                                                                                                        keyName.equals("J") ? (int)'#' :
                                                                                                                                                                                                keyName.equals("P") ? 999 : 0;
                                        NamedValue link;
                                        link = null;
                                        // Entries with code 0 or with more than one '$' are
                                        // dropped, and a bare name gives a link without a target.
                                        // Example: the body L$n2,5 maps -6 to a link naming n2 and
                                        // the code of '5' to a link with no target.
                                        if (keyParts.length == 1 && keyCode != 0)
                                        {
                                            link = new NamedValue(keyCode);
                                        }
                                        else if (keyParts.length == 2 && keyCode != 0)
                                        {
                                            link = new NamedValue(keyCode, keyParts[1]);
                                        }

                                        if (link != null)
                                        {
                                            keyMap.put(keyCode, link);
                                        }
                                    }
                                }
                                node.map = keyMap;
                                break;

                            case 'P':
                                String paramSpec = parts[j];
                                Catalog params = null;
                                if (paramSpec != null && paramSpec.length() != 0)
                                {
                                    String paramBody;
                                    // Only entries that split into exactly two parts on '$' become
                                    // KeyValue pairs, kept in order; other entries are skipped.
                                    String[] paramEntries = TextRender.splitText(paramBody = paramSpec.substring(2, paramSpec.length()), ',');
                                    params = new Catalog();

                                    for (int k = 0; k < paramEntries.length; ++k)
                                    {
                                        String[] pair;
                                        if ((pair = TextRender.splitText(paramEntries[k], '$')).length == 2)
                                            params.add(new KeyValue(pair[0], pair[1]));
                                    }
                                }
                                node.list = params;
                                break;
                        }
                    }
                }
            }

            if (node != null)
                result.nodes.put(node.name, node);
        }

        // A script where no entry produced a node yields null rather than an empty script.
        return result.nodes.size() > 0 ? result : null;
    }
}
