/*
 * Holds a map as a vector of TileMap layers read from a stream and draws it through a scrolled
 * viewport. readFrom rebuilds the layers, records layer 0's map size and sorts layer 2's objects
 * by Y. refreshVisible copies those objects into a visible list, which addSorted can extend in Y
 * order. drawAt paints layers 0 and 1, then the visible objects in list order (lower objects are
 * drawn later and so on top), then the effects, all shifted by scroll plus extra offset. Because
 * both methods index the vector directly, drawAt needs at least two layers and refreshVisible
 * needs at least three.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MapScene extends DisplayNode {
    /**
     * Number of layers to read. It is 5 until readFrom replaces it with the value from the stream.
     */
    private int layerCount;
    private Vector layers;
    /**
     * Effects drawer. drawAt passes it the negated scroll, so effects use the same map coordinates
     * as the layers.
     */
    public LightEffectManager camera;
    public int scrollX;
    public int scrollY;
    public int viewWidth;
    public int viewHeight;
    /**
     * Objects drawn by drawAt, in list order. refreshVisible rebuilds it and addSorted extends it.
     */
    private Vector visibleList;
    /**
     * Width and height of layer 0, set by readFrom.
     */
    public int originX;
    public int originY;
    /**
     * Extra shift added on top of scrollX and scrollY in every drawAt offset.
     */
    public int offsetX = 0;
    public int offsetY = 0;

    public MapScene() {
        layerCount = 5;
        layers = new Vector();
        camera = new LightEffectManager();
        visibleList = new Vector();
    }

    public final void clearChildren() {
        if (visibleList != null) visibleList.removeAllElements();
        if (layers != null) {
            // Each layer's children are cleared while the layers are still in the vector, because
            // getChild reads from it; only after that is the vector emptied.
            for (int i = 0; i < layers.size(); i++) {
                getChild(i).clearChildren();
            }
            layers.removeAllElements();
        }
        super.clearChildren();
        System.out.println("Scene释放！");
    }

    public final void setViewport(int scrollX, int scrollY, int viewWidth, int viewHeight) {
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }
    
    /**
     * 获取地图的所有子图
     */
    public final Vector getChildren() {
        return layers;
    }
    
    /**
     * 获取指定索引的子图
     */
    public final TileMap getChild(int index) {
        return (TileMap) layers.elementAt(index);
    }

    /**
     * 刷新可见对象列表
     */
    public final void refreshVisible() {
        visibleList.removeAllElements();
        
        // getChild reads index 2 directly, so this check covers only a null element stored there.
        if (getChild(2) != null) {
            Vector objectList = getChild(2).getObjectList();
            if (objectList != null) {
                for (int i = 0; i < objectList.size(); i++) {
                    visibleList.addElement(objectList.elementAt(i));
                }
            }
        }
    }

    /**
     * 按Y坐标排序添加对象到可见列表
     */
    public final void addSorted(Vector vector) {
        // Insertion into a list kept in Y order: each node goes before the first existing node
        // with a greater Y, otherwise at the end. Ties go after existing nodes, so their order is
        // kept. For example, with visible Ys of 10 and 30, a node at 20 lands at index 1.
        for (int i = 0; i < vector.size(); ++i) {
            boolean inserted = false;
            DisplayNode node = (DisplayNode) vector.elementAt(i);
            
            for (int j = 0; j < visibleList.size(); ++j) {
                DisplayNode existing = (DisplayNode) visibleList.elementAt(j);
                if (node.getY() < existing.getY()) {
                    visibleList.insertElementAt(node, j);
                    inserted = true;
                    break;
                }
            }
            
            if (!inserted) {
                visibleList.addElement(vector.elementAt(i));
            }
        }
    }

    /**
     * 快速排序 - 用于Y轴排序
     */
    private static Vector quickSort(Vector vector, int left, int right) {
        // Partitions around the middle element's Y, then recurses on both sides, sorting in place
        // and returning the same vector. Trace for Ys 30, 10, 20: pivot 10 gives 10, 30, 20, then
        // the range 1..2 with pivot 30 gives 10, 20, 30.
        int i = left, j = right;
        DisplayNode pivot = (DisplayNode) vector.elementAt((left + right) / 2);
        
        while (true) {
            // The i < right and j > left bounds keep both scans inside the current range.
            while (((DisplayNode) vector.elementAt(i)).getY() < pivot.getY() && i < right) {
                i++;
            }
            while (((DisplayNode) vector.elementAt(j)).getY() > pivot.getY() && j > left) {
                j--;
            }
            
            if (i <= j) {
                DisplayNode temp = (DisplayNode) vector.elementAt(i);
                vector.setElementAt(vector.elementAt(j), i);
                vector.setElementAt(temp, j);
                i++;
                j--;
            }
            
            if (i > j) {
                if (left < j) {
                    quickSort(vector, left, j);
                }
                if (right > i) {
                    quickSort(vector, i, right);
                }
                return vector;
            }
        }
    }

    /**
     * 绘制地图和所有对象
     */
    public final void drawAt(Graphics g, int x, int y) {
        // Everything below draws relative to (x, y); the matching translate at the end undoes it.
        g.translate(x, y);
        
        int scrollOffsetX = this.scrollX;
        int scrollOffsetY = this.scrollY;
        int width = this.viewWidth;
        int height = this.viewHeight;
        
        // 绘制第0层
        TileMap groundLayer = (TileMap) layers.elementAt(0);
        if (groundLayer != null) {
            groundLayer.drawLayer(g, scrollOffsetX + offsetX, scrollOffsetY + offsetY, width, height);
        }
        
        // 绘制第1层
        TileMap decorLayer = (TileMap) layers.elementAt(1);
        if (decorLayer != null) {
            decorLayer.drawLayer(g, scrollOffsetX + offsetX, scrollOffsetY + offsetY, width, height);
        }
        
        // 绘制所有可见对象（第2层）
        for (int i = 0; i < visibleList.size(); ++i) {
            DisplayNode node = (DisplayNode) visibleList.elementAt(i);
            
            // Map coordinates become view coordinates by subtracting the scroll and the extra
            // offset.
            int screenX = node.getX() - scrollOffsetX - offsetX;
            int screenY = node.getY() - scrollOffsetY - offsetY;
            // Culling margins: a node is drawn if it is within 64 pixels left or right of the
            // view, 44 above it or 84 below it.
            int screenX1 = 64;
            int screenY1 = 44;
            int screenX2 = 64;
            int screenY2 = 84;
            
            // 视口裁剪 - 只绘制可见范围内的对象
            if (screenX + screenX1 > 0 && screenY + screenY1 > 0 
                && screenX - screenX2 < width 
                && screenY - screenY2 < height) {
                node.drawAt(g, screenX, screenY);
            }
        }
        
        // 绘制特效
        camera.drawEffects(g, 0 - scrollOffsetX - offsetX, 0 - scrollOffsetY - offsetY);
        
        g.translate(-x, -y);
    }

    /**
     * 从DataInputStream读取地图场景数据
     */
    public final void readFrom(DataInputStream in, int version) throws IOException {
        super.readFrom(in, version);
        
        // The layers are rebuilt from scratch. The count is read as a short, and each TileMap is
        // built with its own index.
        layerCount = in.readShort();
        layers.removeAllElements();
        
        for (int i = 0; i < layerCount; ++i) {
            TileMap tileMap = new TileMap(i);
            tileMap.readFrom(in, version);
            
            // Layer 0 supplies the map size. Layer 2 is sorted only when it holds more than one
            // object, so quickSort always gets a range with at least two elements.
            if (i == 0) {
                // 第0层，存储地图尺寸
                originX = tileMap.getMapWidth();
                originY = tileMap.getMapHeight();
            } else if (i == 2 && tileMap.getObjectList().size() > 1) {
                // 第2层为对象层，需要排序
                quickSort(tileMap.getObjectList(), 0, tileMap.getObjectList().size() - 1);
            }
            
            layers.addElement(tileMap);
        }
    }
}
