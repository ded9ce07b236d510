package unnamed;

import ranges.Point2;
import ranges.Point3;
import ranges.Tuple;
import ranges.Vector3;
import ranges.Vector32;

import annotations.NonNull;
import annotations.Nullable;

import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javafx.util.Pair;

public class SliceBuilder 
{
	public static boolean fastMode;
	public static boolean debugMode;
	
	public static final double minStep = 0.005;
	
	public static final double shortStep = 0.08;
	public static final double longStep = 0.2;
	
	public static final double shortLimit = 0.08;
	public static final double longLimit = 0.2;
	
	private static final String[] STRINGS;
	
	static
	{
		// Decodes the string table: two blocks of length-prefixed chunks, each block with its own key
		String[] decoded = new String[76];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\t';
		int offset = -1;
		int key = 96;
		while (dataLength > 0)
		{
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do
			{
				int mask;
				switch (pos % 7)
				{
					case 0:
						mask = 72;
						break;
					case 1:
						mask = 77;
						break;
					case 2:
						mask = 12;
						break;
					case 3:
						mask = 73;
						break;
					case 4:
						mask = 101;
						break;
					case 5:
						mask = 1;
						break;
					default:
						mask = 98;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			}
			while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < dataLength)
			{
				chunkLength = data.charAt(offset);
				continue;
			}
			if (key == 71) break;
			data = "";
			dataLength = "".length();
			chunkLength = '\u0007';
			offset = -1;
			key = 71;
		}
		STRINGS = decoded;
		fastMode = false;
		debugMode = false;
	}
	
	private static SlicePlan trySlice(List<Sample> list, Vector3 tb, double d, double lengthLimit, SlicePlan prev)
	{
		if (Strings2.isEmpty(list)) return null;
		if ((tb == null) || (tb.lengthSquared() == 0)) return null;

		Vector3 dir2 = new Vector3(tb);
		dir2.normalize();
		
		LocalFrame k = new LocalFrame();
		k.setAxis(dir2, false);
		
		FrameBounds q = new FrameBounds(k);
		q.addAll(list);
		
		double widthX = q.widthX();
		double widthY = q.widthY();
		double lenZ = q.length();
		if (lenZ < lengthLimit) return null;
		
		double sliceRadius = 0.5 * Math.max(widthX, widthY);
		
		double lowerX = q.getMin().x;
		double lowerY = q.getMin().y;
		double lowerZ = q.getMin().z;
		double upperZ = q.getMax().z;

		Vector32 a = k.pointOf(lowerX + sliceRadius, lowerY + sliceRadius, lowerZ);
		Vector32 b = k.pointOf(lowerX + sliceRadius, lowerY + sliceRadius, upperZ);

		RegistryBase prevSpheres = (prev != null) ? prev.fit : null; 
		Registry2 newSpheres = null;
		
		Registry2 fitResult = Fitter.fit(a, b, sliceRadius, list, false);
		if (fitResult == null) return null;
		if (fitResult.error() > Settings2.maxFitError) return null;
		
		if (fitResult.parameters()[4] > d) return null;
		if ((prevSpheres != null) && (fitResult.error() > prevSpheres.error())) return null;
		
		SlicePlan plan = new SlicePlan();
		plan.fit = fitResult;
		plan.start = a;
		plan.end = b;
		
		return plan;
	}
	
	private static SlicePlan refineSlice(List<Sample> list, FrameBounds q, Vector32 prevEndA, Vector32 prevEndB, double minR, double maxCrossSize, double maxDiameter, double maxError, SlicePlan prev)
	{
		if (Strings2.isEmpty(list)) return null;
		
		Registry2 prevSpheres = (prev != null) ? prev.fit : null; 
		Registry2 newSpheres = null;
		
		Vector32 prevA = (prev != null) ? prev.start : null;
		Vector32 prevB = (prev != null) ? prev.end : null;

		SlicePlan returnCandidate = null;
		
		Vector3 prevDir = null;
		if ((prevEndA != null) && (prevEndB != null) && (minR != 0))
		{
			Registry2 fitResult = Fitter.fit(prevEndA, prevEndB, minR, list, false);
			if (fitResult != null)
			{
				if (fitResult.error() < Settings2.maxFitError)
				{
					if (fitResult.parameters()[4] < maxDiameter)
					{
						if (fitResult.parameters()[4] > maxCrossSize)
						{
							if ((prevSpheres == null) || (fitResult.error() < prevSpheres.error()))
							{
								newSpheres = fitResult;
								
								prevDir = VectorMath.direction(prevEndA, prevEndB);
								Vector3 newDir = Fitter.axisOf(newSpheres.parameters());
								
								if (VectorMath.dot(newDir, prevDir) < 0) newDir.negate();
								
								double minZ = Double.POSITIVE_INFINITY;
								double maxZ = Double.NEGATIVE_INFINITY;
								for (Point3 pt : q.getCorners(false))
								{
									double valueZ = VectorMath.dotComponents(pt.x, pt.y, pt.z, newDir.x, newDir.y, newDir.z);
									if (valueZ < minZ) minZ = valueZ; 
									if (valueZ > maxZ) maxZ = valueZ;
								}
								
								double diffZ = maxZ - minZ;
								Vector32 centerPos = VectorMath.midpoint(prevEndA, prevEndB);
								
								Vector32 newEndA = VectorMath.offset(centerPos, newDir, -0.5 * diffZ);
								Vector32 newEndB = VectorMath.offset(centerPos, newDir, 0.5 * diffZ);
								
								returnCandidate = new SlicePlan();
								returnCandidate.fit = newSpheres;
								returnCandidate.start = newEndA;
								returnCandidate.end = newEndB;
							}
						}
					}
				}
			}
		}
		else
		{
			for (Vector3 dir : Directions.all)
			{
				SlicePlan plan = trySlice(list, dir, maxDiameter, maxError, prev);
				if (plan != null)
				{
					prev = plan;
					returnCandidate = plan;
				}
			}
		}

		return returnCandidate;
	}
	
