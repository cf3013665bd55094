package unnamed;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static encoders and decoders for fixed-layout messages. Each one works on the window buf[offset
 * .. offset+length), returns the number of bytes it wrote or read, and passes values through a
 * Hashtable under fixed string keys. Field order on the wire is the order of the steps in each
 * method, so reordering steps changes the format. A short window throws GameException.
 */
public class ProtocolCodec {
    
    /**
     * Delegates the whole window to ChatInfo.decode and returns the bytes it reports, so the
     * caller can advance by exactly that amount.
     */
    public static int decodeChat(byte [] source, int length, int offset,
                Hashtable vector){
        
        ChatInfo chatInfo = new ChatInfo();
        DecodeResult result = new DecodeResult();
        
        int decodeLength = 0;
        
        result.consumed = chatInfo.decode(source, length, offset);
        
        decodeLength = decodeLength + result.consumed;
        
        // Callers read the result under the key "chat"; a value already under that key is
        // replaced.
        vector.put("chat", (ChatInfo)chatInfo);
        
        return decodeLength;
    }
    
    /**
     * Layout: one count byte, then count pairs of two 2-byte shorts, so 3 pairs take 1 + 3*4 = 13
     * bytes. The list goes into the Hashtable under "vector".
     */
    public static int decodeTalkSetList(byte [] source, int length, int offset,
                Hashtable vector){
        
        Vector<ShortPair> talkSetInfos = new Vector<ShortPair>();
        
        DecodeResult result = new DecodeResult();
        
        int decodeLength = 0;
        
        // decode num    
        if (length - decodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TGetOffOnSC Decode fail: buffer is too short");
        }
        // The count is read as a signed Java byte, so a count byte of 0x80 or more becomes
        // negative and the loop below decodes no pairs. Only counts from 0 to 127 give back that
        // many elements.
        int num = source [offset + decodeLength];
        decodeLength = decodeLength + 1;
        
        // decode talkSetInfos
        talkSetInfos.removeAllElements();
        for (int i = 0; i < num; ++ i) {
            ShortPair talkSetInfo_element = new ShortPair ();
            int offset_talkSetInfo_element = offset + decodeLength;
            int length_talkSetInfo_element = length - decodeLength;
            
            // decode first
            if (length_talkSetInfo_element < 2) {
                throw new GameException(
                        "DemoServerInterface:TTalkSet Decode fail: buffer is too short");
            }
            talkSetInfo_element.first = decodeShort (source, offset_talkSetInfo_element);
            length_talkSetInfo_element = length_talkSetInfo_element - 2;
            offset_talkSetInfo_element = offset_talkSetInfo_element + 2;
            
            // decode second
            if (length_talkSetInfo_element < 2) {
                throw new GameException(
                        "DemoServerInterface:TTalkSet Decode fail: buffer is too short");
            }
            talkSetInfo_element.second = decodeShort (source, offset_talkSetInfo_element);
            length_talkSetInfo_element = length_talkSetInfo_element - 2;
            offset_talkSetInfo_element = offset_talkSetInfo_element + 2;

            // update result
            result.consumed = 2 + 2;
            // Each pair always occupies exactly 4 bytes (two 2-byte shorts). decodeLength advances
            // by that fixed size rather than by the per-element offset locals, so those locals
            // only serve the bounds checks above.
            decodeLength += result.consumed;
            talkSetInfos.addElement(talkSetInfo_element);
        }// for
        
        vector.put("vector", (Vector)talkSetInfos);
        
        return decodeLength;
    }
    
