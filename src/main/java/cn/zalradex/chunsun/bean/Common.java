/*
 * Generic reply holder. status and msg are read-only, while json is the only settable field, so
 * the raw text is attached after the object is built.
 */
package cn.zalradex.chunsun.bean;

/**
 * 通用返回：status、msg，json 存放原始返回文本
 */
public class Common {
    private int status;
    private String msg;
    private String json;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
