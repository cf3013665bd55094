/*
 * Keeps the client's list of owned mounts (CharacterStatus) and a separate list of loose mount
 * items (ItemInfo), and changes both as server results are applied through the public methods.
 * Each mount holds its own equipped items in getHorses(), and items move between a mount and the
 * loose list through replaceItems, changeEquipment, removeEquipment and addItem. Most changes end
 * with sendCommand: 5017 after a mount changes and 5018 after a loose item is removed. The ridden
 * mount is the one whose type is 1: startMount sets it and stopMount or starvation in onIdle
 * clears it. handlePacket sends incoming command numbers to PacketHandler parsers, and lookups
 * return nothing until setMounts has filled the list.
 */
package unnamed;

import java.util.Vector;

public final class MountManager extends PacketHandler3
{
  /**
   * CharacterStatus entries, one per mount; every lookup scans the list linearly and takes the
   * first match.
   */
  private Vector mounts;
  /**
   * ItemInfo entries held outside any mount; lookups filter them by isPremium or isBasic, item id,
   * kind and category.
   */
  private Vector equipments;
  public static int counter = 0;
  /**
   * Hero cached at construction; startMount fetches it again if it is still null.
   */
  private Player player = null;
  private boolean loaded = false;
  private boolean ready = false;
  private boolean active = false;
  private boolean enabled = false;

  /**
   * Creating the manager sends the mount-info request at once and needs MmoGameScreen to already
   * hold a hero.
   */
  public MountManager()
  {
    this.mounts = new Vector();
    this.equipments = new Vector();
    PacketHandler.sendRequestMountInfo();

    this.player = MmoGameScreen.getInstance().hero;
  }

  /**
   * Rebuilds the list instead of merging, so mounts absent from the new vector disappear. Null or
   * empty input leaves the list empty and only logs.
   */
  public final void setMounts(Vector vector)
  {
    if (this.mounts == null)
      this.mounts = new Vector();
    else {
      this.mounts.removeAllElements();
    }
    if ((vector == null) || (vector.size() == 0)) {
      System.out.println("****** CMountManager 坐骑信息列表为空或信息列表长度为零");
      return;
    }

    for (int i = 0; i < vector.size(); i++) {
      // Each MountInfo is wrapped, and its id is sent with sendMountRide before the wrapper is
      // stored, one packet per mount.
      CharacterStatus mount = new CharacterStatus((MountInfo)vector.elementAt(i));
      int id = mount.getId();
      PacketHandler.sendMountRide(id);
      this.mounts.addElement(mount);
    }
  }

  public final CharacterStatus findMount(int id)
  {
    if ((this.mounts == null) || (this.mounts.size() == 0)) {
      return null;
    }

    for (int i = 0; i < this.mounts.size(); i++) {
      CharacterStatus mount = (CharacterStatus)this.mounts.elementAt(i);
      if (mount.getId() == id) {
        return mount;
      }
    }
    return null;
  }

  /**
   * Matches on getStamina(), not on type, and returns the first mount with that value.
   */
  public final CharacterStatus findMountByType(int stamina)
  {
    if ((this.mounts == null) || (this.mounts.size() == 0)) {
      return null;
    }

    for (int i = 0; i < this.mounts.size(); i++) {
      CharacterStatus mount = (CharacterStatus)this.mounts.elementAt(i);
      if (mount.getStamina() == stamina) {
        return mount;
      }
    }
    return null;
  }

  /**
   * Removes every loose item of this kind whose category is below 3, so categories 3 and 4 (food
   * and recovery in feedMount) stay. Only if something was removed is the replacement added under
   * this kind. Example: kind-7 items with categories 1 and 4 → only the category-1 item goes.
   */
  private void replaceItems(byte kind, ItemInfo replacement)
  {
    ItemInfo item = null;
    boolean found = false;
    if (this.equipments.size() == 0) {
      return;
    }
    for (int i = 0; i < this.equipments.size(); i++) {
      item = (ItemInfo)this.equipments.elementAt(i);
      if ((item.getKind() == kind) && (item.getCategory() < 3)) {
        this.equipments.removeElementAt(i);
        // Steps back so the element shifted into slot i after the removal is not skipped; 5018 is
        // sent once per removed item.
        i--;
        found = true;

        sendCommand(5018, (byte)0);
      }
    }
    if ((found) && (replacement != null)) {
      replacement.setKind(kind);
      this.equipments.addElement(replacement);
    }
  }

