/*
 * Shows a bottom sheet for one dress-up item. From it the user can buy the item with diamonds,
 * open the noble centre or preview the item. A caller must call createPopup and setItem before
 * setAnchor: createPopup inflates the layout and looks up every view, and setAnchor runs bindData
 * at once, which reads both the views and the item. bindData picks the price area from the item's
 * kind and the preview area from its type, then wires the buttons. show3 dims the host window,
 * shows the sheet and starts a balance request whose result the buy check later compares against.
 */
package com.renvania.voice.ui.dress;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.renvania.base.MicSeatView;
import com.renvania.base.bean.DiamondsBean;
import com.renvania.base.bean.event.DressPriceEvent;
import com.renvania.base.bean.event.DressUpItemEvent;
import com.renvania.base.callback.SvgaAnimCallback;
import com.renvania.base.core.dialog.CommonDialog;
import com.renvania.base.util.CommonUtils;
import com.renvania.base.util.ImageLoader;
import com.renvania.base.util.ToastHelper;
import com.renvania.base.util.UserManager;
import com.renvania.base.net.Callback;
import com.renvania.base.net.NetService;
import com.renvania.voice.R;
import com.renvania.voice.ui.noble.NobleCenterActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class DressDetailPopup {
    Activity activity;
    View anchorView;

    private ImageView messImage, heartImage, cardImage, cardImageButton,  nobleImage;
    private SVGAImageView micImage, waterImage;
    private MicSeatView heartMicSeat;
    private TextView nameText, subNameText, timeText, priceAllText, priceText, priceTopText, priceUpText, nobleSubText;
    private RadioButton sevenDayRadio, fifteenDayRadio, thirtyDayRadio;
    private LinearLayout timeSelectLayout, oneLayout;
    private FrameLayout heartFrame, cardFrame, messFrame;
    DressUpItemEvent dressItem;

    private PopupWindow popupWindow;
    private View popupView;

    /**
     * Diamond balance from the latest getDiamonds response. It stays 0 until that response
     * arrives, so a buy tapped before then is checked against 0.
     */
    private int diamondBalance;

    /**
     * Pay type sent with DressPriceEvent. It is copied from the tapped duration's price entry and
     * keeps its starting value 1 if no duration radio is ever tapped.
     */
    private int selectedPayType = 1;

    public DressDetailPopup(Activity activity) {
        this.activity = activity;
        // The window object exists from construction, but it has no content until createPopup
        // runs.
        popupWindow = new PopupWindow();
    }

    public DressDetailPopup setItem(DressUpItemEvent item) {
        this.dressItem = item;
        return this;
    }

    public DressDetailPopup setAnchor(View view) {
        // bindData runs here rather than in show3, so the views and the item must already be set.
        // Calling setAnchor before createPopup or setItem dereferences null fields.
        this.anchorView = view;
        bindData();
        return this;
    }

    public DressDetailPopup createPopup() {
        // Inflated with no parent; the PopupWindow supplies the size set below.
        popupView = LayoutInflater.from(this.activity).inflate(R.layout.dress_sliding, null);
        this.popupWindow.setContentView(this.popupView);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, and the height of the
        // content.
        this.popupWindow.setWidth(-1);
        this.popupWindow.setHeight(-2);
        this.popupWindow.setAnimationStyle(R.style.popupAnimation3);
        // A focusable PopupWindow takes key input, so the back key closes it and fires the dismiss
        // listener.
        this.popupWindow.setFocusable(true);
        this.popupWindow.setTouchable(true);
        initViews(popupView);
        return this;
    }

    public void show3() {
        // Dim the activity behind the popup
        if (Build.VERSION.SDK_INT >= 18) {
            WindowManager.LayoutParams params = this.activity.getWindow().getAttributes();
            // Flag 2 is FLAG_DIM_BEHIND. The alpha of 0.6 draws the host window at 60 percent
            // opacity while the sheet is up.
            this.activity.getWindow().setFlags(2, 2);
            params.alpha = 0.6f;
            this.activity.getWindow().setAttributes(params);
        }
        // Registered before showing, so any dismissal of the window, whether by back, outside tap
        // or dismiss(), runs restoreWindow.
        this.popupWindow.setOnDismissListener(()->{
            restoreWindow();
        });
        // 80 is Gravity.BOTTOM; with offsets 0,0 the sheet sits on the bottom edge of the anchor's
        // window.
        this.popupWindow.showAtLocation(this.anchorView, 80, 0, 0);
        // The balance is requested on each show3 call, so the buy check uses the value fetched for
        // this showing.
        loadDiamonds();
    }

    private void restoreWindow(){
        // Also stops the card preview animation, so a preview still running does not keep playing
        // after the sheet closes.
        micImage.stopAnimation(true);
        micImage.setVisibility(View.GONE);
        WindowManager.LayoutParams params = this.activity.getWindow().getAttributes();
        // Returns the host window to full opacity, undoing the 0.6 set in show3.
        params.alpha = 1.0f;
        this.activity.getWindow().setAttributes(params);
    }

    public void dismiss(){
        // When the activity is already finishing nothing is dismissed here, so restoreWindow does
        // not run from this call either.
        if (!this.activity.isFinishing()){
            this.popupWindow.dismiss();
        }
    }

    private void bindData(){
        nameText.setText(dressItem.getName());
        // getDescription must not be null, since isEmpty is called on it directly. An empty
        // description shows the note instead.
        String subName = dressItem.getDescription().isEmpty()?dressItem.getNote():dressItem.getDescription();
        subNameText.setText(subName);

        // Kind selects the price area. Kind 0 is a diamond purchase with a duration picker. Kind 1
        // can only be earned through an event and disables the button. Kind 3 needs a noble rank
        // and shows the noble link row. Any other kind leaves the inflated layout as it is.
        switch (this.dressItem.getKind()){
            case 0:
                this.priceUpText.setText("购买");
                this.priceUpText.setEnabled(true);
                this.priceUpText.setSelected(true);
                this.oneLayout.setVisibility(View.GONE);
                this.timeText.setVisibility(View.GONE);
                this.timeSelectLayout.setVisibility(View.VISIBLE);
                this.priceAllText.setVisibility(View.VISIBLE);
                List<DressUpItemEvent.ShopPrice> priceList = this.dressItem.getPrices();
                // Up to three price entries map in order onto the three duration radios, and
                // unused radios are hidden. The total starts at entry 0's price. Example: entries
                // of 7 and 15 days priced 100 and 180 give radios reading 7天 and 15天 and a total
                // of 100. An empty list, or one longer than three, hides the picker and shows 0.
                switch (priceList.size()) {
                    case 1:
                        this.sevenDayRadio.setText(priceList.get(0).getDay() + "天");
                        this.fifteenDayRadio.setVisibility(View.GONE);
                        this.thirtyDayRadio.setVisibility(View.GONE);
                        this.priceAllText.setText(priceList.get(0).getPrice() + "");
                        break;

                    case 2:
                        this.sevenDayRadio.setText(priceList.get(0).getDay() + "天");
                        this.fifteenDayRadio.setText(priceList.get(1).getDay() + "天");
                        this.thirtyDayRadio.setVisibility(View.GONE);
                        this.priceAllText.setText(priceList.get(0).getPrice() + "");
                        break;

                    case 3:
                        this.sevenDayRadio.setText(priceList.get(0).getDay() + "天");
                        this.fifteenDayRadio.setText(priceList.get(1).getDay() + "天");
                        this.thirtyDayRadio.setText(priceList.get(2).getDay() + "天");
                        this.priceAllText.setText(priceList.get(0).getPrice() + "");
                        break;

                    default:
                        this.timeSelectLayout.setVisibility(View.GONE);
                        this.priceAllText.setText("0");
                        break;
                }
                break;

            case 1:
                this.priceUpText.setText("活动获取");
                this.priceUpText.setEnabled(false);
                this.priceUpText.setSelected(false);
                this.oneLayout.setVisibility(View.GONE);
                this.timeText.setVisibility(View.VISIBLE);
                this.timeText.setText("限时活动获取");
                this.timeSelectLayout.setVisibility(View.GONE);
                this.priceAllText.setVisibility(View.GONE);
                break;

            case 3:
                this.priceUpText.setText("开通贵族");
                this.priceUpText.setEnabled(true);
                this.priceUpText.setSelected(true);
                this.oneLayout.setVisibility(View.VISIBLE);
                this.timeText.setVisibility(View.VISIBLE);
                this.timeSelectLayout.setVisibility(View.GONE);
                this.priceAllText.setVisibility(View.GONE);
                // For noble items the time text shows the item's duration in days in place of a
                // price.
                this.timeText.setText(this.dressItem.getTime()+"天");
                ImageLoader.INSTANCE.loadImage(activity, this.dressItem.getLabel(), this.nobleImage);
                // The noble name is wrapped in HTML so the trailing link text can be coloured.
                // Tapping anywhere on the row opens the noble centre.
                this.nobleSubText.setText(Html.fromHtml(this.dressItem.getNoble_name()+"及以上才可以购买，<font color='#03484B'>点击前往</font>"));
                this.oneLayout.setOnClickListener(view -> onNobleClick(view));
                break;

            default:break;
        }

        // Type selects the preview. Types 0 and 3 draw the user's avatar with the item frame on
        // the seat view. Type 1 shows the image alone. Type 2 shows the seat image with a play
        // button. Type 4 plays an SVGA over the avatar. Any other type shows the frame without the
        // empty-image fallback.
        switch (dressItem.getType()){
            case 0:
                heartFrame.setVisibility(View.VISIBLE);
                messFrame.setVisibility(View.GONE);
                cardFrame.setVisibility(View.GONE);
                ImageLoader.INSTANCE.loadAvatar(activity, UserManager.INSTANCE.getLocalUser().getFace(), heartImage);
                // An empty image falls back to a bundled placeholder frame.
                if (!TextUtils.isEmpty(dressItem.getImg())){
                    heartMicSeat.showFrame(dressItem.getImg());
                }else {
                    heartMicSeat.showFrameRes(R.drawable.icon_dress_no_use);
                }
                break;

            case 1:
                messFrame.setVisibility(View.VISIBLE);
                cardFrame.setVisibility(View.GONE);
                heartFrame.setVisibility(View.GONE);
                ImageLoader.INSTANCE.loadImage(activity, dressItem.getImg(),messImage);
                break;

            case 2:
                cardFrame.setVisibility(View.VISIBLE);
                messFrame.setVisibility(View.GONE);
                heartFrame.setVisibility(View.GONE);
                ImageLoader.INSTANCE.loadImage(activity, dressItem.getSeat_img(),cardImage);
                // Debounced, so quick repeated taps on the card button do not restart the preview
                // animation several times.
                com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(cardImageButton, view -> onCardClick(view));
                break;

            case 3:
                heartFrame.setVisibility(View.VISIBLE);
                messFrame.setVisibility(View.GONE);
                cardFrame.setVisibility(View.GONE);
                ImageLoader.INSTANCE.loadAvatar(activity, UserManager.INSTANCE.getLocalUser().getFace(), heartImage);
                if (!TextUtils.isEmpty(dressItem.getImg())) {
                    heartMicSeat.showFrame(dressItem.getImg());
                }else {
                    heartMicSeat.showFrameRes(R.drawable.icon_dress_no_use);
                }
                break;

            case 4:
                heartFrame.setVisibility(View.VISIBLE);
                messFrame.setVisibility(View.GONE);
                cardFrame.setVisibility(View.GONE);
                ImageLoader.INSTANCE.loadAvatar(activity, UserManager.INSTANCE.getLocalUser().getFace(), heartImage);
                ImageLoader.INSTANCE.playSvga(activity, waterImage, dressItem.getImg(),0, true, null);
                break;

            default:
                heartFrame.setVisibility(View.VISIBLE);
                messFrame.setVisibility(View.GONE);
                cardFrame.setVisibility(View.GONE);
                heartMicSeat.showFrame(dressItem.getImg());
                break;
        }

        // The listeners are set on each bind and replace earlier ones. The handlers read the
        // dressItem field when tapped, so they act on the item bound last.
        this.priceTopText.setOnClickListener(view -> onRechargeClick(view));
        this.priceUpText.setOnClickListener(view -> onBuyClick(view));
        this.sevenDayRadio.setOnClickListener(view->onSevenDaySelected(view));
        this.fifteenDayRadio.setOnClickListener(view->onFifteenDaySelected(view));
        this.thirtyDayRadio.setOnClickListener(view->onThirtyDaySelected(view));
    }

    private void onNobleClick(View view){
        // The noble name is converted to a level number, which is passed to the noble centre.
        NobleCenterActivity.start(this.activity, CommonUtils.nobleStrToLevel(this.dressItem.getNoble_name()));
    }

    private void onCardClick(View view){
        // micImage is visible only while this animation plays and is hidden again when it ends.
        // Tapping micImage stops the animation early.
        ImageLoader.INSTANCE.playSvga(activity, micImage,dressItem.getImg(),1, true, new SvgaAnimCallback() {
            @Override
            public void onAnimStart() {
                micImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimEnd() {
                micImage.setVisibility(View.GONE);
            }
        });
    }

    private static void onRechargeClick(View view){
        // Pay type 2 opens the web recharge page, built from the configured web root. Any other
        // value opens the native pay screen.
        if (UserManager.INSTANCE.getLocalUser().getPay_type() ==2){
            ARouter.getInstance().build("/common/web").withString("url",
                    UserManager.AppConfigHolder.getAppConfig().getWeb_main()+"/wechat/recharge").withBoolean("showTitle", true)
                    .withString("title", "充值").navigation();
        }else {
            ARouter.getInstance().build("/app/pay").navigation();
        }
    }

    private void onBuyClick(View view){
        // Kinds 1 and 3 never reach the price check: kind 1 shows a hint, and kind 3 opens the
        // noble centre.
        if (this.dressItem.getKind() ==1){
            ToastHelper.INSTANCE.show(this.activity, "请前往对应活动获取");
            return;
        }else if (this.dressItem.getKind() ==3){
            NobleCenterActivity.start(this.activity, CommonUtils.nobleStrToLevel(this.dressItem.getNoble_name()));
            return;
        }

        // The price is read back from the displayed total, which the duration radios keep in step
        // with the chosen entry.
        String price = priceAllText.getText().toString().trim();

        // Example: a balance of 150 against a shown price of 120 posts the purchase event. Against
        // a price of 180 it opens the confirm dialog that leads to recharge. A total of 0 always
        // passes.
        if (this.diamondBalance >= Integer.parseInt(price)){
            // The event carries the item's own price field, not the duration price shown, plus its
            // id and the selected pay type. What happens next is up to whichever code subscribes
            // to this event.
            EventBus.getDefault().post(new DressPriceEvent(this.dressItem.getName(), this.dressItem.getPrice()+"",
                    this.dressItem.getId()+"", selectedPayType));
        }else {
            (new CommonDialog(this.activity)).setMessage("当前钻石不足，是否前往充值？")
                    .setTitle("钻石不足").setNegativeButton("取消", null).setPositiveButton("去充值", view1 -> onRechargeConfirm(view1)).show();
        }
    }

    private static void onRechargeConfirm(View view){
        ARouter.getInstance().build("/app/pay").navigation();
    }

    private void onSevenDaySelected(View view){
        // Each duration handler reads a fixed index of the price list, so it only works when that
        // radio was left visible by bindData. It copies that entry's type into selectedPayType and
        // its price into the total. It also unchecks the other two radios, so only one shows as
        // checked.
        selectedPayType = this.dressItem.getPrices().get(0).getType();
        this.fifteenDayRadio.setChecked(false);
        this.thirtyDayRadio.setChecked(false);
        this.sevenDayRadio.setChecked(true);
        this.priceAllText.setText(this.dressItem.getPrices().get(0).getPrice() + "");
    }

    private void onFifteenDaySelected(View view){
        selectedPayType = this.dressItem.getPrices().get(1).getType();
        this.sevenDayRadio.setChecked(false);
        this.thirtyDayRadio.setChecked(false);
        this.fifteenDayRadio.setChecked(true);
        this.priceAllText.setText(this.dressItem.getPrices().get(1).getPrice() + "");
    }

    private void onThirtyDaySelected(View view){
        selectedPayType = this.dressItem.getPrices().get(2).getType();
        this.fifteenDayRadio.setChecked(false);
        this.sevenDayRadio.setChecked(false);
        this.thirtyDayRadio.setChecked(true);
        this.priceAllText.setText(this.dressItem.getPrices().get(2).getPrice() + "");
    }

    private void initViews(View view) {
        micImage = view.findViewById(R.id.popup_MicImg);
        // Tapping the playing preview stops it and hides it.
        this.micImage.setOnClickListener(view3 -> hideMicImage(view3));
        oneLayout = view.findViewById(R.id.one);
        nobleImage = view.findViewById(R.id.popup_noble_img);
        nobleSubText = view.findViewById(R.id.popup_noble_SubText);
        heartFrame = view.findViewById(R.id.frameLa_hear);
        heartImage = view.findViewById(R.id.popup_hearImg);
        heartMicSeat = view.findViewById(R.id.popup_hearMicImg);
        cardFrame = view.findViewById(R.id.frameLa_card);
        cardImage = view.findViewById(R.id.popup_card_Img);
        cardImageButton = view.findViewById(R.id.popup_card_ImgButton);
        messFrame = view.findViewById(R.id.frameLa_mess);
        messImage = view.findViewById(R.id.popup_mess_Img);
        nameText = view.findViewById(R.id.popup_name);
        subNameText = view.findViewById(R.id.popup_subName);
        timeText = view.findViewById(R.id.popup_time);
        priceAllText = view.findViewById(R.id.popup_priceAllText);
        priceText = view.findViewById(R.id.popup_priceText);
        priceTopText = view.findViewById(R.id.popup_price_top);
        priceUpText = view.findViewById(R.id.popup_price_up);
        waterImage = view.findViewById(R.id.mic_water_iv);
        timeSelectLayout = view.findViewById(R.id.time_select_ll);
        sevenDayRadio = view.findViewById(R.id.time_seven_rb);
        fifteenDayRadio = view.findViewById(R.id.time_fifteen_rb);
        thirtyDayRadio = view.findViewById(R.id.time_thirty_rb);
        // Tapping out_view closes the sheet through dismiss.
        view.findViewById(R.id.out_view).setOnClickListener(view2 -> onOutsideClick(view2));
    }

    private void hideMicImage(View view){
        micImage.stopAnimation(true);
        micImage.setVisibility(View.GONE);
    }

    private void onOutsideClick(View view){
        dismiss();
    }

    private void loadDiamonds(){
        // isAlive reports true unconditionally, and onError does nothing. A failed request
        // therefore leaves diamondBalance at its previous value.
        NetService.Companion.getInstance(activity).getDiamonds(new Callback() {

            @Override
            public void onError(String msg, Throwable e2, int code) {
            }

            @Override
            public boolean isAlive() {
                return true;
            }

            @Override
            public void onSuccess(int code, Object data, int type) {
                // The data object is cast to DiamondsBean without a type check.
                onDiamondsLoaded(code, (DiamondsBean) data, type);
            }

            public void onDiamondsLoaded(int code, DiamondsBean bean, int type){
                // priceText is null only before initViews has run.
                if (priceText != null) {
                    // The balance arrives as a string and is parsed to an int for the buy check.
                    // The same string is shown with a 钻 suffix.
                    diamondBalance = Integer.parseInt(bean.getBalance());
                    priceText.setText(bean.getBalance() + "钻");
                }
            }
        });
    }

}
