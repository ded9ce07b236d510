package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The settings of fitting and simulating the scene's elements, and the elements of the scene that they pair.
 */
public class SimulationConfig {
	/** The scene's elements, in the order they were set up. */
	private static final List<Element2> elements = new ArrayList<>();

	public static boolean showGuides = true;
	/** How far a quad's sizes may be from its measured sides. */
	public static double shapeTolerance = 0.01;
	/** The least |cosine| between the normals of elements that lie in one plane. */
	public static double cosLimit = 0.999;
	/** How far the fit of a texture image may move an element, in world units. */
	public static double ikScale = 1.0;
	/** Whether zones show their solids */
	public static boolean showShapeNodes = true;
	/** How far a zone's contour is searched beyond its sizes */
	public static double jitter = 0.05;
	/** The share of the distance to the sibling that a zone's solid reaches, and the most it reaches */
	public static double lowerBound = 0.5, upperBound = 2.0;
	/** The limits, on/off, count, weight and stiffness of attach points */
	public static double firstAttachLimit = 0.1, secondAttachLimit = 0.2, thirdAttachLimit = 0.5, fourthAttachLimit = 1.0;
	public static boolean attachEnabled = true;
	public static int attachCount = 4;
	public static double attachWeight = 1, attachStiffness = 0.5;
	/** Whether the feature named name is on for element: unless its preference is {@code false}. */
	public static boolean isAllowedFor(String name, Element2 element) {
		return !"false".equals(Preferences.get(name));
	}

	/** The grid that dragged points snap to. */
	public static double snapStep = 0.01;
	public static double angleStepCoarse = 0.05, angleStepFine = 0.01, snapAngle = 0.05;
	public static double circleScaleX = 1, circleScaleY = 1, circleOffsetX, circleOffsetY;
	public static double rectOffsetX, rectOffsetY, minScaleX = 1, minScaleY = 1;
	public static boolean circleFlag = true, rectFlag = true;
	public static int countX = 8, countY = 4;
	public static double circleWeight = 1, circleStiffness = 0.5, rectWeight = 1, rectStiffness = 0.5;

	static void register(Element2 element) {
		if (!elements.contains(element))
			elements.add(element);
	}

	static int countSelected() {
		return (int) elements.stream().filter(Element2::isSelected).count();
	}

	/** The other element of element's group; null when it has none. */
	public static Element2 findSibling(Element2 element) {
		for (Element2 other : elements)
			if (other != element && !Strings2.isEmpty(other.getGroupName())
					&& Objects.equals(other.getGroupName(), element.getGroupName()))
				return other;
		return null;
	}

	/** The elements named name; null when none is. */
	public static List<Element2> findBonesByName(String name) {
		List<Element2> found = new ArrayList<>();
		for (Element2 element : elements)
			if (name.equals(element.getName()))
				found.add(element);
		return found.isEmpty() ? null : found;
	}
}
