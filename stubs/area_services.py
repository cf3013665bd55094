"""Stand-in for the game server's NPC services (not the real server): one NPC whose options lead to
the shop, strengthening, currency exchange, nickname, password and redeem-code services, the task
it gives, and the role's money. Each request is answered from what the stand-in holds."""
import struct

from server import Writer
import area_character as bag

TASK_ID = 1                      # given and taken back by the NPC that server.py places on map 1
TASK_NAME = "\u9001\u4fe1"
# option id = the message the client asks for with 662 (or opens a local form for: 679, 15, 2013)
OPTIONS = [(675, "\u4e70\u5356\u5546\u54c1"), (663, "\u5f3a\u5316\u88c5\u5907"), (670, "\u8d27\u5e01\u5151\u6362"),
           (679, "\u4fee\u6539\u6635\u79f0"), (2013, "\u5151\u6362\u7801"), (15, "\u4fee\u6539\u5bc6\u7801")]
# resId -> (name, icon, price in copper); 1001 is the potion the bag holds
SHOP = {1001: ("\u751f\u547d\u836f\u6c34", 0, 20), 1002: ("\u6cd5\u529b\u836f\u6c34", 0, 30)}
CODES = {"GIFT1": 500}
GEMS = {4001: "\u7ea2\u5b9d\u77f3", 4002: "\u7cbe\u81f4\u7ea2\u5b9d\u77f3"}
STONE = 3001                     # the refining stone (the ore in the bag)


def held(session):
    """The role with its bag (area_character), money and tasks (id as text -> 1 accepted, 2 done)."""
    role = bag.held(session.role)
    for key, value in (("gold", 10), ("silver", 0), ("copper", 100), ("tasks", {})):
        role.setdefault(key, value)
    return role


def money(role):
    return [role["gold"], role["silver"], role["copper"]]


# held status: 0 offered, 1 accepted, 2 done; the client's task type: 2 to accept, 1 to finish, 0 done
KIND = {0: 2, 1: 1, 2: 0}


def task_entry(w, status):
    w.i32(TASK_ID).i8(KIND[status]).str(TASK_NAME).i8(status).str("\u628a\u4fe1\u9001\u5230")


# 661 talk to the NPC: npcId -> npcId, its tasks, its options
def on_661(session, seq, r):
    npc = r.i32()
    status = held(session)["tasks"].get(str(TASK_ID), 0)
    w = Writer().i32(npc)
    if status == 2:
        w.i8(0)
    else:
        w.i8(1)
        task_entry(w, status)
    w.i8(len(OPTIONS))
    for oid, name in OPTIONS:
        w.i32(oid).str(name)
    session.send(661, w.bytes())


# 662 choose an option: type, npcID -> the message `type`
def on_662(session, seq, r):
    kind, npc = r.i32(), r.i32()
    gold, silver, copper = money(held(session))
    if kind == 675:
        w = Writer().i32(npc).i32(gold).i32(silver).i32(copper).i8(len(SHOP))
        for res, (name, icon, price) in sorted(SHOP.items()):
            w.i32(res).i32(icon).str(name).i8(0).i8(1).i32(price).i8(0).i16(1)
        session.send(675, w.bytes())
    elif kind == 663:
        session.send(663, Writer().i8(0).i8(0).i8(0).i8(0).i32(gold).i32(silver).i32(copper).i32(STONE).bytes())
    elif kind == 670:
        session.send(670, Writer().i32(gold).i32(silver).i32(copper).i8(1).str("1\u7075\u77f3=100\u94dc").bytes())
    elif kind == 668:
        session.send_transfers()


def refuse(session, msg_type, role, text):
    """A refused buy or sell: the money unchanged ends the client's wait, and the text comes on 15,
    which the client shows."""
    session.send(msg_type, Writer().i32(role["silver"]).i32(role["copper"]).bytes(), flags=-1)
    return session.fail(15, text)


