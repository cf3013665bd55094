/*
 * Runs the login flow as a full-screen soft-key window that shows one scene at a time and reacts
 * to server packets. Constructing it loads the saved account from the record store and builds the
 * account, register and about scenes. Type-1 replies read loginScene without a null check, so
 * initLoginScene must have run before then. handleData passes each packet type to PacketHandler
 * and then switches scenes through handleKey or the show methods; type 265 ends the flow by
 * opening the game screen and releasing login resources.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class LoginForm extends SoftKeyWindow {
    public LoginScreen2 loginScene;
    private LoginScene roomScene;
    private RegisterScreen mainScene;
    private ServerSelectScreen dialogScene;
    private CreateRoleScreen battleScene;
    private AboutFrame aboutScene;
    /**
     * The single scene attached as a child; every show method detaches it before attaching the
     * next one.
     */
    private UiComponent currentScene;
    /**
     * Stays null until the role list is first shown. A '\f' key nulls it so a fresh RoleListScene
     * is built.
     */
    private RoleListScene overviewScene = null;
    /**
     * Record-store name under which the account record is saved and loaded.
     */
    private static String rmsUidKey = "INTOMS_RMS_UID";

    public final void dispose() {
        AnimationManager.getInstance().release();
    }

    public LoginForm() {
        this.setSize(-1, -1);
        this.titleVisible = false;
        this.setBarColors((int []) null);
        loadAccountFromRms();
        this.roomScene = new LoginScene(this);
        this.mainScene = new RegisterScreen(this);
        this.aboutScene = new AboutFrame(this);
        // Sets the game mode from the stored network type.
        GameState.mode = NetSettingForm.readNetType();
    }

    public final void initLoginScene() {
        this.loginScene = new LoginScreen2(this);
        this.addChild(this.loginScene);
        this.currentScene = this.loginScene;
    }

    /**
     * Besides the superclass unbinding, quits and disposes the game screen when one exists.
     */
    public final void unbindOwner() {
        super.unbindOwner();
        if (MmoGameScreen.getInstance() != null) {
            MmoGameScreen.getInstance().onQuitGame();
            MmoGameScreen.getInstance().dispose();
        }

    }

    public final boolean onAction(Object src, UiComponent cmp) {
        if (super.onAction(src, cmp)) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean handleEvent(Point3 pt) {
        if (super.handleEvent(pt)) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean handleData(int type, byte[] payload) {
        // Type 82 is declined explicitly, returning false just as unknown types do.
        if (type == 82) {
            return false;
        } else {
            switch (type) {
                case 1:
                    PacketHandler.onLoginReply(payload);
                    // onLoginReply has already run, so this branch sees whatever it left in
                    // GameState.isPaused. With auto-login it goes straight to a role info request.
                    // Otherwise the account fields are filled and '\f' shows the role list. A
                    // false flag shows the token text when there is one, or else a fixed message.
                    if (GameState.isPaused) {
                        if (this.loginScene.autoLogin) {
                            LoginScreen2 loginScene1 = this.loginScene;
                            int drawX = 0;
                            LoginScreen2 loginScene = loginScene1;
                            // Cleared here so that auto-login happens only once.
                            loginScene1.autoLogin = false;
                            PacketHandler.sendRoleInfoRequest();
                        } else {
                            if (this.roomScene != null) {
                                this.roomScene.setAccountFields(GameState.userName, GameState.password);
                            }

                            this.handleKey('\f', (byte) 0);
                        }
                    } else if (GameState.token != null && !GameState.token.equals("")) {
                        new AlertDialog(this, GameState.token);
                    } else {
                        new AlertDialog(this, "用户名或密码错误");
                    }

                    return true;
                // A list reply is followed by a fresh role list.
                case 12:
                    PacketHandler.onListReply(payload, this);
                    this.handleKey('\f', (byte) 0);
                    return true;
                case 72:
                    PacketHandler.onPakSize(payload);
                    return true;
                case 13:
                    GameState.getInstance();
                    PacketHandler.onLoginResult(payload);
                    // This class's handleKey acts only on '\f', so '\r' has an effect only if the
                    // superclass handles it; key 8 in case 8 is the same.
                    this.handleKey('\r', (byte) 0);
                    return true;
                case 73:
                    PacketHandler.onPakSlice(payload);
                    // Roles held by a visible role list are released after each slice arrives.
                    if (this.currentScene instanceof RoleListScene) {
                        ((RoleListScene) this.currentScene).releaseRoles();
                    }

                    return true;
                case 64:
                    // On success the player's stats (265) are requested. Otherwise the login
                    // screen's connecting flag is cleared.
                    boolean vc = PacketHandler.onPositionReply(payload, this);
                    if (vc) {
                        PacketHandler.sendQuery265(GameState.playerData.info.cid);
                    } else if (this.loginScene != null) {
                        this.loginScene.connecting = false;
                    }

                    return true;
                case 8:
                    PacketHandler.onServerLogin(payload);
                    this.handleKey(8, (byte) 0);
                    return true;
                case 14:
                    // overviewScene may be null here if no role list has been shown.
                    PacketHandler.onRoleDeleteReply(payload, this.overviewScene);
                    return true;
                case 6:
                    GameState.getInstance();
                    PacketHandler.onCidUpdate(payload);
                    // The role the server picked is copied after onCidUpdate has run, then selected.
                    GameState.playerData.info.cid = GameState.currentCid;
                    PacketHandler.sendSelectRole(GameState.playerData.info.cid);
                    return true;
                case 265:
                    // Order matters here: stats are stored, the new game screen is shown, and only
                    // then are the login, common and special resources released.
                    PacketHandler.onPlayerStats(payload);
                    System.out.println(" ********** LoginGameScence 创建新的CMmoWindow*********");
                    MmoGameScreen globalwin = new MmoGameScreen();
                    MainCanvas.show(globalwin);
                    ServerConnection.loginStatus = "登陆成功";
                    UiPakManager.getInstance().releaseLogin();
                    UiPakManager.getInstance().releaseCommon();
                    UiPakManager.getInstance().releaseSpecial();
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Updates the in-memory account and also persists it, whereas setAccount only updates memory.
     */
    public static void saveLogin(String user, String pass, boolean save) {
        GameState.userName = user;
        GameState.password = pass;
        GameState.savePassword = save;
        saveAccountToRms(user, pass, save);
    }

    // Record layout: save flag, user name, then the password only when the flag is set.
    public static void saveAccountToRms(String user, String pwd, boolean isSave) {
        byte[][] temps = null;
        // A one-element record array; its slot stays null if writing throws.
        temps = new byte[1][];
        try {
            ByteArrayOutputStream datout = new ByteArrayOutputStream();
            DataOutputStream outstream = new DataOutputStream(datout);
            outstream.writeBoolean(isSave);
            outstream.writeUTF(user);
            if (isSave) {
                outstream.writeUTF(pwd);
            }

            temps[0] = datout.toByteArray();
        } catch (Exception e) {
        }

        FixedSizeBox.save(rmsUidKey, temps);
        System.out.println("saveAllUinPwdToRMS");
    }

    /**
     * Reads the first record under rmsUidKey. A missing, empty or unreadable record leaves empty
     * names with savePassword set to true.
     */
    public static void loadAccountFromRms() {
        byte[][] temps = null;
        if ((temps = FixedSizeBox.load(rmsUidKey)) != null && temps.length != 0) {
            ByteArrayInputStream in = new ByteArrayInputStream(temps[0]);
            DataInputStream instream = new DataInputStream(in);

            try {
                boolean isSave = instream.readBoolean();
                String user = instream.readUTF();
                // Mirrors the save layout. The password is read only when the flag says it was
                // written, since reading past the user name otherwise would run off the record and
                // land in the catch.
                String pwd = "";
                if (isSave) {
                    pwd = instream.readUTF();
                }

                GameState.userName = user;
                GameState.password = pwd;
                GameState.savePassword = isSave;
            } catch (Exception e) {
                GameState.userName = "";
                GameState.password = "";
                GameState.savePassword = true;
            }

        } else {
            GameState.userName = "";
            GameState.password = "";
            GameState.savePassword = true;
        }
    }

    public static void setAccount(String user, String pass, boolean save) {
        GameState.userName = user;
        GameState.password = pass;
        GameState.savePassword = save;
    }

    /**
     * The superclass gets the key first. Only an unhandled '\f' is acted on here: it discards the
     * role list and shows a new one, then falls into default and returns true.
     */
    public final boolean handleKey(int key, byte flag) {
        boolean processed;
        if (!(processed = super.handleKey(key, flag))) {
            switch (key) {
                case '\f':
                    this.overviewScene = null;
                    this.showOverviewScene();
                    processed = true;
                default:
                    return processed;
            }
        } else {
            return processed;
        }
    }

    /**
     * Reattaches the scene created by initLoginScene, without rebuilding it.
     */
    public final void showLoginScene() {
        if (this.currentScene != null) {
            this.removeChild(this.currentScene);
        }

        this.addChild(this.loginScene);
        this.currentScene = this.loginScene;
    }

    public final void showRoomScene() {
        if (this.currentScene != null) {
            this.removeChild(this.currentScene);
        }

        // The account scene is kept, but its sub-components are cleared each time it is shown.
        this.roomScene.clearSubComponents();
        this.addChild(this.roomScene);
        this.currentScene = this.roomScene;
    }

    public final void showAboutScene() {
        if (this.currentScene != null) {
            this.removeChild(this.currentScene);
        }

        this.addChild(this.aboutScene);
        this.currentScene = this.aboutScene;
    }

    public final void showMainScene() {
        if (this.currentScene != null) {
            this.removeChild(this.currentScene);
        }

        if (this.mainScene == null) {
            this.mainScene = new RegisterScreen(this);
        }

        this.mainScene.clearSubComponents();
        this.addChild(this.mainScene);
        this.currentScene = this.mainScene;
    }

    /**
     * The server screen is built only once, so config takes effect only at creation, until
     * clearDialog drops the instance.
     */
    public final void showDialog(Catalog config) {
        if (this.currentScene != null) {
            this.removeChild(this.currentScene);
        }

        if (this.dialogScene == null) {
            this.dialogScene = new ServerSelectScreen(this, config);
        }

        this.addChild(this.dialogScene);
        this.currentScene = this.dialogScene;
    }

    public final void clearDialog(ServerSelectScreen dialog) {
        // The argument is not used. The next showDialog builds a new screen with its own config.
        this.dialogScene = null;
    }

    public final void showOverviewScene() {
        if (this.currentScene != null) {
            this.removeChild(this.currentScene);
        }

        if (this.overviewScene == null) {
            this.overviewScene = new RoleListScene(this);
        }

        this.addChild(this.overviewScene);
        this.currentScene = this.overviewScene;
    }

    public final void showSettingsScene() {
        if (this.currentScene != null) {
            this.removeChild(this.currentScene);
        }

        // A new role-creation screen is built on every call, so nothing carries over from the
        // previous one.
        this.battleScene = new CreateRoleScreen(this);
        this.addChild(this.battleScene);
        this.currentScene = this.battleScene;
    }

    public final LoginScene getRoomScene() {
        return this.roomScene;
    }

    public final RegisterScreen getMainScene() {
        return this.mainScene;
    }

    public final RoleListScene getOverviewScene() {
        return this.overviewScene;
    }
}
