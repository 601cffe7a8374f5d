/*
 * Shows a grid of the images passed in through the "images" intent extra, using ImageGridAdapter.
 * It registers itself with the application's picture-activity list so that closePicActivity can
 * close it along with the other picker screens. The confirm button checks the global
 * Constans.pic_tag: tag 1 just closes the screens, while tags 2 and 3 first copy Constans.current
 * into Constans.publish_pics.
 */
package com.taltevio.app.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.util.Constans;

import java.util.List;

public class Addpic_Activity extends BaseActivity implements View.OnClickListener {
    private AlbumHelper picHelper;
    private List<ImageItem> images;
    private ImageGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addpic_);
        // This registration is what lets closePicActivity finish this screen when the choice is
        // confirmed.
        AOneApplication.getI().addPicActivity(this);
        picHelper = AlbumHelper.getHelper();
        // The helper is given the application context rather than this activity.
        picHelper.init(getApplicationContext());
        images = (List<ImageItem>) getIntent().getSerializableExtra("images");
        initUI();
    }

    private void initUI() {
        findViewById(R.id.tv_choice).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        GridView gv =(GridView) findViewById(R.id.gv_add);
        adapter=new ImageGridAdapter(this, images,gv);
        gv.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_choice:
                switch (Constans.pic_tag) {
                    case 1:
                        AOneApplication.getI().closePicActivity();
                        break;
                    case 2://问题
                    case 3://答案
                        // publish_pics is cleared before the copy, so it is replaced rather than
                        // appended to. current is emptied only after its items have been copied.
                        // Any tag other than 1, 2 or 3 does nothing here.
                        Constans.publish_pics.clear();
                        Constans.publish_pics.addAll(Constans.current);
                        Constans.current.clear();
                        AOneApplication.getI().closePicActivity();
                        break;

                }

                break;
        }

    }

}
