/*
 * Shows an MIDP form where the player picks the network mode: 1 NET, 2 WAP or 3 automatic, with
 * the current GameState.mode marked in its label. The OK command stores the choice in
 * GameState.mode and saves it as a one-byte record through FixedSizeBox under a fixed key. Both
 * commands then return to the screen captured by open. readNetType reads that record back and
 * yields 3 when it is missing, empty or unreadable.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class NetSettingForm extends Form implements CommandListener {

    private javax.microedition.lcdui.Command okCommand;
    private javax.microedition.lcdui.Command backCommand;
    private ChoiceGroup networkChoice = new ChoiceGroup("网络类型", Choice.EXCLUSIVE);
    
    private Object returnScreen;
    
	public NetSettingForm() {
		super("网络设置");
		if(GameState.mode == 1){
			networkChoice.append("NET(高速)(当前)", null);
		}else{
			networkChoice.append("NET(高速)", null);
		}
		if(GameState.mode == 2){
			networkChoice.append("WAP(普通)(当前)", null);
		}else{
			networkChoice.append("WAP(普通)", null);
		}
		if(GameState.mode == 3){
			networkChoice.append("自动选择(当前)", null);
		}else{
			networkChoice.append("自动选择", null);
		}
		
		// Choice index is mode - 1, so GameState.mode is expected to be 1 to 3 here. For example,
		// mode 2 preselects the WAP entry at index 1.
		networkChoice.setSelectedIndex(GameState.mode-1, true);
		append(networkChoice);
		append(new StringItem(null, "NET(高速)：适用于cmnet、联通、电信、WIFI用户。"));
		append(new StringItem(null, "WAP(普通)：适用于cmwap用户。"));
		append(new StringItem(null, "如果长时间连接不上服务器，请重新设置您的联网方式，比如CMNET。"));
		
		// 添加命令
		okCommand = new javax.microedition.lcdui.Command("确定",
                javax.microedition.lcdui.Command.OK, 0);
		backCommand = new javax.microedition.lcdui.Command("返回",
                javax.microedition.lcdui.Command.BACK, 1);
        addCommand(okCommand);
        addCommand(backCommand);
        // 添加监听
        this.setCommandListener(this);
	}
	
	/**
	 * Call this rather than showing the form directly; the Displayable captured here is where both
	 * commands return.
	 */
	public void open() {
        // 保存上一个menu或者screen
        returnScreen = MainCanvas.getInstance().getDisplay().getCurrent();	        
        // 显示menu
        MainCanvas.show(this);
    }

    public void commandAction(javax.microedition.lcdui.Command c, Displayable d) {
        // Commands are told apart by the priorities set in the constructor: 0 for OK and 1 for
        // Back.
        if (c.getPriority() == 0) {
            // 保存设置			
            byte mode = (byte)(networkChoice.getSelectedIndex()+1);
            GameState.mode = mode;
            
            // The store takes an array of records; here it holds one record of a single byte.
            byte[][] bytes = new byte[1][];
            try {
            	ByteArrayOutputStream bo = new ByteArrayOutputStream();
            	DataOutputStream dos = new DataOutputStream(bo);
                dos.writeByte(mode);
                bytes[0] = bo.toByteArray();
            } catch (Exception ex) {
            }
            FixedSizeBox.save("INTOMS_RMS_NET_SET", bytes);
            
            // 返回上一层
            if (this.returnScreen != null) {
                // Without a screen captured by open, the form stays on display after saving.
                MainCanvas.show(this.returnScreen);
            }
        } else if (c.getPriority() == 1) {
	        	// 回到上一个界面
            if (this.returnScreen != null) {
                MainCanvas.show(this.returnScreen);
            }	
        }
    }
    
    /**
     * 返回当前使用网络类型
     * 
     * @return 1：NET(高速);2：WAP(普通);其他和3：自动选择;
     */
    public static byte readNetType() {
		byte[][] data = FixedSizeBox.load("INTOMS_RMS_NET_SET");
    	// Only the first byte of the first record is read, and it is returned without a range
    	// check.
    	if ((data != null && data.length != 0)) {
    		ByteArrayInputStream bi = new ByteArrayInputStream(data[0]);
    		DataInputStream di = new DataInputStream(bi);
    		try {
    			byte mode = di.readByte();
    			return mode;
    		} catch (Exception e) {
    			//读取网络类型出错，为防止客户端异常设置自动选择
    			return 3;
    		}
    	}
    	return 3;
    }

}
