/*
 * Shows the owned items of one category in a three-column grid and lets the user wear one of them.
 * The category integer comes in through newInstance's arguments and is read in initView. It is
 * used both as the server query and to pick which local user field changes. onResume loads the
 * list. Tapping a cell opens DressBackPopup, whose callback sends a wear request. On success that
 * request updates the stored local user, sends a mic refresh if the user is in a room, and loads
 * the list again. The go button opens DressUpClassificationActivity for the same category.
 */
package com.renvania.voice.ui.dress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.renvania.base.bean.BaseBean;
import com.renvania.base.bean.DressBackBean;
import com.renvania.base.bean.EmojiItemBean;
import com.renvania.base.bean.LocalUserBean;
import com.renvania.base.bean.MikeBean;
import com.renvania.base.bean.MsgGiftBean;
import com.renvania.base.bean.MsgType;
import com.renvania.base.bean.UserInfo;
import com.renvania.base.bean.event.DressBackItemEvent;
import com.renvania.base.bean.event.DressUpBackEvent;
import com.renvania.base.core.BaseFragment;
import com.renvania.base.net.Callback;
import com.renvania.base.net.NetService;
import com.renvania.base.util.UserManager;
import com.renvania.room.ChatRoomManager;
import com.renvania.voice.R;

import java.util.List;

