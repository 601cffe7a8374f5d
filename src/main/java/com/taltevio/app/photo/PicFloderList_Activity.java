/*
 * Lists the device's albums, read once in onCreate from AlbumHelper. Picking an album passes its
 * image list to Addpic_Activity. The screen registers itself with AOneApplication so it can be
 * closed together with the picker.
 */
package com.taltevio.app.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.application.AOneApplication;
import com.taltevio.app.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 相册列表：the device's albums; an album opens Addpic_Activity (extra "images") to pick pictures.
 * Started for result 105: the picked paths come back in Constans.publish_pics, which
 * Addpic_Activity fills from Constans.current before closePicActivity closes both screens.
 */
public class PicFloderList_Activity extends BaseActivity implements View.OnClickListener {

    private List<ImageBucket> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_floder_list);
        // 与Addpic_Activity一起由closePicActivity关闭
        AOneApplication.getI().addPicActivity(this);
        AlbumHelper helper = AlbumHelper.getHelper();
        // init keeps a resolver from the application context, which outlives this screen.
        helper.init(getApplicationContext());
        // Albums are read once here, so pictures added while the screen is open appear only when
        // it is created again.
        dataList = helper.getImagesBucketList();
        initUI();
    }

    private void initUI() {
        findViewById(R.id.ima_title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titleitem)).setText("相册");
        ListView lv_floder = (ListView) findViewById(R.id.lv_floder);
        lv_floder.setAdapter(new ImageBucketAdapter(this, dataList));
        lv_floder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PicFloderList_Activity.this, Addpic_Activity.class);
                // The cast holds because AlbumHelper builds each imageList as an ArrayList of
                // Serializable ImageItem, so the whole list travels in the intent.
                intent.putExtra("images", (Serializable) dataList.get(position).imageList);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
        }
    }
}
