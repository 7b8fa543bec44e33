package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.MessagePushStatusParams;
import com.mimevex.xhz.parser.CommontParser;

/**
 * One helper serves two message calls, chosen by the command id.
 */
public class MessagePushStatusReqHelper extends AppBaseRequestHelper {
    private MessagePushStatusParams params;

    public MessagePushStatusReqHelper(OnViewUpdateListener onViewUpdateListener, int cmdId) {
        super(onViewUpdateListener);
        setCmdId(cmdId);
        // 35 checks message status and 41 deletes a message; any other id sets no URL here.
        if (cmdId == 35) {
            setUrl(Constants.Url.CHECK_MESSAGESTATUS);
        } else if (cmdId == 41) {
            setUrl(Constants.Url.DEL_MESSAGE);
        }
    }

    public void setParams(MessagePushStatusParams params) {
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
