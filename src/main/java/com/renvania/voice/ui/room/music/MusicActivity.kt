/*
 * Lists the files in the shared public Music directory, one row per file named without its
 * extension. Tapping a row returns the whole list and the tapped index to the caller as the
 * activity result.
 */
package com.renvania.voice.ui.room.music

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.db.MusicBean
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R

/**
 * 我的音乐：本机音乐文件夹里的歌，点一首作为房间的背景音乐，歌单与所选位置（musics、position）交回房间
 */
class MusicActivity : BaseActivity() {

    private val adapter = object : BaseQuickAdapter<MusicBean, BaseViewHolder>(R.layout.item_music) {
        override fun convert(helper: BaseViewHolder, item: MusicBean) {
            helper.setText(R.id.name_tv, item.name)
        }
    }

    override fun getLayoutId() = R.layout.activity_music

    override fun initView() {
        val list = findViewById<RecyclerView>(R.id.music_rv)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            setResult(Activity.RESULT_OK, Intent().putExtra("musics", ArrayList(adapter.data)).putExtra("position", position))
            finish()
        }
        // listFiles returns null when the directory is missing or unreadable, and orEmpty turns
        // that into an empty list. Subfolders are dropped, and rows are sorted by file name.
        val files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles()
            .orEmpty().filter { it.isFile }.sortedBy { it.name }
        adapter.setNewData(files.map { file ->
            MusicBean().apply {
                url = file.absolutePath
                name = file.nameWithoutExtension
            }
        })
        // The empty hint is shown only when no files were found.
        findViewById<View>(R.id.empty_tv).visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
    }
}
