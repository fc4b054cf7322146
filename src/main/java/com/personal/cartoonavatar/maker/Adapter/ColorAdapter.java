/*
 * Shows a strip of color swatches, tints each circle with its color string and puts a tick on the
 * selected one. Taps go back to the Context that built the adapter, which must implement
 * ColorClickListener. The selection lives only in selectedPosition: a tap stores the new index,
 * redraws every row, then tells the host.
 */
package com.personal.cartoonavatar.maker.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.personal.cartoonavatar.maker.R;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ImageListHolder> {

    public ColorClickListener colorClickListener;
    /**
     * Index into COLOR_CODE whose tick is visible; it starts at 0, so the first swatch is marked
     * before any tap.
     */
    public int selectedPosition = 0;
    /**
     * Each entry must be a string Color.parseColor accepts, such as "#RRGGBB", or binding that row
     * throws IllegalArgumentException.
     */
    public String[] COLOR_CODE;

    // RecyclerView ViewHolder
    static class ImageListHolder extends RecyclerView.ViewHolder {

        public ImageView iv_circle, iv_selected;

        public ImageListHolder(View itemView) {
            super(itemView);

            iv_circle = itemView.findViewById(R.id.iv_circle);
            iv_selected = itemView.findViewById(R.id.iv_selected);
        }
    }

    // Adapter Constructor
    public ColorAdapter(Context context, String[] COLOR_CODE) {
        this.COLOR_CODE = COLOR_CODE;
        // The cast throws ClassCastException at construction if the Context does not implement
        // ColorClickListener.
        colorClickListener = (ColorClickListener) context;
    }

    @Override
    public int getItemCount() {
        return COLOR_CODE.length;
    }

    @Override
    public void onBindViewHolder(ImageListHolder holder, final int position) {

        // set color
        holder.iv_circle.setColorFilter(Color.parseColor(COLOR_CODE[position]), PorterDuff.Mode.SRC_ATOP);

        holder.setIsRecyclable(false);

        // Click event on RecyclerView item
        holder.itemView.setOnClickListener(v -> {
            selectedPosition = position;
            // Rebinding every row hides the old tick and shows the new one. It runs before the
            // callback, so the host already reads the new index from getSelectedPosition.
            notifyDataSetChanged();
            colorClickListener.onClickColorThumbnail(position);
        });
        // Selected item shows the tick image
        if (selectedPosition == position) {
            holder.iv_selected.setVisibility(View.VISIBLE);
        } else {
            holder.iv_selected.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ImageListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView ViewHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_color_item, parent, false);
        return new ImageListHolder(view);
    }

    // For select item
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedItemPosition) {
        // Only stores the index and refreshes no rows, so the caller must call a notify method for
        // the tick to move.
        this.selectedPosition = selectedItemPosition;
    }

    // Callback to the host for color change
    public interface ColorClickListener {
        void onClickColorThumbnail(int colorPos);
    }

}
