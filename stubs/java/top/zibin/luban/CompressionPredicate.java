// Stand-in for Luban: only the members this app calls.
package top.zibin.luban;

/** Returns false for a path that should be handed back uncompressed. */
public interface CompressionPredicate {
    boolean apply(String path);
}
