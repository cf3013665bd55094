"""Stand-in for the game server's menu areas (not the real server): the points mall, recharge and
points records (billing answers unpaid: a recharge is refused, the points balance starts at 0), the
world map and world teleport, the navigation list, the secretary list, activities, dungeons and
battlefield sign-up, rankings computed from the roles held, and the exit report. Each request is
answered from what it was sent and what the stand-in holds."""
import threading
import time
from server import Writer
import area_character as bag
import area_services as services

# mall: category name -> items (resId, icon, name, level, slot, price in points, quality)
MALL = [("\u836f\u54c1", [(6001, 1, "\u56de\u6625\u4e39", 1, 0, 200, 1), (6002, 2, "\u51dd\u795e\u4e39", 1, 0, 300, 1)]),
        ("\u5750\u9a91", [(6101, 3, "\u767d\u9a6c", 10, 0, 5000, 3)])]
ITEMS = dict((it[0], it) for _, items in MALL for it in items)
# world map: map id (server.World.maps) -> (description, x, y, up, down, left, right, faction)
PLACES = {1: ("\u65b0\u624b\u6751", 60, 80, 0, 0, 0, 2, 0), 2: ("\u90ca\u5916", 140, 80, 0, 0, 1, 0, 1)}
# activities (id, name, description, event); dungeons (name, id, players, level, flag, monsters,
# map, where the role spends DUNGEON_TIME)
ACTIVITIES = [(1, "\u6bcf\u65e5\u7b7e\u5230", "\u6bcf\u5929\u53ef\u53c2\u52a0\u4e00\u6b21", 11)]
DUNGEONS = [("\u5996\u6d1e", 1, 5, 1, 0, "\u6811\u5996", 2)]
DUNGEON_TIME, DUNGEON_LEAVE = 600, 10   # seconds in the dungeon; then seconds until the role leaves
# battlefields (name, id, stage: 0 signing up, flag, description, level span, score, cost)
ARENAS = [("\u4ed9\u9b54\u6218\u573a", 1, 0, 0, "\u4ed9\u65cf\u4e0e\u9b54\u65cf\u5bf9\u6218", 60, 0, 0)]
ARENA_MAX = 20


def held(session):
    role = bag.held(session.role)
    role.setdefault("mall_points", 0)
    role.setdefault("mall_fav", [])
    role.setdefault("mall_bought", [])
    role.setdefault("charges", [])
    role.setdefault("spends", [])
    return role


def billing_pays(session, info):
    """The operator's billing (a stand-in): it answers unpaid; only a test sets it to paid."""
    return False


def toast(session, text):
    session.send(789, Writer().str(text).bytes())


def shop_items(w, ids):
    w.i8(len(ids))
    for res in ids:
        res, icon, name, level, slot, price, quality = ITEMS[res]
        w.i32(res).i32(icon).str(name).i8(level).i8(slot).i32(price).i8(quality).i16(1)
    return w


# 801 open the mall: categories, then gold, silver, copper (the points balance stands as gold)
def on_801(session, seq, r):
    w = Writer().i8(len(MALL))
    for name, items in MALL:
        shop_items(w, [it[0] for it in items]).str(name)
    session.send(801, w.i32(held(session)["mall_points"]).i32(0).i32(0).bytes())


# 802 buy: resID -> the points left
def on_802(session, seq, r):
    role, res = held(session), r.i32()
    price = ITEMS[res][5] if res in ITEMS else 0
    why = ("\u65e0\u6b64\u5546\u54c1" if res not in ITEMS else "\u70b9\u6570\u4e0d\u8db3\uff0c\u8bf7\u5148\u5145\u503c"
           if role["mall_points"] < price else "\u80cc\u5305\u5df2\u6ee1" if bag.free_loc(role) < 0 else None)
    if why:
        toast(session, why)
        return session.send(802, Writer().i32(role["mall_points"]).bytes(), flags=-1)
    role["mall_points"] -= price
    role["mall_bought"] = ([res] + [x for x in role["mall_bought"] if x != res])[:10]
    role["spends"].append("%s %s -%d" % (time.strftime("%m-%d"), ITEMS[res][2], price))
    it = bag.item(role["next_item"], 0, res, ITEMS[res][2])
    it["loc"] = bag.free_loc(role)
    role["next_item"] += 1
    role["bag"].append(it)
    session.send(802, Writer().i32(role["mall_points"]).bytes())
    bag.send_pack(session)
    toast(session, "\u8d2d\u4e70\u6210\u529f")


