/*
 * Builds a search request with the SEARCH command id and URL fixed in the constructor; setParams
 * stores a SearchParams that getParams returns as is. No dealParseSuc override exists, so this
 * class itself writes nothing to the data manager.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.SearchParams;
import com.mimevex.xhz.parser.SearchResultParser;

/**
 * Searches under command SEARCH; SearchResultParser reads the reply with this helper as its
 * callback.
 */
public class SearchReqHelper extends AppBaseRequestHelper {

    private SearchParams params;

    public SearchReqHelper(OnViewUpdateListener onViewUpdateListener) {
        super(onViewUpdateListener);
        setCmdId(Constants.CmdId.SEARCH);
        setUrl(Constants.Url.SEARCH);
    }

    public void setParams(SearchParams params) {
        this.params = params;
    }

    @Override
    public Object getParams() {
        return params;
    }

    @Override
    protected IDataParser initParser() {
        return new SearchResultParser(getCmdId(), this);
    }

}
