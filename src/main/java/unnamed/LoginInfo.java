/*
 * Holds login settings with defaults set in the constructor: user id 0, password not saved, no
 * password bytes, empty nickname, automatic zone choice and the first-login flag set. No setters
 * exist here, and toString is the only member that reads the fields. It returns them as
 * comma-separated name=value text.
 */
package unnamed;

public final class LoginInfo {
    private int userId;
    private boolean savePassword;
    private boolean hasPasswordBytes;
    private byte[] passwordBytes;
    private int headId;
    private String nickName;
    private boolean autoSelectZone;
    private short recordZoneId;
    private boolean firstTimeLogin;

    public LoginInfo() {
        this.userId = 0;
        this.savePassword = false;
        this.hasPasswordBytes = false;
        this.passwordBytes = null;
        this.headId = 0;
        this.nickName = "";
        this.autoSelectZone = true;
        this.recordZoneId = 0;
        this.firstTimeLogin = true;
    }

    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        // The password bytes themselves are left out; only the hasPwdBytes flag is printed.
        stringBuffer.append((new StringBuffer("uin=")).append(this.userId).append(",").toString());
        stringBuffer.append((new StringBuffer("savePwd=")).append(this.savePassword).append(",").toString());
        stringBuffer.append((new StringBuffer("hasPwdBytes=")).append(this.hasPasswordBytes).append(",").toString());
        stringBuffer.append((new StringBuffer("headID=")).append(this.headId).append(",").toString());
        stringBuffer.append((new StringBuffer("firstTimeLogin:")).append(this.firstTimeLogin).append(",").toString());
        stringBuffer.append((new StringBuffer("autoSelectZone=")).append(this.autoSelectZone).append(",").toString());
        stringBuffer.append((new StringBuffer("recordZoneID=")).append(this.recordZoneId).append(",").toString());
        stringBuffer.append((new StringBuffer("nickName=")).append(this.nickName).toString());
        stringBuffer.append("\tinfo:");
        stringBuffer.append("");
        return stringBuffer.toString();
    }
}
