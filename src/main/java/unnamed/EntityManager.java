package unnamed;

import java.util.Vector;

/**
 * entities and entityIndex must hold the same players. The index is keyed by state.cid.
 */
public final class EntityManager {
	public Vector entities = new Vector();
	private IntHashtable entityIndex = new IntHashtable();

	public final void clear() {
		int i = 0;
		for (i = 0; i < this.entities.size(); i++) {
			Player p = (Player) this.entities.elementAt(i);
			p.releaseResources();
		}

		this.entityIndex.clear();
		this.entities.removeAllElements();
	}

	/**
	 * Position comes from state.posX and state.posY; the index key is state.cid.
	 */
	public final Player create(PlayerState state) {
		Player p = new Player(state);
		p.setPosition((short) state.posX, (short) state.posY);
		this.entities.addElement(p);
		this.entityIndex.put(state.cid, p);
		return p;
	}

	public final void createAll(Vector stateList) {
		if (stateList == null) {
			return;
		} else {
			int i = 0;
			for (i = 0; i < stateList.size(); i++) {
				PlayerState state = (PlayerState) stateList.elementAt(i);
				create(state).setRemoteTarget(state.posX, state.posY, state.direction, state.state);
			}
		}
	}

	/**
	 * Rebuilds both collections, reusing players whose cid is already indexed so their objects
	 * survive. Players missing from stateList are dropped without leaveMap. A selected Player
	 * target that is absent is cleared.
	 */
	public final void sync(Vector stateList) {
		if (stateList == null) {
			return;
		}
		Vector newList = new Vector();
		IntHashtable newIndex = new IntHashtable();
		boolean focusOk = false;
		int focusId = -1;

		if (MmoGameScreen.getInstance().targetPlayer != null) {
			focusId = MmoGameScreen.getInstance().targetPlayer.getRoleId();
		}

		for (int i = 0; i < stateList.size(); i++) {
			PlayerState state = (PlayerState) stateList.elementAt(i);

			Player p = (Player) this.entityIndex.get(state.cid);
			if (p == null) {
				p = new Player(state);
				p.setPosition((short) state.posX, (short) state.posY);
			}
			p.setRemoteTarget(state.posX, state.posY,
					state.direction, state.state);

			if (focusId == state.cid) {
				focusOk = true;
			}

			newList.addElement(p);
			newIndex.put(state.cid, p);
		}

		if (!focusOk
				&& MmoGameScreen.getInstance().selectedTarget instanceof Player) {
			MmoGameScreen.getInstance().clearTarget();
		}

		this.entities = newList;
		// The hero is always re-added, keyed by hero.getRoleId(), its id.
		this.entities.addElement(MmoGameScreen.getInstance().hero);
		this.entityIndex = newIndex;
		this.entityIndex
				.put(MmoGameScreen.getInstance().hero.getRoleId(),
						MmoGameScreen.getInstance().hero);
		return;
	}

	/**
	 * Returns the first non-hero entity whose box holds the point, so list order decides overlaps.
	 */
	public final HitRegion findAt(int px, int py) {
		if (this.entities == null || this.entities.size() <= 0) {
			return null;
		}
		for (int i = 0; i < this.entities.size(); i++) {
			HitRegion r = (HitRegion) this.entities.elementAt(i);
			if (!r.equals(MmoGameScreen.getInstance().hero)
					&& r.contains(px, py)) {
				return r;
			}
		}

		return null;
	}

	public final Player getById(int id) {
		if (this.entityIndex == null) {
			return null;
		} else {
			return (Player) this.entityIndex.get(id);
		}
	}

	/**
	 * Unlike clear(), each player gets clearChildren rather than leaveMap.
	 */
	public final void reset() {
		this.entityIndex.clear();
		if (this.entities != null) {
			int i = 0;
			for (i = 0; i < this.entities.size(); i++) {
				Player p = (Player) this.entities.elementAt(i);
				p.clearChildren();
			}

			this.entities.removeAllElements();
		}
	}
}
