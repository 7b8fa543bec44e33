/*
 * Builds the registration request: the command id and URL are fixed, and a RegisterParams object
 * is stored by setParams and returned by getParams. Because the reply goes through LoginParser,
 * registration and login use the same parsing code, with only the command id passed to it
 * differing.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.RegisterParams;
import com.mimevex.xhz.parser.LoginParser;

/**
 * Registers under command REGISTER; the reply goes through LoginParser, the same parser login uses.
 */
public class RegisterReqHelper extends AppBaseRequestHelper {

    private RegisterParams params;

    public RegisterReqHelper(OnViewUpdateListener onViewUpdateListener) {
        super(onViewUpdateListener);
        setCmdId(Constants.CmdId.REGISTER);
        setUrl(Constants.Url.REGISTER);
    }

    public void setParams(RegisterParams params) {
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
