package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.CheckNewVersionParams;
import com.mimevex.xhz.parser.CheckNewVersionParser;

/**
 * 检查新版本
 */
public class CheckNewVersionReqHelper extends AppBaseRequestHelper {

    private CheckNewVersionParams params;

    /**
     * Command id CHECK_NEW_VERSION is fixed here and passed to CheckNewVersionParser, so the parsed
     * result is tagged with the same id.
     */
    public CheckNewVersionReqHelper(OnViewUpdateListener listener) {
        super(listener);
        setCmdId(Constants.CmdId.CHECK_NEW_VERSION);
        setUrl(Constants.Url.CHECK_NEW_VERSION);
    }

    public void setParams(CheckNewVersionParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    protected IDataParser initParser() {
        return new CheckNewVersionParser(getCmdId(), this);
    }
}
