#!/usr/bin/env python3
"""Writes the blank placeholder .pak files: the packed resources that the client loads from its jar
(src/main/resources/) and the map and model paks that the game stand-in serves (stubs/paks/).
The art is blank (solid-colour PNGs); the structure is what GameDataTable.load and the node classes
read, holding the groups, entries and actions that their callers index.
Usage: python3 host/paks.py"""
import os, struct, zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
GRAY, CLEAR = (0x80, 0x80, 0x80, 0xFF), (0, 0, 0, 0x60)


def png(h, bands):
    """An h pixels high RGBA PNG of vertical colour bands [(width, rgba)]."""
    row = b'\x00' + b''.join(bytes(c) * w for w, c in bands)
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xFFFFFFFF)
    ihdr = struct.pack('>IIBBBBB', sum(w for w, c in bands), h, 8, 6, 0, 0, 0)
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', ihdr) + chunk(b'IDAT', zlib.compress(row * h)) + chunk(b'IEND', b'')


def box(w, h, c=GRAY):
    return png(h, [(w, c)])


# ---- one encoder per table (GameDataTable.readFrom: the table's position decides the node type) ----
def image(data):                                   # t0 ImageResFile: u16 length, bytes
    return struct.pack('>H', len(data)) + data


def sprite(palette, x, y, w, h):                   # t1 SpriteItem; palette = its image in t0
    return struct.pack('>II', palette << 24 | x << 12 | y, w << 11 | h)


def layer(parts, depth=0):                         # t2 TileLayer; parts [(dx, dy, t1 index)]
    return (struct.pack('>bh', depth, len(parts))
            + b''.join(struct.pack('>I', (dx + 1024) << 21 | (dy + 1024) << 10 | i) for dx, dy, i in parts) + b'\x00')


def frames(steps):                                 # t3 FrameResource; steps [(duration, t2 index)]
    return struct.pack('>h', len(steps)) + b''.join(struct.pack('>h', d << 10 | i) for d, i in steps)


def actions(ids):                                  # t4 ActionSprite; ids index t3
    return struct.pack('>h', len(ids)) + b''.join(struct.pack('>h', i) for i in ids)


def tile_map(tiles, size, grid=None, counts=1):    # one TileMap of a t5 MapScene
    """tiles: the t1 (layers 0/1) entries of its catalog; grid: rows of cells, or None for an
    empty object list (layer 4 reads counts=2)."""
    out = struct.pack('>bh', 0 if grid else -128, len(tiles)) + b''.join(struct.pack('>h', t) for t in tiles)
    out += struct.pack('>hhhh', 16, 16, size, size)
    if grid:
        return out + b''.join(struct.pack('>h', c) for row in grid for c in row)
    return out + b'\x00\x00' * counts


def pak(tables):
    """The header read by load(), whose last byte is the kind that getType returns (0 for all), and
    by readFrom(), then the tables."""
    return (struct.pack('>i3xb', 0, 0) + struct.pack('>2xH1xb', 0, len(tables))
            + b''.join(struct.pack('>h', len(t)) + b''.join(t) for t in tables))


# ---- placeholders ----
def ui_pak(groups, w=16, h=16, anims=0, n_actions=1):
    """groups {group: item count}: one image per group number, its items the whole image. With
    anims, t4 holds that many ActionSprites of n_actions actions (two frames of item 0)."""
    t0 = [image(box(w, h)) for _ in range(max(groups) + 1)]
    t1 = [sprite(g, 0, 0, w, h) for g in sorted(groups) for _ in range(groups[g])]
    if not anims:
        return pak([t0, t1])
    return pak([t0, t1, [layer([(0, 0, 0)])], [frames([(2, 0), (2, 0)])], [actions([0] * n_actions)] * anims])


def figure(w, h, dx, dy, colour, entries, n_actions, depth=0):
    """A model: `entries` ActionSprites of n_actions actions, each two frames of one part (the
    second 1 px higher); with w 0 the frames are empty."""
    t0 = [image(box(w, h, colour))] if w else []
    t1 = [sprite(0, 0, 0, w, h)] if w else []
    parts = [[(dx, dy, 0)], [(dx, dy - 1, 0)]] if w else [[], []]
    return pak([t0, t1, [layer(p, depth) for p in parts], [frames([(2, 0), (2, 1)])], [actions([0] * n_actions)] * entries])


