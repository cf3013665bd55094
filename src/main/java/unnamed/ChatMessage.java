package unnamed;

/**
 * Copies a ChatInfo into a display record and maps its type to an icon index and a text color.
 */
public final class ChatMessage {
   private byte type;
   public byte kind;
   public int count = -1;
   public String text;
   public long primaryValue = -1L;
   public long secondaryValue = -1L;
   public String name;

   public ChatMessage(ChatInfo info) {
      this.name = info.sender;
      this.type = info.type;
      this.count = info.senderId;
      this.text = info.content;
      this.kind = info.flag;
      // The timestamp goes to primaryValue for kinds 1 and 2 and to secondaryValue for kind 3; any
      // other kind leaves both at -1.
      switch(this.kind) {
      case 1:
      case 2:
         this.primaryValue = info.timestamp;
         break;
      case 3:
         this.secondaryValue = info.timestamp;
      }

   }

   /**
    * Only types 3, 5 and 6 get a nonzero icon index.
    */
   public final byte getIconType() {
      switch(this.type) {
      case 3:
         return 3;
      case 5:
         return 2;
      case 6:
         return 4;
      default:
         return 0;
      }
   }

   /**
    * Type 4 and unknown types share the same color.
    */
   public final int getColor() {
      switch(this.type) {
      case 1:
         return 16554136;
      case 2:
         return 16777215;
      case 3:
         return 3230712;
      case 4:
         return 3663870;
      case 5:
         return 15741692;
      case 6:
         return 16453904;
      default:
         return 3663870;
      }
   }
}
