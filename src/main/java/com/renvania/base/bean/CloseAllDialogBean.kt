/*
 * Empty event type that ShareDialog's dismissDialog subscribes to.
 */
package com.renvania.base.bean

class CloseAllDialogBean
