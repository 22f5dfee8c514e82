/*
 * Response wrapper holding a list of Message items in data.
 */
package cn.zalradex.chunsun.bean;

import java.util.List;

public class MessagesType {
    private List<Message> data;

    public List<Message> getData() {
        return data;
    }
}
