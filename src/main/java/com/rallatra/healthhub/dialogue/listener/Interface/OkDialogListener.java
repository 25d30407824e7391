/*
 * Single callback that hands the implementer the dialog whose button was clicked.
 */
package com.rallatra.healthhub.dialogue.listener.Interface;

import android.support.v4.app.DialogFragment;

/**
 * Dialog listener
 */
public interface OkDialogListener {
    void onOkButtonClick(DialogFragment dialogFragment);
}
