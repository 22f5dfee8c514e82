/*
 * Declares an empty public class with no fields or methods.
 */
package cn.zalradex.chunsun.bean;

public class StringList {

}
