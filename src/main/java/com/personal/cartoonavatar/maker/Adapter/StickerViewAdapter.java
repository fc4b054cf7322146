/*
 * Shows a grid of sticker bitmaps the caller has already loaded, where a null entry leaves its
 * cell without an image and ignores taps. A tap on a loaded sticker builds a sticker bitmap with
 * MakeSticker from selectedFolder and imgPath[position], and passes it with the position to the
 * host Context. The shared isClickable flag then blocks every later tap.
 */
package com.personal.cartoonavatar.maker.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.personal.cartoonavatar.maker.Custom.MakeSticker;
import com.personal.cartoonavatar.maker.R;

import java.util.ArrayList;

public class StickerViewAdapter extends RecyclerView.Adapter<StickerViewAdapter.ViewHolder> {

    public Context context;
    public StickerClickListener thumbClickListener;
    /**
     * May hold null for stickers not yet loaded; its size is the item count, and index i matches
     * imgPath[i].
     */
    public ArrayList<Bitmap> stickerBitmaps;
    public String selectedFolder;
    public String[] imgPath;
    /**
     * Shared by all rows and cleared by the first accepted tap. Nothing in this class sets it back
     * to true, so the host must reset it before another sticker can be picked.
     */
    public boolean isClickable = true;

    // StickerClickListener
    public interface StickerClickListener {
        // Callback to the host on sticker selection
        void onClickStickerThumb(int position, Bitmap stickerBitmap);
    }

    // View Holder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_sticker;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_sticker = itemView.findViewById(R.id.iv_sticker);
        }
    }

    // Adapter Constructor
    public StickerViewAdapter(Context context, ArrayList<Bitmap> stickerImages) {
        this.context = context;
        //set callback
        this.thumbClickListener = (StickerClickListener) context;
        this.stickerBitmaps = stickerImages;
    }

    // Adapter Constructor with the sticker folder and image paths
    public StickerViewAdapter(Context context, ArrayList<Bitmap> stickerImages, String selectedFolder, String[] imgPath) {
        this.context = context;
        //set callback
        this.thumbClickListener = (StickerClickListener) context;
        this.stickerBitmaps = stickerImages;
        this.selectedFolder = selectedFolder;
        this.imgPath = imgPath;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.adapter_sticker_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A null entry leaves the ImageView with whatever the item layout provides.
        if (stickerBitmaps.get(position) != null) {
            holder.iv_sticker.setImageBitmap(stickerBitmaps.get(position));
        }

        // Holders are never recycled, so a cell left blank for a null entry is not reused for
        // another sticker.
        holder.setIsRecyclable(false);

        // Click event on RecyclerView item
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // only a loaded sticker while clicks are still enabled
                if (stickerBitmaps.get(position) != null && isClickable) {
                    // prevent multiple click
                    isClickable = false;
                    // callback on sticker item click
                    thumbClickListener.onClickStickerThumb(position, new MakeSticker().getShareSticker(context, selectedFolder + "/" + imgPath[position]));

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the bitmap list, not imgPath, so the two must be the same length
        // for every tap to find its path.
        return stickerBitmaps.size();
    }
}
