"""Stand-in for the game server's social area (not the real server, which can't be had): channel and
private chat, channel switches, mail, friends and blacklist, team, trade and duel. It relays what one
client sends to the other roles in play (world.sessions), in the layouts the client's decoders read.
"""
import time

import area_character
from server import Writer

WORLD, SCENE, TEAM, RACE, PRIVATE, SYSTEM = 1, 2, 3, 4, 5, 6     # ChatInfo line types (ChatMessage)
SWITCH = {WORLD: 1, RACE: 2, SCENE: 3, PRIVATE: 4, TEAM: 5}     # line type -> channel switch (ToggleSwitch)
CHANNELS = {406: (RACE, "\u79cd\u65cf"), 408: (WORLD, "\u4e16\u754c"), 410: (SCENE, "\u573a\u666f"),
            404: (TEAM, "\u961f\u4f0d")}
KIND = {0: 1, 2: 2}  # mail box (0 system, 2 player, as in 458) -> MailScreen2.KIND_*
TEAMS = {}      # team id (its leader's role id) -> [role ids], leader first
TRADES = {}     # role id -> {"with": role id, "items": [(item id, count)], "copper": int, "lock": 0/1}


def in_play(world, rid):
    s = world.sessions.get(rid)
    return s if s is not None and s.role.get("online") else None


def by_name(world, name):
    for s in list(world.sessions.values()):
        if s.role.get("online") and s.role["name"] == name:
            return s
    return None


def chat_line(kind, text, speaker, label=0, label_type=0):
    """ChatInfo: type, the line as shown, speaker id, speaker name, inserted id, its kind."""
    return (Writer().i8(kind).str(text).i32(speaker["id"]).str(speaker["name"]).i64(label)
            .i8(label_type).bytes())


def hears(role, kind):
    return role.get("talk", {}).get(str(SWITCH[kind]), 0) == 0


def team_of(rid):
    for tid, members in TEAMS.items():
        if rid in members:
            return tid, members
    return None, None


# 404/406/408/410 channel line: msg, label, insertIndex, labelType
def on_channel(session, msg_type, r):
    msg, label, _, label_type = r.str(), r.i64(), r.i8(), r.i8()
    kind, title = CHANNELS[msg_type]
    me = session.role
    if kind == TEAM:
        members = team_of(me["id"])[1]
        if members is None:
            return session.send(412, chat_line(SYSTEM, "[\u7cfb\u7edf]\u4f60\u6ca1\u6709\u961f\u4f0d", me))
        ids = members
    else:
        ids = [rid for rid, s in session.world.sessions.items() if s.role.get("online") and
               (kind == WORLD or (kind == RACE and s.role["race"] == me["race"]) or
                (kind == SCENE and s.role["map"] == me["map"]))]
    body = chat_line(kind, "[%s]%s:%s" % (title, me["name"], msg), me, label, label_type)
    for rid in ids:
        s = in_play(session.world, rid)
        if s is not None and hears(s.role, kind):
            s.send(412, body)


def channel(msg_type):
    return lambda session, seq, r: on_channel(session, msg_type, r)


# 401 private line: sendtNickName, msg, label, insertIndex, labelType
def on_401(session, seq, r):
    name, msg, label, _, label_type = r.str(), r.str(), r.i64(), r.i8(), r.i8()
    me, other = session.role, by_name(session.world, name)
    if other is None:
        return session.send(366, Writer().i32(0).i8(-1).str("%s\u4e0d\u5728\u7ebf" % name).bytes())
    if me["id"] in other.role.get("black", []):
        return session.send(412, chat_line(SYSTEM, "[\u7cfb\u7edf]\u5bf9\u65b9\u62d2\u7edd\u63a5\u6536", me))
    if hears(other.role, PRIVATE):
        other.send(412, chat_line(PRIVATE, "[\u79c1\u804a]%s\u5bf9\u4f60\u8bf4:%s" % (me["name"], msg), me, label, label_type))
    session.send(412, chat_line(PRIVATE, "[\u79c1\u804a]\u4f60\u5bf9%s\u8bf4:%s" % (name, msg), me, label, label_type))


