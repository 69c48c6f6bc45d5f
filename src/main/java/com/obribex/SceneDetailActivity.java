/*
 * Shows one Scene handed over in the launching Intent. startCity stores the Scene as a Parcelable
 * under SCENE_KEY. onCreate inflates the layout, binds the views with ButterKnife and then reads
 * the Scene to fill the image, the two texts and the title.
 */
package com.obribex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obribex.model.Scene;
import com.obribex.utils.BaseActivity;
import com.obribex.utils.ImageUtilsGlide;
import com.obribex.view.TitleBarItem;

public class SceneDetailActivity extends BaseActivity {

    /**
     * Extras key used by both startCity and init; the Scene is found only if both use this same
     * key.
     */
    private static final String SCENE_KEY = SceneDetailActivity.class.getName();

    @Bind(R.id.scene_detail_imageview)
    ImageView mSceneDetailImageview;
    @Bind(R.id.scene_detail_textview)
    TextView mSceneDetailTextview;
    @Bind(R.id.scene_name_textview)
    TextView mSceneNameTextview;

    private Scene mScene;

    public static void startCity(Context context, Scene scene) {
        Intent it = new Intent();
        it.setClass(context, SceneDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(SCENE_KEY, scene);
        it.putExtras(bundle);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_detail_activity);
        // Must run before init, because init writes to the bound fields.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Expects extras holding a Scene, as startCity provides; if the activity is started
        // without them, this line throws.
        mScene = getIntent().getExtras().getParcelable(SCENE_KEY);
        ImageUtilsGlide.loadImage(mSceneDetailImageview, mScene.getPic(), this);
        mSceneDetailTextview.setText(mScene.getInfo());
        mSceneNameTextview.setText(mScene.getName());
        // An empty item array gives the title bar no extra items; the Scene name becomes the
        // title.
        setTitleBar(mScene.getName(), true, new TitleBarItem[0]);
    }
}
