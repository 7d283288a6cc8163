/*
 * One shared listener that opens FeedbackAPI's feedback activity on every click.
 */
package app.mine.listeners

import android.view.View
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI

object FeedbackClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        FeedbackAPI.openFeedbackActivity()
    }
}
