/*
 * Callback that passes a named item along with its string key-value data.
 */
package com.rallatra.healthhub.video.listener;

import java.util.Map;

public interface FragmentPostListener {
    void postData(String item, Map<String, String> postData);
}
