/*
 * Lets the user place text or emoji stickers over a video and export the video with those stickers
 * burned in. The intent's "position" extra picks the mode: 9 for text, 10 for emoji. The add
 * button then opens the matching dialog, and each dialog turns the user's choice into a bitmap.
 * That bitmap is wrapped in a StickerView, which is added both to the full-size sticker container
 * and to stickerViews, and activeSticker tracks the one being edited. The done menu item fills in
 * AppConfig's trim and output fields and runs ExportVideoTask. The task captures the container,
 * scales it to the video's first frame, writes it to temp.png, and has VideoWatermarker combine it
 * with the video off the UI thread.
 */
package com.dalteren.videoeditor.ui;

import android.annotation.SuppressLint;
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
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.AppConfig;
import com.BaseActivity;
import com.FontListAdapter;
import com.StickerAdapter;
import com.StickerDialog;
import com.StickerView;
import com.VideoWatermarker;
import com.dalteren.videoeditor.R;
import com.dalteren.videoeditor.VideoTrim.VideoLibTrim;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("deprecation")
public class AddStickerActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Holds the most recent sticker bitmap, from either dialog. The done menu item only starts an
	 * export once this is non-null, so at least one sticker must have been created first.
	 */
	Bitmap stickerBitmap;
	String videoFileName, timestamp;
	Uri videoUri;
	Button addButton;
	Dialog dialog;
	/**
	 * The sticker currently in edit mode. Adding or selecting a sticker turns edit mode off on the
	 * previous one and on for the new one, so at most one is in edit mode at a time.
	 */
	StickerView activeSticker;
	RelativeLayout stickerContainer;
	private VideoLibTrim timeLine;
	ImageView doneButton, keyboardButton, fontStyleButton, gravityButton, colorButton;
	EditText textInput;
	GridView colorGrid, fontGrid;
	/**
	 * Read from the static VideoEditorActivity.videoDuration when this instance is created. It
	 * also sets the timeline limit and the default trim end.
	 */
	float maxDuration = VideoEditorActivity.videoDuration;
	/**
	 * Set from the intent extra. Only 9 (text) and 10 (emoji) have any effect; for any other value
	 * the add button keeps its layout label and a click does nothing.
	 */
	int mode = 0;
	// cycles the text alignment: 0 center, 1 right, 2 left
	int textAlignment = 0;
	ProgressDialog progressDialog;
	StickerAdapter stickerAdapter;
	LinearLayout fontPanel, colorPanel;
	/**
	 * Holds the stickers in order. A bring-to-front request moves a sticker to the end of this
	 * list; removal takes it out of both the list and the container.
	 */
	ArrayList<View> stickerViews;
	InputMethodManager inputMethodManager;

	/**
	 * The font grid's adapter and its click handler share this array, so a grid position is a
	 * direct index into it. Each name is loaded from the app's assets.
	 */
	final String[] fontFiles =
	{ "font1.ttf", "font2.ttf", "font3.ttf", "font4.ttf", "font5.ttf", "font6.ttf", "font7.ttf", "font8.ttf", "font9.ttf", "font11.ttf", "font12.ttf",
			"font13.ttf", "font49.ttf", "font50.ttf" };

	Typeface selectedTypeface;

	int textColor = Color.WHITE;

	/**
	 * Side length, in pixels, of each colour swatch in the colour grid.
	 */
	static int thumbnailSize = 80;

	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addsticker);

		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setElevation(0);
		getActionBar().setTitle(getResources().getString(R.string.title_text_watermark));

		Intent intent = getIntent();
		videoFileName = intent.getStringExtra("videofilename");
		// A missing extra defaults to 0, which matches neither mode.
		mode = intent.getIntExtra("position", 0);
		videoUri = Uri.parse(videoFileName);
		stickerViews = new ArrayList<View>();

		stickerContainer = (RelativeLayout) findViewById(R.id.frm_sticker);

		addButton = (Button) findViewById(R.id.btnadd);
		// The title for mode 9 matches the one already set above; only mode 10 changes it.
		if (mode == 9)
		{
			getActionBar().setTitle(getResources().getString(R.string.title_text_watermark));
			addButton.setText(R.string.btn_add_text);
		}
		else if (mode == 10)
		{
			getActionBar().setTitle(getResources().getString(R.string.title_emoji_watermark));
			addButton.setText(R.string.btn_add_emoji);
		}
		addButton.setOnClickListener(this);

		timeLine = (VideoLibTrim) findViewById(R.id.timeLine);
		// The timeline gets the duration limit and the video URI only when the layout contains it.
		if (timeLine != null)
		{
			timeLine.setMaxDuration((int) maxDuration);
			timeLine.setVideoURI(videoUri);
			timeLine.setVideoInformationVisibility(true);
		}

		stickerAdapter = new StickerAdapter(this);

		if (stickerBitmap != null)
		{
			stickerBitmap.recycle();
		}
	}

	/**
	 * Renders a view into a new ARGB_8888 bitmap of the view's current size: first its background,
	 * if it has one, and then the view itself. A view that has not been laid out has zero width or
	 * height, and createBitmap then throws IllegalArgumentException; the export task catches that.
	 */
	public static Bitmap captureView(View v)
	{
		int w = v.getWidth(), h = v.getHeight();
		Bitmap image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(image);
		Drawable bgDrawable = v.getBackground();
		if (bgDrawable != null)
		{
			bgDrawable.draw(c);
		}
		else
		{
			c.drawColor(Color.TRANSPARENT);
		}
		v.draw(c);
		return image;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
			case android.R.id.home:
				onBackPressed();
				break;

			case R.id.done:
				// Nothing happens until a sticker bitmap exists.
				if (stickerBitmap != null)
				{
					// For example, 14:05:09 on 3 March gives "14-05-09_03-Mar".
					timestamp = new SimpleDateFormat("HH-mm-ss_dd-MMM").format(new Date());
					// When no trim range was chosen (both ends 0), the whole video is used. For
					// example, a 30 s video gives start 0, end 30 and duration 30.
					if (AppConfig.trimStart == 0 && AppConfig.trimEnd == 0)
					{
						AppConfig.trimStart = 0;
						AppConfig.trimEnd = maxDuration;
						AppConfig.trimDuration = AppConfig.trimEnd - AppConfig.trimStart;
					}
					// ExportVideoTask.onPreExecute replaces this output name and path with an
					// "Emoji_" name before anything is written.
					AppConfig.outputName = "VidWatermark_" + timestamp;
					AppConfig.outputPath = AppConfig.outputDir + AppConfig.outputName + ".mp4";

					// Takes the active sticker out of edit mode before the task captures the
					// sticker container.
					if (activeSticker != null)
					{
						activeSticker.setInEdit(false);
					}

					new ExportVideoTask().execute();
				}
				break;
		}
		return true;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{
		// Sets VideoEditorActivity's static flag before this screen finishes.
		VideoEditorActivity.needsVideoLoad = true;
		super.onBackPressed();
	}

	public void onClick(View view)
	{
		// Builds a fresh dialog on every click. The font and colour selections live in fields, so
		// they carry over between dialogs.
		if (mode == 9)
		{
			dialog = new Dialog(AddStickerActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_text);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Forces the soft keyboard up as the dialog opens, with the text field focused.
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

			final TextView previewText = new TextView(this);
			textInput = (EditText) dialog.findViewById(R.id.edittext);
			textInput.requestFocus();

			fontPanel = (LinearLayout) dialog.findViewById(R.id.lyfontlist);
			fontPanel.setVisibility(View.GONE);

			fontGrid = (GridView) dialog.findViewById(R.id.gvfontlist);
			fontGrid.setAdapter(new FontListAdapter(this, fontFiles));
			fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// The typeface is loaded from assets on each tap. It is applied to the input
					// field and the preview, and kept for the sticker that is drawn on done.
					selectedTypeface = Typeface.createFromAsset(getAssets(), fontFiles[position]);
					textInput.setTypeface(selectedTypeface);
					previewText.setTypeface(selectedTypeface);
				}
			});

			colorPanel = (LinearLayout) dialog.findViewById(R.id.lycolorlist);
			colorPanel.setVisibility(View.GONE);

			colorGrid = (GridView) dialog.findViewById(R.id.gvcolorlist);

			// Contains only opaque colours, built from HSV. The adapter and the click handler
			// share this list, so a tapped position maps straight to its colour.
			final ArrayList<Integer> list = buildColorPalette();
			@SuppressWarnings({ "rawtypes", "unchecked" })
			ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(getApplicationContext(), android.R.layout.simple_list_item_1, list)
			{
				// Turns each list row into an empty swatch. The row's background is the colour,
				// and its layout params are replaced with a thumbnailSize × thumbnailSize box.
				@Override
				public View getView(int position, View convertView, ViewGroup parent)
				{
					TextView textView = (TextView) super.getView(position, convertView, parent);
					textView.setBackgroundColor(list.get(position));
					textView.setText("");
					textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
					AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) textView.getLayoutParams();
					layoutParams.width = thumbnailSize;
					layoutParams.height = thumbnailSize;
					textView.setLayoutParams(layoutParams);
					textView.requestLayout();
					return textView;
				}
			};

			colorGrid.setAdapter(adapter);
			colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// The grid item at this position is the Integer colour taken from the palette
					// list.
					textColor = (Integer) parent.getItemAtPosition(position);
					textInput.setTextColor(textColor);
					previewText.setTextColor(textColor);
				}
			});

			// The keyboard, font and colour buttons switch between three input panels. At most one
			// of the font and colour panels is visible, and the keyboard is hidden whenever either
			// of them shows.
			keyboardButton = (ImageView) dialog.findViewById(R.id.iv_keyboard);
			keyboardButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
					fontPanel.setVisibility(View.GONE);
					colorPanel.setVisibility(View.GONE);
				}
			});

			fontStyleButton = (ImageView) dialog.findViewById(R.id.iv_fontstyle);
			fontStyleButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					fontPanel.setVisibility(View.VISIBLE);
					colorPanel.setVisibility(View.GONE);
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
				}
			});

			colorButton = (ImageView) dialog.findViewById(R.id.iv_color);
			colorButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
					colorPanel.setVisibility(View.VISIBLE);
					fontPanel.setVisibility(View.GONE);
				}
			});

			// Each tap moves the alignment one step, center → right → left → center, and updates
			// the icon, the input and the preview.
			gravityButton = (ImageView) dialog.findViewById(R.id.iv_gravity);
			gravityButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (textAlignment == 0)
					{
						textAlignment = 1;
						gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.text_alignright));
						textInput.setGravity(Gravity.RIGHT);
						previewText.setGravity(Gravity.RIGHT);
					}
					else if (textAlignment == 1)
					{
						gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.text_alignleft));
						textInput.setGravity(Gravity.LEFT);
						previewText.setGravity(Gravity.LEFT);
						textAlignment = 2;
					}
					else if (textAlignment == 2)
					{
						textAlignment = 0;
						gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.text_aligncenter));
						textInput.setGravity(Gravity.CENTER);
						previewText.setGravity(Gravity.CENTER);
					}
				}
			});

			// This hidden-by-content view is what becomes the sticker image; its drawing cache is
			// turned on here.
			final TextView enteredText = (TextView) dialog.findViewById(R.id.txtEnteredText);
			enteredText.setDrawingCacheEnabled(true);

			doneButton = (ImageView) dialog.findViewById(R.id.iv_done);
			doneButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// The view takes on the input's text, typeface, colour and alignment before
					// being drawn, so the sticker matches what the user chose.
					enteredText.setText(textInput.getText().toString());
					enteredText.setTypeface(selectedTypeface);
					enteredText.setTextColor(textColor);
					enteredText.setGravity(textInput.getGravity());

					// Only a completely empty string is rejected; text made only of spaces passes.
					if (textInput.getText().toString().matches(""))
					{
						Toast.makeText(getApplicationContext(), "Enter Text", Toast.LENGTH_LONG).show();
					}
					else
					{
						// The size read here comes from the view's latest layout pass. While the
						// view has zero width or height, nothing is created and the dialog stays
						// open.
						if (enteredText.getWidth() > 0 && enteredText.getHeight() > 0)
						{
							// The bitmap is exactly the text view's size, and drawing the view
							// onto its canvas rasterises the styled text.
							stickerBitmap = Bitmap.createBitmap(enteredText.getWidth(), enteredText.getHeight(), Bitmap.Config.ARGB_8888);

							Canvas canvas = new Canvas(stickerBitmap);

							enteredText.setText(textInput.getText().toString());
							enteredText.draw(canvas);

							// Each sticker gets a listener for remove, select and bring-to-front
							// that keeps stickerViews, the container and activeSticker in step.
							final StickerView stickerView = new StickerView(AddStickerActivity.this);
							stickerView.setBitmap(stickerBitmap);
							stickerView.setOperationListener(new StickerView.OperationListener()
							{
								@Override
								public void onRemove(StickerView stickerView)
								{
									stickerViews.remove(stickerView);
									stickerContainer.removeView(stickerView);
								}

								@Override
								public void onSelect(StickerView stickerView)
								{
									activeSticker.setInEdit(false);
									activeSticker = stickerView;
									activeSticker.setInEdit(true);
								}

								@Override
								public void onBringToFront(StickerView stickerView)
								{
									// Example: with [A, B, C], a request for A gives [B, C, A];
									// for C, already last, nothing changes.
									int position = stickerViews.indexOf(stickerView);
									if (position == stickerViews.size() - 1)
									{
										return;
									}
									StickerView temp = (StickerView) stickerViews.remove(position);
									stickerViews.add(stickerViews.size(), temp);
								}
							});

							// Each sticker fills the whole container. This lets it be moved
							// anywhere over the video area, and the container capture then
							// includes every sticker.
							stickerContainer.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

							stickerViews.add(stickerView);

							// The new sticker becomes the only one in edit mode.
							if (activeSticker != null)
							{
								activeSticker.setInEdit(false);
							}
							activeSticker = stickerView;
							activeSticker.setInEdit(true);

							// The dialog closes only after a sticker has been added.
							dialog.dismiss();
						}
					}
				}
			});

			dialog.show();
			// Back dismisses the dialog; every other key goes on to the text field.
			dialog.setOnKeyListener(new Dialog.OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
				{
					if (keyCode == KeyEvent.KEYCODE_BACK)
					{
						dialog.dismiss();
					}
					return keyCode == KeyEvent.KEYCODE_BACK;
				}
			});

			// Makes the text dialog fill the screen. This is applied after show(), once the window
			// exists.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			Window window = dialog.getWindow();
			lp.copyFrom(window.getAttributes());
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}
		else if (mode == 10)
		{
			// The emoji dialog is sized from the display. Example: a 1920×1080 landscape display
			// gives 1920/2.1 ≈ 914 px of height, and a 1080×1920 portrait display gives 1920/1.5 =
			// 1280 px.
			WindowManager wm = getWindowManager();
			Display display = wm.getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			double dialogHeight;

			if (width > height)
			{
				dialogHeight = width / 2.1;
			}
			else
			{
				dialogHeight = height / 1.5;
			}

			// The dialog uses a transparent background, slides up from its content view, and has
			// no dim behind it.
			dialog = new StickerDialog(AddStickerActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_sticker);
			dialog.setCancelable(true);

			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			ViewGroup root = (ViewGroup) dialog.getWindow().getDecorView();
			View contentView = root.getChildAt(0);
			contentView.startAnimation(AnimationUtils.loadAnimation(AddStickerActivity.this, R.anim.anim_slide_up));

			Window window = dialog.getWindow();
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// This later call replaces the MATCH_PARENT layout set above, leaving 10 px less than
			// the display width and the computed height.
			dialog.getWindow().setLayout(width - 10, (int) dialogHeight);

			// The grid uses the adapter created in onCreate, so the same instance is reused across
			// dialogs.
			final GridView smileyList = (GridView) dialog.findViewById(R.id.gridSmiley);
			smileyList.setAdapter(stickerAdapter);

			dialog.show();
			// As with the text dialog, Back dismisses and every other key goes on to the grid.
			dialog.setOnKeyListener(new Dialog.OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
				{
					if (keyCode == KeyEvent.KEYCODE_BACK)
					{
						dialog.dismiss();
					}
					return keyCode == KeyEvent.KEYCODE_BACK;
				}
			});

			smileyList.setOnItemClickListener(new GridView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// The grid position indexes StickerAdapter.stickerResIds, so that array's
					// order must match the order the adapter shows.
					stickerBitmap = BitmapFactory.decodeResource(getResources(), StickerAdapter.stickerResIds[position]);
					final StickerView stickerView = new StickerView(AddStickerActivity.this);
					stickerView.setBitmap(stickerBitmap);
					stickerView.setOperationListener(new StickerView.OperationListener()
					{
						@Override
						public void onRemove(StickerView stickerView)
						{
							stickerViews.remove(stickerView);
							stickerContainer.removeView(stickerView);
						}

						@Override
						public void onSelect(StickerView stickerView)
						{
							activeSticker.setInEdit(false);
							activeSticker = stickerView;
							activeSticker.setInEdit(true);
						}

						@Override
						public void onBringToFront(StickerView stickerView)
						{
							int position = stickerViews.indexOf(stickerView);
							if (position == stickerViews.size() - 1)
							{
								return;
							}
							StickerView temp = (StickerView) stickerViews.remove(position);
							stickerViews.add(stickerViews.size(), temp);
						}
					});

					// Emoji stickers are added, tracked and selected in the same way as text
					// stickers.
					stickerContainer.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
					stickerViews.add(stickerView);

					if (activeSticker != null)
					{
						activeSticker.setInEdit(false);
					}
					activeSticker = stickerView;
					activeSticker.setInEdit(true);

					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Converts hue (0–360), saturation and value (0–1) into a fully opaque colour with alpha 255.
	 */
	private static int hsvToColor(float h, float s, float v)
	{
		float[] hsv = new float[3];
		hsv[0] = h;
		hsv[1] = s;
		hsv[2] = v;
		return Color.HSVToColor(255, hsv);
	}

	/**
	 * The palette is built in four groups: full-saturation hues, three pastel tints per hue, two
	 * darker shades per hue, and a greyscale ramp from black to white.
	 */
	private static ArrayList buildColorPalette()
	{
		ArrayList palette = new ArrayList();

		// The hue steps by 20 from 0 through 360, which gives 19 hue values in each hue loop.
		for (int i = 0; i <= 360; i += 20)
		{
			palette.add(hsvToColor(i, 1f, 1f));
		}

		// For each hue, saturations of 0.25, 0.5 and 0.75 at full brightness.
		for (int i = 0; i <= 360; i += 20)
		{
			palette.add(hsvToColor(i, .25f, 1f));
			palette.add(hsvToColor(i, .5f, 1f));
			palette.add(hsvToColor(i, .75f, 1f));
		}

		// For each hue, full saturation at values of 0.5 and 0.75.
		for (int i = 0; i <= 360; i += 20)
		{
			palette.add(hsvToColor(i, 1f, 0.5f));
			palette.add(hsvToColor(i, 1f, 0.75f));
		}

		// Saturation 0 gives greys; the value climbs in steps of about 0.1 from black towards
		// white.
		for (float i = 0.0f; i <= 1.0f; i += 0.1f)
		{
			palette.add(hsvToColor(0f, 0f, i));
		}

		return palette;
	}

	/**
	 * Runs the export. onPreExecute prepares everything on the UI thread; doInBackground runs the
	 * watermarking; onPostExecute reports the result. AsyncTask runs these steps in that order, so
	 * the flag set in the first step is already set when the second step reads it.
	 */
	final class ExportVideoTask extends AsyncTask<Object, Object, Object>
	{
		// Set once this export's overlay is written to temp.png.
		boolean overlaySaved;

		/**
		 * Shows a spinner that cannot be cancelled, then writes the overlay image and sets the
		 * final output name.
		 */
		@Override protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = new ProgressDialog(AddStickerActivity.this);
			progressDialog.setMessage("Creating Video...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);

			progressDialog.getWindow().setGravity(Gravity.CENTER);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();

			try
			{
				// Only the first frame's dimensions are used, as the size to scale the overlay to.
				MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
				mediaMetadataRetriever.setDataSource(videoFileName);
				Bitmap firstVideoFrame = mediaMetadataRetriever.getFrameAtTime();
				mediaMetadataRetriever.release();
				// The sticker layer is scaled to the first frame's pixel size so the overlay
				// covers the video frame for frame. If the source can't be opened or no frame is
				// returned, the exception is logged, overlaySaved stays false and no video is made.
				overlaySaved = saveTempBitmap(Bitmap.createScaledBitmap(captureView(stickerContainer), firstVideoFrame.getWidth(), firstVideoFrame.getHeight(), false));
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			// "Vid" is used when the file name can't be read, for example when videoFileName is
			// null and new File throws.
			String videoName = "Vid";
			try
			{
				File videoFile = new File(videoFileName);
				// Strips known container extensions from the name. Example: "/sdcard/clip.mp4"
				// gives "clip".
				videoName = videoFile.getName().replace(".mp4", "").replace(".mkv", "").replace(".3gp", "").replace(".avi", "").replace(".vob", "");
			}
			catch (Exception e)
			{
				// keep the default name
			}
			// With timestamp "14-05-09_03-Mar", this gives "Emoji_clip_14-05-09_03-Mar" and a path
			// ending in that name plus ".mp4".
			AppConfig.outputName = "Emoji_" + videoName + "_" + timestamp;
			AppConfig.outputPath = AppConfig.outputDir + AppConfig.outputName + ".mp4";
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			// This must name the same file that saveTempBitmap writes under the external storage
			// directory, or the watermark step reads a different image. Null means no video was made.
			return overlaySaved && VideoWatermarker.applyWatermark(videoFileName, AppConfig.storageRoot + "/" + AppConfig.appFolderName + "/" + "temp/" + "temp.png", AppConfig.outputPath) ? AppConfig.outputPath : null;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
			// The spinner is dismissed whether or not the export succeeded.
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
			// The share screen opens only when the output was written.
			if (result == null)
			{
				Toast.makeText(AddStickerActivity.this, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
				return;
			}
			startActivity(new Intent(getApplicationContext(), ShareVideoActvity.class));
		}
	}

	/** Returns whether temp.png was written. */
	public static boolean saveTempBitmap(Bitmap b)
	{
		// The folder is the app folder under the external storage root, plus "temp". It is created
		// with any missing parents.
		String dirPath = android.os.Environment.getExternalStorageDirectory().toString() + "/" + AppConfig.appFolderName + "/temp" + "/";
		File dir = new File(dirPath);
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		File file = new File(dir, "temp.png");
		// Any earlier overlay is deleted, so a failed write cannot leave an old image behind.
		if (file.exists())
		{
			file.delete();
		}
		// The stream is closed automatically. Any exception while opening or writing is printed,
		// and the method returns false.
		try (FileOutputStream fileOutputStream = new FileOutputStream(file))
		{
			// PNG is lossless, so Android ignores the quality value of 80. The result is the
			// compress call's own success flag.
			boolean written = b.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
			fileOutputStream.flush();
			return written;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
}
