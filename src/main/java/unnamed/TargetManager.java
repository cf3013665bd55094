/*
 * Picks and maintains the hero's current target across four kinds of targetable objects: players,
 * buildings, neutral entities and scene items. The targets are selected by screen position, by
 * cycling, or automatically while the hero moves. Each category has a finder that scans its list
 * from a remembered index and hands the chosen object to the shared game screen singleton, which
 * owns the real selection. A separate local highlight tracks the most recently picked object
 * between a selectAt call and a following handleKeyPress. On every tick, the game's selection is
 * dropped once it drifts more than range away from the hero.
 */
package unnamed;

public final class TargetManager {
    /**
     * Locally highlighted pick, distinct from gameView.selectedTarget; handleKeyPress compares the
     * two to decide between selecting and interacting.
     */
    private HitRegion  currentTarget   = null;
    private EntryRegistry  playerTargets;
    private EntityManager  neutralTargets;
    private ItemRegistry  buildingTargets;
    private MmoGameScreen      		     gameView;    //Used to get access to hero info
    private CollectPointManager 		     sceneMap;    //all targetable items on the playfield
    /**
     * Countdown of ticks during which tick skips automatic retargeting; it is only read and
     * decremented in tick.
     */
    private int           	     pauseTicks;
    /**
     * Radius used by tick to drop the game's selection; it is compared as a square to avoid a
     * square root.
     */
    private int           	     range;
    /**
     * Start positions for each category's scan, kept between calls so cycleTarget continues past
     * the object it last found instead of finding the same one again.
     */
    private int playerIndex;
    private int buildingIndex;
    private int neutralIndex;
    private int sceneIndex;
    /**
     * Category cycleTarget tries next (0 players, 1 buildings, 2 neutrals, 3 scene items); it
     * persists between calls so each call starts where the last stopped.
     */
    private int cycleCategory;
    /**
     * Iterations used by the current cycleTarget call, capped so one call visits each of the four
     * categories at most once.
     */
    private int cycleStep;

    /**
     * The parameters map by position: the first goes to neutralTargets, the second to
     * playerTargets and the third to buildingTargets.
     */
    public TargetManager( EntityManager npublishEveryone, EntryRegistry publishFriendly, ItemRegistry publishedMobs) {
        pauseTicks = 0;
        range = 150;
        playerIndex = 0;
        buildingIndex = 0;
        neutralIndex = 0;
        sceneIndex = 0;
        cycleCategory = 0;
        cycleStep = 0;
        
        playerTargets = publishFriendly;
        neutralTargets = npublishEveryone;
        buildingTargets = publishedMobs;
        // The game screen singleton must already exist, since the scene map is read from it here
        // once and not refreshed later.
        gameView = MmoGameScreen.getInstance();
        sceneMap = gameView.getItemManager().getSceneMap();
    }
    
    /**
     * Only one object carries the highlight at a time, because the previous one is un-highlighted
     * before the new one is stored; a null argument leaves the current highlight in place.
     */
    private void setTarget(HitRegion ntarget) {
        if (ntarget == null) { return; } //do not set target if set to null

        clearTarget();
        currentTarget = ntarget;
        currentTarget.setShowBounds(true);
    }
    
    private void clearTarget(  ) {
        if (currentTarget != null) {
            currentTarget.setShowBounds(false);
            currentTarget = null;
        }
    }
    
    /**
     * Returns true once the first category containing the point is highlighted, trying players,
     * then neutrals, then buildings, then scene items, so an overlap resolves in that order; on a
     * miss the existing highlight is kept.
     */
    public final boolean selectAt(int x, int y) {

        if (playerTargets != null) {
            if (playerTargets.findMatching(x, y) != null) {
                setTarget(playerTargets.findMatching(x, y));
                return true;
            }
        }

        if (neutralTargets != null) {
            if (neutralTargets.findAt(x, y) != null) {
                setTarget(neutralTargets.findAt(x, y));
                return true;
            }
        }

        if (buildingTargets != null) {
            if (buildingTargets.findAt(x, y) != null) {
                setTarget(buildingTargets.findAt(x, y));
                return true;
            }
        }

        if (sceneMap != null) {
            if (sceneMap.pickAt(x, y) != null) {
                setTarget(sceneMap.pickAt(x, y));
                return true;
            }
        }

        //No Entity here so do nothing
        return false;
    }
    