	public static PropertyMap traceSlices
		(@NonNull BuildContext ctx, 
		@NonNull List<Sample> list, 
		Vector32 seedPoint, 
		Catalog catalog, 
		double maxError, 
		Vector32 manualEndA,
		Vector32 manualEndB,
		double manualDiameter,
		@NonNull String s)
	{
		double sampleRadius = 0.01f;
		double searchRadius = 10.0 * sampleRadius;
		
		SampleGrid grid = new SampleGrid(100, sampleRadius, list, catalog);
		
		GridCell cell = grid.nearestCell(seedPoint.x, seedPoint.y, seedPoint.z, searchRadius);
		if (cell == null)
		{
			Log.logger.debug(s + STRINGS[38]);
			
			return null;
		}
		
		GridWalker walker = new GridWalker(grid, cell);
		
		boolean complete = false;
		boolean flag3 = false;
		
		SlicePlan plan = new SlicePlan();
		
		Vector32 endA = null;
		Vector32 endB = null;
		
		Registry2 spheres = null;
		Registry2 bestSpheres = null;

		int bestIndex = 0;
		int counter = 0;
		int sliceCount = 0;
		
		FrameBounds q = new FrameBounds();
		
		List list2 = new ArrayList();
		List list3 = new ArrayList();
		List list4 = new ArrayList();
		
		Vector32 searchA = null;
		Vector32 searchB = null;
		if (manualEndA != null)
		{
			searchA = new Vector32(manualEndA);
		}
		if (manualEndB != null)
		{
			searchB = new Vector32(manualEndB);
		}
		
		double sliceRadius = manualDiameter;
		
		int step = 0;
		while (!complete)
		{
			if (ctx.isCancelled())
			{
				return null;
			}
			List samples = walker.expand(Settings2.walkStep);
			if (walker.isExhausted())
			{
				complete = true;
				break;
			}
			if (samples != null)
			{
				list4.addAll(samples);
				for (Object cellItem : samples)
				{
					List samples2 = ((GridCell) cellItem).samples();
					if (samples2 != null)
					{
						list3.addAll(samples2);
					}
				}
			}
			
			// A new fit is tried once enough new samples have been collected
			int newCount = sliceCount + list3.size();
			if (newCount > sliceCount + Settings2.batchSize)
			{
				sliceCount = newCount;
				list2.addAll(list3);
				q.addAll(list3);
				
				list3.clear();
				
				++step;
				final SlicePlan iterPlan = refineSlice
					(list2, 
					q, 
					searchA, 
					searchB, 
					sliceRadius, 
					ctx.limits.minimum(), 
					ctx.limits.maximum(), 
					maxError, 
					plan);
				
				if (iterPlan == null) continue;
				
				Registry2 sp = iterPlan.fit;
				endA = iterPlan.start;
				endB = iterPlan.end;
				
				plan = iterPlan;
				if (bestSpheres == null)
				{
					bestSpheres = sp;
					spheres = bestSpheres;
					bestIndex = step;
				}
				else if (sp.error() < spheres.error())
				{
					spheres = sp;
				}
				
				searchA = endA;
				searchB = endB;
				sliceRadius = (float)sp.parameters()[4];

				boolean done = (step > bestIndex + Settings2.patience) || (step >= Settings2.maxSteps);
				
				if (done)
				{
					flag3 = true;
					complete = true;
					break;
				}
			}
			
			if (!flag3 && (step <= Settings2.maxSteps)) continue;
			
			complete = true;
		}
		
		PropertyMap is1 = new PropertyMap();
		is1.put(STRINGS[72], spheres);
		is1.put(STRINGS[53], grid);

		is1.put(STRINGS[18], endA);
		is1.put(STRINGS[5], endB);
		is1.put(STRINGS[14], Double.valueOf(sliceRadius));
		
		return is1;
	}
	
	public static String importRecord(SliceRecord record, int index, Map<Page3, Page3> map, int i)
	{
		List list = record.items;
		Vector32 startPos = record.seedPoint;
		Catalog catalog = record.catalog;
		boolean warnDubious = record.useSelection;
		int i2 = record.selectionMode;
		
		Path path = record.outputPath;
		Object obj = record.options;
		ImportSession ds = record.session;
		
		boolean x = Settings2.cylEnableRadiusConstraint;
		double w = Settings2.cylMinRadius;
		double v = Settings2.cylMaxRadius;
		
		BuildContext ctx = new BuildContext(record, x, w, v); 
		ctx.setSeed(startPos, catalog);
		ctx.setItems(list);

		ctx.outputPath = path;
		ctx.pendingItem = null;
		
		ctx.active = true;
		
		String itemPrefix = STRINGS[36] + index;
		
		ctx.existingShape = null;
		ctx.pendingItem = null;
		
		ctx.refineEnds = false;
		ctx.buildGroup = false;
		
		// Параметры ошибок
		boolean errorOnBadRange = false;
		boolean errorOnShortAxis = true;
		boolean errorOnWrongAxis = true;
		boolean errorOnLongAxis = true;
		boolean errorOnBadAR = false;
		
		int unknownCount = 0;
		int selectCount = 0;
		
		if (obj instanceof String)
		{
			String params = (String)obj;
			PropertyMap map2 = PropertyParser.parse(params);
			if (map2 != null)
			{
				Iterator i$ = map2.entries().iterator();
				while (i$.hasNext())
				{
					Map.Entry entry = (Map.Entry)i$.next();
					String key = (String)entry.getKey();
					String value = (String)entry.getValue();
					
					key = key.toLowerCase();
					if (key.equals(STRINGS[34])) { errorOnBadAR = ((value == null) || ("".equals(value))); }
					else if (key.equals(STRINGS[33])) { errorOnLongAxis = ((value == null) || ("".equals(value))); }
					else if (key.equals(STRINGS[39])) { errorOnBadRange = ((value == null) || ("".equals(value))); }
					else if (key.equals(STRINGS[71])) { selectCount = ((value != null) && (!"".equals(value))) ? 0 : 1; }
					else if (key.equals(STRINGS[48])) { errorOnWrongAxis = ((value == null) || ("".equals(value))); }
					else if (key.equals(STRINGS[43])) { x = true;
						v = Double.parseDouble(value.trim());
						}
					else if (key.equals(STRINGS[13])) { x = true;
						w = Double.parseDouble(value.trim());
						}
					else if (key.equals(STRINGS[73]))
					{
						ctx.refineEnds = (value == null) || ("".equals(value));
					}
					else if (key.equals(STRINGS[57]))
					{ 
						unknownCount = ((value != null) && (!"".equals(value))) ? 0 : 1;
					}
					else if (key.equals(STRINGS[16]))
					{
						ctx.buildGroup = (value == null) || ("".equals(value));
						if (ctx.buildGroup)
						{
							ctx.refineEnds = true;
						}
					}
				}
			}
			
			if (x)
			{
				ctx.limits.configure(x, w, v);
			}
			
		}
		
		String filterName = "";
		
		String s4 = null;
		
		StageTracker tracker = new StageTracker(record);
		tracker.setStage(Stage.DETECT);
		if (record.isFailed())
		{
			tracker.setState(TaskState.DONE_FAIL);
			
			s4 = STRINGS[21];
			Dispatcher.post(new StageTask(tracker));
			
			return (unknownCount != 0) ? s4 : null;
		}
		else
		{
			tracker.setState(TaskState.ONGOING);
			Dispatcher.post(new StageTask(tracker));
		}
		
		ctx.log.write(STRINGS[70], STRINGS[7], true);
		
		List list3 = null;
		DataItem is1 = null;
		
		Stopwatch watch = new Stopwatch();

		is1 = buildItem
			(ctx, 
			list3, 
			warnDubious, 
			i2, 
			ds, 
			map, 
			i, 
			errorOnBadRange, 
			errorOnShortAxis, 
			errorOnWrongAxis, 
			errorOnLongAxis, 
			errorOnBadAR, 
			"\t");

		long elapsedMillis = watch.elapsed();
		
		ctx.log.write(STRINGS[0], STRINGS[23] + Log.formatDuration(elapsedMillis), true);
		
		tracker = new StageTracker(record);
		tracker.setStage(Stage.DETECT);
		
		s4 = null;
		if (is1 == null) 
		{
			tracker.setState(TaskState.DONE_FAIL);
			s4 = STRINGS[54];
		}
		else
		{
			ctx.log.write(STRINGS[0], STRINGS[11], true);
			watch = new Stopwatch();
			
			Registry2 is2 = is1.evaluate(ctx.samples(), list3, warnDubious, i2);
			if (is2 != null)
			{
				String result = is2.toString();
				is1.setProperty(STRINGS[51], result, false);
				ctx.log.write(STRINGS[0], STRINGS[30] + result, true);
			}
			
			ctx.log.write(STRINGS[0], STRINGS[44] + Log.formatDuration(watch.elapsed()), true);
			
			String itemName;
			if (!Strings2.isBlank(record.name)) itemName = record.name;
			else itemName = itemPrefix;
			
			if ((is1 instanceof Span))
			{
				Span is3 = (Span)is1;
				float len = is3.diameter(false);
				
				Quantity quantity = new Quantity<>(LengthUnit.METRE, len);
				itemName = MessageFormat.format
					((record.name != null) ? record.name : "", quantity.convertTo(LengthUnit.INCH).format(1));
			}
			
			is1.setName(itemName, true);
			
			if ((is1.owner() != null) && (is1.owner().getRoot() != null))
				is1.owner().getRoot().fireChange(ChangeKind.GROUP_MODIFIED, ds, false, null);
			
			if (selectCount != 0)
			{
				Session.getInstance().select(is1);
			}
			
			tracker.setState(TaskState.DONE_SUCCESS);
			
			s4 = STRINGS[49];
			
			double totalLength = 0f;
			int i3 = 0;
			if (is1 instanceof Contour)
			{
				Contour group1 = (Contour)is1;
				totalLength = group1.totalLength();
				i3 = group1.pointCount() - 1;
			}
			else
			{
				Span is4 = (Span)is1;
				totalLength = is4.length(false);
				i3 = 1;
			}
			
			tracker.setLength(totalLength);
			tracker.setCount(i3);
			
			tracker.setItem(is1);
		}
		
		Dispatcher.post(new StageTask(tracker));
		Log.logger.debug(STRINGS[65] + s4);
		
		return (unknownCount != 0) ? s4 : null;
	}
	
