package unnamed;

/** The loader of the models of text form version three. */
public class ModelLoaderThree extends Registry2 {
}
