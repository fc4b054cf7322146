/*
 * Shows thumbnails of asset images from one asset folder, each read through
 * Utility.getBitmapFromAssets with folderName and its entry in images. A tap reports only the row
 * position to the PlaceHolderFragment passed to the constructor. That fragment is the listener,
 * not the Context.
 */
package com.personal.cartoonavatar.maker.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.personal.cartoonavatar.maker.Common.Utility;
import com.personal.cartoonavatar.maker.Fragment.PlaceHolderFragment;
import com.personal.cartoonavatar.maker.R;

public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder> {

    public ThumbClickListener thumbClickListener;
    public Context context;
    public String folderName;
    /**
     * Asset file names inside folderName; the array length is the item count, and each index is
     * both a row position and the value reported on tap.
     */
    public String[] images;

    // View Holder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_thumb;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_thumb = itemView.findViewById(R.id.iv_thumb);
        }
    }

    // Callback to parent fragment
    public interface ThumbClickListener {
        void onClickThumbnail(int position);
    }

    // Adapter Constructor
    public RecycleViewAdapter(Context context, String folderName, String[] images, PlaceHolderFragment placeHolderFragment) {
        this.context = context;
        this.images = images;
        this.folderName = folderName;
        //set callback
        this.thumbClickListener = placeHolderFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.adapter_avatar_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The bitmap is read again on every bind, since this class keeps no cache. Unlike the
        // other adapters here, holders stay recyclable.
        Bitmap bitmap = Utility.getBitmapFromAssets(context, folderName, images[position]);
        holder.iv_thumb.setImageBitmap(bitmap);

        // Click event on RecyclerView item
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the row is bound and is passed to onClickThumbnail
                // unchanged.
                thumbClickListener.onClickThumbnail(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.length;
    }
}
