"""Stand-in for the game server's character area (not the real server, which can't be had):
the role's bag and equipment, personal info and signature, attribute points and buffs, and the
skill tree. It holds them in the role (session.role, kept in the state file) and answers each
request from them, in the body layouts of the client's decoders (ProtocolCodec)."""
import sys
import time

from server import Writer

STATS = ("STR", "AGI", "VIT", "INT", "WPR")


def item(i, kind, res, name, num=1, grade=0, pos=-1, outside=0, need=1, bonus=(0, 0, 0, 0, 0)):
    return {"id": i, "kind": kind, "res": res, "name": name, "icon": 0, "num": num,
            "grade": grade, "pos": pos, "outside": outside, "need": need, "bonus": list(bonus)}


def held(role):
    """The role's bag, worn equipment and attributes, made on first use."""
    if "bag" not in role:
        bag = [item(1, 0, 1001, "\u751f\u547d\u836f\u6c34", num=5),                       # potion
               item(2, 20, 2001, "\u94c1\u5251", pos=3, outside=3, bonus=(5, 0, 0, 0, 0)),  # sword
               item(3, 20, 2002, "\u5e03\u5e3d", pos=1, outside=1, bonus=(0, 0, 3, 0, 0)),  # cap
               item(4, 1, 3001, "\u7384\u94c1\u77ff", num=3, grade=2),                      # ore
               item(5, 10, 4001, "\u7ea2\u5b9d\u77f3", num=3)]                               # gems
        for loc, it in enumerate(bag):
            it["loc"] = loc
        role.update({"bag": bag, "worn": {}, "pack_size": 20, "next_item": 6,
                     "attrs": {"STR": 10, "AGI": 10, "VIT": 10, "INT": 10, "WPR": 10}, "points": 5,
                     "buffs": [{"id": 1, "name": "\u65b0\u624b\u795d\u798f", "end": time.time() + 7200}]})
    return role


def server_item(w, it, extra):
    # kind, itemId, resId, name, icon, location, count, grade, equip position, price, locked,
    # copy, cooldown, required level, full bar (Item2.fromNetData)
    (w.i8(it["kind"]).i64(it["id"]).i32(it["res"]).str(it["name"]).i16(it["icon"]).i16(extra)
     .i16(it["num"]).i8(it["grade"]).i8(it["pos"]).i32(10).i8(0).i8(0).i32(0).i16(it["need"]).i8(0))
    return w


def inc(role):
    """What the worn equipment adds to each attribute, in STATS order."""
    total = [0] * 5
    for it in role["worn"].values():
        total = [a + b for a, b in zip(total, it["bonus"])]
    return dict(zip(STATS, total))


def find(role, item_id):
    for it in role["bag"]:
        if it["id"] == item_id:
            return it
    return None


def free_loc(role):
    used = set(it["loc"] for it in role["bag"])
    for loc in range(role["pack_size"]):
        if loc not in used:
            return loc
    return -1


def take(session, it, num):
    """Takes num from a stack: 733 with the new count, or 732 when it is gone."""
    role = session.role
    it["num"] -= num
    if it["num"] > 0:
        session.send(733, Writer().i64(it["id"]).i8(it["num"]).bytes())
    else:
        role["bag"].remove(it)
        session.send(732, Writer().i64(it["id"]).bytes())


def send_pack(session):
    role = held(session.role)
    w = Writer().i16(len(role["bag"]))
    for it in role["bag"]:
        server_item(w, it, it["loc"])
    session.send(731, w.i16(role["pack_size"]).bytes())


# 737 open the bag: the bag itself (731), then worn equipment, money and attributes
def on_737(session, seq, r):
    role = held(session.role)
    send_pack(session)
    w = Writer().i8(0).i8(len(role["worn"]))
    for pos, it in sorted(role["worn"].items()):
        server_item(w, it, int(pos))
    w.i32(0).i32(0).i32(role.get("copper", 100))
    add, base = inc(role), role["attrs"]
    for k in ("AGI", "INT", "STR", "VIT", "WPR"):
        w.i16(add[k])
    for k in ("STR", "AGI", "VIT", "WPR", "INT"):
        w.i16(base[k])
    session.send(737, w.bytes())


# 738 sort: the bag packed to the front in id order, sent whole (731)
def on_738(session, seq, r):
    role = held(session.role)
    role["bag"].sort(key=lambda it: it["id"])
    for loc, it in enumerate(role["bag"]):
        it["loc"] = loc
    send_pack(session)


