package unnamed;

import annotations.Nullable;

import cadex.Base_UTF16String;
import cadex.ModelData_Appearance;
import cadex.ModelData_Assembly;
import cadex.ModelData_Color;
import cadex.ModelData_Instance;
import cadex.ModelData_Model;
import cadex.ModelData_Part;
import cadex.ModelData_PropertyTable;
import cadex.ModelData_SceneGraphElement;
import cadex.ModelData_Texture;
import cadex.ModelData_TextureSet;
import cadex.ModelData_Transformation;

import java.awt.Color;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class SceneExporter extends ModelData_Model.VoidElementVisitor {
    private final Stack<ModelData_Transformation> transforms;
    private final Stack<NodeEntry> nodes;
    private final Stack<PropertyBag> firstEntry;
    private PropertyBag baseEntry = new PropertyBag();
    private final DepthCounter entryOrChild;
    private final boolean writeType;
    private final boolean writePose;
    private App paranoiaRegistry;
    private Map<ModelData_Appearance, Path> texturePaths = new HashMap<>();
    private final ExportSettings baseSettings;

    public Path texturePath(ModelData_Appearance appearance) {
        return this.texturePaths.get(appearance);
    }

    private DataWriter output;
    private String units;
    private String prefix;
    private boolean flatten;
    private String partName = "";
    private int partIndex;
    private String name;
    private Stack<AssemblyFrame> assemblies;
    static final int assemblyTypeId;
    static final int instanceTypeId;
    static final int partTypeId;

    boolean hasColor;
    private static final String[] strings;

    // Decodes the string table from two packed parts.
    static {
        String[] decoded = new String[26];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\b';
        int position = -1;
        int key = 125;
        boolean lastPart = false;

        while (packedLength > 0) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 103;
                        break;
                    case 1:
                        mask = 111;
                        break;
                    case 2:
                        mask = 48;
                        break;
                    case 3:
                        mask = 95;
                        break;
                    case 4:
                        mask = 91;
                        break;
                    case 5:
                        mask = 119;
                        break;
                    default:
                        mask = 19;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u000e';
            position = -1;
            key = 89;
            lastPart = true;
        }

        strings = decoded;
        assemblyTypeId = ModelData_Assembly.GetTypeId();
        instanceTypeId = ModelData_Instance.GetTypeId();
        partTypeId = ModelData_Part.GetTypeId();
    }

    public SceneExporter(String name, boolean writeType, boolean writePose, App paranoiaRegistry, ExportSettings baseEntry) {
        this.partIndex = 0;
        this.assemblies = new Stack<>();
        this.hasColor = false;
        this.nodes = new Stack<>();
        this.transforms = new Stack<>();
        this.firstEntry = new Stack<>();
        this.paranoiaRegistry = paranoiaRegistry;
        this.writeType = writeType;
        this.writePose = writePose;
        this.entryOrChild = new DepthCounter(0);
        this.baseSettings = baseEntry;
        this.output = baseEntry.getOutput();
        this.units = baseEntry.getUnits();
        this.prefix = baseEntry.getPrefix();
        this.flatten = baseEntry.isFlatten();
        this.writeHeader(paranoiaRegistry, "", "");
        this.writeFileHeader();
        this.pushIdentityTransform();
        this.beginRoot(name, paranoiaRegistry);
        if(FlagState.current() == null) {
            Settings6.setFlags(new String[1]);
        }

    }

    protected void pushIdentityTransform() {
        ModelData_Transformation identity = new ModelData_Transformation();
        this.transforms.push(identity);
    }

    protected void beginRoot(String name, App paranoiaRegistry) {
        synchronized(this.getLock()) {
            Date now = new Date();
            DataObject root = new DataObject(paranoiaRegistry);
            root.setName(name, false);
            root.setCreated(now);
            root.setModified(now, false);
            NodeEntry current = new NodeEntry(root);
            this.pushNode(current);
        }
    }

    protected void writeFileHeader() {
        try {
            this.output.writeUTF(strings[14]);
        } catch (IOException e) {
            Log.logger.error(strings[3]);
            Log.logger.error(Log.stackTrace(e));
        }

    }

    protected void writeHeader(App paranoiaRegistry, String name, String rootPrefix) {
        if(this.prefix != null && !this.prefix.equals("")) {
            rootPrefix = rootPrefix + (!Strings2.isEmpty(rootPrefix)?"":"") + strings[8] + this.prefix;
        }

        if(this.flatten) {
            rootPrefix = rootPrefix + (!Strings2.isEmpty(rootPrefix)?"":"") + strings[24];
        }

        ModelSerializer.writeHeader("", "", 0, name, null, "", rootPrefix, paranoiaRegistry, this.output, this.units);
    }

    private void pushNode(NodeEntry current) {
        this.nodes.add(current);
        try {
            this.output.writeUTF(strings[13]);
        } catch (IOException e) {
            Log.logger.error(strings[4]);
            Log.logger.error(Log.stackTrace(e));
        }

        ((DataObject)current.getKey()).write((new WriteOptions()).output(this.output).units(this.units).prefix(this.prefix));
    }

    private void popNode() {
        this.nodes.pop();

        try {
            this.output.writeUTF(strings[15]);
        } catch (IOException e) {
            Log.logger.error(strings[2]);
            Log.logger.error(Log.stackTrace(e));
        }

    }

    private NodeEntry peekNode() {
        return this.nodes.peek();
    }

    private Object getLock() {
        return Strings2.lockFor(this.paranoiaRegistry, this);
    }

    public void Apply(ModelData_Part part) {
        this.baseSettings.setPartIndex(++this.partIndex);
        ++this.entryOrChild.depth;
        this.writeProperties(part);
        this.partName = part.Name().toString();
        ModelData_Appearance appearance = this.loadAppearance(part);
        PartVisitor partVisitor = new PartVisitor(this.currentTransform(), this.baseSettings, appearance);
        part.Accept(partVisitor);
        --this.entryOrChild.depth;
    }

    public boolean VisitEnter(ModelData_Assembly assembly) {
        this.writeProperties(assembly);
        String name = assembly.Name().toString();
        if(!this.isNamed(name)) {
            return true;
        } else {
            AssemblyFrame assemblyData = new AssemblyFrame(assembly);
            this.assemblies.add(assemblyData);
            boolean assemblyType = strings[12].equals(Preferences.get(Option.PULL_UP_ONLY_CHILD.name()));
            if(!Strings2.isNullOrEmpty(this.firstEntry) && assemblyType) {
                this.baseEntry = this.firstEntry.peek();
            }

            this.writeNode(name, assemblyData.color);
            return true;
        }
    }

    public void VisitLeave(ModelData_Assembly assembly) {
        String[] flags = Settings6.getFlags();
        String name = assembly.Name().toString();
        if(this.isNamed(name)) {
            AssemblyFrame assemblyData = this.assemblies.peek();
            if(assemblyData.matches(assembly)) {
                this.assemblies.pop();
                this.popNode();
                if(flags != null) {
                    return;
                }
            }
            Log.logger.error(() -> {
                return Strings2.format(strings[11], new Object[]{name, assemblyData.name});
            });
        }

    }

    public boolean VisitEnter(ModelData_Instance instance) {
        ++this.entryOrChild.depth;
        this.writeProperties(instance);
        ModelData_Transformation position = new ModelData_Transformation();
        if(instance.HasTransformation()) {
            position = instance.Transformation();
        }

        ModelData_Transformation combined = this.currentTransform().Multiplied(position);
        this.transforms.push(combined);
        return true;
    }

    public void VisitLeave(ModelData_Instance instance) {
        this.transforms.pop();
        --this.entryOrChild.depth;
    }

    protected void writeProperties(ModelData_SceneGraphElement elem) {
        String[] flags = Settings6.getFlags();
        ModelData_PropertyTable props = elem.Properties();
        PropertyBag result = null;
        if(props != null) {
            PropertyCollector collector = new PropertyCollector(this.entryOrChild.depth);
            props.Accept(collector);
            result = collector.result();
        }

        this.firstEntry.push(result);
        String name = elem.Name().toString();
        String elemType = strings[18];
        typeCheck: {
            if(elem.TypeId() == assemblyTypeId) {
                elemType = strings[17];
                if(flags != null) {
                    break typeCheck;
                }
            }

            if(elem.TypeId() == instanceTypeId) {
                elemType = strings[21];
                this.name = name;
                if(flags != null) {
                    break typeCheck;
                }
            }

            if(elem.TypeId() == partTypeId) {
                elemType = strings[9];
            }
        }

        Log.logger.debug(String.valueOf(this.entryOrChild.indent()) + strings[16] + elemType + " " + name);
        Color color = elementColor(elem);
        Log.logger.debug(String.valueOf(this.entryOrChild.indent()) + strings[6] + color);
        this.hasColor = color != null;
    }

    static Color elementColor(ModelData_SceneGraphElement elem) {
        Color color = null;
        ModelData_Appearance appearance = elem.Appearance();
        ModelData_Color c = new ModelData_Color();
        if(appearance != null && appearance.ToColor(c)) {
            color = new Color(c.R(), c.G(), c.B());
        }

        return color;
    }

    @Nullable
    public ModelData_Appearance loadAppearance(ModelData_SceneGraphElement elem) {
        String[] flags = Settings6.getFlags();
        ModelData_Appearance appearance = elem.Appearance();
        if(appearance == null) {
            return null;
        } else {
            ModelData_TextureSet set = appearance.TextureSet();
            if(set == null) {
                return appearance;
            } else {
                int count = 0;
                ModelData_TextureSet.TextureIterator iterator = new ModelData_TextureSet.TextureIterator(set);
                boolean checkNext = flags != null;

                while(!checkNext || iterator.HasNext()) {
                    checkNext = true;
                    ModelData_Texture texture = iterator.Next();
                    Log.logger.debug(strings[7] + texture.Name());

                    try {
                        texture.Accept(new TextureCollector(appearance, this.texturePaths));
                    } catch (Exception e) {
                        Log.logger.error(strings[20]);
                        Log.logger.error(Log.stackTrace(e));
                    }

                    ++count;
                }

                if(count > 1) {
                    Log.logger.error(strings[19]);
                }

                return appearance;
            }
        }
    }

    protected ModelData_Transformation currentTransform() {
        return this.transforms.peek();
    }

    protected void logText(String label, Base_UTF16String text) {
        String[] flags = Settings6.getFlags();
        this.entryOrChild.advance();
        if(!text.IsEmpty()) {
            Log.logger.debug(label + strings[5] + text.toString());
            if(flags != null) {
                return;
            }
        }

        Log.logger.debug(label + strings[22]);
    }

    private void writeNode(String name, Color color) {
        String[] flags = Settings6.getFlags();
        NodeEntry parentEntry = this.peekNode();
        synchronized(this.getLock()) {
            Date now = new Date();
            PropertyBag pb = this.firstEntry.isEmpty()?null:this.firstEntry.pop();
            DataObject obj = new DataObject(this.paranoiaRegistry);
            obj.setName(name, false);
            obj.setCreated(now);
            obj.setUpdated(now);
            if(pb != null) {
                Iterator iterator = pb.entries().iterator();
                boolean checkNext = flags != null;

                while(!checkNext || iterator.hasNext()) {
                    checkNext = true;
                    Map.Entry entry = (Map.Entry)iterator.next();
                    obj.setProperty((String)entry.getKey(), entry.getValue(), false);
                }
            }

            colorCheck: {
                if(color != null) {
                    obj.setColor(color);
                    if(flags != null) {
                        break colorCheck;
                    }
                }

                Color inherited = this.inheritedColor(parentEntry, 0);
                if(inherited != null) {
                    obj.setColor(inherited);
                }
            }

            NodeEntry current = new NodeEntry(obj);
            this.pushNode(current);
        }
    }

    public Color inheritedColor(NodeEntry entry, int depth) {
        String[] flags = Settings6.getFlags();
        if(entry != null && entry.getObject() != null && entry.getObject().getParent() != null) {
            NodeEntry parent = new NodeEntry(entry.getObject().getParent());
            Color color = parent.getColor();
            if(color == null) {
                ++depth;
                color = this.inheritedColor(parent, depth);
                Log.logger.debug(strings[10] + color + " " + depth);
                if(flags != null) {
                    return color;
                }
            }

            return color;
        } else {
            return null;
        }
    }

    public void writeItem(DataItem item, Color color, int depth) {
        String[] flags = Settings6.getFlags();
        if(color != null) {
            item.setColor(color, false, false);
        }

        Date now = new Date();
        item.setCreated(now);
        item.setModified(now, false);
        item.prepare();

        PropertyBag pb = this.firstEntry.isEmpty()?null:this.firstEntry.pop();
        copyProperties: {
            if(pb != null) {
                Iterator iterator = pb.entries().iterator();
                boolean checkNext = flags != null;

                while(!checkNext || iterator.hasNext()) {
                    checkNext = true;
                    Map.Entry entry = (Map.Entry)iterator.next();
                    item.setProperty((String)entry.getKey(), entry.getValue(), false);
                }

                if(flags != null) {
                    break copyProperties;
                }
            }

            if(this.baseEntry == null) {
                break copyProperties;
            }

            Iterator iterator = this.baseEntry.entries().iterator();
            boolean checkNext = flags != null;

            while(!checkNext || iterator.hasNext()) {
                checkNext = true;
                Map.Entry entry = (Map.Entry)iterator.next();
                item.setProperty((String)entry.getKey(), entry.getValue(), false);
            }
        }

        if(Strings2.isEmpty(item.getName())) {
            item.setName(this.nodeName(depth), false);
        }

        try {
            this.output.writeUTF(strings[23]);
            item.write((new WriteOptions()).output(this.output).units(this.units).prefix(this.prefix).writePose(false).path((Path)null).properties((Map)null));
            item.finishWrite();
            item.finishUpdate();
            this.output.writeUTF(strings[0]);
        } catch (IOException e) {
            Log.logger.error(strings[25]);
            Log.logger.error(Log.stackTrace(e));
        }
    }

    protected String nodeName(int depth) {
        String depthString = "";
        if(depth >= 1) {
            depthString = depth + "";
        }

        return Strings2.hasText(this.name)?this.name + depthString:this.partName;
    }

    private boolean isNamed(String name) {
        return !Strings2.isEmpty(name) && !strings[1].equals(name);
    }
}
