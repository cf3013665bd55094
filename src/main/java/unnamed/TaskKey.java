/*
 * Converts a task entry to a tagged text record and back. toString writes the name, enabled flag,
 * index and count between RichText markers, and parse reads those four fields out of such text.
 * The constructor is private, so every instance comes from parse.
 */
package unnamed;

public final class TaskKey
{
   private String name;
   private boolean enabled;
   private int index;
   private int count;

   /**
    * Expects text that opens with the class tag. The name runs from the end of that tag to the
    * first channel tag, and the index sits between the list start and end tags. The count runs to
    * the end of the text, so any character after its digits makes Integer.parseInt throw.
    */
   public static TaskKey parse(String text)
   {
      TaskKey key;
      (key = new TaskKey()).name = text.substring(RichText.getClassTag().length(), text.indexOf(RichText.getChannelTag()));
      // "true" in the field after the channel tag sets enabled.
      if(text.startsWith("true", text.indexOf(RichText.getChannelTag()) + RichText.getChannelTag().length()))
      {
         key.enabled = true;
      }

      key.index = Integer.parseInt(text.substring(text.indexOf(RichText.listStartTag) + RichText.listStartTag.length(), text.indexOf(RichText.listEndTag)));
      key.count = Integer.parseInt(text.substring(text.indexOf(RichText.listEndTag) + RichText.listEndTag.length()));
      return key;
   }

   private TaskKey()
   {
   }

   public final String getName()
   {
      return this.name;
   }

   public final int getIndex()
   {
      return this.index;
   }

   public final int getCount()
   {
      return this.count;
   }

   public final boolean isEnabled()
   {
      return this.enabled;
   }

   /**
    * Writes stringStart, then each field after its marker in the order parse reads them: class tag
    * and name, channel tag and enabled, list start and index, list end and count. It finishes with
    * stringEnd.
    */
   public final String toString()
   {
      String start = new StringBuffer(String.valueOf("")).append(RichText.stringStart).toString();
      String withName = new StringBuffer(String.valueOf(start)).append(RichText.getClassTag()).append(this.name).toString();
      String withEnabled = new StringBuffer(String.valueOf(withName)).append(RichText.getChannelTag()).append(this.enabled).toString();
      String withIndex = new StringBuffer(String.valueOf(withEnabled)).append(RichText.listStartTag).append(this.index).toString();
      String withCount = new StringBuffer(String.valueOf(withIndex)).append(RichText.listEndTag).append(this.count).toString();
      return new StringBuffer(String.valueOf(withCount)).append(RichText.stringEnd).toString();
   }
}
