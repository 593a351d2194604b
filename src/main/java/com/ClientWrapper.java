/*
 * Holds one MeasurementHost reference in a public final field.
 */
package com;

public final class ClientWrapper {
  public final MeasurementHost client;
  public ClientWrapper(MeasurementHost client) {
    this.client = client;
  }
}