def on_803(session, seq, r):
    role, res = held(session), r.i32()
    if res in ITEMS and res not in role["mall_fav"]:
        role["mall_fav"].append(res)
    toast(session, "\u5df2\u6536\u85cf")


def on_804(session, seq, r):
    res = r.i32()
    held(session)["mall_fav"] = [x for x in held(session)["mall_fav"] if x != res]


def on_805(session, seq, r):
    held(session)["mall_fav"] = []


def on_806(session, seq, r):
    session.send(806, shop_items(Writer(), held(session)["mall_fav"]).bytes())


def on_807(session, seq, r):
    session.send(807, shop_items(Writer(), held(session)["mall_bought"]).bytes())


def on_808(session, seq, r):
    res = r.i32()
    it = ITEMS.get(res)
    info = "%s %d\u7ea7 %d\u70b9" % (it[2], it[3], it[5]) if it else ""
    session.send(808, Writer().i32(res).str(info).bytes())


# 1004 recharge: "<channel>-..." goes to billing; 1005 balance
def on_1004(session, seq, r):
    role, info = held(session), r.str()
    parts = info.split("-") + ["", ""]
    amount = parts[1] if parts[0] == "1" else parts[2]
    yuan = int(amount) if amount.isdigit() else 0
    if yuan <= 0 or not billing_pays(session, info):
        return session.send(1004, Writer().str("\u5145\u503c\u5931\u8d25\uff1a\u672a\u4ed8\u8d39").bytes(), flags=-1)
    role["mall_points"] += yuan * 100
    role["charges"].append("%s %d\u5143 +%d" % (time.strftime("%m-%d"), yuan, yuan * 100))
    session.send(1004, Writer().str("\u5145\u503c\u6210\u529f\uff0c\u83b7\u5f97%d\u70b9" % (yuan * 100)).bytes())


def on_1005(session, seq, r):
    session.send(1005, Writer().str("\u60a8\u7684\u70b9\u6570\u4f59\u989d\uff1a%d\u70b9" % held(session)["mall_points"]).bytes())


def record_page(rows, index, size):
    """The rows from index, and the flags: 1 when none follow."""
    page = rows[index:index + size]
    return page, (1 if index + size >= len(rows) else 0)


def on_1006(session, seq, r):
    kind, when, index, size = r.i8(), r.str(), r.i32(), r.i8()
    rows = held(session)["charges"]
    page, last = record_page(rows, index, size)
    w = Writer().i8(kind).str(when).i32(index).i8(len(page))
    for row in page:
        w.str(row)
    session.send(1006, w.str("" if rows else "\u6ca1\u6709\u5145\u503c\u8bb0\u5f55").bytes(), flags=last if rows else -1)


def on_1007(session, seq, r):
    kind, when, index, size, query = r.i8(), r.str(), r.i32(), r.i8(), r.i8()
    rows = held(session)["spends"]
    page, last = record_page(rows, index, size)
    w = Writer().i8(kind).str(when).i32(index).i8(query).i8(len(page))
    for row in page:
        w.str(row)
    session.send(1007, w.str("" if rows else "\u6ca1\u6709\u6d88\u8d39\u8bb0\u5f55").bytes(), flags=last if rows else -1)


# 213 world map: the places, the role's map among them
def on_213(session, seq, r):
    w = Writer().i8(len(PLACES))
    for mid, (desc, x, y, up, down, left, right, faction) in sorted(PLACES.items()):
        w.str(session.world.maps[mid][2]).str(desc).i16(x).i16(y).i16(mid).i16(up).i16(down).i16(left).i16(right).i8(faction)
    session.send(213, w.bytes())


def change_map(session, mid, map_type=0):
    role = session.role
    pak, index, name = session.world.maps[mid]
    role["map"] = mid
    session.send(74, Writer().i16(mid).i8(index).str(pak).i16(role["x"]).i16(role["y"]).str(name)
                 .i8(role["dir"]).i8(map_type).bytes())


# 214 world teleport: mapID
def on_214(session, seq, r):
    mid = r.i16()
    if mid not in session.world.maps or mid == session.role["map"]:
        return toast(session, "\u65e0\u6cd5\u4f20\u9001")
    change_map(session, mid)


# 601 navigation: the role's accepted tasks and where their NPC stands (as area_services' 602)
def on_601(session, seq, r):
    npc = session.world.places[1]["npcs"][0]
    tasks = [t for t, s in services.held(session)["tasks"].items() if s == 1]
    w = Writer().i8(len(tasks))
    for t in tasks:
        w.str(services.TASK_NAME).i8(0).i16(1).i16(npc["x"]).i16(npc["y"])
    session.send(601, w.bytes())


