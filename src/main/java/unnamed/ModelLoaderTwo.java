package unnamed;

/** The loader of the models of text form version two. */
public class ModelLoaderTwo extends Registry2 {
}