  /**
   * First item on the given mount with this category, or null when the mount or the item is
   * missing.
   */
  private ItemInfo findEquipment(int mountId, byte category) {
    if ((this.mounts == null) || (this.mounts.size() == 0)) {
      return null;
    }
    ItemInfo item = null;
    CharacterStatus mount = findMount(mountId);
    if (mount != null) {
      Vector equips = mount.getHorses();
      for (int i = 0; i < equips.size(); i++) {
        item = (ItemInfo)equips.elementAt(i);
        if (item.getCategory() != category)
          continue;
        return item;
      }
    }

    return null;
  }

  /**
   * Equipping replaces any item of the same category on the mount. Category 2 raises both max
   * strength and strength by the item level: 50/100 with level 10 becomes 60/110.
   */
  private void changeEquipment(int mountId, ItemInfo item)
  {
    if ((this.mounts == null) || (this.mounts.size() == 0)) {
      return;
    }
    if (item == null) {
      return;
    }
    CharacterStatus mount = findMount(mountId);
    if (mount != null) {
      Vector equips = mount.getHorses();
      for (int i = 0; i < equips.size(); i++) {
        if (((ItemInfo)equips.elementAt(i)).getCategory() == item.getCategory())
          equips.removeElementAt(i--);
      }
      System.out.println("*********** CMountManager changeMountEquByType ***********" + item.getCategory());
      equips.addElement(item);
      // Category 1 sends 5024 in addition to the 5017 that is sent for every equip.
      if (item.getCategory() == 1)
        sendCommand(5024, (byte)0);
      else if (item.getCategory() == 2) {
        mount.setMaxStrength(mount.getMaxStrength() + item.getLevel());
        mount.setStrength(mount.getStrength() + item.getLevel());
      }
      sendCommand(5017, (byte)0);
    }
  }

  /**
   * Undoes the category-2 bonus from changeEquipment and clamps strength to the new max: max 110,
   * strength 108, level 10 → 100/100.
   */
  private void removeEquipment(int mountId, byte category)
  {
    if ((this.mounts == null) || (this.mounts.size() == 0)) {
      return;
    }
    CharacterStatus mount = findMount(mountId);
    if (mount != null) {
      Vector equips = mount.getHorses();
      for (int i = 0; i < equips.size(); i++) {
        if (((ItemInfo)equips.elementAt(i)).getCategory() == category) {
          if (category == 2) {
            mount.setMaxStrength(mount.getMaxStrength() - ((ItemInfo)equips.elementAt(i)).getLevel());
            if (mount.getStrength() > mount.getMaxStrength())
              mount.setStrength(mount.getMaxStrength());
          }
          // Index steps back after removal; every match sends its own 5017.
          equips.removeElementAt(i--);
          sendCommand(5017, (byte)0);
        }
      }
    }
  }

  public final void refresh(int mountId) {
    sendCommand(5017, (byte)0);
  }

  /**
   * Only basic items are considered, so a non-basic item with the same id is never returned.
   */
  private ItemInfo findActiveItem(int itemId) {
    if ((this.equipments == null) || (this.equipments.size() == 0)) {
      return null;
    }
    ItemInfo item = null;
    for (int i = 0; i < this.equipments.size(); i++) {
      item = (ItemInfo)this.equipments.elementAt(i);
      if (item.isBasic()) {
        if (item.getItemId() != itemId)
          continue;
        return item;
      }
    }
    return null;
  }

  /**
   * Only premium items match; kind -1 acts as a wildcard, which updateMountState relies on.
   */
  private ItemInfo findItem(int itemId, byte kind) {
    if ((this.equipments == null) || (this.equipments.size() == 0)) {
      return null;
    }
    for (int i = 0; i < this.equipments.size(); i++) {
      ItemInfo item = (ItemInfo)this.equipments.elementAt(i);
      if (!item.isPremium())
        continue;
      if (item.getItemId() != itemId)
        continue;
      if ((kind != -1) && (item.getKind() != kind)) {
        continue;
      }
      return item;
    }

    return null;
  }

  /**
   * Removes every loose item of this kind whatever its id, skips null entries, and sends 5018 per
   * removal.
   */
  private void removeItemsByType(byte kind)
  {
    if ((this.equipments == null) || (this.equipments.size() == 0)) {
      return;
    }
    ItemInfo item = null;
    for (int i = 0; i < this.equipments.size(); i++) {
      item = (ItemInfo)this.equipments.elementAt(i);
      if ((item == null) || (item.getKind() != kind))
        continue;
      this.equipments.removeElementAt(i);
      i--;
      sendCommand(5018, (byte)0);
    }
  }

