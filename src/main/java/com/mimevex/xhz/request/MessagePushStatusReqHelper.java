/*
 * Sends a push-message status request whose target depends on the command id passed in, since the
 * constructor picks the URL from that id. The caller then supplies MessagePushStatusParams through
 * setParams, getParams returns that object unchanged, and CommontParser handles the reply for
 * either command.
 */
package com.mimevex.xhz.request;

import com.alrarel.baselib.net.handler.IDataParser;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.params.MessagePushStatusParams;
import com.mimevex.xhz.parser.CommontParser;

public class MessagePushStatusReqHelper extends AppBaseRequestHelper {
    private MessagePushStatusParams params;

    /**
     * setCmdId runs before the URL branch, so getCmdId reports the passed id even when no URL is
     * chosen.
     */
    public MessagePushStatusReqHelper(OnViewUpdateListener onViewUpdateListener, int cmdId) {
        super(onViewUpdateListener);
        setCmdId(cmdId);
        // PUSH_STATUS checks message status and DEL_PUSHMESSAGE deletes a message; any other id
        // sets no URL here.
        if (cmdId == Constants.CmdId.PUSH_STATUS) {
            setUrl(Constants.Url.CHECK_MESSAGESTATUS);
        } else if (cmdId == Constants.CmdId.DEL_PUSHMESSAGE) {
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
