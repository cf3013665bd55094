/*
 * Contract for a screen that takes an event handler, shows task messages and exposes its
 * Displayable.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

public interface DisplayHost {
   void setEventHandler(Item2 handler);

   void showMessage(TaskData task);

   Displayable getDisplayable();
}
