/*
 * Receives the outcome of a permission request: all granted, some denied, or a denial the system
 * will no longer prompt for.
 */
package com;

public interface PermissionCallback {

    void onComplete();

    void onDenied();

    void onNeverAskAgain();
}
