/*
 * Binds five views from the tour guide layout into the activity's fields and releases them again.
 * bind looks up each id through ButterKnife's Finder, which fails if the view is missing, then
 * casts it to the field's type; the quoted field name only labels error messages. unbind sets the
 * same five fields to null, so the activity stops holding the views. Layout ids and field names
 * must stay in step with the @Bind annotations on the activity.
 */
package com.obribex;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TourGuideActivity$$ViewBinder<T extends com.obribex.TourGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map_view, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map_view, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.scene_tag_pop, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.scene_tag_pop, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.scene_tag_choose_container, "field 'mViewContainer'");
    target.mViewContainer = finder.castView(view, R.id.scene_tag_choose_container, "field 'mViewContainer'");
    view = finder.findRequiredView(source, R.id.scene_tag_choose_go_button, "field 'mButtonGo'");
    target.mButtonGo = finder.castView(view, R.id.scene_tag_choose_go_button, "field 'mButtonGo'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
  }

  @Override
  public void unbind(T target) {
    target.mMapView = null;
    target.mRecyclerView = null;
    target.mViewContainer = null;
    target.mButtonGo = null;
    target.mEmptyView = null;
  }
}
