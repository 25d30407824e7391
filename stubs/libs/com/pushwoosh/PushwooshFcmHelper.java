// Stand-in for Pushwoosh's FCM helper (push service, 5.x not served): a message is Pushwoosh's when
// its data carries pw_msg "1", the key MyFirebaseMessagingService reads.
package com.pushwoosh;

import com.google.firebase.messaging.RemoteMessage;

public class PushwooshFcmHelper {

    public static boolean isPushwooshMessage(RemoteMessage remoteMessage) {
        return "1".equals(remoteMessage.getData().get("pw_msg"));
    }
}
