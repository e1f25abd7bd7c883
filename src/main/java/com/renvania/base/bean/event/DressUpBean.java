/*
 * Pairs a drawable resource id with a display name, and can fill a list with the five fixed shop
 * categories.
 */
package com.renvania.base.bean.event;

import com.renvania.base.R;

import java.util.ArrayList;

/**
 * 装扮类型实体类
 */
public class DressUpBean {
    private int img;
    private String name;
    private ArrayList<DressUpBean> dressUpBeans;

    public DressUpBean(int img, String name) {
        this.img = img;
        this.name = name;
    }

    /**
     * Leaves img at 0 and name null.
     */
    public DressUpBean() {
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Creates the list on first use, then clears and refills it. Each call returns the same list
     * instance with exactly five entries, so a list handed out earlier is refilled too. The child
     * beans keep their own lists null.
     */
    public ArrayList<DressUpBean> setDressUp() {
        if (dressUpBeans == null) {
            dressUpBeans = new ArrayList<>();
        }
        this.dressUpBeans.clear();
        dressUpBeans.add(new DressUpBean(R.drawable.icon_shop_seat, "座位框"));
        dressUpBeans.add(new DressUpBean(R.drawable.icon_shop_beautiful, "靓号专区"));
        dressUpBeans.add(new DressUpBean(R.drawable.icon_shop_entrance, "入场座驾"));
        dressUpBeans.add(new DressUpBean(R.drawable.icon_shop_wheat, "麦上光圈"));
        dressUpBeans.add(new DressUpBean(R.drawable.icon_shop_banner, "入场横幅"));
        return dressUpBeans;
    }
}
