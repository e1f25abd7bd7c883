/*
 * Process-wide singleton that keeps one gift list per category, a table of screen points used as
 * animation endpoints, and loose panel state, and forwards notifications and gift plays to an
 * attached GiftAnimView. Gift data arrives through loadGiftList, which fetches the full list from
 * NetService, splits it by category code and saves each bucket through getGiftListInfo;
 * getPageCount and getPageGifts then slice those lists eight at a time. Every animation entry
 * point returns silently while no view is attached, and the gift-play and enter-room paths also
 * return while the persisted gift-animation flag in AppConfigHolder is off. Points are keyed by
 * display id in a SparseArray, so callers record them before playing a gift, or the lookup yields
 * a null endpoint.
 */
package com.renvania.gift;

import android.content.Context;
import android.net.http.HttpResponseCache;
import android.util.SparseArray;
import android.view.View;

import com.renvania.base.bean.GiftBean;
import com.renvania.base.bean.GiftInfoBean;
import com.renvania.base.bean.GiftListInfo;
import com.renvania.base.bean.GiftPoint;
import com.renvania.base.bean.MsgGiftBean;
import com.renvania.base.bean.NobleOnlineBean;
import com.renvania.base.bean.SVGUrlBean;
import com.renvania.base.bean.TopNotifyBean;
import com.renvania.base.bean.UserInfo;
import com.renvania.base.bean.WebGameJoinBean;
import com.renvania.base.core.ActivityHolder;
import com.renvania.base.net.Callback;
import com.renvania.base.net.NetService;
import com.renvania.base.util.UserManager.AppConfigHolder;
import com.renvania.base.util.DisplayUtil;
import com.renvania.gift.listener.GiftAnimConfig;
import com.renvania.gift.fragment.GiftAllFragment;
import com.renvania.gift.widget.GiftAnimView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GiftManager {
    public static boolean debugMode = false;
    /**
     * Plain values held for callers and exposed only through their getters and setters.
     */
    private int offset, priority, count,stateCode,retryCount;

    /**
     * Runs on the first getInstance call, so ActivityHolder.context must already be usable then;
     * integer halving truncates, e.g. a 1080 x 2340 screen gives centre (540, 1170).
     */
    private GiftManager() {
        centerPoint.setX(DisplayUtil.INSTANCE.getRealWidth(ActivityHolder.context) / 2);
        centerPoint.setY(DisplayUtil.INSTANCE.getRealHeight(ActivityHolder.context) / 2);
    }


    /**
     * 所有礼物列表
     */
    private GiftListInfo normalGifts = new GiftListInfo(); //普通礼物列表

    /**
     * Each list is picked by getGiftListInfo from its category constant, and each keeps its own
     * gifts and selected gift.
     */
    private GiftListInfo type12Gifts = new GiftListInfo();
    private GiftListInfo spareGifts = new GiftListInfo();
    private GiftListInfo backpackGifts = new GiftListInfo(); //背包礼物列表

    private GiftListInfo type10Gifts = new GiftListInfo();
    private GiftListInfo type3Gifts = new GiftListInfo();
    private GiftListInfo nobleGifts = new GiftListInfo(); //贵族礼物列表
    private GiftListInfo blindBoxGifts = new GiftListInfo(); //盲盒

    /**
     * 礼物分类
     */
    public static final int CATEGORY_NORMAL = 0;
    /**
     * Codes 0, 4, 10 and 12 are the ones handleGiftList sorts on; 2, 6 and 11 have no list of
     * their own and resolve to normalGifts in getGiftListInfo.
     */
    public static final int CATEGORY_TYPE_2 = 2;
    public static final int CATEGORY_TYPE_3 = 3;
    public static final int CATEGORY_TYPE_6 = 6;
    public static final int CATEGORY_TYPE_10 = 10;
    public static final int CATEGORY_TYPE_12 = 12;
    public static final int CATEGORY_TYPE_11 = 11;


    public static final int CATEGORY_BLIND_BOX = 4;
    public static final int CATEGORY_NOBLE = 7;
    public static final int CATEGORY_BACKPACK = 1;

    /**
     * Created once by getInstance; all the state below is shared through this single object.
     */
    private static GiftManager instance;
    /**
     * Gifts per page for getPageCount and getPageGifts.
     */
    private static final int PAGE_SIZE = 8;

    /**
     * 礼物动画控制类
     */
    private GiftAnimView animView;

    /**
     * Keys into points; -1 is where recordBottomRightPoint stores its corner, while
     * recordCenterPoint writes key 0.
     */
    public static final int POINT_KEY_BOTTOM_RIGHT = -1;
    public static final int POINT_KEY_100 = 100;
    public static final int POINT_KEY_UNUSED = -2;

    /**
     * 存储礼物坐标（动画）
     */
    private GiftPoint centerPoint = new GiftPoint();
    /**
     * Maps a display id to its screen point; putting a key again replaces the earlier point.
     */
    private SparseArray<GiftPoint> points = new SparseArray<>();
    private boolean flagK;

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, the inner
     * test stops two threads that both passed the outer test from each constructing one.
     */
    public static GiftManager getInstance() {
        if (instance == null) {
            synchronized (GiftManager.class) {
                if (instance == null) {
                    instance = new GiftManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new fragment on each call with the config as its callback; nothing is cached here.
     */
    public GiftAllFragment createGiftAnimator(GiftAnimConfig config) {
        GiftAllFragment fragment = new GiftAllFragment();
        fragment.setCallback(config);
        return fragment;
    }

    /**
     * Stores the view's bottom-right corner in screen coordinates, e.g. a 50 x 40 view at (100,
     * 200) gives (150, 240); a null view is ignored.
     */
    public void recordBottomRightPoint(View view) {
        if (view == null) return;

        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        final int x = loc[0] + view.getWidth();
        final int y = loc[1] + view.getHeight();
        GiftPoint point = new GiftPoint();
        point.setX(x);
        point.setY(y);
        points.put(POINT_KEY_BOTTOM_RIGHT, point);
    }

    /**
     * Stores the view's centre shifted 30 px up and left, e.g. a 50 x 40 view at (100, 200) gives
     * (100+25-30, 200+20-30) = (95, 190), under key 0; unlike recordBottomRightPoint there is no
     * null check, so the view must be non-null.
     */
    public void recordCenterPoint(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        final int offsetX = 30;
        final int offsetY = offsetX;
        final int x = loc[0] + view.getWidth() / 2 - offsetX;
        final int y = loc[1] + view.getHeight() / 2 - offsetY;
        GiftPoint point = new GiftPoint();
        point.setX(x);
        point.setY(y);
        points.put(0, point);
    }

    /**
     * Stores raw coordinates under any key, replacing a point already there.
     */
    public void setPoint(int key, int x, int y) {
        GiftPoint point = new GiftPoint();
        point.setX(x);
        point.setY(y);
        points.put(key, point);
    }

    /**
     * Null is ignored, so the view can only be detached through releaseAnimView.
     */
    public void setAnimView(GiftAnimView animView) {
        if (animView != null)
            this.animView = animView;
    }

    /**
     * Clears the view's queued animations before dropping the reference; afterwards every enqueue
     * method here does nothing until setAnimView is called again.
     */
    public void releaseAnimView() {
        if (animView == null) return;
        animView.clearAll();
        animView = null;
    }

    /**
     * Each sendNotifyType method overwrites the bean's type and routes it to one of three queues:
     * headline for types 9, 2, 5, 7, 12 and 8, top notify for 0, 6 and 11, pet-win for the rest.
     */
    public void sendNotifyType9(TopNotifyBean data) {
        if (animView == null) return;
        data.setType(9);
        animView.enqueueHeadline(data);
    }

    public void sendNotifyType0(TopNotifyBean data) {
        if (animView == null) return;
        data.setType(0);
        animView.enqueueTopNotify(data);
    }

    public void sendNotifyType2(TopNotifyBean data) {
        if (animView == null) return;
        data.setType(2);
        animView.enqueueHeadline(data);
    }

    public void sendNotifyType1(TopNotifyBean data) {
        if (animView == null) return;
        data.setType(1);
        animView.enqueuePetWin(data);
    }

    public void sendNotifyType13(TopNotifyBean bean) {
        if (animView == null) return;
        bean.setType(13);
        animView.enqueuePetWin(bean);
    }

    public void sendNotifyType16(TopNotifyBean bean) {
        if (animView == null) return;
        bean.setType(16);
        animView.enqueuePetWin(bean);
    }

    public void sendNotifyType15(TopNotifyBean bean) {
        if (animView == null) return;
        bean.setType(15);
        animView.enqueuePetWin(bean);
    }

    public void sendNotifyType10(TopNotifyBean bean) {
        if (animView == null) return;
        bean.setType(10);
        animView.enqueuePetWin(bean);
    }

    public void sendNotifyType14(TopNotifyBean bean) {
        if (animView == null) return;
        bean.setType(14);
        animView.enqueuePetWin(bean);
    }

    public void sendNotifyType17(TopNotifyBean bean) {
        if (animView == null) return;
        bean.setType(17);
        animView.enqueuePetWin(bean);
    }

    public void sendNotifyType21(TopNotifyBean bean) {
        if (animView == null) return;
        bean.setType(21);
        animView.enqueuePetWin(bean);
    }

    public void sendNotifyType22(TopNotifyBean bean) {
        if (animView == null) return;
        bean.setType(22);
        animView.enqueuePetWin(bean);
    }

    /**
     * Accepts any type but always uses the pet-win queue, so passing e.g. 9 does not reach the
     * headline queue that sendNotifyType9 uses.
     */
    public void sendNotify(TopNotifyBean bean, int type) {
        if (animView == null) return;
        bean.setType(type);
        animView.enqueuePetWin(bean);
    }

    public void sendNotifyType5(TopNotifyBean data) {
        if (animView == null) return;
        data.setType(5);
        animView.enqueueHeadline(data);
    }

    public void sendNotifyType7(TopNotifyBean data) {
        if (animView == null) return;
        data.setType(7);
        animView.enqueueHeadline(data);
    }

    public void sendNotifyType12(TopNotifyBean data) {
        if (animView == null) return;
        data.setType(12);
        animView.enqueueHeadline(data);
    }

    public void sendNotifyType8(TopNotifyBean topNotifyBean) {
        if (animView == null) return;
        topNotifyBean.setType(8);
        animView.enqueueHeadline(topNotifyBean);
    }

    public void sendNotifyType6(TopNotifyBean topNotifyBean) {
        if (animView == null) return;
        topNotifyBean.setType(6);
        animView.enqueueTopNotify(topNotifyBean);
    }

    public void sendNotifyType11(TopNotifyBean topNotifyBean) {
        if (animView == null) return;
        topNotifyBean.setType(11);
        animView.enqueueTopNotify(topNotifyBean);
    }

    /**
     * Unlike the notifications, this is skipped while gift animation is off, and a null user is
     * dropped here.
     */
    public void showUserInfo(UserInfo data) {
        if (!isAnimationEnabled()) return;
        if (animView == null || data == null) return;
        animView.enqueueEnterRoom(data);
    }

    /**
     * Not gated by the animation flag, and data is passed on without a null check.
     */
    public void showNobleOnline(NobleOnlineBean data) {
        if (animView == null) return;
        animView.enqueueNoble(data);
    }

    /**
     * Its videoUrl argument becomes the svga url of playGiftWithMedia, whose own video and gift
     * urls are empty, so the full-screen entry is queued only when url ends with ".svga".
     */
    public void playGift(String name, int count, String url, String videoUrl,
                         int fromDisplayId, int toDisplayId) {
        playGiftWithMedia(name, count, url, videoUrl, fromDisplayId, toDisplayId, "", "");
    }

    public void playGiftWithMedia(String giftName, int giftCount, String giftIconUrl,
                                  String giftSvgaUrl,
                                  int fromDisplayId, int toDisplayId,
                                  String videoUrl, String giftUrl) {
        if (!isAnimationEnabled()) return;
        if (animView == null)
            return;

        // giftIconUrl must be non-null while videoUrl may be null; the full-screen entry stores
        // giftName as its content and giftUrl in its gift-name slot, and the small flying
        // animation that follows runs in every case between the points for fromDisplayId and
        // toDisplayId.
        if (giftIconUrl.endsWith(".svga") || (videoUrl != null && videoUrl.endsWith(".mp4"))) {
            SVGUrlBean data = new SVGUrlBean(0, giftIconUrl, giftSvgaUrl,
                    null, null, null, 0);
            data.setContent(giftName);
            data.setVideoUrl(videoUrl);
            data.setGiftName(giftUrl);
            animView.enqueueSvg(data);
        }
        //小礼物svga动画
        animView.sendGiftAnim(giftCount, giftIconUrl, giftSvgaUrl, points.get(fromDisplayId), points.get(toDisplayId));
    }

    /**
     * Queues only a full-screen animation with no flying gift and an empty second url.
     */
    public void playSvga(String url, String giftName) {
        if (!isAnimationEnabled()) return;
        if (animView == null) return;
        SVGUrlBean svgUrlBean = new SVGUrlBean(0, url, "", null, null, null, 0);
        svgUrlBean.setContent(giftName);
        animView.enqueueSvg(svgUrlBean);
    }


    /**
     * 开启礼物盲盒
     */
    public void playGiftChest(MsgGiftBean chestData, int fromDisplayId,
                              List<Integer> toDisplayId) {
        if (!isAnimationEnabled()) return;
        if (animView == null)
            return;
        //开启动画转换成礼物的动画
        for (Integer i : toDisplayId) {
            // Each recipient gets one flying gift of count 1 from the same source point; an empty
            // list skips this, but the chest animation below is still queued.
            animView.sendGiftAnim(1, chestData.getGiftUrl(), chestData.getGiftChestIcon(),
                    points.get(fromDisplayId), points.get(i.intValue()));
        }
        //开启盲盒的数量
        SVGUrlBean svgUrlBean = new SVGUrlBean(4, chestData.getGiftChestUrl(),
                chestData.getGiftIcon(), null, null, null, chestData.getGiftNum());
        // Type 4 with getGiftNum as the count is the chest-opening entry, queued before the
        // revealed gift's own animation.
        animView.enqueueSvg(svgUrlBean);
        // getGiftUrl must be non-null; only an svga url adds the revealed gift's full-screen
        // entry, enqueued after the chest.
        if (chestData.getGiftUrl().endsWith(".svga")) {
            SVGUrlBean data = new SVGUrlBean(0, chestData.getGiftUrl(),
                    chestData.getGiftIcon(), null, null, null, 0);
            animView.enqueueSvg(data);
        }
    }


    /**
     * 开启缓存
     */
    public void initGiftCache(Context mContext, String specialGroupType) {
        //开启HTTP缓存
        File dir = new File(mContext.getCacheDir() + File.separator, "http");
        try {
            // 1024 * 1024 * 128 = 134,217,728 bytes under cacheDir/http; an IOException is only
            // printed, so the gift list below still loads without the cache.
            HttpResponseCache.install(dir, 1024 * 1024 * 128);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // No callback is passed, so the lists just fill once the request succeeds.
        loadGiftList(mContext, specialGroupType, null);
    }

    /**
     * onError does nothing, so a failed request leaves every list unchanged and successCallback is
     * never called.
     */
    private void loadGiftList(Context mContext, String specialGroup, final SuccessCallback
            successCallback) {
        NetService.Companion.getInstance(mContext).getAllGiftList(specialGroup, new
                Callback() {

                    @Override
                    public boolean isAlive() {
                        // Reports the callback as alive on every check, regardless of any screen's
                        // lifecycle.
                        return true;
                    }

                    @Override
                    public void onError(String s, Throwable e,int code) {
                    }

                    @Override
                    public void onSuccess(int requestCode, Object data,int requestParam) {
                        // Unchecked cast: the response data must be a List of GiftBean.DataBean or
                        // a ClassCastException follows.
                        handleGiftList(requestCode, (List<GiftBean.DataBean>) data,requestParam);
                    }

                    private void handleGiftList(int requestCode, List<GiftBean.DataBean> data,int requestParam) {
                        //拆分礼物
                        List<GiftBean.DataBean> normal = new ArrayList<>();
                        List<GiftBean.DataBean> list10 = new ArrayList<>();
                        List<GiftBean.DataBean> blindBox = new ArrayList<>();
                        List<GiftBean.DataBean> list12 = new ArrayList<>();
                        // Categories other than 0, 10, 4 and 12 are dropped, so the noble,
                        // backpack and type-3 lists are never filled by this load.
                        for (GiftBean.DataBean dataBean : data) {
                            switch (dataBean.getCategory()) {
                                case 0: //普通礼物
                                    normal.add(dataBean);
                                    break;
                                case 10:
                                    list10.add(dataBean);
                                    break;
                                case 4:
                                    blindBox.add(dataBean);
                                    break;
                                case 12:
                                    list12.add(dataBean);
                                    break;
                            }
                        }
                        // All four buckets are saved even when empty, and the callback runs only
                        // after the last save.
                        saveGiftList2(10, list10);
                        saveGiftList2(4, blindBox);
                        //保存礼物
                        saveGiftList2(0, normal);
                        saveGiftList2(12,list12);
                        if (successCallback != null)
                            successCallback.success();
                    }
                });
    }

    /**
     * 当前（礼物）列表为空时，加载（礼物）列表数据
     */
    public void loadGiftListIfEmpty(Context context, SuccessCallback successCallback) {
        // Only the normal list decides whether to fetch; when it has gifts the callback runs at
        // once on this thread, so it must be non-null, otherwise it runs after a successful load
        // with an empty special group.
        if (normalGifts.getList().size() > 0) {
            successCallback.success();
        } else {
            loadGiftList(context, "", successCallback);
        }
    }

    /**
     * 获取礼物分类的礼物列表信息
     *
     * @param type （礼物）类型
     */
    public GiftListInfo getGiftListInfo(int type) {
        // Any type without its own list, such as 2, 6 or 11, gets normalGifts, so saves and
        // selections for those categories land in the normal list.
        if (type == CATEGORY_NORMAL) {
            return normalGifts;
        } else if (type == CATEGORY_TYPE_10) {
            return type10Gifts;
        } else if (type == CATEGORY_BACKPACK) {
            return backpackGifts;
        } else if (type == CATEGORY_TYPE_3) {
            return type3Gifts;
        } else if (type == CATEGORY_BLIND_BOX) {
            return blindBoxGifts;
        } else if (type == CATEGORY_NOBLE) {
            return nobleGifts;
        }else if (type == CATEGORY_TYPE_12) {
            return type12Gifts;
        }
        return normalGifts;
    }

    /**
     * 获取礼物分类的分页数
     */
    public int getPageCount(int type) {
        // Ceiling division by 8, e.g. 17 gifts gives 17 / 8 = 2 plus 1 for the remainder, 3 pages;
        // 16 gives 2 and an empty list 0.
        int size = getGiftListInfo(type).getList().size();
        if (size % PAGE_SIZE == 0) {
            return size / PAGE_SIZE;
        } else {
            return size / PAGE_SIZE + 1;
        }
    }

    /**
     * 获取分页礼物（集合）
     */
    public List<GiftBean.DataBean> getPageGifts(int category, int currentPage) {
        List<GiftBean.DataBean> list = getGiftListInfo(category).getList();
        // Every page before the last is a full slice of 8; the last runs to the end of the list,
        // e.g. page 2 of 17 gifts is subList(16, 17). With an empty list the page count is 0, so
        // page 0 reaches the else branch and yields subList(0, 0).
        if (currentPage < getPageCount(category) - 1) {
            return list.subList(currentPage * PAGE_SIZE,
                    currentPage * PAGE_SIZE + PAGE_SIZE);
        } else {
            int fromIndex = currentPage * PAGE_SIZE;
            // A page past the end returns a new empty list instead of an out-of-range subList.
            if (fromIndex > list.size()) return new ArrayList<>();
            return list.subList(fromIndex, list.size());
        }
    }

    /**
     * These category helpers only resolve the list through getGiftListInfo and delegate, so
     * unknown categories act on normalGifts.
     */
    public void saveGiftList2(int category, List<GiftBean.DataBean> gifts) {
        getGiftListInfo(category).saveGiftList(gifts);
    }

    public void resetGiftList2(int category) {
        getGiftListInfo(category).resetGiftList();
    }

    public void clearSelectedGifts(int category) {
        getGiftListInfo(category).setSelectedGifts();
    }

    public void setSelectedGift2(int category, GiftBean.DataBean selectedGift) {
        getGiftListInfo(category).setSelectedGift(selectedGift);
    }

    public GiftBean.DataBean getSelectedGift2(int category) {
        GiftBean.DataBean selectedGift = getGiftListInfo(category).getSelectedGift();
        return selectedGift;
    }

    /**
     * Held only for callers; getPageGifts takes its page as an argument and does not read this.
     */
    private int currentPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Separate from isAnimationEnabled; nothing here consults this flag.
     */
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    private List<GiftInfoBean.ListBean> giftInfoList = new ArrayList<>();

    /**
     * Copies the given items into the owned list, while the getter returns that list itself, so
     * callers' edits to it are visible here.
     */
    public void setGiftInfoList(List<GiftInfoBean.ListBean> giftInfoList) {
        this.giftInfoList.clear();
        this.giftInfoList.addAll(giftInfoList);
    }

    public List<GiftInfoBean.ListBean> getGiftInfoList() {
        return giftInfoList;
    }

    private int tabIndex = 0;

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    private int currentCategory = CATEGORY_NORMAL;

    /**
     * Records which gift category the panel is showing.
     */
    public void switchTab(int category) {
        // Nothing else in this class reads currentCategory; list lookups still take the category
        // explicitly.
        currentCategory = category;
    }

    private boolean pending;

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private String giftName;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    /**
     * Invoked with no arguments once a load has saved its lists, or at once by loadGiftListIfEmpty
     * when gifts are present.
     */
    public interface SuccessCallback {
        void success();
    }

    private String subtitle;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String t) {
        this.title = t;
    }

    public boolean isAnimationEnabled() {
        // Read from AppConfigHolder on every call with no local copy, so a toggle takes effect for
        // the next play at once.
        return AppConfigHolder.INSTANCE.isGiftAnimEnabled();
    }

    /**
     * Flips the persisted flag, which gates playGiftWithMedia, playSvga, playGiftChest and
     * showUserInfo.
     */
    public void toggleAnimation() {
        if (isAnimationEnabled()) {
            disableAnimation();
        } else {
            enableAnimation();
        }
    }

    private void disableAnimation() {
        AppConfigHolder.INSTANCE.setGiftAnimEnabled(false);
    }

    private void enableAnimation() {
        AppConfigHolder.INSTANCE.setGiftAnimEnabled(true);
    }

    /**
     * 存储礼物种类信息
     */
    private List<WebGameJoinBean.GiftTypeBean> giftTypes = new ArrayList<>();

    /**
     * Copies rather than keeps the caller's list; setting an empty list lets getGiftTypes fill in
     * defaults again later.
     */
    public void setGiftTypes(List<WebGameJoinBean.GiftTypeBean> giftTypes) {
        this.giftTypes.clear();
        this.giftTypes.addAll(giftTypes);
    }

    public List<WebGameJoinBean.GiftTypeBean> getGiftTypes() {
        // On the first call with an empty list, the five defaults are written into the stored
        // list. After that, getGiftTypeNames returns five names instead of two.
        if (giftTypes.isEmpty()) {
            this.giftTypes.add(new WebGameJoinBean.GiftTypeBean("普通", CATEGORY_NORMAL));
            this.giftTypes.add(new WebGameJoinBean.GiftTypeBean("盲盒", CATEGORY_BLIND_BOX));
            this.giftTypes.add(new WebGameJoinBean.GiftTypeBean("贵族", CATEGORY_NOBLE));
            this.giftTypes.add(new WebGameJoinBean.GiftTypeBean("背包", CATEGORY_BACKPACK));
            this.giftTypes.add(new WebGameJoinBean.GiftTypeBean("守护", CATEGORY_TYPE_3));
        }
        return giftTypes;
    }

    /**
     * Names come out in the stored order of giftTypes, so they line up with the categories
     * getGiftTypes returns.
     */
    public String[] getGiftTypeNames() {
        if (giftTypes.isEmpty()) {
            return new String[]{"普通", "背包"};
        } else {
            List<String> names = new ArrayList<>();
            for (WebGameJoinBean.GiftTypeBean giftType : giftTypes) {
                names.add(giftType.getName());
            }
            String[] titles = new String[names.size()];
            return names.toArray(titles);
        }
    }
}
