/*
 * A dialog fragment that reads a custom gift count. Confirming parses the trimmed input and
 * rejects anything that is not a positive int with a toast. It then dismisses the dialog and
 * passes the number to the listener when one exists.
 */
package com.renvania.gift;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.renvania.base.core.dialog.BaseDialogFragment;
import com.renvania.base.util.ToastHelper;

/**
 * 输入自定义的礼物数量
 */
public class GiftNumInputDialog extends BaseDialogFragment {

    public interface OnNumInputListener {
        void onNumInput(int num);
    }

    private final OnNumInputListener listener;

    /**
     * A fragment recreated by the system goes through this no-argument constructor. The listener
     * is then null, so confirming only dismisses.
     */
    public GiftNumInputDialog() {
        this.listener = null;
    }

    public GiftNumInputDialog(OnNumInputListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.gift_dialog_num_input;
    }

    @Override
    public void bindView(@NonNull View v) {
        EditText numEdit = v.findViewById(R.id.et_num);
        TextView sureText = v.findViewById(R.id.tv_sure);
        sureText.setOnClickListener(view -> {
            int num;
            try {
                // Empty, non-numeric or out-of-range input throws NumberFormatException and
                // becomes 0. Both "abc" and "99999999999" end up rejected below.
                num = Integer.parseInt(numEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                num = 0;
            }
            // "-3" parses, but it fails here like zero does.
            if (num <= 0) {
                ToastHelper.show(view.getContext(), "请输入正确的数量");
                return;
            }
            dismiss();
            if (listener != null) {
                listener.onNumInput(num);
            }
        });
    }

    public void showDialog(FragmentManager manager) {
        show(manager);
    }
}
