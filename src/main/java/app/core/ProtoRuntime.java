package app.core;

/**
 * Which protobuf runtime is present: state is 1 when the full (descriptor) runtime can be loaded,
 * 0 for the lite runtime alone.
 */
public final class ProtoRuntime {
    public static final int state = detect();

    private ProtoRuntime() {
    }

    private static int detect() {
        try {
            Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory");
            return 1;
        } catch (ClassNotFoundException | LinkageError e) {
            return 0;
        }
    }
}
