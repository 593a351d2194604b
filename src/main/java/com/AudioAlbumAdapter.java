/*
 * Renders each path in the shared audio list as a row with the file name, a size label and a
 * thumbnail that opens a popup menu to delete, play or share the file. getView either inflates a
 * row and builds a holder, or reuses the holder stored in a recycled row's tag, and then binds it.
 * Most steps are wrapped so that an IllegalArgumentException or StringIndexOutOfBoundsException
 * returns the view as it stands, while any other RuntimeException breaks out of the labeled block
 * to a simpler binding of name and size. Deleting a row changes the file on disk and the shared
 * list together.
 */
package com;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.dalteren.videoeditor.R;

import java.io.File;
import java.util.ArrayList;

/**
 * List adapter over the shared AppConfig.audioPaths; delete here removes from that same list, so
 * other users of it see the change.
 */
public final class AudioAlbumAdapter extends BaseAdapter {
	/**
	 * The same list object as AppConfig.audioPaths, so getCount and every bind read its current
	 * contents.
	 */
	ArrayList<String> audioPaths;
	private Context context;

	static final class AudioViewHolder {
		TextView sizeText;
		ImageView thumbnail;
		TextView titleText;
	}

	public AudioAlbumAdapter(Context context) {
		audioPaths = AppConfig.audioPaths;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return this.audioPaths.size();
	}

