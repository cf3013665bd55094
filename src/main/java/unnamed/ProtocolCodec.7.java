package unnamed;
import java.util.Hashtable;
import java.util.Vector;

// Encoders and decoders for the server message bodies.

public class ProtocolCodec {

    /**
     * Decodes the reset-ability reply into oRsParam_. The layout is six 2-byte stats, six 4-byte
     * values, three 2-byte values, five 4-byte values, then the coefficient and msg strings. The
     * fixed part is 6*2 + 6*4 + 3*2 + 5*4 = 62 bytes. Returns the bytes consumed from iOff_.
     */
    public static int decodeResetAbilityResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        // iEatedLen counts bytes read from iOff_, and iLen_ holds the bytes still available.
        // Through the fixed fields, their sum stays equal to the length passed in.
        int iEatedLen = 0;

        // Each field is checked against the remaining length before it is read, so a short body
        // throws DecodeException instead of reading beyond the declared length.
        if (2 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iSTR = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        if (2 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iAGI = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        if (2 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iVIT = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        if (2 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iWPR = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        if (2 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iINT = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        if (2 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iAbilityPoints = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        // The field width changes from 2 to 4 bytes here. The check size and both the advance and
        // the reduction must match the width read.
        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iMinATK = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iMaxATK = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iMinMATK = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iMaxMATK = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iDEF = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iMDEF = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (2 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iCRI = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        if (2 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iAAR = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        if (2 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iSAR = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iHIT = (int)decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iHP = (int)decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iMaxHP = (int)decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iMP = (int)decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetAbilitySC Decode fail: buffer is too short");
        }
        int iMaxMP = (int)decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        oRsResult = decodeStr(oData_, iLen_, iOff_ + iEatedLen);
        iEatedLen += oRsResult.consumed;
        String szCoefficient = oRsResult.value;

        // iLen_ was not reduced after the first string, so the length left for the second string
        // is worked out here by subtracting what the first one consumed.
        oRsResult = decodeStr(oData_, iLen_ - oRsResult.consumed, iOff_ + iEatedLen);
        iEatedLen += oRsResult.consumed;
        String szMsg = oRsResult.value;

        // Results are stored only after every field has decoded, so an exception above leaves
        // oRsParam_ untouched by this call.
        oRsParam_.put("STR", new Integer(iSTR));
        oRsParam_.put("AGI", new Integer(iAGI));
        oRsParam_.put("VIT", new Integer(iVIT));
        oRsParam_.put("WPR", new Integer(iWPR));
        oRsParam_.put("INT", new Integer(iINT));
        oRsParam_.put("abilityPoints", new Integer(iAbilityPoints));
        oRsParam_.put("minATK", new Integer(iMinATK));
        oRsParam_.put("maxATK", new Integer(iMaxATK));
        oRsParam_.put("minMATK", new Integer(iMinMATK));
        oRsParam_.put("maxMATK", new Integer(iMaxMATK));
        oRsParam_.put("DEF", new Integer(iDEF));
        oRsParam_.put("MDEF", new Integer(iMDEF));
        oRsParam_.put("CRI", new Integer(iCRI));
        oRsParam_.put("AAR", new Integer(iAAR));
        oRsParam_.put("SAR", new Integer(iSAR));
        oRsParam_.put("HIT", new Integer(iHIT));
        oRsParam_.put("hp", new Integer(iHP));
        oRsParam_.put("maxHp", new Integer(iMaxHP));
        oRsParam_.put("mp", new Integer(iMP));
        oRsParam_.put("maxMp", new Integer(iMaxMP));
        // coefficient stays a String while the stats are Integer, so readers of the map must cast
        // per key.
        oRsParam_.put("coefficient", szCoefficient);
        oRsParam_.put("msg", szMsg);

        return iEatedLen;
    }

    /**
     * The layout is a 1-byte skill point value, a 1-byte tree count, that many SkillTree records,
     * then msg. "trees" is stored as a Vector of SkillTree.
     */
    public static int decodeResetSkillsResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        Vector oTrees = new Vector();
        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        if (1 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetSkillsSC Decode fail: buffer is too short");
        }
        // Java bytes are signed, so a raw value above 0x7F arrives here as negative. For example,
        // 0xC8 becomes -56 rather than 200.
        int iSkillPoints = (int)oData_[iOff_ + iEatedLen];
        iEatedLen += 1;
        iLen_ = iLen_ - 1;

        if (1 > iLen_) {
            throw new DecodeException("DemoServerInterface:ResetSkillsSC Decode fail: buffer is too short");
        }
        // This is the same signed read. A count byte of 0x80 or more is negative, so the loop
        // below runs zero times; counts up to 127 decode as written.
        int numberTree = (int)oData_[iOff_ + iEatedLen];
        iEatedLen += 1;
        iLen_ = iLen_ - 1;

        oTrees.removeAllElements();
        // Trees sit back to back. Each one decodes from the current offset with the remaining
        // length, and the offset must advance by what it consumed before the next one.
        for (int i = 0; i < numberTree; i++) {
            SkillTree oTree = new SkillTree();
            oRsResult.consumed = oTree.decode(oData_, iLen_, iOff_ + iEatedLen);
            oTrees.addElement(oTree);
            iEatedLen += oRsResult.consumed;
            iLen_ = iLen_ - oRsResult.consumed;
        }

        oRsResult = decodeStr(oData_, iLen_, iOff_ + iEatedLen);
        iEatedLen += oRsResult.consumed;
        String szMsg = oRsResult.value;

        oRsParam_.put("skillPoints", new Integer(iSkillPoints));
        oRsParam_.put("trees", oTrees);
        oRsParam_.put("msg", szMsg);

        return iEatedLen;
    }

    /**
     * The body is one string, stored as "info". Returns its encoded length.
     */
    public static int decodeInfoResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        String szInfo = oRsResult.value;

        oRsParam_.put("info", szInfo);

        return iEatedLen;
    }

    /**
     * Writes the "userPass" string and returns the byte count encodeStr reports.
     */
    public static int encodeUserPass(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        String szUserPass = (String)oSrcParam_.get("userPass");

        DecodeResult oRsResult = new DecodeResult();

        int ret = encodeStr(oData_, szUserPass, iLen_, iOff_);
        oRsResult.consumed = ret;

        iEatedLen += oRsResult.consumed;

        return iEatedLen;
    }

    /**
     * The body is one string, stored as "errorMsg".
     */
    public static int decodeErrorResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        String szErrorMsg = oRsResult.value;

        oRsParam_.put("errorMsg", szErrorMsg);

        return iEatedLen;
    }

    /**
     * Writes the "nickname" string and returns the byte count encodeStr reports.
     */
    public static int encodeNickname(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        String szNickname = (String)oSrcParam_.get("nickname");

        DecodeResult oRsResult = new DecodeResult();

        int ret = encodeStr(oData_, szNickname, iLen_, iOff_);
        oRsResult.consumed = ret;

        iEatedLen += oRsResult.consumed;

        return iEatedLen;
    }

    /**
     * The body is two strings back to back: nickname, then errorMsg.
     */
    public static int decodeNicknameResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        String szNickname = oRsResult.value;

        // iLen_ still holds the full length, so the second string is given that length minus what
        // the nickname consumed.
        oRsResult = decodeStr(oData_, iLen_ - oRsResult.consumed, iOff_ + iEatedLen);
        iEatedLen += oRsResult.consumed;
        String szErrorMsg = oRsResult.value;

        oRsParam_.put("nickname", szNickname);
        oRsParam_.put("errorMsg", szErrorMsg);

        return iEatedLen;
    }

    /**
     * The layout is a 4-byte cid then the nickname string, stored as "cid" and "nickname".
     */
    public static int decodeChangeNicknameNotify(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:ChangeNicknameNotifySC Decode fail: buffer is too short");
        }
        int iCharacterCID = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        oRsResult = decodeStr(oData_, iLen_, iOff_ + iEatedLen);
        iEatedLen += oRsResult.consumed;
        String szNickname = oRsResult.value;

        oRsParam_.put("cid", new Integer(iCharacterCID));
        oRsParam_.put("nickname", szNickname);

        return iEatedLen;
    }

    /**
     * Writes securityPassword and then phoneNumber back to back. This order is the wire order, and
     * the return value is the sum of both lengths.
     */
    public static int encodeSecurityPasswordAndPhone(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        String szSecurityPassword = (String)oSrcParam_.get("securityPassword");
        String szPhoneNumber = (String)oSrcParam_.get("phoneNumber");

        DecodeResult oRsResult = new DecodeResult();

        int ret = encodeStr(oData_, szSecurityPassword, iLen_, iOff_);
        oRsResult.consumed = ret;

        iEatedLen += oRsResult.consumed;

        // The phone number is written right after the password, into the capacity the password
        // left.
        ret = encodeStr(oData_, szPhoneNumber, iLen_ - oRsResult.consumed, iOff_ + iEatedLen);
        oRsResult.consumed = ret;

        iEatedLen += oRsResult.consumed;

        return iEatedLen;
    }

    /**
     * The body is one string, stored as "errorMsg".
     */
    public static int decodeErrorReply(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        String szErrorMsg = oRsResult.value;

        oRsParam_.put("errorMsg", szErrorMsg);

        return iEatedLen;
    }

    /**
     * The request body is the 4-byte task id alone, so this always returns 4 on success.
     */
    public static int encodeGetTaskPathList(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        // Auto-unboxing means a missing "taskId" entry throws NullPointerException, and a value
        // that is not an Integer throws ClassCastException.
        int iTaskId = (Integer)oSrcParam_.get("taskId");

        DecodeResult oRsResult = new DecodeResult();

        // Capacity is checked before the 4-byte id is written; a failure here is reported as
        // DecodeException.
        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:GetTaskPathListCS Encode fail: buffer is too short");
        }
        encodeInt(oData_, iTaskId, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        return iEatedLen;
    }

    /**
     * The layout is a 4-byte task id, a 1-byte path count, then that many ServerTaskPath records.
     * "pathList" is stored as a Vector of ServerTaskPath.
     */
    public static int decodeGetTaskPathListResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        Vector oPathList = new Vector();
        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:GetTaskPathListSC Decode fail: buffer is too short");
        }
        int iTaskId = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        if (1 > iLen_) {
            throw new DecodeException("DemoServerInterface:GetTaskPathListSC Decode fail: buffer is too short");
        }
        // The path count is a signed byte. Values 0x80 and above give a negative count, and no
        // paths are added.
        int numberPath = (int)oData_[iOff_ + iEatedLen];
        iEatedLen += 1;
        iLen_ = iLen_ - 1;

        oPathList.removeAllElements();
        // Each ServerTaskPath is given the remaining length, and the offset advances by what it
        // reports consumed.
        for (int i = 0; i < numberPath; i++) {
            ServerTaskPath oPath = new ServerTaskPath();
            oRsResult.consumed = oPath.decode(oData_, iLen_, iOff_ + iEatedLen);
            oPathList.addElement(oPath);
            iEatedLen += oRsResult.consumed;
            iLen_ = iLen_ - oRsResult.consumed;
        }

        oRsParam_.put("taskId", new Integer(iTaskId));
        oRsParam_.put("pathList", oPathList);

        return iEatedLen;
    }

