/*
 * Timer task that, when SingleShotSender reports busy value 1, marks its LoginTask as timed out
 * and closes its connection; otherwise nothing happens.
 */
package unnamed;

import java.util.TimerTask;

final class MountRefreshTask extends TimerTask
{
  private LoginTask owner;

  MountRefreshTask(LoginTask owner)
  {
    this.owner = owner;
  }

  public final void run()
  {
    if (SingleShotSender.getBusy() == 1) {
      LoginTask.setTimedOut(this.owner, true);
      LoginTask.closeConnection(this.owner);
    }
  }
}