# 673 buy: NPCID, resId, count -> silver, copper; the goods go into the bag (731), a refusal comes on 15
def on_673(session, seq, r):
    npc, res, count = r.i32(), r.i32(), r.i32()
    role = held(session)
    if res not in SHOP or count <= 0 or SHOP[res][2] * count > role["copper"] or bag.free_loc(role) < 0:
        return refuse(session, 673, role, "\u94dc\u94b1\u4e0d\u8db3")
    role["copper"] -= SHOP[res][2] * count
    it = bag.item(role["next_item"], 0, res, SHOP[res][0], num=count)
    it["loc"] = bag.free_loc(role)
    role["next_item"] += 1
    role["bag"].append(it)
    session.send(673, Writer().i32(role["silver"]).i32(role["copper"]).bytes())
    bag.send_pack(session)


# 674 sell: itemID, count -> silver, copper; half the price of a shop good, 10 copper else
def on_674(session, seq, r):
    item_id, count = r.i64(), r.i32()
    role = held(session)
    it = bag.find(role, item_id)
    if it is None or count <= 0 or count > it["num"]:
        return refuse(session, 674, role, "\u6ca1\u6709\u8fd9\u4e2a\u7269\u54c1")
    role["copper"] += SHOP.get(it["res"], ("", 0, 20))[2] // 2 * count
    bag.take(session, it, count)
    session.send(674, Writer().i32(role["silver"]).i32(role["copper"]).bytes())


def cost(it):
    return 20 * (it.get("streng", 0) + 1)


# 664 put equipment in: itemID -> itemID, costCopper, strengLevel
def on_664(session, seq, r):
    it = bag.find(held(session), r.i64())
    if it is None or it["kind"] != 20:
        return session.send(664, Writer().i64(0).i32(0).i8(0).bytes(), flags=-1)
    session.send(664, Writer().i64(it["id"]).i32(cost(it)).i8(it.get("streng", 0)).bytes())


# 665 strengthen: itemID, stoneID -> itemID, strengLevel, copper, msg, costCopper; one refining
# stone from the bag and the copper are spent
def on_665(session, seq, r):
    role = held(session)
    it, stone = bag.find(role, r.i64()), None
    for x in role["bag"]:
        if x["res"] == STONE:
            stone = x
    text = "\u5f3a\u5316\u6210\u529f"
    if it is None or stone is None or role["copper"] < cost(it):
        text = "\u6750\u6599\u6216\u94dc\u94b1\u4e0d\u8db3"
    else:
        role["copper"] -= cost(it)
        it["streng"] = it.get("streng", 0) + 1
        bag.take(session, stone, 1)
    level = it.get("streng", 0) if it else 0
    w = Writer().i64(it["id"] if it else 0).i8(level).i32(role["copper"]).str(text).i32(cost(it) if it else 0)
    session.send(665, w.bytes(), flags=0 if text == "\u5f3a\u5316\u6210\u529f" else -1)


# 671 exchange quote: NPCID, money (spirit stones) -> msg, money
def on_671(session, seq, r):
    npc, amount = r.i32(), r.i32()
    msg = "\u786e\u8ba4\u7528%d\u7075\u77f3\u5151\u6362%d\u94dc?" % (amount, amount * 100)
    session.send(671, Writer().str(msg).i32(amount).bytes())


# 676 exchange: NPCID, money -> msg, silver, copper
def on_676(session, seq, r):
    npc, amount = r.i32(), r.i32()
    role = held(session)
    if amount <= 0 or amount > role["gold"]:
        text = "\u7075\u77f3\u4e0d\u8db3"
        return session.send(676, Writer().str(text).i32(role["silver"]).i32(role["copper"]).bytes(), flags=-1)
    role["gold"] -= amount
    role["copper"] += amount * 100
    session.send(676, Writer().str("\u5151\u6362\u6210\u529f").i32(role["silver"]).i32(role["copper"]).bytes())


# 679 nickname: nickname -> nickname, errorMsg
def on_679(session, seq, r):
    name = r.str()
    taken = any(x["name"] == name for x in session.world.roles.values())
    if not name or taken:
        return session.send(679, Writer().str(name).str("\u6635\u79f0\u5df2\u5b58\u5728").bytes(), flags=-1)
    session.role["name"] = name
    session.send(679, Writer().str(name).str("").bytes())


