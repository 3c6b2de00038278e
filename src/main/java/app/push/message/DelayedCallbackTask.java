/*
 * When run, takes the pending request registered under tag from the owner and, if one is present,
 * dispatches it with code 1003 and no arguments.
 */
package app.push.message;

final class DelayedCallbackTask implements Runnable {
  final PushManager owner;
  final String tag;

  DelayedCallbackTask(PushManager owner, String tag) {
    this.owner = owner;
    this.tag = tag;
  }

  @Override
  public final void run() {
    PushManager.PendingRequest pendingRequest = owner.takeCallback(tag);
    if (pendingRequest != null) {
      pendingRequest.dispatch(1003, new Object[0]);
    }
  }
}
