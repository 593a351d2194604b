/*
 * Task that logs an event by origin, name and Bundle through logTimedEvent, passing two flags that
 * are always true.
 */
package com;

import android.os.Bundle;
import android.os.RemoteException;

public final class TimedEventTask extends MeasurementHost.ServiceTask {
  private final String name;
  private final Bundle params;
  private final String origin;
  private final Long explicitTimestamp;
  private final MeasurementHost owner;

  public TimedEventTask(MeasurementHost owner, String origin, String name, Bundle params) {
    owner.super();
    this.owner = owner;
    // The only constructor leaves this null, so execute always falls back to the inherited
    // timestamp.
    this.explicitTimestamp = null;
    this.origin = origin;
    this.name = name;
    this.params = params;
  }

  @Override
  final void execute() throws RemoteException {
    this.owner.client.logTimedEvent(this.origin, this.name, this.params, true, true, this.explicitTimestamp == null ? this.timestamp : this.explicitTimestamp);
  }
}
