/*
 * Holds a department id; it is Serializable so User can write its department list into a Parcel.
 */
package cn.zalradex.chunsun.bean;

import java.io.Serializable;

public class Department implements Serializable {
    private int id;

    public int getId() {
        return id;
    }
}
