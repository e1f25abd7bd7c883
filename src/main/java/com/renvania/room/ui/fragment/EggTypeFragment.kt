package com.renvania.room.ui.fragment

import androidx.fragment.app.Fragment

/** 许愿的一种蛋；首页只声明了它的列表 */
class EggTypeFragment : Fragment()