	public static DataItem buildItem
	(BuildContext ctx,
	List<Obstacle> list, 
	boolean warnDubious, 
	int i2, 
	ImportSession ds, 
	Map<Page3, Page3> map, 
	int i, 
	boolean errorOnBadRange, 
	boolean errorOnShortAxis, 
	boolean errorOnWrongAxis, 
	boolean errorOnLongAxis, 
	boolean errorOnBadAR, @NonNull String s)
	{
		DataItem is1 = null;
		
		Stopwatch watch = new Stopwatch();
		
		ImportSession ds2 = ds;
		
		if (ds2 == null)
		{
			Session tb1 = Session.current();
			ConfigClass tm1 = (tb1 != null) ? tb1.view() : null;
		
			ds2 = (tm1 != null) && (tm1.document() != null) ? tm1.document().session() : null;
		}
		
		Catalog pb = null;
		pb = (ds2 != null) ? ds2.getCatalog() : null;
		
		ctx.log.write(STRINGS[0], s + STRINGS[24], true);

		Span is2 = buildShape
			(ctx, 
			list, 
			warnDubious, 
			i2, 
			-1d, 
			false, 
			false, 
			ds2, 
			map, 
			i, 
			errorOnShortAxis, 
			errorOnWrongAxis, 
			errorOnLongAxis, 
			errorOnBadAR, 
			s + "\t");
		
		long elapsed = watch.elapsed();
		
		ctx.log.write(STRINGS[0], s + STRINGS[10] + Log.formatDuration(elapsed), true);
		
		if (is2 == null)
		{
			return null;
		}
		
		if (errorOnBadRange && (pb != null) && (pb.getImporter() != null) && (pb.getRoot() != null))
		{
			pb.getImporter().importItem
				(is2, 
				ds2, 
				new ItemOptions(errorOnWrongAxis, errorOnLongAxis, errorOnBadAR), 
				errorOnShortAxis, 
				-1, 
				null);
			
			pb.getRoot().fireChange(ChangeKind.ITEM_ADDED, ds2, false, is2);
		}
		
		is1 = is2;
		
		if (ctx.refineEnds)
		{
			Stopwatch watch2 = new Stopwatch();

			Path dbPath = null;
			if (ctx.outputPath != null)
			{
				dbPath = ctx.outputPath.resolve(STRINGS[8]);
			}
			int i3 = 0;
			
			boolean complete = false;
			while (!complete)
			{
				Path i6;
				if (i3 < 2) 
				{
					complete = false;
				}
				else { complete = true; continue; }
				if (dbPath != null)
				{
					i6 = dbPath.resolve(STRINGS[40] + i3).resolve(STRINGS[32]);
				}
				else { i6 = null; }
				
				fillLayer
					(i3, 
					is2, 
					list, 
					ctx.samples(), 
					ctx.limits, 
					warnDubious, 
					i2, 
					errorOnBadRange, 
					i6,
					ctx,
					s + "\t");
			
				++i3;
			}
			
			elapsed = watch2.elapsed();

			ctx.log.write
				(STRINGS[0],
				s + STRINGS[37] + Log.formatDuration(elapsed),
				true);
		}
		
		if (ctx.buildGroup)
		{
			ctx.log.write(STRINGS[0], s + STRINGS[55], true);
			Stopwatch watch3 = new Stopwatch();
			
			Contour g = new Contour(null, is2.owner());
			
			List list2 = new ArrayList();
			list2.add(is2.endpoint(0, false));
			list2.add(is2.endpoint(1, false));

			g.setPoints(list2, 0.5f * is2.diameter(false));
			g.build();
			
			List list3 = new ArrayList();
			list3.add(is2);
			if (App.notifier() != null)
			{
				App.notifier().dispatch(EventType.DELETE_ITEMS, list3);
			}
			
			if ((pb != null) && (ds2 != null) && (pb.getImporter() != null) && (pb.getRoot() != null))
			{
				pb.getImporter().importItem
					(g, 
					ds2, 
					new ItemOptions
						(is2.checkLongAxis(), is2.checkAspect(), is2.checkBorder()),  
					errorOnShortAxis, 
					-1, 
					null);
				
				pb.getRoot().fireChange(ChangeKind.GROUP_MODIFIED, ds2, false, null);
			}
			
			boolean split = true;
			
			int code = SegmentSplitter.insertSplitPoints
				(ctx, 
				g, 
				list, 
				warnDubious, 
				i2, 
				map, 
				i, 
				split, 
				split,
				true,
				s);
			
			if (code == -1)
			{
				List delItems = new ArrayList();
				delItems.add(g);
				if (App.notifier() != null)
				{
					App.notifier().dispatch(EventType.DELETE_ITEMS, delItems);
				}
				
				g = null;
			}
			
			if (g != null)
			{
				g.setModified(false);
				g.notifyChanged(ChangeKind.RECALCULATE_SHAPE, false);
			}
			
			is1 = g;
		}
		
		return is1;
	}
	
