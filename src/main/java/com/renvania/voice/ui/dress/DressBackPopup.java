/*
 * Builds a bottom-anchored popup that previews one owned dress item and lets the user put it on or
 * take it off. Callers chain setEvent, then setAnchor, then show. setAnchor fills every view from
 * the event, so the event must already be set, and show needs the anchor. The event's type text
 * picks one of three preview layouts, and the confirm button hands a DressBackItemEvent to the
 * listener before closing. While the popup is open the activity window alpha is 0.6, and onDismiss
 * stops any SVGA preview and restores alpha 1.0.
 */
package com.renvania.voice.ui.dress;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.renvania.base.MicSeatView;
import com.renvania.base.bean.event.DressBackItemEvent;
import com.renvania.base.bean.event.DressUpBackEvent;
import com.renvania.base.callback.SvgaAnimCallback;
import com.renvania.base.util.ImageLoader;
import com.renvania.base.util.UserManager;
import com.renvania.voice.R;

public class DressBackPopup {

    /**
     * Creates a full-width, content-height, focusable popup with its own enter and exit animation
     * style, and looks up every child view once so later fills only set content.
     */
    public DressBackPopup(Activity context) {
        this.activity = context;
        popup = new PopupWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.dress_back_sliding,null);
        popup.setContentView(view);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(R.style.popupAnimation3);
        popup.setFocusable(true);
        popup.setTouchable(true);
        bindViews(view);
    }

    /**
     * Fills the views from the current event before storing the anchor; calling this before
     * setEvent leaves event null and fillContent fails.
     */
    public  DressBackPopup setAnchor(View anchor) {
        fillContent();
        anchorView = anchor;
        return this;
    }

    public  DressBackPopup setEvent(DressUpBackEvent event) {
        this.event = event;

        return this;
    }

    public  DressBackPopup setListener(OnDressClickListener listener) {
        this.listener = listener;
        return this;
    }

    private void bindViews(View root) {
        svgaImage = root.findViewById(R.id.popup_MicImg);

        hearLayout = root.findViewById(R.id.frameLa_hear);
        hearImage = root.findViewById(R.id.popup_hearImg);
        hearMicImage = root.findViewById(R.id.popup_hearMicImg);

        cardLayout = root.findViewById(R.id.frameLa_card);
        cardImage = root.findViewById(R.id.popup_card_Img);
        cardButton = root.findViewById(R.id.popup_card_ImgButton);

        messLayout = root.findViewById(R.id.frameLa_mess);
        messImage = root.findViewById(R.id.popup_mess_Img);

        nameText = root.findViewById(R.id.popup_name);
        timeText = root.findViewById(R.id.popup_time);
        subNameText = root.findViewById(R.id.popup_subName);
        backText = root.findViewById(R.id.back_img);
        // The out_view area acts as a close area: tapping it dismisses the popup.
        root.findViewById(R.id.out_view).setOnClickListener(this::onOutsideClick);
    }

    private void onOutsideClick(View view) {
        dismiss();
    }
    public void show() {
        // On API 18 and above the activity window gets FLAG_DIM_BEHIND and alpha 0.6 while the
        // popup is up; onDismiss resets only the alpha to 1.0.
        if (Build.VERSION.SDK_INT >= 18) {
            final WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            attr.alpha = 0.6F;
            activity.getWindow().setAttributes(attr);
        }

        // The dismiss listener is attached on each show, so the SVGA preview is stopped and the
        // alpha restored however the popup closes.
        popup.setOnDismissListener(this::onDismiss);
        if (!activity.isFinishing()) {
            popup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }
    private void onDismiss() {
        svgaImage.stopAnimation(true);
        svgaImage.setVisibility(View.GONE);
        WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
        attr.alpha = 1.0F;
        activity.getWindow().setAttributes(attr);
    }


    private void fillContent() {
        // The event carries its type as text, so it is parsed here; non-numeric text throws
        // NumberFormatException.
        int type = Integer.parseInt(this.event.getType());

        // Tapping the SVGA view while it plays stops the animation and hides it.
        svgaImage.setOnClickListener(this::onSvgaClick);

        nameText.setText(event.getDressBackBean().getName());
        timeText.setText("剩余时间："+event.getDressBackBean().getTime());
        subNameText.setText(event.getDressBackBean().getDescription());
        backText.setOnClickListener(this::onConfirmClick);
        // Status 0 gives the button the label for wearing the item; any other status gives the
        // label for taking it off.
        if ( event.getDressBackBean().getDress_status() == 0 ) {
            backText.setText("穿戴");
        }else {
            backText.setText("取消穿戴");
        }

        // Type 1 shows only the mess layout with the plain image; type 2 shows the card layout
        // with the seat image and a preview button; types 0, 3 and 4 show the avatar under a
        // frame; any other value also uses the avatar layout but sets only the frame.
        if (type == 1){
            messLayout.setVisibility(View.VISIBLE);
            cardLayout.setVisibility(View.GONE);
            hearLayout.setVisibility(View.GONE);

            ImageLoader.INSTANCE.loadImage(activity, event.getDressBackBean().getImg(), messImage);
        } else if (type == 2) {
            cardLayout.setVisibility(View.VISIBLE);
            messLayout.setVisibility(View.GONE);
            hearLayout.setVisibility(View.GONE);

            ImageLoader.INSTANCE.loadImage(activity, event.getDressBackBean().getSeat_img(), cardImage);

            // Debounced with the utilcode ClickUtils helper so rapid repeated taps start the SVGA
            // preview only once.
            com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(cardButton, this::onCardClick);
        } else if (type == 3 || type == 0 || type == 4) {
            hearLayout.setVisibility(View.VISIBLE);
            messLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.GONE);
            // Shows the local user's face under the frame, or a placeholder drawable when the face
            // URL is empty.
            if (UserManager.INSTANCE.getLocalUser().getFace().length() != 0){
                ImageLoader.INSTANCE.loadImage(activity, UserManager.INSTANCE.getLocalUser().getFace(), hearImage);
            } else {
                hearImage.setImageResource(R.drawable.common_avter_placeholder);
            }

            // An empty item image falls back to the no-use icon inside the frame.
            if (!android.text.TextUtils.isEmpty(event.getDressBackBean().getImg())){
                hearMicImage.showFrame(event.getDressBackBean().getImg());
            } else {
                hearMicImage.showFrameRes(R.drawable.icon_dress_no_use);
            }

        } else {

            hearLayout.setVisibility(View.VISIBLE);
            messLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.GONE);

            // Unlike the branch above, this path has no empty-image fallback and leaves the avatar
            // image as it was.
            hearMicImage.showFrame(event.getDressBackBean().getImg());
        }
    }

    private void onSvgaClick(View view) {
        svgaImage.stopAnimation(true);
        svgaImage.setVisibility(View.GONE);
    }


    private void onConfirmClick(View view) {
        if (listener != null) {
            // An unworn item (status 0) sends its id so it gets put on; a worn one sends "0". For
            // example, id 15 sends "15" when unworn and "0" when worn. The popup closes even when
            // no listener is set.
            listener.onDressClick(new DressBackItemEvent(event.getType(),event.getDressBackBean().getDress_status() == 0 ? event.getDressBackBean().getId()+"" : "0",event.getDressBackBean().getImg()));
        }
        dismiss();
    }


    private void onCardClick(View view) {
        // Plays the item's image as SVGA in svgaImage. The callback shows the view when playback
        // starts and hides it when it finishes. A tap on the view or closing the popup stops it
        // early.
        ImageLoader.INSTANCE.playSvga(activity, svgaImage, event.getDressBackBean().getImg(), 1, true, new SvgaAnimCallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onStart() {
                svgaImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onFinished() {
                svgaImage.setVisibility(View.GONE);
            }

            @Override
            public void onRepeat() {

            }
        });
    }

    /**
     * Shared by the outside area and the confirm button; no dismiss call is made once the activity
     * is finishing.
     */
    public void dismiss() {
        if (!activity.isFinishing()) {
            popup.dismiss();
        }
    }


    /**
     * Host whose window is dimmed and restored, and which is passed to the image loads.
     */
    Activity activity;
    private final PopupWindow popup;
    private View anchorView;
    private SVGAImageView svgaImage;
    private FrameLayout hearLayout;
    private ImageView hearImage;
    private MicSeatView hearMicImage;
    private FrameLayout cardLayout;
    private ImageView cardImage;
    private ImageView cardButton;
    private FrameLayout messLayout;
    private ImageView messImage;

    private TextView nameText;
    private TextView timeText;
    private TextView subNameText;
    private TextView backText;

    private DressUpBackEvent event;

    private OnDressClickListener listener;


    public interface OnDressClickListener {
        void onDressClick(DressBackItemEvent event);
    }

    public DressBackPopup attachAdapter(DressBackAdapter adapter) {
        return this;
    }

}
