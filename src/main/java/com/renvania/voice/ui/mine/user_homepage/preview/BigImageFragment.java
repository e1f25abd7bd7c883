/*
 * Shows one full-size image, built from either a plain url or a preview entry. Both are passed as
 * fragment arguments, so they survive fragment recreation. initView reads the arguments back, and
 * a non-empty url takes precedence over the preview entry.
 */
package com.renvania.voice.ui.mine.user_homepage.preview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.renvania.base.bean.PreviewBean;
import com.renvania.base.core.BaseFragment;
import com.renvania.base.util.ImageLoader;
import com.renvania.voice.R;

public class BigImageFragment extends BaseFragment {

    private ImageView imageView;
    private String imgUrl;
    private ImageView videoPlayIcon;
    private PreviewBean preview;

    public static BigImageFragment newInstance(String imgUrl) {
        BigImageFragment bigImageFragment = new BigImageFragment();
        Bundle bundle = new Bundle();
        // Stored under "img_url", the key initView reads back.
        bundle.putString("img_url", imgUrl);
        bigImageFragment.setArguments(bundle);
        return bigImageFragment;
    }

    public static BigImageFragment newPreviewInstance(PreviewBean preview) {
        BigImageFragment bigImageFragment = new BigImageFragment();
        Bundle bundle = new Bundle();
        // Stored under "pb", the key initView reads back; the entry must be Parcelable to go in
        // the bundle.
        bundle.putParcelable("pb",preview);
        bigImageFragment.setArguments(bundle);
        return bigImageFragment;
    }


    @Override
    public void initView(View view) {
        imageView = (ImageView) view.findViewById(R.id.iv_img);
        videoPlayIcon = view.findViewById(R.id.iv_video_paly);
        if (getArguments() != null){
            imgUrl = getArguments().getString("img_url");
            preview = getArguments().getParcelable("pb");
        }
        // The url path hides the play icon and forces the image visible. The preview path leaves
        // both as the layout sets them. With neither argument, nothing is loaded.
        if (!TextUtils.isEmpty(imgUrl)){
            videoPlayIcon.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.INSTANCE.loadImage(getHostContext(), imgUrl,imageView);
        }else {
            if (preview !=null ){
                ImageLoader.INSTANCE.loadImage(getHostContext(), preview.getUrl(),imageView);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_big_img;
    }
}
