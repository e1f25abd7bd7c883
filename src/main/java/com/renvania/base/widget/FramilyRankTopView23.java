/*
 * Displays one family-ranking entry with a rank badge. Construction inflates the layout into this
 * view and caches its children; setRankContent fills the name, avatar, gap to the entry above,
 * leader name and member count, then picks a badge drawable from the given position.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvania.base.R;
import com.renvania.base.bean.FamilyBean;
import com.renvania.base.util.ImageLoader;

public class FramilyRankTopView23 extends FrameLayout {
    public static final int RANK_TYPE_TOP = 0;
    public static final int RANK_TYPE_OTHER = 1;
    private Context context;
    private TextView nameText, contentText, hostNameText, numberText;
    private ImageView avatarImage, rankImage;
    private FrameLayout rankTopLayout;


    public FramilyRankTopView23(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FramilyRankTopView23(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public FramilyRankTopView23(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the returned view is this layout and lookups search its new
        // children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_family_rank_other, this, true);

        nameText = (TextView) inflate.findViewById(R.id.tv_name);
        avatarImage = (ImageView) inflate.findViewById(R.id.iv_avter);
        contentText = (TextView) inflate.findViewById(R.id.tv_content);
        rankTopLayout = (FrameLayout) inflate.findViewById(R.id.fl_rank_top);
        hostNameText = (TextView) inflate.findViewById(R.id.tv_family_host_name);
        numberText = (TextView) inflate.findViewById(R.id.number_tv);
        rankImage = (ImageView) inflate.findViewById(R.id.iv_avter_rank);
    }

    /**
     * 填充内容
     *
     * @param bean
     */
    public void setRankContent(FamilyBean.ListBean bean, int position) {
        nameText.setText(bean.getFamily_name());
        ImageLoader.INSTANCE.loadImage(getContext(), bean.getIcon(), avatarImage);
        // The prefix labels the gap to the entry above; the bean's diff value is appended by
        // string concatenation.
        contentText.setText("距上" + bean.getDiff_value());
        // The prefix is the label for the family leader, followed by the bean's nickname.
        hostNameText.setText("族长：" + bean.getNickname());
        // Concatenation with an empty string avoids TextView.setText(int), which would treat the
        // count as a string resource id.
        numberText.setText(bean.getMember() + "");
        // Positions 1, 2 and 3 choose the matching top badge; any other value, such as 0 or 4,
        // falls back to the first badge.
        switch (position){
            case 1:
                rankImage.setImageResource(R.drawable.base_icon_rank_top_1);
                break;
            case 2:
                rankImage.setImageResource(R.drawable.base_icon_rank_top_2);
                break;
            case 3:
                rankImage.setImageResource(R.drawable.base_icon_rank_top_3);
                break;
                default:
                    rankImage.setImageResource(R.drawable.base_icon_rank_top_1);
                    break;
        }

    }


}