  /**
   * Requires both the id and the kind to match; all matching entries are removed, each with a
   * 5018.
   */
  private void removeItem(int itemId, byte kind)
  {
    if ((this.equipments == null) || (this.equipments.size() == 0)) {
      return;
    }
    for (int i = 0; i < this.equipments.size(); i++) {
      ItemInfo item = (ItemInfo)this.equipments.elementAt(i);
      if (item.getItemId() != itemId)
        continue;
      if (item.getKind() != kind)
        continue;
      this.equipments.removeElementAt(i);
      i--;
      sendCommand(5018, (byte)0);
    }
  }

  /**
   * Returns the first mount with type 1, or null when none is being ridden.
   */
  public final CharacterStatus getRidingMount()
  {
    if ((this.mounts == null) || (this.mounts.size() == 0)) {
      return null;
    }
    for (int i = 0; i < this.mounts.size(); i++) {
      CharacterStatus mount = (CharacterStatus)this.mounts.elementAt(i);
      if (mount.getType() != 1) {
        continue;
      }
      return mount;
    }

    return null;
  }

  /**
   * Status 1 advances the mount's state and 3 sets it idle; any other status, or an unknown id,
   * does nothing.
   */
  public final void setMountStatus(int mountId, byte status) {
    CharacterStatus mount = findMount(mountId);
    if (mount == null) {
      return;
    }
    switch (status) {
    case 1:
      mount.updateState();
      break;
    case 3:
      mount.setIdle();
    }
  }

  /**
   * Runs the superclass tick first, then updates every mount. A starving mount that is being
   * ridden is dismounted: the hero's mount item is cleared, the hero goes to state 0, the mount to
   * type 0, and request 111 is sent.
   */
  public final void onIdle()
  {
    super.onIdle();
    if ((this.mounts == null) || (this.mounts.size() == 0)) {
      return;
    }
    for (int i = 0; i < this.mounts.size(); i++) {
      CharacterStatus mount = (CharacterStatus)this.mounts.elementAt(i);
      mount.update();

      if ((mount.isStarving()) && (mount.getType() == 1))
      {
        int id = mount.getId();
        // Looks the mount up again by its own id; the dismount runs only when that lookup returns
        // a mount with the same id.
        CharacterStatus riding = findMount(id);
        Player hero = MmoGameScreen.getInstance().hero;
        if ((riding != null) && (riding.getId() == id)) {
          hero.setMountItemId(-1);
          hero.switchState(0);
          riding.setType((byte)0);
          PacketHandler.sendRequest111();
        }
        // Shown for every starving ridden mount found in this pass, even when the dismount block
        // was skipped.
        MessageManager.getInstance().showSystemMessage("坐骑体力不支，不愿意出来了！");
      }
    }
  }

  /**
   * Uses a premium loose item with this id and kind on the mount. Category 3 feeds it and category
   * 4 restores strength, both by the item level. getSlot() works as a stack count: 3 becomes 2,
   * and 1 removes the item.
   */
  public final void feedMount(int mountId, int itemId, byte kind, byte fatigue) {
    System.out.println("********  mountmanager feedMount ************" + itemId);
    ItemInfo item = findItem(itemId, kind);
    CharacterStatus mount = findMount(mountId);

    // An unknown item or mount aborts before anything changes, including fatigue.
    if ((item == null) || (mount == null)) {
      return;
    }
    mount.setFatigueLevel(fatigue);

    if (item.getCategory() == 3) {
      mount.feed((short)item.getLevel());
    } else if (item.getCategory() == 4) {
      mount.recoverStrength((short)item.getLevel());
    }

    if (item.getSlot() > 1)
      item.setSlot((byte)(item.getSlot() - 1));
    else {
      removeItem(itemId, kind);
    }

    sendCommand(5017, (byte)0);
  }

  /**
   * Only the mount's type and the server are updated; the hero's state is left as it is, unlike
   * the starvation path in onIdle.
   */
  public final void stopMount(int mountId) {
    CharacterStatus mount = findMount(mountId);
    if (mount != null) {
      mount.setType((byte)0);
      sendCommand(5017, (byte)0);
      PacketHandler.sendRequest111();
    }
  }

  /**
   * Marks the mount as ridden and puts the hero in state 2; other mounts keep their type, so
   * getRidingMount returns the first type-1 mount in list order.
   */
  public final void startMount(int mountId) {
    CharacterStatus mount = findMount(mountId);
    if (mount == null) {
      return;
    }
    mount.setType((byte)1);
    sendCommand(5017, (byte)0);
    if (this.player == null)
      this.player = MmoGameScreen.getInstance().hero;
    this.player.switchState(2);
  }

