/*
 * Connects three MainActivity fields to their views. bind looks up each id in source, where a
 * missing view fails with the quoted field name, and casts it to the field's type. unbind sets the
 * same three fields back to null.
 */
package com.obribex;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.select_scenes, "field 'mSelectScene'");
        // castView's type comes from the field being assigned, so an id that holds another kind of
        // view fails here rather than later.
        target.mSelectScene = finder.castView(view, R.id.select_scenes, "field 'mSelectScene'");
        view = finder.findRequiredView(source, R.id.scene_selected_iv, "field 'mSceneSelectedTextview'");
        target.mSceneSelectedTextview = finder.castView(view, R.id.scene_selected_iv, "field 'mSceneSelectedTextview'");
        view = finder.findRequiredView(source, R.id.scene_favor_heart_imageview, "field 'mSceneFavorHeartImageView'");
        target.mSceneFavorHeartImageView = finder.castView(view, R.id.scene_favor_heart_imageview, "field 'mSceneFavorHeartImageView'");
    }

    @Override
    public void unbind(T target) {
        target.mSelectScene = null;
        target.mSceneSelectedTextview = null;
        target.mSceneFavorHeartImageView = null;
    }
}
