/*
 * Sends a user info change under a command id and URL given by the caller. setParams stores
 * UserInfoModifyParams, getParams returns them unchanged, and initParser picks the parser from the
 * command id.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.UserInfoModifyParams;
import com.mimevex.xhz.parser.CommontParser;
import com.mimevex.xhz.parser.UserHeadChangeParser;

public class UserInfoModifyReqHelper extends AppBaseRequestHelper {
    private UserInfoModifyParams params;

    public UserInfoModifyReqHelper(OnViewUpdateListener onViewUpdateListener, int cmdId, String url) {
        super(onViewUpdateListener);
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
        // UPLOAD_USER_HEAD gets UserHeadChangeParser, and any other command id gets CommontParser.
        return getCmdId() == Constants.CmdId.UPLOAD_USER_HEAD ? new UserHeadChangeParser(getCmdId(), this) : new CommontParser(getCmdId(), this);
    }
}
