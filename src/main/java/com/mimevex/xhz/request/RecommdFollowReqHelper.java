/*
 * Requests recommended follows: the constructor sets the command id and the RECOMMEND_FOLLOW URL,
 * setParams stores RecommdFollowParams for getParams to return, and RecommdFollowParser reads the
 * reply.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.RecommdFollowParams;
import com.mimevex.xhz.parser.RecommdFollowParser;

public class RecommdFollowReqHelper extends AppBaseRequestHelper {
    private RecommdFollowParams params;

    public RecommdFollowReqHelper(OnViewUpdateListener onViewUpdateListener) {
        super(onViewUpdateListener);
        // The command id is a bare literal rather than a Constants entry; getCmdId hands it to the
        // parser.
        setCmdId(14);
        setUrl(Constants.Url.RECOMMEND_FOLLOW);
    }

    public void setParams(RecommdFollowParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    protected IDataParser initParser() {
        return new RecommdFollowParser(getCmdId(), this);
    }

}