# 790 secretary: type (digit key), name, action (0 walk, 4 chat, else an event), flags, map, x, y
SECRETARY = [(1, "\u56de\u5230\u51fa\u751f\u70b9", 0, 1, 160, 160), (2, "\u804a\u5929\u9891\u9053", 4, 0, 0, 0),
             (3, "\u70b9\u6570\u5546\u57ce", 1, 0, 0, 0), (4, "\u6d3b\u52a8", 2, 0, 0, 0), (5, "\u6392\u884c\u699c", 3, 0, 0, 0)]


def on_790(session, seq, r):
    w = Writer().i8(len(SECRETARY))
    for key, name, action, mid, x, y in SECRETARY:
        w.i8(key).str(name).i8(action).i8(0).i16(mid).i16(x).i16(y)
    session.send(790, w.bytes())


# 1002 an event: the secretary's (1 mall, 2 activities, 3 rankings) or an activity's
def on_1002(session, seq, r):
    event = r.i32()
    opens = {1: on_801, 2: on_1105, 3: lambda s, q, x: send_ranks(s, 5)}
    if event in opens:
        opens[event](session, seq, None)
        return toast(session, "")
    names = [a[1] for a in ACTIVITIES if a[3] == event]
    if names:
        session.role.setdefault("joined", [])
        if event not in session.role["joined"]:
            session.role["joined"].append(event)
    toast(session, names[0] + "\uff1a\u5df2\u53c2\u52a0" if names else "\u6d3b\u52a8\u672a\u5f00\u653e")


# 1105 activities panel; 1110 activity detail; 1106 dungeon detail; 1200 enter dungeon
def on_1105(session, seq, r):
    w = Writer().i8(len(ACTIVITIES))
    for aid, name, desc, event in ACTIVITIES:
        w.i32(aid).str(name).str(desc).i32(event)
    w.i8(len(DUNGEONS))
    for name, iid, players, level, flag, desc, _ in DUNGEONS:
        w.str(name).i32(iid).i16(players).i8(level).i8(flag).str(desc)
    w.i8(len(ARENAS))
    for name, aid, rank, flag, desc, kind, score, cost in ARENAS:
        w.str(name).i32(aid).i16(rank).i8(flag).str(desc).i8(kind).i32(score).i32(cost)
    session.send(1105, w.i32(session.role.get("arena", 0)).bytes())


def on_1110(session, seq, r):
    aid = r.i32()
    a = [x for x in ACTIVITIES if x[0] == aid]
    joined = a and a[0][3] in session.role.get("joined", [])
    detail = (a[0][2] + ("\uff08\u5df2\u53c2\u52a0\uff09" if joined else "")) if a else ""
    session.send(1110, Writer().str(detail).bytes())


def on_1106(session, seq, r):
    iid = r.i32()
    d = [x for x in DUNGEONS if x[1] == iid]
    detail = "%d\u7ea7\u53ef\u5165\uff0c\u81f3\u591a%d\u4eba" % (d[0][3], d[0][2]) if d else ""
    session.send(1106, Writer().i32(iid).str(detail).bytes())


def on_1200(session, seq, r):
    iid = r.i32()
    d = [x for x in DUNGEONS if x[1] == iid]
    if not d or session.role["level"] < d[0][3]:
        return toast(session, "\u7b49\u7ea7\u4e0d\u8db3" if d else "\u65e0\u6b64\u526f\u672c")
    role = session.role
    role["dungeon"] = entry = [role["map"], role["x"], role["y"], d[0][6]]
    change_map(session, d[0][6], 2)
    session.send(1103, Writer().i32(DUNGEON_TIME).bytes())
    later(DUNGEON_TIME, end_dungeon, session.world, role, entry)


def later(seconds, f, *args):
    timer = threading.Timer(seconds, f, args)
    timer.daemon = True
    timer.start()


def in_dungeon(world, role, entry):
    """The session that plays the role while it still stands in the dungeon it entered, else None."""
    session = world.sessions.get(role["id"])
    held = role.get("online") and role.get("dungeon") is entry and role["map"] == entry[3]
    return session if held else None


