/*
 * Butter Knife binder for SceneListAdapter.ViewHolder: bind looks up scene_image, scene_text and
 * scene_selected_iv in the row with findRequiredView, which throws if an id is missing, and casts
 * each view into its field. unbind sets the same three fields back to null so the holder no longer
 * refers to those views.
 */
package com.obribex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obribex.R;

// Generated code from Butter Knife. Do not modify!
public class SceneListAdapter$ViewHolder$$ViewBinder<T extends SceneListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scene_image, "field 'sceneImage'");
    target.sceneImage = finder.castView(view, R.id.scene_image, "field 'sceneImage'");
    view = finder.findRequiredView(source, R.id.scene_text, "field 'sceneText'");
    target.sceneText = finder.castView(view, R.id.scene_text, "field 'sceneText'");
    view = finder.findRequiredView(source, R.id.scene_selected_iv, "field 'sceneSelectedImage'");
    target.sceneSelectedImage = finder.castView(view, R.id.scene_selected_iv, "field 'sceneSelectedImage'");
  }

  @Override public void unbind(T target) {
    target.sceneImage = null;
    target.sceneText = null;
    target.sceneSelectedImage = null;
  }
}