    /**
     * Mirror of decodeTalkSetList. It expects a Vector of ShortPair under "vector" and writes one
     * size byte followed by 4 bytes per pair.
     */
    public static int encodeTalkSetList(byte [] source, int length, int offset,
                Hashtable vector){
        
        Vector<ShortPair> talkSetInfos;
        // A missing "vector" key leaves this null, and the size() call below then throws
        // NullPointerException.
        talkSetInfos = (Vector<ShortPair>)vector.get("vector");      
        DecodeResult result = new DecodeResult();
        
        int encodeLength = 0;
        
        //size
        if (length - encodeLength <= 0) {
            throw new GameException(
                        "DemoServerInterface:TSetOffOnCS Encode fail: buffersize is too short");
            }
            // Only the low 8 bits of the list size are written. The decoder reads this byte
            // signed, so a list round-trips only up to 127 entries; 200 entries would be written
            // as 0xC8 and read back as -56.
            source [offset + encodeLength + 0] = (byte)(talkSetInfos.size());
            encodeLength = encodeLength + 1;
        
       
        // Space is checked pair by pair, so a window that is too short throws partway through,
        // after the earlier pairs have already been written into buf.
        for (int i = 0; i < talkSetInfos.size (); ++i) {
            ShortPair talkSetInfo_element = (ShortPair) (talkSetInfos
                    .elementAt(i));
            int offset_talkSetInfo_element = offset
                    + encodeLength;
            int length_talkSetInfo_element = length - encodeLength; 
       
        //encode talkSetInfo.first
        if (length_talkSetInfo_element < 2) {
            throw new GameException (
                    "DemoServerInterface:TTalkSet Encode fail: buffer is too short");
        }
        encodeShort (source, talkSetInfo_element.first, offset_talkSetInfo_element);
        length_talkSetInfo_element = length_talkSetInfo_element - 2;
        offset_talkSetInfo_element = offset_talkSetInfo_element + 2;
        
        //encode talkSetInfo.second
        if (length_talkSetInfo_element < 2) {
            throw new GameException (
                    "DemoServerInterface:TTalkSet Encode fail: buffer is too short");
        }
        encodeShort (source, talkSetInfo_element.second, offset_talkSetInfo_element);
        length_talkSetInfo_element = length_talkSetInfo_element - 2;
        offset_talkSetInfo_element = offset_talkSetInfo_element + 2;
        
        // The fixed 4-byte step per pair must match the decoder's step, or every later pair would
        // be read from the wrong position.
        result.consumed = 2 + 2;
        encodeLength = encodeLength + result.consumed;
        }
        return encodeLength;        
    }
    
    /**
     * Writes only the 4-byte type read from key "type", so the method always returns 4 on success.
     */
    public static int encodeEmailGetVectorCS(
            byte[] buf, int length, int offset, Hashtable v) {

        // CAST to value
        int type = ((Integer) v.get("type")).intValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // type
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailGetVectorCS Encode fail: buffer is too short");
        }
        encodeInt(buf, type, offset + encodeLength);
        encodeLength += 4;

