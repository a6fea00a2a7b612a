import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import org.objectweb.asm.*;

/**
 * ARouter's register step, as its Gradle plugin (arouter-register) does in an Android build: finds the route tables
 * in the built classes (com/alibaba/android/arouter/routes: the app's, written by arouter-compiler, and the
 * library's own) and writes a register("...") call for each root, provider and interceptor table into
 * LogisticsCenter.loadRouterMap(), so that ARouter.init loads them without scanning a dex file.
 * Usage: ARouterRegister CLASSES_DIR (run again, it starts from the method as the library ships it).
 */
public class ARouterRegister {
    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(args[0]);
        Path center = dir.resolve("com/alibaba/android/arouter/core/LogisticsCenter.class");
        List<String> tables = new ArrayList<>();
        try (var s = Files.list(dir.resolve("com/alibaba/android/arouter/routes"))) {
            s.map(p -> p.getFileName().toString()).filter(n -> n.startsWith("ARouter$$Root$$")
                    || n.startsWith("ARouter$$Providers$$") || n.startsWith("ARouter$$Interceptors$$"))
                    .sorted().forEach(n -> tables.add("com.alibaba.android.arouter.routes." + n.replace(".class", "")));
        }
        ClassReader reader = new ClassReader(Files.readAllBytes(center));
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, ex);
                if (!"loadRouterMap".equals(name)) {
                    return mv;
                }
                // the shipped body: registerByPlugin = false; return; (the calls go before the return)
                return new MethodVisitor(Opcodes.ASM9, mv) {
                    @Override
                    public void visitMethodInsn(int op, String owner, String n, String d, boolean itf) {
                        if (!"register".equals(n)) {
                            super.visitMethodInsn(op, owner, n, d, itf);
                        }
                    }

                    @Override
                    public void visitLdcInsn(Object value) {
                        if (!(value instanceof String && ((String) value).startsWith("com.alibaba.android.arouter.routes."))) {
                            super.visitLdcInsn(value);
                        }
                    }

                    @Override
                    public void visitInsn(int op) {
                        if (op == Opcodes.RETURN) {
                            for (String t : tables) {
                                super.visitLdcInsn(t);
                                super.visitMethodInsn(Opcodes.INVOKESTATIC, "com/alibaba/android/arouter/core/LogisticsCenter",
                                        "register", "(Ljava/lang/String;)V", false);
                            }
                        }
                        super.visitInsn(op);
                    }
                };
            }
        }, 0);
        Files.write(center, writer.toByteArray());
        System.out.println("ARouter register: " + tables);
    }
}
