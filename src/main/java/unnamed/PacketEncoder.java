/*
 * Serializes one outgoing message into a byte array supplied by the caller: a fixed header, then a
 * body whose layout depends on the message type. The caller sets msgType, seqNo and the named
 * entries in params, then calls encode. encode writes the header and runs at most one switch
 * branch to lay out the body, or none for an unknown type. It then stores the total size in the
 * first four bytes and returns that size. Simple bodies are written inline here; the rest go to
 * ProtocolCodec helpers, which get the same buffer, the remaining room, the start offset and
 * params, and return the number of body bytes. A GameException is thrown when the room left is too
 * small for a field this method checks.
 */
package unnamed;

import java.util.Hashtable;

public final class PacketEncoder
{
	/**
	 * Copied into header bytes 6 to 9 by encode, which reads it but never changes it.
	 */
	public int seqNo;
	/**
	 * Written into header bytes 4 and 5, and also selects the body layout in the switch. A value
	 * with no matching case still yields a valid message that is only the 11-byte header.
	 */
	public short msgType;
	/**
	 * Field values keyed by name, read by the branch for msgType or handed whole to a
	 * ProtocolCodec helper. encode only reads this table and never clears it, so entries left from
	 * an earlier message stay in it and are ignored by branches that do not look them up. For
	 * numeric fields, a missing key gives null and unboxing it throws NullPointerException. A
	 * value of the wrong boxed type, such as an Integer where a Long is cast, throws
	 * ClassCastException.
	 */
	public Hashtable params = new Hashtable();
	/**
	 * Its consumed field holds the body size of the most recent encode. Every case stores its size
	 * here before adding it to bodyLength, so the value is overwritten on each call whose type has
	 * a case and left unchanged by the default branch.
	 */
	private DecodeResult bodyCounter = new DecodeResult();

