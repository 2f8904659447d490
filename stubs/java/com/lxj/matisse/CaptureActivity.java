package com.lxj.matisse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plain stand-in for the lxj Matisse fork's camera screen (the camera is a device): the photo button
 * (android.R.id.button1) writes a JPEG of the preview, the video button (android.R.id.button2) delivers,
 * as a new file, the clip that the system property "matisse.capture.video" names as what the camera saw.
 */
public class CaptureActivity extends Activity {

    public static final String CAMERA_VIDEO_PROPERTY = "matisse.capture.video";

    private View mPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreview = new View(this);
        mPreview.setBackgroundColor(Color.DKGRAY);
        Button photo = new Button(this);
        photo.setId(android.R.id.button1);
        photo.setText("拍照");
        photo.setOnClickListener(v -> takePhoto());
        Button video = new Button(this);
        video.setId(android.R.id.button2);
        video.setText("录像");
        video.setOnClickListener(v -> recordVideo());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(mPreview, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(photo);
        root.addView(video);
        setContentView(root);
    }

    private void takePhoto() {
        Bitmap frame = Bitmap.createBitmap(Math.max(mPreview.getWidth(), 320), Math.max(mPreview.getHeight(), 240), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.DKGRAY);
        mPreview.draw(canvas);
        File out = newFile(Environment.DIRECTORY_PICTURES, "IMG_", ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception e) {
            Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
            return;
        }
        deliver(OtherMatisse.EXTRA_IMAGE, out);
    }

    private void recordVideo() {
        // The clip is copied from the file that this property names, and nothing is recorded from
        // a camera as the library does. If the property is unset or the file cannot be read, the
        // stream constructor throws, the failure toast shows and no result is set.
        String seen = System.getProperty(CAMERA_VIDEO_PROPERTY);
        File out = newFile(Environment.DIRECTORY_MOVIES, "VID_", ".mp4");
        try (InputStream in = new FileInputStream(seen); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } catch (Exception e) {
            Toast.makeText(this, "录像失败", Toast.LENGTH_SHORT).show();
            return;
        }
        deliver(OtherMatisse.EXTRA_VIDEO, out);
    }

    private File newFile(String type, String prefix, String suffix) {
        File dir = getExternalFilesDir(type);
        dir = dir != null ? dir : getFilesDir();
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + suffix);
    }

    private void deliver(String key, File file) {
        setResult(RESULT_OK, new Intent().putExtra(key, file.getAbsolutePath()));
        finish();
    }
}
