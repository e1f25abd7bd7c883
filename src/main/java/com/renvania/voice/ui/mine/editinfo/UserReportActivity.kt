/*
 * Lets the user file a report against a routed target by picking one category from a wrapping
 * list, typing a description with a live character count, and attaching photos that are uploaded
 * to object storage one at a time. imgList is shared by the photo adapter callbacks, the upload
 * callback and report(). An entry with an empty url serves as the add slot. initView must run
 * first, because it injects targetId and reportObject and seeds both lists. On submit, only the
 * keys of uploaded photos are sent, as a JSON array, and the screen closes on success.
 */
package com.renvania.voice.ui.mine.editinfo

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.PreviewBean
import com.renvania.base.bean.ReportBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.LoadingDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.UserManager.AppConfigHolder
import com.renvania.base.util.ImagePicker
import com.renvania.base.util.OssUploader
import com.renvania.voice.R

@SuppressLint("MissingInflatedId")
class UserReportActivity : BaseActivity() {

    /**
     * Filled by ARouter.inject in initView from the route extras; it stays "" if the route gives
     * none and is sent unchanged.
     */
    @Autowired
    @JvmField
    var targetId: String = ""

    /**
     * Sent to the server as the report object kind; it defaults to 1 when the route gives no
     * value.
     */
    @Autowired
    @JvmField
    var reportObject: Int = 1

    /**
     * Holds the type code of the chosen category; 0 matches the first item, which starts out
     * selected.
     */
    private var selectType = 0

    private val imgList by lazy {
        ArrayList<PreviewBean>()
    }

    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    private val userReportAdapter by lazy {
        UserReportAdapter().apply {
            // Selection is single-choice, so only the tapped item stays selected. Codes are not in
            // list order (0, 2, 1, 3), so tapping the third item sets selectType to 1.
            setOnItemClickListener { adapter, view, position ->
                selectType = data[position].type
                data.forEachIndexed { index, reportBean ->
                    reportBean.isSelect = index == position
                }
                // The "select" payload lets the adapter rebind only the selection state instead of
                // the whole row.
                notifyItemRangeChanged(0,data.size,"select")
            }
        }
    }

    private val reportPhotoAdapter: PhotoAdapter by lazy {
        PhotoAdapter(this).apply {
            setOnPhotoActionListener(object : PhotoAdapter.OnPhotoActionListener {
                override fun onPhotoSelected(position: Int) {
                    // Both picking and adding pass the tapped position, and the upload callback
                    // overwrites that slot once the upload finishes.
                    ImagePicker.getInstance().pickPhoto(this@UserReportActivity) {
                        updatePhotoList(it,position)
                    }
                }

                override fun onAddPhoto(position: Int) {
                    ImagePicker.getInstance().pickPhoto(this@UserReportActivity) {
                        updatePhotoList(it,position)
                    }
                }

                override fun onPhotoLongPress(position: Int) {
                    // Toggles the entry's flag and rebinds only that row through the "delete"
                    // payload.
                    imgList[position].isSelect = !imgList[position].isSelect
                    reportPhotoAdapter.notifyItemChanged(position,"delete")
                }

                override fun onDeletePhoto(position: Int) {
                    // refreshPhotoList then appends a fresh add slot if the list has no empty
                    // entry left.
                    imgList.removeAt(position)
                    refreshPhotoList()
                }

            })
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_user_report

    override fun initData() {

    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Injection must come first so the routed values are in place before report can read them.
        ARouter.getInstance().inject(this)
        findViewById<RecyclerView>(R.id.report_type_rv).adapter = userReportAdapter
        findViewById<RecyclerView>(R.id.report_type_rv).layoutManager = FlexboxLayoutManager(this,FlexDirection.ROW,FlexWrap.WRAP)
        userReportAdapter.setNewData(mutableListOf<ReportBean>().apply {
            add(ReportBean("色情/暴力/政治等违规",0,true))
            add(ReportBean("辱骂、聚众闹事",2,false))
            add(ReportBean("广告、恶意刷屏",1,false))
            add(ReportBean("其他",3,false))
        })

        findViewById<RecyclerView>(R.id.img_rv).adapter = reportPhotoAdapter
        findViewById<RecyclerView>(R.id.img_rv).layoutManager = GridLayoutManager(this,3)
        // The list starts with a single empty entry, which acts as the add slot.
        reportPhotoAdapter.setPhotos(imgList.apply {
            add(PreviewBean("",2))
        })

        findViewById<EditText>(R.id.content_et).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Counts the characters of the whole text, so "hello" shows 5/150; this line only
                // displays the count and does not enforce the limit.
                findViewById<TextView>(R.id.number_tv).text = s.toString().length.toString()+"/150"
            }

        })

        // Debouncing keeps a quick double tap from sending two reports.
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.submit_tv)) {
            report()
        }
    }

    private fun report() {
        loadingDialog.show()
        val imagesList = ArrayList<String>()
        // Entries with a null or empty url, such as the add slot, are skipped, so only uploaded
        // keys are sent.
        imgList.forEach {
            if (!it.url.isNullOrEmpty()){
                imagesList.add(it.url)
            }
        }
        NetService.getInstance(this).report(targetId,reportObject,selectType,findViewById<EditText>(R.id.content_et).text.toString(),
            GsonUtils.toJson(imagesList),object : Callback<BaseBean>() {
                // The screen closes only on success; on error it stays open so the user can try
                // again.
                override fun onSuccess(code: Int, bean: BaseBean, id: Int) {
                    loadingDialog.dismiss()
                    ToastUtils.showShort("举报成功")
                    finish()
                }

                override fun onError(msg: String, error: Throwable, id: Int) {
                    loadingDialog.dismiss()
                    ToastUtils.showShort(msg)
                }

                override fun isAlive(): Boolean =isLive

            })
    }

    private fun updatePhotoList(imagePath: String, position: Int) {
        loadingDialog.show()
        // The key is the upload dir, then the current millis, then ".jpg"; for example, dir "a/"
        // at 1700000000000 gives "a/1700000000000.jpg".
        val objectKey =
            "" + AppConfigHolder.getUploadDir() + System.currentTimeMillis() + ".jpg"
        val uploader = OssUploader(objectKey, imagePath, 3)
        uploader.upload(this,object :OssUploader.UploadCallback{
            override fun onComplete() {
                // position was captured when the photo was picked. The slot now holds the uploaded
                // key and the local path, and refreshPhotoList adds a new add slot because the old
                // one was filled.
                imgList[position] = PreviewBean(uploader.objectKey,2,imagePath)
                refreshPhotoList()
                loadingDialog.dismiss()
            }

            override fun onError(msg: String) {
                // On failure the slot keeps its old entry and no message is shown.
                loadingDialog.dismiss()
            }
        })
    }

    // Keeps one empty slot at hand for adding another photo
    private fun refreshPhotoList() {
        // Any entry with an empty url counts, wherever it sits in the list. A new slot is appended
        // only when none is found, so repeated calls never add a second one.
        var isAdd = false
        imgList.forEach {
            if (it.url.isEmpty()) {
                isAdd = true
            }
        }
        if (!isAdd) {
            imgList.add(PreviewBean("",2))
        }
        reportPhotoAdapter.setPhotos(imgList)
    }
}
