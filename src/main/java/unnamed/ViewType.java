package unnamed;

/** Whether a view shows the scene in 3D or as a plan. */
public enum ViewType {
	VIEW2D, VIEW3D;
}
