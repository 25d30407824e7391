package com.rallatra.healthhub.dialogue.listener.Interface;

import android.support.v4.app.DialogFragment;

/**
 * Two-button dialog callback. Each method receives the dialog that was clicked.
 */
public interface NextCloseDialogListener {

    /**
     * This is invoked on dialog positive click
     */
    void onDialogPositiveClick(DialogFragment dialogFragment);


    /**
     * Invoked on dialog negative click
     */
    void onDialogNegativeClick(DialogFragment dialogFragment);
}
