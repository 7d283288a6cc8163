/*
 * Handles dialog button clicks for MineFragment by dismissing the fragment's adDialog, if it is
 * set, and then clearing the field. Kinds 0 and 1 run the same steps. Neither kind reads the
 * dialog or button arguments.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.almefen.sound.show.ui.main.fragment.mine.MineFragment;

public final class MineDialogClickListener implements DialogInterface.OnClickListener {
    // selects which dialog button this listener handles
    public final int kind;
    public final Object host;

    public MineDialogClickListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // Any kind other than 0 or 1 throws after the switch.
        switch (kind) {
            case 0: {
                Dialog adDialog = ((MineFragment) host).adDialog;
                // The null check lets a repeated click pass after the field has been cleared.
                if (adDialog != null) {
                    adDialog.dismiss();
                }
                ((MineFragment) host).adDialog = null;
                return;
            }
            case 1: {
                Dialog adDialog = ((MineFragment) host).adDialog;
                if (adDialog != null) {
                    adDialog.dismiss();
                }
                ((MineFragment) host).adDialog = null;
                return;
            }
        }
        throw null;
    }
}