# part: (w, h, dx, dy, depth); lower depth is drawn on top. Mount and effect are empty.
PARTS = {'head': (12, 12, -6, -42, 15), 'helmet': (14, 4, -7, -44, 10), 'body': (16, 16, -8, -30, 30),
         'leg': (12, 14, -6, -14, 40), 'handa': (4, 14, -12, -29, 20), 'handb': (4, 14, 8, -29, 35),
         'weapon': (3, 20, 12, -36, 5), 'mount': (0, 0, 0, 0, 60), 'effect': (0, 0, 0, 0, 50)}
SETS = [(0x40, 0x60, 0xC0, 0xFF), (0x40, 0xA0, 0x40, 0xFF), (0xC0, 0x40, 0x40, 0xFF)]   # model set 0, 1, 2


def model(part, n):
    w, h, dx, dy, depth = PARTS[part]
    colour = (0xE0, 0xB0, 0x90, 0xFF) if part in ('head', 'handa', 'handb') else SETS[n]
    return figure(w, h, dx, dy, colour, 2, 49, depth)      # entries race % 2; Player.actionTable up to 48


def scene_map(size, tiles):
    """A MapScene: layer 0 ground (walls blocked round the edge, a path cross), layer 1 a few
    decorations, layers 2-4 empty object lists."""
    mid = size // 2
    def ground(r, c):
        if r in (0, size - 1) or c in (0, size - 1):
            return 0x100 | 2
        return 1 if mid in (r, c) else 0
    g0 = [[ground(r, c) for c in range(size)] for r in range(size)]
    g1 = [[0 if (r % 7, c % 9) == (3, 4) and g0[r][c] == 0 else 0xFF for c in range(size)] for r in range(size)]
    return (struct.pack('>h', 5) + tile_map(tiles[:3], size, g0) + tile_map(tiles[3:], size, g1)
            + tile_map([], size) + tile_map([], size) + tile_map([], size, counts=2))


def map_pak():
    """Two scenes; the sheet of scene k is image k, and item (group k, 0) is its minimap frame."""
    look = [[(0x50, 0xA0, 0x50, 0xFF), (0xA0, 0x80, 0x50, 0xFF), (0x60, 0x60, 0x60, 0xFF), (0xE0, 0xE0, 0x40, 0xFF)],
            [(0xC0, 0xB0, 0x70, 0xFF), (0x90, 0x90, 0x90, 0xFF), (0x40, 0x40, 0x80, 0xFF), (0x30, 0x80, 0x30, 0xFF)]]
    t0 = [image(png(66, [(66, CLEAR)] + [(16, c) for c in look[k]])) for k in (0, 1)]
    t1 = [sprite(k, 0, 0, 66, 66) for k in (0, 1)] + [sprite(k, 66 + 16 * i, 0, 16, 16) for k in (0, 1) for i in range(4)]
    t5 = [scene_map(32, list(range(2 + 4 * k, 6 + 4 * k))) for k in (0, 1)]
    return pak([t0, t1, [], [], [], t5])


def worldmap_pak():
    """Scene 0 of 20x20 tiles; group 0 items 0-2 are the friend, enemy and neutral icons."""
    sheet = png(16, [(8, (0x40, 0xC0, 0x40, 0xFF)), (8, (0xC0, 0x40, 0x40, 0xFF)), (8, (0xC0, 0xC0, 0x40, 0xFF)),
                     (16, (0x60, 0xA0, 0x60, 0xFF)), (16, (0x40, 0x60, 0xC0, 0xFF)), (16, (0x80, 0x80, 0x80, 0xFF))])
    t1 = [sprite(0, 8 * i, 0, 8, 8) for i in range(3)] + [sprite(0, 24 + 16 * i, 0, 16, 16) for i in range(3)]
    return pak([[image(sheet)], t1, [], [], [], [scene_map(20, [3, 4, 5])]])


