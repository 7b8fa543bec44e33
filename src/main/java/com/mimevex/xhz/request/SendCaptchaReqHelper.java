/*
 * Asks for a captcha: the constructor fixes the SEND_CAPTCHA command id and URL, setParams stores
 * the SendCaptcha object, and getParams returns that reference, null until it is set. This class
 * adds no result handling of its own.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.SendCaptcha;
import com.mimevex.xhz.parser.CommontParser;

/**
 * Requests a captcha under command SEND_CAPTCHA; CommontParser is enough for the reply.
 */
public class SendCaptchaReqHelper extends AppBaseRequestHelper {

    private SendCaptcha params;

    public SendCaptchaReqHelper(OnViewUpdateListener onViewUpdateListener) {
        super(onViewUpdateListener);
        setCmdId(Constants.CmdId.SEND_CAPTCHA);
        setUrl(Constants.Url.SEND_CAPTCHA);
    }

    public void setParams(SendCaptcha params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    protected IDataParser initParser() {
        return new CommontParser(getCmdId(), this);
    }

}
