/*
 * Previews a list of MusicBean tracks in a bottom sheet, using the shared MusicPlayer singleton.
 * Playback of the track at curPos starts as soon as the view is bound. The play button toggles
 * between stop and play, and previous and next move curPos within bounds and start that track.
 * isPlaying decides which icon play_iv shows: the stop icon while playing, the play icon
 * otherwise. Dismissing stops the player.
 */
package com.renvania.voice.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import com.renvania.base.MusicPlayer
import com.renvania.base.bean.db.MusicBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.voice.R

/**
 * 音乐试听
 */
class MusicAuditionDialog(
    private var curPos: Int = 0,
    private var musics: List<MusicBean> = listOf(MusicBean())
) : BaseBottomDialog() {
    private var parentView: View? = null
    /**
     * Read once at construction, so a curPos outside musics throws here. path is used only for the
     * first play; later plays read musics[curPos].url.
     */
    private var name = musics.get(curPos).name
    private var path = musics[curPos].url

    /**
     * Starts true because bindView begins playback at once.
     */
    private var isPlaying = true

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The player is a singleton, so it must be stopped here or audio keeps playing after the
        // dialog closes.
        MusicPlayer.getInstance().stop()
        isPlaying = false
        // parentView is still null if the dialog is dismissed before bindView runs.
        if (parentView != null) {
            val playIv = parentView!!.findViewById<ImageView>(R.id.play_iv)
            if (playIv != null) {
                playIv.setImageResource(R.drawable.icon_music_play)
            }
        }
    }

    override fun bindView(view: View) {
        parentView = view
        MusicPlayer.getInstance().play(path) {
            onInitialPlay(it)
        }
        view.findViewById<ImageView>(R.id.play_iv).setImageResource(R.drawable.icon_music_stop)

        view.findViewById<ImageView>(R.id.play_iv).setOnClickListener {
            handlePlayClick(view, it)
        }

        view.findViewById<ImageView>(R.id.last_iv).setOnClickListener {
            handlePreviousClick(it)
        }

        view.findViewById<ImageView>(R.id.next_iv).setOnClickListener {
            handleNextClick(it)
        }
    }

    /**
     * view1 is the dialog's root view, used to find play_iv.
     */
    private fun handlePlayClick(view1: View, view2: View) {
        if (!isPlaying) {
            isPlaying = true
            MusicPlayer.getInstance().play(musics[curPos].url) {
                onTogglePlay(it)
            }
            view1.findViewById<ImageView>(R.id.play_iv).setImageResource(R.drawable.icon_music_stop)
        } else {
            MusicPlayer.getInstance().stop()
            isPlaying = false
            view1.findViewById<ImageView>(R.id.play_iv).setImageResource(R.drawable.icon_music_play)
        }
    }

    private fun handlePreviousClick(view: View) {
        // For example, with three tracks, previous does nothing at curPos 0 and next does nothing
        // at curPos 2.
        if (curPos > 0) {
            // The player is stopped only if it is playing, but the new track always starts, so
            // skipping while paused also resumes playback.
            if (isPlaying) {
                MusicPlayer.getInstance().stop()
            }
            curPos--
            MusicPlayer.getInstance().play(musics[curPos].url) {
                onPreviousPlay(it)
            }
            isPlaying = true
            parentView?.findViewById<ImageView>(R.id.play_iv)?.setImageResource(R.drawable.icon_music_stop)
        }
    }

    private fun handleNextClick(view: View) {
        // With an empty list this reads 0 < -1, which is false, so nothing happens.
        if (curPos < musics.size - 1) {
            if (isPlaying) {
                MusicPlayer.getInstance().stop()
            }
            curPos++
            MusicPlayer.getInstance().play(musics[curPos].url) {
                onNextPlay(it)
            }
            isPlaying = true
            parentView?.findViewById<ImageView>(R.id.play_iv)?.setImageResource(R.drawable.icon_music_stop)
        }
    }


    /**
     * The Boolean passed back by play is ignored here and in the three handlers below, so
     * isPlaying changes only through clicks and dismissal.
     */
    private fun onInitialPlay(bool: Boolean?) {
        // Empty callback handler
    }

    private fun onTogglePlay(bool: Boolean?) {
        // Empty callback handler
    }

    private fun onPreviousPlay(bool: Boolean?) {
        // Empty callback handler
    }

    private fun onNextPlay(bool: Boolean?) {
        // Empty callback handler
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_music_audition
    }


}