# 2013 redeem code: code -> a text message (785)
def on_2013(session, seq, r):
    code = r.str()
    role = held(session)
    used = role.setdefault("codes", [])
    if code not in CODES or code in used:
        text = "\u5151\u6362\u7801\u65e0\u6548"
    else:
        used.append(code)
        role["copper"] += CODES[code]
        text = "\u5151\u6362\u6210\u529f"
    session.send(785, Writer().str(text).bytes())


# 15 change password: userPass -> errorMsg (the form sends the new password alone)
def on_15(session, seq, r):
    password = r.str()
    if not 6 <= len(password) <= 12:
        return session.send(15, Writer().str("\u5bc6\u7801\u957f\u5ea6\u4e0d\u5bf9").bytes(), flags=-1)
    session.account["pass"] = password
    session.send(15, Writer().str("\u5bc6\u7801\u4fee\u6539\u6210\u529f").bytes())


def task_detail(session, msg_type, task):
    status = held(session)["tasks"].get(str(task), 0)
    w = (Writer().i32(task).str("\u5546\u4eba").str("\u5e2e\u6211\u9001\u4e00\u5c01\u4fe1").str("100\u94dc")
         .i8(0).i8(0).i8(1).str("\u9001\u4fe1 0/1" if status < 1 else "\u9001\u4fe1 1/1").i8(KIND[status]))
    session.send(msg_type, w.bytes())


# 701 accepted tasks -> page of tasks
def on_701(session, seq, r):
    tasks = held(session)["tasks"]
    w = Writer().i8(len([t for t in tasks.values() if t == 1]))
    for tid, status in tasks.items():
        if status == 1:
            task_entry(w, 1)
    session.send(701, w.bytes())


def on_707(session, seq, r):
    task_detail(session, 707, r.i32())


def on_708(session, seq, r):
    task_detail(session, 708, r.i32())


# 703 accept, 704 finish, 705 abandon: taskId -> taskId
def on_703(session, seq, r):
    task = r.i32()
    held(session)["tasks"][str(task)] = 1
    session.send(703, Writer().i32(task).bytes())


def on_704(session, seq, r):
    task = r.i32()
    role = held(session)
    if role["tasks"].get(str(task)) != 1:
        return session.send(704, Writer().i32(task).bytes(), flags=-1)
    role["tasks"][str(task)] = 2
    role["copper"] += 100
    session.send(704, Writer().i32(task).bytes())


def on_705(session, seq, r):
    task = r.i32()
    held(session)["tasks"].pop(str(task), None)
    session.send(705, Writer().i32(task).bytes())


# 602 path to the task's target: taskId -> taskId, points (x, y, map, name): where the NPC stands
def on_602(session, seq, r):
    task = r.i32()
    npc = session.world.places[1]["npcs"][0]
    session.send(602, Writer().i32(task).i8(1).i16(npc["x"]).i16(npc["y"]).i32(1).str(npc["name"]).bytes())


def say(session, text):
    """A system line (785)."""
    session.send(785, Writer().str(text).bytes())


def equipment(role, item_id):
    it = bag.find(role, item_id)
    if it is not None and it["kind"] == 20:
        it.setdefault("holes", 1)
        it.setdefault("stones", {})              # hole (as text) -> the gem's resId
        return it
    return None


def stone(hole, res):
    return {"id": 0, "kind": 10, "res": res, "name": GEMS.get(res, "?"), "icon": 0, "num": 1, "grade": 0,
            "pos": -1, "need": 1, "hole": hole}


def give_gem(role, res):
    """One gem into the bag, on its stack when there is one."""
    for x in role["bag"]:
        if x["kind"] == 10 and x["res"] == res:
            x["num"] += 1
            return
    gem = bag.item(role["next_item"], 10, res, GEMS[res])
    gem["loc"] = bag.free_loc(role)
    role["next_item"] += 1
    role["bag"].append(gem)


