#!/usr/bin/env python3
"""Stand-in for the client's servers, on 127.0.0.1 only (not the real servers, which can't be had).

- HTTP login server (the base URL in /config/config.txt): /LoginCheck, /Register, /QuickRegister,
  answering `code&payload` as the client's LoginTask reads it; a client older than the version
  the state file holds ("version") is told to update.
- The channel-1 operator platform (a sign-in service): /bizcontrol/LoginOnlineGame on the same
  port; the client reaches it when the JVM's HTTP proxy setting points at this port.
- The game server, reached by socket://: the client's own framing (see PacketEncoder and
  PacketHandler.readPackage), answering from what it was sent and what it holds: accounts, roles,
  their maps and positions, the paks it serves from stubs/paks/, and what stands on each map
  (monsters that lose hp to the role's attacks and strike back, NPCs, collection points,
  teleport points), the role's mount and quick keys.

Usage: python3 stubs/server.py [--http-port 18080] [--game-port 18081] [--state FILE]
"""
import argparse, json, os, socketserver, struct, sys, threading, time, urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
RIDE = 45                   # the ride skill; skills that can go on a quick key (-1 retargets)
SKILLS = {-1: "\u9009\u62e9\u76ee\u6807", RIDE: "\u9a91\u4e58"}
PAK_DIR = os.path.join(HERE, "paks")
SLICE = 4096


# ---- what the stand-in holds -------------------------------------------------------------------
class World:
    def __init__(self, game_port, state_file=None):
        self.lock = threading.RLock()
        self.game_port = game_port
        self.state_file = state_file
        self.accounts = {}          # user -> {"pass": str, "id": int}
        self.roles = {}             # role id -> dict
        self.next_account = 1
        self.next_role = 1001
        self.next_guest = 1
        self.client_version = "0"  # the lowest client version the login server lets in
        self.sessions = {}          # role id -> Session that plays it (areas relay through it)
        if state_file and os.path.isfile(state_file):
            with open(state_file) as f:
                held = json.load(f)
            self.accounts = held["accounts"]
            self.roles = dict((int(k), v) for k, v in held["roles"].items())
            self.next_account, self.next_role, self.next_guest = held["next"]
            self.client_version = held.get("version", "0")
        # map id -> (pak name, index of the scene in the pak, map name)
        self.maps = {1: ("map_1.pak", 0, "Map 1"), 2: ("map_1.pak", 1, "Map 2")}
        # what stands on each map: monsters, collection points, NPCs and teleport points (a
        # teleport point leads to "to" at (tx, ty))
        self.places = {
            1: {"monsters": [{"id": 1, "model": 0, "name": "Boar", "x": 160, "y": 240, "hp": 60, "max": 60, "hit": 8,
                              "drop": [5001, "\u91ce\u732a\u76ae"]},
                             {"id": 2, "model": 1, "name": "Wolf", "x": 320, "y": 200, "hp": 900, "max": 900, "hit": 40}],
                "points": [{"id": 1, "kind": 0, "name": "Herb", "x": 96, "y": 160, "item": "Herb"}],
                "npcs": [{"id": 5001, "model": 1, "name": "\u5546\u4eba", "x": 200, "y": 160,
                          "talk": "\u6b22\u8fce"}],
                "tps": [{"id": 1, "x": 400, "y": 256, "to": 2, "tx": 96, "ty": 256}]},
            2: {"monsters": [], "points": [],
                "npcs": [{"id": 2, "model": 0, "name": "Guide", "x": 128, "y": 224, "talk": "", "goes": True}],
                "tps": [{"id": 2, "x": 64, "y": 256, "to": 1, "tx": 352, "ty": 256}]}}

    def save(self):
        """Keeps accounts and roles across restarts when a state file is given; the file is replaced
        whole, so a reader never sees it half-written."""
        if self.state_file:
            with open(self.state_file + ".tmp", "w") as f:
                json.dump({"accounts": self.accounts, "roles": self.roles,
                           "next": [self.next_account, self.next_role, self.next_guest],
                           "version": self.client_version}, f)
            os.replace(self.state_file + ".tmp", self.state_file)

    def server_entry(self, user):
        acc = self.accounts.get(user)
        count = len([r for r in self.roles.values() if acc and r["account"] == acc["id"]])
        return "127.0.0.1:%d:1:Stand-in:0:%d" % (self.game_port, count)

    def add_account(self, user, password):
        acc = {"pass": password, "id": self.next_account}
        self.next_account += 1
        self.accounts[user] = acc
        return acc

    def roles_of(self, account_id):
        return [r for r in sorted(self.roles.values(), key=lambda r: r["id"]) if r["account"] == account_id]