def jar_paks():
    keys = png(24, [(36, (0x40, 0x40, 0xC0, 0xFF)), (36, (0xC0, 0xC0, 0x40, 0xFF))])
    login_images = [box(16, 16), box(240, 160), box(60, 30), box(60, 30), box(16, 16), box(240, 160)]
    files = {
        # GameCanvas:64-76: t0[0] the keypad strip (must decode: getHeight subtracts it), g1 0-1
        # (image 1) key backgrounds, g2 0-11 (image 2) glyphs
        'key.pak': pak([[image(box(240, 60, (0x30, 0x30, 0x30, 0xFF))), image(keys), image(box(36, 24, CLEAR))],
                        [sprite(1, 0, 0, 36, 24), sprite(1, 36, 0, 36, 24)] + [sprite(2, 0, 0, 36, 24)] * 12]),
        # TextRender:620 g0 0-53; EmojiPanel:143 image 0 as a 9x6 sheet of 22 px cells
        'comm.pak': pak([[image(box(198, 132))], [sprite(0, i % 9 * 22, i // 9 * 22, 22, 22) for i in range(54)]]),
        # LoginScreen:28-31, LoginScreen2:133-136, SplashLogo:18 t0[1,2,3,5]; g0 0-26 (ImageBackgroundScreen:14)
        'ui_login.pak': pak([[image(d) for d in login_images], [sprite(0, 0, 0, 16, 16)] * 27]),
        # GameState:292 t4[0] action 0; LoginScreen:23, MmoGameScreen:179 g0 2-5
        'ui_loading.pak': ui_pak({0: 6}, anims=1),
        # borders and frames: g0 0-35 and 59 (MmoGameScreen:587), g1-g6 (Button, ShortcutMenu, CellRenderer, DungeonPanel)
        'ui_common.pak': ui_pak({0: 60, 1: 2, 2: 2, 3: 1, 4: 8, 5: 9, 6: 6}),
        # g0 0-128; g1 0-4; g2 0-3; g3 0; g4 0-6 (BarGroup, StatusBar); g5 0-3;
        # t4 0-2 SpriteSlot:61 markers, t4[3] DungeonPanel:58 / HeroInfoPanel:37 arrow
        'ui_game.pak': ui_pak({0: 129, 1: 5, 2: 4, 3: 1, 4: 7, 5: 4}, anims=4),
        # g0 6-7, 13, 19-33; g2, g4 0-4; g5 2+state (ProgressBarPanel:50); g6, g8 (SpecialUiCache); g9 0-2
        'ui_special.pak': ui_pak({0: 34, 2: 5, 4: 5, 5: 5, 6: 1, 8: 1, 9: 3}),
        'ui_box.pak': ui_pak({1: 7}),                           # boxSprite: g1 2, 3, 5, 6
        # iconSpriteById: 0, 600-604 (ToolButton), 700-710 (pakIds, EnhanceScreen), 800-802, 900
        'ui_head.pak': ui_pak({0: 12}, 24, 24),                 # MmoGameScreen:606,915 portraits 0-11
        'ui_icon_0.pak': ui_pak({0: 1, 6: 5, 7: 11, 8: 3, 9: 1}),
        'ui_icon.pak': ui_pak({0: 1}),                          # UiPakManager paks 1 and 6
        'ui_wordArt.pak': ui_pak({0: 1}),
        'item_0.pak': ui_pak({0: 10}),                          # GatherPoint:72 g0 level % 10
        # t4 sheets 0-9 of 100 actions (AnimationPlayer2, LightEffect: sheet id/100, action id%100)
        'light_effect_0.pak': figure(16, 6, -8, -3, CLEAR, 10, 100),
        'npc_999.pak': figure(16, 32, -8, -32, (0xE0, 0xC0, 0x40, 0xFF), 10, 1),        # SpriteSlot:48
        'monster_999.pak': figure(24, 24, -12, -24, (0x90, 0x40, 0xA0, 0xFF), 10, 12),  # Monster:78
        'worldmap.pak': worldmap_pak(),
    }
    for part in PARTS:
        files['model_%s_2.pak' % part] = model(part, 2)
    for part in ('body', 'helmet'):                              # MmoGameScreen:1820-1902
        for n in (0, 1):
            files['model_%s_%d.pak' % (part, n)] = model(part, n)
    return files


def served_paks():
    """What the game stand-in sends over messages 72/73: the maps, and the by-number model sets
    0 and 1 (race >> 1, and the stand-in's equipment ids 0), and the NPC and monster models its
    maps place (model id / 10 names the pak)."""
    files = {'map_1.pak': map_pak(),
             'npc_0.pak': figure(16, 32, -8, -32, (0xE0, 0xC0, 0x40, 0xFF), 10, 1),
             'monster_0.pak': figure(24, 24, -12, -24, (0x90, 0x40, 0xA0, 0xFF), 10, 12)}
    for part in ('head', 'handa', 'leg', 'weapon', 'mount', 'handb'):
        for n in (0, 1):
            files['model_%s_%d.pak' % (part, n)] = model(part, n)
    return files


if __name__ == '__main__':
    for folder, files in (('src/main/resources', jar_paks()), ('stubs/paks', served_paks())):
        os.makedirs(os.path.join(ROOT, folder), exist_ok=True)
        for name, data in sorted(files.items()):
            with open(os.path.join(ROOT, folder, name), 'wb') as f:
                f.write(data)
            print(folder, name, len(data))