	public static Span buildShape(BuildContext ctx, List<Obstacle> list, boolean warnDubious, int i2, double maxLengthLimit, boolean errorOnBadRange, boolean errorOnShortAxis, ImportSession ds, Map<Page3, Page3> map, int i, boolean errorOnWrongAxis, boolean errorOnLongAxis, boolean errorOnBadAR, boolean errorOnLowBorder, @NonNull String s)
	{
		Span is3 = ctx.existingShape;

		if (ds == null)
		{
			if ((is3 != null) && (is3.document() != null))
			{
				ds = is3.document().session();
			}
			else
			{
				Session tb1 = Session.current();
				if (tb1 != null)
				{
					ConfigClass tm1 = tb1.view();
					ds = (tm1 != null) && (tm1.document() != null) ? tm1.document().session() : null;
				}
			}
		}
		
		Catalog pb = null;
		pb = (ds != null) ? ds.getCatalog() : null;
		
		String s2;
		if ((is3 != null) && (is3.owner() != pb))
		{
			s2 = s + STRINGS[47];
			ctx.log.write(STRINGS[0], s2, true);
			
			StageTracker.report(ctx.record, Stage.DETECT, TaskState.DONE_FAIL, null, s2);
			
			return null;
		}
		
		ctx.log.write(STRINGS[0], s + STRINGS[9], true);
		
		Stopwatch watch2 = new Stopwatch();
		
		double backLowerBound = 0.25 * searchWidth(maxLengthLimit);
		
		SlicePlan plan = 
			createPlan
			(ctx, 
			list, 
			warnDubious, 
			i2, 
			ds, 
			backLowerBound, 
			Settings2.minDistance, 
			maxLengthLimit, 
			debugMode, 
			map, 
			i, 
			s + "\t");
		
		long elapsed2 = watch2.elapsed();

		ctx.log.write(STRINGS[0], s + STRINGS[60] + Log.formatDuration(elapsed2), true);
		
		if (plan == null)
		{
			return null;
		}
		
		Span orBuildPart = plan.shape;
		Registry2 orBuildParts = plan.fit;
		
		if (orBuildPart == null) 
		{
			return null;
		}
		
		if (orBuildParts != null)
		{
			orBuildPart.setProperty(STRINGS[25], orBuildParts.toString(), false);
			orBuildPart.setProperty(STRINGS[31], Double.valueOf(orBuildParts.error()), false);
		}

		Span shape = orBuildPart;
		
		Vector32 a = null;
		Vector32 b = null;
		
		boolean desired = !(ctx.startAnchor == null) && !(ctx.endAnchor == null);
		a = desired ? App3.resolvePoint(ctx.startAnchor, ctx.startAnchorFrame, pb) : null;
		b = desired ? App3.resolvePoint(ctx.endAnchor, ctx.endAnchorFrame, pb) : null;
		
		if (desired && !errorOnBadRange)
			// небольшой ренарминг по концам для подгона под положение конечших окружностей
		{
			Vector32 is3a = shape.endpoint(0, false);
			
			Vector3 di5 = shape.axis(false);
			
			LocalFrame k = new LocalFrame();
			k.setOrigin(is3a);
			k.setAxis(di5, false);
			
			double x2 = k.localZ(a.x, a.y, a.z);
			double x4 = k.localZ(b.x, b.y, b.z);
			
			a = k.pointOf(0, 0, x2);
			b = k.pointOf(0, 0, x4);
			
			shape.setEnds(a, b, 0.5 * shape.diameter(false));
			shape.build();
			shape.refresh();
		}
		
		if (ctx.isCancelled()) { return null; }

		if (is3 != null)
		{
			is3.setEnds
				(shape.endpoint(0, false), 
				shape.endpoint(1, false), 
				0.5 * shape.diameter(false));
			is3.build();
			is3.refresh();
			
			if (orBuildParts != null)
			{
				is3.setProperty(STRINGS[25], orBuildParts.toString(), false);
				is3.setProperty(STRINGS[15], Double.valueOf(orBuildParts.error()), false);
			}
			
			if (errorOnShortAxis)
			{
				is3.notifyChanged(ChangeKind.RECALCULATE_SHAPE, false);
				is3.notifyChanged(ChangeKind.STRUCTURE_MODIFIED, false);
			}
		}
		else
		{
			ItemOptions vt = new ItemOptions
				(errorOnLongAxis, errorOnBadAR, errorOnLowBorder);
			
			shape.setOptions(vt);
			if (errorOnShortAxis)
			{
				if ((pb != null) && (pb.getImporter() != null) && (pb.getRoot() != null))
				{
					pb.getImporter().importItem
						(shape, 
						ds, 
						vt,  
						errorOnWrongAxis, 
						-1, 
						null);
					
					pb.getRoot().fireChange(ChangeKind.ITEM_ADDED, ds, false, shape);
				}
			}
		}
		
		Span is4 = (is3 != null) ? is3 : shape;
		if (!errorOnBadRange)
		{
			return is4;
		}
		
		Stopwatch watch5 = new Stopwatch();
		
		Path dbPath = null;
		if (ctx.outputPath != null)
		{
			dbPath = ctx.outputPath.resolve(STRINGS[27]);
		}
		int i6 = 0;
		
		boolean complete = false;
		while (!complete)
		{
			Path i7;
			if (i6 < 2) 
			{
				complete = false;
			}
			else { complete = true; continue; }
			if (dbPath != null)
			{
				i7 = dbPath.resolve(STRINGS[68] + i6).resolve(STRINGS[19]);
			}
			else { i7 = null; }
			
			fillLayer
				(i6, 
				is4, 
				list, 
				ctx.samples(), 
				ctx.limits, 
				warnDubious, 
				i2, 
				errorOnShortAxis, 
				i7,
				ctx, 
				s + "\t");
			
			++i6;			
		}
		
		long elapsed5 = watch5.elapsed();
		
		ctx.log.write
			(STRINGS[0],
			s + STRINGS[26] + Log.formatDuration(elapsed5),
			true);
		
		return is4;
	}
	
	public static boolean applyConstraints(Span shape, Pick zj, Constraints lw, boolean warnDubious, Map<Page3, Page3> map, int i, Reporter lz, @NonNull String s)
	{
		if ((zj == null) || (zj.target() == null) || (zj.target().sample() == null)) return false;
		
		List enableNormalError = new ArrayList();
		enableNormalError.add(zj.target().sample());
		
		List samples = zj.items();
		
		boolean hasEnds = false;
		hasEnds = fillLayer
			(0, 
			shape, 
			samples, 
			enableNormalError, 
			lw,
			false, 
			0, 
			warnDubious, 
			null,
			lz, 
			s);
		 
		boolean hasSections = false;
		hasSections = fillLayer
			(1, 
			shape, 
			samples, 
			enableNormalError, 
			lw, 
			false, 
			0, 
			warnDubious, 
			null,
			lz, 
			s);
		
		return hasEnds || hasSections;
	}
	
