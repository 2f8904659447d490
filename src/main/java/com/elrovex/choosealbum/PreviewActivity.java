/*
 * Shows the files picked in AlbumActivity as swipeable full-screen pages, one per file, and lets
 * the user untick or re-tick each one before sending. It reads and changes the static
 * AlbumActivity.listSelectedFiles directly, so changes made here are already in that list when the
 * user returns. A private copy of the list taken at start (listFiles) keeps page indexes stable
 * while items are removed from the shared list. Files for which CommonUtils.getFileType returns 2
 * are shown as a frame taken from the video, with a play button that opens VideoPreviewActivity;
 * all other files are decoded as pictures.
 */
package com.elrovex.choosealbum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrovex.choosealbum.adapter.AdapterVpPreview;
import com.elrovex.choosealbum.base.BaseActivity;
import com.elrovex.choosealbum.model.ParamAlbumEntity;
import com.elrovex.choosealbum.photoview.PhotoView;
import com.elrovex.choosealbum.utils.CommonUtils;
import com.elrovex.choosealbum.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends BaseActivity {


    /**
     * Tapping this toolbar text simulates a tap on the checkbox, so both go through one listener.
     */
    private TextView toolbarChoose;
    private CheckBox cbChecked;
    private TextView tvCurSelecteds;
    private TextView tvCurIndex;
    private Button btnSend;
    private ViewPager vpPreview;

    private AdapterVpPreview adapter;
    /**
     * Index of the page now shown; onPageSelected keeps it current, and the checkbox and play
     * handlers read it at click time.
     */
    private int curIndex = 0;
    /**
     * Snapshot of the selection at open time; it is never shrunk, so page i always maps to
     * listFiles.get(i) even after the shared list changes.
     */
    private List<String> listFiles;
    /**
     * May be null if the intent has no "extra_options"; updateSelectedView checks for that before
     * using it.
     */
    private ParamAlbumEntity mParamEntity;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_preview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mParamEntity = getIntent().getParcelableExtra("extra_options");

        if (listFiles == null) {
            listFiles = new ArrayList<>();
        }
        // Copies, not aliases, the shared list: unticking removes from listSelectedFiles but must
        // not remove a page.
        listFiles.addAll(AlbumActivity.listSelectedFiles);

        toolbarChoose = (TextView) findViewById(R.id.toolbar_choose);
        toolbarChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick toggles the checkbox and then runs its OnClickListener, exactly as
                // a direct tap would.
                cbChecked.performClick();
            }
        });
        cbChecked = (CheckBox) findViewById(R.id.toolbar_preview_cb);
        // Starts ticked because every page is built from a file that is selected when the screen
        // opens.
        cbChecked.setChecked(true);
        cbChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At this point isChecked already holds the new state; re-ticking appends to the
                // end of the shared list, so the file's position in the selection order can
                // change.
                if (cbChecked.isChecked()) {
                    AlbumActivity.listSelectedFiles.add(listFiles.get(curIndex));
                } else {
                    AlbumActivity.listSelectedFiles.remove(listFiles.get(curIndex));
                }
                updateSelectedView();
            }
        });
        tvCurSelecteds = (TextView) findViewById(R.id.tv_cur_selecteds);

        tvCurIndex = (TextView) findViewById(R.id.toolbar_preview_index);
        // Starts at "1/N", where N is the selection size when the screen opens and equals
        // listFiles.size().
        tvCurIndex.setText("1/" + AlbumActivity.listSelectedFiles.size());

        btnSend = (Button) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending is ignored with nothing selected; the result intent carries no data, and
                // the choice stays in the shared static list.
                if(AlbumActivity.listSelectedFiles == null || AlbumActivity.listSelectedFiles.size()<=0){
                    return;
                }
                Intent mIntent = new Intent();
                setResult(Activity.RESULT_OK, mIntent);
                finish();
            }
        });

        vpPreview = (ViewPager) findViewById(R.id.vp_preview);
        List<View> listViews = new ArrayList<>();
        LayoutInflater from = LayoutInflater.from(this);
        // One page is built per selected file up front; pictures are decoded down to the screen's
        // size.
        DisplayMetrics screen = getResources().getDisplayMetrics();
        // All pages are built eagerly here, so opening the screen decodes every selected file at
        // once.
        for (int i = 0; i < AlbumActivity.listSelectedFiles.size(); i++) {
            View v = from.inflate(R.layout.item_preview, null);
            ImageView ivPlay = (ImageView) v.findViewById(R.id.iv_video_play);
            PhotoView pvItemPhoto = (PhotoView) v.findViewById(R.id.pv_item_photo);
            if (CommonUtils.getFileType(AlbumActivity.listSelectedFiles.get(i)) == 2) {
                pvItemPhoto.setImageBitmap(CommonUtils.getBigPicByVideo(this, AlbumActivity.listSelectedFiles.get(i)));
                ivPlay.setVisibility(View.VISIBLE);
                ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PreviewActivity.this, VideoPreviewActivity.class);
                        // Uses curIndex at click time rather than the loop index; the play button
                        // can only be tapped on the page being shown, so this is that page's file.
                        intent.putExtra("extra_data", listFiles.get(curIndex));
                        startActivity(intent);
                    }
                });
            } else {
                // Bitmaps are sampled to at most the screen's pixel size to limit memory for large
                // photos.
                pvItemPhoto.setImageBitmap(CommonUtils.getSmallBitmap(AlbumActivity.listSelectedFiles.get(i),
                        screen.widthPixels, screen.heightPixels));
                ivPlay.setVisibility(View.GONE);
            }
            listViews.add(v);
        }


        adapter = new AdapterVpPreview(listViews);
        vpPreview.setAdapter(adapter);
        vpPreview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Syncs the counter and checkbox with the new page; e.g. with 3 files, unticking
                // page 2 then swiping back to it shows "2/3" unticked. setChecked does not fire
                // the OnClickListener, so no add or remove happens here.
                curIndex = position;
                tvCurIndex.setText((position + 1) + "/" + listFiles.size());
                if (AlbumActivity.listSelectedFiles.contains(listFiles.get(position))) {
                    cbChecked.setChecked(true);
                } else {
                    cbChecked.setChecked(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Fills the footer once for the starting selection; the checkbox listener refreshes it
        // after every change.
        updateSelectedView();
    }

    /**
     * 更新下底部提示
     */
    private void updateSelectedView() {
        if (AlbumActivity.listSelectedFiles == null) {
            return;
        }
        // The size text comes from FileUtils.getTotalFileSize, not from this screen's list.
        tvCurSelecteds.setText(FileUtils.getReadableFileSize01(FileUtils.getTotalFileSize()));

        // 30 is the fallback when no entity or no positive maxNum is available, the same default
        // the Weex module applies.
        int maxNum = 30;
        if (AlbumActivity.listSelectedFiles.size() > 0) {
            // Label is "<text>（count/max）"; e.g. btnText "确定", 2 files, maxNum 9 gives "确定（2/9）".
            // Both branches build the same label and differ only in enabling the button.
            String str = "发送（";
            btnSend.setEnabled(true);
            if(mParamEntity!=null && !TextUtils.isEmpty(mParamEntity.getBtnText())){
                str = mParamEntity.getBtnText() + "（";
            }
            if(mParamEntity!=null && mParamEntity.getMaxNum() > 0){
                maxNum = mParamEntity.getMaxNum();
            }
            btnSend.setText(str  + AlbumActivity.listSelectedFiles.size() + "/" + maxNum +"）");
        } else {
            String str = "发送（";
            if(mParamEntity!=null && !TextUtils.isEmpty(mParamEntity.getBtnText())){
                str = mParamEntity.getBtnText() + "（";
            }
            if(mParamEntity!=null && mParamEntity.getMaxNum() > 0){
                maxNum = mParamEntity.getMaxNum();
            }
            btnSend.setText(str + AlbumActivity.listSelectedFiles.size() + "/" + maxNum +"）");
            btnSend.setEnabled(false);
        }
    }

    /**
     * 更新选择的文件大小显示
     */
    private void updateSelectedSizeView() {
        if (AlbumActivity.listSelectedFiles == null) {
            return;
        }

        // Sums the byte counts from each file's input stream; files that no longer exist are
        // skipped, and a file that fails to open adds nothing.
        long selectedSize = 0;
        for (int i = 0; i < AlbumActivity.listSelectedFiles.size(); i++) {
            File file = new File(AlbumActivity.listSelectedFiles.get(i));
            if (file.exists()) {
                try {
                    FileInputStream fis = new FileInputStream(file);
                    selectedSize += fis.available();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The sum is in bytes and is formatted for display by FileUtils.
        tvCurSelecteds.setText(FileUtils.getReadableFileSize01(selectedSize));
    }
}
