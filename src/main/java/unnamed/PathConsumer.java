package unnamed;

import java.io.File;
import java.util.function.Consumer;

/** Takes the path of a file or folder that the user dropped ({@link ButtonBinder}): the first one, when several are. */
@FunctionalInterface
public interface PathConsumer extends Consumer<File[]> {
    void accept(String path);

    @Override
    default void accept(File[] files) {
        if (files.length > 0) {
            accept(files[0].getPath());
        }
    }
}
