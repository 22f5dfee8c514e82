/*
 * Holds the custom permission string that JPush messages use.
 */
package cn.zalradex.chunsun;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="cn.zalradex.chunsun.permission.JPUSH_MESSAGE";
  }
}
