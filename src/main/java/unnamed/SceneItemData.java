package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 从数据流读取坐标的显示节点
 * 继承自DisplayNode
 */
public final class SceneItemData extends DisplayNode {
    
    /**
     * 从数据流读取数据
     * @param in 数据输入流
     * @param version 版本号
     * @throws IOException 读取异常
     */
    public final void readFrom(DataInputStream in, int version) throws IOException {
        super.readFrom(in, version);
        
        // 跳过未使用的数据
        in.readInt();
        in.readInt();
        
        // The stream stores ints, but x and y are narrowed to short, so values outside -32768 to
        // 32767 wrap around.
        x = (short) in.readInt();  // 读取X坐标
        y = (short) in.readInt();  // 读取Y坐标
        
        // 跳过未使用的数据
        in.readInt();
        in.readInt();
    }
}