# 739 use an item: itemId -> resId, CD, tips; a used potion heals and leaves the stack
def on_739(session, seq, r):
    role = held(session.role)
    it = find(role, r.i64())
    if it is None or it["kind"] == 20:
        return session.send(739, Writer().i32(0).i32(0).str("\u8be5\u7269\u54c1\u4e0d\u80fd\u4f7f\u7528").bytes())
    role["hp"] = 100
    role["buffs"] = [x for x in role.get("buffs", []) if x["id"] != it["res"]]
    role["buffs"].append({"id": it["res"], "name": it["name"], "end": time.time() + 600})
    take(session, it, 1)
    session.send(739, Writer().i32(it["res"]).i32(3000).str("\u4f7f\u7528\u4e86" + it["name"]).bytes())


def change_body(role, it, incs, outside_id):
    w = Writer().i8(it["outside"]).i32(outside_id)
    for k in ("STR", "INT", "VIT", "AGI", "WPR"):
        w.i16(incs[k])
    return w.str("").bytes()


# 721 equip: itemID; the item leaves the bag (732), what was worn there goes back (735)
def on_721(session, seq, r):
    role = held(session.role)
    it = find(role, r.i64())
    if it is None or it["pos"] < 0:
        return session.send(724, Writer().str("\u8be5\u7269\u54c1\u4e0d\u80fd\u88c5\u914d").bytes())
    role["bag"].remove(it)
    session.send(732, Writer().i64(it["id"]).bytes())
    old = role["worn"].pop(str(it["pos"]), None)
    if old is not None:
        old["loc"] = it["loc"]
        role["bag"].append(old)
        session.send(735, server_item(Writer(), old, old["loc"]).bytes())
    role["worn"][str(it["pos"])] = it
    role["equips"][it["outside"]] = 1
    session.send(721, server_item(Writer(), it, it["pos"]).raw(change_body(role, it, inc(role), 1)).bytes())


# 722 unequip: location -> the item back in the first free bag slot (735)
def on_722(session, seq, r):
    role = held(session.role)
    pos = r.i8()
    loc = free_loc(role)
    it = role["worn"].get(str(pos))
    if it is None or loc < 0:
        return session.send(724, Writer().str("\u80cc\u5305\u5df2\u6ee1").bytes())
    del role["worn"][str(pos)]
    role["equips"][it["outside"]] = 0
    session.send(722, Writer().i8(pos).raw(change_body(role, it, inc(role), 0)).bytes())
    it["loc"] = loc
    role["bag"].append(it)
    session.send(735, server_item(Writer(), it, loc).bytes())


# 741 discard: itemID, removeNum
def on_741(session, seq, r):
    role = held(session.role)
    it, num = find(role, r.i64()), r.i8()
    if it is not None and 0 < num <= it["num"]:
        take(session, it, num)
    session.send(741)


# 742 move in the bag: itemID, location (a swap with what lies there)
def on_742(session, seq, r):
    role = held(session.role)
    it, loc = find(role, r.i64()), r.i16()
    if it is None or not 0 <= loc < role["pack_size"]:
        return
    for other in role["bag"]:
        if other["loc"] == loc:
            other["loc"] = it["loc"]
    it["loc"] = loc


def detail(it):
    """The item's lines in the client's tagged text (RichText.parse, TaskKey.parse): one row each."""
    lines = [it["name"]]
    if it["pos"] >= 0:
        lines.append("\u9700\u8981%d\u7ea7" % it["need"])
        lines += ["%s+%d" % (k, v) for k, v in zip(STATS, it["bonus"]) if v]
    return rich(lines)


def rich(lines):
    return "<$E>" + "".join("<$S>$c$%s$ch$true$ls$0$rs$2<-$S>" % t for t in lines) + "<-$E>"


# 781 item detail: itemID -> 783 info
def on_781(session, seq, r):
    role = held(session.role)
    item_id = r.i64()
    it = find(role, item_id) or next((x for x in role["worn"].values() if x["id"] == item_id), None)
    session.send(783, Writer().str(detail(it) if it else "").bytes(), flags=0 if it else -1)


# 782 resource detail (an item's resource, a shop's good or a skill): resID -> 783 info
def on_782(session, seq, r):
    role = held(session.role)
    res = r.i32()
    it = next((x for x in role["bag"] + list(role["worn"].values()) if x["res"] == res), None)
    goods = sys.modules["area_services"].SHOP  # the NPC shop's goods, viewed before they are bought
    text = detail(it) if it else rich([goods[res][0]]) if res in goods else None
    for _, nodes in TREES:
        for n in nodes:
            if n[0] == res:
                lines = (n[1], "\u88ab\u52a8" if n[2] else "\u4e3b\u52a8",
                         "%d/%d\u7ea7" % (skills(role).get(str(res), 0), n[3]))
                text = rich(lines)
    session.send(783, Writer().str(text or "").bytes(), flags=0 if text else -1)


