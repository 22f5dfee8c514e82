// Stand-in for Luban: only the members this app calls.
package top.zibin.luban;

/** Gives the name of the compressed file, from the source file's path. */
public interface OnRenameListener {
    String rename(String filePath);
}
