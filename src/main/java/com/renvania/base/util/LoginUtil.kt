package com.renvania.base.util

/**
 * 登录状态工具
 */
class LoginUtil