# the dungeon's time is up: 1104 the leave countdown, then the role goes back where it entered
def end_dungeon(world, role, entry):
    with world.lock:
        session = in_dungeon(world, role, entry)
        if session:
            session.send(1104, Writer().i32(DUNGEON_LEAVE).bytes())
            later(DUNGEON_LEAVE, leave_dungeon, world, role, entry)


def leave_dungeon(world, role, entry):
    with world.lock:
        session = in_dungeon(world, role, entry)
        if session:
            del role["dungeon"]
            role["x"], role["y"] = entry[1], entry[2]
            session.send(1104, Writer().i32(-1).bytes())
            change_map(session, entry[0])
            world.save()


# 2001 sign up, 2002 cancel, 2003 enter, 2005 leave, 2012 the sign-up lists by race
def on_2001(session, seq, r):
    aid = r.i32()
    session.role["arena"] = aid
    session.send(2001, Writer().i32(aid).bytes())


def on_2002(session, seq, r):
    session.role["arena"] = 0
    session.send(2002)


def on_2003(session, seq, r):
    aid = r.i32()
    if session.role.get("arena") != aid:
        return toast(session, "\u672a\u62a5\u540d")
    toast(session, "\u6218\u573a\u672a\u5f00\u59cb")


def on_2005(session, seq, r):
    session.role["arena"] = 0
    toast(session, "\u5df2\u9000\u573a")


def on_2012(session, seq, r):
    aid = r.i32()
    signed = [x for x in session.world.roles.values() if x.get("arena") == aid]
    w = Writer()
    for race in (0, 1):
        side = [x for x in signed if x["race"] == race]
        w.i8(len(side))
        for x in side:
            w.str(x["name"]).i16(x["level"]).i32(x.get("arena_score", 0))
    session.send(2012, w.i32(ARENA_MAX).bytes())


# rankings: type 0 level, 1 combat, 2 wealth (copper, the client's money), 3 battlefield score
def score(role, kind):
    if kind == 0:
        return role["level"]
    if kind == 1:
        return role["level"] * 10 + role["hp"] + role["mp"]
    if kind == 2:
        return role.get("copper", 100)
    return role.get("arena_score", 0)


def ranked(session, kind):
    return sorted(session.world.roles.values(), key=lambda x: (-score(x, kind), x["id"]))


def rank_page(session, kind, start, size):
    rows = ranked(session, kind)
    w = Writer().i8(len(rows[start:start + size]))
    for i, x in enumerate(rows[start:start + size]):
        w.i32(start + i + 1).i32(score(x, kind)).str(x["name"]).i32(x["level"])
    return w, (1 if start + size < len(rows) else 0)


def send_ranks(session, size):
    w, nexts = Writer(), []
    for kind in (1, 0, 2, 3):
        page, more = rank_page(session, kind, 0, size)
        w.raw(page.bytes())
        nexts.append(more)
    for more in nexts:
        w.i8(more)
    session.send(1107, w.bytes())


def on_1107(session, seq, r):
    send_ranks(session, r.i32())


def on_1108(session, seq, r):
    kind, start, size = r.i8(), r.i32(), r.i32()
    page, more = rank_page(session, kind, max(start, 0), size)
    session.send(1108, Writer().i8(kind).i32(max(start, 0)).raw(page.bytes()).i8(more).bytes())


# 1109 the page holding the role's own rank
def on_1109(session, seq, r):
    kind, size = r.i8(), r.i32()
    mine = [x["id"] for x in ranked(session, kind)].index(session.role["id"])
    start = mine - mine % max(size, 1)
    page, more = rank_page(session, kind, start, size)
    session.send(1108, Writer().i8(kind).i32(start).raw(page.bytes()).i8(more).bytes())


# 16 the exit report: minTime, maxTime, avgTime, runTime, exCount, minFPS, maxFPS, avgFPS, series
def on_16(session, seq, r):
    report = [r.i32() for _ in range(8)] + [r.str()]
    if session.role is not None:
        session.role["exit_report"] = report


HANDLERS = {801: on_801, 802: on_802, 803: on_803, 804: on_804, 805: on_805, 806: on_806, 807: on_807,
            808: on_808, 1004: on_1004, 1005: on_1005, 1006: on_1006, 1007: on_1007, 213: on_213,
            214: on_214, 601: on_601, 790: on_790, 1002: on_1002, 1105: on_1105, 1110: on_1110,
            1106: on_1106, 1200: on_1200, 2001: on_2001, 2002: on_2002, 2003: on_2003, 2005: on_2005,
            2012: on_2012, 1107: on_1107, 1108: on_1108, 1109: on_1109, 16: on_16}
