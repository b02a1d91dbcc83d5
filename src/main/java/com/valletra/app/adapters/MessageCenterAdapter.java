/*
 * Lists message-center entries, binding each MessageBean's content and creation time into
 * item_message_center_customer.
 */
package com.valletra.app.adapters;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valletra.app.R;
import com.valletra.app.bean.MessageBean;

/**
 * 个人-消息中心 列表数据显示的adapter
 */
public class MessageCenterAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    private Activity activity;

    public MessageCenterAdapter(Activity activity) {
        super(R.layout.item_message_center_customer);
        this.activity = activity;
    }

    /**
     * Both texts are set on every bind, so a recycled row shows the current item's content and
     * time.
     */
    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        //消息内容
        helper.setText(R.id.txt_msg_content, item.getMsgContent());
        //消息时间
        helper.setText(R.id.txt_msg_time, item.getCreateTime());

    }
}
