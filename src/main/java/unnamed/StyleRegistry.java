/*
 * Provides shared colors, font and composite settings, and global sizes and scales read from an
 * application property map, plus per-instance named caches of Java 3D attribute components used to
 * build Appearance objects. loadSettings writes the static shininess, radius, scale, alpha-test
 * and fallback-color fields. The constructor reads several of these, so loadSettings should run
 * first. The constructor then fills the named caches and the locked-color map and builds a default
 * appearance. getAppearance turns its arguments into a key through AppearanceBuilder and memoizes
 * one Appearance per key; getStyledAppearance adds per-call transparency and wireframe changes to
 * cloned copies of that cached result.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.TransparencyAttributes;
import ranges.Vec3;

public class StyleRegistry {
  /**
   * Lookup of 105 interned strings used as property keys, cache names and log text across this
   * class; filled once by the static initializer below and never written afterwards.
   */
  private static final String[] stringTable;
  static {
    // Every slot starts as an empty string, so an index the decoding loop does not reach holds an
    // empty string rather than null.
    String[] table = new String[105];
    java.util.Arrays.fill(table, "");
    int count = 0;
    String encoded = "";
    int length = encoded.length();
    // The first chunk of a block has a fixed length; each later chunk's length is read from the
    // single character that follows the previous chunk.
    char chunkLength = 7;
    int pos = -1;
    int key = 7;
    boolean secondPart = false;
    // the table is stored as two encoded blocks of length-prefixed chunks
    while (length > 0) {
      // Moves past the length-prefix character; on the first chunk pos starts at -1, so this lands
      // on index 0.
      pos++;
      char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask cycles through seven values by position within the chunk, and each character is
        // XORed with key ^ mask, so the same mask position yields different results in the two
        // blocks (key 7, then key 115).
        switch (i % 7) {
        case 0:
          mask = 37;
          break;
        case 1:
          mask = 58;
          break;
        case 2:
          mask = 41;
          break;
        case 3:
          mask = 98;
          break;
        case 4:
          mask = 126;
          break;
        case 5:
          mask = 41;
          break;
        default:
          mask = 70;
          break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      // Decoded chunks fill the table in order, so the table index equals the chunk's position
      // across both blocks combined.
      table[count++] = new String(chars).intern();
      pos += chunkLength;
      // When characters remain in the current block, the character at pos is the next chunk's
      // length and the loop continues from there.
      if (pos < length) {
        chunkLength = encoded.charAt(pos);
        continue;
      }
      // After the second block is consumed the loop stops; the first time through it falls into
      // the switch below instead.
      if (secondPart) {
        break;
      }
      // The second block restarts at pos -1 with a first chunk length of '&' (38) and a different
      // XOR key.
      secondPart = true;
      encoded = "";
      length = encoded.length();
      chunkLength = '&';
      pos = -1;
      key = 115;
    }
    stringTable = table;
  }

  /**
   * Preset colors exposed as AWT Color objects; the Vec3 constants below are the same presets as
   * 0..1 vectors, which lets colorForVector map a preset vector back to its exact Color.
   */
  public static final Color
      whiteColor =
          ColorPreset.COLOR_WHITE.getColor(),
      redColor =
          ColorPreset.COLOR_RED.getColor(),
      greenColor =
          ColorPreset.COLOR_GREEN.getColor(),
      blueColor =
          ColorPreset.COLOR_BLUE.getColor(),
      yellowColor =
          ColorPreset.COLOR_YELLOW.getColor(),
      lightGrayColor =
          ColorPreset.COLOR_LIGHT_GRAY.getColor(),
      darkGrayColor =
          ColorPreset.COLOR_DARK_GRAY.getColor(),
      blackColor =
          ColorPreset.COLOR_BLACK.getColor();

  public static final Vec3
      whiteVector =
          ColorPreset.COLOR_WHITE.getVector(),
      redVector = ColorPreset.COLOR_RED.getVector(),
      greenVector = ColorPreset.COLOR_GREEN.getVector(),
      blueVector = ColorPreset.COLOR_BLUE.getVector(),
      yellowVector = ColorPreset.COLOR_YELLOW.getVector(),
      lightGrayVector =
          ColorPreset.COLOR_LIGHT_GRAY.getVector(),
      darkGrayVector =
          ColorPreset.COLOR_DARK_GRAY.getVector(),
      blackVector =
          ColorPreset.COLOR_BLACK.getVector();
  /**
   * Built at the end of the constructor as an unselected appearance with yellow color; it is not
   * stored in appearanceCache.
   */
  public Appearance defaultAppearance;

  /**
   * Font attributes shared by all users: the family comes from the string table, with a white
   * foreground and size 15.
   */
  public static final Hashtable<TextAttribute, Object> fontAttributes =
      new Hashtable<TextAttribute, Object>();
  static {
    fontAttributes.put(TextAttribute.FAMILY, stringTable[28]);
    fontAttributes.put(TextAttribute.FOREGROUND, Color.WHITE);
    fontAttributes.put(TextAttribute.SIZE, new Float(15.0f));
  }
  public static final int defaultMargin = 5;
  public static final int defaultInset = 0;
  /**
   * SRC_OVER composites at 50%, 20% and 10% opacity for dimmed 2D drawing.
   */
  public static final Composite
      halfAlphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
          0.5f);
  public static final Composite
      faintAlphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
          0.2f);
  public static final Composite
      ghostAlphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
          0.1f);
  public static final int maxSpan = 12;
  public static final int segmentCount = 6;
  public static final int vertexCount = 4;
  public static final int tubeSides = 12;
  private static final boolean debugEnabled = false;
  /**
   * selectedColor and selectedVector describe the same color and are reassigned together by
   * loadSettings; both start as white.
   */
  public static
  Color selectedColor = whiteColor;
  public static
  Vec3 selectedVector = whiteVector;
  public static
  Vec3 hoverVector = blueVector;
  /**
   * Scale and radius settings start at 1 and are overwritten only by loadSettings;
   * AppearanceBuilder receives the three radii.
   */
  private static float baseScale = 1f;
  private static float scaleX = 1f;
  private static float scaleY = 1f;
  private static float scaleZ = 1f;
  private static float pointRadius = 1f;
  private static float lineRadius = 1f;
  private static float edgeRadius = 1f;
  /**
   * Alpha-test settings are copied into RenderingAttributes only inside the constructor, so a
   * later loadSettings call does not change an existing registry.
   */
  private static int alphaTestFunction = 2;
  private static float alphaTestValue = 1f;
  private static float shininess = 64f;
  public static float minSize = 1f;
  public static float maxSize = 2f;
  public static float sizeLimit = 5f;
  /**
   * Per-name color overrides, read by getVector and getVertexColor; the constructor adds entries
   * to it.
   */
  public static Map<String, Vec3>
      vectorOverrides = new HashMap<String, Vec3>();
  /**
   * Per-name defaults, read only by getDefaultVector and filled through putDefaultVector.
   */
  public static Map<String, Vec3>
      vectorDefaults = new HashMap<String, Vec3>();
  /**
   * Per-name fixed colors that getLockedVector returns before it looks at vertex state. All three
   * maps are static and shared by every instance.
   */
  public static Map<String, Vec3>
      lockedVectors = new HashMap<String, Vec3>();
  public static Appearance newAppearance() {
    return new Appearance();
  }
  /**
   * The first preset whose vector equals the argument returns its stored Color. Otherwise each
   * component is scaled by 255 and truncated, so (0.5, 0.5, 0.5) gives (127, 127, 127); a
   * component above 1 or below 0 makes the Color constructor throw IllegalArgumentException.
   */
  public static Color colorForVector(Vec3 vector) {
    for (ColorPreset colorPreset : ColorPreset.values())
      if (colorPreset.getVector().equals(vector))
        return colorPreset.getColor();
    return new Color((int) (255 * vector.x), (int) (255 * vector.y),
        (int) (255 * vector.z));
  }
  /**
   * Resolution order: a selected vertex gets selectedVector; otherwise the appearance material's
   * diffuse color; then an override for className; then unselectedColor scaled to 0..1. A null
   * unselectedColor reaches the last step only when the earlier sources are missing, and it throws
   * NullPointerException there.
   */
  public static Vec3 getVector(VertexState state, String className,
                                     Color unselectedColor, Appearance
      unselectedAppearance) {
    if (state == VertexState.SELECTED_VERTEX) {
     return selectedVector;
    } else {
      if (unselectedAppearance != null) {
        Material unselectedMaterial = unselectedAppearance.getMaterial();
        if (unselectedMaterial != null) {
          Vec3 color3f = new Vec3();
          unselectedMaterial.getDiffuseColor(color3f);
          return color3f;
        }
      }
      Vec3 vector=null;
      if (vectorOverrides.containsKey(className)) {
        vector = vectorOverrides.get(className);
      }
      if (vector != null){
        return vector;
      }else{
        return  new Vec3 (
            unselectedColor.getRed()/255f,
            unselectedColor.getGreen()/255f,
            unselectedColor.getBlue()/255f);
      }
    }
  }
  /**
   * Same lookup chain as getVector, but state is ignored and vectorDefaults replaces
   * vectorOverrides. For example, Color(255, 0, 0) with no material and no default gives (1, 0,
   * 0).
   */
  public static Vec3 getDefaultVector(VertexState state, String
      className,
                                      Color unselectedColor, Appearance
                                      unselectedAppearance) {
    if (unselectedAppearance != null) {
      Material unselectedMaterial = unselectedAppearance.getMaterial();
      if (unselectedMaterial != null) {
        Vec3 color3f = new Vec3();
        unselectedMaterial.getDiffuseColor(color3f);
        return color3f;
      }
    }
    Vec3 vector=null;
    if (vectorDefaults.containsKey(className)) {
      vector = vectorDefaults.get(className);
    }
    if (vector != null){
      return vector;
    }else{
      return  new Vec3 (
          unselectedColor.getRed()/255f,
          unselectedColor.getGreen()/255f,
          unselectedColor.getBlue()/255f);
    }
  }
  /**
   * Color counterpart of getVector. A selected vertex returns selectedColor at once, and an
   * appearance material returns its diffuse color mapped through colorForVector. Otherwise control
   * falls through to the override lookup and finally returns unselectedColor unchanged.
   */
  public static Color getVertexColor(VertexState state, String className,
                                     Color unselectedColor, Appearance
                                     unselectedAppearance) {
    if (state == VertexState.SELECTED_VERTEX) {
      return selectedColor;
    } else {
      if (unselectedAppearance != null) {
        Material unselectedMaterial = unselectedAppearance.getMaterial();
        if (unselectedMaterial != null) {
          Vec3 color3f = new Vec3();
          unselectedMaterial.getDiffuseColor(color3f);
          return colorForVector(color3f);
        }
      }
    }
    Vec3 vector=null;
    if (vectorOverrides.containsKey(className)) {
      vector = vectorOverrides.get(className);
    }
    if (vector != null){
      return colorForVector(vector);
    }else{
      return unselectedColor;
    }
  }
  private LineAttributes lineAttributes = null;
  private Material material = null;
  private ColoringAttributes coloringAttributes = null;
  private RenderingAttributes renderingAttributes = null;
  private TextureAttributes textureAttributes = null;
  /**
   * Set only by loadSettings. If a registry is constructed first, these are still null, so the
   * locked entries stored for them hold null, and getLockedVector treats those names as unlocked.
   */
  private static Vec3 fallbackRed;
  private static Vec3 fallbackGreen;
  private static Vec3 fallbackBlue;
  private PropertyMap settings = new PropertyMap();
  /**
   * Named attribute caches filled by the constructor through the cache helpers and handed to
   * AppearanceBuilder for both key building and appearance building.
   */
  private Map<String, TransparencyAttributes>
      transparencyAttributesMap =
      new HashMap<String, TransparencyAttributes>();
  private Map<String, PolygonAttributes>
      polygonAttributesMap =
      new HashMap<String, PolygonAttributes>();
  private Map<String, LineAttributes>
      lineAttributesMap =
      new HashMap<String, LineAttributes>();
  private Map<String, PointAttributes>
      pointAttributesMap =
      new HashMap<String, PointAttributes>();
  private Map<String, Material>
      materialMap =
      new HashMap<String, Material>();
  /**
   * Memoized appearances keyed by the string from buildAppearanceKey; nothing in this class
   * removes entries.
   */
  private Map<String, Appearance>
      appearanceCache =
      new HashMap<String, Appearance>();
  /**
   * Converts 0..255 channel values to a 0..1 diffuse color with black ambient and mid-gray
   * specular; for example (255, 128, 0) gives diffuse (1.0, 0.502, 0.0). The read and write
   * capabilities let components be queried or changed after the material is live.
   */
  public static Material createMaterial(int r, int g, int b,
                                          float shine) {
    Vec3 color = new Vec3((float) r / 255f, (float) g / 255f, (float)
        b / 255f);
    Material m = new Material();
    m.setCapability(org.jogamp.java3d.Material
        .ALLOW_COMPONENT_READ);
    m.setCapability(org.jogamp.java3d.Material
        .ALLOW_COMPONENT_WRITE);
    m.setLightingEnable(true); // light
    m.setShininess(shine);
    m.setDiffuseColor(color);
    m.setAmbientColor(new Vec3(
        0.0f,
        0.0f,
        0.0f));
    m.setSpecularColor(new Vec3(
        0.5f,
        0.5f,
        0.5f));
    return (m);
  }
  /**
   * Each put replaces any earlier vector stored under the same name.
   */
  private static void putOverrideVector(Vec3 vector, String name) {
    vectorOverrides.put(name, vector) ;
  }
  public static void putDefaultVector(Vec3 vector, String name) {
    vectorDefaults.put(name, vector) ;
  }
  private static void putLockedVector(Vec3 vector, String name) {
    lockedVectors.put(name, vector) ;
  }
  /**
   * Same scaling as the fallback step of colorForVector, but without the preset lookup.
   */
  public static Color toColor(Vec3 vector) {
    return new Color((int) (255 * vector.x), (int) (255 * vector.y),
        (int) (255 * vector.z));
  }
  /**
   * Inverse of toColor, up to truncation: Color(255, 0, 128) gives (1.0, 0.0, 0.502).
   */
  public static Vec3 toVector(Color color) {
    float r = (float) color.getRed() / 255f;
    float g = (float) color.getGreen() / 255f;
    float b = (float) color.getBlue() / 255f;
    return new Vec3(r, g, b);
  }
  /**
   * A null app yields an empty map, so every has() check fails and the current values are kept,
   * but the edge radius rule and the fallback-color defaults below still apply. Stored numbers
   * must be Double (Integer for the alpha function), or the casts throw ClassCastException.
   */
  public static void loadSettings(App app) {
    PropertyMap map = null;
    if (app == null) {
      map = new PropertyMap();
    } else {
      map = app.getProperties();
    }
    if (map.has (stringTable[12])){
      shininess = (float)
          ((double)(Double) map.get (stringTable[62]));
    }
    if (map.has (stringTable[50])){
      selectedVector =
          (Vec3) map.get (stringTable[40]);
      selectedColor = colorForVector(selectedVector);
    }
    // Radius keys cascade: the point radius sets all three, the edge key then overrides edge and
    // line, and the line key overrides line alone.
    if (map.has (stringTable[75])){
      pointRadius = (float)
          ((double)(Double) map.get (stringTable[15]));
      edgeRadius = pointRadius;
      lineRadius = pointRadius;
    }
    if (map.has (stringTable[21])){
      edgeRadius = (float)
          ((double)(Double) map.get (stringTable[66]));
      lineRadius = edgeRadius;
    }
    if (map.has (stringTable[18])){
      lineRadius = (float)
          ((double)(Double) map.get (stringTable[64]));
    }
    edgeRadius = lineRadius * 2f;
    // Scale keys cascade from general to specific. For example, base 2, then a uniform value of 3,
    // then X 4 gives X 4, Y 3 and Z 3.
    if (map.has (stringTable[43])){
      baseScale = (float)
          ((double)(Double) map.get (stringTable[55]));
      scaleY = baseScale;
      scaleX = baseScale;
      scaleZ = baseScale;
    }
    if (map.has (stringTable[97])) {
      scaleY = (float)
          ((double) (Double) map.get (stringTable[96]));
      scaleX = scaleY;
      scaleZ = scaleY;
    }
    if (map.has (stringTable[22])) {
      scaleX = (float)
          ((double) (Double) map.get (stringTable[4]));
    }
    if (map.has (stringTable[10])) {
      scaleZ = (float)
          ((double) (Double) map.get (stringTable[90]));
    }
    if (map.has (stringTable[54])) {
      alphaTestFunction =
          (Integer) map.get (stringTable[5]);
    }
    if (map.has (stringTable[3])) {
      alphaTestValue = (float)
          ((double) (Double) map.get (stringTable[7]));
    }
    // The fallback colors are read without a has() check; any that come back null are replaced
    // below with pure red, green or blue.
    fallbackRed = (Vec3)
        map.get (stringTable[51]);
    fallbackGreen = (Vec3)
        map.get (stringTable[48]);
    fallbackBlue = (Vec3)
        map.get (stringTable[69]);
    if (fallbackRed == null) {
      fallbackRed = new Vec3(Color.red);
    }
    if (fallbackGreen == null) {
      fallbackGreen = new Vec3(Color.green);
    }
    if (fallbackBlue == null) {
      fallbackBlue = new Vec3(Color.blue);
    }
  }
  /**
   * A locked entry for the name wins regardless of state. Otherwise a selected vertex gets
   * selectedVector, and every other state gets the given color scaled to 0..1, or hoverVector when
   * the color is null.
   */
  public static
  Vec3 getLockedVector(VertexState state, String name, Color color) {
    Vec3 lockedColor=null;
    if (lockedVectors.containsKey(name)) {
      lockedColor = lockedVectors.get(name);
    }
    if (lockedColor != null){
      return lockedColor;
    }
    switch(state){
      case SELECTED_VERTEX:
        return  selectedVector ;
      default:
          if (color == null) {
            return hoverVector;
          } else {
            return new Vec3(
                color.getRed() / 255f,
                color.getGreen() / 255f,
                color.getBlue() / 255f
            );
          }
    }
  }
  public StyleRegistry() {
    // Width 1, pattern 0 and antialiasing enabled; the width-write capability allows the width to
    // change after the attributes are live.
    this.lineAttributes = new LineAttributes (1.0f, 0, true);
    this.lineAttributes.setLineAntialiasingEnable(true);
    this.lineAttributes.setCapability(LineAttributes
        .ALLOW_WIDTH_WRITE);
    this.material = new Material();
    this.material.setCapability(org.jogamp.java3d.Material
        .ALLOW_COMPONENT_READ);
    this.material.setCapability(org.jogamp.java3d.Material
        .ALLOW_COMPONENT_WRITE);
    this.material.setLightingEnable(true); // light
    // Reads the static shininess at construction time, so loadSettings must run first for a
    // configured value to take effect.
    this.material.setShininess(shininess);
    this.coloringAttributes = new ColoringAttributes();
    this.coloringAttributes.setShadeModel(ColoringAttributes
        .NICEST);
    this.renderingAttributes = new RenderingAttributes();
    this.renderingAttributes.setCapability(3);
    this.renderingAttributes.setCapability(11);
    this.renderingAttributes.setCapability(1);
    this.renderingAttributes.setCapability(13);
    this.renderingAttributes.setCapability(10);
    // Alpha-test function and value come from the static fields loadSettings writes.
    this.renderingAttributes.setAlphaTestFunction(
        alphaTestFunction);
    this.renderingAttributes.setAlphaTestValue(alphaTestValue);
    this.textureAttributes = new TextureAttributes();
    this.textureAttributes.setTextureMode(TextureAttributes.REPLACE);
    {
      // Large non-antialiased points for one name. putOverrideVector is static, so the red
      // override it adds is shared by every registry.
      PointAttributes pa = new PointAttributes();
      pa.setPointSize(20f);
      pa.setPointAntialiasingEnable(false);
      this.cachePointAttributes(pa, stringTable[91]) ;
      this.putOverrideVector (redVector, stringTable[44]) ;
    } {
      // Each block below configures one attributes object and caches it under one or more names;
      // the cache helpers store clones, so the names get independent copies.
      LineAttributes la = new
          LineAttributes();
      la.setLineAntialiasingEnable(true);
      la.setLineWidth(2f);
      la.setLinePattern(LineAttributes.PATTERN_DOT);
      this.cacheLineAttributes(la, stringTable[57]) ;
    } {
      LineAttributes la = new
          LineAttributes();
      la.setLineAntialiasingEnable(true);
      la.setLineWidth(1.5f);
      this.cacheLineAttributes(la, stringTable[32]) ;
      this.cacheLineAttributes(la, stringTable[33]) ;
      this.cacheLineAttributes(la, stringTable[80]) ;
    } {
      LineAttributes la = new LineAttributes();
      la.setLineAntialiasingEnable(true);
      la.setLineWidth(1f);
      la.setLinePattern(LineAttributes.PATTERN_SOLID);
      this.cacheLineAttributes(la, stringTable[45]) ;
      this.cacheLineAttributes(la, stringTable[46]) ;
      this.cacheLineAttributes(la, stringTable[58]) ;
      this.cacheLineAttributes(la, stringTable[74]) ;
    } {
      LineAttributes la = new LineAttributes();
      la.setLineAntialiasingEnable(true);
      la.setLineWidth(2f);
      la.setLinePattern(LineAttributes.PATTERN_SOLID);
      this.cacheLineAttributes(la, stringTable[63]) ;
    } {
      LineAttributes la = new LineAttributes();
      la.setLineAntialiasingEnable(true);
      la.setLineWidth(2f);
      la.setLinePattern(LineAttributes.PATTERN_DOT);
      this.cacheLineAttributes(la, stringTable[1]) ;
      this.cacheLineAttributes(la, stringTable[16]) ;
    } {
      LineAttributes la = new LineAttributes();
      la.setLineAntialiasingEnable(true);
      la.setLineWidth(1f);
      la.setLinePattern(LineAttributes.PATTERN_DOT);
      this.cacheLineAttributes(la, stringTable[102]) ;
      this.cacheLineAttributes(la, stringTable[77]) ;
    } {
      LineAttributes la = new LineAttributes();
      la.setLineAntialiasingEnable(true);
      la.setLineWidth(1f);
      this.cacheLineAttributes(la, stringTable[27]) ;
      this.cacheLineAttributes(la, stringTable[61]) ;
      this.cacheLineAttributes(la, stringTable[103]) ;
      this.cacheLineAttributes(la, stringTable[78]) ;
    } {
      LineAttributes la = new LineAttributes();
      la.setLineAntialiasingEnable(true);
      la.setLineWidth(3f);
      this.cacheLineAttributes(la, stringTable[79]) ;
      this.cacheLineAttributes(la, stringTable[84]) ;
      this.cacheLineAttributes(la, stringTable[19]) ;
      this.cacheLineAttributes(la, stringTable[72]) ;
    } {
      LineAttributes la = new LineAttributes();
      la.setLineAntialiasingEnable(true);
      la.setLineWidth(2f);
      this.cacheLineAttributes(la, stringTable[23]) ;
    } {
      LineAttributes la = new LineAttributes();
      la.setLineAntialiasingEnable(true);
      la.setLineWidth(6f);
      this.cacheLineAttributes(la, stringTable[76]) ;
    } {
      LineAttributes la = new LineAttributes();
      la.setLineAntialiasingEnable(true);
      la.setLineWidth(2f);
      this.cacheLineAttributes(la, stringTable[65]) ;
      this.cacheLineAttributes(la, stringTable[8]) ;
    } {
      // Filled polygons with no culling and back-face normal flipping, so both sides are drawn and
      // lit. Several of these names also get transparency or locked-color entries below.
      PolygonAttributes pa = new PolygonAttributes();
      pa.setPolygonMode(PolygonAttributes.POLYGON_FILL);
      pa.setCullFace(PolygonAttributes.CULL_NONE);
      pa.setBackFaceNormalFlip(true);
      this.cachePolygonAttributes(pa, stringTable[83]) ;
      this.cachePolygonAttributes(pa, stringTable[0]) ;
      this.cachePolygonAttributes(pa, stringTable[98]) ;
      this.cachePolygonAttributes(pa, stringTable[92]) ;
      this.cachePolygonAttributes(pa, stringTable[104]) ;
      this.cachePolygonAttributes(pa, stringTable[11]) ;
      this.cachePolygonAttributes(pa, stringTable[59]) ;
      this.cachePolygonAttributes(pa, stringTable[52]) ;
    } {
      // Filled polygons with back faces culled.
      PolygonAttributes pa = new PolygonAttributes();
      pa.setPolygonMode(PolygonAttributes.POLYGON_FILL);
      pa.setCullFace(PolygonAttributes.CULL_BACK);
      this.cachePolygonAttributes(pa, stringTable[73]) ;
      this.cachePolygonAttributes(pa, stringTable[87]) ;
      this.cachePolygonAttributes(pa, stringTable[26]) ;
    } {
      PolygonAttributes pa = new PolygonAttributes();
      // Polygons drawn as outlines, with no culling.
      pa.setPolygonMode(PolygonAttributes.POLYGON_LINE);
      pa.setCullFace(PolygonAttributes.CULL_NONE);
      this.cachePolygonAttributes(pa, stringTable[67]) ;
    } {
      // In Java 3D a transparency of 0 is opaque and 1 is fully transparent, so these groups run
      // from nearly opaque (0.1) to invisible (1.0).
      TransparencyAttributes ta = new TransparencyAttributes();
      ta.setTransparencyMode(TransparencyAttributes.FASTEST);
      ta.setTransparency(0.1f);
      this.cacheTransparency(ta, stringTable[47]) ;
    } {
      TransparencyAttributes ta = new TransparencyAttributes();
      ta.setTransparencyMode(TransparencyAttributes.FASTEST);
      ta.setTransparency(0.3f);
      this.cacheTransparency(ta, stringTable[20]) ;
      this.cacheTransparency(ta, stringTable[49]) ;
      this.cacheTransparency(ta, stringTable[13]) ;
      this.cacheTransparency(ta, stringTable[24]) ;
      this.cacheTransparency(ta, stringTable[88]) ;
      this.cacheTransparency(ta, stringTable[17]) ;
      this.cacheTransparency(ta, stringTable[25]) ;
      this.cacheTransparency(ta, stringTable[86]) ;
      this.cacheTransparency(ta, stringTable[92]) ;
      this.cacheTransparency(ta, stringTable[104]) ;
      this.cacheTransparency(ta, stringTable[11]) ;
      this.cacheTransparency(ta, stringTable[100]) ;
      this.cacheTransparency(ta, stringTable[60]) ;
      this.cacheTransparency(ta, stringTable[34]) ;
      this.cacheTransparency(ta, stringTable[30]) ;
      this.cacheTransparency(ta, stringTable[81]) ;
      this.cacheTransparency(ta, stringTable[94]) ;
      this.cacheTransparency(ta, stringTable[31]) ;
      this.cacheTransparency(ta, stringTable[93]) ;
      this.cacheTransparency(ta, stringTable[53]) ;
      this.cacheTransparency(ta, stringTable[95]) ;
      this.cacheTransparency(ta, stringTable[2]) ;
    } {
      TransparencyAttributes ta = new TransparencyAttributes();
      ta.setTransparencyMode(TransparencyAttributes.FASTEST);
      ta.setTransparency(0.7f);
      this.cacheTransparency(ta, stringTable[56]) ;
    } {
      TransparencyAttributes ta = new TransparencyAttributes();
      ta.setTransparencyMode(TransparencyAttributes.FASTEST);
      ta.setTransparency(1f);
      this.cacheTransparency(ta, stringTable[101]) ;
      this.cacheTransparency(ta, stringTable[0]) ;
      this.cacheTransparency(ta, stringTable[68]) ;
      this.cacheTransparency(ta, stringTable[35]) ;
    }
    // Locked colors are written into the static map on every construction. The three fallback
    // entries take whatever loadSettings last assigned, which may still be null.
    putLockedVector(whiteVector,stringTable[47]) ;
    putLockedVector(whiteVector,stringTable[38]) ;
    putLockedVector(whiteVector,stringTable[14]) ;
    putLockedVector(fallbackRed,stringTable[36]) ;
    putLockedVector(fallbackGreen,stringTable[89]) ;
    putLockedVector(fallbackBlue,stringTable[99]) ;
    putLockedVector(redVector,stringTable[85]) ;
    putLockedVector(blueVector,stringTable[42]) ;
    putLockedVector(greenVector,stringTable[9]) ;
    putLockedVector(redVector,stringTable[70]) ;
    putLockedVector(yellowVector,stringTable[71]) ;
    putLockedVector(yellowVector,stringTable[6]) ;
    putLockedVector(yellowVector,stringTable[0]) ;
    putLockedVector(greenVector,stringTable[92]) ;
    putLockedVector(greenVector,stringTable[104]) ;
    putLockedVector(redVector,stringTable[11]) ;
    putLockedVector(whiteVector,stringTable[82]) ;
    putLockedVector(redVector,stringTable[29]) ;
    // Built through the same key and build path as getAppearance, but the result is kept in
    // defaultAppearance rather than in appearanceCache.
    this.defaultAppearance = buildAppearance(
        buildAppearanceKey(VertexState.UNSELECTED,
    stringTable[37], "", "",
            StyleRegistry.yellowColor, null, false));
  }
  private void cacheMaterial(Material mat, String name) {
    materialMap.put(name, (Material) mat.cloneNodeComponent(
        true));
  }
  /**
   * Stores a deep clone, so the caller may keep changing the same object for the next name without
   * altering entries already cached.
   */
  private void cachePointAttributes(PointAttributes pa, String
      name) {
    pointAttributesMap.put(name,
        (PointAttributes) pa.cloneNodeComponent(true));
  }
  private void cacheLineAttributes(LineAttributes la, String
      name) {
    lineAttributesMap.put(name,
        (LineAttributes) la.cloneNodeComponent(true));
  }
  private void cacheTransparency(TransparencyAttributes ta, String name) {
    transparencyAttributesMap.put(name,
        (TransparencyAttributes) ta.cloneNodeComponent(true));
  }
  private void cachePolygonAttributes(PolygonAttributes pa, String name) {
    polygonAttributesMap.put(name,
        (PolygonAttributes) pa.cloneNodeComponent(true));
  }
  /**
   * Sets one transparency value on every cached transparency component, skipping null entries.
   */
  private void applyTransparency(float value) {
    for (Map.Entry<String, TransparencyAttributes> entry : transparencyAttributesMap
        .entrySet()) {
      TransparencyAttributes ta = entry.getValue();
      if (ta != null) {
        ta.setTransparency(value);
      }
    }
  }
  /**
   * The key depends on the attribute caches as well as the arguments, so the same arguments can
   * produce different keys after the caches change.
   */
  private String buildAppearanceKey(VertexState state, String styleName,
                                    String meshName,
                                    String range, Color color,
                                    SelectionMode selectionMode,
                                    boolean showAsDisk) {
    return AppearanceBuilder.buildKey(state, styleName, meshName, range, color, selectionMode, showAsDisk,
        transparencyAttributesMap, polygonAttributesMap, lineAttributesMap,
        pointAttributesMap, materialMap);
  }
  private Appearance buildAppearance(String key) {
    return AppearanceBuilder.build(key, transparencyAttributesMap, polygonAttributesMap, lineAttributesMap,
        pointAttributesMap, materialMap, lineAttributes, renderingAttributes,
        pointRadius, lineRadius, edgeRadius, shininess);
  }
   /**
    * Builds an appearance only on a cache miss. A debug line logs the cache size each time an
    * insertion makes it a multiple of 10 (10, 20, ...).
    */
   public Appearance getAppearance(VertexState state, String styleName,
                                   String meshName,
                                   String range, Color color,
                                   SelectionMode selectionMode,
                                   boolean showAsDisk) {
    String key = buildAppearanceKey(state, styleName,
        meshName, range, color, selectionMode, showAsDisk);
    Appearance app = appearanceCache.get(key);
    if (app == null) {
      app = buildAppearance(key);
      appearanceCache.put(key, app);
      if (appearanceCache.size() % 10 == 0) {
        Log.logger.debug(stringTable[41]
            + appearanceCache.size());
      }
    }
    return app;
  }
  public Appearance getStyledAppearance(String styleName,
                                        boolean isSelected, boolean isHovered, float
                                            transparency,
                                        String layoutMode,
                                        String range, Color color,
                                        SelectionMode
                                            selectionMode,
                                        boolean showAsDisk) {
    // Selection takes precedence over hover; with neither flag set, the state stays UNSELECTED.
    VertexState state=VertexState.UNSELECTED;
    // selection takes precedence over hovering
    if(isSelected){
      state=VertexState.SELECTED;
    } else if(isHovered){
      state=VertexState.HOVERED;
    }
    // layoutMode is passed in the mesh-name position and the range is always null, so the range
    // argument of this method does not affect the key.
    Appearance base = getAppearance (
        state,
        styleName,  layoutMode,
        null, color, selectionMode,
        showAsDisk);
    // -1 means no transparency override. The override also does not apply to one particular layout
    // mode or to a selected or hovered item.
    if (
        !stringTable[39].equals(layoutMode)
            && !isSelected && !isHovered
            && transparency != -1f
        ) {
      // The cached appearance is cloned before any change, so the instance stored in
      // appearanceCache keeps its original attributes.
      base = (Appearance) base
          .cloneNodeComponent(
              true);
      TransparencyAttributes ta = new TransparencyAttributes();
      ta.setTransparencyMode(TransparencyAttributes.FASTEST);
      ta.setTransparency(transparency);
      base.setTransparencyAttributes(ta);
    }
    // Wireframe mode is checked on every call through the application singleton; when there is no
    // instance, the appearance is returned without this change.
    App sv3d =
        App.getInstance();
    if (sv3d != null && sv3d
        .isWireframe()) {
      base = (Appearance) base
          .cloneNodeComponent(
              true);
      // A fresh PolygonAttributes replaces the cached one entirely, so settings such as disabled
      // culling or normal flipping are not carried into wireframe mode.
      PolygonAttributes pa =
          new PolygonAttributes();
      pa.setPolygonMode(PolygonAttributes.POLYGON_LINE);
      base.setPolygonAttributes(
          pa);
    }
    return base;
  }
}
