/*
 * Shows a list of gift records in a RecyclerView, one row per DataBean. Each row has a signed
 * price, a time, and a text line built as HTML with the gift icon drawn inline. Callers fill the
 * list through setData, which replaces it, or addData, which appends to it; both redraw every row.
 * The type given to the constructor decides, for all rows at once, whether the price gets a plus
 * or minus sign and which of two colours it uses.
 */
package com.renvania.voice.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.GiftHistoryBean;
import com.renvania.base.util.HtmlImageGetter;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物记录
 *
 */
public class GiftHistoryAdapter extends RecyclerView.Adapter<GiftHistoryAdapter.GiftHistoryViewHolder> {
    private Context context;

    /**
     * Owned by the adapter; setData and addData copy the given elements into this list, so later
     * changes to the caller's list show only after another call.
     */
    private List<GiftHistoryBean.ListBean.DataBean> data = new ArrayList<>();
    /**
     * Fixed for the adapter's lifetime: 0 gives every row a "+" price, and any other value gives a
     * "-" price.
     */
    private int type;

    public GiftHistoryAdapter(Context context, int type) {
        this.type=type;
        this.context = context;

    }

    /**
     * Clears before adding, so a refresh with 5 records after 20 leaves 5 rows, not 25.
     */
    public void setData(List<GiftHistoryBean.ListBean.DataBean> data) {
        this.data.clear();
        this.data.addAll(data);

        notifyDataSetChanged();

    }

    /**
     * Appends behind the existing rows, e.g. 20 loaded rows plus a page of 20 gives getItemCount
     * 40.
     */
    public void addData(List<GiftHistoryBean.ListBean.DataBean> data) {
        this.data.addAll(data);

        notifyDataSetChanged();

    }


    @NonNull
    @Override
    public GiftHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_history, parent, false);
        return new GiftHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GiftHistoryViewHolder holder, int position) {
        String message = "";
        if (type == 0){
            holder.priceText.setText("+" + data.get(position).getPrice() + "");
            holder.priceText.setTextColor(Color.parseColor("#FF5A5A"));
            // Nickname and gift name are joined with nothing between them, so both branches build
            // the same text and differ only in the price sign and colour.
            message = message + data.get(position).getNickname() + "" + data.get(position).getName();
        }else{
            holder.priceText.setText("-" + data.get(position).getPrice() + "");
            holder.priceText.setTextColor(Color.parseColor("#3A9BFF"));
            message = message + data.get(position).getNickname() + "" + data.get(position).getName();
        }
        holder.timeText.setText(data.get(position).getCreate_time());
        // The HTML is the nickname and name, then an img tag whose src is the icon value, then the
        // count; e.g. nick, gift, icon u and num 3 give nickgift<img src='u'>3 before parsing.
        StringBuilder builder = new StringBuilder(message)
                .append("<img src='" +data.get(position).getIcon()+"'>")
                .append(""+data.get(position).getNum() );
        // Html.fromHtml asks this getter for the img tag's drawable, so the icon renders inside
        // contentText; the 17 is passed to HtmlImageGetter as given.
        HtmlImageGetter imageGetter = new HtmlImageGetter(holder.itemView.getContext(), holder.contentText, 17);

        Spanned fromHtml = Html.fromHtml(builder.toString(), imageGetter, null);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fromHtml);
        holder.contentText.setText(spannableStringBuilder);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class GiftHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView contentText;
        TextView priceText;
        TextView timeText;
        ImageView giftIcon;
        public GiftHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(com.renvania.imkit.R.id.content_tv);
            giftIcon = itemView.findViewById(R.id.iv_gift_icon);
            priceText = itemView.findViewById(com.renvania.imkit.R.id.tv_price);
            timeText = itemView.findViewById(com.renvania.base.R.id.tv_time);
        }
    }
}
