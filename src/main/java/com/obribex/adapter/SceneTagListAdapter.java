/*
 * Lists scene tags in a RecyclerView, each with its type text and an icon chosen by the tag's
 * selected flag. Tapping the icon flips that flag in the shared SceneTag object, swaps the icon
 * and saves the whole list with SceneTagListCache, so the stored selection follows every tap.
 */
package com.obribex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obribex.R;
import com.obribex.model.SceneTag;
import com.obribex.utils.dataCache.SceneTagListCache;

import java.util.ArrayList;

public class SceneTagListAdapter extends RecyclerView.Adapter<SceneTagListAdapter.ViewHolder> {

    /**
     * Public and shared with the caller; clicks change the SceneTag objects in it in place rather
     * than copies.
     */
    public ArrayList<SceneTag> datas;

    // Provide a suitable constructor (depends on the kind of dataset)
    public SceneTagListAdapter() {
    }

    public SceneTagListAdapter(ArrayList<SceneTag> datas) {
        this.datas = datas;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.scene_tag_image)
        public ImageView sceneTagImage;
        @Bind(R.id.scene_tag_text)
        public TextView sceneTagText;


        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.scene_tag_item, viewGroup, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // The icon is picked from the selected flag on each bind, so a recycled row always shows
        // the tag's current state.
        final SceneTag tag = datas.get(i);
        viewHolder.sceneTagText.setText(datas.get(i).type);
        if (tag.selected) {
            viewHolder.sceneTagImage.setImageResource(datas.get(i).iconResSelected);
        } else {
            viewHolder.sceneTagImage.setImageResource(datas.get(i).iconResNormal);
        }

        viewHolder.sceneTagImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView imageView = (ImageView) v;

                if (tag.selected) {
                    tag.selected = false;
                    imageView.setImageResource(tag.iconResNormal);
                } else {
                    tag.selected = true;
                    imageView.setImageResource(tag.iconResSelected);
                }

                // The whole list, not just this tag, is written under the key scene_tag after each
                // toggle.
                SceneTagListCache.put("scene_tag", datas, v.getContext());
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // datas has to be set before the adapter is used, because the no-argument constructor
        // leaves it null and this call reads its size.
        return datas.size();
    }
}