    /**
     * The request body is the 4-byte task id alone.
     */
    public static int encodeDeleteTask(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        int iTaskId = (Integer)oSrcParam_.get("taskId");

        DecodeResult oRsResult = new DecodeResult();

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:DeleteTaskCS Encode fail: buffer is too short");
        }
        encodeInt(oData_, iTaskId, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        return iEatedLen;
    }

    /**
     * The reply body is only the 4-byte task id, with no message string.
     */
    public static int decodeDeleteTaskResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:DeleteTaskSC Decode fail: buffer is too short");
        }
        int iTaskId = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        oRsParam_.put("taskId", new Integer(iTaskId));

        return iEatedLen;
    }

    /**
     * Writes userName and then securityPassword back to back. The return value is the sum of both
     * lengths.
     */
    public static int encodeUserNameAndSecurityPassword(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        String szUserName = (String)oSrcParam_.get("userName");
        String szSecurityPassword = (String)oSrcParam_.get("securityPassword");

        DecodeResult oRsResult = new DecodeResult();

        int ret = encodeStr(oData_, szUserName, iLen_, iOff_);
        oRsResult.consumed = ret;

        iEatedLen += oRsResult.consumed;

        // The password is written right after the user name, into the capacity the name left.
        ret = encodeStr(oData_, szSecurityPassword, iLen_ - oRsResult.consumed, iOff_ + iEatedLen);
        oRsResult.consumed = ret;

        iEatedLen += oRsResult.consumed;

        return iEatedLen;
    }

    /**
     * The body is one string, stored as "msg".
     */
    public static int decodeMsgResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        String szMsg = oRsResult.value;

        oRsParam_.put("msg", szMsg);

        return iEatedLen;
    }

    /**
     * The request body is the 4-byte character id taken from "cid".
     */
    public static int encodeRemoveCharacter(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        int iCharacterCID = (Integer)oSrcParam_.get("cid");

        DecodeResult oRsResult = new DecodeResult();

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:RemoveCharacterCS Encode fail: buffer is too short");
        }
        encodeInt(oData_, iCharacterCID, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        return iEatedLen;
    }

    /**
     * The layout is a 4-byte cid then the msg string, stored as "cid" and "msg".
     */
    public static int decodeRemoveCharacterNotify(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:RemoveCharacterSC Decode fail: buffer is too short");
        }
        int iCharacterCID = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        oRsResult = decodeStr(oData_, iLen_, iOff_ + iEatedLen);
        iEatedLen += oRsResult.consumed;
        String szMsg = oRsResult.value;

        oRsParam_.put("cid", new Integer(iCharacterCID));
        oRsParam_.put("msg", szMsg);

        return iEatedLen;
    }

    /**
     * The request body is the 4-byte id taken from "memberCid".
     */
    public static int encodeTeamUpInvite(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        int iMemberCID = (Integer)oSrcParam_.get("memberCid");

        DecodeResult oRsResult = new DecodeResult();

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:TeamUPInviteCS Encode fail: buffer is too short");
        }
        encodeInt(oData_, iMemberCID, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        return iEatedLen;
    }

    /**
     * The layout is a 4-byte inviter cid, the nickname string, a 2-byte sex, a 2-byte level and a
     * 4-byte race, which is 12 fixed bytes besides the string.
     */
    public static int decodeTeamUpInviteNotify(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:TeamUPInviteNotifySC Decode fail: buffer is too short");
        }
        int iInviteCID = decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        oRsResult = decodeStr(oData_, iLen_, iOff_ + iEatedLen);
        iEatedLen += oRsResult.consumed;
        // The remaining length is reduced past the string here because the fixed-width fields that
        // follow are bounds-checked against iLen_.
        iLen_ = iLen_ - oRsResult.consumed;
        String szNickname = oRsResult.value;

        if (2 > iLen_) {
            throw new DecodeException("DemoServerInterface:TeamUPInviteNotifySC Decode fail: buffer is too short");
        }
        int iSex = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        if (2 > iLen_) {
            throw new DecodeException("DemoServerInterface:TeamUPInviteNotifySC Decode fail: buffer is too short");
        }
        int iLevel = (int)decodeShort(oData_, iOff_ + iEatedLen);
        iEatedLen += 2;
        iLen_ = iLen_ - 2;

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:TeamUPInviteNotifySC Decode fail: buffer is too short");
        }
        int iRace = (int)decodeInt(oData_, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        oRsParam_.put("inviteCid", new Integer(iInviteCID));
        oRsParam_.put("nickname", szNickname);
        oRsParam_.put("sex", new Integer(iSex));
        oRsParam_.put("level", new Integer(iLevel));
        oRsParam_.put("race", new Integer(iRace));

        return iEatedLen;
    }

    /**
     * The value is stored under "errorMsg" even though the local is named szMsg.
     */
    public static int decodeErrorReplyTwo(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        String szMsg = oRsResult.value;

        oRsParam_.put("errorMsg", szMsg);

        return iEatedLen;
    }

    /**
     * For requests with no body. It writes nothing and returns 0.
     */
    public static int encodeEmpty() {

        int iEatedLen = 0;

        DecodeResult oRsResult = new DecodeResult();

        return iEatedLen;
    }

    /**
     * The layout is an error string, a 1-byte count, then that many TeamPlayer records.
     */
    public static int decodeTeamGetListInfoResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        Vector oTeamList = new Vector();
        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        // Reduced here so that the count-byte check below measures what is left after the string.
        iLen_ = iLen_ - oRsResult.consumed;
        String szErrorMessage = oRsResult.value;

        if (1 > iLen_) {
            throw new DecodeException("DemoServerInterface:TeamGetListInfoSC Decode fail: buffer is too short");
        }
        // The player count is a signed byte. Values 0x80 and above give a negative count and an
        // empty list.
        int iNumber = (int)oData_[iOff_ + iEatedLen];
        iEatedLen += 1;
        iLen_ = iLen_ - 1;

        oTeamList.removeAllElements();
        // Each TeamPlayer is given the remaining length, and the offset advances by what it
        // reports consumed.
        for (int i = 0; i < iNumber; i++) {
            TeamPlayer oPlayer = new TeamPlayer();
            oRsResult.consumed = oPlayer.decode(oData_, iLen_, iOff_ + iEatedLen);
            oTeamList.addElement(oPlayer);
            iEatedLen += oRsResult.consumed;
            iLen_ = iLen_ - oRsResult.consumed;
        }

        oRsParam_.put("errorMsg", szErrorMessage);
        oRsParam_.put("teamList", oTeamList);

        return iEatedLen;
    }

    /**
     * The layout is a 1-byte count and that many TeamPlayer records, with no message string.
     */
    public static int decodeTeamGetListInfoNotify(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        Vector oTeamList = new Vector();
        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        if (1 > iLen_) {
            throw new DecodeException("DemoServerInterface:TeamGetListInfoNotifySC Decode fail: buffer is too short");
        }
        // The player count is a signed byte. Values 0x80 and above give a negative count and an
        // empty list.
        int iNumber = (int)oData_[iOff_ + iEatedLen];
        iEatedLen += 1;
        iLen_ = iLen_ - 1;

        oTeamList.removeAllElements();
        for (int i = 0; i < iNumber; i++) {
            TeamPlayer oPlayer = new TeamPlayer();
            oRsResult.consumed = oPlayer.decode(oData_, iLen_, iOff_ + iEatedLen);
            oTeamList.addElement(oPlayer);
            iEatedLen += oRsResult.consumed;
            iLen_ = iLen_ - oRsResult.consumed;
        }

        oRsParam_.put("teamList", oTeamList);

        return iEatedLen;
    }

    /**
     * The layout is a 4-byte inviter cid followed by one agree byte, 5 bytes in total.
     */
    public static int encodeTeamUpAgreest(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        int iInviteCID = (Integer)oSrcParam_.get("inviteCid");
        // Only the low 8 bits are sent, so 1 encodes as 1, 256 as 0, and -1 as 0xFF.
        byte cAgreest = (byte)((Integer)oSrcParam_.get("agreest")).intValue();

        DecodeResult oRsResult = new DecodeResult();

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:TeamUPAgreestCS Encode fail: buffer is too short");
        }
        encodeInt(oData_, iInviteCID, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        // The agree byte needs its own check, because the cid check only covered the first 4
        // bytes.
        if (1 > iLen_) {
            throw new DecodeException("DemoServerInterface:TeamUPAgreestCS Encode fail: buffer is too short");
        }
        oData_[iOff_ + iEatedLen] = cAgreest;
        iEatedLen += 1;
        iLen_ = iLen_ - 1;

        return iEatedLen;
    }

    /**
     * The body is one string, stored as "errorMsg".
     */
    public static int decodeErrorReplyThree(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        String szMsg = oRsResult.value;

        oRsParam_.put("errorMsg", szMsg);

        return iEatedLen;
    }

    /**
     * The layout is a msg string, a 1-byte count, then TeamPlayer records. The text is stored
     * under "msg", not "errorMsg".
     */
    public static int decodeTeamUpAgreestNotify(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        Vector oTeamList = new Vector();
        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        // Reduced here so that the count-byte check below measures what is left after the string.
        iLen_ = iLen_ - oRsResult.consumed;
        String szMsg = oRsResult.value;

        if (1 > iLen_) {
            throw new DecodeException("DemoServerInterface:TeamUPAgreestNotifySC Decode fail: buffer is too short");
        }
        // The player count is a signed byte. Values 0x80 and above give a negative count and an
        // empty list.
        int iNumber = (int)oData_[iOff_ + iEatedLen];
        iEatedLen += 1;
        iLen_ = iLen_ - 1;

        oTeamList.removeAllElements();
        for (int i = 0; i < iNumber; i++) {
            TeamPlayer oPlayer = new TeamPlayer();
            oRsResult.consumed = oPlayer.decode(oData_, iLen_, iOff_ + iEatedLen);
            oTeamList.addElement(oPlayer);
            iEatedLen += oRsResult.consumed;
            iLen_ = iLen_ - oRsResult.consumed;
        }

        oRsParam_.put("msg", szMsg);
        oRsParam_.put("teamList", oTeamList);

        return iEatedLen;
    }

    /**
     * The request body is the 4-byte id taken from "teamOutCid".
     */
    public static int encodeTeamOut(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        int iTeamOutCID = (Integer)oSrcParam_.get("teamOutCid");

        DecodeResult oRsResult = new DecodeResult();

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:TeamOutCS Encode fail: buffer is too short");
        }
        encodeInt(oData_, iTeamOutCID, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        return iEatedLen;
    }

    /**
     * The body is one string, stored as "errorMsg".
     */
    public static int decodeTeamOutResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        String szErrorMsg = oRsResult.value;

        oRsParam_.put("errorMsg", szErrorMsg);

        return iEatedLen;
    }

    /**
     * The layout is a 1-byte count, TeamPlayer records, then the msg string, which is the reverse
     * order of the other team replies.
     */
    public static int decodeTeamUpdateNotify(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        Vector oTeamList = new Vector();
        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        if (1 > iLen_) {
            throw new DecodeException("DemoServerInterface:TeamUpdateNotifySC Decode fail: buffer is too short");
        }
        // The player count is a signed byte. Values 0x80 and above give a negative count and an
        // empty list.
        int iNumber = (int)oData_[iOff_ + iEatedLen];
        iEatedLen += 1;
        iLen_ = iLen_ - 1;

        oTeamList.removeAllElements();
        for (int i = 0; i < iNumber; i++) {
            TeamPlayer oPlayer = new TeamPlayer();
            oRsResult.consumed = oPlayer.decode(oData_, iLen_, iOff_ + iEatedLen);
            oTeamList.addElement(oPlayer);
            iEatedLen += oRsResult.consumed;
            iLen_ = iLen_ - oRsResult.consumed;
        }

        // Players come before the message in this layout, so the string gets whatever length the
        // loop left.
        oRsResult = decodeStr(oData_, iLen_, iOff_ + iEatedLen);
        iEatedLen += oRsResult.consumed;
        String szMsg = oRsResult.value;

        oRsParam_.put("teamList", oTeamList);
        oRsParam_.put("msg", szMsg);

        return iEatedLen;
    }

    /**
     * The request body is the 4-byte id taken from "memberID".
     */
    public static int encodeTeamLookOverStatue(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        int iMemberID = (Integer)oSrcParam_.get("memberID");

        DecodeResult oRsResult = new DecodeResult();

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:TeamLookOverStatueCS Encode fail: buffer is too short");
        }
        encodeInt(oData_, iMemberID, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        return iEatedLen;
    }

    /**
     * The layout is an error string, a 1-byte count, then StatusInfo records. The list is stored
     * under "teamList" even though it holds StatusInfo.
     */
    public static int decodeTeamLookOverStatueResult(byte oData_[], int iLen_, int iOff_, Hashtable oRsParam_) {

        Vector oTeamList = new Vector();
        DecodeResult oRsResult = new DecodeResult();
        int iEatedLen = 0;

        oRsResult = decodeStr(oData_, iLen_, iOff_);
        iEatedLen += oRsResult.consumed;
        // Reduced here so that the count-byte check below measures what is left after the string.
        iLen_ = iLen_ - oRsResult.consumed;
        String szErrorMsg = oRsResult.value;

        if (1 > iLen_) {
            throw new DecodeException("DemoServerInterface:TeamLookOverStatueSC Decode fail: buffer is too short");
        }
        // The status count is a signed byte. Values 0x80 and above give a negative count and an
        // empty list.
        int iNumber = (int)oData_[iOff_ + iEatedLen];
        iEatedLen += 1;
        iLen_ = iLen_ - 1;

        oTeamList.removeAllElements();
        // Each StatusInfo is given the remaining length, and the offset advances by what it
        // reports consumed.
        for (int i = 0; i < iNumber; i++) {
            StatusInfo oStatus = new StatusInfo();
            oRsResult.consumed = oStatus.decode(oData_, iLen_, iOff_ + iEatedLen);
            oTeamList.addElement(oStatus);
            iEatedLen += oRsResult.consumed;
            iLen_ = iLen_ - oRsResult.consumed;
        }

        oRsParam_.put("errorMsg", szErrorMsg);
        oRsParam_.put("teamList", oTeamList);

        return iEatedLen;
    }

    /**
     * The request body is the 4-byte id taken from "memberID".
     */
    public static int encodeTeamUpDeleteMember(byte oData_[], int iLen_, int iOff_, Hashtable oSrcParam_) {

        int iEatedLen = 0;

        int iMemberID = (Integer)oSrcParam_.get("memberID");

        DecodeResult oRsResult = new DecodeResult();

        if (4 > iLen_) {
            throw new DecodeException("DemoServerInterface:TeamUpDeleteMemberCS Encode fail: buffer is too short");
        }
        encodeInt(oData_, iMemberID, iOff_ + iEatedLen);
        iEatedLen += 4;
        iLen_ = iLen_ - 4;

        return iEatedLen;
    }

}