	/**
	 * Returns the boxed position, not the path stored there.
	 */
	@Override
	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return (long) position;
	}

	@Override
	public final View getView(final int position, View view, ViewGroup parent)
	{
		AudioViewHolder fallbackHolder = null;

		// Breaking out of this block skips to the name-and-size binding after it, which writes
		// through fallbackHolder.
		fallback:
		{
			if (view == null)
			{
				final View itemView;
				try {
					itemView = LayoutInflater.from(this.context).inflate(R.layout.item_albumaudios, parent, false);
				} catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
					return view;
				} catch (RuntimeException e) {
					break fallback;
				}
				final AudioViewHolder newHolder;
				try {
					newHolder = new AudioViewHolder();
				} catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
					return itemView;
				} catch (RuntimeException e) {
					view = itemView;
					break fallback;
				}
				try {
				    newHolder.thumbnail = (ImageView) itemView.findViewById(R.id.imgIconshare);
				    newHolder.titleText = (TextView) itemView.findViewById(R.id.txtAudioTitle);
				    // A TextView only runs marquee scrolling while selected, so this lets long
				    // names scroll if the layout asks for a marquee.
				    newHolder.titleText.setSelected(true);
				    newHolder.sizeText = (TextView) itemView.findViewById(R.id.dVideoSize);

				    // The tag is how a recycled row later hands back this holder at the getTag
				    // step below.
				    itemView.setTag(newHolder);
				} catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
					// ignored
				} catch (RuntimeException e) {
					// Holder setup failed: bind directly with a share-only menu
					try {
						newHolder.titleText.setText(new File(this.audioPaths.get(position)).getName());
						final int size = (int) (new File(this.audioPaths.get(position)).length() / 1024);

						if (size <= 1024) {
							newHolder.sizeText.setText("" + size / 1024 + " MB");
						} else if (size > 0 || size > 1024) {
							newHolder.sizeText.setText(context.getString(R.string.lbl_unknown));
						} else {
							newHolder.sizeText.setText("" + size + " KB");
						}

						newHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								final PopupMenu popupMenu = new PopupMenu(context, newHolder.thumbnail);
								popupMenu.getMenuInflater().inflate(R.menu.main_creation, popupMenu.getMenu());
								popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

									public boolean onMenuItemClick(MenuItem item) {
										switch (item.getItemId()) {
											// Play does nothing in this share-only menu.
											case R.id.play:
												break;
											case R.id.share:
												final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
												intent.setType("audio/*");
												// Reads AppConfig.audioPaths rather than the field audioPaths;
												// both refer to the same list object set in the
												// constructor.
												intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppConfig.audioPaths.get(position)).getAbsoluteFile()));
												AudioAlbumAdapter.this.context.startActivity(Intent.createChooser(intent,
														"Share Image using"));
												break;
											default:
												break;
										}
										return true;
									}
								});
								popupMenu.show();
							}
						});
						return itemView;
					} catch (IllegalArgumentException | StringIndexOutOfBoundsException e2) {
						return itemView;
					} catch (RuntimeException e2) {
						fallbackHolder = newHolder;
						view = itemView;
						break fallback;
					}
				}
				// Setup succeeded, so the new row becomes the view and the shared binding below
				// finds its holder through the tag.
				fallbackHolder = newHolder;
				view = itemView;
			}

			final AudioViewHolder holder;
			try {
				// For a recycled row this is the holder stored by an earlier call; for a new one,
				// it is the holder just tagged.
				holder = (AudioViewHolder) view.getTag();
			} catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
				return view;
			} catch (RuntimeException e) {
				break fallback;
			}

			try {
				holder.titleText.setText(new File(this.audioPaths.get(position)).getName());
				// Size in whole kilobytes, truncated: a 3,145,728-byte file gives 3072, shown as
				// "3 MB"; a 512,000-byte file gives 500, shown as "500 KB"; and 0, which
				// File.length returns for an empty or absent file, shows the unknown label.
				int size = (int) (new File(this.audioPaths.get(position)).length() / 1024);

				if (size > 1024) {
					holder.sizeText.setText("" + size / 1024 + " MB");
				} else if (size <= 0 || size > 1024) {
					holder.sizeText.setText(context.getString(R.string.lbl_unknown));
				} else {
					holder.sizeText.setText("" + size + " KB");
				}

				// The listener captures this call's position, so the menu acts on whatever entry
				// is at that index when an item is picked.
				holder.thumbnail.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						PopupMenu popupMenu = new PopupMenu(AudioAlbumAdapter.this.context, holder.thumbnail);

						popupMenu.getMenuInflater().inflate(R.menu.main_creation, popupMenu.getMenu());

						popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
							public boolean onMenuItemClick(MenuItem item) {
								Dialog dialog;
								Intent intent;
								switch (item.getItemId()) {
									case R.id.delete:
										dialog = new Dialog(context, android.R.style.Theme_Translucent);
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										dialog.setContentView(R.layout.dialog_delete);
										dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
										dialog.setCanceledOnTouchOutside(true);

										TextView yes = (TextView) dialog.findViewById(R.id.delete_yes);
										yes.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// The file is deleted and the entry removed before
												// notifyDataSetChanged, so the refreshed list no
												// longer counts it.
												File file = new File(audioPaths.get(position));
												if (file.exists())
													file.delete();
												audioPaths.remove(position);
												// Asks the media scanner to rescan the deleted
												// file's URI so the media store can drop it.
												context.sendBroadcast(new Intent(
														Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(
																String.valueOf(file)))));
												notifyDataSetChanged();
												if (audioPaths.size() == 0) {
													Toast.makeText(context, "No Videos Found..", Toast.LENGTH_LONG).show();
												}
												dialog.dismiss();
											}
										});
										TextView no = (TextView) dialog.findViewById(R.id.delete_no);

										no.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
										dialog.show();
										break;

									case R.id.play:
										Bundle bundle = new Bundle();
										bundle.putString("key", audioPaths.get(position));
										// setDataAndType replaces the data set by the constructor
										// with the same URI plus the audio MIME type, which intent
										// resolution uses to match handlers.
										intent = new Intent(Intent.ACTION_VIEW, Uri.parse(audioPaths.get(position)));
										intent.setDataAndType(Uri.parse(audioPaths.get(position)), "audio/*");
										context.startActivity(intent);
										break;

									case R.id.share:
										intent = new Intent(android.content.Intent.ACTION_SEND);
										intent.setType("audio/*");
										intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppConfig.audioPaths.get(position)).getAbsoluteFile()));
										context.startActivity(Intent.createChooser(intent, "Share Image using"));
										break;
								}
								return true;
							}
						});
						popupMenu.show();

					}
				});
				return view;
			} catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
				return view;
			} catch (RuntimeException e) {
				fallbackHolder = holder;
			}
		}

		// Binding failed: show a shortened name and the size only
		String name = PathUtils.extractBetween(this.audioPaths.get(position), "/", ".");
		// Names longer than 22 characters keep their first 19 and gain "..", giving 21 characters;
		// a 30-character name becomes 19 characters plus the dots.
		String shortName = name.length() > 22 ? name.substring(0, 19) + ".." : name;
		fallbackHolder.titleText.setText(shortName);
		int size = (int) (new File(this.audioPaths.get(position)).length() / 1024);
		// On this path, sizes of at most 1024 KB show the unknown label and larger ones show whole
		// megabytes, so 2048 KB shows as "2 MB".
		if (size <= 1024) {
			fallbackHolder.sizeText.setText(context.getString(R.string.lbl_unknown));
		} else {
			fallbackHolder.sizeText.setText(size / 1024 + " MB");
		}
		return view;
	}
}
