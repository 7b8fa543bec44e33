/*
 * Third-party login request whose command id and URL come from the caller rather than from
 * Constants, so one class serves whatever pair is passed in, and LoginParser reads every reply.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.params.LoginThridPartParams;
import com.mimevex.xhz.parser.LoginParser;

public class LoginThridPartReqHelper extends AppBaseRequestHelper {

    private LoginThridPartParams params;

    /**
     * Both values are stored as given; initParser later passes this same cmdId to LoginParser.
     */
    public LoginThridPartReqHelper(OnViewUpdateListener onViewUpdateListener, int cmdId, String url) {
        super(onViewUpdateListener);
        setCmdId(cmdId);
        setUrl(url);
    }

    public void setParams(LoginThridPartParams params) {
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