# 414 channel switches: (channel, 0 on / 1 off) for channels 1..5
def on_414(session, seq, r):
    talk = session.role.setdefault("talk", {})
    w = Writer().i8(5)
    for ch in range(1, 6):
        w.i16(ch).i16(talk.get(str(ch), 0))
    session.send(414, w.bytes())


# 413 save channel switches: count, (channel, value) pairs
def on_413(session, seq, r):
    talk = session.role.setdefault("talk", {})
    for _ in range(r.i8()):
        ch, value = r.i16(), r.i16()
        talk[str(ch)] = value
    session.send(412, chat_line(SYSTEM, "[\u7cfb\u7edf]\u8bbe\u7f6e\u5df2\u4fdd\u5b58", session.role))


# ---- mail: role["mail"] = [{"id", "box" (0 system, 2 player), "from", "title", "content", "time",
#      "read", "kept"}]
def mail_info(w, m):
    """EmailInfo as MailItem reads it: id, sender, title, kind, 0 when read, 0 when kept."""
    w.i32(m["id"]).str(m["from"]).str(m["title"]).i8(KIND[m["box"]]).i8(1 - m["read"]).i8(1 - m["kept"])


def mail_box(role, box):
    return [m for m in role.setdefault("mail", []) if m["box"] == box]


def mail_list(w, role, box):
    mails = mail_box(role, box)
    w.i8(len(mails))
    for m in mails:
        mail_info(w, m)
    return w


def find_mail(role, mail_id):
    for m in role.setdefault("mail", []):
        if m["id"] == mail_id:
            return m
    return None


# 451 send: sendToCid, nickName, title, content
def on_451(session, seq, r):
    cid, name, title, content = r.i32(), r.str(), r.str(), r.str()
    world = session.world
    to = world.roles.get(cid) or next((x for x in world.roles.values() if x["name"] == name), None)
    if to is None:
        return session.send(451, Writer().str("\u6536\u4ef6\u4eba\u4e0d\u5b58\u5728").bytes(), flags=-1)
    if session.role["id"] in to.get("black", []):
        return session.send(451, Writer().str("\u5bf9\u65b9\u62d2\u6536\u4f60\u7684\u90ae\u4ef6").bytes(), flags=-1)
    next_id = max([m["id"] for x in world.roles.values() for m in x.get("mail", [])] + [0]) + 1
    to.setdefault("mail", []).append({"id": next_id, "box": 2, "from": session.role["name"],
                                      "title": title, "content": content, "read": 0, "kept": 0,
                                      "time": time.strftime("%Y-%m-%d %H:%M")})
    session.send(451, Writer().str("\u90ae\u4ef6\u5df2\u53d1\u9001").bytes())


# 458 list: type
def on_458(session, seq, r):
    box = r.i32()
    session.send(458, mail_list(Writer().i32(box), session.role, box).bytes())


# 457 read: emailId, sendType
def on_457(session, seq, r):
    mail_id, box = r.i32(), r.i32()
    m = find_mail(session.role, mail_id)
    if m is None:
        w = Writer().i32(mail_id).str("").str("").str("\u90ae\u4ef6\u4e0d\u5b58\u5728").str("").i32(0).i32(box)
        return session.send(457, w.bytes(), flags=-1)
    m["read"] = 1
    w = Writer().i32(mail_id).str(m["from"]).str(m["title"]).str(m["content"]).str(m["time"]).i32(30).i32(m["box"])
    session.send(457, w.bytes())


# 454 delete: emailId, sendType
def on_454(session, seq, r):
    mail_id, box = r.i32(), r.i32()
    m = find_mail(session.role, mail_id)
    if m is None:
        return session.send(454, Writer().i32(mail_id).i32(box).str("\u90ae\u4ef6\u4e0d\u5b58\u5728").bytes(), flags=-1)
    session.role["mail"].remove(m)
    session.send(454, Writer().i32(mail_id).i32(m["box"]).str("\u90ae\u4ef6\u5df2\u5220\u9664").bytes())


