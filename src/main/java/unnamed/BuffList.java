package unnamed;

import java.util.Vector;

/**
 * Every entry added or removed is mirrored onto the owner's effect list and activeBuffs. Only
 * Player and Monster owners get that; for any other owner, entries are stored but nothing is
 * applied.
 */
public final class BuffList {
	private Vector        entries;     /* FixedSizeBox — full buff registry */
	private Vector        activeBuffs;  /* ItemSlot3 — currently active buffs */
	private HitRegion    owner;       /* game entity the buffs are applied to */

	public BuffList(HitRegion owner) {
		this.entries = null;
		this.activeBuffs = null;
		this.owner = null;
		this.owner = owner;
		this.activeBuffs = new Vector();
		this.entries = new Vector();
	}

	/* --- Bulk registration --- */

	public final void addAll(Vector effects) {
		// Null is ignored. Each element must be an EffectInfo or the cast throws.
		if(effects == null) return;
		for (int i = 0; i < effects.size(); i++) {
			// Wrap each EffectInfo in a FixedSizeBox for buff management
			FixedSizeBox entry = new FixedSizeBox((EffectInfo) effects.elementAt(i));
			this.add(entry);
		}
	}

	/* --- Single entry operations --- */

	public final boolean add(FixedSizeBox entry) {
		// Duplicates are accepted, and each one applies its effect again.
		if(this.entries == null || entry == null){
			return false;
		}
		this.entries.addElement(entry);
		this.applyEntry(entry, (byte) 1);
		return true;
	}

	/**
	 * Only the first entry with this id is removed, and its effect is removed with it.
	 */
	public final boolean removeById(int id) {
		if(this.entries == null) {
			return false;
		}
		for (int i = 0; i < this.entries.size(); i++) {
			FixedSizeBox entry = (FixedSizeBox) this.entries.elementAt(i);
			if(entry.entryId == id) {
				this.entries.removeElementAt(i);
				this.applyEntry(entry, (byte) 0);
				return true;
			}

		}
		return false;
	}

	/**
	 * Each entry's effect is removed before the registry is emptied.
	 */
	public final void clear() {
		if(this.entries == null) return;
		for (int i = 0; i < this.entries.size(); i++) {
			FixedSizeBox entry = (FixedSizeBox) this.entries.elementAt(i);
			this.applyEntry(entry, (byte) 0);
		}
		// Remove all tracked buffs
		this.entries.removeAllElements();
	}

	/* --- Core buff application --- */

	private void applyEntry(FixedSizeBox entry, byte op) {
		// 1 applies the entry; any other value removes it. Effects are keyed by effectId plus
		// entryId, so removal must pass the same pair that was added.
		if(op == 1) {
			// op=1: Apply buff to owner's effect list
			if(this.owner instanceof Player) {
				this.activeBuffs.addElement(new ItemSlot3(entry.itemId));
				Player player = (Player) this.owner;
				player.effectList.addEffect((byte) 4, entry.effectId, 0, 0, 0, 0, true, entry.entryId);
				return;
			}

			if(this.owner instanceof Monster) {
				this.activeBuffs.addElement(new ItemSlot3(entry.itemId));
				Monster player = (Monster) this.owner;
				player.effects.addEffect((byte)4, entry.effectId, 0, 0, 0, 0,true, entry.entryId);
				return;
			}

		}else {
			// op=0: Remove buff from owner's effect list
			if(this.owner instanceof Player) {
				// Remove matching buff from active buffs list
				for (int i = 0; i < this.activeBuffs.size(); i++) {
					if(((ItemSlot3) this.activeBuffs.elementAt(i)).itemId == entry.itemId) {
						this.activeBuffs.removeElementAt(i);
						break;
					}
				}
				Player player = (Player) this.owner;
				player.effectList.removeEffect(entry.effectId, entry.entryId);
				return;
			}

			if(this.owner instanceof Monster) {
				// Remove matching buff from active buffs list
				for (int i = 0; i < this.activeBuffs.size(); i++) {
					if(((ItemSlot3) this.activeBuffs.elementAt(i)).itemId == entry.itemId) {
						this.activeBuffs.removeElementAt(i);
						break;
					}
				}
				Monster player = (Monster) this.owner;
				player.effects.removeEffect(entry.effectId, entry.entryId);
				return;
			}

		}
	}

	/* --- Accessors --- */

	/**
	 * @return active buffs list
	 */
	public final Vector getActiveBuffs() {
		return this.activeBuffs;
	}
}
