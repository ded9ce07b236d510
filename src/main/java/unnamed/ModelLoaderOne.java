package unnamed;

/** The loader of the models of text form version one. */
public class ModelLoaderOne extends Registry2 {
}