	public static List<LocalFrame> sampleDirections(Vector32 seed, double baseYaw, @Nullable Tuple dir2, double minAngle)
	{
		LocalFrame zero = new LocalFrame();
		zero.setOrigin(seed);
		if (dir2 != null) zero.setAxis(dir2, false);
		
		List<Tuple> seedAngles = new ArrayList<>();
		seedAngles.add(zero.toWorldDirection(0f, 0f, 1f));
		if (dir2 == null) seedAngles.add(zero.toWorldDirection(0f, 0f, -1f));
		seedAngles.add(zero.toWorldDirection(-1f, 0f, 0f));
		seedAngles.add(zero.toWorldDirection(1f, 0f, 0f));
		seedAngles.add(zero.toWorldDirection(0f, -1f, 0f));
		seedAngles.add(zero.toWorldDirection(0f, 1f, 0f));
		
		List<Tuple> extracted = new ArrayList<Tuple>();
		for (Tuple s2 : seedAngles)
		{
			extracted.add(s2);
		}
		
		// Sampled directions are added unless one of the main directions already covers them
		Tuple[] dirs2 = DirectionSampler.sample(1, dir2, minAngle);
		for (Tuple newDir : dirs2)
		{
			boolean exists = false;
			for (Tuple s2 : seedAngles)
			{
				if (VectorMath.sameDirection(newDir, s2, false))
				{
					exists = true;
					break;
				}
			}
			if (!exists)
			{
				extracted.add(newDir);
			}
		}
		
		List<LocalFrame> resultFrames = new ArrayList<LocalFrame>();
		for (Tuple eref : extracted)
		{
			LocalFrame c3 = new LocalFrame();
			c3.setAxis(eref, true);

			Vector32 newpos = VectorMath.offset(seed, c3.getDirection(), baseYaw);
			c3.setOrigin(newpos);
			
			resultFrames.add(c3);
		}
		
		return resultFrames;
	}
	
	public static SlicePlan createPlan(@NonNull BuildContext ctx, List<Obstacle> list, boolean warnDubious, int i2, ImportSession ds, double width, double minimumDistance, double lengthLimit, boolean errorOnWrongAxis, Map<Page3, Page3> map, int i, @NonNull String s)
	{
		Catalog pb = null;
		pb = (ds != null) ? ds.getCatalog() : null;
		
		boolean desired = !(ctx.startAnchor == null) && !(ctx.endAnchor == null);	
		
		Vector32 seed = ctx.seed();
		if ((seed == null) && (desired))
		{
			seed = VectorMath.midpoint(
				App3.resolvePoint(ctx.startAnchor, ctx.startAnchorFrame, pb), 
				App3.resolvePoint(ctx.endAnchor, ctx.endAnchorFrame, pb));
		}
		
		if (seed == null)
		{
			String errorString = s + STRINGS[28];
			ctx.log.write(STRINGS[0], errorString, true);
			
			StageTracker.report(ctx.record, Stage.DETECT, 
				TaskState.DONE_FAIL, null, 
				errorString);
			
			return null;
		}
		
		Tuple dir2 = null;
		if (ctx.directionHint != null)
		{
			Vector3 buf3 = App3.resolveDirection(ctx.directionHint, ctx.directionHintFrame, pb);
			dir2 = new Tuple(buf3);
			dir2.normalize();
		}
		
		List<LocalFrame> dirs2 = sampleDirections(seed, 0, dir2, 0.5235987755982988);
	
		double halfLen = searchWidth(lengthLimit);
		
		double cylRadius = 1.1 * (0.5 * halfLen);
		
		Span shape = findBestSurface(dirs2, halfLen, pb, ctx.samples(), 
			list, warnDubious, i2, lengthLimit, cylRadius, null, seed, true, STRINGS[8], 
			ctx.outputPath, ctx.limits, map, lowerRadius(lengthLimit), upperRadius(lengthLimit));
		
		if (shape == null)
		{
			String errorString = s + STRINGS[59];
			ctx.log.write(STRINGS[0], errorString, true);
			
			StageTracker.report(ctx.record, Stage.DETECT, 
				TaskState.DONE_FAIL, null, 
				errorString);
			
			return null;
		}
	
		SlicePlan plan = new SlicePlan();
		plan.start = shape.endpoint(0, false);
		plan.end = shape.endpoint(1, false);
		plan.shape = shape;
		
		return plan;
	}

	public static double sliceSpacing(double maxLengthLimit)
	{
		return (maxLengthLimit > 0) ? 0.4 * maxLengthLimit : 0.05;
	}

	public static double searchWidth(double maxLengthLimit)
	{
		return (maxLengthLimit > 0) ? Settings2.diameterScale * 2 * maxLengthLimit : 2;
	}
	
	public static double lowerRadius(double maxLengthLimit)
	{
		return (maxLengthLimit > 0) ? 0.8 * maxLengthLimit : 0.0;
	}
	
	public static double upperRadius(double maxLengthLimit)
	{
		return (maxLengthLimit > 0) ? 1.3 * maxLengthLimit : Settings2.cylMaxRadius;
	}
	
	public static double stepSize(double maxLengthLimit)
	{
		return (maxLengthLimit > 0) ? maxLengthLimit / 16f : 0.005;
	}
	
	public static double scanLength(double maxLengthLimit)
	{
		return 10.0 * (2.0 * maxLengthLimit);
	}
	
	public static double windowLength(double maxLengthLimit)
	{
		return 2f * maxLengthLimit;
	}

	public static double expectedCount(double maxLengthLimit_pass, double length)
	{
		double groupHeightLimit = stepSize(maxLengthLimit_pass);
		
		return 2.0 * Math.PI * maxLengthLimit_pass / groupHeightLimit * (length / groupHeightLimit);
	}
	
	public static double lowDensity(double maxLengthLimit_pass, double length)
	{
		return 0.3 * expectedCount(maxLengthLimit_pass, length);
	}
	
	public static double highDensity(double maxLengthLimit_pass, double length)
	{
		return 0.8 * expectedCount(maxLengthLimit_pass, length);
	}
	
