/*
 * Posts ChildInfoModifyParams as JSON to a caller-given URL under a caller-given command id. The
 * response is parsed with UserHeadChangeParser, which receives the same id. setParams must come
 * before startRequest, because the body is serialized when the request starts.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.params.ChildInfoModifyParams;
import com.mimevex.xhz.parser.UserHeadChangeParser;

/**
 * 孩子信息更新
 */

public class ChildInfoModifyReqHelper extends AppBaseRequestHelper {

    private ChildInfoModifyParams params;

    public ChildInfoModifyReqHelper(OnViewUpdateListener listener, int cmdId, String url) {
        super(listener);
        setCmdId(cmdId);
        setUrl(url);
    }

    public void setParams(ChildInfoModifyParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    protected IDataParser initParser() {
        return new UserHeadChangeParser(getCmdId(), this);
    }

}
