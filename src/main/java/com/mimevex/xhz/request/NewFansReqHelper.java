/*
 * Fetches a paged FollowOrFans list under a caller-supplied command id and URL. On a parsed reply,
 * dealParseSuc merges the page into the list cached in AppApplication's data manager, keyed by the
 * command id as a string. setParams must run before the reply arrives, because dealParseSuc reads
 * the page index from it.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.data.FollowOrFans;
import com.mimevex.xhz.params.MessagePushParams;
import com.mimevex.xhz.parser.FollowOrFansParser;

import java.util.ArrayList;
import java.util.List;

public class NewFansReqHelper extends AppBaseRequestHelper {
    private MessagePushParams params;

    public NewFansReqHelper(OnViewUpdateListener onViewUpdateListener, int cmdId, String url) {
        super(onViewUpdateListener);
        setCmdId(cmdId);
        setUrl(url);
    }

    public void setParams(MessagePushParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    public void dealParseSuc(Object resultObj) {
        List<FollowOrFans> newDatas = (List<FollowOrFans>) resultObj;
        List<FollowOrFans> finalData = new ArrayList<>();
        if (params.getPageIndex() > 1) {
            List<FollowOrFans> oldDatas = (List<FollowOrFans>) AppApplication.getDataManager().get(getCmdId() + "");
            // A missing or empty cached list leaves only the new page.
            if (oldDatas != null && oldDatas.size() > 0) {
                finalData.addAll(oldDatas);
            }
        }
        finalData.addAll(newDatas);
        AppApplication.getDataManager().put(getCmdId() + "", finalData);
    }

    @Override
    protected IDataParser initParser() {
        return new FollowOrFansParser(getCmdId(), this);
    }
}
