package unnamed;

/**
 * What a scene element draws itself into besides its branch: the lights and materials of the scene.
 */
public class SceneContext {
}