  /**
   * Swaps a basic loose item onto the mount. findEquipment must run before changeEquipment, which
   * would otherwise drop the old item first. If the new item's category is below 3, replaceItems
   * also removes it from the loose list, because it matches its own kind. The old item then comes
   * back under that kind, or nothing comes back when the slot was empty.
   */
  public final void changeMountStatus(int mountId, int equipId, byte status) {
    System.out.println("mountId = " + mountId + " equipID = " + equipId + " status = " + status);
    ItemInfo newItem = findActiveItem(equipId);
    if (newItem == null) {
      return;
    }
    CharacterStatus mount = findMount(mountId);
    if (mount != null) {
      mount.setFatigueLevel(status);
    }
    ItemInfo oldItem = findEquipment(mountId, newItem.getCategory());
    replaceItems(newItem.getKind(), oldItem);
    changeEquipment(mountId, newItem);
  }

  /**
   * Any premium item with this id qualifies. Fatigue is always set, but the item is equipped only
   * when remaining is positive, and it stays in the loose list.
   */
  public final void updateMountState(int mountId, int itemId, int remaining, byte fatigue)
  {
    ItemInfo item = findItem(itemId, (byte)-1);
    if (item == null) {
      return;
    }
    CharacterStatus mount = findMount(mountId);
    if (mount == null) {
      return;
    }
    mount.setFatigueLevel(fatigue);

    if (remaining <= 0)
      return;
    changeEquipment(mountId, item);
  }

  /**
   * Moves the mount's item in this category back to the loose list under the given kind. The item
   * is fetched before removeEquipment drops it from the mount, which also undoes any category-2
   * bonus. Fatigue is set even when no item is found.
   */
  public final void addItem(int mountId, byte category, byte kind, byte fatigue) {
    ItemInfo item = findEquipment(mountId, category);
    CharacterStatus mount = findMount(mountId);
    if (mount != null) {
      mount.setFatigueLevel(fatigue);
    }
    if (item != null) {
      item.setKind(kind);
      this.equipments.addElement(item);
      removeEquipment(mountId, category);
      sendCommand(5018, (byte)0);
    }
  }

  /**
   * Drops the item from the mount without returning it to the loose list.
   */
  public final void unequipItem(int mountId, byte category) {
    removeEquipment(mountId, category);
  }

  /**
   * For each ridden mount, applies the food report and then overwrites strength, hunger and
   * fatigue with the server's values. A triple "12:3:0" calls consumeFood(12, 3, 0) and then
   * removeItemsById(12). Field counts other than 3 or 6 skip food handling, and non-numeric fields
   * make parseInt or parseByte throw NumberFormatException.
   */
  public final void reportMountStrength(short strength, short hunger, byte fatigue, String foodInfo) {
    CharacterStatus mount = null;

    for (int i = 0; i < this.mounts.size(); i++) {
      mount = (CharacterStatus)this.mounts.elementAt(i);
      if (mount.getType() != 1) {
        continue;
      }
      // Defaults used when a split field is null.
      int j = -1;
      byte b1 = -2;
      int k = -1;
      String[] parts = null;

      // one or two entries of itemId:kind:remaining
      if (!foodInfo.equals("")) {
        parts = GfxUtil.splitString(foodInfo, ":");
        if (parts != null) {
          if (parts.length == 3) {
            if (parts[0] != null)
              j = Integer.parseInt(parts[0]);
            if (parts[1] != null)
              b1 = Byte.parseByte(parts[1]);
            if (parts[2] != null) {
              k = Integer.parseInt(parts[2]);
            }
            consumeFood(j, b1, k);
            if (k == 0)
              removeItemsById(j);
          }
          else if (parts.length == 6) {
            if (parts[0] != null)
              j = Integer.parseInt(parts[0]);
            if (parts[1] != null)
              b1 = Byte.parseByte(parts[1]);
            if (parts[2] != null)
              k = Integer.parseInt(parts[2]);
            consumeFood(j, b1, k);
            // A remaining count of zero removes premium items with this id from every mount, not
            // only the ridden one.
            if (k == 0)
              removeItemsById(j);
            // The second triple reuses the same variables after the first has been applied.
            if (parts[3] != null)
              j = Integer.parseInt(parts[3]);
            if (parts[4] != null)
              b1 = Byte.parseByte(parts[4]);
            if (parts[5] != null) {
              k = Integer.parseInt(parts[5]);
            }
            consumeFood(j, b1, k);
            if (k == 0) {
              removeItemsById(j);
            }
          }
        }
      }
      mount.setStrength(strength);
      mount.setHunger(hunger);
      mount.setFatigueLevel(fatigue);
      System.out.println(fatigue + "************** CMountManager doReportMountStrength ***********");

      mount.getId();
      sendCommand(5017, (byte)0);
    }
  }

