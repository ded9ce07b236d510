package unnamed;

import annotation.Exposed;

import java.util.ArrayList;

public class ConfigNode implements Exportable{
	
	private Project owner;
	private ExportableItem content;
	private ArrayList<ConfigNode> children;
	private ConfigNode parent;
	
	
	
	public Project getOwner() {
		return owner;
	}


	public ExportableItem getContent() {
		return content;
	}

	

	/**
	 * Evaluate an id path relative to this node
	 * @param s id path
	 * @return the item found at the specified path
	 */
	@Exposed
	public Object evaluate(String s){
		if (content == null)
			return null;
		if (content instanceof Scriptable)			
			return ((Scriptable)content).invoke(strings[0], s.split(""));
		else
			return Evaluator.evaluate(s, content);
	}
	
	/**
	 * Like {@link #evaluate(String)} but casts the result to string
	 * @param s same as in {@link #evaluate(String)}
	 * @return the result cast to string
	 * @see #evaluate(String)
	 */
	@Exposed
	public Object evaluateToString(String s){
		Object o =  evaluate(s);
		if (o == null)
			return new String("");
		return o.toString();
	}
	
	public boolean isLeaf(){
		if (children != null && children.size() > 0)
			return false;
		return true;
	}
	
	public ConfigNode getParent(){
		return parent;
	}
	
	public ArrayList<ConfigNode> getChildren(){
		return children;
	}
	
	public void setContent(ExportableItem c){
		this.content = c;
	}
	
	public void setParent(ConfigNode p){
		this.parent = p;
	}
	
	public ExportableItem getNodeContent(){
		return this.content;
	}
	
	
	public ConfigNode(ExportableItem c){
		this.owner = owner;
		this.content = c;
		this.children = null;
		this.parent = null;
	}
	
	public void addChild(ExportableItem c){
		ConfigNode cn = new ConfigNode(c);
		cn.setContent(c);
		this.addChild(cn);
	}
	
	
	public void addChild(ConfigNode cn){
		if (this.children == null)
			this.children = new ArrayList<ConfigNode>();
		this.children.add(cn);
		cn.setParent(this);
	}
	
	
	/**
	 * Tries to find <code>node</code> in all levels of this subtree of the config tree <br>
	 * Note: uses object comparison, not value comparison
	 * @param node ExportableItem to look for
	 * @return config tree node containing <code>node</code> as its content or <code>null</code>
	 */
	public ConfigNode findChild(ExportableItem node){
		if (this.children == null)
			return null;
		for (ConfigNode cn : this.children)
			if (cn.getNodeContent() == node)
				return cn;
		for (ConfigNode cn : this.children){
			ConfigNode f = cn.findChild(node);
			if (f != null)
				return f;
		}
		return null;
	}

	
	/**
	 * Remove configuration tree node at <code>node</code> from the tree (including whole subtree)
	 * @param node node to remove
	 */
	public void removeChild(ExportableItem node){
		if (this.children == null)
			return;
		ConfigNode find = findChild(node);
		if (find != null){
			ConfigNode parent = find.getParent();
			if (parent != null && parent.getChildren() != null)
				parent.getChildren().remove(find);
		}
	}
	
	@Override
	public Archive buildArchive(boolean finish) {
		Archive output = new Archive();
		
		output.add(new ListEntry(this));
		
		if (this.children != null)
			for (Exportable instance : this.children){
				try {
					output.add(instance.buildArchive(false));
				} catch (Exception e) {
					Log.logger.error(strings[1]);
					Log.logger.error(Log.stackTrace(e));
				}
			}
		if (finish)
			output.finish();				
		return output;
	}
	
	
	private final static String[] strings;
	// Decodes the obfuscated string table
	static {
		String[] decoded = new String[2];
		int idx = 0;
		String data = "";
		int size = "".length();
		char marker = 12;
		int counter = -1;
		java.util.Arrays.fill(decoded, "");
		while (size > 0) {
			counter++;
			char[] buf = data.substring(counter, counter + marker).toCharArray();
			int key = 125;
			int pos = 0;
			boolean first = buf.length <= 1;
			while (first || pos < buf.length) {
				buf[pos] = (char) (
					buf[pos] ^ (key ^ (
						(pos % 7) == 0 ? 14 :
						(pos % 7) == 1 ? 23 :
						(pos % 7) == 2 ? 51 :
						(pos % 7) == 3 ? 95 :
						(pos % 7) == 4 ? 72 :
						(pos % 7) == 5 ? 19 :
						9)));
				pos++;
				first = false;
			}
			decoded[idx++] = new String(buf).intern();
			counter += marker;
			if (counter >= size)
				break;
			marker = data.charAt(counter);
		}
		strings = decoded;
	}
}
