/*
 * Home screen of the video editor. It shows two lists of promoted apps, a native ad, an
 * interstitial ad, and Start and My Album buttons that open other screens once storage permission
 * is granted. onCreate wires the views and ads and starts AppListLoader, which clears the shared
 * lists, parses a JSON response into them and saves them to default SharedPreferences through
 * saveList. Its onPostExecute then binds the adapters, falling back to loadList when the device is
 * offline or a list came back empty. Start and My Album share one path: check read permission,
 * show the custom dialog or request permissions, then on completion run FfmpegInstaller, record
 * clickedViewId, and either show the loaded interstitial or open the screen directly. Destroying
 * the activity deletes the Temp and CloneCropImages folders on external storage and the cache
 * directory.
 */
package com.dalteren.videoeditor.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FileInfo;
import com.AppListAdapter2;
import com.PermissionRequester;
import com.AssetCopier;
import com.ListFetcher;
import com.AppListAdapter;
import com.PermissionCallback;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalteren.videoeditor.R;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the requestPermissions(String[], PermissionCallback) overload inherited from
 * PermissionRequester; every storage-gated action here is driven through that callback's
 * onComplete, onDenied and onNeverAskAgain.
 */
public class AlphaStartActivity extends PermissionRequester {

    /**
     * Three-column grid bound either to the freshly parsed mainList or to a shuffled copy loaded
     * from preferences.
     */
    private RecyclerView appListView;
    /**
     * Loaded in onCreate and loaded again after each close; click handlers show it only when
     * isLoaded() is true and otherwise navigate directly.
     */
    InterstitialAd interstitialAd;
    /**
     * Id of the button (dStart or dMyAlbum) whose permission flow last completed. The interstitial
     * listener reads it to pick the screen to open, and it stays 0 until the first completed flow.
     */
    int clickedViewId;
    /**
     * Vertical list showing combinedBackList, or the list saved under backListKey when
     * combinedBackList is empty.
     */
    private RecyclerView backRecyclerView;
    /**
     * Element 0 names both the asset that is copied and the file created in the app's data
     * directory.
     */
    public String[] ffmpegLibs = {"ffmpeg"};
    /**
     * Both storage permissions are requested together, but only READ_EXTERNAL_STORAGE is checked
     * when deciding whether to show the custom dialog.
     */
    String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private AppListAdapter2 backAdapter;
    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later; a second press
     * while it is true exits.
     */
    boolean backPressedOnce = false;

    /**
     * Static, so the entries outlive this activity instance within the same process, and onCreate
     * shows them at once if an earlier AppListLoader run filled them. After a load it holds at
     * most six entries.
     */
    public static ArrayList<FileInfo> mainList = new ArrayList<FileInfo>();
    /**
     * Entries of backList followed by those of overflowList, built at the end of parsing and saved
     * under backListKey.
     */
    public static ArrayList<FileInfo> combinedBackList = new ArrayList<>();
    /**
     * Filled from the saved main list when the device is offline, then shuffled so the grid order
     * changes randomly between loads.
     */
    public static ArrayList<FileInfo> shuffledMainList = new ArrayList<>();
    /**
     * SharedPreferences keys for the Gson-serialized lists; saveList and loadList must be given
     * the same key for a round trip.
     */
    public static String mainListKey = "applistmain";
    public static String backListKey = "applistback";
    /**
     * Entries with a JSON index below 22 that arrive after mainList already has six.
     */
    ArrayList<FileInfo> backList = new ArrayList<>();
    /**
     * Entries with a JSON index of 22 or more that arrive after mainList is full; the list is
     * reshuffled after every addition.
     */
    ArrayList<FileInfo> overflowList = new ArrayList<>();
    /**
     * Adapter for appListView; a new one is created each time a list is bound.
     */
    private AppListAdapter mainAdapter;

