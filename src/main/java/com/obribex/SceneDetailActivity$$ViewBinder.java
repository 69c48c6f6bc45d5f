/*
 * Binds three views of SceneDetailActivity to its fields by resource id and clears them again on
 * unbind.
 */
package com.obribex;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SceneDetailActivity$$ViewBinder<T extends SceneDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from source; castView then casts the view to the
   * field's type, and the quoted field name appears in any error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scene_detail_imageview, "field 'mSceneDetailImageview'");
    target.mSceneDetailImageview = finder.castView(view, R.id.scene_detail_imageview, "field 'mSceneDetailImageview'");
    view = finder.findRequiredView(source, R.id.scene_detail_textview, "field 'mSceneDetailTextview'");
    target.mSceneDetailTextview = finder.castView(view, R.id.scene_detail_textview, "field 'mSceneDetailTextview'");
    view = finder.findRequiredView(source, R.id.scene_name_textview, "field 'mSceneNameTextview'");
    target.mSceneNameTextview = finder.castView(view, R.id.scene_name_textview, "field 'mSceneNameTextview'");
  }

  /**
   * Nulls each field so the target stops holding the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mSceneDetailImageview = null;
    target.mSceneDetailTextview = null;
    target.mSceneNameTextview = null;
  }
}
