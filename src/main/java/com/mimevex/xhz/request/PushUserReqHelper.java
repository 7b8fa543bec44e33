/*
 * Carries a PushUserParams object for the push-user command; the constructor fixes the command id
 * and the SAVE_BAIDUPUSH URL, and getParams returns whatever setParams last stored.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.PushUserParams;
import com.mimevex.xhz.parser.CommontParser;

/**
 * Saves the push registration under command PUSH_USER to SAVE_BAIDUPUSH; the reply needs only
 * CommontParser.
 */
public class PushUserReqHelper extends AppBaseRequestHelper {
    private PushUserParams params;

    public PushUserReqHelper(OnViewUpdateListener onViewUpdateListener) {
        super(onViewUpdateListener);
        setCmdId(Constants.CmdId.PUSH_USER);
        setUrl(Constants.Url.SAVE_BAIDUPUSH);
    }

    public void setParams(PushUserParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    protected IDataParser initParser() {
        // Unlike the paged helpers, this class writes nothing to the data manager itself.
        return new CommontParser(getCmdId(), this);
    }
}
