package unnamed;

/** What draws a scene view: it redraws the view when a tab's model changed. */
public class Renderer {
    private final SceneView view;

    public Renderer(SceneView view) {
        this.view = view;
    }

    public void refresh(Tab tab) {
        view.getCanvas().repaint();
    }
}
