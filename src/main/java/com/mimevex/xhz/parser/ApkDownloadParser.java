/*
 * Download parser that keeps the file a download was written to: parseOwnData stores it and
 * getData returns it, which is null until a parse has run.
 */
package com.mimevex.xhz.parser;

import android.content.Context;

import com.alrarel.baselib.net.parse.DownloadParser;
import com.alrarel.baselib.net.parse.OnParseResultListener;

import java.io.File;

import org.apache.http.Header;

/**
 * Apk下载解析类
 */
public class ApkDownloadParser extends DownloadParser {
    private File savePath;

    /**
     * context is not stored or passed to the superclass.
     */
    public ApkDownloadParser(Context context, int cmdId, OnParseResultListener onParseResultListener) {
        super(cmdId, onParseResultListener);
    }

    @Override
    public File getData() {
        return savePath;
    }

    @Override
    public boolean parseOwnData(Header[] headers, File data) {
        this.savePath = data;
        return true;
    }

}