    /**
     * Acting twice on the same object interacts with it: if the game already has the highlighted
     * object selected it is used, otherwise it becomes the selection. If selection throws, the
     * game's selection is cleared instead. The local highlight is cleared in every case, and the
     * result is always false.
     */
    public final boolean handleKeyPress() {

        if (this.gameView.selectedTarget != null && this.gameView.selectedTarget.equals(currentTarget)) {
            System.out.println("**************** TargetManager call CMmowindow keypressed ******************");
            this.gameView.interactWithTarget();
        } else {
            try { this.gameView.selectTarget(this.currentTarget); } catch (Exception gameException) {
                this.gameView.clearTarget();
                gameException.printStackTrace();
            }
        }
        clearTarget();
        return false;
    }

    /**
     * Drops an out-of-range selection, then, if no pause is pending and the hero is moving without
     * a lock, runs all four finders without override so that a closer object can replace the
     * current selection.
     */
    public final void tick() {
        boolean outOfRange = false;
        
        if (this.gameView.selectedTarget != null) {
            int ntx = this.gameView.selectedTarget.getX() - this.gameView.hero.getX();
            int nty = this.gameView.selectedTarget.getY() - this.gameView.hero.getY();
            // For example, dx 90 and dy 120 give 22500, equal to 150*150, which is still in range;
            // dy 121 gives 22741 and clears the target.
            int ndistance = ntx * ntx + nty * nty; //Square of the distance
            if (ndistance > range * range) {
                outOfRange = true;
            }
        }
        if (outOfRange) {
            this.gameView.clearTarget();
        }
        // check if it is too early to cycle to next target
        if (pauseTicks > 0) {
            pauseTicks--;
            return;
        }
        // Automatic retargeting applies only while the hero has velocity or a started path and
        // neither the hero's unlock flag nor the screen's targetLocked is set.
        if (this.gameView.hero.getVelX() != 0 || this.gameView.hero.getVelY() != 0 || this.gameView.hero.isPathStarted()) {
            if (!this.gameView.hero.isUnlck() && !this.gameView.targetLocked) {
                pauseTicks = 0;
                // Each case resets its index to 0 so the whole list is scanned. Later categories
                // can still replace an earlier pick if they are closer by Manhattan distance,
                // since none override.
                for (int i=0; i<4; i++) {
                    switch (i) {

                        case 0: this.gameView.attackCooldown = 0;
                            playerIndex = 0;
                            findNearestPlayer(false, false);
                            break;

                        case 1: this.gameView.attackCooldown = 0;
                            buildingIndex = 0;
                            findNearestBuilding(false, false);
                            break;

                        case 2: this.gameView.attackCooldown = 0;
                            neutralIndex = 0;
                            findNearestNeutral(false, false);
                            break;

                        default:    this.gameView.attackCooldown = 0;
                            sceneIndex = 0;
                            findNearestScene(false, false);
                            break;
                    }
                }
            }
        }

    }
    /**
     * Clears the selection and tries the next category in rotation with override, stopping at the
     * first category that yields a target or after four tries. centerToSearch is passed as nFirst,
     * so it takes the first in-range object after the last one instead of the nearest.
     */
    public final void cycleTarget(boolean centerToSearch) {
            do {
                this.gameView.clearTarget();
                	switch (cycleCategory) {
		            case 0:  playerIndex++;
		                // Stepping past the previous find wraps to 0 at the end of the list; an
		                // empty list also lands on 0 and its finder simply fails.
		                if (playerIndex>=this.playerTargets.items.size()) {
		                    playerIndex = 0;
		                }
		                // A scan from the advanced index can miss objects before it, so a failed
		                // scan is retried once from the start of the list.
		                if (!findNearestPlayer(true, centerToSearch)) {
				            playerIndex = 0;
				            findNearestPlayer(true, centerToSearch);
				        }
				        break;
		
		            case 1:  buildingIndex++;
		                if (buildingIndex>=this.buildingTargets.items.size()) {
		                    buildingIndex = 0;
		                }
		                if (!findNearestBuilding(true, centerToSearch)) {
				            buildingIndex = 0;
				            findNearestBuilding(true, centerToSearch);
				        }
				        break;
		
		            case 2:  neutralIndex++;
		                if (neutralIndex>=this.neutralTargets.entities.size()) {
		                    neutralIndex = 0;
		                }
		                if (!findNearestNeutral(true, centerToSearch)) {
				            neutralIndex = 0;
				            findNearestNeutral(true, centerToSearch);
				        }
				        break;
		
		            case 3:  sceneIndex++;
		                if (sceneIndex>=this.sceneMap.getPoints().size()) {
		                    sceneIndex = 0;
		                }
		                if (!findNearestScene(true, centerToSearch)) {
				            sceneIndex = 0;
				            findNearestScene(true, centerToSearch);
				        }
				        break;
		            default:
					break;
                }
                
				// The rotation advances even when a target was found, so the next call begins with
				// the following category.
				cycleCategory++;
	            if (cycleCategory>3) { cycleCategory=0; }
	            cycleStep++;
            } while (this.gameView.selectedTarget==null && cycleStep<=3);
            
            // Reset so the next call again gets its full four tries.
            cycleStep=0;
    }
    