	public static boolean fillLayer
		(int i,
		@NonNull Span container, 
		List<Obstacle> list, 
		List<Sample2> list2, 
		Constraints lw,
		boolean togglePrint, 
		int i2, 
		boolean coder,
		Path path2,
		Reporter lz,
		@NonNull String s)
	{
		boolean manualAngle = false;
		
		Catalog pb = container.owner();
		
		double len0 = container.radius(false);
		
		double step0 = stepSize(len0);
		
		double cylRadius = scanLength(len0);
		double step = Settings2.sampleRadiusScale;
		
		Vector32 ep0 = container.endpoint(0, false);
		Vector32 ep1 = container.endpoint(1, false);
		Vector3 len = container.axis(false);
		Vector32 seed = (i == 0) ? ep0 : ep1;
		Vector3 sep2 = (i == 0) ? 
			new Vector3(-len.x, -len.y, -len.z) : 
			new Vector3(len);
		
		LocalFrame k = new LocalFrame();
		k.setOrigin(seed);
		k.setAxis(sep2, true);
		
		int gRadius = (int)(windowLength(len0) / step0);
		if (gRadius < Settings2.minWindow) gRadius = Settings2.minWindow;
		
		int gLength = (int)(cylRadius / step0);
		
		int layer = 0;
		
		double posZ = 0;
		
		boolean isEmptyLayer = false;
		
		String layerString = STRINGS[1] + i;
		if (lz != null)
		{
			if (lz.log != null)
			{
				lz.log.write(STRINGS[0], 
					s + layerString, true);
			}
		}
		
		Stopwatch watch = new Stopwatch();
		
		while (!isEmptyLayer)
		{
			if ((lz != null) && (lz.isCancelled()))
			{
				return false;
			}
			
			Stopwatch watch2 = new Stopwatch();
			List<Sample> samples = collectSamples
				(k, 
				pb, 
				len0, 
				posZ, 
				cylRadius, 
				step, 
				list, 
				list2, 
				togglePrint, 
				i2, 
				step0, 
				1);
			
			String string = 
				(s + "\t" + STRINGS[4] + (layer) + STRINGS[52] + ((samples != null) ? samples.size() : 0) + STRINGS[12] + 
				Log.formatDuration(watch2.elapsed()));
			if (lz != null)
			{
				if (lz.log != null)
				{
					lz.log.write(STRINGS[0], string, true);
				}
			}
			
			if (Strings2.isEmpty(samples))
			{
				isEmptyLayer = true;
				break;
			}
			
			boolean fit = false;
			if (manualAngle)
			{
				double maxDistance = searchWidth(len0);
				
				layerString = STRINGS[29] + layer + STRINGS[62] + Strings2.format(posZ, 2);

				double radiusLimit = lowerRadius(len0);
				double diameterLimit = upperRadius(len0);
				
				LocalFrame k3 = new LocalFrame(k);
				k3.setOrigin(container.endpointFloat(i, false));
				k3.setAxis(container.axis(false), false);
					
				CandidateSet p2 = tryCandidate
					(k3, 
					maxDistance, 
					step0, 
					cylRadius, 
					pb, 
					samples,
					len0,
					0.5 * len0,
					null,
					null,
					false,
					path2, 
					lw, 
					radiusLimit,
					diameterLimit,
					layerString);

				Pair is4 = (p2 != null) ? p2.ends : null;
				if (is4 == null)
				{
					isEmptyLayer = true;
				}
				else
				{
					Vector32[] p = (Vector32[])is4.getKey();
					Vector32 ptoEnd1 = p[1];
					
					posZ = VectorMath.distance(seed, ptoEnd1);
					
					container.setEndpoint(i, ptoEnd1);
					container.build();
					
					fit = true;
				}
			}
			else
			{
				double maxDistance = searchWidth(len0);
				
				double step2 = sliceSpacing(len0);
				double step3 = 10.0 * step2;
				double min = (cylRadius) - (3.0 * step2);
				
				double cpos = min;
				
				// Walk back from the far end of the scan range until a contour can be traced there;
				// the axis is then turned towards that contour
				while (true)
				{
					if (cpos < step3)
					{
						break;
					}
					
					List<Point2> sorted = new ArrayList<Point2>();
					List<Integer> indices = new ArrayList<Integer>();
					
					for (int idx = 0; idx < samples.size(); ++idx)
					{
						Sample s2 = samples.get(idx);
						Vector32 pos = s2.position();
						double omitRadius = k.toLocal(pos).z;
						if ((omitRadius > cpos) &&
							(omitRadius < (cpos + (3.0 * step2)))
							)
						{
							double sx = k.toLocal(pos).x;
							double sy = k.toLocal(pos).y;
							sorted.add(new Point2(sx, sy));
							indices.add(Integer.valueOf(idx));
						}
					}
					
					LocalFrame k2 = new LocalFrame(k);
					k2.setOrigin(VectorMath.offset(k.getOrigin(), k.getDirection(), cpos));
					
					ContourTracer tracer = ContourTracer.trace
						(k2, 
						maxDistance, 
						maxDistance, 
						sorted, 
						indices, 
						Settings2.traceTolerance, 
						len0, 
						Double.POSITIVE_INFINITY, 
						path2, 
						STRINGS[67], 
						true, 
						null, 
						stepSize(len0), 
						lowerRadius(len0), 
						upperRadius(len0), 
						Settings2.traceMarkerStep);
					ContourSegment segment = (tracer != null) ? tracer.segmentAt(0.0, 0.0) : null;
					if (segment != null)
					{
						k.setAxis(VectorMath.direction(seed, segment.center()), false);
						break;
					}
					
					cpos -= step3;
				}
				
				LocalFrame k2 = new LocalFrame(k);
				k2.setOrigin(VectorMath.offset(k.getOrigin(), k.getDirection(), posZ));
				
				// Determine length
				int measurement = measureSpan
					(k2, 
					len0, 
					layer,
					samples,
					cylRadius,
					step0,
					step0,
					gRadius,
					Settings2.radiusTolerance,
					path2, 
					(lz != null) ? lz.log : null,
					s + "\t");
				
				if (measurement == 0)
				{
					isEmptyLayer = true;
				}
				else
				{
					int arrayStart = measurement;

					// -1 means the surface continues through the whole scan range, so the next layer is scanned too
					if (arrayStart == -1)
					{
						arrayStart = gLength - 1;
					}
					
					if (!(arrayStart == gLength - 1))
					{
						isEmptyLayer = true;
					}
					else
					{
						isEmptyLayer = false;
					}
					
					posZ += arrayStart * step0;

					container.setEndpoint(i, 
						VectorMath.offset
							(seed, k.getDirection(), posZ));
						
					container.build();
					
					fit = true;
				}
			}
			
			if ((coder) && (fit))
			{
				// update properties of parent cylinder
				
				container.refresh();
				container.notifyChanged(ChangeKind.RECALCULATE_SHAPE, false);
				container.setModified(false);
			}
			
			layer++;
		}
		
		long elapsedMillis = watch.elapsed();
	
		String endMessage = s + STRINGS[46] + i + 
			STRINGS[58] + Strings2.format(posZ, 2) + STRINGS[3] + Log.formatDuration(elapsedMillis);
		if (posZ != 0)
		{
			endMessage = endMessage + STRINGS[69] + Log.formatDuration((long)((float) elapsedMillis / (float) posZ)) + STRINGS[75];
		}
		if (lz != null)
		{
			if (lz.log != null)
			{
				lz.log.write(STRINGS[0], endMessage, true);
			}
		}
		
		if (posZ == 0)
		{
			return false;
		}
		
		return true;
	}

	private static List<Sample> collectSamples
		(LocalFrame k, 
		Catalog pb, 
		double len0, 
		double posZ, 
		double cylRadius, 
		double step,
		List<Obstacle> list, 
		List<Sample2> list2, 
		boolean coder, 
		int i2, 
		double step0, 
		int i)
	{
		// This is the sampling volume
		double nullRadius = len0 * step;
		double nullLength = cylRadius;
		Vector32 seed = k.getOrigin();
		Vector32 endpos0 = VectorMath.offset(seed, k.getDirection(), posZ);
		Vector32 endpos1 = VectorMath.offset(endpos0, k.getDirection(), nullLength);
		Span nullCylinder = new Span(null, pb);
		nullCylinder.setEnds(endpos0, endpos1, nullRadius);
		nullCylinder.build();
		
		List allowed = new ArrayList();
		allowed.add(new d.ItemWrapper(nullCylinder));
		
		List<Sample> samples = CandidateFinder.collect
			(allowed, 
			list2, 
			list, 
			pb, 
			coder, 
			i2, 
			null, 
			0,
			Null::new,
			null, step0, i);
		
		return samples;
	}
	
