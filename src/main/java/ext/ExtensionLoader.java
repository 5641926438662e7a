package ext;

import java.lang.reflect.Constructor;

/**
 * Finds the no-argument constructor of an optional extractor extension by class name. The class may
 * be absent from the app, which getConstructor reports as ClassNotFoundException.
 */
public final class ExtensionLoader {

    private final String className;

    public ExtensionLoader(String className) {
        this.className = className;
    }

    public Constructor<? extends media.Extractor> getConstructor() throws ClassNotFoundException, NoSuchMethodException {
        Class<?> type = Class.forName(className, true, ExtensionLoader.class.getClassLoader());
        return type.asSubclass(media.Extractor.class).getConstructor();
    }
}
