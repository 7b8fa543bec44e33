/*
 * Holds the inputs for a logout call: the constructor fixes its command id and URL, setParams
 * stores the customer id object, and getParams returns that same reference, so it stays null until
 * setParams runs.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.CustomerIdParams;
import com.mimevex.xhz.parser.CommontParser;

/**
 * Sends a logout request carrying a customer id under command LOGIN_OUT; CommontParser handles the
 * reply.
 */
public class LogOutReqHelper extends AppBaseRequestHelper {
    private CustomerIdParams params;

    public LogOutReqHelper(OnViewUpdateListener onViewUpdateListener) {
        super(onViewUpdateListener);
        setCmdId(Constants.CmdId.LOGIN_OUT);
        setUrl(Constants.Url.LOGIN_OUT);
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
        // The parser receives the command id set in the constructor and this helper as its
        // callback.
        return new CommontParser(getCmdId(), this);
    }
}
