package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.CustomerIdParams;
import com.mimevex.xhz.parser.ChildInfoParser;

/**
 * 获取孩子信息
 */
public class ChildInfoReqHelper extends AppBaseRequestHelper {

    private CustomerIdParams params;

    /**
     * Command id CHILD_INFO_BY_ID is fixed here and passed to ChildInfoParser, so the parsed result
     * carries the same id the request used.
     */
    public ChildInfoReqHelper(OnViewUpdateListener listener) {
        super(listener);
        setCmdId(Constants.CmdId.CHILD_INFO_BY_ID);
        setUrl(Constants.Url.CHILD_INFO_BY_ID);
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
        return new ChildInfoParser(getCmdId(), this);
    }
}
