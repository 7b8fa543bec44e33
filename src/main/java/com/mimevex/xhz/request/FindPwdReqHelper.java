package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.FindPwdParams;
import com.mimevex.xhz.parser.CommontParser;

/**
 * 忘记密码
 */
public class FindPwdReqHelper extends AppBaseRequestHelper {

    private FindPwdParams params;

    /**
     * Command id FIND_PWD is fixed here and reused by CommontParser, so the parsed result carries
     * the same id.
     */
    public FindPwdReqHelper(OnViewUpdateListener listener) {
        super(listener);
        setCmdId(Constants.CmdId.FIND_PWD);
        setUrl(Constants.Url.FIND_PWD);
    }

    public void setParams(FindPwdParams params) {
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
