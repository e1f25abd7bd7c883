/*
 * Plain Dialog with a fixed layout whose four text views are looked up once in the constructor.
 * Each setter returns this so calls can chain. The title and each button become visible only when
 * their setter is called.
 */
package com.renvania.base.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renvania.base.R;

/**
 * 通用提示对话框：标题、内容、确定与取消
 */
public class CommonDialog extends Dialog {

    /**
     * 按钮点击；也是一个 View.OnClickListener，两种写法都可以传给按钮
     */
    public interface ClickHelper extends View.OnClickListener {
        /**
         * The only abstract method, so a lambda can implement ClickHelper.
         */
        void click(View v);

        @Override
        default void onClick(View v) {
            click(v);
        }
    }

    private final TextView titleTv;
    private final TextView messageTv;
    private final TextView confirmTv;
    private final TextView cancelTv;

    public CommonDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_common);
        titleTv = findViewById(R.id.tv_title);
        messageTv = findViewById(R.id.tv_message);
        confirmTv = findViewById(R.id.tv_confirm);
        cancelTv = findViewById(R.id.tv_cancel);
    }

    /**
     * Takes a String, so it overloads rather than overrides Dialog.setTitle(CharSequence). A call
     * with a CharSequence argument still reaches the window title instead.
     */
    public CommonDialog setTitle(String title) {
        titleTv.setText(title);
        titleTv.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Accepts a CharSequence, so spans and styled text are kept.
     */
    public CommonDialog setMessage(CharSequence message) {
        messageTv.setText(message);
        return this;
    }

    public CommonDialog setPositiveButton(String text, View.OnClickListener helper) {
        return setButton(confirmTv, text, helper);
    }

    public CommonDialog setNegativeButton(String text, View.OnClickListener helper) {
        return setButton(cancelTv, text, helper);
    }

    /**
     * 点击按钮先关闭对话框，再执行回调
     */
    private CommonDialog setButton(TextView button, String text, View.OnClickListener helper) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Replaces any listener set earlier on the same button. A null helper only dismisses the
        // dialog.
        button.setOnClickListener(v -> {
            dismiss();
            if (helper != null) {
                helper.onClick(v);
            }
        });
        return this;
    }
}
