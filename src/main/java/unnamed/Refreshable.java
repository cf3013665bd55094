/*
 * Declares a single no-argument refresh operation for implementing classes to provide.
 */
package unnamed;

public interface Refreshable {
   void refresh();
}
