package unnamed;

import java.nio.file.Path;

/** A project's catalogue of data: the project file that it is read from. */
public class Catalog {
    private final Path file;

    public Catalog(Path file) {
        this.file = file;
    }

    public Path getFile() {
        return file;
    }
}
