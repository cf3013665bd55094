/*
 * Implements the client side of a game's network protocol as one static hub. readPackage and
 * readFully cut framed packages out of the socket stream. dispatchMessage sends a few message
 * types straight to their managers. Each send method fills a PacketEncoder with a message type, a
 * sequence number (usually the player's cid) and named parameters, and sendMessage encodes it and
 * hands the bytes to GameMidlet. Each handler decodes a reply into the PacketDecoder values table
 * and writes the fields into GameState, on-screen entities, managers or the topmost UI component.
 * Static fields hold the state for a sliced pak download, which runs sendPakRequest, then
 * onPakSize, then one onPakSlice per slice. They also hold the invite dialog and the character
 * data that onCreateChar consumes.
 */
package unnamed;

import client.main.AppMIDlet;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public final class PacketHandler {
    /**
     * Name of the pak being downloaded, or empty when none is. onPakSize and onPakSlice ignore
     * replies whose pakName differs, so calling sendPakRequest again makes replies for the earlier
     * name stale.
     */
    public static String pakName = "";
    /**
     * Number of slices the server announced for the current pak. requestNextSlice sends nothing
     * once sliceIndex reaches it, and onPakSlice treats reaching it as the end of the download.
     */
    public static int pakSliceCount;
    /**
     * Index of the slice expected next. It starts at 0 for each download and rises by one per
     * accepted slice. A reply with any other sliceNo is ignored, so slices are accepted strictly
     * in order.
     */
    private static int sliceIndex;
    /**
     * The whole pak is assembled in row 0, which is allocated at the size the server announced.
     * The outer array has exactly one row. It is passed whole to FixedSizeBox.save and dropped by
     * resetPak.
     */
    private static byte[][] pakSlices;
    /**
     * Write position in pakSlices[0] for the next slice, equal to the total length of the slices
     * accepted so far. For example, after slices of 4096 and 4096 bytes it is 8192.
     */
    private static int sliceOffset;
    /**
     * Set to true by sendPakRequest when a pak request goes out, and back to false by resetPak
     * when the download ends or fails.
     */
    public static boolean pakRequested;
    /**
     * The invite dialog opened by onInvite. It is removed before a new invite dialog replaces it
     * and when onInviteCancel runs. clearPending also sets it to null.
     */
    private static ConfirmFrame2 pendingDialog;
    /**
     * Passed to the BackpackScreen that onCreateChar opens, then set to null, so each value
     * reaches at most one screen.
     */
    public static DisplayHost pendingCharData;

    /**
     * Routes a small set of message types to their managers. It returns true when the type was
     * handled and false otherwise, which lets the caller try other routes. Several cases decode
     * the buffer here. The others pass the raw packet to a manager that parses it itself.
     */
    public static boolean dispatchMessage(int msgType, byte[] data) {
        switch (msgType) {
            // Decodes the whole buffer from offset 0 and shows its "msg" text through GameMidlet.
            // No null check is made on the text.
            case 65: {
                byte[] buf = data;
                PacketDecoder decoder;

                (decoder = new PacketDecoder()).decode(buf, buf.length, 0);
                String m = (String) decoder.values.get("msg");

                GameMidlet.getInstance2().showMessage(m);
                return true;
            }
            case 96: {
                QuickKeyManager.getInstance();
                // Loads the quick-key cooldowns: two parallel arrays pair each resource id with
                // its cooldown time.
                byte[] buf = data;
                System.out.println("\u52a0\u8f7d\u5feb\u6377\u952eCD");
                PacketDecoder decoder;

                (decoder = new PacketDecoder()).decode(buf, buf.length, 0);
                int[] resIds = (int[]) decoder.values.get("arrayOfResID");
                int[] times = (int[]) decoder.values.get("arrayOfCdTime");
                // Cooldowns are replaced only when both arrays are present and have the same
                // length. Otherwise the current cooldowns stay. For example, resIds {5,7} and
                // times {1000,2000} clear all cooldowns, then set 5 to 1000 and 7 to 2000.
                if (resIds != null && times != null && resIds.length == times.length) {
                    // Clearing first means any resource id missing from the new list loses its
                    // cooldown instead of keeping the old one.
                    CooldownManager.getInstance().clearCooldowns();
                    for (int i = 0; i < resIds.length; i++) {
                        CooldownManager.getInstance().setCooldown(resIds[i], times[i]);
                        System.out.println("ResID:" + resIds[i] + "| CD:" + times[i]);
                    }
                }
                return true;
            }
            // Quick-key insert (98) and load (95) pass the undecoded bytes on; QuickKeyManager
            // does its own parsing.
            case 98:
                QuickKeyManager.getInstance().insertKey(data);
                return true;
            case 95:
                QuickKeyManager.getInstance().load(data);
                return true;
            // The inventory cases 726 to 736 likewise forward raw bytes. 734 and 735 both call
            // addItems and differ only in its boolean argument (false and true).
            case 726:
                Inventory.getInstance().clearNewFlags(data);
                return true;
            case 731: {
                Inventory inv = Inventory.getInstance();
                // Full pack initialisation. sendRequest738 asks for this type as its expected
                // reply.
                inv.initPack(data);
                return true;
            }
            case 732:
                Inventory.getInstance().removeItem(data);
                return true;
            case 733:
                Inventory.getInstance().updateItemNum(data);
                return true;
            case 734:
                Inventory.getInstance().addItems(data, false);
                return true;
            case 735:
                Inventory.getInstance().addItems(data, true);
                return true;
            case 736:
                Inventory.getInstance().expandPack(data);
                return true;
            // Type 789 is the reply that sendEvent names as expected. It only shows a toast.
            case 789: {
                byte[] buf = data;
                PacketDecoder decoder;

                (decoder = new PacketDecoder()).decode(buf, buf.length, 0);
                String m;

                // A toast appears only for a non-null, non-empty message; the 2 is passed to
                // showToast as given.
                if ((m = (String) decoder.values.get("msg")) != null &&
                        !m.equals("")) {
                    MessageManager.getInstance().showToast(m, 2);
                }
                return true;
            }
            // Unknown types are reported as not handled, and data is left untouched.
            default:
                return false;
        }
    }

    /**
     * Reads the message type as a short at byte offset 6 of a package as readPackage builds it,
     * which is right after the 2-byte begin tag and the 4-byte length. A shorter array makes the
     * codec read out of range.
     */
    public static int getPackageType(byte[] data) {
        return ProtocolCodec.decodeShort(data, 6);
    }

    /**
     * Reads one package from the stream. A 2-byte begin tag selects either a 3-byte control frame
     * or a data frame: a 4-byte total length, then the body, ending in a 2-byte end tag. It
     * returns the complete data frame with its header rebuilt in front, or null for a frame it
     * rejects or ignores. It throws IOException at end of stream, on the control signal, and on an
     * impossible length.
     */
    public static byte[] readPackage(DataInputStream in) throws IOException, InterruptedException {
        byte[] header = new byte[2];

        readFully(in, header, 0, 2);
        short beginTag;
        // Only two begin tags are accepted. Any other value is logged and null is returned without
        // skipping ahead, so the next call reads the following two bytes as a fresh tag.
        if ((beginTag = ProtocolCodec.decodeShort(header, 0)) != -17477 && beginTag != -13108) {

            // bad header
            System.out.println("MsgHandle IsPackageOK Begin mask error:" + beginTag);
            return null;
        }

        // Control frame: one flags byte and one short signal. When the signal equals the value
        // also used as the end tag, the flags byte becomes the IOException message, which lets the
        // caller react to it. Any other signal just consumes the 3 bytes and yields null.
        if (beginTag == -13108) {
            byte flags = in.readByte();
            short signal = in.readShort();

            if (signal == -4370) {
                throw new IOException(String.valueOf(flags));
            }
            return null;
        }

        // The length counts the whole package, including the 6 header bytes and the 2-byte end
        // tag. So 8 is the smallest frame with an empty body, and anything below it is rejected
        // with IOException("99").
        byte[] sizeBuf = new byte[4];
        readFully(in, sizeBuf, 0, 4);
        int length = ProtocolCodec.decodeInt(sizeBuf, 0);
        if (length < 8) {
            System.out.println("MsgHandle IsPackageOK length error:" + length);
            throw new IOException("99");
        }
        // Example: a length of 20 gives a 20-byte array. Bytes 0 to 5 are rebuilt from the header,
        // 14 bytes are read into positions 6 to 19, and the end tag is checked at 18 and 19.
        byte[] data = new byte[length];

        // Only the tag -17477 can reach this point, because the other accepted tag returned above.
        // The first two bytes are therefore filled with a fixed value rather than copied from the
        // header buffer.
        data[0] = -69;
        data[1] = -69;
        // The length bytes are copied verbatim so that offsets inside data, such as the type at 6
        // read by getPackageType, match the wire layout.
        data[2] = sizeBuf[0];
        data[3] = sizeBuf[1];
        data[4] = sizeBuf[2];
        data[5] = sizeBuf[3];
        readFully(in, data, 6, length - 6);
        short endTag;
        // The end tag is checked only after the full body is read. A bad frame is still consumed
        // completely, so the next call starts at the next package boundary.
        if ((endTag = ProtocolCodec.decodeShort(data, length - 2)) != -4370) {

            System.out.println("MsgHandle IsPackageOK End mask error:" + data[length -
                    1] + " " + data[length - 2]);
            return null;
        }
        return data;
    }

    /**
     * Blocks until exactly len bytes are stored in dest from off onward. It loops because a single
     * read may return fewer bytes than asked.
     */
    private static void readFully(InputStream in, byte[] dest, int off, int len) throws IOException, InterruptedException {
        // Bad arguments become IOException("99"), the same code readPackage uses for a bad length,
        // instead of an index exception from the stream.
        if (in == null || dest == null || off < 0 || len < 0 || len >
                dest.length - off) {
            throw new IOException("99");
        }
        int nread = 0;

        while (nread < len) {

            int n = in.read(dest, off + nread, len - nread);
            // A negative count means the stream ended before len bytes arrived. This surfaces as
            // an IOException with no message, unlike the coded failures above.
            if (n < 0) {
                throw new IOException();
            }
            nread += n;
            // Sleeps 5 ms after every chunk, including the last. A read that arrives in 10 chunks
            // therefore takes at least 50 ms. An interrupt during the sleep propagates to the
            // caller.
            Thread.sleep(5L);
        }
    }

    /**
     * Sends bytes that are already encoded. The -1 is the same value the sendMessage overloads
     * pass when no particular reply type is expected.
     */
    public static void sendBytes(byte[] data) {
        GameMidlet.getInstance2().onData(data, -1);
    }

    /**
     * Shorthand with a 512-byte scratch buffer and no expected reply. Many of the send methods
     * below use it.
     */
    private static void sendMessage(PacketEncoder packet) {
        sendMessage(packet, 512, -1);
    }

    /**
     * Lets the caller size the scratch buffer, still with no expected reply. The callers pick
     * sizes from 16 to 2048 to fit their payloads.
     */
    public static void sendMessage(PacketEncoder packet, int bufSize) {
        sendMessage(packet, bufSize, -1);
    }

    /**
     * Encodes the packet into a scratch buffer of bufSize bytes, copies exactly the encoded length
     * into a new array, and gives it to GameMidlet with expectedReply. Many callers pass their own
     * msgType as expectedReply. Some pass another type: sendRequest738 passes 731, sendEvent
     * passes 789, sendRank1109 passes 1108, sendEquip2009 passes 2000, and sendNpcType passes its
     * type argument.
     */
    public static void sendMessage(PacketEncoder packet, int bufSize, int expectedReply) {
        byte[] buf = new byte[bufSize];
        // encode reports how many bytes it wrote. The rest of buf is dropped, so the array sent
        // has exactly that length. For example, a 64-byte buffer holding a 40-byte encoding sends
        // 40 bytes.
        int len = packet.encode(buf, bufSize, 0);
        byte[] out = new byte[len];

        System.arraycopy(buf, 0, out, 0, len);
        GameMidlet.getInstance2().onData(out, expectedReply);
    }

    /**
     * Message 61 carries a movement step: position, direction, motion and a long timestamp. Unlike
     * most senders, the sequence number comes from the caller. The byte arguments are widened to
     * Integer, so negative bytes keep their sign.
     */
    public static void sendMotion(int seqNo, int posX, int posY, byte direction, byte motion, long time) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 61;
        packet.seqNo = seqNo;
        packet.params.put("posX", new Integer(posX));
        packet.params.put("posY", new Integer(posY));
        packet.params.put("direction", new Integer(direction));
        packet.params.put("motion", new Integer(motion));
        packet.params.put("time", new Long(time));
        sendMessage(packet);
    }

    /**
     * Message 21 reports a motion for entity id. The sequence number is the given player's role
     * id, not the stored cid.
     */
    public static void sendRoleMotion(Player player, int id, int x, int y, byte direction, byte motion) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 21;
        packet.seqNo = player.getRoleId();
        packet.params.put("id", new Integer(id));
        packet.params.put("posX", new Integer(x));
        packet.params.put("posY", new Integer(y));
        packet.params.put("direction", new Integer(direction));
        packet.params.put("motion", new Integer(motion));
        sendMessage(packet);
    }

    /**
     * Decodes the "aroundPosInfo" list and turns each AroundUserPos into a new PlayerState holding
     * its id, position, direction and state, in list order. The packet's map id goes to
     * GameState.aroundMapId. The packet must carry both keys, because neither lookup is
     * null-checked.
     */
    public static Vector parseAroundPosInfo(byte[] data) {
        PacketDecoder decoder;

        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        Vector posList = (Vector) decoder.values.get("aroundPosInfo");
        // The map id is narrowed to a short, so only its low 16 bits are kept.
        GameState.aroundMapId = ((Integer) decoder.values.get("mapId")).shortValue();

        Vector playerList = new Vector();

        for (int i = 0; i < posList.size(); i++) {
            AroundUserPos info = (AroundUserPos) posList.elementAt(i);
            PlayerState player;

            (player = new PlayerState()).cid = info.entityId;

            player.posX = info.posX;
            player.posY = info.posY;
            player.direction = info.direction;
            player.state = info.state;
            playerList.addElement(player);
        }
        return playerList;
    }

    /**
     * Message 151 names a defender and a skill. Its sequence number comes from the caller.
     */
    public static void sendDefenderSkill(int seqNo, int defenderId, int skillId) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 151;
        packet.seqNo = seqNo;
        packet.params.put("defenderID", new Integer(defenderId));
        packet.params.put("skillID", new Integer(skillId));
        sendMessage(packet);
    }

    /**
     * Message 152 is the monster counterpart of message 151, with the same parameter layout under
     * "monsterID".
     */
    public static void sendMonsterSkill(int seqNo, int monsterId, int skillId) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 152;
        packet.seqNo = seqNo;
        packet.params.put("monsterID", new Integer(monsterId));
        packet.params.put("skillID", new Integer(skillId));
        sendMessage(packet);
    }

    /**
     * Handles a single-target skill result. It sets the skill's cooldown, plays the attacker's
     * self effect and hit animation, and applies the injury to the target. The target is a monster
     * when effectType is 0 and a player otherwise. It then applies the attacker's stat change and
     * kills everyone in deathList. Skill ids -1 and -2 are special cases that add the death effect
     * to the target.
     */
    public static void onSkillResult(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int attackerId = ((Integer) decoder.values.get("attackerID")).intValue();
        int skillId = ((Integer) decoder.values.get("skillID")).intValue();
        String effectSelf = (String) decoder.values.get("effectSelf");
        InjureEffectPacket injure = (InjureEffectPacket) decoder.values.get("iEffect");
        String attackerChange = (String) decoder.values.get("attackerChange");
        Vector deathList = (Vector) decoder.values.get("deathList");
        int cdTime = ((Integer) decoder.values.get("cdTime")).intValue();

        // The cooldown is recorded before the attacker lookup, so it is set even when the attacker
        // is not on screen.
        CooldownManager.getInstance().setCooldown(skillId, cdTime);

        Player attacker = MmoGameScreen.getInstance().playerManager.getById(attackerId);

        if (attacker != null) {

            // effectSelf holds an effect id as text, and an empty string means there is none. Text
            // that is not numeric makes parseInt throw NumberFormatException.
            if (!effectSelf.equals("")) {

                System.out.println("AttackMonster effectSelf = " + effectSelf);
                attacker.effectList.addEffect((byte) 0, Integer.parseInt(effectSelf), 0, 0, 0, 0, 0);
            }

            // Only positive skill ids play the hit animation. The non-positive ids -1 and -2 are
            // handled through the target below.
            if (skillId > 0) {
                attacker.onSkillHit(skillId, injure.effectId, (byte) 0);
            }
        }

        // effectType 0 selects the monster registry. Any other value looks the id up among
        // players.
        if (injure.effectType == 0) {
            ItemRegistry monsterRegistry = MmoGameScreen.getInstance().monsterManager;
            Monster target = (monsterRegistry != null) ? monsterRegistry.getItem(injure.effectId) : null;

            if (target != null) {
                // With -1 the target only gets the death effect. With -2 the attacker also turns
                // to attack the target, passing 0 for a monster target here and 1 for a player
                // target below.
                if (skillId == -1) {

                    target.effects.addEffect((byte) 0, GameState.deathEffectId, 0, 0, 0, 0, 0);
                } else if (skillId == -2) {

                    target.effects.addEffect((byte) 0, GameState.deathEffectId, 0, 0, 0, 0, 0);
                    if (attacker != null) {
                        attacker.faceAndAttack(injure.effectId, (byte) 0);
                    }
                }

                // The injury is applied after the special-case effects, with true as the last
                // argument in both branches of this method.
                applyEffect(target, injure, true);
            }
        } else {
            EntityManager playerRegistry = MmoGameScreen.getInstance().playerManager;
            Player target = (playerRegistry != null) ? playerRegistry.getById(injure.effectId) : null;

            if (target != null) {
                if (skillId == -1) {
                    target.effectList.addEffect((byte) 0, GameState.deathEffectId, 0, 0, 0, 0, 0);
                } else if (skillId == -2) {
                    target.effectList.addEffect((byte) 0, GameState.deathEffectId, 0, 0, 0, 0, 0);
                    if (attacker != null) {
                        attacker.faceAndAttack(injure.effectId, (byte) 1);
                    }
                }
                applyEffect(target, injure, true);
            }
        }

        // The attacker's stats change after the target is damaged. deathList comes last, so dying
        // entities have already received their damage before die() or onDefeated() runs.
        if (attacker != null) {
            attacker.applyStats(attackerChange);
        }
        applyVectorEffects(deathList);
    }

    /**
     * Same flow as onSkillResult, except the packet has no cdTime, so cooldowns are not touched. A
     * monster target receives the injury with false as the last argument, and a player target with
     * true.
     */
    public static void onSkillAttack(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int attackerId = ((Integer) decoder.values.get("attackerID")).intValue();
        int skillId = ((Integer) decoder.values.get("skillID")).intValue();
        String effectSelf = (String) decoder.values.get("effectSelf");
        InjureEffectPacket injure = (InjureEffectPacket) decoder.values.get("iEffect");
        String attackerChange = (String) decoder.values.get("attackerChange");
        Vector deathList = (Vector) decoder.values.get("deathList");

        Player attacker = MmoGameScreen.getInstance().playerManager.getById(attackerId);

        if (attacker != null) {

            if (!effectSelf.equals("")) {

                System.out.println("AttackMonster effectSelf = " + effectSelf);
                attacker.effectList.addEffect((byte) 0, Integer.parseInt(effectSelf), 0, 0, 0, 0, 0);
            }

            if (skillId > 0) {
                attacker.onSkillHit(skillId, injure.effectId, (byte) 0);
            }
        }

        // Here the monster registry is checked before the lookup, and a missing registry skips the
        // target step entirely.
        if (injure.effectType == 0) {
            ItemRegistry monsterRegistry = MmoGameScreen.getInstance().monsterManager;

            if (monsterRegistry != null) {

                Monster target = monsterRegistry.getItem(injure.effectId);
                if (target != null) {

                    if (skillId == -1) {

                        target.effects.addEffect((byte) 0, GameState.deathEffectId, 0, 0, 0, 0, 0);
                    } else if (skillId == -2) {

                        target.effects.addEffect((byte) 0, GameState.deathEffectId, 0, 0, 0, 0, 0);

                        if (attacker != null) {
                            attacker.faceAndAttack(injure.effectId, (byte) 0);
                        }
                    }

                    applyEffect(target, injure, false);
                }
            }
        } else {

            EntityManager playerRegistry = MmoGameScreen.getInstance().playerManager;
            Player target = (playerRegistry != null) ? playerRegistry.getById(injure.effectId) : null;

            if (target != null) {

                if (skillId == -1) {

                    target.effectList.addEffect((byte) 0, GameState.deathEffectId, 0, 0, 0, 0, 0);
                } else if (skillId == -2) {

                    target.effectList.addEffect((byte) 0, GameState.deathEffectId, 0, 0, 0, 0, 0);

                    if (attacker != null) {
                        attacker.faceAndAttack(injure.effectId, (byte) 1);
                    }
                }

                applyEffect(target, injure, true);
            }
        }

        if (attacker != null) {
            attacker.applyStats(attackerChange);
        }
        applyVectorEffects(deathList);
    }

    /**
     * Replaces GameState.monsterList with one ProfileData per MonsterMapInfo in the packet.
     * Clearing first means monsters missing from the packet disappear from the list.
     */
    public static void onMonsterList(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        Vector monsterList = (Vector) decoder.values.get("monsterList");

        GameState.monsterList.removeAllElements();

        for (int i = 0; i < monsterList.size(); i++) {
            MonsterMapInfo server = (MonsterMapInfo) monsterList.elementAt(i);

            ProfileData local = new ProfileData(server);

            GameState.monsterList.addElement(local);
        }
    }

    /**
     * Only the monster id is taken from the packet, into GameState.monsterId.
     */
    public static void parseMonsterDeath(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        GameState.monsterId = ((Integer) decoder.values.get("monsterID")).intValue();
    }

    /**
     * Message 265 carries only the caller's sequence number, so a 32-byte buffer is enough.
     */
    public static void sendQuery265(int seqNo) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 265;
        packet.seqNo = seqNo;
        sendMessage(packet, 32);
    }

    /**
     * Copies the hero's level, experience, hp/mp and their maximums, and the five attribute
     * maximums into GameState.playerData.info. Each key must hold an Integer, or its cast fails.
     */
    public static void onPlayerStats(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        ((Integer) decoder.values.get("totalExp")).intValue();

        GameState.playerData.info.level = ((Integer) decoder.values.get("level")).intValue();

        GameState.playerData.info.curExp = ((Integer) decoder.values.get("curExp")).intValue();

        GameState.playerData.info.upLevelExp = ((Integer) decoder.values.get("uplevelExp")).intValue();

        GameState.playerData.info.hp = ((Integer) decoder.values.get("hp")).intValue();

        GameState.playerData.info.mp = ((Integer) decoder.values.get("mp")).intValue();

        GameState.playerData.info.maxHp = ((Integer) decoder.values.get("maxHp")).intValue();

        GameState.playerData.info.maxMp = ((Integer) decoder.values.get("maxMp")).intValue();

        // The attribute maximums are narrowed to short, keeping the low 16 bits.
        GameState.playerData.info.maxStr = ((Integer) decoder.values.get("maxSTR"))
                .shortValue();
        GameState.playerData.info.maxAgi = ((Integer) decoder.values.get("maxAGI"))
                .shortValue();
        GameState.playerData.info.maxVit = ((Integer) decoder.values.get("maxVIT"))
                .shortValue();
        GameState.playerData.info.maxWpr = ((Integer) decoder.values.get("maxWPR"))
                .shortValue();
        GameState.playerData.info.maxInt = ((Integer) decoder.values.get("maxINT"))
                .shortValue();
    }

    /**
     * Decoder flags below zero mark a failed reply, which leaves currentCid unchanged.
     */
    public static void onCidUpdate(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        if (decoder.flags < 0)
            return;

        GameState.currentCid = ((Integer) decoder.values.get("cid")).intValue();
    }

    /**
     * Message 6 asks for role information, identified only by the stored cid.
     */
    public static void sendRoleInfoRequest() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 6;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet, 32);
    }

    /**
     * Message 661 asks for an NPC's operations and expects a 661 reply, whose contents onNpcList
     * stores.
     */
    public static void sendNpcOp(int seqNo, int npcId) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 661;
        packet.seqNo = seqNo;
        packet.params.put("npcId", new Integer(npcId));
        sendMessage(packet, 64, packet.msgType);
    }

    /**
     * Stores the NPC's operation and task lists by reference and the NPC id, then merges the task
     * list into the screen's event manager.
     */
    public static void onNpcList(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        GameState.npcOpList = (Vector) decoder.values.get("npcOpList");
        GameState.npcTaskList = (Vector) decoder.values.get("taskList");
        GameState.npcId = ((Integer) decoder.values.get("npcId")).intValue();

        MmoGameScreen.getInstance().getEventManager().mergeItems(GameState.npcTaskList);
    }

    /**
     * Applies the stat string to the named player and then revives it. The stats are set before
     * revive runs.
     */
    public static void onPlayerChange(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        int id = ((Integer) decoder.values.get("playerID")).intValue();
        String change = (String) decoder.values.get("playerChange");

        Player player = MmoGameScreen.getInstance().playerManager.getById(id);
        if (player != null) {
            player.applyStats(change);
            player.revive();
        }
    }

    /**
     * Stores the chosen id as currentCid before sending message 64, which also carries the id as
     * its sequence number and expects a 64 reply.
     */
    public static void sendSelectRole(int id) {
        GameState.currentCid = id;

        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 64;
        packet.seqNo = id;
        sendMessage(packet, 64, packet.msgType);
    }

    /**
     * Handles the position reply after role selection. Flag -1 shows errorMsg in an AlertDialog
     * over current and returns false, also clearing loggedIn when hasUpdate is set. Otherwise it
     * stores the position, map id, map slot, map name and pak name and returns true.
     */
    public static boolean onPositionReply(byte[] data, UiComponent current) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (decoder.flags == -1) {
            if (GameState.hasUpdate) {
                GameState.loggedIn = false;
            }
            String errorMsg = (String) decoder.values.get("errorMsg");
            new AlertDialog(current, errorMsg);
            System.out.println("get Position errorMsg : " + errorMsg);
            return false;
        }
        GameState.playerData.info.posX = ((Integer) decoder.values.get("posX")).intValue();
        GameState.playerData.info.posY = ((Integer) decoder.values.get("posY")).intValue();

        // The map id and its number inside the pak are narrowed to short.
        GameState.mapId = ((Integer) decoder.values.get("mapId"))
                .shortValue();
        GameState.mapNoInPak = ((Integer) decoder.values.get("mapNoInPak"))
                .shortValue();

        GameState.mapName = (String) decoder.values.get("mapName");

        GameState.pakName = (String) decoder.values.get("pakName");
        return true;
    }

    /**
     * The "msg" text of this reply is kept as the session token.
     */
    public static void onServerLogin(byte[] data) {
        PacketDecoder decoder;

        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        GameState.token = (String) decoder.values.get("msg");
    }

    /**
     * Message 13 creates a role from values the creation screens left in GameState: tick as race,
     * lastMenu as gender, pendingText as nickname and lastIndex as cNo. They must hold the chosen
     * values when this is called.
     */
    public static void sendCreateRole() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 13;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("race", new Integer(GameState.tick));

        packet.params.put("gender", new Integer(GameState.lastMenu));

        packet.params.put("nickName", GameState.pendingText);

        packet.params.put("cNo", new Integer(GameState.lastIndex));
        sendMessage(packet, 128, packet.msgType);
    }

    /**
     * Non-zero flags mark a failed login: loggedIn becomes false and the error text is stored in
     * serverAddress. On success loggedIn becomes true, and cInfo, when present, replaces
     * currentScreen.
     */
    public static void onLoginResult(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (decoder.flags != 0) {

            GameState.loggedIn = false;

            GameState.serverAddress = (String) decoder.values.get("errorMsg");

            return;
        }

        GameState.loggedIn = true;

        if (decoder.values.get("cInfo") != null) {
            GameState.currentScreen = (ServerInfo) decoder.values.get("cInfo");
        }
    }

    /**
     * Flag -1 shows the error and returns false. A reply without a list also returns false.
     * Otherwise the list becomes GameState.itemList and its size byte becomes sceneId.
     */
    public static boolean onListReply(byte[] data, UiComponent current) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (decoder.flags == -1) {
            String errorMsg = (String) decoder.values.get("errorMsg");
            new AlertDialog(current, errorMsg);
            return false;
        }

        Vector container = (Vector) decoder.values.get("list");
        byte size = ((Integer) decoder.values.get("size")).byteValue();

        if (container == null) {
            return false;
        }

        GameState.itemList = container;
        GameState.sceneId = size;

        return true;
    }

    /**
     * Stores the credentials and builds a label "platform=<channel>". For channel 1 it appends
     * ",<tag>" from OnlineLoginClient, and if fetching the tag throws it shows a message and sends
     * nothing. The sequence number is index << 2, which is also stored as currentCid, so index 3
     * gives 12.
     */
    public static void sendLogin(String userName, String userPass, int index) {
        GameState.userName = userName;
        GameState.password = userPass;

        StringBuffer supplement = new StringBuffer();

        supplement.append("platform=").append(AppMIDlet.channel);

        if (AppMIDlet.channel == 1) {
            try {
                String tag = OnlineLoginClient.requestLoginInfo();
                supplement.append(',').append(tag);
            } catch (Exception e) {
                GameMidlet.getInstance2().showMessage("同步服务器失败，请稍后再试。");

                return;
            }
        }
        // The shift multiplies by 4: index 0 gives 0, 1 gives 4 and 2 gives 8.
        int channelCode = index << 2;
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 1;
        GameState.currentCid = channelCode;
        packet.seqNo = channelCode;
        packet.params.put("userName", userName);
        packet.params.put("userPass", userPass);

        packet.params.put("label", supplement.toString());
        packet.params.put("series", AppMIDlet.series);
        // A 1024-byte buffer leaves room for the credentials, label and series text. The expected
        // reply is type 1.
        sendMessage(packet, 1024, packet.msgType);
    }

    /**
     * Non-zero flags mark a failed login: isPaused becomes false, the error text goes into token,
     * and the midlet's task is stopped. On success isPaused becomes true, the request id becomes
     * the cid, and the role list and its size are stored.
     */
    public static void onLoginReply(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (decoder.flags != 0) {

            GameState.isPaused = false;

            GameState.token = (String) decoder.values.get("errorMsg");
            GameMidlet midlet;

            (midlet = GameMidlet.getInstance2()).stopTask();
            return;
        }

        GameState.isPaused = true;

        // The chained assignment stores the same request id in both the player's cid and
        // currentCid.
        GameState.playerData.info.cid = GameState.currentCid = decoder.requestId;

        Vector container = (Vector) decoder.values.get("list");
        byte size = ((Integer) decoder.values.get("size")).byteValue();

        if (container == null) {
            return;
        }

        GameState.itemList = container;
        GameState.sceneId = size;
    }

    /**
     * Message 271 asks for the equipment of the player whose cid is target.
     */
    public static void requestPlayerEquips(int target) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 271;
        packet.seqNo = GameState.playerData.info.cid;

        packet.params.put("cid", new Integer(target));
        sendMessage(packet);
    }

    /**
     * Fills GameState's view fields for another player's profile. It copies the worn-equipment ids
     * into equipOutside element by element, clears friendList, and stores level, race as a byte,
     * nickname, relation, stat string and effect list.
     */
    public static void onEquipOutsideUpdate(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        Vector idList = (Vector) decoder.values.get("equipOutside");

        GameState.equipOutside.removeAllElements();

        for (int i = 0; i < idList.size(); i++) {
            GameState.equipOutside.addElement(idList.elementAt(i));
        }

        GameState.friendList.removeAllElements();

        GameState.viewLevel = ((Integer) decoder.values.get("level")).intValue();

        GameState.viewRace = ((Integer) decoder.values.get("race")).byteValue();

        GameState.viewNickname = (String) decoder.values.get("nickname");

        GameState.viewRelation = ((Integer) decoder.values.get("relation")).intValue();

        GameState.viewPlayerChange = (String) decoder.values.get("playerChange");

        GameState.viewEffectList = (Vector) decoder.values.get("effectList");
    }

    /**
     * Handles putting on an item. When a BackpackScreen is the topmost sub-component, the new item
     * is added and its stat text reloaded. The hero then takes the stat string and changes
     * appearance in the slot given by equipOutsideLocation. An unknown location changes no
     * appearance.
     */
    public static void onEquipChange(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        ServerItem itemPacket = (ServerItem) decoder.values.get("equip");

        int equipPkId = ((Integer) decoder.values.get("equipOutsideID")).intValue();

        byte location = ((Integer) decoder.values.get("equipOutsideLocation")).byteValue();

        short str = ((Integer) decoder.values.get("incSTR")).shortValue();
        short intel = ((Integer) decoder.values.get("incINT")).shortValue();
        short vit = ((Integer) decoder.values.get("incVIT")).shortValue();
        short agi = ((Integer) decoder.values.get("incAGI")).shortValue();
        short wpr = ((Integer) decoder.values.get("incWPR")).shortValue();

        String playerChange = (String) decoder.values.get("playerChange");

        UiComponent currentScreen = MmoGameScreen.getInstance().getLastSubComponent();

        if (currentScreen instanceof BackpackScreen) {

            BackpackScreen bag = (BackpackScreen) currentScreen;

            // The attribute order handed to the backpack is str, agi, vit, int, wpr, which differs
            // from the order the values were decoded in.
            short[] attributes = {
                    str, agi, vit, intel, wpr};

            bag.addItem(Item2.fromNetData(itemPacket));

            bag.loadStatText(attributes);
        }

        MmoGameScreen.getInstance().hero.applyStats(playerChange);

        // The mapping is 1 head, 2 wing, 3 weapon, 4 mount and 5 hand. The player data slot is
        // updated only while hero.online is true, though the appearance changes either way.
        switch (location) {

            case 1:
                MmoGameScreen.getInstance().hero.changeHead(equipPkId);

                if (MmoGameScreen.getInstance().hero.online) {

                    GameState.playerData.info.equipSlot1 = equipPkId;
                }
                break;
            case 2:
                MmoGameScreen.getInstance().hero.changeWing(equipPkId);

                if (MmoGameScreen.getInstance().hero.online) {

                    GameState.playerData.info.equipSlot2 = equipPkId;
                }
                break;
            case 3:
                MmoGameScreen.getInstance().hero.changeWeapon(equipPkId);

                if (MmoGameScreen.getInstance().hero.online) {

                    GameState.playerData.info.equipSlot3 = equipPkId;
                }
                break;
            case 4:
                MmoGameScreen.getInstance().hero.changeMount(equipPkId);

                if (MmoGameScreen.getInstance().hero.online) {

                    GameState.playerData.info.equipSlot4 = equipPkId;
                }
                break;
            case 5:
                MmoGameScreen.getInstance().hero.changeHand(equipPkId);

                if (MmoGameScreen.getInstance().hero.online) {

                    GameState.playerData.info.equipSlot5 = equipPkId;
                }
                break;
        }
    }

    /**
     * Mirror of onEquipChange for taking an item off. "location" picks the backpack entry to
     * remove, while equipOutsideLocation and equipOutsideID set the appearance slot and its new
     * id.
     */
    public static void onEquipRemove(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        byte location = ((Integer) decoder.values.get("location"))
                .byteValue();

        byte equipLocation = ((Integer) decoder.values.get("equipOutsideLocation")).byteValue();

        int equipId = ((Integer) decoder.values.get("equipOutsideID")).intValue();

        short str = ((Integer) decoder.values.get("incSTR")).shortValue();
        short intel = ((Integer) decoder.values.get("incINT")).shortValue();
        short vit = ((Integer) decoder.values.get("incVIT")).shortValue();
        short agi = ((Integer) decoder.values.get("incAGI")).shortValue();
        short wpr = ((Integer) decoder.values.get("incWPR")).shortValue();

        String playerChange = (String) decoder.values.get("playerChange");

        UiComponent currentScreen = MmoGameScreen.getInstance().getLastSubComponent();

        if (currentScreen instanceof BackpackScreen) {

            BackpackScreen bag = (BackpackScreen) currentScreen;

            // Same attribute order as in onEquipChange: str, agi, vit, int, wpr.
            short[] attributes = {
                    str, agi, vit, intel, wpr};

            bag.removeItem(location);

            bag.loadStatText(attributes);
        }

        MmoGameScreen.getInstance().hero.applyStats(playerChange);

        // Same slot mapping and online-only data update as in onEquipChange.
        switch (equipLocation) {

            case 1:
                MmoGameScreen.getInstance().hero.changeHead(equipId);

                if (MmoGameScreen.getInstance().hero.online) {

                    GameState.playerData.info.equipSlot1 = equipId;
                }
                break;
            case 2:
                MmoGameScreen.getInstance().hero.changeWing(equipId);

                if (MmoGameScreen.getInstance().hero.online) {

                    GameState.playerData.info.equipSlot2 = equipId;
                }
                break;
            case 3:
                MmoGameScreen.getInstance().hero.changeWeapon(equipId);

                if (MmoGameScreen.getInstance().hero.online) {

                    GameState.playerData.info.equipSlot3 = equipId;
                }
                break;
            case 4:
                MmoGameScreen.getInstance().hero.changeMount(equipId);

                if (MmoGameScreen.getInstance().hero.online) {

                    GameState.playerData.info.equipSlot4 = equipId;
                }
                break;
            case 5:
                MmoGameScreen.getInstance().hero.changeHand(equipId);

                if (MmoGameScreen.getInstance().hero.online) {

                    GameState.playerData.info.equipSlot5 = equipId;
                }
                break;
        }
    }

    /**
     * Stores the cid, location byte and id of a player's equipment change in GameState, and
     * returns that player's stat string to the caller.
     */
    public static String parseName(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        GameState.equipCid = ((Integer) decoder.values.get("cid")).intValue();

        GameState.equipOutsideLocation = ((Integer) decoder.values.get("equipOutsideLocation")).byteValue();

        GameState.equipOutsideID = ((Integer) decoder.values.get("equipOutsideID")).intValue();

        return (String) decoder.values.get("playerChange");
    }

    /**
     * Flag -1 drops the reply. Otherwise the hero's move speed is set, and the mount's status is
     * changed using the item id of the "equip" entry.
     */
    public static void onMountEquipChange(byte[] data) {
        System.out.println(" handle_ChangeMountEquip ************ 处理坐骑装备武器");
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (decoder.flags == -1) {
            return;
        }

        MountManager package2 = MmoGameScreen.getInstance().getItemManager().getMountManager();

        MmoGameScreen.getInstance().hero.setMoveSpeed(((Integer) decoder.values.get("speedOfPlayer"))
                .intValue());

        package2.changeMountStatus(((Integer) decoder.values.get("mountID")).intValue(),
                ((MountEquipInfo) decoder.values.get("equip")).itemId,
                ((Integer) decoder.values.get("status")).byteValue());
    }

    /**
     * A failed unequip is reported to DataCache as command 108 with the flag value. A success
     * updates the hero's speed and adds the removed item back under the mount with its type,
     * location and status.
     */
    public static void onMountUnequip(byte[] data) {
        System.out.println("处理坐骑卸下武器");
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        if (decoder.flags == -1) {
            DataCache.forwardCommand(108, decoder.flags);

            return;
        }

        MountManager package2 = MmoGameScreen.getInstance().getItemManager().getMountManager();

        MmoGameScreen.getInstance().hero.setMoveSpeed(((Integer) decoder.values.get("speedOfPlayer"))
                .intValue());

        package2.addItem(((Integer) decoder.values.get("mountID")).intValue(),
                ((Integer) decoder.values.get("resType")).byteValue(),
                ((Integer) decoder.values.get("location")).byteValue(),
                ((Integer) decoder.values.get("status")).byteValue());
    }

    /**
     * Same failure path as onMountUnequip, command 108. A success removes the item of the given
     * type from the mount and leaves speed unchanged.
     */
    public static void onMountOff(byte[] data) {
        System.out.println("处理坐骑卸下武器");
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        if (decoder.flags == -1) {
            DataCache.forwardCommand(108, decoder.flags);

            return;
        }

        MountManager package2;

        (package2 = MmoGameScreen.getInstance().getItemManager().getMountManager()).unequipItem(
                ((Integer) decoder.values.get("mountID")).intValue(),
                ((Integer) decoder.values.get("type")).byteValue());
    }

    /**
     * Sets the move speed of any on-screen player by cid. It does nothing when the manager or the
     * player is missing.
     */
    public static void onUpdateSpeed(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        System.out.println("********* MsgHandle UpdateSpeed **********");

        EntityManager manager = MmoGameScreen.getInstance().playerManager;

        if (manager != null) {

            Player player = manager.getById(((Integer) decoder.values.get("cid"))
                    .intValue());

            if (player != null) {
                player.setMoveSpeed(((Integer) decoder.values.get("speed"))
                        .intValue());
            }
        }
    }

    /**
     * Message 112 asks to mount the given mount id. It is sent with a 64-byte buffer and no
     * expected reply.
     */
    public static void sendMount(int id) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 112;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("mountID", new Integer(id));
        sendMessage(packet, 64);
    }

    /**
     * Applies a mount-up reply. The hero's speed and MountManager.counter both take speedOfPlayer.
     * The hero's mount id comes from mountInfo, and its appearance from the skillA value. A
     * blocked cast is cancelled before startMount runs. The mount list is then either extended or
     * refreshed in place.
     */
    public static void onMountInfo(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (decoder.flags == -1) {
            return;
        }

        MountManager package2 = MmoGameScreen.getInstance().getItemManager().getMountManager();

        MmoGameScreen.getInstance().hero.setMoveSpeed(((Integer) decoder.values.get("speedOfPlayer"))
                .intValue());
        MountManager.counter = ((Integer) decoder.values.get("speedOfPlayer")).intValue();

        CharacterStatus mount = new CharacterStatus((MountInfo) decoder.values.get("mountInfo"));

        MmoGameScreen.getInstance().hero.setMountItemId(((MountInfo) decoder.values.get("mountInfo")).mountId);

        MmoGameScreen.getInstance().hero.changeMount(((MountInfo) decoder.values.get("mountInfo")).skillA);

        SkillManager skillCtrl;
        // A cast still blocking the skill controller is cancelled first, so mounting does not run
        // during a cast.
        if ((skillCtrl = MmoGameScreen.getInstance().hero.getSkillCtrl()).blocked) {
            MmoGameScreen.getInstance().hero.cancelCast();
        }
        package2.startMount(MmoGameScreen.getInstance().hero.getMountItemId());

        Vector horses = package2.getMounts();

        if (horses == null) {
            Vector created = new Vector();
            created.addElement(mount);
            return;
        }

        // A mount not yet in the list is appended as the new wrapper, and the method stops there.
        if (package2.findMount(((MountInfo) decoder.values.get("mountInfo")).mountId) == null) {

            horses.addElement(mount);
            return;
        }

        // Otherwise every entry with this id is refreshed from the packet. The loop does not stop
        // at the first match.
        for (int i = 0; i < horses.size(); i++) {

            if (((CharacterStatus) horses.elementAt(i)).getId() == ((MountInfo) decoder.values.get("mountInfo")).mountId) {

                CharacterStatus temp = (CharacterStatus) horses.elementAt(i);

                temp.updateFrom((MountInfo) decoder.values.get("mountInfo"));
            }
        }
    }

    /**
     * Message 141 carries only the cid.
     */
    public static void sendEnterScene() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 141;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet);
    }

    /**
     * Rebuilds the hero's skill list with one AnimationPlayer2 per SkillInfo. Without a hero the
     * reply is dropped before anything is cleared.
     */
    public static void onSkillList(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (screen.hero == null) {
            return;
        }

        screen.hero.getSkillCtrl().getSkills().removeAllElements();

        // The list is looked up in the values table on every pass but is the same Vector each
        // time. It must be present, or size() fails.
        for (int i = 0; i < ((Vector) decoder.values.get("skillList"))
                .size(); i++) {

            SkillInfo skillTree = (SkillInfo) ((Vector) decoder.values.get("skillList")).elementAt(i);

            AnimationPlayer2 anim = new AnimationPlayer2(screen.hero, skillTree);

            if (screen.hero.getSkillCtrl() != null) {

                screen.hero.getSkillCtrl().getSkills().addElement(anim);
            }
        }
    }

    /**
     * Message 703 names a task and expects a 703 reply.
     */
    public static void sendTaskGo(int seqNo, int taskId) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 703;
        packet.seqNo = seqNo;
        packet.params.put("taskId", new Integer(taskId));
        sendMessage(packet, 64, packet.msgType);
    }

    /**
     * Shows the finished task in the screen's event manager.
     */
    public static void onTaskFinish(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int taskId = ((Integer) decoder.values.get("taskID")).intValue();

        MmoGameScreen.getInstance().getEventManager().showItem(taskId);
    }

    /**
     * Message 704 uses the default buffer and expects no particular reply, unlike 703.
     */
    public static void sendTaskTalk(int seqNo, int taskId) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 704;
        packet.seqNo = seqNo;
        packet.params.put("taskId", new Integer(taskId));
        sendMessage(packet);
    }

    /**
     * The task is removed first and then hidden, both by the same id.
     */
    public static void onTaskRemove(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int taskId = ((Integer) decoder.values.get("taskID")).intValue();

        MmoGameScreen.getInstance().getEventManager().removeItem(taskId);
        MmoGameScreen.getInstance().getEventManager().hideItem(taskId);
    }

    /**
     * Message 74 asks for a teleport by teleport id.
     */
    public static void sendTeleport(int id) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 74;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("tpId", new Integer(id));
        sendMessage(packet, 64);
    }

    /**
     * Message 707 names a task and expects a 707 reply.
     */
    public static void sendTaskRequest(int id) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 707;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("taskId", new Integer(id));
        sendMessage(packet, 64, packet.msgType);
    }

    /**
     * Stores the new map's pak name, id, slot number, the hero's position and facing, map name and
     * map type. Id and slot are narrowed to short and the type to a byte.
     */
    public static void onMapChange(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        GameState.pakName = (String) decoder.values.get("pakName");

        GameState.mapId = ((Integer) decoder.values.get("mapId"))
                .shortValue();

        GameState.mapNoInPak = ((Integer) decoder.values.get("mapNoInPak"))
                .shortValue();

        GameState.playerData.info.posX = ((Integer) decoder.values.get("x")).intValue();

        GameState.playerData.info.posY = ((Integer) decoder.values.get("y")).intValue();

        GameState.direction = ((Integer) decoder.values.get("direction")).intValue();

        GameState.mapName = (String) decoder.values.get("mapName");

        GameState.mapType = ((Integer) decoder.values.get("mapType")).byteValue();
    }

    /**
     * Updates a task from the packet and opens its detail page in mode 2. Nothing happens without
     * a screen or event manager. The page opens only if the task is already known to the manager.
     */
    public static void onTaskStatus(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        MmoGameScreen scn = MmoGameScreen.getInstance();

        if (scn == null) {
            return;
        }

        TaskManager taskManager = scn.getEventManager();
        if (taskManager == null) return;

        int itemId = ((Integer) decoder.values.get("taskId")).intValue();

        // The arguments follow the manager's parameter order: hint text, unaccepted talk, reward
        // talk, status byte, other rewards, item rewards.
        taskManager.updateItemDetails(itemId,
                (String) decoder.values.get("clew"), (String) decoder.values
                        .get("unAcceptedMissionTalk"), (String) decoder.values
                        .get("rewardTalk"), ((Integer) decoder.values
                        .get("status")).byteValue(), (Vector) decoder.values
                        .get("otherPresents"), (Vector) decoder.values
                        .get("itemPresents"));

        decoder.values.get("clew");

        // Progress entries are applied after the details, so the detail page opened below sees
        // both.
        taskManager
                .updateItemList(itemId, (Vector) decoder.values.get("progressList"));

        TaskData item = taskManager.findItem(itemId);

        if (item != null) {

            new TaskDetailPage(scn, item, (byte) 2);
        }
    }

    /**
     * Returns the decoded "msg" text, or null when the key is absent.
     */
    public static String parseMsg(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        return (String) decoder.values.get("msg");
    }

    /**
     * Same lookup as parseMsg, returning the "msg" text.
     */
    public static String parseMsgText(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        return (String) decoder.values.get("msg");
    }

    /**
     * Message 142 uses a 32-byte buffer and expects a 142 reply.
     */
    public static void sendRequest142() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 142;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Updates a mount's state from resID, remainNum and status. The mount is fed only when
     * location is not -1, which marks a reply with no bag slot involved.
     */
    public static void onMountResult(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (decoder.flags == -1) {
            return;
        }

        MountManager package2 = MmoGameScreen.getInstance().getItemManager().getMountManager();

        MmoGameScreen.getInstance().hero.setMoveSpeed(((Integer) decoder.values.get("speedOfPlayer"))
                .intValue());

        package2.updateMountState(((Integer) decoder.values.get("mountID"))
                .intValue(), ((Integer) decoder.values.get("resID"))
                .intValue(), ((Integer) decoder.values.get("remainNum"))
                .intValue(), ((Integer) decoder.values.get("status"))
                .byteValue());

        if (((Integer) decoder.values.get("location"))
                .intValue() != -1) {

            package2.feedMount(((Integer) decoder.values.get("mountID"))
                            .intValue(), ((Integer) decoder.values.get("resID"))
                            .intValue(), ((Integer) decoder.values.get("location"))
                            .byteValue(),
                    ((Integer) decoder.values.get("status")).byteValue());
        }
    }

    /**
     * Feeds the mount from a bag slot. When remainNum reaches 0, every item with that resource id
     * is removed from the mount manager, so an emptied stack does not linger.
     */
    public static void onMountRemain(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (decoder.flags == -1) {
            return;
        }

        MountManager package2 = MmoGameScreen.getInstance().getItemManager().getMountManager();

        MmoGameScreen.getInstance().hero.setMoveSpeed(((Integer) decoder.values.get("speedOfPlayer"))
                .intValue());

        package2.feedMount(((Integer) decoder.values.get("mountID")).intValue(), ((Integer) decoder.values.get("resID")).intValue(), ((Integer) decoder.values
                .get("location")).byteValue(), ((Integer) decoder.values
                .get("status")).byteValue());

        int remainNum = ((Integer) decoder.values.get("remainNum")).intValue();

        if (remainNum == 0) {

            MountManager refreshed;

            (refreshed = MmoGameScreen.getInstance().getItemManager().getMountManager())
                    .removeItemsById((Integer) decoder.values.get("resID"));
        }
    }

    /**
     * Passes the info text to the item manager when one exists, then reports command 100 with the
     * flag to DataCache.
     */
    public static void onInfoUpdate(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (decoder.flags == -1) {
            return;
        }

        ItemManager listener = MmoGameScreen.getInstance().getItemManager();
        if (listener != null) {
            listener.setInfo((String) decoder.values.get("info"));
        }
        DataCache.forwardCommand(100, decoder.flags);
    }

    /**
     * Picks a cache by race type, 0 for nameCache and anything else for mainCache. It fetches the
     * node panel by nodeID and stores it in itemCache under its slot, then reports command 102.
     * The node id must exist in the chosen cache, because getSlot is called without a check.
     */
    public static void onNodeUpdate(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (decoder.flags == -1) {
            return;
        }

        Hashtable school = DataCache.mainCache;

        if (((Integer) decoder.values.get("raceType")).byteValue() == 0) {
            school = DataCache.nameCache;
        }

        PlaceholderPanel main = (PlaceholderPanel) school.get((Integer) decoder.values.get("nodeID"));
        DataCache.itemCache.put(new Integer(main.getSlot()), main);

        ((Integer) decoder.values.get("lv")).intValue();

        // Each listed node is looked up as an Integer key in the chosen cache and its byte value
        // is logged.
        Vector v = (Vector) decoder.values.get("nodes");

        for (int i = 0; i < v.size(); i++) {

            byte temp = ((Byte) v.elementAt(i)).byteValue();

            System.out.println("temp = " + temp);
            school.get(new Integer(temp));
        }

        DataCache.forwardCommand(102, decoder.flags);
    }

    /**
     * Loads the mount bag: the mount list, maximum and current size bytes, then marks it loaded.
     * The manager is fetched before the flag check but used only on success.
     */
    public static void onBagUpdate(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        MountManager package2 = MmoGameScreen.getInstance().getItemManager().getMountManager();

        if (decoder.flags == -1) {
            return;
        }

        package2.setMounts((Vector) decoder.values.get("list"));

        package2.requestRefreshA(((Integer) decoder.values.get("maxSize"))
                .byteValue());
        package2.requestRefreshB(((Integer) decoder.values.get("curSize"))
                .byteValue());

        ((Integer) decoder.values.get("criticalSatiety")).byteValue();

        package2.setLoaded(true);
    }

    /**
     * Updates only the current mount-bag size, and only when the manager exists.
     */
    public static void onBagSize(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (decoder.flags == -1) {
            return;
        }

        MountManager package2 = MmoGameScreen.getInstance().getItemManager().getMountManager();

        if (package2 != null) {
            package2.requestRefreshB(((Integer) decoder.values.get("curSize"))
                    .byteValue());
        }
    }

    /**
     * Appends one ItemInfo per listed equip to the mount's list. Existing entries are not cleared
     * first, and an unknown mount id drops the reply.
     */
    public static void onMountEquips(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (decoder.flags == -1) {
            return;
        }

        Vector v = (Vector) decoder.values.get("equips");

        int mId = ((Integer) decoder.values.get("mountID")).intValue();

        MountManager package2 = MmoGameScreen.getInstance().getItemManager().getMountManager();

        CharacterStatus mount = package2.findMount(mId);

        if (mount != null) {

            Vector horses = mount.getHorses();

            for (int i = 0; i < v.size(); i++) {

                MountEquipInfo temp = (MountEquipInfo) v.elementAt(i);

                horses.addElement(new ItemInfo(temp));
            }
        }
    }

    /**
     * Rebuilds the mount bag's item list from the packet, clearing it first, then marks it ready.
     */
    public static void onBagList(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        MountManager package2 = MmoGameScreen.getInstance().getItemManager().getMountManager();

        if (decoder.flags == -1) {
            return;
        }

        Vector item = (Vector) decoder.values.get("list");

        Vector itemList = package2.getItems();

        if (itemList.size() > 0) {
            itemList.removeAllElements();
        }

        System.out.println("处理坐骑背包数据  ..................背包大小： " + item.size());

        for (int i = 0; i < item.size(); i++) {

            MountEquipInfo temp = (MountEquipInfo) item.elementAt(i);

            itemList.addElement(new ItemInfo(temp));
        }
        package2.setReady(true);
    }

    /**
     * Removes the given mount id through the manager when the manager exists.
     */
    public static void onMountIdUpdate(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (decoder.flags == -1) {
            return;
        }

        int mountId = ((Integer) decoder.values.get("mountID")).intValue();

        MountManager package2 = MmoGameScreen.getInstance().getItemManager().getMountManager();

        if (package2 != null) {
            package2.discardMount(mountId);
        }
    }

    /**
     * Message 106 asks for mount information.
     */
    public static void sendRequestMountInfo() {
        System.out.println("请求坐骑信息");
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 106;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet, 64);
    }

    /**
     * Message 111 carries only the cid, with a 64-byte buffer.
     */
    public static void sendRequest111() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 111;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet, 64);
    }

    /**
     * Sets the hero's move speed when a hero exists.
     */
    public static void onSpeedOfPlayer(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (decoder.flags == -1) {
            return;
        }

        Player player = MmoGameScreen.getInstance().hero;

        if (player != null) {
            player.setMoveSpeed(((Integer) decoder.values.get("speedOfPlayer")).intValue());
        }
    }

    /**
     * Message 107 names a mount id with a 64-byte buffer and no expected reply.
     */
    public static void sendMountRide(int mountId) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 107;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("mountID", new Integer(mountId));
        sendMessage(packet, 64);
    }

    /**
     * Another player's mount change sets its speed and mount appearance. The appearance id is read
     * under the key "animdID".
     */
    public static void onAnimUpdate(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (decoder.flags == -1) {
            return;
        }

        Player player = MmoGameScreen.getInstance().playerManager.getById(((Integer) decoder.values.get("cid")).intValue());

        if (player != null) {
            player.setMoveSpeed(((Integer) decoder.values.get("speedOfPlayer")).intValue());
            player.changeMount(((Integer) decoder.values.get("animdID")).intValue());
        }
    }

    /**
     * Sets another player's move speed, found by cid.
     */
    public static void onSpeedUpdate(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (decoder.flags == -1) {
            return;
        }

        Player player = MmoGameScreen.getInstance().playerManager.getById(((Integer) decoder.values.get("cid")).intValue());

        if (player != null) {
            player.setMoveSpeed(((Integer) decoder.values.get("speedOfPlayer")).intValue());
        }
    }

    /**
     * Message 115 reports strength and satiety. Both shorts are widened to Integer with their sign
     * kept.
     */
    public static void sendStrengthSatiety(short strength, short satiety) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 115;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("strength", new Integer(strength));
        packet.params.put("satiety", new Integer(satiety));

        sendMessage(packet, 64);
    }

    /**
     * Sets the hero's speed if a hero exists, then passes strength, satiety, status and the
     * consumed-item text to the mount manager.
     */
    public static void onFoodUpdate(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (decoder.flags == -1) {
            return;
        }

        MountManager package2 = MmoGameScreen.getInstance().getItemManager().getMountManager();
        Player player = MmoGameScreen.getInstance().hero;
        if (player != null) {
            player.setMoveSpeed(((Integer) decoder.values.get("speedOfPlayer")).intValue());
        }
        package2.reportMountStrength(((Integer) decoder.values.get("strength")).shortValue(), ((Integer) decoder.values.get("satiety")).shortValue(), ((Integer) decoder.values.get("status")).byteValue(), (String) decoder.values.get("consumeItem"));
    }

    /**
     * Message 164 carries only the cid.
     */
    public static void sendSkillBreak() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 164;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet, 64);
    }

    /**
     * Message 161 carries only the cid.
     */
    public static void sendStopAction() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 161;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet, 64);
    }

    /**
     * Shows a system message only while the hero's isUnlck flag is set. The flag is cleared first,
     * so later messages are dropped until setUnlck(true) runs again.
     */
    public static void onSystemMsg(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (decoder.flags == -1) {
            return;
        }

        String message = (String) decoder.values.get("msg");

        if (MmoGameScreen.getInstance().hero.isUnlck()) {

            MmoGameScreen.getInstance().hero.setUnlck(false);

            MmoGameScreen.getInstance().hero.hud.showMessage(message, (byte) 10);
        }
    }

    /**
     * Applies an injury to a player in a fixed order: damage and effect level, target events, the
     * named effect, extra events, then the extra stat string.
     */
    private static void applyEffect(Player player, InjureEffectPacket injure, boolean isHero) {
        player.takeDamage(injure.damage, injure.effectLevel, isHero);

        player.addEvents(injure.targetIds);

        player.applyEffect(injure.effectName, isHero);

        player.addEvents(injure.extraIds);

        player.applyStats(injure.extraName);
    }

    /**
     * Monster counterpart of the player version, in the same order: hit, target events, effect
     * name, extra events, stats.
     */
    private static void applyEffect(Monster monster, InjureEffectPacket injure, boolean isHero) {
        monster.onHit(injure.damage, injure.effectLevel, isHero);

        monster.queueEvents(injure.targetIds);

        monster.runCommand(injure.effectName, isHero);

        monster.queueEvents(injure.extraIds);

        monster.loadStats(injure.extraName);
    }

    /**
     * Applies a heal or buff to a player: shows duration and type, queues target events, runs the
     * named effect with true, then applies the description as a stat string.
     */
    private static void applyAreaEffect(Player player, TreatEffectInfo effect) {
        player.showHeal(effect.duration, effect.effectType, true);

        player.addEvents(effect.targetIds);

        player.applyEffect(effect.name, true);

        player.applyStats(effect.description);
    }

    /**
     * Message 159 casts a skill at a ground point.
     */
    public static void sendSkillCenter(int skillId, int centerX, int centerY) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 159;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("skillID", new Integer(skillId));
        packet.params.put("centerX", new Integer(centerX));
        packet.params.put("centerY", new Integer(centerY));
        sendMessage(packet);
    }

    /**
     * Handles an area heal or buff. It sets the cooldown, plays the attacker's self effect and a
     * cast toward the centre point for positive skill ids, and applies each TreatEffectInfo to the
     * player it names. It has no death list.
     */
    public static void onAreaSkillHit(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int attackerId = ((Integer) decoder.values.get("attackerID")).intValue();
        int centerX = ((Integer) decoder.values.get("centerX")).intValue();
        int centerY = ((Integer) decoder.values.get("centerY")).intValue();
        int skillId = ((Integer) decoder.values.get("skillID")).intValue();
        String effectSelf = (String) decoder.values.get("effectSelf");
        Vector areaEffect = (Vector) decoder.values.get("areaEffect");
        String attackerChange = (String) decoder.values.get("attackerChange");
        int cdTime = ((Integer) decoder.values.get("cdTime")).intValue();

        CooldownManager.getInstance().setCooldown(skillId, cdTime);

        Player attacker = MmoGameScreen.getInstance().playerManager.getById(attackerId);

        if (attacker != null) {

            if (!effectSelf.equals("")) {

                attacker.effectList.addEffect((byte) 0, Integer.parseInt(effectSelf), 0, 0, 0, 0, 0);
            }

            if (skillId > 0) {
                attacker.onSkillCast(skillId, centerX, centerY);
            }
        }

        // Entries whose player is not on screen are skipped, and an empty or missing list skips
        // the whole step.
        if (areaEffect != null && areaEffect.size() > 0) {

            for (int i = 0; i < areaEffect.size(); i++) {

                TreatEffectInfo effect = (TreatEffectInfo) areaEffect.elementAt(i);

                Player target = MmoGameScreen.getInstance().playerManager.getById(effect.effectId);

                if (target != null) {

                    applyAreaEffect(target, effect);
                }
            }
        }

        if (attacker != null) {

            attacker.applyStats(attackerChange);
        }
    }

    /**
     * Same flow as onAreaSkillHit but without cdTime, so cooldowns are not touched.
     */
    public static void onAreaSkillEffect(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int attackerId = ((Integer) decoder.values.get("attackerID")).intValue();
        int centerX = ((Integer) decoder.values.get("centerX")).intValue();
        int centerY = ((Integer) decoder.values.get("centerY")).intValue();
        int skillId = ((Integer) decoder.values.get("skillID")).intValue();
        String effectSelf = (String) decoder.values.get("effectSelf");

        Vector areaEffect = (Vector) decoder.values.get("areaEffect");

        String attackerChange = (String) decoder.values.get("attackerChange");

        Player attacker = MmoGameScreen.getInstance().playerManager.getById(attackerId);

        if (attacker != null) {

            if (!effectSelf.equals("")) {

                attacker.effectList.addEffect((byte) 0, Integer.parseInt(effectSelf), 0, 0, 0, 0, 0);
            }

            if (skillId > 0) {
                attacker.onSkillCast(skillId, centerX, centerY);
            }
        }

        if (areaEffect != null && areaEffect.size() > 0) {

            for (int i = 0; i < areaEffect.size(); i++) {

                TreatEffectInfo effect = (TreatEffectInfo) areaEffect.elementAt(i);

                Player player = MmoGameScreen.getInstance().playerManager.getById(effect.effectId);

                if (player != null) {

                    applyAreaEffect(player, effect);
                }
            }
        }

        if (attacker != null) {

            attacker.applyStats(attackerChange);
        }
    }

    /**
     * Message 157 has the same layout as message 159.
     */
    public static void sendSkillArea(int skillId, int centerX, int centerY) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 157;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("skillID", new Integer(skillId));
        packet.params.put("centerX", new Integer(centerX));
        packet.params.put("centerY", new Integer(centerY));
        sendMessage(packet);
    }

    /**
     * Area damage version: the list holds InjureEffectPacket entries. effectType 0 hits a monster,
     * -1 hits a player, and any other value is skipped. The cooldown is set first, and the death
     * list is applied last.
     */
    public static void onAreaSkillDeath(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int attackerId = ((Integer) decoder.values.get("attackerID")).intValue();
        int centerX = ((Integer) decoder.values.get("centerX")).intValue();
        int centerY = ((Integer) decoder.values.get("centerY")).intValue();
        int skillId = ((Integer) decoder.values.get("skillID")).intValue();
        String effectSelf = (String) decoder.values.get("effectSelf");

        Vector areaEffect = (Vector) decoder.values.get("areaEffect");

        String attackerChange = (String) decoder.values.get("attackerChange");

        Vector deathList = (Vector) decoder.values.get("deathList");

        int cdTime = ((Integer) decoder.values.get("cdTime")).intValue();

        CooldownManager.getInstance().setCooldown(skillId, cdTime);

        Player attacker = MmoGameScreen.getInstance().playerManager.getById(attackerId);

        if (attacker != null) {

            if (!effectSelf.equals("")) {

                attacker.effectList.addEffect((byte) 0, Integer.parseInt(effectSelf), 0, 0, 0, 0, 0);
            }

            if (skillId > 0) {
                attacker.onSkillCast(skillId, centerX, centerY);
            }
        }

        if (areaEffect != null && areaEffect.size() > 0) {

            for (int i = 0; i < areaEffect.size(); i++) {

                // The loop ends each monster entry with continue, so a monster id is never also
                // looked up as a player.
                InjureEffectPacket effect = (InjureEffectPacket) areaEffect.elementAt(i);

                if (effect.effectType == 0) {

                    Monster monster = MmoGameScreen.getInstance().monsterManager.getItem(effect.effectId);

                    if (monster != null) {

                        applyEffect(monster, effect, true);
                    }
                    continue;
                }
                if (effect.effectType == -1) {

                    Player target = MmoGameScreen.getInstance().playerManager.getById(effect.effectId);

                    if (target != null) {

                        applyEffect(target, effect, true);
                    }
                }
            }
        }
        if (attacker != null) {

            attacker.applyStats(attackerChange);
        }
        applyVectorEffects(deathList);
    }

    /**
     * Same as onAreaSkillDeath without cooldown handling.
     */
    public static void onAreaSkillAlt(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int attackerId = ((Integer) decoder.values.get("attackerID")).intValue();
        int centerX = ((Integer) decoder.values.get("centerX")).intValue();
        int centerY = ((Integer) decoder.values.get("centerY")).intValue();
        int skillId = ((Integer) decoder.values.get("skillID")).intValue();
        String effectSelf = (String) decoder.values.get("effectSelf");

        Vector areaEffect = (Vector) decoder.values.get("areaEffect");

        String attackerChange = (String) decoder.values.get("attackerChange");

        Vector deathList = (Vector) decoder.values.get("deathList");

        Player attacker = MmoGameScreen.getInstance().playerManager.getById(attackerId);

        if (attacker != null) {

            if (!effectSelf.equals("")) {

                attacker.effectList.addEffect((byte) 0, Integer.parseInt(effectSelf), 0, 0, 0, 0, 0);
            }

            if (skillId > 0) {
                attacker.onSkillCast(skillId, centerX, centerY);
            }
        }

        if (areaEffect != null && areaEffect.size() > 0) {

            for (int i = 0; i < areaEffect.size(); i++) {

                InjureEffectPacket effect = (InjureEffectPacket) areaEffect.elementAt(i);

                if (effect.effectType == 0) {

                    Monster monster = MmoGameScreen.getInstance().monsterManager.getItem(effect.effectId);

                    if (monster != null) {

                        applyEffect(monster, effect, true);
                    }
                    continue;
                }
                if (effect.effectType == -1) {

                    Player target = MmoGameScreen.getInstance().playerManager.getById(effect.effectId);

                    if (target != null) {

                        applyEffect(target, effect, true);
                    }
                }
            }
        }
        if (attacker != null) {

            attacker.applyStats(attackerChange);
        }
        applyVectorEffects(deathList);
    }

    /**
     * Message 155 names a defender and a skill with a 64-byte buffer.
     */
    public static void sendSkillDefender(int skillId, int defenderId) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 155;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("defenderID", new Integer(defenderId));
        packet.params.put("skillID", new Integer(skillId));
        sendMessage(packet, 64);
    }

    /**
     * Single-target heal or buff. The cooldown is set even when the player manager is missing. The
     * attacker's hit animation gets 1 as its last argument, and the target gets applyAreaEffect.
     */
    public static void onTargetSkill(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        EntityManager manager = MmoGameScreen.getInstance().playerManager;

        int attackerId = ((Integer) decoder.values.get("attackerID")).intValue();
        int skillId = ((Integer) decoder.values.get("skillID")).intValue();
        String effectSelf = (String) decoder.values.get("effectSelf");
        TreatEffectInfo tEffect = (TreatEffectInfo) decoder.values.get("tEffect");
        String attackerChange = (String) decoder.values.get("attackerChange");
        int cdTime = ((Integer) decoder.values.get("cdTime")).intValue();

        CooldownManager.getInstance().setCooldown(skillId, cdTime);

        if (manager != null) {

            Player attacker = manager.getById(attackerId);

            if (attacker != null) {

                if (!effectSelf.equals("")) {

                    attacker.effectList.addEffect((byte) 0, Integer.parseInt(effectSelf), 0, 0, 0, 0, 0);
                }

                if (skillId > 0) {
                    attacker.onSkillHit(skillId, tEffect.effectId, (byte) 1);
                }
            }

            Player target = manager.getById(tEffect.effectId);

            if (target != null) {

                applyAreaEffect(target, tEffect);
            }

            if (attacker != null) {

                attacker.applyStats(attackerChange);
            }
        }
    }

    /**
     * Same as onTargetSkill without the cooldown step.
     */
    public static void onTargetSkillNoDeath(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        EntityManager manager = MmoGameScreen.getInstance().playerManager;

        int attackerId = ((Integer) decoder.values.get("attackerID")).intValue();
        int skillId = ((Integer) decoder.values.get("skillID")).intValue();
        String effectSelf = (String) decoder.values.get("effectSelf");
        TreatEffectInfo tEffect = (TreatEffectInfo) decoder.values.get("tEffect");
        String attackerChange = (String) decoder.values.get("attackerChange");

        if (manager != null) {

            Player attacker = manager.getById(attackerId);

            if (attacker != null) {

                if (!effectSelf.equals("")) {

                    attacker.effectList.addEffect((byte) 0, Integer.parseInt(effectSelf), 0, 0, 0, 0, 0);
                }

                if (skillId > 0) {
                    attacker.onSkillHit(skillId, tEffect.effectId, (byte) 1);
                }
            }

            Player target = manager.getById(tEffect.effectId);

            if (target != null) {

                applyAreaEffect(target, tEffect);
            }

            if (attacker != null) {

                attacker.applyStats(attackerChange);
            }
        }
    }

    /**
     * Ends an effect on a target. isMonster 0 removes the effect from a monster's actions, -1
     * removes it from a player's event queue, and each then applies the stat string. Other values
     * do nothing. A passed player whose cid matches is used directly, without a manager lookup.
     */
    public static void onEffectTarget(byte[] data, Player player) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int id = ((Integer) decoder.values.get("cid")).intValue();

        int effectId = ((Integer) decoder.values.get("effectID")).intValue();

        byte type = ((Integer) decoder.values.get("isMonster")).byteValue();

        String stats = (String) decoder.values.get("targetChange");

        Player temp;
        Monster monster;

        if (type == 0) {
            if ((monster = MmoGameScreen.getInstance().monsterManager.getItem(id)) == null) {
                return;
            }
            monster.getActions().removeById(effectId);

            monster.loadStats(stats);
            return;
        }
        if (type == -1) {

            if (player != null && player.info.cid == id) {
                temp = player;
            } else {

                temp = MmoGameScreen.getInstance().playerManager.getById(id);
            }

            if (temp == null) {
                return;
            }

            temp.getEventQueue().removeById(effectId);

            temp.applyStats(stats);
        }
    }

    /**
     * Handles a monster's attack on a player. The attacking monster enters mode 3 and plays its
     * self effect. The target gets the light effect when targetLightId is positive, then the
     * injury. isHero is true only when the target is the screen's hero. The monster's stats and
     * the death list follow.
     */
    public static void onLightEffect(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        EntityManager manager = MmoGameScreen.getInstance().playerManager;

        int attackerId = ((Integer) decoder.values.get("attackerID")).intValue();
        int targetLightId = ((Integer) decoder.values.get("targetLightID")).intValue();
        String effectSelf = (String) decoder.values.get("effectSelf");
        InjureEffectPacket iEffect = (InjureEffectPacket) decoder.values.get("iEffect");
        String attackerChange = (String) decoder.values.get("attackerChange");
        Vector deathList = (Vector) decoder.values.get("deathList");

        Monster monster = MmoGameScreen.getInstance().monsterManager.getItem(attackerId);

        if (monster != null) {

            monster.setMode(3);

            if (!effectSelf.equals("")) {

                monster.effects.addEffect((byte) 0, Integer.parseInt(effectSelf), 0, 0, 0, 0, 0);
            }
        }

        Player target;
        if (manager != null && (target = manager.getById(iEffect.effectId)) != null) {

            if (targetLightId > 0) {
                target.effectList.addEffect((byte) 0, targetLightId, 0, 0, 0, 0, 0);
            }

            boolean isHero = false;
            if (target == MmoGameScreen.getInstance().hero) {
                isHero = true;
            }

            applyEffect(target, iEffect, isHero);
        }

        if (monster != null) {

            monster.loadStats(attackerChange);
        }
        applyVectorEffects(deathList);
    }

    /**
     * Copies a monster's update into its ProfileData: info.x is the monster id, mp goes to maxHp,
     * y to level, attack to maxMp and state to skillCount. The target position is (info.level,
     * info.speed). The monster then enters AI state 5 and its action queue is cleared.
     */
    public static void onMonsterUpdate(byte[] data, ItemRegistry monsterRegistry) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        MonsterMapInfo info = (MonsterMapInfo) decoder.values.get("monster");
        Monster monster;
        ProfileData profile;
        if ((monster = monsterRegistry.getItem(info.x)) != null && (profile = monster.getData()) != null) {
            profile.maxHp = info.mp;
            profile.level = info.y;
            profile.maxMp = info.attack;
            profile.skillCount = info.state;
            monster.setTargetPosition(info.level, info.speed);
            monster.setAiState((byte) 5);
            monster.getActions().clear();
        }
    }

    /**
     * Area attack by a monster. A type-2 camera effect plays at the centre when a map exists, and
     * the monster enters mode 3. Each entry is applied to a monster (type 0) or a player (type
     * -1), with isHero true only for the screen's hero. Unlike onLightEffect, the death list runs
     * before the monster's stats.
     */
    public static void onLightArea(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int attackerId = ((Integer) decoder.values.get("attackerID")).intValue();
        int centerX = ((Integer) decoder.values.get("centerX")).intValue();
        int centerY = ((Integer) decoder.values.get("centerY")).intValue();
        int targetLightId = ((Integer) decoder.values.get("targetLightID")).intValue();
        String effectSelf = (String) decoder.values.get("effectSelf");

        Vector areaEffect = (Vector) decoder.values.get("areaEffect");

        String attackerChange = (String) decoder.values.get("attackerChange");

        Vector deathList = (Vector) decoder.values.get("deathList");

        if (MmoGameScreen.getInstance().map != null) {
            MmoGameScreen.getInstance().map.camera.addEffect((byte) 2, targetLightId, centerX, centerY, 0, 0, 1);
        }

        Monster monster = MmoGameScreen.getInstance().monsterManager.getItem(attackerId);

        if (monster != null) {

            monster.setMode(3);

            if (!effectSelf.equals("")) {

                monster.effects.addEffect((byte) 0, Integer.parseInt(effectSelf), 0, 0, 0, 0, 0);
            }
        }

        if (areaEffect != null && areaEffect.size() > 0) {

            for (int i = 0; i < areaEffect.size(); i++) {

                InjureEffectPacket effect = (InjureEffectPacket) areaEffect.elementAt(i);

                if (effect.effectType == 0) {

                    Monster target = MmoGameScreen.getInstance().monsterManager.getItem(effect.effectId);

                    if (target != null) {

                        applyEffect(target, effect, true);
                    }
                    continue;
                }
                if (effect.effectType == -1) {

                    Player player = MmoGameScreen.getInstance().playerManager.getById(effect.effectId);

                    if (player != null) {

                        boolean isHero = false;
                        if (player == MmoGameScreen.getInstance().hero) {
                            isHero = true;
                        }

                        applyEffect(player, effect, isHero);
                    }
                }
            }
        }
        applyVectorEffects(deathList);

        if (monster != null) {

            monster.loadStats(attackerChange);
        }
    }

    /**
     * Shows another player's cast. It acts only when the caster is on screen and its online flag
     * is false. The skill is looked up in the hero's skill controller, so a skill id the hero's
     * controller does not hold leaves the caster unchanged.
     */
    public static void onSkillCast(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        AnimationPlayer2 anim = null;

        EntityManager manager;
        Player attacker;
        if ((manager = MmoGameScreen.getInstance().playerManager) != null
                && (attacker = manager.getById(((Integer) decoder.values.get("attackerID")).intValue())) != null
                && !attacker.online) {

            SkillManager skillCtrl;

            if ((skillCtrl = MmoGameScreen.getInstance().hero.getSkillCtrl()) != null) {

                anim = skillCtrl.findSkill(((Integer) decoder.values.get("skillID")).intValue());
            }
            if (anim != null) {
                attacker.currentSkill = anim;
                attacker.equipSkill(((Integer) decoder.values.get("skillID")).intValue());
            }
        }
    }

    /**
     * Cancels the hero's cast, shows any non-empty message, and resets the skill's cooldown to 0
     * so it can be used again at once.
     */
    public static void onSkillFailed(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        Player self = MmoGameScreen.getInstance().hero;

        if (self != null) {

            self.cancelCast();

            String temp1;

            if ((temp1 = (String) decoder.values.get("msg")) != null &&
                    temp1.length() != 0) {

                self.hud.showMessage(temp1, (byte) 10);
            }

            int skillId = ((Integer) decoder.values.get("skillID")).intValue();
            CooldownManager.getInstance().setCooldown(skillId, 0L);
            System.out.println("施法失败,清除技能CD.............. |ID: " + skillId);
        }
    }

    /**
     * Cancels the cast of an on-screen player whose online flag is false.
     */
    public static void onCancelCast(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        EntityManager manager = MmoGameScreen.getInstance().playerManager;

        if (manager != null) {

            Player player = manager.getById(((Integer) decoder.values.get("attackerID"))
                    .intValue());

            if (player != null && !player.online) {

                player.cancelCast();
            }
        }
    }

    /**
     * Applies three lists: NPC status flags, finished tasks and reverted tasks. All three keys
     * must be present, because their sizes are read without a check.
     */
    public static void onNpcTaskUpdate(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        Vector statusList = (Vector) decoder.values.get("npcUpdateList");

        Vector finishList = (Vector) decoder.values.get("taskFinishList");

        Vector revertList = (Vector) decoder.values.get("taskRevertList");

        for (int i = 0; i < statusList.size(); i++) {

            StatusRecord info = (StatusRecord) statusList.elementAt(i);

            SpriteSlot npc = MmoGameScreen.getInstance().getNpcManager().findById(info.id);

            if (npc != null) {

                npc.getData().flags = info.state;
            }
        }

        MmoGameScreen scn = MmoGameScreen.getInstance();
        for (int i = 0; i < finishList.size(); i++) {

            TaskFinishMessage info = (TaskFinishMessage) finishList.elementAt(i);

            // A finished task gets state 1 and a type-5 message with its name. A reverted task
            // below gets state 0.
            scn.getEventManager().setItemState(info.taskId, (byte) 1);

            scn.showMessage(5, info.taskName);
        }

        for (int i = 0; i < revertList.size(); i++) {

            int id = ((Integer) revertList.elementAt(i)).intValue();

            MmoGameScreen.getInstance().getEventManager().setItemState(id, (byte) 0);
        }
    }

    /**
     * Message 603 names source and destination map ids, widened from short, and expects a 603
     * reply.
     */
    public static void sendMapChange(short srcMapId, short destMapId) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 603;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("srcMapID", new Integer(srcMapId));
        packet.params.put("destMapID", new Integer(destMapId));
        sendMessage(packet, 64, packet.msgType);
    }

    /**
     * Moves the hero toward the destination using the movement mode stored in GameState.
     */
    public static void onMoveTo(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int destX = ((Integer) decoder.values.get("destX")).intValue();

        int destY = ((Integer) decoder.values.get("destY")).intValue();

        Player player = MmoGameScreen.getInstance().hero;

        if (player != null) {

            player.moveTo(destX, destY, GameState.moveMode);
        }
    }

    /**
     * Message 604 carries only the cid.
     */
    public static void sendCancelMove() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 604;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet);
    }

    /**
     * Message 708 names a task with a 64-byte buffer.
     */
    public static void sendTaskId708(int id) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 708;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("taskId", new Integer(id));
        sendMessage(packet, 64);
    }

    /**
     * Updates a task's details and progress like onTaskStatus, but opens no page and checks
     * nothing for null.
     */
    public static void onTaskInfo(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int taskId = ((Integer) decoder.values.get("taskId")).intValue();

        String startText = (String) decoder.values.get("clew");
        Vector materialList = (Vector) decoder.values.get("itemPresents");
        Vector rewardList = (Vector) decoder.values.get("otherPresents");
        Vector progressList = (Vector) decoder.values.get("progressList");
        byte taskState = ((Integer) decoder.values.get("status")).byteValue();
        MmoGameScreen.getInstance().getEventManager()
                .updateItemDetails(taskId, startText, (String) decoder.values
                        .get("unAcceptedMissionTalk"), (String) decoder.values
                        .get("rewardTalk"), taskState, rewardList, materialList);

        MmoGameScreen.getInstance().getEventManager().updateItemList(taskId, progressList);
    }

    /**
     * Message 602 names a task with a 64-byte buffer.
     */
    public static void sendTaskId602(int taskId) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 602;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("taskId", new Integer(taskId));
        sendMessage(packet, 64);
    }

    /**
     * Stores the task's path points with setRewards and marks it with markRewarded(true). Unknown
     * task ids are ignored.
     */
    public static void onTaskPath(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int taskId = ((Integer) decoder.values.get("taskId")).intValue();

        Vector pathPoints = (Vector) decoder.values.get("pathList");

        TaskManager tasks = MmoGameScreen.getInstance().getEventManager();

        TaskData found = tasks.findItem(taskId);

        if (found != null) {

            found.setRewards(pathPoints);
            found.markRewarded(true);
        }
    }

    /**
     * Message 705 names a task with a 64-byte buffer.
     */
    public static void sendTaskId705(int id) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 705;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("taskId", new Integer(id));
        sendMessage(packet, 64);
    }

    /**
     * Deletes the task by id from the event manager.
     */
    public static void onTaskDelete(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int id = ((Integer) decoder.values.get("taskId")).intValue();

        MmoGameScreen.getInstance().getEventManager().deleteItem(id);
    }

    /**
     * Message 701 carries only the cid.
     */
    public static void sendRequest701() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 701;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet);
    }

    /**
     * Team messages 301, 310, 309, 305, 317 and 303 each use a 64-byte buffer and no expected
     * reply. This one names a team and a member.
     */
    public static void sendTeamCreate(int teamId, int memberCid) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 301;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("teamID", new Integer(teamId));
        packet.params.put("memberCid", new Integer(memberCid));
        sendMessage(packet, 64);
    }

    public static void sendTeamKickMember(int memberId) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 310;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("memberID", new Integer(memberId));
        sendMessage(packet, 64);
    }

    public static void sendTeamMember(int memberId) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 309;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("memberID", new Integer(memberId));
        sendMessage(packet, 64);
    }

    /**
     * Leaving names the sender's own cid as teamOutCid.
     */
    public static void sendTeamLeave() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 305;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("teamOutCid", new Integer(GameState.playerData.info.cid));
        sendMessage(packet, 64);
    }

    public static void sendTeamKick(int memberId) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 317;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("memberID", new Integer(memberId));
        sendMessage(packet, 64);
    }

    /**
     * agree is sent under the key "agreest".
     */
    public static void sendTeamInvite(int inviteCid, int agree) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 303;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("inviteCid", new Integer(inviteCid));
        packet.params.put("agreest", new Integer(agree));
        sendMessage(packet, 64);
    }

    /**
     * Makes the monster target the player and enter AI state 2. It acts only when both are on
     * screen.
     */
    public static void onMonsterState(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int monsterId = ((Integer) decoder.values.get("monsterID")).intValue();

        int targetId = ((Integer) decoder.values.get("playerID")).intValue();

        Monster monster = MmoGameScreen.getInstance().monsterManager.getItem(monsterId);

        Player target = MmoGameScreen.getInstance().playerManager.getById(targetId);

        if (monster != null && target != null) {

            monster.setTarget(target);
            monster.setAiState((byte) 2);
        }
    }

    /**
     * Queues path points for monsters. Each ItemSlot gives id, column as x and row as y. A monster
     * with an empty path is sent to the point at once and the point is also queued. A monster with
     * no path list is only put in AI state 5.
     */
    public static void onPosList(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        Vector temp = (Vector) decoder.values.get("posList");

        for (int i = 0; i < temp.size(); i++) {

            ItemSlot temp2 = (ItemSlot) temp.elementAt(i);

            int monsterId = temp2.id;
            short x = temp2.column;
            short y = temp2.row;

            Monster monster = MmoGameScreen.getInstance().monsterManager.getItem(monsterId);

            if (monster != null) {

                Vector path = monster.getPathPoints();

                Point2 temp3 = new Point2(x, y);

                if (path != null) {

                    if (path.size() == 0) {

                        monster.setTargetPosition(x, y);
                    }

                    path.addElement(temp3);
                }

                monster.setAiState((byte) 5);
            }
        }
    }

    /**
     * Starts a pak download. It does nothing while the cid is 0. It records the name and sets
     * pakRequested before sending message 72, so the size reply can be matched to this name.
     */
    public static void sendPakRequest(String name) {
        if (GameState.playerData.info.cid == 0) {
            return;
        }

        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 72;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("pakName", name);
        PacketHandler.pakName = name;
        PacketHandler.pakRequested = true;
        sendMessage(packet, 64);
    }

    /**
     * Handles the pak size reply. A matching name with flag 0 resets the counters, allocates the
     * full buffer and asks for slice 0. A matching name with any other flag abandons the download.
     * A reply for another name changes only pakSliceCount.
     */
    public static void onPakSize(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        String name = (String) decoder.values.get("pakName");

        pakSliceCount = ((Integer) decoder.values.get("sliceNum")).intValue();

        int size = ((Integer) decoder.values.get("pakSize")).intValue();

        if (pakName.equals(name)) {

            if (decoder.flags == 0) {

                sliceIndex = 0;

                sliceOffset = 0;

                // Example: pakSize 10000 with slices of 4096, 4096 and 1808 bytes fills offsets 0,
                // 4096 and 8192 and ends at 10000. The slices must not add up to more than
                // pakSize, or arraycopy throws.
                pakSlices = new byte[1][size];

                requestNextSlice();
            } else {

                resetPak();
            }
        }
    }

    /**
     * Resets every download field so that no later slice or size reply matches. It runs after a
     * finished download and after any failed reply.
     */
    private static void resetPak() {
        pakSlices = null;

        pakSliceCount = 0;

        sliceIndex = 0;

        sliceOffset = 0;

        pakName = "";

        pakRequested = false;
    }

    /**
     * Sends message 73 for slice sliceIndex of pakName. It sends nothing once every slice has been
     * requested.
     */
    private static void requestNextSlice() {
        if (sliceIndex < pakSliceCount) {

            PacketEncoder packet;

            (packet = new PacketEncoder()).msgType = 73;
            packet.seqNo = GameState.playerData.info.cid;
            packet.params.put("pakName", pakName);

            packet.params.put("sliceNo", new Integer(sliceIndex));
            sendMessage(packet, 64);
        }
    }

    /**
     * Accepts the expected slice and copies it to sliceOffset. It then asks for the next slice,
     * or, after the last one, caches and saves the pak and notifies the screen.
     */
    public static void onPakSlice(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        String name = (String) decoder.values.get("pakName");

        byte[] file = (byte[]) decoder.values.get("slice");

        int sliceNo = ((Integer) decoder.values.get("sliceNo")).intValue();

        // Replies for another slice number or pak name are ignored. Duplicates and stale slices
        // are therefore never copied.
        if (sliceNo == sliceIndex && pakName.equals(name)) {

            if (decoder.flags == 0) {

                System.out.println("下载PAK:" + name + "|sliceNo:" + sliceNo +
                        "|index:" + sliceOffset + "|data length:" + file.length);

                System.arraycopy(file, 0, pakSlices[0], sliceOffset, file.length);

                sliceOffset += file.length;

                sliceIndex++;

                // sliceIndex has already moved past this slice, so the check asks whether any
                // slice is still missing.
                if (sliceIndex < pakSliceCount) {

                    requestNextSlice();
                } else {

                    // A leading "/" is removed for the cache key and the screen's pending action,
                    // while FixedSizeBox.save receives the name unchanged. For example, "/a.pak"
                    // is cached as "a.pak".
                    String fixedName = pakName;
                    if (fixedName.startsWith("/")) {
                        fixedName = fixedName.substring("/".length());
                    }

                    ResourceCache rc = ResourceCache.getInstance();
                    rc.cacheData(fixedName, pakSlices[0]);
                    rc.removeRequest(fixedName);
                    FixedSizeBox.save(pakName, pakSlices);
                    // The fields are reset after the cache and save calls have used pakName and
                    // pakSlices, and before the screen is notified.
                    resetPak();

                    MmoGameScreen scn = MmoGameScreen.getInstance();
                    if (scn != null)
                        scn.setPendingAction(fixedName);
                }
            } else {

                // Any non-zero flag on the expected slice abandons the whole download.
                resetPak();
            }
        }
    }

    /**
     * Chat message 408. Chat 404, 406, 401 and 410 below share this layout: text, label type,
     * insert index and a long label. They use the default buffer.
     */
    public static void sendChat(String msg, int labelType, int insertIndex, long label) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 408;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("msg", msg);
        packet.params.put("labelType", new Integer(labelType));

        packet.params.put("insertIndex", new Integer(insertIndex));

        packet.params.put("label", new Long(label));
        sendMessage(packet);
    }

    public static void sendChatNear(String msg, int labelType, int insertIndex, long label) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 404;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("msg", msg);
        packet.params.put("labelType", new Integer(labelType));

        packet.params.put("insertIndex", new Integer(insertIndex));

        packet.params.put("label", new Long(label));
        sendMessage(packet);
    }

    public static void sendChatWorld(String msg, int labelType, int insertIndex, long label) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 406;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("msg", msg);
        packet.params.put("labelType", new Integer(labelType));

        packet.params.put("insertIndex", new Integer(insertIndex));
        packet.params.put("label", new Long(label));
        sendMessage(packet);
    }

    /**
     * Whisper 401 adds the target nickname under "sendtNickName".
     */
    public static void sendWhisper(String nickName, String msg, int labelType, int insertIndex, long label) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 401;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("sendtNickName", nickName);
        packet.params.put("msg", msg);
        packet.params.put("labelType", new Integer(labelType));
        packet.params.put("insertIndex", new Integer(insertIndex));
        packet.params.put("label", new Long(label));
        sendMessage(packet);
    }

    public static void sendChatGuild(String msg, int labelType, int insertIndex, long label) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 410;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("msg", msg);
        packet.params.put("labelType", new Integer(labelType));

        packet.params.put("insertIndex", new Integer(insertIndex));

        packet.params.put("label", new Long(label));
        sendMessage(packet);
    }

    /**
     * Message 414 carries only the cid.
     */
    public static void sendRequest414() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 414;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet, 64);
    }

    /**
     * Message 413 sends a whole Vector under "vector" with a 64-byte buffer, so a long vector must
     * still fit in the encoded form.
     */
    public static void sendVectorMsg(Vector data) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 413;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("vector", data);
        sendMessage(packet, 64);
    }

    /**
     * Message 16 reports timing, exception count, FPS figures and a series string.
     */
    public static void sendPerfStats(int minTime, int maxTime, int avgTime, int runTime, int exCount, int minFps, int maxFps, int avgFps, String series) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 16;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("minTime", new Integer(minTime));
        packet.params.put("maxTime", new Integer(maxTime));
        packet.params.put("avgTime", new Integer(avgTime));
        packet.params.put("runTime", new Integer(runTime));
        packet.params.put("exCount", new Integer(exCount));
        packet.params.put("minFPS", new Integer(minFps));
        packet.params.put("maxFPS", new Integer(maxFps));
        packet.params.put("avgFPS", new Integer(avgFps));
        packet.params.put("series", series);
        sendMessage(packet, 64);
    }

    // positive ids are players, negative ids are monsters
    private static void applyVectorEffects(Vector data) {
        // Entry signs separate players from monsters. For example, [5, -12] kills player 5 and
        // defeats monster 12. An entry of 0 takes the monster path with id 0.
        if (data == null || data.size() == 0) return;
        for (int i = 0; i < data.size(); i++) {
            int dropIndex = ((Integer) data.elementAt(i)).intValue();

            if (dropIndex > 0) {

                Player temp10 = MmoGameScreen.getInstance().playerManager.getById(dropIndex);
                if (temp10 != null) {
                    temp10.die();
                }
                continue;
            }
            // After the sign check the monster id is made positive before the lookup.
            dropIndex = Math.abs(dropIndex);
            Monster temp5 = MmoGameScreen.getInstance().monsterManager.getItem(dropIndex);
            if (temp5 != null)
                temp5.onDefeated();
        }
    }

    /**
     * Messages 351, 355, 358 and 359 each name another player's id. 353 and 360 send a nickname,
     * 363 and 365 an "otherCid", and 356 and 361 carry only the cid.
     */
    public static void sendRequest351(int otherId) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 351;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("otherID", new Integer(otherId));
        sendMessage(packet);
    }

    public static void sendNickName353(String name) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 353;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("nickName", name);
        sendMessage(packet);
    }

    public static void sendRequest355(int otherId) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 355;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("otherID", new Integer(otherId));
        sendMessage(packet);
    }

    public static void sendRequest358(int otherId) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 358;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("otherID", new Integer(otherId));
        sendMessage(packet);
    }

    public static void sendRequest359(int otherId) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 359;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("otherID", new Integer(otherId));
        sendMessage(packet);
    }

    public static void sendNickName360(String name) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 360;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("nickName", name);
        sendMessage(packet);
    }

    public static void sendRequest363(int cid) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 363;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("otherCid", new Integer(cid));
        sendMessage(packet, 64);
    }

    public static void sendRequest356() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 356;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet, 64);
    }

    public static void sendRequest361() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 361;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet);
    }

    public static void sendRequest365(int otherCid) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 365;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("otherCid", new Integer(otherCid));
        sendMessage(packet);
    }

    /**
     * Message 76 starts collecting at the collect point cpId.
     */
    public static void sendCollect(int cpId) {
        System.out.println("*********** MsgHandle 发送采集命令 *********");
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 76;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("cpID", new Integer(cpId));
        sendMessage(packet);
    }

    /**
     * Message 78 interrupts collecting.
     */
    public static void sendBreakCollect() {
        System.out.println("*********** MsgHandle 发送打断采集命令 *********");
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 78;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet);
    }

    /**
     * Message 901 invites the given player.
     */
    public static void sendInvite(int inviteeID) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 901;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("inviteeID", new Integer(inviteeID));
        sendMessage(packet);
    }

    /**
     * Shows an invite, replacing any previous invite dialog. The old dialog is removed from
     * current before the new one is made and remembered in pendingDialog.
     */
    public static void onInvite(byte[] data, UiComponent current) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int inviterId = ((Integer) decoder.values.get("inviterID")).intValue();

        String msg = (String) decoder.values.get("msg");

        if (pendingDialog != null) {
            current.removeSubComponent(pendingDialog);
        }

        pendingDialog = new CancelDialog(current, msg, inviterId, current);
    }

    /**
     * Closes the open invite dialog, if any, and forgets it. The message is shown only when
     * current is the game screen.
     */
    public static void onInviteCancel(byte[] data, UiComponent current) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        String temp = (String) decoder.values.get("msg");
        if (pendingDialog != null) {
            current.removeSubComponent(pendingDialog);
            pendingDialog = null;
        }

        if (current instanceof MmoGameScreen) {
            ((MmoGameScreen) current).showMessage(6, temp);
        }
    }

    /**
     * Message 904 answers an invite, with agreement sent under "isAgreest".
     */
    public static void sendInviteReply(int inviterID, int isAgreest) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 904;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("inviterID", new Integer(inviterID));
        packet.params.put("isAgreest", new Integer(isAgreest));
        sendMessage(packet);
    }

    /**
     * Opens a trade panel for the named partner with the money amounts in gold, silver, copper
     * order.
     */
    public static void onMoneyExchange(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        String targetName = (String) decoder.values.get("nameOfTarget");
        int gold = ((Integer) decoder.values.get("gold")).intValue();
        int silver = ((Integer) decoder.values.get("silver")).intValue();
        int copper = ((Integer) decoder.values.get("copper")).intValue();

        TradePanel panel;

        (panel = new TradePanel(screen, targetName, new int[]{
                gold, silver, copper})).open();
    }

    /**
     * Message 908 carries only the cid.
     */
    public static void sendRequest908() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 908;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet);
    }

    /**
     * Closes the trade panel when it is the topmost sub-component, then shows the message in
     * either case.
     */
    public static void onShopMsg(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        String msg = (String) decoder.values.get("msg");

        UiComponent currentScreen = screen.getLastSubComponent();
        if (currentScreen != null && currentScreen instanceof TradePanel) {
            ((TradePanel) currentScreen).close();
        }

        screen.showMessage(6, msg);
    }

    /**
     * This and the four trade handlers after it change the panel only when a TradePanel is the
     * topmost sub-component. Otherwise the update is dropped.
     */
    public static void onShopUpdate(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        byte side = ((Integer) decoder.values.get("flag")).byteValue();

        Vector v = (Vector) decoder.values.get("updateList");

        UiComponent currentScreen = screen.getLastSubComponent();
        if (currentScreen != null && currentScreen instanceof TradePanel) {
            ((TradePanel) currentScreen).setItems(side, v);
        }
    }

    public static void onShopFlag(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        byte side = ((Integer) decoder.values.get("flag")).byteValue();

        byte location = ((Integer) decoder.values.get("location")).byteValue();

        UiComponent currentScreen = screen.getLastSubComponent();
        if (currentScreen != null && currentScreen instanceof TradePanel) {
            ((TradePanel) currentScreen).clearSlot(side, location);
        }
    }

    public static void onShopCopper(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int temp = ((Integer) decoder.values.get("copper")).intValue();
        int temp2 = ((Integer) decoder.values.get("curCopper")).intValue();

        UiComponent currentScreen = screen.getLastSubComponent();
        if (currentScreen != null && currentScreen instanceof TradePanel) {
            ((TradePanel) currentScreen).setAmountRange(temp, temp2);
        }
    }

    public static void onShopCopperUpdate(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int temp = ((Integer) decoder.values.get("copper")).intValue();

        UiComponent currentScreen = screen.getLastSubComponent();
        if (currentScreen != null && currentScreen instanceof TradePanel) {
            ((TradePanel) currentScreen).setPendingAmount(temp);
        }
    }

    public static void onShopLock(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        byte side = ((Integer) decoder.values.get("flag")).byteValue();
        byte lockUp = ((Integer) decoder.values.get("lockUp")).byteValue();

        UiComponent currentScreen = screen.getLastSubComponent();
        if (currentScreen != null && currentScreen instanceof TradePanel) {
            ((TradePanel) currentScreen).setLockState(side, lockUp);
        }
    }

    /**
     * Message 52 asks to revive in place.
     */
    public static void reviveInPlace() {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 52;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet);
    }

    /**
     * Handles the revive reply. Flag -1 shows the error and reopens the revive prompt with 0.
     * Otherwise the hero takes the stat string and revives.
     */
    public static void onLogin(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (decoder.flags == -1) {

            MmoGameScreen currentScreen = MmoGameScreen.getInstance();

            currentScreen.showMessage(6, (String) decoder.values.get("errorMsg"));

            currentScreen.openRevivePrompt((byte) 0);
            return;
        }
        String temp = (String) decoder.values.get("playerChange");

        MmoGameScreen.getInstance().hero.applyStats(temp);

        MmoGameScreen.getInstance().hero.revive();
    }

    /**
     * Message 53 asks to revive at the safe point.
     */
    public static void reviveSafe() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 53;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet);
    }

    /**
     * Applies a map entry. It stores map type, id, slot, pak name, position and name, then updates
     * and revives the hero. isInSameMap 0 clears the target and moves the hero directly. Any other
     * value starts the loading state for a new map.
     */
    public static void onMapEnter(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (decoder.flags == -1) {
            return;
        }

        byte isInSameMap = ((Integer) decoder.values.get("isInSameMap")).byteValue();

        // Here the slot number is narrowed to a byte, where onMapChange keeps a short.
        byte mapNoInPak = ((Integer) decoder.values.get("mapNoInPak")).byteValue();

        short mapId = ((Integer) decoder.values.get("mapID")).shortValue();

        String pakName = (String) decoder.values.get("pakName");

        short posX = ((Integer) decoder.values.get("posX")).shortValue();

        short posY = ((Integer) decoder.values.get("posY")).shortValue();

        String temp = (String) decoder.values.get("playerChange");

        String mapName = (String) decoder.values.get("mapName");

        GameState.mapType = ((Integer) decoder.values.get("mapType")).byteValue();

        GameState.mapId = mapId;

        GameState.mapNoInPak = mapNoInPak;

        GameState.pakName = pakName;

        GameState.playerData.info.posX = posX;

        GameState.playerData.info.posY = posY;

        GameState.mapName = mapName;

        MmoGameScreen.getInstance().hero.applyStats(temp);
        MmoGameScreen.getInstance().hero.revive();

        if (isInSameMap == 0) {

            MmoGameScreen.getInstance().clearTarget();

            MmoGameScreen.getInstance().hero.setPosition(posX, posY);
            return;
        }

        MmoGameScreen.getInstance().enterLoadingState();
    }

    /**
     * Mail messages 458, 451, 454, 456, 455 and 457 identify the sender by cid. Only 451 uses a
     * larger buffer.
     */
    public static void sendMailType(int type) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 458;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("type", new Integer(type));
        sendMessage(packet);
    }

    /**
     * Message 451 sends recipient cid, nickname, title and content. The 1024-byte buffer leaves
     * room for the text fields.
     */
    public static void sendMail(ServerRecord mail) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 451;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("sendToCid", new Integer(mail.recordId));
        packet.params.put("nickName", mail.recordName);
        packet.params.put("title", mail.recordValue);
        packet.params.put("content", mail.recordExtra);
        sendMessage(packet, 1024);
    }

    public static void sendMailRead(int emailId, int sendType) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 454;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("emailId", new Integer(emailId));
        packet.params.put("sendType", new Integer(sendType));
        sendMessage(packet);
    }

    public static void sendMailDelete(int sendType, int deleteType) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 456;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("sendType", new Integer(sendType));
        packet.params.put("deleteType", new Integer(deleteType));
        sendMessage(packet);
    }

    public static void sendMailFetch(int emailId, int sendType) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 455;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("emailId", new Integer(emailId));
        packet.params.put("sendType", new Integer(sendType));
        sendMessage(packet);
    }

    public static void sendMailReturn(int emailId, int sendType) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 457;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("emailId", new Integer(emailId));
        packet.params.put("sendType", new Integer(sendType));
        sendMessage(packet);
    }

    /**
     * Message 662 is unusual: its expected reply is the type argument, not 662.
     */
    public static void sendNpcType(int npcId, int type) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 662;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("npcID", new Integer(npcId));
        packet.params.put("type", new Integer(type));
        sendMessage(packet, 64, type);
    }

    /**
     * Message 669 names an NPC and a map, with confirm fixed at 0.
     */
    public static void sendNpcBuy(int npcID, int mapId) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 669;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("npcID", new Integer(npcID));
        packet.params.put("mapID", new Integer(mapId));
        packet.params.put("confirm", new Integer(0));
        sendMessage(packet);
    }

    /**
     * Message 674 sends a long item id and a count, and expects a 674 reply.
     */
    public static void sendStoneId(long id, int count) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 674;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("itemID", new Long(id));
        packet.params.put("count", new Integer(count));
        sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Updates silver and copper on the shop screen when a ShopScreen2 is the topmost
     * sub-component.
     */
    public static void onMoneySilverUpdate(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int temp1 = ((Integer) decoder.values.get("silver")).intValue();
        int temp2 = ((Integer) decoder.values.get("copper")).intValue();

        UiComponent currentScreen = screen.getLastSubComponent();
        if (currentScreen != null && currentScreen instanceof ShopScreen2) {
            ((ShopScreen2) currentScreen).setMoney(temp1, temp2);
        }
    }

    /**
     * Message 673 names an NPC, a resource and a count, and expects a 673 reply.
     */
    public static void sendNpcResource(int npcId, int resId, int count) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 673;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("NPCID", new Integer(npcId));
        packet.params.put("resId", new Integer(resId));
        packet.params.put("count", new Integer(count));
        sendMessage(packet, 64, packet.msgType);
    }

    /**
     * Same update as onMoneySilverUpdate, for a different message.
     */
    public static void onMoneyUpdate(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int temp1 = ((Integer) decoder.values.get("silver")).intValue();
        int temp2 = ((Integer) decoder.values.get("copper")).intValue();

        UiComponent currentScreen = screen.getLastSubComponent();
        if (currentScreen != null && currentScreen instanceof ShopScreen2) {
            ((ShopScreen2) currentScreen).setMoney(temp1, temp2);
        }
    }

    /**
     * Message 601 fits in a 16-byte buffer and expects a 601 reply.
     */
    public static void sendRequest601() {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 601;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet, 16, packet.msgType);
    }

    /**
     * Builds a two-tab navigation list. The NPC tab holds every NPC in holder, at its position on
     * the current map. The task tab holds the path entries from the packet. Entry ids are the hash
     * codes of their source objects. A missing task list leaves the task tab empty.
     */
    public static void onMapList(byte[] source, EntryRegistry holder) {
        PacketDecoder decoder;

        (decoder = new PacketDecoder()).decode(source, source.length, 0);
        Vector taskResults = (Vector) decoder.values.get("list");
        Catalog taskContainer = new Catalog();

        if (taskResults != null)
            for (int i = 0; i < taskResults.size(); i++) {
                PathInfoOfTask result = (PathInfoOfTask) taskResults.elementAt(i);
                NamedItem queue;
                (queue = new NamedItem(result.hashCode())).text = result.taskName;
                queue.state = result.sourceId;
                queue.count = result.targetId;
                queue.level = result.stepCount;
                taskContainer.add(queue);
            }
        // NPC entries use the current map id as state and the sprite's x and y as count and level.
        Catalog npcContainer = new Catalog();
        for (int j = 0; j < holder.items.size(); j++) {
            SpriteSlot npc;
            if ((npc = (SpriteSlot) holder.items.elementAt(j)) != null) {
                NamedItem item;
                (item = new NamedItem(npc.hashCode())).text = npc.getData().displayName;
                item.state = GameState.mapId;
                item.count = npc.getX();
                item.level = npc.getY();
                npcContainer.add(item);
            }
        }
        ListButton[] tabs;
        (tabs = new ListButton[2])[0] = new ListButton("NPC", npcContainer);
        tabs[1] = new ListButton("任务", taskContainer);
        TabbedOptionList list;

        (list = new TabbedOptionList("寻路导航", tabs)).open();
    }

    /**
     * Stores gold, silver and copper in PlayerState's shared values A, B and C, then gives the
     * item vector to a new ExchangeState.
     */
    public static void onGoldUpdate(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        PlayerState.sharedValueA = ((Integer) decoder.values.get("gold")).intValue();

        PlayerState.sharedValueB = ((Integer) decoder.values.get("silver")).intValue();

        PlayerState.sharedValueC = ((Integer) decoder.values.get("copper")).intValue();

        ExchangeState panel;

        (panel = new ExchangeState(MmoGameScreen.getInstance())).setItems((Vector) decoder.values.get("vector"));
    }

    /**
     * Message 671 names an NPC and an amount of money.
     */
    public static void sendNpcMoney(int npcId, int money) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 671;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("NPCID", new Integer(npcId));
        packet.params.put("money", new Integer(money));
        sendMessage(packet);
    }

    /**
     * Stores the message text and money amount in GameState.
     */
    public static void onMsgMoney(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        GameState.notice = (String) decoder.values.get("msg");

        GameState.coin = ((Integer) decoder.values.get("money")).intValue();
    }

    /**
     * Message 676 has the same layout as message 671.
     */
    public static void sendNpcMoneyAlt(int npcId, int money) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 676;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("NPCID", new Integer(npcId));
        packet.params.put("money", new Integer(money));
        sendMessage(packet);
    }

    /**
     * Shows the message, replaces silver and copper in the shared values, and refreshes an
     * ExchangeState if it is the topmost sub-component.
     */
    public static void onMoneyMsg(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        MmoGameScreen.getInstance().showMessage(6, (String) decoder.values.get("msg"));

        PlayerState.sharedValueB = ((Integer) decoder.values.get("silver")).intValue();

        PlayerState.sharedValueC = ((Integer) decoder.values.get("copper")).intValue();

        if (MmoGameScreen.getInstance().getLastSubComponent() instanceof ExchangeState) {

            ExchangeState temp10;
            (temp10 = (ExchangeState) MmoGameScreen.getInstance().getLastSubComponent()).refresh();
        }
    }

    /**
     * Message 181 names an invitee and a copper amount.
     */
    public static void sendInviteeCopper(int inviteeId, int copper) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 181;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("inviteeID", new Integer(inviteeId));
        packet.params.put("copper", new Integer(copper));
        sendMessage(packet);
    }

    /**
     * Keeps the message text as GameState.duelMessage.
     */
    public static void onMsg(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        GameState.duelMessage = (String) decoder.values.get("msg");
    }

    /**
     * Message 183 accepts the duel.
     */
    public static void acceptKof() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 183;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet);
    }

    /**
     * Starts a duel against the inviter: it sets the opponent id and inDuel. An on-screen opponent
     * gets relation 2 and becomes the target. It also stores the duel range and centre.
     */
    public static void onInviteKof(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        MmoGameScreen.getInstance().showMessage(6, (String) decoder.values.get("msg"));

        GameState.duelOpponentId = ((Integer) decoder.values.get("inviterID")).intValue();

        GameState.inDuel = true;

        EntityManager manager = MmoGameScreen.getInstance().playerManager;

        Player target = manager.getById(GameState.duelOpponentId);
        if (target != null) {

            target.info.relation = 2;

            MmoGameScreen.getInstance().setPlayerTarget(target);
        }

        GameState.duelRange = ((Integer) decoder.values.get("kofRange")).intValue();

        GameState.duelCenterX = ((Integer) decoder.values.get("centerX")).intValue();

        GameState.duelCenterY = ((Integer) decoder.values.get("centerY")).intValue();
    }

    /**
     * Same as onInviteKof, but the opponent is the invitee.
     */
    public static void onInviteeKof(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        MmoGameScreen.getInstance().showMessage(6, (String) decoder.values.get("msg"));

        GameState.duelOpponentId = ((Integer) decoder.values.get("inviteeID")).intValue();

        GameState.inDuel = true;

        EntityManager manager = MmoGameScreen.getInstance().playerManager;

        Player target = manager.getById(GameState.duelOpponentId);
        if (target != null) {

            target.info.relation = 2;

            MmoGameScreen.getInstance().setPlayerTarget(target);
        }

        GameState.duelRange = ((Integer) decoder.values.get("kofRange")).intValue();

        GameState.duelCenterX = ((Integer) decoder.values.get("centerX")).intValue();

        GameState.duelCenterY = ((Integer) decoder.values.get("centerY")).intValue();
    }

    /**
     * Message 185 declines the duel.
     */
    public static void declineKof() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 185;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet);
    }

    /**
     * Ends a duel with a copper gain. The copper is added to the shared value C and posted as a
     * rank notice. The loser's relation is reset from the packet and the target is cleared.
     */
    public static void onCopperGain(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        GameState.inDuel = false;

        MmoGameScreen.getInstance().showMessage(6, (String) decoder.values.get("msg"));

        PlayerState.sharedValueC += ((Integer) decoder.values.get("copper")).intValue();

        MmoGameScreen.getInstance().getRankList().addNotice(GameState.duelRewardType, "金钱", ((Integer) decoder.values.get("copper"))
                .intValue());

        EntityManager manager = MmoGameScreen.getInstance().playerManager;
        Player player = manager.getById(((Integer) decoder.values.get("loser"))
                .intValue());

        if (player != null) {

            player.info.relation = ((Integer) decoder.values.get("relation")).intValue();
        }
        MmoGameScreen.getInstance().clearTarget();
    }

    /**
     * Ends a duel by naming the winner. No money changes here, unlike onCopperGain.
     */
    public static void onWinner(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        GameState.inDuel = false;

        MmoGameScreen.getInstance().showMessage(6, (String) decoder.values.get("msg"));

        EntityManager manager = MmoGameScreen.getInstance().playerManager;
        Player player = manager.getById(((Integer) decoder.values.get("winner"))
                .intValue());

        if (player != null) {

            player.info.relation = ((Integer) decoder.values.get("relation")).intValue();
        }
        MmoGameScreen.getInstance().clearTarget();
    }

    /**
     * Message 274 uses a 16-byte buffer and expects a 274 reply.
     */
    public static void sendRequest274() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 274;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet, 16, packet.msgType);
    }

    /**
     * Builds the player's equipment table keyed by each item's extra field, then opens a
     * ProfileScreen with true. Items with the same extra overwrite each other, and null entries
     * are skipped.
     */
    public static void onEquipList(byte[] data, Player player) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        Vector serverItems = (Vector) decoder.values.get("equipList");

        Hashtable group = new Hashtable();

        for (int i = 0; i < serverItems.size(); i++) {

            ServerItem temp10;
            if ((temp10 = (ServerItem) serverItems.elementAt(i)) != null) {

                Item2 item = Item2.fromNetData(temp10);
                group.put(new Integer(item.extra), item);
            }
        }
        String signature = (String) decoder.values.get("signature");
        String otherInfo = (String) decoder.values.get("otherInfo");

        ProfileScreen profile;

        (profile = new ProfileScreen(MmoGameScreen.getInstance(), group, signature, otherInfo, player, true)).show();
    }

    /**
     * Message 275 sends the signature text with a 512-byte buffer and expects a 275 reply.
     */
    public static void sendSignature(String sig) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 275;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("signature", sig);
        sendMessage(packet, 512, packet.msgType);
    }

    /**
     * Message 664 names an item by long id and expects a 664 reply.
     */
    public static void sendRequest664(long itemId) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 664;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("itemID", new Long(itemId));
        sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Passes the item id, copper cost and enhancement level to the EnhanceScreen when it is the
     * topmost sub-component.
     */
    public static void onCostCopper(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        long itemId = ((Long) decoder.values.get("itemID")).longValue();
        int costCopper = ((Integer) decoder.values.get("costCopper")).intValue();
        byte strengLevel = ((Integer) decoder.values.get("strengLevel")).byteValue();

        UiComponent currentScreen = screen.getLastSubComponent();
        if (currentScreen != null && currentScreen instanceof EnhanceScreen) {
            ((EnhanceScreen) currentScreen).setEquippedItem(itemId, costCopper, strengLevel);
        }
    }

    /**
     * Message 665 names an item and a stone and expects a 665 reply.
     */
    public static void sendStoneId2(long itemId, int stoneId) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 665;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("itemID", new Long(itemId));
        packet.params.put("stoneID", new Integer(stoneId));
        sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Passes the result flag, new level, copper, cost and message to the EnhanceScreen when it is
     * the topmost sub-component.
     */
    public static void onStrengthMsg(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        byte result = decoder.flags;
        ((Long) decoder.values.get("itemID")).longValue();
        byte strengLevel = ((Integer) decoder.values.get("strengLevel")).byteValue();
        int copper = ((Integer) decoder.values.get("copper")).intValue();
        int costCopper = ((Integer) decoder.values.get("costCopper")).intValue();
        String msg = (String) decoder.values.get("msg");

        UiComponent currentScreen = screen.getLastSubComponent();
        if (currentScreen != null && currentScreen instanceof EnhanceScreen) {
            ((EnhanceScreen) currentScreen).showResult(result, strengLevel, copper, costCopper, msg);
        }
    }

    /**
     * Message 211 asks to follow the player with the given id.
     */
    public static void sendFollow(int id) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 211;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("beFollower", new Integer(id));
        sendMessage(packet);
    }

    /**
     * Message 212 carries only the cid.
     */
    public static void sendFollowMsg() {
        System.out.println("***********sendMsg_Follow*********");
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 212;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet);
    }

    /**
     * Message 272 carries only the cid.
     */
    public static void sendRequest272() {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 272;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet);
    }

    /**
     * Gives the decoded list to a new MemberStatusPage.
     */
    public static void onIdList(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        MemberStatusPage panel;

        (panel = new MemberStatusPage(MmoGameScreen.getInstance())).setRecords((Vector) decoder.values.get("list"));
    }

    /**
     * Adds one demand per listed entry to the DemandPanel singleton. A missing list is ignored and
     * null entries are skipped.
     */
    public static void onAssignItems(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        Vector v = (Vector) decoder.values.get("assignItemList");

        if (v == null)
            return;
        DemandPanel manager = DemandPanel.getInstance();

        for (int i = 0; i < v.size(); i++) {

            DemoServerPacket temp10;

            if ((temp10 = (DemoServerPacket) v.elementAt(i)) != null) {

                manager.addDemand(new ToolButton(temp10.seqNo, temp10
                        .sessionId, temp10.text, temp10.payloadValue, temp10
                        .flag));
            }
        }
    }

    /**
     * Adds the listed items as notices to the screen's rank list.
     */
    public static void onItemList(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        Vector items = (Vector) decoder.values.get("itemList");

        MmoGameScreen.getInstance().getRankList().addNotices(items);
    }

    /**
     * Message 213 carries only the cid.
     */
    public static void sendRequest213() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 213;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet);
    }

    /**
     * Builds one MapMarker per place and opens a world map centred on the current map id. Null
     * places are skipped.
     */
    public static void onGiList(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        Vector source = (Vector) decoder.values.get("list");
        Catalog target = new Catalog();

        for (int i = 0; i < source.size(); i++) {

            PlaceData temp1;
            if ((temp1 = (PlaceData) source.elementAt(i)) != null) {

                MapMarker temp2;

                (temp2 = new MapMarker()).name = temp1.nameKey;
                temp2.description = temp1.descKey;
                temp2.x = temp1.posX;
                temp2.y = temp1.posY;
                // The five shorts after the position are the place's id and its neighbours' ids.
                temp2.id = temp1.sizeX;
                temp2.upId = temp1.sizeY;
                temp2.downId = temp1.offsetX;
                temp2.leftId = temp1.offsetY;
                temp2.rightId = temp1.flags;
                temp2.faction = temp1.kind;
                target.add(temp2);
            }
        }
        WorldMapScreen temp4;

        (temp4 = new WorldMapScreen(target, GameState.mapId)).show();
    }

    /**
     * Message 214 names a map.
     */
    public static void sendMapId2(int mapId) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 214;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("mapID", new Integer(mapId));
        sendMessage(packet);
    }

    /**
     * Message 273 names another player.
     */
    public static void sendOtherId(int otherID) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 273;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("otherID", new Integer(otherID));
        sendMessage(packet);
    }

    /**
     * Builds a preview of another player from nickname, sex, level and race, dresses it from
     * equipOutside and opens a ProfileScreen with false. Index 0 is dress, 1 head, 2 wing, 3
     * weapon, 4 mount and 5 hand. Negative ids and indexes above 5 change nothing.
     */
    public static void onEquipListPlayer(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        Vector equipList = (Vector) decoder.values.get("equipList");

        Hashtable slotItems = new Hashtable();

        for (int i = 0; i < equipList.size(); i++) {

            ServerItem temp10;
            if ((temp10 = (ServerItem) equipList.elementAt(i)) != null) {
                Item2 item = Item2.fromNetData(temp10);
                slotItems.put(new Integer(item.extra), item);
            }
        }
        String signature = (String) decoder.values.get("signature");
        String otherInfo = (String) decoder.values.get("otherInfo");
        Vector equipOutside = (Vector) decoder.values.get("equipOutside");
        PlayerState value;
        (value = new PlayerState()).playerName = (String) decoder.values.get("nickname");

        value.gender = ((Integer) decoder.values.get("sex")).byteValue();

        value.level = ((Integer) decoder.values.get("level")).intValue();
        value.faction = ((Integer) decoder.values.get("race")).byteValue();

        Player temp7 = new Player(value);

        for (int i = 0; i < equipOutside.size(); i++) {
            int temp8;

            // A negative id marks an empty slot; it is logged with its index and skipped.
            if ((temp8 = ((Integer) equipOutside.elementAt(i)).intValue()) < 0) {
                System.out.println("装备 = " + i + " ID= " + temp8);
                continue;
            }
            switch (i) {

                case 0:
                    temp7.changeDress(temp8);
                    break;
                case 1:
                    temp7.changeHead(temp8);
                    break;
                case 2:
                    temp7.changeWing(temp8);
                    break;
                case 3:
                    temp7.changeWeapon(temp8);
                    break;
                case 4:
                    temp7.changeMount(temp8);
                    break;
                case 5:
                    temp7.changeHand(temp8);
                    break;
            }
        }

        // The preview is spawned only after every slot has been applied.
        temp7.spawn();

        ProfileScreen temp3;

        (temp3 = new ProfileScreen(screen, slotItems, signature, otherInfo, temp7, false)).show();
    }

    /**
     * Message 63 asks for the players around the hero.
     */
    public static void requestAroundPlayers() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 63;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet);
    }

    /**
     * Same conversion as parseAroundPosInfo, without touching the map id.
     */
    public static Vector parseAroundPosList(byte[] data) {
        PacketDecoder decoder;

        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        Vector roleList = (Vector) decoder.values.get("aroundPosInfo");
        Vector temp = new Vector();
        for (int i = 0; i < roleList.size(); i++) {
            AroundUserPos posInfo = (AroundUserPos) roleList.elementAt(i);
            PlayerState temp2;
            (temp2 = new PlayerState()).cid = posInfo.entityId;
            temp2.posX = posInfo.posX;
            temp2.posY = posInfo.posY;
            temp2.direction = posInfo.direction;
            temp2.state = posInfo.state;
            temp.addElement(temp2);
        }
        return temp;
    }

    /**
     * Applies the experience gain and then the stat string to the hero.
     */
    public static void onAddExp(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        String addExp = (String) decoder.values.get("addExp");

        String temp = (String) decoder.values.get("playerChange");

        MmoGameScreen.getInstance().hero.applyExp(addExp);

        MmoGameScreen.getInstance().hero.applyStats(temp);
    }

    /**
     * Plays the level-up effect, sets the new level, then applies the stats. It does nothing
     * without a screen, a player manager or the player.
     */
    public static void onPlayerLevel(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int playerId = ((Integer) decoder.values.get("playerID")).intValue();

        int level = ((Integer) decoder.values.get("level")).intValue();

        String temp = (String) decoder.values.get("playerChange");

        MmoGameScreen scn = MmoGameScreen.getInstance();

        if (scn == null) {
            return;
        }

        if (scn.playerManager == null) {
            return;
        }

        Player player = scn.playerManager.getById(playerId);
        if (player != null) {

            player.playLevelUp();

            player.info.level = level;

            player.applyStats(temp);
        }
    }

    /**
     * Message 737 expects a 737 reply.
     */
    public static void sendRequest737() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 737;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet, 64, packet.msgType);
    }

    /**
     * Opens the character backpack. It stores the five base attributes in the player data, builds
     * the equipment table keyed by extra, collects money as gold, silver, copper and the
     * increments as str, agi, vit, int, wpr. It then shows the screen and clears pendingCharData.
     */
    public static void onCreateChar(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        Vector serverItems = (Vector) decoder.values.get("equipList");

        int gold = ((Integer) decoder.values.get("gold")).intValue();
        int silver = ((Integer) decoder.values.get("silver")).intValue();
        int copper = ((Integer) decoder.values.get("copper")).intValue();
        short incAgi = ((Integer) decoder.values.get("incAGI"))
                .shortValue();
        short incInt = ((Integer) decoder.values.get("incINT"))
                .shortValue();
        short incStr = ((Integer) decoder.values.get("incSTR"))
                .shortValue();
        short incVit = ((Integer) decoder.values.get("incVIT"))
                .shortValue();
        short incWpr = ((Integer) decoder.values.get("incWPR"))
                .shortValue();
        short agi = ((Integer) decoder.values.get("AGI"))
                .shortValue();
        short intel = ((Integer) decoder.values.get("INT")).shortValue();
        short str = ((Integer) decoder.values.get("STR"))
                .shortValue();
        short vit = ((Integer) decoder.values.get("VIT"))
                .shortValue();
        short wpr = ((Integer) decoder.values.get("WPR"))
                .shortValue();

        GameState.playerData.info.agi = agi;

        GameState.playerData.info.intel = intel;

        GameState.playerData.info.str = str;

        GameState.playerData.info.vit = vit;

        GameState.playerData.info.wpr = wpr;

        Hashtable temp = new Hashtable();

        for (int i = 0; i < serverItems.size(); i++) {

            ServerItem temp8;

            if ((temp8 = (ServerItem) serverItems.elementAt(i)) != null) {
                Item2 item = Item2.fromNetData(temp8);
                temp.put(new Integer(item.extra), item);
            }
        }
        int[] temp2 = {
                gold, silver, copper};
        short[] temp3 = {
                incStr, incAgi, incVit, incInt, incWpr};
        // isNewPlayer is true only for the value 1.
        boolean isNewPlayer = ((Integer) decoder.values.get("isNewPlayer")).intValue() == 1;

        MmoGameScreen scn = MmoGameScreen.getInstance();

        BackpackScreen temp4;

        (temp4 = new BackpackScreen(scn, temp, temp2, temp3, pendingCharData, isNewPlayer)).open();

        MainCanvas.show(scn);

        pendingCharData = null;
    }

    /**
     * Shows any non-empty tip and sets the resource's cooldown. The "tips" key must be present,
     * because its length is read directly.
     */
    public static void onItemUse(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int resId = ((Integer) decoder.values.get("resId")).intValue();

        int cd = ((Integer) decoder.values.get("CD")).intValue();

        String temp;
        if ((temp = (String) decoder.values.get("tips")).length() != 0) {

            MmoGameScreen.getInstance().showMessage(6, temp);
        }

        System.out.println("结果使用物品:" + temp + ",resId:" + resId + "|CD:" + cd);
        CooldownManager.getInstance().setCooldown(resId, cd);
    }

    /**
     * Message 738 expects a 731 reply, the inventory initialisation handled in dispatchMessage.
     */
    public static void sendRequest738() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 738;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet, 32, 731);
    }

    /**
     * Applies removed effects, the target effect with true, and the stat string to the hero, in
     * that order.
     */
    public static void onRemoveEffects(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        Vector effectsList = (Vector) decoder.values.get("removeEffectList");

        String targetEffect = (String) decoder.values.get("effectTarget");

        String playerChange = (String) decoder.values.get("playerChange");

        if (MmoGameScreen.getInstance().hero != null) {

            MmoGameScreen.getInstance().hero.addEvents(effectsList);
            MmoGameScreen.getInstance().hero.applyEffect(targetEffect, true);
            MmoGameScreen.getInstance().hero.applyStats(playerChange);
        }
    }

    /**
     * Same steps as onRemoveEffects for another player, with false for the effect.
     */
    public static void onRemoveEffectsPlayer(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int playerId = ((Integer) decoder.values.get("playerID")).intValue();

        Vector effectsList = (Vector) decoder.values.get("removeEffectList");

        String targetEffect = (String) decoder.values.get("effectTarget");

        String playerChange = (String) decoder.values.get("playerChange");

        Player player = MmoGameScreen.getInstance().playerManager.getById(playerId);
        if (player != null) {

            player.addEvents(effectsList);
            player.applyEffect(targetEffect, false);
            player.applyStats(playerChange);
        }
    }

    /**
     * Message 801 expects an 801 reply.
     */
    public static void sendRequest801() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 801;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Opens the shop with one ItemGridPanel per category, each built from its item records and
     * sharing one money array. The panel pool is reset after the panels are built and before the
     * list opens.
     */
    public static void onShopCategory(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        Vector categories = (Vector) decoder.values.get("categorys");
        int gold = ((Integer) decoder.values.get("gold")).intValue();
        int silver = ((Integer) decoder.values.get("silver")).intValue();
        int copper = ((Integer) decoder.values.get("copper")).intValue();
        int[] temp = {
                gold, silver, copper};

        ItemGridPanel[] temp2 = new ItemGridPanel[categories.size()];

        for (int i = 0; i < categories.size(); i++) {

            ShopCategoryData temp8;

            Vector temp9 = (temp8 = (ShopCategoryData) categories.elementAt(i)).items;
            Catalog temp10 = new Catalog();
            for (int j = 0; j < temp9.size(); j++) {
                temp10.add(Item2.fromRecord((ItemRecord) temp9.elementAt(j)));
            }

            temp2[i] = new ItemGridPanel(temp8.name, temp10, temp);
        }

        ItemGridPanel.resetPool();

        TabbedOptionList temp12;

        (temp12 = new TabbedOptionList("商店", temp2)).setFocused(false);

        temp12.open();
    }

    /**
     * Messages 802, 803, 806, 807 and 804 name a resource or carry only the cid.
     */
    public static void sendResId802(int resId) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 802;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("resID", new Integer(resId));
        sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Loads item sprites for the gold value only when the topmost component is a TabbedOptionList
     * whose selected tab is an ItemGridPanel.
     */
    public static void onShopGold(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        int gold = ((Integer) decoder.values.get("gold")).intValue();
        MmoGameScreen screen = MmoGameScreen.getInstance();
        UiComponent current = screen.getLastSubComponent();
        if (current == null)
            return;
        if (current instanceof TabbedOptionList) {
            ChatBaseView activeTab = ((TabbedOptionList) current).getSelected();
            if (activeTab == null)
                return;
            if (activeTab instanceof ItemGridPanel)
                ItemGridPanel.loadItemSprites(gold);
        }
    }

    public static void sendResId803(int resId) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 803;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("resID", new Integer(resId));
        sendMessage(packet, 32, packet.msgType);
    }

    public static void sendRequest806() {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 806;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Opens a one-tab list of favourite items, with mode 1 and no money array.
     */
    public static void onFavorites(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        MmoGameScreen screen = MmoGameScreen.getInstance();
        Vector itemsList = (Vector) decoder.values.get("favorites");
        Catalog temp = new Catalog();
        for (int i = 0; i < itemsList.size(); i++) {
            temp.add(Item2.fromRecord((ItemRecord) itemsList.elementAt(i)));
        }
        ItemGridPanel[] temp3;

        (temp3 = new ItemGridPanel[1])[0] = new ItemGridPanel("收藏夹", temp, null, (byte) 1);

        ItemGridPanel.resetPool();

        TabbedOptionList temp4;

        (temp4 = new TabbedOptionList(screen, "收藏夹", temp3)).setFocused(false);

        temp4.open();
    }

    public static void sendResId804(int resId) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 804;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("resID", new Integer(resId));
        sendMessage(packet);
    }

    public static void sendRequest805() {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 805;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet);
    }

    public static void sendRequest807() {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 807;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Same as onFavorites for recently bought items, with mode 2.
     */
    public static void onLastBuy(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        MmoGameScreen screen = MmoGameScreen.getInstance();
        Vector itemsList = (Vector) decoder.values.get("lastBuy");
        Catalog temp = new Catalog();
        for (int i = 0; i < itemsList.size(); i++) {
            temp.add(Item2.fromRecord((ItemRecord) itemsList.elementAt(i)));
        }
        ItemGridPanel[] temp3;

        (temp3 = new ItemGridPanel[1])[0] = new ItemGridPanel("最近购买", temp, null, (byte) 2);

        ItemGridPanel.resetPool();

        TabbedOptionList temp4;

        (temp4 = new TabbedOptionList(screen, "最近购买", temp3)).setFocused(false);

        temp4.open();
    }

    /**
     * Passes the whole decoder to the topmost TabbedOptionList, which reads the fields itself.
     */
    public static void onShopForward(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        MmoGameScreen screen = MmoGameScreen.getInstance();
        UiComponent current = screen.getLastSubComponent();
        if (current != null && current instanceof TabbedOptionList) {
            ((TabbedOptionList) current).dispatchTouch(decoder);
        }
    }

    /**
     * Opens an NPC shop with its money array and item catalog.
     */
    public static void onNpcShop(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int npcId = ((Integer) decoder.values.get("npcID")).intValue();

        int gold = ((Integer) decoder.values.get("gold")).intValue();
        int silver = ((Integer) decoder.values.get("silver")).intValue();
        int copper = ((Integer) decoder.values.get("copper")).intValue();
        int[] temp = {
                gold, silver, copper};

        Vector itemsList = (Vector) decoder.values.get("list");
        Catalog temp2 = new Catalog();
        for (int i = 0; i < itemsList.size(); i++) {
            temp2.add(Item2.fromRecord((ItemRecord) itemsList.elementAt(i)));
        }

        ShopScreen2 temp4;

        (temp4 = new ShopScreen2(screen, npcId, temp2, temp)).open();
    }

    /**
     * Opens an enhancement screen with money, stone id and the four levels, and adds it to its own
     * parent screen.
     */
    public static void onRefine(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int level1 = ((Integer) decoder.values.get("level1")).intValue();
        int level2 = ((Integer) decoder.values.get("level2")).intValue();
        int level3 = ((Integer) decoder.values.get("level3")).intValue();
        int level4 = ((Integer) decoder.values.get("level4")).intValue();
        int gold = ((Integer) decoder.values.get("gold")).intValue();
        int silver = ((Integer) decoder.values.get("silver")).intValue();
        int copper = ((Integer) decoder.values.get("copper")).intValue();

        int stoneId = ((Integer) decoder.values.get("refineStoneID")).intValue();
        int[] temp = {
                gold, silver, copper};
        int[] temp2 = {level1, level2, level3, level4};

        FrameWindow enhanceScreen = new EnhanceScreen(screen, temp, stoneId, temp2);

        enhanceScreen.parentScreen.addSubComponent(enhanceScreen);
    }

    /**
     * Message 91 carries only the cid.
     */
    public static void sendRequest91() {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 91;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet);
    }

    /**
     * Builds one ItemCell per quick-key entry and opens a KeyConfigScreen on its parent screen.
     */
    public static void onBxList(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        Vector list = (Vector) decoder.values.get("list");
        Catalog temp4 = new Catalog();
        for (int i = 0; i < list.size(); i++) {
            FastKeyData temp5 = (FastKeyData) list.elementAt(i);
            ItemCell keyCell;
            (keyCell = new ItemCell()).cellType = temp5.flagA;
            keyCell.itemKey = temp5.key;
            keyCell.itemId = temp5.code;
            keyCell.iconId = temp5.count;
            keyCell.colorTier = temp5.flagB;
            temp4.add(keyCell);
        }

        FrameWindow keyScreen = new KeyConfigScreen(screen, temp4);

        keyScreen.parentScreen.addSubComponent(keyScreen);
    }

    /**
     * Sets the text of one resource on an ItemGridMenu that is the topmost sub-component.
     */
    public static void onNpcInfo(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int resId = ((Integer) decoder.values.get("resID")).intValue();
        String info = (String) decoder.values.get("info");
        UiComponent currentScreen = screen.getLastSubComponent();
        if (currentScreen != null && currentScreen instanceof ItemGridMenu) {
            ((ItemGridMenu) currentScreen).setItemText(resId, info);
        }
    }

    /**
     * Shows the message in a box when a screen is given.
     */
    public static void onChatMsg(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        String msg = (String) decoder.values.get("msg");
        if (screen != null) {
            MessageBox box;
            (box = new MessageBox(screen, msg)).show();
        }
    }

    /**
     * Message 788 names a cid and an effect.
     */
    public static void sendEffectCid(int cid, int effectId) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 788;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("cid", new Integer(cid));
        packet.params.put("effectID", new Integer(effectId));
        sendMessage(packet);
    }

    /**
     * Message 14 deletes the role with the given cid and expects a 14 reply.
     */
    public static void deleteRole(int cid) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 14;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("cid", new Integer(cid));
        sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Flag -1 shows the message in an alert. Any other flag removes the role from the list with
     * the message.
     */
    public static void onRoleDeleteReply(byte[] data, RoleListScene screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        int success = decoder.flags == -1 ? 0 : 1;
        int cid = ((Integer) decoder.values.get("cid")).intValue();
        String msg = (String) decoder.values.get("msg");
        if (success != 0) {
            screen.removeRole(cid, msg);
            return;
        }
        new AlertDialog(screen, msg);
    }

    /**
     * Message 268 carries only the cid.
     */
    public static void sendRequest268() {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 268;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet);
    }

    /**
     * Loads the skill trees and points into ruleLoader and shows the message. It refreshes a
     * SkillTreeView on top. Without a loader nothing happens.
     */
    public static void onSkillTrees(byte[] data, MmoGameScreen screen, SkillManager2 ruleLoader) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        String msg = (String) decoder.values.get("msg");
        byte skillPoints = ((Integer) decoder.values.get("skillPoints")).byteValue();
        Vector trees = (Vector) decoder.values.get("trees");
        if (ruleLoader != null) {
            ruleLoader.setTrees(skillPoints, trees);
            screen.showMessage(6, msg);
            UiComponent currentScreen = screen.getLastSubComponent();
            if (currentScreen instanceof SkillTreeView) {
                ((SkillTreeView) currentScreen).requestSkills();
            }
        }
    }

    /**
     * Message 71 asks for the map's NPC, monster, collect-point and teleport lists.
     */
    public static void requestNpcList() {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 71;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet);
    }

    /**
     * Loads the current map: collect points go to receiver. GameState's NPC, monster and teleport
     * lists are each cleared and refilled from the packet.
     */
    public static void parseNpcList(byte[] data, CollectPointManager receiver) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        Vector monsterList = (Vector) decoder.values.get("monsterInfoOnMap");

        int cpTime = ((Integer) decoder.values.get("cpTime")).intValue();

        Vector cpList = (Vector) decoder.values.get("cpList");

        Vector npcList = (Vector) decoder.values.get("npcList");

        Vector tpList = (Vector) decoder.values.get("tpList");

        receiver.setCollectPoints(cpTime, cpList);

        GameState.npcList.removeAllElements();

        for (int i = 0; i < npcList.size(); i++) {

            NpcInfo temp9 = (NpcInfo) npcList.elementAt(i);

            EntityInfo temp10;

            (temp10 = new EntityInfo()).npcId = temp9.npcId;

            temp10.templateId = temp9.templateId;

            temp10.displayName = temp9.name;

            temp10.posX = temp9.posX;

            temp10.posY = temp9.posY;

            temp10.direction = temp9.facing;

            temp10.flags = temp9.status;

            temp10.description = temp9.dialog;

            temp10.tooltip = temp9.title;

            for (int j = 0; j < temp9.extras.size(); j++) {
                temp10.items.addElement(temp9.extras.elementAt(j));
            }
            // After the copy the source entry's extras are emptied and set to null, so the decoded
            // NPC no longer holds those objects.
            temp9.extras.removeAllElements();
            temp9.extras = null;

            temp10.layer = temp9.level;

            GameState.npcList.addElement(temp10);
        }

        GameState.monsterList.removeAllElements();

        for (int i = 0; i < monsterList.size(); i++) {

            MonsterMapInfo temp9 = (MonsterMapInfo) monsterList.elementAt(i);

            GameState.monsterList.addElement(new ProfileData(temp9));
        }

        GameState.teleportList.removeAllElements();
        for (int i = 0; i < tpList.size(); i++) {
            // Teleport entries are rebuilt from SkillData: skillId becomes the id, cooldown
            // becomes stateCode and power becomes retries.
            SkillData temp9 = (SkillData) tpList.elementAt(i);

            OnlineLoginClient temp10;

            (temp10 = new OnlineLoginClient(temp9.skillId)).stateCode = temp9.cooldown;

            temp10.retries = temp9.power;

            GameState.teleportList.addElement(temp10);
        }
    }

    /**
     * Shows the warning as a type-5 message and loads special UI image (6, 0).
     */
    public static void onWarning(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        screen.showMessage(5, (String) decoder.values.get("warning"));
        SpecialUiCache indicator;
        if ((indicator = SpecialUiCache.getInstance()) != null) {
            indicator.loadImage(6, 0);
        }
    }

    /**
     * Unloads the same image (6, 0) that onWarning loads.
     */
    public static void onPkResult(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        SpecialUiCache indicator;
        if ((indicator = SpecialUiCache.getInstance()) != null) {
            indicator.unloadImage(6, 0);
        }
    }

    /**
     * Message 790 expects a 790 reply.
     */
    public static void requestQuickMenu() {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 790;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet, 64, packet.msgType);
    }

    /**
     * Opens an item list screen over the decoded list.
     */
    public static void onList(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;

        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        Vector temp1 = (Vector) decoder.values.get("list");

        ItemListScreen temp2;

        (temp2 = new ItemListScreen(screen, temp1)).showSelf();
    }

    /**
     * Message 1002 reports an event and expects 789, which dispatchMessage shows as a toast.
     */
    public static void sendEvent(int event) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 1002;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("event", new Integer(event));
        sendMessage(packet, 64, 789);
    }

    /**
     * Returns the script text and current step as a two-element array in that order.
     */
    public static String[] parseScript(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        String script = (String) decoder.values.get("script");

        String curStep = (String) decoder.values.get("curStep");

        return new String[]{
                script, curStep};
    }

    /**
     * Returns the position first and the map id last, as {posX, posY, mapId}.
     */
    public static int[] parsePos(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        int mapId = ((Integer) decoder.values.get("mapID")).intValue();
        int posX = ((Integer) decoder.values.get("posX")).intValue();
        int posY = ((Integer) decoder.values.get("posY")).intValue();
        return new int[]{
                posX, posY, mapId};
    }

    /**
     * Message 1004 sends free text with a 2048-byte buffer and expects a 1004 reply.
     */
    public static void sendInfo(String info) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 1004;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("info", info);
        sendMessage(packet, 2048, packet.msgType);
    }

    /**
     * Shows the message only when a PointsView is the topmost sub-component.
     */
    public static void onInfoIr(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        String msg = (String) decoder.values.get("msg");
        UiComponent current;
        if ((current = screen.getLastSubComponent()) instanceof PointsView) {
            MessageBox temp2;

            (temp2 = new MessageBox(current, msg)).show();
        }
    }

    /**
     * Message 1005 expects a 1005 reply.
     */
    public static void sendRequest1005() {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 1005;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Same as onInfoIr for another message.
     */
    public static void onInfoIrAlt(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        String msg = (String) decoder.values.get("msg");
        UiComponent current;
        if ((current = screen.getLastSubComponent()) instanceof PointsView) {
            MessageBox temp2;

            (temp2 = new MessageBox(current, msg)).show();
        }
    }

    /**
     * Message 1006 requests a page of records by type, time, start index and size.
     */
    public static void sendQuery1006(int type, String time, int dataIndex, int dataSize) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 1006;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("type", new Integer(type));
        packet.params.put("time", time);
        packet.params.put("dataIndex", new Integer(dataIndex));
        packet.params.put("dataSize", new Integer(dataSize));
        sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Fills a page of records. Flag -1 with a topmost component shows the message instead. Rows
     * are numbered from 1, and the last argument is true unless the flag is 1. An open
     * PointRecordScreen is updated in place, and otherwise a new one is shown.
     */
    public static void onDataList(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        UiComponent current;
        if (decoder.flags == -1 && (current = screen.getLastSubComponent()) != null) {

            String msg = (String) decoder.values.get("msg");
            MessageBox temp2;
            (temp2 = new MessageBox(current, msg)).show();
            return;
        }
        int type = ((Integer) decoder.values.get("type")).intValue();
        String time = (String) decoder.values.get("time");
        int dataIndex = ((Integer) decoder.values.get("dataIndex")).intValue();
        Vector rows = (Vector) decoder.values.get("data");
        Catalog catalog = new Catalog();
        for (int i = 0; i < rows.size(); i++) {
            String itemText = (String) rows.elementAt(i);
            TextLabel temp12;
            (temp12 = new TextLabel(i + 1)).label = itemText;
            catalog.add(temp12);
        }
        UiComponent current2;
        if ((current2 = screen.getLastSubComponent()) instanceof PointRecordScreen) {
            ((PointRecordScreen) current2).setData(catalog, type, time, dataIndex, decoder.flags != 1);
            return;
        }
        PointRecordScreen temp12;

        (temp12 = new PointRecordScreen(screen, catalog, type, time, dataIndex, decoder.flags != 1)).show();
    }

    /**
     * Message 1007 adds a query type to the layout of message 1006.
     */
    public static void sendQuery1007(int type, int queryType, String time, int dataIndex, int dataSize) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 1007;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("type", new Integer(type));
        packet.params.put("queryType", new Integer(queryType));
        packet.params.put("time", time);
        packet.params.put("dataIndex", new Integer(dataIndex));
        packet.params.put("dataSize", new Integer(dataSize));
        sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Same as onDataList with the extra queryType.
     */
    public static void onDataListAlt(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        UiComponent current;
        if (decoder.flags == -1 && (current = screen.getLastSubComponent()) != null) {

            String msg = (String) decoder.values.get("msg");
            MessageBox temp2;
            (temp2 = new MessageBox(current, msg)).show();
            return;
        }
        int type = ((Integer) decoder.values.get("type")).intValue();
        int queryType = ((Integer) decoder.values.get("queryType")).intValue();
        String time = (String) decoder.values.get("time");
        int dataIndex = ((Integer) decoder.values.get("dataIndex")).intValue();
        Vector rows = (Vector) decoder.values.get("data");
        Catalog catalog = new Catalog();
        for (int i = 0; i < rows.size(); i++) {
            String itemText = (String) rows.elementAt(i);
            TextLabel temp9;
            (temp9 = new TextLabel(i + 1)).label = itemText;
            catalog.add(temp9);
        }
        UiComponent currentScreen;
        if ((currentScreen = screen.getLastSubComponent()) instanceof PointRecordScreen) {
            ((PointRecordScreen) currentScreen).setData(catalog, type, queryType, time, dataIndex, decoder.flags != 1);
            return;
        }
        PointRecordScreen temp9;
        (temp9 = new PointRecordScreen(screen, catalog, type, queryType, time, dataIndex, decoder.flags != 1)).show();
    }

    /**
     * Shows a dialog holding request data. The parent is the topmost sub-component when it is a
     * container and the screen otherwise.
     */
    public static void onMsgRequest(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        String msg = (String) decoder.values.get("msg");
        byte[] requestData = (byte[]) decoder.values.get("requestData");
        UiComponent current = screen.getLastSubComponent();
        if (current == null || (current != null && !current.isContainer()))
            current = screen;
        MessageDialog temp2;
        (temp2 = new MessageDialog(current, msg)).setPendingData(requestData);
        temp2.show();
    }

    /**
     * Returns the decoded "time" as an int.
     */
    public static int parseTime(byte[] data) {
        PacketDecoder decoder;

        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        return ((Integer) decoder.values.get("time")).intValue();
    }

    public static int parseTimeAlt(byte[] data) {
        PacketDecoder decoder;

        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        return ((Integer) decoder.values.get("time")).intValue();
    }

    /**
     * Message 1105 expects a 1105 reply.
     */
    public static void sendRequest1105() {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 1105;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Builds three tabs: activities, instances grouped by level, and arenas grouped by rank. A
     * disabled header row is inserted whenever the level or rank changes. Header ids are (index +
     * 1) * 100 plus the level. For example, levels 10, 10, 20 give header 110, items 1 and 2,
     * header 320 and item 3.
     */
    public static void onArenaList(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        Vector atvList = (Vector) decoder.values.get("atvList");
        Vector instList = (Vector) decoder.values.get("instList");
        Vector arenaList = (Vector) decoder.values.get("arenaList");
        int curArenaId = ((Integer) decoder.values.get("curArenaID")).intValue();

        Catalog activities = new Catalog();
        for (int i = 0; i < atvList.size(); i++) {
            AtvItem temp14;
            if ((temp14 = (AtvItem) atvList.elementAt(i)) != null) {
                ServerEntry temp15;

                (temp15 = new ServerEntry(i + 1)).roleName = temp14.name;
                temp15.hostName = temp14.description;
                temp15.serverId = temp14.id;
                temp15.slot = temp14.value;
                activities.add(temp15);
            }
        }

        Catalog instances = new Catalog();
        // Starts at 0, so a first instance of level 0 gets no header.
        short curLevel = 0;
        for (int i = 0; i < instList.size(); i++) {
            InstItemInfo temp8;
            if ((temp8 = (InstItemInfo) instList.elementAt(i)) != null) {
                // a header row is inserted whenever the level changes
                if (curLevel != temp8.level) {
                    curLevel = temp8.level;
                    ItemEntry headerItem;
                    (headerItem = new ItemEntry((i + 1) * 100 + curLevel)).count = curLevel;
                    headerItem.label = String.valueOf(curLevel) + "级";
                    headerItem.enabled = false;
                    instances.add(headerItem);
                }
                ItemEntry temp7;
                (temp7 = new ItemEntry(i + 1)).itemIndex = temp8.itemId;
                temp7.label = temp8.name;
                temp7.count = temp8.level;
                temp7.maxValue = temp8.count;
                temp7.minValue = temp8.flag;
                temp7.description = temp8.description;
                instances.add(temp7);
            }
        }

        Catalog arenaItems = new Catalog();
        // Starts at 0 for the same reason as curLevel above.
        short curRank = 0;
        for (int i = 0; i < arenaList.size(); i++) {
            ArenaItem temp13;
            if ((temp13 = (ArenaItem) arenaList.elementAt(i)) != null) {
                if (curRank != temp13.rank) {
                    curRank = temp13.rank;
                    ListItem headerItem;
                    (headerItem = new ListItem((i + 1) * 100 + curRank)).type = (byte) curRank;
                    headerItem.title = String.valueOf(curRank) + "级";
                    headerItem.visible = false;
                    arenaItems.add(headerItem);
                }
                ListItem temp12;
                (temp12 = new ListItem(i + 1)).id = temp13.id;
                temp12.width = temp13.score;
                temp12.title = temp13.name;
                temp12.type = (byte) temp13.rank;
                temp12.x = temp12.type;
                // y is the rank plus the entry's type, while x is the rank alone.
                temp12.y = temp12.type + temp13.type;
                temp12.height = temp13.cost;
                temp12.count = temp13.flag;
                temp12.subtitle = temp13.description;
                // The arena matching curArenaID starts out selected.
                if (temp12.id == curArenaId)
                    temp12.selected = true;
                arenaItems.add(temp12);
            }
        }

        ChatBaseView[] panels;

        (panels = new ChatBaseView[3])[0] = new ActivityPanel(activities);

        panels[1] = new DungeonPanel(instances);

        panels[2] = new HeroInfoPanel(arenaItems);

        screen.addSubComponent(new TabbedOptionList("活动内容", panels));
    }

    /**
     * Message 1110 names an activity and expects a 1110 reply.
     */
    public static void sendActivity(int activityId) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 1110;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("activityID", new Integer(activityId));
        sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Sets the detail text on the first ActivityPanel in the topmost TabbedOptionList. Other tops
     * are ignored.
     */
    public static void onActivityDetail(byte[] data, MmoGameScreen current) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        UiComponent currentScreen = current.getLastSubComponent();
        if (!(currentScreen instanceof TabbedOptionList))
            return;
        ChatBaseView[] panels = ((TabbedOptionList) currentScreen).getItems();
        if (panels == null || panels.length == 0)
            return;
        String detail = (String) decoder.values.get("detail");
        for (int i = 0; i < panels.length; i++) {
            if (panels[i] instanceof ActivityPanel) {
                ((ActivityPanel) panels[i]).setDetail(detail);
                return;
            }
        }
    }

    /**
     * Message 1200 names an instance with no expected reply, unlike 1106.
     */
    public static void sendInst1200(int instId) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 1200;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("instID", new Integer(instId));
        sendMessage(packet, 32);
    }

    public static void sendInst1106(int instId) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 1106;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("instID", new Integer(instId));
        sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Sets the detail text for one instance on the first DungeonPanel of the topmost tab list.
     */
    public static void onInstDetail(byte[] data, MmoGameScreen current) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        UiComponent currentScreen = current.getLastSubComponent();
        if (!(currentScreen instanceof TabbedOptionList))
            return;
        ChatBaseView[] panels = ((TabbedOptionList) currentScreen).getItems();
        if (panels == null || panels.length == 0)
            return;
        int instId = ((Integer) decoder.values.get("instID")).intValue();
        String detail = (String) decoder.values.get("detail");
        for (int i = 0; i < panels.length; i++) {
            if (panels[i] instanceof DungeonPanel) {
                ((DungeonPanel) panels[i]).setDetail(instId, detail);
                return;
            }
        }
    }

    /**
     * Message 2001 names an arena and expects a 2001 reply.
     */
    public static void sendArena2001(int arenaId) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 2001;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("arenaID", new Integer(arenaId));
        sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Selects the arena on the first HeroInfoPanel of the topmost tab list.
     */
    public static void onArenaId(byte[] data, MmoGameScreen current) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        UiComponent currentScreen = current.getLastSubComponent();
        if (!(currentScreen instanceof TabbedOptionList))
            return;
        ChatBaseView[] panels = ((TabbedOptionList) currentScreen).getItems();
        if (panels == null || panels.length == 0)
            return;
        int arenaId = ((Integer) decoder.values.get("arenaID")).intValue();
        for (int i = 0; i < panels.length; i++) {
            if (panels[i] instanceof HeroInfoPanel) {
                ((HeroInfoPanel) panels[i]).selectIndex(arenaId);
                return;
            }
        }
    }

    /**
     * Message 2002 expects a 2002 reply.
     */
    public static void sendRequest2002() {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 2002;
        packet.seqNo = GameState.playerData.info.cid;
        sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Clears the selection on the first HeroInfoPanel of the topmost tab list.
     */
    public static void onArenaOp(byte[] data, MmoGameScreen current) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        UiComponent currentScreen = current.getLastSubComponent();
        if (!(currentScreen instanceof TabbedOptionList))
            return;
        ChatBaseView[] panels = ((TabbedOptionList) currentScreen).getItems();
        if (panels == null || panels.length == 0)
            return;
        for (int i = 0; i < panels.length; i++) {
            if (panels[i] instanceof HeroInfoPanel) {
                ((HeroInfoPanel) panels[i]).clearSelection();
                return;
            }
        }
    }

    /**
     * Shows the message with a RoleListener bound to the arena id. The parent is chosen as in
     * onMsgRequest.
     */
    public static void onArenaMsg(byte[] data, MmoGameScreen current) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        if (current == null)
            return;
        UiComponent temp = current.getLastSubComponent();
        if (temp == null || (temp != null && !temp.isContainer()))
            temp = current;
        int arenaId = ((Integer) decoder.values.get("arenaID")).intValue();
        String msg = (String) decoder.values.get("msg");
        MessageDialog temp4;
        (temp4 = new MessageDialog(temp, msg, new RoleListener(arenaId))).show();
    }

    /**
     * Messages 2003 and 2005 send with no expected reply, while 2012 expects its own type.
     */
    public static void sendArena2003(int arenaId) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 2003;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("arenaID", new Integer(arenaId));
        sendMessage(packet, 32);
    }

    public static void sendRequest2005() {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 2005;
        packet.seqNo = GameState.playerData.info.cid;

        sendMessage(packet, 32);
    }

    public static void sendArena2012(int arenaId) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 2012;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("arenaID", new Integer(arenaId));
        sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Opens race sign-up with two catalogs, entries numbered from 1, the maximum count and the
     * hero's faction.
     */
    public static void onXianMo(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        Vector xianList = (Vector) decoder.values.get("xianList");
        Vector moList = (Vector) decoder.values.get("moList");
        int maxNum = ((Integer) decoder.values.get("maxNum")).intValue();
        Catalog[] temp;
        (temp = new Catalog[2])[0] = new Catalog();
        for (int i = 0; i < xianList.size(); i++) {
            ApplyInfo temp3 = (ApplyInfo) xianList.elementAt(i);
            temp[0].add(new TaskItem(i + 1, temp3));
        }
        temp[1] = new Catalog();
        for (int j = 0; j < moList.size(); j++) {
            ApplyInfo temp3 = (ApplyInfo) moList.elementAt(j);
            temp[1].add(new TaskItem(j + 1, temp3));
        }

        FrameWindow tmp = new RaceSignupScreen(screen, temp, maxNum, screen.hero.info.faction);

        tmp.parentScreen.addSubComponent(tmp);
    }

    /**
     * Applies the stat string, then replaces the player's event queue with the decoded effect
     * list.
     */
    public static void onEffectList(byte[] data, Player player) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        if (player == null) {
            return;
        }
        String playerChange = (String) decoder.values.get("playerChange");
        Vector effectList = (Vector) decoder.values.get("effectList");
        player.applyStats(playerChange);
        player.getEventQueue().clear();
        player.getEventQueue().addAll(effectList);
    }

    /**
     * Message 1107 sends RankingPanel's page size and expects a 1107 reply.
     */
    public static void sendRank1107() {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 1107;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("pageSize", new Integer(RankingPanel.getPageSize()));
        sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Builds four ranking tabs, each numbered from 1. In tab order they carry rank types 1, 0, 2
     * and 3, and each shows a next-page marker when its flag is 1.
     */
    public static void onRankLists(byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        Vector combatList = (Vector) decoder.values.get("combatList");
        Vector levelList = (Vector) decoder.values.get("levelList");
        Vector wealthList = (Vector) decoder.values.get("wealthList");
        Vector fightList = (Vector) decoder.values.get("fightList");
        int hasCombatNext = ((Integer) decoder.values.get("hasCombatNext")).intValue();
        int hasLevelNext = ((Integer) decoder.values.get("hasLevelNext")).intValue();
        int hasWealthNext = ((Integer) decoder.values.get("hasWealthNext")).intValue();
        int hasFightNext = ((Integer) decoder.values.get("hasFightNext")).intValue();
        Catalog combat = new Catalog();
        Catalog level = new Catalog();
        Catalog wealth = new Catalog();
        Catalog fight = new Catalog();
        for (int i = 0; i < combatList.size(); i++) {
            RankInfo temp14 = (RankInfo) combatList.elementAt(i);
            ItemRef temp15;

            (temp15 = new ItemRef(i + 1)).itemId = temp14.rankId;
            temp15.itemCount = temp14.score;
            temp15.itemName = temp14.playerName;
            combat.add(temp15);
        }

        for (int i = 0; i < levelList.size(); i++) {
            RankInfo temp8 = (RankInfo) levelList.elementAt(i);
            ItemRef temp9;
            (temp9 = new ItemRef(i + 1)).itemId = temp8.rankId;
            temp9.itemCount = temp8.score;
            temp9.itemName = temp8.playerName;
            level.add(temp9);
        }

        for (int i = 0; i < wealthList.size(); i++) {
            RankInfo temp8 = (RankInfo) wealthList.elementAt(i);
            ItemRef temp9;
            (temp9 = new ItemRef(i + 1)).itemId = temp8.rankId;
            temp9.itemCount = temp8.score;
            temp9.itemName = temp8.playerName;
            wealth.add(temp9);
        }

        for (int i = 0; i < fightList.size(); i++) {
            RankInfo temp8 = (RankInfo) fightList.elementAt(i);
            ItemRef temp9;
            (temp9 = new ItemRef(i + 1)).itemId = temp8.rankId;
            temp9.itemCount = temp8.score;
            temp9.itemName = temp8.playerName;
            fight.add(temp9);
        }

        ChatBaseView[] panels;

        (panels = new ChatBaseView[4])[0] = new RankingPanel((byte) 1, combat, hasCombatNext == 1);
        panels[1] = new RankingPanel((byte) 0, level, hasLevelNext == 1);
        panels[2] = new RankingPanel((byte) 2, wealth, hasWealthNext == 1);
        panels[3] = new RankingPanel((byte) 3, fight, hasFightNext == 1);

        TabbedOptionList tmp;
        (tmp = new TabbedOptionList("排行榜", panels)).open();
    }

    /**
     * Message 1108 requests one ranking page from a start index.
     */
    public static void sendRank1108(int rankType, int startIndex, int pageSize) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 1108;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("rankType", new Integer(rankType));
        packet.params.put("startIndex", new Integer(startIndex));
        packet.params.put("pageSize", new Integer(pageSize));
        sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Builds the catalog for a ranking page and offers it to the ranking tabs in order until one's
     * applyPage returns true.
     */
    public static void onRankPage(byte[] data, MmoGameScreen current) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        UiComponent currentScreen = current.getLastSubComponent();
        if (!(currentScreen instanceof TabbedOptionList))
            return;
        ChatBaseView[] panels = ((TabbedOptionList) currentScreen).getItems();
        if (panels == null)
            return;
        byte rankType = ((Integer) decoder.values.get("rankType")).byteValue();
        int startIndex = ((Integer) decoder.values.get("startIndex")).intValue();
        int hasNext = ((Integer) decoder.values.get("hasNext")).intValue();
        Vector rankList = (Vector) decoder.values.get("rankList");
        Catalog catalog = new Catalog();
        for (int i = 0; i < rankList.size(); i++) {
            RankInfo temp11 = (RankInfo) rankList.elementAt(i);
            ItemRef temp12;
            (temp12 = new ItemRef(i + 1)).itemId = temp11.rankId;
            temp12.itemCount = temp11.score;
            temp12.itemName = temp11.playerName;
            catalog.add(temp12);
        }

        // stops at the first tab that accepts the page
        for (int i = 0; i < panels.length
                && (!(panels[i] instanceof RankingPanel) || !((RankingPanel) panels[i]).applyPage(rankType, startIndex, hasNext == 1, catalog)); i++) {
        }
    }

    /**
     * Message 1109 expects the 1108 page reply that onRankPage handles.
     */
    public static void sendRank1109(int rankType, int pageSize) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 1109;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("rankType", new Integer(rankType));
        packet.params.put("pageSize", new Integer(pageSize));
        sendMessage(packet, 32, 1108);
    }

    /**
     * Opens the socket screen for an equip found in the inventory. An unknown id drops the reply.
     */
    public static void onEquipStone(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        long equipId = ((Long) decoder.values.get("equipID")).longValue();
        byte holeNum = ((Integer) decoder.values.get("holeNum")).byteValue();
        Vector stoneList = (Vector) decoder.values.get("stoneList");
        String description = (String) decoder.values.get("description");
        Item2 item;

        if ((item = Inventory.getInstance().getItemById(equipId)) == null)
            return;

        FrameWindow equipScreen = new EquipScreen(screen, item, holeNum, stoneList, description);

        equipScreen.parentScreen.addSubComponent(equipScreen);
    }

    /**
     * Message 2007 names an equip and a stone and expects a 2007 reply.
     */
    public static void sendEquipStone(long equipId, int stoneId) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 2007;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("equipID", new Long(equipId));
        packet.params.put("stoneID", new Integer(stoneId));
        sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Checks for an EquipScreen on top before decoding. Replies arriving while another screen is
     * on top are dropped.
     */
    public static void onStoneMsg(byte[] data, MmoGameScreen screen) {
        UiComponent current = screen.getLastSubComponent();
        if (!(current instanceof EquipScreen))
            return;
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);

        ServerItem stoneItem = (ServerItem) decoder.values.get("stone");
        String description = (String) decoder.values.get("description");
        ((EquipScreen) current).setSlot(Item2.fromNetData(stoneItem), description);
    }

    /**
     * Message 2009 names an equip and a hole index with "comfirm" 0, and expects a 2000 reply.
     */
    public static void sendEquip2009(long equipId, int holeIndex) {
        PacketEncoder packet;

        (packet = new PacketEncoder()).msgType = 2009;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("equipID", new Long(equipId));
        packet.params.put("location", new Integer(holeIndex));
        packet.params.put("comfirm", new Integer(0));
        sendMessage(packet, 32, 2000);
    }

    /**
     * Clears a hole on the EquipScreen when it is on top, otherwise nothing happens.
     */
    public static void onLocationMsg(byte[] data, MmoGameScreen screen) {
        UiComponent current = screen.getLastSubComponent();
        if (!(current instanceof EquipScreen))
            return;
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        int holeIndex = ((Integer) decoder.values.get("location")).intValue();
        String description = (String) decoder.values.get("description");
        ((EquipScreen) current).clearSlot(holeIndex, description);
    }

    /**
     * Message 15 sends a password and expects a 15 reply.
     */
    public static void sendPassword(String password) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 15;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("userPass", password);
        sendMessage(packet, 64, packet.msgType);
    }

    /**
     * Always shows the error message. Flag 0 also reloads the account, blanks the stored password
     * and saves the account with the empty password.
     */
    public static void onErrorLogin(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        String errorMsg = (String) decoder.values.get("errorMsg");

        MessageBox tmp;
        (tmp = new MessageBox(screen, errorMsg)).show();
        if (decoder.flags == 0) {
            LoginForm.loadAccountFromRms();
            GameState.password = "";
            LoginForm.saveAccountToRms(GameState.userName, GameState.password, GameState.savePassword);
        }
    }

    /**
     * Message 679 sends the new nickname and expects a 679 reply.
     */
    public static void sendNickname(String nickname) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 679;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("nickname", nickname);
        sendMessage(packet, 64, packet.msgType);
    }

    /**
     * Flag 0 renames the hero. Any other flag shows the error text.
     */
    public static void onNicknameResult(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        String nickname = (String) decoder.values.get("nickname");
        String errorMsg = (String) decoder.values.get("errorMsg");
        if (decoder.flags == 0) {
            screen.hero.info.playerName = nickname;
            return;
        }
        MessageBox tmp;
        (tmp = new MessageBox(screen, errorMsg)).show();
    }

    /**
     * Renames an on-screen player by cid.
     */
    public static void onNicknameUpdate(byte[] data, MmoGameScreen screen) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        int cid = ((Integer) decoder.values.get("cid")).intValue();
        String nickname = (String) decoder.values.get("nickname");
        Player player;
        if ((player = screen.playerManager.getById(cid)) != null)
            player.info.playerName = nickname;
    }

    /**
     * Returns the decoded "monsterID".
     */
    public static int parseMonsterId(byte[] data) {
        PacketDecoder decoder;

        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        return ((Integer) decoder.values.get("monsterID")).intValue();
    }

    /**
     * Message 2013 sends a code with a 1024-byte buffer and expects a 2013 reply.
     */
    public static void sendCode(String code) {
        PacketEncoder packet;
        (packet = new PacketEncoder()).msgType = 2013;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("code", code);
        sendMessage(packet, 1024, packet.msgType);
    }

    // entries are "host:port:id:name:kind:flag" separated by ';', the last part is the preferred server id
    public static void onServerList(String str) {
        // Acts only on a non-null string while the login form is the current canvas.
        if (str == null)
            return;
        UiComponent current;
        if (!((current = MainCanvas.getCurrentCanvas()) instanceof LoginForm))
            return;
        String[] parts;
        // At least two parts are needed: one server entry and the preferred id.
        if ((parts = TextRender.splitText(str, ';')).length <= 1)
            return;
        // Until GameState.ready is set, the current login is saved first.
        if (!GameState.ready)
            LoginForm.saveLogin(GameState.userName, GameState.password, GameState.savePassword);
        SlotItem selected = null;
        Catalog list = new Catalog();
        int last = parts.length - 1;
        // The last part must be a number, or parseInt throws before any entry is read.
        GameState.lastTarget = Integer.parseInt(parts[last]);
        for (int i = 0; i < last; i++) {
            String[] fields;
            // Only entries with exactly six fields are kept: host, port, id, hint, kind and flag.
            if ((fields = TextRender.splitText(parts[i], ':')) != null && fields.length == 6) {
                int serverId = Integer.parseInt(fields[2]);
                SlotItem item;
                (item = new SlotItem(serverId)).text = fields[0];
                item.value = Integer.parseInt(fields[1]);
                item.hint = fields[3];
                item.kind = (byte) Integer.parseInt(fields[4]);
                item.flag = (byte) Integer.parseInt(fields[5]);
                if (item.index == GameState.lastTarget)
                    selected = item;
                list.add(item);
            }
        }
        GameState.pageData = list;
        // Without a match, a random entry is chosen. For example, nextInt -7 with 3 entries gives
        // -7 % 3 = -1, abs 1, so the second entry.
        if (selected == null)
            selected = (SlotItem) list.get(Math.abs(new Random().nextInt() % list.size()));
        // With hasUpdate set, it connects to the chosen server at once and sends the login.
        // Otherwise it shows the server selection dialog.
        if (GameState.hasUpdate) {
            GameMidlet midlet;
            if ((midlet = GameMidlet.getInstance2()) != null && selected != null) {

                midlet.startTask("socket://" + selected.text + ":" + selected.value);
                GameState.lastCursor = selected.index;
                sendLogin(GameState.userName, GameState.password, GameState.lastCursor);
            }
        } else {
            ((LoginForm) current).clearDialog((ServerSelectScreen) null);
            ((LoginForm) current).showDialog(GameState.pageData);
        }
    }

    /**
     * Accepts only "user:pass" while the login form is current. It saves the pair with
     * savePassword true and passes it to the register scene if there is one.
     */
    public static void onLoginServer(String data) {
        if (data == null)
            return;
        UiComponent current;
        if (!((current = MainCanvas.getCurrentCanvas()) instanceof LoginForm))
            return;
        String[] parts;
        if ((parts = TextRender.splitText(data, ':')).length != 2)
            return;
        LoginForm.saveLogin(parts[0], parts[1], true);
        RegisterScreen register;
        if ((register = ((LoginForm) current).getMainScene()) != null)
            register.onRegistered(parts[0], parts[1]);
    }

    // first entry is "user:pass", the others servers as in onServerList, the last part the server id to use
    public static void onSocketServer(String info) {
        // A null string is ignored.
        if (info == null)
            return;
        String[] parts;
        // At least three parts are needed: credentials, one server and the id to use.
        if ((parts = TextRender.splitText(info, ';')).length <= 2)
            return;
        SlotItem selected = null;
        int last = parts.length - 1;
        int wantedId = Integer.parseInt(parts[last]);
        for (int j = 0; j < last; j++) {
            String[] fields;
            if ((fields = TextRender.splitText(parts[j], ':')) == null)
                continue;
            // The first part is taken as credentials only when it has exactly two fields. They are
            // stored and saved before any server entry is read.
            if (j == 0 && fields.length == 2) {
                GameState.userName = fields[0];
                GameState.password = fields[1];
                LoginForm.saveLogin(GameState.userName, GameState.password, true);
                continue;
            }
            int serverId;
            // The first six-field entry whose id matches wins, and the loop stops there.
            if (fields.length == 6 && (serverId = Integer.parseInt(fields[2])) == wantedId) {
                (selected = new SlotItem(serverId)).text = fields[0];
                selected.value = Integer.parseInt(fields[1]);
                selected.hint = fields[3];
                selected.kind = (byte) Integer.parseInt(fields[4]);
                selected.flag = (byte) Integer.parseInt(fields[5]);
                break;
            }
        }
        GameMidlet midlet;
        // Connection and login happen only when a matching server was found.
        if ((midlet = GameMidlet.getInstance2()) != null && selected != null) {
            midlet.startTask("socket://" + selected.text + ":" + selected.value);
            GameState.lastCursor = selected.index;
            sendLogin(GameState.userName, GameState.password, GameState.lastCursor);
        }
    }

    /**
     * Forgets the invite dialog whatever the argument is.
     */
    static void clearPending(ConfirmFrame2 dialog) {
        pendingDialog = null;
    }
}