# 455 keep (favourite): emailId, sendType
def on_455(session, seq, r):
    mail_id, box = r.i32(), r.i32()
    m = find_mail(session.role, mail_id)
    if m is None:
        return session.send(455, Writer().str("\u90ae\u4ef6\u4e0d\u5b58\u5728").i32(mail_id).i32(box).bytes(), flags=-1)
    m["kept"] = 1
    session.send(455, Writer().str("\u90ae\u4ef6\u5df2\u6536\u85cf").i32(mail_id).i32(m["box"]).bytes())


# 456 clear: sendType (the folder, 1 system or 2 player), deleteType (0 the read ones, else all);
# kept mails stay
def on_456(session, seq, r):
    box, how = r.i32(), r.i32()
    box = 0 if box == 1 else box
    role = session.role
    role["mail"] = [m for m in role.setdefault("mail", []) if m["box"] != box or m["kept"] or
                    (how == 0 and not m["read"])]
    session.send(456, mail_list(Writer().i32(box).str("\u6e05\u7406\u5b8c\u6bd5"), role, box).bytes())


# ---- friends and blacklist: role["friends"], role["black"] = [role ids]
def contact(w, world, rid):
    """SContact: id, gender, name, status (0 online, -1 offline), level."""
    x = world.roles[rid]
    return w.i32(rid).i16(x.get("gender", 0)).str(x["name"]).i16(0 if in_play(world, rid) else -1).i16(x["level"])


def add_contact(session, msg_type, other, mine, theirs, label):
    """Adds to one list and takes out of the other; the client reads 0 as 'take it out of yours too'.
    A refusal is dropped by the client's list code, so its text comes again on 786."""
    role, world = session.role, session.world
    if other is None or other is role:
        text = "\u73a9\u5bb6\u4e0d\u5b58\u5728"
        session.send(msg_type, contact(Writer().i8(1), world, role["id"]).str(text).bytes(), flags=-1)
        return session.send(786, Writer().str(text).bytes())
    ids, other_list = role.setdefault(mine, []), role.setdefault(theirs, [])
    moved = 1 if other["id"] in other_list else 0
    if moved:
        other_list.remove(other["id"])
    if other["id"] not in ids:
        ids.append(other["id"])
    w = contact(Writer().i8(0 if moved else 1), world, other["id"]).str("%s%s" % (other["name"], label))
    session.send(msg_type, w.bytes())


def contact_list(session, msg_type, key):
    ids = [rid for rid in session.role.setdefault(key, []) if rid in session.world.roles]
    w = Writer().i8(len(ids))
    for rid in ids:
        contact(w, session.world, rid)
    session.send(msg_type, w.bytes())


def role_named(world, name):
    return next((x for x in world.roles.values() if x["name"] == name), None)


def drop_contact(session, msg_type, rid, key, label):
    ids = session.role.setdefault(key, [])
    if rid not in ids:
        return session.send(msg_type, Writer().i32(rid).str("\u4e0d\u5728\u540d\u5355\u4e2d").bytes(), flags=-1)
    ids.remove(rid)
    session.send(msg_type, Writer().i32(rid).str(label).bytes())


FRIEND, BLACK = "\u5df2\u52a0\u4e3a\u597d\u53cb", "\u5df2\u52a0\u5165\u9ed1\u540d\u5355"


def on_351(s, seq, r): add_contact(s, 351, s.world.roles.get(r.i32()), "friends", "black", FRIEND)
def on_353(s, seq, r): add_contact(s, 353, role_named(s.world, r.str()), "friends", "black", FRIEND)
def on_359(s, seq, r): add_contact(s, 359, s.world.roles.get(r.i32()), "black", "friends", BLACK)
def on_360(s, seq, r): add_contact(s, 360, role_named(s.world, r.str()), "black", "friends", BLACK)
def on_356(s, seq, r): contact_list(s, 356, "friends")
def on_361(s, seq, r): contact_list(s, 361, "black")


def on_355(s, seq, r): drop_contact(s, 355, r.i32(), "friends", "\u597d\u53cb\u5df2\u5220\u9664")
def on_358(s, seq, r): drop_contact(s, 358, r.i32(), "black", "\u5df2\u79fb\u51fa\u9ed1\u540d\u5355")


