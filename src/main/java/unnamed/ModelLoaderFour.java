package unnamed;

/** The loader of the models of text form version four. */
public class ModelLoaderFour extends Registry2 {
}