	// Writes the 11-byte header (length, type, sequence, flag) followed by the body for msgType;
	// the third argument is not used.
	public final int encode(byte[] buf, int bufLength, int headLength)
	{
        // Starts at 0 and only one branch adds to it, so it ends equal to that branch's consumed
        // value, or 0 for a header-only or unknown type.
        int bodyLength = 0;
        // Write position within buf. After the header it is 11 and stays there, so every branch
        // places its fields relative to off; for example, a field after a 4-byte int goes at off +
        // 4.
        int off = 0;
	    // From here on, bufLength is used as the room still free. Each header field compares its
	    // size against it and subtracts after writing. With a 10-byte buffer the length, type and
	    // sequence fit, leaving 0, and the flag check throws after 10 bytes have already been
	    // written.
	    int expect = 4;
	    if(expect > bufLength)
	        throw new GameException("DemoServerInterface:packc Encode fail: buffer is too short");
        // total length placeholder, filled in after the body is written
        ProtocolCodec.encodeInt(buf, 0, off);
        off += 4;
	    // bufLength shrinks in step with off growing, so off + bufLength always equals the length
	    // the caller passed in. The body checks rely on this to measure room from the body start.
	    bufLength -= 4;
	    expect = 2;
	    if(expect > bufLength)
	        throw new GameException("DemoServerInterface:packc Encode fail: buffer is too short");
        // The type is written as a short at bytes 4 and 5, right after the length placeholder.
        ProtocolCodec.encodeShort(buf, msgType, off);
        off += 2;
	    bufLength -= 2;
	    expect = 4;
	    if(expect > bufLength)
	        throw new GameException("DemoServerInterface:packc Encode fail: buffer is too short");
        // The sequence number is a 4-byte int at bytes 6 to 9.
        ProtocolCodec.encodeInt(buf, seqNo, off);
        off += 4;
	    bufLength -= 4;
	    expect = 1;
	    if(expect > bufLength)
	        throw new GameException("DemoServerInterface:packc Encode fail: buffer is too short");
        // Byte 10 is a flag that this method always sets to 0. After it, off is 11 and bufLength
        // is 11 less than the caller's value.
        buf[off + 0] = (byte)0;
        off += 1;
	    bufLength -= 1;
	    // Cases match by value, so their order has no effect, including default being first and
	    // cases such as 358 after 360 or 1108 after 1200. An unknown msgType falls to default: no
	    // body is written and the return value is 11.
	    switch(msgType)
	    {
	    default:
	        break;
	    case 203:
	        {
	            // Each value is cast to Integer before any body byte is written, so a missing key
	            // fails after the header is in buf but before the body is touched. byteValue keeps
	            // only the low 8 bits, so a demand of 300 is sent as 44, and 200 reads back as -56
	            // in a Java byte.
	            int assignID = (Integer)params.get("assignID");
	            byte demand = ((Integer)params.get("demand")).byteValue();
	            // left is a local copy of the room after the header. After the 4-byte check and
	            // subtraction, the left <= 0 test passes when at least one byte remains for
	            // demand. So 5 bytes of room is the minimum.
	            int left = bufLength;
	            if(4 > left)
	                throw new GameException("DemoServerInterface:SetAssignItemCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeInt(buf, assignID, off);
	            left -= 4;
	            if(left <= 0)
	                throw new GameException("DemoServerInterface:SetAssignItemCS Encode fail: buffer is too short");
	            // demand sits right after the int, at off + 4.
	            buf[off + 4] = demand;
	            // The 5 is a literal matching the writes above, the int plus one byte. It must be
	            // changed along with them if the layout changes.
	            bodyCounter.consumed = 5;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 211:
	        {
	            // This is the delegation pattern many types below use. The helper gets the buffer,
	            // the room after the header, the body start and the params table, and its return
	            // value is taken as the body size. This method makes no room check of its own for
	            // these bodies.
	            bodyCounter.consumed = ProtocolCodec.encodeFollowCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 214:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeWorldTransferCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 1:
	        {
	            String userName = (String)params.get("userName");
	            String userPass = (String)params.get("userPass");
	            String label = (String)params.get("label");
	            String series = (String)params.get("series");
	            int left = bufLength;
	            // The four strings are written back to back with nothing between them. Each
	            // encodeStr return is taken as the bytes written; it becomes the next start
	            // offset and is subtracted from left. Nothing is subtracted after series because
	            // no field follows it.
	            int written = ProtocolCodec.encodeStr(buf, userName, left, off);
	            int bodyOff = written;
	            left -= written;
	            written = ProtocolCodec.encodeStr(buf, userPass, left, off + bodyOff);
	            bodyOff += written;
	            left -= written;
	            written = ProtocolCodec.encodeStr(buf, label, left, off + bodyOff);
	            bodyOff += written;
	            left -= written;
	            written = ProtocolCodec.encodeStr(buf, series, left, off + bodyOff);
	            bodyOff += written;
	            // bodyOff ends as the sum of the four returned sizes. For example, strings
	            // encoding to 6, 8, 3 and 4 bytes give a 21-byte body, and encode then returns 32.
	            bodyCounter.consumed = bodyOff;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 3:
	        {
	            String userName = (String)params.get("userName");
	            String userPass = (String)params.get("userPass");
	            // left is never reduced in this branch. Instead the second call receives left -
	            // written inline, which offers the same room subtraction would. For example, with
	            // 50 bytes of room and a userName encoding to 9 bytes, userPass is offered 41
	            // bytes starting at off + 9.
	            int left = bufLength;
	            int written = ProtocolCodec.encodeStr(buf, userName, left, off);
	            int bodyOff = written;
	            written = ProtocolCodec.encodeStr(buf, userPass, left - written, off + bodyOff);
	            bodyOff += written;
	            bodyCounter.consumed = bodyOff;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 2:
	        {
	            String sid = (String)params.get("sid");
	            // A single string is offered all the room after the header, and its returned size
	            // is the whole body.
	            bodyCounter.consumed = ProtocolCodec.encodeStr(buf, sid, bufLength, off);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 6:
	        // Type 6 has no body, so the message is just the header and encode returns 11.
	        bodyCounter.consumed = 0;
	        bodyLength += bodyCounter.consumed;
	        break;
	    case 13:
	        {
	            byte race = ((Integer)params.get("race")).byteValue();
	            byte gender = ((Integer)params.get("gender")).byteValue();
	            String nickName = (String)params.get("nickName");
	            byte cNo = ((Integer)params.get("cNo")).byteValue();
	            int left = bufLength;
	            // The body is laid out as race at off, gender at off + 1, the nickname string from
	            // off + 2, then cNo right after the string. The left <= 0 test needs one byte for
	            // race, and the --left test counts race and then needs one more byte for gender.
	            if(left <= 0)
	                throw new GameException("DemoServerInterface:CreateCharacterCS Encode fail: buffer is too short");
	            buf[off + 0] = race;
	            if(--left <= 0)
	                throw new GameException("DemoServerInterface:CreateCharacterCS Encode fail: buffer is too short");
	            buf[off + 1] = gender;
	            // left now excludes both single bytes, so the string is offered everything after
	            // them.
	            left--;
	            int written = ProtocolCodec.encodeStr(buf, nickName, left, off + 2);
	            int bodyOff = 2 + written;
	            // left is not reduced by the string size here, so subtracting written inline
	            // checks that at least one byte remains for cNo. A nickname encoding to 7 bytes
	            // puts cNo at off + 9 and makes the body 10 bytes.
	            if(left - written <= 0)
	                throw new GameException("DemoServerInterface:CreateCharacterCS Encode fail: buffer is too short");
	            buf[off + bodyOff] = cNo;
	            bodyOff++;
	            bodyCounter.consumed = bodyOff;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 74:
	        {
	            int tpId = (Integer)params.get("tpId");
	            // The int is the only body field, so bufLength itself, the room after the header,
	            // is checked directly. The same one-int shape is used by types 76, 92, 107, 271,
	            // 661, 144, 703, 704, 707 and 708.
	            if(4 > bufLength)
	                throw new GameException("DemoServerInterface:TouchTpCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeInt(buf, tpId, off);
	            bodyCounter.consumed = 4;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 21:
	        {
	            int id = (Integer)params.get("id");
	            // shortValue keeps the low 16 bits, so a posX of 70000 is sent as 4464.
	            short posX = ((Integer)params.get("posX")).shortValue();
	            short posY = ((Integer)params.get("posY")).shortValue();
	            byte direction = ((Integer)params.get("direction")).byteValue();
	            byte motion = ((Integer)params.get("motion")).byteValue();
	            // The body is laid out as id at off to off + 3, posX at off + 4 and 5, posY at off
	            // + 6 and 7, direction at off + 8 and motion at off + 9. Exactly 10 bytes of room
	            // is enough. After the int and the two shorts, left is 2; direction passes the
	            // left <= 0 test, and --left leaves 1 for motion.
	            int left = bufLength;
	            if(4 > left)
	                throw new GameException("DemoServerInterface:ReportMonsterPosCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeInt(buf, id, off);
	            left -= 4;
	            if(2 > left)
	                throw new GameException("DemoServerInterface:ReportMonsterPosCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeShort(buf, posX, off + 4);
	            left -= 2;
	            if(2 > left)
	                throw new GameException("DemoServerInterface:ReportMonsterPosCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeShort(buf, posY, off + 6);
	            left -= 2;
	            if(left <= 0)
	                throw new GameException("DemoServerInterface:ReportMonsterPosCS Encode fail: buffer is too short");
	            buf[off + 8] = direction;
	            if(--left <= 0)
	                throw new GameException("DemoServerInterface:ReportMonsterPosCS Encode fail: buffer is too short");
	            buf[off + 9] = motion;
	            // 10 is the literal end of the layout: the last byte written is at off + 9.
	            bodyCounter.consumed = 10;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 61:
	        {
	            short posX = ((Integer)params.get("posX")).shortValue();
	            short posY = ((Integer)params.get("posY")).shortValue();
	            byte direction = ((Integer)params.get("direction")).byteValue();
	            byte motion = ((Integer)params.get("motion")).byteValue();
	            // time must be stored in params as a Long; an Integer under this key fails the
	            // cast.
	            long time = (Long)params.get("time");
	            int left = bufLength;
	            // The body is laid out as posX at off, posY at off + 2, direction at off + 4,
	            // motion at off + 5 and time as a long at off + 6 to off + 13.
	            if(2 > left)
	                throw new GameException("DemoServerInterface:ReportPosCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeShort(buf, posX, off);
	            left -= 2;
	            if(2 > left)
	                throw new GameException("DemoServerInterface:ReportPosCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeShort(buf, posY, off + 2);
	            left -= 2;
	            if(left <= 0)
	                throw new GameException("DemoServerInterface:ReportPosCS Encode fail: buffer is too short");
	            buf[off + 4] = direction;
	            if(--left <= 0)
	                throw new GameException("DemoServerInterface:ReportPosCS Encode fail: buffer is too short");
	            buf[off + 5] = motion;
	            // The pre-decrement pays for the motion byte before asking for 8 more bytes. With
	            // exactly 14 bytes of room: after the two shorts left is 10, direction passes,
	            // --left gives 9 for motion, and the next --left gives 8. 8 is not greater than 8,
	            // so the long fits.
	            if(8 > --left)
	                throw new GameException("DemoServerInterface:ReportPosCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeLong(buf, time, off + 6);
	            // 14 is 2 + 2 + 1 + 1 + 8, the sum of the fixed field sizes above.
	            bodyCounter.consumed = 14;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 7:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeSecurityPasswordAndPhone(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 8:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeUserNameAndSecurityPassword(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 16:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeLogoutCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 14:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeRemoveCharacter(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 15:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeUserPass(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 263:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeImproveQualityCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 303:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeTeamUpAgreest(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
        case 351:
            {
                bodyCounter.consumed = ProtocolCodec.encodeFriendAddByIDCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 353:
            {
                bodyCounter.consumed = ProtocolCodec.encodeFriendAddByNameCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 355:
            {
                bodyCounter.consumed = ProtocolCodec.encodeFriendDeleteCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 359:
            {
                bodyCounter.consumed = ProtocolCodec.encodeBlackBookAddByIDCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 360:
            {
                bodyCounter.consumed = ProtocolCodec.encodeBlackBookAddByNameCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 358:
            {
                bodyCounter.consumed = ProtocolCodec.encodeBlackBookDeleteCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 401:
            {
                bodyCounter.consumed = ProtocolCodec.encodeTPrivacyCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 408:
            {
                bodyCounter.consumed = ProtocolCodec.encodeTWorldCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 406:
            {
                bodyCounter.consumed = ProtocolCodec.encodeTRaceCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 404:
            {
                bodyCounter.consumed = ProtocolCodec.encodeTTeamCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 413:
            {
                bodyCounter.consumed = ProtocolCodec.encodeTalkSetList(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 410:
            {
                bodyCounter.consumed = ProtocolCodec.encodeTSceneCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 451:
            {
                bodyCounter.consumed = ProtocolCodec.encodeEmailSendOneCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 452:
            {
                bodyCounter.consumed = ProtocolCodec.encodeEmailSendTwoCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 453:
            {
                bodyCounter.consumed = ProtocolCodec.encodeEmailSendThreeCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 454:
            {
                bodyCounter.consumed = ProtocolCodec.encodeEmailDeleteCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 455:
            {
                bodyCounter.consumed = ProtocolCodec.encodeEmailCollectionCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 456:
            {
                bodyCounter.consumed = ProtocolCodec.encodeEmailClearCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 457:
            {
                bodyCounter.consumed = ProtocolCodec.encodeEmailIsReedCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 458:
            {
                bodyCounter.consumed = ProtocolCodec.encodeEmailGetVectorCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
	    case 603:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeFindPath(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
            break;
	    case 602:
            {
                bodyCounter.consumed = ProtocolCodec.encodeGetTaskPathList(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
	    // Types 79 and 72 encode the same single string from pakName. Only the type in the header
	    // tells the two messages apart.
	    case 79:
	        {
	            String pakName = (String)params.get("pakName");
	            bodyCounter.consumed = ProtocolCodec.encodeStr(buf, pakName, bufLength, off);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 72:
	        {
	            String pakName = (String)params.get("pakName");
	            bodyCounter.consumed = ProtocolCodec.encodeStr(buf, pakName, bufLength, off);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 73:
	        {
	            String pakName = (String)params.get("pakName");
	            short sliceNo = ((Integer)params.get("sliceNo")).shortValue();
	            int written = ProtocolCodec.encodeStr(buf, pakName, bufLength, off);
	            int bodyOff = written;
	            // The short must fit after the string, so the room check uses bufLength minus the
	            // string's returned size. With pakName encoding to 10 bytes, sliceNo lands at off
	            // + 10 and off + 11, and the body is 12 bytes.
	            if(2 > bufLength - written)
	                throw new GameException("DemoServerInterface:GetPakSliceCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeShort(buf, sliceNo, off + bodyOff);
	            bodyOff += 2;
	            bodyCounter.consumed = bodyOff;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 1106:
            {
                bodyCounter.consumed = ProtocolCodec.encodeShowInstInfoCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
	    case 76:
	        {
	            int cpID = (Integer)params.get("cpID");
	            if(4 > bufLength)
	                throw new GameException("DemoServerInterface:CollectCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeInt(buf, cpID, off);
	            bodyCounter.consumed = 4;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 1006:
            {
                bodyCounter.consumed = ProtocolCodec.encodeQueryChargeUpRecordCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 1007:
            {
                bodyCounter.consumed = ProtocolCodec.encodeQueryDetailReqCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 1100:
            {
                bodyCounter.consumed = ProtocolCodec.encodeEnterSingleInstCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 1101:
            {
                bodyCounter.consumed = ProtocolCodec.encodeCreateTeamInstCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 1102:
            {
                bodyCounter.consumed = ProtocolCodec.encodeEnterTeamInstCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 1109:
            {
                bodyCounter.consumed = ProtocolCodec.encodeQueryRankCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 1110:
            {
                bodyCounter.consumed = ProtocolCodec.encodeShowAtvInfoCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
        case 1200:
            {
                bodyCounter.consumed = ProtocolCodec.encodeEnterInstCS(buf, bufLength, off, params);
                bodyLength += bodyCounter.consumed;
            }
            break;
	    case 1108:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeGetRankCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 1107:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeOpenRankCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    // emptySize receives no buffer, so this call cannot write into buf. Its return value is
	    // still added to the total, so the length field counts whatever size it reports.
	    case 1005:
	        bodyCounter.consumed = ProtocolCodec.emptySize();
	        bodyLength += bodyCounter.consumed;
	        break;
	    case 1004:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeInfo(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 102:
	        {
	            // This is the same 5-byte shape as type 203: mountID at off to off + 3, then
	            // resType at off + 4.
	            int mountID = (Integer)params.get("mountID");
	            byte resType = ((Integer)params.get("resType")).byteValue();
	            int left = bufLength;
	            if(4 > left)
	                throw new GameException("DemoServerInterface:UnloadMountEquipCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeInt(buf, mountID, off);
	            left -= 4;
	            if(left <= 0)
	                throw new GameException("DemoServerInterface:UnloadMountEquipCS Encode fail: buffer is too short");
	            buf[off + 4] = resType;
	            bodyCounter.consumed = 5;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 109:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeStrengthRecovery(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 110:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeSatietyRecovery(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 104:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeFeed(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 123:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeUnloadMountFood(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 92:
	        {
	            int resID = (Integer)params.get("resID");
	            if(4 > bufLength)
	                throw new GameException("DemoServerInterface:GetFastKeyInfoCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeInt(buf, resID, off);
	            bodyCounter.consumed = 4;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 94:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeSetDirectionKey(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 97:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeSetCurBar(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 93:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeSetFastKey(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 107:
	        {
	            int mountID = (Integer)params.get("mountID");
	            if(4 > bufLength)
	                throw new GameException("DemoServerInterface:GetMountEquipCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeInt(buf, mountID, off);
	            bodyCounter.consumed = 4;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 112:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeRide(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 116:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeReleaseMount(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 120:
	        {
	            // The body is two ints back to back, mountID at off and resID at off + 4. The
	            // second check runs against room already reduced by 4, so 8 bytes is the minimum.
	            // Types 181 and 662 use this same 8-byte shape.
	            int mountID = (Integer)params.get("mountID");
	            int resID = (Integer)params.get("resID");
	            int left = bufLength;
	            if(4 > left)
	                throw new GameException("DemoServerInterface:EquipMountFoodCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeInt(buf, mountID, off);
	            left -= 4;
	            if(4 > left)
	                throw new GameException("DemoServerInterface:EquipMountFoodCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeInt(buf, resID, off + 4);
	            bodyCounter.consumed = 8;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 101:
	        {
	            int mountID = (Integer)params.get("mountID");
	            // itemID must be a Long in params. It follows the int at off + 4 to off + 11.
	            long itemID = (Long)params.get("itemID");
	            int left = bufLength;
	            if(4 > left)
	                throw new GameException("DemoServerInterface:ChangeMountEquipCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeInt(buf, mountID, off);
	            left -= 4;
	            // Since 4 bytes were already subtracted, this check makes 12 bytes of room the
	            // minimum, matching the literal size below.
	            if(8 > left)
	                throw new GameException("DemoServerInterface:ChangeMountEquipCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeLong(buf, itemID, off + 4);
	            bodyCounter.consumed = 12;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 115:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeReportMountStrength(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 311:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeTeamUpAskForCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 315:
	        {
	            // encodeEmpty takes no arguments at all, so buf is untouched and only its returned
	            // size reaches bodyLength.
	            bodyCounter.consumed = ProtocolCodec.encodeEmpty();
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 317:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeTeamLookOverStatue(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 305:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeTeamOut(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 309:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeTeamUpDeleteMember(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 310:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeTeamUpMoveCaptainCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 301:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeTeamUpInvite(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 275:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeSignature(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 273:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeOtherPersonalInfoCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 363:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeQueryPositionCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 365:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeQuerySplayerInfoCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    // Types 183 and 185, like 6, have no body and produce an 11-byte message.
	    case 183:
	        bodyCounter.consumed = 0;
	        bodyLength += bodyCounter.consumed;
	        break;
	    case 185:
	        bodyCounter.consumed = 0;
	        bodyLength += bodyCounter.consumed;
	        break;
	    case 181:
	        {
	            // inviteeID goes first at off and copper second at off + 4.
	            int inviteeID = (Integer)params.get("inviteeID");
	            int copper = (Integer)params.get("copper");
	            int left = bufLength;
	            if(4 > left)
	                throw new GameException("DemoServerInterface:KOFInviteCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeInt(buf, inviteeID, off);
	            left -= 4;
	            if(4 > left)
	                throw new GameException("DemoServerInterface:KOFInviteCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeInt(buf, copper, off + 4);
	            bodyCounter.consumed = 8;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 271:
	        {
	            int cid = (Integer)params.get("cid");
	            if(4 > bufLength)
	                throw new GameException("DemoServerInterface:GetEquipOutsideCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeInt(buf, cid, off);
	            bodyCounter.consumed = 4;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 703:
	        {
	            int taskId = (Integer)params.get("taskId");
	            if(4 > bufLength)
	                throw new GameException("DemoServerInterface:AcceptTaskCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeInt(buf, taskId, off);
	            bodyCounter.consumed = 4;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 707:
	        {
	            int taskId = (Integer)params.get("taskId");
	            if(4 > bufLength)
	                throw new GameException("DemoServerInterface:ShowNpcTaskCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeInt(buf, taskId, off);
	            bodyCounter.consumed = 4;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 704:
	        {
	            int taskId = (Integer)params.get("taskId");
	            if(4 > bufLength)
	                throw new GameException("DemoServerInterface:FinishTaskCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeInt(buf, taskId, off);
	            bodyCounter.consumed = 4;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 705:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeDeleteTask(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 708:
	        {
	            int taskId = (Integer)params.get("taskId");
	            if(4 > bufLength)
	                throw new GameException("DemoServerInterface:ShowAcceptedTaskCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeInt(buf, taskId, off);
	            bodyCounter.consumed = 4;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 155:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeTreatPlayerCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 144:
	        {
	            int skillID = (Integer)params.get("skillID");
	            if(4 > bufLength)
	                throw new GameException("DemoServerInterface:LearnSkillCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeInt(buf, skillID, off);
	            bodyCounter.consumed = 4;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 151:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeAttackPlayer(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 152:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeAttackMonster(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 157:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeAreaAttack(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 159:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeAreaTreat(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 782:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeShowResDetailCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 781:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeShowObjDetailCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 788:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeShowEffectDetailCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 721:
	        {
	            // A single long is the whole body, so bufLength must leave at least 8 bytes after
	            // the header.
	            long itemID = (Long)params.get("itemID");
	            if(8 > bufLength)
	                throw new GameException("DemoServerInterface:ChangeEquipCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeLong(buf, itemID, off);
	            bodyCounter.consumed = 8;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 739:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeUseItemCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 741:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeDiscardItemCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 742:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeMoveItemCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 722:
	        {
	            // The body is one byte at off. The bufLength <= 0 test throws only when no room at
	            // all is left after the header.
	            byte location = ((Integer)params.get("location")).byteValue();
	            if(bufLength <= 0)
	                throw new GameException("DemoServerInterface:UnloadEquipCS Encode fail: buffer is too short");
	            buf[off + 0] = location;
	            bodyCounter.consumed = 1;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 901:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeTradeInviteCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 904:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeTradeAgreeCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 906:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeTradeAddItemCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 907:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeTradeRemoveItemCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 909:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeTradeChangeMoneyCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 911:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeTradeLockUpCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 1002:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeDoEventCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 661:
	        {
	            int npcId = (Integer)params.get("npcId");
	            if(4 > bufLength)
	                throw new GameException("DemoServerInterface:GetNpcOpListCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeInt(buf, npcId, off);
	            bodyCounter.consumed = 4;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 662:
	        {
	            // type is the first int at off, and npcID follows at off + 4.
	            int type = (Integer)params.get("type");
	            int npcID = (Integer)params.get("npcID");
	            int left = bufLength;
	            if(4 > left)
	                throw new GameException("DemoServerInterface:SelectOptionCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeInt(buf, type, off);
	            left -= 4;
	            if(4 > left)
	                throw new GameException("DemoServerInterface:SelectOptionCS Encode fail: buffer is too short");
	            ProtocolCodec.encodeInt(buf, npcID, off + 4);
	            bodyCounter.consumed = 8;
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 664:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeNPCStrengAddCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 665:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeNPCStrengEquipCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 669:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeNpcTransferCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 671:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeNPCExchangeCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 673:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeNPCUserBuyCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 674:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeNPCUserSellCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 676:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeNPCExchangeSureCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 679:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeNickname(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 803:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeShopAddFavoritesCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 802:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeShopBuyCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 804:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeShopRemoveFavoritesCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 808:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeShopReadItemInfoCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 2001:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeApplyArenaCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 2003:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeEnterArenaCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 2007:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeMosaicStoneCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 2008:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeShowMosaicCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 2009:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeDemolishStoneCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 2010:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeDrillEquipCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 2011:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeSynthStoneCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 2012:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeGetArenaApplyListCS(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    case 2013:
	        {
	            bodyCounter.consumed = ProtocolCodec.encodeCode(buf, bufLength, off, params);
	            bodyLength += bodyCounter.consumed;
	        }
	        break;
	    }
	    // The length can only be written now, because the body size is known only after the
	    // switch. It overwrites the placeholder at offset 0 and counts the header too; for type 74
	    // that is 11 + 4 = 15. If a GameException or a failed cast stops encode earlier, this
	    // write never happens and the first four bytes keep the placeholder.
	    ProtocolCodec.encodeInt(buf, off + bodyLength, 0);
        // The returned count is the same number stored at offset 0: how many bytes of buf, from
        // index 0, make up the encoded message.
        return off + bodyLength;
	}
}
