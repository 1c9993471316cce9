// Stand-in for top.zibin.luban.CompressionPredicate of Luban 1.1.x (top.zibin:Luban, which no
// registry serves here): decides per path whether the image is compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
