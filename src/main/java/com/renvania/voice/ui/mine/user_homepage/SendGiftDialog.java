/*
 * Shows a bottom dialog that embeds a GiftFragment aimed at one user ID. A successful send shows a
 * toast with the gift's count and name and then closes the dialog. On an error, the dialog shows
 * the message and stays open. The no-argument constructor leaves the user ID null.
 */
package com.renvania.voice.ui.mine.user_homepage;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.renvania.base.bean.GiftBean;
import com.renvania.base.core.dialog.BaseBottomDialog;
import com.renvania.base.util.ToastHelper;
import com.renvania.gift.fragment.GiftFragment;
import com.renvania.voice.R;

public class SendGiftDialog extends BaseBottomDialog {
    private String userId;

    public SendGiftDialog() {
    }

    public SendGiftDialog(String userId){
        this.userId = userId;
    }

    @Override
    public void bindView(View view) {
        // If the dialog was built with the no-argument constructor, as the framework does when it
        // recreates a fragment, userId is null here.
        GiftFragment giftFragment = GiftFragment.newInstance(userId);
        giftFragment.setGiftListener(new GiftFragment.GiftListener() {
            @Override
            public void onGiftSend(GiftBean.DataBean dataBean) {
                // The toast embeds the count and the bracketed gift name; for example, a count of
                // 3 appears as 送出3个 followed by the name in 【】.
                ToastHelper.INSTANCE.show(getActivity(),"送出"+dataBean.getNumber()+"个【"+dataBean.getName()+"】");
                dismiss();
            }

            @Override
            public void onGiftError(String message) {
                ToastHelper.INSTANCE.show(getActivity(),message);
            }
        });
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The fragment is added through the child fragment manager into R.id.content of
        // dialog_send_person_gift, so the gift panel follows the dialog's lifecycle.
        transaction.add(R.id.content,giftFragment).commit();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_send_person_gift;
    }
}
