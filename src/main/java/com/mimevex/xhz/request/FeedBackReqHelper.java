package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.FeedBackParams;
import com.mimevex.xhz.parser.CommontParser;

/**
 * 意见反馈
 */
public class FeedBackReqHelper extends AppBaseRequestHelper {

    private FeedBackParams params;

    /**
     * Command id FEED_BACK is fixed here and reused by CommontParser, so the parsed result carries
     * the same id.
     */
    public FeedBackReqHelper(OnViewUpdateListener listener) {
        super(listener);
        setCmdId(Constants.CmdId.FEED_BACK);
        setUrl(Constants.Url.FEED_BACK);
    }

    public void setParams(FeedBackParams params) {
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
