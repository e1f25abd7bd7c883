/*
 * Empty class; nothing in these files uses it.
 */
package com.renvania.base.bean

/**
 * Has no fields or members.
 */
class BaseBean
