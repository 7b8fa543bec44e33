/*
 * Loads paged SystemMessage lists under a command id and URL chosen by the caller, so one class
 * can back several message lists, each cached under its own id. After parsing, dealParseSuc merges
 * each page into the list held in AppApplication's data manager. setParams must be called before
 * the reply, since the page index comes from it.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.data.SystemMessage;
import com.mimevex.xhz.params.MessagePushParams;
import com.mimevex.xhz.parser.SystemMessageParser;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageReqHelper extends AppBaseRequestHelper {
    private MessagePushParams params;

    public SystemMessageReqHelper(OnViewUpdateListener onViewUpdateListener, int cmdId, String url) {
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
        List<SystemMessage> newDatas = (List<SystemMessage>) resultObj;
        List<SystemMessage> finalData = new ArrayList<>();
        if (params.getPageIndex() > 1) {
            List<SystemMessage> oldDatas = (List<SystemMessage>) AppApplication.getDataManager().get(getCmdId() + "");
            if (oldDatas != null && oldDatas.size() > 0) {
                finalData.addAll(oldDatas);
            }
        }
        finalData.addAll(newDatas);
        AppApplication.getDataManager().put(getCmdId() + "", finalData);
    }

    @Override
    protected IDataParser initParser() {
        return new SystemMessageParser(getCmdId(), this);
    }
}
