/*
 * Drives PermissionRequester under Robolectric with a callback that records each outcome as a
 * string, so each test checks the exact sequence of outcomes. ask() requests read and write
 * storage access and returns the request the shadow activity recorded. That request supplies the
 * code and permissions used to answer it. Answers are delivered by calling
 * onRequestPermissionsResult directly. Rationale flags set on the shadow package manager decide
 * whether a denial counts as "denied" or "never".
 */
package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** PermissionRequester's three outcomes: all granted, denied, never ask again. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private PermissionRequester activity;
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty outcome list.
     */
    private final List<String> outcomes = new ArrayList<>();
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onComplete() {
            outcomes.add("complete");
        }

        @Override
        public void onDenied() {
            outcomes.add("denied");
        }

        @Override
        public void onNeverAskAgain() {
            outcomes.add("never");
        }
    };

    @Before
    public void setUp() {
        // A fresh activity taken through its lifecycle setup for each test.
        activity = Robolectric.buildActivity(PermissionRequester.class).setup().get();
    }

    private ShadowActivity.PermissionsRequest ask() {
        activity.requestPermissions(new String[]{READ, WRITE}, callback);
        // Returns the latest recorded request; when ask() asks for nothing, this is still the
        // earlier one, which the assertSame below relies on.
        return shadowOf(activity).getLastRequestedPermission();
    }

    @Test
    public void allGrantedCompletes() {
        ShadowActivity.PermissionsRequest request = ask();
        assertArrayEquals(new String[]{READ, WRITE}, request.requestedPermissions);
        // A wrong request code must leave the callback silent.
        activity.onRequestPermissionsResult(request.requestCode + 1, request.requestedPermissions, new int[]{GRANTED, GRANTED});
        assertEquals("an answer to another request is not ours", Arrays.asList(), outcomes);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{GRANTED, GRANTED});
        assertEquals(Arrays.asList("complete"), outcomes);

        // Only what is missing is asked for; with nothing missing it completes at once.
        shadowOf(activity.getApplication()).grantPermissions(READ);
        // With READ already granted, only WRITE is requested.
        assertArrayEquals(new String[]{WRITE}, ask().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        ShadowActivity.PermissionsRequest last = shadowOf(activity).getLastRequestedPermission();
        outcomes.clear();
        // The same object means no new request was recorded, yet the callback still reported
        // complete.
        assertSame("no new request", last, ask());
        assertEquals(Arrays.asList("complete"), outcomes);
    }

    @Test
    public void deniedWithRationaleIsDenied() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        ShadowActivity.PermissionsRequest request = ask();
        // One of two permissions denied while both still show a rationale is reported as denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{GRANTED, DENIED});
        assertEquals(Arrays.asList("denied"), outcomes);
    }

    @Test
    public void interruptedRequestIsDenied() {
        // A dismissed or interrupted request answers with empty arrays: nothing was granted.
        ShadowActivity.PermissionsRequest request = ask();
        // Empty arrays contain no grant, so the answer counts as a denial.
        activity.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertEquals(Arrays.asList("denied"), outcomes);
    }

    @Test
    public void anyDenialWithoutRationaleIsNeverAskAgain() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
        ShadowActivity.PermissionsRequest request = ask();
        // WRITE has no rationale, so the result is "never" even though READ would still show one.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{DENIED, DENIED});
        assertEquals(Arrays.asList("never"), outcomes);
    }
}
