/*
 * Collects every .class file under the given folder, skips those whose bytes show neither the
 * slash nor the dot form of a support name, and passes the rest through ASM's ClassRemapper. The
 * remapper rewrites type names by the first matching prefix in MAP, and string constants naming
 * such types. Each class is written back over its own file.
 */
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Rewrites the old support-library names in unpacked AAR classes to their AndroidX names, as an Android build's
 * jetifier does (SmartRefreshLayout's and ARouter's AARs are published against android.support.*; ARouter's processor
 * names the support Fragment as a string). Usage: Jetify DIR
 */
public class Jetify {
    /**
     * The first matching prefix wins, so specific entries must come before broader ones. Placed
     * after "android/support/v4/view/", ViewPager would wrongly become
     * androidx/core/view/ViewPager.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/animation/", "androidx/interpolator/view/animation/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
        {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] m : MAP) {
                    // Only the prefix is replaced and the rest is kept, so
                    // "android/support/v4/view/ViewCompat" becomes
                    // "androidx/core/view/ViewCompat", and nested classes such as
                    // RecyclerView$Adapter keep their suffix.
                    if (name.startsWith(m[0])) {
                        return m[1] + name.substring(m[0].length());
                    }
                }
                return name;
            }

            // class names held as strings (an annotation processor's type names), as jetifier maps them too
            @Override
            public Object mapValue(Object value) {
                if (value instanceof String && ((String) value).startsWith("android.support.")) {
                    // Dots are turned into slashes so the same MAP applies, then turned back. For
                    // example, "android.support.v4.app.Fragment" becomes
                    // "androidx.fragment.app.Fragment".
                    return map(((String) value).replace('.', '/')).replace('/', '.');
                }
                // Any other value, including strings without the prefix, takes ASM's default
                // handling, which returns strings unchanged.
                return super.mapValue(value);
            }
        };
        List<Path> classes = new ArrayList<>();
        // The paths are gathered into a list first, so the walk's stream is closed before any file
        // is rewritten.
        try (var s = Files.walk(Paths.get(args[0]))) {
            s.filter(p -> p.toString().endsWith(".class")).forEach(classes::add);
        }
        for (Path p : classes) {
            byte[] in = Files.readAllBytes(p);
            // ISO-8859-1 maps each byte to one char, so an ASCII name in the constant pool shows
            // up as a substring. This makes a cheap test that leaves unaffected files untouched,
            // and a second run changes nothing.
            if (!new String(in, java.nio.charset.StandardCharsets.ISO_8859_1).contains("android/support/")
                    && !new String(in, java.nio.charset.StandardCharsets.ISO_8859_1).contains("android.support.")) {
                continue;
            }
            ClassReader reader = new ClassReader(in);
            // With flags 0, max sizes and stack map frames are copied (with their types remapped)
            // rather than recomputed, so no classes need to be loaded.
            ClassWriter writer = new ClassWriter(0);
            reader.accept(new ClassRemapper(writer, remapper), 0);
            Files.write(p, writer.toByteArray());
        }
    }
}
