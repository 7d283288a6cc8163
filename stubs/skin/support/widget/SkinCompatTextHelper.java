// Stand-in for skin-support's SkinCompatTextHelper (not served): keeps the text colour and compound drawable resources
// of a TextView and sets them again from the app's resources on applySkin().
package skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class SkinCompatTextHelper {
    private final TextView mView;
    private int mTextColorResId;
    private int mDrawableLeftResId;
    private int mDrawableTopResId;
    private int mDrawableRightResId;
    private int mDrawableBottomResId;
    private boolean mRelative;

    /**
     * Always builds this class, unlike the library, which picks a start/end-aware subclass on API
     * 17 and up.
     */
    public static SkinCompatTextHelper create(TextView textView) {
        return new SkinCompatTextHelper(textView);
    }

    private SkinCompatTextHelper(TextView view) {
        mView = view;
    }

    /**
     * Unlike the library, textColorHint and an XML textAppearance are not read, here or in
     * onSetTextAppearance, so hint colours are never re-applied.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        mTextColorResId = resId(attrs, defStyleAttr, android.R.attr.textColor);
        mDrawableLeftResId = resId(attrs, defStyleAttr, android.R.attr.drawableLeft);
        mDrawableTopResId = resId(attrs, defStyleAttr, android.R.attr.drawableTop);
        mDrawableRightResId = resId(attrs, defStyleAttr, android.R.attr.drawableRight);
        mDrawableBottomResId = resId(attrs, defStyleAttr, android.R.attr.drawableBottom);
    }

    private int resId(AttributeSet attrs, int defStyleAttr, int attr) {
        TypedArray a = mView.getContext().obtainStyledAttributes(attrs, new int[]{attr}, defStyleAttr, 0);
        int id = a.getResourceId(0, 0);
        a.recycle();
        return id;
    }

    public void onSetTextAppearance(Context context, int resId) {
        TypedArray a = context.obtainStyledAttributes(resId, new int[]{android.R.attr.textColor});
        mTextColorResId = a.getResourceId(0, 0);
        a.recycle();
        applySkin();
    }

    public void onSetCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        setDrawables(left, top, right, bottom, false);
    }

    public void onSetCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        setDrawables(start, top, end, bottom, true);
    }

    private void setDrawables(int left, int top, int right, int bottom, boolean relative) {
        mDrawableLeftResId = left;
        mDrawableTopResId = top;
        mDrawableRightResId = right;
        mDrawableBottomResId = bottom;
        mRelative = relative;
        applySkin();
    }

    public void applySkin() {
        if (mTextColorResId != 0) {
            mView.setTextColor(ContextCompat.getColorStateList(mView.getContext(), mTextColorResId));
        }
        if ((mDrawableLeftResId | mDrawableTopResId | mDrawableRightResId | mDrawableBottomResId) != 0) {
            Drawable l = drawable(mDrawableLeftResId), t = drawable(mDrawableTopResId);
            Drawable r = drawable(mDrawableRightResId), b = drawable(mDrawableBottomResId);
            if (mRelative) {
                mView.setCompoundDrawablesRelativeWithIntrinsicBounds(l, t, r, b);
            } else {
                mView.setCompoundDrawablesWithIntrinsicBounds(l, t, r, b);
            }
        }
    }

    private Drawable drawable(int id) {
        return id == 0 ? null : ContextCompat.getDrawable(mView.getContext(), id);
    }
}