    /**
     * Background task that places the bundled ffmpeg binary in the app's private data directory
     * and makes it executable. It is started from each completed permission flow before
     * navigation, and its result is not used.
     */
    final class FfmpegInstaller extends AsyncTask {
        /**
         * Runs chmod 755 on every call, whether or not a copy happened, so an existing file also
         * ends up executable. Each IOException is printed and swallowed, and the method returns
         * null.
         */
        private String installFfmpeg() {
            AlphaStartActivity activity = AlphaStartActivity.this;
            // The copy is skipped when the file already exists.
            File file = new File("/data/data/" + activity.getPackageName() + "/" + activity.ffmpegLibs[0]);
            if (!file.exists()) {
                try {
                    AssetCopier fileCopy = new AssetCopier(activity.getAssets().open(activity.ffmpegLibs[0]), "/data/data/" + activity.getPackageName() + "/" + activity.ffmpegLibs[0]);
                    // AssetCopier receives the opened asset stream and the target path; if opening
                    // or copying throws, the chmod below still runs.
                    fileCopy.copy();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Mode 755 gives the owner read, write and execute, and everyone else read and
                // execute, so the file can be launched as a program.
                Process p = new ProcessBuilder("/system/bin/chmod", "755", "/data/data/" + activity.getPackageName() + "/" + activity.ffmpegLibs[0]).start();
                try {
                    // Waits for chmod to exit so the mode is set before the task ends; on
                    // interrupt the wait is cut short, but destroy still runs.
                    p.waitFor();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Releases the resources held by the finished chmod process.
                p.destroy();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // The params passed by callers, an empty String array, are ignored.
            return installFfmpeg();
        }
    }


    /**
     * Reads the JSON stored under key in default SharedPreferences and parses it as an ArrayList
     * of FileInfo. Returns null when the key is absent, because Gson returns null for a null
     * string, and also when the stored text is the literal null that saveList writes for a null
     * list.
     */
    public static ArrayList<FileInfo> loadList(Context context, String key) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = mPrefs.getString(key, null);
        // The anonymous subclass keeps the generic type ArrayList<FileInfo>, so parsing yields
        // FileInfo items.
        Type type = new TypeToken<ArrayList<FileInfo>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Serializes list with Gson and stores it under key for loadList to read back. A null list is
     * stored as the JSON text null, so loadList later returns null rather than an empty list.
     */
    static void saveList(Context context, String key, ArrayList<FileInfo> list) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mPrefs.edit();
        Gson gson = new Gson();
        String json;
        // Both branches set up the writer the same way; only what gets written differs.
        if (list == null) {
            JsonNull jsonNull = JsonNull.INSTANCE;
            StringWriter writer = new StringWriter();
            try {
                JsonWriter jsonWriter = gson.newJsonWriter(writer);
                // Three writer flags are saved here and restored in finally, so the writer returns
                // to its prior state even if writing throws. IOExceptions are rethrown wrapped in
                // JsonIOException.
                boolean previousLenient = jsonWriter.isLenient();
                jsonWriter.setLenient(true);
                boolean previousHtmlSafe = jsonWriter.isHtmlSafe();
                jsonWriter.setHtmlSafe(gson.htmlSafe());
                boolean previousSerializeNulls = jsonWriter.getSerializeNulls();
                jsonWriter.setSerializeNulls(gson.serializeNulls());
                try {
                    // Writes the JsonNull singleton, which produces the text null.
                    Streams.write(jsonNull, jsonWriter);
                } catch (IOException e) {
                    throw new JsonIOException(e);
                } finally {
                    jsonWriter.setLenient(previousLenient);
                    jsonWriter.setHtmlSafe(previousHtmlSafe);
                    jsonWriter.setSerializeNulls(previousSerializeNulls);
                }
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            // The writer now holds the complete JSON text that is stored below.
            json = writer.toString();
        } else {
            // The adapter is looked up from the runtime class ArrayList rather than
            // ArrayList<FileInfo>, so Gson serializes each element by the adapter for that
            // element's runtime type.
            Class listClass = list.getClass();
            StringWriter writer = new StringWriter();
            try {
                JsonWriter jsonWriter = gson.newJsonWriter(writer);
                TypeAdapter adapter = gson.getAdapter(TypeToken.get(listClass));
                boolean previousLenient = jsonWriter.isLenient();
                jsonWriter.setLenient(true);
                boolean previousHtmlSafe = jsonWriter.isHtmlSafe();
                jsonWriter.setHtmlSafe(gson.htmlSafe());
                boolean previousSerializeNulls = jsonWriter.getSerializeNulls();
                jsonWriter.setSerializeNulls(gson.serializeNulls());
                try {
                    adapter.write(jsonWriter, list);
                } catch (IOException e) {
                    throw new JsonIOException(e);
                } finally {
                    jsonWriter.setLenient(previousLenient);
                    jsonWriter.setHtmlSafe(previousHtmlSafe);
                    jsonWriter.setSerializeNulls(previousSerializeNulls);
                }
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            json = writer.toString();
        }
        editor.putString(key, json);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a loadList call right after this already sees the new value.
        editor.apply();
    }

    /**
     * True when the active network is connected or still connecting; false when there is no active
     * network at all.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    /**
     * Deletes a file, or a directory after first deleting its contents. Returns false for null or
     * for a path that is neither a file nor a directory. It stops at the first child that fails to
     * delete, leaving the remaining children and the directory in place. Example: for a folder
     * holding a.txt and sub/b.txt it deletes a.txt, recurses to delete b.txt and sub, then deletes
     * the folder and returns true.
     */
    private static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.isDirectory()) {
            return fileOrDirectory != null && fileOrDirectory.isFile() && fileOrDirectory.delete();
        } else {
            for (String child : fileOrDirectory.list()) {
                if (!deleteRecursively(new File(fileOrDirectory, child))) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        }
    }

    /**
     * Inflates main_menu; returning true makes the menu appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            File videoFileDirectory = new File(Environment.getExternalStorageDirectory() + "/Temp");
            if (videoFileDirectory.isDirectory()) {
                String[] videoFiles = videoFileDirectory.list();
                // list() returns null when the folder cannot be read, in which case the loop is
                // skipped.
                if (videoFiles != null) {
                    for (String str : videoFiles) {
                        File file = new File(videoFileDirectory, str);
                        file.delete();
                    }
                }
            }
            videoFileDirectory.delete();

            File cropImageDirectory = new File(Environment.getExternalStorageDirectory() + "/CloneCropImages");
            if (cropImageDirectory.isDirectory()) {
                String[] cropImages = cropImageDirectory.list();
                for (String cropImage : cropImages) {
                    new File(cropImageDirectory, cropImage).delete();
                }
            }
            cropImageDirectory.delete();
        } catch (Exception Ex) {
            Ex.printStackTrace();
        }
        try {
            // Any failure is ignored so that the finalization and gc requests below still run.
            deleteRecursively(getCacheDir());
        } catch (Exception e) {
        }
        try {
            // runFinalization and gc are only requests to the runtime; neither guarantees that
            // memory is freed.
            Runtime.getRuntime().runFinalization();
        } catch (Exception r) {
            r.printStackTrace();
        }
        try {
            Runtime.getRuntime().gc();
        } catch (Exception r) {
            r.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.rate) {
            String appPackageName = this.getPackageName();
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.share) {
            try {

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                String shareBody = Uri.parse("market://details?id=" + this.getPackageName()).toString();
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);


                // insertImage copies the banner bitmap into the shared image store and returns its
                // content URI as a string, because EXTRA_STREAM needs a Uri that the receiving app
                // can open. If it returns null, Uri.parse throws and the empty catch ends the
                // share silently.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(),
                        BitmapFactory.decodeResource(getResources(),
                                R.drawable.love_banner), null, null);

                Uri insertImage = Uri.parse(path);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, insertImage);

                // The chooser makes the user pick the target app each time instead of using a
                // default.
                startActivity(Intent.createChooser(sharingIntent,
                        "Share Image using"));
            } catch (Exception r) {
            }
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.backPressedOnce = true;

        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // The Handler is created on the main thread, so the reset runs on the same thread as
        // onBackPressed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alphastart);
        // Removes the shadow under the action bar.
        getActionBar().setElevation(0.0F);
        appListView = findViewById(R.id.listAppListFooter);
        backRecyclerView = findViewById(R.id.listAppListFooter2);
        mainAdapter = new AppListAdapter(mainList);
        backAdapter = new AppListAdapter2(mainList);
        // created but never attached to a list
        GridLayoutManager oneColumnLayoutManager = new GridLayoutManager(this, 1) {
            @Override
            public final boolean canScrollVertically() {
                return true;
            }
        };
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public final boolean canScrollVertically() {
                return true;
            }
        };
        // On a move gesture the grid asks its parent not to intercept the rest of the touch
        // stream, so a drag inside the grid scrolls the grid instead of the enclosing container.
        // Returning false still lets the RecyclerView handle the events itself.
        appListView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
            public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            }
            public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
                    return false;
                }
                recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // With three columns, six main entries fill two rows.
        appListView.setLayoutManager(gridLayoutManager);
        backRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        try {
            // Because mainList is static, a list filled by an earlier AppListLoader run in this
            // process is shown immediately; an empty list leaves the grid without an adapter until
            // onPostExecute.
            if (mainList != null) {
                if (mainList.size() > 0) {
                    mainAdapter = new AppListAdapter(mainList);
                    appListView.setAdapter(mainAdapter);

                }

            } else {
                // Falls back to the last saved main list, shuffled so its order differs from the
                // stored one.
                shuffledMainList.clear();
                if(loadList(this,mainListKey)!=null && loadList(this,mainListKey).size()>0){
                    shuffledMainList = loadList(this, mainListKey);
                    Collections.shuffle(shuffledMainList);
                    mainAdapter = new AppListAdapter(shuffledMainList);
                    appListView.setAdapter(mainAdapter);
                }

            }
        } catch (Exception r) {

        }
        try {


            LinearLayout banner = findViewById(R.id.ddloveBanner);

            // The banner stands in for the ad: it is hidden when online, where the native ad is
            // expected, and shown when offline. The ad listener below changes it again when the ad
            // loads or fails.
            boolean online = AlphaStartActivity.isNetworkAvailable(AlphaStartActivity.this);

            if (online) {
                banner.setVisibility(View.GONE);
            } else {
                banner.setVisibility(View.VISIBLE);
            }


        } catch (Exception ez) {
        }
        // One-element arrays let the anonymous listener assign these views, since captured locals
        // must be final.
        final LinearLayout[] nativeAdContainer = new LinearLayout[1];
        final LinearLayout[] adView = new LinearLayout[1];
        // The placement id comes from the string resource fb_native.
        final NativeAd nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // When the ad fails, the banner is shown in its place.
                try {
                    LinearLayout banner = findViewById(R.id.ddloveBanner);
                    banner.setVisibility(View.VISIBLE);
                } catch (Exception ez) {
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    LinearLayout banner = AlphaStartActivity.this.findViewById(R.id.ddloveBanner);
                    banner.setVisibility(View.GONE);
                } catch (Exception ez) {
                }

                // Returns early unless the callback is for this NativeAd instance.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Unregister last ad
                nativeAd.unregisterView();
                // Add the Ad view into the ad container.
                nativeAdContainer[0] =
                        AlphaStartActivity.this.findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(AlphaStartActivity.this);
                // Inflate the Ad view.
                adView[0] = (LinearLayout) inflater.inflate(R.layout.item_list,
                        nativeAdContainer[0], false);
                // The inflate above passes false, so the parent is used only for layout parameters
                // and the view is attached here; each load appends another ad view to the
                // container.
                nativeAdContainer[0].addView(adView[0]);
                // Add the AdChoices icon
                LinearLayout adChoicesContainer =
                        AlphaStartActivity.this.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView =
                        new AdChoicesView(AlphaStartActivity.this, nativeAd, true);
                // The AdChoices icon goes into ad_choices_container, looked up on the activity
                // rather than inside the inflated adView, at index 0 so it comes before any
                // existing children.
                adChoicesContainer.addView(adChoicesView, 0);
                // Create native UI using the ad metadata.
                AdIconView nativeAdIcon = adView[0].findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView[0].findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView[0].findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext =
                        adView[0].findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView[0].findViewById(R.id.native_ad_body);
                adView[0].findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adView[0].findViewById(R.id.native_ad_call_to_action);
                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE rather than GONE keeps the button's space in the layout when there is
                // no call to action.
                nativeAdCallToAction
                        .setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                // Only the title and the call-to-action button are registered as clickable; the
                // media and icon views are passed separately to registerViewForInteraction.
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Register the Title and CTA button to listen for clicks.
                nativeAd.registerViewForInteraction(
                        adView[0],
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }


        });
        // Initiate a request to load an ad.
        AdSettings.addTestDevice("0668bd6f-27e1-470f-b821-951e0aad3746");
        // Loading is asynchronous; the result arrives through the listener set above.
        nativeAd.loadAd();
        // The interstitial is loaded at creation so that it may be ready when a button is tapped.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
            }

            // After the ad is dismissed, opens the screen for the button stored in clickedViewId,
            // then loads a new ad, because a shown interstitial cannot be shown again.
            @Override
            public final void onAdClosed() {
                super.onAdClosed();
                if (clickedViewId == R.id.dStart) {
                    Intent intent2 = new Intent(AlphaStartActivity.this, VideoGalleryActivity.class);
                    // Every path to VideoGalleryActivity in this class sets isVideoCutter to
                    // false.
                    intent2.putExtra("isVideoCutter", false);
                    startActivity(intent2);

                } else if (clickedViewId == R.id.dMyAlbum) {
                    Intent intent3 = new Intent(AlphaStartActivity.this, SavedItemActivity.class);
                    startActivity(intent3);
                }

                interstitialAd.loadAd(new AdRequest.Builder().build());

            }

            @Override
            public final void onAdFailedToLoad(int error) {
                if (clickedViewId == R.id.dStart) {
                    Intent intent2 = new Intent(AlphaStartActivity.this, VideoGalleryActivity.class);
                    intent2.putExtra("isVideoCutter", false);
                    startActivity(intent2);

                } else if (clickedViewId == R.id.dMyAlbum) {
                    Intent intent3 = new Intent(AlphaStartActivity.this, SavedItemActivity.class);
                    startActivity(intent3);
                }
            }
        });


        // Started last so that the views and adapters above exist when onPostExecute binds the
        // lists.
        new AppListLoader().execute();

        // dStart and dMyAlbum use the same permission flow; only the view id differs, and that id
        // decides whether VideoGalleryActivity or SavedItemActivity opens.
        findViewById(R.id.dStart).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                // Without read permission, the custom dialog is shown first and the system request
                // is left to it. With the permission, the request still runs so that onComplete
                // fires.
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //show instance permission dialog
                    showPermissionDialog(view);
                    return;
                }

                requestPermissions(storagePermissions, new PermissionCallback() {
                    @Override
                    public final void onComplete() {

                        // Stored before the ad is shown, because the interstitial listener
                        // navigates from this field once the ad closes.
                        clickedViewId = view.getId();
                        // The ffmpeg setup runs in the background while navigation continues;
                        // nothing here waits for it to finish.
                        FfmpegInstaller ffmpegInstaller = new FfmpegInstaller();
                        ffmpegInstaller.execute(new String[0]);
                        // Without a loaded ad the screen opens immediately, chosen by the view id
                        // rather than by clickedViewId.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            if (view.getId() == R.id.dStart) {
                                Intent intent2 = new Intent(AlphaStartActivity.this, VideoGalleryActivity.class);
                                intent2.putExtra("isVideoCutter", false);
                                startActivity(intent2);

                            } else if (view.getId() == R.id.dMyAlbum) {
                                Intent intent3 = new Intent(AlphaStartActivity.this, SavedItemActivity.class);
                                startActivity(intent3);
                            }
                        }

                    }

                    @Override
                    public final void onDenied() {
                        // The Allow action asks again, but its callbacks are empty, so even a
                        // grant from there opens no screen until the button is tapped again.
                        Snackbar.make(findViewById(R.id.main), "Allow Permission First !", Toast.LENGTH_SHORT).setAction("Allow", new View.OnClickListener() {
                            public final void onClick(View view) {
                                requestPermissions(storagePermissions, new PermissionCallback() {
                                    @Override
                                    public final void onComplete() {
                                    }

                                    @Override
                                    public final void onDenied() {
                                    }

                                    @Override
                                    public final void onNeverAskAgain() {
                                    }
                                });
                            }
                        }).show();
                    }

                    @Override
                    public final void onNeverAskAgain() {
                        // Opens this app's page in the system settings; request code 5 tags the
                        // returned result.
                        Snackbar.make(findViewById(R.id.main), "Go to Setting Allow Permission!", Toast.LENGTH_SHORT).setAction("Setting", new View.OnClickListener() {
                            public final void onClick(View view) {
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(intent, 5);
                            }
                        }).show();
                    }
                });
            }
        });

        // Same flow as dStart; the dMyAlbum id sends the user to SavedItemActivity.
        findViewById(R.id.dMyAlbum).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //show instance permission dialog
                    showPermissionDialog(view);
                    return;
                }

                requestPermissions(storagePermissions, new PermissionCallback() {
                    @Override
                    public final void onComplete() {

                        clickedViewId = view.getId();
                        FfmpegInstaller ffmpegInstaller = new FfmpegInstaller();
                        ffmpegInstaller.execute(new String[0]);

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            if (view.getId() == R.id.dStart) {
                                Intent intent2 = new Intent(AlphaStartActivity.this, VideoGalleryActivity.class);
                                intent2.putExtra("isVideoCutter", false);
                                startActivity(intent2);

                            } else if (view.getId() == R.id.dMyAlbum) {
                                Intent intent3 = new Intent(AlphaStartActivity.this, SavedItemActivity.class);
                                startActivity(intent3);
                            }
                        }
                    }

                    @Override
                    public final void onDenied() {
                        Snackbar.make(findViewById(R.id.main), "Allow Permission First !", Toast.LENGTH_SHORT).setAction("Allow", new View.OnClickListener() {
                            public final void onClick(View view) {
                                requestPermissions(storagePermissions, new PermissionCallback() {
                                    @Override
                                    public final void onComplete() {
                                    }

                                    @Override
                                    public final void onDenied() {
                                    }

                                    @Override
                                    public final void onNeverAskAgain() {
                                    }
                                });
                            }
                        }).show();
                    }

                    @Override
                    public final void onNeverAskAgain() {
                        Snackbar.make(findViewById(R.id.main), "Go to Setting Allow Permission!", Toast.LENGTH_SHORT).setAction("Setting", new View.OnClickListener() {
                            public final void onClick(View view) {
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(intent, 5);
                            }
                        }).show();
                    }
                });
            }
        });


        // Opens this package's store page. A missing handler shows a toast, and the outer catch
        // swallows any other exception.
        findViewById(R.id.dRateApp).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + AlphaStartActivity.this.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        AlphaStartActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(AlphaStartActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {

                }
            }
        });

    }

    /**
     * Fetches the promoted-app list, splits it among the shared lists and then binds adapters.
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread;
     * the parsing runs inside the callback handed to ListFetcher.fetch.
     */
    final class AppListLoader extends AsyncTask {
        private AppListLoader() {

        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Every list is cleared before the fetch, so a rerun does not append duplicates to the
            // static lists.
            mainList.clear();
            combinedBackList.clear();
            backList.clear();
            overflowList.clear();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // The response given to onResult must be a JSON object whose datalist array holds
            // objects with al_name, al_path, al_icn and al_des. A missing key or bad JSON throws
            // JSONException, which keeps the entries added so far but skips combining and saving.
            ListFetcher.fetch("iloveyou.php", new ListFetcher.Callback() {
                @Override
                public final void onResult(String response) {
                    try {
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("datalist");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FileInfo entry = new FileInfo();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String appName = jsonObject.getString("al_name");
                            String appPath = jsonObject.getString("al_path");
                            String appIcon = jsonObject.getString("al_icn");
                            String appDescription = jsonObject.getString("al_des");
                            // FileInfo fields hold other data here: title holds the icon, date the
                            // path, path the name and size the description, so any code reading
                            // these lists has to use that mapping.
                            entry.title = appIcon;

                            entry.date = appPath;
                            entry.path = appName;
                            entry.size = appDescription;
                            // Entries whose path contains this app's package name are skipped and
                            // logged, so the app never lists itself.
                            if (appPath.contains(getPackageName()) == false) {
                                // The first six accepted entries go to the grid, since a size from
                                // 0 through 5 still admits one. Example with no skips: indices 0
                                // to 5 fill mainList, 6 to 21 go to backList, and 22 onward to
                                // overflowList. Skipped entries shift this split, because the
                                // mainList test counts entries while the cut at 22 uses the raw
                                // index.
                                if (mainList.size() <= 5) {
                                    mainList.add(entry);
                                } else if (i >= 22) {
                                    overflowList.add(entry);
                                    // Shuffled after each addition, so the overflow order is
                                    // random, while backList keeps the response order.
                                    Collections.shuffle(overflowList);
                                } else {
                                    backList.add(entry);
                                }

                            } else {
                                System.out.println("DD->notOK" + appPath);
                            }
                        }
                        // backList comes first, so entries in response order come before the
                        // shuffled overflow.
                        combinedBackList.addAll(backList);
                        combinedBackList.addAll(overflowList);
                        // The lists are persisted under mainListKey and backListKey so that a
                        // later run, offline or where combinedBackList ends up empty, can still
                        // fill the grid and the lower list from them.
                        saveList(AlphaStartActivity.this, mainListKey, mainList);
                        saveList(AlphaStartActivity.this, backListKey, combinedBackList);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;
        }

        @Override
        protected final void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            try {
                boolean online = AlphaStartActivity.isNetworkAvailable(AlphaStartActivity.this);

                if (online) {
                    if (mainList != null) {
                        if (mainList.size() > 0) {

                            mainAdapter = new AppListAdapter(mainList);
                            appListView.setAdapter(mainAdapter);

                        }

                    }
                } else {
                    shuffledMainList.clear();
                    // loadList parses the stored JSON again on each call, so each call returns a
                    // separate list.
                    if(loadList(AlphaStartActivity.this,mainListKey)!=null && loadList(AlphaStartActivity.this,mainListKey).size()>0){
                        shuffledMainList = loadList(AlphaStartActivity.this, mainListKey);
                        Collections.shuffle(shuffledMainList);
                        mainAdapter = new AppListAdapter(shuffledMainList);
                        appListView.setAdapter(mainAdapter);
                    }

                }

                if (combinedBackList.size() > 0) {
                    backAdapter = new AppListAdapter2(combinedBackList);
                    backRecyclerView.setAdapter(backAdapter);
                } else {
                    if(loadList(AlphaStartActivity.this,backListKey)!=null && loadList(AlphaStartActivity.this,backListKey).size()>0) {
                        backAdapter = new AppListAdapter2(loadList(AlphaStartActivity.this, backListKey));
                        backRecyclerView.setAdapter(backAdapter);
                    }
                }
            } catch (Exception r) {
            }


        }


    }

    /**
     * Shows a custom full-screen dialog before the system prompt. Allow starts the same permission
     * flow as the buttons, using the tapped view, and dismisses the dialog as soon as the request
     * call returns rather than waiting for the result. No only dismisses the dialog and shows a
     * toast.
     */
    final void showPermissionDialog(final View view) {
        // Uses the AppTheme style with a transparent window background, so only what the dialog
        // layout draws is visible.
        final Dialog dialog = new Dialog(this, R.style.AppTheme);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_permission);
        TextView allow = dialog.findViewById(R.id.ddDialogAllow);
        TextView no = dialog.findViewById(R.id.ddDialogNo);

        dialog.show();

        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AlphaStartActivity.this.requestPermissions(AlphaStartActivity.this.storagePermissions, new PermissionCallback() {
                    @Override
                    public final void onComplete() {

                        // view is the button passed into showPermissionDialog, so routing matches
                        // the button that opened the dialog.
                        clickedViewId = view.getId();
                        FfmpegInstaller ffmpegInstaller = new FfmpegInstaller();
                        ffmpegInstaller.execute(new String[0]);
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            if (view.getId() == R.id.dStart) {
                                Intent intent2 = new Intent(AlphaStartActivity.this, VideoGalleryActivity.class);
                                intent2.putExtra("isVideoCutter", false);
                                startActivity(intent2);

                            } else if (view.getId() == R.id.dMyAlbum) {
                                Intent intent3 = new Intent(AlphaStartActivity.this, SavedItemActivity.class);
                                startActivity(intent3);
                            }
                        }
                    }

                    @Override
                    public final void onDenied() {
                        Snackbar.make(AlphaStartActivity.this.findViewById(R.id.main), "Allow Permission First !", Toast.LENGTH_SHORT).setAction("Allow", new View.OnClickListener() {
                            public final void onClick(View view) {
                                AlphaStartActivity.this.requestPermissions(AlphaStartActivity.this.storagePermissions, new PermissionCallback() {
                                    @Override
                                    public final void onComplete() {
                                    }

                                    @Override
                                    public final void onDenied() {
                                    }

                                    @Override
                                    public final void onNeverAskAgain() {
                                    }
                                });
                            }
                        }).show();
                    }

                    @Override
                    public final void onNeverAskAgain() {
                        Snackbar.make(AlphaStartActivity.this.findViewById(R.id.main), "Go to Setting Allow Permission!", Toast.LENGTH_SHORT).setAction("Setting", new View.OnClickListener() {
                            public final void onClick(View view) {
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", AlphaStartActivity.this.getPackageName(), null));
                                AlphaStartActivity.this.startActivityForResult(intent, 5);
                            }
                        }).show();
                    }
                });
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.dismiss();
                Toast.makeText(AlphaStartActivity.this, "After Allow Permissions to Use this App !", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
