/*
 * Models a solid prism: a base polygon is extruded along the Z axis of its base frame by a stored
 * height, and the result is edited, drawn, hit-tested, measured and exported. rebuildPoints loads
 * the bottom vertices from the relocator and derives from them the top vertices, the rotated
 * copies, the side quads and the side frames. The rendering, picking, area, volume and export
 * methods all read those cached lists, so each edit must be followed by a rebuild before the new
 * shape is seen. Vertices are numbered bottom 0..n-1 then top n..2n-1, faces are bottom 0, sides
 * 1..n and top n+1, and edges are vertical 0..n-1, bottom n..2n-1 and top 2n..3n-1. The height is
 * kept in local units: setters divide by getScale and reporting methods multiply by it.
 */
package unnamed;

import ranges.Angles;
import ranges.GeoPoint;
import ranges.Matrix;
import ranges.Matrix4;
import ranges.Point3;
import ranges.Tuple;
import ranges.Vector3;
import ranges.Vector32;

import g.Labelled;
import annotations.NonNull;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.TexCoord2f;
import org.jogamp.vecmath.Tuple3f;

/**
 * Extends the polygon shape with a height and the derived top, side and frame caches; the parent
 * still owns the base outline, surface, frame and bounds.
 */
public class PrismShape
   extends PolygonShape
{
   /**
    * Type code that getTypeId returns for every prism.
    */
   public static final int TYPE_CODE = 3419;
   public static final int MODE_SIMPLE = 1;
   public static final int MODE_FULL = 2;

   // Extrusion height in local units
   private float height = 0f;

   // Bottom and top vertices
   private List<Point3> bottomVertices, topVertices;
   /**
    * Rotated-space copies of the bottom and top vertices, rebuilt together with them; intersects
    * and paintHandles read them by the same index as bottomVertices.
    */
   private List<Vector32> bottomPoints, topPoints;
   /**
    * One local quad per bottom vertex, where entry i is getSideQuad(i, true), so its corners come
    * from the reversed outline order.
    */
   private List<List<Point3>> sideQuads;
   /**
    * Rotated copies of sideQuads, with the same outer and inner indexing.
    */
   private List<List<Vector32>> sideQuadPoints;
   /**
    * One frame per side, held at the same index as sideQuads; an entry is null when the cross
    * product fails or there is no base frame, so the list length always equals the number of
    * bottom vertices.
    */
   private List<LocalFrame> sideFrames;

   /**
    * Returning false here makes applyEdit skip its AREA notification.
    */
   @Override
   public boolean tracksArea()
   {
      return false;
   }

   @Override
   public boolean isFlat()
   {
      return false;
   }

   @Override
   public boolean isLinear()
   {
      return false;
   }

   /**
    * Returning false here makes applyEdit skip its COMPONENTS notification.
    */
   @Override
   public boolean tracksComponents()
   {
      return false;
   }

   @Override
   public boolean isSolid()
   {
      return true;
   }

   /**
    * Scales the stored local height into world units on request; for example a height of 2 with
    * scale 0.5 gives 1 when local is false and 2 when it is true.
    */
   public float getHeight(boolean local)
   {
      return height * (local ? 1 : getScale());
   }

   /**
    * The order matters: the shape is marked dirty, then the vertex caches are recomputed, and only
    * then is the view updated, so the view never draws stale top vertices or quads.
    */
   @Override
   public void refresh()
   {
      markDirty();
      rebuildPoints();
      updateView(true);
   }

   /**
    * The no-argument constructor sets the same display and edit flags as the full constructor but
    * gives no app or catalog to the parent.
    */
   public PrismShape()
   {
      initFlags();
   }

   public PrismShape(App app, Catalog catalog)
   {
      super(app, catalog);
      initFlags();
   }

   /**
    * Shared by both constructors: it sets a closed outline with caps and inner faces shown, and
    * turns off dragging.
    */
   private void initFlags()
   {
      closedOutline = true;
      hasOutline = true;
      showCap = true;
      showInner = true;
      allowDrag = false;
   }

   /**
    * Builds the prism from a base outline and optional inner loops.
    * If the extrusion direction points against the outline normal, the outline
    * and the inner loops are reversed.
    */
   public void buildPrism(List<Point3> outline, List<PointLoop> innerLoops, Tuple up, double prismHeight, boolean allowCap)
   {
      // An empty outline returns at once, so height and outline stay as they were.
      if (Strings2.isEmpty(outline))
      {
         return;
      }

      // Index the outline and compute its local frame
      PolylineBuilder tPolyBuilder = new PolylineBuilder(outline, false);
      // The builder returns indices into the caller's outline plus a local frame; an empty index
      // list or a null frame means the outline could not be indexed, and the call stops without
      // changing state.
      List<Integer> tOutline = tPolyBuilder.getNodes();
      LocalFrame tFrame = tPolyBuilder.getFrame();

      if ((Strings2.isEmpty(tOutline)) || (tFrame == null))
      {
         return;
      }

      // Rebuilds the outline in the builder's node order, so duplicate or skipped input points do
      // not reach setOutline.
      List<Point3> tPoints = new ArrayList<>();
      for (Integer tIndex : tOutline)
      {
         Point3 tGeoPoint = outline.get(tIndex);
         tPoints.add(tGeoPoint);
      }

      Tuple tZaxis = tFrame.getZAxis();

      // An explicit up direction wins over the outline normal
      Tuple tNormal = (up != null) ? (new Tuple(up)) : (new Tuple(tZaxis));

      // A negative height flips the extrusion direction. For example, prismHeight -3 with no up
      // vector gives a normal of minus the outline Z axis, the dot product below is negative, the
      // winding is reversed, and the stored height is 3 divided by the scale.
      if (prismHeight < 0) tNormal.negate();

      // Reverse the winding when extruding against the outline normal
      if (GeometryUtil.dot(tZaxis, tNormal) < 0)
      {
         tPoints = PointListUtil.sliceFrom(tPoints, 0);

         if (!Strings2.isEmpty(innerLoops))
         {
            // Each inner loop is replaced by a new PointLoop built from its sliced points, and the
            // parameter is then pointed at the new list so that setOutline gets the matching
            // loops.
            List<PointLoop> tInners = new ArrayList<>();
            for (PointLoop tLoop : innerLoops)
            {
               List<Point3> tLoopPoints = PointListUtil.sliceFrom(tLoop.getPoints(), 0);
               PointLoop tLoopCopy = new PointLoop(tLoopPoints);
               tInners.add(tLoopCopy);
            }
            innerLoops = tInners;
         }
      }

      // Only the parent outline is stored here; the top vertices, quads and frames stay as they
      // were until rebuildPoints runs.
      super.setOutline(tPoints, innerLoops);

      // This only ever sets capped to true; a later build with a non-flat outline or allowCap
      // false does not clear it.
      if (Polylines.isFlat(tPoints, Tolerances.minLength) && allowCap)
      {
         capped = true;
      }

      // The height is taken as an absolute value, clamped to at least Tolerances.minLength and
      // then divided by the scale; for example, prismHeight 0 with scale 2 stores minLength / 2.
      height = (float) Math.max(Math.abs(prismHeight), Tolerances.minLength) / getScale();
   }

   @Deprecated
   @Override
   public boolean setProperties(String spec)
   {
      // A null or empty spec counts as success and changes nothing.
      if ((spec == null) || ("".equals(spec))) return true;

      // If no property map is found for the spec, the method also returns true without changes.
      PropertyMap tMap = PropertyRegistry.lookup(spec);
      boolean tResult = true;

      if (tMap != null)
      {
         // Negative infinity marks a dimension that was not given, because no parsed value can
         // equal it.
         float tLength = Float.NEGATIVE_INFINITY;
         float tWidth  = Float.NEGATIVE_INFINITY;
         float tHeight = Float.NEGATIVE_INFINITY;

         for (Object tItem : tMap.entries())
         {
            Map.Entry tEntry = (Map.Entry)tItem;
            String tKey = (String)tEntry.getKey();
            String tValue = (String)tEntry.getValue();

            String tLowerKey = tKey.toLowerCase();

            // Keys are compared in lower case. An unknown key makes the result false, but the
            // other keys are still parsed, and a malformed number throws NumberFormatException out
            // of this method.
            if (tLowerKey.equals(strings[27]))
               tHeight = Float.parseFloat(tValue);
            else if (tLowerKey.equals(strings[9]))
               tLength = Float.parseFloat(tValue);
            else if (tLowerKey.equals(strings[91]))
               tWidth = Float.parseFloat(tValue);
            else
               tResult = false;
         }

         // Apply the values only when all three dimensions are present
         if ((tLength != Float.NEGATIVE_INFINITY) && (tWidth != Float.NEGATIVE_INFINITY) && (tHeight != Float.NEGATIVE_INFINITY))
         {
            // Each dimension is made absolute, clamped to minLength and divided by the scale. For
            // example, at scale 1, length -2, width 0 and height 3 give setSize(2, minLength) and
            // a height of 3.
            super.setSize(Math.max(Math.abs(tLength), Tolerances.minLength) / getScale(), Math.max(Math.abs(tWidth), Tolerances.minLength) / getScale());
            height = (float) Math.max(Math.abs(tHeight), Tolerances.minLength) / getScale();
         }
      }

      return tResult;
   }

   /**
    * Returns null when either vertex cache is missing or side is past its end. side must not be
    * negative, because the reversed index lookup would throw.
    */
   private List<Point3> getSideQuad(int side, boolean local)
   {
      List<Point3> tVertsA = bottomVertices;
      List<Point3> tVertsB = topVertices;

      if (tVertsA != null)
      {
         if ((side < tVertsA.size()))
         {
            if ((tVertsB != null) && (side < tVertsB.size()))
            {
               // For side s of n the quad is top[r], bottom[r], bottom[r'], top[r'] with r = n-1-s
               // and r' = n-1-((s+1) mod n). For example, with n = 4, side 0 uses vertices 3 and
               // 2.
               int tOuter = tVertsA.size();
               List<Integer> tOrder = reverseIndices(tOuter);

               // Quad connecting the top and bottom edge, in reversed outline order
               int tIndex0 = side;
               List<Point3> tQuad = new ArrayList<>();
               tQuad.add(tVertsB.get(tOrder.get(tIndex0)));
               tQuad.add(tVertsA.get(tOrder.get(tIndex0)));
               tQuad.add(tVertsA.get(tOrder.get((tIndex0 + 1) % tOuter)));
               tQuad.add(tVertsB.get(tOrder.get((tIndex0 + 1) % tOuter)));

               if (!local)
               {
                  // The world case transforms new Point3 copies, so the quad never holds the
                  // cached vertex objects after the transform.
                  Matrix4 tWorld = getBaseTransform();

                  // Transform copies so the cached vertices stay untouched
                  for (int tPos = 0; (tPos < tQuad.size()); tPos++)
                  {
                     Point3 tV = new Point3(tQuad.get(tPos));
                     tWorld.transform(tV);
                     tQuad.set(tPos, tV);
                  }
               }

               return tQuad;
            }
         }
      }

      return null;
   }

   /**
    * Returns the length that the base surface reports for edge n-1-side, times the scale when
    * local is false; findIntersections passes it to intersectSide. The surface check comes first,
    * and past it bottomVertices must be non-null.
    */
   private double getSideArea(int side, boolean local)
   {
      if (surface == null) return 0;

      List<Integer> tReversed = reverseIndices(bottomVertices.size());

      double tArea = surface.getEdgeLength(tReversed.get(side));
      return tArea * (local ? 1 : getScale());
   }

   /**
    * Returns sideFrames[n-1-side], the frame built from getSideQuad(n-1-side), so callers index
    * sides in the same reversed order as the quads.
    */
   private LocalFrame getSideFrame(int side)
   {
      if (sideFrames == null) return null;

      List<Integer> tReversed = reverseIndices(bottomVertices.size());
      return sideFrames.get(tReversed.get(side));
   }

   /**
    * For count 3 this returns [2, 1, 0]; a count of 0 or less gives an empty list.
    */
   private static List<Integer> reverseIndices(int count)
   {
      // Produce a list [n-1, n-2, ..., 0]
      List<Integer> tList = new ArrayList<>();
      for (int tIndex = 0; (tIndex < count); tIndex++) {
         tList.add(count - 1 - tIndex);
      }
      return tList;
   }

   @Override
   public Visibility getPropertyState(Option option, Object value)
   {
      // Options that are not prism properties go to the parent.
      PrismProperty tProp = option.getKey(PrismProperty.class);

      if (tProp != null)
      {
         switch (tProp)
         {
         // Area, side area and volume are derived values and cannot be edited; the other prism
         // properties are locked only when hasVolumeOutput is true.
         case AREA:
         case AREAUV:
         case VOLUME:
            return Visibility.READ_ONLY;
         default:
            return hasVolumeOutput() ? Visibility.READ_ONLY : Visibility.ENABLED;
         }
      }
      else
         return super.getPropertyState(option, value);
   }

   @Override
   public Stream<Option> getSupportedKeys()
   {
      // Prism keys come after every parent key, so the parent's keys keep their order.
      return Stream.concat(super.getSupportedKeys(), Stream.of(PrismProperty.values()));
   }

   @Override
   public Object getValue(Option option)
   {
      // A null key means the option is not a prism property, so the parent answers it.
      PrismProperty tProp = option.getKey(PrismProperty.class);

      if (tProp == null)
      {
         return super.getValue(option);
      }
      else
      {
         switch (tProp)
         {
         case HEIGHT:
            // HEIGHT reports the raw stored height without multiplying by the scale, unlike
            // getHeight(false).
            return new Quantity<>(LengthUnit.METRE, height);
         case AREA:
            return new Quantity<>(AreaUnit.METRE2, getArea());
         case AREAUV:
            return new Quantity<>(AreaUnit.METRE2, getBaseArea());
         case VOLUME:
            return new Quantity<>(VolumeUnit.METRE3, getVolume());
         // Builds world-space copies of the top vertices through the base transform. Null entries
         // stay null, the cached points are never changed, and the list is sent as a full-list
         // change with getTopIndex as its selected row.
         case TOP_VERTEX_TABLE:
            Matrix4 tTransform = getBaseTransform();
            List<Point3> tList = new ArrayList<>();

            // Transformed copies of the top vertices
            for (Point3 tVertex : topVertices)
            {
               if (tVertex != null)
                  tVertex = new Point3(tVertex);

               if ((tVertex != null) && (tTransform != null))
                  tTransform.transform(tVertex);

               tList.add(tVertex);
            }

            VertexList tListToReturn = new VertexList<>(tList, getTopIndex());
            return new ListChange(ListAction.FULL_LIST, tListToReturn);
         default:
            // Any other prism property is logged and answered with null.
            Log.logger.error(strings[106] + getClass().getSimpleName() + strings[141] + option + "");
            return null;
         }
      }
   }

   @Override
   public boolean setValue(Option option, Object value, boolean undoable)
   {
      PrismProperty tProp = option.getKey(PrismProperty.class);

      if (tProp == null)
      {
         return super.setValue(option, value, undoable);
      }
      else
      {
         // The old value is read before the switch so the undo record can restore it.
         Object tOldValue = getValue(option);

         switch (tProp)
         {
         // Derived properties are rejected, and nothing is recorded for them.
         case AREA:
         case AREAUV:
         case VOLUME:
            return false;
         case HEIGHT:
            // Only a length quantity is accepted. It is converted to metres and passed to setArea,
            // which clamps, scales and records its own change; any other value returns false.
            if (value instanceof Quantity tQuantity)
            {
               if (tQuantity.getType() == Quantity.Type.LENGTH)
                  setArea(tQuantity.convertTo(LengthUnit.METRE).doubleValue(), undoable);
               else return false;
            }
            else return false;
            break;
         // A failed table edit returns false here, so nothing is recorded.
         case TOP_VERTEX_TABLE:
            if (!applyEdit(value))
               return false;
            break;
         default:
            Log.logger.error(strings[50] + getClass().getSimpleName() + strings[42] + option + "");
            return false;
         }

         // This is reached only after a successful HEIGHT or table edit.
         recordPropertyChange(option, tOldValue, true, undoable, undoable);
      }

      return true;
   }

   /**
    * Handles two edit forms: a whole replacement table of top vertices, or a row selection. Any
    * other value returns false without any event.
    */
   private boolean applyEdit(Object value)
   {
      if (value instanceof VertexList)
      {
         // Each row is read as a top vertex and moved down by the stored height along the base Z
         // axis. Without a base frame the point is copied as it is, and the prism is then rebuilt
         // with the current height.
         VertexList tVertexList = (VertexList)value;

         List<Point3> tList = new ArrayList<>();

         for (Object tVertex : tVertexList)
         {
            Point3 tPoint = (Point3)tVertex;

            // The table holds top vertices; offset them back down to the bottom
            if (baseFrame != null)
            {
               tPoint = GeometryUtil.offset(tPoint, baseFrame.getZAxis(), -height);
            }
            else
               tPoint = new Point3(tPoint);

            tList.add(tPoint);
         }

         buildPrism(tList, null, null, height, true);
      }
      else if (value instanceof ListChange)
      {
         ListChange t = (ListChange)value;
         switch (t.getAction())
         {
         case SELECT_INDEX:
            // The table lists top vertices, which follow the bottom ones
            int tIndex = toPointIndex(t.getIndex());
            tIndex += bottomVertices.size();
            selectVertex(tIndex, true);
            break;
         default:
            // Other list actions are logged and reported as failure.
            Log.logger.error(strings[19] + t.getAction());
            return false;
         }
      }
      else return false;

      // Both checks return false in this class, so these events fire only when a subclass
      // overrides them.
      if (tracksComponents())
         firePropertyChanged(CommonProperty.COMPONENTS, (Object)null);

      if (tracksArea())
         firePropertyChanged(CommonProperty.AREA, (Object)null);

      return true;
   }

   @Override
   public void rebuildPoints()
   {
      // The parent outline is rebuilt first, because the bottom vertices loaded below come from
      // it.
      super.rebuildOutline(false);

      // Ensure the prism has a valid height
      if (height <= 0)
      {
         // A zero or negative height is replaced by its absolute value, or by minLength / scale if
         // that is larger. For example, -2 becomes 2 and 0 becomes minLength / scale.
         height = (float)Math.max(Math.abs(height), Tolerances.minLength / getScale());
      }

      // Vertices are loaded in local space because no matrix is passed.
      bottomVertices = relocator.loadVertices(strings[108], (Matrix4)null);

      // With fewer than three vertices the method returns early. The old top vertices, rotated
      // points, quads and frames are kept, and rebuildFinished is not called.
      if ((bottomVertices == null) || (bottomVertices.size() < 3))
      {
         return;
      }

      Matrix4 tWorld = getBaseTransform();

      // Build the top vertices and grow the local and world bounds
      topVertices = new ArrayList<>();
      // One scratch point is reused for every world-bounds update; it is reset with set before
      // each transform, so nothing carries over from the previous vertex.
      Point3 tWorldPoint = new Point3();
      for (Point3 tVertex : bottomVertices)
      {
         localBounds.include(tVertex);

         tWorldPoint.set(tVertex);

         if (tWorld != null)
            tWorld.transform(tWorldPoint);

         worldBounds.include(tWorldPoint);

         // Each top vertex is its bottom vertex moved by the height along the base Z axis. Without
         // a base frame the top vertex is a copy that lies on the bottom one.
         Point3 tTopPoint = (baseFrame != null) ? GeometryUtil.offset(tVertex, baseFrame.getZAxis(), height) : new Point3(tVertex);

         topVertices.add(tTopPoint);

         localBounds.include(tTopPoint);

         tWorldPoint.set(tTopPoint);

         if (tWorld != null)
            tWorld.transform(tWorldPoint);

         worldBounds.include(tWorldPoint);
      }

      // pivot, matrix and inverse are replaced only when the pair lookup returns something;
      // setTransform later uses these three fields together.
      Matrix4[] tPair = getPairTransforms(tWorld, localBounds);

      if (tPair != null)
      {
         pivot = tPair[0];
         matrix = tPair[1];
         inverse = tPair[2];
      }

      // Cache the bottom and top vertices in rotated space
      Matrix tRotation = getRotationMatrix();
      // The rotated copies are built after the top vertices so both lists have the same length.
      bottomPoints = transformPoints(bottomVertices, tRotation);
      topPoints = transformPoints(topVertices, tRotation);

      // Build side quads and frames
      int tSize = bottomVertices.size();
      sideQuads = new ArrayList<>(tSize);
      sideQuadPoints = new ArrayList<>(tSize);
      sideFrames = new ArrayList<>(tSize);

      // This loop must run after topVertices is filled, because getSideQuad reads both lists. With
      // i below the size it returns a quad for every index.
      for (int tIndex = 0; (tIndex < tSize); tIndex++)
      {
         List<Point3> tQuad = getSideQuad(tIndex, true);
         sideQuads.add(tQuad);

         List<Vector32> tQuadPoints = new ArrayList<>();
         for (Point3 tQuadVertex : tQuad)
         {
            Vector32 tQuadPoint = new Vector32(tQuadVertex);

            if (tRotation != null)
               tRotation.transform(tQuadPoint);

            tQuadPoints.add(tQuadPoint);
         }
         sideQuadPoints.add(tQuadPoints);

         // A frame is added for every side, null when there is no cross product or no base frame,
         // so sideFrames[i] always stays aligned with sideQuads[i].
         Tuple tZaxis = GeometryUtil.cross(tQuad.get(2), tQuad.get(1));

         if ((tZaxis != null) && (baseFrame != null))
         {
            Tuple tBaxis = baseFrame.getZAxis();

            LocalFrame tFrame = new LocalFrame();

            tFrame.setOrigin((Tuple3f) GeometryUtil.subtract(tQuad.get(0), tQuad.get(2)));
            tFrame.setAxes(tZaxis, tBaxis, false, false);

            sideFrames.add(tFrame);
         }
         else
            sideFrames.add(null);
      }

      // Reached only after a full rebuild, never after the early return above.
      rebuildFinished();
   }

   @Override
   public BranchGroup createNode(Validator view)
   {
      // No view means no scene node; geometry is refreshed first so that the faces built below
      // match the current height and outline.
      if (view == null) return null;

      refreshGeometry(false);

      Preferences tPrefs = Preferences.getInstance();
      TransformMode tMode = tPrefs.transformMode;

      boolean tHighlight = isHovered();
      boolean tAllowSelect = isFocused();

      SelectionInfo tInfo = null;

      // Selection info is read only for a hovered shape, and only when there are no preferences,
      // they are locked, or the transform mode is the default one.
      if ((tHighlight) && ((tPrefs == null) || (tPrefs.isLocked()) || (tMode == TransformMode.DEFAULT)))
         tInfo = getSelectionInfo();

      BranchGroup tGroup = new BranchGroup();

      PrismShape tSelf = this;

      List<Point3> tPoints0 = bottomVertices, tPoints1 = topVertices;

      int tSize = tPoints0.size();

      String tStyle = resolveStyle(view.getViewName());

      // Each vertex adds three lines: its vertical edge (edge i), its bottom edge (edge n+i) and
      // its top edge (edge 2n+i). For example, with n = 4, selected edge 9 highlights the top edge
      // from top vertex 1 to 2.
      for (int tIndex = 0; (tIndex < tSize); tIndex++)
      {
         // Vertical edge
         Point3 tPointA = tPoints0.get(tIndex), tPointB = tPoints1.get(tIndex);
         String tExtra = ((tInfo != null) && (tInfo.kind == ElementType.EDGE) && (tInfo.index != -1) && (tIndex == tInfo.index)) ? strings[46] : "";
         Shape3D tLine = PropertyRegistry.createEdge(tPointA.x, tPointA.y, tPointA.z, tPointB.x, tPointB.y, tPointB.z, getColor(),
                                                     tExtra, getPickable(), 0, true, view, tHighlight, tAllowSelect, tStyle);

         if (tLine != null)
            tGroup.addChild(tLine);

         // Bottom edge
         tPointA = tPoints0.get(tIndex);
         tPointB = tPoints0.get((tIndex + 1) % tSize);
         tExtra = ((tInfo != null) && (tInfo.kind == ElementType.EDGE) && (tInfo.index != -1) && (tIndex + tSize == tInfo.index)) ? strings[101] : "";
         tLine = PropertyRegistry.createEdge(tPointA.x, tPointA.y, tPointA.z, tPointB.x, tPointB.y, tPointB.z, getColor(),
                                             tExtra, getPickable(), 0, true, view, tHighlight, tAllowSelect, tStyle);

         if (tLine != null)
            tGroup.addChild(tLine);

         // Top edge
         tPointA = tPoints1.get(tIndex);
         tPointB = tPoints1.get((tIndex + 1) % tSize);
         tExtra = ((tInfo != null) && (tInfo.kind == ElementType.EDGE) && (tInfo.index != -1) && (tIndex + 2 * tSize == tInfo.index)) ? strings[101] : "";
         tLine = PropertyRegistry.createEdge(tPointA.x, tPointA.y, tPointA.z, tPointB.x, tPointB.y, tPointB.z, getColor(),
                                             tExtra, getPickable(), 0, true, view, tHighlight, tAllowSelect, tStyle);

         if (tLine != null)
            tGroup.addChild(tLine);
      }

      String tRef = strings[149];
      List<Integer> tVisibleFaces = new ArrayList<>();
      List<Integer> tHatchedFaces = new ArrayList<>();

      int tFaceCount = tPoints0.size();
      // Face keys follow findIntersections: 0 is the bottom cap and n+1 is the top cap.
      int tFaceIndex = ((tInfo != null) && (tInfo.kind == ElementType.FACE)) ? tInfo.index : -1;

      // A selected cap face is drawn separately; otherwise all faces go into one shape
      if ((tFaceIndex != -1) && ((tFaceIndex == 0) || (tFaceIndex == tFaceCount + 1)))
      {
         // For a selected cap the faces 0..n+1 are split in two. For example, with n = 4 and face
         // 5 selected, faces 0 to 4 are drawn normally and face 5 goes into the hatched list.
         for (int tIndex = 0; (tIndex < 2 + tFaceCount); tIndex++)
            if (tIndex != tFaceIndex)
               tVisibleFaces.add(tIndex);
            else
               tHatchedFaces.add(tIndex);
      }
      else
      {
         // Null lists are passed on to buildGeometries unchanged.
         tVisibleFaces = null;
         tHatchedFaces = null;
      }

      StyleRegistry tStyles = new StyleRegistry();
      Appearance tAppear0 = tStyles.getStyledAppearance(tRef, tHighlight, tAllowSelect, getThickness(), tStyle, null, getColor(), null, true);

      Shape3D tGeometry0 = new Shape3D();
      GeometryBuilder.attachTo(tGeometry0, buildGeometries(tVisibleFaces));

      tGeometry0.setCapability(12);
      tGeometry0.setCapability(15);

      // Both shapes carry this prism as user data and use the prism's pickable setting.
      tGeometry0.setUserData(tSelf);
      tGeometry0.setPickable(getPickable());
      tGeometry0.setAppearance(tAppear0);

      tGroup.addChild(tGeometry0);

      // The second shape exists only when a cap face was split off above.
      if (!Strings2.isEmpty(tHatchedFaces))
      {
         Appearance tAppear1 = tStyles.getStyledAppearance(strings[143], tHighlight, tAllowSelect, getThickness(), tStyle, null, getColor(), null, true);

         Shape3D tGeometry1 = new Shape3D();
         GeometryBuilder.attachTo(tGeometry1, buildGeometries(tHatchedFaces));

         tGeometry1.setCapability(12);
         tGeometry1.setCapability(15);

         tGeometry1.setUserData(tSelf);
         tGeometry1.setPickable(getPickable());
         tGeometry1.setAppearance(tAppear1);

         tGroup.addChild(tGeometry1);
      }

      Matrix4 tTransform = getBaseTransform();
      Matrix4 tInverse = new Matrix4(tTransform);
      tInverse.invert();

      // Labels are added last, after all edges and face shapes are in the group.
      renderLabels(tGroup, view);

      return tGroup;
   }

   @Override
   public Object createDefaultGeometry()
   {
      // A null face filter is what createNode also uses when no cap is selected.
      return buildGeometries(null);
   }

   private List<Geometry> buildGeometries(List<Integer> faces)
   {
      // Geometry is built from the local bottom outline (face 0), the local points and the local
      // height; getHeight(true) is used so that scale is not applied twice.
      return GeometryBuilder.createGeometries(getOutline(0, true), getPoints(true), getHeight(true), faces);
   }

   @Override
   public List<String> getInfoLines()
   {
      List<String> tLines = super.getInfoLines();
      // Reports the stored local height, not the scaled one.
      tLines.add(strings[84] + height);
      return tLines;
   }

   @Override
   public void loadProperties(List<String> lines, ProjectState state)
   {
      // The parent reads its own keys first; this loop only looks for the height key.
      super.loadProperties(lines, state);

      for (String tLine : lines)
      {
         // A value is taken only when the split gives exactly two parts. A matching key with no
         // value then passes an empty string to parseFloat, which throws NumberFormatException; if
         // several height lines appear, the last one wins.
         String[] tParts = tLine.split(strings[130]);
         String tKey = tParts[0];
         String tValue = "";
         if (tParts.length == 2)
            tValue = tParts[1];

         if (tKey.equals(strings[39]))
            height = Float.parseFloat(tValue.trim());
      }

      // Helpers and then the vertex caches are rebuilt so that the loaded height takes effect.
      rebuildHelpers();
      rebuildPoints();
   }

   @Override
   public String getDisplayName()
   {
      // The display name is one of two texts, chosen by whether the attribute is present.
      if (getAttribute(strings[97]) != null)
         return strings[132];
      else
         return strings[63];
   }

   @Override
   public String getShortName()
   {
      return getDisplayName();
   }

   @Override
   @Labelled
   public String getLabel()
   {
      return getTypeLabel(getTypeId());
   }

   @Override
   public double getDistance(double x, double y, double z)
   {
      // A zero height falls back to the flat-polygon distance; a missing frame or surface counts
      // as infinitely far.
      if (height == 0) return super.getDistance(x, y, z);

      if (baseFrame == null) return Double.POSITIVE_INFINITY;

      if (surface == null) return Double.POSITIVE_INFINITY;

      Matrix4 tTransform = getInverseTransform();

      // The world point is mapped into local space with w = 1, so the inverse transform's
      // translation is applied.
      double tX = Solver.solveX(x, y, z, 1, tTransform), tY = Solver.solveA(x, y, z, 1, tTransform), tZ = Solver.solveB(x, y, z, 1, tTransform);
      double tHeight = Math.abs(height);

      // tZ1 is the height of the point above the base plane in frame coordinates; tDistance0 is
      // its distance to the base surface.
      double tZ1 = baseFrame.toLocal(new Vector32(tX, tY, tZ)).z, tDistance0 = surface.distanceTo(tX, tY, tZ);
      double tDistance1 = 0;

      // Outside the slab, add the distance to the nearer cap plane
      if (tZ1 < 0 || tZ1 > tHeight)
      {
         List<Point3> tPlane = (tZ1 > tHeight) ? topVertices : bottomVertices;
         Point3 tOrigin = tPlane.get(0);

         Tuple tNormal = baseFrame.getZAxis();
         tDistance1 = GeometryUtil.planeDistance(tX, tY, tZ, tOrigin.x, tOrigin.y, tOrigin.z, tNormal.x, tNormal.y, tNormal.z);
      }

      // The two distances are combined like the sides of a right triangle and then scaled; for
      // example, 3 and 4 give 5 times the scale.
      return Math.sqrt(tDistance0 * tDistance0 + tDistance1 * tDistance1) * getScale();
   }

   @Override
   public Hit intersect(GeoPoint origin, Vector3 direction)
   {
      // The last argument asks for nearest hits on the sides and top.
      List<Pair<Integer, Hit>> tHits = findIntersections(origin, direction, true);

      if (Strings2.isEmpty(tHits)) return null;

      Hit tHit = null;
      double tDistance = Double.POSITIVE_INFINITY;

      // Find the nearest hit
      for (Pair<Integer,Hit> tEntry : tHits)
      {
         Hit tOther = tEntry.getValue();

         // Null hit entries are skipped; if every entry is null, the method returns null.
         if (tOther == null) continue;

         double L = GeometryUtil.distance(tOther.getLocalPoint(), origin);

         if (L < tDistance)
         {
            tDistance = L;
            tHit = tOther;
         }
      }

      if (tHit == null)  return null;

      // The hit gets the shape colour as RGB, or 0 when no colour is set.
      tHit.setColor(getColor() != null ? getColor().getRGB() : 0);

      return tHit;
   }

   /**
    * Returns hits keyed by face: 0 is the bottom cap, i+1 is side i, and n+1 is the top cap.
    * baseFrame and surface must be non-null once the outline checks pass, because both are used
    * below without a check.
    */
   private List<Pair<Integer, Hit>> findIntersections(GeoPoint origin, Vector3 direction, boolean nearest)
   {
      if (!isIntersectable()) return null;

      if ((!hasOutline) || (bottomVertices == null) || (topVertices == null)) return null;

      int tSize = bottomVertices.size();

      Matrix4 tTransform = getInverseTransform();

      // Transform the ray into local coordinates
      double tX = Solver.solveX(origin.x, origin.y, origin.z, 1, tTransform), tY = Solver.solveA(origin.x, origin.y, origin.z, 1, tTransform), tZ = Solver.solveB(origin.x, origin.y, origin.z, 1, tTransform);
      // The direction is transformed with w = 0, so translation does not move it while rotation
      // and scale do.
      double tDX = Solver.solveX(direction.x, direction.y, direction.z, 0, tTransform), tDY = Solver.solveA(direction.x, direction.y, direction.z, 0, tTransform), tDZ = Solver.solveB(direction.x, direction.y, direction.z, 0, tTransform);

      GeoPoint tPersp = new GeoPoint(tX, tY, tZ);
      Vector3 tDirec = new Vector3(tDX, tDY, tDZ);

      List<Pair<Integer, Hit>> tHits = new ArrayList<>();

      // Bottom cap
      Hit L0 = surface.intersect(tPersp, tDirec, false, Double.POSITIVE_INFINITY);

      if (L0 != null)
      {
         Tuple T = L0.getNormal();

         if (T != null)
         {
            // A bottom hit is kept only when the world ray direction points along the reported
            // normal; the normal is then flipped, encoded and stored with the hit.
            if (GeometryUtil.dot(direction, T) > 0)
            {
               T.negate();

               L0.setNormalCode(NormalCodec.encode(T.x, T.y, T.z, 10));
               L0.setTransform(getBaseTransform());

               tHits.add(new Pair<>(0, L0));
            }
         }
      }

      // Side faces
      for (int tIndex = 0; (tIndex < tSize); tIndex++)
      {
         // The value passed on is the edge length from getSideArea, in local units.
         double tFactor = getSideArea(tIndex, true);

         LocalFrame tFrame = getSideFrame(tIndex);

         if (tFrame != null)
         {
            Hit L1 = tFrame.intersectSide(tPersp, tDirec, nearest, tFactor, height);

            if (L1 != null)
            {
               L1.setTransform(getBaseTransform());

               // Side hits are keyed i+1, so key 1 is side 0.
               tHits.add(new Pair<>(tIndex + 1, L1));
            }
         }
      }

      // Top cap: intersect the base surface shifted down by the height
      GeoPoint tUpPersp = GeometryUtil.offsetPosition(tPersp, baseFrame.getZAxis(), -height);

      Hit L2 = surface.intersect(tUpPersp, tDirec, nearest, Double.POSITIVE_INFINITY);

      if (L2 != null)
      {
         L2.setLocalPoint(GeometryUtil.offsetPosition(L2.getLocalPoint(), baseFrame.getZAxis(), height));
         L2.setTransform(getBaseTransform());

         tHits.add(new Pair<>(tSize + 1, L2));
      }

      return tHits;
   }

   @Override
   public boolean intersectsBox(FrameBounds box)
   {
      // A zero height uses the flat test; otherwise only the cached world bounds are compared, and
      // invalid or missing bounds count as no overlap.
      if (height == 0) return super.intersectsBox(box);

      if (baseFrame == null) return false;

      if (surface == null) return false;

      if ((worldBounds != null) && (worldBounds.isValid()))
         return worldBounds.intersects(box);
      else
         return false;
   }

   @Override
   public boolean containsPoint(double x, double y, double z)
   {
      // A point is inside when its frame height lies in [0, |height|] and the base surface
      // contains it. For example, with height 2, a point at frame height 2.5 is outside even if it
      // lies over the base.
      if (height == 0) return super.containsPoint(x, y, z);

      if (baseFrame == null) return false;

      if (surface == null) return false;

      double tHeight = Math.abs(height);

      Matrix4 tTransform = getInverseTransform();

      double tX = Solver.solveX(x, y, z, 1, tTransform), tY = Solver.solveA(x, y, z, 1, tTransform), tZ = Solver.solveB(x, y, z, 1, tTransform);
      double tZ1 = baseFrame.toLocal(new Vector32(tX, tY, tZ)).z;

      if ((tZ1 < 0) || (tZ1 > tHeight))
         return false;
      else
         return surface.contains(tX, tY, tZ);
   }

   // Sets the prism height and reports the previous height, area and volume values.
   public void setArea(double newHeight, boolean undoable)
   {
      // With fewer than three vertices the height is not changed and no event fires.
      if (getVertexCount() < 3) return;

      // Capture the old values before they change
      Quantity<LengthUnit> tHeight, tArea, tAreaUV, tVolume;
      // The height, area, side area and volume are read before the height changes, so the events
      // below carry the old values.
      tHeight = new Quantity<>(LengthUnit.METRE, height);
      tArea = new Quantity<>(LengthUnit.METRE, getArea());
      tAreaUV = new Quantity<>(LengthUnit.METRE, getBaseArea());
      tVolume = new Quantity<>(LengthUnit.METRE, getVolume());

      // The new height is made absolute, clamped and divided by the scale; for example, -1.5 at
      // scale 1 becomes 1.5. The vertex caches are not rebuilt here.
      height = (float)Math.max(Math.abs(newHeight), Tolerances.minLength) / getScale();

      firePropertyChanged(PrismProperty.AREA, tArea);
      firePropertyChanged(PrismProperty.AREAUV, tAreaUV);
      firePropertyChanged(PrismProperty.VOLUME, tVolume);

      // The old height goes into the undo record; the three derived values are sent only as change
      // events.
      recordPropertyChange(PrismProperty.HEIGHT, tHeight, true, undoable, undoable);
   }

   public double getVolume()
   {
      return computeVolume();
   }

   @Override
   public double computeVolume()
   {
      // Volume is scale times |height| times the base area; for example, scale 1, height 2 and
      // base area 6 give 12.
      return getScale() * Math.abs(height) * getBaseArea();
   }

   @Override
   public double getArea()
   {
      return computeArea();
   }

   @Override
   public double computeArea()
   {
      // With a zero height or no cached vertices the flat polygon area is used.
      if ((height == 0) || (bottomVertices == null)) return super.computeArea();

      // Top and bottom caps
      double tAreaUV = 2 * getBaseArea();

      double tSideHeight = getScale() * Math.abs(height);
      int tLength = bottomVertices.size();

      // Add each side wall
      for (int tPos = 0; (tPos < tLength); tPos++)
         tAreaUV += tSideHeight * (getScale() * GeometryUtil.distance(bottomVertices.get(tPos), bottomVertices.get((tPos + 1) % tLength)));

      return tAreaUV;
   }

   public double getBaseArea()
   {
      // The parent's area of the base polygon, used for one cap, for AREAUV and for volume.
      return super.computeArea();
   }

   @Override
   public boolean intersects(Bounds bounds)
   {
      // The bounds are tested against both caps and then each vertical edge in rotated space.
      // bottomPoints and topPoints must both exist and be the same length.
      if (height == 0) return super.intersects(bounds);

      if (bounds.intersectsPolygon(bottomPoints, true)) return true;
      if (bounds.intersectsPolygon(topPoints, true)) return true;

      // Vertical edges
      for (int tIndex = 0; (tIndex < bottomPoints.size()); tIndex++)
         if (bounds.intersectsSegment(bottomPoints.get(tIndex), topPoints.get(tIndex))) return true;

      return false;
   }

   @Override
   public Map<Option, String> getDirectionKeys()
   {
      Map<Option, String> tMap = super.getDirectionKeys();
      // These add the prism rows on top of the parent's rows; the matching values come from
      // getValueMap.
      tMap.put(CommonProperty.NUM_POINTS, Messages.get(strings[43], new Object[0]));
      tMap.put(PrismProperty.HEIGHT, Messages.get(strings[18], new Object[0]));
      tMap.put(PrismProperty.AREAUV, Messages.get(strings[2], new Object[0]));
      tMap.put(PrismProperty.VOLUME, Messages.get(strings[51], new Object[0]));
      return tMap;
   }

   @Override
   public Map<Option, String> getValueMap()
   {
      Map<Option, String> tMap = super.getValueMap();
      ReportExporter.putFormatted(CommonProperty.NUM_POINTS, getVertexCount(), tMap);
      // The reported height is in world units, unlike the raw HEIGHT property.
      ReportExporter.putFormatted(PrismProperty.HEIGHT, getHeight(false), tMap);
      ReportExporter.putFormatted(PrismProperty.AREAUV, getBaseArea(), tMap);
      ReportExporter.putFormatted(PrismProperty.VOLUME, getVolume(), tMap);
      return tMap;
   }

   @Override
   public int getPointCount()
   {
      // Twice the vertex count: one bottom and one top point per outline corner.
      return 2 * getVertexCount();
   }

   @Override
   public int getIndexCount()
   {
      // For example, 4 vertices give 2 * 2 + 2 * 4 = 12.
      return 2 * (getVertexCount() - 2) + 2 * getVertexCount();
   }

   @Override
   public int getLineCount()
   {
      return 2 * getVertexCount();
   }

   @Override
   public int getLineIndexCount()
   {
      return 2 * (getVertexCount() - 2) + 2 * getVertexCount();
   }

   @Override
   public int getTypeId()
   {
      return TYPE_CODE;
   }

   @Override
   public int toPointIndex(int index)
   {
      // Point indices map one to one onto vertex indices in this class.
      return index;
   }

   @Override
   public int fromPointIndex(int index)
   {
      return index;
   }

   @Override
   public int getSelectedIndex()
   {
      return getSelectedPoint();
   }

   /**
    * Converts the selected vertex index to a top-table row. For example, with n = 4, a selection
    * of 6 gives 2, while any selection below 4, including -1 for none, gives -1.
    */
   public int getTopIndex()
   {
      int tBottomCount = this.bottomVertices.size();

      int tIndex = getSelectedPoint();

      if (tIndex < tBottomCount) return -1;

      tIndex -= tBottomCount;

      return tIndex;
   }

   @Override
   public int pickVertex(int x, int y, Validator view, Vector32 point, double tolerance)
   {
      Matrix tMatrix = getRotationMatrix();

      // The rotated points are computed again here rather than read from the cache, so picking
      // follows the current rotation matrix.
      List<Vector32> tPoints0 = transformPoints(bottomVertices, tMatrix);
      List<Vector32> tPoints1 = transformPoints(topVertices, tMatrix);
      if ((tPoints0 == null) || (tPoints1 == null)) return -1;

      int tSize = tPoints0.size();

      if (tSize == 0) return -1;

      // Bottom outline first
      int tPick = Picker.pickVertex(x, y, tPoints0, null, true, view, tolerance);
      if (tPick != -1)
      {
         return tPick;
      }

      // Then the top outline
      tPick = Picker.pickVertex(x, y, tPoints1, null, true, view, tolerance);
      if (tPick != -1)
      {
         return tSize + tPick;
      }

      return -1;
   }

   @Override
   public Point3 getVertex(int index, boolean local)
   {
      if ((bottomVertices == null) || (topVertices == null)) return null;

      int tSize = bottomVertices.size();

      if (tSize == 0) return null;

      Point3 tPoint = new Point3();

      // An index of n or more reads top vertex index-n. Indices below 0 or at 2n or more throw
      // from the list lookup.
      if (index < tSize)
         tPoint.set(bottomVertices.get(index));
      else
         tPoint.set(topVertices.get(index - tSize));

      // The world case transforms the returned copy, never the cached vertex.
      if (!local) getBaseTransform().transform(tPoint);

      return tPoint;
   }

   @Override
   public int pickFaceIndex(int x, int y, Validator view, Vector32 point, double tolerance)
   {
      return -1;
   }

   @Override
   public int pickEdge(int x, int y, Validator view, Vector32 point, double tolerance)
   {
      // Returns a face key, not an edge: only hits on the bottom cap (0) or top cap (n+1) are
      // considered, and the one nearest the ray start in world space wins.
      Ray tRay = new Ray(view, new Angles(x, y), new Angles(view.getWidth(), view.getHeight()), getConverter());

      // The direction passed is start minus end.
      List<Pair<Integer, Hit>> tHits = findIntersections(new GeoPoint(tRay.getStart()), VectorMath.difference(tRay.getStart(), tRay.getEnd()), true);

      if (Strings2.isEmpty(tHits)) return -1;

      double tClosest = Double.POSITIVE_INFINITY;
      int tSelected = -1;
      for (Pair<Integer,Hit> tEntry : tHits)
      {
         // Only the bottom and top caps count
         int tIndex = tEntry.getKey();
         boolean tBottom = (tIndex == 0);
         boolean tTop = (tIndex == getVertexCount() + 1);

         if (!tBottom && !tTop) continue;

         Hit tHit = tEntry.getValue();
         if (tHit == null) continue;

         GeoPoint tInt = new GeoPoint(tRay.getStart());

         double tDist = GeometryUtil.preciseDistance(tInt, tHit.getWorldPoint());

         if (tDist < tClosest)
         {
            tSelected = tIndex;
            tClosest = tDist;
         }
      }

      return tSelected;
   }

   @Override
   public boolean handleVertexClick(Preferences prefs, Validator view, Viewport click, int x, int y, Vector32 point, boolean shift, EntryCleaner cleaner)
   {
      SelectionInfo tInfo;

      VertexList tOldList = getSelectionList(false);
      tInfo = getSelectionInfo();

      // This acts only on a vertex selected in scene scope with a valid index; anything else
      // returns false before the selection context is touched.
      if ((tInfo == null) || (tInfo.kind != ElementType.VERTEX) || (tInfo.scope != ElementScope.SCENE) || (tInfo.index == -1))
         return false;

      int tIndex = tInfo.index;
      TransformMode tMode = prefs.transformMode;

      Selection.getActive().setContext(tMode, null, this, prefs.options.snap);

      PropertyMap tBag = Selection.getActive().getProps();

      Ray tRay = new Ray(view, new Angles(x, y), new Angles(click.width, click.height), getConverter());

      // The same start-minus-end vector is passed as both pick and drag direction; selection
      // listeners are told only when the move succeeds.
      boolean tDragged = moveFace(tIndex, tBag, new GeoPoint(tRay.getStart()), VectorMath.difference(tRay.getStart(), tRay.getEnd()), VectorMath.difference(tRay.getStart(), tRay.getEnd()));

      if (tDragged) onVertexSelectionChanged(tOldList);

      return tDragged;
   }

   @Override
   protected void onVertexSelectionChanged(VertexList<Point3> oldList)
   {
      // The parent's notification runs first, then the three derived quantities are marked changed
      // with null old values.
      super.onVertexSelectionChanged(oldList);

      firePropertyChanged(PrismProperty.AREA, (Object)null);
      firePropertyChanged(PrismProperty.AREAUV, (Object)null);
      firePropertyChanged(PrismProperty.VOLUME, (Object)null);
   }

   @SuppressWarnings("unchecked")
   @Override
   public boolean handleFaceClick(Preferences prefs, Validator view, Viewport click, int x, int y, Vector32 point, boolean shift, EntryCleaner cleaner)
   {
      SelectionInfo tInfo;

      VertexList tOldList = getSelectionList(false);
      tInfo = getSelectionInfo();

      // The same rules apply for faces, and only cap faces (0 or n+1) go on to dragVertex.
      if ((tInfo == null) || (tInfo.kind != ElementType.FACE) || (tInfo.scope != ElementScope.SCENE) || (tInfo.index == -1)) return false;

      int tIndex = tInfo.index;

      if (tIndex == -1) return false;
      else if ((tIndex == 0) || (tIndex == getVertexCount() + 1))
      {
         // Only the top and bottom faces can be dragged
         TransformMode tMode = prefs.transformMode;

         Selection.getActive().setContext(tMode, null, this, prefs.options.snap);

         PropertyMap tBag = Selection.getActive().getProps();

         Ray tRay = new Ray(view, new Angles(x, y), new Angles(click.width, click.height), getConverter());

         boolean tDragged = dragVertex(tIndex, tBag, new GeoPoint(tRay.getStart()), VectorMath.difference(tRay.getStart(), tRay.getEnd()), VectorMath.difference(tRay.getStart(), tRay.getEnd()));

         if (tDragged) onVertexSelectionChanged(tOldList);

         return tDragged;
      }
      else
         return false;
   }

   /**
    * The index is wrapped modulo n so a top vertex maps to its bottom partner. For example, with n
    * = 4, index 6 becomes 2.
    */
   private boolean moveFace(int index, PropertyMap bag, GeoPoint origin, Vector3 pickDirection, Vector3 dragDirection)
   {
      if ((index == -1) || (bag == null) || (bottomVertices == null)) return false;

      return addVertexOnSide(index % bottomVertices.size(), bag, origin, pickDirection, dragDirection);
   }

   @Override
   public void removeVertex(Preferences prefs, int index, boolean undoable)
   {
      // Reject removals when this object cannot be modified
      if ((capped) || (isLocked()) || (bottomVertices == null)) return;

      // The count comes from the cached bottom vertices, so the cache must be current.
      int tCount = bottomVertices.size();

      // Keep at least three corners
      if (tCount <= 3) return;

      VertexList tOldList = getSelectionList(false);

      // The index is wrapped so removing a top vertex removes its bottom partner as well.
      int tIndex = index % tCount;

      List<Point3> tList = new ArrayList<>();
      tList.addAll(bottomVertices);

      tList.remove(tIndex);

      // The outline is rebuilt from a copy without that corner, keeping the current height.
      buildPrism(tList, getPoints(true), null, height, true);

      recordPropertyChange(CommonProperty.VERTEX_TABLE, tOldList, true, false, false);
   }

   @Override
   public void tryRemoveVertex(Preferences prefs, int index, boolean undoable)
   {
      if ((capped) || (isLocked()) || (bottomVertices == null)) return;

      int tCount = bottomVertices.size();

      // Keep at least three corners
      if (tCount <= 3) return;

      // Unlike removeVertex, only bottom indices below n are passed on; top indices do nothing.
      if (index < tCount)
         removeVertex(prefs, index, undoable);
   }

   /**
    * Reads the saved outline, normal, axes matrix and transform from the property map and moves
    * geometry in local space. Any missing entry or null argument returns false with nothing
    * changed.
    */
   private boolean addVertexOnSide(int index, PropertyMap bag, GeoPoint origin, Vector3 pickDirection, Vector3 dragDirection)
   {
      if ((index == -1) || (bag == null) || (dragDirection == null) || (pickDirection == null) || (origin == null))
         return false;

      List<Point3> tList = (List<Point3>)bag.get(strings[135]);
      if (tList == null) return false;

      int tCount = tList.size();

      if ((!hasOutline) || (tList.size() < 3)) return false;

      Vector3 tNormal = (Vector3)bag.get(strings[89]);

      if (tNormal == null) return false;

      Tuple ZL = new Tuple(tNormal);

      Matrix4 tAxes = (Matrix4)bag.get(strings[112]);

      if (tAxes == null) return false;

      Matrix4 tTransform = (Matrix4)bag.get(strings[35]);

      if (tTransform == null) return false;

      // Bring the ray into local coordinates
      Point3 tPersp = new Point3(origin);
      // Origin and both directions go through the same map transform, so the intersection math
      // below works in one coordinate system.
      tTransform.transform(tPersp);

      Tuple ZB = new Tuple(pickDirection);
      tTransform.transform(ZB);

      Tuple ZT = new Tuple(dragDirection);
      tTransform.transform(ZT);

      if (index < tCount)
      {
         Point3 tBL = tList.get(index);

         Tuple tUnitZ = new Tuple(ZL);
         // The drag ray is intersected with the line through the picked corner along the outline
         // normal, and the result is reflected using the pick ray to get the target point.
         GeoPoint tPick = GeometryUtil.intersectLine(tPersp, ZT, tBL, tUnitZ, false);
         GeoPoint tProbe = GeometryUtil.reflectPosition(tPick, tUnitZ, tPersp, ZB);

         if ((tPick == null) || (tProbe == null)) return false;

         // The relocator returns a map from vertex index to new point; null means it made no
         // change, and the method then returns false.
         PropertyMap tChanges = Relocator.relocate(tList, index, new GeoPoint(tProbe), capped, hasOutline, tUnitZ, null);

         if (tChanges != null)
         {
            // Apply the changed points to a copy
            List<Point3> tNew = new ArrayList<>();
            tNew.addAll(tList);

            for (Object tItem : tChanges.entries())
            {
               Map.Entry tEntry = (Map.Entry)tItem;
               int tIndex = (Integer)tEntry.getKey();
               Point3 tPoint = (Point3)tEntry.getValue();

               // Null points and the -1 key are skipped, so only valid changes reach the copy.
               if ((tPoint != null) && (tIndex != -1))
               {
                  tNew.set(tIndex, tPoint);
               }
            }

            // Reject the operation if the outline flips
            Vector3 tNormalA = PlaneFit.normal(tList);
            Vector3 tNormalB = PlaneFit.normal(tNew);

            // A change is accepted only when the fitted normals before and after have a positive
            // dot product; a null fit also rejects it.
            if ((tNormalA != null) && (tNormalB != null) && (GeometryUtil.dot(tNormalA, tNormalB) > 0))
            {
               // The accepted point is moved through the saved axes matrix before being inserted
               // at the same index.
               Point3 tPointRaw = new Point3(tProbe);

               tAxes.transform(tPointRaw);

               relocator.insertPoint(index, new GeoPoint(tPointRaw), getBaseTransform(), getPlacementStage(), isLocked(), capped, hasOutline, baseFrame);
               return true;
            }

            return false;
         }

         return false;
      }

      // Move the side face between two corners
      int v0 = index % tCount;
      int v1 = (v0 + 1) % tCount;

      Point3 C0 = tList.get(v0);
      Point3 C1 = tList.get(v1);

      Tuple tUnitZ = GeometryUtil.blend(ZL, GeometryUtil.cross(C0, C1));

      // Distance travelled along the side normal
      GeoPoint tProbe = GeometryUtil.reflectPoint(C0, tUnitZ, tPersp, ZT);
      double tL = GeometryUtil.dot(GeometryUtil.difference(tProbe, GeometryUtil.intersectLineAt(tPersp, ZB, tProbe, tUnitZ, false)), tUnitZ);

      // Each corner is written through the relocator in two calls, one clearing an entry and one
      // setting the offset point, then the shape is marked dirty so the next rebuild picks them
      // up.
      relocator.setVertex(v0, strings[117], (Point3)null, (Matrix4)null, (String)null);
      relocator.setVertex(v0, strings[14], GeometryUtil.offset(C0, tUnitZ, tL), null, null);

      relocator.setVertex(v1, strings[144], (Point3)null, (Matrix4)null, (String)null);
      relocator.setVertex(v1, strings[108], GeometryUtil.offset(C1, tUnitZ, tL), null, null);

      markDirty();

      return true;
   }

   // Drags the bottom cap, the top cap or a side face along its normal
   private boolean dragVertex(int face, PropertyMap props, GeoPoint origin, Vector3 pickDirection, Vector3 dragDirection)
   {
      // Reads the same list, normal and height entries that saveState writes; the matrix under the
      // second key must be present even though only its presence is checked.
      if ((face == -1) || (props == null))
         return false;

      List<Point3> tList = (List<Point3>)props.get(strings[142]);
      if ((tList == null) || (!hasOutline) || (tList.size() < 3))
         return false;

      Vector3 tNormal = (Vector3)props.get(strings[48]);

      if (tNormal == null)
         return false;

      Tuple ZB = new Tuple(tNormal);

      double tHeight = props.getDouble(strings[115], 0);

      if ((Matrix4)props.get(strings[92]) == null)
         return false;

      Matrix4 tTransform = (Matrix4)props.get(strings[65]);

      if (tTransform == null)
         return false;

      Point3 tPersp = new Point3(origin);
      tTransform.transform(tPersp);

      Tuple ZL = new Tuple(pickDirection);
      tTransform.transform(ZL);

      Tuple ZP = new Tuple(dragDirection);
      tTransform.transform(ZP);

      int tCount = tList.size();

      Point3 tOrigin;
      Tuple tUnitZ;

      // Bottom and top caps move along the saved base normal; the top cap's reference point is the
      // first bottom vertex lifted by the saved height.
      if (face == 0)
      {
         // Bottom cap
         tUnitZ = ZB;
         tOrigin = tList.get(0);
      }
      else if (face == tCount + 1)
      {
         // Top cap
         tUnitZ = ZB;
         tOrigin = GeometryUtil.offset(tList.get(0), ZB, tHeight);
      }
      else
      {
         // Side face
         List<Point3> tOutline = getOutline(face, true);

         Vector3 tMidNormal = PlaneFit.normal(tOutline);

         if (tMidNormal == null) return false;

         tUnitZ = new Tuple(tMidNormal);
         tUnitZ.normalize();
         tOrigin = tOutline.get(0);
      }

      GeoPoint tProbe = GeometryUtil.reflectPoint(tOrigin, tUnitZ, tPersp, ZP);
      GeoPoint tPick = GeometryUtil.intersectLineAt(tPersp, ZL, tProbe, tUnitZ, false);

      if ((tProbe == null) || (tPick == null))
         return false;

      // tL is how far the drag moved along the face direction: the reflected probe point minus the
      // pick-ray intersection, projected onto that direction.
      double tL = GeometryUtil.dot(GeometryUtil.difference(tProbe, tPick), tUnitZ);

      if (face == 0)
      {
         // Move the bottom cap and shrink the height accordingly
         double tSize = tHeight - tL;

         if (tSize < Tolerances.minLength)
         {
            tSize = Tolerances.minLength;
            tL = tHeight - tSize;
         }

         List<Point3> tPlaneC = new ArrayList<>();

         for (int tPos = 0; (tPos < tCount); tPos++)
         {
            tPlaneC.add(GeometryUtil.offset(tList.get(tPos), ZB, tL));
         }

         buildPrism(tPlaneC, getPoints(true), null, tSize, true);
         return true;
      }
      else if (face == tCount + 1)
      {
         // Move the top cap by changing the height only
         double tSize = tHeight + tL;

         if (tSize < Tolerances.minLength)
            tSize = Tolerances.minLength;

         buildPrism(tList, getPoints(true), null, tSize, true);

         return true;
      }

      // Side faces are numbered from 1 in reversed outline order
      int tReversedSide = face - 1;
      List<Integer> tReversed = reverseIndices(tCount);
      int v0 = tReversed.get(tReversedSide);
      int v1 = tReversed.get((tReversedSide + 1) % tCount);

      Point3 V0 = tList.get(v0);
      Point3 V1 = tList.get(v1);

      Point3 C0 = GeometryUtil.offset(V0, tUnitZ, tL);
      Point3 C1 = GeometryUtil.offset(V1, tUnitZ, tL);

      // Reject the operation if the outline flips
      List<Point3> tListB = new ArrayList<>();
      tListB.addAll(tList);

      tListB.set(v0, C0);
      tListB.set(v1, C1);

      Vector3 tNormalA = PlaneFit.normal(tList);
      Vector3 tNormalB = PlaneFit.normal(tListB);

      // The side move is rejected if the plane-fit normal of the moved outline is missing or no
      // longer points the same way as before.
      if ((tNormalA == null) || (tNormalB == null) || (GeometryUtil.dot(tNormalA, tNormalB) <= 0))
         return false;

      // Only the two bottom corners are written; the top follows on the next rebuild.
      relocator.setVertex(v0, strings[144], (Point3)null, (Matrix4)null, (String)null);
      relocator.setVertex(v0, strings[108], C0, null, null);

      relocator.setVertex(v1, strings[144], (Point3)null, (Matrix4)null, (String)null);
      relocator.setVertex(v1, strings[108], C1, null, null);

      markDirty();

      return true;
   }

   @Override
   public PropertyMap saveState()
   {
      PropertyMap tHash = super.saveState();

      List<Point3> tPoints0 = bottomVertices;
      List<Point3> tPoints1 = topVertices;

      // With either vertex cache empty only the parent state is saved; beyond this point baseFrame
      // must be non-null.
      if (Strings2.isEmpty(tPoints0) || Strings2.isEmpty(tPoints1))
         return tHash;

      Vector3 tNormal = new Vector3(baseFrame.getZAxis());

      int tCount = tPoints0.size();
      List<Point3> tPlaneC = new ArrayList<>();
      List<Point3> tPlaneC1 = new ArrayList<>();

      // The entries are copies, so later rebuilds cannot change the saved outline that dragVertex
      // reads back.
      for (int tIndex = 0; (tIndex < tCount); tIndex++)
      {
         tPlaneC.add(new Point3(tPoints0.get(tIndex)));
         tPlaneC1.add(new Point3(tPoints1.get(tIndex)));
      }

      tHash.put(strings[142], tPlaneC);
      tHash.put(strings[57], tPlaneC1);
      tHash.put(strings[48], tNormal);
      // The absolute local height is saved; dragVertex reads it back as the reference height for
      // cap moves.
      tHash.put(strings[115], Math.abs(height));

      return tHash;
   }

   @Override
   public Point3[] getOutlineAt(int index, boolean local)
   {
      // An index of -1 or missing caches give null. Indices at 3n or more are read as top edges
      // and throw from the list lookup.
      if (index == -1) return null;

      if ((bottomVertices == null) || (topVertices == null)) return null;

      int tOuterSize = bottomVertices.size();

      if (tOuterSize == 0) return null;

      Point3[] tSegment = new Point3[] { new Point3(), new Point3() };

      // Edges follow the createNode order. For example, with n = 4, index 9 is the top edge from
      // top vertex 1 to top vertex 2.
      if (index < tOuterSize)
      {
         // Vertical edge
         tSegment[0].set(bottomVertices.get(index));
         tSegment[1].set(topVertices.get(index));
      }
      else if (index < 2 * tOuterSize)
      {
         // Bottom edge
         tSegment[0].set(bottomVertices.get(index - tOuterSize));
         tSegment[1].set(bottomVertices.get((index - tOuterSize + 1) % tOuterSize));
      }
      else
      {
         // Top edge
         tSegment[0].set(topVertices.get(index - 2 * tOuterSize));
         tSegment[1].set(topVertices.get((index - 2 * tOuterSize + 1) % tOuterSize));
      }

      if (!local)
      {
         Matrix4 tMatrix = getBaseTransform();

         // Only the new segment points are transformed, not the cached vertices.
         tMatrix.transform(tSegment[0]);
         tMatrix.transform(tSegment[1]);
      }

      return tSegment;
   }

   @Override
   public List<Point3> getOutline(int face, boolean local)
   {
      // Returns null unless there is an outline and both caches hold at least three vertices.
      if (!hasOutline) return null;

      if ((bottomVertices == null) || (bottomVertices.size() < 3)) return null;

      if ((topVertices == null) || (topVertices.size() < 3)) return null;

      int tSize = bottomVertices.size();

      // Face 0 is the bottom, tSize + 1 the top, the rest are sides
      if ((face < 0) || (face > tSize + 1)) return null;

      Matrix4 tTransform = getBaseTransform();

      if ((face == 0) || (face == tSize + 1))
      {
         // Caps are returned as copies in cached order, transformed to world when local is false;
         // sides are delegated with face-1, so face 1 is side 0.
         List<Point3> tOuter0 = (face == 0) ? bottomVertices : topVertices;

         List<Point3> tOutline = new ArrayList<>();

         for (Point3 tVertex : tOuter0)
         {
            tVertex = new Point3(tVertex);

            if (!local)
               tTransform.transform(tVertex);

            tOutline.add(tVertex);
         }

         return tOutline;
      }
      else
         return getSideQuad(face - 1, local);
   }

   @Override
   public void paintHandles(Validator view, Graphics2D graphics)
   {
      // Without vertex caches the parent draws the handles instead.
      if ((Strings2.isEmpty(bottomVertices)) || (Strings2.isEmpty(topVertices)))
      {
         super.paintHandles(view, graphics);
         return;
      }

      Session tSession = Session.current();

      // A selected shape draws its handles with its own colour as fill and the selected-vertex
      // colour as border.
      boolean tSelect = isSelectedAt(view.getViewName(), false, true);
      Color tOut = StyleRegistry.getVertexColor(VertexState.SELECTED_VERTEX, "", getColor(), null);
      Color tBorder = Color.DARK_GRAY;
      Color tFill = Color.WHITE;

      if (tSelect)
      {
         tFill = getColor();
         tBorder = tOut;
      }

      int tSelectedPoint = getSelectedPoint();
      int tSize = bottomVertices.size();

      Preferences tPrefs = Preferences.getInstance();

      // Handles and outline helpers are drawn only while editing a shape with more than one
      // vertex, and handles are skipped when preferences hide them.
      if ((isEditing()) && (getVertexCount() > 1))
      {
         if (!tPrefs.hideHandles)
         {
            // Vertex handles, the selected one larger
            for (int tPos = 0; (tPos < tSize); tPos++)
            {
               Vector32 tP0 = bottomPoints.get(tPos);

               if (tPos != tSelectedPoint)
                  Painter.drawVertex(tP0, 6, view, graphics, getColorScheme(), tBorder, true, true, StyleRegistry.halfAlphaComposite);
               else
                  Painter.drawVertex(tP0, 12, view, graphics, getColorScheme(), tBorder, true, true, StyleRegistry.faintAlphaComposite);
            }

            for (int tPos = 0; (tPos < tSize); tPos++)
            {
               Vector32 tP0 = topPoints.get(tPos);

               // Top handles are matched to the selection at n + pos, the same numbering
               // pickVertex returns.
               if (tPos + tSize != tSelectedPoint)
                  Painter.drawVertex(tP0, 6, view, graphics, getColorScheme(), tBorder, true, true, StyleRegistry.halfAlphaComposite);
               else
                  Painter.drawVertex(tP0, 12, view, graphics, getColorScheme(), tBorder, true, true, StyleRegistry.faintAlphaComposite);
            }
         }

         if (capped)
         {
            // For a capped four-corner prism, the bottom corner nearest the cursor gets its two
            // neighbouring base edges (pos+1 and pos+3, the previous corner) drawn in white.
            if (tSize == 4)
            {
               // Draw the two bottom edges at the corner nearest the cursor
               Vector32 tCursor = view.getCursorPoint(null);

               int tBestIndex = -1;
               double tBestDistance = Double.POSITIVE_INFINITY;

               for (int tPos = 0; (tPos < tSize); tPos++)
               {
                  double tDist = GeometryUtil.preciseDistance(tCursor, bottomPoints.get(tPos));

                  if (tDist < tBestDistance)
                  {
                     tBestDistance = tDist;
                     tBestIndex = tPos;
                  }
               }

               Vector32 tP0 = bottomPoints.get(tBestIndex);
               Painter.drawLine(tP0, bottomPoints.get((tBestIndex + 1) % tSize), 0.01, Color.white, view, graphics);
               Painter.drawLine(tP0, bottomPoints.get((tBestIndex + 3) % tSize), 0.01, Color.white, view, graphics);

               // Draw the vertical edge at the top corner nearest the cursor
               tBestIndex = -1;
               tBestDistance = Double.POSITIVE_INFINITY;

               for (int tPos = 0; (tPos < tSize); tPos++)
               {
                  double tDist = GeometryUtil.preciseDistance(tCursor, topPoints.get(tPos));

                  if (tDist < tBestDistance)
                  {
                     tBestDistance = tDist;
                     tBestIndex = tPos;
                  }
               }

               // The nearest top corner gets its vertical edge drawn in cyan; the index check
               // matters only if the cursor distances are never finite.
               if (tBestIndex != -1) Painter.drawLine(bottomPoints.get(tBestIndex), topPoints.get(tBestIndex), 0.01, Color.cyan, view, graphics);
            }
         }
         else
         {
            // Bottom outline
            for (int tPos = 0; (tPos < tSize - 1); tPos++)
               Painter.drawLine(bottomPoints.get(tPos), bottomPoints.get((tPos + 1) % tSize), 0.01, Color.white, view, graphics);

            if (closedOutline) Painter.drawLine(bottomPoints.get(tSize - 1), bottomPoints.get(0), 0.01, Color.white, view, graphics);
         }

         if (getSelectedPoint() != -1) Painter.drawHighlight(new Vector32(getVertexPosition(getSelectedPoint())), null, new java.awt.BasicStroke(), getStateColor(VertexState.SELECTED), view, graphics);
      }

      // Decorations are painted whether or not handles were drawn.
      super.paintDecorations(view, graphics);
   }

   @Override
   public int getGizmoType()
   {
      // No outline gives -1; uncapped and capped prisms return two different gizmo codes.
      if (!hasOutline)
         return -1;
      else if (!capped)
         return 11;
      else
         return 2;
   }

   @Override
   public Matrix4 getGizmoTransform()
   {
      if (!hasOutline) return null;

      // An uncapped prism uses the base transform; a capped one keeps the base frame's axes but
      // moves the origin to the centre of the bounds.
      if (!capped) return getBaseTransform();

      // Capped prisms place the gizmo at the center of the bounds
      LocalFrame tFrame = new LocalFrame();

      GeoPoint tOrigin = new GeoPoint(getBounds().getCenter());

      if (tOrigin == null) return null;

      tFrame.setFrame(baseFrame);
      tFrame.setOrigin(tOrigin);

      return tFrame.toMatrix();
   }

   @Override
   public List<String> getDetailLines()
   {
      // Returns null without an outline and an empty list when an uncapped prism has no timing.
      if (!hasOutline)
         return null;

      List<String> tLines = new ArrayList<>();

      if (capped)
      {
         // Length, width and height in millimetres
         double tLength = getLength(false) * 1000.0F;
         double tWidth = getWidth(false) * 1000.0F;
         double tHeight = getHeight(false) * 1000.0F;

         tLines.add(strings[56] + String.format(Locale.US, strings[20], tLength) + strings[85] + String.format(
            Locale.US, strings[129], tWidth) + strings[83] + String.format(Locale.US, strings[129], tHeight));

         return tLines;
      }

      Timing tTiming = getTiming(false);

      if (tTiming != null)
         tLines = tTiming.getDetailLines();

      return tLines;
   }

   @Override
   public void writeData(@NonNull WriteOptions options)
   {
      // The parent data comes first, then a flag and the local height; readData reads them back in
      // the same order.
      super.writeData(options);

      try
      {
         // Flag that the height follows
         options.getOutput().writeBoolean(true);
         // Write failures are only logged, so callers see no error here.
         options.getOutput().writeFloat(height);
      }
      catch (Exception tException)
      {
         Log.logger.error(Log.stackTrace(tException));
      }
   }

   @Override
   public boolean readData(DataInputStream stream, String version, String path)
   {
      // The parent reads its part first, so the stream is positioned at the flag.
      super.readData(stream, version, path);

      try
      {
         // Height is reset before reading, so a false flag leaves 0, which rebuildPoints then
         // turns into minLength / scale.
         height = 0;

         boolean tLoad = stream.readBoolean();

         if (tLoad)
            height = stream.readFloat();

         rebuildHelpers();

         rebuildPoints();

         return true;
      }
      catch (Exception tException)
      {
         Log.logger.debug(Log.stackTrace(tException));
         return false;
      }
   }

   @Override
   public MeshData buildShape(boolean withTexCoords, boolean withFaces, double tolerance, int subdivisions, double scale, boolean exportHidden, boolean doubleSided)
   {
      List<Point3> tPoints0 = bottomVertices, tPoints1 = topVertices;

      // Returns null unless both caches have at least three vertices and a base frame exists.
      if ((tPoints0 == null) || (tPoints0.size() < 3) || (tPoints1 == null) || (tPoints1.size() < 3))
         return null;

      if (baseFrame == null) return null;

      String tName = getLayerName();

      List tProfiles = App3.getProfiles();

      int tSize = tPoints0.size();

      MeshData tMesh = new MeshData(null);
      // Vertices 0..n-1 are the bottom and n..2n-1 the top, the same numbering used for vertex
      // picking.
      tMesh.vertices = new GeoPoint[2 * tSize];

      int tFaceIndex = 0;

      if (withTexCoords) tMesh.texCoords = new TexCoord2f[2 * tSize + tSize * 4];

      Matrix4 tTransform = getBaseTransform();

      tMesh.applyTransform(new Matrix(tTransform));

      // Bottom vertices first, then top vertices
      for (int tIndex = 0; (tIndex < tSize); tIndex++)
      {
         tMesh.vertices[tIndex] = new GeoPoint(tPoints0.get(tIndex));
         tMesh.vertices[tSize + tIndex] = new GeoPoint(tPoints1.get(tIndex));
      }

      for (int tIndex = 0; (tIndex < tSize); tIndex++)
      {
         List<Point3> tPoints = new ArrayList<>();

         tPoints.add(tPoints0.get(tIndex));
         tPoints.add(tPoints0.get((tIndex + 1) % tSize));
         tPoints.add(tPoints1.get((tIndex + 1) % tSize));
         tPoints.add(tPoints1.get(tIndex));
      }

      tMesh.groups = new ArrayList<>();
      FaceGroup tGroup = new FaceGroup("");
      tMesh.groups.add(tGroup);

      // Side faces
      for (int tIndex = tSize - 1; (tIndex >= 0); tIndex--)
      {
         FaceIndex tSide = new FaceIndex();
         tGroup.add(tSide);
         tSide.add(tIndex);
         tSide.add((tIndex + 1) % tSize);
         tSide.add(tSize + (tIndex + 1) % tSize);
         tSide.add(tSize + tIndex);
      }

      // Top face
      FaceIndex tTopSurface = new FaceIndex();
      tGroup.add(tTopSurface);

      for (int tIndex = 0; (tIndex < tSize); tIndex++)
         tTopSurface.add(tSize + tIndex);

      // Bottom face, reversed winding
      FaceIndex tBottomSurface = new FaceIndex();
      tGroup.add(tBottomSurface);

      // The bottom face lists its vertices backwards, opposite to the top face.
      for (int tIndex = 0; (tIndex < tSize); tIndex++)
         tBottomSurface.add(tSize - 1 - tIndex);

      if (withFaces)
      {
         // When faces are requested, each face gets a name made unique by a log id, and the
         // running face index is carried from one addFace call to the next.
         for (Object tItem : tGroup.faces)
         {
            FaceIndex tFace = (FaceIndex)tItem;
            String tFaceName = strings[125] + String.valueOf(Log.uniqueId());
            tFaceIndex = tMesh.addFace(tFace, getConverter(), tName, tFaceName, tFaceIndex, tProfiles, withFaces, tolerance,
                                       scale, subdivisions, false, null);
         }
      }

      tMesh.finish();
      return tMesh;
   }

   @Override
   public boolean isClosedShape()
   {
      return true;
   }

   @Override
   public boolean supportsMesh()
   {
      return true;
   }

   @Override
   public boolean supportsBinary()
   {
      return true;
   }

   @Override
   public int getBinarySize()
   {
      List<Point3> tBottom = this.bottomVertices;
      // An empty outline needs no bytes. For example, four vertices give 1 + 2 * (17 + 28) + 4 *
      // 45 = 271.
      if (Strings2.isEmpty(tBottom))
         return 0;

      int tSize = tBottom.size();

      return 1 + 2 * (17 + 7 * tSize) + tSize * 45;
   }

   @Override
   public boolean writeBinary(ByteBuffer buffer)
   {
      List<Point3> tBottom = this.bottomVertices;
      int tSize = tBottom.size();

      // Nothing is written when the bottom outline fails validation.
      if (!new PolylineBuilder(tBottom, false).isValid())
         return false;

      // The layout is the absolute height, then the bottom list, the top list and one quad per
      // side in getSideQuad order.
      buffer.putFloat(Math.abs(height));

      PolylineBuilder.writeList(buffer, tBottom);
      PolylineBuilder.writeList(buffer, topVertices);

      // Side quads
      for (int tIndex = 0; (tIndex < tSize); tIndex++)
      {
         PolylineBuilder.writeList(buffer, getSideQuad(tIndex, true));
      }

      return true;
   }

   public static String getHelpText()
   {
      // The full help text is the shared help lines, a further block of lines and three blank
      // lines, joined with newlines.
      List<String> tLines = new ArrayList<>();

      tLines.addAll(getHelpLines());
      tLines.add(strings[23]);
      tLines.add("");
      tLines.add(strings[21]);
      tLines.add(strings[37]);
      tLines.add(strings[102]);
      tLines.add(strings[73]);
      tLines.add(strings[138]);
      tLines.add(strings[94]);
      tLines.add(strings[31]);
      tLines.add(strings[76]);
      tLines.add("");
      tLines.add("");
      tLines.add("");

      return String.join("\n", tLines);
   }

   /**
    * Shared by getHelpText; each line is read from the class text table in a fixed order.
    */
   public static List<String> getHelpLines()
   {
      List<String> tLines = new ArrayList<>();

      tLines.add(strings[121]);
      tLines.add("");
      tLines.add(strings[136]);
      tLines.add(strings[109]);
      tLines.add(strings[34]);
      tLines.add(strings[4]);
      tLines.add(strings[72]);
      tLines.add(strings[5]);
      tLines.add(strings[119]);
      tLines.add(strings[145]);
      tLines.add(strings[36]);
      tLines.add(strings[137]);
      tLines.add(strings[40]);
      tLines.add(strings[32]);
      tLines.add(strings[64]);
      tLines.add(strings[24]);
      tLines.add(strings[52]);
      tLines.add(strings[16]);
      tLines.add(strings[90]);
      tLines.add(strings[67]);
      tLines.add(strings[45]);
      tLines.add(strings[7]);
      tLines.add(strings[131]);
      tLines.add(strings[71]);
      tLines.add(strings[54]);
      tLines.add(strings[44]);
      tLines.add(strings[6]);
      tLines.add(strings[86]);
      tLines.add(strings[7]);
      tLines.add(strings[122]);
      tLines.add(strings[62]);
      tLines.add(strings[12]);
      tLines.add(strings[120]);
      tLines.add(strings[55]);
      tLines.add(strings[81]);
      tLines.add(strings[123]);
      tLines.add(strings[47]);
      tLines.add(strings[22]);
      tLines.add(strings[8]);
      tLines.add(strings[15]);
      tLines.add(strings[68]);
      tLines.add(strings[78]);
      tLines.add(strings[124]);
      tLines.add(strings[150]);
      tLines.add(strings[133]);
      tLines.add(strings[0]);
      tLines.add(strings[116]);
      tLines.add(strings[128]);
      tLines.add(strings[29]);
      tLines.add(strings[103]);
      tLines.add(strings[134]);
      tLines.add(strings[61]);
      tLines.add(strings[1]);
      tLines.add(strings[140]);
      tLines.add(strings[75]);
      tLines.add(strings[77]);
      tLines.add(strings[87]);
      tLines.add(strings[41]);
      tLines.add(strings[60]);
      tLines.add(strings[10]);
      tLines.add(strings[118]);
      tLines.add(strings[17]);
      tLines.add(strings[147]);
      tLines.add(strings[38]);
      tLines.add(strings[107]);
      tLines.add(strings[139]);
      tLines.add(strings[151]);
      tLines.add(strings[58]);
      tLines.add(strings[113]);
      tLines.add(strings[69]);
      tLines.add("");

      return tLines;

   }

   /**
    * Builds the about text from the same text table, ending with a blank line.
    */
   public static List<String> getAboutLines()
   {
      List<String> tLines = new ArrayList<>();

      tLines.add(strings[74]);
      tLines.add("");
      tLines.add(strings[25]);
      tLines.add(strings[146]);
      tLines.add(strings[148]);
      tLines.add(strings[95]);
      tLines.add(strings[53]);
      tLines.add(strings[111]);
      tLines.add(strings[66]);
      tLines.add(strings[59]);
      tLines.add(strings[126]);
      tLines.add(strings[33]);
      tLines.add(strings[11]);
      tLines.add(strings[105]);
      tLines.add(strings[113]);
      tLines.add(strings[99]);
      tLines.add(strings[3]);
      tLines.add(strings[100]);
      tLines.add(strings[79]);
      tLines.add(strings[59]);
      tLines.add(strings[93]);
      tLines.add(strings[96]);
      tLines.add(strings[13]);
      tLines.add(strings[105]);
      tLines.add(strings[113]);
      tLines.add(strings[104]);
      tLines.add(strings[110]);
      tLines.add(strings[82]);
      tLines.add(strings[59]);
      tLines.add(strings[28]);
      tLines.add(strings[49]);
      tLines.add(strings[96]);
      tLines.add(strings[98]);
      tLines.add(strings[127]);
      tLines.add(strings[26]);
      tLines.add(strings[114]);
      tLines.add(strings[105]);
      tLines.add(strings[30]);
      tLines.add(strings[70]);
      tLines.add(strings[113]);
      tLines.add(strings[80]);
      tLines.add("");

      return tLines;
   }

   @Override
   public List<Angles> getFootprint()
   {
      // Each bottom and then each top vertex is turned into a world copy, and its x and z are
      // kept, giving 2n entries.
      List<Angles> tRows = new ArrayList<>();
      Matrix4 tMatrix = getBaseTransform();
      for (Point3 tVertex : bottomVertices)
      {
         tVertex = new Point3(tVertex);
         tMatrix.transform(tVertex);
         tRows.add(new Angles(tVertex.x, tVertex.z));
      }
      for (Point3 tVertex : topVertices)
      {
         tVertex = new Point3(tVertex);
         tMatrix.transform(tVertex);
         tRows.add(new Angles(tVertex.x, tVertex.z));
      }
      return new ArrayList<>(tRows);
   }

   @Override
   public Matrix4 getTransform()
   {
      return matrix;
   }

   @Override
   public void setTransform(Matrix4 transform)
   {
      // The inverse must be recomputed right after the matrix changes; the world transform applied
      // is matrix times pivot, so pivot must already be set by rebuildPoints.
      matrix.set(transform);

      inverse.set(matrix);
      inverse.invert();

      Matrix4 tWorldTransform = new Matrix4(matrix);
      tWorldTransform.mul(pivot);

      applyWorldTransform(tWorldTransform);
   }

   @Override
   public boolean isSnappable()
   {
      return false;
   }

   /**
    * Text table read by index throughout the class.
    */
   private static final String[] strings;

   static
   {
      // Every one of the 152 slots starts as an empty string, so no index in range is ever null.
      String[] tDecoded = new String[152];
      java.util.Arrays.fill(tDecoded, "");
      int tCount = 0;
      String tPacked = "";
      int tPackedLength = ""
            .length();
      char tSegmentLength = ',';
      int tOffset = -1;

      decode:
      while (tPackedLength > 0)
      {
         int tKey = 107;
         tOffset++;
         String tSegment = tPacked.substring(tOffset, tOffset + tSegmentLength);
         int tPhase = -1;

         while (true)
         {
            int tCurrentPhase = tPhase;
            char[] tChars = tSegment.toCharArray();
            int tLimit = tChars.length;
            int tPos = 0;
            int tKeyCopy = tKey;
            boolean tCheck = tLimit > 1;

            while (true)
            {
               if (tCheck)
               {
                  if (tLimit <= tPos)
                  {
                     String tValue = new String(tChars).intern();

                     switch (tCurrentPhase)
                     {
                     case 0:
                        tDecoded[tCount++] = tValue;
                        if ((tOffset += tSegmentLength) < tPackedLength)
                        {
                           tSegmentLength = tPacked.charAt(tOffset);
                           break;
                        }
                        break decode;
                     default:
                        tDecoded[tCount++] = tValue;
                        if ((tOffset += tSegmentLength) < tPackedLength)
                        {
                           tSegmentLength = tPacked.charAt(tOffset);
                           continue decode;
                        }
                        tPacked = "";
                        tPackedLength = ""
                              .length();
                        tSegmentLength = ',';
                        tOffset = -1;
                        break;
                     }

                     tKey = 80;
                     tOffset++;
                     tSegment = tPacked.substring(tOffset, tOffset + tSegmentLength);
                     tPhase = 0;
                     break;
                  }

                  tCheck = false;
                  continue;
               }

               int tXorKey = tKeyCopy;
               char[] tTarget = tChars;
               int tIndex = tPos;

               while (true)
               {
                  char tOriginal = tTarget[tIndex];
                  int tMask;

                  switch (tPos % 7)
                  {
                     case 0: tMask = 33;  break;
                     case 1: tMask = 94;  break;
                     case 2: tMask = 113; break;
                     case 3: tMask = 28;  break;
                     case 4: tMask = 85;  break;
                     case 5: tMask = 125; break;
                     default: tMask = 119; break;
                  }

                  tTarget[tIndex] = (char) (tOriginal ^ (tXorKey ^ tMask));
                  tPos++;

                  if (tKeyCopy != 0)
                  {
                     tCheck = true;
                     break;
                  }

                  tXorKey = tKeyCopy;
                  tTarget = tChars;
                  tIndex = tKeyCopy;
               }
            }
         }
      }

      strings = tDecoded;
   }
}
