/*
 * Adds a getter for the message field it inherits from MsgSchedule2.
 */
package com.rallatra.healthhub.api.pojo;

public class MsgSchedule extends MsgSchedule2 {

    public String getMessage() {
        return message;
    }
}
