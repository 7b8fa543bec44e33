/*
 * Builds the user info lookup: the constructor fixes the command id and URL, setParams stores a
 * CustomerIdParams, and getParams returns that reference, null until it is set. LogOutReqHelper
 * takes the same params type.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.CustomerIdParams;
import com.mimevex.xhz.parser.LoginParser;

/**
 * Fetches user info by customer id under command GET_USER_INFO_BY_CUSTOMERID; the reply goes
 * through LoginParser, the same as login.
 */
public class UserInfoReqHelper extends AppBaseRequestHelper {

    private CustomerIdParams params;

    public UserInfoReqHelper(OnViewUpdateListener onViewUpdateListener) {
        super(onViewUpdateListener);
        setCmdId(Constants.CmdId.GET_USER_INFO_BY_CUSTOMERID);
        setUrl(Constants.Url.GET_USER_INFO_BY_CUSTOMERID);
    }

    public void setParams(CustomerIdParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }


    @Override
    protected IDataParser initParser() {
        // LoginParser receives GET_USER_INFO_BY_CUSTOMERID as its command id.
        return new LoginParser(getCmdId(), this);
    }

}
