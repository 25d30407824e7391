package com.rallatra.healthhub.dialogue.listener.Interface;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Receives clicks from several views inside one dialog, together with that dialog.
 */
public interface MultipleViewListener {
    /**
     * Invoke on view click
     *
     * @param view
     */
    void onViewClick(DialogFragment dialogFragment, View view);
}