  /**
   * Decrements the stack while more than one unit is left. When remaining is 5 or less it warns
   * for category 3 or 4 (5 warns, 6 does not). The last unit removes every loose item of that kind
   * through removeItemsByType.
   */
  private void consumeFood(int itemId, byte kind, int remaining) {
    ItemInfo item = findItem(itemId, kind);
    if (item == null) {
      return;
    }
    if (item.getSlot() > 1) {
      System.out.println("************ CMountManager checkFood **************" + item.getSlot());
      if (item.getCategory() == 3) {
        if (remaining <= 5)
          MessageManager.getInstance().showSystemMessage("坐骑的食物快用完了！");
      }
      else if ((item.getCategory() == 4) && 
        (remaining <= 5)) {
        MessageManager.getInstance().showSystemMessage("坐骑的金丹快用完了！");
      }

      item.setSlot((byte)(item.getSlot() - 1));
    } else {
      removeItemsByType(kind);
    }
  }

  /**
   * Scans the equipped items of every mount and removes premium items with this id, sending 5017
   * per removal; a null list returns at once.
   */
  public final void removeItemsById(int itemId)
  {
    Vector equips = null;
    if (this.mounts == null) {
      return;
    }
    for (int i = 0; i < this.mounts.size(); i++) {
      CharacterStatus mount = (CharacterStatus)this.mounts.elementAt(i);
      equips = mount.getHorses();
      for (int j = 0; j < equips.size(); j++) {
        if ((((ItemInfo)equips.elementAt(j)).isPremium()) && (((ItemInfo)equips.elementAt(j)).getItemId() == itemId)) {
          equips.removeElementAt(j--);
          mount.getId();
          sendCommand(5017, (byte)0);
        }
      }
    }
  }

  /**
   * Removes the matching mount, sends 5015 and shows message type 6 with the notice.
   */
  public final void discardMount(int mountId) {
    if (this.mounts != null) {
      for (int i = 0; i < this.mounts.size(); i++) {
        CharacterStatus mount = (CharacterStatus)this.mounts.elementAt(i);
        if (mount.getId() != mountId)
          continue;
        this.mounts.removeElementAt(i);
        sendCommand(5015, (byte)0);
        MmoGameScreen.getInstance().showMessage(6, "很可惜你放弃了一个极品坐骑，可到商城重新购买。");
      }
    }
  }

  /**
   * Returns the live Vector, so callers that change it change the manager's state.
   */
  public final Vector getMounts()
  {
    return this.mounts;
  }

  public final Vector getItems() {
    return this.equipments;
  }

  /**
   * Returns true for each listed command after its PacketHandler parser runs, and false for any
   * other command.
   */
  public final boolean handlePacket(int command, byte[] data) {
    switch (command) {
    case 123:
      PacketHandler.onMountOff(data);
      return true;
    case 120:
      PacketHandler.onMountResult(data);
      return true;
    case 106:
      PacketHandler.onBagUpdate(data);
      return true;
    case 107:
      PacketHandler.onMountEquips(data);
      return true;
    case 108:
      PacketHandler.onBagList(data);
      // Bag-list parsing is followed by 5016.
      sendCommand(5016, (byte)0);
      System.out.println("********** CMD 所有坐骑装备 *******");
      return true;
    case 119:
      PacketHandler.onBagSize(data);
      return true;
    case 104:
      PacketHandler.onMountRemain(data);
      return true;
    case 116:
      PacketHandler.onMountIdUpdate(data);
      return true;
    case 101:
      PacketHandler.onMountEquipChange(data);
      return true;
    case 118:
      PacketHandler.onSpeedUpdate(data);
      return true;
    case 117:
      PacketHandler.onAnimUpdate(data);
      return true;
    case 102:
      PacketHandler.onMountUnequip(data);
      return true;
    case 115:
      PacketHandler.onFoodUpdate(data);
      return true;
    case 112:
      System.out.println("************CMountManager execute handle Ride command***********");
      PacketHandler.onMountInfo(data);
      return true;
    case 111:
      PacketHandler.onSpeedOfPlayer(data);
      return true;
    default:
      return false;
    }
  }

  /**
   * Stores the flag only; nothing in this class reads it.
   */
  public final void setLoaded(boolean value)
  {
    this.loaded = value;
  }

  public final void setReady(boolean value) {
    this.ready = value;
  }

  /**
   * Sends 5026 with a zero byte whatever the argument; requestRefreshB does the same.
   */
  public final void requestRefreshA(byte value)
  {
    sendCommand(5026, (byte)0);
  }

  public final void requestRefreshB(byte value) {
    sendCommand(5026, (byte)0);
  }
}
