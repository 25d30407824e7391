/*
 * Contract for the host that swaps in detail fragments, either as a tagged instance with a bundle
 * or by position, and manages the back stack.
 */
package com.rallatra.healthhub.master.Interface;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface DetailFragmentListener {
    void setDetailFragment(Fragment frgment, String tag, Bundle bundle, boolean isCheck);

    void addToBackStack();

    void getDetailFragment(int position, boolean b, Bundle bundle);

    void getDetailFragment(int FragmentPosition);

    void callChat(String pID);

}
