/*
 * Posts GetUnreadMsgCountParams as JSON to the fixed unread-count URL and hands the reply to
 * GetUnreadMsgCountParser. Nothing is cached in the data manager here.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.GetUnreadMsgCountParams;
import com.mimevex.xhz.parser.GetUnreadMsgCountParser;

/**
 * 获取未读消息条数
 */
public class GetUnreadMsgCountReqHelper extends AppBaseRequestHelper {

    /**
     * Read only when the request is started or cancelled, since that is when the config and body
     * are built.
     */
    private GetUnreadMsgCountParams params;

    /**
     * Command id GET_UNREAD_MSG_COUNT is fixed here and passed to GetUnreadMsgCountParser, so the
     * parsed count carries the same id.
     */
    public GetUnreadMsgCountReqHelper(OnViewUpdateListener listener) {
        super(listener);
        setCmdId(Constants.CmdId.GET_UNREAD_MSG_COUNT);
        setUrl(Constants.Url.GET_UNREAD_MSG_COUNT);
    }

    public void setParams(GetUnreadMsgCountParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    protected IDataParser initParser() {
        return new GetUnreadMsgCountParser(getCmdId(), this);
    }
}