# 363 where is a contact: otherCid
def on_363(s, seq, r):
    rid = r.i32()
    other = in_play(s.world, rid)
    if other is None:
        return s.send(363, Writer().i32(rid).str("\u5bf9\u65b9\u4e0d\u5728\u7ebf").bytes(), flags=-1)
    x = other.role
    name = s.world.maps.get(x["map"], ("", 0, "?"))[2]
    s.send(363, Writer().i32(rid).str("%s\u5728%s(%d,%d)" % (x["name"], name, x["x"], x["y"])).bytes())


# ---- team: TEAMS[team id] = [role ids], leader first. Texts start with the digit of the message kind.
INVITES = {}    # invitee id -> inviter id


def team_list(w, world, members):
    """count, then TeamPlayer as LevelInfoPanel reads it: id, name, -, kind (0 leader), level, -, hp,
    max hp, mp, max mp (the maxima as the 265 stand-in gives them), guild."""
    w.i8(len(members))
    for i, rid in enumerate(members):
        x = world.roles[rid]
        w.i32(rid).str(x["name"]).i32(0).i16(0 if i == 0 else 1).i16(x["level"]).i16(0)
        w.i32(x["hp"]).i32(100).i32(x["mp"]).i32(50).str("")
    return w


def tell_team(world, members, text, but=None):
    """308 to every member in play but one: the list, then the text."""
    for rid in members:
        s = in_play(world, rid)
        if s is not None and rid != but:
            s.send(308, team_list(Writer(), world, members).str(text).bytes())


def drop_member(world, tid, rid):
    """Takes rid out; a team left with one member closes (307)."""
    members = TEAMS[tid]
    members.remove(rid)
    if len(members) < 2:
        del TEAMS[tid]
        for left in members:
            s = in_play(world, left)
            if s is not None:
                s.send(307)
        return None
    if rid == tid:      # the team keeps its id under its new leader
        TEAMS[members[0]] = TEAMS.pop(tid)
    return members


# 301 invite: memberCid
def on_301(session, seq, r):
    cid, world, me = r.i32(), session.world, session.role
    other = in_play(world, cid)
    tid, members = team_of(me["id"])
    if other is None or other is session:
        return session.send(301, Writer().str("6\u5bf9\u65b9\u4e0d\u5728\u7ebf").bytes(), flags=-1)
    if team_of(cid)[0] is not None:
        return session.send(301, Writer().str("6\u5bf9\u65b9\u5df2\u6709\u961f\u4f0d").bytes(), flags=-1)
    if members is not None and members[0] != me["id"]:
        return session.send(301, Writer().str("6\u53ea\u6709\u961f\u957f\u53ef\u4ee5\u9080\u8bf7").bytes(), flags=-1)
    INVITES[cid] = me["id"]
    other.send(302, Writer().i32(me["id"]).str(me["name"]).i16(me.get("gender", 0)).i16(me["level"])
               .i32(me["race"]).bytes())
    session.send(301, Writer().str("6\u9080\u8bf7\u5df2\u53d1\u51fa").bytes())


# 303 answer: inviteCid, agreest (0 yes, -1 no)
def on_303(session, seq, r):
    cid, yes = r.i32(), r.i8() == 0
    world, me = session.world, session.role
    inviter = in_play(world, cid)
    if INVITES.pop(me["id"], None) != cid or inviter is None:
        return session.send(303, Writer().str("6\u9080\u8bf7\u5df2\u5931\u6548").bytes(), flags=-1)
    if not yes:
        inviter.send(301, Writer().str("6%s\u62d2\u7edd\u4e86\u4f60\u7684\u9080\u8bf7" % me["name"]).bytes())
        return session.send(303, Writer().str("6\u4f60\u62d2\u7edd\u4e86\u9080\u8bf7").bytes())
    tid, members = team_of(cid)
    if members is None:
        members = TEAMS[cid] = [cid]
    members.append(me["id"])
    text = "6%s\u52a0\u5165\u4e86\u961f\u4f0d" % me["name"]
    session.send(304, Writer().str(text).raw(team_list(Writer(), world, members).bytes()).bytes())
    if len(members) == 2:
        inviter.send(304, Writer().str(text).raw(team_list(Writer(), world, members).bytes()).bytes())
    else:
        tell_team(world, members, text, but=me["id"])