# ---- personal info ------------------------------------------------------------------------
def personal(role):
    w = Writer().i8(len(role["worn"]))
    for pos, it in sorted(role["worn"].items()):
        server_item(w, it, int(pos))
    info = "\u7b49\u7ea7:%d\n\u7ecf\u9a8c:%d\n\u751f\u547d:%d\n\u9b54\u6cd5:%d" % (
        role["level"], role["exp"], role["hp"], role["mp"])
    return w.str(role.get("signature", "")).str(info)


# 274 own info: worn equipment, signature, other info
def on_274(session, seq, r):
    session.send(274, personal(held(session.role)).bytes())


# 275 signature: stored, and the awaited reply
def on_275(session, seq, r):
    session.role["signature"] = r.str()
    session.send(275)


# 273 another player's info: otherID -> as 274, then look, nickname, sex, level, race
def on_273(session, seq, r):
    other = session.world.roles.get(r.i32())
    if other is None:
        return session.send(789, Writer().str("\u73a9\u5bb6\u4e0d\u5b58\u5728").bytes())
    w = personal(held(other)).i8(len(other["equips"]))
    for e in other["equips"]:
        w.i32(e)
    w.str(other["name"]).i8(other["gender"]).i16(other["level"]).i8(other["race"])
    session.send(273, w.bytes())


