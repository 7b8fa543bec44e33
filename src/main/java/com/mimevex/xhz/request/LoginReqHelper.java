/*
 * Pairs a LoginParams object with the login command and URL; getParams returns only the reference
 * stored by setParams, so it is null until setParams has been called.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.LoginParams;
import com.mimevex.xhz.parser.LoginParser;

/**
 * Logs in under command LOGIN; LoginParser is shared with registration, third-party login and user
 * info lookups.
 */
public class LoginReqHelper extends AppBaseRequestHelper {
    private LoginParams params;

    public LoginReqHelper(OnViewUpdateListener onViewUpdateListener) {
        super(onViewUpdateListener);
        setCmdId(Constants.CmdId.LOGIN);
        setUrl(Constants.Url.LOGIN);
    }

    public void setParams(LoginParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    protected IDataParser initParser() {
        // Built with getCmdId(), so LoginParser sees the LOGIN id fixed in the constructor.
        return new LoginParser(getCmdId(), this);
    }
}
