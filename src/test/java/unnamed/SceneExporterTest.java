/*
 * Builds small CAD models in memory, exports them through ExportSettings in step format, and
 * searches the byte buffer for names, properties and colour bytes in the expected order. Other
 * tests call SceneExporter directly for appearances, texture paths, element colours, and a colour
 * inherited through the data tree. The pull-up test sets a system property only around its export
 * and clears it in finally, so later tests export without it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.jogamp.vecmath.Matrix4d;
import org.junit.jupiter.api.Test;

import cadex.ModelData_Appearance;
import cadex.ModelData_Assembly;
import cadex.ModelData_Color;
import cadex.ModelData_Instance;
import cadex.ModelData_Model;
import cadex.ModelData_Part;
import cadex.ModelData_PropertyTable;
import cadex.ModelData_Texture;
import cadex.ModelData_TextureSet;
import cadex.ModelData_Transformation;

class SceneExporterTest {
	/**
	 * Builds an identity matrix with a translation of x along the x axis, wrapped as a model
	 * transformation.
	 */
	private static ModelData_Transformation shift(double x) {
		Matrix4d m = new Matrix4d();
		m.setIdentity();
		m.setTranslation(new org.jogamp.vecmath.Vector3d(x, 0, 0));
		return new ModelData_Transformation(m);
	}

	private static String export(ModelData_Model model) {
		ExportSettings settings = new ExportSettings("/data/plant.step");
		settings.export("step", model, true, true);
		// ISO-8859-1 maps every byte to exactly one char, so binary colour bytes and indexOf
		// positions survive the decoding.
		return new String(settings.getBuffer().toByteArray(), StandardCharsets.ISO_8859_1);
	}

	/**
	 * Each search starts one past the previous match, so the texts must appear in the given order.
	 * A missing text gives -1, which fails next > at. For example, in "ab" the texts a and b give
	 * 0 and then 1.
	 */
	private static void assertInOrder(String stream, String... texts) {
		int at = -1;
		for (String text : texts) {
			int next = stream.indexOf(text, at + 1);
			assertTrue(next > at, text + " after the text before it");
			at = next;
		}
	}

	@Test
	void namedAssembliesBecomeGroupsAndPartsItemsWithTheirPropertiesAndColour() {
		ModelData_Part housing = new ModelData_Part("housing");
		ModelData_PropertyTable properties = new ModelData_PropertyTable();
		properties.Add("mass", "3.5 kg");
		housing.SetProperties(properties);
		housing.SetAppearance(new ModelData_Appearance(new ModelData_Color(1, 0, 0), null));
		ModelData_Assembly plant = new ModelData_Assembly("plant");
		plant.AddInstance(new ModelData_Instance(housing, shift(2), "pump"));
		// An unnamed part under an instance named bolt; the stream is expected to show bolt2 for
		// it.
		plant.AddInstance(new ModelData_Instance(new ModelData_Part(""), null, "bolt"));
		ModelData_Model model = new ModelData_Model();
		model.AddRoot(plant);
		String stream = export(model);
		assertInOrder(stream, "plant.step", "plant", "housing", "mass", "3.5 kg", "bolt2");
		// Looks anywhere in the stream for the four bytes 0, 255, 0, 0 that the red appearance is
		// expected to produce.
		assertTrue(stream.contains(new String(new byte[] { 0, (byte) 0xFF, 0, 0 }, StandardCharsets.ISO_8859_1)),
				"the housing's red, from its appearance");
	}

	@Test
	void anUnnamedAssemblyAddsNoGroup() {
		// An assembly with an empty name, placed as a root through an instance named sub.
		ModelData_Assembly inner = new ModelData_Assembly("");
		ModelData_Part part = new ModelData_Part("plate");
		inner.AddInstance(new ModelData_Instance(part, shift(3), "plate"));
		ModelData_Model model = new ModelData_Model();
		model.AddRoot(new ModelData_Instance(inner, shift(1), "sub"));
		ExportSettings settings = new ExportSettings("plates.step");
		settings.export("step", model, true, true);
		String stream = new String(settings.getBuffer().toByteArray(), StandardCharsets.ISO_8859_1);
		// Counting split pieces minus one counts occurrences of plate. One comes from the file
		// name plates.step and one from the single item.
		assertEquals(2, stream.split("plate", -1).length - 1, "the root plates.step and the one item");
		// One part was exported, so the part index stands at 1.
		assertEquals(1, settings.getPartIndex());
	}

	@Test
	void withPullUpTheItemsTakeTheirAssemblysProperties() {
		ModelData_PropertyTable site = new ModelData_PropertyTable();
		site.Add("site", "north");
		ModelData_Assembly plant = new ModelData_Assembly("plant");
		plant.SetProperties(site);
		plant.AddInstance(new ModelData_Instance(new ModelData_Part("housing"), null, "pump"));
		ModelData_Model model = new ModelData_Model();
		model.AddRoot(plant);
		String plain = export(model);
		// Without the option, north is written once, for the group only.
		assertEquals(1, plain.split("north", -1).length - 1, "the group's property only");
		System.setProperty("app." + Option.PULL_UP_ONLY_CHILD.name(), ""); // the option's value is hidden
		// The property is cleared in finally, so other tests see the option unset even if this
		// export fails.
		try {
			// With the option set, north follows both plant and housing, so the item carries its
			// assembly's property as well.
			assertInOrder(export(model), "plant", "north", "housing", "north");
		} finally {
			System.clearProperty("app." + Option.PULL_UP_ONLY_CHILD.name());
		}
	}

	@Test
	void anAppearanceKeepsTheFileOfItsTexture() {
		ModelData_TextureSet textures = new ModelData_TextureSet();
		textures.Add(new ModelData_Texture("wood", "/textures/wood.png"));
		textures.Add(new ModelData_Texture("steel", "/textures/steel.png"));
		ModelData_Appearance appearance = new ModelData_Appearance(null, textures);
		ModelData_Part part = new ModelData_Part("desk");
		part.SetAppearance(appearance);
		ExportSettings settings = new ExportSettings("desk.step");
		// The exporter is built without running an export; its appearance and colour lookups are
		// called directly.
		SceneExporter exporter = new SceneExporter("desk", false, false, null, settings);
		assertEquals(appearance, exporter.loadAppearance(part));
		assertEquals(Path.of("/textures/steel.png"), exporter.texturePath(appearance), "two textures: the last one stays");
		// This appearance has textures but no colour, so the part gives no element colour.
		assertEquals(null, SceneExporter.elementColor(part));
		ModelData_Part blue = new ModelData_Part("blue");
		blue.SetAppearance(new ModelData_Appearance(new ModelData_Color(0, 0, 1), null));
		// ModelData_Color(0, 0, 1) equals Color.BLUE, so a component of 1 becomes full intensity
		// in that channel.
		assertEquals(Color.BLUE, SceneExporter.elementColor(blue));
	}

	@Test
	void aGroupTakesTheColourOfADistantAncestorWhenItsParentHasNone() {
		DataObject site = new DataObject("site");
		site.setColor(Color.RED);
		DataObject plant = new DataObject("plant");
		// The plant's colour is explicitly null, so the lookup from pump must pass over its parent
		// and reach site.
		plant.setColor(null);
		DataObject pump = new DataObject("pump");
		site.addChild(plant);
		plant.addChild(pump);
		SceneExporter exporter = new SceneExporter("site", false, false, null, new ExportSettings("site.step"));
		// NodeEntry wraps the pump node. The answer is site's red, two levels up.
		assertEquals(Color.RED, exporter.inheritedColor(new NodeEntry(pump), 0));
	}
}
