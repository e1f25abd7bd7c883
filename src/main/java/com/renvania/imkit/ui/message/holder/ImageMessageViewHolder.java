/*
 * Shows an image message in either the own-side or the other-side ImageView, chosen by whether the
 * sender matches the current user id, and reports long presses.
 */
package com.renvania.imkit.ui.message.holder;

import android.view.View;
import android.widget.ImageView;

import com.renvania.base.bean.event.C2CMsgBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.base.util.UserManager;
import com.renvania.imkit.R;

/**
 * 图片消息，显示在发送者一侧
 */
public class ImageMessageViewHolder extends BaseMessageViewHolder {

    private ImageView otherImage;
    private ImageView meImage;

    public ImageMessageViewHolder(View itemView) {
        super(itemView);
        otherImage = itemView.findViewById(R.id.iv_other);
        meImage = itemView.findViewById(R.id.iv_me);
    }

    @Override
    void bind(final C2CMsgBean bean) {
        // sender must be a decimal integer string; otherwise parseInt throws and the bind fails.
        boolean self = UserManager.INSTANCE.getUserId() == Integer.parseInt(bean.getSender());
        ImageView image = self ? meImage : otherImage;
        meImage.setVisibility(self ? View.VISIBLE : View.GONE);
        otherImage.setVisibility(self ? View.GONE : View.VISIBLE);
        // txtContent holds the image address.
        ImageLoader.INSTANCE.loadImage(itemView.getContext(), bean.getTxtContent(), image);
        image.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onLongClik(image, bean, getAdapterPosition());
            }
            // Returning true consumes the long press. The position is read at press time and can
            // be NO_POSITION once the row has left the adapter.
            return true;
        });
    }
}
