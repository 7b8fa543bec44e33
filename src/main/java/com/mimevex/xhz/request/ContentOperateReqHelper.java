package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.ContentOperateParams;
import com.mimevex.xhz.parser.CommontParser;

/**
 * 录音记录操作：点赞、关注、分享
 */
public class ContentOperateReqHelper extends AppBaseRequestHelper {

    private ContentOperateParams params;

    /**
     * Command id CONTENT_OPERATE is fixed here and reused by CommontParser, so the parsed result
     * carries the id of this operation.
     */
    public ContentOperateReqHelper(OnViewUpdateListener listener) {
        super(listener);
        setCmdId(Constants.CmdId.CONTENT_OPERATE);
        setUrl(Constants.Url.CONTENT_OPERATE);
    }

    public void setParams(ContentOperateParams params) {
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
