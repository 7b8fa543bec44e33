// Stand-in for the Yixia camera SDK's import screen (encoder, not served): copies the chosen video, writes its
// cover, then opens the publish screen as the SDK's encode screen does.
package com.yixia.camera.ui.record;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImportVideoActivity extends MediaRecorderActivity {

    @Override
    protected boolean isImport() {
        return true;
    }

    @Override
    protected void writeVideo(File dest) throws IOException {
        String source = getIntent().getStringExtra("key_intent_extra_import_video_path");
        if (source == null || !new File(source).isFile()) {
            throw new FileNotFoundException("所选视频不存在 " + source);
        }
        // The chosen file is copied byte for byte, with no trimming or re-encoding.
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(dest);
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
