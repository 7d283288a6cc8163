/*
 * Handles taps on a voice packet row: kind 0 shares, kind 1 toggles collect and kind 2 selects the
 * row. Each kind first updates the adapter's row state and refreshes the view. It then forwards
 * the bean to the matching function on the adapter's mListener. The forward happens only when both
 * the listener and that function are set; otherwise the tap ends after the refresh. For collect,
 * the bean's flag is toggled before forwarding, so the callback sees the new value.
 */
package unnamed;

import android.view.View;

import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean;

import app.braromex.BraroMexAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Built per row: position and bean belong to that row, and presenter must be the
 * BraroMexAdapter.
 */
public final class BraroMexClickListener implements View.OnClickListener {
    // selects which click action onClick runs
    public final int kind;
    /**
     * Adapter position of this row, used for the single-row notifyItemChanged refreshes and for
     * setSelectedPosition.
     */
    public final int position;
    public final Object presenter;
    /**
     * Cast to BraroMexBean wherever it is toggled or forwarded.
     */
    public final Object bean;

    public BraroMexClickListener(int kind, int position, Object presenter, Object bean) {
        this.kind = kind;
        this.position = position;
        this.presenter = presenter;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        // Unknown kinds fall through to the throw after the switch.
        switch (kind) {
            // Rebinds only this row with a share payload, then hands the bean to onShare; with no
            // listener or no onShare the tap is only a refresh.
            case 0: {
                ((BraroMexAdapter) presenter).notifyItemChanged(position, "share");
                BraroMexAdapter braroMexAdapter = (BraroMexAdapter) presenter;
                if (braroMexAdapter.mListener != null) {
                    Function1<BraroMexBean, Unit> callback = braroMexAdapter.mListener.getOnShare();
                    if (callback != null) {
                        callback.invoke((BraroMexBean) bean);
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                BraroMexBean braroMexBean = (BraroMexBean) bean;
                // The toggle comes before the notify and the forward, so both the rebind and
                // onCollect see the new state; for example, a collected bean arrives uncollected.
                braroMexBean.setCollect(!braroMexBean.isCollect());
                ((BraroMexAdapter) presenter).notifyItemChanged(position, "collect");
                BraroMexAdapter braroMexAdapter = (BraroMexAdapter) presenter;
                if (braroMexAdapter.mListener != null) {
                    Function1<BraroMexBean, Unit> callback = braroMexAdapter.mListener.getOnCollect();
                    if (callback != null) {
                        callback.invoke((BraroMexBean) bean);
                        return;
                    }
                    return;
                }
                return;
            }
            case 2: {
                BraroMexAdapter braroMexAdapter = (BraroMexAdapter) presenter;
                // Marks this row as selected and loading, then refreshes all rows before
                // onClick is called.
                braroMexAdapter.setSelectedPosition(position);
                braroMexAdapter.setLoading(true);
                braroMexAdapter.notifyDataSetChanged();
                // As in the other kinds, the selection and loading state are already set even when
                // no listener or onClick exists.
                if (braroMexAdapter.mListener != null) {
                    Function1<BraroMexBean, Unit> callback = braroMexAdapter.mListener.getOnClick();
                    if (callback != null) {
                        callback.invoke((BraroMexBean) bean);
                        return;
                    }
                    return;
                }
                return;
            }
        }
        // Reached only for an unknown kind.
        throw null;
    }
}
