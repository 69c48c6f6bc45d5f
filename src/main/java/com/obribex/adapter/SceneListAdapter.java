/*
 * Backs a RecyclerView of scenes, hiding in its constructor every scene whose type matches a tag
 * the user has not selected. Each row shows the name and picture, a tappable marker that toggles
 * Scene.selected, and opens SiteDetailActivity when the picture is tapped. After every toggle the
 * listener gets the number and ids of all selected scenes in the full list.
 */
package com.obribex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obribex.R;
import com.obribex.SiteDetailActivity;
import com.obribex.model.Scene;
import com.obribex.model.SceneTag;
import com.obribex.utils.ImageUtilsGlide;

import java.util.ArrayList;

public class SceneListAdapter extends RecyclerView.Adapter<SceneListAdapter.ViewHolder> {
    /**
     * Full list as passed in; the selection count and id list are built from it, so they include
     * scenes hidden by the filter.
     */
    private ArrayList<Scene> sceneList;
    /**
     * Scenes left after the tag filter; adapter positions index this list, not sceneList.
     */
    private ArrayList<Scene> sceneListFilterd;
    private Listener mListner;
    private Context context;

    public interface Listener {
        void onSceneSelected(int selectedNumber, ArrayList<Integer> selectedId);
    }

    public SceneListAdapter(ArrayList<Scene> datas, ArrayList<SceneTag> sceneTagList, Listener l, Context context) {
        this.sceneList = datas;
        mListner = l;
        this.context = context;

        sceneListFilterd = new ArrayList<Scene>();

        // A scene is dropped when its type contains, ignoring case, the type of any tag that is
        // not selected; selected tags never hide anything. Example: with an unselected tag park, a
        // scene of type Theme Park is hidden. The filter runs once here, so later tag changes need
        // a new adapter.
        for (int i = 0; i < sceneList.size(); i++) {
            boolean fitler = false;
            final Scene scene = sceneList.get(i);

            for (SceneTag sceneTag : sceneTagList) {

                if (!sceneTag.selected) {
                    if (scene.getType().toLowerCase().contains(sceneTag.type.toLowerCase())) {
                        fitler = true;
                        Log.i("SceneListAdapter", "fitler tag ->" + scene.getType() + "-tag->" + sceneTag.type);
                    }
                }
            }
            if (!fitler) {
                sceneListFilterd.add(scene);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.scene_item, viewGroup, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        final Scene scene = sceneListFilterd.get(i);
        viewHolder.sceneText.setText(scene.getName());
        if (scene.selected) {
            viewHolder.sceneSelectedImage.setImageResource(R.drawable.scene_selected);
        } else {
            viewHolder.sceneSelectedImage.setImageResource(R.drawable.scene_unselected);
        }

        // The toggle changes the shared Scene object itself, so the state survives view recycling
        // and is visible through sceneList.
        viewHolder.sceneSelectedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scene.selected) {
                    scene.selected = false;
                    viewHolder.sceneSelectedImage.setImageResource(R.drawable.scene_unselected);
                } else {
                    scene.selected = true;
                    viewHolder.sceneSelectedImage.setImageResource(R.drawable.scene_selected);
                }
                if (mListner != null) {
                    int selected = 0;
                    ArrayList<Integer> selectedIds = new ArrayList<Integer>();
                    // Recounts from scratch on every click, so the count and ids always cover
                    // every selected scene in sceneList, visible or not.
                    for (int i = 0; i < sceneList.size(); i++) {
                        if (sceneList.get(i).selected) {
                            selected++;
                            // Scene ids are expected to be decimal integer strings here, since
                            // Integer.parseInt throws NumberFormatException on anything else.
                            selectedIds.add(Integer.parseInt(sceneList.get(i).getId()));
                        }
                    }
                    mListner.onSceneSelected(selected, selectedIds);
                }
            }
        });

        viewHolder.sceneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the picture opens the detail screen; it does not change the selection,
                // which only the marker toggles.
                SiteDetailActivity.startActivity(context, scene);
            }
        });

        // The thumbnail URL from getS_pic is loaded through ImageUtilsGlide into the recycled
        // image view.
        ImageUtilsGlide.loadImage(viewHolder.sceneImage, sceneListFilterd.get(i).getS_pic(),
                viewHolder.itemView.getContext());
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return sceneListFilterd.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.scene_image)
        public ImageView sceneImage;
        @Bind(R.id.scene_text)
        public TextView sceneText;
        @Bind(R.id.scene_selected_iv)
        public ImageView sceneSelectedImage;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }


}