# 305 leave (the leader's leaving closes the team): teamOutCid
def on_305(session, seq, r):
    r.i32()
    world, me = session.world, session.role
    tid, members = team_of(me["id"])
    if members is None:
        return session.send(305, Writer().str("6\u4f60\u6ca1\u6709\u961f\u4f0d").bytes(), flags=-1)
    if members[0] == me["id"]:
        for rid in members[1:]:
            s = in_play(world, rid)
            if s is not None:
                s.send(307)
        del TEAMS[tid]
        return session.send(305, Writer().str("6\u961f\u4f0d\u5df2\u89e3\u6563").bytes())
    session.send(305, Writer().str("6\u4f60\u79bb\u5f00\u4e86\u961f\u4f0d").bytes())
    rest = drop_member(world, tid, me["id"])
    if rest is not None:
        tell_team(world, rest, "6%s\u79bb\u5f00\u4e86\u961f\u4f0d" % me["name"])


def leader_only(session, msg_type, cid):
    tid, members = team_of(session.role["id"])
    if members is None or members[0] != session.role["id"] or cid not in members or cid == members[0]:
        session.send(msg_type, Writer().str("6\u4e0d\u80fd\u8fd9\u6837\u505a").bytes(), flags=-1)
        return None, None
    return tid, members


# 309 remove a member: memberID; the removed one gets 309, the rest 308
def on_309(session, seq, r):
    cid, world = r.i32(), session.world
    tid, members = leader_only(session, 309, cid)
    if members is None:
        return
    other = in_play(world, cid)
    if other is not None:
        other.send(309, Writer().str("6\u4f60\u88ab\u8bf7\u51fa\u4e86\u961f\u4f0d").bytes())
    rest = drop_member(world, tid, cid)
    if rest is not None:
        tell_team(world, rest, "6%s\u88ab\u8bf7\u51fa\u4e86\u961f\u4f0d" % world.roles[cid]["name"])


# 310 hand the lead over: memberID
def on_310(session, seq, r):
    cid, world = r.i32(), session.world
    tid, members = leader_only(session, 310, cid)
    if members is None:
        return
    members.remove(cid)
    members.insert(0, cid)
    TEAMS[cid] = TEAMS.pop(tid)
    text = "6%s\u6210\u4e3a\u961f\u957f" % world.roles[cid]["name"]
    session.send(310, Writer().str(text).raw(team_list(Writer(), world, members).bytes()).bytes())
    tell_team(world, members, text, but=session.role["id"])


