/*
 * Shows picked picture paths as cells, each loaded with Glide and carrying a delete button, plus
 * one trailing add cell while there is room. setImageList replaces the whole list and redraws
 * every cell. Taps go to the CallbackListener given by setListener, which must be set before any
 * cell can be tapped, since the click handlers call it directly. Cells are recycled, so each bind
 * resets the scale type, the delete button's visibility and the click handlers.
 */
package com.gyf.immersionbar.updateimage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.braveno.vflow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked pictures of a post, each with a delete button, followed by an add cell while fewer
 * than the maximum are picked.
 */
public class SelectPlotAdapter extends RecyclerView.Adapter<SelectPlotAdapter.ViewHolder> {

    private final Context mContext;

    private final int mMax;

    /**
     * The adapter's own list: setImageList copies into it, so later changes to the caller's list
     * show only after another setImageList.
     */
    private final List<String> mImageList = new ArrayList<>();

    private CallbackListener mListener;

    public SelectPlotAdapter(Context context, int max) {
        mContext = context;
        mMax = max;
    }

    public void setImageList(ArrayList<String> imageList) {
        mImageList.clear();
        mImageList.addAll(imageList);
        notifyDataSetChanged();
    }

    public void setListener(CallbackListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // With mMax 9 and 3 pictures there are 4 cells, the last being the add cell; with 9
        // pictures there are 9 cells and no add cell, since position 9 is never bound.
        return Math.min(mImageList.size() + 1, mMax);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_plot, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position just past the last picture is the add cell, which exists only while fewer
        // than mMax pictures are picked.
        if (position == mImageList.size()) {
            // Cancels any Glide load left on a recycled picture cell, so it cannot land over the
            // add icon.
            Glide.with(mContext).clear(holder.image);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.image.setImageResource(android.R.drawable.ic_input_add);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> mListener.add());
            return;
        }
        // Reset because this cell may have been an add cell set to CENTER_INSIDE.
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(mImageList.get(position)).into(holder.image);
        holder.delete.setVisibility(View.VISIBLE);
        // The position is read at tap time, not captured at bind, so it stays right after cells
        // are removed or moved.
        holder.delete.setOnClickListener(v -> mListener.delete(holder.getAdapterPosition()));
        holder.itemView.setOnClickListener(v -> mListener.item(holder.getAdapterPosition(), mImageList));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView image;

        final ImageView delete;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.plot_img);
            delete = itemView.findViewById(R.id.plot_delete);
        }
    }

    public interface CallbackListener {
        /** The add cell was tapped. */
        void add();

        void delete(int position);

        /** A picture was tapped; the list holds all picked pictures. */
        void item(int position, List<String> list);
    }
}
