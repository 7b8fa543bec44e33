/*
 * Requests an upload token: the caller stores an UploadTokenParams through setParams, getParams
 * returns that same reference, and initParser hands the reply to UploadTokenParser. The class
 * overrides no result handler, so it puts nothing in the data manager itself.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.UploadTokenParams;
import com.mimevex.xhz.parser.UploadTokenParser;

/**
 * Description:获取上传的token
 */
public class UploadTokenReqHelper extends AppBaseRequestHelper {
    private UploadTokenParams params;

    /**
     * Command CmdId.GET_UPLOAD_TOKEN requests Url.GET_UPLOAD_TOKEN, and UploadTokenParser takes the
     * reply with this helper as its callback.
     */
    public UploadTokenReqHelper(OnViewUpdateListener onViewUpdateListener) {
        super(onViewUpdateListener);
        setCmdId(Constants.CmdId.GET_UPLOAD_TOKEN);
        setUrl(Constants.Url.GET_UPLOAD_TOKEN);
    }

    /**
     * getParams returns only the params set last.
     */
    public void setParams(UploadTokenParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    protected IDataParser initParser() {
        return new UploadTokenParser(getCmdId(), this);
    }
}
