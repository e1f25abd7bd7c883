/*
 * Shows the message center: pinned system and official notice entries with unread badges, a list
 * of the other conversations, and, for users of rank 11 and above, a switch that sets a private
 * chat status on the server. Conversation snapshots come from AppManager, either as a list posted
 * on EventBus or read directly in onStart and refreshConversations. onRefresh splits each snapshot
 * between the header views and the list it shares with ConversationAdapter. As the adapter's
 * ConversationListener, the fragment opens private chats, confirms blacklisting through a dialog
 * and reports delete failures.
 */
package com.renvania.imkit.ui.conversation;

import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.renvania.base.bean.BaseBean;
import com.renvania.base.bean.LocalUserBean;
import com.renvania.base.bean.UserInfo;
import com.renvania.base.bean.event.ConversationBean;
import com.renvania.base.bean.event.ShowOutUserCardEvent;
import com.renvania.base.core.BaseFragment;
import com.renvania.base.core.dialog.CommonDialog;
import com.renvania.base.core.msg.AppManager;
import com.renvania.base.net.Callback;
import com.renvania.base.net.NetService;
import com.renvania.base.util.LoadHelper;
import com.renvania.base.util.NobleUtil;
import com.renvania.base.util.ToastHelper;
import com.renvania.base.util.UserManager;
import com.renvania.imkit.R;
import com.renvania.imkit.listener.ConversationListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationFragment extends BaseFragment implements ConversationListener {

    private RecyclerView conversationList;
    private ConversationAdapter conversationAdapter;
    private ConstraintLayout systemLayout;
    private ConstraintLayout customerLayout;
    private TextView systemContentView;
    private TextView systemUnreadView;
    private TextView noticeUnreadView;
    private TextView privateChatContentView;
    private SwitchButton privateChatSwitch;
    private FrameLayout privateChatStatusLayout;
    private SmartRefreshLayout refreshLayout;
    private boolean pending;
    /**
     * This same list instance is given to the adapter, so onRefresh must clear and refill it in
     * place rather than replace it.
     */
    private List<ConversationBean> conversations = new ArrayList<>();
    private long lastTimestamp = 0;
    private boolean hasMore=true;
    /**
     * Kept in a field so the button listeners, which are created before the dialog is assigned,
     * can dismiss it.
     */
    private CommonDialog dialog;
    private LoadHelper recyclerHelper;

    public static ConversationFragment newInstance() {
        return new ConversationFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_conversation;
    }

    @Override
    public void initView(View view) {
        // Pairs with the unregister in onDestroyView, so list events are received only while the
        // view exists.
        EventBus.getDefault().register(this);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        systemLayout = view.findViewById(R.id.system_cl);
        customerLayout = view.findViewById(R.id.customer_cl);
        systemContentView = view.findViewById(R.id.system_content_tv);
        conversationAdapter = new ConversationAdapter(conversations, getHostContext());
        conversationAdapter.setListener(this);
        conversationList = view.findViewById(R.id.conversation_rv);
        systemUnreadView = view.findViewById(R.id.system_unread_count_tv);
        noticeUnreadView = view.findViewById(R.id.notice_unread_count_tv);
        privateChatContentView = view.findViewById(R.id.private_chat_content_tv);
        privateChatSwitch = view.findViewById(R.id.private_chat_st);
        privateChatStatusLayout = view.findViewById(R.id.private_chat_status_fl);

        conversationList.setLayoutManager(new LinearLayoutManager(getActivity()));
        conversationList.setAdapter(conversationAdapter);

        recyclerHelper=new LoadHelper();
        recyclerHelper.bindView(conversationList);
        recyclerHelper.showState(0);


        // Only pull-to-refresh is enabled. It asks AppManager for fresh data and ends the spinner
        // after a fixed 1000 ms, not when data arrives, because the result comes back separately
        // through onRefresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                AppManager.INSTANCE.refreshConversations();
                refreshLayout.finishRefresh(1000);

            }
        });

        // One request is sent at once and a second 2500 ms later; the Handler posts to the looper
        // of the thread that runs initView.
        AppManager.INSTANCE.refreshConversations();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppManager.INSTANCE.refreshConversations();
            }
        }, 2500);

        systemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.INSTANCE.clearUnread(AppManager.INSTANCE.getSystemUserId());
                ARouter.getInstance().build("/app/systemmessage").navigation();
            }
        });

        privateChatContentView.setOnClickListener(v -> showPrivateChatTip(v));

        // Clicks are debounced so quick repeated taps do not send repeated requests. Because this
        // is a click listener, setting the switch from code in onError or onResume sends no
        // request.
        ClickUtils.applySingleDebouncing(privateChatSwitch, v -> onPrivateChatSwitchClick(v));

        customerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry clears the notice user's unread count, not the customer service
                // user's, before routing.
                AppManager.INSTANCE.clearUnread(AppManager.INSTANCE.getNoticeUserId());
                ARouter.getInstance().build("/message/officialNotice").navigation();
            }
        });
    }

    private static void showPrivateChatTip(@NonNull View view) {
        ToastUtils.showShort("开启后陌生人将无法私聊您");
    }

    private void onPrivateChatSwitchClick(@NonNull View view) {
        // The switch's checked state at click time is sent as 1 for checked and 0 for unchecked.
        setChatStatus2(privateChatSwitch.isChecked() ? 1 : 0);
    }

    private void setChatStatus2(int status) {
        // The status goes to the server as the string "1" or "0".
        NetService.Companion.getInstance(getContext()).setChatStatus(String.valueOf(status), new Callback<BaseBean>(){
            @Override
            public void onSuccess(int statu, BaseBean data, int size) {
                // Only a successful request updates the stored local user, and onResume reads that
                // value to set the switch.
                LocalUserBean localUserBean = UserManager.INSTANCE.getLocalUser();
                localUserBean.setChat_status(status);
                UserManager.INSTANCE.saveLocalUser(localUserBean);
            }

            @Override
            public void onError(@NonNull String error, Throwable exception, int code) {
                // 请求失败时把开关恢复到原状态
                privateChatSwitch.setChecked(status == 0);
                ToastUtils.showShort(error);
            }

            @Override
            public boolean isAlive() {
                // Liveness is delegated to the fragment, so the request callback can tell whether
                // the fragment is still alive.
                return ConversationFragment.this.isAlive();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(List<ConversationBean> events) {
        // Each call rebuilds everything from the full snapshot and resets the paging fields to
        // their starting values.
        pending = false;
        recyclerHelper.showState(0);
        conversations.clear();
        lastTimestamp = 0;
        hasMore=true;

        // The system and notice entries update the header views and are kept out of the list.
        // Every other conversation goes to the adapter, stranger and customer service ones
        // included. For example, a notice entry with 3 unread shows "3" on its badge, while 0
        // hides the badge.
        for(ConversationBean bean : events) {
            if(bean.getUser_id().equals(AppManager.INSTANCE.getSystemUserId())) {
                systemContentView.setText(bean.getContent());
                if(bean.getUnReadNum()>0) {
                    systemUnreadView.setVisibility(View.VISIBLE);
                    systemUnreadView.setText(bean.getUnReadNum() + "");
                } else {
                    systemUnreadView.setVisibility(View.GONE);
                }
            } else if(bean.getUser_id().equals(AppManager.INSTANCE.getNoticeUserId())) {
                if(bean.getUnReadNum()>0) {
                    noticeUnreadView.setVisibility(View.VISIBLE);
                    noticeUnreadView.setText(bean.getUnReadNum() + "");
                } else {
                    noticeUnreadView.setVisibility(View.GONE);
                }
            } else {
                conversations.add(bean);
            }
        }

        // A full reload, because the list has been rebuilt from scratch.
        conversationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Users of rank 11 and above see the switch. Its text and state are rebuilt from the
        // stored local user on every resume, so a status saved after a successful request shows up
        // the next time the fragment resumes.
        if(UserManager.INSTANCE.getLocalUser().getRank_id() >= 11) {
            privateChatStatusLayout.setVisibility(View.VISIBLE);
            privateChatContentView.setText(Html.fromHtml("尊贵的 <font color='#902106'>" +"[" + NobleUtil.INSTANCE.getNobleStr(UserManager.INSTANCE.getLocalUser().getRank_id()) + "]</font> 您可开启消息免打扰模式"));
            privateChatSwitch.setChecked(UserManager.INSTANCE.getLocalUser().getChat_status() == 1);
        } else {
            privateChatStatusLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reads the current snapshot directly so the list fills without waiting for a posted
        // event.
        onRefresh(AppManager.INSTANCE.conversations);
    }

    @Override
    public void refreshConversations() {
        // A row asking for a refresh reloads from AppManager's current snapshot, the same way
        // onStart does.
        onRefresh(AppManager.INSTANCE.conversations);
    }

    @Override
    public void onDeleteFailed() {
        ToastHelper.show(getActivity(), "删除失败");
    }

    @Override
    public void showBlacklistDialog(String userId) {
        dialog = new CommonDialog(getActivity())
                .setMessage("拉黑后，你将不再收到对方信息，同时对方无法加入你的房间哦")
                .setTitle("友情提示")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second argument is passed empty. The dialog is dismissed right after
                        // the request is sent, without waiting for the result, which is shown
                        // later as a toast.
                        NetService.Companion.getInstance(getHostContext()).addBlack(userId, "", new Callback<BaseBean>() {
                            @Override
                            public void onSuccess(int i, BaseBean data, int i2) {
                                ToastHelper.show(getHostContext(), "拉黑成功");
                            }

                            @Override
                            public boolean isAlive() {
                                return ConversationFragment.this.isAlive();
                            }

                            @Override
                            public void onError(@NonNull String s, Throwable throwable, int code) {
                                ToastHelper.showError(getHostContext(), s);
                            }
                        });
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    public void openPrivateChat(ConversationBean conversationBean) {
        // The conversation's user id, nickname and face are passed as extras under these keys.
        ARouter.getInstance().build("/imkit/privatechat")
                .withString("CHAT_ID", conversationBean.getUser_id())
                .withString("FROM_USER_NICKNAME", conversationBean.getNickname())
                .withString("FROM_USER_AVTER", conversationBean.getFace())
                .navigation();
    }

    @Override
    public void showUserCard(UserInfo userInfo) {
        // No card is shown here; the event is posted on the default EventBus for its subscribers.
        EventBus.getDefault().post(new ShowOutUserCardEvent(userInfo));
    }
}
