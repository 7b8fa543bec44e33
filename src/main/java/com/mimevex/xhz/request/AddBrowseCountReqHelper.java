package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.AddBrowseCountParams;
import com.mimevex.xhz.parser.CommontParser;

//阅读数量统计
public class AddBrowseCountReqHelper extends AppBaseRequestHelper {

    private AddBrowseCountParams params;

    /**
     * Command id ADD_BROWSE_COUNT is fixed here and is also passed to the parser in initParser, so
     * the two always match.
     */
    public AddBrowseCountReqHelper(OnViewUpdateListener listener) {

        super(listener);
        setCmdId(Constants.CmdId.ADD_BROWSE_COUNT);
        setUrl(Constants.Url.ADD_BROWSE_COUNT);
    }

    /**
     * Set this before startRequest or cancleRequest. Both build the JSON body from whatever params
     * are set at that moment.
     */
    public void setParams(AddBrowseCountParams params) {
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
