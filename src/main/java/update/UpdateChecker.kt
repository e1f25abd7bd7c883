package update

import android.app.Application

/**
 * 版本更新检查
 */
object UpdateChecker {
    lateinit var context: Application

    fun init(app: Application) {
        context = app
    }
}