# ---- attributes and buffs -------------------------------------------------------------------
def sheet(role, tail):
    """The attribute sheet (GetCharacterAttributeSC and the replies that share it)."""
    role = held(role)
    add = inc(role)
    t = dict((k, role["attrs"][k] + add[k]) for k in STATS)
    w = Writer()
    for k in ("STR", "AGI", "VIT", "WPR", "INT"):
        w.i16(t[k])
    w.i16(role["points"])
    for v in (t["STR"] * 2, t["STR"] * 3, t["INT"] * 2, t["INT"] * 3, t["VIT"] * 2, t["WPR"] * 2):
        w.i32(v)
    w.i16(t["AGI"] // 2).i16(t["AGI"] // 2).i16(t["WPR"] // 2).i32(t["AGI"] * 5)
    if tail:
        w.i32(role["hp"]).i32(100 + t["VIT"] * 5).i32(role["mp"]).i32(50 + t["WPR"] * 5)
    return w.str("1.0")


# 262 the sheet, and the new-player flag
def on_262(session, seq, r):
    session.send(262, sheet(session.role, False).i8(0).bytes())


# 263 allocate: incSTR, incAGI, incVIT, incWPR, incINT, spent from the points held
def on_263(session, seq, r):
    role = held(session.role)
    add = dict(zip(("STR", "AGI", "VIT", "WPR", "INT"), [r.i16() for _ in range(5)]))
    if min(add.values()) < 0 or sum(add.values()) > role["points"]:
        return session.send(789, Writer().str("\u5269\u4f59\u70b9\u6570\u4e0d\u8db3").bytes())
    for k, v in add.items():
        role["attrs"][k] += v
    role["points"] -= sum(add.values())
    session.send(263, sheet(role, True).bytes())


# 267 reset: every allocated point comes back
def on_267(session, seq, r):
    role = held(session.role)
    role["points"] += sum(v - 10 for v in role["attrs"].values())
    role["attrs"] = dict((k, 10) for k in STATS)
    session.send(267, sheet(role, True).str("\u5c5e\u6027\u70b9\u5df2\u91cd\u7f6e").bytes())


# 264 help text on the attributes
def on_264(session, seq, r):
    text = ("\u529b\u91cf(STR):\u7269\u653b\n\u654f\u6377(AGI):\u547d\u4e2d,\u66b4\u51fb,\u95ea\u907f\n"
            "\u4f53\u8d28(VIT):\u9632\u5fa1,\u751f\u547d\n\u7cbe\u795e(WPR):\u6297\u6027,\u9b54\u6cd5\n"
            "\u667a\u529b(INT):\u6cd5\u4f24")
    session.send(264, Writer().str(text).bytes())


# 272 status list: the role's buffs with the time each has left
def on_272(session, seq, r):
    role = held(session.role)
    now = time.time()
    role["buffs"] = [b for b in role.get("buffs", []) if b["end"] > now]
    w = Writer().i8(len(role["buffs"]))
    for b in role["buffs"]:
        left = int(b["end"] - now)
        w.i32(b["id"]).i32(0).i32(b["id"]).i32(left // 3600).i32(left // 60 % 60).i32(left % 60).str(b["name"])
    session.send(272, w.bytes())


# 788 buff detail: cid, effectID (both the buff's id in 272) -> 783 info
def on_788(session, seq, r):
    r.i32()
    b = next((x for x in held(session.role).get("buffs", []) if x["id"] == r.i32()), None)
    if b is None:
        return session.send(783, Writer().str("").bytes(), flags=-1)
    left = int(b["end"] - time.time())
    session.send(783, Writer().str(rich((b["name"], "\u5269\u4f59%d\u5206%d\u79d2" % (left // 60, left % 60)))).bytes())


# ---- skill tree -----------------------------------------------------------------------------
# per tree: name, nodes (skill id, name, passive, max level, row, column, node needed first)
TREES = [("\u6218\u6597", [(600, "\u91cd\u51fb", 0, 3, 0, 1, None), (601, "\u65cb\u98ce\u65a9", 0, 3, 1, 1, 0),
                    (602, "\u5f3a\u8eab", 1, 2, 1, 2, None)]),
         ("\u8f85\u52a9", [(603, "\u6cbb\u7597", 0, 3, 0, 1, None), (604, "\u7fa4\u7597", 0, 3, 1, 1, 0)])]


# how each active skill is cast (SkillInfo): target kind, layer, range (x10 px), pose (18: the
# attack state 6, as the client takes a pose to a state by a third).
# 600 strikes the target, 601 strikes all around the hero (area attack, 157), 603 heals the hero
# (target kind 4, layer 2: 155), 604 heals all around him (target kind 3, layer 2: 159)
CASTS = {600: (1, 0, 6, 18), 601: (3, 0, 10, 18), 603: (4, 2, 1, 18), 604: (3, 2, 10, 18)}


def learned_casts(role):
    """The active skills the role has learned, as the game server's 141 lists them."""
    known = role.get("skills", {})
    return [(n[0], n[1]) + CASTS[n[0]] for _, nodes in TREES for n in nodes
            if known.get(str(n[0]), 0) > 0 and n[0] in CASTS]


def skills(role):
    if "skills" not in held(role):
        role["skills"], role["skill_points"] = {}, 3
    return role["skills"]


def meets(known, nodes, n):
    return n[6] is None or known.get(str(nodes[n[6]][0]), 0) > 0


def trees(role):
    known = skills(role)
    w = Writer().i8(len(TREES))
    for name, nodes in TREES:
        w.i8(len(nodes))
        for i, n in enumerate(nodes):
            w.i8(i).i32(1).i8(n[2]).i8(known.get(str(n[0]), 0)).i32(n[0]).str(n[1])
            w.i8(n[3]).i8(1 if meets(known, nodes, n) else 0).i8(n[4]).i8(n[5])
        w.i8(0).str(name)
    return w


# 142 the skill trees
def on_142(session, seq, r):
    role = session.role
    body = trees(role).bytes()
    session.send(142, Writer().i8(0).i8(role["skill_points"]).raw(body).bytes())


# 144 learn or upgrade: skillID -> 145 (active) or 146 (passive), a point spent
def on_144(session, seq, r):
    role, sid = session.role, r.i32()
    known = skills(role)
    hit = [(t, i, n) for t, (_, nodes) in enumerate(TREES) for i, n in enumerate(nodes) if n[0] == sid]
    if not hit or role["skill_points"] <= 0 or known.get(str(sid), 0) >= hit[0][2][3] or not meets(known, TREES[hit[0][0]][1], hit[0][2]):
        return session.send(789, Writer().str("\u4e0d\u6ee1\u8db3\u5b66\u4e60\u6761\u4ef6").bytes())
    t, i, n = hit[0]
    known[str(sid)] = known.get(str(sid), 0) + 1
    role["skill_points"] -= 1
    opened = [j for j, m in enumerate(TREES[t][1]) if m[6] == i]
    w = Writer() if n[2] else Writer().i32(sid)
    w.i32(i).i8(known[str(sid)]).i8(1).i8(len(opened))
    for j in opened:
        w.i8(j)
    w.i8(t)
    session.send(146 if n[2] else 145, (w.str("") if n[2] else w).bytes())
    if n[0] in CASTS:
        session.on_141(seq, None)


# 268 forget: every learned level comes back as points
def on_268(session, seq, r):
    role = session.role
    role["skill_points"] += sum(skills(role).values())
    role["skills"] = {}
    session.send(268, Writer().i8(role["skill_points"]).raw(trees(role).bytes())
                 .str("\u6280\u80fd\u5df2\u9057\u5fd8").bytes())
    session.on_141(seq, None)


HANDLERS = {737: on_737, 738: on_738, 739: on_739, 721: on_721, 722: on_722, 741: on_741,
            742: on_742, 781: on_781, 782: on_782, 274: on_274, 275: on_275, 273: on_273,
            262: on_262, 263: on_263, 267: on_267, 264: on_264, 272: on_272, 788: on_788,
            142: on_142, 144: on_144, 268: on_268}