# 317 a member's status: memberID -> text, count, StatusInfo as MemberStatusPage reads it (the
# member's buffs, kept by area_character: id, icon, id, hours, minutes, seconds left, name)
def on_317(session, seq, r):
    cid, world = r.i32(), session.world
    members = team_of(session.role["id"])[1]
    if members is None or cid not in members:
        return session.send(317, Writer().str("6\u4e0d\u662f\u961f\u53cb").i8(0).bytes(), flags=-1)
    now = time.time()
    buffs = [b for b in world.roles[cid].get("buffs", []) if b["end"] > now]
    w = Writer().str("").i8(len(buffs))
    for b in buffs:
        left = int(b["end"] - now)
        w.i32(b["id"]).i32(0).i32(b["id"]).i32(left // 3600).i32(left // 60 % 60).i32(left % 60).str(b["name"])
    session.send(317, w.bytes())


# ---- trade: TRADES[role id] = {"with", "items" [(item id, count)], "copper", "lock"}; the bag is
# area_character's (role["bag"])
def trade_item(w, it, count):
    """ServerItem: kind, id, count, name, attack, defense, speed, grade, level, price, quality,
    slot, expiry, durability, flags."""
    (w.i8(it["kind"]).i64(it["id"]).i32(count).str(it["name"]).i16(0).i16(0).i16(0).i8(it["grade"])
     .i8(it["need"]).i32(10).i8(0).i8(it["pos"]).i32(0).i16(0).i8(0))


def offer(world, rid):
    t, bag = TRADES[rid], area_character.held(world.roles[rid])["bag"]
    w = Writer().i8(len(t["items"]))
    for item_id, count in t["items"]:
        it = next(x for x in bag if x["id"] == item_id)
        trade_item(w, it, count)
    return w.bytes()


def partner(session):
    t = TRADES.get(session.role["id"])
    return (t, in_play(session.world, t["with"])) if t else (None, None)


def end_trade(world, ids, text):
    for rid in ids:
        TRADES.pop(rid, None)
        s = in_play(world, rid)
        if s is not None:
            s.send(908, Writer().str(text).bytes())


# 901 invite: inviteeID
def on_901(session, seq, r):
    cid, me = r.i32(), session.role
    other = in_play(session.world, cid)
    if other is None or other is session or cid in TRADES or me["id"] in TRADES:
        return session.send(903, Writer().str("\u5bf9\u65b9\u73b0\u5728\u4e0d\u80fd\u4ea4\u6613").bytes())
    INVITES[("trade", cid)] = me["id"]
    other.send(902, Writer().i32(me["id"]).str("%s\u8bf7\u6c42\u4e0e\u4f60\u4ea4\u6613" % me["name"]).bytes())


# 904 answer: inviterID, isAgreest (0 yes)
def on_904(session, seq, r):
    cid, yes = r.i32(), r.i8() == 0
    world, me = session.world, session.role
    inviter = in_play(world, cid)
    if INVITES.pop(("trade", me["id"]), None) != cid or inviter is None or cid in TRADES:
        return session.send(903, Writer().str("\u4ea4\u6613\u9080\u8bf7\u5df2\u5931\u6548").bytes())
    if not yes:
        return inviter.send(903, Writer().str("%s\u62d2\u7edd\u4e86\u4ea4\u6613" % me["name"]).bytes())
    for a, b in ((inviter, session), (session, inviter)):
        TRADES[a.role["id"]] = {"with": b.role["id"], "items": [], "copper": 0, "lock": 0}
        a.send(905, Writer().str(b.role["name"]).i32(0).i32(0).i32(a.role.get("copper", 100)).bytes())


def unlocked(session, t, other):
    if t is None or other is None:
        session.send(908, Writer().str("\u4ea4\u6613\u5df2\u7ed3\u675f").bytes())
        return False
    if t["lock"]:
        session.send(789, Writer().str("\u5df2\u9501\u5b9a\uff0c\u4e0d\u80fd\u66f4\u6539").bytes())
        return False
    return True


# 906 put in: itemID, count
def on_906(session, seq, r):
    item_id, count = r.i64(), r.i8()
    t, other = partner(session)
    if not unlocked(session, t, other):
        return
    it = next((x for x in area_character.held(session.role)["bag"] if x["id"] == item_id), None)
    if it is None or count < 1 or count > it["num"] or any(i == item_id for i, _ in t["items"]):
        return session.send(789, Writer().str("\u4e0d\u80fd\u653e\u5165").bytes())
    t["items"].append((item_id, count))
    body = offer(session.world, session.role["id"])
    session.send(906, Writer().i8(0).raw(body).bytes())
    other.send(906, Writer().i8(1).raw(body).bytes())


# 907 take back: location (index in the offer)
def on_907(session, seq, r):
    loc = r.i8()
    t, other = partner(session)
    if not unlocked(session, t, other) or not 0 <= loc < len(t["items"]):
        return
    del t["items"][loc]
    session.send(907, Writer().i8(0).i8(loc).bytes())
    other.send(907, Writer().i8(1).i8(loc).bytes())


# 909 money: copper
def on_909(session, seq, r):
    copper = r.i32()
    t, other = partner(session)
    if not unlocked(session, t, other):
        return
    have = session.role.get("copper", 100)
    t["copper"] = max(0, min(copper, have))
    session.send(909, Writer().i32(t["copper"]).i32(have).bytes())
    other.send(910, Writer().i32(t["copper"]).bytes())


def swap(world, a, b):
    """Moves a's offer into b's bag (new ids and places there) and a's copper to b."""
    ra, rb = world.roles[a], area_character.held(world.roles[b])
    for item_id, count in TRADES[a]["items"]:
        it = next(x for x in ra["bag"] if x["id"] == item_id)
        moved = dict(it, num=count, id=rb["next_item"], loc=area_character.free_loc(rb))
        rb["next_item"] += 1
        rb["bag"].append(moved)
        it["num"] -= count
        if it["num"] <= 0:
            ra["bag"].remove(it)
    ra["copper"] = ra.get("copper", 100) - TRADES[a]["copper"]
    rb["copper"] = rb.get("copper", 100) + TRADES[a]["copper"]


# 911 lock: lockUp (1 lock, 0 unlock); both locked closes the trade
def on_911(session, seq, r):
    lock = r.i8()
    t, other = partner(session)
    if t is None or other is None:
        return session.send(908, Writer().str("\u4ea4\u6613\u5df2\u7ed3\u675f").bytes())
    t["lock"] = 1 if lock else 0
    session.send(911, Writer().i8(0).i8(t["lock"]).bytes())
    other.send(911, Writer().i8(1).i8(t["lock"]).bytes())
    a, b = session.role["id"], other.role["id"]
    if t["lock"] and TRADES[b]["lock"]:
        world = session.world
        room = [len(area_character.held(world.roles[x])["bag"]) + len(TRADES[y]["items"]) <= world.roles[x]["pack_size"]
                for x, y in ((a, b), (b, a))]
        if not all(room):
            return end_trade(world, (a, b), "\u80cc\u5305\u7a7a\u95f4\u4e0d\u8db3\uff0c\u4ea4\u6613\u53d6\u6d88")
        swap(world, a, b)
        swap(world, b, a)
        end_trade(world, (a, b), "\u4ea4\u6613\u6210\u529f")
        for s in (session, other):
            area_character.send_pack(s)


# 908 cancel
def on_908(session, seq, r):
    t = TRADES.get(session.role["id"])
    ids = (session.role["id"], t["with"]) if t else (session.role["id"],)
    end_trade(session.world, ids, "\u4ea4\u6613\u53d6\u6d88")


# ---- duel (切磋): KOF[invitee id] = (inviter id, copper); DUELS[role id] = (the other's id, copper)
KOF = {}
DUELS = {}


# 181 challenge: inviteeID, copper
def on_181(session, seq, r):
    cid, copper = r.i32(), r.i32()
    me, other = session.role, in_play(session.world, cid)
    if other is None or other is session or copper < 0 or copper > me.get("copper", 100):
        return session.send(789, Writer().str("\u4e0d\u80fd\u5411\u5bf9\u65b9\u5207\u78cb").bytes())
    KOF[cid] = (me["id"], copper)
    other.send(182, Writer().str("%s\u4ee5%d\u94dc\u5411\u4f60\u53d1\u8d77\u5207\u78cb\uff0c\u662f\u5426\u63a5\u53d7\uff1f" % (me["name"], copper)).bytes())
    session.send(789, Writer().str("\u5207\u78cb\u9080\u8bf7\u5df2\u53d1\u51fa").bytes())


# 183 accept: the duel ring is centred between the two
def on_183(session, seq, r):
    me = session.role
    cid, copper = KOF.pop(me["id"], (None, 0))
    inviter = in_play(session.world, cid) if cid else None
    if inviter is None:
        return session.send(789, Writer().str("\u5207\u78cb\u9080\u8bf7\u5df2\u5931\u6548").bytes())
    x, y = (me["x"] + inviter.role["x"]) // 2, (me["y"] + inviter.role["y"]) // 2
    DUELS[me["id"]], DUELS[cid] = (cid, copper), (me["id"], copper)
    session.send(183, Writer().i16(200).i16(x).i16(y).i32(cid).str("\u5207\u78cb\u5f00\u59cb").bytes())
    inviter.send(184, Writer().i16(200).i16(x).i16(y).i32(me["id"]).str("%s\u63a5\u53d7\u4e86\u5207\u78cb" % me["name"]).bytes())


# 185 decline
def on_185(session, seq, r):
    cid = KOF.pop(session.role["id"], (None, 0))[0]
    inviter = in_play(session.world, cid) if cid else None
    if inviter is not None:
        inviter.send(789, Writer().str("%s\u62d2\u7edd\u4e86\u5207\u78cb" % session.role["name"]).bytes())


# 151 attack a player: defenderID, skillID. Only the duel's opponent can be hit: 153 to the
# attacker, 154 to the defender (attackerID, skillID, effectSelf, InjureEffect of type 1, a player,
# attackerChange, deathList, and cdTime for the attacker). A hit that would take the last hp ends
# the duel instead: the winner takes the stake (186: loser, relation 1 again, copper, msg), the
# loser is told (187: winner, relation, msg) and keeps 1 hp.
def on_151(session, seq, r):
    did, skill = r.i32(), r.i32()
    me, other = session.role, in_play(session.world, did)
    if other is None or DUELS.get(me["id"], (None,))[0] != did:
        return
    foe = other.role
    dmg = 10 + 2 * me["level"]
    if foe["hp"] <= dmg:
        copper = DUELS.pop(me["id"])[1]
        DUELS.pop(did, None)
        foe["hp"] = 1
        me["copper"] = me.get("copper", 100) + copper
        foe["copper"] = foe.get("copper", 100) - copper
        session.send(186, Writer().i32(did).i8(1).i32(copper).str("\u5207\u78cb\u80dc\u5229").bytes())
        return other.send(187, Writer().i32(me["id"]).i8(1).str("\u5207\u78cb\u5931\u8d25").bytes())
    foe["hp"] -= dmg
    w = Writer().i32(me["id"]).i32(skill).str("").i32(did).i8(1).i8(0).i32(dmg).i8(0).str("").i8(0)
    w.str(other.hero_change()).str("").i8(0)
    session.send(153, w.bytes() + Writer().i32(0).bytes())
    other.send(154, w.bytes())


# ---- loot demand (需求): what a monster that a team member kills drops is put up to the team
# (202 assignItemList: assignID, resId, name, state, icon); ASSIGNS[assign id] = {"item": [res,
# name], "team": [role ids], "answers": {role id: 1 demand / -1 give up}}. When all have
# answered, the first who demanded it gets it in the bag.
ASSIGNS = {}


def loot(session, drop):
    members = team_of(session.role["id"])[1]
    if drop is None or members is None:
        return
    aid = max([0] + list(ASSIGNS)) + 1
    ASSIGNS[aid] = {"item": drop, "team": list(members), "answers": {}}
    for rid in members:
        s = in_play(session.world, rid)
        if s is not None:
            s.send(202, Writer().i8(1).i32(aid).i32(drop[0]).str(drop[1]).i8(0).i32(0).bytes())


# 203 answer: assignID, demand
def on_203(session, seq, r):
    aid, demand = r.i32(), r.i8()
    a, me = ASSIGNS.get(aid), session.role["id"]
    if a is None or me not in a["team"] or me in a["answers"]:
        return
    a["answers"][me] = demand
    if len(a["answers"]) < len(a["team"]):
        return
    del ASSIGNS[aid]
    for rid in a["team"]:
        if a["answers"][rid] == 1:
            s = in_play(session.world, rid)
            role = area_character.held(session.world.roles[rid])
            it = area_character.item(role["next_item"], 1, a["item"][0], a["item"][1])
            it["loc"] = area_character.free_loc(role)
            role["next_item"] += 1
            role["bag"].append(it)
            if s is not None:
                area_character.send_pack(s)
            return


HANDLERS = {401: on_401, 404: channel(404), 406: channel(406), 408: channel(408), 410: channel(410),
            413: on_413, 414: on_414, 451: on_451, 454: on_454, 455: on_455, 456: on_456,
            457: on_457, 458: on_458, 351: on_351, 353: on_353, 355: on_355, 356: on_356,
            358: on_358, 359: on_359, 360: on_360, 361: on_361, 363: on_363, 301: on_301,
            303: on_303, 305: on_305, 309: on_309, 310: on_310, 317: on_317, 901: on_901,
            904: on_904, 906: on_906, 907: on_907, 908: on_908, 909: on_909, 911: on_911,
            181: on_181, 183: on_183, 185: on_185, 151: on_151, 203: on_203}
