// Replaces retrofit2.Platform of Retrofit 2.11.0 (package-private; this copy comes before the jar on
// the classpath). Retrofit picks its Android set-up only when java.vm.name is "Dalvik". Under
// Robolectric, the Android host here, the VM is the JVM, so Retrofit delivered the app's callbacks
// on OkHttp's threads, where they cannot touch views or show toasts. This copy delivers them on the
// Android main looper, as on a device, whenever it runs on Android or Robolectric; the rest is
// Retrofit's JVM set-up (reflection and built-in factories), unchanged.
package retrofit2;

import java.util.concurrent.Executor;

final class Platform {
    static final Executor callbackExecutor;
    static final Reflection reflection;
    static final BuiltInFactories builtInFactories;

    static {
        callbackExecutor = onAndroid() ? new AndroidMainExecutor() : null;
        reflection = new Reflection.Java8();
        builtInFactories = new BuiltInFactories.Java8();
    }

    private static boolean onAndroid() {
        if ("Dalvik".equals(System.getProperty("java.vm.name"))) {
            return true;
        }
        try {
            return "robolectric".equals(android.os.Build.FINGERPRINT);
        } catch (LinkageError e) {
            return false;
        }
    }

    private Platform() {
    }
}