    /**
     * Within 150 of the hero by squared distance, the first candidate from playerIndex is taken
     * and later ones replace it only if their dx+dy is strictly smaller. With nFirst, the first
     * accepted candidate ends the scan. The found position is stored back into playerIndex, and
     * the result says whether the game's selection was set.
     */
    private boolean findNearestPlayer(boolean nOverride, boolean nFirst) {
        HitRegion nCurrentFound = null;
        DisplayNode gameHero = this.gameView.hero;

        // These initial values are never compared, because the first in-range candidate always
        // overwrites them.
        int nTempBestX = 100;
        int nTempBestY = 100;
        for (int i = playerIndex; i<this.playerTargets.items.size(); i++) {
            HitRegion candidate = (HitRegion)this.playerTargets.items.elementAt(i);
            int ntx = Math.abs(gameHero.getX() - candidate.getX());
            int nty = Math.abs(gameHero.getY() - candidate.getY());
            int ndistance = ntx * ntx + nty * nty; //Square of the distance
            if (ndistance <= 150 * 150) {
                if (nCurrentFound == null) {
                    nCurrentFound = candidate;
                    playerIndex = i;
                    nTempBestX = ntx;
                    nTempBestY = nty;

                    if (nFirst) { break; }
                } else {
                    // Ranking uses Manhattan distance, not the squared distance used for the range
                    // test. With the hero at (0,0), A at (100,0) sums to 100 and B at (60,60) sums
                    // to 120, so A stays even though B is nearer in a straight line.
                    if (nTempBestX + nTempBestY > ntx + nty) {
                        nCurrentFound = candidate;
                        playerIndex = i;
                        nTempBestX = ntx;
                        nTempBestY = nty;

                        if (nFirst) { break; }
                    }
                }
            }
        }

        if (nCurrentFound != null) {

            // An override or an empty selection always accepts the find; otherwise it must be
            // strictly closer than the current selection, so with no override a tie keeps the
            // existing target.
            if (this.gameView.selectedTarget == null || nOverride == true) {
                this.gameView.setTarget(nCurrentFound);
                return true;
            } else {
                if (this.isCurrentFarther(nCurrentFound)) {
                    //set target to the new one
                    this.gameView.setTarget(nCurrentFound);
                    return true;
                }
                return false;
            }
        }
        return false;
    }
    
    private boolean findNearestBuilding(boolean nOverride, boolean nFirst) {
        HitRegion nCurrentFound = null;
        DisplayNode gameHero = this.gameView.hero;

        int nTempBestX = 100;
        int nTempBestY = 100;
        for (int i = buildingIndex; i<this.buildingTargets.items.size(); i++) {
            HitRegion candidate = (HitRegion)this.buildingTargets.items.elementAt(i);
            int ntx = Math.abs(gameHero.getX() - candidate.getX());
            int nty = Math.abs(gameHero.getY() - candidate.getY());
            int ndistance = ntx * ntx + nty * nty; //Square of the distance
            // Same search as the player finder, except each entry is cast to Monster and only
            // those whose isActive is false qualify; the result goes through setMonsterTarget.
            if (ndistance <= 150 * 150 && !((Monster)candidate).isActive()) {
                if (nCurrentFound == null) {
                    nCurrentFound = candidate;
                    buildingIndex = i;
                    nTempBestX = ntx;
                    nTempBestY = nty;
                    
                    if (nFirst) { break; }
                } else {
                    if (nTempBestX + nTempBestY > ntx + nty) {
                        nCurrentFound = candidate;
                        buildingIndex = i;
                        nTempBestX = ntx;
                        nTempBestY = nty;
                        
                        if (nFirst) { break; }
                    }
                }
            }
        }
        
        if (nCurrentFound != null) {
            
            if (this.gameView.selectedTarget == null || nOverride == true) {
                this.gameView.setMonsterTarget(nCurrentFound);
                return true;
            } else {
                if (this.isCurrentFarther(nCurrentFound)) {
                    //set target to the new one
                    this.gameView.setMonsterTarget(nCurrentFound);
                    return true;
                }
                return false;
            }
        }
        return false;
    }
    
