/*
 * Shows a fixed list of city names in a system list dialog and writes the tapped name into the
 * given TextView.
 */
package com.renvania.base.util

import android.app.Activity
import android.app.AlertDialog
import android.widget.TextView

/**
 * 城市选择：选中的城市写入 TextView
 */
object CityPicker {

    /**
     * The dialog reports the tapped position, and that index is looked up in this same array, so
     * the shown order and the written name always match.
     */
    private val cities = arrayOf(
        "北京", "上海", "广州", "深圳", "杭州", "南京", "苏州", "成都", "重庆", "武汉",
        "西安", "长沙", "天津", "郑州", "青岛", "厦门", "福州", "合肥", "济南", "沈阳",
        "大连", "哈尔滨", "长春", "昆明", "贵阳", "南宁", "南昌", "太原", "石家庄", "兰州",
        "乌鲁木齐", "呼和浩特", "银川", "西宁", "拉萨", "海口", "香港", "澳门", "台北"
    )

    @JvmStatic
    fun show(activity: Activity, textView: TextView) {
        AlertDialog.Builder(activity)
            .setTitle("选择城市")
            .setItems(cities) { dialog, which ->
                textView.text = cities[which]
                // The dialog is dismissed right after the TextView is updated.
                dialog.dismiss()
            }
            .show()
    }
}