        return encodeLength;
    }
    
    /**
     * Layout: 4-byte type, 1-byte count, then count EmailInfo records. The results go under "type"
     * and "vector".
     */
    public static int decodeEmailGetVectorSC(
            byte buf[], int length, int offset, Hashtable v) {

        Vector<EmailInfo> emailInfos = new Vector<EmailInfo>();

        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // type
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailGetVectorSC Decode fail: buffer is too short");
        }
        int type = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // size
        if (length - decodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:EmailGetVectorSC Decode fail: buffer is too short");
        }
        // The count byte is sign-extended, so the loop below runs only for counts from 0 to 127.
        // The 4-byte type field has already been consumed at this point, so the count sits at
        // offset + 4.
        int size = buf[offset + decodeLength];
        decodeLength += 1;

        emailInfos.removeAllElements();
        // decode email infos
        for (int i = 0; i < size; i++) {
            EmailInfo
                    email_element = new EmailInfo();
            // EmailInfo.decode gets only the bytes left after what has been read so far and
            // returns how many it used. That return value is the only thing that moves
            // decodeLength forward, so each entry starts exactly where the previous one ended.
            result.consumed = email_element.decode(buf,
                    length - decodeLength, offset + decodeLength);
            emailInfos.addElement(email_element);
            decodeLength += result.consumed;
        }

        v.put("type", new Integer(type));
        // Both keys are written together after the whole message has decoded, so a decode that
        // throws never fills in "type" or "vector".
        v.put("vector", emailInfos);

        return decodeLength;
    }
    
    /**
     * Layout: 4-byte sendToCid, then nickName, title and content, each written by encodeStr. Each
     * encodeStr call returns its own byte count, and that count places the next field.
     */
    public static int encodeEmailSendOneCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        int sendToCid = ((Integer) v.get("sendToCid")).intValue();
        String nickName = (String) v.get("nickName");
        String title = (String) v.get("title");
        String content = (String) v.get("content");

        //Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode sendToCid
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailSendOneCS Encode fail: buffer is too short");
        }
        encodeInt(buf, sendToCid, offset + encodeLength);
        encodeLength += 4;

        // Encode nickName
        result.consumed = encodeStr(buf, nickName, length-encodeLength, offset
                + encodeLength);
        encodeLength += result.consumed;

        // Encode title
        result.consumed = encodeStr(buf, title, length - encodeLength, offset
                + encodeLength);
        encodeLength += result.consumed;

        // Encode content
        result.consumed = encodeStr(buf, content, length - encodeLength, offset
                + encodeLength);
        encodeLength += result.consumed;

        return encodeLength;
    }
    
    /**
     * Reads one string and stores it under "msg"; the return value is the size encodeStr-style
     * data took as reported by decodeStr.
     */
    public static int decodeStringMessage (byte [] source, int length, int offset,
                Hashtable vector){
        
        DecodeResult result = new DecodeResult();
        
        int decodeLength = 0;
        
        // decode string
        result = (DecodeResult)decodeStr (source, length - decodeLength, offset + decodeLength);
        String emailMessage = (String) (result.value);
        decodeLength = decodeLength + result.consumed;

        vector.put("msg", emailMessage);

        return decodeLength;
    }
    
    /**
     * Same layout as encodeEmailSendOneCS, but the id is read from key "sendCid".
     */
    public static int encodeEmailSendTwoCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        int sendCid = ((Integer) v.get("sendCid")).intValue();
        String nickName = (String) v.get("nickName");
        String title = (String) v.get("title");
        String content = (String) v.get("content");

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode sendCid
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailSendTwoCS Encode fail: buffer is too short");
        }
        encodeInt(buf, sendCid, offset + encodeLength);
        encodeLength += 4;

        // Encode nickName
        result.consumed = encodeStr(buf, nickName, length - encodeLength, offset + encodeLength);
        encodeLength += result.consumed;

        // Encode title
        result.consumed = encodeStr(buf, title, length - encodeLength, offset + encodeLength);
        encodeLength += result.consumed;

        // Encode content
        result.consumed = encodeStr(buf, content, length - encodeLength, offset + encodeLength);
        encodeLength += result.consumed;

        return encodeLength;
    }
    
    /**
     * Same layout and keys as encodeEmailSendTwoCS.
     */
    public static int encodeEmailSendThreeCS(byte[] buf, int length,
            int offset, Hashtable v) {
        // Cast to values
        int sendCid = ((Integer) v.get("sendCid")).intValue();
        String nickName = (String) v.get("nickName");
        String title = (String) v.get("title");
        String content = (String) v.get("content");

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode sendCid
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailSendThreeCS Encode fail: buffer is too short");
        }
        encodeInt(buf, sendCid, offset + encodeLength);
        encodeLength += 4;

        // Encode nickName
        result.consumed = encodeStr(buf, nickName, length - encodeLength, offset + encodeLength);
        encodeLength += result.consumed;

        // Encode title
        result.consumed = encodeStr(buf, title, length - encodeLength, offset + encodeLength);
        encodeLength += result.consumed;

        // Encode content
        result.consumed = encodeStr(buf, content, length - encodeLength, offset + encodeLength);
        encodeLength += result.consumed;

        return encodeLength;
    }
    
    /**
     * Writes emailId then sendType, each as 4 bytes, for 8 bytes in total. Each write checks its
     * own space first.
     */
    public static int encodeEmailDeleteCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        int emailId = ((Integer) v.get("emailId")).intValue();
        int sendType = ((Integer) v.get("sendType")).intValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode emailId
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailDeleteCS Encode fail: buffer is too short");
        }
        encodeInt(buf, emailId, offset + encodeLength);
        encodeLength += 4;

        // Encode sendType
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailDeleteCS Encode fail: buffer is too short");
        }
        encodeInt(buf, sendType, offset + encodeLength);
        encodeLength += 4;

        return encodeLength;
    }
    
    /**
     * Layout: 4-byte emailId, 4-byte sendType, then a message string stored under "msg".
     */
    public static int decodeEmailDeleteSC(byte[] buf, int length, int offset,
            Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // emailId
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailDeleteSC Decode fail: buffer is too short");
        }
        int emailId = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // sendType
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailDeleteSC Decode fail: buffer is too short");
        }
        int sendType = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // msg
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String message = (String) (result.value);
        decodeLength += result.consumed;

        v.put("emailId", new Integer(emailId));
        v.put("sendType", new Integer(sendType));
        v.put("msg", (String) message);

        return decodeLength;
    }
    
    /**
     * Same 8-byte layout as encodeEmailDeleteCS.
     */
    public static int encodeEmailIsReedCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        int emailId = ((Integer) v.get("emailId")).intValue();
        int sendType = ((Integer) v.get("sendType")).intValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode emailId
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailIsReedCS Encode fail: buffer is too short");
        }
        encodeInt(buf, emailId, offset + encodeLength);
        encodeLength += 4;

        // Encode sendType
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailIsReedCS Encode fail: buffer is too short");
        }
        encodeInt(buf, sendType, offset + encodeLength);
        encodeLength += 4;

        return encodeLength;
    }
    
    /**
     * Layout: emailId, four strings (nickName, title, content, sendTime), then outTime and
     * sendType as 4-byte ints. The two ints follow variable-length strings, so their offsets are
     * known only after the strings are decoded.
     */
    public static int decodeEmailIsReedSC(byte[] buf, int length, int offset,
            Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // emailId
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailIsReedSC Decode fail: buffer is too short");
        }
        int emailId = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // nickName
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String nickName = (String) (result.value);
        decodeLength += result.consumed;

        // title
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String title = (String) (result.value);
        decodeLength += result.consumed;

        // content
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String content = (String) (result.value);
        decodeLength += result.consumed;

        // sendTime
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String sendTime = (String) (result.value);
        decodeLength += result.consumed;

        // outTime
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailIsReedSC Decode fail: buffer is too short");
        }
        int outTime = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // sendType
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailIsReedSC Decode fail: buffer is too short");
        }
        int sendType = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        v.put("emailId", new Integer(emailId));
        v.put("nickName", (String) nickName);
        v.put("title", (String) title);
        v.put("content", (String) content);
        v.put("sendTime", (String) sendTime);
        v.put("outTime", new Integer(outTime));
        v.put("sendType", new Integer(sendType));

        return decodeLength;
    }
    
    /**
     * Same 8-byte layout as encodeEmailDeleteCS.
     */
    public static int encodeEmailCollectionCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        int emailId = ((Integer) v.get("emailId")).intValue();
        int sendType = ((Integer) v.get("sendType")).intValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode emailId
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailCollectionCS Encode fail: buffer is too short");
        }
        encodeInt(buf, emailId, offset + encodeLength);
        encodeLength += 4;

        // Encode sendType
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailCollectionCS Encode fail: buffer is too short");
        }
        encodeInt(buf, sendType, offset + encodeLength);
        encodeLength += 4;

        return encodeLength;
    }
    
    /**
     * The tip string comes first here, so the positions of emailId and sendType depend on its
     * length. The tip is stored under "msg".
     */
    public static int decodeEmailCollectionSC(byte[] buf, int length, int offset,
            Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // tip
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String tip = (String) (result.value);
        decodeLength += result.consumed;

        // emailId
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailCollectionSC Decode fail: buffer is too short");
        }
        int emailId = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // sendType
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailCollectionSC Decode fail: buffer is too short");
        }
        int sendType = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        v.put("msg", (String) tip);
        v.put("emailId", new Integer(emailId));
        v.put("sendType", new Integer(sendType));

        return decodeLength;
    }
    
    /**
     * Writes sendType then deleteType, 4 bytes each.
     */
    public static int encodeEmailClearCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        int sendType = ((Integer) v.get("sendType")).intValue();
        int deleteType = ((Integer) v.get("deleteType")).intValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode sendType
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailClearCS Encode fail: buffer is too short");
        }
        encodeInt(buf, sendType, offset + encodeLength);
        encodeLength += 4;

        // Encode deleteType
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailClearCS Encode fail: buffer is too short");
        }
        encodeInt(buf, deleteType, offset + encodeLength);
        encodeLength += 4;

        return encodeLength;
    }
    
    /**
     * Layout: 4-byte type, tip string, 1-byte count, then count EmailInfo records. The results go
     * under "type", "msg" and "vector".
     */
    public static int decodeEmailClearSC(byte[] buf, int length, int offset,
            Hashtable v) {

        Vector<EmailInfo> emailInfos = new Vector<EmailInfo>();

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // type
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:EmailClearSC Decode fail: buffer is too short");
        }
        int type = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // tip
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String tip = (String) (result.value);
        decodeLength += result.consumed;

        // Decode email infos
        if (length - decodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:EmailClearSC Decode fail: buffer is too short");
        }
        // The count is read signed, so only 0 to 127 entries are decoded. The position of this
        // byte depends on how many bytes the tip string took, so the tip must be decoded first.
        int emailInfos_size = buf[offset + decodeLength];
        decodeLength += 1;

        emailInfos.removeAllElements();
        for (int i = 0; i < emailInfos_size; i++) {
            EmailInfo info_element = new EmailInfo();
            result.consumed = info_element.decode(buf, length - decodeLength,
                    offset + decodeLength);
            decodeLength += result.consumed;

            emailInfos.addElement(info_element);
        }

        v.put("type", new Integer(type));
        v.put("msg", (String) tip);
        v.put("vector", emailInfos);

        return decodeLength;
    }
    
    /**
     * Writes the 4-byte id read from key "inviteeID".
     */
    public static int encodeTradeInviteCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        int inviteeID = ((Integer) v.get("inviteeID")).intValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // inviteeID
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:TradeInviteCS Encode fail: buffer is too short");
        }
        encodeInt(buf, inviteeID, offset + encodeLength);
        encodeLength += 4;

        return encodeLength;
    }
    
    /**
     * Layout: 4-byte inviterID, then a message string stored under "msg".
     */
    public static int decodeTradeInviteNotifySC(byte[] buf, int length, int offset,
            Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // inviterID
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:TradeInviteNotifySC Decode fail: buffer is too short");
        }
        int inviterID = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // msg
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String msg = (String) (result.value);
        decodeLength += result.consumed;

        v.put("inviterID", new Integer(inviterID));
        v.put("msg", (String) msg);

        return decodeLength;
    }
    
    public static int decodeStringMessageSC(byte[] buf, int length, int offset,
            Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // msg
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String msg = (String) (result.value);
        decodeLength += result.consumed;

        v.put("msg", (String) msg);

        return decodeLength;
    }
    
    public static int encodeTradeAgreeCS(byte[] buf, int length, int offset,
            Hashtable v) {

        // Cast to values
        int inviterID = ((Integer) v.get("inviterID")).intValue();
        // Only the low 8 bits of the Integer reach the wire.
        byte isAgreest = ((Integer) v.get("isAgreest")).byteValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode inviterID
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:TradeAgreeCS Encode fail: buffer is too short");
        }
        encodeInt(buf, inviterID, offset + encodeLength);
        encodeLength += 4;

        // Encode isAgreest
        if (length - encodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TradeAgreeCS Encode fail: buffer is too short");
        }
        buf[offset + encodeLength] = (byte) isAgreest;
        encodeLength += 1;

        return encodeLength;
    }
    
    /**
     * Layout: name string, then gold, silver and copper as 4-byte ints.
     */
    public static int decodeTradeOpenNotifySC(byte[] buf, int length, int offset,
            Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // name
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String name = (String) (result.value);
        decodeLength += result.consumed;

        // gold
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:TradeOpenNotifySC Decode fail: buffer is too short");
        }
        int gold = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // silver
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:TradeOpenNotifySC Decode fail: buffer is too short");
        }
        int silver = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // copper
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:TradeOpenNotifySC Decode fail: buffer is too short");
        }
        int copper = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // The name is stored under "nameOfTarget", not "name".
        v.put("nameOfTarget", (String) name);
        v.put("gold", new Integer(gold));
        v.put("silver", new Integer(silver));
        v.put("copper", new Integer(copper));

        return decodeLength;
    }
    
    /**
     * Layout: 8-byte itemID, then 1 count byte, for 9 bytes in total.
     */
    public static int encodeTradeAddItemCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        long itemID = ((Long) v.get("itemID")).longValue();
        // byteValue keeps only the low 8 bits of the Integer, so a count of 300 is sent as 44. A
        // missing key throws NullPointerException, and a non-Integer value throws
        // ClassCastException.
        byte count = ((Integer) v.get("count")).byteValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode itemID
        if (length - encodeLength < 8) {
            throw new GameException(
                    "DemoServerInterface:TradeAddItemCS Encode fail: buffer is too short");
        }
        encodeLong(buf, itemID, offset + encodeLength);
        encodeLength += 8;

        // Encode count
        if (length - encodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TradeAddItemCS Encode fail: buffer is too short");
        }
        buf[offset + encodeLength] = (byte) count;
        encodeLength += 1;

        return encodeLength;
    }
    
    /**
     * Layout: 1 flag byte, 1 count byte, then count ServerItem records.
     */
    public static int decodeTradeAddItemSC(byte[] buf, int length, int offset,
            Hashtable v) {

        Vector<ServerItem> updateList = new Vector<ServerItem>();

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // flag
        if (length - decodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TradeAddItemSC Decode fail: buffer is too short");
        }
        int location = buf[offset + decodeLength];
        decodeLength += 1;

        // count
        if (length - decodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TradeAddItemSC Decode fail: buffer is too short");
        }
        // The item count is a signed byte, so the loop runs only for values from 0 to 127.
        int count = buf[offset + decodeLength];
        decodeLength += 1;

        // updateLists
        updateList.removeAllElements();
        for (int i = 0; i < count; i++) {
            ServerItem updateList_element = new ServerItem();
            // Each ServerItem decodes from the remaining window and reports its own size; the
            // entries are variable-length and are read back to back.
            result.consumed = updateList_element.decode(buf, length - decodeLength, offset
                    + decodeLength);
            decodeLength += result.consumed;

            updateList.addElement(updateList_element);
        }

        // The first byte is read into location but stored under the key "flag".
        v.put("flag", new Integer(location));
        v.put("updateList", (Vector) updateList);

        return decodeLength;
    }
    
    /**
     * Writes one byte taken from key "location".
     */
    public static int encodeTradeRemoveItemCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        byte type = ((Integer) v.get("location")).byteValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode location
        if (length - encodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TradeRemoveItemCS Encode fail: buffer is too short");
        }
        buf[offset + encodeLength] = (byte) type;
        encodeLength += 1;

        return encodeLength;
    }
    
    /**
     * Reads two signed bytes stored under "flag" and "location"; values of 0x80 or more come out
     * negative.
     */
    public static int decodeTradeRemoveItemSC(byte[] buf, int length, int offset,
            Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // flag
        if (length - decodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TradeRemoveItemSC Decode fail: buffer is too short");
        }
        int flag = buf[offset + decodeLength];
        decodeLength += 1;

        // location
        if (length - decodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TradeRemoveItemSC Decode fail: buffer is too short");
        }
        int location = buf[offset + decodeLength];
        decodeLength += 1;

        v.put("flag", new Integer(flag));
        v.put("location", new Integer(location));

        return decodeLength;
    }
    
    /**
     * Same shape as decodeStringMessageSC: one string stored under "msg".
     */
    public static int decodeStringMessageOnly(byte[] buf, int length, int offset,
            Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // msg
        result = decodeStr(buf, length - decodeLength, offset + decodeLength);
        String msg = (String) (result.value);
        decodeLength += result.consumed;

        v.put("msg", (String) msg);

        return decodeLength;
    }
    
    /**
     * The amount is read from key "copper" and sent as 4 bytes.
     */
    public static int encodeTradeChangeMoneyCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        int changeMoney = ((Integer) v.get("copper")).intValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // changeMoney
        if (length - encodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:TradeChangeMoneyCS Encode fail: buffer is too short");
        }
        encodeInt(buf, changeMoney, offset + encodeLength);
        encodeLength += 4;

        return encodeLength;
    }
    
    /**
     * Reads two 4-byte ints and stores them under "copper" and "curCopper".
     */
    public static int decodeTradeChangeMoneySC(byte[] buf, int length, int offset,
            Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // copper
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:TradeChangeMoneySC Decode fail: buffer is too short");
        }
        int copper = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        // curCopper
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:TradeChangeMoneySC Decode fail: buffer is too short");
        }
        int curCopper = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        v.put("copper", new Integer(copper));
        v.put("curCopper", new Integer(curCopper));

        return decodeLength;
    }
    
    /**
     * Reads a single 4-byte int into "copper".
     */
    public static int decodeTradeChangeMoneyNotifySC(byte[] buf, int length,
            int offset, Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // copper
        if (length - decodeLength < 4) {
            throw new GameException(
                    "DemoServerInterface:TradeChangeMoneyNotifySC Decode fail: buffer is too short");
        }
        int copper = decodeInt(buf, offset + decodeLength);
        decodeLength += 4;

        v.put("copper", new Integer(copper));

        return decodeLength;
    }
    
    /**
     * Sends the low 8 bits of the Integer under "lockUp" as one byte.
     */
    public static int encodeTradeLockUpCS(byte[] buf, int length, int offset,
            Hashtable v) {
        // Cast to values
        byte lockUp = ((Integer) v.get("lockUp")).byteValue();

        // Define variable
        DecodeResult result = new DecodeResult();
        int encodeLength = 0;

        // Encode lockUp
        if (length - encodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TradeLockUpCS Encode fail: buffer is too short");
        }
        buf[offset + encodeLength] = (byte) lockUp;
        encodeLength += 1;

        return encodeLength;
    }
    
    /**
     * Reads two signed bytes stored under "flag" and "lockUp".
     */
    public static int decodeTradeLockUpSC(byte[] buf, int length, int offset,
            Hashtable v) {

        // Define variable
        DecodeResult result = new DecodeResult();
        int decodeLength = 0;

        // flag
        if (length - decodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TradeLockUpSC Decode fail: buffer is too short");
        }
        int flag = buf[offset + decodeLength];
        decodeLength += 1;

        // lockUp
        if (length - decodeLength <= 0) {
            throw new GameException(
                    "DemoServerInterface:TradeLockUpSC Decode fail: buffer is too short");
        }
        int lockUp = buf[offset + decodeLength];
        decodeLength += 1;

        v.put("flag", new Integer(flag));
        v.put("lockUp", new Integer(lockUp));

        return decodeLength;
    }
}
