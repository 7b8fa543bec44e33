/*
 * Posts UserInfoModifyParams as JSON to a caller-given URL under a caller-given command id and
 * parses the reply with LoginParser, which gets the same id. The body is serialized when
 * startRequest runs, so setParams must come first.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.params.UserInfoModifyParams;
import com.mimevex.xhz.parser.LoginParser;

/**
 * 获取用户信息
 */

public class GetUserInfoReqHelper extends AppBaseRequestHelper {

    private UserInfoModifyParams params;

    public GetUserInfoReqHelper(OnViewUpdateListener listener, int cmdId, String url) {
        super(listener);
        setCmdId(cmdId);
        setUrl(url);
    }

    public void setParams(UserInfoModifyParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    protected IDataParser initParser() {
        return new LoginParser(getCmdId(), this);
    }
}
