/*
 * Lets the signed-in user edit their profile: nickname, signature, birthday, city, avatar, a grid
 * of up to nine photos and a recorded voice clip. On start it fetches the profile from the server
 * and keeps two copies of it. mUser collects edits and is sent on save. loginUser is the local
 * user, refreshed with the loaded values and used as the baseline for detecting changes. Avatar
 * and photo files go to object storage first, and only their object keys are kept, while voice
 * clips are uploaded and deleted at once through their own requests, outside the save. Saving
 * sends mUser, writes the text fields back into the local user and finishes with RESULT_OK, and
 * leaving with unsaved changes asks first.
 */
package com.renvania.voice.ui.mine.editinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.renvania.base.bean.BaseBean;
import com.renvania.base.bean.LocalUserBean;
import com.renvania.base.bean.MineBean;
import com.renvania.base.bean.PreviewBean;
import com.renvania.base.bean.UserHomePageInfoBean;
import com.renvania.base.core.BaseActivity;
import com.renvania.base.core.dialog.CommonDialog;
import com.renvania.base.core.dialog.LoadingDialog;
import com.renvania.base.util.CityPicker;
import com.renvania.base.util.DateUtil;
import com.renvania.base.util.DensityUtil;
import com.renvania.base.util.ImageLoader;
import com.renvania.base.util.ImagePicker;
import com.renvania.base.util.OssUploader;
import com.renvania.base.util.ToastHelper;
import com.renvania.base.util.UserManager;
import com.renvania.base.net.Callback;
import com.renvania.base.net.NetService;
import com.renvania.room.ChatRoomManager;
import com.renvania.voice.R;
import com.renvania.voice.ui.mine.dialog.RecordDialog;
import com.renvania.voice.ui.mine.user_homepage.adapter.PhotoAdapter;
import com.renvania.voice.widget.YPSoundView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code used by start(), so the caller can recognise this screen's result in its own
     * onActivityResult.
     */
    public static final int REQUEST_CODE_EDIT = 2001;

    public final static int REQUEST_CODE_NICK = 10001;

    public final static int REQUEST_CODE_SIGNATURE = 10002;

    /**
     * Working copy of the profile: seeded from the server in loadUserInfo, changed by the pickers
     * and uploads, and sent as it stands by saveUserInfo.
     */
    private MineBean mUser = new MineBean();

    /**
     * Filled from the "kl_type" intent extra by the ARouter injection in initView; it stays 0 when
     * the extra is missing, and is sent with each save.
     */
    @Autowired(name = "kl_type")
    int klType =0;

    private CommonDialog mDialog;

    private TimePickerView pvInfoTime;

    private LinearLayout parent_ll;

    private RecyclerView rv_photo;

    /**
     * Photo grid cells; an entry with an empty URL is the add slot, and one is appended while
     * fewer than nine cells are present.
     */
    private ArrayList<PreviewBean> mPhotoList;

    private PhotoAdapter mPhotoAdapter;
    private LinearLayout ll_sound;
    private ImageView iv_sound_more;
    private TextView sound_tip_tv;
    private YPSoundView yp_sound_view;
    private LoadingDialog loadingDialog;
    private ImageView face_iv;
    private LinearLayout llBirthday, llCity;
    private TextView tv_nickname;
    private TextView tv_birthday;
    private TextView tv_city;
    private TextView tv_autograph;
    private TextView tv_sex;
    private LinearLayout nick_ll;
    private LinearLayout signature_ll;
    private TextView right_tv;
    private ImageButton back_btn;
    /**
     * Voice clip URL, length and maximum recording length, all set from the profile response; the
     * limit is passed to the record dialog.
     */
    private String voice_url;
    private int voice_time;
    private int voice_limit_time;
    /**
     * Stays null until the profile has loaded, which is how initToolbar knows to report no
     * changes.
     */
    private LocalUserBean loginUser;//记录登录的用户信息,

    /**
     * Opens this screen for a result under REQUEST_CODE_EDIT; it ends with RESULT_OK after a
     * successful save or after leaving with no changes.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, EditUserInfoActivity.class), REQUEST_CODE_EDIT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    public void initView() {
        // Runs first so klType holds the intent extra before any save can read it.
        ARouter.getInstance().inject(this);
        loadingDialog = new LoadingDialog(this);
        tv_sex = findViewById(R.id.tv_sex);
        parent_ll = findViewById(R.id.parent_ll);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_autograph = (TextView) findViewById(R.id.tv_autograph);
        face_iv = findViewById(R.id.face_iv);
        yp_sound_view = findViewById(R.id.sv_sound);

        yp_sound_view.showDelete();
        llBirthday = findViewById(R.id.ll_birthday);
        llCity = findViewById(R.id.ll_city);

        rv_photo = findViewById(R.id.rv_photo);
        // The back button and the save text use ids from other modules' R classes, and onClick
        // matches them against those same classes.
        back_btn = findViewById(com.renvania.gift.R.id.back_btn);

        iv_sound_more = findViewById(R.id.iv_sound_more);

        nick_ll = findViewById(R.id.nick_ll);
        signature_ll = findViewById(R.id.signature_ll);
        sound_tip_tv = findViewById(R.id.sound_tip_tv);
        right_tv = findViewById(com.renvania.base.R.id.right_tv);

        right_tv.setTextColor(Color.parseColor("#957DFC"));
        right_tv.setText("保存");

        sound_tip_tv.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        right_tv.setOnClickListener(this);
        llCity.setOnClickListener(this);
        llBirthday.setOnClickListener(this);
        nick_ll.setOnClickListener(this);
        signature_ll.setOnClickListener(this);

        mPhotoList = new ArrayList<>();
        mPhotoAdapter = new PhotoAdapter(this);
        rv_photo.setLayoutManager(new GridLayoutManager(this, 3));
        rv_photo.setAdapter(mPhotoAdapter);

        // The request is asynchronous, so the fields and grid stay empty until the response
        // arrives.
        loadUserInfo();

        mPhotoAdapter.setListener(new PhotoAdapter.OnPhotoActionListener() {

            // Tapping a photo picks a new image and uploads it into slot i, replacing that photo.
            @Override
            public void onPreview(int i) {
                ImagePicker.getInstance().pickPhoto(EditUserInfoActivity.this, uri -> {
                    uploadPhoto(uri, i);
                });
            }

            // Tapping the add slot runs the same pick-and-upload as a preview, into slot i.
            @Override
            public void onAdd(int i) {
                ImagePicker.getInstance().pickPhoto(EditUserInfoActivity.this, uri -> {
                    uploadPhoto(uri, i);
                });
            }

            @Override
            public void onLongPress(int i) {
                // Toggles the delete mark on one cell, and only that cell is notified, with the
                // "delete" payload.
                mPhotoList.get(i).setSelect(!mPhotoList.get(i).isSelect());
                mPhotoAdapter.notifyItemChanged(i, "delete");
            }

            @Override
            public void onDelete(int i) {
                // refreshPhotoList then appends an add slot if none is left and fewer than nine
                // cells remain.
                mPhotoList.remove(i);
                refreshPhotoList();
            }
        });
        // A tap on the page background clears every delete mark and notifies the whole grid with
        // the same payload.
        parent_ll.setOnClickListener(v -> {
            for (PreviewBean bean : mPhotoList) {
                bean.setSelect(false);
            }
            mPhotoAdapter.notifyItemRangeChanged(0, mPhotoList.size(), "delete");
        });

        // Deleting the clip calls the server at once with type 0; the view returns to the record
        // prompt only on success.
        yp_sound_view.setDeleteListner(v -> {
            deleteVideo2(0);
        });

        face_iv.setOnClickListener(v -> {
            // The picked avatar is uploaded to storage straight away; it reaches the profile only
            // when the user saves.
            ImagePicker.getInstance().pickFace(this, uri -> {
                uploadFace(uri);
            });
        });
    }

    private void loadPhotoList() {
        NetService.Companion.getInstance(this).getPhotoList(new Callback<List<PreviewBean>>() {
            @Override
            public boolean isAlive() {
                return isLive();
            }

            @Override
            public void onError(String msg, Throwable throwable, int code) {
                // Load errors are shown as a toast and do not close the screen.
                ToastHelper.show(EditUserInfoActivity.this, msg);
            }

            @Override
            public void onSuccess(int code, List<PreviewBean> data, int errorCode) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops voice playback when the screen leaves the foreground.
        yp_sound_view.stop();
    }

    private void recordSound(int time_limit) {
        // Recording is refused while the user is in a chat room.
        if (ChatRoomManager.INSTANCE.isInRoom()) {
            ToastHelper.show(this, "房间中，请退出后使用~");
            return;
        }

        RecordDialog recordDialog = new RecordDialog(time_limit);
        // When recording ends, the clip is uploaded at once with position 0 and its duration, and
        // loaded into the sound view.
        recordDialog.setOnRecordFinished((path, duration) -> {
            uploadVideo(path, 0, duration);
            yp_sound_view.setPath(path);
            yp_sound_view.setDuration(duration);
            recordDialog.dismiss();
        });
        recordDialog.show(getSupportFragmentManager());
    }

    private void fillUserInfo() {
        // Appends one add slot when fewer than nine photos came back, so the grid holds at most
        // nine cells: 4 photos give 5 cells, and 9 photos give 9 cells with no add slot.
        if (mPhotoList.size() < 9) {
            mPhotoList.add(new PreviewBean("", 2));
        }
        mPhotoAdapter.setData(mPhotoList);

        // An empty voice URL shows the record prompt in place of the player.
        if (TextUtils.isEmpty(voice_url)) {
            yp_sound_view.setVisibility(View.GONE);
            sound_tip_tv.setVisibility(View.VISIBLE);
        } else {
            sound_tip_tv.setVisibility(View.GONE);
            yp_sound_view.setVisibility(View.VISIBLE);
            yp_sound_view.setDuration(voice_time);
            yp_sound_view.setPath(voice_url);
        }

        tv_nickname.setText(loginUser.getNickname());
        // An empty birth or city leaves whatever text the layout gives those views.
        if (!TextUtils.isEmpty(loginUser.getBirth())) {
            tv_birthday.setText(loginUser.getBirth());
        }
        if (!TextUtils.isEmpty(loginUser.getCity())) {
            tv_city.setText(loginUser.getCity());
        }

        tv_autograph.setText(loginUser.getSignature());

        // Gender 1 shows the male label; any other value, 0 included, shows the female label.
        if (loginUser.getGender() == 1) {
            tv_sex.setText("男");

        } else {
            tv_sex.setText("女");
        }

        ImageLoader.loadImage(this, loginUser.getFace(), face_iv);
    }

    /**
     * Returns true when any field differs from the loaded values, and false until loading has
     * finished (loginUser is null). Nickname, signature and city are edited only in the text
     * views, so they are copied into mUser before comparing.
     */
    public boolean initToolbar() {
        if (loginUser == null) {
            return false;
        }
        mUser.setNickname(tv_nickname.getText().toString());
        mUser.setSignature(tv_autograph.getText().toString());
        String city = tv_city.getText().toString();
        // The placeholder city text counts as no city, so mUser keeps its loaded city.
        if (!TextUtils.isEmpty(city) && !"未设置".equals(city)) {
            mUser.setCity(city);
        }
        // Birth, face and gender are not read from views here; they are compared as the pickers
        // and uploads set them in mUser.
        if (!mUser.getCity().equals(loginUser.getCity())) {
            return true;
        }
        if (!mUser.getBirth().equals(loginUser.getBirth())) {
            return true;
        }
        if (!mUser.getNickname().equals(loginUser.getNickname())) {
            return true;
        }
        if (!mUser.getSignature().equals(loginUser.getSignature())) {
            return true;
        }
        if (!mUser.getFace().equals(loginUser.getFace())) {
            return true;
        }
        if (mUser.getGender() != loginUser.getGender()) {
            return true;
        }
        return false;
    }

    private void loadUserInfo() {
        // Fetches the current user's own homepage by user id.
        NetService.Companion.getInstance(this).personalHomepage(String.valueOf(UserManager.AppConfigHolder.getUserId()), new Callback<UserHomePageInfoBean>() {
            @Override
            public boolean isAlive() {
                return isLive();
            }

            @Override
            public void onError(String msg, Throwable throwable, int code) {
                ToastHelper.show(EditUserInfoActivity.this, msg);
                // Without the profile there is nothing to edit, so the screen closes.
                finish();
            }

            @Override
            public void onSuccess(int code, UserHomePageInfoBean data, int errorCode) {
                // mUser takes the server values as the starting point of the edit.
                mUser.setSignature(data.getSignature());
                mUser.setCity(data.getCity());
                mUser.setNickname(data.getNickname());
                mUser.setBirth(data.getBirth());
                mUser.setFace(data.getFace());
                mUser.setGender(data.getGender());

                // The local user is updated in memory with the same values so it can serve as the
                // comparison baseline; it is written to storage only after a successful save.
                loginUser = UserManager.INSTANCE.getLocalUser();
                //修改本地数据
                loginUser.setUser_id(data.getUser_id());
                loginUser.setSignature(data.getSignature());
                loginUser.setCity(data.getCity());
                loginUser.setNickname(data.getNickname());
                loginUser.setBirth(data.getBirth());
                loginUser.setFace(data.getFace());
                loginUser.setGender(data.getGender());

                mPhotoList.clear();
                // The first entry of the image list is skipped, so [a, b, c] fills the grid with
                // [b, c]; the list needs at least one entry, since subList(1, 0) throws.
                mPhotoList.addAll(data.getImg_url_list().subList(1, data.getImg_url_list().size()));
                voice_limit_time = data.getVoice_limit_time();
                voice_url = data.getVoice_url();
                voice_time = data.getVoice_time();

                loadPhotoList();
                // fillUserInfo runs last because it reads loginUser, mPhotoList and the voice
                // fields set above.
                fillUserInfo();
            }
        });
    }

    private void saveUserInfo() {
        if (mUser == null) {
            return;
        }
        final String nickname = tv_nickname.getText().toString();
        final String birth = tv_birthday.getText().toString();
        final String city = tv_city.getText().toString();
        final String signature = tv_autograph.getText().toString();
        List<String> imgUrls = new ArrayList<>();
        // The add slot has an empty URL and is skipped; every other URL loses the image-host
        // prefix, so with host H, "H/p.jpg" becomes "p.jpg", and keys without the prefix pass
        // through unchanged.
        for (PreviewBean bean : mPhotoList) {
            if (!bean.getUrl().isEmpty()) {
                imgUrls.add(bean.getUrl().replace(UserManager.AppConfigHolder.getAppConfig().getImg_main() + "/", ""));
            }
        }

        // The photo keys go to the server as one JSON array string, e.g. ["a.jpg","b.jpg"].
        mUser.setImg_url(GsonUtils.toJson(imgUrls));

        mUser.setKl_type(klType);
        // When the nickname is empty nothing is sent, and an error toast is shown instead.
        if (!TextUtils.isEmpty(nickname)) {
            mUser.setNickname(nickname);
            if (!TextUtils.isEmpty(birth)) {
                mUser.setBirth(birth);
            }
            if (!TextUtils.isEmpty(city) && !"未设置".equals(city)) {
                mUser.setCity(city);
            }
            // The avatar is sent without the image-host prefix too, the same way as the photo
            // keys.
            mUser.setFace(mUser.getFace().replace(UserManager.AppConfigHolder.getAppConfig().getImg_main() + "/", ""));
            mUser.setSignature(signature);
            // The loading dialog is dismissed in both callbacks.
            loadingDialog.show();
            NetService.Companion.getInstance(this).editInfo(mUser, new Callback<BaseBean>() {
                @Override
                public boolean isAlive() {
                    return isLive();
                }

                @Override
                public void onError(String msg, Throwable throwable, int code) {
                    loadingDialog.dismiss();
                    ToastHelper.showError(EditUserInfoActivity.this, msg);
                }

                @Override
                public void onSuccess(int code, BaseBean data, int errorCode) {
                    loadingDialog.dismiss();
                    // Only nickname, city, birth and signature are copied to the local user before
                    // it is stored; its face and gender keep their loaded values.
                    mUser.setCheck_state(1);
                    loginUser.setNickname(mUser.getNickname());
                    loginUser.setCity(mUser.getCity());
                    loginUser.setBirth(mUser.getBirth());
                    loginUser.setSignature(mUser.getSignature());
                    UserManager.INSTANCE.saveLocalUser(loginUser);
                    ToastHelper.show(EditUserInfoActivity.this, "保存成功");
                    // RESULT_OK tells the caller of start() that the profile was saved.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } else {
            ToastHelper.showError(this, "昵称不能为空");
        }
    }

    private void showCityPicker() {
        // The picker writes the chosen city into tv_city, and it reaches mUser when initToolbar or
        // saveUserInfo reads that view.
        CityPicker.show(this,tv_city);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Nickname and signature are edited on separate screens opened with the current text, and
        // their results come back in onActivityResult.
        if (id == R.id.signature_ll) {
            ARouter.getInstance().build("/mine/editUserSignature").withString("signature", tv_autograph.getText().toString()).navigation(this, REQUEST_CODE_SIGNATURE);
        }
        if (id == R.id.nick_ll) {
            ARouter.getInstance().build("/mine/editUserNick").withString("name", tv_nickname.getText().toString()).navigation(this, REQUEST_CODE_NICK);
        }
        // Save runs saveUserInfo, which finishes the screen only if the request succeeds.
        if (id == com.renvania.base.R.id.right_tv) {
            saveUserInfo();
        }
        if (id == R.id.sound_tip_tv) {
            // The record dialog gets the maximum length loaded with the profile.
            recordSound(voice_limit_time);
        }
        if (id == R.id.ll_birthday) {
            DensityUtil.DensityHelper.prepare(this);
            showBirthPicker();
        }

        if (id == R.id.ll_city) {
            showCityPicker();
        }

        // Back asks whether to save only when initToolbar finds changes, and the dialog is built
        // once and then reused. Declining finishes without saving; confirming saves, which
        // finishes only on success.
        if (id == com.renvania.gift.R.id.back_btn) {
            if (initToolbar()) {
                if (mDialog == null) {
                    mDialog = new CommonDialog(this)
                            .setMessage((CharSequence) "是否保存修改内容？").setTitle("友情提示")
                            .setNegativeButton("不保存", v1 -> {
                                mDialog.dismiss();
                                finish();
                            }).setPositiveButton("完成", v12 -> {
                                mDialog.dismiss();
                                saveUserInfo();
                            });
                }
                mDialog.show();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }


    private void uploadFace(String path) {
        // The object name is the user id followed by the current time in milliseconds, so user 42
        // at time 1000 gives "421000.jpg".
        String fileName = "" + UserManager.AppConfigHolder.getUserId() + System.currentTimeMillis() + ".jpg";

        OssUploader uploader = new OssUploader(fileName, path, 1);
        uploader.uploadImage(this, new OssUploader.UploadCallback() {
            @Override
            public void onComplete() {
                ImageLoader.loadImage(EditUserInfoActivity.this, path, face_iv);
                // The view shows the local file while mUser keeps the storage object key, so
                // initToolbar now sees a changed face.
                mUser.setFace(uploader.getObjectKey());
                initToolbar();
            }

            @Override
            public void onError(String msg) {
                ToastHelper.show(EditUserInfoActivity.this, msg);
            }
        });
    }

    private void showBirthPicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        final Calendar startDate = Calendar.getInstance();
        final Calendar endDate = Calendar.getInstance();
        int year = selectedDate.get(Calendar.YEAR);
        // Calendar months are zero-based, so month 1 here is February. The end date is today's
        // month and day minus 18 years, so no birthday later than that can be picked, and the
        // picker opens on that end date.
        startDate.set(1918, 1, 23);
        endDate.set(year - 18, selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        //时间选择器
        pvInfoTime = new TimePickerBuilder(this, (date, v) -> {//选中事件回调
            // The formatted day goes to both the view and mUser, so initToolbar sees the change.
            tv_birthday.setText(DateUtil.INSTANCE.ms2DateOnlyDay(date.getTime()));
            mUser.setBirth(tv_birthday.getText().toString());
            initToolbar();
        })
                .setDate((endDate))//设置选中时间
                .setRangDate(startDate, endDate)//系统时间范围
                .setSubmitColor(0xFFFD7F8F)
                .setCancelColor(0xFFFD7F8F)
                .setContentTextSize(20)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFFFD7F8F)
                .build();
        pvInfoTime.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and each case reads its own extra from data.
        if (android.app.Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // This request code reloads the photo list.
                case 2221:
                    loadPhotoList();
                    break;
                case REQUEST_CODE_NICK:
                    // The new text goes only into the view; mUser takes it when initToolbar or
                    // saveUserInfo reads it.
                    tv_nickname.setText(data.getStringExtra("name"));
                    break;
                case REQUEST_CODE_SIGNATURE:
                    tv_autograph.setText(data.getStringExtra("signature"));
                    break;
            }
        }
    }

    private void uploadPhoto(String path, int position) {
        // The loading dialog stays up across the storage upload and the server call, and whichever
        // step ends the chain dismisses it.
        loadingDialog.show();
        String fileName = "" + UserManager.AppConfigHolder.getUserId() + System.currentTimeMillis() + ".jpg";

        // The file goes to object storage first, and its object key is then registered with the
        // server under state 2 for the tapped slot.
        OssUploader uploader = new OssUploader(fileName, path, 3);
        uploader.upload(this, new OssUploader.UploadCallback() {
            @Override
            public void onComplete() {
                uploadImageToServer(uploader.getObjectKey(), path, 2, position);
            }

            @Override
            public void onError(String msg) {
                // A storage failure only closes the dialog; the slot is left as it was and no
                // message is shown.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Makes sure an empty add slot exists after a delete or an upload while fewer than 9 photos
     * are present.
     */
    private void refreshPhotoList() {
        boolean isExist = false;
        for (PreviewBean bean : mPhotoList) {
            // Any cell with an empty URL counts as the add slot.
            if (bean.getUrl().isEmpty()) {
                isExist = true;
            }
        }
        if (!isExist && mPhotoList.size() < 9) {
            mPhotoList.add(new PreviewBean("", 2));
        }
        mPhotoAdapter.setData(mPhotoList);
    }

    private void uploadImageToServer(String url, String localUrl, int state, int position) {
        // The server gets the token, the state and the object key; the grid changes only on
        // success.
        NetService.Companion.getInstance(this).uploadImage(UserManager.AppConfigHolder.INSTANCE.getToken(), state, url, new Callback<BaseBean>() {
            @Override
            public boolean isAlive() {
                return isLive();
            }

            @Override
            public void onError(String msg, Throwable throwable, int code) {
                loadingDialog.dismiss();
                ToastHelper.show(EditUserInfoActivity.this, msg);
            }

            @Override
            public void onSuccess(int code, BaseBean data, int errorCode) {
                loadingDialog.dismiss();
                // Replaces the tapped slot, which may be the add slot. refreshPhotoList then
                // appends a new add slot when none is left and fewer than 9 photos are present.
                mPhotoList.set(position, new PreviewBean(url, state, localUrl));
                refreshPhotoList();
            }
        });
    }

    private void uploadVideo(String path, int position, int limit_time) {
        //上传录音服务器
        sound_tip_tv.setVisibility(View.GONE);
        yp_sound_view.setVisibility(View.VISIBLE);
        yp_sound_view.setPath(path);
        yp_sound_view.setDuration(limit_time);
        NetService.Companion.getInstance(this).uploaVideo(position, path, limit_time, new Callback<BaseBean>() {
            @Override
            public boolean isAlive() {
                return isLive();
            }

            @Override
            public void onError(String msg, Throwable throwable, int code) {
                ToastHelper.show(EditUserInfoActivity.this, msg);
            }

            @Override
            public void onSuccess(int age, BaseBean data, int errorCode) {
                ToastHelper.show(EditUserInfoActivity.this, "上传成功");
            }
        });
    }

    private void deleteVideo2(int type) {
        // On error only a toast is shown and the clip stays visible; the record prompt returns
        // only after the server confirms the delete.
        NetService.Companion.getInstance(this).deleteVideo(type, new Callback<BaseBean>() {
            @Override
            public boolean isAlive() {
                return isLive();
            }

            @Override
            public void onError(String msg, Throwable throwable, int code) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onSuccess(int age, BaseBean data, int errorCode) {
                ToastUtils.showShort("删除成功");
                yp_sound_view.setVisibility(View.GONE);
                sound_tip_tv.setVisibility(View.VISIBLE);
            }
        });
    }

}
