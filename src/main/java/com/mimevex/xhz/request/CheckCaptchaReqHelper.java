package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.CheckCaptcha;
import com.mimevex.xhz.parser.CommontParser;

/**
 * 校验验证码
 */
public class CheckCaptchaReqHelper extends AppBaseRequestHelper {

    private CheckCaptcha params;

    /**
     * Command id CHECK_CAPTCHA is fixed here and reused by the parser, so the response is matched
     * to this request.
     */
    public CheckCaptchaReqHelper(OnViewUpdateListener listener) {
        super(listener);
        setCmdId(Constants.CmdId.CHECK_CAPTCHA);
        setUrl(Constants.Url.CHECK_CAPTCHA);
    }

    public void setParams(CheckCaptcha params) {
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
