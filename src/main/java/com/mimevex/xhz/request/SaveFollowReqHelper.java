/*
 * Saves a follow and stores the parsed reply in AppApplication's data manager, keyed by the
 * command id as a string. The constructor fixes the command id and URL, setParams supplies the
 * params that getParams returns, and dealParseSuc expects a List of FollowOrFans from
 * FollowOrFansParser.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.FollowOrFans;
import com.mimevex.xhz.params.SaveFollowParams;
import com.mimevex.xhz.parser.FollowOrFansParser;

import java.util.List;

/**
 * Saves a follow under command SAVE_FOLLOW; the reply is parsed into FollowOrFans items.
 */
public class SaveFollowReqHelper extends AppBaseRequestHelper {
    private SaveFollowParams params;

    public SaveFollowReqHelper(OnViewUpdateListener onViewUpdateListener) {
        super(onViewUpdateListener);
        setCmdId(Constants.CmdId.SAVE_FOLLOW);
        setUrl(Constants.Url.SAVE_FOLLOW);
    }

    public void setParams(SaveFollowParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    public void dealParseSuc(Object resultObj) {
        List<FollowOrFans> newDatas = (List<FollowOrFans>) resultObj;
        AppApplication.getDataManager().put(getCmdId() + "", newDatas);
    }

    @Override
    protected IDataParser initParser() {
        return new FollowOrFansParser(getCmdId(), this);
    }
}
