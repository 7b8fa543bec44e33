/*
 * Wraps a ContentListParams request whose command id and URL are fixed at construction; setParams
 * stores the params, and getParams returns that reference, null if setParams was never called.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.ContentListParams;
import com.mimevex.xhz.parser.ContentListParser;

/**
 * Command CmdId.GET_FOLLOW_CUSTOMER goes to Url.GET_FOLLOW_CUSTOMER, and ContentListParser reads
 * its reply as a content list.
 */
public class RecommendContentReqHelper extends AppBaseRequestHelper {

    private ContentListParams params;

    public RecommendContentReqHelper(OnViewUpdateListener onViewUpdateListener) {
        super(onViewUpdateListener);
        setCmdId(Constants.CmdId.GET_FOLLOW_CUSTOMER);
        setUrl(Constants.Url.GET_FOLLOW_CUSTOMER);
    }

    public void setParams(ContentListParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    protected IDataParser initParser() {
        // Reply handling stays with ContentListParser; this class has no dealParseSuc override, so
        // it caches nothing itself.
        return new ContentListParser(getCmdId(), this);
    }
}
