// Stand-in for the Alibaba Cloud feedback SDK (com.alibaba.sdk.android.feedback), which is not served
// from Maven Central: it has no feedback page to open, so it opens nothing and logs that it did not.
package com.alibaba.sdk.android.feedback.impl

import android.util.Log

object FeedbackAPI {
    @JvmStatic
    fun openFeedbackActivity() {
        Log.w("FeedbackAPI", "feedback SDK not present in this build: no feedback page opened")
    }
}
