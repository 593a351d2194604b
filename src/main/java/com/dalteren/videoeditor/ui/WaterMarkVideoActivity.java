/*
 * Lets the user lay text, sticker images and banner-style text over a video preview, then burns
 * that overlay into a new copy of the video. Three menu buttons open dialogs that add views to the
 * frm_sticker container. Rendered text and picked stickers become StickerView items tracked in the
 * stickers list, and banner text becomes a draggable TextView held in snapText, whose background a
 * fourth button recolors. Done in the options menu starts ExportVideoTask, which captures
 * frm_sticker, scales it to the size of a frame taken from the video, saves it as a PNG and hands
 * it with the source path to VideoWatermarker. Fields such as stickerBitmap, selectedSticker,
 * snapText, textColor, typeface and gravityMode carry state between the dialogs and the export, so
 * every handler relies on onCreate having set stickers, frm_sticker and snapText first.
 */
package com.dalteren.videoeditor.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.AppConfig;
import com.BaseActivity;
import com.DragTouchListener;
import com.FontListAdapter;
import com.StickerAdapter;
import com.StickerDialog;
import com.StickerView;
import com.VideoWatermarker;
import com.dalteren.videoeditor.R;
import com.dalteren.videoeditor.VideoTrim.VideoLibTrim;
import com.dalteren.videoeditor.Views.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class WaterMarkVideoActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Trim timeline for the source video; onCreate configures it only when the layout supplies it,
     * giving it mEndPosition as its maximum duration and the video URI.
     */
    private VideoLibTrim timeLine;
    LinearLayout ll_Text, ll_emoji, ll_snapText, ll_snapBG;
    ImageView keyboard, fontstyle, color, gravity, done;
    EditText edittext;
    LinearLayout lyfontlist, lycolorlist;
    GridView gvfontlist, gvcolorlist;
    /**
     * Alignment cycle state shared by both text dialogs: 0 is center, 1 is right, 2 is left. It is
     * a field and is not reset when a dialog opens, so the next press carries on from wherever the
     * last dialog stopped.
     */
    int gravityMode = 0;
    Typeface typeface;
    /**
     * Last bitmap made for an overlay, by the text, banner-text or sticker handlers.
     * onOptionsItemSelected treats a non-null value as proof that something was added and refuses
     * to export otherwise.
     */
    Bitmap stickerBitmap;
    RelativeLayout frm_sticker;
    /**
     * Asset file names for the font grid; FontListAdapter gets this same array, so a grid position
     * indexes it directly when a font is picked.
     */
    String[] font = new String[]{"font1.ttf", "font2.ttf", "font3.ttf",
            "font4.ttf", "font5.ttf", "font6.ttf", "font7.ttf", "font8.ttf",
            "font9.ttf", "font11.ttf", "font12.ttf", "font13.ttf",
            "font49.ttf", "font50.ttf"};
    Uri videoUri;
    /**
     * Read once, when the activity object is constructed, from the static duration on
     * VideoEditorActivity; later changes to that value do not reach this field.
     */
    float mEndPosition = VideoEditorActivity.videoDuration;
    /**
     * Width and height in pixels given to every color swatch in the three color grids.
     */
    static int itemSize = 80;
    Dialog dialog;
    /**
     * Builds the banner text view for the snap-text dialog: a full-width TextView that can be
     * dragged and becomes the target of the background color and opacity controls.
     */
    OnTextAddListener onTextAddListener = new OnTextAddListener() {

        @Override
        public void addText(final String text, final int textColor, Typeface typeface) {
            TextView txt = new TextView(WaterMarkVideoActivity.this);
            // Touching any banner makes it the current snapText, so later ll_snapBG color and
            // opacity changes apply to the banner last touched rather than the one last added.
            txt.setOnTouchListener(new DragTouchListener(new DragTouchListener.DragCallback() {
                @Override
                public void onViewSelected(View view) {
                    snapText = (TextView) view;

                }
            }));
            txt.setText(text);
            txt.setTypeface(typeface);
            txt.setTextColor(textColor);
            // Starting background; the ll_snapBG handlers later replace its color and change its
            // alpha through getBackground().
            txt.setBackgroundColor(getResources().getColor(R.color.Black_trans));
            // Spans the container's full width and only as tall as its text, centered in the
            // container.
            txt.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));
            txt.setGravity(Gravity.CENTER);
            Random random = new Random();
            // A random id instead of a generated one; the sign is flipped below so that most ids
            // come out non-negative.
            int id = random.nextInt();
            // keep the view id non-negative
            if (id < 0) {
                // For Integer.MIN_VALUE the negation overflows and the id stays at
                // Integer.MIN_VALUE.
                id = -id;
            }
            txt.setId(id);
            txt.setTextSize(20);
            txt.setPadding(10, 5, 10, 5);

            // The newest banner becomes the target for background edits until another banner is
            // touched.
            snapText = txt;
            frm_sticker.addView(txt);
        }
    };
    ProgressDialog progressDialog;
    HorizontalListView gv_snapcolors;
    /**
     * StickerView currently in edit mode; the add and select callbacks switch edit mode off on the
     * old one before switching it on for the new one, so at most one sticker shows its edit
     * handles.
     */
    StickerView selectedSticker;
    /**
     * Stickers in the order they were added; onBringToFront moves one to the end and onRemove
     * drops it together with its view.
     */
    ArrayList<View> stickers;
    /**
     * Starts as the tv_snaptext view from the layout and is replaced by each banner added or
     * touched; ll_snapBG checks its text before opening the color panel.
     */
    TextView snapText;
    SeekBar snapOpacity;
    /**
     * Shared by both text dialogs and never reset, so a new dialog starts with the color picked in
     * the previous one (white at first).
     */
    int textColor = Color.WHITE;
    String videoFileName;
    StickerAdapter stickerAdapter;
    /**
     * Set when a text dialog opens; the snap-text done handler reuses it to hide the keyboard.
     */
    InputMethodManager imm;

    /**
     * Wraps Color.HSVToColor so the palette loops can pass hue, saturation and value as three
     * numbers.
     */
    private static int hsvToColor(float h, float s, float v) {
        float[] hsv = new float[]{h, s, v};
        return Color.HSVToColor(255, hsv); // 255 means 100 % Opaque
    }

    /**
     * Renders a laid-out view into a new ARGB bitmap of its current size. A view with zero width
     * or height makes Bitmap.createBitmap throw IllegalArgumentException, which
     * ExportVideoTask.onPreExecute catches.
     */
    public static Bitmap captureView(View v) {
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // The background drawable is drawn first, then the view itself, so the returned bitmap
        // keeps the container's background behind its children.
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.TRANSPARENT);
        v.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Builds the swatch list shown by every color grid: pure hues, then tints, then darker tones,
     * then a gray ramp, all fully opaque.
     */
    private static ArrayList buildColorPalette() {
        ArrayList colorsList = new ArrayList();
        int MAX_HUE = 360; // 360 degree
        int INTERVALS = 20; // Steps between hues

        // Display different hues
        for (int h = 0; h <= MAX_HUE; h += INTERVALS) {
            colorsList.add(hsvToColor(h, 1f, 1f));
        }

        // Display different shades
        for (int h = 0; h <= MAX_HUE; h += INTERVALS) {
            colorsList.add(hsvToColor(h, 0.25f, 1f));
            colorsList.add(hsvToColor(h, 0.5f, 1f));
            colorsList.add(hsvToColor(h, 0.75f, 1f));
        }

        // Display different tones
        for (int h = 0; h <= MAX_HUE; h += INTERVALS) {
            colorsList.add(hsvToColor(h, 1f, 0.5f));
            colorsList.add(hsvToColor(h, 1f, 0.75f));
        }

        // Display grays from black to white
        for (float i = 0; i <= 1; i += 0.1f) {
            colorsList.add(hsvToColor(0, 0, i));
        }

        return colorsList;
    }

    /**
     * Returns whether temp.png was written.
     */
    public static boolean saveTempBitmap(Bitmap bitmap) {
        // The folder lives under external storage in the app folder; mkdirs creates any missing
        // parent directories, and its result is not checked, so a failed create shows up as the
        // stream failing below.
        File folder = new File(Environment.getExternalStorageDirectory()
                .toString() + "/" + AppConfig.appFolderName + "/temp/");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File file = new File(folder, "temp.png");
        // Any PNG left by an earlier export is removed before the new one is written.
        if (file.exists()) {
            file.delete();
        }
        try (OutputStream fOut = new FileOutputStream(file)) {
            // PNG is lossless, so Bitmap.compress ignores the quality value 80; the boolean it
            // returns becomes this method's result.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 80, fOut);
            fOut.flush();
            return written;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public void onBackPressed() {
        // Raises the static flag on VideoEditorActivity before the normal back handling closes
        // this screen; the home button in onOptionsItemSelected goes through here too.
        VideoEditorActivity.needsVideoLoad = true;
        super.onBackPressed();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // Text sticker: a full-screen dialog where the user types text and picks font, color and
        // alignment; done renders the preview into a bitmap and adds it as a StickerView.
        if (v.getId() == R.id.ll_Text) {

            dialog = new Dialog(WaterMarkVideoActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_text);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Forces the soft keyboard up as the dialog opens so the user can type at once.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            final TextView txt = new TextView(WaterMarkVideoActivity.this);
            edittext = (EditText) dialog.findViewById(R.id.edittext);
            edittext.requestFocus();
            lyfontlist = (LinearLayout) dialog.findViewById(R.id.lyfontlist);
            lyfontlist.setVisibility(View.GONE);
            gvfontlist = (GridView) dialog.findViewById(R.id.gvfontlist);
            FontListAdapter adapter = new FontListAdapter(
                    WaterMarkVideoActivity.this, font);
            gvfontlist.setAdapter(adapter);
            gvfontlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Loads the typeface from assets on every pick; it is stored in the shared
                    // field so the done handler renders the preview with it.
                    typeface = Typeface.createFromAsset(getAssets(), font[position]);
                    edittext.setTypeface(typeface);
                    txt.setTypeface(typeface);
                }
            });

            lycolorlist = (LinearLayout) dialog.findViewById(R.id.lycolorlist);
            lycolorlist.setVisibility(View.GONE);
            gvcolorlist = (GridView) dialog.findViewById(R.id.gvcolorlist);
            // A fresh palette list per dialog; the adapter below reads swatch colors from this
            // list by position.
            final ArrayList colors = buildColorPalette();
            final ArrayAdapter colorsAdapter = new ArrayAdapter<Integer>(
                    getApplicationContext(),
                    android.R.layout.simple_list_item_1, colors) {
                // Turns each simple list item into a blank square of itemSize pixels filled with
                // that position's color.
                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    TextView item = (TextView) super.getView(position,
                            convertView, parent);
                    item.setBackgroundColor((Integer) colors.get(position));
                    item.setText("");
                    item.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,
                            AbsListView.LayoutParams.MATCH_PARENT));
                    AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) item
                            .getLayoutParams();
                    layoutParams.width = itemSize;
                    layoutParams.height = itemSize;
                    item.setLayoutParams(layoutParams);
                    item.requestLayout();

                    return item;
                }
            };

            gvcolorlist.setAdapter(colorsAdapter);
            gvcolorlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The grid's item at this position is the Integer color from the palette list,
                    // so it can be cast back and used directly.
                    textColor = (Integer) parent.getItemAtPosition(position);
                    edittext.setTextColor(textColor);
                    txt.setTextColor(textColor);
                }
            });

            keyboard = (ImageView) dialog.findViewById(R.id.iv_keyboard);
            // Brings the keyboard back and hides both pickers so the edit field has the space.
            keyboard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(edittext, InputMethodManager.SHOW_FORCED);

                    lyfontlist.setVisibility(View.GONE);
                    lycolorlist.setVisibility(View.GONE);
                }
            });

            fontstyle = (ImageView) dialog.findViewById(R.id.iv_fontstyle);
            // Shows the font grid and hides the color grid and the keyboard; the color button
            // below does the reverse.
            fontstyle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    lyfontlist.setVisibility(View.VISIBLE);
                    lycolorlist.setVisibility(View.GONE);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    edittext.getWindowToken(), 0);
                }
            });

            color = (ImageView) dialog.findViewById(R.id.iv_color);
            color.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    edittext.getWindowToken(), 0);
                    lycolorlist.setVisibility(View.VISIBLE);
                    lyfontlist.setVisibility(View.GONE);
                }
            });

            gravity = (ImageView) dialog.findViewById(R.id.iv_gravity);
            gravity.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each press advances the cycle: center goes to right, right to left, left
                    // back to center, and the button icon changes to match.
                    if (gravityMode == 0) {
                        gravityMode = 1;
                        gravity.setImageDrawable(getResources().getDrawable(
                                R.drawable.text_alignright));
                        edittext.setGravity(Gravity.RIGHT);
                        txt.setGravity(Gravity.RIGHT);
                    } else if (gravityMode == 1) {
                        gravity.setImageDrawable(getResources().getDrawable(
                                R.drawable.text_alignleft));
                        edittext.setGravity(Gravity.LEFT);
                        txt.setGravity(Gravity.LEFT);
                        gravityMode = 2;
                    } else if (gravityMode == 2) {
                        gravityMode = 0;
                        gravity.setImageDrawable(getResources().getDrawable(
                                R.drawable.text_aligncenter));
                        edittext.setGravity(Gravity.CENTER);
                        txt.setGravity(Gravity.CENTER);
                    }
                }
            });

            final TextView txtEnteredText = (TextView) dialog
                    .findViewById(R.id.txtEnteredText);

            // Keeps a drawing cache on the preview view, which done renders into the sticker
            // bitmap.
            txtEnteredText.setDrawingCacheEnabled(true);

            done = (ImageView) dialog.findViewById(R.id.iv_done);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The preview is drawn with the alignment that the gravity button chose for the
                    // edit field.
                    txtEnteredText.setText(edittext.getText().toString());
                    txtEnteredText.setTypeface(typeface);
                    txtEnteredText.setTextColor(textColor);
                    txtEnteredText.setGravity(edittext.getGravity());
                    // matches("") is a full-string regex match, so only empty text is refused;
                    // text of spaces alone passes.
                    if (edittext.getText().toString().matches("")) {
                        Toast.makeText(getApplicationContext(), "Enter Text",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The preview has a size only after layout; when it is still zero the bitmap
                    // is not made and the dialog stays open, since Bitmap.createBitmap would throw
                    // on a zero size.
                    if (txtEnteredText.getWidth() > 0
                            && txtEnteredText.getHeight() > 0) {
                        stickerBitmap = Bitmap.createBitmap(
                                txtEnteredText.getWidth(),
                                txtEnteredText.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(stickerBitmap);
                        txtEnteredText.setText(edittext.getText().toString());
                        // Draws the styled preview onto the canvas so the sticker bitmap shows
                        // exactly what the preview shows.
                        txtEnteredText.draw(canvas);

                        StickerView sticker = new StickerView(
                                WaterMarkVideoActivity.this);
                        sticker.setBitmap(stickerBitmap);
                        sticker.setOperationListener(new StickerView.OperationListener() {
                            @Override
                            public void onBringToFront(StickerView stickerView) {
                                // Moves the sticker to the end of the list. Example: [a, b, c]
                                // with a brought forward gives start 0, end 2; remove(0) leaves
                                // [b, c], and add(2, a) appends, giving [b, c, a]. Only list order
                                // changes here.
                                int startIndex = stickers
                                        .indexOf(stickerView);
                                int endIndex = stickers.size() - 1;
                                if (startIndex == endIndex) {
                                    return;
                                }
                                stickers.add(endIndex,
                                        stickers.remove(startIndex));
                            }

                            @Override
                            public void onRemove(StickerView stickerView) {
                                // Removes the sticker from both the list and the container so the
                                // export capture no longer contains it.
                                stickers.remove(stickerView);
                                frm_sticker.removeView(stickerView);
                            }

                            @Override
                            public void onSelect(StickerView stickerView) {
                                // Moves edit mode from the previously selected sticker to the one
                                // just touched.
                                selectedSticker.setInEdit(false);
                                selectedSticker = stickerView;
                                selectedSticker.setInEdit(true);

                            }

                        });
                        // Each sticker fills the whole container; its bitmap is placed and moved
                        // inside its own view.
                        frm_sticker.addView(sticker,
                                new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT));
                        stickers.add(sticker);

                        // The earlier sticker leaves edit mode so its handles do not end up in the
                        // captured overlay.
                        if (selectedSticker != null) {
                            selectedSticker.setInEdit(false);
                        }
                        selectedSticker = sticker;
                        selectedSticker.setInEdit(true);
                        dialog.dismiss();
                    }
                }

            });

            dialog.show();
            // Back closes the dialog and returns true to consume the key; every other key returns
            // false and reaches the dialog's views.
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                     KeyEvent event) {
                    // Back dismisses the dialog; every other key goes on to the edit field.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });

            // Applied after show so the dialog window fills the screen; copyFrom keeps the
            // window's other attributes.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        } else if (v.getId() == R.id.ll_emoji) {
            // Sticker picker: a dialog sized from the screen that slides up and lists the stickers
            // from the shared StickerAdapter.
            Display display = getWindowManager().getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
            double height;
            // Landscape uses width / 2.1, portrait height / 1.5. Example: 1080 x 1920 portrait
            // gives 1280 px; 1920 x 1080 landscape gives 914.28, cast to 914 below.
            if (screenWidth > screenHeight) {
                height = screenWidth / 2.1;
            } else {
                height = screenHeight / 1.5;
            }
            dialog = new StickerDialog(WaterMarkVideoActivity.this);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_sticker);
            dialog.setCancelable(true);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ViewGroup decorView = (ViewGroup) dialog.getWindow()
                    .getDecorView();
            // The decor view's first child is the dialog's content frame; animating it makes the
            // whole panel slide up.
            View view = decorView.getChildAt(0);
            Animation slide_up = AnimationUtils.loadAnimation(this,
                    R.anim.anim_slide_up);
            view.startAnimation(slide_up);

            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            // Clearing the dim flag leaves the video preview behind the panel undimmed.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // This second setLayout replaces the full-screen one above, so the window ends up 10
            // px narrower than the screen and the computed height tall.
            dialog.getWindow().setLayout(screenWidth - 10, (int) height);

            GridView gv_stickers = (GridView) dialog
                    .findViewById(R.id.gridSmiley);
            // The same adapter, made once in onCreate, is reused each time this dialog opens.
            gv_stickers.setAdapter(stickerAdapter);
            dialog.show();
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            gv_stickers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position,
                                        long id) {

                    // position indexes StickerAdapter.stickerResIds directly. The grid's items
                    // must follow that array's order.
                    stickerBitmap = BitmapFactory.decodeResource(
                            getResources(),
                            StickerAdapter.stickerResIds[position]);
                    // The decoded resource becomes a StickerView set up exactly like a text
                    // sticker: same list bookkeeping, same edit-mode hand-over.
                    StickerView sticker = new StickerView(
                            WaterMarkVideoActivity.this);
                    sticker.setBitmap(stickerBitmap);
                    sticker
                            .setOperationListener(new StickerView.OperationListener() {
                                @Override
                                public void onBringToFront(
                                        StickerView stickerView) {
                                    int startIndex = stickers
                                            .indexOf(stickerView);
                                    int endIndex = stickers.size() - 1;
                                    if (startIndex == endIndex) {
                                        return;
                                    }
                                    stickers.add(endIndex,
                                            stickers.remove(startIndex));
                                }

                                @Override
                                public void onRemove(StickerView stickerView) {
                                    stickers.remove(stickerView);
                                    frm_sticker.removeView(stickerView);
                                }

                                @Override
                                public void onSelect(StickerView stickerView) {
                                    selectedSticker.setInEdit(false);
                                    selectedSticker = stickerView;
                                    selectedSticker.setInEdit(true);

                                }

                            });
                    frm_sticker.addView(sticker,
                            new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT));
                    stickers.add(sticker);

                    if (selectedSticker != null) {
                        selectedSticker.setInEdit(false);
                    }
                    selectedSticker = sticker;
                    selectedSticker.setInEdit(true);
                    // Picking one sticker closes the picker, so each opening adds at most one
                    // sticker.
                    dialog.dismiss();
                }
            });

        } else if (v.getId() == R.id.ll_snapText) {

            // Banner text: the same dialog and pickers as the text sticker, but done passes the
            // text, color and typeface to onTextAddListener, which adds a draggable TextView
            // instead of a bitmap sticker.
            dialog = new Dialog(WaterMarkVideoActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_text);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            final TextView txt = new TextView(WaterMarkVideoActivity.this);
            edittext = (EditText) dialog.findViewById(R.id.edittext);
            edittext.requestFocus();
            lyfontlist = (LinearLayout) dialog.findViewById(R.id.lyfontlist);
            lyfontlist.setVisibility(View.GONE);
            gvfontlist = (GridView) dialog.findViewById(R.id.gvfontlist);
            FontListAdapter adapter = new FontListAdapter(
                    WaterMarkVideoActivity.this, font);
            gvfontlist.setAdapter(adapter);
            gvfontlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    typeface = Typeface.createFromAsset(getAssets(), font[position]);
                    edittext.setTypeface(typeface);
                    txt.setTypeface(typeface);
                }
            });

            lycolorlist = (LinearLayout) dialog.findViewById(R.id.lycolorlist);
            lycolorlist.setVisibility(View.GONE);
            gvcolorlist = (GridView) dialog.findViewById(R.id.gvcolorlist);
            final ArrayList colors = buildColorPalette();
            final ArrayAdapter colorsAdapter = new ArrayAdapter<Integer>(
                    getApplicationContext(),
                    android.R.layout.simple_list_item_1, colors) {
                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    TextView item = (TextView) super.getView(position,
                            convertView, parent);
                    item.setBackgroundColor((Integer) colors.get(position));
                    item.setText("");
                    item.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,
                            AbsListView.LayoutParams.MATCH_PARENT));
                    AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) item
                            .getLayoutParams();
                    layoutParams.width = itemSize;
                    layoutParams.height = itemSize;
                    item.setLayoutParams(layoutParams);
                    item.requestLayout();

                    return item;
                }
            };

            gvcolorlist.setAdapter(colorsAdapter);
            gvcolorlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    textColor = (Integer) parent.getItemAtPosition(position);
                    edittext.setTextColor(textColor);
                    txt.setTextColor(textColor);
                }
            });

            keyboard = (ImageView) dialog.findViewById(R.id.iv_keyboard);
            keyboard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(edittext, InputMethodManager.SHOW_FORCED);

                    lyfontlist.setVisibility(View.GONE);
                    lycolorlist.setVisibility(View.GONE);
                }
            });

            fontstyle = (ImageView) dialog.findViewById(R.id.iv_fontstyle);
            fontstyle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    lyfontlist.setVisibility(View.VISIBLE);
                    lycolorlist.setVisibility(View.GONE);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    edittext.getWindowToken(), 0);
                }
            });

            color = (ImageView) dialog.findViewById(R.id.iv_color);
            color.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    edittext.getWindowToken(), 0);
                    lycolorlist.setVisibility(View.VISIBLE);
                    lyfontlist.setVisibility(View.GONE);
                }
            });

            gravity = (ImageView) dialog.findViewById(R.id.iv_gravity);
            gravity.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (gravityMode == 0) {
                        gravityMode = 1;
                        gravity.setImageDrawable(getResources().getDrawable(
                                R.drawable.text_alignright));
                        edittext.setGravity(Gravity.RIGHT);
                        txt.setGravity(Gravity.RIGHT);
                    } else if (gravityMode == 1) {
                        gravity.setImageDrawable(getResources().getDrawable(
                                R.drawable.text_alignleft));
                        edittext.setGravity(Gravity.LEFT);
                        txt.setGravity(Gravity.LEFT);
                        gravityMode = 2;
                    } else if (gravityMode == 2) {
                        gravityMode = 0;
                        gravity.setImageDrawable(getResources().getDrawable(
                                R.drawable.text_aligncenter));
                        edittext.setGravity(Gravity.CENTER);
                        txt.setGravity(Gravity.CENTER);
                    }
                }
            });

            final TextView txtEnteredText = (TextView) dialog
                    .findViewById(R.id.txtEnteredText);

            txtEnteredText.setDrawingCacheEnabled(true);

            done = (ImageView) dialog.findViewById(R.id.iv_done);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the InputMethodManager saved when the dialog opened to hide the
                    // keyboard before the dialog closes.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    txtEnteredText.setText(edittext.getText().toString());
                    txtEnteredText.setTypeface(typeface);
                    txtEnteredText.setTextColor(textColor);
                    // Always centered here, unlike the text-sticker dialog, which copies the
                    // alignment chosen for the edit field.
                    txtEnteredText.setGravity(Gravity.CENTER);
                    if (edittext.getText().toString().matches("")) {
                        Toast.makeText(getApplicationContext(), "Enter Text",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (txtEnteredText.getWidth() > 0
                            && txtEnteredText.getHeight() > 0) {
                        // A bitmap is still rendered here even though the banner is added as a
                        // TextView; setting stickerBitmap is what lets the export step run after a
                        // banner alone.
                        stickerBitmap = Bitmap.createBitmap(txtEnteredText.getWidth(),
                                txtEnteredText.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(stickerBitmap);
                        txtEnteredText.setText(edittext.getText().toString());
                        txtEnteredText.draw(canvas);
                        // addText reads the edit field again rather than the preview, so the
                        // banner shows the raw typed text in the chosen color and typeface.
                        onTextAddListener.addText(edittext.getText().toString(),
                                textColor, typeface);

                        dialog.dismiss();
                    }
                }
            });

            dialog.show();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        } else if (v.getId() == R.id.ll_snapBG) {
            // A background can only be styled once snapText holds text, from the layout's
            // tv_snaptext or an added banner; otherwise only a toast is shown.
            if (TextUtils.isEmpty(snapText.getText().toString())) {
                Toast.makeText(WaterMarkVideoActivity.this,
                        "First Add SnapText..", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Swaps the bottom menu for the inline color and opacity panel; cancel swaps them
                // back.
                findViewById(R.id.include_snapBg).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_menu).setVisibility(View.GONE);
                gv_snapcolors = (HorizontalListView) findViewById(R.id.gv_snapcolorlist);
                findViewById(R.id.btn_cancel_snapcolor).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                findViewById(R.id.include_snapBg).setVisibility(
                                        View.GONE);
                                findViewById(R.id.ll_menu).setVisibility(
                                        View.VISIBLE);
                            }
                        });
                snapOpacity = (SeekBar) findViewById(R.id.seekbar_snapopacity);
                final ArrayList colors = buildColorPalette();
                final ArrayAdapter colorsAdapter = new ArrayAdapter<Integer>(
                        getApplicationContext(),
                        android.R.layout.simple_list_item_1, colors) {
                    @Override
                    public View getView(int position, View convertView,
                                        ViewGroup parent) {
                        TextView item = (TextView) super.getView(position,
                                convertView, parent);
                        item.setBackgroundColor((Integer) colors.get(position));
                        item.setText("");
                        // Unlike the dialog grids, these swatches get 2 px of side padding.
                        item.setPadding(2, 0, 2, 0);
                        item.setLayoutParams(new AbsListView.LayoutParams(
                                AbsListView.LayoutParams.MATCH_PARENT,
                                AbsListView.LayoutParams.MATCH_PARENT));
                        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) item
                                .getLayoutParams();
                        layoutParams.width = itemSize;
                        layoutParams.height = itemSize;
                        item.setLayoutParams(layoutParams);
                        item.requestLayout();

                        return item;
                    }
                };
                gv_snapcolors.setAdapter(colorsAdapter);
                gv_snapcolors
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                // Sets the banner background to the picked color, then to alpha
                                // 128, i.e. about half opacity, whatever the opacity bar shows.
                                int backgroundColor = (Integer) parent
                                        .getItemAtPosition(position);
                                snapText.setBackgroundColor(backgroundColor);
                                snapText.getBackground().setAlpha(128);
                                dialog.dismiss();
                            }
                        });
                snapOpacity
                        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                // Offsets the bar value by 20 so a bar at 0 still leaves a faint
                                // background. Example: progress 0 gives alpha 20, progress 100
                                // gives 120.
                                int alpha = progress + 20;
                                snapText.getBackground().setAlpha(alpha);

                            }
                        });

            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up the action bar, reads the video path from the intent, finds the overlay
        // container and starting banner view, and wires the four menu buttons to onClick.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watermarkvideo);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setElevation(0);
        getActionBar().setTitle(
                getResources().getString(R.string.title_text_watermark));
        // The "videofilename" extra serves as both a URI for the timeline and a plain file path
        // for the export task, so it must work as both.
        videoFileName = getIntent().getStringExtra("videofilename");
        videoUri = Uri.parse(videoFileName);
        // Created before any button can add a sticker, since every add and remove callback uses
        // this list.
        stickers = new ArrayList<>();
        frm_sticker = (RelativeLayout) findViewById(R.id.frm_sticker);
        snapText = (TextView) findViewById(R.id.tv_snaptext);
        ll_emoji = (LinearLayout) findViewById(R.id.ll_emoji);
        ll_emoji.setOnClickListener(this);
        ll_snapText = (LinearLayout) findViewById(R.id.ll_snapText);
        ll_snapText.setOnClickListener(this);
        ll_Text = (LinearLayout) findViewById(R.id.ll_Text);
        ll_Text.setOnClickListener(this);
        ll_snapBG = (LinearLayout) findViewById(R.id.ll_snapBG);
        ll_snapBG.setOnClickListener(this);
        timeLine = (VideoLibTrim) findViewById(R.id.timeLine);

        if (timeLine != null) {
            timeLine.setMaxDuration((int) mEndPosition);
            timeLine.setVideoURI(videoUri);
            timeLine.setVideoInformationVisibility(true);
        }
        // Made once here so the sticker dialog can reuse it each time it opens.
        stickerAdapter = new StickerAdapter(this);
        if (stickerBitmap != null) {
            stickerBitmap.recycle();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Set when done is pressed and read later by ExportVideoTask.onPreExecute to build the output
     * name.
     */
    String timeStamp;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.done) {
            // Export runs only after at least one text, banner or sticker was added; otherwise a
            // toast is shown and nothing starts.
            if (stickerBitmap != null) {

                SimpleDateFormat dateFormat = new SimpleDateFormat("HH-mm-ss_dd-MMM");
                timeStamp = dateFormat.format(new Date());
                // Both bounds at zero means no trim was chosen, so the whole clip, 0 to
                // mEndPosition, is used.
                if (AppConfig.trimStart == 0 && AppConfig.trimEnd == 0) {
                    AppConfig.trimStart = 0;
                    AppConfig.trimEnd = mEndPosition;
                    AppConfig.trimDuration = mEndPosition;
                }
                // A first output name; ExportVideoTask.onPreExecute overwrites it with one built
                // from the source file name.
                AppConfig.outputName = "VidWatermark_" + timeStamp;
                AppConfig.outputPath = AppConfig.outputDir + AppConfig.outputName + ".mp4";
                // Leaves edit mode before the capture so the sticker's edit handles are not burned
                // into the video.
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                new ExportVideoTask().execute();
            } else {
                Toast.makeText(this, "Bitmap null", Toast.LENGTH_SHORT).show();
            }
        }

        return true;
    }


    /**
     * Runs the export in three steps: onPreExecute on the UI thread shows a spinner and saves the
     * overlay PNG, doInBackground calls VideoWatermarker, and onPostExecute closes the spinner and
     * either reports failure or opens the share screen.
     */
    final class ExportVideoTask extends AsyncTask {
        // Set once this export's overlay is written to temp.png.
        boolean overlaySaved;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot leave the spinner while the export is running.
            progressDialog = new ProgressDialog(WaterMarkVideoActivity.this);
            progressDialog.setMessage("Creating Watermark Video...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            try {
                // A frame is read from the video only to learn its pixel size; the retriever is
                // released straight after.
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(videoFileName);
                Bitmap bitmapOriginal = mediaMetadataRetriever
                        .getFrameAtTime();
                mediaMetadataRetriever.release();
                // The captured container is stretched to the frame's width and height without
                // filtering, so overlay pixels line up with video pixels whatever size the preview
                // had on screen.
                Bitmap bitmapScaled = Bitmap.createScaledBitmap(captureView(frm_sticker),
                        bitmapOriginal.getWidth(),
                        bitmapOriginal.getHeight(), false);
                // The PNG written here is read back in doInBackground through a path built from
                // AppConfig.storageRoot. saveTempBitmap builds its path from external storage.
                // Both must point at the same appFolder/temp/temp.png. If no frame or overlay can
                // be had, overlaySaved stays false and no video is made.
                overlaySaved = saveTempBitmap(bitmapScaled);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String srcFileName = "Vid";
            try {
                // Strips known extensions wherever they appear in the file name. Example:
                // "/x/clip.mp4" gives "clip", so the output name is "Watermark_clip_" plus the
                // timestamp. On any exception the name stays "Vid".
                srcFileName = new File(videoFileName).getName().replace(".mp4", "")
                        .replace(".mkv", "")
                        .replace(".3gp", "")
                        .replace(".avi", "")
                        .replace(".vob", "");
            } catch (Exception e) {

            }

            AppConfig.outputName = "Watermark_" + srcFileName + "_" + timeStamp;
            AppConfig.outputPath = AppConfig.outputDir + AppConfig.outputName + ".mp4";
        }

        /**
         * The && short-circuits: without a saved overlay VideoWatermarker is not called, and a
         * false result from applyWatermark also yields null.
         */
        @Override
        protected Object doInBackground(Object... args) {
            // This is the only step that runs off the UI thread. It returns the output path, or
            // null when no video was made.
            return overlaySaved && VideoWatermarker.applyWatermark(videoFileName, AppConfig.storageRoot + "/"
                    + AppConfig.appFolderName + "/temp/temp.png", AppConfig.outputPath) ? AppConfig.outputPath : null;
        }

        @Override
        protected void onPostExecute(final Object result) {
            super.onPostExecute(result);
            // The spinner is closed before checking the result, so it goes away on success and on
            // failure alike.
            if (progressDialog != null)
                progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(WaterMarkVideoActivity.this, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            // Opens the share screen only when doInBackground returned the output path.
            startActivity(new Intent(getApplicationContext(), ShareVideoActvity.class));

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Callback used by the banner-text dialog's done button; the activity's own instance builds
     * and adds the banner view.
     */
    public interface OnTextAddListener {
        void addText(String text, int color, Typeface typeface);
    }

}
