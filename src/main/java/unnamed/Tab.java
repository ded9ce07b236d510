package unnamed;

/** A tab of the workbench: the project it shows, its model tree and its configuration of roots. */
public class Tab {
    private final ProjectState project = new ProjectState();
    private final SceneTree sceneTree = new SceneTree();
    private final ModelConfig config = new ModelConfig();

    public ProjectState project() {
        return project;
    }

    public SceneTree zoomSettings() {
        return sceneTree;
    }

    public ModelConfig config() {
        return config;
    }
}
