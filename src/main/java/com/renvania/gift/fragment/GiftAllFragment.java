/*
 * Runs a bottom gift panel: it lists possible recipients, shows one pager page per gift type,
 * tracks the chosen quantity and the diamond balance, and sends the selected gift through
 * NetService. Pager pages map to internal tab codes. switchTab sets up the quantity control,
 * balance, backpack send-all button and chest views for each code, and refreshSelection then
 * rebinds the recipient list. allUsers holds some of the same bean objects as micUsers, so a
 * selected flag set on a bean shows in both lists, and getSelectedUsers reads these flags at send
 * time. sendGift checks teen mode, recipients and the gift, then picks a per-tab sender whose
 * success callback updates the balance or the sibling gift fragments.
 */
package com.renvania.gift.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.noober.background.drawable.DrawableCreator;
import com.renvania.base.bean.ChestGiftBean;
import com.renvania.base.bean.ChestListBean;
import com.renvania.base.bean.DiamondsBean;
import com.renvania.base.bean.GiftBean;
import com.renvania.base.bean.GiftInfoBean;
import com.renvania.base.bean.GiftNumSelectBean;
import com.renvania.base.bean.UserInfo;
import com.renvania.base.bean.event.GiftSelectBean;
import com.renvania.base.bean.event.RefreshMicListBean;
import com.renvania.base.core.BaseFragment;
import com.renvania.base.core.dialog.BaseBottomDialog;
import com.renvania.base.core.dialog.CommonDialog;
import com.renvania.base.net.Callback;
import com.renvania.base.net.NetService;
import com.renvania.base.util.DensityUtil;
import com.renvania.base.util.ImageLoader;
import com.renvania.base.util.NumberFormatter;
import com.renvania.base.util.ToastHelper;
import com.renvania.base.util.UserManager;
import com.renvania.base.widget.TextBannerView;
import com.renvania.base.widget.YPGiftTypeIndicator;
import com.renvania.gift.ExpressGiftDialog;
import com.renvania.gift.GiftManager;
import com.renvania.gift.GiftNumInputDialog;
import com.renvania.gift.R;
import com.renvania.gift.adapter.BxGiftContentAdapter;
import com.renvania.gift.adapter.GiftPagerAdapter;
import com.renvania.gift.adapter.GiftSelectAdapter;
import com.renvania.gift.callback.ChestGiftSender;
import com.renvania.gift.callback.DiamondsGiftSender;
import com.renvania.gift.callback.DiamondsGiftWithTextSender;
import com.renvania.gift.callback.PackGiftSendCallback;
import com.renvania.gift.listener.GiftAnimConfig;
import com.renvania.gift.listener.SelectCallback;
import com.renvania.gift.listener.SuccessCallback;
import com.renvania.gift.widget.GiftNumPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftAllFragment extends BaseFragment implements View.OnClickListener {
    private static final int ALL_NUM = 5;

    private static final int NO_SELECTION = -1;

    /**
     * Handed to every sender built in this fragment and called by the recharge button; only the
     * recharge click checks it for null.
     */
    private GiftAnimConfig callback;

    private RelativeLayout rootLayout;
    private TextView sumText;
    private LinearLayout sumLayout;
    private LinearLayout payLayout;

    private LinearLayout giftContentLayout;
    private FrameLayout explainLayout;
    private TextView explainText;

    private RecyclerView userRecycler;

    private ViewPager fragmentPager;

    private TextView moneyText;
    private YPGiftTypeIndicator typeIndicator;

    private TextView sendText;

    private TextView allSelectedView; //全选
    /**
     * Backpack send-all mode. When true, the backpack tab sends every selected backpack gift in
     * one request and the quantity control is locked to 全部. GiftManager.debugMode is kept equal to
     * it on the backpack tab and cleared on the other tabs.
     */
    private boolean allSelected = false;

    private GiftSelectAdapter userAdapter;

    // 获奖记录区域
    private RecyclerView bxGiftList;
    private TextBannerView msgBanner;

    private BxGiftContentAdapter bxGiftAdapter;

    /**
     * Recipients copied from GiftManager's gift info list, or the single target in single-user
     * mode. The chest tab always reads recipients from this list.
     */
    private List<GiftInfoBean.ListBean> micUsers = new ArrayList<>();
    /**
     * Recipients for the non-chest tabs. It is built from the same bean objects as micUsers,
     * filtered by type or by leaving out the local user.
     */
    private List<GiftInfoBean.ListBean> allUsers = new ArrayList<>();

    /**
     * Quantity to send. -1 is the 全部 marker, which sendGift turns into the selected gift's own
     * number; each set-up block in switchTab resets it to 1.
     */
    private int selectedNum;
    /**
     * Presets for the quantity popup, rebuilt by buildNumOptions when switchTab sets up most tab
     * codes.
     */
    private List<GiftNumSelectBean> numOptions = new ArrayList<>();
    private GiftNumPopupWindow numSelectDialog;

    /**
     * Reused buffer returned by getSelectedUsers. Every call clears and refills it, so a list
     * handed to a sender holds whatever the latest selection read put there.
     */
    private List<GiftInfoBean.ListBean> selectedUsers = new ArrayList<>();

    private FrameLayout singleUserLayout;
    private LinearLayout userInfoLayout;
    private LinearLayout micLayout;

    private ImageView faceView;
    private TextView nickNameText;
    private TextView packTotalText;
    private TextView allSelectText;

    /**
     * Receives refreshAllAdapters, updateAfterGift and loadData calls with no null check.
     * setPanelListener must therefore run before the send-all toggle is tapped or a backpack send
     * succeeds.
     */
    private BaseGiftFragment panelListener;
    /**
     * Told with a count of 0 after a guard gift succeeds; it may be null.
     */
    private BaseGiftFragment secondListener;

    /**
     * Chest catalog filled by loadChestList. Until that response arrives, the chest content and
     * record lookups return empty lists.
     */
    private List<ChestListBean.ListBean> chestList = new ArrayList<>();

    /**
     * Creates the fragment with an empty argument bundle; the panel reads its settings from the
     * GiftManager singleton instead.
     */
    public static GiftAllFragment newInstance() {
        GiftAllFragment fragment = new GiftAllFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(GiftAnimConfig callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.gift_layout_gift_all;
    }

    /**
     * Views are bound and listeners attached before refreshUserList and switchTab(0) run, because
     * both write to these views. The balance and the chest catalog are then requested
     * asynchronously, so chest content set up before loadChestList returns starts out empty.
     */
    @Override
    public void initView(View view) {
        // Paired with the unregister in onDestroyView. EventBus throws when the same subscriber is
        // registered twice, so the pairing matters when the view is created again.
        EventBus.getDefault().register(this);
        rootLayout = view.findViewById(R.id.root_rl);

        sumText = view.findViewById(R.id.tv_sum);
        sumLayout = view.findViewById(R.id.ll_sum);
        payLayout = view.findViewById(R.id.ll_pay);

        giftContentLayout = view.findViewById(R.id.gift_content_ll);
        explainLayout = view.findViewById(R.id.bx_explain_fl);
        explainText = view.findViewById(R.id.tv_bx_explain);
        userRecycler = view.findViewById(R.id.rv_user);


        fragmentPager = view.findViewById(R.id.vp_fragment);

        moneyText = view.findViewById(R.id.tv_money);
        typeIndicator = view.findViewById(R.id.gift_type);
        sendText = view.findViewById(R.id.tv_send);
        allSelectedView = view.findViewById(R.id.iv_all_selected);
        micLayout = view.findViewById(R.id.ll_mic);
        userInfoLayout = view.findViewById(R.id.ll_user_info);
        singleUserLayout = view.findViewById(R.id.single_user_fl);
        faceView = view.findViewById(R.id.iv_face);
        nickNameText = view.findViewById(R.id.tv_nick_name);
        packTotalText = view.findViewById(R.id.tv_pack_total);

        bxGiftList = view.findViewById(R.id.rv_bx_gift);
        allSelectText = view.findViewById(R.id.all_select_tv);
        msgBanner = view.findViewById(R.id.gift_msg_tb);

        allSelectedView.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        sumText.setOnClickListener(this);
        explainText.setOnClickListener(this);
        allSelectText.setOnClickListener(this);

        rootLayout.setOnClickListener(this);
        // The content layout gets a listener only so that it takes taps inside the panel. Without
        // it, those taps would fall through to rootLayout and dismiss the parent dialog.
        giftContentLayout.setOnClickListener(this);


        userAdapter = new GiftSelectAdapter(getContext());
        userAdapter.setOnSelectionChangeListener(new GiftSelectAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(List<GiftInfoBean.ListBean> selectedUsers) {
                // Keeps the header select-all icon in step with the adapter after each selection
                // change.
                if (userAdapter.isAllSelected()) allSelectedView.setSelected(true);
                else allSelectedView.setSelected(false);
            }
        });
        userRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        userRecycler.setAdapter(userAdapter);
        refreshUserList();

        // The offscreen limit equals the number of gift types, so every gift page stays alive and
        // keeps its state while swiping.
        fragmentPager.setOffscreenPageLimit(GiftManager.getInstance().getGiftTypes().size());
        fragmentPager.setAdapter(new GiftPagerAdapter(getChildFragmentManager(), GiftManager.getInstance().getGiftTypes().size()));
        typeIndicator.bindViewPager(fragmentPager, GiftManager.getInstance().getGiftTypeNames(), "#80FFFFFF", "#FFFFFF");

        // Applies the first page's setup directly, because the page listener is added afterwards
        // and only fires on later page changes.
        switchTab(0);

        GiftManager.debugMode = false;

        fragmentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    switchTab(0);
                }
                if (position == 1) {
                    switchTab(4);
                }
                if (position == 2) {
                    switchTab(7);
                }
                if (position == 3) {
                    switchTab(1);
                }
                if (position == 4) {
                    switchTab(3);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Both requests are asynchronous; their callbacks fill moneyText and chestList later.
        loadDiamonds();
        loadChestList();
    }

    /**
     * Scans micUsers for the user whose id equals GiftManager's state code. When GiftManager is
     * pending, that user is marked selected so the panel opens with it preselected. Returns
     * whether the user was found.
     */
    private boolean hasSelfInList() {
        for (int i = 0; i < micUsers.size(); i++) {
            if (micUsers.get(i).getUser_id() == GiftManager.getInstance().getStateCode()) {
                if (GiftManager.getInstance().isPending()) {
                    micUsers.get(i).setSelected(true);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the type of the mic user whose id matches the state code, or 9 when none matches. It
     * reads micUsers, so it gives a useful result only before micUsers is cleared.
     */
    private int getSelfType() {
        for (int i = 0; i < micUsers.size(); i++) {
            if (micUsers.get(i).getUser_id() == GiftManager.getInstance().getStateCode()) {
                return micUsers.get(i).getType();
            }
        }
        return 9;
    }

    /**
     * On the chest tab, exactly one mic user ends up selected: the local user if on mic, otherwise
     * the state-code user, and nobody if neither is present. On other tabs, pending mode selects
     * only the state-code user in allUsers; otherwise the existing flags are kept. For example,
     * mic users [self, A] on the chest tab give only self selected. The adapter is then given the
     * list that matches the tab.
     */
    private void refreshSelection(int tabPosition) {
        if (tabPosition == 4) {
            boolean findSelf = false;
            for (GiftInfoBean.ListBean userBean : micUsers) {
                if (userBean.getUser_id() == UserManager.AppConfigHolder.getUserId()) {
                    userBean.setSelected(true);
                    findSelf = true;
                } else {
                    userBean.setSelected(false);
                }
            }
            // The second pass runs only when the local user was not found. It also clears every
            // other flag, so no selection from an earlier tab survives.
            if (!findSelf) {
                for (GiftInfoBean.ListBean userBean : micUsers) {
                    if (userBean.getUser_id() == GiftManager.getInstance().getStateCode()) {
                        userBean.setSelected(true);
                    } else {
                        userBean.setSelected(false);
                    }
                }
            }
        } else if (GiftManager.getInstance().isPending()) {
            for (GiftInfoBean.ListBean bean : allUsers) {
                if (bean.getUser_id() == GiftManager.getInstance().getStateCode()) {
                    bean.setSelected(true);
                } else {
                    bean.setSelected(false);
                }
            }
        }

        // With GiftManager tab index 2, the chest tab lists only type-1 users plus the local user.
        // For example, mic users of types 1, 2 and 1, plus a local user of type 2, give three
        // rows. A local user of type 1 is added once, because the checks are if/else-if.
        if (tabPosition == 4 && GiftManager.getInstance().getTabIndex() == 2) {
            List<GiftInfoBean.ListBean> list = new ArrayList<>();
            for (GiftInfoBean.ListBean bean : micUsers) {
                if (bean.getType() == 1) {
                    list.add(bean);
                } else if (bean.getUser_id() == UserManager.AppConfigHolder.getUserId()) {
                    list.add(bean);
                }
            }
            userAdapter.setItems(list);
        } else {
            userAdapter.setItems(tabPosition == 4 ? micUsers : allUsers);
        }
    }

    /**
     * Rebuilds both recipient lists from GiftManager. In list mode (isEnabled false) the mic strip
     * is shown and allUsers is filtered from micUsers. In single-user mode the header shows one
     * target, whose bean is built from GiftManager fields and becomes the only entry of both
     * lists.
     */
    private void refreshUserList() {

        // Both lists are cleared first, so a repeated call does not add duplicates.
        micUsers.clear();
        allUsers.clear();

        micUsers.addAll(GiftManager.getInstance().getGiftInfoList());
        hasSelfInList();

        if (!GiftManager.getInstance().isEnabled()) {

            micLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);

            if (GiftManager.getInstance().getTabIndex() == 2) {
                // Tab index 2 limits non-chest recipients to type-1 users; the local user is
                // included only if its type is 1.
                for (GiftInfoBean.ListBean bean : micUsers) {
                    if (bean.getType() == 1) {
                        allUsers.add(bean);
                    }
                }
            } else {
                // 排除自己
                if (micUsers.size() > 1) {
                    // With two or more mic users the local user is dropped, so [self, A, B]
                    // becomes [A, B].
                    for (GiftInfoBean.ListBean bean : micUsers) {
                        if (bean.getUser_id() != UserManager.AppConfigHolder.getUserId())
                            allUsers.add(bean);
                    }
                } else {
                    // A lone mic user is kept even if it is the local user, so this filter never
                    // empties the list.
                    allUsers.addAll(micUsers);
                }
            }

            userAdapter.setItems(allUsers);
        } else {
            // The avatar comes from getGiftName and the shown name from getSubtitle, cut by
            // NumberFormatter.truncate with 4. The same values fill the single recipient bean
            // below.
            ImageLoader.INSTANCE.loadAvatar(getHostContext(), GiftManager.getInstance().getGiftName(), faceView, R.drawable.common_avter_placeholder);
            nickNameText.setText(NumberFormatter.truncate(GiftManager.getInstance().getSubtitle(), 4));

            userInfoLayout.setVisibility(View.VISIBLE);
            micLayout.setVisibility(View.GONE);

            // The bean is created already selected, so sending works without any tap on a
            // recipient.
            GiftInfoBean.ListBean singleUser = new GiftInfoBean.ListBean();
            singleUser.setSelected(true);
            singleUser.setNickname(GiftManager.getInstance().getSubtitle());
            singleUser.setUser_id(GiftManager.getInstance().getStateCode());
            singleUser.setFace(GiftManager.getInstance().getGiftName());
            singleUser.setMystery(GiftManager.getInstance().getCount());
            singleUser.setRank_id(GiftManager.getInstance().getCurrentPage());
            // getSelfType reads micUsers, which is why it runs before micUsers is cleared on the
            // next line.
            singleUser.setType(getSelfType());
            micUsers.clear();
            micUsers.add(singleUser);

            allUsers.clear();
            allUsers.add(singleUser);
        }

    }

    /**
     * Fetches the balance, shows it, and stores its integer value as GiftManager's priority, which
     * switchTab later shows again. Integer.parseInt throws if the balance is not integer text.
     * Errors are ignored, and delivery is gated on isViewAlive.
     */
    private void loadDiamonds() {
        NetService.Companion.getInstance(getContext()).getDiamonds(
                new com.renvania.base.net.Callback<DiamondsBean>() {
                    @Override
                    public void onSuccess(int code, DiamondsBean data, int requestId) {
                        moneyText.setText(data.getBalance());
                        GiftManager.getInstance().setPriority(Integer.parseInt(data.getBalance()));
                    }

                    @Override
                    public void onError(String error, Throwable exc, int code) {

                    }

                    @Override
                    public boolean isAlive() {

                        return isViewAlive();
                    }
                }
        );
    }

    /**
     * Current internal tab code (0, 1, 3, 4, 7, 10 or 12), not the pager index. sendGift and
     * getSelectedUsers are keyed on it.
     */
    private int tabPosition;

    /**
     * Resets the shared controls, then applies at most one code-specific block. Each block
     * restores the balance from GiftManager's priority, resets the quantity to 1 and attaches the
     * debounced send listener again. Code 4 with an empty chest list matches no block, so the
     * quantity, options and send listener stay as the previous tab left them. The method ends by
     * clearing the header select-all icon and refreshing the recipient selection for the code.
     */
    private void switchTab(int position) {
        tabPosition = position;
        moneyText.setSelected(false);

        sumText.setEnabled(true);

        allSelectText.setVisibility(View.GONE);
        explainLayout.setVisibility(View.GONE);
        msgBanner.setVisibility(View.GONE);

        GiftManager.debugMode = false;

        if (position == 7 || position == 0 || position == 12) {
            moneyText.setSelected(true);
            sumText.setVisibility(View.VISIBLE);
            moneyText.setText(GiftManager.getInstance().getPriority() + "");
            sumText.setText("1");
            selectedNum = 1;
            buildNumOptions(false, position);
            packTotalText.setVisibility(View.GONE);

            // tabPosition was just set to position, which is not 4 here, so this debounce window
            // is 0 ms. Only the chest block uses 1500 ms.
            ClickUtils.applySingleDebouncing(sendText, tabPosition == 4 ? 1500 : 0, this);
        }
        if (position == 3) {
            moneyText.setSelected(true);
            sumText.setVisibility(View.GONE);
            moneyText.setText(GiftManager.getInstance().getPriority() + "");
            sumText.setText("1");
            selectedNum = 1;
            buildNumOptions(true, position);
            packTotalText.setVisibility(View.GONE);

            ClickUtils.applySingleDebouncing(sendText, tabPosition == 4 ? 1500 : 0, this);
        }
        //背包
        if (position == 1) {
            moneyText.setSelected(true);
            allSelectText.setVisibility(View.VISIBLE);
            sumText.setVisibility(View.VISIBLE);
            moneyText.setText(GiftManager.getInstance().getPriority() + "");
            // Send-all survives tab switches. Coming back to the backpack with allSelected on
            // shows 全部 and disables the quantity control, even though selectedNum is reset to 1.
            sumText.setText(allSelected ? "全部" : "1");

            GiftManager.debugMode = allSelected;

            if (allSelected) {
                sumText.setEnabled(false);
            }

            selectedNum = 1;
            buildNumOptions(true, position);
            packTotalText.setVisibility(View.VISIBLE);
            ClickUtils.applySingleDebouncing(sendText, tabPosition == 4 ? 1500 : 0, this);
        }

        // Code 10 hides the quantity control and does not rebuild numOptions. sendGift does not
        // use the quantity for this code, because the express path always sends one gift.
        if (position == 10) {
            moneyText.setSelected(true);
            sumText.setVisibility(View.GONE);
            moneyText.setText(GiftManager.getInstance().getPriority() + "");
            sumText.setText("1");
            selectedNum = 1;
            packTotalText.setVisibility(View.GONE);

            ClickUtils.applySingleDebouncing(sendText, tabPosition == 4 ? 1500 : 0, this);
        }

        //宝箱
        if (position == 4 && !GiftManager.getInstance().getGiftListInfo(4).getList().isEmpty()) {
            moneyText.setSelected(true);
            msgBanner.setVisibility(View.VISIBLE);
            sumText.setVisibility(View.VISIBLE);
            buildNumOptions(false, position);
            moneyText.setText(GiftManager.getInstance().getPriority() + "");
            sumText.setText("1");
            selectedNum = 1;
            packTotalText.setVisibility(View.GONE);
            explainLayout.setVisibility(View.VISIBLE);
            bxGiftList.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false));
            bxGiftAdapter = new BxGiftContentAdapter(getChestGiftIds(GiftManager.getInstance().getSelectedGift2(4).getId()));
            bxGiftList.setAdapter(bxGiftAdapter);
            msgBanner.setData(buildChestRecordTexts(GiftManager.getInstance().getSelectedGift2(4).getId()), false);

            // Chest sends are debounced to 1500 ms.
            ClickUtils.applySingleDebouncing(sendText, tabPosition != 4 ? 0 : 1500, this);
        }

        allSelectedView.setSelected(false);
        refreshSelection(position);
    }


    /**
     * Fills numOptions from two parallel lists, pairing nums index i with descs index i. The chest
     * tab gets 6 presets and the others get 7, largest first. When allNum is true, a 全部 entry with
     * an empty description goes first, so the guard tab gets 8 entries starting with 全部.
     */
    private void buildNumOptions(boolean allNum, int tabIndex) {
        numOptions.clear();
        List<String> nums, descs;
        if (tabIndex == 4) {
            nums = Arrays.asList("99", "66", "50", "10", "3", "1");
            descs = Arrays.asList("长长久久", "一切顺利", "五福临门", "十全十美", "三沐三熏", "一心一意");
        } else {
            nums = Arrays.asList("1314", "520", "188", "99", "66", "10", "1");
            descs = Arrays.asList("一生一世", "我爱你", "要抱抱", "长长久久", "一切顺利", "十全十美", "一心一意");
        }
        if (allNum) {
            GiftNumSelectBean all = new GiftNumSelectBean();
            all.setNum("全部");
            all.setDes("");
            numOptions.add(all);
        }

        for (int i = 0; i < nums.size(); i++) {
            GiftNumSelectBean optionBean = new GiftNumSelectBean();
            optionBean.setNum(nums.get(i));
            optionBean.setDes(descs.get(i));
            numOptions.add(optionBean);
        }
    }

    /**
     * Parses num into GiftManager's offset and shows it as the total value. num must be decimal
     * integer text; otherwise parseInt throws before the label changes.
     */
    void updateTotalValue(String num) {
        GiftManager.getInstance().setOffset(Integer.parseInt(num));
        packTotalText.setText(String.format("总价值：%s钻石", num));
    }


    /**
     * Works as a toggle: tapping the count again while the popup is open dismisses it. Otherwise a
     * new popup is built from the current numOptions, flagged when on the chest tab, and anchored
     * above sumText. The popup reports 全部, the word select for a custom amount, or a preset
     * number.
     */
    private void showNumDialog() {
        if (numSelectDialog != null && numSelectDialog.isShowing()) {
            numSelectDialog.dismiss();
        } else {
            numSelectDialog = new GiftNumPopupWindow(getContext(), numOptions,
                    tabPosition == 4,
                    new SelectCallback() {
                        @Override
                        public void onSelect(String s) {
                            if (s.equals("全部")) {
                                // -1 is the 全部 marker that sendGift turns into the gift's own
                                // number.
                                selectedNum = -1;
                                sumText.setText(s);
                            } else if (s.equals("select")) {
                                // sumText and selectedNum change only when the input dialog
                                // reports a number.
                                GiftNumInputDialog inputDialog = new GiftNumInputDialog(new GiftNumInputDialog.OnNumInputListener() {
                                    @Override
                                    public void onNumInput(int payment) {
                                        sumText.setText(payment + "");
                                        selectedNum = payment;
                                    }
                                });
                                inputDialog.showDialog(getChildFragmentManager());

                            } else {
                                // Presets are plain integers such as 520, so parseInt yields the
                                // count directly.
                                selectedNum = Integer.parseInt(s);
                                sumText.setText(s);
                            }
                        }

                    });
            numSelectDialog.showAbove(sumText);
        }
    }

    /**
     * The ids are all different, so at most one branch runs per click even though the checks are
     * separate ifs. Send-button clicks arrive through the debounced listener attached in
     * switchTab.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_sum) {
            showNumDialog();
        }
        if (id == R.id.tv_send) {
            sendGift(tabPosition);
        }
        // Taps on the background around the panel close the enclosing bottom dialog, but only when
        // the parent is a BaseBottomDialog.
        if (id == R.id.root_rl && getParentFragment() instanceof BaseBottomDialog) {
            ((BaseBottomDialog) getParentFragment()).dismiss();
        }
        if (id == R.id.all_select_tv) {
            // Turning send-all on clears the backpack selection with clearSelectedGifts(1) and
            // locks the quantity to 全部. Turning it off restores the list with resetGiftList2(1)
            // and resets the quantity to 1. Both paths then ask panelListener to redraw its
            // adapters.
            allSelected = !allSelected;
            GiftManager.debugMode = allSelected;

            if (allSelected) {
                allSelectText.setText("取消");
                allSelectText.setTextColor(Color.parseColor("#80AAAAAA"));
                allSelectText.setBackground(new DrawableCreator.Builder().setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 25.0F)).setStrokeWidth(SizeUtils.dp2px(0.5f)).setStrokeColor(Color.parseColor("#80AAAAAA")).build());
                GiftManager.getInstance().clearSelectedGifts(1);
                sumText.setText("全部");
                sumText.setEnabled(false);
            } else {
                allSelectText.setText("全选");
                allSelectText.setTextColor(Color.parseColor("#A0FAFF"));
                allSelectText.setBackground(new DrawableCreator.Builder().setCornersRadius(DensityUtil.INSTANCE.dp2px(getContext(), 25.0F)).setStrokeWidth(SizeUtils.dp2px(0.5f)).setStrokeColor(Color.parseColor("#A0FAFF")).build());
                GiftManager.getInstance().resetGiftList2(1);
                sumText.setText("1");
                selectedNum = 1;
                sumText.setEnabled(true);
            }
            panelListener.refreshAllAdapters();
        }
        if (id == R.id.iv_all_selected) {
            // The icon's selected state decides the direction of the toggle, so it must stay in
            // step with the adapter; the selection listener in initView does that.
            if (allSelectedView.isSelected()) {
                userAdapter.deselectAll();
                allSelectedView.setSelected(false);
            } else {
                userAdapter.selectAll();
                allSelectedView.setSelected(true);
            }
        }
        if (id == R.id.ll_pay) {
            if (callback != null) {
                callback.onRechargeClick();
            }
        }
        // 宝箱说明
        if (id == R.id.tv_bx_explain) {
            // Opens the web route with a URL built from the app config's web root and the selected
            // chest gift's id, with the title bar shown.
            ARouter.getInstance().build("/common/web")
                    .withString("url", UserManager.AppConfigHolder.getAppConfig().getWeb_main() + "/apph5/blindbox?id="
                            + GiftManager.getInstance().getSelectedGift2(4).getId())
                    .withBoolean("showTitle", true)
                    .withString("title", "玩法说明")
                    .navigation();
        }
    }

    /**
     * Must be called before any backpack action; the field is used without a null check.
     */
    void setPanelListener(BaseGiftFragment listener) {
        this.panelListener = listener;
    }

    void setSecondListener(BaseGiftFragment secondListener) {
        this.secondListener = secondListener;
    }

    /**
     * When a chest gift is chosen (event type 4), rebuilds the contents grid and the record banner
     * for the newly selected chest. It relies on bxGiftAdapter having been created by the chest
     * block of switchTab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSelectGift(GiftSelectBean bean) {
        if (bean.getType() == 4) {
            bxGiftAdapter.setNewData(getChestGiftIds(GiftManager.getInstance().getSelectedGift2(4).getId()));
            msgBanner.setData(buildChestRecordTexts(GiftManager.getInstance().getSelectedGift2(4).getId()), false);
        }
    }

    /**
     * Copies the new types onto both lists by matching user id. A bean shared by both lists is
     * updated twice with the same value, and users absent from the event keep their type. The
     * adapter is then rebound with micUsers on the chest tab and allUsers otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMicUserList(RefreshMicListBean bean) {

        for (GiftInfoBean.ListBean user : allUsers) {
            for (UserInfo u : bean.getUserList()) {
                if (user.getUser_id() == u.getUser_id()) {
                    user.setType(u.getType());
                }
            }
        }

        for (GiftInfoBean.ListBean user : micUsers) {
            for (UserInfo u : bean.getUserList()) {
                if (user.getUser_id() == u.getUser_id()) {
                    user.setType(u.getType());
                }
            }
        }

        userAdapter.setItems(tabPosition == 4 ? micUsers : allUsers);
    }

    /**
     * Checks run in order (teen mode, recipients, gift) and each failure shows a toast and stops.
     * The gift is then routed by tab code: 0 and 12 send a common gift, 1 a backpack gift, 3
     * guard, 4 chest, 7 noble, and 10 opens the express dialog.
     */
    private void sendGift(int tabIndex) {

        if (UserManager.AppConfigHolder.getTeenMode() == 1) {
            ToastHelper.show(getHostContext(), "青少年模式，请关闭后使用~");
            return;
        }

        List<GiftInfoBean.ListBean> selectedUser = getSelectedUsers(tabIndex);

        if (selectedUser.size() == 0) {
            ToastHelper.show(getHostContext(), "请选择收礼人");
            return;
        }

        GiftBean.DataBean selectedGift = GiftManager.getInstance().getSelectedGift2(tabIndex);

        if (selectedGift == null) {
            ToastHelper.show(getHostContext(), "请选择礼物");
            return;
        }

        // Resolves the 全部 marker. With 全部 chosen for a backpack gift whose number is 7, giftNum is
        // 7; with preset 99 it is 99.
        int giftNum = selectedNum == -1 ? selectedGift.getNumber() : selectedNum;

        // 普通礼物
        if (tabIndex == 0 || tabIndex == 12) {
            sendCommonGift(selectedGift, giftNum, selectedUser);
        }

        // 背包
        if (tabIndex == 1) {
            if (allSelected) {
                // Send-all ignores giftNum and selectedGift and sends GiftManager's selected
                // backpack gifts instead.
                sendAllPackGift(GiftManager.getInstance().getGiftListInfo(1).getSelectedGifts(), selectedUser);
            } else {
                sendPackGift(selectedGift, giftNum, selectedUser);
            }
        }

        if (tabIndex == 3) {
            sendGuardGift(selectedGift, giftNum, selectedUser);
        }

        // 宝箱
        if (tabIndex == 4) {
            sendChestGift(selectedGift, giftNum, selectedUser);
        }

        if (tabIndex == 7) {
            sendNobleGift(selectedGift, giftNum, selectedUser);
        }

        if (tabIndex == 10) {
            // The dialog collects a message and hands back the gift and recipients it was given,
            // which then go to sendExpressGift.
            new ExpressGiftDialog(this.getContext(), new ExpressGiftDialog.OnExpressSendListener() {
                @Override
                public void onSend(String msg, GiftBean.DataBean giftBean, List<GiftInfoBean.ListBean> userList) {
                    sendExpressGift(giftBean, msg, userList);
                }
            }, selectedGift, selectedUser).show();
        }
    }


    /**
     * On success, panelListener is told the used count, quantity × recipients: 3 gifts to 2 users
     * gives 6. The size is read when the response arrives, from the shared selectedUsers buffer.
     * GiftManager tab index 2 picks the DT request with the same arguments.
     */
    private void sendPackGift(final GiftBean.DataBean giftBean, final int finalGiftNum, final List<GiftInfoBean.ListBean> selectedUser) {

        PackGiftSendCallback sender = new PackGiftSendCallback(giftBean, finalGiftNum, selectedUser);
        sender.setGiftCallback(callback);
        sender.setSuccessCallback(new SuccessCallback<DiamondsBean>() {
            @Override
            public void onSuccess(DiamondsBean data) {
                panelListener.updateAfterGift(giftBean, finalGiftNum * selectedUser.size());
            }
        });
        if (GiftManager.getInstance().getTabIndex() == 2) {
            NetService.Companion.getInstance(getHostContext()).givePackGiftDT(GiftManager.getInstance().getTitle(), finalGiftNum, String.valueOf(UserManager.AppConfigHolder.getUserId()), buildUserJson(selectedUser), String.valueOf(giftBean.getId()), sender);
        } else {
            NetService.Companion.getInstance(getHostContext()).givePackGift(GiftManager.getInstance().getTitle(), finalGiftNum, String.valueOf(UserManager.AppConfigHolder.getUserId()), buildUserJson(selectedUser), String.valueOf(giftBean.getId()), sender);
        }
    }

    /**
     * Allows one recipient at most and does nothing for an empty gift list. Otherwise it asks for
     * confirmation, showing the total value, and then sends every gift id in one request. On
     * success panelListener reloads its data, because the whole selection has left the backpack.
     */
    private void sendAllPackGift(final List<GiftBean.DataBean> gifts, final List<GiftInfoBean.ListBean> selectedUser) {
        if (selectedUser.size() > 1) {
            ToastUtils.showShort("只能指定一名用户送出背包内的全部礼物哦~");
            return;
        }

        if (gifts.isEmpty()) {
            return;
        }

        // Total is the sum of price × number: gifts of 10 × 3 and 5 × 2 give 40.
        long totalPrice = 0;
        for (GiftBean.DataBean giftBean : gifts) {
            totalPrice += giftBean.getPrice() * giftBean.getNumber();
        }

        final CommonDialog dialog = new CommonDialog(getContext());

        SpannableStringBuilder sp = new SpannableStringBuilder(Html.fromHtml("是否送出所选礼物?" + "<br>" + "<font color=" + "'#7f7f7f'" + ">" + "总价值：" + totalPrice + "钻石" + "</font>"));


        dialog.setTitle("提示")
                .setMessage(sp)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        PackGiftSendCallback sender = new PackGiftSendCallback(gifts, selectedUser, true);
                        sender.setGiftCallback(callback);
                        sender.setSuccessCallback(new SuccessCallback<DiamondsBean>() {
                            @Override
                            public void onSuccess(DiamondsBean data) {
                                panelListener.loadData();
                            }
                        });
                        // Gson writes the ids as a JSON array, for example [12,34].
                        NetService.Companion.getInstance(getHostContext()).giveAllPackGift(GiftManager.getInstance().getTitle(), String.valueOf(UserManager.AppConfigHolder.getUserId()), buildUserJson(selectedUser),
                                GsonUtils.toJson(toIdList(gifts)), sender);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show();


    }

    /**
     * Ids in the same order as gifts; duplicates are kept.
     */
    private List<Integer> toIdList(List<GiftBean.DataBean> gifts) {
        List<Integer> list = new ArrayList<>();
        for (GiftBean.DataBean giftBean : gifts) {
            list.add(giftBean.getId());
        }
        return list;
    }

    /*
     * 获取当前选中的用户
     */
    private List<GiftInfoBean.ListBean> getSelectedUsers(int tabPosition) {
        // Clears and refills the shared buffer with the selected beans, from micUsers on the chest
        // tab and allUsers otherwise. Callers receive the field itself.
        selectedUsers.clear();
        List<GiftInfoBean.ListBean> list = tabPosition == 4 ? micUsers : allUsers;
        for (GiftInfoBean.ListBean bean : list) {
            if (bean.isSelected()) {
                selectedUsers.add(bean);
            }
        }
        return selectedUsers;
    }

    /**
     * 将用户列表转为json
     */
    private String buildUserJson(List<GiftInfoBean.ListBean> selectedUser) {
        // Maps each selected user's type, as a string key, to the user id: type 1 id 100 and type
        // 2 id 200 give {"1":100,"2":200}. JSONObject.put replaces an existing key, so of two
        // selected users with the same type only the later one stays. Unselected beans are
        // skipped, and an empty list gives {}.
        JSONObject json = new JSONObject();
        for (GiftInfoBean.ListBean bean : selectedUser) {
            if (bean.isSelected()) {
                try {
                    json.put(String.valueOf(bean.getType()), bean.getUser_id());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(json) : json.toString();

    }

    /**
     * 送宝箱礼物
     */
    private void sendChestGift(final GiftBean.DataBean giftBean, final int finalGiftNum, final List<GiftInfoBean.ListBean> selectedUser) {
        // The balance from ChestGiftBean is parsed with no emptiness check, so it must be integer
        // text. Tab index 2 picks the DT request.
        ChestGiftSender sender = new ChestGiftSender(giftBean, finalGiftNum, selectedUser);
        sender.setGiftCallback(callback);
        sender.setSuccessCallback(new SuccessCallback<ChestGiftBean>() {
            @Override
            public void onSuccess(ChestGiftBean data) {
                GiftManager.getInstance().setPriority(Integer.valueOf(data.getBalance()));
                moneyText.setText(data.getBalance() + "");
            }
        });

        if (GiftManager.getInstance().getTabIndex() == 2) {
            NetService.Companion.getInstance(getHostContext()).giveChestGiftDT(GiftManager.getInstance().getTitle(), finalGiftNum, String.valueOf(UserManager.AppConfigHolder.getUserId()), buildUserJson(selectedUser), String.valueOf(giftBean.getId()), sender);
        } else {
            NetService.Companion.getInstance(getHostContext()).giveChestGift(GiftManager.getInstance().getTitle(), finalGiftNum, String.valueOf(UserManager.AppConfigHolder.getUserId()), buildUserJson(selectedUser), String.valueOf(giftBean.getId()), sender);
        }
    }

    /**
     * 送守护礼物
     */
    private void sendGuardGift(final GiftBean.DataBean giftBean, final int finalGiftNum, final List<GiftInfoBean.ListBean> selectedUser) {
        // Only the first selected user's id is sent; sendGift guarantees there is at least one.
        // This request is always the DT variant whatever the tab index. On success the balance
        // updates if present, and secondListener is told with a count of 0.
        DiamondsGiftSender sender = new DiamondsGiftSender(giftBean, finalGiftNum, selectedUser);
        sender.setGiftCallback(callback);
        sender.setSuccessCallback(new SuccessCallback<DiamondsBean>() {
            @Override
            public void onSuccess(DiamondsBean data) {
                if (!TextUtils.isEmpty(data.getBalance())) {
                    GiftManager.getInstance().setPriority(Integer.valueOf(data.getBalance()));
                    moneyText.setText(data.getBalance() + "");
                }
                if (secondListener != null) {
                    secondListener.updateAfterGift(giftBean, 0);
                }

            }
        });

        NetService.Companion.getInstance(getHostContext()).giveGuardGiftDT(GiftManager.getInstance().getTitle(), finalGiftNum, String.valueOf(UserManager.AppConfigHolder.getUserId()),
                String.valueOf(selectedUser.get(0).getUser_id()), String.valueOf(giftBean.getId()), sender);
    }

    /**
     * 贵族礼物
     */
    private void sendNobleGift(final GiftBean.DataBean giftBean, final int finalGiftNum, final List<GiftInfoBean.ListBean> selectedUser) {
        // Only users with noble status may send; otherwise a toast is shown and no request is
        // made.
        boolean flag = UserManager.INSTANCE.getLocalUser().getNoble_status();
        if (!flag) {
            ToastHelper.show(getHostContext(), "开通贵族才能赠送哦～");
            return;
        }

        DiamondsGiftSender sender = new DiamondsGiftSender(giftBean, finalGiftNum, selectedUser);
        sender.setGiftCallback(callback);
        sender.setSuccessCallback(new SuccessCallback<DiamondsBean>() {
            @Override
            public void onSuccess(DiamondsBean data) {
                if (!TextUtils.isEmpty(data.getBalance())) {
                    GiftManager.getInstance().setPriority(Integer.valueOf(data.getBalance()));
                    moneyText.setText(data.getBalance() + "");
                }
            }
        });

        if (GiftManager.getInstance().getTabIndex() == 2) {
            NetService.Companion.getInstance(getHostContext()).giveNobleGiftDT(GiftManager.getInstance().getTitle(), finalGiftNum, String.valueOf(UserManager.AppConfigHolder.getUserId()), buildUserJson(selectedUser), String.valueOf(giftBean.getId()), sender);
        } else {
            NetService.Companion.getInstance(getHostContext()).giveNobleGift(GiftManager.getInstance().getTitle(), finalGiftNum, String.valueOf(UserManager.AppConfigHolder.getUserId()), buildUserJson(selectedUser), String.valueOf(giftBean.getId()), sender);
        }
    }

    /*
     * 普通礼物
     * */
    private void sendCommonGift(final GiftBean.DataBean giftBean, final int finalGiftNum, final List<GiftInfoBean.ListBean> selectedUser) {

        // The balance text and GiftManager's priority are updated only when the response carries a
        // non-empty balance.
        DiamondsGiftSender sender = new DiamondsGiftSender(giftBean, finalGiftNum, selectedUser);
        sender.setGiftCallback(callback);
        sender.setSuccessCallback(new SuccessCallback<DiamondsBean>() {
            @Override
            public void onSuccess(DiamondsBean data) {
                if (!TextUtils.isEmpty(data.getBalance())) {
                    GiftManager.getInstance().setPriority(Integer.valueOf(data.getBalance()));
                    moneyText.setText(data.getBalance() + "");
                }
            }
        });

        if (GiftManager.getInstance().getTabIndex() == 2) {
            NetService.Companion.getInstance(getHostContext()).giveCommonGiftDT(GiftManager.getInstance().getTitle(), finalGiftNum, String.valueOf(UserManager.AppConfigHolder.getUserId()), buildUserJson(selectedUser), String.valueOf(giftBean.getId()), sender);
        } else {
            NetService.Companion.getInstance(getHostContext()).giveCommonGift(GiftManager.getInstance().getTitle(), finalGiftNum, String.valueOf(UserManager.AppConfigHolder.getUserId()), buildUserJson(selectedUser), String.valueOf(giftBean.getId()), sender);
        }
    }

    private void sendExpressGift(final GiftBean.DataBean giftBean, final String content, final List<GiftInfoBean.ListBean> selectedUser) {
        // The count is fixed at 1 in both the sender and the request, and the message content goes
        // to both.
        DiamondsGiftWithTextSender sender = new DiamondsGiftWithTextSender(giftBean, 1, selectedUser, content);
        sender.setGiftCallback(callback);
        sender.setSuccessCallback(new SuccessCallback<DiamondsBean>() {
            @Override
            public void onSuccess(DiamondsBean data) {
                if (!TextUtils.isEmpty(data.getBalance())) {
                    GiftManager.getInstance().setPriority(Integer.parseInt(data.getBalance()));
                    moneyText.setText(data.getBalance() + "");
                }
            }
        });

        if (GiftManager.getInstance().getTabIndex() == 2) {
            NetService.Companion.getInstance(getHostContext()).giveExpressGiftDT(GiftManager.getInstance().getTitle(), 1, String.valueOf(UserManager.AppConfigHolder.getUserId()), buildUserJson(selectedUser), String.valueOf(giftBean.getId()), content, sender);
        } else {
            NetService.Companion.getInstance(getHostContext()).giveExpressGift(GiftManager.getInstance().getTitle(), 1, String.valueOf(UserManager.AppConfigHolder.getUserId()), buildUserJson(selectedUser), String.valueOf(giftBean.getId()), content, sender);
        }
    }


    /**
     * 加载宝箱数据
     */
    private void loadChestList() {
        // Replaces the cached catalog on success. A failed request leaves the previous cache, or
        // an empty one, in place.
        NetService.Companion.getInstance(getHostContext()).getTreasureChestList(new Callback<ChestListBean>() {
            @Override
            public void onSuccess(int code, ChestListBean data, int requestId) {
                chestList.clear();
                chestList.addAll(data.getList());
            }

            @Override
            public void onError(String error, Throwable exc, int code) {

            }

            @Override
            public boolean isAlive() {
                return isViewAlive();
            }
        });
    }

    /*
     * 根据宝箱id 返回内部礼物
     */
    private List<String> getChestGiftIds(int chestId) {

        // Returns the gift list of the first catalog entry whose gift_id equals chestId, or a new
        // empty list when nothing matches, including before the catalog loads.
        for (ChestListBean.ListBean bean : chestList) {
            if (bean.getGift_id() == chestId) {
                return bean.getGift_list();
            }
        }
        return new ArrayList<>();

    }

    /*
     * 宝箱中奖记录
     */
    private List<String> buildChestRecordTexts(int chestId) {
        // Builds one HTML line per record, with nickname and gift name highlighted. A record with
        // nickname N, gift G and number 2 becomes 恭喜 N 获得 G * 2个 plus the font tags. Every
        // matching catalog entry contributes, not just the first.
        List<String> list = new ArrayList<>();
        for (ChestListBean.ListBean bean : chestList) {
            if (bean.getGift_id() == chestId) {
                for (ChestListBean.Record record : bean.getRecord()) {
                    String text = "恭喜 " +
                            "<font color='#FFE373'>" +
                            record.getNickname() +
                            "</font>" +
                            " 获得 " +
                            "<font color='#FFE373'>" +
                            record.getGift_name() +
                            "</font>" + " * " +
                            record.getGift_number() +
                            "个";
                    list.add(text);
                }
            }
        }
        return list;
    }

    /**
     * Returns the explanation of the first catalog entry with this gift_id, and falls back to an
     * empty string when none matches.
     */
    private String getChestExplanation(int chestId) {

        for (ChestListBean.ListBean bean : chestList) {
            if (bean.getGift_id() == chestId) {
                return bean.getExplanation();
            }
        }
        return "";
    }

    /**
     * Unregisters from EventBus so no further events reach this fragment after its views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
