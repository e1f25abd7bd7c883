/*
 * Single-method callback that receives the dress item the user tapped.
 */
package com.renvania.voice.ui.dress;

import com.renvania.base.bean.DressItemBean;

/**
 * 点击一件装扮
 */
public interface OnDressItemClickListener {

    void onClick(DressItemBean bean);
}
