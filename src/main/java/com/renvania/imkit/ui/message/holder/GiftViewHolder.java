/*
 * Fills a gift-message row from the message's custom payload: the content text, the price and the
 * gift image. These go into the "me" widgets when the signed-in user is the sender and into the
 * "other" widgets otherwise. Unlike the sibling holders, no long-click forwarding is attached
 * here.
 */
package com.renvania.imkit.ui.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvania.base.bean.event.C2CMsgBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.base.util.UserManager;
import com.renvania.imkit.R;

public class GiftViewHolder extends BaseMessageViewHolder {

    private TextView otherContent;
    private TextView meContent;
    private TextView otherPrice;
    private TextView mePrice;
    private ImageView meGift;
    private ImageView otherGift;

    public GiftViewHolder(View itemView) {
        super(itemView);
        otherContent = itemView.findViewById(R.id.tv_other_content);
        meContent = itemView.findViewById(R.id.tv_me_content);
        otherPrice = itemView.findViewById(R.id.tv_other_price);
        mePrice = itemView.findViewById(R.id.tv_me_price);

        meGift = itemView.findViewById(R.id.iv_me_gift);
        otherGift = itemView.findViewById(R.id.iv_other_gift);
    }

    @Override
    void bind(C2CMsgBean bean) {
        // The side is chosen by comparing the stored user id with the sender parsed as an int, so
        // a non-numeric sender throws NumberFormatException. Each branch reads getCustomBean()
        // three times, so gift messages need a non-null custom payload.
        if (UserManager.INSTANCE.getUserId() == Integer.parseInt(bean.getSender())) {
            meContent.setText(bean.getCustomBean().getContent());
            mePrice.setText(bean.getCustomBean().getPrice());
            ImageLoader.INSTANCE.loadImage(itemView.getContext(), bean.getCustomBean().getGiftUrl(), meGift);
        } else {
            otherContent.setText(bean.getCustomBean().getContent());
            otherPrice.setText(bean.getCustomBean().getPrice());
            ImageLoader.INSTANCE.loadImage(itemView.getContext(), bean.getCustomBean().getGiftUrl(), otherGift);
        }
    }
}
