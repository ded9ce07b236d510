package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The application's context: which program runs and the licence environment it runs under.
 */
public class AppContext {
    private static final AppContext instance = new AppContext();

    private Class<?> mainClass;
    private Environment environment = new Environment();

    public static AppContext getInstance() {
        return instance;
    }

    /** Records the class whose {@code main} started the program. */
    public void setMainClass(Class<?> mainClass) {
        this.mainClass = mainClass;
    }

    public Class<?> getMainClass() {
        return mainClass;
    }

    /** The folder the program runs in. */
    public Path getBaseDir() {
        return Paths.get(System.getProperty("user.dir"));
    }

    /** The folder of the user's configuration files. */
    public Path getUserDir() {
        return Defaults.getInstance().getConfigDirectory();
    }

    /** The licence environment: an unlicensed one until a licence check sets another. */
    public Environment getEnvironment() {
        return environment;
    }

    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    /** The units that values are shown in: the default units. */
    public static DisplayUnit getDisplayUnit() {
        return new DisplayUnit(LengthUnit.getDefault(), AngleUnit.getDefault());
    }
}