	private static int measureSpan
		(@NonNull LocalFrame k, 
		double len,
		int layer,
		@NonNull List<Sample> samples, 
		double cylRadius, 
		double step,
		double step2,
		int startSlice,
		double sep,
		Path path,
		ItemStore ir,
		@NonNull String s)
	{
		// Bins the samples along the axis: those well inside the radius and those near the surface.
		// The span ends where the surface becomes sparse or the inside becomes crowded.
		
		Stopwatch watch = new Stopwatch();
		
		double step3 = sep * len;
		double zdelta = step;
		double maxLengthLimit = cylRadius;
		int gLength = (int)(maxLengthLimit / zdelta);

		AxisHistogram hist_density = new AxisHistogram(gLength, zdelta, 0);
		AxisHistogram hist_samples = new AxisHistogram(gLength, zdelta, 0);
		
		for (Sample sample : samples)
		{
			Vector32 pos = sample.position();
			double pontx = k.toLocal(pos).x;
			double ponty = k.toLocal(pos).y;
			double pontz = k.toLocal(pos).z;
			double radius = Math.sqrt((pontx * pontx) + (ponty * ponty));
			
			double deltaRadius = radius - len;
			double multStep = step3;
			
			if (deltaRadius < -multStep)
			{
				hist_density.add(pontz);
			}
			else if (deltaRadius < multStep)
			{
				hist_samples.add(pontz);
			}
		}
		
		if (ir != null)
		{
			ir.write(STRINGS[0], 
				s + STRINGS[66] + layer + STRINGS[61] + Log.formatDuration(watch.elapsed()), true);
		}
		
		if (path != null)
		{
			String name = STRINGS[17];
			String name2 = STRINGS[45];
			
			int max = Math.max(hist_density.maxCount(), hist_samples.maxCount());
			max = Math.max(10, Math.min(512, max));
		
			String path2 = path.resolve(name).toString();
			hist_density.save(gLength, max, path2);
	
			path2 = path.resolve(name2).toString();
			hist_samples.save(gLength, max, path2);
		}

		int destination = -1;
		
		double densityLimit = lowDensity(len, step);
		double maxDensityLimit = highDensity(len, step);
		
		int lowCount = 0;
		int targetLength = -1;
		int gRange = gLength - startSlice;

		watch = new Stopwatch();
		
		int constraint = 0;
		while (constraint < gRange)
		{
			int upper = 0;
			int samplesBelowMin = 0;
			
			for (int sampleNumber = 0; sampleNumber < startSlice; sampleNumber++)
			{
				int bufSize = hist_samples.size();
				if ((constraint + sampleNumber) < bufSize)
				{
					upper += hist_samples.count(constraint + sampleNumber);
				}
				
				bufSize = hist_density.size();
				if ((constraint + sampleNumber) < bufSize)
				{
					samplesBelowMin += hist_density.count(constraint + sampleNumber);
				}
			}
			
			if (upper < densityLimit)
			{
				if (targetLength == -1) targetLength = constraint;
				lowCount++;
			}
			
			if (samplesBelowMin > maxDensityLimit)
			{
				String layerString = s + STRINGS[66] + layer + STRINGS[6] + constraint + STRINGS[63] + samplesBelowMin + STRINGS[50] + maxDensityLimit + "";

				if (ir != null) { ir.write(STRINGS[0], layerString, true); }
				
				destination = Math.max(constraint - 1, 0);
				
				break;
			}
			
			if (lowCount == startSlice)
			{
				String layerString = s + STRINGS[66] + layer + STRINGS[41] + constraint + STRINGS[20] + upper + STRINGS[22] + densityLimit + "";

				if (ir != null) { ir.write(STRINGS[0], layerString, true); }
				
				destination = Math.max(targetLength - 1, 0);
				
				break;
			}
			
			if (constraint == gRange - 1)
			{
				if (targetLength != -1)
				{
					destination = Math.max(targetLength - 1, 0);
					
					break;
				}
			}

			constraint += 1;
		}
		
		if (ir != null)
		{
			ir.write(STRINGS[0], s + STRINGS[66] + layer + STRINGS[64] + STRINGS[42] + destination + "" + STRINGS[2] + Log.formatDuration(watch.elapsed()), true);
		}
		
		return destination;
	}

	private static CandidateSet tryCandidate
		(LocalFrame k,
		double maxDistance,
		double height,
		double cylRadius,
		Catalog pb,
		List<Sample> samplesRef,
		double len0,
		double maxPerpLength,
		@Nullable Vector3 dirRef,
		Vector32 originRef,
		boolean undo,
		Path path,
		Constraints lw,
		double radiusLimit,
		double diameterLimit,
		String layerString)
	{
		final double generalHeight = height;
		
		if (path != null)
		{
			Strings2.writeLabel(path, layerString, true);
		}
		
		if (Strings2.isEmpty(samplesRef)) return null;
		
		// Orient the axis so that it points towards the reference origin
		Vector32 seed = k.getOrigin();
		Vector3 dir2 = new Vector3(k.getDirection());
		
		if ((originRef != null) && (VectorMath.dot(VectorMath.difference(originRef, seed), dir2) < 0))
		{
			dir2.negate();
		}
		
		k = new LocalFrame();
		k.setOrigin(seed);
		k.setAxis(dir2, false);
		
		int i = 2;
		
		CandidateSet p = buildProfiles
			(k, 
			maxDistance, 
			maxDistance,
			samplesRef,
			layerString,
			len0,
			radiusLimit,
			diameterLimit,
			maxPerpLength,
			dirRef,
			originRef,
			path,
			lw,
			height,
			sliceSpacing(len0),
			cylRadius,
			Settings2.traceTolerance,
			Settings2.traceMarkerStep);
		
		List profiles = (p != null) ? p.profiles : null;
		if (profiles == null)
		{
			return null;
		}
		
		p.chain = ContourTracer.link(profiles, 0, 0, true, true, originRef, undo, generalHeight);
		p.ends = ContourTracer.ends(p.chain);
		
		if (p.ends == null)
		{
			return null;
		}
		
		Vector32 ptoEnd0 = ((Vector32[]) p.ends.getKey())[0];
		if (ptoEnd0 == null) return null;
		Vector32 ptoEnd1 = ((Vector32[]) p.ends.getKey())[1];
		if (ptoEnd1 == null) return null;
		
		Vector3 ptoDir = VectorMath.direction(ptoEnd0, ptoEnd1);
		if (ptoDir == null) return null;
		
		return p;
	}