def version(text):
    """"1.0.2" -> (1, 0, 2), for comparing client versions; parts that are not numbers count 0."""
    return tuple(int(p) if p.isdigit() else 0 for p in text.split("."))


# ---- HTTP: login server and operator platform --------------------------------------------------
def make_http_handler(world):
    class Handler(BaseHTTPRequestHandler):
        def log_message(self, fmt, *args):
            sys.stderr.write("http: " + fmt % args + "\n")

        def reply(self, text):
            body = text.encode("utf-8")
            self.send_response(200)
            self.send_header("Content-Length", str(len(body)))
            self.end_headers()
            self.wfile.write(body)

        def do_GET(self):
            url = urllib.parse.urlsplit(self.path)
            q = dict(urllib.parse.parse_qsl(url.query, keep_blank_values=True))
            path = url.path.rstrip("/").rsplit("/", 1)[-1]
            with world.lock:
                try:
                    return self.answer(path, q)
                finally:
                    world.save()

        def answer(self, path, q):
            if path == "LoginCheck":
                if version(q.get("version", "")) < version(world.client_version):
                    return self.reply("-1&http://%s/client.jad" % self.headers.get("Host", ""))
                acc = world.accounts.get(q.get("userName", ""))
                if acc is None or acc["pass"] != q.get("userPass", ""):
                    return self.reply("0&\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef")
                return self.reply("1&%s;1" % world.server_entry(q["userName"]))
            if path == "Register":
                user, password = q.get("userName", ""), q.get("userPass", "")
                if not user or not password:
                    return self.reply("0&\u8bf7\u8f93\u5165\u7528\u6237\u540d\u548c\u5bc6\u7801")
                if user in world.accounts:
                    return self.reply("0&\u7528\u6237\u540d\u5df2\u5b58\u5728")
                world.add_account(user, password)
                return self.reply("1&%s:%s" % (user, password))
            if path == "QuickRegister":
                while "guest%d" % world.next_guest in world.accounts:
                    world.next_guest += 1
                user = "guest%d" % world.next_guest
                password = "%06d" % (world.next_guest * 7919 % 1000000)
                world.add_account(user, password)
                return self.reply("1&%s:%s;%s;1" % (user, password, world.server_entry(user)))
            if path == "LoginOnlineGame":
                # Operator sign-in stand-in: it signs every caller in.
                return self.reply("result=0\r\nsender=%s\r\n" % q.get("sender", ""))
            self.send_response(404)
            self.end_headers()
    return Handler


# ---- game socket: the client's framing ---------------------------------------------------------
class Reader:
    def __init__(self, data):
        self.data, self.pos = data, 0

    def i8(self):
        v = struct.unpack_from(">b", self.data, self.pos)[0]; self.pos += 1; return v

    def i16(self):
        v = struct.unpack_from(">h", self.data, self.pos)[0]; self.pos += 2; return v

    def i32(self):
        v = struct.unpack_from(">i", self.data, self.pos)[0]; self.pos += 4; return v

    def i64(self):
        v = struct.unpack_from(">q", self.data, self.pos)[0]; self.pos += 8; return v

    def str(self):
        end = self.data.index(b"\0", self.pos)
        v = self.data[self.pos:end].decode("utf-8", "replace"); self.pos = end + 1; return v


class Writer:
    def __init__(self):
        self.parts = []

    def i8(self, v): self.parts.append(struct.pack(">b", v)); return self
    def i16(self, v): self.parts.append(struct.pack(">h", v)); return self
    def i32(self, v): self.parts.append(struct.pack(">i", v)); return self
    def i64(self, v): self.parts.append(struct.pack(">q", v)); return self
    def raw(self, b): self.parts.append(b); return self

    def str(self, s):
        self.parts.append((s or "").encode("utf-8") + b"\0"); return self

    def bytes(self):
        return b"".join(self.parts)


def frame(msg_type, body=b"", request_id=0, flags=0):
    """A server frame as PacketHandler.readPackage reads it: begin tag, length of the whole frame,
    type, request id, flags, body, end tag."""
    return (struct.pack(">hihib", -17477, 15 + len(body), msg_type, request_id, flags)
            + body + struct.pack(">h", -4370))