public class DressBackFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private DressBackAdapter adapter;
    /**
     * Category integer from the arguments; it is passed to the adapter, sent to the server, and
     * compared against 0, 3 and 4 after a wear.
     */
    private int type;
    private LinearLayout emptyLayout;
    /**
     * One popup is created in initView and reused for every tap; setEvent replaces its content
     * each time.
     */
    private DressBackPopup wearDialog;
    private TextView goButton;


    /**
     * Keeps type in the argument Bundle, which the framework restores with the fragment; initView
     * reads it from there, so the fragment is meant to be created through this method.
     */
    public static DressBackFragment newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        DressBackFragment fragment = new DressBackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_back_fragment;
    }


    @Override
    public void initView(View view) {
        type = getArguments().getInt("type");
        recyclerView = view.findViewById(R.id.dress_back_recycle);
        emptyLayout = view.findViewById(R.id.empty_ll);
        wearDialog = new DressBackPopup(getActivity());

        goButton = view.findViewById(R.id.go_get_iv);

        initListeners();
    }


    /**
     * The adapter is built here with the fragment's type, and loadDressBack's callback later fills
     * it through setItems.
     */
    private void initListeners() {
        goButton.setOnClickListener(this::onGoClick);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new DressBackAdapter(type, getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onDressUpBackClick);
    }

    private void onGoClick(View view) {
        jumpToClassification(type);
    }

    /**
     * position is not used; the popup gets the whole event, and onWearEvent is registered as its
     * result listener.
     */
    private void onDressUpBackClick(DressUpBackEvent event, int position) {
        wearDialog.setEvent(event)
                .setAnchor(recyclerView)
                .setListener(this::onWearEvent)
                .show();
    }

    private void onWearEvent(DressBackItemEvent event) {
        // wear it
        wearDress(event);
    }

        /**
         * Sends type as a string, e.g. 4 becomes "4"; on success the result replaces the adapter
         * contents.
         */
        private void loadDressBack() {
        NetService.Companion.getInstance(getContext()).getDressBack(type + "", new Callback<List<DressBackBean>>() {
            @Override
            public void onSuccess(int code, List<DressBackBean> data, int id) {
                onDressBackLoaded(code, data, id);
            }

            @Override
            public void onError(String msg, Throwable throwable, int id) {

            }

            // Exactly one of emptyLayout and the grid stays visible: an empty list shows the empty
            // layout, and any items show the grid.
            public void onDressBackLoaded(int code, List<DressBackBean> bean, int id) {
                adapter.setItems(bean);
                // 判断当前列表，控制显示隐藏空布局
                if (bean.isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean isAlive() {
                return DressBackFragment.this.isAlive();
            }
        });
    }

    private void wearDress(DressBackItemEvent item) {
        // Sends the id and type carried by the chosen item, not the fragment's type; the local
        // state changes only in onWearSuccess.
        NetService.Companion.getInstance(getContext()).getDressWear(item.getId(), item.getType(), new Callback<BaseBean>() {
            @Override
            public void onSuccess(int code, BaseBean data, int id) {
                onWearSuccess(code, data, id);
            }

            @Override
            public void onError(String msg, Throwable throwable, int id) {
                ToastUtils.showShort(msg);
            }

            @Override
            public boolean isAlive() {
                return DressBackFragment.this.isAlive();
            }

            public void onWearSuccess(int code, BaseBean bean, int id) {


                // An id of "0" clears the field for this category, and any other id stores the
                // item's URL there. Only fragment types 0, 3 and 4 change the local user; other
                // types still send the room refresh and reload the list.
                if ("0".equals(item.getId())){
                    ToastUtils.showShort("");
                    if (type ==0){
                        // Each branch reads the stored local user, changes one field, and writes
                        // it back through saveLocalUser.
                        LocalUserBean userBean = UserManager.INSTANCE.getLocalUser();
                        userBean.setSeat_frame("");
                        UserManager.INSTANCE.saveLocalUser(userBean);
                    }else  if (type ==3){
                        LocalUserBean userBean = UserManager.INSTANCE.getLocalUser();
                        userBean.setHead_frame("");
                        UserManager.INSTANCE.saveLocalUser(userBean);
                    }else  if (type ==4){
                        LocalUserBean userBean = UserManager.INSTANCE.getLocalUser();
                        userBean.setMic_aperture("");
                        UserManager.INSTANCE.saveLocalUser(userBean);
                    }
                }else {
                    ToastUtils.showShort("");
                    if (type ==0){
                        LocalUserBean userBean = UserManager.INSTANCE.getLocalUser();
                        userBean.setSeat_frame(item.getUrl());
                        UserManager.INSTANCE.saveLocalUser(userBean);
                    }else  if (type ==3){
                        LocalUserBean userBean = UserManager.INSTANCE.getLocalUser();
                        userBean.setHead_frame(item.getUrl());
                        UserManager.INSTANCE.saveLocalUser(userBean);
                    }else  if (type ==4){
                        LocalUserBean userBean = UserManager.INSTANCE.getLocalUser();
                        userBean.setMic_aperture(item.getUrl());
                        UserManager.INSTANCE.saveLocalUser(userBean);
                    }
                }
                // Runs after the local save; when in a room, sends REFRESH_MIC to the current room
                // id with an empty UserInfo and null gift, emoji and mic beans.
                if (ChatRoomManager.INSTANCE.isInRoom()) {

                    ChatRoomManager.INSTANCE.sendMsgToUser(MsgType.REFRESH_MIC,"",ChatRoomManager.INSTANCE.getRoomId(),(MsgGiftBean) null,(EmojiItemBean) null,new UserInfo(),(MikeBean) null);
                }
                // Reloads so the grid reflects what is now worn.
                loadDressBack();
            }
        });
    }

    /**
     * Cases 0 to 4 all start the activity the same way, and any other type starts nothing.
     */
    private void jumpToClassification(int type) {
        Intent intent = new Intent(getActivity(), DressUpClassificationActivity.class);
        switch (type) {
            case 0: {
                startWithExtras(intent, "", type);
                break;
            }
            case 1: {
                startWithExtras(intent, "", type);
                break;
            }
            case 2: {
                startWithExtras(intent, "", type);
                break;
            }
            case 3: {
                startWithExtras(intent, "", type);
                break;
            }
            case 4: {
                startWithExtras(intent, "", type);
                break;
            }
            default:
                break;
        }
    }

    /**
     * DressUpClassificationActivity reads "key" as its title and "type" as the category it
     * requests.
     */
    private void startWithExtras(Intent intent, String key, int type) {
        intent.putExtra("key", key);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Reloading on every resume means that returning from another screen shows the current
     * ownership.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadDressBack();
    }
}
