/*
 * Lets the user pick one image from a system content chooser and returns the path of a private
 * copy in the app cache. pick attaches a fragment with no UI and launches the chooser from it. The
 * fragment's result handler copies the chosen content, calls the listener only after a full copy,
 * and then removes itself. pickPhoto and pickFace both forward to pick unchanged.
 */
package com.renvania.base.util

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.io.File

/**
 * 从相册选一张图片，复制到缓存目录后回调其路径
 */
class ImagePicker private constructor() {

    fun interface OnPickListener {
        fun onSelected(path: String)
    }

    fun pickPhoto(activity: Activity, listener: OnPickListener) = pick(activity, listener)

    /** 头像 */
    fun pickFace(activity: Activity, listener: OnPickListener) = pick(activity, listener)

    fun pick(activity: Activity, listener: OnPickListener) {
        val fragment = PickFragment()
        fragment.listener = listener
        (activity as FragmentActivity).supportFragmentManager.beginTransaction().add(fragment, TAG).commitNow()
        fragment.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK)
    }

    /** 接收相册返回结果的无界面 Fragment，用完即移除 */
    class PickFragment : Fragment() {
        /**
         * The listener is held only in memory, so a recreated fragment has none, and the safe call
         * drops the result.
         */
        var listener: OnPickListener? = null

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            val uri = data?.data
            if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && uri != null) {
                // A timestamped name makes each pick a new file. The .jpg suffix is used whatever
                // the source format is.
                val file = File(requireContext().cacheDir, "pick_" + System.currentTimeMillis() + ".jpg")
                val copied = try {
                    // A null stream makes the expression false. Any exception deletes the partial
                    // file and also gives false.
                    requireContext().contentResolver.openInputStream(uri)?.use { input ->
                        file.outputStream().use { input.copyTo(it) }
                    } != null
                } catch (e: Exception) {
                    file.delete()
                    false
                }
                if (copied) listener?.onSelected(file.absolutePath)
            }
            // Runs for every result, including a cancel or another request code, so the fragment
            // never stays attached after one round.
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
    }

    companion object {
        private const val TAG = "image_picker"
        private const val REQUEST_PICK = 3101
        private val instance = ImagePicker()

        @JvmStatic
        fun getInstance() = instance
    }
}