def cinfo(role):
    """A role as ServerInfo.decode reads it."""
    w = Writer().i8(len(role["equips"]))
    for e in role["equips"]:
        w.i32(e)
    return (w.i32(role["id"]).str(role["name"]).i8(role["race"]).i16(role["level"])
            .str(role["title"]).i8(role["slot"]).bytes())


class Session:
    def __init__(self, world, sock):
        self.world, self.sock = world, sock
        self.account = None
        self.role = None

    def send(self, msg_type, body=b"", request_id=0, flags=0):
        self.sock.sendall(frame(msg_type, body, request_id, flags))

    def fail(self, msg_type, text):
        self.send(msg_type, Writer().str(text).bytes(), flags=-1)

    # 1 LoginCS: userName, userPass, label, series
    def on_1(self, seq, r):
        user, password = r.str(), r.str()
        acc = self.world.accounts.get(user)
        if acc is None or acc["pass"] != password:
            body = Writer().str("\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef").i8(0).i8(0).bytes()
            return self.send(1, body, flags=-1)
        self.account = acc
        roles = self.world.roles_of(acc["id"])
        w = Writer().str("").i8(len(roles))
        for role in roles:
            w.raw(cinfo(role))
        self.send(1, w.i8(3).bytes(), request_id=acc["id"])

    # 6 quick start: the server picks the account's first role, or makes one
    def on_6(self, seq, r):
        roles = self.world.roles_of(self.account["id"])
        role = roles[0] if roles else self.create_role("h%d" % self.world.next_role, 0, 0, 0)
        self.send(6, Writer().i32(role["id"]).i32(1).bytes())

    def create_role(self, name, race, gender, slot):
        role = {"id": self.world.next_role, "account": self.account["id"], "name": name,
                "race": race, "gender": gender, "level": 1, "title": "", "slot": slot,
                "equips": [0, 0, 0, 0, 0, 0], "map": 1, "x": 160, "y": 160, "dir": 0,
                "exp": 0, "hp": 100, "mp": 50}
        self.world.next_role += 1
        self.world.roles[role["id"]] = role
        return role

    # 13 create role: race, gender, nickName, cNo
    def on_13(self, seq, r):
        race, gender, name, slot = r.i8(), r.i8(), r.str(), r.i8()
        if not name or any(x["name"] == name for x in self.world.roles.values()):
            blank = {"equips": [], "id": 0, "name": "", "race": race, "level": 0, "title": "", "slot": slot}
            return self.send(13, Writer().raw(cinfo(blank)).str("\u6635\u79f0\u5df2\u5b58\u5728").bytes(), flags=-1)
        role = self.create_role(name, race, gender, slot)
        self.send(13, Writer().raw(cinfo(role)).str("").bytes())

    # 14 delete role: cid
    def on_14(self, seq, r):
        cid = r.i32()
        role = self.world.roles.get(cid)
        if role is None or role["account"] != self.account["id"]:
            return self.send(14, Writer().i32(cid).str("\u89d2\u8272\u4e0d\u5b58\u5728").bytes(), flags=-1)
        del self.world.roles[cid]
        self.send(14, Writer().i32(cid).str("\u89d2\u8272\u5df2\u5220\u9664").bytes())

    # 64 choose role (seqNo = role id): its map and position
    def on_64(self, seq, r):
        role = self.world.roles.get(seq)
        if role is None or self.account is None or role["account"] != self.account["id"]:
            body = Writer().i16(0).i16(0).i8(0).i16(0).str("").i8(0).str("").str("\u89d2\u8272\u4e0d\u5b58\u5728")
            return self.send(64, body.bytes(), flags=-1)
        self.role = role
        role["online"], self.world.sessions[role["id"]] = True, self
        pak, index, name = self.world.maps[role["map"]]
        body = (Writer().i16(role["x"]).i16(role["y"]).i8(role["dir"]).i16(role["map"]).str(pak)
                .i8(index).str(name).str(""))
        self.send(64, body.bytes())

    # 265 the role's stats
    def on_265(self, seq, r):
        role = self.role
        w = (Writer().i32(role["exp"]).i16(role["level"]).i32(role["exp"]).i32(100 * role["level"])
             .i32(role["hp"]).i32(role["mp"]).i32(100).i32(50))
        for v in (99, 99, 99, 99, 99):  # the cap of each attribute: maxSTR, maxAGI, maxVIT, maxWPR, maxINT
            w.i16(v)
        self.send(265, w.bytes())

    # 61 heartbeat: posX, posY, direction, motion, time (echoed); then 62, where the players around
    # stand now (aroundPosInfo as in 63, mapId), so those who came, moved or left are seen
    def on_61(self, seq, r):
        x, y, d, motion, t = r.i16(), r.i16(), r.i8(), r.i8(), r.i64()
        if self.role is not None and x >= 0 and y >= 0:
            self.role["x"], self.role["y"], self.role["dir"] = x, y, d
        self.send(61, Writer().i64(t).bytes())
        if self.role is not None:
            self.send(62, self.around().i16(self.role["map"]).bytes())

    # 271 a player's outside look: equipOutside, nickname, level, race, playerChange (hp, mp,
    # maxHp, maxMp, speed in px a step as 122 gives it, disabled), relation (another role is
    # friendly, 1: its menu opens instead of an attack), effectList
    def on_271(self, seq, r):
        cid = r.i32()
        role = self.world.roles.get(cid) or self.role
        w = Writer().i8(len(role["equips"]))
        for e in role["equips"]:
            w.i32(e)
        m = role.get("mount") or {}
        change = "%d,%d,100,50,%d,0" % (role["hp"], role["mp"], m["speed"] if m.get("riding") else 6)
        w.str(role["name"]).i16(role["level"]).i8(role["race"]).str(change).i8(0 if role is self.role else 1).i8(0)
        self.send(271, w.bytes())

    # 71 map data: monsters, collection points, NPCs, teleport points of the role's map (dead
    # monsters stand again), then the role's speed (122: cid, speed in px a step)
    def on_71(self, seq, r):
        place = self.world.places[self.role["map"]]
        w = Writer().i8(len(place["monsters"]))
        for m in place["monsters"]:
            m["hp"] = m["max"]
            w.i32(m["id"]).i32(m["model"]).str(m["name"]).i32(m["max"]).i32(m["hp"]).i32(m["max"]).i32(0)
            w.i16(m["x"]).i16(m["y"]).i8(3).i8(0).i8(2).i16(0)     # speed, no skills, camp 2 (hostile)
        w.i32(3).i8(len(place["points"]))
        for c in place["points"]:
            w.i32(c["id"]).i32(c["kind"]).str(c["name"]).i16(c["x"]).i16(c["y"])
        w.i8(len(place["npcs"]))
        for n in place["npcs"]:
            w.i32(n["id"]).i32(n["model"]).str(n["name"]).i16(n["x"]).i16(n["y"]).i8(2).i8(0)
            w.str(n["talk"]).str("").i8(0).i8(1)
        w.i8(len(place["tps"]))
        for t in place["tps"]:
            w.i32(t["id"]).i16(t["x"]).i16(t["y"])
        self.send(71, w.bytes())
        self.send(122, Writer().i32(self.role["id"]).i8(6).bytes())

    # 63 players around
    def on_63(self, seq, r):
        self.send(63, self.around().bytes())

    def around(self):
        """The other roles in play on this role's map: count, then id, x, y, direction, state each."""
        others = [x for x in self.world.roles.values()
                  if self.role and x is not self.role and x.get("online") and x["map"] == self.role["map"]]
        w = Writer().i16(len(others))
        for x in others:
            w.i32(x["id"]).i16(x["x"]).i16(x["y"]).i8(x["dir"]).i8(0)
        return w

    # 72 pak info: pakName -> pakName, sliceNum, pakSize (flags -1 when there is no such pak)
    def on_72(self, seq, r):
        name = r.str()
        data = read_pak(name)
        if data is None:
            return self.send(72, Writer().str(name).i16(0).i32(0).bytes(), flags=-1)
        self.send(72, Writer().str(name).i16((len(data) + SLICE - 1) // SLICE).i32(len(data)).bytes())

    # 73 pak slice: pakName, sliceNo -> pakName, sliceNo, slice
    def on_73(self, seq, r):
        name, no = r.str(), r.i16()
        data = read_pak(name) or b""
        part = data[no * SLICE:(no + 1) * SLICE]
        self.send(73, Writer().str(name).i16(no).i16(len(part)).raw(part).bytes())

    def enter(self, map_id, x, y):
        self.role["map"], self.role["x"], self.role["y"] = map_id, x, y
        return self.world.maps[map_id]

    # 74 touch a teleport point: tpId -> mapId, mapNoInPak, pakName, x, y, mapName, direction, mapType
    def on_74(self, seq, r):
        tp_id = r.i32()
        tps = [t for t in self.world.places[self.role["map"]]["tps"] if t["id"] == tp_id]
        if not tps:
            return
        t = tps[0]
        pak, index, name = self.enter(t["to"], t["tx"], t["ty"])
        self.send(74, Writer().i16(t["to"]).i8(index).str(pak).i16(t["tx"]).i16(t["ty"]).str(name)
                  .i8(0).i8(0).bytes())

    # 603 the way to another map: destMapID, srcMapID -> tpID, destX, destY of the teleport point
    # on the source map where the shortest way there starts (no answer when no way leads there)
    def on_603(self, seq, r):
        dest, src = r.i16(), r.i16()
        ways, seen = [(t, t["to"]) for t in self.world.places[src]["tps"]], set([src])
        while ways:
            t, at = ways.pop(0)
            if at == dest:
                return self.send(603, Writer().i32(t["id"]).i16(t["x"]).i16(t["y"]).bytes())
            if at not in seen:
                seen.add(at)
                ways += [(t, n["to"]) for n in self.world.places[at]["tps"]]

    def hero_change(self):
        """A role's hp, mp, maxHp, maxMp, speed, disabled as Player.applyStats reads it."""
        return "%d,%d,100,50,-1,-1" % (self.role["hp"], self.role["mp"])

    # 152 attack a monster: monsterID, skillID -> 153 the hit (attackerID, skillID, effectSelf,
    # InjureEffect, attackerChange, deathList, cdTime); the monster strikes back (28), and its
    # death gives exp (251 addExp "gain,exp", playerChange)
    def on_152(self, seq, r):
        mid, skill = r.i32(), r.i32()
        ms = [m for m in self.world.places[self.role["map"]]["monsters"] if m["id"] == mid and m["hp"] > 0]
        if not ms or self.role["hp"] <= 0:
            return
        m = ms[0]
        w = self.injure(Writer().i32(self.role["id"]).i32(skill).str(""), m, skill)
        dead = [-mid] if m["hp"] == 0 else []
        self.send(153, self.deaths(w.str(""), dead).i32(0).bytes())
        if dead:
            return self.gain([m])
        hit = m["hit"]
        self.role["hp"] = max(0, self.role["hp"] - hit)
        w = Writer().i32(mid).i32(0).str("")
        w.i32(self.role["id"]).i8(1).i8(0).i32(hit).i8(0).str("").i8(0).str(self.hero_change())
        w.str("").i8(1 if self.role["hp"] == 0 else 0)
        if self.role["hp"] == 0:
            w.i32(self.role["id"])
        self.send(28, w.bytes())

    def injure(self, w, m, skill):
        """Hits the monster (a learned skill harder) and writes the InjureEffect: targetID, type 0
        (a monster), damage, the monster's hp after it."""
        dmg = 10 + 2 * self.role["level"] + 10 * self.role.get("skills", {}).get(str(skill), 0)
        m["hp"] = max(0, m["hp"] - dmg)
        return w.i32(m["id"]).i8(0).i8(0).i32(dmg).i8(0).str("").i8(0).str("%d,-1,-1,-1,-1,-1" % m["hp"])

    def deaths(self, w, dead):
        w.i8(len(dead))
        for d in dead:
            w.i32(d)
        return w

    def gain(self, killed):
        """Each death gives 20 exp (251 addExp "gain,exp", playerChange); what the monster drops
        goes to the team's loot demand (area_social)."""
        if killed:
            self.role["exp"] += 20 * len(killed)
            self.send(251, Writer().str("%d,%d" % (20 * len(killed), self.role["exp"])).str("").bytes())
        for m in killed:
            sys.modules["area_social"].loot(self, m.get("drop"))

    # 157 area attack: skillID, centerX, centerY -> attackerID, the centre, skillID, effectSelf,
    # the monsters within the skill's range hit, attackerChange, deathList, cdTime
    def on_157(self, seq, r):
        skill, cx, cy = r.i32(), r.i16(), r.i16()
        reach = dict((c[0], c[4]) for c in self.casts()).get(skill)
        if reach is None or self.role["hp"] <= 0:
            return
        hit = [m for m in self.world.places[self.role["map"]]["monsters"]
               if m["hp"] > 0 and (m["x"] - cx) ** 2 + (m["y"] - cy) ** 2 <= (reach * 10) ** 2]
        w = Writer().i32(self.role["id"]).i16(cx).i16(cy).i32(skill).str("").i8(len(hit))
        for m in hit:
            self.injure(w, m, skill)
        killed = [m for m in hit if m["hp"] == 0]
        self.send(157, self.deaths(w.str(""), [-m["id"] for m in killed]).i32(0).bytes())
        self.gain(killed)

    # 155 heal: defenderID, skillID -> attackerID, skillID, effectSelf, the TreatEffect (targetID,
    # type, hp healed, no further targets, name, the target's change), attackerChange, cdTime;
    # 30 hp a skill level, up to 100
    def on_155(self, seq, r):
        did, skill = r.i32(), r.i32()
        level = self.role.get("skills", {}).get(str(skill), 0)
        if did != self.role["id"] or level == 0 or self.role["hp"] <= 0:
            return
        healed = min(100 - self.role["hp"], 30 * level)
        self.role["hp"] += healed
        w = Writer().i32(did).i32(skill).str("").i32(did).i8(0).i32(healed).i8(0).str("")
        self.send(155, w.str(self.hero_change()).str("").i32(0).bytes())

    # 159 area heal: skillID, centerX, centerY -> attackerID, the centre, skillID, effectSelf, a
    # TreatEffect for each role in play on the map within the skill's range, attackerChange,
    # cdTime; the others healed are told (160, the same without cdTime)
    def on_159(self, seq, r):
        skill, cx, cy = r.i32(), r.i16(), r.i16()
        reach = dict((c[0], c[4]) for c in self.casts()).get(skill)
        level = self.role.get("skills", {}).get(str(skill), 0)
        if reach is None or level == 0 or self.role["hp"] <= 0:
            return
        near = [s for s in list(self.world.sessions.values()) if s.role.get("online") and s.role["hp"] > 0
                and s.role["map"] == self.role["map"]
                and (s.role["x"] - cx) ** 2 + (s.role["y"] - cy) ** 2 <= (reach * 10) ** 2]
        w = Writer().i32(self.role["id"]).i16(cx).i16(cy).i32(skill).str("").i8(len(near))
        for s in near:
            healed = min(100 - s.role["hp"], 30 * level)
            s.role["hp"] += healed
            w.i32(s.role["id"]).i8(0).i32(healed).i8(0).str("").str(s.hero_change())
        w.str("")
        for s in near:
            if s is not self:
                s.send(160, w.bytes())
        self.send(159, w.i32(0).bytes())

    # 52 revive in place -> playerChange, errorMsg
    def on_52(self, seq, r):
        self.role["hp"] = 100
        self.send(52, Writer().str(self.hero_change()).str("").bytes())

    # 53 revive at the safe point: the map's first point -> isInSameMap, mapID, mapNoInPak,
    # pakName, posX, posY, playerChange, mapName, mapType
    def on_53(self, seq, r):
        self.role["hp"] = 100
        pak, index, name = self.enter(self.role["map"], 160, 160)
        self.send(53, Writer().i8(0).i16(self.role["map"]).i8(index).str(pak).i16(160).i16(160)
                  .str(self.hero_change()).str(name).i8(0).bytes())


    # 76 gather at a collection point: cpID -> cpID, what was gathered (name, count, price)
    def on_76(self, seq, r):
        cp = r.i32()
        points = [c for c in self.world.places[self.role["map"]]["points"] if c["id"] == cp]
        if not points:
            return self.send(78, Writer().str("\u91c7\u96c6\u70b9\u4e0d\u5b58\u5728").bytes())
        self.send(76, Writer().i32(cp).i8(1).str(points[0]["item"]).i16(1).i32(0).bytes())

    # 78 stop gathering -> errorMsg (none)
    def on_78(self, seq, r):
        self.send(78, Writer().str("").bytes())

    # 661 talk to an NPC: npcId -> npcId, its tasks, its options. A guide offers its teleport
    # (option 668) alone; the other NPCs' talk is the services area's (stubs/area_services.py).
    def on_661(self, seq, r):
        npc = Reader(r.data[r.pos:]).i32()
        if not [n for n in self.world.places[self.role["map"]]["npcs"] if n["id"] == npc and n.get("goes")]:
            return HANDLERS[661](self, seq, r)
        self.send(661, Writer().i32(npc).i8(0).i8(1).i32(668).str("\u4f20\u9001").bytes())

    # 668 an NPC's teleport destinations (the NPC's 662 option 668): the other maps, name and id
    def send_transfers(self):
        others = [(k, v) for k, v in sorted(self.world.maps.items()) if k != self.role["map"]]
        w = Writer().i8(len(others))
        for map_id, (pak, index, name) in others:
            w.str(name).i16(map_id)
        self.send(668, w.bytes())

    # 669 take the NPC's teleport: npcID, mapID, confirm -> 672 msg, playerChange; then 74
    def on_669(self, seq, r):
        npc, map_id = r.i32(), r.i16()
        if map_id not in self.world.maps:
            return self.send(672, Writer().str("").str("").bytes(), flags=-1)
        pak, index, name = self.enter(map_id, 160, 160)
        self.send(672, Writer().str(name).str("").bytes())
        self.send(74, Writer().i16(map_id).i8(index).str(pak).i16(160).i16(160).str(name).i8(0).i8(0).bytes())

    def casts(self):
        """The role's skills: the ride skill (target 5, layer 3: mounts; cast in the mounted pose,
        6: state 2, which the cast keeps and the client leaves on after it), then the active skills
        it has learned in its skill tree (area_character): (id, name, target, layer, range, pose)."""
        return [(RIDE, SKILLS[RIDE], 5, 3, 1, 6)] + sys.modules["area_character"].learned_casts(self.role)

    # 141 entering the scene: the role's skills as SkillInfo (skillId, cost, 2 bytes, range,
    # effects (the poses of the cast: the cast starts on its first frame), tier, level, castTime,
    # cooldown, icon, flags, power, target, requirements, maxLevel, extra, extras); then its
    # quick bar (95: curBar, directionKey, keys as FastKeyData: bar, slot, id, icon, type, tier,
    # name, span) and its bag (731), which the bar's item keys draw from
    def on_141(self, seq, r):
        casts = self.casts()
        w = Writer().i8(len(casts))
        for sid, name, target, layer, reach, pose in casts:
            w.i32(sid).i16(1).i16(0).i16(reach).i8(1).i8(pose)
            w.i8(0).i8(0).i8(-1).i8(0).i8(0).i8(0).i16(0).i8(target).i8(0).i8(layer).i16(0).i8(0)
        self.send(141, w.bytes())
        bars = self.role.setdefault("bars", {"cur": 0, "dir": -1, "keys": []})
        w, entries = Writer().i8(bars["cur"]).i8(bars["dir"]).i8(len(bars["keys"])), self.key_entries()
        for bar, slot, res in bars["keys"]:
            self.fast_key(w, bar, slot, res, entries)
        self.send(95, w.bytes())
        sys.modules["area_character"].send_pack(self)

    def key_entries(self):
        """What can go on a key, res id -> (name, type): the retarget action (-1) and the role's
        skills (type 1), and the items in its bag that can be used (kind 0; type 0)."""
        entries = dict([(-1, (SKILLS[-1], 1))] + [(c[0], (c[1], 1)) for c in self.casts()])
        for it in sys.modules["area_character"].held(self.role)["bag"]:
            if it["kind"] == 0:
                entries[it["res"]] = (it["name"], 0)
        return entries

    def fast_key(self, w, bar, slot, res, entries):
        name, kind = entries.get(res, ("", 1))
        return w.i8(bar).i8(slot).i32(res).i16(0).i8(kind).i8(0).str(name).i16(0)

    # 91 what can go on a key
    def on_91(self, seq, r):
        entries = self.key_entries()
        w = Writer().i8(len(entries))
        for res in sorted(entries):
            self.fast_key(w, 0, 0, res, entries)
        self.send(91, w.bytes())

    # 92 what a key's entry does: resID -> resID, info
    def on_92(self, seq, r):
        res = r.i32()
        self.send(92, Writer().i32(res).str(self.key_entries().get(res, ("",))[0]).bytes())

    # 93 set a key: bar, key, resID; 97 the bar in use: curBar
    def on_93(self, seq, r):
        bar, key, res = r.i8(), r.i8(), r.i32()
        bars = self.role.setdefault("bars", {"cur": 0, "dir": -1, "keys": []})
        bars["keys"] = [k for k in bars["keys"] if k[:2] != [bar, key]] + [[bar, key, res]]

    def on_97(self, seq, r):
        self.role.setdefault("bars", {"cur": 0, "dir": -1, "keys": []})["cur"] = r.i8()

    def mount_info(self, w):
        """The role's mount as MountInfo.decode reads it: mountId, ownerId, name, rideType,
        rideStage, rideFlag, speed, stamina, maxStamina, hunger, six skill bytes (the first is the
        mount's model)."""
        m = self.role.setdefault("mount", {"id": 1, "name": "\u9a6c", "model": 1, "speed": 9, "riding": False})
        w.i32(m["id"]).i32(self.role["id"]).str(m["name"]).i8(0).i8(1).i8(1 if m["riding"] else 0)
        w.i16(m["speed"]).i16(100).i16(100).i16(100).i8(m["model"]).i8(0).i8(0).i8(0).i8(0).i8(0)
        return w

    # 106 the role's mounts -> list, curSize, maxSize, criticalSatiety
    def on_106(self, seq, r):
        self.send(106, self.mount_info(Writer().i8(1)).i8(1).i8(1).i8(20).bytes())

    # 112 ride: mountID (-1: the one the role has) -> the mount, the speed riding
    def on_112(self, seq, r):
        mount_id = r.i32()
        m = self.role.get("mount")
        if m is None or mount_id not in (-1, m["id"]):
            return
        m["riding"] = True
        self.send(112, self.mount_info(Writer()).i8(m["speed"]).bytes())

    # 111 get off the mount -> the speed on foot
    def on_111(self, seq, r):
        if self.role.get("mount"):
            self.role["mount"]["riding"] = False
        self.send(111, Writer().i8(6).bytes())

# Handlers of the other areas live beside this file, one module an area (stubs/area_*.py), each
# with a HANDLERS dict {message type: function(session, seq, reader)}.
HANDLERS = {}


def load_areas():
    sys.path.insert(0, HERE)
    for name in sorted(os.listdir(HERE)):
        if name.startswith("area_") and name.endswith(".py"):
            HANDLERS.update(__import__(name[:-3]).HANDLERS)


def read_pak(name):
    path = os.path.join(PAK_DIR, os.path.basename(name))
    if not os.path.isfile(path):
        return None
    with open(path, "rb") as f:
        return f.read()


def make_game_handler(world):
    class Handler(socketserver.BaseRequestHandler):
        def handle(self):
            session = Session(world, self.request)
            buf = b""
            try:
                while True:
                    chunk = self.request.recv(65536)
                    if not chunk:
                        return
                    buf += chunk
                    while len(buf) >= 4:
                        length = struct.unpack_from(">i", buf)[0]
                        if length < 11 or len(buf) < length:
                            break
                        data, buf = buf[:length], buf[length:]
                        msg_type, seq = struct.unpack_from(">hi", data, 4)
                        handler = getattr(session, "on_%d" % msg_type, None)
                        if handler is None and msg_type in HANDLERS:
                            handler = lambda seq, r, f=HANDLERS[msg_type]: f(session, seq, r)
                        sys.stderr.write("game: type %d seq %d %s\n" % (msg_type, seq, "" if handler else "(not held)"))
                        if handler is not None:
                            with world.lock:
                                handler(seq, Reader(data[11:]))
                                world.save()
            finally:
                if session.role is not None:
                    session.role["online"] = False
    return Handler


class GameServer(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


def main():
    p = argparse.ArgumentParser()
    p.add_argument("--http-port", type=int, default=18080)
    p.add_argument("--game-port", type=int, default=18081)
    p.add_argument("--state", help="file that keeps accounts and roles across restarts")
    a = p.parse_args()
    world = World(a.game_port, a.state)
    load_areas()
    ThreadingHTTPServer.allow_reuse_address = True
    http = ThreadingHTTPServer(("127.0.0.1", a.http_port), make_http_handler(world))
    game = GameServer(("127.0.0.1", a.game_port), make_game_handler(world))
    threading.Thread(target=game.serve_forever, daemon=True).start()
    sys.stderr.write("stand-in: http 127.0.0.1:%d, game 127.0.0.1:%d\n" % (a.http_port, a.game_port))
    http.serve_forever()


if __name__ == "__main__":
    main()