# 2008 show the sockets: equipID -> equipID, holeNum, stones (extra = hole), description
def on_2008(session, seq, r):
    it = equipment(held(session), r.i64())
    if it is None:
        return say(session, "\u53ea\u6709\u88c5\u5907\u53ef\u4ee5\u9576\u5d4c")
    w = Writer().i64(it["id"]).i8(it["holes"]).i8(len(it["stones"]))
    for hole, res in sorted(it["stones"].items()):
        bag.server_item(w, stone(int(hole), res), int(hole))
    session.send(2008, w.str("%d\u5b54" % it["holes"]).bytes())


# 2007 inlay: equipID, stoneID (a gem's resId) -> the gem in its hole, description
def on_2007(session, seq, r):
    role = held(session)
    it, res = equipment(role, r.i64()), r.i32()
    gems = [x for x in role["bag"] if x["kind"] == 10 and x["res"] == res]
    free = [h for h in range(it["holes"]) if str(h) not in it["stones"]] if it else []
    if not gems or not free:
        return say(session, "\u6ca1\u6709\u7a7a\u5b54\u6216\u5b9d\u77f3")
    it["stones"][str(free[0])] = res
    bag.take(session, gems[0], 1)
    session.send(2007, bag.server_item(Writer(), stone(free[0], res), free[0]).str("\u9576\u5d4c\u6210\u529f").bytes())


# 2009 remove: equipID, location, comfirm -> first a confirm box (2000) that carries the confirmed
# request back, then location, description; the gem goes back to the bag
def on_2009(session, seq, r):
    role = held(session)
    equip_id, hole, confirm = r.i64(), r.i8(), r.i8()
    it = equipment(role, equip_id)
    if it is None or str(hole) not in it["stones"]:
        return say(session, "\u8fd9\u4e2a\u5b54\u6ca1\u6709\u5b9d\u77f3")
    if not confirm:
        body = struct.pack(">qbb", equip_id, hole, 1)
        again = struct.pack(">ihib", 11 + len(body), 2009, seq, 0) + body
        text = "\u786e\u5b9a\u62c6\u9664\u8fd9\u9897\u5b9d\u77f3?"
        return session.send(2000, Writer().str(text).i16(len(again)).raw(again).bytes())
    give_gem(role, it["stones"].pop(str(hole)))
    session.send(2009, Writer().i8(hole).str("\u62c6\u9664\u6210\u529f").bytes())
    bag.send_pack(session)


# 2010 drill: equipID -> one more hole (up to 3) for 50 copper
def on_2010(session, seq, r):
    role = held(session)
    it = equipment(role, r.i64())
    if it is None or it["holes"] >= 3 or role["copper"] < 50:
        return say(session, "\u4e0d\u80fd\u518d\u6253\u5b54")
    it["holes"] += 1
    role["copper"] -= 50
    say(session, "\u6253\u5b54\u6210\u529f,\u73b0\u6709%d\u5b54" % it["holes"])


# 2011 compose: stoneID (resId) -> three gems of it make one of the next grade
def on_2011(session, seq, r):
    role = held(session)
    res = r.i32()
    gems = [x for x in role["bag"] if x["kind"] == 10 and x["res"] == res]
    if res + 1 not in GEMS or sum(x["num"] for x in gems) < 3:
        return say(session, "\u9700\u8981\u4e09\u9897\u540c\u6837\u7684\u5b9d\u77f3")
    left = 3
    for x in gems:
        n = min(left, x["num"])
        x["num"] -= n
        left -= n
    role["bag"] = [x for x in role["bag"] if x["num"] > 0]
    give_gem(role, res + 1)
    bag.send_pack(session)
    say(session, "\u5408\u6210\u4e86" + GEMS[res + 1])


HANDLERS = {602: on_602, 661: on_661, 662: on_662, 664: on_664, 665: on_665, 671: on_671, 673: on_673,
            674: on_674, 676: on_676, 679: on_679, 701: on_701, 703: on_703, 704: on_704, 705: on_705,
            707: on_707, 708: on_708, 15: on_15, 2007: on_2007, 2008: on_2008, 2009: on_2009, 2010: on_2010,
            2011: on_2011, 2013: on_2013}
