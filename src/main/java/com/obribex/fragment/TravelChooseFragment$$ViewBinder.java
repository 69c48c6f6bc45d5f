/*
 * Butter Knife view binder for TravelChooseFragment: bind finds five required views by id in the
 * source (the seek bar, the day label, two arrow icons and the tag list) and casts each into its
 * field, while unbind sets all five fields back to null. If the layout lacks any of these ids,
 * bind fails and names the quoted field, so layout and binder ids must stay in step.
 */
package com.obribex.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obribex.R;
import com.obribex.view.DoudianSingleSeekBar;

public class TravelChooseFragment$$ViewBinder<T extends com.obribex.fragment.TravelChooseFragment>
    implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView/castView pair fails if the id is absent or its view is not the field's
    // type.
    view = finder.findRequiredView(source, R.id.seekBar, "field 'timeSeekBar'");
    target.timeSeekBar = finder.castView(view, R.id.seekBar, "field 'timeSeekBar'");
    view = finder.findRequiredView(source, R.id.day, "field 'day'");
    target.day = finder.castView(view, R.id.day, "field 'day'");
    view = finder.findRequiredView(source, R.id.scene_tag_icon_left, "field 'iconLeft'");
    target.iconLeft = finder.castView(view, R.id.scene_tag_icon_left, "field 'iconLeft'");
    view = finder.findRequiredView(source, R.id.scene_tag_icon_right, "field 'iconRight'");
    target.iconRight = finder.castView(view, R.id.scene_tag_icon_right, "field 'iconRight'");
    view = finder.findRequiredView(source, R.id.sceneTagList, "field 'mSceneTagRecyclerView'");
    target.mSceneTagRecyclerView = finder.castView(view, R.id.sceneTagList, "field 'mSceneTagRecyclerView'");
  }

  /**
   * Clearing the fields drops the fragment's references to its old views.
   */
  @Override public void unbind(final T target) {
    target.timeSeekBar = null;
    target.day = null;
    target.iconLeft = null;
    target.iconRight = null;
    target.mSceneTagRecyclerView = null;
  }
}
