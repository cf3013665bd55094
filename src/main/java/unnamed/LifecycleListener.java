/*
 * Declares the two show and hide callbacks, onShow2 and onHide2, that implementers supply.
 */
package unnamed;

public interface LifecycleListener
{

  void onShow2();

  void onHide2();
}
