package com;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;

import java.util.Map;

/**
 * Stand-in for the measurement SDK's host that runs the *Task classes. No measurement service exists
 * here: getClient finds none, so a connect task logs and returns and nothing is ever sent.
 */
public class MeasurementHost {
    final String tag = "MeasurementHost";
    Map<String, Object> cache;
    Client client;

    static boolean isValid(String origin, String appId) {
        return origin != null && appId != null;
    }

    /**
     * Both module versions are fixed at 0 in this stub, whereas the real SDK reads the versions
     * actually installed.
     */
    static int getRemoteModuleVersion(Context context) {
        return 0;
    }

    static int getLocalModuleVersion(Context context) {
        return 0;
    }

    /**
     * getClient always returns null in this stub, so no task ever reaches a client and nothing is
     * sent; the real SDK gets its client from Google Play services.
     */
    Client getClient(Context context) {
        return null;
    }

    void handleException(Exception e, boolean reconnect, boolean log) {
        client = null;
    }

    /** A call to the measurement client, stamped when it is made. */
    abstract class ServiceTask {
        final long timestamp = System.currentTimeMillis();
        final long elapsedRealtime = SystemClock.elapsedRealtime();

        ServiceTask() {
        }

        ServiceTask(boolean unused) {
        }

        abstract void execute() throws RemoteException;

        protected void onFailure() {
        }
    }

    /** Receives the client's reply; null when the call failed. */
    public interface ResultCallback {
        void onResult(Bundle result);
    }

    /** Gives the activity tasks their host. */
    public interface ActivityTaskFactory {
        MeasurementHost getOwner();
    }

    /** The measurement service's calls that the tasks make. */
    interface Client {
        void initialize(ObjectWrapper context, com.google.android.gms.internal.measurement.zzdy params, long timestamp) throws RemoteException;
        void logEvent(String origin, String name, Bundle params) throws RemoteException;
        void logEventBundle(Bundle params, long timestamp) throws RemoteException;
        void logTimedEvent(String origin, String name, Bundle params, boolean a, boolean b, long timestamp) throws RemoteException;
        void logData(int code, String description, ObjectWrapper a, ObjectWrapper b, ObjectWrapper c) throws RemoteException;
        void sendScreenEvent(Bundle params, ResultCallback callback, long timestamp) throws RemoteException;
        void setCurrentScreen(ObjectWrapper activity, String screenName, String className, long timestamp) throws RemoteException;
        void setUserProperty(String origin, String name, ObjectWrapper value, boolean a, long timestamp) throws RemoteException;
        void set(String name, long elapsedRealtime) throws RemoteException;
        void clear(String name, long elapsedRealtime) throws RemoteException;
        void get(ResultCallback callback) throws RemoteException;
        void fetch(ResultCallback callback) throws RemoteException;
        void remove(ResultCallback callback) throws RemoteException;
        void registerCallback(ResultCallback callback) throws RemoteException;
        void unregisterCallback(ResultCallback callback) throws RemoteException;
        void requestLog(String origin, ResultCallback callback) throws RemoteException;
        void requestEvents(String origin, String name, ResultCallback callback) throws RemoteException;
        void getConditionalEvents(String origin, String name, boolean enabled, ResultCallback callback) throws RemoteException;
        void requestActivityState(ObjectWrapper activity, ResultCallback callback, long elapsedRealtime) throws RemoteException;
        void onActivityStarted(ObjectWrapper activity, long elapsedRealtime) throws RemoteException;
        void onActivityEnded(ObjectWrapper activity, long elapsedRealtime) throws RemoteException;
        void onActivityPaused(ObjectWrapper activity, long elapsedRealtime) throws RemoteException;
        void onActivityResumed(ObjectWrapper activity, long elapsedRealtime) throws RemoteException;
        void onActivitySaved(ObjectWrapper activity, long elapsedRealtime) throws RemoteException;
        void onActivityEvent(ObjectWrapper activity, Bundle params, long elapsedRealtime) throws RemoteException;
    }
}
