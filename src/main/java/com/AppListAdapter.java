/*
 * Binds a list of FileInfo records into RecyclerView cells a third of the screen wide, loading an
 * image into each and opening a URI when a cell is tapped. onCreateViewHolder stores the context
 * and display metrics that onBindViewHolder later reads, so binding relies on a holder having been
 * created first, which RecyclerView does before any bind. The view type chosen for each position
 * picks one of two row layouts.
 */
package com;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalteren.videoeditor.R;

import java.util.ArrayList;

public final class AppListAdapter extends RecyclerView.Adapter {
    /**
     * Set in onCreateViewHolder from the parent, then used for image loading and by the click
     * handler.
     */
    Context context;
    ArrayList<FileInfo> items;
    private DisplayMetrics displayMetrics;

    public AppListAdapter(ArrayList<FileInfo> items) {
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Positions 0, 1 and 2 get type 2, which onCreateViewHolder inflates as item_row; every later
     * position gets type 1 and item_row_exit.
     */
    public final int getItemViewType(int i) {
        return (i == 0 || i == 1 || i == 2) ? 2 : 1;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {

        AppViewHolder holder = (AppViewHolder) viewHolder;
        // The item's path field is what the label shows.
        holder.nameText.setText(this.items.get(pos).path);

        // The cell is a third of the screen width and 20 px shorter than it is wide: on a 1080 px
        // screen, 360 by 340.
        holder.container.getLayoutParams().width = (displayMetrics.widthPixels) / 3;
        holder.container.getLayoutParams().height = ((displayMetrics.widthPixels) / 3) - 20;

        ImageRequestOptions options = new ImageRequestOptions().placeholder(R.drawable.ic_launcher).build();

        // The item's title field is the image source, with the launcher icon shown until it loads.
        ImageLoader.with(context)
                .load(this.items.get(pos).title)
                .apply(options)
                .into(holder.icon);

        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A failure to start the view activity, such as no matching handler, is told in a
                // toast.
                try {
                    // The pos captured at bind time and that item's date field form the URI opened
                    // with ACTION_VIEW.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(pos).date));
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        displayMetrics = context.getResources().getDisplayMetrics();
        View itemView;
        if (viewType == 1) {

            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_exit, parent, false);
        } else {


            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false);
        }
        context = parent.getContext();

        return new AppViewHolder(itemView);
    }

    public final class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameText;
        LinearLayout container;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.ivApp);
            nameText = (TextView) itemView.findViewById(R.id.ddAppName);
            container = (LinearLayout) itemView.findViewById(R.id.llApp);
        }
    }
}
