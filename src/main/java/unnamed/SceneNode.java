package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** A scene of an {@link Owner}: its item and the locks that tie it to other scenes. */
public class SceneNode {
	private final String name;
	private final Owner owner;
	private final SceneItem item;
	private final List<Lock> locks = new ArrayList<>();
	private Color color;

	public SceneNode(String name, Owner owner, SceneItem item) {
		this.name = name;
		this.owner = owner;
		this.item = item;
		owner.getScenes().add(this);
	}

	public String getName() {
		return name;
	}

	public Owner getOwner() {
		return owner;
	}

	public SceneItem getItem() {
		return item;
	}

	public List<Lock> getLocks() {
		return locks;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
