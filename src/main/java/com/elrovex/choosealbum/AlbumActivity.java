/*
 * Lets the user pick several images or videos from device folders and hands their paths back to
 * the caller. initData reads the options parcel and wires the preview, folder spinner, grid and
 * send controls. It then scans on a background thread: fixed folders plus parent folders found
 * through MediaStore become albums, each filled by a FileUtils scan, and the leading summary
 * entries collect every match or every video. Results reach the views through runOnUiThread. The
 * selection lives in the static listSelectedFiles; grid clicks toggle it under count and duration
 * limits, and the send button returns it.
 */
package com.elrovex.choosealbum;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elrovex.choosealbum.adapter.AlbumAdapter;
import com.elrovex.choosealbum.base.BaseActivity;
import com.elrovex.choosealbum.filter.LFileFilter;
import com.elrovex.choosealbum.model.AlbumEntity;
import com.elrovex.choosealbum.model.ParamAlbumEntity;
import com.elrovex.choosealbum.utils.CommonUtils;
import com.elrovex.choosealbum.utils.FileUtils;
import com.elrovex.choosealbum.widget.EmptyRecyclerView;
import com.elrovex.choosealbum.widget.GridSpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 相册多选
 */

public class AlbumActivity extends BaseActivity {


    private TextView tvPreview;
    private Spinner spFileFrom;
    private Button btnSend;
    private TextView tvCurSelecteds;

    private EmptyRecyclerView rvAlbum;
    private View mEmptyView;
    private AlbumAdapter adapter;
    private List<AlbumEntity> listAlbums;                // 所有文件夹
    private List<File> listFiles;                        // 文件
    /**
     * Being static, this list is shared by every instance and outlives the activity until
     * onDestroy clears it and sets it to null, which is why initData and onResume recreate it when
     * null. It is always created as an ArrayList, so the cast in the send handler holds.
     */
    public static List<String> listSelectedFiles = new ArrayList<>();    // 已选择文件

    /**
     * While true, spinner selections are ignored, so the spinner's own selection on receiving its
     * adapter does not reload the grid before the background scan has posted the full list.
     */
    private boolean isFirstLoad=true;        // 是否第一次加载页面

    private ParamAlbumEntity mParamEntity;

    /**
     * These fixed folders under the external storage root are always scanned, in this order, ahead
     * of any folder discovered through MediaStore.
     */
    private final String PATH_CAMERA        =Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/Camera"; // 拍摄的图片和视频
        private final String PATH_SCREENSHOTS   =Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures/Screenshots"; // 截图
        private final String PATH_WEIXIN        =Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures/WeiXin"; // 微信
        private final String PATH_QQ            =Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures/QQ"; // qq
        private final String PATH_DCIM          =Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures/DCIM"; // 拍摄
        private final String PATH_PICTURES      =Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures"; // 图片

        private final String PATH_FKIMG          =Environment.getExternalStorageDirectory().getAbsolutePath()+"/fkoaImg";   // fkoa 图片
        private final String PATH_FKV            =Environment.getExternalStorageDirectory().getAbsolutePath()+"/fkoaVideo";   // fkoa 视频
        private final String PATH_FKOA            =Environment.getExternalStorageDirectory().getAbsolutePath()+"/fkoa";   // fkoa 文件
    /**
     * Request code used when opening the preview screen; onActivityResult matches on it.
     */
    public static int REQUEST_CODE=6018;

