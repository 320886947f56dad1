/*
 * Opens the link stored in a tapped ad cell's tag by starting an ACTION_VIEW intent through the
 * manager's context.
 */
package com.miteto.cutin.adicon;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AdClickListener implements View.OnClickListener {

    /** 親. */
    final AdLoadCallback callback;

    /** コンストラクタ. */
    AdClickListener(AdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // The tag is the packageName string AdLoadCallback set on the cell; an untagged view
        // ignores the tap.
        if (view.getTag() != null) {
            // クリック動作
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(view.getTag().toString()));
            callback.manager.context.startActivity(intent);
        }
    }


}