    private boolean findNearestNeutral(boolean nOverride, boolean nFirst) {
        HitRegion nCurrentFound = null;
        DisplayNode gameHero = this.gameView.hero;

        int nTempBestX = 100;
        int nTempBestY = 100;
        for (int i = neutralIndex; i<this.neutralTargets.entities.size(); i++) {
            // The hero itself may appear in this list and is skipped. Candidates must be active
            // and spawned players within range, and the result goes through setPlayerTarget.
            if (!neutralTargets.entities.elementAt(i).equals(MmoGameScreen.getInstance().hero)){
                HitRegion candidate = (HitRegion)this.neutralTargets.entities.elementAt(i);
                int ntx = Math.abs(gameHero.getX() - candidate.getX());
                int nty = Math.abs(gameHero.getY() - candidate.getY());
                int ndistance = ntx * ntx + nty * nty; //Square of the distance
                if (ndistance <= 150 * 150) {
                    if (!((Player)candidate).equals(gameHero)){
                        if (((Player)candidate).isActive()){
                            int iAltitude = Math.abs(gameHero.getY() - candidate.getY());
                            if (iAltitude <= 150) {
                                if(((Player)candidate).isSpawned()) {
                                
                                    if (nCurrentFound == null) {
                                        nCurrentFound = candidate;
                                        neutralIndex = i;
                                        nTempBestX = ntx;
                                        nTempBestY = nty;
                                        
                                        if (nFirst) { break; }
                                    } else {
                                        if (nTempBestX + nTempBestY > ntx + nty) {
                                            nCurrentFound = candidate;
                                            neutralIndex = i;
                                            nTempBestX = ntx;
                                            nTempBestY = nty;
                                            
                                            if (nFirst) { break; }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        if (nCurrentFound != null) {
            
            if (this.gameView.selectedTarget == null || nOverride == true) {
                this.gameView.setPlayerTarget(nCurrentFound);
                return true;
            } else {
                if (this.isCurrentFarther(nCurrentFound)) {
                    //set target to the new one
                    this.gameView.setPlayerTarget(nCurrentFound);
                    return true;
                }
                return false;
            }
        }
        return false;
        
    }
    
    private boolean findNearestScene(boolean nOverride, boolean nFirst) {
        HitRegion nCurrentFound = null;
        DisplayNode gameHero = this.gameView.hero;

        int nTempBestX = 100;
        int nTempBestY = 100;
        // Same search over the scene map's points, with the result passed to setItemTarget.
        for (int i = sceneIndex; i<this.sceneMap.getPoints().size(); i++) {
            HitRegion candidate = (HitRegion)this.sceneMap.getPoints().elementAt(i);
            int ntx = Math.abs(gameHero.getX() - candidate.getX());
            int nty = Math.abs(gameHero.getY() - candidate.getY());
            int ndistance = ntx * ntx + nty * nty; //Square of the distance
            if (ndistance <= 150 * 150) {
                if (nCurrentFound == null) {
                    nCurrentFound = candidate;
                    sceneIndex = i;
                    nTempBestX = ntx;
                    nTempBestY = nty;
                    
                    if (nFirst) { break; }
                } else {
                    if (nTempBestX + nTempBestY > ntx + nty) {
                        nCurrentFound = candidate;
                        sceneIndex = i;
                        nTempBestX = ntx;
                        nTempBestY = nty;
                        
                        if (nFirst) { break; }
                    }
                }
            }
        }
        
        if (nCurrentFound != null) {
            
            if (this.gameView.selectedTarget == null || nOverride == true) {
                this.gameView.setItemTarget(nCurrentFound);
                return true;
            } else {
                if (this.isCurrentFarther(nCurrentFound)) {
                    //set target to the new one
                    this.gameView.setItemTarget(nCurrentFound);
                    return true;
                }
                return false;
            }
        }
        return false;
    }
    
    /**
     * Compares Manhattan distances from the hero. It needs a non-null gameView.selectedTarget,
     * which every caller checks before calling. Ties return false.
     */
    private boolean isCurrentFarther(HitRegion npassedMon) {
        DisplayNode ngameHero = this.gameView.hero;
        
        //Manhattan distances from the hero
        int ncurrentdis = (Math.abs(ngameHero.getX()-this.gameView.selectedTarget.getX())+
                Math.abs(ngameHero.getY()-this.gameView.selectedTarget.getY()));
        
        int nnewdis = (Math.abs(ngameHero.getX()-npassedMon.getX())+
                Math.abs(ngameHero.getY()-npassedMon.getY()));
        if (ncurrentdis>nnewdis) { return true; }
        else { return false; }
    }
}
