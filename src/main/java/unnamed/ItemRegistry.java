/*
 * Keeps Monster objects built from ProfileData both in an ordered Vector and in an IntHashtable
 * keyed by id; add and both removes update the two together. findAt scans the Vector in insertion
 * order and returns the first entry whose region contains the point.
 */
package unnamed;

import java.util.Vector;

public final class ItemRegistry {
    public Vector items = new Vector();
    private IntHashtable index = new IntHashtable();

    public final void addItems(Vector profiles) {
        if (profiles == null) {
            return;
        }

        for (int i = 0; i < profiles.size(); i++) {
            ProfileData profile = (ProfileData) profiles.elementAt(i);
            Monster item = new Monster(profile);
            // The profile's attack and defense values are used as the monster's x and y position.
            item.setPosition(profile.attack, profile.defense);
            this.items.addElement(item);
            this.index.put(profile.id, item);
        }
    }

    public final Monster getItem(int id) {
        return this.index == null ? null : (Monster) this.index.get(id);
    }

    public final void removeItem(Monster item) {
        this.items.removeElement(item);
        this.index.remove(item.getId());
    }

    public final void removeItemAt(int id) {
        // Removes by id first, and from the Vector only when the index held a Monster; an unknown
        // id changes nothing.
        Object item = this.index.remove(id);
        if (item != null && item instanceof Monster) {
            this.items.removeElement((Monster) item);
        }
    }

    public final void clear() {
        this.index.clear();
        this.items.removeAllElements();
    }

    public final HitRegion findAt(int x, int y) {
        if (this.items != null && this.items.size() > 0) {
            for (int i = 0; i < this.items.size(); i++) {
                HitRegion item = (HitRegion) this.items.elementAt(i);
                if (item.contains(x, y)) {
                    return item;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Unlike clear, also calls clearChildren on each monster before emptying the Vector.
     */
    public final void clearAll() {
        this.index.clear();
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                ((Monster) this.items.elementAt(i)).clearChildren();
            }
            this.items.removeAllElements();
        }
    }
}
