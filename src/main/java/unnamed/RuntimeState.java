/*
 * Shared volatile flags and counters. resetPaused clears paused and dirty, and resetAll zeroes
 * sequence and retryCount and clears running.
 */
package unnamed;

public final class RuntimeState {
   private static volatile int sequence;
   private static volatile boolean running;
   private static volatile int retryCount;
   private static volatile boolean paused;
   private static volatile boolean dirty;

   public static void resetPaused() {
      RuntimeState.dirty = false;
      RuntimeState.paused = false;
   }

   public static void resetAll() {
      RuntimeState.sequence = 0;
      RuntimeState.retryCount = 0;
      RuntimeState.running = false;
   }
}
