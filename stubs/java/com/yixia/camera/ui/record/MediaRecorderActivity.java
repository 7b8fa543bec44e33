// Stand-in for the Yixia camera SDK's recorder screen (camera device and encoder, not served): "records" a small
// video file and its cover, then opens the publish screen as the SDK's encode screen does; or opens the app's
// local video chooser for an import.
package com.yixia.camera.ui.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yixia.camera.FFMpegUtils;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

public class MediaRecorderActivity extends Activity {
    private static final int RECORD_SECONDS = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isImport()) {
            encode();
            return;
        }
        // Unlike the SDK's recorder there is no camera preview. Tapping the record button
        // "records" at once, with no wait for RECORD_SECONDS.
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        Button record = new Button(this);
        record.setId(android.R.id.button1);
        record.setText("录制");
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                encode();
            }
        });
        Button importVideo = new Button(this);
        importVideo.setId(android.R.id.button2);
        importVideo.setText("本地导入");
        importVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClassName(MediaRecorderActivity.this,
                        "com.mimevex.xhz.ui.acty.chooser.VideoChooserActivity"));
                finish();
            }
        });
        panel.addView(record);
        panel.addView(importVideo);
        setContentView(panel);
    }

    /** The import screen encodes the chosen file at once. */
    protected boolean isImport() {
        return false;
    }

    private void encode() {
        File dir = new File(Environment.getExternalStorageDirectory(), "xhz");
        String base = new File(dir, String.valueOf(System.currentTimeMillis())).getPath();
        String video = base + ".mp4";
        String cover = base + ".jpg";
        try {
            dir.mkdirs();
            writeVideo(new File(video));
        } catch (IOException e) {
            Toast.makeText(this, "视频保存失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Here the cover is one flat colour, not a frame, because the random bytes written by
        // writeVideo hold no picture.
        if (!FFMpegUtils.captureThumbnails(video, cover, "480x480")) {
            Toast.makeText(this, "封面生成失败", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(this, "com.mimevex.xhz.ui.acty.PublishActivity");
        intent.putExtra("key_intent_form_where", 1);
        intent.putExtra("key_intent_data_path", cover);
        startActivity(intent);
        finish();
    }

    /** Writes the recorded video to dest; here RECORD_SECONDS of bytes, not a playable mp4. */
    protected void writeVideo(File dest) throws IOException {
        byte[] data = new byte[RECORD_SECONDS * UtilityAdapter.BYTES_PER_SECOND];
        new Random().nextBytes(data);
        OutputStream os = new FileOutputStream(dest);
        try {
            os.write(data);
        } finally {
            os.close();
        }
    }
}
