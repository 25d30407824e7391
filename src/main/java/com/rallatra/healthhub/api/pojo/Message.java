package com.rallatra.healthhub.api.pojo;

/**
 * The server's answer to a write: {message, status}, the shape of MsgSchedule2.
 */
public class Message extends MsgSchedule2 {
}