    /**
     * A RESULT_OK coming back from the preview screen is treated as a tap on send, so the current
     * selection is returned straight away; any other result goes to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==REQUEST_CODE&&resultCode==RESULT_OK)
        {
            btnSend.performClick();
        }else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the layout resource for this screen.
     */
    @Override
    public int initView(Bundle savedInstanceState)
    {
        return R.layout.activity_album;
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {

        // The options parcel must be present, because later steps call mParamEntity.getType()
        // without a null check.
        mParamEntity=getIntent().getParcelableExtra("extra_options");
        if(listSelectedFiles==null)
        {
            listSelectedFiles=new ArrayList<>();
        }

        rvAlbum= (EmptyRecyclerView) findViewById(R.id.rv_album);
        mEmptyView=findViewById(R.id.empty_view);
        tvPreview=(TextView) findViewById(R.id.toolbar_preview);
        tvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Preview opens only when something is selected and passes the same options parcel
                // on; otherwise a toast asks the user to choose a file.
                if(listSelectedFiles!=null&&listSelectedFiles.size()>0)
                {
                    Intent intent=new Intent(AlbumActivity.this,PreviewActivity.class);
                    intent.putExtra("extra_options",mParamEntity);
                    startActivityForResult(intent, AlbumActivity.REQUEST_CODE);
                }else
                {
                    Toast.makeText(AlbumActivity.this, "请选择文件", Toast.LENGTH_SHORT).show();
                }

            }
        });
        spFileFrom=(Spinner)findViewById(R.id.sp_file_from);
        spFileFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Switches the grid to the chosen album's files, but only once the first load has
                // finished and only when that album has a file list.
                if(listAlbums!=null&&null!=listAlbums.get(position).getListFiles()&&!isFirstLoad)
                {
                    updateAlbums(listAlbums.get(position).getListFiles());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
        tvCurSelecteds=(TextView)findViewById(R.id.tv_cur_selecteds);
        btnSend=(Button)findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sends nothing when the selection is empty; otherwise the paths go back under the
                // "respond" key and the screen finishes.
                if(listSelectedFiles!=null&&listSelectedFiles.size()>0)
                {
                    Intent data=new Intent();
                    data.putStringArrayListExtra("respond", (ArrayList<String>)listSelectedFiles);
                    setResult(ChooseAlbumModule.REQUEST_CODE,data);
                    finish();
                }

            }
        });

        listAlbums =new ArrayList<>();
        // The first entries are summary albums whose paths "1" and "2" are markers rather than
        // folders. Type 0 gets two (all media at index 0, all videos at index 1); types 1 and 2
        // get one at index 0. The scanning loops skip these markers, and index 0 later receives
        // the combined file list.
        if(mParamEntity.getType()==0)
        {
            listAlbums.add(new AlbumEntity("所有图片和视频","1"));//1代表所有图片和视频,2代表所有视频
            listAlbums.add(new AlbumEntity("所有视频","2"));//2代表所有视频
        }else if(mParamEntity.getType()==1)
        {
            listAlbums.add(new AlbumEntity("所有图片","2"));
        }else if(mParamEntity.getType()==2)
        {
            listAlbums.add(new AlbumEntity("所有视频","2"));//2代表所有视频
        }


        listFiles=new ArrayList<>();
        adapter=new AlbumAdapter(this,this,listFiles,mParamEntity.getVideoInfo());
        adapter.setOnItemClickListener(new AlbumAdapter.OnItemClickListener()
        {
            @Override
            public void click(int position)
            {
                // Paths are compared as strings, so tapping a selected cell removes that path, and
                // tapping any other cell tries to add it.
                if (listSelectedFiles.contains(listFiles.get(position).getAbsolutePath()))     //如果当前已经选择
                {
                    listSelectedFiles.remove(listFiles.get(position).getAbsolutePath()); //取消选择
                } else       // 如果没有选择
                {
                    if((mParamEntity!=null)&&(mParamEntity.getMaxNum()>0)) {
                        // Rejects a new pick that would exceed maxNum; for example, with maxNum 9
                        // and 9 already chosen, 9+1 > 9 shows the toast. The cell is redrawn so it
                        // keeps showing the unchanged state.
                        if (listSelectedFiles.size()+1 > mParamEntity.getMaxNum())
                        {
                            Toast.makeText(AlbumActivity.this,R.string.lfile_OutSize, Toast.LENGTH_SHORT).show();
                            if (adapter != null)
                            {
                                adapter.notifyItemChanged(position);
                            }
                            return;
                        }
                    }
                    // When CommonUtils.getFileType reports 2 and duration limits are on, the
                    // file's duration must lie within the min and max bounds inclusive; otherwise
                    // the tip is shown, the cell is redrawn and nothing is added.
                    if(CommonUtils.getFileType(listFiles.get(position).getAbsolutePath())==2)
                    {

                        if((mParamEntity!=null)&&(mParamEntity.isLimitedDuration()))
                        {
                            if((FileUtils.getLocalVideoDuration(listFiles.get(position).getAbsolutePath())<mParamEntity.getMinDuration())||(FileUtils.getLocalVideoDuration(listFiles.get(position).getAbsolutePath())>mParamEntity.getMaxDuration()))
                            {
                                Toast.makeText(AlbumActivity.this, mParamEntity.getDurationTips(), Toast.LENGTH_SHORT).show();
                                if(adapter!=null) adapter.notifyItemChanged(position);
                                return;
                            }
                        }

                    }
                    listSelectedFiles.add(listFiles.get(position).getAbsolutePath());
                }

                // A selection already above maxNum only shows the toast; otherwise the size check
                // runs and the counters and button are refreshed.
                if(mParamEntity!=null&&mParamEntity.getMaxNum()>0&&listSelectedFiles.size()>mParamEntity.getMaxNum())
                {
                    Toast.makeText(AlbumActivity.this,R.string.lfile_OutSize, Toast.LENGTH_SHORT).show();
                }else
                {
                    // judgeMaxSize gets the adapter and position so it can undo the selection when
                    // the total gets too large.
                    FileUtils.judgeMaxSize(mParamEntity,listFiles.get(position).getAbsolutePath(),AlbumActivity.this,adapter,position);
                    updateSelectedView();
                }
            }
        });
        // Three columns with 2 dp spacing both ways; the empty view is shown by the recycler when
        // the grid has no items.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvAlbum.setLayoutManager(layoutManager);
        rvAlbum.addItemDecoration(new GridSpaceItemDecoration(3, CommonUtils.dip2px(this, 2),
                CommonUtils.dip2px(this, 2)));
        rvAlbum.setAdapter(adapter);

        rvAlbum.setmEmptyView(mEmptyView);

        // The progress dialog stays up until the background scan posts closeDialog at its very
        // end.
        showDialog();
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                    long startTime=System.currentTimeMillis();
                    List<String> listPaths=new ArrayList<>();
                    listPaths.add(PATH_CAMERA);
                    listPaths.add(PATH_DCIM);
                    listPaths.add(PATH_PICTURES);
                    listPaths.add(PATH_SCREENSHOTS);
                    listPaths.add(PATH_WEIXIN);
                    listPaths.add(PATH_QQ);
                    listPaths.add(PATH_FKIMG);
                    listPaths.add(PATH_FKV);
                    listPaths.add(PATH_FKOA);

                    Uri imgUri=MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String[] imageProjection=new String[]{
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.SIZE,
                            MediaStore.Images.Media.DISPLAY_NAME
                    };
                    // Only JPEG and PNG entries are read, newest first; they are used solely to
                    // discover the folders that hold them.
                    Cursor cursor= getContentResolver().query(imgUri,imageProjection,MediaStore.Images.Media.MIME_TYPE+"=? or "+MediaStore.Images.Media.MIME_TYPE+"=?",new String[]{"image/jpeg","image/png"},MediaStore.Images.Media.DATE_MODIFIED+" desc");
                    if(cursor!=null)
                    {
                        while (cursor.moveToNext())
                        {
                            //获取图片的路径
                            String path=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            // Size is converted to whole kilobytes by integer division, e.g.
                            // 2,048,000 bytes gives 2000.
                            int size=cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE))/1024;
                            String name= cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                            // The folder holding the image is the candidate album; contains keeps
                            // each path once and preserves first-seen order, fixed folders first
                            // and then discovered folders by most recent file.
                            String s=new File(path).getParentFile().getAbsolutePath();
                            Log.e(TAG, "相册目录"+s);
                            if(listPaths.contains(s))
                            {
                                continue;
                            }
                            listPaths.add(s);
                        }
                        cursor.close();
                    }

                Log.e(TAG, "查询图片相册时间耗费："+(System.currentTimeMillis()-startTime)+"========"+listPaths.toString());
                 startTime=System.currentTimeMillis();

                Uri videoUri=MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                String[] videoProjection=new String[]{
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DATE_MODIFIED,
                };
                // Same folder discovery for MP4 videos, appended after the image folders without
                // duplicates.
                cursor  = getContentResolver().query(
                        videoUri,
                        videoProjection,
                        MediaStore.Video.Media.MIME_TYPE+"=?",
                        new String[]{"video/mp4"},
                        MediaStore.Video.Media.DATE_MODIFIED+" desc"
                );
                if(cursor!=null)
                {
                    while (cursor.moveToNext())
                    {
                        String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        String s  =new File(videoPath).getParentFile().getAbsolutePath();
                        if(listPaths.contains(s))
                        {
                            continue;
                        }
                        listPaths.add(s);
                    }
                    cursor.close();
                }


                Log.e(TAG, "查询视频相册时间耗费："+(System.currentTimeMillis()-startTime)+"========"+listPaths.toString());

                if(listPaths.size()>0)
                {
                    for(int i=0;i<listPaths.size();i++)
                    {
                        String s=listPaths.get(i);
                        String f_name="";
                        // The album name is the last path segment, e.g. ".../DCIM/Camera" gives
                        // "Camera"; a path without "/" is used whole.
                        if(s.contains("/"))
                        {
                            f_name=s.substring(s.lastIndexOf("/")+1);
                        }else
                        {
                            f_name=s;
                        }
                        listAlbums.add(new AlbumEntity(f_name,s));
                    }
                }


                 // 所有的图片和视频都是在第一个相册里
                List<File> allFiles=new ArrayList<>();
                // Three extension filters: media combines the image and video lists, and the scan
                // picks one by type, falling back to media for any other type value.
                LFileFilter mediaFilter=new LFileFilter(new String[]{"jpg","png","jpeg","bmp","tif","gif","pcx","tga","exif","fpx","svg","psd","heic","mp4","rm","rmvb","mpeg","mov","mtv","wmv","avi","3gp","amv","dmv","flv","mkv","mpg","mk","m4v"});
                LFileFilter videoFilter=new LFileFilter(new String[]{"mp4","rm","rmvb","mpeg","mov","mtv","wmv","avi","3gp","amv","dmv","flv","mkv","mpg","mk","m4v"});
                LFileFilter imageFilter=new LFileFilter(new String[]{"jpg","png","jpeg","bmp","tif","gif","pcx","tga","exif","fpx","svg","psd","heic"});

                for(int i=0;i<listAlbums.size();i++)
                {
                    AlbumEntity albumEntity=listAlbums.get(i);
                    // Marker entries are not folders, so they are skipped here and filled
                    // afterwards.
                    if(albumEntity.getPath().equals("1")||albumEntity.getPath().equals("2"))
                    {
                        continue;
                    }
                    String path=albumEntity.getPath();

                    LFileFilter lFileFilter=mediaFilter;
                    if(mParamEntity.getType()==0)
                    {
                        lFileFilter=mediaFilter;
                    }else if(mParamEntity.getType()==1)
                    {
                        lFileFilter= imageFilter;
                    }else if(mParamEntity.getType()==2)
                    {
                        lFileFilter= videoFilter;
                    }

                        // Scans one folder with the chosen filter and the size options from the
                        // parcel. Non-empty results are also added to allFiles, and the entry is
                        // rebuilt with the result even when it is null or empty, so the cleanup
                        // pass can drop it.
                        List<File> dirFiles= FileUtils.getOnlyFilesByDir(path,lFileFilter,mParamEntity.isGreater(),mParamEntity.getFileSize());
                    if((dirFiles!=null)&&(dirFiles.size()>0)){     allFiles.addAll(dirFiles);}
                    listAlbums.set(i,new AlbumEntity(listAlbums.get(i).getName(),listAlbums.get(i).getPath(),dirFiles));
                }
                // Index 0 is a marker entry for types 0–2 and becomes the all-files album.
                listAlbums.set(0,new AlbumEntity(listAlbums.get(0).getName(),listAlbums.get(0).getPath(),allFiles));

                    // For type 0 every folder is scanned a second time with the video filter, and
                    // the result fills the "所有视频" entry at index 1.
                    if(mParamEntity.getType()==0)
                    {
                        List<File> allVideos = new ArrayList<>();  //所有视频
                        for(int i2 =0; i2 < listAlbums.size(); i2++){
                            AlbumEntity albumEntity = listAlbums.get(i2);
                            if(albumEntity.getPath().equals("1")||albumEntity.getPath().equals("2"))
                            {
                                continue;
                            }
                            List<File> dirVideos = FileUtils.getOnlyFilesByDir(albumEntity.getPath(),videoFilter,mParamEntity.isGreater(),mParamEntity.getFileSize());
                            if(dirVideos!=null) allVideos.addAll(dirVideos);
                        }
                        listAlbums.set(1,new AlbumEntity(listAlbums.get(1).getName(),listAlbums.get(1).getPath(),allVideos));
                    }


                    // 将已经没有文件数据的文件夹删除
                for(int i=0;i<listAlbums.size();i++)
                {
                    AlbumEntity albumEntity=listAlbums.get(i);
                    if(albumEntity.getPath().equals("1")||albumEntity.getPath().equals("2"))
                    {
                        continue;
                    }
                    // Folder albums with no files are removed; i-- re-checks the index the next
                    // entry has shifted into. Marker entries stay even when empty.
                    if(albumEntity.getListFiles()==null||albumEntity.getListFiles().size()==0)
                    {
                        listAlbums.remove(i);
                        i--;
                    }
                }


                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Each spinner title is the name plus its file count, e.g. "Camera(12)",
                        // or "(0)" when the list is null.
                        List<String> albumTitles=new ArrayList<>();
                        for(int i=0;i<listAlbums.size();i++)
                        {
                            AlbumEntity albumEntity=listAlbums.get(i);
                            albumTitles.add(albumEntity.getName()+"("+(albumEntity.getListFiles()==null?"0":albumEntity.getListFiles().size())+")");
                        }
                        ArrayAdapter<String> arr_adapter= new ArrayAdapter<>(AlbumActivity.this, android.R.layout.simple_spinner_item, albumTitles);
                        //设置样式
                        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        //加载适配器
                        spFileFrom.setAdapter(arr_adapter);
                    }
                });



                // The first grid fill shows the combined list; updateAlbums posts to the UI thread
                // itself, so it can be called from this worker thread.
                updateAlbums(allFiles);
                isFirstLoad=false;
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        closeDialog();
                    }
                });
            }
        }).start();
    }

    /**
     * Re-marks selected cells and refreshes the counters on every return to this screen, for
     * example after the preview has changed the shared selection.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if(listSelectedFiles==null)
        {
            listSelectedFiles=new ArrayList<>();
        }
        if(adapter != null){adapter.updateAllSelected();       updateSelectedView();}
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        listSelectedFiles.clear();
        listSelectedFiles =null;
    }



    /**
     * A null list does nothing. Otherwise the files are copied into an array, sorted newest first
     * and stored in the listFiles field, which the click handler indexes by grid position.
     * Arrays.asList gives a fixed-size list, so items cannot be added to or removed from it later.
     */
    private void updateAlbums(final List<File> listFiles) {
        if (listFiles != null)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty list empties the grid as well.
                    if (listFiles != null) {
                        File[]arr = listFiles.toArray(new File[0]);
                        // 按修改时间倒序排列
                        Arrays.sort(arr, new Comparator<File>() {

                            @Override
                            public int compare(File o1, File o2) {
                                // Returns the sign of the difference rather than casting it to
                                // int. Example: o1 modified at 100 and o2 at 200 gives 100 > 0, so
                                // 1, placing o1 after the newer o2.
                                long result = o2.lastModified() - o1.lastModified();
                                if (result > 0) {
                                    return 1;
                                } else if (result == 0) {
                                    return 0;
                                } else {
                                    return -1;
                                }
                            }

                            @Override
                            public boolean equals(Object obj) {
                                return true;
                            }
                        });
                        AlbumActivity.this.listFiles = Arrays.asList(arr);
                    }
                    adapter.setmListData(AlbumActivity.this.listFiles);
                    adapter.updateAllSelected();
                }
            });


    }


    /**
     * The label shows FileUtils' total size of the selection. The button reads
     * "<text>（count/max>）", using btnText when it is set and "发送" otherwise, and a max of 30 when
     * maxNum is not positive; e.g. 3 files with maxNum 0 gives "发送（3/30）". The button is enabled
     * only when the count is above zero.
     */
    private void updateSelectedView()
    {


        if(listSelectedFiles!=null){
             tvCurSelecteds.setText(FileUtils.getReadableFileSize01(FileUtils.getTotalFileSize()));
                if(listSelectedFiles.size()>0)
                {
                    btnSend.setEnabled(true);
                    String tips="发送（";
                    if((mParamEntity!=null)&&(mParamEntity.getBtnText()!=null&&!TextUtils.isEmpty(mParamEntity.getBtnText())))
                    {
                        tips=mParamEntity.getBtnText()+"（";
                    }
                    int maxNum=30;
                    if ((mParamEntity!=null)&&(mParamEntity.getMaxNum()>0))
                    {
                        maxNum=mParamEntity.getMaxNum();
                    }
                    btnSend.setText(tips+listSelectedFiles.size()+"/"+maxNum+"）");
                }else
                {
                    String tips="发送（";
                    if((mParamEntity!=null)&&(mParamEntity.getBtnText()!=null&&!TextUtils.isEmpty(mParamEntity.getBtnText())))
                    {
                        tips=mParamEntity.getBtnText()+"（";
                    }
                    int maxNum=30;
                    if ((mParamEntity!=null)&&(mParamEntity.getMaxNum()>0))
                    {
                        maxNum=mParamEntity.getMaxNum();
                    }
                    btnSend.setText(tips+listSelectedFiles.size()+"/"+maxNum+"）");
                    btnSend.setEnabled(false);
                }
            // The preview label also counts the selection, e.g. "预览(3)".
            tvPreview.setText("预览("+listSelectedFiles.size()+")");
            }
        }



}
