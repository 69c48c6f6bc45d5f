/*
 * Butter Knife view binder for SceneChooseFragment: bind looks up the required scenes_list view in
 * the source and assigns it to mRecyclerView, and unbind sets that field back to null.
 */
package com.obribex.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.obribex.R;

public class SceneChooseFragment$$ViewBinder<T extends com.obribex.fragment.SceneChooseFragment>
    implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.scenes_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.scenes_list, "field 'mRecyclerView'");
  }

  @Override public void unbind(final T target) {
    target.mRecyclerView = null;
  }
}
