/*
 * Binds a text message that may carry a warning banner. bind first sets up long-click forwarding
 * on both text views. When getSend_status() is 3, it shows tipText with a SpannableString whose
 * trailing link phrase opens an in-app web page through ARouter; for any other status it hides the
 * banner. Finally it puts getTxtContent() into the "me" view or the "other" view by comparing the
 * signed-in user id with the sender, and makes both views selectable.
 */
package com.renvania.imkit.ui.message.holder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.renvania.base.bean.event.C2CMsgBean;
import com.renvania.base.util.UserManager;
import com.renvania.imkit.R;

public class TipTextViewHolder extends BaseMessageViewHolder {

    private TextView otherText;
    private TextView tipText;
    private TextView meText;

    public TipTextViewHolder(View itemView) {
        super(itemView);
        otherText = itemView.findViewById(R.id.tv_other);
        meText = itemView.findViewById(R.id.tv_me);
        tipText = itemView.findViewById(R.id.tip_tv);
    }

    @Override
    void bind(final C2CMsgBean bean) {

        meText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                if (longClickListener != null) {
                    longClickListener.onLongClik(meText, bean, getAdapterPosition());
                }
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });

        otherText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                if (longClickListener != null) {
                    longClickListener.onLongClik(otherText, bean, getAdapterPosition());
                }
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });

        //诈骗提示
        if (bean.getSend_status() == 3L) {
            // Status 3 is the only value that shows the banner. The else branch hides it for every
            // other status, which matters because a recycled holder keeps its last visibility.
            tipText.setVisibility(View.VISIBLE);

            // Without LinkMovementMethod the ClickableSpan is drawn but never receives taps.
            tipText.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString span = new SpannableString("频繁恶意留外部联系方式、引流等，账号将被系统封禁， 凡涉及转账均为诈骗，切勿相信，若对方要求转账，请立即举报\n防骗指南：点击前往");
            // The span runs from indexOf of the trailing link phrase to span.length(), so only
            // that final phrase is clickable. If the text changes so the phrase is missing,
            // indexOf returns -1 and setSpan throws.
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    // Opens the route registered at "/common/web", passing url, showTitle and
                    // title as extras.
                    ARouter.getInstance().build("/common/web")
                            .withString("url", "https://cdn.example/im/img/avatar/1639017968_344.png")
                            .withBoolean("showTitle", true)
                            .withString("title", "防诈骗指南")
                            .navigation();
                    NBSActionInstrumentation.onClickEventExit();
                }
            }, span.toString().indexOf("点击前往"), span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipText.setText(span);
        } else {
            tipText.setVisibility(View.GONE);
        }

        // This reads getTxtContent() rather than the custom payload used by TextViewHolder. The
        // sender must still parse as a decimal int.
        if (UserManager.INSTANCE.getUserId() == Integer.parseInt(bean.getSender())) {
            meText.setText(bean.getTxtContent());
        } else {
            otherText.setText(bean.getTxtContent());
        }

        meText.setTextIsSelectable(true);
        otherText.setTextIsSelectable(true);
    }
}
