package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.DeleteContentParams;
import com.mimevex.xhz.parser.CommontParser;

//删除录音记录
public class DeleteContentReqHelper extends AppBaseRequestHelper {

    private DeleteContentParams params;

    /**
     * Command id DELETE_RECORD is fixed here and reused by CommontParser, so the parsed result
     * carries the id of this delete request.
     */
    public DeleteContentReqHelper(OnViewUpdateListener listener) {
        super(listener);
        setCmdId(Constants.CmdId.DELETE_RECORD);
        setUrl(Constants.Url.DELETE_RECORD);
    }

    public void setParams(DeleteContentParams params) {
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
