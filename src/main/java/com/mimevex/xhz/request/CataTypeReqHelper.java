/*
 * Requests the catalogue list with CataTypeParams and caches the pages, merged, in the app data
 * manager under the CATA_LIST id.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.AppApplication;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.CataTypeItem;
import com.mimevex.xhz.params.CataTypeParams;
import com.mimevex.xhz.parser.CataTypeParser;

import java.util.List;

/**
 * 获取目录列表
 */
public class CataTypeReqHelper extends AppBaseRequestHelper {

    // Callers that set no params still get a body and a page index (0 counts as the first page).
    private CataTypeParams mParams = new CataTypeParams();

    /**
     * Command id CATA_LIST is also the key under which dealParseSuc stores the accumulated list.
     */
    public CataTypeReqHelper(OnViewUpdateListener listener) {
        super(listener);
        setCmdId(Constants.CmdId.CATA_LIST);
        setUrl(Constants.Url.CATA_LIST);
    }

    public void setParams(CataTypeParams params) {
        mParams = params;
    }

    @Override
    public Object getParams() {
        return mParams;
    }

    @Override
    public void dealParseSuc(Object data) {
        // The parsed list itself is extended and stored, so it must be mutable. For pages above 1
        // the cached items are inserted in front: 15 cached plus 10 new gives 25, with the cached
        // items first.
        List<CataTypeItem> newData = (List<CataTypeItem>) data;
        if (mParams.getPageIndex() > 1) {
            List<CataTypeItem> preData = (List<CataTypeItem>) AppApplication.getDataManager().get(String.valueOf(getCmdId()));
            if (preData != null) {
                newData.addAll(0, preData);
            }
        } else if (mParams.getPageIndex() == 1) {
            List<CataTypeItem> preData = (List<CataTypeItem>) AppApplication.getDataManager().get(String.valueOf(getCmdId()));
            if (preData != null) {
                preData.clear();
            }
        }
        AppApplication.getDataManager().put(String.valueOf(getCmdId()), newData);
    }

    @Override
    protected IDataParser initParser() {
        return new CataTypeParser(getCmdId(), this);
    }
}
