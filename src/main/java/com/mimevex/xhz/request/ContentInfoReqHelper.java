/*
 * Posts ContentInfoParams to the GET_RECORD_BY_RECORDTHEMEID URL under a caller-given command id
 * and parses the reply with ContentListParser.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.ContentInfoParams;
import com.mimevex.xhz.parser.ContentListParser;

/**
 * 分享内容
 */
public class ContentInfoReqHelper extends AppBaseRequestHelper {

    private ContentInfoParams params;

    public ContentInfoReqHelper(OnViewUpdateListener listener, int cmdId) {
        super(listener);
        setCmdId(cmdId);
        setUrl(Constants.Url.GET_RECORD_BY_RECORDTHEMEID);
    }

    public void setParams(ContentInfoParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    protected IDataParser initParser() {
        return new ContentListParser(getCmdId(), this);
    }

    /**
     * Left empty, so nothing is cached in the app data manager here, unlike ContentListReqHelper,
     * which uses the same parser.
     */
    @Override
    public void dealParseSuc(Object data) {


    }
}
