package com.renvania.room.ui.fragment

/** 空操作动作。 */
val noOpAction: () -> Unit = {}
