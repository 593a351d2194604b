/*
 * Shows the images listed in AppConfig.imagePaths in a grid and opens a tapped one in a dialog
 * with a ViewPager over the same list, starting at the tapped index. Arrows step through pages and
 * hide at the ends. Tapping the image shares the file of the current page, and the delete button
 * asks for confirmation before removing that file. The pager's current item decides which path
 * share and delete act on, while the header keeps the title of the image first tapped. A delete
 * clears and refills the shared list from the snapshot folder and gives the grid a new adapter.
 */
package com;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteren.videoeditor.R;

import java.io.File;

public final class ImageTabFragment extends Fragment {


    GridView gridView;
    ImageAlbumAdapter adapter;
    /**
     * Dialog height, set once per view creation from the screen shape.
     */
    int itemHeight;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_imagetab, container, false);
        gridView = (GridView) view.findViewById(R.id.gridView2);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        float screenWidth = display.getWidth();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Fits columns of at least 100dp: a 1080px width at density 3.0 gives 1080 / 300 = 3
        // columns, and wider screens are held to 4.
        int columns = (int) (screenWidth / (100 * displayMetrics.density));
        if (columns > 4) {
            columns = 4;
        }
        gridView.setNumColumns(columns);
        adapter = new ImageAlbumAdapter(getActivity());
        gridView.setAdapter(adapter);
        Display display1 = getActivity().getWindowManager().getDefaultDisplay();
        int width = display1.getWidth();
        int height = display1.getHeight();
        // Landscape 1920x1080 gives 1920 / 2.1 = 914; portrait 1080x1920 gives 1920 / 1.5 = 1280.
        if (width > height) {
            itemHeight = (int) (width / 2.1);
        } else {
            itemHeight = (int) (height / 1.5);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long l) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_creationimage);
                dialog.setCancelable(true);
                dialog.show();
                // The window is the screen width captured above less 10 pixels wide, and
                // itemHeight tall.
                dialog.getWindow().setLayout(width - 10, itemHeight);
                String title = PathUtils.extractBetween(AppConfig.imagePaths.get(position), "/", ".");

                TextView header = (TextView) dialog.findViewById(R.id.txtImageTitle);
                final ImageView imageView = (ImageView) dialog.findViewById(R.id.imgShare);
                ImageView btnDelete = (ImageView) dialog.findViewById(R.id.btndeleteImage);

                final ViewPager pager = (ViewPager) dialog.findViewById(R.id.viewPager);
                final ImageView leftArrow = (ImageView) dialog.findViewById(R.id.left_arrow);
                final ImageView rightArrow = (ImageView) dialog.findViewById(R.id.right_arrow);
                Uri imgUri1 = Uri.parse(AppConfig.imagePaths.get(position));

                // Titles longer than 20 characters are cut: a 25-character title shows its first
                // 20 characters and "...".
                if (title.length() <= 20) {
                    header.setText(title);
                } else {
                    header.setText(title.substring(0, 20) + "...");
                }
                // The adapter reads the same list object, so page indices match grid positions.
                pager.setAdapter(new ImagePagerAdapter(getActivity(), AppConfig.imagePaths));
                pager.setCurrentItem(position);
                leftArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pageNumber = pager.getCurrentItem();
                        // Steps back only above 0; at page 0 the page stays as it is.
                        if (pageNumber > 0) {
                            pageNumber = pageNumber - 1;
                            pager.setCurrentItem(pageNumber);
                        } else if (pageNumber == 0) {
                            pager.setCurrentItem(pageNumber);
                        }
                    }
                });

                rightArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pageNumber = pager.getCurrentItem();
                        // There is no upper check here; ViewPager keeps the index within its page
                        // count, so nothing moves at the last page.
                        pageNumber = pageNumber + 1;
                        pager.setCurrentItem(pageNumber);
                    }
                });
                // Sets only the first visibility; the page listener keeps it right afterwards.
                // With a single image only the left arrow hides, because the first branch wins.
                if (pager.getCurrentItem() == 0) {
                    leftArrow.setVisibility(View.GONE);
                } else if (pager.getCurrentItem() == AppConfig.imagePaths.size() - 1) {
                    rightArrow.setVisibility(View.GONE);
                }

                pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


                    @Override
                    public final void onPageSelected(final int i) {
                        // Page 0 takes this branch even when it is also the last page.
                        if (i == 0) {
                            leftArrow.setVisibility(View.GONE);
                            rightArrow.setVisibility(View.VISIBLE);
                        } else if (i == AppConfig.imagePaths.size() - 1) {
                            leftArrow.setVisibility(View.VISIBLE);
                            rightArrow.setVisibility(View.GONE);
                        } else {
                            leftArrow.setVisibility(View.VISIBLE);
                            rightArrow.setVisibility(View.VISIBLE);
                        }
                    }

                    // Required by the listener interface; scroll progress is not used.
                    @Override
                    public final void onPageScrolled(final int i, final float v, final int i2) {

                    }

                    @Override
                    public final void onPageScrollStateChanged(final int i) {

                    }
                });

                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(final View view) {

                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("image/*");

                        // Shares the page currently shown in the pager.
                        File imageFileToShare = new File(AppConfig.imagePaths.get(pager.getCurrentItem()));
                        Uri uri = Uri.fromFile(imageFileToShare.getAbsoluteFile());
                        share.putExtra(Intent.EXTRA_STREAM, uri);

                        startActivity(Intent.createChooser(share, "Share Image using"));


                    }
                });

                btnDelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(final View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Do you really want to Delete?");
                        builder.setIcon(android.R.drawable.ic_dialog_alert);

                        DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {

                            @Override
                            public final void onClick(final DialogInterface alertDialog, final int which) {
                                // Always true while the shown page is in range, because the
                                // element comes from the same list.
                                boolean contains = AppConfig.imagePaths.contains(AppConfig.imagePaths.get(pager.getCurrentItem()));
                                if (contains) {
                                    // Removes the MediaStore rows whose DATA column equals the
                                    // path, then the file itself through AppConfig.deleteFile.
                                    getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{AppConfig.imagePaths.get(pager.getCurrentItem())});
                                    AppConfig.deleteFile(new File(AppConfig.imagePaths.get(pager.getCurrentItem())));
                                    // Clears the shared list, fills it again from the image folder
                                    // and sets a new adapter over it.
                                    AppConfig.imagePaths.clear();
                                    // Rebuilds from storageRoot/appFolderName/snapshotFolder/, so
                                    // after the delete the list holds what the scan of that folder
                                    // finds.
                                    File imageFolder = new File(AppConfig.storageRoot
                                            + "/" + AppConfig.appFolderName + "/" + AppConfig.snapshotFolder + "/");
                                    AppConfig.scanImageFolder(imageFolder);
                                    // A new adapter makes the grid read the refilled list; the
                                    // pager is not updated, but its dialog closes next.
                                    adapter = new ImageAlbumAdapter(getActivity());
                                    gridView.setAdapter(adapter);
                                    alertDialog.dismiss();
                                    dialog.dismiss();
                                }
                            }
                        };
                        builder.setPositiveButton(android.R.string.yes, deleteListener);
                        // With no listener, No only closes the prompt.
                        builder.setNegativeButton(android.R.string.no, null);
                        builder.show();

                    }
                });
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // The listener consumes every key and action, so Back is handled here
                        // rather than by the dialog's cancel path and may call dismiss on both
                        // press and release; other keys do nothing.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();

                        }
                        return true;
                    }
                });
            }
        });
        return view;
    }
}