	public static CandidateSet buildProfiles
		(LocalFrame k,
		double length,
		double maxDistance,
		List<Sample> samplesRef,
		String layerString,
		double height,
		double len0,
		double maxWidth,
		double maxHeight,
		@Nullable Vector3 dirRef,
		Vector32 originRef,
		Path path,
		Constraints lw,
		double radiusLimit,
		double diameterLimit_pass,
		double length_pass,
		double maxError,
		int lineMarkerStep)
	{
		// Check if we have samples at all
		if (Strings2.isEmpty(samplesRef)) return null;
		
		Vector32 seed = k.getOrigin();
		Vector3 dir2 = new Vector3(k.getDirection());
		
		CandidateSet p = new CandidateSet();
		
		int profileCount = Math.max((int)(length_pass / diameterLimit_pass), 2);
		profileCount = Math.max(20, profileCount);
		
		p.profiles = new ArrayList<>(profileCount);
		
		double maxwidth = 0.5 * length;
		double maxheight = 0.5 * maxDistance;
		
		ProfileBucket[] buckets = new ProfileBucket[profileCount];
		for (int i = 0; i < profileCount; ++i)
		{
			double zstart = i * diameterLimit_pass;
			String name3 = layerString + STRINGS[74] + i + "" + 
				Strings2.format(zstart, 2);

			LocalFrame k3 = new LocalFrame(k);
			k3.setOrigin(VectorMath.offset(seed, dir2, zstart));
			
			ProfileBucket r = new ProfileBucket();
			buckets[i] = r;
			
			r.name = name3;
			r.frame = k3;
			r.points = new ArrayList<>();
			r.indices = new ArrayList<>();
		}
		
		// Each sample inside the cross-section goes to the slice along the axis that holds it
		p.histogram = new AxisHistogram(profileCount, 1.0, 0.0);
		int idx = -1;
		for (Sample s : samplesRef)
		{
			idx += 1;
			
			double nx0 = k.localX(s.x(), s.y(), s.z());
			if (Math.abs(nx0) > maxwidth) continue;
			double ny0 = k.localY(s.x(), s.y(), s.z());
			if (Math.abs(ny0) > maxheight) continue;
			
			double nz0 = k.localZ(s.x(), s.y(), s.z());
			int nStage = (int)(nz0 / diameterLimit_pass);
			if (nStage < 0 || nStage >= profileCount) continue;
			if ((nz0 - (nStage * diameterLimit_pass)) > diameterLimit_pass) continue;

			p.histogram.add((double) nStage);
			
			buckets[nStage].points.add(new Point2(nx0, ny0));
			buckets[nStage].indices.add(Integer.valueOf(idx));
		}

		int traced = 0;
		List profiles = p.profiles;
		for (int i = 0; i < profileCount; ++i)
		{
			List profileChain = null;
			
			ProfileBucket r = buckets[i];
			if ((r != null) && (!Strings2.isEmpty(buckets[i].points)))
			{
				ContourTracer tracer = ContourTracer.trace
					(r.frame, 
					length, 
					maxDistance, 
					r.points, 
					r.indices, 
					maxError, 
					height,
					maxHeight,
					path, 
					r.name, true, null, radiusLimit, len0, maxWidth, lineMarkerStep);
			
				if (tracer != null)
				{
					if ((dirRef == null) || (originRef == null))
					{
						profileChain = tracer.segments();
					}
					else
					{
						profileChain = tracer.segments(dirRef, originRef);
					}
				}
			}
			
			profiles.add(profileChain);
			
			if (profileChain != null)
			{
				for (Object s2 : profileChain)
				{
					((ContourSegment) s2).attach(samplesRef);
				}
				traced++;
			}
		}
		
		if (traced < 2)
		{
			return null;
		}
		
		return p;
	}
	
	private static CandidateSet tryScaledCandidate
		(LocalFrame k,
		Catalog pb,
		String layerString,
		double maxDistance,
		List<Sample> samplesRef,
		double len0,
		double maxPerpLength,
		@Nullable Vector3 dirRef,
		Vector32 originRef,
		boolean undo,
		Path path,
		Constraints lw,
		double radiusLimit,
		double diameterLimit_pass)
	{	
		if (path != null)
		{
			Strings2.writeLabel(path, layerString, true);
		}
		
		double height = stepSize(len0);
		
		double length = (len0 > 0) ? 8.0 * len0 : 0.5 * maxDistance;
		
		return tryCandidate(k, 
			maxDistance, height, 
			length, pb, samplesRef, 
			len0, maxPerpLength, dirRef, originRef, undo, 
			path, lw, radiusLimit, diameterLimit_pass, 
			layerString);
	}

	public static Span findBestSurface
		(List<LocalFrame> dirs2, 
		double maxDistance,
		Catalog pb, 
		List<Sample2> zebra,
		List<Obstacle> list,
		boolean errorOnBadRange,
		int lengthScale, 
		double len0,
		double maxPerpLength,
		@Nullable Vector3 dirRef,
		Vector32 originRef,
		boolean undo, 
		String layerString, 
		Path path, 
		Constraints lw,
		Map<Page3, Page3> map, 
		double radiusLimit_pass, 
		double diameterLimit_pass)
	{
		CandidateSet p = null;
		CandidateSet is2 = null;
		
		Path path2 = path;
		if (path2 != null)
		{
			String name2 = layerString + STRINGS[56];
			path2 = path2.resolve(name2);
		}
		
		if (path2 != null)
		{
			DataDirectories.prepare(path2);
		}
		
		int i0 = -1;
		for (LocalFrame knew : dirs2)
		{
			++i0;
			
			double dot = VectorMath.dot(VectorMath.difference(originRef, knew.getOrigin()), knew.getDirection());
			Tuple dir2 = new Tuple(knew.getDirection());
			
			// Correct direction if we're pointing backwards
			if (dot < 0)
			{
				dir2.negate();
			}
			
			String layerString2 = STRINGS[35] + i0;
			
			String name2 = layerString2;
			
			Path path3 = path2;
			if (path3 != null)
			{
				path3 = path3.resolve(name2);
			}
			
			LocalFrame k3 = new LocalFrame();
			k3.setAxis(dir2, true);
			k3.setOrigin(knew.getOrigin());
			
			double mapError = stepSize(len0);
			
			double length = (len0 > 0) ? 8.0 * len0 : 1.0 * maxDistance;
			Feature3 orBuildPart = Feature3.create(k3, pb, maxDistance, maxDistance, length);
			
			List allowed = new ArrayList();
			allowed.add(new d.ItemWrapper(orBuildPart));
			
			int binMethod = 1;

			List<Sample> samplesRef = CandidateFinder.collect
				(allowed, 
				zebra, 
				list, 
				pb, 
				errorOnBadRange, 
				lengthScale, 
				null, 
				0,
				Null::new,
				map, 
				mapError, binMethod);
			
			p = tryScaledCandidate
				(k3, 
				pb, 
				layerString2, 
				maxDistance, 
				samplesRef, 
				len0, 
				maxPerpLength, 
				dirRef, 
				originRef, 
				undo, 
				path3,
				lw,
				radiusLimit_pass,
				diameterLimit_pass);
			
			if ((p == null) || (p.ends == null) || (p.chain == null)) continue;
			
			Vector3 ptoDir2 = VectorMath.direction(
				((Vector32[]) p.ends.getKey())[0], 
				((Vector32[]) p.ends.getKey())[1]);
			if ((dirRef != null) && (VectorMath.dot(ptoDir2, dirRef) > Settings2.cosMaxAngle)) continue;
			
			if (is2 == null || (p.chain.size() > is2.chain.size()))
			{
				is2 = p;
			}
			if (is2.chain.size() >= 3) break;
		}
		
		if ((is2 == null) || (is2.ends == null)) return null;
		
		return createEdgeItem
			(((Vector32[]) is2.ends.getKey())[0], 
			((Vector32[]) is2.ends.getKey())[1], 
			pb, 
			(len0 > 0) ? len0 : ((Double) is2.ends.getValue()).doubleValue());
	}
	
	public static Span createEdgeItem(Vector32 ptoEnd0, Vector32 ptoEnd1, Catalog pb, double ptoLength)
	{
		Span is3 = new Span(null, pb); 
		is3.setEnds(ptoEnd0, ptoEnd1, ptoLength);
		is3.build();				
		
		return is3;
	}
}
