package com.zhihu.matisse;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Matisse picker's screen: lists the MediaStore items of the chosen types newest
 * first with thumbnails through the given engine (list android.R.id.list, tap a row to tick it, up to
 * maxSelectable) and returns the ticked content uris on "apply" (android.R.id.button1).
 */
public class PickerActivity extends Activity {

    private final List<Uri> mUris = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();
    /**
     * Ticked uris are not saved as instance state, so a recreated screen starts with nothing
     * ticked; Matisse keeps its selection across recreation.
     */
    private final ArrayList<Uri> mTicked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final SelectionCreator spec = SelectionCreator.sCurrent;
        if (spec.mTheme != 0) {
            setTheme(spec.mTheme);
        }
        super.onCreate(savedInstanceState);
        setRequestedOrientation(spec.mOrientation);
        // The MediaStore query runs synchronously on the main thread before the list is built,
        // with no album grouping; Matisse loads albums and media through background loaders.
        query(spec);

        final int size = getResources().getDisplayMetrics().widthPixels / 4;
        final ListView list = new ListView(this);
        list.setId(android.R.id.list);
        final BaseAdapter adapter = new BaseAdapter() {
            public int getCount() {
                return mUris.size();
            }

            public Object getItem(int position) {
                return mUris.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View row, ViewGroup parent) {
                if (row == null) {
                    LinearLayout layout = new LinearLayout(PickerActivity.this);
                    layout.addView(new ImageView(PickerActivity.this), new LinearLayout.LayoutParams(size, size));
                    CheckBox check = new CheckBox(PickerActivity.this);
                    check.setClickable(false);
                    check.setFocusable(false);
                    layout.addView(check);
                    row = layout;
                }
                Uri uri = mUris.get(position);
                spec.mImageEngine.loadThumbnail(PickerActivity.this, (int) (size * spec.mThumbnailScale),
                        new ColorDrawable(Color.DKGRAY), (ImageView) ((ViewGroup) row).getChildAt(0), uri);
                CheckBox check = (CheckBox) ((ViewGroup) row).getChildAt(1);
                int order = mTicked.indexOf(uri);
                check.setChecked(order >= 0);
                check.setText(spec.mCountable && order >= 0 ? (order + 1) + ". " + mNames.get(position) : mNames.get(position));
                return row;
            }
        };
        list.setAdapter(adapter);

        final Button apply = new Button(this);
        apply.setId(android.R.id.button1);
        apply.setText(android.R.string.ok);
        apply.setEnabled(false);
        apply.setOnClickListener(v -> {
            // Only the uri list is returned. Matisse also puts the file paths under a separate
            // extra, which its obtainPathResult reads.
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, mTicked));
            finish();
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            Uri uri = mUris.get(position);
            if (!mTicked.remove(uri)) {
                if (mTicked.size() >= spec.mMaxSelectable) {
                    Toast.makeText(this, "最多只能选择" + spec.mMaxSelectable + "个", Toast.LENGTH_SHORT).show();
                    return;
                }
                mTicked.add(uri);
            }
            adapter.notifyDataSetChanged();
            apply.setEnabled(!mTicked.isEmpty());
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(apply, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    private void query(SelectionCreator spec) {
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.MIME_TYPE + " IN (");
        String[] args = new String[spec.mMimeTypes.size()];
        int i = 0;
        for (MimeType type : spec.mMimeTypes) {
            selection.append(i == 0 ? "?" : ",?");
            args[i++] = type.mMimeTypeName;
        }
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DISPLAY_NAME},
                selection.append(")").toString(), args, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            Uri base = cursor.getString(1).startsWith("video")
                    ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            mUris.add(ContentUris.withAppendedId(base, cursor.getLong(0)));
            mNames.add(cursor.getString(2));
        }
        cursor.close();
    }
}
