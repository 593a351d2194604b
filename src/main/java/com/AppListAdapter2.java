/*
 * Shows a list of FileInfo rows in a RecyclerView and opens a row's target when the row is tapped.
 * onCreateViewHolder inflates item_row_2 and stores the parent's Context in a field.
 * onBindViewHolder then uses that Context to load the row image and to start an activity, so it
 * depends on a holder having been created first. Each row puts path in the name view and size in
 * the description view, loads title as the image, and parses date as the URI for an ACTION_VIEW
 * intent.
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

public final class AppListAdapter2 extends RecyclerView.Adapter {
    ArrayList<FileInfo> apps;
    Context context;
    private DisplayMetrics metrics;

    public AppListAdapter2(ArrayList<FileInfo> apps) {
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so the constant type lets any holder be recycled for any
        // position.
        return 1;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        holder.nameView.setText(this.apps.get(position).path);
        // If setText throws, the error is swallowed and a recycled holder keeps the description it
        // showed before.
        try {
            holder.descView.setText(this.apps.get(position).size);
        } catch (Exception e) {
        }
        // The image loads asynchronously into the icon, and ic_launcher is shown until it arrives.
        ImageLoader.with(context)
                .load(this.apps.get(position).title)
                .apply(new ImageRequestOptions()
                        .placeholder(R.drawable.ic_launcher)
                        .build())
                .into(holder.icon);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Uses the position captured at bind time. If no activity can take the intent, a
                // toast tells so.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).date));
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder and the click listener, which have no parent of their own to
        // get a Context from.
        context = parent.getContext();
        metrics = context.getResources().getDisplayMetrics();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_2, parent, false);
        context = parent.getContext();
        return new AppViewHolder(itemView);
    }

    /**
     * Looks up its four subviews by id once per inflated row, so binding only sets content.
     */
    public final class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameView;
        TextView descView;
        LinearLayout container;

        public AppViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.ivApp);
            this.nameView = (TextView) itemView.findViewById(R.id.ddAppName);
            this.descView = (TextView) itemView.findViewById(R.id.txtDesc);
            this.container = (LinearLayout) itemView.findViewById(R.id.llApp);
        }
    }
}
