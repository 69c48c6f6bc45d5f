/*
 * Butter Knife binder for SceneTagListAdapter.ViewHolder: bind finds scene_tag_image and
 * scene_tag_text with findRequiredView, which throws if either is missing, and casts them into
 * their fields. unbind clears both fields again.
 */
package com.obribex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obribex.R;

// Generated code from Butter Knife. Do not modify!
public class SceneTagListAdapter$ViewHolder$$ViewBinder<T extends SceneTagListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scene_tag_image, "field 'sceneTagImage'");
    target.sceneTagImage = finder.castView(view, R.id.scene_tag_image, "field 'sceneTagImage'");
    view = finder.findRequiredView(source, R.id.scene_tag_text, "field 'sceneTagText'");
    target.sceneTagText = finder.castView(view, R.id.scene_tag_text, "field 'sceneTagText'");
  }

  @Override public void unbind(T target) {
    target.sceneTagImage = null;
    target.sceneTagText = null;
  }
}
