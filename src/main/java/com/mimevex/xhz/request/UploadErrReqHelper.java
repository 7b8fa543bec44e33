/*
 * Holds an UploadErrParams object between setParams and getParams, returning the same reference,
 * or null before it is set. The constructor and initParser choose the fixed command and the
 * parser, and the class does no result caching.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.UploadErrParams;
import com.mimevex.xhz.parser.CommontParser;

/**
 * Description:上传错误信息
 */
public class UploadErrReqHelper extends AppBaseRequestHelper {
    private UploadErrParams params;

    /**
     * Command CmdId.SAVE_LOG posts to Url.SAVE_LOG; CommontParser is enough for the reply.
     */
    public UploadErrReqHelper(OnViewUpdateListener onViewUpdateListener) {
        super(onViewUpdateListener);
        setCmdId(Constants.CmdId.SAVE_LOG);
        setUrl(Constants.Url.SAVE_LOG);
    }

    /**
     * Calling it again replaces the earlier params.
     */
    public void setParams(UploadErrParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    protected IDataParser initParser() {
        return new CommontParser(getCmdId(), this);
    }
}
