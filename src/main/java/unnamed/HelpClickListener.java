/*
 * Opens HelpDetailActivity for one of eight help topics chosen by kind, passing an item_type
 * number and a fixed title string as intent extras. The item_type differs from the kind in all
 * cases but kind 4: kinds 0 through 7 send types 2, 3, 0, 1, 4, 7, 5 and 6. The intent is built
 * from the fragment's context, which is read again before starting. When that second read is null,
 * nothing is started.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.almefen.sound.show.ui.main.activity.HelpDetailActivity;
import com.almefen.sound.show.ui.main.fragment.help.HelpFragment;

public final class HelpClickListener implements View.OnClickListener {
    // selects which help page onClick opens
    public final int kind;
    /**
     * Must be a HelpFragment; every case casts it without checking.
     */
    public final Object host;

    public HelpClickListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // An unknown kind falls through to the throw after the switch.
        switch (kind) {
            case 0: {
                Intent intent = new Intent(((HelpFragment) host).getContext(), HelpDetailActivity.class);
                // Kind 0 sends type 2, so item_type cannot be derived from the kind.
                intent.putExtra("item_type", 2);
                intent.putExtra("item_title", "录音变声的使用");
                // The context is read again here, and a null value leaves the tap with no effect.
                Context context = ((HelpFragment) host).getContext();
                if (context != null) {
                    context.startActivity(intent);
                    return;
                }
                return;
            }
            // Each remaining case repeats the steps of kind 0; only the item_type value and the
            // title string differ.
            case 1: {
                Intent intent = new Intent(((HelpFragment) host).getContext(), HelpDetailActivity.class);
                intent.putExtra("item_type", 3);
                intent.putExtra("item_title", "QQ、微信变声");
                Context context = ((HelpFragment) host).getContext();
                if (context != null) {
                    context.startActivity(intent);
                    return;
                }
                return;
            }
            case 2: {
                Intent intent = new Intent(((HelpFragment) host).getContext(), HelpDetailActivity.class);
                intent.putExtra("item_type", 0);
                intent.putExtra("item_title", "悬浮窗的使用");
                Context context = ((HelpFragment) host).getContext();
                if (context != null) {
                    context.startActivity(intent);
                    return;
                }
                return;
            }
            case 3: {
                Intent intent = new Intent(((HelpFragment) host).getContext(), HelpDetailActivity.class);
                intent.putExtra("item_type", 1);
                intent.putExtra("item_title", "手动开启悬浮窗");
                Context context = ((HelpFragment) host).getContext();
                if (context != null) {
                    context.startActivity(intent);
                    return;
                }
                return;
            }
            // The only case whose item_type equals its kind.
            case 4: {
                Intent intent = new Intent(((HelpFragment) host).getContext(), HelpDetailActivity.class);
                intent.putExtra("item_type", 4);
                intent.putExtra("item_title", "游戏变声");
                Context context = ((HelpFragment) host).getContext();
                if (context != null) {
                    context.startActivity(intent);
                    return;
                }
                return;
            }
            // Type 7 goes with kind 5, while types 5 and 6 belong to kinds 6 and 7.
            case 5: {
                Intent intent = new Intent(((HelpFragment) host).getContext(), HelpDetailActivity.class);
                intent.putExtra("item_type", 7);
                intent.putExtra("item_title", "高级设置");
                Context context = ((HelpFragment) host).getContext();
                if (context != null) {
                    context.startActivity(intent);
                    return;
                }
                return;
            }
            case 6: {
                Intent intent = new Intent(((HelpFragment) host).getContext(), HelpDetailActivity.class);
                intent.putExtra("item_type", 5);
                intent.putExtra("item_title", "游戏/QQ电话时对方听不到");
                Context context = ((HelpFragment) host).getContext();
                if (context != null) {
                    context.startActivity(intent);
                    return;
                }
                return;
            }
            case 7: {
                Intent intent = new Intent(((HelpFragment) host).getContext(), HelpDetailActivity.class);
                intent.putExtra("item_type", 6);
                intent.putExtra("item_title", "没声音，无法播放");
                Context context = ((HelpFragment) host).getContext();
                if (context != null) {
                    context.startActivity(intent);
                    return;
                }
                return;
            }
        }
        // Reached only for an unknown kind.
        throw null;
    }
}
