/*
 * Loads a resource pack into seven tables of DisplayNode entries; each table's position decides
 * which node type readFrom creates. load opens the file, skips header fields, fills a fresh
 * instance and returns it. buildIndex (or reload) then groups table 1's SpriteItems by palette for
 * getItem, and must run before getItem because the index starts as null. loadChunks walks a node
 * tree and feeds image data, read from the pack file by id, into the matching table 0 images.
 * clearChildren releases every entry, group and image.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class GameDataTable extends DisplayNode {
   /**
    * Set from the last header byte in load. Both getTableCount and getType return it.
    */
   private byte tableCount;
   /**
    * Plain cursor: setCursor writes it, and getId and getCursor read it back.
    */
   private int currentIndex;
   private String fileName;
   /**
    * Maps an Integer palette value to a Vector of SpriteItems, in table order.
    */
   private Hashtable indexByType;
   private final Vector[] tables;
   private static GameDataTable instance;

   static {
      String[] typeNames = new String[]{"String", "int", "short", "byte", "boolean"};
   }

   public GameDataTable() {
      this.tableCount = 0;
      this.currentIndex = 0;
      // All seven vectors exist up front so readFrom can clear and refill any table without a null
      // check.
      this.tables = new Vector[7];
      int i;
      for(i = 0; i < this.tables.length; ++i) {
         this.tables[i] = new Vector();
      }
   }

   /**
    * Rebuilds the palette index and keeps the tables.
    */
   public final void reload() {
      this.buildIndex(false);
   }

   /**
    * Replaces the palette index with a fresh one. With dropTables set, all seven table slots are
    * nulled afterwards, so the index alone keeps the sprite items; getElement must not be called
    * after that.
    */
   public final void buildIndex(boolean dropTables) {
      // Once the tables have been dropped, a later call returns early and leaves the existing
      // index in place.
      if(this.tables[1] == null) {
         return;
      }

      this.indexByType = new Hashtable();
      int i;
      // The loop has no condition; it exits only through the returns once every table 1 entry has
      // been grouped.
      for(i = 0; true; ++i) {
         if(i >= this.tables[1].size()) {
            if(!dropTables) {
               return;
            }

            for(i = 0; i < this.tables.length; ++i) {
               this.tables[i] = null;
            }

            return;
         }

         SpriteItem item;
         short key = (item = (SpriteItem)this.tables[1].elementAt(i)).palette;
         // The first item with a given palette creates its group. Later ones are appended, so a
         // group keeps table order.
         if(this.indexByType.get(new Integer(key)) == null) {
            Vector group = new Vector();
            this.indexByType.put(new Integer(key), group);
         }

         Vector group = (Vector)this.indexByType.get(new Integer(key));
         group.addElement(item);
      }
   }

   /**
    * Returns null for a palette with no group or an index at or past the group's end. Position 0
    * is the earliest table 1 entry with that palette.
    */
   public final SpriteItem getItem(int type, int index) {
      if(this.indexByType.get(new Integer(type)) == null) {
         return null;
      }

      Object group = this.indexByType.get(new Integer(type));
      if(!(group instanceof Vector)) {
         return null;
      }

      if(((Vector)group).size() <= index) {
         return null;
      }

      return (SpriteItem)((Vector)group).elementAt(index);
   }

   /**
    * Each table entry is cleared, then the table is emptied and nulled. For every palette group,
    * each item is cleared, plus the image of the last item in the group that has a sprite.
    */
   public final void clearChildren() {
      if(this.tables != null) {
         int i;
         for(i = 0; i < this.tables.length; ++i) {
            if(this.tables[i] != null) {
               int j;
               for(j = 0; j < this.tables[i].size(); ++j) {
                  if(this.tables[i].elementAt(j) != null) {
                     ((DisplayNode)this.tables[i].elementAt(j)).clearChildren();
                  }
               }

               this.tables[i].removeAllElements();
               this.tables[i] = null;
            }
         }
      }

      if(this.indexByType != null) {
         Enumeration keys = this.indexByType.keys();
         while(keys.hasMoreElements()) {
            Object key = keys.nextElement();
            ImageResFile image = null;
            Vector group = (Vector)this.indexByType.get(key);
            int i;
            for(i = 0; i < group.size(); ++i) {
               SpriteItem item;
               if((item = (SpriteItem)group.elementAt(i)) != null) {
                  if(item.sprite != null) {
                     image = item.sprite.getImage();
                  }

                  item.clearChildren();
               }
            }

            if(image != null) {
               image.clearChildren();
            }

            group.removeAllElements();
         }

         this.indexByType.clear();
      }

      super.clearChildren();
   }

   /**
    * Out-of-range indexes give null rather than an exception. The table number itself is not
    * range-checked here.
    */
   public final Object getElement(int table, int index) {
      if(index < 0 || index >= this.tables[table].size()) {
         return null;
      }

      return this.tables[table].elementAt(index);
   }

   /**
    * These accessors all delegate to getElement with the same arguments.
    */
   public final Object getEntry(int table, int index) {
      return this.getElement(table, index);
   }

   public final Object getSprite(int table, int index) {
      return this.getElement(table, index);
   }

   public final Object getImageFrame(int table, int index) {
      return this.getElement(table, index);
   }

   public final Object getResource(int table, int index) {
      return this.getElement(table, index);
   }

   public final Object getObject(int table, int index) {
      return this.getElement(table, index);
   }

   /**
    * A count of zero or less means the real count is read first as an unsigned short. Types: 0
    * reads UTF strings, 1 reads ints, 2 reads shorts, 3 reads raw bytes, and any other type
    * returns null. Example: readArray(s, 0, 2) with a stored count of 3 reads three shorts.
    */
   public static Object readArray(DataInputStream stream, int count, int type) throws IOException {
      if(count <= 0) {
         count = stream.readUnsignedShort();
      }

      if(count < 0) {
         return null;
      }

      switch(type) {
      case 0: {
         String[] strings = new String[count];
         int i;
         for(i = 0; i < count; ++i) {
            strings[i] = stream.readUTF();
         }

         return strings;
      }
      case 1: {
         int[] ints = new int[count];
         int i;
         for(i = 0; i < count; ++i) {
            ints[i] = stream.readInt();
         }

         return ints;
      }
      case 2: {
         short[] shorts = new short[count];
         int i;
         for(i = 0; i < count; ++i) {
            shorts[i] = stream.readShort();
         }

         return shorts;
      }
      case 3: {
         // A count of 65535 is followed by an int holding the real count, as ImageResFile's
         // mode 0 reads it.
         if(count == 65535) {
            count = stream.readInt();
         }

         byte[] bytes = new byte[count];
         stream.readFully(bytes);
         return bytes;
      }
      default: {
         return null;
      }
      }
   }

   /**
    * After the superclass fields, four header fields are read and discarded, then the table count.
    * Each table has a short size followed by that many nodes. Each node reads itself with the same
    * mode before it is appended.
    */
   public final void readFrom(DataInputStream stream, int mode) throws IOException {
      super.readFrom(stream, mode);
      stream.readByte();
      stream.readByte();
      stream.readUTF();
      stream.readByte();
      byte count = stream.readByte();
      int table;
      for(table = 0; table < count; ++table) {
         short size = stream.readShort();
         Vector entries = this.tables[table];
         // Clearing first means reading again replaces a table's entries instead of appending to
         // them.
         entries.removeAllElements();
         int i;
         for(i = 0; i < size; ++i) {
            DisplayNode node = null;
            switch(table) {
            case 0: {
               node = new ImageResFile(i);
               break;
            }
            case 1: {
               node = new SpriteItem();
               break;
            }
            case 2: {
               node = new TileLayer();
               break;
            }
            case 3: {
               node = new FrameResource();
               break;
            }
            case 4: {
               node = new ActionSprite();
               break;
            }
            case 5: {
               node = new MapScene();
               break;
            }
            case 6: {
               node = new DataTable();
               break;
            }
            default: {
               break;
            }
            }

            if(node != null) {
               node.readFrom(stream, mode);
               entries.addElement(node);
            }
         }
      }
   }

   public static GameDataTable getInstance() {
      return GameDataTable.instance;
   }

   /**
    * Returns null only when the file cannot be opened. A read error is printed, and the partly
    * filled table is still returned. extended selects read mode 1 instead of 0.
    */
   public static GameDataTable load(String fileName, boolean extended) {
      InputStream in;
      if((in = FixedSizeBox.openStream(fileName)) == null) {
         return null;
      }

      DataInputStream data = new DataInputStream(in);
      try {
         // Header: an int and three bytes are skipped, and the fourth byte becomes the table
         // count.
         data.readInt();
         data.readByte();
         data.readByte();
         data.readByte();
         byte count = data.readByte();
         GameDataTable.instance = new GameDataTable();
         GameDataTable.instance.tableCount = count;
         GameDataTable.instance.fileName = fileName;
         if(extended) {
            GameDataTable.instance.readFrom(data, 1);
         }
         else {
            GameDataTable.instance.readFrom(data, 0);
         }
      }
      catch(Exception e) {
         e.printStackTrace();
      }
      finally {
         try {
            in.close();
            data.close();
         }
         catch(Exception e) {
         }
      }

      // getInstance() only sees the table while it is being read
      GameDataTable loaded = GameDataTable.instance;
      GameDataTable.instance = null;
      return loaded;
   }

   /**
    * Collects the file ids of images under the node that have no data yet. All their chunks are
    * read from this pack's file in one call. Chunk i goes to the table 0 entry at position
    * fileIds[i], so file ids must be positions in table 0.
    */
   public final void loadChunks(DisplayNode node) {
      DisplayNode[] nodes = new DisplayNode[]{node};
      // Ids are kept as strings so Vector.indexOf can remove duplicates; they are parsed back to
      // ints below.
      Vector ids = new Vector();
      int i;
      for(i = 0; i < nodes.length; ++i) {
         this.collectIds(nodes[i], ids, false);
      }

      int[] fileIds = new int[ids.size()];
      for(i = 0; i < fileIds.length; ++i) {
         fileIds[i] = Integer.parseInt(((String)ids.elementAt(i)));
      }

      if(fileIds.length > 0) {
         byte[][] chunks = FixedSizeBox.readChunks(fileIds, this.fileName, 0);
         for(i = 0; i < fileIds.length; ++i) {
            ((ImageResFile)this.tables[0].elementAt(fileIds[i])).setImageData(chunks[i]);
         }

         return;
      }
   }

   /**
    * With release set, each reachable image only drops a reference. Otherwise each gains a
    * reference, and its file id is collected once, only when it has no data yet. MapScene children
    * and TileMap tiles are walked by their own lists; any other node by its children array.
    */
   private void collectIds(DisplayNode node, Vector ids, boolean release) {
      if((node instanceof SpriteItem)) {
         SpriteItem item = (SpriteItem)node;
         if(item.sprite == null) {
            return;
         }

         ImageResFile image;
         if((image = item.sprite.getImage()) == null) {
            return;
         }

         if(release) {
            image.releaseRef();
            return;
         }

         image.addRef();
         if(image.hasData()) {
            return;
         }

         String id = Integer.toString(image.getFileId());
         if(ids.indexOf(id) != -1) {
            return;
         }

         ids.addElement(id);
         return;
      }

      if((node instanceof MapScene)) {
         Vector children = ((MapScene)node).getChildren();
         int i;
         for(i = 0; i < children.size(); ++i) {
            this.collectIds(((DisplayNode)children.elementAt(i)), ids, release);
         }

         return;
      }

      if((node instanceof TileMap)) {
         Catalog tiles = ((TileMap)node).getTileList();
         int i;
         for(i = 0; i < tiles.size(); ++i) {
            Object tile;
            if((tile = tiles.get(i)) instanceof DisplayNode) {
               this.collectIds(((DisplayNode)tile), ids, release);
            }
         }

         return;
      }

      if(node.children == null) {
         return;
      }

      int count = node.children.length;
      int i;
      for(i = 0; i < count; ++i) {
         DisplayNode child;
         if(node.children == null) {
            child = null;
         }
         else {
            child = node.children[i];
         }

         this.collectIds(child, ids, release);
      }
   }

   /**
    * Same value as getType.
    */
   public final byte getTableCount() {
      return this.tableCount;
   }

   /**
    * The kind byte of the file header (e.g. a mount's or weapon's type).
    */
   public final byte getType() {
      return this.tableCount;
   }

   /**
    * The model id a cache set with setCursor.
    */
   public final int getId() {
      return this.currentIndex;
   }

   public final int getCursor() {
      return this.currentIndex;
   }

   public final void setCursor(int index) {
      this.currentIndex = index;
   }

   public final Vector[] getTables() {
      return this.tables;
   }
}
